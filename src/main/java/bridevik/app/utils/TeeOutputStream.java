package bridevik.app.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes everything to two streams, flushing both; the log keeps a copy of the console.
 */
public class TeeOutputStream extends OutputStream
{
	private final OutputStream fFirst;
	private final OutputStream fSecond;

	public TeeOutputStream(OutputStream first, OutputStream second)
	{
		fFirst = first;
		fSecond = second;
	}

	public void write(int b) throws IOException
	{
		fFirst.write(b);
		fSecond.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		fFirst.write(b, off, len);
		fSecond.write(b, off, len);
	}

	public void flush() throws IOException
	{
		fFirst.flush();
		fSecond.flush();
	}

}
