/*
 * Builds a fixed-layout dialog for the name, page-number and watermark text settings: whether
 * picture and folder names and page numbers show, how far the name sits from the page bottom, and
 * a watermark with its own font, colour, position and text. The constructor loads every control
 * from its arguments, the WaterMark object and the stored unit preference, with listeners wired
 * before loading so that some of the loading itself fires them. The getters then read the controls
 * back on demand: GetFilmNameLocation, GetTextFont and GetWaterMark rebuild their values from the
 * current selections on each call, while the two colours live in fields because no control holds
 * them. The unit radio buttons and fCurrentUnits together keep the distance text convertible to
 * pixels, and SaveAsDefault copies the current state into numbered user preferences.
 */
package bridevik.cs;

import bridevik.BaseDialog;
import bridevik.image.WaterMark;
import bridevik.io.Preferences;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

/**
 * Every control is placed with absolute coordinates on null layouts, so moving or resizing one
 * means adjusting its neighbours' Point and Dimension values by hand.
 */
public class BookText extends BaseDialog
{
	JButton CancelButton = new JButton();
	JButton OkButton = new JButton();
	JPanel jPanel1 = new JPanel();
	JCheckBox ImageName = new JCheckBox();
	JCheckBox OmitExtention = new JCheckBox();
	JCheckBox ShowFilmName = new JCheckBox();
	JLabel jLabel4 = new JLabel();
	JCheckBox ShowPageNumber = new JCheckBox();
	JTextField TextDistance = new JTextField();
	JRadioButton Inch = new JRadioButton();
	JRadioButton cm = new JRadioButton();
	JRadioButton Pixel = new JRadioButton();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JPanel jPanel2 = new JPanel();
	JComboBox StyleChoice = new JComboBox();
	JButton ColorButton = new JButton();
	JComboBox SizeChoice = new JComboBox();
	JComboBox FontChoice = new JComboBox();
	JLabel ExampleText = new JLabel();
	JPanel jPanel3 = new JPanel();
	JComboBox Style2Chice = new JComboBox();
	JButton Color2Button = new JButton();
	JComboBox Size2Choice = new JComboBox();
	JComboBox Font2Choice = new JComboBox();
	JCheckBox ShowWatermark = new JCheckBox();
	JTextArea Watermarktext = new JTextArea();
	JScrollPane jScrollPane1 = new JScrollPane();
	JRadioButton bottom = new JRadioButton();
	JRadioButton Center = new JRadioButton();
	JRadioButton Top = new JRadioButton();
	JLabel jLabel5 = new JLabel();
	JButton SaveAsDefault = new JButton();
	/**
	 * fTextLocationGroup holds the watermark position buttons bottom, Center and Top, and
	 * fUnitsGroup the three distance units; each group allows one selection, which the constructor
	 * relies on to replace a preset choice with the loaded one.
	 */
	ButtonGroup fTextLocationGroup = new ButtonGroup();
	ButtonGroup fUnitsGroup = new ButtonGroup();

	/**
	 * Name colour from the constructor or the Color button; GetTextColor, the example label and
	 * SaveAsDefault all read this field.
	 */
	Color fTextColor = Color.black;

	/**
	 * Watermark colour, set from the WaterMark at construction and changed only through
	 * Color2Button; GetWaterMark and SaveAsDefault read it.
	 */
	Color fWatermarkColor = Color.black;

  /** Current measurement unit of the distance field (3 = pixels). */
	int fCurrentUnits = 3;  

