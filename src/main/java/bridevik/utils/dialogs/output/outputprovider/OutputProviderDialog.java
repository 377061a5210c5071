/*
 * Builds and runs a Swing dialog that edits one OutputProvider, shown to the user as a laboratory.
 * The dialog has three stacked sections: the provider's name and DPI with a Settings button, its
 * output formats with a default-format combo, a preview and edit fields, and its printing options
 * with their flags and value list. doUpdateUI copies the provider and the current list selections
 * into the controls, and UpdateSelectionFromUI writes control contents back into the provider and
 * the selected format and option. Existing formats, options and the provider itself are edited as
 * clones in sub-dialogs. A clone replaces its original only when the sub-dialog status is 1 and
 * the provider reports it can be edited.
 */
package bridevik.utils.dialogs.output.outputprovider;

import bridevik.output.OutputFormat;
import bridevik.output.OutputOption;
import bridevik.output.OutputProvider;
import bridevik.utils.GridLayout2;
import bridevik.utils.dialogs.ListPanel;
import bridevik.utils.dialogs.SwingFactory;
import bridevik.utils.dialogs.output.AbstractDialog;
import bridevik.utils.dialogs.output.LabratoryFormatDialog;
import bridevik.utils.dialogs.output.LabratoryOptionDialog;
import bridevik.utils.dialogs.output.OutputFormatPreviewPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The dialog's state is the provider held in fOutputProvider plus the controls built in the
 * constructor. The selections in the format and option list panels decide which format and option
 * the edit fields show and which ones receive written-back values.
 */
public class OutputProviderDialog extends AbstractDialog  {
	/**
	 * Combined with the provider's getCanBeEditted in doUpdateUI and the sub-dialog openers; both
	 * must be true before any field becomes editable or any sub-dialog opens in editable mode.
	 */
	private final boolean isEditable;
	/**
	 * Not final because EditLaboratory swaps in an edited clone, so the object given to the
	 * constructor may not be the one getResult later returns.
	 */
	private OutputProvider fOutputProvider;
	private final OutputFormatPreviewPanel fOutputFormatPreviewPanel;

	private final ListPanel fFormatListPanel;
	private final ListPanel fOptionListPanel;
	private final ListPanel fOptionValuesListPanel;

	private final JTextField fOptionNameTextField;
	private final JCheckBox fOptionAppliedPerImageJCheckBox;
	private final JCheckBox fCostPerCopyJCheckBox;

	private final JTextField fFormatNameTextField;
	private final JTextField fFormatCostTextField;
	private final JTextField fFormatCodeTextField;
	private final JTextField fFormatWidthTextField;
	private final JTextField fFormatHeightTextField;
	/**
	 * Holds every format of the provider and is cleared and refilled on each doUpdateUI, so its
	 * items never outlive one refresh.
	 */
	private final JComboBox fDefaultOutputFormat;

	/**
	 * Despite its name this is a text field. verifyDataState reads its text to decide whether the
	 * data is valid.
	 */
	private final JTextField fLaboratoryNameLabel;
	private final JTextField fLaboratoryDPI;
	private final JButton EditLabButton;

	/**
	 * @return the laboratory as edited
	 */
	public final OutputProvider getResult() {
		// Returns the current reference, which is the accepted clone if the Settings sub-dialog
		// was confirmed on an editable provider.
		return fOutputProvider;
	}

	/**
	 * The cast holds because doUpdateUI fills this list only from getOutputFormatsAll.
	 */
	private final OutputFormat getOutputFormat() {
		if (fFormatListPanel == null)
			return null;
		return (OutputFormat) fFormatListPanel.getSelectedValue();
	}

	/**
	 * Same pattern as getOutputFormat; the option list is filled only from GetOutputOptionsAll.
	 */
	private final OutputOption getOutputOption() {
		if (fOptionListPanel == null)
			return null;
		return (OutputOption) fOptionListPanel.getSelectedValue();
	}

	private final String OutputOptionValue() {
		if (fOptionValuesListPanel == null)
			return null;
		return (String) fOptionValuesListPanel.getSelectedValue();
	}

