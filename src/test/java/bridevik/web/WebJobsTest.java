/*
 * Drives the program's web gallery publishing end to end and checks what lands on disk in the
 * event folder. The class setup opens a copied project with two generated photos once; the
 * per-test setup wipes the saved event code and sent-file list, so each publish starts a new
 * gallery. publish posts the menu action, polls for windows, clicks Next through the wizard on the
 * event thread, and returns what the shell log gained, which is where the browser was sent. The
 * frame and book are shared by every test, so a test that adds images undoes them and one that
 * changes the watermark resets it in a finally block.
 */
package bridevik.web;

import static bridevik.app.ApplicationTest.edt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import bridevik.CalFrame;
import bridevik.app.Application;
import bridevik.app.ApplicationTest;
import bridevik.app.project.ProjectActions;
import bridevik.cs.WebSettingsWizard;
import bridevik.image.WaterMark;
import bridevik.template.Template;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;
import bridevik.utils.Environment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web gallery jobs on a project of two imported photos, opened from the program's
 * start, against the FTP and lab-service stand-ins (started before the tests, root
 * target/standins). Each publish goes through Order > Publish to ... Website..., the wizard's Next
 * button on every screen and the OK of the closing message.
 */
public class WebJobsTest {

	static CalFrame frame;
	static Template book;
	static File projectDir;
	static File photos;

