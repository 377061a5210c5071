/*
 * Copies or moves image holders into free-floating images on the same page, as an undoable
 * command. DoIt first snapshots the template's pages. Then, for each selected holder, it builds a
 * new image from the holder's image path, places it 36 units right and down, and adds it to the
 * holder's page. With fDoDelete set, the holder is also removed. UndoIt puts the page snapshot
 * back whole rather than reversing each step.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.Template;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;

import java.awt.Rectangle;
import java.util.Vector;

public class MakeFloatingCommand extends Command
{
	MonthCanvas				fTheCanvas;
	Template				fTheTemplate;
	Vector					fTheTemplateObject;
	/**
	 * Page snapshot taken at the start of DoIt; UndoIt hands it back to the template with
	 * setPages.
	 */
	Vector fOldPages = null;
	boolean fDoDelete = false;

	protected String getName()
	{ return "MakeFloatingCommand"; }


	public MakeFloatingCommand(ProjectWindow theWindow, Template theTemplate, MonthCanvas theCanvas, Vector moveObjects, boolean doDelete)
	{
		super(theWindow);
		fTheCanvas	= theCanvas;
		fTheTemplate = theTemplate;
		fTheTemplateObject = moveObjects;
		fDoDelete = doDelete;
		
		fUndoString = doDelete ? "Undo Move to Floating Image" : "Undo Copy to Floating Image";
	}

	public void Commit()
	{
		fTheCanvas = null;
		fTheTemplateObject = null;
		
		super.Commit();
	}

	
	/**
	 * Objects that are not TemplateImageHolder instances are passed over, so a mixed selection
	 * only affects its holders.
	 */
	private void MakeImageAFloater(TemplateObject imageObject)
	{
		// if this is a TemplateImageHolder
		if (imageObject instanceof TemplateImageHolder)
		{
			TemplateImage theImage = TemplateImage.factoryMethodUnique(imageObject.GetImagePath(), fTheTemplate);
			
			Rectangle r = imageObject.GetLocation();
			r.translate(36, 36);
			theImage.SetLocation(r);
			
			//add it to the page that copied
			TemplateObjectVector tov = fTheTemplate.GetParentPage(imageObject);
				
			tov.add(theImage);
			
			if (fDoDelete)
				tov.remove(imageObject);
		}
	}


	public void DoIt()
	{
		fOldPages = fTheTemplate.clonePages();
		
		for (int i=0; i<fTheTemplateObject.size(); i++)
		{
			MakeImageAFloater((TemplateObject)fTheTemplateObject.elementAt(i));
		}

		fTheTemplate.revalidate();
		fTheCanvas.DoUpdate();
		super.DoIt();
	}


	public void UndoIt()
	{
		fTheTemplate.setPages(fOldPages);
		fTheTemplate.revalidate();
		fTheCanvas.DoUpdate();
		super.UndoIt();
	}


}
