/*
 * Spreads apart the rectangles on each page of a package layout within a page-sized area at the
 * origin. getNewSpacing copies each page's element bounds into an array and repeats
 * doSpacingIteration. On each call, doSpacingIteration asks fMarginFunction for a one-pixel move
 * of each rectangle and keeps the move only if it stays in the area and overlaps no other
 * rectangle. The moved bounds then become new result elements in the original order.
 */
package bridevik.app.output.packages.spacing;

import bridevik.app.output.packages.PackageBase;
import bridevik.app.output.packages.PackageLayoutSolution;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class SimplePackageLayoutSpacing extends PackageLayoutSpacing {

	/**
	 * Returns the sign of x, so -7 gives -1; the two-argument form does the same per axis.
	 */
	private int vectorToUnitDirection(int x) {
		if (x == 0) {
			return 0;
		} else {
			return (x > 0) ? +1 : -1;
		}
	}
	
	private Point vectorToUnitDirection(int x, int y) {
		int x_result = (x == 0) ? 0 : (x > 0) ? +1 : -1;
		int y_result = (y == 0) ? 0 : (y > 0) ? +1 : -1;
		return new Point(x_result, y_result); 
	}

	/**
	 * Grows a copy of r by one pixel per side per pass until it strictly overlaps another entry,
	 * and returns every entry found on that pass, so a 3-pixel gap is found on pass 4. rs must
	 * hold an entry other than r by identity, or the loop never ends.
	 */
	private Vector getClosest(Rectangle r, Rectangle[] rs) {
		Vector result = new Vector();
		int i = 1;
		while (result.size() < 1) {
			Rectangle grow = new Rectangle(r);
			grow.grow(i, i);
			for (int j = 0; j < rs.length; j++) {
				Rectangle r2 = rs[j];
				if (r2 != r && r2.intersects(grow)) {
					result.add(r2);
				}
			}
			i++;
		}
		return result;
	}

	/**
	 * Proposes a new position for src among srcs within max, or null for no move.
	 */
	private interface SpacingFunction {
		Rectangle doSpacing(Rectangle src, Rectangle[] srcs, Rectangle max);
	}

	/**
	 * Runs one pass over rs and updates entries in place, so later rectangles see earlier moves.
	 * changed turns true once a differing in-area proposal is checked against another rectangle,
	 * whether or not that proposal is accepted.
	 */
	private boolean doSpacingIteration(Rectangle[] rs, Rectangle max,
			SpacingFunction fSpacingFunction) {
		boolean changed = false;
		boolean debug = false;

		if (rs.length < 2)
			return false;
		for (int i = 0; i < rs.length; i++) {
			Rectangle r = rs[i];
			Rectangle new_r = fSpacingFunction.doSpacing(r, rs, max);

			if (new_r == null)
				continue;
			if (new_r.x < 0)
				new_r.x = 0;
			if (new_r.y < 0)
				new_r.y = 0;
			// Clamps proposals back inside max: with max width 100, a rectangle at x 95 with width
			// 10 moves to x 90.
			if (new_r.x + new_r.width > max.x + max.width)
				new_r.x = (max.x + max.width) - new_r.width;
			if (new_r.y + new_r.height > max.y + max.height)
				new_r.y = (max.y + max.height) - new_r.height;
			if (!new_r.equals(rs[i])) {
				boolean no_collision = true;
				if (max.contains(new_r)) {
					for (int j = 0; j < rs.length; j++) {
						if (i == j)
							continue;
						Rectangle r2 = rs[j];
						changed = true;
						if (r2.intersects(new_r)) {
							no_collision = false;
							break;
						}
					}
					if (no_collision) {
						rs[i] = new_r;
					}
				}
			}
		}
		return changed;
	}

	private SpacingFunction fMarginFunction = new SpacingFunction() {

		Point[] adjs = { new Point(-1, -1), new Point(0, -1), new Point(1, -1),
				new Point(-1, 0), new Point(1, 0), new Point(-1, 1),
				new Point(0, 1), new Point(1, 1), };

		private boolean isAvailable(Rectangle r, Vector others) {
			for (int j = 0; j < others.size(); j++) {
				Rectangle r2 = (Rectangle) others.get(j);
				if (r2.intersects(r))
					return false;
			}
			return true;
		}

		private Vector getPossibleAdjacencies(Rectangle r, Vector others,
				Rectangle max) {
			Vector result = new Vector();
			for (int i = 0; i < adjs.length; i++) {
				Rectangle new_r = new Rectangle(r);
				new_r.translate(adjs[i].x, adjs[i].y);
				if (new_r.x < 0 || new_r.y < 0)
					continue;
				if (new_r.x + new_r.width > max.x + max.width
						|| new_r.y + new_r.height > max.y + max.height)
					continue;

				if (isAvailable(new_r, others)) {
					result.add(new_r);
				}
			}
			return result;
		}

		public Rectangle doSpacing(Rectangle r, Rectangle[] rs, Rectangle bounds) {
			Vector others = new Vector(Arrays.asList(rs));
			// Vector.remove uses equals, so the first rectangle equal in value to r is dropped
			// from the list it is compared against.
			others.remove(r);
			Vector v = getPossibleAdjacencies(r, others, bounds);
			if (v.size() < 1)
				return null;

			// A shift wins only by strictly beating r's current value, so on ties the earliest
			// candidate in adjs order is kept.
			int max = getClosestDistance(r, others);
			Rectangle max_r = null;

			for (int i = 0; i < v.size(); i++) {
				Rectangle adj_r = (Rectangle) v.get(i);
				int dist = getClosestDistance(adj_r, others, max);
				if (dist > max) {
					max = dist;
					max_r = adj_r;
				}
			}
			if (max_r != null) {
				return max_r;
			}

			// The summed score decides only when no shift improves the closest distance, and null
			// is returned if none improves that either.
			max = getSummedDistanced3(r, others);
			max_r = null;

			for (int i = 0; i < v.size(); i++) {
				Rectangle adj_r = (Rectangle) v.get(i);
				int dist = getSummedDistanced3(adj_r, others);
				if (dist > max) {
					max = dist;
					max_r = adj_r;
				}
			}
			return max_r;
		}

	};

	public PackageLayoutSolution getNewSpacing(PackageLayoutSolution src,
			Dimension max) {
		
		src = src.unpackInputs();
		
		PackageLayoutSolution dst = new PackageLayoutSolution(src);

		int page_count = dst.getPageCount();

		for (int page = 0; page < page_count; page++) {
			Vector old_v = dst.getComplete(page);

			Rectangle[] rs = new Rectangle[old_v.size()];

			for (int i = 0; i < old_v.size(); i++) {
				PackageBase.ResultElement fResultElement = (PackageBase.ResultElement) old_v
						.get(i);
				rs[i] = new Rectangle(fResultElement.fBounds);
			}

			// The pass cap is the larger gap between page and bounding box times the element
			// count. An 800x600 page around a 700x580 box with 5 elements allows 100*5 = 500
			// passes, and a box matching the page allows none.
			Rectangle bound_r = getBoundingRectangle(old_v);
			Rectangle max_r = new Rectangle(new Point(0, 0), max);
			int x_diff = Math.abs(max_r.width - bound_r.width);
			int y_diff = Math.abs(max_r.height - bound_r.height);
			int max_diff = Math.max(x_diff, y_diff);
			int count = max_diff * old_v.size();
			
			for (int i = 0; i < count; i++) {
				if (doSpacingIteration(rs, max_r, fMarginFunction) == false) {
					break;
				}
			}

			for (int i = 0; i < old_v.size(); i++) {
				PackageBase.ResultElement fOld = (PackageBase.ResultElement) old_v
						.get(i);
				PackageBase.ResultElement fNew = new PackageBase.ResultElement(
						fOld.fInputItem, fOld.fSrcObject, rs[i],
						fOld.fPageIndex, fOld.order);
				dst.addResult(fNew);
			}

		}
		return dst;
	}
	
	/**
	 * Sums area*1000000 / squared centre distance over every other rectangle and negates it, so a
	 * higher score means fewer, smaller or farther neighbours. For example, a 5000-area neighbour
	 * 30 and 40 pixels off adds 5000000000/2500 = 2000000. A neighbour with the same integer
	 * centre makes the divisor zero, and the long division throws ArithmeticException.
	 */
	private int getSummedDistanced3(Rectangle r, List rs) {
		int sum = 0;
		Point center_1 = new Point(r.x + r.width / 2, r.y + r.height / 2);

		Vector distances = new Vector();

		for (int j = 0; j < rs.size(); j++) {
			Rectangle r2 = (Rectangle) rs.get(j);
			if (r2 != r) {
				long area = r2.width * r2.height;
				Point center_2 = new Point(r2.x + r2.width / 2, r2.y
						+ r2.height / 2);
				long distance_x = (center_1.x - center_2.x) ;
				long distance_y = (center_1.y - center_2.y) ;
				long distance = distance_x * distance_x
							+   distance_y * distance_y;
				
				//large, close neighbours lower the score
				int constant = 1000000;
				long weight = (((area * constant)) / distance);
				sum += weight;
			}
		}

		return -sum;
	}
	
	/**
	 * Sorts Manhattan centre distances ascending and weights the j-th by (n-j) squared, so the
	 * nearest count most: 10, 20 and 30 give 10*9 + 20*4 + 30*1 = 200.
	 */
	private int getSummedDistanced2(Rectangle r, List rs) {
		int sum = 0;
		Point center_1 = new Point(r.x + r.width / 2, r.y + r.height / 2);

		Vector distances = new Vector();

		for (int j = 0; j < rs.size(); j++) {
			Rectangle r2 = (Rectangle) rs.get(j);
			if (r2 != r) {
				Point center_2 = new Point(r2.x + r2.width / 2, r2.y
						+ r2.height / 2);
				int distance = (Math.abs(center_1.x - center_2.x)
						+ Math.abs(center_1.y - center_2.y));
				distances.add(new Integer(distance));
			}
		}

		Collections.sort(distances);
		
		for(int j = 0; j < distances.size(); j++) {
			Integer i = (Integer) distances.get(j);
			int value = i.intValue();
			int order = distances.size() - j;
			value *= (order * order);
			sum += value;
		}

		return sum;
	}

	/**
	 * Sums Manhattan distances from r's centre to every other rectangle's centre; the two
	 * overloads below delegate here.
	 */
	private int getSummedDistanced(Rectangle r, List rs, int start) {
		int sum = 0;
		Point center_1 = new Point(r.x + r.width / 2, r.y + r.height / 2);

		for (int j = 0; j < rs.size(); j++) {
			Rectangle r2 = (Rectangle) rs.get(j);
			if (r2 != r) {
				Point center_2 = new Point(r2.x + r2.width / 2, r2.y
						+ r2.height / 2);
				int distance = (Math.abs(center_1.x - center_2.x)
						+ Math.abs(center_1.y - center_2.y));
				sum += distance;
			}
		}

		return sum;
	}

	private int getSummedDistanced(Rectangle r, List rs) {
		return getSummedDistanced(r, rs, 1);
	}

	private int getSummedDistanced(Rectangle r, Rectangle[] rs) {
		return getSummedDistanced(r, Arrays.asList(rs), 1);
	}

}
