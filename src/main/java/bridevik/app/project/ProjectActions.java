/*
 * Static entry points for a project window's menu and drag-and-drop actions. Most show a dialog
 * and read its status, with 1 meaning accepted; on acceptance they turn the result into a Command
 * whose DoIt applies the change, or write a setting straight into the template or project. Edits
 * to page content follow one pattern: clone the project's pages, and where needed its cover and
 * background collections, change the copies, and hand them to a TemplatePagesChangeCommand. Every
 * print, proof book, order and upload action first runs validateProjectReadyForOutput, which can
 * prompt to drop missing or thumbnail-less images and re-reads the image list after each removal.
 * Image files are accepted only when their extension appears in the porting layer's
 * supported-format table and their length is at least one byte.
 */
package bridevik.app.project;

import bridevik.Alert;
import bridevik.MonthCanvas;
import bridevik.PagePrefs;
import bridevik.app.Application;
import bridevik.app.commands.Command;
import bridevik.app.commands.ImageRenamingCommands;
import bridevik.app.commands.PageLookCommand;
import bridevik.app.commands.PagePrefsCommand;
import bridevik.app.commands.TemplateObjectsChangeCommand;
import bridevik.app.commands.TemplatePagesChangeCommand;
import bridevik.app.commands.TextPrefsCommand;
import bridevik.app.misc.porting.Porting;
import bridevik.cs.BatchCorrectionDialog;
import bridevik.cs.BookLook;
import bridevik.cs.BookText;
import bridevik.cs.ColorCorrectionDialog;
import bridevik.cs.ColorPrintingOptions;
import bridevik.cs.OrderSettingDialig;
import bridevik.cs.OutputSettingsDialog;
import bridevik.cs.PrefrencesDialog;
import bridevik.cs.SlideShowSettings;
import bridevik.image.Blob;
import bridevik.output.OutputManager;
import bridevik.spool.Spooler;
import bridevik.template.TempText;
import bridevik.template.Template;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;
import bridevik.template.TemplateSorting;
import bridevik.utils.CalFileFilter;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.ImagePreview;
import bridevik.utils.Misc;
import bridevik.utils.TemplateObjectUtils;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.ImageHolderImageDialog;
import bridevik.utils.dialogs.ImagePropertiesDialog;
import bridevik.utils.dialogs.MyJFileChooser;
import bridevik.utils.dialogs.RenamingDialog;
import bridevik.utils.dialogs.organizer.OrganizerDialog2;
import bridevik.utils.imaging.ImageColorOp;
import bridevik.utils.imaging.ImageMetadata;
import bridevik.web.WebUploader;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

abstract public class ProjectActions {

	/**
	 * Sort order 10 opens the organizer dialog and takes its command; any other value is passed to
	 * TemplateSorting to build the sort command. If the organizer dialog is not accepted, nothing
	 * changes.
	 */
	public static final void Sort( ProjectWindow fTheWindow, Template fTheTemplate, int sortOrder ) {
		if( sortOrder == 10 ) {
			OrganizerDialog2 od = new OrganizerDialog2( fTheWindow, fTheTemplate );
			od.show();
			if( od.GetStatus() == 1 ) {
				// When the organizer's result needs a save, the user must approve it first;
				// cancelling or closing the confirmation returns before the command is fetched, so
				// the project is untouched.
				if( od.requiresSave() ) {
					if( JOptionPane.showConfirmDialog(fTheWindow.getFrame(), "The proofbook must be saved or the images cannot be renamed.  Is this okay?", "Save or Cancel", JOptionPane.OK_CANCEL_OPTION ) != JOptionPane.OK_OPTION ) {
						return;
					}
				}
				Command command = od.getCommand();
				command.DoIt();
			}
		}
		else {
            Command command = TemplateSorting.getSortCommand(fTheWindow, fTheTemplate, sortOrder );
			command.DoIt();
        }
	}

    public static final void Rename( ProjectWindow fTheWindow, Template fTheTemplate, boolean batchRename ) {
		if( batchRename ) {
			try {
				// old_pages is the live page list and new_pages an aggregated clone; the command
				// later receives both, so the dialog edits only the copy.
				Vector old_pages		= fTheTemplate.getPages();
				Vector new_pages		= fTheTemplate.clonePages();
				new_pages		= TemplateObjectUtils.aggregatePages( new_pages );
				// The dialog works on the list with empty pages removed, while the command below
				// is given new_pages, the aggregated list before that stripping.
				Vector stripped_new_pages = TemplateObjectUtils.ClearAllEmptyPages(new_pages, false);

				RenamingDialog rd = new RenamingDialog.TemplateRenamingDialog(fTheWindow.getFrame(), stripped_new_pages );
				rd.show();
				if( rd.getStatus() == 1 ) {
					// The rename goes ahead only on OK; any other answer, including closing the
					// dialog, abandons it after the renaming dialog was already accepted.
					if( JOptionPane.showConfirmDialog(fTheWindow.getFrame(), "The proofbook must be saved or the images cannot be renamed.  Is this okay?", "Save or Cancel", JOptionPane.OK_CANCEL_OPTION ) != JOptionPane.OK_OPTION ) {
						return;
					}
					Command command = rd.getCommandAtomic(fTheWindow, fTheTemplate, old_pages, new_pages );
					command.DoIt();
				}
			}
			catch( bridevik.utils.dialogs.RenamingDialog.NoValidImagesException e ) {
				System.out.println( "NoValidImagesException: " + e.getLocalizedMessage() );
				Debug.DebugStr( "", e );
			}
			catch( Exception e ) {
				System.out.println( "Exception: " + e.getLocalizedMessage() );
				Debug.DebugStr( "", e );
			}
		}
		else {
			// single image rename
			MonthCanvas mc = fTheWindow.GetMonthView();
			// Single rename acts only on the selected object of the current page, and only when it
			// is an image holder; anything else returns silently.
			TemplateObject to = mc.GetCurrentPage().GetSelectedTemplateObject();
			if( to == null ) {
				return;
            }
			if( ! (to instanceof TemplateImageHolder) ) {
				return;
            }
			String name = JOptionPane.showInputDialog( fTheWindow.getFrame(), "New Image Name", "Rename Image", JOptionPane.PLAIN_MESSAGE );
            // Cancelling the input dialog yields null and an empty entry has length zero; both are
            // ignored.
            if( name != null && name.length() > 0 ) {
				TemplateImageHolder tih = (TemplateImageHolder)to;
                // The command receives a clone of the pages, the live page list, the chosen holder
                // and the new name; the holder is not renamed directly here.
                Command command = ImageRenamingCommands.factoryMethodAtomic( fTheWindow, fTheTemplate, fTheTemplate.clonePages(), fTheTemplate.getPages(), tih, name );
                command.DoIt();
            }
		}
	}

