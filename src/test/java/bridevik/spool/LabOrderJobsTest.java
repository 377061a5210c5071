package bridevik.spool;

import static bridevik.spool.OrderJobsTest.collect;
import static bridevik.app.ApplicationTest.edt;
import static bridevik.spool.OrderJobsTest.entries;
import static bridevik.spool.OrderJobsTest.ftpJobs;
import static bridevik.spool.OrderJobsTest.waitFor;
import static bridevik.spool.PrintingJobsTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bridevik.CalFrame;
import bridevik.cs.LabPrintsInfoDialog;
import bridevik.output.LaboratoryDescription;
import bridevik.output.OutputFormat;
import bridevik.output.OutputItemTest;
import bridevik.output.OutputManager;
import bridevik.output.OutputOption;
import bridevik.utils.Environment;
import bridevik.utils.dialogs.ListPanel;
import bridevik.utils.dialogs.output.NewPrintOrderDialog;
import bridevik.utils.xml.XMLObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The lab jobs Create Lab Print Order (with the shipped DemoLab, 300 DPI, 4x6 by default) and
 * Edit Labs…, against the FTP stand-in. The program rewrites every lab's Laboratory.xml when
 * labs are edited: DemoLab's bytes are restored and the test's lab folder removed.
 */
public class LabOrderJobsTest {

	static CalFrame frame;
	static OutputManager manager;
	static final File demoLab = new File("Data/Laboratories/DemoLab/Laboratory.xml");
	static final File testLab = new File("Data/Laboratories/TestLab");
	byte[] keptDemoLab;

	@BeforeClass
	public static void openProject() throws Exception {
		frame = OutputItemTest.projectWithTwoPhotos("LabOrder");
		manager = OutputManager.getOutputManager(frame.GetMonthView().GetTemplate());
		// Colour management "None": the spoolers ask for it when nothing is set.
		Environment.GetUserPreferences().SetPreference(57, 1);
	}

	@Before
	public void keepLabs() throws Exception {
		keptDemoLab = Files.readAllBytes(demoLab.toPath());
	}

	@After
	public void restoreLabs() throws Exception {
		FileUtils.deleteDirectory(testLab);
		Files.write(demoLab.toPath(), keptDemoLab);
	}

