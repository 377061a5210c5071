/*
 * Stand-in for QuickTime for Java: quicktime.std.comp.Component, an open QuickTime component.
 * QuickTime is not available here, so no component opens.
 */
package quicktime.std.comp;

import quicktime.QTException;
import quicktime.QTObject;

public class Component extends QTObject {

	protected Component(int id) throws QTException {
		throw new QTException("QuickTime is not available");
	}

	public Component(ComponentIdentifier compId) throws QTException {
		throw new QTException("QuickTime is not available");
	}
}
