/*
 * Builds and runs one project window: initComponents creates every menu, toolbar button and the
 * scrolling page view, ties each control to a handler method, then prepares the project folder,
 * page canvas, print spooler, autosave timer and drop target. Most handlers forward to the current
 * Page, to the canvas template through ProjectActions or OutputManager, or to the owning
 * Application, often passing an integer code that selects the operation. UpdateMenus recomputes
 * enabling from the selection, the visible spread, the clipboard, saved jobs and the
 * dialogs-disabled flag, so it must run after any of these change. The constructor only records a
 * path, so initComponents must run before anything else.
 */
package bridevik;

import bridevik.app.Application;
import bridevik.app.commands.Command;
import bridevik.app.misc.porting.Porting;
import bridevik.app.project.ProjectWindow;
import bridevik.app.ui.BigButtonToolbar;
import bridevik.spool.Spooler;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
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
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.BorderUIResource;
import bridevik.io.Preferences;
import bridevik.logic.Page;
import bridevik.utils.dialogs.MyJFileChooser;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.List;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.Timer;
import bridevik.spool.LabPrintsSpooler;
import bridevik.spool.ProofBookSpooler;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObject;
import bridevik.app.project.ProjectActions;
import bridevik.spool.JobUploader;
import bridevik.ui.SyncImage;
import bridevik.ui.SyncImageHolder;
import bridevik.ui.SyncText;
import java.awt.print.PageFormat;
import bridevik.app.net.test.NetworkTestDialog;
import bridevik.app.project.Project;
import bridevik.cs.OrderSettingDialig;
import bridevik.logic.BackgroundImageConvertor;
import bridevik.output.OutputManager;
import bridevik.utils.dialogs.output.PrintsRootDialog;
import bridevik.utils.dialogs.output.ProofbookRootDialog;
import javax.swing.JPopupMenu;

/**
 * Project window built on JFrame. Nearly all menu, toolbar and button fields are package-private
 * and created where they are declared, so any class in bridevik can reach them. Renaming or
 * retyping one can break code outside this file.
 */
public class CalFrame extends JFrame implements ProjectWindow {

    private final int kDefaultToolbarSize = 1200;
    
    
    
    /**
     * Second toolbar, created near the end of initComponents from the frame and the page canvas.
     * It is null before that point, which is why thisComponentResized falls back to jToolBar1.
     * UpdateMenus calls its updateEnabling without a null check, so UpdateMenus can only run once
     * this toolbar exists.
     */
    public BigButtonToolbar jToolBar2 = null;
    
  
    
    /**
     * Progress bar created in initComponents and placed inside JProgressBarPanel. Both
     * ReportProgress overloads do nothing while it is still null.
     */
    public JProgressBar fProgressBar = null;
    /**
     * Scroll pane whose viewport holds the Desktop view. Its bounds start fixed and are recomputed
     * on every resize so that it fills the content pane below the toolbars.
     */
    JScrollPane jScrollPane1 = new JScrollPane();
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileNew = new JMenuItem();
    JMenu jMenuFileProjectMaintenance = new JMenu();
    JMenuItem jMenuFileProjectMaintenanceCompact = new JMenuItem();
    JMenuItem jMenuFileProjectMaintenanceSaveaCopy = new JMenuItem();
    JSeparator jMenuFileSeparator1 = new JSeparator();
    JMenuItem jMenuFileOpen = new JMenuItem();
    JMenu jMenuFileOpenRecent = new JMenu();
    JMenuItem jMenuFileClose = new JMenuItem();
    JSeparator jMenuFileSeparator2 = new JSeparator();
    JMenuItem jMenuFileSave = new JMenuItem();
    JMenuItem jMenuFileSaveAs = new JMenuItem();
    JSeparator jMenuFileSeparator3 = new JSeparator();
    JMenuItem jMenuFilePageSetup = new JMenuItem();
    JMenu jMenuFilePrint = new JMenu();
    JMenuItem jMenuFilePrintProofbook = new JMenuItem();
    JMenuItem jMenuFilePrintPhotos = new JMenuItem();
    JSeparator jMenuFileSeparator5 = new JSeparator();
    JMenu jMenuFileExport = new JMenu();
    JMenuItem jMenuFileExportFlipBook = new JMenuItem();
    JSeparator jMenuFileExportSeparator1 = new JSeparator();
    JMenuItem jMenuFileExportSingleFile = new JMenuItem();
    JSeparator jMenuFileSeparator4 = new JSeparator();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenu jMenuEdit = new JMenu();
    JMenuItem jMenuEditUndo = new JMenuItem();
    JSeparator jMenuEditSeparator1 = new JSeparator();
    JMenuItem jMenuEditCut = new JMenuItem();
    JMenuItem jMenuEditCopy = new JMenuItem();
    JMenuItem jMenuEditPaste = new JMenuItem();
    JMenu jMenuEditDelete1 = new JMenu();
    JMenuItem jMenuEditDelete = new JMenuItem();
    JMenuItem jMenuEditDelete1DeleteLeftPage = new JMenuItem();
    JMenuItem jMenuEditDelete1DeleteRightPage = new JMenuItem();
    JMenuItem jMenuEditDelete1DeleteBothPages = new JMenuItem();
    JMenuItem jMenuEditDelete1DeleteAll = new JMenuItem();
    JMenuItem jMenuEditDelete1CustomDelete = new JMenuItem();
    JMenuItem jMenuEditDuplicate = new JMenuItem();
    JMenu MenuEditDuplicateFilter = new JMenu();
    JMenuItem BW1 = new JMenuItem();
    JMenuItem Sepia1 = new JMenuItem();
    JMenuItem VanDyckFilter1 = new JMenuItem();
    JMenuItem KalliFilter1 = new JMenuItem();
    JMenuItem SilverGelatinFilter1 = new JMenuItem();
    JMenuItem PalladiumFilter1 = new JMenuItem();
    JMenuItem SilverFilter1 = new JMenuItem();
    JMenuItem LightCyanFilter1 = new JMenuItem();
    JMenuItem CyanFilter1 = new JMenuItem();
    JMenuItem jMenuEditSelectAll = new JMenuItem();
    JSeparator jMenuEditSeparator21 = new JSeparator();
    JMenu jMenuEditRotate = new JMenu();
    JMenuItem jMenuEditRotateRotateRight = new JMenuItem();
    JMenuItem jMenuEditRotateRotateLeft = new JMenuItem();
    JMenuItem jMenuEditRotateFlip = new JMenuItem();
    JMenu jMenuEditRotateonVisiblePages = new JMenu();
    JMenuItem jMenuEditRotateonVisiblePagesRotateRight = new JMenuItem();
    JMenuItem jMenuEditRotateonVisiblePagesRotateLeft = new JMenuItem();
    JMenuItem jMenuEditRotateonVisiblePagesRotateToPortrait = new JMenuItem();
    JMenuItem jMenuEditRotateonVisiblePagesRotateToPortraitLeft = new JMenuItem();
    JMenuItem jMenuEditRotateonVisiblePagesRotateToLandscapeRight = new JMenuItem();
    JMenuItem jMenuEditRotateonVisiblePagesRotateToLandscapeLeft = new JMenuItem();
    JMenu jMenuEditRotateonVisiblePages1 = new JMenu();
    JMenuItem jMenuEditRotateonAllRotateRight = new JMenuItem();
    JMenuItem jMenuEditRotateonAllRotateLeft = new JMenuItem();
    JMenuItem jMenuEditRotateonAllRotateToPortraitRight = new JMenuItem();
    JMenuItem jMenuEditRotateonAllRotateToPortraitLeft = new JMenuItem();
    JMenuItem jMenuEditRotateonAllRotateToLandscapeRight = new JMenuItem();
    JMenuItem jMenuEditRotateonAllRotateToLandscapeLeft = new JMenuItem();
    JSeparator jMenuEditSeparator4 = new JSeparator();
    JMenu jMenuEditLayout = new JMenu();
    JMenuItem jMenuEditLayoutBringForward = new JMenuItem();
    JMenuItem jMenuEditLayoutBringToFront = new JMenuItem();
    JMenuItem jMenuEditLayoutSendBackward = new JMenuItem();
    JMenuItem jMenuEditLayoutSendToBack = new JMenuItem();
    JMenu jMenuEditArrange = new JMenu();
    JMenuItem jMenuEditArrangeCenterHorizontal = new JMenuItem();
    JMenuItem jMenuEditArrangeCenterVertical = new JMenuItem();
    JMenuItem jMenuEditArrangeResizetoFitPage = new JMenuItem();
    JSeparator jMenuEditSeparator3 = new JSeparator();
    JMenu jMenuEditZoom = new JMenu();
    JMenuItem jMenuEditZoom125 = new JMenuItem();
    JMenuItem jMenuEditZoom25 = new JMenuItem();
    JMenuItem jMenuEditZoom50 = new JMenuItem();
    JMenuItem jMenuEditZoom75 = new JMenuItem();
    JMenuItem jMenuEditZoom100 = new JMenuItem();
    JMenuItem jMenuEditZoom1251 = new JMenuItem();
    JMenuItem jMenuEditZoom150 = new JMenuItem();
    JMenuItem jMenuEditZoom200 = new JMenuItem();
    JMenuItem jMenuEditZoom300 = new JMenuItem();
    JMenuItem jMenuEditZoom400 = new JMenuItem();
    JMenu jMenuEditShowHide = new JMenu();
    JMenuItem jMenuEditShowHideDoNotFlipPages = new JMenuItem();
    JMenu jMenuImage = new JMenu();
    JMenuItem jMenuEditFindImage = new JMenuItem();
    JMenuItem jMenuEditFindNext = new JMenuItem();
    JSeparator jMenuEditSeparator2 = new JSeparator();
    JMenuItem jMenuPersonalMakeAsCoverPageImage = new JMenuItem();
    JMenuItem jMenuPersonalMakeAsWebCoverPageImage = new JMenuItem();
    JMenuItem jMenuImageMakeImageaFloatingImage = new JMenuItem();
    JMenuItem jMenuImageCopyasaFloatingImage = new JMenuItem();
    JSeparator jMenuImageSeparator1 = new JSeparator();
    JMenuItem jMenuEditProperties = new JMenuItem();
    JMenuItem jMenuEditPreviewImage = new JMenuItem();
    JMenu jMenuEditEditImage = new JMenu();
    JMenuItem jMenuEditEditImageEditImage = new JMenuItem();
    JMenuItem jMenuEditEditImageReloadImage = new JMenuItem();
    JSeparator jMenuEditSeparator5 = new JSeparator();
    JMenuItem jMenuImageColorCorrcetion = new JMenuItem();
    JMenuItem jMenuImageBatchCorrection = new JMenuItem();
    JMenu jMenuImageFilter = new JMenu();
    JMenuItem NoFilter = new JMenuItem();
    JMenuItem BW = new JMenuItem();
    JMenuItem Sepia = new JMenuItem();
    JMenuItem VanDyckFilter = new JMenuItem();
    JMenuItem KalliFilter = new JMenuItem();
    JMenuItem SilverGelatinFilter = new JMenuItem();
    JMenuItem PalladiumFilter = new JMenuItem();
    JMenuItem SilverFilter = new JMenuItem();
    JMenuItem LightCyanFilter = new JMenuItem();
    JMenuItem CyanFilter = new JMenuItem();
    JMenu jMenuPersonal = new JMenu();

    JMenuItem jMenuImportFolder = new JMenuItem();
    JMenuItem jMenuPersonalImportFile = new JMenuItem();
    JMenuItem jMenuPersonalRecreateWebImages = new JMenuItem();
    JSeparator jMenuPersonalSeparator1 = new JSeparator();
    JMenu jMenuPersonalSort = new JMenu();
    JMenuItem jMenuPersonalSortManually = new JMenuItem();
    JMenuItem jMenuPersonalSortFolderCategory = new JMenuItem();
    JMenu jMenuPersonalSortAscending = new JMenu();
    JMenuItem jMenuPersonalSortAscendingFileName = new JMenuItem();
    JMenuItem jMenuPersonalSortAscendingCreationDate = new JMenuItem();
    JMenuItem jMenuPersonalSortAscendingModificationDate = new JMenuItem();
    JMenuItem jMenuPersonalSortAscendingTimeStamp = new JMenuItem();
    JMenuItem jMenuPersonalSortAscendingDate = new JMenuItem();
    JMenuItem jMenuPersonalSortAscendingNumericFileName = new JMenuItem();
    JMenu jMenuPersonalSortDescending = new JMenu();
    JMenuItem jMenuPersonalSortDescendingFileName = new JMenuItem();
    JMenuItem jMenuPersonalSortDescendingCreationDate = new JMenuItem();
    JMenuItem jMenuPersonalSortDescendingModificationDate = new JMenuItem();
    JMenuItem jMenuPersonalSortDescendingTimeStamp = new JMenuItem();
    JMenuItem jMenuPersonalSortDescendingDate = new JMenuItem();
    JMenuItem jMenuPersonalSortDescendingNumericFileName = new JMenuItem();
    JMenuItem jMenuPersonalManageFoldersCategories = new JMenuItem();
    JMenu jMenuPersonalInsertBlankPage = new JMenu();

    JMenuItem jMenuPersonalInsertBlankPageInsertBlankPageAfterThisPage = new JMenuItem();
    JMenuItem jMenuPersonalInsertBlankPageInsertBlankPageBeforeThisPage = new JMenuItem();
    JMenuItem jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItem = new JMenuItem();
    JMenuItem jMenuPersonalInsertBlankPageRemoveThisBlankPage = new JMenuItem();
    JMenu jMenuPersonalRename = new JMenu();
    JMenuItem jMenuPersonalRenameRenameSelected = new JMenuItem();
    JMenuItem jMenuPersonalRenameAutoRename = new JMenuItem();
    JSeparator jMenuPersonalSeparator2 = new JSeparator();
    JMenu jMenuPersonaliNSERT = new JMenu();
    JMenuItem jMenuPersonaliNSERTPicture = new JMenuItem();
    JMenuItem jMenuPersonaliNSERTText = new JMenuItem();
    JMenuItem jMenuPersonaliNSERTGraphics = new JMenuItem();
    JMenu jMenuPersonaliNSERT1 = new JMenu();
    JMenuItem jMenuPersonalPictureSettings = new JMenuItem();
    JMenuItem jMenuPersonalTextSettings = new JMenuItem();
    JMenuItem jMenuPersonalGraphicsSettings = new JMenuItem();
    JMenu jMenuPersonalFloatingObjects = new JMenu();
    JMenuItem jMenuPersonalChangeText = new JMenuItem();
    JMenuItem jMenuPersonalLoadPicture = new JMenuItem();
    JSeparator jMenuPersonalFloatingObjectsSeparator1 = new JSeparator();
    JMenuItem jMenuPersonalFloatingObjectsCenterHorizontal = new JMenuItem();
    JMenuItem jMenuPersonalFloatingObjectsCenterVertical = new JMenuItem();
    JMenuItem jMenuPersonalFloatingObjectsResizeToFillPage = new JMenuItem();
    JMenu jMenuPersonalBackgroundObjects = new JMenu();
    JMenuItem jMenuPersonalBackgroundObjectsMoveSelectedtoBackground = new JMenuItem();
    JMenuItem jMenuPersonalBackgroundObjectsMoveSelectedfromBackground = new JMenuItem();
    JSeparator jMenuPersonalBackgroundObjectsSeparator1 = new JSeparator();
    JCheckBoxMenuItem jMenuPersonalBackgroundObjectsShowBackgroundObjects = new JCheckBoxMenuItem();
    JSeparator jMenuPersonalSeparator3 = new JSeparator();
    JMenu jMenuOrderSlideShow = new JMenu();
    JMenuItem jMenuOrderSlideShowSettings = new JMenuItem();
    JMenuItem jMenuOrderSlideShowPlay = new JMenuItem();
    JMenu jMenuOrder = new JMenu();

    JMenuItem jMenuFilePublishProofBookPublishtoWebSite1 = new JMenuItem();
    JSeparator jMenuOrderSeparator1 = new JSeparator();
    JMenu jMenuOrderPressProofMagazine = new JMenu();
    JMenuItem jMenuFileSendToPrint11 = new JMenuItem();
    JMenuItem jMenuOrderPressProofMagazineCreateSaveforLater = new JMenuItem();
    JSeparator jMenuOrderSeparator3 = new JSeparator();
    JMenuItem jMenuOrderUploadSavedOrder = new JMenuItem();
    JMenu jMenuOrderPrints1 = new JMenu();

    JMenuItem jMenuOrderPrints = new JMenuItem();
    JMenuItem jMenuOrderPrints1CreateSave = new JMenuItem();
    JSeparator jMenuOrderPrints1Separator1 = new JSeparator();
    JMenuItem jMenuOrderPressProofMagazineCreateSendtoPrintatPhotoLab = new JMenuItem();
    JMenuItem jMenuOrderPrints1CreareSavePhtographicProofs = new JMenuItem();
    JSeparator jMenuOrderPrints1Separator2 = new JSeparator();
    JMenuItem jMenuOrderPrints1UploadLastLabPrintsOrder = new JMenuItem();
    JSeparator jMenuOrderSeparator4 = new JSeparator();
    JMenuItem jMenuOrderPrints1AddNewLab = new JMenuItem();
 
    
    JMenuItem jMenuOrderPrints1PrintHardCodedPrintOrder = new JMenuItem();
    JMenuItem jMenuOrderPrints1HardCodedPrinterOrder = new JMenuItem();
    JSeparator jMenuOrderSeparator2 = new JSeparator();
    JMenu jMenuPreferences = new JMenu();
    JMenuItem jMenuPreferencesLayout = new JMenuItem();
    JMenuItem jMenuPreferencesText = new JMenuItem();
    JMenuItem jMenuPreferencesLook = new JMenuItem();
    JSeparator jMenuPreferencesSeparator1 = new JSeparator();
    JMenuItem jMenuPreferencesSelectCoverPage = new JMenuItem();
    JMenuItem jMenuPreferencesOrderInformation = new JMenuItem();
 
