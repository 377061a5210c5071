package bridevik.spool;

import bridevik.app.utils.MyJProgressMonitor;
import bridevik.cs.ColorPrintingOptions;
import bridevik.output.OutputItem;
import bridevik.output.OutputJob;
import bridevik.utils.Debug;
import bridevik.utils.Utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.List;
import java.util.Vector;

public class StudioPrintsDrawer implements Spooling
{	
	public static final int					kPrintBorders					= 16;
	public static final int					kSingleImagePerPage				= 0;
	public static final int					kMaxImagePerPage					= 1;
	
	OutputJob								fOutputJob;
	boolean									fPrinitng						= false;
	boolean									fPrintingCanceled				= false;
	List									fExpandedOrderItems				= null;
	Vector									fPrintePages					= null;
	MyJProgressMonitor						fProgressMonitor				= null;
	ICC_Profile								fICC_Profile;
		
	public StudioPrintsDrawer(OutputJob theJob)
	{
		fOutputJob = theJob;
	}
	
	public Spooling	GetPrinitngView(){return this;}
	
	private final int GetLayoutType()
	{
		// Any mode text other than "Single Image Per Page", ignoring case, gives the multi-image
		// layout.
		return fOutputJob.getLayoutMode().equalsIgnoreCase("Single Image Per Page") ? 
					kSingleImagePerPage : kMaxImagePerPage;
	}
	
	public boolean PrePrinting(int prinitngType)
	{	
		//Flatten array
		int maxImages = ExpandOrder(fOutputJob.GetOutputItems());
		
		//Create progress monitor
		fProgressMonitor = new MyJProgressMonitor(	null, "Printing Order", 
				"Local Print Job", 0, maxImages + 1);
				
		// A 1 ms delay makes the monitor pop up at once.
		fProgressMonitor.setMillisToDecideToPopup(1);
		fProgressMonitor.setMillisToPopup(1);
		
		//Tell everyone we are now printing
		fPrinitng = true;		
		
		//Get printer's icc (or gamma descriptor)
		fICC_Profile = ColorPrintingOptions.GetPrinterICC();
		
		return fPrinitng; 
	}
	
	public ICC_Profile GetIccProfile(){return fICC_Profile;}

	/**
	 * Each item appears once per unit of quantity, e.g. quantity 3 adds it three times; a quantity
	 * of zero or below adds nothing.
	 */
	private final int ExpandOrder(List outputItems)
	{
		int OutputItems;
		
		//Flatten the vector to account for the quantitiy field
		fExpandedOrderItems = new Vector(50, 25);
		for (int i = 0; i < outputItems.size(); i++)
		{
			OutputItem theItem = (OutputItem)outputItems.get(i);
			int theItemQuantity = theItem.getQuantity();
			
			//Add this image to the vector as many times as requested
			while (theItemQuantity-- > 0)
				fExpandedOrderItems.add(theItem);
		}		
		
		//Set how many images we have in this order
		OutputItems = fExpandedOrderItems.size();		
		
		//Return number of items to print
		return OutputItems;
	}
	
	/**
	 * CreatePage returns null once no page is left. Each page must take at least one item, or
	 * itemIndex never advances and this loop never ends.
	 */
	private final void LayoutPages(int layoutType, PageFormat pageFormat)
	{
		int			itemIndex = 0;
		PrintePages	thePage;
		
		//create an array of pages
		fPrintePages = new Vector(10, 5);
		
		//create all pages
		for (thePage = PrintePages.CreatePage(fExpandedOrderItems, itemIndex, layoutType, pageFormat);
			(thePage != null);
			thePage = PrintePages.CreatePage(fExpandedOrderItems, itemIndex, layoutType, pageFormat))
		{
			//Add page to array
			fPrintePages.add(thePage);
			
			//continue to next page
			itemIndex += thePage.GetNumberOfItems();
		}
	}

	public int DoPrint(int index)
	{
		return Printable.PAGE_EXISTS;
	}
	
	/**
	 * Pages are laid out on the first call, when the printer's page format is first known; the
	 * progress maximum is then reset from items + 1 to pages + 1.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		int result = Printable.NO_SUCH_PAGE;
		
		//If if we don't have a page layout yet (first page) define one
		if (fPrintePages == null)
		{
			LayoutPages(GetLayoutType(), pageFormat);
			fProgressMonitor.setMaximum(fPrintePages.size() + 1);
		}
		
		//Update the progress monitor
		fPrintingCanceled = fProgressMonitor.UpdateProgress(
				"Printing Page #" + Utils.Num2String(pageIndex + 1), pageIndex + 1) || fPrintingCanceled;
				
		//Check if we printing is now done
		if (pageIndex < PagesInJob() && !fPrintingCanceled)
		{
			// pageIndex is zero-based, so the monitor shows page #1 for index 0 while this logs
			// #0.
			Debug.InternalDebugStr("Now printing page #" + Utils.Num2String(pageIndex));
			
			//Get our page to print
			fPrintingCanceled = 
				((PrintePages)fPrintePages.elementAt(pageIndex)).DrawPage(graphics, fProgressMonitor, pageIndex + 1, fICC_Profile);
			
			//If the page was drawn, tell the print job it exists
			if (!fPrintingCanceled)
				result = Printable.PAGE_EXISTS;
		}
		
		// PAGE_EXISTS is 0, so the printing flag stays set while pages are returned and clears on
		// the first NO_SUCH_PAGE.
		fPrinitng = result == 0;
		
		return result;
	}
	
	public BufferedImage GetIdentifierImage(){return null;}
	
	/**
	 * Printing takes precedence, then cancel; otherwise the job counts as done.
	 */
	public int GetPrinintgStatus()
	{
		return fPrinitng ? Spooler.kPrinting : 
						(fPrintingCanceled ? Spooler.kPrintingCanceled : 
						Spooler.kDonePrinting);
	}

	/**
	 * Valid only after print has laid out the pages; fPrintePages is null before that.
	 */
	public int PagesInJob()
	{
		return fPrintePages.size();
	}
	
	public Color GetPageBackgroundColor()
	{
		return Color.white;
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
		KillProgressMonitor();
	}
	
	public void DonePrinting()
	{
		fPrinitng = false;
		KillProgressMonitor();
	}

	public void SetOutputDirectory(File outDir)
	{
	}
	
	public String GetPrivateInfo(int pageIndex)
	{
		return "";
	}
	
	public boolean ModuleNeedsLicense()
	{
		return true;
	}
	
	/**
	 * Clears the field, so a second call does nothing.
	 */
	private void KillProgressMonitor()
	{
		if (fProgressMonitor != null)
			fProgressMonitor.close();
		fProgressMonitor = null;		
	}	
}
