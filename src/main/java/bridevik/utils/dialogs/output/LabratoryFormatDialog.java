/*
 * Builds a Swing dialog that shows and edits one OutputFormat: name, category, cost, size,
 * black-and-white flag and overlay image name, plus a format code row only for
 * LaboratoryDescription providers, next to a preview panel. The constructor lays out nested
 * panels, creates the controls, then calls the inherited UpdateUI() so doUpdateUI copies the
 * format's values into them. UpdateSelectionFromUI reads the controls back into the same format
 * object, turning inches into 72nds and substituting defaults for unparsable numbers. The listener
 * methods attach and detach the inherited shared listeners, and verifyDataState rejects an empty
 * name.
 */
package bridevik.utils.dialogs.output;

import bridevik.output.LaboratoryDescription;
import bridevik.output.OutputFormat;
import bridevik.utils.GeometricTransforms;
import bridevik.utils.GridLayout2;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 *
 * Dialog for specifying the parameters for an OutputFormat.
 *
 */
public class LabratoryFormatDialog extends AbstractDialog {
    /**
     * Set once in the constructor; doUpdateUI applies it to every control on each refresh, as
     * editable for text fields and enabled for the combo box and check box.
     */
    private final boolean isEditable;
    /**
     * The caller's format, edited in place: UpdateSelectionFromUI calls its setters directly, so
     * changes land on the object that was passed in.
     */
    private final OutputFormat fOutputFormat;

    private final OutputFormatPreviewPanel fOutputFormatPreviewPanel;
    private final JTextField fFormatNameTextField;
    private final JTextField fOverlayURL;
    private final JTextField fFormatCostTextField;
    /**
     * Always created so the update and read-back code can use it, but added to the layout only for
     * LaboratoryDescription providers.
     */
    private final JTextField fFormatCodeTextField;
    private final JTextField fFormatWidthTextField;
    private final JTextField fFormatHeightTextField;
    private final JComboBox fCategory;

    private void setCategory(String value) {
        fCategory.setSelectedItem(value);
    }

    /**
     * The cast relies on the combo box items being the Strings from OutputFormat.kCategories.
     */
    private String getCategory() {
        return (String) fCategory.getSelectedItem();
    }

    private final JCheckBox fIsBlackAndWhite;

    private final boolean getIsBlackAndWhite() {
        return fIsBlackAndWhite.isSelected();
    }

    private final void setIsBlackAndWhite(boolean value) {
        fIsBlackAndWhite.setSelected(value);
    }

    /**
     * Wraps the owner in a MyJDialog and delegates; the owner is also passed on as the parent
     * component.
     */
    public LabratoryFormatDialog(Dialog dialog, OutputFormat format, boolean isEditable) {
        this(new SwingFactory.MyJDialog(dialog), dialog, format, isEditable);
    }

    public LabratoryFormatDialog(Frame frame, OutputFormat format, boolean isEditable) {
        this(new SwingFactory.MyJDialog(frame), frame, format, isEditable);
    }

