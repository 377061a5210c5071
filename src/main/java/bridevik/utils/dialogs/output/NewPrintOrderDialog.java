/*
 * Shows a dialog in which the user picks one laboratory description from the list held by the
 * OutputManager, and can edit that list in a nested dialog. The constructor lays out nested
 * panels, fills the combo box from manager.getLaboratoryDescriptions() and selects the first entry
 * if there is one. getLaboratoryDescription reads the current combo selection back.
 * editLaboratories edits a copy of the list. Only when the nested dialog reports status 1 does it
 * store the copy in the manager and refill the combo box, keeping the old position where it still
 * exists.
 */
package bridevik.utils.dialogs.output;

import bridevik.output.LaboratoryDescription;
import bridevik.output.OutputManager;
import bridevik.utils.GridLayout2;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class NewPrintOrderDialog extends AbstractDialog {
  private final boolean isEditable;

  private final OutputManager manager;
  private final JComboBox labs_chooser;

  public NewPrintOrderDialog(Dialog dialog, OutputManager manager, boolean isEditable) {
    this(new SwingFactory.MyJDialog(dialog), dialog, manager, isEditable);
  }

  public NewPrintOrderDialog(Frame frame, OutputManager manager, boolean isEditable) {
    this(new SwingFactory.MyJDialog(frame), frame, manager, isEditable);
  }

  /**
   * Both public constructors end up here with a fresh MyJDialog built on the parent, plus the
   * parent itself; the layout below goes into the content pane of the inherited dialog.
   */
  protected NewPrintOrderDialog(SwingFactory.MyJDialog child_dialog, Component parent, OutputManager manager, boolean isEditable) {
    super(child_dialog, parent, "New Print Order");

    this.manager = manager;
    this.isEditable = isEditable;

    //we will center more
    JPanel contentPanel=new JPanel();
    contentPanel.setLayout(new BorderLayout());

    Container contentPane = dialog.getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add("Center", contentPanel);

    //this hold the actual content
    JPanel super_panel = new JPanel();
    super_panel.setLayout(new BorderLayout());
    contentPanel.add("Center", super_panel);

    // wrap the centre panel with an etched border
    // This is the "center panel"
    JPanel center_panel = new JPanel();
    center_panel.setLayout(new BorderLayout());
    center_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    // Two wrappers: the padded centre panel gets an etched outline, and that outline gets a
    // further 10-pixel empty margin around it.
    JComponent wrapper=SwingFactory.wrapWithBorder(center_panel, BorderFactory.createEtchedBorder());
    wrapper=SwingFactory.wrapWithBorder(wrapper, new EmptyBorder(10,10,10,10));
    super_panel.add("Center", wrapper);

    // button panel at the bottom
    JPanel default_button_panel=new JPanel();
    default_button_panel.setLayout(new BorderLayout());
    contentPanel.add("South",default_button_panel);
    {
      default_button_panel.add("Center", generateButtonPanel());
    }

    // The list order becomes the combo order, and editLaboratories later relies on combo indexes
    // matching positions in the edited list.
    List labs = manager.getLaboratoryDescriptions();

    labs_chooser = SwingFactory.newJComboBox(labs);

    JButton fEditLabsButton = SwingFactory.newJButton("Edit Labs...",new Dimension(90,23), new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editLaboratories();
      }
    });

    JPanel line_panel = new JPanel();
    line_panel.setLayout(new GridLayout2(0, 2, 5, 5));
    center_panel.add("Center", line_panel);
    {
      line_panel.add(SwingFactory.newJLabel("Select a Photo Lab: "));

      line_panel.add(SwingFactory.SizeConfinement(labs_chooser, new Dimension(150, -1)));

      line_panel.add(new JLabel("  "));

      line_panel.add(fEditLabsButton);
    }

    // The listener is added before the initial selection, so the initial selection also reaches it,
    // and it does nothing.
    labs_chooser.addActionListener(myActionListener);
    // An empty list selects -1, meaning no selection; JComboBox rejects index 0 on an empty model
    // with an IllegalArgumentException.
    labs_chooser.setSelectedIndex(labs.size() > 0 ? 0 : -1);

    dialog.pack();
    dialog.centerOnParent();
  }

  private final ActionListener myActionListener=new ActionListener() {
    public void	actionPerformed(ActionEvent e) {
      // nothing to do on selection
    }
  };

  /**
   * Returns null when nothing is selected, for example when the manager had no laboratories, or
   * when the selected item is not a LaboratoryDescription.
   */
  public LaboratoryDescription getLaboratoryDescription() {
    Object o = labs_chooser.getSelectedItem();
    if (o != null && o instanceof LaboratoryDescription) {
      return (LaboratoryDescription)o;
    } else {
      return null;
    }
  }

  private void editLaboratories() {
    // The nested dialog works on a new Vector, so the manager's list is replaced only if the user
    // confirms below.
    List labs = new Vector(manager.getLaboratoryDescriptions());
    LabratoriesAllDialog dialog2 = new LabratoriesAllDialog(dialog, labs, true);
    dialog2.show();

    // status 1: the user confirmed the edits
    if (dialog2.getStatus() == 1) {
      manager.setLaboratoryDescriptions(labs);

      // The index is read before removeAllItems, which clears the selection.
      int index = labs_chooser.getSelectedIndex();
      labs_chooser.removeAllItems();
      for (int i = 0; i < labs.size(); i++) {
        labs_chooser.addItem(labs.get(i));
      }
      // Keeps the old position when it still exists, otherwise falls back to the last entry: with
      // 5 labs and index 4, cutting the list to 3 labs gives min(2, 4) = 2. An empty list gives
      // -1, and a previous -1 stays -1; both clear the selection.
      index = Math.min(labs.size()-1, index);
      labs_chooser.setSelectedIndex(index);

      //lazy!  we just revalidate the whole shebang
      Container contentPane = dialog.getContentPane();
      // Invalidating and laying out the whole content pane lets the combo box and grid resize to
      // the new entries before the repaint.
      contentPane.invalidate();
      contentPane.doLayout();
      contentPane.repaint();
    }
  }

  @Override
  protected final String verifyDataState() {
    return null;
  }

  /**
   * These hooks are final no-ops; the combo box is filled and wired directly in the constructor
   * and in editLaboratories.
   */
  @Override
  protected final void doUpdateUI(Object exclusion) {
  }

  @Override
  protected final void UpdateSelectionFromUI() {
  }

  @Override
  protected final void addUIListeners() {
  }

  @Override
  protected final void removeUIListeners() {
  }
}
