/*
 * Shows and edits the user's preferences: the default image editor, the auto-save interval, how
 * background objects are shown, the default measurement units, the payment method and how dragged
 * images are treated. The constructor stores the parent frame and the Template before calling
 * initComponents, because initComponents reads the template's background settings while it lays
 * out every control at fixed pixel positions and seeds the controls from Environment's user
 * Preferences. On OK, the controls are written to Preferences under numeric keys and persisted,
 * then copied into the Template and Environment before the dialog exits. addNotify shifts the
 * layout down once if a menu bar is present.
 */
package bridevik.cs;

import bridevik.BaseDialog;
import bridevik.io.Preferences;
import bridevik.template.Template;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.dialogs.MyJFileChooser;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

public class PrefrencesDialog extends BaseDialog {

  JButton OkButton = new JButton();

  JButton CancelButton = new JButton();

  JButton Restore = new JButton();

  JPanel jPanel3 = new JPanel();

  JTextField DefaultEdidtor = new JTextField();

  JButton SelectEditor = new JButton();

  JLabel jLabel10 = new JLabel();

  JPanel jPanel4 = new JPanel();

  JLabel jLabel9 = new JLabel();

  JLabel jLabel11 = new JLabel();

  JPanel AutoSavePanel = new JPanel();

  JLabel jLabel4 = new JLabel();

  JLabel jLabel13 = new JLabel();

  JPanel jPanel5 = new JPanel();

  JRadioButton ShowBackgroundObjects = new JRadioButton();

  JRadioButton HideBackgroundObjects = new JRadioButton();

  JRadioButton InFront = new JRadioButton();

  JRadioButton InBack = new JRadioButton();

  JComboBox BackgroundObjectsMode = new JComboBox();

  JLabel jLabel14 = new JLabel();

  JPanel jPanel7 = new JPanel();

  JRadioButton PayPal = new JRadioButton();

  JRadioButton CreditCard = new JRadioButton();

  JPanel jPanel1 = new JPanel();

  JRadioButton Inch = new JRadioButton();

  JRadioButton Pixel = new JRadioButton();

  JRadioButton cm = new JRadioButton();

  JLabel jLabel2 = new JLabel();

  JPanel jPanel2 = new JPanel();

  JRadioButton ProofBookButton = new JRadioButton();

  JRadioButton FloatingRadioButton = new JRadioButton();

  JLabel jLabel1 = new JLabel();

  /**
   * Built in initComponents, not here: it takes over the bounds of the AutoSavePanel placeholder,
   * so it is null until initComponents has run.
   */
  JComboBox sAutoSaveTime;

  /**
   * Milliseconds in one minute (60000). Preference key 35 stores the auto-save delay in
   * milliseconds, and the dialog converts to and from whole minutes with this value.
   */
  static final int kMinute = 60 * 1000;

  //--------------------Values--------------------------

  public static final int kTargetProofImage = 1;

  /**
   * This value and kTargetProofImage are the two codes stored under preference key 60 for dragged
   * images.
   */
  public static final int kTargetFloatingImage = 2;

  /**
   * The three background modes are indices into the BackgroundObjectsMode combo box, so they must
   * match the order of the addItem calls in initComponents.
   */
  public static final int kBackgroundMode_Showall = 0;

  public static final int kBackgroundMode_ExceptEmpty = 1;

  public static final int kBackgroundMode_ExceptEmptyFirst = 2;

  /**
   * 2 * 60000 = 120000 milliseconds, which is two minutes.
   */
  public static final int kDefaultAutoSaveTime = 2 * kMinute;

  /**
   * Used as an index into fConnectionBuffered, so the default picks 131072.
   */
  public static final int kDefaultInternetConnection = 2; // kMedium

  /**
   * Buffer sizes in bytes, each double the one before, from 32768 up to 524288.
   * GetDefaultFTPBufferSize indexes this array with preference key 41, so that key must hold a
   * value from 0 to 4.
   */
  public static final int fConnectionBuffered[] = { 32768, // kVeryLow
      65536, // kLow
      131072, // kMedium
      262144, // kHigh
      524288 // kVeryHigh
  };

