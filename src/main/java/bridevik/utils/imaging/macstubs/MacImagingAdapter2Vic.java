/*
 * Mac placeholder for the Vic adapter that names itself VicStub, declares an empty extension list
 * and performs no imaging. Every method returns false or null, so callers must be ready for those
 * results.
 */
package bridevik.utils.imaging.macstubs;

import bridevik.utils.imaging.adapter2.ImagingAdapter2Vic;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

public class MacImagingAdapter2Vic extends ImagingAdapter2Vic {
    private static final String[] filetypes = new String[0];

    protected final String[] getFiletypes() {
        return filetypes;
    }

    public String getName() {
        return "VicStub";
    }

    /**
     * Writes nothing to destination and reports failure.
     */
    public boolean createJPEGThumbnail(File src, File destination, Dimension dimension, int jpeg_quality)
            throws Exception {
        return false;
    }

    public byte[] createThumbnailAsJPEGByteArray(File source, Dimension max_dimension, int jpeg_quality) throws Exception {
        return null;
    }

    public final Dimension getImageSize(File f) throws Exception {
        return null;
    }

    /**
     * Final, so subclasses cannot supply an image through this method.
     */
    public final Image getImage(File src, Dimension d) throws Exception {
        return null;
    }
    
    public BufferedImage getBufferedImage(File filepath, Dimension d) throws Exception {
        return null;
    }

};
