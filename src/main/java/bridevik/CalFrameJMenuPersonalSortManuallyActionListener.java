/*
 * Forwards every action event, unchanged, to jMenuPersonalSortManuallyActionPerformed on the
 * CalFrame passed to the constructor, which does all of the handling.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuPersonalSortManuallyActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuPersonalSortManuallyActionPerformed(e);
  }

  CalFrameJMenuPersonalSortManuallyActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
