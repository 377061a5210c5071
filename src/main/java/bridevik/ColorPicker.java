package bridevik;

import bridevik.utils.Utils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>Title: bridevik.ColorPicker</p>
 * <p>Description:
 *   Presents a dialog box with a pallete of available colors to pick from
 * </p>
 */

public class ColorPicker
  extends BaseDialog {
  JPanel ColorPanel = new JPanel();
  JPanel PickerPane = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JSlider Red = new JSlider();
  JSlider Green = new JSlider();
  JSlider Blue = new JSlider();
  JTextField RedField = new JTextField();
  JTextField BlueField = new JTextField();
  JTextField GreenField = new JTextField();
  JButton CancelButton = new JButton();
  JButton OkButton = new JButton();
  /**
   * Side of one palette cell in pixels, also used as the slider major tick spacing. DrawPalete and
   * Mouse2Color both divide by it, so changing it shifts every palette colour.
   */
  final int kBlockSize = 10;
  Color fColor;
  /**
   * Starts at 3 and only OkButtonMouseReleased sets it to 1, so Cancel and the window close button
   * both leave 3.
   */
  int fStatus = 3;

  /**
   * The dialog is owned by a new hidden JFrame. Exceptions from initComponents are printed and
   * swallowed, so the dialog can come back only partly set up.
   */
  public ColorPicker(Color aColor) {
    super(new JFrame());
    try {
      initComponents(aColor);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * aColor becomes the initial fColor and must not be null, because show and paint read its
   * channels through DrawColor.
   */
  public void initComponents(Color aColor) throws Exception {
    ColorPanel.setSize(new Dimension(180, 20));
    ColorPanel.setLocation(new Point(140, 100));
    ColorPanel.setVisible(true);
    ColorPanel.setLayout(null);
    PickerPane.setSize(new Dimension(440, 70));
    PickerPane.setLocation(new Point(20, 20));
    PickerPane.setVisible(true);
    PickerPane.setLayout(null);
    jLabel1.setSize(new Dimension(60, 20));
    jLabel1.setLocation(new Point(10, 140));
    jLabel1.setVisible(true);
    jLabel1.setText("Red");
    jLabel1.setForeground(Color.red);
    jLabel2.setSize(new Dimension(60, 20));
    jLabel2.setLocation(new Point(10, 170));
    jLabel2.setVisible(true);
    jLabel2.setText("Green");
    jLabel2.setForeground(Color.green);
    jLabel3.setSize(new Dimension(60, 20));
    jLabel3.setLocation(new Point(10, 200));
    jLabel3.setVisible(true);
    jLabel3.setText("Blue");
    jLabel3.setForeground(Color.blue);
    Red.setSize(new Dimension(320, 20));
    Red.setLocation(new Point(70, 150));
    Red.setVisible(true);
    Red.setMajorTickSpacing(kBlockSize);
    Green.setSize(new Dimension(320, 20));
    Green.setLocation(new Point(70, 180));
    Green.setVisible(true);
    Green.setMajorTickSpacing(kBlockSize);
    Blue.setSize(new Dimension(320, 20));
    Blue.setLocation(new Point(70, 210));
    Blue.setVisible(true);
    Blue.setMajorTickSpacing(kBlockSize);
    RedField.setSize(new Dimension(60, 26));
    RedField.setLocation(new Point(400, 140));
    RedField.setVisible(true);
    RedField.setText("0");
    BlueField.setSize(new Dimension(60, 26));
    BlueField.setLocation(new Point(400, 200));
    BlueField.setVisible(true);
    BlueField.setText("0");
    GreenField.setSize(new Dimension(60, 26));
    GreenField.setLocation(new Point(400, 170));
    GreenField.setVisible(true);
    GreenField.setText("0");
    CancelButton.setSize(new Dimension(80, 20));
    CancelButton.setLocation(new Point(250, 240));
    CancelButton.setVisible(true);
    CancelButton.setText("Cancel");
    OkButton.setSize(new Dimension(80, 20));
    OkButton.setLocation(new Point(130, 240));
    OkButton.setVisible(true);
    OkButton.setText("Ok");
    this.setLocation(new Point(0, 0));
    this.setSize(new Dimension(487, 298));
    // With a null layout the setSize and setLocation calls above are the final bounds, so the
    // dialog size must enclose every component.
    this.getContentPane().setLayout(null);
    this.setTitle("bridevik.ColorPicker");
    this.getContentPane().add(ColorPanel);
    this.getContentPane().add(PickerPane);
    this.getContentPane().add(jLabel1);
    this.getContentPane().add(jLabel2);
    this.getContentPane().add(jLabel3);
    this.getContentPane().add(Red);
    this.getContentPane().add(Green);
    this.getContentPane().add(Blue);
    this.getContentPane().add(RedField);
    this.getContentPane().add(BlueField);
    this.getContentPane().add(GreenField);
    this.getContentPane().add(CancelButton);
    this.getContentPane().add(OkButton);
    PickerPane.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        PickerPaneMouseReleased(e);
      }
    });
    Red.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        RedStateChanged(e);
      }
    });
    Green.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        GreenStateChanged(e);
      }
    });
    Blue.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        BlueStateChanged(e);
      }
    });
    CancelButton.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        CancelButtonMouseReleased(e);
      }
    });
    OkButton.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        OkButtonMouseReleased(e);
      }
    });
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        thisWindowClosing(e);
      }
    });
    fColor = aColor;
    SetDialogInfo("Color Picker", true);
  }

