/*
 * Stand-in for QuickTime for Java: quicktime.std.image.GraphicsExporter, which writes an image
 * in a given file type. QuickTime is not available here, so no exporter opens.
 */
package quicktime.std.image;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.io.QTFile;
import quicktime.util.QTHandle;

public class GraphicsExporter extends QTObject {

	public GraphicsExporter(int fileType) throws QTException {
		throw new QTException("QuickTime is not available");
	}

	public void setInputGraphicsImporter(GraphicsImporter importer) throws QTException {
		throw new QTException("QuickTime is not available");
	}

	public void setCompressionQuality(int quality) throws QTException {
		throw new QTException("QuickTime is not available");
	}

	public void setOutputFile(QTFile file) throws QTException {
		throw new QTException("QuickTime is not available");
	}

	public void setOutputHandle(QTHandle handle) throws QTException {
		throw new QTException("QuickTime is not available");
	}

	public void doExport() throws QTException {
		throw new QTException("QuickTime is not available");
	}
}
