/*
 * Encodes an image as JPEG at a given quality onto a stream.
 */
package bridevik.utils.imaging;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

public interface JPEGWriter
{
  public void writeImageToJPEG(BufferedImage image, OutputStream dst, int quality) throws Exception;
}
