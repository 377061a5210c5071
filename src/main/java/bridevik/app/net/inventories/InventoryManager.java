/*
 * Fetches an XML inventory from a remote base URL, parses it into a LabMetadata, and has that
 * object bring a local directory into line with it. updateDynamicFiles skips everything when
 * offline and swallows every failure, while verifyDynamicFiles returns quietly when the inventory
 * cannot be fetched or parsed, since getRemoteLabMetadata turns both cases into null.
 */
package bridevik.app.net.inventories;

import bridevik.app.net.labmetadata.LabMetadata;
import bridevik.utils.Misc;
import bridevik.utils.xml.MyXMLElement;
import bridevik.utils.xml.XMLManager;

import java.io.File;
import java.io.StringReader;
import java.net.URL;

public abstract class InventoryManager
{
	
private static final LabMetadata 
getRemoteLabMetadata(
	String filename, 
	URL remote_root)
	{
	try
		{
		// The filename is resolved against remote_root by URL rules, so a relative name replaces
		// the last path segment unless the root ends in "/".
		URL url = new URL(remote_root,filename);	
		String s = Misc.getURLAsStringFastTimeout(url);
		// No body means nothing to verify; the caller treats this the same as a parse failure.
		if(s == null) return null;
		StringReader sr = new StringReader(s);
		MyXMLElement xml_element = XMLManager.readXMLObject(sr,LabMetadata.kXMLType);
		LabMetadata result = new LabMetadata(xml_element);
		return(result);
		}
	catch(Exception e)
		{
		System.out.println(e.getMessage());
		e.printStackTrace();
		}
	return(null);
	}

public static final void
updateDynamicFiles(
	String filename, 
	URL remote_root, 
	File local_root)
	{
	try {
		
		// Checked first so an offline start does no fetching at all.
		if(Misc.connectedToInternet() == false) { return;}
		
		verifyDynamicFiles(filename,remote_root,local_root);
		
	} catch (Exception e) {
		// any failure here is ignored; the app continues without updating
	}
		
	}

public static final void
verifyDynamicFiles(
	String filename, 
	URL remote_root, 
	File local_root)
	{
	LabMetadata remote = getRemoteLabMetadata(filename,remote_root);
	if(remote == null) return;
	try
		{
		System.out.println("verifyDynamicFiles: remote.validate");
		remote.validate(remote_root,local_root);
		}
	catch(Exception e)
		{
		System.out.println(e.getMessage());
		e.printStackTrace();
		}
	}

}
