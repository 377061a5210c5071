/*
 * Keeps the distinct solutions that use the fewest pages seen so far. add empties the set whenever
 * a solution with fewer pages arrives. It then stores a solution only if its descriptor of placed
 * elements, ignoring untaken spaces, is not already present. worthPursuing lets callers drop
 * candidates with more pages than the current minimum. getBestSolution respaces each stored
 * solution whose bounding area fits the limit and returns the spaced one with the largest margin.
 */
package bridevik.app.output.packages;

import bridevik.app.output.packages.spacing.PackageLayoutSpacing;
import bridevik.app.utils.debug.SegmentedTiming;

import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class PackageLayoutSolutionSet extends PackageBase {
	private final PackageDescription fPackageDescription;
	public final PackageLayoutInput fPackageLayoutInput;


	private final Vector solutions = new Vector();
	/**
	 * Starts at MAX_VALUE so that the first solution added becomes the minimum.
	 */
	private int min_size = Integer.MAX_VALUE;
	/**
	 * Keyed by placed-element descriptors; it is used only for duplicate checks and is cleared
	 * together with solutions.
	 */
	private final Map hash = new Hashtable();

	public PackageLayoutSolutionSet(PackageDescription fPackageDescription, PackageLayoutInput fPackageLayoutInput) {
		this.fPackageDescription = fPackageDescription;
		this.fPackageLayoutInput = fPackageLayoutInput;
	}

	public void add(PackageLayoutSolution pls) {
		// With a minimum of 3, a 2-page solution clears everything and then passes the equality
		// test below; a 4-page solution matches neither test and is ignored.
		if (pls.getPageCount() < min_size) {	// clear immediately
			solutions.clear();	// delete the current min
			hash.clear();	// delete the hashtable
			min_size = pls.getPageCount();	// set a new min
		}
		if (pls.getPageCount() == min_size) {
			if (! isUnique(pls)) return;
			solutions.add(pls);
			hash.put(pls.getHashDescriptor(false), pls);
		}
	}
	public void addAll(PackageLayoutSolutionSet other) {
		Vector v = other.getSolutions();
		for (int i = 0; i < v.size(); i++) {
			PackageLayoutSolution pls = (PackageLayoutSolution) v.get(i);
			add(pls);
		}
	}

	public Vector getSolutions() {
		return new Vector(solutions);
	}

	public int size() {
		return solutions.size();
	}

	public int getMinimumPageCount() {
		return min_size;
	}

	public boolean worthPursuing(PackageLayoutSolution pls) {
		// Equal page counts still pass, since such solutions may join the set.
		if (pls.getPageCount() > min_size) {
			return false;	// this solution will take up too much paper - discard it
		}

		return true;
	}

	private boolean isUnique(PackageLayoutSolution pls) {
		return hash.get(pls.getHashDescriptor(false)) == null;
	}

	/**
	 * Returns null when no stored solution has a bounding area at or below max_area.
	 */
	public PackageLayoutSolution getBestSolution(int max_area, PackageLayoutSpacing fPackageLayoutSpacing) {
		PackageLayoutSolution fMaxDst = null;
		int fMaxMargin = Integer.MIN_VALUE;

		SegmentedTiming fSegmentedTiming = new SegmentedTiming();
		Vector v = getSolutions();
		for (int i = 0; i < v.size(); i++) {
			PackageLayoutSolution fRaw = (PackageLayoutSolution) v.get(i);
			Rectangle r = fRaw.getBoundingRectangle();
			int area = r.width * r.height;
			if (max_area >= area) {	// check if we have a solution that is under the max area
				fSegmentedTiming.set("1");
				PackageLayoutSolution fSpaced = fPackageLayoutSpacing.getNewSpacing(fRaw, fPackageDescription.page_size);
				fSegmentedTiming.set("2");
				int margin = PackageLayoutSpacing.calculateMargin(fSpaced);
				fSegmentedTiming.set("3");
				// The strict > keeps the earlier solution when two margins tie.
				if (fMaxDst == null || margin > fMaxMargin) {
					fMaxDst = fSpaced;
					fMaxMargin = margin;
				}
			}
		}

		return fMaxDst;
	}

}
