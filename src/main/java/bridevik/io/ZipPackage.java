/*
 * Packs a list of files and directory trees into a zip file with uncompressed (stored) entries,
 * and extracts one named entry from such a file. Archive walks each listed path, reporting each
 * file to the project window and clearing the report once it ends. Extract returns the path of the
 * written file, or null.
 */
package bridevik.io;

import bridevik.app.project.ProjectWindow;
import bridevik.utils.Debug;
import bridevik.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipPackage
{
    public static final int   kArchive = 1;
    public static final int   kExtract = 2;

    public static final int   kDone = 0;
    public static final int   kWorking = 1;

    File     		fZipFile;
    String[]        fFiles;
    int             fOperation = kArchive;
    int		        fStatus = kDone;

    private final ProjectWindow      fWindow;

    public ZipPackage(ProjectWindow window, File theFile, String[] filesToArchive)
    {
        super();
        fWindow = window;
        fZipFile = theFile;
        fFiles = filesToArchive;
	    try
	    {
	    	// Any existing file at the target is removed and an empty one created; failures here
	    	// are ignored and surface only when DoArchive opens the file.
	    	fZipFile.delete();
	    	fZipFile.createNewFile();
	    }
	    catch (Exception ec)
	    {
	    }
    }


    public ZipPackage(ProjectWindow window, File theFile)
    {
    	super();
        fZipFile = theFile;
        fWindow = window;
    }


    public String Extract(File toDir, String fileName)
    {
        return DoExtract(toDir, fileName);
    }

    private String DoExtract(File toDir, String fileName)
    {
        String result = null;

        FileInputStream fis = null;
        OutputStream    out = null;

        try
        {
            fis = new FileInputStream(fZipFile);
            ZipInputStream in = new ZipInputStream(fis);

            ZipEntry entry = in.getNextEntry();
            boolean match = false;
            while(!match) {
                // Entries are matched by their last path component, ignoring case, so asking for
                // notes.txt finds dir/Notes.txt; the first match wins.
                String ze_name = (new File(entry.getName())).getName();
                if(ze_name.equalsIgnoreCase(fileName)) {
                    match = true;
                }
                else	{
                    entry = in.getNextEntry();
                }
            }

            if(match) {
                // The output file takes the requested fileName, not the entry's own spelling, and
                // is placed directly in toDir.
                result = (new File(toDir, fileName)).getPath();
                out = new FileOutputStream(result);

                byte[] buf = new byte[1024];
                int len;
                // ZipInputStream.read returns -1 at the end of the current entry, so only the
                // matched entry's bytes are copied.
                while ((len = in.read(buf)) > 0)
                {
                    out.write(buf, 0, len);
                }
                out.close();
                in.close();
            }
        }
        catch (Exception ec)
        {
            // Any failure, including running out of entries before a match, makes the result null.
            result = null;
            try	{
                if (fis != null) fis.close();
                if (out != null) out.close();
            }
            catch (IOException eio) {}
        }

        return result;
    }


    public void Archive() {
        DoArchive();
    }


    public int GetStatus() {
        return fStatus;
    }


    private final void DoArchive()
    {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fZipFile);
            ZipOutputStream out = new ZipOutputStream(fos);
            // With STORED, ZipOutputStream needs each entry's size and CRC-32 before putNextEntry,
            // which is why ZipFile reads every file twice.
            out.setMethod(ZipOutputStream.STORED);	//	prepare to store crc

            for (int i = 0; i < fFiles.length; i++) {
                if(fFiles[i] != null && (new File(fFiles[i])).exists()) {
                    ZipFile(out, fFiles[i], "");
                }
            }

            out.close();
        } catch (IOException ec) {
            Debug.DebugStr("Error in Zip: "+ec.getMessage());
            try {
                if (fos != null) fos.close();
            } catch (IOException eio) {}
            // A partial archive is removed, so neither the upload nor the save takes it for done.
            fZipFile.delete();
        }

        fWindow.ReportProgress(false, "");
        fStatus = kDone;
    }


    private final void ZipFile(ZipOutputStream out, String theFileName, String zipDirPrefix) throws IOException
    {
        File theFile = new File(theFileName);

        if(theFile.isDirectory()) {
            File fileList[] = theFile.listFiles();
            for(int i = 0; i < fileList.length; i++) {
                // Each directory level adds its name and the separator from Utils.FileSeperator to
                // the entry prefix, so archiving directory proj holding src/A.java gives an entry
                // of proj, src and A.java joined by that separator.
                ZipFile(out, fileList[i].getPath(), zipDirPrefix + theFile.getName() + Utils.FileSeperator());
            }
        } else {
            byte[] buf = new byte[128 * 1024];
            int len = 0;
            fWindow.ReportProgress(true, "Packing " + theFileName);

	        /*
	        *	Pre-read the file to get a crc
	        */
            FileInputStream in = new FileInputStream(theFile);
            CRC32 crc32 = new CRC32();
            while ((len = in.read(buf)) > -1) crc32.update(buf,0,len);
            in.close();

            /*
            *	Now add it.
            */
            ZipEntry zipEntry = new ZipEntry(zipDirPrefix + theFile.getName());
            // Size comes from File.length, so the file must not change between the CRC pass and
            // the copy, or the stream rejects the entry when it is closed.
            zipEntry.setSize(theFile.length());
            zipEntry.setTime(theFile.lastModified());
            zipEntry.setCrc(crc32.getValue());
            out.putNextEntry(zipEntry);
            in = new FileInputStream(theFile);
            try {
                while ((len = in.read(buf)) > 0)
                {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
            out.closeEntry();
        }
    }
}
