/*
 * Passes every action event straight to jMenuPersonalSortAscendingModificationDateActionPerformed
 * on the CalFrame fixed at construction; if that frame reference is null, each event throws a
 * NullPointerException instead of being handled.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuPersonalSortAscendingModificationDateActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuPersonalSortAscendingModificationDateActionPerformed(e);
  }

  CalFrameJMenuPersonalSortAscendingModificationDateActionListener(CalFrame
      adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
