/*
 * Fills the %%% placeholders of an HTML order header: an order number taken from the current time,
 * a fixed version string and a recipient block built from ContactInfo fields joined by "<br>" and
 * ", ". Separators left behind by empty fields are collapsed afterwards.
 */
package bridevik.spool;

import bridevik.utils.ContactInfo;
import bridevik.utils.Debug;
import bridevik.utils.Utils;

import java.io.File;

public class Invoicing {

	public String fillInHeader(String s, File user_file) {
		ContactInfo fContactInfo;
		// The contact details come from user_file and the order number from
		// Debug.GetCurrentTime(true).
		fContactInfo = ContactInfo.factoryMethod(user_file);
		String fOrderNumber = Debug.GetCurrentTime(true);
		
		return fillInHeader(s, fContactInfo, fOrderNumber);
	}
	
	/**
	 * Repeats until no match remains and rescans from the start each time, so "<br><br><br>" with
	 * needle "<br><br>" and replacement "<br>" goes to "<br><br>" and then to "<br>".
	 */
	protected String replaceSS(String src, String needle, String replacement) {
		int idx;
	    while ((idx = src.indexOf(needle)) >= 0) {
	    	src = src.substring(0, idx) + replacement + src.substring(idx + needle.length());
	    }
	    return src;
	}
	
	
	//	replace %%% strings in HTML header
	protected String fillInHeader(String s, ContactInfo fContactInfo, String fOrderNumber) {
		String labHtml = s;
		
		labHtml = Utils.ReplaceAll( labHtml, "%%%ORDERNUMBER%%%", fOrderNumber );

		labHtml = Utils.ReplaceAll( labHtml, "%%%VERSION%%%", "1.2.3");		

		//	-- recipient	
		StringBuffer buffer = new StringBuffer();

		buffer.append( fContactInfo.fName);
		buffer.append( "<br>");

		buffer.append( fContactInfo.fCompany);
		buffer.append( "<br>");

		buffer.append( fContactInfo.fStreetAddress1);
		buffer.append( "<br>");

		buffer.append( fContactInfo.fStreetAddress2);
		buffer.append( "<br>");

		buffer.append( fContactInfo.fCity);
		buffer.append( ", ");
		buffer.append( fContactInfo.fState);
		buffer.append( ", ");
		buffer.append( fContactInfo.fZipCode);
		buffer.append( "<br>");

		buffer.append( fContactInfo.fPhone);
		buffer.append( ", ");
		buffer.append( fContactInfo.fEmail);
		buffer.append( "<br>");

		String rcpt = buffer.toString();		
		String tag = "<br>";
		
		// An empty city leaves "<br>, state", which becomes "<br>state". An empty company leaves a
		// doubled tag, which collapses to one. The comma pattern runs first so that its output can
		// still merge in the second pass.
		rcpt = replaceSS(rcpt, tag + ", ", "<br>");
		rcpt = replaceSS(rcpt, tag + tag, "<br>");
		
		labHtml = Utils.ReplaceAll( labHtml, "%%%RECIPIENT%%%",	rcpt);

		return( labHtml);
	}


	
}
