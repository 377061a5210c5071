/*
 * Defines an element tree in which subclasses supply the primitive name, child and
 * string-attribute operations, and this class layers typed access on top of them. Dates and
 * booleans are stored as attribute strings. A list is stored as a named child element whose own
 * children are the items, each built by an XMLSerializable2 against this element.
 */
package bridevik.utils.xml;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public abstract class MyXMLElement {
	public MyXMLElement() {}
	public abstract String MyGetName();
	public abstract MyXMLElement MyNewElement(String name);
	public abstract void MyAddChild(MyXMLElement value);
	public abstract List MyGetChildren();
	public abstract MyXMLElement MyFindChild(String name);
	public abstract void MyAddAttribute(String key,String value);
	public abstract String MyGetAttribute(String key);

	public Date MyGetDate(String name,String xmlDateFormat) {
		return MyGetDate(name,xmlDateFormat,null);
	}
	
	public Date MyGetDate(String name,String xmlDateFormat,Date default_value) {
		String value=MyGetAttribute(name);
		// Only a missing attribute gives default_value; an attribute that is present but fails to
		// parse in xmlDateFormat gives null.
		if (value==null) return default_value;
		SimpleDateFormat formatter=new SimpleDateFormat(xmlDateFormat);
		try {
			return formatter.parse(value);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	public void MyAddDate(String name,Date value,String xmlDateFormat) {
		SimpleDateFormat formatter=new SimpleDateFormat(xmlDateFormat);
		MyAddAttribute(name,formatter.format(value));
	}
	
	public void MyAddBoolean(String name,boolean value) {
		MyAddAttribute(name,value?"true":"false");
	}
	
	public boolean MyGetBoolean(String name,boolean default_value) {
		String s=MyGetAttribute(name);
		if (s!=null) {
			// Exact, case-sensitive match, so "TRUE" or "1" reads as false.
			return (s.compareTo("true")==0);
		}
		return default_value;
	}
	
	public List MyGetSubset(String name) {
		MyXMLElement child;
		child=MyFindChild(name);
		if (child==null) return new Vector();
		return child.MyGetChildren();
	}

	public void MyAddSubset(String name,List value) {
		MyXMLElement result;
		result=MyNewElement(name);
		result.MyAddAsChildren(value);
		MyAddChild(result);
	}

	public void MyAddAsChildren(List value) {
		for (int i=0;i<value.size();i++) {
			// Every entry must implement XMLSerializable2, otherwise the cast throws
			// ClassCastException after earlier items were already added.
			XMLSerializable2 item=(XMLSerializable2)value.get(i);
			MyAddChild(item.getXML2(this));
		}
	}
}
