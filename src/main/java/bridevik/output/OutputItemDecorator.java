/*
 * Abstract hook that draws extra content onto an output item's graphics.
 */
package bridevik.output;

import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class OutputItemDecorator {
	public abstract void decorate(Graphics g, Rectangle size, OutputItem item);
}
