/*
 * Stand-in for QuickTime for Java: quicktime.std.image.GraphicsImporter, which reads an image
 * file. QuickTime is not available here, so no importer opens.
 */
package quicktime.std.image;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.io.QTFile;
import quicktime.qd.QDRect;

public class GraphicsImporter extends QTObject {

	public GraphicsImporter(QTFile file) throws QTException {
		throw new QTException("QuickTime is not available");
	}

	public void setQuality(int quality) throws QTException {
		throw new QTException("QuickTime is not available");
	}

	/** The size the image is drawn at. */
	public QDRect getBoundsRect() throws QTException {
		throw new QTException("QuickTime is not available");
	}

	public void setBoundsRect(QDRect bounds) throws QTException {
		throw new QTException("QuickTime is not available");
	}

	/** The image's own size. */
	public QDRect getNaturalBounds() throws QTException {
		throw new QTException("QuickTime is not available");
	}
}
