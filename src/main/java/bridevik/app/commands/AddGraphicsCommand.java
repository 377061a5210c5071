/*
 * Add command whose new object is a plain TemplateObject tied to the canvas's template, labelled
 * Undo Graphic.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;

import java.awt.Point;

public class AddGraphicsCommand extends AddCommand {

	protected String getName()
		{
		return "AddGraphicsCommand";
		}

	public AddGraphicsCommand(ProjectWindow theWindow, MonthCanvas theCanvas, TemplateObjectVector theTemplateList, Point location)
		{
		super(theWindow, theCanvas, theTemplateList, location);
		
		fUndoString = "Undo Graphic";
		}
		
	/**
	 * Runs inside AddCommand.DoIt, which sets the location and adds the object afterwards.
	 */
	public void CreateTemplateObject()
		{
		fTheTemplateObject = new TemplateObject(fTheCanvas.GetTemplate());
		}
		
}