	public static final void ChangeLayoutPreferences( ProjectWindow fTheWindow, Template fTheTemplate, MonthCanvas fMonthCanvas ) {

		// The dialog is seeded with the template's current layout values; on acceptance each value
		// is read back from the dialog into PagePrefsCommand, so in this method the template
		// changes only through the command.
		PagePrefs dialog = new PagePrefs( fTheWindow.getFrame(), fTheTemplate.GetGridLayout(),
										  fTheTemplate.GetPageOrientation(), fTheTemplate.GetRightLeftMargin(),
										  fTheTemplate.GetTopMargin(), fTheTemplate.GetBottomMargin(),
										  fTheTemplate.GetVerticalSpace(), fTheTemplate.GetHorizonthalSpace(),
										  fTheTemplate.GetPageType(), fTheTemplate.GetSizeRotationState(),
										  fTheTemplate.DoAutoBindingSpace(), fTheTemplate.GetBindingSpace() );
		dialog.show();
		if( dialog.GetStatus() == 1 ) {
			PagePrefsCommand command
				= new PagePrefsCommand(fTheWindow, fMonthCanvas,
									   fTheTemplate, dialog.GetOrientation(),
									   dialog.GetPageLayout(), dialog.GetRightLeftMargin(),
									   dialog.GetTopMargin(), dialog.GetBotomMargin(),
									   dialog.GetVSpace(), dialog.GetHSpace(), dialog.GetBindingSpace(),
									   dialog.DoAutoBinding(), dialog.GetPageType(), dialog.GetForceSize() );
			command.DoIt();
		}
	}


	public static final void ChangeTextPreferences( ProjectWindow fTheWindow, Template fTheTemplate, MonthCanvas fMonthCanvas ) {
		// Label, page-number and watermark settings go into the dialog and come back through a
		// TextPrefsCommand when the status is 1.
		BookText dialog = new BookText( fTheWindow.getFrame(), fTheTemplate.GetShowPictureName(),
										fTheTemplate.GetOmitFileExtention(), fTheTemplate.GetShowFilmName(),
										fTheTemplate.GetShowPageNumber(), fTheTemplate.GetFilmNameLocation(),
										fTheTemplate.GetLabelFont(), fTheTemplate.GetLabelColor(), fTheTemplate.GetWaterMark()	);
		dialog.show();
		if( dialog.GetStatus() == 1 ) {
			TextPrefsCommand command
				= new TextPrefsCommand(fTheWindow, fMonthCanvas,
									   fTheTemplate, dialog.ShowPictureNames(), dialog.ShowFilmName(),
									   dialog.ShowPageNumber(), dialog.GetFilmNameLocation(),
									   dialog.OmitFileExtention(), dialog.GetTextFont(),
									   dialog.GetTextColor(),  dialog.GetWaterMark()	);
			command.DoIt();
		}
	}

	public static final void ChangeLookPreferences( ProjectWindow fTheWindow, Template fTheTemplate, MonthCanvas fMonthCanvas ) {
		// Frame and background settings seed the dialog; on acceptance the returned frame and fill
		// values become a PageLookCommand.
		BookLook dialog = new BookLook( fTheWindow.getFrame(), fTheTemplate.HasFrame(), fTheTemplate.GetFrameWidth(),
										fTheTemplate.GetFrameColor(), fTheTemplate.HasBackground(),
										fTheTemplate.GetBackgroundColor(), true	);
		dialog.show();
		if( dialog.GetStatus() == 1 ) {
			PageLookCommand command
				= new PageLookCommand(fTheWindow, fMonthCanvas,
									  fTheTemplate, dialog.HasFrame(), dialog.GetFrameWidth(),
									  dialog.GetFrameColor(), dialog.HasFill(), dialog.GetFillColor());
			command.DoIt();
		}
	}

	public static final void ChangeOrderInfoPreferences( ProjectWindow fTheWindow, Template fTheTemplate ) {
		OrderSettingDialig dialog = new OrderSettingDialig( fTheWindow.getFrame(), fTheTemplate.GetEventCode()	);
		dialog.show();
		if( dialog.GetStatus() == 1 ) {
			// Unlike the other preference actions, the event code is written straight into the
			// template without a Command.
			fTheTemplate.SetEventCode( dialog.GetEventID() );
		}
	}

	public static final void ChangeUserSettingsPreferences( ProjectWindow fTheWindow, Template fTheTemplate )	{
		PrefrencesDialog dialog = new PrefrencesDialog( fTheWindow.getFrame(), fTheTemplate );
		dialog.show();
		// The dialog receives the template itself; acceptance is followed by the window's
		// AutoSave.
		if( dialog.GetStatus() == 1 ) {
			fTheWindow.AutoSave();
		}
	}

	public static final void BatchCorrcetionActionPerformed( ProjectWindow theWindow, Project theProject ) {
		BatchCorrectionDialog dialog = new BatchCorrectionDialog( theWindow.getFrame(), theProject	);
		dialog.show();
		if( dialog.GetStatus() == 1 )	{
			// The batch comes from the dialog; an empty batch skips the correction dialog
			// entirely, and the dialog's chosen sample size is passed on.
			Vector	toVec = dialog.GetBatch();
			if( toVec.size() > 0 )	 {
				DoColorCorrcetion( theWindow, theProject, toVec, dialog.GetSampleSize() );
			}
		}
	}

	public static final void ColorCorrcetionActionPerformed( ProjectWindow theWindow, Project theProject ) {
		MonthCanvas mc = theWindow.GetMonthView();
		Vector toVec = mc.GetCurrentPage().GetSelectedImageTemplateObjects();
		// Only the selected images on the current page are corrected, with a fixed sample size of
		// 6; with no selection nothing happens.
		if( toVec.size() > 0 ) {
			DoColorCorrcetion( theWindow, theProject, toVec, 6 );
		}
	}

	/**
	 * Shared by the batch and single-selection paths. The command uses the list returned by the
	 * correction dialog rather than toVec, together with the colour operation and the dialog's
	 * flag for adding it on top of the current one.
	 */
	private static final void DoColorCorrcetion( ProjectWindow theWindow, Project theProject, Vector toVec, int sampleSize ) {
		ColorCorrectionDialog dialog = new ColorCorrectionDialog( theWindow.getFrame(), toVec, sampleSize );
		dialog.show();
		if( dialog.GetStatus() == 1 ) {
			ImageColorOp op = dialog.GetColorOpInfo();
			Vector list = dialog.GetTemplateObjectList();
			createTemplateObjectsChangeCommand( theProject, theWindow, "Color Correction", list, op, dialog.AddOnCurentColorOp() );
		}
	}

