/*
 * Collects metadata for image files: the file's modification time, EXIF dates and tags read by the
 * metadata-extractor library for .jpg/.jpeg files, pixel size, and format details from ImageInfo.
 * getMetaData returns a per-holder Hashtable from a lazily created static cache, filling it on
 * first request through loadMetaData. getBestDate prefers an EXIF date and falls back to the
 * file's modification time. The readMetaData methods build a line-per-fact text report and end it
 * with thumbnail sizes taken from the holder's Blob.
 */
package bridevik.utils.imaging;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifDirectory;

import bridevik.image.Blob;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObjectVector;
import bridevik.utils.Debug;
import org.devlib.schmidt.imageinfo.ImageInfo;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

public abstract class ImageMetadata
{

	/**
	 * Decides from the extension after the last dot only, ignoring case, and never opens the file.
	 * For example, "IMG.JPG" gives "jpg" and passes, "a.jpeg.bak" gives "bak" and fails, and a
	 * name with no dot fails.
	 */
	private static final boolean isJPEGFile(String filestring)
	{
		File f=new File(filestring);
		String filename=f.getName();
		int lastdot=filename.lastIndexOf('.');
		if (lastdot<0) return false;
		String ext=filename.substring(lastdot+1);
		ext=ext.toLowerCase();
		if (
			(ext.compareTo("jpg")!=0) &&
			(ext.compareTo("jpeg")!=0)
		) return false;
		return true;
	}

	public static final String kModifiedDate="Modified";
	public static final String kCreatedDate="Created";
	/**
	 * Maps each holder to its metadata table. Lookups depend on the holder's equals and hashCode,
	 * and no code in this class removes entries.
	 */
	private static Hashtable metadatas;
	private static Hashtable getMetadatas()
	{
		if (metadatas==null)
			metadatas=new Hashtable();
		return metadatas;
	}
		
	/**
	 * A second call for the same holder returns the very table built the first time, because
	 * loadMetaData registers it before filling it.
	 */
	public static Hashtable getMetaData(TemplateImageHolder to)
	{
		Hashtable image_metadatas=getMetadatas();
		Hashtable result=(Hashtable)image_metadatas.get(to);
		if (result==null) result=loadMetaData(to);
		return result;
	}

	private static void setMetaData(Object o,Hashtable metadata)
	{
		Hashtable image_metadatas=getMetadatas();
		image_metadatas.put(o,metadata);
	}	

	private static void loadMetaData(TemplateObjectVector tov)
	{
		for (int i=0;i<tov.size();i++)
		{
			Object o=tov.elementAt(i);
			if (o instanceof TemplateImageHolder)
			{
				TemplateImageHolder to=(TemplateImageHolder)o;
				loadMetaData(to);
			}
		}

	}

	/**
	 * Reads the file on every call and does not use the cache. It returns null only when there is
	 * no usable EXIF date and the file does not exist.
	 */
	public static Date getBestDate(TemplateImageHolder to)
	{
		Date result=ImageMetadata.getMetaDataDate(to);
		if (result!=null) return result;
		File f=new File(to.GetImagePath());
		if (!f.exists()) return null;
		Date modified=new Date(f.lastModified());
		return modified;
	}

	/**
	 * Tags are visited in the directory's iteration order, not in the order the condition lists
	 * them. The first of the three date tags whose value parses to a non-null Date wins. A parse
	 * failure on one tag moves on to the next tag. Any other failure, such as an unreadable file
	 * or a missing EXIF directory, ends the search with null.
	 */
	private static Date getMetaDataDate(TemplateImageHolder tih)
	{
		String filestring=tih.GetImagePath();
		if (!isJPEGFile(filestring)) return null;
	
		try
		{
			Metadata metadata = JpegMetadataReader.readMetadata(new File(filestring));
			Directory exifDirectory = metadata.getDirectory(ExifDirectory.class);
			Directory directory = exifDirectory;
			Iterator tags = directory.getTagIterator();
			while(tags.hasNext())
			{
				Tag tag = (Tag) tags.next();
				int tagType = tag.getTagType();
				boolean use_tag=(
					(tagType==ExifDirectory.TAG_DATETIME_ORIGINAL) || 
					(tagType==ExifDirectory.TAG_DATETIME_DIGITIZED) ||
					(tagType==ExifDirectory.TAG_DATETIME)
					);
				if (use_tag)
				{
					try
					{
						Date date = exifDirectory.getDate(tagType);
						if (date!=null) return date;
					} catch (Exception err) { }
				}
			}
		} catch (Exception ee) { }
		return null;
	}


