/*
 * Stand-in for QuickTime for Java: quicktime.std.comp.ComponentIdentifier, a registered QuickTime
 * component. QuickTime is not available here, so no component is registered.
 */
package quicktime.std.comp;

import quicktime.QTException;
import quicktime.QTObject;

public class ComponentIdentifier extends QTObject {

	/** The component that matches desc. */
	public static ComponentIdentifier find(ComponentDescription desc) throws QTException {
		throw new QTException("QuickTime is not available");
	}
}
