/*
 * Changes one object's stacking position in its template list. The constructor records the current
 * index and computes the target from the move type; DoIt moves the element and passes the new
 * index to the canvas, and UndoIt moves it back and passes the old one. Moving to the front is
 * marked as not undoable.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;

public class BringCommand extends Command {

    public static final int    kFroward        = 1;
    public static final int    kToFront        = 2;
    public static final int    kBackward       = 3;
    public static final int    kToBack         = 4;

	MonthCanvas fTheCanvas;
	TemplateObjectVector fTheTemplateList;
	TemplateObject fTheTemplateObject;
	int             fTheOldIndex;
	int             fTheNewIndex;
	int             fType;

	protected String getName()
		{
		return "BringCommand";
		}

	public BringCommand(ProjectWindow theWindow, MonthCanvas theCanvas, TemplateObjectVector theTemplateList, TemplateObject theTemplateObject, int type)
		{
		super(theWindow);
		
		fTheCanvas = theCanvas;
		fTheTemplateList = theTemplateList;
		fTheTemplateObject = theTemplateObject;
		fType = type;

		// Both indexes are fixed here at construction: with the object at index 3, forward targets
		// 4, backward 2, to back 0 and to front the list size.
		fTheOldIndex = theTemplateList.indexOf(theTemplateObject);
		
		// A type outside the four constants leaves the target at 0 and the undo string null.
		switch (type)
		    {
		    case kFroward:
			fUndoString = "Undo Move Forward";
			fTheNewIndex = fTheOldIndex + 1;
			break;
			
		    case kToFront:
			fUndoString = "Undo Move To Front";
			fTheNewIndex = fTheTemplateList.size();
			fSupportUndo = false;
			break;
			
		    case kBackward:
			fUndoString = "Undo Move Backwards";
			fTheNewIndex = fTheOldIndex - 1;
			break;
			
		    case kToBack:
			fUndoString = "Undo Move To Back";
			fTheNewIndex = 0;
			break;
		    }	
		        
                System.out.println("BringCommand() fTheOldIndex: " + fTheOldIndex + ", fTheNewIndex: " + fTheNewIndex);
		}

	public void Commit()
		{	
		fTheCanvas = null;
		fTheTemplateList = null;
		fTheTemplateObject = null;
		
		super.Commit();
		}

	public void DoIt()
		{
		fTheTemplateList.MoveElement(fTheOldIndex, fTheNewIndex);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, kObjectBring, fTheNewIndex);	
		super.DoIt();
		}

	public void UndoIt()
		{
		fTheTemplateList.MoveElement(fTheNewIndex, fTheOldIndex);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, kObjectBring, fTheOldIndex);
		
		super.UndoIt();
		}

}
