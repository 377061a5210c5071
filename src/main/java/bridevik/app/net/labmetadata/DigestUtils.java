package bridevik.app.net.labmetadata;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The file digests of the lab inventory: both the inventory's writer (LabMetadata_Application)
 * and the sync that compares against it use these, so their text forms match.
 */
public class DigestUtils
{
	/** The MD5 hash of the file's bytes. */
	public static byte[] getFileDigest(File file)
	{
		try
		{
			return MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Lower-case hexadecimal, two digits a byte. */
	public static String byteArrayToString(byte[] bytes)
	{
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < bytes.length; i++)
			result.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
		return result.toString();
	}
}
