/*
 * Maps AWT fonts to PDF base fonts with the default mapper; if that throws, it retries once with a
 * Helvetica font of the same style and size, and any failure of that retry propagates.
 */
package bridevik.spool;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;

import bridevik.utils.Debug;

import java.awt.Font;

public class CustomFontMapper extends DefaultFontMapper
{
	public BaseFont awtToPdf(Font font) 
	{
		BaseFont returnFont;
		try {
			returnFont = super.awtToPdf(font);
		} catch (Exception e) {
			Debug.DebugStr("Error in font creation, default to Helvetica ",e);
			Font helvFont = new Font("Helvetica",font.getStyle(),font.getSize());
			returnFont = super.awtToPdf(helvFont);
		}
		return returnFont;
		
	}
}