	/**
	 * aPictureNameLocation is a distance in pixels, and aFlimNameLocation only sets the
	 * ShowFilmName check box. If initComponents throws, for instance on a null waterMark at its
	 * first use, only the message is passed to Debug.DebugStr and construction completes with
	 * whatever was built up to that point.
	 */
	public BookText (JFrame parent, boolean aShowPictureName, boolean aOmitFileExtention,
	                 boolean aFlimNameLocation, boolean aShowPageNumber, int aPictureNameLocation, 
									 Font aPictureFont, Color aNameColor, WaterMark waterMark)
	{
		super (parent);
		try
		{
		  initComponents(	aShowPictureName,  aOmitFileExtention,
	                   aFlimNameLocation,  aShowPageNumber,  aPictureNameLocation, 
									   aPictureFont,  aNameColor, waterMark);
		} catch (Exception e)
		{
		  Debug.DebugStr ("Error in BookText dilaog", e.getLocalizedMessage());
		} // try/catch
	} //BookText
	
	/**
	 * Runs in three stages whose order matters: geometry and containment, then listener wiring,
	 * then loading the passed-in values. Because the unit and name-font listeners already exist
	 * when values are loaded, selecting the stored unit converts the distance field and any
	 * selection made while filling the name combos can reach UpdateTextExample; the watermark
	 * combo listener is added last so filling those combos triggers no preview.
	 */
	private final void initComponents(	boolean aShowPictureName, boolean aOmitFileExtention,
	                 boolean aFlimNameLocation, boolean aShowPageNumber, int aPictureNameLocation, 
									 Font aPictureFont, Color aNameColor, WaterMark waterMark ) throws Exception
	{								 
		CancelButton.setVisible(true);
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setFont(new Font("SansSerif", 0, 11));
		CancelButton.setText("Cancel");
		CancelButton.setLocation(new Point(170, 370));
		OkButton.setVisible(true);
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setFont(new Font("SansSerif", 0, 11));
		OkButton.setText("OK");
		OkButton.setLocation(new Point(60, 370));
		jPanel1.setSize(new Dimension(240, 170));
		jPanel1.setLocation(new Point(20, 40));
		jPanel1.setVisible(true);
		jPanel1.setLayout(null);
		ImageName.setVisible(true);
		ImageName.setSize(new Dimension(180, 20));
		ImageName.setFont(new Font("SansSerif", 0, 11));
		ImageName.setText("Show picture name");
		ImageName.setLocation(new Point(10, 10));
		OmitExtention.setVisible(true);
		OmitExtention.setSize(new Dimension(210, 20));
		OmitExtention.setFont(new Font("SansSerif", 0, 11));
		OmitExtention.setText("Omit file extension from name");
		OmitExtention.setLocation(new Point(10, 40));
		ShowFilmName.setVisible(true);
		ShowFilmName.setSize(new Dimension(220, 20));
		ShowFilmName.setFont(new Font("SansSerif", 0, 11));
		ShowFilmName.setText("Show folder/category name");
		ShowFilmName.setLocation(new Point(10, 70));
		jLabel4.setSize(new Dimension(60, 20));
		jLabel4.setLocation(new Point(20, 40));
		jLabel4.setVisible(true);
		jLabel4.setText("Names");
		jLabel4.setFont(new Font("SansSerif", 0, 11));
		ShowPageNumber.setVisible(true);
		ShowPageNumber.setSize(new Dimension(140, 20));
		ShowPageNumber.setFont(new Font("SansSerif", 0, 11));
		ShowPageNumber.setText("Show page number");
		ShowPageNumber.setLocation(new Point(10, 100));
		TextDistance.setVisible(true);
		TextDistance.setSize(new Dimension(50, 24));
		TextDistance.setFont(new Font("SansSerif", 0, 11));
		TextDistance.setLocation(new Point(160, 100));
		Inch.setVisible(true);
		Inch.setSize(new Dimension(48, 20));
		Inch.setFont(new Font("SansSerif", 0, 11));
		Inch.setText("Inch");
		Inch.setLocation(new Point(30, 140));
		cm.setVisible(true);
		cm.setSize(new Dimension(68, 20));
		cm.setFont(new Font("SansSerif", 0, 11));
		cm.setText("Milimeter");
		cm.setLocation(new Point(82, 140));
		Pixel.setVisible(true);
		Pixel.setSize(new Dimension(50, 20));
		Pixel.setFont(new Font("SansSerif", 0, 11));
		Pixel.setText("Pixel");
		Pixel.setLocation(new Point(154, 140));
		jLabel6.setSize(new Dimension(230, 20));
		jLabel6.setLocation(new Point(0, 120));
		jLabel6.setVisible(true);
		jLabel6.setText("Distance from page bottom");
		jLabel6.setHorizontalTextPosition(0);
		jLabel6.setHorizontalAlignment(0);
		jLabel6.setFont(new Font("SansSerif", 0, 11));
		jLabel2.setSize(new Dimension(60, 20));
		jLabel2.setLocation(new Point(20, 10));
		jLabel2.setVisible(true);
		jLabel2.setText("Names");
		jLabel2.setFont(new Font("SansSerif", 0, 11));
		jLabel3.setSize(new Dimension(60, 20));
		jLabel3.setLocation(new Point(270, 10));
		jLabel3.setVisible(true);
		jLabel3.setText("Names font:");
		jLabel3.setFont(new Font("SansSerif", 0, 11));
		jPanel2.setSize(new Dimension(190, 170));
		jPanel2.setLocation(new Point(280, 40));
		jPanel2.setVisible(true);
		jPanel2.setLayout(null);
		StyleChoice.setSize(new Dimension(100, 25));
		StyleChoice.setLocation(new Point(10, 70));
		StyleChoice.setVisible(true);
		StyleChoice.setFont(new Font("SansSerif", 0, 11));
		ColorButton.setVisible(true);
		ColorButton.setSize(new Dimension(60, 25));
		ColorButton.setFont(new Font("SansSerif", 0, 11));
		ColorButton.setText("Color");
		ColorButton.setLocation(new Point(120, 70));
		SizeChoice.setSize(new Dimension(60, 25));
		SizeChoice.setLocation(new Point(120, 30));
		SizeChoice.setVisible(true);
		SizeChoice.setFont(new Font("SansSerif", 0, 11));
		FontChoice.setSize(new Dimension(100, 25));
		FontChoice.setLocation(new Point(10, 30));
		FontChoice.setVisible(true);
		FontChoice.setFont(new Font("SansSerif", 0, 11));
		ExampleText.setSize(new Dimension(170, 40));
		ExampleText.setLocation(new Point(10, 110));
		ExampleText.setVisible(true);
		ExampleText.setText("aAbBcCdD 1234");
		ExampleText.setHorizontalTextPosition(0);
		ExampleText.setHorizontalAlignment(0);
		jPanel3.setSize(new Dimension(450, 130));
		jPanel3.setLocation(new Point(20, 230));
		jPanel3.setVisible(true);
		jPanel3.setLayout(null);
		Style2Chice.setSize(new Dimension(90, 25));
		Style2Chice.setLocation(new Point(260, 95));
		Style2Chice.setVisible(true);
		Style2Chice.setFont(new Font("SansSerif", 0, 11));
		Color2Button.setVisible(true);
		Color2Button.setSize(new Dimension(60, 20));
		Color2Button.setFont(new Font("SansSerif", 0, 11));
		Color2Button.setText("Color");
		Color2Button.setLocation(new Point(370, 95));
		Size2Choice.setSize(new Dimension(70, 25));
		Size2Choice.setLocation(new Point(170, 95));
		Size2Choice.setVisible(true);
		Size2Choice.setFont(new Font("SansSerif", 0, 11));
		Font2Choice.setSize(new Dimension(140, 25));
		Font2Choice.setLocation(new Point(10, 95));
		Font2Choice.setVisible(true);
		Font2Choice.setFont(new Font("SansSerif", 0, 11));
		ShowWatermark.setVisible(true);
		ShowWatermark.setSize(new Dimension(130, 20));
		ShowWatermark.setFont(new Font("SansSerif", 0, 11));
		ShowWatermark.setText("Show water mark");
		ShowWatermark.setLocation(new Point(10, 10));
		Watermarktext.setVisible(true);
		Watermarktext.setSize(new Dimension(418, 36));
		Watermarktext.setText("Copyright");
		Watermarktext.setLocation(new Point(12, 42));
		jScrollPane1.setSize(new Dimension(420, 40));
		jScrollPane1.setLocation(new Point(10, 40));
		jScrollPane1.setVisible(true);
		bottom.setVisible(true);
		bottom.setSize(new Dimension(70, 20));
		bottom.setFont(new Font("SansSerif", 0, 11));
		bottom.setText("Bottom");
		bottom.setLocation(new Point(180, 10));
		Center.setVisible(true);
		Center.setSize(new Dimension(70, 20));
		Center.setFont(new Font("SansSerif", 0, 11));
		Center.setText("Center");
		Center.setLocation(new Point(250, 10));
		Top.setVisible(true);
		Top.setSize(new Dimension(70, 20));
		Top.setFont(new Font("SansSerif", 0, 11));
		Top.setText("Top");
		Top.setLocation(new Point(320, 10));
		jLabel5.setSize(new Dimension(60, 20));
		jLabel5.setLocation(new Point(20, 210));
		jLabel5.setVisible(true);
		jLabel5.setText("Watermark");
		jLabel5.setFont(new Font("SansSerif", 0, 11));
		SaveAsDefault.setVisible(true);
		SaveAsDefault.setSize(new Dimension(120, 23));
		SaveAsDefault.setFont(new Font("SansSerif", 0, 11));
		SaveAsDefault.setText("Save As Default");
		SaveAsDefault.setLocation(new Point(310, 370));
		setLocation(new Point(0, 0));
		getContentPane().setLayout(null);
		setTitle("contactsheet.BookText");
		jPanel1.add(ImageName);
		jPanel1.add(OmitExtention);
		jPanel1.add(ShowFilmName);
		jPanel1.add(jLabel4);
		jPanel1.add(ShowPageNumber);
		jPanel1.add(TextDistance);
		jPanel1.add(Inch);
		jPanel1.add(cm);
		jPanel1.add(Pixel);
		jPanel1.add(jLabel6);
		jPanel2.add(StyleChoice);
		jPanel2.add(ColorButton);
		jPanel2.add(SizeChoice);
		jPanel2.add(FontChoice);
		jPanel2.add(ExampleText);
		jPanel3.add(Style2Chice);
		jPanel3.add(Color2Button);
		jPanel3.add(Size2Choice);
		jPanel3.add(Font2Choice);
		jPanel3.add(ShowWatermark);
		jPanel3.add(Watermarktext);
		jPanel3.add(jScrollPane1);
		jPanel3.add(bottom);
		jPanel3.add(Center);
		jPanel3.add(Top);
		getContentPane().add(CancelButton);
		getContentPane().add(OkButton);
		getContentPane().add(jPanel1);
		getContentPane().add(jLabel2);
		getContentPane().add(jLabel3);
		getContentPane().add(jPanel2);
		getContentPane().add(jPanel3);
		getContentPane().add(jLabel5);
		getContentPane().add(SaveAsDefault);
		// Preset states; all but bottom are overwritten by the arguments further down, and bottom
		// stays selected when the watermark location matches no case in the later switch.
		ImageName.setSelected(true);
		OmitExtention.setSelected(true);
		ShowFilmName.setSelected(true);
		bottom.setSelected(true);
		// Final size before display; addNotify adds the menu bar height to it when a menu is
		// present.
		setSize(new Dimension(493, 430));
		// The buttons react to mouse release rather than action events, each forwarding to a
		// handler method below.
		CancelButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e)
			{
				CancelButtonMouseReleased(e);
			}
		});
		OkButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e)
			{
				OkButtonMouseReleased(e);
			}
		});
		ShowFilmName.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e)
			{
				ShowFilmNameStateChanged(e);
			}
		});
		TextDistance.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e)
			{
				TextDistanceKeyReleased(e);
			}
		});
		// Item listeners fire on both selection and deselection, and the handlers don't look at
		// the event, so switching from Inch to Pixel first calls ResetDistance(1), the unit
		// already current, then ResetDistance(3).
		Inch.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e)
			{
				InchItemStateChanged(e);
			}
		});
		cm.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e)
			{
				cmItemStateChanged(e);
			}
		});
		Pixel.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e)
			{
				PixelItemStateChanged(e);
			}
		});
		StyleChoice.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				StyleChoiceActionPerformed(e);
			}
		});
		ColorButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e)
			{
				ColorButtonMouseReleased(e);
			}
		});
		SizeChoice.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				SizeChoiceActionPerformed(e);
			}
		});
		FontChoice.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				FontChoiceActionPerformed(e);
			}
		});
		Color2Button.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e)
			{
				Color2ButtonMouseReleased(e);
			}
		});
		SaveAsDefault.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e)
			{
				SaveAsDefaultMouseReleased(e);
			}
		});
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				thisWindowClosing(e);
			}
		});
		cm.setText("Millimeter");
		// Installed before the distance text is written below, since setDocument swaps out the
		// document and any text it held.
		TextDistance.setDocument(SwingFactory.newDecimalDocument());
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel3.setBorder(BorderFactory.createEtchedBorder());

		//SetUp Form now
		ImageName.setSelected (aShowPictureName);
		OmitExtention.setSelected (aOmitFileExtention);
		ShowFilmName.setSelected (aFlimNameLocation);
		ShowWatermark.setSelected (waterMark.GetShowWaterMark());
		ShowPageNumber.setSelected (aShowPageNumber);

		fUnitsGroup.add (Inch);
		fUnitsGroup.add (cm);
		fUnitsGroup.add (Pixel);

		// Written in pixels to match the initial fCurrentUnits of 3; selecting the stored unit
		// just below then converts it through ResetDistance.
		TextDistance.setText (Utils.Pixel2Units(aPictureNameLocation, 3));
		// Preference 47 picks the unit button: 1 Inch, 2 cm, 3 Pixel. With the default 0 or any
		// other value no button is selected, no listener fires and the field stays in pixels.
		// Example: a stored 1 selects Inch, whose listener calls ResetDistance(1) and rewrites the
		// pixel text in inches.
		int units = Environment.GetUserPreferences().GetPreference (47, 0);
		Inch.setSelected (units == 1);
		Pixel.setSelected (units == 3);
		cm.setSelected (units == 2);
		
		fTextColor = aNameColor;
		fWatermarkColor = waterMark.GetWaterMarkColor();
		Font waterMarkFont = waterMark.GetWaterMarkFont();

		// Each combo is filled before its selection is taken from the font; the name and watermark
		// fonts use separate combo triples, read back by GetTextFont and GetWatermarkFont.
		SwingFactory.newFontJComboBox (FontChoice);
		SwingFactory.setSelectedFontComboBox (FontChoice, aPictureFont);

		
		SwingFactory.newFontJComboBox (Font2Choice);
		SwingFactory.setSelectedFontComboBox (Font2Choice, waterMarkFont);

		SwingFactory.newStyleJComboBox (StyleChoice);
		SwingFactory.setSelectedStyleComboBox (StyleChoice, aPictureFont);

		SwingFactory.newStyleJComboBox (Style2Chice);
		SwingFactory.setSelectedStyleComboBox (Style2Chice, waterMarkFont);

		SwingFactory.newSizeJComboBox (SizeChoice);
		SwingFactory.setSelectedSizeComboBox (SizeChoice, aPictureFont);

		SwingFactory.newSizeJComboBox (Size2Choice);
		SwingFactory.setSelectedSizeComboBox (Size2Choice, waterMarkFont);

		// The location group is formed after bottom was preselected, so bottom becomes the group's
		// selection and a matching case below replaces it. Example: location 4 selects Top and the
		// group deselects bottom; location 7 leaves bottom selected, which GetWaterMarkLocation
		// later reports as 5.
		fTextLocationGroup.add (bottom);
		fTextLocationGroup.add (Center);
		fTextLocationGroup.add (Top);
		switch (waterMark.GetWatreMarkLocation())
		{
		  case 5 : bottom.setSelected (true); break;
			case 2 : Center.setSelected (true); break;
			case 4 : Top.setSelected (true); break;
			default : break;
		} // switch
		Watermarktext.setText (waterMark.GetWatremarkText());
		
		SetDialogInfo ("ProofBook Text Settings", true);
		// Explicit refreshes so both previews show the loaded values whatever listener calls
		// happened during loading; the watermark listener is not attached yet at this point.
		UpdateTextExample();
		updateWatermarkPreview();

		
		// One shared listener for the three watermark font combos; the colour button is not among
		// them because updateWatermarkPreview applies only the font.
		ActionListener WaterMarkAL = new ActionListener () {
			public void actionPerformed (ActionEvent e) {updateWatermarkPreview();}
		};
		Font2Choice.addActionListener (WaterMarkAL);
		Style2Chice.addActionListener (WaterMarkAL);
		Size2Choice.addActionListener (WaterMarkAL);
	} //initComponents
	
	/**
	 * Set on the first addNotify so the menu-bar adjustment happens once, even if the native peer
	 * is created again later.
	 */
	private boolean mShown = false;
	
	/**Update the watermark text preview*/
	final void updateWatermarkPreview ()
	{
	  // Only the font is applied to the text area, so the watermark text is previewed in the
	  // chosen family, style and size but not in its colour.
	  Font font = GetWatermarkFont ();
		Watermarktext.setFont (font);
	} // updateWatermarkPreview
	
	public void addNotify() 
  {
    super.addNotify();
    // Later calls only create the peer; adding the menu height again would keep growing the
    // dialog.
    if (mShown)
    {
    	return;
		} // if
    //If menu then increase the size of the frame
		//so that the title stays 0,0 and the menu
		//cuts off
    JMenuBar menuBar = getJMenuBar();
    if (menuBar != null)
    {
      // Example: a menu bar 20 pixels tall turns the 493 by 430 size into 493 by 450, and a
      // default-layer component at (0, 0) moves to (0, 20).
      int menuHeight = menuBar.getPreferredSize().height;
      Dimension dimension = getSize();
      dimension.height += menuHeight;
      setSize(dimension);
      // Only components in the layered pane's default layer are shifted; other layers keep their
      // positions.
      Component[] components = getLayeredPane().getComponentsInLayer( JLayeredPane.DEFAULT_LAYER.intValue());
      for (int i = 0; i < components.length; ++i) 
      {
        Point point = components[i].getLocation();
        point.move(point.x, point.y + menuHeight);
        components[i].setLocation(point);
      } // for
    } // if
    mShown = true;
  } //addNotify
	
	final void thisWindowClosing (WindowEvent e)
	{
	  // Hides rather than disposes, so after closing the caller can still read the controls
	  // through the getters.
	  setVisible(false);
	} //thisWindowClosing
	
	final void ShowFilmNameStateChanged(ChangeEvent e)
	{
	}
	
	public void OkButtonMouseReleased (MouseEvent e) 
	{
	  super.OkButtonMouseReleased (e);
	} // OkButtonMouseReleased

 
  public void CancelButtonMouseReleased(MouseEvent e)
	{
	  super.CancelButtonMouseReleased (e);
	} //CancelButtonMouseReleased

  /**
   * Maps the style combo's index to Font constants: 1 bold, 2 italic, 3 both (BOLD + ITALIC = 1 +
   * 2 = 3); index 0, -1 for no selection, or anything larger gives PLAIN. GetTextFont and
   * GetWatermarkFont read style through SwingFactory rather than through this method.
   */
  public int GetStyle (JComboBox styleChoice)
	{
	  int result = Font.PLAIN; //Prep for worst
		switch (styleChoice.getSelectedIndex())
		{
		  case 1 : result = Font.BOLD; break;
			case 2 : result = Font.ITALIC; break;
			case 3 : result = Font.BOLD + Font.ITALIC; break;
		  default : result = Font.PLAIN; break; //Not realy needed but safe
		} //switch
		return result;
	} //GetStyle

	
	public boolean ShowPictureNames()
	{
	  return ImageName.isSelected();
	} //ShowPictureNames
	
	
	public boolean ShowFilmName()
	{
	  return ShowFilmName.isSelected();
	} //ShowFilmName


	public boolean ShowPageNumber()
	{
	  return ShowPageNumber.isSelected();
	} //ShowPageNumber
	
	
	/**Distance from bottom of image to film name. 
	Returns in pixels.
	*/
	public int GetFilmNameLocation()
	{
		// Reads the text in fCurrentUnits, so the result holds only while that field names the
		// unit the text is written in, which ResetDistance maintains. Example: text 1 with Inch
		// selected goes to Unit2Pixel with unit 1.
		return Utils.Unit2Pixel (TextDistance.getText(), fCurrentUnits);
	} //GetFilmNameLocation
	
	
	/**Should file extention be omited from picture, for example .jpg */
	public boolean OmitFileExtention()
	{
	  return OmitExtention.isSelected();
	} //OmitFileExtention
	
	
	/** Return the font for film and picture names.*/
	public Font GetTextFont()
	{
		// Builds a new Font on each call from the three name combos, so callers always see the
		// current selections.
		return new Font (SwingFactory.getSelectedFontComboBox(FontChoice), SwingFactory.getSelectedStyleComboBox(StyleChoice), SwingFactory.getSelectedSizeComboBox(SizeChoice));
	} //GetTextFont
	
	/** Return the color for film and picture names.*/
	public Color GetTextColor()
	{
	  return fTextColor;
	} //GetTextColor

