package bridevik.utils.dialogs;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Notified when a drag started by this source has been dropped.
 */
public interface MyDragSource{
	/**
	 * The outcome is typed as Object, so implementations must check its type before use.
	 */
	public void myDragCompleteNotification(Transferable t, DropTargetDropEvent e, Object drop_outcome);
}
