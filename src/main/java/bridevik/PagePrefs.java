/*
 * Builds the page layout settings dialog: how many images go on a page and in what grid, page
 * orientation, binding location, paper size, and margins and spacing in a chosen unit.
 * initComponents places every control at fixed coordinates, wires listeners, and then fills the
 * controls from the constructor arguments, splitting the page-type code into a paper button and a
 * portrait or landscape reading. When OK is released, GetDialogSettings checks the chosen grid and
 * stores it in fLayout, SaveAsDefault writes all settings to the user preferences, and ExitOK is
 * called. The caller then reads the getters, which convert the distance fields back to pixels.
 * fCurrentUnits records which unit the distance text is in, and fLayout holds a value only after
 * GetDialogSettings has succeeded.
 */
package bridevik;

import bridevik.io.Preferences;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;

/**
 * <p>Dialog for Page Layout Preferences</p>
 */
public class PagePrefs extends BaseDialog
{
    /**
     * Releasing the mouse on OK runs OkButtonMouseReleased, and releasing it on Cancel runs
     * CancelButtonMouseReleased; both buttons sit directly on the content pane at absolute
     * positions.
     */
    JButton OkButton = new JButton();
    JButton CancelButton = new JButton();
    JLabel jLabel9 = new JLabel();
    JPanel jPanel7 = new JPanel();
    /**
     * The six preset buttons and xXyRadioButton share fLayoutGroup; GetDialogSettings passes the
     * count shown on a preset to CalculateLayout, which turns it into a grid.
     */
    JRadioButton __4RadioButton = new JRadioButton();
    JRadioButton __2RadioButton = new JRadioButton();
    JRadioButton __1RadioButton = new JRadioButton();
    JRadioButton __6RadioButton = new JRadioButton();
    JRadioButton __9RadioButton = new JRadioButton();
    JRadioButton __12RadioButton = new JRadioButton();
    /**
     * Selecting Other enables Xitems and Yitems for a free grid; the constructor also selects it
     * for any incoming layout that no preset reproduces exactly.
     */
    JRadioButton xXyRadioButton = new JRadioButton();
    JLabel jLabel5 = new JLabel();
    /**
     * Yitems holds the images-down count and Xitems the images-across count, matching the labels
     * placed beside them; GetDialogSettings accepts only 1 to 12 in each.
     */
    JTextField Yitems = new JTextField();
    JLabel jLabel6 = new JLabel();
    JTextField Xitems = new JTextField();
    /**
     * Read back only through GetForceSize and SaveAsDefault; the forceSize argument replaces its
     * initial checked state.
     */
    JCheckBox ForceSize = new JCheckBox();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel10 = new JPanel();
    /**
     * The orientation radios share fPageOrientation; while press or lab paper is chosen,
     * LimitChices sets them from the binding location and disables them.
     */
    JRadioButton LandcapeRadio = new JRadioButton();
    JRadioButton PortaritRadio = new JRadioButton();
    JPanel jPanel6 = new JPanel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JLabel Verticalabel = new JLabel();
    JLabel jLabel10 = new JLabel();
    JLabel jLabel11 = new JLabel();
    /**
     * The six distance fields hold text in the unit given by fCurrentUnits; each getter converts
     * that text back to pixels.
     */
    JTextField RLMargin = new JTextField();
    JTextField TopMargin = new JTextField();
    JTextField BottomMargin = new JTextField();
    JTextField VerticalSpace = new JTextField();
    JTextField HorizontalSpace = new JTextField();
    JTextField BindingSpace = new JTextField();
    JLabel jLabel12 = new JLabel();
    /**
     * The unit buttons share fUnits; selecting one converts every distance field through
     * ResetLocation. The constructor later moves them into their own FlowLayout panel.
     */
    JRadioButton Inch = new JRadioButton();
    JRadioButton cm = new JRadioButton();
    JRadioButton Pixel = new JRadioButton();
    /**
     * While checked, AutoBindingItemStateChanged keeps BindingSpace disabled.
     */
    JCheckBox AutoBinding = new JCheckBox();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel8 = new JLabel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    /**
     * The paper-size buttons share fPageSize; the constructor picks one from the pageType code,
     * and GetPageType maps the selection back to a code.
     */
    JRadioButton PrintPaper = new JRadioButton();
    JRadioButton LabPaper = new JRadioButton();
    JRadioButton C10X13 = new JRadioButton();
    JRadioButton C10X15 = new JRadioButton();
    JRadioButton C11X14 = new JRadioButton();
    JRadioButton C8X8 = new JRadioButton();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    /**
     * GetOrientation reports side binding as 1 and top binding as 0; the constructor reads its
     * orientation argument the same way.
     */
    JRadioButton JTopBindingRadio = new JRadioButton();
    JRadioButton JSideBindingRadio = new JRadioButton();
    JLabel jLabel1 = new JLabel();
    /**
     * Each group allows only one selected button. The groups are filled late in initComponents,
     * after the default selections, so those defaults are made while the buttons are still
     * ungrouped.
     */
    ButtonGroup fPageOrientation = new ButtonGroup();
    ButtonGroup fLayoutGroup = new ButtonGroup();
    ButtonGroup fBindingLocationGroup = new ButtonGroup();
    ButtonGroup fPageSize = new ButtonGroup();
    ButtonGroup fUnits = new ButtonGroup();
    // units: 1 = inch, 2 = millimeter, 3 = pixel
    int fCurrentUnits = 3;

    /**
     * The grid is stored as (across, down). It is null until GetDialogSettings succeeds and is
     * left unchanged when that method rejects the Other values.
     */
    Point fLayout;

    //---------------
    // Constructors
    //---------------

    public PagePrefs(JFrame parent, Point layout, int orientation, int rlMargin, int topMargin, int bottomMargin, int vSpace, int hSpace, String pageType, boolean forceSize, boolean autoBinding, int bindingSpace)
    {
        super(parent);
        // Any exception raised while building the dialog is logged with its message through
        // Debug.DebugStr and is not thrown again, so the constructor returns even if only some
        // controls were set up.
        try
        {
            initComponents(layout, orientation, rlMargin, topMargin, bottomMargin, vSpace, hSpace, pageType, forceSize, autoBinding, bindingSpace);
        }
        catch (Exception exc)
        { Debug.DebugStr("Error in PagePrefs dilaog", exc.getMessage()); }
    }

