/*
 * Relays each action event, unchanged, to SepiaActionPerformed on the CalFrame passed to the
 * constructor, and keeps no other state.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameSepiaActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.SepiaActionPerformed(e);
  }

  CalFrameSepiaActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
