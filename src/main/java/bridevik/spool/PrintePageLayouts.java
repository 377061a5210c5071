package bridevik.spool;

import bridevik.io.Preferences;
import bridevik.output.OutputItem;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Misc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.color.ICC_Profile;
import java.awt.geom.AffineTransform;

/**
 * represent an item to be printed on a page. thie item is draw using a
 * transform (rotation of the original )
 *
 */
public class PrintePageLayouts {

	/**
	 * Where the item's origin lands on the page. For a rotated item this is the bottom-left corner
	 * of its box.
	 */
	Point fLocation;

	double fRotation;

	OutputItem fItem;

	public PrintePageLayouts(OutputItem item, Point location, double rotation) {
		fLocation = location;
		fRotation = rotation;
		fItem = item;
	}

	public void DrawItem(Graphics g, ICC_Profile iccProfile) {
		
		Misc.DebugTimer timer = new Misc.DebugTimer();
		timer.debugTime("PrintePageLayouts.DrawItem begin.");
		try {
			Dimension d = fItem.getOutputSizeIn72nds();
			Rectangle rec = new Rectangle(fLocation, d);
			Rectangle clipRect = g.getClipBounds();

		} catch (Exception e) {
		}

		Debug.StartMessure("DrawItem - Start  ");
		// The transform is saved and later restored, so the next item on the same Graphics starts
		// from the page origin. A draw failure restores it before being rethrown to the caller.
		AffineTransform saveAT = ((Graphics2D) g).getTransform();

		((Graphics2D) g).translate(fLocation.x, fLocation.y);
		((Graphics2D) g).rotate(fRotation);

		timer.debugTime("PrintePageLayouts.DrawItem before.");
		// Draw the item
		try {
			Preferences prefs = Environment.GetUserPreferences();

			// A positive preference value is passed as the drawing dpi. Zero or less passes null.
			int resolution = prefs.GetPreference(42, 0);
			Integer dpi = null;
			if (resolution > 0)
				dpi = new Integer(resolution);
			fItem.draw(g, dpi, iccProfile);
		} catch (Exception e) {
			((Graphics2D) g).setTransform(saveAT);
			throw new RuntimeException("PrintePageLayouts.DrawItem failed to draw item", e);
		}

		timer.debugTime("PrintePageLayouts.DrawItem after.");
		((Graphics2D) g).setTransform(saveAT);
		Debug.EndMessure("DrawItem - End  ");
	}

	private final void DebugDraw(Graphics g, OutputItem theItem) {
		try {
			Dimension theOutputSize = theItem.getOutputSizeIn72nds();
			Rectangle rec = new Rectangle(theOutputSize);
			g.setColor(Color.black);
			Debug.InternalDebugStr("In DebugDraw: rec = " + rec.toString());
			g.drawString(theItem.getOutputFormat().getName(), 10, 10);
			Debug.InternalDebugStr(
				"In DebugDraw: Format Name: "
					+ theItem.getOutputFormat().getName());

			g.drawString(theItem.toString(), 10, 30);

			Debug.InternalDebugStr(
				"In DebugDraw:  Image File: " + theItem.toString());

			Debug.InternalDebugStr("--------------------------");
			g.drawRect(rec.x, rec.y, rec.width, rec.height);
		} catch (Exception e) {
		}
	}
}
