/*
 * The whole inventory: a list of LabEntry objects, one per top-level child of a root directory.
 * The generator reads any existing file, rebuilds the list with create, and writes it with save.
 * The receiver calls validate, which updates each entry's files from the remote base and then
 * deletes any file under local_base/Laboratories that no entry lists.
 */
package bridevik.app.net.labmetadata;

import bridevik.utils.Misc;
import bridevik.utils.xml.MyXMLElement;
import bridevik.utils.xml.XMLManager;
import bridevik.utils.xml.XMLSerializable2;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class 
LabMetadata
implements	
	XMLSerializable2
{
private static final boolean debug_comparison = false;

private final List contents = new Vector();

public static final String kXMLType = "Inventory";

/**
 * Returns a copy of the list, so changes to it by callers leave contents alone, though the entries
 * themselves are shared.
 */
public final List 
getContents()
	{
	List result = new Vector(contents);
	return(result);
	}

private void
addLabEntry(
	LabEntry value)
	{
	contents.add(value);
	}
private LabEntry
findLabEntry(
	String name)
	{
	for(int i=0; i<contents.size(); i++)
		{
		LabEntry fLabEntry = (LabEntry)contents.get(i);
		if(fLabEntry.name.equals(name)) return(fLabEntry);
		}
	return(null);
	}

public
LabMetadata()
	{
	}

public
LabMetadata(
	MyXMLElement elt)
	throws Exception
	{
	read(elt);
	}

/**
 * Appends one LabEntry per child element without clearing, so reading twice duplicates entries.
 */
protected void
read(
	MyXMLElement elt)
	throws Exception
	{
	List list = elt.MyGetChildren();
	for(int j=0; j<list.size(); j++)
		{
		MyXMLElement xml_item = (MyXMLElement)list.get(j);
		LabEntry op = new LabEntry(xml_item);
		addLabEntry(op);
		}
	}

public MyXMLElement 
getXML2(
	MyXMLElement parent)
	{
	MyXMLElement result = parent.MyNewElement(kXMLType);
	result.MyAddAsChildren(contents);
	return(result);
	}

/**
 * If root_path is not a listable directory, nothing changes; otherwise old entries are cleared and
 * each child becomes an entry whose path2 is child.getPath(), e.g. "Laboratories/Chem", which
 * receivers resolve under their own local base.
 */
public void
create(
	String root_path)
	{
	File root = new File(root_path);
	File[] children = root.listFiles();
	if(children == null)
		{
		System.out.println("children == null");
		return;
		}
	contents.clear();
	for(int i=0; i<children.length; i++)
		{
		File child = children[i];
		String name = child.getName();
		String path = Misc.normalizePathRelativeToPath(
			child.getPath(),
			root_path);
			
System.out.println("path: " + path);
System.out.println("child.getPath(): " + child.getPath());
System.out.println("root_path: " + root_path);
System.out.println("");

		LabEntry fLabEntry = new LabEntry(
				name, 
				child.getPath(),
				path);
		fLabEntry.create();
		addLabEntry(fLabEntry);
		}
	}

public void
read(
	File file)
	{
try
	{
	if(file.exists())
		{
		MyXMLElement xml = XMLManager.readXMLObject(file,kXMLType);
		read(xml);
		}
	}
catch(Exception e)
	{
	System.out.println("Laboratories XML Exception: " + e.getMessage());
	e.printStackTrace();
	}
	}

public void
save(
	File file)
	{
try
	{
	System.out.println("writing: " + file.getCanonicalPath());
	XMLManager.saveXMLList(file,kXMLType,contents);
	}
catch(Exception e)
	{
	System.out.println("OutputJobs XML Exception: " + e.getMessage());
	e.printStackTrace();
	}
	}

/**
 * Walks dir recursively and deletes each regular file whose absolute File is not in mapped_paths.
 * The match uses File.equals on pathnames, so mapped paths must be spelled the same as the
 * absolute paths built here.
 */
private void 
validateFiles(
	File dir,
	URL remote_base,
	File local_base,
	Vector mapped_paths) 
	{
	File[] files = dir.listFiles();
	if (files == null) return;
	for (int i = 0; i < files.length; i++) 
		{
		File file = files[i];
		File ap = new File(file.getAbsolutePath());
		if (file.isDirectory()) 
			{
			validateFiles(file,remote_base,local_base,mapped_paths);
			} 
		else 
			{
			boolean found = mapped_paths.contains(ap);
			if (!found)
				{
				System.out.println("\t\t" + i + " LabMetadata validateFile not found, deleting: " + ap);
				ap.delete();
				}
			}
		}
	}

/**
 * Downloads run and the owned paths are collected before the sweep, so newly fetched files are not
 * deleted; only the Laboratories subtree of local_base is swept.
 */
public final void 
validate(
	URL remote_base, 
	File local_base) 
	{
	File map_root = new File(local_base,"Laboratories");
	map_root = new File(map_root.getAbsolutePath());
	Vector mapped_paths = new Vector();
	for(int i=0; i<contents.size(); i++)
		{
		LabEntry value = (LabEntry)contents.get(i);
		mapped_paths.addAll(value.getAllAsLocallyMappedPaths(local_base));
		// Each entry has its own try, so a failing entry does not stop the others or the sweep.
		try
			{
			value.updateFiles(remote_base,local_base);
			}
		catch(Exception e)
			{
			System.out.println("Exception: " + e.getMessage());
			e.printStackTrace();
			}
		}
	Collections.sort(mapped_paths);
	validateFiles(map_root,remote_base,local_base,mapped_paths);
	System.out.println("");
	}
}
