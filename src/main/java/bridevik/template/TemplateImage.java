/*
 * A template element that shows an image, wrapping a Blob that holds the original file and its
 * large and small thumbnails, together with a portable numeric id and the source name shown for
 * it. Instances come from the public constructors or the static factory methods: from a file path,
 * an in-memory Image written out as JPEG, an XML element in a newer thumbnail-based form or an
 * older "Short" form, or keywords read from a TabFile up to ENDIMAGE. Read restores the blob from
 * the binary stream, and getXMLData writes the attributes the XML constructor reads back.
 * BuildVisual passes the blob and the inherited placement and frame data to a SyncImage, and
 * CleanUp releases the blob after the superclass.
 */
package bridevik.template;

import bridevik.MonthCanvas;
import bridevik.app.project.Project;
import bridevik.app.project.ProjectWindow;
import bridevik.image.Blob;
import bridevik.io.CalDataInputStream;
import bridevik.ui.Drawable;
import bridevik.ui.SyncImage;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.TabFile;
import bridevik.utils.Utils;
import bridevik.utils.imaging.ImageColorOp;
import bridevik.utils.imaging.Imaging;
import bridevik.utils.xml.XMLObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import net.n3.nanoxml.IXMLElement;

public class TemplateImage extends TemplateObject implements Cloneable, Serializable
{
	Blob  fImageData;
	/**
	 * Set to 1 everywhere except when a template file gives SCALE false, which makes it 0; the
	 * value is passed straight to SyncImage.
	 */
	int fScale = 1;
	
	// This is a portable image ID
	private final long id;
	/**
	 * Display name of the source file. It usually equals the blob's original file name, but the
	 * XML "Source" attribute can make it differ.
	 */
	private String  fOriginalName;
	
	public String toString()
	{
		return new StringBuffer().append("TemplateImage(").append(id).append("): ").append(GetImagePath()).toString();
	}
	private TemplateImage(String path, String normilizedName, boolean hasFrame, int framWidth, Color frameColor, boolean contactImageType, Dimension imageScreenSize,Project fProject)
	{
		super(fProject);

		fOriginalName="";
		fScale = 1;
		fClassTypeID = 2;
		fImageData = Blob.factoryMethodUnique(new File(path),fProject.GetCanvas().GetWindow());
		// Starts from an empty rectangle at the origin with the caller's frame settings and the
		// image-style justification 2/2.
		Init(new Rectangle(0,0), 2, 2, hasFrame, frameColor, framWidth, false, Color.white, 0);
		id=Template.getUniqueID();
		fOriginalName=new File(path).getName();
	}
	
	public TemplateImage(String path,Project fProject)
	{
		super(fProject);
		fOriginalName="";
		fScale = 1;
		fClassTypeID = 2;
		fImageData = Blob.factoryMethodUnique(new File(path),fProject.GetCanvas().GetWindow());
		Init(new Rectangle(200,200), 2, 2, false, Color.white, 0, false, Color.white, 0);
		id=Template.getUniqueID();
		fOriginalName=new File(path).getName();
	}
	
	/**
	 * Leaves fImageData null, so SetImagePath or Read must run before any method that uses the
	 * blob.
	 */
	private TemplateImage( Project fProject)
	{
		super(fProject);
		fOriginalName="";
		fScale = 1;
		fClassTypeID = 2;
		id=Template.getUniqueID();
	}

	private TemplateImage(Image image,Project fProject)
	{
		super(fProject);
		fOriginalName="";
		fScale = 1;
		fClassTypeID = 2;
		try
		{
			ProjectWindow  theWindow=(fProject==null)?null:fProject.GetCanvas().GetWindow();
			// The image is written as a new JPEG temp file in the project's Misc directory, at
			// Environment.fPrintJpegLevel quality, and that file becomes the blob's source. Any
			// failure is logged and rethrown as IllegalStateException.
			File dst_dir=new File(fProject.GetCanvas().GetWindow().GetProjectDirectory(),"Misc");
			dst_dir.mkdirs();
			File tempFile = File.createTempFile("image", ".jpg", dst_dir);
			Imaging.writeImageToJPEG(Utils.Image2BufferedImage(image),tempFile,Environment.fPrintJpegLevel);
			fImageData=Blob.factoryMethodUnique(tempFile,theWindow);
			Init(new Rectangle(100,100,320,240), 2, 2, false, Color.white, 0, false, Color.white, 0);
		}
		catch (Exception e)
		{
			Debug.DebugStr(new StringBuffer("Error at TemplateImage ").append(e.getMessage()).toString());
			throw new IllegalStateException("Error at TemplateImage", e);
		}
		// Runs after the try block so the name comes from the blob just created.
		fOriginalName=new File(fImageData.GetOriginalFileName()).getName();
		id=Template.getUniqueID();
	}

