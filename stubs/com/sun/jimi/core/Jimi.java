// Stand-in for the Jimi imaging library, done with javax.imageio (see the class comment).
package com.sun.jimi.core;

import com.sun.jimi.core.raster.JimiRasterImage;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stand-in for Jimi's static entry points, done with javax.imageio. Readers find the format from
 * the stream itself, so the type hint is not needed; writers are picked by mime type
 * (image/jpeg, image/tiff, image/png, image/gif).
 */
public class Jimi
{
	public static ImageProducer getImageProducer(InputStream in)
	{
		try
		{
			return read(in).getSource();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public static ImageProducer getImageProducer(InputStream in, String type)
	{
		return getImageProducer(in);
	}

	public static JimiRasterImage getRasterImage(InputStream in) throws IOException
	{
		return new JimiRasterImage(read(in));
	}

	public static JimiRasterImage getRasterImage(InputStream in, String type) throws IOException
	{
		return getRasterImage(in);
	}

	public static void putImage(String mimeType, Image image, String path) throws IOException
	{
		OutputStream out = new FileOutputStream(path);
		try
		{
			putImage(mimeType, image, out);
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * JPEG has no alpha, so for it the image is first drawn onto an opaque RGB image.
	 */
	public static void putImage(String mimeType, Image image, OutputStream out) throws IOException
	{
		Iterator writers = ImageIO.getImageWritersByMIMEType(mimeType);
		if (!writers.hasNext())
			throw new IOException("No image writer for " + mimeType);
		ImageWriter writer = (ImageWriter) writers.next();

		BufferedImage bi;
		if (mimeType.equals("image/jpeg"))
			bi = toBufferedImage(image, BufferedImage.TYPE_INT_RGB);
		else if (image instanceof BufferedImage)
			bi = (BufferedImage) image;
		else
			bi = toBufferedImage(image, BufferedImage.TYPE_INT_ARGB);

		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try
		{
			writer.setOutput(ios);
			writer.write(bi);
		}
		finally
		{
			writer.dispose();
			ios.close();
		}
	}

	private static BufferedImage read(InputStream in) throws IOException
	{
		BufferedImage result = ImageIO.read(in);
		if (result == null)
			throw new IOException("No image reader for the stream");
		return result;
	}

	private static BufferedImage toBufferedImage(Image image, int type)
	{
		BufferedImage result = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
		Graphics2D g = result.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return result;
	}
}
