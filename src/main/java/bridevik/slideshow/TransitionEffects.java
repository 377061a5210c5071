/*
 * Draws a single frame of a transition from an old image to a new one onto a Graphics, with
 * progress given as a percentage. DrawTransition dispatches on an effect code to one routine per
 * effect, and a direction code picks the side the new image comes in from. Each routine derives
 * offsets or a clip rectangle from screenSize and the percentage and draws only non-null images,
 * so a caller animates a transition by repainting with rising percentages. Roll and Fold narrow
 * the clip, and Dissolve sets the composite, of the Graphics they are given, and these settings
 * stay on it after the call.
 */
package bridevik.slideshow;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * This is a transition effects generator class
 * Currently it supports five different effects 
 * (push, wipe, roll, dissolve, fold).
 * (1)NoTransition() draws the new image without any effect.
 * (2)DrawTransition() for transition Effects.
 * 
 */

public abstract class TransitionEffects {
	// constants
	public static final int kLeft2Right = 1;
	/**
	 * Direction codes and effect codes reuse the same small integers (kLeft2Right and kPush are
	 * both 1); the values are only meaningful within the parameter that receives them.
	 */
	public static final int kRight2Left = 2;
	public static final int kTop2Bottom = 3;
	public static final int kBottom2Top = 4;
	public static final int kNone = 0;
	public static final int kPush = 1;
	public static final int kWipe = 2;
	public static final int kRoll = 3;
	public static final int kDissolve = 4;
	public static final int kFold = 5; 
	public static final int kSpeedFast = 0;
    public static final int kSpeedAvrage = 1;
    public static final int kSpeedSlow = 2;

	/**
	 * Dissolve takes no direction, and effect codes outside kPush to kFold fall through to
	 * NoTransition.
	 */
	public static final void DrawTransition(Component c, Graphics g,
			Dimension screenSize, BufferedImage oldImage,
			BufferedImage newImage, int effect, int direction, int percentage) {
		switch (effect) {
		case kPush:
			PushTransition(c, g, screenSize, oldImage, newImage, direction,
					percentage);
			break;
		case kWipe:
			WipeTransition(c, g, screenSize, oldImage, newImage, direction,
					percentage);
			break;
		case kRoll:
			RollTransition(c, g, screenSize, oldImage, newImage, direction,
					percentage);
			break;
		case kDissolve:
			DissolveTransition(c, g, screenSize, oldImage, newImage, percentage);
			break;
		case kFold:
			FoldTransition(c, g, screenSize, oldImage, newImage, direction,
					percentage);
			break;
		case kNone:
		default:
			NoTransition(c, g, newImage);
		}
		return;
	}
    
    /**
     * Draws only the new image at the origin and ignores the old one.
     */
    public static final void NoTransition(Component c, Graphics g, BufferedImage newImage){
    	if (newImage != null)
			g.drawImage(newImage, 0, 0, c);
        return;
    
    }
	/***************** Push Transition *****************/
	public static final void PushTransition(Component c, Graphics g,
			Dimension screenSize, BufferedImage oldImage,
			BufferedImage newImage, int direction, int percentage) {
		int newX = 0, oldX = 0, newY = 0, oldY = 0;

		switch (direction) {
		case kLeft2Right:
			// Both images slide together: with a width of 800 at 25 percent, oldX = 200 and newX =
			// -600, so the new image fills the leftmost 200 pixels. Multiplying before dividing
			// keeps integer division from truncating the percentage to zero.
			oldX = screenSize.width * percentage / 100;
			newX = oldX - screenSize.width;
			break;
		case kRight2Left:
			newX = screenSize.width * (100 - percentage) / 100;
			oldX = newX - screenSize.width;
			break;
		case kTop2Bottom:
			oldY = screenSize.height * percentage / 100;
			newY = oldY - screenSize.height;
			break;
		case kBottom2Top:
			newY = screenSize.height * (100 - percentage) / 100;
			oldY = newY - screenSize.height;
			break;
		}
		// A direction outside the four codes leaves every offset at zero, so the old image, drawn
		// second, covers the new one.
		if (newImage != null)
			g.drawImage(newImage, newX, newY, c);
		if (oldImage != null)
			g.drawImage(oldImage, oldX, oldY, c);
		return;
	}