	public static TemplateImage factoryMethodUnique(String path, String normilizedName, boolean hasFrame,int framWidth, Color frameColor, boolean contactImageType, Dimension imageScreenSize,Project fProject)
	{
		return ( new TemplateImage( path,normilizedName,hasFrame,framWidth,frameColor, contactImageType, imageScreenSize,fProject));
	}
	public static TemplateImage factoryMethodUnique(String imageFile,Project fProject)
	{
		return (new TemplateImage(imageFile,fProject));
	}
	public static TemplateImage factoryMethod(Project fProject)
	{
		return(new TemplateImage(fProject));
	}
	public static TemplateImage factoryMethodUnique(Image image,Project fProject)
	{
		return(new TemplateImage(image,fProject));
	}
	public TemplateImage(Project fProject, IXMLElement elt) throws Exception
	{
		super(fProject, elt);
		fScale = 1;
		// -1 marks a missing id: an element with id="42" keeps 42, and one without an id gets a
		// fresh value from Template.getUniqueID.
		long old_id=XMLObject.readXMLLongDefault(elt,"id",-1L);
		if (old_id!=-1L)
			id=old_id;
		else
			id=Template.getUniqueID();
		String fOriginal = XMLObject.readXMLString(elt, "Original");
		// The stored path is relative to the project, so it is made absolute first and then passed
		// through the project's path mapper.
		fOriginal=fProject.convertToAbsolutePaths(fOriginal);
		fOriginal=fProject.GetPathMapper().GetValidPath(fOriginal);
		String s=XMLObject.readXMLStringDefault(elt,"Source",null);
		if (s==null)
			s=new File(fOriginal).getName();
		fOriginalName=s;
		
		String web_dir=fProject.GetCanvas().GetWindow().GetProjectWebDirectory();
		// Try the "sane" way to do it
		String fLargeThumbnail = XMLObject.readXMLStringDefault(elt, "LargeThumbnail",null); 
		String fSmallThumbnail = XMLObject.readXMLStringDefault(elt, "SmallThumbnail",null);
		// The newer form needs all three attributes. Both thumbnails are resolved against the
		// project web directory, and the color operation is read only in this branch.
		if (fOriginal!=null && fLargeThumbnail!=null && fSmallThumbnail!=null)
		{
			File fOriginalFile=new File(fOriginal);
			File fLargeFile=new File(web_dir,fLargeThumbnail);
			File fSmallFile=new File(web_dir,fSmallThumbnail);
			fImageData = Blob.factoryMethod(fOriginalFile,fLargeFile,fSmallFile,fProject.GetCanvas().GetWindow());
			fImageData.SetImageColorOp(ImageColorOp.getColorOpXML(elt,this));
		}
		else
		{
			// Fall back to the old format (to support old stuff)
			String fThumbPath = XMLObject.readXMLString(elt, "Short");
			// The older form stores one thumbnail path relative to the web directory, joined here
			// with the platform separator; no color operation is read.
			fThumbPath=new StringBuffer(String.valueOf(web_dir)).append(Utils.FileSeperator()).append(fThumbPath).toString();
			fImageData = Blob.factoryMethod(fThumbPath,fOriginal,fProject.GetCanvas().GetWindow());
		}
	}

