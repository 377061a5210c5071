/*
 * Draws a block of text inside a rectangle, wrapping it to the box width and placing it by
 * vertical and horizontal justification codes, optionally over a filled background and inside a
 * frame. It can act as a JPanel, or be used through the static DrawTextBox, which builds a
 * throwaway instance from a StyledText and paints it directly onto the caller's Graphics at a
 * given rectangle. Painting first measures the height of the wrapped text with GetTextHeight, then
 * runs the same line breaking again to draw. Both passes must use the same font, width and render
 * context, or the measured height will not match the drawn lines.
 */
package bridevik.utils;

import bridevik.ui.StyledText;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.JPanel;

public class SimpleTextBox extends JPanel{

  /**
   * Justification codes share one range. fvJust is compared only with TOP and CENTER, so any other
   * value, LEFT or RIGHT included, is treated as bottom. fhJust is compared only with RIGHT and
   * CENTER, so any other value is treated as left.
   */
  public final static int LEFT=1;
  public final static int CENTER=2;
  public final static int RIGHT=3;
  public final static int TOP=4;
  public final static int BOTTOM=5;
  public final static int ORIGINAL=6;
  public final static int SCALE=7;
  public final static boolean FRAME=true;
  public final static boolean NOFRAME=false;
  public final static boolean FILL=true;
  public final static boolean NOFILL=false;

  public Color fFrameColor=Color.black;
  public Color fBgColor=Color.white;
  public int fvJust=CENTER;//top,center,bottom
  public int fhJust=CENTER;//left,center,right


  public boolean fFrame=false;
  public boolean fBackground=false;

  public String fTheText;
  public Font fTheFont;
  public Color fTheColor;

  public static void DrawTextBox(Graphics g, Rectangle loc, StyledText text, int vJust, int hJust){
    DrawTextBox(g, loc, text, vJust, hJust, false, Color.white, false, Color.white);
  }

  public static void DrawTextBox(Graphics g, Rectangle loc, StyledText text, int vJust, int hJust, boolean frame, Color frameColor, boolean bg, Color bgColor){
    // The instance is never added to a container. setBounds only lets getSize() report the
    // rectangle's width and height to paintComponent.
    SimpleTextBox textBox = new SimpleTextBox(vJust, hJust, text.GetText(), text.GetFont(), text.GetColor(), frame, frameColor, bg, bgColor);
    textBox.setBounds(loc);
    // paintComponent draws from (0,0), so the origin is moved to the rectangle's corner first. The
    // reverse translate afterwards restores the caller's Graphics.
    g.translate(loc.x, loc.y);
    textBox.paintComponent(g);
    g.translate(-loc.x, -loc.y);
  }

  public SimpleTextBox(){
  }

  public SimpleTextBox(String theText, Font theFont, Color theColor){
    fTheText = (theText.length()==0 ? "" : theText);
    fTheFont = theFont;
    fTheColor = theColor;
    setVisible(true);
  }

  public SimpleTextBox(int vJust, int hJust, String theText, Font theFont,
                       Color theColor, boolean frame, Color frameColor, boolean bg, Color bgColor){
    fvJust = vJust;
    fhJust = hJust;
    fFrame = frame;
    fFrameColor = frameColor;
    fBackground = bg;
    fBgColor = bgColor;
    fTheText = theText;
    fTheFont = theFont;
    fTheColor = theColor;
    setVisible(true);
  }

  /**
   * Adds ascent plus descent plus leading for each wrapped line at the component's current width,
   * and returns 0 for empty text. The compound += truncates to int after each line, so with two
   * lines of 13.6 pixels the result is 13 after the first line and 26, not 27, after the second.
   */
  private int GetTextHeight(){
    float wrappingWidth = (float)getSize().width;
    int result=0;
    if (fTheText.length() == 0){
      return result;
    }
    AttributedString as = new AttributedString(fTheText);
    as.addAttribute(TextAttribute.FONT, fTheFont, 0, fTheText.length());
    AttributedCharacterIterator fStyledText = as.getIterator();
    // Uses an identity transform with no antialiasing or fractional metrics, independent of the
    // Graphics being painted. paintComponent builds the same context, so its line breaks match the
    // ones measured here.
    LineBreakMeasurer measurer = new LineBreakMeasurer(fStyledText, new FontRenderContext(null, false, false));
    while (measurer.getPosition() < fTheText.length()) {
      TextLayout layout = measurer.nextLayout(wrappingWidth);
      result += layout.getAscent() + layout.getDescent() + layout.getLeading();
    }
    return result;
  }

  public void paintComponent(Graphics g){
    Rectangle location = new Rectangle(getSize());
    if(fBackground){
      g.setColor(fBgColor);
      // The fill is inset by one pixel on every side so it does not paint over the frame line at
      // the edge.
      g.fillRect(location.x+1, location.y+1, location.width-2, location.height-2);
    }
    if(fFrame){
      g.setColor(fFrameColor);
      g.drawRect(location.x, location.y, location.width, location.height);
    }
    g.setColor(fTheColor);
    g.setFont(fTheFont);
    int vHight=0;
    if(fvJust != TOP){
      if (fvJust == CENTER){
        // For example, a height of 100 with 40 pixels of text starts drawing at 30. Text taller
        // than the box gives a negative offset, so drawing begins above the top.
        vHight += (location.height - GetTextHeight()) / 2;
      }else{ // vJust==BOTTOM
        vHight += location.height - GetTextHeight();
      }
    }
    // pen.y marks the top of the current line. The loop adds the ascent to reach the baseline
    // before drawing, then adds descent and leading to reach the next line's top.
    Point pen = new Point(location.x, location.y+vHight);
    // The empty-text check comes after the background and frame, so an empty box still shows both.
    if (fTheText.length() == 0){
      return;
    }
    AttributedString as = new AttributedString(fTheText);
    as.addAttribute(TextAttribute.FONT, fTheFont, 0, fTheText.length());
    AttributedCharacterIterator fStyledText = as.getIterator();
    LineBreakMeasurer measurer = new LineBreakMeasurer(fStyledText, new FontRenderContext(null, false, false));
    float wrappingWidth = (float)location.width;
    while (measurer.getPosition() < fTheText.length()) {
      TextLayout layout = measurer.nextLayout(wrappingWidth);
      pen.y += layout.getAscent();
      float dx=0f;
      if(fhJust == RIGHT){
        // With a width of 200 and a line advance of 150, RIGHT shifts the line by 50 and CENTER by
        // 25. Every other code leaves dx at 0.
        dx = wrappingWidth - layout.getAdvance();
      }else if(fhJust == CENTER){
        dx = (wrappingWidth - layout.getAdvance()) / 2f;
      }
      // Requires the Graphics to be a Graphics2D, as Swing paint calls and most AWT contexts
      // provide.
      layout.draw((Graphics2D) g, pen.x + dx, pen.y);
      pen.y += layout.getDescent() + layout.getLeading();
    }
  }
}
