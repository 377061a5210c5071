/*
 * Turns an OutputJob's items into a lab order, handling one item per print call. PrePrinting
 * fetches the item list before the base setup so the progress monitor can size itself from it. A
 * call whose pageNo is below the item count writes a thumbnail and, unless previews_only is set,
 * the full image. It appends a filled row and adds to the print count and the cent total. The
 * first call past the last item, or any call after a cancel, builds the per-format summary and the
 * job options and closes the order form. It returns NO_SUCH_PAGE, which clears fPrinitng.
 * GetPrivateInfo exposes the accumulated total.
 */
package bridevik.spool;

import bridevik.output.LaboratoryDescription;
import bridevik.output.OutputItem;
import bridevik.output.OutputJob;
import bridevik.output.OutputOption;
import bridevik.output.OutputProvider;
import bridevik.utils.Debug;
import bridevik.utils.Misc;
import bridevik.utils.TextFormatting;
import bridevik.utils.Utils;
import bridevik.utils.imaging.Imaging;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LabPrintsDrawer extends LabDrawer
									implements Spooling
{
	/**
	 * Index passed to GetPrivateInfo to get the order total.
	 */
	public static final int kPrice = 1;

	OutputJob fOutputJob;

	/**
	 * Raw list of OutputItem, set in PrePrinting and indexed by page number.
	 */
	List fOrderItems;
	/**
	 * Sum of getCostCents over the items processed so far.
	 */
	int fTotalCostCents = 0;
	/**
	 * Set once any item has extra cost. The order total then gets a trailing "+".
	 */
	boolean order_has_extra_cost = false;
	
	public LabPrintsDrawer(OutputJob theJob)
	{
		super(theJob.getOutputProvider().getHasCostInformation());
		fOutputJob = theJob;
	}

	int GetNumberOfPrints()
	{
		// Counts one call per item plus the closing call that writes the form.
		return fOrderItems.size() + 1;
	}

	public boolean PrePrinting(int prinitngType)
	{

		// Must come before super.PrePrinting, which calls GetNumberOfPrints.
		fOrderItems = fOutputJob.GetOutputItems();

		super.PrePrinting(prinitngType);


		return fPrinitng;
	}

	private String convertDoubleToDisplayFormat(double amount)
	{
		// Truncates to one decimal place. For example, 12.37 gives v=123, which prints "12.3", and
		// 5.04 gives v=50, which prints "5".
		int v = (int)(amount * 10.0);
		int integral = v / 10;
		int mantissa = v % 10;
		StringBuffer result  = new StringBuffer();
		result.append(integral);
		if (mantissa != 0) {
			result.append('.');
			result.append(mantissa);
		}
		return result.toString();
	}

	private File generateOutputImageName(File outputDir, String filename, String extension)
	{
		if (! outputDir.exists()) {
			outputDir.mkdirs();
		}
		// The extension must be non-empty. "jpg" and ".jpg" both end up as ".jpg".
		if (extension.charAt(0) != '.') extension = '.' + extension;
		File result = new File(outputDir, filename + extension);

		int i = 1;
		// Appends _1, _2 and so on until the name is free. For example, if 005_beach_2_4x6.jpg
		// exists, the result is 005_beach_2_4x6_1.jpg.
		while(result.exists()) {
			String suff = "_" + i;
			result = new File(outputDir, filename + suff + extension);
			i += 1;
		}
		return result;
	}

	public int print(Graphics g, PageFormat pf, int pageNo)
	{
		return print(g, pf, pageNo, false);
	}

	public int print(Graphics g, PageFormat pf, int pageNo, boolean previews_only)
	{
		int retv = Printable.NO_SUCH_PAGE;

		CreateFolder();
		// ORing keeps an earlier cancel in force even when this update reports no cancel.
		fPrintingCanceled = fProgressMonitor.UpdateProgress(
											"Processing item #" + Utils.Num2String(pageNo+1),
											pageNo+1) || fPrintingCanceled;						

		String output_image_extension = "jpg";

		OutputProvider provider = fOutputJob.getOutputProvider();

		// Providers that are not a LaboratoryDescription keep the jpg default.
		if (provider instanceof LaboratoryDescription) {
			LaboratoryDescription lab = (LaboratoryDescription) provider;
			output_image_extension = lab.getImageFormat();
		}

		if ((pageNo < fOrderItems.size()) && (! fPrintingCanceled))
		{
			try {

				OutputItem anItem = (OutputItem) fOrderItems.get(pageNo);

				String orig_name = new File(anItem.getFilePath()).getName();

				int quantity = anItem.getQuantity();

				String format_name = anItem.getOutputFormat().getDisplayName();

				// For example, 120 items give a width of 3, so item 5 gets the prefix "005".
				int index_string_length = String.valueOf(fOrderItems.size()).length();

				// For example, pageNo 4, beach.jpg, quantity 2 and format "4x6" give
				// "005_beach_2_4x6".
				String filename_wo_extension = Misc.padString(String.valueOf(pageNo + 1), index_string_length, '0')
						+ '_' + Misc.getFilenameWOExtension(new File(orig_name))
						+ '_' + quantity
						+ '_' + format_name;

				int dpi = fOutputJob.getOutputProvider().getOutputDPI();

				// Generate the thumbnail
				File fThumbnailFile = null;
				{
					// Thumbnails are always JPEG at kLabTNSize with quality kLabTNJpegQuality,
					// whatever the lab's image format.
					byte[] theImage = anItem.generatePreviewAsJPEGByteArray(kLabTNSize, kLabTNJpegQuality);
					fThumbnailFile = generateOutputImageName(fThumbnailsOutputFolder, filename_wo_extension, ".jpg");
					Misc.writeBytesToFile(theImage, fThumbnailFile);
				}

				String thumbnail_image_name = fThumbnailFile.getName();

				// generate the final image
				String primary_image_name;

				// With previews_only set, no full image is written and the Name column points at
				// the thumbnail.
				if (previews_only) {
					primary_image_name = thumbnail_image_name;
				} else {
					// The full image uses the provider's DPI, quality 95 and the lab ICC profile
					// loaded in PrePrinting.
					byte[] primary_image = anItem.generateByteArray(new Integer(dpi), kLabJpegQuality, fICC_Profile);

					File primary_image_file = generateOutputImageName(fImageOutputFolder, filename_wo_extension, output_image_extension);
					Misc.writeBytesToFile(primary_image, primary_image_file);
					primary_image_name = primary_image_file.getName();
				}

				String options_string = "";
				List values = anItem.getOutputOptionValues();
				for (int i = 0; i < values.size(); i += 1) {
					OutputOption.Value value = (OutputOption.Value) values.get(i);
					String name = value.getName();
					// Options whose value is "no", in any case, are left out. The others are
					// joined with ",<br>" because the string is inserted as HTML.
					if (! name.toLowerCase().equals("no")) {
						String s = value.getOptionName() + ": " + name;
						if (options_string.length() > 0) options_string += ",<br>";
						options_string += s;
					}
				}

				fNumOfPrints += quantity;

				int item_cost = anItem.getCostCents();
				fTotalCostCents += item_cost;
				boolean item_has_extra_cost = anItem.getHasExtraCost();
				order_has_extra_cost = order_has_extra_cost || item_has_extra_cost;
				// Integer division gives the unit price. For example, 1000 cents at quantity 3
				// shows 333. A quantity of 0 throws, which lands in the catch below.
				String item_single_cost_string = TextFormatting.formatCentsString(item_cost / quantity) + (item_has_extra_cost ? "+" : "");
				String item_cost_string = TextFormatting.formatCentsString(item_cost) + (item_has_extra_cost ? "+" : "");

				String item = CreateOrderFormItem(
							pageNo+1,
							LabPrintsDrawer.kTNFolder + File.separator + thumbnail_image_name,
							Imaging.getImageSize(fThumbnailFile),
							primary_image_name,
							anItem.getOutputFormat().getName(),
							provider.getShowFormatCodes() ? anItem.getOutputFormat().getDataFormatCode() : anItem.getOutputFormat().getName(),
							options_string,
							item_single_cost_string,
							Utils.Num2String(anItem.getQuantity()),
							anItem.getComments(),
							item_cost_string);

				fItemList.append(item);

				retv = Printable.PAGE_EXISTS;
				
			}
			catch (Exception e) {
				Debug.DebugStr("Error while creating lab prints: " + e.getMessage());
				// A failed item ends the job as canceled: the next call closes the order form
				// with the items done so far.
				fPrintingCanceled = true;
				retv = Printable.PAGE_EXISTS;
				}
		}
		else 
		{
			// Reached once pageNo is past the last item or the job is canceled. retv stays
			// NO_SUCH_PAGE here.
			String summary = getOrderSummary();
			String options = getOrderOptions();
			
			String order_cost_string = "$" +
						TextFormatting.formatCentsString(fTotalCostCents) +
						(order_has_extra_cost ? "+" : "");
				
			CloseOrderForm(
					summary,
					options,
					fItemList.toString(),
					Utils.Num2String(fNumOfPrints),
					order_cost_string,
					fOutputJob.getComments());
		}

		// Only the closing call leaves retv at NO_SUCH_PAGE, so fPrinitng drops once the form is
		// written.
		fPrinitng = retv == Printable.PAGE_EXISTS;
		
		return retv;
	} // End print()


	private String getOrderOptions()
	{
		String newline = System.getProperty("line.separator");

		String result = "";


		List values = fOutputJob.getOutputOptionValues();
		// Null tells CloseOrderForm to insert nothing. If every option is "no", the result is an
		// empty string instead.
		if (values.size() == 0) {
			return null;
		}

			for (int i = 0; i < values.size(); i += 1) {
				OutputOption.Value value = (OutputOption.Value) values.get(i);
				String name = value.getName();
				if (! name.toLowerCase().equals("no")) {
					String s = value.getOptionName() + ": " + name;
					if (result.length() > 0) result += ",<br>";
					result += s;
				}
			}

		return result;
	}


	/**
	 * Groups items by data format code, sums quantity and cents for each group, and adds a grand
	 * total row. Rows follow the Hashtable's key order, not item order. Returns null when the job
	 * has no items.
	 */
	private String getOrderSummary()
	{
		String newline = System.getProperty("line.separator");

		String result = "";


		List items = fOutputJob.GetOutputItems();
		if (items.size() == 0) {
			return null;
		}

			Map format_map = new Hashtable();
			for (int i = 0; i < items.size(); i += 1) {
				OutputItem anItem = (OutputItem) items.get(i);
				String code = anItem.getOutputFormat().getDataFormatCode();
				List fList = (List) format_map.get(code);
				if (fList == null) {
					fList = new Vector();
					format_map.put(code, fList);
				}
				fList.add(anItem);
			}

			result += newline;
			result += "	<table border=\"1\" cellpadding=\"5\" cellspacing=\"0\" >" + newline;
			result += "	<tr>" + newline;
			result += "	<td valign=\"top\" colspan=3 align=\"left\"><b><u>Order Summary</u></b></td>" + newline;
			result += "	</tr>" + newline;
			result += "	<tr>" + newline;
			result += "	<td  align=\"center\" ><b>Format</b></td>" + newline;
			result += "	<td  align=\"center\" ><b>Total Quantity</b></td>" + newline;
			result += "	<td  align=\"center\" ><b>Total Price</b></td>" + newline;
			result += "	</tr>" + newline;

			Vector codeset = new Vector();
			codeset.addAll(format_map.keySet());

			int order_cost = 0;

			for (int i = 0; i < codeset.size(); i += 1) {
				String code = (String) codeset.get(i);
				List fList = (List) format_map.get(code);
				int total_quantity = 0;
				int total_cost = 0;
				for (int j = 0; j < fList.size(); j += 1) {
					OutputItem item = (OutputItem) fList.get(j);
					total_quantity += item.getQuantity();
					total_cost += item.getCostCents();

					OutputProvider provider = fOutputJob.getOutputProvider();
					// With format codes hidden, the row is labeled with the format name of the
					// last item in the group.
					if (!provider.getShowFormatCodes()) {
						code = item.getOutputFormat().getName();
					}
				}
				order_cost += total_cost;
				result += "	<tr>" + newline;
				result += "		<td  align=\"center\" ><b>" + code + "</b></td>" + newline;
				result += "		<td  align=\"center\" ><b>" + total_quantity + "</b></td>" + newline;
				result += "		<td  align=\"right\" ><b>" + TextFormatting.formatCentsString(total_cost) + "</b></td>" + newline;
				result += "	</tr>" + newline;
			}

			result += "	<tr>" + newline;
			result += "		<td colspan=3 align=\"right\"><b>" + "Total: " + TextFormatting.formatCentsString(order_cost) + "</b></td>" + newline;
			result += "	</tr>" + newline;

			result += "	</table>" + newline;
			result += "	<p>&nbsp;</p>" + newline;


		return result;
	}

	public int PagesInJob()
	{
		// Reads the job's item count fresh, so it works before PrePrinting too.
		return fOutputJob.GetOutputItems().size();
	}

	public Color GetPageBackgroundColor()
	{
		return Color.white;
	}


	public PageFormat GetLocalPrintingPageFormat()
	{	
		return null;
	}


	public  String GetPrivateInfo(int idx)
	{
		switch (idx) {

			// A zero total returns "0" rather than going through Cents2Dollars.
			case kPrice:				return (fTotalCostCents == 0 ? "0" : Utils.Cents2Dollars(fTotalCostCents));

			default:					return "";
		}
	
	}

	public boolean ModuleNeedsLicense()
	{
		// The job's provider must be a LaboratoryDescription, or the cast throws.
		LaboratoryDescription lab = (LaboratoryDescription)fOutputJob.getOutputProvider();
		return (lab.getIsUserLab() || lab.getIsGeneralLab());
	}
	
} // End Class
