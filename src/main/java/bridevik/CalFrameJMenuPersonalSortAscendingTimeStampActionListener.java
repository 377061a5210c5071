/*
 * Relays each action event, unchanged, to jMenuPersonalSortAscendingTimeStampActionPerformed on
 * the CalFrame given to the constructor, so that frame does all of the handling and this listener
 * keeps no other state.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuPersonalSortAscendingTimeStampActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuPersonalSortAscendingTimeStampActionPerformed(e);
  }

  CalFrameJMenuPersonalSortAscendingTimeStampActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
