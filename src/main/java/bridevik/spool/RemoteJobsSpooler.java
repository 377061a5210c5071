package bridevik.spool;

import bridevik.app.project.ProjectWindow;

import java.io.File;

import javax.swing.Timer;

//
// An abstract class common to several spoolers that require a job to be uploaded
// along with a regisration form
//

public abstract class RemoteJobsSpooler extends Spooler {

	public static final boolean kUseZipUpload = true;

	//
	// DATA MEMBERS
	//

	String[] fPrintFileList = null;
	Timer fTimer;
	JobUploader fJobUploader = null;

	//
	// zip file parameters
	//
	String fZipFileName;
	
	//
	// CONSTRUCTOR
	//

    public RemoteJobsSpooler(ProjectWindow fWindow) {
        super(fWindow);
    }


	//
	// METHODS
	//

	public void CleanUp() {

		// Cleanup runs only at status 4. Slots 0 and 1, the identifier and the log, are kept on
		// disk.
		if (fStatus == kPrintingCanceled && fPrintFileList != null) {
			// files before index 2 are not deleted
			for (int i = 2; i < fPrintFileList.length; i++) {
				if (fPrintFileList[i] != null) {
					System.out.println("RemoteJobsSpooler Deleting: "
							+ fPrintFileList[i]);
					(new File(fPrintFileList[i])).delete();
					fPrintFileList[i] = null;
				}
			}
			// Dropping the list makes a repeat call do nothing.
			fPrintFileList = null;
		}
	}


	protected void PrintingDone() {

    // ask if we should preview "yes,no,cancel"
        if(ShowPreview()){
    	    // No uploader exists until the preview step passes, so UploadInProgress returns false
    	    // before that.
    	    fJobUploader = new JobUploader(fParentFrame, fProjectWindow, fPrintFileList,fOutDirectory.getPath(), fZipFileName);
    		if(fSpoolOnly){
   			fJobUploader.SaveAsPackage();
    		}else{
			fJobUploader.DoCreatePackage();
			fJobUploader.RegisterOrder(true);
    		}
	    }
	}
	
	public boolean UploadInProgress(){
	    if(fJobUploader!=null){
		return fJobUploader.UploadInProgress();
	    }else{
		return false;
	    }
	}

	/**
	 * By default there is no dialog, and the spooler always proceeds to packaging.
	 */
	protected boolean ShowPreview() {
	    return true;
	}


}
