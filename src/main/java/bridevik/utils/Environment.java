package bridevik.utils;

import bridevik.Registration;
import bridevik.app.misc.porting.Porting;
import bridevik.io.Preferences;
import bridevik.io.PropertiesXML;

import java.io.File;
import java.net.URL;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import javax.swing.JOptionPane;

// Environment - common environment strings, variables make this is the right place for the constants
// Of notice the prefs file location

public class Environment
{
	static public boolean	kQuickTimeAvailable	= false;

	/**
	 * Always sets the flag to false; nothing in this class ever makes it true.
	 */
	static public void	initQuickTimeIfAvailable()	{
		kQuickTimeAvailable	= false;
	}

	// false when doing builds for sale
	static public final boolean	kReleaseBuild =  true;
	static public final boolean kBetaRelease  =  false;	

	/**
	 * ReadPreferences stores and compares kStringVersion, not kVersion. Changing it resets the
	 * first-use time on the next start.
	 */
	static public final int		kVersion	= 123;
	static public final String	kStringVersion	= "1.2.3";

	static public final boolean	kUseNewStyleLoading	= true;

	// JPEG encoder options
	static public final int		kUseQuickTime		= 6; // QuickTime for Java
	static public final int		kUseNativeJave		= 2; // Native Java
	static public final int		kUseVictor			= 3;
	static public final int		kUseJIU				= 4;

	/**
	 * JPEG quality levels run from low 1 to high 9. fJpegLevel starts at kHighJpeg until prefs.xml
	 * overrides it.
	 */
	static public final int		kHighJpeg			= 9;
	static public final int		kMedJpeg			= 5;
	static public final int		kLowJpeg			= 1;

	// Standard screen DPI is 72
	static public final int		kScreenDPI			= 72;
	
	// Local settings
	
	static public boolean fScaleFast;
	static public boolean fReduceNoise;  // Remove Noise and Grain
	static public int fPrintJpegLevel;
	static public int fWebJpegLevel;
	
	static public String fDefaultImageEditor;
	
	// Default screen thumnail sizes
	
	static public int kSmallThumbnail;
	static public int kLargeThumbnail;
	
	// Global number of images per row
	static public int fImagesPerRow       		= 4;
	
	/*
	 * 
	 * Folder name definitions
	 * 
	 */
	
	// Name of of Misc folder 
	
	static public final String	kMiscFolderName			= "Misc";
	
	// Name of the generic temp folder.

	static public final String	kTempFolderName			= "Temp";

	// Name of the print folder.

	static public final String	kPrintFolderName		= "Print";

	static public final String	kWebFolderName			= "Web";
	
	/*
	 * 
	 * Folder definitions
	 * 
	 */

	static public File getAppRootFolder()
	{
		File f = Porting.getPorting().getAppRootFolder();
		return (f);
	}

	/**
	 * The user prefs folder comes from Porting and is based on the Data folder. userprefs.txt and
	 * settings.xml live there, not in Data itself.
	 */
	static public File getUserPrefsFolder()	{
		return Porting.getPorting().getUserPrefsFolder(getAppDataFolder());
	}
	
	// Application data folder
	
	static public File getAppDataFolder()
	{
		// Data, Images, Sounds and CoverPage are only named here and not created. The Temp,
		// screen, print, logs and Laboratories getters create their folders when missing.
		return new File(getAppRootFolder(), "Data");
	}
	
	static public File getAppImagesFolder()
	{
		return new File(getAppRootFolder(), "Images");
	}

	static public File getAppSoundFolder()
	{
		return new File(getAppRootFolder(), "Sounds");
	}
	
	
	
	// Generic temp folder; Created on the fly
	
	static public File getAppTempFolder()
	{
		File f = new File(getAppRootFolder(), "Temp");

		if (!f.exists())
			f.mkdirs();

		return (f);
	}

	
	// Temp folder for Screen
	
	static public File getAppScreenTempFolder()
	{
		File f = new File(getAppTempFolder(), "screen");

		if (!f.exists())
			f.mkdirs();

		return (f);
	}

	// Temp folder for Print
	
	static public File getAppPrintTempFolder()
	{
		File f = new File(getAppTempFolder(), "print");

		if (!f.exists())
			f.mkdirs();

		return (f);
	}

	// Application logging folder
	static public File getAppLogsFolder()
	{
		File f = new File(getAppRootFolder(), "logs");

		if (!f.exists())
			f.mkdirs();

		return (f);
	}
	// Application Lab definitions folder
	static public File getAppLabsFolder()
	{
		File f = new File(getAppDataFolder(),"Laboratories");

		if (!f.exists())
			f.mkdirs();

		return (f);
	}

