/*
 * Hands each action event to jMenuPersonalSortFolderCategoryActionPerformed on the CalFrame given
 * at construction; the final field holding that frame is its only state.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuPersonalSortFolderCategoryActionListener
  implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuPersonalSortFolderCategoryActionPerformed(e);
  }

  CalFrameJMenuPersonalSortFolderCategoryActionListener(CalFrame adaptee) {
    this.adaptee = adaptee;
  }

  private final CalFrame adaptee;
}