	public static final void FilterActionPerformed( ProjectWindow theWindow, Project theProject, int filterType ) {
		Vector toVec = theWindow.GetMonthView().GetCurrentPage().GetSelectedImageTemplateObjects();
		if( toVec.size() > 0 ) {
			// The selected template objects are mapped to their TemplateImage before the filter
			// command is built; the filter type is passed through unchanged.
			Vector list = new Vector( 12, 6 );
			for( int i = 0; i < toVec.size(); i++ ) {
				list.add( ((TemplateObject) toVec.elementAt( i )).GetTemplateImage() );
			}
			createTemplateObjectsChangeCommand( theProject, theWindow, "Filter", list, filterType );
		}
	}

	/**
	 * Two overloads build the same command type, one for a colour operation and one for a numeric
	 * filter type; both execute it immediately.
	 */
	private static void createTemplateObjectsChangeCommand( Project project, ProjectWindow projectWindow, String name, Vector templateObjectsList, ImageColorOp colorOp, boolean addOnCurentColorOp )	{
		Command	command = new TemplateObjectsChangeCommand( name, projectWindow, project, templateObjectsList, colorOp, addOnCurentColorOp );
		command.DoIt();
	}

	private static void createTemplateObjectsChangeCommand( Project project, ProjectWindow projectWindow, String name, Vector templateObjectsList, int filterType ) {
		Command	command = new TemplateObjectsChangeCommand( name, projectWindow, project, templateObjectsList, filterType );
		command.DoIt();
	}

	public static final void ChangeOutputSettingsPreferences( ProjectWindow fTheWindow, Template fTheTemplate ) {
		OutputSettingsDialog dialog = new OutputSettingsDialog( fTheWindow.getFrame(), fTheTemplate );
		dialog.show();
		if( dialog.GetStatus() == 1 ) {
			fTheWindow.AutoSave();
		}
	}

	/**
	 * Only shows the dialog; no status is read and nothing is applied here.
	 */
	public static final void ColorPrintingOptions( ProjectWindow theWindow ) {
		ColorPrintingOptions dialog = new ColorPrintingOptions( theWindow.getFrame() );
		dialog.show();
	}

	public static final void SlideShowSettings( ProjectWindow theWindow )	{
		SlideShowSettings dialog = new SlideShowSettings( theWindow.getFrame(), theWindow.getProject().GetSlideShowInfo() );
		dialog.show();
		// The settings are stored on the project before a requested show starts, and the show is
		// given that project.
		if( dialog.GetStatus() == 1 ) {
			theWindow.getProject().SetSlideShowInfo( dialog.GetSlideShowInfo() );
			if( dialog.PlayShowNow() ) {
				Porting.getPorting().doSlideShow( theWindow.getFrame(), theWindow.getProject() );
			}
		}
	}
	public static final void displayImagePropertiesDialog( Frame frame, TemplateObject to	) {
		// Only image holders and template images are read for metadata; null or any other object
		// type does nothing. The holder test comes first, so an object matching both is read
		// through the holder overload.
		if( to != null && (to instanceof TemplateImageHolder || to instanceof TemplateImage ) ) {
			String info = "";
			if( to instanceof TemplateImageHolder ) {
				info = ImageMetadata.readMetaData( (TemplateImageHolder)to );
			} else {
				info = ImageMetadata.readMetaData( (TemplateImage)to );
			}
			Dialog dialog = new ImagePropertiesDialog(frame, info	);
			dialog.show();
		}
	}

	public static final void displayImagePreviewDialog( Frame frame, TemplateObject to ) {
		if( to != null && to instanceof TemplateImageHolder ) {
			ImageHolderImageDialog dialog = new ImageHolderImageDialog(frame, "Image Preview", (TemplateImageHolder)to	);
			dialog.show();
		}
	}

	public static final void displayListImagePreviewDialog( Frame frame, TemplateObject to, Project theProject ) {
		if( to != null && to instanceof TemplateImageHolder ) {
			// index stays -1 when the selected holder is not among the project's images; with
			// several equal entries the last match wins. For five images where the selected one is
			// third, index ends at 2.
			int index = -1;
			TemplateImageHolder holder = (TemplateImageHolder)to;
			List imageList = theProject.getAllImages();
			int numOfImages = imageList.size();
			// Every entry of getAllImages is cast to TemplateImageHolder, so an entry of another
			// type makes the cast throw ClassCastException.
			TemplateImageHolder[] tio_list = new TemplateImageHolder[numOfImages];
			for (int i=0; i<numOfImages; i++) {
			tio_list[i] = (TemplateImageHolder)imageList.get(i);
				if (tio_list[i].equals( to )) {
					index = i;
				}
			}
			ImageHolderImageDialog dialog = new ImageHolderImageDialog(frame, "Image Preview", tio_list, index);
			dialog.show();
		}
	}


//
// Upload
//

	public static void UploadOrUpdateWebsite( ProjectWindow fProjectWindow, Template template ) {
		// Web export uses the template passed in, while the print actions below read the template
		// from the window's month view.
		if( !validateProjectReadyForOutput(fProjectWindow) ) {
			return;
		}
		new WebUploader( fProjectWindow, template ).Export2Web();
	}

//
// Print
//

	public static final void PrintProofBook( ProjectWindow fProjectWindow ) {
		if( !validateProjectReadyForOutput(fProjectWindow) ) {
			return;
		}

		// Printing goes ahead only when Application.DoesSupport returns true for these arguments;
		// otherwise the method does nothing further.
		if( Application.DoesSupport(1, true, fProjectWindow.getFrame()) ) {

	    Spooler fPrintSpooler
			= Spooler.GetSpooler( 3, true, fProjectWindow.GetMonthView().GetTemplate().GetPageFormat(),
			fProjectWindow.getFrame(), fProjectWindow.GetMonthView().GetTemplate().GetEventCode(),
			 fProjectWindow.getApplication().GetPartnerID(),fProjectWindow );
	    // The spooler is registered on the window before StartSpooler runs.
	    fProjectWindow.setSpooler(fPrintSpooler);
	    fPrintSpooler.StartSpooler( fProjectWindow.GetMonthView(), fProjectWindow.GetProjectTempDirectory() );
		}
	}

  public static final void PrintPhotos( ProjectWindow fProjectWindow ) {
		if( !validateProjectReadyForOutput(fProjectWindow) ) {
			return;
		}
		if( Application.DoesSupport(1, true, fProjectWindow.getFrame()) ) {
			// Photo and proof printing both hand the window's template to the OutputManager; only
			// the method called on it differs.
			OutputManager om = OutputManager.getOutputManager( fProjectWindow.GetMonthView().GetTemplate() );
			om.doLocalPrinting( fProjectWindow );
    }
  }

  public static final void PrintProofs( ProjectWindow fProjectWindow ) {
		if( !validateProjectReadyForOutput(fProjectWindow) ) {
			return;
		}
		if( Application.DoesSupport(1, true, fProjectWindow.getFrame()) ) {
			OutputManager om = OutputManager.getOutputManager( fProjectWindow.GetMonthView().GetTemplate() );
			om.doLocalProofPrinting( fProjectWindow );
    }
  }

