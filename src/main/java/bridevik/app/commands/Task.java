/*
 * Defines a do/undo unit that is not itself a Command, plus two helpers. TaskGroup runs its tasks
 * in order and undoes them in reverse. TaskCommand wraps one task in an undoable Command and also
 * swaps the template's page list between the pages read at construction and a supplied
 * replacement.
 */
package bridevik.app.commands;

import bridevik.app.project.ProjectWindow;
import bridevik.template.Template;

import java.util.Vector;

public abstract class Task
{
	public abstract String getDescription();

	public final String toString()
	{
		return getDescription();
	}

	public abstract void DoIt();
	public abstract void UndoIt();

	public static class TaskGroup extends Task
	{
		private final Task[] tasks;


		public TaskGroup(Task[] tasks)
		{
			this.tasks = tasks;
		}


		/**
		 * Copies the vector into an array at construction, so later changes to the vector do not
		 * affect the group.
		 */
		public TaskGroup(Vector v)
		{
			this.tasks = new Task[ v.size() ];
			for (int i = 0; i < this.tasks.length; i++)
				this.tasks[i] = (Task)v.elementAt(i);
		}


		public void DoIt()
		{
			for (int i = 0; i < this.tasks.length; i++)
				tasks[i].DoIt();
		}

		/**
		 * Undo runs in the reverse order of DoIt.
		 */
		public void UndoIt()
		{
			for (int i = this.tasks.length - 1; i >= 0; i--)
				tasks[i].UndoIt();
		}

		public String getDescription()
		{
			return "TaskGroup: " + this.tasks.length;
		}
	}


	public abstract static class TaskCommand extends Command
	{
		private final Template template;
		
		private final Vector old_pages;

		private final Vector new_pages;

		private final Task task;
		
		
		public TaskCommand(ProjectWindow theWindow, Template template, Vector new_pages, Task task, String command_name)
		{
			super(theWindow);
			
			// Read at construction, so the command must be built before the template's pages are
			// replaced.
			this.old_pages = template.getPages();
			this.new_pages = new_pages;

			this.template = template;
			
			this.task = task;
			
			this.fUndoString  = "Undo " + command_name;
		}


		private boolean first_time = true;
		
		
		public void DoIt()
		{
			this.task.DoIt();
			
			this.template.setPages(this.new_pages);

			// Revalidation runs only on the first DoIt; a redo just reinstates new_pages and
			// repaints.
			if (this.first_time)
			{
				this.first_time = false;

				this.template.revalidate();
			}
			
			this.fTheWindow.DoRepaint();

			super.DoIt();
		}

		public void UndoIt()
		{
			this.task.UndoIt();

			this.template.setPages(this.old_pages);
			super.UndoIt();

			this.fTheWindow.DoRepaint();
		}
	}
}
