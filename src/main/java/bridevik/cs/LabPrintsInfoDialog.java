/*
 * Swing dialog that collects a name, company, two street lines, city, state, zip, phone and
 * e-mail, with every control placed at fixed pixel positions. Building the dialog pre-fills the
 * fields from user_file when that file exists and ContactInfo.factoryMethod returns an object.
 * Releasing the mouse on OK builds a ContactInfo from the current text, writes it back to the same
 * file with saveToXML, and only then hands control to the BaseDialog OK handling; Cancel writes
 * nothing. The first addNotify call also shifts the layout down if a menu bar is present.
 */
package bridevik.cs;

import bridevik.BaseDialog;
import bridevik.utils.ContactInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LabPrintsInfoDialog extends BaseDialog
{
	JButton OkButton = new JButton();
	JButton CancelButton = new JButton();
	JPanel jPanel1 = new JPanel();
	JTextField Name = new JTextField();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JTextField Company = new JTextField();
	JLabel jLabel3 = new JLabel();
	JTextField Street1 = new JTextField();
	JTextField Street2 = new JTextField();
	JTextField City = new JTextField();
	JTextField State = new JTextField();
	JLabel jLabel11 = new JLabel();
	JLabel jLabel14 = new JLabel();
	JTextField Zip = new JTextField();
	JTextField Phone = new JTextField();
	JLabel jLabel7 = new JLabel();
	JLabel jLabel8 = new JLabel();
	JTextField EMail = new JTextField();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel1 = new JLabel();
	
	/**
	 * Serves as both the source for the pre-fill and the target of the save on OK; it is assigned
	 * before initComponents runs because initComponents reads it.
	 */
	private final File	user_file;
	
	public LabPrintsInfoDialog(JFrame w, File user_file)
	{
		super(w);
		this.user_file = user_file;
		// Any exception from initComponents, including one raised while reading user_file, is
		// discarded here, so the constructor still returns a dialog.
		try {
			initComponents();
		} catch (Exception e) {
		}
	}

	/**
	 * Same as the JFrame-owner constructor, but for a dialog owned by another JDialog.
	 */
	public LabPrintsInfoDialog(JDialog w, File user_file)
	{
		super(w);
		this.user_file = user_file;
		try {
			initComponents();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the form, wires the listeners, then loads saved values; the loading must come after
	 * the fields exist, since SetText writes into them.
	 */
	public void initComponents() throws Exception
	{
		OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		OkButton.setLocation(new Point(40, 340));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText("OK");
		OkButton.setVisible(true);
		CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		CancelButton.setLocation(new Point(170, 340));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);
		// With a null layout, each child must get an explicit location and size; rows sit 30 px
		// apart, from y=10 (Name) to y=220 (E-Mail), inside a 250x260 panel.
		jPanel1.setLayout(null);
		jPanel1.setLocation(new Point(20, 60));
		jPanel1.setSize(new Dimension(250, 260));
		jPanel1.setVisible(true);
		Name.setFont(new java.awt.Font("SansSerif", 0, 11));
		Name.setLocation(new Point(60, 10));
		Name.setSize(new Dimension(170, 20));
		Name.setVisible(true);
		jLabel4.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel4.setLocation(new Point(10, 10));
		jLabel4.setSize(new Dimension(40, 20));
		jLabel4.setText("Name:");
		jLabel4.setVisible(true);
		jLabel2.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel2.setLocation(new Point(10, 70));
		jLabel2.setSize(new Dimension(40, 20));
		jLabel2.setText("Street:");
		jLabel2.setVisible(true);
		Company.setFont(new java.awt.Font("SansSerif", 0, 11));
		Company.setLocation(new Point(60, 40));
		Company.setSize(new Dimension(170, 20));
		Company.setVisible(true);
		jLabel3.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel3.setLocation(new Point(10, 130));
		jLabel3.setSize(new Dimension(40, 20));
		jLabel3.setText("City:");
		jLabel3.setVisible(true);
		Street1.setFont(new java.awt.Font("SansSerif", 0, 11));
		Street1.setLocation(new Point(60, 70));
		Street1.setSize(new Dimension(170, 20));
		Street1.setVisible(true);
		Street2.setFont(new java.awt.Font("SansSerif", 0, 11));
		Street2.setLocation(new Point(60, 100));
		Street2.setSize(new Dimension(170, 20));
		Street2.setVisible(true);
		City.setFont(new java.awt.Font("SansSerif", 0, 11));
		City.setLocation(new Point(60, 130));
		City.setSize(new Dimension(170, 20));
		City.setVisible(true);
		State.setFont(new java.awt.Font("SansSerif", 0, 11));
		State.setLocation(new Point(60, 160));
		State.setSize(new Dimension(50, 20));
		State.setVisible(true);
		jLabel11.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel11.setLocation(new Point(10, 160));
		jLabel11.setSize(new Dimension(40, 20));
		jLabel11.setText("State:");
		jLabel11.setVisible(true);
		jLabel14.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel14.setLocation(new Point(130, 160));
		jLabel14.setSize(new Dimension(20, 20));
		jLabel14.setText("Zip:");
		jLabel14.setVisible(true);
		Zip.setFont(new java.awt.Font("SansSerif", 0, 11));
		Zip.setLocation(new Point(160, 160));
		Zip.setSize(new Dimension(70, 20));
		Zip.setVisible(true);
		Phone.setFont(new java.awt.Font("SansSerif", 0, 11));
		Phone.setLocation(new Point(60, 190));
		Phone.setSize(new Dimension(170, 20));
		Phone.setVisible(true);
		jLabel7.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel7.setLocation(new Point(10, 190));
		jLabel7.setSize(new Dimension(40, 20));
		jLabel7.setText("Phone:");
		jLabel7.setVisible(true);
		jLabel8.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel8.setLocation(new Point(10, 220));
		jLabel8.setSize(new Dimension(40, 20));
		jLabel8.setText("E-Mail:");
		jLabel8.setVisible(true);
		EMail.setFont(new java.awt.Font("SansSerif", 0, 11));
		EMail.setLocation(new Point(60, 220));
		EMail.setSize(new Dimension(170, 20));
		EMail.setVisible(true);
		jLabel6.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel6.setLocation(new Point(10, 40));
		jLabel6.setSize(new Dimension(50, 20));
		jLabel6.setText("Company:");
		jLabel6.setVisible(true);
		jLabel5.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel5.setLocation(new Point(10, 30));
		jLabel5.setSize(new Dimension(120, 20));
		jLabel5.setText("Order Information");
		jLabel5.setVisible(true);
		jLabel1.setFont(new java.awt.Font("SansSerif", 1, 12));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel1.setLocation(new Point(30, 10));
		jLabel1.setSize(new Dimension(240, 20));
		jLabel1.setText("Lab Order Information");
		jLabel1.setVisible(true);
		// The content pane also uses absolute positions, so the 294x409 size set below must leave
		// room for the buttons at y=340 (340+23=363).
		getContentPane().setLayout(null);
		setLocation(new Point(0, 0));
		setTitle("contactsheet.LabPrintsInfoDialog");
		jPanel1.add(Name, null);
		jPanel1.add(jLabel4, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(Company, null);
		jPanel1.add(jLabel3, null);
		jPanel1.add(Street1, null);
		jPanel1.add(Street2, null);
		jPanel1.add(City, null);
		jPanel1.add(State, null);
		jPanel1.add(jLabel11, null);
		jPanel1.add(jLabel14, null);
		jPanel1.add(Zip, null);
		jPanel1.add(Phone, null);
		jPanel1.add(jLabel7, null);
		jPanel1.add(jLabel8, null);
		jPanel1.add(EMail, null);
		jPanel1.add(jLabel6, null);
		getContentPane().add(OkButton, null);
		getContentPane().add(CancelButton, null);
		getContentPane().add(jPanel1, null);
		getContentPane().add(jLabel5, null);
		getContentPane().add(jLabel1, null);
		setSize(new Dimension(294, 409));
		// Only mouse releases reach these handlers. A keyboard activation fires an action event,
		// and no listener here handles it.
		OkButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				OkButtonMouseReleased(e);
			}
		});
		CancelButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				CancelButtonMouseReleased(e);
			}
		});
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				thisWindowClosing(e);
			}
		});
		
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		
		// When the file is absent, or factoryMethod returns null, the fields stay empty and the
		// user starts from a blank form.
		if(user_file.exists()) {
			ContactInfo fContactInfo = ContactInfo.factoryMethod(user_file);
			
			if(fContactInfo != null) {
				// The order here pairs each field with its ContactInfo member;
				// OkButtonMouseReleased must pass the values back in the matching constructor
				// order.
				SetText(Name, fContactInfo.fName );
				SetText(Company, fContactInfo.fCompany );
				SetText(Street1, fContactInfo.fStreetAddress1 );
				SetText(Street2, fContactInfo.fStreetAddress2 );
				SetText(City, fContactInfo.fCity );
				SetText(State, fContactInfo.fState );
				SetText(Zip, fContactInfo.fZipCode );
				SetText(Phone, fContactInfo.fPhone );
				SetText(EMail, fContactInfo.fEmail );
			}
		} 
		// Called after the fields are filled, with the heading text and true; the effect of both
		// depends on BaseDialog.
		SetDialogInfo("Order Information", true);
		// Puts the caret in the first field so typing can begin right away.
		Name.requestFocus();
	}

	/**
	 * A null value leaves the field's current text in place, so missing members in the loaded file
	 * do not affect the other fields.
	 */
	private final static void SetText(JTextField textFileld, String value) 
	{
		if(value != null) textFileld.setText(value);
	}

	/**
	 * Returns the text exactly as typed, without trimming; an untouched field gives an empty
	 * string, not null.
	 */
	private final static String GetText(JTextField textFileld) 
	{
		return(textFileld.getText());
	}

	/**
	 * addNotify can run again if the dialog is disposed and shown again; this flag keeps the
	 * menu-bar shift from being applied more than once.
	 */
	private boolean mShown = false;
	public void addNotify() 
	{
		super.addNotify();
		
		if (mShown) {
			return;
		}
		
		// If a menu bar is present, the dialog grows by its preferred height, and every component
		// in the layered pane's default layer moves down by the same amount. For example, a 20 px
		// bar makes the height 409+20=429 and moves a component at y=60 to y=80.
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

	/**
	 * Hides and then releases the window, with no save; closing from the title bar leaves
	 * user_file as it was.
	 */
	void thisWindowClosing(WindowEvent e)
	{
		setVisible(false);
		dispose();
	}

	/**
	 * Collects all nine fields in the same order they were loaded, writes them to user_file, and
	 * only then runs the base OK handling, so the file is written before the dialog finishes.
	 */
	public void OkButtonMouseReleased(MouseEvent e)
	{
		ContactInfo fContactInfo = new ContactInfo(GetText(Name), GetText(Company),
				GetText(Street1), GetText(Street2), GetText(City), 
				GetText(State), GetText(Zip), GetText(Phone), GetText(EMail));
		
		fContactInfo.saveToXML(user_file);
		
		super.OkButtonMouseReleased(e);
	}

	/**
	 * Delegates straight to BaseDialog; nothing is written, so the file keeps its previous
	 * contents.
	 */
	public void CancelButtonMouseReleased(MouseEvent e)
	{
		super.CancelButtonMouseReleased(e);
	}
}
