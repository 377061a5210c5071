/*
 * Delegates every action event to VanDyckFilterActionPerformed on the CalFrame fixed at
 * construction, so that frame does all of the handling.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameVanDyckFilterActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.VanDyckFilterActionPerformed(e);
  }

  CalFrameVanDyckFilterActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
