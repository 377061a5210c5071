/*
 * Windows placeholder for the MyQT adapter. Unlike the Mac class, it loads no native library and
 * declares no file types. Each method returns false or null, or, in the case of writeImageToJPEG,
 * does nothing.
 */
package bridevik.utils.imaging.winstubs;

import bridevik.utils.imaging.adapter2.ImagingAdapter2MyQT2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

public class WindowsImagingAdapter2MyQT2 extends ImagingAdapter2MyQT2 {
    private static final String[] filetypes = new String[0];

    protected final String[] getFiletypes() { return filetypes; }

    public String getName() { return "MyQT"; }

    public boolean createJPEGThumbnail(File src, File destination, Dimension dimension, int jpeg_quality) throws Exception { return false; }

    public byte[] createThumbnailAsJPEGByteArray(File source, Dimension max_dimension, int jpeg_quality) throws Exception { return null; }

    public final Dimension getImageSize(File f) throws Exception { return null; }

    public final Image getImage(File src, Dimension d) throws Exception { return null; }

    public BufferedImage getBufferedImage(File filepath, Dimension d) throws Exception { return null; }
    /**
     * Final and empty: no bytes reach output, the stream is neither flushed nor closed here, and
     * subclasses cannot add behaviour.
     */
    public final void	writeImageToJPEG(BufferedImage src, OutputStream output, int quality) throws Exception {
    }
}
