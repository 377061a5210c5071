package vic;

/**
 * Stand-in for the Victor imaging library's reference variable: the native buffer handle a
 * save-to-buffer call hands back.
 */
public class refvar
{
	public int value;
}
