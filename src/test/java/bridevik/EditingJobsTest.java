/*
 * Drives the main window's editing commands, key presses and mouse clicks through edt, then checks
 * the book's page model and the undo of each command. A class-level setup copies a project, writes
 * ten generated photos in a folder beside it, starts the program on the project and loads that
 * folder. Before each test the first spread is shown again. Helpers walk every page's object list
 * to find holders and texts by kind and content. Tests that add a floating text remove it
 * themselves with DoBackSpace at the end.
 */
package bridevik;

import static bridevik.app.ApplicationTest.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bridevik.app.Application;
import bridevik.app.ApplicationTest;
import bridevik.app.project.ProjectActions;
import bridevik.cs.DeletePagesDialog;
import bridevik.logic.Page;
import bridevik.template.TempText;
import bridevik.template.Template;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The page editing jobs on a project of ten imported photos (two pages of image holders),
 * opened from the program's start. Each test undoes what it did, so the book is the same before
 * each test.
 */
public class EditingJobsTest {

	/**
	 * Shared by every test: the window, its book and the copied project folder, set once in
	 * openBookOfPhotos.
	 */
	static CalFrame frame;
	static Template book;
	static File projectDir;

	@BeforeClass
	public static void openBookOfPhotos() throws Exception {
		File pfb = ApplicationTest.copyProject("Edit");
		projectDir = pfb.getParentFile();
		// The photos go in a folder next to the project folder, not inside it.
		File photos = new File(projectDir.getParentFile(), "photos");
		photos.mkdirs();
		for (int i = 1; i <= 10; i++) {
			BufferedImage im = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = im.createGraphics();
			// Each photo gets its own hue, i / 10, so the ten files differ.
			g.setColor(Color.getHSBColor(i / 10f, 0.8f, 0.8f));
			g.fillRect(0, 0, 400, 300);
			g.dispose();
			ImageIO.write(im, "jpg", new File(photos, "p" + i + ".jpg"));
		}
		Application.main(new String[] { pfb.getPath() });
		frame = ApplicationTest.showingFrame("Edit");
		book = frame.GetMonthView().GetTemplate();
		// A folder dropped on the window: one category, the holders paginated after the layout.
		edt(() -> ProjectActions.LoadFileList(book, frame, Collections.singletonList(photos), false, 0, null));
	}

	/** Other test classes start the program again in the same JVM: this window goes away quietly. */
	@AfterClass
	public static void closeWindow() throws Exception {
		edt(() -> frame.dispose());
	}

	@Before
	public void showFirstSpread() throws Exception {
		// The month choice runs one entry ahead of the spread index, as
		// nextButtonTurnsOneSpreadPerClick checks: spread 0 is choice entry 1.
		edt(() -> frame.SetMonthChoice(frame.GetMonthView().GoToPage(0) + 1));
	}

	static Page page() { return frame.GetCurrentPage(); }

	static List<TemplateObject> allObjects() {
		List<TemplateObject> all = new ArrayList<>();
		// Background items are not in these page lists, which is how moveToBackgroundAndUndo sees
		// a moved object leave allObjects.
		for (Object tov : book.getPages())
			all.addAll((TemplateObjectVector) tov);
		return all;
	}

	static List<TemplateImageHolder> holders() {
		List<TemplateImageHolder> result = new ArrayList<>();
		for (TemplateObject o : allObjects())
			if (o instanceof TemplateImageHolder)
				result.add((TemplateImageHolder) o);
		return result;
	}

	static <T> T find(Class<T> kind, String text) {
		for (TemplateObject o : allObjects())
			if (kind.isInstance(o) && (text == null || o.toString().contains(text)))
				return kind.cast(o);
		return null;
	}

	static void undo() throws Exception {
		// Menu handlers are called directly with a null event rather than through a menu click.
		edt(() -> frame.jMenuEditUndoActionPerformed(null));
	}

