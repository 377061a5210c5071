/*
 * Orders File objects for sorting by delegating to File.compareTo, which compares abstract
 * pathnames; non-File arguments throw ClassCastException.
 */
package bridevik.utils;

import java.io.File;
import java.util.Comparator;

// Compare files by name

public class FileCompare implements Comparator
{
	public static final int	kByName	= 1;

	public int fSortOrder;
	
	public FileCompare(int type)
	{
		fSortOrder = type;
	}
	
	@Override
	public int compare(Object a, Object b)
	{
		// Default by name
		
		return((File)a).compareTo((File)b);
	}
}
