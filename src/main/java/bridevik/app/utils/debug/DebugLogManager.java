/*
 * Routes the process's standard output and error into a numbered file under the logs directory.
 * Output still echoes to the console, a system snapshot is written into the file, and later the
 * earlier log files and JVM crash files (hs_err*) are sent over FTP and whatever was sent is
 * deleted. InitLogs must run first, because it sets log_file, which findLogs uses to keep the live
 * log out of the upload. Uploading only happens when a remote Logging XML has a State attribute of
 * yes. checkForNewVersion reads a remote AppVersion XML and stores the server version in the saved
 * settings, so the same version is not announced again while the server keeps reporting it.
 */
package bridevik.app.utils.debug;

import bridevik.app.misc.porting.Porting;
import bridevik.app.utils.FTPAdapter;
import bridevik.app.utils.TeeOutputStream;
import bridevik.io.PropertiesXML;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Misc;
import bridevik.utils.Utils;
import bridevik.utils.xml.MyXMLElement;
import bridevik.utils.xml.XMLManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class DebugLogManager
{

//----------------------------------------------------------------------------
public static final void InitLogs()
	{
	redirectLogs();
	}

/**
 * The file opened by redirectLogs. It stays null until redirectLogs gets as far as naming the
 * file, and while it is null findLogs removes nothing from its result.
 */
private static File log_file = null;

/**
 * Settings key holding the last handed-out log number as a Long; the cast in getLogNumber requires
 * that stored type.
 */
private static final String kLogNumber = "LogNumber";

//----------------------------------------------------------------------------
public static final long getLogNumber()
	{
	PropertiesXML settings = Environment.GetSettings();
	Long result = (Long) settings.get(kLogNumber);
	if (result == null)
		result = new Long(0);
	else
		result = new Long(result.longValue()+1);
	settings.put(kLogNumber, result);
	Environment.SaveSettings();
	return result;
	}

//----------------------------------------------------------------------------
private static void redirectLogs()
	{
	try
		{
		// A relative path, resolved against the working directory like the paths findLogs
		// searches, so both use the same folder; mkdirs simply returns when the folder already
		// exists.
		final File debug_dir = new File("logs");
		debug_dir.mkdirs();
		final int log_number = (int) getLogNumber();
		final String log_number_s = String.valueOf(log_number);
		String log_name = "log_";
		// Left-pads with zeros to four digits: number 7 gives log_0007 and 123 gives log_0123,
		// while numbers of five or more digits get no padding, as in log_12345.
		for (int i=0; i<4-log_number_s.length(); i++) log_name += '0';
		log_name += log_number_s;
		log_file = new File(debug_dir, log_name+".txt");

		OutputStream os = new FileOutputStream(log_file);
		// output also goes to the console
		os = new TeeOutputStream(System.err, os);
		final PrintStream ps = new PrintStream(os);
		// Both streams share one PrintStream, so out and err lines interleave in the file in the
		// order written. The tee's console target is the System.err read before this replacement;
		// reading it after setErr would feed the stream back into itself.
		System.setOut(ps);
		System.setErr(ps);
		}
	catch (Exception e)
		{
		// If the failure happens before setOut, the streams are unchanged, so this message reaches
		// the console and no log file gets later output.
		System.out.println("DebugLogManager.redirectLogs Exception: "+e.getLocalizedMessage());
		Debug.DebugStr("",e);
		}
	}

//----------------------------------------------------------------------------
public static void writeSystemInfoToLogs()
	{
	// Writes an identification block (user id, fixed version string, apparent and actual IP
	// addresses, timestamp, platform description), then every JVM system property, then
	// platform-specific details. All of it goes through System.out, so it lands in the log file
	// only if redirectLogs ran first.
	final String user_id = Environment.getUniqueUsedID();
	System.out.println("user_id: "+user_id);
	System.out.println("version: 1.2.3");
	System.out.println("apparent ip address: "+Misc.getApparentIPAddress());
	System.out.println("actual ip address: "+Environment.getActualIPAddress());
	// kk is the 1–24 hour-of-day field, so the hour just after midnight prints as 24 rather than
	// 00.
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-kk-mm-ss-SSS");
	System.out.println("date/time: "+formatter.format(new Date()).toLowerCase());
	System.out.println(Porting.getPorting().getPlatformDescription());
	System.out.println("");
	
	final Properties ps = System.getProperties();

	final Enumeration enumeration = ps.propertyNames();
	// Property names are copied into a Vector and sorted alphabetically, so the listing order
	// stays stable between runs instead of following the hash order of Properties.
	final Vector v = new Vector(Collections.list(enumeration));
	Collections.sort(v);

	for (int i=0; i<v.size(); i++)
		{
		final String name = (String) v.get(i);
		final String value = ps.getProperty(name);
		String s = name+": "+value;
		System.out.println(s);
		}
		
	Porting.getPorting().writeSystemSpecificInfoToLogs();
	} 
	
//----------------------------------------------------------------------------
private static List findLogs(final File dir, final String prefix)
	{
	// Collects the regular files in dir whose names start with prefix (indexOf equals 0), such as
	// log_0007.txt for prefix log_, and skips subdirectories. A missing path or a plain file
	// yields an empty list rather than an error, and the order follows listFiles, which is not
	// guaranteed.
	final List result = new Vector();
	if (!dir.exists() || !dir.isDirectory())
		return result;
	final File[] files = dir.listFiles();
	for (int i=0; i<files.length; i++)
		{
		final File file = files[i];
		final String name = file.getName();
		if (name.indexOf(prefix)!=0)
			continue;
		if (!file.isFile())
			continue;
		result.add(file);
		}
	return result;
	} 
	
//----------------------------------------------------------------------------
private static List findLogs()
	{
	final List result = new Vector();

	// The current log is removed later through File.equals, which compares paths; that match works
	// because this search and redirectLogs build the folder from the same relative name logs.
	result.addAll(findLogs(new File("logs"),"log_"));
	// hs_err files are the crash reports the JVM writes into its working directory on a fatal
	// error.
	result.addAll(findLogs(new File("."),"hs_err"));
	
	//exclude the log we probably just created
	if (log_file!=null)
	result.remove(log_file);
	
	return result;
	}

//----------------------------------------------------------------------------
public static final void uploadOldLogs()
	{
	// The machine's unique user id becomes the name of the remote folder the logs go into.
	final String user_id = Environment.getUniqueUsedID();
	uploadOldLogs(user_id);
	}
	
//----------------------------------------------------------------------------
public static final void uploadOldLogs(final String user_id)
	{
	try
		{
		// Each check returns silently and leaves all local logs in place: no connection, no
		// response from the logging URL, no State attribute, or a State other than yes (compared
		// case-insensitively).
		if (!Misc.connectedToInternet())
			return;
		final URL url = Environment.getLoggingXMLURL();
		final String s = Misc.getURLAsStringFastTimeout(url);
		if (s==null)
			return;
		final StringReader sr = new StringReader(s);
		final MyXMLElement xml_element = XMLManager.readXMLObject(sr,"Logging");
		final String state = xml_element.MyGetAttribute("State");
		if (state==null)
			return;
		if (!state.toLowerCase().equals("yes"))
			return;
			
		// The files go into a folder named after user_id inside userlogs on the configured jobs
		// FTP host, port 21.
		final List srcs = findLogs();
		final String dst_dir = user_id;
		final String host = Environment.fFtpJobsHost;
		final int port = 21;
		final String user = Environment.fFtpJobsUser;
		final String password = Environment.fFtpJobsPassowrd;
		final String root_dir = "userlogs";
		uploadLogs(srcs,dst_dir,host,port,user,password,root_dir);
		
		// uploadLogs returns no result and catches its own exceptions. It leaves in srcs only the
		// files it uploaded, so only those are deleted here.
		for (int i=0; i<srcs.size(); i++)
			{
			final File file = (File) srcs.get(i);
			// The boolean result of delete is ignored, so a file that cannot be removed stays and
			// is offered again on the next upload.
			file.delete();
			}
		}
	catch (Exception e)
		{
		System.out.println("DebugLogManager.uploadLogs Exception: "+e.getLocalizedMessage());
		Debug.DebugStr("",e);
		}
	}
	
//----------------------------------------------------------------------------
private static void uploadLogs(final List srcs, final String dst_dir, final String host, final int port, final String user, final String password, final String root_dir)
	{

	// Opens one FTP session, moves into root_dir and then dst_dir (creating each first), and
	// uploads the files of srcs in order under their own names. A missing local file is skipped,
	// but the first failed upload stops the loop, so later files are kept for the next run. If
	// connect or login throws, uploaded stays empty and srcs is emptied, so the caller deletes
	// nothing.
	final List uploaded = new Vector();
	FTPAdapter fFTPAdapter = null;
	try 
		{
		fFTPAdapter = FTPAdapter.factoryMethod();
		fFTPAdapter.connect(host, port);
		fFTPAdapter.login(user, password);
		fFTPAdapter.setTransferType(0);
		if (root_dir!=null)
			{
			// Errors from creating the folder are caught separately, so an existing folder does
			// not stop the run. A failure of the following changeDirectory still aborts through
			// the outer catch.
			try {fFTPAdapter.makeDirectorySilent(root_dir);} catch (Exception e) {System.out.println("Exception: "+e.getLocalizedMessage()); Debug.DebugStr("",e);}
			fFTPAdapter.changeDirectory(root_dir);
			}
		if (dst_dir!=null)
			{
			try {fFTPAdapter.makeDirectorySilent(dst_dir);} catch (Exception e) {System.out.println("Exception: "+e.getLocalizedMessage()); Debug.DebugStr("",e);}
			fFTPAdapter.changeDirectory(dst_dir);
			}
		for (int i=0; i<srcs.size(); i++)
			{
			final File file = (File) srcs.get(i);
			if (!file.exists())
				continue;
			final boolean result = fFTPAdapter.upload_x(file,file.getName());
			if (!result)
				break;
			uploaded.add(file);
			}
		} 
	catch(Exception e) 
		{
		System.out.println("DebugLogManager.uploadLogs Exception: "+e.getLocalizedMessage());
		Debug.DebugStr("", e);
		}
	finally
		{
		// Disconnect runs after success and failure alike, and has its own catch so a disconnect
		// error cannot escape.
		if (fFTPAdapter!=null)
			try {fFTPAdapter.disconnect();} catch (Exception e) {System.out.println("Exception: "+e.getLocalizedMessage()); Debug.DebugStr("",e);}
		}
	// retainAll matches with File.equals, and uploaded holds the same objects taken from srcs, so
	// each sent file matches exactly.
	srcs.retainAll(uploaded);
	}
	
//----------------------------------------------------------------------------
public static final void checkForNewVersion(final JFrame parent)
	{
	// Any failure ends the check quietly through the catch, including a missing RevMajor,
	// RevMinor1 or RevMinor2 attribute, because parseInt throws on it.
	try
		{
		if (!Misc.connectedToInternet())
			return;

		final URL url = Environment.getCurrentVersionXMLURL();
		final String s = Misc.getURLAsStringFastTimeout(url);
		if (s==null)
			return;

		final StringReader sr = new StringReader(s);
		final MyXMLElement xml_element = XMLManager.readXMLObject(sr,"AppVersion");
		final int new_RevMajor = Integer.parseInt(xml_element.MyGetAttribute("RevMajor"));
		final int new_RevMinor1 = Integer.parseInt(xml_element.MyGetAttribute("RevMinor1"));
		final int new_RevMinor2 = Integer.parseInt(xml_element.MyGetAttribute("RevMinor2"));
		final String upgrade_url = xml_element.MyGetAttribute("URL");
		
		// The running version is fixed at 1.2.3 here, the same string writeSystemInfoToLogs
		// prints.
		final int old_RevMajor = 1;
		final int old_RevMinor1 = 2;
		final int old_RevMinor2 = 3;

		final String new_version = ""+new_RevMajor+"."+new_RevMinor1+"."+new_RevMinor2;
		
		final PropertiesXML settings = Environment.GetSettings();
		final String kKnownServerVersionKey = "KnownServerVersion";
		// Read before the put below, so the later comparison sees the previously stored version,
		// not the one just saved.
		final String fKnownServerVersion = (String) settings.get(kKnownServerVersionKey);
		if ((fKnownServerVersion==null) || (!new_version.equals(fKnownServerVersion)))
			{
			settings.put(kKnownServerVersionKey,new_version);
			Environment.SaveSettings();
			}

		//no use notifying me about this version when i know about it.
		if (new_version.equals(fKnownServerVersion))
			return;
			
		// Compares field by field, major first. Against 1.2.3, the server versions 2.0.0, 1.3.0
		// and 1.2.4 each prompt, while 1.2.3 and 1.1.9 do not.
		if ( (new_RevMajor>old_RevMajor)
			|| (new_RevMajor==old_RevMajor && new_RevMinor1>old_RevMinor1)
			|| (new_RevMajor==old_RevMajor && new_RevMinor1==old_RevMinor1 && new_RevMinor2>old_RevMinor2) )
			{
			final String msg = "An upgrade to the software is available ("
							+new_RevMajor+"."+new_RevMinor1+"."+new_RevMinor2
							+").  Would you like to upgrade now?";
			final Object[] options = {"Quit & Upgrade","Continue"};
			final int choice = JOptionPane.showOptionDialog(parent,msg,"Upgrade available",JOptionPane.DEFAULT_OPTION,JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
			// Index 0 is Quit & Upgrade. Continue gives 1 and closing the dialog gives
			// CLOSED_OPTION (-1), and both of those return normally.
			if (choice==0)
				{
				Utils.openURLInBrowser(upgrade_url);
				// Joining the current thread cannot finish on its own, so this pauses for the full
				// five seconds unless interrupted, and then the process exits.
				Thread.currentThread().join(5000);
				System.exit(0);
				}
			}
		}
	catch (Exception e)
		{
		System.out.println("DebugLogManager.uploadLogs Exception: "+e.getLocalizedMessage());
		Debug.DebugStr("",e);
		}
	}

//----------------------------------------------------------------------------
}
