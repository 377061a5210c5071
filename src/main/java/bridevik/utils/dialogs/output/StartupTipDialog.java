/*
 * Shows a list of values in a scrollable list under a title label and returns the one the user
 * picked. A selection listener copies the current selection into fResult as it changes. The first
 * entry is preselected, and cancelling clears fResult, so getResult yields the chosen value after
 * OK and null after cancel. The list on screen is a copy of the caller's list taken at
 * construction.
 */
package bridevik.utils.dialogs.output;

import bridevik.utils.dialogs.SwingFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class StartupTipDialog
        extends AbstractDialog {
    /**
     * This is the caller's list; the listener checks its live size, while the list view holds a
     * copy.
     */
    private final List data;
    /**
     * Set by the list selection listener; it is null until something is selected and again after
     * cancel.
     */
    private Object fResult = null;
    private JComboBox chooser;

    public Object getResult() {
        return fResult;
    }

    protected boolean doOk() {
        return super.doOk();
    }

    /**
     * Clears the pick before the base cancel handling runs, so a selection made before cancelling
     * is not returned.
     */
    protected void doCancel() {
        fResult = null;
        super.doCancel();
    }

    /** to support Window parents */
    public StartupTipDialog(Dialog dialog, List data, String type_name, String title, Dimension jlist_d) {
        this(new SwingFactory.MyJDialog(dialog), dialog, data, type_name, title, jlist_d);
    }

    /** to support Frame parents */
    public StartupTipDialog(Frame frame, List data, String type_name, String title, Dimension jlist_d) {
        this(new SwingFactory.MyJDialog(frame), frame, data, type_name, title, jlist_d);
    }

    protected StartupTipDialog(SwingFactory.MyJDialog child_dialog, Component parent,
                               List list, String type_name, String title, Dimension jlist_d) {
        // The title is used both for the dialog title and for the label above the list.
        super(child_dialog, parent, title);
        data = list;

        // first create a panel, get the content pane of the dialog, set a
        // layout and put the content panel in the center of the content pane
        final JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        final Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(BorderLayout.CENTER, contentPanel);

        final JPanel super_panel = new JPanel();
        super_panel.setLayout(new BorderLayout(0, 0));
        contentPanel.add(BorderLayout.CENTER, super_panel);

        final JPanel north_panel = new JPanel();
        north_panel.setLayout(new BorderLayout(5, 5));
        north_panel.setBorder(new EmptyBorder(15, 15, 5, 15));
        JComponent wrapper = north_panel;
        super_panel.add(BorderLayout.CENTER, wrapper);

        final JPanel default_button_panel = new JPanel();
        default_button_panel.setLayout(new BorderLayout());
        contentPanel.add(BorderLayout.SOUTH, default_button_panel);
        default_button_panel.add(BorderLayout.CENTER, generateButtonPanel());

        final JLabel label = SwingFactory.newJLabel(title, 2);
        north_panel.add(BorderLayout.NORTH, label);
        // new Vector(data) copies the elements, so later changes to the caller's list do not
        // appear in the list view.
        final JList fOldJobsJList = SwingFactory.newJList(new Vector(data));
        // An empty list is shown disabled so that nothing can be picked.
        fOldJobsJList.setEnabled(data.size() > 0);
        fOldJobsJList.setCellRenderer(new SwingFactory.DefaultCellRenderer());
        fOldJobsJList.addListSelectionListener(new ListSelectionListener() {

            // An empty list leaves fResult null; otherwise fResult takes the selected value, which
            // is null when the selection is cleared.
            public void valueChanged(ListSelectionEvent e) {
                if (data.size() == 0)
                    fResult = null;
                else
                    fResult = fOldJobsJList.getSelectedValue();
            }
        });
        // For a non-empty list, preselecting index 0 fires the listener, so pressing OK without
        // touching the list returns the first element.
        fOldJobsJList.setSelectedIndex(0);

        JScrollPane category_scrollpane = new JScrollPane(fOldJobsJList);

        // larger scroll step
        category_scrollpane.getVerticalScrollBar().setUnitIncrement(15);
        // Because the scrollbar is always shown, the list's visible width does not depend on how
        // many items there are.
        category_scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        // A null size argument gets a default of 200 by 100 pixels; otherwise the caller's
        // Dimension is used as given.
        if (jlist_d == null) {
            jlist_d = new Dimension(200, 100);
        }
        category_scrollpane.setPreferredSize(jlist_d);
        north_panel.add(BorderLayout.CENTER, category_scrollpane);

        dialog.pack();
        dialog.centerOnParent();
    }

    /**
     * Any state is accepted, including no selection.
     */
    protected final String verifyDataState() {
        return null;
    }

    protected final void doUpdateUI(Object exclusion) {
    }

    protected final void UpdateSelectionFromUI() {
    }

    protected final void addUIListeners() {
    }

    protected final void removeUIListeners() {
    }
}
