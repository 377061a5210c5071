/*
 * Drives one print job for a project. GetSpooler builds the subclass for a printing type and
 * stores the job settings. StartSpooler disables the parent frame's dialogs, and StopSpooler takes
 * the Spooling view's final status, cleans up and turns the dialogs back on. A Swing Timer started
 * by ListenToPrinting checks fStatus every five seconds; once fStatus leaves kPrinting, it shows
 * the done, cancel or error outcome. ColorManagmentInfo builds color settings from local options
 * and an optional remote XML, and keeps prompting the user until they are usable. The log helpers
 * read fSpoolingView, so they must run before StopSpooler clears it.
 */
package bridevik.spool;

import bridevik.CalFrame;
import bridevik.app.project.ProjectWindow;
import bridevik.cs.ColorPrintingOptions;
import bridevik.cs.PrefrencesDialog;
import bridevik.io.PropertiesXML;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Misc;
import bridevik.utils.TabFileExporter;
import bridevik.utils.Utils;
import bridevik.utils.imaging.Imaging;
import bridevik.utils.xml.MyXMLElement;
import bridevik.utils.xml.XMLManager;

import java.awt.color.ICC_Profile;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public abstract class Spooler
{	
	//Editor info tags
	public static final String	kAppIDTag 							= "AppID=2";
	/**
	 * These prefixes start lines of the tab-text job log written by CreatePringJobLogFile; the
	 * version line gets 123 appended there.
	 */
	public static final String	kAppVersionTag						= "AppVersion=";
	public static final String	kPageTypeTag						= "PageType=";
	
	//Printing types - Used in pre printing form
	public static final int		kPrrofPrintType 					= 1;
	public static final int		kPrrofPhotographicType 				= 2;
	public static final int		kPrrofPrintWithBackgroundType 		= 3;
	public static final String	kLabPrintsType						= "4";
	
	//Numbaer of pages tag
	public static final String	kPagesInJobTag						= "PagesInJob=";
	
	//Coupon ID tags
	public static final String	kCouponIDTag  						= "CouponID=";	

	//Price tag
	public static final String	kPriceTag 							= "Price=";
	
	//binding types
	public static final int		kNoBinding 							= 0;
	public static final int		kHasBinding							= 1;
	
	//Ship type
	public static final int		kDoNotShip 							= 0;
	public static final int		kDoShip 							= 1;
	
	//Current printing status
	public static final int		kPrinting 							= 1;
	public static final int		kDonePrinting 						= 2;
	public static final int		kErrorWhilePrinting 				= 3;
	public static final int		kPrintingCanceled					= 4;
	
	//Printing options
	public static final int		kContactSheetPrinting 				= 1;
	public static final int		kProofBookPrinting 					= 2;
	public static final int		kLocalProofPrinting		 			= 3;
	/**
	 * kLocalPrinting has the same value, 3, as kLocalProofPrinting, so GetSpooler builds a
	 * PrintAtStudioSpooler for either one.
	 */
	public static final int		kLocalPrinting 						= 3;
	public static final int		kLocalPrintsPrinting				= 4;
	public static final int		kLabPrintsPrinting					= 5;
	
	JFrame 		fParentFrame;
	
	/**
	 * Snapshot of the color method, monitor gamma and monitor ICC profile to print with, built
	 * once per GetColorMaagmentSettings call.
	 */
	public class ColorManagmentInfo
	{
		boolean		fUserDefined;
		int			fPreferedColorMethod;
		int			fUserGamma;
		ICC_Profile	fMonitorProfile = null;
		String		fMonitorProfileName = "";
		
		/**
		 * Local settings load first so they stay as the fallback: if there is no connection, no
		 * reply, or any exception while parsing the remote XML, the local values are kept and only
		 * validation follows.
		 */
		public ColorManagmentInfo(JFrame parentFrame)
		{
			//get users color info
			GetUserSettings();
			
			//check if connected to the internet
			try
			{
				if (Misc.connectedToInternet())
				{	
					//Get Profile Information
					URL url  						= Environment.getColorManagmentXMLURL();
					
					String		 xmlString 					= Misc.getURLAsStringFastTimeout(url);		
					
					if (xmlString != null)
					{
						//Process to user profile file
						StringReader	sr 					= new StringReader(xmlString);
						MyXMLElement	xml_element			= XMLManager.readXMLObject(sr, "ColorMgmt");
						
						// A remote UserDefined of 0 turns fUserDefined off, which lets the remote
						// UseCMOption replace the locally chosen method.
						fUserDefined 						= Integer.parseInt(xml_element.MyGetAttribute("UserDefined")) != 0; 
						
						if (!fUserDefined)
							fPreferedColorMethod 			= Integer.parseInt(xml_element.MyGetAttribute("UseCMOption"));
					}
				}
			}
			catch (Exception e)
			{
			}
			
			//Validate all data, and make some if needed.
			ValidateData(parentFrame);
		}
		
		/**
		 * Resets fUserDefined to true, so values from an earlier remote override are discarded
		 * when the user settings are reloaded after the dialog.
		 */
		private void GetUserSettings()
		{			
			fUserDefined 			= true;
			fPreferedColorMethod	= ColorPrintingOptions.GetCMOption();
			fUserGamma				= ColorPrintingOptions.GetMonitorGamma();
			fMonitorProfile			= ColorPrintingOptions.GetMonitorICC();
			fMonitorProfileName		= ColorPrintingOptions.GetMonitorICCName();
		}
		
		/**
		 * Data counts as valid when the method is 1, or the method is 2 with gamma above 0, or the
		 * method is 3 with a non-null profile. Any other method number is invalid. For example,
		 * method 2 with gamma 0 fails, so the dialog opens.
		 */
		private void ValidateData(JFrame parentFrame)
		{
			//Method 1 is always valid, 2 needs a gamma value, 3 needs a monitor profile
			if (	(	fPreferedColorMethod != 1) 																&& 
					(	(fPreferedColorMethod != 2)			||
					(fUserGamma <= 0))																				&&
					(	(fPreferedColorMethod != 3)		||
					(fMonitorProfile == null)																		))
			{
				final	String	msg = "You will need to set up your color information \n"							+ 
										"in order to guarantee high quality output.\n\n"							+
										"You can either use a 3rd party utility, such \n"							+ 
										"as the Adobe Gamma Utility to calibrate you monitor,\n"					+
										"and point the Printworks software to your monitor ICC \n"					+
										"profile (recommended), or you can use the internal Printworks\n"			+
										"Gamma utility for basic gamma calibration.";
				
				boolean		showInfo = Utils.ShowApprovalDialog(parentFrame, "Okay", "More Info", msg);
				if (!showInfo)
					Utils.openURLInBrowser("http://www.printworks.example/calibrationinfo.html");
				
				// The dialog result is not checked: settings are reloaded and ValidateData calls
				// itself, so the prompt repeats until the settings pass.
				ColorPrintingOptions dialog = new ColorPrintingOptions(parentFrame);
				dialog.show();
				
				//Get updated info
				GetUserSettings();
				
				//An re-validate
				ValidateData(parentFrame);
			}
			
		// Reached only once the settings pass; gamma is logged as a whole number in hundredths,
		// for example 220 for 2.2.
		Debug.InternalDebugStr("Color Managment Setting:");
		Debug.InternalDebugStr("    User Defined: " 	+ (fUserDefined ? "TRUE" : "FALSE"));
		Debug.InternalDebugStr("    Prefered Color Method: " + Utils.Num2String(fPreferedColorMethod));
		Debug.InternalDebugStr("    Monitor Gamma: " 	+ Utils.Num2String(fUserGamma) + " / 100");
		Debug.InternalDebugStr("    Monitor Profile: " 	+ fMonitorProfileName);		
		}
		
		public boolean IsUserDefined()
		{
			return fUserDefined;
		}
		
		public int PreferedColorMethod()
		{
			return fPreferedColorMethod;
		}
		
		public int UserGamma()
		{
			return fUserGamma;
		}
		
		public ICC_Profile MonitorProfile()
		{
			return fMonitorProfile;
		}
		
		public String MonitorProfileName()
		{
			return fMonitorProfileName;
		}
	}

	
	Thread						fPrintThread 			= null;
	PrinterJob 					fPrintJob;
	int							fPrinintgType			= kLocalPrinting;
	Spooling 					fSpoolingView;
	/**
	 * Starts at kPrintingCanceled, so if DonePrinting runs before a subclass changes the status,
	 * the user sees the cancel message.
	 */
	int							fStatus 				= kPrintingCanceled;
	/**
	 * Set in SetSpoolerInfo as the inverse of its spoolAndUpload argument.
	 */
	boolean						fSpoolOnly				= false;
	File 						fOutDirectory			= null;
	String 						fPartnerID;
	String 						fEventCode;
	String 						fLastError 				= null;
	/**
	 * True when no job is running; DidStart and DidSEnd toggle it, and PrintingInProgress reports
	 * its inverse.
	 */
	boolean						fComplete				= true;
	Timer						fTimer;
	String						fLogName;
	protected	final ProjectWindow					fProjectWindow;
	ColorManagmentInfo			fCMInfo = null;
	
	public Spooler(ProjectWindow projectWindow)
	{
		super();
		fProjectWindow = projectWindow;
	}
	
	/**
	 * Gets a fresh PrinterJob; GetPrinterJob replaces it again when the printable is attached.
	 */
	public void SetSpoolerInfo(int printingType, boolean spoolAndUpload, JFrame parentFrame, String eventCode, String partnerID)
	{
		fPrintJob 		= PrinterJob.getPrinterJob();
		fParentFrame 	= parentFrame;
		fPrinintgType	= printingType;
		fEventCode		= eventCode;
		fPartnerID 		= partnerID;
		fSpoolOnly		= !spoolAndUpload;
	}
	
	protected boolean GetPrinterJob() {return GetPrinterJob(null);}
	
	protected void DoPrint() throws PrinterException
	{
		fPrintJob.print();
	}

	/**
	 * A given page format is used unchanged; with null, the default page is stretched to the whole
	 * paper before use.
	 */
	protected boolean GetPrinterJob(PageFormat pageFormat)
	{
		//Get the printer job
		fPrintJob 		= PrinterJob.getPrinterJob();
		
		//If requested set this job's page format
		if (pageFormat != null)
			fPrintJob.setPrintable(fSpoolingView, pageFormat);
		else {
			// The pages are laid out on the whole paper. Java's default page keeps 1-inch margins
			// here, which cut the pages' edges, so the paper is asked for whole, as far as the
			// printer prints it.
			PageFormat page = fPrintJob.defaultPage();
			Paper paper = page.getPaper();
			paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
			page.setPaper(paper);
			// validatePage cuts the full-paper imageable area back to what the chosen printer can
			// actually print.
			fPrintJob.setPrintable(fSpoolingView, fPrintJob.validatePage(page));
		}
		
		//Diaplay a printer dailog
		boolean	doPrint = fPrintJob.printDialog();
		return doPrint;
	}
	
	/**
	 * Maps the printing type to a subclass and passes the other arguments to SetSpoolerInfo on it
	 * before returning it.
	 */
	public static Spooler GetSpooler(	int prinitngType, boolean spoolAndUpload, PageFormat documentPageFormat, JFrame parentFrame, 
			String eventCode, String partnerID, ProjectWindow fProjectWindow)
	{
		Spooler theSppoler;
		
		switch (prinitngType)
		{
		case (kContactSheetPrinting):
			theSppoler = new ContactSheetSpooler(fProjectWindow);
			break;
			
		case (kProofBookPrinting):
			theSppoler = new ProofBookSpooler(fProjectWindow);
			break;
			
		case (kLocalPrinting):
			theSppoler = new PrintAtStudioSpooler(fProjectWindow);
			break;
			
		case (kLocalPrintsPrinting):
			theSppoler = new PrintAtStudioPicturesSpooler(fProjectWindow);
			break;
			
		case (kLabPrintsPrinting):
			theSppoler = new LabPrintsSpooler(fProjectWindow);
			break;
			
		default:
			theSppoler = null;
		};

		theSppoler.SetSpoolerInfo(prinitngType, spoolAndUpload, parentFrame, eventCode, partnerID);
		
		return theSppoler;
	}
	
	/**
	 * Progress reporting is delegated to the project window; StopSpooler calls it with false and
	 * an empty message to end the display.
	 */
	protected final void ReportProgress(boolean start, String message)
	{
		fProjectWindow.ReportProgress(start, message);
	}
	
	/**
	 * Shows fLastError, or "Unknown" when no error text was recorded.
	 */
	protected final void DisplayError()
	{
		final	String	msg = 	"Error while printing.\n\n" + (fLastError == null ? "Unknown" : fLastError);
		JOptionPane.showMessageDialog(fParentFrame, msg);
	}
	
	protected final void DisplayCanceledMessage()
	{
		final	String	msg = 	"Printing canceled.\n\n";
		JOptionPane.showMessageDialog(fParentFrame, "Printing canceled.\n\n");
	}
	

	
	
	/**
	 * Turns off the CalFrame dialogs for the duration of the job; StopSpooler turns them back on.
	 * This version always returns true.
	 */
	public boolean StartSpooler(Spooling theView, String tempDir)
	{
		boolean createThread;
				
		//Disable adjust menus
		if (fParentFrame instanceof CalFrame)
			((CalFrame)fParentFrame).setDialogsDisabled(true);
		
		createThread = true;
		
		return createThread;
	}
	
	public boolean UploadInProgress()
	{
		return false;
	}
	
	public boolean PrintingInProgress()
	{
		return !fComplete;
	}

	/**
	 * Polls every 5000 ms on the Swing event thread; the timer runs until DonePrinting stops it.
	 */
	protected void ListenToPrinting()
	{
		final	int	delay = 5000;
		
		ActionListener taskPerformer = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt) 
			{
				if (fStatus != kPrinting)
					DonePrinting();
			}
		};
		
		fTimer = new Timer(delay, taskPerformer);
		fTimer.start();
	}
	
	/**
	 * fTimer must already exist, so this is reached through ListenToPrinting's timer. Any status
	 * other than done or canceled, including kErrorWhilePrinting, shows the error dialog.
	 */
	protected void DonePrinting()
	{
		fTimer.stop();		
		fProjectWindow.GetMonthView().KillProgressMonitor();
		if (fStatus == kDonePrinting)
			PrintingDone();
		else if(fStatus == kPrintingCanceled)
			DisplayCanceledMessage();
		else
			DisplayError();
	}
	
	protected abstract void PrintingDone();

	/**
	 * Only forwards the request to the view, which marks itself canceled; the final status is read
	 * later by StopSpooler.
	 */
	public void StopPrinting()
	{
		if (fSpoolingView != null)
			fSpoolingView.CancelPrinting();
	}
	
	protected void DidStart(){fComplete = false;}
	protected void DidSEnd(){fComplete = true;}
	
	protected void GetColorMaagmentSettings()
	{
		fCMInfo = new ColorManagmentInfo(fParentFrame);
	}
	
	/**
	 * Order matters: the view is told it is done and its status is read before the reference is
	 * cleared. CleanUp and DidSEnd come next, and the frame's dialogs are turned back on last.
	 */
	public void StopSpooler()
	{
		fSpoolingView.DonePrinting();	
		
		// An error or cancel already stored in fStatus is kept; any other value is replaced by the
		// view's own status, for example kDonePrinting.
		fStatus 		= ((fStatus == kErrorWhilePrinting) || (fStatus == kPrintingCanceled)) ? fStatus :
				fSpoolingView.GetPrinintgStatus();
		fSpoolingView 	= null;

		ReportProgress(false, "");
		CleanUp();
		
		DidSEnd();
		
		//Enable adjust menus
		if (fParentFrame instanceof CalFrame)
		{
			((CalFrame)fParentFrame).setDialogsDisabled(false);
			((CalFrame)fParentFrame).UpdateMenus();
		}
	}
	
	public void CleanUp()
	{
	}
	
	/**
	 * Drops references to the frame, job and view; using the spooler after this fails on those
	 * null fields.
	 */
	public void dispose()
	{
		fParentFrame	= null;
		fPrintJob		= null;
		fSpoolingView	= null;
	}
	
	
	/**
	 * Uses the current fPrintJob, so SetSpoolerInfo or GetPrinterJob must have run first;
	 * PrinterJob.pageDialog returns the format passed in if the user cancels.
	 */
	public PageFormat PageSetup(PageFormat documentPageFormat)
	{
		return (PageFormat)fPrintJob.pageDialog(documentPageFormat);
	}
	
	protected boolean AllowPDFPreview(){return false;}
	
	protected final void DisplayPreview(File theFile, boolean isHtmlFile)
	{
		if (isHtmlFile)
			Utils.openHTMLFileInBrowser("file://" + theFile.getPath());
		else
			Utils.OpenInDefaultApplication(theFile.getPath());
	}
	
	protected String GetPageType(){return "1";}
	
	protected String GetPrice(){return "0";}
	
	protected String GetPrintingType(){return "ProofBook";}	
	
	/**
	 * Picks the log file name that matches the format chosen by UseXMLLogs.
	 */
	String GetLogFileName()
	{
		if (UseXMLLogs())
			return Environment.fRalXMLName;
		else
			return Environment.fXMLName;
	}
		
	int GetDefaultBindingType(){return kNoBinding;}
	
	String GetProductName()
	{
		return GetPrintingType();
	}
	/**
	 * Logs are XML unless PrefrencesDialog's payment check returns true, in which case
	 * CreatePringJobLogFile writes the tab-text form.
	 */
	boolean UseXMLLogs(){return !PrefrencesDialog.PayWithPayPal();}
	
	protected String CreatePringJobLogFile(File outFile)
	{
		return CreatePringJobLogFile(null, outFile);
	}
	
	/**
	 * Writes the same core fields, as XML properties or as tab-text key=value lines, and returns
	 * the file path. It returns null if any step throws, for example when fSpoolingView is already
	 * null.
	 */
	protected String CreatePringJobLogFile(Map map, File outFile)
	{
		String		result 		= null;
		
		try
		{
			//Check which log to create
			if (UseXMLLogs())
			{
				//Create a new log file
				outFile.createNewFile();
				
				//Get Log's properties
				PropertiesXML		propertiesXML 		= new PropertiesXML(true);
				
				//Write out data
				propertiesXML.put("AppID", 					new Integer(2));
				// App version is fixed at 123 here and in the tab-text branch.
				propertiesXML.put("AppVersion", 			new Integer(123));
				propertiesXML.put("PageType", 				GetPageType());
				propertiesXML.put("PagesInJob", 			new Integer(fSpoolingView.PagesInJob()));
				propertiesXML.put("CouponID", 				fPartnerID);
				propertiesXML.put("Price", 					GetPrice());
				propertiesXML.put("PrintType",  			GetPrintingType());
				propertiesXML.put("ProductName",			GetProductName());
				
				File	f = fProjectWindow.GetProjectFile();
				propertiesXML.put("ProjectFile", 			 
						f == null ? "Unknown" : f.getName());
				
				propertiesXML.put("ActualIPAddress", 		String.valueOf(Environment.getActualIPAddress()));
				
				PropertiesXML	settings = Environment.GetSettings();
				// String.valueOf turns a missing setting into the text "null" instead of leaving
				// the value empty.
				String	fLastSuccessfulCoupon = (String) settings.get("LastSuccessfulCoupon");
				propertiesXML.put("LastCoupon", 			String.valueOf(fLastSuccessfulCoupon));
				
				//Add partner info
				if (map != null)
				{
					// Partner entries are added after the fixed fields, with keys and values
					// stored as their toString() text; a null value throws and the method returns
					// null.
					Vector	v = new Vector(map.keySet());
					for (int i = 0; i < v.size(); i++)
					{
						Object key = v.get(i);
						Object value = map.get(key);
						propertiesXML.put(key.toString(), value.toString());
					}
				}
								
				//Save File
				propertiesXML.save(outFile);
				
				//Set it as a return result
				result = outFile.getPath();
			}
			else
			{			
				//Create a text file
				TabFileExporter		theTabFile = new TabFileExporter(outFile.getPath());
				
				//Description of app used to create this doc.
				theTabFile.WriteStringEOL(Spooler.kAppIDTag);
				theTabFile.WriteString	 (Spooler.kAppVersionTag);theTabFile.WriteStringEOL(Utils.Num2String(123));
				
				//Add a header
				theTabFile.WriteStringEOL(kPageTypeTag + GetPageType());
				theTabFile.WriteString	 (kPagesInJobTag);theTabFile.WriteInt(fSpoolingView.PagesInJob());theTabFile.WriteEOL();
				theTabFile.WriteStringEOL(kCouponIDTag + fPartnerID);
				theTabFile.WriteStringEOL(kPriceTag + GetPrice());
				theTabFile.WriteStringEOL("Type=" + GetPrintingType());
				
				File	f = fProjectWindow.GetProjectFile();
				theTabFile.WriteStringEOL("ProjectFile=" + 
						(f == null ? "Unknown" : f.getName()));
				
				//Close file
				theTabFile.close();
							
				//Set it as a return result
				result = outFile.getPath();
			}
		}
		catch (Exception e)
		{
		}	 						
		
		return result;
	}
	
	/**
	 * Saves the view's identifier image as JPEG; it returns null when the view supplies no image
	 * or the write fails, and the failure is logged.
	 */
	protected String CreatePringJobLogIdentifierFile(File outFile)
	{
		String				result 		= null;
		
		try
		{
			//Get identifier image
			BufferedImage	bi = fSpoolingView.GetIdentifierImage();
			
			//If image is defined
			if (bi != null)
			{	
				//Save image in requested file
				Imaging.writeImageToJPEG(bi, outFile);
				
				//Set it as a return result
				result = outFile.getPath();
			}
		}
		catch (Exception e)
		{
			Debug.DebugStr("CreatePringJobLogIdentifierFile", e);
		}	 						
		
		return result;
	}	
}
