/*
 * Implements NativeLib for the Mac with every method throwing java.lang.Error instead of
 * returning. As a result, printing, export and buffer-conversion calls do nothing useful on this
 * class and end the call path immediately.
 */
package bridevik.app.misc.porting;

public final class MacNativeLib extends NativeLib {

	/**
	 * Error is not an Exception subclass, so a handler that catches only Exception does not stop
	 * it.
	 */
	public int InitPrinter(){ throw new Error("No CGlue on MAC.");}
	public String GetPrinterError(){ throw new Error("No CGlue on MAC.");}
	public void SetPrinter(){ throw new Error("No CGlue on MAC.");}
	public int StartExport(String path, int jpegLevel, int margin){ throw new Error("No CGlue on MAC.");}
	public int EndExport(){ throw new Error("No CGlue on MAC.");}
	public int KillPrinter(){ throw new Error("No CGlue on MAC.");}
	public void GlobalFreePtr(int buffer){ throw new Error("No CGlue on MAC.");}
	public int GetBufferSize(int buffer){ throw new Error("No CGlue on MAC.");}
	public byte[] PtrToByteArray(int buffer){ throw new Error("No CGlue on MAC.");}
	public int[] PtrToBMPIntArray2(int buffer){ throw new Error("No CGlue on MAC.");}
	public int[] PtrToBMPIntArray(int buffer){ throw new Error("No CGlue on MAC.");}
	public int[] PtrToBMPIntArrayAndFreePtr(int buffer){ throw new Error("No CGlue on MAC.");}
	public int[] PtrToBMPIntArrayAndFreePtr2(int buffer){ throw new Error("No CGlue on MAC.");}

}
