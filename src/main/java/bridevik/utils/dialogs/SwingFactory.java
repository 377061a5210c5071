package bridevik.utils.dialogs;

import bridevik.utils.GridLayout2;
import bridevik.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Static class that creates user interface elements with consistent look and feel, including:
 * - consistent font and appearance by default, regardless of platform
 */
public abstract class SwingFactory {
	/** standard font when no other font is used */
	public static final Font kDefaultUIFont = new Font("SansSerif", Font.PLAIN, 11);

	/**
	 * called on every component to make it conform to the internal look-and-feel without affecting the OS look-and-feel
	 */
	private static final void configure(JComponent result) {
		// set the font
		result.setFont(SwingFactory.kDefaultUIFont);
	}

	/**
	 * creates a standard JMenu
	 * NOTE: this does not set any listeners, that is up to the dev.
	 */
	public static final JMenu newJMenu(String s) {
		JMenu result = new JMenu(s);
		configure(result);
		return result;
	}

	/**
	 * creates a standard jlist
	 * NOTE: this does not set any listeners, that is up to the dev.
	 */
	public static final JList newJList(Vector v) {
		JList result = new JList(v);
		configure(result);
		return result;
	}

	/**
	 * creates a standard JSlider
	 * NOTE: this does not set any listeners, that is up to the dev.
	 */
	public static final JSlider newJSlider(int orientation, int min, int max, int value) {
		// Throws IllegalArgumentException if the orientation is invalid or value is not between
		// min and max.
		JSlider result = new JSlider(orientation, min, max, value);
		configure(result);
		return result;
	}

	/**
	 * creates a standard JSpinner
	 * NOTE: this does not set any listeners, that is up to the dev.
	 * See javadoc for SpinnerNumberModel for more details on how to use this model
	 */
	public static final JSpinner newJSpinnerNumberModel(int value, int minimum, int maximum, int stepSize) {
		// SpinnerNumberModel throws IllegalArgumentException unless minimum <= value <= maximum.
		SpinnerNumberModel model = new SpinnerNumberModel(new Integer(value), new Integer(minimum),
				new Integer(maximum), new Integer(stepSize));
		JSpinner result = new JSpinner(model);
		configure(result);
		return result;
	}

	/**
	 * creates a standard JTextField with some inset and size that is a bit less
	 * cramped than the standard JTextField
	 */
	public static final JTextField newJTextField(String s, int columns) {
		JTextField result = new JTextField(s, columns);
		configure(result);
		result.setMargin(new Insets(3, 3, 3, 3));
		return result;
	}

	/**
	 * creates a standard JTextField with some inset and size that is a bit less
	 * cramped than the standard JTextField
	 */
	public static final JTextField newJTextField(String s) {
		JTextField result = new JTextField(s);
		configure(result);
		result.setMargin(new Insets(3, 3, 3, 3));
		return result;
	}

	/**
	 * creates a JTextField with some inset and size that is a bit less
	 * cramped than the standard JTextField
	 */
	public static final JTextField newJTextField() {
		JTextField result = new JTextField();
		configure(result);
		result.setMargin(new Insets(3, 3, 3, 3));
		return result;
	}
	/**
	 * accepts only digits 0-9
	 */
	private static final CharacterFilter fDigitCharacterFilter = new CharacterFilter() {
		public boolean isValidChar(char c) {
			// Character.isDigit also accepts digits from scripts other than 0-9.
			return Character.isDigit(c);
		}
	};

	/**
	 * accepts letters, digits and the characters used in formatting
	 */
	private static final CharacterFilter fValidFilterCharacterFilter = new CharacterFilter() {
		String fNumbers 		= "1234567890";
		String fLetters 		= "QWERTYUIOPASDFGHJKLZXCVBNM";
		String fLetterNumbers	= fNumbers + fLetters.toLowerCase() + fLetters.toUpperCase();
		// Accepts letters in both cases, digits, space, and the punctuation listed here. Each
		// check scans this string.
		String format_name_chars = fLetterNumbers + "*$%&()-_\"'[]{}+:<>,. ";

		public boolean isValidChar(char c) {
			for (int i = 0; i < format_name_chars.length(); i++) {
				if (format_name_chars.charAt(i) == c)
					return true;
			}
			return false;
		}
	};

	/**
	 * accepts only digits 0-9 and '.'
	 */
	private static final CharacterFilter fDecimalCharacterFilter = new CharacterFilter() {
		public boolean isValidChar(char c) {
			// Only single characters are checked, so text such as "1.2.3" gets through.
			return Character.isDigit(c) || (c == '.');
		}
	};

	/**
	 * accepts only digits 0-9, '.' and '-'
	 */
	private static final CharacterFilter fNegativeDecimalCharacterFilter = new CharacterFilter() {
		public boolean isValidChar(char c) {
			// '-' is accepted anywhere in the text, not only at the front.
			return Character.isDigit(c) || (c == '.') || (c == '-');
		}
	};

	/**
	 * accepts only digits, letters, _, - and .
	 */
	private static final CharacterFilter fValidFilenameCharacterFilter = new CharacterFilter() {
		public boolean isValidChar(char c) {
			// Character.isLetter accepts letters from any script, not only A-Z.
			return Character.isDigit(c) || Character.isLetter(c) || (c == '.')
			|| (c == '_') || (c == '-');
		}
	};

