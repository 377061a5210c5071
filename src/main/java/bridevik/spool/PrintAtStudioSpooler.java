/*
 * Prints to a local printer using the page format the view supplies. Once the user accepts the
 * job, PrePrinting(3) prepares the view and DoPrint runs on a worker thread, which stops the
 * spooler when it finishes.
 */
package bridevik.spool;

import bridevik.app.project.ProjectWindow;
import bridevik.utils.Debug;

import javax.swing.JOptionPane;

/**
 * 
 * spool material to local printers
 */
public class PrintAtStudioSpooler
	extends LocalJobsSpooler
	implements Runnable {

	public PrintAtStudioSpooler(ProjectWindow fProjectWindow) {
		super(fProjectWindow);
	}

	public boolean StartSpooler(Spooling theView, String tempDir) {
		boolean doPrint = true;

		ReportProgress(true, "Start Printing");

		fSpoolingView = theView.GetPrinitngView();

		// The view's own page format goes to the printer job setup; a false result means the user
		// canceled.
		doPrint =
			GetPrinterJob(
				fSpoolingView.GetLocalPrintingPageFormat());
		if (doPrint) {
			super.StartSpooler(theView, tempDir);
			fPrintThread = null;

			try {
				if (fSpoolingView.PrePrinting(3)) {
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
				// Called whether or not PrePrinting succeeded.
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
		super.StopSpooler();
	}

	public void run() {
		fStatus = kPrinting;
		try {
			DoPrint();
		} catch (Exception ex) {
			fStatus = kErrorWhilePrinting;
			Debug.InternalDebugStr(
				"Exception @ PrintAtStudioSpooler.run: " + ex.getMessage());	
			ex.printStackTrace();
		} catch (Error err) {
			fStatus = kErrorWhilePrinting;
			Debug.InternalDebugStr(
				"Error @ PrintAtStudioSpooler.run: " + err.getMessage());
			err.printStackTrace();
		}

		// Reached in every outcome, releasing the job.
		StopSpooler();
	}
}
