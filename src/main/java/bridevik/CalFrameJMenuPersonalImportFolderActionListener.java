/*
 * Relays each action event, unchanged, to jMenuPersonalImportFolderActionPerformed on the CalFrame
 * supplied to the constructor, so that frame does all of the handling.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuPersonalImportFolderActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuPersonalImportFolderActionPerformed(e);
  }

  CalFrameJMenuPersonalImportFolderActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
