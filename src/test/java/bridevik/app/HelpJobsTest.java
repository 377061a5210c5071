/*
 * Drives the Help menu's jobs through the running main window and checks what they leave behind:
 * the user guide and purchase page passed to the shell (seen in the lines a shell log file gains),
 * the about splash, a refused and a cleared registration, the network test report, the run's log
 * file, the version check against a small HTTP server made by the test, and the upload of old
 * logs. startProgram finds or opens one main window, and every test in the class shares it. Tests
 * that swap a static Environment field or a System stream put it back in a finally block, because
 * later tests in the same JVM read the same fields. The last test runs TestWriteOutputDialog and
 * parses the XML it prints to check six package layouts.
 */
package bridevik.app;

import static bridevik.app.ProjectJobsTest.awaitWindow;
import static bridevik.app.ProjectJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import bridevik.CalFrame;
import bridevik.Registration;
import bridevik.RegistrationDialog;
import bridevik.SplashWindow;
import bridevik.app.output.packages.PackageLayoutPreviewFrame;
import bridevik.app.utils.debug.DebugLogManager;
import bridevik.utils.Environment;
import bridevik.utils.testing.TestWriteOutputDialog;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Help, network and records jobs and the package layout run of TestMain. The network
 * jobs use the stand-in servers as CI starts them (FTP on 127.0.0.1:21, web on localhost:8080).
 */
public class HelpJobsTest {

	/**
	 * Set once in startProgram and read by helpItem to reach the Help menu, so every test works on
	 * the same window.
	 */
	static CalFrame frame;

	@BeforeClass
	public static void startProgram() throws Exception {
		// A main window that an earlier test class of this run opened serves as well: each start of
		// the program in one JVM is one more chance for its start-up to race the event thread.
		frame = ApplicationTest.showingFrame("");
		// Only when no showing main window was found is a fresh copy of the project, named Help,
		// opened.
		if (frame == null) {
			Application.main(new String[] { ApplicationTest.copyProject("Help").getPath() });
			frame = ApplicationTest.showingFrame("Help");
		}
		assertNotNull(frame);
	}

	// ---- helpers -------------------------------------------------------------------------

	static void awaitGone(Window w) throws Exception {
		// Polls up to 200 times at 100 ms, about 20 seconds, then the assertion fails if the
		// window still shows.
		for (int i = 0; i < 200 && w.isShowing(); i++)
			Thread.sleep(100);
		assertFalse(w.isShowing());
	}

	/** The showing option pane dialog whose message contains text. */
	static JDialog awaitMessage(String text) throws Exception {
		// Matches any JDialog holding a JOptionPane whose message contains text; String.valueOf
		// turns a null message into "null" instead of throwing.
		return (JDialog) awaitWindow(w -> w instanceof JDialog && find((JDialog) w, JOptionPane.class, c -> String.valueOf(c.getMessage()).contains(text)) != null);
	}

