package bridevik.spool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bridevik.CalFrame;
import bridevik.app.Application;
import bridevik.app.ApplicationTest;
import bridevik.app.project.ProjectActions;
import bridevik.output.OutputItem;
import bridevik.output.OutputItemTest;
import bridevik.output.OutputJob;
import bridevik.output.OutputManager;
import bridevik.output.OutputProvider;
import bridevik.output.PrinterAsOutputProvider;
import bridevik.template.TemplateImageHolder;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.output.OutputJobDialog;
import bridevik.utils.xml.XMLObject;

import com.lowagie.text.pdf.PdfReader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The printing jobs. The printer is CUPS's PDF queue (README, "Printer"): each
 * print job ends as a PDF in ~/PDF, whose pages are counted.
 */
public class PrintingJobsTest {

	static CalFrame frame;
	static OutputManager manager;

	@BeforeClass
	public static void openProject() throws Exception {
		frame = OutputItemTest.projectWithTwoPhotos("PrintBook");
		manager = OutputManager.getOutputManager(frame.GetMonthView().GetTemplate());
	}

	/** The first enabled button of a showing window with that text, or null. */
	private static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
					&& child.isShowing() && child.isEnabled())
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** Waits for a showing window with the button and presses it, in the newest such window. */
	static void press(String text) throws Exception {
		press(text, false);
	}

	/** release: the button listens to the mouse (mouseReleased) rather than to its action. */
	static void press(String text, boolean release) throws Exception {
		for (int i = 0; i < 300; i++) {
			Window[] windows = Window.getWindows();
			for (int j = windows.length - 1; j >= 0; j--) {
				Window w = windows[j];
				AbstractButton b = w.isShowing() ? button(w, text) : null;
				if (b != null) {
					if (release)
						SwingUtilities.invokeLater(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED,
								System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
					else
						SwingUtilities.invokeLater(b::doClick);
					Thread.sleep(500);
					return;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no button " + text);
	}

	/** The PDF that CUPS's PDF printer wrote after since (cups-pdf: ~/PDF of the printing user). */
	static File printedPdf(long since) throws Exception {
		File dir = new File(System.getenv("HOME"), "PDF");
		for (int i = 0; i < 600; i++) {
			File[] files = dir.listFiles((d, n) -> n.endsWith(".pdf"));
			if (files != null)
				for (File f : files)
					if (f.lastModified() >= since) {
						long size = f.length();
						Thread.sleep(1000);
						if (size > 0 && size == f.length())
							return f;
					}
			Thread.sleep(100);
		}
		throw new AssertionError("no PDF printed in " + dir);
	}

	static int pages(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		int n = reader.getNumberOfPages();
		reader.close();
		return n;
	}

	/** The job of the program's Print Photos: two images, quantity 2 each, the printer's 4x6. */
	private static OutputJob photoJob() {
		OutputProvider printer = manager.GetPrinterOutputProvider();
		OutputJob job = printer.CreateNewOutputJob();
		for (Object image : frame.getProject().getAllImages()) {
			OutputItem item = new OutputItem((TemplateImageHolder) image, printer.getDefaultOutputFormat());
			item.setQuantity(2);
			job.AddOutputItem(item);
		}
		return job;
	}

	/** Prints the job as OutputManager.doOutputOfPrinterJob does and returns its drawer. */
	private static StudioPrintsDrawer printPhotos(OutputJob job) throws Exception {
		Spooler spooler = Spooler.GetSpooler(Spooler.kLocalPrintsPrinting, false, frame.GetMonthView().GetTemplate().GetPageFormat(),
				frame, null, Environment.fPartnerID, frame);
		StudioPrintsDrawer drawer = new StudioPrintsDrawer(job);
		SwingUtilities.invokeLater(() -> spooler.StartSpooler(drawer, frame.GetProjectTempDirectory()));
		press("Print");
		return drawer;
	}

	@Test
	public void printProofbookPrintsEveryBookPage() throws Exception {
		long since = System.currentTimeMillis();
		SwingUtilities.invokeLater(() -> ProjectActions.PrintProofBook(frame));
		press("Print");
		// The cover, its blank back and the page of the two photos.
		assertEquals(3, pages(printedPdf(since)));
	}

	@Test
	public void aPhotoJobOfTwoImagesAtQuantity2In4x6LaysOutFourPrintsInBothModes() throws Exception {
		OutputJob job = photoJob();
		manager.AddOutputJob(frame, job);
		assertTrue(new File(frame.GetProjectDirectoryFile(), "Data/OutputJobs.xml").exists());

		long since = System.currentTimeMillis();
		StudioPrintsDrawer drawer = printPhotos(job);
		int pages = pages(printedPdf(since));
		int prints = 0;
		for (Object page : drawer.fPrintePages)
			prints += ((PrintePages) page).GetNumberOfItems();
		assertEquals(4, prints);
		assertEquals(drawer.fPrintePages.size(), pages);
		assertTrue("several 4x6 on a page: " + pages, pages < 4);

		job.setLayoutMode(OutputJob.kLayoutMode_OnePerPage);
		since = System.currentTimeMillis();
		printPhotos(job);
		assertEquals(4, pages(printedPdf(since)));
	}

	@Test
	public void theInvoiceListsPricesQuantitiesAndTotals() throws Exception {
		OutputJob job = photoJob();
		File invoice = new File(Environment.fTempFolder, "LabPrints/preview.html");
		long since = System.currentTimeMillis();
		SwingUtilities.invokeLater(() -> new OutputJobDialog(frame, frame.getProject(), manager, job, true).show());
		press("Invoice");
		press("OK", true); // the customer's contact (LabPrintsInfoDialog)
		for (int i = 0; i < 100 && !(invoice.lastModified() >= since && Utils.ReadTextFile(invoice.getPath()).contains("Total prints")); i++)
			Thread.sleep(100);
		assertTrue(invoice.lastModified() >= since);
		press("Cancel");
		String html = new String(Files.readAllBytes(invoice.toPath())).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		assertTrue(html, html.contains("land_2_4x6.jpg 4x6 4x6 none 0.99 2 &nbsp; 1.98"));
		assertTrue(html, html.contains("port_2_4x6.jpg 4x6 4x6 none 0.99 2 &nbsp; 1.98"));
		assertTrue(html, html.contains("Total prints: 4"));
		assertTrue(html, html.contains("Total price: $3.96"));
	}

	@Test
	public void addEntireProjectAddsEachImageOnceWithTwoCategories() throws Exception {
		// A folder of two photos and its sub-folder of one, imported as two categories.
		File pfb = ApplicationTest.copyProject("CategoriesBook");
		File dir = new File(pfb.getParentFile().getParentFile(), "Wedding");
		new File(dir, "sub").mkdirs();
		for (String name : new String[] { "a.jpg", "b.jpg", "sub/c.jpg" })
			Files.copy(new File("Images/0.jpg").toPath(), new File(dir, name).toPath());
		Application.main(new String[] { pfb.getPath() });
		CalFrame book = ApplicationTest.showingFrame("CategoriesBook");
		ApplicationTest.edt(() -> ProjectActions.LoadFileList(book.GetMonthView().GetTemplate(), book, Arrays.asList(dir), false, 0, null));
		assertEquals(3, book.getProject().getAllImages().size());

		OutputJobDialog dialog = new OutputJobDialog(book, book.getProject(), manager, manager.GetPrinterOutputProvider().CreateNewOutputJob(), true);
		SwingUtilities.invokeLater(dialog::show);
		press("Add Entire Project");
		press("OK"); // the first image's print (OutputItemDialog)
		press("OK"); // the others "Add with the same options"
		assertEquals(3, dialog.getResult().size());
		press("Cancel");
	}

	/** The text of a PDF as poppler's pdftotext reads it (Debian: poppler-utils). */
	static String pdfText(File pdf) throws Exception {
		Process p = new ProcessBuilder("pdftotext", pdf.getPath(), "-").start();
		String text = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		return text;
	}

	@Test
	public void printProofsStampsEveryProofWithItsNameOnlyWhenTicked() throws Exception {
		// Two rows of two 3.5x5 proofs on one page: the names at the proofs' feet reach the
		// paper's bottom part.
		CalFrame proofs = OutputItemTest.projectWithTwoPhotos("ProofsBook");
		File photos = new File(proofs.GetProjectDirectoryFile().getParentFile(), "photos");
		for (String name : new String[] { "land", "port" }) {
			File copy = new File(photos, name + "_2.jpg");
			Files.copy(new File(photos, name + ".jpg").toPath(), copy.toPath());
			SwingUtilities.invokeAndWait(() -> ProjectActions.LoadFile(proofs.GetMonthView().GetTemplate(), proofs, copy));
		}
		for (int i = 0; i < 300 && proofs.GetBackgroundImageConvertor().IsUploading(); i++)
			Thread.sleep(100);
		String[] names = { "land.jpg", "port.jpg", "land_2.jpg", "port_2.jpg" };

		// "Print Filenames On Proofs" as a new user finds it: ticked.
		Environment.GetSettings().put("Proofs_ShowFileName", Boolean.TRUE);
		long since = System.currentTimeMillis();
		SwingUtilities.invokeLater(() -> ProjectActions.PrintProofs(proofs));
		press("OK");
		press("Print");
		File pdf = printedPdf(since);
		assertEquals(1, pages(pdf));
		String text = pdfText(pdf);
		for (String name : names)
			assertTrue(name + " in " + text, text.contains(name));

		since = System.currentTimeMillis();
		SwingUtilities.invokeLater(() -> ProjectActions.PrintProofs(proofs));
		press("Print Filenames On Proofs");
		press("OK");
		press("Print");
		text = pdfText(printedPdf(since));
		for (String name : names)
			assertTrue(name + " in " + text, !text.contains(name));
	}

	/** Whether a showing window says text (a message dialog's label). */
	private static boolean showing(Container c, String text) {
		for (Component child : c.getComponents())
			if (child.isShowing() && (child instanceof JLabel && text.equals(((JLabel) child).getText())
					|| child instanceof Container && showing((Container) child, text)))
				return true;
		return false;
	}

	@Test
	public void printerSettingsAreConfirmedAndMyPrinterDefinitionIsRewrittenAndReadBack() throws Exception {
		OutputJob job = photoJob();
		File file = new File(System.getProperty("user.home"), ".Bridevik/MyPrinterDefinition.xml");
		long since = System.currentTimeMillis();
		SwingUtilities.invokeLater(() -> new OutputJobDialog(frame, frame.getProject(), manager, job, true).show());
		press("Formats, Packages & Prices");
		press("Settings...");
		press("OK"); // the settings ask no DPI of the printer
		for (Window w : Window.getWindows())
			assertTrue(!w.isShowing() || !showing(w, "DPI must be greater than zero."));
		press("OK"); // the provider dialog writes the printer's definition
		press("Cancel");
		assertTrue(file.lastModified() >= since);
		OutputProvider reread = new PrinterAsOutputProvider(XMLObject.readXMLObject(file, "PrinterDescription"));
		assertEquals("Printer", reread.getName());
		assertEquals(6, reread.getOutputFormatsAll().size());
		assertEquals("PRN-PROOF", reread.getDefaultProofOutputFormat().getID());
	}
}
