/*
 * Stand-in for QuickTime for Java: quicktime.util.QTPointer, a block of QuickTime memory.
 * QuickTime is not available here, so none is allocated.
 */
package quicktime.util;

import quicktime.QTException;
import quicktime.QTObject;

public class QTPointer extends QTObject {

	public QTPointer(byte[] bytes) throws QTException {
		throw new QTException("QuickTime is not available");
	}
}
