package bridevik.utils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

// Image-specific artitmatic is supported here

abstract public class GeometricTransforms
{
	/**
	 * Integer halves are used: src 4x4 on dst (0,0,10,10) gives (3,3,4,4). Parts of src may fall
	 * outside dst.
	 */
	static public final Rectangle centerRectOnRect (Rectangle src, Rectangle dst)	{
		// Return a rectangle the same size as src, but centered on rect dst instead.  If rect is smaller, losing part of src is ok
		int old_center_x = dst.x + dst.width / 2;
		int old_center_y = dst.y + dst.height / 2;
		return new Rectangle (old_center_x - src.width / 2,
								old_center_y - src.height / 2,
								src.width,src.height);
	}

	/**
	 * (0,0,100,50) shrunk by 10 gives (10,10,80,30). An increment over half a side makes that side
	 * negative.
	 */
	static public final Rectangle shrinkRect (Rectangle src, int increment)	{
		// Shrink rect on all sides by the specified increment
		return new Rectangle (src.x + increment, src.y + increment, src.width - 2 * increment, src.height - 2 * increment);
	}
	static public final Rectangle fitInsideRect (Dimension src, Rectangle limits, boolean crop)	{
		// Scale src to limits, keeping its aspect ratio, centred on limits.
		// If crop == false, scale to cover limits (so that some parts of src may extend beyond it)
		// If crop == true, scale to fit within limits
		if (limits == null || src == null) return null;
		Rectangle result = limits;
		// When sizes already match, limits itself is returned, not a copy.
		if (limits.width != src.width || limits.height != src.height)	{

			boolean choose_width;
			Dimension output_size;
			double width_ratio = (double)src.width / (double)limits.width;
			double height_ratio = (double)src.height / (double)limits.height;

			// src 200x100 in limits (0,0,100,100): with crop it fits as (0,25,100,50); without
			// crop it covers as (-50,0,200,100).
			choose_width = !(width_ratio > height_ratio) ^ crop;

			if (choose_width)	{
				// scale the height to be limited by the width
				output_size = new Dimension (limits.width,
											(int) Math.round ((double)(src.height * limits.width) / (double)(src.width)));
			}
			else	{
				// scale the width to be limited by the height
				output_size = new Dimension ((int) Math.round ((double)(src.width * limits.height) / (double)(src.height)), limits.height);
			}
			// position the image in the centre of limits

			result = new Rectangle (limits.x + (limits.width - output_size.width) / 2,
								limits.y + (limits.height - output_size.height) / 2,
								output_size.width,
								output_size.height);
		}
		return result;
	}

	/**
	 * Negates the angle, so 90 here is 270 in rotatePointAboutOrigin2 and maps (x,y) to (y,-x).
	 */
	static public final Point rotatePointAboutOrigin (int angle, Point p)	{
		return rotatePointAboutOrigin2 (-angle, p);
	}

	static public final Rectangle rotateRectangleAboutOrigin (int angle, Rectangle r)	{
		return rotateRectangleAboutOrigin2 (-angle, r);
	}

	static public final Point rotatePointAboutOrigin2 (int angle, Point p)	{
		angle = normalizeDegreeAngle (angle);
		// Only multiples of 90 after normalizing are handled; any other angle returns null.
		switch (angle)	{
			case (0):	{  // 0 degrees  x' = x, y' = y
				return new Point ((int)p.x, (int)p.y);				
				}
			case (90):	{ // 90 degrees  x' = -y, y' = x
				return new Point ((int)(-p.y), (int)(p.x));				
				}
			case (180): { // 180 degrees  x' = -x, y' = -y
				return new Point ((int)(-p.x), (int)(-p.y));				
				}
			case (270):	{ // 270 degrees  x' = y, y' = -x
				return new Point ((int)(p.y), (int)(-p.x));				
				}
		}
		// Should never be here:
		return null;
	}

	static public final Rectangle rotateRectangleAboutOrigin2 (int angle, Rectangle r)	{
		angle = normalizeDegreeAngle (angle);
		// Rectangles get rotated about the origin, then adjusted so that their top LH corner lies
		// on the origin
		switch (angle)	{
			case (0):	{  // 0 degrees  x' = x, y' = y
				return (Rectangle)r.clone ();				
				}
			// The corner (x, y+height) becomes the new top left. (10,20,30,40) turns into
			// (-60,10,40,30).
			case (90):	{ // 90 degrees  x' = -y, y' = x
				Point p2 = new Point (r.x, r.y + r.height);
				Point p2r = rotatePointAboutOrigin2 (angle, p2);
				return new Rectangle (p2r.x, p2r.y, r.height, r.width);				
				}
			case (180): { // 180 degrees  x' = -x, y' = -y
				return new Rectangle (-r.x - r.width, -r.y - r.height, r.width, r.height);				
				}
			case (270):	{ // 270 degrees  x' = y, y' = -x
				Point p2 = new Point (r.x + r.width, r.y);
				Point p2r = rotatePointAboutOrigin2 (angle, p2);
				return new Rectangle (p2r.x, p2r.y, r.height, r.width);				
				}
		}
		// Should never be here:
		return null;
	}

