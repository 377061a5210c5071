/*
 * Renders a proof book into a PDF on a background thread and then gathers the files for the upload
 * package. StartSpooler sets up file names, the output directory and a printer job, and asks the
 * view to prepare. If the view agrees, it starts the thread and listens for progress. run wraps
 * new_run in a debug log; new_run draws each page into the PDF, times the loop and closes the
 * document. It then builds the file list: identifier, timing log, order files, price list, the PDF
 * and a swatch comparison PDF. ShowPreview lets the user preview, skip or cancel, and fStatus,
 * shared with the base class, records printing, error or cancel.
 */
package bridevik.spool;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import bridevik.app.project.ProjectWindow;
import bridevik.app.utils.debug.SegmentedTiming;
import bridevik.cs.OrderSettingDialig;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.imaging.correction.SwatchImage;

import java.awt.Color;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JOptionPane;

public class ProofBookSpooler extends RemoteJobsSpooler implements Runnable {

    /**
     * Used as the upload package name and by doesPreviousJobExist to look for an earlier job in a
     * directory.
     */
    public static final String kProofBookUpload = "PrintJob.zip";

    //
    // DATA MEMBERS
    //
    Thread fPrintThread = null;

    String fJpegName;
    String fPdfName;

    /**
     * Passed to every page's CustomPdfGraphics2D to collect error text; ShowPreview lists its
     * contents when it is not empty.
     */
    ByteArrayOutputStream fErrorStream = new ByteArrayOutputStream();

    /**
     * Treated as milliseconds: CreatePrintJobFiles divides it by 1000.0 to report seconds.
     */
    private long fPrintingTime;

    //
    // CONSTRUCTOR
    //

    public ProofBookSpooler(ProjectWindow fWindow) {
        super(fWindow);

        // Seven slots; CreatePrintJobFiles writes indices 0 to 5, and the base class CleanUp
        // deletes entries from index 2 on after a cancel.
        this.fPrintFileList = new String[7];
        fZipFileName = kProofBookUpload;
    }

    //
    // METHODS
    //

    public boolean StartSpooler(Spooling theView, String tempDir) {

    	GetColorMaagmentSettings();

        boolean doPrint = true;
        ReportProgress(true, "Start Spooling");

        // The page format, page drawing and page count used later all come from this printing
        // view.
        fSpoolingView = theView.GetPrinitngView();

        fOutDirectory = new File(tempDir);

        fJpegName = Environment.fJpegName;
        fLogName = GetLogFileName();

        fPdfName = Environment.fPDFName;

        fPrintJob = PrinterJob.getPrinterJob();
        fPrintThread = null;
        try {
            // Spooling starts only if the view accepts pre-printing with argument 2; otherwise no
            // thread starts and true is still returned.
            if(fSpoolingView.PrePrinting(2)){
            	super.StartSpooler(theView, tempDir);
        	    fPrintThread = new Thread(this);
        	    fPrintThread.setPriority(Thread.NORM_PRIORITY);
        	    // The status is set before the thread starts. A failure here
        	    // reaches the catch, which sets status 3 and returns false.
        	    fStatus = kPrinting;
           	    fPrintThread.start();
        	    DidStart();
        	    ListenToPrinting();
            }
        }catch (Exception ex) {
            // Any exception while starting is shown in a message box and reported through a false
            // return.
            JOptionPane.showMessageDialog(fParentFrame, ex.getMessage());
            doPrint = false;
            fStatus = kErrorWhilePrinting;
        }
        return doPrint;

    }

    protected boolean AllowPDFPreview() {
        return true;
    }

    /**
     * True only when every channel exceeds 220, i.e. near white: (230,225,240) gives true,
     * (230,200,240) gives false.
     */
    protected boolean BackgroundHasColor(Color bgColor) {
        return (bgColor.getRed() > 220 && bgColor.getGreen() > 220 && bgColor
                .getBlue() > 220);
    }

    /**
     * Asks the view for private info 1 on a near-white background, otherwise for 3.
     */
    protected String GetPageType() {
        return fSpoolingView.GetPrivateInfo(BackgroundHasColor(fSpoolingView
                .GetPageBackgroundColor()) ? 1
                : 3);
    }

    protected String GetPrintingType() {
        return "ProofBook";
    }

    int GetDefaultBindingType() {
        return 1;
    }

    String GetProductName() {
        return new StringBuffer("Digial Proof Magazine (").append(
                Utils.Num2String(fSpoolingView.PagesInJob())).append(" pages)")
                .toString();
    }
    
