/*
 * Windows implementation of the Porting hooks. It answers platform queries with fixed values and
 * picks folders for preferences, saved documents and fonts by reading system properties and
 * checking that candidates exist, falling back step by step. Files and URLs are opened by starting
 * external processes: OpenInApplication and OpenInDefaultApplication fall back to displayURL when
 * exec throws IOException, and displayURL passes the target to rundll32's url.dll
 * FileProtocolHandler. The font lookup may prompt the user and saves the chosen folder in user
 * preferences; the native library object is a single static instance shared by every
 * WindowsPorting.
 */
package bridevik.app.misc.porting.windows;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import bridevik.app.Application;
import bridevik.app.misc.porting.NativeLib;
import bridevik.app.misc.porting.Porting;
import bridevik.app.misc.porting.WindowsNativeLib;
import bridevik.app.project.Project;
import bridevik.io.Preferences;
import bridevik.slideshow.SlideShow;
import bridevik.slideshow.SlideShowInfo;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Misc;
import bridevik.utils.dialogs.MyJFileChooser;
import bridevik.utils.imaging.Imaging;
import bridevik.utils.imaging.adapter2.ImagingAdapter2;
import bridevik.utils.imaging.adapter2.ImagingAdapter2QT;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

/**
 * Extension of Porting that takes care of basic issues relating to porting the
 * Java VM to the Windows Platforms. If you use this, you'll have the right
 * solution for most Windows operations, but you may still wish to override
 * specific methods.
 */

public class WindowsPorting extends Porting {

  /**
   * Instance constant that getPlatform returns as this platform's code.
   */
  public final int kPlatform = 2;

  public WindowsPorting() {
  }

  public int getPlatform() {
    return kPlatform;
  }

  public String getPlatformName() {
    return "Windows";
  }

  /**
   * Returns a ".Bridevik" folder in the user's home, creating it on first use. It falls back to
   * fAppDataFolder when the home folder is missing or the new folder cannot be created.
   */
  public File getUserPrefsFolder(File fAppDataFolder) {

    // Any failure below (no home folder, folder not creatable) ends at the final return of
    // fAppDataFolder.
    File user_home = new File(System.getProperty("user.home"));
    if (user_home.exists()) {
      File result = new File(user_home, ".Bridevik");
      if (result.exists()) {
        // it was already there
        return result;
      } else {
        // it wasn't already there, so create it now
        result.mkdirs();
        // The result of mkdirs is ignored; existence is checked again instead, so a failed create
        // falls through to fAppDataFolder.
        if (result.exists()) {
          // this is a new folder being created, so copy existing settings and
          // default file here
          try {
            // Copying happens only on the call that creates the folder; later calls find it
            // already there and return without copying, so the three files are seeded once and
            // never refreshed.
            File old1 = new File(fAppDataFolder, "settings.xml");
            if (old1.exists()) {
              File new1 = new File(result, "settings.xml");
              byte[] bytes1 = Misc.getLocalByteFile(old1);
              Misc.writeBytesToFile(bytes1, new1);
            }
            File old = new File(fAppDataFolder, "userprefs.xml");
            if (old.exists()) {
              File new1 = new File(result, "userprefs.xml");
              byte[] bytes1 = Misc.getLocalByteFile(old);
              Misc.writeBytesToFile(bytes1, new1);
            }
            File old2 = new File(fAppDataFolder, "labinfodef.xml");
            if (old2.exists()) {
              File new1 = new File(result, "labinfodef.xml");
              byte[] bytes1 = Misc.getLocalByteFile(old2);
              Misc.writeBytesToFile(bytes1, new1);
            }
          } catch (Exception e) {
            // An exception stops the remaining copies, but the new folder is still returned.
            Debug.DebugStr("getUserPrefsFolder", e);
          }
          return result;
        }
      }
    }
    return fAppDataFolder;
  }