	static AbstractButton button(Container root, String text) {
		// The label must equal text exactly; calling equals on text means a button with a null
		// label simply fails the test.
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	static JMenuItem helpItem(String prefix) {
		// Only the menu labelled Help is searched, and its first item whose label starts with
		// prefix is returned, so a short prefix such as "About" matches a longer label; getMenu
		// gives null for a menu bar entry that is not a JMenu, hence the null check.
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = frame.getJMenuBar().getMenu(i);
			if (menu != null && "Help".equals(menu.getText()))
				for (Component c : menu.getMenuComponents())
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(prefix))
						return (JMenuItem) c;
		}
		// Failing here names the missing item, instead of a NullPointerException later in the
		// caller.
		throw new AssertionError("no Help item " + prefix);
	}

	/** RegistrationDialog's buttons act on the mouse release. */
	static void release(AbstractButton b) {
		// Posted with invokeLater rather than invokeAndWait because the handler can show a modal
		// message, as Register Software does, which would block a waiting caller; the event is one
		// left-button release at (2, 2) inside the button.
		SwingUtilities.invokeLater(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
	}

	/** Where stubs/bin/cmd and stubs/bin/rundll32 record what they were asked to open. */
	static File shellLog() {
		String s = System.getenv("SHELL_STANDIN_LOG");
		// Without the SHELL_STANDIN_LOG variable the log is looked for under HOME.
		return new File(s != null ? s : System.getenv("HOME") + "/shell-standin.log");
	}

	static int shellLineCount() throws Exception {
		// A missing log counts as zero lines, so the first line recorded later sits at index 0.
		return shellLog().exists() ? Files.readAllLines(shellLog().toPath()).size() : 0;
	}

	/** Waits for the shell stand-in to record the line after the first `from` lines. */
	static boolean shellRecorded(int from, String line) throws Exception {
		for (int i = 0; i < 100; i++) {
			List<String> lines = shellLog().exists() ? Files.readAllLines(shellLog().toPath()) : new ArrayList<>();
			if (lines.size() > from && lines.subList(from, lines.size()).contains(line))
				return true;
			Thread.sleep(100);
		}
		return false;
	}

	/** A small web server of the test, serving one file under volatile/. */
	static HttpServer serve(String name, String body) throws Exception {
		// Port 0 lets the system pick a free port, read back by volatileURL; a backlog of 0 means
		// the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/volatile/" + name, x -> {
			// The length given to sendResponseHeaders is the byte count of the UTF-8 body, not its
			// character count.
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		return server;
	}

	static String volatileURL(HttpServer server) {
		// Mirrors the context path of serve, so a file name appended to this base reaches the
		// handler.
		return "http://localhost:" + server.getAddress().getPort() + "/volatile/";
	}

	@Test
	public void userGuideIsHandedToTheWindowsShell() throws Exception {
		// Counted before the click so shellRecorded looks only at what this click adds.
		int from = shellLineCount();
		SwingUtilities.invokeAndWait(() -> helpItem("User Guide").doClick());
		// Resolved against the working directory; this absolute path is what the recorded cmd line
		// must quote.
		File guide = new File("UserGuide.pdf").getAbsoluteFile();
		assertTrue(guide.isFile());
		assertTrue(shellRecorded(from, "cmd /C \"" + guide.getPath() + "\""));
	}

	@Test
	public void aboutShowsTheSplashWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> helpItem("About").doClick());
		Window splash = awaitWindow(w -> w instanceof SplashWindow);
		// Disposed on the event thread so the splash does not linger into later window searches.
		SwingUtilities.invokeAndWait(splash::dispose);
	}

	@Test
	public void wrongKeyIsRefusedAndTheTrialStays() throws Exception {
		// invokeLater because the registration dialog is modal and doClick would not return until
		// it closes.
		SwingUtilities.invokeLater(() -> helpItem("Register Software").doClick());
		RegistrationDialog rd = (RegistrationDialog) awaitWindow(w -> w instanceof RegistrationDialog);
		SwingUtilities.invokeAndWait(() -> find(rd, JTextField.class, f -> true).setText("WRONG-KEY-0000"));
		release(button(rd, "Register Software"));
		// The refusal message is modal, so it is answered with OK before the dialog's own Okay can
		// be released.
		JDialog refused = awaitMessage("Registration failed");
		SwingUtilities.invokeAndWait(() -> button(refused, "OK").doClick());
		release(button(rd, "Okay"));
		awaitGone(rd);
		// no key came in: the program stays on its trial
		assertFalse(Registration.FeatureRegistered(Registration.kDigiLabApp));
	}

	@Test
	public void clearRegistrationEmptiesTheKeysAndPurchaseOpensTheRegisterPage() throws Exception {
		// a stored entry (no valid key) for Clear Registration to remove
		Environment.GetUserPreferences().SetPreference(50, new String[] { "WRONG-KEY-0000" });
		SwingUtilities.invokeLater(() -> helpItem("Register Software").doClick());
		RegistrationDialog rd = (RegistrationDialog) awaitWindow(w -> w instanceof RegistrationDialog);
		SwingUtilities.invokeAndWait(() -> button(rd, "Clear Registration").doClick());
		// length is read straight off the result, so clearing must leave an empty array rather
		// than no entry.
		assertEquals(0, Environment.GetUserPreferences().GetPreference(50, (String[]) null).length);
		assertEquals("None", Registration.getRegisteredFeaturesDescription());

		// Counted here, after clearing, so only the purchase release is looked for in the shell
		// log.
		int from = shellLineCount();
		release(button(rd, "Purchase Online..."));
		// Environment.fRegisterSoftwareURL (http://localhost:8080/register.html), its "m" escaped for url.dll
		assertTrue(shellRecorded(from, "rundll32 url.dll,FileProtocolHandler " + Environment.fRegisterSoftwareURL.replaceAll("ml$", "%6Dl")));
		release(button(rd, "Okay"));
		// The dialog must be gone before the next test opens its own.
		awaitGone(rd);
	}

	@Test
	public void completeNetworkTestReportsWhatEachTestFoundAtTheStandIns() throws Exception {
		File jobsTemp = new File("target/standins/ftp/jobs/TempUpload");
		// Folders named with this machine's unique ID and a space belong to this machine's runs.
		Predicate<File> mine = f -> f.getName().startsWith(Environment.getUniqueUsedID() + " ");
		// Counted first because earlier runs may have left matching folders; the check below
		// expects exactly two more.
		int before = jobsTemp.exists() ? (int) Arrays.stream(jobsTemp.listFiles()).filter(mine).count() : 0;

		SwingUtilities.invokeLater(() -> helpItem("Check Connectivity").doClick());
		JDialog d = (JDialog) awaitWindow(w -> w instanceof JDialog && "Network Test".equals(((JDialog) w).getTitle()));
		// The report is read as soon as the click returns, so the test needs the whole network
		// test to finish inside doClick on the event thread.
		SwingUtilities.invokeAndWait(() -> button(d, "Complete Network Test").doClick());
		String report = find(d, JTextArea.class, t -> true).getText();
		SwingUtilities.invokeAndWait(() -> button(d, "OK").doClick());

		assertTrue(report, report.contains("IP Address: '" + InetAddress.getLocalHost().getHostAddress() + "'"));
		assertTrue(report, report.contains("Ping Test: Skipped"));
		for (String t : new String[] { "Web Server Connect", "Web Server Transfer", "Jobs Server Connect", "Jobs Server Transfer" })
			assertTrue(report, report.contains("FTP " + t + " Test: success"));
		// The HTTP test's fixed public address can't be reached here: that is its true result.
		assertTrue(report, report.contains("HTTP Test: ") && !report.contains("HTTP Test: success"));
		// One failed test, the HTTP one, is enough for the report to end in FAILED.
		assertTrue(report, report.trim().endsWith("FAILED"));

		// The two jobs tests worked in the jobs server's account, the transfer test leaving its file.
		File[] dirs = jobsTemp.listFiles(f -> mine.test(f));
		assertEquals(before + 2, dirs.length);
		// anyMatch, because only the transfer test's folder is expected to hold
		// UploadComplete.txt.
		assertTrue(Arrays.stream(dirs).anyMatch(f -> new File(f, "UploadComplete.txt").isFile()));
	}

	@Test
	public void printedLineIsCopiedToTheRunsLogFile() throws Exception {
		// The printed line is expected in the log file, so the streams are saved and restored in
		// finally to keep later tests' output off this log.
		PrintStream out = System.out, err = System.err;
		try {
			DebugLogManager.InitLogs();
			long n = (Long) Environment.GetSettings().get("LogNumber");
			// nanoTime makes the line unique, so a line left in an older log cannot pass the
			// check.
			String line = "printed " + System.nanoTime();
			System.out.println(line);
			System.out.flush();
			// LogNumber is zero-padded to four digits, e.g. 7 gives logs/log_0007.txt.
			File log = new File("logs", String.format("log_%04d.txt", n));
			assertTrue(Files.readAllLines(log.toPath()).contains(line));
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
	}

	/** Runs the version check; returns the message of the offer it made (answered Continue), or null. */
	static String versionCheckOffer(String revs) throws Exception {
		// revs is split on dots into three fields, e.g. "1.2.10" gives RevMajor 1, RevMinor1 2 and
		// RevMinor2 10; fewer than three fields would throw on r[2].
		String[] r = revs.split("\\.");
		HttpServer server = serve("BrideVikAppVersion.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AppVersion RevMajor=\"" + r[0]
				+ "\" RevMinor1=\"" + r[1] + "\" RevMinor2=\"" + r[2] + "\" URL=\"http://localhost:8080/register.html\"/>\n");
		// The base URL is a static the program reads, saved here and restored in finally so other
		// tests reach the usual server.
		String base = Environment.fVolatileDataBaseURL;
		try {
			Environment.fVolatileDataBaseURL = volatileURL(server);
			// checkForNewVersion runs on its own thread because its offer dialog is modal and
			// would block this one.
			Thread check = new Thread(() -> DebugLogManager.checkForNewVersion(null));
			check.start();
			JDialog offer = null;
			// Up to 100 rounds, each joining 100 ms, until an offer shows or the check ends; a
			// check that ends without an offer returns null.
			for (int i = 0; i < 100 && check.isAlive() && offer == null; i++) {
				check.join(100);
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof JDialog && "Upgrade available".equals(((JDialog) w).getTitle()))
						offer = (JDialog) w;
			}
			if (offer == null)
				return null;
			String msg = find(offer, JOptionPane.class, p -> true).getMessage().toString();
			JDialog o = offer;
			// Continue is pressed on the event thread; the join then lets whatever the check does
			// after the answer finish before the URL is restored and the server stops.
			SwingUtilities.invokeAndWait(() -> button(o, "Continue").doClick());
			check.join(8000);
			return msg;
		} finally {
			Environment.fVolatileDataBaseURL = base;
			server.stop(0);
		}
	}

	@Test
	public void newerServerVersionIsOfferedOnce() throws Exception {
		// What the stand-in's own file (the program's version) leaves behind.
		Environment.GetSettings().put("KnownServerVersion", "1.2.3");
		// 1.2.10 is newer than 1.2.3 field by field (not as text).
		String msg = versionCheckOffer("1.2.10");
		assertNotNull(msg);
		assertTrue(msg, msg.contains("(1.2.10)"));
		// The same version checked again brings no offer, so a newer version is offered only once.
		assertEquals(null, versionCheckOffer("1.2.10"));
	}

	@Test
	public void olderServerVersionIsNotOffered() throws Exception {
		Environment.GetSettings().put("KnownServerVersion", "1.2.3");
		// A lower minor version with a higher last field is older.
		assertEquals(null, versionCheckOffer("1.1.9"));
	}

	@Test
	public void oldLogsAreUploadedToTheJobsServerWhenLoggingSaysYes() throws Exception {
		// The stand-in's volatile/Logging.xml says State="yes".
		String user = "j41-" + System.nanoTime();
		File old = new File("logs", "log_" + user + ".txt");
		Files.write(old.toPath(), "an old run\n".getBytes());
		// With logging on, the old log must land under userlogs/<user>/ on the jobs server and be
		// deleted locally.
		DebugLogManager.uploadOldLogs(user);
		File sent = new File("target/standins/ftp/jobs/userlogs/" + user + "/" + old.getName());
		assertEquals("an old run\n", new String(Files.readAllBytes(sent.toPath())));
		assertFalse(old.exists());
		sent.delete();
		// File.delete removes a folder only once it is empty, so the file goes first.
		sent.getParentFile().delete();
	}

	@Test
	public void oldLogsStayWhenLoggingSaysNo() throws Exception {
		// This server says State="no", so uploadOldLogs is asked not to send anything.
		HttpServer server = serve("Logging.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Logging State=\"no\"/>\n");
		String base = Environment.fVolatileDataBaseURL;
		String user = "j41-" + System.nanoTime();
		File old = new File("logs", "log_" + user + ".txt");
		try {
			Environment.fVolatileDataBaseURL = volatileURL(server);
			Files.write(old.toPath(), "an old run\n".getBytes());
			DebugLogManager.uploadOldLogs(user);
			assertTrue(old.exists());
			// The user's folder must never be made on the jobs server.
			assertFalse(new File("target/standins/ftp/jobs/userlogs/" + user).exists());
		} finally {
			Environment.fVolatileDataBaseURL = base;
			server.stop(0);
			old.delete();
		}
	}

	@Test
	public void oldLogsStayWhenTheirUploadFails() throws Exception {
		// The jobs server refuses the login, so nothing is sent.
		String password = Environment.fFtpJobsPassowrd;
		String user = "j41-" + System.nanoTime();
		File old = new File("logs", "log_" + user + ".txt");
		try {
			Environment.fFtpJobsPassowrd = password + "-wrong";
			Files.write(old.toPath(), "an old run\n".getBytes());
			DebugLogManager.uploadOldLogs(user);
			// A failed upload must keep the local log for a later try.
			assertTrue(old.exists());
		} finally {
			Environment.fFtpJobsPassowrd = password;
			old.delete();
		}
	}

	// ---- TestMain ------------------------------------------------------------------------

	@Test
	public void testMainLaysOutAndPricesSixPackagesOnTheEightByTenPage() throws Exception {
		// TestWriteOutputDialog prints its XML to System.out; the output goes into buf with
		// autoflush and out is restored in finally whatever happens.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			new TestWriteOutputDialog();
		} finally {
			System.setOut(out);
		}
		String text = buf.toString();

		String[] names = { "8 2.5x3.5", "2 5x7", "1 5x7, 4 2.5x3.5", "1 5x7, 2 4x5", "4 4x5", "2 4x5, 4 2.5x3.5" };
		// Element counts per package, in the same order as names; e.g. "1 5x7, 4 2.5x3.5" has 1 +
		// 4 = 5.
		int[] counts = { 8, 2, 5, 3, 4, 6 };
		// Group 1 is the name, group 2 BaseCostCents and group 3 the body; only 576 by 720 formats
		// match, and DOTALL with the lazy .*? lets a block span lines without running into the
		// next one.
		Matcher m = Pattern.compile("<OutputFormat Name=\"([^\"]*)\".*?BaseCostCents=\"(\\d+)\" Width=\"576\" Height=\"720\">(.*?)</OutputFormat>", Pattern.DOTALL).matcher(text);
		for (int i = 0; i < names.length; i++) {
			assertTrue(text, m.find());
			assertEquals(names[i], m.group(1));
			// the price of the 576 x 720 page in the harness's table
			assertEquals("225", m.group(2));
			List<Rectangle> els = new ArrayList<>();
			// Each Element tag gives one Rectangle from its x, y, width and height.
			Matcher e = Pattern.compile("<Element id=\"\\d+\" x=\"(\\d+)\" y=\"(\\d+)\" width=\"(\\d+)\" height=\"(\\d+)\">").matcher(m.group(3));
			while (e.find())
				els.add(new Rectangle(Integer.parseInt(e.group(1)), Integer.parseInt(e.group(2)), Integer.parseInt(e.group(3)), Integer.parseInt(e.group(4))));
			assertEquals(names[i], counts[i], els.size());
			// Every element must lie inside the page and no two may intersect; b starts at a + 1
			// so each pair is checked once.
			for (int a = 0; a < els.size(); a++) {
				assertTrue(names[i], new Rectangle(0, 0, 576, 720).contains(els.get(a)));
				for (int b = a + 1; b < els.size(); b++)
					assertFalse(names[i] + " overlap", els.get(a).intersects(els.get(b)));
			}
		}
		// No seventh 576 by 720 format may follow the six.
		assertFalse(m.find());

		// one preview frame for each package
		List<String> previews = new ArrayList<>();
		for (Frame f : Frame.getFrames())
			if (f instanceof PackageLayoutPreviewFrame && f.isShowing()) {
				// Titles are "Preview: " plus the package name; each frame is disposed so previews
				// do not pile up.
				previews.add(f.getTitle().replace("Preview: ", ""));
				SwingUtilities.invokeAndWait(f::dispose);
			}
		assertEquals(6, previews.size());
		// containsAll, since frame order from getFrames is not the package order.
		assertTrue(previews.containsAll(Arrays.asList(names)));
	}
}
