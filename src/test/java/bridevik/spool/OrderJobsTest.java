package bridevik.spool;

import static bridevik.app.ApplicationTest.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bridevik.CalFrame;
import bridevik.app.Application;
import bridevik.app.project.ProjectActions;
import bridevik.cs.OrderSettingDialig;
import bridevik.utils.Environment;

import com.lowagie.text.pdf.PdfReader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The order jobs (order a proofbook, order form and price list) from the program's
 * start, against the FTP and lab-service stand-ins running as in CI (root target/standins).
 */
public class OrderJobsTest {

	static CalFrame frame;
	static File projectDir;
	static final File prefs = new File(Environment.fOrderFormPrefFile);
	byte[] keptPrefs;

	/**
	 * Returns the index-th match in collect's depth-first order, or null when there are fewer
	 * matches.
	 */
	static Component find(Container c, Class<?> kind, int index) {
		List<Component> all = new ArrayList<>();
		collect(c, kind, all);
		return index < all.size() ? all.get(index) : null;
	}

	/**
	 * Walks the tree depth first, parent before children; a matching component that is itself a
	 * container is still searched, so nested matches are collected too.
	 */
	static void collect(Container c, Class<?> kind, List<Component> into) {
		for (Component k : c.getComponents()) {
			if (kind.isInstance(k))
				into.add(k);
			if (k instanceof Container)
				collect((Container) k, kind, into);
		}
	}

	/**
	 * Answers the modal dialogs the job opens, from another thread: presses the first showing
	 * button named in labels, and saves a file chooser to saveAs. Runs until stopped.
	 */
	static class Answerer extends Thread {
		final List<String> labels;
		final File saveAs;
		/**
		 * Volatile so that a stop set from the test thread is seen by the polling loop.
		 */
		volatile boolean stop;

		Answerer(File saveAs, String... labels) {
			this.labels = java.util.Arrays.asList(labels);
			this.saveAs = saveAs;
			// A daemon thread does not keep the JVM running if a test fails before setting stop;
			// starting in the constructor means answering is already active when the job opens its
			// first dialog.
			setDaemon(true);
			start();
		}

		public void run() {
			while (!stop) {
				for (Window w : Window.getWindows()) {
					if (!(w instanceof Dialog) || !w.isShowing())
						continue;
					// When a dialog holds a file chooser and saveAs is set, the chooser is
					// approved and the buttons are not pressed; with saveAs null the buttons are
					// tried instead.
					JFileChooser chooser = (JFileChooser) find((Container) w, JFileChooser.class, 0);
					List<Component> buttons = new ArrayList<>();
					collect((Container) w, AbstractButton.class, buttons);
					try {
						if (chooser != null && saveAs != null) {
							SwingUtilities.invokeAndWait(() -> {
								chooser.setSelectedFile(saveAs);
								chooser.approveSelection();
							});
						} else
							for (Component b : buttons)
								if (labels.contains(((AbstractButton) b).getText())) {
									// The click runs on the event thread and the loop breaks, so
									// at most one button is pressed per dialog on each pass, the
									// first matching one in component order.
									SwingUtilities.invokeAndWait(() -> ((AbstractButton) b).doClick());
									break;
								}
					} catch (Exception e) {
						// The exception ends only this thread, not the test; the test then fails
						// on its own wait.
						throw new RuntimeException(e);
					}
				}
				try { Thread.sleep(300); } catch (InterruptedException e) { return; }
			}
		}
	}

	static void waitFor(String what, java.util.function.BooleanSupplier done) throws Exception {
		// At most 600 tries of 100 ms, about 60 s; the final check runs once more so the assertion
		// reports the state at the end.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(what, done.getAsBoolean());
	}