	/** A floating text added through Book > Insert > Floating Text on the shown page, selected. */
	static TempText addFloatingText() throws Exception {
		edt(() -> frame.jMenuPersonaliNSERTTextActionPerformed(null));
		// The new text is found by its default words, so a text left behind by an earlier test
		// would be found first; this is why each test deletes its own.
		TempText text = find(TempText.class, "Your Text Here...");
		assertNotNull(text);
		// Selected so that the commands that follow act on this text.
		edt(() -> page().SelectItem(text));
		return text;
	}

	@Test
	public void importedPhotosFillTwoPagesAfterTheCover() {
		assertEquals(10, holders().size());
		assertEquals("cover kept", 5, book.GetCoverPage().size());
	}

	@Test
	public void floatingTextInsertedOnTheShownPageAndUndone() throws Exception {
		int before = allObjects().size();
		TempText text = addFloatingText();
		assertEquals(before + 1, allObjects().size());
		// A new floating text starts 200 wide.
		assertEquals(200, text.GetLocation().width);
		assertFalse("belongs to the project", text.IsBackgroundObject());
		undo();
		assertEquals(before, allObjects().size());
		assertEquals(null, find(TempText.class, "Your Text Here..."));
	}

	// Arrow key nudges the selected object one point; undo puts it back.
	@Test
	public void arrowKeyNudgesSelectionAndUndoMovesItBack() throws Exception {
		TempText text = addFloatingText();
		Rectangle at = new Rectangle(text.GetLocation());
		// A bare right-arrow press with no modifiers, handed straight to the window's key handler.
		edt(() -> frame.thisKeyPressed(new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)));
		assertEquals(at.x + 1, text.GetLocation().x);
		assertEquals(at.y, text.GetLocation().y);
		undo();
		assertEquals(at, text.GetLocation());
		undo(); // nothing: one level only
		assertNotNull(find(TempText.class, "Your Text Here..."));
		// DoBackSpace deletes the selection, so the text is selected again before it is removed.
		edt(() -> page().SelectItem(text));
		edt(() -> page().DoBackSpace());
	}

	// Rotate Selected > Right on a holder, and its undo.
	@Test
	public void rotateSelectedRightTurnsOnlyTheSelectionAndUndoTurnsItBack() throws Exception {
		TemplateImageHolder first = holders().get(0);
		TemplateImageHolder second = holders().get(1);
		edt(() -> page().SelectItem(first));
		edt(() -> frame.jMenuEditRotateRotateRightActionPerformed(null));
		// Only the size of the turn is checked, 90 whichever sign the angle takes.
		assertEquals(90, Math.abs(first.GetRotationAngle()));
		// The unselected holder keeps angle 0, showing that only the selection turned.
		assertEquals(0, second.GetRotationAngle());
		undo();
		assertEquals(0, first.GetRotationAngle());
	}

	// Edit > Find Image... by its shortcut asks for the name, and Flip, which has a shortcut of its own, turns nothing.
	@Test
	public void findImageShortcutAsksForTheNameAndFlipsNothing() throws Exception {
		TemplateImageHolder first = holders().get(0);
		// UpdateMenus runs with the holder selected, so the menus match the selection when the
		// shortcut arrives.
		edt(() -> { page().SelectItem(first); frame.UpdateMenus(); });
		KeyStroke find = frame.jMenuEditFindImage.getAccelerator();
		MonthCanvas view = frame.GetMonthView();
		// Posted with invokeLater rather than edt so this thread stays free to look for the Find
		// dialog while it is open.
		SwingUtilities.invokeLater(() -> view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
				find.getModifiers(), find.getKeyCode(), KeyEvent.CHAR_UNDEFINED)));
		Window asked = null;
		// Polls every 100 ms for up to 50 tries, about five seconds, for a showing dialog with
		// that title.
		for (int i = 0; i < 50 && asked == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && "Find Image By Name".equals(((Dialog) w).getTitle()))
					asked = w;
		}
		// Disposed before the assertions, so a failing check below still leaves no dialog open for
		// later tests.
		if (asked != null)
			edt(asked::dispose);
		assertNotNull(asked);
		// Angle 0 shows that the same key press turned nothing.
		assertEquals(0, first.GetRotationAngle());
	}

	// Layout > Bring To Front / Send To Back move the object within its page.
	@Test
	public void sendToBackPutsTheObjectFirstOnItsPage() throws Exception {
		TempText text = addFloatingText();
		TemplateObjectVector tov = book.GetParentPage(text);
		edt(() -> frame.jMenuEditLayoutBringToFrontActionPerformed(null));
		// Front is the end of the page's object list and back is index 0.
		assertEquals(tov.size() - 1, tov.indexOf(text));
		edt(() -> frame.jMenuEditLayoutSendToBackActionPerformed(null));
		assertEquals(0, tov.indexOf(text));
		edt(() -> page().DoBackSpace());
	}

	// Arrange > Resize To Fill Page.
	@Test
	public void resizeToFillPageCoversTheHalfPageAndUndoRestores() throws Exception {
		TempText text = addFloatingText();
		Rectangle at = new Rectangle(text.GetLocation());
		edt(() -> frame.jMenuEditArrangeResizetoFitPageActionPerformed(null));
		// More than 400 by 600 stands for the half page, when the text began 200 wide.
		assertTrue("filled: " + text.GetLocation(), text.GetLocation().width > 400 && text.GetLocation().height > 600);
		undo();
		assertEquals(at, text.GetLocation());
		edt(() -> page().DoBackSpace());
	}

	// Cut puts the text on the system clipboard, paste brings it back shifted, undo of each.
	@Test
	public void cutPasteAndTheirUndo() throws Exception {
		TempText text = addFloatingText();
		Rectangle at = new Rectangle(text.GetLocation());
		TemplateObjectVector tov = book.GetParentPage(text);
		int index = tov.indexOf(text);
		edt(() -> frame.jMenuEditCutActionPerformed(null));
		assertFalse(tov.contains(text));
		// Cut leaves the text's words on the system clipboard as a plain string.
		assertEquals("Your Text Here...", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		undo();
		// Undo of the cut puts the text back at its old index, not at the end of the page.
		assertEquals(index, tov.indexOf(text));

		edt(() -> frame.jMenuEditPasteActionPerformed(null));
		List<TemplateObject> texts = new ArrayList<>();
		for (TemplateObject o : allObjects())
			if (o.toString().contains("Your Text Here..."))
				texts.add(o);
		assertEquals(2, texts.size());
		// Whichever of the two matches is not the original is the pasted copy.
		TemplateObject copy = texts.get(0) == text ? texts.get(1) : texts.get(0);
		// The copy keeps the size and is shifted 16 right and 16 down.
		assertEquals(new Rectangle(at.x + 16, at.y + 16, at.width, at.height), copy.GetLocation());
		undo();
		assertFalse(allObjects().contains(copy));
		edt(() -> page().SelectItem(text));
		edt(() -> frame.jMenuEditDeleteActionPerformed(null));
		assertFalse(allObjects().contains(text));
		undo();
		assertTrue(allObjects().contains(text));
		edt(() -> page().SelectItem(text));
		edt(() -> page().DoBackSpace());
	}

	// Text and an image that another program put on the clipboard land in the open project.
	@Test
	public void foreignTextAndImagePasteIntoTheOpenProject() throws Exception {
		// Text from outside the program: the clipboard holds a plain string with no owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("from elsewhere"), null);
		edt(() -> frame.jMenuEditPasteActionPerformed(null));
		TempText text = find(TempText.class, "from elsewhere");
		assertNotNull(text);
		assertFalse("belongs to the project", text.IsBackgroundObject());
		// With no source object the pasted text gets this fixed 100 by 100 box at 116, 116.
		assertEquals(new Rectangle(116, 116, 100, 100), text.GetLocation());
		undo();
		assertEquals(null, find(TempText.class, "from elsewhere"));

		BufferedImage red = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = red.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 64, 48);
		g.dispose();
		// The red image goes on the clipboard as an image rather than as a file.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageSelection(red), null);
		edt(() -> frame.jMenuEditPasteActionPerformed(null));
		TemplateImage image = null;
		// Objects whose class ID is 2 are cast to TemplateImage; the last one in page order is
		// kept.
		for (TemplateObject o : allObjects())
			if (o.GetClassID() == 2)
				image = (TemplateImage) o;
		assertNotNull(image);
		assertFalse("belongs to the project", image.IsBackgroundObject());
		File written = new File(image.GetBlob().GetOriginalFileName());
		// The pasted image is written to a file in the project's Misc folder.
		assertEquals(new File(projectDir, "Misc"), written.getParentFile());
		int rgb = ImageIO.read(written).getRGB(32, 24);
		// Reads the written file's centre pixel (32, 24) and checks ranges rather than exact
		// values, so a strongly red pixel passes even if the stored colour shifts a little.
		assertTrue(Integer.toHexString(rgb), ((rgb >> 16) & 0xff) > 200 && (rgb & 0xff) < 60);
		undo();
		assertFalse(allObjects().contains(image));
	}

	// Duplicate and Select All.
	@Test
	public void duplicateAddsACopyAndSelectAllSelectsEveryObjectShown() throws Exception {
		TempText text = addFloatingText();
		int before = allObjects().size();
		edt(() -> frame.jMenuEditDuplicateActionPerformed(null));
		assertEquals(before + 1, allObjects().size());
		undo();
		assertEquals(before, allObjects().size());
		edt(() -> frame.jMenuEditSelectAllActionPerformed(null));
		// Every selected object is counted, and all objects on the text's page are among them.
		assertEquals(page().GetSelectedTemplateObjects().size(), page().CountSelectedItems());
		assertTrue(page().GetSelectedTemplateObjects().containsAll(book.GetParentPage(text)));
		edt(() -> page().SelectItem(text));
		edt(() -> page().DoBackSpace());
	}

	// Image > Copy as a Floating Image keeps the holder; its undo removes the floating copy.
	@Test
	public void copyAsFloatingImageAddsAnImageOfTheSamePhoto() throws Exception {
		TemplateImageHolder first = holders().get(0);
		int before = allObjects().size();
		edt(() -> page().SelectItem(first));
		edt(() -> frame.jMenuImageCopyasaFloatingImageActionPerformed(null));
		assertEquals(before + 1, allObjects().size());
		// The holder is still there; the command adds an image rather than turning the holder into
		// one.
		assertTrue(holders().contains(first));
		TemplateImage copy = null;
		for (TemplateObject o : allObjects())
			if (o.GetClassID() == 2)
				copy = (TemplateImage) o;
		// The floating copy shows the same photo file as the holder.
		assertEquals(first.GetImagePath(), copy.GetImagePath());
		undo();
		assertEquals(before, allObjects().size());
	}

	// Background Objects > move to background, and undo.
	@Test
	public void moveToBackgroundAndUndo() throws Exception {
		TempText text = addFloatingText();
		// DoMoveToBackground(true) moves the selected text out of the pages into the book's
		// background items.
		edt(() -> page().DoMoveToBackground(true));
		assertTrue(book.GetBackgroundItems().contains(text));
		assertFalse(allObjects().contains(text));
		undo();
		assertFalse(book.GetBackgroundItems().contains(text));
		assertTrue(allObjects().contains(text));
		edt(() -> page().SelectItem(text));
		edt(() -> page().DoBackSpace());
	}

	// Insert Blank Page After This Item splits the page; Remove This Blank Page; undo.
	@Test
	public void blankPageAfterAnItemSplitsItsPageAndUndoJoinsIt() throws Exception {
		Vector pages = book.getPages();
		int count = pages.size();
		TemplateImageHolder second = holders().get(1);
		// The index of the page that holds the second holder, before the split.
		int at = pages.indexOf(book.GetParentPage(second));
		edt(() -> page().InsertBlankPageAfterThisTIH(second));
		// Two pages are added: the blank one right after the holder's page, which now ends with
		// that holder.
		assertEquals(count + 2, book.getPages().size());
		assertEquals(0, ((TemplateObjectVector) book.getPages().get(at + 1)).size());
		assertTrue(book.GetParentPage(second).IsElementLast(second));
		undo();
		assertEquals(count, book.getPages().size());
		// Undo joins the pages again, with all ten holders still present.
		assertEquals(10, holders().size());

		// A blank page is inserted at page index 1, right after the cover page.
		edt(() -> page().InsertBlankPage(1));
		assertEquals(0, ((TemplateObjectVector) book.getPages().get(1)).size());
		// The page list is built again after the cover: its first spread is still pages 2 and 3.
		assertEquals("Pages 2 / 3", frame.MonthChoice.getItemAt(1));
		edt(() -> page().RemoveThisBlankPage(1));
		assertEquals(count, book.getPages().size());
		// Undo of the removal brings the blank page back, but a further undo leaves it, so it is
		// removed by hand at the end.
		undo();
		assertEquals(count + 1, book.getPages().size());
		undo();
		assertEquals(count + 1, book.getPages().size());
		edt(() -> page().RemoveThisBlankPage(1));
	}

	// Begin New Page After Selected Item on the second photo page, Next, undo: every photo back in its cell.
	@Test
	public void undoOfBeginNewPageAfterSelectedItemPutsEveryPhotoBackInPlace() throws Exception {
		List<Rectangle> before = new ArrayList<>();
		for (TemplateImageHolder h : holders())
			before.add(new Rectangle(h.GetLocation()));
		// Next moves the view to the second photo spread before a holder there is selected.
		edt(() -> frame.NextButtonMouseReleased(null));
		// The eighth holder, which lies on the second photo page.
		edt(() -> page().SelectItem(holders().get(7)));
		edt(() -> frame.jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItemActionPerformed(null));
		edt(() -> frame.NextButtonMouseReleased(null));
		undo();
		List<Rectangle> after = new ArrayList<>();
		for (TemplateImageHolder h : holders())
			after.add(h.GetLocation());
		// List equality compares the rectangles in order, so every holder must be back at its own
		// place.
		assertEquals(before, after);
	}

	/** Answers the modal Delete Pages dialog with the given page range once it shows. */
	static Thread answerDeletePages(int fromIndex, int toIndex) {
		// Runs on its own thread because the Delete Pages dialog is modal and the menu handler
		// does not return until it closes; it polls 100 times, 100 ms apart.
		Thread t = new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof DeletePagesDialog && w.isShowing()) {
						List<JComboBox> boxes = new ArrayList<>();
						collect((Container) w, boxes);
						try {
							// The combo boxes and the OK button are used on the event thread,
							// which the modal dialog keeps serving while it is open.
							SwingUtilities.invokeAndWait(() -> {
								// The first combo box found is taken as From and the second as To,
								// in the order collect walks the dialog.
								boxes.get(0).setSelectedIndex(fromIndex);
								boxes.get(1).setSelectedIndex(toIndex);
								((DeletePagesDialog) w).OkButtonMouseReleased(null);
							});
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
						// Once answered the thread ends; if no dialog shows within the 100 tries
						// it ends without answering.
						return;
					}
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		t.start();
		return t;
	}

	/**
	 * Depth first through the component tree; a JComboBox is collected without looking inside it.
	 */
	static void collect(Container c, List<JComboBox> boxes) {
		for (Component k : c.getComponents()) {
			if (k instanceof JComboBox)
				boxes.add((JComboBox) k);
			else if (k instanceof Container)
				collect((Container) k, boxes);
		}
	}

	// Edit > Delete > Delete Pages... from page 2 to page 2, and undo.
	@Test
	public void deletePagesFromToRemovesThatPagesPhotosAndUndoBringsThemBack() throws Exception {
		List<TemplateImageHolder> before = holders();
		TemplateObjectVector second = (TemplateObjectVector) book.getPages().get(2);
		// The objects of page index 2 are copied before deletion so each can be checked as gone
		// afterwards.
		List<TemplateObject> gone = new ArrayList<>(second);
		Thread answer = answerDeletePages(1, 1); // the choices list pages 1..n-1
		edt(() -> frame.jMenuEditDelete1CustomDeleteActionPerformed(null));
		// Waits for the answering thread to finish before the book is checked.
		answer.join();
		assertEquals(before.size() - gone.size(), holders().size());
		for (TemplateObject o : gone)
			assertFalse(holders().contains(o));
		undo();
		// Undo brings back the same holders in the same order.
		assertEquals(before, holders());
	}

	// Delete All Pages empties the book and keeps the cover; undo.
	@Test
	public void deleteAllPagesKeepsTheCoverAndUndoRestoresTheBook() throws Exception {
		List<TemplateImageHolder> before = holders();
		TemplateObjectVector cover = book.GetCoverPage();
		List<TemplateObject> coverObjects = new ArrayList<>(cover);
		edt(() -> frame.jMenuEditDelete1DeleteAllActionPerformed(null));
		assertEquals(0, holders().size());
		// The cover keeps the same objects in the same order.
		assertEquals(coverObjects, new ArrayList<>(book.GetCoverPage()));
		undo();
		assertEquals(before, holders());
	}

	// One press of the Next button turns one spread; Prev and Go to Cover Page.
	@Test
	public void nextButtonTurnsOneSpreadPerClick() throws Exception {
		edt(() -> frame.doGotoCoverPage());
		// A visible month of -1 means the cover is shown.
		assertEquals(-1, book.getVisibleMonth());
		for (int expected = 0; expected <= 1; expected++) {
			edt(() -> {
				// Press, release and click are all sent, as with a real click, so one click is
				// shown to turn one spread and not two.
				frame.NextButton.dispatchEvent(new MouseEvent(frame.NextButton, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
				frame.NextButton.dispatchEvent(new MouseEvent(frame.NextButton, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
				frame.NextButton.dispatchEvent(new MouseEvent(frame.NextButton, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			});
			assertEquals(expected, book.getVisibleMonth());
			// The month choice follows, one entry ahead of the spread index.
			assertEquals(expected + 1, frame.MonthChoice.getSelectedIndex());
		}
		edt(() -> frame.PrevButtonMouseReleased(null));
		assertEquals(0, book.getVisibleMonth());
		edt(() -> frame.doGotoCoverPage());
		assertEquals(-1, book.getVisibleMonth());
	}

	// Edit > Zoom > 200% doubles the canvas scale.
	@Test
	public void zoomMenuSetsTheScale() throws Exception {
		edt(() -> frame.jMenuEditZoom200ActionPerformed(null));
		// The scale is a double, compared within 0.001.
		assertEquals(2.0, frame.GetMonthView().GetScale(), 0.001);
		edt(() -> frame.jMenuEditZoom100ActionPerformed(null));
		assertEquals(1.0, frame.GetMonthView().GetScale(), 0.001);
	}

	// Edit > Show/Hide > Do Not Flip Pages stops the flip effect its label names; again turns it back on.
	@Test
	public void doNotFlipPagesStopsTheFlipEffect() throws Exception {
		// The label names what the click will do, so it reads Do Not Flip Pages while flipping is
		// on.
		assertEquals("Do Not Flip Pages", frame.jMenuEditShowHideDoNotFlipPages.getText());
		edt(() -> frame.jMenuEditShowHideDoNotFlipPages.doClick());
		// The canvas field is read directly to see that flipping is off.
		assertFalse(frame.GetMonthView().fDoFlipEffect);
		assertEquals("Flip Pages", frame.jMenuEditShowHideDoNotFlipPages.getText());
		edt(() -> frame.jMenuEditShowHideDoNotFlipPages.doClick());
		assertTrue(frame.GetMonthView().fDoFlipEffect);
	}
}
