/*
 * Builds an options dialog for printing proofs, with a checkbox for printing filenames and a
 * crop-versus-fit radio pair. The constructor reads the last confirmed choices from the shared
 * settings store and seeds the controls with them. doOk reads the controls back through
 * getShowFileName and getSizeStyle, writes them under the same two keys and saves the store, so
 * the next dialog opens with those choices. Cancelling only clears the result flag and leaves the
 * stored settings unchanged.
 */
package bridevik.utils.dialogs.output;

import bridevik.app.project.ProjectWindow;
import bridevik.io.PropertiesXML;
import bridevik.utils.Environment;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class ProofsDialog
        extends AbstractDialog {
    /**
     * Settings keys shared by the constructor, which reads them, and doOk, which writes them;
     * renaming either one makes previously saved choices invisible.
     */
    private static final String kProofs_ShowFileName = "Proofs_ShowFileName";
    private static final String kProofs_SizeStyle = "Proofs_SizeStyle";

    /**
     * Stores the checkbox state as a Boolean and the size style as an Integer, and saves the
     * settings before handing off to the base OK handling, so the save happens whatever the base
     * class returns.
     */
    protected boolean doOk() {
        PropertiesXML settings = Environment.GetSettings();

        System.out.println("result fInitialSizeStyle: " + getSizeStyle());
        System.out.println("result fInitialShowFileName: " + getShowFileName());
        settings.put(kProofs_ShowFileName, new Boolean(getShowFileName()));
        settings.put(kProofs_SizeStyle, new Integer(getSizeStyle()));
        Environment.SaveSettings();
        return super.doOk();
    }

    /**
     * Marks the dialog as cancelled before the base cancel handling runs; nothing is written to
     * the settings on this path.
     */
    protected void doCancel() {
        result = false;
        super.doCancel();
    }

    /**
     * Starts true and is set false only by doCancel, so getResult reports true after OK or after
     * any close that does not go through doCancel.
     */
    private boolean result = true;

    public boolean getResult() {
        return result;
    }

    /**
     * These are the values returned by getSizeStyle and stored under the size-style key.
     */
    public final static int kUseCropStyle = 0;
    public final static int kUseFitStyle = 1;

    /**
     * The button group allows only one of the two radios to be selected, so anything other than
     * crop is reported as fit.
     */
    public final int getSizeStyle() {
        return (fUseCropStyle.isSelected()) ? kUseCropStyle : kUseFitStyle;
    }

    private final JRadioButton fUseCropStyle;
    private final JRadioButton fUseFitStyle;
    private final JCheckBox fShowFileName;
    private JComboBox labs_chooser;

    public final boolean getShowFileName() {
        return fShowFileName.isSelected();
    }

    /**
     * The two public constructors differ only in parent type; each builds a child dialog owned by
     * that parent and passes the parent on as well.
     */
    public ProofsDialog(ProjectWindow fProjectWindow, Dialog dialog) {
        this(fProjectWindow, new SwingFactory.MyJDialog(dialog), dialog);
    }

    public ProofsDialog(ProjectWindow fProjectWindow, Frame frame) {
        this(fProjectWindow, new SwingFactory.MyJDialog(frame), frame);
    }

    protected ProofsDialog(ProjectWindow fProjectWindow, SwingFactory.MyJDialog child_dialog, Component parent) {
        super(child_dialog, parent, "Print Proofs");
        PropertiesXML settings = Environment.GetSettings();
        // Missing entries default to showing filenames and to fit style.
        boolean fInitialShowFileName = settings.get(kProofs_ShowFileName, Boolean.TRUE);
        int fInitialSizeStyle = settings.get(kProofs_SizeStyle, kUseFitStyle);

        System.out.println("init fInitialSizeStyle: " + fInitialSizeStyle);
        System.out.println("init fInitialShowFileName: " + fInitialShowFileName);

        // first create a panel, get the content pane of the dialog, set a
        // layout and put the content panel in the center of the content pane
        final JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        final Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(BorderLayout.CENTER, contentPanel);

        final JPanel default_button_panel = new JPanel();
        default_button_panel.setLayout(new BorderLayout());
        contentPanel.add(BorderLayout.SOUTH, default_button_panel);
        // The button row from the base class sits at the bottom, and the options go in the center.
        default_button_panel.add(BorderLayout.CENTER, generateButtonPanel());

        final JPanel super_panel = new JPanel();
        super_panel.setLayout(new BorderLayout());
        contentPanel.add(BorderLayout.CENTER, super_panel);

        // then create one panel that contains all the options
        final JPanel center_panel = new JPanel();
        center_panel.setLayout(new BoxLayout(center_panel, BoxLayout.Y_AXIS));
        center_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        JComponent wrapper = center_panel;
        // The etched border is applied first and the empty margin outside it, so the etched frame
        // is inset from the dialog edge.
        wrapper = SwingFactory.wrapWithBorder(wrapper, BorderFactory.createEtchedBorder());
        wrapper = SwingFactory.wrapWithBorder(wrapper, new EmptyBorder(10, 10, 5, 10));
        super_panel.add(BorderLayout.CENTER, wrapper);

        final JPanel center_body_panel = new JPanel();
        center_body_panel.setLayout(new BoxLayout(center_body_panel, BoxLayout.Y_AXIS));
        center_panel.add(SwingFactory.wrapInFlowLayout(center_body_panel, FlowLayout.CENTER));

        final String message =
                "This will print a 4x6 of every image in your project.";
        final JLabel fLabel = SwingFactory.newJLabel(message, 2);
        center_body_panel.add(fLabel);

        final String message1 =
                "The Print Photos command has more options.";
        final JLabel fLabel1 = SwingFactory.newJLabel(message1, 2);
        center_body_panel.add(fLabel1);

        // Empty labels act as vertical spacers between the option groups in the Y-axis box.
        center_panel.add(new JLabel(""));

        final JPanel control_panel = new JPanel();
        control_panel.setLayout(new BoxLayout(control_panel, BoxLayout.Y_AXIS));
        center_panel.add(SwingFactory.wrapInFlowLayout(control_panel, FlowLayout.CENTER));

        fShowFileName = SwingFactory.newJCheckBox("Print Filenames On Proofs");
        fShowFileName.setSelected(fInitialShowFileName);
        control_panel.add(fShowFileName);

        center_panel.add(new JLabel(""));

        final JPanel control_panel1 = new JPanel();
        control_panel1.setLayout(new BoxLayout(control_panel1, BoxLayout.Y_AXIS));
        center_panel.add(SwingFactory.wrapInFlowLayout(control_panel1, FlowLayout.CENTER));

        fUseCropStyle = SwingFactory.newJRadioButton("Crop images to print size");
        fUseFitStyle = SwingFactory.newJRadioButton("Fit images to print size");
        // Grouping makes the two radios mutually exclusive.
        final ButtonGroup fButtonGroup = new ButtonGroup();
        fButtonGroup.add(fUseCropStyle);
        fButtonGroup.add(fUseFitStyle);

        // A stored value other than 0 or 1 falls back to crop, unlike a missing value, which
        // defaults to fit; for example, a stored 7 selects the crop radio.
        if (fInitialSizeStyle == kUseCropStyle)
            fUseCropStyle.setSelected(true);
        else if (fInitialSizeStyle == kUseFitStyle)
            fUseFitStyle.setSelected(true);
        else
            fUseCropStyle.setSelected(true);


        control_panel1.add(fUseCropStyle);
        control_panel1.add(fUseFitStyle);

        // Packing first gives the dialog its final size before it is centered on its parent.
        dialog.pack();
        dialog.centerOnParent();
    }

    /**
     * No input can be invalid here, so verification always passes, and the remaining hooks have no
     * listeners or state to manage.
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
