package bridevik.utils.imaging;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;

/**
 * A simple Image Viewer that draws images centered within the boundaries of the
 * component
 */
public class ImageView extends JComponent {

	/**
	 * Constructor
	 * 
	 * @param size
	 */
	public ImageView(Dimension size) {
		setPreferredSize(size);
		setSize(size);
		setOpaque(false);
	}

	/**
	 * set the file
	 * 
	 * @param aFile
	 */
	public void SetFile(File aFile) {
		// The current image is dropped so the new file is loaded on the next paint.
		fFile = aFile;
		fImage = null;
	}

	/**
	 * Set the image
	 * 
	 * @param anImage
	 */
	public void SetImage(BufferedImage anImage) {
		fImage = anImage;
	}

	/**
	 * Get the image
	 * 
	 * @return the current image we are viewing
	 */
	public BufferedImage GetImage() {
		return fImage;
	}

	/**
	 * Loads the image from the File we set earlier using SetFile(File aFile)
	 */
	public void loadImage() {
		if (fFile == null) {
			fImage = null;
			return;
		}
		try {
			// get image only if valid type
			if (Imaging.isSupportedImageType(fFile.getName())) {
				// if its supported type load it
				fImage = Imaging.getBufferedImage(fFile, new Dimension(115, 115));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * paint this component
	 */
	public void paintComponent(Graphics g) {
		g.setColor(getBackground());
		Rectangle r = getBounds();
		g.fillRect(0, 0, r.width, r.height);
		if (fImage == null) {
			// Loaded lazily on paint; while loading keeps failing, every repaint tries again.
			loadImage();
		}
		if (fImage != null) {

			// Centres the image; offsets go negative when it is larger than the component, so it
			// is clipped evenly.
			int x = (getWidth() - fImage.getWidth()) / 2;
			int y = (getHeight() - fImage.getHeight()) / 2;
			g.drawImage(fImage, x, y, null);
		}
	}

	// attributes
	protected BufferedImage fImage = null;
	protected File fFile = null;

}
