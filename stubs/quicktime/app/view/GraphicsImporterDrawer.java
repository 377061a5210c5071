/*
 * Stand-in for QuickTime for Java: quicktime.app.view.GraphicsImporterDrawer, which draws what
 * a GraphicsImporter reads. QuickTime is not available here, so none is made.
 */
package quicktime.app.view;

import quicktime.QTException;
import quicktime.qd.QDRect;
import quicktime.std.image.GraphicsImporter;

public class GraphicsImporterDrawer {

	public GraphicsImporterDrawer(GraphicsImporter importer) throws QTException {
		throw new QTException("QuickTime is not available");
	}

	public QDRect getDisplayBounds() throws QTException {
		throw new QTException("QuickTime is not available");
	}
}
