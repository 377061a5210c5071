/*
 * Drives the look and colour menu jobs of the running program end to end, then checks the colour
 * rules directly on tiny images with known pixels. A one-time setup copies a project, writes three
 * 400×300 one-colour PNGs beside it, launches the program on that project and loads the photos.
 * Each dialog test starts a polling watcher thread first, then runs the menu action on the event
 * thread; the watcher finds the dialog once it shows and works its controls on the event thread.
 * Tests share one frame and one book, and put back what they change through undo, `keep` jobs or
 * finally blocks.
 */
package bridevik;

import bridevik.app.ApplicationTest.Job;
import static bridevik.app.ApplicationTest.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bridevik.app.Application;
import bridevik.app.ApplicationTest;
import bridevik.app.project.ProjectActions;
import bridevik.cs.CalibrationDialog;
import bridevik.cs.ColorCorrectionDialog;
import bridevik.cs.ColorPrintingOptions;
import bridevik.cs.CoverPageDialog;
import bridevik.cs.OutputSettingsDialog;
import bridevik.cs.PrefrencesDialog;
import bridevik.cs.SlideShowSettings;
import bridevik.io.Preferences;
import bridevik.slideshow.SlideShow;
import bridevik.template.Template;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;
import bridevik.utils.Environment;
import bridevik.utils.imaging.DLImageFilter;
import bridevik.utils.imaging.ImageColorOp;
import bridevik.utils.imaging.ImageTransforms;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The look and colour jobs on a project of three one-colour photos (red, green, blue),
 * opened from the program's start; the dialogs are answered through their own controls. Each
 * test undoes or resets what it changed.
 */
public class LookJobsTest {

	/**
	 * The main window found after launch; every UI test drives its menu handlers, so the field
	 * must be set by the class setup before any test runs.
	 */
	static CalFrame frame;
	/**
	 * The template shown by the month view, read once after startup; assertions read grid, cover,
	 * watermark and pages from it directly.
	 */
	static Template book;
	/**
	 * Directory of the copied project file; saves write Look.pfb here, and the slide show's marked
	 * list lands here too.
	 */
	static File projectDir;

