/*
 * Windows variant of the ImageIO adapter, limited to jpg, jpeg, bmp and png, fewer types than on
 * the Mac.
 */
package bridevik.utils.imaging.winstubs;

import bridevik.utils.imaging.adapter2.ImagingAdapter2ImageIO;

public class WindowsImagingAdapter2ImageIO extends ImagingAdapter2ImageIO {
    private final String[] filetypes = new String[] { "jpg", "jpeg", "bmp", "png" };

    protected final String[] getFiletypes() { return filetypes; }
};
