package bridevik.utils.imaging;

import bridevik.utils.Utils;

import java.awt.image.RGBImageFilter;

/**
 * A custom BrideVik implemented image filter.
 */
public abstract class DLImageFilter extends RGBImageFilter
{
    /**
     * Create new filter.
     */
    public DLImageFilter()
    {
        // Lets RGBImageFilter filter palette entries of indexed images instead of every pixel.
        // This works because filterRGB never looks at x or y.
        canFilterIndexColorModel = true;
    }
    
    /**
     * Returns null for kColor and for any unknown type.
     */
    public static DLImageFilter CreateFilter (int filterType)
    {
        DLImageFilter    result = null;
        switch (filterType) {
            case ImageColorOp.kBlackAndWhite  : result = CreateGrayScaleFilter();   break;
            case ImageColorOp.kSepia          : result = CreateSepiaFilter();       break;
            case ImageColorOp.VanDyck         : result = CreateVanDyckFilter();     break;
            case ImageColorOp.Kalli           : result = CreateKalliTypeFilter();   break;
            case ImageColorOp.Silver          : result = CreateSilverFilter();   break;
            case ImageColorOp.SilverGelatin   : result = CreateSilverGelatinFilter();   break;
            case ImageColorOp.Palladium       : result = CreatePalladiumFilter();   break;
            case ImageColorOp.LightCyan       : result = CreateLightCyanFilter();   break;
            case ImageColorOp.Cyan            : result = CreateCyanNoTypeFilter();  break;
        }
        return result;
    }
    
    /**
     * Return gray value of passed color.
     *
     * @param rgb int: color, alpha included
     * @return int: gray value, 0-255
     */
    protected int GetGrayValue(int rgb)
    {
        int alphaKeep = (rgb & 0xff000000);
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = (rgb & 0xff);
        // The weights sum to 1, so the result stays within 0-255 and is truncated. Pure red 255
        // gives 76.5, which becomes 76.
        int result = (int)(r*.3f + g*.59f + b*.11f);
        return result;
    }


	//* create filter for gray scale image
	public static final DLImageFilter CreateGrayScaleFilter ()
	{
		return new GrayScaleFilter();
	}
	
	//* create filter for a sepia image
	public static final DLImageFilter CreateSepiaFilter ()
	{
		return new ToneFilter(1.25f, 0.92f, 0.83f);
	}

	//* Van Dyck
	public static final DLImageFilter CreateVanDyckFilter ()
	{
		return new ToneFilter(1.1f, 0.85f, 0.65f);
	}

	//* Kalli
	public static final DLImageFilter CreateKalliTypeFilter ()
	{
		return new ToneFilter(1.12f, 0.95f, 0.85f);
	}
	
	//* Silver gelatin
	public static final DLImageFilter CreateSilverGelatinFilter ()
	{
		return new ToneFilter(1.2f, 0.9f, 0.55f);
	}
	
	//* Palladium
	public static final DLImageFilter CreatePalladiumFilter ()
	{
		return new ToneFilter(1.18f, 0.93f, 0.7f);
	}
	
	//* Silver
	public static final DLImageFilter CreateSilverFilter ()
	{
		return new ToneFilter(0.95f, 1.05f, 1.05f);
	}
	
	//* LightCyan
	public static final DLImageFilter CreateLightCyanFilter ()
	{
		return new ToneFilter(0.80f, 1.3f, 1.8f);
	}
	
	//* Cyan
	public static final DLImageFilter CreateCyanNoTypeFilter ()
	{
		// A red weight of 0 always produces an empty red channel.
		return new ToneFilter(0.0f, 1.1f, 1.9f);
	}
	
    /**
     * Make gray-scale version of image.
     */
    public static class GrayScaleFilter extends DLImageFilter
    {
        /**
         * Filter a single pixel from image.
         *
         * @param x int: x coord of pixel in image
         * @param y int: y coord of pixel in image
         * @param rgb int: the pixel value
         */
        public int filterRGB(int x, int y, int rgb)
        {
            int alphaKeep = (rgb & 0xff000000);
            rgb = GetGrayValue(rgb);
            // Copies the gray value into all three channels and keeps the original alpha.
            return alphaKeep | (rgb << 16) | (rgb << 8) | rgb;
        }
    }

    /**
     * Make tinted version of gray-scale image.
     */
    public static class ToneFilter extends DLImageFilter
    {
        float wr, wg, wb;
        
        public ToneFilter (float r, float g, float b)
        {
            wr = r;
            wg = g;
            wb = b;
        }
        
        /**
         * Filter a single pixel from image.
         *
         * @param x int: x coord of pixel in image
         * @param y int: y coord of pixel in image
         * @param rgb int: the pixel value
         */
        public int filterRGB(int x, int y, int rgb)
        {
            int alphaKeep = (rgb & 0xff000000);
            rgb = GetGrayValue(rgb);
            // Tint
            int r = Utils.Min(255, (int)(rgb*wr));
            int g = Utils.Min(255, (int)(rgb*wg));
            int b = Utils.Min(255, (int)(rgb*wb));
            return alphaKeep | (r << 16) | (g << 8) | b;
        }
    }

}