    /**
     * Works in three phases: absolute placement of every control, wiring of listeners, and then
     * seeding from the arguments. The distance arguments are in pixels, layout is (across, down),
     * orientation 1 means side binding, and pageType is a code such as US, USR, 8X10 or 10X8.
     */
    public void initComponents(Point layout, int orientation, int rlMargin, int topMargin, int bottomMargin, int vSpace, int hSapce, String pageType, boolean forceSize, boolean autoBinding, int bindingSpace) throws Exception
    {
        // +- Properies Section---------------------

        OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        // Every size and position is in absolute pixels, because the content pane and the bordered
        // panels use a null layout; to move a control, edit these numbers.
        OkButton.setLocation(new Point(91, 480));
        OkButton.setSize(new Dimension(90, 23));
        OkButton.setText("OK");
        OkButton.setVisible(true);

        CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        CancelButton.setLocation(new Point(201, 480));
        CancelButton.setSize(new Dimension(90, 23));
        CancelButton.setText("Cancel");
        CancelButton.setVisible(true);

        jLabel9.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel9.setLocation(new Point(237, 9));
        jLabel9.setSize(new Dimension(130, 20));
        jLabel9.setText("Page Orientation");
        jLabel9.setVisible(true);

        // The etched panels frame each group of controls. The coordinates of their children are
        // relative to the panel, not to the dialog.
        jPanel7.setBackground(null);
        jPanel7.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(
                EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
        jPanel7.setLayout(null);
        jPanel7.setLocation(new Point(10, 32));
        jPanel7.setSize(new Dimension(220, 158));
        jPanel7.setVisible(true);

        __4RadioButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        __4RadioButton.setLocation(new Point(10, 66));
        __4RadioButton.setSize(new Dimension(40, 20));
        __4RadioButton.setText("4");
        __4RadioButton.setVisible(true);

        __2RadioButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        __2RadioButton.setLocation(new Point(10, 36));
        __2RadioButton.setSize(new Dimension(40, 20));
        __2RadioButton.setText("2");
        __2RadioButton.setVisible(true);

        __1RadioButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        __1RadioButton.setLocation(new Point(10, 6));
        __1RadioButton.setSize(new Dimension(40, 20));
        __1RadioButton.setText("1");
        __1RadioButton.setVisible(true);

        __6RadioButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        __6RadioButton.setLocation(new Point(10, 97));
        __6RadioButton.setSize(new Dimension(50, 20));
        __6RadioButton.setText("6");
        __6RadioButton.setVisible(true);

        __9RadioButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        __9RadioButton.setLocation(new Point(82, 6));
        __9RadioButton.setSize(new Dimension(50, 20));
        __9RadioButton.setText("9");
        __9RadioButton.setVisible(true);

        __12RadioButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        __12RadioButton.setLocation(new Point(82, 36));
        __12RadioButton.setSize(new Dimension(40, 20));
        __12RadioButton.setText("12");
        __12RadioButton.setVisible(true);

        xXyRadioButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        xXyRadioButton.setLocation(new Point(82, 67));
        xXyRadioButton.setSize(new Dimension(60, 20));
        xXyRadioButton.setText("Other:");
        xXyRadioButton.setVisible(true);

        jLabel5.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel5.setLocation(new Point(100, 87));
        jLabel5.setSize(new Dimension(77, 20));
        jLabel5.setText("Images Across");
        jLabel5.setVisible(true);

        Yitems.setFont(new java.awt.Font("SansSerif", 0, 11));
        Yitems.setLocation(new Point(182, 107));
        Yitems.setSize(new Dimension(30, 20));
        Yitems.setVisible(true);

        jLabel6.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel6.setLocation(new Point(100, 107));
        jLabel6.setSize(new Dimension(74, 20));
        jLabel6.setText("Images Down");
        jLabel6.setVisible(true);

        Xitems.setFont(new java.awt.Font("SansSerif", 0, 11));
        Xitems.setLocation(new Point(182, 87));
        Xitems.setSize(new Dimension(30, 20));
        Xitems.setVisible(true);

        ForceSize.setFont(new java.awt.Font("SansSerif", 0, 11));
        ForceSize.setLocation(new Point(10, 132));
        ForceSize.setSize(new Dimension(190, 20));
        ForceSize.setText("Use consistent size when rotating");
        ForceSize.setVisible(true);

        jPanel9.setBackground(null);
        jPanel9.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(
                EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
        jPanel9.setLayout(null);
        jPanel9.setLocation(new Point(240, 32));
        jPanel9.setSize(new Dimension(140, 60));
        jPanel9.setVisible(true);

        jPanel10.setLayout(null);
        jPanel10.setLocation(new Point(250, 10));
        jPanel10.setSize(new Dimension(60, 20));
        jPanel10.setVisible(true);

        LandcapeRadio.setFont(new java.awt.Font("SansSerif", 0, 11));
        LandcapeRadio.setLocation(new Point(10, 5));
        LandcapeRadio.setSize(new Dimension(80, 20));
        LandcapeRadio.setText("Landscape");
        LandcapeRadio.setVisible(true);

        PortaritRadio.setFont(new java.awt.Font("SansSerif", 0, 11));
        PortaritRadio.setLocation(new Point(10, 34));
        PortaritRadio.setSize(new Dimension(90, 20));
        PortaritRadio.setText("Portrait");
        PortaritRadio.setVisible(true);

        jPanel6.setBackground(null);
        jPanel6.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(
                EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
        jPanel6.setLayout(null);
        jPanel6.setLocation(new Point(10, 218));
        jPanel6.setSize(new Dimension(220, 252));
        jPanel6.setVisible(true);

        jLabel3.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel3.setLocation(new Point(10, 40));
        jLabel3.setSize(new Dimension(110, 20));
        jLabel3.setText("Right & Left margins:");
        jLabel3.setVisible(true);

        jLabel7.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel7.setLocation(new Point(10, 68));
        jLabel7.setSize(new Dimension(110, 20));
        jLabel7.setText("Top margin:");
        jLabel7.setVisible(true);

        Verticalabel.setFont(new java.awt.Font("SansSerif", 0, 11));
        Verticalabel.setLocation(new Point(10, 128));
        Verticalabel.setSize(new Dimension(110, 20));
        Verticalabel.setText("Verical Space:");
        Verticalabel.setVisible(true);

        jLabel10.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel10.setLocation(new Point(10, 155));
        jLabel10.setSize(new Dimension(110, 20));
        jLabel10.setText("Horizontal Space:");
        jLabel10.setVisible(true);

        jLabel11.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel11.setLocation(new Point(10, 98));
        jLabel11.setSize(new Dimension(110, 20));
        jLabel11.setText("Bottom margin:");
        jLabel11.setVisible(true);

        RLMargin.setFont(new java.awt.Font("SansSerif", 0, 11));
        RLMargin.setLocation(new Point(130, 41));
        RLMargin.setSize(new Dimension(50, 20));
        RLMargin.setVisible(true);

        TopMargin.setFont(new java.awt.Font("SansSerif", 0, 11));
        TopMargin.setLocation(new Point(130, 71));
        TopMargin.setSize(new Dimension(50, 20));
        TopMargin.setVisible(true);

        BottomMargin.setFont(new java.awt.Font("SansSerif", 0, 11));
        BottomMargin.setLocation(new Point(130, 101));
        BottomMargin.setSize(new Dimension(50, 20));
        BottomMargin.setVisible(true);

        VerticalSpace.setFont(new java.awt.Font("SansSerif", 0, 11));
        VerticalSpace.setLocation(new Point(130, 131));
        VerticalSpace.setSize(new Dimension(50, 20));
        VerticalSpace.setVisible(true);

        HorizontalSpace.setFont(new java.awt.Font("SansSerif", 0, 11));
        HorizontalSpace.setLocation(new Point(130, 161));
        HorizontalSpace.setSize(new Dimension(50, 20));
        HorizontalSpace.setVisible(true);

        BindingSpace.setFont(new java.awt.Font("SansSerif", 0, 11));
        BindingSpace.setLocation(new Point(130, 191));
        BindingSpace.setSize(new Dimension(50, 20));
        BindingSpace.setVisible(true);

        jLabel12.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel12.setLocation(new Point(10, 191));
        jLabel12.setSize(new Dimension(110, 20));
        jLabel12.setText("Binding Space:");
        jLabel12.setVisible(true);

        Inch.setFont(new java.awt.Font("SansSerif", 0, 11));
        Inch.setLocation(new Point(10, 9));
        Inch.setSize(new Dimension(48, 20));
        Inch.setText("Inch");
        Inch.setVisible(true);

        cm.setFont(new java.awt.Font("SansSerif", 0, 11));
        cm.setLocation(new Point(62, 9));
        cm.setSize(new Dimension(68, 20));
        cm.setText("Milimeter");
        cm.setVisible(true);

        Pixel.setFont(new java.awt.Font("SansSerif", 0, 11));
        Pixel.setLocation(new Point(134, 9));
        Pixel.setSize(new Dimension(50, 20));
        Pixel.setText("Pixel");
        Pixel.setVisible(true);

        AutoBinding.setFont(new java.awt.Font("SansSerif", 0, 11));
        AutoBinding.setLocation(new Point(40, 222));
        AutoBinding.setSize(new Dimension(140, 20));
        AutoBinding.setText("Auto Set Binding Space");
        AutoBinding.setVisible(true);

        jLabel4.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel4.setLocation(new Point(20, 9));
        jLabel4.setSize(new Dimension(130, 20));
        jLabel4.setText("Images Per Page");
        jLabel4.setVisible(true);

        jLabel2.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel2.setLocation(new Point(10, 195));
        jLabel2.setSize(new Dimension(130, 20));
        jLabel2.setText("Space & Margins");
        jLabel2.setVisible(true);

        jLabel8.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel8.setLocation(new Point(250, 195));
        jLabel8.setSize(new Dimension(130, 20));
        jLabel8.setText("Paper Size");
        jLabel8.setVisible(true);

        jPanel1.setBackground(null);
        jPanel1.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(
                EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
        jPanel1.setLayout(null);
        jPanel1.setLocation(new Point(240, 220));
        jPanel1.setSize(new Dimension(140, 250));
        jPanel1.setVisible(true);

        jPanel2.setLayout(null);
        jPanel2.setLocation(new Point(250, 10));
        jPanel2.setSize(new Dimension(60, 20));
        jPanel2.setVisible(true);

        PrintPaper.setFont(new java.awt.Font("SansSerif", 0, 11));
        PrintPaper.setLocation(new Point(10, 11));
        PrintPaper.setSize(new Dimension(117, 20));
        PrintPaper.setText("Press (8.5\" x 11\")");
        PrintPaper.setVisible(true);

        LabPaper.setFont(new java.awt.Font("SansSerif", 0, 11));
        LabPaper.setLocation(new Point(10, 41));
        LabPaper.setSize(new Dimension(106, 20));
        LabPaper.setText("Lab (8\" x 10\")");
        LabPaper.setVisible(true);

        C10X13.setFont(new java.awt.Font("SansSerif", 0, 11));
        C10X13.setLocation(new Point(10, 100));
        C10X13.setSize(new Dimension(120, 20));
        C10X13.setText("Custom (10\" x 13\")");
        C10X13.setVisible(true);

        C10X15.setFont(new java.awt.Font("SansSerif", 0, 11));
        C10X15.setLocation(new Point(10, 161));
        C10X15.setSize(new Dimension(120, 20));
        C10X15.setText("Custom (10\" x 15\")");
        C10X15.setVisible(true);

        C11X14.setFont(new java.awt.Font("SansSerif", 0, 11));
        C11X14.setLocation(new Point(10, 131));
        C11X14.setSize(new Dimension(120, 20));
        C11X14.setText("Custom (11\" x 14\")");
        C11X14.setVisible(true);

        C8X8.setFont(new java.awt.Font("SansSerif", 0, 11));
        C8X8.setLocation(new Point(10, 70));
        C8X8.setMargin(new Insets(2, 2, 2, 1));
        C8X8.setSize(new Dimension(123, 20));
        C8X8.setText("Custom (8.5\" x 8.5\")");
        C8X8.setVisible(true);

        jPanel3.setBackground(null);
        jPanel3.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(
                EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
        jPanel3.setLayout(null);
        jPanel3.setLocation(new Point(240, 120));
        jPanel3.setSize(new Dimension(140, 70));
        jPanel3.setVisible(true);

        jPanel4.setLayout(null);
        jPanel4.setLocation(new Point(250, 10));
        jPanel4.setSize(new Dimension(60, 20));
        jPanel4.setVisible(true);

        JTopBindingRadio.setFont(new java.awt.Font("SansSerif", 0, 11));
        JTopBindingRadio.setLocation(new Point(10, 5));
        JTopBindingRadio.setSize(new Dimension(118, 20));
        JTopBindingRadio.setText("Top of Page");
        JTopBindingRadio.setVisible(true);

        JSideBindingRadio.setFont(new java.awt.Font("SansSerif", 0, 11));
        JSideBindingRadio.setLocation(new Point(10, 34));
        JSideBindingRadio.setSize(new Dimension(114, 20));
        JSideBindingRadio.setText("Left Side of Page");
        JSideBindingRadio.setVisible(true);

        jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel1.setLocation(new Point(240, 95));
        jLabel1.setSize(new Dimension(130, 20));
        jLabel1.setText("Binding Location");
        jLabel1.setVisible(true);

        // With a null layout, every setLocation and setSize call above takes effect; installing a
        // layout manager here would override them.
        getContentPane().setLayout(null);

        // The dialog opens at the screen origin. addNotify later moves the content down if a menu
        // bar is present.
        setLocation(new Point(0, 0));
        setTitle("bridevik.PagePrefs");

        // The images-per-page controls go into jPanel7; the code below fills jPanel9 with
        // orientation, jPanel6 with spacing and units, jPanel1 with paper, and jPanel3 with
        // binding. The headings and panels themselves go onto the content pane.
        jPanel7.add(__4RadioButton);
        jPanel7.add(__2RadioButton);
        jPanel7.add(__1RadioButton);
        jPanel7.add(__6RadioButton);
        jPanel7.add(__9RadioButton);
        jPanel7.add(__12RadioButton);
        jPanel7.add(xXyRadioButton);
        jPanel7.add(jLabel5);
        jPanel7.add(Yitems);
        jPanel7.add(jLabel6);
        jPanel7.add(Xitems);
        jPanel7.add(ForceSize);
        jPanel9.add(jPanel10);
        jPanel9.add(LandcapeRadio);
        jPanel9.add(PortaritRadio);
        jPanel6.add(jLabel3);
        jPanel6.add(jLabel7);
        jPanel6.add(Verticalabel);
        jPanel6.add(jLabel10);
        jPanel6.add(jLabel11);
        jPanel6.add(RLMargin);
        jPanel6.add(TopMargin);
        jPanel6.add(BottomMargin);
        jPanel6.add(VerticalSpace);
        jPanel6.add(HorizontalSpace);
        jPanel6.add(BindingSpace);
        jPanel6.add(jLabel12);
        jPanel6.add(Inch);
        jPanel6.add(cm);
        jPanel6.add(Pixel);
        jPanel6.add(AutoBinding);
        jPanel1.add(jPanel2);
        jPanel1.add(PrintPaper);
        jPanel1.add(LabPaper);
        jPanel1.add(C10X13);
        jPanel1.add(C10X15);
        jPanel1.add(C11X14);
        jPanel1.add(C8X8);
        jPanel3.add(jPanel4);
        jPanel3.add(JTopBindingRadio);
        jPanel3.add(JSideBindingRadio);
        getContentPane().add(OkButton);
        getContentPane().add(CancelButton);
        getContentPane().add(jLabel9);
        getContentPane().add(jPanel7);
        getContentPane().add(jPanel9);
        getContentPane().add(jPanel6);
        getContentPane().add(jLabel4);
        getContentPane().add(jLabel2);
        getContentPane().add(jLabel8);
        getContentPane().add(jPanel1);
        getContentPane().add(jPanel3);
        getContentPane().add(jLabel1);

        // + Initial State Section -----------------------

        ForceSize.setSelected(true);
        // These defaults are set before the buttons are grouped. The argument-driven selections
        // further down replace them.
        PortaritRadio.setSelected(true);
        PrintPaper.setSelected(true);
        JSideBindingRadio.setSelected(true);
        // -----------------------

        setSize(new Dimension(396, 540));


        //---------------------
        // listeners
        //---------------------

        OkButton.addMouseListener(new java.awt.event.MouseAdapter()
        {
            // Each listener hands off to a named handler method, so that a handler can also be
            // called directly, as xXyRadioButtonStateChanged is later.
            public void mouseReleased(MouseEvent e)
            { OkButtonMouseReleased(e); }
        });

        CancelButton.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseReleased(MouseEvent e)
            { CancelButtonMouseReleased(e); }
        });

        // A ChangeListener runs on any change to the button model, so the enabled state of the
        // Other fields follows the selection of this button.
        xXyRadioButton.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            { xXyRadioButtonStateChanged(e); }
        });

        // The key handlers these listeners call have empty bodies, so typing has no effect until
        // the getters read the text.
        Yitems.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            { YitemsKeyReleased(e); }
        });

