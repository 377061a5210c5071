/*
 * Implements the parser contract on top of NanoXML. The inner element class wraps one NanoXML
 * element and maps each abstract operation onto it. Reading parses a whole stream into a NanoXML
 * tree and accepts it only when the root name matches the expected one, while saving writes the
 * wrapped tree through NanoXML's writer. Because MyAddChild and saveXMLObject cast to the inner
 * class, each element in a tree must come from this parser.
 */
package bridevik.utils.xml;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Reader;
import java.util.List;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLParserFactory;
import net.n3.nanoxml.XMLWriter;

public class MyXMLParserNanoXML extends MyXMLParser {

	/**
	 * As a non-static inner class, each instance holds a reference to the enclosing parser, so it
	 * can only be created through a parser instance.
	 */
	public class MyXMLElementNanoXML extends MyXMLElement {
		
		private final IXMLElement fIXMLElement;
		
		public final IXMLElement getIXMLElement() {
			return fIXMLElement;
		}
		
		public MyXMLElementNanoXML(String name) {
			fIXMLElement=new XMLElement(name);
		}
		
		public MyXMLElementNanoXML(IXMLElement fIXMLElement) {
			this.fIXMLElement=fIXMLElement;
		}
		
		public MyXMLElement MyNewElement(String name) {
			// Creates a detached element; nothing links it to this one until it is passed to
			// MyAddChild.
			MyXMLElement result=new MyXMLElementNanoXML(name);
			return result;
		}

		public String MyGetName() {
			return fIXMLElement.getName();
		}
		
		public void MyAddChild(MyXMLElement value) {
			fIXMLElement.addChild(((MyXMLElementNanoXML)value).getIXMLElement());
		}
		
		/**
		 * Builds new wrappers around the current children on every call, so adding to the returned
		 * list does not change the tree, while edits made through a wrapper reach the wrapped
		 * child.
		 */
		public List MyGetChildren() {
			List result=new Vector();
			List list=fIXMLElement.getChildren();
			for (int i=0;i<list.size();i++) {
				IXMLElement child=(IXMLElement)list.get(i);
				result.add(new MyXMLElementNanoXML(child));
			}
			return result;
		}
		
		public MyXMLElement MyFindChild(String name) {
			List children=MyGetChildren();
			for (int i=0;i<children.size(); i++) {
				MyXMLElement child=(MyXMLElement)children.get(i);
				String childName=child.MyGetName();
				// The first child with an exactly equal name wins; later duplicates are never
				// reached.
				if (childName.equals(name)) {
					return child;
				}
			}
			return null;
		}

		public void MyAddAttribute(String key,String value) {
			fIXMLElement.setAttribute(key,value);
		}
		
		public String MyGetAttribute(String key) {
			return fIXMLElement.getAttribute(key);
		}
	}

	/**
	 * Only elements created by this parser can be saved. bw is flushed before closing, and errors while
	 * closing are ignored.
	 */
	public final void saveXMLObject(File file,MyXMLElement object) throws Exception {
		MyXMLElementNanoXML o2=(MyXMLElementNanoXML)object;
		IXMLElement xml=o2.getIXMLElement();
		FileWriter fw=null;
		BufferedWriter bw=null;
		try {
			fw=new FileWriter(file);
			bw=new BufferedWriter(fw);
			XMLWriter writer=new XMLWriter(bw);
			writer.write(xml);
			bw.flush();
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			try {
				if (bw!=null) bw.close();
				if (fw!=null) fw.close();
			}
			catch (Exception e) {}
		}
	}

	public final MyXMLElement readXMLObject(Reader src,String xml_name) throws Exception {
		IXMLElement xml=null;
		IXMLParser parser=null;
		IXMLReader reader=null;
		BufferedReader br=null;
		parser=XMLParserFactory.createDefaultXMLParser();
		try {
			br=new BufferedReader(src);
			reader=new StdXMLReader(br);
			parser.setReader(reader);
			xml=(IXMLElement)parser.parse();
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			if (br!=null) {
				br.close();
			}
		}
		// A document whose root name differs from xml_name is reported as null rather than as an
		// exception, so callers must check the result.
		if (xml==null) return null;
		String name=xml.getName();
		if (name==null) return null;
		if (name.compareTo(xml_name)!=0) return null;
		return new MyXMLElementNanoXML(xml);
	}

	public final MyXMLElement factoryMethod(String name) {
		return new MyXMLElementNanoXML(name);
	}
	
	public final MyXMLElement createRootElement(String name) {
		return factoryMethod(name);
	}

}