	@BeforeClass
	public static void openBookOfPhotos() throws Exception {
		File pfb = bridevik.app.ApplicationTest.copyProject("Order");
		projectDir = pfb.getParentFile();
		File photos = new File(projectDir.getParentFile(), "photos");
		photos.mkdirs();
		for (int i = 1; i <= 3; i++) {
			BufferedImage im = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = im.createGraphics();
			// Hues 1/3, 2/3 and 1 give three photos of clearly different colours.
			g.setColor(Color.getHSBColor(i / 3f, 0.8f, 0.8f));
			g.fillRect(0, 0, 600, 400);
			g.dispose();
			ImageIO.write(im, "jpg", new File(photos, "p" + i + ".jpg"));
		}
		Application.main(new String[] { pfb.getPath() });
		frame = bridevik.app.ApplicationTest.showingFrame("Order");
		edt(() -> ProjectActions.LoadFileList(frame.GetMonthView().GetTemplate(), frame, Collections.singletonList(photos), false, 0, null));
		// The import runs in the background; printing waits for the thumbnails it makes.
		waitFor("photos imported", () -> !frame.GetBackgroundImageConvertor().IsUploading());
		// Colour management "None": the spoolers ask for it when nothing is set.
		Environment.GetUserPreferences().SetPreference(57, 1);
	}

	@AfterClass
	public static void closeWindow() throws Exception {
		edt(() -> frame.dispose());
	}

	/** The order information lives in Data/orderformprefs.txt of the app root: keep what was there. */
	@Before
	public void keepOrderInfo() throws Exception {
		// Null records that the file did not exist, so After only deletes it again.
		keptPrefs = prefs.exists() ? Files.readAllBytes(prefs.toPath()) : null;
		prefs.delete();
	}

	@After
	public void restoreOrderInfo() throws Exception {
		// Deleting first removes whatever the test wrote, even when there was no earlier file to
		// write back.
		prefs.delete();
		if (keptPrefs != null)
			Files.write(prefs.toPath(), keptPrefs);
	}

