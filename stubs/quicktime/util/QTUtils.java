/*
 * Stand-in for QuickTime for Java: quicktime.util.QTUtils.
 */
package quicktime.util;

public class QTUtils {

	/** Frees the memory QuickTime no longer uses; none is held here. */
	public static void reclaimMemory() {
	}
}
