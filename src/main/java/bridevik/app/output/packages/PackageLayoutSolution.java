package bridevik.app.output.packages;

import bridevik.utils.Debug;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * A packing state with three parts: input elements not yet placed, placed elements with their
 * bounds and page index, and free rectangles that can still hold some unplaced element.
 */
public class PackageLayoutSolution
	extends PackageBase {
	private final PackageDescription fPackageDescription;
	private final PackageLayoutInput fPackageLayoutInput;

	public boolean isComplete() {	
		return incomplete.size() < 1;
	}

	public PackageDescription getPackageDescription() {
		return fPackageDescription;
	}

	public PackageLayoutInput getPackageLayoutInput() {
		return fPackageLayoutInput;
	}


	// PAGES

	private int page_count = 0;
	/**
	 * Goes up by one on each placement and is stored in the ResultElement, so the order in which
	 * elements were placed can be recovered.
	 */
	private int order_count = 0;

	public int getPageCount() {
		return page_count;
	}

	// elements

	// these elements are not currently taken up in a result layout
	private final Vector incomplete = new Vector();

	/**
	 * Returns a copy, so callers can iterate over it while placeElement removes from the live
	 * vector.
	 */
	public Vector getIncomplete() {
		return new Vector(incomplete);
	}

	// keys are objects, values are layout elements
	private final Map completed 	= new Hashtable();	// these elements are taken up in a result layout
	public ResultElement getLayoutForObject(Object o) {
		return (ResultElement) completed.get(o);
	}
	public void addResult(ResultElement layout) {
		// Keyed by the source object, so a second result for the same fSrcObject replaces the
		// first.
		completed.put(layout.fSrcObject, layout);
	}

	public Vector getComplete() {
		return new Vector(completed.values());
	}

	public Vector getComplete(int page) {
		Vector result = new Vector();
		Vector values = new Vector(completed.values());
		for (int i = 0; i < values.size(); i++) {
			ResultElement fResultElement = (ResultElement) values.get(i);
			if (fResultElement.fPageIndex == page) {
				result.add(fResultElement);
			}
		}
		return result;
	}
	
	protected void clearComplete() { // to be used with caution - users must be sure they've cached before calling
		completed.clear();
	}

	// spaces
	
	private final Vector spaces = new Vector();
	
	public Vector getUntakenSpaces() {
		return new Vector(spaces);
	}


	public PackageLayoutSolution(PackageDescription fPackageDescription, PackageLayoutInput fPackageLayoutInput) {
		this.fPackageDescription = fPackageDescription;
		this.fPackageLayoutInput = fPackageLayoutInput;
		incomplete.addAll(fPackageLayoutInput.getInputElements());
		// Every solution starts with one empty page, so the page count is never below 1. Paging
		// code that takes a modulo of it relies on this.
		addPage();
	}

	/**
	 * Copies the collections but shares the element and space objects, so the copy can place, add
	 * pages or clear without changing this solution.
	 */
	public PackageLayoutSolution(PackageLayoutSolution other) {
		this.fPackageDescription = other.fPackageDescription;
		this.fPackageLayoutInput = other.fPackageLayoutInput;
		incomplete.addAll(other.incomplete);
		this.page_count = other.page_count;
		completed.putAll(other.completed);
		spaces.addAll(other.spaces);
		order_count = other.order_count;
	}

	public Rectangle getBounds(Object o) {
		ResultElement ple = getLayoutForObject(o);
		if (ple == null) return null;
		return ple.fBounds;
	}

	public int getPageIndex(Object o) {
		ResultElement ple = getLayoutForObject(o);
		if (ple == null) return -1;
		return ple.fPageIndex;
	}

	public UntakenSpace addPage() {
		// A page starts as one free rectangle the size of the page at the origin. The index is
		// read before the increment, so the first page is 0.
		UntakenSpace result = this.new UntakenSpace(new Rectangle(new Point(0,0), fPackageDescription.page_size), page_count);	
		page_count++;
		spaces.add(result);
		return result;
	}


	// returns whether or not the spot can be taken up
	public boolean placeElement(InputElement ie, UntakenSpace us, boolean rotated, boolean split_horizontal) {
		// get the dimensions to place
		Dimension d = ie.size;
		if (rotated) {
			// A rotated placement uses the reversed dimensions for both the fit test and the
			// placed bounds.
			d = reverse(d);
		}

		Rectangle r = us.fBounds;

		// return without doing anything if we can't fit the element into this space
		if (r.width < d.width || r.height < d.height) {
			return false;
		}

		// place element in space (upper, left)
		Rectangle dst = new Rectangle(r.x, r.y, d.width, d.height);

		// The whole space is used up. Only its leftovers come back, as at most two new spaces.
		spaces.remove(us);	// remove us from collection of spaces
		// The element is removed from the incomplete list before the leftover checks, so it cannot
		// keep a leftover space alive by itself.
		incomplete.remove(ie);	// remove ie from collection of incomplete objects
		addResult(new ResultElement(ie, ie.fSrc, dst, us.fPageIndex, order_count++));	// save this result element

		// calculate untaken spaces
		Rectangle remainder1, remainder2;
		// This is a guillotine split with min_spacing as a gap. Example: a 100x80 space at 0,0, a
		// 30x20 element and spacing 5. A horizontal split gives (35,0 65x20) and (0,25 100x55). A
		// vertical split gives (35,0 65x80) and (0,25 30x55).
		if (split_horizontal) {
			remainder1 = new Rectangle(r.x + d.width + fPackageDescription.min_spacing, r.y, r.width - d.width - fPackageDescription.min_spacing, d.height);
			remainder2 = new Rectangle(r.x, r.y + d.height  + fPackageDescription.min_spacing , r.width, r.height - (d.height + fPackageDescription.min_spacing));
		} else {
			remainder1 = new Rectangle(r.x + d.width + fPackageDescription.min_spacing, r.y, r.width - (d.width + fPackageDescription.min_spacing), r.height);
			remainder2 = new Rectangle(r.x, r.y + d.height + fPackageDescription.min_spacing, d.width, r.height - (d.height + fPackageDescription.min_spacing));
		}

		// save the untaken spaces if we can still place things in them
		if (canPlaceElementInSpace(remainder1)) {
			UntakenSpace us1 = this.new UntakenSpace(remainder1, us.fPageIndex);
			spaces.add(us1);
		}

		if (canPlaceElementInSpace(remainder2)) {
			UntakenSpace us2 = this.new UntakenSpace(remainder2, us.fPageIndex);
			spaces.add(us2);
		}

		// return true because we were able to place ie into us
		return true;
	}

	private boolean canPlaceElementInSpace(Rectangle r) { 
		if (r.width * r.height < 1) return false;	// don't bother arguing the finer points of a small enough space
		
		// This local copy hides the field and already excludes the element just placed.
		Vector incomplete = getIncomplete();
		for (int i = 0; i < incomplete.size(); i++) { // check if we can fit any incomplete objects into this space
			InputElement ie = (InputElement) incomplete.get(i);
			if (largerThan(r.getSize(),ie.size)) {	// check horizontal
				return true;
			}
			if (largerThan(r.getSize(),reverse(ie.size))) {	// check vertical
				return true;
			}
		} 

		return false;	// we didn't find any objects we could fit in the space, so return false
	}
	
	/**
	 * Compares the two incomplete lists as multisets of sizes. Each match is removed from theirs,
	 * so duplicate sizes must appear equally often in both.
	 */
	public boolean equalInInputs(PackageLayoutSolution other) { // returns whether or not this and other have the same incomplete element sizes (ignoring locations)
		Vector mine = getIncomplete();
		Vector theirs = other.getIncomplete();

		while (mine.size() > 0 && theirs.size() > 0) {
			// take the first element
			InputElement ie = (InputElement) mine.get(0);
			mine.remove(ie);

			InputElement match = null;

			for (int i = 0; i < theirs.size(); i++) {
				InputElement ie2 = (InputElement) theirs.get(i);
				if (ie.equalInSizeTo(ie2)) {
					match = ie2;
					break;
				}
			}

			if (match == null) {	// if we didn't find any identical ones in the other collection, they aren't equal
				return false;
			}
			
			theirs.remove(match);
		}
		
		// Both lists must run out together. Two empty lists count as equal.
		return mine.size() == 0 && theirs.size() == 0;
	}


	/**
	 * Gives a fixed order by area, page, width, height, x and y, so the same rectangles always
	 * produce the same descriptor whatever order they were inserted in. Source objects are not
	 * compared.
	 */
	private final Comparator LayoutElementComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			LayoutElement a = (LayoutElement) o1;
			LayoutElement b = (LayoutElement) o2;

			int area1 = a.fBounds.width * a.fBounds.height;
			int area2 = b.fBounds.width * b.fBounds.height;
			if (area1 != area2) return area1 - area2;

			if (a.fPageIndex != b.fPageIndex) return a.fPageIndex - b.fPageIndex;

			if (a.fBounds.width != b.fBounds.width) return a.fBounds.width - b.fBounds.width;
			if (a.fBounds.height != b.fBounds.height) return a.fBounds.height - b.fBounds.height;
			if (a.fBounds.x != b.fBounds.x) return a.fBounds.x - b.fBounds.x;
			if (a.fBounds.y != b.fBounds.y) return a.fBounds.y - b.fBounds.y;

			return 0;
		}
		
		public boolean equals(Object obj) {
			return false;
		}
	
	};


	/**
	 * Sorts v in place, which is why callers pass copies. An element at 10,20 with size 30x40
	 * gives "10x20 30x40".
	 */
	public String toHashDescriptor(Vector v) {
		Collections.sort(v, LayoutElementComparator);
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < v.size(); i++) {
			if (i > 0) result.append(", ");
			LayoutElement ie = (LayoutElement) v.get(i);
			result.append(ie.fBounds.x);
			result.append('x');
			result.append(ie.fBounds.y);
			result.append(' ');
			result.append(ie.fBounds.width);
			result.append('x');
			result.append(ie.fBounds.height);
		}

		return result.toString();
	}

	/**
	 * With include_untaken, the free-space descriptor is appended after a single space.
	 */
	public String getHashDescriptor(boolean include_untaken) {
		String result = toHashDescriptor(getComplete());
		if (include_untaken) result += " " + toHashDescriptor(getUntakenSpaces());
		return result;
	}

	public Rectangle getBoundingRectangle() {
		return getBoundingRectangle(getComplete());
	}

	public void describe(FormatPricing fFormatPricing, String fCategory) { // prints this layout as OutputFormat XML
		String Layout_name = fPackageDescription.getName();	
		
		Dimension layout_size = fPackageDescription.page_size;
		int price = fFormatPricing.getPrice(layout_size);
		Vector v = getComplete();
		Rectangle bounds = getBoundingRectangle(v);
		// ID and DataFormatCode are random on each call, so two describe runs never produce
		// identical output.
		System.out.println("<OutputFormat Name=\"" + Layout_name + "\" " + (fCategory == null ? "" : "Category=\"" + fCategory + "\" ") + " ID=\"" + Debug.randomString() + "\" " + " DataFormatCode=\"" + Debug.randomString() + "\" " + " BaseCostCents=\"" + price + "\"" + " Width=\"" + layout_size.width + "\"" + " Height=\"" + layout_size.height + "\"" + ">");
		System.out.println("<OutputSize width=\"" + layout_size.width + "\" height=\"" + layout_size.height + "\"/>");
		// The sizes here are bounds divided by 72.0, so a width of 144 prints as 2.0.
		System.out.println("<ActualSize width=\"" + (bounds.width / 72.0) + "\" height=\"" + (bounds.height / 72.0) + "\"/>");
		System.out.println("<Elements>");
		for (int i = 0; i < v.size(); i++) {
			ResultElement fResultElement = (ResultElement) v.get(i);
			Rectangle r = fResultElement.fBounds;
			int x_adj = 0;
			int y_adj = 0;
			System.out.println("	<Element id=\"" + (i+1) + "\" x=\"" + r.x + "\" y=\"" + r.y + "\" width=\"" + r.width + "\" height=\"" + r.height + "\">");
			System.out.println("	<Bounds x=\"" + (x_adj + r.x) + "\" y=\"" + (y_adj + r.y) + "\" width=\"" + r.width + "\" height=\"" + r.height + "\"/>");
			System.out.println("	<FakeSize width=\"" + (r.width / 72.0) + "\" height=\"" + (r.height / 72.0) + "\"/>");
			System.out.println("	<ActualSize width=\"" + (r.width / 72.0) + "\" height=\"" + (r.height / 72.0) + "\"/>");
			System.out.println("	</Element>");
		}
		System.out.println("</Elements>");	
		System.out.println("</OutputFormat>");
		System.out.println("");
	}

	public PackageLayoutSolution unpackInputs() { // replaces each result element with its unpacked elements
		// Works on a copy, so this solution keeps its packed results.
		PackageLayoutSolution result = new PackageLayoutSolution(this);
		Vector v = result.getComplete();
		// The map is cleared first, so no packed entries remain next to their unpacked
		// replacements.
		result.clearComplete();
		for (int i = 0; i < v.size(); i++) {
			ResultElement fResultElement = (ResultElement) v.get(i);
			ResultElement fUnpacked[] = fResultElement.unpack();
			for (int j = 0; j < fUnpacked.length; j++) {
				ResultElement re = fUnpacked[j];
				result.addResult(re);
			}
		}

		return result;
	}

}
