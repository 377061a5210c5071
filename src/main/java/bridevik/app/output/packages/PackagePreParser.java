/*
 * An abstract PackageBase whose subclasses map an input Vector to a result Vector.
 */
package bridevik.app.output.packages;

import java.util.Vector;

public abstract class PackagePreParser extends PackageBase {
	public abstract Vector parseInputGroups(Vector inputs) ;
}
