/*
 * Builds a lab order on disk as an images folder, a thumbnails folder and an HTML order form, and
 * serves as the Spooling view a spooler drives one page at a time. PrePrinting resets the row
 * buffer and print count and loads the item template. It then opens a progress monitor, clears any
 * existing output folder and recreates it. Subclasses append filled rows to fItemList through
 * CreateOrderFormItem from their print calls. CloseOrderForm then fills the base template, writes
 * preview.html and closes the monitor. SetOutputDirectory must run before PrePrinting, because
 * every output path is derived from fOutputFolder.
 */
package bridevik.spool;

import bridevik.app.utils.MyJProgressMonitor;
import bridevik.cs.ColorPrintingOptions;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.imaging.Imaging;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;

public abstract class LabDrawer
						implements Spooling           
{
	static public final int kLabJpegQuality = 95;
	static public final int kLabTNJpegQuality = 50;

	static public final int kLabTNSize = 80;

	static public final String kTNFolder = "thumbnails";

	static public final String kImageFolder = "images";

	static public final String kLabOrderHtml = "preview.html";
	


	/**
	 * Picks the cost or no-cost template, both for item rows and for the order form base.
	 */
	private final boolean showCostInfo;
	
	/**
	 * Printing wins over canceled in GetPrinintgStatus, so a cancel is reported only after this
	 * flag is cleared.
	 */
	boolean fPrinitng = false;
	boolean fPrintingCanceled = false;

	File fOutputFolder;
	File fImageOutputFolder;
	File fThumbnailsOutputFolder;
	String fLabHtml;
	/**
	 * Holds the per-item template text. It is separate from fItemList below, which collects the
	 * filled rows.
	 */
	String fItemsList;
	StringBuffer fItemList;
	int fNumOfPrints;

	protected MyJProgressMonitor fProgressMonitor = null;
	ICC_Profile fICC_Profile = null;
	

	public LabDrawer(boolean showCostInfo)
	{
		this.showCostInfo = showCostInfo;
		System.out.println("showCostInfo: " + showCostInfo);
	}
	
	abstract int GetNumberOfPrints();

	public boolean PrePrinting(int prinitngType)
	{
		// The initial capacity of 0x800 (2048 chars) is only a starting size, and the buffer grows
		// as rows are appended.
		fItemList = new StringBuffer(0x800);
		fNumOfPrints = 0;
		if (this.showCostInfo) {
			fItemsList = Utils.ReadTextFile(Environment.fLabOrderItem);
		} else {
			fItemsList = Utils.ReadTextFile(Environment.fLabOrderItemNoCost);
		}
		
		// The maximum is GetNumberOfPrints()+1, so a subclass must have its item data loaded
		// before this runs.
		fProgressMonitor = new MyJProgressMonitor(
			null,
			"Creating Lab Order",
			"Lab Order",
			0,
			GetNumberOfPrints()+1);

		// Both subfolder paths hang off fOutputFolder, which is set by SetOutputDirectory.
		fImageOutputFolder = new File(fOutputFolder, kImageFolder);
		fThumbnailsOutputFolder = new File(fOutputFolder, kTNFolder);

		fPrinitng = true;

		if (fOutputFolder.exists()) {
			{
				// The old tree is moved to a sibling named todelete and deleted there. If the
				// rename fails, it is deleted in place.
				File tempName = new File(fOutputFolder.getParentFile(), "todelete");
				if (fOutputFolder.renameTo(tempName)) {
					Utils.DeleteAllFiles(tempName);
				} else {
					Utils.DeleteAllFiles(fOutputFolder);
				}
			}
		}

		// CreateFolder does nothing while fOutputFolder exists, so the subfolders are created only
		// if the clearing above removed the folder itself.
		CreateFolder();

		fICC_Profile = ColorPrintingOptions.GetLabICC();
		
		return fPrinitng;
	}	

	public void KillProgressMonitor()
	{
		try {
			if (fProgressMonitor != null) {
				fProgressMonitor.close();
			}
			fProgressMonitor = null;
		} catch (Error e) {

		}
	}

	/**
	 * Uses mkdir rather than mkdirs, so the parent of fOutputFolder must already exist. It is
	 * called again on each print, which recreates the folders if they are missing.
	 */
	void CreateFolder()
	{
		if (!fOutputFolder.exists()) {		
			fOutputFolder.mkdir();		
			fImageOutputFolder.mkdir();		
			fThumbnailsOutputFolder.mkdir();		
		}
	}
	
	abstract public int print(Graphics g, PageFormat pf, int pi);

/* Create HTML order form
*
*
*/
	private String formatHTMLTableValue(String value)
	{
		// The value must be non-null, because trim is called on it directly.
		value = value.trim();
		
		// A blank cell gets &nbsp; so the HTML table cell still renders.
		return value.length() > 0 ? value : "&nbsp;";
	}
	
	/**
	 * Fills every placeholder of the item template with a trimmed value, and blank values become
	 * &nbsp;. Empty options show "none", a null price shows "Price list" and a null total shows a
	 * blank cell. TNLoc, Name, Size, Code, Qty and comments must be non-null.
	 */
	String CreateOrderFormItem(
		int ItemNo,
		String TNLoc,
		Dimension TNSize,
		String Name,
		String Size,
		String Code,
		String Options,
		String Price,
		String Qty,
		String comments,
		String total)
	{
		String Item = fItemsList;

		Item = Utils.ReplaceAll(Item, "%%%ITEMNO%%%", formatHTMLTableValue(String.valueOf(ItemNo)));
		Item = Utils.ReplaceAll(Item, "%%%TNLOC%%%"	, formatHTMLTableValue(TNLoc));
		Item = Utils.ReplaceAll(Item, "%%%WIDTH%%%"	, formatHTMLTableValue(Utils.Num2String(TNSize.width)));
		Item = Utils.ReplaceAll(Item, "%%%HEIGHT%%%", formatHTMLTableValue(Utils.Num2String(TNSize.height)));
		Item = Utils.ReplaceAll(Item, "%%%NAME%%%"	, formatHTMLTableValue(Name));
		Item = Utils.ReplaceAll(Item, "%%%SIZE%%%"	, formatHTMLTableValue(Size));
		Item = Utils.ReplaceAll(Item, "%%%CODE%%%"	, formatHTMLTableValue(Code));
		Item = Utils.ReplaceAll(Item, "%%%OPTIONS%%%", formatHTMLTableValue((Options == null) || (Options.length() == 0) ? "none" : Options));
		Item = Utils.ReplaceAll(Item, "%%%PRICE%%%"	, formatHTMLTableValue((Price==null) ? "Price list" : Price ));
		Item = Utils.ReplaceAll(Item, "%%%QTY%%%"	, formatHTMLTableValue(Qty));
		Item = Utils.ReplaceAll(Item, "%%%CMMTS%%%"	, formatHTMLTableValue(comments));
		Item = Utils.ReplaceAll(Item, "%%%TOTAL%%%"	, formatHTMLTableValue((total == null) ? "" : total));
		
		return Item;
	}	

	void CloseOrderForm(
		String summary,
		String options,
		String items,
		String totalPrints,
		String price,
		String comments)
	{

		// Items arrive as ready-made row HTML. A null price shows "Invoice", and comments must be
		// non-null. Writing preview.html replaces any earlier copy, and the progress monitor is
		// closed afterwards.
		if (this.showCostInfo) {
			fLabHtml = Utils.ReadTextFile(Environment.fLabOrderBase);
		} else {
			fLabHtml = Utils.ReadTextFile(Environment.fLabOrderBaseNoCost);
		}
		
		// Options and summary are inserted as ready-made HTML. Null becomes an empty string
		// instead of &nbsp;.
		fLabHtml = Utils.ReplaceAll(fLabHtml, "%%%OPTIONS%%%"	,
											(options == null) ? "" : options);
		fLabHtml = Utils.ReplaceAll(fLabHtml, "%%%SUMMARY%%%"	,
											(summary == null) ? "" : summary);
		fLabHtml = Utils.ReplaceAll(fLabHtml, "%%%COMMENTS%%%"	, formatHTMLTableValue(comments));
		fLabHtml = Utils.ReplaceAll(fLabHtml, "%%%ITEM%%%"		, formatHTMLTableValue(items));
		fLabHtml = Utils.ReplaceAll(fLabHtml, "%%%TOTALPRINTS%%%", formatHTMLTableValue(totalPrints));
		fLabHtml = Utils.ReplaceAll(fLabHtml, "%%%TOTALPRICE%%%", formatHTMLTableValue((price == null) ? "Invoice" : price));

		Utils.WriteTextFile(new File(fOutputFolder,kLabOrderHtml).getPath(), fLabHtml);
		
		KillProgressMonitor();
	}

	public File getPreviewHTMLFile()
	{
		return new File(fOutputFolder,kLabOrderHtml);
	}
	
	public Spooling GetPrinitngView()
	{
		return this;



	}

	

	/**
	 * Any failure to load slogo.gif from the image folder yields null instead of an exception.
	 */
	public BufferedImage GetIdentifierImage()
	{	
		BufferedImage result = null;
		try {
			result = Imaging.getBufferedImage(new File(Environment.fImageFolder, "slogo.gif"));
		} catch (Exception e) {
			;
		}	
		return result;
	}

	public int GetPrinintgStatus()
	{	
		// For example, fPrinitng false with fPrintingCanceled true gives kPrintingCanceled, and
		// both false gives kDonePrinting.
		return fPrinitng ? Spooler.kPrinting :
						(fPrintingCanceled ? Spooler.kPrintingCanceled : Spooler.kDonePrinting);
	}

	public int DoPrint(int pageNo)
	{
		// Passes null graphics and page format, so a subclass print must not depend on them.
		return print(null, null, pageNo);
	}
	
	public PageFormat GetLocalPrintingPageFormat()
	{
		return null;
	}

	public PageFormat GetBookProffPrintingPageFormat()
	{
		return null;
	}

	public void CancelPrinting()
	{	
		fPrintingCanceled = true;
	}

	public void DonePrinting()
	{
		fPrinitng = false;
	}

	public void SetOutputDirectory(File outDir)
	{
		// For example, an outDir of /tmp gives /tmp/LabPrints, with the images and thumbnails
		// folders inside it.
		fOutputFolder = new File(outDir, "LabPrints");
	}

	public ICC_Profile GetIccProfile()
	{
		return fICC_Profile;
	}

	public boolean ModuleNeedsLicense()
	{
		return false;
	}

	abstract public int PagesInJob();
	
	abstract public Color GetPageBackgroundColor();

	abstract public String GetPrivateInfo(int idx);
} // End Class
