/*
 * Defines an FTP client contract whose connection primitives are abstract and supplied by the
 * class returned from factoryMethod, and layers retrying uploads, temp-file uploads finished by
 * rename, unique remote directory creation and status-report uploads on top of those primitives. A
 * caller first needs a connected, logged-in instance, usually from createConnection, because the
 * upload methods throw unless isInitialized returns true. File and byte-array uploads both funnel
 * into uploadInputStream, retrying up to kMaxTriesPerUpload times and checking verifyConnection
 * after each failure. Progress goes through an optional MyJProgressMonitor, and its UpdateProgress
 * returning true is treated as a cancel.
 */
package bridevik.app.utils;

import bridevik.app.misc.porting.Porting;
import bridevik.io.PropertiesXML;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Misc;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Random;

public abstract class FTPAdapter {
  protected static final int kFTPClientTimeout = 100;
  protected static final int kFTPServerTimeout = 60;
  /**
   * Converts the server timeout plus five seconds to milliseconds: 1000 * (60 + 5) = 65000.
   */
  protected static final int kFTPServerTimeoutWait = 1000 * (kFTPServerTimeout + 5);

  public static final int kMaxTriesPerUpload = 3;	// immediate attempt plus 2 retries.

  public static final int kTransferType_Binary = 0;
  public static final int kTransferType_Ascii = 1;


  protected static class FTPFileLockedError extends Exception {
    protected FTPFileLockedError() {
      super();
    }
  }

  public final static FTPAdapter factoryMethod()
  {
    // Every instance, including those made by createConnection, comes from here, so the concrete
    // protocol class is chosen in this one place.
    return new FTPAdapterJakarta();
  }

  protected abstract void reconnect() throws Exception;

  public abstract void connect(String host, int port) throws Exception;
  public abstract boolean isInitialized();
  public abstract void login(String user, String password) throws Exception;
  public abstract void setTransferType(int type) throws Exception;
  public abstract void changeDirectory(String dir) throws Exception;
  public abstract boolean renameFile(String src, String dst) throws Exception;
  public abstract boolean deleteFile(String name) throws Exception;
  public abstract boolean deleteFileSilent(String name) throws Exception;
  public abstract boolean makeDirectory(String dir) throws Exception;
  public abstract boolean makeDirectorySilent(String dir) throws Exception;
  public abstract void disconnect() throws Exception;
  public abstract boolean verifyConnection(MyJProgressMonitor progress);

  /**
   * An empty name makes the private overload generate one from prefPrefix plus
   * FtpUtils.GetUniqName().
   */
  public final String SetFtpDirectory(String prefPrefix) {
    return SetFtpDirectory("", 0, prefPrefix);
  }

  public final String SetFtpDirectory(String prefName, String prefPrefix) {
    return SetFtpDirectory(prefName, 0, prefPrefix);
  }

  /**
   * Recursively tries directory names until one can be created and entered: for name "pics" it
   * tries "pics", then "pics1", "pics2" and so on up to "pics500", and throws
   * IllegalStateException if that last one fails. Any exception, including a failed
   * changeDirectory, moves on to the next suffix. It returns the name actually used and leaves the
   * session inside that directory.
   */
  private String SetFtpDirectory(String name, int index, String prefPrefix) {
    String theName = "default";
    String tempName = "";
    System.out.println("SetFtpDirectory name: '" + name + "'");
    try {
      if (index == 0) {
        theName = name.length() > 0 ? name : prefPrefix + FtpUtils.GetUniqName();
        tempName = theName;
      } else {
        theName = name;
        tempName = theName + index;
      }
      System.out.println("SetFtpDirectory tempName 2: '" + tempName + "'");
      // A false result is turned into an exception so it takes the same retry path as a thrown
      // error.
      if (!makeDirectory(tempName)) {
        throw new Exception();
      }
      changeDirectory(tempName);
    } catch (Exception e) {
      if (index < 500)
        tempName = SetFtpDirectory(theName, index + 1, prefPrefix);
      else
        throw new IllegalStateException("SetFtpDirectory: could not create directory " + tempName, e);
    }
    return tempName;
  }

  protected abstract boolean upload_x(byte[] data, String dst_file, boolean secondtry) throws Exception;

