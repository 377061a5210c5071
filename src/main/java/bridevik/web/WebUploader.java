/*
 * Publishes a project's photo template as a web gallery. Export2Web shows a settings wizard.
 * DoExport2Web then reserves or reuses an event code, resolves it to a host and opens an FTP
 * session. It fills a settings template from the paginated images and copies page files into the
 * project web directory. UploadSite sizes the work and starts a thread that runs run(). run()
 * first uploads the directory's .asp, .js and .txt files. It then puts the cover image, logo and
 * changed thumbnails in an images subfolder, records what was sent, disconnects and tells the user
 * the outcome. Fields set before the thread starts (watermark, logo, cover image, event code, FTP
 * adapter, progress monitor) are read by the thread, and dialogs stay disabled on the project
 * window from DoExport2Web until run or an error path re-enables them.
 */
package bridevik.web;

import bridevik.app.project.ProjectWindow;
import bridevik.app.utils.FTPAdapter;
import bridevik.app.utils.MyJProgressMonitor;
import bridevik.cs.WebSettingsWizard;
import bridevik.image.Blob;
import bridevik.image.WaterMark;
import bridevik.io.PropertiesXML;
import bridevik.template.Template;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Misc;
import bridevik.utils.TemplateObjectUtils;
import bridevik.utils.Utils;
import bridevik.utils.imaging.ImageColorOp;
import bridevik.utils.imaging.ImageTransforms;
import bridevik.utils.imaging.Imaging;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Each instance handles one export; Export2Web is the entry point, and run executes on the
 * background thread UploadSite starts, so the instance's fields carry the export settings from one
 * to the other.
 */
public class WebUploader implements Runnable {
	/**
	 * Base name of the uploaded logo; the logo file's own extension is appended both in
	 * UploadFileList and when #Logo# is filled, so the remote name and the name written into the
	 * settings file match.
	 */
	private final static String kUserLogoName = "phlogo.";
	
	/**
	 * Result codes returned by both UploadFileList methods and switched on in run to pick the
	 * message shown to the user.
	 */
	private final static int kUploadComplete = 1;
	private final static int kUploadCanceled = 2;
	private final static int kUploadError = 3;

	private final Template fTemplate;
	private final ProjectWindow fProjectWindow;

	/**
	 * The constructor replaces this default with a name carrying a random number, e.g.
	 * coverpage4217.jpg; the same field feeds the #CoverPage# entry and the cover upload, so both
	 * refer to one remote file.
	 */
	String fCoverPageImageName = "coverpage.jpg";
	/**
	 * Root files still waiting to be uploaded; each is removed only after its upload call returns,
	 * so a retry after an exception resumes at the file that failed.
	 */
	private Vector fFileList = new Vector();	// Vector of java.io.File
	/**
	 * JPEG bytes for the cover page, filled by PrepareFirstPageImage; it stays null when no cover
	 * image was chosen or preparation failed, and then no cover is uploaded.
	 */
	private byte[] fFirstPageImage = null;
	private String fUserLogo = null;
	private TemplateImage fCoverPageImage = null;

	/**
	 * Image holders whose thumbnails must be sent, filled by CreateUploadList and drained from the
	 * front by UploadFileList.
	 */
	private Vector fImageObjectList = new Vector();
	/**
	 * List kept in file.tmp in the web directory, holding the signatures of images already sent
	 * plus watermark info; CreateUploadList compares against it to skip unchanged images.
	 */
	private FileList fUplodedFileList;
	private String fFromDir;
	private boolean fUploadAll = false;
	private MyJProgressMonitor fProgressMonitor = null;
	/**
	 * fTotalSize is the byte total from CreateUploadList and becomes the monitor's maximum;
	 * fCurrent counts bytes handled so far and is passed to each upload as its progress offset.
	 */
	private long fTimeStart, fTotalSize, fCurrent = 0;
	private FTPAdapter fFTPAdapter = null;
	private Thread fLoadThread = null;
	/**
	 * Read from wsig.dat in the project web directory, then replaced by a newly reserved code when
	 * DoExport2Web requests one.
	 */
	private String fEventCode = null;
	private String fPhotographerEmail = null;
	/**
	 * Sent as the validfor parameter of the activation request; DoExport2Web overwrites this
	 * default with the dialog's value before the upload starts.
	 */
	private int fGalleryValidFor = 90;
	private WaterMark fWaterMark;

	private final Vector uploadFiles4Root = new Vector();
	private final Vector uploadFiles4ImageFolder = new Vector();

	/**
	 * Settings key under which tryToAutoActivate stores the email value after a successful
	 * activation.
	 */
	public final static String kLastSuccessfulCouponKey = "LastSuccessfulCoupon";

	public WebUploader(ProjectWindow theWindow, Template theTemplate) {	//constructor
		fProjectWindow = theWindow;
		fTemplate = theTemplate;
		// The random part makes the cover name differ between uploader instances;
		// PrepareFirstPageImage and UploadFileList read this field, so it has to be set here
		// before either runs.
		fCoverPageImageName = new StringBuffer("coverpage").append(Utils.Num2String(Utils.Random(9999))).append(".jpg").toString();
	}


	/**
	 * Resolves the request against the transaction base URL, fetches the body and decodes it with
	 * the platform's default charset; any exception is logged and turned into null, which callers
	 * read as a failed check.
	 */
	private String executeTransactionCommand(String request) {
		try {
			URL base_url = new URL(Environment.fTransactionBaseURL);
			// Standard relative resolution: a base ending in a slash gets the request appended,
			// otherwise its last path segment is replaced.
			URL url = new URL(base_url, request);
			byte[] bytes = Misc.getURLBytes(url);
			return new String(bytes);
		} catch (Exception e) {
			Debug.DebugStr("executeTransactionCommand", e);
		}
		return null;
	}
	
	/**
	 * Asks the server whether payment for the event code is complete; a null response (fetch
	 * failure) counts as not complete.
	 */
	private boolean verifyWebsiteUpload() {
		String request = new StringBuffer().append("IsWebsitePaymentComplete.asp?webid=").append(fEventCode).toString();
		String response  = executeTransactionCommand(request);
		if (response == null) return false;
		response = response.trim().toUpperCase();
		// A substring test on the trimmed, upper-cased reply, so "yes", " YES\n" or "YES,OK" all
		// count as yes.
		boolean result = response.indexOf("YES") >= 0;
		return result;
	}