	public static final void CreateAndUploadLabPrintOrder( ProjectWindow fProjectWindow ) {
			if( !validateProjectReadyForOutput(fProjectWindow) ) {
				return;
			}
		 	// Unlike the print actions there is no DoesSupport check and no upload-or-save
		 	// question; the order is always built with the upload flag set to true.
		 	OutputManager om = OutputManager.getOutputManager( fProjectWindow.GetMonthView().GetTemplate() );
			om.doOrderPrints( fProjectWindow, true );
	}

	/**
	 * Returns 0 for "Print Job Only", 1 for "Print & Upload Job File", 2 for Cancel and -1 when
	 * the dialog is closed.
	 */
	private static int getUploadOrSaveChoice( ProjectWindow fProjectWindow, String title ) {
		Object[] options = { "Print Job Only", "Print & Upload Job File", "Cancel"	};
		return JOptionPane.showOptionDialog ( fProjectWindow.getFrame(),
				"\n  The software will generate a Job File (in the .zip format) which you may upload over the Internet or mail to us a dvd or cd.  \n\n" +
				"  Would you like to save your Job File to your computer or send it directly to Acme Print Services for printing?\n\n",
				title, JOptionPane.DEFAULT_OPTION,	JOptionPane.PLAIN_MESSAGE, null, options, options[0] );
	}

  public static final void CreateLabPrintOrder( ProjectWindow fProjectWindow ) {
		if( !validateProjectReadyForOutput(fProjectWindow) ) {
			return;
    }
      int choice = getUploadOrSaveChoice( fProjectWindow, "Create Lab Print Order" );
      // Only the two Print choices continue; choice 1 becomes the upload flag passed to
      // doOrderPrints.
      if( choice != 0 && choice != 1 ) {
        return;
      }
      boolean mode = ( choice == 1 );
			OutputManager om = OutputManager.getOutputManager( fProjectWindow.GetMonthView().GetTemplate() );
			om.doOrderPrints( fProjectWindow, mode );
	}


	public static final void CreateAndSavePhotographicProofBook( ProjectWindow fProjectWindow )	{
		// The save variant checks DoesSupport before validation, while the upload variant below
		// goes straight to CreatePhotographicProofBook.
		if( !Application.DoesSupport(1, true, fProjectWindow.getFrame()) ) {
			return;
		}
		CreatePhotographicProofBook( fProjectWindow, false );
	}

	public static final void CreateAndUploadPhotographicProofBook( ProjectWindow fProjectWindow ) {
		CreatePhotographicProofBook( fProjectWindow, true	);
	}

	private static final void CreatePhotographicProofBook( ProjectWindow fProjectWindow, boolean upload ) {
		if( !validateProjectReadyForOutput(fProjectWindow) ) {
			return;
		}

	  // Spooler type 1 with the caller's upload flag; as in PrintProofBook, the spooler is stored
	  // on the window before it starts.
	  Spooler fPrintSpooler =
			 Spooler.GetSpooler( 1, upload,
			 fProjectWindow.GetMonthView().GetTemplate().GetPageFormat(),
			 fProjectWindow.getFrame(),
			 fProjectWindow.GetMonthView().GetTemplate().GetEventCode(),
			 fProjectWindow.getApplication().GetPartnerID(),fProjectWindow );
			 fProjectWindow.setSpooler(fPrintSpooler);
	     fPrintSpooler.StartSpooler( fProjectWindow.GetMonthView(), fProjectWindow.GetProjectTempDirectory() );
	}

	public static final void CreateProofBook( ProjectWindow fProjectWindow ) {
		if( !validateProjectReadyForOutput(fProjectWindow) ) {
			return;
		}
		int choice = getUploadOrSaveChoice( fProjectWindow,"Create ProofBook" );
		if( choice != 0 && choice != 1 ) {
			return;
		}
		boolean mode = ( choice == 1 );
		// Proof books are spooled with printing type 2, with the upload choice as the spooler's
		// flag.
		SendToPrint( fProjectWindow,  2, mode );
	}

	private static final void SendToPrint( ProjectWindow fProjectWindow, int prinintgType, boolean type ) {
		String msg;
		// A null printer error lets spooling go ahead; any message is shown to the user inside the
		// administrator-privileges explanation, and no spooler is created.
		if( (msg = fProjectWindow.getApplication().GetPrinterError()) == null ) {
			Spooler fPrintSpooler
					=  Spooler.GetSpooler( prinintgType, type,
					fProjectWindow.GetMonthView().GetTemplate().GetPageFormat(), fProjectWindow.getFrame(),
					fProjectWindow.GetMonthView().GetTemplate().GetEventCode(),
					fProjectWindow.getApplication().GetPartnerID(),
          		    fProjectWindow );
			// Here the spooler is started before setSpooler, the reverse of the order in the other
			// spooling actions.
			fPrintSpooler.StartSpooler( fProjectWindow.GetMonthView(), fProjectWindow.GetProjectTempDirectory() );
			fProjectWindow.setSpooler(fPrintSpooler);
		} else {
			JOptionPane.showMessageDialog( fProjectWindow.getFrame(),
				 "There was an error initializing the printers required\nfor file generation.\n\nAdministrator privileges are required to set up printers.\n" +
				"Please check if you have Administrator privileges on\nthis system or log in as an administrator and try again.\n\n(Message: " + msg + ")"
			 );
		}
	}


//
// Load
//
	private static final Comparator fileCompare = new Comparator(){
		// Orders files by their full path with case-sensitive String.compareTo, so "B.jpg" sorts
		// before "a.jpg" and import order follows this ordering.
		public int compare( Object first, Object second ) {
			return ((File) first).getPath().compareTo(((File) second).getPath() );
		}
	};

	private static boolean InternalFolder( ProjectWindow fProjectWindow, File theFolder )
	{
		// Paths are compared case-insensitively and exactly with the window's temp, web and print
		// directories, so a folder is skipped only when it is one of those three, not when it
		// merely lies inside one.
		String	f = theFolder.getPath();
		return	(	f.equalsIgnoreCase( fProjectWindow.GetProjectTempDirectory() ) ||
					f.equalsIgnoreCase( fProjectWindow.GetProjectWebDirectory() ) ||
					f.equalsIgnoreCase( fProjectWindow.GetProjectPrintDirectory() )	);
	}

