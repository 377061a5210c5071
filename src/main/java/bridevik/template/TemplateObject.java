/*
 * Serves as the base element of a template page: a rectangle with frame, fill, justification and
 * rotation settings, plus a type ID that says which subclass it is. It can be loaded from a
 * TabFile keyword list, from XML or from a binary stream, and saved back to XML and binary.
 * readXML and TemplateObjectReader choose the subclass to build. Rotation is held in whole
 * degrees, folded into 0..359 by the absolute setters, with one level of undo. Image-related
 * methods return empty defaults here, and clipboard transfer hands out a clone.
 */
package bridevik.template;

import bridevik.MonthCanvas;
import bridevik.app.project.Project;
import bridevik.image.Blob;
import bridevik.io.CalDataInputStream;
import bridevik.io.CalDataOutputStream;
import bridevik.ui.Drawable;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.TabFile;
import bridevik.utils.Utils;
import bridevik.utils.xml.XMLObject;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

public class TemplateObject extends XMLObject implements Cloneable, Transferable

{

	/**
	 * Type IDs stored in fClassTypeID and written first in every binary record.
	 * TemplateObjectReader switches on them.
	 */
	public	static final int	RECT = 1,IMAGE = 2,TEXT = 3,IMAGEHOLDER = 4;


	protected Project	fProject;
	/**
	 * Page position and size. GetLocation returns a copy, and Init and SetLocation copy values in,
	 * so outside code never holds this rectangle.
	 */
	Rectangle	fLocation;

	Color		fFrameColor;
	int		fFrameWidth;
	Color		fBgColor;

	/**
	 * fvJust and fhJust are justification codes passed to Drawable. GetJust and SetJust touch only
	 * the horizontal one.
	 */
	int		fvJust;
	int		fhJust;
	boolean		fFrame;
	boolean		fBackground;
	int		fClassTypeID;
	/**
	 * Rotation in degrees. After SetRotationDelata it can be negative or past 360 until something
	 * normalises it.
	 */
	int		fRotation = 0;
	DataFlavor[]	fFlavors = null;
	/**
	 * Saved only in the XML form, where it defaults to true when missing.
	 */
	boolean		fCustomizabale = true;
	/**
	 * Saved only in the XML form, where it defaults to false when missing.
	 */
	boolean		fClipToPage = false;
	public static final String XMLType = "TemplateObject";

	public String toString() { return "TemplateObject"; }

	public TemplateObject( Project theProject )
	{
		super();
		// Default shape: 100x100 at (50,50), vertical 4 and horizontal 1 justification, a 1-pixel
		// black frame, no fill and no rotation.
		Init(	new Rectangle( 50, 50, 100, 100 ),
				4,
				1,
				true,
				Color.black,
				1,
				false,
				Color.white,
				0 );			// in degrees

		fProject = theProject;
		fClassTypeID = TemplateObject.RECT;
	}

	public TemplateObject( Project theProject, IXMLElement elt ) throws Exception
	{
		super();
		fProject = theProject;
		// Only fClipToPage and fCustomizabale are read with defaults. Every other field is read
		// without a fallback.
		fLocation = readXMLRect( findChild( elt, "fLocation" ) );
		fFrameColor = readXMLColor( findChild( elt, "fFrameColor" ) );
		fBgColor = readXMLColor( findChild( elt, "fBgColor" ) );
		fClassTypeID = readXMLInt( elt, "fClassTypeID" );
		fFrameWidth = readXMLInt( elt, "fFrameWidth" );

		fvJust = readXMLInt( elt, "fvJust" );
		fhJust = readXMLInt( elt, "fhJust" );
		fFrame = readXMLBoolean( elt, "fFrame" );
		fBackground = readXMLBoolean( elt, "fBackground" );
		fRotation = readXMLInt( elt, "fRotation" );
		fClipToPage = readXMLBooleanDefault( elt, "fClipToPage", false );
		fCustomizabale = readXMLBooleanDefault( elt, "fCustomizabale", true );
	}


