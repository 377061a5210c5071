/*
 * Implements the adapter on javax.imageio: a file is decoded by the first reader registered for
 * its extension, scaled down through the base class helpers, and encoded as JPEG or PNG by the
 * first matching writer. factoryMethod picks a platform subclass from the porting layer.
 * Multi-size thumbnails sort targets largest first and derive each image from the previous one, so
 * the source file is decoded once. Each public operation ends with reclaimMemory.
 */
package bridevik.utils.imaging.adapter2;

import bridevik.app.misc.porting.Porting;
import bridevik.utils.imaging.Imaging;
import bridevik.utils.imaging.JPEGWriter;
import bridevik.utils.imaging.macstubs.MacImagingAdapter2ImageIO;
import bridevik.utils.imaging.winstubs.WindowsImagingAdapter2ImageIO;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

public abstract class ImagingAdapter2ImageIO extends ImagingAdapter2 implements JPEGWriter {

  /**
   * Returns the Windows subclass for platform code 2, the Mac subclass for 1, and null for any
   * other code.
   */
  public static ImagingAdapter2ImageIO factoryMethod() {
    if (Porting.getPorting().getPlatform() == 2)
      return new WindowsImagingAdapter2ImageIO();
    else if (Porting.getPorting().getPlatform() == 1) {
      return new MacImagingAdapter2ImageIO();
    } else return null;
  }

  public String getName() {
    return "ImageIO";
  }

  protected final int getMemoryFlushFrequency() {
    return 3;
  }

  /**
   * Decodes and scales in one step, then writes the JPEG; a missing reader becomes the exception
   * "bad format", and on a write failure the file stream is closed before the exception is
   * rethrown.
   */
  public final boolean createJPEGThumbnail(File filename, File dst, Dimension d, int quality) throws Exception {
    BufferedImage src = getBufferedImage(filename, d);
    if (src == null) throw new Exception("bad format");
    FileOutputStream stream = null;
    try {
      stream = new FileOutputStream(dst);
      writeImageToJPEG(src, stream, quality);
      stream.close();
      src.flush();
    } catch (Exception e) {
      try {
        if (stream != null) stream.close();
      } catch (Exception closex) {/* ignore */}
      ;
      throw e;
    }
    reclaimMemory();
    return true;
  }


  /**
   * Reorders the caller's arrays in place before writing. Only the first, largest size is decoded
   * from the file; each later size is scaled from the previous image, which is then flushed.
   */
  public final boolean createJPEGThumbnail(File src_filename, File[] dst_filenames, Dimension[] max_dimensions, int jpeg_quality) throws Exception {

    // sort output filenames/dimensions (largest first)
    sortOutputInfoInDecreasingOrder(dst_filenames, max_dimensions);
    int count = Math.min(dst_filenames.length, max_dimensions.length);
    BufferedImage bi = null;
    for (int i = 0; i < count; i++) {
      // rescale the previously written image to the next size
      File dst = dst_filenames[i];
      Dimension d = max_dimensions[i];
      if (bi == null) bi = getBufferedImage(src_filename, d);
      else {
        // scale previous buffered image to d
        BufferedImage scaled = Imaging.scaleImage(bi, d);
        bi.flush();
        bi = scaled;
      }
      // Covers both a missing reader on the first pass and a failed rescale on later ones.
      if (bi == null) throw new Exception("bad format");
      FileOutputStream stream = null;
      try {
        stream = new FileOutputStream(dst);
        writeImageToJPEG(bi, stream, jpeg_quality);
        stream.close();
        bi.flush();
      } catch (Exception e) {
        try {
          if (stream != null) stream.close();
        } catch (Exception closex) {/* ignore */}
        ;
        throw e;
      }
    }
    bi.flush();
    reclaimMemory();
    return true;
  }

  public final byte[] createThumbnailAsJPEGByteArray(File src, Dimension d, int quality) throws Exception {
    byte[] result = null;
    BufferedImage bi = getBufferedImage(src, d);
    // Returns null here instead of throwing when no reader matches the extension.
    if (bi == null) return null;
    ByteArrayOutputStream stream = new ByteArrayOutputStream(4096);
    writeImageToJPEG(bi, stream, quality);
    result = stream.toByteArray();
    stream.close();
    reclaimMemory();
    return result;
  }

