/*
 * Add command that inserts a TemplateImage built from a stored image path and the canvas's
 * template, labelled Undo Add Picture.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateObjectVector;

import java.awt.Point;

public class AddImageCommand extends AddCommand {

	String fImagePath;
	
	protected String getName()
		{
		return "AddImageCommand";
		}

	public AddImageCommand(ProjectWindow theWindow, MonthCanvas theCanvas, TemplateObjectVector theTemplateList, String imagePath, Point location)
		{
		super(theWindow, theCanvas, theTemplateList, location);
		
		fImagePath = imagePath;

		fUndoString = "Undo Add Picture";
		}
		
	/**
	 * Clears the image path as well before the base Commit clears the shared fields.
	 */
	public void Commit()
		{
		fImagePath = null;
		super.Commit();
		}
		
	public void CreateTemplateObject()
		{
		fTheTemplateObject = new TemplateImage(fImagePath, fTheCanvas.GetTemplate());
		}
		
}
