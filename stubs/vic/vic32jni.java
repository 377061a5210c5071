package vic;

/**
 * Stand-in for the Victor imaging library's JNI entry points. The native Windows library is not
 * present, so every call that returns a code reports failure (non-zero) and leaves its arguments
 * untouched; the imaging code then falls through to the next adapter.
 */
public class vic32jni
{
	/**
	 * The code every call returns: any non-zero code is a failure to the callers.
	 */
	private static final int kNotAvailable = -1;

	public static void enableunicode(int enable)
	{
	}

	public static int allocimage(imgdes image, int width, int height, int bitCount)
	{
		return kNotAvailable;
	}

	/**
	 * Nothing is ever allocated, so there is nothing to release.
	 */
	public static void freeimage(imgdes image)
	{
	}

	/**
	 * Copies the descriptor only, not the pixels it points to.
	 */
	public static void copyimgdes(imgdes src, imgdes dst)
	{
		dst.biwidth = src.biwidth;
		dst.biheight = src.biheight;
		dst.bibitcount = src.bibitcount;
	}

	public static int removenoise(imgdes src, imgdes dst)
	{
		return kNotAvailable;
	}

	public static int resizeex(imgdes src, imgdes dst, int mode)
	{
		return kNotAvailable;
	}

	public static int bmpinfo(String fileName, BITMAPINFOHEADER info)
	{
		return kNotAvailable;
	}

	public static int loadbmp(String fileName, imgdes image)
	{
		return kNotAvailable;
	}

	public static int gifinfo(String fileName, GifData info)
	{
		return kNotAvailable;
	}

	public static int loadgif(String fileName, imgdes image)
	{
		return kNotAvailable;
	}

	public static int jpeginfo(String fileName, JpegData info)
	{
		return kNotAvailable;
	}

	public static int loadjpg(String fileName, imgdes image)
	{
		return kNotAvailable;
	}

	public static int pnginfo(String fileName, PngData info)
	{
		return kNotAvailable;
	}

	public static int loadpng(String fileName, imgdes image)
	{
		return kNotAvailable;
	}

	public static int tiffinfo(String fileName, TiffData info)
	{
		return kNotAvailable;
	}

	public static int loadtif(String fileName, imgdes image)
	{
		return kNotAvailable;
	}

	public static int savebmptobuffer(refvar buffer, imgdes image, int compression)
	{
		return kNotAvailable;
	}

	public static int savejpgtobuffer(refvar buffer, imgdes image, int quality)
	{
		return kNotAvailable;
	}

	public static int savetiftobuffer(refvar buffer, imgdes image, int compression)
	{
		return kNotAvailable;
	}

	public static int savejpgex(String fileName, imgdes image, int quality, int mode)
	{
		return kNotAvailable;
	}

	public static int savepng(String fileName, imgdes image, int compression)
	{
		return kNotAvailable;
	}

	public static int savetifpage(String fileName, imgdes image, int compression, int page)
	{
		return kNotAvailable;
	}
}
