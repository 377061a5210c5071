/*
 * Shows a modal dialog listing the given items in a scrolling list under a title label, with the
 * OK and Cancel buttons of AbstractDialog, and reports the picked item through getResult. The
 * list's selection listener keeps fResult equal to the selected value. The first item is
 * preselected while the constructor runs, so OK without any click returns that item. Cancel clears
 * the result, and OK always closes because verifyDataState returns null.
 */
package bridevik.utils.dialogs.output;

import bridevik.utils.dialogs.SwingFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GenericChoiceDialog
extends AbstractDialog
{    
    /**
     * The caller's list, read again in the selection listener to decide whether a selection can
     * exist; the JList itself shows a Vector copy made at construction.
     */
    private final List data;
    private Object fResult = null;
    private JComboBox chooser;

    /**
     * Returns the selected item, or null after Cancel or when the list was empty; getStatus tells
     * the two exits apart, 1 for OK and 3 for Cancel.
     */
    public Object getResult()
    {
        return fResult;
    }

    protected boolean doOk() { return super.doOk(); }
    
    protected void doCancel()
    {
        // Cleared before closing so that a cancelled dialog reports null even though an item was
        // selected.
        fResult = null;
        super.doCancel();
    }
    
    public GenericChoiceDialog(Dialog dialog,
                                      List data,
                                      String type_name,
                                      String title,
                                      Dimension jlist_d)
    {        
        this(new SwingFactory.MyJDialog(dialog), dialog, data, type_name, title, jlist_d);
    }
    
    public GenericChoiceDialog(Frame frame,
              List data,
              String type_name,
              String title,
              Dimension jlist_d)
    {        
      this(new SwingFactory.MyJDialog(frame), frame, data, type_name, title, jlist_d);
    }
    
    protected GenericChoiceDialog(SwingFactory.MyJDialog child_dialog,
                                    Component parent,
                                   List data,
                                   String type_name,
                                   String title,
                                   Dimension jlist_d)
    {        
        // The superclass gives the content pane a BorderLayout, which the "Center" add below
        // relies on.
        super(child_dialog, parent, title);
        this.data = data;
        
        JPanel top_level_panel = new JPanel();
        super.dialog.getContentPane().add("Center", top_level_panel);
        top_level_panel.setLayout(new BorderLayout(0, 0));

        JPanel top_panel = new JPanel();
        top_level_panel.add("Center", top_panel);
        top_panel.setLayout(new BorderLayout(0, 0));

        JPanel center_panel = new JPanel();
        center_panel.setLayout(new BorderLayout(5, 5));
        center_panel.setBorder(new EmptyBorder(15, 15, 5, 15));
        JComponent wrapper = center_panel;
        top_panel.add("Center", wrapper);
        

        JPanel bottom_panel = new JPanel();
        bottom_panel.setLayout(new BorderLayout());
        top_level_panel.add("South", bottom_panel);
        
        JPanel buttonPanel = generateButtonPanel();
        
        bottom_panel.add("Center", buttonPanel);

        center_panel.add("North", SwingFactory.newJLabel(title, SwingConstants.LEFT));

        final JList fOldJobsJList = SwingFactory.newJList(new Vector(data));
        // An empty list is shown disabled, and setSelectedIndex(0) below then has no row to
        // select, so fResult stays null.
        fOldJobsJList.setEnabled(data.size() > 0);
        fOldJobsJList.setCellRenderer(
            new SwingFactory.DefaultCellRenderer());
        fOldJobsJList.addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    if (GenericChoiceDialog.this.data.size() == 0)
                        GenericChoiceDialog.this.fResult = null;
                    else                                
                        GenericChoiceDialog.this.fResult = fOldJobsJList.getSelectedValue();
                }
            }
        );
        // Runs after the listener is attached, so the listener fires and fResult starts as the
        // first item.
        fOldJobsJList.setSelectedIndex(0);

        JScrollPane category_scrollpane = new JScrollPane(fOldJobsJList);
        category_scrollpane.getVerticalScrollBar().setUnitIncrement(15);
        category_scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        // A null size falls back to 200 by 100 pixels for the scroll pane's preferred size, which
        // pack below uses.
        if (jlist_d == null) { jlist_d = new Dimension(200, 100); }       
        category_scrollpane.setPreferredSize(jlist_d);        
        center_panel.add("Center", category_scrollpane);

        super.dialog.pack();
        super.dialog.centerOnParent();
    }
    
    /**
     * No validation or two-way UI syncing is needed, since the selection listener updates fResult
     * directly, so these hooks are final no-ops.
     */
    final protected String verifyDataState() { return null; }
    protected final void doUpdateUI(Object exclusion) {}
    protected final void UpdateSelectionFromUI() {}
    protected final void addUIListeners() {}
    protected final void removeUIListeners() {}
}
