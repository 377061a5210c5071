package bridevik;

import bridevik.app.misc.porting.Porting;
import bridevik.app.net.test.NetworkTestDialog;
import bridevik.app.project.Project;
import bridevik.app.project.ProjectActions;
import bridevik.app.project.ProjectWindow;
import bridevik.cs.OrderSettingDialig;
import bridevik.logic.BackgroundImageConvertor;
import bridevik.output.OutputManager;
import bridevik.spool.JobUploader;
import bridevik.template.TemplateImageHolder;
import bridevik.ui.SyncImageHolder;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.output.PrintsRootDialog;
import bridevik.utils.dialogs.output.ProofbookRootDialog;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;

public class CalFrame extends JFrame implements ProjectWindow
{
	public JProgressBar fProgressBar = null;

	JMenuBar jMenuBar1 = new JMenuBar();
	JCheckBoxMenuItem jMenuPersonalBackgroundObjectsShowBackgroundObjects = new JCheckBoxMenuItem();
    JButton OrderFormButton = new JButton();

	MonthCanvas fMonthCanvas = new MonthCanvas();

	public void ShowOrderForm( boolean priceList)
	{
		// A null or empty result from ForceCreateOrderFiles means no order information has been
		// set yet.
		String fileName = OrderSettingDialig.ForceCreateOrderFiles(this, new File(GetProjectTempDirectory()), this.fMonthCanvas.GetTemplate().GetEventCode());
		// The price list path is used only when the order files call returned a name. The file is
		// expected at Price_List.rtf in the same project temp directory.
		if (priceList && fileName != null)
		{
			fileName = new File(new File(GetProjectTempDirectory()), "Price_List.rtf").getPath();
		}

		// With no file to open, the user is offered the order settings dialog instead, and nothing
		// is opened.
		if (fileName == null || fileName.length() == 0)
		{
			String msg = 
			"Order form and price information was not yet set.\n\n" + 
			"You will need to enter order form and price information \n" + 
			"in order to view the order form or the price list. You \n" +
			"can set this information by selecting the 'Order Form\n" +
			" and Price Information' menu item.\n\n" + 
			"Would you like to set the order form and price information now?";
			if (Utils.ShowApprovalDialog(this, "Yes", "No", msg))
			{
			    // Passed a null event because this call comes from the prompt, not from a menu
			    // action.
			    this.jMenuPreferencesOrderInformationActionPerformed(null);
			}
		}
		else
		{
			Utils.OpenInDefaultApplication(fileName);
		}
	}

