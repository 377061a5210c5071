/*
 * Edits one OutputOption in a dialog: the option's name, how it is applied and priced, its default
 * value, and its list of values, each with a name, a cost mode, a cost in cents and a cost
 * description. doUpdateUI copies the option into the widgets and skips whichever widget is passed
 * as the exclusion. UpdateSelectionFromUI copies the widgets back into the option and into the
 * value currently selected in the list. Adding, renaming and deleting values go from the list
 * panel's listener straight to the OutputOption, and each is followed by UpdateUI so the list, the
 * default-value choices and the value fields are rebuilt. When the dialog is not editable, the
 * controls are disabled and the list is locked.
 */
package bridevik.utils.dialogs.output;

import bridevik.output.Commodity;
import bridevik.output.OutputOption;
import bridevik.utils.GridLayout2;
import bridevik.utils.dialogs.ListPanel;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class LabratoryOptionDialog extends AbstractDialog
{
	/**
	 * The option being edited; every setter in UpdateSelectionFromUI and every add, rename and
	 * delete is applied to this object directly.
	 */
	private	final	OutputOption		fOutputOption;
	/**
	 * Fixed at construction; doUpdateUI reapplies it to the enabled or editable state of each
	 * control on every refresh.
	 */
	private final boolean isEditable;
	 
	private final ListPanel fOptionValuesListPanel;
	private final JTextField fOptionNameTextField;
	
	/**
	 * The application and pricing choices are exchanged with the option as plain strings taken
	 * from OutputOption.kApplicationOptions and kPricingOptions.
	 */
	private final JComboBox fAppliedPerImage;
	private final JComboBox fCostPerCopy;
	/**
	 * Holds the option's own Value objects, refilled on each refresh, so its selection can be
	 * handed back to setDefaultValue as it is.
	 */
	private final JComboBox fDefaultValue;

	private final JTextField fValueExtraCostDescription;
	private final JTextField fValueName;
	private final JTextField fValueCostCents;
	/**
	 * UpdateSelectionFromUI treats exactly "Fixed Cost" as no extra cost and any other selected
	 * mode as an extra cost.
	 */
	private final JComboBox	fCostMode;

	/**
	 * Returns the Value selected in the list panel, or null while the list panel field is still
	 * unassigned.
	 */
	private final OutputOption.Value getOutputOptionValue()
	{
		if ( fOptionValuesListPanel == null ) return(null);
		return((OutputOption.Value)fOptionValuesListPanel.getSelectedValue());
	}

	/**
	 * These helpers cast combo items back to the types the combos were filled with: strings for
	 * application, pricing and cost mode, and Value objects for the default value.
	 */
	private void setAppliedPerImage(String value)
	{
		this.fAppliedPerImage.setSelectedItem(value);
	}
	private String getAppliedPerImage()
	{
		return((String)fAppliedPerImage.getSelectedItem());
	}
	private void setCostPerCopy(String value)
	{
		this.fCostPerCopy.setSelectedItem(value);
	}
	private String getCostPerCopy()
	{
		return((String)fCostPerCopy.getSelectedItem());
	}

	private void setDefaultValue(OutputOption.Value value)
	{
		this.fDefaultValue.setSelectedItem(value);
	}
	private OutputOption.Value getDefaultValue()
	{
		return((OutputOption.Value)fDefaultValue.getSelectedItem());
	}

	private void setCostMode(String value)
	{
		this.fCostMode.setSelectedItem(value);
	}
	private String getCostMode()
	{
		return((String)fCostMode.getSelectedItem());
	}

	/**
	 * Each public constructor wraps its parent in a new MyJDialog and passes both to the protected
	 * constructor, which builds the layout.
	 */
	public LabratoryOptionDialog(Dialog dialog, OutputOption output_option, boolean is_editable)
	{
		this(new SwingFactory.MyJDialog(dialog), dialog, output_option, is_editable);
	}

	public LabratoryOptionDialog(Frame frame, OutputOption output_option, boolean is_editable)
	{
		this(new SwingFactory.MyJDialog(frame), frame, output_option, is_editable);
	}

	/**
	 * Lays out a grid of option-level fields at the top, the value list below it with an edit
	 * panel for the selected value on its east side, and the button row from generateButtonPanel
	 * at the bottom.
	 */
	protected LabratoryOptionDialog(SwingFactory.MyJDialog child_dialog, Component parent, OutputOption output_option, boolean is_editable)
	{
		super(child_dialog, parent, "Option Settings");
		
		this.fOutputOption = output_option;
		this.isEditable = is_editable;
		int			list_scroll_width = 200;
	
		int components_vspace = 10;
		int components_hspace = 10;

		int components_vspace2 = 5;
		int components_hspace2 = 5;
		
		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
 
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPane.add("Center", contentPanel);

		JPanel super_panel = new JPanel();
		super_panel.setLayout(new BorderLayout());
		contentPanel.add("Center", super_panel);

		JPanel center_panel = new JPanel();
		center_panel.setLayout(new BorderLayout());
		// Inner padding, an etched frame, then outer padding, which gives a framed area inset by
		// 10 on each side.
		center_panel.setBorder(new EmptyBorder(components_vspace, components_hspace, components_vspace, components_hspace));
		{	JComponent wrapper = SwingFactory.wrapWithBorder(center_panel, BorderFactory.createEtchedBorder());
			wrapper = SwingFactory.wrapWithBorder(wrapper, new EmptyBorder(components_vspace, components_hspace, components_vspace, components_hspace));
			super_panel.add("Center", wrapper);
		}
		
		JPanel default_button_panel = new JPanel();
		default_button_panel.setLayout(new BorderLayout());
		contentPanel.add("South", default_button_panel);
		
		default_button_panel.add("Center", generateButtonPanel());

		JPanel options_panel = new JPanel();
		options_panel.setLayout(new BorderLayout(components_vspace, components_hspace));
		center_panel.add("Center", options_panel);

		JPanel centering_panel = new JPanel();
		centering_panel.setLayout(new FlowLayout());
		options_panel.add("North", centering_panel);
	
		JPanel	options_controls_panel = new JPanel();
		options_controls_panel.setLayout(new GridLayout2(0, 2, 4, 4));
		centering_panel.add(options_controls_panel);

		options_controls_panel.add(SwingFactory.newJLabel("Option Name", SwingConstants.RIGHT));
		fOptionNameTextField = SwingFactory.newJTextField("", 15);
		options_controls_panel.add(fOptionNameTextField);

		{	fDefaultValue = SwingFactory.newJComboBox(new Vector());
			// The default-value combo starts empty, its width is confined to 150, and doUpdateUI
			// fills it from the option's values.
			options_controls_panel.add(SwingFactory.newJLabel("Default Value", SwingConstants.RIGHT));
			options_controls_panel.add(SwingFactory.SizeConfinement(fDefaultValue, new Dimension(150, -1)));
		}
		
		fAppliedPerImage = SwingFactory.newJComboBox(OutputOption.kApplicationOptions);
		options_controls_panel.add(SwingFactory.newJLabel("Application", SwingConstants.RIGHT));
		options_controls_panel.add(fAppliedPerImage);

		fCostPerCopy = SwingFactory.newJComboBox(OutputOption.kPricingOptions);
		options_controls_panel.add(SwingFactory.newJLabel("Pricing", SwingConstants.RIGHT));
		options_controls_panel.add(fCostPerCopy);
	
		JPanel option_south_panel = new JPanel();
		option_south_panel.setLayout(new BorderLayout(components_vspace, components_hspace));
		options_panel.add("Center", SwingFactory.wrapWithTripleBorder(option_south_panel));

		fOptionValuesListPanel = new ListPanel(dialog, new Vector(), null, "Option Values", "Option Value", true, false, false, true);
		option_south_panel.add("Center", fOptionValuesListPanel);

		fOptionValuesListPanel.setScrollPaneSize(new Dimension(200, 100));

		JPanel option_value_edit_panel = new JPanel();
		option_value_edit_panel.setLayout(new BorderLayout(components_vspace2, components_hspace2));
		option_south_panel.add("East", SwingFactory.wrapInFlowLayout(option_value_edit_panel));

		JPanel valueControlsPanel  = new JPanel();
		valueControlsPanel.setLayout(new GridLayout2(0, 2, 4, 4));
		option_value_edit_panel.add("North", valueControlsPanel);

		valueControlsPanel.add(SwingFactory.newJLabel("Name", SwingConstants.RIGHT));
		fValueName = SwingFactory.newJTextField("", 15);
		valueControlsPanel.add(fValueName);

		fCostMode = SwingFactory.newJComboBox(Commodity.kCostOptions);
		valueControlsPanel.add(SwingFactory.newJLabel("Pricing", SwingConstants.RIGHT));
		valueControlsPanel.add(fCostMode);
		
		valueControlsPanel.add(SwingFactory.newJLabel("Cost in cents", SwingConstants.RIGHT));
		// UpdateSelectionFromUI still parses this field and falls back to 0 for any text that is
		// not an int.
		fValueCostCents = SwingFactory.newIntegerJTextField("", 8);
		valueControlsPanel.add(fValueCostCents);

		valueControlsPanel.add(SwingFactory.newJLabel("Cost Description", SwingConstants.RIGHT));
		fValueExtraCostDescription = SwingFactory.newJTextField("", 15);
		valueControlsPanel.add(fValueExtraCostDescription);

		// The controls are filled from the option before pack, so the packed size is computed with
		// their actual contents.
		UpdateUI();

		dialog.pack();
		
		dialog.centerOnParent();
	}

	/**
	 * Refreshes the controls from fOutputOption. exclusion names a widget whose text must not be
	 * rewritten, so a refresh does not overwrite text the user is entering there.
	 */
	protected final void doUpdateUI(Object exclusion)
	{
		if ( fOptionNameTextField != null )
		    if ( fOptionNameTextField != exclusion )
			{    fOptionNameTextField.setText(fOutputOption.getName());
			     fOptionNameTextField.setEditable(this.isEditable);
			}
		
		this.setAppliedPerImage(fOutputOption.getAppliedPerImageString());
		this.fAppliedPerImage.setEnabled(this.isEditable);
		this.setCostPerCopy(fOutputOption.getCostPerCopyString());
		this.fCostPerCopy.setEnabled(this.isEditable);

		if ( fOptionValuesListPanel != null )
		{	List option_values = fOutputOption.getValues2();
			fOptionValuesListPanel.updateData(option_values);
			fOptionValuesListPanel.setEnabled(this.isEditable);
			fOptionValuesListPanel.setLocked(!this.isEditable);
		}
		
		List				list = fOutputOption.getValues2();
		OutputOption.Value	default_value = fOutputOption.getDefaultValue();

		// Populate default value combobox with the list of values
		fDefaultValue.removeAllItems();
		for ( int i = 0; i < list.size(); i++ ) fDefaultValue.addItem(list.get(i));
		// The default is selected only after the refill, so it is matched against the newly added
		// items. With zero values the combo is empty and disabled even in an editable dialog.
		this.setDefaultValue(default_value);
		this.fDefaultValue.setEnabled(this.isEditable && list.size() > 0);

		OutputOption.Value	value = this.getOutputOptionValue();

		// The four value fields are enabled only when the dialog is editable and a value is
		// selected; the branch below then disables either the cost field or the description.
		this.fValueExtraCostDescription.setEnabled(this.isEditable && value != null);
		this.fValueName.setEnabled(this.isEditable && value != null);
		this.fValueCostCents.setEnabled(this.isEditable && value != null);
		this.fCostMode.setEnabled(this.isEditable && value != null);

		if ( value != null )
		{	if ( this.fValueExtraCostDescription != exclusion) this.fValueExtraCostDescription.setText(value.getExtraCostDescription());
			if ( this.fValueName != exclusion) this.fValueName.setText(value.getName());

			if ( this.fValueCostCents != exclusion ) this.fValueCostCents.setText(String.valueOf(value.getCostCents()));
			// Only one of cost and description stays active. A value whose getHasExtraCost is true
			// shows "Variable Cost" with the cents field disabled, and any other value shows
			// "Fixed Cost" with the description disabled.
			if ( value.getHasExtraCost() )
			{	this.setCostMode("Variable Cost");
				this.fValueCostCents.setEnabled(false);
			} else
			{	this.setCostMode("Fixed Cost");
				this.fValueExtraCostDescription.setEnabled(false);
			}
		} else
		{	this.setCostMode("Fixed Cost");
			this.fValueExtraCostDescription.setText("");
			this.fValueName.setText("");
			this.fValueCostCents.setText("");
		}
	}

	/**
	 * Writes the option-level fields first, then the value fields into the value selected at the
	 * time of the call; with no selection only the option-level fields change.
	 */
	protected final void UpdateSelectionFromUI()
	{
		fOutputOption.setName(fOptionNameTextField.getText());
		fOutputOption.setAppliedPerImageString(this.getAppliedPerImage());
		fOutputOption.setCostPerCopyString(this.getCostPerCopy());
		fOutputOption.setDefaultValue(this.getDefaultValue());
		
		OutputOption.Value	value = this.getOutputOptionValue();

		if ( value != null )
		{	value.setName(this.fValueName.getText());
			boolean fixedCost = this.getCostMode().equals("Fixed Cost");
			value.setHasExtraCost(!fixedCost);
			value.setExtraCostDescription(this.fValueExtraCostDescription.getText());
			// The cost is stored in both modes. Text that fails to parse, such as "", "12.5" or a
			// number beyond int range, becomes 0, while "150" becomes 150.
			int cost = 0;
			try { cost = Integer.parseInt(fValueCostCents.getText()); } catch (Exception e) {}
			value.setCostCents(cost);
		}
	}

	/**
	 * removeUIListeners detaches exactly this set, so any control added here must also be added
	 * there.
	 */
	protected final void addUIListeners()
	{
		if ( fOptionValuesListPanel != null ) fOptionValuesListPanel.setListPanelListener(options_values_listener);
		fOptionNameTextField.addCaretListener(this.genericCaretListener);
		fDefaultValue.addActionListener(this.genericActionListener);
		this.fAppliedPerImage.addActionListener(this.genericActionListener);
		this.fCostPerCopy.addActionListener(this.genericActionListener);
		fValueExtraCostDescription.addCaretListener(this.genericCaretListener);
		fValueName.addCaretListener(this.genericCaretListener);
		fValueCostCents.addCaretListener(this.genericCaretListener);
		this.fCostMode.addActionListener(this.genericActionListener);
	}
	
	protected final void removeUIListeners()
	{
		if ( fOptionValuesListPanel != null ) fOptionValuesListPanel.setListPanelListener(null);
		fDefaultValue.removeActionListener(genericActionListener);
		fOptionNameTextField.removeCaretListener(genericCaretListener);
		this.fAppliedPerImage.removeActionListener(genericActionListener);
		this.fCostPerCopy.removeActionListener(genericActionListener);
		fValueExtraCostDescription.removeCaretListener(this.genericCaretListener);
		fValueName.removeCaretListener(genericCaretListener);
		fValueCostCents.removeCaretListener(genericCaretListener);
		this.fCostMode.removeActionListener(genericActionListener);
	}
	
	/**
	 * Returns an error message when the option name is empty and null otherwise; values and costs
	 * are not checked.
	 */
	protected final String verifyDataState()
	{
		if ( fOptionNameTextField.getText().length() < 1 )
		{	return "Please enter a name.";
		}
		return(null);
	}

	/**
	 * Created during instance initialization, after the superclass constructor and before the
	 * constructor body runs; it forwards list events to this dialog.
	 */
	private final OptionValuesListChangeListener	options_values_listener = new OptionValuesListChangeListener();
	private class OptionValuesListChangeListener implements ListPanel.ListPanelListener
	{
		/**
		 * A new selection refreshes the value fields from the newly selected value.
		 */
		public void ListPanelSelectionChanged(Object item)
		{
			LabratoryOptionDialog.this.UpdateUI();
		}
	
		public void ListPanelRequestDelete(Object item)
		{
			if ( item instanceof OutputOption.Value ) doDeleteOutputOption((OutputOption.Value)item);
		}

		public void ListPanelRequestEdit(Object item)
		{
			if ( item instanceof OutputOption.Value ) doEditOutputOption((OutputOption.Value)item);
		}
		
		public void ListPanelDataChanged()
		{
		}

		// return an object
		public Object ListPanelRequestNew()
		{
			// doCreateOptionValue adds the value to the option itself and always returns null.
			return(doCreateOptionValue());
		}
	}

	/**
	 * Asks for a name and appends a new Value that belongs to fOutputOption; cancelled or empty
	 * input adds nothing. The new entry appears because UpdateUI reloads the list from the option,
	 * not through the return value.
	 */
	private String doCreateOptionValue()
	{
		String name = javax.swing.JOptionPane.showInputDialog(dialog, "New Value Name", "Create New Output Option Value", JOptionPane.PLAIN_MESSAGE);
		if ( name == null || name.length() <= 0 ) return(null);
		
		fOutputOption.addValue2(new OutputOption.Value(name, fOutputOption));
		UpdateUI();
		
		return(null);
	}

	/**
	 * Only renames the value; its cost settings are left alone, and cancelled or empty input
	 * leaves the name unchanged.
	 */
	private void doEditOutputOption(OutputOption.Value value)
	{
		String name = javax.swing.JOptionPane.showInputDialog(dialog, "New Value Name", "Change Output Option Value", JOptionPane.PLAIN_MESSAGE);
		if ( name == null || name.length() <= 0 ) return;
	
		value.setName(name);
        UpdateUI();
	}

	/**
	 * Removes the value from the option, then refreshes so the list and the default-value choices
	 * stop offering it.
	 */
	private void doDeleteOutputOption(OutputOption.Value value)
	{
		fOutputOption.removeValue(value);
		UpdateUI();
	}
}