	/***************** Wipe Transition *****************/
	public static final void WipeTransition(Component c, Graphics g,
			Dimension screenSize, BufferedImage oldImage,
			BufferedImage newImage, int direction, int percentage) {
		int newX = 0, newY = 0;

		switch (direction) {
		case kLeft2Right:
			// The old image stays fixed while the new one slides over it: with a width of 800 at
			// 25 percent, newX = 200 - 800 = -600.
			newX = screenSize.width * percentage / 100 - screenSize.width;
			break;
		case kRight2Left:
			newX = screenSize.width * (100 - percentage) / 100;
			break;
		case kTop2Bottom:
			newY = screenSize.height * percentage / 100 - screenSize.height;
			break;
		case kBottom2Top:
			newY = screenSize.height * (100 - percentage) / 100;
			break;
		}
		// The old image is drawn first so that the new one lands on top of it.
		if (oldImage != null)
			g.drawImage(oldImage, 0, 0, c);
		if (newImage != null)
			g.drawImage(newImage, newX, newY, c);
		return;
	}

	/***************** Roll Transition *****************/
	public static final void RollTransition(Component c, Graphics g,
			Dimension screenSize, BufferedImage oldImage,
			BufferedImage newImage, int direction, int percentage) {
		int newX = 0, oldX = 0, newY = 0, oldY = 0;

		switch (direction) {
		case kLeft2Right:
			// With 800x600 at 25 percent, the clip becomes (0, 0, 200, 600), so the new image is
			// shown in a strip that grows from the left.
			oldX = screenSize.width * percentage / 100;
			oldY = screenSize.height;
			break;
		case kRight2Left:
			oldX = screenSize.width;
			// At 25 percent with a width of 800, the clip starts at x = 600, so the visible strip
			// grows from the right edge.
			newX = screenSize.width * (100 - percentage) / 100;
			oldY = screenSize.height;
			break;
		case kTop2Bottom:
			oldX = screenSize.width;
			oldY = screenSize.height * percentage / 100;
			break;
		case kBottom2Top:
			oldX = screenSize.width;
			oldY = screenSize.height;
			newY = screenSize.height * (100 - percentage) / 100;
			break;
		}
		// clipRect intersects with the clip already on g, and the narrowed clip stays in effect
		// after the method returns.
		g.clipRect(newX, newY, oldX, oldY);
		if (newImage != null)
			g.drawImage(newImage, 0, 0, c);
		return;
	}

	/***************** Dissolve Transition *****************/
	public static final void DissolveTransition(Component c, Graphics g,
			Dimension screenSize, BufferedImage oldImage,
			BufferedImage newImage, int percentage) {
		((Graphics2D) g).setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, percentage / (float) 100));
		// The alpha is percentage / 100 (25 gives 0.25), so the new image blends over whatever g
		// already shows; the cast requires a Graphics2D.
		if (newImage != null)
			g.drawImage(newImage, 0, 0, c);
		return;
	}

	/***************** Fold Transition *****************/
	public static final void FoldTransition(Component c, Graphics g,
			Dimension screenSize, BufferedImage oldImage,
			BufferedImage newImage, int direction, int percentage) {
		int newX = 0, newY = 0;

		switch (direction) {
		case kLeft2Right:
			// The new image shows through a top-left rectangle that grows in both dimensions: at
			// 50 percent of 800x600, the rectangle is 400x300.
			newX = screenSize.width * percentage / 100;
			newY = screenSize.height * percentage / 100;
			g.clipRect(0, 0, newX, newY);
			if (newImage != null)
				g.drawImage(newImage, 0, 0, c);
			break;
		case kRight2Left:
			newX = screenSize.width * (100 - percentage) / 100;
			newY = screenSize.height * (100 - percentage) / 100;
			if (newImage != null)
				g.drawImage(newImage, 0, 0, c);
			// The new image is drawn full-screen first, then the old image is drawn inside a
			// top-left rectangle that shrinks as the percentage rises.
			g.clipRect(0, 0, newX, newY);
			if (oldImage != null)
				g.drawImage(oldImage, 0, 0, c);
			break;
		}
		return;
	}

}
