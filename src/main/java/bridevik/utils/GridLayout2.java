/*
 * Lays components out in a grid where each column is as wide as its widest member and each row as
 * tall as its tallest, instead of in equal cells. sizes() finds those per-column and per-row
 * maxima from preferred or minimum sizes. layoutSize() adds them up with gaps and insets to answer
 * the preferred and minimum size queries. layoutContainer() scales the same preferred maxima by
 * the ratio of the container's real interior to the preferred interior and places components row
 * by row.
 */
package bridevik.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * A GridLayout whose rows and columns are not all of one size: each row takes the height and
 * each column the width of its largest member, as label/field forms need.
 */
public class GridLayout2 extends GridLayout
{
	public GridLayout2(int rows, int cols)
	{
		this(rows, cols, 0, 0);
	}

	public GridLayout2(int rows, int cols, int hgap, int vgap)
	{
		super(rows, cols, hgap, vgap);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, false);
	}

	public void layoutContainer(Container parent)
	{
		// Holding the AWT tree lock keeps the component list and sizes steady while they are read
		// and set.
		synchronized (parent.getTreeLock())
		{
			int[][] sizes = sizes(parent, true);
			int[] widths = sizes[0];
			int[] heights = sizes[1];
			Insets insets = parent.getInsets();
			Dimension pref = layoutSize(parent, true);
			// Extra room (or shortage) is shared out in proportion to the preferred sizes.
			double sw = (double) (parent.getWidth() - insets.left - insets.right) / (pref.width - insets.left - insets.right);
			double sh = (double) (parent.getHeight() - insets.top - insets.bottom) / (pref.height - insets.top - insets.bottom);
			int ncols = widths.length;
			int y = insets.top;
			for (int r = 0; r < heights.length; r++)
			{
				int x = insets.left;
				// The cast truncates, so scaled rows and columns can come out a pixel or so short
				// of the container.
				int h = (int) (heights[r] * sh);
				for (int c = 0; c < ncols; c++)
				{
					int w = (int) (widths[c] * sw);
					// Components are placed row-major, matching the indexing in sizes(); a short
					// last row skips the missing cells but still advances x.
					int i = r * ncols + c;
					if (i < parent.getComponentCount())
						parent.getComponent(i).setBounds(x, y, w, h);
					x += w + getHgap();
				}
				y += h + getVgap();
			}
		}
	}

	private Dimension layoutSize(Container parent, boolean preferred)
	{
		synchronized (parent.getTreeLock())
		{
			int[][] sizes = sizes(parent, preferred);
			Insets insets = parent.getInsets();
			// Gaps lie only between columns: n columns have n - 1 gaps, and an empty grid has
			// none.
			int w = insets.left + insets.right + getHgap() * Math.max(0, sizes[0].length - 1);
			int h = insets.top + insets.bottom + getVgap() * Math.max(0, sizes[1].length - 1);
			for (int c = 0; c < sizes[0].length; c++)
				w += sizes[0][c];
			for (int r = 0; r < sizes[1].length; r++)
				h += sizes[1][r];
			return new Dimension(w, h);
		}
	}

	// Column widths and row heights, as GridLayout counts rows and columns.
	private int[][] sizes(Container parent, boolean preferred)
	{
		int n = parent.getComponentCount();
		int rows = getRows();
		int cols = getColumns();
		// As in GridLayout, a nonzero row count wins and the column count is derived from it, e.g.
		// 7 components in 3 rows give (7 + 2) / 3 = 3 columns; with rows 0 the rows come from the
		// column count instead.
		if (rows > 0)
			cols = (n + rows - 1) / rows;
		else
			rows = (n + cols - 1) / cols;
		int[] widths = new int[Math.max(cols, 0)];
		int[] heights = new int[Math.max(rows, 0)];
		for (int i = 0; i < n; i++)
		{
			Component comp = parent.getComponent(i);
			Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
			// Each component widens its column (i % cols) and deepens its row (i / cols) to at
			// least its own size.
			widths[i % cols] = Math.max(widths[i % cols], d.width);
			heights[i / cols] = Math.max(heights[i / cols], d.height);
		}
		return new int[][] { widths, heights };
	}
}
