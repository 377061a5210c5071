package bridevik.app.misc.porting.mac;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

public class OSXFileView extends FileView
{
	/**
	 * Gets a description of the file.
	 */
	public String getDescription(File f)
	{
		// Returning null leaves the description to the look and feel.
		return null;
	}
	
	/**
	 * Gets the icon for this file type.
	 */
	public Icon getIcon(File f)
	{
		return null;
	}
	
	/**
	 * Gets the name; null for filesystem roots.
	 */
	public String getName(File f)
	{
		String result = null;
		// Roots get a null name, so the look and feel chooses their label.
		if (!fOSXFileSystemView.isRoot(f))
			result = f.getName();

		System.out.println("OSXFileView.getName(): "+f.getAbsolutePath()+" -> "+result);
		
		return result;
	}
	
	/**
	 * Gets the readable type string for this file type.
	 */
	public String getTypeDescription(File f)
	{
		return null;
	}
	
	/**
	 * Whether the given directory is traversable; null leaves the decision to the file system view.
	 */
	public Boolean isTraversable(File f)
	{
		return null;
	}

	/**
	 * Each OSXFileView has its own file system view, used only for root checks.
	 */
	OSXFileSystemView fOSXFileSystemView = new OSXFileSystemView();
}
