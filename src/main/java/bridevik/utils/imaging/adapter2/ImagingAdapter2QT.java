/*
 * Reads images and writes JPEG thumbnails through QuickTime for Java. A GraphicsImporter decodes a
 * file and is optionally rescaled by setting its bounds rectangle. Then either a QTImageProducer
 * renders it into a BufferedImage, or a GraphicsExporter writes JPEG to a file or a memory handle.
 * The constructor opens the QuickTime session and the static close() ends it, so the other calls
 * rely on that session being open between the two. Each working method disposes its importers in a
 * finally block and then calls reclaimMemory().
 */
package bridevik.utils.imaging.adapter2;

import bridevik.utils.Debug;
import bridevik.utils.imaging.ImageTransforms;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import quicktime.QTSession;
import quicktime.app.view.GraphicsImporterDrawer;
import quicktime.app.view.QTImageProducer;
import quicktime.io.QTFile;
import quicktime.qd.QDRect;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.image.GraphicsImporter;
import quicktime.util.QTHandle;
import quicktime.util.QTUtils;

public final class ImagingAdapter2QT extends ImagingAdapter2 {
	
	private static final Toolkit toolkit = Toolkit.getDefaultToolkit();

    private static final String[] filetypes = new String[] {"jpg", "jpeg", "psd", "pct", "pict", "gif", "png", "bmp", "tga", "targa"};
	protected final String [] getFiletypes() {return filetypes;}

	private static final boolean debug = false;
	
	private static final int defaultQuality = -1;
	/**
	 * 1023 is the top of the 0 to 1023 QuickTime quality scale that
	 * convertPercentQualityToQTQuality also maps onto; both display and scaling imports request
	 * it.
	 */
	private static final int importQualityForDisplay = 1023;
	private static final int importQualityForScaling = 1023;

    /**
     * Asks QuickTime to release memory only when the base class's reclaimMemory() returns true,
     * and passes that result on to the caller.
     */
    protected boolean reclaimMemory() {
    	if (super.reclaimMemory()) {
    		Debug.DebugStr("QTUtils.reclaimMemory()");
    		QTUtils.reclaimMemory();    		
    		return true;
    	}
    	return false;
    }
    
    public String getName() {return "QT";}

