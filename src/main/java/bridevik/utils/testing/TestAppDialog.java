/*
 * Opens the aa project through the ContactSheetTest constructor, pins its frame to the screen's
 * top-left corner, then runs the folder-loading action against that template and frame.
 */
package bridevik.utils.testing;

import bridevik.app.project.ProjectActions;

import java.awt.Point;

public class TestAppDialog extends ContactSheetTest {

	// defines project file
	private static final String path_safe = "..\\..\\..\\project\\user files\\safe\\safe.pfb";
	private static final String path_shotgun =
		"..\\..\\..\\project\\user files\\shotgun\\shotgun.pfb";
	private static final String path_test = "..\\..\\..\\project\\user files\\test\\test.pfb";
	private static final String path_variety =
		"..\\..\\..\\project\\user files\\variety\\variety.pfb";
	private static final String path_aa = "..\\..\\..\\project\\projects\\aa\\aa.pfb";

	public TestAppDialog() {
		super(path_aa);

		// The markers 111, 222 and 333 on standard output show which step construction reached.
		System.out.println("111");

		getCalFrame().getFrame().setLocation(new Point(0, 0));
		
		System.out.println("222");

		ProjectActions.LoadFolder(getTemplate(), getCalFrame());
		
		System.out.println("333");
	}

}
