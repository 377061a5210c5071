/*
 * Builds an upload confirmation dialog from absolutely positioned Swing components in three etched
 * panels: one with the upload notice and estimated time, one with the View button for reviewing
 * the file, and one with the Get Acrobat button. The constructor passes the file path and byte
 * size to initComponents, which lays out every component, stores the path and computes the time
 * shown in the notice. Mouse-release listeners send each button to its handler. View and Get
 * Acrobat open a browser, while Continue and Cancel hand over to BaseDialog's own handlers.
 */
package bridevik;

import bridevik.utils.Environment;
import bridevik.utils.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * UI dialog called when the calendar is about to be uploaded.
 */
public class UploadDialog
	extends BaseDialog
{
	JButton		CancelButton	= new JButton();
	JButton		OkButton		= new JButton();
	JPanel		jPanel3			= new JPanel();
	JButton		GetAcrobatButton= new JButton();
	JTextArea	jTextArea3		= new JTextArea();
	JPanel		jPanel1			= new JPanel();
	JButton		ViewButton		= new JButton();
	JTextArea	jTextArea2		= new JTextArea();
	JLabel		jLabel2			= new JLabel();
	JLabel		jLabel1			= new JLabel();
	JPanel		jPanel2			= new JPanel();
	JTextArea	UploadText		= new JTextArea();
	/** String of the file to be viewed */
	String		fFileName = null;

	/**
	 *	Constructor.
	 *	@param frame parent frame
	 *	@param path of the file to be viewed
	 *	@param size size of the file in bytes, used to estimate the upload time
	 */
	public UploadDialog(JFrame frame, String path, long size)
	{
		// Any exception from initComponents is caught and dropped, so the dialog keeps whatever
		// components and text were set before the failure.
		super(frame);
		try
		{
			initComponents(path, size);
		}
		catch(Exception ex)
		{}
	}

	/**
	 *	Initialize all the elements in the dialog.
	 *	@param path of the file to be viewed
	 *	@param size size of the file in bytes, used to estimate the upload time
	 */
	public void initComponents(String path, long size) throws Exception
	{
		CancelButton.setVisible(true);
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		CancelButton.setText("Cancel");
		CancelButton.setLocation(new Point(240, 420));
		OkButton.setVisible(true);
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		OkButton.setText("Continue");
		OkButton.setLocation(new Point(120, 420));
		jPanel3.setSize(new Dimension(440, 50));
		jPanel3.setLocation(new Point(10, 350));
		jPanel3.setVisible(true);
		// With a null layout, each child keeps the size and location set on it, so the setSize and
		// setLocation calls alone decide where panel contents appear.
		jPanel3.setLayout(null);
		GetAcrobatButton.setVisible(true);
		GetAcrobatButton.setSize(new Dimension(130, 23));
		GetAcrobatButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		GetAcrobatButton.setText("Get Acrobat");
		GetAcrobatButton.setLocation(new Point(300, 10));
		jTextArea3.setLineWrap(true);
		jTextArea3.setVisible(true);
		jTextArea3.setEditable(false);
		jTextArea3.setSize(new Dimension(280, 20));
		jTextArea3.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jTextArea3.setText("To get Acrobat Reader, click on the "+
						   "\"Get Acrobat\" button");
		jTextArea3.setBackground(null);
		jTextArea3.setLocation(new Point(10, 10));
		jPanel1.setSize(new Dimension(440, 180));
		jPanel1.setLocation(new Point(10, 150));
		jPanel1.setVisible(true);
		jPanel1.setLayout(null);
		ViewButton.setVisible(true);
		ViewButton.setSize(new Dimension(130, 23));
		ViewButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		ViewButton.setText("View");
		ViewButton.setLocation(new Point(300, 130));
		jTextArea2.setLineWrap(true);
		jTextArea2.setVisible(true);
		jTextArea2.setEditable(false);
		jTextArea2.setSize(new Dimension(410, 110));
		jTextArea2.setFont(new Font("SansSerif", Font.BOLD, 11));
		jTextArea2.setBackground(null);
		jTextArea2.setLocation(new Point(10, 10));
		jLabel2.setSize(new Dimension(270, 20));
		jLabel2.setLocation(new Point(10, 120));
		jLabel2.setVisible(true);
		jLabel2.setText("To review the calendar before uploading, click View.");
		jLabel2.setForeground(Color.black);
		jLabel2.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel1.setSize(new Dimension(270, 20));
		jLabel1.setLocation(new Point(10, 140));
		jLabel1.setVisible(true);
		jLabel1.setText("(You will need Adobe Acrobat Reader to view the file.)");
		jLabel1.setForeground(Color.black);
		jLabel1.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jPanel2.setSize(new Dimension(440, 120));
		jPanel2.setLocation(new Point(10, 10));
		jPanel2.setVisible(true);
		jPanel2.setLayout(null);
		UploadText.setLineWrap(true);
		UploadText.setVisible(true);
		UploadText.setEditable(false);
		UploadText.setSize(new Dimension(410, 100));
		UploadText.setFont(new Font("SansSerif", Font.PLAIN, 11));
		UploadText.setText("jTextArea1");
		UploadText.setBackground(null);
		UploadText.setLocation(new Point(10, 10));
		setLocation(new Point(0, 0));
		// The content pane also uses a null layout, so the buttons and panels sit at the fixed
		// points set above, inside the 475 by 487 window set below.
		getContentPane().setLayout(null);
		setTitle("bridevik.UploadDialog");
		jPanel3.add(GetAcrobatButton);
		jPanel3.add(jTextArea3);
		jPanel1.add(ViewButton);
		jPanel1.add(jTextArea2);
		jPanel1.add(jLabel2);
		jPanel1.add(jLabel1);
		jPanel2.add(UploadText);
		getContentPane().add(CancelButton);
		getContentPane().add(OkButton);
		getContentPane().add(jPanel3);
		getContentPane().add(jPanel1);
		getContentPane().add(jPanel2);
		setSize(new Dimension(475, 487));
		// These listeners fire on mouse release rather than on an action event, so a button
		// pressed from the keyboard does not reach these handlers.
		CancelButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				CancelButtonMouseReleased(e);
			}
		});
		OkButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				OkButtonMouseReleased(e);
			}
		});
		GetAcrobatButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				GetAcrobatButtonMouseReleased(e);
			}
		});
		ViewButton.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				ViewButtonMouseReleased(e);
			}
		});
		// Closing the window goes through thisWindowClosing, which only hides the dialog.
		this.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				thisWindowClosing(e);
			}
		});
		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		GetAcrobatButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		ViewButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		jTextArea2.setText("Printer drivers, fonts and other settings on your "+
		"system\n"+
		"may, in some cases, cause the printed output to look different\n"+
		"on print than on screen. To ensure the quality of the\n"+
		"printed calendar, please view your calendar at this point.");
		jTextArea3.setText("To review the calendar before uploading, click View. "+
						   "\n(You will need Adobe Acrobat Reade to view the file.)");
		// The estimate takes 10 bits per byte at 56000 bits per second, using integer division at
		// each step. For example, 3,360,000 bytes gives 33,600,000 bits, then 600 seconds, then 10
		// minutes. Any size below 336,000 bytes shows 0 minutes.
		long minutes = size * 10L / 56000L / 60L; // size in bytes, speed in bits/sec
		// The long minute count is cast to int before formatting.
		UploadText.setText(
		"We are now ready to start the process of sending your complete work to be\n"
		+"printed at Digi-Labs professional print center.\n"
		+"Upload time may vary based on the Internet connection type, network load\n"
		+"and calendar size.\n"
		+"The current calendar upload time is estimated to take approximately\n"
		+ Utils.Num2String(((int)minutes))+" minutes on a 56.6 modem.");
		// The path is kept so that ViewButtonMouseReleased can open it later.
		fFileName = path;
		SetDialogInfo("Job Upload",true);
	}

	/**
	 * Set after the first addNotify so that the menu bar height is added to the dialog height only
	 * once, even if addNotify runs again.
	 */
	private boolean mShown = false;
	
	/**
	 *	Overloaded so we can do any pack()-time initialization
	 *  inside here.  Some initialization that is specific to our
	 *  appliction is put here.
	 */
	public void addNotify() 
	{
		super.addNotify();
	
		// Later calls still run super.addNotify but skip the size change, so the height does not
		// grow again each time.
		if (mShown)
		  return;

		JMenuBar jmb = getJMenuBar();
		if (jmb != null) 
		{
			// The dialog is made taller by the menu bar's preferred height, so the fixed layout
			// below the bar keeps its room. For example, a 20 pixel bar turns 487 into 507.
			int    jmbHeight = jmb.getPreferredSize().height;
			Dimension d      = getSize();
			d.height += jmbHeight;
			setSize(d);
		}
		
		mShown = true;
	}
	
	/**
	 *	Closing the dialog. Kill this dialog and not the whole app
	 */
	void thisWindowClosing(WindowEvent e)
	{
		// Only hides the dialog, so the object and its stored path stay available to whoever
		// created it.
		this.setVisible(false);
	}

	/**
	 *	View the file by opening it in a browser.
	 */
	public void ViewButtonMouseReleased(MouseEvent e)
	{
		// The stored path goes straight to the browser helper. If initComponents failed before
		// setting it, the value passed is null.
		Utils.openURLInBrowser(fFileName);
	}

	/**
	 *	Get acrobat reader by opening its location in a browser.
	 */
	public void GetAcrobatButtonMouseReleased(MouseEvent e)
	{
		// The target comes from the shared Environment value rather than from this dialog.
		Utils.openURLInBrowser(Environment.fAcrobatPath);
	}
	
	/**
	 *	Close the dilaog and mark it with OK.
	 */
	 public void OkButtonMouseReleased(MouseEvent e)
	 {
		// Continue relies entirely on BaseDialog to close the dialog and record the OK result.
		super.OkButtonMouseReleased(e);
	}

	/**
	 *	Close the dilaog and mark it with Cancel.
	 */
	 public void CancelButtonMouseReleased(MouseEvent e)
	 {
		// Cancel relies entirely on BaseDialog to close the dialog and record the cancel result.
		super.CancelButtonMouseReleased(e);
	}
}
