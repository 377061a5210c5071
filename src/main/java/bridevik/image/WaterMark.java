/*
 * Holds the settings of a watermark, namely its font, colour, on/off flag, location code and text,
 * and draws it. A new object takes preference values or explicit arguments, and can then be
 * reloaded from XML or from a binary stream. setXML and readXML use the same element and attribute
 * names, so the two round-trip. DrawWaterMark shifts the target rectangle down by an amount picked
 * by the location code and hands the painting to SyncText, while IsSameWaterMark decides whether
 * two settings would draw alike.
 */
package bridevik.image;

import bridevik.MonthCanvas;
import bridevik.io.CalDataInputStream;
import bridevik.io.Preferences;
import bridevik.ui.SyncText;
import bridevik.utils.Environment;
import bridevik.utils.xml.XMLObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;

import net.n3.nanoxml.IXMLElement;

/**
 * <p>Title: WaterMark</p>
 *
 * <p>Description: this is a controller class for a watermark </p>
 */
public class WaterMark implements Cloneable
{
  Font    fWaterMarkFont;   // default font
  Color   fWaterMarkColor;   // default color
  boolean fShowWaterMark;    // this is to enable or disable completely the watermark
  int     fWaterMarkLocation;
  String  fWatremarkText;

  public WaterMark( )
  {
    SetDefaults();
  }

  /**
   * this() loads every preference default first, so only the show flag differs from a
   * default-built object.
   */
  public WaterMark( boolean doShow )
  {
    this();
    fShowWaterMark = doShow;
  }

  /**
   * Reads no preferences; each field comes straight from the arguments, and null arguments are
   * kept as they are.
   */
  public WaterMark( Font waterMarkFont, Color waterMarkColor, boolean showWaterMark,
                    int waterMarkLocation, String waterMarkText )
  {
    SetWaterMark( waterMarkFont, waterMarkColor, showWaterMark, waterMarkLocation, waterMarkText );
  }

  private void SetDefaults()
  {
    // A typed null is passed as the fallback so the Font overload of GetPreference is chosen.
    Font dummyFont = null;
    Preferences p = Environment.GetUserPreferences();
    fWaterMarkFont = p.GetPreference( 18, dummyFont );
    fWaterMarkColor = p.GetPreference( 19, Color.white );
    fShowWaterMark = p.GetPreference( 20, true );
    fWaterMarkLocation = p.GetPreference( 21, 0 );
    fWatremarkText = p.GetPreference( 22, "" );
  }

  public final void SetWaterMark( Font waterMarkFont, Color waterMarkColor, boolean showWaterMark,
                                  int waterMarkLocation, String waterMarkText )
  {
    fWaterMarkFont = waterMarkFont;
    fWaterMarkColor = waterMarkColor;
    fShowWaterMark = showWaterMark;
    fWaterMarkLocation = waterMarkLocation;
    fWatremarkText = waterMarkText;
  }

  public final Font GetWaterMarkFont()
  {
    return fWaterMarkFont;
  }

  public final Color GetWaterMarkColor()
  {
    return fWaterMarkColor;
  }

  public final boolean GetShowWaterMark()
  {
    return fShowWaterMark;
  }

  public final int GetWatreMarkLocation()
  {
    return fWaterMarkLocation;
  }

  public final String GetWatremarkText()
  {
    return fWatremarkText;
  }

  public Object clone()
  {
    WaterMark obj = null;
    try
    {
      obj = (WaterMark) super.clone();
      // Font and Color get new instances, so the copy can be changed without touching the
      // original. Only name, style and size are copied for the font, and only RGB for the colour,
      // so the copied colour is opaque. A null font stays null; a null colour throws here.
      obj.fWaterMarkFont = fWaterMarkFont == null ? null : new Font( fWaterMarkFont.getName(), fWaterMarkFont.getStyle(), 
                                     fWaterMarkFont.getSize() );
      obj.fWaterMarkColor = new Color( fWaterMarkColor.getRed(), fWaterMarkColor.getGreen(), 
                                       fWaterMarkColor.getBlue() );
      // Strings are immutable, so sharing the reference with the original is enough.
      obj.fWatremarkText = fWatremarkText;
    }
    catch( CloneNotSupportedException e )
    {
    }
    // The class implements Cloneable, so super.clone does not throw here and obj is set.
    return obj;
  }

