package vic;

/**
 * Stand-in for the Victor imaging library's BMP header, as filled by vic32jni.bmpinfo.
 */
public class BITMAPINFOHEADER
{
	public int biWidth;
	public int biHeight;
	public int biBitCount;
}
