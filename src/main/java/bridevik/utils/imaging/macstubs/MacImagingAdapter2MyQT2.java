/*
 * Mac MyQT adapter that hands decoding, scaling and JPEG encoding to a native library loaded when
 * the class initialises. Each method passes -1 for width and height when no Dimension is given,
 * converts the percent JPEG quality with ImagingAdapter2QT, and sends file paths to a native call.
 * The file-writing methods create their destinations first and delete them unless the native call
 * returns 0. Decoded pixels come back as an ARGB int array, with the produced size returned
 * through one-element out arrays, and are then wrapped in a BufferedImage.
 */
package bridevik.utils.imaging.macstubs;

import bridevik.utils.imaging.ImageTransforms;
import bridevik.utils.imaging.adapter2.ImagingAdapter2MyQT2;
import bridevik.utils.imaging.adapter2.ImagingAdapter2QT;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

public class MacImagingAdapter2MyQT2 extends ImagingAdapter2MyQT2 {
    static {
        // Runs once, when the class is first initialised; if the library cannot be found, the
        // resulting UnsatisfiedLinkError makes class initialisation fail.
        System.loadLibrary("MyQT");
    }

    private static final String[] filetypes = new String[] { "jpg", "jpeg", "psd", "pct", "pict", "gif", "png", "bmp",
            "tga", "targa" };

    protected final String[] getFiletypes() {
        return filetypes;
    }

    public String getName() {
        return "MyQT";
    }

    native int native_createJPEGThumbnail(String srcPath, String dstPath, int width, int height, int quality);

    /**
     * Two-destination form, used by the array overload so that a single native call writes both
     * sizes.
     */
    native int native_createJPEGThumbnail(String srcPath, String dstPath1, int width1, int height1, String dstPath2,
            int width2, int height2, int quality);

    native byte[] native_createThumbnailAsJPEGByteArray(String srcPath, int width, int height, int quality);

    native byte[] native_getImageAsARGBByteArray(String srcPath, int width, int height, int[] newWidth,
            int[] newHeight);

    /**
     * width and height are the requested limits; the size actually produced is written into
     * newWidth[0] and newHeight[0].
     */
    native int[] native_getImageAsARGBIntArray(String srcPath, int width, int height, int[] newWidth,
            int[] newHeight);

    native int native_getImageSize(String srcPath, int[] width, int[] height);

    /**
     * @param dst the file that will be deleted on error
     */
    public boolean createJPEGThumbnail(File src, File dst, Dimension dimension, int jpeg_quality) throws Exception {
        int width = dimension == null ? -1 : dimension.width;
        int height = dimension == null ? -1 : dimension.height;

        int quality = ImagingAdapter2QT.convertPercentQualityToQTQuality(jpeg_quality);
        // Starts at -1 so that if createNewFile or the native call throws, the finally block still
        // sees a non-zero result and deletes dst.
        int result = -1;
        try {
            // The file is created before the native write; if it already existed, it is still
            // deleted when the call fails.
            dst.createNewFile();
            result = native_createJPEGThumbnail(src.getAbsolutePath(), dst.getAbsolutePath(), width, height,
                    quality);
        } finally {
            if (result != 0) {
                dst.delete();
            }
        }

        return result == 0;
    }

    public boolean createJPEGThumbnail(File src, File[] dsts, Dimension[] dimensions, int jpeg_quality)
            throws Exception {

        // One entry uses the single-file form, two entries use the combined native call, more than
        // two fall back to the superclass, and a count of zero returns false.
        int count = Math.max(dsts.length, dimensions.length);
        if (count < 1)
            return false;
        if (count == 1)
            return createJPEGThumbnail(src, dsts[0], dimensions[0], jpeg_quality);
        if (count == 2) { // Two thumbnails in one native call
            Dimension d1 = dimensions[0];
            Dimension d2 = dimensions[1];
            File dst1 = dsts[0];
            File dst2 = dsts[1];

            int width1 = d1 == null ? -1 : d1.width;
            int height1 = d1 == null ? -1 : d1.height;
            int width2 = d2 == null ? -1 : d2.width;
            int height2 = d2 == null ? -1 : d2.height;

            int quality = ImagingAdapter2QT.convertPercentQualityToQTQuality(jpeg_quality);
            // Starts at -1 for the same reason as in the single form: an exception before the
            // native call returns still deletes both destinations.
            int result = -1;
            try {
                dst1.createNewFile();
                dst2.createNewFile();
                result = native_createJPEGThumbnail(src.getAbsolutePath(), dst1.getAbsolutePath(), width1,
                        height1, dst2.getAbsolutePath(), width2, height2, quality);
            } finally {
                if (result != 0) {
                    dst1.delete();
                    dst2.delete();
                }
            }

            return result == 0;

        } else {
            return super.createJPEGThumbnail(src, dsts, dimensions, jpeg_quality);
        }
    }

    public byte[] createThumbnailAsJPEGByteArray(File src, Dimension dimension, int jpeg_quality) throws Exception {
        int width = dimension == null ? -1 : dimension.width;
        int height = dimension == null ? -1 : dimension.height;

        int quality = ImagingAdapter2QT.convertPercentQualityToQTQuality(jpeg_quality);
        byte[] result = null;

        // No file is written here, so there is nothing to clean up; a null from the native call is
        // returned as it is.
        result = native_createThumbnailAsJPEGByteArray(src.getAbsolutePath(), width, height, quality);

        return result;
    }

    /**
     * Final and returns null, so this adapter never reports a size and subclasses cannot change
     * that.
     */
    public final Dimension getImageSize(File f) throws Exception {
        return null;
    }

    public final Image getImage(File src, Dimension d) throws Exception {
        // A subclass that overrides getBufferedImage also changes what getImage returns.
        return getBufferedImage(src, d);
    }

    public BufferedImage getBufferedImage(File src, Dimension d) throws Exception {
        BufferedImage result;
        int[] newwidth = new int[1];
        int[] newheight = new int[1];
        int width = d == null ? -1 : d.width;
        int height = d == null ? -1 : d.height;

        // Unlike the thumbnail methods, this passes getPath rather than the absolute path, so a
        // relative path reaches the native side unchanged.
        int[] ints = native_getImageAsARGBIntArray(src.getPath(), width, height, newwidth, newheight);

        if (ints == null)
            return null;
        // The image is sized from the values the native call reported, not from the requested d.
        Dimension d2 = new Dimension(newwidth[0], newheight[0]);
        result = ImageTransforms.createBufferedImage(ints, d2);
        return result;
    }

};
