/*
 * Passes each action event straight to jMenuFilePrintProofbookActionPerformed on the CalFrame
 * given at construction, so all of the handling happens in that frame.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuFilePrintProofbookActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuFilePrintProofbookActionPerformed(e);
  }

  CalFrameJMenuFilePrintProofbookActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
