package vic;

/**
 * Stand-in for the Victor imaging library's GIF header, as filled by vic32jni.gifinfo.
 */
public class GifData
{
	public int width;
	public int length;
	public int vbitcount;
	public int BitsPPixel;
}
