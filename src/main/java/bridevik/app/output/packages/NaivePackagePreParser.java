/*
 * Expands each input group into one InputElement per copy, named by the group's text plus an index
 * and sized with a copy of the group size, so a group with count 3 adds three elements.
 */
package bridevik.app.output.packages;

import java.awt.Dimension;
import java.util.Vector;

public class NaivePackagePreParser
  extends PackagePreParser {
  public Vector parseInputGroups(Vector fInputGroups) {
    Vector result = new Vector();
    for (int j = 0; j < fInputGroups.size(); ++j) {
      PackageBase.InputGroup	fInputGroup = (PackageBase.InputGroup)fInputGroups.get(j);
      int	quantity = fInputGroup.count;
      String name = fInputGroup.toString();
      for (int i = 0; i < quantity; ++i) {
        PackageBase.InputElement	fInputElement = new PackageBase.InputElement(
          new StringBuffer(String.valueOf(name)).append(i).toString(),
          new Dimension(fInputGroup.size)
        );
        result.add(fInputElement);
      }
    }
    {
      // Wrapping the flat list makes it the only alternative in a Vector of alternatives, the same
      // shape the block parser returns.
      Vector wrapper = new Vector();
      wrapper.add(result);
        result = wrapper;
    }
    return result;
  }
}
