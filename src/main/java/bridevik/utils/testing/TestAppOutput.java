/*
 * Loads the best project through the ContactSheetTest constructor, gets the output manager for its
 * template and calls save2 on it, timing the manager lookup.
 */
package bridevik.utils.testing;

import bridevik.output.OutputManager;

public class TestAppOutput extends ContactSheetTest {

	// defines project file
	private static final String path_safe = "..\\..\\..\\project\\user files\\safe\\safe.pfb";
	private static final String path_shotgun =
		"..\\..\\..\\project\\user files\\shotgun\\shotgun.pfb";
	private static final String path_test = "..\\..\\..\\project\\user files\\test\\test.pfb";
	private static final String path_variety =
		"..\\..\\..\\project\\user files\\variety\\variety.pfb";
	private static final String path_best = "..\\..\\..\\project\\user files\\best\\best.pfb";
	private static final String path_test2 = "..\\..\\..\\project\\user files\\test2\\test2.pfb";
	private static final String path_verylarge =
		"..\\..\\..\\project\\user files\\verylarge\\verylarge.pfb";
	private static final String path_output = "..\\..\\..\\project\\test_output";

	public TestAppOutput() {
		// Of the path constants, only path_best is opened.
		super(path_best);

		// The two debugTime labels bracket only getOutputManager, so the gap between them excludes
		// the save2 call that follows.
		debugTime("manager 1");
		OutputManager manager = OutputManager.getOutputManager(getTemplate());
		debugTime("manager 2");

		manager.save2();
	}

}