	/**
	 * JComboBox.setSelectedItem matches by equals, and on a non-editable combo it leaves the
	 * selection unchanged when the value is not among the items.
	 */
	private void setDefaultOutputFormat(OutputFormat value) {
		fDefaultOutputFormat.setSelectedItem(value);
	}

	/**
	 * Yields null when the combo is empty, for example when the provider has no formats.
	 */
	private OutputFormat getDefaultOutputFormat() {
		return (OutputFormat) fDefaultOutputFormat.getSelectedItem();
	}

	/**
	 * Constructs a Laboratory Dialog
	 * @param dialog the parent dialog
	 * @param fOutputProvider the laboratory to edit
	 * @param isEditable whether the laboratory may be edited
	 */
	public OutputProviderDialog(Dialog dialog, OutputProvider fOutputProvider, boolean isEditable) {
		// Wraps the parent dialog in a new MyJDialog and passes the parent again as the Component
		// the base class receives.
		this(new SwingFactory.MyJDialog(dialog), dialog, fOutputProvider, isEditable);
	}

	/**
	 * Constructs a Laboratory Dialog
	 * @param frame the parent frame
	 * @param fOutputProvider the laboratory to edit
	 * @param isEditable whether the laboratory may be edited
	 */
	public OutputProviderDialog(Frame frame, OutputProvider fOutputProvider, boolean isEditable) {
		this(new SwingFactory.MyJDialog(frame), frame, fOutputProvider, isEditable);
	}

	/**
	 * Lays out the window from the outside in: an etched, padded center panel, then the inherited
	 * button panel at the south, then middle_panel on the east. The three sections are added to
	 * middle_panel in the order name/DPI, formats, options, and that order is their on-screen
	 * order.
	 */
	protected OutputProviderDialog(SwingFactory.MyJDialog child_dialog, Component parent,
								   OutputProvider fOutputProvider, boolean isEditable) {
		super(child_dialog, parent, "Laboratory");

		this.isEditable = isEditable;
		this.fOutputProvider = fOutputProvider;
		// Base width for the list scroll panes. The formats list gets 20 more pixels (220 against
		// 200 for the option and value lists).
		final int list_scroll_width = 200;

		final Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());

		contentPane.add("Center", contentPanel);

		JPanel super_panel = new JPanel();
		super_panel.setLayout(new BorderLayout());
		contentPanel.add("Center", super_panel);

		JPanel center_panel = new JPanel();
		center_panel.setLayout(new BorderLayout());
		center_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		JComponent wrapper = SwingFactory.wrapWithBorder(center_panel, BorderFactory.createEtchedBorder());
		wrapper = SwingFactory.wrapWithBorder(wrapper, new EmptyBorder(10, 10, 10, 10));
		super_panel.add("Center", wrapper);

		JPanel default_button_panel = new JPanel();
		default_button_panel.setLayout(new BorderLayout());

	    contentPanel.add("South", default_button_panel);
		default_button_panel.add("Center", generateButtonPanel());


	    final JPanel middle_panel = new JPanel();
	    middle_panel.setBorder(new EmptyBorder(0, 10, 0, 10));
	    middle_panel.setLayout(new GridLayout2(0, 1, 10, 10));
		JComponent middle_wrapper = SwingFactory.wrapWithBorder(middle_panel, new EmptyBorder(10, 10, 10, 10));

		center_panel.add("East", middle_wrapper);

	    // Laboratory Name & DPI
	    {
	    	final JPanel garbage_panel_2c = new JPanel();
	    	garbage_panel_2c.setLayout(new FlowLayout());
	    	middle_panel.add(garbage_panel_2c);
		    final JPanel garbage_panel_2 = new JPanel();
		    garbage_panel_2.setLayout(new GridLayout2(0, 2, 4, 4));
		    garbage_panel_2c.add(garbage_panel_2);

	    	final int field_width = 12;
		    fLaboratoryNameLabel = SwingFactory.newJTextField("", field_width);
		    garbage_panel_2.add(SwingFactory.newJLabel("Laboratory Name", JLabel.RIGHT));
		    garbage_panel_2.add(fLaboratoryNameLabel);

		    fLaboratoryDPI = SwingFactory.newIntegerJTextField("", 8);
		    // Both fields start read-only; doUpdateUI, run at the end of this constructor, resets
		    // their editability from can_edit_lab.
		    fLaboratoryNameLabel.setEditable(false);
		    fLaboratoryDPI.setEditable(false);
		    // The button is never disabled. When editing is not allowed, EditLaboratory opens the
		    // settings sub-dialog in read-only mode instead.
		    EditLabButton = SwingFactory.newJButton("Settings...", new Dimension(90, 23), new ActionListener(){
	    		public void actionPerformed(ActionEvent e) {
	    			EditLaboratory();
	    		}
		    });
		    // A blank label fills the left cell so the button lines up under the fields, like a
		    // label/field pair in the two-column grid.
		    garbage_panel_2.add(SwingFactory.newJLabel(" ", JLabel.RIGHT));
		    garbage_panel_2.add(EditLabButton);
	    }