	public	static	void LoadFileList( Project	fProject,
									   ProjectWindow	fProjectWindow,
									   List	fileList,
									   boolean	isDragSource,
									   int	pageIndex,
									   Point	mouse	)
	{
		Iterator	iter = fileList.iterator();
		while( iter.hasNext() )
		{
			// Evaluated per file: a drag source combined with preference 60 equal to 2 places
			// dropped images as floating objects at the mouse point instead of inserting them into
			// the page list.
			boolean	targetIsFloating
				=	(	isDragSource
				        &&	(	Environment.GetUserPreferences().GetPreference( 60, 0 )
								        ==	2	)	);
			File	aFile = (File) iter.next();
			// Dropped folders are always loaded with their subfolders (mode 1), without asking;
			// files that are neither folders nor valid images are ignored silently.
			if( aFile.isDirectory() )
			{
				DoLoadFolder( fProject, fProjectWindow, aFile, 1 );
			}
			else if( isValidImage(aFile) )
			{
				if( targetIsFloating )
					AddFloatingImage( fProject, fProjectWindow, pageIndex, mouse, aFile );
				else
					LoadFile( fProject, fProjectWindow, aFile );
			}
		}
	}

	// uploadSubFolders: 1 = load sub folders, 2 = skip them, 3 = ask the user
	private static List ScanFolderForImages( Project	fProject,
									   ProjectWindow	fProjectWindow,
									   File	fStartDir,
									   File	theFolder,
									   int uploadSubFolders )
	{
		// Pages are appended in the order met in the sorted listing: the folder's own page when
		// its first image is reached, a subfolder's pages when the subfolder is reached. With
		// a.jpg, sub/, z.jpg the result is the folder's page holding a and z, then sub's pages.
		List	result = new Vector();
		TemplateObjectVector	tov = null;
		if( InternalFolder( fProjectWindow, theFolder ) )
			return	result;
		// A folder that cannot be listed (listFiles returns null) adds no pages.
		File[] files = theFolder.listFiles();
		if( files == null )
			return	result;
		// listFiles returns no fixed order, so the copy is sorted by path to make page order
		// repeatable.
		List list = new Vector( Arrays.asList( files ) );
		Collections.sort( list, fileCompare );
		for( int i=0; i<list.size(); i++ )
		{
			File	file = (File) list.get(i);
			if( ! file.isDirectory() )
			{
				if( isValidImage(file) )
				{
					// fStartDir, the folder the scan began from, is passed unchanged through every
					// level of recursion to each holder.
					TemplateImageHolder	tih = TemplateImageHolder.factoryMethod( file, fStartDir, fProject, fProject.GetDefaultImageScreenSize() );
					// The folder's page is created lazily on its first valid image, so folders
					// without images add no page.
					if( tov == null )
					{
						tov = TemplateObjectVector.factoryMethod( theFolder.getName() );
						result.add( tov );
					}
					tov.add( tih );
				}
			}
			else
			{
				// Mode 3 asks at most once for the whole scan: the answer overwrites
				// uploadSubFolders, so later subfolders at this level reuse it, and recursive
				// scans always receive 1.
				if( uploadSubFolders == 3 )
				{
					boolean	status
						= Utils.ShowApprovalDialog( fProjectWindow.getFrame(),
													"Load Sub Folders",	"Do Not Load Sub Folders",
													"The directory you are uploading might have\nsub-directories.\n\nWould you like to upload the sub-directories as well?\n"
												);
					uploadSubFolders = (status ? 1 : 2 );
				}
				if( uploadSubFolders == 1 )
					result.addAll(	ScanFolderForImages( fProject, fProjectWindow, fStartDir, file,	1 )	);
			}
		}
		return	result;
	}

	private static void DoLoadFolder( Project fProject, ProjectWindow	fProjectWindow, File	theFolder, int uploadSubFolders )
	{
		// The chosen folder is also the start directory. The cloned pages pass through
		// ClearEmptyTrailingPages before the scanned pages are appended at the end.
		List tovs = ScanFolderForImages( fProject, fProjectWindow, theFolder, theFolder, uploadSubFolders );
		Vector fPages			= fProject.clonePages();
		fPages		= TemplateObjectUtils.ClearEmptyTrailingPages(fPages, false);
		fPages.addAll( tovs );
		createTemplatePagesChangeCommand(fProject, fProjectWindow, "Add Images", fPages );
	}

	private static void DoLoadFolder( Project fProject, ProjectWindow	fProjectWindow, File	theFolder )
	{
		// Convenience overload that asks the user about subfolders (mode 3).
		DoLoadFolder( fProject, fProjectWindow, theFolder, 3 );
	}

	public static final void LoadFolder( Project fProject, ProjectWindow	fProjectWindow )
	{
		try
		{
		File file = MyJFileChooser.selectFolder( fProjectWindow.getFrame(), "Select Folder Of Images To Add To Project",
						  "Import Folder" );
		// A cancelled chooser returns null; a path that does not exist or is not a directory also
		// ends the action before any progress indicator is shown.
		if( file == null || file == null || !file.exists() || !file.isDirectory() )  return;
		// Put up the spinner bar
		fProjectWindow.ReportProgress( true, "Loading List" );
		try
		{
			Project fProject2 = fProject;
			ProjectWindow fProjectWindow2 = fProjectWindow;
			File	theFolder = file ;
			// Both Exceptions and Errors from loading are caught here, so the progress indicator
			// below is cleared even when loading fails, and the user sees the message.
			DoLoadFolder( fProject, fProjectWindow, file, 3 );
		}
		catch( Exception e1 )
		{
			Debug.DebugStr( "Error in LoadFolder " + e1.getMessage() );
			e1.printStackTrace();
			JOptionPane.showMessageDialog( fProjectWindow.getFrame(), "Error while loading file list (" + e1.getMessage() + ")" );
		}
		catch( Error e2 )
		{
			Debug.DebugStr( "Error in LoadFolder " + e2.getMessage() );
			e2.printStackTrace();
			JOptionPane.showMessageDialog( fProjectWindow.getFrame(), "Error while loading file list (" + e2.getMessage() + ")" );
		}
		fProjectWindow.ReportProgress( false, "" );
		}
		catch( Exception e )
		{
			System.out.println( "Exception: " + e.getLocalizedMessage() );
			Debug.DebugStr( "", e );
		}
		catch( Error e2 )
		{
			Debug.DebugStr( "Error in LoadFolder " + e2.getMessage() );
			JOptionPane.showMessageDialog( fProjectWindow.getFrame(), "Error while loading file list (" + e2.getMessage() + ")" );
		}
	}