	/** Preferences > Order Form Settings…, filled in and confirmed. */
	static void setOrderInfo(String code, String order, String prices) throws Exception {
		// Polls up to 100 times at 100 ms for the showing dialog, then fills its first three text
		// fields in order as event code, order text and price list, and confirms.
		Thread fill = new Thread(() -> {
			try {
				for (int i = 0; i < 100; i++) {
					for (Window w : Window.getWindows())
						if (w instanceof OrderSettingDialig && w.isShowing()) {
							SwingUtilities.invokeAndWait(() -> {
								((JTextComponent) find((Container) w, JTextComponent.class, 0)).setText(code);
								((JTextComponent) find((Container) w, JTextComponent.class, 1)).setText(order);
								((JTextComponent) find((Container) w, JTextComponent.class, 2)).setText(prices);
								((OrderSettingDialig) w).OkButtonMouseReleased(null);
							});
							return;
						}
					Thread.sleep(100);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The filler starts before the menu action so it can answer the dialog while that action
		// runs; join returns once the dialog is filled or the polling gives up, which fails
		// nothing here.
		fill.start();
		edt(() -> frame.jMenuPreferencesOrderInformationActionPerformed(null));
		fill.join();
	}

	static File ftpJobs() {
		return new File(new File("target/standins/ftp", Environment.fFtpJobsUser), Environment.fFtpJobsDir);
	}

	static List<String> entries(File zip) throws Exception {
		List<String> names = new ArrayList<>();
		try (ZipFile z = new ZipFile(zip)) {
			for (ZipEntry e : Collections.list(z.entries()))
				names.add(e.getName());
		}
		return names;
	}

	static File shellLog() {
		String log = System.getenv("SHELL_STANDIN_LOG");
		// Without SHELL_STANDIN_LOG the log is taken from the home directory.
		return new File(log != null ? log : System.getenv("HOME") + "/shell-standin.log");
	}

	@Test
	public void orderProofbookPrintAndUploadSendsTheJobByFtpAndNotifiesTheLab() throws Exception {
		File[] before = ftpJobs().listFiles();
		// A snapshot of the existing job folders, so only a folder created by this run counts.
		List<File> old = before == null ? new ArrayList<>() : java.util.Arrays.asList(before);
		// Each label answers one step of the job: the upload mode, the skipped preview, then the
		// confirmations.
		Answerer answers = new Answerer(null, "Print & Upload Job File", "Skip Preview", "Continue", "OK");
		try {
			edt(() -> ProjectActions.CreateProofBook(frame));
			File[] folder = new File[1];
			waitFor("upload complete", () -> {
				File[] now = ftpJobs().listFiles();
				if (now != null)
					for (File f : now)
						if (!old.contains(f) && f.getName().startsWith("ProofBook_") && new File(f, "UploadComplete.txt").exists())
							folder[0] = f;
				return folder[0] != null;
			});
			File zip = new File(folder[0], "PrintJob.zip");
			assertTrue(new File(folder[0], "proof.jpg").exists());
			assertTrue(new File(folder[0], "proof.log").exists());
			List<String> names = entries(zip);
			assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("proof.pdf", "proof.jpg", "proof.log", "swatch_file.pdf")));
			// No order information set: no order form and price list in the job.
			assertFalse(names.toString(), names.contains("Price_List.rtf"));
			try (ZipFile z = new ZipFile(zip)) {
				PdfReader pdf = new PdfReader(z.getInputStream(z.getEntry("proof.pdf")));
				// The cover spread and the spread of the photos' page.
				assertEquals(2, pdf.getNumberOfPages());
			}
			File log = new File("target/standins/requests.log");
			waitFor("upload notification", () -> {
				try {
					// A log that is missing or unreadable counts as not notified yet, so polling
					// continues.
					return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("UploadNotification?UPLOAD_ID=" + folder[0].getName());
				} catch (Exception e) {
					return false;
				}
			});
		} finally {
			answers.stop = true;
		}
	}

	@Test
	public void orderProofbookPrintJobOnlySavesTheZipWithOrderFormAndPriceList() throws Exception {
		setOrderInfo("EV7", "Acme Studio", "4x6 2.00");
		File saved = new File(projectDir.getParentFile(), "job.zip");
		Answerer answers = new Answerer(saved, "Print Job Only", "Skip Preview");
		try {
			edt(() -> ProjectActions.CreateProofBook(frame));
			// The job is done only when the zip has bytes and the temporary proof.pdf has been
			// removed.
			waitFor("job saved", () -> saved.length() > 0 && !new File(projectDir, "Temp/proof.pdf").exists());
		} finally {
			answers.stop = true;
		}
		List<String> names = entries(saved);
		assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("proof.pdf", "proof.jpg", "proof.log", "swatch_file.pdf", "Order_Form.txt", "Price_List.rtf")));
		try (ZipFile z = new ZipFile(saved)) {
			String form = new String(z.getInputStream(z.getEntry("Order_Form.txt")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(form, form.contains("Event code: EV7") && form.contains("Acme Studio"));
		}
	}

	@Test
	public void orderFormSettingsKeepTheEventCodeAndShowPriceListOpensTheFilledRtf() throws Exception {
		// Braces, a line break and a non-ASCII letter test the escaping in the RTF price list.
		setOrderInfo("EV42", "Acme {Studio}\nCall 555", "Café print 2.00");
		assertEquals("EV42", frame.GetMonthView().GetTemplate().GetEventCode());
		edt(() -> frame.ShowOrderForm(true));
		File rtf = new File(frame.GetProjectTempDirectory(), "Price_List.rtf");
		// Reading as ASCII is enough because non-ASCII characters appear in the RTF only as
		// escapes, as é (233) does below.
		String text = new String(Files.readAllBytes(rtf.toPath()), StandardCharsets.US_ASCII);
		assertTrue(text, text.contains("Event code: EV42\\par"));
		// Braces escaped, each line a paragraph, non-ASCII as \\u.
		assertTrue(text, text.contains("Acme \\{Studio\\}\\par\nCall 555"));
		assertTrue(text, text.contains("Caf\\u233?"));
		waitFor("price list opened", () -> {
			try {
				return new String(Files.readAllBytes(shellLog().toPath()), StandardCharsets.UTF_8).contains("cmd /C \"" + rtf.getPath() + "\"");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void withoutOrderInformationNoOrderFilesAreWrittenAndShowOrderFormOffersTheSettings() throws Exception {
		File dir = Files.createTempDirectory("orderfiles").toFile();
		// With null order information nothing is created and null is returned.
		assertNull(OrderSettingDialig.CreateOrderFiles(null, dir, "EV1"));
		assertEquals(0, dir.list().length);
		File form = new File(frame.GetProjectTempDirectory(), "Order_Form.txt");
		form.delete();
		// The prompt is answered "No": nothing is written or opened.
		Answerer answers = new Answerer(null, "No");
		try {
			edt(() -> frame.ShowOrderForm(false));
		} finally {
			answers.stop = true;
		}
		// The prompt's No leaves the order form unwritten.
		assertFalse(form.exists());
	}
}
