/*
 * Static helpers for a network check, HTTP fetching, byte and stream I/O, URL and path cleanup,
 * Base64 conversion and simple timing. Many methods report errors by printing them and returning
 * null or false. The file-writing and stream-copying helpers rethrow IOException instead. File
 * reads and writes go through a FileChannel with a bounded ByteBuffer, while stream copies share
 * copyStreamToStream with its 4096-byte chunks. Static fields hold the one-time logging flag for
 * connectedToInternet and the reference time for debugTime.
 */
package bridevik.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;

import java.util.Base64;

/**
 * This class will have all those nasty utility functions used to lay the
 * foundation to higher order Reusula procedures.
 **/

public abstract class Misc {
  /**
   * Stays true until connectedToInternet first completes without an exception; while it is true
   * that method prints its diagnostics, so they normally appear once.
   */
  private static boolean first_inet_address_check = true;

  /**
   * Returns the local host's address as text, or null when the local host cannot be resolved.
   */
  public static String getApparentIPAddress() {

    try {
      return InetAddress.getLocalHost().getHostAddress();
    } catch (Exception e) {
      // on exception, we'll just assume we're not connected
      return null;
    }
  }

  public final static boolean connectedToInternet() {

    try {
      if (first_inet_address_check)
        System.out
            .println("InetAddress.getLocalHost().getHostAddress(): "
                + InetAddress.getLocalHost().getHostAddress());

      boolean isIt = InetAddress.getLocalHost().getHostAddress()
          .equals("127.0.0.1");

      if (isIt) {
        if (first_inet_address_check)
          System.out.println("not connected to internet");
        first_inet_address_check = false;
        return false;
      }

      if (first_inet_address_check)
        System.out.println("connected to internet");
      first_inet_address_check = false;
      return true;
    } catch (Exception e) {
      // on exception, we'll just assume we're not connected
      return false;
    }
  }

  /**
   * Uses a 2000 ms connection timeout, whereas the one-argument getURLAsString passes 0.
   */
  public final static String getURLAsStringFastTimeout(URL url) {
    final int kFastTimeoutValue = 2000; // in milliseconds
    return getURLAsString(url, kFastTimeoutValue);
  }

  public final static String getURLAsString(URL url) {
    return getURLAsString(url, 0);
  }

  /**
   * Any exception is printed and turned into null, so callers get the same null for a thrown error
   * as for a non-200 status.
   */
  public final static String getURLAsString(URL url, int timeout) {
    String result = null;

    try {
      result = getURLAsStringRaw(url, timeout);
    } catch (Exception e) {
      System.out.println("getURLAsString (" + url + ")"
          + e.getLocalizedMessage());
      e.printStackTrace();
      return null;
    }

    return result;
  }

  /**
   * Issues a GET that follows redirects, without strict mode, and returns the body only for status
   * 200. Other statuses and HttpException or IOException give null; other exceptions propagate.
   * Only the connection timeout is set.
   */
  public static String getURLAsStringRaw(URL url, int timeout) throws Exception {
    HttpClient client = new HttpClient();

    client.setConnectionTimeout(timeout);

    // Create a method instance.
    HttpMethod method = null;

    method = new GetMethod(url.toString());

    method.setFollowRedirects(true);
    method.setStrictMode(false);

    String responseBody = null;

    // The finally clause releases and recycles the method on every exit, including the early null
    // returns.
    try {
      // Execute the method.
      client.executeMethod(method);

      // Only an HTTP 200 response is accepted.
      int status_code = method.getStatusCode();
      if (status_code != 200) {
        System.out.println("Http Status: " + status_code + " (" + url + ")");
        return null;
      }

      // Read the response body.
      responseBody = method.getResponseBodyAsString();

    } catch (HttpException he) {
      System.err.println("Http error connecting to '" + url + "'");
      System.err.println(he.getMessage());
      return null;
    } catch (IOException e) {
      System.err.println("Unable to connect to '" + url + "'");
      return null;
    } finally {
      // Release the connection.
      method.releaseConnection();
      method.recycle();
    }

    return responseBody;
  }

