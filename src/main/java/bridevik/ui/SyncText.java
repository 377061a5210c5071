/*
 * Draws a block of styled text inside its rectangle on the month canvas and lets the user change
 * it. paintComponent first counts the lines the text will take: each '\n' segment is wrapped to
 * fLocation.width by countWrappedLines, and the count gives a block height for vertical centring.
 * It then walks the same segments again with a LineBreakMeasurer, trims trailing spaces, places
 * each line by horizontal justification and draws it at the pen position. A double click or the
 * popup menu opens TextDialog or SettingDialog, and when a dialog returns status 1 a command is
 * built from the old and new values and DoIt is run on it.
 */
package bridevik.ui;

import bridevik.MonthCanvas;
import bridevik.SettingDialog;
import bridevik.TextDialog;
import bridevik.app.commands.FrameSettingsCommand;
import bridevik.app.commands.TextSettingsCommand;
import bridevik.template.TempText;
import bridevik.template.TemplateObject;
import bridevik.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class SyncText extends Drawable {
	private StyledText	fStyledText;
	boolean				fUseXORMode = false;
	/**
	 * Baseline position of the next line to draw. Each paint resets it to (fLocation.x, first
	 * baseline) and moves it down one line height after every drawn line.
	 */
	Point				pen = new Point(0, 0);
	
	public String getTypeName() {
		return "SyncText";
	}
	
	public String toString() {
		return new StringBuffer("SyncText '").append(fStyledText.GetText()).append("'").toString();
	}

	/**
	 * A null text is replaced by "" before the StyledText is built, and the other constructors do
	 * the same. This one has no frame, a frame width of 0 and no fill.
	 */
	public SyncText(String theText, Font theFont, Color theColor, Rectangle textLocation, int vJust, int hJust, MonthCanvas theCanvas, TemplateObject theTemplateObject) {
		super(textLocation, vJust, hJust, theCanvas, false, Color.white, 0, false, Color.white, theTemplateObject);
		fStyledText = new StyledText((theText == null) ? "" : theText, theFont, theColor);
	}

	/**
	 * With frame set, the frame is black and 1 pixel wide. There is no fill.
	 */
	public SyncText(String theText, Font theFont, Color theColor, Rectangle textLocation, int vJust, int hJust, MonthCanvas theCanvas, boolean frame, TemplateObject theTemplateObject) {
		super(textLocation, vJust, hJust, theCanvas, frame, Color.black, 1, false, Color.white, theTemplateObject);
		fStyledText = new StyledText((theText == null) ? "" : theText, theFont, theColor);
	}
	
	/**
	 * vJust 4 and hJust 1 select top and left placement in paintComponent's switches.
	 */
	public SyncText(Rectangle textLocation, String theText, Font aFont, Color aColor, MonthCanvas theCanvas, TemplateObject theTemplateObject) {
		super(textLocation, 4, 1, theCanvas, false, Color.black, 1, false, Color.white, theTemplateObject);
		fStyledText = new StyledText((theText == null) ? "" : theText, aFont, aColor);
	}
	
	public SyncText(String theText, Font theFont, Color theColor, Rectangle textLocation, int vJust, int hJust, MonthCanvas theCanvas, boolean frame, int frameWidth, Color frameColor, boolean fill, Color bgColor, TemplateObject theTemplateObject) {
		super(textLocation, vJust, hJust, theCanvas, frame, frameColor, frameWidth, fill, bgColor, theTemplateObject);
		fStyledText = new StyledText((theText == null) ? "" : theText, theFont, theColor);
	}
	
	public final void SetXORMode(boolean mode) { fUseXORMode = mode; }
	
	/**
	 * Puts the text 4 pixels below imageRect, with the same x and width and a height taken from
	 * the current font. For example, imageRect (10,20,100,50) gives y = 20 + 50 + 4 = 74.
	 */
	public final void RepositionBelow(Rectangle imageRect) {
		Rectangle r = new Rectangle(imageRect.x, imageRect.y + imageRect.height + 4, imageRect.width, SyncImageHolder.GetLabelHeight(fStyledText.GetFont()));
		SetLocation(r);
	}
	
	/**
	 * After this, toString, ParamText and paintComponent must not be called, because they all read
	 * fStyledText.
	 */
	public void CleanUp() {
		super.CleanUp();
		fStyledText = null;
	}
	
	/**
	 * A double click does nothing unless the template object exists and is customizable.
	 */
	public void DoDoubleClick() {
		if (fTheTemplateObject != null && fTheTemplateObject.IsCustomizable())
			ChangeTextActionPerformed(null);
	}
	
	public void ParamText(String[] params) {
		fStyledText.ParamText(params);
	}
	
	/**
	 * Returns null when there is no customizable template object, so the caller gets no menu.
	 */
	public JPopupMenu BuildPopUp() {
		JPopupMenu thePop = null;
		if (fTheTemplateObject != null && fTheTemplateObject.IsCustomizable()) {
			thePop = new JPopupMenu();
			thePop.setFont(new Font("SansSerif", Font.PLAIN, 11));
			JMenuItem loadItem = new JMenuItem("Change Text...");
			loadItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
			thePop.add(loadItem);
			loadItem.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										ChangeTextActionPerformed(e);
									}
			});
			JMenuItem SettingsItem = new JMenuItem("Text Frame Settings...");
			SettingsItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
			thePop.add(SettingsItem);
			SettingsItem.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										TextSettingsActionPerformed(e);
									}
			});
			
			// add the resizing items
			addResizePopupItems(thePop);
		}
		return thePop;
	}
	
	/**
	 * Casts the template object to TempText, so this path needs a TempText. Only status 1 applies
	 * the change. The command gets the TempText's current font, colour, text and justification
	 * together with the dialog's new ones.
	 */
	public final void ChangeTextActionPerformed(ActionEvent e) {
		TextDialog dialog = new TextDialog(fTheCanvas.GetWindow().getFrame(), (TempText)fTheTemplateObject, GetTemplate());
	    dialog.show();
		if (dialog.GetStatus() == 1) {
			TextSettingsCommand command = new TextSettingsCommand(
										GetFrame(),
										fTheCanvas,
										fTheTemplateObject,
										((TempText)fTheTemplateObject).GetFont(),
										((TempText)fTheTemplateObject).GetColor(),
										((TempText)fTheTemplateObject).GetText(),
										((TempText)fTheTemplateObject).GetJust(),
										dialog.GetFont(),
										dialog.GetColor(),
										dialog.GetText(),
										dialog.GetJust());
			command.DoIt();
		}
	    // The dialog is hidden and disposed whatever its status was.
	    dialog.setVisible(false);
		dialog.dispose();
	}
	
	public final void TextSettingsActionPerformed(ActionEvent e) {
		SettingDialog dialog = new SettingDialog(GetFrame().getFrame(), this, fFrame, fFrameWidth, fFrameColor, fBackground, fBgColor, GetLocation());
	    dialog.show();
		if (dialog.GetStatus() == 1) {
			// The new frame width is capped at the smaller of (width-2)/2 and (height-2)/2 of the
			// current location. For a 40x20 rectangle the cap is 9, so a requested width of 12
			// becomes 9.
			FrameSettingsCommand command = new FrameSettingsCommand(
										GetFrame(),
										fTheCanvas,
										fTheTemplateObject,
										fFrame,
										fFrameWidth,
										fFrameColor,
										fBackground,
										fBgColor,
										dialog.HasFrame(),
										Utils.Min(dialog.GetFrameWidth(), Utils.Min((fLocation.width - 2)/2, (fLocation.height - 2)/2)),
										dialog.GetFrameColor(),
										dialog.HasFill(),
										dialog.GetFillColor(),
										fLocation,
										dialog.GetNewLocation());
			command.DoIt();
		}
	    dialog.setVisible(false);
		dialog.dispose();
	}

	/**
	 * Returns how many lines seg takes when broken at fLocation.width with the current font. An
	 * empty segment is measured as " ", so it still counts as one line, which matches the " " that
	 * paintComponent draws for it. The FontRenderContext is built the same way as in
	 * paintComponent, so the two agree on where lines break.
	 */
	private int countWrappedLines(String seg) {
		if (seg.length() == 0)
			seg = " ";
		AttributedString as = new AttributedString(seg);
		as.addAttribute(TextAttribute.FONT, fStyledText.GetFont(), 0, seg.length());
		LineBreakMeasurer measurer = new LineBreakMeasurer(as.getIterator(), new FontRenderContext(null, false, false));
		int count = 0;
		while (measurer.getPosition() < seg.length()) {
			measurer.nextLayout(fLocation.width);
			count++;
		}
		return count;
	}

	
	public void paintComponent(Graphics g, boolean isPrinting) {
		super.paintComponent(g, isPrinting);
		
		g.setFont(fStyledText.GetFont());
		FontMetrics fm = g.getFontMetrics();
		
		Vector		fAttrText = new Vector();
	
		// figure out how many lines we have
		int line_count = 0;
		String s = fStyledText.GetText();
		// Counts lines at each '\n' and at each wrap within fLocation.width. Text without a '\n',
		// including "", counts as at least one line.
		do {
			String sep = "\n";
			int index = -1;		
			index = s.indexOf(sep);
			// For "ab\n\ncd" the segments are "ab", "" and "cd", so the count is at least 3.
			line_count += countWrappedLines((index >= 0) ? s.substring(0, index) : s);
			if (index >= 0) {
				s = s.substring(index + sep.length());
			} else {
				break;
			}
		} while (true);
		
		// Block height is one ascent per line plus descent and leading between lines. For example,
		// ascent 10, descent 3, leading 1 and 3 lines give 30 + 4*2 = 38.
		int total_height = fm.getAscent() * line_count + (fm.getDescent() + fm.getLeading()) * (line_count - 1);
		
		int dy = 0;
		
		// dy is the baseline of the first line. Any value other than 2, 4 or 5 leaves dy at 0. For
		// case 2, with y=100, height=60 and total_height 38, dy = 100 + 30 - 19 + 10 = 121. Case 5
		// sits two ascents above the bottom whatever the line count.
		switch (fvJust) {
			// vertically centered
			case 2: {
				dy = fLocation.y + (fLocation.height / 2) - (total_height / 2) + fm.getAscent();
				break;
			}
			// from the top
			case 4: {
				dy = fLocation.y + fm.getMaxAscent();
				break;
			}
			// from the bottom
			case 5: {		
				dy = fLocation.y + fLocation.height - (2 * fm.getAscent());
				break;
			}
		} 
		
		pen.setLocation(fLocation.x, dy);
		
		g.setColor(fStyledText.GetColor());
		g.setFont(fStyledText.GetFont());
  		String lineText = fStyledText.GetText();
  		//	Collect all new lines.
  		int[]	lineBreakes = new int[lineText.length() + 2];
  		StringCharacterIterator it = new StringCharacterIterator(lineText);
  		int nlIndex = 0;
  		for (char c = it.first(); c != CharacterIterator.DONE; c = it.next()) 
  		if (c=='\n') lineBreakes[nlIndex++] = it.getIndex();
  		lineBreakes[nlIndex] = lineText.length();
  		
  		int nlStart = 0;
  		int nlEnd = lineBreakes[0];
  		int j = 0;
  		// Runs once for each of the nlIndex+1 segments. Segment j spans nlStart to nlEnd, and an
  		// empty segment becomes " " so that it still moves the pen down one line.
  		while(j <= nlIndex) {
			String subLine;
			if (nlStart < nlEnd)
    			subLine = lineText.substring(nlStart, nlEnd);
			else
				subLine = " ";
    		if (subLine.length() > 0) {
	    		AttributedString as = new AttributedString(subLine);
	    		as.addAttribute(TextAttribute.FONT, fStyledText.GetFont(), 0, subLine.length());
	    		AttributedCharacterIterator styledText = as.getIterator();
	    		FontRenderContext frc = new FontRenderContext(null, false, false);
	    		LineBreakMeasurer measurer = new LineBreakMeasurer(styledText, frc);
	    		float wrappingWidth = fLocation.width;
	    		while (measurer.getPosition() < subLine.length()) {
	    			int start = measurer.getPosition();
	    			TextLayout layout = measurer.nextLayout(wrappingWidth);
	    			
	    			// drop trailing spaces
					int end = measurer.getPosition();
	    			// Trailing spaces that the measurer leaves at a line's end are dropped, but at
	    			// least one character is always kept, so justification uses the visible width.
	    			while ((end > (start + 1)) && subLine.charAt(end - 1) == ' ') {
	    				end--;
	    			}
	    			
	    			// lay out the trimmed text again
	    			layout = new TextLayout(subLine.substring(start, end), fStyledText.GetFont(), frc);
	    			
					float dx = 0.0f;
					// With width 100 and advance 60, centring gives dx 20 and right alignment
					// gives 40. Any other hJust draws at the left edge. A line wider than the box
					// gets a negative dx.
					switch (fhJust) {
						// left
						case 1: {
							dx = 0.0f;
							break;
						}
						// centered
						case 2: {
							dx = (wrappingWidth - layout.getAdvance()) / 2;
							break;
						}
						// right
						case 3: {
							dx = wrappingWidth - layout.getAdvance();
							break;
						}
					}
					
					g.drawString(subLine.substring(start, end), (int)(pen.x + dx), pen.y);
					// The pen moves down by ascent plus descent and leading, the same spacing that
					// total_height assumed.
					pen.y += layout.getAscent();
					pen.y += layout.getDescent() + layout.getLeading();
	    		}
    		}
  			// nlStart skips the '\n' itself. On the last pass j becomes nlIndex+1, which is still
  			// inside lineBreakes.
  			nlStart = nlEnd + 1;
  			j++;
  			nlEnd = lineBreakes[j];
  		}
	}
}
