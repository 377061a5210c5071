/*
 * Reads a tab-delimited text file one byte at a time, splitting fields at tab, carriage return or
 * line feed, and converts fields into ints, booleans, colors, rectangles, dimensions and fonts.
 * Each typed getter consumes the next fields in sequence, so callers must read values in exactly
 * the order they were written, such as by TabFileExporter.
 */
package bridevik.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TabFile extends FileInputStream{

  byte fDel=9;
  /**
   * Holds one field while it is read. A field longer than 2048 bytes throws
   * ArrayIndexOutOfBoundsException.
   */
  byte[] fTemp = new byte[2048];
  boolean fEof;

  public TabFile(String fileName) throws FileNotFoundException{
    super(fileName);
  }

  /**
   * read() returns -1 at end of file, and a data byte 0xFF also becomes -1 as a byte. fEof records
   * which of the two it was.
   */
  public byte GetByte() throws IOException{
    int c = read();
    fEof = c == -1;
    return new Integer(c).byteValue();
  }

  /**
   * Both conditions are needed so a real 0xFF byte in the data is not mistaken for the end of the
   * file.
   */
  public boolean eof(byte b){
    return b == -1 && fEof;
  }

  // tab, carriage return or line feed
  public boolean Stop(byte b){
    return b == 9 || b == 13 || b == 10;
  }

  public String GetString() throws IOException{
    int i=0;
    byte aChar;
    // Skips leading separators first, so runs of tabs or line ends collapse together. An empty
    // string is therefore returned only at end of file.
    for(;Stop(aChar=GetByte()) && !eof(aChar);)
      ;
    for(;!Stop(aChar) && !eof(aChar); aChar = GetByte()){
      fTemp[i++] = aChar;
    }
    // Decodes the bytes with the platform's default charset.
    return new String(fTemp, 0, i);
  }

  public int GetInt() throws IOException{
    String s = GetString();
    // An empty field only happens at end of file, and -1 reports that there is no value.
    // Non-numeric text throws NumberFormatException.
    if (s.length() == 0)
      return -1;
    return new Integer(s).intValue();
  }

  public void SkipVar() throws IOException{
    GetString();
  }

  public Rectangle GetRect() throws IOException{
    // Java evaluates arguments left to right, so the fields are read as x, y, width, height in
    // file order.
    return new Rectangle(GetInt(), GetInt(), GetInt(), GetInt());
  }

  public Color GetColor() throws IOException{
    return new Color(GetInt(), GetInt(), GetInt());
  }
  public boolean GetBoolean() throws IOException{
    return GetString().equalsIgnoreCase("true");
  }

  public Font GetFont() throws IOException{
    String fontName = GetString();
    String fontFace = GetString();
    int fontSize = GetInt();
    int faceCode;
    // Only ITALIC and BOLD are recognised. Any other face name, including a bold-italic one, gives
    // a plain font.
    if(fontFace.equalsIgnoreCase("ITALIC"))
      faceCode = Font.ITALIC;
    else if(fontFace.equalsIgnoreCase("BOLD"))
      faceCode = Font.BOLD;
    else faceCode=Font.PLAIN;
    return new Font(fontName, faceCode, fontSize);
  }

  public Dimension GetDimension() throws IOException{
    return new Dimension(GetInt(),GetInt());
  }

  public void SkipStrings(int num) throws IOException{
    for(int i=0;i<num;i++)GetString();
  }
}