  /**
   * Reads everything behind the URL into memory through getInputStreamBytes. Returns null on any
   * failure and closes the stream whenever it was opened.
   */
  public final static byte[] getURLBytes(URL url) {
    InputStream is = null;
    try {
      is = url.openStream();
      byte[] content = getInputStreamBytes(is);
      return content;
    } catch (Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
      return null;
    } finally {
      try {
        if (is != null)
          is.close();
      } catch (Exception e) {
        System.out.println(e.getMessage());
        e.printStackTrace();
        // ignore
      }
    }
  }

  /**
   * The result array is sized from file.length() up front. Each channel read fills the 4 MB
   * buffer, and its bytes are copied into the array at the running total.
   */
  public final static byte[] getLocalByteFile(File file) {
    FileInputStream fis = null;
    FileChannel fFileChannel = null;
    int segment_size = 1024 * 1024 * 4; // allocate no more than 4 MB at a time
    try {
      byte[] result = new byte[(int) file.length()];

      fis = new FileInputStream(file);
      fFileChannel = fis.getChannel();

      int length = (int) file.length();

      ByteBuffer buf = getByteBuffer(segment_size);
      buf.rewind();

      int numRead = 0;
      int total = 0;

      // Stops when the channel reports end of stream or once length bytes have been gathered.
      while (numRead >= 0 && total < length) {
        numRead = fFileChannel.read(buf);
        if (numRead > 0) {
          // flip exposes just the bytes read for copying; the later rewind resets the position so
          // the next read fills the buffer from the start.
          buf.flip();
          buf.get(result, total, numRead);
          buf.flip();
        }
        total += numRead;
        buf.rewind();
      }

      return result;
    } catch (Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
      return null;
    } finally {
      try {
        if (fFileChannel != null)
          fFileChannel.close();
        if (fis != null)
          fis.close();
      } catch (Exception e) {
        System.out.println(e.getMessage());
        e.printStackTrace();
        // ignore
      }
    }
  }

  /**
   * createTempFile chooses a name built from prefix and suffix that does not yet exist in
   * directory; a prefix shorter than three characters makes it throw IllegalArgumentException.
   */
  public final static File writeBytesToUniqueFile(byte[] src,
      String prefix,
      String suffix,
      File directory) throws IOException {
    File result = File.createTempFile(prefix, suffix, directory);
    writeBytesToFile(src, result);
    return result;
  }

  public final static File writeBytesToFile(byte[] src,
      String prefix,
      String suffix,
      File directory) throws IOException {
    // The name is exactly prefix + suffix. If the file already exists, createNewFile just returns
    // false and the file is then overwritten.
    File result = new File(directory, prefix + suffix);
    result.createNewFile(); // may trigger exception
    writeBytesToFile(src, result);
    return result;
  }

