/*
 * Packages an array of TemplateImageHolders and its drag source for AWT data transfer.
 * MultipleTransferable offers it under a custom flavor whose representation class is TIHHolder
 * and, because kUseString is true, also as plain text. The flavor is built once in the static
 * initializer, and factoryMethod is the entry point for wrapping a holder.
 */
package bridevik.utils.dialogs;

import bridevik.template.TemplateImageHolder;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;

public abstract class TIHTransferable {
	private static final boolean kUseString = true;

	public static class TIHHolder {
		public final TemplateImageHolder[] array;
		public final MyDragSource fMyDragSource;

		public TIHHolder(TemplateImageHolder[] array, MyDragSource fMyDragSource) {
			this.array = array;
			this.fMyDragSource = fMyDragSource;
		}
	}

	public static DataFlavor TIH2DataFlavor;
	static {
		// tihHolderClass is still null here, so the class is loaded by name and cached; its later
		// declaration has no initializer, so the value assigned here stays. A missing class
		// becomes a NoClassDefFoundError.
		TIH2DataFlavor = new DataFlavor(
				TIHTransferable.tihHolderClass != null ? TIHTransferable.tihHolderClass : (TIHTransferable.tihHolderClass = loadClass("bridevik.utils.dialogs.TIHTransferable$TIHHolder")),
				"tihN");
	}
	static Class tihHolderClass;

	public static Transferable factoryMethod( TIHHolder tih )
	{
		return new MultipleTransferable(tih);
	}
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) { 
			throw new NoClassDefFoundError(e.getMessage()); 
		}
	}

	public static class MultipleTransferable implements Transferable {
		private final TIHHolder tih;
		public MultipleTransferable(TIHHolder tih)
		{
			this.tih = tih;
		}
		public DataFlavor[] getTransferDataFlavors() {
			DataFlavor[] TIH_result = new DataFlavor[]{ TIH2DataFlavor };
			if (kUseString) {
				TIH_result = new DataFlavor[]{ TIH2DataFlavor, DataFlavor.stringFlavor };
			}
			return TIH_result;
		}
		public boolean isDataFlavorSupported( DataFlavor flavor ) {
			// The custom flavor is matched by MIME type, the string flavor by equals.
			boolean result = TIH2DataFlavor.getMimeType().compareTo( flavor.getMimeType() ) == 0
					|| (kUseString && DataFlavor.stringFlavor.equals( flavor ));
			return result;
		}
		public Object getTransferData( DataFlavor flavor )
					throws UnsupportedFlavorException, IOException
		{	
			// An unsupported flavor yields null rather than UnsupportedFlavorException.
			if (! isDataFlavorSupported(flavor)) { return null; }
			// The text form is Arrays.toString of the array, such as "[a, b]" from each holder's
			// toString.
			if (kUseString && DataFlavor.stringFlavor.equals( flavor )) { return Arrays.toString( tih.array ); }
			return tih;
		}
	}
}
