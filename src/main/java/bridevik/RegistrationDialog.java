/*
 * Dialog where the user enters a licence key, buys one online or clears all keys, with text that
 * reports current registration and trial status. Registration.Register builds it with the trial
 * length, the days left and the feature that was requested. kUndefined means a general status view
 * rather than one feature. The Okay button and the "Register Software" button both pass the field
 * text to Registration.RegisterKey. Only the second reports failure, and a key that registers the
 * requested feature closes the dialog.
 */
package bridevik;

import bridevik.utils.Environment;
import bridevik.utils.GridLayout2;
import bridevik.utils.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RegistrationDialog extends BaseDialog
{
	/**
	 * Registration.kUndefined selects the general status text; any other value names the single
	 * feature being requested.
	 */
	private final int featureFlag;
	private final int testTime;
	private final int timeRemain;
	
	JButton OkButton = new JButton();
	JLabel  jLabel2 = new JLabel();
	JPanel  jPanel2 = new JPanel();
	JButton GetRegCodeButton = new JButton();
	JTextField jTextField1 = new JTextField();
	JLabel  jLabel5 = new JLabel();
	JButton CancelButton = new JButton();
	JLabel  jLabel1 = new JLabel();
	JLabel  jLabel3 = new JLabel();
	JButton jButton1 = new JButton();
	JLabel  jLabel4 = new JLabel();
	JTextArea jTextArea1 = new JTextArea();
	
	/**
	 * Any exception raised while building the components is discarded, so the dialog can still
	 * open incomplete.
	 */
	public RegistrationDialog(JFrame sf, int testTime, int timeRemain, int featureFlag)
	{
		super( sf );
		this.featureFlag = featureFlag;
		this.testTime = testTime;
		this.timeRemain = timeRemain;
		try
		{
			initComponents( testTime, timeRemain );
		}
		catch(Exception e){}

	}
	
	/**
	 * Both the content pane and jPanel2 use a null layout, so each setSize and setLocation below
	 * fixes that component's final geometry.
	 */
	public void initComponents( int testTime, int timeRemain ) throws Exception
	{
		OkButton.setVisible(true);
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setFont(new Font("SansSerif", 0, 11));
		OkButton.setText("Okay");
		OkButton.setLocation(new Point(140, 430));
		
		jLabel2.setSize(new Dimension(360, 20));
		jLabel2.setLocation(new Point(0, 10));
		jLabel2.setVisible(true);
		jLabel2.setText("Product Registration");
		jLabel2.setForeground(Color.black);
		jLabel2.setHorizontalTextPosition(0);
		jLabel2.setHorizontalAlignment(0);
		jLabel2.setFont(new Font("SansSerif", 1, 12));
		
		jPanel2.setSize(new Dimension(330, 245));
		jPanel2.setLocation(new Point(20, 170));
		jPanel2.setVisible(true);
		jPanel2.setLayout(null);
		
		GetRegCodeButton.setVisible(true);
		GetRegCodeButton.setSize(new Dimension(130, 23));
		GetRegCodeButton.setFont(new Font("SansSerif", 0, 11));
		GetRegCodeButton.setText("Register Software");
		GetRegCodeButton.setLocation(new Point(170, 70));
		
		jTextField1.setVisible(true);
		jTextField1.setSize(new Dimension(190, 20));
		jTextField1.setLocation(new Point(120, 40));
		
		jLabel5.setSize(new Dimension(90, 20));
		jLabel5.setLocation(new Point(30, 40));
		jLabel5.setVisible(true);
		jLabel5.setText("Registration key:");
		jLabel5.setForeground(Color.black);
		jLabel5.setBackground(null);
		jLabel5.setHorizontalTextPosition(2);
		jLabel5.setHorizontalAlignment(2);
		jLabel5.setFont(new Font("SansSerif", 0, 11));
		
		CancelButton.setVisible(true);
		CancelButton.setSize(new Dimension(130, 23));
		CancelButton.setFont(new Font("SansSerif", 0, 11));
		// Despite its name, this button opens the purchase page; see CancelButtonMouseReleased.
		CancelButton.setText("Purchase Online...");
		CancelButton.setLocation(new Point(170, 140));
		
		jLabel1.setSize(new Dimension(260, 20));
		jLabel1.setLocation(new Point(10, 10));
		jLabel1.setVisible(true);
		jLabel1.setText("If you have registration key, enter it here:");
		jLabel1.setForeground(Color.black);
		jLabel1.setFont(new Font("SansSerif", 0, 11));
		
		jLabel3.setSize(new Dimension(270, 20));
		jLabel3.setLocation(new Point(10, 110));
		jLabel3.setVisible(true);
		jLabel3.setText("To purchase a registration key, use this button:");
		jLabel3.setForeground(Color.black);
		jLabel3.setFont(new Font("SansSerif", 0, 11));
		
		jButton1.setVisible(true);
		jButton1.setSize(new Dimension(130, 23));
		jButton1.setFont(new Font("SansSerif", 0, 11));
		jButton1.setText("Clear Registration");
		jButton1.setLocation(new Point(170, 210));
		
		jLabel4.setSize(new Dimension(300, 20));
		jLabel4.setLocation(new Point(10, 180));
		jLabel4.setVisible(true);
		jLabel4.setText("To clear all registration info from the software.");
		jLabel4.setForeground(Color.black);
		jLabel4.setFont(new Font("SansSerif", 0, 11));
		
		jTextArea1.setVisible(true);
		jTextArea1.setSize(new Dimension(310, 100));
		jTextArea1.setFont(new Font("SansSerif", 0, 11));
		jTextArea1.setText("jTextArea1");
		jTextArea1.setLocation(new Point(30, 50));
		
		
		setLocation(new Point(0, 0));
		this.getContentPane().setLayout(null);
		this.setTitle("bridevik.RegistrationDialog");
		
		jPanel2.add(GetRegCodeButton);
		jPanel2.add(jTextField1);
		jPanel2.add(jLabel5);
		jPanel2.add(CancelButton);
		jPanel2.add(jLabel1);
		jPanel2.add(jLabel3);
		jPanel2.add(jButton1);
		jPanel2.add(jLabel4);
		
		this.getContentPane().add(OkButton);
		this.getContentPane().add(jLabel2);
		this.getContentPane().add(jPanel2);
		this.getContentPane().add(jTextArea1);
		this.setSize(new Dimension(371, 493));
		
		// These buttons react to mouseReleased, so only a mouse press fires them; jButton1 uses an
		// ActionListener and also works from the keyboard.
		OkButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e){ OkButtonMouseReleased(e); }
		});

		GetRegCodeButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e){ GetRegCodeButtonMouseReleased(e); }
		});
		
		jTextField1.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(ActionEvent e){ jTextField1ActionPerformed(e); }
		});

		CancelButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e){ CancelButtonMouseReleased(e); }
		});

		jButton1.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(ActionEvent e){ jButton1ActionPerformed(e); }
		});
		
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) { thisWindowClosing(e); }
		});
		
		jTextArea1.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jTextArea1.setLineWrap(true);
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setBorder(null);
		jTextArea1.setOpaque(false);
		jTextArea1.setEditable(false);
		
		// Runs after every component is added, because updateMessage may remove some of them and
		// repack the dialog.
		updateMessage();
		SetDialogInfo("Registration", true);

	}
	
	/**
	 * In the general view with a full key, the key panel and header are removed, and OkButton is
	 * re-added so it follows the text area. The pane switches to a one-column GridLayout2 and
	 * pack() sizes it to fit. Otherwise the text lists registered versions, and for a specific
	 * feature adds either the trial days left or an expiry notice, chosen by whether timeRemain is
	 * above 0.
	 */
	private void updateMessage(){
		if(featureFlag==Registration.kUndefined ){
			if(Registration.areAllFeaturesRegistered()){
				jTextArea1.setText("All features are enabled.");
				this.getContentPane().remove(jPanel2);
				this.getContentPane().remove(jLabel2);
				this.getContentPane().remove(OkButton);
				this.getContentPane().add(OkButton);
				this.getContentPane().setLayout(new GridLayout2(0,1,10,10));
				pack();
			}
			else{
				String feats = Registration.getRegisteredFeaturesDescription();
				jTextArea1.setText(new StringBuffer("   "+"The following features are registered:").append("\n\n").append("   ").append(feats).append("\n\n").toString());
			}
		}
		else{
			String feats = Registration.getRegisteredFeaturesDescription();
			jTextArea1.setText(new StringBuffer("   "+"This feature (\"").append(Registration.getFeatureDescription(this.featureFlag)).append("\")").append(" is not yet registered.").append("  (The following features are registered: ").append(feats).append(")\n\n").
			append(timeRemain > 0 ? 
					new StringBuffer("   "+"This feature will be available for your use for an evaluation period of ").append(Utils.Num2String(testTime)).
					append(" days from the first day ").append("the software was used. (").append(Utils.Num2String(timeRemain)).append(" days remaining)").toString() : 
					"   This evaluation period for this feature has elapsed.\n\n").
					toString());
		}
	}

	/**
	 * addNotify can run again if the peer is recreated; this flag keeps the menu-bar height from
	 * being added more than once.
	 */
	private boolean mShown = false;
	public void addNotify()
	{
		super.addNotify();
		if ( mShown ) return;
		JMenuBar jMenuBar = getJMenuBar();
		if (jMenuBar != null)
		{
			int jMenuBarHeight = jMenuBar.getPreferredSize().height;
			Dimension dimension = getSize();
			dimension.height += jMenuBarHeight;
			setSize(dimension);
		}
		mShown = true;
	}

