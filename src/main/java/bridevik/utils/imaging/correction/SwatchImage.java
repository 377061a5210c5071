/*
 * Produces versions of a fixed reference swatch JPEG read from the resource directory: its raw
 * bytes, a copy written to a directory, a decoded and re-encoded copy, and a gamma-corrected copy,
 * plus a text label for the correction in use. Each producer reads the same file again on every
 * call, logs any exception through Debug and returns null instead of throwing. The correction
 * methods consult two selectors: the color method in the passed ColorManagmentInfo and the global
 * printing option in ColorPrintingOptions. Method 2 wins, and the ICC branch applies only when the
 * method is not 2 and the printing option is 2.
 */
package bridevik.utils.imaging.correction;

import bridevik.cs.ColorPrintingOptions;
import bridevik.spool.Spooler;
import bridevik.utils.Debug;
import bridevik.utils.Misc;
import bridevik.utils.Utils;
import bridevik.utils.imaging.ImageTransforms;
import bridevik.utils.imaging.Imaging;

import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.io.File;

public class SwatchImage {

  /**
   * A relative path, so it resolves against the process working directory; because every method
   * reads it afresh, a change on disk shows up on the next call.
   */
  private static final File fOriginalSwatchFile = new File("resource", "ref-irfanview-jpeg.jpg");
  private static final String kOriginalSwatchOutName = "Swatch-Original.jpg";
  private static final String kReencodedSwatchOutName = "Swatch-Reencoded.jpg";

  public File getOriginalSwatchFile() {
    return fOriginalSwatchFile;
  }

  /**
   * Returns the swatch bytes unchanged, or null if reading throws; callers can tell failure only
   * by the null.
   */
  public byte[] copyOriginalSwatchFile() {

    byte[] dst = null;
    try {
      dst = Misc.getLocalByteFile(fOriginalSwatchFile);
    } catch (Exception e) {
      Debug.DebugStr("SwatchImage.copyOriginalSwatchFile ", e);
      return null;
    }

    return dst;

  }

  /**
   * The output name is fixed, so repeated calls with the same out_dir target the same file; null
   * is returned if either the read or the write throws.
   */
  public File copyOriginalSwatchFile(File out_dir) {

    byte[] bytes;
    try {
      bytes = Misc.getLocalByteFile(fOriginalSwatchFile);
      File dst = new File(out_dir, kOriginalSwatchOutName);
      Misc.writeBytesToFile(bytes, dst);
      return dst;
    } catch (Exception e) {
      Debug.DebugStr("SwatchImage.copyOriginalSwatchFile ", e);
    }

    return null;
  }

  /**
   * Create a reencoded image
   */
  public byte[] createReencodedImage() {

    // Decoding to pixels and encoding again produces a copy that has passed through the program's
    // own JPEG writer, unlike copyOriginalSwatchFile, which keeps the source bytes.
    byte[] dst;
    try {
      BufferedImage bi = Imaging.getBufferedImage(fOriginalSwatchFile, null);
      dst = Imaging.writeImageToJPEGByteArray(bi);
    } catch (Exception e) {
      Debug.DebugStr("SwatchImage.createReencodedImage ", e);
      return null;
    }

    return dst;

  }

  /**
   * dst is returned only after writeImageToJPEG completes; any exception from the decode or the
   * write gives null.
   */
  public File createReencodedImage(File out_dir) {

    File dst;
    try {
      BufferedImage bi = Imaging.getBufferedImage(fOriginalSwatchFile, null);
      dst = new File(out_dir, kReencodedSwatchOutName);
      Imaging.writeImageToJPEG(bi, dst);
    } catch (Exception e) {
      Debug.DebugStr("SwatchImage.createReencodedImage ", e);
      return null;
    }
    return dst;
  }

  /**
   * Only method code 2 changes pixels, through GammaCorrect with the user gamma; for any other
   * code the output matches createReencodedImage and no ICC profile is applied here. A null cmInfo
   * throws inside the try and so also yields null.
   */
  public byte[] createCorrectedImage(Spooler.ColorManagmentInfo cmInfo) {

    byte[] dst = null;
    try {
      BufferedImage bi = Imaging.getBufferedImage(fOriginalSwatchFile, null);
      if (cmInfo.PreferedColorMethod() == 2) {
        // Gama Correction
        bi = ImageTransforms.GammaCorrect(bi, cmInfo.UserGamma());
      }
      dst = Imaging.writeImageToJPEGByteArray(bi);
    } catch (Exception e) {
      Debug.DebugStr("SwatchImage.createReencodedImage ", e);
      return null;
    }

    return dst;
  }

  /**
   * Get the ICC Profile of the corrected image
   * 
   * @return null if image is gamma corrected or mode ICC profile File name
   */
  public String getCorrectedImageICCProfileName(Spooler.ColorManagmentInfo cmInfo) {
    String result = null;

    // Gamma takes priority: even when the printing option is 2, method 2 yields null, which
    // matches the label chosen in getCorrcetionmethod.
    if ((cmInfo.PreferedColorMethod() != 2)
        && (ColorPrintingOptions.GetPrintingOption() == 2)) {
      result = ColorPrintingOptions.GetMonitorICCName();
    }

    return result;
  }

  /**
   * Uses the same condition as getCorrectedImageICCProfileName, but the profile comes from cmInfo
   * while the name comes from ColorPrintingOptions.
   */
  public ICC_Profile getCorrectedImageICCProfile(Spooler.ColorManagmentInfo cmInfo) {
    ICC_Profile result = null;

    if ((cmInfo.PreferedColorMethod() != 2)
        && (ColorPrintingOptions.GetPrintingOption() == 2)) {
      result = cmInfo.MonitorProfile();
    }

    return result;
  }

  public String getCorrcetionmethod(Spooler.ColorManagmentInfo cmInfo) {
    String result = "No Corrcetion Used";

    if (cmInfo.PreferedColorMethod() == 2) {
      // UserGamma is divided by 100, so a value of 220 is shown as 2.2 formatted to two decimals.
      result = "Gamma Corrcetion - Monitor Gamma = " + Utils.Num2String(cmInfo.UserGamma() / 100.0, 2);
    } else if (ColorPrintingOptions.GetPrintingOption() == 2) {
      // This branch is reached only when the method is not 2 and the printing option is 2, so the
      // name lookup's own check passes and returns the monitor ICC name.
      result = "ICC Corrcetion (" + getCorrectedImageICCProfileName(cmInfo) + ")";
    }

    return result;
  }

}
