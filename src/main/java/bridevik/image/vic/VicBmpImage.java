package bridevik.image.vic;

import java.awt.Dimension;
import java.io.IOException;

import vic.BITMAPINFOHEADER;
import vic.vic32jni;

/**
 * This class has routines used to manipulate images from/to the bmp format.
 * Notice the differencce between loading an image and getting information about it; 
 * to load an image to memory call LoadImage.
 * This clas uses the normal vic routines.
 */
 
public class VicBmpImage extends VicImage
{
	public VicBmpImage( String imageFileName )
	{
		super( imageFileName );
	}

	/**
	 * Load the image into memory.
	 * Once this is called, fTheImage will contain the 
	 * image loaded.
	 */
	public void LoadImage() throws IOException
	{
		// A repeated call does nothing once the image is loaded.
		if( !ImageLoaded() )
		{
			int rcode = 0;
			BITMAPINFOHEADER bmpData = new BITMAPINFOHEADER();
			
			// The header is read first so the buffer can be allocated with the file's width,
			// height and bit depth.
			rcode = vic32jni.bmpinfo( fImageFileName, bmpData );
			if( rcode == 0 )
			{
				fBitsPerPixel = bmpData.biBitCount;
			  rcode = vic32jni.allocimage( fTheImage, bmpData.biWidth, bmpData.biHeight, 
			        	                       bmpData.biBitCount );
				if( rcode == 0 )
				{
			    rcode = vic32jni.loadbmp( fImageFileName, fTheImage );
			    if( rcode == 0 )
			    	fImageLoaded = true;
			    else
			    	vic32jni.freeimage( fTheImage );
			  }
			}
			
			// This one check reports a failure from any of the three native steps.
			if( rcode != 0 )
				throwImageError( "Erorr loading file", fImageFileName, rcode );
		}
	}


 /**
  * Get the size of the image.
 	*/
	public Dimension GetImageSize( ) throws IOException
	{
		int rcode = 0;
		BITMAPINFOHEADER bmpData = new BITMAPINFOHEADER();
		// This reads only the header, so the image does not need to be loaded.
		rcode = vic32jni.bmpinfo( fImageFileName, bmpData );
		if( rcode != 0 )
			throwImageError( "Erorr in vic.vic32jni.bmpinfo", fImageFileName, rcode );
		
		return new Dimension( bmpData.biWidth, bmpData.biHeight );
	}
}
