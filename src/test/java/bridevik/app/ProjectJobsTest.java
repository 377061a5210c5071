/*
 * Drives the running program through its Swing interface. A class setup starts the program once on
 * a copied "Keep" project, and each test then opens its own fresh copy in a new window. The tests
 * click menu items, answer the dialogs that appear among the showing windows, and check the files
 * on disk, the window title, the save flag and the recent-files list. Every helper works on the
 * shared static app. Waiting is done by polling, and settle follows each open because the
 * background thumbnails mark a project changed.
 */
package bridevik.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import bridevik.CalFrame;
import bridevik.app.project.ProjectActions;
import bridevik.cs.NewProjectWizard;
import bridevik.io.Preferences;
import bridevik.utils.Environment;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Project jobs: new, open, recent, save, save as, compact, close and exit, page setup. Every
 * project opens in one program whose first window (the "Keep" project) stays open, so closing a
 * window never closes the last one (which ends the process).
 */
public class ProjectJobsTest {

	/**
	 * The program every test opens its windows in, taken from the first window so all frames share
	 * one application.
	 */
	static Application app;
	static CalFrame keep;

	/**
	 * Runs once before all tests; main gets the copied project's path and shows it in the first
	 * window, which later tests never close.
	 */
	@BeforeClass
	public static void startProgram() throws Exception {
		File keepPfb = ApplicationTest.copyProject("Keep");
		Application.main(new String[] { keepPfb.getPath() });
		keep = ApplicationTest.showingFrame("Keep");
		assertNotNull(keep);
		app = keep.getApplication();
	}

	// ---- helpers -------------------------------------------------------------------------

