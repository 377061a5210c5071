/*
 * Keeps an in-application clipboard of template objects and mirrors a text or image form onto the
 * system clipboard. setContents stores the object here, exports its text or image, and remembers
 * that export. getContents reads the system clipboard. If it still holds the same text or image,
 * it returns the stored object; otherwise it builds a new text or image template from the foreign
 * contents. HasContent combines both sources.
 */
package bridevik;

import bridevik.app.Application;
import bridevik.app.project.Project;
import bridevik.template.TempText;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateObject;
import bridevik.utils.Debug;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class InternalClipboard extends Clipboard
{   		
	Application fOwner;
	boolean     fClipboardFull = false;
	/**
	 * Selection last exported to the system clipboard, or null; used to tell our own export apart
	 * from foreign contents.
	 */
	Object      fSelectionObject = null;
	
	public InternalClipboard( Application itsOwner)
	{		
    super("CalClipboard");
    fOwner = itsOwner;
	}

	
  public Transferable BuildText(String text, Project project)
  {
  	TempText tempText = new TempText(project);

  	tempText.SetText(text);
  	// New text templates start at 100,100.
  	tempText.Move(100, 100);
  	
  	return tempText;
  }


  public Transferable BuildImage( Image im, Project project)
  {
	TemplateImage templateImage = TemplateImage.factoryMethodUnique(im, project);
	return templateImage;
  }
  
  
  // builds a flavor, or null if it cannot be created
  //
  private static DataFlavor createConstant( String mt, String prn)
  {
    try 
	{
      return new DataFlavor(mt, prn);
    } 
	catch( Exception e)
	{
      return null;
    }
  }
  
  /**
   * Null if the flavor cannot be constructed.
   */
  public static final DataFlavor myImageFlavor = createConstant("image/x-java-image; class=java.awt.Image", "Image");
  
  
  /**
   * requestor must be a Project, because new templates are built for it. The match is by value, so
   * identical text copied from elsewhere still returns the stored object. Errors fall through to
   * the stored contents.
   */
  synchronized public Transferable getContents(Object requestor) 
  {
	  
    try 
	{
	   Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
	    		
	    if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) 
		{ 
				String text = (String)t.getTransferData(DataFlavor.stringFlavor);

                try
				{
		          if( fSelectionObject != null &&
					  text.equals(((Transferable)fSelectionObject).getTransferData(DataFlavor.stringFlavor)))
				     return super.getContents(requestor);
	                else
	                  return BuildText(text, (Project)requestor);
				}
                catch( UnsupportedFlavorException  e ) 
		    	{
                  return BuildText(text, (Project)requestor);
				}

	     }
         else if (t != null && t.isDataFlavorSupported(myImageFlavor)) 
		 { 
			   Image im = (Image)t.getTransferData(myImageFlavor);
			   
                try
				{
		          if( fSelectionObject != null &&
					  im.equals(((Transferable)fSelectionObject).getTransferData(myImageFlavor)))
				     return super.getContents(requestor);
	                else
	                  return BuildImage(im, (Project)requestor);
				}
                catch( UnsupportedFlavorException  e) 
		    	{
                  return BuildImage(im, (Project)requestor);
				}
         }
	
    } 
    catch( UnsupportedFlavorException e) { }
      catch( IOException e) 
      {                          
	       Debug.DebugStr("Error in Clipboard Managment");             
      }
      catch( OutOfMemoryError e)
     {
	       Debug.DebugStr("OutOfMemoryError in Clipboard Managment");
     }

	
    return super.getContents(requestor);
  }

  
  public void setContents( Transferable contents)
  {
    super.setContents( contents, fOwner);
    
    fSelectionObject = null;

    try
	{
		// Expects the transferable to return its TemplateObject for a null flavor. Class IDs 1 and
		// 2 export an image and 3 exports a string; other IDs export nothing and leave
		// fSelectionObject null.
		TemplateObject theObject = (TemplateObject)contents.getTransferData(null);

	
		
		if( theObject.GetClassID() == 2)
		{
			Image im = (Image)theObject.GetClipBoardRepresentation();
			
			ImageSelection imgSel = new ImageSelection( im);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents( imgSel, null);
			fSelectionObject = imgSel;
		}
		else if( theObject.GetClassID() == 3)
		{
		 String str = (String)theObject.GetClipBoardRepresentation();
	     StringSelection ss = new StringSelection(str);
		 Toolkit.getDefaultToolkit().getSystemClipboard().setContents( ss, null);
		 fSelectionObject = ss;
		}
		else if( theObject.GetClassID() == 1)
		{
			Image im = (Image)theObject.GetClipBoardRepresentation();
			
			ImageSelection imgSel = new ImageSelection( im);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents( imgSel, null);
			fSelectionObject = imgSel;
		}		
	}
    catch( UnsupportedFlavorException  e ) { }
	catch( IOException e) {  }
  
     // Set even if the export failed, since the super call has already stored the internal copy.
     fClipboardFull = true;
  }
  
   /**
    * Only clears the flag; the stored contents remain, and HasContent can still report true from
    * the system clipboard.
    */
   public void EmptyClipboard()
   {
	   fClipboardFull = false;
   }
  
  public boolean HasContent()
  {
    boolean result;
    
	if( fClipboardFull)
       result = true;
	else
	{
     Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			
       result = ( t != null) && ( t.isDataFlavorSupported(DataFlavor.stringFlavor) || t.isDataFlavorSupported(InternalClipboard.myImageFlavor));
	}
    
    return result;
  }
  
}