	public TemplateImage(TabFile templateFile, String basePath,Project fProject) throws IOException
	{
		super(fProject);

		fScale = 1;
		int vJust = 2;
		int hJust = 2;
		Rectangle imageLocation = new Rectangle(100, 100);
		boolean doFrame = false;
		Color frameColor = Color.white;
		int frameWidth = 1;
		int rotation = 0;
		fClassTypeID = 2;

		String keyWord;
		// Keywords are matched without regard to case until ENDIMAGE. Unknown keywords consume no
		// value, so the following token is read as a keyword.
		while (!(keyWord = templateFile.GetString()).equalsIgnoreCase("ENDIMAGE"))
		{
			if (keyWord.equalsIgnoreCase("PATH"))
			{
				fImageData = Blob.factoryMethod(
						new StringBuffer(String.valueOf(basePath)).append(templateFile.GetString()).toString(),fProject.GetCanvas().GetWindow());
			}
			else if (keyWord.equalsIgnoreCase("LOCATION"))
			{
				imageLocation = templateFile.GetRect();
			}
			else if (keyWord.equalsIgnoreCase("SCALE"))
			{
				fScale = templateFile.GetBoolean() ? 1 : 0;
			}
			else if (keyWord.equalsIgnoreCase("VJUST"))
			{
				vJust = templateFile.GetInt();
			}
			else if (keyWord.equalsIgnoreCase("HJUST"))
			{
				hJust = templateFile.GetInt();
			}
			else if (keyWord.equalsIgnoreCase("IMAGEFRAME"))
			{
				doFrame = templateFile.GetBoolean();
			}
			else if (keyWord.equalsIgnoreCase("FRAMECOLOR"))
			{
				frameColor = templateFile.GetColor();
			}
			else if (keyWord.equalsIgnoreCase("FRAMEWIDTH"))
			{
				frameWidth = templateFile.GetInt();
			}
			else if (keyWord.equalsIgnoreCase("ROTATION"))
			{
				rotation = templateFile.GetInt();
			}
		}

		if (fImageData==null)
		{
			// Without a PATH entry the image defaults to "0.jpg" under basePath, so fImageData is
			// never null past this point.
			String str = 
					new StringBuffer(String.valueOf(basePath)).append("0.jpg").toString();
			fImageData = Blob.factoryMethod(str,fProject.GetCanvas().GetWindow());
		}

		// Initialize base class
		Init(imageLocation, vJust, hJust, doFrame, frameColor, frameWidth, false, Color.white, rotation);
		id=Template.getUniqueID();
		// id and name are assigned only after the blob is known to exist, since the name comes
		// from it.
		fOriginalName=new File(fImageData.GetOriginalFileName()).getName();
	}

	public final void CleanUp()
	{
		super.CleanUp();
		fImageData.CleanUp();
	}

	public Object clone(Template  theTemplate)
	{
		TemplateImage    obj = null;

		try
		{
			// If the superclass copy fails, null is returned. If only the Blob copy fails, the
			// copy keeps sharing the original Blob.
			obj = (TemplateImage)super.clone(theTemplate);
			obj.fImageData = (Blob)fImageData.clone();
		}
		catch (Exception e)
		{
			Debug.DebugStr(new StringBuffer("Error in TemplateImage.clone ").append(e.getMessage()).toString());
		}

		return obj;
	}

	public Object clone()
	{
		try
		{
			TemplateImage   obj = (TemplateImage)super.clone();
			// Replaces the blob reference copied by super.clone, so the copy does not share the
			// original's Blob object.
			obj.fImageData = (Blob)((Blob)obj.fImageData).clone();
			return obj;
		}
		catch (Exception e)
		{
			Debug.DebugStr(new StringBuffer("Error in TemplateImage.clone ").append(e.getMessage()).toString());
			e.printStackTrace();
		}

		return null;
	}
	
	public final void Read(CalDataInputStream stream, int version) throws IOException
	{
		switch (version)
		{
			default:
			{
				String originalImagePath;
				String imagePath;
			
				// Read from my parent object
				super.Read(stream, version);
				// The original path is read first, then a thumbnail name that is joined to the
				// current web directory. The id is not part of the stream and keeps the value
				// assigned at construction.
				originalImagePath = stream.readUTF();
				imagePath = new StringBuffer(String.valueOf(fProject.GetCanvas().GetWindow().
						GetProjectWebDirectory())).append(Utils.FileSeperator()).append(stream.readUTF()).toString();
				fImageData = Blob.factoryMethod(imagePath,originalImagePath,fProject.GetCanvas().GetWindow());
				fOriginalName=new File(originalImagePath).getName(); 
			}
		}
	}