    /**
     * Builds an 864 by 1296 point PDF that sets the original, re-encoded and corrected swatch
     * images side by side with their labels, and returns its absolute path.
     */
    protected String CreateSwatchFileFiles() throws Exception{
    	// also add the swatch file
        SwatchImage fSwatchImage = new SwatchImage();

        byte[] originalBytes = fSwatchImage.copyOriginalSwatchFile();
        byte[] reencodedBytes = fSwatchImage.createReencodedImage();
        byte[] correctedBytes = fSwatchImage.createCorrectedImage(fCMInfo);
        fSwatchImage.getCorrectedImageICCProfile(fCMInfo);

        File output = new File(this.fOutDirectory, "swatch_file.pdf");
        com.lowagie.text.Document document = new com.lowagie.text.Document(new com.lowagie.text.Rectangle(864, 1296));
        FileOutputStream swatchOut = new FileOutputStream(output);
        com.lowagie.text.pdf.PdfWriter
                .getInstance(document,
                        swatchOut);
        // Only on failure is the stream closed here before rethrowing; on success document.close()
        // finishes the output.
        try {

        // step 3: we open the document
        document.open();
        // step 4: we add a table to the document
        PdfPTable aTable = new com.lowagie.text.pdf.PdfPTable(2);
        // Cells fill two columns row by row, so each label sits beside a blank cell and each image
        // beside its description.
        aTable.addCell("Swatch File");
        aTable.addCell(" ");
        aTable.addCell("Original Swatch File");
        aTable.addCell(" ");
        Image origImage = Image.getInstance(originalBytes);
        aTable.addCell(origImage);
        aTable.addCell("desc 1 here");
        aTable.addCell("Rendered Swatch File (No Corrcetion)");
        aTable.addCell(" ");
        Image rendImage = Image.getInstance(reencodedBytes);
        aTable.addCell(rendImage);
        aTable.addCell("desc 2 here");
        aTable.addCell("Rendered Swatch File with Applied Corection ("
                + fSwatchImage.getCorrcetionmethod(fCMInfo) + ")");
        aTable.addCell(" ");
        Image corrImage = Image.getInstance(correctedBytes);
        aTable.addCell(corrImage);
        aTable.addCell("desc 3 here");

        document.add(aTable);
        document.close();
        } catch (Exception e) {
            swatchOut.close();
            throw e;
        }
        //close the pdf file
        
        return output.getAbsolutePath();
    }
    //
    // The real work of printing
    //
    protected void CreatePrintJobFiles() throws Exception
     {

        // Clears every slot first, so a rerun keeps no paths from an earlier job.
        for (int i = 0; i < fPrintFileList.length; i++) {
            fPrintFileList[i] = null;
        }

        fPrintFileList[0] = CreatePringJobLogIdentifierFile(new File(
                fOutDirectory, fJpegName));

        Map map = new Hashtable();
        // Example: fPrintingTime 12500 gives "12.5 seconds".
        String fPrintingTimeDescription = new StringBuffer(String
                .valueOf(fPrintingTime / 1000.0)).append(" seconds").toString();
        System.out.println(new StringBuffer("PrintingTime: ").append(
                fPrintingTimeDescription).toString());
        map.put("PrintingTime", fPrintingTimeDescription);
        int page_count = fSpoolingView.PagesInJob();
        // Example: 12500 over 10 pages gives "1.25 seconds". With zero pages the double division
        // yields Infinity or NaN, not an exception.
        String fPrintingTimePerPageDescription = new StringBuffer(String
                .valueOf(fPrintingTime / (page_count * 1000.0))).append(
                " seconds").toString();
        System.out.println(new StringBuffer("PrintingTimePerPage: ").append(
                fPrintingTimePerPageDescription).toString());
        map.put("PrintingTimePerPage", fPrintingTimePerPageDescription);
        fPrintFileList[1] = CreatePringJobLogFile(map, new File(fOutDirectory,
                fLogName));

        // The price list path is added only when order files were created; this step does not
        // check that the file exists.
        fPrintFileList[2] = OrderSettingDialig.CreateOrderFiles(null, fOutDirectory, fEventCode);

        if (fPrintFileList[2] != null) {
            fPrintFileList[3] = new File(fOutDirectory, "Price_List.rtf")
                    .getPath();
        }
        fPrintFileList[4] = new File(fOutDirectory, fPdfName).getPath();
        // Any exception from the swatch step propagates to new_run's catch.
        fPrintFileList[5] = CreateSwatchFileFiles();
    }