  public File getDefaultSaveLocation() {
    // Tried in order: home/My Documents, home/Documents, the working directory, then "." as a last
    // resort.
    File user_home = new File(System.getProperty("user.home"));
    if (user_home.exists()) {
      File result = new File(user_home, "My Documents");
      if (result.exists()) {
        return result;
      }
      result = new File(user_home, "Documents");
      if (result.exists()) {
        return result;
      }
    }
    File user_dir = new File(System.getProperty("user.dir"));
    if (user_dir.exists()) {
      return user_dir;
    }
    return new File(".");
  }

  /**
   * Get a Vector of volumes in the user's system.
   */

  public Vector getVolumes() {
    Vector result = new Vector();

    return result;
  }

  public FileSystemView getFileSystemView() {
    return FileSystemView.getFileSystemView();
  }

  public FileView getFileView() {
    return null;
  }

  public boolean showVolumeListInJFileChooser() {
    return false;
  }

  public JComponent getAccessoryPanel(
    JFileChooser fJFileChooser,
    JComponent accessory) {
    return null;
  }

  public String getPlatformDescription() {
    return "Windows";
  }

  public void writeSystemSpecificInfoToLogs() {
  }

  public boolean hideProofbookStudioPrinting() {
    return false;
  }

  public boolean getUseTitleForMessage() {
    return false;
  }

  public boolean hideExitMenuItem() {
    return false;
  }

  public int getAcceleratorMask() {
    // Control is the menu shortcut modifier on this platform.
    return ActionEvent.CTRL_MASK;
  }

  public boolean openURL(URL url) {
    url.toString();
    return false;
  }

  public String[] getApplicationFileTypes() {
    // Both letter cases are listed so either spelling of the extension matches.
    return new String[] { "EXE", "exe" };
  }

  public String formatApplicationPath(File f) {
    // A null file yields a null path rather than an exception.
    if (f == null)
      return null;
    return f.getPath();
  }

  public File formatProofbookFileToOpen(File f) {
    return f;
  }

  public File formatProofbookFileForDisplay(File f) {
    return f;
  }

  /**
   * Open a file in the given application, falling back to the URL handler.
   */
  public Process OpenInApplication(String appName, String fileName) {
    System.out.println(
      "OpenInApplication, appName: "
        + appName
        + ", fileName: "
        + fileName);
    Process process = null;
    try {
      // The array form passes each argument whole, so paths containing spaces need no quoting; if
      // the program cannot be started, the file goes to displayURL instead.
      process =
        Runtime.getRuntime().exec(
          new String[] { appName, fileName });
    } catch (IOException e) {
      process = displayURL(fileName);
    }
    return process;
  }

  /**
   * Open a file or URL in the user's default application
   */
  public Process OpenInDefaultApplication(String fileName) {
    System.out.println("OpenInDefaultApplication, fileName: " + fileName);
    Process process = null;
    try {
      // A name containing a double quote is refused before cmd sees it; the thrown IOException
      // sends it down the same displayURL path as any exec failure.
      if (fileName != null && fileName.indexOf('"') >= 0) {
        throw new IOException("Invalid file name: " + fileName);
      }
      // cmd /C with the quoted name lets the shell open the file with its associated program.
      process =
        Runtime.getRuntime().exec(
          new String[] { "cmd", "/C", "\"" + fileName + "\"" });
    } catch (IOException e) {
      process = displayURL(fileName);
    }
    return process;
  }

  public Process displayURL(String url) {
    System.out.println("displayURL, url: "
  + url);      
      // Delegates with isFile false, so the .htm/.html escaping applies.
      return displayURL(url, false);
  }
  
