/*
 * Forwards each action event, unchanged, to SilverGelatinFilterActionPerformed on the CalFrame
 * supplied to the constructor; the final field holding that frame is the only state kept.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameSilverGelatinFilterActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.SilverGelatinFilterActionPerformed(e);
  }

  CalFrameSilverGelatinFilterActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
