package com.sun.jimi.core.raster;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/**
 * Stand-in for Jimi's JimiRasterImage: a decoded image, here held as the BufferedImage that
 * javax.imageio read.
 */
public class JimiRasterImage
{
	private final BufferedImage fImage;

	public JimiRasterImage(BufferedImage image)
	{
		fImage = image;
	}

	public int getWidth()
	{
		return fImage.getWidth();
	}

	public int getHeight()
	{
		return fImage.getHeight();
	}

	public ImageProducer getImageProducer()
	{
		return fImage.getSource();
	}
}
