package bridevik.app.misc.startuptips;

import java.io.File;

/**
 * StartupTip is a class comprising startup tip data
 */
public class StartupTip {

  private final String fLabel;

  private final File fImageFile;

  /**
   * Holds a tip's label and image file, both fixed after construction.
   */
  public StartupTip(String fLabel, File fImageFile) {
    super();
    this.fLabel = fLabel;
    this.fImageFile = fImageFile;
  }

}
