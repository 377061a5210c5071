/*
 * Base for spacing strategies that return a respaced layout solution within a maximum size. Its
 * shared helpers measure the smallest gap between result-element rectangles by growing each
 * rectangle until it meets another.
 */
package bridevik.app.output.packages.spacing;

import bridevik.app.output.packages.PackageBase;
import bridevik.app.output.packages.PackageLayoutSolution;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * calculates margins and new spacings for a PackageLayoutSolution
 */
abstract public class PackageLayoutSpacing extends PackageBase
{
    abstract public PackageLayoutSolution getNewSpacing(PackageLayoutSolution src, Dimension max);

    /* returns the smallest growth, starting at "start", at which r touches or overlaps a different rectangle */
    protected static int getClosestDistance(Rectangle r, List rs, int start)
    {
        // Grows r by i on every side, counting up from start, and returns the first i at which the
        // grown rectangle intersects another entry. Entries are skipped by identity, so an equal
        // but distinct rectangle still counts. E.g. a rectangle 3 units to the right that overlaps
        // vertically gives 4, since AWT intersects needs a positive overlap. The loop ends only
        // through that return.
        for (int i=start; ; ++i)
        {
            Rectangle grow = new Rectangle(r);
            grow.grow(i, i);

            for (int j=0; j < rs.size(); ++j)
            {
                Rectangle r2 = (Rectangle)rs.get(j);
                
                if (r2 == r) continue;

                else if (r2.intersects(grow))
                    return i;
            }
        }
    }
    
    protected static int getClosestDistance(Rectangle r, List rs)
    { 
        return getClosestDistance(r, rs, 1);
    }
    
    protected static int getClosestDistance(Rectangle r, Rectangle[] rs)
    {   
        List rsList = Arrays.asList(rs);
        return getClosestDistance(r, rsList, 1);
    }

    protected static int calculateMargin(Rectangle[] rs)
    {
        // Fewer than two rectangles have no neighbour, so -1 stands for an unlimited margin;
        // otherwise the result is the smallest closest distance over all rectangles.
        if (rs.length < 2)
            return -1; //infinite

        int min = Integer.MAX_VALUE;
        for (int i=0; i < rs.length; ++i)
        {   
            Rectangle r = rs[i];
            int margin = getClosestDistance(r, rs);
            min = Math.min(min, margin);
        }
                
        return min;
    }
    
    public static int calculateMargin(PackageLayoutSolution src)
    {
        PackageLayoutSolution dst = new PackageLayoutSolution(src);
        
        // The bounds of every complete result element become the rectangles measured.
        Vector v  = dst.getComplete();
        
        Rectangle[] rs = new Rectangle[v.size()];
        for (int i=0; i < v.size(); ++i)
        {   
            final ResultElement fResultElement = (ResultElement)v.get(i);
            rs[i] = fResultElement.fBounds;           
        }
        
        return calculateMargin(rs);
    }
}