  /**
   * Each attempt wraps buf in a new stream so a retry resends from byte 0, and attempts after the
   * first pass secondtry as true. A false upload result returns false at once without retrying; an
   * exception retries only if verifyConnection still succeeds. current is passed by value, so with
   * current 1000 and a 500-byte buffer the monitor sees 1500 but the caller's total is unchanged.
   */
  public final boolean uploadByteArray(byte[] buf, String dst_file, MyJProgressMonitor progress, long current) throws Exception {
    if (!isInitialized()) throw new Exception("FTPAdapter.uploadByteArray: not connected");
    boolean result;
    ByteArrayInputStream fis = null;
    for (int i = 0; i < kMaxTriesPerUpload; i++) {
      try {
        fis= new ByteArrayInputStream(buf);
         result = uploadInputStream(fis, dst_file, buf.length, i > 0, progress, current);
        if (result) {
          current += buf.length;
          if (UpdateProgress(progress, current) == false) {
            return false;
          }
        }
        return result;
      } catch (Exception e) {
        Debug.DebugStr("FTPAdapter uploadByteArray", e);
        if (!verifyConnection(progress)) {
          throw new Exception("FTPAdapter Bad Connection");
        }
      }
      finally {
        try {
          if (fis != null)
            fis.close();
          fis = null;
        } catch (Exception e) {}
        fis = null;
      }
    }
    throw new Exception("FTPAdapter: uploadByteArray: retry limit reached.");
  }

  /**
   * Returns false only when a monitor is present and reports a cancel; with a null monitor it
   * always returns true.
   */
  public final boolean UpdateProgress(MyJProgressMonitor progress, long current) {
    if (progress != null && progress.UpdateProgress(current)) {
      return false;
    }
    return true;
  }

  /**
   * Same retry scheme as uploadByteArray; the file length is read once before the loop and the
   * file is reopened on every attempt, so each retry starts again from the beginning.
   */
  public final boolean uploadFile(File src_file, String dst_file, MyJProgressMonitor progress, long current) throws Exception {
    if (!isInitialized()) throw new Exception("FTPAdapter.uploadFile: not connected");
    boolean result;
    long src_length= src_file.length();
    FileInputStream fis = null;
    for (int i = 0; i < kMaxTriesPerUpload; i++) {
      try {
        fis= new FileInputStream(src_file);
        result = uploadInputStream(fis, dst_file, src_length, i > 0, progress, current);
        if (result) {
          current += src_length;
          if (UpdateProgress(progress, current) == false) {
            return false;
          }
        }
        return result;
      } catch (Exception e) {
        Debug.DebugStr("FTPAdapter uploadFile", e);
        if (!verifyConnection(progress)) {
          throw new Exception("FTPAdapter Bad Connection");
        }
      }
      finally {
        try {
          if (fis != null)
            fis.close();
          fis = null;
        } catch (Exception e) {}
        fis = null;
      }
    }
    throw new Exception("FTPAdapter: uploadFile: retry limit reached.");
  }

  protected abstract boolean uploadInputStream(InputStream in, String dst_file, long src_length, boolean secondtry, MyJProgressMonitor progress, long current) throws Exception;


  public final boolean upload_x(File src_file, String dst_file)
      throws Exception {
      // Reads the whole file into memory and makes a single attempt with no retry or progress
      // reporting.
      byte[] bytes = Misc.getLocalByteFile(src_file);
      return upload_x(bytes, dst_file, false);
  }

  public final boolean uploadFile(String src_file, MyJProgressMonitor progress, long current)
      throws Exception {
    return uploadFile(new File(src_file), progress, current);
  }

  public final boolean uploadFile(String src_file, String dst_file,
      MyJProgressMonitor progress, long current) throws Exception {
    return uploadFile(new File(src_file), dst_file, progress, current);
  }

  public final boolean uploadFile(File src_file, MyJProgressMonitor progress, long current)
  throws Exception {
      // The destination is the source's bare file name in the current remote directory.
      return uploadFile(src_file, src_file.getName(), progress, current);
  }


  /**
   * Deletes any existing destination first, ignoring failure, uploads under a random
   * "<number>.tmp" name, then renames it into place. A failed or cancelled upload returns false; a
   * rename that gives up throws.
   */
  public boolean uploadFileUsingTempFile(File src_file, String dst_file,
      MyJProgressMonitor progress, long current) throws Exception {

    try {
      deleteFileSilent(dst_file);
    } catch (Exception e) {// continue
    }

    String temp_file= Math.abs(new Random().nextInt()) + ".tmp";
    System.out.println("uploading : " + dst_file + " as " + temp_file);
    if (!uploadFile(src_file, temp_file, progress, current))
      return false;


    if( reliablyRenameFile(temp_file, dst_file, progress) )
    {
      return true;
    }
    throw new Exception("uploadUsingTempFile: could not rename to: " + dst_file);
  }

  static private final int kRenameRetryLimit = 10;
  /**
   * Ten attempts with a 30000 ms wait before each retry allow up to nine waits, 270 seconds in
   * all.
   */
  static private final int kRenameDelay      = (1000 * 30);

