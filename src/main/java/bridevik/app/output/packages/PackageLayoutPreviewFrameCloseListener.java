/*
 * Hides the preview frame when its window is closed, without disposing of it.
 */
package bridevik.app.output.packages;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PackageLayoutPreviewFrameCloseListener extends WindowAdapter {
	private final PackageLayoutPreviewFrame frame;
	
    /**
     * Hiding leaves the frame and its preview in place, so calling show again restores them.
     */
    public void  windowClosing(WindowEvent e) {
        frame.hide();
    }

    PackageLayoutPreviewFrameCloseListener(PackageLayoutPreviewFrame frame) {
    	this.frame = frame;
    }
}
