/*
 * Shows a modal preview of one or more image files, each paired with a caption, by giving
 * GenericImageDialog images loaded from the files and labels from a parallel array. Each
 * constructor stores the arrays and start index, then builds the whole dialog body before
 * returning, so the starting image is already rendered once construction ends and the caller only
 * has to call show().
 */
package bridevik.utils.dialogs;

import bridevik.utils.dialogs.SwingFactory.MyJDialog;
import bridevik.utils.imaging.Imaging;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JPanel;

public class FileBasedImageDialog extends GenericImageDialog
{	
	String[] label_string_List = null;
	File[] value_List = null;
	Component fParentComponent;
	JPanel center_panel;
	
	public FileBasedImageDialog(Dialog dialog, String title_string, String label_string, File value) 
	{
	    String[] label_Arryay = { label_string };
	    File [] value_Arryay = { value };
	    InitileBasedImageDialog(new MyJDialog(dialog), dialog, title_string, label_Arryay, value_Arryay, 0);
	}
	public FileBasedImageDialog(Frame frame, String title_string, String label_string, File value) 
	{
	    String[] label_Arryay = { label_string };
	    File [] value_Arryay = { value };
	    InitileBasedImageDialog(new MyJDialog(frame), frame, title_string, label_Arryay, value_Arryay, 0);
	}
	public FileBasedImageDialog(Frame frame, String title_string, String[] label_string, File[] value, int index) 
	{
	    InitileBasedImageDialog(new MyJDialog(frame), frame, title_string, label_string, value, index);
	}

	protected void InitileBasedImageDialog(MyJDialog child_dialog,
			Component parent_component, String title_string,
			String[] label_string_array, File[] value_array, int index)
	{
		label_string_List = label_string_array;
		value_List = value_array;
		listIndex = index;
		// The arrays and index must be stored first because building the body renders the image at
		// listIndex right away; passing true for exactly one file hides the Previous and Next
		// buttons.
		CreateDialogBody(child_dialog, parent_component, title_string, value_array.length == 1);	
	}

	protected BufferedImage GetImage(int index, Dimension size) throws Exception
	{
		return Imaging.getBufferedImage(value_List[index], size);
	}
	protected String GetLabel(int index) throws Exception
	{
		return label_string_List[index];
	}
	
	protected int GetListSize()
	{
		// The list length is the larger of the two arrays, so with 3 files and 2 labels index 2
		// still shows its image but has no caption, because the base class swallows the exception
		// thrown by GetLabel.
		return Math.max(label_string_List.length, value_List.length);
	}
	

}
