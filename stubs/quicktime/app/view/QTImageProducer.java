/*
 * Stand-in for QuickTime for Java: quicktime.app.view.QTImageProducer, the ImageProducer of what
 * a drawer draws, at a given size. QuickTime is not available here, so none is made.
 */
package quicktime.app.view;

import java.awt.Dimension;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

import quicktime.QTException;

public class QTImageProducer implements ImageProducer {

	public QTImageProducer(GraphicsImporterDrawer drawer, Dimension size) throws QTException {
		throw new QTException("QuickTime is not available");
	}

	public void addConsumer(ImageConsumer ic) {
	}

	public boolean isConsumer(ImageConsumer ic) {
		return false;
	}

	public void removeConsumer(ImageConsumer ic) {
	}

	public void startProduction(ImageConsumer ic) {
	}

	public void requestTopDownLeftRightResend(ImageConsumer ic) {
	}
}
