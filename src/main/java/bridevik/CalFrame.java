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

/**
 * Project window built on JFrame. Nearly all menu, toolbar and button fields are package-private
 * and created where they are declared, so any class in bridevik can reach them. Renaming or
 * retyping one can break code outside this file.
 */
public class CalFrame extends JFrame implements ProjectWindow {

    private final int kDefaultToolbarSize = 1200;
    
    
    
    /**
     * Public and null until assigned, so callers must check it before use.
     */
    public BigButtonToolbar jToolBar2 = null;
    
  
    
    /**
     * Public and null until assigned, so callers must check it before use.
     */
    public JProgressBar fProgressBar = null;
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
    /**
     * These items are separate instances from BW, Sepia and the other filter items further down. A
     * Swing component can have only one parent, so each menu that lists the filters needs its own
     * items. Adding one instance to a second menu removes it from the first.
     */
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
     * Declared as a raw JComboBox, so the diamond infers JComboBox<Object> and items come back as
     * Object. Callers must cast what they read.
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
    JPanel JProgressBarPanel = new JPanel();

    public static final int kMaxrecentFileList = 10;
    public static final boolean kSpoolOnly = false;
    /**
     * kSpoolOnly and kSpoolAndUpload are the two values of a single boolean, false and true.
     * Swapping them, or making them equal, would change the meaning of every call that passes
     * them.
     */
    public static final boolean kSpoolAndUpload = true;
    public static final String kBookFileType = "pfb";
    /**
     * Both extensions are kept without a leading dot. "pfbf" begins with "pfb", so a startsWith or
     * contains test on the file type also matches folders. Compare the whole extension.
     */
    public static final String kBookFolderType = "pfbf";

    Application fApplication;

    /**
     * Returns null until fApplication is assigned. Neither its declaration nor the constructor
     * sets it.
     */
    public Application getApplication() {
        return fApplication;
    }

    MonthCanvas fMonthCanvas = new MonthCanvas();
    Desktop fDesktop;
    String fFile = null;
    File fProjectPath;
    Spooler fPrintSpooler = null;

    /**
     * Replaces any earlier spooler. Passing null clears it, and the field also starts out null.
     */
    public void setSpooler(Spooler fPrintSpooler) {
        this.fPrintSpooler = fPrintSpooler;
    }

    Command fLastCommand = null;
    /**
     * Both offsets start at 0 until something sets them.
     */
    int fDeltaX;
    int fDeltaY;
    boolean fBlockStateChangedCommands = true;
    boolean fPrintRemotely = false;
    /**
     * A new frame starts with no unsaved changes.
     */
    boolean fNeedsSave = false;

    /**
     * Only stores the path. Every menu, item and button already exists from its field initializer
     * before this body runs, but none is attached to jMenuBar1 or a toolbar here. The path is not
     * checked for null.
     */
    public CalFrame(File path) {
        fProjectPath = path;
    }
    
    /**
     * Uses the accelerator modifier that Porting reports for the running platform rather than a
     * fixed mask, so shortcuts follow the host's convention. The mask is fetched again on every
     * call.
     */
    private void initJMenuItem(JMenuItem menuItem, int keyEvent) {
        final int kAcceleratorMASK = Porting.getPorting().getAcceleratorMask();
        this.initJMenuItem(menuItem, keyEvent, kAcceleratorMASK);
    }
    
    /**
     * Sets the accelerator and the mnemonic from one key code, so a menu item's shortcut key and
     * its underlined letter are always the same. Swing takes a mnemonic as a key code, not a
     * character. If the item's text does not contain that letter, nothing is underlined. Passing 0
     * for modifiers makes the accelerator the bare key.
     */
    private void initJMenuItem(JMenuItem menuItem, int keyEvent, int modifiers) {
        menuItem.setAccelerator(KeyStroke.getKeyStroke(keyEvent, modifiers));
        menuItem.setMnemonic(keyEvent);
    }   
   }