	/** The newest showing dialog of that title. */
	static Dialog dialog(String title) throws Exception {
		for (int i = 0; i < 300; i++) {
			Window[] windows = Window.getWindows();
			for (int j = windows.length - 1; j >= 0; j--)
				if (windows[j] instanceof Dialog && windows[j].isShowing() && title.equals(((Dialog) windows[j]).getTitle()))
					return (Dialog) windows[j];
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** The control placed right after the label of that text. */
	static Component field(Container c, String label) {
		List<Component> labels = new ArrayList<>();
		collect(c, JLabel.class, labels);
		for (Component l : labels)
			if (label.equals(((JLabel) l).getText())) {
				List<Component> row = Arrays.asList(l.getParent().getComponents());
				Component next = row.get(row.indexOf(l) + 1);
				return next instanceof Container && !(next instanceof JTextComponent) && ((Container) next).getComponentCount() == 1
						? ((Container) next).getComponent(0) : next;
			}
		throw new AssertionError("no field " + label);
	}

	static void type(Container c, String label, String text) throws Exception {
		edt(() -> ((JTextComponent) field(c, label)).setText(text));
	}

	/** Presses the button of that text in the index-th list panel of the dialog (New, Edit, Delete). */
	static void pressInList(Container c, int index, String text) throws Exception {
		List<Component> lists = new ArrayList<>();
		collect(c, ListPanel.class, lists);
		List<Component> buttons = new ArrayList<>();
		collect((Container) lists.get(index), AbstractButton.class, buttons);
		for (Component b : buttons)
			if (text.equals(((AbstractButton) b).getText())) {
				SwingUtilities.invokeLater(((AbstractButton) b)::doClick);
				Thread.sleep(500);
				return;
			}
		throw new AssertionError("no button " + text);
	}

	/** Selects the entry of that name in the index-th list panel of the dialog. */
	static void selectInList(Container c, int index, String name) throws Exception {
		List<Component> lists = new ArrayList<>();
		collect(c, ListPanel.class, lists);
		ListPanel list = (ListPanel) lists.get(index);
		edt(() -> {
			for (Object o : list.getAllAsList())
				if (name.equals(o.toString()))
					list.getJList().setSelectedValue(o, true);
		});
	}

	/**
	 * Big button Prints > Order Prints with the mode given, a new order of both photos from DemoLab
	 * in its default format, up to the review of the order form (the button end is pressed).
	 */
	static void orderPrints(String mode, String end) throws Exception {
		press("Prints");
		press("Order Prints");
		press(mode);
		press("Create New Lab Print Order");
		JComboBox<?> labs = (JComboBox<?>) field(dialog("New Print Order"), "Select a Photo Lab: ");
		edt(() -> {
			for (int i = 0; i < labs.getItemCount(); i++)
				if ("DemoLab".equals(((LaboratoryDescription) labs.getItemAt(i)).getName()))
					labs.setSelectedIndex(i);
		});
		press("OK");
		press("Add Entire Project");
		press("OK"); // the first item, in the lab's default format
		press("OK"); // the others "Add with the same options"
		press("Continue");
		// Order Information: its OK answers the mouse, as OrderSettingDialig's does.
		LabPrintsInfoDialog contact = (LabPrintsInfoDialog) dialog("Order Information");
		edt(() -> {
			((JTextComponent) OrderJobsTest.find(contact, JTextComponent.class, 0)).setText("Pat Studio");
			contact.OkButtonMouseReleased(null);
		});
		press(end);
	}

	@Test
	public void labPrintOrderJobOnlySavesLabPrintsZipOfImagesAtTheLabsDpiWithThumbnailsAndPreview() throws Exception {
		File saved = new File(frame.GetProjectDirectoryFile().getParentFile(), "prints.zip");
		OrderJobsTest.Answerer chooser = new OrderJobsTest.Answerer(saved);
		try {
			orderPrints("Print Job Only", "Review & Continue");
			waitFor("order saved", () -> saved.length() > 0);
		} finally {
			chooser.stop = true;
		}
		List<String> names = entries(saved);
		assertTrue(names.toString(), names.containsAll(Arrays.asList("proof.jpg", "proof.log", "LabPrints/preview.html",
				"LabPrints/images/1_port_1_4x6.JPEG", "LabPrints/images/2_land_1_4x6.JPEG",
				"LabPrints/thumbnails/1_port_1_4x6.jpg", "LabPrints/thumbnails/2_land_1_4x6.jpg")));
		try (ZipFile z = new ZipFile(saved)) {
			// 4x6 at DemoLab's 300 DPI.
			for (String name : new String[] { "LabPrints/images/1_port_1_4x6.JPEG", "LabPrints/images/2_land_1_4x6.JPEG" }) {
				BufferedImage print = ImageIO.read(z.getInputStream(z.getEntry(name)));
				assertEquals(name, 1200, Math.min(print.getWidth(), print.getHeight()));
				assertEquals(name, 1800, Math.max(print.getWidth(), print.getHeight()));
			}
			String html = new String(z.getInputStream(z.getEntry("LabPrints/preview.html")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html, html.contains("Pat Studio") && html.contains("<img src=\"thumbnails/2_land_1_4x6.jpg\""));
			assertTrue(html, html.contains("<b>Total prints:</b> 2<br>") && html.contains("<b>Total price:</b> $0.58"));
		}
	}

	@Test
	public void labPrintOrderOfADamagedPhotoEndsAsCanceledAndNotAsAnOrderToReview() throws Exception {
		File photo = new File(frame.GetProjectDirectoryFile().getParentFile(), "photos/port.jpg");
		byte[] kept = Files.readAllBytes(photo.toPath());
		Files.write(photo.toPath(), "damaged".getBytes());
		try {
			// The spooler's "Printing canceled." message (OK) in place of the review of the order form.
			orderPrints("Print Job Only", "OK");
		} finally {
			Files.write(photo.toPath(), kept);
		}
	}

	/** The new LabPrints_ folder on the FTP stand-in with its UploadComplete.txt. */
	static File uploadedFolder(List<File> old) throws Exception {
		File[] folder = new File[1];
		waitFor("upload complete", () -> {
			File[] now = ftpJobs().listFiles();
			if (now != null)
				for (File f : now)
					if (!old.contains(f) && f.getName().startsWith("LabPrints_") && new File(f, "UploadComplete.txt").exists())
						folder[0] = f;
			return folder[0] != null;
		});
		return folder[0];
	}

	static List<File> jobFolders() {
		File[] now = ftpJobs().listFiles();
		return now == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(now));
	}

	@Test
	public void labPrintOrderUploadSendsLabPrintsByFtpAndUploadOnlyResendsIntoTheJobNumber() throws Exception {
		List<File> old = jobFolders();
		orderPrints("Print & Upload Job File", "Review & Continue");
		press("Continue"); // Upload Job
		File folder = uploadedFolder(old);
		press("OK"); // Upload Completed
		assertTrue(new File(folder, "proof.jpg").exists() && new File(folder, "proof.log").exists());
		assertTrue(entries(new File(folder, "LabPrints.zip")).contains("LabPrints/images/2_land_1_4x6.JPEG"));

		// Again, as a re-upload of the order already paid: the job number asked is the last one.
		new File(folder, "UploadComplete.txt").delete();
		old = jobFolders();
		orderPrints("Print & Upload Job File", "Review & Continue");
		press("Upload Only");
		JTextComponent number = (JTextComponent) OrderJobsTest.find(dialog("Job Number"), JTextComponent.class, 0);
		assertEquals(folder.getName(), number.getText());
		press("OK");
		waitFor("uploaded again", () -> new File(folder, "UploadComplete.txt").exists());
		press("OK");
		assertTrue(new String(Files.readAllBytes(new File(folder, "UploadComplete.txt").toPath())).contains("(1 attempt)"));
		assertEquals(old, jobFolders());
	}

	@Test
	public void editLabsAddsEditsAndDeletesALabAndWritesItsLaboratoryXml() throws Exception {
		// The lab chooser of a new lab print order, as NewOutputJobDialog opens it.
		SwingUtilities.invokeLater(() -> new NewPrintOrderDialog(frame, manager, true).show());
		press("Edit Labs...");
		Dialog labs = dialog("Laboratories");
		pressInList(labs, 0, "New");
		Dialog lab = dialog("Laboratory");
		type(lab, "Laboratory Name", "TestLab");
		pressInList(lab, 0, "New");
		Dialog format = dialog("Format Settings");
		type(format, "Format Name", "5x5");
		type(format, "Cost in cents", "150");
		type(format, "Format Width (Inches)", "5");
		type(format, "Format Height (Inches)", "5");
		type(format, "Format Code", "SQ5");
		press("OK");
		pressInList(lab, 1, "New");
		Dialog option = dialog("Option Settings");
		type(option, "Option Name", "Border");
		pressInList(option, 0, "New");
		Dialog value = dialog("Create New Output Option Value");
		edt(() -> ((JTextComponent) OrderJobsTest.find(value, JTextComponent.class, 0)).setText("White"));
		press("OK"); // the value
		press("OK"); // the option
		press("OK"); // the lab
		press("OK"); // the labs: written
		press("Cancel"); // no order

		File file = new File(testLab, "Laboratory.xml");
		LaboratoryDescription read = new LaboratoryDescription(XMLObject.readXMLObject(file, "LaboratoryDescription"), testLab);
		assertTrue(read.getIsUserLab());
		assertEquals(1, read.getOutputFormatsAll().size());
		OutputFormat square = (OutputFormat) read.getOutputFormatsAll().get(0);
		assertEquals("SQ5", square.getDataFormatCode());
		assertEquals(150, square.getCostCents());
		assertEquals(new java.awt.Dimension(360, 360), square.getOutputSizeIn72nds());
		OutputOption border = (OutputOption) read.GetOutputOptionsAll().get(0);
		assertEquals("Border", border.getName());
		assertEquals("White", ((OutputOption.Value) border.getValues2().get(0)).getName());

		// Edit: Settings... of the lab, its output DPI.
		SwingUtilities.invokeLater(() -> new NewPrintOrderDialog(frame, manager, true).show());
		press("Edit Labs...");
		labs = dialog("Laboratories");
		selectInList(labs, 0, "TestLab");
		pressInList(labs, 0, "Edit");
		press("Settings...");
		type(dialog("Laboratory Settings"), "Output DPI", "200");
		press("OK"); // the settings
		press("OK"); // the lab
		press("OK"); // the labs
		press("Cancel");
		read = new LaboratoryDescription(XMLObject.readXMLObject(file, "LaboratoryDescription"), testLab);
		assertEquals(200, read.getOutputDPI());
		assertEquals(1, read.getOutputFormatsAll().size());

		// Delete, confirmed: the lab leaves the program's list of labs, and its file, which the
		// next start would read again; DemoLab's stays.
		SwingUtilities.invokeLater(() -> new NewPrintOrderDialog(frame, manager, true).show());
		press("Edit Labs...");
		labs = dialog("Laboratories");
		selectInList(labs, 0, "TestLab");
		pressInList(labs, 0, "Delete");
		press("OK"); // Delete Laboratory?
		press("OK"); // the labs
		press("Cancel");
		for (Object o : manager.getLaboratoryDescriptions())
			assertFalse(o.toString(), "TestLab".equals(((LaboratoryDescription) o).getName()));
		assertFalse(file.exists());
		assertTrue(demoLab.exists());
	}
}
