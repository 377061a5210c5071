/*
 * Chooses a platform-specific MyQT2 adapter from the platform code reported by Porting.
 */
package bridevik.utils.imaging.adapter2;

import bridevik.app.misc.porting.Porting;
import bridevik.utils.imaging.macstubs.MacImagingAdapter2MyQT2;
import bridevik.utils.imaging.winstubs.WindowsImagingAdapter2MyQT2;

public abstract class ImagingAdapter2MyQT2 extends ImagingAdapter2 {
    public static ImagingAdapter2MyQT2 factoryMethod() {
        // platform 2 is Windows, platform 1 is Macintosh
        if (Porting.getPorting().getPlatform() == 2) {
            return new WindowsImagingAdapter2MyQT2();
        } else if (Porting.getPorting().getPlatform() == 1) {
            return new MacImagingAdapter2MyQT2();
        }
        // Any platform other than Windows or Macintosh gets null, so callers must check for it.
        return null;
    }
}
