/*
 * Entry point for a manual layout run: it applies a look and feel, reads environment preferences,
 * sends standard output to a file, builds the package layout test, then pauses on key presses
 * around a garbage collection before exiting.
 */
package bridevik.utils.testing;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import bridevik.utils.Debug;
import bridevik.utils.Environment;

import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public class TestMain {

	public static void main(String[] args) {
		try {
			AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
			AlloyLookAndFeel.setProperty("alloy.theme", "Bedouin");
			AlloyLookAndFeel.setProperty("alloy.isLookAndFeelFrameDecoration", "true");

			LookAndFeel alloyLnF = new AlloyLookAndFeel();
			UIManager.setLookAndFeel(alloyLnF);

		} catch (Exception e) {
			Debug.DebugStr("Problems setting up look & feel!!!");
		}

		Environment.initQuickTimeIfAvailable();
		// Printing fWebJpegLevel before and after ReadPreferences shows whether the stored
		// preferences changed it.
		System.out.println(
			"ReadPreferences Environment.fWebJpegLevel: "
				+ Environment.fWebJpegLevel);
		Environment.ReadPreferences();
		System.out.println(
			"ReadPreferences Environment.fWebJpegLevel: "
				+ Environment.fWebJpegLevel);

		// From here System.out lines, including those from the layout test below, go to
		// output.txt; if the file cannot be opened the exception is dropped and output stays on
		// the console.
		try {
			FileOutputStream fos = new FileOutputStream("output.txt");
			PrintStream ps = new PrintStream(fos);

			System.setOut(ps);

		} catch (Exception e) {
		};

		System.out.println("TestApp2");
		TestWriteOutputDialog TestWriteOutputDialog = new TestWriteOutputDialog();

		try {
			System.out.println("done.");
			// Each read blocks on standard input, so memory can be inspected before and after
			// System.gc; System.exit then closes any open windows.
			System.in.read();

			Debug.DebugStr("gc");
			System.gc();

			System.in.read();

			Debug.DebugStr("gc after");
			System.in.read();

			Debug.DebugStr("gc done.");

		} catch (Exception e) {
		};
		System.exit(0);

	}

}
