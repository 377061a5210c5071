package bridevik.utils.xml;

/**
 * An object that writes itself as one element made from the given parent (see
 * XMLManager.saveXMLList and MyXMLElement.MyAddAsChildren).
 */
public interface XMLSerializable2 {
	public MyXMLElement getXML2(MyXMLElement parent);
}
