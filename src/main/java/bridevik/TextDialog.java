/*
 * Shows a Swing dialog that edits a text template object's text, font, color and alignment. Setup
 * copies the font, color, background color and alignment from the TempText and fills the three
 * font combo boxes through SwingFactory. It then selects the combo entries that match that font
 * and loads the template's text. Later combo or color changes update fTheFont and fTheColor, and
 * restyle the text area only while Preview is checked. OK copies the chosen alignment button into
 * fJust, and callers then read the results through GetFont, GetColor, GetText and GetJust.
 */
package bridevik;

import bridevik.template.TempText;
import bridevik.template.Template;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TextDialog extends BaseDialog
{
    JComboBox	      FontChoice	 = new JComboBox();
    JComboBox	      SizeChoice	 = new JComboBox();
    JComboBox	      StyleChoice	 = new JComboBox();
    JButton		  ColorButton	 = new JButton();
    JButton		  CancelButton	 = new JButton();
    JButton		  OkButton		 = new JButton();
    JScrollPane		jScrollPane1 = new JScrollPane();
    JTextArea		 jTextArea1	   = new JTextArea();
    JRadioButton	  AlignLeft	   = new JRadioButton();
    JRadioButton	  AlignCenter  = new JRadioButton();
    JRadioButton	  AlignRight   = new JRadioButton();
    JCheckBox		   PreviewCheckBox = new JCheckBox();
    JLabel			  jLabel2		= new JLabel();
    JPanel			  jPanel1		= new JPanel();
    JLabel			  jLabel3		= new JLabel();
    JLabel			  jLabel4		= new JLabel();
    JLabel			  jLabel5		= new JLabel();
    JLabel			  jLabel6		= new JLabel();
    /**
     * Read only during initComponents, to seed the font, colors, alignment and text; the dialog
     * never writes back to it.
     */
    TempText		   fTemplateObject;
    Font				 fTheFont;
    Color				fTheColor;
    /**
     * True while setup fills and selects the combo boxes, so the item events this raises do not
     * replace the template's font with one built from the combos.
     */
    boolean			  fBlockActions = false;
    ButtonGroup		  fJustGroup = new ButtonGroup();
    /**
     * Alignment code: 1 left, 2 center, 3 right, matching UpdateUI and OkButtonMouseReleased;
     * stays 1 when the template gives none.
     */
    int					fJust = 1;
    /**
     * Cleared only when the template reports a positive alignment; while true, all three alignment
     * buttons are disabled.
     */
    boolean			  fNoJust = true;
    /**
     * Applied to the text area only in preview mode; outside preview the area is reset to white.
     */
    Color				fBgColor = Color.white;
    boolean			  fPreview = false;

    public TextDialog(JFrame frame, TempText theTemplateObject, Template theTemplate) {
	super(frame);
	// Any exception from setup is caught and dropped here, so construction does not throw and the
	// dialog keeps whatever setup had finished.
	try	{
	    initComponents(theTemplateObject, theTemplate);

	} catch(Exception e) {
	}
    }

    public void initComponents(TempText theTemplateObject, Template theTemplate) throws Exception  {
	//events are handled by this class
	
	Image img0 = getToolkit().getImage("resource/AlignLeft.gif");
	// Like the image above, these relative paths are resolved against the process working
	// directory.
	Image img1 = getToolkit().getImage("resource/AlignCenter.gif");
	Image img2 = getToolkit().getImage("resource/AlignRight.gif");

	// The content pane gets a null layout further down, so each size and location set here is the
	// component's final pixel bounds.
	FontChoice.setSize(new Dimension(120, 20));
	FontChoice.setLocation(new Point(20, 22));
	FontChoice.setVisible(true);
	FontChoice.setFont(new Font("SansSerif", 0, 11));

	SizeChoice.setSize(new Dimension(60, 20));
	SizeChoice.setLocation(new Point(150, 22));
	SizeChoice.setVisible(true);
	SizeChoice.setEditable(true);
	SizeChoice.setFont(new Font("SansSerif", 0, 11));

	StyleChoice.setSize(new Dimension(80, 20));
	StyleChoice.setLocation(new Point(220, 22));
	StyleChoice.setVisible(true);
	StyleChoice.setFont(new Font("SansSerif", 0, 11));

	ColorButton.setVisible(true);
	ColorButton.setSize(new Dimension(60, 20));
	ColorButton.setFont(new Font("SansSerif", 0, 11));
	ColorButton.setText("Color");
	ColorButton.setLocation(new Point(310, 22));

	CancelButton.setVisible(true);
	CancelButton.setSize(new Dimension(90, 23));
	CancelButton.setFont(new Font("SansSerif", 0, 11));
	CancelButton.setText("Cancel");
	CancelButton.setLocation(new Point(210, 210));

	OkButton.setVisible(true);
	OkButton.setSize(new Dimension(90, 23));
	OkButton.setFont(new Font("SansSerif", 0, 11));
	OkButton.setText("OK");
	OkButton.setLocation(new Point(90, 210));

	jScrollPane1.setSize(new Dimension(470, 60));
	jScrollPane1.setLocation(new Point(20, 60));
	jScrollPane1.setVisible(true);

	jTextArea1.setVisible(true);
	// Placeholder only; the template's text replaces it at the end of setup.
	jTextArea1.setText("jTextArea1");

	AlignLeft.setIcon(new ImageIcon(img0));
	AlignLeft.setVisible(true);
	AlignLeft.setSize(new Dimension(34, 24));
	AlignLeft.setText("jRadioButton1");
	AlignLeft.setBorderPainted(true);
	AlignLeft.setLocation(new Point(380, 20));

	AlignCenter.setIcon(new ImageIcon(img1));
	AlignCenter.setVisible(true);
	AlignCenter.setSize(new Dimension(30, 24));
	AlignCenter.setText("jRadioButton1");
	AlignCenter.setBorderPainted(true);
	AlignCenter.setLocation(new Point(420, 20));

	AlignRight.setIcon(new ImageIcon(img2));
	AlignRight.setVisible(true);
	AlignRight.setSize(new Dimension(30, 24));
	AlignRight.setText("jRadioButton1");
	AlignRight.setBorderPainted(true);
	AlignRight.setLocation(new Point(460, 20));

	PreviewCheckBox.setVisible(true);
	PreviewCheckBox.setSize(new Dimension(90, 20));
	PreviewCheckBox.setFont(new Font("SansSerif", 0, 11));
	PreviewCheckBox.setText("Preview");
	PreviewCheckBox.setLocation(new Point(20, 130));

	jLabel2.setSize(new Dimension(60, 20));
	jLabel2.setLocation(new Point(330, 130));
	jLabel2.setVisible(true);
	jLabel2.setText("Tokens:");
	jLabel2.setHorizontalTextPosition(SwingConstants.LEFT);
	jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
	jLabel2.setFont(new Font("SansSerif", 1, 11));

	jPanel1.setSize(new Dimension(160, 90));
	jPanel1.setLocation(new Point(330, 160));
	jPanel1.setVisible(true);
	jPanel1.setLayout(null);

	jLabel3.setSize(new Dimension(150, 20));
	jLabel3.setLocation(new Point(0, 0));
	jLabel3.setVisible(true);
	jLabel3.setText("####    - page number");
	jLabel3.setHorizontalTextPosition(SwingConstants.LEFT);
	jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
	jLabel3.setFont(new Font("SansSerif", 0, 11));

	jLabel4.setSize(new Dimension(150, 20));
	jLabel4.setLocation(new Point(0, 20));
	jLabel4.setVisible(true);
	jLabel4.setText("%%%%    - number of pages");
	jLabel4.setHorizontalTextPosition(SwingConstants.LEFT);
	jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
	jLabel4.setFont(new Font("SansSerif", 0, 11));

	jLabel5.setSize(new Dimension(150, 20));
	jLabel5.setLocation(new Point(0, 40));
	jLabel5.setVisible(true);
	jLabel5.setText("@@@@ - category name");
	jLabel5.setHorizontalTextPosition(SwingConstants.LEFT);
	jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
	jLabel5.setFont(new Font("SansSerif", 0, 11));

	jLabel6.setSize(new Dimension(150, 20));
	jLabel6.setLocation(new Point(0, 60));
	jLabel6.setVisible(true);
	jLabel6.setText("%DATE%   -  date");
	jLabel6.setHorizontalTextPosition(SwingConstants.LEFT);
	jLabel6.setHorizontalAlignment(SwingConstants.LEFT);
	jLabel6.setFont(new Font("SansSerif", 0, 11));

	setLocation(new Point(0, 0));
	getContentPane().setLayout(null);
	setTitle("bridevik.TextDialog");

	// Placing the text area in the viewport lets long text scroll inside the 470 by 60 pane.
	jScrollPane1.getViewport().add(jTextArea1);

	jPanel1.add(jLabel3);
	jPanel1.add(jLabel4);
	jPanel1.add(jLabel5);
	jPanel1.add(jLabel6);


	getContentPane().add(FontChoice);
	getContentPane().add(SizeChoice);
	getContentPane().add(StyleChoice);
	getContentPane().add(ColorButton);
	getContentPane().add(CancelButton);
	getContentPane().add(OkButton);
	getContentPane().add(jScrollPane1);
	getContentPane().add(AlignLeft);
	getContentPane().add(AlignCenter);
	getContentPane().add(AlignRight);
	getContentPane().add(PreviewCheckBox);
	getContentPane().add(jLabel2);
	getContentPane().add(jPanel1);

	// Base size only; addNotify adds the menu bar height once, if a menu bar is present.
	setSize(new Dimension(518, 280));

	//handle any events
	FontChoice.addItemListener(new java.awt.event.ItemListener() 	{
	  public void itemStateChanged(ItemEvent e) {
	      FontChoiceItemStateChanged(e);
	  }
	});

	SizeChoice.addItemListener(new java.awt.event.ItemListener() {
	  public void itemStateChanged(ItemEvent e) {
	      SizeChoiceItemStateChanged(e);
	  }
	});

	StyleChoice.addItemListener(new java.awt.event.ItemListener() {
	  public void itemStateChanged(ItemEvent e) {
	      StyleChoiceItemStateChanged(e);
	  }
	});


	ColorButton.addMouseListener(new MouseAdapter()	{
	  public void mouseReleased(MouseEvent e)
	  {
	      ColorButtonMouseReleased(e);
	  }
	});

	CancelButton.addMouseListener(new MouseAdapter()
	{
	  public void mouseReleased(MouseEvent e)
	  {
	      CancelButtonMouseReleased(e);
	  }
	});

	OkButton.addMouseListener(new MouseAdapter()
	{
	  public void mouseReleased(MouseEvent e)
	  {
	      OkButtonMouseReleased(e);
	  }
	});

	// Only left and right get change listeners, and their handlers do nothing; the selected
	// alignment is read when OK is released.
	AlignLeft.addChangeListener(new ChangeListener() {
	  public void stateChanged(ChangeEvent e) {
	      AlignLeftStateChanged(e);
	  }
	});

	AlignRight.addChangeListener(new ChangeListener() {
	  public void stateChanged(ChangeEvent e) {
	      AlignRightStateChanged(e);
	  }
	});

	PreviewCheckBox.addChangeListener(new ChangeListener() {
	  public void stateChanged(ChangeEvent e) {
	      PreviewCheckBoxStateChanged(e);
	  }
	});

    
	this.addWindowListener(new WindowAdapter() {
	      public void windowClosing(WindowEvent e)
	      {
	    thisWindowClosing(e);
	      }});


	jTextArea1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	ColorButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	jPanel1.setBorder(BorderFactory.createEtchedBorder());
	// Blocking starts before the template values are read and the combos are filled, and ends
	// after UpdateUI has selected them.
	fBlockActions = true;

	fTemplateObject = theTemplateObject;
	fTheFont = fTemplateObject.GetFont();
	fTheColor = fTemplateObject.GetColor();
	fBgColor = fTemplateObject.GetBackgroundColor();
	// Zero or a negative value leaves fJust at 1 and fNoJust true, so the alignment buttons stay
	// disabled.
	if (fTemplateObject.GetJust() > 0) {
	    fJust = fTemplateObject.GetJust();
	    fNoJust = false;
	}

	//setup the button group
	fJustGroup.add(AlignLeft);
	// With the line above, the group makes the three alignment buttons mutually exclusive.
	fJustGroup.add(AlignCenter);
	fJustGroup.add(AlignRight);

	SwingFactory.newFontJComboBox(FontChoice);
	SwingFactory.newStyleJComboBox(StyleChoice);
	SwingFactory.newSizeJComboBox(SizeChoice);

	UpdateUI(fTheFont);
	fBlockActions = false;

	//default bold font for the text area while not previewing
	jTextArea1.setFont(new Font("SansSerif", Font.BOLD, 12));
	   // The text is loaded after the non-preview bold font is set, so it first appears in that
	   // default style.
	   jTextArea1.setText(fTemplateObject.GetText());
	SetDialogInfo("Text Settings", true);

    }

    /**
     * Selects the combo entries that match theFont, then either disables the alignment buttons or
     * selects the one matching fJust. For example, fJust 2 selects only AlignCenter, and a value
     * outside 1 to 3 selects none. If this runs while fBlockActions is false, a change of combo
     * selection can fire the item listeners, which rebuild fTheFont from the combos.
     */
    public void UpdateUI(Font theFont) {
	SwingFactory.setSelectedFontComboBox(FontChoice, theFont);
	SwingFactory.setSelectedStyleComboBox(StyleChoice, theFont);
	SwingFactory.setSelectedSizeComboBox(SizeChoice, theFont);

	//alignment buttons are only usable when the template object has a justification
	if (fNoJust) {
	    AlignLeft.setEnabled(false);
	    AlignCenter.setEnabled(false);
	    AlignRight.setEnabled(false);

	} else {
	    AlignLeft.setSelected(fJust == 1);
	    AlignCenter.setSelected(fJust == 2);
	    AlignRight.setSelected(fJust == 3);
	}
    }

    /**
     * Ensures the menu bar height is added only once, even if addNotify runs again after
     * removeNotify.
     */
    private boolean mShown = false;

    /**
     * super.addNotify runs first so the native peer exists before the menu bar's preferred height
     * is measured.
     */
    public void addNotify() {

	super.addNotify();

	if (mShown) {
	    return;
	}

	// Grow the window by the menu bar height
	JMenuBar jMenuBar = getJMenuBar();
	if (jMenuBar != null) {
	    int jMenuBarHeight = jMenuBar.getPreferredSize().height;
	    Dimension dimension = getSize();
	    dimension.height += jMenuBarHeight;
	    setSize(dimension);
	}
	mShown = true;
    }

    /**
     * Closing from the title bar hides the dialog without disposing it and records 3 in the
     * inherited fStatus; OK and Cancel go through the base-class handlers instead.
     */
    void thisWindowClosing(WindowEvent e) {
	setVisible(false);
	fStatus = 3;
    }

    public boolean performEnterAction(KeyEvent e) {
	return false;
    }

    /**
     * The selected button is read only here, when OK is released. With no button selected, fJust
     * keeps its current value.
     */
    public void OkButtonMouseReleased(MouseEvent e) {
	if (AlignLeft.isSelected()) {
	    fJust = 1;
	}
	else if (AlignCenter.isSelected()) {
	    fJust = 2;
	}
	else if (AlignRight.isSelected()) {
	    fJust = 3;
	}
	// fJust is updated before the base handler runs, so anything that handler triggers already
	// sees the new alignment.
	super.OkButtonMouseReleased(e);

    }

    public void CancelButtonMouseReleased(MouseEvent e) {
	super.CancelButtonMouseReleased(e);
    }

    /**
     * Returns the template's font unless a combo box changed it, whether or not Preview was ever
     * turned on.
     */
    public Font GetFont() {
	return fTheFont;
    }

    public Color GetColor() {
	return fTheColor;
    }

   /**
    * Reads the text area live, so the result includes edits made before Cancel as well as before
    * OK.
    */
   public String GetText() {
       return jTextArea1.getText();
    }

    /**
     * Returns 1, 2 or 3; when the template had no alignment this is the default 1.
     */
    public int GetJust() {
	return fJust;

    }

    /**
     * Builds a new font from the current name, style and size entries on every call; for example,
     * Serif with bold and 14 gives a bold 14-point Serif font.
     */
    private Font GetFontFromDialog() {
	return new Font(SwingFactory.getSelectedFontComboBox(FontChoice),
			SwingFactory.getSelectedStyleComboBox(StyleChoice),
			SwingFactory.getSelectedSizeComboBox(SizeChoice));

    }

    /**
     * A combo box fires both a deselect and a select event for one change, so the font is rebuilt
     * twice with the same result.
     */
    public void FontChoiceItemStateChanged(ItemEvent e) {
	if (!fBlockActions) {
	    fTheFont = GetFontFromDialog();
	    UpdateText();
	}

    }

    public void SizeChoiceItemStateChanged(ItemEvent e) {
	if (!fBlockActions) {
	    fTheFont = GetFontFromDialog();
	    UpdateText();
	}
    }

    public void StyleChoiceItemStateChanged(ItemEvent e) {
	if (!fBlockActions) {
	    fTheFont = GetFontFromDialog();
	    UpdateText();
	}
    }

    /**
     * showDialog returns null when the chooser is cancelled, and in that case the current color is
     * kept.
     */
    public void ColorButtonMouseReleased(MouseEvent e) {
	Color c = JColorChooser.showDialog(GetParent(),
					   "Choose Text Color",
					   fTheColor);
	if (c != null) {
	    fTheColor = c;
	    UpdateText();
	}
    }

    /**
     * Outside preview, font and color changes are only stored; they reach the text area when
     * Preview is next turned on.
     */
    public void UpdateText() {
	if (fPreview) {
	   jTextArea1.setFont(fTheFont);
	   jTextArea1.setForeground(fTheColor);

	   jTextArea1.setBackground(fBgColor);
	   jTextArea1.repaint();
	}

    }

    public void AlignLeftStateChanged(ChangeEvent e) {
    }

    public void AlignRightStateChanged(ChangeEvent e) {
    }

    /**
     * Change listeners also fire on rollover and press, so this can run many times; reading
     * isSelected each time keeps it consistent. Turning preview off restores the same bold
     * 12-point black-on-white style that setup uses.
     */
    public void PreviewCheckBoxStateChanged(ChangeEvent e) {
	fPreview = PreviewCheckBox.isSelected();

	if (fPreview) {
	    UpdateText();

	}
	else {
	    jTextArea1.setFont(new Font("SansSerif", Font.BOLD, 12));
	    jTextArea1.setForeground(Color.black);

	    jTextArea1.setBackground(Color.white);
	    jTextArea1.repaint();
	}
    }

}
