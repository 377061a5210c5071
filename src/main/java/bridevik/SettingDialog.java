/*
 * Lets the user edit an object's frame, fill, rotation and bounding rectangle in an absolutely
 * positioned Swing dialog. Each constructor forwards to SettingDialogInit, which calls
 * initComponents. That method lays out the widgets, wires their listeners, copies the passed
 * values into the f-prefixed fields and shows those values in the radio buttons, color swatches
 * and text fields. The four location fields start out in pixels, and ResetLocation converts them
 * whenever a unit button changes; fCurrentUnits records which unit their text is in. Pressing OK
 * reads the widgets back into the fields, the color buttons write the fields directly, and the
 * caller reads the results through the getters.
 */
package bridevik;

import bridevik.ui.Drawable;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class SettingDialog extends BaseDialog {
	
	JLabel jLabel1 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JRadioButton Frame1 = new JRadioButton();
	JRadioButton FrameOther = new JRadioButton();
	JTextField FieldCustom = new JTextField();
	JButton FrameColor = new JButton();
	JButton CancelButton = new JButton();
	JButton OkButton = new JButton();
	JPanel jPanel2 = new JPanel();
	JLabel jLabel5 = new JLabel();
	JTextField TopLocation = new JTextField();
	JLabel jLabel6 = new JLabel();
	JTextField LeftLocation = new JTextField();
	JLabel jLabel7 = new JLabel();
	JTextField WidthLocation = new JTextField();
	JLabel jLabel8 = new JLabel();
	JTextField HeightLocation = new JTextField();
	JLabel jLabel9 = new JLabel();
	JPanel jPanel7 = new JPanel();
	JPanel jPanel8 = new JPanel();
	JRadioButton Inch = new JRadioButton();
	JRadioButton cm = new JRadioButton();
	JRadioButton Pixel = new JRadioButton();
	JPanel jPanel9 = new JPanel();
	JPanel jPanel10 = new JPanel();
	JLabel Rotation = new JLabel();
	JLabel jLabel10 = new JLabel();
	JTextField DegreesField = new JTextField();
	JPanel jPanel6 = new JPanel();
	JPanel Panel6 = new JPanel();
	JRadioButton NoFrame = new JRadioButton();
	JRadioButton Frame8 = new JRadioButton();
	JPanel jPanel5 = new JPanel();
	JRadioButton Frame2 = new JRadioButton();
	JRadioButton Frame4 = new JRadioButton();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel1 = new JPanel();
	JPanel Panel7 = new JPanel();
	JRadioButton NoFill = new JRadioButton();
	JRadioButton Fill = new JRadioButton();
	JButton BackgroundColor = new JButton();
	JPanel jPanel11 = new JPanel();
	JLabel jLabel2 = new JLabel();
	JLabel DPIInfo = new JLabel();
	JLabel jLabel11 = new JLabel();
	ButtonGroup fFrameGroup = new ButtonGroup();
	ButtonGroup fFillGroup = new ButtonGroup();
	ButtonGroup fUnitsGroup = new ButtonGroup();

	/**
	 * The fCan flags decide which control groups are enabled, and OK only reads back a group whose
	 * flag is set. The fHas, width and color fields hold the current choice, and the getters
	 * return them.
	 */
	boolean fCanHaveFrame, fHasFrame;
	int fFrameWidth;
	Color fFrameColor = Color.black;
	boolean fCanHaveFill, fHasFill;
	Color fFillColor = Color.white;
	/**
	 * Bounds of the object in pixels. OK rewrites this rectangle in place and GetNewLocation
	 * returns it.
	 */
	Rectangle fLocation;
	boolean fCanRotate;
	// units: 1 = inch, 2 = millimeter, 3 = pixel
	int fRotation, fCurrentUnits = 3;

	/**
	 * Frame and rotation editing. The frame controls are always enabled here, and the fill
	 * controls are disabled with no fill and white as the fill color.
	 */
	public SettingDialog(JFrame frame, Drawable theDrawable, boolean hasFrame, int frameWidth, Color frameColor, Rectangle location, double rotation) {
		super(frame);
		SettingDialogInit(theDrawable, true, hasFrame, frameWidth, frameColor, false, false, Color.white, location, true, rotation);
	}

	/**
	 * Frame and fill editing, both enabled. Rotation is disabled and starts at 0 radians.
	 */
	public SettingDialog(JFrame frame, Drawable theDrawable, boolean hasFrame, int frameWidth, Color frameColor, boolean hasFill, Color fillColor, Rectangle location) {
		super(frame);
		SettingDialogInit(theDrawable, true, hasFrame, frameWidth, frameColor, true, hasFill, fillColor, location, false, 0.0);
	}

	/**
	 * The caller chooses whether frame and fill can be edited. Rotation is always disabled and
	 * starts at 0.
	 */
	public SettingDialog(JFrame frame, Drawable theDrawable,
			boolean canHaveFrame, boolean hasFrame, int frameWidth,
			Color frameColor, boolean canHaveFill, boolean hasFill,
			Color fillColor, Rectangle location) {
		super(frame);
		SettingDialogInit(theDrawable, canHaveFrame, hasFrame, frameWidth, frameColor, canHaveFill, hasFill, fillColor, location, false, 0.0);
	}

	/**
	 * An exception from initComponents is caught here and shown in an Alert with its message, so
	 * it does not escape the constructor; the dialog may then be only partly set up.
	 */
	public void SettingDialogInit(Drawable theDrawable,
			boolean canHaveFrame, boolean hasFrame, int frameWidth,
			Color frameColor, boolean canHaveFill, boolean hasFill,
			Color fillColor, Rectangle location, boolean canRotate, double rotation) {
		try {
			initComponents(theDrawable, canHaveFrame, hasFrame, frameWidth, frameColor, canHaveFill, 
					hasFill, fillColor, location, canRotate, rotation);
		}
		catch (Exception e) {
			new Alert(e.getMessage());
		}
	}


	public void initComponents(Drawable theDrawable,
			boolean canHaveFrame, boolean hasFrame, int frameWidth,
			Color frameColor, boolean canHaveFill, boolean hasFill,
			Color fillColor, Rectangle location, boolean canRotate,
			double rotation)
			throws Exception {
		// Font style 1 is Font.BOLD and 0 is Font.PLAIN. Every widget gets an explicit location
		// and size because its parent uses a null layout, so these numbers are its final place
		// relative to that parent.
		jLabel1.setFont(new java.awt.Font("SansSerif", 1, 12));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel1.setLocation(new Point(200, 10));
		jLabel1.setSize(new Dimension(140, 20));
		jLabel1.setText("Object Settings");
		jLabel1.setVisible(true);
		jLabel3.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel3.setLocation(new Point(20, 180));
		jLabel3.setSize(new Dimension(130, 20));
		jLabel3.setText("Fill Background");
		jLabel3.setVisible(true);
		Frame1.setFont(new java.awt.Font("SansSerif", 0, 11));
		// Frame1 sits on the content pane, not inside jPanel6, but its position falls within
		// jPanel6's bordered area. Like Frame2, Frame4 and Frame8 it has no text; a black bar
		// beside it shows the width.
		Frame1.setLocation(new Point(30, 130));
		Frame1.setSize(new Dimension(20, 20));
		Frame1.setVisible(true);
		FrameOther.setFont(new java.awt.Font("SansSerif", 0, 11));
		FrameOther.setLocation(new Point(150, 130));
		FrameOther.setSize(new Dimension(60, 20));
		FrameOther.setText("Other");
		FrameOther.setVisible(true);
		FieldCustom.setFont(new java.awt.Font("SansSerif", 0, 11));
		FieldCustom.setLocation(new Point(210, 130));
		FieldCustom.setSize(new Dimension(40, 20));
		// Placeholder width for Other. It is replaced by the real width only when the frame width
		// is not 1, 2, 4 or 8.
		FieldCustom.setText("16");
		FieldCustom.setVisible(true);
		FrameColor.setFont(new java.awt.Font("SansSerif", 0, 11));
		FrameColor.setLocation(new Point(260, 130));
		FrameColor.setSize(new Dimension(70, 23));
		FrameColor.setText("Color...");
		FrameColor.setVisible(true);
		CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		CancelButton.setLocation(new Point(320, 290));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);
		OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		OkButton.setLocation(new Point(170, 290));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText("OK");
		OkButton.setVisible(true);
		// jPanel2, jPanel3, jPanel4 and jPanel5 are black bars 1, 2, 4 and 8 pixels high. Each
		// sits just right of Frame1, Frame2, Frame4 and Frame8 respectively and acts as that
		// button's line-width sample.
		jPanel2.setBackground(Color.black);
		jPanel2.setLayout(null);
		jPanel2.setLocation(new Point(50, 140));
		jPanel2.setSize(new Dimension(80, 1));
		jPanel2.setVisible(true);
		jLabel5.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel5.setLocation(new Point(360, 96));
		jLabel5.setSize(new Dimension(40, 20));
		jLabel5.setText("Top:");
		jLabel5.setVisible(true);
		TopLocation.setFont(new java.awt.Font("SansSerif", 0, 11));
		TopLocation.setLocation(new Point(400, 96));
		TopLocation.setSize(new Dimension(40, 20));
		// This text and the other "16" defaults in the location fields are lost when their
		// documents are replaced further down. The real values are written after that.
		TopLocation.setText("16");
		TopLocation.setVisible(true);
		jLabel6.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel6.setLocation(new Point(450, 96));
		jLabel6.setSize(new Dimension(30, 20));
		jLabel6.setText("Left:");
		jLabel6.setVisible(true);
		LeftLocation.setFont(new java.awt.Font("SansSerif", 0, 11));
		LeftLocation.setLocation(new Point(490, 96));
		LeftLocation.setSize(new Dimension(40, 20));
		LeftLocation.setText("16");
		LeftLocation.setVisible(true);
		jLabel7.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel7.setLocation(new Point(360, 130));
		jLabel7.setSize(new Dimension(40, 20));
		jLabel7.setText("Width:");
		jLabel7.setVisible(true);
		WidthLocation.setFont(new java.awt.Font("SansSerif", 0, 11));
		WidthLocation.setLocation(new Point(400, 130));
		WidthLocation.setSize(new Dimension(40, 20));
		WidthLocation.setText("16");
		WidthLocation.setVisible(true);
		jLabel8.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel8.setLocation(new Point(450, 130));
		jLabel8.setSize(new Dimension(50, 20));
		jLabel8.setText("Height:");
		jLabel8.setVisible(true);
		HeightLocation.setFont(new java.awt.Font("SansSerif", 0, 11));
		HeightLocation.setLocation(new Point(490, 130));
		HeightLocation.setSize(new Dimension(40, 20));
		HeightLocation.setText("16");
		HeightLocation.setVisible(true);
		jLabel9.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel9.setLocation(new Point(360, 180));
		jLabel9.setSize(new Dimension(130, 20));
		jLabel9.setText("Rotation");
		jLabel9.setVisible(true);
		// A null background makes the panel take its parent's background.
		jPanel7.setBackground(null);
		jPanel7.setLayout(null);
		jPanel7.setLocation(new Point(350, 60));
		jPanel7.setSize(new Dimension(190, 100));
		jPanel7.setVisible(true);
		jPanel8.setLayout(null);
		jPanel8.setLocation(new Point(250, 10));
		jPanel8.setSize(new Dimension(60, 20));
		jPanel8.setVisible(true);
		Inch.setFont(new java.awt.Font("SansSerif", 0, 11));
		Inch.setLocation(new Point(7, 7));
		Inch.setSize(new Dimension(48, 20));
		Inch.setText("Inch");
		Inch.setVisible(true);
		cm.setFont(new java.awt.Font("SansSerif", 0, 11));
		cm.setLocation(new Point(59, 7));
		cm.setSize(new Dimension(68, 20));
		cm.setText("Milimeter");
		cm.setVisible(true);
		Pixel.setFont(new java.awt.Font("SansSerif", 0, 11));
		Pixel.setLocation(new Point(131, 7));
		Pixel.setSize(new Dimension(50, 20));
		Pixel.setText("Pixel");
		Pixel.setVisible(true);
		jPanel9.setBackground(null);
		jPanel9.setLayout(null);
		jPanel9.setLocation(new Point(350, 200));
		jPanel9.setSize(new Dimension(190, 60));
		jPanel9.setVisible(true);
		jPanel10.setLayout(null);
		jPanel10.setLocation(new Point(250, 10));
		jPanel10.setSize(new Dimension(60, 20));
		jPanel10.setVisible(true);
		Rotation.setBackground(Color.black);
		Rotation.setFont(new java.awt.Font("SansSerif", 0, 11));
		Rotation.setHorizontalAlignment(SwingConstants.LEFT);
		Rotation.setHorizontalTextPosition(SwingConstants.LEFT);
		Rotation.setLocation(new Point(20, 40));
		Rotation.setSize(new Dimension(40, 20));
		Rotation.setText("Rotate:");
		Rotation.setVisible(true);
		jLabel10.setBackground(Color.black);
		jLabel10.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel10.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel10.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel10.setLocation(new Point(110, 40));
		jLabel10.setSize(new Dimension(50, 20));
		jLabel10.setText("Degrees");
		jLabel10.setVisible(true);
		DegreesField.setLocation(new Point(60, 40));
		DegreesField.setSize(new Dimension(40, 20));
		// Like the location defaults, this "0" is dropped when the integer document is installed,
		// and the rotation is written afterwards.
		DegreesField.setText("0");
		DegreesField.setVisible(true);
		jPanel6.setBackground(null);
		jPanel6.setLayout(null);
		jPanel6.setLocation(new Point(20, 60));
		jPanel6.setSize(new Dimension(320, 100));
		jPanel6.setVisible(true);
		// Panel6 is the frame color swatch, and the frame color handler repaints it.
		Panel6.setLayout(null);
		Panel6.setLocation(new Point(240, 40));
		Panel6.setSize(new Dimension(70, 20));
		Panel6.setVisible(true);
		NoFrame.setFont(new java.awt.Font("SansSerif", 0, 11));
		NoFrame.setLocation(new Point(10, 10));
		NoFrame.setSize(new Dimension(80, 20));
		NoFrame.setText("No Frame");
		NoFrame.setVisible(true);
		Frame8.setFont(new java.awt.Font("SansSerif", 0, 11));
		Frame8.setLocation(new Point(130, 10));
		Frame8.setSize(new Dimension(20, 20));
		Frame8.setVisible(true);
		jPanel5.setBackground(Color.black);
		jPanel5.setLayout(null);
		jPanel5.setLocation(new Point(150, 20));
		jPanel5.setSize(new Dimension(80, 8));
		jPanel5.setVisible(true);
		Frame2.setFont(new java.awt.Font("SansSerif", 0, 11));
		Frame2.setLocation(new Point(130, 40));
		Frame2.setSize(new Dimension(20, 20));
		Frame2.setVisible(true);
		Frame4.setFont(new java.awt.Font("SansSerif", 0, 11));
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
		jPanel1.setBackground(null);
		jPanel1.setLayout(null);
		jPanel1.setLocation(new Point(20, 200));
		jPanel1.setSize(new Dimension(320, 70));
		jPanel1.setVisible(true);
		// Panel7 is the fill color swatch, and the background color handler repaints it.
		Panel7.setLayout(null);
		Panel7.setLocation(new Point(240, 10));
		Panel7.setSize(new Dimension(70, 20));
		Panel7.setVisible(true);
		NoFill.setFont(new java.awt.Font("SansSerif", 0, 11));
		NoFill.setLocation(new Point(10, 40));
		NoFill.setSize(new Dimension(120, 20));
		NoFill.setText("No Background");
		NoFill.setVisible(true);
		Fill.setFont(new java.awt.Font("SansSerif", 0, 11));
		Fill.setLocation(new Point(130, 40));
		Fill.setSize(new Dimension(110, 20));
		Fill.setText("Fill Background");
		Fill.setVisible(true);
		BackgroundColor.setFont(new java.awt.Font("SansSerif", 0, 11));
		BackgroundColor.setLocation(new Point(240, 40));
		BackgroundColor.setSize(new Dimension(70, 23));
		BackgroundColor.setText("Color...");
		BackgroundColor.setVisible(true);
		jPanel11.setLayout(null);
		jPanel11.setLocation(new Point(240, 10));
		jPanel11.setSize(new Dimension(60, 20));
		jPanel11.setVisible(true);
		jLabel2.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel2.setLocation(new Point(37, 35));
		jLabel2.setSize(new Dimension(130, 20));
		jLabel2.setText("Frame Width");
		jLabel2.setVisible(true);
		DPIInfo.setFont(new java.awt.Font("SansSerif", 0, 11));
		DPIInfo.setHorizontalAlignment(SwingConstants.CENTER);
		DPIInfo.setHorizontalTextPosition(SwingConstants.CENTER);
		// Stays empty unless the drawable reports a positive DPI.
		DPIInfo.setLocation(new Point(340, 160));
		DPIInfo.setSize(new Dimension(190, 20));
		DPIInfo.setVisible(true);
		jLabel11.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel11.setLocation(new Point(340, 30));
		jLabel11.setSize(new Dimension(200, 20));
		jLabel11.setText("Location (from page top-left corner)");
		jLabel11.setVisible(true);
		// The content pane and every inner panel use a null layout, so nothing is resized or moved
		// automatically.
		getContentPane().setLayout(null);
		setLocation(new Point(0, 0));
		setTitle("bridevik.SettingDialog");
		// Nested widgets are positioned relative to their panel. For example, Inch at (7, 7)
		// inside jPanel7 lands at (357, 67) on the content pane.
		jPanel7.add(jPanel8);
		jPanel7.add(Inch);
		jPanel7.add(cm);
		jPanel7.add(Pixel);
		jPanel9.add(jPanel10);
		jPanel9.add(Rotation);
		jPanel9.add(jLabel10);
		jPanel9.add(DegreesField);
		jPanel6.add(Panel6);
		jPanel6.add(NoFrame);
		jPanel6.add(Frame8);
		jPanel6.add(jPanel5);
		jPanel6.add(Frame2);
		jPanel6.add(Frame4);
		jPanel6.add(jPanel3);
		jPanel6.add(jPanel4);
		jPanel1.add(Panel7);
		jPanel1.add(NoFill);
		jPanel1.add(Fill);
		jPanel1.add(BackgroundColor);
		jPanel1.add(jPanel11);
		getContentPane().add(jLabel1);
		getContentPane().add(jLabel3);
		getContentPane().add(Frame1);
		getContentPane().add(FrameOther);
		getContentPane().add(FieldCustom);
		getContentPane().add(FrameColor);
		getContentPane().add(CancelButton);
		getContentPane().add(OkButton);
		getContentPane().add(jPanel2);
		getContentPane().add(jLabel5);
		getContentPane().add(TopLocation);
		getContentPane().add(jLabel6);
		getContentPane().add(LeftLocation);
		getContentPane().add(jLabel7);
		getContentPane().add(WidthLocation);
		getContentPane().add(jLabel8);
		getContentPane().add(HeightLocation);
		getContentPane().add(jLabel9);
		getContentPane().add(jPanel7);
		getContentPane().add(jPanel9);
		getContentPane().add(jPanel6);
		getContentPane().add(jPanel1);
		getContentPane().add(jLabel2);
		getContentPane().add(DPIInfo);
		getContentPane().add(jLabel11);
		// Base size before any menu bar height is added in addNotify.
		setSize(new Dimension(563, 361));
		// Buttons react on mouse release through MouseAdapter rather than through an
		// ActionListener.
		FrameColor.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				FrameColorMouseReleased(e);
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
		TopLocation.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				TopLocationKeyReleased(e);
			}
		});
		LeftLocation.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				LeftLocationKeyReleased(e);
			}
		});
		WidthLocation.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				WidthLocationKeyReleased(e);
			}
		});
		HeightLocation.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				HeightLocationKeyReleased(e);
			}
		});
		// An ItemListener runs on both selection and deselection, and these handlers don't check
		// the event's state. ButtonGroup deselects the old button before selecting the new one, so
		// the deselect call passes the unit already in fCurrentUnits before the real conversion
		// runs.
		Inch.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				InchItemStateChanged(e);
			}
		});
		cm.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cmItemStateChanged(e);
			}
		});
		Pixel.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				PixelItemStateChanged(e);
			}
		});
		DegreesField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				DegreesFieldKeyReleased(e);
			}
		});
		BackgroundColor.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				BackgroundColorMouseReleased(e);
			}
		});
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				thisWindowClosing(e);
			}
		});
		// Installing a new document replaces the field's text model. That is why every value shown
		// in these fields is set after this point, not before.
		TopLocation.setDocument(SwingFactory.newDecimalDocument());
		LeftLocation.setDocument(SwingFactory.newDecimalDocument());
		WidthLocation.setDocument(SwingFactory.newDecimalDocument());
		HeightLocation.setDocument(SwingFactory.newDecimalDocument());
		DegreesField.setDocument(SwingFactory.newIntegerDocument());
		jPanel6.setBorder(BorderFactory.createEtchedBorder());
		jPanel7.setBorder(BorderFactory.createEtchedBorder());
		jPanel9.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		Panel6.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		Panel7.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		FrameColor.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		BackgroundColor.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		// These copies are what OK updates and the getters return. Until OK is pressed, the
		// getters return the constructor's values.
		fCanHaveFrame = canHaveFrame;
		fHasFrame = hasFrame;
		fFrameWidth = frameWidth;
		fFrameColor = frameColor;
		fCanHaveFill = canHaveFill;
		fHasFill = hasFill;
		fFillColor = fillColor;
		// Copies the caller's rectangle, so edits here never change the rectangle that was passed
		// in.
		fLocation = new Rectangle(location);
		fCanRotate = canRotate;
		// Rotation is kept as a whole number of degrees in an int, and GetRotation converts it
		// back to radians.
		fRotation = Utils.Radian2Degree(rotation);
		fFrameGroup.add(NoFrame);
		fFrameGroup.add(Frame1);
		fFrameGroup.add(Frame2);
		fFrameGroup.add(Frame4);
		fFrameGroup.add(Frame8);
		fFrameGroup.add(FrameOther);
		// With frames disallowed, the whole group is disabled and shows No Frame. fHasFrame and
		// fFrameWidth still keep the values passed in, because OK skips this group.
		if (!fCanHaveFrame) {
			NoFrame.setEnabled(false);
			Frame1.setEnabled(false);
			Frame2.setEnabled(false);
			Frame4.setEnabled(false);
			Frame8.setEnabled(false);
			FrameOther.setEnabled(false);
			FieldCustom.setEnabled(false);
			FrameColor.setEnabled(false);
			NoFrame.setSelected(true);
		} else {
			if (!fHasFrame) {
				NoFrame.setSelected(true);
			} else {
				// Widths with their own button select it. Any other width, say 3, selects Other
				// and writes "3" into FieldCustom.
				if (fFrameWidth == 1) {
					Frame1.setSelected(true);
				} else if (fFrameWidth == 2) {
					Frame2.setSelected(true);
				} else if (fFrameWidth == 4) {
					Frame4.setSelected(true);
				} else if (fFrameWidth == 8) {
					Frame8.setSelected(true);
				} else {
					FrameOther.setSelected(true);
					FieldCustom.setText(Utils.Num2String(fFrameWidth));
				}
			}
			// The swatch is colored only when frames are allowed; otherwise it keeps its default
			// background.
			Panel6.setBackground(fFrameColor);
		}
		fFillGroup.add(NoFill);
		fFillGroup.add(Fill);
		// Disallowed fill shows No Background, and OK then forces fHasFill to false.
		if (!fCanHaveFill) {
			NoFill.setEnabled(false);
			Fill.setEnabled(false);
			BackgroundColor.setEnabled(false);
			NoFill.setSelected(true);
		} else {
			if (fHasFill) {
				Fill.setSelected(true);
			} else {
				NoFill.setSelected(true);
			}
			Panel7.setBackground(fFillColor);
		}
		// The field is disabled, but it still shows the rotation converted to degrees.
		if (!fCanRotate) {
			DegreesField.setEnabled(false);
		}
		DegreesField.setText(Utils.Num2String(fRotation));
		fUnitsGroup.add(Inch);
		fUnitsGroup.add(cm);
		fUnitsGroup.add(Pixel);
		// Mode 3 matches the starting value of fCurrentUnits. For bounds (10, 20, 100, 50), Top
		// shows y = 20 in pixel form and Left shows x = 10.
		TopLocation.setText(Utils.Pixel2Units(fLocation.y, 3));
		LeftLocation.setText(Utils.Pixel2Units(fLocation.x, 3));
		HeightLocation.setText(Utils.Pixel2Units(fLocation.height, 3));
		WidthLocation.setText(Utils.Pixel2Units(fLocation.width, 3));
		// preference 47 holds the preferred measurement units
		int units = Environment.GetUserPreferences().GetPreference(47, 0);
		// Selecting a button fires its item listener, which converts the four fields from pixels
		// into that unit. With the default preference 0, no button is selected and the fields stay
		// in pixels.
		Inch.setSelected(units == 1);
		Pixel.setSelected(units == 3);
		cm.setSelected(units == 2);
		int dpi;
		// GetDPI is called once. Zero or a negative value leaves DPIInfo blank.
		if ((dpi = theDrawable.GetDPI()) > 0) {
			DPIInfo.setText(new StringBuffer("Image is ").append(Utils.Num2String(dpi)).append(" DPI").toString());
		}
		// Runs last, after all the widgets show their values.
		SetDialogInfo("Settings", true);
	}

	/**
	 * Set after the first addNotify, so the menu bar height is added only once.
	 */
	private boolean mShown = false;

	/**
	 * addNotify runs each time the native peer is created. Without the guard, the dialog would
	 * grow again each time.
	 */
	public void addNotify() {
		super.addNotify();
		if (mShown) return;
		// grow the dialog by the height of the menu bar, once
		JMenuBar jMenuBar = getJMenuBar();
		if (jMenuBar != null) {
			int jMenuBarHeight = jMenuBar.getPreferredSize().height;
			Dimension dimension = getSize();
			dimension.height += (jMenuBarHeight);
			setSize(dimension);
		}
		mShown = true;
	}

	/**
	 * Hides the dialog instead of disposing it, so the object and its fields stay readable.
	 */
	void thisWindowClosing(WindowEvent e) {
		setVisible(false);
	}            

	public void CancelButtonMouseReleased(MouseEvent e) {
		super.CancelButtonMouseReleased(e);
	}

	/**
	 * Copies the widget state into the fields before handing off to the base class handler.
	 */
	public void OkButtonMouseReleased(MouseEvent e) {
		if (fCanHaveFrame) {
			if (NoFrame.isSelected()) {
				fHasFrame = false;
			} else {
				fHasFrame = true;
				if (Frame1.isSelected()) {
					fFrameWidth = 1;
				} else if (Frame2.isSelected()) {
					fFrameWidth = 2;
				} else if (Frame4.isSelected()) {
					fFrameWidth = 4;
				} else if (Frame8.isSelected()) {
					fFrameWidth = 8;
				} else {
					// FieldCustom text that isn't a valid integer, including an empty string,
					// throws. The exception is ignored, so fFrameWidth keeps its previous value.
					try {
						fFrameWidth = new Integer(FieldCustom.getText()).intValue();
					} catch (Exception ex) {
					}
				}
			}
		}
		// Fill is on only if fill is allowed and Fill is selected.
		fHasFill = fCanHaveFill && Fill.isSelected();
		if (fCanRotate) {
			try {
				// Text that can't be parsed leaves fRotation at the degrees converted from the
				// constructor's rotation.
				fRotation = new Integer(DegreesField.getText()).intValue();
			} catch (Exception ex) {
			}
		}
		// The text is in fCurrentUnits, so it is converted back to pixels here. Width and height
		// go through Utils.Max with 2 as the other argument.
		fLocation.setBounds(
				Utils.Unit2Pixel(LeftLocation.getText(), fCurrentUnits),
				Utils.Unit2Pixel(TopLocation.getText(), fCurrentUnits),
				Utils.Max(Utils.Unit2Pixel(WidthLocation.getText(), fCurrentUnits), 2),
				Utils.Max(Utils.Unit2Pixel(HeightLocation.getText(), fCurrentUnits), 2));
		super.OkButtonMouseReleased(e);
	}

	/**
	 * showDialog returns null when the chooser is cancelled, so the color and swatch change only
	 * when a color is actually picked.
	 */
	public void FrameColorMouseReleased(MouseEvent e) {
		if (fCanHaveFrame) {
			Color c = JColorChooser.showDialog(GetParent(), "Choose Frame Color", fFrameColor);
			if (c != null) {
				fFrameColor = c;
				Panel6.setBackground(fFrameColor);
				Panel6.repaint();
			}
		}
	}

	/**
	 * Same flow as the frame color handler, but for the fill color and the Panel7 swatch.
	 */
	public void BackgroundColorMouseReleased(MouseEvent e) {
		if (fCanHaveFill) {
			Color c = JColorChooser.showDialog(GetParent(), "Choose Background Color", fFillColor);
			if (c != null) {
				fFillColor = c;
				Panel7.setBackground(fFillColor);
				Panel7.repaint();
			}
		}
	}

	/**
	 * Gives the constructor's value until OK has read the radio buttons.
	 */
	public boolean HasFrame() {
		return fHasFrame;
	}

	public int GetFrameWidth() {
		return fFrameWidth;
	}

	public Color GetFrameColor() {
		return fFrameColor;
	}

	public boolean HasFill() {
		return fHasFill;
	}

	public Color GetFillColor() {
		return fFillColor;
	}

	public boolean CanRotate() {
		return fCanRotate;
	}

	/**
	 * Rotation is stored in whole degrees, so a typed 90 comes back as Degree2Radian(90).
	 */
	public double GetRotation() {
		return Utils.Degree2Radian(fRotation);
	}

	/**
	 * Returns the dialog's own rectangle, not a copy, so changes made by the caller change it too.
	 */
	public Rectangle GetNewLocation() {
		return fLocation;
	}

	void TopLocationKeyReleased(KeyEvent e) {
	}

	void LeftLocationKeyReleased(KeyEvent e) {
	}

	void WidthLocationKeyReleased(KeyEvent e) {
	}

	void HeightLocationKeyReleased(KeyEvent e) {
	}

	public void DegreesFieldKeyReleased(KeyEvent e) {
	}

	/**
	 * Each field gets the old and new unit, and fCurrentUnits is updated only afterwards. Updating
	 * it first would make every ResetField call receive the new unit twice.
	 */
	void ResetLocation(int newUnits) {
		ResetField(TopLocation, fCurrentUnits, newUnits);
		ResetField(LeftLocation, fCurrentUnits, newUnits);
		ResetField(HeightLocation, fCurrentUnits, newUnits);
		ResetField(WidthLocation, fCurrentUnits, newUnits);
		fCurrentUnits = newUnits;
	}

	/**
	 * Called on both selection and deselection of Inch, each time with unit 1.
	 */
	void InchItemStateChanged(ItemEvent e) {
		ResetLocation(1);
	}

	/**
	 * Unit 2, which the existing comment names millimeter; the button label reads "Milimeter".
	 */
	void cmItemStateChanged(ItemEvent e) {
		ResetLocation(2);
	}

	/**
	 * Unit 3, pixels, which is also the unit the fields start in.
	 */
	void PixelItemStateChanged(ItemEvent e) {
		ResetLocation(3);
	}

}
