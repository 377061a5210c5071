/*
 * Spools a lab-prints order on its own thread and packages it as LabPrints.zip through the
 * LabRemoteSpooler base. StartSpooler returns false without starting when a licensed module lacks
 * support. run drives DoPrint until NO_SUCH_PAGE, then creates the job files.
 */
package bridevik.spool;

import bridevik.app.Application;
import bridevik.app.project.ProjectWindow;
import bridevik.output.OutputItem;
import bridevik.utils.Utils;

import java.awt.print.Printable;
import java.io.File;

public class LabPrintsSpooler extends LabRemoteSpooler 
										implements Runnable
{
	static public final String kLabPrintsUpload = "LabPrints.zip";


	public LabPrintsSpooler(ProjectWindow owner)
	{
		super(owner);

		fZipFileName = kLabPrintsUpload;
		fLabPrintingType = 5;

	}

	public boolean StartSpooler(Spooling view, String tempDir)
	{
		boolean canPrint = true;

		if (view.ModuleNeedsLicense()) {

			canPrint = Application.DoesSupport(fParentFrame, 1);
			}

		if (canPrint) {

			fSpoolingView = view.GetPrinitngView();

			return super.StartSpooler(view, tempDir);

		} else {

			return false;

			}

	}

	protected  String GetPageType()
	{
		return "4";
	}

	protected  String GetPrintingType()
	{
		return "LabPrints";
	}

	String GetProductName()
	{
		return "Lab Prints";
	}

	protected  String GetPrice()
	{
		return fSpoolingView.GetPrivateInfo(LabPrintsDrawer.kPrice);
	}

	public void run()
	{
		fStatus = kPrinting;

		try {
			int idx = 0;

			ReportProgress(true, "Processing item #" + Utils.Num2String(idx+1));

			// idx++ passes the current index and then advances it, so the progress text names the
			// next item.
			while (fSpoolingView.DoPrint(idx++) != Printable.NO_SUCH_PAGE)
			{

				ReportProgress(true, "Processing item #" + Utils.Num2String(idx+1));

			}
			
			ReportProgress(false, "");

			CreatePrintJobFiles();

			StopSpooler();

		}
		catch (java.lang.Exception e)
		{
			// On any exception the spooler stops, and the status is set afterwards so that it
			// reads kErrorWhilePrinting.
			StopSpooler();
			fStatus = kErrorWhilePrinting;
		}


		// Runs on both success and error, after the loop finishes.
		OutputItem.emptyCache();
		System.gc();
	}  // End run()

	public static boolean doesPreviousJobExist(File temp_dir)
	{
		return JobUploader.doesPreviousJobExist(temp_dir, kLabPrintsUpload);
	}
}
