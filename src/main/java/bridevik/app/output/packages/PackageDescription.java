/*
 * Holds one package's page size, groups of pieces, minimum spacing and maximum page count, and
 * builds a readable name from its groups.
 */
package bridevik.app.output.packages;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class PackageDescription extends PackageBase {
	public final Dimension page_size;
	public final InputGroup[] inputs;
	public final int min_spacing;
	public final int max_page_count;
	
	public PackageDescription( Dimension page_size, InputGroup[] inputs, int min_spacing, int max_page_count ) {
		this.page_size = page_size;
		this.min_spacing = min_spacing;
		this.max_page_count = max_page_count;
		this.inputs = inputs;
	}

	public String getName() {
		Vector v = new Vector( Arrays.asList( inputs ) );

		// Sorts a copy of the groups by area, largest first, breaking ties by the longer side,
		// largest first, so the larger pieces are named first.
		Collections.sort( v, new Comparator() {
			public int compare(Object o1, Object o2) {
				InputGroup a = (InputGroup) o1;
				InputGroup b = (InputGroup) o2;

				int area1 = a.size.width * a.size.height;
				int area2 = b.size.width * b.size.height;

				if( area1 != area2 ) return area2 - area1;

				int length1 = Math.max( a.size.width, a.size.height );
				int length2 = Math.max( b.size.width, b.size.height );
				
				return length2 - length1;
			}
			
			public boolean equals( Object obj ) {
				return false;
			}
		} );
		
		StringBuffer result = new StringBuffer();
		
		for( int i = 0; i < v.size(); i ++ ) {
			if( i > 0 ) result.append( ", " );
			
			InputGroup item = ((InputGroup)v.get(i));
			// The count is left out only when there is a single group with count 1. One 1-piece
			// group gives "7x10"; two groups give "2 7x10, 4 5x7".
			if( v.size() > 1 || item.count != 1 ) {
				result.append( item.count );
				result.append( ' ' );
			}
			result.append( item.toString() );
		}
		
		return result.toString();
	}
}
