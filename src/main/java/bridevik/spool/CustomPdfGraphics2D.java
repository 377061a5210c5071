/*
 * Draws into a PDF template through PdfGraphics2DBase and adds image placement with color handling
 * and a cached RGB-to-CMYK color conversion. The constructor picks the color method from the
 * Spooler.ColorManagmentInfo and the global printing option, and that choice steers how GetImage
 * builds image data: either the blob's own JPEG, or a reloaded image that may be gamma corrected
 * and is encoded as RGB or inverted CMYK. DrawImage builds the placement matrix and embeds the
 * image. When preparing data fails, GetImage falls back to the blob's printing file. Problems such
 * as a missing monitor profile are written as lines to the caller's error stream.
 */
package bridevik.spool;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.CMYKColor;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.PdfGraphics2D;
import com.lowagie.text.pdf.PdfGraphics2DBase;
import com.lowagie.text.pdf.PdfTemplate;

import bridevik.cs.ColorPrintingOptions;
import bridevik.cs.OutputSettingsDialog;
import bridevik.image.Blob;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.imaging.ImageTransforms;
import bridevik.utils.imaging.Imaging;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

public class CustomPdfGraphics2D extends PdfGraphics2DBase {
	
	/**
	 * kExtraSizeFactor works out to 2048 * 50 = 102400.
	 */
	public final static int kExtraFactor		= 50,
							kExtraSizeFactor	= 2048 * kExtraFactor;

	public final static String
			CustomPdfGraphics2DType	= "bridevik.spool.CustomPdfGraphics2D",
			kJpg					= "jpg",
			kJpeg					= "jpeg",
			kGif					= "gif";
	public final static String
			kPng					= "png";
	
	/**
	 * Pairs encoded image bytes with the ICC profile to tag them with; a null profile leaves the
	 * image untagged.
	 */
	public class PDFImageInfo
	{
		byte[]				fImageData		= null;
		ICC_Profile			fImageProfile	= null; 
		
		public PDFImageInfo(byte[] imageData, ICC_Profile imageProfile)
			{
				fImageData		= imageData;
				fImageProfile	= imageProfile;
			}
			
		public byte[] getImageData()
			{
				return fImageData;
			}
		
		public ICC_Profile getImageProfile()
			{
				return fImageProfile;
			}
	}
	
	ByteArrayOutputStream	fErrorStraem	= null;
	
	static final ICC_Profile fCMYKProfile	= null;
	/**
	 * Of the profile constants, only fRGBProfile is given a value, and it is the profile used for
	 * RGB images.
	 */
	static final ICC_Profile fRGBProfile	= OutputSettingsDialog.GetDefaultICCProfile( ColorSpace.CS_sRGB);
	static final ICC_Profile fGrayProfile	= null;
	static final ICC_Profile fCIEXYZProfile	= null;
	
	/**
	 * This field is static; each constructor call resets it to the sRGB profile before setting
	 * any monitor profile.
	 */
	static ICC_Profile		fUserProfile	= fRGBProfile;
	
	static final ICC_ColorSpace fCMYKColorSpace	= null;
	
	public static final boolean	kShapesOnly	= true;
	
	/**
	 * Read from ColorPrintingOptions at construction; GetImage handles only 3 (CMYK) and 2 (RGB).
	 */
	int				fPrintingMode;
	int				fGrayPrintingMode;
	
	boolean			fAutoGammaCorrection;
	int 			fMonitorGamma;
	int				fColorManagmentOption;
	
	public CustomPdfGraphics2D(PdfTemplate ct, float width, float height, FontMapper fontMapper,
		ByteArrayOutputStream errorStream, Spooler.ColorManagmentInfo cmInfo)
	{
				super( ct, width, height);
		fErrorStraem	= errorStream;
		fPrintingMode	= ColorPrintingOptions.GetPrintingOption();
		
		fColorManagmentOption = cmInfo.PreferedColorMethod();
		fUserProfile = fRGBProfile;
		
		//	2 = gamma correction, 3 = monitor ICC profile
		if (fColorManagmentOption == 2)
			{
			fAutoGammaCorrection = true;
			fMonitorGamma	= cmInfo.UserGamma();
			}
		else if (fColorManagmentOption == 3)
			{
			// If the monitor profile is missing, fUserProfile stays sRGB and the profile's file
			// name is recorded as a print error.
			ICC_Profile prf = cmInfo.MonitorProfile();
			if (prf != null)
				{
				fUserProfile = prf;
				Debug.InternalDebugStr("Set user profile to " + cmInfo.MonitorProfileName());
				}
			else
				RecordPrintError("ICC Profile "+new File(cmInfo.MonitorProfileName()).getName()+" not found!");
				
			}
		
	}