        Xitems.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            { XitemsKeyReleased(e); }
        });

        RLMargin.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            { RLMarginKeyReleased(e); }
        });

        TopMargin.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            { TopMarginKeyReleased(e); }
        });

        BottomMargin.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            { BottomMarginKeyReleased(e); }
        });

        VerticalSpace.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            { VerticalSpaceKeyReleased(e); }
        });

        HorizontalSpace.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            { HorizontalSpaceKeyReleased(e); }
        });

        BindingSpace.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            { BindingSpaceKeyReleased(e); }
        });

        // The item listeners on the unit buttons run ResetLocation with their own unit code
        // whenever that button's selection changes.
        Inch.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            { InchItemStateChanged(e); }
        });

        cm.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            { cmItemStateChanged(e); }
        });

        Pixel.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            { PixelItemStateChanged(e); }
        });

        AutoBinding.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            { AutoBindingItemStateChanged(e); }
        });

        // Moving from press or lab paper to a custom size also sends a deselect event here, and
        // LimitChices then enables the orientation radios again.
        PrintPaper.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            { PrintPaperItemStateChanged(e); }
        });

        LabPaper.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            { LabPaperItemStateChanged(e); }
        });

        // A change of binding reruns LimitChices, so a locked orientation keeps following the
        // binding while press or lab paper is chosen.
        JTopBindingRadio.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            { JTopBindingRadioStateChanged(e); }
        });

        JSideBindingRadio.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            { JSideBindingRadioStateChanged(e); }
        });

        // Closing the window with the title-bar control only hides the dialog, so its controls and
        // getters can still be read.
        this.addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                thisWindowClosing(e);
            }

        });

        {
            // The three unit buttons are moved into a FlowLayout panel that takes over the area
            // they occupied. Inch is at x 10 and Pixel ends at 134 + 50 = 184, which gives a width
            // of 174 and a height of 20. After padding, the panel bounds are (5, 9, 184, 25).
            JPanel unitsPanel = new JPanel();
            unitsPanel.setLayout(new FlowLayout());
            jPanel6.remove(Inch);
            jPanel6.remove(cm);
            jPanel6.remove(Pixel);

            unitsPanel.add(Inch);
            unitsPanel.add(cm);
            unitsPanel.add(Pixel);

            jPanel6.add(unitsPanel);

            // new Rectangle(Point) starts with zero width and height, so both are set from the
            // buttons below; their bounds are read after removal, which leaves the earlier
            // setLocation values intact.
            Rectangle r = new Rectangle(Inch.getLocation());
            int right = Pixel.getBounds().x + Pixel.getBounds().width;
            r.width = right - Inch.getLocation().x;
            r.height = Math.max(Math.max(Inch.getSize().height, cm.getSize().height),
                                Pixel.getSize().height);
            // The extra 5 pixels on the left, 10 in width and 5 in height leave room for
            // FlowLayout's default 5-pixel gaps around the buttons.
            r.x -= 5;
            r.width += 10;
            r.height += 5;
            unitsPanel.setBounds(r);
        }
        // setDocument replaces each field's model along with any text already in it, so all field
        // text is set later in this method. The distance fields get decimal documents from
        // SwingFactory and the two count fields get integer documents.
        RLMargin.setDocument(SwingFactory.newDecimalDocument());
        TopMargin.setDocument(SwingFactory.newDecimalDocument());
        BottomMargin.setDocument(SwingFactory.newDecimalDocument());
        VerticalSpace.setDocument(SwingFactory.newDecimalDocument());
        HorizontalSpace.setDocument(SwingFactory.newDecimalDocument());
        BindingSpace.setDocument(SwingFactory.newDecimalDocument());
        Xitems.setDocument(SwingFactory.newIntegerDocument());
        Yitems.setDocument(SwingFactory.newIntegerDocument());

        // From this point on, setSelected(true) on a grouped button clears the other buttons in
        // its group; this is what makes the argument-driven selections below exclusive.
        fPageOrientation.add(LandcapeRadio);
        fPageOrientation.add(PortaritRadio);
        fBindingLocationGroup.add(JTopBindingRadio);
        fBindingLocationGroup.add(JSideBindingRadio);

        fPageSize.add(PrintPaper);
        fPageSize.add(LabPaper);
        fPageSize.add(C8X8);
        fPageSize.add(C10X13);
        fPageSize.add(C10X15);
        fPageSize.add(C11X14);

        //-------------------------
        // set initial values
        //-------------------------
        boolean sideBinding = orientation == 1;

        // An orientation value of 1 selects side binding; any other value selects top binding.
        if (sideBinding)
            JSideBindingRadio.setSelected(true);
        else
            JTopBindingRadio.setSelected(true);

        // portraitType stays true when pageType matches none of the codes, which leaves the
        // press-paper default selected and gives a portrait reading.
        boolean portraitType = true;

        // Each paper size has two codes. The first code of each pair sets portraitType and the
        // swapped code clears it. A null pageType throws here, and the constructor catches that.
        if (pageType.equalsIgnoreCase("US") || pageType.equalsIgnoreCase("USR"))
        {
            PrintPaper.setSelected(true);
            portraitType = pageType.equalsIgnoreCase("US");
        }
        else if (pageType.equalsIgnoreCase("8X10") || pageType.equalsIgnoreCase("10X8"))
        {
            LabPaper.setSelected(true);
            portraitType = pageType.equalsIgnoreCase("8X10");
        }
        else if (pageType.equalsIgnoreCase("8X8"))
        {
            // 8X8 has only one code, so portraitType is always true on this branch.
            C8X8.setSelected(true);
            portraitType = pageType.equalsIgnoreCase("8X8");
        }
        else if (pageType.equalsIgnoreCase("10X13") || pageType.equalsIgnoreCase("13X10"))
        {
            C10X13.setSelected(true);
            portraitType = pageType.equalsIgnoreCase("10X13");
        }
        else if (pageType.equalsIgnoreCase("10X15") || pageType.equalsIgnoreCase("15X10"))
        {
            C10X15.setSelected(true);
            portraitType = pageType.equalsIgnoreCase("10X15");
        }
        else if (pageType.equalsIgnoreCase("11X14") || pageType.equalsIgnoreCase("14X11"))
        {
            C11X14.setSelected(true);
            portraitType = pageType.equalsIgnoreCase("11X14");
        }

        // Portrait is selected when portraitType equals sideBinding. For example, USR with top
        // binding has portraitType false and sideBinding false, so Portrait is selected;
        // GetPageType then sees Portrait with top binding and returns USR again.
        if ((portraitType && sideBinding) || (!portraitType && !sideBinding))
            PortaritRadio.setSelected(true);
        else
            LandcapeRadio.setSelected(true);

        // For press and lab paper, this overrides the orientation chosen above and makes it follow
        // the binding location.
        LimitChices();

        fLayoutGroup.add(__1RadioButton);
        fLayoutGroup.add(__2RadioButton);
        fLayoutGroup.add(__4RadioButton);
        fLayoutGroup.add(__6RadioButton);
        fLayoutGroup.add(__9RadioButton);
        fLayoutGroup.add(__12RadioButton);
        fLayoutGroup.add(xXyRadioButton);
        //-----------------
        // Set initial button state
        //------------------
        int presetCount = layout.equals(CalculateLayout(layout.x * layout.y, PortaritRadio.isSelected()))
                          ? layout.x * layout.y : 0;
        // The incoming grid counts as a preset only if CalculateLayout gives the same point for
        // its product. A portrait layout of (2, 3) matches CalculateLayout(6, true) and selects 6.
        // A layout of (3, 2) does not match, so presetCount is 0 and Other is used. A layout of
        // (1, 7) matches, but 7 has no case and also falls to Other.
        switch (presetCount)
        {
            case 1:
                __1RadioButton.setSelected(true);
                break;
            case 2:
                __2RadioButton.setSelected(true);
                break;
            case 4:
                __4RadioButton.setSelected(true);
                break;
            case 6:
                __6RadioButton.setSelected(true);
                break;
            case 9:
                __9RadioButton.setSelected(true);
                break;
            case 12:
                __12RadioButton.setSelected(true);
                break;
            default:
                xXyRadioButton.setSelected(true);
                // The incoming grid goes into the Other fields as it is, with x as across and y as
                // down.
                Xitems.setText(Utils.Num2String(layout.x));
                Yitems.setText(Utils.Num2String(layout.y));
        }

        // This is called directly because selecting a preset sends no change event to
        // xXyRadioButton, which would otherwise leave the Other fields enabled.
        xXyRadioButtonStateChanged(null);

        // The unit buttons are grouped before any of them is selected, so that the selection below
        // leaves only one unit selected.
        fUnits.add(Inch);
        fUnits.add(cm);
        fUnits.add(Pixel);

        // The arguments are in pixels and fCurrentUnits is still 3, so this text is first written
        // in pixel units.
        RLMargin.setText(Utils.Pixel2Units(rlMargin, fCurrentUnits));
        TopMargin.setText(Utils.Pixel2Units(topMargin, fCurrentUnits));
        BottomMargin.setText(Utils.Pixel2Units(bottomMargin, fCurrentUnits));
        VerticalSpace.setText(Utils.Pixel2Units(vSpace, fCurrentUnits));
        HorizontalSpace.setText(Utils.Pixel2Units(hSapce, fCurrentUnits));
        BindingSpace.setText(Utils.Pixel2Units(bindingSpace, fCurrentUnits));

        // Selecting the stored unit fires its item listener, and ResetLocation converts the pixel
        // text into that unit. If the stored value is outside 1 to 3, no button gets selected and
        // the fields stay in pixels.
        int units = Environment.GetUserPreferences().GetPreference(47, 0);
        Inch.setSelected(units == 1);
        Pixel.setSelected(units == 3);
        cm.setSelected(units == 2);

        // Setting AutoBinding to true fires its item listener, which disables BindingSpace; false
        // leaves the field enabled, as it was built.
        AutoBinding.setSelected(autoBinding);
        ForceSize.setSelected(forceSize);

        SetDialogInfo("ProofBook Layout Settings", true);
    }

    /**
     * Prints each distance field's current text to standard output, with msg at the start of every
     * line.
     */
    private void DumpInfo(String msg)
    {
        System.out.println(msg + " RLMargin: " + RLMargin.getText());
        System.out.println(msg + " TopMargin: " + TopMargin.getText());
        System.out.println(msg + " BottomMargin: " + BottomMargin.getText());
        System.out.println(msg + " VerticalSpace: " + VerticalSpace.getText());
        System.out.println(msg + " HorizontalSpace: " + HorizontalSpace.getText());
        System.out.println(msg + " BindingSpace: " + BindingSpace.getText());
        System.out.println(msg + " RLMargin: " + RLMargin.getText());
    }

    /**
     * Set after the first addNotify, so that the menu-bar adjustment is applied only once even if
     * addNotify runs again.
     */
    private boolean mShown = false;

    public void addNotify()
    {
        super.addNotify();
        if (mShown)
            return;

        // resize frame for JMenuBar
        JMenuBar jMenuBar = getJMenuBar();
        // The dialog grows by the menu bar's preferred height, and every component in the default
        // layer moves down by the same amount so that none is hidden beneath the bar.
        if (jMenuBar != null)
        {
            int jMenuBarHeight = jMenuBar.getPreferredSize().height;
            Dimension dimension = getSize();
            dimension.height += jMenuBarHeight;
            setSize(dimension);

            // shift contents of frame
            Component[] components = getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
            for (int i = 0; i < components.length; i++)
            {
                Point location = components[i].getLocation();
                location.move(location.x, location.y + jMenuBarHeight);
                components[i].setLocation(location);
            }
        }
        mShown = true;
    }

    void thisWindowClosing(WindowEvent e)
    {
        setVisible(false);
    }

    //---------
    // Getters
    //---------

    public int GetOrientation()
    { return JSideBindingRadio.isSelected() ? 1 : 0; }

    /**
     * landscape is true when Portrait is paired with side binding or Landscape with top binding;
     * in that case the second argument is returned. These are the same pairings the constructor
     * produced from the first code of each pair, so a code read in is returned unchanged.
     */
    private String GetNormilizedPageType(String portaritString, String landscapeString)
    {
        boolean landscape = (PortaritRadio.isSelected() && JSideBindingRadio.isSelected()) ||
                            (LandcapeRadio.isSelected() && JTopBindingRadio.isSelected());

        return landscape ? landscapeString : portaritString;
    }

    /**
     * Tests the paper buttons in a fixed order. C8X8 returns its single code whatever the
     * orientation, and US is returned when no paper button is selected.
     */
    public String GetPageType()
    {
        if (LabPaper.isSelected()) return GetNormilizedPageType("10X8", "8X10");
        if (C8X8.isSelected()) return "8X8";
        if (C10X13.isSelected()) return GetNormilizedPageType("13X10", "10X13");
        if (C10X15.isSelected()) return GetNormilizedPageType("15X10", "10X15");
        if (C11X14.isSelected()) return GetNormilizedPageType("14X11", "11X14");
        if (PrintPaper.isSelected()) return GetNormilizedPageType("USR", "US");
        return "US";
    }

    /**
     * Returns the grid last stored by GetDialogSettings, or null before its first successful call.
     */
    public Point GetPageLayout()
    { return fLayout; }

    /**
     * Each distance getter passes the field text and fCurrentUnits to Utils.Unit2Pixel, so the
     * caller always gets pixels, whatever unit is on screen.
     */
    public int GetRightLeftMargin()
    { return Utils.Unit2Pixel(RLMargin.getText(), fCurrentUnits); }

    public int GetTopMargin()
    { return Utils.Unit2Pixel(TopMargin.getText(), fCurrentUnits); }

    public int GetBotomMargin()
    {
        int result = Utils.Unit2Pixel(BottomMargin.getText(), fCurrentUnits);
        return result;
    }

    public int GetVSpace()
    { return Utils.Unit2Pixel(VerticalSpace.getText(), fCurrentUnits); }

    public int GetHSpace()
    { return Utils.Unit2Pixel(HorizontalSpace.getText(), fCurrentUnits); }

    public int GetBindingSpace()
    { return Utils.Unit2Pixel(BindingSpace.getText(), fCurrentUnits); }

    public boolean DoAutoBinding()
    { return AutoBinding.isSelected(); }

    public boolean GetForceSize()
    { return ForceSize.isSelected(); }

    // Public method to Save data if user desires it saved (and used
    // as default) at startup.
    public void SaveAsDefault()
    {
        // Recomputes fLayout from the layout buttons, so that GetPageLayout has a value before it
        // is stored.
        GetDialogSettings();

        Preferences prefs = Environment.GetUserPreferences();

        // default orientation setting
        prefs.SetPreference(7, GetOrientation());

        // image layout grid
        prefs.SetPreference(8, GetPageLayout().x);
        prefs.SetPreference(9, GetPageLayout().y);


        // default right and left margin
        prefs.SetPreference(11, GetRightLeftMargin());

        // default top and bottom margins, packed into one value
        int topBotom = (GetTopMargin() << 16) | (GetBotomMargin());
        // The top margin goes in the upper 16 bits and the bottom margin in the lower 16. For
        // example, top 36 and bottom 24 give 36 * 65536 + 24 = 2359320. Both halves can be
        // recovered only if the bottom value lies in 0 to 65535.
        prefs.SetPreference(12, topBotom);

        // default vertical and horizontal spaces
        prefs.SetPreference(13, GetVSpace());
        prefs.SetPreference(14, GetHSpace());
        // ForceSize and AutoBinding are stored as booleans; binding space is stored in pixels,
        // like the other distances.
        prefs.SetPreference(32, ForceSize.isSelected());
        prefs.SetPreference(48, GetBindingSpace());
        prefs.SetPreference(49, AutoBinding.isSelected());
        prefs.SetPrefs(); // final save
    }

    public void CancelButtonMouseReleased(MouseEvent e)
    { super.CancelButtonMouseReleased(e); }


    // Returns the largest divisor of number that is not above bound, or -1
    // if there is none.
    private static final int getMaxFactor(int number, int bound)
    {
        // Counts down from bound and returns the first value that divides number. For example,
        // getMaxFactor(12, 3) returns 3 and getMaxFactor(7, 3) returns 1. It returns -1 only when
        // bound is below 1.
        for (int i = bound; i > 0; --i)
            if (number % i == 0)
                return i;

        return -1;
    }

    /**
     * CalculateLayout returns a grid layout that "best accomodates" n images
     * on a page.
     *
     * @param n         the number of images to place on a page
     * @param portrait  a boolean flag indicating page orientation
     * @return          a grid whose product is n, with its factors as close
     *                  to each other as the rounded square root allows
     */
    static Point CalculateLayout(int n, boolean portrait)
    {
        Point result = null;
        // Example: n = 12 gives bound round(3.46) = 3; 3 divides 12, so f = 3 and s = 4, and
        // portrait gives (3, 4). n = 7 gives bound 3; neither 3 nor 2 divides 7, so f = 1 and
        // portrait gives (1, 7).
        int bound = (int) Math.round(Math.sqrt(n));
        int f = getMaxFactor(n, bound);

        if (f >= 1)
        {
            // f is the largest factor not above the rounded square root
            int s = n / f; // second
            // Point x is the across count and y the down count. Portrait puts the smaller factor
            // across and landscape puts it down, so 6 gives (2, 3) in portrait and (3, 2) in
            // landscape.
            int l = Math.max(f, s); // large
            int t = Math.min(f, s); // tiny
            result = portrait ? new Point(t, l) : new Point(l, t);
        }
        else
        {
            // no factor was found
            switch (n)
            {
                case 1:
                    result = new Point(1, 1);
                    break;
                case 2:
                    result = portrait ? new Point(1, 2) : new Point(2, 1);
                    break;
                case 4:
                    result = new Point(2, 2);
                    break;
                case 6:
                    result = portrait ? new Point(2, 3) : new Point(3, 2);
                    break;
                case 9:
                    result = new Point(3, 3);
                    break;
                case 12:
                    result = portrait ? new Point(3, 4) : new Point(4, 3);
                    break;
                default:
                    result = new Point(3, 4);
                    break;
            } // switch
        }

        return result;
    } // CalculateLayout



    /**
     * CalculateLayout orders the two grid dimensions for the page orientation.
     *
     * @param i         i
     * @param j         j
     * @param portrait  a boolean flag indicating page orientation
     * @return          a point whose components are i and j ordered properly for the orientation
     */
    public static Point CalculateLayout(int i, int j, boolean portrait)
    {
        // Works like the count version, but on a given pair. For example, (4, 2, true) gives (2,
        // 4) and (4, 2, false) gives (4, 2).
        int l = Math.max(i, j);
        int t = Math.min(i, j);
        Point result = (portrait ? new Point(t, l) : new Point(l, t));
        return result;
    } // CalculateLayout


    /**
     * Stores the selected grid in fLayout and returns true. It returns false without storing
     * anything when an Other value is out of range. Presets are ordered for the Portrait radio;
     * Other values are kept as typed. If no layout button is selected, fLayout is left as it was.
     */
    private boolean GetDialogSettings()
    {
        boolean portrait = PortaritRadio.isSelected();

        if (__1RadioButton.isSelected())
            fLayout = CalculateLayout(1, portrait);
        else if (__2RadioButton.isSelected())
            fLayout = CalculateLayout(2, portrait);
        else if (__4RadioButton.isSelected())
            fLayout = CalculateLayout(4, portrait);
        else if (__6RadioButton.isSelected())
            fLayout = CalculateLayout(6, portrait);
        else if (__9RadioButton.isSelected())
            fLayout = CalculateLayout(9, portrait);
        else if (__12RadioButton.isSelected())
            fLayout = CalculateLayout(12, portrait);
        // If Other, check for a valid range
        else if (xXyRadioButton.isSelected())
        {
            int x = Utils.String2Int(Xitems.getText());
            int y = Utils.String2Int(Yitems.getText());

            // Both counts must be in 1 to 12. The first failure creates an Alert with its message
            // and returns false, and the second value is then not checked.
            if (x < 1 || x > 12)
            {
                Alert alert = new Alert("Images Across value must be between 1 and 12");
                return false;
            }
            if (y < 1 || y > 12)
            {
                Alert alert = new Alert("Images Down value must be between 1 and 12");
                return false;
            }

            // Unlike a preset, an Other grid is not reordered for orientation; across and down are
            // kept exactly as entered.
            fLayout = new Point(x, y);
        }

        return true;
    }

    //-------------------------------
    // Event handlers
    //--------------------------------

    public void XitemsKeyReleased(KeyEvent e)
    {}

    public void YitemsKeyReleased(KeyEvent e)
    {}

    public void OkButtonMouseReleased(MouseEvent e)
    {
        // Validation runs first, so an out-of-range Other grid returns here before SaveAsDefault
        // and ExitOK. Only a valid grid is saved as the default.
        if (!GetDialogSettings())
        {
            return;
        }
        SaveAsDefault();

        ExitOK();
    }

    public void xXyRadioButtonStateChanged(ChangeEvent e)
    {
        // Enables the two count fields and their labels only while Other is selected; the
        // constructor calls this directly to sync them after the initial layout choice.
        boolean b = xXyRadioButton.isSelected();
        Xitems.setEnabled(b);
        Yitems.setEnabled(b);
        jLabel5.setEnabled(b);
        jLabel6.setEnabled(b);
    }

    public void RLMarginKeyReleased(KeyEvent e)
    {}

    public void TopMarginKeyReleased(KeyEvent e)
    {}

    public void BottomMarginKeyReleased(KeyEvent e)
    {}

    public void VerticalSpaceKeyReleased(KeyEvent e)
    {}

    public void HorizontalSpaceKeyReleased(KeyEvent e)
    {}

    public void BindingSpaceKeyReleased(KeyEvent e)
    {}

    void ResetLocation(int newUnits)
    {
        // Each field is converted by ResetField from the current unit to newUnits. fCurrentUnits
        // is updated only afterwards, because ResetField needs the old unit, and the getters read
        // the new one from then on.
        ResetField(RLMargin, fCurrentUnits, newUnits);
        ResetField(TopMargin, fCurrentUnits, newUnits);
        ResetField(BottomMargin, fCurrentUnits, newUnits);
        ResetField(VerticalSpace, fCurrentUnits, newUnits);
        ResetField(HorizontalSpace, fCurrentUnits, newUnits);
        ResetField(BindingSpace, fCurrentUnits, newUnits);
        fCurrentUnits = newUnits;
    }

    void InchItemStateChanged(ItemEvent e)
    {
        // The unit codes follow the comment on fCurrentUnits: 1 is inch, 2 is millimeter and 3 is
        // pixel.
        ResetLocation(1);
    }

    void cmItemStateChanged(ItemEvent e)
    {
        ResetLocation(2);
    }

    void PixelItemStateChanged(ItemEvent e)
    {
        ResetLocation(3);
    }

    public void AutoBindingItemStateChanged(ItemEvent e)
    {
        // Editing the binding space is allowed only while automatic binding is off.
        BindingSpace.setEnabled(!AutoBinding.isSelected());
    }

    private void LimitChices()
    {
        // Press and lab paper lock the orientation to the binding: side binding selects Portrait,
        // top binding selects Landscape, and both radios are disabled. With any other paper, the
        // radios are enabled again and keep their current choice.
        if (LabPaper.isSelected() || PrintPaper.isSelected())
        {
            PortaritRadio.setSelected(JSideBindingRadio.isSelected());
            LandcapeRadio.setSelected(JTopBindingRadio.isSelected());
            PortaritRadio.setEnabled(false);
            LandcapeRadio.setEnabled(false);
        }
        else
        {
            PortaritRadio.setEnabled(true);
            LandcapeRadio.setEnabled(true);
        }
    }

    public void PrintPaperItemStateChanged(ItemEvent e)
    {
        // Changing to or away from press paper rechecks whether orientation is locked;
        // LabPaperItemStateChanged does the same for lab paper.
        LimitChices();
    }

    public void LabPaperItemStateChanged(ItemEvent e)
    {
        LimitChices();
    }

    public void JTopBindingRadioStateChanged(ChangeEvent e)
    {
        // Runs on every change to the binding radio's model, so a locked orientation follows the
        // new binding right away.
        LimitChices();
    }

    public void JSideBindingRadioStateChanged(ChangeEvent e)
    {
        LimitChices();
    }

}