    /**
     * Runs on fPrintThread; new_run catches its own exceptions, so CloseLogFile is reached after
     * them.
     */
    public void run() {
    			
        Debug.SetUpLogFile();
        new_run();

        Debug.CloseLogFile();
    }
    //
    // The real work of printing
    //
    private void new_run() {

     fStatus = kPrinting;

    FileOutputStream pdfOut = null;

    try {
        int	 idx= 0;

        // Page size comes from the view's page format, truncated to whole points.
        PageFormat pf = fSpoolingView.GetBookProffPrintingPageFormat();

        int     pf_width = (int) pf.getWidth();
        int     pf_height = (int) pf.getHeight();

        Rectangle   pf2 = new Rectangle(pf_width,pf_height);
        Document    document = new Document( pf2 );
        pdfOut = new FileOutputStream(new File(fOutDirectory,fPdfName));
        PdfWriter   writer = PdfWriter.getInstance( document,  pdfOut );
        document.open();

        CustomFontMapper    mapper = new CustomFontMapper();
        PdfContentByte      cb = writer.getDirectContent();

        boolean done=false;

        // Created just before the page loop and read just after it, so the recorded time spans the
        // page drawing.
        SegmentedTiming fSegmentedTiming = new SegmentedTiming();
        do
        {

            // Each page gets a fresh full-page template, drawn through a Graphics2D that carries
            // the font mapper, error stream and colour info.
            PdfTemplate tp = cb.createTemplate(pf_width, pf_height);
            tp.setWidth(pf_width);
            tp.setHeight(pf_height);
            CustomPdfGraphics2D g2 = CustomPdfGraphics2D.createGraphics(tp,
                    pf_width, pf_height, mapper,fErrorStream, fCMInfo);

            // idx grows on each call, and the first NO_SUCH_PAGE ends the loop: a 3-page job draws
            // indices 0, 1 and 2 and stops at 3.
            done = (fSpoolingView.print(g2, pf, idx++) == Printable.NO_SUCH_PAGE);

            // The template from the ending call is never added, so the PDF has no trailing blank
            // page.
            if ( !done)
            {
                cb.addTemplate(tp, 0, 0);
                document.newPage();
            }

            // Disposed on every pass, including the final one.
            g2.dispose();

        } while (!done);

        fPrintingTime = fSegmentedTiming.getResult();
		Debug.DebugStr ("fPrintingTime: " + fPrintingTime);

        // close the pdf file
        document.close();

        // Runs only after the PDF is closed, because the file list points at the finished PDF.
        CreatePrintJobFiles();
        StopSpooler();


    } catch (Exception ex) {
        Debug.DebugStr("ProofBookSpooler.new_run, Exception: " + ex.getMessage());
        ex.printStackTrace();
        // On failure the PDF stream is closed here, because document.close() was not reached.
        if (pdfOut != null) {
            try {
                pdfOut.close();
            } catch (IOException closeEx) {
            }
        }
        StopSpooler();
        // A cancel status keeps priority; any other failure stores the message and sets the error
        // status after StopSpooler.
        if (fStatus != kPrintingCanceled) {
            fLastError = ex.getMessage();
            fStatus = kErrorWhilePrinting;
        }

    }

}



    /**
     * Returning false makes PrintingDone skip packaging. Choice 0 previews and continues, 1
     * continues, 2 cancels, and after 300000 ms (five minutes) index 1 is chosen.
     */
    protected boolean ShowPreview() {

    	String errorFileList = "\n";
    	// The error block is added to the message only when page drawing wrote something to the
    	// error stream.
    	if(fErrorStream.size() > 0){
    		errorFileList = "\n------------------------------------------\nSome errors occurred while loading the following files.\nPlease check and verify that those files are correct in \nthe output PDF file:\n" +fErrorStream.toString() +"\n" + "------------------------------------------\n";
    	} 
    	
        String msg = "A proof book file was created in a ready-to-print \n"
                        + "format.  Please view the print-ready file by \n"
                        + "clicking the Preview button below.\n"
                        + errorFileList
        			    + "To view, you will need Adobe Acrobat installed.\n\n"
                        + "Please note theat the file is laid out in a print-ready \n"
                        + "format which may differ in appearance than what appears\n"
                        + "within DigiLab software.\n\n"
                        + "Would you like to preview the file?\n\n";

        Object[] options = { "Show Preview", "Skip Preview", "Cancel" };

        String title = "Preview or Continue";

        int default_index = 0;

        int timeout_index = 1;

        long timeout = 300000;

        int choice = bridevik.utils.Utils.showOptionDialogWithTimeout(
                fParentFrame, msg, title, options, default_index,
                timeout_index, timeout);
        boolean result = true;

        if (choice == 0) {
            // preview
	  	DisplayPreview(new File(fOutDirectory,fPdfName), false);
	}else if(choice ==2){
	    result = false;  
        }
        return result;
    }

    /**
     * Checks whether a temp directory already holds a package under this spooler's upload name.
     */
    public static boolean doesPreviousJobExist(File temp_dir) {
        return JobUploader.doesPreviousJobExist(temp_dir, kProofBookUpload);
    }
}
