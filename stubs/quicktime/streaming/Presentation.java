/*
 * Stand-in for QuickTime for Java: quicktime.streaming.Presentation, a QuickTime Streaming
 * presentation.
 */
package quicktime.streaming;

import quicktime.QTObject;

public class Presentation extends QTObject {
}