	    // output Formats

	    {
			JPanel formats_panel = new JPanel();
		    formats_panel.setLayout(new BorderLayout(10, 10));
			JComponent formats_wrapper = formats_panel;
			formats_wrapper = SwingFactory.wrapWithBorder(formats_wrapper, new EmptyBorder(10, 10, 10, 10));
			formats_wrapper = SwingFactory.wrapWithBorder(formats_wrapper, BorderFactory.createEtchedBorder());
			middle_panel.add(formats_wrapper);

			/* west */ {
		    	JPanel format_west_panel = new JPanel();
		    	format_west_panel.setLayout(new BorderLayout());
		    	formats_panel.add("West", format_west_panel);

		    	/* north */ {
		    		JPanel format_nw_panel = new JPanel();
		    		format_nw_panel.setLayout(new GridLayout2(0, 2, 5, 5));
		    		format_west_panel.add("North", SwingFactory.wrapInFlowLayout(format_nw_panel));
		    		// Starts with no items; doUpdateUI supplies them.
		    		fDefaultOutputFormat = SwingFactory.newJComboBox(new Vector());
		    		format_nw_panel.add(SwingFactory.newJLabel("Default Format", JLabel.RIGHT));
		    		format_nw_panel.add(SwingFactory.SizeConfinement(fDefaultOutputFormat, new Dimension(150, -1)));
		    	}

		    	// Created with an empty Vector; its contents come only from updateData in
		    	// doUpdateUI.
		    	fFormatListPanel = new ListPanel(dialog, new Vector<>(), null, "Print & Package Formats", "Format", true, true, true, true);
			    format_west_panel.add("Center", fFormatListPanel);
		    	fFormatListPanel.setScrollPaneSize(new Dimension(list_scroll_width + 20, 100));

			    JPanel format_edit_panel = new JPanel();
			    format_edit_panel.setLayout(new BorderLayout());
			    format_west_panel.add("South", format_edit_panel);

			    JPanel format_edit_panel2 = new JPanel();
			    format_edit_panel2.setLayout(new FlowLayout());
			    format_edit_panel.add("Center", format_edit_panel2);


			    JPanel format_controls_panel = new JPanel();
			    format_controls_panel.setLayout(new GridLayout2(0, 2, 4, 4));
			    format_edit_panel2.add(format_controls_panel);

			    format_controls_panel.add(SwingFactory.newJLabel("Format Name", JLabel.RIGHT));
			    fFormatNameTextField = SwingFactory.newJTextField("", 15);
			    format_controls_panel.add(fFormatNameTextField);

			    format_controls_panel.add(SwingFactory.newJLabel("Cost in cents", JLabel.RIGHT));
			    // Only cost uses an integer field. Width and height are plain text fields, so
			    // non-numeric text can reach UpdateSelectionFromUI, which turns it into 0.
			    fFormatCostTextField = SwingFactory.newIntegerJTextField("", 8);
			    format_controls_panel.add(fFormatCostTextField);

			    format_controls_panel.add(SwingFactory.newJLabel("Format Code", JLabel.RIGHT));
			    fFormatCodeTextField = SwingFactory.newJTextField("", 15);
			    format_controls_panel.add(fFormatCodeTextField);

			    format_controls_panel.add(SwingFactory.newJLabel("Format Width", JLabel.RIGHT));
			    fFormatWidthTextField = SwingFactory.newJTextField("", 15);
			    format_controls_panel.add(fFormatWidthTextField);

			    format_controls_panel.add(SwingFactory.newJLabel("Format Height", JLabel.RIGHT));
			    fFormatHeightTextField = SwingFactory.newJTextField("", 15);
			    format_controls_panel.add(fFormatHeightTextField);
		    }

			// Shows whichever format is selected in the formats list; doUpdateUI feeds it on every
			// refresh, including null when nothing is selected.
			fOutputFormatPreviewPanel = new OutputFormatPreviewPanel(new Dimension(150, 150));
			formats_panel.add("Center", fOutputFormatPreviewPanel);
	    }

