/*
 * Forwards each action event to PalladiumFilterActionPerformed on the CalFrame fixed at
 * construction; the final field holding that frame is the only state kept.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFramePalladiumFilterActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.PalladiumFilterActionPerformed(e);
  }

  CalFramePalladiumFilterActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