	/**
	 * Requests instant activation of the gallery folder using the photographer's email and
	 * validity period; returns true only if the reply contains YES.
	 */
	private boolean tryToAutoActivate() {
		// The email is URL-encoded with the one-argument encode, which uses the platform default
		// encoding; the event code is appended as is.
		String request = new StringBuffer().append("FastWebsiteActivation.asp?folder=").append(fEventCode)
												.append("&email=").append(URLEncoder.encode(fPhotographerEmail))
												.append("&validfor=").append(fGalleryValidFor).toString();
		System.out.println(new StringBuffer().append("tryToAutoActivate request: ").append(request).toString());
		String response  = executeTransactionCommand(request);
		if (response == null) return false;
		response = response.trim().toUpperCase();
		System.out.println(new StringBuffer().append("tryToAutoActivate result: ").append(response).toString());
		boolean result = response.indexOf("YES") >= 0;
		// On success the email value is stored under the coupon key and the settings are saved at
		// once, so the value persists even if the application stops later.
		if (result) {
			String fLastSuccessfulCoupon = fPhotographerEmail;
			PropertiesXML settings = Environment.GetSettings();
			settings.put(kLastSuccessfulCouponKey, fLastSuccessfulCoupon);
			Environment.SaveSettings();
		}
		return result;
	}

	/**
	 * Runs on the thread started by UploadSite: uploads everything, saves the list of sent images,
	 * closes the FTP session, then reports and opens a browser depending on the outcome and on the
	 * payment state.
	 */
	public void run() {
		int sucsesful = UploadFileList();
		// Write file list to disk
		fUplodedFileList.SetWaterMarkInfo(fWaterMark);
		// Written whatever the upload result, so images sent before a cancel or error are recorded
		// and skipped next time unless upload-all is set or the watermark changed.
		fUplodedFileList.WriteList();
	
		try {
			// A failing disconnect is only logged, so the user still gets the result message and
			// the dialogs are re-enabled below.
			fFTPAdapter.disconnect();
		} catch (Exception e) {Debug.DebugStr(new StringBuffer().append("Exception in run: ").append(e.getLocalizedMessage()).toString());
								Debug.DebugStr("", e);}
	
		switch(sucsesful) {
			case kUploadComplete:
				// Only a completed upload triggers the payment check; if payment is already
				// complete the user is sent straight to the login URL.
				boolean activated = verifyWebsiteUpload();
				if (activated) {
					String msg1 = new StringBuffer().append("Your web gallery was uploaded successfully.\n\n").append("Event Code: ").append(fEventCode).append("\n")
					.append("URL: ").append(Environment.fWebsiteLoginURL).append("\n\n")
					.append("In order to view your site, the software\n")
					.append("will now launch your web browser. This may take\n")
					.append("up to 30 seconds.").toString();
					JOptionPane.showMessageDialog(fProjectWindow.getFrame(), msg1);
					Utils.openURLInBrowser(Environment.fWebsiteLoginURL);
				} else {
					// Try to use fastwebsiteactivation
					if (null == fPhotographerEmail ||
							0 >= fPhotographerEmail.trim().length() ||
							!tryToAutoActivate()) {
						// Reached when payment is not complete and either no usable email was
						// given or auto activation failed; the browser is sent to the payment page
						// instead.
						String msg1 = new StringBuffer().append("Your web gallery was uploaded successfully.\n\n").append("Event Code: ").append(fEventCode).append("\n")
						.append("URL: ").append(Environment.fWebsiteLoginURL).append("\n\n")
						.append("In order to activate your website, the software will now\n")
						.append("launch your web browser. This may take up to 30 seconds.").toString();
						JOptionPane.showMessageDialog(fProjectWindow.getFrame(), msg1);
						// Builds for example fWebsitePaymentURL?Folder=CODE&EMAIL=encoded-email,
						// the email part being added only when a non-blank email exists.
						String fCompleteURL = new StringBuffer().append(Environment.fWebsitePaymentURL).append("?Folder=").append(fEventCode).toString();
						if (null != fPhotographerEmail && 0 < fPhotographerEmail.trim().length())
							fCompleteURL = new StringBuffer().append(fCompleteURL).append("&EMAIL=").append(java.net.URLEncoder.encode(fPhotographerEmail)).toString();
						Utils.openURLInBrowser(fCompleteURL);
					}else{
						// Reached when auto activation succeeded; the email value is shown to the
						// user as the coupon.
						String msg1 = new StringBuffer().append("Your web gallery was uploaded and activated successfully.\n\n").append("Event Code: ").append(fEventCode).append("\n")
					    .append("URL: ").append(Environment.fWebsiteLoginURL).append("\n")
					    .append("Coupon: ").append(fPhotographerEmail).append("\n\n")
					    .append("In order to activate your website, the software will now\n")
					    .append("launch your web browser. This may take up to 30 seconds.").toString();
				        JOptionPane.showMessageDialog(fProjectWindow.getFrame(), msg1);
				        Utils.openURLInBrowser(Environment.fWebsiteLoginURL);
					}
				}
				break;
			case kUploadCanceled:
				String msg1 = "Web galley upload canceled.\n\n";
				JOptionPane.showMessageDialog(fProjectWindow.getFrame(), msg1);
				break;
			case kUploadError:
				msg1 = "An error occurred while uploading the web\ngallery. Please check your network connection\nand try again.\n\n";
				JOptionPane.showMessageDialog(fProjectWindow.getFrame(), msg1);
				break;
		}
		// This cleanup mirrors the error paths of DoExport2Web and must run last, because dialogs
		// were disabled there when the export began.
		if (fProgressMonitor != null) fProgressMonitor.close();
		fProgressMonitor = null;
		fProjectWindow.setDialogsDisabled(false);
	}

	public static void SaveWebPrefFiles(File projectDir) {
	}

	/**
	 * Compares the extension case-insensitively, so jpg, JPEG and Gif all count as images.
	 */
	private final boolean FileIsImage(File theFile) {
		String fileType = Utils.GetFileExtention(theFile).toUpperCase();
		return (fileType.equalsIgnoreCase("JPG") || fileType.equalsIgnoreCase("JPEG") || fileType.equalsIgnoreCase("GIF"));
	}

	/**
	 * Takes the rotation and colour operation from the image holder so the web copy matches how
	 * the image appears in the template.
	 */
	private final byte[] PrepareForWeb(File theFile, TemplateImageHolder itsObject)  {
		return PrepareImageForWeb(theFile, itsObject.GetRotationAngle(), itsObject.GetImageColorOp());
	}

	/**
	 * Returns the file's bytes unchanged when there is no rotation, no watermark and no colour
	 * operation; otherwise decodes, rotates and colours, watermarks and re-encodes as JPEG at
	 * fWebJpegLevel. Returns null if anything throws. fWaterMark must be set first, which
	 * DoExport2Web does before any upload.
	 */
	private final byte[] PrepareImageForWeb(File theFile, int rotation, ImageColorOp imageColorOp) {
		byte[] result = null;
		try {
			if (rotation == 0 && !fWaterMark.GetShowWaterMark() && imageColorOp == null)
				result = Utils.LoadFileIntoMemory(theFile);
			else {
				BufferedImage newImage = Blob.GetImage(theFile, null, rotation, imageColorOp, true);
				// The watermark is added after rotation and colour changes, so it sits upright on
				// the final image.
				if (fWaterMark.GetShowWaterMark()) newImage = ImageTransforms.AddWaterMark(newImage, fWaterMark);
				result = Imaging.writeImageToJPEGByteArray(newImage, Environment.fWebJpegLevel);
			}
		} catch (Exception e) {Debug.DebugStr(new StringBuffer().append("Exception in PrepareImageForWeb: ").append(e.getLocalizedMessage()).toString());
								Debug.DebugStr("", e);}
		return result;
	}

