/*
 * Record of one file in an inventory: its path relative to the entry's directory, its
 * last-modified time and a digest string. It can be built from the file on disk, from given
 * values, or from XML, and is written back with the same date format. Equality compares only
 * relative_path, so List.contains and indexOf find a record whatever its time or digest.
 */
package bridevik.app.net.labmetadata;

import bridevik.utils.xml.MyXMLElement;
import bridevik.utils.xml.XMLSerializable2;

import java.io.File;
import java.util.Date;

public class
LabFile
implements
	XMLSerializable2
{
public final String relative_path;

public Date mod_time;

public String digest = null;

private static final String xmlDateFormat = "yyyy-MM-dd HH:mm:ss";

public static final String kXMLType = "File";

/**
 * If the file does not exist, mod_time and digest stay null.
 */
public 
LabFile(
	File parent,
	String relative_path)
	{
	File file = new File(parent,relative_path);
	Date time = null;
	String d = null;
	if(file.exists())
		{
		time = new Date(file.lastModified());
		byte[] bytes = DigestUtils.getFileDigest(file);
		d = DigestUtils.byteArrayToString(bytes);
		}
	this.relative_path = relative_path;
	this.mod_time = time;
	this.digest = d;
	}

public
LabFile(
	String relative_path,
	Date mod_time,
	String digest)
	{
	this.relative_path = relative_path;
	this.mod_time = mod_time;
	this.digest = digest;
	}

protected
LabFile(
	MyXMLElement elt)
	throws Exception
	{
	String s = elt.MyGetAttribute("relative_path");
	// Scanned paths start with a separator, so the first "\" is dropped and the rest become "/";
	// for example, "\a\b.txt" reads as "a/b.txt".
	if(s.charAt(0) == '\\') s = s.substring(1);
	s = s.replace('\\','/');
	this.relative_path = s;
	digest = elt.MyGetAttribute("digest");
	mod_time = elt.MyGetDate("mod_time",xmlDateFormat);
	}

public MyXMLElement
getXML2(
	MyXMLElement parent)
	{
	MyXMLElement result = parent.MyNewElement(kXMLType);
	if(relative_path != null)
		result.MyAddAttribute("relative_path",relative_path);
	if(digest != null)
		result.MyAddAttribute("digest",digest);
	result.MyAddDate("mod_time", mod_time, xmlDateFormat);
	return(result);
	}

/**
 * Compares relative paths only, case-sensitively; time and digest are ignored.
 */
public boolean
equals(
	Object o)
	{
	LabFile other = (LabFile)o;
	return(other.relative_path.equals(this.relative_path));
	}

}
