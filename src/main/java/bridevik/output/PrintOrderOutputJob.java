package bridevik.output;

import bridevik.utils.TextFormatting;

import java.io.BufferedWriter;
import java.util.List;

import net.n3.nanoxml.IXMLElement;

public class PrintOrderOutputJob extends OutputRemoteJob 
{
	public static final String kXMLType = "PrintOrderOutputJob";

	public PrintOrderOutputJob(OutputProvider fOutputProvider) 
	{
		super(fOutputProvider);
	}

	public PrintOrderOutputJob(OutputManager manager, IXMLElement elt) throws Exception
	{
		super(manager, elt);
	}

	public IXMLElement getXML()
	{
		IXMLElement result = getXML (kXMLType);
		return result;
	}


	/** 
	 * writes nothing for this kind of job
	 */
	public void writeDataFormat (BufferedWriter writer)
	{
	}

	/**
	 * @return true if this kind of output job can display
	 * and edit order comments
	 */
	public boolean getHasComments() {return true;}
	
	/**
	 * @return true if this kind of output job can calculate
	 * a total order cost. Whether or not the calculation is
	 * "correct" is another issue.
	 */
	public boolean getHasCost(){return  true;}

	/**
	 * @return true if this kind of output job can store
	 * a user specified 'job number' for the whole order.
	 */
	public boolean getHasOrderNumber(){return  true;}

	/**
	 * @return true if this kind of output job can handle
	 * shipping information.
	 */
	public boolean getHasShippingInfo() {return true;}

	/**
	 * @return true if this kind of output job can display
	 * information from the provider
	 */
	public boolean getHasProviderInfo() {return true;}

	/**
	 * @return true if this kind of output job can display
	 * and edit customer information
	 */
	public boolean getUsesCustomerInfo() {return true;}

	/**
	 * @return true if this output job can be previewed
	 */
	public boolean getCanPreview() {return true;}

	/**
	 * "you can see the thumbnails, but your options are limited" 
	 */
	public boolean getUsesLayoutMode() {return false; };

	// builds the order description with the lab and one child per output item
	public bridevik.utils.xml.MyXMLElement getOrderXML (bridevik.utils.xml.MyXMLElement parent) { 
		// Each output item becomes one child, with OrderNumber set to its zero-based index in
		// GetOutputItems order.
		bridevik.utils.xml.MyXMLElement result = bridevik.utils.xml.XMLManager.newElement (parent, "Order");
		
		result.MyAddAttribute ("label", "Order");
		
		result.MyAddAttribute ("OrderNumber", getOrderNumberForDisplay());
    	// The cost is kept in cents and only formatted as text for the attribute.
    	int price = (getCostCents());
    	result.MyAddAttribute ("price", TextFormatting.formatCentsString (price));
		// Always written as not prepaid.
		result.MyAddBoolean ("prepaid", false); 
		bridevik.utils.xml.MyXMLElement lab_xml = bridevik.utils.xml.XMLManager.newElement (result, "lab");

		lab_xml.MyAddAttribute ("label", "");
		// The lab is identified only by the provider's name, so renaming the provider changes this
		// id.
		lab_xml.MyAddAttribute ("id", this.getOutputProvider().getName());
		result.MyAddChild (lab_xml);
		
		List list = this.GetOutputItems();
		for (int i=0;  i < list.size();  i++) {
			// Every output item in this job must implement OrderXMLItem, or this cast throws
			// ClassCastException.
			OrderXMLItem item = (OrderXMLItem) list.get(i);
			bridevik.utils.xml.MyXMLElement child = (item.getOrderXML(result));
			child.MyAddAttribute ("OrderNumber", String.valueOf(i));
			result.MyAddChild (child);
			}
		return result;
		}

}
// end of PrintOrderOutputJob.java
