/*
 * Tracks one picture as an original file plus a large and a small JPEG thumbnail in the project's
 * web folder, and chooses among those three files whenever an image is needed. Factory methods
 * either derive the thumbnail paths from a name or start with placeholder paths named "null",
 * which CreateThumbNailNew replaces with unique names. The constructor either marks thumbnails
 * complete or hands the blob to the window's background convertor, which later calls
 * CreateThumbNails to render both thumbnails through temp files and set the completion flag.
 * Screen, print and asynchronous loads pick a file by mode or pixel size, then apply the optional
 * ImageColorOp. rename moves all three files and queues regeneration again whenever a thumbnail is
 * missing afterward.
 */
package bridevik.image;

import bridevik.app.project.ProjectWindow;
import bridevik.logic.ThreadedTaskQueue;
import bridevik.ui.SyncImage;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.imaging.ImageColorOp;
import bridevik.utils.imaging.ImageTransforms;
import bridevik.utils.imaging.Imaging;
import bridevik.utils.imaging.adapter2.ImagingAdapter2;
import bridevik.web.WebUploader;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class Blob implements Cloneable, Serializable {
	/**
	 * Display modes for GetFileToUse: kScreenMode prefers the thumbnails, and any other value
	 * prefers the original file.
	 */
	public static final int kScreenMode = 1, 
							kPrintMode = 2;
	/**
	 * Prepended to the normal .jpg name to form the large thumbnail path;
	 * deriveSmallThumbnailPathFromOriginal uses the normal name without a prefix.
	 */
	public static final String kLargeThumbnailPrefix = "320_";
	public static final String kNewLargeThumbnailPrefix = "320_";
	public static final String kNewSmallThumbnailPrefix = "";
	/**
	 * Changed only through SetBlobMode, which also drops the cached image.
	 */
	private int				fMode = kScreenMode;
	private File			fOriginalFile = null;
	private File			fLargeWebFile = null;
	private File			fSmallWebFile = null;
	/**
	 * True while a background load queued by LoadImageAsynch is running; guarded by
	 * synchronized(this) when set, and cleared by the task itself.
	 */
	private boolean			fStartedLoading = false;
	private Exception		fLoadingError = null;
	/**
	 * Cached full-size, colour-corrected image from LoadImageAsynch; SetImageFilter, UnLoadImage
	 * and CleanUp drop it so the next load rereads the file.
	 */
	private BufferedImage	fLoadedImage = null;
	/**
	 * Set by CleanUp; afterwards the page-numbered CreateThumbNails overload returns without
	 * rendering.
	 */
	private boolean			fCleanedUp = false;
	private ImageColorOp	fColorOp = null;
	/**
	 * Held in a one-element array so that clone can give a copy the same array, letting a
	 * completion set on one object show on the other.
	 */
	private Boolean			fThumbnailsComplete[] = { new Boolean( false ) };
	
	public final boolean getThumbnailsComplete() {
		return ((Boolean) fThumbnailsComplete[0]).booleanValue();
	}
	
	/**
	 * Replaces the array element rather than the array, so every clone sharing the array sees the
	 * new value.
	 */
	private final void setThumbnailsComplete( boolean b ) {
		fThumbnailsComplete[0] = new Boolean( b );
	}

	private Dimension async_d = null;

	private Blob( ProjectWindow theWindow, String theOriginalFileName, File largeWebFile, File smallWebFile ) {
		this( theWindow, new File( theOriginalFileName ), largeWebFile, smallWebFile );
	}
	
	/**
	 * Zero-length thumbnail files are deleted first, so an empty file left by a failed write is
	 * not counted as an existing thumbnail below. Thumbnails count as complete when the project
	 * temp directory equals Environment.fTempFolder or both files already exist; otherwise
	 * generation is queued. With a null window and a missing thumbnail, nothing is queued and the
	 * flag stays false.
	 */
	private Blob( ProjectWindow theWindow, File theOriginalFile, File largeWebFile, File smallWebFile ) {
		File tempFolder;
		boolean newFiles;
		if( theWindow != null ) {
			tempFolder = new File( theWindow.GetProjectTempDirectory() );
			newFiles = !tempFolder.equals( new File( Environment.fTempFolder ) );
		} else {
			newFiles = true;
		}
	
		fOriginalFile = theOriginalFile;
		fLargeWebFile = largeWebFile;
		fSmallWebFile = smallWebFile;

		if( largeWebFile.exists() && largeWebFile.length() == 0 ) largeWebFile.delete();
		if( smallWebFile.exists() && smallWebFile.length() == 0 ) smallWebFile.delete();

		if( !newFiles || (largeWebFile.exists() && smallWebFile.exists()) ) {
			setThumbnailsComplete( true );
		} else if( theWindow != null ) {
			InsertToBackgroundList( theWindow );
		}
	}
	
	/**
	 * Example: basic name "_beach.png" gives normal name "_beach.jpg", so the large thumbnail is
	 * web/320__beach.jpg and the small one is web/_beach.jpg.
	 */
	private static Blob factoryMethod( ProjectWindow theWindow, String theOriginalFileName, String theBasicName ) {
		String theNormalFileName = deriveNormalFileName( theBasicName );
		File theWebFolder = new File( theWindow.GetProjectWebDirectory() );
		File theLargeThumbnailFile = deriveLargeThumbnailPathFromOriginal( theWebFolder, theNormalFileName );
		File theSmallThumbnailFile = deriveSmallThumbnailPathFromOriginal( theWebFolder, theNormalFileName );
		return new Blob( theWindow, theOriginalFileName, theLargeThumbnailFile, theSmallThumbnailFile );
	}

	/**
	 * Both thumbnail fields start as the same web/null path; CreateThumbNailNew recognises that
	 * name and calls generateUniqueThumbnailFiles after rendering.
	 */
	private static Blob factoryMethodUnique( ProjectWindow theWindow, File theOriginalFile ) {
		File theWebFolder = new File( theWindow.GetProjectWebDirectory() );
		File theLargeThumbnailFile = new File( theWebFolder, "null" );
		File theSmallThumbnailFile = new File( theWebFolder, "null" );
		return new Blob( theWindow, theOriginalFile, theLargeThumbnailFile, theSmallThumbnailFile );
	}

	private static String cleanFilename( String s ) {
		return WebUploader.makeFilenameWebSafe( s );
	}
	
	
	/**
	 * Picks a pair of thumbnail names that are both free. For a cleaned name "beach.png" the bare
	 * name is "beach", giving 320_beach.jpg and beach.jpg. If either exists, beach_0, then beach_1
	 * and so on are tried. Both files are tested together, so the pair always shares one suffix.
	 */
	private void generateUniqueThumbnailFiles( File theWebFolder ) {
		final String originalFileName = cleanFilename(fOriginalFile.getName());
		final String extension = "jpg";
		// A cleaned name without a dot is used whole.
		final int dotIndex = originalFileName.lastIndexOf('.');
		final String nameMinusExtension = (dotIndex < 0 ? originalFileName : originalFileName.substring( 0, dotIndex ));
		// Bare names are capped at 32 characters before the prefix, suffix and extension are
		// added.
		final String bareName = nameMinusExtension.length() > 32 ? nameMinusExtension.substring( 0, 32 ) : nameMinusExtension;
		
		File largeThumbnailFile = new File( theWebFolder, (kNewLargeThumbnailPrefix + bareName + '.' + extension) );
		File smallThumbnailFile = new File( theWebFolder, (kNewSmallThumbnailPrefix + bareName + '.' + extension) );
		int k = 0;
		while( largeThumbnailFile.exists() || smallThumbnailFile.exists() ) {
			largeThumbnailFile = new File( theWebFolder, (kNewLargeThumbnailPrefix + bareName + '_' + k + '.' + extension) );
			smallThumbnailFile = new File( theWebFolder, (kNewSmallThumbnailPrefix + bareName + '_' + k + '.' + extension) );
			k++;
		}

		fLargeWebFile = largeThumbnailFile;
		fSmallWebFile = smallThumbnailFile;
	}

	public static Blob factoryMethod( File fOriginal, File fLargeThumbnail, File fSmallThumbnail, ProjectWindow theWindow ) {
		Blob result = new Blob( theWindow, fOriginal, fLargeThumbnail, fSmallThumbnail );
		return result;
	}

	/**
	 * The thumbnail names come from the last path component of filename, while originalFileName
	 * becomes the stored original path.
	 */
	public static Blob factoryMethod( String filename, String originalFileName, ProjectWindow theWindow ) {
		Blob result = factoryMethod( theWindow, originalFileName, new File( filename ).getName() );
		return result;
	}

	public static Blob factoryMethod( String filename, ProjectWindow theWindow ) {
		// An underscore is prepended to the name, so "/pics/cat.gif" yields thumbnails
		// 320__cat.jpg and _cat.jpg; filename itself is the original path.
		final Blob result = factoryMethod( theWindow, filename, (new StringBuffer( "_" )).append( new File( filename ).getName() ).toString() );
		return result;
	}

	public static Blob factoryMethodUnique( File originalFile, ProjectWindow theWindow ) {
		Blob result = factoryMethodUnique(theWindow, originalFile);
		return result;
	}
	
	/**
	 * Returns the extension including its dot, such as ".png" for "a.png", or null when the name
	 * has no dot.
	 */
	private static final String getOriginalExtension( File fOriginalFile ) {
		final String filename = fOriginalFile.getName();
		final int index = filename.lastIndexOf( "." );
		if( index < 0 ) return null;
		return filename.substring( index );
	}
	
	/**
	 * Cuts at the last dot: "photo.tiff" gives "photo.jpg", "a.b.c" gives "a.b.jpg", and "photo"
	 * gives "photo.jpg".
	 */
	public static final String deriveNormalFileName( String baseFileName ) {
		final int index = baseFileName.lastIndexOf( "." );
		if( index < 0 ) return (new StringBuffer( baseFileName )).append( ".jpg" ).toString();
		return (new StringBuffer( baseFileName.substring( 0, index ) )).append( ".jpg" ).toString();
	}
	
	/**
	 * A base name without a dot borrows the original file's extension: "holiday" with original
	 * "x.png" gives "holiday.png". Names that already contain a dot are returned unchanged.
	 */
	public static final String deriveOriginalFileName( File fOriginalFile, String baseFileName ) {
		final int index = baseFileName.lastIndexOf( "." );
		if( index < 0 ) return (new StringBuffer( baseFileName )).append( getOriginalExtension( fOriginalFile ) ).toString();
		return baseFileName;
	}
	
	public final String deriveOriginalFileName( String baseFileName ) {
		return deriveOriginalFileName( fOriginalFile, baseFileName );
	}
	
	private final static File deriveLargeThumbnailPathFromOriginal( File fWebFolder, String normalFileName ) {
		return new File( fWebFolder, (new StringBuffer( kLargeThumbnailPrefix )).append( normalFileName ).toString() );
	}
	
	private static final File deriveSmallThumbnailPathFromOriginal( File fWebFolder, String normalFileName ) {
		return new File( fWebFolder, normalFileName );
	}
	
	/**
	 * A bare file name is resolved against the directory of the current original file.
	 */
	public final File[] deriveFilesFromFilename( String originalPathOrFilename ) {
		return deriveFilesFromFilename( new File( getOriginalFile().getParent(), originalPathOrFilename ) );
	}
	
	/**
	 * Returns original, large and small paths in the order rename expects for dsts. The thumbnails
	 * stay in the current large thumbnail's folder. Example: "renamed" with original /pics/a.png
	 * and web folder W gives /pics/renamed.png, W/320_renamed.jpg and W/renamed.jpg.
	 */
	public final File[] deriveFilesFromFilename( File fOriginalImageFile ) {
		String originalFileName = fOriginalImageFile.getName();
		originalFileName = deriveOriginalFileName( fOriginalFile, originalFileName );
		fOriginalImageFile = new File( fOriginalImageFile.getParent(), originalFileName );
		
		final String normalFileName = deriveNormalFileName( originalFileName );
		final File fWebFolder = fLargeWebFile.getParentFile();
		
		final File[] result = new File[] {
			fOriginalImageFile,
			deriveLargeThumbnailPathFromOriginal( fWebFolder, normalFileName ),
			deriveSmallThumbnailPathFromOriginal( fWebFolder, normalFileName ),
		};
		return result;
	}

	/**
	 * Creates the colour op lazily, then clears the cache so the next load applies the new filter
	 * type.
	 */
	public void SetImageFilter( int filterOp ) {
		if( fColorOp == null ) fColorOp = new ImageColorOp();
		fColorOp.SetColorType( filterOp );
		fLoadedImage = null;
	}
	
	public final ImageColorOp GetImageColorOp() {
		return fColorOp;
	}
	
	public final void SetImageColorOp( ImageColorOp op ) {
		fColorOp = op;
	}
	
	public final File getLargeThumbnailFile() {
	    return this.fLargeWebFile;
	}
	
	private final void setLargeThumbnailFile( File f ) {
	    this.fLargeWebFile = f;
	}

	public final File getSmallThumbnailFile() {
	    return this.fSmallWebFile;
	}
	
	private final void setSmallThumbnailFile( File f ) {
	    this.fSmallWebFile = f;
	}

	
	private final File getOriginalFile() {
	    return this.fOriginalFile;
	}
	
	private final void setOriginalFile( File f ) {
	    this.fOriginalFile = f;
	}

	/**
	 * Same order as the dsts array rename takes: original, large, small.
	 */
	public final File[] getFiles() {
		final File[] srcs = new File[] { this.fOriginalFile, this.fLargeWebFile, this.fSmallWebFile };
	    return srcs;
	}
	
	/**
	 * dsts must hold original, large and small, in that order. Only the original move is verified;
	 * thumbnail moves are best effort. On failure the thumbnail fields keep their old paths, the
	 * original field follows a completed original move, the old thumbnails are deleted, and
	 * regeneration is queued.
	 */
	public final boolean rename( ProjectWindow fWindow, File[] dsts ) {
		final File[] srcs = new File[] { this.fOriginalFile, this.fLargeWebFile, this.fSmallWebFile };
		try {
			// Only index 0, the original, is renamed with verification; the thumbnail moves raise
			// an exception only when an existing destination cannot be deleted.
			for( int i=0; i<srcs.length; i++ ) {
				File src = srcs[i];
				File dst = dsts[i];
				renameSingleFileCarefully( src, dst, i==0); 
				// Records the original's new path as soon as its move succeeds, so the field is
				// already current if a later thumbnail move throws.
				if( i==0 && dst != null ) this.fOriginalFile = dst;
			}
			this.fOriginalFile = dsts[0];
			this.fLargeWebFile = dsts[1];
			this.fSmallWebFile = dsts[2];			
			// Regeneration is queued whenever either thumbnail is missing at its new path.
			if( dsts[1].exists() && dsts[2].exists() ) {}
			else InsertToBackgroundList( fWindow );
			return true;
		} catch( Exception e ) {
			Debug.DebugStr( (new StringBuffer( "Blob.rename: " )).append( e.getLocalizedMessage() ).toString() );
			// Starts at 1 so the original file is never deleted here.
			for( int i=1; i<srcs.length; i++ ) {
				File src = srcs[i];
				if( src != null && src.exists() ) {
					src.delete();
				}
			}			
			InsertToBackgroundList( fWindow );
		}
		return false;
	}
	
	/**
	 * Does nothing when either path is null. A missing source throws only when verify is set. An
	 * existing destination throws at once under verify; otherwise it is deleted, and an exception
	 * is raised only if the deletion fails. The boolean from renameTo is not used; under verify,
	 * success is judged afterwards by the source being gone and the destination present.
	 */
	private static final void renameSingleFileCarefully( File src, File dst, final boolean verify ) throws Exception {
		boolean debug = false;
		if( src == null || dst == null ) {
			return;
		}
		if( !src.exists() ) {
			if( verify ) throw new Exception((new StringBuffer( "Exception Blob.renameSingleFileCarefully: before: !src.exists().  src: '" )).append( src.getPath() ).append( "' dst: '" ).append( dst.getPath() ).append( "'" ).toString());
			return;
		}
		if( dst.exists() ) {
			if( verify ) throw new Exception((new StringBuffer( "Exception Blob.renameSingleFileCarefully: before: dst.exists().  src: '" )).append( src.getPath() ).append( "' dst: '" ).append( dst.getPath() ).append( "'" ).toString());
			dst.delete();
			if( dst.exists() ){
				throw new Exception((new StringBuffer( "Exception Blob.renameSingleFileCarefully: before: dst.exists(), could not delete.  src: '" )).append( src.getPath() ).append( "' dst: '" ).append( dst.getPath() ).append( "'" ).toString());
			}
		}
		src.renameTo( dst );
		if( !verify ) return;
		if( src.exists() ) {
			throw new Exception((new StringBuffer( "Exception Blob.renameSingleFileCarefully: after: src.exists().  src: '" )).append( src.getPath() ).append( "' dst: '" ).append( dst.getPath() ).append( "'" ).toString());
		}
		if( !dst.exists() ) {
			throw new Exception((new StringBuffer( "Exception Blob.renameSingleFileCarefully: after: !dst.exists().  src: '" )).append( src.getPath() ).append( "' dst: '" ).append( dst.getPath() ).append( "'" ).toString());
		}
	}
		
	/**
	 * Returns the full path, not just the file name.
	 */
	public String GetOriginalFileName() {
		return fOriginalFile.getPath();
	}

	public File GetOriginalFile() {
		return fOriginalFile;
	}
	
	public File GetLargeThumbnailFile() {
		return fLargeWebFile;
	}

	public File GetSmallThumbnailFile() {
		return fSmallWebFile;
	}

	/**
	 * Thumbnails are deleted and rebuilt synchronously on the calling thread.
	 */
	public void ReloadImage( ProjectWindow fProjectWindow, Dimension imageScreenSize ) {
		UnLoadImage();
		fLargeWebFile.delete();
		fSmallWebFile.delete();
		CreateThumbNails( fProjectWindow );
	}
	
	/**
	 * With pageNum 3 and original "a.png", the progress text is "Loading a.png (3 left)"; a
	 * pageNum of 0 or less shows "Loading Page". Progress is switched on before rendering and off
	 * afterwards.
	 */
	public void CreateThumbNails( ProjectWindow fProjectWindow, int pageNum ) {
		if( fCleanedUp ) return;
		final String shortFilrName = fOriginalFile.getName();
		final String message = (pageNum > 0 ? 
					 new StringBuffer( "Loading " ).append( shortFilrName ).append( " (" ).append( Utils.Num2String( pageNum ) ).append( " left)" ).toString() : 
					 "Loading Page"
				);

		fProjectWindow.ReportProgress( true, message );
		CreateThumbNails( fProjectWindow );
		fProjectWindow.ReportProgress( false, "" );
	}
	
	/**
	 * The flag is set after the attempt whatever its outcome, so callers such as GetFileToUse
	 * still check exists() on each thumbnail.
	 */
	public void CreateThumbNails( ProjectWindow fProjectWindow ) {
		CreateThumbNailNew( fProjectWindow );
		setThumbnailsComplete( true );
	}
	
	private void CreateThumbNailNew( ProjectWindow fProjectWindow ) {
		final File originalFile = fOriginalFile;
		final Dimension smallWebSize = new Dimension( Environment.kSmallThumbnail, Environment.kSmallThumbnail );
		final Dimension largeWebSize = new Dimension( Environment.kLargeThumbnail, Environment.kLargeThumbnail );
		// The order large then small must match dstFiles below.
		final Dimension dims[] = { largeWebSize, smallWebSize };
		String prefix = originalFile.getName();
		// The prefix is cut at the first dot only when that dot is not the first character, then
		// trimmed to 15 characters and padded with '_' to 5. For example "ab.png" gives "ab___".
		// File.createTempFile rejects prefixes shorter than three characters.
		if( prefix.indexOf( '.' ) > 0 ) prefix = prefix.substring(0, prefix.indexOf( '.' ));
		if( prefix.length() > 15 ) prefix = prefix.substring(0, 15);
		while( prefix.length() < 5 ) prefix = (new StringBuffer( prefix )).append( '_' ).toString();

		File largeWebFileTmp = null;
		File smallWebFileTmp = null;
		try {
			// Temp files are created in the web folder itself, so the final renameTo moves them
			// within one directory.
			largeWebFileTmp = File.createTempFile( prefix, ".l.tmp", fLargeWebFile.getParentFile() );
			smallWebFileTmp = File.createTempFile( prefix, ".s.tmp", fLargeWebFile.getParentFile() );
		} catch ( Exception e ) {
			Debug.DebugStr( (new StringBuffer( "Error in Creating Thumbnail Tempfile: " )).append( e.getMessage() ).append( " (" ).append( originalFile ).append( ")" ).toString() );
			Debug.DebugStr( (new StringBuffer( "\tparent folder: " )).append( fLargeWebFile.getParent() ).toString() );
			Debug.DebugStr( "", e );
			// Returns before anything is deleted, so existing thumbnails survive a temp-file
			// failure.
			return;
		}
		
		final File dstFiles[] = { largeWebFileTmp, smallWebFileTmp };
		try {
			/* create jpg thumbnails */
			if( fLargeWebFile.exists() ) fLargeWebFile.delete();
			if( fSmallWebFile.exists() ) fSmallWebFile.delete();
			// createTempFile leaves empty files behind; they are removed so the renderer starts
			// from absent paths.
			if( largeWebFileTmp.exists() ) largeWebFileTmp.delete();
			if( smallWebFileTmp.exists() ) smallWebFileTmp.delete();
			
			Imaging.createJPEGThumbnail(originalFile, dstFiles, dims, Environment.fWebJpegLevel);
			// A zero-length output means a failed render and must not be renamed into place.
			if( largeWebFileTmp.exists() && largeWebFileTmp.length() == 0 ) largeWebFileTmp.delete();
			if( smallWebFileTmp.exists() && smallWebFileTmp.length() == 0 ) smallWebFileTmp.delete();
			
			// Placeholder "null" paths are replaced only now, so the uniqueness check sees the
			// folder as it stands after rendering.
			if( fLargeWebFile.getName().equals( "null" ) || fSmallWebFile.getName().equals( "null" ) ) {  generateUniqueThumbnailFiles(fLargeWebFile.getParentFile() );	}
			
			if( largeWebFileTmp.exists() ) {
				largeWebFileTmp.renameTo( fLargeWebFile );
			}
			if( smallWebFileTmp.exists() ) {
				smallWebFileTmp.renameTo( fSmallWebFile );
			}
		} catch( Exception error ) { Debug.DebugStr( "CreateThumbNailNew", error ); fProjectWindow.ReportProgress( true, "Error: "+error.getMessage() ); }
	}

	/**
	 * The cached image is dropped only when the mode actually changes.
	 */
	public void SetBlobMode( int iMode ) {
		if( fMode != iMode ) {
			UnLoadImage();
			fMode = iMode;
		}
	}
	
	/**
	 * File.equals compares path strings without resolving them, so "a/b.jpg" and "./a/b.jpg" do
	 * not match.
	 */
	public boolean IsOriginalFile( String filename ) {
		return fOriginalFile.equals( new File( filename ) );
	}

	/**
	 * Returns the text after the last dot ("x.tar.gz" gives "gz"), or the whole name when there is
	 * no dot.
	 */
	public String GetFileType( File theFile ) {
		String fileName=theFile.getName();
		return fileName.substring(fileName.lastIndexOf(".")+1);
	}

	/**
	 * Reads the file scaled toward size, applies colour correction only when an op is given, is
	 * not the default and doCorrections is set, and then rotates, so correction always runs on the
	 * unrotated image.
	 */
	public static BufferedImage GetImage( File imageFile, Dimension size, int rotationAngale, ImageColorOp imageColorOp, boolean doCorrections ) throws Exception {
		BufferedImage bi = Imaging.getBufferedImage( imageFile, size );
		if( imageColorOp != null && !imageColorOp.DefaultColorOp() && doCorrections ) {
		    bi = imageColorOp.CorrectImage( bi );
		}
		bi = ImageTransforms.RotateImage( bi, rotationAngale );
		return bi;
	}
	
	/**
	 * Uses the first of large, small and original that exists and is at least size in both
	 * dimensions.
	 */
	public BufferedImage GetImage( Dimension size, int rotationAngale, boolean doCorrections ) throws Exception {
		File file = GetScreenFile( size );		
		return GetImage( file, size, rotationAngale, fColorOp, doCorrections );
	}
	
	/**
	 * Falls back to 1x1 rather than null, unlike getAnImageSize.
	 */
	public static Dimension GetImageSize( File theFile ) {
		try {
			return Imaging.getImageSize( theFile );
		} catch( Exception e ) {
			return new Dimension( 1, 1 );
		}
	}

	/**
	 * Measures the first existing file among original, large and small; when none exist, the
	 * original is tried anyway and yields 1x1.
	 */
	public Dimension GetImageSize() {
		File theFiles[] = { fOriginalFile, fLargeWebFile, fSmallWebFile };
		for( int iFIle=0; iFIle<theFiles.length; iFIle++) {
			if( theFiles[iFIle].exists()) return GetImageSize( theFiles[iFIle] );
		}
		return GetImageSize( fOriginalFile );
	}
	
	public boolean DoneLoading() {
		return !fStartedLoading;
	}
	
	/**
	 * Returns null until thumbnails are complete, and returns the cached image when there is one.
	 * Otherwise it queues at most one background load and returns null at once. The task reads f
	 * at full size, applies the colour op and caches the result. It then passes the image to si
	 * (null after an error) and clears fStartedLoading. A call made while a load is running
	 * returns null without queuing again.
	 */
	public BufferedImage LoadImageAsynch( final File f, final SyncImage si ) throws IOException {
		if( !getThumbnailsComplete() ) return null;
		if( fLoadingError != null ) fLoadingError = null;
		BufferedImage bi = null;
		if( fLoadedImage == null ) {
			synchronized( this ) {
				if( !fStartedLoading ) {
					// Rechecked inside the lock because a finishing task may have filled the cache
					// since the unlocked test.
					if( fLoadedImage != null ) return fLoadedImage;
					fStartedLoading = true;
					final SyncImage syncimage = si;
					final File file = f;
					ThreadedTaskQueue.addToQueue( new Runnable() { public void run() { if( fLoadedImage == null ) { try {
				    	BufferedImage theImage = Imaging.getBufferedImage( file, null );
			            theImage = CorrcetImage( theImage );
			            fLoadedImage = theImage;
					} catch (Exception e) {
						fLoadingError = e;
						Debug.DebugStr( (new StringBuffer( "Blob.doLoadImageAsync.blank ")).append( e.getLocalizedMessage() ).toString() );
						Debug.DebugStr( "", e );
						}}
						syncimage.setImage( fLoadedImage );
						fStartedLoading = false; }});
				}
				 return bi;
			}
		} else {
			bi = fLoadedImage;
		}
		return bi;
	}
	
	/**
	 * Checks the best-quality file, the same one used for printing.
	 */
	public boolean IsRGB() {
		return IsRGB( new File( GetFileForPrinting() ) );
	}
	
	public boolean IsRGB( File src ) {
		return Imaging.IsRGB( src );
	}
	
	/**
	 * The target pixel size comes from the best-quality file and printingSize at
	 * Environment.fRDPI. With a colour op, the image is loaded and corrected through
	 * LoadPrintingImage, then encoded. Without one, the file is scaled straight to that size. Any
	 * exception yields null.
	 */
	public byte[] GetJpegForPrinting( Dimension printingSize ) {
		try {
			final File src = new File( GetFileForPrinting() );
			final int targetDPI = Environment.fRDPI;
			final Dimension d = ( Blob.calculateTargetSizebyDPI( src, printingSize, targetDPI ));
			if( fColorOp != null ) {
				final BufferedImage bi = LoadPrintingImage( printingSize, Environment.fRDPI ); // this CorrectsImage
				final byte printBitmap[] = Imaging.writeImageToJPEGByteArray( bi, Environment.fPrintJpegLevel );
					
				return printBitmap;
			} else {
				return Imaging.createThumbnailAsJPEGByteArray( src, d, Environment.fPrintJpegLevel );
			}
		} catch( Exception error ) {
			return null;
		}
	}
	
	/**
	 * Path of the first existing file among original, large and small, or the original path when
	 * none exist.
	 */
	public String GetFileForPrinting() {
		return SelectBestQualityFile().getPath(); 
	}
	/**
	 * Tries the original (both of the first two loaders read it), then the large and small
	 * thumbnails, and returns null when every load fails.
	 */
	public BufferedImage LoadPrintingImage( Dimension screenSize, int dpi ) {
		BufferedImage bi = null;
		bi = LoadPrintQualityImage( screenSize, dpi );
		if( bi == null ) bi = LoadOriginalImage( screenSize, dpi );
		if( bi == null ) bi = LoadLargeWebImage( screenSize, dpi );
		if( bi == null ) bi = LoadSmallWebImage( screenSize, dpi );
		return bi;	
	}

	private final static Dimension calculateTargetSizebyDPI( File src, Dimension limit, int dpi ) {
		try { final Dimension src_d = Imaging.getImageSize( src ); final Dimension d = calculateTargetSizebyDPI( src_d, limit, dpi ); return d; }
		catch( Exception e ) { Debug.DebugStr( "calculateTargetSizebyDPI", e ); return null; }
	}
	
	/**
	 * Example: a 144x72 point limit at 300 dpi gives ceil(144*300/72)=600 by ceil(72*300/72)=300
	 * pixels. When the source fitted into 600x300 comes out smaller than the source in both width
	 * and height, the result grows by one pixel each way, to 601x301.
	 */
	private final static Dimension calculateTargetSizebyDPI( Dimension src_d, final Dimension limit, final int dpi ) {
		/* convert the limit from points (1/72 inch) to pixels at the given dpi */
		final int w = (int)(Math.ceil( (limit.width * dpi) / 72.0 ));
		final int h = (int)(Math.ceil( (limit.height * dpi) / 72.0 ));
		Dimension d = new Dimension( w, h );
		/* fit size */
		final Dimension dst_d = ImagingAdapter2.fitInDimensions( src_d, d );
		if( dst_d != null && dst_d.width<src_d.width && dst_d.height<src_d.height ) { d = new Dimension( d.width+1, d.height+1 ); }
		return d;
	}
	
	private final BufferedImage CorrcetImage( BufferedImage src ) {
		BufferedImage result = src;
		// The field is read once, so a single op is used for the whole correction.
		ImageColorOp icop = fColorOp;
		if( icop != null ) {
			result = icop.CorrectImage( src );
		}
		return result;
	}
	
	/**
	 * Sizes the image by DPI and loads it with no rotation and with corrections; failures are
	 * logged and give null.
	 */
	private final BufferedImage LoadImageFile( File imageFile, Dimension screenSize, int dpi ) {
		try {
			final Dimension d = calculateTargetSizebyDPI( imageFile, screenSize, dpi );
			final BufferedImage theImage = GetImage( imageFile, d, 0, fColorOp, true );
			return theImage;
		} catch (Exception e) {
			Debug.DebugStr( "LoadImageFile", imageFile );
			Debug.DebugStr( "LoadImageFile", e );
			return null;
		}
	}

	/**
	 * Loads at full size; a missing file gives null without any log entry.
	 */
	public final BufferedImage LoadImageFile( File imageFile ) {
		try {
		    if( !imageFile.exists() ) return null;			
			final BufferedImage theImage = GetImage( imageFile, null, 0, fColorOp, true );
			return theImage;
		} catch (Exception e) {
			Debug.DebugStr( "LoadImageFile 2", imageFile );
			Debug.DebugStr( "LoadImageFile 2", e );
			return null;
		}
	}

	
	public BufferedImage LoadSmallWebImage( Dimension screenSize, int dpi ) {
		return LoadImageFile( fSmallWebFile, screenSize, dpi );
	}
	
	public BufferedImage LoadLargeWebImage( Dimension screenSize, int dpi ) {
		return LoadImageFile( fLargeWebFile, screenSize, dpi );
	}

	public BufferedImage LoadLargeWebImage() {
		return LoadImageFile( fLargeWebFile );
	}

	public BufferedImage LoadSmallWebImage() {
		return LoadImageFile( fSmallWebFile );
	}

	
	public BufferedImage LoadPrintQualityImage( Dimension screenSize, int dpi ) {
		return LoadImageFile( fOriginalFile, screenSize, dpi );
	}
	
	public BufferedImage LoadOriginalImage( Dimension screenSize, int dpi ) {
		return LoadImageFile( fOriginalFile, screenSize, dpi );
	}
	

	/**
	 * Chooses the file by mode through GetFileToUse and applies no colour correction.
	 */
	public Image LoadImage() throws Exception {
		return Imaging.getImage( GetFileToUse() );
	}

	/**
	 * The copy starts with no cached image and no load in flight, shares the completion flag
	 * array, and gets its own copy of the colour op so filters can differ between copies. If
	 * cloning fails, the error is logged and null is returned.
	 */
	public Object clone() {
		Blob obj = null;
		try {
			obj = (Blob) super.clone();

			obj.fStartedLoading = false;
			obj.fLoadedImage = null;
			obj.fThumbnailsComplete = fThumbnailsComplete;			
			
			obj.fColorOp = ( fColorOp == null ? null : (ImageColorOp) fColorOp.clone() );
		}
		catch (Exception e) {
			Debug.DebugStr( "Error in Blob.clone (Blob)", e.getLocalizedMessage() );
		}
		return obj;
	}
	
	public void CleanUp() {
		// The cache is left alone while a background load runs, since that task writes the field
		// when it finishes.
		if( DoneLoading() ) fLoadedImage = null;
		fCleanedUp = true;
		RemoveFromBackgroundList();
	}

	public void RemoveFromBackgroundList() { }
	
	public void InsertToBackgroundList( ProjectWindow fWindow ) {
		(fWindow.GetBackgroundImageConvertor()).Insert( this );
	}
	
	public void UnLoadImage() {
		if( DoneLoading() ) fLoadedImage = null;
	}
	
	/**
	 * Copies both thumbnails into projectDir/Web under their current names and ignores
	 * IOExceptions. The returned value is the outcome of the small thumbnail's copy, or of the
	 * large one's if the small copy throws.
	 */
	public boolean SaveImages( File projectDir ) {
		boolean result =  false;
		File new_web_dir = new File( projectDir, "Web" );
		try {
			File dest = new File( new_web_dir, ((File) fLargeWebFile).getName() );
			result = Utils.FileCopy( fLargeWebFile, dest );
		} catch ( IOException e ) { }
		try {
			File dest = new File( new_web_dir, ((File) fSmallWebFile).getName() );
			result = Utils.FileCopy( (File) fSmallWebFile, dest );
		} catch ( IOException e ) { }
		return result;
	}
	
	public final static Dimension getAnImageSize( File f ) {
		return getAnImageSize( f.getPath() );
	}
	
	/**
	 * Logs the failure and returns null.
	 */
	public final static Dimension getAnImageSize( String path ) {
		try {
			return ( Imaging.getImageSize( path ) );
		} catch( Exception e ) {
			Debug.DebugStr( e.getLocalizedMessage() );
			return null;
		}
	}
	
	/**
	 * Concatenates name, length and modification time of both thumbnails plus the colour op's
	 * signature, so it changes when either file is rewritten or the filter changes. A missing file
	 * contributes length 0 and time 0.
	 */
	public String GetSignature() {
		return new String( (new StringBuffer( fLargeWebFile.getName() )).append( Utils.Num2String( fLargeWebFile.length() ) ).append( Utils.Num2String( fLargeWebFile.lastModified() ) ).append( fSmallWebFile.getName() ).append( Utils.Num2String( fSmallWebFile.length() ) ).append( Utils.Num2String( fSmallWebFile.lastModified() ) ).append( (fColorOp == null ? "" : fColorOp.GetSignature() ) ).toString() );
	}
	
	/**
	 * A null size selects the original. An exact size match is returned at once. Otherwise the
	 * first readable existing file seeds the choice, and a later file replaces it when it is at
	 * least as wide as requested but narrower than the current choice. Example: a 300-wide request
	 * with original 3000, large 320 and small 100 picks large; a 400-wide request keeps the
	 * original. The result is null when no file can be measured.
	 */
	private File GetFileToUse( Dimension input ) {
		if( input == null ) {
			return fOriginalFile;
		}
		File optimal = null;
		Dimension optimal_d = null;
		File largest = null;
		Dimension largest_d = null;
		File[] thumbnails = new File[] { fOriginalFile, fLargeWebFile, fSmallWebFile };
		for( int i=0; i<thumbnails.length; i++ ) {
			File thumbnail = thumbnails[i];
			if( thumbnail.exists() ) {
				Dimension d = getAnImageSize( thumbnail );
				if( d == null ) continue;
				if( d.width == input.width && d.height == input.height ) {
					return thumbnail;
				}
				if( largest == null || d.width > largest_d.width ) {
					largest = thumbnail;
					largest_d = d;
				}
				if( optimal == null ||( d.width >= input.width && d.width < optimal_d.width ) ) {
					optimal = thumbnail;
					optimal_d = d;
				}
			}
		}
		if( optimal != null ) return optimal;
		return largest;
	}
	
	public File GetFileToUse() {
		boolean thumbnailsComplete = getThumbnailsComplete();
		// In screen mode thumbnails are used only after the completion flag is set; otherwise the
		// original is preferred and the thumbnails serve as fallbacks.
		File file = fOriginalFile; // we assume that original file exists
		if( fMode == kScreenMode ) {
			if( thumbnailsComplete && fLargeWebFile.exists() ) file = fLargeWebFile;
			else if( thumbnailsComplete && fSmallWebFile.exists() ) file = fSmallWebFile;
		} else {
			if( fOriginalFile.exists() ) file = fOriginalFile;
			else if( thumbnailsComplete && fLargeWebFile.exists() ) file = fLargeWebFile;
			else if( thumbnailsComplete && fSmallWebFile.exists() ) file = fSmallWebFile;
		}
		return file;
	}
	
	/**
	 * Narrowest existing file whose size can be read, or null when there is none.
	 */
	public File GetSmallestFile() {
		File optimal = null;
		Dimension optimal_d = null;
		final File[] thumbnails = new File[] { fOriginalFile, fLargeWebFile, fSmallWebFile };
		for( int i=0; i<thumbnails.length; i++ ) {
			final File thumbnail = thumbnails[i];
			Dimension d = null;
			if( thumbnail.exists() ) {
				d = getAnImageSize( thumbnail );
				if( d == null ) continue;
				if( optimal_d == null || d.width < optimal_d.width ) {
					optimal = thumbnail;
					optimal_d = d;
				}
			}
		}
		return optimal;
	}
	
	/**
	 * Returns the first existing file, in the given order, that is at least size in both
	 * dimensions, or the first existing one when size is null. Falls back to the original even
	 * when it is missing or too small.
	 */
	private File selectFile( final File[] files, final Dimension size ) {
		for( int i=0; i<(files.length); i++ ) {
			if( files[i].exists() ) {
				if( size == null ) return files[i];
				Dimension d = getAnImageSize( files[i] );
				if( d != null && d.width >= size.width && d.height >= size.height ) return files[i];
			}
		}
		return fOriginalFile;
	}
	
	/**
	 * Small comes first, so the smallest adequate file wins: for 200x200, a 100x100 small
	 * thumbnail is skipped and a 320x240 large one is chosen.
	 */
	public File getSmallestFile( Dimension size ) {
		final File thumbnails[] = { fSmallWebFile, fLargeWebFile, fOriginalFile };
		return selectFile( thumbnails, size );
	}
	
	public File GetScreenFile( Dimension size ) {
		final File thumbnails[] = { fLargeWebFile, fSmallWebFile, fOriginalFile };
		return selectFile( thumbnails, size );
	}
	
	public File SelectBestQualityFile() {
		final File[] thumbnails = new File[] { fOriginalFile, fLargeWebFile, fSmallWebFile };
		return selectFile( thumbnails, null );
	}
	
	public File GetScreenFile() {
		return GetScreenFile( null );
	}
	
	/**
	 * Picks the file by pixel size through GetFileToUse, reads it at the requested size, then
	 * applies the colour op; getQualityBufferedImage does the same without correction.
	 */
	public BufferedImage getCorrectedQualityBufferedImage( Dimension desired_size ) throws Exception {
	       final File file = GetFileToUse( desired_size );
	       return CorrcetImage( Imaging.getBufferedImage( file, desired_size ) );
	}
	
	public BufferedImage getQualityBufferedImage( Dimension desired_size ) throws Exception {
	       final File file = GetFileToUse( desired_size );
	       return Imaging.getBufferedImage( file, desired_size );
	}
}
