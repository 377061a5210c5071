/*
 * Stand-in for QuickTime for Java: quicktime.streaming.SourcerLoopParams, the loop
 * parameters of a Sourcer. QuickTime is not available here, so none are read.
 */
package quicktime.streaming;

import quicktime.QTException;
import quicktime.QTObject;

public class SourcerLoopParams extends QTObject {

	SourcerLoopParams(byte[] data) throws QTException {
		throw new QTException("QuickTime is not available");
	}
}
