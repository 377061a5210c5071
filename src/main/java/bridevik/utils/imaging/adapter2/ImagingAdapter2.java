/*
 * Base for image adapters that decode image files, optionally shrunk to fit a bounding box, and
 * write JPEG thumbnails from them. Subclasses supply decoding, size probing, encoding and the
 * accepted extensions. The final overloads here fill in the default quality of 75 and a null size,
 * which means keep the full size. Static helpers compute fitted sizes and scale factors, scale a
 * BufferedImage, and sort destination/size pairs largest first for multi-size output. Each
 * instance counts its calls through reclaimMemory.
 */
package bridevik.utils.imaging.adapter2;

import bridevik.utils.Debug;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;

public abstract class ImagingAdapter2 {

  protected final int defaultJPEGEncodingQuality = 75;

  private int memory_count = 0;
  private final int kMemoryFlushFrequency = 5;

  private static final boolean debug = false;

  /**
   * Returns true on every fifth call of this instance (5th, 10th, ...) and false otherwise.
   */
  protected boolean reclaimMemory() {
    memory_count++;
    if ((memory_count % kMemoryFlushFrequency) == 0) {
      return true;
    }
    return false;
  }

  public abstract String getName();

  final public Dimension getImageSize(String filepath) throws Exception { return getImageSize(new File(filepath)); }

  public abstract Dimension getImageSize(File filepath) throws Exception;

  public abstract Image getImage(File filename, Dimension desired_size) throws Exception;

  public abstract BufferedImage getBufferedImage(File filename, Dimension desired_size) throws Exception;

  public final BufferedImage getBufferedImage(File filepath) throws Exception {
    return getBufferedImage(filepath, (Dimension) null);
  }

  /**
   * Passes desired_width as both limits, so the subclass receives a square box of that side.
   */
  public final BufferedImage getBufferedImage(File filepath, int desired_width) throws Exception {
    return getBufferedImage(filepath, new Dimension(desired_width, desired_width));
  }

  /**
   * Makes one thumbnail per pair and stops at the shorter array; the first false result is
   * returned at once without trying the remaining pairs.
   */
  public boolean createJPEGThumbnail(File src_filename, File[] dst_filenames, Dimension[] max_dimensions, int jpeg_quality) throws Exception {
    int count = Math.min(dst_filenames.length, max_dimensions.length);
    for (int i = 0; i < count; i++) {
      if (!createJPEGThumbnail(src_filename, dst_filenames[i], max_dimensions[i], jpeg_quality)) return false;
    }
    return true;
  }

  final public boolean createJPEGThumbnail(File src_filename, File[] dst_filenames, Dimension[] max_dimensions) throws Exception {
    return createJPEGThumbnail(src_filename, dst_filenames, max_dimensions, defaultJPEGEncodingQuality);
  }

  public abstract boolean createJPEGThumbnail(File src_filename, File dst_filename, Dimension max_dimension, int jpeg_quality) throws Exception;

  public abstract byte[] createThumbnailAsJPEGByteArray(File filename, Dimension max_dimensions, int jpeg_quality) throws Exception;


  final public boolean createJPEGThumbnail(File filename, File destination, Dimension max_dimensions) throws Exception {
    return createJPEGThumbnail(filename, destination, max_dimensions, defaultJPEGEncodingQuality);
  }

  final public boolean createJPEGThumbnail(File filename, File destination) throws Exception {
    return createJPEGThumbnail(filename, destination, (Dimension) null, defaultJPEGEncodingQuality);
  }

  protected final static Dimension fitInDimensions(Dimension src, int width_limit) {
    Dimension result = fitInDimensions(src, new Dimension(width_limit, width_limit));
    return result;
  }

  /**
   * Returns the largest size with the source aspect ratio that fits limits, or null when limits is
   * null or the source already fits, so null means do not resize. The smaller ratio picks the
   * bound side: 4000x3000 into 800x800 gives 0.2 and 0.267, so width is fitted and height becomes
   * 3000*0.2 = 600, giving 800x600; the int cast truncates.
   */
  public final static Dimension fitInDimensions(Dimension src, Dimension limits) {
    if (limits == null) return null;
    if ((src.width <= limits.width) && (src.height <= limits.height))
    // here both width & height fit below limits
    {
      return null;
    }
    Dimension result = null;
    double width_ratio = (double) limits.width / (double) src.width;
    double height_ratio = (double) limits.height / (double) src.height;
    if (width_ratio < height_ratio) {
      // fit width
      int height = (int) ((double) src.height * width_ratio);
      result = new Dimension(limits.width, height);
    } else {
      // fit height
      int width = (int) ((double) src.width * height_ratio);
      result = new Dimension(width, limits.height);
    }
    return result;
  }

