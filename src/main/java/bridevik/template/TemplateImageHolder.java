/*
 * Wraps a TemplateImage as a named placeholder on a template page. Most image queries and edits
 * are forwarded to that image, while the holder keeps its own display text. A holder can be built
 * from a file on disk, from XML or from the binary stream, and it writes itself back in the same
 * two formats. Moves and location changes update both the holder and its image so the two stay in
 * step. Rotation, frame and filter changes go only to the image.
 */
package bridevik.template;

import bridevik.MonthCanvas;
import bridevik.app.project.Project;
import bridevik.app.project.ProjectImage;
import bridevik.image.Blob;
import bridevik.io.CalDataInputStream;
import bridevik.io.CalDataOutputStream;
import bridevik.ui.Drawable;
import bridevik.ui.SyncImageHolder;
import bridevik.utils.Debug;
import bridevik.utils.imaging.ImageColorOp;
import bridevik.utils.xml.XMLObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import net.n3.nanoxml.IXMLElement;

public class TemplateImageHolder extends TemplateObject implements Cloneable, Serializable, ProjectImage

{
	/**
	 * Display name used as the label. It is set to the image file's name when built from a file,
	 * and restored from the fText attribute or from the binary stream.
	 */
	String				fText = "";

    public void      setDisplayName( String newText )
    {
        fText = newText;
    }

    public String  getDisplayName()
    {
        return fText;
    }

    /**
     * The image this holder forwards to. The project-only constructor leaves it null for Read to
     * fill; the other constructors create it.
     */
    TemplateImage       fTemplateImage = null;
	/**
	 * Film name kept only in memory: neither Save nor getXMLData writes it.
	 */
	String				fTempFilmName = null;
	public static final String XMLType = "TIH";

	public TemplateImageHolder( Project theProject )
	{
		super( theProject );
		fClassTypeID = TemplateObject.IMAGEHOLDER;
	}

	/**
	 * Names the holder after the file and creates a fresh image using the project's current frame
	 * settings. The image's key is built from the file's path relative to baseFolder.
	 */
	private TemplateImageHolder( File theImage, File baseFolder, Project theProject, Dimension imageScreenSize )
	{
		super( theProject );
		fClassTypeID = TemplateObject.IMAGEHOLDER;
		fText = theImage.getName();
		fTemplateImage = TemplateImage.factoryMethodUnique(
								theImage.getAbsolutePath(),
								GetNormaizedName( theImage, baseFolder ),			
								theProject.HasFrame(), 
								theProject.GetFrameWidth(), 
								theProject.GetFrameColor(),
								true, 
								imageScreenSize,
								theProject );
	}

	public static TemplateImageHolder factoryMethod( File theImage, File baseFolder, Project theProject, Dimension imageScreenSize )
	{
		return new TemplateImageHolder( theImage, baseFolder, theProject, imageScreenSize );
	}



	/**
	 * Rebuilds the holder from XML written by getXMLData. The fText attribute is required, and the
	 * image comes from the child element named Image.
	 */
	public TemplateImageHolder( Project theProject, IXMLElement elt ) throws Exception
	{
		super( theProject, elt );
		fText = XMLObject.readXMLString( elt, "fText" );
		if ( fText == null )
			throw new Exception( "TemplateImageHolder(): Missing data" );
		fTemplateImage = new TemplateImage( theProject, XMLObject.findChild( elt , "Image" ) );
	}

	/**
	 * Copies the base fields through TemplateObject.clone, then gives the copy its own clone of
	 * the image so edits to one holder's image don't reach the other. If anything throws, the
	 * error is logged and the result may be null.
	 */
	public Object clone( Project newProject )
	{
		TemplateImageHolder obj = null;
		try
		{
			obj = (TemplateImageHolder) super.clone( newProject );
			obj.fText = fText;
			obj.fTemplateImage = (TemplateImage) fTemplateImage.clone(); 
		}
		catch( Exception e )
		{
			Debug.DebugStr( "Error in TemplateImageHolder.clone " + e.getMessage() );
		}

		return obj;
	}

    /**
     * Drops the extension when the project asks for it. For example, photo.jpg becomes photo, but
     * a name like .hidden, whose only dot is at index 0, is kept whole.
     */
    public String getScreenDisplayName()
    {
        String text = getDisplayName();
        boolean lop = fProject.GetOmitFileExtention();
        int lidx = text.lastIndexOf( '.' );
        if ( lop &&  lidx > 0 )
           return text.substring( 0, lidx );
        return text;
    }

	public final Blob GetBlob()
	{
		return fTemplateImage.GetBlob();
	}


	public final boolean IsLandscape()
	{
		return fTemplateImage.IsLandscape();
	}

	public final TemplateImage  GetTemplateImage()
	{
		return fTemplateImage;
	}

	// builds a name prefixed with the parent folder names up to baseFolder, joined by '_'
	private String GetNormaizedName( File theImage, File baseFolder )
	{
		// For base/x/y/a.jpg with baseFolder base, the loop prepends y_ and then x_, giving
		// x_y_a.jpg. The loop stops only when the parent chain reaches baseFolder.
		StringBuffer  theName = new StringBuffer( theImage.getName() );
		File		  theParent = theImage.getParentFile();
		while ( ! theParent.equals( baseFolder ) )
		{
			theName = theName.insert( 0, '_' );
			theName = theName.insert( 0, theParent.getName() );
			theParent = theParent.getParentFile();
		}
		return theName.toString();
	}

