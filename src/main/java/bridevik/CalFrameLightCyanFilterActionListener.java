/*
 * Passes every action event, unchanged, to LightCyanFilterActionPerformed on the CalFrame given to
 * the constructor, so all of the handling happens in that frame.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameLightCyanFilterActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.LightCyanFilterActionPerformed(e);
  }

  CalFrameLightCyanFilterActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