  /**
   * The unit codes kInch, kMM and kPixel are the values stored under preference key 47.
   */
  public static final int kInch = 1;

  public static final int kMM = 2;

  public static final int kPixel = 3;

  /**
   * The fallback that SaveAsDefaultActionPerformed writes when neither Pixel nor cm is selected.
   */
  public static final int kDefaultUnits = kInch;

  /**
   * The payment codes kPayPal and kCreditCard are the values stored under preference key 59.
   */
  public static final int kPayPal = 1;

  public static final int kCreditCard = 2;

  public static final int kDefaultPaymentMethod = kPayPal;

  //-----------------------------------

  ButtonGroup fScaleOption = new ButtonGroup();

  /**
   * Each ButtonGroup keeps its radio buttons mutually exclusive, so selecting one button in a
   * group clears the others in that group.
   */
  ButtonGroup fBackgroundObjects = new ButtonGroup();

  ButtonGroup fBackgroundObjectsLayer = new ButtonGroup();

  ButtonGroup fDefaulUnits = new ButtonGroup();

  ButtonGroup fDefaulPaymentMethod = new ButtonGroup();

  ButtonGroup fDefaulDragImageTarget = new ButtonGroup();

  /**
   * Parent window for the application chooser opened by SelectEditorMouseReleased.
   */
  JFrame fFrame = null;

  /**
   * Must not be null: initComponents reads the background settings from it, and
   * OkButtonMouseClicked writes them back to it.
   */
  Template fTemplate;

  public PrefrencesDialog(JFrame frame, Template theTemplate)
  {
    // The exception handler only logs the message, so a failure inside initComponents leaves a
    // dialog that is only partly built and seeded.
    super(frame);
    try
    {
      fFrame = frame;
      fTemplate = theTemplate;
      initComponents();
    }
    catch (Exception e)
    {
      Debug.DebugStr("Error in Preferences dilaog", e.getMessage());
    }
  }

