package bridevik.output;

import net.n3.nanoxml.IXMLElement;

/**
 * This IO lets you print locally -- on a connected printer.
 */
public class PrinterOutputJob extends OutputLocalJob
{
	/**
	 * Used as the element name that getXML writes for this job.
	 */
	public static final String kXMLType = "PrinterOutputJob";

	public PrinterOutputJob(OutputProvider fOutputProvider) {
		super(fOutputProvider);
		}

	public PrinterOutputJob(OutputManager manager, IXMLElement elt) throws Exception {
		super(manager, elt);
		}

	public IXMLElement getXML()
	{
		IXMLElement result = getXML (kXMLType);
		return result;
	}

	/**
	 * @return true if this kind of output job can display
	 * and edit order comments
	 */
	public boolean getHasComments() {return false;}

	/**
	 * @return true if this kind of output job can calculate
	 * a total order cost. Whether or not the calculation is
	 * "correct" is another issue.
	 */
	public boolean getHasCost(){return  false;}

	/**
	 * @return true if this kind of output job can store
	 * a user specified 'job number' for the whole order.
	 */
	public boolean getHasOrderNumber(){return  false;}

	/**
	 * @return true if this kind of output job can handle
	 * shipping information.
	 */
	public boolean getHasShippingInfo() {return false;}

	/**
	 * @return true if this kind of output job can display
	 * information from the provider
	 */
	public boolean getHasProviderInfo() {return true;}

	/**
	 * @return true if this kind of output job can display
	 * and edit customer information
	 */
	public boolean getUsesCustomerInfo() {return false;}

	/**
	 * No preview, but layout mode is on. Other capability flags are off except provider info, so
	 * there is no cost, order number, shipping or customer data.
	 */
	public boolean getCanPreview() { return false; }

	/**
	 * "you can see the thumbnails, but your options are limited"
	 */
	public boolean getUsesLayoutMode () { return true; };

}
// end of PrinterOutputJob.java
