package bridevik.image.vic;

import bridevik.utils.Debug;

import java.awt.Dimension;
import java.io.IOException;

import vic.GifData;
import vic.vic32jni;

/**
 * This class has routines used to manipulate images from/to the gif format.
 * Notice the difference between loading an image and getting information about it; 
 * to load an image to memory call LoadImage.
 * This class uses the normal vic routines.
 */
 
public class VicGifImage extends VicImage
{
	public VicGifImage( String imageFileName )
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
		if( !ImageLoaded() )
		{
			int rcode = 0;
			GifData gifData = new GifData();
			rcode = vic32jni.gifinfo( fImageFileName, gifData );
			if( rcode == 0 )
			{
				// The height is taken from gifData.length. The buffer is sized with vbitcount,
				// while fBitsPerPixel records BitsPPixel.
				rcode = vic32jni.allocimage( fTheImage, gifData.width, 
		 		                                    gifData.length, gifData.vbitcount );
				if( rcode == 0 )
				{
				  // This is set before loadgif, so it stays set even if the load fails.
				  fBitsPerPixel = gifData.BitsPPixel;
					rcode = vic32jni.loadgif( fImageFileName, fTheImage );
					if( rcode == 0 )
					{
						fImageLoaded = true;
					}
					else
					{
						Debug.InternalDebugStr( "VicGifImage.LoadImage e: rcode: " + rcode );
					  // If the load fails, the failure code is logged and the buffer is released
					  // before the error is thrown.
					  vic32jni.freeimage( fTheImage );
					}
				}
			}
			
			// This one check covers a failure from gifinfo, allocimage or loadgif.
			if( rcode != 0 )
				throwImageError( "Erorr loading file", fImageFileName, rcode );
		}
	}


	/**
 	 * Get the size of the image.
 	 */
	public Dimension GetImageSize() throws IOException
	{
		int rcode = 0;
		GifData gifData = new GifData();
		// This reads only the header, so the image does not need to be loaded.
		rcode = vic32jni.gifinfo( fImageFileName, gifData );
		if( rcode != 0 )
			throwImageError( "Erorr in vic.vic32jni.gifinfo", fImageFileName, rcode );
			
		return new Dimension( gifData.width, gifData.length );
	}

}
