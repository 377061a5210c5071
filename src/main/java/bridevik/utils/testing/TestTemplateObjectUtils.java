/*
 * Randomized check of the TemplateObjectUtils distill, aggregate, paginate and merge pipeline. For
 * budgets 0 to 99 it builds a random vector of category vectors, writes it to before.txt, runs the
 * pipeline, writes the result to left.txt and a shallow copy of the input to right.txt, then diffs
 * the two. A case with a non-empty diff is moved into its own folder beside the shotgun project.
 * All generators share one unseeded Random.
 */
package bridevik.utils.testing;

import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;
import bridevik.utils.Debug;
import bridevik.utils.TemplateObjectUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Random;
import java.util.Vector;

public class TestTemplateObjectUtils extends ContactSheetTest {

	// defines project file
	private static final String path_safe = "..\\..\\..\\project\\user files\\safe\\safe.pfb";
	private static final String path_shotgun =
		"..\\..\\..\\project\\user files\\shotgun\\shotgun.pfb";
	private static final String path_test = "..\\..\\..\\project\\user files\\test\\test.pfb";
	private static final String path_variety =
		"..\\..\\..\\project\\user files\\variety\\variety.pfb";

	// budget of random elements left to generate
	private class Seed {
		public long karma;
		public Seed(long karma) {
			this.karma = karma;
		}
		public Seed() {
			karma = Math.abs(random.nextLong()) % 255;
		}
	}

	/**
	 * Constructor for TestTemplateObjectUtils.
	 */
	public TestTemplateObjectUtils() {
		super(path_shotgun);
		// The loop index is the budget, not a random seed, so case i yields exactly i-1
		// categories; i = 0 gives a null vector and i = 1 an empty one.
		for (int i = 0; i < 100; ++i)
			testSinglePossibility(
				i,
				new File(path_shotgun).getParentFile());
	}

	private final void testSinglePossibility(long seed, File root) {
		File left = new File(root, "left.txt");
		File right = new File(root, "right.txt");
		File before = new File(root, "before.txt");
		File diff_f = new File(root, "diff.txt");
		Vector left_v = generateRandomVofV(new Seed(seed));
		Vector right_v = null;
		if (left_v == null) {
			right_v = null;
		} else {
			// Vector.clone is shallow, so right_v shares category objects with the input, and
			// right.txt, written after the pipeline, shows them as the pipeline left them.
			right_v = (Vector) left_v.clone();
		}
		writeVToTextFile(before, left_v);
		left_v = break_merge_charles(left_v);
		writeVToTextFile(left, left_v);
		writeVToTextFile(right, right_v);
		try {
			String as[] = DiffPrint.slurp(left);
			String bs[] = DiffPrint.slurp(right);

			Diff d = new Diff(as, bs);
			boolean reverse = false;
			Diff.change script = d.diff_2(reverse);

			DiffPrint.Base p = new DiffPrint.NormalPrint(as, bs);

			p.print_header(left.getPath(), right.getPath());
			p.setOut(diff_f);
			p.print_script(script);
		} catch (Exception e) {
		}
		// File.length is 0 for a missing file, so a diff that throws before writing counts as no
		// difference.
		Debug.DebugStr("diff_f.length(): " + diff_f.length());
		if (diff_f.length() > 0) {
			Debug.DebugStr("saving case: " + seed);
			String prefix = "_" + seed + "_";
			// A folder such as _42_ receives all four files so the next case's writes do not
			// overwrite them.
			File save_root = new File(root, prefix + "\\");
			save_root.mkdirs();
			left.renameTo(new File(save_root, left.getName()));
			right.renameTo(new File(save_root, right.getName()));
			before.renameTo(new File(save_root, before.getName()));
			diff_f.renameTo(new File(save_root, diff_f.getName()));
		}
	}

	private final int perpage = 6;
	public static final boolean hide_empty_first_page = false;

	/**
	 * Splits the pages into automatic, pre and post categories, aggregates the automatic ones,
	 * paginates them with perpage (6) and merges pre and post back; the returned vector replaces
	 * the input in testSinglePossibility.
	 */
	private final Vector break_merge_charles(Vector input) {
		Vector new_pages = input;
		Vector automatics = new Vector();
		Vector pres = new Vector();
		Vector posts = new Vector();
		TemplateObjectUtils.DistillCategories(new_pages, automatics, pres, posts);
		Vector aggregated = TemplateObjectUtils.aggregatePages(automatics);
		boolean debug_result = false;
		Vector paginated =
			TemplateObjectUtils.paginate(aggregated, perpage);
		Vector merged = TemplateObjectUtils.mergeCategories(paginated, pres, posts);
		return merged;
	}