  /**
   * Open a file or URL through the url.dll protocol handler.
   */
  public Process displayURL(String url, boolean isFile) {
    System.out.println("displayURL, url: "
  + url + ", isFile: " + isFile);      
    Process process = null;
    String cmd = "";
    try {
      // try url.dll way (Win32 only)
      String target = String.valueOf(url);
      if (!isFile) {
        // escape the trailing 'm' of .htm/.html extensions
        if (target.endsWith(".htm")) {
          // For example "index.htm" becomes "index.ht%6D" and "page.html" becomes "page.ht%6Dl";
          // names passed with isFile true are left untouched.
          target = target.substring(0, target.length() - 1) + "%6D";
        } else if (target.endsWith(".html")) {
          target = target.substring(0, target.length() - 2) + "%6Dl";
        }
      }
      cmd = "rundll32 url.dll,FileProtocolHandler " + target;
      // Only the array form is executed, so the target stays one argument even with spaces; the
      // cmd string is built but not run.
      process = Runtime.getRuntime().exec(
        new String[] { "rundll32", "url.dll,FileProtocolHandler", target });
    } catch (IOException e) {
      // On failure the exception message is shown in a dialog and null is returned.
      JOptionPane.showMessageDialog(null, e.getMessage());
    }
    return process;
  }

  public void installLookAndFeel() {
    try {
      // Properties are set before the look and feel is created and installed; any exception is
      // only logged and the current look and feel stays in place.
      AlloyLookAndFeel.setProperty(
        "alloy.licenseCode",
        "YOUR_ALLOY_LICENSE_CODE");
      AlloyLookAndFeel.setProperty("alloy.theme", "Bedouin");
      AlloyLookAndFeel.setProperty("alloy.isLookAndFeelFrameDecoration", "true");
      LookAndFeel alloyLnF = new AlloyLookAndFeel();
      UIManager.setLookAndFeel(alloyLnF);
    } catch (Exception e) {
      Debug.DebugStr("Problems setting up look & feel!!!");
    }
  }

  public void InitializeJFileChooser(JFileChooser jfc) {
    jfc.putClientProperty("zzzz", "zzzz");
  }

  public File FormatProjectFolderFile(File f) {
    return f;
  }

  public String FormatProjectFolderName(String s) {
    return s;
  }

  public void MarkNewProjectFile(File f) {
  }

  public boolean PlatFormSpecificInitPerApp(Application app) {
    return false;
  }

  public File getAppRootFolder() {
    // The process working directory, not the location of the application files.
    return new File(System.getProperty("user.dir"));
  }

  private String getWindowsInstallationFolder() {
    return getWindowsEnvironmentVariableValue("%systemroot%");
  }

  /**
   * Expands a Windows environment variable by echoing it through cmd.
   * @return the first line of output, or null on failure
   */
  private String getWindowsEnvironmentVariableValue(String variable) {

    Process process = null;
    try {
      // cmd expands the %...% reference inside echo, so the first output line is the variable's
      // value.
      process =
        Runtime.getRuntime().exec("cmd /c \"echo " + variable + "\"");
      // The process is waited for before its single output line is read.
      process.waitFor();
      InputStream is = process.getInputStream();
      InputStreamReader isr = new InputStreamReader(is);
      BufferedReader br = new BufferedReader(isr);
      String strLine = br.readLine();
      process.exitValue();
      return strLine;

    } catch (Exception bad) {
      Debug.DebugStr("getEnvironmentVariableValue", bad);
      return null;
    } finally {
      // Runs on success and failure alike: all three streams are closed and the process destroyed.
      if (process != null) {
        closeQuietly(process.getInputStream());
        closeQuietly(process.getErrorStream());
        try {
          process.getOutputStream().close();
        } catch (IOException e) {
        }
        process.destroy();
      }
    }
  }

  /**
   * Close errors are swallowed so the rest of the cleanup in the finally block still runs.
   */
  private static void closeQuietly(InputStream in) {
    try {
      in.close();
    } catch (IOException e) {
    }
  }