	static public File getAppCoverPageImagesFolder()
	{
		return new File(getAppImagesFolder(), "CoverPage");
	}
	
	/*
	 * 
	 * Filepath definitions
	 * 
	 */
	
	// Dynamic object cache limit in Kbyts
	
	static public int kCacheLimit	= 256*1024; // 256M 

	// Global preferences
	
	static public Preferences fUserPreferences = null;

	static public PropertiesXML fSettings = null;

	// True when an existing settings file could not be loaded, so it is not saved over
	private static boolean fSettingsLoadFailed = false;
	
	// User preferences is user image per row, JPEG level etc.
	
	public static Preferences GetUserPreferences()
	{
		// The Preferences object is created on the first call and cached, so later calls share the
		// same object.
		if (fUserPreferences == null)
		{
			fUserPreferences  = Preferences.factoryMethod(fUserPrefFile);
		}

		return (fUserPreferences);
	}

	// Get persistance of chooser, sort etc.
	
	public static PropertiesXML GetSettings()
	{
		if (fSettings == null)
		{
			fSettings = new PropertiesXML();
			
			// A failed load is only logged and the empty object stays cached, so a missing
			// settings.xml gives empty settings and the load is not retried.
			try
			{
				fSettings.load(new File(fSettingsFile));
			}
			catch (Exception e)
			{
				fSettingsLoadFailed = new File(fSettingsFile).exists();
				System.out.println("Exception: " + e.getLocalizedMessage());
				Debug.DebugStr("", e);
			}
		}

		return (fSettings);
	}

	// Set persistance of chooser, sort etc.
	public static void SaveSettings()
	{
		// If settings were never obtained, an empty PropertiesXML is what gets saved.
		if (fSettings == null)
		{
			fSettings = new PropertiesXML();
		}
		
		if (fSettingsLoadFailed)
			return;
		
		try
		{
			fSettings.save(new File(fSettingsFile));
		}
		catch (Exception e)
		{
			System.out.println("Exception: " + e.getLocalizedMessage());
			Debug.DebugStr("", e);
		}
	}
	
	/*
	 * 
	 * File definitionsf for Application
	 * 
	 */

	// Temp, thumbnail, print, data, build, image, coverpage image and log folders

	static public final String	fTempFolder = getAppTempFolder().getPath();
	/**
	 * These finals are evaluated once, in textual order, at class load. Loading Environment
	 * therefore creates Temp, Temp/screen, Temp/print and logs. The paths never follow a later
	 * change of the root folder.
	 */
	static public final String	fThumbnailsFolder = getAppScreenTempFolder().getPath() + Utils.FileSeperator();
	static public final String	fPrintFolder = getAppPrintTempFolder().getPath() + Utils.FileSeperator();
	static public final String	fDataFolder = getAppDataFolder().getPath() + Utils.FileSeperator();
	static public final String	fBuildFolder = getAppRootFolder().getPath();
	static public final String	fImageFolder = getAppImagesFolder().getPath() + Utils.FileSeperator();
	static public final String	fCoverPageFolder = getAppCoverPageImagesFolder().getPath() + Utils.FileSeperator();
	static public final String	fLogFolder = getAppLogsFolder().getPath() + Utils.FileSeperator();

	// Default pdf folder
	static public final String	fPDFFolder = fTempFolder;

	static public final String	fDefaultImage = fImageFolder + "0.jpg";

	// Lab prints folder name
	static public final String	fLabPrintsFolder = "LabPrints";

	// Default prefference file
	static public final String	fPrefFile = new File(Environment.getAppDataFolder(),"prefs.txt").getPath();

	//user pref settings
	static public final String	fUserPrefFile = new File(Environment.getUserPrefsFolder(),"userprefs.txt").getPath();
	static public final String	fSettingsFile = new File(Environment.getUserPrefsFolder(),"settings.xml").getPath();

	//coverpage settings
	static public final String fCoverPagePrefFile = new File(Environment.getAppDataFolder(),"coverpageprefs.txt").getPath();

	// Order form prefs
	static public final String fOrderFormPrefFile = new File(Environment.getAppDataFolder(),"orderformprefs.txt").getPath();

	// Base order form
	static public final String fOrderFormBase = new File(Environment.getAppDataFolder(),"orderform.txt").getPath();

	// Base price list
	static public final String fPriceListBase = new File(Environment.getAppDataFolder(),"priceList.txt").getPath();

	// Base lab order form
	
