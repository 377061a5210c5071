package bridevik;

import bridevik.app.Application;
import bridevik.app.commands.Command;
import bridevik.app.project.ProjectActions;
import bridevik.app.project.ProjectWindow;
import bridevik.spool.JobUploader;
import bridevik.spool.Spooler;
import bridevik.template.TemplateObject;
import bridevik.ui.SyncImage;
import bridevik.ui.SyncImageHolder;
import bridevik.ui.SyncText;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.io.File;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class CalFrame extends JFrame implements ProjectWindow
{
	JMenuItem jMenuEditShowHideDoNotFlipPages = new JMenuItem();
	Application fApplication;

	MonthCanvas fMonthCanvas = new MonthCanvas();
	String fFile = null;
	File fProjectPath;
	Spooler fPrintSpooler = null;

	Command fLastCommand = null;
	boolean fPrintRemotely = false;

	public void ThingsChanged()
	{
		// The title is refreshed before the canvas is told about the change.
		SetWindowTitle();
		fMonthCanvas.ThingsChanged();
	}
	public String OpenFromFile(String dest)
	{
		// getParentFile() is null when dest has no directory part, and the File(File, String)
		// constructor then resolves Temp, Print and Web against the working directory instead of
		// the project folder.
		fProjectPath=new File(dest).getParentFile();
		// mkdirs() reports failure by returning false rather than throwing, so a folder that
		// cannot be created is not flagged here; the catch only absorbs runtime errors such as a
		// denied security check.
		try //force create subdirectories
		{
			new File(fProjectPath, "Temp").mkdirs();
			new File(fProjectPath, "Print").mkdirs();
			new File(fProjectPath, "Web").mkdirs();
		}
		catch (Exception e)
		{

		}


		// fFile takes whatever Open returns, and the path is added to the recent menu whether or
		// not that value shows success.
		fFile = fMonthCanvas.Open(dest);
		Add2RecentMenu(dest);
		return fFile;
	}

	public boolean accept(File dir, String name)
	{
		// The match is case-sensitive and checks the suffix only, so "X.PFB" is rejected.
		return name.endsWith(".pfb");
	}

	/** File | New action performed **/
	public void jMenuFileNewActionPerformed(ActionEvent e)
	{
		fApplication.NewFrame(this);
	}

	/** File | Page Setup action performed **/
	public void jMenuFilePageSetupActionPerformed(ActionEvent e)
	{
		PageFormat documentPageFormat = fMonthCanvas.GetTemplate().GetPageFormat();
		// The spooler's result is written back to the template, so the chosen format is stored
		// with the document rather than the spooler.
		documentPageFormat = fPrintSpooler.PageSetup(documentPageFormat);
		fMonthCanvas.GetTemplate().SetPageFormat(documentPageFormat);
	}

	public boolean ShowUI()
	{
		return fApplication.ShowUI();
	}

	public boolean PrintRemotely()
	{
		return fPrintRemotely;
	}

	public boolean UploadInProgress()
	{
		// With no spooler, no upload can be running, so this reports false.
		if (fPrintSpooler!=null)
			return fPrintSpooler.UploadInProgress();
		else
			return false;
	}

	public boolean PrintingInProgress()
	{
		// With no spooler, this reports false, the same as UploadInProgress.
		if (fPrintSpooler!=null)
			return fPrintSpooler.PrintingInProgress();
		else
			return false;
	}

	public void StopPrintingInProgress()
	{
		// Without a spooler there is nothing to stop, and the call is a no-op.
		if (fPrintSpooler!=null)
			fPrintSpooler.StopPrinting();
	}

	public boolean DoesSupport(int aFeature, boolean warn)
	{
		return Application.DoesSupport(aFeature, warn, this);
	}

	/** File | Exit action performed **/
	public void jMenuFileExitActionPerformed(ActionEvent e)
	{
		fApplication.Exit();
	}

	public void finalize() throws Throwable
	{
		super.finalize();
	}

	public void thisMouseClicked(MouseEvent e)
	{

	}

	/** Edit | Cut action performed **/
	public void jMenuEditCutActionPerformed(ActionEvent e)
	{
		// Cut and Copy differ only in the code given to DoCutCopyDelete, 1 and 2. Delete goes
		// through DoBackSpace instead.
		GetCurrentPage().DoCutCopyDelete(1);
	}

	/** Edit | Copy action performed **/
	public void jMenuEditCopyActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoCutCopyDelete(2);
	}

	/** Edit | Paste action performed **/
	public void jMenuEditPasteActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoPaste();
	}

	/** Edit | Delete action performed **/
	public void jMenuEditDeleteActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoBackSpace();
	}

	/** Edit | Undo action performed **/
	public void jMenuEditUndoActionPerformed(ActionEvent e)
	{
		// Undo reaches only the single command held in fLastCommand and does nothing when none is
		// held.
		if (fLastCommand != null)
		{
			fLastCommand.UndoIt();
		}
	}

	/** Edit | Duplicate action performed **/
	public void jMenuEditDuplicateActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(1);
	}

	public void BW1ActionPerformed(ActionEvent e)
	{
		// Each tone entry passes its own code to DoDuplicate, from 1 for a plain duplicate through
		// 10. Two entries must never share a code.
		GetCurrentPage().DoDuplicate(2);
	}

	public void Sepia1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(3);
	}

	public void VanDyckFilter1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(4);
	}

	public void KalliFilter1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(5);
	}

	public void SilverGelatinFilter1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(6);
	}

	public void PalladiumFilter1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(7);
	}

	public void SilverFilter1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(8);
	}

	public void LightCyanFilter1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(9);
	}

	public void CyanFilter1ActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDuplicate(10);
	}

	/** Edit | Zoom 12.5% action performed **/
	public void jMenuEditZoom125ActionPerformed(ActionEvent e)
	{
		// Scale 1.0 is 100%, so 0.125 shows the page at one eighth size.
		fMonthCanvas.SetScale(0.125);
	}

	/** Edit | Zoom 25% action performed **/
	public void jMenuEditZoom25ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(0.25);
	}

	/** Edit | Zoom 50% action performed **/
	public void jMenuEditZoom50ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(0.5);
	}

	/** Edit | Zoom 75% action performed **/
	public void jMenuEditZoom75ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(0.75);
	}

	/** Edit | Zoom 100% action performed **/
	public void jMenuEditZoom100ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(1.0);
	}

	/** Edit | Zoom 125% action performed **/
	public void jMenuEditZoom1251ActionPerformed(ActionEvent e)
	{
		// The name ends in 1251, but the scale is 1.25, which is 125%.
		fMonthCanvas.SetScale(1.25);
	}

	/** Edit | Zoom 150% action performed **/
	public void jMenuEditZoom150ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(1.5);
	}

	/** Edit | Zoom 200% action performed **/
	public void jMenuEditZoom200ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(2.0);
	}

	/** Edit | Zoom 300% action performed **/
	public void jMenuEditZoom300ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(3.0);
	}

	/** Edit | Zoom 400% action performed **/
	public void jMenuEditZoom400ActionPerformed(ActionEvent e)
	{
		fMonthCanvas.SetScale(4.0);
	}

	/** About: shows the splash screen */
	public void jMenuPersonalAboutPersonalCalendarActionPerformed(ActionEvent e)
	{
		fApplication.ShowSplashScreen(this);
	}

	/** Personal | Import - Folder... action performed **/
	public void jMenuPersonalImportFolderActionPerformed(ActionEvent e)
	{
		ProjectActions.LoadFolder(fMonthCanvas.GetTemplate(), this);
	}

	/** Personal | Import - File... action performed **/
	public void jMenuPersonalImportFileActionPerformed(ActionEvent e)
	{
		ProjectActions.LoadFile(fMonthCanvas.GetTemplate(), this);
	}

	public void ZoomInButtonMouseReleased(MouseEvent e)
	{
		fMonthCanvas.zoomIn();
	}

	public void ZoomOutButtonMouseReleased(MouseEvent e)
	{
		fMonthCanvas.zoomOut();
	}

	public void OpenButtonMouseReleased(MouseEvent e)
	{
		// The toolbar buttons pass a null event, so the menu handlers they reuse must not read
		// their ActionEvent.
		jMenuFileOpenActionPerformed(null);
	}

	public void NewButtonMouseReleased(MouseEvent e)
	{
		jMenuFileNewActionPerformed(null);
	}

	public void SaveButtonMouseReleased(MouseEvent e)
	{
		jMenuFileSaveActionPerformed(null);
	}

	public void PrintButtonMouseReleased(MouseEvent e)
	{
		jMenuFilePrintPhotosActionPerformed(null);
	}

	public void jMenuPersonaliNSERTPictureActionPerformed(ActionEvent e)
	{
		// The insert handlers also pass null, so the page's add handlers must accept it.
		GetCurrentPage().AddImageActionPerformed(null);
	}

	public void jMenuPersonaliNSERTTextActionPerformed(ActionEvent e)
	{
		GetCurrentPage().AddTextActionPerformed(null);
	}

	public void jMenuPersonaliNSERTGraphicsActionPerformed(ActionEvent e)
	{
		GetCurrentPage().AddGraphicActionPerformed(null);
	}

	public void jMenuEditLayoutBringForwardActionPerformed(ActionEvent e)
	{
		GetCurrentPage().BringActionPerformed(1);
	}

	public void jMenuEditLayoutBringToFrontActionPerformed(ActionEvent e)
	{
		GetCurrentPage().BringActionPerformed(2);
	}

	public void jMenuEditLayoutSendBackwardActionPerformed(ActionEvent e)
	{
		GetCurrentPage().BringActionPerformed(3);
	}

	public void jMenuEditLayoutSendToBackActionPerformed(ActionEvent e)
	{
		GetCurrentPage().BringActionPerformed(4);
	}

	public void jMenuPersonalGraphicsSettingsActionPerformed(ActionEvent e)
	{
		// Graphics Settings and Object Settings open the same dialog on the selected object.
		GetCurrentPage().GetSelectedDrawableObject().FrameSettingsActionPerformed(null);
	}

	public void jMenuPersonalObjectSettingsActionPerformed(ActionEvent e)
	{
		GetCurrentPage().GetSelectedDrawableObject().FrameSettingsActionPerformed(null);
	}

	public void jMenuPersonalPictureSettingsActionPerformed(ActionEvent e)
	{
		((SyncImage)GetCurrentPage().GetSelectedDrawableObject()).FrameSettingsActionPerformed(null);
	}

	public void jMenuPersonalLoadPictureActionPerformed(ActionEvent e)
	{
		((SyncImage)GetCurrentPage().GetSelectedDrawableObject()).ChangeImageActionPerformed();
	}

	public void jMenuPersonalTextSettingsActionPerformed(ActionEvent e)
	{
		((SyncText)GetCurrentPage().GetSelectedDrawableObject()).TextSettingsActionPerformed(null);
	}

	public void jMenuPersonalChangeTextActionPerformed(ActionEvent e)
	{
		((SyncText)GetCurrentPage().GetSelectedDrawableObject()).ChangeTextActionPerformed(null);
	}

	public void jMenuEditShowHideDoNotFlipPagesActionPerformed(ActionEvent e)
	{
		boolean isFlipping = fMonthCanvas.ToggleFlipMode();
		// The label names the action the next click performs, so it reads "Do Not Flip Pages"
		// while flipping is on.
		jMenuEditShowHideDoNotFlipPages.setText(isFlipping?"Do Not Flip Pages":"Flip Pages");
	}

	public void jMenuFilePublishProofBookPublishtoWebSiteActionPerformed(ActionEvent e)
	{
		ProjectActions.UploadOrUpdateWebsite(this, fMonthCanvas.GetTemplate());
	}

	public void jMenuOrderPrints1CreareSavePhtographicProofsActionPerformed(ActionEvent e)
	{
		ProjectActions.CreateAndSavePhotographicProofBook(this);
	}

	public void jMenuFilePublishProofBookPrintContactSheetsatBrideVikActionPerformed(ActionEvent e)
	{
		ProjectActions.CreateAndUploadPhotographicProofBook(this);
	}

	public void jMenuFileSendToPrint1ActionPerformed(ActionEvent e)
	{
	}

	public void jMenuOrderPressProofMagazineCreateSaveforLaterActionPerformed(ActionEvent e)
	{
	}

	public void jMenuFileSendToPrint11KeyPressed(KeyEvent e)
	{
	}

	public void OpenButtonActionPerformed(ActionEvent e)
	{
	}

	public void jMenuPreferencesLayoutActionPerformed(ActionEvent e)
	{
		ProjectActions.ChangeLayoutPreferences(this, fMonthCanvas.GetTemplate(), fMonthCanvas);
	}

	public void jMenuPreferencesTextActionPerformed(ActionEvent e)
	{
		ProjectActions.ChangeTextPreferences(this, fMonthCanvas.GetTemplate(), fMonthCanvas);
	}

	public void jMenuPreferencesLookActionPerformed(ActionEvent e)
	{
		ProjectActions.ChangeLookPreferences(this, fMonthCanvas.GetTemplate(), fMonthCanvas);
	}

	public void jMenuPreferencesSettingsActionPerformed(ActionEvent e)
	{
		ProjectActions.ChangeUserSettingsPreferences(this, fMonthCanvas.GetTemplate());
	}

	public void jMenuPreferencesOutputSettingsActionPerformed(ActionEvent e)
	{
		ProjectActions.ChangeOutputSettingsPreferences(this, fMonthCanvas.GetTemplate());
	}

	public void jMenuPreferencesOrderInformationActionPerformed(ActionEvent e)
	{
		ProjectActions.ChangeOrderInfoPreferences(this, fMonthCanvas.GetTemplate());
	}

	public void jMenuPersonalOrderActionPerformed(ActionEvent e)
	{
		JOptionPane.showMessageDialog(this, "Not yet supported");
	}

	public void jMenuFileExportSingleFileActionPerformed(ActionEvent e)
	{
		// The message is shown only when feature 1 is supported.
		if (DoesSupport(1, true))
		{
			JOptionPane.showMessageDialog(this, "Archiving module not yet supported");
		}
	}

	public void jMenuFileExportFlipBookActionPerformed(ActionEvent e)
	{
		if (DoesSupport(1, true))
		{
			JOptionPane.showMessageDialog(this, "Proof Presentation module not yet supported");
		}
	}

	public void jMenuFileExportPowerPointActionPerformed(ActionEvent e)
	{
		if (DoesSupport(1, true))
		{
			JOptionPane.showMessageDialog(this, "Proof Presentation module not yet supported");
		}
	}

	public void jMenuHelpSoftwareUpgradeActionPerformed(ActionEvent e)
	{
		Utils.openURLInBrowser("http://www.photolab.example/terms_download.html");
	}

	public void jMenuHelpOnlineHelpActionPerformed(ActionEvent e)
	{
		Utils.openURLInBrowser("http://www.photolab.example/faq.html");
	}

	public void jMenuHelpUserGuideActionPerformed(ActionEvent e)
	{
		Utils.OpenInDefaultApplication(Environment.fUserGuide);
	}

	public void jMenuFilePublishProofBookPublishtoWebSite1ActionPerformed(ActionEvent e)
	{
		// The numbered duplicate menu entries delegate here, so both entries of each pair behave
		// alike.
		jMenuFilePublishProofBookPublishtoWebSiteActionPerformed(e);
	}

	public void jMenuFileSendToPrint11ActionPerformed(ActionEvent e)
	{
		jMenuFileSendToPrint1ActionPerformed(e);
	}

	public void jMenuFilePublishProofBookPrintContactSheetsatBrideVik1ActionPerformed(ActionEvent e)
	{
		jMenuFilePublishProofBookPrintContactSheetsatBrideVikActionPerformed(e);
	}

	public void jMenuEditDelete1DeleteLeftPageActionPerformed(ActionEvent e)
	{
		// Delete codes are not in menu order: right page is 2, left 3, both 4, custom 6, all 8.
		// Each handler must keep its own number.
		GetCurrentPage().DoDelete(3);
	}

	public void jMenuEditDelete1DeleteRightPageActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDelete(2);
	}

	public void jMenuEditDelete1DeleteBothPagesActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDelete(4);
	}

	public void jMenuEditDelete1CustomDeleteActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDelete(6);
	}

	public void jMenuEditDelete1DeleteAllActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoDelete(8);
	}

	public void jMenuPersonalRecreateWebImagesActionPerformed(ActionEvent e)
	{
		fMonthCanvas.GetTemplate().ReloadAllImages();
	}

	public void jMenuEditEditImageEditImageActionPerformed(ActionEvent e)
	{
		((SyncImageHolder)GetCurrentPage().GetSelectedDrawableObject()).EditImageActionPerformed(e);
	}

	public void jMenuEditEditImageReloadImageActionPerformed(ActionEvent e)
	{
		SyncImageHolder.UpdateImageActionPerformed(fMonthCanvas);
	}

	public void jMenuEditRotateRotateRightActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(1);
	}

	public void jMenuEditRotateRotateLeftActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(2);
	}

	public void jMenuEditRotateFlipActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(3);
	}

	public void jMenuEditRotateonVisiblePagesRotateRightActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(4);
	}

	public void jMenuEditRotateonVisiblePagesRotateLeftActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(5);
	}

	public void jMenuEditRotateonVisiblePagesRotateToPortraitActionPerformed(ActionEvent e)
	{
		// Visible-page rotate codes run 4 right, 5 left, 6 and 7 landscape, 8 and 9 portrait.
		// Landscape comes before portrait, unlike the handler order.
		GetCurrentPage().DoRotate(8);
	}

	public void jMenuEditRotateonVisiblePagesRotateToPortraitLeftActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(9);
	}

	public void jMenuEditRotateonVisiblePagesRotateToLandscapeRightActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(6);
	}

	public void jMenuEditRotateonVisiblePagesRotateToLandscapeLeftActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(7);
	}

	public void jMenuEditRotateonAllRotateRightActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(10);
	}

	public void jMenuEditRotateonAllRotateLeftActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(11);
	}

	public void jMenuEditRotateonAllRotateToPortraitRightActionPerformed(ActionEvent e)
	{
		// All-pages rotate codes mirror the visible-page ones shifted by 6: 10 right, 11 left, 12
		// and 13 landscape, 14 and 15 portrait.
		GetCurrentPage().DoRotate(14);
	}

	public void jMenuEditRotateonAllRotateToPortraitLeftActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(15);
	}

	public void jMenuEditRotateonAllRotateToLandscapeRightActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(12);
	}

	public void jMenuEditRotateonAllRotateToLandscapeLeftActionPerformed(ActionEvent e)
	{
		GetCurrentPage().DoRotate(13);
	}

	public void jMenuPreferencesSelectCoverPageActionPerformed(ActionEvent e)
	{
		fMonthCanvas.GetTemplate().LoadCoverPage();
	}

	public void jMenuPersonalMakeAsCoverPageImageActionPerformed(ActionEvent e)
	{
		fMonthCanvas.GetTemplate().MakeImageCoverPageImage(GetCurrentPage().GetSelectedTemplateObject());
	}

	public void jMenuPersonalMakeAsWebCoverPageImageActionPerformed(ActionEvent e)
	{
		fMonthCanvas.GetTemplate().MakeImageWebCoverPageImage(GetCurrentPage().GetSelectedTemplateObject());
	}

	public void displayImagePropertiesDialog()
	{
		TemplateObject to = GetCurrentPage().GetSelectedTemplateObject();
		// A null selection is handed on unchanged to the dialog.
		ProjectActions.displayImagePropertiesDialog(this, to);
	}

	public void jMenuOrderUploadSavedOrderActionPerformed(
		ActionEvent e)
	{
		// The frame is passed twice, in two roles. The job is read as PrintJob.zip from the
		// project's Temp directory.
		JobUploader uploader = new JobUploader(this, this, GetProjectTempDirectory(), "PrintJob.zip");
		uploader.DoUpload();
	}

	public void jMenuFileProjectMaintenanceCompactActionPerformed(ActionEvent e)
	{
		fMonthCanvas.GetTemplate().DeleteUnUsedFiles();
	}

	public void jMenuFileProjectMaintenanceSaveaCopyActionPerformed(ActionEvent e)
	{
		// Save a Copy passes true to PerformSave.
		PerformSave(true);
	}

}