  /**
   * Runs in three stages: it sets each control's fixed position, size and text; it adds the
   * controls to their panels and wires the listeners; and then it seeds the controls from
   * preferences and the template.
   */
  public void initComponents() throws Exception
  {

    //
    // BEGIN GUI COMPONENT DEFINITION
    // 
    //-------------------------------------------

    /**
     *  OkButton
     */

    OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
    // The content pane gets a null layout further down, so these coordinates are absolute pixel
    // positions inside the dialog.
    OkButton.setLocation(new Point(70, 300));
    OkButton.setSize(new Dimension(90, 23));
    OkButton.setText("OK");
    OkButton.setVisible(true);

    /**
     *  CancelButton
     */

    CancelButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
    CancelButton.setLocation(new Point(170, 300));
    CancelButton.setSize(new Dimension(90, 23));
    CancelButton.setText("Cancel");
    CancelButton.setVisible(true);

    /**
     *  Restore
     */

    Restore.setFont(new Font("SansSerif", Font.PLAIN, 11));
    Restore.setLocation(new Point(280, 300));
    Restore.setSize(new Dimension(180, 23));
    Restore.setText("Restore Factory Defaults");
    Restore.setVisible(true);

    /**
     *  jPanel3
     */

    jPanel3.setBackground(null);
    jPanel3.setBorder(
        new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(
            javax.swing.border.EtchedBorder.LOWERED, Color.white,
            new Color(142, 142, 142)));
    // With a null layout, the children added later keep the setLocation and setSize values given
    // to them, relative to this panel's corner.
    jPanel3.setLayout(null);
    jPanel3.setLocation(new Point(20, 130));
    jPanel3.setSize(new Dimension(290, 40));
    jPanel3.setVisible(true);

    /**
     *  DefaultEdidtor
     */

    DefaultEdidtor.setFont(new Font("SansSerif", Font.PLAIN, 11));
    DefaultEdidtor.setLocation(new Point(10, 10));
    DefaultEdidtor.setSize(new Dimension(190, 20));
    DefaultEdidtor.setVisible(true);

    /**
     *  SelectEditor
     */

    SelectEditor.setFont(new Font("SansSerif", Font.PLAIN, 11));
    SelectEditor.setLocation(new Point(210, 10));
    SelectEditor.setMargin(new Insets(2, 2, 2, 2));
    SelectEditor.setSize(new Dimension(70, 20));
    SelectEditor.setText("Select...");
    SelectEditor.setVisible(true);

    /**
     *  jLabel10
     */

    jLabel10.setFont(new Font("SansSerif", Font.PLAIN, 11));
    jLabel10.setLocation(new Point(20, 100));
    jLabel10.setSize(new Dimension(140, 20));
    jLabel10.setText("Default Image Editor");
    jLabel10.setVisible(true);

    /**
     *  jPanel4
     */

    jPanel4.setBackground(null);
    jPanel4.setBorder(
        new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(
            javax.swing.border.EtchedBorder.LOWERED, Color.white,
            new Color(142, 142, 142)));
    jPanel4.setLayout(null);
    jPanel4.setLocation(new Point(20, 38));
    jPanel4.setSize(new Dimension(290, 52));
    jPanel4.setVisible(true);

    /**
     *  jLabel9
     */

    jLabel9.setFont(new Font("SansSerif", Font.PLAIN, 11));
    jLabel9.setLocation(new Point(10, 12));
    jLabel9.setSize(new Dimension(160, 20));
    jLabel9.setText("Automatically save project every");
    jLabel9.setVisible(true);

    /**
     *  jLabel11
     */

    jLabel11.setFont(new Font("SansSerif", Font.PLAIN, 11));
    jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel11.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel11.setLocation(new Point(230, 12));
    jLabel11.setSize(new Dimension(40, 20));
    jLabel11.setText("minutes");
    jLabel11.setVisible(true);

    /**
     *  AutoSavePanel
     */

    AutoSavePanel.setLayout(null);
    // Placeholder only: its size and location are copied to the sAutoSaveTime combo box, and then
    // the placeholder is removed from jPanel4.
    AutoSavePanel.setLocation(new Point(170, 12));
    AutoSavePanel.setSize(new Dimension(60, 25));
    AutoSavePanel.setVisible(true);

    /**
     *  jLabel4
     */

    jLabel4.setFont(new Font("SansSerif", Font.PLAIN, 11));
    jLabel4.setLocation(new Point(20, 10));
    jLabel4.setSize(new Dimension(220, 20));
    jLabel4.setText("AutoSave");
    jLabel4.setVisible(true);

    /**
     *  jLabel13
     */

    jLabel13.setFont(new Font("SansSerif", Font.PLAIN, 11));
    jLabel13.setLocation(new Point(330, 10));
    jLabel13.setSize(new Dimension(160, 20));
    jLabel13.setText("Background Objects");
    jLabel13.setVisible(true);

    /**
     *  jPanel5
     */

    jPanel5.setBackground(null);
    jPanel5.setBorder(
        new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(
            javax.swing.border.EtchedBorder.LOWERED, Color.white,
            new Color(142, 142, 142)));
    jPanel5.setLayout(null);
    jPanel5.setLocation(new Point(330, 40));
    jPanel5.setSize(new Dimension(170, 100));
    jPanel5.setVisible(true);

    /**
     *  ShowBackgroundObjects
     */

    ShowBackgroundObjects.setFont(new Font("SansSerif", Font.PLAIN, 11));
    ShowBackgroundObjects.setLocation(new Point(10, 6));
    ShowBackgroundObjects.setSize(new Dimension(60, 20));
    ShowBackgroundObjects.setText("Show");
    ShowBackgroundObjects.setVisible(true);

    /**
     *  HideBackgroundObjects
     */

    HideBackgroundObjects.setFont(new Font("SansSerif", Font.PLAIN, 11));
    HideBackgroundObjects.setLocation(new Point(90, 6));
    HideBackgroundObjects.setSize(new Dimension(50, 20));
    HideBackgroundObjects.setText("Hide");
    HideBackgroundObjects.setVisible(true);

    /**
     *  InFront
     */

    InFront.setFont(new Font("SansSerif", Font.PLAIN, 11));
    InFront.setLocation(new Point(10, 30));
    InFront.setSize(new Dimension(70, 20));
    InFront.setText("In Front");
    InFront.setVisible(true);

    /**
     *  InBack
     */

    InBack.setFont(new Font("SansSerif", Font.PLAIN, 11));
    InBack.setLocation(new Point(90, 30));
    InBack.setSize(new Dimension(70, 20));
    InBack.setText("In Back");
    InBack.setVisible(true);

    /**
     *  BackgroundObjectsMode
     */

    BackgroundObjectsMode.setFont(new Font("SansSerif", Font.PLAIN, 11));
    BackgroundObjectsMode.setLocation(new Point(10, 60));
    BackgroundObjectsMode.setSize(new Dimension(140, 25));
    BackgroundObjectsMode.setVisible(true);

    /**
     *  jLabel14
     */

    jLabel14.setFont(new Font("SansSerif", Font.PLAIN, 11));
    jLabel14.setLocation(new Point(20, 180));
    jLabel14.setSize(new Dimension(90, 20));
    jLabel14.setText("Payment Method");
    jLabel14.setVisible(true);

    /**
     *  jPanel7
     */

    jPanel7.setBackground(null);
    jPanel7.setBorder(
        new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(
            javax.swing.border.EtchedBorder.LOWERED, Color.white,
            new Color(142, 142, 142)));
    jPanel7.setLayout(null);
    jPanel7.setLocation(new Point(20, 210));
    jPanel7.setSize(new Dimension(110, 70));
    jPanel7.setVisible(true);

    /**
     *  PayPal
     */

    PayPal.setFont(new Font("SansSerif", Font.PLAIN, 11));
    PayPal.setLocation(new Point(10, 10));
    PayPal.setSize(new Dimension(80, 20));
    PayPal.setText("PayPal");
    PayPal.setVisible(true);

    /**
     *  CreditCard
     */

    CreditCard.setFont(new Font("SansSerif", Font.PLAIN, 11));
    CreditCard.setLocation(new Point(10, 40));
    CreditCard.setSize(new Dimension(90, 20));
    CreditCard.setText("Credit Card");
    CreditCard.setVisible(true);

    /**
     *  jPanel1
     */

    jPanel1.setBackground(null);
    jPanel1.setBorder(
        new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(
            javax.swing.border.EtchedBorder.LOWERED, Color.white,
            new Color(142, 142, 142)));
    jPanel1.setLayout(null);
    jPanel1.setLocation(new Point(330, 190));
    jPanel1.setSize(new Dimension(170, 90));
    jPanel1.setVisible(true);

    /**
     *  Inch
     */

    Inch.setFont(new Font("SansSerif", Font.PLAIN, 11));
    Inch.setLocation(new Point(10, 11));
    Inch.setSize(new Dimension(60, 20));
    Inch.setText("Inch");
    Inch.setVisible(true);

    /**
     *  Pixel
     */

    Pixel.setFont(new Font("SansSerif", Font.PLAIN, 11));
    // The vertical order in the panel is Inch at y 11, cm at y 36 and Pixel at y 61, which differs
    // from the order of the fields.
    Pixel.setLocation(new Point(11, 61));
    Pixel.setSize(new Dimension(50, 20));
    Pixel.setText("Pixel");
    Pixel.setVisible(true);

    /**
     *  cm
     */

    cm.setFont(new Font("SansSerif", Font.PLAIN, 11));
    cm.setLocation(new Point(10, 36));
    cm.setSize(new Dimension(88, 20));
    cm.setText("Milimeter");
    cm.setVisible(true);

    /**
     *  jLabel2
     */

    jLabel2.setFont(new Font("SansSerif", Font.PLAIN, 11));
    jLabel2.setLocation(new Point(330, 160));
    jLabel2.setSize(new Dimension(160, 20));
    jLabel2.setText("Default Measurement Units");
    jLabel2.setVisible(true);

    /**
     *  jPanel2
     */

    jPanel2.setBackground(null);
    jPanel2.setBorder(
        new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(
            javax.swing.border.EtchedBorder.LOWERED, Color.white,
            new Color(142, 142, 142)));
    jPanel2.setLayout(null);
    jPanel2.setLocation(new Point(140, 210));
    jPanel2.setSize(new Dimension(170, 70));
    jPanel2.setVisible(true);

    /**
     *  ProofBookButton
     */

    ProofBookButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
    ProofBookButton.setLocation(new Point(10, 10));
    ProofBookButton.setSize(new Dimension(150, 20));
    ProofBookButton.setText("Proofbook (auto) Images");
    ProofBookButton.setVisible(true);

    /**
     *  FloatingRadioButton
     */

    FloatingRadioButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
    FloatingRadioButton.setLocation(new Point(10, 40));
    FloatingRadioButton.setSize(new Dimension(120, 20));
    FloatingRadioButton.setText("Floating Images");
    FloatingRadioButton.setVisible(true);

    /**
     *  jLabel1
     */

    jLabel1.setFont(new Font("SansSerif", Font.PLAIN, 11));
    jLabel1.setLocation(new Point(140, 180));
    jLabel1.setSize(new Dimension(130, 20));
    jLabel1.setText("Tread Dragged Images As");
    jLabel1.setVisible(true);

    //-------------------------------------------

    // ADD COMPONENTS TO CONTAINERS
    getContentPane().setLayout(null);
    setLocation(new Point(0, 0));
    setTitle("bridevik.cs.Prefrences");
    jPanel3.add(DefaultEdidtor);
    jPanel3.add(SelectEditor);

    jPanel4.add(jLabel9);
    jPanel4.add(jLabel11);
    jPanel4.add(AutoSavePanel);

    jPanel5.add(ShowBackgroundObjects);
    jPanel5.add(HideBackgroundObjects);
    jPanel5.add(InFront);
    jPanel5.add(InBack);
    jPanel5.add(BackgroundObjectsMode);

    jPanel7.add(PayPal);
    jPanel7.add(CreditCard);

    jPanel1.add(Inch);
    jPanel1.add(Pixel);
    jPanel1.add(cm);

    jPanel2.add(ProofBookButton);
    jPanel2.add(FloatingRadioButton);

    getContentPane().add(OkButton);
    getContentPane().add(CancelButton);
    getContentPane().add(Restore);
    getContentPane().add(jPanel3);
    getContentPane().add(jLabel10);
    getContentPane().add(jPanel4);
    getContentPane().add(jLabel4);
    getContentPane().add(jLabel13);
    getContentPane().add(jPanel5);
    getContentPane().add(jLabel14);
    getContentPane().add(jPanel7);
    getContentPane().add(jPanel1);
    getContentPane().add(jLabel2);
    getContentPane().add(jPanel2);
    getContentPane().add(jLabel1);
    // The base size of the window; addNotify adds the menu bar height to it if a menu bar is
    // present.
    setSize(new Dimension(516, 365));

    // CONNECT EVENTS
    OkButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        OkButtonActionPerformed(e);
      }
    });
    // The save path hangs on this mouse-release listener, beside the action listener above.
    OkButton.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e)
      {
        OkButtonMouseReleased(e);
      }
    });
    // Cancel goes to BaseDialog's handling through the override further down.
    CancelButton.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e)
      {
        CancelButtonMouseReleased(e);
      }
    });
    Restore.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        RestoreActionPerformed(e);
      }
    });

    SelectEditor.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e)
      {
        SelectEditorMouseReleased(e);
      }
    });
    FloatingRadioButton.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e)
      {
        FloatingRadioButtonStateChanged(e);
      }
    });
    // Closing the window only hides it, so the same instance and its controls can be shown again.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e)
      {
        thisWindowClosing(e);
      }
    });

    // Change Default values
    DefaultEdidtor.setText(Environment.fDefaultImageEditor);
    // Integer division rounds down to whole minutes, for example 150000 ms / 60000 = 2. If the key
    // is not set, the default 0 gives 0 minutes.
    int delayInMinuts =
        Environment
            .GetUserPreferences()
            .GetPreference(35, 0)
            / kMinute;
    // fudge with the combo box.
    Vector kAutoSaveOptions = new Vector();
    // The choices are 0 to 60 minutes inclusive, which makes 61 entries. A stored delay above 60
    // minutes matches no entry, so setSelectedItem cannot select it.
    for (int i = 0; i <= 60; i++)
      kAutoSaveOptions.add(new Integer(i));
    sAutoSaveTime = SwingFactory.newJComboBox(kAutoSaveOptions);
    // The match uses Integer.equals, so a new Integer with the same value finds its entry in the
    // list.
    sAutoSaveTime.setSelectedItem(new Integer(delayInMinuts));
    sAutoSaveTime.setEditable(false);
    sAutoSaveTime.setSize(AutoSavePanel.getSize());
    sAutoSaveTime.setLocation(AutoSavePanel.getLocation());
    sAutoSaveTime.setVisible(true);
    // The placeholder is swapped for the real combo box at the same bounds.
    jPanel4.remove(AutoSavePanel);
    jPanel4.add(sAutoSaveTime);

    // Backgrund objects mode
    fBackgroundObjects.add(ShowBackgroundObjects);
    fBackgroundObjects.add(HideBackgroundObjects);
    // The two calls are complements, so exactly one button of the pair is selected.
    ShowBackgroundObjects.setSelected(fTemplate.ShowHeaderFooterObjects());
    HideBackgroundObjects.setSelected(!fTemplate.ShowHeaderFooterObjects());
    fBackgroundObjectsLayer.add(InFront);
    fBackgroundObjectsLayer.add(InBack);
    InFront.setSelected(fTemplate.ShowHeaderFooterOnTop());
    InBack.setSelected(!fTemplate.ShowHeaderFooterOnTop());
    BackgroundObjectsMode.addItem("Show on all pages");
    BackgroundObjectsMode.addItem("Except empty pages");
    BackgroundObjectsMode.addItem("Except first empty page");
    // The template's mode must be 0, 1 or 2. JComboBox.setSelectedIndex throws
    // IllegalArgumentException for an index beyond the three items.
    BackgroundObjectsMode.setSelectedIndex(fTemplate.GetBackgroundPbjectsMode());

    // default measure units
    Environment
        .GetUserPreferences()
        .GetPreference(41, 0);
    // If key 47 holds none of 1, 2 or 3 (for example the default 0), no unit button is selected,
    // and saving then writes kInch.
    int defaultUnits =
        Environment.GetUserPreferences().GetPreference(47, 0);
    fDefaulUnits.add(Inch);
    fDefaulUnits.add(Pixel);
    fDefaulUnits.add(cm);
    Inch.setSelected(defaultUnits == kInch);
    Pixel.setSelected(defaultUnits == kPixel);
    cm.setSelected(defaultUnits == kMM);

    // Method of payment
    int defaultdefaultPayment =
        Environment.GetUserPreferences().GetPreference(59, 0);
    // Both payment codes are read from key 59. When forcePP is true, PayPal is selected and
    // CreditCard is disabled. ForcePayPal currently returns false, so the selection follows the
    // stored value alone, and a stored 0 selects neither button.
    boolean forcePP = ForcePayPal();
    fDefaulPaymentMethod.add(PayPal);
    fDefaulPaymentMethod.add(CreditCard);
    PayPal.setSelected(forcePP || defaultdefaultPayment == kPayPal);
    CreditCard.setSelected(!forcePP && defaultdefaultPayment == kCreditCard);
    CreditCard.setEnabled(!forcePP);

    // Defuault image target
    int imageTarget =
        Environment.GetUserPreferences().GetPreference(60, 0);
    fDefaulDragImageTarget.add(ProofBookButton);
    fDefaulDragImageTarget.add(FloatingRadioButton);
    // A stored 0 selects neither button. Saving then writes kTargetFloatingImage, because
    // ProofBookButton is not selected.
    ProofBookButton.setSelected(imageTarget == kTargetProofImage);
    FloatingRadioButton.setSelected(imageTarget == kTargetFloatingImage);

    SetDialogInfo("Preferences", true);

  }

  /**
   * Makes the menu bar shift happen only once, even if addNotify runs again when the native peer
   * is recreated.
   */
  private boolean mShown = false;

  public void addNotify()
  {

    super.addNotify();

    if (mShown)
      return;

    // Adjust size to account for menu bar height
    JMenuBar menuBar = getJMenuBar();
    if (menuBar != null)
    {
      // Example: with a 20-pixel menu bar, the dialog grows from 365 to 385 pixels high, and each
      // moved component drops by 20 pixels.
      int menuBarHeight = menuBar.getPreferredSize().height;
      Dimension size = getSize();
      size.height += menuBarHeight;
      setSize(size);
      // Adjust component locations by height of menu bar
      Component components[] = getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER.intValue());
      for (int i = 0; i < components.length; i++)
      {
        Point p = components[i].getLocation();
        p.move(p.x, p.y + menuBarHeight);
        components[i].setLocation(p);
      }
    }

    mShown = true;

  }

  void thisWindowClosing(WindowEvent e)
  {
    this.setVisible(false);
  }

  public void CancelButtonMouseReleased(MouseEvent e)
  {
    // Defers entirely to BaseDialog's cancel handling.
    super.CancelButtonMouseReleased(e);
  }

  public void OkButtonMouseReleased(MouseEvent e)
  {
    // A mouse release on OK runs the full save and apply sequence in OkButtonMouseClicked.
    OkButtonMouseClicked(e);
  }

  /**
   * Writes every control's value into the shared Preferences object, then SetPrefs persists them.
   * OkButtonMouseClicked calls this with a null event, so the event must not be used here.
   */
  public void SaveAsDefaultActionPerformed(ActionEvent e)
  {
    Preferences prefs = Environment.GetUserPreferences();
    prefs.SetPreference(29, DefaultEdidtor.getText());
    // The cast holds because the combo box only holds Integer items and is not editable. For
    // example, choosing 5 stores 5 * 60000 = 300000 ms under key 35.
    int as = ((Integer) sAutoSaveTime.getSelectedItem()).intValue() * kMinute;
    prefs.SetPreference(35, as);

    // Background objects
    prefs.SetPreference(36,
        ShowBackgroundObjects.isSelected());
    prefs.SetPreference(39, InFront.isSelected());
    prefs.SetPreference(37,
        BackgroundObjectsMode.getSelectedIndex());
    // Default units
    int defaultUnits = kDefaultUnits;
    // Inch is not tested directly: it is the fallback, so selecting Inch and selecting nothing
    // both store kInch.
    if (Pixel.isSelected())
      defaultUnits = kPixel;
    else if (cm.isSelected())
      defaultUnits = kMM;
    prefs.SetPreference(47, defaultUnits);

    // default payment method
    int defaultPaymentMethod = kDefaultPaymentMethod;
    // If neither payment button is selected, the preset kPayPal is kept and stored.
    if (PayPal.isSelected())
      defaultPaymentMethod = kPayPal;
    else if (CreditCard.isSelected())
      defaultPaymentMethod = kCreditCard;
    prefs.SetPreference(59, defaultPaymentMethod);

    // Dragged images target
    int defaultDragTarget = ProofBookButton.isSelected() ? kTargetProofImage
        : kTargetFloatingImage;
    prefs.SetPreference(60, defaultDragTarget);

    prefs.SetPrefs();
  }

  public void SelectEditorMouseReleased(MouseEvent e)
  {
    // A null result leaves both the field and Environment unchanged.
    String s = SelectEditor(fFrame);
    if (s != null)
    {
      // The choice takes effect in Environment at once, before OK is pressed, so closing the
      // dialog afterwards does not undo it.
      Environment.fDefaultImageEditor = s;
      DefaultEdidtor.setText(s);
    }
  }

  public static String SelectEditor(JFrame aFrame)
  {
    return MyJFileChooser.selectApplication(aFrame);
  }

  /**
   * Resets the background, unit and drag-target controls on screen. It writes only key 31 (set to
   * an empty string) and persists it. The reset controls reach the stored preferences when OK
   * saves them.
   */
  public void RestoreActionPerformed(ActionEvent e)
  {
    Preferences prefs = Environment.GetUserPreferences();

    // The background settings take the factory values that Preferences.setDefaults gives them.
    ShowBackgroundObjects.setSelected(true);
    InFront.setSelected(true);
    // Index 1 is "Except empty pages" in the combo box.
    BackgroundObjectsMode.setSelectedIndex(kBackgroundMode_ExceptEmpty);
    // Inch is selected before the other two are cleared. Inside a ButtonGroup, setSelected(false)
    // on the selected button leaves it selected, so this order matters.
    Inch.setSelected(true);
    Pixel.setSelected(false);
    cm.setSelected(false);
    prefs.SetPreference(31, "");
    // Selecting ProofBookButton through its group clears FloatingRadioButton, so the next call
    // only confirms that state.
    ProofBookButton.setSelected(true);
    FloatingRadioButton.setSelected(false);
    prefs.SetPrefs();
  }

  /**
   * Looks up the buffer size from preference key 41. If the key is not set, the default 0 gives
   * 32768 bytes, and a value outside 0 to 4 throws ArrayIndexOutOfBoundsException.
   */
  public static final int GetDefaultFTPBufferSize()
  {
    Preferences prefs = Environment.GetUserPreferences();
    return fConnectionBuffered[prefs.GetPreference(41,
        0)];
  }

  public void ThumbnailActionPerformed(ActionEvent e)
  {

  }

  /**
   * Saving runs on mouse release, as in the other dialogs, and Enter reaches it through
   * performEnterAction. OkButtonActionPerformed does nothing. Preferences are written first, and
   * then the same values are applied to the template and to Environment.
   */
  public void OkButtonMouseClicked(MouseEvent e)
  {
    // Save defaults
    SaveAsDefaultActionPerformed(null);

    // Set here but not read later in this method.
    boolean needReload = false;

    // Assign temporary variables
    Environment.fDefaultImageEditor = DefaultEdidtor.getText();
    // The template receives the same background values that were just saved as defaults. ExitOK
    // then closes the dialog through BaseDialog.
    fTemplate.SetShowHeaderFooterObjects(ShowBackgroundObjects.isSelected());
    fTemplate.SetHeaderFooterOnTop(InFront.isSelected());
    fTemplate.SetBackgroundPbjectsMode(BackgroundObjectsMode.getSelectedIndex());
    ExitOK();
  }

  public void OkButtonActionPerformed(ActionEvent e)
  {

  }


  //------------------Preferences----------------

  /**
   * Check if force PayPal as the default payment method
   * @return boolean
   */
  public static boolean ForcePayPal()
  {
    // Returns false, which keeps CreditCard enabled and lets initComponents follow the stored
    // payment code.
    boolean result = false;
    return result;
  }

  /**
   * Check if PayPal is set as preferred payment method
   * @return boolean
   */
  public static boolean PayWithPayPal()
  {
    // True only when key 59 holds kPayPal. An unset key gives the default 0, so the result is
    // false.
    boolean result =
        Environment.GetUserPreferences().GetPreference(59,
            0) == kPayPal;
    return result;
  }

  public void FloatingRadioButtonStateChanged(ChangeEvent e)
  {

  }
}
