/*
 * JList that registers itself as its own drop target and accepts an entering drag as a move; the
 * remaining handlers do nothing and are left for subclasses such as the category list to override.
 */
package bridevik.utils.dialogs.organizer;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JList;

public class DNDList
        extends JList
        implements DropTargetListener {
    DropTarget dropTarget = null;

    public DNDList() {
        // Creating the DropTarget with this list as both component and listener makes drops reach
        // these handlers.
        dropTarget = new DropTarget(this, this);
    }

    // Drop Target Listener Interface
    public void dragEnter(DropTargetDragEvent event) {
        event.acceptDrag(DnDConstants.ACTION_MOVE);
    }

    public void dragExit(DropTargetEvent event) {
    }

    public void dragOver(DropTargetDragEvent event) {
    }

    public void drop(DropTargetDropEvent event) {
    }

    public void dropActionChanged(DropTargetDragEvent event) {
    }

    public void dropActionChanged(DragSourceDragEvent event) {
    }
}
