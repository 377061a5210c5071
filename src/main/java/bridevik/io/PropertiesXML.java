/*
 * Holds named preference values in a Hashtable and saves them to, or loads them from, an XML file
 * whose root element is Preferences. save turns each entry into a child element named after its
 * key, with a Type attribute, choosing the converter by the value's Java type. load parses the
 * file and, for each child, picks the reverse converter by that Type attribute and stores the
 * result under the element name. Color, Font, String, Long, Integer, Boolean, String[] and Map
 * values are handled, Maps recursively; other values are left out of the file.
 */
package bridevik.io;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLParserFactory;
import net.n3.nanoxml.XMLWriter;

public class PropertiesXML extends Hashtable
{
    private static final boolean kDebugRead = false;
    
    /**
     * When true, String, Long, Integer and Boolean values are written as element content instead
     * of a Value attribute and are read from the same place, so the same setting must be used for
     * writing and for reading a file.
     */
    private final boolean fUseContentNotValue;
    
    private static final String root_element_name = "Preferences";

    private static final String k_type_attribute = "Type";
    private static final String k_value_attribute = "Value";

    private static final String k_Color_type = "Color";
    private static final String k_Font_type = "Font";
    private static final String k_String_type = "String";
    private static final String k_Long_type = "Long";
    private static final String k_Integer_type = "Integer";
    private static final String k_Boolean_type = "Boolean";
    private static final String k_StringArray_type = "StringArray";
    private static final String k_Map_type = "Map";

    /**
     * For an array {"a","b"} the element carries SVAL0="a" and SVAL1="b"; reading stops at the
     * first missing index.
     */
    private static final String sval = "SVAL"; //	StringArray format "SVAL"+i attributes


    public PropertiesXML() {
    	this(false);
    }

    public PropertiesXML(boolean use_content) {
    	super();
    	fUseContentNotValue = use_content;
    }

    /**
     * Returns default_value if the current value is null.
     */
    public Object actual_get(Object key, Object default_value)	{
    	// Reads through super.get, and a key with no mapping yields default_value; since put never
    	// stores a null value, a stored value is never replaced by the default.
    	Object result = super.get(key);
    	if(result == null) {
    		result = default_value;
    	}
    	return result;
    }
    
    public Object get(Object key, Object default_value) {
    	return actual_get(key, default_value);
    }

    /**
     * The typed overloads cast whatever is stored, so a value of another type under the key throws
     * ClassCastException rather than returning the default.
     */
    public Integer get(Object key, Integer default_value) {
    	return (Integer)actual_get(key, default_value);
    }

    public String get(Object key, String default_value) {
    	return (String)actual_get(key, default_value);
    }

    public Boolean get(Object key, Boolean default_value) {
    	return (Boolean)actual_get(key, default_value);
    }

	
	//	convenience
    public Integer get(Object key, int default_value) {
    	// Boxes the int default, so get("size", 12) on a table without "size" returns Integer 12.
    	return (Integer)actual_get(key, new Integer(default_value));
    }
	
    public Object put(Object key, Object value) {
		// A null value never reaches Hashtable.put: the table is left unchanged and the current
		// mapping for the key is returned instead of the usual previous value.
		if(key == null || value == null)	{
			return super.get(key);
		}
		return super.put(key, value);
	}


	/**
	 *   internally, save and load call XXXToXML() and
	 *   XMLToXXX() depending on element type.
	 */
	public void save(File the_file) throws Exception {
		FileWriter fw = null;
		try {
			IXMLElement root = new XMLElement(root_element_name);

			// Keys are cast to String here, so save throws ClassCastException if a key of another
			// type was put; values toXMLElement cannot convert yield null and are left out of the
			// file.
			Enumeration enums = keys();
			while(enums.hasMoreElements()) {
				String key = (String) enums.nextElement();
				IXMLElement elt = toXMLElement(key);
				if(elt != null) {
					root.addChild(elt);
				}
			}

			fw = new FileWriter(the_file);
			BufferedWriter bw = new BufferedWriter(fw);
			XMLWriter xwr = new XMLWriter(bw);
			xwr.write(root);
			// Closing the BufferedWriter flushes the XML and closes fw too; fw is then cleared so
			// the catch block does not close it again.
			bw.close();
			fw.close();
			fw = null;
		} catch (Exception e) {
			System.out.println("Preferences.Write exception: '"+e.getLocalizedMessage());
			if(fw != null) {
		        fw.close();
			}
			throw e;
		}
	}


