package vic;

/**
 * Stand-in for the Victor imaging library's JPEG header, as filled by vic32jni.jpeginfo.
 */
public class JpegData
{
	public int width;
	public int length;
	public int vbitcount;
	public int comps;
}
