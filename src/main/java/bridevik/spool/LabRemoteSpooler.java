/*
 * Base for spoolers that send work to a remote lab. StartSpooler asks for photographer details
 * and, once they are confirmed, sets the output paths. It then runs the view's PrePrinting with
 * fLabPrintingType and starts a thread on the subclass's run. CreatePrintJobFiles stamps the
 * contact header into the preview HTML and gathers the job files, and ShowPreview lets the user
 * look over that form.
 */
package bridevik.spool;

import bridevik.app.project.ProjectWindow;
import bridevik.cs.LabPrintsInfoDialog;
import bridevik.utils.ContactInfo;
import bridevik.utils.Environment;
import bridevik.utils.Utils;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * This class is responsible for spooling of items which have remote destinations,
 * such as developing lab prints.
 * The order specifications are written to an html order form which is
 * previewed before the order is sent.
 *
 */
public abstract class LabRemoteSpooler extends RemoteJobsSpooler
	implements Runnable {

	Thread fPrintThread = null;

	String fJpegName; // file that represets the job

	/**
	 * Set to tempDir/LabPrints/preview.html in StartSpooler, so CreatePrintJobFiles must be called
	 * after it.
	 */
	File fHTMLFile;

	/**
	 * Passed to the view's PrePrinting; no method here assigns it.
	 */
	int fLabPrintingType;

	boolean fLabNeedsLicense = false;

	public LabRemoteSpooler(ProjectWindow thePronectWindow) {
		super(thePronectWindow);
		fPrintFileList = new String[5];

	}

	public boolean StartSpooler(Spooling theView, String tempDir) {

		boolean doPrint = true;
		File user_file = ContactInfo.getPhotographerContactInfoFile();
		LabPrintsInfoDialog dialog = new LabPrintsInfoDialog(fParentFrame, user_file);
		dialog.show();
		// Status 1 means the details were confirmed; any other value stops the spooler and returns
		// false.
		if (dialog.GetStatus() == 1) {
			super.StartSpooler(theView, tempDir);
			fHTMLFile = new File(
					new File(tempDir, "LabPrints"),
					"preview.html");

			ReportProgress(true, "Start Spooling");

			fOutDirectory = new File(tempDir);
			fJpegName = Environment.fJpegName;
			fLogName = GetLogFileName();

			fPrintThread = null;

			if (doPrint) {
				try {
					fSpoolingView.SetOutputDirectory(new File(tempDir));
					// If setup fails, the spooler stops with an error status instead of starting
					// the thread.
					if (fSpoolingView.PrePrinting(fLabPrintingType)) {
						fPrintThread = new Thread(this);
						fPrintThread.setPriority(Thread.NORM_PRIORITY);
						fStatus = kPrinting;
						fPrintThread.start();
						DidStart();
						ReportProgress(false, "");
						ListenToPrinting();
					} else {
						ReportProgress(true, "Erorr during setup!!!");
						doPrint = false;
						fStatus = kErrorWhilePrinting;
						StopSpooler();
					}
				} catch (Exception ex) {
					// Any setup exception is shown to the user and ends the job.
					JOptionPane.showMessageDialog(fParentFrame, ex.getMessage());
					doPrint = false;
					fStatus = kErrorWhilePrinting;
					StopSpooler();
				}
			} else {
				StopSpooler();
			}
		} else {
			doPrint = false;
			StopSpooler();
		}

		return doPrint;
	}

	public void StopSpooler() {
		super.StopSpooler();
	}

	protected void CreatePrintJobFiles() throws Exception {
		// The file is rewritten in place, with the header filled from the contact info.
		String s = Utils.ReadTextFile(fHTMLFile.getPath());
		File user_file = ContactInfo.getPhotographerContactInfoFile();
		s = new Invoicing().fillInHeader(s, user_file);
		Utils.WriteTextFile(fHTMLFile.getPath(), s);
		// Slots 0 to 2 get the identifier file, the log file and the LabPrints folder; slots 3 and
		// 4 are not filled here.
		fPrintFileList[0] =
			CreatePringJobLogIdentifierFile(
				new File(fOutDirectory, fJpegName));
		fPrintFileList[1] =
			CreatePringJobLogFile(new File(fOutDirectory, fLogName));
		fPrintFileList[2] =
			new File(fOutDirectory, "LabPrints").getPath();
	}

	// Presents a preview order form in a builtin browser
	protected boolean ShowPreview() {
		String msg = "\nYour order is ready to be sent to the lab.\n\nWould you like to review the order?\n\n";
		boolean result = Utils.ShowApprovalDialog(fParentFrame, "Review & Continue", "Cancel",msg);	

		// Returns the user's choice, and the preview opens only when the user approves.
		if (result) {
			DisplayPreview(new File(new File(fOutDirectory,"LabPrints"), "preview.html"),true);
		}

		return result;
	}

	/**
	 * Runs on fPrintThread once StartSpooler has launched it.
	 */
	public abstract void run();
}
