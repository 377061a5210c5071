package bridevik.utils;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

/**
 * This little class implements our JComboBox but instead of passing in
 * String objects, we're passing in Image filenames, it will convert it into an
 * ImageIcon object and set it as an item, all items in the JComboBox must be ImageIcon
 * objects to be consistent.
 */

public class JImageComboBox extends JComboBox {
	Dimension fPreferedImageSize ;
	
	/**
	 * Every image added is scaled to this size, so all items share one icon size whatever the
	 * source dimensions.
	 */
	public JImageComboBox(int width, int height) {
		fPreferedImageSize = new Dimension(width, height);
	}
	public void addImage(String imageName,  String description) {
		Image theImage = getToolkit().getImage(imageName);
		Image scaledImage = theImage.getScaledInstance(fPreferedImageSize.width, fPreferedImageSize.height, Image.SCALE_DEFAULT );
		addItem(new ImageIcon( scaledImage, description ) );
	}
}
