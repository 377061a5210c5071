/*
 * Previews color correction on one or more template images before the caller applies it. Sliders
 * for brightness, contrast, gamma and red, green and blue shifts, a ten-way filter group and an
 * auto-balance checkbox are read into an ImageColorOp. UpdateView applies that op to the loaded
 * originals and shows the results beside them. The constructor picks a preview grid and calls
 * initComponents to lay out and wire the controls. It then calls SingleImageSetUp or
 * MultiImageSetUp, which load images and set fInitFinished; before that flag is set, every preview
 * refresh returns at once. Callers read the outcome through GetColorOpInfo, AddOnCurentColorOp and
 * GetTemplateObjectList.
 */
package bridevik.cs;

import bridevik.BaseDialog;
import bridevik.image.Blob;
import bridevik.template.TemplateObject;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.SwingFactory;
import bridevik.utils.imaging.ImageColorOp;
import bridevik.utils.imaging.ImageView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;

/**
 * Every slider is paired with a text field that mirrors it. Moving a slider rewrites its field and
 * refreshes the preview. Releasing a key in a field parses the text and sets the slider, which
 * fires the same change path.
 */
public class ColorCorrectionDialog extends BaseDialog
{
  JButton OkButton = new JButton();
  JButton CancelButton = new JButton();
  JPanel jPanel6 = new JPanel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JSlider GammaSlider = new JSlider();
  JTextField GammaText = new JTextField();
  JSlider ContrastSlider = new JSlider();
  JSlider BrightnessSlider = new JSlider();
  JTextField ContrastText = new JTextField();
  JTextField BrightnessText = new JTextField();
  JLabel jLabel3 = new JLabel();
  JLabel LastCalDate = new JLabel();
  JPanel NewImagePanel = new JPanel();
  JPanel OriginalImagePanel = new JPanel();
  JLabel jLabel4 = new JLabel();
  JPanel jPanel3 = new JPanel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JLabel jLabel10 = new JLabel();
  JSlider BlueSlider = new JSlider();
  JTextField BlueText = new JTextField();
  JSlider GreenSlider = new JSlider();
  JSlider RedSlider = new JSlider();
  JTextField GreenText = new JTextField();
  JTextField RedText = new JTextField();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel13 = new JLabel();
  JLabel jLabel14 = new JLabel();
  JPanel jPanel4 = new JPanel();
  JRadioButton ColorRadioButton = new JRadioButton();
  JRadioButton BWRadioButton = new JRadioButton();
  JRadioButton SepiaRadioButton = new JRadioButton();
  JRadioButton VanDyckButton = new JRadioButton();
  JRadioButton KalliRadioButton = new JRadioButton();
  JRadioButton SilverGelatinRadioButton = new JRadioButton();
  JRadioButton PalladiumRadioButton = new JRadioButton();
  JRadioButton SilverRadioButton = new JRadioButton();
  JRadioButton LightCyanRadioButton = new JRadioButton();
  JRadioButton CyanRadioButton = new JRadioButton();
  JButton RestoreButton = new JButton();
  JButton UndoChangesButtons = new JButton();
  JLabel jLabel12 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JCheckBox AutoColorBalance = new JCheckBox();
  JLabel jLabel11 = new JLabel();
  /**
   * Matches the default grid below, which is 3 columns by 2 rows, giving 6 preview cells.
   */
  public static final int kDefaultSampleSize = 6;
  /**
   * Number of preview columns in multi-image mode. The constructor resets it from the requested
   * sample size.
   */
  int kXImges = 3;
  /**
   * Number of preview rows in multi-image mode. It is set together with kXImges.
   */
  int kYImges = 2;
  /**
   * Maximum number of objects previewed at once. The constructor recomputes it, so it always
   * equals kXImges * kYImges.
   */
  int kSampleSize = kXImges * kYImges;
  /**
   * True when exactly one object was passed in. It decides which setup runs and whether Restore
   * reloads images and forces a redraw.
   */
  boolean fSingleImageMode = true;
  /**
   * Set only by Restore in multi-image mode. It is reported inverted by AddOnCurentColorOp.
   */
  boolean fMultipleImageRestorePressed = false;

  /**
   * toVec holds TemplateObject elements. sampleSize chooses the preview grid, and it must be one
   * of the listed counts to get more than one cell.
   */
  public ColorCorrectionDialog(JFrame parent, Vector toVec, int sampleSize)
  {
    super(parent);
    try
    {
      // A sampleSize not listed, for example 5 or 0, falls to the default and gives a 1x1 grid, so
      // only one object would be previewed.
      switch (sampleSize)
      {
        case 4: kXImges = 2; kYImges = 2; break;
        case 6: kXImges = 3; kYImges = 2; break;
        case 9: kXImges = 3; kYImges = 3; break;
        case 12: kXImges = 4; kYImges = 3; break;
        case 16: kXImges = 4; kYImges = 4; break;
        case 20: kXImges = 5; kYImges = 4; break;
        default: kXImges = 1; kYImges = 1; break;
      }
      // Recomputed here because the grid may have changed. MultiImageSetUp uses this value to
      // decide how many objects to sample.
      kSampleSize = kXImges * kYImges;
      // Must run before either setup method, since they read OriginalImagePanel's size and add
      // views to panels that are configured here.
      initComponents();
      // An empty vector is not single mode, so it goes to MultiImageSetUp. There the sample is
      // empty and no images are loaded.
      fSingleImageMode = toVec.size() == 1;
      if (fSingleImageMode)
        SingleImageSetUp((TemplateObject)toVec.firstElement());
      else
        MultiImageSetUp(toVec);
    }
    catch (Exception e)
    {
      // Checked exceptions from setup are rethrown unchecked, so the constructor declares none.
      throw new RuntimeException(e);
    }
  }

