/*
 * Shows one page of a PackageLayoutSolution in a Swing panel. Each placed result element on the
 * current page becomes a black ItemPanel at its bounds inside a null-layout preview panel, and
 * each untaken space on that page becomes a light gray one. The Prev and Next buttons move
 * page_index and wrap around at either end. After every change, updatePreview rebuilds the
 * children and the page label. setPackageLayoutSolution swaps in a new solution and returns to the
 * first page.
 */
package bridevik.app.output.packages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PackageLayoutSolutionPreview
	extends JPanel {
	
	/**
	 * Fills its whole area and crosses it with blue diagonals, then writes the object's text and
	 * its own size in white. The order line appears only when the owner's solution has a layout
	 * keyed by o.
	 */
	private static class ItemPanel extends JPanel {
		private final PackageLayoutSolutionPreview owner;
		private final Object o;
		private final Color background;

		public ItemPanel(PackageLayoutSolutionPreview owner, Object o, Color background) {
			this.owner = owner;
			this.o = o;
			this.background = background;
		}

		public void paintComponent(Graphics g) {
			Rectangle r = getBounds();
			g.setColor(background);
			g.fillRect(0,0,r.width, r.height);
			g.setColor(Color.blue);
			g.drawLine(0,0,r.width,r.height);
			g.drawLine(r.width, 0, 0, r.height);
			g.setColor(Color.white);
			
			// Text lines sit 10 above, 10 below and 30 below the vertical middle, so a 100-high
			// panel draws them at y = 40, 60 and 80.
			g.drawString(o.toString(), 0, (r.height / 2) - 10);
			g.drawString(r.width + " x " + r.height, 0, (r.height / 2) + 10);

			PackageBase.ResultElement re = owner.fPackageLayoutSolution.getLayoutForObject(o);
			if (re != null)
				g.drawString(String.valueOf(re.order), 0, (r.height / 2) + 30);

		}

	};
	
	/**
	 * Not final, because setPackageLayoutSolution replaces it and every repaint reads the current
	 * one.
	 */
	private PackageLayoutSolution fPackageLayoutSolution;
	private int page_index = 0;
	private final JLabel label = new JLabel();
	private final Vector objects;
	private final JPanel preview = new JPanel();

	public PackageLayoutSolutionPreview(Dimension fPageSize, Vector objects, PackageLayoutSolution fPackageLayoutSolution) {
		this.fPackageLayoutSolution = fPackageLayoutSolution;
		this.objects = objects;
		setLayout(new BorderLayout(10,10));
		add("Center", preview);
		// A null layout keeps each child at exactly the bounds set in updatePreview, in page
		// coordinates.
		preview.setLayout(null);
		preview.setSize(fPageSize);
		preview.setMinimumSize(fPageSize);
		preview.setPreferredSize(fPageSize);
		preview.setBackground(Color.white);
		
		// This relies on fPackageLayoutSolution being set above, since it reads the page count and
		// the elements.
		updatePreview();

		JPanel jp = new JPanel();
		jp.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		jp.add(label);
		JButton jb = new JButton("Prev");
		jb.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					prevPage();
				}
			});
		jp.add(jb);
		JButton jb1 = new JButton("Next");
		jb1.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					nextPage();
				}
			});
		jp.add(jb1);

		add("South", jp);
	}

	public void setPackageLayoutSolution(PackageLayoutSolution fPackageLayoutSolution) {
		this.fPackageLayoutSolution = fPackageLayoutSolution;
		page_index = 0;
		updatePreview();
	}

	private void updatePreview() {
		label.setText("page : " + (page_index + 1) + " of " + fPackageLayoutSolution.getPageCount());
		// Without this, each page change would stack new panels on top of the old page's panels.
		preview.removeAll();

		Vector v = fPackageLayoutSolution.getComplete();
		for (int i = 0; i < v.size(); i++) {
			PackageBase.ResultElement re = (PackageBase.ResultElement) v.get(i);

			int index = re.fPageIndex;
			if (index == page_index) {
				Rectangle r = re.fBounds;
				ItemPanel fItemPanel = new ItemPanel(this, re, Color.black);
				fItemPanel.setBounds(r);
				preview.add(fItemPanel);
			}

		}


		{
			PackageLayoutSolution pfs = fPackageLayoutSolution;
			Vector v1 = pfs.getUntakenSpaces();
			for (int i = 0; i < v1.size(); i++) {
				PackageBase.UntakenSpace o = (PackageBase.UntakenSpace) v1.get(i);
				int index = o.fPageIndex;
				if (index == page_index) {
					Rectangle r = o.fBounds;
					ItemPanel fItemPanel = new ItemPanel(this, "UntakenSpace", Color.lightGray);
					fItemPanel.setBounds(r);
					preview.add(fItemPanel);
				}
			}
		}

		// Children get their bounds directly, so a repaint is what shows the new page.
		repaint();
	}

	private void nextPage() {
		// Wraps past the last page: with 3 pages, index 2 becomes (2 + 1) % 3 = 0.
		page_index = (page_index + 1) % fPackageLayoutSolution.getPageCount();
		updatePreview();
	}

	private void prevPage() {
		// Stepping back from page 0 wraps to getPageCount() - 1.
		page_index--;
		if (page_index < 0)
			page_index = fPackageLayoutSolution.getPageCount() - 1;

		updatePreview();		
	}

}
