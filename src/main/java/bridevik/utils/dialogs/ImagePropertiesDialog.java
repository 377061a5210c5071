/*
 * Shows a block of image information text in a modal, read-only, scrollable dialog whose single OK
 * button closes it. Both constructors hand the owner to MyJDialog and then build the whole layout,
 * so the dialog is already sized and centered before the caller shows it.
 */
package bridevik.utils.dialogs;

import bridevik.utils.dialogs.SwingFactory.MyJDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class ImagePropertiesDialog extends MyJDialog
{

	/**
	 * @param dialog owner dialog
	 * @param image_information text shown in the dialog
	 */
	public ImagePropertiesDialog(Dialog dialog, String image_information)
	{
		super(dialog);
		initialize(image_information);
	}

	/**
	 * @param frame owner frame
	 * @param image_information text shown in the dialog
	 */
	public ImagePropertiesDialog(Frame frame, String image_information)
	{
		super(frame);
		initialize(image_information);
	}


	/**
	 * This method initializes this
	 */
	protected void initialize(String image_information)
	{	
		setTitle("Image Properties");
		setModal(true);
		Container container = getContentPane();
		container.setLayout(new BorderLayout());
				
		JPanel master_panel = new JPanel();
		master_panel.setLayout(new BorderLayout(0,0));

		container.add("Center",master_panel);

		// ---------------------------------------------------------------	
		JPanel panel;
		// From here on, the south button row and the body are added to master_panel rather than
		// directly to the content pane.
		container = master_panel;
		panel = new JPanel();
		panel.setLayout(new FlowLayout());
		container.add("South",panel);


		// ---------------------------------------------------------------	

		Dimension standard_button_d = new Dimension(90,23);
		JButton OkButton = SwingFactory.newJButton("OK",standard_button_d,new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{			
				setVisible(false);
				// Only hides and disposes the window; no result is recorded, since the dialog only
				// displays text.
				dispose();			
			}
		});
		panel.add(OkButton);
		
		// Pressing Enter closes the dialog through OK.
		getRootPane().setDefaultButton(OkButton);
			
		// ---------------------------------------------------------------	
			
		JPanel body_panel = new JPanel();
		body_panel.setLayout(new BorderLayout(4,4));
		body_panel.setBorder(new EmptyBorder(8,8,8,8));
		container.add("Center",body_panel);
					
		// ---------------------------------------------------------------	

		Dimension d = new Dimension(400,500);
		body_panel.setPreferredSize(d);
		body_panel.setMinimumSize(d);
		
		
		JTextArea textarea = SwingFactory.newJTextArea();	
		textarea.setBorder(new EmptyBorder(4,4,4,4));
		textarea.setEditable(false);
		textarea.setText(image_information);
		// Moving the caret to the start keeps the scroll pane showing the top of the text when it
		// opens.
		textarea.setCaretPosition(0);
		
		JScrollPane textarea_scrollpane = new JScrollPane(textarea);
		// Each scroll-bar arrow step moves 35 pixels instead of the default unit increment.
		textarea_scrollpane.getVerticalScrollBar().setUnitIncrement(35);
		
		body_panel.add("Center", textarea_scrollpane);		
		body_panel.add("North", SwingFactory.newJLabel("Image Information"));

		
		// ---------------------------------------------------------------	
		pack();
		// Centering comes after pack so the final size is known.
		centerOnParent();		
	}	
}
