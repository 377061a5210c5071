package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the JPEG codec's encoder, done with javax.imageio at its default quality. Made by
 * JPEGCodec.createJPEGEncoder.
 */
public class JPEGImageEncoder
{
	private final OutputStream fOut;

	JPEGImageEncoder(OutputStream out)
	{
		fOut = out;
	}

	/**
	 * Writes the image as JPEG data to the stream; the stream is left open.
	 */
	public void encode(BufferedImage image) throws IOException
	{
		if (!ImageIO.write(image, "jpeg", fOut))
			throw new IOException("No JPEG writer for this image");
	}
}
