/*
 * Opens a copy of a saved project named Images through Application.main and drives the main
 * window's image menu actions, a file drop and the renaming and metadata helpers, then checks the
 * book's categories and the files written to the project's Web folder. Each test writes its own
 * images under root, imports them through ProjectActions.LoadFileList or a menu action, and reads
 * the result back through category, names and holder, which walk the book's pages. Modal dialogs
 * are answered by a daemon thread that answer starts before the action runs on the event thread
 * through edt. Thumbnails are made in the background, so thumbnailsMade polls for them.
 */
package bridevik.app;

import static bridevik.app.ApplicationTest.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bridevik.CalFrame;
import bridevik.utils.Environment;
import bridevik.template.Template;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObjectVector;
import bridevik.template.TemplateSorting;
import bridevik.utils.ImageRenaming;
import bridevik.utils.dialogs.organizer.CategoryPanel;
import bridevik.utils.dialogs.organizer.OrganizerDialog2;
import bridevik.utils.imaging.ImageMetadata;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The image jobs on a project opened from the program's start: folders and files
 * imported, reloaded, organized, sorted, renamed, found, looked at and edited. Each test imports
 * its own folder, so the tests do not depend on one another.
 */
public class ImageJobsTest {

	/**
	 * Set once in openProject: the main window, its book, the project's Web folder where
	 * thumbnails land, and root, where test images are written.
	 */
	static CalFrame frame;
	static Template book;
	static File web;
	static File root;

	@BeforeClass
	public static void openProject() throws Exception {
		File pfb = ApplicationTest.copyProject("Images");
		// pfb sits at <tmp>/Images/Images.pfb, so root is <tmp>, beside the project folder rather
		// than inside it.
		root = pfb.getParentFile().getParentFile();
		web = new File(pfb.getParentFile(), "Web");
		Application.main(new String[] { pfb.getPath() });
		frame = ApplicationTest.showingFrame("Images");
		// The month view's template is the book that every lookup below reads.
		book = frame.GetMonthView().GetTemplate();
	}

	static File image(File dir, String name, Color color, String format, int type) throws Exception {
		dir.mkdirs();
		// A 120 by 80 image with a 100 by 60 coloured rectangle and 10-pixel margins;
		// ImageIO.write returns false when no writer exists for the format, which the assertion
		// catches.
		BufferedImage im = new BufferedImage(120, 80, type);
		Graphics2D g = im.createGraphics();
		g.setColor(color);
		g.fillRect(10, 10, 100, 60);
		g.dispose();
		File f = new File(dir, name);
		assertTrue(ImageIO.write(im, format, f));
		return f;
	}

	static File jpeg(File dir, String name) throws Exception {
		return image(dir, name, Color.ORANGE, "jpg", BufferedImage.TYPE_INT_RGB);
	}

	/** The three JPEGs of the test resources with their EXIF DateTimeOriginal, in a new folder. */
	static File exifFolder(String name) throws Exception {
		File dir = new File(root, name);
		dir.mkdirs();
		for (String f : new String[] { "a_late.jpg", "b_early.jpg", "c_middle.jpg" })
			Files.copy(ImageJobsTest.class.getResourceAsStream("/exif/" + f), new File(dir, f).toPath(), StandardCopyOption.REPLACE_EXISTING);
		return dir;
	}

	static TemplateObjectVector category(String name) {
		// A category is a page whose category name equals name; null when none, so names and
		// holder would then throw on the loop.
		for (Object page : book.getPages())
			if (name.equals(((TemplateObjectVector) page).getCategoryName()))
				return (TemplateObjectVector) page;
		return null;
	}

	static List<String> names(String categoryName) {
		List<String> names = new ArrayList<>();
		// Only image holders count, by file name without the folder and in page order, so the list
		// can be compared to a sort result.
		for (Object o : category(categoryName))
			if (o instanceof TemplateImageHolder)
				names.add(new File(((TemplateImageHolder) o).GetImagePath()).getName());
		return names;
	}