	public static final String fNumbers = "1234567890";
	public static final String fLetters = "QWERTYUIOPASDFGHJKLZXCVBNM";
	/**
	 * creates a JTextField which only takes digits 0-9
	 */
	public static final JTextField newIntegerJTextField(String text, int columns) {
		return newLimitedJTextField(fDigitCharacterFilter, text, columns);
	}

	/**
	 * creates a JTextField which only takes digits 0-9 and '.'
	 */
	public static final JTextField newDecimalJTextField(String text, int columns) {
		return newLimitedJTextField(fDecimalCharacterFilter, text, columns);
	}

	/**
	 * creates a JTextField which only takes digits, letters, _, - and .
	 */
	public static final JTextField newFilenameJTextField(String text, int columns) {
		return newLimitedJTextField(fValidFilenameCharacterFilter, text, columns);
	}

	public static final JTextField newFilterJTextField(String text, int columns) {
		return newLimitedJTextField(fValidFilterCharacterFilter, text, columns);
	}

	/**
	 * creates a Document which only takes digits 0-9
	 */
	public static final Document newIntegerDocument() {
		return newDocument(fDigitCharacterFilter);
	}

	/**
	 * creates a Document which only takes digits 0-9 and '.'
	 */
	public static final Document newDecimalDocument() {
		return newDocument(fDecimalCharacterFilter);
	}

	/**
	 * creates a Document which only takes digits 0-9, '.' and '-'
	 */
	public static final Document newNegativeDecimalDocument() {
		return newDocument(fNegativeDecimalCharacterFilter);
	}