	/** Answers the next showing window of the kind, on the event thread, once it shows. */
	static <T extends Window> void answer(Class<T> kind, Consumer<T> action) {
		// A separate thread is needed because the menu call that opens the dialog does not return
		// until it is closed, so nothing on the test thread could answer it.
		Thread t = new Thread(() -> {
			// Gives up after 400 polls of 50 ms (about 20 s) without calling the action; the first
			// window of the kind that is showing wins.
			for (int i = 0; i < 400; i++) {
				for (Window w : Window.getWindows())
					if (kind.isInstance(w) && w.isShowing()) {
						// The action touches Swing components, so it is queued on the event thread
						// rather than run on this polling thread.
						SwingUtilities.invokeLater(() -> action.accept(kind.cast(w)));
						return;
					}
				// An interrupt ends the watch quietly with no action taken.
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		// Daemon, so a watcher still polling for a dialog that never came cannot keep the JVM
		// alive after the tests finish.
		t.setDaemon(true);
		t.start();
	}

	/** Answers the next showing window that holds a control with the text. */
	static void answerHolding(String text, Consumer<Window> action) {
		// Same polling scheme as `answer`, but matches any showing window by the prefix of a
		// button's text, for message boxes that have no class of their own.
		Thread t = new Thread(() -> {
			for (int i = 0; i < 400; i++) {
				for (Window w : Window.getWindows())
					if (w.isShowing() && find(w, AbstractButton.class, text) != null) {
						SwingUtilities.invokeLater(() -> action.accept(w));
						return;
					}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		// Daemon for the same reason as in `answer`.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Collects every descendant of the kind, depth first in component order, so `get(0)` on the
	 * result is the first such control in that walk; nested panels and dialogs inside a window are
	 * included.
	 */
	static <T extends Component> List<T> all(Container c, Class<T> kind) {
		List<T> result = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (kind.isInstance(child))
				result.add(kind.cast(child));
			// A match that is itself a container is searched further too, so controls nested
			// inside a matching component are still found.
			if (child instanceof Container)
				result.addAll(all((Container) child, kind));
		}
		return result;
	}

	/** The control of the kind whose text starts with the given text. */
	static <T extends Component> T find(Container c, Class<T> kind, String text) {
		// Prefix match against the first control in depth-first order; any kind that is not a
		// button is cast to a text component, so only button or text-component kinds may be
		// passed.
		for (T t : all(c, kind)) {
			String s = t instanceof AbstractButton ? ((AbstractButton) t).getText() : ((JTextComponent) t).getText();
			// Controls with null text are skipped; if no control matches, the result is null, not
			// an exception.
			if (s != null && s.startsWith(text))
				return t;
		}
		return null;
	}

	/** A mouse click as the user gives it: pressed, released (the button's action), clicked. */
	static void click(Component b) {
		// All three events share one timestamp and are dispatched synchronously at (2, 2) with a
		// click count of 1, so the button's action has run before this returns.
		long now = System.currentTimeMillis();
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			b.dispatchEvent(new MouseEvent(b, id, now, MouseEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Fails the test with the button text as the message when no button starts with that text,
	 * instead of a later NullPointerException.
	 */
	static void click(Container dialog, String buttonText) {
		AbstractButton b = find(dialog, AbstractButton.class, buttonText);
		assertNotNull(buttonText, b);
		click(b);
	}

	/**
	 * Only sets the selection state, as a button group would on a user's pick; no action event is
	 * sent, so the dialog reads the choice when OK is pressed.
	 */
	static void choose(Container dialog, String radioText) {
		find(dialog, AbstractButton.class, radioText).setSelected(true);
	}

	/**
	 * Runs once for the whole class; every later test depends on the frame, book and three photos
	 * it prepares.
	 */
	@BeforeClass
	public static void openBookOfPhotos() throws Exception {
		// The photos folder is made next to the project directory, outside it, so saving the
		// project does not touch the images.
		File pfb = ApplicationTest.copyProject("Look");
		projectDir = pfb.getParentFile();
		File photos = new File(projectDir.getParentFile(), "photos");
		photos.mkdirs();
		Color[] colours = { Color.red, Color.green, Color.blue };
		String[] names = { "red", "green", "blue" };
		for (int i = 0; i < 3; i++) {
			// Each photo is a single solid colour, so later pixel counts can tell red, gray and
			// sepia apart by channel values alone.
			BufferedImage im = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = im.createGraphics();
			g.setColor(colours[i]);
			g.fillRect(0, 0, 400, 300);
			g.dispose();
			ImageIO.write(im, "png", new File(photos, names[i] + ".png"));
		}
		// Launches the program as from its command line with the project path, then waits for the
		// frame titled after the project.
		Application.main(new String[] { pfb.getPath() });
		frame = ApplicationTest.showingFrame("Look");
		book = frame.GetMonthView().GetTemplate();
		// The folder is passed as a one-element list; loading runs on the event thread because it
		// changes the book's pages.
		edt(() -> ProjectActions.LoadFileList(book, frame, Collections.singletonList(photos), false, 0, null));
	}

	@Before
	public void showFirstSpread() throws Exception {
		// Returns to the first page before each test, so pixel and selection checks do not depend
		// on where an earlier test left the view.
		edt(() -> frame.SetMonthChoice(frame.GetMonthView().GoToPage(0) + 1));
	}

	/**
	 * Searches every page in order and returns the first image holder whose image path contains
	 * the name, or null; "red", "green" and "blue" pick the three loaded photos.
	 */
	static TemplateImageHolder holder(String name) {
		for (Object tov : book.getPages())
			for (Object o : (TemplateObjectVector) tov)
				if (o instanceof TemplateImageHolder && ((TemplateObject) o).GetImagePath().contains(name))
					return (TemplateImageHolder) o;
		return null;
	}

	/**
	 * Counts image holders across all pages; a duplicate adds one and its undo removes it.
	 */
	static int holders() {
		int n = 0;
		for (Object tov : book.getPages())
			for (Object o : (TemplateObjectVector) tov)
				if (o instanceof TemplateImageHolder)
					n++;
		return n;
	}

	/**
	 * Selection goes through the current page on the event thread, the way a user click would
	 * leave it, so selection-based menu items act on that object.
	 */
	static void select(TemplateObject o) throws Exception {
		edt(() -> frame.GetCurrentPage().SelectItem(o));
	}

	static void undo() throws Exception {
		// Invokes the Edit menu's undo handler with a null event, undoing the last command on the
		// stack.
		edt(() -> frame.jMenuEditUndoActionPerformed(null));
	}

	static String coverDesign(TemplateObjectVector cover) {
		// Reduces a cover to the file name of its background image, such as "T1P.jpg", so designs
		// are compared by name.
		return new File(CoverPageDialog.GetCoverPageBg(cover).GetImagePath()).getName();
	}

	/**
	 * The user preferences of the tags as they are now, put back by the returned job: the dialogs
	 * store defaults that the books of later tests would read.
	 */
	static Job keep(int[] intTags, int[] booleanTags) {
		// Reads the current values now, using 0 and false where a tag has none, so a tag that had
		// no value is written back as 0 or false, not removed.
		Preferences p = Environment.GetUserPreferences();
		int[] ints = new int[intTags.length];
		boolean[] booleans = new boolean[booleanTags.length];
		for (int i = 0; i < ints.length; i++)
			ints[i] = p.GetPreference(intTags[i], 0);
		for (int i = 0; i < booleans.length; i++)
			booleans[i] = p.GetPreference(booleanTags[i], false);
		// The job writes every saved value back and then stores the preferences, undoing whatever
		// a dialog saved as a default in between.
		return () -> {
			for (int i = 0; i < ints.length; i++)
				p.SetPreference(intTags[i], ints[i]);
			for (int i = 0; i < booleans.length; i++)
				p.SetPreference(booleanTags[i], booleans[i]);
			p.SetPrefs();
		};
	}

	/** Counts the pixels of the painted book that the test accepts. */
	interface PixelTest { boolean accept(int r, int g, int b); }

	/**
	 * Paints the month view into an offscreen image the size of the view and tests each pixel's
	 * 8-bit red, green and blue parts.
	 */
	static int painted(PixelTest test) throws Exception {
		MonthCanvas view = frame.GetMonthView();
		BufferedImage shot = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Painting happens on the event thread; the test thread reads the pixels only after that
		// call returns.
		edt(() -> {
			Graphics2D g = shot.createGraphics();
			view.paint(g);
			g.dispose();
		});
		int n = 0;
		for (int y = 0; y < shot.getHeight(); y++)
			for (int x = 0; x < shot.getWidth(); x++) {
				int rgb = shot.getRGB(x, y);
				// For a pixel 0xFF2010 this passes r = 255, g = 32, b = 16 to the test.
				if (test.accept((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff))
					n++;
			}
		return n;
	}

	/** The painted count once it reaches min (the images are redrawn by a background thread). */
	static int paintedAtLeast(int min, PixelTest test) throws Exception {
		// Repaints up to 50 times, 100 ms apart (about 5 s), and returns the last count even if it
		// never reached min, so the caller's assertion decides the outcome.
		int n = 0;
		for (int i = 0; i < 50 && (n = painted(test)) < min; i++)
			Thread.sleep(100);
		return n;
	}

	// Cover Page Settings: a design and a name chosen in the dialog, and the command's undo.
	@Test
	public void coverPageDialogPutsTheChosenDesignAndNameOnTheCoverAndUndoRestoresIt() throws Exception {
		// The original design is taken first so the undo at the end can be checked against it.
		String before = coverDesign(book.GetCoverPage());
		answer(CoverPageDialog.class, d -> {
			// The design list of the cover dialog holds 11 entries; index 0 is expected to give
			// the design file "T1P.jpg".
			assertEquals(11, all(d, JList.class).get(0).getModel().getSize());
			all(d, JList.class).get(0).setSelectedIndex(0);
			// The name field is found by its placeholder text, so the placeholder must still be
			// there when the dialog opens.
			find(d, JTextComponent.class, "Double-click to type Name").setText("Anna and Ben");
			click(d, "OK");
		});
		// Opening the dialog blocks until the watcher presses OK; the cover and name are checked
		// only afterwards.
		edt(() -> frame.jMenuPreferencesSelectCoverPageActionPerformed(null));
		assertEquals("T1P.jpg", coverDesign(book.GetCoverPage()));
		assertEquals("Anna and Ben", book.GetFirstPageUserName());
		undo();
		assertEquals(before, coverDesign(book.GetCoverPage()));
	}

	// "Save As Default" writes Data/coverpageprefs.txt, which a new project's cover uses.
	@Test
	public void savedDefaultDesignAndPhotographerTextGoToNewCovers() throws Exception {
		// The defaults file is deleted in finally, so later tests and new projects fall back to
		// the standard cover.
		File prefs = new File(Environment.fCoverPagePrefFile);
		try {
			answer(CoverPageDialog.class, d -> {
				// Index 4 is expected to yield "T5P.jpg", and the photographer field is found by
				// its placeholder prefix.
				all(d, JList.class).get(0).setSelectedIndex(4);
				find(d, JTextComponent.class, "Double-click to type your").setText("Studio North");
				click(d, "Save As Default");
				// Cancel closes the dialog without changing this book's cover; only the saved
				// defaults are checked, through a cover built fresh.
				click(d, "Cancel");
			});
			edt(() -> frame.jMenuPreferencesSelectCoverPageActionPerformed(null));
			assertTrue(prefs.exists());
			TemplateObjectVector cover = CoverPageDialog.GetDefaultCoverPage(true, book);
			assertEquals("T5P.jpg", coverDesign(cover));
			assertEquals("Studio North", CoverPageDialog.GetCoverPagePhotgrapherInfo(cover));
		} finally {
			prefs.delete();
		}
	}

	// A default saved with no design selected keeps the standard design (it stopped every new
	// project with an ArrayIndexOutOfBoundsException).
	@Test
	public void defaultSavedWithNoDesignSelectedKeepsTheStandardDesign() throws Exception {
		File prefs = new File(Environment.fCoverPagePrefFile);
		try {
			answer(CoverPageDialog.class, d -> {
				// No design is selected when saving; the standard cover must still come out as
				// "T3P.jpg" with its user image slot present.
				all(d, JList.class).get(0).clearSelection();
				click(d, "Save As Default");
				click(d, "Cancel");
			});
			edt(() -> frame.jMenuPreferencesSelectCoverPageActionPerformed(null));
			TemplateObjectVector cover = CoverPageDialog.GetDefaultCoverPage(true, book);
			assertEquals("T3P.jpg", coverDesign(cover));
			assertNotNull("user image slot", CoverPageDialog.GetCoverPageUserImage(cover));
		} finally {
			prefs.delete();
		}
	}

	// Image > Make Image Cover Page Image.
	@Test
	public void makeImageCoverPageImagePutsTheSelectedPhotoOnTheCover() throws Exception {
		// The photo must be selected before the menu item runs, because the item acts on the
		// current selection.
		TemplateImageHolder green = holder("green");
		select(green);
		edt(() -> frame.jMenuPersonalMakeAsCoverPageImageActionPerformed(null));
		// The cover's user image is compared by path with the selected holder's image.
		assertEquals(green.GetImagePath(), CoverPageDialog.GetCoverPageUserImage(book.GetCoverPage()).GetImagePath());
	}

	// Proofbook Layout Settings: 4 per page through PagePrefsCommand, its undo, and the defaults
	// (OK saved them only when the input was refused).
	@Test
	public void layoutSettingsChangeTheGridSaveTheDefaultsAndUndo() throws Exception {
		// A copy of the grid is kept, since the book may change the point object it returns.
		Point before = new Point(book.GetGridLayout());
		// Eight int and two boolean preference tags are saved and put back in finally; the layout
		// dialog may store defaults under any of them.
		Job restore = keep(new int[] { 7, 8, 9, 11, 12, 13, 14, 48 }, new int[] { 32, 49 });
		try {
			// Tags 8 and 9 are set to 1 first, so reading 2 from both afterwards shows the OK
			// stored the 2 by 2 grid as defaults.
			Environment.GetUserPreferences().SetPreference(8, 1);
			Environment.GetUserPreferences().SetPreference(9, 1);
			answer(PagePrefs.class, d -> {
				// The dialog's own radio button and OK button fields are used directly instead of
				// being looked up by text.
				d.__4RadioButton.setSelected(true);
				click(d.OkButton);
			});
			edt(() -> frame.jMenuPreferencesLayoutActionPerformed(null));
			assertEquals(new Point(2, 2), book.GetGridLayout());
			assertEquals(2, Environment.GetUserPreferences().GetPreference(8, 0));
			assertEquals(2, Environment.GetUserPreferences().GetPreference(9, 0));
			undo();
			assertEquals(before, book.GetGridLayout());
		} finally {
			restore.run();
		}
	}

	// A grid of 1 across by 4 down stays so when the dialog is opened again and OK'd unchanged.
	@Test
	public void layoutSettingsKeepAnOtherGridOfFour() throws Exception {
		Point before = new Point(book.GetGridLayout());
		Job restore = keep(new int[] { 7, 8, 9, 11, 12, 13, 14, 48 }, new int[] { 32, 49 });
		try {
			// Three rounds: set 1 by 4; reopen and press OK with nothing changed (null), expecting
			// 1 by 4 to stay; then set the starting grid back through the dialog.
			for (Point grid : new Point[] { new Point(1, 4), null, before }) {
				answer(PagePrefs.class, d -> {
					// The watcher lambda reads the loop variable of its own round; it is final per
					// round, so each watcher sees the grid it was started for.
					if (grid != null) {
						d.xXyRadioButton.setSelected(true);
						d.Xitems.setText(String.valueOf(grid.x));
						d.Yitems.setText(String.valueOf(grid.y));
					}
					click(d.OkButton);
				});
				edt(() -> frame.jMenuPreferencesLayoutActionPerformed(null));
				assertEquals(grid == null ? new Point(1, 4) : grid, book.GetGridLayout());
			}
		} finally {
			restore.run();
		}
	}

	// Proofbook Text Settings: a watermark through TextPrefsCommand, saved with the book, undone.
	@Test
	public void textSettingsSetTheWatermarkSavedWithTheBookAndUndo() throws Exception {
		// Only the show flag is recorded; the undo is expected to put it back and to turn off the
		// omit-extension setting.
		boolean shown = book.GetWaterMark().GetShowWaterMark();
		answer(bridevik.cs.BookText.class, d -> {
			find(d, AbstractButton.class, "Show water mark").setSelected(true);
			find(d, JTextComponent.class, "Copyright").setText("PROOF");
			find(d, AbstractButton.class, "Omit file extension").setSelected(true);
			click(d, "OK");
		});
		edt(() -> frame.jMenuPreferencesTextActionPerformed(null));
		assertTrue(book.GetWaterMark().GetShowWaterMark());
		assertEquals("PROOF", book.GetWaterMark().GetWatremarkText());
		assertTrue(book.GetOmitFileExtention());
		// Saving before the undo shows the watermark text reaches the project file as the
		// attribute fWatremarkText.
		edt(() -> frame.jMenuFileSaveActionPerformed(null));
		String saved = new String(Files.readAllBytes(new File(projectDir, "Look.pfb").toPath()), "UTF-8");
		assertTrue(saved.contains("fWatremarkText=\"PROOF\""));
		undo();
		assertEquals(shown, book.GetWaterMark().GetShowWaterMark());
		assertFalse(book.GetOmitFileExtention());
	}

	// Proofbook Look Settings: no frame through PageLookCommand, and its undo.
	@Test
	public void lookSettingsRemoveTheFrameAndUndoPutsItBack() throws Exception {
		// The test expects the book to start with a frame; a preceding test that left it off would
		// fail here.
		assertTrue(book.HasFrame());
		answer(bridevik.cs.BookLook.class, d -> {
			choose(d, "No Frame");
			click(d, "OK");
		});
		edt(() -> frame.jMenuPreferencesLookActionPerformed(null));
		assertFalse(book.HasFrame());
		undo();
		assertTrue(book.HasFrame());
	}

	// Preferences...: background objects hidden on the book and in the user preferences.
	@Test
	public void preferencesHideBackgroundObjectsAndStoreIt() throws Exception {
		// Preference tags the preferences dialog may store are saved and put back in finally,
		// along with the book's own show flag.
		Job restore = keep(new int[] { 35, 37, 47, 59, 60 }, new int[] { 36, 39 });
		try {
			answer(PrefrencesDialog.class, d -> {
				choose(d, "Hide");
				click(d, "OK");
			});
			edt(() -> frame.jMenuPreferencesSettingsActionPerformed(null));
			assertFalse(book.ShowHeaderFooterObjects());
			// The stored value is read with true as default, so false can only come from a value
			// the dialog wrote.
			assertFalse(Environment.GetUserPreferences().GetPreference(36, true));
		} finally {
			edt(() -> book.SetShowHeaderFooterObjects(true));
			restore.run();
		}
	}

	// Preferences... Restore Factory Defaults over a stored Hide and In Back, then Enter: the factory values stored and used.
	@Test
	public void preferencesRestoreFactoryDefaultsAndEnterStoresThem() throws Exception {
		Job restore = keep(new int[] { 35, 37, 47, 59, 60 }, new int[] { 36, 39 });
		int mode = book.GetBackgroundPbjectsMode();
		try {
			// The stored and book state are first set to the non-factory values (hidden, not on
			// top, mode 0), so the Restore Factory Defaults results can be told apart from what
			// was there.
			edt(() -> { book.SetShowHeaderFooterObjects(false); book.SetHeaderFooterOnTop(false); book.SetBackgroundPbjectsMode(0); });
			Preferences p = Environment.GetUserPreferences();
			p.SetPreference(36, false);
			p.SetPreference(39, false);
			p.SetPreference(37, 0);
			answer(PrefrencesDialog.class, d -> {
				// doClick fires the button's action directly, without the synthetic mouse events
				// that `click` sends.
				find(d, AbstractButton.class, "Restore Factory Defaults").doClick();
				AbstractButton ok = find(d, AbstractButton.class, "OK");
				ok.dispatchEvent(new KeyEvent(ok, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
				if (d.isShowing())
					click(d, "Cancel"); // Enter left it open
			});
			// The background mode is restored from the value read before the test.
			edt(() -> frame.jMenuPreferencesSettingsActionPerformed(null));
			assertTrue(book.ShowHeaderFooterObjects() && book.ShowHeaderFooterOnTop());
			assertEquals(PrefrencesDialog.kBackgroundMode_ExceptEmpty, book.GetBackgroundPbjectsMode());
			assertTrue(p.GetPreference(36, false) && p.GetPreference(39, false));
		} finally {
			edt(() -> { book.SetShowHeaderFooterObjects(true); book.SetHeaderFooterOnTop(true); book.SetBackgroundPbjectsMode(mode); });
			restore.run();
		}
	}

	// Image Settings...: the web thumbnail size stored and used; the reload question answered.
	@Test
	public void imageSettingsStoreTheThumbnailSizeAndAskToReload() throws Exception {
		// The static thumbnail size is read before the dialog so its field can be found by that
		// value and the static reset in finally.
		int before = Environment.kSmallThumbnail;
		Job restore = keep(new int[] { 26, 27, 33, 34, 42 }, new int[] { 24, 25 });
		// A one-element array lets the event-thread lambda record that the reload question
		// appeared; it is read only after the menu call returns.
		boolean[] asked = new boolean[1];
		answer(OutputSettingsDialog.class, d -> {
			// The field is the first text field whose text equals the current size; `get()` throws
			// if no such field exists.
			all(d, JTextComponent.class).stream().filter(f -> f.getText().equals(String.valueOf(before))).findFirst().get().setText(String.valueOf(before + 10));
			// The reload question's watcher is started only from inside the settings answer, so it
			// cannot match before the settings dialog exists.
			answerHolding("Reload Later", q -> { asked[0] = true; click(q, "Reload Later"); });
			click(d, "OK");
		});
		try {
			// The watcher was started before the try, so it is in place before the menu call opens
			// the dialog.
			edt(() -> frame.jMenuPreferencesOutputSettingsActionPerformed(null));
			assertTrue(asked[0]);
			assertEquals(before + 10, Environment.kSmallThumbnail);
			assertEquals(before + 10, Environment.GetUserPreferences().GetPreference(33, 0));
		} finally {
			Environment.kSmallThumbnail = before;
			restore.run();
		}
	}

	// Color Settings... with Calibrate: the gamma of the calibration and the chosen model stored.
	@Test
	public void colorSettingsCalibrateTheGammaAndStoreTheModel() throws Exception {
		// Two int and two boolean colour preference tags are saved and restored in finally.
		Job restore = keep(new int[] { 56, 57 }, new int[] { 61, 62 });
		try {
			answer(ColorPrintingOptions.class, d -> {
				// Every button labelled exactly "None" is selected, then the managed option and
				// Auto Gamma by prefix.
				all(d, AbstractButton.class).stream().filter(b -> "None".equals(b.getText())).forEach(b -> b.setSelected(true));
				choose(d, "None (managed");
				choose(d, "Auto Gamma");
				// The calibration watcher is set up before Gamma is pressed, since pressing Gamma
				// opens that dialog and keeps the event thread busy until it closes.
				answer(CalibrationDialog.class, c -> {
					find(c, AbstractButton.class, "Windows Default").doClick();
					click(c, "OK");
				});
				click(d, "Gamma");
				click(d, "OK");
			});
			edt(() -> frame.jMenuPreferencesPrintingOptionsActionPerformed(null));
			// Gamma is kept in hundredths, so the Windows Default choice stores 220 (2.20).
			assertEquals(220, ColorPrintingOptions.GetMonitorGamma());
			assertTrue(ColorPrintingOptions.DoAutoGammaCorrection());
			assertNull(ColorPrintingOptions.GetPrinterICC());
		} finally {
			restore.run();
		}
	}

	// Color Settings... > Gamma before any calibration: the dialog shows gamma 2.00 (Other), and OK stores it.
	@Test
	public void calibrationBeforeAnyShowsAndStoresAGammaOfTwo() throws Exception {
		Job restore = keep(new int[] { 56, 57 }, new int[] { 61, 62 });
		// Tag 56 is cleared to 0 to stand for no earlier calibration; it is set before the try,
		// but the restore job was created first and still puts it back.
		Environment.GetUserPreferences().SetPreference(56, 0);
		boolean[] other = new boolean[1];
		try {
			answer(ColorPrintingOptions.class, d -> {
				answer(CalibrationDialog.class, c -> {
					other[0] = find(c, AbstractButton.class, "Other").isSelected();
					click(c, "OK");
				});
				click(d, "Gamma");
				// The options dialog is cancelled, yet 200 (2.00) is expected stored, so the
				// calibration's own OK stores the gamma.
				click(d, "Cancel");
			});
			edt(() -> frame.jMenuPreferencesPrintingOptionsActionPerformed(null));
			assertTrue(other[0]);
			assertEquals(200, ColorPrintingOptions.GetMonitorGamma());
		} finally {
			restore.run();
		}
	}

	// Color Correction...: the chosen sepia applied as an ImageColorOp, and its undo.
	@Test
	public void colorCorrectionAppliesSepiaToTheSelectedImageAndUndo() throws Exception {
		// The red photo is selected so the correction applies to its image.
		TemplateImageHolder red = holder("red");
		select(red);
		answer(ColorCorrectionDialog.class, d -> {
			choose(d, "Sepia");
			click(d, "OK");
		});
		edt(() -> frame.jMenuImageColorCorrcetionActionPerformed(null));
		assertEquals(ImageColorOp.kSepia, red.GetTemplateImage().GetImageColorOp().GetColorType());
		undo();
		ImageColorOp op = red.GetTemplateImage().GetImageColorOp();
		// After undo the image may have no colour op at all, or one of plain colour type; both
		// count as no correction.
		assertTrue(op == null || op.GetColorType() == ImageColorOp.kColor);
	}

	/**
	 * Accepts clearly red pixels only, so the gray of a filtered photo and the other two photos do
	 * not count.
	 */
	static boolean strongRed(int r, int g, int b) { return r > 200 && g < 60 && b < 60; }

	// Image > Apply Filter > B&W: the drawn red photo turns gray; undo brings the red back.
	@Test
	public void blackAndWhiteFilterDrawsTheRedPhotoGray() throws Exception {
		// Waits first for the red photo to be drawn by the background thread, otherwise a count of
		// zero after the filter would prove nothing.
		assertTrue(paintedAtLeast(1000, LookJobsTest::strongRed) > 1000);
		select(holder("red"));
		edt(() -> frame.BWActionPerformed(null));
		// Red must be gone from the very next paint, while the gray version may need further
		// repaints to appear.
		assertEquals(0, painted(LookJobsTest::strongRed));
		// red 255 -> gray 76 (0.3 * 255)
		assertTrue(paintedAtLeast(1000, (r, g, b) -> r == g && g == b && Math.abs(r - 76) <= 3) > 1000);
		undo();
		assertTrue(paintedAtLeast(1000, LookJobsTest::strongRed) > 1000);
	}

	// Edit > Duplicate With Filter > Sepia: a sepia copy next to the untouched photo.
	@Test
	public void duplicateWithSepiaAddsABrownCopy() throws Exception {
		int before = holders();
		select(holder("blue"));
		// The duplicate goes next to the selected blue photo, which keeps its own colours.
		edt(() -> frame.Sepia1ActionPerformed(null));
		assertEquals(before + 1, holders());
		// blue 255 -> gray 28 -> sepia (35, 25, 23)
		assertTrue(paintedAtLeast(1000, (r, g, b) -> r > g && g >= b && r >= 30 && r <= 40 && b <= 26) > 1000);
		undo();
		assertEquals(before, holders());
	}

	// Slide Show Settings (kept with the project) and Play: full screen, Enter marks the slide,
	// Esc ends, the marked list saved as .txt.
	@Test
	public void slideShowWithWipeMarksASlideAndSavesTheList() throws Exception {
		// Six int and three boolean slide-show preference tags are saved and restored in finally.
		Job restore = keep(new int[] { 64, 69, 70, 71, 73, 74 }, new int[] { 65, 66, 72 });
		try {
			answer(SlideShowSettings.class, d -> {
				// Any combo box offering "Wipe" is switched to it; the setting is expected to read
				// back as effect 2.
				for (JComboBox box : all(d, JComboBox.class))
					for (int i = 0; i < box.getItemCount(); i++)
						if ("Wipe".equals(box.getItemAt(i)))
							box.setSelectedIndex(i);
				click(d, "Apply");
			});
			edt(() -> frame.jMenuOrderSlideShowSettingsActionPerformed(null));
			assertEquals(2, book.GetSlideShowInfo().GetTransitionEffect());
			// The saved project must carry the effect as fSlideShowEffect="2", so the setting
			// belongs to the project.
			edt(() -> frame.jMenuFileSaveActionPerformed(null));
			String saved = new String(Files.readAllBytes(new File(projectDir, "Look.pfb").toPath()), "UTF-8");
			assertTrue(saved.contains("fSlideShowEffect=\"2\""));

			edt(() -> frame.jMenuOrderSlideShowPlayActionPerformed(null));
			SlideShow show = null;
			// The slide show is looked up among showing windows after play returns; the last
			// matching window wins.
			for (Window w : Window.getWindows())
				if (w instanceof SlideShow && w.isShowing())
					show = (SlideShow) w;
			assertNotNull(show);
			assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), show.getSize());
			SlideShow s = show;
			// Enter marks the current slide; its key event is sent on the event thread.
			edt(() -> s.dispatchEvent(new KeyEvent(s, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
			File list = new File(projectDir, "marked");
			// The file chooser watcher is started after the Enter and before the Esc, because
			// ending the show opens the save dialog, and any showing JDialog is taken as that
			// dialog.
			answer(javax.swing.JDialog.class, d -> {
				JFileChooser chooser = all(d, JFileChooser.class).get(0);
				chooser.setSelectedFile(list);
				chooser.approveSelection();
			});
			// Esc ends the show and brings up the save dialog; the list is chosen as "marked" and
			// written as marked.txt.
			edt(() -> s.dispatchEvent(new KeyEvent(s, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
			assertFalse(s.isShowing());
			String marked = new String(Files.readAllBytes(new File(projectDir, "marked.txt").toPath()), "UTF-8");
			// Exactly one marked slide: the trimmed text must be one line and include "(File: ".
			assertTrue(marked, marked.contains("(File: ") && marked.trim().split("\n").length == 1);
		} finally {
			restore.run();
		}
	}

	// The colour rules on small images with known pixels.

	static BufferedImage pixels(int... rgb) {
		// Builds a one-row image with one pixel per given RGB value, in order.
		BufferedImage im = new BufferedImage(rgb.length, 1, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < rgb.length; i++)
			im.setRGB(i, 0, rgb[i]);
		return im;
	}

	/**
	 * Drops the alpha byte that getRGB adds, so results compare to plain 0xRRGGBB constants.
	 */
	static int rgb(BufferedImage im, int x) { return im.getRGB(x, 0) & 0xffffff; }

	@Test
	public void colorOpAddsBrightnessAndChannelOffsetsAndClamps() {
		// The first argument adds to all three channels, and the fourth and sixth add to red and
		// blue, as the expected pixels below show.
		ImageColorOp op = new ImageColorOp(10, 0, 1.0, 20, 0, -20, false, ImageColorOp.kColor);
		BufferedImage out = op.CorrectImage(pixels(0x643200, 0xfafafa));
		assertEquals(0x823c00, rgb(out, 0)); // (100+10+20, 50+10, 0+10-20 -> 0)
		assertEquals(0xfffff0, rgb(out, 1)); // 250+30 -> 255, 260 -> 255, 240
	}

	@Test
	public void colorOpGammaTwoLiftsQuarterGrayToHalf() {
		// 0x40 is 64 and 0x80 is 128; a gamma of 2 maps 64 to 255·(64/255)^(1/2) ≈ 127.7, rounded
		// to 128.
		BufferedImage out = new ImageColorOp(0, 0, 2.0, 0, 0, 0, false, ImageColorOp.kColor).CorrectImage(pixels(0x404040));
		assertEquals(0x808080, rgb(out, 0));
	}

	@Test
	public void colorOpWithFilterTypeTonesAfterTheLookup() {
		// The black-and-white type converts the colour result to gray, weighting red and blue
		// differently.
		BufferedImage out = new ImageColorOp(0, 0, 1.0, 0, 0, 0, false, ImageColorOp.kBlackAndWhite).CorrectImage(pixels(0xff0000, 0x0000ff));
		assertEquals(0x4c4c4c, rgb(out, 0)); // 0.3 * 255 = 76
		assertEquals(0x1c1c1c, rgb(out, 1)); // 0.11 * 255 = 28
	}

	@Test
	public void addingColorOpsCombinesGammaAroundOneAndKeepsTheFilter() {
		// Gammas combine by adding their distances from 1: (1.2 − 1) + (1.3 − 1) + 1 = 1.5, while
		// brightness simply adds, 5 + 5 = 10.
		ImageColorOp a = new ImageColorOp(5, 0, 1.2, 0, 0, 0, false, ImageColorOp.kSepia);
		ImageColorOp sum = a.AddColorOp(new ImageColorOp(5, 0, 1.3, 0, 0, 0, false, ImageColorOp.kColor));
		assertEquals(10, sum.GetBrigtness());
		assertEquals(1.5, sum.GetGamma(), 1e-9);
		assertEquals(ImageColorOp.kSepia, sum.GetColorType());
		// Adding null returns the same op object, and a new op with no arguments counts as the
		// default.
		assertSame(a, a.AddColorOp(null));
		assertTrue(new ImageColorOp().DefaultColorOp());
	}

	@Test
	public void sepiaToneFilterTintsTheGrayAndClampsAt255() {
		// The sepia filter tints each pixel through its own gray value.
		DLImageFilter sepia = DLImageFilter.CreateFilter(ImageColorOp.kSepia);
		assertEquals(0xffead3, sepia.filterRGB(0, 0, 0xffffff) & 0xffffff); // 255*1.25 -> 255, 234, 211
		assertEquals(0x7d5c53, sepia.filterRGB(0, 0, 0x646464) & 0xffffff); // gray 100 -> 125, 92, 83
	}

	@Test
	public void colorTypeHasNoFilterAndLeavesTheImage() {
		// The plain colour type has no filter, so the colour filter returns the same image object.
		assertNull(DLImageFilter.CreateFilter(ImageColorOp.kColor));
		BufferedImage src = pixels(0x123456);
		assertSame(src, ImageTransforms.DoColorFilter(src, ImageColorOp.kColor));
	}

	@Test
	public void autoColorBalanceScalesRedAndBlueTowardGreen() {
		// averages 100, 120, 150
		int[] ten = new int[10];
		// 0x647896 is red 100, green 120, blue 150; red is scaled by 120/100 and blue by 120/150,
		// giving 0x787878.
		java.util.Arrays.fill(ten, 0x647896);
		BufferedImage im = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 10; y++)
			im.setRGB(0, y, 10, 1, ten, 0, 10);
		BufferedImage out = ImageTransforms.AutoColorBalance(im);
		assertEquals(0x787878, rgb(out, 0));
		// 100 wide, gray only in its left column: the averages come from the whole picture.
		BufferedImage wide = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 100; x++)
				wide.setRGB(x, y, x == 0 ? 0x787878 : 0x647896);
		// At (50, 50) red becomes about 100·120/100.2 ≈ 119.8 and blue about 150·120/149.7 ≈
		// 120.2, both within 2 of 120; averages taken only from the gray column would give scale 1
		// and leave red at 100.
		int balanced = ImageTransforms.AutoColorBalance(wide).getRGB(50, 50);
		assertEquals(120, (balanced >> 16) & 0xff, 2);
		assertEquals(120, balanced & 0xff, 2);
	}
}
