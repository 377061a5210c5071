/*
 * Static debugging helpers. DebugStr overloads format one kind of value each and funnel into
 * DebugStr(String), which prints to System.out. SetUpLogFile, CloseLogFile and Log share fLogFile:
 * SetUpLogFile opens a file named after the current day, and Log writes only while a file is open.
 * The memory-status, image-size and timing methods have empty bodies or return 0.
 */
package bridevik.utils;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.color.ICC_Profile;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.swing.JComponent;

public final class Debug {
	public static final int		kNoDebugLevel = 0;
	public static final int		kLowDebugLevel = 1;
	public static final int		kMedDebugLevel = 2;
	public static final int		kHighDebugLevel = 3;
	public static final int		kDebugLevel = kNoDebugLevel;
	
	public static final boolean kTrackPerformance = false;
	public static final boolean	kLog = false;
	
	/**
	 * Null means no log is open, and Log then writes nothing.
	 */
	static TabFileExporter fLogFile = null;
	/**
	 * " " never equals a "Log-..." name, so the first SetUpLogFile always opens a file.
	 */
	static String fLogFileName = " ";

	static long		fTimer[] = new long[8];
	static int		index = 0;
	
	/**
	 * Builds day-month-year from the deprecated Date getters. The month is 0-based, hence +1, and
	 * the year counts from 1900. detailed adds hours:minutes:seconds in brackets.
	 */
	public static String GetCurrentTime(boolean detailed) {
		String name;
		Date now = new Date();
		name = Utils.Num2String(now.getDate()) + "-" + Utils.Num2String(now.getMonth() + 1) + "-" + Utils.Num2String(now.getYear() + 1900);
		if (detailed)
			name += " (" + Utils.Num2String(now.getHours()) + ":" + Utils.Num2String(now.getMinutes()) + ":" + Utils.Num2String(now.getSeconds()) + ")";
		return name;
	}


	/**
	 * A new file is opened only when none is open or the day in the name has changed. If the
	 * constructor throws, fLogFile stays null and fLogFileName keeps the old name, so the next
	 * call tries again.
	 */
	public static void SetUpLogFile() {
		String name = "Log-" + GetCurrentTime(false);
		if ((fLogFile == null) || !name.equalsIgnoreCase(fLogFileName)) {
			try {
				CloseLogFile();
				fLogFile = new TabFileExporter(Environment.fLogFolder + name + ".txt", true);
				fLogFileName = name;
			} catch (Exception e) {
				System.out.println("error in crreating new log file");
			}
		}
	}

	/**
	 * fLogFile is cleared only when close succeeds. If close throws, the old reference is kept.
	 */
	public static void CloseLogFile() {
		if (fLogFile != null) {
			try {
				fLogFile.close();
				fLogFile = null;
			} catch (Exception e) {
				DebugStr("error in crreating new log file");
			}
		}
	}

	/**
	 * Each entry is prefixed with the detailed time from GetCurrentTime(true).
	 */
	public static void Log(String message) {
		if (fLogFile != null) {
			try {
				fLogFile.WriteStringEOL(GetCurrentTime(true) + ": " + message);
			} catch (Exception e) {
				System.out.println("error in log recording");
			}
		}
	}


	public static void StackTrace(java.lang.Exception e) {
	}

	/**
	 * Every DebugStr overload ends here.
	 */
	public static void DebugStr(String message) {
		System.out.println(message);
	}

	public static void InternalDebugStr(String message) {
	}

	public static void DebugStr(String message, int value) {
		DebugStr(message + ": " + Utils.Num2String(value));
	}

	public static void DebugStr(String message, double value) {
		DebugStr(message + ": " + value);
	}

	public static void DebugStr(String message, String value) {
		DebugStr(message + " " + value);
	}

	public static void DebugStr(String message, long value) {
		DebugStr(message + " " + Long.toString(value));
	}