void thisWindowClosing(WindowEvent e)
{
	setVisible(false);
	dispose();
}

/**
 * Pressing Enter in the key field does nothing.
 */
public void jTextField1ActionPerformed(ActionEvent e)
{}

/**
 * Passes false, so an empty or rejected key closes the dialog without a message.
 */
public void OkButtonMouseReleased(MouseEvent e)
{
	doRegistration( false );
	thisWindowClosing(null);
}
	
public void CancelButtonMouseReleased(MouseEvent e)
{
	Utils.openURLInBrowser( Environment.fRegisterSoftwareURL );
}

private boolean has_registered_anything = false;

/**
 * The key is stored as soon as RegisterKey accepts it. Success is reported only if this is the
 * general view or the requested feature now validates. Otherwise, for example with a base key for
 * a full-version request, the dialog stays open with refreshed text.
 */
private void doRegistration( boolean alertOnFail )
{
	final String regKey = jTextField1.getText();
	if(regKey.length()>0 && Registration.RegisterKey(regKey) )
	{
		if ((featureFlag==Registration.kUndefined ) || Registration.FeatureRegistered(featureFlag)){
			JOptionPane.showMessageDialog(this,new StringBuffer("Registration successful (").append(Registration.GetSupportedKeyModule(regKey)).append(")").toString());
			has_registered_anything = true;
			thisWindowClosing(null);
		}
		else {
			JOptionPane.showMessageDialog(this,new StringBuffer("This key did not activate ").append(Registration.getFeatureDescription(this.featureFlag)).toString());
			updateMessage();
		}
	}
	else {
		if ( alertOnFail ) JOptionPane.showMessageDialog(this,(Object)"Registration failed");
	}
}
public void GetRegCodeButtonMouseReleased(MouseEvent e){
	doRegistration(true);
}

/**
 * Removes every stored key and refreshes the text; components that updateMessage already removed
 * are not restored.
 */
public void jButton1ActionPerformed(ActionEvent e)
{
	Registration.ClearRegistration();
	updateMessage();
}

}