	static public final String	fLabOrderBase = new File(Environment.getAppDataFolder(),"labform.html").getPath();

	// Base lab order item
	
	static public final String	fLabOrderItem = new File(Environment.getAppDataFolder(),"labitem.htm").getPath();

	// Base order form w/o lab cost
	
	static public final String	fLabOrderBaseNoCost = new File(Environment.getAppDataFolder(),"genform.html").getPath();

	// Base order item w/o lab cost
	
	static public final String	fLabOrderItemNoCost = new File(Environment.getAppDataFolder(),"genitem.htm").getPath();

	// User's guide
	
	static public final String	fUserGuide	= new File(Environment.getAppRootFolder(),"UserGuide.pdf").getPath();

	// Web FAQ
	
	static public final String	fWebFAQ	= "http://www.vendor.example/faq.html";

	// Web FAQ Calibration
	
	static public final String	fWebFAQCalibration	= "http://www.vendor.example/calibrationinfo.html";
	
	// Web App downloads
	
	static public final String	fWebDownload	= "http://www.vendor.example/terms_download.html";

	// Instance variables from preferences

	public static String fPDFNameShort;
	public static String fPDFNameOnly;
	public static String fPDFName;
	public static String fJpegName;
	public static String fXMLName;
	public static String fRalXMLName;
	public static String fFtpHost;
	public static String fFtpUser;
	public static String fFtpPassowrd;
	public static String fFtpDir;
	public static String fFtpJobsHost;
	public static String fFtpJobsUser;
	public static String fFtpJobsPassowrd;
	public static String fFtpJobsDir;
	public static String fAcrobatPath;
	public static String fProofbookPaypalPaymentURL;
	public static String fWebsitePaymentURL;
	public static String fWebsiteCopybaseURL;
	public static String fShoppingCartURL;
	public static String fRegisterSoftwareURL;
	public static String fLatestPrefsURL;
	public static String fLabDefinitionsURL;
	public static String fStartupTipsURL;
	public static String fWebsiteLoginURL;
	public static String fVolatileDataBaseURL;
	public static String fTransactionBaseURL;	
	public static String fRequestEventIDURL;
	public static String fResolveEventToHostURL;
	public static String fRequestActualIPAddressURL;
	public static String fUploadNotificationURL;
	public static final String fTemplateName = new File(Environment.getAppDataFolder(),"sp-plain.txt").getPath(); //Template file to use
	public static File   fCurrentDirectory = null;
	public static int    fJpegLevel = Environment.kHighJpeg;
	public static boolean fReduceDPI = true;
	public static int    fRDPI = 300;
	public static int    fBlackAndWhiteDPIFactor = 1; 

	public static File GetCurrentDirectory()
	{
		return (fCurrentDirectory);
	}

	public static void SetCurrentDirectory(File dir)
	{
		fCurrentDirectory = dir;
	}
	public static String fPartnerID = "00000000";
	
	
	
	// Settings keys

	private static final String	kLastVersionNumberKey		="LastVersionNumber";
	private static final String	kUserIDKey					="UserID";

	
	public static void CleanTempFolder()
	{
		// Delete all files in the Temp folder. We'll use brute force
		File tempDir = new File(fTempFolder);
		// Only plain files directly inside Temp are removed; the screen and print subfolders and
		// their contents stay. File.delete reports failure by returning false, so a file that
		// cannot be deleted is silently left.
		File[] children = tempDir.listFiles();
		for (int i = 0; i < children.length; i++) 
		{
			File child = children[i];
			if (child.isFile())
			{
				try {
					child.delete();
				}
				catch(Exception e) {}
			}
		}
	}
	
	/**
	 * ReadPreferences - Create the temp folders, read prefs.xml and
	 *					  record the running version in the settings
	 */
	public static void ReadPreferences()
	{
		// Create the temp folders

		try
		{
			// mkdir creates one level only, so Temp must come before its screen and print
			// children. Folders that already exist from class loading are left as they are.
			File tempDir = new File(fTempFolder);
			tempDir.mkdir();
			tempDir = new File(fThumbnailsFolder);
			tempDir.mkdir();
			tempDir = new File(fPrintFolder);
			tempDir.mkdir();
		}
		catch (Exception e)
		{
			System.out.println("Make Folders Exception " + e.getLocalizedMessage());
			Debug.DebugStr("", e);
			JOptionPane.showMessageDialog(null, "Error in creating folders.");
		}
		
		// A failure here shows a dialog but startup continues, and the version is still recorded
		// below.
		try
		{
			// I/O preferences

			ReadPreferencesXML();
		}
		catch (Exception e)
		{
			System.out.println("ReadPreferences Exception " + e.getLocalizedMessage());
			Debug.DebugStr("", e);
			JOptionPane.showMessageDialog(null, "Error in reading preferences.");
		}

		// Write last know version ID to the settings

		PropertiesXML settings = GetSettings();
		
		// The previous version is read before the current one is written over it. If none was
		// recorded or it differs, the first-use time is reset after saving.
		String fLastVersionNumber = (String) settings.get(kLastVersionNumberKey, (String)null);

		settings.put(kLastVersionNumberKey, kStringVersion);

		SaveSettings();
		
		if ((fLastVersionNumber == null) || (!(fLastVersionNumber.equals(kStringVersion))))
			Registration.ResetFirstUseTime();
	}

