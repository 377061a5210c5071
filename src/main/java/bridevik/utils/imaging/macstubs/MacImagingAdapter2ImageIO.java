/*
 * Mac variant of the ImageIO adapter, limited to the six file extensions listed, given in
 * lowercase without dots.
 */
package bridevik.utils.imaging.macstubs;

import bridevik.utils.imaging.adapter2.ImagingAdapter2ImageIO;

public class MacImagingAdapter2ImageIO extends ImagingAdapter2ImageIO {
    private final String[] filetypes = new String[] { "jpg", "jpeg", "bmp", "png", "tiff", "tif" };

    protected final String[] getFiletypes() { return filetypes; }
}