  /**
   * The first rename is tried immediately; later attempts throw if verifyConnection fails, then
   * wait before retrying. Joining the current thread on itself can only end by timeout, so it acts
   * as a 30-second sleep. At i = 1 the message shows (2 * 30000) / 1000 = 60. Rename exceptions
   * are logged and count as failed attempts, and false is returned after all ten fail.
   */
  private boolean reliablyRenameFile( String src_file, String dst_file, MyJProgressMonitor progress) throws Exception
  {
    for (int i = 0 ; i < kRenameRetryLimit ; i++){
      if( i > 0)
      {
        if ( !verifyConnection(progress)) {
          throw new Exception("reliablyRenameFile: could not rename " + src_file + " to: " + dst_file);
        }

        // Force the Thread into a wait state for some seconds
        try{
	        if (progress != null)
	          progress.setMessage( "Waiting For Server: " + ( ( i + 1 ) * kRenameDelay ) / 1000);
	        Thread.currentThread().join( kRenameDelay );
        }catch( Exception exData )
        {
          Debug.DebugStr("reliablyRenameFile delay. ",exData);
        }
      }
      try{
        if( renameFile( src_file, dst_file ) )
        {
          return true;
        }
      } catch (Exception e) {
        Debug.DebugStr("reliablyRenameFile: first try. ", e);
      }
      System.out.println("Issue renaming File from: " + src_file + " to " + dst_file );
    }

    return false;
  }

  /**
   * Same delete, temp upload and rename sequence as uploadFileUsingTempFile, but from an in-memory
   * array.
   */
  public boolean uploadByteArrayUsingTempFile(byte[] src, String dst_file,
      MyJProgressMonitor progress, long current) throws Exception {

    try {
      deleteFileSilent(dst_file);
    } catch (Exception e) {// continue
    }

    String temp_file= Math.abs(new Random().nextInt()) + ".tmp";
    if (!uploadByteArray(src, temp_file, progress, current))
      return false;

    if( reliablyRenameFile( temp_file, dst_file, progress ) )
    {
      return true;
    }
    throw new Exception("uploadByteArrayUsingTempFile: could not rename to: " + dst_file);
  }

  public final boolean SendUploadComplete(String msg) throws Exception {
    return UploadReport(msg, "UploadComplete.txt");
  }

  public final boolean SendUploadFailure(String msg) throws Exception {
    return UploadReport(msg, "UploadCanceled.txt");
  }

  /**
   * Appends CRLF-separated lines for user id, a fixed version string, platform, IP address and
   * last coupon; an absent coupon setting prints as "null". The text is encoded with the platform
   * default charset and uploaded once through upload_x with no retry. Its result is ignored, so
   * this returns true unless an exception is thrown.
   */
  private final boolean UploadReport(String msg,
    String fileName) throws Exception {
    String linebreak = "\r\n";
    msg += linebreak;
    String user_id = Environment.getUniqueUsedID();

    msg += "user_id: " + user_id;
    msg += linebreak;

    msg += "Version: 1.2.3";
    msg += linebreak;

    msg += "Platform: " + Porting.getPorting().getPlatformName();
    msg += linebreak;

    msg += "ip address: " + Environment.getActualIPAddress();
    msg += linebreak;


    PropertiesXML settings = Environment.GetSettings();
    String fLastSuccessfulCoupon = (String) settings.get("LastSuccessfulCoupon");
    msg += "Last Coupon: " + fLastSuccessfulCoupon;
    msg += linebreak;

    byte[] buf = msg.getBytes();

    upload_x(buf, fileName, false);
    return true;
  }


  /**
   * Opens a separate connection, calls makeDirectory with an empty name and always disconnects
   * through finally; every exception is logged and swallowed.
   */
  public final static void FixFTPServerBug(String server, int port, String username, String password, String root_dir) {
    try {
      final FTPAdapter fFTPAdapter = createConnection(server, port, username, password, root_dir);
      try {
        fFTPAdapter.makeDirectory("");
      } finally {
        fFTPAdapter.disconnect();
      }
    } catch (Exception e) {
      System.out.println("Exception: " + e.getLocalizedMessage());
      Debug.DebugStr("", e);
    }
  }

  /**
   * Runs the same empty-name makeDirectory on this connection, logging and swallowing any
   * exception.
   */
  public final void FixFTPServerBug() {
    try {
      makeDirectory("");
    } catch (Exception e) {
      System.out.println("Exception: " + e.getLocalizedMessage());
      Debug.DebugStr("", e);
    }
  }

  public final static FTPAdapter createConnection(String server, int port, String username, String password) throws Exception{
    return createConnection(server, port, username, password, null);
  }

  /**
   * If login, transfer type or the directory change fails, the connection is closed, ignoring
   * close errors, and the original exception is rethrown; a failure inside connect propagates with
   * no disconnect. A null root_dir leaves the server's starting directory in place.
   */
  public final static FTPAdapter createConnection(String server, int port, String username, String password, String root_dir) throws Exception
  {
    FTPAdapter result = FTPAdapter.factoryMethod();
    result.connect(server, port);
    try {
      result.login(username, password);
      result.setTransferType(FTPAdapter.kTransferType_Binary);
      if (root_dir != null) {
        result.changeDirectory(root_dir);
      }
    } catch (Exception e) {
      try {
        result.disconnect();
      } catch (Exception e2) {
      }
      throw e;
    }

    return result;
  }

}