	static private boolean isopen = false;
	/**
	 * Every construction calls QTSession.open(). Both Exceptions and Errors from it are only
	 * printed, so building the adapter never fails because of the session.
	 */
	public ImagingAdapter2QT() {
		super();

		try {
			QTSession.open();
        }
        catch (Exception e) {
            System.out.println("Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        catch (Error e) {
            System.out.println("Error: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
		Debug.DebugStr("ImagingAdapter2QT()");
	}

	// Execute this at the end of the program
    public static final void close() {
		// A failure to close is only logged through Debug and never reaches the caller.
		try {
			QTSession.close();
		} catch (Exception e) {
			Debug.DebugStr("ImagingAdapterQT: " + e.getLocalizedMessage());
		}
    }

	/**
	 * Delegates to getBufferedImage, so the same limits, fallback and disposal apply.
	 */
	public final Image getImage(File filepath, Dimension limits) throws Exception {
		return getBufferedImage(filepath, limits); 
	}

	/**
	 * Takes the drawer's display bounds as the source size, fits it into limits when they are
	 * given, and has QTImageProducer render at the resulting size.
	 */
	public BufferedImage getBufferedImage(File filepath, Dimension limits) throws Exception {
		BufferedImage image = null;
		GraphicsImporter graphicsImporter = null;
		try {
			QTFile imageFile = new QTFile(filepath);
			graphicsImporter = new GraphicsImporter(imageFile);
            graphicsImporter.setQuality(importQualityForDisplay);
			GraphicsImporterDrawer myDrawer = new GraphicsImporterDrawer(graphicsImporter);
			QDRect r = myDrawer.getDisplayBounds();
			Dimension orig_d = new Dimension(r.getWidth(), r.getHeight());
			Dimension output_d = orig_d;
        	if (limits != null) {
        		output_d = ImagingAdapter2.fitInDimensions(output_d, limits);
        	}
        	// fitInDimensions may return null; rendering then falls back to the original size.
        	if (output_d == null) {
        		output_d = orig_d;
        	}
			QTImageProducer qtProducer = new QTImageProducer(myDrawer, output_d);
			image = ImageTransforms.createBufferedImage(qtProducer);
			// Clearing these locals only drops references; the importer itself is disposed in
			// finally.
			output_d = null;
			myDrawer = null;
			qtProducer = null;
			return image;
		} finally {
    		if (graphicsImporter != null) {
    			graphicsImporter.disposeQTObject();
    			graphicsImporter = null;
    		}
    		reclaimMemory();
		}
	}
	
    /**
     * Returns the importer's bounds rectangle as a Dimension; the importer is disposed even when
     * opening or reading the file throws.
     */
    public final Dimension getImageSize(File f) throws Exception {
    	Dimension dimension = null;
    	GraphicsImporter graphicsImporter = null;
    	try {
    		QTFile m_media = new QTFile(f);
    		graphicsImporter = new GraphicsImporter(m_media);
    		QDRect r2 = graphicsImporter.getBoundsRect();
    		dimension = new Dimension(r2.getWidth(), r2.getHeight());
    		return dimension;
    	} finally {
    		if (graphicsImporter != null) {
    			graphicsImporter.disposeQTObject();
    			graphicsImporter = null;
    		}
    		reclaimMemory();
    	}
    }

    /**
     * Wraps the single destination and size in one-element arrays and hands them to the batch
     * version. It returns true whenever that call does not throw.
     */
    public boolean createJPEGThumbnail(
    		File filename, 
    		File destination, 
    		Dimension dimension, 
    		int jpeg_quality
	) throws Exception {
    	Dimension [] dimensions = new Dimension [1];
    	dimensions[0] = dimension;
    	File [] destinations = new File [1];
    	destinations[0] = destination;
    	createJPEGThumbnail(filename, destinations, dimensions, jpeg_quality);
    	return true;
    }

    /**
     * The caller owns the returned importer and must dispose it.
     */
    public GraphicsImporter getGraphicsImporter(File source) throws Exception {
		QTFile orig_file = new QTFile(source);
		GraphicsImporter result = new GraphicsImporter(orig_file);
		result.setQuality(importQualityForScaling);
		return result;
    }
    
    /**
     * Static, so the suffix for shortened temporary names keeps growing across all calls on all
     * instances.
     */
    private static int name_counter = 0;
    
    /**
     * Writes one JPEG per destination from a single source after sortOutputInfoInDecreasingOrder
     * reorders both arrays. For each output with a computed size, the scaling source is the
     * narrowest earlier output that is at least twice as wide as the target. The original is used
     * when no earlier output qualifies.
     */
    public boolean createJPEGThumbnail(
    		File source, 
    		File [] dst_filenames, 
    		Dimension [] max_dimensions, 
    		int jpeg_quality
	) throws Exception {
		GraphicsImporter orig_graphicsImporter = null;
		GraphicsImporter[] graphicsImporters = null;
		try {
    		ImagingAdapter2.sortOutputInfoInDecreasingOrder(dst_filenames, max_dimensions);
    		// Only the shorter array's length is used, so unmatched trailing entries are ignored.
    		int count = Math.min(dst_filenames.length, max_dimensions.length);
    		orig_graphicsImporter = getGraphicsImporter(source);
			QDRect src_bounds = orig_graphicsImporter.getNaturalBounds();
			int orig_width = src_bounds.getWidth();
			int orig_height = src_bounds.getHeight();
			Dimension orig_d = new Dimension(orig_width, orig_height);
			// ds records the size actually written for each output. graphicsImporters caches
			// importers opened on earlier outputs under the same index.
			Dimension[] ds = new Dimension[count];
			graphicsImporters = new GraphicsImporter[count];
    		for (int c = 0; c < count; c++) {
    			GraphicsImporter graphicsImporter = orig_graphicsImporter;
				int src_width = orig_width;
    			int src_height = orig_height;
    			Dimension limits = max_dimensions[c];
    			File destination = dst_filenames[c];
    			Dimension d = orig_d;
    			if (limits != null) {
    				d = ImagingAdapter2.fitInDimensions(d, limits);
    			}

    			// Example: outputs 800, 300 and 100 wide from a 2000-wide source. For 300 the only
    			// candidate is 800, since 800 is at least 600. For 100 both 800 and 300 qualify,
    			// and 300 is chosen as the narrower.
    			if (d != null && c > 0) {
    				// at this point, c > 0
			    	int best_match = -1;
			    	Dimension best_match_d = null;
			    	
			    	// find best match: the smallest earlier output at least twice as wide
			    	for (int j = 0 ; j < c ; j++) {
			    		Dimension previous_d = ds[j];
			    		if (previous_d.width < d.width*2) {
			    			continue;
			    		}
			    		if (best_match_d != null && previous_d.width >= best_match_d.width)
			    		{
			    			continue;
			    		}
			    		best_match = j;
			    		best_match_d = previous_d;
			    	}
			    	if (best_match_d != null) {
			    	

		    			src_width = best_match_d.width;
		    			src_height = best_match_d.height;
		    			graphicsImporter = graphicsImporters[best_match];
		    			// An importer on an earlier output file is opened only on first use and
		    			// then reused for later outputs.
		    			if (graphicsImporter == null) {
		    				File best_match_filename = dst_filenames[best_match];
		    				graphicsImporter = getGraphicsImporter(best_match_filename);
		    				graphicsImporters[best_match] = graphicsImporter;
		    				graphicsImporter.getNaturalBounds();
		    				src_bounds.getWidth();
		    				src_bounds.getHeight();
		    			}
			    	}
    			}

    			// When no fit was computed, the output is recorded at the original size, so later
    			// outputs can still be matched against it.
    			Dimension actual_output_d = d != null ? d : orig_d;
    			ds[c] = actual_output_d;
    			
				if (d != null) {
					// Scaling works by setting the importer's bounds rectangle to the target size.
					// It is skipped when the chosen source already has exactly that size.
					if (src_width != d.width || src_height != d.height) {
			    		QDRect scaledBounds = new QDRect(d.width, d.height);
			    		graphicsImporter.setBoundsRect(scaledBounds);
					}
	    		}
    			
    			// 1246774599 is the 'JPEG' file type code
    			GraphicsExporter graphicsExporter = new GraphicsExporter(1246774599);
    			graphicsExporter.setInputGraphicsImporter(graphicsImporter);
    			int quality = convertPercentQualityToQTQuality(jpeg_quality);
    			graphicsExporter.setCompressionQuality(quality);
    			
    			File dest = destination;
    			File output = dest;
    	    	// Names longer than 25 characters are exported under their first 20 characters
    	    	// plus the counter, then renamed to the real destination. For example, a
    	    	// 30-character name becomes its 20-character prefix followed by 0 on the first
    	    	// such call. The temporary File is a bare name, so it resolves against the working
    	    	// directory, not the destination's directory.
    	    	if (dest.getName().length() > 25) {
    	    		output = new File(dest.getName().substring(0, 20) + (name_counter++));
    	    	}
    			QTFile dstFile = new QTFile(output);
    			graphicsExporter.setOutputFile(dstFile);
    			graphicsExporter.doExport();
    	    	if (output != dest) {
	    	    	// An existing destination is deleted first. The rename is attempted only if
	    	    	// the destination is then gone.
	    	    	if (dest.exists()) {
	    	    		dest.delete();
	    	    	}
	    	    	if (!dest.exists()) {
	    	    		if (!output.renameTo(dest)) {
	    	    			// A failed rename aborts the whole batch; outputs not yet written are
	    	    			// skipped.
	    	    			throw new IOException("Could not rename " + output + " to " + dest);
	    	    		}
	    	    	}
    	    	}
    		}
    		return true;
		} finally {
			// Cached importers and the original importer are disposed whether the batch succeeds
			// or throws.
			if (graphicsImporters != null) {
	    		for (int c = 0; c < graphicsImporters.length; c++) {
	    			GraphicsImporter graphicsImporter = graphicsImporters[c];
	    			if (graphicsImporter != null) {
	    				graphicsImporter.disposeQTObject();
	    			}
	    		}
			}
			if (orig_graphicsImporter != null) {
				orig_graphicsImporter.disposeQTObject();
			}
			reclaimMemory();
		}
    }

	/**
	 * Applies the same fit-and-rescale steps as the file version, but exports into a QTHandle and
	 * returns that handle's bytes.
	 */
	public byte[] createThumbnailAsJPEGByteArray(File source, Dimension max_dimension, int jpeg_quality) throws Exception {
		byte[] result = null;
		GraphicsImporter graphicsImporter = null;
		QTHandle handle = null;
		try {
			graphicsImporter = getGraphicsImporter(source);
			QDRect src_bounds = graphicsImporter.getNaturalBounds();
			int src_width = src_bounds.getWidth();
			int src_height = src_bounds.getHeight();
			Dimension orig_d = new Dimension(src_width, src_height);
	    	Dimension limits = max_dimension;
	    	Dimension d = orig_d;
	    	if (limits != null) {
	    		d = ImagingAdapter2.fitInDimensions(d, limits);
			}
			if (d != null) {
				if (src_width != d.width || src_height != d.height) {
	        		QDRect scaledBounds = new QDRect(d.width, d.height);
	        		graphicsImporter.setBoundsRect(scaledBounds);
				}
			}

			// 1246774599 is the 'JPEG' file type code
			GraphicsExporter graphicsExporter = new GraphicsExporter(1246774599);
			graphicsExporter.setInputGraphicsImporter(graphicsImporter);
			int quality = convertPercentQualityToQTQuality(jpeg_quality);
			graphicsExporter.setCompressionQuality(quality);

			handle = new QTHandle();
			graphicsExporter.setOutputHandle(handle);
			graphicsExporter.doExport();
			result = handle.getBytes();

			graphicsImporter.disposeQTObject();
			handle.disposeQTObject();
		} finally {
			if (graphicsImporter != null) {
				graphicsImporter.disposeQTObject();
				graphicsImporter = null;
			}
			if (handle != null) {
				handle.disposeQTObject();
				handle = null;
			}
	    	reclaimMemory();
		}
	    return result;
	}
    
    // maps a percent quality onto the QuickTime quality steps 1023, 768, 512, 256 and 0
    public static int convertPercentQualityToQTQuality(int jpeg_quality) {
    	// Example: 100 or more gives 1023, 80 gives 768, and 75 gives 512 because each bound is
    	// exclusive. 25 or less, including negative values, gives 0.
    	int quality = 1023;
		if (jpeg_quality < 100) {
			if (jpeg_quality > 75) {
				quality = 768;
			} else if (jpeg_quality > 50) {
				quality = 512;
			} else if (jpeg_quality > 25) {
				quality = 256;
			} else {
				quality = 0;
			}
		}
		return quality;
    }
    
}
