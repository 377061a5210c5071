/*
 * Rotates one or more template objects as an undoable command, either by a relative angle or to a
 * fixed orientation. The three constructors choose the mode: from an old and a new angle, from a
 * delta, or from a request code mapped to one of four fixed types. DoIt applies the delta or the
 * fixed type to each object. UndoIt calls UndoRotate on each, leaving every object to restore its
 * own earlier rotation. A single object is redrawn alone; several cause a full canvas update.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TemplateObject;

import java.util.Vector;

public class RotateCommand extends Command
{
	/**
	 * Fixed orientation types passed to SetRotationInfo; they share the values 1 to 4 with the
	 * request codes below but are a separate set.
	 */
	public final static int	kRotate_Right_Landscape	= 1;
	public final static int	kRotate_Left_Landscape	= 2;
	public final static int	kRotate_Right_Portrait	= 3;
	public final static int	kRotate_Left_Portrait	= 4;
	
	/**
	 * Request codes; the forced-rotation constructor handles only the Landscape and Portrait
	 * variants of the visible-page and all-objects groups.
	 */
	public final static int	kRotateSelected_Right			= 1;
	public final static int	kRotateSelected_Left			= 2;
	public final static int	kRotateSelected_Flip			= 3;
	public final static int	kRotateVisibalePage_Right		= 4;
	public final static int	kRotateVisibalePage_Left		= 5;
	public final static int	kRotateVisibalePage_Right_Landscape		= 6;
	public final static int	kRotateVisibalePage_Left_Landscape		= 7;
	public final static int	kRotateVisibalePage_Right_Portrait		= 8;
	public final static int	kRotateVisibalePage_Left_Portrait		= 9;
	public final static int	kRotateAll_Right		= 10;
	public final static int	kRotateAll_Left			= 11;
	public final static int	kRotateAll_Right_Landscape		= 12;
	public final static int	kRotateAll_Left_Landscape		= 13;
	public final static int	kRotateAll_Right_Portrait		= 14;
	public final static int	kRotateAll_Left_Portrait		= 15;
	
	
	MonthCanvas		fTheCanvas;
	Vector			fTheTemplateObjects;

	double			fDeltaRotation;

	boolean	fForceToAngale = false;
	int		fForcedType = 0;
	
	protected String getName()
	{ return "RotateCommand"; }

	/**
	 * Stores only the difference; for example, old 30 and new 75 give a delta of 45, which DoIt
	 * applies.
	 */
	public RotateCommand(ProjectWindow theWindow, MonthCanvas theCanvas, TemplateObject theTemplateObject, double oldRotation, double newRotation)
	{
		super(theWindow);

		fTheCanvas = theCanvas;
		fTheTemplateObjects = new Vector(2, 2);
		fTheTemplateObjects.add(theTemplateObject);
		fDeltaRotation = newRotation - oldRotation;
		
		fUndoString = "Undo Rotate";
	}

	public RotateCommand(ProjectWindow theWindow, MonthCanvas theCanvas, Vector theTemplateObjects, double deltaRotation)
	{
		super(theWindow);

		fTheCanvas = theCanvas;
		fTheTemplateObjects = theTemplateObjects;
		fDeltaRotation = deltaRotation;
		
		fUndoString = "Undo Rotate";
	}


	public RotateCommand(ProjectWindow theWindow, MonthCanvas theCanvas, Vector theTemplateObjects, int forcedRotation)
	{
		super(theWindow);

		fTheCanvas = theCanvas;
		fTheTemplateObjects = theTemplateObjects;
		fForceToAngale = true;
		
		// Any code outside the eight listed cases leaves fForcedType at 0.
		switch (forcedRotation)
		{
			case RotateCommand.kRotateVisibalePage_Left_Landscape:
			case RotateCommand.kRotateAll_Left_Landscape:
				fForcedType = kRotate_Left_Landscape;
				break;
			case RotateCommand.kRotateVisibalePage_Right_Landscape:
			case RotateCommand.kRotateAll_Right_Landscape:
				fForcedType = kRotate_Right_Landscape;
				break;
			case RotateCommand.kRotateVisibalePage_Left_Portrait:
			case RotateCommand.kRotateAll_Left_Portrait:
				fForcedType = kRotate_Left_Portrait;
				break;
			case RotateCommand.kRotateVisibalePage_Right_Portrait:
			case RotateCommand.kRotateAll_Right_Portrait:
				fForcedType = kRotate_Right_Portrait;
				break;
		}
		
		fUndoString = "Undo Rotate";
	}


	public void Commit()
	{
		fTheCanvas = null;
		fTheTemplateObjects = null;
		
		super.Commit();
	}


	public void DoIt()
	{
		for (int i = 0; i < fTheTemplateObjects.size(); i++)
		{
			if (fForceToAngale)
				((TemplateObject)fTheTemplateObjects.elementAt(i)).SetRotationInfo(fForcedType);
			else
				((TemplateObject)fTheTemplateObjects.elementAt(i)).SetRotationDelata(fDeltaRotation);
		}

		if (fTheTemplateObjects.size() == 1)
			fTheCanvas.DoPartialUpdate(((TemplateObject)fTheTemplateObjects.firstElement()), 6);
		else
			fTheCanvas.DoUpdate();

		super.DoIt();
	}


	/**
	 * UndoIt ignores fDeltaRotation and fForcedType, so each object must still hold the state
	 * saved by the matching DoIt call.
	 */
	public void UndoIt()
	{
		for (int i = 0; i < fTheTemplateObjects.size(); i++)
		{
			((TemplateObject)fTheTemplateObjects.elementAt(i)).UndoRotate();
		}
		
		if (fTheTemplateObjects.size() == 1)
			fTheCanvas.DoPartialUpdate(((TemplateObject)fTheTemplateObjects.firstElement()), 6);
		else
			fTheCanvas.DoUpdate();

		super.UndoIt();
	}
}
