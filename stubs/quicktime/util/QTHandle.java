/*
 * Stand-in for QuickTime for Java: quicktime.util.QTHandle, a relocatable block of QuickTime
 * memory. QuickTime is not available here, so none is allocated.
 */
package quicktime.util;

import quicktime.QTException;
import quicktime.QTObject;

public class QTHandle extends QTObject {

	public QTHandle() throws QTException {
		throw new QTException("QuickTime is not available");
	}

	/** A copy of the handle's bytes. */
	public byte[] getBytes() throws QTException {
		throw new QTException("QuickTime is not available");
	}
}
