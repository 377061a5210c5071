/*
 * Opens the project at path_printtest4 through the ContactSheetTest constructor, prints whether
 * the file at path_printtest3 exists along with its absolute path, then runs the proof book
 * creation action on the loaded frame.
 */
package bridevik.utils.testing;

import bridevik.app.project.ProjectActions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class TestPrinting extends ContactSheetTest {

	// defines project file
	private static final String path_safe = "..\\..\\..\\project\\user files\\safe\\safe.pfb";
	private static final String path_shotgun =
		"..\\..\\..\\project\\user files\\shotgun\\shotgun.pfb";
	private static final String path_test = "..\\..\\..\\project\\user files\\test\\test.pfb";
	private static final String path_variety =
		"..\\..\\..\\project\\user files\\variety\\variety.pfb";
	private static final String path_all = "..\\..\\..\\project\\user files\\all\\all.pfb";
	private static final String path_printtest2 =
		"..\\..\\..\\project\\user files\\printtest2\\printtest2.pfb";
	private static final String path_printtest3 =
		"C:\\Documents and Settings\\Jane Doe\\My Documents\\alpha\\alpha.pfb";
	private static final String path_printtest4 =
		"C:\\Documents and Settings\\Jane Doe\\My Documents\\alepha\\alepha.pfb";

	/**
	 * Reads the first line of debug-input.txt as a path and prints it with whether it exists;
	 * every exception is swallowed, so a missing file returns null, and an empty file gives a null
	 * line that is still returned after new File(null) throws.
	 */
	private static final String getPath() {
		String path = null;
		try {
			FileReader fr = new FileReader("debug-input.txt");
			BufferedReader br = new BufferedReader(fr);
			path = br.readLine();
			br.close();
			fr.close();
			File f = new File(path);
			System.out.println("tryhing : '" + path + "'");
			System.out.println("tryhing : '" + (f.exists() ? "true" : "false") + "'");
		} catch (Exception e) {
		};
		return path;
	}

	public TestPrinting() {
		super(path_printtest4);

		// The existence check and path print cover path_printtest3, while the constructor above
		// opened path_printtest4.
		File f = new File(path_printtest3);
		System.out.println("f.exists() : '" + f.exists());
		System.out.println("f.getCanonicalPath() : '" + f.getAbsolutePath());

		ProjectActions.CreateProofBook(getCalFrame());

	}

}
