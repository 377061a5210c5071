/*
 * Swaps a project's pages, cover page and background items between an old and a new set as one
 * undoable step. The two shorter constructors read the old values from the project when they run
 * and pass them to the full constructor. The pages-only form passes the current cover and
 * background as both old and new, so only pages differ. DoIt installs the new set and UndoIt the
 * old; each then marks the project for saving, revalidates it and repaints. Commit clears every
 * reference.
 */
package bridevik.app.commands;

import bridevik.app.project.Project;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;
import bridevik.utils.Debug;

import java.util.Vector;

/**
 * Should be a command to handle any change in the donnomy of the 
 * number of pages on a project as well as adding removing back ground
 * layers.
 * 
 */
public class TemplatePagesChangeCommand extends Command {
	private Project fProject;
	private Vector old_pages;
	private Vector new_pages;
	
	private TemplateObjectVector old_cover;
	private TemplateObjectVector new_cover;

	private TemplateObjectVector old_background;
	private TemplateObjectVector new_background;
	/**
	 * Holds the name given to the constructor. getName and the undo string "Undo " + name both use
	 * it.
	 */
	private final String msg;
	
	protected String getName() {
		return "TemplatePagesChangeCommand: (" +msg+")";
	}
	
	public TemplatePagesChangeCommand(String name, ProjectWindow theWindow, 
			Project fProject,
			Vector new_pages, 
			TemplateObjectVector new_cover, 
			TemplateObjectVector new_background
	){
		// The old pages, cover and background are whatever the project returns at this moment, so
		// the command must be built before the project is altered.
		this( name,
			  theWindow, 
		      fProject, 
		      fProject.getPages(), 
		      new_pages, 
		      fProject.GetCoverPage(), 
		      new_cover, 
		      fProject.GetBackgroundItems(), 
		      new_background
		);
	}
	
	public TemplatePagesChangeCommand(String name, ProjectWindow theWindow, 
			Project fProject,
			Vector new_pages 
	) {
		// Cover and background go in as both old and new, so DoIt and UndoIt set them back to the
		// same objects.
		this( name,
			  theWindow, 
		      fProject, 
		      fProject.getPages(), 
		      new_pages, 
		      fProject.GetCoverPage(), 
		      fProject.GetCoverPage(), 
		      fProject.GetBackgroundItems(), 
		      fProject.GetBackgroundItems()
		);		
	}
		
	public TemplatePagesChangeCommand(
			String name, 
			ProjectWindow theWindow, 
			Project fProject,
			Vector old_pages, 
			Vector new_pages, 
			TemplateObjectVector old_cover, 
			TemplateObjectVector new_cover, 
			TemplateObjectVector old_background, 
			TemplateObjectVector new_background
	){
		super(theWindow);
		
		this.msg = name;
		this.old_pages = old_pages;
		this.new_pages = new_pages; 
		
		this.old_cover = old_cover;
		this.new_cover = new_cover;

		this.old_background = old_background;
		this.new_background = new_background;
		
		this.fProject = fProject;
		
		setUndoString(("Undo " + name));
	}

	@SuppressWarnings("unchecked")
	public void Commit() {
		super.Commit();

		fProject      = null;
		this.old_pages = null; 
		this.new_pages = null; 
		this.old_cover = null;
		this.new_cover = null;
		this.old_background = null;
		this.new_background = null;
	}

	/**
	 * Logs the name, then one line per object as "name page: index: object", then a blank line.
	 * Each element of p must be a TemplateObjectVector. For example, pages holding 1 and 2 objects
	 * under "x" give "x 0: 0: …", "x 1: 0: …" and "x 1: 1: …". A null name becomes empty, but a
	 * null p throws.
	 */
	public final static void debugPages(String name, Vector p) {
		if (name==null) name="";
		Debug.DebugStr(name);
		for(int i = 0; i< p.size(); i++) {
			TemplateObjectVector tov = (TemplateObjectVector)p.elementAt(i);
			for(int j = 0; j< tov.size(); j++) {
				TemplateObject o = (TemplateObject)tov.elementAt(j);
				Debug.DebugStr(name +" "+i+": "+j+": " + o.toString());
			}
		}
		Debug.DebugStr("");	
	}
	
	@SuppressWarnings("unchecked")
	public void DoIt() {
		// All three parts are set before MarkForSave and revalidate, so the project is revalidated
		// with the complete new set.
		fProject.setPages(new_pages);
		fProject.SetCoverPage(new_cover);
		fProject.SetBackgroundItems(new_background);
		
		fProject.MarkForSave();
		fProject.revalidate();
		
		super.DoIt();

		fTheWindow.DoRepaint();
	}
	
	@SuppressWarnings("unchecked")
	public void UndoIt() {		
		fProject.setPages(old_pages);
		fProject.SetCoverPage(old_cover);
		fProject.SetBackgroundItems(old_background);
		fProject.MarkForSave();
		fProject.revalidate();
		
		super.UndoIt();

		fTheWindow.DoRepaint();
	}


	
}
