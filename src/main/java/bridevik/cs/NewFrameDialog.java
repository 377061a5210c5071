/*
 * Swing dialog that asks whether to start a new proof book project, open one, or cancel, above a
 * wrapped read-only message. Pressing the button labelled "Open Project..." records "new..." and,
 * if recent files were supplied, pops up a menu of "Browse..." plus each recent path; choosing an
 * item records it and finishes through the BaseDialog OK handling. Without recent files, the
 * release on that button finishes instead. The button in the CancelButton field, labelled "New
 * Project...", clears the choice, and the "Cancel" button sets the cancelled flag. A caller reads
 * GetFileToOpen and isCancelled afterwards.
 */
package bridevik.cs;

import bridevik.BaseDialog;
import bridevik.utils.Debug;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class NewFrameDialog extends BaseDialog
{
	JLabel jLabel1 = new JLabel();
	JButton CancelButton = new JButton();
	JButton OkButton = new JButton();
	JTextArea message = new JTextArea();
	JButton jCancelButton2 = new JButton();
	/**
	 * After the dialog closes, this holds "new..." for Browse or a plain Open, a recent path
	 * chosen from the popup, or null after "New Project...".
	 */
	String fFileToOpen = null;
	String[] fRecentFiles = null;
	
	public NewFrameDialog(JFrame w, String msg, String[] recentFiles)
	{
		super(w);
		try {
			initComponents(msg, recentFiles);
		} catch (Exception e) {
			// Unlike LabPrintsInfoDialog, a failure here is logged through Debug rather than
			// discarded silently.
			Debug.DebugStr("Error in NewFrameDialog dialaog");
		}
	}

	public void initComponents(String msg, String[] recentFiles) throws Exception {
		jLabel1.setSize(new Dimension(400, 20));
		jLabel1.setLocation(new Point(30, 10));
		jLabel1.setVisible(true);
		jLabel1.setText("Open/Create Proof Book Project");
		jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setFont(new java.awt.Font("SansSerif", 1, 12));
		CancelButton.setVisible(true);
		CancelButton.setSize(new Dimension(130, 23));
		CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		// Despite the field name, this button is labelled "New Project..."; its handler clears
		// fFileToOpen and takes the base cancel path.
		CancelButton.setText("New Project...");
		CancelButton.setLocation(new Point(30, 160));
		OkButton.setVisible(true);
		OkButton.setSize(new Dimension(120, 23));
		OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		OkButton.setText("Open Project...");
		OkButton.setLocation(new Point(190, 160));
		message.setWrapStyleWord(true);
		message.setVisible(true);
		message.setSize(new Dimension(410, 90));
		message.setFont(new java.awt.Font("SansSerif", 0, 11));
		message.setText("jTextArea1");
		// A null background makes the text area use its parent's background, so the message looks
		// like plain text rather than an input box.
		message.setBackground(null);
		message.setLocation(new Point(30, 50));
		jCancelButton2.setVisible(true);
		jCancelButton2.setSize(new Dimension(90, 23));
		jCancelButton2.setFont(new java.awt.Font("SansSerif", 0, 11));
		jCancelButton2.setText("Cancel");
		jCancelButton2.setLocation(new Point(340, 160));
		setLocation(new Point(0, 0));
		getContentPane().setLayout(null);
		setTitle("contactsheet.NewFrameDialog");
		getContentPane().add(jLabel1, null);
		getContentPane().add(CancelButton, null);
		getContentPane().add(OkButton, null);
		getContentPane().add(message, null);
		getContentPane().add(jCancelButton2, null);
		setSize(new Dimension(463, 221));
		CancelButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				CancelButtonMouseReleased(e);
			}
		});
		// Both the press and the release are handled: the press records a default and may open the
		// popup, and the release finishes the dialog only if no popup was shown.
		OkButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				OkButtonMousePressed(e);
			}
			public void mouseReleased(MouseEvent e) {
				OkButtonMouseReleased(e);
			}
		});
		OkButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OkButtonActionPerformed(e);
			}
		});
		// "Cancel" uses an action listener, so keyboard activation works for it, unlike the
		// mouse-only buttons.
		jCancelButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCancelButton2ActionPerformed(e);
			}
		});
		
		message.setWrapStyleWord(true);
		message.setLineWrap(true);
		// Replaces the earlier placeholder text; the text area is also made read-only, so the
		// message cannot be edited.
		message.setText(msg);
		message.setEditable(false);
		// The caller's array is kept rather than copied; it is read on each press to build the
		// popup.
		this.fRecentFiles = recentFiles;
		SetDialogInfo("New/Open Project", true);
	}

	private boolean mShown = false;
	/**
	 * Same one-time menu-bar adjustment as in LabPrintsInfoDialog: the dialog grows by the bar
	 * height and default-layer components move down by it.
	 */
	public void addNotify() 
	{
		super.addNotify();
		
		if (mShown) {
			return;
		}
		
		JMenuBar jMenuBar = getJMenuBar();
		if (jMenuBar != null) {
			int jMenuBarHeight = jMenuBar.getPreferredSize().height;
			Dimension dimension = getSize();
			dimension.height += jMenuBarHeight;
			setSize(dimension);
			Component components[] =
				getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
			for (int i = 0; i < components.length; i++) {
				Point location = components[i].getLocation();
				location.move(location.x, location.y + jMenuBarHeight);
				components[i].setLocation(location);
			}
		}
		mShown = true;

	}

	void thisWindowClosing(WindowEvent e) 
	{
		setVisible(false);
		dispose();
	}

	private synchronized void SetFileToOpen(String fileName)
	{
		this.fFileToOpen = fileName;
	}
	
	/**
	 * Set the first time the popup is shown and never cleared, so from then on a release on the
	 * Open button does nothing, and only a popup item can finish the dialog.
	 */
	private boolean fIgnoreRelease = false;
	
	public void OkButtonMousePressed(MouseEvent e)
	{
		// Recorded before any popup appears, so a plain press and release with no recent files
		// returns "new...".
		SetFileToOpen("new...");
		
		// With recent files, a popup offers browsing or one of them instead of closing on release
		if (fRecentFiles != null && fRecentFiles.length > 0) {
			fIgnoreRelease = true;
			JPopupMenu thePop = null;
			thePop = new JPopupMenu();
			thePop.setFont(new java.awt.Font("SansSerif", 0, 11));
			JMenuItem browse = new JMenuItem("Browse...");
			browse.setFont(new java.awt.Font("SansSerif", 0, 11));
			thePop.add(browse);
			
			browse.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) 
				{
					SetFileToOpen("new...");
					// Browse records "new..." again and then calls the base OK path directly,
					// bypassing fIgnoreRelease.
					RealOkButtonMouseReleased(null);
			    }
			});
				
			JSeparator Separator=new JSeparator();
	        Separator.setEnabled(false);
	        thePop.add(Separator);
	        
			JMenuItem recentFileMenuItem[] = new JMenuItem[fRecentFiles.length];
			
			for(int i=0; i < fRecentFiles.length; i++) {
		      recentFileMenuItem[i] = new JMenuItem();
		      recentFileMenuItem[i].setFont(new java.awt.Font("SansSerif", 0, 11));
		      recentFileMenuItem[i].setText(fRecentFiles[i]);
		      recentFileMenuItem[i].setVisible(true);
		      recentFileMenuItem[i].setEnabled(true);
		      thePop.add(recentFileMenuItem[i]);
		      recentFileMenuItem[i].addActionListener(new ActionListener(){
		    	public void actionPerformed(ActionEvent e) 
	    		{
		    		// A JMenuItem's action command defaults to its text, which here is the recent
		    		// path itself.
		    		SetFileToOpen(e.getActionCommand());
	    			RealOkButtonMouseReleased(null);
	    	    }
		      });
		    }

		    // Opens the popup at the button's centre. For example, bounds (190,160,120,23) place
		    // it at (250,171) in dialog coordinates.
		    Rectangle loc = OkButton.getBounds();
		    thePop.show(this, loc.x + loc.width/2, loc.y + loc.height/2);
		} 
	}
	
	/**
	 * Runs the BaseDialog OK handling unconditionally; the popup items use this to finish even
	 * when releases are being ignored.
	 */
	public void RealOkButtonMouseReleased(MouseEvent e)
	{
		super.OkButtonMouseReleased(e);
	}
	
	public void OkButtonMouseReleased(MouseEvent e)
	{
		if(!fIgnoreRelease)  RealOkButtonMouseReleased(e);
	}

	public void CancelButtonMouseReleased(MouseEvent e)
	{
		fFileToOpen = null;
		super.CancelButtonMouseReleased(e);
	}

	public String GetFileToOpen()
	{
		return(fFileToOpen);
	}

	/**
	 * Intentionally empty: the Open button's behaviour lives in the mouse press and release
	 * handlers.
	 */
	public void OkButtonActionPerformed(ActionEvent e)
	{
	}

	/**
	 * Leaves through the base OK path, not the cancel path, and does not clear fFileToOpen, so
	 * isCancelled is what tells this exit apart from a "new..." Open.
	 */
	public void jCancelButton2ActionPerformed(ActionEvent e)
	{
		cancelled = true;
		super.OkButtonMouseReleased(null);
	}
	
	private boolean cancelled = false;
	
	public boolean isCancelled() {
		return cancelled;
	}
}
