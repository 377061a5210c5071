package bridevik;
import bridevik.app.misc.porting.Porting;
import bridevik.app.project.ProjectWindow;
import bridevik.app.ui.BigButtonToolbar;
import bridevik.spool.LabPrintsSpooler;
import bridevik.spool.ProofBookSpooler;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObject;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Main project window. UpdateMenus recomputes the enabled and selected state of its menu items and
 * toolbar buttons from the canvas, the current page, the clipboard and the dialogs-disabled flag.
 */
public class CalFrame extends JFrame implements ProjectWindow {

	/**
	 * Starts as null. UpdateMenus dereferences it at the end, so it has to be assigned before the
	 * first call.
	 */
	public BigButtonToolbar jToolBar2 = null;

	JMenuItem jMenuFileNew = new JMenuItem();
	JMenu jMenuFileProjectMaintenance = new JMenu();
	JMenuItem jMenuFileOpen = new JMenuItem();
	JMenu jMenuFileOpenRecent = new JMenu();
	JMenuItem jMenuFileClose = new JMenuItem();
	JMenuItem jMenuFileSave = new JMenuItem();
	JMenuItem jMenuFileSaveAs = new JMenuItem();
	JMenuItem jMenuFilePageSetup = new JMenuItem();
	JMenu jMenuFilePrint = new JMenu();
	JMenu jMenuFileExport = new JMenu();
	JMenuItem jMenuFileExit = new JMenuItem();

	JMenuItem jMenuEditCut = new JMenuItem();
	JMenuItem jMenuEditCopy = new JMenuItem();
	JMenuItem jMenuEditPaste = new JMenuItem();
	JMenuItem jMenuEditDelete = new JMenuItem();
	JMenuItem jMenuEditDelete1DeleteLeftPage = new JMenuItem();
	JMenuItem jMenuEditDelete1DeleteRightPage = new JMenuItem();
	JMenuItem jMenuEditDelete1DeleteBothPages = new JMenuItem();
	JMenuItem jMenuEditDelete1DeleteAll = new JMenuItem();
	JMenuItem jMenuEditDelete1CustomDelete = new JMenuItem();
	JMenuItem jMenuEditDuplicate = new JMenuItem();
	JMenuItem BW1 = new JMenuItem();
	JMenuItem Sepia1 = new JMenuItem();
	JMenuItem VanDyckFilter1 = new JMenuItem();
	JMenuItem KalliFilter1 = new JMenuItem();
	JMenuItem SilverGelatinFilter1 = new JMenuItem();
	JMenuItem PalladiumFilter1 = new JMenuItem();
	JMenuItem SilverFilter1 = new JMenuItem();
	JMenuItem LightCyanFilter1 = new JMenuItem();
	JMenuItem CyanFilter1 = new JMenuItem();

	JMenuItem jMenuEditRotateRotateRight = new JMenuItem();
	JMenuItem jMenuEditRotateRotateLeft = new JMenuItem();
	JMenuItem jMenuEditRotateFlip = new JMenuItem();
	JMenuItem jMenuEditRotateonVisiblePagesRotateRight = new JMenuItem();
	JMenuItem jMenuEditRotateonVisiblePagesRotateLeft = new JMenuItem();
	JMenuItem jMenuEditRotateonVisiblePagesRotateToPortrait = new JMenuItem();
	JMenuItem jMenuEditRotateonVisiblePagesRotateToPortraitLeft = new JMenuItem();
	JMenuItem jMenuEditRotateonVisiblePagesRotateToLandscapeRight = new JMenuItem();
	JMenuItem jMenuEditRotateonVisiblePagesRotateToLandscapeLeft = new JMenuItem();
	JMenuItem jMenuEditRotateonAllRotateRight = new JMenuItem();
	JMenuItem jMenuEditRotateonAllRotateLeft = new JMenuItem();
	JMenuItem jMenuEditRotateonAllRotateToPortraitRight = new JMenuItem();
	JMenuItem jMenuEditRotateonAllRotateToPortraitLeft = new JMenuItem();
	JMenuItem jMenuEditRotateonAllRotateToLandscapeRight = new JMenuItem();
	JMenuItem jMenuEditRotateonAllRotateToLandscapeLeft = new JMenuItem();