	public final String GetLargeThumbnailName()
	{
		return fTemplateImage.GetLargeThumbnailName();
	}

	public final String GetSmallThumbnailName()
	{
		return fTemplateImage.GetSmallThumbnailName();
	}

	public final File GetLargeThumbnailFile()
	{
		return fTemplateImage.GetLargeThumbnailFile();
	}

	public final File     GetSmallThumbnailFile()
	{
		return fTemplateImage.GetSmallThumbnailFile();
	}


	public final String GetImagePath()
	{
		return fTemplateImage.GetImagePath();
	}

	public String GetOriginalImageName()
	{
		return fTemplateImage.GetOriginalImageName();
	}

	public String GetSignature()
	{
		return fTemplateImage.GetSignature();
	}

	/**
	 * Shows just the file name of the image path, or null when the image has no path.
	 */
	public String toString()
	{
		String imagePath = fTemplateImage.GetImagePath();
		if ( imagePath == null )
			return null;
		File imageFile =  new File( imagePath );
		return imageFile.getName();
	}


	public final int GetTextSpace()
	{
		// Height reserved for the label: the label font size plus 16, for example 28 for a
		// 12-point font.
		return fProject.GetLabelFont().getSize() + 16;
	}

	public final void SetFrameInfo(	boolean frame, int frameWidth, Color frameColor )
	{
		fTemplateImage.SetFrameInfo( frame, frameWidth, frameColor );
	}

	public final Color GetFrameColor()
	{
		// Reports the image's frame colour, not the holder's own fFrameColor, matching
		// SetFrameInfo, which updates only the image.
		return fTemplateImage.fFrameColor;
	}

	public final void Move( int deltaX, int deltaY )
	{
		// The image and the holder move by the same delta so their locations stay in step.
		fTemplateImage.Move( deltaX, deltaY );
		super.Move( deltaX, deltaY );
	}

	public final void SetLocation( Rectangle newLocation )
	{
		// The image is handed its own copy of the rectangle, never the caller's object.
		fTemplateImage.SetLocation( new Rectangle( newLocation.x,
							   newLocation.y,
							   newLocation.width,
							   newLocation.height  ) );
		super.SetLocation( newLocation );
	}

	public void SetRotationInfo( int rotationType )
	{
		fTemplateImage.SetRotationInfo( rotationType );
	}


	public final void SetRotationInfo( double rotation )
	{
		fTemplateImage.SetRotationInfo( rotation );
	}

	public final void SetRotationDelata( double deltaRotation )
	{
		fTemplateImage.SetRotationDelata( deltaRotation );
	}

	public void UndoRotate()
	{
		fTemplateImage.UndoRotate();
	}

	public final double GetRotationInfo()
	{
		return fTemplateImage.GetRotationInfo();
	}

	public final int GetRotationAngle()
	{
		return fTemplateImage.GetRotationAngle();
	}

	public final ImageColorOp GetImageColorOp()
	{
		return fTemplateImage.GetImageColorOp();
	}

	public void   SetImageFilter( int filterOp )
	{
		fTemplateImage.SetImageFilter( filterOp );
	}

	public final boolean IsRotated()
	{
		return fTemplateImage.IsRotated();
	}

	public void CleanUp()
	{
		super.CleanUp();
		fTemplateImage.CleanUp();
	}

	public final String GetFilmName()
	{
		return fTempFilmName;
	}

	public final void SetFilmName( String filmName )
	{
		fTempFilmName = filmName;
	}

	public final void	Save( CalDataOutputStream stream, Template theTemplate )
		throws IOException 
	{
		// Writes the base fields (starting with the class ID), then the display text, then the
		// image's own record. Read consumes them in this same order.
		super.Save( stream, theTemplate );
		stream.writeUTF( fText );
		fTemplateImage.Save( stream, theTemplate );
	}
    public final void	Read( CalDataInputStream stream, int version )
        	throws IOException
    {
			super.Read( stream, version );
			// Every version takes the default branch, so all versions share one layout.
			switch ( version )
			{
				default:
					fText = stream.readUTF();
					// The image record begins with its own class ID, so it is read back through
					// TemplateObjectReader, which dispatches on that ID.
					TemplateObjectReader tr = new TemplateObjectReader();
					fTemplateImage = (TemplateImage) tr.Read( stream, version, fProject );
					break;
			}
	}

	public final Drawable BuildVisual( MonthCanvas theCanvas, Template theTemplate )
	{
		// Label font, colour and naming options come from the project rather than from the holder.
		return new SyncImageHolder(	fLocation, 
									fText, 
									fProject.GetLabelFont(), 
									fProject.GetLabelColor(), 
									fProject.GetOmitFileExtention(),
									fProject.GetShowPictureName(),
									fTemplateImage,
									this,
									theCanvas );	
	}

	public String getXMLType() 
	{
		return XMLType;
	}

	protected void getXMLData( IXMLElement elt )
	{
		// Mirrors the XML constructor: fText becomes an attribute and the image's element becomes
		// a child.
		elt.setAttribute( "fText", String.valueOf( fText ) );
		elt.addChild( fTemplateImage.getXML() );
	}
}
