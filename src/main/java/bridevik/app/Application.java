/*
 * Starts the desktop application and manages its open CalFrame windows. main reads an optional
 * file argument. The constructor sets the look and feel, reads preferences, runs log and
 * registration steps, and unless the platform layer takes over, shows a splash and opens the first
 * window on the event dispatch thread. OpenFrame builds each window from user preferences and
 * records it in fWindows. CloseFrame asks about running jobs and unsaved changes before
 * CloseWindow disposes the frame, and removing the last frame clears the temp folder and exits the
 * process.
 */
package bridevik.app;

import bridevik.CalFrame;
import bridevik.InternalClipboard;
import bridevik.PagePrefs;
import bridevik.Registration;
import bridevik.SplashWindow;
import bridevik.app.misc.porting.Porting;
import bridevik.app.utils.debug.DebugLogManager;
import bridevik.cs.NewFrameDialog;
import bridevik.io.Preferences;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.MyJFileChooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Registered as the owner for system clipboard transfers; losing ownership needs no action, so
 * lostOwnership is empty.
 */
public class Application implements ClipboardOwner {

	public static final boolean kServerApplication = false; // whether this is the server application
	  
	/**
	 * Open frames in the order they were opened; its size drives both the cascade offset in
	 * OpenFrame and the exit check in CloseWindow.
	 */
	Vector fWindows = new Vector(10, 5);	
	InternalClipboard fInternalClipboard = new InternalClipboard(this);
	
	/**
	 * Non-null only while a splash is up, which is why UpdateSplashScreen checks it before use.
	 */
	SplashWindow sp = null;
	 
	 /**
	 * this flag is set if we had errors initializing the printer
	 * if we had an error it will contain an appropriate nice message for the user, otherwise it's null.
	 */
	String fPrinterError = null;
 
	public Application(String fileName)
	{
	   this(fileName, true);
	   
	}
	
	/**
	 * When normal is false, initialisation runs but no first window is opened and the splash is
	 * left in place.
	 */
	public Application(String fileName, boolean normal) {
      
		/*
		 * set correct look and feel based on platform
		 */
		Porting.getPorting().installLookAndFeel();
 	  
	  Environment.ReadPreferences(); // Get the user preferences the user set previously and stored in the preferences file
		
		DebugLogManager.writeSystemInfoToLogs();
		DebugLogManager.checkForNewVersion( null );
		DebugLogManager.uploadOldLogs();   

		Registration.DoRegistrationStuff();  // Registration of which products does the user have access to
		
		// A true result means the platform layer has taken over startup, so no splash or first
		// window is created here.
		if( !Porting.getPorting().PlatFormSpecificInitPerApp( this ) )  // when the platform handles startup itself there is nothing left to do here
		{
	
			sp = new SplashWindow( null );
	
			UpdateSplashScreen();
 
			// If the registration check for feature flag 2 fails, the message is shown and the
			// process exits before any window opens.
			if (!DoesSupport(null, 2))
				{
				JOptionPane.showMessageDialog(null, "The trial period of this software has ended.\n" +
				                                    "Please visit http://www.software-vendor.example to purchase this software.",
                                            "Trial period ended.", JOptionPane.ERROR_MESSAGE);
				 
				shutdown(); // < Over and out, no more running!
				}
	
			if (normal)
				{
				// A one-element array lets the anonymous Runnable hand its result back, since a
				// local it captures must be final.
				final boolean[] suucses = new boolean[1];
			
				// The first window is made, shown and painted on the event dispatch thread, as
				// Swing requires and as File > New does; the start waits for it there.
				try
					{
					SwingUtilities.invokeAndWait(new Runnable() { public void run() {
				if(fileName==null)
						suucses[0]=NewFrame();
				else
				suucses[0]=LoadFile(fileName);
					}});
					}
				catch (Exception e)
					{
					// invokeAndWait reports a failure inside run as an InvocationTargetException,
					// so its cause is rethrown unchecked and reaches the handler in main.
					throw new RuntimeException(e.getCause());
					}
						
				// A cancelled chooser or a failed load leaves no window, so the process exits
				// rather than run with none.
				if(!suucses[0]) shutdown();	
			
				sp.dispose();
				sp = null;
				}
			}
	}
	 
