/*
 * Replaces a template's cover page with a new object list, keeping the old list for undo. Each
 * change is followed by a full canvas update before the base class registers or commits the
 * command.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.Template;
import bridevik.template.TemplateObjectVector;

public class CoverPageCommand extends Command {

	MonthCanvas fTheCanvas;
	Template fTheTemplate;
	TemplateObjectVector fTheOldCover;
	TemplateObjectVector fTheNewCover;

	protected String getName()
		{
		return "CoverPageCommand";
		}

	public CoverPageCommand(ProjectWindow theWindow, MonthCanvas theCanvas, Template theTemplate, TemplateObjectVector oldCover, TemplateObjectVector newCover)
		{
		super(theWindow);

		fTheCanvas = theCanvas;
		fTheTemplate = theTemplate;
		fTheOldCover = oldCover;
		fTheNewCover = newCover;
		
		fUndoString = "Undo Set Cover Page";
		}

	public void Commit()
		{
		fTheCanvas = null;
		fTheTemplate = null;
		fTheOldCover = null;
		fTheNewCover = null;

		super.Commit();
		}

	public void DoIt()
		{
		fTheTemplate.SetCoverPage(fTheNewCover);
		fTheCanvas.DoUpdate();
		super.DoIt();
		}

	public void UndoIt()
		{
		// Restores the exact list passed in at construction, so that list must not be changed
		// elsewhere in the meantime.
		fTheTemplate.SetCoverPage(fTheOldCover);
		fTheCanvas.DoUpdate();
		super.UndoIt();
		}

}