	/**
	 * Reads keyword/value pairs until ENDRECT, matching keywords regardless of case. A word that
	 * matches none is skipped and the next string is taken as a keyword. Fields not named keep the
	 * defaults set first.
	 */
	public TemplateObject( TabFile templateFile, Project theProject ) throws IOException
	{	fProject = theProject;
		fBackground = false;
		fLocation = new Rectangle();
		fBgColor = Color.white;
		fFrame = true;
		fFrameColor = Color.black;
		fFrameWidth = 1;
		fhJust = 1;
        fvJust = 4;
		fClassTypeID = TemplateObject.RECT;
		String keyWord;
		while( ! ( keyWord = templateFile.GetString() ).equalsIgnoreCase( "ENDRECT" ) )
		{
			if ( keyWord.equalsIgnoreCase( "BACKGROUND" ) )
			{	fBackground = templateFile.GetBoolean();
				continue;
			}

			if ( keyWord.equalsIgnoreCase( "LOCATION" ) )
			{	fLocation = templateFile.GetRect();
				continue;
			}

			if ( keyWord.equalsIgnoreCase( "BGCOLOR" ) )
			{	fBgColor = templateFile.GetColor();
				continue;
			}

			if ( keyWord.equalsIgnoreCase( "FRAME" ) )
			{	fFrame = templateFile.GetBoolean();
				continue;
			}

			if ( keyWord.equalsIgnoreCase( "FRAMECOLOR" ) )
			{	fFrameColor = templateFile.GetColor();
				continue;
			}

			if ( keyWord.equalsIgnoreCase( "FRAMEWIDTH" ) )
			{
				fFrameWidth = templateFile.GetInt();
			}
		}
        // Justification is reset to horizontal 1 and vertical 4 after parsing, since no keyword
        // sets it.
        fhJust = 1;
        fvJust = 4;
	}



	public void Init(	Rectangle location,
						int	vJust,
						int	hJust,
						boolean	frame,
						Color	frameColor,
						int		frameWidth,
						boolean	bg,
						Color	bgColor,
						int		rotation )			// in degrees
	{
		fLocation = new Rectangle( location );
		fvJust = vJust;
		fhJust = hJust;
		fFrame = frame;
		fFrameWidth = frameWidth;
		fFrameColor = frameColor;
		fBackground = bg;
		fBgColor = bgColor;
		fRotation = rotation;			// degrees
	}


	/**
	 * Copies the look (justification, frame, fill and clipping) onto another object, leaving its
	 * location, rotation and type untouched.
	 */
	public void TransferFormatting( TemplateObject other )
	{	other.fvJust = fvJust;
		other.fhJust = fhJust;
		other.fFrame = fFrame;
		other.fFrameWidth = fFrameWidth;
		other.fFrameColor = fFrameColor;
		other.fBackground = fBackground;
		other.fBgColor = fBgColor;
		other.fClipToPage = fClipToPage;
	}


	public void CleanUp()
	{
		// default implementation
	}

	public int GetID() { return -1; }

	public Blob		GetBlob()
	{
		return null;
	}


	public boolean	IsLandscape()
    {
		return false;
	}


	public void	SetClassID( int id )
	{
		fClassTypeID = id;
	}

	public int GetClassID()
	{
		return fClassTypeID;
	}


	public void setClipToPage( boolean fClipToPage )
	{
		this.fClipToPage = fClipToPage;
	}


	public boolean getClipToPage()
	{
		return fClipToPage;
	}



	public void	SetFrameInfo(	boolean frame, int frameWidth, Color frameColor )
	{	
		fFrame = frame;
		fFrameWidth = frameWidth;
		fFrameColor = frameColor;
	}


	public String GetImagePath()
	{
		return "";
	}


	public void   SetImageFilter( int filterOp )
	{
	}

	public String GetOriginalImageName()
	{
		return "";
	}

	public TemplateImage  GetTemplateImage()
	{
		return null;
	}


	public String GetFilmName()
	{
		return null;
	}

	public void   SetFilmName( String filmName )
	{
		//ignore
	}

	public Color GetBackgroundColor()
	{
		// Uses the object's own fill only when fBackground is set; otherwise it takes the project
		// background.
		return fBackground ? fBgColor : fProject.GetBackgroundColor();
	}

	public void SetFillInfo( boolean fill, Color fillColor )
	{
		fBackground = fill;
        fBgColor = fillColor;
	}


	public boolean	IsRotated()
	{
		// Works on the raw value, so -90 and 450 both count as rotated while 360 does not.
		return ( fRotation % 360 ) != 0;
	}

	public int		GetRotationAngle()
	{
		// Normalising here folds in any unnormalised delta before the caller sees the angle.
		NormalizeRotationInfo();
		return fRotation;
	}

	public void		SetRotationAngle( int rotation )
	{
		fRotation = rotation;
		NormalizeRotationInfo();
	}


