/*
 * Collects the elements to lay out for one package description, keyed by their source object, and
 * checks that each one fits a page. Adding an element whose source is already present replaces the
 * earlier entry.
 */
package bridevik.app.output.packages;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class PackageLayoutInput extends PackageBase {
	private final PackageDescription fPackageDescription;
	/**
	 * Hashtable rejects null keys and values, so every element needs a non-null source.
	 */
	private final Map input_elements = new Hashtable();

	public void addElement( Object o, Dimension r ) {
		input_elements.put( o, new InputElement( o, r ) );
	}

	public void addElement( InputElement fInputElement ) {
		input_elements.put( fInputElement.fSrc, fInputElement );
	}

	/**
	 * Values and keys come back in the table's own order, not in the order they were added.
	 */
	public Vector getInputElements() {
		Vector result = new Vector( input_elements.values() );
		return result;
	}

	public Vector getElements() {
		Vector result = new Vector( input_elements.keySet() );
		return result;
	}

	public PackageLayoutInput( PackageDescription fPackageDescription, Vector fInputElements ) {
		this.fPackageDescription = fPackageDescription;
		for( int j = 0; j < fInputElements.size(); j ++ ) {
			fInputElements.get(j);

				InputElement fInputElement = (InputElement) fInputElements.get(j);
				addElement( fInputElement );
		}
	}


	public boolean verifyInputs() {
		Vector inputs = getInputElements();

		for( int i = 0; i < inputs.size(); i ++ ) {
			InputElement ie = (InputElement) inputs.get(i);

			// An element fails only if it fits neither as given nor rotated; a 600x400 piece on a
			// 500x700 page passes once rotated to 400x600.
			if( !largerThan( fPackageDescription.page_size, ie.size ) && !largerThan( fPackageDescription.page_size, reverse( ie.size ) ) )
				return false;
		}

		return true;
	}
}
