/*
 * Stand-in for QuickTime for Java: quicktime.jdirect.QTStreamingLib, the marker of the classes
 * whose natives are in QuickTime Streaming.
 */
package quicktime.jdirect;

public interface QTStreamingLib {
}
