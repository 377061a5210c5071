/*
 * Stand-in for QuickTime for Java: quicktime.QTException, the error of every QuickTime call.
 * QuickTime is not available here, so the stand-ins throw it where QuickTime would be needed.
 */
package quicktime;

public class QTException extends Exception {

	public QTException(String message) {
		super(message);
	}

	/** Throws when err, a QuickTime result code, is not 0 (no error). */
	public static void checkError(int err) throws QTException {
		if (err != 0)
			throw new QTException("QuickTime error " + err);
	}
}