	static TemplateImageHolder holder(String categoryName, String fileName) {
		for (Object o : category(categoryName))
			if (o instanceof TemplateImageHolder && new File(((TemplateImageHolder) o).GetImagePath()).getName().equals(fileName))
				return (TemplateImageHolder) o;
		return null;
	}

	/** Shows the holder's page and selects the holder on it, as a click does. */
	static void select(TemplateImageHolder tih) throws Exception {
		// FindTemplateObject's x is the page index, turned into the page number GoToPage takes;
		// the page is shown first so that GetCurrentPage is the page holding tih.
		edt(() -> frame.GetMonthView().GoToPage(book.convertPageIndexToYearPageNumber(book.FindTemplateObject(tih).x)));
		edt(() -> frame.GetCurrentPage().SelectItem(tih));
	}

	/** Imports the folder as a dropped folder is imported (sub-folders loaded, no question). */
	static void importFolder(File dir) throws Exception {
		edt(() -> bridevik.app.project.ProjectActions.LoadFileList(book, frame, Arrays.asList(dir), false, 0, null));
	}

	/** Waits for the background convertor to write both thumbnails of the image into Web/. */
	static boolean thumbnailsMade(String baseName) throws Exception {
		for (int i = 0; i < 100; i++) {
			// length is 0 for a missing file, so one test covers both absent and empty thumbnails;
			// polls 100 times at 200 ms, about 20 seconds.
			if (new File(web, "320_" + baseName + ".jpg").length() > 0 && new File(web, baseName + ".jpg").length() > 0)
				return true;
			Thread.sleep(200);
		}
		return false;
	}

	/** From another thread (show() blocks), acts on the first showing dialog that holds a component of the kind. */
	static <T extends Component> AtomicInteger answer(Class<T> kind, String text, Consumer<T> act) {
		// seen rises from 0 to 1 when act has run, so a test can check that a dialog was shown.
		AtomicInteger seen = new AtomicInteger();
		Thread t = new Thread(() -> {
			// Up to 100 looks, 200 ms apart; the main window is skipped so its own controls never
			// match.
			for (int i = 0; i < 100; i++) {
				try {
					Thread.sleep(200);
					for (Window w : Window.getWindows()) {
						T c = w.isShowing() && w != frame ? find(w, kind, text) : null;
						if (c != null) {
							seen.incrementAndGet();
							// The search runs off the event thread; only act runs on it, through
							// invokeAndWait.
							SwingUtilities.invokeAndWait(() -> act.accept(c));
							return;
						}
					}
				} catch (Exception e) {
					// Any failure, such as an interruption, ends the watcher without acting.
					return;
				}
			}
		});
		// Daemon, so a watcher whose dialog never shows does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
		return seen;
	}

