/*
 * A remote lab spooler for proof sheets: it wraps the canvas in a LabProofsDrawer, prints every
 * page in run, then builds the job files under the LabSheets.zip name at a price of "0".
 * StartSpooler must run before run, since run uses the drawer it sets.
 */
package bridevik.spool;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.utils.Utils;

public class ContactSheetSpooler extends LabRemoteSpooler
													implements Runnable{

	public static final String	kLabSheetsUpload = "LabSheets.zip";

	public ContactSheetSpooler( ProjectWindow fWindow)
	{
		super( fWindow);

		fZipFileName = kLabSheetsUpload;
		fLabPrintingType = 1;
	}

	public boolean StartSpooler( Spooling theView, String tempDir)
	{
		fSpoolingView = new LabProofsDrawer( (MonthCanvas) theView);

		return super.StartSpooler( theView, tempDir);
	}

	protected String GetPageType()
	{
		return fSpoolingView.GetPrivateInfo( 2);
	}

	protected String GetPrintingType()
	{
		return "LabSheets";
	}

	protected String GetPrice()
	{
		return "0";
	}

	String GetProductName()
	{
		return "Lab Proofbook (" +Utils.Num2String( fSpoolingView.PagesInJob())+" pages)";
	}

	public void run()
	{
		fStatus	= 1;

		try {
			ReportProgress( true, "Spooling...");

			//	print pages until the view reports there is no such page (1)
			int	pageIndex	= 0;
			// With three pages, DoPrint(0) to DoPrint(2) print, DoPrint(3) returns 1, and
			// pageIndex ends at 4; the decrement brings it back to the page count, 3.
			while( fSpoolingView.DoPrint( pageIndex++) != 1)
				ReportProgress( true, "Page #" +Utils.Num2String( pageIndex));

			--pageIndex;
			fPrintFileList	= new String [5 +pageIndex];

			CreatePrintJobFiles();

			StopSpooler();
		}
		catch( Exception e) {
			StopSpooler();

			fStatus	= 3;
		}
	}
}
