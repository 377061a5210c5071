/*
 * Hosts the month canvas in a scrollable gray panel and paints decorations around it: a binding
 * spiral across the canvas and previous/next page arrows at its corners. The constructor loads the
 * arrows and calls UpdateSize. UpdateSize sizes the panel and then calls ResetImage, which
 * doLayout also runs. ResetImage reloads the spiral when the template's page orientation changes
 * and recomputes all three rectangles from the canvas bounds. paint and IsNavigationClick only
 * read those rectangles, so they are correct only after ResetImage has run since the canvas last
 * moved or resized.
 */
package bridevik;

import bridevik.app.project.ProjectWindow;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

public class Desktop extends JPanel implements Scrollable
{
	/**
	 * Return codes of IsNavigationClick: next arrow, previous arrow, or neither.
	 */
	static final public int kNext = 1;
	static final public int kPrev = -1;
	static final public int kNone = 0;
	
	ProjectWindow       fTheWindow;
	MonthCanvas         fTheCanvas;
	/**
	 * Null until the first ResetImage; orientation 0 loads spiral.gif, any other value loads
	 * vspiral.gif.
	 */
	Image               fSpiral = null;
    Rectangle           fSpiralLocation;
    /**
     * Orientation the current fSpiral was loaded for; ResetImage compares it with the template to
     * decide whether to reload.
     */
    int                 fPageOrientation = 0;
    
    /**
     * Arrow rectangles keep the image's pixel size; ResetImage only moves them.
     */
    Image               fNextPage = null;
    Rectangle           fNextPageLocation;
    Image               fPrevPage = null;	
    Rectangle           fPrevPageLocation;