	private final boolean UploadSingleFile(File file, byte[] bytes) throws Exception {
		return UploadSingleFile(file, bytes, null);
	}

	/**
	 * Returns true when the upload was canceled, inverting the adapter's result; fCurrent grows by
	 * the file's size on disk, not by bytes.length, so for a re-encoded image the progress count
	 * follows the source file size.
	 */
	private final boolean UploadSingleFile(File file, byte[] bytes, String remote_name) throws Exception {
		// Without an explicit remote name the local file name is used unchanged.
		if (remote_name == null) remote_name = file.getName();
		boolean isCanceled = !fFTPAdapter.uploadByteArrayUsingTempFile(bytes, remote_name, fProgressMonitor, fCurrent);
		fCurrent += file.length();
		return isCanceled;
	}

	private final boolean UploadSingleFile(File file) throws Exception {
		return UploadSingleFile(file, Utils.LoadFileIntoMemory(file));

	}

	/**
	 * Uploads the prepared copy of one thumbnail under a web-safe name and adds the holder's
	 * signature to the sent list; both thumbnails of an image call this, so the same signature is
	 * added twice.
	 */
	private final boolean UploadImageFile(File theFile, TemplateImageHolder itsObject) throws Exception {
		byte[] imageBytes = PrepareForWeb(theFile, itsObject);
		// makeFilenameWebSafe is the same conversion CreateImageListElements applies to the
		// thumbnail names written into #Images# and #ZoomImages#.
		String name = makeFilenameWebSafe(theFile.getName());
		boolean isCanceled = UploadSingleFile(theFile, imageBytes, name);

		// Record the file in the uploaded file list
		fUplodedFileList.AddFile(itsObject.GetSignature());

		return isCanceled;
	}

	/**
	 * Retries of the image pass re-upload the cover page and logo; these flags make their sizes
	 * count toward fCurrent only once.
	 */
	private boolean once_only_first_page = false;
	private boolean once_only_first_logo = false;



	/**
	 * Uploads either the root file list or, with imageFiles set, the cover, logo and thumbnails.
	 * On an exception it calls itself with attempt + 1, and items removed before the failure are
	 * not sent again. attempt is reset to 0 after each successful item, so the limit counts
	 * consecutive failures: calls with attempt 0 through 10 make 11 tries before kUploadError.
	 */
	private final int UploadFileList(int attempt, boolean imageFiles) {
		try {
			if (imageFiles) {
				if (fFirstPageImage != null) {
					// The cover goes up first on every pass, retries included, under the random
					// name put in #CoverPage#.
					boolean isCanceled = !fFTPAdapter.uploadByteArrayUsingTempFile(fFirstPageImage, fCoverPageImageName, fProgressMonitor, fCurrent);
					if (isCanceled) return kUploadCanceled;
					if (!once_only_first_page) {
						fCurrent += fFirstPageImage.length;
						once_only_first_page = true;
					}
					System.out.println(new StringBuffer().append("UploadFileList 1 fCurrent: ").append(fCurrent).append(", theFile.length (): ").append(fFirstPageImage.length).append(", theFile.getName (): ").append("fFirstPageImage").toString());
				}
				if (isUserLogoValid()) {
					File logoFile = new File(fUserLogo);
					Dimension d = Imaging.getImageSize(logoFile);
					Dimension old_d = new Dimension(d.width, d.height);
					// Fits the logo within 400x150 keeping its aspect with integer division:
					// 600x300 becomes 300x150; 1000x200 becomes 750x150 after the height step and
					// then 400x80 after the width step.
					int kLOGO_MAX_HEIGHT = 150;
					int kLOGO_MAX_WIDTH = 400;
					if (d.height > kLOGO_MAX_HEIGHT) {
						d.width = (d.width * kLOGO_MAX_HEIGHT) / d.height;
						d.height = kLOGO_MAX_HEIGHT;
					}
					if (d.width > kLOGO_MAX_WIDTH) {
						d.height = (d.height * kLOGO_MAX_WIDTH) / d.width;
						d.width = kLOGO_MAX_WIDTH;
					}
					byte[] logo = null;
					// An image already within bounds is sent byte for byte; only a resized logo is
					// re-encoded as a JPEG thumbnail.
					if (d.equals(old_d)) {
						logo = Utils.LoadFileIntoMemory(logoFile);
					} else {
						logo = Imaging.createThumbnailAsJPEGByteArray(logoFile, d);
					}
					Debug.DebugStr("UploadFileList d: ", d);
					Debug.DebugStr("UploadFileList old_d: ", old_d);
					boolean isCanceled = !fFTPAdapter.uploadByteArrayUsingTempFile(logo, new StringBuffer().append(kUserLogoName).append(Utils.GetFileExtention(logoFile)).toString(), fProgressMonitor, fCurrent);
					if (isCanceled) return kUploadCanceled;
					if (!once_only_first_logo) {
						fCurrent += logo.length;
						once_only_first_logo = true;
					}
					System.out.println(new StringBuffer().append("UploadFileList 2 fCurrent: ").append(fCurrent).append(", theFile.length (): ").append(logo.length).append(", theFile.getName (): ").append("logo").toString());
				}
				// Works on the head of the list and removes it only after handling, so a retry
				// restarts at the image that failed.
				while (fImageObjectList.size() > 0) {
					TemplateImageHolder tih = (TemplateImageHolder) fImageObjectList.get(0);
					Blob theBlob = tih.GetBlob();
					File webFile1 = theBlob.GetLargeThumbnailFile();
					File webFile2 = theBlob.GetSmallThumbnailFile();
					// An image missing either thumbnail is logged and dropped without being
					// uploaded.
					if (webFile1.exists() && webFile2.exists()) {
						boolean isCanceled = UploadImageFile(webFile1, tih);
						if (isCanceled) return kUploadCanceled;
						long length1 = webFile1.length();
						// With fCurrent at C, the first upload ends with C + L1; subtracting L1
						// lets the small thumbnail also start its progress at C, and adding L1
						// back leaves C + L1 + L2.
						fCurrent -= length1;
						isCanceled = UploadImageFile(webFile2, tih);
						if (isCanceled) return kUploadCanceled;
						fCurrent += length1;
						attempt = 0;
					} else
						Debug.DebugStr(new StringBuffer().append("No Thumbnails for: ").append(tih.GetImagePath()).toString());
					fImageObjectList.remove(tih);
				}
			} else {
				while (fFileList.size() > 0) {
					File file = (File) fFileList.get(0);
					boolean isCanceled = UploadSingleFile(file);
					if (isCanceled) return kUploadCanceled;
					attempt = 0;
					fFileList.remove(file);
				}
			}
		} catch (Exception e) {
			Debug.DebugStr(new StringBuffer().append("Exception in UploadFileList ").append(attempt).toString(), e);
			Debug.DebugStr(new StringBuffer().append("Restarting proces: attempt: ").append(attempt).append("  (attempt + 1 ").append(attempt + 1).toString());
			// Each retry nests one more call, so up to ten extra frames can pile up before
			// kUploadError is returned.
			if (attempt < 10) return UploadFileList(attempt + 1, imageFiles);
			return kUploadError;
		}
		return kUploadComplete;
	}


