/*
 * Hands every action event it receives to jMenuPersonalImportFileActionPerformed on the CalFrame
 * fixed at construction, adding no logic or state of its own.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuPersonalImportFileActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuPersonalImportFileActionPerformed(e);
  }

  CalFrameJMenuPersonalImportFileActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
