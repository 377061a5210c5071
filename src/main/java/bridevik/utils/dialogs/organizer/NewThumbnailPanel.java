/*
 * Shows a scrollable, wrapping grid of fixed-size square cells, one per TemplateImageHolder, each
 * painted with a scaled image and a display name. Items can be multi-selected and reordered by
 * drag and drop. The inner DraggableList keeps a Vector that backs the JList. Setting contents, a
 * drop, or a drag-complete notification rewrites that vector and then calls updateList, which
 * rebuilds the list data, notifies listeners and restores the selected indices. One shared
 * renderer panel paints every cell, loading images through a ThumbnailCache whose capacity is
 * recomputed from the scroll pane and cell size. Registered SelectionListeners hear about
 * selection changes, content changes, and a switch to manual ordering after a drop.
 */
package bridevik.utils.dialogs.organizer;

import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObjectVector;
import bridevik.utils.Debug;
import bridevik.utils.GeometricTransforms;
import bridevik.utils.dialogs.MyDragSource;
import bridevik.utils.dialogs.TIHTransferable;
import bridevik.utils.dialogs.ThumbnailCache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NewThumbnailPanel extends JPanel
{
    /**
     * Cell size in pixels; setThumbnailSize keeps both values equal, and the renderer reads them
     * directly to lay out the image and label.
     */
    public int element_width = 60;
    public int element_height = 60;
    final int left_scrolls_width = 200;
    final int minimum_scroll_height = 275;
    
    /**
     * Shared by the renderer for every cell; its capacity is set by fixCacheSize.
     */
    private final ThumbnailCache cache = new ThumbnailCache();
    private final DraggableList list;
    private final JScrollPane scrollpane;
    /**
     * Supplies the name drawn under each thumbnail, looked up again on every paint.
     */
    private final RenamingAdapter fRenamingAdapter;
        
    /**
     * Square cells: fixing the cell width and height lets the HORIZONTAL_WRAP layout pack the
     * grid, then the cache is resized for the new cell count and the panel is revalidated and
     * repainted.
     */
    public void setThumbnailSize(int size)
    {
        element_height = size;
        element_width = size;
        list.setFixedCellWidth(element_width);
        list.setFixedCellHeight(element_height);
        fixCacheSize();
        reset();
    }
    
    final void fixCacheSize()
    {
        Dimension d1 = list.getSize();
        Dimension d2 = scrollpane.getSize();
        // The Math.max guards cover a scroll pane still smaller than one cell, such as before
        // layout: 0 per row becomes 1, and 0 per page becomes 1.
        int per_row = Math.max(1, d2.width/element_width);
        int per_page = Math.max(1, per_row * (d2.height / element_height));
        int pages = 3;
        int total = 3*per_page;
        // Example: a 400x300 scroll pane with 60-pixel cells gives per_row 6 and per_page 6*5=30,
        // so total = min(36, 90) = 36, one visible page plus one row; three pages only wins when
        // no full row fits vertically, e.g. per_page 1 and per_row 6 give min(7, 3) = 3.
        total = Math.min(per_page + per_row, total);
        cache.setCacheSize(total);
    }
    
    
    
    /**
     * The renderer factory field is initialized before this body runs, so it is already non-null
     * when it is installed below.
     */
    public NewThumbnailPanel(RenamingAdapter fRenamingAdapter)
    {
        this.fRenamingAdapter = fRenamingAdapter;
        setLayout(new BorderLayout());
        
        setBackground(Color.white);

        list = new DraggableList(this);
        list.setCellRenderer(fThumbnailListRendererFactory);
        
        // A row count of -1 with HORIZONTAL_WRAP fills each row to the available width before
        // wrapping to the next.
        list.setVisibleRowCount(-1);
        list.setFixedCellWidth(element_width);
        list.setFixedCellHeight(element_height);
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        
        scrollpane = new JScrollPane(list);
        // With the vertical bar always shown, the viewport width stays the same as items are
        // added, so rows do not reflow when scrolling first becomes needed.
        scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        add("Center", scrollpane);
        
        list.addListSelectionListener(
            new ListSelectionListener() 
            {
                public void valueChanged(ListSelectionEvent e) 
                {
                    // Passes the list's current selected items, in index order, to every selection
                    // listener.
                    fireSelectionChanged(list.getSelectedItems());
                }
            }
            );
        
        // Applies the initial size and cache capacity; at this point the scroll pane has no size,
        // so the floors in fixCacheSize give per_row 1, per_page 1 and a capacity of min(2, 3) =
        // 2.
        setThumbnailSize(element_width);
        
        // Resizing changes how many cells fit, so the cache capacity is recomputed.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) 
            {
                fixCacheSize();
            }
        });
    }
    
    /**
     * A ListCellRenderer that hands out the same panel for every cell: each call stores the cell's
     * value in tih, and the panel's paintComponent, which runs right afterwards, paints that item.
     */
    private final static class ThumbnailListRendererFactory implements ListCellRenderer 
    {
        private final static class ThumbnailListRenderer extends JPanel
        {
            private final ThumbnailListRendererFactory factory;
            
            public void paintComponent(Graphics g)
            {
                // Metrics are refreshed on each paint because the font is reassigned per cell in
                // getListCellRendererComponent.
                factory.fm = getFontMetrics(getFont());
                int string_height = factory.fm.getHeight();
                
                Rectangle r = getBounds();
                g.setColor(getBackground());
                g.fillRect(0, 0, r.width, r.height);
                g.setColor(getForeground());
                
                int inset = 5;
                // Example: a 60-pixel cell with a 14-pixel text height gives an image area at
                // (5,5) of 50 by 60-15-14 = 31, leaving the bottom strip for the label.
                Rectangle image_r = new Rectangle(inset, inset, factory.panel.element_width - inset*2, 
                        factory.panel.element_height - inset*3 - string_height);
                // The cache is asked for this holder at the target size; a null image skips
                // drawing, and the cell still shows its name.
                BufferedImage image = factory.getSourceImage(factory.tih, image_r.getSize());
                if (image != null)
                {
                    Dimension id = new Dimension(image.getWidth(), image.getHeight());
                    // The image is drawn at the returned rectangle, scaled to its width and
                    // height.
                    Rectangle ir = GeometricTransforms.fitInsideRect(id, image_r, true);
                    g.drawImage(image, ir.x, ir.y, ir.width, ir.height, null);
                }
                
                // The name stays empty when there is no holder or no image path.
                String name = "";
                if (factory.tih != null)
                {
                    String path = factory.tih.GetImagePath();
                    if (path != null)
                    {
                        name = (new File(path)).getName();
                        name = factory.panel.fRenamingAdapter.getCurrentName(new File(path));
                    }
                }
                
                String s = name;
                // Cutting to 25 characters first bounds how many passes the pixel trim below
                // needs.
                if (s.length() > 25) s = s.substring(0, 25);
                // For a 60-pixel cell the label may be at most 50 pixels wide.
                int string_max_length = factory.panel.element_width - inset*2;
                s = trimString(s, string_max_length);
                int string_width = factory.fm.stringWidth(s);
                // The label is centred horizontally, with its baseline 5 pixels above the bottom
                // of the cell.
                g.drawString(s,
                        factory.panel.element_width / 2 - string_width / 2, 
                        factory.panel.element_height - 5);
            }
            
            /**
             * Drops one trailing character per pass until the measured width is within length
             * pixels.
             */
            private final String trimString(String s, int length)
            {
                while (factory.fm.stringWidth(s) > length)
                {
                    s = s.substring(0, s.length()-1);
                }
                return s;
            }
            
            ThumbnailListRenderer(ThumbnailListRendererFactory factory)
            {
                this.factory = factory;
            }
            
        }
        
        private final NewThumbnailPanel panel;
        private FontMetrics fm;
        
        /**
         * The holder of the cell most recently passed to the renderer; only TemplateImageHolder
         * values replace it, so any other value leaves the previous holder in place to be painted.
         */
        private TemplateImageHolder tih;
        private BufferedImage getSourceImage(TemplateImageHolder tih, Dimension d)
        {
            BufferedImage bi = panel.cache.loadImage(tih, d);
            return bi;
        }
        
        /**
         * The single panel reused for every cell of the list.
         */
        private final javax.swing.JComponent fThumbnailListRenderer;
        private final JComponent getMyRenderer()
        {
            return fThumbnailListRenderer;
        }
        
        
        // This is the only method defined by ListCellRenderer.  
        // We just reconfigure the shared renderer panel each time we're called.
        
        public Component getListCellRendererComponent(
            JList list,
            Object value,           // value to display
            int index,              // cell index
            boolean isSelected,     // is the cell selected
            boolean cellHasFocus)   // the list and the cell have the focus
        {
            if (value instanceof TemplateImageHolder) tih = (TemplateImageHolder)value;
            
            ThumbnailListRendererFactory factory = this;
            JComponent result = factory.getMyRenderer();
            
            if (result == null) return null;
            if (isSelected) 
            {
                result.setBackground(list.getSelectionBackground());
                result.setForeground(list.getSelectionForeground());
            } 
            else 
            {
                result.setBackground(list.getBackground());
                result.setForeground(list.getForeground());
            }
            
            result.setEnabled(list.isEnabled());
            Font font = list.getFont();
            result.setFont(font);
            result.setOpaque(true);
            // The border is set, but paintComponent lays out with its own fixed 5-pixel insets and
            // does not read it.
            result.setBorder(new EmptyBorder(4, 0, 4, 0));
            return result;
        }
        
        ThumbnailListRendererFactory(NewThumbnailPanel panel)
        {
            this.panel = panel;
            fm = null;
            fThumbnailListRenderer = new ThumbnailListRenderer(this);
        }
        
    }
    
    /**
     * A JList backed by the vector v that serves as both drag source and drop target, so items can
     * be moved within it by dragging.
     */
    private final static class DraggableList extends JList implements Autoscroll, MyDragSource
    {
        private final NewThumbnailPanel panel;
        
        private MyDragSource fMyDragSource;
        /**
         * Extra pixels added around the autoscroll region; the constructor sets it to 20.
         */
        private int margin;
        
        /**
         * Scrolls so that a square around the pointer is visible; for p=(100,200) with margin 20
         * and increment 15, the rectangle is at (65,165) and 70 by 70.
         */
        public void autoscroll(Point p)
        {
            int increment = 15;
            scrollRectToVisible(
                    new Rectangle(p.x - margin - increment, p.y - margin - increment, 
                    2 * increment + margin * 2, 2 * increment + margin * 2));
        }
        
        /**
         * Each inset is the offset between the list's bounds and its parent's bounds on that side,
         * plus margin, so the autoscroll band follows the visible edges; scrolling the list down
         * 300 pixels makes outer.y -300, and the top inset grows by 300.
         */
        public Insets getAutoscrollInsets()
        {
            Rectangle outer = getBounds();
            Rectangle inner = getParent().getBounds();
            return (new Insets(inner.y - outer.y + margin, inner.x - outer.x + margin, outer.height - inner.height - inner.y + outer.y + margin, outer.width - inner.width - inner.x + outer.x + margin));
        }
        
        /**
         * A single-index request on an item that is already selected is ignored, so pressing one
         * item of a multi-selection keeps the whole group selected for dragging.
         */
        public void setSelectionInterval(int anchor, int lead) throws IndexOutOfBoundsException
        {
            if (anchor == lead)
            {
                Object o = v.get(anchor);
                List s = getSelectedItems();
                if (s.contains(o)) return;
            }
            super.setSelectionInterval(anchor, lead);
        }
        
        private static class MyDragSourceListener extends DragSourceAdapter
        {
            private final DraggableList draggableList;
            
            public void dragDropEnd(DragSourceDropEvent event)
            {
                boolean success = event.getDropSuccess();
            }
            
            MyDragSourceListener(DraggableList draggableList)
            {
                this.draggableList = draggableList;
            }
        }
        
        private final static boolean debug_dragging = false;
        
        /**
         * A fresh Vector of the selected values in index order, so callers may change it freely.
         */
        public List getSelectedItems()
        {
            Vector result = new Vector();
            result.addAll(Arrays.asList(getSelectedValues()));
            return result;
        }
        
        /**
         * A copy of v, so changes to the result do not reach the list.
         */
        public List getContents()
        {
            Vector result = new Vector();
            result.addAll(v);
            return result;
        }
        
        /**
         * A null list leaves the list empty.
         */
        public void setContents(List list)
        {
            v.clear();
            if (list != null)
                v.addAll(list);
            updateList();
        }
        
        /**
         * setListData installs a new model, and JList clears the selection when that happens, so
         * the indices are saved first and restored afterwards; they are restored by position, not
         * by item.
         */
        private void updateList()
        {
            int[] sis = getSelectedIndices();
            setListData(v);
            panel.fireContentsChanged();
            panel.reset();
            setSelectedIndices(sis);
        }
        
        /**
         * The backing data; every change to it is followed by updateList so the JList model
         * matches.
         */
        private final Vector v;
        
        /**
         * The items of the current outgoing drag; set when a drag starts, and cleared by a drop
         * into this list or by myDragCompleteNotification.
         */
        private List dragged_objects = null;
        
        
        private class MyDragGestureListener implements DragGestureListener 
        {
            public void dragGestureRecognized(DragGestureEvent event)
            {
                List selected = getSelectedItems();
                // With nothing selected no drag is started.
                if (selected.size() < 1) {
                    return;
                }
                
                TemplateImageHolder[] tihs = new TemplateImageHolder[selected.size()];
                for (int i = 0; i < selected.size(); i++)
                {
                    TemplateImageHolder tih = (TemplateImageHolder) selected.get(i);
                    tihs[i] = tih;
                }
                
                // Wraps the selected holders together with this list as the drag source.
                TIHTransferable.TIHHolder tihh = new TIHTransferable.TIHHolder(tihs, fMyDragSource);
                Transferable tiht = TIHTransferable.factoryMethod(tihh);
                
                
                dragged_objects = selected;
                // Starts a move drag with the default move-drop cursor; drag-end events go to
                // fMyDragSourceListener.
                dragSource.startDrag(event, DragSource.DefaultMoveDrop, tiht, fMyDragSourceListener);
            }
        }
        
        
        /**
         * Only drop does any work; the drag-over callbacks are left empty.
         */
        private class MyDropTargetListener implements DropTargetListener
        {
            public void dragEnter(DropTargetDragEvent event)
            {
            }
            
            public void dragExit(DropTargetEvent event)
            {
            }
            
            public void dragOver(DropTargetDragEvent event)
            {
            }
            
            public void dropActionChanged(DropTargetDragEvent event)
            {
            }
            
            public void drop(DropTargetDropEvent event)
            {
                try
                {
                    Transferable transferable = event.getTransferable();
                    
                    int last = getContents().size();
                    
                    // r spans all cells; with a null r the drop always appends.
                    final Rectangle r = getCellBounds(0, last-1);
                    final Rectangle rlast = getCellBounds(last-1, last-1);
                    
                    Point p = event.getLocation();
                    int index = locationToIndex(p);
                    // turn the drop point into an insertion index;
                    // a drop outside the cells appends to the end
                    
                    Debug.DebugStr("index "+index);
                    
                    // Example with 5 items: a drop on item 2 inserts before item 2; a drop in
                    // blank space below the last cell may map to index 4, and because rlast does
                    // not contain the point it becomes 5, an append.
                    if (r == null || !r.contains(p))
                    {
                        index = v.size();
                    }
                    else if (index == -1)
                    {
                        index = v.size();
                    }
                    else
                    {
                        if (!rlast.contains(p) && index == v.size()-1)
                            index = v.size();
                    }
                    
                    // Only this program's holder flavor is accepted; any other transfer is
                    // rejected.
                    if (transferable.isDataFlavorSupported(TIHTransferable.TIH2DataFlavor))
                    {
                        Object o = transferable.getTransferData(TIHTransferable.TIH2DataFlavor);
                        TIHTransferable.TIHHolder tih2 = (TIHTransferable.TIHHolder) o;
                        TemplateImageHolder[] tiha = tih2.array;
                        List tihs_list = new Vector(Arrays.asList(tiha));
                        
                        Vector before = new Vector();
                        Vector after = new Vector();
                        
                        // The split is made before the dragged items are removed, so the insertion
                        // point refers to the original positions: for [A,B,C,D], dragging A and B
                        // onto D (index 3) gives before [A,B,C] and after [D], then [C] and [D],
                        // and the result is [C,A,B,D].
                        for (int i = 0; i < index; i++)
                        {
                            before.add(v.get(i));
                        }
                        for (int i = index; i < v.size(); i++)
                        {
                            after.add(v.get(i));
                        }
                        
                        // The drop is accepted and completed before the list is rebuilt.
                        event.acceptDrop(DnDConstants.ACTION_MOVE);
                        event.getDropTargetContext().dropComplete(true);

                        before.removeAll(tihs_list);
                        after.removeAll(tihs_list);
                        
                        v.clear();
                        v.addAll(before);
                        v.addAll(tihs_list);
                        v.addAll(after);
                        
                        // Cleared so that a later myDragCompleteNotification on this list removes
                        // nothing and the moved items stay.
                        dragged_objects = null;
                        // Clearing the selection first means updateList restores an empty
                        // selection, which the line below replaces.
                        panel.list.clearSelection();
                        updateList();
                        panel.fireUpdateOrderToManual();
                        // Selects the dropped block at its new position; in the example above that
                        // is indices 1 to 2.
                        panel.list.setSelectionInterval(before.size(),before.size()+tihs_list.size()-1);
                    }
                    else
                    {
                        event.rejectDrop();
                    }
                }
                catch (IOException exception)
                {
                    Debug.DebugStr("Exception" + exception.getMessage());
                    
                    event.rejectDrop();
                }
                catch (UnsupportedFlavorException ufException)
                {
                    Debug.DebugStr("Exception" + ufException.getMessage());
                    event.rejectDrop();
                }
            }
            
            
            
        }
        
        MyDragSourceListener fMyDragSourceListener;
        private final DragSource dragSource;
        
        /**
         * The list is its own MyDragSource, allows multiple interval selection and starts with an
         * empty backing vector.
         */
        public DraggableList(NewThumbnailPanel panel)
        {
            this.panel = panel;
            
            fMyDragSource = this;        
            margin = 20;
            setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            
            v = new Vector();
            setListData(v);
            
            setFont(new Font("SansSerif", 0, 11));
            fMyDragSourceListener = new MyDragSourceListener(this);
            
            MyDropTargetListener fMyDropTargetListener = new MyDropTargetListener();
            MyDragGestureListener fMyDragGestureListener = new MyDragGestureListener();
            
            DropTarget dropTarget = new DropTarget(this, fMyDropTargetListener);
            setDropTarget(dropTarget);
            dragSource = DragSource.getDefaultDragSource() ;
            // Recognizes move-drag gestures on this list and hands them to the gesture listener.
            dragSource.createDefaultDragGestureRecognizer(
                    this,
                    DnDConstants.ACTION_MOVE,
                    fMyDragGestureListener);
        }
        
        
        /**
         * Removes the items of the last outgoing drag, if still recorded, then rebuilds the list;
         * after a drop into this same list, dragged_objects is already null and nothing is
         * removed.
         */
        public void myDragCompleteNotification(Transferable myTransferable, DropTargetDropEvent myEvent, Object myDestination)
        {
            if (dragged_objects != null)
            {
                v.removeAll(dragged_objects);
            }
            dragged_objects = null;
            updateList();
        }
    }
    
    
    
    public void clearSelection()
    {
        list.clearSelection();
    }
    
    public List getSelection()
    {
        return list.getSelectedItems();
    }
    
    /**
     * Relayout and repaint after a change to cell size or contents.
     */
    private void reset()
    {
        revalidate();
        repaint();
    }

    // selection interface
    
    private final Vector selectionListeners = new Vector();
    
    private final void fireContentsChanged()
    {
        for (int i=0; i < selectionListeners.size(); i++)
        {
            ((SelectionListener)selectionListeners.elementAt(i)).contentsChanged();
        }
    }
    
    private final void fireUpdateOrderToManual()
    {
        for (int i=0; i < selectionListeners.size(); i++)
        {
            ((SelectionListener)selectionListeners.elementAt(i)).updateOrderToManual();
        }
    }
    
    /**
     * Passes the given list as is, without copying it first as fireSelectionChanged does.
     */
    private final void fireTihDoubleClicked(List v)
    {
        for (int i=0; i < selectionListeners.size(); i++)
        {
            ((SelectionListener)selectionListeners.elementAt(i)).tihDoubleClicked(v);
        }
    }
    
    private final void fireSelectionChanged(List v)
    {
        // Every listener receives the same single copy of the selection.
        v = new Vector(v);
        for (int i=0; i < selectionListeners.size(); i++)
        {
            ((SelectionListener)selectionListeners.elementAt(i)).tihSelectionChanged(v);
        }
    }

    public static interface SelectionListener
    {
        public void tihSelectionChanged(List v);
        public void tihDoubleClicked(List v);
        public void contentsChanged();
        public void updateOrderToManual();
    }
    
    public final void addSelectionListener(SelectionListener sl)
    {
        selectionListeners.add(sl);
    }
    
    /**
     * Replaces the contents; any selected indices still in range stay selected by position.
     */
    public void setContents(TemplateObjectVector tov)
    {
        list.setContents(tov);
    }
    
    /**
     * Returns a copy of the current order, including any reordering made by dragging.
     */
    public java.util.List getContents()
    {
        List result = list.getContents();
        return result;
    }

    /**
     * Names are read from the renaming adapter on every paint, so a repaint is enough to show new
     * names.
     */
    public void updateRenamingInfo(java.util.List tihs, String[] new_names)
    {
        repaint();
    }
    
    
    
    /**
     * Initialized before the constructor body, which installs it as the list's cell renderer.
     */
    private final ThumbnailListRendererFactory fThumbnailListRendererFactory = new ThumbnailListRendererFactory(this);
}