	/**
	 * Order matters: root files go into the event folder, then the images folder is made and
	 * entered for the image pass, then the session returns to the event folder before the
	 * completion notice is sent. Any non-complete result stops the sequence.
	 */
	private final int UploadFileList() {
		int result = UploadFileList(0, false);
		if (result != kUploadComplete) return result;
	
		try {
			fFTPAdapter.makeDirectory("images");
			fFTPAdapter.changeDirectory("images");
			int result1 = UploadFileList(0, true);
			if (result1 != kUploadComplete) return result1;
		} catch (Exception e) {Debug.DebugStr(new StringBuffer().append("Exception in UploadFileList 2: ").append(e.getLocalizedMessage()).toString());
								Debug.DebugStr("", e);
								return kUploadError;
		}
		try {
			fFTPAdapter.changeDirectory("..");
			// Sent only after both passes completed, never after a cancel or error.
			fFTPAdapter.SendUploadComplete("Web Site Complete.");
		} catch (Exception e) {Debug.DebugStr(new StringBuffer().append("Exception in UploadFileList 3: ").append(e.getLocalizedMessage()).toString());
								Debug.DebugStr("", e);
								return kUploadError;
		}
		return kUploadComplete;
	}

	/**
	 * Collects the root files ending in .asp, .js or .txt (case-sensitive) and the image holders
	 * that need sending, and returns their combined size in bytes for the progress monitor.
	 */
	private final int CreateUploadList(String fromDir) {
		int totalSize = 0;

		FileFilter fileFilter = new FileFilter() {
			public boolean accept(File file) {
				return file.getName().endsWith(".asp") || file.getName().endsWith(".js") || file.getName().endsWith(".txt");
			}
		};

		fFileList.addAll(Arrays.asList(new File(fromDir).listFiles(fileFilter)));
		for (int i = 0; i < fFileList.size(); i++) {
			File file = (File) fFileList.get(i);
			totalSize += file.length();
		}
		System.out.println(new StringBuffer().append("CreateUploadList totalSize: ").append(totalSize).toString());

		List imageObjects = fTemplate.getAllImages();
		fUplodedFileList = new FileList(new File(fProjectWindow.GetProjectWebDirectory(), "file.tmp"));
		// Loads the previously sent signatures from file.tmp; this must happen before the
		// comparison in the loop below.
		fUplodedFileList.LoadList();
		
		// If all files should be uploaded or the water mark has changed,
		// all files should be uploaded.
		boolean uploadAnyway = fUploadAll || !fUplodedFileList.IsSameWaterMark(fWaterMark);
		
		// An image is queued when upload-all is set, the watermark differs from the one recorded,
		// or its signature is not yet in the list.
		for (int i = 0; i < imageObjects.size(); i++) {
			TemplateImageHolder tob = (TemplateImageHolder) imageObjects.get(i);
			Blob theBlob = tob.GetBlob();
			File webFile1 = theBlob.GetLargeThumbnailFile();
			File webFile2 = theBlob.GetSmallThumbnailFile();			
			
			// Missing thumbnails are created first, so the sizes added below come from the files
			// that will actually be sent.
			if (!webFile1.exists() || !webFile2.exists()) 
				theBlob.CreateThumbNails(fProjectWindow);
			
			if (uploadAnyway || !fUplodedFileList.IsSameFile(tob.GetSignature())) {
				fImageObjectList.add(tob);
				totalSize += (int) (webFile1.length() + webFile2.length());
			}
		}

		fTemplate.GetCanvas().GetFrame().ReportProgress(false, "");
		System.out.println(new StringBuffer().append("CreateUploadList final totalSize: ").append(totalSize).toString());
		return totalSize;
	}