  public List GetFontFolder() {
    List result = new Vector();
    Preferences p = Environment.GetUserPreferences();
    String fontsFolder = null;
    
    WindowsPorting porting = this;
    // A null root, when the expansion failed, skips this step.
    String root = getWindowsEnvironmentVariableValue("%systemroot%");
    if (root != null) {
      if (new File(root + File.separator + "fonts").exists()) {
        fontsFolder =
          root + File.separator + "fonts";
      } else if (new File(root + File.separator + "font").exists()) {
        fontsFolder =
          root + File.separator + "font";
      }
    }
    
    // These fixed paths are checked afterwards and, when one exists, replace the systemroot
    // result; the stored preference 31 is used only when none of the three exists.
    if (new File("c:\\" + "winnt" + "\\" + "fonts").exists()) {
      fontsFolder =
        "c:\\" + "winnt" + "\\" + "fonts";
    } else if (
      new File("c:\\" + "windows" + "\\" + "fonts").exists()) {
      fontsFolder =
        "c:\\" + "windows" + "\\" + "fonts";
    } else if (
      new File("c:\\" + "windows" + "\\" + "font").exists()) {
      fontsFolder =
        "c:\\" + "windows" + "\\" + "font";
    } else if (new File(p.GetPreference(31, "")).exists()) {
      fontsFolder = p.GetPreference(31, "");
    }
    
    // The user is prompted only when no folder was found; cancelling the chooser leaves the list
    // empty.
    if (fontsFolder == null || fontsFolder.length() == 0) {
      String msg =
        "You will now need to point the software to \n"
        + "your fonts folder.\n\n"
        + "The Fonts folder is typically located on your \n"
        + "hard drive within your Windows folder.\n\n";
      JOptionPane.showMessageDialog(
        null,
        msg);

      File file = MyJFileChooser.selectFolder(null,"Find The System Fonts Folder", "Select Folder");
      if (file != null) {
      	fontsFolder = file.getPath();
      }
      
      if (fontsFolder != null && fontsFolder.length() != 0) {
        // The chosen folder is stored in preference 31 and saved, so a later call can find it
        // through the preference check.
        p.SetPreference(31, fontsFolder);
        p.SetPrefs();
      }
    }
      // The list holds at most one path, and is empty when nothing was found or chosen.
      if (fontsFolder != null && fontsFolder.length() > 0) {
        result.add(fontsFolder);
      }
    return result;
  }
  
  public String[][] getSupportedImageFormats() {
    // Each row groups the spellings of one format; a new array is built on every call.
    final String[][] kSupportedTypes = {
      { "JPG", "jpg", "JPEG", "jpeg" },
      { "bmp", "BMP" },
      { "gif", "GIF" },
      { "pict", "PICT" },
      { "pct", "PCT" },
      { "png", "PNG" },
      { "psd", "PSD" },
      { "tiff", "TIFF" },
      { "tif", "TIF" }};
    return kSupportedTypes;
  }

  public boolean isSlideShowSupported() {
    return true;
  }

  public void doSlideShow(JFrame jframe, Project fProject){
    // Plays the project's image template objects in a slide show built for the given frame.
    Vector tio = fProject.GetImageTemplateObjects();
    SlideShow sh = SlideShowInfo.CraeteSlideShow(jframe, fProject);
    sh.Play(tio);
  }

  /**
   * Created once when the class loads and returned by every instance.
   */
  private static final WindowsNativeLib fWindowsNativeLib =
    new WindowsNativeLib();

  public NativeLib getNativeLib() {

    return fWindowsNativeLib;
  }

  public ImagingAdapter2[] getAdapters() {
    final ImagingAdapter2[] result;
    // The QuickTime adapter is added, as the third entry and as a new instance per call, only when
    // QuickTime is available; the other entries are the shared adapters from Imaging.
    if (Environment.kQuickTimeAvailable) {
      result = new ImagingAdapter2[] {
        Imaging.adapter_Vic,
        Imaging.adapter_ImageIO,
        new ImagingAdapter2QT(),
        Imaging.adapter_Jimi };
    } else {
      result = new ImagingAdapter2[] {
    		Imaging.adapter_Vic,
    		Imaging.adapter_ImageIO,
    		Imaging.adapter_Jimi };
    }
    return result;
  }
}
