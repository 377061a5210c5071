/*
 * Stand-in for QuickTime for Java: quicktime.jdirect.QTNative, the native linkage of the library.
 * QuickTime is not available here, so no native method can be linked.
 */
package quicktime.jdirect;

public class QTNative {

	/** Held around native calls that use QuickTime's globals. */
	public static final Object globalsLock = new Object();

	public static Object linkNativeMethods(Class c) {
		throw new UnsatisfiedLinkError("QuickTime is not available: " + c.getName());
	}
}
