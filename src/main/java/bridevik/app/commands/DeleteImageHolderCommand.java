/*
 * Removes a set of image holders from a template as an undoable command, and puts them back on
 * undo. DoIt asks the template to delete the holders and keeps the page and index that the
 * template reports. UndoIt passes that same page and index to AddImageHolder, so the holders
 * return to where they were. Both paths refresh the canvas before handing off to the Command base,
 * and Commit drops the canvas and object references.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.Template;

import java.awt.Point;
import java.util.Vector;

/**
* Performs an delete image holders from the template 
*
*
*/
public class DeleteImageHolderCommand
	extends Command
{
public static final int kDeleteSelected = 1;
public static final int kDeleteRightPage = 2;
public static final int kDeleteLeftPage = 3;
public static final int kDeleteBothPages = 4;
public static final int kDeleteFromPictTo = 5;
public static final int kDeleteFromPageTo = 6;
public static final int kDeleteFilm = 7;
public static final int kDeleteAll = 8;
public static final int kDeleteNotUploaded = 9;


	MonthCanvas fTheCanvas;
	Template	fTheTemplate;
	int fPageIndex;
	int fPageIndexForUndo;
	Vector fTheTemplateObject;
	int fTheIndex;
	/******************************************************************
	* getName of command
	******************************************************************/
	protected String getName()
	{
		return("DeleteImageHolderCommand");
	}

	/******************************************************************
	* Command creation
	******************************************************************/
	public DeleteImageHolderCommand(ProjectWindow theWindow, Template theTemplate, 
		MonthCanvas theCanvas, int pageIndex, Vector deleteObjects)
	{
		super(theWindow);

		fTheCanvas = theCanvas;
		fTheTemplate = theTemplate;
		fPageIndex = pageIndex;
		fTheTemplateObject = deleteObjects;
		fUndoString = "Undo Delete";
	}
	
	/******************************************************************
	* Release stuff
	******************************************************************/
	public void Commit()
	{
		fTheCanvas = null;
		fTheTemplateObject  = null;
		super.Commit();
	}

	public void DoIt()
	{
		// DeleteImageHolder returns a Point with the page in x and the index in y. Both overwrite
		// the fields, so undo re-inserts at the position the template reported rather than at the
		// page passed to the constructor.
		Point pageAndIndex = fTheTemplate.DeleteImageHolder(fTheTemplateObject, 
			fPageIndex);

		fTheIndex = pageAndIndex.y;
		fPageIndex = pageAndIndex.x;
		
		// If the reported page is not below the count of real pages, the year view jumps to page
		// GetNumberOfPages()-2, so the display does not stay on an index past the real pages.
		if ( fTheTemplate.GetNumberOfRealUSPages() <= fPageIndex)
		{
			fTheTemplate.GetCanvas().GetYear().GoToPage(fTheTemplate.GetNumberOfPages()-2);
		}

		fTheCanvas.DoUpdate();
		super.DoIt();
	}

	public void UndoIt()
	{
		// Reuses the page and index written by DoIt, so DoIt must have run before UndoIt.
		fTheTemplate.AddImageHolder(fTheTemplateObject, 
									fPageIndex,
									fTheIndex);

		fTheCanvas.DoUpdate();
		super.UndoIt();
	}
}
