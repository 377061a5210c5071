package bridevik.logic;

import bridevik.image.HelperImage;
import bridevik.utils.Debug;
import bridevik.utils.imaging.adapter2.ImagingAdapter2;
import bridevik.utils.imaging.adapter2.ImagingAdapter2QT;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * This class handles a single file image.
 */
public class QTHelperImage2 extends HelperImage{

  private static final boolean debug = false;
  // This is the name of the file - it is meant for debugging only
  // To use it in code use the getRootFilePath method
  private String debugName;
  
  // The cached dimensions of the image
  private Dimension size = null;
  // This is the image shown on screen.
  // If self.scaleWidth!=null then self.bufferedImage is null 
  private BufferedImage bufferedImage = null;
  
  // This is the scale width request. If it has value then bufferedImage should be null
  private Integer scaleWidth = null;

  public QTHelperImage2(String fileName) {
    super(fileName);
  }

  public final File getRootFilePath() {
      return new File(fImageFileName);
  }

  public void LoadImage() throws IOException {
      // Only drops the cached image. Decoding waits until GetBufferedImage.
      FreeImage();
  }

  private final void updateSize() {
      // The size is read once through the adapter. If that fails, size stays null and the next
      // call tries again.
      if(size==null) {
          ImagingAdapter2 adapterQT = new ImagingAdapter2QT();
          try {
              size = adapterQT.getImageSize(getRootFilePath());
          }
          catch(Exception e) {
              Debug.DebugStr(e.getLocalizedMessage());
          }
      }
  }

  public int GetImageWidth() throws IOException {
      updateSize();
      if(size==null) throw new IOException("Image size unavailable");
      return size.width;
  }

  public int GetImageHeight() throws IOException {
      updateSize();
      if(size==null) throw new IOException("Image size unavailable");
      return size.height;
  }

  public void FreeImage() {
      bufferedImage = null;
      scaleWidth = null;
      System.gc();
  }

  public int ScaleImage(int wantedWidth) throws IOException {
      // With no image loaded, only the wanted width is recorded, and GetBufferedImage later
      // decodes straight at that width.
      if(bufferedImage==null) {
          scaleWidth = new Integer(wantedWidth);
          return 0;
      }
      // Images no wider than wantedWidth are left as they are, so nothing is upscaled.
      if(GetImageWidth() <= wantedWidth) return 0;
      ImagingAdapter2 adapterQT = new ImagingAdapter2QT();
      try {
          bufferedImage = ImagingAdapter2.scaleBufferedImage(bufferedImage, wantedWidth);
      }
      catch(Exception e) {
          Debug.DebugStr(e.getLocalizedMessage());
      }

      return 0;
  }

  public BufferedImage GetBufferedImage() throws IOException {
      if(bufferedImage!=null) return bufferedImage;

      ImagingAdapter2 adapterQT = new ImagingAdapter2QT();
      try {
          // A scaled decode does not touch size, which keeps the full image dimensions.
          if(scaleWidth!=null) {
              bufferedImage = adapterQT.getBufferedImage(getRootFilePath(), scaleWidth.intValue());
          }
          else {
              bufferedImage = adapterQT.getBufferedImage(getRootFilePath());
              size = new Dimension(bufferedImage.getWidth(null), bufferedImage.getHeight(null));
          }
          // Reached only if the decode did not throw, so a failed scaled load keeps the request
          // for the next call.
          scaleWidth = null;
      }
      catch(Exception e) {
          Debug.DebugStr(e.getLocalizedMessage());
      }

      // Null after a failed decode, so callers must handle it.
      if(bufferedImage==null) return null;
      return bufferedImage;
  }
}
