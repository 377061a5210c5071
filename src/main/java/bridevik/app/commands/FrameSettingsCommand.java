/*
 * Applies frame, fill, rotation and location settings to one template object, with undo. The
 * caller supplies both old and new values. The first constructor covers frame plus fill without
 * rotation, and the second covers frame plus rotation without fill. The flags each constructor
 * sets decide which setters DoIt and UndoIt call. Location is always set, followed by a partial
 * canvas update.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TemplateObject;

import java.awt.Color;
import java.awt.Rectangle;

/**
* Changes the frame, fill, rotation and location settings of an object.
*
*
*/
public class FrameSettingsCommand
	extends Command
{
	MonthCanvas			fTheCanvas;
	TemplateObject		fTheTemplateObject;
	/**
	 * The fOld* fields hold the values UndoIt restores, and the matching unprefixed fields hold
	 * the values DoIt applies.
	 */
	boolean				fOldHasFrame;
	int					fOldFrameWidth;
	Color				fOldFrameColor;
	boolean				fOldHasBackground;
	Color				fOldFrameBackground;
	boolean				fHasFrame;
	int					fFrameWidth;
	Color				fFrameColor;
	boolean				fHasBackground;
	Color				fFrameBackground;
	Rectangle			fOldLocation;
	Rectangle			fNewLocation;
	/**
	 * Only the rotation constructor sets this to true, which enables the rotation fields.
	 */
	boolean				fObjectSupportsRotation = false;
	double				fOldRotation;
	double				fNewRotation;
	/**
	 * True in both constructors, so frame info is applied on every DoIt and UndoIt.
	 */
	boolean		fObjectSupportsFrame = true;
	/**
	 * Cleared by the rotation constructor. The fill fields are left at their defaults there and
	 * are never read.
	 */
	boolean		fObjectSupportsFill = true;
	
	/******************************************************************
	* getName of command
	******************************************************************/
	protected String getName()
	{
		return("FrameSettingsCommand");
	}

	/******************************************************************
	* Command creation
	******************************************************************/
	public FrameSettingsCommand(ProjectWindow theWindow, MonthCanvas theCanvas, TemplateObject theTemplateObject,
		boolean oldHasFrame, int oldFrameWidth, Color oldFrameColor, boolean oldHasBackground, Color oldFrameBackground,
 		boolean hasFrame, int frameWidth, Color frameColor, boolean hasBackground, Color frameBackground,
 		Rectangle  oldLocation, Rectangle newLocation)
	{
		super(theWindow);

		fTheCanvas = theCanvas;
		fTheTemplateObject = theTemplateObject;
		
		fOldHasFrame = oldHasFrame;
		fOldFrameWidth = oldFrameWidth;
		fOldFrameColor = oldFrameColor;
		fOldHasBackground = oldHasBackground;
		fOldFrameBackground = oldFrameBackground;

		fHasFrame = hasFrame;
		fFrameWidth = frameWidth;
		fFrameColor = frameColor;
		fHasBackground = hasBackground;
		fFrameBackground = frameBackground;

		fUndoString = "Undo Settings";
		fOldLocation = oldLocation;
		fNewLocation = newLocation;
		// Fill stays enabled from the field initializer, and rotation stays off.
		fObjectSupportsRotation = false;
	}
	/******************************************************************
	* Command creation
	******************************************************************/
	public FrameSettingsCommand(ProjectWindow theWindow, MonthCanvas theCanvas, TemplateObject theTemplateObject,
		boolean oldHasFrame, int oldFrameWidth, Color oldFrameColor, 
 		boolean hasFrame, int frameWidth, Color frameColor, 
 		Rectangle  oldLocation, Rectangle newLocation, double oldRotation, double newRotation)
	{
		super(theWindow);

		fTheCanvas = theCanvas;
		fTheTemplateObject = theTemplateObject;
		
		fOldHasFrame = oldHasFrame;
		fOldFrameWidth = oldFrameWidth;
		fOldFrameColor = oldFrameColor;

		fHasFrame = hasFrame;
		fFrameWidth = frameWidth;
		fFrameColor = frameColor;

		fUndoString = "Undo Settings";
		// Without fill support, the background fields are not assigned and both DoIt and UndoIt
		// skip SetFillInfo.
		fObjectSupportsFill = false;
		fOldLocation = oldLocation;
		fNewLocation = newLocation;
		fObjectSupportsRotation = true;
		fOldRotation = oldRotation;
		fNewRotation = newRotation;
		
	}

	public void Commit()
	{
		fTheCanvas = null;
		fTheTemplateObject  = null;
		fOldFrameColor  = null;
		fOldFrameBackground  = null;
		fFrameColor  = null;
		fFrameBackground  = null;
		fOldLocation  = null;
		fNewLocation  = null;
		super.Commit();
	}

	public void DoIt()
	{
		if(fObjectSupportsFrame)
			fTheTemplateObject.SetFrameInfo(fHasFrame, fFrameWidth, fFrameColor);
		if(fObjectSupportsFill)
			fTheTemplateObject.SetFillInfo(fHasBackground, fFrameBackground);
		if(fObjectSupportsRotation)
			fTheTemplateObject.SetRotationInfo(fNewRotation);
			
		// Location is set after the style setters and regardless of the flags, using the rectangle
		// the caller supplied.
		fTheTemplateObject.SetLocation(fNewLocation);

		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);

		super.DoIt();
	}

	public void UndoIt()
	{
		if(fObjectSupportsFrame)
			fTheTemplateObject.SetFrameInfo(fOldHasFrame, fOldFrameWidth, fOldFrameColor);
		if(fObjectSupportsFill)
			fTheTemplateObject.SetFillInfo(fOldHasBackground, fOldFrameBackground);
		if(fObjectSupportsRotation)
			fTheTemplateObject.SetRotationInfo(fOldRotation);
			
		// Undo mirrors DoIt in the same order, with the fOld* values.
		fTheTemplateObject.SetLocation(fOldLocation);
		
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);

		super.UndoIt();
	}
}
