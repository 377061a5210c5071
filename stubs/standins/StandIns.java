/*
 * Stand-in launcher for the hosts the program reaches on the network: the order and web FTP
 * servers (FtpStandIn) and the lab's web service (WebStandIn), both on this machine and set up
 * from Data/prefs.xml of the working directory. Arguments: [root folder [www folder]], by default
 * target/standins (FTP homes, request record, lab inventory) and stubs/www (the files served).
 * Runs until killed; a test calls start and stop.
 */
package standins;

import java.io.File;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class StandIns {
	private static Document fPrefs;

	public static void main(String[] args) throws Exception {
		File root = new File(args.length > 0 ? args[0] : "target/standins");
		File www = new File(args.length > 1 ? args[1] : "stubs/www");
		start(root, www);
		URL web = new URL(pref("RequestEventIDURL", null));
		System.out.println("StandIns ready: ftp://127.0.0.1:21/ and http://" + web.getAuthority() + "/ (root " + root + ", www " + www + ")");
		Thread.currentThread().join();
	}

	public static void start(File root, File www) throws Exception {
		fPrefs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("Data", "prefs.xml"));
		FtpStandIn.start(new File(root, "ftp"));
		WebStandIn.start(root, www);
	}

	public static void stop() {
		WebStandIn.stop();
		FtpStandIn.stop();
	}

	/**
	 * The Value of key in Data/prefs.xml or, when sub is not null, of the entry sub of the Map key.
	 */
	static String pref(String key, String sub) {
		Element e = (Element) fPrefs.getElementsByTagName(key).item(0);
		if (sub != null) e = (Element) e.getElementsByTagName(sub).item(0);
		return e.getAttribute("Value");
	}
}
