package vic;

/**
 * Stand-in for the Victor imaging library's image descriptor: the size and bit depth the callers
 * read. With the native library absent nothing is ever allocated, so they keep their defaults.
 */
public class imgdes
{
	public int biwidth;
	public int biheight;
	public int bibitcount;
}