	private final void writeVToTextFile(String filename, Vector v) {
		writeVToTextFile(new File(filename), v);
	}
	private final void writeVToTextFile(File file, Vector v) {

		FileWriter fw = null;
		try {
			fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);
			PrintWriter pw = new PrintWriter(bw);
			describeVofV(pw, v);
			pw.close();
			bw.close();
			fw.close();
		} catch (Exception e) {
			try {
				if (fw != null)
					fw.close();
			} catch (Exception e2) {
			}
		}
	}

	private final void describeTOV(PrintWriter output, TemplateObjectVector input) {
		if (input == null) {
			output.println("tov.null");
		} else {
			output.println(
				"tov."
					+ "("
					+ input.size()
					+ ")"
					+ ": '"
					+ input.getCategoryName()
					+ "', "
					+ input.GetSortOrder());
			for (int i = 0; i < input.size(); ++i) {
				Object o = input.elementAt(i);
				output.println(o.toString());
			}
			output.println("");
		} // else
	}

	/**
	 * Prints 'vector.(n)' and then each element; a category vector prints 'tov.(size): 'name',
	 * sort order', its objects and a blank line, so a two-category input gives two such blocks.
	 */
	private final void describeVofV(PrintWriter output, Vector input) {
		if (input == null) {
			output.println("vector.null");
		} else {
			StringBuffer result = new StringBuffer();
			output.println("vector.(" + input.size() + ")");
			for (int i = 0; i < input.size(); ++i) {
				Object o = input.elementAt(i);
				if (o instanceof TemplateObjectVector) {
					TemplateObjectVector tov = (TemplateObjectVector) o;
					describeTOV(output, tov);
				} else {
					output.println(o.toString());
				}
			}
			output.println("");
		} // else
	}

	/**
	 * Instance initializers run after the superclass constructor returns but before the
	 * constructor's test loop, so this Random is ready when the generators first use it.
	 */
	Random random = new Random();

	private final String generateRandomString() {
		String result = "";
		// Length and each letter are drawn modulo 26, giving 0 to 25 lowercase letters, so a name
		// can be empty.
		long length = Math.abs(random.nextLong()) % 26;
		for (int i = 0; i < length; ++i) {
			long l = Math.abs(random.nextLong()) % 26;
			char c = (char) ('a' + l);
			result += c;
		}
		return result;
	}

	private final TemplateObjectVector generateRandomTOV(Vector parent, Seed seed) {
		if (seed.karma == 0)
			return null;
		seed.karma -= 1;

		String name;

		name = generateRandomString();
		// One draw in three reuses an earlier name, giving duplicate category names for the
		// pipeline to handle.
		if (Math.abs(random.nextLong()) % 3 == 0) {
			if (parent.size() > 0) {
				// with some probability, reuse the name of an earlier category
				int index = (int) (Math.abs(random.nextLong()) % parent.size());
				TemplateObjectVector prev = (TemplateObjectVector) parent.elementAt(index);
				name = prev.getCategoryName();
			}
		}
		TemplateObjectVector result = TemplateObjectVector.factoryMethod(name);
		long l = Math.abs(random.nextLong()) % 5;
		// Karma is checked but not spent per object, so each category gets 0 to 4 objects, except
		// the last generated, which is always empty because its own decrement took karma to 0.
		while (seed.karma > 0 && l > 0) {
			TemplateObject to = new TemplateObject(getTemplate());
			l -= 1;
			result.add(to);
		}
		return result;
	}

	private final Vector generateRandomVofV(Seed seed) {
		if (seed.karma == 0)
			return null;
		seed.karma -= 1;
		Vector result = new Vector();
		while (seed.karma > 0) {
			result.add(generateRandomTOV(result, seed));
		}
		return result;
	}

	/**
	 * Casts every element to TemplateObjectVector, so any other element type throws
	 * ClassCastException; logs name, size and sort order per category.
	 */
	public static final void dumpVofV(Vector v, String prefix) {
		Vector pv = v;
		for (int i = 0; i < pv.size(); ++i) {
			TemplateObjectVector tov = (TemplateObjectVector) pv.elementAt(i);
			Debug.DebugStr(
				prefix
					+ ": '"
					+ tov.getCategoryName()
					+ "' "
					+ "size: "
					+ tov.size()
					+ "' "
					+ tov.GetSortOrder());
		}
	}

}
