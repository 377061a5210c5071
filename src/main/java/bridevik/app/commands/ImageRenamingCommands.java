/*
 * Renames the files behind image holders, either as undoable commands or as bare tasks. Each
 * rename is a SingleRenameImageTask that works out the old and new files from the holder's blob
 * when it is created. Several renames are grouped with Task.TaskGroup. The atomic variants wrap
 * the task in a command that also swaps the template's page vectors, revalidates on the first run,
 * repaints and saves. The non-atomic variants return the task for the caller to run.
 */
package bridevik.app.commands;

import bridevik.app.project.ProjectWindow;
import bridevik.image.Blob;
import bridevik.template.Template;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObjectVector;
import bridevik.utils.Debug;

import java.io.File;
import java.util.Vector;

public abstract class ImageRenamingCommands {
	
	/** Builds an undoable command that renames the images of the given
	 * holders and switches the template between the old and the new pages.
	 */
	public static final Command factoryMethodAtomic(
		ProjectWindow theWindow, Template template, Vector old_pages, 
		Vector new_pages, TemplateImageHolder[] tihs, String []new_names	) {
		
		// Holders and names are paired by index. new_names needs at least as many entries as tihs,
		// or the loop throws ArrayIndexOutOfBoundsException.
		Task [] tasks = new Task[tihs.length];
		for ( int i = 0; i < tasks.length; i++ ) {
			tasks[i] = new SingleRenameImageTask(theWindow, tihs[i], new_names[i]);
		}
		Task task = new Task.TaskGroup(tasks);
		
		return new ImageRenamingAtomicCommand(
			theWindow, template, old_pages, new_pages, task, tihs);
	}
	
	/** Builds an undoable command that renames the image of the given
	 * holder and switches the template between the old and the new pages.
	 */
	public static final Command factoryMethodAtomic(
		ProjectWindow theWindow, Template template, Vector old_pages, 
		Vector new_pages, TemplateImageHolder tih, String new_name	) {
		
		// A single holder is wrapped in an array so the command's CleanUp loops handle both
		// variants the same way.
		TemplateImageHolder [] tihs = { tih };
		Task task = new SingleRenameImageTask(theWindow, tih, new_name);
				
		return new ImageRenamingAtomicCommand(
			theWindow, template, old_pages, new_pages, task, tihs);
	}
	
	public static final Task factoryMethodNonAtomic(
			ProjectWindow fWindow, TemplateImageHolder [] tihs, String [] new_names) {
			
			Task [] tasks = new Task[tihs.length];
			for ( int i = 0; i < tasks.length; i++ ) {
				tasks[i] = new SingleRenameImageTask(fWindow, tihs[i], new_names[i]);
			}
			Task task = new Task.TaskGroup(tasks);
			
			return task;
	}

	public static final Task factoryMethodNonAtomic(
		ProjectWindow fWindow, TemplateImageHolder tih, String new_name) {
		
			Task task = new SingleRenameImageTask(fWindow, tih, new_name);
			return task;
	}
	
	/**
	 * Runs a rename task together with a page-vector swap. DoIt installs new_pages and UndoIt
	 * reinstalls old_pages, both after the files have been renamed.
	 */
	private static class ImageRenamingAtomicCommand extends Command {
	
		private final Template template;
		private final Vector old_pages;
		private final Vector new_pages;
		private final Task task;
		private final TemplateImageHolder [] tihs;
		
		protected String getName() {
			return("ImageRenamingAtomicCommand");
		}

		public ImageRenamingAtomicCommand(
			ProjectWindow theWindow, Template template, Vector old_pages,
			Vector new_pages, Task task, TemplateImageHolder [] tihs) {
			
			super(theWindow);
			this.old_pages = old_pages;
			this.new_pages = new_pages;
			this.template = template;
			this.task = task;
			this.tihs = tihs;
			setUndoString("Undo Image Renaming");
		}

		/**
		 * Writes each image holder's display name on every page of the template to debug output,
		 * with the given prefix.
		 */
		private final void dumpTIHs(String prefix) {
			Vector v = template.getPages();
				for(int i = 0; i < v.size(); i++) {
					TemplateObjectVector tov = (TemplateObjectVector)v.elementAt(i);
					for(int j = 0; j < tov.size(); j++) {
						Object o = tov.elementAt(j);
						if(o instanceof TemplateImageHolder) {
							TemplateImageHolder tih = ((TemplateImageHolder)o);
							Debug.DebugStr(
								new StringBuffer(String.valueOf(prefix))
								.append(" '")
								.append(tih.getDisplayName())
								.append("'")
							.toString());
						}
						
					}
			}
		}
		
		/**
		 * Lets only the first DoIt revalidate the template. A redo after undo skips it.
		 */
		private boolean first_time = true;
		
		public void DoIt() {
			// Each holder is cleaned up before its blob is renamed.
			for(int i = 0; i < tihs.length; i++)
				tihs[i].CleanUp();
			task.DoIt();
			template.setPages(new_pages);
			
			// revalidate only on the first run
			if(first_time) {
				first_time = false;
				template.revalidate();
			}
			super.DoIt();
			
			// Repaints and then saves, so every do and undo is saved to disk at once.
			fTheWindow.DoRepaint();
			fTheWindow.PerformSave();
		}

		public void UndoIt() {

			for(int i = 0; i < tihs.length; i++)
				tihs[i].CleanUp();
			task.UndoIt();
			template.setPages(old_pages);
			
			super.UndoIt();
			fTheWindow.DoRepaint();
			fTheWindow.PerformSave();
		}
	}

	private static final class SingleRenameImageTask extends Task {
		private final File [] new_files;
		private final File [] old_files;
		private final TemplateImageHolder tih;
		private final String old_TIHFileName;
		private final String new_TIHFileName;
		private final ProjectWindow fWindow;
		public String getDescription() {
			return "SingleRenameImageTask";
		}

		// derives the old and new files of the holder's blob up front
		public SingleRenameImageTask(ProjectWindow fWindow, 
			TemplateImageHolder tih, String new_name) {
			Blob b = tih.GetBlob();
			this.fWindow = fWindow;
			// The derived name becomes both the file basis and the new display name.
			new_name = b.deriveOriginalFileName(new_name);
			// The old files are captured before any rename, so UndoIt can rename the blob back to
			// them.
			old_files = b.getFiles();
			new_files = b.deriveFilesFromFilename(new_name);
			this.tih = tih;
			this.old_TIHFileName = tih.getDisplayName();
			this.new_TIHFileName = new_name;
		}
		
		public void DoIt() {
			Blob b = tih.GetBlob();
			// The display name changes only when rename reports success. A failed rename leaves
			// the holder's name as it was.
			if( b.rename(fWindow, new_files)) {
				tih.setDisplayName(new_TIHFileName);
			}
		}
		
		public void UndoIt() {
			Blob b = tih.GetBlob();
			if( b.rename(fWindow, old_files))
				tih.setDisplayName(old_TIHFileName);
		}
	}
}
