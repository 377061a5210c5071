package bridevik;

import bridevik.app.Application;
import bridevik.app.misc.porting.Porting;
import bridevik.app.project.ProjectWindow;
import bridevik.app.ui.BigButtonToolbar;
import bridevik.spool.Spooler;
import bridevik.utils.Environment;
import bridevik.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.BorderUIResource;

/**
 * CalFrame is the main project window. All layout here is absolute: the content pane and the
 * toolbar panels use a null layout manager, so every component gets an explicit location and size.
 * Moving one means checking its neighbours' coordinates by hand. Most menu items are created by
 * the field initialisers when the frame is constructed. They are only labelled, nested into menus
 * and wired to handlers when initComponents runs.
 */
public class CalFrame extends JFrame implements ProjectWindow
{
	//	Vars
	public BigButtonToolbar		jToolBar2							= null;

	/**
	 * This stays null until initComponents creates the bar near its end, so code that runs earlier
	 * must not use it. jToolBar2 above is likewise built only late in initComponents.
	 */
	public JProgressBar			fProgressBar						= null;
	JScrollPane					jScrollPane1						= new JScrollPane();
	JMenuBar					jMenuBar1							= new JMenuBar();
	JMenu						jMenuFile							= new JMenu();
	JMenuItem					jMenuFileNew						= new JMenuItem();
	JMenu						jMenuFileProjectMaintenance			= new JMenu();
	JMenuItem					jMenuFileProjectMaintenanceCompact	= new JMenuItem();
	JMenuItem					jMenuFileProjectMaintenanceSaveaCopy= new JMenuItem();
	JSeparator					jMenuFileSeparator1					= new JSeparator();
	JMenuItem					jMenuFileOpen						= new JMenuItem();
	JMenu					    jMenuFileOpenRecent					= new JMenu();
	JMenuItem					jMenuFileClose						= new JMenuItem();
	JSeparator					jMenuFileSeparator2					= new JSeparator();
	JMenuItem					jMenuFileSave						= new JMenuItem();
	JMenuItem					jMenuFileSaveAs						= new JMenuItem();
	JSeparator					jMenuFileSeparator3					= new JSeparator();
	JMenuItem					jMenuFilePageSetup					= new JMenuItem();
	JMenu					    jMenuFilePrint						= new JMenu();
	JMenuItem					jMenuFilePrintProofbook				= new JMenuItem();
	JMenuItem					jMenuFilePrintPhotos				= new JMenuItem();
	JSeparator					jMenuFileSeparator5					= new JSeparator();
	JMenu						jMenuFileExport						= new JMenu();
	JMenuItem					jMenuFileExportFlipBook				= new JMenuItem();
	JSeparator					jMenuFileExportSeparator1			= new JSeparator();
	JMenuItem					jMenuFileExportSingleFile			= new JMenuItem();
	JSeparator					jMenuFileSeparator4					= new JSeparator();
	JMenuItem					jMenuFileExit						= new JMenuItem();
	JMenu					    jMenuEdit							= new JMenu();
	JMenuItem					jMenuEditUndo						= new JMenuItem();
	JSeparator					jMenuEditSeparator1					= new JSeparator();
	JMenuItem					jMenuEditCut						= new JMenuItem();
	JMenuItem					jMenuEditCopy						= new JMenuItem();
	JMenuItem					jMenuEditPaste						= new JMenuItem();
	JMenu					    jMenuEditDelete1 					= new JMenu();
	JMenuItem					jMenuEditDelete 			    	= new JMenuItem();
	JMenuItem					jMenuEditDelete1DeleteLeftPage 		= new JMenuItem();
	JMenuItem					jMenuEditDelete1DeleteRightPage 	= new JMenuItem();
	JMenuItem					jMenuEditDelete1DeleteBothPages 	= new JMenuItem();
	JMenuItem					jMenuEditDelete1DeleteAll 			= new JMenuItem();
	JMenuItem					jMenuEditDelete1CustomDelete 		= new JMenuItem();

	JMenuItem					jMenuEditDuplicate					= new JMenuItem();
	JMenu						MenuEditDuplicateFilter				= new JMenu();
	JMenuItem					BW1									= new JMenuItem();
	JMenuItem					Sepia1								= new JMenuItem();
	JMenuItem					VanDyckFilter1						= new JMenuItem();
	JMenuItem					KalliFilter1						= new JMenuItem();
	JMenuItem					SilverGelatinFilter1				= new JMenuItem();
	JMenuItem					PalladiumFilter1					= new JMenuItem();
	JMenuItem					SilverFilter1						= new JMenuItem();
	JMenuItem					LightCyanFilter1					= new JMenuItem();
	JMenuItem					CyanFilter1							= new JMenuItem();
	
	JMenuItem					jMenuEditSelectAll					= new JMenuItem();
	JSeparator 					jMenuEditSeparator21 				= new JSeparator();
	JMenu						jMenuEditRotate						= new JMenu();
	JMenuItem					jMenuEditRotateRotateRight			= new JMenuItem();
	JMenuItem					jMenuEditRotateRotateLeft			= new JMenuItem();
	JMenuItem					jMenuEditRotateFlip					= new JMenuItem();
	
	JMenu						jMenuEditRotateonVisiblePages		= new JMenu();
	JMenuItem					jMenuEditRotateonVisiblePagesRotateRight= new JMenuItem();
	JMenuItem					jMenuEditRotateonVisiblePagesRotateLeft	= new JMenuItem();
	JMenuItem					jMenuEditRotateonVisiblePagesRotateToPortrait					= new JMenuItem();
	JMenuItem					jMenuEditRotateonVisiblePagesRotateToPortraitLeft				= new JMenuItem();
	JMenuItem					jMenuEditRotateonVisiblePagesRotateToLandscapeRight				= new JMenuItem();
	JMenuItem					jMenuEditRotateonVisiblePagesRotateToLandscapeLeft				= new JMenuItem();

	JMenu						jMenuEditRotateonVisiblePages1		= new JMenu();
	JMenuItem					jMenuEditRotateonAllRotateRight		= new JMenuItem();
	JMenuItem					jMenuEditRotateonAllRotateLeft= new JMenuItem();
	JMenuItem					jMenuEditRotateonAllRotateToPortraitRight		= new JMenuItem();
	JMenuItem					jMenuEditRotateonAllRotateToPortraitLeft				= new JMenuItem();
	JMenuItem					jMenuEditRotateonAllRotateToLandscapeRight				= new JMenuItem();
	JMenuItem					jMenuEditRotateonAllRotateToLandscapeLeft				= new JMenuItem();