//Watermark business
	private final boolean ShowWaterMark ()
	{
	  return ShowWatermark.isSelected();
	} //ShowWaterMark
	
	private final String GetWaterMarkText()
	{
	  return Watermarktext.getText();
	} //GetWaterMarkText()
	
	private final Font GetWatermarkFont()
	{
		// Same construction as GetTextFont, using the watermark's combo triple.
		return new Font (SwingFactory.getSelectedFontComboBox(Font2Choice), SwingFactory.getSelectedStyleComboBox(Style2Chice), SwingFactory.getSelectedSizeComboBox(Size2Choice));
	} //GetWatermarkFont
	
	private final Color GetWaterMarkColor ()
	{
	  return fWatermarkColor;
	} //GetWaterMarkColor


	/** 5 = bottom, 4 = top, 2 = center. */
	private final int GetWaterMarkLocation ()
	{
	  // Bottom takes precedence over Top, and Center is the fallback, including when no button is
	  // selected; the codes match the cases the constructor switches on.
	  return bottom.isSelected ()? 5 : Top.isSelected()? 4 : 2;
	} //GetWaterMarkLocation
  
	
  /** Returns the watermark option that user specified. */
  public final WaterMark GetWaterMark ()
  {
    // Builds a new WaterMark from the current controls on every call, in the order font, colour,
    // visibility, location, text.
    return new WaterMark (GetWatermarkFont(), fWatermarkColor, ShowWaterMark(), GetWaterMarkLocation(), GetWaterMarkText());
  } //GetWaterMark

    
	
	public void SaveAsDefaultMouseReleased(MouseEvent e)
	{
	  //Save current settings as the new default
		Preferences p = Environment.GetUserPreferences();
		// Each value goes under its own numbered key; the distance is stored in pixels through
		// GetFilmNameLocation whatever unit is shown, while the unit choice itself, read from key
		// 47 at startup, is not written here. SetPrefs is called once, after all keys are set.
		p.SetPreference (3, fTextColor);
		p.SetPreference (1, GetTextFont());
		p.SetPreference (15, ImageName.isSelected());
		p.SetPreference (16, OmitExtention.isSelected());
		p.SetPreference (17, ShowFilmName.isSelected());
		p.SetPreference (40, ShowPageNumber.isSelected());
		p.SetPreference (23, GetFilmNameLocation());
		p.SetPreference (18, GetWatermarkFont());
		p.SetPreference (19, fWatermarkColor);
    p.SetPreference (20, ShowWatermark.isSelected());
		p.SetPreference (21, GetWaterMarkLocation());
		p.SetPreference (22, Watermarktext.getText());
		p.SetPrefs();
		
	} //SaveAsDefaultMouseReleased
	
	
	final void ColorButtonMouseReleased (MouseEvent e)
	{
	  // showDialog returns null when the chooser is cancelled, which leaves the colour unchanged;
	  // the example is refreshed only after a real choice.
	  Color c = JColorChooser.showDialog (GetParent(), "Choose Frame Color", fTextColor);
		if (c != null)
		{
		  fTextColor = c;
			UpdateTextExample();
		} //if
	} //ColorButtonMouseReleased
	
	
	/**Update the example text, trigger by color, font, etc changes*/
	private void UpdateTextExample()
	{
	  // Does nothing while SafeToUse() returns false, so calls that arrive during setup can be
	  // skipped; the constructor therefore calls this once loading is done.
	  if (SafeToUse())
		{
		  ExampleText.setFont (GetTextFont());
			ExampleText.setForeground (GetTextColor());
			ExampleText.repaint();
		} //if
	} //UpdateTextExample
	
	
	final void Color2ButtonMouseReleased (MouseEvent e)
	{
	  // Same chooser flow as the name colour, but nothing is refreshed because the watermark
	  // preview shows the font only.
	  Color c = JColorChooser.showDialog (GetParent(), "Choose Frame Color", fWatermarkColor);
		if (c != null)
		{
		  fWatermarkColor = c;
		} //if
	} //Color2ButtonMouseReleased

	
	final void FontChoiceActionPerformed (ActionEvent e)
	{
	  UpdateTextExample();
	} //FontChoiceActionPerformed
	
	final void SizeChoiceActionPerformed (ActionEvent e) 
	{
	  UpdateTextExample();
	} //SizeChoiceActionPerformed
	
	
	final void StyleChoiceActionPerformed (ActionEvent e)
	{
	  UpdateTextExample();
	} //StyleChoiceActionPerformed


	void ResetDistance (int newUnits)
	{
		// ResetField needs the old unit, so it runs before fCurrentUnits changes; swapping the two
		// lines would convert from the new unit to itself. Example: Pixel to Inch calls
		// ResetField(TextDistance, 3, 1), then stores 1.
		ResetField(TextDistance, fCurrentUnits, newUnits);
		fCurrentUnits = newUnits;
	} //ResetDistance

  
	public void TextDistanceKeyReleased (KeyEvent e)
	{
	} //TextDistanceKeyReleased


	void InchItemStateChanged (ItemEvent e)
	{
	  // Each unit handler passes its button's fixed code, the same codes used for preference 47
	  // and by Unit2Pixel through fCurrentUnits.
	  ResetDistance (1);
	} //InchItemStateChanged
	

	void cmItemStateChanged (ItemEvent e)
	{
	  ResetDistance(2);
	} //cmItemStateChanged
	
	
	void PixelItemStateChanged (ItemEvent e)
	{
	  ResetDistance(3);
	} //PixelItemStateChanged
} //BookText