	public static void InsertTIHIntoTemplate( Project	fProject, ProjectWindow	fProjectWindow, TemplateImageHolder	tih )
	{
		Debug.DebugStr( "InsertTIHIntoTemplate" );
		Vector fPages = fProject.clonePages();
		
		TemplateObjectVector	tov = null;
		
		// With fewer than two pages, an empty project first gets a "Blank First Page", then a new
		// empty page is added to receive the image, so the image never lands on page 0 here.
		if( fPages.size() < 2 )
		{
			if( fPages.size() < 1 )	{
				Debug.DebugStr( "InsertTIHIntoTemplate extra" );
				tov = TemplateObjectVector.factoryMethod( "Blank First Page" );
				fPages.add( tov );
			}
			Debug.DebugStr( "InsertTIHIntoTemplate" );
			tov = TemplateObjectVector.factoryMethod();
			fPages.add( tov );
		}
		else	{
			// Otherwise the target is the saved current page, clamped to 1..size-1: with 5 pages a
			// saved page of 0 becomes 1 and a saved page of 9 becomes 4.
			int	insertAt	= fProject.GetCurrentSavedPage();
			insertAt	= Utils.Min( insertAt, fPages.size() - 1 );
			insertAt	= Utils.Max( insertAt, 1 );

			tov = (TemplateObjectVector) fPages.elementAt( insertAt );
		}
		// The image is inserted at the front of the target page.
		tov.add( 0, tih );

		createTemplatePagesChangeCommand(fProject, fProjectWindow, "Add Image", fPages );
	}


	private static void createTemplatePagesChangeCommand( Project fProject, ProjectWindow fProjectWindow, String name, Vector new_pages ) {
		// This overload passes the project's own cover and background collections, not clones, to
		// the command with the new page list.
		createTemplatePagesChangeCommand( fProject, fProjectWindow, name, new_pages, fProject.GetCoverPage(), fProject.GetBackgroundItems() );
	}
	private static void createTemplatePagesChangeCommand( Project fProject, ProjectWindow fProjectWindow, String name, Vector new_pages, TemplateObjectVector cover, TemplateObjectVector background ) {
		Command command = new TemplatePagesChangeCommand( name, fProjectWindow, fProject, new_pages, cover, background	);
		command.DoIt();
	}

	public static File ImageFileChooser( Project	fProject, ProjectWindow	fProjectWindow )
	{
		FileFilter[]	filters = getSupportedImageFileFilters();
		// Index 0 is the combined "All Images" filter, used as the default; a chosen file that
		// fails isValidImage is still turned into null.
		FileFilter default_filter	= filters[0];
		File file = MyJFileChooser.openFile(fProjectWindow.getFrame(), null, "Select Image", filters, default_filter, new ImagePreview() );
		if( file != null && isValidImage(file) )	return	file;
		return	null;
	}

	public static final void LoadFile( Project	fProject, ProjectWindow	fProjectWindow, File	file )
	{
		// The file's parent directory is the holder's start directory, just as a folder scan
		// passes the chosen folder for files directly inside it.
		TemplateImageHolder tih = TemplateImageHolder.factoryMethod( file, file.getParentFile(), fProject, fProject.GetDefaultImageScreenSize() );
		InsertTIHIntoTemplate( fProject, fProjectWindow, tih );
	}

	public static final void LoadFile( Project	fProject, ProjectWindow	fProjectWindow )
	{
		File	file = ImageFileChooser( fProject, fProjectWindow );
		if( file == null )	return;
		LoadFile( fProject, fProjectWindow, file );
	}

	private static TemplateObjectVector findParentPage( Vector	fPages, TemplateObject to )
	{
		// Returns the first page whose contains() matches, which uses equals; null when the object
		// is on no page.
		for( int i=0; i<fPages.size(); i++ )
		{
			TemplateObjectVector t = (TemplateObjectVector) fPages.get(i);
			if( t.contains(to) )
				return	t;
		}
		return	null;
	}

	private static void ReplaceTemplateObject( Project fProject, ProjectWindow	fProjectWindow, TemplateObject old_to, TemplateObject new_to )
	{
		Vector	fPages = fProject.clonePages();

		// Cover and background are cloned so the change command receives fresh collections as well
		// as fresh pages.
		TemplateObjectVector	fCover = (TemplateObjectVector)fProject.GetCoverPage().clone();
		TemplateObjectVector	fBackground = (TemplateObjectVector)fProject.GetBackgroundItems().clone();

		TemplateObjectVector page = null;
		// The cover is searched first, then the background items, then the pages; the replacement
		// keeps the old object's index in its collection. An object found nowhere leaves the
		// project unchanged and no command is issued.
		if( fCover.contains(old_to) )
		{
			page = fCover;
		}
		else if( fBackground.contains(old_to) )
		{
			page = fBackground;
		}
		else
		{
			page = findParentPage( fPages, old_to );
		}
		if( page == null )	return;
		int	i = page.indexOf( old_to );
		if( i < 0 )	return;
		page.remove( old_to );
		page.add( i, new_to );
		createTemplatePagesChangeCommand(fProject, fProjectWindow, "Change Image", fPages, fCover, fBackground );
	}

	public static final void ChangeImage( Project	fProject, ProjectWindow fProjectWindow, TemplateObject	fTemplateObject )
	{
		if( ! (fTemplateObject instanceof TemplateImage) )  return;
		TemplateImage	old_tih = (TemplateImage) fTemplateObject;

		File	file = ImageFileChooser( fProject, fProjectWindow );
		if( file == null )	return;

		// The replacement takes a clone of the old location rectangle, the background flag and the
		// formatting, so it keeps the old image's position and look.
		TemplateImage	new_tih	= TemplateImage.factoryMethodUnique( file.getPath(), fProject );
		new_tih.SetLocation( (Rectangle) old_tih.GetLocation().clone() );
		new_tih.SetBackgroundObject( old_tih.IsBackgroundObject() );
		old_tih.TransferFormatting( new_tih );
		ReplaceTemplateObject( fProject, fProjectWindow, old_tih, new_tih );
	}

	private static void	AddFloatingTemplateObject( Project	fProject, ProjectWindow	fProjectWindow,	int	fPageIndex,	Point	location, TemplateObject	to, String	msg )
	{
		fProject.debug( "AddFloatingTemplateObject 1" );
		Vector	fPages		= fProject.clonePages();

		TemplateObjectVector	fCover = (TemplateObjectVector)fProject.GetCoverPage().clone();
		TemplateObjectVector	fBackground = (TemplateObjectVector)fProject.GetBackgroundItems().clone();

		System.out.println( "fPageIndex: " + fPageIndex );
		// Valid indexes are -1 for the cover and 0..size-1 for pages; anything else returns
		// without a command or message.
		if( fPageIndex < -1 || fPageIndex >= fPages.size() )	return;
		if( fPageIndex == -1 )
			fCover.add( to );
		else
		{
			TemplateObjectVector	tov = (TemplateObjectVector) fPages.get(fPageIndex);
			tov.add( to );
		}
	
		Debug.DebugStr( "location 1", location );	
		// Without a drop point, the centre of the rectangle that getHalfPageWithoutBindingSize
		// returns for the target index is used.
		if( location == null )
		{
			Rectangle	page_r
				= fProject.getHalfPageWithoutBindingSize( fPageIndex );
			location
				= new Point( page_r.x + page_r.width/2, 
					page_r.y + page_r.height/2	);
		}
			
		Debug.DebugStr(	"location", location );	
		
		// location is taken as the centre of a 200 by 200 box: the top-left corner is moved back
		// by 100 on each axis and clamped at 0. A centre of (150, 80) gives a box at (50, 0).
		final int kDefaultSize = 200;
		location
			= new Point(	Math.max( 0, location.x - kDefaultSize/2 ),
							Math.max( 0, location.y - kDefaultSize/2 )	);
		// The object was already added to the cloned page above; it is the same instance, so
		// bounds set here are part of what the command installs.
		to.SetLocation( new Rectangle( location, new Dimension(kDefaultSize,kDefaultSize) ) );
		fProject.debug( "AddFloatingTemplateObject 2" );
		createTemplatePagesChangeCommand(fProject, fProjectWindow, msg, fPages, fCover, fBackground );
		fProject.debug( "AddFloatingTemplateObject 3" );
	}

