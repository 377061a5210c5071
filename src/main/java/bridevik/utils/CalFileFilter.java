/*
 * Filters a file chooser's listing: directories always pass, and a file passes when its lowercased
 * name ends with a dot plus one of the lowercased extensions. Every constructor ends in the
 * array-and-description form, which builds a description when none is given.
 */
package bridevik.utils;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * A chooser filter that shows folders and the files that end in one of the given extensions
 * (compared without regard to case).
 */
public class CalFileFilter extends FileFilter
{
	private final String[] fExtensions;
	private final String fDescription;

	public CalFileFilter(String ext)
	{
		this(new String[] { ext });
	}

	public CalFileFilter(String ext, String desc)
	{
		this(new String[] { ext }, desc);
	}

	public CalFileFilter(String[] exts)
	{
		this(exts, null);
	}

	public CalFileFilter(Vector exts, String desc)
	{
		// The Vector must hold only Strings, or toArray throws ArrayStoreException.
		this((String[]) exts.toArray(new String[exts.size()]), desc);
	}

	public CalFileFilter(String[] exts, String desc)
	{
		fExtensions = exts;
		if (desc == null)
		{
			desc = "";
			// With no description given, one is built from the extensions, e.g. {"jpg", "png"}
			// gives "*.jpg, *.png".
			for (int i = 0; i < exts.length; i++)
				desc += (i > 0 ? ", " : "") + "*." + exts[i];
		}
		fDescription = desc;
	}

	public boolean accept(File f)
	{
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		for (int i = 0; i < fExtensions.length; i++)
		{
			// The dot is part of the match, so "photo.xjpg" is refused for "jpg", while lowering
			// both sides lets "A.JPG" pass.
			if (name.endsWith("." + fExtensions[i].toLowerCase()))
				return true;
		}
		return false;
	}

	public String getDescription()
	{
		return fDescription;
	}
}
