/*
 * Stand-in for QuickTime for Java: quicktime.streaming.Stream, one stream of a presentation.
 */
package quicktime.streaming;

import quicktime.QTObject;

public class Stream extends QTObject {
}
