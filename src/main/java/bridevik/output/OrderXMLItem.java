/*
 * Lets an item build its XML from a given order element.
 */
package bridevik.output;

import bridevik.utils.xml.MyXMLElement;

public interface OrderXMLItem
{
	public MyXMLElement getOrderXML(MyXMLElement eOrder);
}