	public double	GetRotationInfo()
	{
		return Utils.Degree2Radian( fRotation );
	}



	/**
	 * Rotation saved by the last rotation setter. UndoRotate restores it, so only one step can be
	 * undone.
	 */
	private int svOldRotation;

	public void		SetRotationInfo( int rotationType )
	{
		svOldRotation = fRotation;
		switch ( rotationType )
		{
		// Types 1 and 2 turn a portrait item by +90 or -90 degrees and leave a landscape item at
		// 0; types 3 and 4 do the reverse. Here IsLandscape is false, so type 1 gives 90 and type
		// 2 gives -90, which normalises to 270. Any other type leaves fRotation as it was.
		case 1:
			fRotation = ( IsLandscape() ) ? 0 : 90;
			break;

		case 2:
			fRotation = ( IsLandscape() ) ? 0 : -90;
			break;

		case 3:
			fRotation = ( IsLandscape() ) ? 90 : 0;
			break;

		case 4:
			fRotation = ( IsLandscape() ) ? -90 : 0;
			break;
		}
		NormalizeRotationInfo();
	}


	public void		SetRotationInfo( double rotation )
	{
		svOldRotation = fRotation;
		fRotation = Utils.Radian2Degree( rotation );
		NormalizeRotationInfo();
	}

	private final void NormalizeRotationInfo()
	{
		// Lifts negatives into range before the modulo, because Java's % keeps the sign. For
		// example, -450 becomes -90 and then 270, and 450 becomes 90.
		while ( fRotation < 0 )
		{
			fRotation += 360;
		}
		fRotation = fRotation % 360;
	}


	public void SetRotationDelata( double deltaRotation )
	{
		svOldRotation = fRotation;
		// Adds without normalising, so repeated deltas can leave fRotation outside 0..359 until
		// GetRotationAngle or another setter folds it back.
		fRotation += Utils.Radian2Degree( deltaRotation );
	}


	public void		UndoRotate()
	{
		fRotation = svOldRotation;
	}


	public Rectangle GetLocation()
	{
		// Returns a copy, so callers must use SetLocation or Move to change the position.
		return new Rectangle( fLocation );
	}


	public Point	GetCenter()
	{
		// Integer division rounds down: (10,10,5,5) gives the centre (12,12).
		return new Point(	fLocation.x + fLocation.width / 2,
				fLocation.y + fLocation.height / 2 );
	}


	public void	SetLocation( Rectangle newLocation )
	{
		// setBounds copies the values into the existing rectangle instead of keeping the caller's
		// object.
		fLocation.setBounds( newLocation );
	}


	public void	Move( int deltaX, int deltaY )
	{
		fLocation.setLocation( fLocation.x + deltaX, fLocation.y + deltaY );
	}


	public void	Save( CalDataOutputStream stream, Template theTemplate ) throws IOException
	{
		// The class ID goes first so TemplateObjectReader can choose the subclass. Read does not
		// read it back and starts at the location.
		stream.writeInt( fClassTypeID );
		stream.writeRect( fLocation );
		stream.writeColor( fFrameColor );
		stream.writeInt( fFrameWidth );
		stream.writeColor( fBgColor );
		stream.writeInt( fvJust);
		stream.writeInt( fhJust);
		stream.writeBoolean( fFrame );
		stream.writeBoolean( fBackground );
		stream.writeInt( fRotation );
	}

	public void	Read( CalDataInputStream stream, int version )
	throws IOException
	{
		// All versions use the default layout.
		switch ( version )
		{
		default:
			fLocation = stream.readRect();
			fFrameColor = stream.readColor();
			fFrameWidth = stream.readInt();
			fBgColor =   stream.readColor();
			fvJust = stream.readInt();
			fhJust = stream.readInt();
			fFrame = stream.readBoolean();
			fBackground = stream.readBoolean();
			fRotation = stream.readInt();
			break;
		}
	}



	public Drawable BuildVisual( MonthCanvas theCanvas, Template theTemplate )
	{
		return new Drawable(	fLocation, 
								fvJust, 
								fhJust,
								theCanvas, 
								fFrame, 
								fFrameColor, 
								fFrameWidth, 
								fBackground, 
								fBgColor,
								this );	
	}


	public int GetJust()
	{
		return fhJust;
	}

	public void SetJust( int just )
	{
		fhJust = just;
	}

