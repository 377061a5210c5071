/*
 * Forwards each NativeLib call to a CGlue instance owned by this object. Methods with a result
 * pass CGlue's result straight through, except StartExport, EndExport and KillPrinter, which
 * return 0 after the call.
 */
package bridevik.app.misc.porting;

import bridevik.utils.CGlue;

public final class WindowsNativeLib extends NativeLib {
	
	/**
	 * One CGlue is created per WindowsNativeLib, when the object is constructed.
	 */
	CGlue fCGlue = new CGlue();
	
	public WindowsNativeLib() {
	
	}

	public int InitPrinter()
	{
		int result = 0;
		result = fCGlue.CInitPrinter();
		return result;
	}

	public String GetPrinterError()
	{
		return fCGlue.CGetPrinterError();
	}

	public void SetPrinter()
	{
		fCGlue.CSetPrinter();
	}

	public int StartExport(String path, int jpegLevel, int margin)
	{
		// The 0 returned here carries nothing from the native call, so callers cannot learn from
		// it whether the export started.
		fCGlue.CStartExport(path, jpegLevel, margin);
		return 0;
	}

	public int EndExport()
	{
		fCGlue.CEndExport();
		return 0;
	}

	public int KillPrinter()
	{
		fCGlue.CKillPrinter();
		return 0;
	}

	public void GlobalFreePtr(int buf)
	{
		fCGlue.CGlobalFreePtr(buf);
	}

	public int GetBufferSize(int buf)
	{
		int result = 0;
		result = fCGlue.CGetBufferSize(buf);
		return result;
	}

	/**
	 * Returns whatever CGlue produces for the handle; this method adds no checks of its own.
	 */
	public byte[] PtrToByteArray(int buf)
	{
		byte[] result = null;
		result = fCGlue.CPtrToByteArray(buf);
		return result;
	}

	public int[] PtrToBMPIntArray2(int buf)
	{
		int[] result = null;
		result = fCGlue.CPtrToBMPIntArray2(buf);
		return result;
	}

	public int[] PtrToBMPIntArray(int buf)
	{
		int[] result = null;
		result = fCGlue.CPtrToBMPIntArray(buf);
		return result;
	}

	public int[] PtrToBMPIntArrayAndFreePtr(int buf)
	{
		int[] result = null;
		result = fCGlue.CPtrToBMPIntArrayAndFreePtr(buf);
		return result;
	}

	public int[] PtrToBMPIntArrayAndFreePtr2(int buf)
	{
		int[] result = null;
		result = fCGlue.CPtrToBMPIntArrayAndFreePtr2(buf);
		return result;
	}

}
