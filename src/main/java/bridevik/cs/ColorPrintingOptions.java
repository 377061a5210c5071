/*
 * Shows a dialog with three color-management choices and saves them in the user preferences:
 * screen (none, gamma, or a monitor ICC profile), local printing, and lab prints. Static helpers
 * read those choices back for the rest of the program. initComponents places fixed-position
 * components, wires their listeners, and loads preference keys 57, 58, 62, 46, 61 and 45 into the
 * radio buttons and three pending profile paths. The profile buttons only change those in-memory
 * paths. Nothing is written until OK passes its checks and saves all six values together. Each
 * static getter reads the preferences afresh, so it reflects the last saved state, not the open
 * dialog.
 */
package bridevik.cs;

import bridevik.BaseDialog;
import bridevik.io.Preferences;
import bridevik.utils.CalFileFilter;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.MyJFileChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.color.ICC_Profile;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.BorderUIResource;

public class ColorPrintingOptions extends BaseDialog  {

	JButton 		OkButton = new JButton();
	JButton 		CancelButton = new JButton();
	JPanel 			jPanel2 = new JPanel();
	JButton 		GammaCalibrateButton = new JButton();
	JRadioButton 	CMNone = new JRadioButton();
	JRadioButton 	CMGammaCalibration = new JRadioButton();
	JRadioButton 	CMColorProfile = new JRadioButton();
	JButton 		ICCProfileButton = new JButton();
	JLabel 			jLabel3 = new JLabel();
	JPanel 			jPanel1 = new JPanel();
	JRadioButton 	PrNone = new JRadioButton();
	JRadioButton 	PrBrideVik = new JRadioButton();
	JButton 		PrICCProfileButton = new JButton();
	JLabel 			jLabel1 = new JLabel();
	JPanel 			jPanel4 = new JPanel();
	JRadioButton 	LabNone = new JRadioButton();
	JRadioButton 	LabBrideVik = new JRadioButton();
	JButton 		LabICCProfileButton = new JButton();
	JLabel 			jLabel4 = new JLabel();
	
	/**
	 * The product is 1,209,600,000 milliseconds. It is computed in int arithmetic and stays below
	 * the int maximum before widening to long.
	 */
	public static final long kCalibrationInterval = 14*24*60*60*1000;		//	every two weeks
	/**
	 * Only kRGBJpeg is returned by GetPrintingOption; kCMYKJpeg is not referenced in this class.
	 */
	public static final int kRGBJpeg = 2;
	public static final int kCMYKJpeg = 3;
	public static final int kServerDefined = 0;
	public static final int kUserDefined = 1;
	/**
	 * These three values are what preference 57 stores. An unset preference reads as 0, which
	 * matches none of them, so the getters below treat it as no color management.
	 */
	public static final int kCMNone = 1;
	public static final int kCMGamma = 2;
	public static final int kCMProfile = 3;
	
	ButtonGroup fPrintingOptions = new ButtonGroup();
	ButtonGroup fLabOptions = new ButtonGroup();
	ButtonGroup fColorManagment = new ButtonGroup();
	JFrame	fFrame;
	/**
	 * These are pending profile paths, loaded from preferences 58, 46 and 45. The Select Profile
	 * buttons edit them, and they are written back only when OK succeeds.
	 */
	String	fScreenICC, fPrinterICC, fLabICC;
	
	/**
	 * fFrame is assigned only after initComponents returns. If initialization throws, the error is
	 * logged and swallowed, and message boxes from OK then get a null parent.
	 */
	public ColorPrintingOptions(JFrame frame) {
		super(frame);
    	try {
    		initComponents();
        	fFrame = frame;
    	}
    	catch (Exception	e) {
			Debug.DebugStr("Error in BookLook dilaog", e.getLocalizedMessage());
    	}
		
	}
	
	public void initComponents () throws Exception {  
  	    
	    //Set attributes for each object.
		OkButton.setFont(new Font("SansSerif", 0, 11));
		// The content pane and the three panels use null layout, so these absolute locations and
		// sizes are the whole layout. Moving a control means editing its coordinates and possibly
		// the dialog size set later.
		OkButton.setLocation(new Point(60, 370));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText("OK");
		OkButton.setVisible(true);

		CancelButton.setFont(new Font("SansSerif", 0, 11));
		CancelButton.setLocation(new Point(180, 370));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);
		
