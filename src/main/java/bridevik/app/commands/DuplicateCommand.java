/*
 * Duplicates one canvas object, with undo. DoIt makes a fresh clone and can apply an image filter
 * to it. An image holder is handed to the template under a derived display name and the whole
 * canvas refreshes. Any other object is shifted by fOffset, appended to the given list and partly
 * redrawn. UndoIt removes the clone by the same route that DoIt took.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.Template;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;
import bridevik.utils.imaging.ImageColorOp;

/**
* Performs an duplicate of an object that is in the canvas.
*
*
*/
public class DuplicateCommand
	extends Command
{

	MonthCanvas			fTheCanvas;
	TemplateObjectVector	fTheTemplateList;
	TemplateObject			fTheTemplateObject;
	TemplateObject			fTheNewTemplateObject = null;
	int						fTheIndex;
	/**
	 * Both x and y shift by this amount for non-image-holder duplicates, so the copy does not sit
	 * exactly on the original.
	 */
	int						fOffset = 16;
	Template				fTemplate;
	/**
	 * Decided once in the constructor with instanceof. It routes both DoIt and UndoIt.
	 */
	boolean 				fTIHDuplicateType = false;
	/**
	 * A value of 1 means no filter. Any other value is set on the clone, and its description
	 * becomes the name suffix.
	 */
	int 					fDuplicateFilter = 1;

	/******************************************************************
	* getName of command
	******************************************************************/
	protected String getName()
	{
		return("DuplicateCommand");
	}
	//------------------------------------------------------------------
	// type, if not 1, is applied as a filter to the
	// new image
	//------------------------------------------------------------------
	public DuplicateCommand(ProjectWindow theWindow, MonthCanvas theCanvas, 
		TemplateObjectVector theTemplateList, TemplateObject theTemplateObject, int type)
	{
		super(theWindow);

		fTheCanvas = theCanvas;
		fTheTemplateList = theTemplateList;
		fTheTemplateObject = theTemplateObject;
		fTIHDuplicateType =(theTemplateObject instanceof TemplateImageHolder);

		fTemplate = theCanvas.GetTemplate();
		fDuplicateFilter=type;
		fUndoString = "Undo Duplicate";
	}

	public void Commit()
	{
		fTheCanvas = null;
		fTheTemplateList  = null;
		fTheTemplateObject = null;
		fTheNewTemplateObject  = null;
		super.Commit();
	}

	public void DoIt()
	{
		// Every DoIt clones anew, so a redo adds a new object, and UndoIt removes the latest one.
		fTheNewTemplateObject = (TemplateObject) fTheTemplateObject.clone();
		String prefix = "";

		if( fDuplicateFilter != 1 ) {
			fTheNewTemplateObject.SetImageFilter(fDuplicateFilter );
			prefix = ImageColorOp.GetFilterDescription(fDuplicateFilter);
		}
		
		if(fTIHDuplicateType) {
			String newName = new String(((TemplateImageHolder)fTheNewTemplateObject).getDisplayName());
			// Strips text from the last dot only when that dot is past position 0. For example,
			// "beach.jpg" becomes "beach", while ".jpg" is left whole. With no filter the prefix
			// is empty, so the result is "beach-".
			newName = newName.lastIndexOf('.') > 0 ? newName.substring(0, newName.lastIndexOf('.')) : newName;
			((TemplateImageHolder)fTheNewTemplateObject).
				setDisplayName(
					new StringBuffer(String.valueOf(newName))
					.append("-")
					.append(prefix)
				.toString());
			// The original is passed alongside the clone when the clone is added to the template.
			fTemplate.AddImageHolder(fTheNewTemplateObject, fTheTemplateObject);
			fTheCanvas.DoUpdate();
		} else {
			fTheNewTemplateObject.Move(fOffset, fOffset);
			fTheTemplateList.addElement(fTheNewTemplateObject);
		
			fTheCanvas.DoPartialUpdate(fTheNewTemplateObject, 2);
		}
		
		super.DoIt();
	}

	public void UndoIt()
	{
		
		if(fTIHDuplicateType) {
			fTemplate.DeleteImageHolder(fTheNewTemplateObject);
			fTheCanvas.DoUpdate();
		} else {
			fTheTemplateList.removeElement(fTheNewTemplateObject);
			
			fTheCanvas.DoPartialUpdate(fTheNewTemplateObject, 1);
		}
		
		super.UndoIt();
	}
}
