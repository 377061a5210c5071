package bridevik;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Puts one image on the clipboard. Only DataFlavor.imageFlavor is offered; asking for another
 * flavour throws UnsupportedFlavorException, which InternalClipboard relies on.
 */
public class ImageSelection implements Transferable
{
	private Image fImage;

	public ImageSelection(Image image)
	{
		fImage = image;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { DataFlavor.imageFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return DataFlavor.imageFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return fImage;
	}
}
