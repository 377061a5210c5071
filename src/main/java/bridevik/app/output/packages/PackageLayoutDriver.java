/*
 * Abstract contract for drivers that turn a description and a spacing into one solution.
 */
package bridevik.app.output.packages;

import bridevik.app.output.packages.spacing.PackageLayoutSpacing;

public abstract class PackageLayoutDriver extends PackageBase {
	public abstract PackageLayoutSolution doLayout( PackageDescription fPackageDescription, PackageLayoutSpacing fPackageLayoutSpacing );
}