  /**
   * Same fit test as fitInDimensions, but returns one factor, the smaller per-side factor, where a
   * side within its limit keeps 1.0; 4000x3000 into 800x800 gives min(0.2, 0.267) = 0.2. Null
   * means no scaling; limits must not be null.
   */
  protected final static Float getFittedRatio(Dimension src, Dimension limits) {
    int width = src.width;
    int height = src.height;
    Dimension d = limits;
    if ((width <= limits.width) && (height <= limits.height))
    // here both width & height fit below limits
    {
      return null;
    }
    float width_factor = 1.0F;
    float height_factor = 1.0F;
    if (width > d.width) {
      width_factor = (float) d.width / (float) width;
    }
    if (height > d.height) {
      height_factor = (float) d.height / (float) height;
    }
    float factor = Math.min(width_factor, height_factor);
    return new Float(factor);
  }

  /**
   * Returns src itself when limits is null or src already fits, so callers cannot assume a new
   * image; a null src is logged and yields null.
   */
  public static BufferedImage scaleBufferedImage(BufferedImage src, Dimension limits) throws Exception {
    if (src == null) {
      Debug.DebugStr("ImagingAdapter.scaleBufferedImage: (NULL, dimensions)");
      return null;
    }
    if (limits == null) return src;
    int width = src.getWidth();
    int height = src.getHeight();
    Dimension d = new Dimension(width, height);
    Float ratio = getFittedRatio(d, limits);
    if (ratio == null) return src;
    float scale = ratio.floatValue();
    return doScaling(src, scale);
  }


  /**
   * Bounds only the width: 1000 px with desired_width 250 scales both axes by 0.25, while images
   * 250 px wide or narrower come back unchanged.
   */
  public static BufferedImage scaleBufferedImage(BufferedImage src, int desired_width) throws Exception {
    if (src == null) {
      Debug.DebugStr("ImagingAdapter.scaleBufferedImage: (NULL, int)");
      return null;
    }
    int width = src.getWidth();
    int height = src.getHeight();
    if (width <= desired_width) return src;
    float scale = (float) desired_width / (float) width;
    return doScaling(src, scale);
  }


  /**
   * Applies a uniform scale with nearest-neighbour interpolation; a null destination lets filter
   * allocate the new image. The source is flushed afterwards, and any failure is logged and
   * returned as null instead of thrown.
   */
  private static BufferedImage doScaling(BufferedImage src, float scale) throws Exception {
    if (src == null) {
      Debug.DebugStr("ImagingAdapter.scaleBufferedImage: (NULL, float)");
      return null;
    }

    try {
      AffineTransform at = AffineTransform.getScaleInstance(scale,
              scale);
      RenderingHints hints = new RenderingHints(null);
      hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
      hints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
      hints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
      hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

      AffineTransformOp    op = new AffineTransformOp(at, hints);
      BufferedImage scaled = op.filter(src, null);
      src.flush();		
					
      return scaled;
    } catch (Exception e) {
      Debug.DebugStr(e.getLocalizedMessage());
      return null;
    }
  }

  // a null size counts as the largest
  private static final boolean dimensionLargerThanDimension(Dimension a, Dimension b) {
    // Compares widths only; a tie returns true, so the sort keeps the earlier entry as the
    // maximum.
    if (a == null) return true;
    if (b == null) return false;
    return a.width >= b.width;
  }

  /**
   * Reorders both arrays in place and in step, widths descending with null sizes first, over the
   * first min(length) entries. Sizes [100, null, 400] become [null, 400, 100], file names moving
   * alongside. Callers use this order to rescale each smaller thumbnail from the previous one.
   */
  public static final void sortOutputInfoInDecreasingOrder(File[] filenames, Dimension[] sizes) {
    // selection sort, largest first
    int count = Math.min(filenames.length, sizes.length);
    for (int i = 0; i < count; i++) {
      int max = i;
      Dimension max_size = sizes[i];
      for (int j = i + 1; j < count; j++) {
        Dimension size = sizes[j];
        if (!dimensionLargerThanDimension(max_size, size)) { // size is larger
          max_size = size;
          max = j;
        }
      }
      if (i != max) {
        // must swap
        File maxFilename = filenames[max];
        sizes[max] = sizes[i];
        filenames[max] = filenames[i];
        sizes[i] = max_size;
        filenames[i] = maxFilename;
      }
    }
  }

  /**
   * Lowercased text after the last dot of the whole path, e.g. "a/Photo.JPG" gives "jpg"; null
   * when the path has no dot.
   */
  protected final String getExtension(File f) {
    String path = f.getPath();
    int index = path.lastIndexOf('.');
    if (index < 0) return null;
    String ext = path.substring(index + 1);
    return ext.toLowerCase();
  }

  public final boolean acceptFileType(File f) {
    String ext = getExtension(f);
    if (ext == null) return false;
    return acceptFileType(ext);
  }

  /**
   * Exact, case-sensitive match against getFiletypes; only the File overload lowercases, so
   * entries must be lowercase to match there.
   */
  public final boolean acceptFileType(String extension) {
    if (extension == null) return false;
    String[] filetypes = getFiletypes();
    for (int i = 0; i < filetypes.length; i++) {
      if (filetypes[i].compareTo(extension) == 0) return true;
    }
    return false;
  }

  protected abstract String[] getFiletypes();

}
