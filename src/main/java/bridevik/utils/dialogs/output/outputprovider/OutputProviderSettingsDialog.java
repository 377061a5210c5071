/*
 * Builds a Swing settings form for an OutputProvider, with a column of name and contact fields
 * and, only when the provider is a LaboratoryDescription, a second column of image format, DPI,
 * delivery method and FTP fields. The constructor creates every component, fills the form through
 * UpdateUI, then packs and centres the dialog. doUpdateUI copies provider values into the fields
 * and sets whether they can be edited, while UpdateSelectionFromUI writes field contents back into
 * the same provider object. verifyDataState checks the name and the DPI, and addUIListeners and
 * removeUIListeners attach and detach the inherited shared listeners on each component.
 */
package bridevik.utils.dialogs.output.outputprovider;

import bridevik.output.LaboratoryDescription;
import bridevik.output.OutputProvider;
import bridevik.utils.GridLayout2;
import bridevik.utils.dialogs.SwingFactory;
import bridevik.utils.dialogs.output.AbstractDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class OutputProviderSettingsDialog extends AbstractDialog
{
    /**
     * Caller's permission to edit; doUpdateUI combines it with the provider's own getCanBeEditted
     * flag, so a field is editable only when both are true.
     */
    private final boolean isEditable;

    /**
     * The object fields are read from and written to; UpdateSelectionFromUI changes it in place
     * through its setters rather than building a new one.
     */
    private final OutputProvider fOutputProvider;

    /**
     * Despite the name this is an editable text field holding the provider name, and
     * verifyDataState rejects the form while it is empty.
     */
    private final JTextField fLaboratoryNameLabel;

    private final JTextField fDescription;

    /**
     * Created with newIntegerJTextField and 8 columns; its text becomes a number only through
     * getDPI, which maps unreadable text to 0.
     */
    private final JTextField fLaboratoryDPI;

    private final JTextField fContactPerson;

    private final JTextField fFaxNumber;

    private final JTextField fPhoneNumber;

    private final JTextField fWebAddress;

    private final JTextField fEmailAddress;

    private final JTextField fPhysicalAddress;

    /**
     * Options come from LaboratoryDescription.kDeliveryMethods; the stored method being exactly
     * "FTP" is what enables the four FTP fields in doUpdateUI.
     */
    private final JComboBox fDeliveryMethod;

    private final JTextField fFTPHost;

    private final JTextField fFTPPort;

    private final JTextField fFTPLogin;

    private final JTextField fFTPPassword;

    /**
     * Options come from LaboratoryDescription.kImageFormats; the selected item is cast to String
     * when written back.
     */
    private final JComboBox fImageFormat;
    
    private void setDeliveryMethod(String value)
    {
        fDeliveryMethod.setSelectedItem(value);
    }

    /**
     * Returns the selected delivery method cast to String; UpdateSelectionFromUI uses it to store
     * the choice on the laboratory.
     */
    private String getDeliveryMethod()
    {
        return (String) fDeliveryMethod.getSelectedItem();
    }

    /**
     * Creates a child dialog owned by the given dialog and passes it, with that owner as the
     * parent component, to the protected constructor.
     */
    public OutputProviderSettingsDialog(Dialog dialog, OutputProvider fOutputProvider,
                                        boolean isEditable)
    {
        this(new SwingFactory.MyJDialog(dialog), dialog, fOutputProvider, isEditable);
    }

    /**
     * Same as the dialog-owner constructor, but the child dialog is owned by a frame.
     */
    public OutputProviderSettingsDialog(Frame frame, OutputProvider fOutputProvider,
                                        boolean isEditable)
    {
        this(new SwingFactory.MyJDialog(frame), frame, fOutputProvider, isEditable);
    }

    /**
     * Every final field is assigned here on every path, so the listener methods can touch all
     * components without null checks; the dialog used below is inherited, not declared in this
     * class.
     */
    protected OutputProviderSettingsDialog(SwingFactory.MyJDialog child_dialog, Component parent,
                                           OutputProvider fOutputProvider,
                                           boolean isEditable)
    {
        super(child_dialog, parent, "Laboratory Settings");

        this.isEditable = isEditable;

        this.fOutputProvider = fOutputProvider;

        // The content pane holds the bordered form in Center and the button row in South.
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPane.add("Center", contentPanel);

        {
            JPanel super_panel = new JPanel();
            super_panel.setLayout(new BorderLayout());
            contentPanel.add("Center", super_panel);

            {
                JPanel center_panel = new JPanel();
                center_panel.setLayout(new BorderLayout());
                // Borders are layered from inside out: a 10-pixel padding inside, an etched line
                // around that, then a further 10-pixel margin outside the line.
                center_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
                JComponent wrapper = SwingFactory.wrapWithBorder(center_panel,
                                                                 BorderFactory.createEtchedBorder());
                wrapper = SwingFactory.wrapWithBorder(wrapper, new EmptyBorder(10, 10, 10, 10));
                super_panel.add("Center", wrapper);

                {
                    JPanel default_button_panel = new JPanel();
                    default_button_panel.setLayout(new BorderLayout());
                    // The buttons go in the South region of contentPanel, outside the etched
                    // frame, so they sit below the bordered form rather than inside it.
                    contentPanel.add("South", default_button_panel);
                    default_button_panel.add("Center", generateButtonPanel());
                }

                {
                    JPanel middle_panel = new JPanel();
                    // Extra horizontal padding around the middle panel
                    middle_panel.setBorder(new EmptyBorder(0, 10, 0, 10));
                    middle_panel.setLayout(new GridLayout2(0, 1, 10, 10));

                    {
                        // Add even more space around the panel!
                        JComponent wrapper3 = SwingFactory.wrapWithBorder(middle_panel,
                                                                          new EmptyBorder(10, 10, 10, 10));
                        // The form is placed in the East region of center_panel, and nothing else
                        // is added to center_panel.
                        center_panel.add("East", wrapper3);
                    }

                    {
                        JPanel body_panel = new JPanel();
                        body_panel.setLayout(new BorderLayout());
                        middle_panel.add(body_panel);

                        {
                            JPanel bicameral_panel = new JPanel();
                            // Two columns: the contact panel is added first and the laboratory
                            // panel second, so the contact fields sit on the left.
                            bicameral_panel.setLayout(new GridLayout2(0, 2, 10, 10));
                            body_panel.add("Center", bicameral_panel);

                            body_panel.add("North",
                                           SwingFactory.newJLabel("Invoice Infomation"));
                            {
                                JPanel garbage_panel_2a = new JPanel();
                                // Each row is a label followed by its field, so every label must
                                // be added immediately before its own field; adding one component
                                // out of order would shift every later label onto the wrong field.
                                garbage_panel_2a.setLayout(new GridLayout2(0, 2, 4, 4));
                                bicameral_panel.add(garbage_panel_2a);
                                {
                                    JPanel garbage_panel_2b = new JPanel();
                                    garbage_panel_2b.setLayout(new GridLayout2(0, 2, 4, 4));
                                    bicameral_panel.add(garbage_panel_2b);

                                    fLaboratoryNameLabel = SwingFactory.newJTextField("", 20);
                                    garbage_panel_2a.add(SwingFactory.newJLabel("Laboratory Name",
                                                                                4));
                                    garbage_panel_2a.add(fLaboratoryNameLabel);

                                    fDescription = SwingFactory.newJTextField("", 20);

                                    fContactPerson = SwingFactory.newJTextField("", 20);
                                    garbage_panel_2a.add(SwingFactory.newJLabel("Contact Person",
                                                                                4));
                                    garbage_panel_2a.add(fContactPerson);
                                    fFaxNumber = SwingFactory.newJTextField("", 20);
                                    garbage_panel_2a.add(SwingFactory.newJLabel("Fax Number",
                                                                                4));
                                    garbage_panel_2a.add(fFaxNumber);
                                    fPhoneNumber = SwingFactory.newJTextField("", 20);
                                    garbage_panel_2a.add(SwingFactory.newJLabel("Phone Number",
                                                                                4));
                                    garbage_panel_2a.add(fPhoneNumber);
                                    fWebAddress = SwingFactory.newJTextField("", 20);
                                    garbage_panel_2a.add(SwingFactory.newJLabel("Web Address",
                                                                                4));
                                    garbage_panel_2a.add(fWebAddress);
                                    fEmailAddress = SwingFactory.newJTextField("", 20);
                                    garbage_panel_2a.add(SwingFactory.newJLabel("Email Address",
                                                                                4));
                                    garbage_panel_2a.add(fEmailAddress);
                                    fPhysicalAddress = SwingFactory.newJTextField("", 20);
                                    garbage_panel_2a.add(SwingFactory.newJLabel("Physical Address",
                                                                                4));
                                    garbage_panel_2a.add(fPhysicalAddress);

                                    // The laboratory-only components are created before the type
                                    // test so that every final field is definitely assigned, as
                                    // Java requires; for a plain provider they exist but are never
                                    // added to the layout.
                                    fImageFormat = SwingFactory.newJComboBox(LaboratoryDescription.kImageFormats);

                                    fLaboratoryDPI = SwingFactory.newIntegerJTextField("", 8);

                                    fDeliveryMethod = SwingFactory.newJComboBox(LaboratoryDescription.kDeliveryMethods);
                                    fFTPHost = SwingFactory.newJTextField("", 20);
                                    fFTPPort = SwingFactory.newJTextField("", 20);
                                    fFTPLogin = SwingFactory.newJTextField("", 20);
                                    fFTPPassword = SwingFactory.newJTextField("", 20);

                                    // Only a LaboratoryDescription gets the right-hand rows; for
                                    // any other provider that column panel stays empty.
                                    if (fOutputProvider instanceof LaboratoryDescription)
                                    {
                                        garbage_panel_2b.add(SwingFactory.newJLabel("Image Format",
                                                                                    4));
                                        garbage_panel_2b.add(fImageFormat);

                                        garbage_panel_2b.add(SwingFactory.newJLabel("Output DPI",
                                                                                    4));
                                        garbage_panel_2b.add(fLaboratoryDPI);

                                        garbage_panel_2b.add(SwingFactory.newJLabel("Delivery Method",
                                                                                4));
                                        garbage_panel_2b.add(fDeliveryMethod);

                                        garbage_panel_2b.add(SwingFactory.newJLabel("FTP Host Address",
                                                                                4));
                                        garbage_panel_2b.add(fFTPHost);

                                        garbage_panel_2b.add(SwingFactory.newJLabel("FTP Port Number",
                                                                                4));
                                        garbage_panel_2b.add(fFTPPort);

                                        garbage_panel_2b.add(SwingFactory.newJLabel("FTP User Name",
                                                                                4));
                                        garbage_panel_2b.add(fFTPLogin);

                                        garbage_panel_2b.add(SwingFactory.newJLabel("FTP Password",
                                                                                4));
                                        garbage_panel_2b.add(fFTPPassword);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        UpdateUI();

        // Packing happens after every row has been added, so the window is sized to fit all of
        // them before it is centred on the parent.
        dialog.pack();
        dialog.centerOnParent();
    }

    /**
     * Copies provider values into the fields; a component passed as exclusion keeps its text and
     * editable state, so a field the user is typing in is not rewritten under them.
     */
    protected void doUpdateUI(Object exclusion)
    {
        // For example, a provider that allows editing shown with isEditable false gives false
        // here, and every field becomes read-only.
        boolean can_edit_lab = (fOutputProvider.getCanBeEditted()) && (isEditable);
        if (fLaboratoryNameLabel != null && fLaboratoryNameLabel != exclusion)
        {
            fLaboratoryNameLabel.setText(fOutputProvider.getName());
            fLaboratoryNameLabel.setEditable(can_edit_lab);
        }
        if (fContactPerson != null && fContactPerson != exclusion)
        {
            fContactPerson.setText(fOutputProvider.getContactPerson());
            fContactPerson.setEditable(can_edit_lab);
        }
        if (fFaxNumber != null && fFaxNumber != exclusion)
        {
            fFaxNumber.setText(fOutputProvider.getFaxNumber());
            fFaxNumber.setEditable(can_edit_lab);
        }
        if (fPhoneNumber != null && fPhoneNumber != exclusion)
        {
            fPhoneNumber.setText(fOutputProvider.getPhoneNumber());
            fPhoneNumber.setEditable(can_edit_lab);
        }
        if (fWebAddress != null && fWebAddress != exclusion)
        {
            fWebAddress.setText(fOutputProvider.getWebAddress());
            fWebAddress.setEditable(can_edit_lab);
        }
        if (fEmailAddress != null && fEmailAddress != exclusion)
        {
            fEmailAddress.setText(fOutputProvider.getEmailAddress());
            fEmailAddress.setEditable(can_edit_lab);
        }
        if (fPhysicalAddress != null && fPhysicalAddress != exclusion)
        {
            fPhysicalAddress.setText(fOutputProvider.getPhysicalAddress());
            fPhysicalAddress.setEditable(can_edit_lab);
        }

        // Laboratory-only values; for a plain provider these components keep whatever state they
        // were given when built.
        if (fOutputProvider instanceof LaboratoryDescription)
        {
            LaboratoryDescription fLaboratoryDescription = (LaboratoryDescription) fOutputProvider;

            if (fDeliveryMethod != null)
            {
                fDeliveryMethod.setSelectedItem(fLaboratoryDescription.getDeliveryMethod());
                // Combo boxes are locked with setEnabled rather than setEditable, because
                // setEditable on a JComboBox only controls typing a custom value, not choosing
                // from the list.
                fDeliveryMethod.setEnabled(can_edit_lab);
            }

            // Taken from the stored model value, not from the combo box, and compared
            // case-sensitively: a stored "FTP" enables the four fields, while any other method
            // disables them but still shows their saved text.
            boolean use_ftp = fLaboratoryDescription.getDeliveryMethod().equals("FTP");

            if (fFTPHost != null && fFTPHost != exclusion)
            {
                fFTPHost.setText(fLaboratoryDescription.getFTPHost());
                // Editable and enabled are independent: a read-only laboratory using FTP shows
                // these fields enabled but not editable, and the user can type only when both are
                // true.
                fFTPHost.setEditable(can_edit_lab);
                fFTPHost.setEnabled(use_ftp);
            }
            if (fFTPPort != null && fFTPPort != exclusion)
            {
                fFTPPort.setText(fLaboratoryDescription.getFTPPort());
                fFTPPort.setEditable(can_edit_lab);
                fFTPPort.setEnabled(use_ftp);
            }
            if (fFTPLogin != null && fFTPLogin != exclusion)
            {
                fFTPLogin.setText(fLaboratoryDescription.getFTPLogin());
                fFTPLogin.setEditable(can_edit_lab);
                fFTPLogin.setEnabled(use_ftp);
            }
            if (fFTPPassword != null && fFTPPassword != exclusion)
            {
                fFTPPassword.setText(fLaboratoryDescription.getFTPPassword());
                fFTPPassword.setEditable(can_edit_lab);
                fFTPPassword.setEnabled(use_ftp);
            }

            if (fLaboratoryDPI != null && fLaboratoryDPI != exclusion)
            {
                // The stored integer is shown as decimal text; getDPI performs the reverse
                // conversion when the form is saved or checked.
                fLaboratoryDPI.setText(String.valueOf(fLaboratoryDescription.getOutputDPI()));
                fLaboratoryDPI.setEditable(can_edit_lab);
            }
            
            if (fImageFormat != null)
            {
                fImageFormat.setSelectedItem(fLaboratoryDescription.getImageFormat());
                // Like the delivery method, the image format is locked by disabling the combo box.
                fImageFormat.setEnabled(can_edit_lab);
            }
        }
    }

    /**
     * Parses the DPI text and returns 0 on any failure; for example "300" gives 300, while "",
     * "abc" or a value beyond the int range all give 0, because NumberFormatException is caught
     * here.
     */
    private final int getDPI()
    {
        try
        {
            String s = fLaboratoryDPI.getText();
            return Integer.parseInt(s);
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * Writes the field text to the provider without validating it, so callers should check
     * verifyDataState first; the contact fields are written for any provider, the laboratory
     * fields only for a LaboratoryDescription.
     */
    protected void UpdateSelectionFromUI()
    {
        fOutputProvider.setName(fLaboratoryNameLabel.getText());
        fOutputProvider.setContactPerson(fContactPerson.getText());
        fOutputProvider.setFaxNumber(fFaxNumber.getText());
        fOutputProvider.setPhoneNumber(fPhoneNumber.getText());
        fOutputProvider.setWebAddress(fWebAddress.getText());
        fOutputProvider.setEmailAddress(fEmailAddress.getText());
        fOutputProvider.setPhysicalAddress(fPhysicalAddress.getText());
        if (fOutputProvider instanceof LaboratoryDescription)
        {
            LaboratoryDescription fLaboratoryDescription = (LaboratoryDescription) fOutputProvider;
            fLaboratoryDescription.setDeliveryMethod(getDeliveryMethod());
            // The FTP values are stored even when the chosen method is not FTP, so they survive
            // switching the delivery method away and back.
            fLaboratoryDescription.setFTPPort(fFTPPort.getText());
            fLaboratoryDescription.setFTPHost(fFTPHost.getText());
            fLaboratoryDescription.setFTPLogin(fFTPLogin.getText());
            fLaboratoryDescription.setFTPPassword(fFTPPassword.getText());
            // Unparseable DPI text is stored as 0 here, since getDPI maps it to 0.
            fLaboratoryDescription.setOutputDPI(getDPI());
            fLaboratoryDescription.setImageFormat((String) fImageFormat.getSelectedItem());
        }
    }

    /**
     * Text fields get the inherited caret listener and the two combo boxes get the action
     * listener, including the laboratory components that are not on screen for a plain provider;
     * this list must stay in step with removeUIListeners.
     */
    protected void addUIListeners()
    {
        fLaboratoryNameLabel.addCaretListener(genericCaretListener);
        fDescription.addCaretListener(genericCaretListener);
        fLaboratoryDPI.addCaretListener(genericCaretListener);

        fContactPerson.addCaretListener(genericCaretListener);
        fFaxNumber.addCaretListener(genericCaretListener);
        fPhoneNumber.addCaretListener(genericCaretListener);
        fWebAddress.addCaretListener(genericCaretListener);
        fEmailAddress.addCaretListener(genericCaretListener);
        fPhysicalAddress.addCaretListener(genericCaretListener);
        fDeliveryMethod.addActionListener(genericActionListener);
        fFTPHost.addCaretListener(genericCaretListener);
        fFTPPort.addCaretListener(genericCaretListener);
        fFTPLogin.addCaretListener(genericCaretListener);
        fFTPPassword.addCaretListener(genericCaretListener);
        fImageFormat.addActionListener(genericActionListener);
    }

    /**
     * Mirrors addUIListeners one for one; Swing's remove methods do nothing for a listener that
     * was never attached, so calling this twice is harmless.
     */
    protected void removeUIListeners()
    {
        fLaboratoryNameLabel.removeCaretListener(genericCaretListener);
        fDescription.removeCaretListener(genericCaretListener);
        fLaboratoryDPI.removeCaretListener(genericCaretListener);

        fContactPerson.removeCaretListener(genericCaretListener);
        fFaxNumber.removeCaretListener(genericCaretListener);
        fPhoneNumber.removeCaretListener(genericCaretListener);
        fWebAddress.removeCaretListener(genericCaretListener);
        fEmailAddress.removeCaretListener(genericCaretListener);
        fPhysicalAddress.removeCaretListener(genericCaretListener);
        fDeliveryMethod.removeActionListener(genericActionListener);
        fFTPHost.removeCaretListener(genericCaretListener);
        fFTPPort.removeCaretListener(genericCaretListener);
        fFTPLogin.removeCaretListener(genericCaretListener);
        fFTPPassword.removeCaretListener(genericCaretListener);
        fImageFormat.removeActionListener(genericActionListener);
    }

    /**
     * Returns the first problem as a message, or null when the form is acceptable; for example an
     * empty name returns the name message without checking the DPI, and a laboratory named "Lab"
     * with DPI "0" returns the DPI message.
     */
    protected final String verifyDataState()
    {
        // Only an empty string fails this test; a name made only of spaces has length at least 1
        // and passes.
        if (fLaboratoryNameLabel.getText().length() < 1)
        {
            return "A laboratory must have a name.";
        }
        // This also covers non-numeric text, because getDPI maps it to 0. Only a lab has the field.
        if (fOutputProvider instanceof LaboratoryDescription && getDPI() < 1)
        {
            return "DPI must be greater than zero.";
        }
        return null;
    }
}
