/*
 * Forwards each action event, unchanged, to CyanFilterActionPerformed on the CalFrame passed to
 * the constructor, and keeps no other state.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameCyanFilterActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.CyanFilterActionPerformed(e);
  }

  CalFrameCyanFilterActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
