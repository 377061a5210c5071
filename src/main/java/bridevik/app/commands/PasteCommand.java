/*
 * Pastes the clipboard's object into a template object list as an undoable command. DoIt builds a
 * fresh object from the clipboard contents, moves it by fOffset on both axes, adds it to the list
 * and redraws just that object. UndoIt removes that same object again.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;

public class PasteCommand extends Command
{
	MonthCanvas			fTheCanvas;
	TemplateObjectVector	fTheTemplateList;
	TemplateObject	fTheTemplateObject = null;
	/**
	 * Amount passed to Move for both axes on every paste.
	 */
	int					fOffset = 16;
	
	protected String getName()
	{ return "PasteCommand"; }

	public PasteCommand(ProjectWindow theWindow, MonthCanvas theCanvas, TemplateObjectVector theTemplateList)
	{
		super(theWindow);
		fTheCanvas			= theCanvas;
		fTheTemplateList	= theTemplateList;

		fUndoString = "Undo Paste";
	}

	public void Commit()
	{
		fTheCanvas = null;
		fTheTemplateObject = null;
		
		fTheTemplateObject = null;
		
		super.Commit();
	}


	public void DoIt()
	{
		TemplateObject obj = (TemplateObject)fTheWindow.GetClipboard().getContents(fTheCanvas.GetTemplate());

		// images are recreated from their original file instead of cloned
		if (obj.GetClassID() == 2)
		{
			String path = ((TemplateImage)obj).GetBlob().GetOriginalFileName();
			fTheTemplateObject = TemplateImage.factoryMethodUnique(path, fTheCanvas.GetTemplate());
		}
		else
			fTheTemplateObject = (TemplateObject)obj.clone();
		
		fTheTemplateObject.Move(fOffset, fOffset);

		// The new object is kept in fTheTemplateObject so UndoIt can remove this exact instance
		// from the list.
		fTheTemplateList.addElement(fTheTemplateObject);

		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 2);
		super.DoIt();
	}


	public void UndoIt()
	{
		fTheTemplateList.removeElement(fTheTemplateObject);

		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 1);
		super.UndoIt();
	}
}
