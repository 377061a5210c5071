/*
 * Base for undoable edits on a ProjectWindow. A subclass makes its change and then calls DoIt,
 * which registers the command with the window, refreshes menus and marks the project for save;
 * UndoIt reverses the change and then calls the base UndoIt, which commits, unregistering the
 * command, and refreshes menus. The int constants name the kind of partial update passed to the
 * canvas. PagesCommand swaps a template's page vector.
 */
package bridevik.app.commands;

import bridevik.app.project.ProjectWindow;
import bridevik.template.Template;
import bridevik.utils.Debug;

import java.awt.event.MouseEvent;
import java.util.Vector;

public abstract class Command {

    public static final int    kObjectRemoved  = 1;
    public static final int    kObjectAdded    = 2;
    public static final int    kObjectChanged  = 3;

    public static final int    kObjectBring    = 4;

    public static final int    kUpdateDaysInfo    = 5;
    public static final int    kObjectRotated    = 6;
    
	protected abstract String getName();

	String fUndoString;

	protected void setUndoString(String s) {fUndoString = s;}
 
	/**
	 * Read by CanUndo; subclasses clear it for actions such as copy that change nothing to undo.
	 */
	boolean fSupportUndo = true;
	protected final ProjectWindow fTheWindow;
	
	public Command(ProjectWindow theWindow)
		{
		fTheWindow = theWindow;
		}

	public boolean CanUndo()
		{
		return fSupportUndo;
		}
		
	public String GetUndoString()
		{
		return fUndoString;
		}

	public void MouseFeedback(MouseEvent e) {}
		
	/**
	 * Subclasses null their own fields and then call this, so a committed command cannot be done
	 * or undone again.
	 */
	public void Commit()
		{
		fTheWindow.UnRegisterCommand();
		}

	public void DoIt()
		{
		Debug.DebugStr("Doing Command: " + getName());
		fTheWindow.RegisterCommand(this);
			fTheWindow.UpdateMenus();
				
	 
		fTheWindow.MarkForSave();
		}


	public void UndoIt()
		{
		Debug.DebugStr("Undoing Command: " + getName());
		Commit();
			fTheWindow.UpdateMenus();
		}
		
	public void RedoIt() {}

	//-------------------------------------------------------------------------------
	// Template Object Pages command
	//-------------------------------------------------------------------------------

	public static class PagesCommand extends Command {
		
		private final Template template;
		private final Vector old_pages;
		private final Vector new_pages;

		protected String getName() {
			return "PagesCommand";
		}

		public PagesCommand(ProjectWindow theWindow, Template template, Vector new_pages, String command_name) {
			super(theWindow);
			fUndoString = "Undo " + command_name;
			// The old vector is taken at construction, so undo restores the pages held when the
			// command was built.
			this.old_pages = template.getPages();
			this.new_pages = new_pages;
			this.template  = template;
		}
		
		/**
		 * Only the first DoIt revalidates the template; any later DoIt just sets the pages and
		 * repaints.
		 */
		private boolean first_time = true;

		public void DoIt() {
			template.setPages( new_pages );
			if (first_time) {
				first_time = false;
				template.revalidate();
			}
			fTheWindow.DoRepaint();
			
			super.DoIt();
		}

		public void UndoIt() {
			template.setPages( old_pages );
			super.UndoIt();
			fTheWindow.DoRepaint();
		}
	}
	

}
