package bridevik.utils;

import bridevik.app.misc.porting.Porting;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public final class Utils
{
    /**
     * 180 / PI, rounded.
     */
    public static final double k1Radian = 57.2957;
    /**
     * PI / 180, rounded.
     */
    public static final double k1Degree = 0.0174532;
    public static final String kGraphics2D = "Graphics2D";

    //
    //  util functions. All methods are static
    //
    public static Random fRandom = new Random(new Date().getTime());

    /**
     * Return a random value:  0 <= returned value < range
     **/
    public static int Random(int range)
    {
        // range must be positive, or nextInt throws IllegalArgumentException.
        return fRandom.nextInt(range);
    }

    /**
     * convert an angle in radians to degress
     **/
    public static int Radian2Degree(double radian)
    {
        // The cast truncates toward zero. Negative angles are folded into 0..359: -PI/2 gives -90,
        // then 90, then 360 - 90 = 270.
        int result = (int)(radian * 360 / (2 * Math.PI));
        if (result < 0)
        {
            result = -result;
            result %= 360;
            result = 360 - result;
        }
        // This folds a result of exactly 360 back to 0. For example, -2*PI gives -360, then 360 -
        // 0 = 360, which becomes 0.
        result %= 360;
        return result;
    }

    /**
     * convert an angle in degress to radians
     **/
    public static double Degree2Radian(int degree)
    {
        return (degree * 2 * Math.PI)/ 360;
    }

    public static boolean Odd(int number)
    {
        // For negative numbers % returns a negative remainder (-3 % 2 == -1), so only a test
        // against zero is correct.
        return (number % 2) != 0;
    }

    public static boolean Even(int number)
    {
        return (number % 2) == 0;
    }

    /**
     * return the file seperator, such as "\" for windows and "/" for Unix
     **/
    public static String FileSeperator()
    {
        return System.getProperty("file.separator");
    }

    public static String MiliToTime(long miliSeconds)
    {
        String time;
        int seconds, hours, minutes;

        // Milliseconds below a full second are dropped. 3725000 ms gives 1 h, 2 min and 5 s, which
        // is "1:02:05 hours".
        seconds = (int)(miliSeconds / 1000);
        hours   = seconds / 3600;
        seconds -= hours * 3600;
        minutes = seconds / 60;
        seconds -= minutes * 60;

        if (hours == 0 && minutes == 0)
            time = Num2String(seconds) + " seconds";
        else if (hours == 0)
            time = Num2String(minutes) + ":" + Num2String(seconds, 2) + " minutes";
        else
            time = Num2String(hours) + ":" + Num2String(minutes, 2) + ":" + Num2String(seconds, 2) + " hours";

        return time;
    }

    // convert pixel to inch
    public static final int kPixelsPerInch = 72;

    public static String Pixel2Inch(int pixels)
    {
        double d = (double)pixels / kPixelsPerInch;
        String result = Utils.Num2String(d);
        return result;
    }

    // convert inch to pixels
    public static int Inch2Pixel(double d)
    {
        // Rounded to the nearest pixel: 1.5 inches gives 108.
        int result = (int)Math.round(d * kPixelsPerInch);
        return result;
    }

    public static int Inch2Pixel(String s)
    {
        double d = Utils.String2Decimal(s);
        int result = Inch2Pixel(d);
        return result;
    }

    private final static boolean debug_conversion = false;

    // inch to mm 25.4mm = 1 inch, we get 72 pixels for each inch
    private final static double kInchToMM = 25.4d;
    private final static double kMMToInch = 0.03937007874015748;
    private final static double kInchToPixel = 72.0;
    private final static double kPixelToInch = 0.013888888888888888;
    /**
     * 72 / 25.4 pixels per millimetre, so 10 mm gives 28.35, which rounds to 28.
     */
    private final static double kMMToPixel = 2.8346456692913384;
    /**
     * 25.4 / 72 millimetres per pixel, the inverse of kMMToPixel.
     */
    private final static double kPixelToMM = 0.3527777777777778;

    public static int Milimeter2Pixel(double d)
    {
        int result = (int)Math.round(d * kMMToPixel);
        return result;
    }

    public static int Milimeter2Pixel(String s)
    {
        double d = Utils.String2Decimal(s);
        int result = Milimeter2Pixel(d);
        return result;
    }

    public static String Pixel2Milimeter(int pixels)
    {
        double mm = pixels * kPixelToMM;
        return Num2String(mm);
    }

    // unit: 1 = inches, 2 = millimeters, anything else = pixels
    public static int Unit2Pixel(String val, int unit)
    {
        int result;

        switch(unit)
        {
            case 1:
                double d = Utils.String2Decimal(val);
                int pixels = Inch2Pixel(d);
                result = pixels;
                break;
            case 2:
                // d and pixels share the switch block's scope with case 1 and are assigned here
                // before use.
                d = Utils.String2Decimal(val);
                pixels = Milimeter2Pixel(d);
                result = pixels;
                break;
            default:
                result = String2Int(val);
                break;
        }

        return result;
    }

    // unit: 1 = inches, 2 = millimeters, anything else = pixels
    public static String Pixel2Units(int val, int unit)
    {
        String result;

        switch(unit)
        {
            case 1:
                int pixels = val;
                // 108 pixels gives 1.5 inches.
                double d = (double)val / kPixelsPerInch;
                String text = Utils.Num2String(d);
                result = text;
                break;
            case 2:
                pixels = val;
                result = Pixel2Milimeter(val);
                break;
            default:
                result = Utils.Num2String(val);
                break;
        }

        return result;
    }

    /**
     * Convert from cents to dollars
     **/
    public static String Cents2Dollars(int centsPrice)
    {
        // 1234 cents gives "12" + "." + "34" = "12.34", and 5 cents gives "0.05".
        return Num2String(centsPrice / 100, 1) + "." + Num2String(centsPrice % 100, 2);
    }

    /**
     * Round the given value by the given range
     * @param value the value to round
     * @param roundRange the range to round too
     * @return the rounded value
     **/
    public static int Round(int value, int roundRange)
    {
        // do the math
        int p = Power(10, roundRange);
        // roundRange is a count of decimal digits. Round(1234, 2) uses p = 100 and 12.34 rounds to
        // 12, giving 1200. With roundRange <= 0 the value comes back unchanged.
        int result = (int)(Math.round((double)value / p) * p);
        return result;
    }

    /**
     * simple power function: returns x ^ y
     **/
    public static int Power(int x, int y)
    {
        // Any y <= 0 gives 1. Large results wrap silently, as int arithmetic does.
        return (y <= 0) ? 1 : x * Power(x, y - 1);
    }

    public final static String Num2String(int i, int padding)
    {
        String num = Num2String(i);
        // Leading zeros are added up to padding, so (5, 2) gives "05". Longer numbers are returned
        // unchanged.
        if (num.length() < padding)
        {
            StringBuffer buffer = new StringBuffer();
            for (int j = num.length(); j < padding; j++)
                buffer.append('0');
            buffer.append(num);
            num = buffer.toString();
        }
        return num;
    }

    public final static String Num2String(double d)
    {
        return fDecimalFormat.format(d);
    }

    public final static String Num2String(double d, int decimal_places)
    {
        return fDecimalFormat.format(d);
    }

    public final static String Num2String(int i)
    {
        return i+"";
    }

    public final static String Num2String(long i)
    {
        return i+"";
   }

    /**
     * This is a shared default-locale format. It groups thousands and keeps at most three fraction
     * digits, so output and parsing follow the user's locale.
     */
    private static DecimalFormat fDecimalFormat = new DecimalFormat();

    public final static double String2Decimal(String s)
    {
        try
        {
            // parse() reads the longest valid prefix, so "12.5mm" gives 12.5. Null or unparsable
            // text logs and returns 0.
            double d = (double)fDecimalFormat.parse(s).doubleValue();
            return d;
        }
        catch(Exception e)
        {
            Debug.DebugStr("String2Decimal", e);
        }

        return 0;
    }

    public final static int String2Int(String s)
    {
        int i = 0;

        try
        {
            // intValue() truncates, so "3.7" gives 3. An empty or null string throws here and
            // gives 0.
            if (s.substring(0,1).equalsIgnoreCase("-"))
            {
                i = -(int)fDecimalFormat.parse(s.substring(1, s.length())).intValue();
            }
            else
            {
                i = (int)fDecimalFormat.parse(s).intValue();
            }
        }
        catch(Exception e)
        {
            Debug.DebugStr("String2Decimal", e);
        }

        return i;
    }

   public static String Color2ColorCode(Color rgb)
   {
      // The colour is packed as 24-bit RGB, and alpha is ignored. Color(0,0,255) gives "FF",
      // padded to "#0000FF".
      String s = Integer.toHexString((((rgb.getRed()<<8)+rgb.getGreen())<<8)+rgb.getBlue()).toUpperCase();
      return new String("#") + ("0000000".substring(0, 6-s.length())) + s;
   }

   public static int Max(int a, int b)
   {
      return a > b ? a : b;
   }

   public static int Min(int a, int b)
   {
      return a > b ? b : a;
   }

    public static BufferedImage Image2BufferedImage(Image image)
    {
        if (image instanceof BufferedImage)
            return (BufferedImage) image;
        
        ImageIcon icon = new ImageIcon(image);
        // Loading through ImageIcon waits until the image is loaded, so getWidth/getHeight below
        // return real sizes instead of -1.
        image = icon.getImage();

        // transparency is not checked; the image is treated as opaque
        boolean hasAlpha = false;

        // Create a buffered image with a format that's compatible with the screen
        BufferedImage bimage = null;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        try
        {
            // determine if an alpha channel is needed
            int transparency = hasAlpha
                               ? Transparency.BITMASK
                               : Transparency.OPAQUE;
                   
            GraphicsDevice gs = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gs.getDefaultConfiguration();
            // With no screen device, for example when headless, this throws, and the TYPE_INT_RGB
            // fallback below is used instead.
            bimage = gc.createCompatibleImage(
                image.getWidth(null), image.getHeight(null), transparency);
        } catch (Exception e) {
            // no screen device: fall back to a default buffered image below
        }

        if (bimage == null)
        {
            // Create a buffered image using the default color model
            int type = BufferedImage.TYPE_INT_RGB;
            // This format has no alpha channel. Transparent source pixels keep the new image's
            // initial colour.
            bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
        }

        // Copy image to buffered image
        Graphics g = bimage.createGraphics();
        
        // Paint the image onto the buffered image
        g.drawImage(image, 0, 0, null);
        g.dispose();
        
        return bimage;        
    }
   
   public static Point GetCenterScreenPosition(int width, int height)
   {
       Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

       // Negative when the window is larger than the screen.
       return new Point((screen.width - width) / 2,
                        (screen.height - height) / 2);
   }

    public static boolean InNegigborhood(int x, int y, int plusminus)
    {
        // The range is inclusive: (12, 10, 2) is true and (13, 10, 2) is false.
        return (x >= y - plusminus) && (x <= y + plusminus);
    }

    /**
     * Return the given rectangle bounded by the external rectangle
     **/
    public static Rectangle BoundRect(Rectangle externalRect, Rectangle src)
    {
        // create the result
        Rectangle result = new Rectangle(src);

        // if the width is too great
        if (result.width > externalRect.width)
            result.width = externalRect.width;

        // if the height is too great
        if (result.height > externalRect.height)
            result.height = externalRect.height;

        // is the left in bounds
        if (result.x < externalRect.x)
            result.x = externalRect.x;
        else
        {
            // is the right in bounds
            if (result.x + result.width > externalRect.x + externalRect.width)
                result.x = (externalRect.x + externalRect.width) - result.width;
        }

        // is the top in bounds
        if (result.y < externalRect.y)
            result.y = externalRect.y;
        else
        {
            // is the bottom in bounds
            if (result.y + result.height > externalRect.y + externalRect.height)
                result.y = (externalRect.y + externalRect.height) - result.height;
        }

        return result;
    }

    public static String toUnicode(String s)
    {
    	// Encodes with the platform default charset and decodes as UTF-8. The text is unchanged
    	// only when the default is UTF-8.
    	return toUnicode(s.getBytes());
    }

    public static String toUnicode(byte [] utf8buf)
    {
      try
      {
        // Malformed sequences become U+FFFD instead of throwing.
        return new String(utf8buf, "UTF8");
      }
      catch (Exception e)
      {
      }

      return null;
    }

    private static String replaceStringInString (String haystack, String needle, String replacement)
    {
        int index;
        do {
			// The search restarts at index 0 after every replacement. The needle must be non-empty
			// and must not occur in the replacement, or this loop never ends.
			index = haystack.indexOf(needle);
			if (index >= 0)
			{
				// Replace
				haystack = haystack.substring(0, index) + replacement + haystack.substring(index + needle.length());
			}
        } while (index >= 0);

        return haystack;
    }

    public static String ReplaceLineBreaksForWeb (String s)
    {
        String newstring = s;

        // "\r\n" is handled first so one CRLF pair becomes one tag, not two.
        newstring = replaceStringInString(newstring, "\r\n", "<br>");
        newstring = replaceStringInString(newstring, "\n", "<br>");
        newstring = replaceStringInString(newstring, "\r", "<br>");
        // After the three passes above, a separator made only of '\r' and '\n' is already gone, so
        // this pass finds nothing.
        newstring = replaceStringInString(newstring, System.getProperty("line.separator"), "<br>");

        return newstring;
    }

    public final static String internalLineraek = "DIGILABSXMLLINEBREAK";

    public static String ReplaceLineBreaksForXMLSaving (String s)
    {
        String newstring = s;

        newstring = replaceStringInString(newstring, "\r\n", internalLineraek);
        newstring = replaceStringInString(newstring, "\n", internalLineraek);
        newstring = replaceStringInString(newstring, "\r", internalLineraek);
        newstring = replaceStringInString(newstring, System.getProperty("line.separator"), internalLineraek);

        return newstring;
    }

    public static String RestoreLineBreaksFromXMLSaving (String s)
    {
        String newstring = s;

        newstring = replaceStringInString(newstring, Utils.internalLineraek, System.getProperty("line.separator"));

        return newstring;
    }

    public static String RemoveLineBreaks (String s)
    {
        String newstring = s;

        newstring = replaceStringInString(newstring, "\r\n", "");
        newstring = replaceStringInString(newstring, "\n", "");
        newstring = replaceStringInString(newstring, "\r", "");
        newstring = replaceStringInString(newstring, System.getProperty("line.separator"), "");

        return newstring;
    }

   /**
    * ReplaceAll
    */
   public static String ReplaceAll(String str, String pattern, String replace)
   {
       int s = 0;
       int e = 0;
       StringBuffer result = new StringBuffer();

       // Scanning resumes after each inserted replacement, so it is never re-scanned. An empty
       // pattern matches at s forever and never advances.
       while ((e = str.indexOf(pattern, s)) >= 0)
       {
           result.append(str.substring(s, e));
           result.append(replace);
           s = e+pattern.length();
       }
       result.append(str.substring(s));
       return result.toString();
    }

    public static void OpenPDFInAcrobat(File file)
    {
        Porting.getPorting().OpenInDefaultApplication(file.getAbsolutePath());
    }

    public static Process OpenInApplication(String appName, String fileName)
    {
        return Porting.getPorting().OpenInApplication(appName, fileName);
    }

    public static Process OpenInDefaultApplication(String fileName)
    {
        return Porting.getPorting().OpenInDefaultApplication(fileName);
    }

    public static void openHTMLFileInBrowser(String url)
    {
        Porting.getPorting().displayURL(url, true);
    }

    public static void openURLInBrowser(String url)
    {
        Porting.getPorting().displayURL(url);
    }

    public static void PlaySound(String fileName)
    {
        try
        {
            File sf = Environment.getAppSoundFolder();
            URL url = new File(sf, fileName).toURL();

            AudioClip ac = Applet.newAudioClip(url);
            ac.play();
        }
        catch(Exception e)
        {
            // totally go along without playing the sound file
        }
    }

    public static void DeleteAllFiles(File aFile)
    {
        if (!aFile.isFile())
        {
            // listFiles() returns null for a path that does not exist, so aFile must exist.
            // Children are removed first because deleting a non-empty directory fails. Failed
            // deletes are ignored.
            File[] children = aFile.listFiles();
            for (int i = 0; i < children.length; i++)
            {
                DeleteAllFiles(children[i]);
            }
            aFile.delete();
        }
        else
        {
            aFile.delete();
        }
    }

    public static int CountFiles(File dir)
    {
        int count = 0;
        // dir must be an existing directory. Only non-directories are counted, at every depth.
        File[] children = dir.listFiles();
        for (int i = 0; i < children.length; i++)
        {
            if (!children[i].isDirectory())
            {
                count += 1;
            }
            else
            {
                count += CountFiles(children[i]);
            }
        }
        return count;
    }

    /**
     * Copy a folder recursively.
     * @param srcName srcName
     * @param destName destName
     * @return boolean
     */
    public static boolean FolderCopy(File srcName, File destName)
    {
        boolean result = true;
        // srcName must be an existing directory; listFiles() returns null otherwise. destName must
        // already exist, because mkdir() creates just one level.
        File[] children = srcName.listFiles();

        try
        {
            for (int i = 0; i < children.length; i++)
            {
                if(!children[i].isDirectory())
                {
                    // && short-circuits, so once any copy returns false, the remaining files in
                    // this folder and later subfolders are skipped.
                    result = result && Utils.FileCopy (children[i], new File(destName.getPath() + FileSeperator() + children[i].getName()));
                }
                else
                {
                    File dir = new File(destName.getPath() + FileSeperator() + children[i].getName());
                    dir.mkdir();
                    result = result && Utils.FolderCopy (children[i], dir);
                }
            }
        }
        catch(java.io.IOException ioe)
        {
            // An IOException ends the whole copy. The returned value reflects only the files
            // copied before it.
            Debug.Log("     FolderCopy: IOException: - " + ioe.getMessage());
        }

        return result;
    }

    /**
     * Copy a file from one location to another.
     * @param srcName  the name of the file to copy from
     * @param destName  the name of the file to copy to
     **/
    public static boolean FileCopy(File srcName, File destName)
        throws java.io.IOException
    {
        // false is returned only when the source is missing. I/O failures are rethrown after the
        // streams are closed.
        boolean result = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        // does the file exist
        if (srcName.exists())
        {
            try
            {
                // An existing destination is kept here and then truncated by the FileOutputStream
                // below.
                destName.createNewFile();
                final int kBufSize = 1024 * 128;
                byte[] buf = new byte[kBufSize];
                fis = new FileInputStream(srcName);
                fos = new FileOutputStream(destName);
                bis = new BufferedInputStream(fis);
                bos = new BufferedOutputStream(fos);
                int size;

                while((size = bis.read(buf)) > -1)
                {
                    bos.write(buf, 0, size);
                };
                result = true;

                // close streams
                if (bis != null) bis.close();
                if (bos != null) bos.close();
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            }
            catch(java.io.IOException e)
            {
                try
                {
                    // close streams
                    if (bis != null) bis.close();
                    if (bos != null) bos.close();
                    if (fis != null) fis.close();
                    if (fos != null) fos.close();
                }
                catch(java.io.IOException e1)
                {
                }
                throw e;
            }
        }

        return result;
    }

    /**
     * Return the file extention: the string after the last ".". No starting "."
     **/
    public static String GetFileExtention(File theFile)
    {
        String fileName = theFile.getName();
        // With no dot, lastIndexOf gives -1, so the whole name is returned. "a.tar.gz" gives "gz".
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    public static byte[] LoadFileIntoMemory(File src)
    {
        return Misc.getLocalByteFile(src);
    }

    /**
     * Read text file from disk into String
     * @param fileName the filename of the text file
     * @return the read text
     **/
    public static String ReadTextFile(String fileName)
    {
        String theString = "";
        FileReader fr = null;

        try
        {
            // read the char from the file into a String
            fr = new FileReader(fileName);
            BufferedReader in = new BufferedReader(fr);
            StringBuffer buffer = new StringBuffer();
            char[] text = new char[8192];
            int n;
            while ((n = in.read(text, 0, text.length)) != -1)
                buffer.append(text, 0, n);
            theString = buffer.toString();

            // close file
            in.close();
            fr.close();
            // we don't want to close fr again
            fr = null;

        }
        catch(java.io.IOException e)
        {
            try
            {
                // close it again if it hasn't been closed already
                if (fr != null)
                    fr.close();
            }
            catch (Exception e1)
            {

            }
        }

        return theString;
    }

    /**
     * Write text file to disk
     * @param fileName the filename of the text file
     * @param text the text to write
     **/
    public static void WriteTextFile(String fileName, String text)
    {
        BufferedWriter out = null;

        try
        {
            // write the text to the file
            out = new BufferedWriter(new FileWriter(fileName));
            out.write(text);

            // close file
            out.close();
        }
        catch(java.io.IOException e)
        {
            try
            {
                // close it again if it hasn't been closed already
                if (out != null)
                    out.close();
            }
            catch (IOException e1)
            {

            }
            throw new RuntimeException(e);
        }
    }

   /**
    * Function to write data to file
    * @param fileName the name of the file to write to
    * @param data the data to write as a byte array
    **/
    public static void WriteFile(String fileName, byte[] data)
    {
        FileOutputStream out = null;
        BufferedOutputStream bos = null;

        try
        {
            out = new FileOutputStream(new File(fileName));
            bos = new BufferedOutputStream(out);
            bos.write(data);

            // close file
            bos.close();
            out.close();
        }
        catch(java.io.IOException e)
        {
            try
            {
                // close it again if it hasn't been closed already
                if (out != null)
                    out.close();
            }
            catch (IOException e1)
            {

            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Get the remote file specified by the URL urlString, and save it to outFileName.
     * @param urlString   - the remote file path
     * @return outFileName, or null on failure
     **/
    public static String RemoteFileCopyByName(String urlString, String outFileName)
    {
        DataInputStream dis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try
        {
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();

            // Create an input stream to read from the URL connection.
            dis = new DataInputStream(connection.getInputStream());
            // Create an output stream to write the bytes of the file to.
            fos = new FileOutputStream(new File(outFileName));
            // grab the bytes and write them to the output file
            while (true)
            {
                // readByte() throws EOFException at the end of the stream, and that exception is
                // the only way out of this loop on success. Each byte is a separate unbuffered
                // write.
                fos.write(dis.readByte());
            }
        }
        // reaching the end of the stream throws an EOFException - catch it and move on
        catch(EOFException eof)
        {
            // close needed streams
            try
            {
                dis.close();
                if  (bos != null) bos.close();
                fos.close();
            }
            catch (java.io.IOException e)
            {
                Debug.Log("RemoteFileCopy: IOException: " + e.getMessage());
            }
        }
        catch(MalformedURLException me)
        {
            // Any earlier failure also returns null, and bytes already written stay in the output
            // file.
            outFileName = null;
            Debug.DebugStr("MalformedURLException in RemoteFileCopy: " + me.getLocalizedMessage());
            Debug.DebugStr("", me);
        }
        catch(java.io.IOException ioe)
        {
            outFileName = null;
            try
            {
                if (dis != null) dis.close();
            }
            catch (java.io.IOException e)
            {
            }
            try
            {
                if (fos != null) fos.close();
            }
            catch (java.io.IOException e)
            {
            }
            Debug.DebugStr("Exception in RemoteFileCopy: " + ioe.getLocalizedMessage());
            Debug.DebugStr("", ioe);
        }

        return outFileName;
    }

    public static String RemoteFileCopy(String urlString, String directory)
    {
        String outFileName = null;

        try
        {
            URL url = new URL(urlString);

            // need to get the filename to append to directory
            String urlfilename = url.getFile();

            // strip of everything but the name of the file
            if (urlfilename.indexOf("/") >= 0)
                urlfilename = urlfilename.substring(urlfilename.lastIndexOf("/") + 1);

            // append filename to directory to create the fully
            // qualified path.
            outFileName = directory + urlfilename;

            outFileName = RemoteFileCopyByName(urlString, outFileName);
        }
        catch(MalformedURLException murle)
        {
            outFileName = null;
            Debug.Log("RemoteFileCopy: MalformedURLException: " + murle.getMessage());
        }

        return outFileName;
    }

     //
     //  Remaining
     //    (currenttime - timestart) * (total - current) / current
     //  Input
     //    timestart
     //    total
     //    current
    public static String CalculateTimeRemaining(long timeStart, long totalsize, long current)
    {
        long time = new Date().getTime();
        // current must be non-zero, or the long division throws. Started 10000 ms ago with 25 of
        // 100 done gives 10000 * 75 / 25 = 30000, which is "30 seconds".
        long rem = (new Date().getTime()-timeStart) * (totalsize-current) / current;

        return MiliToTime(rem);
    }

    /**
     * Brings up a dialog window and asks the user intiator a question. The user will be
     * given two options to choose from: one default and one ohter option.
     *
     * @param defOption the desired answer. Usually "Yes", so that caller can check against
     *        the boolean returned by this function.
     * @param otherOption the remaining option. Typically "No".
     * @param message the text to be displayed within the popup window. The  message text
     *        can have mulitple lines (with '\n') for raspping and new line.
     *
     * return TRUE if user selected the default option (defOption); otherwise it returns FALSE
     **/
    static public boolean ShowApprovalDialog(JFrame frame,
                                             String defOption,
                                             String otherOption,
                                             String message)
    {
        String [] options = { defOption, otherOption };
        int status = ShowApprovalDialog(frame, options, message);

        // 0 is the first button. Closing the dialog gives -1, which counts as false.
        return (status == 0) ? true : false;
    }

    static public int ShowApprovalDialog(JFrame frame,
                                         String [] options,
                                         String message)
    {
        final int kMaxSize = 2048; 
        String localMsg = message;

        // Messages are cut to 2048 chars. options must be non-empty, since options[0] is the
        // default.
        if (message.length() > kMaxSize)
            localMsg = message.substring(0, kMaxSize);

        int status = JOptionPane.showOptionDialog(frame, localMsg, "Message",
            JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
            null, options, options[0]);

        return status;
    }

    static public JWindow ShowMessageWindow(Frame parent, String message)
    {
        Debug.DebugStr("ShowMessageWindow", message);
        // Every call prints a stack trace to standard error.
        Thread.dumpStack();

        JWindow theWindow = new JWindow(parent);

        // create the layout manager. This is actually a null layout,
        // but this IS the layout manager
        Container pane = theWindow.getContentPane();
        // With a null layout every child needs explicit bounds, as the label gets below.
        pane.setLayout(null);

        // make the window small
        theWindow.setSize(200, 80);

        // create the label and add it
        String code = message;
        JLabel lbl = new JLabel(code);
        lbl.setFont(new Font("SansSerif", Font.PLAIN, 11));
        lbl.setBounds(10, 10, 180, 60);
        lbl.setOpaque(false);

        pane.add(lbl);

        // The size is set first because centring is computed from the window's size. The caller
        // owns the returned window and must hide or dispose it.
        theWindow.setLocation(Utils.GetCenterScreenPosition(theWindow.getWidth(),
                                                            theWindow.getHeight()));
        theWindow.setVisible(true);

        return theWindow;
    }

    /**
     * Brings up a dialog window and asks the user intiator a question. The user will be
     * given the options to choose from. If nothing is chosen within the timeout, the dialog
     * is closed and the option at timeout_index is taken.
     *
     * @return the ind of the popup that was clicked on, or that the timout value was choosen
     *
     **/
    public static int showOptionDialogWithTimeout(Component parent, String msg, String title,
                                           Object[] options, int default_index,
                                           int timeout_index,
                                           long timeout)
    {
        final String kTitle = title;
        final long timeout_length = timeout;
        final Object timeout_value = options[timeout_index];

        // build the option panel
        final JOptionPane jop = new JOptionPane(msg,
                                          JOptionPane.PLAIN_MESSAGE,
                                          JOptionPane.DEFAULT_OPTION,
			                              null, options, options[default_index]);

        // keep a ref to the actual dialog so the background thread can close it
        final JDialog jd = jop.createDialog(parent, title);

        final Boolean show_if_timedout = new Boolean(false);

        // A one-element array gives the anonymous Runnable a slot it can read after the method
        // changes it; a captured local would have to stay fixed.
        final Thread[] thread_ptr = new Thread[]{null};

        // the runnable does nothing but wait some amount of time and bring down the window
        Runnable runnable = new Runnable() 
        {
            public void run()
            {
                try
                {
                    // Joining the current thread can never succeed early, so this waits the full
                    // timeout, as a sleep would, unless the thread is interrupted.
                    Thread.currentThread().join(timeout_length);
                }
                catch (Exception e)
                {
                }


                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // If the thread has been set to null, or a value was chosen, then someone clicked on a button. bail
                        if (thread_ptr[0] == null || jop.getValue() != JOptionPane.UNINITIALIZED_VALUE) return;
                            // we are hiding the dialog set the default value. The join has just timed out
                        jop.setValue(timeout_value);
                            // actually hide the dialog - this will release the blocking show()
                        jd.setVisible(false);

                        // release any memory used up by the dialog
                        jd.dispose();

                        Debug.DebugStr("showOptionDialogWithTimeout: skipping dialog " + kTitle);
                    }
                });
            }
        };

        // start a background thread. It does nothing but wait
        // some amount of time and brings down the window
        // make the thread a low priority or else it might take up too much
        // cpu time and delay the popup.
        Thread thread = new Thread(runnable);
        // save it so we can bail out if we clicked on a button
        thread_ptr[0] = thread;
        // The timer is never interrupted, so after a click it still runs until the timeout ends
        // and then returns at the null check.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();

        // this blocks until the dialog is closed
        jd.show();
        jd.dispose();

        // release the thread pointer because we don't want the thread to modify the return
        // of this call if it just timed out
        thread_ptr[0] = null;

        Debug.DebugStr("jop.getValue()", jop.getValue());
        // convert the returned Object to a choice
        int choice = new Vector(Arrays.asList(options)).indexOf(jop.getValue());
        Debug.DebugStr("choice", choice);

        return choice;
    }

}
