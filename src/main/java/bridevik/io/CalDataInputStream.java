package bridevik.io;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import bridevik.utils.Debug;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Adds a few useful functions to DataInputStream, such as
 * reading a rectangle, a font, a color or an image.
 */
public class CalDataInputStream extends DataInputStream
{
	public CalDataInputStream(InputStream in)
	{
		super(in);
	}
	
	/**
	 * Reads x, y, width, height. Java evaluates constructor arguments left to right, so this
	 * matches the order writeRect writes them.
	 */
	public Rectangle readRect() throws IOException
	{
		return new Rectangle(readInt(),readInt(),readInt(),readInt());
	}
	
	public Font readFont() throws IOException
	{
		// Reads name, style, size, the same order writeFont writes them.
		return new Font(readUTF(),readInt(),readInt());
	}
	
	public Color readColor() throws IOException
	{
		return new Color(readInt(),readInt(),readInt());
	}
	
	// reads "len" integers from the file and returns
	// then in an array of integers
	public int[] readInts(int len) throws IOException
	{
		int[] a = new int[len];
		for (int i=0; i< len; ++i)
			a[i] = readInt();
		return a;
	}
	
	public BufferedImage ReadCompressedImage() throws IOException
	{
		// Any type other than 1 returns null. This includes the 0 that writeCompressedImage writes
		// for a null image.
		int type = readInt();
		// type 1 marks a JPEG-encoded image
		if (type == 1)
		{
			// The decoder reads the JPEG data straight from this stream.
			JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(this);
			BufferedImage bi = decoder.decodeAsBufferedImage();
			return bi;
		}
		return null;
	}

	public Image readImage() throws IOException
	{
		Dimension dim = new Dimension(readInt(),readInt());
		int len = readInt();
		// For a null image, writeImage writes width 0, height 0 and len 0. Both dimensions are
		// read before this check, so the stream stays aligned either way.
		if (len > 0)
		{
			int[] pix = readInts(len);
			// The pixels are ARGB rows of width entries each, the form PixelGrabber gives with
			// forceRGB set.
			Image im = (new Canvas()).createImage(new MemoryImageSource(dim.width,dim.height,pix,0,dim.width));
			return im;
		}
		else
			{
				Debug.DebugStr("readImage complte (null) ");
				return null;
			}
	}

}
