/*
 * Stand-in for QuickTime for Java: quicktime.std.StdQTException, the error of the standard
 * QuickTime toolbox calls.
 */
package quicktime.std;

import quicktime.QTException;

public class StdQTException extends QTException {

	public StdQTException(String message) {
		super(message);
	}

	/** Throws when err, a QuickTime result code, is not 0 (no error). */
	public static void checkError(int err) throws StdQTException {
		if (err != 0)
			throw new StdQTException("QuickTime error " + err);
	}
}
