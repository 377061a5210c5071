/*
 * Shared base for the package layout code. Its nested types describe inputs (a group of equal-size
 * pieces, or one source object with a size), rectangles placed on a page index, and result
 * elements that keep a link to the input that produced them. A ResultElement hands unpack and
 * getArrangement to its InputItem when it has one; otherwise it returns a copy of itself and a 1x1
 * arrangement. Static helpers compare and rotate Dimensions, format values in units of 72 and
 * print rectangles. Instance helpers union the bounds of result elements and build the cross
 * product of two vectors of vectors.
 */
package bridevik.app.output.packages;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public abstract class PackageBase {
	/**
	 * A count of pieces that all share one size.
	 */
	public static class InputGroup extends InputItem {
		public final int count;
		public final Dimension size;
		
		public InputGroup( int count, Dimension size ) {
			this.count = count;
			this.size = size;
		}
		
		public InputGroup( int count, int width, int height ) {
			this.count = count;
			this.size = new Dimension(width, height);
		}

		public String toString() {
			// Puts the shorter side first whatever the orientation, so both 720x504 and 504x720
			// print as "7x10".
			int height = Math.max(size.width, size.height);
			int width = Math.min(size.width, size.height);
			
			return new StringBuffer( convertToInches(width) )
							.append("x")
							.append( convertToInches( height ) )
							.toString();
		}

	}
	
	public static class InputElement extends InputItem {
		public final Object fSrc;
		public final Dimension size;							
		
		public InputElement( Object fSrc, Dimension fBounds ) {
			this.fSrc = fSrc;
			this.size = fBounds;
		}
		
		/**
		 * True when the sizes match as given or with one of them rotated, so 3x5 equals 5x3.
		 */
		public boolean equalInSizeTo( InputElement other ) {
			if( this.size.equals( other.size ) ) return true;
			if( this.size.equals( reverse( other.size ) ) ) return true;
			return false;
		}

        public String toString() {
            return new StringBuffer("(")
                    .append(this.size.width)
                    .append("x")
                    .append(this.size.height)
                    .append(")")
                    .append(" ")
                    .append(this.fSrc)
                    .toString();
        }
    }
	
	/**
	 * Both InputGroup and InputElement use these defaults without overriding them: unpack returns
	 * a single copy of the given result and the arrangement is one by one.
	 */
	public static class InputItem {
		public ResultElement[] unpack( ResultElement fResultElement ) {
			return new ResultElement[]{ new ResultElement(fResultElement) };
		}
		public Dimension getArrangement( ResultElement fResultElement ) {
			return new Dimension( 1, 1 );
		}
		protected InputItem() {}
	}

	public static class LayoutElement {
		public final int fPageIndex;
        public final Rectangle fBounds;

		public LayoutElement(Rectangle fBounds, int fPageIndex) {
			// Copies the rectangle, so later changes to the caller's Rectangle do not move this
			// element.
			this.fBounds = new Rectangle( fBounds );
			this.fPageIndex = fPageIndex;
        }
	}

    public class UntakenSpace extends LayoutElement {
        public UntakenSpace(Rectangle fBounds, int fPageIndex) {
            super(fBounds, fPageIndex);
        }
    }

    protected static String convertToInches(int i) {
    	// Divides by 72. Exact multiples give an integer string (144 gives "2") and other values
    	// give a decimal (108 gives "1.5").
    	if(i % 72 == 0) {
    		return String.valueOf(i / 72) ;
    	} else {
    		return String.valueOf(i / 72.);
    	}
    }
    
    protected static String convertUnits(int i, boolean convertUnits) {
        return convertUnits ? convertToInches(i) : String.valueOf(i);
    }
    /**
     * Prints "prefix: x x y width x height" to standard output, converting each value with
     * convertToInches when convertUnits is set.
     */
    protected static void describe(String prefix, Rectangle r, boolean convertUnits) {
        System.out.println( new StringBuffer(String.valueOf(prefix)).append(": ").append(convertUnits? convertToInches(r.x) : String.valueOf(r.x)).append("x").append(convertUnits? convertToInches(r.y) : String.valueOf(r.y)).append(" ").append(convertUnits ? convertToInches(r.width) : String.valueOf(r.width)).append("x").append( convertUnits ? convertToInches(r.height) : String.valueOf(r.height)).toString() );
    }

    /**
     * Grows a union over every ResultElement's bounds. The vector must hold only ResultElements
     * and at least one of them, because the union starts out null.
     */
    protected Rectangle getBoundingRectangle(Vector v) {
		Rectangle2D result = null;
		for( int i = 0; i < v.size(); i ++ ) {
			ResultElement fResultElement = (ResultElement) v.get( i );			
			if( result == null ) result = fResultElement.fBounds;
			else result	= fResultElement.fBounds.createUnion( result );
		}
		return result.getBounds();
    }

	/**
	 * True when c is at least as wide and at least as tall as d, so equal sizes pass. Only the
	 * orientation given is tested.
	 */
	protected static boolean largerThan(Dimension c, Dimension d) {
		if( c.width < d.width ) return false;
		if( c.height < d.height ) return false;
		return true;
    }

	protected static Dimension reverse(Dimension d) {
		return new Dimension( d.height, d.width );
    }

  public static class ResultElement extends LayoutElement{

    public final InputItem fInputItem;
    public final Object fSrcObject;
    public final int order;

    public ResultElement(InputItem fInputItem, Object fSrc, Rectangle fBounds, int fPageIndex, int order) {
      super(fBounds,fPageIndex);
      this.fSrcObject = fSrc;
      this.fInputItem = fInputItem;
      this.order = order;
    }

		/**
		 * Copies the bounds through LayoutElement but shares the same input item and source
		 * object.
		 */
		public ResultElement(ResultElement other) {
			super( other.fBounds, other.fPageIndex );
			this.fInputItem = other.fInputItem;
			this.fSrcObject = other.fSrcObject;
			this.order = other.order;
		}
    public ResultElement[] unpack() {
    	if( fInputItem != null ) return fInputItem.unpack( this );
    	return new ResultElement[]{ new ResultElement(this) };
    }

		public Dimension getArrangement() {
    	if( fInputItem != null ) return fInputItem.getArrangement( this );
			return new Dimension( 1, 1 );
    }
  }
  /**
   * Cross product: for each vector in b, and then for each vector in a, adds a new vector holding
   * a's items followed by b's. With 2 vectors in a and 3 in b the result has 6, grouped by b.
   * Neither input is changed, and an empty a or b gives an empty result.
   */
  public Vector multiplexingMergeVectorsOfVectors( Vector a, Vector b ) {
    Vector result = new Vector();

    for( int i = 0; i < b.size(); i ++ ) {
      Vector vb = (Vector) b.get( i );
      for( int j = 0; j < a.size(); j ++ ) {
        Vector va = (Vector) a.get( j );
        Vector v = new Vector( va );
        v.addAll( vb );
        result.add( v );
      }
    }

    return result;
  }



}