	/**
	 * Prints the element count, then each element on its own tab-indented line.
	 */
	public static void DebugStr(String message, int[] v) {
		DebugStr(message + " (" + v.length + ")");
		for (int i = 0; i < v.length; i++) {
			DebugStr("\t" + v[i]);
		}
	}

	public static void DebugStr(String message, List v) {
		DebugStr(message + " (" + v.size() + ")");
		for (int i = 0; i < v.size(); i++) {
			DebugStr("\t" + v.get(i).toString());
		}
	}

	/**
	 * Return the byte quad of the int in a quad characters.
	 */
	private static final String ByteQuadToString(int bytequad) {
		// Splits the int into four bytes, high byte first. Casting a byte to char sign-extends it,
		// so bytes of 0x80 and above give chars in the 0xFF80 range.
		byte b1 = (byte)((bytequad >> 24) & 0xff);
		byte b2 = (byte)((bytequad >> 16) & 0xff);
		byte b3 = (byte)((bytequad >> 8) & 0xff);
		byte b4 = (byte)(bytequad & 0xff);
		
		char c1 = (char)b1;
		char c2 = (char)b2;
		char c3 = (char)b3;
		char c4 = (char)b4;
		
		StringBuffer fStringBuffer = new StringBuffer();
		fStringBuffer.append( new String(new char[] { c1, c2, c3, c4 }) );
		fStringBuffer.append(" bytequad: " + bytequad);
		fStringBuffer.append(" b1: " + b1);
		fStringBuffer.append(" b2: " + b2);
		fStringBuffer.append(" b3: " + b3);
		fStringBuffer.append(" b4: " + b4);
		
		return fStringBuffer.toString();
	}
	
	public static void DebugStr(String message, Object value) {
		DebugStr("Unknown Object "+ message + ": " + ((value == null)? "null" : value.toString()));
	}

	/**
	 * The profile class, PCS type and colour space are ICC four-byte signatures, printed both as
	 * characters and as numbers.
	 */
	public static void DebugStr(String message, ICC_Profile value) {
		DebugStr("ICC_Profile " + message + ": " + ((value == null)? "null" : value.toString()));
		
		if(value==null) return;
		
		DebugStr("\t getProfileClass: " + ByteQuadToString(value.getProfileClass()));
		DebugStr("\t getPCSType: " + ByteQuadToString(value.getPCSType()));
		DebugStr("\t getColorSpaceType() : " + ByteQuadToString(value.getColorSpaceType()));
	}
	
	public static void DebugStr(String message, boolean value) {
		DebugStr(message + " " + (value? "true" : "false"));
	}
	
	public static void DebugStr(String message, File file) {
		DebugStr(message + ": " + ((file == null)? "null" : file.getPath()));
	}