	JMenuItem jMenuEditLayoutBringForward = new JMenuItem();
	JMenuItem jMenuEditLayoutBringToFront = new JMenuItem();
	JMenuItem jMenuEditLayoutSendBackward = new JMenuItem();
	JMenuItem jMenuEditLayoutSendToBack = new JMenuItem();
	JMenuItem jMenuEditArrangeCenterHorizontal = new JMenuItem();
	JMenuItem jMenuEditArrangeCenterVertical = new JMenuItem();
	JMenuItem jMenuEditArrangeResizetoFitPage = new JMenuItem();

	JMenuItem jMenuEditZoom125 = new JMenuItem();
	JMenuItem jMenuEditZoom25 = new JMenuItem();
	JMenuItem jMenuEditZoom50 = new JMenuItem();
	JMenuItem jMenuEditZoom75 = new JMenuItem();
	JMenuItem jMenuEditZoom100 = new JMenuItem();
	JMenuItem jMenuEditZoom1251 = new JMenuItem();
	JMenuItem jMenuEditZoom150 = new JMenuItem();
	JMenuItem jMenuEditZoom200 = new JMenuItem();
	JMenuItem jMenuEditZoom300 = new JMenuItem();
	JMenuItem jMenuEditZoom400 = new JMenuItem();

	JMenuItem jMenuEditFindImage = new JMenuItem();
	JMenuItem jMenuEditFindNext = new JMenuItem();

	//ToolBar Buttons
	JButton ZoomInButton = new JButton();

