/*
 * Builds a modal dialog that previews one image at a time from an indexed list and records whether
 * it was closed with OK or Cancel. Subclasses supply images, captions and the list length through
 * three abstract methods, set listIndex, and then call CreateDialogBody, which lays out the panels
 * and buttons and renders the starting image. Previous and Next step listIndex with wrap-around
 * and re-render through SetImagePanel, which swaps the image and caption inside center_panel. Two
 * empty hooks let subclasses add controls beside the buttons and refresh them for each shown
 * index.
 */
package bridevik.utils.dialogs;

import bridevik.utils.Debug;
import bridevik.utils.dialogs.SwingFactory.MyJDialog;
import bridevik.utils.imaging.ImageView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public abstract class GenericImageDialog
{
	private int fStatus = 1;

	/**
	 * Get the dialog status: 1 after OK (and initially), 3 after Cancel.
	 * 
	 * @return int - the status value
	 */
	public int getStatus() 
	{
		return fStatus;
	}

	/**
	 * Starts at -1, so subclasses must set a valid index before CreateDialogBody, which renders
	 * listIndex immediately.
	 */
	protected int listIndex = -1;
	Component fParentComponent;
	JPanel center_panel;
	JComponent prevImage = null;
	JLabel prevTitle = null;

	protected void CreateDialogBody(final MyJDialog child_dialog,
			Component parent_component, String title_string, boolean singleFile)
	{
		// These fields must be set before SetImagePanel runs at the end of this method, because it
		// reads the parent's size and adds to center_panel; the button listeners also rely on
		// dialog.
		fParentComponent = parent_component;
		dialog = child_dialog;
		dialog.setModal(true);
		dialog.setTitle(title_string);

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());

		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add("Center",contentPanel);

		// create default button panel 
		JPanel default_button_panel= new JPanel();
		default_button_panel.setLayout(new BorderLayout());
		contentPanel.add("South",default_button_panel);

		// -------------------------------------------------------------------------
		// create the super panel 
		JPanel super_panel = new JPanel();
		super_panel.setLayout(new BorderLayout());
		contentPanel.add("Center",super_panel);

		center_panel = new JPanel();
		center_panel.setLayout(new BorderLayout());

		JComponent wrapper = center_panel;
		// add border 
		wrapper = SwingFactory.wrapWithBorder(wrapper, new EmptyBorder(10,10,10,10));

		super_panel.add("Center",wrapper);

		// -------------------------------------------------------------------------
		// create the "default" button pane
		JPanel bottom_panel = new JPanel();
		bottom_panel.setLayout(new OverlayLayout(bottom_panel));
		default_button_panel.add("Center",bottom_panel);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		bottom_panel.add(buttonPanel);
		buttonPanel.setOpaque(false);


		JButton OkButton = SwingFactory.newJButton("OK",new Dimension(90,23),new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fStatus = 1;					
				dialog.setVisible(false);
				dialog.dispose();			
			}
		});
		JButton CancelButton = SwingFactory.newJButton("Cancel",new Dimension(90,23),new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fStatus = 3;
				dialog.setVisible(false);
				dialog.dispose();			
			}
		});	
		JButton prevButton = SwingFactory.newJButton("Previous",new Dimension(90,23),new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Prev();
			}
		});	
		JButton nextButton = SwingFactory.newJButton("Next",new Dimension(90,23),new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Next();
			}
		});	
		
		// Buttons appear left to right as Previous, OK, Cancel, Next, with Previous and Next left
		// out when there is a single image.
		if(!singleFile)
		{
			buttonPanel.add(prevButton);
		}
		buttonPanel.add(OkButton);
		buttonPanel.add(CancelButton);
		if(!singleFile)
		{
			buttonPanel.add(nextButton);
		}
		
		// Subclass controls go after the standard buttons and are created before SetImagePanel, so
		// UpdatePriveteControls can adjust them for the starting image.
		AddPriveteControls(buttonPanel);

		//	-------------------------------------------------------------------------
		//  set the default button ...
		contentPanel.getRootPane().setDefaultButton(OkButton);

		SetImagePanel();

		// pack sizes the dialog around the first rendered image before it is centered on the
		// parent.
		dialog.pack();
		dialog.centerOnParent();
	}
	
	protected void AddPriveteControls(JPanel buttonPanel)
	{	
	}
	
	
	protected void UpdatePriveteControls(int index)
	{
	}
	
	protected abstract BufferedImage GetImage(int index, Dimension size) throws Exception;
	protected abstract String GetLabel(int index) throws Exception;
	protected abstract int GetListSize();
	
	protected MyJDialog dialog;
	public void show()
	{
		// The dialog is modal, so this returns only once it is hidden; closing the window without
		// OK or Cancel leaves the status at its last value, initially 1.
		dialog.show();
	}

	protected void SetImagePanel()
	{
		SetImagePanel(listIndex);
	}

	
	protected void SetImagePanel(int index)
	{
		JPanel image_panel = new JPanel();
		image_panel.setLayout(new FlowLayout(FlowLayout.CENTER));
		try
		{
			// The preview area is the parent's size less 200 pixels each way, so a 1000x800 parent
			// gives an 800x600 area.
			Dimension d = fParentComponent.getSize();
			d.width -= 200;
			d.height -= 200;
			BufferedImage image = GetImage(index, d);
			ImageView iv = new ImageView(d);
			iv.SetImage(image);

			image_panel.add(iv);
		} 
		catch (Exception e)
		{
			// Any failure while getting or displaying the image puts an Error label in its place
			// instead of aborting the dialog.
			Debug.DebugStr("Error in loading image preview: " + e.getMessage());
			image_panel.add(new JLabel("Error"));
		}

		JComponent wrapper = SwingFactory.wrapWithBorder(image_panel,new LineBorder(Color.black));
		wrapper = SwingFactory.wrapWithBorder(wrapper,new EmptyBorder(5,5,5,5));
		
		// Removing the previous wrapper keeps a single image component in center_panel while the
		// user navigates.
		if (prevImage != null)
	    {
			center_panel.remove(prevImage);
	    }
	    center_panel.add("Center", wrapper);
	    prevImage = wrapper;
	    
	    // The old caption is always removed; if the new label is null or GetLabel throws, this
	    // index shows no caption.
	    if (prevTitle != null)
	    {
			center_panel.remove(prevTitle);
	    }

	    try
	    {
		    String label_string = GetLabel(index);
		    if(label_string != null)
		    {
			    prevTitle = SwingFactory.newJLabel(label_string, SwingConstants.CENTER);
			    center_panel.add("North", prevTitle);
		    }
	    }
		catch (Exception e)
		{
		}
		// Runs even when the image or caption failed, so subclass controls always follow the
		// current index.
		UpdatePriveteControls(index);
	}
	
	private void Next()
	{
		listIndex++;
		// Wraps forward: with 3 items, index 2 goes to 0.
		if(listIndex >= GetListSize())
		{
			listIndex = 0;
		}
		SetImagePanel(listIndex);
		// validate lays the dialog out again after its components were swapped.
		dialog.validate();			
	}
	
	private void Prev()
	{
		listIndex--;
		// Wraps backward: with 3 items, index 0 goes to 2.
		if(listIndex < 0)
		{
			listIndex = GetListSize() - 1;
		}
		SetImagePanel(listIndex);
		dialog.validate();			
	}
	
}
