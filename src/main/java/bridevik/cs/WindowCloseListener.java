/*
 * Sends the dialog's window-closing event to CalibrationDialog.thisWindowClosing, which hides the
 * dialog instead of disposing it.
 */
package bridevik.cs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
	private final CalibrationDialog dialog;
	
	public void windowClosing(WindowEvent e) {
		dialog.thisWindowClosing(e);
	}

	WindowCloseListener(CalibrationDialog dialog) {
		this.dialog = dialog;
	}
}
