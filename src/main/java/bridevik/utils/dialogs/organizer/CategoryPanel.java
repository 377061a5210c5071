/*
 * Shows a vertical list of categories, each wrapping a TemplateObjectVector taken from the
 * caller's input Vector, with New, Rename and Delete buttons above it. Adding, deleting and
 * drag-reordering categories all end in updateList, which reloads the rows and rewrites input in
 * list order, so the caller's Vector keeps the order shown. Rows can be reordered by dragging with
 * the mouse, and TemplateImageHolder arrays dropped on a row are added to that category and
 * re-sorted. Selection changes enable or disable the buttons and are passed to the registered
 * CategoryListeners.
 */
package bridevik.utils.dialogs.organizer;

import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObjectVector;
import bridevik.template.TemplateSorting;
import bridevik.utils.Debug;
import bridevik.utils.dialogs.MyDragSource;
import bridevik.utils.dialogs.SwingFactory;
import bridevik.utils.dialogs.TIHTransferable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CategoryPanel extends JPanel {

    /**
     * Caller-owned Vector read once in the constructor and rewritten by updateList; it must hold
     * only TemplateObjectVector elements or the constructor's cast throws ClassCastException.
     */
    private final Vector input;

    /**
     * Owner passed to the New, Rename and Delete dialogs.
     */
    private final Component parentComponent;

    /**
     * JList of categories that reorders rows under a mouse drag and accepts image-holder drops
     * onto a row, outlining the row under the pointer while a drop hovers.
     */
    static class DraggableList
            extends DNDList {
        /**
         * Panel whose categories Vector and updateList this list works through.
         */
        final CategoryPanel owner;

        /**
         * Row index at the last mouse press, advanced to the new position after each reorder step.
         */
        int from;

        /**
         * Same Vector instance as owner.categories, so reordering it here changes the panel's data
         * directly.
         */
        final Vector vector;

        /**
         * Pointer location during a drag-and-drop hover; null when no drop is in progress, which
         * turns off the outline in paint.
         */
        private Point drag_p;

        /**
         * Renderer that draws each value's toString in 11-point SansSerif, white on red when
         * selected and black on white otherwise; it returns the same label for every cell.
         */
        static class MyCellRenderer extends JLabel implements ListCellRenderer {
            private final DraggableList draggableList;

            public MyCellRenderer(DraggableList draggableList) {
                this.draggableList = draggableList;
                setOpaque(true);
            }

            public Component getListCellRendererComponent(JList list, Object value, // value
                    // to
                    // display
                    int index, // cell index
                    boolean isSelected, // is the cell selected
                    boolean cellHasFocus) // the list and the cell have the
            // focus
            {
                setFont(new Font("SansSerif", Font.PLAIN, 11));
                setText(value.toString());
                setBackground(isSelected ? Color.red : Color.white);
                setForeground(isSelected ? Color.white : Color.black);
                return this;
            }
        }

        /**
         * Shares v between the list model and the vector field; single selection keeps from and
         * getSelectedIndex to one row each.
         */
        public DraggableList(CategoryPanel owner, Vector v) {
            this.owner = owner;
            setListData(v);
            setFont(new Font("SansSerif", Font.PLAIN, 11));
            vector = v;
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent m) {
                    // Keeps the selection marked as adjusting while the button is held, and
                    // records the pressed row as the starting point of a reorder.
                    getSelectionModel().setValueIsAdjusting(true);
                    from = getSelectedIndex();
                }

                public void mouseReleased(MouseEvent m) {
                    getSelectionModel().setValueIsAdjusting(false);
                }
            });
            addMouseMotionListener(new MouseMotionAdapter() {
                // JList moves the selection along with the dragged pointer, so the selected index
                // is the row the item should move to. For [A, B, C] pressed on A (from 0) and
                // dragged to row 2, A is removed and reinserted at 2 giving [B, C, A]; updateList
                // then reselects index 2, keeping A selected.
                public void mouseDragged(MouseEvent m) {
                    int to = getSelectedIndex();
                    if (to == from) {
                        return;
                    }
                    Object s = vector.remove(from);
                    vector.add(to, s);
                    from = to;
                    owner.updateList();
                }
            });
        }

        /**
         * Outlines the row under drag_p. locationToIndex returns the nearest row even for a point
         * below the last one, so the point must also lie inside the bounds of all rows;
         * getCellBounds gives null for an empty list, which skips the outline.
         */
        public void paint(Graphics g) {
            super.paint(g);
            if (drag_p != null) {
                int last = getModel().getSize();
                Rectangle r = getCellBounds(0, last - 1);
                int index = locationToIndex(drag_p);
                if (r != null && r.contains(drag_p) && index != -1) {
                    Rectangle r2 = getCellBounds(index, index);
                    g.setColor(Color.black);
                    g.drawRect(r2.x, r2.y, r2.width - 1, r2.height - 1);
                }
            }
        }

        // List to receive TOVs
        public void dragEnter(DropTargetDragEvent event) {
            super.dragEnter(event);
            // Store the point and repaint so paint draws the outline on the hovered row.
            drag_p = event.getLocation();
            repaint();
        }

        public void dragExit(DropTargetEvent event) {
            super.dragExit(event);
            // Clearing the point before repaint removes the outline once the pointer leaves.
            drag_p = null;
            repaint();
        }

        public void dragOver(DropTargetDragEvent event) {
            super.dragOver(event);
            drag_p = event.getLocation();
            repaint();
        }

        /**
         * Accepts a drop only on a row whose category does not already contain the first dropped
         * holder; then all holders in the array are appended, the drop is completed as a move, the
         * drag source is notified, and the category is re-sorted. The other cases reject the drop,
         * and both the success and rejection paths clear the outline. Example: dropping [X, Y] on
         * a category holding X is rejected; on one holding neither, both are added.
         */
        public void drop(DropTargetDropEvent event) {
            Debug.DebugStr("drop DropTargetDropEvent " + event);
            try {
                Transferable transferable = event.getTransferable();
                int last = getModel().getSize();
                Rectangle r = getCellBounds(0, last - 1);
                Point p = event.getLocation();
                int index = locationToIndex(p);
                // Same check as in paint: the point must fall inside the rows, not just near the
                // last one.
                if (r != null && r.contains(p) && index != -1) {
                    // The row index maps straight into categories because updateList keeps the
                    // list model equal to that Vector.
                    Object dst = owner.categories.elementAt(index);
                    if (dst instanceof Category) {
                        Category category = (Category) dst;
                        TemplateObjectVector tov = category.tov;
                        if (transferable.isDataFlavorSupported(TIHTransferable.TIH2DataFlavor)) {
                            Object o = transferable.getTransferData(TIHTransferable.TIH2DataFlavor);
                            TIHTransferable.TIHHolder tih2 = (TIHTransferable.TIHHolder) o;
                            MyDragSource fMyDragSource = tih2.fMyDragSource;
                            TemplateImageHolder tiha[] = tih2.array;
                            TemplateImageHolder tih = tiha[0];
                            if (!tov.contains(tih)) {
                                for (int i = 0; i < tiha.length; i++) {
                                    tov.add(tiha[i]);
                                }
                                // The drop is accepted and completed before the source is
                                // notified, so the source sees a finished move.
                                event.acceptDrop(DnDConstants.ACTION_MOVE);
                                event.getDropTargetContext().dropComplete(true);
                                fMyDragSource.myDragCompleteNotification(transferable, event, this);
                                // The sorted result replaces the contents of the same tov in
                                // place, so input and any listener holding that object see the new
                                // order.
                                TemplateObjectVector sorted = TemplateSorting.SortTemplateCategory(tov,
                                        false);
                                category.tov.clear();
                                category.tov.addAll(sorted);
                                owner.updateList();
                                drag_p = null;
                                repaint();
                                return;
                            }
                        }
                    }
                    // Reached when the row is not a Category, the flavor is unsupported, or the
                    // first holder is already present.
                    event.rejectDrop();
                } else {
                    event.rejectDrop();
                }
            } catch (IOException exception) {
                // getTransferData can fail with either exception; both are logged and the drop
                // rejected.
                Debug.DebugStr("Exception" + exception.getMessage());
                event.rejectDrop();
            } catch (UnsupportedFlavorException ufException) {
                Debug.DebugStr("Exception" + ufException.getMessage());
                event.rejectDrop();
            }
            drag_p = null;
            repaint();
        }
    }

    /**
     * Wraps one TemplateObjectVector as a list row; its toString is the row text, e.g. " Holiday
     * (3)" for a category named Holiday with three entries, or " <untitled> (0)" for an unnamed,
     * empty one.
     */
    private class Category {
        public final TemplateObjectVector tov;

        public Category(TemplateObjectVector tov) {
            this.tov = tov;
        }

        public String toString() {
            return " " + formatTOVName(tov) + " (" +
                    tov.size() + ")";
        }
    }

    /**
     * Implemented by callers to hear about selection (the selected TemplateObjectVector, or null
     * when no categories remain) and about a category being deleted.
     */
    public interface CategoryListener {
        void categorySelectionChanged(TemplateObjectVector tov);

        void categoryTemplateChanged();
    }

    /**
     * Row data for the list and the source of the order written back into input; holds only
     * Category objects.
     */
    private final Vector categories = new Vector();

    private final JList list;

    private final JButton deleteCategoryButton;

    private final JButton renameCategoryButton;

    private long timer;

    /**
     * Requires input_v to hold TemplateObjectVector elements. cl is registered before any
     * selection event fires, and selecting the first row at the end notifies it when at least one
     * category exists; a null cl would throw NullPointerException on the first event.
     */
    public CategoryPanel(Vector input_v, Component pc, CategoryListener cl) {
        input = input_v;
        parentComponent = pc;
        addCategoryListener(cl);

        // ============== category list panel container ============
        setLayout(new BorderLayout());
        Container container = this;

        // ============== initalize categories ==========
        {
            // Wraps each input element in a Category in the same order, so row i of the list
            // corresponds to input element i.
            for (int i = 0; i < input.size(); i++) {
                TemplateObjectVector tov = (TemplateObjectVector) input
                        .elementAt(i);
                int size = tov.size();
                String filmname = tov.getCategoryName();
                if (filmname.length() == 0) {
                    filmname = "<untitled>";
                }
                Category category = new Category(tov);
                categories.add(category);
            }

            // ========= category list ===========
            list = new DraggableList(this, categories);
        }

        // ================ category north panel ===============
        {
            JPanel north_panel = new JPanel();
            north_panel.setLayout(new BorderLayout());
            container.add("North", north_panel);
            JLabel category_label = SwingFactory.newJLabel("Category");
            north_panel.add("North", category_label);

            // ========== category button panel =============
            {
                JPanel button_panel = new JPanel();
                button_panel.setBorder(new EmptyBorder(4, 0, 4, 0));
                GridLayout gridLayout = new GridLayout(1, 0);
                gridLayout.setHgap(4);
                button_panel.setLayout(gridLayout);
                north_panel.add("South", button_panel);

                // ======== new category button =========
                {
                    // Creates a category named from the dialog; cancel returns null and an empty
                    // name is ignored. It is appended at the end and updateList keeps the current
                    // selection index, so the new row is not selected.
                    JButton newCategoryButton = SwingFactory.newJButton(
                            "New", null, new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    String name = JOptionPane
                                            .showInputDialog(parentComponent,
                                                    "New Category Name",
                                                    "Create New Category",
                                                    JOptionPane.PLAIN_MESSAGE);
                                    if (name != null && name.length() > 0) {
                                        TemplateObjectVector tov = TemplateObjectVector
                                                .factoryMethod(name);

                                        Category category = new Category(tov);
                                        categories.add(category);
                                        // Reloads the rows and appends the new vector to input.
                                        updateList();
                                    }
                                }
                            });
                    button_panel.add(newCategoryButton);
                }

                // ========= rename category button ========
                {
                    renameCategoryButton = SwingFactory.newJButton(
                            "Rename", null, new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    // Does nothing when no row is selected.
                                    Object o = list.getSelectedValue();
                                    if (o == null) {
                                        return;
                                    }
                                    if (!(o instanceof Category)) {
                                        return;
                                    }
                                    Category category = (Category) o;
                                    String name = JOptionPane
                                            .showInputDialog(
                                                    parentComponent,
                                                    "Rename '"
                                                            + category.tov
                                                            .getCategoryName()
                                                            + "' as:",
                                                    "Rename Category",
                                                    JOptionPane.PLAIN_MESSAGE);
                                    if (name != null && name.length() > 0) {
                                        // The name is set on the shared vector itself; updateList
                                        // refreshes the row text and the selection event lets
                                        // listeners show the new name.
                                        category.tov.setCategoryName(name);
                                        updateList();
                                        fireCategorySelectionChanged(category.tov);
                                    }
                                }
                            });
                    button_panel.add(renameCategoryButton);
                }

                // ========= delete category button ========
                {
                    deleteCategoryButton = SwingFactory.newJButton(
                            "Delete", null, new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    // Shares the confirm-and-delete path with the Delete and
                                    // Backspace keys.
                                    deleteCurrentCategory();
                                }
                            });
                    button_panel.add(deleteCategoryButton);
                }
            }
        }

        // ========== category center panel ===============
        {
            // ========== category scrollpane ===============
            JScrollPane category_scrollpane = new JScrollPane(list);
            // Scrolls 15 pixels per unit increment.
            category_scrollpane.getVerticalScrollBar().setUnitIncrement(15);
            category_scrollpane
                    .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            container.add("Center", category_scrollpane);
        }

        // ======== delete listener ===========
        {

            // ========== list select listener ===========
            {
                list.addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // With no categories left, select(null) disables Rename and Delete and
                        // tells listeners nothing is selected.
                        if (categories.size() == 0) {
                            select(null);
                            return;
                        }
                        int index = list.getSelectedIndex();
                        // Ignores out-of-range indexes, including -1 when the selection is
                        // cleared, as happens while setListData reloads the rows.
                        if (index < 0 || index >= categories.size()) {
                            return;
                        }
                        Object o = list.getSelectedValue();
                        if (!(o instanceof Category)) {
                            return;
                        }
                        Category category = (Category) o;
                        select(category.tov);
                    }
                });
            }
            list.addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent e) {
                    // Backspace and Delete arrive here as typed characters 8 and 127, which equal
                    // these key-code constants.
                    switch (e.getKeyChar()) {
                    case KeyEvent.VK_BACK_SPACE:
                    case KeyEvent.VK_DELETE: {
                        // user hit a delete key
                        deleteCurrentCategory();
                        break;
                    }
                    default:
                        ;
                    }
                    // Every typed key is consumed, not only the delete keys.
                    e.consume();
                }
            });
        }
        // Selects the first row. JList ignores an index past the end, so with no categories
        // nothing is selected.
        list.setSelectedIndex(0);
    }

    /**
     * Deletes the selected category after an OK/Cancel confirmation; anything but OK, including
     * closing the dialog, keeps it. Removal is by identity since Category does not override
     * equals; updateList then drops its vector from input and moves the selection, e.g. deleting
     * the last of three rows (index 2) selects index 1.
     */
    protected void deleteCurrentCategory() {
        Object o = list.getSelectedValue();
        if (o == null) {
            return;
        }
        if (!(o instanceof Category)) {
            return;
        }
        Category category = (Category) o;
        if (JOptionPane.showConfirmDialog(
                parentComponent,
                "Are you sure you want to delete the category '"
                        + formatTOVName(category.tov) + "'?",
                "Delete Category", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        categories.removeElement(category);
        updateList();
        // Listeners are told after input already lacks the deleted vector.
        fireCategoryTemplateChanged();
    }

    private void checkTime(String string) {
        long now = System.currentTimeMillis();
        long elapsed = now - timer;
        if (string != null) {
            Debug.DebugStr(string + ": " + elapsed);
        }

        timer = now;
    }

    /**
     * Reads the selected index before setListData clears it, reloads the rows from categories,
     * rewrites input in the same order, then restores the selection clamped to the new size; an
     * empty list leaves nothing selected. Example: index -1 becomes 0, and index 4 with three
     * categories becomes 2.
     */
    public final void updateList() {
        int index = list.getSelectedIndex();
        list.setListData(categories);
        // Cleared and refilled rather than edited, so input matches categories exactly after any
        // insert, remove or reorder.
        input.removeAllElements();
        for (int i = 0; i < categories.size(); i++) {
            input.add(((Category) categories.elementAt(i)).tov);
        }
        if (categories.size() == 0) {
            return;
        }
        if (index < 0) {
            index = 0;
        }
        if (index >= categories.size()) {
            index = categories.size() - 1;
        }
        list.setSelectedIndex(index);
    }

    /**
     * Empty names show as "<untitled>" in the row text and the delete prompt.
     */
    private final String formatTOVName(TemplateObjectVector tov) {
        String result = tov.getCategoryName();
        if (result.length() == 0) {
            result = "<untitled>";
        }
        return result;
    }

    private final Vector categoryListeners = new Vector();

    /**
     * Listeners are kept and called in the order added; a duplicate is called twice, and a null
     * one would throw NullPointerException on the next event.
     */
    public void addCategoryListener(CategoryListener sl) {
        categoryListeners.add(sl);
    }

    /**
     * Null when no row is selected.
     */
    public final TemplateObjectVector getSelectedTOV() {
        Object o = list.getSelectedValue();
        if (!(o instanceof Category)) {
            return null;
        }
        Category category = (Category) o;
        return category.tov;
    }

    private final Category getSelectedCategory() {
        Object o = list.getSelectedValue();
        if (!(o instanceof Category)) {
            return null;
        }
        Category category = (Category) o;
        return category;
    }

    private final void fireCategoryTemplateChanged() {
        for (int i = 0; i < categoryListeners.size(); i++) {
            ((CategoryListener) categoryListeners.elementAt(i))
                    .categoryTemplateChanged();
        }
    }

    /**
     * Rename and Delete are enabled exactly when at least one category exists, regardless of which
     * row is selected.
     */
    private final void select(TemplateObjectVector tov) {
        boolean non_zero = categories.size() > 0;
        deleteCategoryButton.setEnabled(non_zero);
        renameCategoryButton.setEnabled(non_zero);
        fireCategorySelectionChanged(tov);
    }

    private final void fireCategorySelectionChanged(TemplateObjectVector tov) {
        for (int i = 0; i < categoryListeners.size(); i++) {
            ((CategoryListener) categoryListeners.elementAt(i))
                    .categorySelectionChanged(tov);
        }
    }
}
