/*
 * One inventory entry: a named directory, path2, and the LabFile records for every file beneath
 * it. On the generating side, create scans path2 on disk to fill contents. On the receiving side,
 * the XML constructor reads the records back and updateFiles downloads each file from remote base
 * + path2 + relative path into the local tree, skipping files that are already newer and
 * identical. getAllAsLocallyMappedPaths lists the local files the entry owns, which LabMetadata
 * uses to decide what else to delete.
 */
package bridevik.app.net.labmetadata;

import bridevik.utils.Misc;
import bridevik.utils.xml.MyXMLElement;
import bridevik.utils.xml.XMLSerializable2;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class
LabEntry
implements
	XMLSerializable2
{
private static final boolean debug_comparison = true;

public final String name;

public final String path2;

public final List contents = new Vector();

public boolean found = false;

public boolean valid = false;

private static final String xmlDateFormat = "yyyy-MM-dd HH:mm:ss";

public static final String kXMLType = "Entry";

public 
LabEntry(
	String name,
	String path2,
	String display_path)
	{
	this.name = name;
	this.path2 = path2;
	}

protected
LabEntry(
	MyXMLElement elt)
	throws Exception
	{
	this.name = elt.MyGetAttribute("Name");
	
	/* stored paths may use "\" separators; map them to the local File.separator */
	String s = elt.MyGetAttribute("path2");
	System.out.println("LabEntry() s: '"+s+"'");
	s = StringUtils.replace(s,"\\",File.separator);
	System.out.println("LabEntry() s2: '"+s+"'");
	this.path2 = s;
	
	valid = elt.MyGetBoolean("valid",valid);
	List list = elt.MyGetSubset("Files");
	for(int j=0; j<list.size(); j++)
		{
		MyXMLElement xml_item = (MyXMLElement)list.get(j);
		LabFile item = new LabFile(xml_item);
		contents.add(item);
		}
	}

/**
 * Each record resolves under root/path2; for example, root "/d", path2 "Laboratories/Chem" and
 * relative path "a/b.txt" give "/d/Laboratories/Chem/a/b.txt". Paths are not made absolute or
 * canonical here.
 */
public Vector
getAllAsLocallyMappedPaths(
	File root)
	{
	Vector result = new Vector();
	File root2 = new File(root,path2);
	for(int j=0; j<contents.size(); j++)
		{
		LabFile item = (LabFile)contents.get(j);
		File file = new File(root2,item.relative_path);
		result.add(file);
		}
	return(result);
	}

public MyXMLElement
getXML2(
	MyXMLElement parent)
	{
	MyXMLElement result = parent.MyNewElement(kXMLType);
	
	if(name != null)
		result.MyAddAttribute("Name",name);

	if(path2 != null)
		result.MyAddAttribute("path2",path2);

	result.MyAddBoolean("valid",valid);
	result.MyAddSubset("Files",contents);
	return(result);
	}

/**
 * contents changes only if the whole scan succeeds, since addAll runs after mapContents returns;
 * on any exception the list is left as it was.
 */
public void
create() 
	{
	try
		{
		contents.addAll(mapContents());
		}
	catch (Exception e)
		{
		}
	}

private boolean
compareContents(
	List old_list,
	List new_list)
	{
	if((old_list==null) || (new_list == null)) return(false);
	for(int i=0; i<new_list.size(); i++)
		{
		LabFile fNewLabFile = (LabFile)new_list.get(i);
		if(!old_list.contains(fNewLabFile))
			{
			System.out.println("old contents missing: " + fNewLabFile.relative_path);
			return(false);
			}
			
		int index = old_list.indexOf(fNewLabFile);
		LabFile fOldLabFile = (LabFile)old_list.get(index);
		if(!compareDates(fNewLabFile.mod_time, fOldLabFile.mod_time))
			{
if(debug_comparison)
	{
	System.out.println("mismatched mod dates: "
		+ " old time: " + fOldLabFile.mod_time
		+ " new time: " + fNewLabFile.mod_time);
	}
			return(false);
			}
			
		if(!fNewLabFile.digest.equals(fOldLabFile.digest))
			{
if(debug_comparison)
	{
	System.out.println("digests don't match: "
		+ " old digest: " + fOldLabFile.digest
		+ " new digest: " + fNewLabFile.digest);
	}
			return(false);
			}
		}
	return(true);
	}

private boolean
compareDates(
	Date a,
	Date b)
	{
	if((a==null) || (b==null)) return(false);
	if(a.getYear() != b.getYear()) return(false);
	if(a.getMonth() != b.getMonth()) return(false);
	if(a.getDate() != b.getDate()) return(false);
	if(a.getHours() != b.getHours()) return(false);
	if(a.getMinutes() != b.getMinutes()) return(false);
	if(a.getSeconds() != b.getSeconds()) return(false);
	return(true);
	}

/**
 * Breadth-first walk that uses files as a queue, taking from the front and appending directory
 * children to the back, so every regular file under path2 yields one LabFile.
 */
private List 
mapContents() throws Exception
	{
	List result = new Vector();
	
	File root = new File(path2);
	String root_path = root.getCanonicalPath();
	
	List files = new Vector();
	files.add(root);
	while(files.size() > 0)
		{
		File child = (File)files.get(0);
		files.remove(0);
		if(child.isFile()) 
			{
			String name = child.getName();

			String child_path = child.getCanonicalPath();
			// Cutting off the canonical root keeps the leading separator, e.g. root "/d/Chem" and
			// file "/d/Chem/a/b.txt" give "/a/b.txt"; LabFile's XML constructor strips that first
			// character when reading back.
			String child_path2 = child_path.substring(root_path.length());

			byte[] bytes = DigestUtils.getFileDigest(child);
			String new_digest = DigestUtils.byteArrayToString(bytes);
			LabFile fLabFile = new LabFile(
				child_path2,
				new Date(child.lastModified()),
				new_digest);
			result.add(fLabFile);
			}
		else
			{
			File[] children = child.listFiles();
			files.addAll(Arrays.asList(children));
			}
		}
	return(result);
	}

public void
updateFiles(
	URL remote_base,
	File local_base)
	throws Exception
	{
	// Files land under local_base/path2, mirroring the layout on the server.
	File local_lab_base = new File(local_base,this.path2);

	for(int i=0; i<contents.size(); i++)
		{
		LabFile item = (LabFile)contents.get(i);
// Each file has its own try, so one failed download is logged and the remaining files are still
// processed.
try
	{
	// Only the protocol, host, port and path of remote_base are kept, and path2 and the relative
	// path are appended to that path, so any query part of remote_base is dropped.
	String dst_string = remote_base.getPath();
	dst_string = Misc.URLAppend(dst_string,this.path2);
	dst_string = Misc.URLAppend(dst_string,item.relative_path);
	dst_string = Misc.URLClean(dst_string);
	URL src = new URL(
		remote_base.getProtocol(),
		remote_base.getHost(),
		remote_base.getPort(),
		dst_string);
	File dst = new File(local_lab_base,item.relative_path);
	// Rejects relative paths such as "../x" that resolve outside local_base; the appended
	// separator stops a sibling like "/base2" from matching "/base".
	if(!dst.getCanonicalPath().startsWith(local_base.getCanonicalPath() + File.separator))
		throw new Exception("path outside " + local_base + ": " + item.relative_path);
	
	updateFile(item,src,dst);
	}
catch(Exception e)
	{
	System.out.println("OutputJobs XML Exception: " + e.getMessage());
	e.printStackTrace();
	}
		}
	}

/**
 * A download is skipped only when the local file exists, its mod time is strictly later than the
 * remote one, and its digest matches; an identical file with an older or equal time is copied
 * again.
 */
private void
updateFile(
	LabFile remote,
	URL url,
	File dst)
	throws Exception
	{
	if(dst.exists())
		{
		// Builds a fresh record from disk, which reads the local file's time and computes its
		// digest.
		LabFile fLabFile = new LabFile(dst.getParentFile(),dst.getName());
		if((remote.mod_time.getTime() < fLabFile.mod_time.getTime())
			&& (fLabFile.digest.equals(remote.digest)))
			return;
		}
	System.out.println("Copying '" + url.toString() + "'");
	System.out.println("To:     '" + dst.toString() + "'");
	System.out.println("");

	if(dst.exists())
		dst.delete();
	// Creates any missing directories before writing.
	if(dst.getParentFile() != null)
		dst.getParentFile().mkdirs();

	InputStream src = url.openStream();
	Misc.putInputStreamToFile(src,dst);
	}

}
