/*
 * Stand-in for QuickTime for Java: quicktime.streaming.SourcerTrackParams, the track
 * parameters of a Sourcer. QuickTime is not available here, so none are read.
 */
package quicktime.streaming;

import quicktime.QTException;
import quicktime.QTObject;

public class SourcerTrackParams extends QTObject {

	SourcerTrackParams(byte[] data) throws QTException {
		throw new QTException("QuickTime is not available");
	}
}