	/**
	 * The table is cached before any reading, so even a failed read leaves an entry holding at
	 * least Modified. For a missing file, lastModified is 0, so Modified becomes the epoch rather
	 * than null.
	 */
	private static Hashtable loadMetaData(TemplateImageHolder tih)
	{
		Hashtable image_metadata = new Hashtable(); 
		setMetaData(tih,image_metadata);
		String filestring=tih.GetImagePath();
		String jpegpath=new File(filestring).getParent();
		String jpegfile=new File(filestring).getName();
	
		File f=new File(filestring);
		Date modified=new Date(f.lastModified());
		image_metadata.put(kModifiedDate,modified);
	
		if (isJPEGFile(filestring)) 
		try {
	
		
			File JPEG_FILE=new File(filestring);
			Metadata metadata = JpegMetadataReader.readMetadata(JPEG_FILE);
			Directory exifDirectory = metadata.getDirectory(ExifDirectory.class);
	
			Directory directory = exifDirectory;
			Iterator tags = directory.getTagIterator();
			while(tags.hasNext())
			{
				Tag tag = (Tag) tags.next();
				int tagType = tag.getTagType();
				// Only DateTimeOriginal fills Created. If getDate returns null, Hashtable.put
				// throws; that exception, or any other, is caught below, ending the loop and
				// leaving Created absent.
				boolean use_tag=(tagType==ExifDirectory.TAG_DATETIME_ORIGINAL);
				if (use_tag)
				{
					Date date = exifDirectory.getDate(tagType);
					image_metadata.put(kCreatedDate,date);
				}
				
	
			}
	
		} catch (Exception err) { }
	
		return image_metadata;
	}

	/**
	 * Linear scan that returns false for an empty array.
	 */
	private static final boolean intInArray(int arr[],int i)
	{
		for (int j=0;j<arr.length;j++)
		{
			if (arr[j]==i) return true;
		}
		return false;
	}

	private static final String GetMetaDataTag(File f,int tagtype)
	{
		String path=f.getPath();
		String result=null;
		if (isJPEGFile(path))
		try
		{

			File JPEG_FILE=f;
			Metadata metadata = JpegMetadataReader.readMetadata(JPEG_FILE);
			Directory exifDirectory = metadata.getDirectory(ExifDirectory.class);

			Directory directory = exifDirectory;
			
			String description = exifDirectory.getDescription(tagtype);
			result=description;
			return result;

		} catch (Exception ex) { }
		return null;

	}

	private static final StringBuffer readMetaData(TemplateImage ti,int arr[])
	{
		return readMetaData(new File(ti.GetImagePath()),arr);
	}

	private static final StringBuffer readMetaData(TemplateImageHolder tih,int arr[])
	{
		return readMetaData(new File(tih.GetImagePath()),arr);
	}

