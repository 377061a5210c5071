/*
 * Exercises OutputItem against a project copy opened through Application.main, into which two
 * synthetic JPEGs are imported once by openProject; the frame and manager it sets are shared by
 * the three tests. Helpers look up an image holder by path suffix and an output format by ID, and
 * near compares pixels loosely because JPEG compression shifts colours. The tests check crop
 * rectangles and rendered bytes of a 4x6 print, the cost sum of quantity and options, and a
 * two-item job saved to Data/OutputJobs.xml and read back.
 */
package bridevik.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import bridevik.CalFrame;
import bridevik.app.Application;
import bridevik.app.ApplicationTest;
import bridevik.app.project.ProjectActions;
import bridevik.template.TemplateImageHolder;
import bridevik.utils.xml.XMLObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLWriter;

import org.junit.BeforeClass;
import org.junit.Test;

/** OutputItem, one image printed in one format, on a project with two imported photos. */
public class OutputItemTest {

	/**
	 * Set once in openProject; the cost test adds options to the shared provider and removes them
	 * again in its finally block, so later tests see the provider as opened.
	 */
	static CalFrame frame;
	static OutputManager manager;

	/**
	 * A saved project opened from the program's start, with a landscape (1800x1200: red top, blue
	 * bottom, yellow disc in the middle) and a portrait (1200x1800) photo imported as Import Image does.
	 */
	public static CalFrame projectWithTwoPhotos(String name) throws Exception {
		File pfb = ApplicationTest.copyProject(name);
		// The photos folder sits beside the project's directory, two levels up from the copied
		// project file.
		File images = new File(pfb.getParentFile().getParentFile(), "photos");
		images.mkdirs();
		photo(new File(images, "land.jpg"), 1800, 1200);
		photo(new File(images, "port.jpg"), 1200, 1800);
		// Opening the project file through main follows the program's normal start path;
		// showingFrame then looks up the frame by the project's name.
		Application.main(new String[] { pfb.getPath() });
		CalFrame f = ApplicationTest.showingFrame(name);
		assertNotNull(f);
		for (String image : new String[] { "land.jpg", "port.jpg" })
			SwingUtilities.invokeAndWait(() -> ProjectActions.LoadFile(f.GetMonthView().GetTemplate(), f, new File(images, image)));
		assertEquals(2, f.getProject().getAllImages().size());
		// Printing waits for the thumbnails of the import.
		for (int i = 0; i < 300 && f.GetBackgroundImageConvertor().IsUploading(); i++)
			Thread.sleep(100);
		// Polls at most 300 times at 100 ms, about 30 s; if uploading is still under way by then,
		// the frame is returned anyway and nothing fails here.
		return f;
	}

	private static void photo(File file, int width, int height) throws Exception {
		// For 1800x1200 the red half covers rows 0 to 599, the blue half rows 600 to 1199, and the
		// disc of radius 200 is centred on (900, 600); height - height / 2 keeps an odd height
		// fully covered.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, width, height / 2);
		g.setColor(Color.blue);
		g.fillRect(0, height / 2, width, height - height / 2);
		g.setColor(Color.yellow);
		g.fillOval(width / 2 - 200, height / 2 - 200, 400, 400);
		g.dispose();
		ImageIO.write(image, "jpg", file);
	}

	static TemplateImageHolder image(CalFrame f, String name) {
		// Returns the first holder whose path ends with the name, or null when none matches.
		for (Object o : f.getProject().getAllImages())
			if (((TemplateImageHolder) o).GetImagePath().endsWith(name))
				return (TemplateImageHolder) o;
		return null;
	}

	static OutputFormat format(OutputProvider provider, String id) {
		// Returns the first format with that ID among all of the provider's formats, or null when
		// none matches.
		for (Object o : provider.getOutputFormatsAll())
			if (((OutputFormat) o).getID().equals(id))
				return (OutputFormat) o;
		return null;
	}

	@BeforeClass
	public static void openProject() throws Exception {
		frame = projectWithTwoPhotos("ItemBook");
		manager = OutputManager.getOutputManager(frame.GetMonthView().GetTemplate());
	}

	private static boolean near(int rgb, Color c) {
		// A difference below 40 on each channel absorbs JPEG artefacts at the sampled points.
		Color p = new Color(rgb);
		return Math.abs(p.getRed() - c.getRed()) < 40 && Math.abs(p.getGreen() - c.getGreen()) < 40
				&& Math.abs(p.getBlue() - c.getBlue()) < 40;
	}