  /**
   * Encodes with explicit compression quality quality/100, so 75 gives 0.75. The writer is
   * disposed and the image stream closed even on failure, but output itself stays open for the
   * caller to close, as createJPEGThumbnail does.
   */
  public final void writeImageToJPEG(BufferedImage src, OutputStream output, int quality)
    throws Exception {

    // Java 11 and later write no alpha to JPEG ("Bogus input colorspace"); older ones did.
    if (src.getColorModel().hasAlpha()) src = bridevik.utils.imaging.ImageTransforms.ConvertToRGB(src);
    ImageTypeSpecifier imageType = ImageTypeSpecifier.createFromRenderedImage(src);
    Iterator writers = ImageIO.getImageWriters(imageType, "jpeg");

    // Takes the first writer for this image type; with none, next() throws NoSuchElementException.
    ImageWriter imageWriter = (ImageWriter) writers.next();

    ImageOutputStream ios = ImageIO.createImageOutputStream(output);
    try {
    imageWriter.setOutput(ios);

    //Set the write param
    JPEGImageWriteParam wparam = new JPEGImageWriteParam(Locale.getDefault());
    wparam.setCompressionMode(JPEGImageWriteParam.MODE_EXPLICIT);

    wparam.setCompressionQuality((float) ((float) quality / 100.0));
    wparam.setDestinationType(imageType);
    // default metadata is requested but not used
    imageWriter.getDefaultImageMetadata(imageType, wparam);

    imageWriter.write(null, new IIOImage(src, null, null), wparam);

    // cleanup
    ios.flush();
    } finally {
    imageWriter.dispose();
    ios.close();
    }

    reclaimMemory();

  }

  /**
   * Encodes src as PNG with the writer's default parameters; output is left open for the caller.
   */
  public final void writeImageToPNG(BufferedImage src, OutputStream output)
    throws IOException {
    // the writer is looked up through a PNG reader
    Iterator readers = ImageIO.getImageReadersBySuffix("png");
    ImageReader aReader = (ImageReader) readers.next();
    ImageWriter imageWriter = ImageIO.getImageWriter(aReader);

    ImageOutputStream ios = ImageIO.createImageOutputStream(output);
    imageWriter.setOutput(ios);

    ImageWriteParam wparam = imageWriter.getDefaultWriteParam();
    imageWriter.write(null, new IIOImage(src, null, null), wparam);

    // cleanup
    ios.flush();
    imageWriter.dispose();
    aReader.dispose();
    ios.close();

    reclaimMemory();
  }


  /**
   * Uses the text after the last dot as suffix; without a dot lastIndexOf gives -1 and the whole
   * path is used. Returns the first matching reader, not yet bound to input, or null when none
   * matches.
   */
  private final ImageReader getReader(File f) throws Exception {
    String path = f.getPath();
    String extension = path.substring(path.lastIndexOf(".") + 1);
    Iterator readers = ImageIO.getImageReadersBySuffix(extension);
    if (readers.hasNext() == false) return null;
    ImageReader fImageReader = (ImageReader) readers.next();
    return fImageReader;
  }

  /**
   * Reads width and height of image 0; returns null when no reader matches, and disposes the
   * reader and closes the stream even if reading fails.
   */
  public final Dimension getImageSize(File f) throws Exception {
    Dimension result = null;
    ImageReader fImageReader = getReader(f);
    if (fImageReader == null) return null;
    ImageInputStream iis = ImageIO.createImageInputStream(f);
    try {
    fImageReader.setInput(iis, true);
    int w = fImageReader.getWidth(0);
    int h = fImageReader.getHeight(0);
    result = new Dimension(w, h);
    } finally {
    fImageReader.dispose();
    iis.close();
    }
    reclaimMemory();
    return result;
  }

  public Image getImage(File f, Dimension d) throws Exception {
    return (Image) getBufferedImage(f, d);
  }

  /**
   * Decodes image 0 from an in-memory buffer with the first reader for ext, or returns null when
   * none matches.
   */
  public static BufferedImage LoadImageFromBuffer(byte[] buf, String ext) throws Exception {
    BufferedImage result = null;
    Iterator readers = ImageIO.getImageReadersBySuffix(ext);
    if (readers.hasNext() == false) return null;
    ImageReader imageReader = (ImageReader) readers.next();
    ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(buf));
    imageReader.setInput(iis, true);
    result = imageReader.read(0);
    imageReader.dispose();
    iis.close();
    return result;
  }

  public static BufferedImage LoadBMPFromBuffer(byte[] buf) throws Exception {
    return LoadImageFromBuffer(buf, "bmp");
  }

  public static BufferedImage LoadTIFFFromBuffer(byte[] buf) throws Exception {
    return LoadImageFromBuffer(buf, "tiff");
  }

  /**
   * Returns the full-size decode when d is null or already fits, since scaleBufferedImage then
   * hands back the same object; otherwise a scaled copy. Reader and stream are released in
   * finally.
   */
  public BufferedImage getBufferedImage(File f, Dimension d) throws Exception {
    BufferedImage result = null;
    ImageReader fImageReader = getReader(f);
    if (fImageReader == null) return null;
    ImageInputStream iis = ImageIO.createImageInputStream(f);
    try {
    fImageReader.setInput(iis, true);
    result = fImageReader.read(0);
    Dimension size = new Dimension(result.getWidth(), result.getHeight());
    BufferedImage scaled = scaleBufferedImage(result, d);
    result.flush();
    result = scaled;
    } finally {
    fImageReader.dispose();
    iis.close();
    }
    result.flush();
    reclaimMemory();
    return result;
  }

}
