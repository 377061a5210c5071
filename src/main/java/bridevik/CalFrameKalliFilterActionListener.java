/*
 * Delegates each action event to KalliFilterActionPerformed on the CalFrame supplied at
 * construction; the final field holding that frame is the only state kept.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameKalliFilterActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.KalliFilterActionPerformed(e);
  }

  CalFrameKalliFilterActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
