/*
 * Delegates each action event, unchanged, to jMenuPersonalSortAscendingCreationDateActionPerformed
 * on the CalFrame given at construction, so this listener does no work of its own beyond that
 * single call.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuPersonalSortAscendingCreationDateActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuPersonalSortAscendingCreationDateActionPerformed(e);
  }

  CalFrameJMenuPersonalSortAscendingCreationDateActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