	public static final void AddFloatingImage(	Project	fProject,
												ProjectWindow	fProjectWindow,
												int	fPageIndex,
												Point	location,
												File	file )
	{
		// Floating images are TemplateImage objects built from the file path, whereas page-list
		// imports build TemplateImageHolder objects.
		TemplateObject	image
			= TemplateImage.factoryMethodUnique( file.getPath(), fProject );
		AddFloatingTemplateObject(	fProject, 
									fProjectWindow, 
									fPageIndex, 
									location, 
									image, 
									"Add Floating Image" );
	}

	public static final void AddFloatingImage(	Project	fProject,
												ProjectWindow	fProjectWindow,
												int	fPageIndex,
												Point	location )
	{
		File	file = ImageFileChooser( fProject, fProjectWindow );
		if( file == null )	return;
		AddFloatingImage( fProject, fProjectWindow, fPageIndex, location, file );
	}

	public static final void AddFloatingText(	Project	fProject,
												ProjectWindow	fProjectWindow,
												int	fPageIndex,
												Point	location )
	{
		TempText	fText = new TempText( fProject );
		// New text starts with placeholder text for the user to replace.
		fText.SetText( "Your Text Here..." );
		AddFloatingTemplateObject(	fProject, 
									fProjectWindow, 
									fPageIndex, 
									location, 
									fText, 
									"Add Text" );
	}

	public static final void AddFloatingGraphic( Project	fProject,
												ProjectWindow	fProjectWindow,
												int	fPageIndex,
												Point	location )
	{
		// A plain TemplateObject serves as the graphic and gets the same default 200 by 200 box.
		TemplateObject	fTO = new TemplateObject( fProject );
		AddFloatingTemplateObject(	fProject, 
									fProjectWindow, 
									fPageIndex, 
									location, 
									fTO, 
									"Add Graphic" );
	}


	private static FileFilter[] getSupportedImageFileFilters() {
		// Each row of the porting table is a group of extensions. The result has one more entry
		// than there are rows: index 0 accepts every extension and index i+1 accepts only row i.
		// Two rows of two extensions each give three filters, the first covering all four
		// extensions.
		String [][] kSupportedTypes = Porting.getPorting().getSupportedImageFormats();
		FileFilter[] result = new FileFilter[kSupportedTypes.length + 1];
		
		Vector all = new Vector();
		for (int i=0;i<kSupportedTypes.length;i++){
			for (int j=0;j<kSupportedTypes[i].length;j++){
			 all.add(kSupportedTypes[i][j]);
			}
		}		
		CalFileFilter allImages = new CalFileFilter(all,"All Images");
		result[0] = new CalFileFilter(all,"All Images");		
		
		for (int i=0;i<kSupportedTypes.length;i++){
		 result[i+1] = new CalFileFilter(kSupportedTypes[i]);
		} 
		
		
		return result;
		  
	}



	private static final boolean isValidImage( File	file ) {	
	if( ! SupportedImageType(file.getName()) )	return	false;
		// File.length returns 0 both for an empty file and for one that does not exist, so both
		// are rejected.
		if( file.length() < 1 )	return	false;
		return	true;
	}

	private static final boolean SupportedImageType( String fileName ) {
		String [][] kSupportedTypes = Porting.getPorting().getSupportedImageFormats();		
		// The extension is everything after the last dot; with no dot lastIndexOf returns -1, so
		// the whole name is compared. "photo.jpeg" yields "JPEG" and "README" yields "README";
		// matching ignores case.
		String fileType	= fileName.substring( fileName.lastIndexOf(".")+1 ).toUpperCase();

		for (int i=0;i<kSupportedTypes.length;i++){
			for (int j=0;j<kSupportedTypes[i].length;j++){
				if(fileType.equalsIgnoreCase(kSupportedTypes[i][j])){
					return true;
				}
			}
		}


		return false;
	}


	public static final String getCurrentVersionNumberFromServer() {
		String request = "BrideVik-Version.txt";
		try {
			URL	base_url
				= new URL(Environment.fVolatileDataBaseURL );
			// The file name is resolved against the base URL; the response bytes are decoded with
			// the platform default charset and trimmed.
			URL url = new URL( base_url, request );
			byte [] bytes = Misc.getURLBytes( url );
			String s = (new String( bytes )).trim();
			return	s;
		}
		catch( Exception e ) {
			Debug.DebugStr( "Exception: " + e.getLocalizedMessage() );
			Debug.DebugStr( "", e );
			return	null;
		}
	}

	public static final boolean doesServerAdvertiseNewVersion() {
		String s = getCurrentVersionNumberFromServer();
		// No answer from the server counts as no new version; any text other than the built-in
		// version string counts as a new one, even if it names an older version.
		if( s == null )	return	false;
		return	(	! s.equals( "1.2.3" )	);
	}


	private static final List findImagesWithoutThumbnails( ProjectWindow	fWindow, List	images ) {
		List	result = new Vector();
		for( int i=0; i<images.size(); i++ ) {
			ProjectImage image = (ProjectImage) images.get(i);
			Blob	blob	= image.GetBlob();
			File	webFile1	= blob.GetLargeThumbnailFile();
			File	webFile2	= blob.GetSmallThumbnailFile();
			// Thumbnails are regenerated when either file is missing, and the image is reported
			// only if one is still missing afterwards.
			if( ! webFile1.exists() || ! webFile2.exists() ) {
				blob.CreateThumbNails( fWindow );
				if( ! webFile1.exists() || ! webFile2.exists() ) {
					result.add( image );
				}
			}
		}
		// Clears the window's progress indicator once the scan is done.
		fWindow.ReportProgress( false, "" );
		return	result;
	}

