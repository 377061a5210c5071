/*
 * Sets a new image path on a template image, with undo. The constructor casts the object to
 * TemplateImage and records its current path. DoIt applies the new path and UndoIt the recorded
 * one, each followed by a partial canvas update.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateObject;

/**
* Loads a new picture path into an image object in the canvas.
*
*
*/
public class LoadImageCommand
	extends Command
{
	MonthCanvas			fTheCanvas;
	TemplateImage		fTheTemplateObject;
	String				fOldImagePath;
	String				fImagePath;
	
	/******************************************************************
	* getName of command
	******************************************************************/
	protected String getName()
	{
		return("LoadImageCommand");
	}

	/******************************************************************
	* Command creation
	******************************************************************/
	public LoadImageCommand(ProjectWindow theWindow, MonthCanvas theCanvas, TemplateObject theTemplateObject,
		String newImagePath)
	{
		super(theWindow);

		fTheCanvas = theCanvas;
		// An object that is not a TemplateImage throws ClassCastException here, so no command is
		// created for it.
		fTheTemplateObject = (TemplateImage)theTemplateObject;
		// The old path is read at construction, so the command must be built before the path
		// changes for undo to restore the prior picture.
		fOldImagePath = fTheTemplateObject.GetImagePath();
		fImagePath = newImagePath;

		fUndoString = "Undo Load Picture";
	}

	public void Commit()
	{
		fTheCanvas = null;
		fTheTemplateObject  = null;
		fOldImagePath  = null;
		fImagePath  = null;
		super.Commit();
	}

	public void DoIt()
	{
		fTheTemplateObject.SetImagePath(fImagePath);

		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);

		super.DoIt();
	}

	public void UndoIt()
	{
		fTheTemplateObject.SetImagePath(fOldImagePath);

		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);

		super.UndoIt();
	}
}
