/*
 * Prints pictures on a local printer. Once the user accepts a printer job, PrePrinting(4) prepares
 * the view and DoPrint runs on a worker thread, which stops the spooler when it finishes.
 */
package bridevik.spool;

import bridevik.app.project.ProjectWindow;
import bridevik.output.OutputItem;
import bridevik.utils.Debug;

import javax.swing.JOptionPane;

public class PrintAtStudioPicturesSpooler
	extends LocalJobsSpooler
	implements Runnable {

	Thread fPrintThread = null;

	public PrintAtStudioPicturesSpooler(ProjectWindow fProjectWindow) {
		super(fProjectWindow);
	}

	public boolean StartSpooler(Spooling theView, String tempDir) {
		boolean doPrint = true;

		ReportProgress(true, "Start Printing");

		fSpoolingView = theView.GetPrinitngView();
		// False means the user canceled the printer dialog.
		doPrint = GetPrinterJob();
		if (doPrint) {
			super.StartSpooler(theView, tempDir);
			fPrintThread = null;

			try {
				if (fSpoolingView.PrePrinting(4)) {
					fPrintThread = new Thread(this);
					fPrintThread.setPriority(Thread.NORM_PRIORITY);
					fStatus = kPrinting;
					fPrintThread.start();
					ReportProgress(false, "");
					ListenToPrinting();
				} else {
					doPrint = false;
					fStatus = kErrorWhilePrinting;
					StopSpooler();
				}
				// Runs whether or not PrePrinting succeeded.
				DidStart();

			} catch (Exception ex) {
				JOptionPane.showMessageDialog(fParentFrame, ex.getMessage());
				doPrint = false;
				fStatus = kErrorWhilePrinting;
			}
		} else {
			// this printout has been canceled by the user.
			StopSpooler();
		}
		return doPrint;
	}

	public void StopSpooler() {
		// Clears the output item cache and requests collection before the base stop releases the
		// job.
		OutputItem.emptyCache();
		System.gc();
		super.StopSpooler();
	}

	public void run() {
		fStatus = kPrinting;
		try {
			DoPrint();
		} catch (Exception ex) {
			Debug.DebugStr("Error in Printing " + ex.getMessage());
			fStatus = kErrorWhilePrinting;
		}

		// Reached after success or failure, so cleanup always runs.
		StopSpooler();
	}
}