    JMenuItem jMenuOrderSlideShowSettings1 = new JMenuItem();
    JSeparator jMenuPreferencesSeparator2 = new JSeparator();
    
    JMenuItem jMenuPreferencesOutputSettings = new JMenuItem();
    JMenuItem jMenuPreferencesPrintingOptions = new JMenuItem();
    JMenuItem jMenuPreferencesSettings = new JMenuItem();
 
	JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpUserGuide = new JMenuItem();
    JMenuItem jMenuHelpOnlineHelp = new JMenuItem();
    JMenuItem jMenuHelpRegisterSoftware = new JMenuItem();
    JMenuItem jMenuHelpSoftwareUpgrade = new JMenuItem();
    JSeparator jMenuHelpSeparator1 = new JSeparator();
    JMenuItem jMenuPersonalAboutPersonalCalendar = new JMenuItem();
    
    
    JMenuItem jMenuHelpCheckConnectivity = new JMenuItem();
    JToolBar jToolBar1 = new JToolBar();

    JButton PrevButton = new JButton();
    /**
     * Page selector. Item 0 is the cover page, and item i from 1 upward is the spread of pages 2i
     * and 2i+1. Its selected index minus one is therefore the page index given to the canvas, with
     * -1 meaning the cover. For example, index 2 is "Pages 4 / 5" and becomes GoToPage(1).
     */
    JComboBox MonthChoice = new JComboBox<>();
    JButton NextButton = new JButton();
    JButton ZoomInButton = new JButton();
    JButton ZoomOutButton = new JButton();
    JButton NewButton = new JButton();
    JButton SaveButton = new JButton();
    JButton PrintButton = new JButton();
    JButton OpenButton = new JButton();

    JButton UndoButton = new JButton();
    JButton OrderFormButton = new JButton();
    JButton StopUpload = new JButton();
    /**
     * Starts with a null layout and an etched border. initComponents later swaps in an empty
     * border and a BorderLayout with fProgressBar in the centre, so the layout decides the bar's
     * bounds, not the location and size set on the bar itself.
     */
    JPanel JProgressBarPanel = new JPanel();

    public static final int kMaxrecentFileList = 10;
    public static final boolean kSpoolOnly = false;
    public static final boolean kSpoolAndUpload = true;
    /**
     * Project file extension. initComponents, PerformSave and accept spell the same "pfb" text
     * directly, so all of them must change together with this constant.
     */
    public static final String kBookFileType = "pfb";
    public static final String kBookFolderType = "pfbf";

    /**
     * Owning application, taken from the initComponents argument and cleared by dispose. Opening,
     * closing, new windows, exit, the splash screen and the shared clipboard all go through it, so
     * none of those paths work before initComponents assigns it or after dispose.
     */
    Application fApplication;

    public Application getApplication() {
        return fApplication;
    }

    /**
     * Page canvas that owns the template (the Project returned by getProject). It is created
     * together with the frame, initialised by initContactSheet in initComponents and set to null
     * by dispose. After that, every handler that reaches the canvas would fail, apart from
     * DoRepaint, which checks for null.
     */
    MonthCanvas fMonthCanvas = new MonthCanvas();
    /**
     * View placed in the viewport by UpdateViewportView. It wraps fMonthCanvas and answers the
     * size, spiral and navigation-click queries that the frame forwards to it.
     */
    Desktop fDesktop;
    /**
     * Path of the .pfb project file, or null for an untitled window. GetWindowTitle shows its file
     * name, PerformSave asks for a location while it is null, and GetProjectFile requires it to be
     * set.
     */
    String fFile = null;
    /**
     * Project folder holding the .pfb file and its Temp, Print and Web subfolders. While it is
     * null, every GetProject...Directory method returns the shared temp folder instead.
     */
    File fProjectPath;
    Spooler fPrintSpooler = null;

    /**
     * Replaces the spooler. initComponents later assigns its own spooler from Spooler.GetSpooler,
     * so a value set before that call is overwritten.
     */
    public void setSpooler(Spooler fPrintSpooler) {
        this.fPrintSpooler = fPrintSpooler;
    }

    /**
     * Single undo slot. RegisterCommand overwrites it and UnRegisterCommand clears it, so only the
     * most recent command can ever be undone, and only once it has been registered here.
     */
    Command fLastCommand = null;
    /**
     * Width and height differences between the frame and the scroll pane, captured once in
     * initComponents from the sizes set there.
     */
    int fDeltaX;
    int fDeltaY;
    /**
     * While true, MonthChoiceItemStateChanged ignores selection events, so filling or
     * programmatically changing the page selector does not move the canvas. It starts true and
     * initComponents clears it only after the selector is filled and the view is laid out. Each
     * method that sets it also clears it again afterwards.
     */
    boolean fBlockStateChangedCommands = true;
    boolean fPrintRemotely = false;
    /**
     * Dirty flag. MarkForSave sets it, and a successful PerformSave clears it. The autosave timer
     * saves only while it is set, and a failed in-place save sets it again.
     */
    boolean fNeedsSave = false;

    /**
     * Only records the requested project path, which may be null. All UI and project setup happens
     * in initComponents, which must be called next. It may also rename the folder and create the
     * .pfb file inside it.
     */
    public CalFrame(File path) {
        fProjectPath = path;
    }
    
    /**
     * Uses the platform accelerator modifier from Porting, so for example VK_S becomes the
     * platform's usual save shortcut instead of a fixed Ctrl combination.
     */
    private void initJMenuItem(JMenuItem menuItem, int keyEvent) {
        final int kAcceleratorMASK = Porting.getPorting().getAcceleratorMask();
        this.initJMenuItem(menuItem, keyEvent, kAcceleratorMASK);
    }
    
    /**
     * Also sets the mnemonic to the same key code. Passing 0 as modifiers, as Delete, F3 and F5
     * do, makes the bare key the accelerator.
     */
    private void initJMenuItem(JMenuItem menuItem, int keyEvent, int modifiers) {
        menuItem.setAccelerator(KeyStroke.getKeyStroke(keyEvent, modifiers));
        menuItem.setMnemonic(keyEvent);
    }   
   


