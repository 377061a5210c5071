/*
 * Defines the parser contract for reading and writing element trees. The File and InputStream read
 * paths wrap their source in a Reader, delegate to the abstract Reader overload, and close the
 * wrapper they opened.
 */
package bridevik.utils.xml;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public abstract class MyXMLParser {
	
	public abstract void saveXMLObject(File file,MyXMLElement object) throws Exception;
	public abstract MyXMLElement readXMLObject(Reader src,String xml_name) throws Exception;
	
	//Main thing is to create the right class for this Parser
	public abstract MyXMLElement createRootElement(String name);

	public final MyXMLElement readXMLObject(File file,String xml_name) throws Exception {
		FileReader fr=null;
		try {
			fr=new FileReader(file);
			return readXMLObject (fr,xml_name);
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			// Runs on success and on failure, so the file handle is released even when the
			// delegate throws.
			if (fr!=null) fr.close();			
		}
	}

	public final MyXMLElement readXMLObject(InputStream src,String xml_name) throws Exception {
		InputStreamReader isr=null;
		try {
			isr=new InputStreamReader(src);
			return readXMLObject(isr,xml_name);
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			if (isr!=null) isr.close();
		}
	}

}
