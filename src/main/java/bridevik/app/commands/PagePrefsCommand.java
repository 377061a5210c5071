/*
 * Undoable change of a template's page setup: orientation, grid layout, margins, spacing, binding
 * space, page type and the keep-size-on-rotation flag. The constructor captures the new values and
 * reads the template's current ones at that moment. Creating the command before any other change
 * keeps the undo state correct. DoIt and UndoIt each pass one full set to the same
 * ChangeTemplateInfo overload, then mark the canvas changed and redraw it.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.Template;

import java.awt.Point;

public class PagePrefsCommand extends Command
{
	private MonthCanvas	fTheCanvas;
	private Template	fTemplate;

	private final int		fPageOrientation;
	/**
	 * Held as a copy made in the constructor, so later changes to the caller's Point do not alter
	 * what DoIt applies.
	 */
	private final Point		fPageLayout;
	private final int		fRightLeftMargin;
	private final int		fTopMargin;
	private final int		fBotomMargin;
	private final int		fVSpace;
	private final int		fHSpace;
	private final int		fBindingSpace;
	private final boolean 	fAutoBinding;
	private final String	fPageType;
	private final boolean	fKeepSizeWhenRotated;

	/**
	 * Snapshot of the template's settings at construction time; the layout point is copied for the
	 * same reason as fPageLayout.
	 */
	private final int		fOldPageOprientation;
	private final Point		fOldPageLayout;
	private final int		fOldRightLeftMargin;
	private final int		fOldTopMargin;
	private final int		fOldBotomMargin;
	private final int		fOldVSpace;
	private final int		fOldHSpace;
	private final int		fOldBindingSpace;
	private final boolean 	fOldAutoBinding;
	private final String	fOldPageType;
	private final boolean	fOldKeepSizeWhenRotated;
	
	protected String getName()
	{ return "PagePrefsCommand"; }

	public PagePrefsCommand(ProjectWindow theWindow, MonthCanvas theCanvas, Template theTemplate, 
							int pageOprientation,
							Point pageLayout,
							int rightLeftMargin,
							int topMargin,
							int bottomMargin,
							int vSpace,
							int hSpace,
							int bindingSpace,
							boolean autoBinding,
							String pageType,
							boolean keepSizeWhenRotated
						)
	{
		super(theWindow);
		fTheCanvas		= theCanvas;
		fTemplate		= theTemplate;
		
		fPageOrientation = pageOprientation;
		fPageLayout = new Point(pageLayout);
		fRightLeftMargin = rightLeftMargin;
		fTopMargin = topMargin;
		fBotomMargin = bottomMargin;
		fVSpace = vSpace;
		fHSpace = hSpace;
		fBindingSpace = bindingSpace;
		fAutoBinding =  autoBinding;
		fPageType = pageType;
		fKeepSizeWhenRotated = keepSizeWhenRotated;

		fOldPageOprientation	= theTemplate.GetPageOrientation();
		fOldPageLayout			= new Point(theTemplate.GetGridLayout());
		fOldRightLeftMargin		= theTemplate.GetRightLeftMargin();
		fOldTopMargin			= theTemplate.GetTopMargin();
		fOldBotomMargin			= theTemplate.GetBottomMargin();
		fOldVSpace				= theTemplate.GetVerticalSpace();
		fOldHSpace				= theTemplate.GetHorizonthalSpace();
		fOldBindingSpace		= theTemplate.GetBindingSpace();
		fOldAutoBinding			= theTemplate.DoAutoBindingSpace();
		fOldPageType			= theTemplate.GetPageType();
		fOldKeepSizeWhenRotated	= theTemplate.GetSizeRotationState();
		
		fUndoString = "Undo Page Changes";
	}

	public void Commit()
	{
		fTheCanvas = null;
		fTemplate = null;
		
		super.Commit();
	}

	/**
	 * Prints the requested settings to standard output, one field per line, each prefixed with
	 * msg; the old values are not printed.
	 */
	private void DumpInfo(String msg)
	{
		System.out.println(msg + " fPageOrientation: " + fPageOrientation);
		System.out.println(msg + " fPageLayout: " + fPageLayout);
		System.out.println(msg + " fRightLeftMargin: " + fRightLeftMargin);
		System.out.println(msg + " fTopMargin: " + fTopMargin);
		System.out.println(msg + " fBotomMargin: " + fBotomMargin);
		System.out.println(msg + " fVSpace: " + fVSpace);
		System.out.println(msg + " fHSpace: " + fHSpace);
		System.out.println(msg + " fPageType: " + fPageType);
		System.out.println(msg + " fBindingSpace: " + fBindingSpace);
		System.out.println(msg + " fAutoBinding: " + fAutoBinding);
		System.out.println(msg + " fKeepSizeWhenRotated: " + fKeepSizeWhenRotated);
		
	}
	
	public void DoIt()
	{
		// ChangeTemplateInfo takes the page type before the binding space, an order that differs
		// from this constructor's parameters, so keep both lists in step when adding a field.
		fTemplate.ChangeTemplateInfo(
				fPageOrientation,
				fPageLayout,
				fRightLeftMargin,
				fTopMargin,
				fBotomMargin,
				fVSpace,
				fHSpace,
				fPageType,
				fBindingSpace,
				fAutoBinding,
				fKeepSizeWhenRotated
				);
		
		// ThingsChanged comes before DoUpdate here and in UndoIt, so the canvas is told of the
		// change before it redraws.
		fTheCanvas.ThingsChanged();
		fTheCanvas.DoUpdate();
		super.DoIt();
	}


	public void UndoIt()
	{
		fTemplate.ChangeTemplateInfo(
				fOldPageOprientation,
				fOldPageLayout,
				fOldRightLeftMargin,
				fOldTopMargin,
				fOldBotomMargin,
				fOldVSpace,
				fOldHSpace,
				fOldPageType,
				fOldBindingSpace,
				fOldAutoBinding,
				fOldKeepSizeWhenRotated);
		
		fTheCanvas.ThingsChanged();
		fTheCanvas.DoUpdate();
		super.UndoIt();
	}
}
