/*
 * Packs a print job's files into a zip, and either saves that package where the user picks or
 * uploads the job files over FTP on a background thread. The upload path runs: build the package,
 * then RegisterOrder asks whether this is a new order or a resubmission. It then fills
 * fFinalUploadList and starts a worker thread running run(), while a Swing timer polls fStatus
 * until the worker leaves kUploading. The worker and the timer share fStatus, fRequestedDir and
 * fFinalUploadList. Each job directory is recorded in psig.xml, keyed by archive name, so a later
 * upload of the same kind can reuse it.
 */
package bridevik.spool;

import bridevik.app.project.ProjectWindow;
import bridevik.app.utils.FTPAdapter;
import bridevik.app.utils.MyJProgressMonitor;
import bridevik.cs.ColorPrintingOptions;
import bridevik.cs.PrefrencesDialog;
import bridevik.io.PropertiesXML;
import bridevik.io.ZipPackage;
import bridevik.utils.CalFileFilter;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Misc;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.MyJFileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class JobUploader implements Runnable
{
	/**
	 * Upload states written by the worker thread and read by the polling timer; fStatus starts at
	 * 0, which is none of these.
	 */
	private static final int kUploading = 1;
	private static final int kErrorUploading = 2;
	private static final int kUploadingCanceled = 3;
	private static final int kUploadingComplete = 4;

	private final JFrame fParentFrame;
	private final File fOutDirectory;
	private final String fZipArchiveName;
	private final boolean fDoZip;
	/**
	 * Volatile because the worker thread writes it and the Swing timer reads it on another thread.
	 */
	private volatile int fStatus;
	private String[] fUploadList = null;
	private javax.swing.Timer fTimer;
	private String fZipArchive = null;
	private String fJobID = null;
	/**
	 * Files still to send; UploadFileList removes each one only after it uploads, so a retry
	 * resumes with whatever is left.
	 */
	private final Vector fFinalUploadList = new Vector();
	/**
	 * 0 marks a new order, which opens the payment page during upload; resubmissions start at 1
	 * and each retry adds one.
	 */
	private int fAttempt = 1;
	/**
	 * FTP job directory: the one the user asked for before the upload, then the one actually used,
	 * which also becomes the displayed Job ID.
	 */
	private volatile String fRequestedDir;
	private String fUploadType;
	private final ProjectWindow fWindow;

	/**
	 * Builds an uploader that zips the given files itself when a package is created.
	 */
	public JobUploader(JFrame parentFrame, ProjectWindow theWindow, String[] uploadList, String tempDir, String archiveName)
	{
		super();
		fParentFrame = parentFrame;
		fOutDirectory = new File(tempDir);
		fZipArchiveName = archiveName;
		fDoZip = true;
		fWindow = theWindow;
		fUploadList = uploadList;
	}
	
	/**
	 * Builds an uploader from a package that already exists: it extracts the image and XML entries
	 * into tempDir as the two upload-list entries, and sets fZipArchive so a zip upload can start
	 * without archiving again.
	 */
	public JobUploader(JFrame parentFrame, ProjectWindow theWindow, String tempDir, String zipArchiveName)
	{
		super();
		fWindow = theWindow;
		fParentFrame = parentFrame;
		fOutDirectory = new File(tempDir);
		fZipArchiveName = zipArchiveName;
		fDoZip = false;

		//	Extract the image and XML files from the existing package
		File path = new File(tempDir, fZipArchiveName);
		fZipArchive = path.getPath();
		ZipPackage zip = new ZipPackage(theWindow, path);
		fUploadList = new String[2];
		fUploadList[0] = zip.Extract(new File(tempDir), Environment.fJpegName);
		fUploadList[1] = zip.Extract(new File(tempDir), Environment.fXMLName);
	}
	
	/**
	 * Comparison ignores case; any archive name other than LabPrints.zip, including LabSheets.zip,
	 * gives "proof book".
	 */
	private String GetJobTypeText()
	{
		if(fZipArchiveName.equalsIgnoreCase("LabPrints.zip"))
		{
			return "prints order";
		}
		else
		{
			return "proof book";
		}
	}
	
	private String GetJobFtpPrefix()
	{
		return GetJobFtpPrefix(fZipArchiveName);
	}
	
	/**
	 * Maps the archive name, ignoring case, to the prefix of a newly created FTP job directory;
	 * unknown names fall back to ProofBook_.
	 */
	private static String GetJobFtpPrefix(String fZipArchiveName)
	{
		if(fZipArchiveName.equalsIgnoreCase("LabPrints.zip"))
		{
			return "LabPrints_";
		}
		else if(fZipArchiveName.equalsIgnoreCase("LabSheets.zip"))
		{
			return "LabProofs_";
		}
		else
		{
			return "ProofBook_";
		}
	}
	
	private void ReportProgress(boolean start, String message)
	{
		fWindow.ReportProgress(start, message);
	}
	
	/**
	 * Does nothing for an uploader built from an existing package, since that archive is already
	 * on disk.
	 */
	protected void DoCreatePackage()
	{
		if (fDoZip)
		{
			fZipArchive = CreatePackageSynch(new File(fOutDirectory, fZipArchiveName));
		}
	}

	/**
	 * The package is copied, not moved, from the temp directory; the listed source files are
	 * deleted whether the user saves, cancels or the copy fails.
	 */
	public void SaveAsPackage()
	{
		DoCreatePackage();

		//	Save the resulting package
		File file = MyJFileChooser.saveFile(fParentFrame, "Save order as a Zip package to send to Digi-Labs on a CD", new CalFileFilter("zip", "Digi-Labs Order Package"));
		if (file != null)
		{
			// Makes sure the chosen file name ends in .zip.
			file = MyJFileChooser.setExtension(file, "zip");
			try
			{
				Utils.FileCopy(new File(fOutDirectory, fZipArchiveName), file);
			}
			catch (IOException e)
			{
				JOptionPane.showMessageDialog(fParentFrame, "Error saving Zip Package (" + e.getMessage() + ")");
			}
		}
		CleanUpFiles();
	}
	
	public void DoUpload()
	{
		RegisterOrder(true);
	}
	
	/**
	 * In zip mode the total size is the archive's length, so fZipArchive must already be set by
	 * CreatePackage or the second constructor.
	 */
	public void RegisterOrder(boolean zipUpload)
	{
		//	Compute the total upload size
		long fileSize = 0;
		if (!zipUpload)
		{
			for (int i=0; i<fUploadList.length; i++)
			{
				fileSize += (new File(fUploadList[i])).length();
			}
		}
		else
		{
			fileSize = ((new File(fZipArchive))).length();
		}

		//	If transacted in the past, prompt whether we want to redo the transaction. Will need to enter the confirmation number.
		String ftpFolder = RegisterOrder(fileSize);
		
		if (ftpFolder != null)
		{
			//	Now, upload the files to the server
			if (!zipUpload)
			{
				for (int i=0; i<fUploadList.length; i++)
				{
					if (fUploadList[i] != null)
					{
						fFinalUploadList.add(new File(fUploadList[i]));
					}
				}
			}
			else
			{
				// Zip mode sends the first two list entries (image and XML) plus the archive; null
				// entries, such as a failed extraction, are skipped.
				if (fUploadList[0] != null) fFinalUploadList.add(new File(fUploadList[0]));
				if (fUploadList[1] != null) fFinalUploadList.add(new File(fUploadList[1]));
				if (fZipArchive != null) fFinalUploadList.add(new File(fZipArchive));
			}

			// A new order yields an empty folder, which becomes null so the upload creates a fresh
			// prefixed directory on the server.
			UploadFileListAsynch(fAttempt, ftpFolder.length() > 0 ? ftpFolder : null, "Job Upload");
		}
	}
	
	/**
	 * Returns null to abort; an empty string for a new order; otherwise the confirmation number
	 * the user typed, used as the FTP directory.
	 */
	private String RegisterOrder(long fileSize)
	{
		boolean uploadNow = true;
		boolean newOrder = true;
		String ftpFolder = "";
		
		String prevOrderID = GetPrevOrderID(fZipArchiveName);
		if (prevOrderID != null)
		{
			//	An order of this type has been present in the past, ask if this is a new order or re-submit
			String msg = 
				"You are about to upload your " + GetJobTypeText() + "\n" +
				"print job to BrideVik' servers.\n\n" +
				"If you have already ordered and paid for\n" +
				"this job, and wish to upload again, please\n" +
				"select the 'Upload Only' button below.\n\n" +
				"If you have not yet ordered and paid for the\n" +
				"print job, choose the 'Upload and Order' button.\n\n" +
				"If you skip the payment process, make sure to contact us.\n\n";
			Object[] options = {"Upload and Order",  "Upload Only"};
			String title1 = "Upload Job Options";
			int default_index = 0;
			int timeout_index = 0;
			long timeout = 10*1000;
			int choice = Utils.showOptionDialogWithTimeout(fParentFrame, msg, "Upload Job Options",
				options,
				default_index,
				timeout_index,
				timeout);
			// Choice 0 is "Upload and Order"; any other result is treated as a resubmission of the
			// stored order.
			newOrder = (choice == 0);
			if (!newOrder) ftpFolder = prevOrderID;
		}

		if (newOrder)
		{
			// Attempt 0 makes UploadFileList open the payment page once a few files are sent.
			fAttempt = 0;
			
			//	Get confirmation from the user
			String uploadSize = (fileSize > (1024*1024)) ? Debug.MemMB(fileSize) : Debug.MemKB(fileSize);
			// Sizes above 1 MB show in megabytes, so 3,000,000 bytes shows in MB but 900,000 bytes
			// in KB.
			String msg = "Your print job is packed and ready to be\n" +
			"sent to BrideVik for processing.\n\n" +
			"Upload Size: " + uploadSize + "\n\n" +
			"While uploading the files, a web browser will open\n" +
			"and allow you to complete your order. \n\n" +
			"Make sure you are connected to the Internet at this time!\n\n";
			Object[] options = {"Continue", "Cancel"};
			String title = "Upload Job";
			int default_index = 0;
			int timeout_index = 0;
			long timeout = 10*1000;
			int choice = Utils.showOptionDialogWithTimeout(fParentFrame, msg, "Upload Job",
				options,
				default_index,
				timeout_index,
				timeout);
			uploadNow = (choice == 0);
		}
		else
		{
			fAttempt = 1;
			
			String msg = "Please provide print job confirmation number.\n\n" +
				"This is needed to match your upload with your\n" +
				"existing order\n\n";
			// The input box is prefilled with the stored ID; pressing Cancel returns null, which
			// stops the upload.
			ftpFolder = (String) JOptionPane.showInputDialog(fParentFrame, msg, "Job Number",
				JOptionPane.QUESTION_MESSAGE,
				null,
				null,
				ftpFolder);
			uploadNow = (ftpFolder != null);
		}

		return uploadNow ? ftpFolder : null;
	}

	/**
	 * Reports the finished upload ID, URL-encoded, along with this user's code; returns the
	 * trimmed server reply, or null if the reply is null or blank or the request throws.
	 */
	private static String doUploadNotification(String uploadId)
	{
		try
		{
			String encodedId = URLEncoder.encode(uploadId, "UTF-8");
			//	Builds the query string
			String url_string = Environment.fUploadNotificationURL + "?UPLOAD_ID="+encodedId;
			//	Sends the unique id as the requesting user
			String user_id = Environment.getUniqueUsedID();
			url_string += "&USER_CODE=" + user_id;

			URL url = new URL(url_string);
			String result = Misc.getURLAsString(url);
			
			System.out.println("doUploadNotification url: " + url);
			System.out.println("doUploadNotification result: " + result);
			
			if(result == null)
				return null;
			
			result = result.trim();
			
			if(result.length() < 1)
				return null;
			
			return result;
		}
		catch(Exception e)
		{
			Debug.DebugStr("ExecuteWebScript", e);
		}
		
		return null;
	}
	
	/**
	 * Worker body started by UploadFileListAsynch; the polling timer notices completion once
	 * UploadFileList sets fStatus.
	 */
	public void run()
	{
		//	Set status to uploading in process and upload the files
		fStatus = kUploading;
		Debug.DebugStr("JobUploader: fRequestedDir before", fRequestedDir);
		// Keeps the directory actually used, so a retry goes back into the same server directory.
		fRequestedDir = UploadFileList(fAttempt, fFinalUploadList, fRequestedDir, fUploadType);
		Debug.DebugStr("JobUploader: fRequestedDir after", fRequestedDir);
		//	Notify the server of the upload
		doUploadNotification(fRequestedDir);
		
		// The ID is stored whenever a directory was reached, even after a cancel or error;
		// SetPrevOrderID ignores a null ID.
		Debug.DebugStr("JobUploader: fRequestedDir fZipArchiveName", fZipArchiveName);
		//	Save the order name and ID just in case we want to re-submit
		SetPrevOrderID(fZipArchiveName, fRequestedDir);
	}

	/**
	 * Returns null when psig.xml is missing, has no entry for this name, or cannot be read.
	 */
	private String GetPrevOrderID(String fileName)
	{
		String result = null;
		
		try
		{
			//	Use psig special internal file
			File theFile = new File(fOutDirectory, "psig.xml");
			if (theFile.exists())
			{
				PropertiesXML propertiesXML = new PropertiesXML();
				propertiesXML.load(theFile);

				//	Lookup the order confirmation number tied to the order package
				result = (String) propertiesXML.get(fileName);
			}
		}
		catch (Exception e)
		{
			Debug.DebugStr("GetPrevOrderID", e);
		}
		
		return result;
	}

	private void SetPrevOrderID(String fileName, String orderID)
	{
		if ((fileName == null) || (orderID == null)) return;
		
		try
		{
			//	Use psig special internal file
			File theFile = new File(fOutDirectory, "psig.xml");

			//	Update or create a list of order ids
			PropertiesXML propertiesXML = new PropertiesXML();
			// Loads existing entries first so IDs stored for other archive names are kept.
			if (theFile.exists()) propertiesXML.load(theFile);

			//	Save the order confirmation number tied to the order package
			propertiesXML.put(fileName, orderID);
			propertiesXML.save(theFile);
		}
		catch (Exception e)
		{
			Debug.DebugStr("SetPrevOrderID", e);
		}
	}
	
	/**
	 * Starts the worker and the poller; on return the upload is still running, and completion is
	 * handled later by DoneUploading.
	 */
	private void UploadFileListAsynch(int attempt, String requestedDir, String uploadType)
	{
		System.out.println("UploadFileListAsynch: requestedDir: "+ requestedDir);
		try
		{
			//	Start up the thread and start monitoring its completion
			fAttempt = attempt;
			fRequestedDir = requestedDir;
			fUploadType = uploadType;
			fStatus = kUploading;
			Thread uploadThread = new Thread(this);
			uploadThread.setPriority(Thread.NORM_PRIORITY);
			uploadThread.start();
			ListenToUpload();
		}
		catch (Exception e)
		{
			Debug.DebugStr("UploadFileListAsynch", e);
			JOptionPane.showMessageDialog(fParentFrame, e.getMessage());
			fStatus = kErrorUploading;
		}
	}
	
	private String UploadFileList(int attempt, Vector uploadList, String requestedDir, String uploadType)
	{
		fStatus = kUploading;
		int localStatus = kUploading;

		//	Get time tag for time lapsed computation
		boolean launchTransaction = (attempt == 0);
		// Start time for the elapsed-time report sent to the server at the end.
		long startTime = (new Date()).getTime();
		String ftpDir = null;

		MyJProgressMonitor progressMonitor = null;
		String result = null;
		long totalSize = 0;

		for (int i=0; i<uploadList.size(); i++)
		{
			//	Get a handle to the file to upload
			java.io.File file = (java.io.File) uploadList.get(i);
			totalSize += file.length();
		}

		System.out.println("UploadFileList totalSize: "+ totalSize);
		
		progressMonitor = new MyJProgressMonitor(
			fParentFrame, 
			uploadType + " - In Progress", "Upload", 0, (int)totalSize);
		// Zero delays make the progress dialog appear at once instead of after the default wait.
		progressMonitor.setMillisToDecideToPopup(0);
		progressMonitor.setMillisToPopup(0);
		progressMonitor.setProgress(1);
		System.out.println("progressMonitor.setProgress: "+ 1);

		FTPAdapter fFTPAdapter = FTPAdapter.factoryMethod();

		try
		{
			
			fFTPAdapter.connect(Environment.fFtpJobsHost, 21);
			fFTPAdapter.login(Environment.fFtpJobsUser,Environment.fFtpJobsPassowrd);

			fFTPAdapter.setTransferType(0);

			//	Get in the jobs directory
			fFTPAdapter.changeDirectory(Environment.fFtpJobsDir);

			//	Find the directory to upload our job files to
			if (requestedDir != null  &&  requestedDir.length() > 0)
			{
				// A resubmission or retry moves into the existing directory; a missing directory
				// throws and ends as kErrorUploading.
				fFTPAdapter.changeDirectory(requestedDir);
				ftpDir = requestedDir;
			}
			else
			{
				ftpDir = fFTPAdapter.SetFtpDirectory(this.GetJobFtpPrefix(fZipArchiveName));
			}
			// Set before any file is sent, so after a mid-upload error the retry still knows the
			// directory.
			result = ftpDir;

			//	Upload each file
			int current = 1;
			// Post-decrement fires the payment page before the file at index min(n,3)-1: with 5
			// files, trigger goes 2, 1, 0, so it opens before the third file; with one file,
			// before the first.
			int transactionTrigger = Utils.Min(uploadList.size(), 3) - 1;
			// Always takes the head of the list and removes it only after a successful upload, so
			// the loop ends when the list is empty or on cancel.
			for (int i=0; uploadList.size()>0; i++)
			{
				//	Get a handle to the file to upload
				java.io.File file = (java.io.File) uploadList.get(0);

				//	Allow a few files to be uploaded before starting the transaction
				if ((transactionTrigger-- == 0) && launchTransaction) LaunchTransaction(ftpDir);

				//	Upload files to an upload directory
				String name = file.getName();
				String dst_file = name;

				// A false return means the user cancelled in the progress dialog; the remaining
				// files stay in the list.
				if (!fFTPAdapter.uploadFileUsingTempFile(file, dst_file, progressMonitor, current))
				{
					localStatus = kUploadingCanceled;
					break;
				}

				current += file.length();
				uploadList.remove(file);
				progressMonitor.UpdateProgress(current);
			}

			//	Send elapsed time information
			String timing_info = Utils.MiliToTime((new Date()).getTime() - startTime) + " (" + Utils.Num2String(attempt) + " attempt)";
			// The server gets a completion message with timing and print options, or a failure
			// message on cancel.
			if (localStatus != kUploadingCanceled)
			{
				fFTPAdapter.SendUploadComplete(timing_info + ",  " + ColorPrintingOptions.GetPrintingOptionDesc());
				localStatus = kUploadingComplete;
			}
			else
			{
				fFTPAdapter.SendUploadFailure(timing_info);
			}
		}
		catch (Exception e)
		{
			Debug.DebugStr(e.getMessage());
			Debug.DebugStr("", e);
			localStatus = kErrorUploading;
		}
		// Disconnect errors are ignored so they cannot override the status already decided.
		try {fFTPAdapter.disconnect();} catch (Exception ff){}

		if (progressMonitor != null) progressMonitor.close();
		fRequestedDir = result;
		// Status is set last, after the dialog closes, so the poller only reacts once the worker
		// has finished its cleanup.
		fStatus = localStatus;
		return result;
	}
	
	/**
	 * Stops any earlier timer so a retry leaves only one poller, then checks the status every 2
	 * seconds.
	 */
	private void ListenToUpload()
	{
		if (fTimer != null)
		{
			fTimer.stop();
			fTimer = null;
		}

	    int delay = 2*1000; //	milliseconds

	    ActionListener taskPerformer =
	    	new ActionListener()
	 	{
	          public void actionPerformed(ActionEvent evt)
	          {
	          		// The Swing timer fires on the event dispatch thread, so DoneUploading's
	          		// dialogs run there.
	          		if (fStatus != kUploading) DoneUploading();
	          }
	    };
	    
	    fTimer = new Timer(delay, taskPerformer);
	    fTimer.start();
	}
	
	/**
	 * Stops the timer before any dialog so further ticks cannot call this again while a dialog is
	 * open.
	 */
	private void DoneUploading()
	{
		//	Stop monitoring
		fTimer.stop();
		
		//	If upload failed, prompt to try again
		if (fStatus == kErrorUploading)
		{
			Debug.DebugStr("Error in UploadFiles (" + Utils.Num2String(fAttempt) + ")");
			String msg = "An error occurred while uploading the print\njob information files. Would you like to try again?";

			if (Utils.ShowApprovalDialog(fParentFrame, "Try Again", "Cancel Upload", msg))
			{
				// Retries with the files still queued and the directory already reached; attempt
				// is at least 1, so the payment page is not opened again.
				UploadFileListAsynch(fAttempt+1, fRequestedDir, fUploadType);
			}
		}
		
		//	Otherwise report completion or cancellation
		else
		{
			// Temp files are deleted only on completion or cancel; the error path keeps them.
			if (fStatus == kUploadingComplete)
			{
				String msg = "Upload Completed.\n\nJob ID: " + fRequestedDir + "\n\n";
				JOptionPane.showMessageDialog(fParentFrame, msg);
			}
			else
			{
				String msg = "Upload canceled.\n\nYou can continue from this point later by\n" +
				"selecting the Order->Upload Saved Order menu command\n";
				JOptionPane.showMessageDialog(fParentFrame, "Upload canceled.\n\nYou can continue from this point later by\n" +
				"selecting the Order->Upload Saved Order menu command\n");
			}

			//	Clean up the temp files
			CleanUpFiles();
		}
	}
	
	/**
	 * Deletes the listed source or extracted files; the zip archive itself is not in fUploadList.
	 */
	private final void CleanUpFiles()
	{
		if (fUploadList != null)
		{
			for (int i=0; i<fUploadList.length; i++)
			{
				if  (fUploadList[i] != null  &&  (new java.io.File(fUploadList[i])).exists())
				{
					Utils.DeleteAllFiles(new java.io.File(fUploadList[i]));
				}
			}
		}
	}

	/**
	 * Before the first upload fStatus is 0, so this returns false.
	 */
	public boolean UploadInProgress()
	{
		return (fStatus == kUploading);
	}

	/**
	 * Picks the payment URL base from the user's preference and opens it in the browser with the
	 * job directory as the path parameter.
	 */
	private final static void LaunchTransaction(String JobID)
	{
		String base = PrefrencesDialog.PayWithPayPal() ? Environment.fProofbookPaypalPaymentURL : Environment.fShoppingCartURL;
		String url = base +	"?path=" + JobID + "&fname=" + Environment.fPDFNameShort;
		Utils.openURLInBrowser(url);
	}
	
	/**
	 * Same archiving as CreatePackage, but returns without starting order registration.
	 */
	private String CreatePackageSynch(File zipArchive)
	{
		ZipPackage zip = new ZipPackage(fWindow, zipArchive, fUploadList);
		zip.Archive();
		return (zipArchive.getPath());
	}

	/**
	 * Archives into the temp directory and starts registration on a new thread, so the caller gets
	 * the archive path without waiting for the order dialogs.
	 */
	public String CreatePackage()
	{
		File zipArchive = new File(fOutDirectory, fZipArchiveName);
		return CreatePackage(zipArchive);
	}
	
	private String CreatePackage(File zipArchive)
	{
		ZipPackage zip = new ZipPackage(fWindow, zipArchive, fUploadList);
		zip.Archive();
		fZipArchive = zipArchive.getPath();

		//	Prompt for order confirmation when done
		Thread registerThread = new Thread(new Runnable()
		{
			public void run()
			{
				RegisterOrder(true);
			}
		});
		registerThread.start();
		
		return (zipArchive.getPath());
	}

	/**
	 * Only checks that a file with the given name exists in the temp directory.
	 */
	public static boolean doesPreviousJobExist(File temp_dir, String type)
	{
		return (new File(temp_dir, type)).exists();
	}
}
