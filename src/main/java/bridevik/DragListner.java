/*
 * Accepts files dragged onto the project window and loads them into the page under the drop point.
 * dragOver offers a copy action on every move. drop reads the file list, derives the target page
 * from the month view's current page and the drop location, and passes both to
 * ProjectActions.LoadFileList.
 */
package bridevik;

import bridevik.app.project.Project;
import bridevik.app.project.ProjectActions;
import bridevik.app.project.ProjectWindow;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.List;

public class DragListner implements DropTargetListener
{
  Project        fProject;
  ProjectWindow  fProjectWindow;
  
  public DragListner(Project project, ProjectWindow projectWindow)
  {
    fProject = project;
    fProjectWindow = projectWindow;       
  }
  
	public void dragEnter(DropTargetDragEvent evt)
	{
		      // called when drag enters the drop site
	}
	
	public void dragOver(DropTargetDragEvent evt)
	{
	         // Accepts copy on every move, whatever the dragged flavor; the flavor is checked only
	         // in drop.
	         evt.acceptDrag(DnDConstants.ACTION_COPY);
	}
			
	public void dragExit(DropTargetEvent evt)
	{
	}	
		
	public void dropActionChanged(DropTargetDragEvent evt)
  {
		      // don't care
	}
		
	public void drop(DropTargetDropEvent evt)
	{

		// Drops of other flavors are rejected.
		if (evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) 
	    {
			try 
			{
				// The drop must be accepted before the transfer data can be read.
				evt.acceptDrop(DnDConstants.ACTION_COPY);
				Transferable trans     = evt.getTransferable();

				trans.getTransferDataFlavors();
				List         file_list = (List)trans.getTransferData(DataFlavor.javaFileListFlavor);

				// Project combines the current page index with whether the drop landed in the top
				// or bottom part into the index LoadFileList takes.
				int pageIndex = fProject.convertPageIndexToTOVIndex(fProjectWindow.GetMonthView().GetCurrentPage().GetPageIndex(), 
						                                            fProject.GetPageTopBottomType( evt.getLocation() ));

				ProjectActions.LoadFileList(fProject, fProjectWindow, file_list, true, pageIndex, 
						                    evt.getLocation());
				// Reached only on success. On an exception the drop is completed with failure.
				evt.dropComplete( true);  
			} 
			catch (Exception e) 
			{ 
				// tell 'em we had a problem	                           
				System.out.println("IO Exception in drop " + e.getMessage()); 
				evt.dropComplete(false);
			}
	     }  
		else
			evt.rejectDrop();
		 	
	  }
		
}
