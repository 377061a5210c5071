/*
 * Stand-in for QuickTime for Java: quicktime.QTObject, the base of the objects that wrap a native
 * QuickTime object. QuickTime is not available here: the wrappers' constructors throw QTException,
 * so no native object exists.
 */
package quicktime;

public class QTObject {

	/** The native ID of obj; 0 means no object, the only kind there is here. */
	public static int ID(QTObject obj) {
		return 0;
	}

	protected final int _ID() {
		return 0;
	}

	/** Releases the native object; there is none here. */
	public void disposeQTObject() {
	}
}
