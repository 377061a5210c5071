/*
 * Loads, measures, thumbnails and encodes images by trying a chain of format adapters, plus a few
 * pixel-sampling checks for colour and grayscale. Reading, sizing and thumbnail calls walk the
 * Porting-supplied adapters in order, skip those that reject the file extension, return the first
 * non-null result, and otherwise rethrow the first exception seen. JPEG output goes through one
 * replaceable JPEGWriter, while PNG and TIFF output always use one fixed adapter. Header-only
 * queries share one lazily created ImageInfo, and image sizes are cached by canonical path.
 */
package bridevik.utils.imaging;

import bridevik.app.misc.porting.Porting;
import bridevik.utils.Debug;
import bridevik.utils.Utils;
import bridevik.utils.imaging.adapter2.ImagingAdapter2;
import bridevik.utils.imaging.adapter2.ImagingAdapter2ImageIO;
import bridevik.utils.imaging.adapter2.ImagingAdapter2Jimi;
import bridevik.utils.imaging.adapter2.ImagingAdapter2MyQT2;
import bridevik.utils.imaging.adapter2.ImagingAdapter2Vic;
import org.devlib.schmidt.imageinfo.ImageInfo;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public abstract class Imaging
{
	/**
	 * Floor applied to every caller-supplied JPEG quality, so a request of 30 is raised to 50
	 * while 90 is kept.
	 */
	private static final int kMinimumJPEGQuality = 50;
	private static final int defaultJPEGEncodingQuality = 75;
	
	private static final boolean debug_rollover = true;
	
	private static final boolean debug_Image_vs_BufferedImage = false;

	/**
	 * These fixed adapters are used directly for format-specific output, separate from the
	 * fallback chain in adapters.
	 */
	public static ImagingAdapter2ImageIO adapter_ImageIO						= ImagingAdapter2ImageIO.factoryMethod();
	public static ImagingAdapter2Vic     adapter_Vic								= ImagingAdapter2Vic	.factoryMethod();
	public static ImagingAdapter2Jimi    adapter_Jimi    							= ImagingAdapter2Jimi	.factoryMethod();
	
	public static ImagingAdapter2MyQT2   adapter_MyQT							= ImagingAdapter2MyQT2.factoryMethod();
	
	/**
	 * Static initialisers run in textual order, so these two fields are set only after the adapter
	 * fields above exist; moving fJPEGWriter above adapter_ImageIO would leave it null.
	 */
	private final static ImagingAdapter2[] adapters = getAdapters();
	private static JPEGWriter fJPEGWriter = getJPEGWriter();
	
	/**
	 * The ImageIO adapter is the initial JPEG encoder until setJPEGWriter replaces it.
	 */
	private static final JPEGWriter getJPEGWriter()
	{
		return adapter_ImageIO;
	}
	
	/**
	 * Replaces the encoder used by every writeImageToJPEG and writeImageToJPEGByteArray call made
	 * afterwards.
	 */
	public static final void setJPEGWriter(JPEGWriter jw)
	{
		fJPEGWriter = jw;
	}	
	
	private static final ImagingAdapter2[] getAdapters()
	{		
		ImagingAdapter2[] result = Porting.getPorting().getAdapters();
		return result;
	}
	
	/**
	 * Needs Porting to supply at least one adapter, or the index fails.
	 */
	public static final String getDescription()
	{
		return "Imaging-" + adapters[0].getName();
	}
	
	/**
	 * Compares only the text after the last dot, lowercased, against every entry of the nested
	 * format table; a name with no dot is compared whole, so "a.b.PNG" is checked as "png".
	 */
	public static boolean isSupportedImageType(String filename)
	{
		String[][] kSupportedTypes = Porting.getPorting().getSupportedImageFormats();
		
		if (filename.lastIndexOf('.') >= 0)
			filename = filename.substring(filename.lastIndexOf('.') + 1);

		filename = filename.toLowerCase();
		for (int i = 0; i < kSupportedTypes.length; i++)
		{
			String[] types = kSupportedTypes[i];
			for (int j = 0; j < types.length; j++)
			{
				if (types[j].toLowerCase().equals(filename))
					return true;
			}
		}
		return false;
	}
	
	/***
	 *** Imaging Static Methods:
	 ***/
	
	private static Hashtable size_cache2 = new Hashtable();

	/*** getImageSize
	 ***/
	public static final Dimension getImageSize(File f) throws Exception
	{		
		try
		{
			// A missing file gives null rather than an exception and is never cached.
			if (!f.exists())
				return null;
			
			String canonical = f.getCanonicalPath().toLowerCase();
			Dimension cached = (Dimension) size_cache2.get(canonical);
			
			// Even on a cache hit the size is read again from the file and compared, so a hit
			// still costs one read.
			if (cached != null && cached.width > 0 && cached.height > 0)
			{
				Dimension rawd = loadImageSize(f);
				if (rawd == null)
					return null;
				{
					Dimension result = new Dimension(cached.width, cached.height);
					boolean  equal = rawd.equals(result);
					// On a mismatch the freshly read size is returned and logged, but the cached
					// entry is left unchanged.
					if (!equal)
					{
						System.out.println("Imaging.getImageSize corrupt!");
						
							Debug.debug_d("rawd", rawd);
							Debug.debug_d("result", result);

						System.out.println("canonical: " + canonical);
						
						Thread.dumpStack();
						
						return rawd;
					}
				}
				// Returns a new Dimension so a caller changing it cannot alter the cached value.
				return new Dimension(cached.width, cached.height);
			}
						
			Dimension d = loadImageSize(f);
			if (d != null)
				size_cache2.put(canonical, new Dimension(d.width, d.height));
				
			return d;
		}
		catch (Exception e)
		{
			Debug.DebugStr("Imaging.getImageSize", f.getAbsolutePath());
			Debug.DebugStr("", e);
			// Logs the path and rethrows the same exception unchanged.
			throw e;
		}
	}

	/*** getColorAvrages
	 ***
	 *** return is r, g, b in an array.
	 ***/
	public static final int[] GetColorAvrages(BufferedImage src)
	{		
		// The sample count is (width-1)*(height-1), raised to at least 1 and capped at 50000 by
		// Utils.Min; a 100x100 image gives 99*99 = 9801 samples, and a 1x1 image gives 1.
		int[][] pixels = Imaging.getRandomPixels(src, Utils.Min(Math.max((src.getWidth() - 1)*(src.getHeight() - 1), 1), 50000));
		
		long[] sums = new long[3];
		
		sums[0] = 0;
		sums[1] = 0;
		sums[2] = 0;
		
		for (int i=0;i<pixels.length;i++)
		{
			int [] samples = pixels[i];

			sums[0] += samples[0];
			sums[1] += samples[1];
			sums[2] += samples[2];
		}
		
		// Integer division truncates each mean, so channel sums of 301 over 3 samples give 100.
		int[] result = new int[]{ (int)(sums[0]/pixels.length),
								  (int)(sums[1]/pixels.length),
								  (int)(sums[2]/pixels.length) };
		
		Debug.InternalDebugStr("RGB Avrages = " + Utils.Num2String(result[0]) + ", " + Utils.Num2String(result[1]) + ", " + Utils.Num2String(result[2]) + "  -  Sample: " + Utils.Num2String(pixels.length));
		return result;
	}				
		
	/*** getImageSize
	 ***/
	public static final Dimension getImageSize(String filepath) throws Exception
	{		
		return getImageSize(new File(filepath));
	}		

	/*** loadImageSize
	 ***/
	private static final Dimension loadImageSize(File f) throws Exception
	{		
		// The header parse through ImageInfo comes first; the adapter chain runs only when that
		// parse fails, throws or finds nothing.
		Dimension result = null;
		
		// first, try reading the size from the file header.
		InputStream in = null;
		try
		{
			// The shared ImageInfo is created once and given a new input stream on each call, so
			// each caller sets its input before calling check.
			if (imageInfo == null)
				imageInfo = new ImageInfo();
			in = new FileInputStream(f);
	
			imageInfo.setInput(in);
			
			if (imageInfo.check())
			{
				int w = imageInfo.getWidth();
				int h = imageInfo.getHeight();
				result = new Dimension(w, h);
			}
			
			in.close();
			if (result != null)
				return result;
		}
		catch (Exception e)
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (Exception e2)
			{
			}
		}
		
		String extension = getExtension(f);
		Exception exception = null;		
		
		// An adapter returning null is skipped without being recorded as a failure.
		for (int i=0;i<adapters.length;i++)
		{
			ImagingAdapter2 adapter = adapters[i];		
			
			if (exception != null)
				System.out.println("loadImageSize failure.  '" + f.getPath() + "'.  trying: " + adapter.getName());

			if (adapter.acceptFileType(extension))
			{
				try
				{
					result = adapter.getImageSize(f);
					
					if (result != null)
						return result;
				}
				catch (Exception e)
				{
					System.out.println("loadImageSize 2: " + adapter.getName() + ": " + e.getMessage());
					
					if (exception == null)
						exception = e;
				}
			}			
		}
		
		// The first adapter exception is rethrown only when no adapter produced a size; if none
		// accepted the extension or all returned null, the result is null.
		if (exception != null)
		{
			throw exception;
		}
		
		return null;
	}
	
	/*** getBufferedImage
	 ***/
	public static final BufferedImage getBufferedImage(File src) throws Exception
	{
		return getBufferedImage(src, null);
	}
	
	/*** getBufferedImage
	 ***/
	public static final BufferedImage getBufferedImage(File filepath, Dimension d) throws Exception
	{
		// Tries each adapter that accepts the extension until one returns a non-null image; unlike
		// loadImageSize, there is no header shortcut and failure always ends in an exception.
		try
		{
			BufferedImage result = null;
			String extension = getExtension(filepath);
			Exception exception = null;
			
			for (int i=0;i<adapters.length;i++)
			{
				ImagingAdapter2 adapter = adapters[i];		
				
				if (exception != null)
					Debug.DebugStr("getBufferedImage failure.  '" + filepath.getPath() + "'.  trying: " + adapter.getName());
				
				if (adapter.acceptFileType(extension))
				{
					try
					{
						result = adapter.getBufferedImage(filepath, d);
						if (result != null)
							return result;
					}
					catch (OutOfMemoryError oome)
					{
						System.out.println("getBufferedImage: OutOfMemoryError");
						oome.printStackTrace();
						// After an OutOfMemoryError the same adapter is retried once after a
						// collection; a second OutOfMemoryError is not caught here and leaves the
						// method, because only Exception is caught further out.
						System.gc(); // get rid of any old-gen stuff.
						try
						{
							result = adapter.getBufferedImage(filepath, d);
							if (result != null)
								return result;						
						}
						catch (Exception e)
						{
							System.out.println("getBufferedImage: " + adapter.getName() + ": " + e.getMessage());
							
							if (exception == null)
								exception = e;
						}							
					}
					catch (Exception e)
					{
						System.out.println("getBufferedImage: " + adapter.getName() + ": " + e.getMessage());
						
						if (exception == null)
							exception = e;
					}
				}
			}
			if (exception != null)
			{
				throw exception;
			}
			else
			{
				// Reached when no adapter accepted the extension or every one returned null
				// without throwing.
				throw new Exception("getBufferedImage: unknown error");
			}
		}
		catch (Exception e)
		{
			Debug.DebugStr("Imaging.getBufferedImage", filepath.getAbsolutePath());
			Debug.DebugStr("", e);
			throw e;
		}
	}

	/*** getBufferedImage
	 ***/
	public static final BufferedImage getBufferedImage(File filepath, int desired_width) throws Exception
	{
		// Builds a square bounding size, so 200 is passed to the adapters as 200x200.
		return getBufferedImage(filepath, new Dimension(desired_width, desired_width));
	}
				
	/*** getImage
	 ***/
	public static final Image getImage(File src) throws Exception
	{
		// The returned Image is the BufferedImage from the adapter chain.
		return getBufferedImage(src, null);
	}
				
	/*** getImage
	 ***/
	public static final Image getImage(File src, int desired_width) throws Exception
	{
		return getBufferedImage(src, new Dimension(desired_width, desired_width));		
	}
	
	/*** IsRGB
	 ***/
	public static final boolean IsRGB(File src)
	{
		// Stays -1 if the stream cannot be opened or the header is not recognised, which makes the
		// answer false.
		InputStream in = null;
		int bitsPerPixel = -1;
		
		try
		{
			if (imageInfo == null)
				imageInfo = new ImageInfo();
			in = new FileInputStream(src);
	
			imageInfo.setInput(in);
			
			if (imageInfo.check())
			{
				bitsPerPixel = imageInfo.getBitsPerPixel();
			}
			
			in.close();
		}
		catch (Exception e)
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (Exception e2)
			{
			}
		}
		
		// Only exactly 24 bits per pixel counts, so a 32-bit or 8-bit header gives false.
		return bitsPerPixel == 24;
	}
	
	/*** getImage
	 ***/
	public static final Image getImage(File src, Dimension d) throws Exception
	{
		return getBufferedImage(src, d);		
	}
			
	/*** deleteFailedFiles
	 ***/
	private static final void deleteFailedFiles(File[] files)
	{
		// Removes any output a failed adapter may have partly written, so the next adapter starts
		// without leftover files; the delete result is ignored.
		for (int i=0;i<files.length;i++)
		{
			File f = files[i];
			if (f.exists())
			{
				f.delete();
			}
		}
	}
	
    /*** CreateJPEGThumbnail
    ***/
    public static final void createJPEGThumbnail(File src, File[] dsts, Dimension[] ds, int jpeg_quality) throws Exception
    {    	
    	// Quality is clamped once here, so every adapter in the chain receives the same value.
    	jpeg_quality = Math.max(jpeg_quality, kMinimumJPEGQuality);
    	String extension = getExtension(src);
    	
    	Exception exception = null;
    	
    	for (int i=0;i<adapters.length;i++)
    	{
    		ImagingAdapter2 adapter = adapters[i];
    		
    		if (exception != null)
    			System.out.println("createJPEGThumbnail[] failure.  '" + src.getPath() + "'.  trying: " + adapter.getName());    		
    		
    		if (adapter.acceptFileType(extension))
    		{
    			try
    			{
    				// A false return means the adapter declined, and the next one is tried without
    				// deleting anything.
    				if (adapter.createJPEGThumbnail(src, dsts, ds, jpeg_quality))
    					return;
    			}
    			catch (Exception e)
    			{
    				Debug.DebugStr("Imaging.createJPEGThumbnail", src.getAbsolutePath());
    				System.out.println("Imaging.createJPEGThumbnail: " + adapter.getName() + ": " + e.getMessage());
    				if (exception == null)
    					exception = e;
    				
    				// Every destination in the array is removed, not only the one being written
    				// when the failure happened.
    				deleteFailedFiles(dsts);
    			}
    		}
    	}
    	
    	if (exception != null)
    		throw exception;
    	
    	// Reached when no adapter accepted the extension or each one returned false.
    	throw new Exception("createJPEGThumbnail 1: unknown error");
    }
	
    public static final void createJPEGThumbnail(File src_filename, File[] dst_filenames, Dimension[] max_dimensions) throws Exception
    {
    	createJPEGThumbnail(src_filename, dst_filenames, max_dimensions, defaultJPEGEncodingQuality);
    }	
	
    /**
     * Writes one thumbnail at the default quality of 75, which already meets the minimum, so no
     * clamp is applied.
     */
    public static final void createJPEGThumbnail(File filename, File dst, Dimension max_dimensions) throws Exception
    {
    	Exception exception = null;
    	
    	String extension = getExtension(filename);
    	
    	for (int i=0;i<adapters.length;i++)
    	{
    		ImagingAdapter2 adapter = adapters[i];
    		
    		if (exception != null)
    			System.out.println("createJPEGThumbnail failure.  '" + filename.getPath() + "'.  trying: " + adapter.getName());
    		
    		if (adapter.acceptFileType(extension))
    		{
    			try
    			{
    				if (adapter.createJPEGThumbnail(filename, dst, max_dimensions, defaultJPEGEncodingQuality))
    					return;
    			}
    			catch (Exception e)
    			{
    				Debug.DebugStr("Imaging.createJPEGThumbnail2", filename.getAbsolutePath());
    				System.out.println("createJPEGThumbnail 2: " + adapter.getName() + ": " + e.getMessage());
    				if (exception == null)
    					exception = e;
    				// Only this destination is cleared before the next adapter tries.
    				if (dst.exists())
    					dst.delete();
    			}
    		}
    	}
    	
    	if (exception != null)
    		throw exception;
    	
    	throw new Exception("createJPEGThumbnail 2: unknown error");
    }
    
    public static final void createJPEGThumbnail(File filename, File destination) throws Exception
    {
    	// A null size is passed straight to the adapters.
    	createJPEGThumbnail(filename, destination, null);
    }
        
    /*** createThumbnailAsJPEGByteArray
     ***/
    public static final byte[] createThumbnailAsJPEGByteArray(File src, Dimension d) throws Exception
    {
    	return createThumbnailAsJPEGByteArray(src, d, defaultJPEGEncodingQuality);
    }		
	 
    /*** createThumbnailAsJPEGByteArray
    ***/
   public static final byte[] createThumbnailAsJPEGByteArray(File src, Dimension d, int quality) throws Exception
   {
    	Exception exception = null;
    	// Clamped before the adapter loop, so every adapter gets the same value.
    	quality = Math.max(quality, kMinimumJPEGQuality);
    	
    	byte[] result = null;

    	String extension = getExtension(src);
    	
    	for (int i=0;i<adapters.length;i++)
    	{
    		ImagingAdapter2 adapter = adapters[i];
    		
    		if (exception != null)
    			System.out.println("createThumbnailAsJPEGByteArray failure.  '" + src.getPath() + "'.  trying: " + adapter.getName());
    		
    		if (adapter.acceptFileType(extension))
    		{
    			try
    			{
    				// A null array counts as a decline, and the next adapter is tried.
    				result = adapter.createThumbnailAsJPEGByteArray(src, d, quality);
    				if (result != null)
    					return result;
    			}
    			catch (Exception e)
    			{
    				Debug.DebugStr("createThumbnailAsJPEGByteArray", src.getAbsolutePath());
    				Debug.DebugStr("createThumbnailAsJPEGByteArray: " + adapter.getName(), e);
    				if (exception == null)
    					exception = e;
    			}
    		}
    	}
    	
    	if (exception != null)
    		throw exception;
    	
    	throw new Exception("createThumbnailAsJPEGByteArray: unknown error");
   }
   
   public static final byte[] createThumbnailAsJPEGByteArraySimplified(File src, Dimension d, int quality) throws Exception
   {
	   return createThumbnailAsJPEGByteArray(src, d, quality);
   }
   
   public static final byte[] writeImageToTIFFByteArray(BufferedImage src) throws Exception
   {
	   // Always encodes with the Jimi adapter; there is no fallback chain for TIFF.
	   return adapter_Jimi.writeImageToTIFF(src);
   }
   
   /*** writeImageToJPEGByteArray
    ***/
   public static final byte[] writeImageToJPEGByteArray(BufferedImage src) throws Exception
   {
	   return writeImageToJPEGByteArray(src, defaultJPEGEncodingQuality);
   }
   
   /*** writeImageToJPEGByteArray
    ***/
   public static final byte[] writeImageToJPEGByteArray(BufferedImage src, int quality) throws Exception
   {
	   // The buffer starts at 4096 bytes and grows as the encoder writes.
	   quality = Math.max(quality, kMinimumJPEGQuality);
	   
	   ByteArrayOutputStream stream = new ByteArrayOutputStream(4096);
	   fJPEGWriter.writeImageToJPEG(src, stream, quality);

	   return stream.toByteArray();
   }
   
   public static final byte[] writeImageToPNGByteArray(BufferedImage src) throws IOException
   {
	   ByteArrayOutputStream stream = new ByteArrayOutputStream(4096);
	   
	   // Always encodes with the ImageIO adapter, whatever JPEG writer is set.
	   adapter_ImageIO.writeImageToPNG(src, stream);
	   
	   return stream.toByteArray();
   }
   
   /*** writeImageToJPEG
    ***/
   public static final void writeImageToJPEG(BufferedImage src, File destination) throws Exception
   {
	   writeImageToJPEG(src, destination, defaultJPEGEncodingQuality);
   }
   
   /*** writeImageToJPEG
    ***/
   public static final void writeImageToJPEG(BufferedImage src, File destination, int quality) throws Exception
   {
	   // The file stream is closed on success and on failure, and the original exception is
	   // rethrown after the close.
	   quality = Math.max(quality, kMinimumJPEGQuality);

	   FileOutputStream stream = null;
	   
	   try
	   {
		   stream = new FileOutputStream(destination);
		   fJPEGWriter.writeImageToJPEG(src, stream, quality);
		   stream.close();
	   }
	   catch (Exception e)
	   {
		   Debug.DebugStr("Imaging.writeImageToJPEG", destination.getAbsolutePath());
			try
			{
				if (stream != null)
					stream.close();
			}
			catch (Exception e2)
			{
			}
		throw e;
	   }
   }
      
   /***
    ***
    *** - this one takes an output stream as input.  writes the result to output.
    *** writes with quality.
    ***/
   public static final void writeImageToJPEG(BufferedImage src, OutputStream output, int quality) throws Exception
   {
	   // The caller owns the output stream; it is neither flushed nor closed here.
	   quality = Math.max(quality, kMinimumJPEGQuality);
	   fJPEGWriter.writeImageToJPEG(src, output, quality);
   }
   
   /*** scaleImage
    ***
    *** scaleImage resizes the image so that it is scaled to the size
    *** specifed in the Dimension parameter.
    ***/
   public static final BufferedImage scaleImage(BufferedImage bi, Dimension d) throws Exception
   {
	   // Scaling does not use the adapter chain; it goes straight to static methods on
	   // ImagingAdapter2.
	   return ImagingAdapter2.scaleBufferedImage(bi, d);
   }

   /*** scaleImage
    ***
    *** scaleImage resizes the image so that it has a width 
    *** pixels wide with a correspondingly scaled height.
    ***/
   public static final BufferedImage scaleImage(BufferedImage bi, int width) throws Exception
   {
	   return ImagingAdapter2.scaleBufferedImage(bi, width);
   }

   /*** getExtension
    ***/
   private static final String getExtension(File f)
   {
	   // The last dot anywhere in the path is used, and the result is lowercased, so
	   // "photos/Cat.JPG" gives "jpg"; a path with no dot gives null, which the adapters then
	   // receive.
	   String path = f.getPath();
	   
	   int index = path.lastIndexOf('.');
	   if (index < 0)
		   return null;
	   
	   String ext = path.substring(index + 1);
	   return ext.toLowerCase();
   }
   
   /**
    * Lazily created and shared by every header-only query in this class.
    */
   private static ImageInfo imageInfo;
   
   /**
    * True only when the header is recognised and reports at most 8 bits per pixel; an unreadable
    * file or an unrecognised header gives false, and the finally block closes the stream on each
    * path.
    */
   public static boolean isDefinitely8bitImage(File f)
   {
  	if (imageInfo == null)
	   imageInfo = new ImageInfo();
   
	   InputStream in = null;
	   
	   try
	   {
		   in = new FileInputStream(f);	
		   imageInfo.setInput(in);
			
		   if (imageInfo.check())
		   {
			   int bpp = imageInfo.getBitsPerPixel();
			   
			   return bpp <= 8;
		   }
	   }
	   catch (Exception e)
	   {
	   }
	   finally
	   {
		   try
		   {
			   if (in != null)
				   in.close();
		   }
		   catch (Exception e2)
		   {
		   }
	   }
	   
	   return false;
   }
   
   private static final boolean testRandomBitsForBW(int[][] pixels)
   {
	   // A pixel counts as gray when its largest and smallest channels differ by at most 2, so
	   // (120,121,122) passes and (120,121,123) fails.
	   final	int kThreshold = 2;
	   
	   for (int c=0;c<pixels.length;c++)
	   {
		   int[] samples = pixels[c];
		   
		   int red   = samples[0];
		   int green = samples[1];
		   int blue  = samples[2];
		   
		   int min = Math.min(red, Math.min(green, blue));
		   int max = Math.max(red, Math.max(green, blue));
		   
		   int diff = max - min;
		   
		   if (diff > kThreshold)
		   {
			   // One coloured sample is enough to reject the whole set.
			   return false;
		   }
	   }

	   return true;
   }

   private static final int[][] getRandomPixels(BufferedImage src)
   {
	   // One hundred samples is the default used by the grayscale test.
	   return getRandomPixels(src, 100);
   }
   
   /**
    * Added to the cursor on each step before wrapping by the pixel count.
    */
   private static final long kBigPrime = 39916801;
   
   /**
    * Samples testCount pixels by stepping a fixed stride through the row-major pixel index and
    * wrapping at the pixel count. The result is the same for any two images of the same size, and
    * a position may be sampled more than once. For a 100x100 image (10000 pixels), the first index
    * is 39916801 % 10000 = 6801, giving x 1 and y 68. The next is 3602, giving x 2 and y 36.
    */
   private static final int[][] getRandomPixels(BufferedImage src, int testCount)
   {
	   if (src == null)
		   return null;

	   WritableRaster raster = src.getRaster();
	   int[][] result = new int[testCount][3];
	   Point[] coords = new Point[testCount];
	   Rectangle r = raster.getBounds();

	   long cursor = 0;	   
	   // Computed in long so large images do not overflow before the modulo.
	   long pixel_count = ((long)r.width) * ((long)r.height);
	   
	   // step through the pixels with a large fixed stride, wrapping around the image.
	   for (int c=0;c<testCount;c++)
	   {
		   cursor += kBigPrime;
		   cursor %= pixel_count;
		   
		   int index = (int)cursor;
		   
		   int x = index % r.width;
		   int y = index / r.width;
		   
		   coords[c] = new Point(x, y);		   
	   }

		SampleModel fSampleModel = raster.getSampleModel();
		   
	   // note: the length of samples is equal to the # of bands. 
		int bands = fSampleModel.getNumBands();
		
		// For int rasters with 3 or 4 bands the raw first three samples are read directly, and any
		// fourth band is dropped.
		if (raster.getTransferType() == DataBuffer.TYPE_INT &&
				(bands == 3 || bands == 4))
		{
			for (int c=0;c<testCount;c++)
			{
				Point p = coords[c];
				int[] samples = raster.getPixel(p.x, p.y, (int[])null);
				
				result[c] = new int[]{samples[0], samples[1], samples[2]};
			}
			
			return result;
		}
		else
		{
			for (int c=0;c<testCount;c++)
			{
				Point p = coords[c];

				// Other layouts go through getRGB, which returns packed ARGB; 0xFF336699 yields
				// red 51, green 102, blue 153.
				int argb = src.getRGB(p.x, p.y);

				raster.getPixel(p.x, p.y, (int[]) null);
				result[c] = new int[]{(argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff};
			}	
			
			return result;
		}
   }
   
   public static boolean isGrayScaleImage(BufferedImage src)
   {
	   if (src == null)
		   return false;

	   WritableRaster raster = src.getRaster();	
	   SampleModel fSampleModel = raster.getSampleModel();
		   
		   // note: the length of samples is equal to the # of channels. 
	   	if (fSampleModel.getNumBands() <= 1)
	   	{
	   		System.out.println("channels");
	   		return true;
	   	}
	   
	   	BufferedImage src1 = src;
	   	
		// Otherwise 100 sampled pixels must all pass the channel-spread test for the image to
		// count as grayscale.
		int[][] pixels = getRandomPixels(src, 100);
		
	    boolean random_b = testRandomBitsForBW(pixels);

	    if (random_b)
	    	return true;
	    
	    	System.out.println("");	    	
	   
		return false;
   }
            
	/**
	 * The class is abstract, so this runs only through a subclass, and it only logs.
	 */
	public Imaging()
	{
		Debug.DebugStr("initializing Imaging.");
	}		
}
