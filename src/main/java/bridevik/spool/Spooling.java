/*
 * Contract between Spooler and the view that renders a job: Spooler attaches it as the
 * PrinterJob's Printable, reads pages, status and identifier image from it, and calls
 * CancelPrinting or DonePrinting, and GetPrinintgStatus returns Spooler's kPrinting, kDonePrinting
 * or kPrintingCanceled values.
 */
package bridevik.spool;

import java.awt.Color;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;

public interface Spooling extends Printable
{
	public Spooling	GetPrinitngView();
	
	public BufferedImage GetIdentifierImage();
	
	public boolean PrePrinting(int prinitngType);
		
	public int GetPrinintgStatus();

	public int PagesInJob();
	
	public Color GetPageBackgroundColor();
	
	public int DoPrint(int pageIndex);
	
	public PageFormat GetLocalPrintingPageFormat();
	
	public PageFormat GetBookProffPrintingPageFormat();
	
	public void CancelPrinting();
	
	public void DonePrinting();
	
	public void SetOutputDirectory(File outFile);
	public String GetPrivateInfo(int pageIndex);
	
	public ICC_Profile GetIccProfile();
	
	public boolean ModuleNeedsLicense();
}
