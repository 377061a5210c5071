/*
 * Declares an empty class with no fields or methods.
 */
package bridevik.app.output.packages;

public class PackageLayoutToolbox
{
}