    /**
     * Fields are assigned before UpdateUI() because doUpdateUI reads them, and UpdateUI() runs
     * before pack() so the packed size accounts for the filled-in text.
     */
    protected LabratoryFormatDialog(SwingFactory.MyJDialog child_dialog, Component parent, OutputFormat format,
                                    boolean isEditable) {
        super(child_dialog, parent, "Format Settings");

        fOutputFormat = format;
        this.isEditable = isEditable;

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
        // Three layers around the fields: 10-pixel inner padding, an etched line, then a 10-pixel
        // outer margin added by the second wrap.
        center_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        JComponent wrapper = SwingFactory.wrapWithBorder(center_panel, BorderFactory
            .createEtchedBorder());
        wrapper = SwingFactory.wrapWithBorder(wrapper, new EmptyBorder(10, 10, 10, 10));
        super_panel.add("Center", wrapper);

        JPanel default_button_panel = new JPanel();
        default_button_panel.setLayout(new BorderLayout());
        contentPanel.add("South", default_button_panel);
        // The button panel from generateButtonPanel sits along the bottom, below the bordered form
        // area.
        default_button_panel.add("Center", generateButtonPanel());

        JPanel middle_panel = new JPanel();
        middle_panel.setBorder(new EmptyBorder(0, 10, 0, 10));
        middle_panel.setLayout(new GridLayout2(0, 1, 10, 10));
        JComponent wrapper3 = SwingFactory.wrapWithBorder(middle_panel, new EmptyBorder(10, 10, 10,
            10));
        center_panel.add("East", wrapper3);

        JPanel formats_panel = new JPanel();
        formats_panel.setLayout(new BorderLayout(10, 10));
        middle_panel.add(formats_panel);

        JPanel format_edit_panel = new JPanel();
        format_edit_panel.setLayout(new BorderLayout());
        formats_panel.add("East", format_edit_panel);

        JPanel format_edit_panel2 = new JPanel();
        format_edit_panel2.setLayout(new FlowLayout());
        format_edit_panel.add("Center", format_edit_panel2);

        JPanel format_controls_panel = new JPanel();
        // Labels and controls are added as alternating pairs, so each label must be added directly
        // before its control to stay on the same row.
        format_controls_panel.setLayout(new GridLayout2(0, 2, 4, 4));
        format_edit_panel2.add(format_controls_panel);

        format_controls_panel.add(SwingFactory.newJLabel("Format Name", SwingConstants.RIGHT));
        fFormatNameTextField = SwingFactory.newJTextField("", 15);
        format_controls_panel.add(fFormatNameTextField);

        format_controls_panel.add(SwingFactory.newJLabel("Category", SwingConstants.RIGHT));
        fCategory = SwingFactory.newJComboBox(OutputFormat.kCategories);
        // Fixes the category box to 150 pixels wide.
        format_controls_panel.add(SwingFactory.SizeConfinement(fCategory, new Dimension(150, -1)));

        format_controls_panel.add(SwingFactory.newJLabel("Cost in cents", SwingConstants.RIGHT));
        fFormatCostTextField = SwingFactory.newIntegerJTextField("", 8);
        format_controls_panel.add(fFormatCostTextField);

        format_controls_panel.add(SwingFactory.newJLabel("Format Width (Inches)", 
                                                         SwingConstants.RIGHT));
        fFormatWidthTextField = SwingFactory.newDecimalJTextField("", 15);
        format_controls_panel.add(fFormatWidthTextField);

        format_controls_panel.add(SwingFactory.newJLabel("Format Height (Inches)", 
                                                         SwingConstants.RIGHT));
        fFormatHeightTextField = SwingFactory.newDecimalJTextField("", 15);
        format_controls_panel.add(fFormatHeightTextField);

        fFormatCodeTextField = SwingFactory.newJTextField("", 15); // only shown for LaboratoryDescription
        
        // Only the visible row depends on the provider type; the field itself is still filled and
        // read back either way.
        if (format.getOutputProvider() instanceof LaboratoryDescription) {
            format_controls_panel.add(SwingFactory.newJLabel("Format Code", SwingConstants.RIGHT));
            format_controls_panel.add(fFormatCodeTextField);
        }

        format_controls_panel.add(SwingFactory.newJLabel("Black & White", SwingConstants.RIGHT));
        fIsBlackAndWhite = SwingFactory.newJCheckBox();
        format_controls_panel.add(fIsBlackAndWhite);

        format_controls_panel.add(SwingFactory.newJLabel("Overlay Image URL", 
                                                         SwingConstants.RIGHT));
        fOverlayURL = SwingFactory.newJTextField("", 15);
        format_controls_panel.add(fOverlayURL);

        // Placed in the Center of formats_panel, so it takes whatever space the edit controls on
        // the East side leave.
        fOutputFormatPreviewPanel = new OutputFormatPreviewPanel(new Dimension(150, 150));

        formats_panel.add("Center", fOutputFormatPreviewPanel);

        UpdateUI();

        dialog.pack();
        dialog.centerOnParent();
    }

    // objects wishing to be included in UpdateUI() implement this
    //
    protected final void doUpdateUI(Object exclusion) {
        // A control equal to exclusion is not rewritten, which lets a caller leave one control
        // untouched, such as the one being typed in. The null checks cover a call made before
        // these final fields are assigned.
        if (fOverlayURL != null && fOverlayURL != exclusion) {
            fOverlayURL.setText(fOutputFormat.getOverlayImageName());
            fOverlayURL.setEditable(isEditable);
        }
        if (fOutputFormatPreviewPanel != null) {
            // The preview is refreshed on every call, whatever is excluded.
            fOutputFormatPreviewPanel.setOutputFormat(fOutputFormat);
        }

        if (fFormatNameTextField != null && fFormatNameTextField != exclusion) {
            fFormatNameTextField.setText(fOutputFormat.getName());
            fFormatNameTextField.setEditable(isEditable);
        }

        if (fFormatCostTextField != null && fFormatCostTextField != exclusion) {
            fFormatCostTextField.setText(String.valueOf(fOutputFormat.getCostCents()));
            fFormatCostTextField.setEditable(isEditable);
        }

        if (fFormatCodeTextField != null && fFormatCodeTextField != exclusion) {
            fFormatCodeTextField.setText(fOutputFormat.getDataFormatCode());
            fFormatCodeTextField.setEditable(isEditable);
        }

        // Sizes are stored in 72nds of an inch; a missing size is shown as 0.00 by 0.00.
        Dimension d = fOutputFormat.getOutputSizeIn72nds();

        if (d == null) {
            d = new Dimension(0, 0);
        }

        if (fFormatWidthTextField != null && fFormatWidthTextField != exclusion) {
            // For example, a width of 612 seventy-seconds is 8.5 inches and shows as "8.50".
            double dwidth = GeometricTransforms.convert72ndsToInches(d.width);
            fFormatWidthTextField.setText(formatDecimal(dwidth));
            fFormatWidthTextField.setEditable(isEditable);
        }

        if (fFormatHeightTextField != null && fFormatHeightTextField != exclusion) {
            double dheight = GeometricTransforms.convert72ndsToInches(d.height);
            fFormatHeightTextField.setText(formatDecimal(dheight));
            fFormatHeightTextField.setEditable(isEditable);
        }

        // Category and black-and-white are refreshed regardless of exclusion and are toggled with
        // setEnabled, since they have no editable text.
        setCategory(fOutputFormat.getCategory());
        fCategory.setEnabled(isEditable);

        setIsBlackAndWhite(fOutputFormat.getIsBlackAndWhite());
        fIsBlackAndWhite.setEnabled(isEditable);
    }

