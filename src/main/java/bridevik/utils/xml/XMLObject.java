/*
 * Provides static helpers that work directly on NanoXML elements: paired writers and readers that
 * store strings, numbers, booleans, fonts, colours, rectangles and dimensions as string
 * attributes, plus reading and saving whole files. Readers come in a throwing form, which raises
 * an exception naming the missing attribute, and a Default form, which returns the supplied value
 * when the attribute is absent; in both forms a present but malformed number still throws from the
 * parse call. Reading a file parses it into a tree and returns the root only when its name
 * matches, and lists are saved as children of a named root, one element per XMLSerializable item.
 */
package bridevik.utils.xml;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public abstract class XMLObject {

	/**
	 * Passing null as NanoXML's default makes an absent attribute show up as null, which is what
	 * separates missing from present here.
	 */
	public static final String readXMLStringDefault(IXMLElement elt,String name,String default_value) {
		String value=elt.getAttribute(name,null);
		if (value==null) return default_value;
		return value;
	}

	public static final String readXMLString(IXMLElement elt,String name) throws Exception {
		String value=elt.getAttribute(name,null);
		if (value==null) throw new Exception("readXMLString: missing: '"+name+"'");
		return value;
	}

	/**
	 * Wraps a single value as an element named name with one attribute key, so a scalar can be
	 * added as a child element.
	 */
	public static final IXMLElement getXMLString(String name,String key, String value) {
		IXMLElement result;
		result=new XMLElement(name);
		result.setAttribute(key,value);
		return result;
	}
	
	public static final IXMLElement getXMLLong(String name,String key, Long value) {
		IXMLElement result;
		result=new XMLElement(name);
		// Unboxing means a null value throws NullPointerException before the attribute is set.
		result.setAttribute(key,String.valueOf(value.longValue()));
		return result;
	}
	
	public static final IXMLElement getXMLInteger(String name,String key, Integer value) {
		IXMLElement result;
		result=new XMLElement(name);
		result.setAttribute(key,String.valueOf(value.intValue()));
		return result;
	}
	
	public static final IXMLElement getXMLBoolean(String name,String key, Boolean value) {
		IXMLElement result;
		result=new XMLElement(name);
		result.setAttribute(key,value.booleanValue()?"true":"false");
		return result;
	}
	
	public static final long readXMLLongDefault(IXMLElement elt,String name,long default_value) throws Exception {
		String value=elt.getAttribute(name,null);
		if (value==null) return default_value;
		// Only absence gives the default; "abc" or the out-of-range "9223372036854775808" throws
		// NumberFormatException.
		return Long.parseLong(value);
	}
	
	public static final long readXMLLong(IXMLElement elt,String name) throws Exception {
		String value=elt.getAttribute(name,null);
		if (value==null) throw new Exception("readXMLLong: missing: '"+name+"'");
		return Long.parseLong(value);
	}

	public static final int readXMLIntDefault(IXMLElement elt,String name,int default_value) throws Exception {
		String value=elt.getAttribute(name,null);
		if (value==null) return default_value;
		// For example, "2147483648" exceeds the int range and throws NumberFormatException,
		// although readXMLLong would accept it.
		return Integer.parseInt(value);
	}
	
	public static final int readXMLInt(IXMLElement elt,String name) throws Exception {
		String value=elt.getAttribute(name,null);
		if (value==null) throw new Exception("readXMLInt: missing: '"+name+"'");
		return Integer.parseInt(value);
	}

	public static final double readXMLDoubleDefault(IXMLElement elt,String name,double default_value) throws Exception {
		String value=elt.getAttribute(name,null);
		if (value==null) return default_value;
		// Double.parseDouble also accepts forms such as "1e3" (1000.0) and "NaN", which pass
		// through unchanged.
		return Double.parseDouble(value);
	}
	
	public static final double readXMLDouble(IXMLElement elt,String name) throws Exception {
		String value=elt.getAttribute(name,null);
		if (value==null) throw new Exception("readXMLDouble: missing: '"+name+"'");
		return Double.parseDouble(value);
	}
	
	public static final boolean readXMLBooleanDefault(IXMLElement elt,String name,boolean default_value) throws Exception {
		String value=elt.getAttribute(name,null);
		if (value==null) return default_value;
		// Any value other than exactly "true" reads as false, so "True" gives false.
		return (value.compareTo("true")==0);
	}
	
	public static final boolean readXMLBoolean(IXMLElement elt,String name) throws Exception {
		String value=elt.getAttribute(name,null);
		if (value==null) throw new Exception("readXMLBoolean: missing: '"+name+"'");
		return (value.compareTo("true")==0);
	}
	
	public static final IXMLElement getXMLFont(String name,Font font) {
		IXMLElement result;
		result=new XMLElement(name);
		result.setAttribute("name",String.valueOf(font.getName()));
		// Style is stored as the int from Font.getStyle; for example, Font.BOLD|Font.ITALIC is
		// written as "3", and readXMLFont passes it back unchanged.
		result.setAttribute("style",String.valueOf(font.getStyle()));
		result.setAttribute("size",String.valueOf(font.getSize()));
		return result;
	}
	
	public static final Font readXMLFont(IXMLElement elt) throws Exception {
		String s_name=elt.getAttribute("name",null);
		String s_style=elt.getAttribute("style",null);
		String s_size=elt.getAttribute("size",null);
		// All three attributes must be present; a font element missing any one of them throws,
		// unlike readXMLRect, which returns null.
		if ((s_name!=null)&&(s_style!=null)&&(s_size!=null)) {
			int i_style=Integer.parseInt(s_style);
			int i_size=Integer.parseInt(s_size);
			return new Font(s_name,i_style,i_size);
		}
		throw new Exception("getXMLFont: missing elements.");
	}

	public static final IXMLElement getXMLColor(String name,Color color) {
		IXMLElement result;
		result=new XMLElement(name);
		// Alpha is not stored, so a round trip through readXMLColor always yields an opaque
		// colour.
		result.setAttribute("red",String.valueOf(color.getRed()));
		result.setAttribute("green",String.valueOf(color.getGreen()));
		result.setAttribute("blue",String.valueOf(color.getBlue()));
		return result;
	}
	
	public static final Color readXMLColor(IXMLElement elt) throws Exception {
		// A missing attribute reaches Integer.parseInt as null and throws NumberFormatException
		// here, before the try below.
		int red=Integer.parseInt(elt.getAttribute("red",null));
		int green=Integer.parseInt(elt.getAttribute("green",null));
		int blue=Integer.parseInt(elt.getAttribute("blue",null));
		Color result=null;
		try {
			// Components outside 0..255 make the constructor throw; that case is printed and null
			// is returned, so red="300" gives null.
			result=new Color(red,green,blue);
		}
		catch (Exception e) {
			System.out.println("readXMLColor. Exception: "+e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

    public static final IXMLElement getXMLRect(String name, Rectangle r) {
        IXMLElement result;
        result = new XMLElement(name);
        setXMLRect(result, r);
        return result;
    }

    /**
     * Writes onto an existing element, so a caller can store the rectangle alongside other
     * attributes of its own.
     */
    public static final void setXMLRect(IXMLElement result, Rectangle r) {
        result.setAttribute("x", String.valueOf(r.x));
        result.setAttribute("y", String.valueOf(r.y));
        result.setAttribute("width", String.valueOf(r.width));
        result.setAttribute("height", String.valueOf(r.height));
    }

	public static final Rectangle readXMLRect(IXMLElement elt) throws Exception {
		String xs=elt.getAttribute("x",null);
		String ys=elt.getAttribute("y",null);
		String widths=elt.getAttribute("width",null);
		String heights=elt.getAttribute("height",null);
		// Missing attributes give null, but present non-numeric ones still throw from parseInt.
		if ( (xs==null)||(ys==null)||(widths==null)||(heights==null)) return null;
        int x=Integer.parseInt(xs);
        int y=Integer.parseInt(ys);
        int width=Integer.parseInt(widths);
        int height=Integer.parseInt(heights);
        return new Rectangle(x,y,width,height);
    }
    
    public static final Dimension readXMLDimension(IXMLElement elt) throws Exception {
    	// Null input gives null; a missing width or height reaches parseInt as null and throws.
    	if (elt==null) return null;
        int width=Integer.parseInt(elt.getAttribute("width",null));
        int height=Integer.parseInt(elt.getAttribute("height",null));
        return new Dimension(width,height);
    }

    public static final IXMLElement DimensionToXML(String name, Dimension r) {
        IXMLElement result;
        result = new XMLElement(name);
        result.setAttribute("width", String.valueOf(r.width));
        result.setAttribute("height", String.valueOf(r.height));
        return result;
    }
    
	public static final IXMLElement findChild(IXMLElement elt,String name) throws Exception{
		Vector children=elt.getChildren();
		for (int i=0;i<children.size(); i++) {
			IXMLElement child=(IXMLElement)children.elementAt(i);
			// Compares using getFullName, which includes any namespace prefix, and returns the
			// first exact match or null.
			String childName=child.getFullName();
			if (childName.compareTo(name)==0) {
				return child;
			}
		}
		return null;
	}
	
	public static final IXMLElement readXMLObject(Reader src,String xml_name) throws Exception {
		IXMLElement xml=null;
		IXMLParser parser=null;
		IXMLReader reader=null;
		BufferedReader br=null;
		parser=XMLParserFactory.createDefaultXMLParser();
		try {
			br=new BufferedReader(src);
			reader=new StdXMLReader(br);
			parser.setReader(reader);
			// The whole document is parsed before the name check below, so a file with the wrong
			// root is read fully and then discarded.
			xml=(IXMLElement)parser.parse();
		}
		finally {
			// Closing the BufferedReader also closes src, so the caller's reader cannot be reused
			// afterwards.
			if (br!=null) br.close();
		}
		if (xml==null) return null;
		String name=xml.getName();
		if (name==null) return null;
		// A root named differently from xml_name gives null, not an exception; for example,
		// reading a <config> file with xml_name "settings" returns null.
		if (name.compareTo(xml_name)!=0) return null;
		return xml;
	}
	
	public static final IXMLElement readXMLObject(File file,String xml_name) throws Exception {
		FileReader fr=null;
		try {
			fr=new FileReader(file);
			IXMLElement xml;
			xml=readXMLObject (fr,xml_name);
			return xml;
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			if (fr!=null) fr.close();			
		}
	}

	public static final IXMLElement readXMLObject(InputStream src,String xml_name) throws Exception {
		InputStreamReader isr=null;
		try {
			isr=new InputStreamReader(src);
			IXMLElement result;
			result=readXMLObject(isr,xml_name);
			return result;
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			if (isr!=null) isr.close();
		}
	}
	
	public static final List readXMLList(File file,String xml_name) throws Exception {
		IXMLElement xml;
		xml=readXMLObject(file,xml_name);
		if (xml==null) return null;
		// Copies the children into a new Vector, so changing the returned list leaves the tree's
		// own child list untouched.
		return new Vector(xml.getChildren());
	}

	/**
	 * bw is flushed before closing, so write errors reach the caller. Errors raised during closing are swallowed and never
	 * reach the caller.
	 */
	public static final void saveXMLObject(File file,IXMLElement object) throws Exception {
		FileWriter fw=null;
		BufferedWriter bw=null;
		try {
			fw=new FileWriter(file);
			bw=new BufferedWriter(fw);
			XMLWriter writer=new XMLWriter(bw);
			writer.write(object);
			bw.flush();
		}
		catch (Exception e){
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
	
	public static final void saveXMLList(File file,String name,List list) throws Exception {
		IXMLElement elt=new XMLElement(name);
		for (int i=0;i<list.size();i++) {
			// Each item must implement XMLSerializable; any other type fails with
			// ClassCastException and nothing is written, because the file is opened only after
			// this loop.
			XMLSerializable item=(XMLSerializable)list.get(i);
			IXMLElement child=item.getXML();
			elt.addChild(child);
		}
		saveXMLObject(file,elt);
	}

}