	public final void shutdown()
		{
		System.exit(0);
		}

	/**
	* This returns the printer error (initialization error). if no error, returns null.
	* essentially, if this returns not == to null, the printer wasn't initialized properly.
	*/
	public String GetPrinterError() {
    return (this.fPrinterError);
	}

	public int FrameCount() 
		{
		return fWindows.size();
		}

	public void ShowSplashScreen(JFrame frame)
		{
		sp = new SplashWindow(frame);
		UpdateSplashScreen();	
		}
	
	public void UpdateSplashScreen()
		{
		if (sp != null) 
			{
		  sp.toFront();	
			sp.repaint();
			}
		}
	 
	 
	/**
	 * Startup chooser that lists the recent files: a null choice creates a new project, an
	 * existing path is loaded, and a path no longer on disk falls back to the open-file chooser.
	 * Returns false when the dialog is cancelled.
	 */
	private boolean NewFrame()
		{
		boolean result=false; // Return Value 
		
		String msg1="You can either open an existing project or create a new one.\n\n" +
		   "If you create a new project, you will be prompted to select a directory for the project.\n\n" +
		   "Do you wish to create a new project?\n\n";
		
		Preferences pref = Environment.GetUserPreferences(); 
		List recent_files =  pref.getRecentFilesList();
		String menuList[] = new String[recent_files.size()];
		for(int i=0; i<recent_files.size(); ++i) menuList[i]=(String) recent_files.get(i);
		
		NewFrameDialog dialog=new NewFrameDialog(null, msg1, menuList);
		dialog.show();
		
		if (dialog.isCancelled()) return false;
		
		String fileToOpen=dialog.GetFileToOpen();
		
		if(fileToOpen==null)result=NewFrame(null);
		else if(new File(fileToOpen).exists())result=LoadFile(fileToOpen);
		else result=NewFrameFromFile(null);
		
		return result;
		}
		
	/**
	 * Creates a project: the save chooser picks its file, a visible frame is opened for it and
	 * added to the recent menu, and it is saved once before the user is offered an immediate image
	 * import. Returns false only when the chooser is cancelled.
	 */
	public boolean NewFrame(JFrame frame)
		{
		File f = MyJFileChooser.saveProofbookFile(frame); // Ask user to select new file name and directory
		if (f == null) return false; // the user canceled the dialog
		
		UpdateSplashScreen();
     		  
		CalFrame theFrame = OpenFrame(true, f);
		theFrame.Add2RecentMenu();
		theFrame.PerformSave(false);
		
		theFrame.GetMonthView().ReleaseBlockedPainting();      
		theFrame.GetMonthView().DoUpdate();
  
		if (Utils.ShowApprovalDialog(theFrame, "Load Now", "Load Later",  "The new proof book you have just created\n is empty and has only a cover page. Would\nyou like to load images to the proof book\nnow, or would you like to load images later?") ) 
		  theFrame.jMenuPersonalImportFolderActionPerformed(null);
      
		return true;
		}
	
	public boolean NewFrameFromFile(JFrame parent)
		{
		File f=MyJFileChooser.openProofbookFile(parent);
		if (f == null) return false;
		UpdateSplashScreen();
		return LoadFile(f.getPath());
	  }
		
	/**
	 * A null result from the frame's own OpenFromFile means the load failed; the frame is then
	 * closed through CloseFrame, which for a hidden frame goes straight to CloseWindow and exits
	 * if it was the only window.
	 */
	public boolean OpenFromFile(CalFrame aFrame, String path)
	  {
		boolean result=false;
		if (aFrame.OpenFromFile(path) == null ) 
		    CloseFrame(aFrame);
		else
		    {
		    aFrame.ThingsChanged();
		    aFrame.setVisible(true);
		    aFrame.requestFocus();
		    aFrame.invalidate();
		    result=true;
		    }
		    
		return result;
	  }
		
