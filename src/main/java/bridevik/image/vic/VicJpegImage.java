/*
 * Loads JPEG files into the shared native bitmap: jpeginfo reads the header, a buffer of that size
 * and depth is allocated, then loadjpg fills it and marks it loaded. A failed load frees the
 * buffer, and every failure raises throwImageError with the last native code. GetImageSize uses
 * only the header.
 */
package bridevik.image.vic;

import java.awt.Dimension;
import java.io.IOException;

import vic.JpegData;
import vic.vic32jni;

public class VicJpegImage extends VicImage {


  public VicJpegImage(String fName) {
    super(fName);
  }

  public void LoadImage() throws IOException {
    if (!this.ImageLoaded()) {
      int rcode = 0;

      JpegData jpegData = new JpegData();
      rcode = vic32jni.jpeginfo(this.fImageFileName, jpegData);
      if (rcode == 0) {
        // Bit depth is components times 8: three components give 24, which GetBufferedImage
        // converts directly, and one gives 8.
        this.fBitsPerPixel = jpegData.comps * 8;
        rcode = vic32jni.allocimage( (this.fTheImage), jpegData.width,
                                    jpegData.length, jpegData.vbitcount);
        if (rcode == 0) {
          rcode = vic32jni.loadjpg(this.fImageFileName, (this.fTheImage));
          if (rcode == 0) {
            this.fImageLoaded = true;
            return;
          }
          vic32jni.freeimage( (this.fTheImage));
        }
      }
      throwImageError("Erorr loading file",fImageFileName,rcode);
    }
  }

  public Dimension GetImageSize() throws IOException {
    int rcode = 0;
    JpegData jpegData = new JpegData();
    rcode = vic32jni.jpeginfo(this.fImageFileName, jpegData);
    if (rcode != 0) {
      throwImageError(
                      "Erorr in vic.vic32jni.jpeginfo",  fImageFileName, rcode);
    }
    return new Dimension(jpegData.width, jpegData.length);
  }

}
