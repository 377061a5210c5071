/*
 * Shows a modal dialog with an editable, line-wrapped text area prefilled with a value, an
 * optional label above it, and OK and Cancel buttons. It keeps AbstractDialog's status codes
 * without extending it: the button listeners and a window listener write fStatus. The caller reads
 * getStatus and getResult after show returns. The result is whatever text the area holds, so the
 * status decides whether to use it.
 */
package bridevik.utils.dialogs.output;

import bridevik.utils.dialogs.SwingFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class GenericTextAreaDialog
{
    private final SwingFactory.MyJDialog dialog;
    
    /**
     * 1 is the initial value and is also set by OK. 3 is set by Cancel and by closing the window. These are the same codes
     * AbstractDialog uses.
     */
    private int fStatus = 1;

    public int getStatus()
    {
        return fStatus;
    }
    
    public GenericTextAreaDialog(Dialog dialog,
			    String title_string,
			    String label_string,
			    String value)
    {        
	    // The parent window becomes the owner of the new MyJDialog and is also passed on as the
	    // parent component.
	    this(new SwingFactory.MyJDialog(dialog), dialog,title_string,label_string,value);        
    }
    
    public GenericTextAreaDialog(Frame frame,
			    String title_string,
			    String label_string,
			    String value)
    {        
	    this(new SwingFactory.MyJDialog(frame), frame,title_string,label_string,value);        
    }
    
    final private JTextArea textarea;
    final private JScrollPane scrollpane;
    
    protected GenericTextAreaDialog(SwingFactory.MyJDialog child_dialog,
    		Component parent_component,
			    String title_string,
			    String label_string,
			    String value)
    {
        dialog = child_dialog;        
            
        dialog.setModal(true);
        // Closing from the title bar counts as Cancel; this listener only records status 3 and
        // does not itself hide or dispose the dialog.
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                fStatus = 3;
            }
        });
        dialog.setTitle(title_string);
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add("Center", contentPanel);
        
        JPanel bottom_panel = new JPanel();
        bottom_panel.setLayout(new BorderLayout());
        contentPanel.add("South", bottom_panel);
        
        JPanel upper_panel = new JPanel();
        upper_panel.setLayout(new BorderLayout());
        contentPanel.add("Center", upper_panel);
        
        JPanel center_panel = new JPanel();
        center_panel.setLayout(new BorderLayout());
        center_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        JComponent wrapper = center_panel;
        // The two wrappers give the text section an etched frame, with 10 pixels of space inside
        // it from center_panel's border and 10 pixels outside it.
        wrapper = SwingFactory.wrapWithBorder(wrapper, BorderFactory.createEtchedBorder());
        wrapper = SwingFactory.wrapWithBorder(wrapper, new EmptyBorder(10, 10, 10, 10));
        upper_panel.add("Center", wrapper);
                   
        JPanel outer_button_panel = new JPanel();
        // OverlayLayout stacks its children on top of each other; here it holds only the button
        // row.
        outer_button_panel.setLayout(new OverlayLayout(outer_button_panel));
        bottom_panel.add("Center", outer_button_panel);
                
        JPanel buttonPanel;
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));        
        outer_button_panel.add(buttonPanel);
                         
        buttonPanel.setOpaque(false);
        JButton OkButton = SwingFactory.newJButton("OK", new Dimension(90, 23),
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // OK keeps status 1 and closes; after dispose the textarea field is still
                        // readable, so getResult keeps working.
                        fStatus = 1;
                        dialog.setVisible(false);
                        dialog.dispose();                                        
                    }
                });

        JButton CancelButton = SwingFactory.newJButton("Cancel", new Dimension(
                90, 23), new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fStatus = 3;
                dialog.setVisible(false);
                dialog.dispose();
            }
        });

        buttonPanel.add(OkButton);
        buttonPanel.add(CancelButton);
       
        // Called after contentPanel has been added to the content pane, because getRootPane finds
        // the root pane through the parent chain and would return null before that; this makes OK
        // the default button.
        contentPanel.getRootPane().setDefaultButton(OkButton); 
        
        textarea = SwingFactory.newJTextArea();
        textarea.setText(value);
        textarea.setLineWrap(true);
        // 12 rows by 40 columns set the area's preferred size, which pack below uses to size the
        // dialog; line wrap keeps long lines from needing a horizontal scroll.
        textarea.setRows(12);
        textarea.setColumns(40);
        textarea.setMargin(new Insets(3,3,3,3));
        scrollpane = new JScrollPane(textarea);
        scrollpane.getVerticalScrollBar().setUnitIncrement(15);
        scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // Moving the caret to the start makes the scroll pane open showing the beginning of the
        // text.
        textarea.setCaretPosition(0);
        JComponent wrapper2 = scrollpane;
        wrapper2 = SwingFactory.wrapWithBorder(wrapper2, new LineBorder(Color.black));
        wrapper2 = SwingFactory.wrapWithBorder(wrapper2, new EmptyBorder(5, 5, 5, 5));
        center_panel.add("Center", wrapper2);
         
        // With a null label the text area has no heading.
        if (label_string != null)
        {
        center_panel.add("North", SwingFactory.newJLabel(label_string, SwingConstants.LEFT));
        }
        
        dialog.pack();
        dialog.centerOnParent();
    }
        
    public void show()
    {
        // The dialog is modal, so this call returns only once the dialog is hidden, after which
        // getStatus and getResult hold the outcome.
        dialog.show();
    }
    
    public String getResult()
    {
    	// Returns the current text even after Cancel or a window close, so check getStatus first.
    	return textarea.getText();
    }        
}
