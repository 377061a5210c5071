/*
 * Forwards each mouse release on the dialog's OK button to
 * CalibrationDialog.OkButtonMouseReleased, which saves the chosen gamma.
 */
package bridevik.cs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OkButtonListener extends MouseAdapter {
	private final CalibrationDialog dialog;
	
	public void mouseReleased(MouseEvent e) {
		dialog.OkButtonMouseReleased(e);
	}

	OkButtonListener(CalibrationDialog dialog) {
		this.dialog = dialog;
	}
}