	/**
	 * The frame is hidden before loading; OpenFromFile shows it only on success, so a failed load
	 * is closed while still hidden, without prompts.
	 */
	public boolean LoadFile(String path)
		{
		boolean result=false;
		CalFrame aFrame = OpenFrame(false, null);
		if (aFrame != null)
		  {
		  aFrame.setVisible(false);
		  result=OpenFromFile(aFrame, path);
		  }
		return result;
		}
	  
	/**
	 * Any exception while building the frame is logged and its message shown, and null is returned
	 * with nothing added to fWindows.
	 */
	public CalFrame OpenFrame(boolean visible, File path)
	  {	
	  try
	    {
			CalFrame	frame	=	new	CalFrame(path);

			//  Parameters set based on preferences (set previously by last user session) 		    
 		    
			Preferences pref = Environment.GetUserPreferences(); 
	 			 	
			int	dpm = pref.GetPreference( 8, 0 );     
			int	mpp = pref.GetPreference( 9, 0 );
			boolean pageOrientation = (boolean)( pref.GetPreference( 7, 0 ) == 1 );
			
			frame.initComponents(this, 
						              pref.GetPreference( 6, false ), 
										  pref.GetPreference( 10, 0), 
										  pref.GetPreference( 2, Color.white),
						              pref.GetPreference( 4, false), 
						              pref.GetPreference( 5, Color.white),
						              pref.GetPreference( 7, 0),
						              PagePrefs.CalculateLayout( dpm, mpp, pageOrientation) );			
																									 
			// Each new window is offset 18 pixels per window, counting itself: with two frames
			// already open it is placed at (54, 54).
			Point location = new Point((FrameCount() + 1) * 18, (FrameCount() + 1) * 18);
			frame.setLocation(location);
			// The size keeps a 100-pixel margin past the offset: on a 1920x1080 screen at (54, 54)
			// the frame becomes 1766x926.
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			screen.width -= location.x + 100;
			screen.height -= location.y + 100;
			frame.setSize(screen);	
			frame.setVisible(true);
			frame.requestFocus();
			fWindows.addElement(frame);
			return frame;
	    }
	  catch(Exception e)
	    {
			Debug.DebugStr("", e);
			JOptionPane.showMessageDialog(null, e.getMessage());
			return null;
	    }
	}
	  
	/**
	 * Stops the frame's background image work before it is removed, hidden, cleaned up and
	 * disposed. When no frames remain, the top-level entries of the temp folder are deleted, then
	 * the folder, then the process exits; listFiles returns null if the folder is missing, which
	 * the null check covers.
	 */
	public void CloseWindow(CalFrame frame)
		{
		frame.GetBackgroundImageConvertor().requestShutdown();
		fWindows.removeElement(frame);
		frame.setVisible(false);
		frame.cleanup();
		frame.dispose();
	
		if (FrameCount() == 0)
			{
								 
			File tempDir = new File(Environment.fTempFolder);			
			File[] st = tempDir.listFiles();
						
			if(st != null)
			{
				for (int i = 0; i < st.length; i++)
					{
					System.out.println("Application Deleting: " + st[i].getPath());	
					st[i].delete();
					}	
			}
		
			tempDir.delete();
			shutdown();
			}
	
		}
		
