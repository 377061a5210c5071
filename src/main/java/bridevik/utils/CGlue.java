package bridevik.utils;

/**
 * Native methods bound from the CGlueLib library. The int parameters are native handles passed
 * through unchanged.
 */
public final class CGlue
{
	public native int CInitPrinter();
	public native void CStartExport(String inStr, int inStrLength, int inCancelPtr);
	public native void CSetPrinter();
	public native void CEndExport();
	public native void CKillPrinter();
	public native String CGetPrinterError();
	public native void CGlobalFreePtr(int inPtr);
	public native int CGetBufferSize(int inPtr);
	public native byte[] CPtrToByteArray(int inPtr);
	public native int[] CPtrToBMPIntArray(int inPtr);
	public native int[] CPtrToBMPIntArray2(int inPtr);
	public native int[] CPtrToBMPIntArrayAndFreePtr(int inPtr);
	public native int[] CPtrToBMPIntArrayAndFreePtr2(int inPtr);
	
	static
	{
		// Runs once, at class initialisation. If the library is missing (not Windows), only a call
		// to one of its natives throws UnsatisfiedLinkError.
		try
		{
			System.loadLibrary("CGlueLib");
		}
		catch (UnsatisfiedLinkError e)
		{
		}
	}
}
