/*
 * Produces new spacing for a layout solution: getNewSpacing hands the work to a
 * SimplePackageLayoutSpacing. The other methods model a page in Swing: each result element becomes
 * a fixed-size Placement panel in a grid container. Gaps are widened one pixel at a time, packing
 * the container in throwaway frames, until the packed size would exceed a maximum, and the panels'
 * final bounds become new result elements. Other helpers show the placements in a window and print
 * an XML-style description of them. The static id_counter and the max_width and max_height fields
 * are state updated along the way.
 */
package bridevik.app.output.packages.spacing;

import bridevik.app.output.packages.PackageBase;
import bridevik.app.output.packages.PackageLayoutSolution;
import bridevik.utils.GridLayout2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class BlockPackageLayoutSpacing extends PackageLayoutSpacing
{
    /**
     * One grid cell per result element: minimum, preferred and maximum sizes all equal the
     * element's size, and real_width and real_height keep that size even when the layout gives the
     * panel larger bounds.
     */
    private static class Placement extends JPanel
    {
        private final BlockPackageLayoutSpacing owner;

        public final ResultElement fResultElement;        
        public final int real_width;
        public final int real_height;
        
        public Placement(BlockPackageLayoutSpacing owner, 
                         ResultElement fResultElement,
                         int width, int height)
        {
            this.owner = owner;
            
            this.fResultElement = fResultElement;
            this.real_width = width;
            this.real_height = height;

            Dimension d = new Dimension(width,height);
            setMaximumSize(d);
            setMinimumSize(d);
            setPreferredSize(d);
        }
        
        /**
         * Fills the background, draws the element's real size in blue centered in the panel, then
         * a black outline with both diagonals; e.g. a 100x80 panel holding a 60x40 element gets
         * the blue box at (20,20).
         */
        public void paint(Graphics g)
        {        
            Dimension d = getSize();
            g.setColor(getBackground());
            g.fillRect(0,0,d.width, d.height);
            int x = (d.width - real_width)/2;
            int y = (d.height - real_height)/2;
            g.setColor(Color.blue);
            g.fillRect(x,y, real_width, real_height);
            g.setColor(Color.black);
            g.drawRect(0,0,d.width-1, d.height-1);
            g.drawLine(0,0,d.width-1, d.height-1);
            g.drawLine(d.width-1,0,0, d.height-1);
        }
    }
    
    /**
     * getNewSpacing returns whatever this delegate produces for the same source and maximum.
     */
    private final PackageLayoutSpacing fSimplePackageLayoutSpacing = new SimplePackageLayoutSpacing();
    public PackageLayoutSolution getNewSpacing(PackageLayoutSolution fSrc, Dimension max)
    {
        return fSimplePackageLayoutSpacing.getNewSpacing(fSrc, max);
    }

    /* returns null if any page holds more than one element */
    private PackageLayoutSolution trySwingLayout(PackageLayoutSolution fSrc, Dimension max)
    {
        // Each page's single source element supplies the grid shape, and that page's unpacked
        // elements become the cells; dst starts from the unpacked solution and receives the
        // respaced elements.
        PackageLayoutSolution unpacked = fSrc.unpackInputs();
        PackageLayoutSolution dst = new PackageLayoutSolution(unpacked);
        
        // for each page ...
        int page_count = dst.getPageCount();
        for (int page=0; page < page_count; ++page)
        {
            Vector src_v = fSrc.getComplete(page);
            Vector unpacked_v = unpacked.getComplete(page);
                                
            // Only a page with one source element has one arrangement to follow, so any page with
            // more fails the whole call with null.
            if (src_v.size() > 1)
                return null; //can't do it ...
            if (src_v.size() == 0)
                continue; // an empty page has nothing to lay out

            ResultElement fSrcResultElement = (ResultElement)src_v.get(0);
            
            Dimension arrangement = fSrcResultElement.getArrangement();
            XXX(dst, unpacked_v, max, arrangement);
        }
        
        return dst;        
    }
    
    /**
     * Lays one page's elements out as grid cells sized to their current bounds, picks the widest
     * gaps that keep the grid within max, then adds to dst a copy of each element with its cell's
     * new bounds. GridLayout2 gets the arrangement's height, then its width.
     */
    private void XXX(PackageLayoutSolution dst, Vector fResultElements,
                     Dimension max, Dimension arrangement)
    {
        JPanel jc = new JPanel();
        java.util.List placements = new Vector();
        jc.setLayout(new GridLayout2(arrangement.height, arrangement.width, 0, 0));        
        
        // create placement panels (and make 'em fixed size ...)
        for (int i=0; i < fResultElements.size(); ++i)
        {   
            ResultElement fResultElement = (ResultElement)fResultElements.get(i);            
            Placement p = new Placement(this, fResultElement, fResultElement.fBounds.width, fResultElement.fBounds.height);
            placements.add(p);
            jc.add(p);
        }
        
        // figure out appropriate margins for our new layout ...
        Vector layouts = getLayoutManagers(jc);        
        Dimension opt_d = findOptimalSpacings(jc, layouts, max);
        setMargins(layouts, opt_d.width, opt_d.height);
        
        // deploy the new layout ...
        ++id_counter;
        for (int i = 0; i < placements.size(); ++i)
        {
            Placement p = (Placement)placements.get(i);
            // Bounds are relative to jc because each Placement is its direct child; they match the
            // chosen gaps because findOptimalSpacings packs once more after setting them.
            Rectangle r = p.getBounds();

            ResultElement fOld = p.fResultElement;
            // Only the rectangle changes; input item, source object, page index and order are
            // carried over.
            ResultElement fNew = new ResultElement(fOld.fInputItem, fOld.fSrcObject, r, fOld.fPageIndex, fOld.order);
            dst.addResult(fNew);            
        }
    }

    private LayoutManager addToList(LayoutManager c, Vector v)
    {
        v.add(c);
        return c;
    }
    
    /**
     * Static, so numbering is shared by every instance; PackAndDescribe uses the value before
     * incrementing as the suffix of its window title.
     */
    private static long id_counter = 0;
    private void PackAndDescribe(PackageLayoutSolution dst, String Layout_name, JComponent jc, java.util.List placements, Dimension max)
    {
        Vector layouts = null;
        if (layouts == null)
        {
            layouts = new Vector();
            if (jc.getLayout() != null)
                layouts.add(jc.getLayout());
        }
        
        // The list is rebuilt from the full component tree here, replacing the earlier list that
        // held only jc's own layout.
        layouts = getLayoutManagers(jc);
        Dimension opt_d = findOptimalSpacings(jc, layouts, max);
        setMargins(layouts, opt_d.width, opt_d.height);
        
        final long id = id_counter++;
        // describe must run before showPlacements: flattening moves every Placement into a new
        // panel, after which jc no longer contains them.
        describe(Layout_name, jc);
        
        showPlacements(Layout_name + " " + id, jc);
    }

    /**
     * The frame is shown before content is added and is only hidden, not disposed, when closed;
     * the returned size is the flattened panel's after pack.
     */
    private Dimension showPlacements(String Layout_name, JComponent jc)
    {
        JFrame fJFrame = new JFrame();
        fJFrame.show();
        fJFrame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                fJFrame.hide();
            }
        });
        
        JPanel jp = flattenPlacements(jc);
        Container con = fJFrame.getContentPane();
        con.add("Center", jp);
        fJFrame.pack();
        Dimension d = jp.getSize();
        fJFrame.setTitle(Layout_name);
        
        return jp.getSize();
    }
    
    /* if "do_width" is true, find the largest horizontal gap that keeps the width within max,
     * else the largest vertical gap that keeps the height within max.
     */
    private int findOptimalSpacingsSingle(JComponent jc, Vector layouts, Dimension max, boolean do_width)
    {
        // Tries gaps 1, 2, 3 and so on for one axis (-1 leaves the other axis unchanged) and
        // returns the last gap before the packed size exceeds max or stops changing. E.g. with max
        // width 100 and packed widths 90, 95, 101 for gaps 1, 2, 3 it returns 2; if gap 1 already
        // exceeds, 0; if the gap has no effect, gaps 1 and 2 pack the same and 1 is returned.
        Dimension last = null;
        int i = 1;
        while (true)
        {
            if (do_width) setMargins(layouts, i, -1);
            else setMargins(layouts, -1, i);
            
            Dimension dc = packPlacements(jc);

            if ((last != null) && (last.equals(dc)))
                return i-1;
            last = dc;
            
            if (  (do_width && (dc.width > max.width)) 
                ||(!do_width && (dc.height > max.height) ))
                return i-1;                
            
            ++i;
        }
    }    

    // find optimal for width, then find optimal for height
    private Dimension findOptimalSpacings(JComponent jc, Vector layouts, Dimension max)
    {
        // Both gaps start at 0, so the width search runs with no vertical gap; the height search
        // then keeps whatever horizontal gap the width search last set.
        setMargins(layouts, 0, 0);
        
        int opt_width = findOptimalSpacingsSingle(jc, layouts, max, true);
        int opt_height = findOptimalSpacingsSingle(jc, layouts, max, false);
        
        opt_width = Math.max(opt_width, 0);
        opt_height = Math.max(0, opt_height);
        // The chosen gaps are applied and jc is packed once more, so component bounds match them
        // when callers read them.
        setMargins(layouts, opt_width, opt_height);
        packPlacements(jc);

        return new Dimension(opt_width, opt_height);
    }    

    /**
     * A negative margin leaves that gap as it is; a layout manager of any type other than these
     * four throws an Error, so every container in the tree must use one of them.
     */
    private void setMargins(Vector v, int h_margin, int v_margin)
    {
        for (int i=0; i < v.size(); ++i)
        {   
            LayoutManager fLayoutManager = (LayoutManager)v.get(i);
            if (fLayoutManager instanceof GridLayout2)
            {
                GridLayout2 fGridLayout2 = (GridLayout2)fLayoutManager;
                if (h_margin >= 0) fGridLayout2.setHgap(h_margin);
                if (v_margin >= 0) fGridLayout2.setVgap(v_margin);
            }
            else if (fLayoutManager instanceof GridLayout)
            {
                GridLayout fGridLayout2 = (GridLayout)fLayoutManager;
                if (h_margin >= 0) fGridLayout2.setHgap(h_margin);
                if (v_margin >= 0) fGridLayout2.setVgap(v_margin);
            }
            else if (fLayoutManager instanceof BorderLayout)
            {
                BorderLayout fBorderLayout = (BorderLayout)fLayoutManager;
                if (h_margin >= 0) fBorderLayout.setHgap(h_margin);
                if (v_margin >= 0) fBorderLayout.setVgap(v_margin);
            }
            else if (fLayoutManager instanceof FlowLayout)
            {
                FlowLayout fBorderLayout = (FlowLayout)fLayoutManager;
                if (h_margin >= 0) fBorderLayout.setHgap(h_margin);
                if (v_margin >= 0) fBorderLayout.setVgap(v_margin);
            }
            else 
                throw new Error("Unknown LayoutManager:" + fLayoutManager.getClass().getName());
        }
    }
    
    /**
     * Collects src's own layout, then recurses depth-first into every child container in component
     * order; a container without a layout adds nothing but is still searched.
     */
    private Vector getLayoutManagers(Container src)
    {
        Vector result = new Vector();

        if (src instanceof Container)
        {
            Container fContainer = (Container)src;
            LayoutManager fLayoutManager = fContainer.getLayout();
            if (fLayoutManager != null)
                result.add(fLayoutManager);        
        }        
        
        Component[] cs = src.getComponents();
        for (int i=0; i < cs.length; ++i)
        {
            Component c = cs[i];
            if (c instanceof Container)
            {
                Container fContainer = (Container)c;
                result.addAll(getLayoutManagers(fContainer));
            }
        }
        
        return result;
    }

    /**
     * Returns the Placement panels under src in depth-first component order, stopping at each
     * Placement without searching inside it; a src that is itself a Placement yields just itself.
     */
    private Vector getPlacements(Container src)
    {
        Vector result = new Vector();
        if (src instanceof Placement)
        {
            result.add(src);
            return result;
        }
        
        Component[] cs = src.getComponents();
        if (cs.length > 0)        
        {
            for (int i=0; i < cs.length; ++i)
            {
                Component c = cs[i];
                if (c instanceof Container)
                {
                    Container fContainer = (Container)c;
                    result.addAll(getPlacements(fContainer));
                }
            }
            return result;
        }
        
        return result;
    }
    
    /**
     * Moves every Placement into a new panel with no layout manager, keeping its position relative
     * to src; the panel's size reaches the furthest right and bottom edges.
     */
    private JPanel flattenPlacements(Container src)
    {
        Vector placements = getPlacements(src);
        
        JPanel result = new JPanel();
        result.setLayout(null); //absolute positioning, bounds set below
        
        // set each to proper bounds ...
        int max_right = -1, max_bottom = -1;
        for (int i = 0; i < placements.size(); ++i)
        {
            Component c = (Component)placements.get(i);
            Rectangle r = c.getBounds();
            // The rectangle is converted before result.add, because adding c to result removes it
            // from its old parent, after which c.getParent() returns result.
            Rectangle r2 = SwingUtilities.convertRectangle(c.getParent(), r, src);
            
            int right  = (int)(r2.x+r2.width);
            int bottom = (int)(r2.y+r2.height);
            if (right > max_right)
                max_right = right;
            if (bottom > max_bottom)
                max_bottom = bottom;

            result.add(c);            
            c.setBounds(r2);
        }
        
        // The rectangle starts at the origin, so any space left of or above the placements is
        // kept.
        Rectangle result_r = new Rectangle(0,0,max_right, max_bottom);
        result.setBounds(result_r);
        result.setMinimumSize(result_r.getSize());
        result.setPreferredSize(result_r.getSize());
        
        System.out.println("max_right: " + max_right + ", max_bottom " + max_bottom);
        
        return result;
    }

    /**
     * Adding jc to a fresh frame's content pane removes it from any previous parent; pack lays it
     * out at its preferred size, and the frame is disposed once jc's size is read, while the
     * bounds the layout set stay on the components.
     */
    private Dimension packPlacements(JComponent jc)
    {
        JFrame fJFrame = new JFrame();
        Container con = fJFrame.getContentPane();
        con.add("Center", jc);
        fJFrame.pack();
        
        Dimension d = jc.getSize();
        fJFrame.setTitle(d.width + " x " + d.height + " (" + d.width/72.0 + " x " + d.height/72.0 + ")");
        fJFrame.dispose();
        
        return jc.getSize();
    }
    
    /**
     * Prints jc's size raw and divided by 72.0 and raises max_width and max_height to the divided
     * size if it is larger. It then prints one Element per Placement with its cell position, its
     * real size and the centered Bounds.
     */
    private Dimension describe(String Layout_name, JComponent c)
    {        
        Vector placements = getPlacements(c);
        
        Dimension dc = c.getSize();
        System.out.println("c: " + c.getSize().width     + ", " + c.getSize().height + " ... "
                               + "(" + c.getSize().width /72.0 + ", " + c.getSize().height /72.0 + ")");
        System.out.println("c: " + dc.width + ", " + dc.height + " ... "
                               + "(" + dc.width/72.0 + ", " + dc.height/72.0 + ")");

        System.out.println("<OutputFormat Name=\"" + Layout_name + "\" DataFormatCode=\"\" BaseCostCents=\"0\">");
        System.out.println("<OutputSize width=\"" + dc.width + "\" height=\"" + dc.height + "\"/>");
        System.out.println("<ActualSize width=\"" + dc.width/72.0 + "\" height=\"" + dc.height/72.0 + "\"/>");
        
        double w = dc.width/72.0;
        double h = dc.height/72.0;
        
        if (w > max_width) max_width = w;
        if (h > max_height) max_height = h;
        
        System.out.println("<Elements>");
        for (int i = 0; i < placements.size(); ++i)
        {
            Placement p = (Placement)placements.get(i);
            
            Rectangle r = getRectangle(p, c);
            // Same centering as paint: a 100x80 cell at (10,20) holding a 60x40 element gives
            // Bounds x=30, y=40.
            int x_adj = (r.width - p.real_width)/2;
            int y_adj = (r.height - p.real_height)/2;
            
            System.out.println("\t<Element id=\"" + (i+1) + "\" "
                                + "x=\""      + r.x              + "\" "
                                + "y=\""      + r.y              + "\" "
                                + "width=\""  + p.real_width     + "\" "
                                + "height=\"" + p.real_height    + "\">");

            System.out.println("\t<Bounds x=\"" + (x_adj         + r.x) + "\" "
                                + "y=\""      + (y_adj          + r.y) + "\" "
                                + "width=\""  + p.real_width     + "\" "
                                + "height=\"" + p.real_height    + "\"/>");
                                
                
            // FakeSize is the whole cell divided by 72.0, ActualSize the element's own size
            // divided by 72.0.
            System.out.println("\t<FakeSize width=\""  + r.width/72.0   + "\" "
                                + "height=\"" + r.height/72.0  + "\"/>");
                                
            System.out.println("\t<ActualSize width=\""  + p.real_width/72.0   + "\" "
                                + "height=\"" + p.real_height/72.0  + "\"/>");
            
            System.out.println("\t</Element>");
        }
        System.out.println("</Elements>");
        System.out.println("</OutputFormat>");
        System.out.println("");

        return dc;
    }
    
    /**
     * Largest width and height seen by describe, each divided by 72.0; both are -1 until the first
     * call.
     */
    double max_width = -1;
    double max_height = -1;
    
    /**
     * Converts c's bounds from its parent's coordinates to root's, so placements nested at any
     * depth share one origin.
     */
    private final Rectangle getRectangle(Component c, Component root)
    {
        Rectangle r2 = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), root);
        return r2;
    }            

    /**
     * Places c alone in a FlowLayout panel, with empty borders on both c and the new panel.
     */
    private final JComponent wrap(JComponent c)
    {
        JPanel result = new JPanel();
        
        result.setLayout(new FlowLayout());
        
        // remove children's insets
        c.setBorder(new EmptyBorder(0,0,0,0));
        result.setBorder(new EmptyBorder(0,0,0,0));
        
        result.add(c);
        return result;
    }
}