/**
* The first time the dialog is made displayable, its height is grown by
* the height of its menu bar, if it has one.
*/
private boolean mShown = false;
public void addNotify()
{
  super.addNotify();

  // addNotify runs again each time the dialog is made displayable after a dispose; the flag keeps
  // the menu bar height from being added more than once.
  if (mShown)
    return;

  // make room for the menu bar
  JMenuBar jMenuBar = getJMenuBar();
  if (jMenuBar != null)
  {
    int jMenuBarHeight = jMenuBar.getPreferredSize().height;
    Dimension dimension = getSize();
    dimension.height += jMenuBarHeight;
    setSize(dimension);
  }

  mShown = true;
}

  /**
   *  Returns the currently selected color.
   *
   *@return : The color picked in the dialog.
   */

  public Color GetColor() {
    return fColor;
  }

  /**
   *  Returns how the dialog was closed.
   *
   *@return : 1 if Ok was pressed, otherwise 3.
   */

  public int GetStatus() {
    return fStatus;
  }

  /**
   *  This method overrides a method inherited from the implanted baseclass
   *
   */

  public void show() {
    // Loads fColor into the fields, sliders and swatch before the dialog appears.
    DrawColor();
    super.show();
  }

  /**
   *  This method overrides a method inherited from the implanted baseclass
   *
   *@param  g  A graphics object
   */

  public void paint(Graphics g) {
    super.paint(g);
    DrawPalete(g);
    DrawColor();
  }

  /**
   *  This method draws the bitmap pallete shown in the dialog
   *
   *@param  g  A Graphics object to draw the bitmap too
   */

  void DrawPalete(Graphics g) {
    int cIndex, yStep, xStep, xBox, yBox, i, j, red, green, blue;
    Rectangle r;

    r = PickerPane.getBounds();
    // Spreads the 24-bit colour space (16777216 values) down the rows and across the columns. With
    // the 440x70 pane: xBox 44, yBox 7, yStep 2396745, xStep 54471, and the last cell's index is
    // 6*2396745 + 43*54471 = 16722723, still below 2^24. A pane narrower or shorter than
    // kBlockSize makes xBox or yBox zero and the division throws.
    xBox = r.width / kBlockSize;
    yBox = r.height / kBlockSize;
    yStep = 16777216 / yBox;
    xStep = yStep / xBox;
    for (i = 0; i < xBox; i++) {
      for (j = 0; j < yBox; j++) {
        cIndex = (j * yStep) + (i * xStep);
        // Bits 16-23 give red, 8-15 green and 0-7 blue; index 2396745 (0x249249) gives 36, 146,
        // 73.
        red = (int) (cIndex & 0x00ff0000) >> 16;
        green = (int) (cIndex & 0x0000ff00) >> 8;
        blue = (int) (cIndex & 0xff);
        g.setColor(new Color(red, green, blue));
        g.fill3DRect(r.x + i * kBlockSize, r.y + j * kBlockSize, kBlockSize,
                     kBlockSize, true);
      }
    }
  }

  /**
   *  Shows the current color in the text fields, the sliders and the color panel
   */

  void DrawColor() {
    RedField.setText(Utils.Num2String(fColor.getRed()));
    GreenField.setText(Utils.Num2String(fColor.getGreen()));
    BlueField.setText(Utils.Num2String(fColor.getBlue()));
    Red.setValue(fColor.getRed());
    Green.setValue(fColor.getGreen());
    Blue.setValue(fColor.getBlue());
    ColorPanel.setBackground(fColor);
    ColorPanel.repaint();
  }

  /**
   *  Hides the dialog when its window is closed
   *
   *@param  e  A window event previously passed in
   */

  void thisWindowClosing(WindowEvent e) {
    this.setVisible(false);
    getOwner().dispose();
  }

  /**
   *  This member is part the of the frames event mechanism
   *
   */

  public void OkButtonMouseReleased(MouseEvent e) {
    // Set before hiding so GetStatus reports 1 once the dialog is gone.
    fStatus = 1;
    this.setVisible(false);
    getOwner().dispose();
  }

  /**
   *  This member is part the of the frames event mechanism
   *
   */

  public void CancelButtonMouseReleased(MouseEvent e) {
    this.setVisible(false);
    getOwner().dispose();
  }

  /**
   *  This member is part the of the frames event mechanism
   *
   */

  public void RedAdjustmentValueChanged(AdjustmentEvent e) {
    // Replaces only the red channel, keeping green and blue, then DrawColor pushes the new colour
    // back to every control.
    fColor = new Color(Red.getValue(), fColor.getGreen(), fColor.getBlue());
    DrawColor();
  }

  /**
   *  This member is part the of the frames event mechanism
   *
   */

  public void GreenAdjustmentValueChanged(AdjustmentEvent e) {
    fColor = new Color(fColor.getRed(), Green.getValue(), fColor.getBlue());
    DrawColor();
  }

  /**
   *  This member is part the of the frames event mechanism
   *
   */

  public void BlueAdjustmentValueChanged(AdjustmentEvent e) {
    fColor = new Color(fColor.getRed(), fColor.getGreen(), Blue.getValue());
    DrawColor();
  }

  /**
   *  This member is part the of the frames event mechanism
   *
   */

  public void PickerPaneMouseEntered(MouseEvent e) {
    this.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
  }

  /**
   *  This member is part the of the frames event mechanism
   *
   */

  public void PickerPaneMouseExited(MouseEvent e) {
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   *  This member is part the of the frames event mechanism
   *
   */

  public void thisMouseMoved(MouseEvent e) {
    if (PickerPane.getBounds().contains(e.getPoint()))
      this.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
    else
      this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   *  This method returns the appropriate color defined by a point relative to the top left corner of the pallete window
   *
   *@param  p  The point relative to the top left corner of the pallete
   *@return    the appropriate color defined by a point relative to the top left corner of the pallete window
   */

  public Color Mouse2Color(Point p) {
    int cIndex, yStep, xStep, xBox, yBox, red, green, blue;
    Rectangle r;

    // Must repeat DrawPalete's arithmetic exactly so a point maps to the colour of the cell drawn
    // under it; p is relative to the pane's top left corner.
    r = PickerPane.getBounds();
    xBox = r.width / kBlockSize;
    yBox = r.height / kBlockSize;
    yStep = 16777216 / yBox;
    xStep = yStep / xBox;
    // Integer division snaps p to its cell first, so every pixel inside one 10x10 block yields the
    // same colour.
    cIndex = (p.y / kBlockSize * yStep) + (p.x / kBlockSize * xStep);
    red = (int) (cIndex & 0x00ff0000) >> 16;
    green = (int) (cIndex & 0xff00) >> 8;
    blue = (int) (cIndex & 0xff);
    return new Color(red, green, blue);
  }

  /**
   *  This member is part the of the frames event mechanism
   *
   */

  public void thisMouseReleased(MouseEvent e) {
    if (PickerPane.getBounds().contains(e.getPoint())) {
      Point p = e.getPoint();
      // Mouse2Color expects pane-relative coordinates, so the pane origin is subtracted first.
      p.translate( -PickerPane.getBounds().x, -PickerPane.getBounds().y);
      fColor = Mouse2Color(p);
      DrawColor();
    }
  }

  /**
   *  This member is part the of the frames event mechanism
   *
   */

  public void thisMouseDragged(MouseEvent e) {
    if (PickerPane.getBounds().contains(e.getPoint())) {
      Point p = e.getPoint();
      // Same conversion to pane-relative coordinates as in thisMouseReleased.
      p.translate( -PickerPane.getBounds().x, -PickerPane.getBounds().y);
      fColor = Mouse2Color(p);
      DrawColor();
    }
  }

  /**
   *  This member is part the of the frames event mechanism
   *
   */

  public void PickerPaneMouseReleased(MouseEvent e) {
  }

  /**
   *  This member is part the of the frames event mechanism
   *
   */

  public void RedStateChanged(ChangeEvent e) {
  }

  /**
   *  This member is part the of the frames event mechanism
   *
   */

  public void GreenStateChanged(ChangeEvent e) {
  }

  /**
   *  This member is part the of the frames event mechanism
   *
   */

  public void BlueStateChanged(ChangeEvent e) {
  }

}
