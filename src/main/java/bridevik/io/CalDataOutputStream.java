package bridevik.io;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Adds a few useful functions to DataOutputStream, such as
 * writing a rectangle, a font, a color or an image.
 * @see CalDataInputStream for an analogous class used for
 * reading.
 */
public class CalDataOutputStream extends DataOutputStream
{
	public CalDataOutputStream(OutputStream out)
	{
		super(out);
	}
	
	
	public void writeRect(Rectangle rect) throws IOException
	{
		writeInt(rect.x);
		writeInt(rect.y);
		writeInt(rect.width);
		writeInt(rect.height);
	}
	
	public void writeFont(Font f) throws IOException
	{
		writeUTF(f.getName());
		writeInt(f.getStyle());
		writeInt(f.getSize());
	}

	public void writeColor(Color c) throws IOException
	{
		writeInt(c.getRed());
		writeInt(c.getGreen());
		writeInt(c.getBlue());
	}
	// writes the contents of the array of integers to the stream
	public void writeInts(int[] a) throws IOException
	{
		for (int i=0; i< a.length; ++i)
			writeInt(a[i]);
	}
	
	public void writeCompressedImage(BufferedImage im) throws IOException,IllegalArgumentException
	{
		// type 1 marks a JPEG-encoded image, 0 marks no image
		if (im != null)
		{
			// The type tag comes before the JPEG data so ReadCompressedImage knows whether decoder
			// data follows.
			writeInt(1);
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(this);
			encoder.encode(im);
		}
		else
			writeInt(0);
	}

	public void writeImage(Image im) throws IOException,IllegalArgumentException
	{
		if (im != null)
		{
			// A width and height of -1 grab the whole image. Passing true forces the default RGB
			// model, so getPixels returns int[] rather than byte[].
			PixelGrabber grabber = new PixelGrabber(im,0,0,-1,-1,true);
			try
			{
				if (!grabber.grabPixels())
					throw new IOException("Pixel grab failed");
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				throw new IOException("Interrupted while grabbing pixels");
			}

			Object o = grabber.getPixels();
			int[] pix = (int[]) o;
			// Width and height go before len, the order readImage reads them back.
			writeInt(im.getWidth(null));
			writeInt(im.getHeight(null));

			int len = pix.length;
			writeInt(len);
			writeInts(pix);
		}
		else
			{
				// These three zeros mirror the non-null layout, so readImage reads the same three
				// ints and returns null.
				writeInt(0);
				writeInt(0);
				writeInt(0); // len
			}
	}
}
