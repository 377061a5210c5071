/*
 * Stores an integer price per Dimension in a Hashtable; adding the same dimension again replaces
 * its price, and unknown dimensions price at 0.
 */
package bridevik.app.output.packages;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Map;

public class FormatPricing {
  private final Map	map = new Hashtable();
  public void addPrice(Dimension d, int value) {
    map.put(d, new Integer(value));
  }
  public int getPrice(Dimension d) {
    Integer result = (Integer)map.get(d);
    if (result == null) {
      return 0;
    }
    return result.intValue();
  }
}
