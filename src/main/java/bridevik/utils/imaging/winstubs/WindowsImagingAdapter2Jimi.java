/*
 * Windows variant of the Jimi adapter that names itself Jimi; its extension list is the Mac list
 * with tiff and tif added.
 */
package bridevik.utils.imaging.winstubs;

import bridevik.utils.imaging.adapter2.ImagingAdapter2Jimi;

public class WindowsImagingAdapter2Jimi extends ImagingAdapter2Jimi {
    private static final String[] filetypes = new String[] { "jpg", "jpeg", "tiff", "tif", "psd", "pct", "pict", "gif",
            "png", "pcx", "bmp", "tga", "targa", "xbm", "xpm", "pcx", "cur", "apf" };

    protected final String[] getFiletypes() { return filetypes; }
    public String getName() { return "Jimi"; }
};
