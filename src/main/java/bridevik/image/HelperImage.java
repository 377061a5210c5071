package bridevik.image;

import bridevik.utils.Environment;
import bridevik.utils.imaging.Imaging;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * This class has routines to whom help the manipulation of images.
 * Notice the differencce between loading an image and getting information about it; 
 * to load an image to memory call LoadImage.
 */
 
public abstract class HelperImage
{	
	/** "Constants" for Resize modes */
	public static final int RESIZEFAST = 0;
	public static final int RESIZEBILINEAR = 1;
	protected String 	fImageFileName;
	protected boolean 	fImageLoaded = false;
	/**
	 * Default JPEG quality comes from the global print setting; SetJpegQuality overrides it per
	 * instance. SaveAsJpeg and CreateThumbnailFile take their own quality argument and do not read
	 * this field.
	 */
	protected int		fJpegQuality = Environment.fPrintJpegLevel;
	
	public HelperImage( String imageFileName )
	{
		fImageFileName = imageFileName;	
	}
	
	/**
	 * Load the image into memory. 
	 */
	public abstract void LoadImage() throws IOException;
	
	public void SetJpegQuality( int jpegQuality )
	{
		fJpegQuality = jpegQuality;
	}
	
	/**
	 * Tells if the image is loaded into memory, i.e.
	 * if LoadImage has been called.
	 */
	public boolean ImageLoaded()
	{
		return fImageLoaded;
	}
	
	/**
	 * Loads the image (to memory) and scales it to the
	 * wanted size
	 */
	public void LoadScaledImage( int widthWanted ) throws IOException
	{
		// Loading must come first, because scaling works on the image held in memory.
		LoadImage();
		ScaleImage( widthWanted );
	}
	
	
	
	/**
	 * Creates a thumbnail version of the file in the jpeg format.
	 */	
	public void CreateThumbnailFile( String thumbnailFileName, int width, int quality ) throws Exception
	{
		LoadScaledImage( width );
		SaveAsJpeg( thumbnailFileName, quality );	
	}
	
	
	public int GetResizeMode( )
	{
		// The mode is read from the global setting on every call, so a change there applies to the
		// next resize.
		return ( Environment.fScaleFast) ? RESIZEFAST : RESIZEBILINEAR;
	}
	
	/**
	 * Get the width of the image.
	 */
	public abstract int GetImageWidth() throws IOException;
	
	
	/**
	 * Get the height of the image
	 */
	public abstract int GetImageHeight() throws IOException;
	
	/**
	 * Free the bits occupied by the image 
	 */
	public void FreeImage()
	{
	    	
	}
		
	/**
	 * Scale the image to a new width using the scale ( ex.: 0.6123 or 2.333 )
	 */
	public int ScaleImage( double scale ) throws IOException
	{
		// Load first so the width is taken from the image itself. Loaders that are already loaded
		// return without reloading.
		LoadImage();
		// The cast truncates. For example, width 1000 at scale 0.6123 gives 612.3, so the new
		// width is 612.
		int newWidth = (int) ( GetImageWidth() * scale );
		return ScaleImage( newWidth );
	}
	
	
	/**
	 * Scale the image to a new width ( keeping the aspect ratio )
	 */
	public abstract int ScaleImage( int widthWanted ) throws IOException;
	
	public abstract BufferedImage GetBufferedImage() throws Exception;
	
	 
	/**
	 * Convert the internal image to a JPEG image
	 * @throws Exception
	 */
	public void SaveAsJpeg( String targetFileName, int quality ) throws Exception 
	{

		Imaging.writeImageToJPEG( GetBufferedImage(), new File( targetFileName ), quality );
	}
		
	public void finalize( ) throws Throwable
	{
		// The base FreeImage does nothing, so only subclasses that override it release memory
		// here.
		FreeImage();
		super.finalize();
	}
	
}
