/*
 * Routes each action event to jMenuPersonalSortAscendingDateActionPerformed on the CalFrame passed
 * in at construction; the frame is held in a final field and nothing else is stored.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuPersonalSortAscendingDateActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuPersonalSortAscendingDateActionPerformed(e);
  }

  CalFrameJMenuPersonalSortAscendingDateActionListener(
      CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