	public final boolean IsLandscape()
	{
		Dimension imageSize = fImageData.GetImageSize();
		// A square image counts as landscape: 100x100 gives true.
		return( imageSize.width >= imageSize.height );
	}

	/*
	 * Accessor function
	 */
	public final Blob GetBlob()
	{
		return fImageData;
	}

	/*
	 * Accessor function
	 */
	public final ImageColorOp GetImageColorOp()
	{
		return(fImageData.GetImageColorOp());
	}

	/*
	 * Accessor function
	 */
	public final void SetImageColorOp( ImageColorOp op )
	{
		fImageData.SetImageColorOp( op );
	}

	public void SetImageFilter(int filterOp)
	{
		fImageData.SetImageFilter(filterOp);
	}

	/*
	 * Make me visual
	 */
	public final Drawable BuildVisual(MonthCanvas theCanvas, Template theTemplate)
	{
		return(new SyncImage(	fImageData,
								fLocation,
								fFrame,
								fFrameColor,
								fFrameWidth,
								fvJust, fhJust,
								fScale,
								GetRotationInfo(),
								theCanvas, this));
	}

	/*
	 * Accessor function
	 */
	public final String  GetLargeThumbnailName()
	{
		return(fImageData.GetLargeThumbnailFile().getName());
	}

	public final String  GetSmallThumbnailName()
	{
		return(fImageData.GetSmallThumbnailFile().getName());
	}

	/*
	 * Accessor function
	 */
	public final File  GetLargeThumbnailFile()
	{
		return(fImageData.GetLargeThumbnailFile());
	}
	
	public final File  GetSmallThumbnailFile()
	{
		return(fImageData.GetSmallThumbnailFile());
	}

	/*
	 * Accessor function
	 */
	public final String GetImagePath()
	{
		return fImageData.GetOriginalFileName();
	}
	
	public String GetOriginalImageName()
	{
		return(fOriginalName);
	}

	// Create a unique string  "signature" representing this image
	public String GetSignature()
	{
		// The rotation angle is appended to the blob's signature, so the same file at two
		// different rotations gives two different signatures.
		return new StringBuffer(String.valueOf(fImageData.GetSignature())).append(Utils.Num2String(GetRotationAngle())).toString();
	}

	public final void SetImagePath(String imagePath)
	{
		if (fImageData != null)
			fImageData.CleanUp();
		fImageData = Blob.factoryMethodUnique(new File(imagePath),fProject.GetCanvas().GetWindow());
	}


	/*
	 * Accessor function
	 */
	public final Object GetClipBoardRepresentation()
	{
		Object result = null;
		if (fImageData != null)
		{
			try
			{
				// Any failure while loading is swallowed, and the result stays null.
				result = fImageData.LoadImage();
			}
			catch (Exception e) { }
		}
		return result;
	}

	// XML related stuff

	public final TemplateImage GetTemplateImage()
	{
		return(this);
	}

	public String getXMLType()
	{
		return(XMLType);
	}

	public static final String XMLType = "Image";
	
	protected void getXMLData(IXMLElement elt)
	{
		elt.setAttribute("id",String.valueOf(id));
		// Original is stored relative to the project and made absolute again by the XML
		// constructor. The thumbnails are stored by name only and resolved against the web
		// directory when read.
		String rel=fProject.convertToRelativePaths(fImageData.GetOriginalFileName());
		elt.setAttribute("Original",rel);
		elt.setAttribute("LargeThumbnail",String.valueOf(fImageData.getLargeThumbnailFile().getName()));
		elt.setAttribute("SmallThumbnail",String.valueOf(fImageData.getSmallThumbnailFile().getName()));
		String source=new File(fImageData.GetOriginalFileName()).getName();
		// Source is written only when the display name differs from the original file's name.
		// Otherwise the XML constructor derives the same value from Original.
		if (fOriginalName==null || fOriginalName.equals(source))
		{
			// Do nothing..
		}
		else
			elt.setAttribute("Source",fOriginalName);
		if (fImageData.GetImageColorOp()!=null)
			fImageData.GetImageColorOp().getXMLData(elt);
	}
	
	public final long getID()
	{
		return(id);
	}
}