	/**
	 *   internally, save and load call XXXToXML() and
	 *   XMLToXXX() depending on element type.
	 */
	public void load(File the_file) throws Exception {
		// A missing file is not an error: the table keeps whatever it already holds.
		if(!the_file.exists()) {
			return;
		}	
		FileReader fr = null;
		
		try {
			IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
			fr = new FileReader(the_file);
            BufferedReader rd = new BufferedReader(fr);
			IXMLReader xr = new StdXMLReader(rd);
			parser.setReader(xr);
			IXMLElement xml = (IXMLElement)parser.parse();
	        rd.close();
	        fr.close();
	        fr = null;

			// Any other root name is rejected before children are read, so no entries are added
			// from such a file.
			if(xml.getFullName().compareTo(root_element_name) != 0) {
				throw new Exception("Bad File.");
			}

			// Entries are added on top of the current contents without clearing them, so a loaded
			// key replaces an existing one and other keys stay.
			Vector elts = xml.getChildren();
			for(int i = 0;i < elts.size();i++) {
				IXMLElement child_elt = (IXMLElement)elts.elementAt(i);
				// A child that fails to convert throws out of the loop, leaving the children
				// before it already stored.
				readXML(child_elt);
			}
		} catch (Exception e) {
			System.out.println("Exception in PropertiesXML.load: "+e.getLocalizedMessage());
			e.printStackTrace();
			System.out.println("File path: "+the_file.getPath());
			if(fr != null) {
		        fr.close();
			}
			throw e;
		}
	}
	
	
	
	//		IXMLElements -> Objects
	//	**************************************************

	
	/**
	 *   Returns a null object if the type is missing or unknown.
	 */
	private final Object XMLElementToObject(IXMLElement elt) throws Exception
	{
		if(elt == null) {
			return null;
		}

		// Type is required; an element without it, or with a Type that matches none of the eight
		// names, yields null, which readXML and XMLToMap both treat as nothing to store.
		String s_type = elt.getAttribute(k_type_attribute, null);
		if(s_type == null) {
			return null;
		}

		Object result = null;

		if (s_type.compareTo(k_Color_type) == 0) {
			result = XMLToColor(elt);
		}
		else if(s_type.compareTo(k_Font_type) == 0) {
			result = XMLToFont(elt);
		}
		else if(s_type.compareTo(k_String_type) == 0) {
			result = XMLToString(elt);
		}
		else if(s_type.compareTo(k_Long_type) == 0) {
			result = XMLToLong(elt);
		}
		else if(s_type.compareTo(k_Integer_type) == 0) {
			result = XMLToInteger(elt);
		}
		else if(s_type.compareTo(k_Boolean_type) == 0) {
			result = XMLToBoolean(elt);
		}
		else if(s_type.compareTo(k_StringArray_type) == 0) {
			result = XMLToStringArry(elt);
		}
		else if(s_type.compareTo(k_Map_type) == 0) {
			result = XMLToMap(elt);
		}

		return result;
	}


	/**
	 * The element's full name becomes the key, so the key written by save comes back unchanged.
	 */
	private final void readXML(IXMLElement elt) throws Exception {
		String name = elt.getFullName();
		Object result = XMLElementToObject(elt);
		if(result != null) 	{
			put(name, result);
		}
	}

	/**
	 *   Converts the value stored under key into an XML element.
	 */
	private final IXMLElement toXMLElement(String key) 	{
		Object input = get(key);
		return toXMLElement(key, input);
	}


