/*
 * Records which images have already been sent, by signature, and the watermark they were sent
 * with, saved as XML. LoadList replaces the in-memory state from the file. AddFile records a
 * signature both in the full list and in the list of this session's additions. SetWaterMarkInfo,
 * when the watermark changes, keeps only this session's additions, and WriteList writes the
 * signatures and watermark back. Load and write errors are passed to Debug and otherwise
 * swallowed.
 */
package bridevik.web;

import bridevik.image.WaterMark;
import bridevik.utils.Debug;
import bridevik.utils.xml.XMLObject;

import java.io.File;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

/**
 * The images already sent to the web gallery (their signatures) and the watermark they were sent
 * with, kept in the project's Web/file.tmp.
 */
public class FileList {
	private final static String kRootName = "FileList";
	private final static String kFileName = "File";
	private final static String kSignatureKey = "Signature";
	private final static String kWaterMarkName = "WaterMark";

	private final File fFile;
	private Vector fSignatures = new Vector();	// Vector of String, as read and added
	private final Vector fAdded = new Vector();	// Vector of String, added since loading
	private WaterMark fWaterMark = null;

	public FileList(File theFile) {
		fFile = theFile;
	}

	public void LoadList() {
		// Only fSignatures is cleared; fAdded keeps signatures added before a reload.
		fSignatures.clear();
		fWaterMark = null;
		// A missing file leaves no signatures and no watermark, so every image counts as not yet
		// sent.
		if (!fFile.exists()) return;
		try {
			IXMLElement xml = XMLObject.readXMLObject(fFile, kRootName);
			if (xml == null) return;
			// Only children named File add a signature; the WaterMark child is picked up
			// separately below.
			Vector children = xml.getChildren();
			for (int i = 0; i < children.size(); i++) {
				IXMLElement child = (IXMLElement) children.get(i);
				if (child.getName().equals(kFileName))
					fSignatures.add(XMLObject.readXMLString(child, kSignatureKey));
			}
			IXMLElement waterMarkElement = XMLObject.findChild(xml, kWaterMarkName);
			if (waterMarkElement != null) {
				WaterMark waterMark = new WaterMark();
				waterMark.readXML(null, waterMarkElement);
				fWaterMark = waterMark;
			}
		} catch (Exception e) {Debug.DebugStr("FileList.LoadList", e);}
	}

	public void WriteList() {
		try {
			IXMLElement xml = new XMLElement(kRootName);
			// One File element per signature, then the watermark element if any, the same shape
			// LoadList reads.
			for (int i = 0; i < fSignatures.size(); i++)
				xml.addChild(XMLObject.getXMLString(kFileName, kSignatureKey, (String) fSignatures.get(i)));
			if (fWaterMark != null) {
				IXMLElement waterMarkElement = new XMLElement(kWaterMarkName);
				fWaterMark.setXML(waterMarkElement);
				xml.addChild(waterMarkElement);
			}
			XMLObject.saveXMLObject(fFile, xml);
		} catch (Exception e) {Debug.DebugStr("FileList.WriteList", e);}
	}

	public boolean IsSameFile(String signature) {
		return fSignatures.contains(signature);
	}

	public void AddFile(String signature) {
		// Both lists stay free of duplicates.
		if (!fSignatures.contains(signature)) fSignatures.add(signature);
		if (!fAdded.contains(signature)) fAdded.add(signature);
	}

	// Images sent with another watermark than this one are no longer counted as sent.
	public void SetWaterMarkInfo(WaterMark waterMark) {
		// Example: with A and B loaded and C added since, a different watermark leaves just C, so
		// A and B count as unsent again.
		if (!IsSameWaterMark(waterMark)) fSignatures = new Vector(fAdded);
		fWaterMark = waterMark;
	}

	public boolean IsSameWaterMark(WaterMark waterMark) {
		// With no watermark loaded or set this is false, so the first SetWaterMarkInfo after such
		// a load always cuts the list back to this session's additions.
		return fWaterMark != null && fWaterMark.IsSameWaterMark(waterMark);
	}
}
