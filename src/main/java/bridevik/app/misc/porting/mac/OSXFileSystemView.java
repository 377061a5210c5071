/*
 * Gives a Swing file chooser a Mac-style view of the file system. The roots are the visible
 * entries of /Volumes, and a file counts as a root when it is /, lies directly in /Volumes, or
 * resolves to one of those volumes. Folder creation is passed on to the platform's default
 * FileSystemView, and OSXFileView calls isRoot when naming files.
 */
package bridevik.app.misc.porting.mac;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

public class OSXFileSystemView extends FileSystemView
{
	/**
	 * Default platform view, used only for creating folders.
	 */
	FileSystemView fFileSystemView = FileSystemView.getFileSystemView();
	/**
	 * Creates new folder.
	 */
	public File createNewFolder(File containingDir) throws IOException
	{
		return fFileSystemView.createNewFolder(containingDir);
	}

	/**
	 * Gets the roots of filesystem.
	 */
	public File[] getRoots()
	{
		// The roots are the visible entries under /Volumes, copied into an array in listing order.
		Vector v = getVolumes();
		File[] result = new File[v.size()];
		for (int i=0; i < v.size(); i++)
			result[i] = (File)v.get(i);
			
		return result;
	}
	
	
	private String toCanonical(File f)
	{
		try
		{
			// Canonical paths resolve links, so a volume entry linking to / compares equal to it.
			// Any failure yields null, which turns that comparison off.
			return f.getCanonicalPath();
		}
		catch (Exception e)
		{
			return null; //doesn't matter
		}
	}
	/**
	 * Whether or not the given file is a filesystem root.
	 */
	public boolean isRoot(File f)
	{
		boolean result = false;
		// A root if the path is "/" as given or once made absolute, or if the file sits directly
		// under /Volumes.
		if (f.getPath().equals("/")) result = true;
		else if (f.getAbsolutePath().equals("/")) result = true;
		else if (new File("/Volumes").equals(f.getParentFile())) result = true;

		String canon = toCanonical(f);

		//but also the volumes
		if (!result)
		{
			// Otherwise each visible volume is compared with f by equality, by absolute path and
			// by canonical path, and any match makes f a root. Each comparison is logged to
			// standard output.
			Vector v = this.getVolumes();
			for (int i=0; i < v.size(); i++)
			{
				File volume = (File)v.get(i);
				String v_canon = toCanonical(volume);

				System.out.println("\t\t voluem(): "+volume.getPath()+" ("+volume.getAbsolutePath()+") -> "+toCanonical(volume));
				
				if (f.equals(volume))
				{
					System.out.println("\tmatch one : "+f.getPath()+" = "+volume.getPath());
					result = true;
				}
				else if (f.getAbsolutePath().equals(volume.getAbsolutePath()))
				{
					System.out.println("\tmatch two : "+f.getAbsolutePath()+" = "+volume.getAbsolutePath());
					result = true;
				}				
				else if ( (canon != null) && (v_canon != null) )
				{
					if (canon.equals(v_canon))
					{
						System.out.println("\tmatch there : "+canon+" = "+v_canon);
						result = true;
					}
				}
			}
		}

		System.out.println("\tisRoot(): "+f.getPath()+" ("+f.getAbsolutePath()+" ("+canon+") -> "+result);

		return result;
	}

	public Vector getVolumes()
	{
		Vector result = new Vector();
		
		File fVolumes = new File("/Volumes");
		File[] fVolumeList = fVolumes.listFiles();
		for (int i=0; i < fVolumeList.length; i++)
		{
			File file = fVolumeList[i];

			// skip hidden entries
			if ( (file.getName().length() > 0) && (file.getName().charAt(0) != '.') ) 
			{
				result.add(file);
			}
		}

		return result;
	}	

}
