/*
 * Abstract base for layout strategies: a subclass turns a package description and layout input
 * into a set of candidate layout solutions.
 */
package bridevik.app.output.packages.layoutstrategies;

import bridevik.app.output.packages.PackageBase;
import bridevik.app.output.packages.PackageDescription;
import bridevik.app.output.packages.PackageLayoutInput;
import bridevik.app.output.packages.PackageLayoutSolutionSet;

abstract public class PackageLayoutStrategy extends PackageBase
{
    abstract public PackageLayoutSolutionSet doLayout(PackageDescription fPackageDescription, PackageLayoutInput fPackageLayoutInput);
}
