/*
 * Loads TIFF files into the shared native bitmap through tiffinfo, allocation and loadtif. It
 * frees the buffer when the fill fails and raises the last native code through throwImageError.
 */
package bridevik.image.vic;

import java.awt.Dimension;
import java.io.IOException;

import vic.TiffData;
import vic.vic32jni;

public class VicTiffImage extends VicImage {


  public VicTiffImage(String fName) {
    super(fName);
  }


  public void LoadImage() throws IOException {
    if (!this.ImageLoaded()) {
      int rcode = 0;

      TiffData tiffData = new TiffData();
      rcode = vic32jni.tiffinfo(this.fImageFileName, tiffData);
      if (rcode == 0) {
        // Reported depth is samples per pixel times bits per sample, e.g. 3 x 8 = 24, while the
        // buffer is allocated with the header's vbitcount.
        this.fBitsPerPixel = tiffData.SamplesPPixel *
            tiffData.BitsPSample;
        rcode = vic32jni.allocimage( (this.fTheImage), tiffData.width,
                                    tiffData.length, tiffData.vbitcount);

        if (rcode == 0) {
          rcode = vic32jni.loadtif(this.fImageFileName, (this.fTheImage));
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


  /**
   * Skips the inherited ImageInfo and ImageIO fallbacks and reads the size from tiffinfo alone, so
   * failures throw instead of yielding 1x1.
   */
  public Dimension GetImageSizeFast() throws IOException {
    return this.GetImageSize();
  }


  public Dimension GetImageSize() throws IOException {
    int rcode = 0;
    TiffData tiffData = new TiffData();
    rcode = vic32jni.tiffinfo(this.fImageFileName, tiffData);
    if (rcode != 0) {
      throwImageError(
                      "Erorr in vic.vic32jni.tiffinfo", fImageFileName, rcode);
    }
    return new Dimension(tiffData.width, tiffData.length);
  }


}
