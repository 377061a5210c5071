/*
 * Implements the adapter on the Jimi library: a file's extension selects a MIME type that steers
 * Jimi's decoder, the decoded raster is shrunk with AWT's area-averaging filter into a
 * BufferedImage or Toolkit image, and Jimi.putImage encodes the result. factoryMethod picks a
 * platform subclass. Single and multi-size thumbnails share one loop that sorts targets largest
 * first and rescales each from the previous image. Input streams opened here are closed on failure
 * before the exception is rethrown.
 */
package bridevik.utils.imaging.adapter2;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.raster.JimiRasterImage;

import bridevik.app.misc.porting.Porting;
import bridevik.utils.imaging.ImageTransforms;
import bridevik.utils.imaging.macstubs.MacImagingAdapter2Jimi;
import bridevik.utils.imaging.winstubs.WindowsImagingAdapter2Jimi;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class ImagingAdapter2Jimi extends ImagingAdapter2 {

  /**
   * Shared by all instances; only getImage uses it.
   */
  private static final Toolkit toolkit = Toolkit.getDefaultToolkit();

  protected abstract String[] getFiletypes();

  public static ImagingAdapter2Jimi factoryMethod() {
    if (Porting.getPorting().getPlatform() == 2)
      return new WindowsImagingAdapter2Jimi();
    else if (Porting.getPorting().getPlatform() == 1) {
      return new MacImagingAdapter2Jimi();
    } else return null;
  }

  public String getName() {
    return ("Jimi");
  }

  /**
   * Buffer size for the BufferedInputStream wrapped around each file before Jimi reads it.
   */
  private final int buffer_size = 4096;

  private static final boolean useMethod1 = false;

  /**
   * Reorders the caller's arrays in place, largest first. The first image is decoded with area
   * averaging; later ones are scaled from the previous result by the base class nearest-neighbour
   * helper. A null image skips that destination, and because bi is null again the next size is
   * decoded afresh from source. Returns true unless an exception escapes.
   */
  public boolean createJPEGThumbnail(File source, File[] dsts, Dimension[] ds, int jpeg_quality) throws Exception {
    sortOutputInfoInDecreasingOrder(dsts, ds);
    int count = Math.min(dsts.length, ds.length);
    BufferedImage bi = null;
    for (int i = 0; i < count; i++) {
      Dimension d = ds[i];
      if (bi == null) // first time
        bi = getBufferedImage(source, d);
      else {
        BufferedImage scaled = scaleBufferedImage(bi, d);
        bi.flush();
        bi = scaled;
      }
      if (bi == null) continue;
      File dst = dsts[i];
      Jimi.putImage("image/jpeg", bi, dst.getPath());
    }
    if (bi != null) bi.flush();
    bi = null;
    reclaimMemory();
    return true;
  }

  /**
   * Wraps the single pair in one-element arrays and returns true whatever the loop produced.
   */
  public boolean createJPEGThumbnail(File src, File dst, Dimension d, int jpeg_quality) throws Exception {
    File[] dsts = new File[]{dst};
    Dimension[] ds = new Dimension[]{d};
    createJPEGThumbnail(src, dsts, ds, jpeg_quality);
    return true;
  }


  /**
   * Encodes the whole image as TIFF into memory.
   */
  public byte[] writeImageToTIFF(BufferedImage src) throws Exception {
    byte[] result = null;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    Jimi.putImage("image/tiff", src, baos);
    result = baos.toByteArray();
    baos.close();
    reclaimMemory();
    return result;
  }

  /**
   * Decodes, scales and encodes through write with the "image/jpeg" type.
   */
  public byte[] createThumbnailAsJPEGByteArray(File src, Dimension d, int jpeg_quality) throws Exception {
    byte[] result = null;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    writeJPEG(src, baos, d, jpeg_quality);
    result = baos.toByteArray();
    baos.close();
    reclaimMemory();
    return result;
  }


  /**
   * Maps known extensions in any case to the MIME type handed to Jimi; for other extensions it
   * returns null and callers use the Jimi overloads that take no type.
   */
  private final String getImageType(File src) {
    String extension = getExtension(src).toLowerCase();
    if (extension.compareTo("jpeg") == 0) return "image/jpg";
    if (extension.compareTo("jpg") == 0) return "image/jpg";
    if (extension.compareTo("tiff") == 0) return "image/tiff";
    if (extension.compareTo("tif") == 0) return "image/tiff";
    if (extension.compareTo("tga") == 0) return "image/targa";
    if (extension.compareTo("targa") == 0) return "image/targa";
    if (extension.compareTo("pct") == 0) return "image/pict";
    if (extension.compareTo("pict") == 0) return "image/pict";
    if (extension.compareTo("bmp") == 0) return "image/bmp";
    if (extension.compareTo("ico") == 0) return "image/ico";
    if (extension.compareTo("pcx") == 0) return "image/pcx";
    return null;
  }

  private final ImageProducer getImageProducer(File src, InputStream stream) {
    ImageProducer result = null;
    String type = getImageType(src);
    if (type != null) result = Jimi.getImageProducer(stream, type);
    else result = Jimi.getImageProducer(stream);
    return result;
  }

  private final JimiRasterImage getRasterImage(File src, InputStream stream) throws Exception {
    JimiRasterImage result = null;
    String type = getImageType(src);
    if (type != null) result = Jimi.getRasterImage(stream, type);
    else result = Jimi.getRasterImage(stream);
    return result;
  }


  private final void writeJPEG(File src, OutputStream dst, Dimension d, int jpeg_quality) throws Exception {
    write(src, dst, d, "image/jpeg");
  }

  /**
   * Decodes src through an ImageProducer, scales it with the base nearest-neighbour helper
   * (unchanged when d is null or already fits) and encodes it with Jimi to dst. Only the input
   * stream is closed here; dst belongs to the caller.
   */
  private final void write(File src, OutputStream dst, Dimension d, String format_mimetype) throws Exception {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(src);
      ImageProducer ip = getImageProducer(src, fis);
      BufferedImage result = ImageTransforms.createBufferedImage(ip);
      BufferedImage scaled = ImagingAdapter2.scaleBufferedImage(result, d);
      result.flush();
      result = scaled;
      Jimi.putImage(format_mimetype, result, dst);
      result.flush();
      fis.close();
    } catch (Exception e) {
      try {
        if (fis != null) fis.close();
      } catch (Exception closex) {/* ignore */}
      ;
      throw e;
    }
    reclaimMemory();
  }

  /**
   * Takes the size from the raster image Jimi returns for the file.
   */
  public final Dimension getImageSize(File f) throws Exception {
    Dimension result = null;
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(f);
      BufferedInputStream bis = new BufferedInputStream(fis, buffer_size);
      JimiRasterImage jri = getRasterImage(f, bis);
      result = new Dimension(jri.getWidth(), jri.getHeight());
      bis.close();
      fis.close();
      reclaimMemory();
    } catch (Exception e) {
      try {
        fis.close();
      } catch (Exception closex) {/* ignore */}
      ;
      throw e;
    }
    return result;
  }

  /**
   * fitInDimensions gives null when no resize is needed; otherwise the producer is chained through
   * AreaAveragingScaleFilter, e.g. 3000x2000 into 600x600 gives ratios 0.2 and 0.3 and a 600x400
   * target. The file stream is opened before the try, so a missing file throws without reaching
   * the cleanup.
   */
  public BufferedImage getBufferedImage(File f, Dimension d) throws Exception {
    BufferedImage result = null;
    FileInputStream fis = null;
    fis = new FileInputStream(f);
    try {
      BufferedInputStream bis = new BufferedInputStream(fis, buffer_size);
      JimiRasterImage jri = getRasterImage(f, bis);
      Dimension size = new Dimension(jri.getWidth(), jri.getHeight());
      size = fitInDimensions(size, d);
      ImageProducer ip = jri.getImageProducer();
      if (size != null) {
        AreaAveragingScaleFilter resize = new AreaAveragingScaleFilter(size.width, size.height);
        ip = new FilteredImageSource(ip, resize);
      }
      result = ImageTransforms.createBufferedImage(ip);
      bis.close();
      fis.close();
      result.flush();
      reclaimMemory();
    } catch (Exception e) {
      try {
        fis.close();
      } catch (Exception closex) {/* ignore */}
      ;
      throw e;
    }
    return result;
  }

  /**
   * Same decode and resize chain as getBufferedImage, but hands the producer to the shared Toolkit
   * and returns that AWT Image.
   */
  public Image getImage(File f, Dimension d) throws Exception {
    Image result = null;
    FileInputStream fis = null;
    fis = new FileInputStream(f);
    try {
      BufferedInputStream bis = new BufferedInputStream(fis, buffer_size);
      JimiRasterImage jri = getRasterImage(f, bis);
      Dimension size = new Dimension(jri.getWidth(), jri.getHeight());
      size = fitInDimensions(size, d);
      ImageProducer ip = jri.getImageProducer();
      if (size != null) {
        AreaAveragingScaleFilter resize = new AreaAveragingScaleFilter(size.width, size.height);
        ip = new FilteredImageSource(ip, resize);
      }
      result = toolkit.createImage(ip);
      bis.close();
      fis.close();
      result.flush();
      reclaimMemory();
    } catch (Exception e) {
      try {
        fis.close();
      } catch (Exception closex) {/* ignore */}
      ;
      throw e;
    }
    return result;
  }
}
