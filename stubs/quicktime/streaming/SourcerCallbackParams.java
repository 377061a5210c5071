/*
 * Stand-in for QuickTime for Java: quicktime.streaming.SourcerCallbackParams, the callback
 * parameters of a Sourcer. QuickTime is not available here, so none are read.
 */
package quicktime.streaming;

import quicktime.QTException;
import quicktime.QTObject;

public class SourcerCallbackParams extends QTObject {

	SourcerCallbackParams(byte[] data) throws QTException {
		throw new QTException("QuickTime is not available");
	}
}