  /**
   * Builds the absolute-position layout, attaches every listener, then syncs the text fields to
   * the initial slider values. Those syncs run while fInitFinished is still false, so they only
   * set text and do not render.
   */
  public void initComponents() throws Exception
  {
    OkButton.setFont(new Font("SansSerif", 0, 11));
    OkButton.setLocation(new Point(250, 510));
    OkButton.setSize(new Dimension(90, 23));
    OkButton.setText("OK");
    OkButton.setVisible(true);

    CancelButton.setFont(new Font("SansSerif", 0, 11));
    CancelButton.setLocation(new Point(380, 510));
    CancelButton.setSize(new Dimension(90, 23));
    CancelButton.setText("Cancel");
    CancelButton.setVisible(true);

    jPanel6.setBackground(null);
    jPanel6.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
    jPanel6.setLayout(null);
    jPanel6.setLocation(new Point(20, 300));
    jPanel6.setSize(new Dimension(320, 110));
    jPanel6.setVisible(true);

    jLabel2.setFont(new Font("SansSerif", 0, 11));
    jLabel2.setLocation(new Point(10, 10));
    jLabel2.setSize(new Dimension(60, 20));
    jLabel2.setText("Brightness");
    jLabel2.setVisible(true);

    jLabel5.setFont(new Font("SansSerif", 0, 11));
    jLabel5.setLocation(new Point(10, 40));
    jLabel5.setSize(new Dimension(60, 20));
    jLabel5.setText("Contrast");
    jLabel5.setVisible(true);

    jLabel6.setFont(new Font("SansSerif", 0, 11));
    jLabel6.setLocation(new Point(10, 70));
    jLabel6.setSize(new Dimension(60, 20));
    jLabel6.setText("Gamma");
    jLabel6.setVisible(true);

    // JSlider's minimum defaults to 0, so gamma runs from 0 to 700 in hundredths, which is 0.00 to
    // 7.00. The start value 100 means 1.00.
    GammaSlider.setLocation(new Point(70, 70));
    GammaSlider.setMajorTickSpacing(10);
    GammaSlider.setMaximum(700);
    GammaSlider.setSize(new Dimension(190, 30));
    GammaSlider.setValue(100);
    GammaSlider.setVisible(true);

    GammaText.setFont(new Font("SansSerif", 0, 11));
    GammaText.setLocation(new Point(270, 73));
    GammaText.setSize(new Dimension(30, 20));
    GammaText.setText("jTextField1");
    GammaText.setVisible(true);

    // Contrast is an integer from -127 to 127. A value of 0 is treated as the neutral starting
    // point.
    ContrastSlider.setLocation(new Point(70, 40));
    ContrastSlider.setMajorTickSpacing(10);
    ContrastSlider.setMaximum(127);
    ContrastSlider.setMinimum(-127);
    ContrastSlider.setSize(new Dimension(190, 30));
    ContrastSlider.setValue(0);
    ContrastSlider.setVisible(true);

    // Brightness and the three channel sliders share the range -255 to 255 and start at 0.
    BrightnessSlider.setLocation(new Point(70, 10));
    BrightnessSlider.setMajorTickSpacing(10);
    BrightnessSlider.setMaximum(255);
    BrightnessSlider.setMinimum(-255);
    BrightnessSlider.setSize(new Dimension(190, 30));
    BrightnessSlider.setValue(0);
    BrightnessSlider.setVisible(true);

    ContrastText.setFont(new Font("SansSerif", 0, 11));
    ContrastText.setLocation(new Point(270, 43));
    ContrastText.setSize(new Dimension(30, 20));
    ContrastText.setText("jTextField1");
    ContrastText.setVisible(true);

    BrightnessText.setFont(new Font("SansSerif", 0, 11));
    BrightnessText.setLocation(new Point(270, 13));
    BrightnessText.setSize(new Dimension(30, 20));
    BrightnessText.setText("jTextField1");
    BrightnessText.setVisible(true);

    jLabel3.setFont(new Font("SansSerif", 0, 11));
    jLabel3.setLocation(new Point(360, 0));
    jLabel3.setSize(new Dimension(100, 20));
    jLabel3.setText("New");
    jLabel3.setVisible(true);

    LastCalDate.setFont(new Font("SansSerif", 0, 11));
    LastCalDate.setLocation(new Point(160, 330));
    LastCalDate.setSize(new Dimension(70, 20));
    LastCalDate.setVisible(true);

    NewImagePanel.setBackground(null);
    NewImagePanel.setBorder(new LineBorder(Color.black, 1, false));
    NewImagePanel.setLayout(null);
    NewImagePanel.setLocation(new Point(360, 30));
    NewImagePanel.setSize(new Dimension(320, 240));
    NewImagePanel.setVisible(true);

    OriginalImagePanel.setBackground(null);
    OriginalImagePanel.setBorder(new LineBorder(Color.black, 1, false));
    OriginalImagePanel.setLayout(null);
    OriginalImagePanel.setLocation(new Point(20, 30));
    OriginalImagePanel.setSize(new Dimension(320, 240));
    OriginalImagePanel.setVisible(true);

    jLabel4.setFont(new Font("SansSerif", 0, 11));
    jLabel4.setLocation(new Point(20, 0));
    jLabel4.setSize(new Dimension(90, 20));
    jLabel4.setText("Original");
    jLabel4.setVisible(true);

    jPanel3.setBackground(null);
    jPanel3.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
    jPanel3.setLayout(null);
    jPanel3.setLocation(new Point(360, 300));
    jPanel3.setSize(new Dimension(320, 110));
    jPanel3.setVisible(true);

    jLabel8.setFont(new Font("SansSerif", 0, 11));
    jLabel8.setLocation(new Point(220, 10));
    jLabel8.setSize(new Dimension(40, 20));
    jLabel8.setText("Red");
    jLabel8.setVisible(true);

    jLabel9.setFont(new Font("SansSerif", 0, 11));
    jLabel9.setLocation(new Point(220, 40));
    jLabel9.setSize(new Dimension(40, 20));
    jLabel9.setText("Green");
    jLabel9.setVisible(true);

    jLabel10.setFont(new Font("SansSerif", 0, 11));
    jLabel10.setLocation(new Point(220, 70));
    jLabel10.setSize(new Dimension(40, 20));
    jLabel10.setText("Blue");
    jLabel10.setVisible(true);

    BlueSlider.setLocation(new Point(60, 70));
    BlueSlider.setMajorTickSpacing(10);
    BlueSlider.setMaximum(255);
    BlueSlider.setMinimum(-255);
    BlueSlider.setSize(new Dimension(160, 30));
    BlueSlider.setValue(0);
    BlueSlider.setVisible(true);

    BlueText.setFont(new Font("SansSerif", 0, 11));
    BlueText.setLocation(new Point(270, 70));
    BlueText.setSize(new Dimension(30, 20));
    BlueText.setText("jTextField1");
    BlueText.setVisible(true);

    GreenSlider.setLocation(new Point(60, 40));
    GreenSlider.setMajorTickSpacing(10);
    GreenSlider.setMaximum(255);
    GreenSlider.setMinimum(-255);
    GreenSlider.setSize(new Dimension(160, 30));
    GreenSlider.setValue(0);
    GreenSlider.setVisible(true);

    RedSlider.setLocation(new Point(60, 10));
    RedSlider.setMajorTickSpacing(10);
    RedSlider.setMaximum(255);
    RedSlider.setMinimum(-255);
    RedSlider.setSize(new Dimension(160, 30));
    RedSlider.setValue(0);
    RedSlider.setVisible(true);

    GreenText.setFont(new Font("SansSerif", 0, 11));
    GreenText.setLocation(new Point(270, 43));
    GreenText.setSize(new Dimension(30, 20));
    GreenText.setText("jTextField1");
    GreenText.setVisible(true);

    RedText.setFont(new Font("SansSerif", 0, 11));
    RedText.setLocation(new Point(270, 13));
    RedText.setSize(new Dimension(30, 20));
    RedText.setText("jTextField1");
    RedText.setVisible(true);

    jLabel1.setFont(new Font("SansSerif", 0, 11));
    jLabel1.setLocation(new Point(10, 10));
    jLabel1.setSize(new Dimension(50, 20));
    jLabel1.setText("Magenta");
    jLabel1.setVisible(true);

    jLabel13.setFont(new Font("SansSerif", 0, 11));
    jLabel13.setLocation(new Point(10, 40));
    jLabel13.setSize(new Dimension(40, 20));
    jLabel13.setText("Cyan");
    jLabel13.setVisible(true);

    jLabel14.setFont(new Font("SansSerif", 0, 11));
    jLabel14.setLocation(new Point(10, 70));
    jLabel14.setSize(new Dimension(40, 20));
    jLabel14.setText("Yellow");
    jLabel14.setVisible(true);

    jPanel4.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
    jPanel4.setLayout(null);
    jPanel4.setLocation(new Point(20, 430));
    jPanel4.setSize(new Dimension(530, 60));
    jPanel4.setVisible(true);

    ColorRadioButton.setFont(new Font("SansSerif", 0, 11));
    ColorRadioButton.setLocation(new Point(10, 10));
    ColorRadioButton.setSize(new Dimension(60, 20));
    ColorRadioButton.setText("None");
    ColorRadioButton.setVisible(true);

    BWRadioButton.setFont(new Font("SansSerif", 0, 11));
    BWRadioButton.setLocation(new Point(110, 10));
    BWRadioButton.setSize(new Dimension(90, 20));
    BWRadioButton.setText("B & W");
    BWRadioButton.setVisible(true);

    SepiaRadioButton.setFont(new Font("SansSerif", 0, 11));
    SepiaRadioButton.setLocation(new Point(210, 10));
    SepiaRadioButton.setSize(new Dimension(80, 20));
    SepiaRadioButton.setText("Sepia");
    SepiaRadioButton.setVisible(true);

    VanDyckButton.setFont(new Font("SansSerif", 0, 11));
    VanDyckButton.setLocation(new Point(310, 10));
    VanDyckButton.setSize(new Dimension(100, 20));
    VanDyckButton.setText("Van Dyck");
    VanDyckButton.setVisible(true);

    KalliRadioButton.setFont(new Font("SansSerif", 0, 11));
    KalliRadioButton.setLocation(new Point(430, 10));
    KalliRadioButton.setSize(new Dimension(90, 20));
    KalliRadioButton.setText("Kalli");
    KalliRadioButton.setVisible(true);

    SilverGelatinRadioButton.setFont(new Font("SansSerif", 0, 11));
    SilverGelatinRadioButton.setLocation(new Point(10, 30));
    SilverGelatinRadioButton.setSize(new Dimension(90, 20));
    SilverGelatinRadioButton.setText("Silver Gelatin");
    SilverGelatinRadioButton.setVisible(true);

    PalladiumRadioButton.setFont(new Font("SansSerif", 0, 11));
    PalladiumRadioButton.setLocation(new Point(110, 30));
    PalladiumRadioButton.setSize(new Dimension(90, 20));
    PalladiumRadioButton.setText("Palladium");
    PalladiumRadioButton.setVisible(true);

    SilverRadioButton.setFont(new Font("SansSerif", 0, 11));
    SilverRadioButton.setLocation(new Point(210, 30));
    SilverRadioButton.setSize(new Dimension(80, 20));
    SilverRadioButton.setText("Silver");
    SilverRadioButton.setVisible(true);

    LightCyanRadioButton.setFont(new Font("SansSerif", 0, 11));
    LightCyanRadioButton.setLocation(new Point(310, 30));
    LightCyanRadioButton.setSize(new Dimension(100, 20));
    LightCyanRadioButton.setText("Light Cyan");
    LightCyanRadioButton.setVisible(true);

    CyanRadioButton.setFont(new Font("SansSerif", 0, 11));
    CyanRadioButton.setLocation(new Point(430, 30));
    CyanRadioButton.setSize(new Dimension(90, 20));
    CyanRadioButton.setText("Cyan");
    CyanRadioButton.setVisible(true);

    RestoreButton.setFont(new Font("SansSerif", 0, 11));
    RestoreButton.setLocation(new Point(570, 470));
    RestoreButton.setMargin(new Insets(2, 3, 2, 3));
    RestoreButton.setSize(new Dimension(110, 23));
    RestoreButton.setText("Restore to original");
    RestoreButton.setVisible(true);

    UndoChangesButtons.setFont(new Font("SansSerif", 0, 11));
    UndoChangesButtons.setLocation(new Point(570, 430));
    UndoChangesButtons.setSize(new Dimension(110, 23));
    UndoChangesButtons.setText("Undo Changes");
    UndoChangesButtons.setVisible(true);

    jLabel12.setFont(new Font("SansSerif", 0, 11));
    jLabel12.setLocation(new Point(20, 410));
    jLabel12.setSize(new Dimension(70, 20));
    jLabel12.setText("Filter");
    jLabel12.setVisible(true);

    jLabel7.setFont(new Font("SansSerif", 0, 11));
    jLabel7.setLocation(new Point(20, 280));
    jLabel7.setSize(new Dimension(90, 20));
    jLabel7.setText("Adjust");
    jLabel7.setVisible(true);

    AutoColorBalance.setFont(new Font("SansSerif", 0, 11));
    AutoColorBalance.setLocation(new Point(420, 280));
    AutoColorBalance.setSize(new Dimension(130, 20));
    AutoColorBalance.setText("Auto Color Balance");
    AutoColorBalance.setVisible(true);

    jLabel11.setFont(new Font("SansSerif", 0, 11));
    jLabel11.setLocation(new Point(360, 280));
    jLabel11.setSize(new Dimension(90, 20));
    jLabel11.setText("Balance");
    jLabel11.setVisible(true);

    // A null layout means every component keeps the location and size set above. Resizing the
    // dialog does not reflow anything.
    getContentPane().setLayout(null);
    setLocation(new Point(0, 0));
    setTitle("contactsheet.ColorCorrectionDialog");
    jPanel6.add(jLabel2);
    jPanel6.add(jLabel5);
    jPanel6.add(jLabel6);
    jPanel6.add(GammaSlider);
    jPanel6.add(GammaText);
    jPanel6.add(ContrastSlider);
    jPanel6.add(BrightnessSlider);
    jPanel6.add(ContrastText);
    jPanel6.add(BrightnessText);
    jPanel3.add(jLabel8);
    jPanel3.add(jLabel9);
    jPanel3.add(jLabel10);
    jPanel3.add(BlueSlider);
    jPanel3.add(BlueText);
    jPanel3.add(GreenSlider);
    jPanel3.add(RedSlider);
    jPanel3.add(GreenText);
    jPanel3.add(RedText);
    jPanel3.add(jLabel1);
    jPanel3.add(jLabel13);
    jPanel3.add(jLabel14);
    jPanel4.add(ColorRadioButton);
    jPanel4.add(BWRadioButton);
    jPanel4.add(SepiaRadioButton);
    jPanel4.add(VanDyckButton);
    jPanel4.add(KalliRadioButton);
    jPanel4.add(SilverGelatinRadioButton);
    jPanel4.add(PalladiumRadioButton);
    jPanel4.add(SilverRadioButton);
    jPanel4.add(LightCyanRadioButton);
    jPanel4.add(CyanRadioButton);
    getContentPane().add(OkButton);
    getContentPane().add(CancelButton);
    getContentPane().add(jPanel6);
    getContentPane().add(jLabel3);
    getContentPane().add(LastCalDate);
    getContentPane().add(NewImagePanel);
    getContentPane().add(OriginalImagePanel);
    getContentPane().add(jLabel4);
    getContentPane().add(jPanel3);
    getContentPane().add(jPanel4);
    getContentPane().add(RestoreButton);
    getContentPane().add(UndoChangesButtons);
    getContentPane().add(jLabel12);
    getContentPane().add(jLabel7);
    getContentPane().add(AutoColorBalance);
    getContentPane().add(jLabel11);
    setSize(new Dimension(705, 572));
    OkButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ColorCorrectionDialog.this.OkButtonActionPerformed(e);
      }
    });
    CancelButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ColorCorrectionDialog.this.CancelButtonActionPerformed(e);
      }
    });
    // Sliders report through ChangeListener, which fires on programmatic setValue calls as well as
    // on dragging. This is how text entry and SetImageValues reach the preview.
    GammaSlider.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.GammaSliderStateChanged(e);
      }
    });
    // keyReleased fires after the typed character is already in the field, so the handler parses
    // the complete current text.
    GammaText.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        ColorCorrectionDialog.this.GammaTextKeyReleased(e);
      }
    });
    ContrastSlider.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.ContrastSliderStateChanged(e);
      }
    });
    BrightnessSlider.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.BrightnessSliderStateChanged(e);
      }
    });
    ContrastText.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        ColorCorrectionDialog.this.ContrastTextKeyReleased(e);
      }
    });
    BrightnessText.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        ColorCorrectionDialog.this.BrightnessTextKeyReleased(e);
      }
    });
    BlueSlider.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.BlueSliderStateChanged(e);
      }
    });
    BlueText.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        ColorCorrectionDialog.this.BlueTextKeyReleased(e);
      }
    });
    GreenSlider.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.GreenSliderStateChanged(e);
      }
    });
    RedSlider.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.RedSliderStateChanged(e);
      }
    });
    GreenText.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        ColorCorrectionDialog.this.GreenTextKeyReleased(e);
      }
    });
    RedText.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        ColorCorrectionDialog.this.RedTextKeyReleased(e);
      }
    });
    // A radio button's ChangeListener also fires on arm and press, not only on selection.
    // UpdateView's equality check stops these extra events from redrawing anything.
    ColorRadioButton.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.ColorRadioButtonStateChanged(e);
      }
    });
    BWRadioButton.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.BWRadioButtonStateChanged(e);
      }
    });
    SepiaRadioButton.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.SepiaRadioButtonStateChanged(e);
      }
    });
    VanDyckButton.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.VanDyckButtonStateChanged(e);
      }
    });
    KalliRadioButton.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.KalliRadioButtonStateChanged(e);
      }
    });
    SilverGelatinRadioButton.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.SilverGelatinRadioButtonStateChanged(e);
      }
    });
    PalladiumRadioButton.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.PalladiumRadioButtonStateChanged(e);
      }
    });
    SilverRadioButton.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.SilverRadioButtonStateChanged(e);
      }
    });
    LightCyanRadioButton.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.LightCyanRadioButtonStateChanged(e);
      }
    });
    CyanRadioButton.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.CyanRadioButtonStateChanged(e);
      }
    });
    RestoreButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ColorCorrectionDialog.this.RestoreButtonActionPerformed(e);
      }
    });
    UndoChangesButtons.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ColorCorrectionDialog.this.UndoChangesButtonsActionPerformed(e);
      }
    });
    AutoColorBalance.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        ColorCorrectionDialog.this.AutoColorBalanceStateChanged(e);
      }
    });
    this.addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        ColorCorrectionDialog.this.thisWindowClosing(e);
      }
    });
    // Each field gets a new document from SwingFactory, and the placeholder text set earlier is
    // not carried over. The slider syncs below then write the real numbers into these documents.
    GammaText.setDocument(SwingFactory.newNegativeDecimalDocument());
    ContrastText.setDocument(SwingFactory.newNegativeDecimalDocument());
    BrightnessText.setDocument(SwingFactory.newNegativeDecimalDocument());
    BlueText.setDocument(SwingFactory.newNegativeDecimalDocument());
    GreenText.setDocument(SwingFactory.newNegativeDecimalDocument());
    RedText.setDocument(SwingFactory.newNegativeDecimalDocument());
    // Grouping makes the ten filter buttons mutually exclusive. GetColorType relies on this,
    // because it returns the first selected button it finds.
    fColorGroup.add(ColorRadioButton);
    fColorGroup.add(BWRadioButton);
    fColorGroup.add(SepiaRadioButton);
    fColorGroup.add(VanDyckButton);
    fColorGroup.add(KalliRadioButton);
    fColorGroup.add(SilverGelatinRadioButton);
    fColorGroup.add(PalladiumRadioButton);
    fColorGroup.add(SilverRadioButton);
    fColorGroup.add(LightCyanRadioButton);
    fColorGroup.add(CyanRadioButton);
    // The ChangeListeners are already attached, so this fires UpdateView, which returns early
    // because setup has not finished.
    ColorRadioButton.setSelected(true);
    // Each call writes its slider's value into the matching field, for example "0" for brightness
    // and "1.00" for gamma.
    BrightnessSliderStateChanged(null);
    ContrastSliderStateChanged(null);
    GammaSliderStateChanged(null);
    RedSliderStateChanged(null);
    GreenSliderStateChanged(null);
    BlueSliderStateChanged(null);
    SetDialogInfo("Color Correction", true);

  }

  /**
   * Loads one object's image scaled to size. ignorePrevCorrection is inverted before it is passed
   * to GetImage. Any exception is swallowed and null is returned, so a failed load leaves an empty
   * slot instead of aborting setup.
   */
  private BufferedImage LoadOriginalImage(TemplateObject tObject, Dimension size, boolean ignorePrevCorrection)
  {
    BufferedImage img = null;
    try
    {
      Blob b = tObject.GetBlob();
      img = b.GetImage(size, tObject.GetRotationAngle(), !ignorePrevCorrection);
    }
    catch (Exception e)
    {
    }
    return img;
  }

  /**
   * Returns the color op stored with the object's blob. SingleImageSetUp treats null as meaning
   * that no stored op exists.
   */
  private ImageColorOp LoadOriginalImageColorOp(TemplateObject tObject)
  {
    return tObject.GetBlob().GetImageColorOp();
  }

  /**
   * Objects actually previewed. It is either the caller's vector itself or an evenly spaced subset
   * of it. It is set only in multi-image mode.
   */
  Vector fSample = null;
  /**
   * Stays false until a setup method has filled the image arrays. UpdateView checks it so that
   * events fired during construction do not touch null arrays.
   */
  boolean fInitFinished = false;
  /**
   * fOriginalImageView, fNewImageView and fOriginalImage are parallel arrays indexed by sample
   * position, and all three have the same length.
   */
  ImageView[] fOriginalImageView = null;
  ImageView[] fNewImageView = null;
  /**
   * Baseline values that SetImageValues and Undo restore the controls to. It is the object's
   * stored op in single mode, and a default op in multi mode or after Restore.
   */
  ImageColorOp fOriginalColorValues = new ImageColorOp();
  ButtonGroup fColorGroup = new ButtonGroup();
  BufferedImage[] fOriginalImage = null;
  /**
   * Collects GetTemplateImage of every object passed in, not just the previewed sample. Callers
   * read it through GetTemplateObjectList.
   */
  Vector fTemplateObjectList = new Vector(12, 6);

  /**
   * Only called in multi-image mode, where fSample and the arrays exist. It reloads each original
   * into its existing view without rebuilding the grid.
   */
  private final void ReLoadOriginalImages(boolean ignorePrevCorrection)
  {
    // The 4 pixels trimmed from each side leave room for the panel's border. For the 320x240 panel
    // and a 3x2 grid, each cell is 316/3 = 105 by 236/2 = 118 pixels.
    Dimension size = OriginalImagePanel.getSize();
    size.width -= 4;
    size.height -= 4;
    Dimension imSize = new Dimension(size.width / kXImges, size.height / kYImges);
    for (int i = 0; i < fSample.size(); i++)
    {
      fOriginalImage[i] = LoadOriginalImage((TemplateObject)fSample.elementAt(i), imSize, ignorePrevCorrection);
      fOriginalImageView[i].SetImage(fOriginalImage[i]);
    }
    OriginalImagePanel.repaint();
  }

  /**
   * Builds the grid preview for several objects. It loads each sampled image with its previous
   * correction included, starts the controls from a default op, then renders.
   */
  private final void MultiImageSetUp(Vector toVec) throws Exception
  {
    for (int i = 0; i < toVec.size(); i++)
    {
      // Every object is recorded here, even those that will not appear in the preview.
      fTemplateObjectList.add(((TemplateObject)toVec.elementAt(i)).GetTemplateImage());
    }
    fOriginalColorValues = new ImageColorOp();
    if (toVec.size() > kSampleSize)
    {
      // pick evenly spaced objects as the preview sample
      fSample = new Vector(kSampleSize);
      // The index is rounded down from i times the step. For 20 objects and 6 cells the step is
      // 3.333, which picks indices 0, 3, 6, 10, 13 and 16. The first object is always included.
      float xind, step = toVec.size() / (float)kSampleSize;
      for (int i = 0; i < kSampleSize; i++)
      {
        xind = i * step;
        fSample.add(toVec.elementAt((int)xind));
      }
    }
    else
      fSample = toVec;
    fOriginalImage = new BufferedImage[fSample.size()];
    fOriginalImageView = new ImageView[fSample.size()];
    fNewImageView = new ImageView[fSample.size()];
    Dimension size = OriginalImagePanel.getSize();
    size.width -= 4;
    size.height -= 4;
    Dimension imSize = new Dimension(size.width / kXImges, size.height / kYImges);
    // GridLayout takes rows first and columns second, so kYImges rows by kXImges columns. The
    // views are added in sample order and fill it row by row.
    OriginalImagePanel.setLayout(new GridLayout(kYImges, kXImges));
    NewImagePanel.setLayout(new GridLayout(kYImges, kXImges));
    Border empty = BorderFactory.createEmptyBorder();
    for (int i = 0; i < fSample.size(); i++)
    {
      fOriginalImageView[i] = new ImageView(imSize);
      fOriginalImageView[i].setBorder(empty);
      OriginalImagePanel.add(fOriginalImageView[i]);
      fOriginalImage[i] = LoadOriginalImage((TemplateObject)fSample.elementAt(i), imSize, false);
      fOriginalImageView[i].SetImage(fOriginalImage[i]);

      fNewImageView[i] = new ImageView(imSize);
      fNewImageView[i].setBorder(empty);
      NewImagePanel.add(fNewImageView[i]);
      // The new view starts out showing the uncorrected original. UpdateView replaces it unless
      // equal reports that the controls match fLastImageColorOp.
      fNewImageView[i].SetImage(fOriginalImage[i]);
    }
    // Set only after every array slot is filled, so the following UpdateView and later events can
    // safely index the arrays.
    fInitFinished = true;
    UpdateView();
  }

  /**
   * Builds the single-image preview. It loads the object's stored op into the controls and then
   * loads the image.
   */
  private void SingleImageSetUp(TemplateObject tOb) throws Exception
  {
    fTemplateObjectList.add(tOb.GetTemplateImage());
    ImageColorOp op = LoadOriginalImageColorOp(tOb);
    if (op != null)
    {
      fOriginalColorValues = op;
      // This runs before fInitFinished is set, so the many slider and button events it fires do
      // not render. The single UpdateView at the end does the render.
      SetImageValues();
    }
    Dimension size = OriginalImagePanel.getSize();
    size.width -= 4;
    size.height -= 4;
    fOriginalImage = new BufferedImage[1];
    // The image is loaded with ignorePrevCorrection set, while the stored op is already in the
    // controls. The preview therefore applies those values to this image.
    fOriginalImage[0] = LoadOriginalImage(tOb, size, true);
    fOriginalImageView = new ImageView[1];
    fOriginalImageView[0] = new ImageView(size);
    // The 2-pixel offset places the 316x236 view inside the 1-pixel line border. This works
    // because the panel uses a null layout.
    fOriginalImageView[0].setLocation(2, 2);
    OriginalImagePanel.add(fOriginalImageView[0]);
    fOriginalImageView[0].SetImage(fOriginalImage[0]);

    fNewImageView = new ImageView[1];
    // The corrected view uses the full panel size, unlike the original view, which is inset by 4
    // pixels.
    fNewImageView[0] = new ImageView(NewImagePanel.getSize());
    fNewImageView[0].setLocation(2, 2);
    NewImagePanel.add(fNewImageView[0]);
    fNewImageView[0].SetImage(fOriginalImage[0]);

    fInitFinished = true;
    UpdateView();
  }

  /**
   * Guards addNotify so that the menu-bar resize happens only once, even if the dialog's peer is
   * created again.
   */
  private boolean mShown = false;

  /**
   * If a menu bar is present, grows the dialog by the bar's height and shifts default-layer
   * components down by the same amount, so the absolute positions stay below the bar.
   */
  public void addNotify()
  {
    // this block resize the dialog based on the menu bar size.
    super.addNotify();
    if (mShown)
      return;
    JMenuBar jMenuBar = getJMenuBar();
    if (jMenuBar != null)
    {
      int jMenuBarHeight = jMenuBar.getPreferredSize().height;
      Dimension dimension = getSize();
      dimension.height += jMenuBarHeight;
      setSize(dimension);

      Component components[] = getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
      for (int i = 0; i < components.length; i++)
      {
        Point location = components[i].getLocation();
        location.move(location.x, location.y + jMenuBarHeight);
        components[i].setLocation(location);
      }
    }
    mShown = true;
  }

  /**
   * Hides the window instead of routing through OK or Cancel, so the close box behaves like
   * neither button.
   */
  void thisWindowClosing(WindowEvent e)
  {
    this.setVisible(false);
  }

  public void OkButtonActionPerformed(ActionEvent e)
  {
    // Delegates to BaseDialog's OK handling with a null mouse event.
    super.OkButtonMouseReleased(null);
  }

  /**
   * Returns the op last applied by UpdateView, not one built from the current control values. It
   * stays at a default op if no images were ever corrected.
   */
  public final ImageColorOp GetColorOpInfo()
  {
    return fLastImageColorOp;
  }

  /**
   * Returns true unless Restore was pressed while several images were being edited. Restore in
   * single mode leaves it true.
   */
  public final boolean AddOnCurentColorOp()
  {
    return (!fMultipleImageRestorePressed);
  }

  public final Vector GetTemplateObjectList()
  {
    return fTemplateObjectList;
  }

  public void CancelButtonActionPerformed(ActionEvent e)
  {
    super.CancelButtonMouseReleased(null);
  }

  /**
   * The slider value is also printed to standard output before the shared sync runs.
   */
  public void BrightnessSliderStateChanged(ChangeEvent e)
  {
    System.out.println("BrightnessSliderStateChanged" + BrightnessSlider.getValue());
    SliderStateChanged(BrightnessSlider, BrightnessText);
  }

  private int GetBrightness()
  {
    return BrightnessSlider.getValue();
  }

  public void ContrastSliderStateChanged(ChangeEvent e)
  {
    SliderStateChanged(ContrastSlider, ContrastText);
  }

  private int GetContrast()
  {
    return ContrastSlider.getValue();
  }

  /**
   * Gamma is shown with two decimals. For example, slider 250 becomes 2.50 in the field.
   */
  public void GammaSliderStateChanged(ChangeEvent e)
  {
    double gamma = GammaSlider.getValue() / 100.;
    GammaText.setText(Utils.Num2String(gamma, 2));
    UpdateView();
  }

  private double GetGamma()
  {
    return GammaSlider.getValue() / 100.;
  }

  public void RedSliderStateChanged(ChangeEvent e)
  {
    SliderStateChanged(RedSlider, RedText);
  }

  private int GetRed()
  {
    return RedSlider.getValue();
  }

  public void GreenSliderStateChanged(ChangeEvent e)
  {
    SliderStateChanged(GreenSlider, GreenText);
  }

  private int GetGreen()
  {
    return GreenSlider.getValue();
  }

  public void BlueSliderStateChanged(ChangeEvent e)
  {
    SliderStateChanged(BlueSlider, BlueText);
  }

  private int GetBlue()
  {
    return BlueSlider.getValue();
  }

  public void ColorRadioButtonStateChanged(ChangeEvent e)
  {
    UpdateView();
  }

  public void BWRadioButtonStateChanged(ChangeEvent e)
  {
    UpdateView();
  }

  public void VanDyckButtonStateChanged(ChangeEvent e)
  {
    UpdateView();
  }

  public void KalliRadioButtonStateChanged(ChangeEvent e)
  {
    UpdateView();
  }

  public void SilverGelatinRadioButtonStateChanged(ChangeEvent e)
  {
    UpdateView();
  }

  public void PalladiumRadioButtonStateChanged(ChangeEvent e)
  {
    UpdateView();
  }

  public void SilverRadioButtonStateChanged(ChangeEvent e)
  {
    UpdateView();
  }

  public void LightCyanRadioButtonStateChanged(ChangeEvent e)
  {
    UpdateView();
  }

  public void CyanRadioButtonStateChanged(ChangeEvent e)
  {
    UpdateView();
  }

  public void SepiaRadioButtonStateChanged(ChangeEvent e)
  {
    UpdateView();
  }

  /**
   * Maps the selected filter to the code stored in ImageColorOp: "None" is 1, and the other
   * buttons are 2 to 10 in the order checked. If none is selected, the result is 1.
   */
  private int GetColorType()
  {
    if (BWRadioButton.isSelected())
      return 2;
    if (SepiaRadioButton.isSelected())
      return 3;
    if (VanDyckButton.isSelected())
      return 4;
    if (KalliRadioButton.isSelected())
      return 5;
    if (SilverGelatinRadioButton.isSelected())
      return 6;
    if (PalladiumRadioButton.isSelected())
      return 7;
    if (SilverRadioButton.isSelected())
      return 8;
    if (LightCyanRadioButton.isSelected())
      return 9;
    if (CyanRadioButton.isSelected())
      return 10;
    return 1;
  }

  public void AutoColorBalanceStateChanged(ChangeEvent e)
  {
    UpdateView();
  }

  private boolean IsAutoColorBalance()
  {
    return (AutoColorBalance.isSelected());
  }

  /**
   * Resets the baseline to a default op. In multi mode it also reloads every original without its
   * previous correction and sets the flag that AddOnCurentColorOp reports.
   */
  public void RestoreButtonActionPerformed(ActionEvent e)
  {
    fOriginalColorValues = new ImageColorOp();
    if (!fSingleImageMode)
    {
      fMultipleImageRestorePressed = true;
      ReLoadOriginalImages(true);
    }
    SetImageValues();
    // The redraw is forced in multi mode because the originals have changed even when the op
    // equals the last one applied. In single mode the original was already loaded without its
    // correction, so no force is needed.
    UpdateView(!fSingleImageMode);
  }

  /**
   * Puts the controls back to the baseline in fOriginalColorValues. The final UpdateView renders
   * once more in case no control actually changed.
   */
  public void UndoChangesButtonsActionPerformed(ActionEvent e)
  {
    SetImageValues();
    UpdateView();
  }

  /**
   * Copies an op into every control. Each slider or button change fires its listener, and after
   * setup each of those listeners can trigger a full preview refresh.
   */
  private final void SetImageValues()
  {
    UpdateSlider(BrightnessSlider, fOriginalColorValues.GetBrigtness());
    UpdateSlider(ContrastSlider, fOriginalColorValues.GetContrast());
    // Gamma is stored on the slider in hundredths, rounded to the nearest. For example 2.2
    // gives 220 and 0.29 gives 29.
    UpdateSlider(GammaSlider, (int)Math.round(fOriginalColorValues.GetGamma() * 100));
    UpdateSlider(RedSlider, fOriginalColorValues.GetRed());
    UpdateSlider(GreenSlider, fOriginalColorValues.GetGreen());
    UpdateSlider(BlueSlider, fOriginalColorValues.GetBlue());
    AutoColorBalance.setSelected(fOriginalColorValues.GetAutoColorBalance());
    // Within a ButtonGroup, setSelected(false) on the selected button is ignored by Swing. The
    // selection moves only when the matching button is set true. A code outside 1 to 10 therefore
    // leaves the previous filter selected.
    int colrType = fOriginalColorValues.GetColorType();
    ColorRadioButton.setSelected(colrType == 1);
    BWRadioButton.setSelected(colrType == 2);
    SepiaRadioButton.setSelected(colrType == 3);
    VanDyckButton.setSelected(colrType == 4);
    KalliRadioButton.setSelected(colrType == 5);
    SilverGelatinRadioButton.setSelected(colrType == 6);
    PalladiumRadioButton.setSelected(colrType == 7);
    SilverRadioButton.setSelected(colrType == 8);
    LightCyanRadioButton.setSelected(colrType == 9);
    CyanRadioButton.setSelected(colrType == 10);
  }

  public void BrightnessTextKeyReleased(KeyEvent e)
  {
    System.out.println("BrightnessTextKeyReleased");
    UpdateSlider(BrightnessSlider, BrightnessText);
  }

  public void ContrastTextKeyReleased(KeyEvent e)
  {
    UpdateSlider(ContrastSlider, ContrastText);
  }

  public void GammaTextKeyReleased(KeyEvent e)
  {
    // The text is parsed as a decimal and scaled to hundredths, so 1.8 becomes 180. JSlider clamps
    // out-of-range values: typing 9 becomes 700, and the change listener then rewrites the field
    // as 7.00.
    GammaSlider.setValue((int)Math.round(100 * Utils.String2Decimal(GammaText.getText())));
  }

  public void RedTextKeyReleased(KeyEvent e)
  {
    UpdateSlider(RedSlider, RedText);
  }

  public void GreenTextKeyReleased(KeyEvent e)
  {
    UpdateSlider(GreenSlider, GreenText);
  }

  public void BlueTextKeyReleased(KeyEvent e)
  {
    UpdateSlider(BlueSlider, BlueText);
  }

  /**
   * Shared handler for the integer sliders. It mirrors the value into the field as text and then
   * refreshes the preview.
   */
  void SliderStateChanged(JSlider slider, JTextField text)
  {
    int value = slider.getValue();
    String s = Utils.Num2String(value);
    text.setText(s);
    UpdateView();
  }

  /**
   * Parses the field as an integer and moves the slider. Values outside the slider's range are
   * clamped by JSlider, so typing 300 for red gives 255, and the field is rewritten to match.
   */
  static void UpdateSlider(JSlider slider, JTextField text)
  {
    String s = text.getText();
    // a lone minus sign is an unfinished number
    if ((s.length() != 1) || (!s.equalsIgnoreCase("-")))
      UpdateSlider(slider, Utils.String2Int(text.getText()));
  }

  /**
   * Setting the value fires the slider's ChangeListener only if the value actually changes.
   */
  static void UpdateSlider(JSlider slider, int val)
  {
    slider.setValue(val);
  }

  /**
   * Last op rendered. It is compared against each new op to skip redundant work, and it is
   * returned by GetColorOpInfo.
   */
  ImageColorOp fLastImageColorOp = new ImageColorOp();

  private void UpdateView()
  {
    UpdateView(false);
  }

  /**
   * Builds an op from all the controls and reapplies it to every original. force makes it redraw
   * even when the op equals the last one, which Restore needs after reloading images.
   */
  private void UpdateView(boolean force)
  {
    if (!fInitFinished)
      return;
    ImageColorOp op = new ImageColorOp(GetBrightness(),
      GetContrast(),
      GetGamma(),
      GetRed(),
      GetGreen(),
      GetBlue(),
      IsAutoColorBalance(),
      GetColorType());
    // This check lets the repeated events from SetImageValues and radio-button arming cost nothing
    // when the settings have not changed.
    if (fLastImageColorOp.equal(op) && (!force))
      return;
    for (int i = 0; i < fOriginalImage.length; i++)
    {
      // Each corrected image is computed from the stored original, never from the previous result,
      // so corrections do not accumulate across slider moves.
      BufferedImage newImage = op.CorrectImage(fOriginalImage[i]);
      fLastImageColorOp = op;
      fNewImageView[i].SetImage(newImage);
    }
    NewImagePanel.repaint();
  }
}
