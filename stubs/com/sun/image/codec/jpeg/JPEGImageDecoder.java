package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the JPEG codec's decoder, done with javax.imageio. Made by
 * JPEGCodec.createJPEGDecoder.
 */
public class JPEGImageDecoder
{
	private final InputStream fIn;

	JPEGImageDecoder(InputStream in)
	{
		fIn = in;
	}

	/**
	 * Reads the JPEG data from the stream; the stream is left open.
	 */
	public BufferedImage decodeAsBufferedImage() throws IOException
	{
		return ImageIO.read(fIn);
	}
}
