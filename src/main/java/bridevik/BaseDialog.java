package bridevik;

import bridevik.utils.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Every component in the dialog gets this dialog as its key listener, so Escape, Enter and the
 * Ctrl shortcuts work whichever child has focus. The container listeners extend this to children
 * added or removed later.
 */
public class BaseDialog extends JDialog implements ContainerListener , KeyListener
{
	public static final boolean kModal = true;
	public static final boolean kConsumeEvent = true;
	
	public int fStatus = Alert.kDoCancel;
    
	boolean fInitFinished = false;
	Component fParent = null;
	    
	public BaseDialog( JFrame aFrame)
	{
		super( aFrame );
		fParent = aFrame;
		Init();
	}
	
	public BaseDialog( JDialog aFrame )
	{
		super( aFrame );
		fParent = aFrame;
		Init();
	}

    public BaseDialog( Frame frame , String title , boolean modal )
    {
        super( frame , title , modal );
		fParent = frame;
		Init();
    }
	
	public void Init()
	{
		// Key events are caught by adding the listeners recursively to every component of the dialog
        addKeyAndContainerListenerRecursively(this);
        
		setBackground( new Color( 230 , 230 , 230) );
	}
	
	public void  SetDialogInfo( String title , boolean isModal )
	{
		// Centers using the current size, so the dialog's size must be set before this call.
		setLocation( Utils.GetCenterScreenPosition( getWidth() ,getHeight() ) );
		setTitle( title );
		setResizable( false );
		setModal( isModal );
		
		// SafeToUse returns false until this point.
		fInitFinished = true;	// Init has finished
    }
    
    /** Sets the layout manager; a null layout manager is ignored */
    public void setLayout(LayoutManager mgr) 
    {
        // A dialog that wants absolute positioning has to set the null layout on its content pane
        // directly, as About does.
        if (mgr != null) 
        { 
            super.setLayout(mgr);
        }
    }
	
	public Component add( Component c)
	{
		// Components go into the content pane, which fires componentAdded, so they also get the
		// key listener.
		return getContentPane().add( c );
	}
	
	public void componentAdded(ContainerEvent e)
	{
		addKeyAndContainerListenerRecursively(e.getChild());
	}
	
    public void componentRemoved(ContainerEvent e)
    {
		removeKeyAndContainerListenerRecursively(e.getChild());
    }

	private void addKeyAndContainerListenerRecursively(Component c)
	{
	  //Add KeyListener to the Component passed in
		c.addKeyListener(this);
	  
	  //Check if the Component is a Container, if not, then exit
	  if(!(c instanceof Container))
	  	return;
	  
	  ((Container)c).addContainerListener(this);
	  
	  Component[] children = ((Container)c).getComponents();
	  for(int i = 0; i < children.length; i++)
	  {
	  	 addKeyAndContainerListenerRecursively(children[i]); 
    }
  }

	private void removeKeyAndContainerListenerRecursively(Component c)
	{
	//Remove KeyListener from the Component passed in
		c.removeKeyListener(this);
	  
	  //Check if the Component is a Container, if not, then exit
	  if(!(c instanceof Container))
	  	return;
	  
	  ((Container)c).removeContainerListener(this);
	  
	  Component[] children = ((Container)c).getComponents();
	  for(int i = 0; i < children.length; i++)
	  	 removeKeyAndContainerListenerRecursively(children[i]);  
  }

    public void CancelButtonMouseReleased( MouseEvent e )
    {
		fStatus = Alert.kDoCancel;
        setVisible( false );
        dispose();
    }
    
    protected void OkButtonMouseReleased( MouseEvent e )
    {
        ExitOK();
    }
    
    /** Call this method from OK button when actually to exit the OK condition */
    protected final void ExitOK()
    {
		fStatus = Alert.kDoOK;
        setVisible( false );
        dispose();
    }

	/** Generally override this in the dialog, this is called when someone instead
	of hitting the Cancel button presses Escape
	*/	
	public void performCancelAction( KeyEvent e )
	{
		// Passes null, so a cancel handler must not read its event.
		CancelButtonMouseReleased( null );
	}

	/** Generally override this in the dialog, this is called when someone instead
	of hitting the OK button presses Enter
	
	@return true to consume
	*/
	public boolean performEnterAction( KeyEvent e )
	{
		// By default this ends in ExitOK and sets kDoOK, unless a subclass overrides
		// OkButtonMouseReleased.
		OkButtonMouseReleased( null );
		return kConsumeEvent;
	}
	
	
	public void PerformKeyAction( KeyEvent e ) {}
    public void PerformCopyCutAction( KeyEvent e , int aCopyCutAction ) {}
    public void PerformPasteAction( KeyEvent e ) {}
    
    public void keyPressed( KeyEvent e )
	{
		int code = e.getKeyCode();
		
		// Escape is always consumed. Enter is consumed only when performEnterAction returns true.
		if( code == KeyEvent.VK_ESCAPE)	// 27
		{
			performCancelAction( e );
			e.consume();
		}
		else if( code == KeyEvent.VK_ENTER)	// 10
		{
			if( performEnterAction( e) )
			{
				e.consume();
            }
		}
        // Ctrl-C copies (2), Ctrl-X cuts (1)
        else if( code == KeyEvent.VK_C && e.getModifiers() == InputEvent.CTRL_MASK)
        {
            PerformCopyCutAction( e , 2 );
		}
        else if( code == KeyEvent.VK_V && e.getModifiers() == InputEvent.CTRL_MASK)
        {
            PerformPasteAction( e );
		}
        else if( code == KeyEvent.VK_X && e.getModifiers() == InputEvent.CTRL_MASK)
        {
            PerformCopyCutAction( e , 1 );
		}
		else
		{
			PerformKeyAction( e );
		}
	}
    
    protected void ResetField( JTextField aField , int aCurentUnits , int aNewUnits )
    {
        // The text is read in aCurentUnits, converted to pixels, then written back in aNewUnits.
        aField.setText( Utils.Pixel2Units( Utils.Unit2Pixel( aField.getText() , aCurentUnits ) , aNewUnits ) );
    }
	
	public void keyReleased( KeyEvent e ){}
	
	public void keyTyped( KeyEvent e ){}

    /**  Returns the parent that this dialog may use to parent alerts to */
    public Component GetParent()
    {
		return fParent;
	}

	public int GetStatus()
	{	
		return fStatus;
	}

	/** After SetDialogInfo has been called this flag will be set, please make sure to check this
	flag so you don't get in trouble by doing things in @link BaseDialog#performEnterAction
	before you are safe to use */
	public boolean SafeToUse() 
	{
		return fInitFinished;
	}
}
