/*
 * Changes a template's label settings as an undoable command: picture names, film name and its
 * location, page number, omitted file extension, label font and color, and watermark. The
 * constructor takes the new values and snapshots the template's current ones. DoIt and UndoIt each
 * pass one of the two sets in a single ChangeTemplateInfo call, then tell the canvas that things
 * changed and to update. Commit releases the canvas and template but keeps the saved values.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.image.WaterMark;
import bridevik.template.Template;

import java.awt.Color;
import java.awt.Font;

public class TextPrefsCommand extends Command {

	MonthCanvas fTheCanvas;
	Template fTemplate;
	boolean  fShowPictureNames;
	boolean  fShowFilmName;
	boolean  fShowPageNumber;
	int      fFilmNameLocation;
	boolean  fOmitFileExtention;
	Font     fTextFont;
	Color    fTextColor;
	WaterMark fWaterMark;
	  
	/**
	 * These are read from the template in the constructor. If the command were built after the
	 * template changed, undo would restore the new values.
	 */
	boolean  fOldShowPictureNames;
	boolean  fOldShowFilmName;
	boolean  fOldShowPageNumber;
	int      fOldFilmNameLocation;
	boolean  fOldOmitFileExtention;
	Font     fOldTextFont;
	Color    fOldTextColor;
	WaterMark fOldWaterMark;
	
	
	protected String getName() {
		return "TextPrefsCommand";
	}
	
	public TextPrefsCommand(ProjectWindow theWindow, MonthCanvas theCanvas, Template theTemplate,
			 boolean  showPictureNames,
			 boolean  showFilmName,
			 boolean  showPageNumber,
			 int      filmNameLocation,
			 boolean  omitFileExtention,
			 Font     textFont,
			 Color    textColor,
			 WaterMark waterMark) {
		
		super(theWindow);
		
		fTheCanvas = theCanvas;
		fTemplate  = theTemplate;
		
		fShowPictureNames  = showPictureNames;
		fShowFilmName      = showFilmName;
		fShowPageNumber    = showPageNumber;
		fFilmNameLocation  = filmNameLocation;
		fOmitFileExtention = omitFileExtention;
		fTextFont          = textFont;
		fTextColor         = textColor;
		fWaterMark		   = waterMark;
		
		fOldShowPictureNames  = fTemplate.GetShowPictureName();
		fOldShowFilmName      = fTemplate.GetShowFilmName();
		fOldShowPageNumber    = fTemplate.GetShowPageNumber();
		fOldFilmNameLocation  = fTemplate.GetFilmNameLocation();
		fOldOmitFileExtention = fTemplate.GetOmitFileExtention();
		fOldTextFont          = fTemplate.GetLabelFont();
		fOldTextColor         = fTemplate.GetLabelColor();
		fOldWaterMark		  = fTemplate.GetWaterMark();
		
	}

	/**
	 * Only the canvas and template references are cleared here; the value fields stay set.
	 */
	public void Commit() {
		fTheCanvas = null;
		fTemplate  = null;
		
		super.Commit();
	}

	public void DoIt() {
		fTemplate.ChangeTemplateInfo(
				fShowPictureNames,
				fShowFilmName,
				fShowPageNumber,
				fFilmNameLocation,
				fOmitFileExtention,
				fTextFont,
				fTextColor,
				fWaterMark);
		
		// ThingsChanged runs before DoUpdate, so the update sees the template as already changed.
		fTheCanvas.ThingsChanged();
		fTheCanvas.DoUpdate();
		
		super.DoIt();
	}
	
	public void UndoIt() {		
		fTemplate.ChangeTemplateInfo(
				fOldShowPictureNames,
				fOldShowFilmName,
				fOldShowPageNumber,
				fOldFilmNameLocation,
				fOldOmitFileExtention,
				fOldTextFont,
				fOldTextColor,
				fOldWaterMark);
		
		fTheCanvas.ThingsChanged();
		fTheCanvas.DoUpdate();
		
		super.UndoIt();
	}
}