	/**
	 * creates a Document which only takes digits 0-9 with an optional preceeding dollar sign ($)
	 */
	public static final Document newPriceDocument(final JTextField src) {
		Document doc = new PlainDocument() {
			private boolean insertChar(final String dst,
					final int pos, final char c) {
				if (pos < 0 || pos > dst.length())
					return false;
				boolean result = true;
				String after = dst.substring(pos);
				String before = dst.substring(0, pos);
				// A digit may not go in front of a '$', so nothing but white space can come before
				// the dollar sign.
				if (Character.isDigit(c)) {
					// valid digit as long as we don't have already
					// have a dollar sign in the rest of the string
					result = (after.indexOf('$') < 0);
				} else if (c == '.') {
					// valid decimal point as long as we don't have a dollar sign or a decimal point
					// in the rest of the string
					result = (after.indexOf('$') < 0) && (dst.indexOf('.') < 0);
				} else if (c == '$') {
					// valid dollar sign as long as only white space precedes it
					// and the string has no dollar signs in it yet.
					result = (before.trim().length() < 1) && (dst.indexOf('$') < 0);
				} else {
					// character is not valid if it isn't a digit, a decimal point, or dollar sign
					result = false;
				}
				return result;
			}

			public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
				StringBuffer buffer = new StringBuffer();
				char[] chars = str.toCharArray();
				// The offset is checked against the field's current text, so a bad offset throws
				// BadLocationException before anything is filtered.
				String text = src.getText();
				if (offset < 0 || offset > text.length()) {
					throw new BadLocationException(str, offset);
				}
				for (int i = 0; i < chars.length; i++) {
					String accepted = buffer.toString();

					// Each character is checked against the text as it would read with the
					// characters accepted so far already in place. Inserting "$1.5" into an empty
					// field keeps all four; inserting "1.2.3" keeps "1.23", because the second '.'
					// finds one in the text. Rejected characters are dropped without an error.
					String current = text.substring(0, offset) + accepted + text.substring(offset);
					if (insertChar(current, offset + accepted.length(), chars[i])) {
						buffer.append(chars[i]);
					}
				}
				String result = buffer.toString();
				if (result.length() > 0) {
					super.insertString(offset, result, a);
				}
			}
		};
		return doc;
	}

	/**
	 * creates a Document which only takes digits, letters, _, - and .
	 */
	public static final Document newFilenameDocument() {
		return newDocument(fValidFilenameCharacterFilter);
	}

	/**
	 * creates a Document which only takes the characters contained in the given string
	 */
	public static final Document newFilterDocument(final String s) {
		CharacterFilter cf = new CharacterFilter() {
			public boolean isValidChar(char c) {
				// Accepts a character only if it appears somewhere in s.
				return s.indexOf(c) >= 0;
			}
		};
		return newDocument(cf);
	}

	public static final String fLetterNumbers 		= fNumbers + fLetters.toLowerCase() + fLetters;

	interface CharacterFilter {
		public boolean isValidChar(char c);
	}

	/** space to set aside beside the label text */
	private static final int kJLabelTextInset = 2;

	/**
	 * creates a new document whose contents are validated using the character filter supplied
	 */
	public static final Document newDocument(final CharacterFilter cf) {
		Document doc = new PlainDocument() {
			// Invalid characters are dropped one by one. If none are left, no insert happens and
			// no document event fires.
			public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
				StringBuffer buffer = new StringBuffer();
				char[] chars = str.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					if (cf.isValidChar(chars[i])) {
						buffer.append(chars[i]);
					}
				}
				String result = buffer.toString();
				if (result.length() > 0) {
					super.insertString(offset, result, a);
				}
			}
		};
		return doc;
	}

	/**
	 * creates a JTextField whose contents are validated using the character filter supplied
	 */
	public static final JTextField newLimitedJTextField(CharacterFilter cf, String text, int columns) {
		Document doc = newDocument(cf);
		// The initial text is also inserted through the filtering document, so characters it
		// rejects are dropped from it.
		JTextField result = new JTextField(doc, text, columns);
		configure(result);
		result.setMargin(new Insets(3, 3, 3, 3));
		return result;
	}

	/**
	 * creates a standard JLabel with a small inset on the left
	 */
	public static final JLabel newJLabel(String s) {
		JLabel result = new JLabel(s);
		configure(result);
		result.setBorder(new EmptyBorder(0, kJLabelTextInset, 0, 0));
		return result;
	}

	/**
	 * creates a standard JLabel with a small inset on the side it is aligned to
	 */
	public static final JLabel newJLabel(String s, int alignment) {
		JLabel result = new JLabel(s, alignment);
		configure(result);
		// Only LEFT and RIGHT get the inset; any other alignment gets no border.
		if (alignment == JLabel.LEFT) {
			result.setBorder(new EmptyBorder(0, kJLabelTextInset, 0, 0));
		} else if (alignment == JLabel.RIGHT) {
			result.setBorder(new EmptyBorder(0, 0, 0, kJLabelTextInset));
		}
		return result;
	}

	/**
	 * creates a standard JLabel with a wx inside (mainly for debugging enabled components)
	 */
	public static final JLabel newJLabelWX(String s, Color color) {
		JLabel result = new JLabelWX(s, color);
		configure(result);
		result.setBorder(new EmptyBorder(0, kJLabelTextInset, 0, 0));
		return result;
	}

	/**
	 * a JPanel with a wx drawn over it
	 */
	public static class JPanelWX extends JPanel {
		private final Color color;
		public JPanelWX(final Color color) {
			this.color = color;
		}
		/**
		 * Paints the children first and then draws the box and both diagonals on top of them.
		 */
		public void paint(Graphics g) {
			super.paint(g);
			Rectangle r = getBounds();
			g.setColor(color);
			g.drawRect(0, 0, r.width, r.height);
			g.drawLine(0, 0, r.width, r.height);
			g.drawLine(r.width, 0, 0, r.height);
		}
	}

	/**
	 * a JLabel with a wx drawn over it
	 */
	public static class JLabelWX extends JLabel {
		private final Color color;
		public JLabelWX(final String s, final Color color) {
			super(s);
			this.color = color;
		}
		public JLabelWX(final Color color) {
			this.color = color;
		}
		public void paint(Graphics g) {
			super.paint(g);
			Rectangle r = getBounds();
			g.setColor(color);
			g.drawRect(0, 0, r.width, r.height);
			g.drawLine(0, 0, r.width, r.height);
			g.drawLine(r.width, 0, 0, r.height);
		}
	};

	/************************************************************************************
	 * chooses appearance and controls for JComboBoxes
	 ************************************************************************************/

	/**
	 * creates a combo box listing the available font families
	 */
	public static final JComboBox newFontJComboBox() {
		JComboBox result = new JComboBox();
		return newFontJComboBox(result);
	}

	public static final JComboBox newFontJComboBox(JComboBox theComboBox) {
		String[] fontList = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		int listSize = fontList.length;

		for (int i = 0; i < listSize; i++) {
			theComboBox.addItem(fontList[i]);
		}

		return initJComboBox(theComboBox);
	}

	public static final void setSelectedFontComboBox(JComboBox theComboBox, Font theFont) {
		// Font.getName returns the font's logical or face name, which may not be one of the family
		// names listed. The box is not editable, so an unmatched name leaves the selection as it
		// was.
		theComboBox.setSelectedItem(theFont.getName());
	}

	public static final String getSelectedFontComboBox(JComboBox theComboBox) {
		return ((String) theComboBox.getSelectedItem());
	}

	/**
	 * creates a combo box listing the font styles
	 */
	public static final JComboBox newStyleJComboBox() {
		JComboBox result = new JComboBox();
		return newStyleJComboBox(result);
	}


	public static final JComboBox newStyleJComboBox(JComboBox theComboBox) {

		theComboBox.addItem("Plain");
		theComboBox.addItem("Bold");
		theComboBox.addItem("Italic");
		theComboBox.addItem("Bold Italic");

		return initJComboBox(theComboBox);
	}


	public static final void setSelectedStyleComboBox(JComboBox theComboBox, Font theFont) {
		setSelectedStyleComboBox(theComboBox, theFont.getStyle());
	}


	/**
	 * The indices follow the order of items in newStyleJComboBox: 0 Plain, 1 Bold, 2 Italic, 3
	 * Bold Italic. Font.BOLD + Font.ITALIC equals BOLD | ITALIC, which is 3. Any other style value
	 * selects Plain.
	 */
	public static final void setSelectedStyleComboBox(JComboBox theComboBox, int theStyle) {
		if (theStyle == Font.BOLD) {
			theComboBox.setSelectedIndex(1);
		} else if (theStyle == Font.ITALIC) {
			theComboBox.setSelectedIndex(2);
		} else if (theStyle == (Font.ITALIC + Font.BOLD)) {
			theComboBox.setSelectedIndex(3);
		} else {
			theComboBox.setSelectedIndex(0);
		}
	}

	/**
	 * Expects a box filled by newStyleJComboBox with a non-null selection. Text it does not
	 * recognise maps to Font.PLAIN.
	 */
	public static final int getSelectedStyleComboBox(JComboBox theComboBox) {
		String temp = (String) theComboBox.getSelectedItem();
		int theStyle;

		if (temp.equalsIgnoreCase("Bold")) {
			theStyle = Font.BOLD;
		} else if (temp.equalsIgnoreCase("Italic")) {
			theStyle = Font.ITALIC;
		} else if (temp.equalsIgnoreCase("Bold Italic")) {
			theStyle = Font.BOLD + Font.ITALIC;
		} else {
			theStyle = Font.PLAIN;
		}

		return theStyle;
	}


	/**
	 * creates an editable combo box listing common font sizes
	 */
	public static final JComboBox newSizeJComboBox() {
		JComboBox result = new JComboBox();
		return newSizeJComboBox(result);
	}


	public static final JComboBox newSizeJComboBox(JComboBox theComboBox) {
		theComboBox.addItem("8");
		theComboBox.addItem("9");
		theComboBox.addItem("10");
		theComboBox.addItem("11");
		theComboBox.addItem("12");
		theComboBox.addItem("14");
		theComboBox.addItem("16");
		theComboBox.addItem("18");
		theComboBox.addItem("20");
		theComboBox.addItem("22");
		theComboBox.addItem("24");
		theComboBox.addItem("30");
		theComboBox.addItem("36");
		theComboBox.addItem("48");
		theComboBox.addItem("60");
		theComboBox.addItem("72");
		theComboBox.addItem("96");
		theComboBox.addItem("128");
		theComboBox.addItem("160");
		theComboBox.addItem("192");
		theComboBox.addItem("224");
		theComboBox.addItem("256");

		initJComboBox(theComboBox);

		// This must come after initJComboBox, which always sets editable to false.
		theComboBox.setEditable(true);

		return theComboBox;
	}


	public static final void setSelectedSizeComboBox(JComboBox theComboBox, Font theFont) {
		setSelectedSizeComboBox(theComboBox, theFont.getSize());
	}


	/**
	 * Because the size box is editable, a size missing from the list is still shown as the
	 * selection.
	 */
	public static final void setSelectedSizeComboBox(JComboBox theComboBox, int theSize) {
		theComboBox.setSelectedItem(Utils.Num2String(theSize));
	}


	/**
	 * The box is editable, so the selection can be any typed text. Text that is not an integer
	 * throws NumberFormatException.
	 */
	public static final int getSelectedSizeComboBox(JComboBox theComboBox) {
		return (new Integer((String) theComboBox.getSelectedItem())).intValue();
	}


	/**
	 * creates a standard JComboBox with JComboBox.setEditable set to false
	 */
	public static final JComboBox newJComboBox() {
		JComboBox result = new JComboBox();
		return initJComboBox(result);
	}

	/**
	 * creates a standard JComboBox with JComboBox.setEditable set to false
	 */
	public static final JComboBox newJComboBox(Object[] options) {
		JComboBox result = new JComboBox(options);
		return initJComboBox(result);
	}

	/**
	 * creates a JComboBox with JComboBox.setEditable set to false from a List of items
	 */
	public static final JComboBox newJComboBox(List options) {
		JComboBox result = new JComboBox(new Vector(options));
		return initJComboBox(result);
	}

	/**
	 * creates a standard JComboBox with JComboBox.setEditable set to false
	 */
	private static final JComboBox initJComboBox(JComboBox result) {
		configure(result);
		result.setEditable(false);
		ListCellRenderer renderer = result.getRenderer();
		// The border is applied only when the renderer is a JComponent; other renderers are kept
		// unchanged.
		if (renderer instanceof JComponent) {
			((JComponent) renderer).setBorder(new EmptyBorder(0, 5, 0, 5));
		}
		result.setRenderer(renderer);
		result.setMaximumSize(new Dimension(250, 30)); // caps how far the box can be stretched
		return result;
	}

	/**
	 * creates a standard jmenu items
	 * ONLY CALL THIS IF YOU HAVE A LISTENER!!!!
	 */
	public static final JMenuItem newJMenuItem(String label, ActionListener al) {
		JMenuItem result = new JMenuItem(label);
		result.addActionListener(al);
		configure(result);
		return result;
	}

	/**
	 * creates a standard popup menu
	 * NOTE: this does not set any listeners, that is up to the dev.
	 */
	public static final JPopupMenu newJPopupMenu() {
		JPopupMenu result = new JPopupMenu();
		configure(result);
		return result;
	}

	/**
	 * creates a standard JButton
	 */
	public static final JButton newJButton(String name, ActionListener listener) {
		return newJButton(name, null, listener);
	}

	/**
	 * creates a standard JButton
	 */
	public static final JButton newJButton(String name, Dimension d, ActionListener listener) {
		JButton result = new JButton();
		result.setText(name);
		SwingFactory.finishButton(result, d, listener);
		return result;
	}

	/**
	 * creates a standard JButton
	 */
	public static final JButton newJButton(Icon icon, String name, ActionListener listener) {
		// An icon button has no text, so the name is shown only as the tooltip.
		JButton result = new JButton(icon);
		result.setToolTipText(name);
		SwingFactory.finishButton(result, null, listener);
		return result;
	}

	/**
	 * creates a standard JButton
	 */
	public static final JButton finishButton(JButton result, Dimension d, ActionListener listener) {
		configure(result);
		// A null Dimension leaves the button's sizes as the look-and-feel computes them.
		if (d != null) {
			result.setSize(d);
			result.setMinimumSize(d);
			result.setPreferredSize(d);
		}
		result.addActionListener(listener);
		return result;
	}

	public static final JRadioButtonPanel newJRadioButtonPanel(final String[] bList, final int selIndex) {
		return newJRadioButtonPanel(bList, selIndex, 0);
	}

	public static final JRadioButtonPanel newJRadioButtonPanel(final JComponent[] bList, final int selIndex) {
		return newJRadioButtonPanel(bList, selIndex, 0);
	}


	/**
	 * creates a JPanel full of radio buttons with the supplied labels, with an optional inset
	 * around the buttons...
	 * @param bList the labels on the buttons, from top to bottom in the panel
	 * @param selIndex the initially selected index
	 * @param inset the number of pixels to inset around the buttons, pass 0 for no inset
	 * @see ButtonGroup
	 */
	public static final JRadioButtonPanel newJRadioButtonPanel(final String[] bList, final int selIndex, final int inset) {
		JRadioButtonPanel jp = new JRadioButtonPanel(bList, selIndex, inset);
		return jp;
	}

	public static final JRadioButtonPanel newJRadioButtonPanel(final JComponent[] bList, final int selIndex, final int inset) {
		JRadioButtonPanel jp = new JRadioButtonPanel(bList, selIndex, inset);
		return jp;
	}

	/**
	 * representative of a set of buttons that are all associated with each other.
	 */
	public static class JRadioButtonPanel extends JPanel {
		private ButtonGroup bg = new ButtonGroup();
		JRadioButton[] buttons = null;

		public 	JRadioButtonPanel(final String[] bList, final int selIndex, final int inset) {
			// One row per label, in a single column.
			super(new GridLayout2(bList.length, 1));
			buttons = new JRadioButton[bList.length]; // initialize all the buttons
			for (int i = 0; i < buttons.length; i++) {
				buttons[i] = SwingFactory.newJRadioButton(bList[i]);
				bg.add(buttons[i]);
				if (inset == 0) {
					add(buttons[i]);
				} else {
					add(SwingFactory.wrapWithBorder(buttons[i], new EmptyBorder(inset, inset, inset, inset)));
				}
			}
			// A selIndex past the end selects the last button. A negative selIndex or an empty
			// bList throws ArrayIndexOutOfBoundsException.
			buttons[selIndex >= buttons.length ? buttons.length - 1 : selIndex].setSelected(true);
		}

		public 	JRadioButtonPanel(final JComponent[] bList, final int selIndex, final int inset) {
			super(new GridLayout2(bList.length, 1));
			buttons = new JRadioButton[bList.length]; // initialize all the buttons
			for (int i = 0; i < buttons.length; i++) {
				// Each button has an empty label and sits left of its component in its own
				// left-aligned row.
				buttons[i] = SwingFactory.newJRadioButton("");
				// The panel is wrapped in a border only when inset is nonzero.
				JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
				p.add(buttons[i]);
				p.add(bList[i]);
				bg.add(buttons[i]);
				if (inset == 0) {
					add(p);
				} else {
					add(SwingFactory.wrapWithBorder(p, new EmptyBorder(inset, inset, inset, inset)));
				}
			}
			buttons[selIndex >= buttons.length ? buttons.length - 1 : selIndex].setSelected(true);
		}

		/**
		 * Returns 0 when no button is selected, the same answer as when the first one is.
		 */
		public int getSelectedIndex() {
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i].isSelected()) {
					return i;
				}
			}
			return 0;
		}
	}

	public static final JRadioButton newJRadioButton(final String s) {
		JRadioButton result = new JRadioButton(s);
		result.setBorder(null);
		configure(result);
		return result;
	}

	public static final JTable newJTable(Object [][] data, String[] columnNames) {
		JTable result = new JTable(data, columnNames);
		result.setBorder(BorderFactory.createEtchedBorder());
		result.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		result.setRowSelectionAllowed(false);
		result.setVisible(true);
		result.getTableHeader().setReorderingAllowed(false);

		// cell editors by column: first column takes format text, second column takes decimals
		JTextField fDecimalJTextField = newLimitedJTextField(fDecimalCharacterFilter, "",16);
		fDecimalJTextField.setMargin(new Insets(1, 3, 1, 1));
		JTextField fFormatJTextField = newLimitedJTextField(fValidFilterCharacterFilter,  "", 16);
		fFormatJTextField.setMargin(new Insets(1, 3, 1, 1));
		// columnNames must have at least two entries, or getColumn throws. Column 0 takes format
		// text and column 1 takes decimal text.
		result.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(fFormatJTextField));
		result.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(fDecimalJTextField));


		configure(result);

		return result;
	}


	public static class DefaultCellRenderer extends JLabel implements ListCellRenderer {
		public DefaultCellRenderer() {
			// JLabel is not opaque by default; opaque is needed so the selection background gets
			// painted.
			setBorder(new EmptyBorder(2, 3, 2, 3)); setOpaque(true);
		}

		private JList  list = null;

		/**
		 * Values must not be null. The enabled state and font come from the first list rendered
		 * and are not read again, even if that list changes later.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			setText(value.toString());

			if (this.list == null) {
				this.list = list;
				setEnabled(list.isEnabled());
				setFont(list.getFont());
			}

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			return this;
		}
	}

	public static class JMyTable extends JPanel {
		public final JScrollPane fScrollPane 		= new JScrollPane();
		public final JTable fTable;

		public JMyTable(final Dimension scrollSize, Object [][] data, String[] columnNames) {
			super(new GridLayout(1, 1));

			// Set a fixed size
			fScrollPane.setSize(scrollSize);
			fScrollPane.setMinimumSize(scrollSize);
			fScrollPane.setPreferredSize(scrollSize);
			fScrollPane.setVisible(true);

			fTable = SwingFactory.newJTable(data, columnNames);
			fTable.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
			fScrollPane.getViewport().add(fTable);

			// Add the scroll pane to this panel.
			add(fScrollPane);
		}

		public final void setJTableInfo(String[][] data) {
			// Stops any edit in progress first, so the editor does not later write its value over
			// the data set here.
			if (fTable.isEditing())
				fTable.getCellEditor().stopCellEditing();

			// Each row of data needs at least two entries, and the table must have at least as
			// many rows as data.
			int numOfRows = data.length;

			for (int i = 0; i < numOfRows; i++) {
				fTable.setValueAt(data[i][0],i,0);
				fTable.setValueAt(data[i][1],i,1);
			}
		}

		public final String[][] getJTableInfo() {
			// Commits any edit in progress so the value being typed is included.
			if (fTable.isEditing())
				fTable.getCellEditor().stopCellEditing();

			int numOfRows   = fTable.getRowCount();
			String[][] result = new String[numOfRows][2];

			for (int i = 0; i < numOfRows; i++) {
				// Cells must hold Strings or null, otherwise the cast throws ClassCastException.
				result[i][0] = (String) fTable.getValueAt(i,0);
				result[i][1] = (String) fTable.getValueAt(i,1);
			}
			return result;
		}
	}

  /**
   * Creates a JCheckBox with no label...
   */
	public static final JCheckBox newJCheckBox() {
		return newJCheckBox(null);
	}

  /**
   * Creates a JCheckBox
   * @param s label
   */
	public static final JCheckBox newJCheckBox(final String s) {
		// A null label gives a check box with no text.
		JCheckBox result = s == null? new JCheckBox() : new JCheckBox(s);
		configure(result);
		result.setBorder(null);
		return result;
	}

	/**
	 * creates a bordered JTextArea with the given number of rows and columns
	 */
	public static final JTextArea newJTextArea(int rows, int columns) {
		JTextArea result = newJTextArea();
		result.setRows(rows);
		result.setColumns(columns);
		return result;
	}

	/**
	 * A read-only text area that wraps at word boundaries.
	 */
	public static final JTextArea newStaticJTextArea() {
		JTextArea result = new JTextArea();
		result.setOpaque(true);
		result.setEditable(false);
		result.setLineWrap(true);
		result.setWrapStyleWord(true);
		configure(result);
		return result;
	}
	public static final JEditorPane newJEditorPane() {
		JEditorPane result = new JEditorPane();
		result.setBorder(BorderFactory.createEtchedBorder());
		return result;
	}

	public static final JTextArea newJTextArea() {
		JTextArea result = (JTextArea) newJTextArea((Document) null);
		result.setBorder(BorderFactory.createEtchedBorder());
		return result;
	}

	/**
	 * creates a bordered JTextArea, using the given document if it is not null
	 */
	public static final JTextArea newJTextArea(final Document document) {
		JTextArea result;
		if (document == null) {
			result = new JTextArea();
		} else {
			result = new JTextArea(document);
		}
		result.setBorder(BorderFactory.createEtchedBorder());
		configure(result);
		return result;
	}

	//////////////////////////////////////////////////////////////////////////////
	// Window support
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Dialog that centers on a parent window...
	 */
	public static class MyJDialog extends JDialog {
		private final Window parentWindow;

		public MyJDialog(final Dialog dialog) {
			super(dialog);
			this.parentWindow = dialog;
		}

		public MyJDialog(final Frame frame) {
			super(frame);
			this.parentWindow = frame;
		}

		public final void centerOnParent() {
			SwingFactory.centerOnParent(this, parentWindow);
		}

		/* ensures that this is on the screen */
		public final void verifyLocation() {
			SwingFactory.verifyLocation(this);
		}
	}

	/**
	 * centers this window on its parent window, if the parent is showing
	 */
	public static final void centerOnParent(final Window w, final Window parent_w) {
		if (parent_w == null) {
			return;
		}
		if (!parent_w.isShowing())
			return;
		// getLocationOnScreen throws unless the parent is showing, so the checks above return
		// early and leave the window where it is. Example: a parent at (100,50) sized 800x600 and
		// a 400x300 window give (300,200).
		Point p = parent_w.getLocationOnScreen();
		Dimension d = parent_w.getSize();
		Dimension d1 = w.getSize();
		int x = p.x + (d.width - d1.width) / 2;
		int y = p.y + (d.height - d1.height) / 2;
		w.setLocation(x, y);
		verifyLocation(w);
	}

	/**
	 * ensures that the frame can always be seen on the screen
	 */
	protected static final void verifyLocation(final Window w) {
		Rectangle r = w.getBounds();
		GraphicsConfiguration fGraphicsConfiguration = w.getGraphicsConfiguration();
		Rectangle gcr = fGraphicsConfiguration.getBounds();
		// we have to check the size first to make sure that we can set the frame
		// to the upper left hand corner if it is too big
		if (r.width > gcr.width) {
			r.width = gcr.width;
		}
		if (r.height > gcr.height) {
			r.height = gcr.height;
		}
		// then the position
		if (r.y < gcr.y) {
			r.y = gcr.y;
		}
		if (r.x < gcr.x) {
			r.x = gcr.x;
		}
		if (r.x + r.width > gcr.x + gcr.width) {
			r.x = gcr.x + gcr.width - r.width;
		}
		if (r.y + r.height > gcr.y + gcr.height) {
			r.y = gcr.y + gcr.height - r.height;
		}
		// Bounds are set only when they changed, so a window already on screen is left alone.
		if (!r.equals(w.getBounds())) {
			w.setBounds(r);
		}
	}

	/**
	 * enlarges the window to the screen less max_inset on each side if it still fits, then centers it on the parent
	 */
	public static final void maximizeWindow(final Window w, final Window parent, final int max_inset) {
			Rectangle r = w.getBounds();
			GraphicsConfiguration fGraphicsConfiguration = w.getGraphicsConfiguration();
			Rectangle gcr = fGraphicsConfiguration.getBounds();
			// Example: a 1920x1080 screen with max_inset 50 gives 1820x980 at (50,50). The window
			// is only enlarged, never shrunk: if it is already bigger on either axis its bounds
			// are kept.
			Rectangle max_r = new Rectangle(gcr.x + max_inset, gcr.y + max_inset, gcr.width - 2 * max_inset, gcr.height - 2 * max_inset);
			if (max_r.width >= r.width && max_r.height >= r.height) {
				w.setBounds(max_r);
			}
			// Centering runs after any resize, so a showing parent decides the final location.
			centerOnParent(w, parent);
	}

	/**
	 * wraps a jcomponent with a header label above it and the border given around both
	 */
	public static final JComponent wrapWithBorderAndHeader(final JComponent jc, Border border, final String s) {
		final JPanel result = new JPanel();
		result.setLayout(new GridLayout2(2, 1));
		// The header is kept at its natural size and left aligned, above the wrapped component.
		result.add(wrapAtNaturalSize(newJLabel(s, JLabel.LEFT)));
		result.add(jc);

		return wrapWithBorder(result, border);
	}

	/**
	 * wraps a jcomponent with the border given
	 */
	public static final JComponent wrapWithBorder(final JComponent jc, final Border border) {
		final JPanel result = new JPanel();
		result.setBorder(border);
		result.setLayout(new BorderLayout());
		result.add("Center", jc);
		// Not opaque, so the parent's background shows through the border area.
		result.setOpaque(false);
		return result;
	}

	/**
	 * wraps a jcomponent with an etched rectangular border and 10-pixel wide empty space between the border and the wrapped component
	 */
	public static final JComponent wrapWithTripleBorder(final JComponent jc) {
		return wrapWithTripleBorder(jc, 10);
	}

	/**
	 * wraps a jcomponent with an empty border of the specified size
	 */
	public static final JComponent wrapWithInset(final JComponent jc, int inset) {
		JComponent result = jc;
		// inset
		result = wrapWithBorder(result, new EmptyBorder(inset, inset, inset, inset));
		return result;
	}

	/**
	 * wraps a jcomponent with an etched rectangular border and the specified width of empty space between the border and the wrapped component
	 */
	public static final JComponent wrapWithTripleBorder(final JComponent jc, final int inset) {
		JComponent result = jc;
		// inset
		result = wrapWithBorder(result, new EmptyBorder(inset, inset, inset, inset));
		// new border
		result = wrapWithBorder(result, BorderFactory.createEtchedBorder());
		// final inset
		result = wrapWithBorder(result, new EmptyBorder(inset, inset, inset, inset));
		return result;
	}

	/**
	 * places an item in a FlowLayout with the given alignment
	 */
	public static final JComponent wrapInFlowLayout(final JComponent jc, int alignment) {
		final JPanel result = new JPanel();
		result.setLayout(new FlowLayout(alignment));
		result.setBorder(null);
		result.add(jc);
		return result;
	}

	/**
	 * places an item in a left-aligned FlowLayout
	 */
	public static final JComponent wrapInFlowLayout(final JComponent jc) {
		return wrapInFlowLayout(jc, FlowLayout.LEFT);
	}

	/**
	 * centers an item at its natural size using FlowLayout
	 */
	public static final JComponent wrapAtNaturalSize(final JComponent jc) {
		JPanel result = new JPanel();
		// Sizes are still reported by BorderLayout; only adding components and laying them out are
		// changed.
		LayoutManager centeringLayoutManager = new BorderLayout() {
			Component component = null;
			FlowLayout fFlowLayout = new FlowLayout();
			// BorderLayout passes the "Center" string constraint to this method, so the component
			// is recorded here. Only the most recently added component is centered.
			public void addLayoutComponent(final String name, final Component comp) {
				super.addLayoutComponent(name, comp);
				fFlowLayout.addLayoutComponent(name, comp);
				component = comp;
			}
			// Lets FlowLayout give the component its preferred size, then moves it to the middle
			// on both axes. For example, a 200x40 parent and an 80x20 child put the child at
			// (60,10).
			public void layoutContainer(final Container parent) {
				fFlowLayout.layoutContainer(parent);
				if (component == null)
					return;
				// we just got an event to relayout the container
				// so center the component inside of it
				Dimension parent_d = parent.getSize();
				Dimension child_d = component.getSize();
				component.setBounds(new Rectangle((parent_d.width - child_d.width) / 2,
							 (parent_d.height - child_d.height) / 2,
							child_d.width, child_d.height));
			}
		};
		result.setLayout(centeringLayoutManager);
		result.setBorder(null);
		result.add("Center", jc);
		return result;
	}

	/**
	 * a jpanel whose reported sizes are adjusted by modifySize
	 */
	private static abstract class SizeJPanel extends JPanel {
		protected final Dimension d;
		public SizeJPanel(final Dimension d) {
			this.d = d;
		}
		protected abstract Dimension modifySize(final Dimension size);
		/**
		 * Maximum, minimum and preferred sizes are all adjusted, so layouts see the same limit
		 * whichever size they ask for.
		 */
		public Dimension getMaximumSize() {
			return modifySize(super.getMaximumSize());
		}
		public Dimension getMinimumSize() {
			return modifySize(super.getMinimumSize());
		}
		public Dimension getPreferredSize() {
			return modifySize(super.getPreferredSize());
		}
	}

	/**
	 * this is a jpanel that has a max size
	 */
	private static class LimitJPanel extends SizeJPanel {
		public LimitJPanel(final Dimension d) {
			super(d);
		}
		/**
		 * A value of 0 or less in d means that axis is not limited. For example, d=(300,0) turns a
		 * 500x40 size into 300x40.
		 */
		protected final Dimension modifySize(final Dimension result) {
			if (d.width > 0 && result.width > d.width)
				result.width = d.width;
			if (d.height > 0 && result.height > d.height)
				result.height = d.height;
			return result;
		}
	}

	/**
	 * this is a jpanel that has a fixed size
	 */
	private static class FixJPanel extends SizeJPanel {
		public FixJPanel(final Dimension d) {
			super(d);
		}
		/**
		 * A value of 0 or less in d keeps the size reported for that axis.
		 */
		protected final Dimension modifySize(final Dimension result) {
			if (d.width > 0)
				result.width = d.width;
			if (d.height > 0)
				result.height = d.height;
			return result;
		}
	}

	/**
	 * allows a component to set it's MAXIMUM size
	 */
	public static final JComponent SizeConfinement(final JComponent jc, final Dimension d) {
		JPanel result = new LimitJPanel(d);
		result.setLayout(new BorderLayout());
		result.setBorder(null);
		result.add("Center", jc);
		return result;
	}

	/**
	 * allows a component to set it's size
	 */
	public static final JComponent SizeFix(final JComponent jc, final Dimension d) {
		JPanel result = new FixJPanel(d);
		result.setLayout(new BorderLayout());
		result.setBorder(null);
		result.add("Center", jc);
		return result;
	}

	/**
	 * a panel outlined in the given color (red by default) to highlight its location
	 */
	public static class DebugJPanel extends JPanel {
		private Color color = Color.red;
		public DebugJPanel(final Color color) {
			this.color = color;
		}
		public DebugJPanel() {
		}
		public void paint(final Graphics g) {
			super.paint(g);
			Dimension d = getSize();
			g.setColor(color);
			// Subtracting 1 keeps the right and bottom edges of the outline inside the panel.
			g.drawRect(0, 0, d.width - 1, d.height - 1);
		}
	}

	/**
	 * a label drawn as a horizontal separator line
	 */
	public static class SectionBreak extends JLabel {
		public SectionBreak() {
			// The "x" gives the label a font-based preferred height. paintComponent does not call
			// super, so the text itself is never drawn.
			super("x");
		}
		public void paintComponent(Graphics g) {
			g.setColor(Color.darkGray);
			Rectangle r = getBounds();
			int y = r.height / 2;
			int inset = 5;
			g.setColor(Color.lightGray);
			g.drawLine(inset, y, r.width - inset, y);
			g.setColor(Color.darkGray);
			g.drawLine(inset, y + 1, r.width - inset, y + 1);
		}
	}

	public static class JTextAreaLabel extends JTextArea {
		public JTextAreaLabel(final String s, final int width) {
			super(s);
			setOpaque(false);
			setEditable(false);
			setLineWrap(true);
			setWrapStyleWord(true);
			setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
			// Gives the area a width before layout, so line wrapping and the preferred height are
			// worked out against that width.
			setBounds(0, 0, width, Integer.MAX_VALUE);
		}
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			return d;
		}
	}

}