	/**
	 * A new popup and new listeners are built on every press. Each item calls back into this
	 * frame.
	 */
	public void OrderFormButtonMousePressed(MouseEvent e)
	{
		JPopupMenu thePop = null;

		thePop = new JPopupMenu();
		thePop.setFont(new Font("SansSerif", Font.PLAIN, 11));

		JMenuItem ShowOrderForm = new JMenuItem("Show Order Form...");
		ShowOrderForm.setFont(new Font("SansSerif", Font.PLAIN, 11));
		thePop.add(ShowOrderForm);
		ShowOrderForm.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ShowOrderForm(false);
			}
		});
		
		JMenuItem ShowPriceList = new JMenuItem("Show Price List...");
		ShowPriceList.setFont(new Font("SansSerif", Font.PLAIN, 11));
		thePop.add(ShowPriceList);
		ShowPriceList.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ShowOrderForm(true);
			}
		});

		JMenuItem DefineList = new JMenuItem("Order Form and Price Information...");
		DefineList.setFont(new Font("SansSerif", Font.PLAIN, 11));
		thePop.add(DefineList);
		DefineList.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuPreferencesOrderInformationActionPerformed(e);
			}
		});

		// Show the popup just below the button, offset for the frame's menu area
		Rectangle loc = OrderFormButton.getBounds();
		// Button bounds are in its parent's coordinates, but show() places the popup relative to
		// this frame.
		thePop.show(this, (int)loc.getX(), (int)loc.getY() + (int)loc.getHeight() + 40);

	}

	public void OrderFormButtonMouseReleased(MouseEvent e)
	{
	}
    
    public void StopUploadMouseReleased(MouseEvent e)
    {
		Page currentPage = GetCurrentPage();
		currentPage.DoDelete(9);
    }

	// Personal
	public void jMenuPersonalSortManuallyActionPerformed(ActionEvent e)
	{
		// Shares its sort code with the manage folders handler, so both menu items sort the same
		// way.
		ProjectActions.Sort(this, this.fMonthCanvas.GetTemplate(), 10);
	}

	public void jMenuPersonalSortFolderCategoryActionPerformed(ActionEvent e)
	{
	}

	public void jMenuPersonalSortAscendingFileNameActionPerformed(ActionEvent e)
	{
		ProjectActions.Sort(this, this.fMonthCanvas.GetTemplate(), 2);
	}

	public void jMenuPersonalSortAscendingCreationDateActionPerformed(ActionEvent e)
	{
	}

	public void jMenuPersonalSortAscendingModificationDateActionPerformed(ActionEvent e)
	{
	}

	public void jMenuPersonalSortAscendingTimeStampActionPerformed(ActionEvent e)
	{
	}

	public void jMenuPersonalSortDescendingFileNameActionPerformed(ActionEvent e)
	{
		ProjectActions.Sort(this, this.fMonthCanvas.GetTemplate(), 3);
	}

	public void jMenuPersonalSortDescendingCreationDateActionPerformed(ActionEvent e)
	{
	}

	public void jMenuPersonalSortDescendingModificationDateActionPerformed(ActionEvent e)
	{
	}

	public void jMenuEditPropertiesActionPerformed(ActionEvent e)
	{
		displayImagePropertiesDialog();
	}

	public void jMenuPersonalSortDescendingTimeStampActionPerformed(ActionEvent e)
	{
	}

	public void jMenuPersonalManageFoldersCategoriesActionPerformed(ActionEvent e)
	{
		ProjectActions.Sort(this, this.fMonthCanvas.GetTemplate(), 10);
	}

	public void jMenuPersonalRenameRenameSelectedActionPerformed(ActionEvent e)
	{
		ProjectActions.Rename(this, this.fMonthCanvas.GetTemplate(), false);
	}

	public void jMenuPersonalRenameAutoRenameActionPerformed(ActionEvent e)
	{
		ProjectActions.Rename(this, this.fMonthCanvas.GetTemplate(), true);
	}

	// Edit
	public void jMenuEditFindImageActionPerformed(ActionEvent e)
	{
		fMonthCanvas.FindImageByName(false);
		UpdateMenus();
	}

	public void jMenuEditFindNextActionPerformed(ActionEvent e)
	{
		fMonthCanvas.FindImageByName(true);
		UpdateMenus();
	}

	// Upload/Print
	public void jMenuOrderPrints1AddNewLabActionPerformed(ActionEvent e)
	{
		// The lab editor opens only when DoesSupport accepts; otherwise this action does nothing.
		if (DoesSupport(1,true))
		{
			OutputManager om;
			om = OutputManager.getOutputManager(this.fMonthCanvas.GetTemplate());
			om.doEditLabs(this);
		}
	}

	public void jMenuOrderPrintsActionPerformed(ActionEvent e)
	{
		OutputManager om;
		om = OutputManager.getOutputManager(this.fMonthCanvas.GetTemplate());
		om.doOrderPrints(this, true);
	}

	public void jMenuOrderPrints1CreateSaveActionPerformed(ActionEvent e)
	{
	}

	public void jMenuOrderPrints1UploadLastLabPrintsOrderActionPerformed(ActionEvent e)
	{
	    // Sends the LabPrints.zip archive already in the project temp directory. This handler does
	    // not create it.
	    JobUploader uploader = new JobUploader(this, this, GetProjectTempDirectory(), "LabPrints.zip");
	    uploader.DoUpload();
	}
	
	public void jMenuOrderPrints1PrintHardCodedPrintOrderActionPerformed(ActionEvent e)
	{
		OutputManager om;
		om = OutputManager.getOutputManager(this.fMonthCanvas.GetTemplate());
		om.doOrderPrintsHardCoded(this);                                        
	}

	public void jMenuFilePrintProofbookActionPerformed(ActionEvent e)
	{
		new ProofbookRootDialog(this, fMonthCanvas).show();
	}

	public void jMenuFilePrintPhotosActionPerformed(ActionEvent e)
	{
	    new PrintsRootDialog(this, fMonthCanvas).show();
	}

	public void jMenuFilePrintProofsActionPerformed(ActionEvent e)
	{
	    ProjectActions.PrintProofs(this);
	}

	/**
	 * Delegates to the proof book handler, so both menu items always do the same thing.
	 */
	public void jMenuOrderPressProofMagazineCreateSendtoPrintatPhotoLabActionPerformed(ActionEvent e)
	{
		jMenuFilePublishProofBookPrintContactSheetsatBrideVikActionPerformed(e);
	}

	public void jMenuOrderPrints1OrderLabProofsActionPerformed(ActionEvent e)
	{
		OutputManager om;
		om = OutputManager.getOutputManager(this.fMonthCanvas.GetTemplate());
		om.doOrderPrints(this, true);
	}

	public void jMenuOrderPrints1HardCodedPrinterOrderActionPerformed(ActionEvent e)
	{
		OutputManager om;
		om = OutputManager.getOutputManager(this.fMonthCanvas.GetTemplate());
		om.doLocalPrinting(this);
	}

	// Background Objects
	public void jMenuPersonalBackgroundObjectsMoveSelectedtoBackgroundActionPerformed(ActionEvent e)
	{
		Page currentPage = GetCurrentPage();
		currentPage.DoMoveToBackground(true);
	}

	public void jMenuPersonalBackgroundObjectsMoveSelectedfromBackgroundActionPerformed(ActionEvent e)
	{
		Page currentPage = GetCurrentPage();
		currentPage.DoMoveToBackground(false);
	}

	public void jMenuPersonalBackgroundObjectsShowBackgroundObjectsActionPerformed(ActionEvent e)
	{
		// The checkbox has already toggled when this runs, so the template follows its new
		// selected state.
		this.fMonthCanvas.GetTemplate().SetShowHeaderFooterObjects(this.jMenuPersonalBackgroundObjectsShowBackgroundObjects.isSelected());
	}

	public void jMenuPersonalSortAscendingDateActionPerformed(ActionEvent e)
	{
		ProjectActions.Sort(this, this.fMonthCanvas.GetTemplate(), 11);
	}

	public void jMenuPersonalSortDescendingDateActionPerformed(ActionEvent e)
	{
		ProjectActions.Sort(this, this.fMonthCanvas.GetTemplate(), 12);
	}

	// Arrange Floating Objects
	public void jMenuEditArrangeResizetoFitPageActionPerformed(ActionEvent e)
	{
		// Requires a selected drawable object, because the result is dereferenced directly.
		GetCurrentPage().GetSelectedDrawableObject().doResizeToFillPage();
	}

	public void jMenuEditArrangeCenterVerticalActionPerformed(ActionEvent e)
	{
		GetCurrentPage().GetSelectedDrawableObject().doCenterVertical();
	}

	public void jMenuEditArrangeCenterHorizontalActionPerformed(ActionEvent e)
	{
		GetCurrentPage().GetSelectedDrawableObject().doCenterHorizontal();
	}

	public void jMenuPersonalSortDescendingNumericFileNameActionPerformed(ActionEvent e)
	{
		ProjectActions.Sort(this,this.fMonthCanvas.GetTemplate(), 14);
	}

	public void jMenuPersonalSortAscendingNumericFileNameActionPerformed(ActionEvent e)
	{
		ProjectActions.Sort(this,this.fMonthCanvas.GetTemplate(), 13);
	}
	
	public JFrame getFrame() {return this;}
	private boolean fDialogsDisabled = false;
	public boolean getDialogsDisabled() {return fDialogsDisabled;}
	/**
	 * Menus are refreshed so their enabled state follows the new flag at once.
	 */
	public void setDialogsDisabled(boolean b) {
	    this.fDialogsDisabled = b;
	    UpdateMenus();
	}
	
	public void jMenuEditSelectAllActionPerformed(ActionEvent e)
	{
		Page currentPage = this.GetCurrentPage();
		currentPage.SelectAll();
		UpdateMenus();
	}
	
	public void jMenuPersonalInsertBlankPageInsertBlankPageAfterThisPageActionPerformed(ActionEvent e)
	{
		// Logical2VisualPage gives a pair of visual page indices. Inserting after uses y;
		// inserting before uses x.
		Point whichPage = this.fMonthCanvas.GetTemplate().Logical2VisualPage(GetCurrentPage().GetPageIndex(),1);
		GetCurrentPage().InsertBlankPage(whichPage.y);
	}

	public void jMenuPersonalInsertBlankPageInsertBlankPageBeforeThisPageActionPerformed(ActionEvent e)
	{
		Point whichPage = this.fMonthCanvas.GetTemplate().Logical2VisualPage(GetCurrentPage().GetPageIndex(),1);
		GetCurrentPage().InsertBlankPage(whichPage.x);
	}

	public void jMenuPersonalInsertBlankPageBeginNewPageAfterSelectedItemActionPerformed(ActionEvent e)
	{
		// The selection must be a TemplateImageHolder, or the cast throws ClassCastException.
		GetCurrentPage().InsertBlankPageAfterThisTIH((TemplateImageHolder)GetCurrentPage().GetSelectedTemplateObject());
	}

	public void jMenuPersonalInsertBlankPageRemoveThisBlankPageActionPerformed(ActionEvent e)
	{
		// Only one page is removed: the x page if it is empty, otherwise the y page if it is
		// empty. If neither is empty, nothing changes.
		Point whichPage = this.fMonthCanvas.GetTemplate().Logical2VisualPage(GetCurrentPage().GetPageIndex(),1);
		if (this.fMonthCanvas.GetTemplate().IsPageIsEmpty(GetCurrentPage().GetPageIndex(),true))
		{
			GetCurrentPage().RemoveThisBlankPage(whichPage.x);
		}
		else 
		if (this.fMonthCanvas.GetTemplate().IsPageIsEmpty(GetCurrentPage().GetPageIndex(),false))
		{
			GetCurrentPage().RemoveThisBlankPage(whichPage.y);
		}
	}

	public void jMenuPersonalFloatingObjectsCenterHorizontalActionPerformed(ActionEvent e)
	{
		GetCurrentPage().GetSelectedDrawableObject().doCenterHorizontal();
	}

	public void jMenuPersonalFloatingObjectsCenterVerticalActionPerformed(ActionEvent e)
	{
		GetCurrentPage().GetSelectedDrawableObject().doCenterVertical();
	}

	public void jMenuPersonalFloatingObjectsResizeToFillPageActionPerformed(ActionEvent e)
	{
		GetCurrentPage().GetSelectedDrawableObject().doResizeToFillPage();
	}

	/**
	 * Alias for the slide show settings action, so both menu items open the same dialog.
	 */
	public void jMenuOrderSlideShowSettings1ActionPerformed(ActionEvent e)
	{
		jMenuOrderSlideShowSettingsActionPerformed(e);
	}

	public void jMenuOrderSlideShowSettingsActionPerformed(ActionEvent e)
	{
	    ProjectActions.SlideShowSettings(this);
	}

	public void jMenuOrderSlideShowPlayActionPerformed(ActionEvent e)
	{
	    Porting.getPorting().doSlideShow(this, this.fMonthCanvas.GetTemplate());
	}

	public void jMenuPreferencesPrintingOptionsActionPerformed(ActionEvent e)
	{
	    ProjectActions.ColorPrintingOptions(this);
	}
	
	/**
	 * Does nothing until a progress bar is attached. The message goes either into the window title
	 * or onto the bar, never both.
	 */
	public void ReportProgress(boolean on, String message)
	{
        if (fProgressBar == null)
        {
            return;
        }
        else
        {
            fProgressBar.setIndeterminate(on);
            // In title mode, a title "Project" with message "Saving" reads "Project - Saving".
            // Turning progress off restores the plain window title.
            if (Porting.getPorting().getUseTitleForMessage())
            {
                if (!on)
                {
                    this.setTitle(this.GetWindowTitle());
                }
                else
                {
                    this.setTitle(GetWindowTitle() + " - " + message);
                }
            }
            else
            {
                fProgressBar.setString(message);
            }
        }
	}
    
    /**
     * Only toggles the indeterminate state. A title or bar text set by the two-argument form stays
     * until that form is called with on false.
     */
    public void ReportProgress(boolean on)
    {
        if (fProgressBar == null)
            return;
        else
        {
            fProgressBar.setIndeterminate(on);
        }
    }
    
    public Project getProject() {return this.fMonthCanvas.GetTemplate();}

	public void jMenuEditPreviewImageActionPerformed(ActionEvent e)
	{
		// The selection must be a SyncImageHolder, or the cast throws ClassCastException.
		SyncImageHolder imageHolder = (SyncImageHolder) this.GetCurrentPage().GetSelectedDrawableObject();
		imageHolder.ImagePreviewActionPerformed(e);
	}

	/**
	 * Built during field initialisation, so the converter receives this frame before any
	 * constructor body has run.
	 */
	private BackgroundImageConvertor fBackgroundImageConvertor = new BackgroundImageConvertor(this);
	public BackgroundImageConvertor GetBackgroundImageConvertor()
	{
		return fBackgroundImageConvertor;
	}

	public void jMenuImageColorCorrcetionActionPerformed(ActionEvent e)
	{
	    ProjectActions.ColorCorrcetionActionPerformed(this, this.fMonthCanvas.GetTemplate());
	}

	/**
	 * The filter handlers differ only in the code passed to ProjectActions.
	 */
	public void NoFilterActionPerformed(ActionEvent e)
	{
	    ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 1);
	}

	public void BWActionPerformed(ActionEvent e)
	{
	    ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 2);

	}

	public void SepiaActionPerformed(ActionEvent e)
	{
	    ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 3);
	}

	public void VanDyckFilterActionPerformed(ActionEvent e)
	{
	    ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 4);
	}

	public void KalliFilterActionPerformed(ActionEvent e)
	{
	    ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 5);
	}

	public void SilverGelatinFilterActionPerformed(ActionEvent e)
	{
	    ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 6);
	}

	public void PalladiumFilterActionPerformed(ActionEvent e)
	{
	    ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 7);
	}

	public void SilverFilterActionPerformed(ActionEvent e)
	{
		ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 8);
	}

	public void LightCyanFilterActionPerformed(ActionEvent e)
	{
		ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 9);
	}

	public void CyanFilterActionPerformed(ActionEvent e)
	{
		ProjectActions.FilterActionPerformed(this, this.fMonthCanvas.GetTemplate(), 10);
	}

	/**
	 * Drops this frame's reference to the menu bar and detaches it, leaving the frame with no menu
	 * bar.
	 */
	public void cleanup()
	{
		this.jMenuBar1 = null;
		this.setJMenuBar(null);
	}

	public void jMenuImageBatchCorrectionActionPerformed(ActionEvent e)
	{
	    ProjectActions.BatchCorrcetionActionPerformed(this, this.fMonthCanvas.GetTemplate());
	}

	public void jMenuHelpRegisterSoftwareActionPerformed(ActionEvent e)
	{
	    Registration.Register(this, -1);
	}

	public void jMenuHelpCheckConnectivityActionPerformed(ActionEvent e)
	{
		new NetworkTestDialog(this).show();
	}

	public void jMenuImageCopyasaFloatingImageActionPerformed(ActionEvent e)
	{
		this.GetCurrentPage().DoMakeFloating(false);
	}

	public void jMenuImageMakeImageaFloatingImageActionPerformed(ActionEvent e)
	{
		this.GetCurrentPage().DoMakeFloating(true);
	}
}
