/*
 * Forwards each action event, unchanged, to jMenuPersonalSortAscendingFileNameActionPerformed on
 * the CalFrame supplied to the constructor, which does all of the handling while this class keeps
 * no other state.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuPersonalSortAscendingFileNameActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuPersonalSortAscendingFileNameActionPerformed(e);
  }

  CalFrameJMenuPersonalSortAscendingFileNameActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
