package bridevik.utils.xml;

import net.n3.nanoxml.IXMLElement;

/**
 * An object that writes itself as one nanoxml element (see XMLObject.saveXMLList).
 */
public interface XMLSerializable {
	public IXMLElement getXML();
}
