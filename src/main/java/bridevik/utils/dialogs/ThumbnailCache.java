/*
 * Keeps recently used thumbnails in a Hashtable, keyed by blob signature in loadImage or by
 * absolute path in the File overloads, with cache_order as a least-recently-used list. Hits move a
 * key to the end, adds append it, and cleanCache then drops keys from the front beyond
 * max_cache_size. loadImage checks the cache, skips objects that failed before, and otherwise
 * loads the blob's smallest suitable file, rotates it and caches the rotated image.
 */
package bridevik.utils.dialogs;

import bridevik.image.Blob;
import bridevik.template.TemplateObject;
import bridevik.utils.Debug;
import bridevik.utils.imaging.ImageTransforms;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class ThumbnailCache {
	/**
	 * Template objects whose load threw; loadImage returns null for them until clear empties this
	 * list.
	 */
	private final Vector problematic = new Vector();

	public ThumbnailCache() {
	}
	public ThumbnailCache(int max_cache_size) {
		this.max_cache_size = max_cache_size;
	}
	private final Object toKey(File file) {
		return file.getAbsolutePath();
	}
	public BufferedImage getFromCache(File file) {
		return getFromCache( toKey( file ));
	}
	public BufferedImage getFromCache(Object key) {
		BufferedImage image = (BufferedImage)cache.get( key );
		if (image != null) {
			// Moving a hit key to the end makes it the last to be evicted.
			cache_order.removeElement(key);
			cache_order.addElement(key);
		}
		return image;
	}
	// cache_order is searched linearly, so keep the cache small;
	// the oldest entries are dropped first once max_cache_size is exceeded
	private int    		max_cache_size = 40;
	public void setCacheSize(int i) { max_cache_size = i; }
	private Vector 		cache_order = new Vector();
	private Hashtable 	cache = new Hashtable();
	public void removeFromCache(File file) {
		removeFromCache( toKey( file ));
	}
	public void removeFromCache(Object key) {
		cache.remove(key);
		cache_order.removeElement(key);
	}
	private final void cleanCache() {
		// Evicts oldest first: with the default 40, adding a 41st key removes cache_order's first
		// key and its image.
		while (cache_order.size() > max_cache_size) {
			Object remove = cache_order.elementAt(0);
			cache_order.removeElementAt(0);
			cache.remove(remove);
		}
	}
	public void debugCacheSize(String msg) {
		System.out.println(msg + " cache_order.size(): " + cache_order.size() + " cache.values.size(): " 
			+ cache.values().size() + " cache.keySet().size(): " + cache.keySet().size() + " max_cache_size: " + max_cache_size );
	}
	public void addToCache(File file, BufferedImage image) {
		addToCache( toKey( file ), image );
	}
	public void addToCache(Object key, BufferedImage image) {
		cache.put( key, image );
		cache_order.addElement(key);
		cleanCache();
	}
	public void clear() {
		cache_order.clear();
		cache.clear();
		problematic.clear();
	}
	private File getImageToUse(TemplateObject templateObject, Dimension d) {
		// Falls back to the full image path when there is no blob or it has no smaller file for d.
		File file = new File( templateObject.GetImagePath() );
		Blob b = templateObject.GetBlob();
		if (b != null) {
			File small_file = b.getSmallestFile(d);
			if (small_file != null) {
				file = small_file;
			}
		}
		return file;
	}
	public BufferedImage loadImage(TemplateObject templateObject, Dimension d) {
		// An object without a blob skips the lookup; its load below then throws, and it is added
		// to problematic.
		BufferedImage cached = templateObject.GetBlob() == null ? null : this.getFromCache( templateObject.GetBlob().GetSignature() );
		if (cached != null) { return cached; }
		if (problematic.contains(templateObject)) { return null; }

		try {
			File file = getImageToUse(templateObject, d);// note could be smaller than regular
			BufferedImage image = templateObject.GetBlob().LoadImageFile(file);

			// Rotation happens before caching, so a cache hit is already rotated.
			image = ImageTransforms.RotateImage( image, templateObject.GetRotationAngle() );

			addToCache( templateObject.GetBlob().GetSignature(), image );
			return image;
		} catch (Exception e) {
			Debug.DebugStr( e.getMessage() );
			problematic.add( templateObject );
			return null;
		}
	}
}