	static void waitFor(String what, BooleanSupplier cond) throws Exception {
		// Polls up to 300 times with 100 ms sleeps (about 30 seconds), then checks once more so a
		// timeout fails with the given description.
		for (int i = 0; i < 300 && !cond.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(what, cond.getAsBoolean());
	}

	/**
	 * Each poll scans every window, and a later match overwrites an earlier one, so the last
	 * showing match in the window list is returned.
	 */
	static Window awaitWindow(Predicate<Window> p) throws Exception {
		AtomicReference<Window> found = new AtomicReference<>();
		waitFor("window shown", () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && p.test(w))
					found.set(w);
			return found.get() != null;
		});
		return found.get();
	}

	/**
	 * Depth-first search that returns the first showing match, testing a component before its
	 * children; containers are searched even when not showing, and the result is null if nothing
	 * matches.
	 */
	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && c.isShowing() && p.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				T t = find((Container) c, type, p);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static void press(Container root, String text) throws Exception {
		// Buttons are matched by exact text; the assertion names the missing text.
		AbstractButton b = find(root, AbstractButton.class, x -> text.equals(x.getText()));
		assertNotNull(text, b);
		// invokeAndWait runs the click on the event thread and returns only after its handler has
		// finished.
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/** Answers the showing message or question with the given button; returns its message. */
	static String answer(String buttonText) throws Exception {
		// Any dialog holding a JOptionPane counts, so this serves both messages and yes/no/cancel
		// questions.
		JDialog d = (JDialog) awaitWindow(w -> w instanceof JDialog && find((JDialog) w, JOptionPane.class, o -> true) != null);
		String message = String.valueOf(find(d, JOptionPane.class, o -> true).getMessage());
		press(d, buttonText);
		return message;
	}

	/** Chooses a menu item of the window's menu bar, on the event thread as a click would. */
	static void choose(CalFrame frame, String... path) {
		// The top-level menu is matched by its text; if two menus share a name, the last one wins.
		JMenuItem item = null;
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
			if (path[0].equals(frame.getJMenuBar().getMenu(i).getText()))
				item = frame.getJMenuBar().getMenu(i);
		// Each further path element is looked up among the current menu's items; a step with no
		// match leaves item null and ends the walk.
		for (int p = 1; p < path.length && item != null; p++) {
			JMenuItem next = null;
			for (Component c : ((JMenu) item).getMenuComponents())
				if (c instanceof JMenuItem && path[p].equals(((JMenuItem) c).getText()))
					next = (JMenuItem) c;
			item = next;
		}
		assertNotNull(Arrays.toString(path), item);
		// invokeLater, not invokeAndWait, because the item may open a modal dialog that the test
		// thread must then answer.
		SwingUtilities.invokeLater(item::doClick);
	}

	/** Opens a fresh copy of the test project in a new window of the program, as File > Open does. */
	static CalFrame open(String name) throws Exception {
		File pfb = ApplicationTest.copyProject(name);
		// LoadFile runs on the event thread, and the call returns once it has finished there.
		SwingUtilities.invokeAndWait(() -> app.LoadFile(pfb.getPath()));
		CalFrame frame = ApplicationTest.showingFrame(name);
		assertNotNull(frame);
		// Without this wait, thumbnails still being made could flag the new window as changed
		// after a test's own checks.
		settle(frame);
		return frame;
	}

	/** Waits until the thumbnails being made in the background are done (they mark the project changed). */
	static void settle(CalFrame frame) throws Exception {
		waitFor("thumbnails made", () -> !frame.GetBackgroundImageConvertor().IsUploading());
	}

	/** Answers the New Project wizard: location dir, project name. */
	static void answerWizard(File dir, String name) throws Exception {
		Window w = awaitWindow(x -> x instanceof NewProjectWizard);
		press(w, "Next");
		// The first showing text field on the second wizard page takes the location folder.
		SwingUtilities.invokeAndWait(() -> find(w, JTextField.class, f -> true).setText(dir.getPath()));
		press(w, "Next");
		SwingUtilities.invokeAndWait(() -> find(w, JTextField.class, f -> true).setText(name));
		press(w, "Next");
		// The last two Next presses pass the remaining pages and finish the wizard.
		press(w, "Next");
	}

	/** Adds one image to the project as a drop of the file does, and waits for its thumbnails. */
	static File addImage(CalFrame frame, String name) throws Exception {
		File img = new File(Files.createTempDirectory("pics").toFile(), name + ".jpg");
		// A 300 by 200 picture with its top-left quarter filled, written as a JPEG into its own
		// temp folder.
		BufferedImage bi = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		bi.getGraphics().fillRect(0, 0, 150, 100);
		ImageIO.write(bi, "jpg", img);
		SwingUtilities.invokeAndWait(() -> ProjectActions.LoadFileList(frame.GetMonthView().GetTemplate(), frame,
				Arrays.asList(img), false, 0, null));
		File web = frame.GetProjectWebDirectoryFile();
		// Both the 320_ thumbnail and the full-size copy in the Web folder must have content
		// before the image counts as loaded.
		waitFor("thumbnails", () -> new File(web, "320_" + name + ".jpg").length() > 0 && new File(web, name + ".jpg").length() > 0);
		settle(frame);
		return img;
	}

	static File pfbOf(CalFrame frame) {
		// The window title is the project file name, e.g. "Saved.pfb", so it is joined to the
		// project folder.
		return new File(frame.GetProjectDirectory(), frame.GetWindowTitle());
	}

	@Test
	public void fileNewMakesTheProjectFolderAndACoverOnlyBook() throws Exception {
		CalFrame frame = open("NewFrom");
		File dir = Files.createTempDirectory("projects").toFile();
		choose(frame, "File", "New...");
		answerWizard(dir, "Fresh");
		// "Load Later" dismisses the question about the empty book; its text must mention the
		// cover page.
		assertTrue(answer("Load Later").contains("only a cover page"));

		File pfb = new File(dir, "Fresh/Fresh.pfb");
		CalFrame fresh = ApplicationTest.showingFrame("Fresh");
		assertNotNull(fresh);
		assertTrue(pfb.length() > 0);
		for (String sub : new String[] { "Temp", "Print", "Web" })
			assertTrue(sub, new File(dir, "Fresh/" + sub).isDirectory());
		assertEquals("Fresh.pfb", fresh.GetWindowTitle());
		assertEquals(0, fresh.GetMonthView().GetTemplate().GetImageTemplateObjects().size());
		assertTrue(Environment.GetUserPreferences().getRecentFilesList().contains(pfb.getPath()));
	}

	@Test
	public void openShowsTheSavedPageAndJoinsTheRecentList() throws Exception {
		File pfb = ApplicationTest.copyProject("OnPage");
		String xml = new String(Files.readAllBytes(pfb.toPath()), StandardCharsets.UTF_8);
		// Setting the saved page from -1 to 0 should make the window open on index 1, because
		// index 0 of the page list is the cover.
		Files.write(pfb.toPath(), xml.replace("fVisibleMonth=\"-1\"", "fVisibleMonth=\"0\"").getBytes(StandardCharsets.UTF_8));

		// Calling main again while the program runs opens the file in another window of the same
		// program.
		Application.main(new String[] { pfb.getPath() });
		CalFrame frame = ApplicationTest.showingFrame("OnPage");
		assertNotNull(frame);
		JComboBox<?> pages = find(frame, JComboBox.class, c -> c.getItemCount() > 0 && "Cover Page".equals(c.getItemAt(0)));
		assertEquals("the page after the cover", 1, pages.getSelectedIndex());
		assertTrue(Environment.GetUserPreferences().getRecentFilesList().contains(pfb.getPath()));
	}

	@Test
	public void openRecentOpensANewWindowAndLeavesTheChangedOneAlone() throws Exception {
		CalFrame other = open("Recent");
		String recent = pfbOf(other).getPath();
		int before = app.FrameCount();
		// invokeLater, because closing may first ask whether to save.
		SwingUtilities.invokeLater(() -> app.CloseFrame(other));
		// The thumbnails made after opening count as a change.
		if (other.NeedSave())
			answer("No");
		waitFor("closed", () -> app.FrameCount() == before - 1);
		CalFrame current = open("Current");
		// Marking the current window changed lets the test check that opening a recent file
		// neither replaces nor saves it.
		current.MarkForSave();
		int windows = app.FrameCount();

		// The recent menu lists each file by its full path, so the path is the item text.
		choose(current, "File", "Open Recent", recent);
		waitFor("new window", () -> ApplicationTest.showingFrame("Recent") != null);
		assertEquals(windows + 1, app.FrameCount());
		assertTrue(current.isShowing());
		assertEquals("Current.pfb", current.GetWindowTitle());
		assertTrue(current.NeedSave());
	}

	@Test
	public void aFileThatIsNoProjectEndsInTheCodesMessageAndItsWindowCloses() throws Exception {
		File bogus = new File(Files.createTempDirectory("bogus").toFile(), "Notes.pfb");
		Files.write(bogus.toPath(), "hello, no book here\n".getBytes(StandardCharsets.UTF_8));
		int windows = app.FrameCount();

		// invokeLater, because the error message is modal and must be answered here.
		SwingUtilities.invokeLater(() -> app.LoadFile(bogus.getPath()));
		assertEquals("The file " + bogus.getPath() + " is not a proof book file", answer("OK"));
		waitFor("window closed", () -> app.FrameCount() == windows);
		assertEquals(null, ApplicationTest.showingFrame("Notes"));
	}

	@Test
	public void fileSaveRewritesThePfbWithTheShownPage() throws Exception {
		CalFrame frame = open("Saved");
		File pfb = pfbOf(frame);
		// Shows the page after the cover, which the save should record as fVisibleMonth="0".
		SwingUtilities.invokeAndWait(() -> find(frame, JComboBox.class, c -> c.getItemCount() > 1 && "Cover Page".equals(c.getItemAt(0))).setSelectedIndex(1));
		frame.MarkForSave();

		choose(frame, "File", "Save");
		waitFor("saved", () -> !frame.NeedSave());
		String xml = new String(Files.readAllBytes(pfb.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml.contains("fVisibleMonth=\"0\""));
		// A save also leaves the project's Temp folder empty.
		assertEquals(0, frame.GetProjectTempDirectoryFile().list().length);
	}

	@Test
	public void theAutoSaveTimerSavesAChangedProject() throws Exception {
		Preferences pref = Environment.GetUserPreferences();
		// Preference 35 is read with default 0, set to 300 for this test, and restored in finally
		// even if opening or waiting fails.
		int delay = pref.GetPreference(35, 0);
		pref.SetPreference(35, 300);
		try {
			CalFrame frame = open("Timer");
			File pfb = pfbOf(frame);
			long before = pfb.lastModified();
			// The pause lets the saved file's timestamp differ from the one just read.
			Thread.sleep(20);
			frame.MarkForSave();
			waitFor("auto-saved", () -> !frame.NeedSave());
			assertTrue(pfb.lastModified() > before);
			pref.SetPreference(35, delay);
			SwingUtilities.invokeAndWait(frame::AutoSave);
		} finally {
			pref.SetPreference(35, delay);
		}
	}

	@Test
	public void saveAsWritesANewProjectWithTheThumbnailsAndReportsSuccess() throws Exception {
		CalFrame frame = open("Original");
		addImage(frame, "first");
		// A mark in the thumbnail tells a copy from one made again later.
		File thumb = new File(frame.GetProjectWebDirectoryFile(), "320_first.jpg");
		byte[] marked = Files.readAllBytes(thumb.toPath());
		// Flipping the low bit of a byte near the end changes the thumbnail, so equal bytes after
		// Save As prove it was copied rather than made again.
		marked[marked.length - 3] ^= 1;
		Files.write(thumb.toPath(), marked);
		File dir = Files.createTempDirectory("saveas").toFile();

		AtomicReference<Boolean> saved = new AtomicReference<>();
		// PerformSave(true) runs on the event thread through invokeLater because it opens the
		// wizard; the reference stays null until it returns.
		SwingUtilities.invokeLater(() -> saved.set(frame.PerformSave(true)));
		answerWizard(dir, "Second");
		waitFor("saved", () -> saved.get() != null);

		assertTrue("Save As reports success", saved.get());
		assertTrue(new File(dir, "Second/Second.pfb").length() > 0);
		assertArrayEquals(marked, Files.readAllBytes(new File(dir, "Second/Web/320_first.jpg").toPath()));
		assertTrue(new File(dir, "Second/Web/first.jpg").length() > 0);
		assertEquals("Second.pfb", frame.GetWindowTitle());
	}

	@Test
	public void compactDeletesUnusedFilesAndReportsTheMegabytesSaved() throws Exception {
		CalFrame frame = open("Compact");
		addImage(frame, "kept");
		File web = frame.GetProjectWebDirectoryFile();
		File unused = new File(web, "320_gone.jpg");
		// 2600 KB here plus 600 KB in Temp gives 3200 KB, about 3.1 MB, which the message reports
		// as 3 MB.
		Files.write(unused.toPath(), new byte[2600 * 1024]);
		File temp = new File(frame.GetProjectTempDirectoryFile(), "PrintJob.zip");
		Files.write(temp.toPath(), new byte[600 * 1024]);

		choose(frame, "File", "Project Maintenance", "Compact");
		// The first question before compacting is answered No; the second dialog is the result
		// message.
		answer("No");
		assertEquals("Project compacted. (3 MB saved)", answer("OK"));
		assertFalse(unused.exists());
		assertFalse(temp.exists());
		assertTrue(new File(web, "320_kept.jpg").exists());
		assertTrue(new File(web, "kept.jpg").exists());
	}

	@Test
	public void closingAChangedWindowAsksAndYesSavesAndCloses() throws Exception {
		CalFrame frame = open("Closing");
		File pfb = pfbOf(frame);
		long before = pfb.lastModified();
		Thread.sleep(20);
		frame.MarkForSave();
		int windows = app.FrameCount();

		// Sends the same event the window's close button does, so the save question appears.
		SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertEquals("Do you want to save the changes made to Closing.pfb?", answer("Yes"));
		waitFor("closed", () -> app.FrameCount() == windows - 1);
		assertFalse(frame.isShowing());
		assertTrue(pfb.lastModified() > before);
	}

	@Test
	public void exitStopsAtTheWindowWhoseSaveQuestionIsCancelled() throws Exception {
		CalFrame frame = open("Exiting");
		frame.MarkForSave();
		int windows = app.FrameCount();

		choose(frame, "File", "Exit");
		assertEquals("Do you want to save the changes made to Exiting.pfb?", answer("Cancel"));
		// The pause gives the exit time to go on to other windows, so the count shows that it
		// really stopped.
		Thread.sleep(500);
		assertEquals(windows, app.FrameCount());
		assertTrue(frame.isShowing());
		assertTrue(frame.NeedSave());
	}

	@Test
	public void pageSetupKeepsTheChosenFormatInTheProject() throws Exception {
		CalFrame frame = open("Setup");
		assertEquals(PageFormat.PORTRAIT, frame.GetMonthView().GetTemplate().GetPageFormat().getOrientation());

		choose(frame, "File", "Page Setup...");
		// The page setup dialog is recognised by its Landscape radio button.
		Window dialog = awaitWindow(w -> w instanceof JDialog && find((JDialog) w, JRadioButton.class, b -> "Landscape".equals(b.getText())) != null);
		SwingUtilities.invokeAndWait(find((JDialog) dialog, JRadioButton.class, b -> "Landscape".equals(b.getText()))::doClick);
		press((JDialog) dialog, "OK");
		// The new format reaches the project after the dialog closes, so it is polled rather than
		// checked at once.
		waitFor("landscape kept", () -> frame.GetMonthView().GetTemplate().GetPageFormat().getOrientation() == PageFormat.LANDSCAPE);
	}
}
