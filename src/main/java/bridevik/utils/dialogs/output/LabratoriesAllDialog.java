/*
 * Shows the caller's list of laboratory descriptions and, when the dialog is editable, lets the
 * user add, edit or delete entries. The list is held and changed in place. Create, edit and delete
 * requests from the ListPanel arrive through labratory_listener, open an OutputProviderDialog or a
 * confirmation prompt, change the list, and call UpdateUI, which pushes the list back into the
 * ListPanel through doUpdateUI. Adding and replacing happen only for user labs, while deleting
 * needs only the editable flag.
 */
package bridevik.utils.dialogs.output;

import bridevik.output.LaboratoryDescription;
import bridevik.utils.dialogs.ListPanel;
import bridevik.utils.dialogs.SwingFactory;
import bridevik.utils.dialogs.output.outputprovider.OutputProviderDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class LabratoriesAllDialog extends AbstractDialog {

	//--------------------------------------------------------
	// Constructor & Init
	//--------------------------------------------------------

	public LabratoriesAllDialog(Dialog dialog, List laboratory_descriptions, boolean is_editable) {
		// Both public constructors wrap the parent in a new MyJDialog and pass the parent on to
		// the protected constructor.
		this(new SwingFactory.MyJDialog(dialog), dialog, laboratory_descriptions, is_editable);
		}

	public LabratoriesAllDialog(Frame frame, List laboratory_descriptions, boolean is_editable) {
		this(new SwingFactory.MyJDialog(frame), frame, laboratory_descriptions, is_editable);
		}

	protected LabratoriesAllDialog(SwingFactory.MyJDialog child_dialog,
															 Component parent,
															 List laboratory_descriptions,
															 boolean isEditable) {
		// ---------------------------------
		super(child_dialog, parent, "Laboratories");
		// ---------------------------------

		this.isEditable = isEditable;
		// Only the reference is stored, so additions and removals made here are visible to the
		// caller.
		fLaboratoryDescriptions = laboratory_descriptions;

		// -----------------------------

		final int list_scroll_width = 200;

		// -----------------------------
		// Content pane.
		// -----------------------------

		final Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());

		// -----------------------------
		// Content holder.
		// -----------------------------

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPane.add("Center", contentPanel);

		// main content area.
		JPanel super_panel = new JPanel(); // centered panel
		super_panel.setLayout(new BorderLayout());
		contentPanel.add("Center", super_panel);

		// -----------------------------
		// center panel panel.
		// -----------------------------

		// Contains all content in the center of the dialog.
		JPanel center_panel = new JPanel();
		center_panel.setLayout(new BorderLayout());
		center_panel.setBorder(new EmptyBorder(10, 10, 10, 10));

		// center_panel is wrapped first in an etched border and then in an empty 10-pixel border,
		// so the etched line sits inside an outer margin.
		JComponent wrapper = SwingFactory.wrapWithBorder(center_panel, BorderFactory.createEtchedBorder());
		wrapper = SwingFactory.wrapWithBorder(wrapper, new EmptyBorder(10, 10, 10, 10));
		super_panel.add("Center", wrapper);

		// -----------------------------
		// Add our default buttons.
		// -----------------------------

		{ // scope
		JPanel default_button_panel = new JPanel();
		default_button_panel.setLayout(new BorderLayout());
		contentPanel.add("South", default_button_panel);

		Component buttonPanel = generateButtonPanel();
		default_button_panel.add("Center", buttonPanel);
		} // scope

		// -----------------------------
		// Left side panel.
		// -----------------------------

		{ // scope
		final JPanel panel;
		{ // scope
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		center_panel.add("West", panel);

		// The ListPanel starts from a copy of the list, so later changes to
		// fLaboratoryDescriptions reach it only through doUpdateUI.
		fLabratoryListPanel = new ListPanel(dialog, new Vector(fLaboratoryDescriptions), null /*selected_value*/, "Labratories", "Labratory", true, true, true, true);
		panel.add("North", fLabratoryListPanel);
		fLabratoryListPanel.setScrollPaneSize(new Dimension(200, 100));
		}

		}
		// -----------------------------

		UpdateUI();
		// Packing after the list has been filled sizes the dialog to its content before it is
		// centred on its parent.
		dialog.pack();
		dialog.centerOnParent();
	}

	//--------------------------------------------------------
	// Data
	//--------------------------------------------------------

	private final List fLaboratoryDescriptions;
	private final boolean isEditable;

	private final ListPanel fLabratoryListPanel;

	//--------------------------------------------------------
	// Accessors
	//--------------------------------------------------------

	private final LaboratoryDescription getLaboratoryDescription() {
		if (fLabratoryListPanel == null) return null;
		return (LaboratoryDescription)fLabratoryListPanel.getSelectedValue();
	}

	//--------------------------------------------------------
	// UI update
	//--------------------------------------------------------

	protected final void doUpdateUI(Object exclusion) {
		// Pushes the live list into the ListPanel so that additions, edits and deletions show up.
		fLabratoryListPanel.updateData(fLaboratoryDescriptions);
	}

	protected final void UpdateSelectionFromUI() { // semi-private (protected)
	}

	protected final void addUIListeners() {
		if (fLabratoryListPanel != null) fLabratoryListPanel.setListPanelListener(labratory_listener);
	}

	protected final void removeUIListeners() {
		// Detaching is done by setting a null listener.
		if (fLabratoryListPanel != null) fLabratoryListPanel.setListPanelListener(null);
	}

	protected final String verifyDataState() {
		return null;
	}

	//--------------------------------------------------------
	// Laboratory editing
	//--------------------------------------------------------

	private LaboratoryDescription doCreateLaboratory() {
		// A blank lab is filled in by the sub-dialog and added only when the sub-dialog's status
		// is 1 and the lab is a user lab. Null is returned on every path, so the ListPanel gets no
		// object back, and the addition appears through UpdateUI instead.
		if (!isEditable) return null;
		LaboratoryDescription lab = new LaboratoryDescription("");
		OutputProviderDialog sub_dialog = new OutputProviderDialog(dialog, lab, true /*isEditable*/);
		sub_dialog.show();
		if (sub_dialog.getStatus() == 1 && lab.getIsUserLab()) {
			fLaboratoryDescriptions.add(sub_dialog.getResult());
			UpdateUI();
			}
		return null;
	}

	private void doEdit(LaboratoryDescription lab) {
		// Editing works on a clone, so cancelling, or a save that is refused below, leaves the
		// original untouched.
		LaboratoryDescription copy = (LaboratoryDescription)lab.clone();
		OutputProviderDialog sub_dialog = new OutputProviderDialog(dialog, copy, true);
		sub_dialog.show();
		// Don't save if it changed but is non-user uneditable.
		if (isEditable && sub_dialog.getStatus() == 1 && lab.getIsUserLab()) {
			// Replacement is done as remove-then-add, so an edited lab moves to the end of the
			// list; remove relies on the list's equality test to find the original.
			fLaboratoryDescriptions.remove(lab);
			fLaboratoryDescriptions.add(sub_dialog.getResult());
			UpdateUI();
			}
	}

	private void doDelete(LaboratoryDescription lab) {
		if (!isEditable) return;
		// Any answer other than OK, including closing the prompt, aborts the delete.
		if (JOptionPane.showConfirmDialog(dialog,
																			"Are you sure you want to delete the laboratory '"+lab.getName()+"'?",
																			"Delete Laboratory",
																			JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;

		fLaboratoryDescriptions.remove(lab);
		UpdateUI();
	}

	//--------------------------------------------------------
	// Listeners
	//--------------------------------------------------------

	private final ListPanel.ListPanelListener labratory_listener = new ListPanel.ListPanelListener() {
		// Selection and data-change notifications need no action here.
		public void ListPanelSelectionChanged(Object selected_laboratory) {
			}

		public void ListPanelRequestDelete(Object obj) {
			// Requests for objects that are not a LaboratoryDescription are ignored.
			if (obj instanceof LaboratoryDescription) {
				doDelete((LaboratoryDescription)obj);
				}
		}

		public void ListPanelRequestEdit(Object obj) {
			if (obj instanceof LaboratoryDescription) {
				doEdit((LaboratoryDescription)obj);
				}
			}

		public void ListPanelDataChanged() {
			}

		public Object ListPanelRequestNew() {
			return LabratoriesAllDialog.this.doCreateLaboratory();
		}

		};

	//--------------------------------------------------------
}