	static <T extends Component> T find(Component c, Class<T> kind, String text) {
		// With text null any component of the kind matches; with text, only an AbstractButton with
		// that exact label, so a text field can only be found with text null. The search is
		// depth-first and returns the first match.
		if (kind.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))))
			return kind.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, kind, text);
				if (found != null)
					return found;
			}
		return null;
	}

	static void click(String button) {
		answer(AbstractButton.class, button, AbstractButton::doClick);
	}

	static void type(String text) {
		// The dialog's first text field gets text, then the OK button of that field's window
		// confirms it.
		answer(JTextField.class, null, field -> {
			field.setText(text);
			find(SwingUtilities.getWindowAncestor(field), AbstractButton.class, "OK").doClick();
		});
	}

	// Book > Import Folder of Images...
	@Test
	public void importedFolderGivesOneCategoryPerFolderAndThumbnailsAndSkipsOtherFiles() throws Exception {
		File dir = new File(root, "Wedding");
		jpeg(dir, "a_photo.jpg");
		image(dir, "b_alpha.png", Color.RED, "png", BufferedImage.TYPE_INT_ARGB);
		image(dir, "c_chart.gif", Color.BLUE, "gif", BufferedImage.TYPE_INT_RGB);
		image(dir, "d_scan.tif", Color.GREEN, "tif", BufferedImage.TYPE_INT_RGB);
		// An empty .jpg and a text file sit beside the four readable images, and a JPEG in sub is
		// meant to become its own category.
		new File(dir, "e_empty.jpg").createNewFile();
		Files.writeString(new File(dir, "f_notes.txt").toPath(), "not an image");
		jpeg(new File(dir, "sub"), "s_photo.jpg");

		// Both watchers start before the action, which blocks on the file chooser and then asks
		// about sub-folders.
		answer(JFileChooser.class, null, chooser -> {
			chooser.setSelectedFile(dir);
			chooser.approveSelection();
		});
		AtomicInteger asked = answer(AbstractButton.class, "Load Sub Folders", AbstractButton::doClick);
		edt(() -> frame.jMenuPersonalImportFolderActionPerformed(null));

		assertEquals("asked once about sub-folders", 1, asked.get());

		// The empty file and the text file are left out of the category.
		assertEquals(Arrays.asList("a_photo.jpg", "b_alpha.png", "c_chart.gif", "d_scan.tif"), names("Wedding"));
		assertEquals(Arrays.asList("s_photo.jpg"), names("sub"));
		for (String base : new String[] { "a_photo", "b_alpha", "c_chart", "d_scan", "s_photo" }) {
			assertTrue(base, thumbnailsMade(base));
			BufferedImage large = ImageIO.read(new File(web, "320_" + base + ".jpg"));
			assertNotNull(base, large);
			// The plain thumbnail is never wider than the 320_ one.
			assertTrue(base, ImageIO.read(new File(web, base + ".jpg")).getWidth() <= large.getWidth());
		}
		assertFalse(new File(web, "320_e_empty.jpg").exists());
	}

	/** A drop of a file list as the window's drop target receives it from the system. */
	static class FileDrop extends DropTargetDropEvent {
		final List<File> files;
		boolean completed;

		FileDrop(List<File> files) {
			// Point (100, 100) with copy as both the source actions and the drop action.
			super(frame.getDropTarget().getDropTargetContext(), new Point(100, 100), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
			this.files = files;
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.javaFileListFlavor.equals(flavor); }
		public void acceptDrop(int action) { }
		public void dropComplete(boolean success) { completed = success; }
		public Transferable getTransferable() {
			return new Transferable() {
				public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
				public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.javaFileListFlavor.equals(flavor); }
				public Object getTransferData(DataFlavor flavor) { return files; }
			};
		}
	}

	// A folder and a file dropped onto the window (DragListner)
	@Test
	public void droppedFolderAndFileAreImported() throws Exception {
		File beach = new File(root, "Beach");
		jpeg(beach, "sand.jpg");
		File sun = jpeg(new File(root, "loose"), "sun.jpg");
		FileDrop drop = new FileDrop(Arrays.asList(beach, sun));

		edt(() -> frame.getDropTarget().drop(drop));

		assertTrue(drop.completed);
		assertEquals(Arrays.asList("sand.jpg"), names("Beach"));
		boolean placed = false;
		// A loose file has no category to look up, so every page is searched for a holder with its
		// exact path.
		for (Object page : book.getPages())
			for (Object o : (TemplateObjectVector) page)
				placed |= o instanceof TemplateImageHolder && ((TemplateImageHolder) o).GetImagePath().equals(sun.getPath());
		assertTrue("the dropped file is on a page", placed);
		assertTrue(thumbnailsMade("sun"));
	}

	// Book > Reload All Images
	@Test
	public void reloadAllImagesMakesMissingThumbnailsAgain() throws Exception {
		jpeg(new File(root, "Reload"), "again.jpg");
		importFolder(new File(root, "Reload"));
		assertTrue(thumbnailsMade("again"));
		// Both thumbnails are deleted so that only the reload can bring them back.
		new File(web, "320_again.jpg").delete();
		new File(web, "again.jpg").delete();

		edt(() -> frame.jMenuPersonalRecreateWebImagesActionPerformed(null));

		assertTrue(thumbnailsMade("again"));
	}

	// error path of the import and reload: an image file whose thumbnail cannot be made
	@Test
	public void brokenImageGetsNoThumbnailAndTheOthersStillDo() throws Exception {
		File dir = new File(root, "Broken");
		dir.mkdirs();
		// A .jpg file whose contents are not a readable image.
		Files.write(new File(dir, "a_broken.jpg").toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, 6 });
		jpeg(dir, "b_fine.jpg");

		importFolder(dir);

		// The broken file still gets a holder; only its thumbnail is missing.
		assertEquals(Arrays.asList("a_broken.jpg", "b_fine.jpg"), names("Broken"));
		assertTrue(thumbnailsMade("b_fine"));
		assertFalse(new File(web, "320_a_broken.jpg").length() > 0);
	}

	// Book > Manage Folders/Categories... (OrganizerDialog2 and its command)
	@Test
	public void organizerSortsACategoryAndItsCommandChangesTheBook() throws Exception {
		File dir = new File(root, "Organize");
		for (String n : new String[] { "o1.jpg", "o2.jpg", "o3.jpg" })
			jpeg(dir, n);
		importFolder(dir);
		answer(OrganizerDialog2.class, null, od -> {
			// the category picked in the dialog's list, then its sort
			JList list = find(find(od, CategoryPanel.class, null), JList.class, null);
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (list.getModel().getElementAt(i).toString().trim().startsWith("Organize "))
					list.setSelectedIndex(i);
			od.getSortChooser().setSelectedItem(TemplateSorting.getComparer(TemplateSorting.kSortByFilenameDescending));
			od.OkButtonMouseReleased();
		});

		edt(() -> frame.jMenuPersonalManageFoldersCategoriesActionPerformed(null));

		// Descending by file name reverses the import order.
		assertEquals(Arrays.asList("o3.jpg", "o2.jpg", "o1.jpg"), names("Organize"));
		assertEquals(TemplateSorting.kSortByFilenameDescending, category("Organize").GetSortOrder());
	}

	// Book > Sort > Ascending / Descending > Date (EXIF date, else the file's time)
	@Test
	public void sortByDateUsesExifDatesAndFileTimeWithout() throws Exception {
		File dir = exifFolder("Dates");
		// A PNG has no EXIF date, so the file time set next is what sorting uses.
		File plain = image(dir, "d_plain.png", Color.GRAY, "png", BufferedImage.TYPE_INT_RGB);
		plain.setLastModified(1514764800000L); // 2018-01-01, before every EXIF date
		importFolder(dir);

		edt(() -> frame.jMenuPersonalSortAscendingDateActionPerformed(null));
		// Ascending: the PNG's file time is earlier than every EXIF date, so it comes first.
		assertEquals(Arrays.asList("d_plain.png", "b_early.jpg", "c_middle.jpg", "a_late.jpg"), names("Dates"));

		edt(() -> frame.jMenuPersonalSortDescendingDateActionPerformed(null));
		assertEquals(Arrays.asList("a_late.jpg", "c_middle.jpg", "b_early.jpg", "d_plain.png"), names("Dates"));
	}

	// Book > Rename Pictures > Rename Selected Image...
	@Test
	public void renameSelectedRenamesTheFileAndItsThumbnailsAndSavesTheBook() throws Exception {
		File dir = new File(root, "Rename");
		File old = jpeg(dir, "old_name.jpg");
		importFolder(dir);
		// Thumbnails must exist first, so the rename can be seen moving them.
		assertTrue(thumbnailsMade("old_name"));
		TemplateImageHolder tih = holder("Rename", "old_name.jpg");
		select(tih);
		// The watcher types the name without extension; the check below expects .jpg kept.
		type("new_name");

		edt(() -> frame.jMenuPersonalRenameRenameSelectedActionPerformed(null));

		assertFalse(old.exists());
		assertTrue(new File(dir, "new_name.jpg").exists());
		assertTrue(new File(web, "320_new_name.jpg").exists());
		assertTrue(new File(web, "new_name.jpg").exists());
		assertFalse(new File(web, "320_old_name.jpg").exists());
		File pfb = new File(web.getParentFile(), "Images.pfb");
		// The saved project file must hold the new path, so the book was written after the rename.
		assertTrue(Files.readString(pfb.toPath()).contains(new File(dir, "new_name.jpg").getPath()));
	}

	// Rename All's names stay unique against files on disk and within one batch
	@Test
	public void renamingSchemeAddsACounterToANameAlreadyTaken() throws Exception {
		File dir = new File(root, "Unique");
		jpeg(dir, "pic.jpg");
		jpeg(dir, "0007.jpg");
		importFolder(dir);
		// "<ID>" is the scheme whose names come from the number passed in, padded to four digits,
		// as the results below show.
		ImageRenaming.FileRenamingScheme order = null;
		for (ImageRenaming.FileRenamingScheme s : ImageRenaming.getAllSchemes())
			if (s.getDescription().equals("<ID>"))
				order = s;
		// batch holds the names given out in this run and is shared by all three calls.
		Hashtable batch = new Hashtable();

		// 7 gives 0007.jpg, already on disk, so _1 is added; the next call finds 0007_1 in batch
		// and gives _2; 8 gives the free 0008.jpg.
		assertEquals("0007_1.jpg", order.generateFilename(holder("Unique", "pic.jpg"), 7, 1, "Unique", null, batch));
		assertEquals("0007_2.jpg", order.generateFilename(holder("Unique", "pic.jpg"), 7, 1, "Unique", null, batch));
		assertEquals("0008.jpg", order.generateFilename(holder("Unique", "pic.jpg"), 8, 1, "Unique", null, batch));
	}

	// Image > Find Image..., Find Next Image
	@Test
	public void findSelectsTheNextImageWhoseNameHoldsTheText() throws Exception {
		File dir = new File(root, "Finding");
		for (String n : new String[] { "f1_alpha.jpg", "f2_beta.jpg", "f3_gamma.jpg" })
			jpeg(dir, n);
		importFolder(dir);
		TemplateImageHolder beta = holder("Finding", "f2_beta.jpg");
		select(holder("Finding", "f1_alpha.jpg"));
		// BETA matches f2_beta.jpg, so the search ignores case and starts after the selected f1.
		type("BETA");

		edt(() -> frame.jMenuEditFindImageActionPerformed(null));
		assertSame(beta, frame.GetCurrentPage().GetSelectedTemplateObject());

		// nothing further matches: the selection stays
		edt(() -> frame.jMenuEditFindNextActionPerformed(null));
		assertSame(beta, frame.GetCurrentPage().GetSelectedTemplateObject());
	}

	// Image > Image Properties... (EXIF and header facts)
	@Test
	public void propertiesShowTheExifDateAndHeaderFacts() throws Exception {
		importFolder(exifFolder("Facts"));
		TemplateImageHolder early = holder("Facts", "b_early.jpg");

		// The size and date come from the resource JPEG, not from anything this test draws.
		String text = ImageMetadata.readMetaData(early);

		assertTrue(text, text.contains("File: b_early.jpg"));
		assertTrue(text, text.contains("Size: 64x48"));
		assertTrue(text, text.contains("File format: JPEG"));
		assertTrue(text, text.contains("Created: 06/01/2019"));
	}

	// Image > Edit Image > Open In Editor, with the editor set in Preferences
	@Test
	public void openInEditorRunsTheChosenEditorOnTheOriginal() throws Exception {
		File photo = jpeg(new File(root, "Edit"), "to_edit.jpg");
		importFolder(photo.getParentFile());
		TemplateImageHolder tih = holder("Edit", "to_edit.jpg");
		select(tih);
		// A static read when the action runs, so it is set before the menu action.
		Environment.fDefaultImageEditor = new File("stubs/bin/editor.exe").getAbsolutePath();

		// returns when the editor has ended and the image is reloaded
		edt(() -> frame.jMenuEditEditImageEditImageActionPerformed(null));

		// The same log path rule as HelpJobsTest.shellLog; the editor must be run on the original
		// file, not a thumbnail.
		String log = System.getenv("SHELL_STANDIN_LOG") != null ? System.getenv("SHELL_STANDIN_LOG") : System.getenv("HOME") + "/shell-standin.log";
		assertTrue(Files.readAllLines(new File(log).toPath()).contains("editor.exe " + photo.getPath()));
	}
}
