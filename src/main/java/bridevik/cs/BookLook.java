/*
 * Shows a settings dialog for the look of a proof book: whether a frame is drawn, with what width
 * and color, and whether the background is filled, with what color. The constructor builds every
 * control at fixed pixel positions and preselects the radio buttons from the values passed in. The
 * radio choices are copied into the result fields only when GetDialogSettings runs, which the OK
 * and Save As Default handlers do. The color buttons instead write fFrameColor and fFillColor as
 * soon as a color is picked, and nothing in this class restores them on Cancel. Callers read the
 * outcome through HasFrame, GetFrameWidth, GetFrameColor, HasFill and GetFillColor.
 */
package bridevik.cs;

import bridevik.BaseDialog;
import bridevik.io.Preferences;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Relies on BaseDialog for the OK and Cancel handling it calls through super, and for
 * SetDialogInfo and GetParent.
 */
public class BookLook extends BaseDialog {

  JButton OkButton = new JButton();
  JButton CancelButton = new JButton();
  JLabel jLabel3 = new JLabel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel6 = new JPanel();

  /**
   * The beveled panel showing the color used for the frame
   */
  JPanel Panel6 = new JPanel();

  /**
   * Frame mode option, don't draw a frame
   */
  JRadioButton NoFrame = new JRadioButton();

  /**
   * Frame mode option, a frame of width 8 will be drawn
   */
  JRadioButton Frame8 = new JRadioButton();
  JPanel jPanel5 = new JPanel();

  /**
   * Frame mode option, a frame of width 2 will be drawn
   */
  JRadioButton Frame2 = new JRadioButton();

  /**
   * Frame mode option, a frame of width 4 will be drawn
   */
  JRadioButton Frame4 = new JRadioButton();

  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();

  /**
   * Frame mode option, a frame of width 1 will be drawn
   */
  JRadioButton Frame1 = new JRadioButton();
  /**
   * Chooses a frame width taken from the width combo box rather than one of the fixed sizes.
   */
  JRadioButton FrameOther = new JRadioButton();
  /**
   * Is laid out but then removed in initComponents; only its size and location are used, to place
   * the width combo box.
   */
  JTextField FieldCustom = new JTextField();
  JButton FrameColor = new JButton();
  JPanel jPanel1 = new JPanel();
  /**
   * Is a beveled swatch showing the fill color, the counterpart of Panel6 for the background.
   */
  JPanel Panel7 = new JPanel();
  JRadioButton NoFill = new JRadioButton();
  JRadioButton Fill = new JRadioButton();
  JButton BackgroundColor = new JButton();
  JPanel jPanel11 = new JPanel();
  JLabel jLabel2 = new JLabel();
  JButton SaveAsDefault = new JButton();
  /**
   * Holds the widths 1 through 72 and is built in initComponents, so it is null until that method
   * has run.
   */
  JComboBox fFrameWidthSpinner;

  ButtonGroup fFrameGroup = new ButtonGroup();
  ButtonGroup fFillGroup = new ButtonGroup();

  /**
   * Result values stay at their defaults (false, 0) until GetDialogSettings copies them from the
   * radio buttons.
   */
  boolean fHasFrame;
  int fFrameWidth;
  /**
   * Seeded from the constructor argument and replaced whenever the frame color chooser returns a
   * color.
   */
  Color fFrameColor;

  boolean fHasFill;
  Color fFillColor;
  /**
   * When false, the Fill option starts unselected and the background color chooser is blocked
   * unless Ctrl is held.
   */
  boolean fSupportBgColor;

  public BookLook(JFrame frame, boolean hasFrame, int frameWidth, Color frameColor,
      boolean hasFill, Color fillColor, boolean supportBgColor) {
    super(frame);
    // Any exception from building the dialog is only logged, so the dialog can come up partly
    // built.
    try {
      initComponents(hasFrame, frameWidth, frameColor, hasFill, fillColor,
          supportBgColor);
    }
    catch (Exception e) {
      Debug.DebugStr("Error in BookLook dilaog", e.getLocalizedMessage());
    }
  }

