/*
 * Provides an imaging adapter named "MyQT" that claims no file types and does no work: size, image
 * and byte-array queries return null, thumbnail creation returns false, and writing JPEG leaves
 * the output stream untouched. Callers must therefore read null and false as "not handled".
 */
package bridevik.utils.imaging.adapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

public class ImagingAdapter2MyQT extends ImagingAdapter2 {
	
    /**
     * Empty, so getFiletypes() offers no extension for this adapter to match.
     */
    private static final String[] filetypes = new String[] {};
	protected final String [] getFiletypes() {return filetypes;}

	public String getName() {return "MyQT";}

    public final Dimension getImageSize(File f) throws Exception {
    	return null;
    }

	public final Image getImage(File src, Dimension d ) throws Exception {
		return null;
	}

	public BufferedImage getBufferedImage(File filepath, Dimension limits) throws Exception {
		return null;
	}

	public final void writeImageToJPEG(BufferedImage src, OutputStream output, int quality) throws Exception {
		// do nothing
	}

	public boolean createJPEGThumbnail(
			File filename, 
			File destination, 
			Dimension dimension, 
			int jpeg_quality
	) throws Exception {
		return false;
	}

	public byte[] createThumbnailAsJPEGByteArray(
			File source, 
			Dimension max_dimension, 
			int jpeg_quality
	) throws Exception {
		return null;
	}
}