    /**
     * Two decimal places. Locale.ROOT keeps the separator a period under any default locale, so
     * Double.parseDouble can read the text back. DecimalFormat rounds half-even, so 8.125 becomes
     * "8.12".
     */
    private static final String formatDecimal(double d) {
        NumberFormat fNumberFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ROOT));
        return fNumberFormat.format(d);
    }

    // objects wishing to have a role in updating the format from UI
    // implement this
    //
    protected final void UpdateSelectionFromUI() {
	// The format code is written back even when its row is hidden; it then holds whatever
	// doUpdateUI last put there.
	fOutputFormat.setName(fFormatNameTextField.getText());
        fOutputFormat.setOverlayImageName(fOverlayURL.getText());
        fOutputFormat.setDataFormatCode(fFormatCodeTextField.getText());

        // Empty or non-integer text leaves cost at 0; for example "12.5" fails Integer.parseInt
        // and stores 0 cents.
        int cost = 0;

        try {
            cost = Integer.parseInt(fFormatCostTextField.getText());
        } catch (Exception e) {}

        fOutputFormat.setCostCents(cost);

        // Unparsable width text falls back to 72, which is one inch; for example "abc" stores 72.
        int width = 72;

        try {
            double dwidth = Double.parseDouble(fFormatWidthTextField.getText());
            width = GeometricTransforms.convertInchesTo72nds(dwidth);
        } catch (Exception e) {}

        // Height uses the same one-inch fallback as width, independently, so one bad field does
        // not reset the other.
        int height = 72;

        try {
            double dheight = Double.parseDouble(fFormatHeightTextField.getText());
            height = GeometricTransforms.convertInchesTo72nds(dheight);
        } catch (Exception e) {}

        // A new Dimension is built each time and passed to the format, rather than changing the
        // one it returned.
        fOutputFormat.setOutputSizeIn72nds(new Dimension(width, height));

        fOutputFormat.setCategory(getCategory());

        fOutputFormat.setIsBlackAndWhite(getIsBlackAndWhite());
    }

    // objects wishing to update UI on any control change should use these
    //
    protected final void addUIListeners() {
        // Text fields report every caret change, including each keystroke, while the combo box and
        // check box report action events. Every listener added here is removed by
        // removeUIListeners, so the two lists must be kept in step.
        fFormatNameTextField.addCaretListener(genericCaretListener);
        fOverlayURL.addCaretListener(genericCaretListener);
        fFormatCostTextField.addCaretListener(genericCaretListener);
        fFormatCodeTextField.addCaretListener(genericCaretListener);
        fFormatWidthTextField.addCaretListener(genericCaretListener);
        fFormatHeightTextField.addCaretListener(genericCaretListener);
        fCategory.addActionListener(genericActionListener);
        fIsBlackAndWhite.addActionListener(genericActionListener);
    }

    protected final void removeUIListeners() {
        fFormatNameTextField.removeCaretListener(genericCaretListener);
        fOverlayURL.removeCaretListener(genericCaretListener);
        fFormatCostTextField.removeCaretListener(genericCaretListener);
        fFormatCodeTextField.removeCaretListener(genericCaretListener);
        fFormatWidthTextField.removeCaretListener(genericCaretListener);
        fFormatHeightTextField.removeCaretListener(genericCaretListener);
        fCategory.removeActionListener(genericActionListener);
        fIsBlackAndWhite.removeActionListener(genericActionListener);
    }

    // return null if the entered data is OK, or a reason if it is not
    //
    protected final String verifyDataState() {
	// Only the name is checked, and any text of length 1 or more passes, including spaces alone.
	// Numeric fields are not checked here because UpdateSelectionFromUI falls back to defaults
	// instead.
	if (fFormatNameTextField.getText().length() < 1)
	    return "Please enter a name.";
        return null;
    }
}
