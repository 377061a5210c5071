/*
 * Draws the name of a template's image file as a proof label in the bottom centre of the given
 * rectangle, using a plain 10-point font in green.
 */
package bridevik.output;

import bridevik.template.TemplateImageHolder;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;

public class DefaultProofDecorator extends OutputItemDecorator 
{
	private final Font 	preferred_font 		= null;
	private final Color	foreground_color 	= new Color(23, 223, 56);
	private final Color background_color 	= Color.black;
	private final int	font_size 			= -1;
	
	public void decorate(Graphics g, Rectangle r, OutputItem fOutputItem)
	{
		TemplateImageHolder fTemplateImageHolder = fOutputItem.getTemplateImageHolder();
		// Nothing is drawn unless the item has a template image holder, that holder has a path,
		// and a file exists at that path.
		if (fTemplateImageHolder == null)
			return;

		String path = fTemplateImageHolder.GetImagePath();
		if (path == null)
			return;
		
		File file = new File(path);
		if (file.exists() == false)
			return;
		
		String s = file.getName();
		
		// The font family is taken from the Graphics object, so the label matches its current
		// typeface while the size and style are forced.
		Font font = g.getFont();			// get old font
		font = new Font(font.getName(), font.getStyle(), font.getSize());
		// plain 10-point font of the same family
		font = new Font(font.getName(), Font.PLAIN, 10);
		g.setFont(font);

		FontMetrics fFontMetrics 	= g.getFontMetrics(font);
		int half_inch		= 72/2;
		int margin			= half_inch;			// make 1/2 inch margin

		int h 	= fFontMetrics.getHeight();
		int w	= fFontMetrics.stringWidth(s);
		
		int y = r.y + r.height - margin - h;
		int x = r.x + r.width  - margin - w;
		
		// put in lower-right corner
		y = r.y + r.height - fFontMetrics.getMaxDescent() - 2;
		
		// use this to fake lower-center
		y = r.y + r.height - h;
		// The final placement centres the label horizontally and sets its baseline one font height
		// above the rectangle's bottom; with r.x=0, r.width=600 and a 100-pixel-wide name, x is
		// 250.
		x = r.x + r.width/2 - w/2;
		
		// show text
		g.setColor(foreground_color);
		g.drawString(s, x, y);
	}
	
	
}
