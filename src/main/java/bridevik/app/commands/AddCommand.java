/*
 * Base for commands that insert one new object into a template list. A subclass builds the object
 * in CreateTemplateObject; DoIt calls it, places the object, appends it, tells the canvas and then
 * registers through Command.DoIt. UndoIt removes the same object, and Commit drops every
 * reference.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;

import java.awt.Point;
import java.awt.Rectangle;

public abstract class AddCommand extends Command {

	MonthCanvas fTheCanvas;
	TemplateObjectVector fTheTemplateList;
	TemplateObject fTheTemplateObject = null;
	Point fLocation;
	
	protected String getName()
		{
		return "AddCommand";
		}

	public AddCommand(ProjectWindow theWindow, MonthCanvas theCanvas, TemplateObjectVector theTemplateList, Point location)
		{
		super(theWindow);
		
		fTheCanvas = theCanvas;
		fTheTemplateList = theTemplateList;
		fLocation = location;
		}
		
	public abstract void CreateTemplateObject();	
		
	public void Commit()
		{
		fTheCanvas = null;
		fTheTemplateList = null;
		fTheTemplateObject = null;
		fLocation = null;
		super.Commit();
		}
		
	public void DoIt()
		{
		CreateTemplateObject();
		
		// New objects always start 200 by 200 at the stored point: a location of (30, 40) gives a
		// box from (30, 40) to (230, 240).
		fTheTemplateObject.SetLocation(new Rectangle(fLocation.x, fLocation.y, 200, 200));
		fTheTemplateList.addElement(fTheTemplateObject);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, kObjectAdded);	
		super.DoIt();
		}
		
	public void UndoIt()
		{
		fTheTemplateList.removeElement(fTheTemplateObject);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, kObjectRemoved);	
		super.UndoIt();
		}

}
