/*
 * Records, for a list of template images, each image's current color operation beside a
 * replacement, so the command can switch between the two sets. Both constructors fill two parallel
 * arrays indexed like the list. DoIt installs the replacements and UndoIt the originals; each then
 * removes the image from the SyncImage cache, marks the project for saving and repaints the
 * window. Commit drops every reference, so DoIt and UndoIt cannot run after it.
 */
package bridevik.app.commands;

import bridevik.app.project.Project;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TemplateImage;
import bridevik.ui.SyncImage;
import bridevik.utils.imaging.ImageColorOp;

import java.util.Vector;

@SuppressWarnings("unchecked")
public class TemplateObjectsChangeCommand extends Command {
	private Project fProject;
	private Vector fTempateObjects;
	private ImageColorOp[] fNewColorOp    = null;
	private ImageColorOp[] fOriginalColorOps = null;
	boolean fAddOnCurentColorOp = false;
	
	protected String getName() {
		return "TemplateObjectsChangeCommand";
	}
	
	public TemplateObjectsChangeCommand(String name, ProjectWindow theWindow, 
			Project project,
			Vector templateObjectsList, 
			ImageColorOp    colorOp,
			boolean addOnCurentColorOp
	) {		
		super(theWindow);
		
		fProject = project;
		fTempateObjects = templateObjectsList;		
		fNewColorOp    = new ImageColorOp[templateObjectsList.size()];
		fOriginalColorOps = new ImageColorOp[templateObjectsList.size()];
		// Stacking applies only when more than one object is given and the flag is set. With three
		// objects and the flag set, each gets colorOp.AddColorOp(its own original). With one
		// object, or with the flag clear, every entry is the same colorOp instance, even if the
		// flag is set.
		boolean addChange = templateObjectsList.size() > 1 && addOnCurentColorOp;
		for (int i=0; i<fTempateObjects.size(); ++i) {
			fOriginalColorOps[i] = ((TemplateImage)fTempateObjects.elementAt(i)).GetImageColorOp();
			fNewColorOp[i]    = addChange 
									? colorOp.AddColorOp(fOriginalColorOps[i])
									: colorOp;
		}
		
		fUndoString = "Undo Color Correction";
	}

	/**
	 * Each entry gets a fresh op built by CreateColorOp from that image's current op, with only
	 * its color type replaced by filterType. The unchanged current op is kept for undo.
	 */
	public TemplateObjectsChangeCommand(String name, ProjectWindow theWindow, 
			Project project,
			Vector templateObjectsList, 
			int    filterType) {
		
		super(theWindow);
		
		fProject = project;
		fTempateObjects = templateObjectsList;
		
		fNewColorOp    = new ImageColorOp[templateObjectsList.size()];
		fOriginalColorOps = new ImageColorOp[templateObjectsList.size()];
		
		for (int i=0; i<fTempateObjects.size(); ++i) {
			ImageColorOp op = ((TemplateImage)fTempateObjects.elementAt(i)).GetImageColorOp(); 
			fNewColorOp[i] = ImageColorOp.CreateColorOp(op);
			fNewColorOp[i].SetColorType(filterType);
			fOriginalColorOps[i] = op;
		}

		fUndoString = "Undo Filter";
	}

	public void Commit() {
		super.Commit();

		fProject      = null;
		fTempateObjects = null;
		fNewColorOp    = null;
		fOriginalColorOps = null;
	}

	
	public void DoIt() {
		for (int i=0; i<fTempateObjects.size(); ++i) {
			TemplateImage to = (TemplateImage) fTempateObjects.elementAt(i);
			// Entry i of the arrays pairs with element i of the list. The arrays were sized when
			// the command was built, so the list must keep its size and order until Commit.
			to.SetImageColorOp(fNewColorOp[i]);
			// The image is dropped from the cache after its op changes, so it is not served from
			// the cache with the op it had before.
			SyncImage.removeFromCache(to);			
		}
		fProject.MarkForSave();
		
		super.DoIt();

		fTheWindow.DoRepaint();
	}
	
	public void UndoIt() {		
		for (int i=0; i<fTempateObjects.size(); ++i) {
			TemplateImage to = (TemplateImage) fTempateObjects.elementAt(i);
			to.SetImageColorOp(fOriginalColorOps[i]);
			SyncImage.removeFromCache(to);
		}
		fProject.MarkForSave();
		
		super.UndoIt();

		fTheWindow.DoRepaint();
	}
}
