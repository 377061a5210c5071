/*
 * Writes values as text to a file, putting a tab between the parts of a compound value, with
 * helpers for single tabs and line ends. The layouts match what TabFile reads back: rectangles as
 * x, y, width, height; colors as red, green, blue; fonts as name, face, size. Compound writers add
 * no separator after their last part, so the caller must write the following tab or line end.
 */
package bridevik.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TabFileExporter extends FileOutputStream{

  byte fDel=9;

  /**
   * The platform line separator, for example CR LF on Windows. TabFile treats both CR and LF as
   * separators, so it reads either form.
   */
  public final static String fEOL=System.getProperty("line.separator");

  public TabFileExporter(String fileName, boolean append) throws FileNotFoundException{
    super(fileName, append);
  }

  public TabFileExporter(String fileName) throws FileNotFoundException{
    super(fileName);
  }

  public void WriteTab() throws IOException{
    write(fDel);
  }

  public void WriteEOL() throws IOException{
    WriteString(fEOL);
  }

  public void WriteString(String theString) throws IOException {
    // Encodes the string with the platform's default charset.
    write(theString.getBytes());
  }

  public void WriteStringTab(String theString) throws IOException{
    WriteString(theString);
    WriteTab();
  }

  public void WriteStringEOL(String theString) throws IOException{
    WriteString(theString);
    WriteEOL();
  }

  public void WriteInt(int theInt) throws IOException{
    WriteString(Utils.Num2String(theInt));
  }

  public void WriteRect(Rectangle theRect) throws IOException{
    WriteInt(theRect.x);
    WriteTab();
    WriteInt(theRect.y);
    WriteTab();
    WriteInt(theRect.width);
    WriteTab();
    WriteInt(theRect.height);
  }

  public void WriteColor(Color theColor) throws IOException{
    WriteInt(theColor.getRed());
    WriteTab();
    WriteInt(theColor.getGreen());
    WriteTab();
    WriteInt(theColor.getBlue());
  }
  public void WriteBoolean(boolean theBoolean) throws IOException{
    // Writes upper-case TRUE or FALSE. TabFile.GetBoolean compares ignoring case, so it reads
    // these back correctly.
    WriteString(theBoolean ? "TRUE" : "FALSE");
  }
  public void WriteFont(Font theFont) throws IOException{
    WriteString(theFont.getName());
    WriteTab();
    // Style 1 is Font.BOLD and 2 is Font.ITALIC. Bold-italic (3) falls through to the default and
    // is written as PLAIN. Each branch writes its own tab before the size.
    switch(theFont.getStyle()){
    case 1:
      WriteString("BOLD");
      WriteTab();
      break;
    case 2:
      WriteString("ITALIC");
      WriteTab();
      break;
    default:
      WriteString("PLAIN");
      WriteTab();
    }
    WriteInt(theFont.getSize());
  }

  public void WriteDimension(Dimension theDimension) throws IOException{
    WriteInt(theDimension.width);
    WriteTab();
    WriteInt(theDimension.height);
  }

}
