/*
 * Windows Vic adapter that reads, scales and encodes images through VicImage. Each operation
 * creates a VicImage from the path, loads it and, where the limits call for it, scales it with
 * ImagingAdapter2.fitInDimensions, then produces a BufferedImage, JPEG or TIFF bytes, or JPEG
 * files. A finally block frees the image and calls reclaimMemory on every path, including
 * exceptions. getScaledVicImage is the shared load-and-scale step and hands the image it returns
 * to its caller, which must free it.
 */
package bridevik.utils.imaging.winstubs;

import bridevik.image.vic.VicImage;
import bridevik.utils.Debug;
import bridevik.utils.imaging.adapter2.ImagingAdapter2;
import bridevik.utils.imaging.adapter2.ImagingAdapter2Vic;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class WindowsImagingAdapter2Vic extends ImagingAdapter2Vic {
    private static final String[] filetypes = new String[] { "jpg", "jpeg", "tif", "tiff", "png", "pcx", "bmp", "tga",
            "targa" };

    protected final String[] getFiletypes() {
        return filetypes;
    }

    public String getName() {
        return "Vic";
    }

    public final Dimension getImageSize(File f) throws Exception {
        VicImage theImage = null;
        try {
            theImage = VicImage.CreateVicImageInstanse(f.getPath());
            if (theImage == null)
                return null;
            // No LoadImage call comes before this, unlike the other methods; the image is freed in
            // finally right after the size is read.
            Dimension d = theImage.GetImageSizeSlow();
            return d;
        } finally {
            if (theImage != null)
                theImage.FreeImage();
            reclaimMemory();
        }
    }

    public final Image getImage(File src, Dimension d) throws Exception {
        return getBufferedImage(src, d);
    }
    
    public BufferedImage getBufferedImage(File filepath, Dimension limits) throws Exception {
        VicImage theImage = null;
        try {
            theImage = getScaledVicImage(filepath, limits);
            if (theImage == null)
                return null;
            // FreeImage runs in finally before the caller receives this result, so the returned
            // BufferedImage is used after the VicImage has been freed.
            BufferedImage result = theImage.GetBufferedImage(true);
            return result;
        } finally {
            if (theImage != null)
                theImage.FreeImage();
            reclaimMemory();
        }
    }

    /**
     * Wraps the single target in one-element arrays and ignores the array form's result; true is
     * returned, so failure shows only as a thrown exception.
     */
    public boolean createJPEGThumbnail(File filename, File destination, Dimension dimension, int jpeg_quality)
            throws Exception {

        Dimension[] dimensions = new Dimension[] { dimension };
        File[] destinations = new File[] { destination };

        createJPEGThumbnail(filename, destinations, dimensions, jpeg_quality);

        return true;
    }

    public boolean createJPEGThumbnail(File source, File[] dst_filenames, Dimension[] max_dimensions, int jpeg_quality)
            throws Exception {
        VicImage theImage = null;
        try {
            File src = source;

            theImage = VicImage.CreateVicImageInstanse(src.getPath());
            // Unlike getScaledVicImage, an unreadable source here throws instead of returning
            // null.
            if (theImage == null) {
                throw new Exception("bad format");
            }

            theImage.LoadImage();

            int src_width = theImage.GetImageWidth();
            int src_height = theImage.GetImageHeight();

            // Extra entries in the longer array are ignored: three files with two dimensions write
            // only two thumbnails.
            int count = Math.min(dst_filenames.length, max_dimensions.length);
            for (int i = 0; i < count; i++) {
                File destination = dst_filenames[i];
                Dimension limits = max_dimensions[i];

                try {
                    // The fit is computed from the loaded size each time, but ScaleImage changes
                    // theImage in place, so each later thumbnail is produced from the already
                    // scaled pixels; a null fit leaves the image unchanged.
                    Dimension d = ImagingAdapter2.fitInDimensions(new Dimension(src_width, src_height), limits);
                    if (d != null)
                        theImage.ScaleImage(d);
                    WriteJpegFile(theImage, destination, jpeg_quality);
                } catch (IOException e) {
                    Debug.DebugStr("Error in Creating Thumbnail5 " + e.getMessage() + " (" + source + ")");
                    throw e;
                }
            }
        } finally {
            if (theImage != null)
                theImage.FreeImage();
            reclaimMemory();
        }

        return true;
    }

    /**
     * Encodes in memory; jpeg_quality goes straight to VicImage without the percent conversion the
     * MyQT adapter applies.
     */
    public byte[] createThumbnailAsJPEGByteArray(File source, Dimension limits, int jpeg_quality) throws Exception {
        VicImage theImage = null;
        try {
            theImage = getScaledVicImage(source, limits);
            if (theImage == null)
                throw new Exception("bad format");
            byte[] result = theImage.getJPEGByteArray(jpeg_quality);
            return result;
        } finally {
            if (theImage != null)
                theImage.FreeImage();
            reclaimMemory();
        }
    }

    /**
     * TIFF counterpart of createThumbnailAsJPEGByteArray, with no quality setting.
     */
    public byte[] createThumbnailAsTIFFByteArray(File source, Dimension limits) throws Exception {
        VicImage theImage = null;
        try {
            theImage = getScaledVicImage(source, limits);
            if (theImage == null)
                throw new Exception("bad format");
            byte[] result = theImage.getTIFFByteArray();
            return result;
        } finally {
            if (theImage != null)
                theImage.FreeImage();
            reclaimMemory();
        }
    }

    /**
     * Returns a loaded and possibly scaled image that the caller must free, or null when
     * CreateVicImageInstanse gives none. On an exception it frees the image itself before
     * rethrowing; the caller's variable is then still null, so its finally block does not free the
     * image a second time.
     */
    private VicImage getScaledVicImage(File source, Dimension limits) throws Exception {
        VicImage theImage = null;
        try {
            theImage = VicImage.CreateVicImageInstanse(source.getPath());
            if (theImage == null)
                return null;

            theImage.LoadImage();

            int src_width = theImage.GetImageWidth();
            int src_height = theImage.GetImageHeight();

            // A null result leaves the image at its loaded size.
            Dimension d = ImagingAdapter2.fitInDimensions(new Dimension(src_width, src_height), limits);
            if (d != null) {
                theImage.ScaleImage(d);
            }

            return theImage;
        } catch (Exception e) {
            if (theImage != null)
                theImage.FreeImage();
            throw e;
        }
    }

    /**
     * Logs and rethrows, so the calling thumbnail loop also sees the IOException and logs it a
     * second time, with the source path.
     */
    private void WriteJpegFile(VicImage theImage, File theFile, int quality) throws IOException {
        try {
            theImage.SaveAsJpegSimple(theFile.getPath(), quality);
        } catch (IOException e) {
            Debug.DebugStr("Error in VicImage.WriteJpegFile " + e.getMessage());
            throw e;
        }
    }

};
