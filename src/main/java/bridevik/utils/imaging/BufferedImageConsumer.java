/*
 * Collects pixels that an image producer pushes through the ImageConsumer callbacks into a
 * BufferedImage, and lets another thread block until delivery ends. The image and raster are built
 * lazily once dimensions and a color model are both known. setPixels then writes into that raster
 * or through setRGB. imageComplete and reset wake a thread waiting in getImage through the shared
 * holder monitor, and reset clears state so the consumer can be reused.
 */
package bridevik.utils.imaging;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.ImageConsumer;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

/**
 * This class acts like a consumer for static images, collecting
 * the delivered pixels into a BufferedImage.
 *
 **/
public class BufferedImageConsumer implements ImageConsumer
{
    private static final boolean FORCE_TO_SRGB = false;
    /**
     * Monitor that guards loadComplete and resetCount; getImage waits on it and imageComplete and
     * reset notify it.
     */
    private Object holder = new Object();

    private ColorModel colorModel;
    private Hashtable properties;
    private WritableRaster raster;
    private int width = -1;
    private int height = -1;
    private BufferedImage image;
    private int[] intBuffer;
    private boolean loadComplete = false;
    /**
     * Counts reset calls so that a getImage wait begun before a reset ends when that reset
     * happens.
     */
    private int resetCount = 0;

    public void imageComplete(int status) {
    	// Only these four finishing statuses mark the load complete; any other value is logged and
    	// leaves a waiting getImage blocked.
    	if ((status != STATICIMAGEDONE) && (status != SINGLEFRAMEDONE)
                && (status != IMAGEABORTED) && (status != IMAGEERROR)) {
    		System.err.println("BufferedImageConsumer Some other value passed to complete: " + status);
    		System.err.println("STATICIMAGEDONE: " + STATICIMAGEDONE);
    		System.err.println("IMAGEABORTED: " + IMAGEABORTED);
    		System.err.println("IMAGEERROR: " + IMAGEERROR);
    		System.err.println("SINGLEFRAMEDONE: " + SINGLEFRAMEDONE);
    	} else {
    		synchronized (holder) {
    			loadComplete = true;
    			holder.notify();
    		}
    	}
    }

    public void setColorModel(ColorModel model) {
        colorModel = model;
        // createImage does nothing until width and a color model are both set, and builds the
        // image at most once until reset.
        createImage();
    }

    public void setDimensions(int w, int h) {
        width = w;
        height = h;
        createImage();
    }

    public void setHints(int flags) { 
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {
        // If no color model was announced, the model passed with the first pixels is used.
        if (colorModel == null) {
            colorModel = model;
            createImage();
        }
        // The buffer is reused and grows only when a block needs more entries, e.g. a 4x3 block
        // needs 12.
        if (intBuffer == null || w * h > intBuffer.length) {
            intBuffer = new int[w * h];
        }
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // Masking turns each signed byte into 0 to 255, so byte -1 stores 255.
                intBuffer[row * w + col] = ((int) pixels[off + row * scansize + col]) & 0xff;
            }
        }
        raster.setPixels(x, y, w, h, intBuffer);
    }

    /**
     * Set when the mrj.version system property exists; it routes int pixels through setRGB below.
     */
    private static boolean fOnMacintosh = System.getProperty("mrj.version") != null;
    
    private boolean compareModels(ColorModel src, ColorModel dst)
    {
    	if (dst.equals(src)) {
    		return true;
    	} else {
    		System.out.println("BufferedImageConsumer setPixels converting between color models");
    		System.out.println("BufferedImageConsumer other: " + src.toString());
    		System.out.println("BufferedImageConsumer srgb: " + dst.toString());
    	
    		System.out.println("BufferedImageConsumer setPixels converting between color models");
    		System.out.println("BufferedImageConsumer other: " + src.toString());
    		System.out.println("BufferedImageConsumer srgb: " + dst.toString());
    	
    		System.out.println("BufferedImageConsumer setPixels converting between color models");
    		System.out.println("BufferedImageConsumer other: " + src.toString());
    		System.out.println("BufferedImageConsumer srgb: " + dst.toString());
    		return false;
    	}
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {
        if (colorModel == null) {
            colorModel = model;
            createImage();
        }
        if ((raster).getTransferType() == DataBuffer.TYPE_INT &&
                 (raster).getNumDataElements() == 1 && !fOnMacintosh) {
            int[] line = new int[w];
            for (int row = 0; row < h; row++) {
                System.arraycopy(pixels, off + row * scansize, line, 0, w);
                raster.setDataElements(x, y + row, w, 1, line);
            }
        } else {
            image.setRGB(x, y, w, h, pixels, off, scansize);
        }
    }

    public void setProperties(Hashtable props) {
        properties = props;
        createImage();
    }

    BufferedImage getImage()
    {
    	synchronized (holder) {
    		// Snapshot of the reset count; the loop ends on completion, on a reset, or on
    		// interrupt, and image may still be null.
    		int gen = resetCount;
    		while (!loadComplete && gen == resetCount) {
				try { holder.wait(); } catch (InterruptedException e) { break; }
			}
    	}
    	return image;
    }

    void reset()
    {
    	synchronized (holder) 
    	{
			// Bumping the count under the lock lets a waiting getImage return before the fields
			// below are cleared.
			resetCount++;
			holder.notify();
    	}
    	loadComplete = false;
        colorModel = null;
        raster = null;
        properties = null;
        image = null;
        width = -1;  height = -1;
    }

    private void createImage()
    {
        if (image != null || width == -1 || colorModel == null) {
            return;
        }
        raster = colorModel.createCompatibleWritableRaster(width, height);
        boolean premult = colorModel.isAlphaPremultiplied();
        image = new BufferedImage(colorModel, raster, premult, properties);
    }
    
    public static class ColorModelError extends Error {}
}
