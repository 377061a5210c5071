/*
 * Hands every action event straight to SilverFilterActionPerformed on the CalFrame given at
 * construction, so that frame does all of the handling.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameSilverFilterActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.SilverFilterActionPerformed(e);
  }

  CalFrameSilverFilterActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
