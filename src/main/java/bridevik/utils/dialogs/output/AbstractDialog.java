package bridevik.utils.dialogs.output;

import bridevik.utils.dialogs.SwingFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Represents an Abstract JOptionPane-type of Dialog with an OK and Cancel
 * button. The results should be extracted after the doCancel() or doOk()
 * methods have been called.
 */
public abstract class AbstractDialog
{
    /** The private dialog object
     */
    protected final SwingFactory.MyJDialog dialog;
    
    /** The parent component of the dialog, which might be a JDialog or JFrame...
     */
    protected final Component parent;
    
    /** The dialog status, returning whether the dialog has been cancelled or
     * not.
     */
    private int fStatus = 1;
    
    /**
     * @return the dialog status variable
     */
    public int getStatus() { return fStatus; }
    
    /** Abstract method that each sub-class must implement in order to check
     * that the state of the dialogs fields
     * are valid.
     * @return the error message for the dialog state. If null, then dialog is
     * OK to exit. Otherwise the message is displayed to the user.
     */
    protected abstract String verifyDataState();
    
    /** Performs the OK of the dialog, checks validity of dialog state variables,
     * and exits. Shows the error message and returns false if validity is not met.
     * 
     */
    protected boolean doOk()
    {
        // verifyDataState runs before any state changes, so a rejected OK leaves the status as it
        // was and keeps the dialog open for correction.
        String error_message = verifyDataState();
        if (error_message != null)
        {
            // The message box has no parent component, so it is not positioned relative to this
            // dialog.
            JOptionPane.showMessageDialog(null, error_message);
            return false;
        }        
        
        // Only doCancel sets a different value (3), so callers can tell Cancel apart from every
        // other outcome, but not from each other.
        fStatus = 1;
        dialog.setVisible(false);
        dialog.dispose();        
        
        return true;
    }
    
    /**
     * Handles the pressing of the cancel button.
     */
    protected void doCancel()
    {        
        fStatus = 3;
        dialog.setVisible(false);
        dialog.dispose();
    }
        
    /**
     * Wrapper around the MyJDialog's show method
     */
    public final void show()
    {
        dialog.show();
    }
    
    /** Generates the base dialog with the title and its content pane initialized
     * to a BorderLayout, and makes the dialog modal.
     * @param dialog The SwingFactory.MyJDialog object to use
     * @param kDialogTitle The title of the dialog
     */
    protected AbstractDialog(SwingFactory.MyJDialog dialog, Component parent, String kDialogTitle)
    {
        this.dialog = dialog;
        this.parent = parent;
        
        dialog.setModal(true);
        dialog.setTitle(kDialogTitle);
        Container contentPane = dialog.getContentPane();
        // Subclasses add their panels by BorderLayout region names such as "Center" and "South",
        // which relies on this layout.
        contentPane.setLayout(new BorderLayout());        
    }
    
    /** Generates the OK/Cancel button panel at the bottom of the dialog
     * @return The JPanel button panel containing the OK and Cancel buttons
     */
    protected final JPanel generateButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setOpaque(false);

        JButton OkButton = SwingFactory.newJButton("OK", new Dimension(90, 23),
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        doOk();                                        
                    }
                });

        JButton CancelButton = SwingFactory.newJButton("Cancel", new Dimension(
                90, 23), new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doCancel();
            }
        });

        buttonPanel.add(OkButton);
        buttonPanel.add(CancelButton);
        // As the default button, OK also fires on Enter, so Enter goes through the same
        // verifyDataState check.
        dialog.getRootPane().setDefaultButton(OkButton);
         
        return buttonPanel;
    }
    
    /**
     * Updates the currently displayed user interface based on the underlying data 
     * set. UI listeners are removed during the update.
     */
    public void UpdateUI()
    {
        UpdateUI(null);
    }
    protected abstract void doUpdateUI(Object exclusion);
    protected void UpdateUI(Object exclusion)
    {
        // Listeners are detached while doUpdateUI writes to the widgets, so those programmatic
        // changes do not re-enter uiChanged and recurse.
        removeUIListeners();
        
        doUpdateUI(exclusion);
        
        addUIListeners();
    }
    
    /**
     * Should update the underlying dataset from the current user interface.
     */
    protected abstract void UpdateSelectionFromUI();
    
    /**
     * Should be called when interaction with the ui has been detected 
     * and the data should update consequently.
     */
    protected void uiChanged() { uiChanged(null); }
    /**
     * The order matters: the data is read from the UI first and then the UI is refreshed from it.
     * Reversed, the refresh would overwrite the user's edit before it was read.
     */
    protected void uiChanged(Object o)
    {
        UpdateSelectionFromUI();
        UpdateUI(o);
    }
    
    protected abstract void addUIListeners();
    
    protected abstract void removeUIListeners();
    
    /**
     * A generic ActionListener object whose <code>actionPerformed</code>
     * method triggers the <code>uiChanged</code> event handler.
     */
    protected final ActionListener genericActionListener = new ActionListener()
    { 
        public void actionPerformed(ActionEvent ae)
        {
            uiChanged();
        }                	    
	};
    
    /**
     * A generic ChangeListener object whose <code>stateChanged</code>
     * method triggers the <code>uiChanged</code> event handler.
     */
    protected final ChangeListener genericChangeListener = new ChangeListener()
    {
        public void stateChanged(ChangeEvent e)
        {
            uiChanged();                
        }      	    
	};
    
    /**
     * This listener only pulls data from the UI and never calls UpdateUI. In Swing, changing a
     * text component's document inside its own DocumentListener throws IllegalStateException.
     */
    protected final DocumentListener genericDocumentListener = new DocumentListener()
    {
        // Method of DocumentListener
        public void changedUpdate(DocumentEvent e)
        {
            UpdateSelectionFromUI();
        }
        // Method of DocumentListener
        public void insertUpdate(DocumentEvent e)
        {
            UpdateSelectionFromUI();
        }
        // Method of DocumentListener
        public void removeUpdate(DocumentEvent e)
        {
            UpdateSelectionFromUI();
        }            	    
	};
    
    protected final CaretListener genericCaretListener = new CaretListener()
    {
        public void caretUpdate(CaretEvent e)
        {
            // The source component is passed as the exclusion, so doUpdateUI can leave alone the
            // field whose caret just moved.
            uiChanged(e.getSource());
        }
    };
}