	/**
	 * Recomputes every menu and toolbar state from the current state. Nothing is cached, so the
	 * result reflects only the moment of the call. It needs the canvas, its template and the
	 * current page to be non-null.
	 */
	public void UpdateMenus() {

		SetUndoMenu();

	  // Orientation value 0 is what this method treats as landscape; every other value falls
	  // through to the left/right labels.
	  boolean bIsLandScape = ( fMonthCanvas.GetTemplate().GetPageOrientation() == 0 );
	 	// A visible month of -1 means the cover is showing. Most page-level actions below are
	 	// switched off in that state.
	 	boolean bHasCover = (fMonthCanvas.GetYear().GetVisibaleMonth() == -1);

	 	if(bIsLandScape){
	 		// Same two menu items; only their labels change with the orientation.
	 		this.jMenuEditDelete1DeleteLeftPage.setText("Delete Top Page");
	 		this.jMenuEditDelete1DeleteRightPage.setText("Delete Bottom Page");
	 	}else{
	 		this.jMenuEditDelete1DeleteLeftPage.setText("Delete Left Page");
	 		this.jMenuEditDelete1DeleteRightPage.setText("Delete Right Page");
	 	}

		//Disabled while the dialogs are disabled
		jMenuPersonalImportFile.setEnabled(!getDialogsDisabled());

		//############# View menu #############
	 	double dScale = fMonthCanvas.GetScale();
	 	// Exact double comparisons. Each listed scale is an exact binary fraction (0.125 = 1/8,
	 	// 0.75 = 3/4, 1.25 = 5/4), so these match only when the canvas scale was set to that exact
	 	// value. A scale like 0.6 leaves no zoom item selected.
	 	jMenuEditZoom125.setSelected( dScale == 0.125 );
	 	jMenuEditZoom25.setSelected  ( dScale == 0.25  );
	 	jMenuEditZoom50.setSelected  ( dScale == 0.5   );
	 	jMenuEditZoom75.setSelected  ( dScale == 0.75  );
	 	jMenuEditZoom100.setSelected ( dScale == 1.0   );
	 	jMenuEditZoom1251.setSelected( dScale == 1.25  );
	 	jMenuEditZoom150.setSelected ( dScale == 1.5   );
	 	jMenuEditZoom200.setSelected ( dScale == 2.0   );
	 	jMenuEditZoom300.setSelected ( dScale == 3.0   );
	 	jMenuEditZoom400.setSelected ( dScale == 4.0   );
	 	//Zooming Buttons
		ZoomInButton.setEnabled(dScale < fMonthCanvas.getMaxScaling());
		ZoomOutButton.setEnabled(dScale > fMonthCanvas.getMinScaling());

	 	//########### Edit Menu ###############

	 	//-- Object Editing ---
	 	if ( GetCurrentPage().HasSelection() ) {
	 		// True only for exactly one selected item; multi-selections disable most single-object
	 		// actions.
	 		boolean m_bOneItem = ( GetCurrentPage().CountSelectedItems() == 1 );
	 		TemplateObject selectedObject = GetCurrentPage().GetSelectedTemplateObject();
	 		boolean m_bItemIsTIH = ( selectedObject instanceof TemplateImageHolder);
	 		boolean m_bItemIsTI = ( selectedObject instanceof TemplateImage);
			// Class id and background flag are read from the same selected object as above.
			int nClassID = GetCurrentPage().GetSelectedTemplateObject().GetClassID();
	 		boolean bIsBackgroundObject = GetCurrentPage().GetSelectedTemplateObject().IsBackgroundObject();

	 		// Cut and copy need a single selection that is not an image holder.
	 		this.jMenuEditCut.setEnabled(m_bOneItem&&!m_bItemIsTIH);
	 		this.jMenuEditCopy.setEnabled(m_bOneItem&&!m_bItemIsTIH);
	 		// Delete works for any non-empty selection, including several items.
	 		this.jMenuEditDelete.setEnabled(true);
	 		this.jMenuEditDuplicate.setEnabled(m_bOneItem);

	 		//Filter options
	 		this.BW1.setEnabled(m_bOneItem);
	 		this.Sepia1.setEnabled(m_bOneItem);
	 		this.VanDyckFilter1.setEnabled(m_bOneItem);
	 		this.KalliFilter1.setEnabled(m_bOneItem);
	 		this.SilverGelatinFilter1.setEnabled(m_bOneItem);
	 		this.PalladiumFilter1.setEnabled(m_bOneItem);
	 		this.SilverFilter1.setEnabled(m_bOneItem);
	 		this.LightCyanFilter1.setEnabled(m_bOneItem);
	 		this.CyanFilter1.setEnabled(m_bOneItem);

	 		// Forward and to-front share the top check; backward and to-back share the bottom
	 		// check.
	 		jMenuEditLayoutBringForward.setEnabled(m_bOneItem && !GetCurrentPage().SelectionIsTop());
	 		jMenuEditLayoutBringToFront.setEnabled(m_bOneItem && !GetCurrentPage().SelectionIsTop());
	 		jMenuEditLayoutSendBackward.setEnabled(m_bOneItem && !GetCurrentPage().SelectionIsBottom());
	 		jMenuEditLayoutSendToBack.setEnabled(m_bOneItem && !GetCurrentPage().SelectionIsBottom());

	 		//class ids: 1 graphics, 2 picture, 3 text
	 		this.jMenuPersonalLoadPicture.setEnabled(m_bOneItem && !getDialogsDisabled() && (nClassID == 2));
	 		this.jMenuPersonalChangeText.setEnabled(m_bOneItem && (nClassID == 3));
	 		// An image holder qualifies regardless of how many items are selected. Only class 2
	 		// objects need a single selection.
	 		this.jMenuPersonalMakeAsCoverPageImage.setEnabled((m_bOneItem && (nClassID == 2)) || m_bItemIsTIH);
	 				this.jMenuPersonalMakeAsWebCoverPageImage.setEnabled((m_bOneItem && (nClassID == 2)) || m_bItemIsTIH);

	 		this.jMenuImageMakeImageaFloatingImage.setEnabled( true );
	 		this.jMenuImageCopyasaFloatingImage.setEnabled( true );
	 		this.jMenuPersonalPictureSettings.setEnabled(m_bOneItem && (nClassID == 2));
	 		this.jMenuPersonalTextSettings.setEnabled(m_bOneItem && (nClassID == 3));
	 		this.jMenuPersonalGraphicsSettings.setEnabled(m_bOneItem && (nClassID == 1));
	 		this.jMenuEditEditImageEditImage.setEnabled(m_bOneItem && (m_bItemIsTIH));
	 		// Unlike Edit Image, reload does not require a single item.
	 		this.jMenuEditEditImageReloadImage.setEnabled(m_bItemIsTIH);
	 		this.jMenuPersonalRenameRenameSelected.setEnabled(m_bOneItem && !getDialogsDisabled() && m_bItemIsTIH );
	 		// Rotate and flip have no single-item requirement; image holders or class 2 objects
	 		// qualify.
	 		this.jMenuEditRotateRotateRight.setEnabled(m_bItemIsTIH || (nClassID == 2));
	 		this.jMenuEditRotateRotateLeft.setEnabled(m_bItemIsTIH || (nClassID == 2));
	 		this.jMenuEditRotateFlip.setEnabled(m_bItemIsTIH || (nClassID == 2));
	 		// Find Next is disabled in the no-selection branch, so it is reachable only while
	 		// something is selected.
	 		this.jMenuEditFindNext.setEnabled(!getDialogsDisabled() && fMonthCanvas.CanFindNext());
	 		jMenuEditProperties.setEnabled(m_bOneItem && !getDialogsDisabled() && (m_bItemIsTIH || (nClassID == 2)));

	 		// Moving to or from the background is never offered while the cover is showing.
	 		jMenuPersonalBackgroundObjectsMoveSelectedtoBackground.setEnabled(!bHasCover && m_bOneItem
	 				&& !m_bItemIsTIH
	 				&& !bIsBackgroundObject);
	 		jMenuPersonalBackgroundObjectsMoveSelectedfromBackground.setEnabled(!bHasCover && bIsBackgroundObject);

	 		jMenuEditArrangeCenterHorizontal.setEnabled(m_bOneItem&&!m_bItemIsTIH);
	 		jMenuEditArrangeCenterVertical.setEnabled(m_bOneItem&&!m_bItemIsTIH);
	 		jMenuEditArrangeResizetoFitPage.setEnabled(m_bOneItem&&!m_bItemIsTIH);

	 		jMenuPersonalFloatingObjectsCenterHorizontal.setEnabled(m_bOneItem&&!m_bItemIsTIH);
	 		jMenuPersonalFloatingObjectsCenterVertical.setEnabled(m_bOneItem&&!m_bItemIsTIH);
	 		jMenuPersonalFloatingObjectsResizeToFillPage.setEnabled(m_bOneItem&&!m_bItemIsTIH);

	 		jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItem.setEnabled(m_bOneItem&&m_bItemIsTIH);

	 		this.jMenuEditPreviewImage.setEnabled(m_bOneItem&&m_bItemIsTIH);

	 		// Color correction and filters accept either image type, with no item count check.
	 		this.jMenuImageColorCorrcetion.setEnabled(m_bItemIsTIH || m_bItemIsTI);
	 		this.jMenuImageFilter.setEnabled(m_bItemIsTIH || m_bItemIsTI);

	 	} else { //No selection
	 		//Disable almost everything if you have no seletion
	 		this.jMenuEditCut.setEnabled(false);
	 		this.jMenuEditCopy.setEnabled(false);
	 		this.jMenuEditDelete.setEnabled(false);
	 		this.jMenuEditDuplicate.setEnabled(false);

	 		this.BW1.setEnabled(false);
	 		this.Sepia1.setEnabled(false);
	 		this.VanDyckFilter1.setEnabled(false);
	 		this.KalliFilter1.setEnabled(false);
	 		this.SilverGelatinFilter1.setEnabled(false);
	 		this.PalladiumFilter1.setEnabled(false);
	 		this.SilverFilter1.setEnabled(false);
	 		this.LightCyanFilter1.setEnabled(false);
	 		this.CyanFilter1.setEnabled(false);

	 		jMenuEditLayoutBringForward.setEnabled(false);
	 		jMenuEditLayoutBringToFront.setEnabled(false);
	 		jMenuEditLayoutSendBackward.setEnabled(false);
	 		jMenuEditLayoutSendToBack.setEnabled(false);
	 		this.jMenuPersonalLoadPicture.setEnabled(false);
	 		this.jMenuPersonalChangeText.setEnabled(false);
	 		this.jMenuPersonalMakeAsCoverPageImage.setEnabled(false);
	 		this.jMenuPersonalMakeAsWebCoverPageImage.setEnabled(false);
	 		this.jMenuImageMakeImageaFloatingImage.setEnabled( false );
	 		this.jMenuImageCopyasaFloatingImage.setEnabled( false );
	 		this.jMenuPersonalPictureSettings.setEnabled(false);
	 		this.jMenuPersonalTextSettings.setEnabled(false);
	 		this.jMenuPersonalGraphicsSettings.setEnabled(false);
	 		this.jMenuEditEditImageEditImage.setEnabled(false);
	 		this.jMenuEditEditImageReloadImage.setEnabled(false);
	 		this.jMenuEditRotateRotateRight.setEnabled(false);
	 		this.jMenuEditRotateRotateLeft.setEnabled(false);
	 		this.jMenuEditRotateFlip.setEnabled(false);
	 		this.jMenuPersonalRenameRenameSelected.setEnabled(false);
	 		this.jMenuEditFindNext.setEnabled(false);
	 		this.jMenuEditProperties.setEnabled(false);
	 		jMenuPersonalBackgroundObjectsMoveSelectedtoBackground.setEnabled(false);
	 		jMenuPersonalBackgroundObjectsMoveSelectedfromBackground.setEnabled(false);
	 		jMenuEditArrangeCenterHorizontal.setEnabled(false);
	 		jMenuEditArrangeCenterVertical.setEnabled(false);
	 		jMenuEditArrangeResizetoFitPage.setEnabled(false);
	 		jMenuPersonalFloatingObjectsCenterHorizontal.setEnabled(false);
	 		jMenuPersonalFloatingObjectsCenterVertical.setEnabled(false);
	 		jMenuPersonalFloatingObjectsResizeToFillPage.setEnabled(false);
	 		jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItem.setEnabled(false);

	 		this.jMenuEditPreviewImage.setEnabled(false);
	 		this.jMenuImageColorCorrcetion.setEnabled(false);
	 		this.jMenuImageFilter.setEnabled(false);
	 	}

	 	//With out Selection
	 	jMenuPersonalRenameAutoRename.setEnabled(!getDialogsDisabled() && fMonthCanvas.GetTemplate().containsAnyTIHs());
	 	//Allow Delate page
	 	this.jMenuEditDelete1DeleteLeftPage.setEnabled(!bHasCover);
	 	this.jMenuEditDelete1DeleteRightPage.setEnabled(!bHasCover);
	 	this.jMenuEditDelete1DeleteBothPages.setEnabled(!bHasCover);
	 	// Delete All needs at least one page in the template.
	 	this.jMenuEditDelete1DeleteAll.setEnabled(fMonthCanvas.GetTemplate().GetNumberOfPages()>0);
	 	this.jMenuEditDelete1CustomDelete.setEnabled(fMonthCanvas.GetTemplate().GetNumberOfPages()>0);
	 	// Cover page selection is the inverse of the page actions: only available while the cover
	 	// is showing.
	 	this.jMenuPreferencesSelectCoverPage.setEnabled(!getDialogsDisabled() && bHasCover);

	 	//allow rotate each page
	 	this.jMenuEditRotateonVisiblePagesRotateRight.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonVisiblePagesRotateLeft.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonVisiblePagesRotateToPortrait.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonVisiblePagesRotateToPortraitLeft.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonVisiblePagesRotateToLandscapeRight.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonVisiblePagesRotateToLandscapeLeft.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonAllRotateRight.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonAllRotateLeft.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonAllRotateToPortraitRight.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonAllRotateToPortraitLeft.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonAllRotateToLandscapeRight.setEnabled(!bHasCover);
	 	this.jMenuEditRotateonAllRotateToLandscapeLeft.setEnabled(!bHasCover);

	 	//#### Misc. ********* ####

	 	jMenuEditPaste.setEnabled(this.GetClipboard().HasContent());

	 	// Both checks look in the project temp directory on every call, so a saved job shows up
	 	// the next time menus are refreshed.
	 	boolean bPreviousProofBookOrderExists = ProofBookSpooler.doesPreviousJobExist(new File(this.GetProjectTempDirectory()));
	 	boolean bPreviousLabPrintsOrderExists = LabPrintsSpooler.doesPreviousJobExist(new File(this.GetProjectTempDirectory()));
	 	//If Calendar is already loading or already busy the menu option is always off.
	 	jMenuOrderUploadSavedOrder.setEnabled(!getDialogsDisabled() && bPreviousProofBookOrderExists);
	 	jMenuOrderPrints1UploadLastLabPrintsOrder.setEnabled(!getDialogsDisabled() && bPreviousLabPrintsOrderExists);

	 	// The check mark mirrors the template flag on each refresh.
	 	jMenuPersonalBackgroundObjectsShowBackgroundObjects.setSelected(fMonthCanvas.GetTemplate().ShowHeaderFooterObjects());
	 	//Issues enabling based on the existence of the TIH
	 	boolean bProjectHasImages = fMonthCanvas.GetTemplate().hasTIHs();
	 	//three sort menu options
	 	jMenuPersonalManageFoldersCategories.setEnabled(!getDialogsDisabled() && bProjectHasImages);
	 	jMenuPersonalSortManually.setEnabled(!getDialogsDisabled() && bProjectHasImages);
	 	// Sort stays available while dialogs are disabled; the other two sort options do not.
	 	jMenuPersonalSort.setEnabled(bProjectHasImages);
	 	//Enable Rename.
	 	jMenuPersonalRename.setEnabled(!getDialogsDisabled() && bProjectHasImages);

	 	//Allow the deletion of blank pages and the insertion of blank pages as well.
	 	jMenuPersonalInsertBlankPageInsertBlankPageBeforeThisPage.setEnabled(!bHasCover);
	 	jMenuPersonalInsertBlankPageRemoveThisBlankPage.setEnabled(
	 			 !bHasCover && fMonthCanvas.GetTemplate().IsPageIsEmpty(this.GetCurrentPage().GetPageIndex(), false)
	 					|| fMonthCanvas.GetTemplate().IsPageIsEmpty(this.GetCurrentPage().GetPageIndex(),true)
	 			);

	 	//Slide show only where the porting supports it
	 	jMenuOrderSlideShow.setEnabled(!getDialogsDisabled() && Porting.getPorting().isSlideShowSupported());
	 	jMenuOrderSlideShowPlay.setEnabled(!getDialogsDisabled() && Porting.getPorting().isSlideShowSupported());

	 	// From here on, items are gated only by the dialogs-disabled flag.
	 	jMenuFileNew.setEnabled(!getDialogsDisabled() );
	 	jMenuFileProjectMaintenance.setEnabled(!getDialogsDisabled());
	 	jMenuFileOpen.setEnabled(!getDialogsDisabled() );
	 	jMenuFileClose.setEnabled(!getDialogsDisabled() );
	 	jMenuFileSave.setEnabled(!getDialogsDisabled() );
	 	jMenuFileSaveAs.setEnabled(!getDialogsDisabled() );
	 	jMenuFilePrint.setEnabled(!getDialogsDisabled() );
	 	jMenuFileExport.setEnabled(!getDialogsDisabled() );
	 	jMenuFileExit.setEnabled(!getDialogsDisabled() );

	 	jMenuFilePublishProofBookPublishtoWebSite1.setEnabled(!getDialogsDisabled() );
	 	jMenuOrderPressProofMagazine.setEnabled(!getDialogsDisabled() );
	 	jMenuFileSendToPrint11.setEnabled(!getDialogsDisabled() );
	 	jMenuOrderPressProofMagazineCreateSendtoPrintatPhotoLab.setEnabled(!getDialogsDisabled() );
	 	jMenuOrderPressProofMagazineCreateSaveforLater.setEnabled(!getDialogsDisabled() );

	 	jMenuOrderPrints1.setEnabled(!getDialogsDisabled() );
	 	jMenuOrderPrints.setEnabled(!getDialogsDisabled() );
	 	jMenuOrderPrints1CreateSave.setEnabled(!getDialogsDisabled() );
	 	jMenuOrderPrints1UploadLastLabPrintsOrder.setEnabled(!getDialogsDisabled() );

	 	jMenuPreferencesLayout.setEnabled(!getDialogsDisabled() );
	 	jMenuPreferencesText.setEnabled(!getDialogsDisabled() );
	 	jMenuPreferencesLook.setEnabled(!getDialogsDisabled() );
	 	jMenuPreferencesOrderInformation.setEnabled(!getDialogsDisabled() );
	 	jMenuPreferencesSettings.setEnabled(!getDialogsDisabled() );
	 	jMenuPreferencesOutputSettings.setEnabled(!getDialogsDisabled() );

	 	jMenuPersonalAboutPersonalCalendar.setEnabled(!getDialogsDisabled() );

	 	jMenuImportFolder.setEnabled(!getDialogsDisabled() );
	 	jMenuPersonalRecreateWebImages.setEnabled(!getDialogsDisabled() );

	 	jMenuPersonaliNSERTPicture.setEnabled(!getDialogsDisabled() );
		jMenuPersonaliNSERTText.setEnabled(!getDialogsDisabled() );
	  jMenuPersonaliNSERTGraphics.setEnabled(!getDialogsDisabled() );
	  jMenuEditEditImage.setEnabled(!getDialogsDisabled() );
	  jMenuFilePageSetup.setEnabled(!getDialogsDisabled() );
	  jMenuFileOpenRecent.setEnabled(!getDialogsDisabled() );
	  jMenuEditFindImage.setEnabled(!getDialogsDisabled() );

	  jMenuEditDelete1CustomDelete.setEnabled(!getDialogsDisabled() );
	  jMenuPreferencesPrintingOptions.setEnabled(!getDialogsDisabled());

		//toolbar buttons
		this.NewButton.setEnabled(!getDialogsDisabled() );
  	this.SaveButton.setEnabled(!getDialogsDisabled() );
		this.PrintButton.setEnabled(!getDialogsDisabled() );
		this.OpenButton.setEnabled(!getDialogsDisabled() );
		this.OrderFormButton.setEnabled(!getDialogsDisabled() );

	  // Runs last, after every menu item and button above has its new state.
	  jToolBar2.updateEnabling();
	}
}
