package bridevik;

import bridevik.utils.Debug;
import bridevik.utils.GridLayout2;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.BorderUIResource;

/**
 *	The Wizard dialog is the base UI for multi-screen dialogs.
 *	All new wizards must inherit from the Wizard dialog.
 */

public abstract class Wizard
	extends BaseDialog
{
	/**
	 * Buttons and the frame panel are placed by absolute position on a null-layout content pane.
	 */
	JButton OkButton						= new JButton();
	JButton CancelButton					= new JButton();
	JButton PrevButton						= new JButton();
	JPanel jPanel2							= new JPanel();
	JButton WizardSpecific					= new JButton();

	/** Accepts all input */
	public static final int kAcceptAll 			= 1;
	/** Accepts only 0-9*/
	public static final int kAcceptDigits 		= 2;
	/** Accepts all letters a-z and A-Z*/
	public static final int kAcceptChars 		= 3;
	/** Accepts only 1234567890QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm*/
	public static final int kAcceptAlfaNumeric 	= 4;

	/**String of 0-9*/
	final static String 	fNumbers = "1234567890";
	/**String of A-Z*/
	final static String 	fLetters = "QWERTYUIOPASDFGHJKLZXCVBNM";
	/**String of 1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM*/
	final static String 	fLetterNumbers = fNumbers + fLetters.toLowerCase() +fLetters.toUpperCase();

	/** Main panel for elements inside the Wizard*/
	JPanel InputPanel = null;
	/** Area to write text in */
	JTextArea TextMessagePanel = null;
	/** Number of diferent screens to go through before done*/
	int fNumOfScreens;
	/** Current screen number*/
	int fCurrent = 1;

	/**
	 *	Constructor. the Wizard.
	 *	@param frame parent frame
     *  @param numOfScreens number of diferent screen inside the wizard
	 *	@param tab title of the wizard dialog
	 */
	public Wizard(JFrame frame, int numOfScreens, String tab)
	{
		super(frame);
		try
		{
			// The wizard can remain partly built if this fails. Only the exception message is
			// logged.
			initComponents(numOfScreens, tab);
		}
		catch(Exception ex)
		{
			Debug.DebugStr("Error in PagePrefs dilaog", ex.getMessage());
		}
	}

	/**
	 *	Initialize all the elements in the Wizard.
	 */
	public void initComponents(int numOfScreens, String tab) throws Exception
	{
		OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		OkButton.setLocation(new Point(280, 350));
		OkButton.setSize(new Dimension(100, 23));
		OkButton.setText("Next");
		OkButton.setVisible(true);
		CancelButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		CancelButton.setLocation(new Point(390, 350));
		CancelButton.setSize(new Dimension(100, 23));
		CancelButton.setText("Cancel...");
		CancelButton.setVisible(true);
		PrevButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		PrevButton.setLocation(new Point(176, 350));
		PrevButton.setSize(new Dimension(100, 23));
		PrevButton.setText("Previous");
		PrevButton.setVisible(true);
		jPanel2.setBackground(null);
		jPanel2.setBorder(new BorderUIResource.EtchedBorderUIResource(EtchedBorder.LOWERED,Color.white,new Color(142,142,142)));
		jPanel2.setLayout(null);
		jPanel2.setLocation(new Point(20, 20));
		jPanel2.setSize(new Dimension(470, 310));
		jPanel2.setVisible(true);
		WizardSpecific.setFont(new Font("SansSerif", Font.PLAIN, 11));
		WizardSpecific.setLocation(new Point(20, 350));
		WizardSpecific.setSize(new Dimension(130, 23));
		WizardSpecific.setText("Specific");
		WizardSpecific.setVisible(true);
		getContentPane().setLayout(null);
		setLocation(new Point(0, 0));
		setTitle("bridevik.Wizard");
		getContentPane().add(OkButton);
		getContentPane().add(CancelButton);
		getContentPane().add(PrevButton);
		getContentPane().add(jPanel2);
		getContentPane().add(WizardSpecific);
		setSize(new Dimension(515, 410));
		OkButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				OkButtonActionPerformed(e);
			}
		});
		CancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				CancelButtonActionPerformed(e);
			}
		});
		PrevButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				PrevButtonActionPerformed(e);
			}
		});
		WizardSpecific.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				WizardSpecificActionPerformed(e);
			}
		});
		this.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				thisWindowClosing(e);
			}
		});
		// The specific button starts hidden. Subclasses reveal and label it through
		// ShowSpecificButton.
		ShowSpecificButton(false, "");
		// Enter triggers Next, or closes the wizard on the last screen.
		getRootPane().setDefaultButton(OkButton);

		// The null layout set on jPanel2 above is replaced here, so its message area and input
		// panel are laid out by GridLayout2.
		jPanel2.setLayout(new GridLayout2(2,1));

		TextMessagePanel 	= SwingFactory.newStaticJTextArea();
		InputPanel 			= new JPanel();

		jPanel2.add(SwingFactory.wrapWithInset(TextMessagePanel,4));
		jPanel2.add(InputPanel);
        // This must be set before UpdateButons and DisplayScreen. DisplayScreen runs inside the
        // Wizard constructor, before a subclass's field initializers and constructor body have
        // run.
        fNumOfScreens = numOfScreens;
        InputPanel.setLayout(new FlowLayout());
        UpdateButons();
        DisplayScreen(fCurrent);
		SetDialogInfo(tab,true);
	}

	private boolean mShown = false;

	/**
	 *	Overloaded so we can do any pack()-time initialization
	 *  inside here.  Some initialization that is specific to our
	 *  appliction is put here.
	 */
	public void addNotify()
	{
		super.addNotify();

		if (mShown)
		  return;

		JMenuBar jmb = getJMenuBar();
		if (jmb != null)
		{
			int    jmbHeight = jmb.getPreferredSize().height;
			Dimension d      = getSize();
			d.height += jmbHeight;
			setSize(d);
		}

		mShown = true;
	}

	/**
	 *	Closing the window is handled like a cancel.
	 */
	void thisWindowClosing(WindowEvent e)
	{
		// Like CancelButtonActionPerformed, this calls WizardIsClosing before closing.
		WizardIsClosing(false);
		super.CancelButtonMouseReleased(null);
	}

    /**
	 *	Check if we reached the last screen
	 */
	protected boolean isLastScreen()          {return fCurrent >= fNumOfScreens;}

	/**
	 *	Check if we are still in the first screen
	 */
	protected boolean isFirstScreen()         {return fCurrent <= 1;}

	/**
	 *	Update the state of all of the buttons
	 */
	protected void UpdateButons()
	{
		// Only Previous changes state. Next keeps its text and stays enabled on the last screen.
		PrevButton.setEnabled(!isFirstScreen());
	}
	/**
	 *	Show an error message
	 */
	protected void ShowErrorMessage(String msg)
	{
		JOptionPane.showMessageDialog(GetParent(), msg);
	}

	protected JTextArea GetTextPanel()
	{
		return TextMessagePanel;
	}

	protected JButton GetSpecificButton()
	{
		return WizardSpecific;
	}

	protected JPanel GetInputPanel()
	{
		return InputPanel;
	}
	/**
	 *	Overloaded virtual function. Verify the validity of the input of the current input.
	 *	Called just before moving to the next or previous screen
	 */
	protected abstract boolean VerifyScreen(int screen, boolean forward);

	/**
	 *	Construct and setup a screen of information to the user.
	 *	Overload in wizards inheriting from this wizard.
	 */
	protected abstract void DisplayScreen(int screen);

	/**
	 *	Wizard is closing. Save all information.
	 *	Overload to action when quitting a wizard screen.
	 */
	protected void WizardIsClosing(boolean OkPressed) {;}

	/**
	 *	Action of the wizard specific button.
	 *	Overload in wizards inheriting from this wizard.
	 */
	protected void DoSpecificAction(){;}

	/**
	 *	Show the wizard specific button.
	 *	@param show true iff the specific button is to be displayed.
	 *	@param name string the text in the button
	 */
	protected void ShowSpecificButton(boolean show, String name)
	{
		WizardSpecific.setText(name);
		WizardSpecific.setVisible(show);
	}

	/**
	 *	Get the current screen number in this wizard
	 */
    protected int GetCurrentScreen()
    {
		return fCurrent;
	};

	/**
	 *	Goto a specific screen
	 */
	protected int GoToScreen(int num)
	{
		// There is no range check and no redraw. The caller must call CleanPannels, DisplayScreen
		// and UpdateButons itself.
		fCurrent = num;
		return fCurrent;
	};
 	/**
	 *	Go ahead num pages. Data will not be updated.
	 */
	protected int SkipScreen(int num)
	{
		// A negative num moves back. A result past fNumOfScreens still counts as the last screen,
		// because isLastScreen uses >=.
		fCurrent += num;
		return fCurrent;

	};
	/**
	 *	Clean the text pannel and the input pannel.
	 */
	protected void CleanPannels()
	{
		TextMessagePanel.setText("");
		// validate recomputes the layout after removal. repaint clears the pixels of the removed
		// components.
		InputPanel.removeAll();
		InputPanel.validate();
		this.repaint();
	};

   /**
	 *	Return the number of the next screen (defult is + 1)
	 */
	protected int NextScreen(int num)
	{
		// Subclasses can override this to branch or skip screens. The result becomes fCurrent
		// without any bounds check.
		return num + 1;
	}
   /**
	 *	Return the number of the Previous screen (defult is - 1)
	 */
	protected int PrevScreen(int num)
	{
		return num -1;
	}

	/**
	 *	Close the wizard on the last screen, otherwise verify the current screen and go to the next one.
	 */
	public void OkButtonActionPerformed(ActionEvent e)
	{
		// On the last screen the wizard closes without calling VerifyScreen. With fNumOfScreens of
		// 1 or less, the first Next closes it.
		if (isLastScreen())	
		{
			WizardIsClosing(true);
			super.OkButtonMouseReleased(null);
		}
		else
		{
			// When verification fails, the current screen and its input stay as they are.
			if(VerifyScreen(fCurrent, true))
			{
				CleanPannels();	
				fCurrent = NextScreen(fCurrent);
				DisplayScreen(fCurrent);
			}
			UpdateButons();
		}
	}
	
	public boolean performEnterAction(KeyEvent e)
	{
		// The event is always reported as handled, and handlers here receive a null event.
		OkButtonActionPerformed(null);
		return true;
	}
	/**
	 *	Goto the previous screen.
	 */
	public void PrevButtonActionPerformed(ActionEvent e)
	{
		if (!isFirstScreen())
		{
			// The result of VerifyScreen is ignored, so going back always proceeds.
			VerifyScreen(fCurrent, false);
			CleanPannels();	
			fCurrent = PrevScreen(fCurrent);	
			DisplayScreen(fCurrent);
			UpdateButons();
		}
	}

	/**
	 *	Exit the wizard. Set the return value according to the dialog return status.
	 */
	public void CancelButtonActionPerformed(ActionEvent e)
	{
		// Subclasses are told about the cancel before the base dialog closes.
		WizardIsClosing(false);
		super.CancelButtonMouseReleased(null);
	}

	/**
	 *	Do any action that is specific to the inheriting wizard.
	 */
	public void WizardSpecificActionPerformed(ActionEvent e)
	{
		DoSpecificAction();
	}
}