	public static CustomPdfGraphics2D createGraphics(PdfTemplate cb, float width,
			float height, FontMapper fontMapper,ByteArrayOutputStream errorStream, Spooler.ColorManagmentInfo cmInfo)
	{
		CustomPdfGraphics2D	returnPdf2D = null;

		returnPdf2D = new CustomPdfGraphics2D(cb, width, height, fontMapper,errorStream,cmInfo);

		return returnPdf2D;
	}

	/**
	 * Writes the message plus a newline to the shared error stream. An IOException is only logged,
	 * so recording never interrupts drawing.
	 */
	public void RecordPrintError(String fileName)
	{
		try {
			fErrorStraem.write((fileName + "\n").getBytes());
		} catch (IOException e) {
			Debug.DebugStr("RecordPrintError, IOException",e);
	}

	}


	/**
	 * Maps the PDF unit square onto location. For an image of 400x200 drawn at (10,20,200,100),
	 * the scale is 0.5; the flipped point (0,0) becomes (0,200), then (0,100), then (10,120), the
	 * bottom edge of the rectangle, while (1,1) lands at (210,20). The result is combined with the
	 * matrix from normalizeMatrix. Any failure is rethrown as an IOException carrying only the
	 * message.
	 */
	public void DrawImage( Blob imageBlob, Rectangle location) throws IOException
	{
		Dimension originalImageSize =imageBlob.GetImageSize();
		
		double scalex = ((double)location.width) /originalImageSize.width;
		double scaley = ((double)location.height) /originalImageSize.height;

		AffineTransform xform = AffineTransform.getTranslateInstance(location.x, location.y);
		xform.scale(scalex, scaley);
		xform.translate(0, originalImageSize.height);
		xform.scale(originalImageSize.width, originalImageSize.height);
		
		AffineTransform inverse = normalizeMatrix();				
		AffineTransform flipper = AffineTransform.getScaleInstance(1, -1);
					
		inverse.concatenate(xform);
		inverse.concatenate(flipper);
					
		double[] mx = new double[6];
		inverse.getMatrix(mx);
		
		Image image = null;	
				
		try 
		{
			image = GetImage(imageBlob,originalImageSize,location.getSize());
		
			cb.addImage(image, (float)mx[0], (float)mx[1], (float)mx[2],(float)mx[3], (float)mx[4], (float)mx[5]);
		} 
		catch (Exception ex) 
		{
			Debug.DebugStr("Error thrown while pdfing",ex);
			throw new IOException(ex.getMessage());
		}
	}

	
	public Image GetImage(Blob imageBlob, Dimension originalImageSize, Dimension printingSize) throws BadElementException, MalformedURLException, IOException
	{
		Image image = null;
		
		//Try first the prepared image data
		try 
			{
				// Exceptions and OutOfMemoryError are only logged here, so a failure leaves image
				// null and drops through to the file fallback.
				PDFImageInfo imgData = GetImage(imageBlob, printingSize);
				
				image = Image.getInstance(imgData.getImageData());	
				TagImage(image,imgData.getImageProfile());
			}
		catch (Exception e)
			{
				Debug.DebugStr("Exception (CustomPdfGraphics2D.GetImage) - ",e);
			}
		catch (OutOfMemoryError er)
			{
				Debug.DebugStr("OutOfMemoryError (CustomPdfGraphics2D.GetImage) - ",er);
			}
		
		//Else Try original image
		if (image == null)
		{
			Debug.DebugStr("Stuffing original");
			Debug.DebugStr("Everything failed, try desperate move");
			String preferedImageFile = imageBlob.GetFileForPrinting();
			
			image = Image.getInstance(preferedImageFile);
			
			Debug.InternalDebugStr("Tagged image with ICC");
			
			// The fallback tags with the user profile only when the file is RGB; other files go in
			// untagged.
			if (Imaging.IsRGB(new File(preferedImageFile)))
			{
				TagImage(image, fUserProfile);
			}
		}
		return image;
	}
	
	
	/**
	 * Method 1 embeds the blob's JPEG, tagged sRGB if RGB. Other methods reload the image at the
	 * printing size and Environment.fRDPI, gamma-correct it when enabled, and encode by printing
	 * mode. Any exception is logged and an info with null data is returned rather than thrown.
	 */
	public PDFImageInfo GetImage(Blob imageBlob, Dimension printingSize) throws BadElementException, MalformedURLException, IOException, InterruptedException
	{
		byte[] 		imgData			= null;
		ICC_Profile	imageProfile 	= null;
		
		//image data is produced as JPEG
		try
			{
				//	1 = no color management
				if (fColorManagmentOption == 1)
					{
					Debug.InternalDebugStr("No Color Managment used");
					imgData = imageBlob.GetJpegForPrinting(printingSize);
					if (imageBlob.IsRGB())
						imageProfile = fRGBProfile;
					}
				else
					{
					BufferedImage bi = null;
					bi = imageBlob.LoadPrintingImage(new Dimension(printingSize.width, printingSize.height), Environment.fRDPI);   					
					
					if (fAutoGammaCorrection)
						{
						Debug.InternalDebugStr("Gamma Corrcetion Color Managment used");
						bi = ImageTransforms.GammaCorrect(bi, fMonitorGamma);
						}
					
					//	3 = CMYK, 2 = RGB
					switch (fPrintingMode)
						{
						case 3:					
							Debug.InternalDebugStr("Error!!!! Doing CMYK color");

							// The CMYK path converts, inverts and encodes without a profile, so
							// these images are never ICC tagged.
							BufferedImage CMYKbi = ImageTransforms.ConvertToColorSpace(bi,null,false);
						
								CMYKbi = ImageTransforms.InvertImage(CMYKbi);
						

							
							imgData = Imaging.writeImageToJPEGByteArray(CMYKbi, Environment.fPrintJpegLevel);	
							break;
							
						case 2:
							Debug.InternalDebugStr("RGFB + ICC Profile Color Managment used");
							
							imgData = Imaging.writeImageToJPEGByteArray(bi, Environment.fPrintJpegLevel);
							
							if (imageBlob.IsRGB())
								imageProfile = fUserProfile;
							
							break;	
						}
					}
				
			}
		catch (Exception e)
		{
			Debug.DebugStr("CustomPdfGraphics2D.GetImage ",e);
		}
		
		return new PDFImageInfo(imgData,imageProfile);
	}
	