	    // options

	    {
			JPanel options_panel = new JPanel();
			options_panel.setLayout(new BorderLayout(10, 10));
			JComponent options_wrapper = options_panel;
			options_wrapper = SwingFactory.wrapWithBorder(options_panel, new EmptyBorder(10, 10, 10, 10));
			options_wrapper = SwingFactory.wrapWithBorder(options_wrapper, BorderFactory.createEtchedBorder());
			// Unlike the formats section, the options section gets an extra flow-layout wrapper.
			options_wrapper = SwingFactory.wrapInFlowLayout(options_wrapper);
			middle_panel.add(options_wrapper);

		    fOptionListPanel = new ListPanel(dialog, new Vector<>(), null, "Printing Options", "Option", true, true, true, true);
		    options_panel.add("Center", fOptionListPanel);
	    	fOptionListPanel.setScrollPaneSize(new Dimension(list_scroll_width, 100));


		    // possible values

		    JPanel option_edit_panel = new JPanel();
		    option_edit_panel.setLayout(new BorderLayout(5, 5));
		    options_panel.add("East", option_edit_panel);
		    {
			    JPanel options_controls_panel = new JPanel();
			    options_controls_panel.setLayout(new GridLayout2(0, 2, 4, 4));
			    option_edit_panel.add("North", options_controls_panel);

			    options_controls_panel.add(SwingFactory.newJLabel("Option Name", JLabel.RIGHT));
			    fOptionNameTextField = SwingFactory.newJTextField("", 15);
			    options_controls_panel.add(fOptionNameTextField);

			    options_controls_panel.add(SwingFactory.newJLabel("Applied Per Image", JLabel.RIGHT));
			    fOptionAppliedPerImageJCheckBox = SwingFactory.newJCheckBox();
			    options_controls_panel.add(fOptionAppliedPerImageJCheckBox);

			    options_controls_panel.add(SwingFactory.newJLabel("Charged Per Copy", JLabel.RIGHT));
			    fCostPerCopyJCheckBox = SwingFactory.newJCheckBox();
			    options_controls_panel.add(fCostPerCopyJCheckBox);
		    }

		    // Refilled from the selected option's getValues2 each time the option selection or
		    // data changes.
		    fOptionValuesListPanel = new ListPanel(dialog, new Vector<>(), null, "Option Values", "Option Value", true, true, true, true);
		    option_edit_panel.add("Center", fOptionValuesListPanel);
		    fOptionValuesListPanel.setScrollPaneSize(new Dimension(list_scroll_width, 100));
	    }