	public boolean IsCustomizable()
	{
		return fCustomizabale;
	}

	public void SetCustomizable( boolean isCustomizable )
	{
		fCustomizabale = isCustomizable;
	}

    public void SetBackgroundObject( boolean isBackgroundObject )
    {

    }


    public boolean IsBackgroundObject( )
    {
       // Whether the object counts as a background item is decided by the project, not by a field
       // here.
       return fProject.isBackgroundItem( this );
    }

    public boolean isBackgroundItem()
    {
        return fProject.isBackgroundItem( this );
    }

	public Object clone()
	{
		// The copy stays in the same project.
		return clone( fProject ); // assumes the same project
	}

	public Object clone( Project newProject )
	{
		TemplateObject obj = null;
		try
		{
			// Object.clone copies fields shallowly, so location and colours are then replaced with
			// new instances and the copy can be edited on its own. Failures are logged and yield
			// null.
			obj = (TemplateObject) super.clone();
			obj.fProject = newProject;
			obj.fLocation = new Rectangle(	fLocation.x,
											fLocation.y,
											fLocation.width,
											fLocation.height );
			obj.fFrameColor = new Color(	fFrameColor.getRed(),
											fFrameColor.getGreen(),
											fFrameColor.getBlue() );
			obj.fBgColor = new Color( fBgColor.getRed(),fBgColor.getGreen(),fBgColor.getBlue() );
		}
		catch( Exception e )
		{
			Debug.DebugStr( "Error in TemplateObjects.clone " + e.getMessage() );
		}
		return obj;
	}

	// clip board
	public Object GetClipBoardRepresentation()
	{
		// The clipboard preview is a fixed image from the application's image folder.
		Image im = Toolkit.getDefaultToolkit().createImage( Environment.fImageFolder + "slogo.gif" );
		return im;
	}

	public synchronized DataFlavor[] getTransferDataFlavors()
	{
		return fFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		// Accepts any flavour, so getTransferData always returns a clone of this object.
		return true;
	}

	public synchronized Object getTransferData(DataFlavor flavor)
			throws	UnsupportedFlavorException,
			IOException
	{
		if (isDataFlavorSupported(flavor))
		{
			return clone();
		}
		throw new UnsupportedFlavorException(flavor);
	}

	public String getXMLType() { return XMLType; }
	protected void getXMLData( IXMLElement elt )
	{
	}
	protected void setXMLData( IXMLElement elt ) throws Exception
	{
	}

	/**
	 * Writes the fields shared by all types, then lets the subclass add its own through
	 * getXMLData. The XML constructors read back these same names.
	 */
	public final IXMLElement getXML()
	{
		IXMLElement result = new XMLElement( getXMLType() );
		result.setAttribute( "fClassTypeID", String.valueOf( fClassTypeID ) );
		result.addChild( getXMLRect( "fLocation", fLocation ) );
		result.addChild( getXMLColor( "fFrameColor", fFrameColor ) );
		result.setAttribute( "fFrameWidth", String.valueOf( fFrameWidth ) );
		result.addChild( getXMLColor( "fBgColor", fBgColor ) );
		result.setAttribute( "fvJust", String.valueOf( fvJust ) );
		result.setAttribute( "fhJust", String.valueOf( fhJust ) );
		result.setAttribute( "fFrame", fFrame ? "true" : "false" );
		result.setAttribute( "fBackground", fBackground ? "true" : "false" );
		result.setAttribute( "fRotation", String.valueOf( fRotation ) );
		result.setAttribute( "fCustomizabale", fCustomizabale ? "true" : "false" );
		result.setAttribute( "fClipToPage", fClipToPage ? "true" : "false" );
		getXMLData( result );
		return result;
	}

	public static final TemplateObject readXML( Template template, IXMLElement elt ) throws Exception
	{
		// Chooses the class by element name, as written by each class's getXMLType. An unknown
		// name returns null.
		String name = elt.getFullName();
		if ( name.compareTo( "Image" ) == 0  )
		{
			return new TemplateImage( template, elt );
		}
		if ( name.compareTo( TemplateImageHolder.XMLType ) == 0  )
		{
			return new TemplateImageHolder( template, elt );
		}
		if ( name.compareTo( "TempText" ) == 0  )
		{
			return new TempText( template, elt );
		}
		if ( name.compareTo( "TemplateObject" ) == 0  )
		{
			return new TemplateObject( template, elt );
		}
		return null;
	}


}