	// Trimmed string value, or null
	public static String getString(Object o)
	{
		if (o == null)
			return null;

		// A non-String value throws ClassCastException instead of returning null.
		return ((String)o).trim();
	}

	// 
	// ReadPreferencesXML - prefs.xml has configuration info
	//
	public static void ReadPreferencesXML() throws Exception
	{
		// prefs.xml is read from the same folder as prefs.txt, the Data folder.
		File prefs_file_xml = new File(new File(fPrefFile).getParent(),"prefs.xml");
		PropertiesXML fPreferences = new PropertiesXML();
		fPreferences.load(prefs_file_xml);
		
		// Local settings				
		fJpegLevel		= ((Integer)fPreferences.get("JPEG")).intValue();
		String PDFName	= getString(fPreferences.get("PDF"));
		
		// With PDF "proof" the names become proof.pdf, proof.jpg, proof.log and proof.xml. Without
		// a PDF key fPDFNameShort is null and the others begin with "null".
		fPDFNameShort = PDFName;
		fPDFNameOnly = PDFName + ".pdf";
		fPDFName = PDFName + ".pdf";
		fJpegName = PDFName + ".jpg";
		fXMLName = PDFName + ".log";
		fRalXMLName = PDFName + ".xml";
		fPartnerID = getString(fPreferences.get("PID"));

		// FTP locations
		Map FTPWEB = (Map)fPreferences.get("FTPWEB");
		if (FTPWEB == null)
		{
			// Throwing here leaves JPEG, PDF names and PID already updated, while the FTP fields
			// and URLs keep their old values.
			throw new Exception("FTPWEB == null");
		}
		fFtpHost = getString(FTPWEB.get("Host"));
		fFtpUser = getString(FTPWEB.get("User"));
		fFtpPassowrd = getString(FTPWEB.get("Password"));
		fFtpDir  = getString(FTPWEB.get("Dir"));

		Map FTPJOBS = (Map)fPreferences.get("FTPJOBS");
		if (FTPJOBS == null)
		{
			throw new Exception("FTPJOBS == null");
		}
		fFtpJobsHost = getString(FTPJOBS.get("Host"));
		fFtpJobsUser = getString(FTPJOBS.get("User"));
		fFtpJobsPassowrd = getString(FTPJOBS.get("Password"));
		fFtpJobsDir  = getString(FTPJOBS.get("Dir"));

		fAcrobatPath = getString(fPreferences.get("ACROBAT"));
		fRDPI        = ((Integer)fPreferences.get("RDPI")).intValue();
		// MEMLIM is in megabytes and kCacheLimit in kilobytes. MEMLIM 256 gives 262144, matching
		// the 256M default.
		kCacheLimit  = ((Integer)fPreferences.get("MEMLIM")).intValue() * 1024;

		fProofbookPaypalPaymentURL = getString(fPreferences.get("ProofbookPaypalPaymentURL"));
		fWebsitePaymentURL =  getString(fPreferences.get("WebsitePaymentURL"));
		fWebsiteCopybaseURL =  getString(fPreferences.get("WebsiteCopybaseURL"));
		fShoppingCartURL = getString(fPreferences.get("ShoppingCartURL"));
		
		fRegisterSoftwareURL = getString(fPreferences.get("RegisterSoftwareURL"));
		fLatestPrefsURL = getString(fPreferences.get("LatestPrefsURL"));
		fLabDefinitionsURL = getString(fPreferences.get("LabDefinitionsURL"));
		fStartupTipsURL = getString(fPreferences.get("StartupTipsURL"));
		
		fWebsiteLoginURL = getString(fPreferences.get("WebsiteLoginURL"));
		fVolatileDataBaseURL = getString(fPreferences.get("VolatileDataBaseURL"));
		fTransactionBaseURL = getString(fPreferences.get("TransactionBaseURL"));

		fRequestEventIDURL = getString(fPreferences.get("RequestEventIDURL"));
		
		fResolveEventToHostURL = getString(fPreferences.get("ResolveEventToHostURL"));
		fRequestActualIPAddressURL = getString(fPreferences.get("RequestActualIPAddressURL"));
		fUploadNotificationURL  = getString(fPreferences.get("UploadNotificationURL"));
	}
	

