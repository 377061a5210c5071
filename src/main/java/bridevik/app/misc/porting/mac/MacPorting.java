/*
 * Supplies the Macintosh answers to the application's platform questions by overriding Porting:
 * where preferences, documents, fonts and volumes are found on disk, how a file chooser is set up
 * and given shortcut buttons, how files and URLs are handed to NSWorkspace, and how project
 * folders ending in .pfbf map to the .pfb file inside them. PlatFormSpecificInitPerApp registers
 * the MRJ handlers that route open, about, print and quit events into the Application.
 * PlatFormSpecificInitPerWindow registers an about handler again, this time for a given frame.
 */
package bridevik.app.misc.porting.mac;

import com.apple.cocoa.application.NSWorkspace;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOpenApplicationHandler;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.MRJPrintDocumentHandler;
import com.apple.mrj.MRJQuitHandler;

import bridevik.app.Application;
import bridevik.app.misc.porting.MacNativeLib;
import bridevik.app.misc.porting.NativeLib;
import bridevik.app.misc.porting.Porting;
import bridevik.app.project.Project;
import bridevik.io.Preferences;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.GridLayout2;
import bridevik.utils.imaging.Imaging;
import bridevik.utils.imaging.adapter2.ImagingAdapter2;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public class MacPorting extends Porting
{
	public final int kPlatform = 1;

	public int getPlatform() 
	{
		return kPlatform;
	}	

	public String getPlatformName()
	{
		return "Macintosh";
	}
	
	public File getUserPrefsFolder(File fAppDataFolder)
	{
		// The fAppDataFolder argument is ignored; preferences always live under
		// ~/Library/Preferences/Bridevik, which is created on first use.
		File result = new File(System.getProperty("user.home"), "Library/Preferences/Bridevik");

		if (!result.exists())
			result.mkdirs();
		return result;
	}

	protected void copyOverOldPrefsToNewLocation()
	{
	}
	
	public File getDefaultSaveLocation()
	{
		// Falls back to the working directory "." when the home folder is missing or holds neither
		// "My Documents" nor "Documents". "My Documents" is checked first, so a home folder
		// holding both yields "My Documents".
		File user_home = new File(System.getProperty("user.home"));

		if (!user_home.exists())
			return new File(".");

		File result = new File(user_home, "My Documents");
		if (result.exists())
			return result;

		result = new File(user_home, "Documents");
		if (result.exists())
			return result;

		return new File(".");
	}

	public FileSystemView getFileSystemView()
	{
		return new OSXFileSystemView();
	}

	public FileView getFileView()
	{
		return new OSXFileView();
	}

	public Vector getVolumes()
	{
		Vector result = new Vector();
		
		File fVolumes = new File("/Volumes");
		File[] fVolumeList = fVolumes.listFiles();
		// Names starting with a dot are skipped, as are empty names, so only visible mount points
		// under /Volumes are returned, in listing order.
		for (int i=0; i < fVolumeList.length; i++)
		{
			File file = fVolumeList[i];

			// skip hidden entries
			if ( (file.getName().length() > 0) && (file.getName().charAt(0) != '.') ) 
			{
				result.add(file);
			}
		}

		return result;
	}	
	
	public String getPlatformDescription()
	{
		return "Mac";
	}

	public boolean hideProofbookStudioPrinting()
	{
		return false;
	}
	
	/**
	 * Returns weather or not to use a title for a alert message JOptionPane. 
	 */
	public boolean getUseTitleForMessage()
	{
		return true;
	}
	
	/**
	 * Returns weather or not the getAccessory method takes the component,
	 * so the position of the accessory is controlled by the accessory.
	 */
	public boolean showVolumeListInJFileChooser()
	{
		return true;
	}

	/**
	 * Builds a one-column panel: Home and Desktop shortcut buttons, a blank spacer label, a
	 * "Volumes" heading, a scrolling list with one button per volume, and finally the caller's
	 * accessory if it is not null. Each button's listener only moves the chooser to the directory
	 * it captured. The icons come from the default FileSystemView, not from OSXFileSystemView.
	 */
	public JComponent getAccessoryPanel(JFileChooser fJFileChooser, JComponent accessory)
	{ 
		// Final copy so the anonymous listeners below can refer to the chooser.
		final JFileChooser chooser = fJFileChooser;

		JPanel result = new JPanel();
		result.setLayout(new GridLayout2(0, 1, 5, 5));
		result.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		fJFileChooser.getUI();
		FileSystemView fsv = FileSystemView.getFileSystemView();

		JPanel fShortcutPanel = new JPanel();
		fShortcutPanel.setLayout(new GridLayout2(0, 1, 5, 5));
		fShortcutPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		//home
		{
			JButton button = new JButton("Home");
			button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			button.setHorizontalAlignment(SwingConstants.LEFT);
			fShortcutPanel.add(button);

			final File file = new File(System.getProperty("user.home"));
			Icon icon = fsv.getSystemIcon(file);
			button.setIcon(icon);
			
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					chooser.setCurrentDirectory(file);
				}
			});
		}

		//desktop
		{
			JButton button = new JButton("Desktop");			
			button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

			button.setHorizontalAlignment(SwingConstants.LEFT);
			fShortcutPanel.add(button);

			final File file = new File(System.getProperty("user.home"), "Desktop");
			Icon icon = fsv.getSystemIcon(file);
			button.setIcon(icon);

			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					chooser.setCurrentDirectory(file);
				}
			});
		}
		
		result.add(fShortcutPanel);
		result.add(new JLabel(" ", SwingConstants.LEFT));
		
		JPanel fVolumePanel = new JPanel();
		fVolumePanel.setLayout(new GridLayout2(0, 1, 5, 5));
		fVolumePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Volumes come from the globally selected Porting, which is not necessarily this instance.
		Vector fVolumes = Porting.getPorting().getVolumes();
		for (int i=0; i < fVolumes.size(); i++)
		{
			final File file = (File)fVolumes.get(i);
			JButton button = new JButton(file.getName());
			button.setHorizontalAlignment(SwingConstants.LEFT);

			button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

			fVolumePanel.add(button);

			//image
			{
				Icon icon = fsv.getSystemIcon(file);
				button.setIcon(icon);
			}
			
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					chooser.setCurrentDirectory(file);
				}
			});
		}
		
		result.add(new JLabel("Volumes", SwingConstants.LEFT));
		result.add(new JScrollPane(fVolumePanel));
		
		if (accessory != null)
			result.add(accessory);

		return result;
	}

	public void writeSystemSpecificInfoToLogs()
	{
		// Prints each key and value of the NSWorkspace activeApplication dictionary to standard
		// output, between blank lines, in the dictionary's key enumeration order.
		NSDictionary dict = NSWorkspace.sharedWorkspace().activeApplication();

		Enumeration enumeration = dict.keyEnumerator();

		System.out.println();
		System.out.println("Mac info:");
		while ( enumeration.hasMoreElements() )
		{
			Object key = enumeration.nextElement();
			Object value = dict.objectForKey(key);

			System.out.println(key+" -> "+value);
		}
		System.out.println();
	}
	
	public boolean hideExitMenuItem()
	{
		return true;
	}

	/** Returns the modifier mask used for menu accelerators. */
	public int getAcceleratorMask()
	{
		// META_MASK makes menu shortcuts use the Command key, as Mac menus expect.
		return Event.META_MASK;
	}

	public Process OpenInApplication(String appName, String fileName)
	{
		System.out.println("OpenInApplication, appName: "+
			appName+", fileName: "+fileName);

		// The file is opened through NSWorkspace rather than by a spawned process, so there is no
		// Process to return and callers get null.
		NSWorkspace.sharedWorkspace().openFile(fileName, appName, false); 
		return null;
	}
	
	public Process OpenInDefaultApplication(String fileName)
	{
		// Looks up the application NSWorkspace associates with the file and opens the file with
		// it; null is returned because no Process is created.
		String app = NSWorkspace.sharedWorkspace().applicationForFile(fileName);
		
		NSWorkspace.sharedWorkspace().openFile(fileName, app, false); 
		return null;
	}	
	
	public Process displayURL(String url)
	{
		System.out.println("displayURL, url: "+url);

		// A malformed URL or an NSWorkspace failure is caught and logged through Debug instead of
		// propagating; the result is null either way.
		try
		{
			URL u = new URL(url);
			NSWorkspace.sharedWorkspace().openURL(u);
		}
		catch (Exception e)
		{
			Debug.DebugStr("displayURL", e);
		}
		return null;
	}

	public Process displayURL(String url, boolean isFile)
	{
		// isFile is ignored, so file and web URLs take the same path.
		return displayURL(url);
	}
	
	public void installLookAndFeel() 
	{
	}

	public void InitializeJFileChooser(JFileChooser jfc)
	{
		// These Aqua client properties keep the chooser from browsing into packages and
		// application bundles, so they appear as single items.
		jfc.putClientProperty("JFileChooser.packageIsTraversable", "never");
		jfc.putClientProperty("JFileChooser.appBundleIsTraversable", "never");
	}
	
	public String[] getApplicationFileTypes()
	{
		return new String[]{"appl"};
	}
	
	public String formatApplicationPath(File f)
	{
		if (f == null)
			return null;
		
		// Only the last path element is kept, e.g. /Applications/Preview.app becomes Preview.app;
		// null passes through.
		return f.getName();
	}

	public File formatProofbookFileToOpen(File f)
	{
		if (f == null)
			return null;
		
		// A .pfb file is returned unchanged, a .pfbf project folder is mapped to the .pfb file
		// inside it, and any other file is returned as is.
		if (f.getName().endsWith(".pfb"))
		{
			return f;
		}
		
		if (f.getName().endsWith(".pfbf"))
		{
			// E.g. "Trip.pfbf" has length 9; removing the 4 characters of "pfbf" leaves "Trip.",
			// and appending "pfb" gives Trip.pfbf/Trip.pfb as a child of f.
			String wo_ext = f.getName().substring(0, f.getName().length() - ("pfbf").length());
			f = new File(f, wo_ext+"pfb");
			System.out.println("f: "+f.getAbsolutePath());
		}

		return f;
	}

	public File formatProofbookFileForDisplay(File f)
	{
		if (f == null)
			return null;
		//f should be the pfbf
		if (f.getName().endsWith(".pfb"))
		{
			//get the pfbf
			f = new File(f.getAbsolutePath()).getParentFile();
		}

		// A .pfb is first replaced by its parent folder, and then a .pfbf folder is replaced by a
		// sibling named without "pfbf". So X/Trip.pfbf/Trip.pfb becomes X/Trip.pfbf and then
		// X/Trip., keeping the dot. Other names pass through unchanged.
		if (f.getName().endsWith(".pfbf"))
		{
			String wo_ext = f.getName().substring(0, f.getName().length() - ("pfbf").length());
			f = new File(f.getParentFile(), wo_ext);
		}
		
		System.out.println("f: "+f.getAbsolutePath());

		return f;
	}

	public File FormatProjectFolderFile(File f)
	{
		// Keeps the parent folder and makes sure the name ends in .pfbf; f must not be null.
		return new File(f.getParentFile(), FormatProjectFolderName(f.getName()));
	}
	
	public String FormatProjectFolderName(String name) 
	{
		// Adds .pfbf only when it is missing, so "Trip" and "Trip.pfbf" both give "Trip.pfbf".
		if (name.endsWith(".pfbf"))
			return name;
			
		return name+".pfbf";
	}

	public void MarkNewProjectFile(File f)
	{
	}
	
	
	public boolean PlatFormSpecificInitPerApp(final Application fApplication)
	{
		// A one-element array lets the anonymous open-document handler set the flag even though
		// the local is final. The method returns it, so the result is true only if a document-open
		// event was handled before the return.
		final boolean[] loaded = new boolean[]{false};
		
		MRJApplicationUtils.registerOpenApplicationHandler(new MRJOpenApplicationHandler()
		{
            public void handleOpenApplication()
			{
            	System.out.println("MRJApplicationUtils.handleOpenApplication");
            }
		});

        MRJApplicationUtils.registerOpenDocumentHandler(new MRJOpenDocumentHandler()
		{
            public void handleOpenFile(File f)
			{
				loaded[0] = true;
            	System.out.println("MRJApplicationUtils.handleOpenFile");
				System.out.println("f: "+f.getAbsolutePath());
				
				// The open event may deliver the .pfbf project folder itself; it is mapped to the
				// inner .pfb before loading.
				f = formatProofbookFileToOpen(f);

				System.out.println("f2: "+f.getAbsolutePath());
				fApplication.LoadFile(f.getPath());
            }
		});
		
        MRJApplicationUtils.registerAboutHandler(new MRJAboutHandler()
		{
			 public void handleAbout() throws IllegalStateException
			 {
				System.out.println("MRJApplicationUtils.handleAbout");
				// Shown with a null owner here; PlatFormSpecificInitPerWindow registers a handler
				// that passes its frame instead.
				fApplication.ShowSplashScreen(null);
			}
		});

        MRJApplicationUtils.registerPrintDocumentHandler(new MRJPrintDocumentHandler()
		{
            public void handlePrintFile(File f)
			{
            	// Print requests are only logged; nothing is printed.
            	System.out.println("MRJApplicationUtils.handlePrintFile");
				System.out.println("f: "+f.getAbsolutePath());
            }
		});

        MRJApplicationUtils.registerQuitHandler(new MRJQuitHandler()
		{
            public void handleQuit() throws IllegalStateException{
            	System.out.println("MRJApplicationUtils.handleQuit");
            	// Quit requests go through Application.Exit.
            	fApplication.Exit();
            }
		}); 

		Debug.DebugStr("loaded[0] before: "+loaded[0]);
		Debug.DebugStr("loaded[0] afer: "+loaded[0]);
		
		return loaded[0];
	}
	
	public void PlatFormSpecificInitPerWindow(final Application fApplication, final JFrame c)
	{
        MRJApplicationUtils.registerAboutHandler(new MRJAboutHandler()
		{
			public void handleAbout()
			{
				System.out.println("MRJApplicationUtils.registerAboutHandler");
				// Same about action as the per-application handler, but with frame c passed to
				// ShowSplashScreen.
				fApplication.ShowSplashScreen(c);
			}
		});
	}

	/**
	 * Returns the root folder of the application.
	 */
	public File getAppRootFolder()
	{					
		// The JVM's working directory is taken as the root, not the location of the application
		// bundle.
		File app = new File(System.getProperty("user.dir"));		
		return app;				
	}

	public java.util.List GetFontFolder()
	{
		List result = new Vector();
		Preferences p = Environment.GetUserPreferences();
		String fontsFolder = null;

		// Existing standard font folders are collected in this order: user, local, network,
		// system, then the classic System Folder. Folders that do not exist are skipped.
		File f = new File(System.getProperty("user.home"), "/Library/Fonts/");
		if (f.exists()) result.add(f.getPath());
		
		f = new File("/Library/Fonts/");
		if (f.exists()) result.add(f.getPath());
		
		f = new File("/Network/Library/Fonts/");
		if (f.exists()) result.add(f.getPath());
		
		f = new File("/System/Library/Fonts/");
		if (f.exists()) result.add(f.getPath());
		
		f = new File("/System Folder/Fonts/");
		if (f.exists()) result.add(f.getPath());

		// Any hit ends the search. The dialog below runs only when none of these folders exist,
		// since fontsFolder is still null at this point.
		if ( result.size() > 0 )
			return result;
		
		//prompt for it man...
		if ( fontsFolder == null || fontsFolder.length() == 0 )
		{
			String msg = "You will now need to point the software to \n" +
						 "your fonts folder.\n\n" +
						 "The Fonts folder is typically located on your \n" +
						 "hard drive within tour Windows folder.\n\n";

			JOptionPane.showMessageDialog(null, msg);
			
			
			//Mac TODO: use the native directory dialog
			JFileChooser chooser = new JFileChooser(Environment.GetCurrentDirectory());
			chooser.setDialogTitle("Point to the system Fonts folder");
			chooser.setApproveButtonText("Select Folder");

			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			int returnVal = chooser.showOpenDialog(null);

			// Cancelling leaves fontsFolder null, so nothing is saved and the returned list is
			// empty.
			if (returnVal == JFileChooser.APPROVE_OPTION)
				fontsFolder = chooser.getSelectedFile().getPath();
			
			if ( fontsFolder != null && fontsFolder.length() != 0 )
			{
				// The chosen path is stored as preference 31 and written out with SetPrefs, then
				// also added to the result below.
				p.SetPreference(31, fontsFolder);
				p.SetPrefs();

			}
		}				
		
		if ( fontsFolder != null )
		{
			if ( fontsFolder.length() > 0 )
			{
				result.add(fontsFolder);
			}
		}		
		
		return result;
	}
	
	/**
	 * returns a 2D String array of supported image types; each row holds
	 * the file extensions of one image format, example:
	 * kSupportedType[0] = { "jpg", "JPG", "jpeg", "JPEG" };
	 */
	public String[][] getSupportedImageFormats()
	{
		//use the {"extension 1", "extension 1", "extension n", ... };
		String[][] kSupportedTypes = {
			{ "JPG", "jpg", "JPEG", "jpeg" },
			{ "bmp", "BMP" },
			{ "gif", "GIF" },
			{ "pict", "PICT" },
			{ "pct", "PCT" },
			{ "png", "PNG" },
			{ "psd", "PSD" },
			{ "tiff", "TIFF" },
			{ "tif", "TIF" },	
		};

		return kSupportedTypes;
	}

	public boolean isSlideShowSupported()
	{
		return false;
	}

	public void doSlideShow(JFrame jframe, Project fProject)
	{
	}

	/**
	 * A single static instance, shared by every MacPorting and handed out by getNativeLib.
	 */
	private final static MacNativeLib fMacNativeLib = new MacNativeLib();
	
	public NativeLib getNativeLib()
	{
		return fMacNativeLib;
	}

	/**
	 * Returns ADAPTERS that are supported on Mac platform.
	 */
	public ImagingAdapter2[] getAdapters()
	{
		ImagingAdapter2[] result = null;

		// Three imaging adapters are offered, listed in this order.
		result = new ImagingAdapter2[] {Imaging.adapter_MyQT, Imaging.adapter_ImageIO, Imaging.adapter_Jimi};
		
		return result;
	}

}
