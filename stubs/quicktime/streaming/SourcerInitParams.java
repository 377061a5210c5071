/*
 * Stand-in for QuickTime for Java: quicktime.streaming.SourcerInitParams, the parameters a
 * Sourcer is initialized with.
 */
package quicktime.streaming;

import quicktime.QTObject;

public class SourcerInitParams extends QTObject {
}
