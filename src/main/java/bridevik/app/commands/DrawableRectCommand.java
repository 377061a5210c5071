/*
 * Sets a new rectangle on both a template object and its drawable, as an undoable command. The
 * constructor reads the old rectangle from the drawable and builds the undo label from the name
 * the caller passes. DoIt and UndoIt apply the new or the old rectangle to both, then request a
 * partial canvas update for that object.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TemplateObject;
import bridevik.ui.Drawable;

import java.awt.Rectangle;

/**
* Changes the rectangle of a drawable and its object
*
*
*/
public class DrawableRectCommand
	extends Command
{
	MonthCanvas		fTheCanvas;
	TemplateObject 	fTheTemplateObject;
	Drawable 		fTheDrawable;
	Rectangle		fOldRect;
	Rectangle		fNewRect;

	/******************************************************************
	* getName of command
	******************************************************************/
	protected String getName()
	{
		return("DrawableRectCommand");
	}

	/******************************************************************
	* Command creation
	******************************************************************/
	public DrawableRectCommand(ProjectWindow theWindow, MonthCanvas theCanvas, 
		Drawable theDrawable, TemplateObject theTempObject, 
		Rectangle fNewRect, String fCommandName)
	{
		super(theWindow);

		fTheCanvas = theCanvas;
		fTheTemplateObject = theTempObject;
		fTheDrawable  = theDrawable;
		// The old rectangle is captured at construction, so the command must be built before the
		// drawable changes. Otherwise undo would restore the already-changed rectangle.
		fOldRect = theDrawable.GetLocation();
		this.fNewRect = fNewRect;
		// For example, a command name of "Resize" gives the undo label "Undo Resize".
		fUndoString = new StringBuffer("Undo ").append(fCommandName).toString();
	}
	
	/******************************************************************
	* Release stuff
	******************************************************************/
	public void Commit()
	{
		fTheCanvas = null;
		fTheTemplateObject  = null;
		fTheDrawable = null;
		fOldRect = null;
		fNewRect = null;
		super.Commit();
	}

	public void DoIt()
	{
		// Setting both the object and the drawable keeps the model and its on-screen
		// representation at the same rectangle.
		fTheTemplateObject.SetLocation(fNewRect);
		fTheDrawable.SetLocation(fNewRect);

		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);

		super.DoIt();
	}

	public void UndoIt()
	{
		fTheTemplateObject.SetLocation(fOldRect);
		fTheDrawable.SetLocation(fOldRect);
		
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
 
		super.UndoIt();
	}
}
