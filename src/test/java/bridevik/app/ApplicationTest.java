package bridevik.app;

import static org.junit.Assert.assertTrue;

import bridevik.CalFrame;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ApplicationTest {

	/** The showing main window whose title names the project. */
	public static CalFrame showingFrame(String name) {
		for (Frame f : Frame.getFrames())
			if (f instanceof CalFrame && f.isShowing() && f.getTitle().contains(name))
				return (CalFrame) f;
		return null;
	}

	public interface Job { void run() throws Exception; }

	/** Runs job on the event thread and rethrows what it throws. */
	public static void edt(Job job) throws Exception {
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try { job.run(); } catch (Exception e) { failure[0] = e; }
		});
		if (failure[0] != null)
			throw failure[0];
	}

	/** A fresh copy of the saved project of the test resources: <tmp>/<name>/<name>.pfb. */
	public static File copyProject(String name) throws Exception {
		File dir = new File(Files.createTempDirectory("book").toFile(), name);
		for (String sub : new String[] { "Temp", "Print", "Web" })
			new File(dir, sub).mkdirs();
		File pfb = new File(dir, name + ".pfb");
		Files.copy(ApplicationTest.class.getResourceAsStream("/Book.pfb"), pfb.toPath());
		return pfb;
	}

	@Test
	public void opensTheSavedProjectGivenAsArgumentAndDrawsItsCover() throws Exception {
		File pfb = copyProject("Book");

		// The program's start with the file as its argument.
		Application.main(new String[] { pfb.getPath() });
		CalFrame frame = showingFrame("Book");
		assertTrue(frame != null);

		// The cover's default picture (Images/0.jpg) is sky over green hills; its image is loaded
		// after the window shows.
		int blue = 0;
		for (int tries = 0; tries < 50 && blue <= 500; tries++) {
			Thread.sleep(200);
			BufferedImage shot = new BufferedImage(frame.GetMonthView().getWidth(), frame.GetMonthView().getHeight(), BufferedImage.TYPE_INT_RGB);
			SwingUtilities.invokeAndWait(() -> {
				Graphics2D g = shot.createGraphics();
				frame.GetMonthView().paint(g);
				g.dispose();
			});
			blue = 0;
			for (int y = 0; y < shot.getHeight(); y++)
				for (int x = 0; x < shot.getWidth(); x++) {
					int rgb = shot.getRGB(x, y);
					if ((rgb & 0xff) > ((rgb >> 16) & 0xff) + 60)
						blue++;
				}
		}
		assertTrue("cover picture drawn: " + blue, blue > 500);
	}

	@Test
	public void progressReportedFromAnotherThreadChangesTheBarOnTheEventThread() throws Exception {
		Application.main(new String[] { copyProject("Progress").getPath() });
		CalFrame frame = showingFrame("Progress");
		List<Boolean> onEventThread = new CopyOnWriteArrayList<>();
		frame.fProgressBar.addPropertyChangeListener("indeterminate", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));

		// As the background thumbnail maker reports, while the window may be shown or changed.
		frame.ReportProgress(true, "Making thumbnails");
		frame.ReportProgress(false);
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(onEventThread.toString(), onEventThread.size() >= 2 && !onEventThread.contains(false));
	}
}
