/*
 * Mac variant of the Jimi adapter that supplies the extensions it accepts, in lowercase without
 * dots, and reports its name as Jimi.
 */
package bridevik.utils.imaging.macstubs;

import bridevik.utils.imaging.adapter2.ImagingAdapter2Jimi;

public class MacImagingAdapter2Jimi extends ImagingAdapter2Jimi {
    private static final String[] filetypes = new String[] { "jpg", "jpeg", "psd", "pct", "pict", "gif", "png", "pcx",
            "bmp", "tga", "targa", "xbm", "xpm", "pcx", "cur", "apf" };

    protected final String[] getFiletypes() { return filetypes; }
    public String getName() { return "Jimi";}

};
