/*
 * Forwards each mouse release on the dialog's Cancel button to
 * CalibrationDialog.CancelButtonMouseReleased, passing the event through unchanged.
 */
package bridevik.cs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CancelButtonListener extends MouseAdapter {
	private final CalibrationDialog dialog;
	
	public void mouseReleased(MouseEvent e) {
		dialog.CancelButtonMouseReleased(e);
	}

	CancelButtonListener(CalibrationDialog dialog) {
		this.dialog = dialog;
	}
}