	/**
	 * The instanceof chain picks the first matching type; a null input or an unsupported type such
	 * as Double gives null.
	 */
	private final IXMLElement toXMLElement(String key, Object input) {
		IXMLElement result = null;

		if(input instanceof Color) {
			result = ColorToXML(key, (Color)input);
		}
	    else if(input instanceof Font) {
			result = FontToXML(key, (Font)input);
	    }
	   	else if(input instanceof String) {
	   	    result = StringToXML(key, (String)input);
	    }
	   	else if(input instanceof Long) {
	    	result = LongToXML(key, (Long)input);
	    }
	   	else if(input instanceof Integer) {
	   		result = IntegerToXML(key, (Integer)input);
	   	}
		else if(input instanceof Boolean) {
			result = BooleanToXML(key, (Boolean)input);
		}
		else if(input instanceof String[]) {
			result = StringArryToXML(key, (String [])input);
		}
	   	else if(input instanceof Map) {
	   		result = MapToXML(key, (Map)input);
	   	}

		if(result == null) {
			return null;
		}
	 	
	    return result;
	}

	
	private final IXMLElement ColorToXML(String key, Color color) {
		IXMLElement result = new XMLElement(key);
		result.setAttribute(k_type_attribute, k_Color_type);
		// Only red, green and blue are written, so any alpha of the Color is not kept and the
		// color reads back opaque.
		result.setAttribute("red",		String.valueOf(color.getRed()));
		result.setAttribute("green", 	String.valueOf(color.getGreen()));
		result.setAttribute("blue", 	String.valueOf(color.getBlue()));
		return result;
	}


	private final Color XMLToColor(IXMLElement elt) throws Exception {
		String red 		= elt.getAttribute("red", null);
		String green 	= elt.getAttribute("green", null);
		String blue 	= elt.getAttribute("blue", null);
		// A missing channel attribute reaches Integer.parseInt as null and throws
		// NumberFormatException, failing the load.
		return new Color(Integer.parseInt(red), Integer.parseInt(green), Integer.parseInt(blue));
	}


	private final IXMLElement FontToXML(String key, Font font) {
		IXMLElement result = new XMLElement(key);
		result.setAttribute(k_type_attribute, k_Font_type);
		result.setAttribute("name",		String.valueOf(font.getName()));
		// Style is stored as Font's int style constant, e.g. bold italic as 3, and read back with
		// Integer.parseInt.
		result.setAttribute("style", 	String.valueOf(font.getStyle()));
		result.setAttribute("size", 	String.valueOf(font.getSize()));
		return result;
	}


	private final Font XMLToFont(IXMLElement elt) throws Exception {
		String s_name 	=	elt.getAttribute("name", null);
		String s_style 	=	elt.getAttribute("style", null);
		String s_size	=	elt.getAttribute("size", null);
		
		// All three attributes must be present; otherwise an exception ends the load.
		if( !(s_name != null && s_style != null && s_size != null) )	{
			throw new Exception("getXMLFont: missing elements.");
		}	
		
		int i_style 	=	Integer.parseInt(s_style);
		int i_size  	=	Integer.parseInt(s_size);
		
		return new Font(s_name, i_style, i_size);
	}	



	private final IXMLElement LongToXML(String key, Long the_long)
	{
		IXMLElement result = new XMLElement(key);
		result.setAttribute(k_type_attribute, k_Long_type);
		if(fUseContentNotValue) {
			result.setContent(String.valueOf(the_long.longValue()));
		} else {
			result.setAttribute(k_value_attribute, String.valueOf(the_long.longValue()));
		}
		
		return result;
	}


	private final Long XMLToLong(IXMLElement elt) throws Exception
	{
		// Reads content or the Value attribute according to the construction flag; text that is
		// not a decimal long makes Long.parseLong throw.
		String the_value = fUseContentNotValue ? elt.getContent() : elt.getAttribute(k_value_attribute, null);
		if(the_value == null) {
			throw new Exception("XMLToLong: missing value.");
		}
		return new Long(Long.parseLong(the_value));
	}


	private final IXMLElement StringToXML(String key, String the_string)
	{
		IXMLElement result = new XMLElement(key);
		result.setAttribute(k_type_attribute, k_String_type);
		
		if(fUseContentNotValue) {
			result.setContent(the_string);
		}	else {
			result.setAttribute(k_value_attribute, the_string);
		}	
		
		return result;
	}


	private final String XMLToString(IXMLElement elt) throws Exception
	{
		String the_value = fUseContentNotValue ? elt.getContent() : elt.getAttribute(k_value_attribute, null);
		if(the_value == null) {
			throw new Exception("XMLToString: missing value.");
		}
		return the_value;
	}


