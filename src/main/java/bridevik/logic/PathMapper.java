/*
 * Resolves file paths that no longer exist on disk. GetValidPath returns an existing path
 * unchanged. A missing path first goes through SmartMap, which tries to rebuild it under each
 * directory where the user earlier located a file. If that fails, a dialog asks the user to locate
 * the file. The parent directory of each accepted file is remembered, so later missing files from
 * the same tree map without asking. Choosing "Don't Find (all)" turns mapping off for the rest of
 * this mapper's life.
 */
package bridevik.logic;

import bridevik.template.Template;
import bridevik.utils.CalFileFilter;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.MyJFileChooser;
import bridevik.utils.imaging.Imaging;

import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;

public class PathMapper {

   //--- Constructor
   public PathMapper (Template theTemplate)  {fTemplae = theTemplate;}

   //-- Data Members
   private Template	fTemplae;
   /**
    * Parent directories of files the user picked, searched in the order they were added.
    */
   private Vector	fNewPathList = new Vector ();
   /**
    * Once false, missing paths are returned unchanged without any dialog.
    */
   private boolean	fMappingEnabled = true;

   // **************************************************************************
   // ** METHOD : GetValidPath
   // **************************************************************************
   /**
    * Returns the path, as given, if it is valid. Otherwise, either returns
    * a mapped, valid path or shows a user dialog.
    *
    * @param filePath The file path to be validated/mapped
    */
   public final String GetValidPath (String filePath)  {
      // Existing paths never reach the mapping or the dialog.
      if (!new File (filePath).exists() && fMappingEnabled)
         return MappedPath (filePath);

      return (filePath);
   }

   private final String MappedPath (String filePath)  {

      System.out.println ("PathMapper: missing file: '" + filePath + "'");

      // Try to map this path smartly (automaticly)
      String   autoMap = null;
      if (null != (autoMap = SmartMap (filePath)))  {
         System.out.println("\tPathMapper: automapped to: '" + autoMap + "'");
         return (autoMap);
      }

      // Show the map dialog
      String   msg = "Cannot find the file:\n" + filePath + "\n\n"	+
                     "Would you like to find it and point me to its\n"	+
                     "new location?\n\n";
      JFrame	aFrame = null;
		// The dialog gets a parent frame only when a template and its canvas exist; otherwise it
		// is null.
		if ((null != fTemplae)  &&  (null != fTemplae.GetCanvas()))
         aFrame = fTemplae.GetCanvas().GetWindow().getFrame();
		String [] options = new String[] {"Find", "Don't Find (this)", "Don't Find (all)"};
		int dresult= Utils.ShowApprovalDialog(aFrame, options, msg);

		// Results 0, 1 and 2 follow the options order; any other result keeps mapping enabled and
		// leaves the path unchanged.
		fMappingEnabled = (2 != dresult);  // if 'Don't Find (all)' ==> disable mapping

     	switch (dresult)  {
			 case 0:  System.out.println ("\tPathMapper: Find");
                  break;
			 case 1:  System.out.println ("\tPathMapper: Don't Find (this)");
                  break;
			 case 2:  System.out.println ("\tPathMapper: Don't Find (all)");
                  break;
			}

      if (0 == dresult)  {
	    	File  newPath = MyJFileChooser.openFile (aFrame,
                                       "Find new location for: " + filePath,
									   new CalFileFilter(filePath.substring(filePath.lastIndexOf(".") + 1)));
			System.out.println ("\tPathMapper: newPath: '" + newPath + "'");
   	   // is it a valid path ???
			if (newPath != null && Imaging.isSupportedImageType(newPath.getName()))  {
	     		filePath = newPath.getPath();
         	fTemplae.MarkForSave ();
         	fNewPathList.add (newPath.getParentFile());
            }
      }

      return (filePath);
   }

   private final String SmartMap (String filePath)  {
      String   mappedName = null;

      //-- Try to use the path we used before
      for (int i=0; i < fNewPathList.size() && (null == mappedName); i++)  {
         mappedName = SmartMap (filePath, (File) fNewPathList.elementAt(i));
         if (null != mappedName)
            return (mappedName);
      }

      // couldn't find a way to map
      return (null);
   }


   /**
    * Pairs the dir's ancestor i levels up with the original's last i+1 names. For dir /new/photos
    * and file /old/photos/x.jpg, i=0 tries /new/photos/x.jpg and i=1 tries /new/photos/x.jpg's
    * sibling tree /new/photos/x.jpg via /new plus photos/x.jpg.
    */
   private final String SmartMap (String filePath, File dir)  {
      File	originalFileDir = new File(filePath);
	   // Absolute forms make the getParentFile chains reach the root.
	   dir = dir.getAbsoluteFile(); originalFileDir = originalFileDir.getAbsoluteFile();
      int   dirDepth = Utils.Min (GetNumberOfLevels (dir), GetNumberOfLevels (originalFileDir));

      for (int i=0; i < dirDepth; i++)  {
         String   newPath = GetParentPath (dir, i) + Utils.FileSeperator() +
                            GetChildPath (originalFileDir, i);
         if (new File (newPath).exists())
            return (newPath);
      }

      return (null);
   }

   /**
    * Counts every component including the root, so "/a/b" gives 3.
    */
   static final int GetNumberOfLevels (File theFile)  {
      if (null == theFile)
         return (0);
      else
         return (1 + GetNumberOfLevels (theFile.getParentFile()));
   }

   /**
    * Walks up the given number of levels and returns null if it passes the root.
    */
   static final String GetParentPath (File theFile, int level)  {
      if (null == theFile)
         return (null);
      else if (0 == level)
         return (theFile.getPath());
      else
         return (GetParentPath (theFile.getParentFile(), level-1));
   }

   /**
    * Joins the last level+1 names, so level 1 on /a/b/c.jpg gives b/c.jpg.
    */
   static final String GetChildPath (File theFile, int level)  {
      if (null == theFile)
         return (null);
      else if (0 == level)
         return (theFile.getName());
      else
         return (GetChildPath (theFile.getParentFile(), level-1) + Utils.FileSeperator() +
                 theFile.getName());
   }
}
