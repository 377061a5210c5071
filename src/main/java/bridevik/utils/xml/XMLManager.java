/*
 * Offers static entry points over one shared NanoXML-backed parser, created once when the class
 * loads, for creating, reading and saving element trees. New elements come from the parent when
 * one is given and from the parser as a root otherwise. Lists are saved as children of a fresh
 * root, one per XMLSerializable2 item.
 */
package bridevik.utils.xml;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.util.List;

public abstract class XMLManager {

	public static final MyXMLElement newElement(MyXMLElement parent,String name) {
		if (parent!=null) {
			return parent.MyNewElement(name);
		}
		return createRootElement(name);
	}
	
	private static final MyXMLElement createRootElement(String name) {
		return fMyXMLParser.createRootElement(name);
	}

	private final static MyXMLParser fMyXMLParser;
	
	static {
		fMyXMLParser=new MyXMLParserNanoXML();
	}

	public static final MyXMLElement readXMLObject(Reader src,String xml_name) throws Exception {
		return fMyXMLParser.readXMLObject(src,xml_name);
	}
	public static final MyXMLElement readXMLObject(File file,String xml_name) throws Exception {
		return fMyXMLParser.readXMLObject(file,xml_name);
	}
	public static final MyXMLElement readXMLObject(InputStream src,String xml_name) throws Exception {
		return fMyXMLParser.readXMLObject(src,xml_name);
	}
	public static final List readXMLList(File file,String xml_name) throws Exception {
		MyXMLElement xml=readXMLObject(file,xml_name);
		// Null means the root name did not match or nothing was parsed; a matching root with no
		// children yields an empty list.
		if (xml==null) return null;
		return xml.MyGetChildren();
	}
	
	public static final void saveXMLObject(File file,MyXMLElement object) throws Exception {
		fMyXMLParser.saveXMLObject(file,object);
	}
	
	public static final void saveXMLList(File file,String name,List list) throws Exception {
		MyXMLElement elt=createRootElement(name);
		for (int i=0;i<list.size();i++) {
			XMLSerializable2 item=(XMLSerializable2)list.get(i);
			MyXMLElement child=item.getXML2(elt);
			elt.MyAddChild(child);
		}
		saveXMLObject(file,elt);
	}

}
