/*
 * Lays out one printed page. Each output item becomes a rigid placeholder in a centered FlowLayout
 * sized to the page format. Items are added until one no longer fits inside a 16-unit margin or
 * the item limit is reached. The placeholders are then spread with the widest gap that still fits
 * and centered as a group. PlaceItems turns each placeholder's bounds into a PrintePageLayouts
 * with an origin and rotation, and DrawPage draws these in order while reporting progress.
 */
package bridevik.spool;

import bridevik.app.utils.MyJProgressMonitor;
import bridevik.output.OutputItem;
import bridevik.utils.Debug;
import bridevik.utils.Utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.color.ICC_Profile;
import java.awt.print.PageFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * represent a page to be printed. the page knows how to place its items
 *
 */
public class PrintePages extends JPanel {

	/**
	 *  vector of type PrintePageLayouts
	 */
	Vector fPrintePageLayouts = null;
	// number of items in a single page
	int fMaxItems;

	public PrintePages(int width, int hight, int maxItems) {
		setSize(width, hight);
		setMaximumSize(new Dimension(width, hight));
		// Gap 4 is the spacing used while fitting items, and SpreadOnPage falls back to it.
		setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		fMaxItems = maxItems;
	}

	public static PrintePages CreatePage(List orderItems, int startIndex, int layoutType, PageFormat pf) {
		PrintePages page = null;
		try {
			if (startIndex < orderItems.size()) {
				// Layout type 0 puts one item on each page; any other type allows up to 1000.
				int maxItems = (layoutType == 0 ? 1 : 1000);
				page =
					new PrintePages(
						new Double(pf.getWidth()).intValue(),
						new Double(pf.getHeight()).intValue(),
						maxItems);

				// LayoutPage must run first, because PlaceItems reads placeholder i's bounds for
				// item startIndex + i.
				int count = page.LayoutPage(orderItems, startIndex);
				page.PlaceItems(orderItems, startIndex, count);
			}
		} catch (Exception e) {
			// Any failure, or a start index past the end of the list, yields null.
			page = null;
		}
		return page;
	}

	/////////////////////////////////////////////////////////////////////////////		
	//
	// Routine Name: PlaceItems
	// 
	// 	Input  : List of orderItems , number of orderItems.
	// 	Output : 
	// 	Action : construct an elemen of type PrintePageLayout for each output item. 
	//			 this class is responsible for drawing the OutputItem
	/////////////////////////////////////////////////////////////////////////////

	private final void PlaceItems(List orderItems, int startIndex, int count) {
		fPrintePageLayouts = new Vector(count);
		int i = 0;
		try {
			for (i = 0; i < count; i++) {
				OutputItem item =
					(OutputItem) orderItems.get(startIndex + i);

				Dimension outputSize = item.getOutputSizeIn72nds();

				double rotate = 0.0;
				Rectangle loc = getComponent(i).getBounds();
				Point tloc = loc.getLocation();
				// A width mismatch means the placeholder was added turned. For example, a 288x432
				// item in a 432x288 box at (20,30) is rotated by minus 90 degrees about (20,318),
				// so it spans x 20..452 and y 30..318 and fills the box.
				if (outputSize.width != loc.width) {
					rotate = -Math.PI / 2;
					tloc = new Point(loc.x, loc.y + loc.height);
				}
				PrintePageLayouts pl =
					new PrintePageLayouts(item, tloc, rotate);
				fPrintePageLayouts.add(pl);
			}

		} catch (Exception e) {
			// On failure, the layouts built so far are kept.
			Debug.DebugStr("Error in PrintePages.PlaceItems " + e.getMessage());
		}
	}

	/////////////////////////////////////////////////////////////////////////////		
	//
	// Routine Name: LayoutPage
	// 
	// 	Input  : output item list, index of current item
	// 	Output : returns the number of items placed in this page
	// 	Action : decided how many items should be placed on the page, except layoutType is 
	//			 FULL_PAGE. 
	//			 
	/////////////////////////////////////////////////////////////////////////////

	private final int LayoutPage(List outputItems, int firstItem)
		throws Exception {
		int result = 0;
		boolean done = false;
		int itemIndex = 0;

		while (!done) {
			// The loop stops when the list or the item limit runs out, or when Add2Page rejects an
			// item. The returned count leaves out the rejected item, which Add2Page has already
			// removed.
			if ((firstItem + itemIndex >= outputItems.size())
				|| (itemIndex >= fMaxItems)) {
				result = getComponentCount();
				done = true;
				SpreadOnPage();
			} else {
				OutputItem item =
					(OutputItem) outputItems.get(firstItem + itemIndex);
				Dimension outputSize = item.getOutputSizeIn72nds();
				if (Add2Page(outputSize)) {
					itemIndex++;
				} else {
					result = getComponentCount();
					SpreadOnPage();
					done = true;
				}
			}
		}
		return result;
	}

