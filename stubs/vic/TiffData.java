package vic;

/**
 * Stand-in for the Victor imaging library's TIFF header, as filled by vic32jni.tiffinfo.
 */
public class TiffData
{
	public int width;
	public int length;
	public int vbitcount;
	public int SamplesPPixel;
	public int BitsPSample;
}
