/*
 * Draws an output item element's image, rotated by the element's rotation angle and scaled to fit
 * the panel, with the element's crop rectangle outlined and the rest of the image veiled. The user
 * can drag to move that crop rectangle. setData or setOutputItemElement supply the data;
 * updateImages then builds the rotated display image, and resetLayout converts image and crop
 * geometry into panel coordinates for paint. A mouse press records the start point and crop
 * rectangle, and each drag event moves the crop rectangle on the element and notifies the single
 * registered ActionListener. Resizing the panel recomputes the layout.
 */
package bridevik.utils.dialogs.output;

import bridevik.output.OutputItem;
import bridevik.template.TemplateImageHolder;
import bridevik.utils.Debug;
import bridevik.utils.GeometricTransforms;
import bridevik.utils.imaging.ImageTransforms;
import bridevik.utils.imaging.Imaging;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ItemEditorPanel extends JPanel
{
    private OutputItem fOutputItem = null;
    
    public ItemEditorPanel(Dimension d)
    {        
        // A non-null d fixes both the minimum and the preferred size; with null the defaults
        // apply.
        if (d != null)
        {                        
            setMinimumSize(d);
            setPreferredSize(d);
        }        
        
        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                updateImages();
                repaint();
            }
        });
        
        // A press starts a drag and a release applies the final offset; release does not clear the
        // drag state, but the next press resets it.
        addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}

            public void mousePressed(MouseEvent e) 
            {
                dragBegin(new Point(e.getX(), e.getY()));
            }
            
            public void mouseReleased(MouseEvent e)
            {
                doDragging(new Point(e.getX(), e.getY()));
            }                        
        });
        
        addMouseMotionListener(new MouseMotionListener()
        {
            public void mouseMoved(MouseEvent e)
            {
            }

            public void mouseDragged(MouseEvent e)
            {
                doDragging(new Point(e.getX(), e.getY()));
            }                
        });
        
        // A second motion listener keeps the cursor a hand over the drawn image, during drags as
        // well as plain moves.
        addMouseMotionListener(new MouseMotionListener()
        {
            public void mouseMoved(MouseEvent e)
            {
                updateCursor(new Point(e.getX(), e.getY()));
            }            

            public void mouseDragged(MouseEvent e)
            {
                updateCursor(new Point(e.getX(), e.getY()));
            }
        });
    }    
    
    private void updateCursor() { updateCursor(null); }
    /**
     * The hand marks the whole drawn image, not only the crop rectangle; a null point or no image
     * gives the default cursor, which the no-argument form forces.
     */
    private void updateCursor(Point p)
    {        
        int theCursor = Cursor.DEFAULT_CURSOR;
        if (p != null && 
            image_bounds != null && 
            image_bounds.contains(p))
        {
            theCursor = Cursor.HAND_CURSOR;
        }
        this.setCursor(new Cursor(theCursor));
    }
    
    /**
     * The crop rectangle and mouse point captured at press; each drag offset is measured from
     * these, so repeated drag events do not compound.
     */
    private Rectangle drag_begin_rect = null;        
    
    private Point mouse_drag_start = null;
    
    private void dragBegin(Point p)
    {
        // Both are cleared first, so a press with no element leaves doDragging returning early.
        mouse_drag_start = null;
        drag_begin_rect = null;
        
        if (fElement == null)
            return;                 
                                
        mouse_drag_start = p;
        drag_begin_rect = fElement.getCropRectangle();   
    }
    
    /** Moves the crop rectangle by the mouse offset, converted to image
     * coordinates and rotated to the element's orientation.
     */
    private void doDragging(Point p)
    {   
        // no drag was started (no element when the mouse was pressed)
        if (mouse_drag_start == null || drag_begin_rect == null || fElement == null)
            return;
        
        int rdiff_x = (p.x-mouse_drag_start.x);   
        int rdiff_y = (p.y-mouse_drag_start.y);
        // Dividing by the panel-per-image ratio turns panel pixels into image pixels: with a ratio
        // of 0.2, a 10 pixel mouse move becomes 50 image pixels.
        int diff_x = (int)Math.round(rdiff_x/screenToImageRatio);
        int diff_y = (int)Math.round(rdiff_y/screenToImageRatio);   
        Point diff_p = new Point(diff_x, diff_y);
    
        int angle = fElement.getRotationAngle();
        diff_p = GeometricTransforms.rotatePointAboutOrigin(angle, diff_p);
                
        // Only the position changes; width and height are kept from the rectangle at press time.
        Rectangle result = new Rectangle(drag_begin_rect.x + diff_p.x,
                                         drag_begin_rect.y + diff_p.y,
                                         drag_begin_rect.width,
                                         drag_begin_rect.height);
        fElement.setCropRectangle(result);
        fireActionPerformed();
        repaint();
    }    
    
    private void updateData()
    {        
        updateImages();
        repaint();        
    }
    
    /**
     * image_bounds is where display_image is drawn inside the panel, and crop_bounds is the crop
     * rectangle in the same panel coordinates; both are null when there is nothing to draw.
     * screenToImageRatio is panel pixels per source image pixel and keeps its last computed value.
     */
    private Rectangle image_bounds = null, crop_bounds = null;
    private double screenToImageRatio = 1;
    private final void resetLayout()
    {        
        Rectangle bounds = getBounds();
        Rectangle max_image_size =
        new Rectangle(0, 0, bounds.width, bounds.height);
        
        image_bounds = null;
        crop_bounds = null;
        if (display_image != null)
        {
            crop_bounds = null;
            
            Dimension image_d = new Dimension(
                display_image.getWidth(),
                display_image.getHeight());        
            
            image_bounds =                 
                GeometricTransforms.fitInsideRect(
                    image_d,
                    max_image_size,
                    true);        
            
            try
            {                
                if (fElement != null)
                {
                    int angle = fElement.getRotationAngle();
                    // Crop and source rectangles are rotated by 360 minus the element's angle,
                    // normalized, so 90 becomes 270. The crop rectangle is then scaled from the
                    // rotated source rectangle onto image_bounds to find its place on screen.
                    angle = GeometricTransforms.normalizeDegreeAngle(360-angle);
                    
                    Rectangle crop_r =  
                        fElement.getCropRectangle();                
                    Rectangle crop_r_rot = 
                        GeometricTransforms.rotateRectangleAboutOrigin(
                        angle, 
                        crop_r);
                    
                    Dimension src_d =
                        fOutputItem.getSourceImageSize();
                    Rectangle src_r =
                        new Rectangle(0, 0, src_d.width, src_d.height);
                    Rectangle src_r_rot =
                        GeometricTransforms.rotateRectangleAboutOrigin(
                                angle, src_r);
                    
                    crop_bounds = 
                        GeometricTransforms.scaleRectFromRToR(
                        crop_r_rot, 
                        src_r_rot, 
                        image_bounds);
                }
            } catch (Exception e)
            {                        
                // A failure is printed and logged, and leaves crop_bounds null, so paint draws no
                // crop overlay.
                System.out.println("exception: "+e.getMessage());
                Debug.DebugStr("",e);
            }    
            Dimension src_d = null;
            // fOutputItem is dereferenced without a null check, so it must be set whenever an
            // element and image are present, as setData does.
            TemplateImageHolder tih = fOutputItem.getTemplateImageHolder();            
            try
            {
                src_d = Imaging.getImageSize(tih.GetImagePath());
            }
            catch (Exception e2) {
                // If the template image size cannot be read, layout stops here; image_bounds and
                // crop_bounds are already set and screenToImageRatio keeps its previous value.
                return;                
            }
            // The ratio uses the larger sides: a 3000 by 2000 source drawn at 600 by 400 gives 600
            // / 3000 = 0.2.
            int image_size = Math.max((int)src_d.width, (int)src_d.height);
            int screen_size = Math.max((int)image_bounds.width, (int)image_bounds.height);
            screenToImageRatio = (double)screen_size/(double)image_size;                    
        }        
    }
    
    /**
     * orig_image is the unrotated image given to setData; display_image is its rotated copy, or
     * the same object when the angle is 0, and is set to null when no element is set.
     */
    private BufferedImage
        orig_image = null,
        display_image = null;
    
    /**
     * The element whose rotation and crop rectangle are shown and edited; while it is null only
     * the background is drawn and drags are ignored.
     */
    private OutputItem.Element fElement = null;
    public void setOutputItemElement(OutputItem.Element fElement)
   {        
        this.fElement = fElement;                
        updateData();
    }
    
    public void setData(OutputItem fOutputItem,
                        BufferedImage orig_image,                                             
                        OutputItem.Element element)
    {   
        this.fElement = element;
        this.fOutputItem = fOutputItem;        
        this.orig_image = orig_image;                
        
        updateData();
    }
    
    private TemplateImageHolder current_tih = null;
    private int current_angle = -1;
    
    final void updateImages()
    {
        Rectangle bounds = getBounds();            
        // Before layout the panel's size is zero, so nothing is computed; paint calls this again
        // while display_image is null.
        if (bounds == null ||
            bounds.width == 0 ||
            bounds.height == 0)
            return;
        
        display_image = null;
        if (fElement != null)
        {
            int raw_angle = fElement.getRotationAngle();
            if (raw_angle != 0)
            {                
                display_image = ImageTransforms.RotateImage(orig_image, raw_angle);                
            }
            else
                display_image = orig_image;
        }
        
        resetLayout();
    }
    
    public void paint(Graphics g)
    {
        if (display_image == null)
            updateImages();
        
        Dimension d = getSize();
                      
        g.setColor(getBackground());       
        g.fillRect(0, 0, d.width, d.height);
                                    
        // The crop area is filled white before the image is drawn over it, so any transparent
        // pixels inside the crop show white.
        if (crop_bounds != null)
        {
            g.setColor(Color.white);
            g.fillRect(crop_bounds.x, crop_bounds.y, 
                    crop_bounds.width, crop_bounds.height);
        }
        
        if (display_image != null &&
            image_bounds != null)                            
            g.drawImage(display_image, 
                    image_bounds.x, 
                    image_bounds.y,
                    image_bounds.width,
                    image_bounds.height,
                    null);
                               
        if (crop_bounds != null)
        {   
            g.setColor(Color.black);
            // drawRect covers width plus one pixels, hence width-1; the white rectangle is inset
            // one pixel on each side, hence +1 and -3. For a 50 pixel wide crop, black spans x to
            // x+49 and white spans x+1 to x+48.
            g.drawRect(crop_bounds.x, crop_bounds.y, 
                    crop_bounds.width-1, crop_bounds.height-1);
            g.setColor(Color.white);
            g.drawRect(crop_bounds.x+1, crop_bounds.y+1, 
                       crop_bounds.width-3, crop_bounds.height-3);
            
            int
                left   = crop_bounds.x,
                right  = crop_bounds.x+crop_bounds.width,
                top    = crop_bounds.y,
                bottom = crop_bounds.y+crop_bounds.height;
            
            // translucent veil over the image area outside the crop rectangle
            g.setColor(new Color(255,255,255,100));
           
            // Four strips cover the image outside the crop: left and right of it over the full
            // image height, then above and below it between left and right. A strip whose width or
            // height comes out negative, where the crop passes the image edge, draws nothing.
            g.fillRect(
                image_bounds.x, 
                image_bounds.y, 
                left-image_bounds.x, 
                image_bounds.height);
            
            g.fillRect(
                right, 
                image_bounds.y,
                (image_bounds.x+image_bounds.width)-right,
                image_bounds.height);
            
            g.fillRect(left,
                image_bounds.y,
                right-left,
                top - image_bounds.y);
            
            g.fillRect(
                left, 
                bottom,
                right-left,
                (image_bounds.y+image_bounds.height)-bottom);
        }               
    }
    
    private ActionListener actionListener = null;
    
    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    public void setActionListener(ActionListener al)
    {
        actionListener = al;
    }
    
    private void fireActionPerformed()
    {
        // The event passed is null, so listeners must not read it.
        if (actionListener != null)
            actionListener.actionPerformed(null);
    }
}
