/*
 * Stand-in for QuickTime for Java: quicktime.QTSession. QuickTime is not available here, so no
 * session opens.
 */
package quicktime;

public class QTSession {

	public static void open() throws QTException {
		throw new QTException("QuickTime is not available");
	}

	/** Closes the session opened by open(); none is ever open here. */
	public static void close() {
	}

	/** True when running on the given QuickTime OS; this OS is none of them. */
	public static boolean isCurrentOS(int os) {
		return false;
	}

	/** True when a security manager restricts QuickTime; nothing is restricted here. */
	public static boolean hasSecurityRestrictions() {
		return false;
	}
}
