package bridevik.output;

import net.n3.nanoxml.IXMLElement;

/**
 * The output provider for "printing" so that it can be
 * handled in exactly the same way that the other output
 * providers are.
 */

public class PrinterAsOutputProvider extends OutputProvider
{
	public static final String kXMLType = "PrinterDescription";

	public PrinterAsOutputProvider () {
		// Matches kDefaultDPI. A provider loaded from XML without a DPI attribute gets 0 instead.
		super (300);
		}

	public PrinterAsOutputProvider (IXMLElement elt) throws Exception {
		super (elt);
		// The attribute is literally named "fName" both when reading and when writing. A missing
		// attribute gives the name "Printer".
		fName = elt.getAttribute ("fName");
		if (fName==null) fName = "Printer";
		}

	/**
	 * make the XML version of this object
	 */
	public IXMLElement getXML (){
		IXMLElement result = super.getXML (kXMLType);
		if (fName != null)
			result.setAttribute ("fName", fName);
		return result;
		}

	public String getName () { return fName; }
	public void setName (String s) { fName = s; }
	private String fName;

	/**
	 * Must equal the "Local Printing" string that getDisplayNameForType checks.
	 */
	public final static String kType = "Local Printing";	
	public final String getType() { return kType; }

	public String getOutputJobName() { return "Print Job"; }
	public String getOutputItemName() { return "Printer Item"; }
	
	public boolean getCanBeEditted() { return true; }

	public OutputJob CreateNewOutputJob() {
		return new PrinterOutputJob (this);
		}

	public boolean getCanApplyBleed() { return true; }

	public boolean getCanApplyBorder() { return false; }

	public boolean getCanApplyCutMarks() { return true; }

	/**
	 * Always true, so setHasCostInformation and the saved attribute have no effect on this getter.
	 */
	public boolean getHasCostInformation() { return true; }

	public boolean getShowFormatCodes() { return false; }

	public boolean getShowOutputItemOrderOptions() { return true; }
	
}
// end of PrinterAsOutputProvider.java