		// Fills every control from the provider before pack() sizes the window and centerOnParent
		// positions it.
		UpdateUI();
		dialog.pack();
	    dialog.centerOnParent();
	}

	/**
	 * do update UI with supplied Laboratory data
	 * @param exclusion is a component to be excluded from UI updating
	 */
	protected final void doUpdateUI(Object exclusion) {
		OutputProvider lab = fOutputProvider;

		final boolean have_lab = (lab != null);
		// Any false among a present provider, the provider's own flag and the dialog's isEditable
		// makes the whole dialog read-only.
		final boolean can_edit_lab = have_lab && lab.getCanBeEditted() && isEditable;

		if (fLaboratoryNameLabel != null && fLaboratoryNameLabel != exclusion) {
			fLaboratoryNameLabel.setText((lab == null) ? "" : lab.getName());
			fLaboratoryNameLabel.setEditable(can_edit_lab);
		}

		if (fLaboratoryDPI != null && fLaboratoryDPI != exclusion) {
			fLaboratoryDPI.setText((lab == null) ? "" : String.valueOf(lab.getOutputDPI()));
			fLaboratoryDPI.setEditable(can_edit_lab);
		}

		// With no provider, empty lists are shown and the list panels are disabled through
		// have_lab.
		final List formats = (lab == null) ? new Vector() : lab.getOutputFormatsAll();

		if (fFormatListPanel != null) {
			fFormatListPanel.updateData(formats);
			fFormatListPanel.setEnabled(have_lab, true);
			fFormatListPanel.setLocked(!can_edit_lab);
		}

		final List options = (lab == null) ? new Vector() : lab.GetOutputOptionsAll();

		if (fOptionListPanel != null) {
			fOptionListPanel.updateData(options);
			fOptionListPanel.setEnabled(have_lab, true);
			fOptionListPanel.setLocked(!can_edit_lab);
		}

		// Read after the formats list was refilled, so it reflects the selection as it stands
		// after updateData.
		final OutputFormat format =  getOutputFormat();
		if (fOutputFormatPreviewPanel != null) {
			fOutputFormatPreviewPanel.setOutputFormat(format);
		}
		final boolean has_format = have_lab && (format != null);

		// Clearing and refilling the combo happens even when it is the excluded component. Adding
		// the first item to an empty default combo model selects it, and a non-null provider
		// default then moves the selection. For example, with formats [A, B] and default B, B ends
		// up selected; with no default, A stays selected.
		fDefaultOutputFormat.removeAllItems();
		for (int i = 0; i < formats.size(); i++) {
			fDefaultOutputFormat.addItem(formats.get(i));
		}
		final OutputFormat default_format = (lab == null) ? null : lab.getDefaultOutputFormat();
		if (default_format != null)
			setDefaultOutputFormat(default_format);
		// The default combo is editable only while a format is also selected in the list.
		fDefaultOutputFormat.setEnabled(can_edit_lab && has_format);

		if (fFormatNameTextField != null && fFormatNameTextField != exclusion) {
			fFormatNameTextField.setText(has_format ? format.getName() : "");
			fFormatNameTextField.setEditable(can_edit_lab && has_format);
		}

		if (fFormatCostTextField != null && fFormatCostTextField != exclusion) {
			fFormatCostTextField.setText(has_format ? String.valueOf(format.getCostCents()) : "");
			fFormatCostTextField.setEditable(can_edit_lab && has_format);
		}

		if (fFormatCodeTextField != null && fFormatCodeTextField != exclusion) {
			fFormatCodeTextField.setText(has_format ? format.getDataFormatCode() : "");
			fFormatCodeTextField.setEditable(can_edit_lab && has_format);
		}

		// Size fields show 0 and 0 when no format is selected or the format has no size, unlike
		// the name, cost and code fields, which show empty text.
		Dimension d = has_format ? format.getOutputSizeIn72nds() : new Dimension(0, 0);
		if (d == null) d = new Dimension(0, 0);

		if (fFormatWidthTextField != null && fFormatWidthTextField != exclusion) {
			fFormatWidthTextField.setText(String.valueOf(d.width));
			fFormatWidthTextField.setEditable(can_edit_lab && has_format);
		}

		if (fFormatHeightTextField != null && fFormatHeightTextField != exclusion) {
			fFormatHeightTextField.setText(String.valueOf(d.height));
			fFormatHeightTextField.setEditable(can_edit_lab && has_format);
		}

		final OutputOption option = getOutputOption();
		if (fOptionNameTextField != null && fOptionNameTextField != exclusion) {
			fOptionNameTextField.setText((option != null) ? option.getName() : "");
			fOptionNameTextField.setEditable(can_edit_lab && option != null);
		}

		if (fOptionAppliedPerImageJCheckBox != null && fOptionAppliedPerImageJCheckBox != exclusion) {
			// With no option selected, both checkboxes show checked but are disabled.
			fOptionAppliedPerImageJCheckBox.setSelected((option != null) ? option.getAppliedPerImage() : true);
			fOptionAppliedPerImageJCheckBox.setEnabled(can_edit_lab && option != null);
		}

		if (fCostPerCopyJCheckBox != null && fCostPerCopyJCheckBox != exclusion) {
			fCostPerCopyJCheckBox.setSelected((option != null) ? option.getCostPerCopy() : true);
			fCostPerCopyJCheckBox.setEnabled(can_edit_lab && option != null);
		}

		// The value list is enabled only when an option is selected and editing is allowed; with
		// no option it shows an empty list.
		if (fOptionValuesListPanel != null) {
			List option_values2 = new Vector();
			if (option != null)
				option_values2 = option.getValues2();

			fOptionValuesListPanel.updateData(option_values2);
			fOptionValuesListPanel.setEnabled(can_edit_lab && option != null);
			fOptionValuesListPanel.setLocked(!can_edit_lab);
		}
	}

	/**
	 * updates back referenced Laboratory according to UI controls
	 */
	protected final void UpdateSelectionFromUI() {
		OutputProvider lab = fOutputProvider;

		lab.setName(fLaboratoryNameLabel.getText());
		try {
			final String s = fLaboratoryDPI.getText();
			final int i = Integer.parseInt(s);
			lab.setOutputDPI(i);
		}
		catch (Exception ignored) {
		}

		// Option fields go into whichever option is selected now, the same selection doUpdateUI
		// used to fill them.
		final OutputOption option = getOutputOption();
		if (option != null) {
			option.setName(fOptionNameTextField.getText());
			option.setAppliedPerImage(fOptionAppliedPerImageJCheckBox.isSelected());
			option.setCostPerCopy(fCostPerCopyJCheckBox.isSelected());
		}

		// An empty combo gives null, which leaves the provider's default format unchanged.
		OutputFormat default_format = getDefaultOutputFormat();
		if (default_format != null)
			lab.SetDefaultOutputFormat(default_format);

		final OutputFormat format =  getOutputFormat();
		if (format != null) {
			format.setName(fFormatNameTextField.getText());
			format.setDataFormatCode(fFormatCodeTextField.getText());

			int cost = 0;
			try {
				cost = Integer.parseInt(fFormatCostTextField.getText());
			}
			catch (Exception ignored) {
			}
			format.setCostCents(cost);

			int width = 0;
			try {
				width = Integer.parseInt(fFormatWidthTextField.getText());
			}
			catch (Exception ignored) {
			}

			int height = 0;
			try {
				height = Integer.parseInt(fFormatHeightTextField.getText());
			}
			catch (Exception ignored) {
			}

			format.setOutputSizeIn72nds(new Dimension(width, height));
		}

	}


	/**
	 * adds the listeners of this dialog's controls
	 */
	protected final void addUIListeners() {
		if (fFormatListPanel != null)
		fFormatListPanel.setListPanelListener(formats_listener);
		if (fOptionListPanel != null)
		fOptionListPanel.setListPanelListener(options_listener);
		if (fOptionValuesListPanel != null)
		fOptionValuesListPanel.setListPanelListener(options_values_listener);

		fOptionAppliedPerImageJCheckBox.addActionListener(genericActionListener);
		fCostPerCopyJCheckBox.addActionListener(genericActionListener);

		fOptionNameTextField.addCaretListener(genericCaretListener);

		fFormatNameTextField.addCaretListener(genericCaretListener);
		fFormatCostTextField.addCaretListener(genericCaretListener);
		fFormatCodeTextField.addCaretListener(genericCaretListener);
		fFormatWidthTextField.addCaretListener(genericCaretListener);
		fFormatHeightTextField.addCaretListener(genericCaretListener);

		fDefaultOutputFormat.addActionListener(genericActionListener);

		fLaboratoryNameLabel.addCaretListener(genericCaretListener);
		fLaboratoryDPI.addCaretListener(genericCaretListener);
	}

	/**
	 * removes the listeners of this dialog's controls
	 */
	protected final void removeUIListeners() {
		if (fFormatListPanel != null)
		fFormatListPanel.setListPanelListener(null);
		if (fOptionListPanel != null)
		fOptionListPanel.setListPanelListener(null);
		if (fOptionValuesListPanel != null)
		fOptionValuesListPanel.setListPanelListener(null);

		fOptionAppliedPerImageJCheckBox.removeActionListener(genericActionListener);
		fCostPerCopyJCheckBox.removeActionListener(genericActionListener);

		fOptionNameTextField.removeCaretListener(genericCaretListener);

		fFormatNameTextField.removeCaretListener(genericCaretListener);
		fFormatCostTextField.removeCaretListener(genericCaretListener);
		fFormatCodeTextField.removeCaretListener(genericCaretListener);
		fFormatWidthTextField.removeCaretListener(genericCaretListener);
		fFormatHeightTextField.removeCaretListener(genericCaretListener);

		fDefaultOutputFormat.removeActionListener(genericActionListener);

		fLaboratoryNameLabel.removeCaretListener(genericCaretListener);
		fLaboratoryDPI.removeCaretListener(genericCaretListener);
	}

	/**
	 * Edits a clone so that a cancelled sub-dialog leaves the provider untouched. On status 1 with
	 * an editable provider, the clone becomes fOutputProvider and is what getResult returns. The
	 * sub-dialog is read-only when either the clone's flag or isEditable is false.
	 */
	private void EditLaboratory() {
		OutputProvider copy = (OutputProvider) fOutputProvider.clone();
		OutputProviderSettingsDialog sub_dialog = new OutputProviderSettingsDialog(dialog, copy, copy.getCanBeEditted() && isEditable);
		sub_dialog.show();
		if (sub_dialog.getStatus() == 1) {
			if (fOutputProvider.getCanBeEditted()) {
				fOutputProvider = copy;
				UpdateUI();
			}
		}
	}

	/**
	 * @return error message or null if the data is in a valid state to create a Laboratory from, or a string describing the error
	 */
	protected final String verifyDataState() {
		if (fLaboratoryNameLabel.getText().length() < 1)
			return "A laboratory must have a name.";

		return null;
	}

	/**
	 * A selection change triggers UpdateUI so the edit fields, preview and default combo follow
	 * the newly selected format.
	 */
	private final ListPanel.ListPanelListener formats_listener = new ListPanel.ListPanelListener() {
		public void ListPanelSelectionChanged(Object o) {UpdateUI();}
		public void ListPanelRequestDelete(Object o) {if (o instanceof OutputFormat) doDelete((OutputFormat) o);}
		public void ListPanelRequestEdit(Object o)  {if (o instanceof OutputFormat) EditFormat((OutputFormat) o);};
		public void ListPanelDataChanged() {}
		public Object ListPanelRequestNew() {return doCreateFormat();}
	};

	/**
	 * Creates a blank-named format bound to the provider and adds it directly to the provider on
	 * confirmation. It returns null in every case, so the list is refreshed through UpdateUI
	 * rather than through the returned value.
	 */
	private OutputFormat doCreateFormat() {
		OutputFormat format = new OutputFormat("", fOutputProvider);
		LabratoryFormatDialog sub_dialog = new LabratoryFormatDialog(dialog, format, fOutputProvider.getCanBeEditted() && isEditable);
		sub_dialog.show();
		if (sub_dialog.getStatus() == 1) {
			if (fOutputProvider.getCanBeEditted()) {
				fOutputProvider.AddOutputFormat(format);
				UpdateUI();
			}
		}
		return null;
	}

	/**
	 * Edits a clone and, if confirmed on an editable provider, replaces the original by removing
	 * it and adding the clone, then refreshes.
	 */
	private void EditFormat(OutputFormat fOutputFormat) {
		fOutputProvider.getOutputFormatsAll();
		OutputFormat copy = (OutputFormat) fOutputFormat.clone();
		LabratoryFormatDialog sub_dialog = new LabratoryFormatDialog(dialog, copy, fOutputProvider.getCanBeEditted() && isEditable);
		sub_dialog.show();
		if (sub_dialog.getStatus() == 1) {
			if (fOutputProvider.getCanBeEditted()) {
				fOutputProvider.RemoveOutputFormat(fOutputFormat);
				fOutputProvider.AddOutputFormat(copy);
				UpdateUI();
			}
		}
	}

	/**
	 * Removes the format from the provider, then UpdateUI refreshes the list, combo, preview and
	 * fields.
	 */
	private void doDelete(OutputFormat o) {
		OutputProvider lab = fOutputProvider;
		lab.RemoveOutputFormat(o);
		UpdateUI();
	}

	/**
	 * Same wiring as formats_listener, but for printing options.
	 */
	private final ListPanel.ListPanelListener options_listener = new ListPanel.ListPanelListener() {
		public void ListPanelSelectionChanged(Object o) {UpdateUI();}
		public void ListPanelRequestDelete(Object o) {if (o instanceof OutputOption) doDelete((OutputOption) o);}
		public void ListPanelRequestEdit(Object o)  {if (o instanceof OutputOption) EditOutputOption((OutputOption) o);};
		public void ListPanelDataChanged() {}
		public Object ListPanelRequestNew() {return doCreateOption();}
	};

	/**
	 * Creates a blank-named option, adds it to the provider when the sub-dialog status is 1, and
	 * returns null like doCreateFormat.
	 */
	private OutputOption doCreateOption() {
		OutputOption option = new OutputOption("");
		LabratoryOptionDialog sub_dialog = new LabratoryOptionDialog(dialog, option, fOutputProvider.getCanBeEditted() && isEditable);
		sub_dialog.show();
		if (sub_dialog.getStatus() == 1) {
			fOutputProvider.AddOutputOption(option);
			UpdateUI();
		}
		return null;
	}

	/**
	 * Same clone, remove and add pattern as EditFormat, applied to an option.
	 */
	private void EditOutputOption(OutputOption fOutputOption) {
		OutputOption copy = (OutputOption) fOutputOption.clone();
		LabratoryOptionDialog sub_dialog = new LabratoryOptionDialog(dialog, copy, fOutputProvider.getCanBeEditted() && isEditable);
		sub_dialog.show();
		if (sub_dialog.getStatus() == 1) {
			if (fOutputProvider.getCanBeEditted()) {
				fOutputProvider.RemoveOutputOption(fOutputOption);
				fOutputProvider.AddOutputOption(copy);
				UpdateUI();
			}
		}
	}

	/**
	 * Removes the option and refreshes, which also empties the value list if nothing stays
	 * selected.
	 */
	private void doDelete(OutputOption o) {
		OutputProvider lab = fOutputProvider;
		lab.RemoveOutputOption(o);
		UpdateUI();
	}

	/**
	 * Selection changes are ignored because no other control depends on which value is selected.
	 */
	private final ListPanel.ListPanelListener options_values_listener = new ListPanel.ListPanelListener() {
		public void ListPanelSelectionChanged(Object o) {}
		public void ListPanelRequestDelete(Object o) {if (o instanceof OutputOption.Value) doDeleteOutputOption((OutputOption.Value) o);}
		public void ListPanelRequestEdit(Object o)  {if (o instanceof OutputOption.Value) doEditOutputOption((OutputOption.Value) o);};
		public void ListPanelDataChanged() {}
		public Object ListPanelRequestNew() {return (OutputProviderDialog.this.doCreateOptionValue());}
	};

	/**
	 * Returns null when no option is selected, the prompt is cancelled (null) or the input is
	 * empty. Otherwise it adds a Value bound to the option and returns its name; typing Glossy
	 * adds Value("Glossy", option) and returns "Glossy".
	 */
	private String doCreateOptionValue() {
		OutputOption option = getOutputOption();
		if (option == null) return null;

		String s = JOptionPane.showInputDialog(dialog, "New Value Name", "Create New Output Option Value", JOptionPane.PLAIN_MESSAGE);
		if (s != null && s.length() > 0) {
			option.addValue2(new OutputOption.Value(s, option));
			return s;
		}
		return null;
	}

	/**
	 * Renames the value in place with no clone and no confirmation step. The prompt starts empty,
	 * and only the value list is refreshed afterwards.
	 */
	private void doEditOutputOption(OutputOption.Value s) {
		OutputOption option = getOutputOption();
		if (option == null) return;

		String s2 = JOptionPane.showInputDialog(dialog, "New Value Name", "Change Output Option Value", JOptionPane.PLAIN_MESSAGE);
		if (s2 != null && s2.length() > 0) {
			s.setName(s2);
			fOptionValuesListPanel.updateData(option.getValues2());
		}
	}

	/**
	 * Removes the value from the selected option and refreshes only the value list; does nothing
	 * when no option is selected.
	 */
	private void doDeleteOutputOption(OutputOption.Value o) {
		OutputOption option = getOutputOption();
		if (option == null) return;

		option.removeValue(o);
		fOptionValuesListPanel.updateData(option.getValues2());
	}

}