	private static final List findMissingImages( ProjectWindow	fWindow, List	images ) {
		List	result = new Vector();
		for( int i=0; i<images.size(); i++ ) {
			ProjectImage image = (ProjectImage) images.get(i);
			Blob	blob	= image.GetBlob();
			File	srcfile	= blob.GetOriginalFile();
			// Only the original source file is checked here; thumbnails are checked by
			// findImagesWithoutThumbnails.
			if( ! srcfile.exists() )
				result.add( image );
		}
		fWindow.ReportProgress( false, "" );
		return	result;
	}

	public static final boolean removeImagesAndRepaginate( ProjectWindow	theWindow,
															 Project	fProject,
															 List	images )
	{
		// Null or empty input counts as success without issuing a command.
		if( images == null || images.size() < 1 )	return	true;
		Vector	pages		= fProject.clonePages();
		for( int i=0; i<pages.size(); i++ )
		{
			TemplateObjectVector	tov = (TemplateObjectVector)pages.get(i);
			// The image list is walked backwards because matched images are removed from it inside
			// the loop. Because this is the caller's list, whatever is left at the end is the
			// images found on no page; the cover and background are not searched.
			for( int j=(images.size()-1); j>=0; j-- )
			{
				ProjectImage	image = (ProjectImage) images.get(j);
				if( tov.contains( image ) )
				{
					tov.remove( image );
					images.remove( image );
				}
			}
		}
		// Page cleanup runs on the clone, and the command is built with the constructor that takes
		// no explicit cover or background.
		pages = TemplateObjectUtils.stripWidowedBlankPages( pages );
		Command command = new TemplatePagesChangeCommand( "Remove Images From Project", theWindow, fProject, pages );
		command.DoIt();
		// True only when every image was found on some page and removed.
		return	(	images.size() < 1	);
	}

	// Offers to remove the listed images; true only if they were removed
	private static final boolean promptToRemoveImages(	ProjectWindow	fProjectWindow,
																											Project	fProject,
																											List	images,
																											String	msg )
	{
		// The message lists at most eleven names (indexes 0 to 10); a twelfth entry adds "(more)"
		// instead, so 15 images show 11 names and then "(more)".
		String message
			= "Some of the images in this project appear to be " + msg + "." + System.getProperty("line.separator") + System.getProperty("line.separator");
		for( int i=0; i<images.size(); i++ )
		{
			if( i> 10 )
			{
				message += "(more)" + System.getProperty("line.separator");
				break;
			}
			ProjectImage	image = (ProjectImage) images.get(i);
			Blob	blob	= image.GetBlob();
			File	src	= new File( image.GetImagePath() );
			message	+= src.getName() + System.getProperty("line.separator");
		}
		message	+= System.getProperty("line.separator") + "Would you like to remove them from the project?";
		String[]	options
			= { "Yes", "No"	};
		int	choice
			= Utils.ShowApprovalDialog( fProjectWindow.getFrame(), options, message );
		// Choice 1 is "No"; any other result, including 0 for "Yes", goes on to remove the images.
		if( choice == 1 )	return	false;	
		System.out.println( "validateProjectReadyForOutput: DISCARDING SOME " + msg + " IMAGES." );
		if( ! removeImagesAndRepaginate(fProjectWindow,fProject, images) )
		{
			new Alert( "Images could not be removed from the project." );
			return	false;
		}
		return	true;
	}

	public static final boolean validateProjectReadyForOutput( ProjectWindow	fProjectWindow )	{
		Project	fProject = fProjectWindow.getProject();

		// Output is refused while the background converter is still importing images.
		if( fProjectWindow.GetBackgroundImageConvertor().IsUploading() )
		{
			new Alert( "The project is still scanning your images." + System.getProperty("line.separator") + "Please wait for image import to finish." );
			return	false;
		}

		List images = fProject.getAllImages();
		List	missing
			= findMissingImages(fProjectWindow, images);

		if( missing.size() > 0 )
		{
			if( ! promptToRemoveImages(fProjectWindow,fProject,missing,"missing") )	return	false;
		}

		// The image list is read again because the removal above can change the project's pages.
		List images2 = fProject.getAllImages();
		List	thumbnailless
			= findImagesWithoutThumbnails(fProjectWindow, images2);

		if( thumbnailless.size() > 0 )
		{
			if( ! promptToRemoveImages(fProjectWindow,fProject,thumbnailless,"corrupt") )	return	false;
		}

		List images3 = fProject.getAllImages();
		// A project left with no images, possibly after the removals above, cannot be output.
		if( images3 == null || images3.size() < 1 )	{
			new Alert( "This project contains no images." );
			return	false;
		}
		return	true;
	}

	public static void DoMoveToBackground(	Project	fProject,
											ProjectWindow	fProjectWindow,
											boolean	moveToBG,
											Vector	v,
											int	page_index )
	{
		Vector			fPages		= fProject.clonePages();

		TemplateObjectVector	fCover = (TemplateObjectVector)fProject.GetCoverPage().clone();
		TemplateObjectVector	fBackground = (TemplateObjectVector)fProject.GetBackgroundItems().clone();
		
		String msg = "Move To Background";
		
		// In both directions the objects are first removed from the background, the cover and
		// every page, so they are not left in their old place.
		if( ! moveToBG )
		{
			msg = "Move From Background";
			fBackground.removeAll( v );
			fCover.removeAll( v );
			for( int i=0; i<fPages.size(); i++ )
			{
				((Vector)fPages.get(i)).removeAll( v );
			}
			
			TemplateObjectVector	tov = null;
			// page index -1 is the cover page
			if( page_index == -1 )
				tov = fCover;
			else if( page_index >= 0  )
				tov = (TemplateObjectVector)	fPages.get(	page_index	);
			
			// An index below -1 leaves tov null and returns with no command; an index past the
			// last page makes Vector.get throw.
			if( tov == null )  return;
			
			// When isSecondHalfOfPage is true for the target index the objects get
			// TransposeToSecondPage; moving to the background always applies TransposeToFirstPage.
			if( fProject.isSecondHalfOfPage(page_index) )
			{
				fProject.TransposeToSecondPage( v );
			}			
			fProject.MarkAsBackgorund( v, false );
			// The objects are inserted at the front of the target collection, in their order in v.
			tov.addAll( 0, v );
		}
		else
		{
			fBackground.removeAll( v );
			fCover.removeAll( v );
			for( int i=0; i<fPages.size(); i++ )
			{
				((Vector)fPages.get(i)).removeAll( v );
			}
			fProject.TransposeToFirstPage( v );
			// Transposing and marking act on the objects in v before the command is issued, while
			// the collections holding them are the clones.
			fProject.MarkAsBackgorund( v, true );
			fBackground.addAll( 0, v );
		}
		// Both directions end in one page-change command carrying the cloned pages, cover and
		// background.
		createTemplatePagesChangeCommand(fProject, fProjectWindow, msg, fPages, fCover, fBackground );
	}

}