	// create user_id
	
	public static final String createUniqueUsedID()
	{
		// kk is the hour from 1 to 24. With the random suffix an id looks like
		// 2001-07-04-12-08-56-123-042.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-kk-mm-ss-SSS"); // e.g. 2001-07-04-12-08-56-123
		String result = formatter.format(new Date()).toLowerCase();
		Random rand = new Random();
		int value = rand.nextInt(1000);
		NumberFormat nf = NumberFormat.getNumberInstance();
		// Pads to three digits, so 42 becomes 042. Values stay under 1000, so no grouping
		// separator appears.
		nf.setMinimumIntegerDigits(3);
		result += '-';
		result += nf.format(value);
		System.out.println("createUniqueUsedID: " + result);
		return result;
	}

	// get  user_id  if user_id does not exist, create one and persist it.
	
	private static String user_id=null;

	public static final String getUniqueUsedID()
	{

		// The id is cached for the process, then taken from settings. It is created and saved only
		// when neither has it.
		if (user_id != null) return user_id;
		
		PropertiesXML settings = GetSettings();
		
		user_id = (String)settings.get(kUserIDKey);
		
		if (user_id == null)
		{
			user_id = createUniqueUsedID();
			settings.put(kUserIDKey, user_id);
			SaveSettings();
		}
		return user_id;
	}


	// convert string URL to a java URL object
	private static final URL convertToURL(String s) {
		return convertToURL(null, s);
	}

	
	// convert string URL to a java URL object
	private static final URL convertToURL(String root, String s) {
		// Returns null for a null string or a malformed URL. A relative name replaces the last
		// path segment of root, so root must end in "/" to resolve inside that folder.
		if (s == null) return null;
		URL rootURL;
		URL fileURL;
		try	{
			if (root == null)
				return new URL(s);
			rootURL = new URL(root);
			fileURL = new URL(rootURL, s);
			return fileURL;
		}
		catch (Exception e) {
				Debug.DebugStr("convertToURL",e);
				return null;
		}
	}
	
	// get startup Tips URL base location
	public static URL getStartupTipsBaseURL() {
		String s = Environment.fStartupTipsURL;
		return convertToURL(null, s);
	}
	
	// get laboratory definition base  location ==> directory listing
	public static URL getLaboratoryDefinitionsBaseURL() {
		String s = Environment.fLabDefinitionsURL;
		return convertToURL(null, s);
	}
	
	// get Calibration URL
	public static URL getColorManagmentXMLURL() {
		return convertToURL(Environment.fVolatileDataBaseURL,"ColorManagment.xml");
	}

	// get Payment URL
	public static URL getPaymentPrefXMLURL() {
		return convertToURL(Environment.fVolatileDataBaseURL,"Payment.xml");
	}

	// get Current version URL
	public static URL getCurrentVersionXMLURL() {
		return convertToURL(Environment.fVolatileDataBaseURL,"BrideVikAppVersion.xml");
	}
	
	// get logging  url
	public static URL getLoggingXMLURL() {
		return convertToURL(Environment.fVolatileDataBaseURL,"Logging.xml");
	}	
	
	// return the location of the running jvm.
	public static File getJRELocation() {
		String s = System.getProperty("java.home");
		File file = new File(s);
		return file;
	}
	
	// return the location to the jvm supplied icc colorspace profiles.
	public static File getJREICCLocation() {
		File jre = getJRELocation();
		// Points to java.home/lib/cmm with a trailing separator. Existence is not checked.
		File result = new File(jre,"lib" + Utils.FileSeperator() + "cmm" + Utils.FileSeperator());
		return result;
	}
	
	// get the client ip address
	public static String getActualIPAddress() {
		// A null or malformed URL, a failed fetch or a blank reply all give null. Otherwise the
		// trimmed reply is returned.
		try	{
			URL url = new URL(Environment.fRequestActualIPAddressURL);
			String result = Misc.getURLAsString(url);
			if (result == null) return null;
			result = result.trim();
			if (result.length() < 1) return null;
			return result;
		}
		catch (Exception e)
		{
			Debug.DebugStr("getActualIPAddress",e);
			return null;
		}
	}
}
