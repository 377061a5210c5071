package vic;

/**
 * Stand-in for the Victor imaging library's PNG header, as filled by vic32jni.pnginfo.
 */
public class PngData
{
	public int width;
	public int length;
	public int vbitcount;
	public int bitDepth;
}