	/**
	 * Builds the whole window in a fixed order: components and menus, listeners, menu
	 * rearrangement, progress bar, second toolbar, project folder, canvas, page selector,
	 * viewport, spooler, then enabling, layout and autosave. The frame, background, orientation
	 * and layout arguments go unchanged to fMonthCanvas.initContactSheet. fApplication is assigned
	 * only partway through, and fBlockStateChangedCommands stays true until the selector is filled
	 * and the view sized. It throws whatever the file creation or canvas setup throws.
	 */
	public void initComponents(Application theApplication,boolean hasFrame,int frameWidth,Color frameColor,boolean hasBackground,Color backgrounfColor,int pageOprientation,Point pageLayout) throws Exception
	{
		// The zoom fields are replaced with check box items before they are added to the Zoom
		// menu, so the setSelected calls in UpdateMenus show a tick against the current scale.
		// This replacement must stay ahead of the jMenuEditZoom.add calls below, or the plain
		// items would be the ones in the menu.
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
		// Delete, Find Next and the slide show Play item pass 0 as the modifier, so the plain key
		// triggers them. The other accelerators above combine their letter with the platform mask.
		initJMenuItem(jMenuEditDelete, KeyEvent.VK_DELETE,0);
		initJMenuItem(jMenuEditFindImage, KeyEvent.VK_I);
		initJMenuItem(jMenuEditFindNext, KeyEvent.VK_F3,0);
		initJMenuItem(jMenuEditRotateRotateRight, KeyEvent.VK_R);
		initJMenuItem(jMenuEditRotateRotateLeft, KeyEvent.VK_L);
		initJMenuItem(jMenuEditRotateFlip, KeyEvent.VK_F);
		initJMenuItem(jMenuEditSelectAll, KeyEvent.VK_A);

		initJMenuItem(jMenuOrderSlideShowPlay, KeyEvent.VK_F5,0);

		// IMAGES
		Image backImage = getToolkit().getImage(ClassLoader.getSystemResource("resource/back.gif"));
		// Icons are loaded by resource name from the class path. The names, including
		// capitalisation, must match the packaged files exactly, and the disabled variants only
		// show when the buttons are disabled by UpdateMenus.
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
		jScrollPane1.setBackground(new Color(230, 230, 230));
		jScrollPane1.setDoubleBuffered(true);
		jScrollPane1.setEnabled(false);
		// Both scroll bars are always shown, so the viewport size does not change as content
		// grows. This keeps the 80 percent scroll increments in UpdateDesktopSize consistent.
		jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// Initial placement just below the 32-pixel toolbar. thisComponentResized later sets the
		// real bounds from the bottom of whichever toolbar comes last.
		jScrollPane1.setLocation(new Point(0, 36));
		jScrollPane1.setOpaque(false);
		jScrollPane1.setSize(new Dimension(650, 474));
		jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setVisible(true);

		// Style 0 is Font.PLAIN. Nearly every menu below repeats this 11-point plain SansSerif
		// font, except the slide show and Preferences menus, which use Dialog, and the few entries
		// left at the default.
		jMenuBar1.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuBar1.setVisible(true);

		// A null font lets the File menu inherit its font instead of using the 11-point font set
		// on its items.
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

		jMenuPersonalSortFolderCategory.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortFolderCategory.setText("Folder/Category...");
		// The Folder/Category entry is created hidden. It is still added to the Sort menu and
		// keeps its listener.
		jMenuPersonalSortFolderCategory.setVisible(false);

		jMenuPersonalSortAscending.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortAscending.setText("Ascending");
		jMenuPersonalSortAscending.setVisible(true);

		jMenuPersonalSortAscendingFileName.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortAscendingFileName.setText("File Name");
		jMenuPersonalSortAscendingFileName.setVisible(true);

		jMenuPersonalSortAscendingCreationDate.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuPersonalSortAscendingCreationDate.setText("Creation Date");
        // The creation, modification and time-stamp sort entries are created hidden in both
        // directions. This leaves File Name, Date and Numeric File Name as the visible sort keys
        // in each submenu.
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
        jMenuOrderPrints1Separator2.setVisible(false);

		jMenuOrderPrints1UploadLastLabPrintsOrder.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuOrderPrints1UploadLastLabPrintsOrder.setText("Upload Last Lab Order...");
		jMenuOrderPrints1UploadLastLabPrintsOrder.setVisible(true);

		jMenuOrderSeparator4.setEnabled(false);
		jMenuOrderSeparator4.setVisible(true);

		jMenuOrderPrints1AddNewLab.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuOrderPrints1AddNewLab.setText("Laboratory Settings...");
		jMenuOrderPrints1AddNewLab.setVisible(true);

		// Both hard-coded order entries are built hidden. Their listeners still reach
		// OutputManager if something makes them visible.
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

		// jToolBar1 uses a null layout, so every button added to it is placed only by its explicit
		// location and size. With 24-pixel buttons, the x positions must not overlap: for example,
		// Prev at 217, the selector from 244 to 344, Next at 347 and the order form button at 380.
		jToolBar1.setBorder(new BorderUIResource.EtchedBorderUIResource(EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
		jToolBar1.setLayout(null);
		jToolBar1.setLocation(new Point(0, 0));
		jToolBar1.setSize(new Dimension(1300, 32));
		jToolBar1.setVisible(true);

		PrevButton.setIcon(new ImageIcon(backImage));
		PrevButton.setLocation(new Point(217, 4));
		PrevButton.setSize(new Dimension(24, 24));
		PrevButton.setToolTipText("Previous Page");
		PrevButton.setVisible(true);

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
		OrderFormButton.setLocation(new Point(380, 5));
		OrderFormButton.setSize(new Dimension(24, 24));
		OrderFormButton.setToolTipText("Order Form Properties");
		OrderFormButton.setVisible(true);

		StopUpload.setHorizontalTextPosition(SwingConstants.CENTER);
		StopUpload.setIcon(new ImageIcon(stopImage));
		// The stop button sits at x 700, just right of the progress panel, which spans 440 to 680.
		StopUpload.setLocation(new Point(700, 5));
		StopUpload.setSize(new Dimension(24, 24));
		StopUpload.setToolTipText("Cancel Current Image Upload");
		StopUpload.setVerticalTextPosition(SwingConstants.TOP);
		StopUpload.setVisible(true);


		JProgressBarPanel.setBorder(new BorderUIResource.EtchedBorderUIResource(EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
		JProgressBarPanel.setLayout(null);
		JProgressBarPanel.setLocation(new Point(440, 7));
		JProgressBarPanel.setSize(new Dimension(240, 18));
		JProgressBarPanel.setVisible(true);

		// The content pane uses a null layout, so the scroll pane and both toolbars keep absolute
		// bounds. These bounds are maintained only by thisComponentResized.
		this.setJMenuBar(jMenuBar1);
		getContentPane().setBackground(new Color(230, 230, 230));
		this.setFont(new java.awt.Font("SansSerif", 0, 11));
		getContentPane().setLayout(null);
		this.setLocation(new Point(0, 0));
		// Placeholder title. ThingsChanged, later in this method, replaces it through
		// SetWindowTitle with the project file name or "Untitled".
		this.setTitle("bridevik.CalFrame");
		// Menu bar order: File, Edit, Image, Book (jMenuPersonal), Order, Preferences, Help.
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
		// The order of these add calls is the order shown in the File menu. Exit and the separator
		// before it may be removed again by the Porting check further down.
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
		
		// The Edit menu holds the Delete submenu, which contains Delete Selected and the page
		// deletions, and the Duplicate With Filter submenu, which contains the nine filter
		// duplicates.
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

		// The Image menu collects the find, cover-page, floating-image, properties, editing,
		// colour correction and filter entries, whatever menu their field names mention.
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

		// jMenuPersonal is labelled Book. It takes the import, sort, blank-page, rename, insert,
		// settings, floating, background and slide show entries.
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
				
		// The two submenus and the trailing separator added here are removed again after the three
		// print entries are appended further down. Only the publish entry, its separator and those
		// print entries remain visible in Order.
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
		getContentPane().add(jScrollPane1);
		getContentPane().add(jToolBar1);
		// Initial frame size of 667 by 540. It is captured for fDeltaX and fDeltaY before the
		// clamping listener and the 600-by-600 limit near the end of this method take effect.
		this.setSize(new Dimension(667, 540));

		// Listeners
		jMenuFileNew.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				// Each listener in this block only forwards its event to the handler method of the
				// same name in this class, so the behaviour lives in those methods. Renaming a
				// handler means editing its anonymous listener here too.
				jMenuFileNewActionPerformed(e);
			}
		});

		jMenuFileProjectMaintenanceCompact.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileProjectMaintenanceCompactActionPerformed(e);
			}
		});

		jMenuFileProjectMaintenanceSaveaCopy.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileProjectMaintenanceSaveaCopyActionPerformed(e);
			}
		});

		jMenuFileOpen.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileOpenActionPerformed(e);
			}
		});
		jMenuFileClose.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileCloseActionPerformed(e);
			}
		});
				jMenuFileSave.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileSaveActionPerformed(e);
			}
		});
		jMenuFileSaveAs.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileSaveAsActionPerformed(e);
			}
		});

		jMenuFilePageSetup.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFilePageSetupActionPerformed(e);
			}
		});

		jMenuFilePrintProofbook.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFilePrintProofbookActionPerformed(e);
			}
		});

		jMenuFilePrintPhotos.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFilePrintPhotosActionPerformed(e);
			}
		});

		jMenuFileExportFlipBook.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileExportFlipBookActionPerformed(e);
			}
		});

		jMenuFileExportSingleFile.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileExportSingleFileActionPerformed(e);
			}
		});

		jMenuFileExit.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileExitActionPerformed(e);
			}
		});


		jMenuEditUndo.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditUndoActionPerformed(e);
			}
		});

		jMenuEditCut.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditCutActionPerformed(e);
			}
		});

		jMenuEditCopy.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditCopyActionPerformed(e);
			}
		});

		jMenuEditPaste.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditPasteActionPerformed(e);
			}
		});

		jMenuEditDelete.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDeleteActionPerformed(e);
			}
		});

		jMenuEditDelete1DeleteLeftPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDelete1DeleteLeftPageActionPerformed(e);
			}
		});

		jMenuEditDelete1DeleteRightPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDelete1DeleteRightPageActionPerformed(e);
			}
		});

		jMenuEditDelete1DeleteBothPages.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDelete1DeleteBothPagesActionPerformed(e);
			}
		});

		jMenuEditDelete1DeleteAll.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDelete1DeleteAllActionPerformed(e);
			}
		});

		jMenuEditDelete1CustomDelete.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDelete1CustomDeleteActionPerformed(e);
			}
		});

		jMenuEditDuplicate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditDuplicateActionPerformed(e);
			}
		});

		BW1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				BW1ActionPerformed(e);
			}
		});

		Sepia1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				Sepia1ActionPerformed(e);
			}
		});

		VanDyckFilter1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				VanDyckFilter1ActionPerformed(e);
			}
		});

		KalliFilter1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				KalliFilter1ActionPerformed(e);
			}
		});

		SilverGelatinFilter1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				SilverGelatinFilter1ActionPerformed(e);
			}
		});

		PalladiumFilter1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				PalladiumFilter1ActionPerformed(e);
			}
		});

		SilverFilter1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				SilverFilter1ActionPerformed(e);
			}
		});

		LightCyanFilter1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				LightCyanFilter1ActionPerformed(e);
			}
		});

		CyanFilter1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				CyanFilter1ActionPerformed(e);
			}
		});


		jMenuEditSelectAll.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditSelectAllActionPerformed(e);
			}
		});

		jMenuEditRotateRotateRight.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateRotateRightActionPerformed(e);
			}
		});

		jMenuEditRotateRotateLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateRotateLeftActionPerformed(e);
			}
		});

		jMenuEditRotateFlip.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateFlipActionPerformed(e);
			}
		});

		jMenuEditRotateonVisiblePagesRotateRight.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonVisiblePagesRotateRightActionPerformed(e);
			}
		});
		jMenuEditRotateonVisiblePagesRotateLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonVisiblePagesRotateLeftActionPerformed(e);
			}
		});
		
		jMenuEditRotateonVisiblePagesRotateToPortrait.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonVisiblePagesRotateToPortraitActionPerformed(e);
			}
		});
		
		jMenuEditRotateonVisiblePagesRotateToPortraitLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonVisiblePagesRotateToPortraitLeftActionPerformed(e);
			}
		});
		
		jMenuEditRotateonVisiblePagesRotateToLandscapeRight.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonVisiblePagesRotateToLandscapeRightActionPerformed(e);
			}
		});
		
		jMenuEditRotateonVisiblePagesRotateToLandscapeLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonVisiblePagesRotateToLandscapeLeftActionPerformed(e);
			}
		});
		
		jMenuEditRotateonAllRotateRight.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonAllRotateRightActionPerformed(e);
			}
		});
		
		jMenuEditRotateonAllRotateLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonAllRotateLeftActionPerformed(e);
			}
		});
		
		jMenuEditRotateonAllRotateToPortraitRight.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonAllRotateToPortraitRightActionPerformed(e);
			}
		});
		
		jMenuEditRotateonAllRotateToPortraitLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonAllRotateToPortraitLeftActionPerformed(e);
			}
		});
		
		jMenuEditRotateonAllRotateToLandscapeRight.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonAllRotateToLandscapeRightActionPerformed(e);
			}
		});
		
		jMenuEditRotateonAllRotateToLandscapeLeft.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditRotateonAllRotateToLandscapeLeftActionPerformed(e);
			}
		});
		

		jMenuEditLayoutBringForward.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditLayoutBringForwardActionPerformed(e);
			}
		});

		jMenuEditLayoutBringToFront.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditLayoutBringToFrontActionPerformed(e);
			}
		});

		jMenuEditLayoutSendBackward.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditLayoutSendBackwardActionPerformed(e);
			}
		});

		jMenuEditLayoutSendToBack.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditLayoutSendToBackActionPerformed(e);
			}
		});

		jMenuEditArrangeCenterHorizontal.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditArrangeCenterHorizontalActionPerformed(e);
			}
		});

		jMenuEditArrangeCenterVertical.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditArrangeCenterVerticalActionPerformed(e);
			}
		});

		jMenuEditArrangeResizetoFitPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditArrangeResizetoFitPageActionPerformed(e);
			}
		});


		jMenuEditZoom125.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom125ActionPerformed(e);
			}
		});

		jMenuEditZoom25.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom25ActionPerformed(e);
			}
		});

		jMenuEditZoom50.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom50ActionPerformed(e);
			}
		});

		jMenuEditZoom75.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom75ActionPerformed(e);
			}
		});

		jMenuEditZoom100.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom100ActionPerformed(e);
			}
		});

		jMenuEditZoom1251.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom1251ActionPerformed(e);
			}
		});

		jMenuEditZoom150.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom150ActionPerformed(e);
			}
		});

		jMenuEditZoom200.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom200ActionPerformed(e);
			}
		});

		jMenuEditZoom300.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom300ActionPerformed(e);
			}
		});

		jMenuEditZoom400.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditZoom400ActionPerformed(e);
			}
		});
		jMenuEditShowHideDoNotFlipPages.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditShowHideDoNotFlipPagesActionPerformed(e);
			}
		});


		jMenuEditFindImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditFindImageActionPerformed(e);
			}
		});

		jMenuEditFindNext.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditFindNextActionPerformed(e);
			}
		});

		jMenuPersonalMakeAsCoverPageImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalMakeAsCoverPageImageActionPerformed(e);
			}
		});

		jMenuPersonalMakeAsWebCoverPageImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalMakeAsWebCoverPageImageActionPerformed(e);
			}
		});

		jMenuImageMakeImageaFloatingImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuImageMakeImageaFloatingImageActionPerformed(e);
			}
		});

		jMenuImageCopyasaFloatingImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuImageCopyasaFloatingImageActionPerformed(e);
			}
		});

		jMenuEditProperties.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditPropertiesActionPerformed(e);
			}
		});

		jMenuEditPreviewImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditPreviewImageActionPerformed(e);
			}
		});


		jMenuEditEditImageEditImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditEditImageEditImageActionPerformed(e);
			}
		});


		jMenuEditEditImageReloadImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuEditEditImageReloadImageActionPerformed(e);
			}
		});


		jMenuImageColorCorrcetion.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuImageColorCorrcetionActionPerformed(e);
			}
		});

		jMenuImageBatchCorrection.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuImageBatchCorrectionActionPerformed(e);
			}
		});


		NoFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				NoFilterActionPerformed(e);
			}
		});

		BW.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				BWActionPerformed(e);
			}
		});

		Sepia.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				SepiaActionPerformed(e);
			}
		});

		VanDyckFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				VanDyckFilterActionPerformed(e);
			}
		});

		KalliFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				KalliFilterActionPerformed(e);
			}
		});

		SilverGelatinFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				SilverGelatinFilterActionPerformed(e);
			}
		});

		PalladiumFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				PalladiumFilterActionPerformed(e);
			}
		});

		SilverFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				SilverFilterActionPerformed(e);
			}
		});

		LightCyanFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				LightCyanFilterActionPerformed(e);
			}
		});

		CyanFilter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				CyanFilterActionPerformed(e);
			}
		});


		jMenuImportFolder.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalImportFolderActionPerformed(e);
			}
		});

		jMenuPersonalImportFile.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalImportFileActionPerformed(e);
			}
		});

		jMenuPersonalRecreateWebImages.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalRecreateWebImagesActionPerformed(e);
			}
		});

		jMenuPersonalSortManually.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalSortManuallyActionPerformed(e);
			}
		});

		jMenuPersonalSortFolderCategory.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalSortFolderCategoryActionPerformed(e);
			}
		});

		jMenuPersonalSortAscendingFileName.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalSortAscendingFileNameActionPerformed(e);
			}
		});

		jMenuPersonalSortAscendingCreationDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalSortAscendingCreationDateActionPerformed(e);
			}
		});

		jMenuPersonalSortAscendingModificationDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalSortAscendingModificationDateActionPerformed(e);
			}
		});

		jMenuPersonalSortAscendingTimeStamp.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalSortAscendingTimeStampActionPerformed(e);
			}
		});

		jMenuPersonalSortAscendingDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalSortAscendingDateActionPerformed(e);
			}
		});

		jMenuPersonalSortAscendingNumericFileName.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalSortAscendingNumericFileNameActionPerformed(e);
			}
		});

		jMenuPersonalSortDescendingFileName.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalSortDescendingFileNameActionPerformed(e);
			}
		});

		jMenuPersonalSortDescendingCreationDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalSortDescendingCreationDateActionPerformed(e);
			}
		});

		jMenuPersonalSortDescendingModificationDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalSortDescendingModificationDateActionPerformed(e);
			}
		});

		jMenuPersonalSortDescendingTimeStamp.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalSortDescendingTimeStampActionPerformed(e);
			}
		});

		jMenuPersonalSortDescendingDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalSortDescendingDateActionPerformed(e);
			}
		});

		jMenuPersonalSortDescendingNumericFileName.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalSortDescendingNumericFileNameActionPerformed(e);
			}
		});

		
		
		jMenuPersonalManageFoldersCategories.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalManageFoldersCategoriesActionPerformed(e);
			}
		});

		jMenuPersonalInsertBlankPageInsertBlankPageAfterThisPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalInsertBlankPageInsertBlankPageAfterThisPageActionPerformed(e);
			}
		});

		jMenuPersonalInsertBlankPageInsertBlankPageBeforeThisPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalInsertBlankPageInsertBlankPageBeforeThisPageActionPerformed(e);
			}
		});

		jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItem.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItemActionPerformed(e);
			}
		});

		jMenuPersonalInsertBlankPageRemoveThisBlankPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalInsertBlankPageRemoveThisBlankPageActionPerformed(e);
			}
		});

		jMenuPersonalRenameRenameSelected.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalRenameRenameSelectedActionPerformed(e);
			}
		});

		jMenuPersonalRenameAutoRename.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalRenameAutoRenameActionPerformed(e);
			}
		});

		jMenuPersonaliNSERTPicture.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonaliNSERTPictureActionPerformed(e);
			}
		});

		jMenuPersonaliNSERTText.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonaliNSERTTextActionPerformed(e);
			}
		});

		jMenuPersonaliNSERTGraphics.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonaliNSERTGraphicsActionPerformed(e);
			}
		});

		jMenuPersonalPictureSettings.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalPictureSettingsActionPerformed(e);
			}
		});

		jMenuPersonalTextSettings.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalTextSettingsActionPerformed(e);
			}
		});

		jMenuPersonalGraphicsSettings.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalGraphicsSettingsActionPerformed(e);
			}
		});

		jMenuPersonalChangeText.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalChangeTextActionPerformed(e);
			}
		});

		jMenuPersonalLoadPicture.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalLoadPictureActionPerformed(e);
			}
		});


		jMenuPersonalFloatingObjectsCenterHorizontal.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalFloatingObjectsCenterHorizontalActionPerformed(e);
			}
		});

		jMenuPersonalFloatingObjectsCenterVertical.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalFloatingObjectsCenterVerticalActionPerformed(e);
			}
		});

		jMenuPersonalFloatingObjectsResizeToFillPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalFloatingObjectsResizeToFillPageActionPerformed(e);
			}
		});

		jMenuPersonalBackgroundObjectsMoveSelectedtoBackground.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalBackgroundObjectsMoveSelectedtoBackgroundActionPerformed(e);
			}
		});

		jMenuPersonalBackgroundObjectsMoveSelectedfromBackground.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalBackgroundObjectsMoveSelectedfromBackgroundActionPerformed(e);
			}
		});

		jMenuPersonalBackgroundObjectsShowBackgroundObjects.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalBackgroundObjectsShowBackgroundObjectsActionPerformed(e);
			}
		});

		jMenuOrderSlideShowSettings.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuOrderSlideShowSettingsActionPerformed(e);
			}
		});

		jMenuOrderSlideShowPlay.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuOrderSlideShowPlayActionPerformed(e);
			}
		});


		jMenuFilePublishProofBookPublishtoWebSite1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFilePublishProofBookPublishtoWebSite1ActionPerformed(e);
			}
		});

		jMenuFileSendToPrint11.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFileSendToPrint11ActionPerformed(e);
			}
		});

		jMenuFileSendToPrint11.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(KeyEvent key)
			{
				jMenuFileSendToPrint11KeyPressed(key);
			}
		});

		jMenuOrderPressProofMagazineCreateSaveforLater.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuOrderPressProofMagazineCreateSaveforLaterActionPerformed(e);
			}
		});

		jMenuOrderUploadSavedOrder.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuOrderUploadSavedOrderActionPerformed(e);
			}
		});

		jMenuOrderPrints.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuOrderPrintsActionPerformed(e);
			}
		});

		jMenuOrderPrints1CreateSave.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuOrderPrints1CreateSaveActionPerformed(e);
			}
		});

		jMenuOrderPressProofMagazineCreateSendtoPrintatPhotoLab.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuOrderPressProofMagazineCreateSendtoPrintatPhotoLabActionPerformed(e);
			}
		});

		jMenuOrderPrints1CreareSavePhtographicProofs.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuOrderPrints1CreareSavePhtographicProofsActionPerformed(e);
			}
		});

		jMenuOrderPrints1UploadLastLabPrintsOrder.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuOrderPrints1UploadLastLabPrintsOrderActionPerformed(e);
			}
		});

		jMenuOrderPrints1AddNewLab.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuOrderPrints1AddNewLabActionPerformed(e);
			}
		});

		jMenuOrderPrints1PrintHardCodedPrintOrder.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuOrderPrints1PrintHardCodedPrintOrderActionPerformed(e);
			}
		});

		jMenuOrderPrints1HardCodedPrinterOrder.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuOrderPrints1HardCodedPrinterOrderActionPerformed(e);
			}
		});

		jMenuPreferencesLayout.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPreferencesLayoutActionPerformed(e);
			}
		});

		jMenuPreferencesText.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPreferencesTextActionPerformed(e);
			}
		});

		jMenuPreferencesLook.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPreferencesLookActionPerformed(e);
			}
		});

		jMenuPreferencesSelectCoverPage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPreferencesSelectCoverPageActionPerformed(e);
			}
		});

		jMenuPreferencesOrderInformation.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPreferencesOrderInformationActionPerformed(e);
			}
		});

		// The Preferences copy of Slide Show Settings calls the same handler as the Book menu
		// entry, so both open the same settings dialog.
		jMenuOrderSlideShowSettings1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuOrderSlideShowSettingsActionPerformed(e);
			}
		});

		jMenuPreferencesOutputSettings.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPreferencesOutputSettingsActionPerformed(e);
			}
		});

		jMenuPreferencesPrintingOptions.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPreferencesPrintingOptionsActionPerformed(e);
			}
		});


		jMenuPreferencesSettings.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPreferencesSettingsActionPerformed(e);
			}
		});

		jMenuHelpUserGuide.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuHelpUserGuideActionPerformed(e);
			}
		});

		jMenuHelpOnlineHelp.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuHelpOnlineHelpActionPerformed(e);
			}
		});

		jMenuHelpRegisterSoftware.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuHelpRegisterSoftwareActionPerformed(e);
			}
		});

		jMenuHelpSoftwareUpgrade.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuHelpSoftwareUpgradeActionPerformed(e);
			}
		});

		jMenuPersonalAboutPersonalCalendar.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuPersonalAboutPersonalCalendarActionPerformed(e);
			}
		});

		jMenuHelpCheckConnectivity.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuHelpCheckConnectivityActionPerformed(e);
			}
		});

		// The toolbar buttons react on mousePressed rather than on an action event, so they fire
		// as soon as the button goes down. The methods they call are the ones whose names end in
		// Released.
		PrevButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				PrevButtonMouseReleased(event);
			}
		});

		MonthChoice.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent e)
			{
				MonthChoiceItemStateChanged(e);
			}
		});

		// Next calls PrevuttonMousePressed, which moves the canvas forward by one spread.
		// NextButtonMouseReleased forwards there as well.
		NextButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				PrevuttonMousePressed(event);
			}
		});


		ZoomInButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				ZoomInButtonMouseReleased(event);
			}
		});

		ZoomOutButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				ZoomOutButtonMouseReleased(event);
			}
		});

		// These raw mouse listeners check isEnabled themselves, because UpdateMenus disables the
		// buttons while dialogs are disabled and the mouse handler would otherwise call the action
		// anyway. Prev, Next, zoom, Undo and Stop have no such check.
		NewButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				if (NewButton.isEnabled())
					NewButtonMouseReleased(event);
			}
		});

		SaveButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				if (SaveButton.isEnabled())
					SaveButtonMouseReleased(event);
			}
		});

		PrintButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				if (PrintButton.isEnabled())
					PrintButtonMouseReleased(event);
			}
		});

		OpenButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				OpenButtonActionPerformed(e);
			}
		});

		OpenButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				if (OpenButton.isEnabled())
					OpenButtonMouseReleased(event);
			}
		});
		UndoButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				UndoButtonMouseReleased(event);
			}
		});


		OrderFormButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				if (OrderFormButton.isEnabled())
					OrderFormButtonMousePressed(event);
			}
		});

		StopUpload.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				StopUploadMouseReleased(event);
			}
		});
		// Any resize relays out the scroll pane and toolbars. A second resize listener, added near
		// the end of this method, also clamps the frame to at most 600 by 600.
		this.addComponentListener(new java.awt.event.ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				thisComponentResized(e);
			}
		});

		// Registered for keyReleased, although it calls thisKeyPressed. Keys reach the current
		// page only while that page has a selection.
		this.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				thisKeyPressed(e);
			}
		});

		// Closing the window is routed to the application, which decides whether the frame really
		// goes away. This works because the default close operation is set to do nothing further
		// down.
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				thisWindowClosing(e);
			}
		});

		// Maximising or restoring the window validates and relays out the frame the same way as a
		// resize.
		this.addWindowStateListener(new WindowStateListener(){
			public void windowStateChanged(WindowEvent e)
			{
				thisWindowStateChanged(e);
			}
		});

		// The Order menu gets its own Print Proofbook, Print Photos and Print Proofs entries,
		// which call the same handlers as the entries under File > Print.
		JMenuItem jMenuFilePrintProofbook2 = new JMenuItem();
		jMenuFilePrintProofbook2.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFilePrintProofbook2.setText("Print Proofbook...");
		jMenuFilePrintProofbook2.setVisible(true);
		jMenuOrder.add(jMenuFilePrintProofbook2);
		jMenuFilePrintProofbook2.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFilePrintProofbookActionPerformed(e);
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
				jMenuFilePrintPhotosActionPerformed(e);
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
				jMenuFilePrintProofsActionPerformed(e);
			}
		});

		// Removing the submenus only detaches them from the menu bar. The fields and their
		// listeners remain, and UpdateMenus still sets their enabling.
		jMenuOrder.remove(jMenuOrderPressProofMagazine);
		jMenuOrder.remove(jMenuOrderPrints1);
		jMenuOrder.remove(jMenuOrderSeparator2);
		
		JMenuItem jMenuFilePrintProofs =  new JMenuItem();
		jMenuFilePrintProofs.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFilePrintProofs.setText("Print Proofs...");
		jMenuFilePrintProofs.setVisible(true);
		// A Print Proofs entry is appended to File > Print, after Print Proofbook and Print
		// Photos, and it shares its handler with the Order menu copy.
		jMenuFilePrint.add(jMenuFilePrintProofs);
		jMenuFilePrintProofs.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jMenuFilePrintProofsActionPerformed(e);
			}
		});

		jMenuFilePrint.setFont(new java.awt.Font("SansSerif", 0, 11));
		jMenuFilePrint.setText("Print");
		jMenuFilePrint.setVisible(true);

		// When Porting asks to hide Exit, both the item and the separator before it are removed
		// from the File menu. UpdateMenus still sets the enabling of the detached item.
		if (Porting.getPorting().hideExitMenuItem())
		{
			jMenuFile.remove(jMenuFileSeparator4);
			jMenuFile.remove(jMenuFileExit);
		}

		fProgressBar = new JProgressBar();
		fProgressBar.setFont(new java.awt.Font("SansSerif", 0, 11));
		fProgressBar.setLocation(new Point(440, 7));
		fProgressBar.setSize(new Dimension(240, 16));
		fProgressBar.setString("");
		fProgressBar.setVisible(true);

		// The panel's original etched border and null layout are replaced, so the bar fills the
		// panel's 240 by 18 area. The location and size set on the bar above are then overridden
		// by BorderLayout.
		JProgressBarPanel.setBorder(BorderFactory.createEmptyBorder());
		JProgressBarPanel.setLayout(new BorderLayout());
		JProgressBarPanel.add("Center", fProgressBar);

		// Export, the three single-page deletes and Laboratory Settings stay in their menus but
		// are hidden. UpdateMenus still changes their enabling and labels, for example Top and
		// Bottom for landscape.
		jMenuFileExport.setVisible(false);
		jMenuEditDelete1DeleteLeftPage.setVisible(false);
		jMenuEditDelete1DeleteRightPage.setVisible(false);
		jMenuEditDelete1DeleteBothPages.setVisible(false);
		jMenuOrderPrints1AddNewLab.setVisible(false);

		jMenuOrderSlideShow.setVisible(true);
		jMenuPreferencesPrintingOptions.setVisible(true);
		// jToolBar1 cannot be dragged out. The second toolbar gets the width 1200 and jToolBar1's
		// height, and it is added to the content pane, where thisComponentResized stretches both
		// toolbars and places the scroll pane below it.
		jToolBar1.setFloatable(false);
		jToolBar2 = new BigButtonToolbar(this, fMonthCanvas, 1200, jToolBar1.getSize().height);
		getContentPane().add(jToolBar2);

		if (fProjectPath != null)
		{		String folder = fProjectPath.getName();
			// The folder name is reformatted by Porting, but the .pfb file keeps the name as
			// given. For example, a path ending in Smith gives a folder named by
			// FormatProjectFolderName("Smith"), which holds Smith.pfb and the Temp, Print and Web
			// subfolders.
			fProjectPath = new File(fProjectPath.getParent(), Porting.getPorting().FormatProjectFolderName(folder));
			fProjectPath.mkdir();
			(new File(fProjectPath, "Temp")).mkdirs();
			(new File(fProjectPath, "Print")).mkdirs();
			(new File(fProjectPath, "Web")).mkdirs();
			File fProjectFile = new File(fProjectPath, folder + "." + "pfb");
			fFile = fProjectFile.getPath();
			// createNewFile leaves an existing file untouched and creates an empty one only when
			// it is missing. fFile points at this file either way, so the window title shows its
			// name.
			fProjectFile.createNewFile();
		}

		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// The icon path is built by plain concatenation, so Environment.fImageFolder must end with
		// a path separator for the image to resolve.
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
		jToolBar1.setBorder(BorderFactory.createEtchedBorder());
   		// Turns on text painting so the message string set by ReportProgress is visible on the
   		// bar.
   		fProgressBar.setStringPainted(true);
  		// The recent-files menu is built before fApplication is assigned. Its listeners read
  		// fApplication only when clicked, so this order is harmless.
  		BuildRecentMenu();
  		fApplication = theApplication;
  		// The differences come from the sizes set earlier: 667 minus 650 gives 17, and 540 minus
  		// 474 gives 66, unless a resize has already moved the scroll pane.
  		fDeltaX = (getSize().width - jScrollPane1.getSize().width);
		fDeltaY = (getSize().height - jScrollPane1.getSize().height);
		// The canvas must be initialised here, before GetTemplate is used below for the page
		// count, the spooler, the drop target and every later handler.
		fMonthCanvas.initContactSheet(this, hasFrame, frameWidth, frameColor, hasBackground, backgrounfColor, pageOprientation, pageLayout);
		fMonthCanvas.setVisible(true);
		fMonthCanvas.setLocation(new Point(0, 0));
		MonthChoice.setEditable(false);
		MonthChoice.addItem("Cover Page");

		// One selector item is added per template page after the cover. For example, three pages
		// give "Cover Page", "Pages 2 / 3", "Pages 4 / 5" and "Pages 6 / 7".
		int pages = fMonthCanvas.GetTemplate().GetNumberOfPages();
		for (int i = 0; i < pages; i++)
		{
			int doublePageIndex = (i + 1) * 2;
			MonthChoice.addItem("Pages " + Utils.Num2String(doublePageIndex)
								+ " / " + Utils.Num2String(doublePageIndex + 1));
		}
		// Selecting the cover does not move the canvas, because fBlockStateChangedCommands is
		// still true at this point.
		MonthChoice.setSelectedIndex(0);

		// Creates the Desktop inside the viewport. UpdateDesktopSize, thisComponentResized and
		// IsNavigationClick all depend on it existing.
		UpdateViewportView();
		// The spooler receives the template's page format and event code and the application's
		// partner ID, so it must be created after both the canvas and fApplication are set.
		fPrintSpooler= Spooler.GetSpooler(3, true, fMonthCanvas.GetTemplate().GetPageFormat(), this, fMonthCanvas.GetTemplate().GetEventCode(), fApplication.GetPartnerID(), this);

		// Porting can disable the File > Print Proofbook entry. The item stays visible but cannot
		// be chosen.
		if (Porting.getPorting().hideProofbookStudioPrinting())
		{
			jMenuFilePrintProofbook.setEnabled(false);
		}

		// Final sequence: title and canvas refresh, then validation, menu enabling and desktop
		// sizing. Only after that are selector events unblocked, the window repainted and the
		// autosave timer started from the user preference.
		ThingsChanged();
		this.validate();
		UpdateMenus();
		UpdateDesktopSize();
		fBlockStateChangedCommands = false;
		repaint();
		AutoSave();
		
		// Clamps every later resize to at most 600 pixels in each direction. setSize with the
		// clamped value fires another resize event, but one that is already within the limit and
		// so leaves the size unchanged.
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
		if(d.width>600) d.width=600;
		if(d.height>600) d.height=600;
		// For example, the 667 by 540 frame becomes 600 by 540.
		setSize(d);
		
		// Registers the frame as a drop target for copy drops. The listener receives the template
		// and this frame so that dropped files can be added to the project.
		new DropTarget(this, DnDConstants.ACTION_COPY, 
						new bridevik.DragListner(fMonthCanvas.GetTemplate(),this));
	}




	/**
	 * Rebuilds Open Recent from the stored preference list each time it is called, so the menu
	 * mirrors the stored order. An empty list leaves an empty submenu.
	 */
	public void BuildRecentMenu() {
		jMenuFileOpenRecent.removeAll();
		Preferences pref = Environment.GetUserPreferences();
		List recent_files = pref.getRecentFilesList();
		for (int i = 0; i < recent_files.size(); i++) {

			// Entries are cast to String, so the preference list must hold only path strings.
			String file = (String) (recent_files.get(i));

			JMenuItem recentFileMenuItem = new JMenuItem();
			recentFileMenuItem.setFont(new Font("SansSerif", 0, 11));
			recentFileMenuItem.setText(file);
			recentFileMenuItem.setVisible(true);
			recentFileMenuItem.setEnabled(true);
			jMenuFileOpenRecent.add(recentFileMenuItem);
			// The init call binds the path and frame into the listener before it is registered.
			// Each menu item therefore keeps its own path.
			recentFileMenuItem.addActionListener(new ActionListener() {
				String fFilePath;
				CalFrame fCalFrame;

				public ActionListener init(String filePath, CalFrame calFrame) {
					fFilePath = filePath;
					fCalFrame = calFrame;
					return this;
				}

				public void actionPerformed(ActionEvent e) {
					// Loads through the frame's application as it is at click time. A click after
					// dispose has cleared fApplication would fail.
					fCalFrame.fApplication.LoadFile(fFilePath);
				}

			}.init(file, this));
		}
	}


	/**
	 * Adds the current project file. fFile may be null for an untitled window, in which case null
	 * is what gets passed on.
	 */
	public void Add2RecentMenu() {
		Add2RecentMenu(fFile);
	}

	/**
	 * Puts a new path at the front of the recent list, keeps at most ten entries, stores them and
	 * rebuilds the menu.
	 */
	public void Add2RecentMenu(String newFileName) {
		Preferences pref = Environment.GetUserPreferences();
		List recent_files = pref.getRecentFilesList();
		if (recent_files.contains(newFileName)) {
			// A path that is already listed is left where it is and nothing is stored, so
			// reopening an old file does not move it to the top.
			return;
		}
		recent_files.add(0, newFileName);
		// With ten stored entries plus the new one, the list holds eleven. Only the first ten are
		// copied, so the oldest entry is dropped.
		int new_length = Math.min(10, recent_files.size());
		String[] result = new String[new_length];
		for (int i = 0; i < new_length; i++) {
			result[i] = (String) recent_files.get(i);
		}
		// The truncated array replaces the stored list under preference key 43, and SetPrefs is
		// called before the menu is rebuilt from it.
		pref.SetPreference(43, result);
		pref.SetPrefs();
		BuildRecentMenu();
	}
	
	
	/**
	 * The timer is stopped first so no autosave tick runs on a half-destroyed frame. The canvas
	 * and desktop are cleaned before their references are cleared, and the spooler is disposed
	 * before the JFrame itself. After this, almost every method of the frame fails.
	 */
	public void dispose() {
		if (fTimer != null) {
			fTimer.stop();
			fTimer = null;
		}
		fMonthCanvas.CleanUp();
		fDesktop.CleanUp();
		fDesktop = null;
		fMonthCanvas = null;
		fFile = null;
		fPrintSpooler.dispose();			
		fLastCommand = null;
		fApplication = null;
		super.dispose();
		
	}
	
	/**
	 * Creates a new Desktop for the canvas and adds it to the viewport, which has a null layout.
	 * Calling it again adds another Desktop and leaves fDesktop pointing at the newest one.
	 */
	public void UpdateViewportView() {
		JViewport vp = jScrollPane1.getViewport();
		vp.setOpaque(false);
		vp.setLayout(null);
		fDesktop = new Desktop(this, fMonthCanvas);
		vp.add(fDesktop);
		// A 5000 by 5000 preferred size for the scroll pane. Its actual bounds come from
		// thisComponentResized under the content pane's null layout.
		jScrollPane1.setPreferredSize(new Dimension(5000, 5000));
	}

	public JViewport GetViewport() {
		return jScrollPane1.getViewport();
	}
	
	/**
	 * Set on the first addNotify and never reset afterwards, so the early return skips nothing yet
	 * on later calls.
	 */
	public boolean mShown = false;

	public void addNotify() {
		super.addNotify();

		if (mShown)
			return;

		mShown = true;
	}

	public MonthCanvas GetMonthView() {
		return fMonthCanvas;
	}

	public void DoRepaint() {
		// Tolerates a null canvas, so it can be called after dispose.
		if (fMonthCanvas != null)
			fMonthCanvas.DoUpdate();
	}

	/**
	 * Keeps only this command. SetUndoMenu reads it to label and enable Undo, and
	 * UnRegisterCommand clears it.
	 */
	public void RegisterCommand(Command theCommand) {
		fLastCommand = theCommand;
	}

	public void UnRegisterCommand() {
		fLastCommand = null;
	}

	public void UndoButtonMouseReleased(MouseEvent e) {
		if (fLastCommand != null)
			fLastCommand.UndoIt();
	}

	void thisWindowClosing(WindowEvent e) {
		// The application decides whether and how the frame closes. File > Close goes through the
		// same call.
		fApplication.CloseFrame(this);
	}

	public void thisWindowStateChanged(WindowEvent e) {
		validate();
		// Passes null as the event, which thisComponentResized does not read.
		thisComponentResized(null);
	}

	
	public void thisKeyTyped(KeyEvent e) {
		int key = e.getKeyCode();

	}

	public void thisKeyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		// Keys are ignored unless the current page has a selection. The raw key code is then
		// handed to the page, for example for arrow or delete keys.
		if (!GetCurrentPage().HasSelection())
			return;
		GetCurrentPage().DoKeyPressed(key);
	}

	public Page GetCurrentPage() {
		return fMonthCanvas.GetCurrentPage();
	}

	public String GetWindowTitle() {
		// For example, a file at /x/Wedding/Wedding.pfb gives the title "Wedding.pfb".
		if (fFile == null) {
			return "Untitled";
		} else {
			return new File(fFile).getName();
		}
	}

	public String GetProjectDirectory() {
		// Untitled windows without a project folder share the global temp folder.
		if (fProjectPath == null)
			return Environment.fTempFolder;
		return fProjectPath.getPath();
	}

	public File GetProjectFile() {
		// Requires fFile to be set, since a File cannot be built from a null path.
		return new File(fFile);
	}

	public String GetProjectTempDirectory() {
		if (fProjectPath == null)
			return Environment.fTempFolder;
		// For example, the project folder /x/Wedding gives /x/Wedding followed by the separator
		// and Temp. The subfolder names must match those created in initComponents, OpenFromFile
		// and PerformSave.
		return fProjectPath.getPath() + Utils.FileSeperator() + "Temp";
	}

	public String GetProjectPrintDirectory() {
		if (fProjectPath == null)
			return Environment.fTempFolder;
		return fProjectPath.getPath() + Utils.FileSeperator() + "Print";
	}
	public String GetProjectWebDirectory() {
		if (fProjectPath == null)
			return Environment.fTempFolder;
		return fProjectPath.getPath() + Utils.FileSeperator() + "Web";
	}

	public File convertPathToFile(String s) {
		// Returns null for null, so the ...DirectoryFile methods pass on a null path unchanged.
		if (s == null)
			return null;
		return new File(s);
	}

	public File GetProjectDirectoryFile() {
		return convertPathToFile(GetProjectDirectory());
	}

	public File GetProjectTempDirectoryFile() {
		return convertPathToFile(GetProjectTempDirectory());
	}

	public File GetProjectWebDirectoryFile() {
		return convertPathToFile(this.GetProjectWebDirectory());
	}

	public File GetProjectPrintDirectoryFile() {
		return convertPathToFile(GetProjectPrintDirectory());
	}

	public InternalClipboard GetClipboard() {
		return fApplication.GetClipboard();
	}

	public void SetWindowTitle() {
		// Shows the file name, or "Untitled" when there is no project file.
		setTitle(GetWindowTitle());
		fBlockStateChangedCommands = true;

		String fFileName = fMonthCanvas.GetTemplate().GetFileName();
		File thisFile = new File(fFileName);

		fBlockStateChangedCommands = false;
	}

	/**
	 * Rebuilds or extends the page selector while blocking its events. num counts new items,
	 * including the cover when replace is true.
	 */
	public void UpdateMonthChoiceUI(int num, boolean replace) {
		fBlockStateChangedCommands = true;
		int sel = MonthChoice.getSelectedIndex();
		int startPage = 1;
		if (replace) {
			Object item = MonthChoice.getItemAt(0);
			MonthChoice.removeAllItems();
			MonthChoice.addItem(item);
			// On replace only the cover item survives, and num includes the cover, so one fewer
			// spread item is added. For example, replace with num 4 leaves the cover plus "Pages 2
			// / 3", "Pages 4 / 5" and "Pages 6 / 7".
			--num;
		} else {
			// Appending starts at the current item count. With four items present and num 2, items
			// 4 and 5 are added as "Pages 8 / 9" and "Pages 10 / 11".
			startPage = MonthChoice.getItemCount();
		}
		for (int i = startPage; i < startPage + num; i++) {
			// Item i is labelled with pages 2i and 2i+1, so i = 1 gives 2/3 and i = 3 gives 6/7.
			int p = (i + 1) * 2;
			MonthChoice.addItem("Pages "
					+ bridevik.utils.Utils.Num2String(p - 2) + " / "
					+ bridevik.utils.Utils.Num2String(p - 1));
		}
		// The old selection is kept when it still exists and is otherwise clamped to the last
		// item. For example, index 5 after shrinking to four items becomes 3.
		MonthChoice.setSelectedIndex(bridevik.utils.Utils.Min(sel, MonthChoice
				.getItemCount() - 1));
		fBlockStateChangedCommands = false;
	}

	public void SetMonthChoice(int index) {
		// Any exception or error from setSelectedIndex, such as an index out of range, is
		// swallowed and leaves the previous selection. The finally block always reopens selector
		// events.
		try {
			fBlockStateChangedCommands = true;
			MonthChoice.setSelectedIndex(index);

		} catch (Exception ihateobjectnames) {
		} catch (Error evenmore) {
		} finally {
			fBlockStateChangedCommands = false;
		}

	}

	public void doGotoCoverPage() {
		// GoToPage returns the visible page index, -1 for the cover, and adding one maps it to the
		// selector item.
		int visible = fMonthCanvas.GoToPage(-1);
		SetMonthChoice(visible + 1);
	}

	public void PrevButtonMouseReleased(MouseEvent e) {
		// Next(-1) steps one spread back and returns the page now visible. For example, going back
		// from page 0 to the cover returns -1 and selects item 0.
		int visible = fMonthCanvas.Next(-1);
		SetMonthChoice(visible + 1);

	}

	public void NextButtonMouseReleased(MouseEvent e) {
		PrevuttonMousePressed(e);
	}

	public void PrevuttonMousePressed(MouseEvent e) {
		// Next(1) steps one spread forward. For example, moving from the cover to page 0 selects
		// item 1, "Pages 2 / 3".
		int visible = fMonthCanvas.Next(1);
		SetMonthChoice(visible + 1);
	}

	public void MonthChoiceItemStateChanged(ItemEvent e) {
		if (fBlockStateChangedCommands)
			return;
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// Only SELECTED events move the canvas, because a JComboBox also reports DESELECTED
			// for the old item on each change.
			fMonthCanvas.GoToPage(MonthChoice.getSelectedIndex() - 1);
		}
	}

	public Dimension GetScrollerSize() {
		return new Dimension(jScrollPane1.getSize());
	}

	public Rectangle GetScrollRect() {
		return jScrollPane1.getViewport().getViewRect();
	}

	/**
	 * Returns a rectangle at the origin as large as the bigger of the visible view and the extent
	 * in each direction.
	 */
	public Rectangle GetScrollRectMax() {
		JViewport port = jScrollPane1.getViewport();
		Rectangle result = port.getViewRect();
		Dimension d = port.getExtentSize();
		result = new Rectangle(0, 0, Math.max(result.width, d.width),
				Math.max(result.height, d.height));
		return result;
	}

	public void SetScrollPosition(Point p) {
		jScrollPane1.getViewport().setViewPosition(p);
	}

	public Point GetScrollLocation() {
		return jScrollPane1.getViewport().getViewPosition();
	}

	/**
	 * Recomputes the desktop size, keeps the current scroll position visible, and sets the scroll
	 * steps to 80 percent of the visible area.
	 */
	public void UpdateDesktopSize() {

		fDesktop.UpdateSize();

		Rectangle temp = fDesktop.GetSize();

		// The desktop's size is placed at the current scroll bar values, so scrollRectToVisible
		// keeps the view where it is instead of jumping to the origin.
		temp.x = jScrollPane1.getHorizontalScrollBar().getValue();
		temp.y = jScrollPane1.getVerticalScrollBar().getValue();

		jScrollPane1.getViewport().scrollRectToVisible(temp);

		// resize the scroll bars
		jScrollPane1.revalidate();

		Rectangle v_bounds = jScrollPane1.getViewport().getViewRect();
		JScrollBar horiz = jScrollPane1.getHorizontalScrollBar();
		// For example, a visible width of 650 gives (8 × 650) / 10 = 520 pixels per arrow click
		// and per page click. Integer division rounds down.
		int horiz_v = (8 * v_bounds.width) / 10;
		horiz.setUnitIncrement(horiz_v);
		horiz.setBlockIncrement(horiz_v);

		JScrollBar vert = jScrollPane1.getVerticalScrollBar();
		int vert_v = (8 * v_bounds.height) / 10;
		vert.setUnitIncrement(vert_v);
		vert.setBlockIncrement(vert_v);

	}

	public int IsNavigationClick(Point mouse) {
		return fDesktop.IsNavigationClick(mouse);

	}

	public void UpdateDesktopSpiral() {
		fDesktop.UpdateSpiral();

	}

	public void thisComponentResized(ComponentEvent e) {
		// place the scroll pane below the last toolbar and stretch the toolbars to the full width
		Rectangle r = getContentPane().getBounds();
		// For example, if jToolBar2 ends at y 80 and the content pane is 500 high, the scroll pane
		// gets y 80 and height 420, and both toolbars are stretched to the content pane's width.
		JToolBar last_toolbar = (jToolBar2 != null) ? jToolBar2 : jToolBar1;
		Rectangle r2 = last_toolbar.getBounds();
		r.y = r2.y + r2.height;
		r.height -= r.y;
		jScrollPane1.setBounds(r);
		if (jToolBar2 != null) {
			Rectangle r2f = jToolBar2.getBounds();
			r2f.width = r.width;
			jToolBar2.setBounds(r2f);
		}
		if (jToolBar1 != null) {
			Rectangle r2f = jToolBar1.getBounds();
			r2f.width = r.width;
			jToolBar1.setBounds(r2f);
		}

		UpdateDesktopSize();
		jScrollPane1.revalidate();
		// The canvas repositions itself last, after the scroll pane has its new bounds.
		fMonthCanvas.SetPosition();		
	}

	public void jMenuFileCloseActionPerformed(ActionEvent e) {
		// Same route as closing the window, so the application decides what happens to unsaved
		// work.
		fApplication.CloseFrame(this);
	}
	
	public boolean NeedSave () {
		return fNeedsSave; 	
	}
	Timer fTimer = null;
	/**
	 * Reads the autosave interval from user preference 35, defaulting to 0, and starts or stops a
	 * repeating Swing timer. Calling it again replaces any running timer.
	 */
	public void AutoSave () {
		int delay = Environment.GetUserPreferences().GetPreference(35, 0);
		// A value below 1, including the default 0, turns autosave off and stops any running
		// timer.
		if (delay < 1) {
			if (fTimer != null) {
				fTimer.stop();
				fTimer = null;
			}
		} else {
			ActionListener taskPerformer = new ActionListener() {
				
				public void actionPerformed(ActionEvent evt) {
					// Runs on the event thread at each tick, but saves only while the dirty flag
					// is set.
					if (NeedSave())
						PerformSave();
				}
			};

			if (fTimer != null)
				fTimer.stop();
			// Timer delays are in milliseconds, so for example a stored value of 60000 saves at
			// most once a minute.
			fTimer = new Timer(delay, taskPerformer);
			fTimer.start();
		}
	}
	public void MarkForSave () {
		// Only sets the flag. Nothing is written until an autosave tick or an explicit save.
		fNeedsSave = true;
	}
	
	
	public boolean PerformSave() {
		return PerformSave(false);
	}
	

	/**
	 * Saves the project. With saveAs true, or without a project file, it asks for a new location,
	 * builds a fresh project folder there and writes into it. Otherwise it replaces the existing
	 * file through a temporary copy. Returns whether the .pfb file was written.
	 */
	public boolean PerformSave(boolean saveAs) {
		boolean didSave = false;
		if (saveAs || fFile == null) {
			File f = MyJFileChooser.saveProofbookFile(this);
			// A cancelled chooser returns false and leaves the dirty flag as it was.
			if (f == null)
				return false;

			String folder = f.getName();
			String parent = f.getParent();

			// For example, a choice of /x/Wedding gives the folder
			// FormatProjectFolderName("Wedding") under /x, and the file Wedding.pfb inside it.
			File baseDir = new File(parent, Porting.getPorting()
					.FormatProjectFolderName(folder));
			baseDir.mkdir();

			// create the project subfolders
			new File(baseDir, "Temp").mkdir();
			new File(baseDir, "Print").mkdir();
			new File(baseDir, "Web").mkdir();
			// All project files are copied into the new folder before the .pfb is written, so the
			// saved file can refer to them there.
			fMonthCanvas.GetTemplate().SaveAllProjectFiles(baseDir);

			File fileName = new File(baseDir, folder + "." + "pfb");

			// Save returns the written path, or null on failure. Only a non-null result counts as
			// saved.
			didSave = fMonthCanvas.Save(fileName.getPath()) != null;

			if (didSave)
				fNeedsSave = false;
			// After Save As, the application reopens the new copy. The current frame stays bound
			// to its old file until that reopen takes effect.
			if (saveAs)
				fApplication.OpenFromFile(this, fileName.getPath());

		} else {
			// Writes to a randomly named .tmp file in the project temp folder first, so a failed
			// write never touches the existing project file; only a successful write moves the
			// original aside and renames the temp file over it, restoring the original on failure.
			String tempSave = fMonthCanvas.Save(this.GetProjectTempDirectory()+File.separator+"pfb"+"temp"+Utils.Num2String(Utils.Random(100000))+".tmp");
			if (tempSave != null) {
				File original = new File(fFile);
				File backup = new File(fFile + ".bak");
				// Any stale .bak file is deleted first so that the rename of the original to .bak
				// can succeed.
				backup.delete();
				boolean movedAside = original.renameTo(backup);
				didSave = new File(tempSave).renameTo(original);
				if (didSave)
					backup.delete();
				else if (movedAside)
					backup.renameTo(original);
				if (!didSave) {
					JOptionPane.showMessageDialog(this,"Error in writing file");
				}
				// A failed rename leaves the project marked dirty, so the next autosave tick tries
				// again.
				fNeedsSave = !didSave;
			}
		}
		return didSave;
	}
		
	public void jMenuFileSaveActionPerformed(ActionEvent e) {
		PerformSave(false);
	}

	public void jMenuFileSaveAsActionPerformed(ActionEvent e) {
		PerformSave(true);
	}

	public void jMenuFileOpenActionPerformed(ActionEvent e) {
		// The application shows the open dialog, with this frame as the caller.
		fApplication.NewFrameFromFile(this);
	}

	/**
	 * Mirrors the undo slot onto the Edit menu and the toolbar button. With no command, the label
	 * resets to "Undo" and both are disabled.
	 */
	public void SetUndoMenu() {
		if (fLastCommand == null) {
			jMenuEditUndo.setLabel("Undo");
			jMenuEditUndo.setEnabled(false);
			UndoButton.setEnabled(false);
		} else {
			// Shows the command's own undo text. The menu item follows CanUndo, while the toolbar
			// button is enabled whenever a command is stored.
			jMenuEditUndo.setLabel(fLastCommand.GetUndoString());
			jMenuEditUndo.setEnabled(fLastCommand.CanUndo());
			UndoButton.setEnabled(true);
		}
	}

	public void DoUpdate() {
		fMonthCanvas.DoUpdate();
	}


	



	/**
	 * Recomputes the text, ticks and enabling of nearly every menu item and toolbar button. It
	 * must run after any change to the selection, the visible page, the scale, the clipboard or
	 * the dialogs flag, and setDialogsDisabled and several handlers call it directly.
	 */
	public void UpdateMenus() {

		SetUndoMenu();

	  // Orientation 0 is treated as landscape here, where the spread's pages are labelled Top and
	  // Bottom instead of Left and Right.
	  boolean bIsLandScape = ( fMonthCanvas.GetTemplate().GetPageOrientation() == 0 );
	 	// A visible month of -1 means the cover is showing. Page deletion, page rotation,
	 	// blank-page insertion and background moves are all disabled then.
	 	boolean bHasCover = (fMonthCanvas.GetYear().GetVisibaleMonth() == -1);

	 	if(bIsLandScape){
	 		this.jMenuEditDelete1DeleteLeftPage.setText("Delete Top Page");
	 		this.jMenuEditDelete1DeleteRightPage.setText("Delete Bottom Page");
	 	}else{
	 		this.jMenuEditDelete1DeleteLeftPage.setText("Delete Left Page");
	 		this.jMenuEditDelete1DeleteRightPage.setText("Delete Right Page");
	 	}

		//Disabled while the dialogs are disabled
		jMenuPersonalImportFile.setEnabled(!getDialogsDisabled());

		//############# View menu #############
	 	double dScale = fMonthCanvas.GetScale();
	 	// The ticks use exact double comparisons, so only these ten scales show a tick. Any other
	 	// scale that zoomIn or zoomOut produces leaves every entry unticked.
	 	jMenuEditZoom125.setSelected( dScale == 0.125 );
	 	jMenuEditZoom25.setSelected  ( dScale == 0.25  );
	 	jMenuEditZoom50.setSelected  ( dScale == 0.5   );
	 	jMenuEditZoom75.setSelected  ( dScale == 0.75  );
	 	jMenuEditZoom100.setSelected ( dScale == 1.0   );
	 	jMenuEditZoom1251.setSelected( dScale == 1.25  );
	 	jMenuEditZoom150.setSelected ( dScale == 1.5   );
	 	jMenuEditZoom200.setSelected ( dScale == 2.0   );
	 	jMenuEditZoom300.setSelected ( dScale == 3.0   );
	 	jMenuEditZoom400.setSelected ( dScale == 4.0   );
	 	//Zooming Buttons
		ZoomInButton.setEnabled(dScale < fMonthCanvas.getMaxScaling());
		ZoomOutButton.setEnabled(dScale > fMonthCanvas.getMinScaling());

	 	//########### Edit Menu ###############

	 	//-- Object Editing ---
	 	if ( GetCurrentPage().HasSelection() ) {
	 		// The selection tests read the current page's selection once. TIH marks a selected
	 		// TemplateImageHolder and TI a TemplateImage, which are the two kinds the filter and
	 		// colour menus accept.
	 		boolean m_bOneItem = ( GetCurrentPage().CountSelectedItems() == 1 );
	 		TemplateObject selectedObject = GetCurrentPage().GetSelectedTemplateObject();
	 		boolean m_bItemIsTIH = ( selectedObject instanceof TemplateImageHolder);
	 		boolean m_bItemIsTI = ( selectedObject instanceof TemplateImage);
			int nClassID = GetCurrentPage().GetSelectedTemplateObject().GetClassID();
	 		boolean bIsBackgroundObject = GetCurrentPage().GetSelectedTemplateObject().IsBackgroundObject();

	 		// Cut and Copy require a single selected item that is not an image holder. Delete
	 		// accepts any selection, and Duplicate needs exactly one item of any kind.
	 		this.jMenuEditCut.setEnabled(m_bOneItem&&!m_bItemIsTIH);
	 		this.jMenuEditCopy.setEnabled(m_bOneItem&&!m_bItemIsTIH);
	 		this.jMenuEditDelete.setEnabled(true);
	 		this.jMenuEditDuplicate.setEnabled(m_bOneItem);

	 		//Filter options
	 		this.BW1.setEnabled(m_bOneItem);
	 		this.Sepia1.setEnabled(m_bOneItem);
	 		this.VanDyckFilter1.setEnabled(m_bOneItem);
	 		this.KalliFilter1.setEnabled(m_bOneItem);
	 		this.SilverGelatinFilter1.setEnabled(m_bOneItem);
	 		this.PalladiumFilter1.setEnabled(m_bOneItem);
	 		this.SilverFilter1.setEnabled(m_bOneItem);
	 		this.LightCyanFilter1.setEnabled(m_bOneItem);
	 		this.CyanFilter1.setEnabled(m_bOneItem);

	 		// Bring Forward and Bring To Front stay off when the single item is already on top,
	 		// and the two Send entries when it is already at the bottom.
	 		jMenuEditLayoutBringForward.setEnabled(m_bOneItem && !GetCurrentPage().SelectionIsTop());
	 		jMenuEditLayoutBringToFront.setEnabled(m_bOneItem && !GetCurrentPage().SelectionIsTop());
	 		jMenuEditLayoutSendBackward.setEnabled(m_bOneItem && !GetCurrentPage().SelectionIsBottom());
	 		jMenuEditLayoutSendToBack.setEnabled(m_bOneItem && !GetCurrentPage().SelectionIsBottom());

	 		//class ids: 1 graphics, 2 picture, 3 text
	 		this.jMenuPersonalLoadPicture.setEnabled(m_bOneItem && !getDialogsDisabled() && (nClassID == 2));
	 		this.jMenuPersonalChangeText.setEnabled(m_bOneItem && (nClassID == 3));
	 		// The cover-page entries accept a single class 2 object, or any image-holder selection
	 		// even with several items selected.
	 		this.jMenuPersonalMakeAsCoverPageImage.setEnabled((m_bOneItem && (nClassID == 2)) || m_bItemIsTIH);
	 				this.jMenuPersonalMakeAsWebCoverPageImage.setEnabled((m_bOneItem && (nClassID == 2)) || m_bItemIsTIH);

	 		this.jMenuImageMakeImageaFloatingImage.setEnabled( true );
	 		this.jMenuImageCopyasaFloatingImage.setEnabled( true );
	 		this.jMenuPersonalPictureSettings.setEnabled(m_bOneItem && (nClassID == 2));
	 		this.jMenuPersonalTextSettings.setEnabled(m_bOneItem && (nClassID == 3));
	 		this.jMenuPersonalGraphicsSettings.setEnabled(m_bOneItem && (nClassID == 1));
	 		this.jMenuEditEditImageEditImage.setEnabled(m_bOneItem && (m_bItemIsTIH));
	 		this.jMenuEditEditImageReloadImage.setEnabled(m_bItemIsTIH);
	 		this.jMenuPersonalRenameRenameSelected.setEnabled(m_bOneItem && !getDialogsDisabled() && m_bItemIsTIH );
	 		// Rotation applies to image holders, or to a selection whose first object has class 2.
	 		// It does not require a single item.
	 		this.jMenuEditRotateRotateRight.setEnabled(m_bItemIsTIH || (nClassID == 2));
	 		this.jMenuEditRotateRotateLeft.setEnabled(m_bItemIsTIH || (nClassID == 2));
	 		this.jMenuEditRotateFlip.setEnabled(m_bItemIsTIH || (nClassID == 2));
	 		this.jMenuEditFindNext.setEnabled(!getDialogsDisabled() && fMonthCanvas.CanFindNext());
	 		jMenuEditProperties.setEnabled(m_bOneItem && !getDialogsDisabled() && (m_bItemIsTIH || (nClassID == 2)));

	 		// Moving to the background needs a single, non-holder, non-background item and no
	 		// cover showing. Moving back out only needs the selected object to be a background
	 		// object.
	 		jMenuPersonalBackgroundObjectsMoveSelectedtoBackground.setEnabled(!bHasCover && m_bOneItem
	 				&& !m_bItemIsTIH
	 				&& !bIsBackgroundObject);
	 		jMenuPersonalBackgroundObjectsMoveSelectedfromBackground.setEnabled(!bHasCover && bIsBackgroundObject);

	 		jMenuEditArrangeCenterHorizontal.setEnabled(m_bOneItem&&!m_bItemIsTIH);
	 		jMenuEditArrangeCenterVertical.setEnabled(m_bOneItem&&!m_bItemIsTIH);
	 		jMenuEditArrangeResizetoFitPage.setEnabled(m_bOneItem&&!m_bItemIsTIH);

	 		jMenuPersonalFloatingObjectsCenterHorizontal.setEnabled(m_bOneItem&&!m_bItemIsTIH);
	 		jMenuPersonalFloatingObjectsCenterVertical.setEnabled(m_bOneItem&&!m_bItemIsTIH);
	 		jMenuPersonalFloatingObjectsResizeToFillPage.setEnabled(m_bOneItem&&!m_bItemIsTIH);

	 		jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItem.setEnabled(m_bOneItem&&m_bItemIsTIH);

	 		this.jMenuEditPreviewImage.setEnabled(m_bOneItem&&m_bItemIsTIH);

	 		// Colour correction and filters apply when the selected object is an image holder or a
	 		// template image.
	 		this.jMenuImageColorCorrcetion.setEnabled(m_bItemIsTIH || m_bItemIsTI);
	 		this.jMenuImageFilter.setEnabled(m_bItemIsTIH || m_bItemIsTI);

	 	} else { //No selection
	 		//Disable almost everything if you have no seletion
	 		this.jMenuEditCut.setEnabled(false);
	 		// With no selection, every selection-dependent entry is disabled, including
	 		// Paste-independent ones such as Find Next and Properties.
	 		this.jMenuEditCopy.setEnabled(false);
	 		this.jMenuEditDelete.setEnabled(false);
	 		this.jMenuEditDuplicate.setEnabled(false);

	 		this.BW1.setEnabled(false);
	 		this.Sepia1.setEnabled(false);
	 		this.VanDyckFilter1.setEnabled(false);
	 		this.KalliFilter1.setEnabled(false);
	 		this.SilverGelatinFilter1.setEnabled(false);
	 		this.PalladiumFilter1.setEnabled(false);
	 		this.SilverFilter1.setEnabled(false);
	 		this.LightCyanFilter1.setEnabled(false);
	 		this.CyanFilter1.setEnabled(false);

	 		jMenuEditLayoutBringForward.setEnabled(false);
	 		jMenuEditLayoutBringToFront.setEnabled(false);
	 		jMenuEditLayoutSendBackward.setEnabled(false);
	 		jMenuEditLayoutSendToBack.setEnabled(false);
	 		this.jMenuPersonalLoadPicture.setEnabled(false);
	 		this.jMenuPersonalChangeText.setEnabled(false);
	 		this.jMenuPersonalMakeAsCoverPageImage.setEnabled(false);
	 		this.jMenuPersonalMakeAsWebCoverPageImage.setEnabled(false);
	 		this.jMenuImageMakeImageaFloatingImage.setEnabled( false );
	 		this.jMenuImageCopyasaFloatingImage.setEnabled( false );
	 		this.jMenuPersonalPictureSettings.setEnabled(false);
	 		this.jMenuPersonalTextSettings.setEnabled(false);
	 		this.jMenuPersonalGraphicsSettings.setEnabled(false);
	 		this.jMenuEditEditImageEditImage.setEnabled(false);
	 		this.jMenuEditEditImageReloadImage.setEnabled(false);
	 		this.jMenuEditRotateRotateRight.setEnabled(false);
	 		this.jMenuEditRotateRotateLeft.setEnabled(false);
	 		this.jMenuEditRotateFlip.setEnabled(false);
	 		this.jMenuPersonalRenameRenameSelected.setEnabled(false);
	 		this.jMenuEditFindNext.setEnabled(false);
	 		this.jMenuEditProperties.setEnabled(false);
	 		jMenuPersonalBackgroundObjectsMoveSelectedtoBackground.setEnabled(false);
	 		jMenuPersonalBackgroundObjectsMoveSelectedfromBackground.setEnabled(false);
	 		jMenuEditArrangeCenterHorizontal.setEnabled(false);
	 		jMenuEditArrangeCenterVertical.setEnabled(false);
	 		jMenuEditArrangeResizetoFitPage.setEnabled(false);
	 		jMenuPersonalFloatingObjectsCenterHorizontal.setEnabled(false);
	 		jMenuPersonalFloatingObjectsCenterVertical.setEnabled(false);
	 		jMenuPersonalFloatingObjectsResizeToFillPage.setEnabled(false);
	 		jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItem.setEnabled(false);

	 		this.jMenuEditPreviewImage.setEnabled(false);
	 		this.jMenuImageColorCorrcetion.setEnabled(false);
	 		this.jMenuImageFilter.setEnabled(false);
	 	}

	 	//With out Selection
	 	jMenuPersonalRenameAutoRename.setEnabled(!getDialogsDisabled() && fMonthCanvas.GetTemplate().containsAnyTIHs());
	 	//Allow Delate page
	 	this.jMenuEditDelete1DeleteLeftPage.setEnabled(!bHasCover);
	 	// Page-level deletes are disabled while the cover is showing. Delete All and Delete Pages
	 	// only need at least one page in the template.
	 	this.jMenuEditDelete1DeleteRightPage.setEnabled(!bHasCover);
	 	this.jMenuEditDelete1DeleteBothPages.setEnabled(!bHasCover);
	 	this.jMenuEditDelete1DeleteAll.setEnabled(fMonthCanvas.GetTemplate().GetNumberOfPages()>0);
	 	this.jMenuEditDelete1CustomDelete.setEnabled(fMonthCanvas.GetTemplate().GetNumberOfPages()>0);
	 	// Cover Page Settings is only available while the cover is showing and dialogs are
	 	// allowed.
	 	this.jMenuPreferencesSelectCoverPage.setEnabled(!getDialogsDisabled() && bHasCover);

	 	//allow rotate each page
	 	this.jMenuEditRotateonVisiblePagesRotateRight.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonVisiblePagesRotateLeft.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonVisiblePagesRotateToPortrait.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonVisiblePagesRotateToPortraitLeft.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonVisiblePagesRotateToLandscapeRight.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonVisiblePagesRotateToLandscapeLeft.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonAllRotateRight.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonAllRotateLeft.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonAllRotateToPortraitRight.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonAllRotateToPortraitLeft.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonAllRotateToLandscapeRight.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonAllRotateToLandscapeLeft.setEnabled(!bHasCover);

	 	//#### Misc. ********* ####

	 	jMenuEditPaste.setEnabled(this.GetClipboard().HasContent());

	 	// A saved proofbook or lab-prints job in the project temp folder is what enables the
	 	// matching Upload Last entries.
	 	boolean bPreviousProofBookOrderExists = ProofBookSpooler.doesPreviousJobExist(new File(this.GetProjectTempDirectory()));
	 	boolean bPreviousLabPrintsOrderExists = LabPrintsSpooler.doesPreviousJobExist(new File(this.GetProjectTempDirectory()));
	 	//If Calendar is already loading or already busy the menu option is always off.
	 	jMenuOrderUploadSavedOrder.setEnabled(!getDialogsDisabled() && bPreviousProofBookOrderExists);
	 	jMenuOrderPrints1UploadLastLabPrintsOrder.setEnabled(!getDialogsDisabled() && bPreviousLabPrintsOrderExists);

	 	// The checkbox follows the template's header and footer visibility each time, so toggling
	 	// it elsewhere is reflected here.
	 	jMenuPersonalBackgroundObjectsShowBackgroundObjects.setSelected(fMonthCanvas.GetTemplate().ShowHeaderFooterObjects());
	 	//Issues enabling based on the existence of the TIH
	 	boolean bProjectHasImages = fMonthCanvas.GetTemplate().hasTIHs();
	 	//three sort menu options
	 	jMenuPersonalManageFoldersCategories.setEnabled(!getDialogsDisabled() && bProjectHasImages);
	 	jMenuPersonalSortManually.setEnabled(!getDialogsDisabled() && bProjectHasImages);
	 	jMenuPersonalSort.setEnabled(bProjectHasImages);
	 	//Enable Rename.
	 	jMenuPersonalRename.setEnabled(!getDialogsDisabled() && bProjectHasImages);

	 	//Allow the deletion of blank pages and the insertion of blank pages as well.
	 	jMenuPersonalInsertBlankPageInsertBlankPageBeforeThisPage.setEnabled(!bHasCover);
	 	// Remove This Blank Page needs one of the two pages of the visible spread to be empty. The
	 	// two IsPageIsEmpty calls test each side, selected by the boolean.
	 	jMenuPersonalInsertBlankPageRemoveThisBlankPage.setEnabled(
	 			 !bHasCover && (fMonthCanvas.GetTemplate().IsPageIsEmpty(this.GetCurrentPage().GetPageIndex(), false)
	 					|| fMonthCanvas.GetTemplate().IsPageIsEmpty(this.GetCurrentPage().GetPageIndex(),true))
	 			);

	 	//Slide show only where the porting supports it
	 	jMenuOrderSlideShow.setEnabled(!getDialogsDisabled() && Porting.getPorting().isSlideShowSupported());
	 	jMenuOrderSlideShowPlay.setEnabled(!getDialogsDisabled() && Porting.getPorting().isSlideShowSupported());

	 	// Everything from here to the end follows the dialogs-disabled flag. This is how a
	 	// long-running task locks the file, order, preference and import commands together.
	 	jMenuFileNew.setEnabled(!getDialogsDisabled() );
	 	jMenuFileProjectMaintenance.setEnabled(!getDialogsDisabled());
	 	jMenuFileOpen.setEnabled(!getDialogsDisabled() );
	 	jMenuFileClose.setEnabled(!getDialogsDisabled() );
	 	jMenuFileSave.setEnabled(!getDialogsDisabled() );
	 	jMenuFileSaveAs.setEnabled(!getDialogsDisabled() );
	 	jMenuFilePrint.setEnabled(!getDialogsDisabled() );
	 	jMenuFileExport.setEnabled(!getDialogsDisabled() );
	 	jMenuFileExit.setEnabled(!getDialogsDisabled() );

	 	jMenuFilePublishProofBookPublishtoWebSite1.setEnabled(!getDialogsDisabled() );
	 	jMenuOrderPressProofMagazine.setEnabled(!getDialogsDisabled() );
	 	jMenuFileSendToPrint11.setEnabled(!getDialogsDisabled() );
	 	jMenuOrderPressProofMagazineCreateSendtoPrintatPhotoLab.setEnabled(!getDialogsDisabled() );
	 	jMenuOrderPressProofMagazineCreateSaveforLater.setEnabled(!getDialogsDisabled() );

	 	jMenuOrderPrints1.setEnabled(!getDialogsDisabled() );
	 	jMenuOrderPrints.setEnabled(!getDialogsDisabled() );
	 	jMenuOrderPrints1CreateSave.setEnabled(!getDialogsDisabled() );
	 	jMenuOrderPrints1UploadLastLabPrintsOrder.setEnabled(!getDialogsDisabled() );

	 	jMenuPreferencesLayout.setEnabled(!getDialogsDisabled() );
	 	jMenuPreferencesText.setEnabled(!getDialogsDisabled() );
	 	jMenuPreferencesLook.setEnabled(!getDialogsDisabled() );
	 	jMenuPreferencesOrderInformation.setEnabled(!getDialogsDisabled() );
	 	jMenuPreferencesSettings.setEnabled(!getDialogsDisabled() );
	 	jMenuPreferencesOutputSettings.setEnabled(!getDialogsDisabled() );

	 	jMenuPersonalAboutPersonalCalendar.setEnabled(!getDialogsDisabled() );

	 	jMenuImportFolder.setEnabled(!getDialogsDisabled() );
	 	jMenuPersonalRecreateWebImages.setEnabled(!getDialogsDisabled() );

	 	jMenuPersonaliNSERTPicture.setEnabled(!getDialogsDisabled() );
		jMenuPersonaliNSERTText.setEnabled(!getDialogsDisabled() );
	  jMenuPersonaliNSERTGraphics.setEnabled(!getDialogsDisabled() );
	  jMenuEditEditImage.setEnabled(!getDialogsDisabled() );
	  jMenuFilePageSetup.setEnabled(!getDialogsDisabled() );
	  jMenuFileOpenRecent.setEnabled(!getDialogsDisabled() );
	  jMenuEditFindImage.setEnabled(!getDialogsDisabled() );

	  jMenuEditDelete1CustomDelete.setEnabled(!getDialogsDisabled() && fMonthCanvas.GetTemplate().GetNumberOfPages()>0);
	  jMenuPreferencesPrintingOptions.setEnabled(!getDialogsDisabled());

		//toolbar buttons
		this.NewButton.setEnabled(!getDialogsDisabled() );
  	this.SaveButton.setEnabled(!getDialogsDisabled() );
		this.PrintButton.setEnabled(!getDialogsDisabled() );
		this.OpenButton.setEnabled(!getDialogsDisabled() );
		this.OrderFormButton.setEnabled(!getDialogsDisabled() );

	  // The second toolbar updates its own buttons last, so it must already exist whenever this
	  // method runs.
	  jToolBar2.updateEnabling();
	}



	/**
	 * Refreshes the window title and then the canvas. It is called after loading or structural
	 * changes so both show the current file.
	 */
	public void ThingsChanged()
	{
		SetWindowTitle();
		fMonthCanvas.ThingsChanged();
	}
	/**
	 * Opens a .pfb file into this frame. The project folder becomes the file's parent, the
	 * subfolders are recreated if missing, and the path is recorded as recent.
	 */
	public String OpenFromFile(String dest)
	{
		fProjectPath=new File(dest).getParentFile();
		try //force create subdirectories
		{
			new File(fProjectPath, "Temp").mkdirs();
			new File(fProjectPath, "Print").mkdirs();
			new File(fProjectPath, "Web").mkdirs();
		}
		catch (Exception e)
		{

		}


		// fFile takes whatever the canvas Open returns, which is what the caller receives. The
		// recent list, however, records dest.
		fFile = fMonthCanvas.Open(dest);
		Add2RecentMenu(dest);
		return fFile;
	}

	public boolean accept(File dir, String name)
	{
		return name.endsWith(".pfb");
	}

	/** File | New action performed **/
	public void jMenuFileNewActionPerformed(ActionEvent e)
	{
		fApplication.NewFrame(this);
	}

	/** File | Page Setup action performed **/
	public void jMenuFilePageSetupActionPerformed(ActionEvent e)
	{
		// Hands the template's page format to the spooler's setup dialog and stores whatever
		// format comes back.
		PageFormat documentPageFormat = fMonthCanvas.GetTemplate().GetPageFormat();
		documentPageFormat = fPrintSpooler.PageSetup(documentPageFormat);
		fMonthCanvas.GetTemplate().SetPageFormat(documentPageFormat);
	}

	public boolean ShowUI()
	{
		return fApplication.ShowUI();
	}

	public boolean PrintRemotely()
	{
		return fPrintRemotely;
	}

	public boolean UploadInProgress()
	{
		if (fPrintSpooler!=null)
			return fPrintSpooler.UploadInProgress();
		else
			return false;
	}

	public boolean PrintingInProgress()
	{
		if (fPrintSpooler!=null)
			return fPrintSpooler.PrintingInProgress();
		else
			return false;
	}

	public void StopPrintingInProgress()
	{
		if (fPrintSpooler!=null)
			fPrintSpooler.StopPrinting();
	}

	public boolean DoesSupport(int aFeature, boolean warn)
	{
		// Feature checks go through the static Application test, with this frame as the parent of
		// any warning.
		return Application.DoesSupport(aFeature, warn, this);
	}

	/** File | Exit action performed **/
	public void jMenuFileExitActionPerformed(ActionEvent e)
	{
		fApplication.Exit();
	}

	public void finalize() throws Throwable
	{
		super.finalize();
	}

	public void thisMouseClicked(MouseEvent e)
	{

	}

	/** Edit | Cut action performed **/
	public void jMenuEditCutActionPerformed(ActionEvent e)
	{
		// Cut and Copy share DoCutCopyDelete, distinguished by codes 1 and 2. Delete Selected uses
		// DoBackSpace instead.
		GetCurrentPage().DoCutCopyDelete(1);
	}

	/** Edit | Copy action performed **/
	public void jMenuEditCopyActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoCutCopyDelete(2);
	}

	/** Edit | Paste action performed **/
	public void jMenuEditPasteActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoPaste();
	}

	/** Edit | Delete action performed **/
	public void jMenuEditDeleteActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoBackSpace();
	}

	/** Edit | Undo action performed **/
	public void jMenuEditUndoActionPerformed(ActionEvent e)
	{
		// Undoes the stored command only. The slot is not cleared here, so a later registration or
		// UnRegisterCommand decides what Undo shows next.
		if (fLastCommand != null)
		{
			fLastCommand.UndoIt();
		}
	}

	/** Edit | Duplicate action performed **/
	public void jMenuEditDuplicateActionPerformed(ActionEvent e)
	{
		// Plain Duplicate passes code 1. The nine filter duplicates pass 2 to 10 in menu order,
		// the same codes the Apply Filter entries pass to FilterActionPerformed, where 1 means
		// None.
		GetCurrentPage().DoDuplicate(1);
	}

	public void BW1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(2);
	}

	public void Sepia1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(3);
	}

	public void VanDyckFilter1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(4);
	}

	public void KalliFilter1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(5);
	}

	public void SilverGelatinFilter1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(6);
	}

	public void PalladiumFilter1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(7);
	}

	public void SilverFilter1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(8);
	}

	public void LightCyanFilter1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(9);
	}

	public void CyanFilter1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(10);
	}

	/** Edit | Zoom 12.5% action performed **/
	public void jMenuEditZoom125ActionPerformed(ActionEvent e)
	{
		// Each zoom entry sets one of the exact scales that UpdateMenus compares against to place
		// the tick.
		fMonthCanvas.SetScale(0.125);
	}

	/** Edit | Zoom 25% action performed **/
	public void jMenuEditZoom25ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(0.25);
	}

	/** Edit | Zoom 50% action performed **/
	public void jMenuEditZoom50ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(0.5);
	}

	/** Edit | Zoom 75% action performed **/
	public void jMenuEditZoom75ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(0.75);
	}

	/** Edit | Zoom 100% action performed **/
	public void jMenuEditZoom100ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(1.0);
	}

	/** Edit | Zoom 125% action performed **/
	public void jMenuEditZoom1251ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(1.25);
	}

	/** Edit | Zoom 150% action performed **/
	public void jMenuEditZoom150ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(1.5);
	}

	/** Edit | Zoom 200% action performed **/
	public void jMenuEditZoom200ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(2.0);
	}

	/** Edit | Zoom 300% action performed **/
	public void jMenuEditZoom300ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(3.0);
	}

	/** Edit | Zoom 400% action performed **/
	public void jMenuEditZoom400ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(4.0);
	}

	/** About: shows the splash screen */
	public void jMenuPersonalAboutPersonalCalendarActionPerformed(ActionEvent e)
	{
		fApplication.ShowSplashScreen(this);
	}

	/** Personal | Import - Folder... action performed **/
	public void jMenuPersonalImportFolderActionPerformed(ActionEvent e)
	{
		// Both imports run through ProjectActions against the template, with this frame as the
		// dialog parent.
		ProjectActions.LoadFolder(fMonthCanvas.GetTemplate(), this);
	}

	/** Personal | Import - File... action performed **/
	public void jMenuPersonalImportFileActionPerformed(ActionEvent e)
	{
		ProjectActions.LoadFile(fMonthCanvas.GetTemplate(), this);
	}

	public void ZoomInButtonMouseReleased(MouseEvent e)
	{
		// Zoom steps are left to the canvas. UpdateMenus then enables these buttons only while the
		// scale is strictly inside the canvas's minimum and maximum.
		fMonthCanvas.zoomIn();
	}

	public void ZoomOutButtonMouseReleased(MouseEvent e)
	{
		fMonthCanvas.zoomOut();
	}

	public void OpenButtonMouseReleased(MouseEvent e)
	{
		// The toolbar buttons reuse the menu handlers with a null event. The Print button opens
		// the photo print dialog, not the proofbook one.
		jMenuFileOpenActionPerformed(null);
	}

	public void NewButtonMouseReleased(MouseEvent e)
	{
		jMenuFileNewActionPerformed(null);
	}

	public void SaveButtonMouseReleased(MouseEvent e)
	{
		jMenuFileSaveActionPerformed(null);
	}

	public void PrintButtonMouseReleased(MouseEvent e)
	{
		jMenuFilePrintPhotosActionPerformed(null);
	}

	public void jMenuPersonaliNSERTPictureActionPerformed(ActionEvent e)
	{
		// Each Insert entry asks the current page to add a floating object of its kind, with a
		// null event.
		GetCurrentPage().AddImageActionPerformed(null);
	}

	public void jMenuPersonaliNSERTTextActionPerformed(ActionEvent e)
	{
		GetCurrentPage().AddTextActionPerformed(null);
	}

	public void jMenuPersonaliNSERTGraphicsActionPerformed(ActionEvent e)
	{
		GetCurrentPage().AddGraphicActionPerformed(null);
	}

	public void jMenuEditLayoutBringForwardActionPerformed(ActionEvent e)
	{
		// Layout order codes: 1 Bring Forward, 2 Bring To Front, 3 Send Backward, 4 Send To Back.
		GetCurrentPage().BringActionPerformed(1);
	}

	public void jMenuEditLayoutBringToFrontActionPerformed(ActionEvent e)
	{
		GetCurrentPage().BringActionPerformed(2);
	}

	public void jMenuEditLayoutSendBackwardActionPerformed(ActionEvent e)
	{
		GetCurrentPage().BringActionPerformed(3);
	}

	public void jMenuEditLayoutSendToBackActionPerformed(ActionEvent e)
	{
		GetCurrentPage().BringActionPerformed(4);
	}

	public void jMenuPersonalGraphicsSettingsActionPerformed(ActionEvent e)
	{
		// Frame settings apply to whatever drawable object is selected. UpdateMenus enables the
		// graphics entry only for a single class 1 object.
		GetCurrentPage().GetSelectedDrawableObject().FrameSettingsActionPerformed(null);
	}

	public void jMenuPersonalObjectSettingsActionPerformed(ActionEvent e)
	{
		GetCurrentPage().GetSelectedDrawableObject().FrameSettingsActionPerformed(null);
	}

	/**
	 * The casts rely on UpdateMenus enabling the picture entries only for a single class 2 object,
	 * and the text entries below only for a single class 3 object.
	 */
	public void jMenuPersonalPictureSettingsActionPerformed(ActionEvent e)
	{
		((SyncImage)GetCurrentPage().GetSelectedDrawableObject()).FrameSettingsActionPerformed(null);
	}

	public void jMenuPersonalLoadPictureActionPerformed(ActionEvent e)
	{
		((SyncImage)GetCurrentPage().GetSelectedDrawableObject()).ChangeImageActionPerformed();
	}

	public void jMenuPersonalTextSettingsActionPerformed(ActionEvent e)
	{
		((SyncText)GetCurrentPage().GetSelectedDrawableObject()).TextSettingsActionPerformed(null);
	}

	public void jMenuPersonalChangeTextActionPerformed(ActionEvent e)
	{
		((SyncText)GetCurrentPage().GetSelectedDrawableObject()).ChangeTextActionPerformed(null);
	}

	public void jMenuEditShowHideDoNotFlipPagesActionPerformed(ActionEvent e)
	{
		// The label names the action the next click takes. While flipping is on it offers "Do Not
		// Flip Pages", and otherwise "Flip Pages".
		boolean isFlipping = fMonthCanvas.ToggleFlipMode();
		jMenuEditShowHideDoNotFlipPages.setText(isFlipping?"Do Not Flip Pages":"Flip Pages");
	}

	public void jMenuFilePublishProofBookPublishtoWebSiteActionPerformed(ActionEvent e)
	{
		// Uploads or updates the project's website through ProjectActions. The Order menu's
		// publish entry reaches it through the ...WebSite1 handler.
		ProjectActions.UploadOrUpdateWebsite(this, fMonthCanvas.GetTemplate());
	}

	public void jMenuOrderPrints1CreareSavePhtographicProofsActionPerformed(ActionEvent e)
	{
		ProjectActions.CreateAndSavePhotographicProofBook(this);
	}

	public void jMenuFilePublishProofBookPrintContactSheetsatBrideVikActionPerformed(ActionEvent e)
	{
		ProjectActions.CreateAndUploadPhotographicProofBook(this);
	}

	public void jMenuFileSendToPrint1ActionPerformed(ActionEvent e)
	{
	}

	public void jMenuOrderPressProofMagazineCreateSaveforLaterActionPerformed(ActionEvent e)
	{
	}

	public void jMenuFileSendToPrint11KeyPressed(KeyEvent e)
	{
	}

	public void OpenButtonActionPerformed(ActionEvent e)
	{
	}

	public void jMenuPreferencesLayoutActionPerformed(ActionEvent e)
	{
		// Each preference entry opens its ProjectActions dialog for the template. The layout, text
		// and look dialogs also receive the canvas.
		ProjectActions.ChangeLayoutPreferences(this, fMonthCanvas.GetTemplate(), fMonthCanvas);
	}

	public void jMenuPreferencesTextActionPerformed(ActionEvent e)
	{
		ProjectActions.ChangeTextPreferences(this, fMonthCanvas.GetTemplate(), fMonthCanvas);
	}

	public void jMenuPreferencesLookActionPerformed(ActionEvent e)
	{
		ProjectActions.ChangeLookPreferences(this, fMonthCanvas.GetTemplate(), fMonthCanvas);
	}

	public void jMenuPreferencesSettingsActionPerformed(ActionEvent e)
	{
		ProjectActions.ChangeUserSettingsPreferences(this, fMonthCanvas.GetTemplate());
	}

	public void jMenuPreferencesOutputSettingsActionPerformed(ActionEvent e)
	{
		ProjectActions.ChangeOutputSettingsPreferences(this, fMonthCanvas.GetTemplate());
	}

	public void jMenuPreferencesOrderInformationActionPerformed(ActionEvent e)
	{
		ProjectActions.ChangeOrderInfoPreferences(this, fMonthCanvas.GetTemplate());
	}

	public void jMenuPersonalOrderActionPerformed(ActionEvent e)
	{
		JOptionPane.showMessageDialog(this, "Not yet supported");
	}

	public void jMenuFileExportSingleFileActionPerformed(ActionEvent e)
	{
		// Both export entries first check feature 1 with a warning, and only then report that the
		// module is not available.
		if (DoesSupport(1, true))
		{
			JOptionPane.showMessageDialog(this, "Archiving module not yet supported");
		}
	}

	public void jMenuFileExportFlipBookActionPerformed(ActionEvent e)
	{
		if (DoesSupport(1, true))
		{
			JOptionPane.showMessageDialog(this, "Proof Presentation module not yet supported");
		}
	}

	public void jMenuFileExportPowerPointActionPerformed(ActionEvent e)
	{
		if (DoesSupport(1, true))
		{
			JOptionPane.showMessageDialog(this, "Proof Presentation module not yet supported");
		}
	}

	public void jMenuHelpSoftwareUpgradeActionPerformed(ActionEvent e)
	{
		// Both Help web entries open a fixed page in the default browser.
		Utils.openURLInBrowser("http://www.photolab.example/terms_download.html");
	}

	public void jMenuHelpOnlineHelpActionPerformed(ActionEvent e)
	{
		Utils.openURLInBrowser("http://www.photolab.example/faq.html");
	}

	public void jMenuHelpUserGuideActionPerformed(ActionEvent e)
	{
		// The user guide is opened with the system's default application for its file type.
		Utils.OpenInDefaultApplication(Environment.fUserGuide);
	}

	public void jMenuFilePublishProofBookPublishtoWebSite1ActionPerformed(ActionEvent e)
	{
		jMenuFilePublishProofBookPublishtoWebSiteActionPerformed(e);
	}

	public void jMenuFileSendToPrint11ActionPerformed(ActionEvent e)
	{
		jMenuFileSendToPrint1ActionPerformed(e);
	}

	public void jMenuFilePublishProofBookPrintContactSheetsatBrideVik1ActionPerformed(ActionEvent e)
	{
		jMenuFilePublishProofBookPrintContactSheetsatBrideVikActionPerformed(e);
	}

	public void jMenuEditDelete1DeleteLeftPageActionPerformed(ActionEvent e)
	{
		// Page delete codes: 3 left or top, 2 right or bottom, 4 both, 6 the custom dialog, 8 all
		// pages.
		GetCurrentPage().DoDelete(3);
	}

	public void jMenuEditDelete1DeleteRightPageActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDelete(2);
	}

	public void jMenuEditDelete1DeleteBothPagesActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDelete(4);
	}

	public void jMenuEditDelete1CustomDeleteActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDelete(6);
	}

	public void jMenuEditDelete1DeleteAllActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDelete(8);
	}

	public void jMenuPersonalRecreateWebImagesActionPerformed(ActionEvent e)
	{
		// Reloads every image of the template.
		fMonthCanvas.GetTemplate().ReloadAllImages();
	}

	/**
	 * Casts the selection to SyncImageHolder. UpdateMenus enables Open In Editor only for a single
	 * image-holder selection.
	 */
	public void jMenuEditEditImageEditImageActionPerformed(ActionEvent e)
	{
		((SyncImageHolder)GetCurrentPage().GetSelectedDrawableObject()).EditImageActionPerformed(e);
	}

	public void jMenuEditEditImageReloadImageActionPerformed(ActionEvent e)
	{
		// Reload works from the canvas as a whole, not from a cast selection.
		SyncImageHolder.UpdateImageActionPerformed(fMonthCanvas);
	}

	public void jMenuEditRotateRotateRightActionPerformed(ActionEvent e)
	{
		// Rotation codes for the selection: 1 clockwise, 2 counter-clockwise, 3 flip by 180
		// degrees.
		GetCurrentPage().DoRotate(1);
	}

	public void jMenuEditRotateRotateLeftActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(2);
	}

	public void jMenuEditRotateFlipActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(3);
	}

	public void jMenuEditRotateonVisiblePagesRotateRightActionPerformed(ActionEvent e)
	{
		// Visible-page codes: 4 clockwise, 5 counter-clockwise, 6 and 7 force landscape, 8 and 9
		// force portrait. The menu lists portrait first, although its codes are higher.
		GetCurrentPage().DoRotate(4);
	}

	public void jMenuEditRotateonVisiblePagesRotateLeftActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(5);
	}

	public void jMenuEditRotateonVisiblePagesRotateToPortraitActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(8);
	}

	public void jMenuEditRotateonVisiblePagesRotateToPortraitLeftActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(9);
	}

	public void jMenuEditRotateonVisiblePagesRotateToLandscapeRightActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(6);
	}

	public void jMenuEditRotateonVisiblePagesRotateToLandscapeLeftActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(7);
	}

	public void jMenuEditRotateonAllRotateRightActionPerformed(ActionEvent e)
	{
		// The all-images codes are the visible-page codes plus 6: 10 and 11 rotate, 12 and 13
		// force landscape, 14 and 15 force portrait.
		GetCurrentPage().DoRotate(10);
	}

	public void jMenuEditRotateonAllRotateLeftActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(11);
	}

	public void jMenuEditRotateonAllRotateToPortraitRightActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(14);
	}

	public void jMenuEditRotateonAllRotateToPortraitLeftActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(15);
	}

	public void jMenuEditRotateonAllRotateToLandscapeRightActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(12);
	}

	public void jMenuEditRotateonAllRotateToLandscapeLeftActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(13);
	}

	public void jMenuPreferencesSelectCoverPageActionPerformed(ActionEvent e)
	{
		fMonthCanvas.GetTemplate().LoadCoverPage();
	}

	public void jMenuPersonalMakeAsCoverPageImageActionPerformed(ActionEvent e)
	{
		// Both cover-image entries pass the selected template object to the template, which
		// decides how to use it.
		fMonthCanvas.GetTemplate().MakeImageCoverPageImage(GetCurrentPage().GetSelectedTemplateObject());
	}

	public void jMenuPersonalMakeAsWebCoverPageImageActionPerformed(ActionEvent e)
	{
		fMonthCanvas.GetTemplate().MakeImageWebCoverPageImage(GetCurrentPage().GetSelectedTemplateObject());
	}

	public void displayImagePropertiesDialog()
	{
		TemplateObject to = GetCurrentPage().GetSelectedTemplateObject();
		ProjectActions.displayImagePropertiesDialog(this, to);
	}

	public void jMenuOrderUploadSavedOrderActionPerformed(
		ActionEvent e)
	{
		// Uploads the proofbook job saved as PrintJob.zip in the project temp folder. UpdateMenus
		// enables this entry only when a previous job exists there.
		JobUploader uploader = new JobUploader(this, this, GetProjectTempDirectory(), "PrintJob.zip");
		uploader.DoUpload();
	}

	public void jMenuFileProjectMaintenanceCompactActionPerformed(ActionEvent e)
	{
		fMonthCanvas.GetTemplate().DeleteUnUsedFiles();
	}

	public void jMenuFileProjectMaintenanceSaveaCopyActionPerformed(ActionEvent e)
	{
		// Save a Copy uses the Save As path, so it writes a new project folder and then the
		// application reopens that copy.
		PerformSave(true);
	}




	/**
	 * Generates the order files in the temp folder, then opens the order form, or the price list
	 * when priceList is true. When nothing was generated, it offers to open the order settings.
	 */
	public void ShowOrderForm( boolean priceList)
	{
		String fileName = OrderSettingDialig.ForceCreateOrderFiles(this, new File(GetProjectTempDirectory()), this.fMonthCanvas.GetTemplate().GetEventCode());
		if (priceList && fileName != null)
		{
			// The price list is expected as Price_List.rtf in the same temp folder. It is used
			// only when generation returned a name.
			fileName = new File(new File(GetProjectTempDirectory()), "Price_List.rtf").getPath();
		}

		if (fileName == null || fileName.length() == 0)
		{
			String msg = 
			"Order form and price information was not yet set.\n\n" + 
			"You will need to enter order form and price information \n" + 
			"in order to view the order form or the price list. You \n" +
			"can set this information by selecting the 'Order Form\n" +
			" and Price Information' menu item.\n\n" + 
			"Would you like to set the order form and price information now?";
			// Choosing Yes opens the same order settings dialog as Preferences > Order Form
			// Settings.
			if (Utils.ShowApprovalDialog(this, "Yes", "No", msg))
			{
			    this.jMenuPreferencesOrderInformationActionPerformed(null);
			}
		}
		else
		{
			Utils.OpenInDefaultApplication(fileName);
		}
	}

	public void OrderFormButtonMousePressed(MouseEvent e)
	{
		JPopupMenu thePop = null;

		// A new popup with three entries is built on every press.
		thePop = new JPopupMenu();
		thePop.setFont(new Font("SansSerif", Font.PLAIN, 11));

		JMenuItem ShowOrderForm = new JMenuItem("Show Order Form...");
		ShowOrderForm.setFont(new Font("SansSerif", Font.PLAIN, 11));
		thePop.add(ShowOrderForm);
		ShowOrderForm.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ShowOrderForm(false);
			}
		});
		
		JMenuItem ShowPriceList = new JMenuItem("Show Price List...");
		ShowPriceList.setFont(new Font("SansSerif", Font.PLAIN, 11));
		thePop.add(ShowPriceList);
		ShowPriceList.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ShowOrderForm(true);
			}
		});

		JMenuItem DefineList = new JMenuItem("Order Form and Price Information...");
		DefineList.setFont(new Font("SansSerif", Font.PLAIN, 11));
		thePop.add(DefineList);
		DefineList.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuPreferencesOrderInformationActionPerformed(e);
			}
		});

		// Show the popup just below the button, offset for the frame's menu area
		Rectangle loc = OrderFormButton.getBounds();
		// For example, button bounds of (380, 5, 24, 24) place the popup at x 380 and y 5 + 24 +
		// 40 = 69 in frame coordinates.
		thePop.show(this, (int)loc.getX(), (int)loc.getY() + (int)loc.getHeight() + 40);

	}

	public void OrderFormButtonMouseReleased(MouseEvent e)
	{
	}
    
    public void StopUploadMouseReleased(MouseEvent e)
    {
		Page currentPage = GetCurrentPage();
		// The stop button goes through Page.DoDelete with code 9, a code the delete menu entries
		// do not use.
		currentPage.DoDelete(9);
    }

	// Personal
	public void jMenuPersonalSortManuallyActionPerformed(ActionEvent e)
	{
		// Sort codes: 10 manual, also used by Manage Folders, 2 and 3 file name, 11 and 12 date,
		// 13 and 14 numeric file name, the ascending code first in each pair.
		ProjectActions.Sort(this, this.fMonthCanvas.GetTemplate(), 10);
	}

	public void jMenuPersonalSortFolderCategoryActionPerformed(ActionEvent e)
	{
	}

	public void jMenuPersonalSortAscendingFileNameActionPerformed(ActionEvent e)
	{
		ProjectActions.Sort(this, this.fMonthCanvas.GetTemplate(), 2);
	}

	public void jMenuPersonalSortAscendingCreationDateActionPerformed(ActionEvent e)
	{
	}

	public void jMenuPersonalSortAscendingModificationDateActionPerformed(ActionEvent e)
	{
	}

	public void jMenuPersonalSortAscendingTimeStampActionPerformed(ActionEvent e)
	{
	}

	public void jMenuPersonalSortDescendingFileNameActionPerformed(ActionEvent e)
	{
		ProjectActions.Sort(this, this.fMonthCanvas.GetTemplate(), 3);
	}

	public void jMenuPersonalSortDescendingCreationDateActionPerformed(ActionEvent e)
	{
	}

	public void jMenuPersonalSortDescendingModificationDateActionPerformed(ActionEvent e)
	{
	}

	public void jMenuEditPropertiesActionPerformed(ActionEvent e)
	{
		displayImagePropertiesDialog();
	}

	public void jMenuPersonalSortDescendingTimeStampActionPerformed(ActionEvent e)
	{
	}

	public void jMenuPersonalManageFoldersCategoriesActionPerformed(ActionEvent e)
	{
		ProjectActions.Sort(this, this.fMonthCanvas.GetTemplate(), 10);
	}

	public void jMenuPersonalRenameRenameSelectedActionPerformed(ActionEvent e)
	{
		// Rename Selected passes false and Rename All passes true to the same ProjectActions call.
		ProjectActions.Rename(this, this.fMonthCanvas.GetTemplate(), false);
	}

	public void jMenuPersonalRenameAutoRenameActionPerformed(ActionEvent e)
	{
		ProjectActions.Rename(this, this.fMonthCanvas.GetTemplate(), true);
	}

	// Edit
	public void jMenuEditFindImageActionPerformed(ActionEvent e)
	{
		// Find passes false and Find Next passes true. UpdateMenus runs afterwards because the
		// search can change the selection and the Find Next enabling.
		fMonthCanvas.FindImageByName(false);
		UpdateMenus();
	}

	public void jMenuEditFindNextActionPerformed(ActionEvent e)
	{
		fMonthCanvas.FindImageByName(true);
		UpdateMenus();
	}

	// Upload/Print
	public void jMenuOrderPrints1AddNewLabActionPerformed(ActionEvent e)
	{
		// Laboratory settings open only after feature 1 passes its check. The entry is also hidden
		// during setup.
		if (DoesSupport(1,true))
		{
			OutputManager om;
			om = OutputManager.getOutputManager(this.fMonthCanvas.GetTemplate());
			om.doEditLabs(this);
		}
	}

	public void jMenuOrderPrintsActionPerformed(ActionEvent e)
	{
		// Each order handler fetches the template's OutputManager per call and then starts the
		// order or print flow on it.
		OutputManager om;
		om = OutputManager.getOutputManager(this.fMonthCanvas.GetTemplate());
		om.doOrderPrints(this, true);
	}

	public void jMenuOrderPrints1CreateSaveActionPerformed(ActionEvent e)
	{
	}

	public void jMenuOrderPrints1UploadLastLabPrintsOrderActionPerformed(ActionEvent e)
	{
	    // Same upload flow as the proofbook upload, but for the LabPrints.zip job in the temp
	    // folder.
	    JobUploader uploader = new JobUploader(this, this, GetProjectTempDirectory(), "LabPrints.zip");
	    uploader.DoUpload();
	}
	
	public void jMenuOrderPrints1PrintHardCodedPrintOrderActionPerformed(ActionEvent e)
	{
		OutputManager om;
		om = OutputManager.getOutputManager(this.fMonthCanvas.GetTemplate());
		om.doOrderPrintsHardCoded(this);                                        
	}

	public void jMenuFilePrintProofbookActionPerformed(ActionEvent e)
	{
		// Both print dialogs are modal roots built from the canvas. File > Print and the Order
		// menu share these handlers.
		new ProofbookRootDialog(this, fMonthCanvas).show();
	}

	public void jMenuFilePrintPhotosActionPerformed(ActionEvent e)
	{
	    new PrintsRootDialog(this, fMonthCanvas).show();
	}

	public void jMenuFilePrintProofsActionPerformed(ActionEvent e)
	{
	    ProjectActions.PrintProofs(this);
	}

	public void jMenuOrderPressProofMagazineCreateSendtoPrintatPhotoLabActionPerformed(ActionEvent e)
	{
		// Ordering a photographic proofbook from the lab runs the create-and-upload path of
		// ProjectActions.
		jMenuFilePublishProofBookPrintContactSheetsatBrideVikActionPerformed(e);
	}

	public void jMenuOrderPrints1OrderLabProofsActionPerformed(ActionEvent e)
	{
		OutputManager om;
		om = OutputManager.getOutputManager(this.fMonthCanvas.GetTemplate());
		om.doOrderPrints(this, true);
	}

	public void jMenuOrderPrints1HardCodedPrinterOrderActionPerformed(ActionEvent e)
	{
		OutputManager om;
		om = OutputManager.getOutputManager(this.fMonthCanvas.GetTemplate());
		om.doLocalPrinting(this);
	}

	// Background Objects
	public void jMenuPersonalBackgroundObjectsMoveSelectedtoBackgroundActionPerformed(ActionEvent e)
	{
		Page currentPage = GetCurrentPage();
		// Moves the single selected object into the page's background. The from-background entry
		// passes false to the same call.
		currentPage.DoMoveToBackground(true);
	}

	public void jMenuPersonalBackgroundObjectsMoveSelectedfromBackgroundActionPerformed(ActionEvent e)
	{
		Page currentPage = GetCurrentPage();
		currentPage.DoMoveToBackground(false);
	}

	public void jMenuPersonalBackgroundObjectsShowBackgroundObjectsActionPerformed(ActionEvent e)
	{
		// Copies the checkbox state into the template, and UpdateMenus later reads it back to set
		// the tick.
		this.fMonthCanvas.GetTemplate().SetShowHeaderFooterObjects(this.jMenuPersonalBackgroundObjectsShowBackgroundObjects.isSelected());
	}

	public void jMenuPersonalSortAscendingDateActionPerformed(ActionEvent e)
	{
		ProjectActions.Sort(this, this.fMonthCanvas.GetTemplate(), 11);
	}

	public void jMenuPersonalSortDescendingDateActionPerformed(ActionEvent e)
	{
		ProjectActions.Sort(this, this.fMonthCanvas.GetTemplate(), 12);
	}

	// Arrange Floating Objects
	public void jMenuEditArrangeResizetoFitPageActionPerformed(ActionEvent e)
	{
		// Arrange and Floating Objects share these three calls on the selected drawable object.
		// UpdateMenus enables them only for a single non-holder selection.
		GetCurrentPage().GetSelectedDrawableObject().doResizeToFillPage();
	}

	public void jMenuEditArrangeCenterVerticalActionPerformed(ActionEvent e)
	{
		GetCurrentPage().GetSelectedDrawableObject().doCenterVertical();
	}

	public void jMenuEditArrangeCenterHorizontalActionPerformed(ActionEvent e)
	{
		GetCurrentPage().GetSelectedDrawableObject().doCenterHorizontal();
	}

	public void jMenuPersonalSortDescendingNumericFileNameActionPerformed(ActionEvent e)
	{
		ProjectActions.Sort(this,this.fMonthCanvas.GetTemplate(), 14);
	}

	public void jMenuPersonalSortAscendingNumericFileNameActionPerformed(ActionEvent e)
	{
		ProjectActions.Sort(this,this.fMonthCanvas.GetTemplate(), 13);
	}
	
	public JFrame getFrame() {return this;}
	private boolean fDialogsDisabled = false;
	public boolean getDialogsDisabled() {return fDialogsDisabled;}
	/**
	 * Changing the flag immediately reruns UpdateMenus, so the menus lock or unlock together.
	 */
	public void setDialogsDisabled(boolean b) {
	    this.fDialogsDisabled = b;
	    UpdateMenus();
	}
	
	public void jMenuEditSelectAllActionPerformed(ActionEvent e)
	{
		Page currentPage = this.GetCurrentPage();
		// Selects everything on the current page, then refreshes the menus so the
		// selection-dependent entries follow.
		currentPage.SelectAll();
		UpdateMenus();
	}
	
	public void jMenuPersonalInsertBlankPageInsertBlankPageAfterThisPageActionPerformed(ActionEvent e)
	{
		// Logical2VisualPage maps the logical page to a pair of visual pages. After This Page
		// inserts at its y value and Before This Page at its x value.
		Point whichPage = this.fMonthCanvas.GetTemplate().Logical2VisualPage(GetCurrentPage().GetPageIndex(),1);
		GetCurrentPage().InsertBlankPage(whichPage.y);
	}

	public void jMenuPersonalInsertBlankPageInsertBlankPageBeforeThisPageActionPerformed(ActionEvent e)
	{
		Point whichPage = this.fMonthCanvas.GetTemplate().Logical2VisualPage(GetCurrentPage().GetPageIndex(),1);
		GetCurrentPage().InsertBlankPage(whichPage.x);
	}

	public void jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItemActionPerformed(ActionEvent e)
	{
		GetCurrentPage().InsertBlankPageAfterThisTIH((TemplateImageHolder)GetCurrentPage().GetSelectedTemplateObject());
	}

	public void jMenuPersonalInsertBlankPageRemoveThisBlankPageActionPerformed(ActionEvent e)
	{
		// The true test pairs with the x page and the false test with the y page. When both are
		// empty, the x page is removed.
		Point whichPage = this.fMonthCanvas.GetTemplate().Logical2VisualPage(GetCurrentPage().GetPageIndex(),1);
		if (this.fMonthCanvas.GetTemplate().IsPageIsEmpty(GetCurrentPage().GetPageIndex(),true))
		{
			GetCurrentPage().RemoveThisBlankPage(whichPage.x);
		}
		else 
		if (this.fMonthCanvas.GetTemplate().IsPageIsEmpty(GetCurrentPage().GetPageIndex(),false))
		{
			GetCurrentPage().RemoveThisBlankPage(whichPage.y);
		}
	}

	public void jMenuPersonalFloatingObjectsCenterHorizontalActionPerformed(ActionEvent e)
	{
		GetCurrentPage().GetSelectedDrawableObject().doCenterHorizontal();
	}

	public void jMenuPersonalFloatingObjectsCenterVerticalActionPerformed(ActionEvent e)
	{
		GetCurrentPage().GetSelectedDrawableObject().doCenterVertical();
	}

	public void jMenuPersonalFloatingObjectsResizeToFillPageActionPerformed(ActionEvent e)
	{
		GetCurrentPage().GetSelectedDrawableObject().doResizeToFillPage();
	}

	public void jMenuOrderSlideShowSettings1ActionPerformed(ActionEvent e)
	{
		jMenuOrderSlideShowSettingsActionPerformed(e);
	}

	public void jMenuOrderSlideShowSettingsActionPerformed(ActionEvent e)
	{
	    // Both Slide Show Settings entries end here. Play hands the template to Porting, which
	    // runs the show.
	    ProjectActions.SlideShowSettings(this);
	}

	public void jMenuOrderSlideShowPlayActionPerformed(ActionEvent e)
	{
	    Porting.getPorting().doSlideShow(this, this.fMonthCanvas.GetTemplate());
	}

	public void jMenuPreferencesPrintingOptionsActionPerformed(ActionEvent e)
	{
	    ProjectActions.ColorPrintingOptions(this);
	}
	
	/**
	 * Shows or clears progress. on switches the bar to indeterminate, and the message goes either
	 * into the title or onto the bar, depending on Porting.
	 */
	public void ReportProgress(boolean on, String message)
	{
        // The bar and the title change on the event dispatch thread only; the background
        // threads' reports are handed to it.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable() { public void run() { ReportProgress(on, message); } });
            return;
        }
        if (fProgressBar == null)
        {
            return;
        }
        else
        {
            fProgressBar.setIndeterminate(on);
            if (Porting.getPorting().getUseTitleForMessage())
            {
                // In title mode, turning progress off restores the plain file title, and turning
                // it on appends " - " and the message.
                if (!on)
                {
                    this.setTitle(this.GetWindowTitle());
                }
                else
                {
                    this.setTitle(GetWindowTitle() + " - " + message);
                }
            }
            else
            {
                // In bar mode, the message is shown even when on is false, so callers clear the
                // bar with an empty message.
                fProgressBar.setString(message);
            }
        }
	}
    
    /**
     * Switches only the bar's indeterminate state and leaves any title or bar text as it is.
     */
    public void ReportProgress(boolean on)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable() { public void run() { ReportProgress(on); } });
            return;
        }
        if (fProgressBar == null)
            return;
        else
        {
            fProgressBar.setIndeterminate(on);
        }
    }
    
    /**
     * The canvas template is the Project behind this window.
     */
    public Project getProject() {return this.fMonthCanvas.GetTemplate();}

	public void jMenuEditPreviewImageActionPerformed(ActionEvent e)
	{
		// Casts the selection to SyncImageHolder. UpdateMenus enables Preview only for a single
		// image-holder selection.
		SyncImageHolder imageHolder = (SyncImageHolder) this.GetCurrentPage().GetSelectedDrawableObject();
		imageHolder.ImagePreviewActionPerformed(e);
	}

	/**
	 * Created while the frame object is being built, before the constructor body runs, and shared
	 * for the frame's lifetime.
	 */
	private BackgroundImageConvertor fBackgroundImageConvertor = new BackgroundImageConvertor(this);
	public BackgroundImageConvertor GetBackgroundImageConvertor()
	{
		return fBackgroundImageConvertor;
	}

	public void jMenuImageColorCorrcetionActionPerformed(ActionEvent e)
	{
	    ProjectActions.ColorCorrcetionActionPerformed(this, this.fMonthCanvas.GetTemplate());
	}

	public void NoFilterActionPerformed(ActionEvent e)
	{
	    // Filter codes run from 1 for None through 10 for Cyan, in the order of the Apply Filter
	    // menu.
	    ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 1);
	}

	public void BWActionPerformed(ActionEvent e)
	{
	    ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 2);

	}

	public void SepiaActionPerformed(ActionEvent e)
	{
	    ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 3);
	}

	public void VanDyckFilterActionPerformed(ActionEvent e)
	{
	    ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 4);
	}

	public void KalliFilterActionPerformed(ActionEvent e)
	{
	    ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 5);
	}

	public void SilverGelatinFilterActionPerformed(ActionEvent e)
	{
	    ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 6);
	}

	public void PalladiumFilterActionPerformed(ActionEvent e)
	{
	    ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 7);
	}

	public void SilverFilterActionPerformed(ActionEvent e)
	{
		ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 8);
	}

	public void LightCyanFilterActionPerformed(ActionEvent e)
	{
		ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 9);
	}

	public void CyanFilterActionPerformed(ActionEvent e)
	{
		ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 10);
	}

	public void cleanup()
	{
		// Drops the menu bar from the field and from the frame.
		this.jMenuBar1 = null;
		this.setJMenuBar(null);
	}

	public void jMenuImageBatchCorrectionActionPerformed(ActionEvent e)
	{
	    ProjectActions.BatchCorrcetionActionPerformed(this, this.fMonthCanvas.GetTemplate());
	}

	public void jMenuHelpRegisterSoftwareActionPerformed(ActionEvent e)
	{
	    // Opens the registration flow with this frame as the parent.
	    Registration.Register(this, -1);
	}

	public void jMenuHelpCheckConnectivityActionPerformed(ActionEvent e)
	{
		new NetworkTestDialog(this).show();
	}

	public void jMenuImageCopyasaFloatingImageActionPerformed(ActionEvent e)
	{
		// Copy as a Floating Image passes false and Make Image a Floating Image passes true to the
		// same page call.
		this.GetCurrentPage().DoMakeFloating(false);
	}

	public void jMenuImageMakeImageaFloatingImageActionPerformed(ActionEvent e)
	{
		this.GetCurrentPage().DoMakeFloating(true);
	}

}