	/**
	 * Builds the whole window: menu bar, toolbar, scroll pane, listeners, the on-disk project
	 * folder and the page list. hasFrame, frameWidth, frameColor, hasBackground, backgrounfColor,
	 * pageOprientation and pageLayout are not read here; they are passed unchanged to
	 * fMonthCanvas.initContactSheet. theApplication is stored in fApplication, which must happen
	 * before the print spooler is created. An IOException while creating the project files
	 * propagates out through the throws clause and leaves the window partly built.
	 */
	public void initComponents(Application theApplication,boolean hasFrame,int frameWidth,Color frameColor,boolean hasBackground,Color backgrounfColor,int pageOprientation,Point pageLayout) throws Exception
	{
		// The zoom items are created here rather than by field initialisers. They must be assigned
		// before they are added to the Zoom menu and before their listeners are attached further
		// down. jMenuEditZoom125 is labelled 12.5%, while jMenuEditZoom1251 is labelled 125%.
		jMenuEditZoom125 				= new JCheckBoxMenuItem();
		jMenuEditZoom25 				= new JCheckBoxMenuItem();
		jMenuEditZoom50 				= new JCheckBoxMenuItem();
		jMenuEditZoom75 				= new JCheckBoxMenuItem();
		jMenuEditZoom100 				= new JCheckBoxMenuItem();
		jMenuEditZoom1251 				= new JCheckBoxMenuItem();
		jMenuEditZoom150 				= new JCheckBoxMenuItem();
		jMenuEditZoom200 				= new JCheckBoxMenuItem();
		jMenuEditZoom300 				= new JCheckBoxMenuItem();
		jMenuEditZoom400 				= new JCheckBoxMenuItem();

		Porting.getPorting().getAcceleratorMask();
		// File Menu Accelerators
		initJMenuItem(jMenuFileNew, KeyEvent.VK_N);
		initJMenuItem(jMenuFileOpen, KeyEvent.VK_O);
		initJMenuItem(jMenuFileSave, KeyEvent.VK_S);

		// Edit Menu Accelerators
		initJMenuItem(jMenuEditUndo, KeyEvent.VK_Z);
		initJMenuItem(jMenuEditCut, KeyEvent.VK_X);
		initJMenuItem(jMenuEditCopy, KeyEvent.VK_C);
		initJMenuItem(jMenuEditPaste, KeyEvent.VK_V);
		initJMenuItem(jMenuEditDuplicate, KeyEvent.VK_D);
		// Delete, F3 and, below, F5 are the only items given the three-argument form with a
		// trailing 0; all other shortcuts use the two-argument form.
		initJMenuItem(jMenuEditDelete, KeyEvent.VK_DELETE,0);
		initJMenuItem(jMenuEditFindImage, KeyEvent.VK_F);
		initJMenuItem(jMenuEditFindNext, KeyEvent.VK_F3,0);
		initJMenuItem(jMenuEditRotateRotateRight, KeyEvent.VK_R);
		initJMenuItem(jMenuEditRotateRotateLeft, KeyEvent.VK_L);
		initJMenuItem(jMenuEditRotateFlip, KeyEvent.VK_F);
		initJMenuItem(jMenuEditSelectAll, KeyEvent.VK_A);

		initJMenuItem(jMenuOrderSlideShowPlay, KeyEvent.VK_F5,0);

		// IMAGES
		Image backImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/back.gif"));
		// Images are resolved through the system class loader, so the GIFs must sit under
		// resource/ on the application class path. Names are matched case-sensitively inside a
		// jar: Forward.gif, Print.gif, Undo.gif, Undo-dis.gif and Properties.gif use capitals
		// where the other names do not.
		Image forwardImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/Forward.gif"));
		Image zoomInDisabledImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/zoom_in_dis.gif"));
		Image zoomInImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/zoom_in.gif"));
		Image zoomOutDisabledImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/zoom_out_dis.gif"));
		Image zoomOutImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/zoom_out.gif"));
		Image newDisabledImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/new_dis.gif"));
		Image newImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/new.gif"));
		Image saveDisabledImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/save_dis.gif"));
		Image saveImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/save.gif"));
		Image printImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/Print.gif"));
		Image openDisabledImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/open_dis.gif"));
		Image openImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/open.gif"));
		Image undoDisabledImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/Undo-dis.gif"));
		Image undoImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/Undo.gif"));
		Image propertiesImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/Properties.gif"));
		Image stopImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/stop.gif"));

		// Actual GUI code

		jScrollPane1.setAutoscrolls(true);
		// The same grey, 230 230 230, is used for the content pane and the New button.
		jScrollPane1.setBackground(new Color(230, 230, 230));
		jScrollPane1.setDoubleBuffered(true);
		jScrollPane1.setEnabled(false);
		// Both scroll bars are always shown, so the viewport keeps the same size whether or not
		// the page fits.
		jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// The pane starts at y 36, just below the 32-pixel toolbar at y 0, leaving a 4-pixel gap.
		// Its 650 x 474 size is the base for fDeltaX and fDeltaY.
		jScrollPane1.setLocation(new Point(0, 36));
		jScrollPane1.setOpaque(false);
		jScrollPane1.setSize(new Dimension(650, 474));
		jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setVisible(true);

		// Font style 0 is Font.PLAIN. Items use plain 11-point SansSerif, except the slide-show
		// items and the Preferences title, which use Dialog.
		jMenuBar1.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuBar1.setVisible(true);

		// A null font lets the File title take the look-and-feel default instead of the SansSerif
		// 11 set on the other titles.
		jMenuFile.setFont(null);
		jMenuFile.setText("File");
		jMenuFile.setVisible(true);

		jMenuFileNew.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFileNew.setText("New...");
		jMenuFileNew.setToolTipText("Open a new proofbook");
		jMenuFileNew.setVisible(true);

		jMenuFileProjectMaintenance.setFont(new Font("SansSerif", 0, 11));
		jMenuFileProjectMaintenance.setText("Project Maintenance");
		jMenuFileProjectMaintenance.setVisible(true);

		jMenuFileProjectMaintenanceCompact.setFont(new Font("SansSerif", 0, 11));
		jMenuFileProjectMaintenanceCompact.setText("Compact");
		jMenuFileProjectMaintenanceCompact.setToolTipText("Remove un used files to save disk space");
		jMenuFileProjectMaintenanceCompact.setVisible(true);

		jMenuFileProjectMaintenanceSaveaCopy.setFont(new Font("SansSerif", 0, 11));
		jMenuFileProjectMaintenanceSaveaCopy.setText("Save a Copy...");
		jMenuFileProjectMaintenanceSaveaCopy.setToolTipText("Save a copy of this project");
		jMenuFileProjectMaintenanceSaveaCopy.setVisible(true);

		jMenuFileSeparator1.setEnabled(false);
		jMenuFileSeparator1.setVisible(true);

		jMenuFileOpen.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFileOpen.setText("Open...");
		jMenuFileOpen.setToolTipText("Open an exisitng proofbook");
		jMenuFileOpen.setVisible(true);

		jMenuFileOpenRecent.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFileOpenRecent.setText("Open Recent");
		jMenuFileOpenRecent.setToolTipText("Open recently opened files");
		jMenuFileOpenRecent.setVisible(true);

		jMenuFileClose.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFileClose.setText("Close");
		jMenuFileClose.setVisible(true);

		jMenuFileSeparator2.setEnabled(false);
		jMenuFileSeparator2.setVisible(true);

		jMenuFileSave.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFileSave.setText("Save");
		jMenuFileSave.setToolTipText("Save the current proofbook");
		jMenuFileSave.setVisible(true);

		jMenuFileSaveAs.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFileSaveAs.setText("Save As...");
		jMenuFileSaveAs.setToolTipText("Save the proofbook as a new file");
		jMenuFileSaveAs.setVisible(true);

		jMenuFileSeparator3.setEnabled(false);
		jMenuFileSeparator3.setVisible(true);

		jMenuFilePageSetup.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFilePageSetup.setText("Page Setup...");
		jMenuFilePageSetup.setVisible(true);

		jMenuFilePrint.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFilePrint.setText("Print");
		jMenuFilePrint.setVisible(true);

		jMenuFilePrintProofbook.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFilePrintProofbook.setText("Print Proofbook...");
        jMenuFilePrintProofbook.setVisible(true);

		jMenuFilePrintPhotos.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFilePrintPhotos.setText("Print Photos...");
		jMenuFilePrintPhotos.setVisible(true);

		jMenuFileSeparator5.setEnabled(false);
		jMenuFileSeparator5.setVisible(true);

		jMenuFileExport.setText("Export");
		jMenuFileExport.setVisible(true);

		jMenuFileExportFlipBook.setText("Proof Presentation");
		jMenuFileExportFlipBook.setVisible(true);

		jMenuFileExportSeparator1.setEnabled(false);
		jMenuFileExportSeparator1.setVisible(true);

		jMenuFileExportSingleFile.setText("Backup Archive");
		jMenuFileExportSingleFile.setVisible(true);

		jMenuFileSeparator4.setVisible(true);

		jMenuFileExit.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFileExit.setText("Exit");
		jMenuFileExit.setVisible(true);

		jMenuEdit.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEdit.setText("Edit");
		jMenuEdit.setVisible(true);

		jMenuEditUndo.setEnabled(false);
		jMenuEditUndo.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditUndo.setText("Undo");
		jMenuEditUndo.setVisible(true);

		jMenuEditSeparator1.setEnabled(false);
		jMenuEditSeparator1.setVisible(true);

		jMenuEditCut.setEnabled(false);
		jMenuEditCut.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditCut.setText("Cut");
		jMenuEditCut.setVisible(true);

		jMenuEditCopy.setEnabled(false);
		jMenuEditCopy.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditCopy.setText("Copy");
		jMenuEditCopy.setVisible(true);

		jMenuEditPaste.setEnabled(false);
		jMenuEditPaste.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditPaste.setText("Paste");
		jMenuEditPaste.setVisible(true);

		// jMenuEditDelete1 is the "Delete" submenu. Inside it, jMenuEditDelete is the "Delete
		// Selected" entry that carries the Delete-key shortcut. The left-page, right-page and
		// both-pages entries are hidden again near the end of initComponents.
		jMenuEditDelete1.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditDelete1.setText("Delete");
		jMenuEditDelete1.setVisible(true);

		jMenuEditDelete.setEnabled(false);
		jMenuEditDelete.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditDelete.setText("Delete Selected");
		jMenuEditDelete.setVisible(true); 

		jMenuEditDelete1DeleteLeftPage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditDelete1DeleteLeftPage.setText("Delete Left Page");
        jMenuEditDelete1DeleteLeftPage.setVisible(true);

		jMenuEditDelete1DeleteRightPage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditDelete1DeleteRightPage.setText("Delete Right Page");
		jMenuEditDelete1DeleteRightPage.setVisible(true);

		jMenuEditDelete1DeleteBothPages.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditDelete1DeleteBothPages.setText("Delete Both Pages");
		jMenuEditDelete1DeleteBothPages.setVisible(true);

		jMenuEditDelete1DeleteAll.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditDelete1DeleteAll.setText("Delete All Pages");
		jMenuEditDelete1DeleteAll.setVisible(true);

		jMenuEditDelete1CustomDelete.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditDelete1CustomDelete.setText("Delete Pages...");
		jMenuEditDelete1CustomDelete.setVisible(true);

		jMenuEditDuplicate.setEnabled(false);
		jMenuEditDuplicate.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditDuplicate.setText("Duplicate");
		jMenuEditDuplicate.setVisible(true);

		// The "Duplicate With Filter" items carry a 1 suffix (BW1, Sepia1, and so on) and route to
		// the jMenuEditDuplicate handlers. The entries with the same labels but no suffix, under
		// Image > Apply Filter, route to the jMenu...Filter handlers.
		MenuEditDuplicateFilter.setFont(new java.awt.Font("SansSerif", 0, 11));
		MenuEditDuplicateFilter.setText("Duplicate With Filter");
		MenuEditDuplicateFilter.setVisible(true);

		BW1.setFont(new java.awt.Font("SansSerif", 0, 11));
		BW1.setText("B & W");
		BW1.setVisible(true);

		Sepia1.setFont(new java.awt.Font("SansSerif", 0, 11));
		Sepia1.setText("Sepia");
		Sepia1.setVisible(true);

		VanDyckFilter1.setFont(new java.awt.Font("SansSerif", 0, 11));
		VanDyckFilter1.setText("Van Dyck");
		VanDyckFilter1.setVisible(true);

		KalliFilter1.setFont(new java.awt.Font("SansSerif", 0, 11));
		KalliFilter1.setText("Kalli");
		KalliFilter1.setVisible(true);

		SilverGelatinFilter1.setFont(new java.awt.Font("SansSerif", 0, 11));
		SilverGelatinFilter1.setText("Silver Gelatin");
		SilverGelatinFilter1.setVisible(true);

		PalladiumFilter1.setFont(new java.awt.Font("SansSerif", 0, 11));
		PalladiumFilter1.setText("Palladium");
		PalladiumFilter1.setVisible(true);

		SilverFilter1.setFont(new java.awt.Font("SansSerif", 0, 11));
		SilverFilter1.setText("Silver");
		SilverFilter1.setVisible(true);

		LightCyanFilter1.setFont(new java.awt.Font("SansSerif", 0, 11));
		LightCyanFilter1.setText("Light Cyan");
		LightCyanFilter1.setVisible(true);

		CyanFilter1.setFont(new java.awt.Font("SansSerif", 0, 11));
		CyanFilter1.setText("Cyan");
		CyanFilter1.setVisible(true);

		jMenuEditSelectAll.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditSelectAll.setText("Select All");
		jMenuEditSelectAll.setVisible(true);

		jMenuEditSeparator21.setEnabled(false);
		jMenuEditSeparator21.setVisible(true);

		jMenuEditRotate.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotate.setText("Rotate Selected");
		jMenuEditRotate.setVisible(true);

		jMenuEditRotateRotateRight.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateRotateRight.setText("Clockwise");
		jMenuEditRotateRotateRight.setToolTipText("Rotate selected image to the right");
		jMenuEditRotateRotateRight.setVisible(true);

		jMenuEditRotateRotateLeft.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateRotateLeft.setText("Counter-Clockwise");
		jMenuEditRotateRotateLeft.setToolTipText("Rotate selected image to the left");
        jMenuEditRotateRotateLeft.setVisible(true);

		jMenuEditRotateFlip.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateFlip.setText("Flip (180 Degrees)");
		jMenuEditRotateFlip.setToolTipText("Flip the selected image");
		jMenuEditRotateFlip.setVisible(true);

		jMenuEditRotateonVisiblePages.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateonVisiblePages.setText("Rotate on Visible Pages");
		jMenuEditRotateonVisiblePages.setVisible(true);
		
		jMenuEditRotateonVisiblePagesRotateRight.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateonVisiblePagesRotateRight.setText("Clockwise");
		jMenuEditRotateonVisiblePagesRotateRight.setToolTipText("Rotate all  images on the visible page to the right");
        jMenuEditRotateonVisiblePagesRotateRight.setVisible(true);

		jMenuEditRotateonVisiblePagesRotateLeft.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateonVisiblePagesRotateLeft.setText("Counter-Clockwise");
		jMenuEditRotateonVisiblePagesRotateLeft.setToolTipText("Rotate all  images on the visible page to the left");
        jMenuEditRotateonVisiblePagesRotateLeft.setVisible(true);

		jMenuEditRotateonVisiblePagesRotateToPortrait.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateonVisiblePagesRotateToPortrait.setText("Force To Portrait (Clockwise)");
		jMenuEditRotateonVisiblePagesRotateToPortrait.setToolTipText("Rotate all landscape images right to a portrait position");
        jMenuEditRotateonVisiblePagesRotateToPortrait.setVisible(true);

		jMenuEditRotateonVisiblePagesRotateToPortraitLeft.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateonVisiblePagesRotateToPortraitLeft.setText("Force To Portrait (Counter-Clockwise)");
		jMenuEditRotateonVisiblePagesRotateToPortraitLeft.setToolTipText("Rotate all landscape images left to a portrait position");
        jMenuEditRotateonVisiblePagesRotateToPortraitLeft.setVisible(true);

		jMenuEditRotateonVisiblePagesRotateToLandscapeRight.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateonVisiblePagesRotateToLandscapeRight.setText("Force To Landscape (Clockwise)");
		jMenuEditRotateonVisiblePagesRotateToLandscapeRight.setToolTipText("Rotate all portrait images right to a landscape position");
        jMenuEditRotateonVisiblePagesRotateToLandscapeRight.setVisible(true);

		jMenuEditRotateonVisiblePagesRotateToLandscapeLeft.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateonVisiblePagesRotateToLandscapeLeft.setText("Force To Landscape (Counter-Clockwise)");
		jMenuEditRotateonVisiblePagesRotateToLandscapeLeft.setToolTipText("Rotate all portrait images left to a landscape position");
        jMenuEditRotateonVisiblePagesRotateToLandscapeLeft.setVisible(true);

		// jMenuEditRotateonVisiblePages1 is the "Rotate All Images" submenu and holds the
		// jMenuEditRotateonAll items, not the visible-page ones.
		jMenuEditRotateonVisiblePages1.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateonVisiblePages1.setText("Rotate All Images");
		jMenuEditRotateonVisiblePages1.setVisible(true);
		
		jMenuEditRotateonAllRotateRight.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateonAllRotateRight.setText("Clockwise");
		jMenuEditRotateonAllRotateRight.setToolTipText("Rotate all  images to the right");
        jMenuEditRotateonAllRotateRight.setVisible(true);

		jMenuEditRotateonAllRotateLeft.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateonAllRotateLeft.setText("Counter-Clockwise");
		jMenuEditRotateonAllRotateLeft.setToolTipText("Rotate all  image on the visible page to the left");
        jMenuEditRotateonAllRotateLeft.setVisible(true);

		jMenuEditRotateonAllRotateToPortraitRight.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateonAllRotateToPortraitRight.setText("Force To Portrait (Clockwise)");
		jMenuEditRotateonAllRotateToPortraitRight.setToolTipText("Rotate all landscape images right to a portrait position");
        jMenuEditRotateonAllRotateToPortraitRight.setVisible(true);

		jMenuEditRotateonAllRotateToPortraitLeft.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateonAllRotateToPortraitLeft.setText("Force To Portrait (Counter-Clockwise)");
		jMenuEditRotateonAllRotateToPortraitLeft.setToolTipText("Rotate all landscape images left to a portrait position");
        jMenuEditRotateonAllRotateToPortraitLeft.setVisible(true);

		jMenuEditRotateonAllRotateToLandscapeRight.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateonAllRotateToLandscapeRight.setText("Force To Landscape (Clockwise)");
		jMenuEditRotateonAllRotateToLandscapeRight.setToolTipText("Rotate all portrait images right to a landscape position");
        jMenuEditRotateonAllRotateToLandscapeRight.setVisible(true);

		jMenuEditRotateonAllRotateToLandscapeLeft.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditRotateonAllRotateToLandscapeLeft.setText("Force To Landscape (Counter-Clockwise)");
		jMenuEditRotateonAllRotateToLandscapeLeft.setToolTipText("Rotate all portrait images left to a landscape position");
        jMenuEditRotateonAllRotateToLandscapeLeft.setVisible(true);

		jMenuEditSeparator4.setEnabled(false);
		jMenuEditSeparator4.setVisible(true);

		jMenuEditLayout.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditLayout.setText("Layout");
		jMenuEditLayout.setVisible(true);

		jMenuEditLayoutBringForward.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditLayoutBringForward.setText("Bring Forward");
		jMenuEditLayoutBringForward.setVisible(true);

		jMenuEditLayoutBringToFront.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditLayoutBringToFront.setText("Bring To Front");
		jMenuEditLayoutBringToFront.setVisible(true);

		jMenuEditLayoutSendBackward.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditLayoutSendBackward.setText("Send Backward");
		jMenuEditLayoutSendBackward.setVisible(true);

		jMenuEditLayoutSendToBack.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditLayoutSendToBack.setText("Send To Back");
		jMenuEditLayoutSendToBack.setVisible(true);

		jMenuEditArrange.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditArrange.setText("Arrange");
		jMenuEditArrange.setVisible(true);

		jMenuEditArrangeCenterHorizontal.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditArrangeCenterHorizontal.setText("Center (Horizontal)");
        jMenuEditArrangeCenterHorizontal.setVisible(true);

        jMenuEditArrangeCenterVertical.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditArrangeCenterVertical.setText("Center (Vertical)");
		jMenuEditArrangeCenterVertical.setVisible(true);

		jMenuEditArrangeResizetoFitPage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditArrangeResizetoFitPage.setText("Resize to Fill Page");
		jMenuEditArrangeResizetoFitPage.setVisible(true);

		jMenuEditSeparator3.setEnabled(false);
		jMenuEditSeparator3.setVisible(true);

		jMenuEditZoom.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditZoom.setText("Zoom");
		jMenuEditZoom.setVisible(true);

		jMenuEditZoom125.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditZoom125.setText("12.5%");
		jMenuEditZoom125.setVisible(true);

		jMenuEditZoom25.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditZoom25.setText("25%");
		jMenuEditZoom25.setVisible(true);

		jMenuEditZoom50.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditZoom50.setText("50%");
		jMenuEditZoom50.setVisible(true);

		jMenuEditZoom75.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditZoom75.setText("75%");
		jMenuEditZoom75.setVisible(true);

		jMenuEditZoom100.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditZoom100.setText("100%");
		jMenuEditZoom100.setVisible(true);

		jMenuEditZoom1251.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditZoom1251.setText("125%");
		jMenuEditZoom1251.setVisible(true);

		jMenuEditZoom150.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditZoom150.setText("150%");
		jMenuEditZoom150.setVisible(true);

		jMenuEditZoom200.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditZoom200.setText("200%");
		jMenuEditZoom200.setVisible(true);

		jMenuEditZoom300.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditZoom300.setText("300%");
		jMenuEditZoom300.setVisible(true);

		jMenuEditZoom400.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditZoom400.setText("400%");
        jMenuEditZoom400.setVisible(true);

		jMenuEditShowHide.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditShowHide.setText("Show/Hide");
		jMenuEditShowHide.setToolTipText("Show / Hide options");
		jMenuEditShowHide.setVisible(true);

		jMenuEditShowHideDoNotFlipPages.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditShowHideDoNotFlipPages.setText("Do Not Flip Pages");
        jMenuEditShowHideDoNotFlipPages.setToolTipText("Enable a page flipping effect between proof book pages");
		jMenuEditShowHideDoNotFlipPages.setVisible(true);


	// The Image menu gathers fields named jMenuEdit..., jMenuPersonal... and jMenuImage.... The
	// menu a field is added to below, not its prefix, decides where it appears.
	jMenuImage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuImage.setText("Image");
		jMenuImage.setVisible(true);

		jMenuEditFindImage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditFindImage.setText("Find Image...");
		jMenuEditFindImage.setToolTipText("Search for an image");
		jMenuEditFindImage.setVisible(true);

		jMenuEditFindNext.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditFindNext.setText("Find Next Image");
		jMenuEditFindNext.setToolTipText("Find the next image");
		jMenuEditFindNext.setVisible(true);

		jMenuEditSeparator2.setEnabled(false);
		jMenuEditSeparator2.setVisible(true);


		jMenuPersonalMakeAsCoverPageImage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalMakeAsCoverPageImage.setText("Make Image Cover Page Image");
		jMenuPersonalMakeAsCoverPageImage.setVisible(true);

		jMenuPersonalMakeAsWebCoverPageImage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalMakeAsWebCoverPageImage.setText("Make Image First Web Page Image");
        jMenuPersonalMakeAsWebCoverPageImage.setVisible(true);

        jMenuImageMakeImageaFloatingImage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuImageMakeImageaFloatingImage.setText("Make Image a Floating Image");
		jMenuImageMakeImageaFloatingImage.setVisible(true);

        jMenuImageCopyasaFloatingImage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuImageCopyasaFloatingImage.setText("Copy as a Floating Image");
		jMenuImageCopyasaFloatingImage.setVisible(true);

        jMenuImageSeparator1.setVisible(true);

        jMenuEditProperties.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditProperties.setText("Image Properties...");
		jMenuEditProperties.setToolTipText("Show Image Properties & EXIF information");
		jMenuEditProperties.setVisible(true);

        jMenuEditPreviewImage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditPreviewImage.setText("Preview Image...");
		jMenuEditPreviewImage.setVisible(true);


        jMenuEditEditImage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditEditImage.setText("Edit Image");
		jMenuEditEditImage.setVisible(true);


		jMenuEditEditImageEditImage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditEditImageEditImage.setText("Open In Editor");
		jMenuEditEditImageEditImage.setVisible(true);


		jMenuEditEditImageReloadImage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuEditEditImageReloadImage.setText("Reload Image");
		jMenuEditEditImageReloadImage.setVisible(true);

		jMenuEditSeparator5.setEnabled(false);
        jMenuEditSeparator5.setVisible(true);

		jMenuImageColorCorrcetion.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuImageColorCorrcetion.setText("Color Correction...");
		jMenuImageColorCorrcetion.setVisible(true);

		jMenuImageBatchCorrection.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuImageBatchCorrection.setText("Batch Correction...");
		jMenuImageBatchCorrection.setVisible(true);


		jMenuImageFilter.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuImageFilter.setText("Apply Filter");
		jMenuImageFilter.setVisible(true);


		NoFilter.setFont(new java.awt.Font("SansSerif", 0, 11));
		NoFilter.setText("None");
		NoFilter.setVisible(true);

		BW.setFont(new java.awt.Font("SansSerif", 0, 11));
		BW.setText("B & W");
		BW.setVisible(true);

		Sepia.setFont(new java.awt.Font("SansSerif", 0, 11));
		Sepia.setText("Sepia");
		Sepia.setVisible(true);

		VanDyckFilter.setFont(new java.awt.Font("SansSerif", 0, 11));
		VanDyckFilter.setText("Van Dyck");
		VanDyckFilter.setVisible(true);

		KalliFilter.setFont(new java.awt.Font("SansSerif", 0, 11));
		KalliFilter.setText("Kalli");
		KalliFilter.setVisible(true);

		SilverGelatinFilter.setFont(new java.awt.Font("SansSerif", 0, 11));
		SilverGelatinFilter.setText("Silver Gelatin");
		SilverGelatinFilter.setVisible(true);

		PalladiumFilter.setFont(new java.awt.Font("SansSerif", 0, 11));
		PalladiumFilter.setText("Palladium");
		PalladiumFilter.setVisible(true);

		SilverFilter.setFont(new java.awt.Font("SansSerif", 0, 11));
		SilverFilter.setText("Silver");
		SilverFilter.setVisible(true);

		LightCyanFilter.setFont(new java.awt.Font("SansSerif", 0, 11));
		LightCyanFilter.setText("Light Cyan");
		LightCyanFilter.setVisible(true);

		CyanFilter.setFont(new java.awt.Font("SansSerif", 0, 11));
		CyanFilter.setText("Cyan");
		CyanFilter.setVisible(true);

		// jMenuPersonal is the menu titled "Book".
		jMenuPersonal.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonal.setText("Book");
		jMenuPersonal.setVisible(true);

		jMenuImportFolder.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuImportFolder.setText("Import Folder of Images...");
        jMenuImportFolder.setToolTipText("Set frame, background, rotation, and location for objects");
		jMenuImportFolder.setVisible(true);

		jMenuPersonalImportFile.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalImportFile.setText("Import Image...");
		jMenuPersonalImportFile.setVisible(true);

		jMenuPersonalRecreateWebImages.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalRecreateWebImages.setText("Reload All Images");
        jMenuPersonalRecreateWebImages.setVisible(true);

		jMenuPersonalSeparator1.setEnabled(false);
		jMenuPersonalSeparator1.setVisible(true);

		jMenuPersonalSort.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSort.setText("Sort");
		jMenuPersonalSort.setVisible(true);

		jMenuPersonalSortManually.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortManually.setText("Manually...");
		jMenuPersonalSortManually.setVisible(true);

		// Hidden but still added to the Sort menu and wired to a handler below, so making it
		// visible is enough to expose it. The same holds for the creation-date, modification-date
		// and time-stamp sort entries.
		jMenuPersonalSortFolderCategory.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortFolderCategory.setText("Folder/Category...");
		jMenuPersonalSortFolderCategory.setVisible(false);

		jMenuPersonalSortAscending.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortAscending.setText("Ascending");
		jMenuPersonalSortAscending.setVisible(true);

		jMenuPersonalSortAscendingFileName.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortAscendingFileName.setText("File Name");
		jMenuPersonalSortAscendingFileName.setVisible(true);

		jMenuPersonalSortAscendingCreationDate.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortAscendingCreationDate.setText("Creation Date");
        jMenuPersonalSortAscendingCreationDate.setVisible(false);

        jMenuPersonalSortAscendingModificationDate.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortAscendingModificationDate.setText("Modification Date");
		jMenuPersonalSortAscendingModificationDate.setVisible(false);

		jMenuPersonalSortAscendingTimeStamp.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortAscendingTimeStamp.setText("Time Stamp");
		jMenuPersonalSortAscendingTimeStamp.setVisible(false);

		jMenuPersonalSortAscendingDate.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortAscendingDate.setText("Date");
		jMenuPersonalSortAscendingDate.setVisible(true);

		jMenuPersonalSortAscendingNumericFileName.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortAscendingNumericFileName.setText("Numeric File Name");
		jMenuPersonalSortAscendingNumericFileName.setVisible(true);

		jMenuPersonalSortDescending.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortDescending.setText("Descending");
		jMenuPersonalSortDescending.setVisible(true);

		jMenuPersonalSortDescendingFileName.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortDescendingFileName.setText("File Name");
		jMenuPersonalSortDescendingFileName.setVisible(true);

		jMenuPersonalSortDescendingCreationDate.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortDescendingCreationDate.setText("Creation Date");
		jMenuPersonalSortDescendingCreationDate.setVisible(false);

		jMenuPersonalSortDescendingModificationDate.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortDescendingModificationDate.setText("Modification Date");
		jMenuPersonalSortDescendingModificationDate.setVisible(false);

		jMenuPersonalSortDescendingTimeStamp.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortDescendingTimeStamp.setText("Time Stamp");
		jMenuPersonalSortDescendingTimeStamp.setVisible(false);

		jMenuPersonalSortDescendingDate.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortDescendingDate.setText("Date");
		jMenuPersonalSortDescendingDate.setVisible(true);

        jMenuPersonalSortDescendingNumericFileName.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortDescendingNumericFileName.setText("Numeric File Name");
		jMenuPersonalSortDescendingNumericFileName.setVisible(true);

		jMenuPersonalManageFoldersCategories.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalManageFoldersCategories.setText("Manage Folders/Categories...");
		jMenuPersonalManageFoldersCategories.setVisible(true);

		jMenuPersonalInsertBlankPage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalInsertBlankPage.setText("Insert Blank Page");
		jMenuPersonalInsertBlankPage.setVisible(true);

		jMenuPersonalInsertBlankPageInsertBlankPageAfterThisPage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalInsertBlankPageInsertBlankPageAfterThisPage.setText("Insert Blank Page After This Page");
        jMenuPersonalInsertBlankPageInsertBlankPageAfterThisPage.setVisible(true);

		jMenuPersonalInsertBlankPageInsertBlankPageBeforeThisPage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalInsertBlankPageInsertBlankPageBeforeThisPage.setText("Insert Blank Page Before This Page");
        jMenuPersonalInsertBlankPageInsertBlankPageBeforeThisPage.setVisible(true);

		jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItem.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItem.setText("Begin New Page After Selected Item");
        jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItem.setVisible(true);

		jMenuPersonalInsertBlankPageRemoveThisBlankPage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalInsertBlankPageRemoveThisBlankPage.setText("Remove This Blank Page");
        jMenuPersonalInsertBlankPageRemoveThisBlankPage.setVisible(true);

        jMenuPersonalRename.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalRename.setText("Rename Pictures");
		jMenuPersonalRename.setVisible(true);

        jMenuPersonalRenameRenameSelected.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalRenameRenameSelected.setText("Rename Selected Image...");
		jMenuPersonalRenameRenameSelected.setVisible(true);

        jMenuPersonalRenameAutoRename.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalRenameAutoRename.setText("Rename All...");
		jMenuPersonalRenameAutoRename.setVisible(true);

		jMenuPersonalSeparator2.setVisible(true);

        jMenuPersonaliNSERT.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonaliNSERT.setText("Insert");
		jMenuPersonaliNSERT.setToolTipText("Insert text, images, or graphical objects");
		jMenuPersonaliNSERT.setVisible(true);

		jMenuPersonaliNSERTPicture.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonaliNSERTPicture.setText("Floating Picture");
        jMenuPersonaliNSERTPicture.setVisible(true);

		jMenuPersonaliNSERTText.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonaliNSERTText.setText("Floating Text");
		jMenuPersonaliNSERTText.setVisible(true);

		jMenuPersonaliNSERTGraphics.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonaliNSERTGraphics.setText("Floating Frame");
        jMenuPersonaliNSERTGraphics.setVisible(true);

        jMenuPersonaliNSERT1.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonaliNSERT1.setText("Settings");
		jMenuPersonaliNSERT1.setToolTipText("Insert text, images, or graphical objects");
		jMenuPersonaliNSERT1.setVisible(true);

		jMenuPersonalPictureSettings.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalPictureSettings.setText("Floating Picture Settings...");
		jMenuPersonalPictureSettings.setVisible(true);

		jMenuPersonalTextSettings.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalTextSettings.setText("Floating  Text Settings...");
        jMenuPersonalTextSettings.setVisible(true);

		jMenuPersonalGraphicsSettings.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalGraphicsSettings.setText("Floating  Frame Settings...");
        jMenuPersonalGraphicsSettings.setVisible(true);

        jMenuPersonalFloatingObjects.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalFloatingObjects.setText("Floating Objects");
		jMenuPersonalFloatingObjects.setVisible(true);

		jMenuPersonalChangeText.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalChangeText.setText("Change Text...");
		jMenuPersonalChangeText.setToolTipText("Change text attributes");
        jMenuPersonalChangeText.setVisible(true);

		jMenuPersonalLoadPicture.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalLoadPicture.setText("Change Picture...");
		jMenuPersonalLoadPicture.setToolTipText("Replace an existing picture with a new one from a file");
		jMenuPersonalLoadPicture.setVisible(true);

		jMenuPersonalFloatingObjectsSeparator1.setEnabled(false);
		jMenuPersonalFloatingObjectsSeparator1.setVisible(true);

		jMenuPersonalFloatingObjectsCenterHorizontal.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalFloatingObjectsCenterHorizontal.setText("Center (Horizontal)");
		jMenuPersonalFloatingObjectsCenterHorizontal.setVisible(true);

		jMenuPersonalFloatingObjectsCenterVertical.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalFloatingObjectsCenterVertical.setText("Center (Vertical)");
		jMenuPersonalFloatingObjectsCenterVertical.setVisible(true);

		jMenuPersonalFloatingObjectsResizeToFillPage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalFloatingObjectsResizeToFillPage.setText("Resize To Fill Page");
        jMenuPersonalFloatingObjectsResizeToFillPage.setVisible(true);

        jMenuPersonalBackgroundObjects.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalBackgroundObjects.setText("Background Objects");
		jMenuPersonalBackgroundObjects.setVisible(true);

		jMenuPersonalBackgroundObjectsMoveSelectedtoBackground.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalBackgroundObjectsMoveSelectedtoBackground.setText("Move Selected to Background");
		jMenuPersonalBackgroundObjectsMoveSelectedtoBackground.setVisible(true);

		jMenuPersonalBackgroundObjectsMoveSelectedfromBackground.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalBackgroundObjectsMoveSelectedfromBackground.setText("Move Selected from Background");
		jMenuPersonalBackgroundObjectsMoveSelectedfromBackground.setVisible(true);

		jMenuPersonalBackgroundObjectsSeparator1.setEnabled(false);
		jMenuPersonalBackgroundObjectsSeparator1.setVisible(true);

		jMenuPersonalBackgroundObjectsShowBackgroundObjects.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalBackgroundObjectsShowBackgroundObjects.setText("Show Background Objects");
		jMenuPersonalBackgroundObjectsShowBackgroundObjects.setVisible(true);

		jMenuPersonalSeparator3.setVisible(true);

		// jMenuOrderSlideShow is added to the Book menu, not to the Order menu.
		jMenuOrderSlideShow.setFont(new java.awt.Font("Dialog", 0, 11));
		jMenuOrderSlideShow.setText("Slide Show");
		jMenuOrderSlideShow.setVisible(true);

		jMenuOrderSlideShowSettings.setFont(new java.awt.Font("Dialog", 0, 11));
		jMenuOrderSlideShowSettings.setText("Slide Show Settings...");
		jMenuOrderSlideShowSettings.setVisible(true);

		jMenuOrderSlideShowPlay.setFont(new java.awt.Font("Dialog", 0, 11));
		jMenuOrderSlideShowPlay.setText("Play");
		jMenuOrderSlideShowPlay.setVisible(true);

        jMenuOrder.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuOrder.setText("Order");
		jMenuOrder.setVisible(true);

		jMenuFilePublishProofBookPublishtoWebSite1.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFilePublishProofBookPublishtoWebSite1.setText("Publish to Acme Website...");
        jMenuFilePublishProofBookPublishtoWebSite1.setVisible(true);

		jMenuOrderSeparator1.setEnabled(false);
		jMenuOrderSeparator1.setVisible(true);

		jMenuOrderPressProofMagazine.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuOrderPressProofMagazine.setText("Digital ProofBooks");
		jMenuOrderPressProofMagazine.setVisible(true);

		jMenuFileSendToPrint11.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFileSendToPrint11.setText("Order Digital Proofbook from Acme...");
		jMenuFileSendToPrint11.setToolTipText("Send your proof book for professional high-quality printing");
		jMenuFileSendToPrint11.setVisible(true);

		jMenuOrderPressProofMagazineCreateSaveforLater.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuOrderPressProofMagazineCreateSaveforLater.setText("Create & Save Digital Proofbook...");
		jMenuOrderPressProofMagazineCreateSaveforLater.setToolTipText("Craete your proof book for professional high-quality printing");
        jMenuOrderPressProofMagazineCreateSaveforLater.setVisible(true);


		jMenuOrderSeparator3.setEnabled(false);
        jMenuOrderSeparator3.setVisible(true);

		jMenuOrderUploadSavedOrder.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuOrderUploadSavedOrder.setText("Upload Last Proofbook Order...");
		jMenuOrderUploadSavedOrder.setVisible(true);

		jMenuOrderPrints1.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuOrderPrints1.setText("Photographic Prints & Proofbooks");
		jMenuOrderPrints1.setVisible(true);

		jMenuOrderPrints.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuOrderPrints.setText("Order Lab Prints...");
		jMenuOrderPrints.setVisible(true);

		jMenuOrderPrints1CreateSave.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuOrderPrints1CreateSave.setText("Create & Save Lab Print Order...");
		jMenuOrderPrints1CreateSave.setVisible(true);

		jMenuOrderPrints1Separator1.setEnabled(false);
		jMenuOrderPrints1Separator1.setVisible(true);

		jMenuOrderPressProofMagazineCreateSendtoPrintatPhotoLab.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuOrderPressProofMagazineCreateSendtoPrintatPhotoLab.setText("Order Photographic Proofbook from Lab...");
		jMenuOrderPressProofMagazineCreateSendtoPrintatPhotoLab.setVisible(true);

		jMenuOrderPrints1CreareSavePhtographicProofs.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuOrderPrints1CreareSavePhtographicProofs.setText("Create & Save Photographic Proofbook Order...");
		jMenuOrderPrints1CreareSavePhtographicProofs.setVisible(true);

		jMenuOrderPrints1Separator2.setEnabled(false);
        // This separator is both disabled and hidden, so Create & Save Photographic Proofbook
        // Order is followed directly by Upload Last Lab Order.
        jMenuOrderPrints1Separator2.setVisible(false);

		jMenuOrderPrints1UploadLastLabPrintsOrder.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuOrderPrints1UploadLastLabPrintsOrder.setText("Upload Last Lab Order...");
		jMenuOrderPrints1UploadLastLabPrintsOrder.setVisible(true);

		jMenuOrderSeparator4.setEnabled(false);
		jMenuOrderSeparator4.setVisible(true);

		jMenuOrderPrints1AddNewLab.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuOrderPrints1AddNewLab.setText("Laboratory Settings...");
		jMenuOrderPrints1AddNewLab.setVisible(true);

		// Both hard-coded order entries are hidden but still added and wired. They also sit inside
		// jMenuOrderPrints1, which is later removed from the Order menu.
		jMenuOrderPrints1PrintHardCodedPrintOrder.setText("HardCodedLabPrintOrder...");
		jMenuOrderPrints1PrintHardCodedPrintOrder.setVisible(false);

		jMenuOrderPrints1HardCodedPrinterOrder.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuOrderPrints1HardCodedPrinterOrder.setText("HardCodedPrinterOrder...");
		jMenuOrderPrints1HardCodedPrinterOrder.setVisible(false);

		jMenuOrderSeparator2.setEnabled(false);
		jMenuOrderSeparator2.setVisible(true);


		jMenuPreferences.setFont(new java.awt.Font("Dialog", 0, 11));
		jMenuPreferences.setText("Preferences");
		jMenuPreferences.setVisible(true);

		jMenuPreferencesLayout.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPreferencesLayout.setText("Proofbook Layout Settings...");
		jMenuPreferencesLayout.setVisible(true);

		jMenuPreferencesText.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPreferencesText.setText("Proofbook Text Settings...");
        jMenuPreferencesText.setVisible(true);

		jMenuPreferencesLook.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPreferencesLook.setText("Proofbook Look Settings...");
        jMenuPreferencesLook.setVisible(true);

		jMenuPreferencesSeparator1.setEnabled(false);
		jMenuPreferencesSeparator1.setVisible(true);

		jMenuPreferencesSelectCoverPage.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPreferencesSelectCoverPage.setText("Cover Page Settings...");
		jMenuPreferencesSelectCoverPage.setToolTipText("Select a pre defined cover page");
		jMenuPreferencesSelectCoverPage.setVisible(true);

		jMenuPreferencesOrderInformation.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPreferencesOrderInformation.setText("Order Form Settings...");
		jMenuPreferencesOrderInformation.setVisible(true);

		// This is a second Slide Show Settings entry, placed under Preferences. It shares
		// jMenuSlideShowSettings_actionPerformed with the entry in the Book menu.
		jMenuOrderSlideShowSettings1.setFont(new java.awt.Font("Dialog", 0, 11));
		jMenuOrderSlideShowSettings1.setText("Slide Show Settings...");
		jMenuOrderSlideShowSettings1.setVisible(true);

		jMenuPreferencesSeparator2.setEnabled(false);
		jMenuPreferencesSeparator2.setVisible(true);

		jMenuPreferencesOutputSettings.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPreferencesOutputSettings.setText("Image Settings...");
		jMenuPreferencesOutputSettings.setVisible(true);

        jMenuPreferencesPrintingOptions.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPreferencesPrintingOptions.setText("Color Settings...");
		jMenuPreferencesPrintingOptions.setVisible(true);

		jMenuPreferencesSettings.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPreferencesSettings.setText("Preferences...");
		jMenuPreferencesSettings.setVisible(true);

		jMenuHelp.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuHelp.setText("Help");
		jMenuHelp.setVisible(true);


		jMenuHelpUserGuide.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuHelpUserGuide.setText("User Guide...");
        jMenuHelpUserGuide.setVisible(true);

		jMenuHelpOnlineHelp.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuHelpOnlineHelp.setText("Online Help...");
		jMenuHelpOnlineHelp.setVisible(true);

		jMenuHelpRegisterSoftware.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuHelpRegisterSoftware.setText("Register Software...");
        jMenuHelpRegisterSoftware.setVisible(true);

 		jMenuHelpSoftwareUpgrade.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuHelpSoftwareUpgrade.setText("Software Upgrades...");
		jMenuHelpSoftwareUpgrade.setVisible(true);

		jMenuHelpSeparator1.setEnabled(false);
		jMenuHelpSeparator1.setVisible(true);

		jMenuPersonalAboutPersonalCalendar.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalAboutPersonalCalendar.setText("About Acme...");
		jMenuPersonalAboutPersonalCalendar.setVisible(true);

		jMenuHelpCheckConnectivity.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuHelpCheckConnectivity.setText("Check Connectivity...");
		jMenuHelpCheckConnectivity.setVisible(true);

		// This lowered etched border, with a white highlight and a grey 142 shadow, is replaced by
		// a default etched border near the end of initComponents. Changing it here has no visible
		// effect.
		jToolBar1.setBorder(new BorderUIResource.EtchedBorderUIResource(EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
		jToolBar1.setLayout(null);
		jToolBar1.setLocation(new Point(0, 0));
		// The 32-pixel height is read back later as the height of jToolBar2, so changing it
		// changes both bars.
		jToolBar1.setSize(new Dimension(1300, 32));
		jToolBar1.setVisible(true);

		// Toolbar x positions from left to right: New 3, Open 27, Save 51, Print 90, Undo 114,
		// Zoom In 150, Zoom Out 174, Previous 217, page list 244 to 344, Next 347, Order Form 380,
		// progress panel 440 to 680, Stop 700. The buttons are 24 pixels square, so New, Open and
		// Save touch edge to edge (3 + 24 = 27, 27 + 24 = 51). Moving one means rechecking its
		// neighbours.
		PrevButton.setIcon(new ImageIcon(backImage));
		PrevButton.setLocation(new Point(217, 4));
		PrevButton.setSize(new Dimension(24, 24));
		PrevButton.setToolTipText("Previous Page");
		PrevButton.setVisible(true);

		// 100 wide from x 244, the list ends at 344, leaving 3 pixels before the Next button at
		// 347.
		MonthChoice.setFont(new java.awt.Font("SansSerif", 0, 11));
		MonthChoice.setLocation(new Point(244, 4));
		MonthChoice.setSize(new Dimension(100, 24));
		MonthChoice.setVisible(true);

		NextButton.setIcon(new ImageIcon(forwardImage));
		NextButton.setLocation(new Point(347, 4));
		NextButton.setSize(new Dimension(24, 24));
		NextButton.setToolTipText("Next Page");
		NextButton.setVisible(true);

		ZoomInButton.setDisabledIcon(new ImageIcon(zoomInDisabledImage));
		ZoomInButton.setIcon(new ImageIcon(zoomInImage));
		ZoomInButton.setLocation(new Point(150, 4));
		ZoomInButton.setSize(new Dimension(24, 24));
		ZoomInButton.setToolTipText("Zoom In");
		ZoomInButton.setVisible(true);

		ZoomOutButton.setDisabledIcon(new ImageIcon(zoomOutDisabledImage));
		ZoomOutButton.setIcon(new ImageIcon(zoomOutImage));
		ZoomOutButton.setLocation(new Point(174, 4));
		ZoomOutButton.setSize(new Dimension(24, 24));
		ZoomOutButton.setToolTipText("Zoom Out");
	    ZoomOutButton.setVisible(true);

		NewButton.setBackground(new Color(230, 230, 230));
		NewButton.setDisabledIcon(new ImageIcon(newDisabledImage));
		NewButton.setIcon(new ImageIcon(newImage));
		NewButton.setLocation(new Point(3, 4));
		NewButton.setSize(new Dimension(24, 24));
		NewButton.setToolTipText("New");
		NewButton.setVisible(true);

		SaveButton.setDisabledIcon(new ImageIcon(saveDisabledImage));
		SaveButton.setIcon(new ImageIcon(saveImage));
		SaveButton.setLocation(new Point(51, 4));
		SaveButton.setSize(new Dimension(24, 24));
		SaveButton.setToolTipText("Save");
		SaveButton.setVisible(true);

		PrintButton.setIcon(new ImageIcon(printImage));
		PrintButton.setLocation(new Point(90, 4));
		PrintButton.setSize(new Dimension(24, 24));
		PrintButton.setToolTipText("Print");
		PrintButton.setVisible(true);

		OpenButton.setDisabledIcon(new ImageIcon(openDisabledImage));
		OpenButton.setIcon(new ImageIcon(openImage));
		OpenButton.setLocation(new Point(27, 4));
		OpenButton.setSize(new Dimension(24, 24));
		OpenButton.setToolTipText("Open");
		OpenButton.setVisible(true);

		UndoButton.setDisabledIcon(new ImageIcon(undoDisabledImage));
		UndoButton.setIcon(new ImageIcon(undoImage));
		UndoButton.setLocation(new Point(114, 4));
		UndoButton.setSize(new Dimension(24, 24));
		UndoButton.setToolTipText("Undo");
		UndoButton.setVisible(true);

		OrderFormButton.setIcon(new ImageIcon(propertiesImage));
		// Order Form and Stop sit at y 5, one pixel lower than the other buttons at y 4.
		OrderFormButton.setLocation(new Point(380, 5));
		OrderFormButton.setSize(new Dimension(24, 24));
		OrderFormButton.setToolTipText("Order Form Properties");
		OrderFormButton.setVisible(true);

		StopUpload.setHorizontalTextPosition(SwingConstants.CENTER);
		StopUpload.setIcon(new ImageIcon(stopImage));
		StopUpload.setLocation(new Point(700, 5));
		StopUpload.setSize(new Dimension(24, 24));
		StopUpload.setToolTipText("Cancel Current Image Upload");
		StopUpload.setVerticalTextPosition(SwingConstants.TOP);
		StopUpload.setVisible(true);


		// This border and the null layout are replaced near the end of initComponents by an empty
		// border and a BorderLayout that holds fProgressBar.
		JProgressBarPanel.setBorder(new BorderUIResource.EtchedBorderUIResource(EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
		JProgressBarPanel.setLayout(null);
		JProgressBarPanel.setLocation(new Point(440, 7));
		JProgressBarPanel.setSize(new Dimension(240, 18));
		JProgressBarPanel.setVisible(true);

		// The menu bar sits outside the content pane, so content-pane y 0, where the toolbar
		// starts, is directly under the menu bar.
		this.setJMenuBar(jMenuBar1);
		getContentPane().setBackground(new Color(230, 230, 230));
		this.setFont(new java.awt.Font("SansSerif", 0, 11));
		getContentPane().setLayout(null);
		this.setLocation(new Point(0, 0));
		this.setTitle("bridevik.CalFrame");
		jMenuBar1.add(jMenuFile);
		jMenuBar1.add(jMenuEdit);
		jMenuBar1.add(jMenuImage);
		jMenuBar1.add(jMenuPersonal);
		jMenuBar1.add(jMenuOrder);
		jMenuBar1.add(jMenuPreferences);
		jMenuBar1.add(jMenuHelp);
		
		jMenuFile.add(jMenuFileNew);
		jMenuFile.add(jMenuFileProjectMaintenance);
		jMenuFile.add(jMenuFileSeparator1);
		jMenuFile.add(jMenuFileOpen);
		jMenuFile.add(jMenuFileOpenRecent);
		jMenuFile.add(jMenuFileClose);
		jMenuFile.add(jMenuFileSeparator2);
		jMenuFile.add(jMenuFileSave);
		jMenuFile.add(jMenuFileSaveAs);
		jMenuFile.add(jMenuFileSeparator3);
		jMenuFile.add(jMenuFilePageSetup);
		jMenuFile.add(jMenuFilePrint);
		jMenuFile.add(jMenuFileSeparator5);
		jMenuFile.add(jMenuFileExport);
		jMenuFile.add(jMenuFileSeparator4);
		jMenuFile.add(jMenuFileExit);

		jMenuFileProjectMaintenance.add(jMenuFileProjectMaintenanceCompact);
		jMenuFileProjectMaintenance.add(jMenuFileProjectMaintenanceSaveaCopy);

		jMenuFilePrint.add(jMenuFilePrintProofbook);
		jMenuFilePrint.add(jMenuFilePrintPhotos);

		jMenuFileExport.add(jMenuFileExportFlipBook);
		jMenuFileExport.add(jMenuFileExportSeparator1);
		jMenuFileExport.add(jMenuFileExportSingleFile);
		
		jMenuEdit.add(jMenuEditUndo);
		jMenuEdit.add(jMenuEditSeparator1);
		jMenuEdit.add(jMenuEditCut);
		jMenuEdit.add(jMenuEditCopy);
		jMenuEdit.add(jMenuEditPaste);
		jMenuEdit.add(jMenuEditDelete1);
		jMenuEdit.add(jMenuEditDuplicate);
		jMenuEdit.add(MenuEditDuplicateFilter);
		jMenuEdit.add(jMenuEditSelectAll);
		jMenuEdit.add(jMenuEditSeparator21);
		jMenuEdit.add(jMenuEditRotate);
		jMenuEdit.add(jMenuEditRotateonVisiblePages);
		jMenuEdit.add(jMenuEditRotateonVisiblePages1);
		jMenuEdit.add(jMenuEditSeparator4);
		jMenuEdit.add(jMenuEditLayout);
		jMenuEdit.add(jMenuEditArrange);
		jMenuEdit.add(jMenuEditSeparator3);
		jMenuEdit.add(jMenuEditZoom);
		jMenuEdit.add(jMenuEditShowHide);

		jMenuEditDelete1.add(jMenuEditDelete);
		jMenuEditDelete1.add(jMenuEditDelete1DeleteLeftPage);
		jMenuEditDelete1.add(jMenuEditDelete1DeleteRightPage);
		jMenuEditDelete1.add(jMenuEditDelete1DeleteBothPages);
		jMenuEditDelete1.add(jMenuEditDelete1DeleteAll);
		jMenuEditDelete1.add(jMenuEditDelete1CustomDelete);

		MenuEditDuplicateFilter.add(this.BW1);
		MenuEditDuplicateFilter.add(this.Sepia1);
		MenuEditDuplicateFilter.add(this.VanDyckFilter1);
		MenuEditDuplicateFilter.add(this.KalliFilter1);
		MenuEditDuplicateFilter.add(this.SilverGelatinFilter1);
		MenuEditDuplicateFilter.add(this.PalladiumFilter1);
		MenuEditDuplicateFilter.add(this.SilverFilter1);
		MenuEditDuplicateFilter.add(this.LightCyanFilter1);
		MenuEditDuplicateFilter.add(this.CyanFilter1);

		jMenuEditRotate.add(jMenuEditRotateRotateRight);
		jMenuEditRotate.add(jMenuEditRotateRotateLeft);
		jMenuEditRotate.add(jMenuEditRotateFlip);
		
		jMenuEditRotateonVisiblePages.add(jMenuEditRotateonVisiblePagesRotateRight);
		jMenuEditRotateonVisiblePages.add(jMenuEditRotateonVisiblePagesRotateLeft);
		jMenuEditRotateonVisiblePages.add(jMenuEditRotateonVisiblePagesRotateToPortrait);
		jMenuEditRotateonVisiblePages.add(jMenuEditRotateonVisiblePagesRotateToPortraitLeft);
		jMenuEditRotateonVisiblePages.add(jMenuEditRotateonVisiblePagesRotateToLandscapeRight);
		jMenuEditRotateonVisiblePages.add(jMenuEditRotateonVisiblePagesRotateToLandscapeLeft);
		
		jMenuEditRotateonVisiblePages1.add(jMenuEditRotateonAllRotateRight);
		jMenuEditRotateonVisiblePages1.add(jMenuEditRotateonAllRotateLeft);
		jMenuEditRotateonVisiblePages1.add(jMenuEditRotateonAllRotateToPortraitRight);
		jMenuEditRotateonVisiblePages1.add(jMenuEditRotateonAllRotateToPortraitLeft);
		jMenuEditRotateonVisiblePages1.add(jMenuEditRotateonAllRotateToLandscapeRight);
		jMenuEditRotateonVisiblePages1.add(jMenuEditRotateonAllRotateToLandscapeLeft);
		
		jMenuEditLayout.add(jMenuEditLayoutBringForward);
		jMenuEditLayout.add(jMenuEditLayoutBringToFront);
		jMenuEditLayout.add(jMenuEditLayoutSendBackward);
		jMenuEditLayout.add(jMenuEditLayoutSendToBack);

		jMenuEditArrange.add(jMenuEditArrangeCenterHorizontal);
		jMenuEditArrange.add(jMenuEditArrangeCenterVertical);
		jMenuEditArrange.add(jMenuEditArrangeResizetoFitPage);

		// The zoom entries appear in this order, 12.5% first. They are check-box items, but no
		// button group is created here, so nothing in this method keeps only one of them checked.
		jMenuEditZoom.add(jMenuEditZoom125);
		jMenuEditZoom.add(jMenuEditZoom25);
		jMenuEditZoom.add(jMenuEditZoom50);
		jMenuEditZoom.add(jMenuEditZoom75);
		jMenuEditZoom.add(jMenuEditZoom100);
		jMenuEditZoom.add(jMenuEditZoom1251);
		jMenuEditZoom.add(jMenuEditZoom150);
		jMenuEditZoom.add(jMenuEditZoom200);
		jMenuEditZoom.add(jMenuEditZoom300);
		jMenuEditZoom.add(jMenuEditZoom400);

		jMenuEditShowHide.add(jMenuEditShowHideDoNotFlipPages);

		jMenuImage.add(jMenuEditFindImage);
		jMenuImage.add(jMenuEditFindNext);
		jMenuImage.add(jMenuEditSeparator2);
		
		jMenuImage.add(jMenuPersonalMakeAsCoverPageImage);
		jMenuImage.add(jMenuPersonalMakeAsWebCoverPageImage);
		
		
		jMenuImage.add(jMenuImageMakeImageaFloatingImage);
		jMenuImage.add(jMenuImageCopyasaFloatingImage);
		jMenuImage.add(jMenuImageSeparator1);

		jMenuImage.add(jMenuEditProperties);
		jMenuImage.add(jMenuEditPreviewImage);
		jMenuImage.add(jMenuEditEditImage);
		
		jMenuImage.add(jMenuEditSeparator5);
		
		jMenuImage.add(jMenuImageColorCorrcetion);
		jMenuImage.add(jMenuImageBatchCorrection);
		jMenuImage.add(jMenuImageFilter);
		// These go into the Edit Image submenu, which is already in the Image menu; a submenu
		// shows items added to it later as well.
		jMenuEditEditImage.add(jMenuEditEditImageEditImage);
		jMenuEditEditImage.add(jMenuEditEditImageReloadImage);
		jMenuImageFilter.add(this.NoFilter);
		jMenuImageFilter.add(this.BW);
		jMenuImageFilter.add(this.Sepia);
		jMenuImageFilter.add(this.VanDyckFilter);
		jMenuImageFilter.add(this.KalliFilter);
		jMenuImageFilter.add(this.SilverGelatinFilter);
		jMenuImageFilter.add(this.PalladiumFilter);
		jMenuImageFilter.add(this.SilverFilter);
		jMenuImageFilter.add(this.LightCyanFilter);
		jMenuImageFilter.add(this.CyanFilter);

		jMenuPersonal.add(jMenuImportFolder);
		jMenuPersonal.add(jMenuPersonalImportFile);
		jMenuPersonal.add(jMenuPersonalRecreateWebImages);
		jMenuPersonal.add(jMenuPersonalSeparator1);
		jMenuPersonal.add(jMenuPersonalSort);
		jMenuPersonal.add(jMenuPersonalManageFoldersCategories);
		
		jMenuPersonal.add(jMenuPersonalInsertBlankPage);
		jMenuPersonal.add(jMenuPersonalRename);

		jMenuPersonal.add(jMenuPersonalSeparator2);
		jMenuPersonal.add(jMenuPersonaliNSERT);
		jMenuPersonal.add(jMenuPersonaliNSERT1);
		
		jMenuPersonal.add(jMenuPersonalFloatingObjects);
		jMenuPersonal.add(jMenuPersonalBackgroundObjects);
		jMenuPersonal.add(jMenuPersonalSeparator3);
		// The slide-show submenu is the last entry of the Book menu.
		jMenuPersonal.add(jMenuOrderSlideShow);
		
		jMenuPersonalSort.add(jMenuPersonalSortManually);
		jMenuPersonalSort.add(jMenuPersonalSortFolderCategory);
		jMenuPersonalSort.add(jMenuPersonalSortAscending);
		jMenuPersonalSort.add(jMenuPersonalSortDescending);

		jMenuPersonalSortAscending.add(jMenuPersonalSortAscendingFileName);
		jMenuPersonalSortAscending.add(jMenuPersonalSortAscendingCreationDate);
		jMenuPersonalSortAscending.add(jMenuPersonalSortAscendingModificationDate);
		jMenuPersonalSortAscending.add(jMenuPersonalSortAscendingTimeStamp);
		jMenuPersonalSortAscending.add(jMenuPersonalSortAscendingDate);
		jMenuPersonalSortAscending.add(jMenuPersonalSortAscendingNumericFileName);

		jMenuPersonalSortDescending.add(jMenuPersonalSortDescendingFileName);
		jMenuPersonalSortDescending.add(jMenuPersonalSortDescendingCreationDate);
		jMenuPersonalSortDescending.add(jMenuPersonalSortDescendingModificationDate);
		jMenuPersonalSortDescending.add(jMenuPersonalSortDescendingTimeStamp);
		jMenuPersonalSortDescending.add(jMenuPersonalSortDescendingDate);
		jMenuPersonalSortDescending.add(jMenuPersonalSortDescendingNumericFileName);

		jMenuPersonalInsertBlankPage.add(jMenuPersonalInsertBlankPageInsertBlankPageAfterThisPage);
		jMenuPersonalInsertBlankPage.add(jMenuPersonalInsertBlankPageInsertBlankPageBeforeThisPage);
		jMenuPersonalInsertBlankPage.add(jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItem);
		jMenuPersonalInsertBlankPage.add(jMenuPersonalInsertBlankPageRemoveThisBlankPage);

		jMenuPersonalRename.add(jMenuPersonalRenameRenameSelected);
		jMenuPersonalRename.add(jMenuPersonalRenameAutoRename);

		jMenuPersonaliNSERT.add(jMenuPersonaliNSERTPicture);
		jMenuPersonaliNSERT.add(jMenuPersonaliNSERTText);
		jMenuPersonaliNSERT.add(jMenuPersonaliNSERTGraphics);

		jMenuPersonaliNSERT1.add(jMenuPersonalPictureSettings);
		jMenuPersonaliNSERT1.add(jMenuPersonalTextSettings);
		jMenuPersonaliNSERT1.add(jMenuPersonalGraphicsSettings);
		
		jMenuPersonalFloatingObjects.add(jMenuPersonalChangeText);
		jMenuPersonalFloatingObjects.add(jMenuPersonalLoadPicture);
		jMenuPersonalFloatingObjects.add(jMenuPersonalFloatingObjectsSeparator1);
		jMenuPersonalFloatingObjects.add(jMenuPersonalFloatingObjectsCenterHorizontal);
		jMenuPersonalFloatingObjects.add(jMenuPersonalFloatingObjectsCenterVertical);
		jMenuPersonalFloatingObjects.add(jMenuPersonalFloatingObjectsResizeToFillPage);

		jMenuPersonalBackgroundObjects.add(jMenuPersonalBackgroundObjectsMoveSelectedtoBackground);
		jMenuPersonalBackgroundObjects.add(jMenuPersonalBackgroundObjectsMoveSelectedfromBackground);
		jMenuPersonalBackgroundObjects.add(jMenuPersonalBackgroundObjectsSeparator1);
		jMenuPersonalBackgroundObjects.add(jMenuPersonalBackgroundObjectsShowBackgroundObjects);

		jMenuOrderSlideShow.add(jMenuOrderSlideShowSettings);
		jMenuOrderSlideShow.add(jMenuOrderSlideShowPlay);
				
		// The Order menu built here is trimmed and extended near the end of initComponents.
		jMenuOrder.add(jMenuFilePublishProofBookPublishtoWebSite1);
		jMenuOrder.add(jMenuOrderSeparator1);
		jMenuOrder.add(jMenuOrderPressProofMagazine);
		jMenuOrder.add(jMenuOrderPrints1);
		jMenuOrder.add(jMenuOrderSeparator2);

		jMenuOrderPressProofMagazine.add(jMenuFileSendToPrint11);
		jMenuOrderPressProofMagazine.add(jMenuOrderPressProofMagazineCreateSaveforLater);
		jMenuOrderPressProofMagazine.add(jMenuOrderSeparator3);
		jMenuOrderPressProofMagazine.add(jMenuOrderUploadSavedOrder);

		jMenuOrderPrints1.add(jMenuOrderPrints);
		jMenuOrderPrints1.add(jMenuOrderPrints1CreateSave);
		jMenuOrderPrints1.add(jMenuOrderPrints1Separator1);
		jMenuOrderPrints1.add(jMenuOrderPressProofMagazineCreateSendtoPrintatPhotoLab);
		jMenuOrderPrints1.add(jMenuOrderPrints1CreareSavePhtographicProofs);
		jMenuOrderPrints1.add(jMenuOrderPrints1Separator2);

		jMenuOrderPrints1.add(jMenuOrderPrints1UploadLastLabPrintsOrder);
		jMenuOrderPrints1.add(jMenuOrderSeparator4);
		jMenuOrderPrints1.add(jMenuOrderPrints1AddNewLab);
		jMenuOrderPrints1.add(jMenuOrderPrints1PrintHardCodedPrintOrder);
		jMenuOrderPrints1.add(jMenuOrderPrints1HardCodedPrinterOrder);

		jMenuPreferences.add(jMenuPreferencesLayout);
		jMenuPreferences.add(jMenuPreferencesText);
		jMenuPreferences.add(jMenuPreferencesLook);
		jMenuPreferences.add(jMenuPreferencesSeparator1);
		jMenuPreferences.add(jMenuPreferencesSelectCoverPage);
		jMenuPreferences.add(jMenuPreferencesOrderInformation);
		jMenuPreferences.add(jMenuOrderSlideShowSettings1);
		jMenuPreferences.add(jMenuPreferencesSeparator2);
		jMenuPreferences.add(jMenuPreferencesOutputSettings);
		jMenuPreferences.add(jMenuPreferencesPrintingOptions);
		jMenuPreferences.add(jMenuPreferencesSettings);

		jMenuHelp.add(jMenuHelpUserGuide);
		jMenuHelp.add(jMenuHelpOnlineHelp);
		jMenuHelp.add(jMenuHelpRegisterSoftware);
		jMenuHelp.add(jMenuHelpSoftwareUpgrade);
		jMenuHelp.add(jMenuHelpSeparator1);
		jMenuHelp.add(jMenuPersonalAboutPersonalCalendar);
		jMenuHelp.add(jMenuHelpCheckConnectivity);
		
		jToolBar1.add(PrevButton);
		jToolBar1.add(MonthChoice);
		jToolBar1.add(NextButton);
		jToolBar1.add(ZoomInButton);
		jToolBar1.add(ZoomOutButton);
		jToolBar1.add(NewButton);
		jToolBar1.add(SaveButton);
		jToolBar1.add(PrintButton);
		jToolBar1.add(OpenButton);
		jToolBar1.add(UndoButton);
		jToolBar1.add(OrderFormButton);
		jToolBar1.add(StopUpload);
		jToolBar1.add(JProgressBarPanel);
		// With a null layout, children added earlier paint on top of those added later. The scroll
		// pane (from y 36) and the toolbar (y 0 to 32) do not overlap, so the order only matters
		// if their bounds change. jToolBar2, added last, lies beneath both.
		getContentPane().add(jScrollPane1);
		getContentPane().add(jToolBar1);
		// The frame must have this size before fDeltaX and fDeltaY are measured from it further
		// down.
		this.setSize(new Dimension(667, 540));

		// Listeners
		jMenuFileNew.addActionListener(new java.awt.event.ActionListener()
		{
			// Each listener only forwards to the handler of this class named in its body. All
			// listeners are attached after every item has been built and placed in its menu.
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileNew_actionPerformed(e);
			}
		});

		jMenuFileProjectMaintenanceCompact.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileProjectMaintenanceCompact_actionPerformed(e);
			}
		});

		jMenuFileProjectMaintenanceSaveaCopy.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileProjectMaintenanceSaveaCopy_actionPerformed(e);
			}
		});

		jMenuFileOpen.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileOpen_actionPerformed(e);
			}
		});
		jMenuFileClose.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileClose_actionPerformed(e);
			}
		});
				jMenuFileSave.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileSave_actionPerformed(e);
			}
		});
		jMenuFileSaveAs.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileSaveAs_actionPerformed(e);
			}
		});

		jMenuFilePageSetup.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFilePageSetup_actionPerformed(e);
			}
		});

		jMenuFilePrintProofbook.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFilePrintProofbook_actionPerformed(e);
			}
		});

		jMenuFilePrintPhotos.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFilePrintPhotos_actionPerformed(e);
			}
		});

		jMenuFileExportFlipBook.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileExportFlipBook_actionPerformed(e);
			}
		});

		jMenuFileExportSingleFile.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuExportSingleFile_actionPerformed(e);
			}
		});

		jMenuFileExit.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileExit_actionPerformed(e);
			}
		});


		jMenuEditUndo.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditUndo_actionPerformed(e);
			}
		});

		jMenuEditCut.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditCut_actionPerformed(e);
			}
		});

		jMenuEditCopy.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditCopy_actionPerformed(e);
			}
		});

		jMenuEditPaste.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditPaste_actionPerformed(e);
			}
		});

		jMenuEditDelete.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDelete_actionPerformed(e);
			}
		});

		jMenuEditDelete1DeleteLeftPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDelete1DeleteLeftPage_actionPerformed(e);
			}
		});

		jMenuEditDelete1DeleteRightPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDelete1DeleteRightPage_actionPerformed(e);
			}
		});

		jMenuEditDelete1DeleteBothPages.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDelete1DeleteBothPages_actionPerformed(e);
			}
		});

		jMenuEditDelete1DeleteAll.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDelete1DeleteAll_actionPerformed(e);
			}
		});

		jMenuEditDelete1CustomDelete.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDelete1CustomDelete_actionPerformed(e);
			}
		});

		jMenuEditDuplicate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDuplicate_actionPerformed(e);
			}
		});

		BW1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDuplicateBW_actionPerformed(e);
			}
		});

		Sepia1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDuplicateSepia_actionPerformed(e);
			}
		});

		VanDyckFilter1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDuplicateVanDyck_actionPerformed(e);
			}
		});

		KalliFilter1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDuplicateKalli_actionPerformed(e);
			}
		});

		SilverGelatinFilter1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDuplicateSilverGelatin_actionPerformed(e);
			}
		});

		PalladiumFilter1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDuplicatePalladium_actionPerformed(e);
			}
		});

		SilverFilter1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDuplicateSilver_actionPerformed(e);
			}
		});

		LightCyanFilter1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDuplicateLightCyan_actionPerformed(e);
			}
		});

		CyanFilter1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDuplicateCyan_actionPerformed(e);
			}
		});


		jMenuEditSelectAll.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditSelectAll_actionPerformed(e);
			}
		});

		jMenuEditRotateRotateRight.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateRotateRight_actionPerformed(e);
			}
		});

		jMenuEditRotateRotateLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateRotateLeft_actionPerformed(e);
			}
		});

		jMenuEditRotateFlip.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateFlip_actionPerformed(e);
			}
		});

		jMenuEditRotateonVisiblePagesRotateRight.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonVisiblePagesRotateRight_actionPerformed(e);
			}
		});
		jMenuEditRotateonVisiblePagesRotateLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonVisiblePagesRotateLeft_actionPerformed(e);
			}
		});
		
		jMenuEditRotateonVisiblePagesRotateToPortrait.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonVisiblePagesRotateToPortrait_actionPerformed(e);
			}
		});
		
		jMenuEditRotateonVisiblePagesRotateToPortraitLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonVisiblePagesRotateToPortraitLeft_actionPerformed(e);
			}
		});
		
		jMenuEditRotateonVisiblePagesRotateToLandscapeRight.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonVisiblePagesRotateToLandscapeRight_actionPerformed(e);
			}
		});
		
		jMenuEditRotateonVisiblePagesRotateToLandscapeLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonVisiblePagesRotateToLandscapeLeft_actionPerformed(e);
			}
		});
		
		jMenuEditRotateonAllRotateRight.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonAllRotateRight_actionPerformed(e);
			}
		});
		
		jMenuEditRotateonAllRotateLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonAllRotateLeft_actionPerformed(e);
			}
		});
		
		jMenuEditRotateonAllRotateToPortraitRight.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonAllRotateToPortraitRight_actionPerformed(e);
			}
		});
		
		jMenuEditRotateonAllRotateToPortraitLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonAllRotateToPortraitLeft_actionPerformed(e);
			}
		});
		
		jMenuEditRotateonAllRotateToLandscapeRight.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonAllRotateToLandscapeRight_actionPerformed(e);
			}
		});
		
		jMenuEditRotateonAllRotateToLandscapeLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonAllRotateToLandscapeLeft_actionPerformed(e);
			}
		});
		

		jMenuEditLayoutBringForward.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditLayoutBringForward_actionPerformed(e);
			}
		});

		jMenuEditLayoutBringToFront.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditLayoutBringToFront_actionPerformed(e);
			}
		});

		jMenuEditLayoutSendBackward.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditLayoutSendBackward_actionPerformed(e);
			}
		});

		jMenuEditLayoutSendToBack.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditLayoutSendToBack_actionPerformed(e);
			}
		});

		jMenuEditArrangeCenterHorizontal.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditArrangeCenterHorizontal_actionPerformed(e);
			}
		});

		jMenuEditArrangeCenterVertical.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditArrangeCenterVertical_actionPerformed(e);
			}
		});

		jMenuEditArrangeResizetoFitPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditArrangeResizetoFitPage_actionPerformed(e);
			}
		});


		jMenuEditZoom125.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom125_actionPerformed(e);
			}
		});

		jMenuEditZoom25.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom25_actionPerformed(e);
			}
		});

		jMenuEditZoom50.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom50_actionPerformed(e);
			}
		});

		jMenuEditZoom75.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom75_actionPerformed(e);
			}
		});

		jMenuEditZoom100.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom100_actionPerformed(e);
			}
		});

		jMenuEditZoom1251.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom1251_actionPerformed(e);
			}
		});

		jMenuEditZoom150.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom150_actionPerformed(e);
			}
		});

		jMenuEditZoom200.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom200_actionPerformed(e);
			}
		});

		jMenuEditZoom300.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom300_actionPerformed(e);
			}
		});

		jMenuEditZoom400.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom400_actionPerformed(e);
			}
		});
		jMenuEditShowHideDoNotFlipPages.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditShowHideDoNotFlipPages_actionPerformed(e);
			}
		});


		jMenuEditFindImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditFindImage_actionPerformed(e);
			}
		});

		jMenuEditFindNext.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditFindNext_actionPerformed(e);
			}
		});

		jMenuPersonalMakeAsCoverPageImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalMakeAsCoverPageImage_actionPerformed(e);
			}
		});

		jMenuPersonalMakeAsWebCoverPageImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalMakeAsWebCoverPageImage_actionPerformed(e);
			}
		});

		jMenuImageMakeImageaFloatingImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuImageMakeImageaFloatingImage_actionPerformed(e);
			}
		});

		jMenuImageCopyasaFloatingImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuImageCopyasaFloatingImage_actionPerformed(e);
			}
		});

		jMenuEditProperties.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditProperties_actionPerformed(e);
			}
		});

		jMenuEditPreviewImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditPreviewImage_actionPerformed(e);
			}
		});


		jMenuEditEditImageEditImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditEditImageEditImage_actionPerformed(e);
			}
		});


		jMenuEditEditImageReloadImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditEditImageReloadImage_actionPerformed(e);
			}
		});


		jMenuImageColorCorrcetion.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuImageColorCorrcetion_actionPerformed(e);
			}
		});

		jMenuImageBatchCorrection.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuImageBatchCorrection_actionPerformed(e);
			}
		});


		// NoFilter has no counterpart in the Duplicate With Filter submenu.
		NoFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuNoFilter_actionPerformed(e);
			}
		});

		BW.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuBW_actionPerformed(e);
			}
		});

		Sepia.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSepiaFilter_actionPerformed(e);
			}
		});

		VanDyckFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuVanDyckFilter_actionPerformed(e);
			}
		});

		KalliFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuKalliFilter_actionPerformed(e);
			}
		});

		SilverGelatinFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSilverGelatinFilter_actionPerformed(e);
			}
		});

		PalladiumFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPalladiumFilter_actionPerformed(e);
			}
		});

		SilverFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSilverFilter_actionPerformed(e);
			}
		});

		LightCyanFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuLightCyanFilter_actionPerformed(e);
			}
		});

		CyanFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuCyanFilter_actionPerformed(e);
			}
		});


		jMenuImportFolder.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuImportFolder_actionPerformed(e);
			}
		});

		jMenuPersonalImportFile.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuImportFile_actionPerformed(e);
			}
		});

		jMenuPersonalRecreateWebImages.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalRecreateWebImages_actionPerformed(e);
			}
		});

		jMenuPersonalSortManually.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSortManually_actionPerformed(e);
			}
		});

		jMenuPersonalSortFolderCategory.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSortFolderCategory_actionPerformed(e);
			}
		});

		jMenuPersonalSortAscendingFileName.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSortFileNameAscending_actionPerformed(e);
			}
		});

		jMenuPersonalSortAscendingCreationDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSortCreationDateAscending_actionPerformed(e);
			}
		});

		jMenuPersonalSortAscendingModificationDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSortModificationDateAscending_actionPerformed(e);
			}
		});

		jMenuPersonalSortAscendingTimeStamp.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSortTimeStampAscending_actionPerformed(e);
			}
		});

		jMenuPersonalSortAscendingDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSortDateAscending_actionPerformed(e);
			}
		});

		jMenuPersonalSortAscendingNumericFileName.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSortNumericFileNameAscending_actionPerformed(e);
			}
		});

		jMenuPersonalSortDescendingFileName.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSortFileNameDescending_actionPerformed(e);
			}
		});

		jMenuPersonalSortDescendingCreationDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSortCreationDateDescending_actionPerformed(e);
			}
		});

		jMenuPersonalSortDescendingModificationDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSortModificationDateDescending_actionPerformed(e);
			}
		});

		jMenuPersonalSortDescendingTimeStamp.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSortTimeStampDescending_actionPerformed(e);
			}
		});

		jMenuPersonalSortDescendingDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSortDateDescending_actionPerformed(e);
			}
		});

		jMenuPersonalSortDescendingNumericFileName.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSortNumericFileNameDescending_actionPerformed(e);
			}
		});

		
		
		jMenuPersonalManageFoldersCategories.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuManageFoldersCategories_actionPerformed(e);
			}
		});

		jMenuPersonalInsertBlankPageInsertBlankPageAfterThisPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuInsertBlankPageAfterThisPage_actionPerformed(e);
			}
		});

		jMenuPersonalInsertBlankPageInsertBlankPageBeforeThisPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuInsertBlankPageBeforeThisPage_actionPerformed(e);
			}
		});

		jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItem.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuBeginNewPageafterthisitem_actionPerformed(e);
			}
		});

		jMenuPersonalInsertBlankPageRemoveThisBlankPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuRemoveThisBlankPage_actionPerformed(e);
			}
		});

		jMenuPersonalRenameRenameSelected.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuRenameSelected_actionPerformed(e);
			}
		});

		jMenuPersonalRenameAutoRename.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuAutoRename_actionPerformed(e);
			}
		});

		jMenuPersonaliNSERTPicture.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuInsertPicture_actionPerformed(e);
			}
		});

		jMenuPersonaliNSERTText.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuInsertText_actionPerformed(e);
			}
		});

		jMenuPersonaliNSERTGraphics.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuInsertGraphics_actionPerformed(e);
			}
		});

		jMenuPersonalPictureSettings.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPictureSettings_actionPerformed(e);
			}
		});

		jMenuPersonalTextSettings.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuTextSettings_actionPerformed(e);
			}
		});

		jMenuPersonalGraphicsSettings.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuGraphicsSettings_actionPerformed(e);
			}
		});

		jMenuPersonalChangeText.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuChangeSelectedText_actionPerformed(e);
			}
		});

		jMenuPersonalLoadPicture.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuLoadSelectedPicture_actionPerformed(e);
			}
		});


		jMenuPersonalFloatingObjectsCenterHorizontal.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFloatingObjectsCenterHorizontal_actionPerformed(e);
			}
		});

		jMenuPersonalFloatingObjectsCenterVertical.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFloatingObjectsCenterVertical_actionPerformed(e);
			}
		});

		jMenuPersonalFloatingObjectsResizeToFillPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFloatingObjectsResizeToFillPage_actionPerformed(e);
			}
		});

		jMenuPersonalBackgroundObjectsMoveSelectedtoBackground.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuBackgroundObjectsMoveSelectedtoBackground_actionPerformed(e);
			}
		});

		jMenuPersonalBackgroundObjectsMoveSelectedfromBackground.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuBackgroundObjectsMoveSelectedfromBackground_actionPerformed(e);
			}
		});

		jMenuPersonalBackgroundObjectsShowBackgroundObjects.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuBackgroundObjectsShowBackgroundObjects_actionPerformed(e);
			}
		});

		jMenuOrderSlideShowSettings.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSlideShowSettings_actionPerformed(e);
			}
		});

		jMenuOrderSlideShowPlay.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSlideShowPlay_actionPerformed(e);
			}
		});


		jMenuFilePublishProofBookPublishtoWebSite1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFilePublishProofBookPublishtoWebSite_actionPerformed(e);
			}
		});

		jMenuFileSendToPrint11.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileSendToPrint1_actionPerformed(e);
			}
		});

		jMenuFileSendToPrint11.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(KeyEvent key)
			{
				jMenuFileSendToPrint1_keyPressed(key);
			}
		});

		jMenuOrderPressProofMagazineCreateSaveforLater.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuCreateSaveForLater_actionPerformed(e);
			}
		});

		jMenuOrderUploadSavedOrder.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuUploadLastProofBook_actionPerformed(e);
			}
		});

		jMenuOrderPrints.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuOrderPrints_actionPerformed(e);
			}
		});

		jMenuOrderPrints1CreateSave.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuCreateSavePrintsForLater_actionPerformed(e);
			}
		});

		jMenuOrderPressProofMagazineCreateSendtoPrintatPhotoLab.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileSendToPrintPhotographicProof_actionPerformed(e);
			}
		});

		jMenuOrderPrints1CreareSavePhtographicProofs.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuCreateSavePhotographicProofForLater_actionPerformed(e);
			}
		});

		jMenuOrderPrints1UploadLastLabPrintsOrder.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileUploadLastPrintOrder_actionPerformed(e);
			}
		});

		jMenuOrderPrints1AddNewLab.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuAddNewPrintLab_actionPerformed(e);
			}
		});

		jMenuOrderPrints1PrintHardCodedPrintOrder.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPrintHardCodedPrintOrder_actionPerformed(e);
			}
		});

		jMenuOrderPrints1HardCodedPrinterOrder.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuHardCodedPrinterOrder_actionPerformed(e);
			}
		});

		jMenuPreferencesLayout.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuLayout_actionPerformed(e);
			}
		});

		jMenuPreferencesText.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPreferenceText_actionPerformed(e);
			}
		});

		jMenuPreferencesLook.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuLook_actionPerformed(e);
			}
		});

		jMenuPreferencesSelectCoverPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuCoverPage_actionPerformed(e);
			}
		});

		jMenuPreferencesOrderInformation.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileOrderInfo_actionPerformed(e);
			}
		});

		// Same handler as the Slide Show Settings entry in the Book menu.
		jMenuOrderSlideShowSettings1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuSlideShowSettings_actionPerformed(e);
			}
		});

		jMenuPreferencesOutputSettings.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPreferenceOutput_actionPerformed(e);
			}
		});

		jMenuPreferencesPrintingOptions.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuItemPrintingOptions_actionPerformed(e);
			}
		});


		jMenuPreferencesSettings.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPreferences_actionPerformed(e);
			}
		});

		jMenuHelpUserGuide.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuHelpUserGuide_actionPerformed(e);
			}
		});

		jMenuHelpOnlineHelp.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuHelpOnlineHelp_actionPerformed(e);
			}
		});

		jMenuHelpRegisterSoftware.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuHelpRegisterSoftware_actionPerformed(e);
			}
		});

		jMenuHelpSoftwareUpgrade.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuHelpSoftwareUpgrade_actionPerformed(e);
			}
		});

		jMenuPersonalAboutPersonalCalendar.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuAbout_actionPerformed(e);
			}
		});

		jMenuHelpCheckConnectivity.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuCheckConnectivity_actionPerformed(e);
			}
		});

		// The toolbar buttons react on mousePressed rather than to an action event. They fire as
		// soon as the mouse button goes down and do not fire when the button is activated from the
		// keyboard.
		PrevButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				PrevButton_mousePressed(event);
			}
		});

		MonthChoice.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent e)
			{
				MonthChoice_itemStateChanged(e);
			}
		});

		NextButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				NextButton_mousePressed(event);
			}
		});


		ZoomInButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				ZoomInButton_mousePressed(event);
			}
		});

		ZoomOutButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				ZoomOutButton_mousePressed(event);
			}
		});

		// The press is forwarded to NewButton_mouseClicked despite the name; it runs on press like
		// the other buttons.
		NewButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				NewButton_mouseClicked(event);
			}
		});

		SaveButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				SaveButton_mousePressed(event);
			}
		});

		PrintButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				PrintButton_mousePressed(event);
			}
		});

		// OpenButton has both an action listener and a mouse listener. A mouse click runs
		// OpenButton_mousePressed when the button goes down and OpenButton_actionPerformed when it
		// is released, so both handlers run for one click.
		OpenButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				OpenButton_actionPerformed(e);
			}
		});

		OpenButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				OpenButton_mousePressed(event);
			}
		});
		UndoButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				UndoButton_mousePressed(event);
			}
		});


		OrderFormButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				OrderFormButton_mousePressed(event);
			}
		});

		StopUpload.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				StopUpload_mousePressed(event);
			}
		});
		// This is the first of two resize listeners; the 600 x 600 clamp added at the end of
		// initComponents runs after it.
		this.addComponentListener(new java.awt.event.ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				this_componentResized(e);
			}
		});

		// A key listener on the frame only receives events while the frame itself holds keyboard
		// focus, not while a child component does.
		this.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				this_keyReleased(e);
			}
		});

		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				this_windowClosing(e);
			}
		});

		this.addWindowStateListener(new WindowStateListener(){
			public void windowStateChanged(WindowEvent e)
			{
				this_windowStateChanged(e);
			}
		});

		// This second Print Proofbook item goes into the Order menu and shares
		// jMenuFilePrintProofbook_actionPerformed with the File > Print entry. The Print Photos
		// and Print Proofs copies below share their handlers in the same way.
		JMenuItem jMenuFilePrintProofbook2 = new JMenuItem();
		jMenuFilePrintProofbook2.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFilePrintProofbook2.setText("Print Proofbook...");
		jMenuFilePrintProofbook2.setVisible(true);
		jMenuOrder.add(jMenuFilePrintProofbook2);
		jMenuFilePrintProofbook2.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFilePrintProofbook_actionPerformed(e);
			}
		});

		JMenuItem jMenuFilePrintPhotos2 =  new JMenuItem();
		jMenuFilePrintPhotos2.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuFilePrintPhotos2.setText("Print Photos...");
		jMenuFilePrintPhotos2.setVisible(true);
		jMenuOrder.add(jMenuFilePrintPhotos2);
		jMenuFilePrintPhotos2.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFilePrintPhotos_actionPerformed(e);
			}
		});

		JMenuItem jMenuFilePrintProofs2 =  new JMenuItem();
		jMenuFilePrintProofs2.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFilePrintProofs2.setText("Print Proofs...");
		jMenuFilePrintProofs2.setVisible(true);
		jMenuOrder.add(jMenuFilePrintProofs2);
		jMenuFilePrintProofs2.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFilePrintProofs_actionPerformed(e);
			}
		});

		// Removing the two order submenus and the separator after them leaves the Order menu as:
		// the publish item, a separator, Print Proofbook, Print Photos and Print Proofs. The items
		// inside the removed submenus keep their listeners but are no longer reachable from the
		// menu bar.
		jMenuOrder.remove(jMenuOrderPressProofMagazine);
		jMenuOrder.remove(jMenuOrderPrints1);
		jMenuOrder.remove(jMenuOrderSeparator2);
		
		JMenuItem jMenuFilePrintProofs =  new JMenuItem();
		jMenuFilePrintProofs.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFilePrintProofs.setText("Print Proofs...");
		jMenuFilePrintProofs.setVisible(true);
		// Adds Print Proofs to File > Print, after Print Proofbook and Print Photos.
		jMenuFilePrint.add(jMenuFilePrintProofs);
		jMenuFilePrintProofs.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFilePrintProofs_actionPerformed(e);
			}
		});

		jMenuFilePrint.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFilePrint.setText("Print");
		jMenuFilePrint.setVisible(true);

		// The separator is removed together with Exit, so the File menu does not end on a
		// separator.
		if (Porting.getPorting().hideExitMenuItem())
		{
			jMenuFile.remove(jMenuFileSeparator4);
			jMenuFile.remove(jMenuFileExit);
		}

		fProgressBar = new JProgressBar();
		fProgressBar.setFont(new java.awt.Font("SansSerif", 0, 11));
		// This location and size are superseded once the bar is placed in the BorderLayout of
		// JProgressBarPanel, which stretches it to fill the panel's 240 x 18.
		fProgressBar.setLocation(new Point(440, 7));
		fProgressBar.setSize(new Dimension(240, 16));
		// Because of this empty string, the setStringPainted(true) call further down paints blank
		// text on the bar. With a null string, JProgressBar would paint the percentage instead.
		fProgressBar.setString("");
		fProgressBar.setVisible(true);

		// The etched border set earlier is dropped, so the bar fills the panel edge to edge.
		JProgressBarPanel.setBorder(BorderFactory.createEmptyBorder());
		JProgressBarPanel.setLayout(new BorderLayout());
		JProgressBarPanel.add("Center", fProgressBar);

		// Export and the three single-page delete entries are hidden, not removed, and keep their
		// listeners. The separator above Export stays visible.
		jMenuFileExport.setVisible(false);
		jMenuEditDelete1DeleteLeftPage.setVisible(false);
		jMenuEditDelete1DeleteRightPage.setVisible(false);
		jMenuEditDelete1DeleteBothPages.setVisible(false);
		jMenuOrderPrints1AddNewLab.setVisible(false);

		jMenuOrderSlideShow.setVisible(true);
		jMenuPreferencesPrintingOptions.setVisible(true);
		// A floating toolbar could be dragged out of the fixed-position layout; this keeps it in
		// place.
		jToolBar1.setFloatable(false);
		// The bar's height is read from jToolBar1, which was sized to 32 above, so jToolBar1 must
		// be sized first. fMonthCanvas must already exist here, even though its contact sheet is
		// only initialised further down.
		jToolBar2 = new BigButtonToolbar(this, fMonthCanvas, 1200, jToolBar1.getSize().height);
		getContentPane().add(jToolBar2);

		// This runs only when a project path is set. It normalises the folder name, creates the
		// folder with Temp, Print and Web inside it, and creates an empty .pfb file whose path
		// becomes fFile. The project file keeps the name as given, not the formatted one. For a
		// path ending in Wedding, the file is Wedding.pfb inside the folder that
		// FormatProjectFolderName returns.
		if (fProjectPath != null)
		{		String folder = fProjectPath.getName();
			fProjectPath = new File(fProjectPath.getParent(), Porting.getPorting().FormatProjectFolderName(folder));
			// mkdir returns false when the folder already exists, and that result is not checked,
			// so reopening an existing project goes on normally. It also returns false when the
			// parent is missing; the mkdirs calls below then create the whole chain.
			fProjectPath.mkdir();
			(new File(fProjectPath, "Temp")).mkdirs();
			(new File(fProjectPath, "Print")).mkdirs();
			(new File(fProjectPath, "Web")).mkdirs();
			// This is a local variable despite the f prefix. Only its path is kept, in fFile.
			File fProjectFile = new File(fProjectPath, folder + "." + "pfb");
			fFile = fProjectFile.getPath();
			// createNewFile leaves an existing file untouched and returns false, so an existing
			// project file is never emptied here. An I/O failure throws out of initComponents.
			fProjectFile.createNewFile();
		}

		// Closing the window does nothing by itself. The windowClosing listener above, which calls
		// this_windowClosing, is the only path that acts on the close box.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Unlike the toolbar images, the window icon is read from a file path under
		// Environment.fImageFolder, not from the class path. That folder string has to end with a
		// path separator for the concatenation to name the file.
		this.setIconImage(this.getToolkit().getImage(Environment.fImageFolder + "slogo.gif"));
		
		NextButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		PrevButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		NewButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		SaveButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		PrintButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		OpenButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		UndoButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		ZoomInButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		ZoomOutButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		// Replaces the etched border set when the toolbar was first configured.
		jToolBar1.setBorder(BorderFactory.createEtchedBorder());
   		fProgressBar.setStringPainted(true);
  		BuildRecentMenu();
  		// This must precede the Spooler.GetSpooler call, which reads fApplication.GetPartnerID().
  		fApplication = theApplication;
  		// Measured once, after the frame was sized to 667 x 540 against the 650 x 474 scroll pane:
  		// fDeltaX = 667 - 650 = 17 and fDeltaY = 540 - 474 = 66. The 600 clamp at the end of
  		// initComponents comes later and does not change these values.
  		fDeltaX = (getSize().width - jScrollPane1.getSize().width);
		fDeltaY = (getSize().height - jScrollPane1.getSize().height);
		// The template that the page list, the spooler and the drop target read through
		// GetTemplate is set up by this call, so it must come before all three.
		fMonthCanvas.initContactSheet(this, hasFrame, frameWidth, frameColor, hasBackground, backgrounfColor, pageOprientation, pageLayout);
		fMonthCanvas.setVisible(true);
		fMonthCanvas.setLocation(new Point(0, 0));
		// The list is not editable, so the user can only pick one of the entries added below.
		MonthChoice.setEditable(false);
		// Index 0 is always the cover page; index k (k at least 1) stands for template page k - 1.
		MonthChoice.addItem("Cover Page");

		int pages = fMonthCanvas.GetTemplate().GetNumberOfPages();
		for (int i = 0; i < pages; i++)
		{
			// Template page i is listed as the spread (i + 1) * 2 and the page after it. For
			// example, i = 0 gives "Pages 2 / 3" and i = 1 gives "Pages 4 / 5". With zero template
			// pages, only "Cover Page" is listed.
			int doublePageIndex = (i + 1) * 2;
			MonthChoice.addItem("Pages " + Utils.Num2String(doublePageIndex)
								+ " / " + Utils.Num2String(doublePageIndex + 1));
		}
		// The item listener on MonthChoice is already attached, so selecting the cover page here
		// can reach MonthChoice_itemStateChanged during setup.
		MonthChoice.setSelectedIndex(0);

		UpdateViewportView();
		// Needs both the initialised template (for the page format and event code) and
		// fApplication set just above.
		fPrintSpooler= Spooler.GetSpooler(3, true, fMonthCanvas.GetTemplate().GetPageFormat(), this, fMonthCanvas.GetTemplate().GetEventCode(), fApplication.GetPartnerID(), this);

		// This disables only the File > Print entry, which stays visible but greyed.
		if (Porting.getPorting().hideProofbookStudioPrinting())
		{
			jMenuFilePrintProofbook.setEnabled(false);
		}

		ThingsChanged();
		// validate lays out the content pane before UpdateMenus and UpdateDesktopSize run.
		this.validate();
		UpdateMenus();
		UpdateDesktopSize();
		// Cleared only after the initial page selection, the layout and the menu and size updates.
		// Anything gated on this flag therefore acts only once the window is fully built.
		fBlockStateChangedCommands = false;
		repaint();
		AutoSave();
		
		// Caps the frame at 600 x 600 on every resize. This listener was added after the one that
		// calls this_componentResized, so it runs second for the same event, and that handler sees
		// the size before clamping. Setting the size the frame already has raises no new event, so
		// the exchange stops once both sides are within 600.
		this.addComponentListener
		(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				Dimension d = getSize();
				if(d.width>600) d.width=600;
				if(d.height>600) d.height=600;
				setSize(d);
			};
		});

		// Limit the initial window size to 600 x 600
		Dimension d = getSize();
		// With the 667 x 540 set earlier, the result is 600 x 540: the width is cut and the height
		// kept.
		if(d.width>600) d.width=600;
		if(d.height>600) d.height=600;
		setSize(d);
		
		// Constructing a DropTarget on this frame registers it with the frame. Only copy drops are
		// accepted, and the listener receives the template as it is at this point.
		new DropTarget(this, DnDConstants.ACTION_COPY, 
						new bridevik.DragListner(fMonthCanvas.GetTemplate(),this));
	}

}