  public void initComponents(boolean hasFrame, int frameWidth, Color frameColor,
      boolean hasFill, Color fillColor, boolean supportBgColor) throws Exception {
    OkButton.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    OkButton.setLocation(new Point(40, 280));
    OkButton.setSize(new Dimension(90, 23));
    OkButton.setText("OK");
    OkButton.setVisible(true);
    CancelButton.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    CancelButton.setLocation(new Point(140, 280));
    CancelButton.setSize(new Dimension(90, 23));
    CancelButton.setText("Cancel");
    CancelButton.setVisible(true);
    jLabel3.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    jLabel3.setLocation(new Point(20, 150));
    jLabel3.setSize(new Dimension(130, 20));
    jLabel3.setText("Book Background");
    jLabel3.setVisible(true);
    // A black bar one pixel tall, drawn in the content pane as a plain separator line.
    jPanel2.setBackground(Color.black);
    jPanel2.setLayout(null);
    jPanel2.setLocation(new Point(50, 120));
    jPanel2.setSize(new Dimension(80, 1));
    jPanel2.setVisible(true);
    // A null background makes the panel take its parent's background.
    jPanel6.setBackground(null);
    jPanel6.setLayout(null);
    jPanel6.setLocation(new Point(20, 40));
    jPanel6.setSize(new Dimension(330, 100));
    jPanel6.setVisible(true);
    Panel6.setLayout(null);
    Panel6.setLocation(new Point(250, 30));
    Panel6.setSize(new Dimension(70, 20));
    Panel6.setVisible(true);
    NoFrame.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    NoFrame.setLocation(new Point(10, 10));
    NoFrame.setSize(new Dimension(80, 20));
    NoFrame.setText("No Frame");
    NoFrame.setVisible(true);
    Frame8.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    Frame8.setLocation(new Point(130, 10));
    Frame8.setSize(new Dimension(20, 20));
    Frame8.setVisible(true);
    // A black bar 8 pixels tall beside Frame8 previews that width; jPanel3 (2 pixels) and jPanel4
    // (4 pixels) do the same for Frame2 and Frame4.
    jPanel5.setBackground(Color.black);
    jPanel5.setLayout(null);
    jPanel5.setLocation(new Point(150, 20));
    jPanel5.setSize(new Dimension(80, 8));
    jPanel5.setVisible(true);
    Frame2.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    Frame2.setLocation(new Point(130, 40));
    Frame2.setSize(new Dimension(20, 20));
    Frame2.setVisible(true);
    Frame4.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    Frame4.setLocation(new Point(10, 40));
    Frame4.setSize(new Dimension(20, 20));
    Frame4.setVisible(true);
    jPanel3.setBackground(Color.black);
    jPanel3.setLayout(null);
    jPanel3.setLocation(new Point(150, 50));
    jPanel3.setSize(new Dimension(80, 2));
    jPanel3.setVisible(true);
    jPanel4.setBackground(Color.black);
    jPanel4.setLayout(null);
    jPanel4.setLocation(new Point(30, 50));
    jPanel4.setSize(new Dimension(80, 4));
    jPanel4.setVisible(true);
    Frame1.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    Frame1.setLocation(new Point(10, 70));
    Frame1.setSize(new Dimension(20, 20));
    Frame1.setVisible(true);
    FrameOther.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    FrameOther.setLocation(new Point(130, 70));
    FrameOther.setSize(new Dimension(60, 20));
    FrameOther.setText("Other");
    FrameOther.setVisible(true);
    FieldCustom.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    FieldCustom.setLocation(new Point(190, 68));
    FieldCustom.setSize(new Dimension(50, 24));
    FieldCustom.setText("2");
    FieldCustom.setVisible(true);
    FrameColor.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    FrameColor.setLocation(new Point(250, 70));
    FrameColor.setSize(new Dimension(70, 23));
    FrameColor.setText("Color...");
    FrameColor.setVisible(true);
    jPanel1.setBackground(null);
    jPanel1.setLayout(null);
    jPanel1.setLocation(new Point(20, 180));
    jPanel1.setSize(new Dimension(220, 70));
    jPanel1.setVisible(true);
    Panel7.setLayout(null);
    Panel7.setLocation(new Point(130, 10));
    Panel7.setSize(new Dimension(70, 20));
    Panel7.setVisible(true);
    NoFill.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    NoFill.setLocation(new Point(10, 10));
    NoFill.setSize(new Dimension(120, 20));
    NoFill.setText("No Background");
    NoFill.setVisible(true);
    Fill.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    Fill.setLocation(new Point(10, 40));
    Fill.setSize(new Dimension(110, 20));
    Fill.setText("Fill Background");
    Fill.setVisible(true);
    BackgroundColor.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    BackgroundColor.setLocation(new Point(130, 40));
    BackgroundColor.setSize(new Dimension(70, 23));
    BackgroundColor.setText("Color...");
    BackgroundColor.setVisible(true);
    jPanel11.setLayout(null);
    jPanel11.setLocation(new Point(240, 10));
    jPanel11.setSize(new Dimension(60, 20));
    jPanel11.setVisible(true);
    jLabel2.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    jLabel2.setLocation(new Point(20, 10));
    jLabel2.setSize(new Dimension(130, 20));
    jLabel2.setText("Proof Frame");
    jLabel2.setVisible(true);
    SaveAsDefault.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    SaveAsDefault.setLocation(new Point(250, 280));
    SaveAsDefault.setSize(new Dimension(120, 23));
    SaveAsDefault.setText("Save As Default");
    SaveAsDefault.setVisible(true);
    // With no layout manager every component keeps the location and size set above, so moving or
    // resizing one means editing its coordinates by hand.
    this.getContentPane().setLayout(null);
    this.setLocation(new Point(0, 0));
    this.setTitle("contactsheet.BookLook");
    jPanel6.add(Panel6);
    jPanel6.add(NoFrame);
    jPanel6.add(Frame8);
    jPanel6.add(jPanel5);
    jPanel6.add(Frame2);
    jPanel6.add(Frame4);
    jPanel6.add(jPanel3);
    jPanel6.add(jPanel4);
    jPanel6.add(Frame1);
    jPanel6.add(FrameOther);
    jPanel6.add(FieldCustom);
    jPanel6.add(FrameColor);
    jPanel1.add(Panel7);
    jPanel1.add(NoFill);
    jPanel1.add(Fill);
    jPanel1.add(BackgroundColor);
    jPanel1.add(jPanel11);
    this.getContentPane().add(OkButton);
    this.getContentPane().add(CancelButton);
    this.getContentPane().add(jLabel3);
    this.getContentPane().add(jPanel2);
    this.getContentPane().add(jPanel6);
    this.getContentPane().add(jPanel1);
    this.getContentPane().add(jLabel2);
    this.getContentPane().add(SaveAsDefault);
    this.setSize(new Dimension(387, 342));
    // Buttons react to mouseReleased rather than action events, so pressing them from the keyboard
    // runs none of these handlers. A release is still delivered after dragging off a button,
    // because it goes to the component where the press began.
    OkButton.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        OkButtonMouseReleased(e);
      }
    });
    CancelButton.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        CancelButtonMouseReleased(e);
      }
    });
    FrameColor.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        FrameColorMouseReleased(e);
      }
    });
    BackgroundColor.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        BackgroundColorMouseReleased(e);
      }
    });
    SaveAsDefault.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        SaveAsDefaultMouseReleased(e);
      }
    });
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        thisWindowClosing(e);
      }
    });

    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel6.setBorder(BorderFactory.createEtchedBorder());
    Panel6.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    Panel7.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

    // Boxed Integers are used because the selection code below finds an entry by equals, so a new
    // Integer(frameWidth) matches the list item of the same value.
    Vector kFrameWidthOptions = new Vector();
    for (int i = 1; i <= 72; i++)
      kFrameWidthOptions.add(new Integer(i));

    // the combo box takes the place of the custom width text field
    fFrameWidthSpinner = SwingFactory.newJComboBox(kFrameWidthOptions);
    // Width 8 is the default shown whenever the incoming width does not pick the Other option.
    fFrameWidthSpinner.setSelectedItem(new Integer(8));
    fFrameWidthSpinner.setSize(FieldCustom.getSize());
    fFrameWidthSpinner.setLocation(FieldCustom.getLocation());
    fFrameWidthSpinner.setVisible(true);
    jPanel6.remove(FieldCustom);
    jPanel6.add(fFrameWidthSpinner);

    // Grouping makes the six frame choices exclusive, so exactly one of them is set by the branch
    // below.
    fFrameGroup.add(NoFrame);
    fFrameGroup.add(Frame1);
    fFrameGroup.add(Frame2);
    fFrameGroup.add(Frame4);
    fFrameGroup.add(Frame8);
    fFrameGroup.add(FrameOther);

    // NoFrame wins whenever hasFrame is false, whatever the width; for example hasFrame true with
    // width 3 falls through to FrameOther and selects 3 in the combo box.
    if (!hasFrame) {
      NoFrame.setSelected(true);
    }
    else if (frameWidth == 1) {
      Frame1.setSelected(true);
    }
    else if (frameWidth == 2) {
      Frame2.setSelected(true);
    }
    else if (frameWidth == 4) {
      Frame4.setSelected(true);
    }
    else if (frameWidth == 8) {
      Frame8.setSelected(true);
    }
    else {
      FrameOther.setSelected(true);
      // For a non-editable combo box, a width outside 1 to 72 is not in the list and leaves the
      // selection at 8.
      fFrameWidthSpinner.setSelectedItem(new Integer(frameWidth));
    }
    
    Panel6.setBackground(frameColor);
    fFrameColor = frameColor;
    
    fSupportBgColor = supportBgColor;

    fFillGroup.add(NoFill);
    fFillGroup.add(Fill);

    // Fill is preselected only when background color is supported: hasFill true with
    // supportBgColor false shows No Background.
    if (hasFill && supportBgColor)
      Fill.setSelected(true);
    else
      NoFill.setSelected(true);

    Panel7.setBackground(fillColor);
    fFillColor = fillColor;
    
    SetDialogInfo("ProofBook Look Settings", true);
  }
  /**
   * Ensures the menu bar offset in addNotify is applied only once, even if addNotify runs again
   * after the peer is removed.
   */
  private boolean mShown = false;

  public void addNotify() {
    super.addNotify();
    if (mShown)
      return;

    // resize and reposition components this frame to accommodate the menubar
    JMenuBar jMenuBar = getJMenuBar();
    // For a menu bar 20 pixels tall, the dialog grows by 20 and every component in the default
    // layer moves 20 pixels down, keeping the fixed layout clear of the bar.
    if (jMenuBar != null) {
      int jMenuBarHeight = jMenuBar.getPreferredSize().height;
      Dimension dimension = getSize();
      dimension.height += jMenuBarHeight;
      setSize(dimension);
      Component components[] = getLayeredPane().getComponentsInLayer(
          JLayeredPane.DEFAULT_LAYER.intValue());
      for (int i = 0; i < components.length; i++) {
        Point location = components[i].getLocation();
        location.move(location.x, location.y + jMenuBarHeight);
        components[i].setLocation(location);
      }
    }
    mShown = true;
  }

  void thisWindowClosing(WindowEvent e) {
    // Closing the window only hides it and does not call GetDialogSettings, so the result fields
    // keep their earlier values.
    setVisible(false);
  }

  public void CancelButtonMouseReleased(MouseEvent e) {
    super.CancelButtonMouseReleased(e);
  }
  
  /**
   * Maps the selected radio button onto fHasFrame and fFrameWidth: NoFrame gives false and 0, a
   * fixed option gives its width, and Other reads the combo box.
   */
  public void GetDialogSettings() {
    if (NoFrame.isSelected()) {
      fHasFrame = false;
      fFrameWidth = 0;
    }
    else {
      fHasFrame = true;
      if (Frame1.isSelected())
        fFrameWidth = 1;
      else if (Frame2.isSelected())
        fFrameWidth = 2;
      else if (Frame4.isSelected())
        fFrameWidth = 4;
      else if (Frame8.isSelected())
        fFrameWidth = 8;
      else {
        // If the combo box selection is null or not an Integer, the exception is ignored and
        // fFrameWidth keeps its previous value.
        try {
          fFrameWidth = ((Integer) fFrameWidthSpinner.getSelectedItem()).intValue();
        }
        catch (Exception e) {
        }
      }
    }

    // Only the on/off state is read here; the fill color was already stored when it was chosen.
    // Fill can be selected even when background color is not supported.
    fHasFill = Fill.isSelected();
    
  }

  public void OkButtonMouseReleased(MouseEvent e) {
    // Settings are captured before the base class handles OK, so the accessors hold the user's
    // choices by the time that handling runs.
    GetDialogSettings();
    super.OkButtonMouseReleased(e);
  }

  public void FrameColorMouseReleased(MouseEvent e) {
    // The chooser opens on the current frame color and returns null if the user cancels it, in
    // which case nothing changes.
    Color c = JColorChooser.showDialog(this.GetParent(),
        "Choose Frame Color", fFrameColor);

    if (c != null) {
      fFrameColor = c;
      Panel6.setBackground(fFrameColor);
      Panel6.repaint();
    }
  }

  public void BackgroundColorMouseReleased(MouseEvent e) {
    // Without background color support the chooser is replaced by an information message, unless
    // Ctrl is held during the click.
    if (!fSupportBgColor && !e.isControlDown()) {
      JOptionPane.showMessageDialog(this.getOwner(), "Currently the white background color is \n"+
              "available for BrideVik printing service.\n\n"+
              "You will be able to select any background color\n"+
              "if you purchase the Print @Studio module which \n"+
              "enables you to print locally.");
      return;
    }
      
    Color c = JColorChooser.showDialog(this.GetParent(),
        "Choose Background Color", fFillColor);

    if (c != null) {
      fFillColor = c;
      Panel7.setBackground(fFillColor);
      Panel7.repaint();
    }
  }

  public boolean HasFill() {
    return fHasFill;
  }

  public Color GetFillColor() {
    return fFillColor;
  }

  public boolean HasFrame() {
    return fHasFrame;
  }

  public int GetFrameWidth() {
    return fFrameWidth;
  }

  public Color GetFrameColor() {
    return fFrameColor;
  }

  public void SaveAsDefaultMouseReleased(MouseEvent e) {
    // Reads the controls first, so the current on-screen choices are saved, and the accessors
    // reflect them, even if OK is never pressed.
    GetDialogSettings();
    Preferences p = Environment.GetUserPreferences();
    // preference keys: fill, fill color, frame, frame width, frame color
    p.SetPreference(4, HasFill());
    p.SetPreference(5, GetFillColor());
    p.SetPreference(6, HasFrame());
    p.SetPreference(10, GetFrameWidth());
    p.SetPreference(2, GetFrameColor());
    // SetPrefs is called once, after all five values have been set.
    p.SetPrefs();
  }

}
