/*
 * Picks one platform implementation when the class loads and hands it out through getPorting.
 * Subclasses supply the native library, file-chooser behavior, folders, application and URL
 * launching, look and feel, supported image formats, slide show support and imaging adapters.
 * Platform choice rests only on whether the system property mrj.version is set: if set, a
 * MacPorting is created, otherwise a WindowsPorting.
 */
package bridevik.app.misc.porting;

import bridevik.app.Application;
import bridevik.app.misc.porting.mac.MacPorting;
import bridevik.app.misc.porting.windows.WindowsPorting;
import bridevik.app.project.Project;
import bridevik.utils.imaging.adapter2.ImagingAdapter2;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

/**
 * centralize all of the tiny things scattered about that adjust to the 
 * differences between Widows and Mac.
 * 
 *
 */
public  abstract class Porting {
	
	public final static int kMac     = 1;
	public final static int kWindows = 2;
	
	/**
	 * Static fields initialize in declaration order, so this must stay above fPorting. Moved
	 * below, it would still be false when fPorting is built, and WindowsPorting would always be
	 * chosen. The property is read once, so setting it later changes nothing.
	 */
	private static boolean fOnMacintosh = (System.getProperty("mrj.version") != null);
	private static Porting fPorting = fOnMacintosh ? new MacPorting() : new WindowsPorting();

	public abstract int getPlatform();
	
	/**
	 * Returns the porting instance for the current platform.
	 */
	public static Porting getPorting() {
		// Every call returns the same instance, created during class initialization.
		return fPorting;
	}

	public abstract String getPlatformName();

	
	public abstract NativeLib getNativeLib();
	
	public abstract File getUserPrefsFolder(File  launchedFolder);
	public abstract File getDefaultSaveLocation();

	public abstract Vector getVolumes();

	/**
	 * Wrapper for the use of the file system view.
	 * 
	 */
	
	public abstract FileSystemView getFileSystemView();	
	public abstract FileView getFileView();
	public abstract boolean showVolumeListInJFileChooser();
	
	public abstract JComponent getAccessoryPanel(JFileChooser fFileDialog, JComponent fListForFormatPanel);
		
	
	public abstract String getPlatformDescription();


	public abstract void writeSystemSpecificInfoToLogs();


	public abstract boolean hideProofbookStudioPrinting();


	public abstract boolean getUseTitleForMessage();


	public abstract boolean hideExitMenuItem();
	

	public abstract int getAcceleratorMask();


	public abstract String[] getApplicationFileTypes();
	public abstract String formatApplicationPath(File applicationFile);


	public abstract File formatProofbookFileToOpen(File file);
	public abstract File formatProofbookFileForDisplay(File fileToOpen);


	public abstract Process OpenInApplication(String applicationName, String pathToItem);
	public abstract Process OpenInDefaultApplication(String pathToItem);

	public abstract Process displayURL(String url);
	public abstract Process displayURL(String url, boolean browser);


	public abstract void installLookAndFeel();


	public abstract void InitializeJFileChooser(JFileChooser fc);


	public abstract File FormatProjectFolderFile(File file);
	public abstract String FormatProjectFolderName(String folderName);
	public abstract void MarkNewProjectFile(File newFile);


	public abstract boolean PlatFormSpecificInitPerApp(Application app);


	public abstract File getAppRootFolder();


	public abstract List GetFontFolder();


	public abstract String[][] getSupportedImageFormats();


	public abstract boolean isSlideShowSupported();
	public abstract void doSlideShow(JFrame frame, Project project);

	public abstract ImagingAdapter2[] getAdapters();
}
