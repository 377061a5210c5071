/*
 * Forwards every action event to jMenuPersonalRecreateWebImagesActionPerformed on the CalFrame
 * held since construction; the frame reference is final and is the only state kept.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuPersonalRecreateWebImagesActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuPersonalRecreateWebImagesActionPerformed(e);
  }

  CalFrameJMenuPersonalRecreateWebImagesActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
