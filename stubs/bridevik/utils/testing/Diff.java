/*
 * Stand-in for a line diff library's Diff: compares two sequences (the lines of two files) and
 * gives their differences as a linked list of change hunks.
 */
package bridevik.utils.testing;

public class Diff {

	private final Object[] fA;
	private final Object[] fB;

	public Diff(Object[] a, Object[] b) {
		fA = a;
		fB = b;
	}

	/**
	 * One hunk: deleted elements of the first sequence from line0, replaced by inserted elements
	 * of the second from line1 (lines counted from 0); link is the next hunk.
	 */
	public static class change {
		public final int line0;
		public final int line1;
		public final int deleted;
		public final int inserted;
		public change link;

		change(int line0, int line1, int deleted, int inserted) {
			this.line0 = line0;
			this.line1 = line1;
			this.deleted = deleted;
			this.inserted = inserted;
		}
	}

	/**
	 * The hunks that turn the first sequence into the second, found along a longest common
	 * subsequence; null when they are equal. The hunks come in order, or last first when reverse.
	 */
	public change diff_2(boolean reverse) {
		int n = fA.length;
		int m = fB.length;
		// common[i][j] is the length of a longest common subsequence of fA[i..] and fB[j..]
		int[][] common = new int[n + 1][m + 1];
		for (int i = n - 1; i >= 0; i--) {
			for (int j = m - 1; j >= 0; j--) {
				if (fA[i].equals(fB[j]))
					common[i][j] = common[i + 1][j + 1] + 1;
				else
					common[i][j] = Math.max(common[i + 1][j], common[i][j + 1]);
			}
		}
		change script = null;
		change last = null;
		int i = 0;
		int j = 0;
		while (i < n || j < m) {
			if (i < n && j < m && fA[i].equals(fB[j])) {
				i++;
				j++;
				continue;
			}
			int i0 = i;
			int j0 = j;
			// up to the next common element: delete from fA or insert from fB, whichever keeps
			// the longest common subsequence
			while (i < n || j < m) {
				if (i < n && j < m && fA[i].equals(fB[j]))
					break;
				if (j == m || (i < n && common[i + 1][j] >= common[i][j + 1]))
					i++;
				else
					j++;
			}
			change hunk = new change(i0, j0, i - i0, j - j0);
			if (reverse) {
				hunk.link = script;
				script = hunk;
			} else {
				if (last == null)
					script = hunk;
				else
					last.link = hunk;
				last = hunk;
			}
		}
		return script;
	}
}