	private final IXMLElement IntegerToXML(String key, Integer the_inum)
	{
		IXMLElement result = new XMLElement(key);
		result.setAttribute(k_type_attribute, k_Integer_type);
		
		if(fUseContentNotValue) {
			result.setContent(String.valueOf(the_inum.intValue()));
		} else {
			result.setAttribute(k_value_attribute, String.valueOf(the_inum.intValue()));
		}
		
		return result;
	}


	private final Integer XMLToInteger(IXMLElement elt) throws Exception {
		String the_value = fUseContentNotValue ? elt.getContent() : elt.getAttribute(k_value_attribute, null);
		if(the_value == null)	{
			throw new Exception("XMLToInteger: missing value.");
		}
		return new Integer(Integer.parseInt(the_value));
	}


	private final IXMLElement BooleanToXML(String key, Boolean the_bnum) {
		IXMLElement result = new XMLElement(key);
		result.setAttribute(k_type_attribute, k_Boolean_type);
		if(fUseContentNotValue) {
			result.setContent(the_bnum.booleanValue() ? "true" : "false");
		}	else {
			result.setAttribute(k_value_attribute, the_bnum.booleanValue() ? "true" : "false");
		}
		
		return result;
	}


	private final Boolean XMLToBoolean(IXMLElement elt) throws Exception {
		String the_value = fUseContentNotValue ? elt.getContent() : elt.getAttribute(k_value_attribute, null);
		if(the_value == null)	{
			throw new Exception("readXMLBoolean: missing value.");
		}
		// Only the exact text true gives TRUE; True, yes or 1 all read as false rather than
		// failing.
		return new Boolean(the_value.compareTo("true") == 0);
	}


	private final IXMLElement StringArryToXML(String key, String[] sarry) {
		IXMLElement result = new XMLElement(key);
		result.setAttribute(k_type_attribute, k_StringArray_type);
		for(int i = 0; i < sarry.length; i++) {
			// String.valueOf turns a null element into the text null, which reads back as that
			// string.
			result.setAttribute(sval+""+i , String.valueOf(sarry[i]));
		}
		return result;
	}


	private final String[] XMLToStringArry(IXMLElement elt) throws Exception {
		Vector   svec 	= new Vector(10,5);
		int i = 0;	
		// Probes SVAL0, SVAL1 and onward until an attribute is absent, so a gap in the indices
		// ends the array early.
		for(String val = elt.getAttribute(sval+i, null); val != null; val = elt.getAttribute(sval+i, null)) {
			svec.add(val);
			++i;
		}

		String[] result = null;

		// An element with no SVAL attributes, such as one written from an empty array, gives null,
		// and readXML then stores nothing for that key.
		if(svec.size() > 0)	{
			result = new String[svec.size()];		
			for(i = 0; i < svec.size(); ++i) {
				result[i] = (String)svec.get(i);
			}
		}

		return result;
	}


	private final IXMLElement MapToXML(String key, Map the_map)
	{
		IXMLElement result = new XMLElement(key);
		result.setAttribute(k_type_attribute, k_Map_type);
		
		Set keys = the_map.keySet();
		Iterator iter = keys.iterator();
		while(iter.hasNext()) {
			Object skey = iter.next();
			Object sval = the_map.get(skey);
			// Each map key is written through toString as a child element name and each value
			// through the same type dispatch, so maps can nest; values of unsupported types are
			// dropped.
			IXMLElement child = toXMLElement(skey.toString(), sval);
			if(child != null) {
				result.addChild(child);
			}
		}

		return result;
	}


	private final Map XMLToMap(IXMLElement elt) throws Exception {
		// The result is always a Hashtable whose keys are the child element names as Strings,
		// whatever key type the saved map had.
		Map value = new Hashtable();
		Vector elts = elt.getChildren();
		if(elts == null) {
			return value;
		}
		for(int i = 0; i < elts.size(); i++) {
			IXMLElement child = (IXMLElement)elts.get(i);
			String child_name = child.getFullName();
			Object child_object = XMLElementToObject(child);
			if(child_object != null) {
				value.put(child_name, child_object);
			}
		}

		return value;
	}


}