  /**
   * Writes src in slices of at most 64 KB. index advances by the count the channel reports, so a
   * partial write is resumed from where it stopped.
   */
  public final static void writeBytesToFile(byte[] src, File file)
      throws IOException {
    FileOutputStream stream = null;
    FileChannel fFileChannel = null;
    int segment_size = 64 * 1024; // allocate no more than 64k at a time
    try {
      stream = new FileOutputStream(file);
      fFileChannel = stream.getChannel();

      ByteBuffer buf = getByteBuffer(segment_size);

      int index = 0;
      while (index < src.length) {
        // reset buffer
        buf.rewind();

        int remaining = src.length - index;
        // The buffer is reallocated whenever the slice size differs from its capacity, so 102400
        // bytes are written as 65536 and then 36864.
        int size = Math.min(segment_size, remaining);

        // make sure we allocate a buffer the correct size
        if (size != buf.capacity())
          buf = ByteBuffer.allocate(size); // used sized buffers appropriately.

        buf.put(src, index, size);
        buf.flip();

        // actually perform a write
        int written = fFileChannel.write(buf);
        // now check our write to see how much we've done
        buf.flip();
        index += written;
      }
    } catch (IOException e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (fFileChannel != null)
          fFileChannel.close();
        if (stream != null)
          stream.close();
      } catch (Exception e) {
        System.out.println(e.getMessage());
        e.printStackTrace();
        // ignore
      }
    }
  }

  private static ByteBuffer getByteBuffer(int size) {
    try {
      ByteBuffer.allocateDirect(size);
    } catch (Exception e) {
    }
    catch (Error e) {
    }

    // the returned buffer is always a heap buffer
    return ByteBuffer.allocate(size);
  }

  /**
   * Creates any missing parent directories first, then copies the whole stream. copyStreamToStream
   * closes both src and the file stream when it finishes.
   */
  public final static void putInputStreamToFile(InputStream src,
      File file) throws IOException {
    FileOutputStream stream = null;
    try {
      // ensure directory exists
      if (file.getParentFile() != null)
        file.getParentFile().mkdirs();
      stream = new FileOutputStream(file);

      Misc.copyStreamToStream(src, stream);
    } catch (IOException e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (stream != null)
          stream.close();
      } catch (Exception e) {
        System.out.println(e.getMessage());
        e.printStackTrace();
        // ignore
      }
    }

  }

  /**
   * Opens the URL, saves its content to file, and closes the input even when the copy fails; the
   * IOException still reaches the caller.
   */
  public final static void putURLToFile(URL src, File file) throws IOException {
    InputStream is = null;
    try {
      is = src.openStream();

      putInputStreamToFile(is, file);
    } finally {
      try {
        if (is != null)
          is.close();
      } catch (Exception e) {
        System.out.println(e.getMessage());
        e.printStackTrace();
        // ignore
      }
    }
  }

  /**
   * Gathers the whole stream in memory, growing from 4096 bytes. src is closed as a side effect of
   * copyStreamToStream.
   */
  public final static byte[] getInputStreamBytes(InputStream src)
      throws IOException {
    ByteArrayOutputStream stream = null;
    try {
      stream = new ByteArrayOutputStream(4096);

      Misc.copyStreamToStream(src, stream);

      return stream.toByteArray();
    } catch (IOException e) {
      throw e;
    } finally {
      try {
        if (stream != null)
          stream.close();
      } catch (IOException e) {
      }
    }
  }

  /**
   * Reads 4096-byte chunks until read returns 0 or -1, then closes both buffered wrappers, which
   * also closes the caller's src and dst.
   */
  public final static void copyStreamToStream(InputStream src,
      OutputStream dst)
      throws IOException {
    int bytesInChunk;

    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;

    try {
      bis = new BufferedInputStream(src);
      bos = new BufferedOutputStream(dst);

      // ensure stream is flushed when done
      final int chunkSize = 4096;
      byte[] chunk = new byte[chunkSize];

      while ((bytesInChunk = bis.read(chunk, 0, chunkSize)) > 0) {
        dst.write(chunk, 0, bytesInChunk);
      }
      bos.flush();
    } catch (IOException e) {
      throw e;
    } finally {
      try {
        if (bis != null)
          bis.close();

        if (bos != null)
          bos.close();
      } catch (IOException ioe) {
        System.out.println("RemoteFileCopy: IOException: " + ioe.getMessage());
      }
    }
  }

  /**
   * Joins with a single slash and does not check whether base already ends in one; URLClean
   * collapses such doubles.
   */
  public final static String URLAppend(String base, String part) {
    return base + '/' + part;
  }

  /**
   * For example, "a\.\b//c" becomes "a/./b//c", then "a/b//c", then "a/b/c".
   */
  public final static String URLClean(String s) {
    int index;

    // transform all backslashes into forward slashes
    s = s.replace('\\', '/');

    // allow this function to be used for paths that resolve to local
    // filesystem files
    index = s.indexOf("./");
    while (index >= 0) {
      // A "./" preceded by a dot is part of "../" and is skipped, so parent-directory steps
      // survive.
      if (index > 0 && s.charAt(index - 1) == '.') {
        index = s.indexOf("./", index + 2);
        continue;
      }
      s = s.substring(0, index) + s.substring(index + 2);

      index = s.indexOf("./", Math.max(0, index - 1));
    }

    // transform multiple forward slashes into a single forward slash
    int start = s.indexOf("://");
    start = (start >= 0) ? start + 3 : 0;
    index = s.indexOf("//", start);
    while (index >= 0) {
      s = s.substring(0, index) + '/' + s.substring(index + 2);

      index = s.indexOf("//", start);
    }
    return s;
  }

  /**
   * Cuts the canonical path at the length of the canonical base path, so "/a/b/c" against "/a/b"
   * gives "/c"; any exception gives null.
   */
  public final static String normalizePathRelativeToPath(String path, String basePath) {
    try {
      path = (new File(path)).getCanonicalPath();
      basePath = (new File(basePath)).getCanonicalPath();

      return path.substring(basePath.length());
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * MIME Base64 breaks the output into lines of at most 76 characters separated by CRLF. The
   * matching decoder skips characters outside the alphabet, and malformed input yields null.
   */
  public final static String convertBytesToBase64(byte[] src) {
    return Base64.getMimeEncoder().encodeToString(src);
  }

  public final static byte[] convertBase64ToBytes(String src) {
    try {
      return Base64.getMimeDecoder().decode(src);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /**
   * Time of the previous debugTime call; -1 until the first call, which prints nothing.
   */
  private static long last = -1;

  public final static long debugTime(String s) {
    long now = System.currentTimeMillis();
    long diff = now - last;

    if (last != -1) {
      System.out.println(s + ": " + diff + " seconds");
    }

    last = now;

    return diff;
  }

  /**
   * Holds its own reference time. on() marks a start, off() adds the time since that mark to
   * total, and getTotal prints the sum in ms. debugTime and on() both overwrite last, so mixing
   * them shifts each other's reference point.
   */
  public static class DebugTimer {
    private long last = -1;
    private long total = 0;

    private final long start = System.currentTimeMillis();

    public final long debugTime(String s) {
      long now = System.currentTimeMillis();
      long diff = now - last;

      if (last != -1) {
        System.out.println(s + ": " + diff + " seconds");
      }

      last = now;

      return diff;
    }

    /**
     * Returns milliseconds since this timer was created; the label argument is not used.
     */
    public final long debugTimeStart(String s) {

      long now = System.currentTimeMillis();
      long diff = now - start;

      return diff;
    }

    public final void on() {
      long now = System.currentTimeMillis();

      last = now;
    }

    public final void off() {
      long now = System.currentTimeMillis();
      long diff = now - last;

      total += diff;
    }

    public final void getTotal(String prefix) {
      System.out.println(prefix + ": " + total + " ms");
    }
  }

  public final static String getFilenameWOExtension(String src) {
    return getFilenameWOExtension(new File(src));
  }

  /**
   * Only the final name component is examined, so a dot in a directory name is ignored; ".bashrc"
   * yields the empty string.
   */
  public final static String getFilenameWOExtension(File src) {
    String name = src.getName();
    int index = name.lastIndexOf('.');

    if (index < 0) {
      return name;
    }

    return name.substring(0, index);
  }

  /**
   * Replaces the text after the last dot, or adds a dot when there is none: with "png", both
   * "a.txt" and "a" become "a.png".
   */
  public final static File changeFileExtension(File src, String ext) {
    File parent = src.getParentFile();
    String name = src.getName();
    int index = name.lastIndexOf('.');

    if (index >= 0) {
      name = name.substring(0, index + 1);
    } else {
      name = name + '.';
    }

    name = name + ext;

    File result = new File(parent, name);

    return result;
  }

  /**
   * Pads on the left with c up to length, so ("7", 3, '0') gives "007"; a string already that long
   * or longer is returned unchanged.
   */
  public final static String padString(String s, int length, char c) {
    StringBuffer result = new StringBuffer();

    int pad = length - s.length();

    for (int i = 0; i < pad; ++i) {
      result.append(c);
    }

    result.append(s);

    return result.toString();
  }
}
