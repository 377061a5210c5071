/*
 * Add command that inserts a TempText object with starting text into the canvas's template,
 * labelled Undo Add Text.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TempText;
import bridevik.template.TemplateObjectVector;

import java.awt.Point;

public class AddTextCommand extends AddCommand {

	protected String getName()
		{
		return "AddTextCommand";
		}

	public AddTextCommand(ProjectWindow theWindow, MonthCanvas theCanvas, TemplateObjectVector theTemplateList, Point location)
		{
		super(theWindow, theCanvas, theTemplateList, location);
		
		fUndoString = "Undo Add Text";
		}
		
	public void CreateTemplateObject()
		{
		// The cast reaches SetText on the object just created as a TempText.
		fTheTemplateObject = new TempText(fTheCanvas.GetTemplate());
		((TempText) fTheTemplateObject).SetText("Your Text Here...");
		}
		
}
