/*
 * Moves a template object by mouse drag, with undo. The constructor turns the press point into
 * template coordinates and records the object's starting rectangle. MouseFeedback then moves the
 * drawable by the pointer's offset from that point. DoIt copies the drawable's final rectangle
 * into the object and, when the drag crosses between the top and bottom lists of the visible
 * spread, moves the object between those lists. UndoIt restores the old rectangle and list slot.
 * It revalidates again only if DoIt found that floating objects needed validation.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.Template;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;
import bridevik.ui.Drawable;
import bridevik.utils.Debug;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
* Performs an drag on an object
*
*
*/
public class DragCommand
	extends Command
{
	Template				fTheTemplate;
	MonthCanvas				fTheCanvas;
	TemplateObject			fTheTemplateObject;
	Drawable				fTheDrawable;
	Point					fPrevPoint;
	Rectangle				fOldLocation;
	Rectangle				fNewLocation;
	/**
	 * Index of the visible spread. A negative value skips the top/bottom list transfer in DoIt.
	 */
	int						fVisibalePage;
	/**
	 * fOldPage and fNewPage stay null unless DoIt moved the object between lists. UndoIt tests
	 * both before moving it back.
	 */
	TemplateObjectVector	fOldPage = null;
	int						fOldPageIndex = 0;
	TemplateObjectVector	fNewPage = null;
	Rectangle				fStartDragLocation;

	/******************************************************************
	* getName of command
	******************************************************************/
	protected String getName()
	{
		return("DragCommand");
	}

	/******************************************************************
	* Command creation
	******************************************************************/
	public DragCommand(ProjectWindow theWindow, MonthCanvas theCanvas, Drawable theDrawable, 
		int visibalePage, TemplateObject theTempObject,
		Point startingPoint, Template theTemplate)
	{
		super(theWindow);

		fTheCanvas 			= theCanvas;
		fTheTemplateObject 	= theTempObject;
		fTheDrawable  		= theDrawable;
		fVisibalePage		= visibalePage;
		
		// The press point is reverse-scaled once here, so every later delta in MouseFeedback is in
		// template units, not screen pixels.
		fPrevPoint = theCanvas.ReverseScalePoint(startingPoint);
		
		fTheTemplate = theTemplate;

		
		 // The starting rectangle is the base that MouseFeedback adds pointer deltas to.
		 fStartDragLocation = fTheTemplateObject.GetLocation();
		 if (fTheTemplateObject.IsBackgroundObject()) {
		  	Point p = fTheDrawable.getBackgroundOffset();
			// adjust for double-page relative location.
			// if we are on the bottom, we need to offset
			//  the rectangle lower by one page
		 	if(!fTheTemplate.IsTopPage(fPrevPoint))
		 		
		  		 fStartDragLocation.setLocation(fStartDragLocation.x + p.x, 
		  						  fStartDragLocation.y + p.y);
		  }
		 
		fUndoString = "Undo Drag";
	}
	
	/******************************************************************
	* Release stuff
	******************************************************************/
	public void Commit()
	{
		fTheCanvas = null;
		fTheTemplateObject  = null;
		fTheDrawable = null;
		fPrevPoint = null;
		fOldLocation = null;
		fNewLocation = null;
		fOldPage = null;
		fNewPage = null;
		
		super.Commit();
	}
	
	/******************************************************************
	* The mouse has moved so feedback the temporary mode onto the canvas
	* control. for example draw a box.
	******************************************************************/
	public void MouseFeedback(MouseEvent e)
	{
		Point mousePoint = fTheCanvas.ReverseScalePoint(e.getPoint());

		// For example, with a start rectangle at x=100, a press at x=40 and the pointer now at
		// x=55, the drawable moves to x=115.
		fTheDrawable.Move(fStartDragLocation.x + mousePoint.x - fPrevPoint.x, 
			fStartDragLocation.y + mousePoint.y - fPrevPoint.y);
	}

	public void DoIt()
	{
		// The old location is read from the object before it is overwritten. The new one is taken
		// from the drawable, which holds the last feedback position.
		fOldLocation = fTheTemplateObject.GetLocation();
		fNewLocation = fTheDrawable.GetLocation();

		// offset rectangle location if the drawable uses a 
		//  background copy of the TemplateObject
		Point p = fTheDrawable.getBackgroundOffset();
		// Subtracts the background offset, so a drawable showing a background copy yields
		// coordinates in the object's own space.
		fNewLocation.x -= p.x;
		fNewLocation.y -= p.y;
		
		fTheTemplateObject.SetLocation(fNewLocation);
	
		Debug.DebugStr("getIsBackgroundDuplicate ",fTheDrawable.getBackgroundOffset());
		
		if (fVisibalePage >= 0)	{
			if(!fTheTemplateObject.IsBackgroundObject()) {
				// Page lists are swapped only when the old and new locations lie on different
				// top/bottom page types.
				if( fTheTemplate.GetPageTopBottomType(fOldLocation.getLocation()) != 
				fTheTemplate.GetPageTopBottomType(fNewLocation.getLocation())) {
					if(fTheTemplate.IsTopPage(fOldLocation.getLocation())) {
						fOldPage = fTheTemplate.GetPageTemplates(fVisibalePage, 0);
						fNewPage = fTheTemplate.GetPageTemplates(fVisibalePage, 1);
					} else {
						fNewPage = fTheTemplate.GetPageTemplates(fVisibalePage, 0);
						fOldPage = fTheTemplate.GetPageTemplates(fVisibalePage, 1);
					}
					// The index is recorded before removal, so UndoIt can re-insert at the same
					// slot and keep the stacking order.
					fOldPageIndex = fOldPage.indexOf(fTheTemplateObject);
					fOldPage.remove(fTheTemplateObject);
					fNewPage.add(fTheTemplateObject);
				}
			}
		}
		
		// When revalidation runs here, reset is set so that UndoIt repeats the save mark and
		// revalidation after restoring.
		if( fTheTemplate.doFloatingObjectsNeedValidation() ) {
			fTheTemplate.MarkForSave();
			fTheTemplate.revalidate();
			fTheWindow.DoRepaint();
			reset = true;
		} else {
			fTheWindow.DoRepaint();
		}
		super.DoIt();
	}
 	
 	/**
 	 * True only after a DoIt that revalidated the template. UndoIt uses it to choose its refresh
 	 * path.
 	 */
 	private boolean reset = false;

	public void UndoIt()
	{
		// The location is restored first, then the object moves from the new list back to the old
		// list at its recorded index.
		fTheTemplateObject.SetLocation(fOldLocation);
		//need to undo shift between tops & bottoms
		if((fOldPage !=null) && (fNewPage !=null)){
			fNewPage.remove(fTheTemplateObject);
			fOldPage.add(fOldPageIndex, fTheTemplateObject);
		}
		if( reset ) {
			fTheTemplate.MarkForSave();
			fTheTemplate.revalidate();
			fTheWindow.DoRepaint();
		} else {
			fTheWindow.DoRepaint();
		}
		super.UndoIt();
	}
}