	private final void TagImage(Image image, ICC_Profile targetProfile)
	{
		if (targetProfile != null)
			image.tagICC(targetProfile);
	}
	
	/**
	 * If conversion throws, the original RGB color is returned unchanged.
	 */
	final Color GetPrintingColor(Color rgbColor)
	{
		try
			{
			return ColorConvertOpRGB2XYZ2CMYK(rgbColor);
			}
		catch (Exception e){
			Debug.DebugStr("Error in GetPrintingColor " + e.getMessage());
			return rgbColor;
		}
	}

	
	/**
	 * Static and shared by every instance, keyed by the RGB Color; the shown code never removes
	 * entries, so each distinct color converts once per run.
	 */
	static HashMap ColorMap = new HashMap();
	
	/**
	 * A one-pixel scratch image per instance, overwritten on each cache miss.
	 */
	BufferedImage rgbBI = new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB);
	final CMYKColor ColorConvertOpRGB2XYZ2CMYK(Color rgbColor)
		{
		CMYKColor cmykColor = (CMYKColor)ColorMap.get(rgbColor);
		
		if (cmykColor == null)
			{			
			rgbBI.setRGB(0, 0, rgbColor.getRGB());
			ImageTransforms.ConvertToColorSpace(rgbBI,null,false);			
			
			
			BufferedImage CMYKbi = ImageTransforms.ConvertToColorSpace(rgbBI,null,false);			
			
			
			int[] values = null;
			values = CMYKbi.getRaster().getPixel(0,0,values);	
		
			
			// Each raster component is stored as 255 minus its value, so a sample of 0 becomes 255
			// and 255 becomes 0.
			cmykColor = new CMYKColor(255-values[0], 255-values[1], 255-values[2], 255-values[3]);

			
			ColorMap.put(rgbColor,cmykColor);
			}
		return cmykColor;
		}
}