  public void setXML( IXMLElement input )
  {
    input.addChild( XMLObject.getXMLFont( "fWaterMarkFont", fWaterMarkFont ) );
    input.addChild( XMLObject.getXMLColor( "fWaterMarkColor", fWaterMarkColor ) );
    input.setAttribute( "fShowWaterMark", fShowWaterMark ? "true" : "false" );
    // The attribute name is spelled "fWatreMarkLocation", and readXML reads the same spelling;
    // changing one without the other breaks loading of saved files.
    input.setAttribute( "fWatreMarkLocation", String.valueOf( fWaterMarkLocation ) );
    input.setAttribute( "fWatremarkText", fWatremarkText );
  }

  /**
   * Carga los datos de la marca de agua.
   */
  public void readXML( XMLObject xmlObject, IXMLElement elt ) throws Exception {
    fWaterMarkFont     = XMLObject.readXMLFont( XMLObject.findChild( elt, "fWaterMarkFont" ) );
    fWaterMarkColor    = XMLObject.readXMLColor( XMLObject.findChild( elt, "fWaterMarkColor" ) );
    fShowWaterMark     = XMLObject.readXMLBoolean( elt, "fShowWaterMark" );
    fWaterMarkLocation = XMLObject.readXMLInt( elt, "fWatreMarkLocation" );
    fWatremarkText     = XMLObject.readXMLString( elt, "fWatremarkText" );
  }

  public void Read( CalDataInputStream stream, int version ) throws IOException
  {
    // Fields are read in a fixed order (font, colour, boolean, int, UTF), which must match the
    // order the stream was written in.
    fWaterMarkFont = stream.readFont();
    fWaterMarkColor = stream.readColor();
    fShowWaterMark = stream.readBoolean();
    fWaterMarkLocation = stream.readInt();
    fWatremarkText = stream.readUTF();
  }

  private final int GetWaterMarkHeight()
  {
    // Integer arithmetic rounds down: a size-13 font gives 13 * 3 / 2 = 19.
    return fWaterMarkFont.getSize() * 3 / 2;
  }

  public final void DrawWaterMark( Graphics g, boolean isPrinting, MonthCanvas theCanvas,
                                   Rectangle drawingLocation )
  {
    if( fShowWaterMark )
    {
      // vertical offset of the text inside the drawing area, by location
      int dy = 0;
      // Codes other than 2, 4 and 5 leave dy at 0. With a 400-pixel-high area and a size-20 font
      // (height 30), code 2 gives 200, code 4 gives 30 and code 5 gives 400 - 60 = 340.
      switch( fWaterMarkLocation )
      {
        case 2:
        {
          dy = drawingLocation.height / 2;
          break;
        }
        case 4:
        {
          dy = GetWaterMarkHeight();
          break;
        }
        case 5:
        {
          dy = drawingLocation.height - 2 * GetWaterMarkHeight();
          break;	
        }
      }
      // This changes the caller's Rectangle in place, so the caller sees the shifted y after the
      // call.
      drawingLocation.y += dy;
      SyncText text = new SyncText( fWatremarkText, fWaterMarkFont, fWaterMarkColor, drawingLocation,
                                    4, 2, theCanvas, null );
      text.paintComponent( g, isPrinting );
    }
  }

  public boolean IsSameWaterMark( WaterMark waterMark )
  {
    boolean result = false;
    
    // Two hidden watermarks count as the same whatever their other settings are; visible ones must
    // match on all four settings, with the text compared ignoring case.
    if( fShowWaterMark != waterMark.GetShowWaterMark() )
      result = false;
    else if( !fShowWaterMark && !waterMark.GetShowWaterMark() )
      result = true;
    else
      result = fWatremarkText.equalsIgnoreCase( waterMark.GetWatremarkText() ) &&
               fWaterMarkFont.equals( waterMark.GetWaterMarkFont() ) &&
               fWaterMarkColor.equals( waterMark.GetWaterMarkColor() ) &&
               fWaterMarkLocation == waterMark.GetWatreMarkLocation();
    
    return result;
  }

}
