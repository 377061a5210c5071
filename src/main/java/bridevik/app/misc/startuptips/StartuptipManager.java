package bridevik.app.misc.startuptips;

import bridevik.app.net.inventories.InventoryManager;
import bridevik.utils.Environment;
import bridevik.utils.Misc;

/**
 * StartuptipManager keeps the startup tips file up to date.
 */
public class StartuptipManager {
  
  /**
   * Only refreshes the tips file; nothing is displayed here.
   */
  public final static void showStartupTip(){
    updateDynamicFiles();
  }
  
  private static boolean has_updated = false;

  /**
   * updateDynamicFiles updates the startup tips file at most once per session,
   * and only when connected to the internet.
   */

  public final static void updateDynamicFiles() {
    if (has_updated) return;
    try {
      if (!Misc.connectedToInternet()){
        return;
      }
      // Set after the connectivity check, so an offline call can retry later. A failed download is
      // not retried this session.
      has_updated = true;
        
        InventoryManager.updateDynamicFiles("StartupTips.xml",
                                              Environment.getStartupTipsBaseURL(),
        																		 Environment.getAppDataFolder());
    } catch (Exception e){};
  }


}