	/**
	 * Sets up the progress totals and starts the upload thread, then returns true at once; the
	 * actual outcome is reported later by run. If starting the thread throws, the user may choose
	 * to try again, which calls this method again.
	 */
	private final boolean UploadSite(String fromDir, String toDir) {
		fTimeStart = new Date().getTime();
		fTotalSize = CreateUploadList(fromDir);
		fCurrent = 0;
		// Replaces the placeholder range of 1000 set in DoExport2Web with the real byte total.
		fProgressMonitor.setMaximum((int) fTotalSize);
		try {
			fLoadThread = new Thread(this);
			fLoadThread.setPriority(Thread.NORM_PRIORITY);
			fLoadThread.start();
		} catch (Exception e) {
			Debug.DebugStr(new StringBuffer().append("Exception in UploadSite: ").append(e.getLocalizedMessage()).toString());
			Debug.DebugStr("", e);
			if (JOptionPane.showConfirmDialog(fTemplate.GetCanvas(), "An error occurred while uploading the web site. Would you like to try again?", "Communication Error", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				return UploadSite(fromDir, toDir);
		}
		return true;
	}

	/**
	 * Prepares the cover image bytes into fFirstPageImage and returns the Image entry for
	 * #CoverPage#, formatted as name:Width=W;Height=H. Without a cover image it returns a
	 * placeholder path with 320x240 and leaves fFirstPageImage null; on an exception it returns
	 * 0.jpg at 320x240.
	 */
	private final String PrepareFirstPageImage() {
		String result = null;
		try {
			if (fCoverPageImage == null)
				return "..\\nocoverimage.jpg:Width=320;Height=240";

			Blob firstPageBlob = fCoverPageImage.GetBlob();
			int rotation = fCoverPageImage.GetRotationAngle();
			File theFile = firstPageBlob.GetLargeThumbnailFile();
			fFirstPageImage = PrepareImageForWeb(theFile, rotation, fCoverPageImage.GetImageColorOp());

	        // The size comes from the unrotated thumbnail file, so it is swapped below when the
	        // image is turned sideways.
	        Dimension imageSize = Blob.GetImageSize(theFile);
	        Debug.DebugStr(new StringBuffer().append("PrepareFirstPageImage imageSize raw").append(imageSize).toString());

            int rotationDegrees = Utils.Radian2Degree(fCoverPageImage.GetRotationInfo());
            Debug.DebugStr(new StringBuffer().append("PrepareFirstPageImage rotationDegrees: ").append(rotationDegrees).toString());
            // Any rotation other than 0 or 180 degrees swaps the sides: a 640x480 thumbnail
            // rotated 90 degrees is reported as 480x640.
            if (rotationDegrees == 0 || rotationDegrees == 180) 
                ;
            else {
                Debug.DebugStr("PrepareFirstPageImage rotating");
                int temp = imageSize.width;
                imageSize.width = imageSize.height;
                imageSize.height = temp;
            }
			Debug.DebugStr(new StringBuffer().append("PrepareFirstPageImage imageSize final").append(imageSize).toString());

	        // For example coverpage4217.jpg:Width=480;Height=640.
	        result =  new StringBuffer().append(fCoverPageImageName).append(":").append("Width=").append(imageSize.width).append(";Height=").append(imageSize.height).toString();
		} catch (Exception e) {Debug.DebugStr(new StringBuffer().append("Exception in PrepareFirstPageImage: ").append(e.getLocalizedMessage()).toString());
											Debug.DebugStr("", e);
											result = "0.jpg:Width=320;Height=240";
		}
		return result;
	}

	/**
	 * Reads the stored event code, shows the settings wizard, and exports only when the wizard
	 * reports status 1. The code is read again after the wizard closes, so a code stored in
	 * wsig.dat by then is the one used. A true result means the upload thread was started, not
	 * that the upload finished.
	 */
	public boolean Export2Web() {
		String webDirectory = new StringBuffer().append(fProjectWindow.GetProjectWebDirectory()).append(Utils.FileSeperator()).toString();

		fEventCode = readEventCode(fProjectWindow);

		WebSettingsWizard dialog = new WebSettingsWizard(fProjectWindow, fProjectWindow.getFrame(), webDirectory, fEventCode, fTemplate);
		dialog.show();
		if (dialog.GetStatus() == 1) {
			fEventCode = readEventCode(fProjectWindow);
			return DoExport2Web(dialog, webDirectory);
		}

		return false;
	}

	/**
	 * Emits Category=firstPage; whenever the category changes between consecutive pages, with
	 * pages counted from 1: pages of A, A, B give A=1;B=3;. The comparison ignores case, so
	 * adjacent categories differing only in case share one entry.
	 */
	private static String CreateFilmList(Vector paginated) {
		StringBuffer result = new StringBuffer();
		String currentFilm = "";

		for (int i = 0; i < paginated.size(); i++) {
			TemplateObjectVector v = (TemplateObjectVector) paginated.get(i);
			if (!v.getCategoryName().equalsIgnoreCase(currentFilm)) {
				currentFilm = v.getCategoryName();
				result.append(currentFilm);
				result.append("=");
				result.append(Utils.Num2String(i + 1));
				result.append(";");
			}
		}
		return result.toString();
	}
	
	/**
	 * Splits each category's images into pages of at most fImagesPerPage, each page made with
	 * makeEmptyCopy of its source vector. 7 images with 3 per page give pages of 3, 3 and 1; an
	 * empty category gives no page; a limit of 0 or less gives one image per page.
	 */
	private static Vector paginateImages(Vector src, int fImagesPerPage) {
		Vector result = new Vector();
		for (int i=0; i<src.size(); i++) {
			TemplateObjectVector v = (TemplateObjectVector) src.get(i);
			TemplateObjectVector tov = null;
			for (int j=0; j<v.size(); j++) {
				TemplateObject to = (TemplateObject) v.get(j);

				if (tov == null || tov.size() >= fImagesPerPage) {
					tov = v.makeEmptyCopy();
					result.add(tov);
				}
				tov.add(to);
			}
		}
		return result;
	}
	
	/**
	 * Emits page=count,firstImage; with 1-based numbers: pages holding 3, 3 and 1 images give
	 * 1=3,1;2=3,4;3=1,7;. Empty pages are skipped, which cannot happen with the output of
	 * paginateImages, so these page numbers line up with those of CreateFilmList.
	 */
	private static String CreatePageList(Vector paginated) {
		StringBuffer result = new StringBuffer();
		int imageCounter = 0;
		int pageCounter = 0;

		for (int i = 0; i < paginated.size(); i++) {
			TemplateObjectVector v = (TemplateObjectVector) paginated.get(i);
			int imagesOnPage = v.size();
			if (imagesOnPage > 0) {
				pageCounter++;
				result.append(Utils.Num2String(pageCounter));
				result.append("=");
				result.append(Utils.Num2String(imagesOnPage));
				result.append(",");
				result.append(Utils.Num2String(imageCounter + 1));
				result.append(";");

				imageCounter += imagesOnPage;
			}
		}
		return result.toString();
	}

	/**
	 * Keeps letters (including non-ASCII ones), digits, underscore, hyphen and dot, turns other
	 * characters into spaces and trims. It then replaces every dot but the last, and every space,
	 * with an underscore. My Photo.v2.jpg becomes My_Photo_v2.jpg and IMG (1).JPG becomes
	 * IMG__1_.JPG.
	 */
	public static String makeFilenameWebSafe(String input) {
		final String safe_chars = "_-.";	// anything else will get replaced with spaces.
		StringBuffer result = new StringBuffer();
		for (int i=0; i<input.length(); i++) {
			char c = input.charAt(i);
			if (!Character.isLetter(c) &&
				!Character.isDigit(c) &&
				(safe_chars.indexOf(c) < 0))
				c = ' ';
			result.append(c);
		}
		// Trimming before the space conversion drops unsafe leading and trailing characters
		// instead of turning them into underscores.
		String safeName = result.toString().trim();

		// Replace every '.' except the last one with '_'
		int left = safeName.indexOf('.');
		int right = safeName.lastIndexOf('.');
		// The loop stops once the first and last dot coincide or no dot remains, so exactly one
		// dot, the extension's, survives.
		while ((left >= 0) && (left != right)) {
			safeName = new StringBuffer().append(safeName.substring(0, left)).append('_').append(safeName.substring(left+1)).toString();
			left = safeName.indexOf('.');
			right = safeName.lastIndexOf('.');
		}
		// convert all spaces to _ too
		int index = -1;
		while ((index = safeName.indexOf(' ')) >= 0)
			safeName = new StringBuffer().append(safeName.substring(0, index)).append('_').append(safeName.substring(index+1)).toString();

		return safeName;
	}

	/**
	 * Doubles each double quote and drops = and ; because those separate the fields of the
	 * #CoverPage# and list entries; Ann "A"; Bob=1 becomes Ann ""A"" Bob1.
	 */
	private static String makeStringWebSafe(String input) {
		StringBuffer result = new StringBuffer();
		for (int i=0; i<input.length(); i++) {
			char c = input.charAt(i);
			if (c == '\"')
				result.append("\"\"");
			else if (c != '=' && c != ';')
				result.append(c);
		}
		return result.toString().trim();
	}

	/**
	 * Selects what CreateImageListElements emits for each image; the values only need to be
	 * distinct.
	 */
	private final static int kTypeName = 0;
	private final static int kTypeNameAndCategory = 3;
	private final static int kTypeNameCategoryAndID = 4;
	private final static int kTypeLargeThumbnail = 1;
	private final static int kTypeSmallThumbnail = 2;
	private final static int kTypeLargeThumbnailSize = 5;
	private final static int kTypeSmallThumbnailSize = 6;

	/**
	 * Produces one string per image, in page order, so lists of different types built from the
	 * same pages line up by position. Unreadable thumbnails give an empty size entry to keep that
	 * alignment; an unknown type adds nothing.
	 */
	private Vector CreateImageListElements(Vector paginated, int type) {
		int id_counter = 0;
		Vector result = new Vector();
		for (int i = 0; i < paginated.size(); i++) {
			TemplateObjectVector v = (TemplateObjectVector) paginated.get(i);
			for (int j = 0; j < v.size(); j++) {
				TemplateImageHolder tih = (TemplateImageHolder) v.get(j);
				switch(type) {
					case kTypeName:
						result.add(makeStringWebSafe(new File(tih.GetImagePath()).getName()));
						break;
					case kTypeLargeThumbnail:
						result.add(makeFilenameWebSafe(tih.GetLargeThumbnailName()));
						break;
					case kTypeSmallThumbnail:
						result.add(makeFilenameWebSafe(tih.GetSmallThumbnailName()));
						break;
					// IMG_1.jpg in category Ceremony becomes IMG_1_Ceremony.jpg.
					case kTypeNameAndCategory:
						{
							String name = makeStringWebSafe(new File(tih.GetImagePath()).getName());
							String ext = "";	// need a separate var for ext because we don't want to add to it
							int index = name.lastIndexOf('.');
							if (index >= 0) {
								ext = name.substring(index);
								name = name.substring(0, index);
							}
							String elementName = "";
							elementName += name;
							elementName += "_";
							elementName += makeStringWebSafe(v.getCategoryName());
							elementName += ext;
							result.add(elementName);
							break;
						}
					// id_counter runs from 0 across all images of the call, making each name
					// distinct: with counter 5 the example above gives IMG_1_Ceremony_ (5).jpg.
					case kTypeNameCategoryAndID:
						{
							String name = makeStringWebSafe(new File(tih.GetImagePath()).getName());
							String ext = "";	// need a separate var for ext because we don't want to add to it
							int index = name.lastIndexOf('.');
							if (index >= 0) {
								ext = name.substring(index);
								name = name.substring(0, index);
							}
							String elementName = "";
							elementName += name;
							elementName += "_";
							elementName += makeStringWebSafe(v.getCategoryName());
							elementName += "_";
							elementName += " (";
							elementName += (id_counter++);
							elementName += ")";
							elementName += ext;
							result.add(elementName);
							break;
						}
					case kTypeLargeThumbnailSize:
						{
							File f1 = tih.GetLargeThumbnailFile();
							try {
								Dimension d = Imaging.getImageSize(f1);
								int angle = tih.GetRotationAngle();
								// Thumbnail sizes are swapped for holders rotated 90 or 270
								// degrees, so the listed size is the displayed one: 640x480
								// becomes 480x640.
								if (angle == 90 || angle == 270) d = new Dimension(d.height, d.width);
								result.add(new StringBuffer().append(d.width).append("x").append(d.height).toString());
							} catch (Exception e) {
								result.add("");
							}
							break;
						}
					case kTypeSmallThumbnailSize:
						{
							File f2 = tih.GetSmallThumbnailFile();
							try {
								Dimension d = Imaging.getImageSize(f2);
								int angle = tih.GetRotationAngle();
								if (angle == 90 || angle == 270) d = new Dimension(d.height, d.width);
								result.add(new StringBuffer().append(d.width).append("x").append(d.height).toString());
							} catch (Exception e) {
								result.add("");
							}
							break;
						}
				}
			}
		}
		return result;
	}
	
	/**
	 * Numbers the elements from 1 in the ?n=value: form: a and b give ?1=a:?2=b:.
	 */
	private String AppendImageListElements(Vector elements)  {
		StringBuffer result = new StringBuffer();
		int imageCounter = 1;
		
		for (int i = 0; i < elements.size(); i++) {
			String s = (String) elements.get(i);
			result.append("?");
			result.append(Utils.Num2String(imageCounter++));
			result.append("=");
			result.append(s);
			result.append(":");
		}
		return result.toString();
	}
	
	/**
	 * Uses equals on every pair, so names differing only in case still count as distinct.
	 */
	private boolean isUniqueList(Vector v) {
		Vector temp = new Vector();
		for (int i=0; i<v.size(); i++) {
			Object o = v.get(i);
			if (temp.contains(o)) return false;
			temp.add(o);
		}
		return true;
	}
	
	/**
	 * Only image names are checked for clashes: if plain names repeat it retries with name plus
	 * category, and if those still repeat it adds a running id, which makes every entry distinct.
	 */
	private String CreateImageList(Vector paginated, int type)  {
		Vector elements = CreateImageListElements(paginated, type);
		if (type == kTypeName) {
			if (!isUniqueList(elements))
				elements = CreateImageListElements(paginated, kTypeNameAndCategory);
			if (!isUniqueList(elements)) {
				elements = CreateImageListElements(paginated, kTypeNameCategoryAndID);
			}
		}
		String result = AppendImageListElements(elements);
		return result;
	}

	/**
	 * Runs on the caller's thread up to the upload. It copies wizard settings into fields, secures
	 * an event code and host, and connects over FTP. It then downloads and fills the settings file
	 * and the page files into the web directory and hands off to UploadSite. Every failure path
	 * closes the monitor and re-enables dialogs, as run does on success.
	 */
	private boolean DoExport2Web(WebSettingsWizard dialog, String webDirectory) {
		Debug.DebugStr("DoExport2Web");
		boolean result = false;

		// Dialogs stay disabled until run, or one of the failure paths below, re-enables them.
		fProjectWindow.setDialogsDisabled(true);
		fProgressMonitor = new MyJProgressMonitor(fProjectWindow.getFrame(), "Website Upload In Progress", "Upload",0, 1000);
		fProgressMonitor.setMillisToDecideToPopup(1);
		fProgressMonitor.setMillisToPopup(1);

		fProgressMonitor.UpdateProgress("Calculating...", 0);

		// These fields are read later by the upload thread, so they must be set before UploadSite
		// starts it.
		fWaterMark = fTemplate.GetWaterMark();
		fUploadAll = dialog.UploadAllOption();
		fUserLogo = dialog.GetUserLogo();
		if (!isUserLogoValid()) fUserLogo = null;
		fCoverPageImage = dialog.GetFrontPageImage();

		try {
			String prefCode = dialog.GetPreferedCode();
			Debug.DebugStr(new StringBuffer().append("DoExport2Web: fEventCode: ").append(fEventCode).toString());
			Debug.DebugStr(new StringBuffer().append("DoExport2Web: prefCode: ").append(prefCode).toString());
			// The stored code is kept only when the wizard's preferred code matches it ignoring
			// case; otherwise a new code is requested, with "wedding" as the preference when none
			// was given.
			if (prefCode != null && fEventCode != null && fEventCode.equalsIgnoreCase(prefCode)) {
				Debug.DebugStr(new StringBuffer().append("DoExport2Web: Site already has event code: ").append(fEventCode).toString());
			} else {
				if (prefCode == null || prefCode.length() == 0) prefCode = "wedding";
				fEventCode = RequestEventID(prefCode);
				if (fEventCode == null) {
					JOptionPane.showMessageDialog(fProjectWindow.getFrame(), "Could not reserve event id", "Error", JOptionPane.ERROR_MESSAGE);
					fProgressMonitor.close();
					fProgressMonitor = null;
					fProjectWindow.setDialogsDisabled(false);
					return false;
				}
				// A new code means an empty remote folder, so every image is queued regardless of
				// the sent list.
				fUploadAll = true;	// Make sure we load all data since this will be a new site.
				Debug.DebugStr(new StringBuffer().append("DoExport2Web: assigned new event code: ").append(fEventCode).toString());
			}
			// write back in case we changed it.
			writeEventCode(fProjectWindow, fEventCode);

			// Each lookup makes up to five attempts before giving up.
			String fWebHost = ResolveEventToHost(fEventCode);
			if (fWebHost == null) {
				JOptionPane.showMessageDialog(fProjectWindow.getFrame(), "Could not resolve event id to host", "Error", JOptionPane.ERROR_MESSAGE);
				fProgressMonitor.close();
				fProgressMonitor = null;
				fProjectWindow.setDialogsDisabled(false);
				return false;
			}
			fFTPAdapter = FTPAdapter.factoryMethod();
			// The session enters fFtpDir and then the event folder, which is where the root files
			// land and where UploadFileList later creates the images folder.
			fFTPAdapter.connect(fWebHost, 21);
			fFTPAdapter.login(Environment.fFtpUser, Environment.fFtpPassowrd);
			fFTPAdapter.setTransferType(0);
			fFTPAdapter.changeDirectory(Environment.fFtpDir);
			fFTPAdapter.changeDirectory(fEventCode);
			System.out.println(new StringBuffer().append("WebUploader: EVENT CODE: ").append(fEventCode).toString());
			// Template.txt is saved locally as setting.asp; the returned path is read, filled in
			// and written back below.
			String templateFile = Utils.RemoteFileCopyByName(new StringBuffer().append(Environment.fWebsiteCopybaseURL).append("Template.txt").toString(),
														new StringBuffer().append(webDirectory).append("setting.asp").toString());

			// The image lists come from the clonePages result, grouped by category with empty
			// pages cleared, then paginated.
			int imagesPerPage = dialog.GetImagesPerPage();
			Vector fPagesCopy = fTemplate.clonePages();
			Vector fImagesByCategory = TemplateObjectUtils.aggregatePages(fPagesCopy, true);
			fImagesByCategory = TemplateObjectUtils.ClearAllEmptyPages(fImagesByCategory, false);

			Vector paginated = paginateImages(fImagesByCategory, imagesPerPage);

			// All lists are built from the same paginated vector, so entry n of each list refers
			// to the same photo; #Images# gets the small thumbnails and #ZoomImages# the large
			// ones.
			String fCategoryList = CreateFilmList(paginated);
			String fPageList = CreatePageList(paginated);
			String fImageListFalse = CreateImageList(paginated, kTypeLargeThumbnail);
			String fImageListTrue = CreateImageList(paginated, kTypeSmallThumbnail);
			String fImageNameList = CreateImageList(paginated, kTypeName);
			String fLargeImageSizes = CreateImageList(paginated, kTypeLargeThumbnailSize);
			String fSmallImageSizes = CreateImageList(paginated, kTypeSmallThumbnailSize);

			TemplateObjectUtils.countPagesContents(fImagesByCategory);
			int fImagesPerRow = Environment.fImagesPerRow;
			// Integer division: 20 images per page at 4 per row give 5 rows; 10 per page at 4 per
			// row give 2.
			int fRowsPerPage = imagesPerPage / Environment.fImagesPerRow;
			int fTotalPages = paginated.size();

			String tempData = Utils.ReadTextFile(templateFile);
			tempData = Utils.ReplaceAll(tempData, "#Folder#", fEventCode);
			tempData = Utils.ReplaceAll(tempData, "#Email#", dialog.GetEmail());
			tempData = Utils.ReplaceAll(tempData, "#Background#", new StringBuffer().append("0,").append(Utils.Color2ColorCode(dialog.GetBackgroundColor())).toString());
			tempData = Utils.ReplaceAll(tempData, "#NumberOfPages#", Utils.Num2String(fTotalPages));
			tempData = Utils.ReplaceAll(tempData, "#ImageBorderSize#", Utils.Num2String(fTemplate.GetFrameWidth()));
			tempData = Utils.ReplaceAll(tempData, "#ImageBorderColor#", Utils.Color2ColorCode(fTemplate.GetFrameColor()));
			tempData = Utils.ReplaceAll(tempData, "#Rows#", Utils.Num2String(fRowsPerPage));
			tempData = Utils.ReplaceAll(tempData, "#Cols#", Utils.Num2String(fImagesPerRow));
			tempData = Utils.ReplaceAll(tempData, "#ImageSize#", dialog.GetImageSizeInfo());
			tempData = Utils.ReplaceAll(tempData, "#Category#", fCategoryList);
			tempData = Utils.ReplaceAll(tempData, "#Pages#", fPageList);
			tempData = Utils.ReplaceAll(tempData, "#ImageNames#", fImageNameList);
			tempData = Utils.ReplaceAll(tempData, "#Images#", fImageListTrue);
			tempData = Utils.ReplaceAll(tempData, "#ZoomImages#", fImageListFalse);
			tempData = Utils.ReplaceAll(tempData, "#LargeImageSizes#", fLargeImageSizes);
			tempData = Utils.ReplaceAll(tempData, "#SmallImageSizes#", fSmallImageSizes);
			// Options A and B give ?A=TRUE:?B=TRUE:, the same ?key=value: form as the image lists.
			String fFormattingOptions = "";
			Vector fFormattingOptionsList = dialog.GetFormattingOptions();
			for(int i = 0; i < fFormattingOptionsList.size(); i++) {
				Object o = fFormattingOptionsList.get(i);
				fFormattingOptions = new StringBuffer().append(fFormattingOptions).append("?").append(o.toString()).append("=TRUE:").toString();
			}

			tempData = Utils.ReplaceAll(tempData, "#FormattingOptions#", fFormattingOptions);

			String reserved_text = dialog.GetPhotographerText();
			System.out.println(new StringBuffer().append("fFormattingOptions: '").append(fFormattingOptions).append("'").toString());
			// PrepareFirstPageImage runs here, setting fFirstPageImage before the upload thread
			// needs it; the user-entered values pass through makeStringWebSafe so they cannot add
			// ; or = separators.
			tempData = Utils.ReplaceAll(tempData, "#CoverPage#",
										new StringBuffer().append("Name=").append(makeStringWebSafe(dialog.GetCoupleNames())).append(";Date=")
										.append(makeStringWebSafe(dialog.GetEventDate())).append(";Image=").append(PrepareFirstPageImage())
										.append(";Reserved=").append(makeStringWebSafe(reserved_text)).append(";URL=").append(makeStringWebSafe(dialog.GetPhotographerURL()))
										.append(";").toString());
			// Matches the remote logo name built in UploadFileList; empty when no valid logo
			// exists.
			tempData = Utils.ReplaceAll(tempData, "#Logo#", isUserLogoValid() ? new StringBuffer().append(kUserLogoName).append(Utils.GetFileExtention(new File(fUserLogo))).toString() : "");
			tempData = Utils.ReplaceAll(tempData, "#SlideShowDelay#", Utils.Num2String(dialog.GetSlideShowTime()));
			// Cart option 0 gives 0 and 0, option 1 gives 1 and 1, any other value gives 1 and 0.
			tempData = Utils.ReplaceAll(tempData, "#eCommerceGallery#", dialog.GetShoppingCartOption() == 0 ? "0" : "1");
			tempData = Utils.ReplaceAll(tempData, "#usePayPalCart#", dialog.GetShoppingCartOption() == 1 ? "1" : "0");
			tempData = Utils.ReplaceAll(tempData, "#ImageColor#", dialog.GetOptionsInfo());
			tempData = Utils.ReplaceAll(tempData, "#QuantityWiseAmount#", "");
			tempData = Utils.ReplaceAll(tempData, "#DiscountList#", dialog.GetDiscounts());
			tempData = Utils.ReplaceAll(tempData, "#Shipping#", dialog.GetShippingAndHandlingInfo());
			tempData = Utils.ReplaceAll(tempData, "#salestax#", dialog.GetTaxOptions());

			// The filled settings are written over setting.asp; every .asp, .js and .txt file in
			// this directory is later uploaded by CreateUploadList's list.
			Utils.WriteTextFile(templateFile, tempData);
			Utils.RemoteFileCopyByName(new StringBuffer().append(Environment.fWebsiteCopybaseURL).append("Template_js.txt").toString(),
														new StringBuffer().append(webDirectory).append("setting.js").toString());
			Utils.RemoteFileCopyByName(new StringBuffer().append(Environment.fWebsiteCopybaseURL).append("Base.txt").toString(),
														new StringBuffer().append(webDirectory).append("Base.asp").toString());
			Utils.RemoteFileCopyByName(new StringBuffer().append(Environment.fWebsiteCopybaseURL).append("cover.txt").toString(),
														new StringBuffer().append(webDirectory).append("cover.asp").toString());
			Utils.RemoteFileCopyByName(new StringBuffer().append(Environment.fWebsiteCopybaseURL).append("zoom.txt").toString(),
														new StringBuffer().append(webDirectory).append("zoom.asp").toString());
			Utils.RemoteFileCopyByName(new StringBuffer().append(Environment.fWebsiteCopybaseURL).append("counter.txt").toString(),
														new StringBuffer().append(webDirectory).append("counter.txt").toString());
			
			// Set before the thread starts because run reads them after the upload finishes.
			fPhotographerEmail = dialog.GetEmail();
			fGalleryValidFor = dialog.GetGaleyValidFor();
			// Upload all files from web directory.
			UploadSite(webDirectory, fEventCode);
			// True only means the upload thread was started.
			result = true;
		} catch (Exception e) {Debug.DebugStr("DoExport2Web", e);
								Debug.DebugStr(new StringBuffer().append("dialog.GetPreferedCode ").append(dialog.GetPreferedCode()).toString());
								JOptionPane.showMessageDialog(fProjectWindow.getFrame(), new StringBuffer().append("Error in uploading web site (").append(e.getMessage()).append(")").toString(),
																"Error", JOptionPane.ERROR_MESSAGE);
								if (fFTPAdapter != null) {
									try {
										fFTPAdapter.disconnect();
									} catch (Exception ex) {Debug.DebugStr("DoExport2Web disconnect", ex);}
								}
								if (fProgressMonitor != null) fProgressMonitor.close();
								fProgressMonitor = null;
								fProjectWindow.setDialogsDisabled(false);
								}
		return result;
	}

	/**
	 * Checked when settings are read, when #Logo# is filled and again at upload time, so a logo
	 * file that disappears in between is skipped.
	 */
	private boolean isUserLogoValid() {
		return fUserLogo != null && fUserLogo.length() > 0 && new File(fUserLogo).exists();
	}


	/**
	 * Calls base?FOLDER=encoded-param&USER_CODE=id and expects a reply starting with RESULT=;
	 * RESULT=smith yields smith. An empty reply, ERROR, a missing prefix or an exception yields
	 * null.
	 */
	private static String ExecuteWebScript(String base, String param) {
		try {
			String url_string = new StringBuffer().append(base).append("?FOLDER=").append(URLEncoder.encode(param)).toString();
			String user_id = Environment.getUniqueUsedID();
			url_string = new StringBuffer().append(url_string).append("&USER_CODE=").append(user_id).toString();
			URL url = new URL(url_string);

			String result = Misc.getURLAsString(url);
			System.out.println(new StringBuffer().append("ExecuteWebScript url: ").append(url).toString());
			System.out.println(new StringBuffer().append("ExecuteWebScript result: ").append(result).toString());
			if (result == null) return null;
			result = result.trim();
			if (result.length() < 1) return null;
			if (result.equals("ERROR")) return null;
			final String key = "RESULT=";
			if (!result.startsWith(key)) return null;
			return result.substring(key.length());
		} catch (Exception e) {
			Debug.DebugStr("ExecuteWebScript", e);
		}
		return null;
	}

	/**
	 * Reserves an event code on the server, using the preferred code as the folder parameter; null
	 * after five failed attempts.
	 */
	public static String RequestEventID(String preferredCode) {
		System.out.println(new StringBuffer().append("RequestEventID: ").append(preferredCode).toString());
		return ExecuteWebScriptRetry(Environment.fRequestEventIDURL, preferredCode);
	}

	private String ResolveEventToHost(String eventCode) {
		return ExecuteWebScriptRetry(Environment.fResolveEventToHostURL, eventCode);
	}

	/**
	 * Makes up to five immediate attempts with no pause between them and returns the first
	 * non-null result.
	 */
	private static String ExecuteWebScriptRetry(String base, String param) {
		int MAX_RETRIES = 5;
		for(int i=0; i < MAX_RETRIES; i++) {
			String result = ExecuteWebScript(base, param);
			if (result != null) return result;
		}
		return null;
	}

	/**
	 * The event code lives in wsig.dat in the project web directory; null when the file does not
	 * exist.
	 */
	public static String readEventCode(ProjectWindow fProjectWindow) {
		File fEventCodeFile = new File(fProjectWindow.GetProjectWebDirectory(), "wsig.dat");
		if (!fEventCodeFile.exists()) return null;
		return Utils.ReadTextFile(fEventCodeFile.getAbsolutePath());
	}

	/**
	 * Overwrites wsig.dat, so the next Export2Web reads this code back.
	 */
	public static void writeEventCode(ProjectWindow fProjectWindow, String eventCode) {
		File fEventCodeFile = new File(fProjectWindow.GetProjectWebDirectory(), "wsig.dat");
		Utils.WriteTextFile(fEventCodeFile.getAbsolutePath(), eventCode);
	}

}