	public Desktop(ProjectWindow theWindow, MonthCanvas theCanvas)
	{
		fTheCanvas = theCanvas;
		fTheWindow = theWindow;

		setBackground(new Color( 230, 230, 230 ));
		setForeground(new Color( 230, 230, 230 ));
		setEnabled( true );
		setVisible( true );
		// With a null layout the canvas keeps whatever bounds it is given.
		setLayout(null);

		add( theCanvas );
        		
		try 
		{
		  fNextPage = getToolkit().getImage(Environment.fImageFolder + "nextpage.gif");
		  fPrevPage = getToolkit().getImage(Environment.fImageFolder + "prevpage.gif");
	      
		  // waitForAll returns after 10 seconds even if loading has not finished.
		  MediaTracker mediaTracker = new MediaTracker( new Frame() );
		  mediaTracker.addImage(fNextPage, 0);
		  mediaTracker.addImage(fPrevPage, 1);
	      mediaTracker.waitForAll(10000); // blocks until the images have loaded or 10 seconds pass
		  
		  fNextPageLocation = new Rectangle( 0, 0, fNextPage.getWidth(theCanvas), fNextPage.getHeight(theCanvas));		  
		  fPrevPageLocation = new Rectangle( 0, 0, fPrevPage.getWidth(theCanvas), fPrevPage.getHeight(theCanvas));

	    }
	    catch (InterruptedException e) 
		{
			// On interruption the arrows are dropped and their rectangles get zero size, so paint
			// skips them and no point is contained in them.
			fNextPage = null;
		    fPrevPage = null;
		    
		    fNextPageLocation = new Rectangle(0, 0, 0, 0);
		    fPrevPageLocation = new Rectangle(0, 0, 0, 0);		    
	    } 

		UpdateSize();
	}
	
	
	public void CleanUp()
	{
        fTheWindow      = null;  
		fTheCanvas      = null;         

		fSpiral         = null;        
	    fSpiralLocation = null;
             
		fNextPage         = null;
		fNextPageLocation = null;
	    fPrevPage         = null;	
		fPrevPageLocation = null;
	}
	
    
	/**
	 * Re-places the spiral and arrows before the normal layout, so they follow any canvas move or
	 * resize.
	 */
	public void doLayout()
	{
      ResetImage();  
	  super.doLayout();
	}
	
	
	public Dimension getPreferredScrollableViewportSize()
	{
	  return new Dimension(fTheCanvas.getSize());
	}
	
	
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) 
	{
        return 16;
	}
	
	
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) 
    {
        return 16;
    }
    
	
	/**
	 * Neither dimension tracks the viewport: the panel keeps the size set in UpdateSize and the
	 * viewport scrolls over it.
	 */
	public boolean getScrollableTracksViewportWidth() 
	{
		return false;
	}
	
	
	public boolean getScrollableTracksViewportHeight()
	{
	    return false;
	}
	
	/**
	 * The point is shifted by the previous arrow's origin, which ResetImage puts at the canvas
	 * corner plus one pixel. The next arrow is tested first, so it wins wherever the two
	 * rectangles overlap.
	 */
	public int IsNavigationClick(Point mouse) 
	{
		int result = kNone;
		
		int x = mouse.x + fPrevPageLocation.x;
		int y = mouse.y + fPrevPageLocation.y;
		
	   if ( fNextPageLocation.contains(x, y))
		   result = kNext;   
	   else if ( fPrevPageLocation.contains(x, y))
		   result = kPrev;	   
		
	   return result;
	}

	public void ResetImage()
	{
	  int pageOprientation = fTheCanvas.GetTemplate().GetPageOrientation();
	  	  
	  // waitForID has no timeout, so a reload blocks this thread until the image has loaded.
	  if( fPageOrientation != pageOprientation || fSpiral == null)
	  {
		  try 
		  {
			  fPageOrientation = pageOprientation;
			  String path = Environment.fImageFolder + ((pageOprientation == 0)? "spiral.gif" : "vspiral.gif");
			  fSpiral = getToolkit().getImage(path);
		      
			  MediaTracker mediaTracker = new MediaTracker( new Frame() );
			  mediaTracker.addImage(fSpiral, 0);
		      mediaTracker.waitForID(0); // will block until image has loaded
		    }
		    catch (InterruptedException e) 
			{
		    	fSpiral = null;
		    } 
	  	}
	  
	  int nukOfPages = fTheCanvas.GetTemplate().GetPagesPerSheet();
	  
	  /*
	   * Update Navigation rects
	   */
	  
	  Rectangle viewRect = fTheCanvas.getBounds();
      // The previous arrow sits one pixel inside the canvas's top-left corner; the next arrow sits
      // flush with its bottom-right corner.
      fPrevPageLocation.setLocation(viewRect.x+1, viewRect.y+1);
      fNextPageLocation.setLocation(viewRect.x + viewRect.width-fNextPageLocation.width, viewRect.y + viewRect.height-fNextPageLocation.height);
	  
	  /*
	   * Update Spiral
	   */

	  if( pageOprientation == 0)
      {  
		  	// Band thickness is Utils.Max of the image height and twice the binding space, times
		  	// the scale. The band is centered on the middle line for multi-page sheets, or on the
		  	// top edge for one page. For example, thickness 60, canvas y 0, height 800 and two
		  	// pages give y = 400 - 30 = 370.
		  	int spiralHeight = (int)(Utils.Max( fSpiral.getHeight(fTheCanvas), 2*fTheCanvas.GetTemplate().GetBindingSpace())*fTheCanvas.GetScale());

		  
	        fSpiralLocation = new Rectangle(viewRect.x, 
	        		                        viewRect.y + (((nukOfPages==1)?0:(viewRect.height >> 1))-(spiralHeight >> 1)), 
	        		                        viewRect.width, 
	        		                        spiralHeight);
	  }
      else
      {      	
		  	// Vertical counterpart: a full-height column centered on the canvas's middle x, or on
		  	// its left edge for one page.
		  	int spiralWidth  = (int)(Utils.Max( fSpiral.getWidth(fTheCanvas), 2*fTheCanvas.GetTemplate().GetBindingSpace())*fTheCanvas.GetScale());

		  
	        fSpiralLocation = new Rectangle(viewRect.x + (((nukOfPages==1)?0:(viewRect.width >> 1))-(spiralWidth >> 1)), 
	        		                        viewRect.y, 
	        		                        spiralWidth, 
	        		                        viewRect.height );
	  }
	  
	  repaint();
	}
	
   
	/**
	 * The result is at least the window's maximum scroll rectangle and one pixel larger than the
	 * canvas in each dimension. It is null if either lookup throws.
	 */
	public Rectangle GetSize()
	{
	  Rectangle result = null;	
      Rectangle canvas_size;
      Rectangle viewport_size;
      
	  try
	  {
		  canvas_size = fTheCanvas.getBounds();
	  	  
	      viewport_size = fTheWindow.GetScrollRectMax();
	      
	      
	      result =  new Rectangle(0,
				                  0,
				                  (Math.max(viewport_size.width, canvas_size.width + 1)),
				                  (Math.max(viewport_size.height, canvas_size.height + 1)));
	      
	  }
	  catch( Exception e)
	  {
	   	  Debug.DebugStr("exception "+e.getMessage());
	  }
		
	  return result;
   }
	
		    
   /**
    * The preferred size is what an enclosing scroll viewport sizes the view by. Any exception,
    * including one caused by a null from GetSize, is only logged.
    */
   public void UpdateSize()
   {
	   try {
		   Rectangle b = GetSize();
		   
	       setBounds(b);
		   setPreferredSize( new Dimension(b.width, b.height) );

	       ResetImage();
	       
	     } 
	   catch( Exception e)
		  {
	   	    Debug.DebugStr("exception "+e.getMessage());
		  }
   }
   

   public void UpdateSpiral()
   {
	  repaint(fSpiralLocation);
   }
   
   
	public void paint(Graphics g)
	{
	  super.paint(g);

	  if( fSpiral != null)
	  {
	       // The whole spiral image is stretched to fill fSpiralLocation.
	       g.drawImage(fSpiral,
		               fSpiralLocation.x,
		               fSpiralLocation.y,
		               fSpiralLocation.x + fSpiralLocation.width, 
		               fSpiralLocation.y + fSpiralLocation.height,
		               0, 0, 
		               fSpiral.getWidth(fTheCanvas),
		               fSpiral.getHeight(fTheCanvas),
		               fTheCanvas);
	  }

	  // The arrows are drawn only when both have loaded; the source size equals the rectangle
	  // size, so they are not scaled.
	  if( (fNextPage != null) && (fPrevPage != null) )
	  {
		       g.drawImage(fNextPage,
		    		   	   fNextPageLocation.x,
			               fNextPageLocation.y,
			               fNextPageLocation.x + fNextPageLocation.width, 
			               fNextPageLocation.y + fNextPageLocation.height,
			               0, 0, 
			               fNextPageLocation.width,
			               fNextPageLocation.height,
			              fTheCanvas);

		       g.drawImage(fPrevPage,
		    		   fPrevPageLocation.x,
			               fPrevPageLocation.y,
			               fPrevPageLocation.x + fPrevPageLocation.width, 
			               fPrevPageLocation.y + fPrevPageLocation.height,
			               0, 0, 
			               fPrevPageLocation.width,
			               fPrevPageLocation.height,
			              fTheCanvas);	  
		    
	  }
	}
		
}