	@Test
	public void a4x6FromALandscapePhotoAutoCropsOrFitsAndGivesLabBytesOf1200x1800At300Dpi() throws Exception {
		OutputItem item = new OutputItem(image(frame, "land.jpg"), format(manager.GetPrinterOutputProvider(), "PRN-4X6"));
		OutputItem.Element element = (OutputItem.Element) item.getElements().get(0);
		// A new item has a single element, tied to the format's default element.
		assertEquals(OutputFormat.kDefaultID, element.getOutputFormatElement().getId());

		// Auto Crop: the middle 800x1200 of the photo fills the 4x6 box.
		assertEquals(new Rectangle(500, 0, 800, 1200), element.getCropRectangle());
		// 4x6 at 300 DPI gives 1200x1800; the crop scales by 1.5, so print row 10 maps to photo
		// row about 7 (red), row 900 to row 600 (the disc centre) and row 1790 to row about 1193
		// (blue).
		BufferedImage print = ImageIO.read(new ByteArrayInputStream(item.generateByteArray(300, 90, null)));
		assertEquals(1200, print.getWidth());
		assertEquals(1800, print.getHeight());
		assertTrue(near(print.getRGB(600, 10), Color.red));
		assertTrue(near(print.getRGB(600, 900), Color.yellow));
		assertTrue(near(print.getRGB(600, 1790), Color.blue));

		// Fit Within: the whole photo, 1200x800 at 300 dpi, on white above and below.
		element.setScalingMode("Fit Within");
		// Fitting 1800 wide into a 2:3 box needs a height of 2700, centred as (1200 - 2700) / 2 =
		// -750; at the scale 1200 / 1800 the photo covers print rows 500 to 1300, with white
		// outside them.
		assertEquals(new Rectangle(0, -750, 1800, 2700), element.getCropRectangle());
		print = ImageIO.read(new ByteArrayInputStream(item.generateByteArray(300, 90, null)));
		assertEquals(1200, print.getWidth());
		assertEquals(1800, print.getHeight());
		assertTrue(near(print.getRGB(600, 300), Color.white));
		assertTrue(near(print.getRGB(600, 520), Color.red));
		assertTrue(near(print.getRGB(600, 900), Color.yellow));
		assertTrue(near(print.getRGB(600, 1280), Color.blue));
		assertTrue(near(print.getRGB(600, 1500), Color.white));
	}

	@Test
	public void costIsQuantityTimesFormatAndPerCopyOptionPlusPerPrintOptionOnce() throws Exception {
		OutputProvider provider = manager.GetPrinterOutputProvider();
		OutputOption lustre = new OutputOption("Surface");
		lustre.setCostPerCopy(true);
		OutputOption.Value lustreValue = new OutputOption.Value("Lustre", lustre);
		lustreValue.setCostCents(25);
		lustre.setDefaultValue(lustreValue);
		OutputOption retouch = new OutputOption("Retouch");
		retouch.setCostPerCopy(false);
		OutputOption.Value retouchValue = new OutputOption.Value("Basic", retouch);
		retouchValue.setCostCents(500);
		retouchValue.setHasExtraCost(true);
		retouch.setDefaultValue(retouchValue);
		provider.AddOutputOption(lustre);
		provider.AddOutputOption(retouch);
		try {
			// A new item takes the per-image options' defaults from the provider.
			OutputItem item = new OutputItem(image(frame, "land.jpg"), format(provider, "PRN-4X6"));
			item.setQuantity(3);
			// With the 4x6 format at 99 cents, 3 copies give 297, the per-copy surface 3 * 25 = 75
			// and the per-print retouch 500 once, 872 in total; the retouch value's extra-cost
			// flag makes the item report extra cost.
			assertEquals(3 * 99 + 3 * 25 + 500, item.getCostCents());
			assertTrue(item.getHasExtraCost());
		} finally {
			provider.RemoveOutputOption(lustre);
			provider.RemoveOutputOption(retouch);
		}
	}

	private static String xml(IXMLElement element) throws Exception {
		// The XML is compared as written text, so the check covers every attribute and child
		// element the item writes.
		StringWriter out = new StringWriter();
		new XMLWriter(out).write(element);
		return out.toString();
	}

	@Test
	public void aJobWithTwoItemsSavedToOutputJobsXmlReadsBackEqual() throws Exception {
		OutputProvider provider = manager.GetPrinterOutputProvider();
		OutputJob job = provider.CreateNewOutputJob();
		OutputItem land = new OutputItem(image(frame, "land.jpg"), format(provider, "PRN-5X7"));
		land.setQuantity(2);
		land.setComments("matte please");
		land.setApplyCutMarks(true);
		OutputItem.Element element = (OutputItem.Element) land.getElements().get(0);
		// Manual mode, a zoom and a rotation move the element away from its defaults, so the round
		// trip covers those fields too.
		element.setScalingMode("Manual");
		element.zoomIn();
		element.rotateClockwise();
		OutputItem port = new OutputItem(image(frame, "port.jpg"), format(provider, "PRN-PKG-4X5"));
		port.setPackageMode(OutputItem.kPackageModes[1]);
		((OutputItem.Element) port.getElements().get(2)).setRotateFormat(true);
		job.AddOutputItem(land);
		job.AddOutputItem(port);

		// The program keeps the job in the project's Data/OutputJobs.xml ...
		manager.AddOutputJob(frame, job);
		File file = new File(frame.GetProjectDirectoryFile(), "Data/OutputJobs.xml");
		assertTrue(file.exists());

		// ... and reads it back as the OutputJobManager does.
		List saved = XMLObject.readXMLList(file, "OutputJobs");
		// The job just added is the last entry in the list.
		OutputJob reloaded = OutputJob.factoryMethod(manager, (IXMLElement) saved.get(saved.size() - 1));
		assertEquals(xml(job.getXML()), xml(reloaded.getXML()));
		assertEquals(2, reloaded.GetOutputItems().size());
		assertEquals(job.getCostCents(), reloaded.getCostCents());
	}
}
