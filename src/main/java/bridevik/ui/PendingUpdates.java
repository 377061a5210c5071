/*
 * Waits for an external process to exit, then reloads the image at the default screen size. The
 * constructor does this inline, so the caller blocks until the process ends.
 */
package bridevik.ui;

import java.awt.Dimension;
import java.io.File;

public class PendingUpdates {

	SyncImage fSyncImage = null;
	
	Process fTheProcess;
	
	File fImageFile;
	
	Dimension fDefaultImageScreenSize;

	public PendingUpdates(SyncImage syncImage, Process process, Dimension defaultSize) {
		super();
		
		fSyncImage = syncImage;
		
		fImageFile = new File(fSyncImage.GetOrigianlImageFileName());
		
		fTheProcess = process;
		
		fDefaultImageScreenSize = defaultSize;
		
		run();
	}

	public void run(){
		
		try {
			fTheProcess.waitFor();
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set and skips the reload.
			Thread.currentThread().interrupt();
			return;
		}
		
		if(fSyncImage != null){
			fSyncImage.ReloadImage(fDefaultImageScreenSize);
		}		
	}
}