	/**
	 * kk prints hours as 1–24. The message goes to System.out, and printStackTrace writes to
	 * System.err.
	 */
	public static void DebugStr(String message, Throwable e) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss:SSS");
		String datetime = formatter.format(new Date()).toLowerCase();
		DebugStr("Exception " + datetime);
		DebugStr("Exception " + message + ": " + ((e == null)? "null" : e.getLocalizedMessage()));
		if (e != null) e.printStackTrace();
	}
	
	/**
	 * For example, 0x80FF4020 prints alpha 128, red 255, green 64, blue 32.
	 */
	public static void DebugStrByteQuad(String message, int i) {
		
		// split an ARGB value into its components
		int alpha, red, green, blue;
		  
		alpha = (i >> 24) & 0xFF;
		red   = (i >> 16) & 0xFF;
		green = (i >>  8) & 0xFF;
		blue  =  i & 0xFF;
	    
		System.out.println(
			message + ": " +
			"alpha: " + alpha + ", " +
			"red: " + red + ", " +
			"green: " + green + ", " +
			"blue: " + blue);
	}
	
	public static String MemKB(long k) {
		// The division truncates before the int cast, so 1500 bytes prints "1 KB".
		return Utils.Num2String((int)(k / 1024)) + " KB";
	}


	public static String MemMB(long m) {
		return Utils.Num2String((int)(m / (1024*1024))) + " MB";
	}

	public static void MemoryStatus() {
		MemoryStatus("");
	}

	public static void MemoryStatus(String message) {
	}

	public static void TempMemoryStatus(String message) {
	}


	public static void ReportImageSize(Image im, JComponent comp) {
	}


	public static long StartMessure(String message) {
		return 0;
	}

	public static long TimeStamp(String message) {
		return TimeStamp(message, -1);
	}

	public static long TimeStamp(String message, long lastTime) {
		return 0;
	}

	public static void EndMessure(String message) {
	}
	
	public static final void debug_d(String prefix, java.awt.Dimension r) {
		String s_ar1 = "null";
		String s_ar2 = "null";

		if (r != null) {
			// The division is done in doubles, so height 0 gives Infinity and its inverse 0.0. For
			// 1920x1080 the ratio becomes "1.77777" after the 7-character cut, and the inverse is
			// "0.5625".
			double aspect_ratio = ((double)r.width) / ((double)r.height);
			double aspect_ratio2 = 1.0 / aspect_ratio;
			
			s_ar1 = String.valueOf(aspect_ratio);
			s_ar2 = String.valueOf(aspect_ratio2);
			
			if( s_ar1.length() > 7 ) s_ar1 = s_ar1.substring(0,7);
			if( s_ar2.length() > 7 ) s_ar2 = s_ar2.substring(0,7);
		}
		
		System.out.println(
				prefix +
				":" +
				" " +
				((r==null) ? "null" : ( r.width +
										"x" +
										r.height))
										+ " aspect_ratio: " + s_ar1 + " (" + s_ar2 + ")"
				);
	}
	
	public static final void DebugStr(String prefix, java.awt.Dimension r)
	{
		  debug_d(prefix, r);
	}

	public static final void debug_rect(String prefix, java.awt.Rectangle r) {
		String s_ar1 = "null";
		String s_ar2 = "null";

		if (r != null) {
			double aspect_ratio = ((double)r.width) / ((double)r.height);
			double aspect_ratio2 = 1.0 / aspect_ratio;
			
			s_ar1 = String.valueOf(aspect_ratio);
			s_ar2 = String.valueOf(aspect_ratio2);
			
			if( s_ar1.length() > 7 ) s_ar1 = s_ar1.substring(0,7);
			if( s_ar2.length() > 7 ) s_ar2 = s_ar2.substring(0,7);
		}
		
		// Prints x and y, then width and height, for example "5x10,100x50".
		System.out.println(
				prefix +
				":" +
				" " +
				((r==null) ? "null" : ( r.x +
										"x" +
										r.y +
										"," + 
										r.width +
										"x" +
										r.height))
										+ " aspect_ratio: " + s_ar1 + " (" + s_ar2 + ")"
				);
	}
	
	public static final void DebugStr(String prefix, java.awt.Rectangle r)
	{
		  debug_rect(prefix, r);
	}

	public static final void DebugStr(String prefix, java.awt.Point p)
	{
		 System.out.println(
				 prefix +
				 ":" +
				 " " +
				 ( (p==null) ? "null" : (p.x + ", " + p.y) )
		  );
	}
	
	
	/**
	 * Generate a random string.
	 * @return a short random string.
	 */
	public static final String randomString()
	{
		return randomString(10);
	}

	/**
	 * One Random is shared by all randomString calls.
	 */
	private static final Random random = new Random();
	
	/**
	 * Generate a random string with the
	 * specified length.
	 * 
	 * @param length
	 * @return a random string
	 */
	public static final String randomString(int length)
	{
		StringBuffer result = new StringBuffer();
		for (int i=0; i<length; ++i)
		{
			// Each character is a lowercase letter from a to z.
			char c = (char)('a' + random.nextInt(26));
			result.append(c);
		}
		return result.toString();
	}

}
