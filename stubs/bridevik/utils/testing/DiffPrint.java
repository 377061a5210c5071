/*
 * Stand-in for a line diff library's DiffPrint: reads the lines of a file and prints the hunks
 * of a Diff in the normal diff format.
 */
package bridevik.utils.testing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

public class DiffPrint {

	/** The lines of file. */
	public static String[] slurp(File file) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			Vector lines = new Vector();
			String line;
			while ((line = in.readLine()) != null)
				lines.addElement(line);
			String[] result = new String[lines.size()];
			lines.copyInto(result);
			return result;
		} finally {
			in.close();
		}
	}

	/** Prints the hunks of a Diff of file0 and file1, to System.out unless setOut names a file. */
	public static abstract class Base {
		private static final PrintWriter kStdOut =
			new PrintWriter(new OutputStreamWriter(System.out));

		protected final Object[] file0;
		protected final Object[] file1;
		protected PrintWriter outfile = kStdOut;

		protected Base(Object[] a, Object[] b) {
			file0 = a;
			file1 = b;
		}

		/** Prints to file (emptied first) from now on. */
		public void setOut(File file) throws IOException {
			outfile = new PrintWriter(new FileWriter(file));
		}

		/** The header naming the two files; the normal format has none. */
		public void print_header(String filea, String fileb) {
		}

		/** Prints every hunk of script; a file given to setOut is then complete and closed. */
		public void print_script(Diff.change script) {
			for (Diff.change hunk = script; hunk != null; hunk = hunk.link)
				print_hunk(hunk);
			if (outfile == kStdOut)
				outfile.flush();
			else
				outfile.close();
		}

		protected abstract void print_hunk(Diff.change hunk);
	}

	/** The normal diff format: "3c3", "< old", "---", "> new"; "5,7d4"; "4a5,6". */
	public static class NormalPrint extends Base {

		public NormalPrint(Object[] a, Object[] b) {
			super(a, b);
		}

		protected void print_hunk(Diff.change hunk) {
			char command = hunk.inserted == 0 ? 'd' : hunk.deleted == 0 ? 'a' : 'c';
			outfile.println(range(hunk.line0, hunk.deleted) + command
				+ range(hunk.line1, hunk.inserted));
			for (int i = 0; i < hunk.deleted; i++)
				outfile.println("< " + file0[hunk.line0 + i]);
			if (command == 'c')
				outfile.println("---");
			for (int i = 0; i < hunk.inserted; i++)
				outfile.println("> " + file1[hunk.line1 + i]);
		}

		// count lines from line (counted from 0), as 1-based "first,last" or "first"; an empty
		// range names the line before it
		private static String range(int line, int count) {
			if (count == 0)
				return String.valueOf(line);
			if (count == 1)
				return String.valueOf(line + 1);
			return (line + 1) + "," + (line + count);
		}
	}
}