		// The three etched panels group the screen, local printing and lab controls. Each is
		// positioned just below its heading label.
		jPanel2.setBorder(new BorderUIResource.EtchedBorderUIResource(1,
				Color.white, new Color(142, 142, 142)));
		jPanel2.setLayout(null);
		jPanel2.setLocation(new Point(10, 30));
		jPanel2.setSize(new Dimension(300, 100));
		jPanel2.setVisible(true);
		
		GammaCalibrateButton.setFont(new Font("SansSerif", 0, 11));
		GammaCalibrateButton.setLocation(new Point(190, 40));
		GammaCalibrateButton.setMargin(new Insets(2, 4, 2, 4));
		GammaCalibrateButton.setSize(new Dimension(100, 23));
		GammaCalibrateButton.setText("Gamma Setting...");
		GammaCalibrateButton.setVisible(true);
		
		CMNone.setFont(new Font("SansSerif", 0, 11));
		CMNone.setLocation(new Point(10, 10));
		CMNone.setSize(new Dimension(120, 20));
		CMNone.setText("None");
		CMNone.setVisible(true);
		
		CMGammaCalibration.setFont(new Font("SansSerif", 0, 11));
		CMGammaCalibration.setLocation(new Point(10, 40));
		CMGammaCalibration.setSize(new Dimension(170, 20));
		CMGammaCalibration.setText("Auto Gamma Correction");
		CMGammaCalibration.setVisible(true);
		
		CMColorProfile.setFont(new Font("SansSerif", 0, 11));
		CMColorProfile.setLocation(new Point(10, 70));
		CMColorProfile.setSize(new Dimension(170, 20));
		CMColorProfile.setText("Current Monitor ICC Profile");
		CMColorProfile.setVisible(true);
		
		ICCProfileButton.setFont(new Font("SansSerif", 0, 11));
		ICCProfileButton.setLocation(new Point(190, 70));
		ICCProfileButton.setMargin(new Insets(2, 4, 2, 4));
		ICCProfileButton.setSize(new Dimension(100, 23));
		ICCProfileButton.setText("Select Profile...");
		ICCProfileButton.setVisible(true);
		
		jLabel3.setFont(new Font("SansSerif", 0, 11));
		jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel3.setLocation(new Point(10, 0));
		jLabel3.setSize(new Dimension(250, 20));
		jLabel3.setText("Print @ BrideVik Color Management");
		jLabel3.setVisible(true);
		
		jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(1,
				Color.white, new Color(142, 142, 142)));
		jPanel1.setLayout(null);
		jPanel1.setLocation(new Point(10, 170));
		jPanel1.setSize(new Dimension(300, 70));
		jPanel1.setVisible(true);
		
		PrNone.setFont(new Font("SansSerif", 0, 11));
		PrNone.setLocation(new Point(10, 10));
		PrNone.setSize(new Dimension(160, 20));
		PrNone.setText("None (managed by printer)");
		PrNone.setVisible(true);
		
		PrBrideVik.setFont(new Font("SansSerif", 0, 11));
		PrBrideVik.setLocation(new Point(10, 40));
		PrBrideVik.setSize(new Dimension(150, 20));
		PrBrideVik.setText("Managed By DigiLab");
		PrBrideVik.setVisible(true);
		
		PrICCProfileButton.setFont(new Font("SansSerif", 0, 11));
		PrICCProfileButton.setLocation(new Point(190, 40));
		PrICCProfileButton.setMargin(new Insets(2, 4, 2, 4));
		PrICCProfileButton.setSize(new Dimension(100, 23));
		PrICCProfileButton.setText("Select Profile...");
		PrICCProfileButton.setVisible(true);
		
		jLabel1.setFont(new Font("SansSerif", 0, 11));
		jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel1.setLocation(new Point(10, 140));
		jLabel1.setSize(new Dimension(250, 20));
		jLabel1.setText("Local Printing Color Management");
		jLabel1.setVisible(true);
		
		jPanel4.setBorder(new BorderUIResource.EtchedBorderUIResource(1,
				Color.white, new Color(142, 142, 142)));
		jPanel4.setLayout(null);
		jPanel4.setLocation(new Point(10, 280));
		jPanel4.setSize(new Dimension(300, 70));
		jPanel4.setVisible(true);
		
		LabNone.setFont(new Font("SansSerif", 0, 11));
		LabNone.setLocation(new Point(10, 10));
		LabNone.setSize(new Dimension(160, 20));
		LabNone.setText("None");
		LabNone.setVisible(true);
		
		LabBrideVik.setFont(new Font("SansSerif", 0, 11));
		LabBrideVik.setLocation(new Point(10, 40));
		LabBrideVik.setSize(new Dimension(150, 20));
		LabBrideVik.setText("Managed By DigiLab");
		LabBrideVik.setVisible(true);
		
		LabICCProfileButton.setFont(new Font("SansSerif", 0, 11));
		LabICCProfileButton.setLocation(new Point(190, 40));
		LabICCProfileButton.setMargin(new Insets(2, 4, 2, 4));
		LabICCProfileButton.setSize(new Dimension(100, 23));
		LabICCProfileButton.setText("Select Profile...");
		LabICCProfileButton.setVisible(true);
		
		jLabel4.setFont(new Font("SansSerif", 0, 11));
		jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel4.setLocation(new Point(10, 250));
		jLabel4.setSize(new Dimension(250, 20));
		jLabel4.setText("Lab Prints Color Management");
		jLabel4.setVisible(true);
		
		//Set attributes for the main page.
		getContentPane().setLayout(null);
		setLocation(new Point(0, 0));
		setTitle("bridevik.cs.ColorPrintingOptions");
		
		//Add the objects to the main page.
		jPanel2.add(GammaCalibrateButton);
		jPanel2.add(CMNone);
		jPanel2.add(CMGammaCalibration);
		jPanel2.add(CMColorProfile);
		jPanel2.add(ICCProfileButton);
		jPanel1.add(PrNone);
		jPanel1.add(PrBrideVik);
		jPanel1.add(PrICCProfileButton);
		jPanel4.add(LabNone);
		jPanel4.add(LabBrideVik);
		jPanel4.add(LabICCProfileButton);
		getContentPane().add(OkButton);
		getContentPane().add(CancelButton);
		getContentPane().add(jPanel2);
		getContentPane().add(jLabel3);
		getContentPane().add(jPanel1);
		getContentPane().add(jLabel1);
		getContentPane().add(jPanel4);
		getContentPane().add(jLabel4);
		
		setSize(new Dimension(337, 433));

		OkButton.addActionListener
		(
	    	new ActionListener() 
	    	{
		     	public void actionPerformed(final ActionEvent e)
		     	{
		     	    ColorPrintingOptions.this.OkButtonActionPerformed(e);
		     	}
	     	}
	    );
	    CancelButton.addActionListener
		(
	     	new ActionListener() 
	    	{
	     	    public void actionPerformed(final ActionEvent e) 
	     	    {
	     	    	ColorPrintingOptions.this.CancelButtonActionPerformed(e);
	    	 	}
	    	}
		);
		GammaCalibrateButton.addActionListener
		(
	    	new ActionListener() 
	    	{
	     	public void actionPerformed(final ActionEvent e)
	     	{
	     		ColorPrintingOptions.this.GammaCalibrateButtonActionPerformed(e);
	     	}
    	}
    );
		ICCProfileButton.addActionListener
		(
	     	new ActionListener() 
	    	{
	    	    public void actionPerformed(final ActionEvent e) 
	    	    {
	    	    	ColorPrintingOptions.this.ICCProfileButtonActionPerformed(e);
	    	 	}
	   	}
		);
		PrICCProfileButton.addActionListener
		(
	     	new ActionListener() 
	    	{
	    	    public void actionPerformed(final ActionEvent e) 
	    	    {
	    	    	ColorPrintingOptions.this.PrICCProfileButtonActionPerformed(e);
	    	 	}
	   	}
		);
		LabICCProfileButton.addActionListener
		(
	     	new ActionListener() 
	    	{
	    	    public void actionPerformed(final ActionEvent e) 
	    	    {
	    	    	ColorPrintingOptions.this.LabICCProfileButtonActionPerformed(e);
	    	 	}
	   	}
		);
		    
		addWindowListener
		(
			new WindowAdapter() 
			{
			    public void windowClosing(final WindowEvent e) 
			    {
			    	ColorPrintingOptions.this.thisWindowClosing(e);
			 	}
			}
		);
		 
	    // Each setting falls back to a default when absent: model 0, empty paths, and printer and
	    // lab management on.
	    Preferences prefs = Environment.GetUserPreferences();
	    int	cm = prefs.GetPreference(57, 0);
	    
	    fScreenICC = prefs.GetPreference(58, "");
	    
	    // Grouping the buttons makes each pair mutually exclusive. The two setSelected calls then
	    // pick the one matching the stored boolean.
	    fPrintingOptions.add(PrNone);
	    fPrintingOptions.add(PrBrideVik);
	    boolean managePrinter = prefs.GetPreference(62, true);
	    PrNone.setSelected(!managePrinter);
	    PrBrideVik.setSelected(managePrinter);
	    
	    fPrinterICC = prefs.GetPreference(46, "");
	    
	    fLabOptions.add(LabNone);
	    fLabOptions.add(LabBrideVik);
	    boolean manageLab = prefs.GetPreference(61, true);
	    LabNone.setSelected(!manageLab);
	    LabBrideVik.setSelected(manageLab);
	    
	    fLabICC = prefs.GetPreference(45, "");
	    
	    fColorManagment.add(CMNone);
	    fColorManagment.add(CMGammaCalibration);
	    fColorManagment.add(CMColorProfile);
	    // Gamma is preselected before the stored model is applied by the three comparisons that
	    // follow.
	    CMGammaCalibration.setSelected(true);
	    CMNone.setSelected(cm == ColorPrintingOptions.kCMNone);
	    CMGammaCalibration.setSelected(cm == ColorPrintingOptions.kCMGamma);
	    CMColorProfile.setSelected(cm == ColorPrintingOptions.kCMProfile);
	    
	    SetDialogInfo("Color Management Settings", true);
	}
	

	/**
	 * Make sure that the dialog is sized to take into consideration any
	 * menu bar that may be present.
	 */
	private boolean mShown = false;

	/**
	 * addNotify can run more than once. The flag makes the menu-bar shift happen only on the first
	 * call. For example, a 20-pixel menu bar grows the height from 433 to 453 and moves each
	 * default-layer component down 20 pixels.
	 */
	public void addNotify() {
		super.addNotify();
		if (mShown)
			return;

		JMenuBar jMenuBar = getJMenuBar();
		if (jMenuBar != null) {
			int jMenuBarHeight = jMenuBar.getPreferredSize().height;

			Dimension dimension = getSize();
			dimension.height += jMenuBarHeight;
			setSize(dimension);

			// Only components in the default layer are shifted. Anything in other layers keeps its
			// position.
			Component[] components = getLayeredPane().getComponentsInLayer(
					JLayeredPane.DEFAULT_LAYER.intValue());
			for (int i = 0; i < components.length; i++) {
				Point location = components[i].getLocation();
				location.move(location.x, location.y + jMenuBarHeight);
				components[i].setLocation(location);
			}
		}
		mShown = true;
	}

	/**
	 * Closing the window only hides it and writes nothing, so pending profile choices are
	 * discarded just as with Cancel.
	 */
	void thisWindowClosing(WindowEvent e) {
		setVisible(false);
	}
	
	/**
	 * The model starts at kCMNone, so if no screen option is selected, none is saved.
	 */
	public void OkButtonActionPerformed(java.awt.event.ActionEvent e)  {
		int cmModel = ColorPrintingOptions.kCMNone;
		if (CMNone.isSelected())
			cmModel = ColorPrintingOptions.kCMNone;
		else if (CMGammaCalibration.isSelected())
			cmModel = ColorPrintingOptions.kCMGamma;	
		else if (CMColorProfile.isSelected())
			cmModel = ColorPrintingOptions.kCMProfile;
		
		// Gamma mode is rejected while preference 56 is 0. The dialog stays open so the user can
		// run Gamma Setting or pick another option.
		if (cmModel == ColorPrintingOptions.kCMGamma && ColorPrintingOptions.GetMonitorGamma() == 0) {
			JOptionPane.showMessageDialog(fFrame ,
					"Current gamma is not calibrated.\n\nPlease set the current gamma value\nor choose a different color management option");
			return;
		}
		// A profile path is checked only when its option is active. With PrNone selected, for
		// example, a missing printer profile is ignored. An empty path never exists as a file, so
		// an active option with no chosen profile is rejected.
		if (( cmModel == ColorPrintingOptions.kCMProfile && !(new File(fScreenICC)).exists()) ||
			(PrBrideVik.isSelected() && !(new File(fPrinterICC)).exists()) ||
			(LabBrideVik.isSelected() && !(new File(fLabICC)).exists())) {
			
			JOptionPane.showMessageDialog(fFrame ,
					"Can not find one of the ICC Profile used.\n\nPlease verify all ICC profiles used do exist\nor choose a different color management option");
			return;
		}
		
	    // All six values are stored, then SetPrefs is called once. The base-class OK handling runs
	    // only after that.
	    Preferences prefs = Environment.GetUserPreferences();
	    prefs.SetPreference(57,cmModel);
	    
	    prefs.SetPreference(58, fScreenICC);
	    prefs.SetPreference(62,PrBrideVik.isSelected());
	    prefs.SetPreference(46, fPrinterICC);
	    prefs.SetPreference(61,LabBrideVik.isSelected());
	    prefs.SetPreference(45, fLabICC);
	    prefs.SetPrefs();    
		super.OkButtonMouseReleased(null);		
	}
	
	public void CancelButtonActionPerformed(java.awt.event.ActionEvent e) {
		super.CancelButtonMouseReleased(null);
	}
	  
	/**
	 * For example, with model 2 and stored gamma 22, the result is the gamma text with
	 * Utils.Num2String(22). Model 3 uses the stored path from preference 58. Any other value,
	 * including an unset 0, gives the no-management text.
	 */
	public static String GetPrintingOptionDesc() {
		String result = "";
		int cmOption = GetCMOption();
		if (cmOption == ColorPrintingOptions.kCMGamma)
			result = "Gamma Color Management (gamma = " + Utils.Num2String( GetMonitorGamma()) + ")";
		else if (cmOption == ColorPrintingOptions.kCMProfile)
			result = "ICC Color Management (ICC = " + GetMonitorICCName() +")";
		else
			result = "No Color Management";
		return result;
	}
	
	/**
	 * This is a constant and does not depend on any preference.
	 */
	public static int GetPrintingOption() {
		return kRGBJpeg;
	}
	
	/**
	 * Returns 0 when preference 57 was never saved, which matches none of the kCM values.
	 */
	public static int GetCMOption() {
	    Preferences prefs = Environment.GetUserPreferences();
	    return prefs.GetPreference(57, 0);
	}
	
	public static boolean	DoAutoGammaCorrection() {
	    Preferences prefs = Environment.GetUserPreferences();
	    return (prefs.GetPreference(57, 0) == ColorPrintingOptions.kCMGamma);		
	}
	
		
	/**
	 * A 0 result means no gamma has been stored. OkButtonActionPerformed uses this to reject gamma
	 * mode.
	 */
	public static int GetMonitorGamma() {
		Preferences prefs = Environment.GetUserPreferences();
		return prefs.GetPreference(56, 0);
	}
	
	/**
	 * Returns the stored gamma when it is positive and preference 55 plus the interval is still in
	 * the future. For example, 1,000,000,000,000 + 1,209,600,000 = 1,001,209,600,000 must exceed
	 * the current time in milliseconds. Otherwise it shows CalibrationDialog and calls itself
	 * again, so it returns only once the preferences pass that test.
	 */
	public static int ForceUserGamma(JFrame parent) {
		Preferences prefs = Environment.GetUserPreferences();
		int gamma = prefs.GetPreference(56, 0);
		long	lastCalibaration = prefs.GetPreference(55, 0L);
		if (gamma > 0 && (lastCalibaration+kCalibrationInterval) > (new Date()).getTime())
			return	gamma;
		CalibrationDialog	dialog = new CalibrationDialog(parent);
		dialog.show();
		return	ForceUserGamma(parent);
	}
	
	public static boolean	DoUseScreenICC() {
	   	Preferences prefs = Environment.GetUserPreferences();
	    return (prefs.GetPreference(57, 0) == ColorPrintingOptions.kCMProfile);
	}
	
	/**
	 * Any exception from loading is logged and turned into null. Callers therefore cannot tell a
	 * missing or unreadable file from a disabled option.
	 */
	private static ICC_Profile	GetICCProfile(String icc) {
		ICC_Profile result = null;
		try {
			result = OutputSettingsDialog.LoadICCProfile(new File(icc));
		}
		catch (Exception e) {
			Debug.InternalDebugStr("Error loading ICC = " + icc + "  -  " + e.getMessage());
	   		result = null;
		}
		return result;
	}
	
	public static String 	GetMonitorICCName() {
	    Preferences prefs = Environment.GetUserPreferences();
	    return prefs.GetPreference(58, "");	
	}
	
	
	/**
	 * Returns a profile only when preference 57 is the profile model. In every other mode it
	 * returns null without touching the file.
	 */
	public static ICC_Profile	GetMonitorICC() {
		Preferences prefs = Environment.GetUserPreferences();
	    return (prefs.GetPreference(57, 0) == ColorPrintingOptions.kCMProfile) ? GetICCProfile(prefs.GetPreference(58, "")) : null;
	}
	
	/**
	 * Printer management defaults to on, so with no saved preferences this tries to load the empty
	 * path from preference 46.
	 */
	public static ICC_Profile	GetPrinterICC() {
		Preferences prefs = Environment.GetUserPreferences();
	    return prefs.GetPreference(62, true) ? GetICCProfile(prefs.GetPreference(46, "")) : null;
	}
	
	/**
	 * This follows the same rule as GetPrinterICC, using preference 61 for the switch and
	 * preference 45 for the path.
	 */
	public static ICC_Profile	GetLabICC() {
		Preferences prefs = Environment.GetUserPreferences();
	    return prefs.GetPreference(61, true) ? GetICCProfile(prefs.GetPreference(45, "")) : null;
	}
	
	/**
	 * While the stored monitor profile path does not exist, it asks for a file, saves the answer
	 * into preference 58, and re-checks by recursion. It returns only a path that exists on disk.
	 */
	public static String ForceUserICC(JFrame parent) {
	    Preferences prefs = Environment.GetUserPreferences();
	    String icc = prefs.GetPreference(58, "");
	    if ((new File(icc)).exists()) {
	    	return icc;
	    }
	    else {
	    	icc = ChooseICCProfile(parent, icc);
	    	prefs.SetPreference(58, icc);
		    prefs.SetPrefs();
		    return ForceUserICC(parent);
	    }
	}
	
	public void DoNotingStateChanged(final ChangeEvent e) {
	}
	
	public void PNGStateChanged(final ChangeEvent e) {
	}
	
	/**
	 * The calibration result is not read here. OK later checks it through GetMonitorGamma, which
	 * reads preference 56.
	 */
	public void GammaCalibrateButtonActionPerformed(java.awt.event.ActionEvent e) { 
		CalibrationDialog	dialog = new CalibrationDialog(fFrame);
		dialog.show();
	}
	
	/**
	 * The three profile buttons change only their pending path field. A cancelled chooser leaves
	 * the previous path in place.
	 */
	public void ICCProfileButtonActionPerformed(java.awt.event.ActionEvent e) { 
		fScreenICC = ChooseICCProfile(fFrame, fScreenICC);
	}
	
	public void PrICCProfileButtonActionPerformed(java.awt.event.ActionEvent e) {
		fPrinterICC = ChooseICCProfile(fFrame, fPrinterICC);
	}
	
	public void LabICCProfileButtonActionPerformed(java.awt.event.ActionEvent e) {
		fLabICC = ChooseICCProfile(fFrame, fLabICC);
	}
	
	/**
	 * Accepts files with the extensions icc, icm or pf. If openFile returns null, the current path
	 * is returned unchanged, so callers always get a String back.
	 */
	public static String ChooseICCProfile(JFrame parent, String current) {
	    final String[] types = { "icc", "icm", "pf" };
	    File	file = MyJFileChooser.openFile(parent, new File(current), "Select Monitor ICC Profile", new CalFileFilter(types, "ICC Profile"));
	    return (file != null) ? file.getPath() : current;
	}	

}
