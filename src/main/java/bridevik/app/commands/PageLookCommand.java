/*
 * Changes a template's frame and background look, and can restore the previous look. The
 * constructor records both the requested settings and the template's current ones, so it must be
 * built before the template is altered. DoIt and UndoIt hand one set or the other to
 * ChangeTemplateInfo, then tell the canvas things changed and redraw it.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.Template;

import java.awt.Color;

public class PageLookCommand extends Command
{
	MonthCanvas	fTheCanvas;
	Template	fTemplate;

	boolean		fHasFrame;
	int			fFrameWidth;
	Color		fFrameColor;
	
	boolean		fHasBacground;
	Color		fBackgroundColor;
	
	/**
	 * Values read from the template in the constructor and used only by UndoIt.
	 */
	boolean		fOldHasFrame;
	int			fOldFrameWidth;
	Color		fOldFrameColor;
	
	boolean		fOldHasBacground;
	Color		fOldBackgroundColor;
	
	protected String getName()
	{ return "PageLookCommand"; }

	public PageLookCommand(ProjectWindow theWindow, MonthCanvas theCanvas, Template theTemplate,
							boolean hasFrame, int frameWidth, Color frameColor,
							boolean hasBacground, Color backgroundColor
							)
	{
		super(theWindow);
		fTheCanvas		= theCanvas;
		fTemplate		= theTemplate;
		
		fHasFrame = hasFrame;
		fFrameWidth = frameWidth;
		fFrameColor = frameColor;
		
		fHasBacground = hasBacground;
		fBackgroundColor = backgroundColor;
		
		fOldHasFrame = theTemplate.HasFrame();
		fOldFrameWidth = theTemplate.GetFrameWidth();
		fOldFrameColor = theTemplate.GetFrameColor();
		
		fOldHasBacground = theTemplate.HasBackground();
		fOldBackgroundColor = theTemplate.GetBackgroundColor();
		
		fUndoString = "Undo Look Changes";
	}

	/**
	 * Drops the canvas and template references, so DoIt and UndoIt cannot run after this.
	 */
	public void Commit()
	{
		fTheCanvas = null;
		fTemplate = null;
		
		super.Commit();
	}


	public void DoIt()
	{
		fTemplate.ChangeTemplateInfo(fHasFrame, fFrameWidth, fFrameColor, fHasBacground, fBackgroundColor);
		
		fTheCanvas.ThingsChanged();
		fTheCanvas.DoUpdate();
		super.DoIt();
	}


	public void UndoIt()
	{
		fTemplate.ChangeTemplateInfo(fOldHasFrame, fOldFrameWidth, fOldFrameColor, fOldHasBacground, fOldBackgroundColor);
		
		fTheCanvas.ThingsChanged();
		fTheCanvas.DoUpdate();
		super.UndoIt();
	}

}
