/*
 * Resizes one template object by dragging one of its edges or corners. While the mouse moves,
 * MouseFeedback turns each point into a candidate rectangle and resizes only the on-screen
 * Drawable. DoIt then copies the Drawable's final location onto the template object and remembers
 * the previous one. If the template reports that floating objects need validation, DoIt and UndoIt
 * revalidate and repaint the whole window; otherwise only that object is redrawn.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.Template;
import bridevik.template.TemplateObject;
import bridevik.ui.Drawable;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class ResizeCommand extends Command
{
	MonthCanvas			fTheCanvas;
	TemplateObject		fTheTemplateObject;
	Drawable			fTheDrawable;
	Rectangle			fOldLocation;
	Rectangle			fNewLocation;
	/**
	 * Which handle is dragged, judged by which edges CalculateSize replaces: 1 top-left, 2
	 * top-right, 3 bottom-left, 4 bottom-right, 5 top, 6 bottom, 7 right, 8 left.
	 */
	int					fResizeType;
	
	protected String getName()
	{ return "ResizeCommand"; }

	public ResizeCommand(ProjectWindow theWindow, MonthCanvas theCanvas, Drawable theDrawable, TemplateObject theTempObject, int resizeType)
	{
		super(theWindow);
	
		fTheCanvas			= theCanvas;
		fTheTemplateObject	= theTempObject;
		fTheDrawable		= theDrawable;
		fResizeType			= resizeType;
		
		fUndoString = "Undo Resize";
	}

	public void Commit()
	{
		fTheCanvas = null;
		fTheTemplateObject = null;
		fTheDrawable = null;
		fOldLocation = null;
		fNewLocation = null;
		
		super.Commit();
	}

	
	/**
	 * Expects width and height to hold the right and bottom edges and turns them back into a size
	 * of at least 16. For example, (10, 20, 100, 50) gives (10, 20, 90, 30), while a right edge of
	 * 20 gives width 16 because 10 + 16 is not below 20.
	 */
	public Rectangle NormalizeRect(Rectangle r)
	{
		// make sure the boxes dont get too small to resize!
		int width = 16;
		int height = 16;
		
		if (r.x+16 < r.width)
			width = r.width-r.x;

		if (r.y+16 < r.height)
			height = r.height-r.y;
			
		Rectangle rect = new Rectangle(r.x, r.y, width, height);
		
		return rect;
	}


	public Rectangle CalculateSize(Point p)
	{
		Rectangle r = fTheTemplateObject.GetLocation();
		
		// width and height now hold the right and bottom edges
		r.setBounds(r.x, r.y, r.width+r.x, r.height+r.y);
		
		// The event point is mapped into the Drawable's coordinates and then through the canvas's
		// reverse scaling before it replaces any edge.
		Point p2 = fTheDrawable.MapPoint(p);
		Point mousePoint = fTheCanvas.ReverseScalePoint(p2); 


		switch (fResizeType)
		{
			case 1:
				r.setBounds(mousePoint.x, mousePoint.y, r.width, r.height);
				break;
			case 2:
				r.setBounds(r.x, mousePoint.y, mousePoint.x, r.height);
				break;
			case 3:
				r.setBounds(mousePoint.x, r.y, r.width, mousePoint.y);
				break;
			case 4:
				r.setBounds(r.x, r.y, mousePoint.x, mousePoint.y);
				break;
			case 5:
				r.setBounds(r.x, mousePoint.y, r.width, r.height);
				break;
			case 6:
				r.setBounds(r.x, r.y, r.width, mousePoint.y);
				break;
			case 7:
				r.setBounds(r.x, r.y, mousePoint.x, r.height);
				break;
			case 8:
				r.setBounds(mousePoint.x, r.y, r.width, r.height);
				break;
		}
		
		r = NormalizeRect(r);
		
		return r;
	}


	public void MouseFeedback(MouseEvent e)
	{
		fTheDrawable.Resize( CalculateSize( e.getPoint() ) );
	}



	public void DoIt()
	{
			// The old location is read before SetLocation overwrites it, so UndoIt has the
			// pre-drag rectangle.
			fOldLocation = fTheTemplateObject.GetLocation();
			fNewLocation = fTheDrawable.GetLocation();
		
		fTheTemplateObject.SetLocation(fNewLocation);
		
		fTheDrawable.Resized();
	
		Template fTheTemplate = fTheCanvas.GetTemplate();
		
		if (fTheTemplate.doFloatingObjectsNeedValidation())
		{
			fTheTemplate.MarkForSave();
			fTheTemplate.revalidate();

			fTheWindow.DoRepaint();
			reset = true;
		}
		else
		{	
			fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
		}
		
		super.DoIt();
	}

	/**
	 * Records which redraw path DoIt took, so UndoIt repeats the same one.
	 */
	private boolean reset = false;
	
	public void UndoIt()
	{
		fTheTemplateObject.SetLocation(fOldLocation);

		if (reset)
		{
			Template fTheTemplate = fTheCanvas.GetTemplate();
			fTheTemplate.MarkForSave();
			fTheTemplate.revalidate();
	
			fTheWindow.DoRepaint();
		}
		else
		{	
			fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
		}

		super.UndoIt();
	}
}