	/**
	 * A null arr lists every EXIF tag; otherwise only the tag types it contains are listed.
	 * Sections are appended in a fixed order: file, path, modified, size, EXIF tags, then
	 * ImageInfo details.
	 */
	private static final StringBuffer readMetaData(File f,int arr[])
	{
		String newline=System.getProperty("line.separator");
		StringBuffer result=new  StringBuffer();
		String jpegdir=f.getParent();
		String jpegfile=f.getName();
		String path=f.getPath();
	
		result.append("File: "+jpegfile+" "+newline);
		result.append("Path: "+jpegdir+" "+newline);
		Date modified=new Date(f.lastModified());
		String status=ImageMetadata.formatDate(modified);
		result.append("Modified: "+status+" "+newline);

		try
		{
			// A size failure is logged through Debug, and the report simply lacks its Size line.
			Dimension d=Imaging.getImageSize(path);
			if (d!=null)
			{
				result.append("Size: "+d.width+"x"+d.height+" "+""+newline);
			}
		}
		catch (Exception e)
		{
			Debug.DebugStr("readMetaData: e:'"+e.getLocalizedMessage()+"'");
			Debug.DebugStr("",e);
		}
	
		// Failures while reading EXIF are swallowed, so the report keeps whatever tag lines were
		// appended before the error.
		if (isJPEGFile(path)) 
		try {
	
		
			File JPEG_FILE=new File(path);
			Metadata metadata = JpegMetadataReader.readMetadata(JPEG_FILE);
			Directory exifDirectory = metadata.getDirectory(ExifDirectory.class);
	
	
			Directory directory = exifDirectory;
			Iterator tags = directory.getTagIterator();
			while(tags.hasNext())
			{
				Tag tag = (Tag) tags.next();
				int tagType = tag.getTagType();
				boolean use_tag_type=true;
				if (arr!=null)
				{
					use_tag_type=intInArray(arr,tagType);
				}
				if (use_tag_type)
				{
					// Any tag that yields a date is shown as the creation date
					try
					{
						Date date = exifDirectory.getDate(tagType);
						if (date!=null)
						{
							String dateStr=ImageMetadata.formatDate(date);
							result.append("Created: "+dateStr+" "+newline);
							// Skips the generic name/description line so a date tag is printed
							// only once.
							continue;
						}
					} catch (Exception err)
					{
					}
					result.append(tag.getTagName()+": "+tag.getDescription()+" "+newline);
				}
			}
	
		} catch (Exception err) { }
	
		// The stream is held outside the try so the catch can close it when ImageInfo or the
		// stream fails partway.
		FileInputStream fis = null;
		try
		{
			ImageInfo ii = new ImageInfo();
			fis = new FileInputStream(path);
			ii.setInput(fis);
			if (ii.check())
			{
				result.append("File format: " + ii.getFormatName() + newline);
				result.append("MIME type: " + ii.getMimeType() + newline);
				result.append("Bits per pixel: " + ii.getBitsPerPixel() + newline);
				result.append("Number of images: " + ii.getNumberOfImages() + newline);
				// Both dpi values must be non-negative before the dpi section and the physical
				// inch sizes are written.
				if (ii.getPhysicalWidthDpi() >= 0 && ii.getPhysicalHeightDpi() >= 0)
				{
					result.append("Horizontal dpi: " + ii.getPhysicalWidthDpi() + newline);
					result.append("Vertical dpi: " + ii.getPhysicalHeightDpi() + newline);
					result.append("Physical width (inches): " + ii.getPhysicalWidthInch() + newline);
					result.append("Physical height (inches): " + ii.getPhysicalHeightInch() + newline);
				}
				int num_comments=ii.getNumberOfComments();
				if (num_comments>0)
				{
					for (int i_comment=0;i_comment<num_comments;i_comment++)
					{
						String comment=ii.getComment(i_comment);
						result.append(comment+newline);
					}
				}
			}
			fis.close();
			fis=null;
		}
		catch (java.lang.Exception ee)
		{
			try
			{
				if (fis!=null)
					fis.close();
			}
			catch (java.lang.Exception e) {}
		}
		return result;
	}

	/**
	 * Uses integer division by 1000. For example, a 2500-byte file whose size can't be read gives
	 * "2kb (unknown)", and "None" covers a null or missing file.
	 */
	private static final String getThumbnailDescription(File f)
	{
		if ((f==null) || (!(f.exists())))
			return "None";
		Dimension d=null;
		try { d=Imaging.getImageSize(f);
		} catch (Exception e) { }
		long kb=f.length()/1000;
		String sizestring=( d==null ? "unknown" : ""+d.width+"x"+d.height);
		String result=""+kb+"kb (" +sizestring+")";
		return result;
	}
	
	/**
	 * Lists all EXIF tags (null filter) and adds the two thumbnail lines.
	 */
	public static String readMetaData(TemplateImage ti)
	{
		StringBuffer result=readMetaData(ti,null);
		AddBlobInfo(result,ti.GetBlob());
		return result.toString();
	}

	public static String readMetaData(TemplateImageHolder tih)
	{
		StringBuffer result=readMetaData(tih,null);
		AddBlobInfo(result,tih.GetBlob());
		return result.toString();
	}

	/**
	 * Starts with a literal "\n" while the other lines use the platform separator. img_blob must
	 * not be null, because its thumbnail getters are called directly.
	 */
	static void AddBlobInfo(StringBuffer result,Blob img_blob)
	{
		result.append("\n");
		File large_thumbnail_file=img_blob.getLargeThumbnailFile();
		File small_thumbnail_file=img_blob.getSmallThumbnailFile();
		String newline=System.getProperty("line.separator");
		result.append("Large Thumbnail: "+getThumbnailDescription(large_thumbnail_file)+newline);
		result.append("Small Thumbnail: "+getThumbnailDescription(small_thumbnail_file)+newline);
	}

	private static String formatInt(int i,int len)
	{

		String result=String.valueOf(i);
		while (result.length()<len)
			result="0"+result;
		if (result.length()>len)
			result=result.substring(result.length()-len,result.length());	
		return result;
	}

	/**
	 * Uses the default locale and time zone. Lowercasing turns the AM/PM marker into "am" or "pm",
	 * and a null date yields "<unknown>" instead of throwing.
	 */
	public static String formatDate(Date d)
	{
		if (d==null)
			return "<unknown>";
	    SimpleDateFormat formatter ;
	    String dateString="";
	    formatter = new SimpleDateFormat("MM/dd/yyyy, h:mm aaa");
	    dateString = formatter.format(d);
	    dateString=dateString.toLowerCase();
	    return dateString;
	}

}