	private final void SpreadOnPage() {

		Rectangle pageBounds = getBounds();
		pageBounds.grow(-16, -16);
		// A single item is centered in the margin box; for example, a 432x288 item on a 612x792
		// page lands at (90,252).
		if (getComponentCount() == 1) {
			Component com = getComponent(0);
			Dimension itsSize = com.getSize();
			com.setLocation(
				pageBounds.x + ((pageBounds.width - itsSize.width) / 2),
				pageBounds.y + ((pageBounds.height - itsSize.height) / 2));
		} else {
			// Gaps grow 8, 16 and so on up to 64 while the layout still fits. The first misfit
			// restores the last good gap and lays out again; if every gap fits, the gap stays at
			// 64.
			int lastVal = 4;
			FlowLayout theLayout = (FlowLayout) getLayout();
			for (int i = 8; i < 72; i = i + 8) {
				theLayout.setHgap(i);
				theLayout.setVgap(i);
				if (!ValidLayout()) {
					theLayout.setHgap(lastVal);
					theLayout.setVgap(lastVal);
					ValidLayout();
					break;
				}
				lastVal = i;
			}

			Component[] comList = getComponents();
			Rectangle r = new Rectangle(comList[0].getBounds());
			for (int i = 1; i < comList.length; i++) {
				r.add(comList[i].getBounds());
			}

			// Shifts all placeholders so their union is centered within the margin box.
			Point offset =
				new Point(
					((pageBounds.width - r.width) / 2) - r.x + pageBounds.x,
					((pageBounds.height - r.height) / 2) - r.y + pageBounds.y);

			for (int i = 0; i < comList.length; i++) {
				Point loc = comList[i].getLocation();
				comList[i].setLocation(loc.x + offset.x, loc.y + offset.y);
			}

		}
	}

	/**
	 * Returns a copy whose height is at least its width; a square comes back unchanged.
	 */
	private final Dimension ReturnAsVertical(Dimension itsSize) {
		if (itsSize.width > itsSize.height)
			return new Dimension(itsSize.height, itsSize.width);
		return new Dimension(itsSize.width, itsSize.height);
	}

	private final Dimension ReturnAsLandscape(Dimension itsSize) {
		if (itsSize.width < itsSize.height)
			return new Dimension(itsSize.height, itsSize.width);
		return new Dimension(itsSize.width, itsSize.height);

	}

	private final boolean Add2Page(Dimension imageSize) {
		boolean result = false;
		Component lComponent = null;

		int count = getComponentCount();

		Dimension outputSize = new Dimension(imageSize);

		// Items wider than half the page are laid landscape and the rest portrait, so narrow items
		// can share a row. On a page 612 wide, a 432x288 item stays landscape while a 288x216 item
		// becomes 216x288.
		if (count == 0 || count < fMaxItems) {

			// try to fit it in horizontaly
			if ((outputSize.width * 2) > getSize().width)
				outputSize = ReturnAsLandscape(outputSize);
			else
				outputSize = ReturnAsVertical(outputSize);

			lComponent = Box.createRigidArea(outputSize);
			add(lComponent);
			result = ValidLayout();
			// If the chosen orientation does not fit, the turned size is tried. If that also
			// fails, only an empty page takes the item anyway, in the page's own orientation, so
			// each page gets at least one item even when it is oversized.
			if (!result) {
				remove(lComponent);
				lComponent =
					Box.createRigidArea(
						new Dimension(
							outputSize.height,
							outputSize.width));
				add(lComponent);
				result = ValidLayout();

				if (!result) {
					remove(lComponent);
					if (count == 0) {
						lComponent =
							Box.createRigidArea(
								getSize().width > getSize().height
									? ReturnAsLandscape(outputSize)
									: ReturnAsVertical(outputSize));
						add(lComponent);
						ValidLayout();
						result = true;
					}
				}
			}

		}
		return result;
	}

	private final boolean ValidLayout() {
		// An item fits when the union of all placeholders after layout is no larger than the page
		// shrunk by 16 on each side. Only size is compared, not position, and at least one
		// component must be present.
		Rectangle itsBounds = getBounds();
		itsBounds.grow(-16, -16);

		doLayout();
		Component[] comList = getComponents();
		Rectangle r = new Rectangle(comList[0].getBounds());

		for (int i = 0; i < comList.length; i++) {
			r.add(comList[i].getBounds());
			if (itsBounds.width < r.width || itsBounds.height < r.height) {
				return false;
			}
		}
		return true;
	}

	public final int GetNumberOfItems() {
		// Stays zero until PlaceItems has built the list.
		return fPrintePageLayouts == null ? 0 : fPrintePageLayouts.size();
	}

	/////////////////////////////////////////////////////////////////////////////		
	//
	// Routine Name: DrawPage
	// 
	// 	Input  : Graphics, Progress monitor, pageIndex of current page
	// 	Output : returns true if printing was canceled, false otherwise
	// 	Action : logical paging of the page
	//			 
	/////////////////////////////////////////////////////////////////////////////

	public boolean DrawPage(Graphics g, MyJProgressMonitor progressMonitor, int pageIndex, ICC_Profile iccProfile) {
		boolean printingCanceled = false;
		if (GetNumberOfItems() > 0) {
			for (int i = 0;
				i < fPrintePageLayouts.size() && !printingCanceled;
				i++) {
				// Progress is updated before each item. A cancel ends the loop once that item has
				// been drawn, and is returned.
				printingCanceled =
					progressMonitor.UpdateProgress(
						"Printing Page #" + Utils.Num2String(pageIndex),
						pageIndex);
				((PrintePageLayouts) fPrintePageLayouts.elementAt(i)).DrawItem(g, iccProfile);
			}
		}
		return printingCanceled;
	}
}