	static public final Dimension rotateAboutOrigin (int angle, Dimension d)	{
		angle = normalizeDegreeAngle (angle);
		switch (angle)	{
			case (0):	{  // 0 degrees  x' = x, y' = y
				return (Dimension)d.clone ();				
				}
			case (90):	{ // 90 degrees  x' = -y, y' = x
				return new Dimension (d.height, d.width);				
				}
			case (180): { // 180 degrees  x' = -x, y' = -y
				return (Dimension)d.clone ();				
				}
			case (270):	{ // 270 degrees  x' = y, y' = -x
				return new Dimension (d.height, d.width);				
				}
		}
		// Should never be here:
		return null;
	}

	/**
	 * -90 becomes 270 and 450 becomes 90. The loops step by 360, so time grows with the size of
	 * the angle.
	 */
	static public final int normalizeDegreeAngle (int angle)	{
		while (angle >= 360)	{
			angle -= 360;
		}
		while (angle < 0)	{
			angle += 360;
		}
		return angle;
	}

	static public final double convertDegreesToRadians (int angle)	{
		return angle * Math.PI / 180;
	}

	/**
	 * Units are 1/72 inch, so 1.5 inches is 108 and 108 is 1.5.
	 */
	static public final double convert72ndsToInches (int value)	{
		return ((double)(value))/72;
	}

	static public final int convertInchesTo72nds (double value)	{
		return (int)Math.round (value * 72);
	}

	static public final double convertCentsToDollars (int value)	{
		return ((double)(value))/100;
	}

	/**
	 * Rounding rather than truncating keeps 19.99, whose product is just under 1999, at 1999
	 * cents.
	 */
	static public final int convertDollarsToCents (double value)	{
		return (int)Math.round (value * 100);
	}

	static public final Rectangle scaleRectFromDToD(Rectangle input, Dimension src, Dimension dst)	{
		return scaleRectFromRToR (input, new Rectangle (0, 0, src.width, src.height), new Rectangle (0, 0, dst.width, dst.height));
	}

	static public final Rectangle scaleRectFromRToR(Rectangle input, Rectangle src, Rectangle dst)	{
		int x, y, width, height;
		if ((dst.width == src.width) &&
			(dst.height == src.height) &&
			(dst.x == src.x) &&
			(dst.y == src.y))
			return new Rectangle (input);
		// first make input relative to src by subtracting src.x and src.y
		x = input.x - src.x;
		y = input.y - src.y;
		width = input.width;
		height = input.height;
		// Now scale these dimensions to be relative to dst:
		if ((dst.width != src.width) || (dst.height != src.height))	{
			double width_ratio = (double)(dst.width) / (double)(src.width);
			double height_ratio = (double)(dst.height) / (double)(src.height);
			// Position is truncated but size is rounded. Scaling (15,15,25,25) from 200x100 to
			// 100x50 gives (7,7,13,13).
			x = (int) ((double)x * width_ratio);
			y = (int) ((double)y * height_ratio);
			width = (int) Math.round (width * width_ratio);
			height = (int) Math.round (height * height_ratio);
		}
		Rectangle result = new Rectangle (x, y, width, height);
		// add dst.x and dst.y to the result to make it properly located on the destination drawing
		result.x += dst.x;
		result.y += dst.y;
		return result;
	}
	
	
	//Get size for picture to fit in the printable area but keeping width/height ratio
	static public Dimension GetRatioSize(Dimension input, Dimension target)
	{
		Dimension result = null;
		if (input == null)
			result = new Dimension (target.width, target.height);
		else
		{
			float width_ratio = (float)target.width / (float)(input.width);
			float height_ratio = (float)target.height / (float)(input.height);
			// The smaller ratio wins and the other side is truncated. 400x200 into 100x100 gives
			// 100x50, and a null input gives the target size.
			if (width_ratio < height_ratio)
				result = new Dimension (target.width,(int)(input.height*width_ratio));
			else
				result = new Dimension ((int)(input.width*height_ratio),(int)(target.height));
			
		}
		return result;
	}	
}