	/**
	 * Returns true when the frame was closed and false when the user chose to keep it; a hidden
	 * frame is closed without any prompt.
	 */
	public boolean CloseFrame(CalFrame frame)
		{
		boolean result = true;
		if (!frame.isVisible())
			CloseWindow(frame);
		else {
			if (frame.PrintingInProgress() || frame.UploadInProgress())
				{
				String op = (frame.PrintingInProgress())?"printing/spooling":"uploading";
				
				String msg = "There is a " + op + " operation\n"
	                     + "in progress.\n\n"
		             + "Would you like to continue " + op + " or cancel\n" 
		             + "it and close this document?\n\n";
		             
		             
		    // Choosing to continue keeps the document open; otherwise the running operation is
		    // stopped before the save prompt.
		    if (Utils.ShowApprovalDialog(frame, "Continue "+op, "Stop "+op, msg) )
			  return false;	
				
                               
				frame.StopPrintingInProgress();
				}
 			
 			
 			// Closing this dialog returns CLOSED_OPTION, which is handled like cancel, so the
 			// close is abandoned.
 			int status = (frame.NeedSave())?
 			   JOptionPane.showConfirmDialog(frame, "Do you want to save the changes made to " + frame.GetWindowTitle() + "?")
 			   : JOptionPane.NO_OPTION;
 			 
 			 
 			 
			if (status == JOptionPane.CANCEL_OPTION || status == JOptionPane.CLOSED_OPTION)
			    result = false;
			else {
			    if (status == JOptionPane.NO_OPTION)
			    	CloseWindow(frame);
		    	else {
				    // The window closes only if the save succeeds, so a failed save keeps the
				    // document open and returns false.
				    if (frame.PerformSave(false))
				    	 CloseWindow(frame);
		    	    else
				    	result = false;}
			    }
		    }
		
		return result;
		}
		
	public void	lostOwnership(Clipboard aClipboard, Transferable aContents)	{
	}
	
	
	public InternalClipboard GetClipboard()
		{
		return fInternalClipboard;
		}

	public void Exit()
		{
		// Closes frames from the most recently opened backwards and stops at the first one the
		// user keeps; closing the last frame calls shutdown, so the loop does not return in that
		// case.
		while (FrameCount() > 0 && CloseFrame((CalFrame) fWindows.elementAt(FrameCount() - 1)))
			;
		}
		
	public boolean ShowUI()
		{
		return true;
		}
	
	public String GetPDFFileName()
		{
		return Environment.fPDFName;
		}

	public String GetJPEGFileName()
		{
		return Environment.fJpegName;
		}
		
	public String GetXMLFileName()
		{
		return Environment.fXMLName;
		}

	public String GetPartnerID()
		{
		return Environment.fPartnerID;
		}

	/**
	 * Feature checks go to Registration.FeatureRegistered with the given frame as dialog parent.
	 */
	public static boolean DoesSupport(JFrame frame, int featureFlag )
		{
		return Registration.FeatureRegistered(frame, featureFlag);	
		}
	
	public static boolean DoesSupport(int featureFlag, boolean showDialog, JFrame frame )
		{
		return DoesSupport(frame, featureFlag );	
		}
	
	public boolean IsServerApplication()
		{
		return kServerApplication;
		}

	
	/**
	 * Logs and optional QuickTime support are set up before the application is built from the
	 * first argument, if any. Any Exception or Error from startup is printed, logged and ends the
	 * process with status 0; once the constructor returns, open Swing windows keep the application
	 * running.
	 */
	public static void main(String[] args)
	  {
	    Dimension sz=new  Dimension();
		  
		DebugLogManager.InitLogs();       // Initialize error logs

		Environment.initQuickTimeIfAvailable();
		 
		try
			{
        String fileName = (args==null||args.length == 0) ? null : args[0];
			Application app = new Application(fileName);
			}
		catch(Exception e)
			{
			System.out.println("Root Exception: " + e.getLocalizedMessage());
			Debug.DebugStr("", e);
			System.exit(0);
			}
		catch(Error e)
			{
			System.out.println("Root Error: " + e.getLocalizedMessage());
			Debug.DebugStr("", e);
			System.exit(0);
			}
		 
	  } // main() end
	
		
	}
