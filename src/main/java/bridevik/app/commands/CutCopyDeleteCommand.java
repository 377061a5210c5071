/*
 * Handles cut, copy and delete of one template object. Cut and delete remove the object from its
 * list and report the removal to the canvas; cut and copy put it on the window's clipboard. Undo
 * puts a removed object back at its old position, and copy is marked as not undoable.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;
import bridevik.utils.Debug;

public class CutCopyDeleteCommand extends Command {

    public static final int    kCut            = 1;
    public static final int    kCopy           = 2;
    public static final int    kDelete         = 3;

	MonthCanvas fTheCanvas;
	TemplateObjectVector fTheTemplateList;
	TemplateObject fTheTemplateObject;
	int fTheIndex;
	int fType;

	protected String getName()
		{
		return "CutCopyDeleteCommand";
		}

	public CutCopyDeleteCommand(ProjectWindow theWindow, MonthCanvas theCanvas, TemplateObjectVector theTemplateList, TemplateObject theTemplateObject, int type)
		{
		super(theWindow);
		
		fTheCanvas = theCanvas;
		fTheTemplateList = theTemplateList;
		fTheTemplateObject = theTemplateObject;
		fType = type;

		switch (type)
		    {
		    case kCut:
			fUndoString = "Undo Cut";
			break;
			
		    case kCopy:
			fUndoString = "Undo";
			fSupportUndo = false;
			break;
			
		    case kDelete:
			fUndoString = "Undo Delete";
			break;
		    }	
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
		if ((fType == kCut) || (fType == kDelete))
			{
			// The index is kept so undo can reinsert at the same position; an object not in the
			// list gives -1, so nothing is removed now and nothing is reinserted later.
			fTheIndex = fTheTemplateList.indexOf(fTheTemplateObject);
			if (fTheIndex >= 0)
				fTheTemplateList.removeElementAt(fTheIndex);
			}
		
		if ((fType == kCut) || (fType == kCopy))
			{
			// A clipboard failure is only logged; the removal and registration of the command
			// still go ahead.
			try
				{fTheWindow.GetClipboard().setContents(fTheTemplateObject);}
			catch (Exception e)
				{Debug.DebugStr("CutCopyDeleteCommand DoIt", e);}
			}
		
		if ((fType == kCut) || (fType == kDelete))
			fTheCanvas.DoPartialUpdate(fTheTemplateObject, kObjectRemoved);	
		super.DoIt();
		}

	public void UndoIt()
		{
		// Undo does not touch the clipboard, so a cut object stays available there after it is
		// restored.
		if (((fType == kCut) || (fType == kDelete)) && (fTheIndex >= 0))
			fTheTemplateList.add(fTheIndex, fTheTemplateObject);

		if ((fType == kCut) || (fType == kCopy))
			{
			}
		
		if ((fType == kCut) || (fType == kDelete))
			fTheCanvas.DoPartialUpdate(fTheTemplateObject, kObjectAdded);	
		
		super.UndoIt();
		}

}