	/**
	 * Writes a 400x300 JPEG filled with one color, creating the folder first. Because each photo
	 * is a single color, the watermark test can count light pixels against a background that has
	 * none of them.
	 */
	static void photo(File dir, String name, Color color) throws Exception {
		dir.mkdirs();
		BufferedImage im = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 400, 300);
		g.dispose();
		ImageIO.write(im, "jpg", new File(dir, name));
	}

	@BeforeClass
	public static void openBookOfPhotos() throws Exception {
		// The photos folder sits beside the project folder, and LoadFileList imports the whole
		// folder on the event thread through edt.
		File pfb = ApplicationTest.copyProject("Gallery");
		projectDir = pfb.getParentFile();
		photos = new File(projectDir.getParentFile(), "photos");
		photo(photos, "p1.jpg", new Color(200, 40, 40));
		photo(photos, "p2.jpg", new Color(40, 40, 200));
		Application.main(new String[] { pfb.getPath() });
		frame = ApplicationTest.showingFrame("Gallery");
		book = frame.GetMonthView().GetTemplate();
		edt(() -> ProjectActions.LoadFileList(book, frame, Collections.singletonList(photos), false, 0, null));
	}

	/**
	 * Each test publishes a gallery the project never had: no event code, no images sent; the
	 * photographer's logo (800x200) is the one an earlier wizard kept in the settings.
	 */
	@Before
	public void newGallery() throws Exception {
		// Without wsig.dat the wizard derives a new event code, and without file.tmp no image
		// counts as already sent, so each test publishes every image.
		webFile("wsig.dat").delete();
		webFile("file.tmp").delete();
		File logo = new File(projectDir.getParentFile(), "logo.jpg");
		// An all-black 800x200 logo. The first test expects it fitted into 400x150: the scale is
		// min(400/800, 150/200) = 0.5, which gives 400x100.
		ImageIO.write(new BufferedImage(800, 200, BufferedImage.TYPE_INT_RGB), "jpg", logo);
		Environment.GetSettings().put("WebSettings.Logo", logo.getPath());
	}

	static File webFile(String name) {
		return new File(new File(projectDir, "Web"), name);
	}

	static String eventCode() throws Exception {
		return new String(Files.readAllBytes(webFile("wsig.dat").toPath())).trim();
	}

	/** The event's folder on the FTP stand-in: <user>/<Dir>/<code> under target/standins/ftp. */
	static File eventFolder() throws Exception {
		// The FTP user and directory strings are joined exactly as they are, and the event code
		// names the child folder.
		return new File(new File("target/standins/ftp/" + Environment.fFtpUser + Environment.fFtpDir), eventCode());
	}

	static File shellLog() {
		// The environment variable names the log when set; otherwise the log file in HOME is used.
		String log = System.getenv("SHELL_STANDIN_LOG");
		return new File(log != null ? log : System.getenv("HOME") + "/shell-standin.log");
	}

	static String read(File file) throws Exception {
		// A missing file reads as empty, so publish can take a length offset before anything has
		// been logged.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}

	/**
	 * Depth-first search that returns the first showing match. A non-null text is compared with
	 * the button text through a cast, so callers pass text only for button kinds; a null text
	 * matches any showing instance of the kind.
	 */
	static <T extends Component> T find(Container c, Class<T> kind, String text) {
		for (Component child : c.getComponents()) {
			if (kind.isInstance(child) && child.isShowing()
					&& (text == null || text.equals(((AbstractButton) child).getText())))
				return kind.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, kind, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** A message box (a progress monitor's pane holds its message, note and bar in an array). */
	static boolean isMessage(JOptionPane pane) {
		// A progress monitor's pane holds an array, so only a pane whose message is a String
		// counts as the closing message.
		return pane != null && pane.getMessage() instanceof String;
	}

	/**
	 * Polls every 100 ms until millis run out and returns null on timeout. For JDialog, only a
	 * dialog holding a message pane qualifies, so the progress dialog shown during the upload is
	 * skipped.
	 */
	static <T extends Window> T showing(Class<T> kind, long millis) throws Exception {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (kind.isInstance(w) && w.isShowing()
						&& (kind != JDialog.class || isMessage(find((Container) w, JOptionPane.class, null))))
					return kind.cast(w);
		return null;
	}

	/**
	 * Order > Publish to ... Website..., Next through the wizard (onCoverPage is run on the front
	 * page screen), OK on the message that ends the upload; gives what the browser was sent to.
	 */
	static String publish(Consumer<Container> onCoverPage) throws Exception {
		// The log length before publishing, so that only this publish's output is returned.
		int logged = read(shellLog()).length();
		// Posted rather than waited for, so this thread stays free to poll for the wizard.
		SwingUtilities.invokeLater(() -> frame.jMenuFilePublishProofBookPublishtoWebSiteActionPerformed(null));
		WebSettingsWizard wizard = showing(WebSettingsWizard.class, 10000);
		assertNotNull("wizard shown", wizard);
		// Six Next presses. The hook runs on the third screen, the front page screen, before that
		// screen's Next is pressed.
		for (int screen = 1; screen <= 6; screen++) {
			if (screen == 3 && onCoverPage != null)
				edt(() -> onCoverPage.accept(wizard));
			// Looked up afresh on each screen, because the wizard shows a different button set per
			// screen.
			AbstractButton next = find(wizard, AbstractButton.class, "Next");
			edt(() -> next.doClick());
		}
		// The upload may take up to 30 seconds before its closing message appears.
		JDialog message = showing(JDialog.class, 30000);
		assertNotNull("message at the end of the upload", message);
		JOptionPane pane = find(message, JOptionPane.class, null);
		assertTrue(String.valueOf(pane.getMessage()), String.valueOf(pane.getMessage()).contains("uploaded"));
		AbstractButton ok = find(message, AbstractButton.class, "OK");
		edt(() -> ok.doClick());
		// Dialogs stay disabled while the upload finishes; waits up to 10 seconds for them to be
		// enabled again.
		for (long end = System.currentTimeMillis() + 10000; frame.getDialogsDisabled() && System.currentTimeMillis() < end; )
			Thread.sleep(100);
		assertFalse("upload finished", frame.getDialogsDisabled());
		return read(shellLog()).substring(logged);
	}

	/**
	 * Searches every page for an image holder whose toString equals the name; returns null when
	 * there is none, which shows that an undone import is gone.
	 */
	static TemplateImageHolder holder(String name) {
		for (Object tov : book.getPages())
			for (Object o : (TemplateObjectVector) tov)
				if (o instanceof TemplateImageHolder && name.equals(o.toString()))
					return (TemplateImageHolder) o;
		return null;
	}

	static byte[] bytes(File file) throws Exception {
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * Empties the images folder so the next publish shows exactly what it sends again.
	 */
	static void clearImagesSent() throws Exception {
		for (File f : new File(eventFolder(), "images").listFiles())
			f.delete();
	}

	/**
	 * Sorts the given array in place, so that list equality does not depend on upload order.
	 */
	static List<String> sorted(String... names) {
		Arrays.sort(names);
		return Arrays.asList(names);
	}

	static List<String> imagesSent() throws Exception {
		String[] names = new File(eventFolder(), "images").list();
		Arrays.sort(names);
		return Arrays.asList(names);
	}

	/** The CoverPage entry of setting.asp: Image=<name>:Width=<w>;Height=<h>. */
	static Matcher coverImage() throws Exception {
		// Captures the name up to the colon and the digits of width and height, taking the first
		// match in setting.asp.
		Matcher m = Pattern.compile("Image=([^:]*):Width=(\\d+);Height=(\\d+);").matcher(read(new File(eventFolder(), "setting.asp")));
		assertTrue(m.find());
		return m;
	}

	@Test
	public void publishPutsTheFilledSettingsTheImagesAndTheirThumbnailsInTheEventFolder() throws Exception {
		String browser = publish(null);

		String code = eventCode();
		assertTrue("a code asked for the project's name: " + code, code.startsWith("gallery"));
		File event = eventFolder();
		String setting = read(new File(event, "setting.asp"));
		assertTrue(setting, setting.contains("Folder = \"" + code + "\""));
		assertTrue(setting, setting.contains("ImageNames = \"?1=p1.jpg:?2=p2.jpg:\""));
		assertTrue(setting, setting.contains("ZoomImages = \"?1=320_p1.jpg:?2=320_p2.jpg:\""));
		assertTrue(setting, setting.contains("Pages = \"1=2,1;\""));
		// A #word# left in setting.asp would be a template placeholder that was never filled.
		assertFalse("every placeholder filled: " + setting, Pattern.compile("#[A-Za-z]+#").matcher(setting).find());
		for (String page : new String[] { "setting.js", "Base.asp", "cover.asp", "zoom.asp", "counter.txt" })
			assertTrue(page, new File(event, page).isFile());
		// The thumbnails as made in the project, sent unchanged (no watermark), and the cover image.
		for (String image : new String[] { "p1.jpg", "320_p1.jpg", "p2.jpg", "320_p2.jpg" })
			assertArrayEquals(image, bytes(webFile(image)), bytes(new File(event, "images/" + image)));
		// The cover image's name comes from setting.asp, because it is generated rather than
		// fixed.
		assertEquals(sorted("p1.jpg", "320_p1.jpg", "p2.jpg", "320_p2.jpg", coverImage().group(1), "phlogo.jpg"), imagesSent());
		// The logo fitted in 400x150.
		assertTrue(setting, setting.contains("Logo = \"phlogo.jpg\""));
		BufferedImage logo = ImageIO.read(new File(event, "images/phlogo.jpg"));
		assertEquals("400x100", logo.getWidth() + "x" + logo.getHeight());
		// Not paid: the browser goes to the payment page of the event.
		assertTrue(browser, browser.contains(Environment.fWebsitePaymentURL + "?Folder=" + code));
	}

	// A gallery published before
	@Test
	public void aSecondPublishKeepsTheEventCodeAndSendsOnlyTheNewImage() throws Exception {
		publish(null);
		String code = eventCode();
		File more = new File(projectDir.getParentFile(), "more");
		photo(more, "p3.jpg", new Color(40, 200, 40));
		edt(() -> ProjectActions.LoadFileList(book, frame, Collections.singletonList(more), false, 0, null));

		// The client has paid: the stand-in bills nothing, so this test's own payment service says so.
		HttpServer paid = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		paid.createContext("/IsWebsitePaymentComplete.asp", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write("YES".getBytes());
			exchange.close();
		});
		paid.start();
		String transactions = Environment.fTransactionBaseURL;
		Environment.fTransactionBaseURL = "http://localhost:" + paid.getAddress().getPort() + "/";
		try {
			clearImagesSent();
			String browser = publish(null);

			assertEquals(code, eventCode());
			assertEquals(sorted(coverImage().group(1), "phlogo.jpg", "320_p3.jpg", "p3.jpg"), imagesSent());
			// The third photo is numbered ?3, after p1 and p2.
			assertTrue(read(new File(eventFolder(), "setting.asp")).contains("?3=p3.jpg:"));
			// Paid: the browser goes to the login page (the shell is given .htm(l) with the m escaped).
			assertTrue(browser, browser.contains(Environment.fWebsiteLoginURL.replaceAll("m(l?)$", "%6D$1")));
		} finally {
			Environment.fTransactionBaseURL = transactions;
			paid.stop(0);
			edt(() -> frame.jMenuEditUndoActionPerformed(null));
		}
		assertEquals(null, holder("p3.jpg"));
	}

	// The watermark of the book
	@Test
	public void aChangedWatermarkSendsEveryImageAgainWatermarked() throws Exception {
		publish(null);
		clearImagesSent();
		WaterMark waterMark = book.GetWaterMark();
		waterMark.SetWaterMark(new Font("SansSerif", Font.BOLD, 48), Color.white, true, 2, "PROOF");
		try {
			publish(null);

			// A changed watermark invalidates every sent image, so all six files are uploaded
			// again.
			assertEquals(sorted("320_p1.jpg", "320_p2.jpg", coverImage().group(1), "phlogo.jpg", "p1.jpg", "p2.jpg"), imagesSent());
			// The red photo has no white; its sent large thumbnail carries the white text.
			BufferedImage sent = ImageIO.read(new File(eventFolder(), "images/320_p1.jpg"));
			// Counts near-white pixels. The red 200,40,40 photo, 0xc82828, fails the first test
			// because it is below 0xe0e0e0, and its green 40 fails the second, so only watermark
			// text can pass.
			int white = 0;
			for (int y = 0; y < sent.getHeight(); y++)
				for (int x = 0; x < sent.getWidth(); x++)
					if ((sent.getRGB(x, y) & 0xffffff) > 0xe0e0e0 && ((sent.getRGB(x, y) >> 8) & 0xff) > 0xe0)
						white++;
			assertTrue("watermark drawn: " + white, white > 50);
			// file.tmp records the watermark the images were last sent with.
			FileList sentList = new FileList(webFile("file.tmp"));
			sentList.LoadList();
			assertTrue(sentList.IsSameWaterMark(waterMark));
		} finally {
			waterMark.SetWaterMark(new Font("SansSerif", Font.PLAIN, 18), Color.black, false, 5, "Copyright");
		}
	}

	// The front page without an image
	@Test
	public void withoutAFrontPageImageTheCoverNamesTheSitesNoCoverImage() throws Exception {
		// Unticks the only checkbox on the front page screen, so no cover image is used.
		publish(wizard -> find(wizard, JCheckBox.class, null).setSelected(false));

		String setting = read(new File(eventFolder(), "setting.asp"));
		assertTrue(setting, setting.contains("Image=..\\nocoverimage.jpg:Width=320;Height=240;"));
	}

	@Test
	public void theImageMadeFirstWebPageImageIsTheGalleryCover() throws Exception {
		TemplateImageHolder p2 = holder("p2.jpg");
		// Moves to the page from GoToPage(0) plus one, selects p2 and marks it as the web cover.
		edt(() -> frame.SetMonthChoice(frame.GetMonthView().GoToPage(0) + 1));
		edt(() -> frame.GetCurrentPage().SelectItem(p2));
		edt(() -> frame.jMenuPersonalMakeAsWebCoverPageImageActionPerformed(null));
		String[] offered = new String[1];
		// A one-element array carries the checkbox text out of the lambda, which may only capture
		// effectively final locals.
		publish(wizard -> offered[0] = find(wizard, JCheckBox.class, null).getText());

		assertEquals("the wizard offers it", "p2.jpg", offered[0]);
		Matcher cover = coverImage();
		assertArrayEquals(bytes(webFile("320_p2.jpg")), bytes(new File(eventFolder(), "images/" + cover.group(1))));
		BufferedImage thumbnail = ImageIO.read(webFile("320_p2.jpg"));
		// The width and height in the cover entry equal those of p2's 320 thumbnail.
		assertEquals(thumbnail.getWidth() + "x" + thumbnail.getHeight(), cover.group(2) + "x" + cover.group(3));
	}

	// Web/file.tmp
	@Test
	public void fileListKeepsTheImagesSentAndTheirWatermarkInItsFile() throws Exception {
		// Writes one signature and a watermark, then reads them back through a new FileList to
		// check that both persist.
		WaterMark proof = new WaterMark(new Font("SansSerif", Font.BOLD, 20), Color.white, true, 2, "PROOF");
		FileList list = new FileList(webFile("file.tmp"));
		list.LoadList();
		list.AddFile("p1-signature");
		list.SetWaterMarkInfo(proof);
		list.WriteList();

		FileList read = new FileList(webFile("file.tmp"));
		read.LoadList();
		assertTrue(read.IsSameFile("p1-signature"));
		assertFalse(read.IsSameFile("p2-signature"));
		assertTrue(read.IsSameWaterMark(proof));
		// Watermarks that differ only in text do not count as the same.
		assertFalse(read.IsSameWaterMark(new WaterMark(new Font("SansSerif", Font.BOLD, 20), Color.white, true, 2, "DRAFT")));
	}

	// Web/file.tmp, images sent with another watermark
	@Test
	public void aNewWatermarkKeepsOnlyTheImagesSentWithIt() throws Exception {
		FileList list = new FileList(webFile("file.tmp"));
		list.LoadList();
		list.AddFile("p1-signature");
		list.AddFile("p2-signature");
		list.SetWaterMarkInfo(new WaterMark(new Font("SansSerif", Font.PLAIN, 18), Color.black, false, 5, "Copyright"));
		list.WriteList();

		FileList again = new FileList(webFile("file.tmp"));
		again.LoadList();
		// Only p2 is added under the new watermark. After SetWaterMarkInfo, only files added with
		// the current watermark still count as sent, so p1 no longer does.
		again.AddFile("p2-signature");	// sent again, watermarked; p1's upload stopped
		again.SetWaterMarkInfo(new WaterMark(new Font("SansSerif", Font.BOLD, 20), Color.white, true, 2, "PROOF"));
		assertFalse(again.IsSameFile("p1-signature"));
		assertTrue(again.IsSameFile("p2-signature"));
	}
}
