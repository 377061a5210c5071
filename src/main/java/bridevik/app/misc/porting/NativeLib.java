/*
 * Declares printing, export and native-buffer operations, with buffers identified by int handles.
 * getNativeLib returns whichever implementation the current Porting instance supplies, so callers
 * reach the platform library without naming a subclass.
 */
package bridevik.app.misc.porting;

public abstract class NativeLib {
	

	/**
	 * Delegates to the Porting instance chosen at class load.
	 */
	public static NativeLib getNativeLib() {
		return Porting.getPorting().getNativeLib();
	}
	
	public abstract int InitPrinter();
	public abstract String GetPrinterError();
	public abstract void SetPrinter();
	public abstract int StartExport(String path, int jpegLevel, int margin);
	public abstract int EndExport();
	public abstract int KillPrinter();
	public abstract void GlobalFreePtr(int buffer);
	public abstract int GetBufferSize(int buffer);
	public abstract byte[] PtrToByteArray(int buffer);
	public abstract int[] PtrToBMPIntArray2(int buffer);
	public abstract int[] PtrToBMPIntArray(int buffer);
	public abstract int[] PtrToBMPIntArrayAndFreePtr(int buffer);
	public abstract int[] PtrToBMPIntArrayAndFreePtr2(int buffer);

}
