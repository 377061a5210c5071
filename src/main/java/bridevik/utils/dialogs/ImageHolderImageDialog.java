/*
 * Previews template images in the navigable generic image dialog, captioned with each holder's
 * film name, and adds a Show Original Image check box that re-renders the current image with the
 * flag passed on to the blob. The check box is enabled only for images whose color operation
 * exists and is not the default, and it is refreshed each time a new index is shown.
 */
package bridevik.utils.dialogs;

import bridevik.template.TemplateImage;
import bridevik.template.TemplateImageHolder;
import bridevik.utils.dialogs.SwingFactory.MyJDialog;
import bridevik.utils.imaging.ImageColorOp;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ImageHolderImageDialog extends GenericImageDialog
{	
	TemplateImageHolder[] tio_List = null;
	boolean fRemoveFilters = false;
	Component fParentComponent;
	JPanel center_panel;
	
	public ImageHolderImageDialog(Dialog dialog, String title_string, TemplateImageHolder tio) 
	{
	    TemplateImageHolder[] tio_Arryay = { tio };
	    InitileBasedImageDialog(new MyJDialog(dialog), dialog, title_string, tio_Arryay, 0);
	}
	public ImageHolderImageDialog(Frame frame, String title_string, TemplateImageHolder tio)
	{
	    TemplateImageHolder[] tio_Arryay = { tio };
	    InitileBasedImageDialog(new MyJDialog(frame), frame, title_string, tio_Arryay, 0);
	}
	public ImageHolderImageDialog(Frame frame, String title_string, TemplateImageHolder[] tio, int index) 
	{
	    InitileBasedImageDialog(new MyJDialog(frame), frame, title_string, tio, index);
	}

	protected void InitileBasedImageDialog(MyJDialog child_dialog,
			Component parent_component, String title_string,
			TemplateImageHolder[] tio_array, int index)
	{
		tio_List = tio_array;
		listIndex = index;
		CreateDialogBody(child_dialog, parent_component, title_string, tio_List.length == 1);
	}
	
	
	public void ChangeFilterCheckBox(boolean state)
	{
		fRemoveFilters = state;
		// Re-renders the image at the current listIndex using the new setting.
		SetImagePanel();
		dialog.validate();		
	}
	
	/**
	 * Initialized with the fields, before any constructor body runs, so it already exists when
	 * CreateDialogBody calls AddPriveteControls from within the constructor.
	 */
	final JCheckBox removeFilters = SwingFactory.newJCheckBox();
	
	protected void AddPriveteControls(JPanel buttonPanel)
	{
		removeFilters.setSelected(fRemoveFilters);
		removeFilters.setText("Show Original Image");
		removeFilters.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ChangeFilterCheckBox(removeFilters.isSelected());
			}
		});
		buttonPanel.add(removeFilters);		
	}
	
	protected void UpdatePriveteControls(int index)
	{
		ImageColorOp imageColorOp = tio_List[index].GetTemplateImage().GetImageColorOp();
		// A null or default color operation disables the check box for this image.
		removeFilters.setEnabled(imageColorOp != null && !imageColorOp.DefaultColorOp());	
	}

	protected BufferedImage GetImage(int index, Dimension size) throws Exception
	{
		TemplateImage templateImage = tio_List[index].GetTemplateImage();
		int rotation = templateImage.GetRotationAngle();
		// The last argument stays true until the user checks Show Original Image, which sets
		// fRemoveFilters and flips it to false.
		return templateImage.GetBlob().GetImage(size, rotation, !fRemoveFilters);
	}
	
	protected String GetLabel(int index) throws Exception
	{
		return tio_List[index].GetFilmName();
	}
	
	protected int GetListSize()
	{
		// The list length is just the number of holders, since each holder supplies both the image
		// and the caption.
		return tio_List.length;
	}
	

}
