/*
 * Renders a lab contact sheet through the Printable callback. Index 0 is a cover, and each later
 * index is one half of a real page. Each half is saved as a JPEG with a thumbnail and recorded as
 * an order form line, and these lines build up in the inherited item list across calls. The first
 * index past the last page closes the order form with that list. PrePrinting must run first so the
 * inherited folders, monitor and profile are ready.
 */
package bridevik.spool;

import bridevik.MonthCanvas;
import bridevik.utils.Debug;
import bridevik.utils.Utils;
import bridevik.utils.imaging.ImageTransforms;
import bridevik.utils.imaging.Imaging;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;

/**
 * The LabProofsDrawer class prints the bridevik contact sheet.
 *
 */
public class LabProofsDrawer extends LabDrawer implements Spooling {

	public static final int kPrice = 0;
	MonthCanvas fMonthCanvas = null;
	int fRealUSPages = 0;
	String fDescription;
	String fCode;

	public LabProofsDrawer(MonthCanvas theMonthCanvas) {
		super(true);
		// All rendering uses the canvas's printing view, not the canvas passed in.
		fMonthCanvas = (MonthCanvas) theMonthCanvas.GetPrinitngView();
		fRealUSPages = fMonthCanvas.GetTemplate().GetNumberOfRealUSPages();
		fDescription = fMonthCanvas.GetPageType() + " Contact Sheet";
		fCode = "CS" + fMonthCanvas.GetPageType();
	}

	/**
	 * The cover plus one per real page, matching the indices 0 to fRealUSPages that print accepts.
	 */
	int GetNumberOfPrints() {
		// an extra page for the cover.
		return fRealUSPages + 1;
	}

	public boolean PrePrinting(int prinitngType) {
		super.PrePrinting(prinitngType);
		return fPrinitng;
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {

		// check for end of printing
		int result = Printable.NO_SUCH_PAGE;
			CreateFolder();

		// The OR keeps a cancel in force once an earlier call or a failure has set it.
		fPrintingCanceled =
			fProgressMonitor.UpdateProgress(
				"Processing item #" + Utils.Num2String(pageIndex + 1),
				pageIndex + 1) || fPrintingCanceled;

		// The next index after fRealUSPages, or any index after a cancel, takes the else branch
		// and closes the form.
		if (fRealUSPages >= pageIndex && !fPrintingCanceled)
			try {
				// print cover sheet and pages
				int realIndex = (pageIndex == 0) ? -1 : ((pageIndex + 1) / 2) - 1;
				boolean realPageIsTop = ((pageIndex + 1) % 2) == 0;
				String fileName =
					(pageIndex == 0)
						? "cover_page.jpg"
						: "page_" + Utils.Num2String(pageIndex - 1) + ".jpg";
				// Empty halves write no file and add no item, but still report PAGE_EXISTS.
				if (!fMonthCanvas.GetTemplate().IsPageIsEmpty(
					realIndex,
					realPageIsTop)) {
					BufferedImage bi =
						fMonthCanvas.GetScreenDump(
							realIndex,
							realPageIsTop,
							false,
							4.0);

					if (fICC_Profile != null) {
						bi =
							ImageTransforms.ConvertToColorSpace(
								bi,
								fICC_Profile,
								true);
					}

					File theFile = new File(fImageOutputFolder, fileName);

					Imaging.writeImageToJPEG(bi, theFile, 95);

					// create the matching thumbnail
					File theTnFile = new File(fThumbnailsOutputFolder, fileName);

					Imaging.createJPEGThumbnail(
						theFile,
						theTnFile,
						new Dimension(80, 80));

					// The thumbnail's measured size and its path relative to the output folder go
					// into the order line, with nest quantity pageIndex + 2.
					String tnFileName = theTnFile.getPath();

					// create an order form item

					String item =
						CreateOrderFormItem(
							pageIndex + 2, // nestQty
							"thumbnails" + File.separator + fileName, // thumbnailURL
							Imaging.getImageSize(tnFileName), // thumbnailDimensions
							fileName, // imageFileNameBase
							fDescription, // customersDescription
							fCode, // bridevikDscription
							"none", // customerFileName
							null,
							Utils.Num2String(1),
							"&nbsp;",
							null);

					// add item to page list
					fItemList.append(item);
				}
				result = Printable.PAGE_EXISTS;

			} catch (Exception e) {
				// A failure marks the job as canceled. The result stays NO_SUCH_PAGE, so the job
				// stops here without closing the order form.
				Debug.DebugStr(
					"Error while creating lab proofs: " + e.getMessage());
				fPrintingCanceled = true;
			}
		else {
			CloseOrderForm(
				null,
				null,
				fItemList.toString(),
				Utils.Num2String(fRealUSPages),
				null,
				"&nbsp;");

			result = Printable.NO_SUCH_PAGE;
		}

		fPrinitng = result == Printable.PAGE_EXISTS;

		return result;
	}

	public int PagesInJob() {
		// Counts real pages only, one fewer than GetNumberOfPrints.
		return fRealUSPages;
	}

	public Color GetPageBackgroundColor() {
		return Color.black;
	}

	public java.awt.print.PageFormat GetLocalPrintingPageFormat() {
		return null;
	}

	public String GetPrivateInfo(int index) {
		// The index is ignored, and entry 2 of the canvas is returned every time.
		return fMonthCanvas.GetPrivateInfo(2);
	}

}
