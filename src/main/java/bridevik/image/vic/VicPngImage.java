/*
 * Loads PNG files into the shared native bitmap by reading the header with pnginfo, allocating a
 * buffer of that size and depth and filling it with loadpng. A failed fill frees the buffer before
 * throwImageError raises the last native code.
 */
package bridevik.image.vic;

import java.awt.Dimension;
import java.io.IOException;

import vic.PngData;
import vic.vic32jni;

public class VicPngImage extends VicImage {


  public VicPngImage(String fName) {
    super(fName);
  }

  public void LoadImage() throws IOException {
    if (!this.ImageLoaded()) {
      int rcode = 0;

      PngData pngData = new PngData();
      rcode = vic32jni.pnginfo(this.fImageFileName, pngData);
      if (rcode == 0) {
        // The header's bit count serves as both the reported depth and the allocation depth, so a
        // 24-bit PNG takes GetBufferedImage's int-array path.
        this.fBitsPerPixel = pngData.vbitcount;
        rcode = vic32jni.allocimage( (this.fTheImage), pngData.width,
                                    pngData.length, pngData.vbitcount);
        if (rcode == 0) {
          rcode = vic32jni.loadpng(this.fImageFileName, (this.fTheImage));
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
    PngData pngData = new PngData();
    rcode = vic32jni.pnginfo(this.fImageFileName, pngData);
    if (rcode != 0) {
      throwImageError(
                     "Erorr in vic.vic32jni.pnginfo" , fImageFileName, rcode);
    }
    return new Dimension(pngData.width, pngData.length);
  }

}
