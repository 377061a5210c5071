/*
 * Builds and runs a settings dialog for image scaling, noise removal, JPEG quality, web gallery
 * image sizes and printer resolution, plus static helpers that load ICC colour profiles.
 * initComponents places every control at fixed coordinates, wires the buttons, and fills the
 * controls from static Environment fields and preference key 42. Pressing OK first writes all
 * controls to user preferences, then compares them with Environment to decide whether to offer an
 * image reload, and only then copies them into Environment. Restore resets the controls to the
 * class defaults without touching Environment. The ICC helpers pick a profile file by colour space
 * and fall back to built-in Java profiles when a JRE profile file is absent.
 */
package bridevik.cs;

import bridevik.BaseDialog;
import bridevik.io.Preferences;
import bridevik.template.Template;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Misc;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.SwingFactory;
import bridevik.utils.imaging.ImageTransforms;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;

public class OutputSettingsDialog extends BaseDialog
{
	JButton OkButton = new JButton();
	JButton CancelButton = new JButton();
	JLabel  jLabel3 = new JLabel();
	JPanel  jPanel6 = new JPanel();

	JRadioButton ScaleFast = new JRadioButton();
	JRadioButton ScaleQuality = new JRadioButton();
	JCheckBox    RemoveNoise = new JCheckBox();
	JPanel       jPanel1 = new JPanel();
	JLabel       jLabel12 = new JLabel();
	JLabel       jLabel5 = new JLabel();
	JTextField   Thumbnail = new JTextField();
	JTextField   Zoom      = new JTextField();
	JLabel       jLabel2 = new JLabel();
	JLabel       jLabel6 = new JLabel();
	JPanel       jPanel2 = new JPanel();
	JSlider      PrintJpegLevel = new JSlider();
	JSlider      WebLevelJpeg = new JSlider();
	JLabel       jLabel7 = new JLabel();
	JLabel       jLabel8 = new JLabel();
	JButton      Restore = new JButton();
	JPanel       jPanel7 = new JPanel();
	JComboBox    PrinterResolution = new JComboBox();
	JLabel       jLabel4 = new JLabel();

	/**
	 * Folder for profiles bundled with the application, ending in a separator;
	 * GetDefaultICCProfile uses it as the parent of the CMYK profile file.
	 */
	public static final String appICCFolder = Environment.fDataFolder + Utils.FileSeperator() + "ICC" + Utils.FileSeperator();

	/**
	 * Factory defaults applied only by RestoreActionPerformed; at startup the controls are filled
	 * from Environment instead.
	 */
	public static final boolean kDefaultScaleFast   = false;
	public static final boolean kDefaultRemoveNoise = false;
	public static final int kDefaultPrintJpegLevel  = 90;
	public static final int kDefaultWebJpegLevel    = 85;
	public static final int kDefaultThumbnail       = 120;
	public static final int kDefaultZoom            = 432;

	public static final int kDefaultPrinterResolution = 300;
	/**
	 * Compared case-insensitively by NoIcc.
	 */
	public static final String kNoICC = "Automatic";

	public static int kDigitalPrinting = 0;
	public static int kLabPrinting     = 1;
	public static int kStudioPrinting  = 2;



	/**
	 * Holds the two scaling radio buttons, so selecting one clears the other.
	 */
	ButtonGroup fScaleOption = new ButtonGroup ();
	/**
	 * Parent window for the reload approval dialog shown after OK.
	 */
	JFrame fFrame;
	/**
	 * Template whose ReloadAllImages is called if the user accepts the reload prompt.
	 */
	Template fTemplate;

	/**
	 * Any exception thrown by initComponents is logged and swallowed, so the dialog can come back
	 * partly built.
	 */
	public OutputSettingsDialog(JFrame frame, Template theTemplate)
	{
		super(frame);

		try
		{
			fFrame = frame;
			fTemplate = theTemplate;

			initComponents ();
	
		}
		catch (Exception e)
		{
			Debug.DebugStr ("Error in Preferences dilaog");
		} 
	}

	/**
	 * Runs in three stages: fixed size and position for each control, then listener wiring, then
	 * loading current values. The slider values set in the first stage are overwritten in the
	 * last, and the combo box is made non-editable again near the end.
	 */
	public void initComponents () throws Exception
	{
		OkButton.setVisible(true);
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setFont(new Font("SansSerif", 0, 11));
		OkButton.setText("OK");
		OkButton.setLocation(new Point(40, 310));
		CancelButton.setVisible(true);
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setFont(new Font("SansSerif", 0, 11));
		CancelButton.setText("Cancel");
		CancelButton.setLocation(new Point(140, 310));
		jLabel3.setSize(new Dimension(220, 20));
		jLabel3.setLocation(new Point(20, 140));
		jLabel3.setVisible(true);
		jLabel3.setText("Exporting Images Files - JPEG quality (%)");
		jLabel3.setFont(new Font("SansSerif", 0, 11));
		jPanel6.setSize(new Dimension(260, 90));
		jPanel6.setLocation(new Point(20, 40));
		jPanel6.setVisible(true);
		jPanel6.setLayout(null);
		jPanel6.setBackground(null);
		ScaleFast.setVisible(true);
		ScaleFast.setSize(new Dimension(210, 20));
		ScaleFast.setFont(new Font("SansSerif", 0, 11));
		ScaleFast.setText("Fast scale (use Pixel replication)");
		ScaleFast.setLocation(new Point(10, 4));
		ScaleQuality.setVisible(true);
		ScaleQuality.setSize(new Dimension(240, 20));
		ScaleQuality.setFont(new Font("SansSerif", 0, 11));
		ScaleQuality.setText("Best quality scale (Bilinear interpolation)");
		ScaleQuality.setLocation(new Point(10, 30));
		RemoveNoise.setVisible(true);
		RemoveNoise.setSize(new Dimension(240, 20));
		RemoveNoise.setFont(new Font("SansSerif", 0, 11));
		RemoveNoise.setText("Remove noise from proof image after import");
		RemoveNoise.setLocation(new Point(10, 56));
		jPanel1.setSize(new Dimension(157, 90));
		jPanel1.setLocation(new Point(300, 40));
		jPanel1.setVisible(true);
		jPanel1.setLayout(null);
		jPanel1.setBackground(null);
		jLabel12.setSize(new Dimension(60, 20));
		jLabel12.setLocation(new Point(10, 20));
		jLabel12.setVisible(true);
		jLabel12.setText("Thumbnail:");
		jLabel12.setFont(new Font("SansSerif", 0, 11));
		jLabel5.setSize(new Dimension(70, 20));
		jLabel5.setLocation(new Point(10, 50));
		jLabel5.setVisible(true);
		jLabel5.setText("Zoom Image:");
		jLabel5.setFont(new Font("SansSerif", 0, 11));
		Thumbnail.setVisible(true);
		Thumbnail.setSize(new Dimension(60, 20));
		Thumbnail.setLocation(new Point(80, 20));
		Zoom.setVisible(true);
		Zoom.setSize(new Dimension(60, 20));
		Zoom.setFont(new Font("SansSerif", 0, 11));
		Zoom.setLocation(new Point(80, 50));
		jLabel2.setSize(new Dimension(130, 20));
		jLabel2.setLocation(new Point(20, 10));
		jLabel2.setVisible(true);
		jLabel2.setText("Image Scaling");
		jLabel2.setFont(new Font("SansSerif", 0, 11));
		jLabel6.setSize(new Dimension(140, 20));
		jLabel6.setLocation(new Point(300, 10));
		jLabel6.setVisible(true);
		jLabel6.setText("Web gallery image size");
		jLabel6.setFont(new Font("SansSerif", 0, 11));
		jPanel2.setSize(new Dimension(260, 120));
		jPanel2.setLocation(new Point(20, 170));
		jPanel2.setVisible(true);
		jPanel2.setLayout(null);
		jPanel2.setBackground(null);
		PrintJpegLevel.setSize(new Dimension(150, 40));
		PrintJpegLevel.setSnapToTicks(true);
		PrintJpegLevel.setLocation(new Point(100, 10));
		PrintJpegLevel.setMinorTickSpacing(5);
		PrintJpegLevel.setPaintLabels(true);
		PrintJpegLevel.setVisible(true);
		PrintJpegLevel.setPaintTicks(true);
		// No maximum is set, so the JSlider default of 100 applies and the range is 50 to 100;
		// only this slider snaps to ticks.
		PrintJpegLevel.setMinimum(50);
		PrintJpegLevel.setMajorTickSpacing(10);
		PrintJpegLevel.setValue(80);
		WebLevelJpeg.setSize(new Dimension(150, 40));
		WebLevelJpeg.setLocation(new Point(100, 60));
		WebLevelJpeg.setMinorTickSpacing(5);
		WebLevelJpeg.setPaintLabels(true);
		WebLevelJpeg.setVisible(true);
		WebLevelJpeg.setPaintTicks(true);
		WebLevelJpeg.setMinimum(50);
		WebLevelJpeg.setMajorTickSpacing(10);
		WebLevelJpeg.setValue(80);
		jLabel7.setSize(new Dimension(100, 20));
		jLabel7.setLocation(new Point(10, 8));
		jLabel7.setVisible(true);
		jLabel7.setText("Print Thumbnails");
		jLabel7.setFont(new Font("SansSerif", 0, 11));
		jLabel8.setSize(new Dimension(100, 20));
		jLabel8.setLocation(new Point(10, 58));
		jLabel8.setVisible(true);
		jLabel8.setText("Web Thumbnails");
		jLabel8.setFont(new Font("SansSerif", 0, 11));
		Restore.setVisible(true);
		Restore.setSize(new Dimension(180, 23));
		Restore.setFont(new Font("SansSerif", 0, 11));
		Restore.setText("Restore Factory Defaults");
		Restore.setLocation(new Point(250, 310));
		jPanel7.setSize(new Dimension(160, 50));
		jPanel7.setLocation(new Point(300, 170));
		jPanel7.setVisible(true);
		jPanel7.setLayout(null);
		jPanel7.setBackground(null);
		PrinterResolution.setSize(new Dimension(130, 25));
		PrinterResolution.setLocation(new Point(10, 14));
		PrinterResolution.setVisible(true);
		PrinterResolution.setEditable(true);
		PrinterResolution.setFont(new Font("SansSerif", 0, 11));
		jLabel4.setSize(new Dimension(140, 20));
		jLabel4.setLocation(new Point(300, 140));
		jLabel4.setVisible(true);
		jLabel4.setText("Use Local Printer Resolution");
		jLabel4.setFont(new Font("SansSerif", 0, 11));
		setLocation(new Point(0, 0));
		// With a null layout, the setSize and setLocation calls above are all that position the
		// controls; addNotify relies on this when it shifts them.
		getContentPane().setLayout(null);
		setTitle("contactsheet.OutputSettingsDialog");
		jPanel6.add(ScaleFast);
		jPanel6.add(ScaleQuality);
		jPanel6.add(RemoveNoise);
		jPanel1.add(jLabel12);
		jPanel1.add(jLabel5);
		jPanel1.add(Thumbnail);
		jPanel1.add(Zoom);
		jPanel2.add(PrintJpegLevel);
		jPanel2.add(WebLevelJpeg);
		jPanel2.add(jLabel7);
		jPanel2.add(jLabel8);
		jPanel7.add(PrinterResolution);
		getContentPane().add(OkButton);
		getContentPane().add(CancelButton);
		getContentPane().add(jLabel3);
		getContentPane().add(jPanel6);
		getContentPane().add(jPanel1);
		getContentPane().add(jLabel2);
		getContentPane().add(jLabel6);
		getContentPane().add(jPanel2);
		getContentPane().add(Restore);
		getContentPane().add(jPanel7);
		getContentPane().add(jLabel4);
		setSize(new Dimension(479, 377));

		// Each button listener forwards to an ActionPerformed method, which in turn calls the
		// matching MouseReleased method with a null event.
		OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OkButtonActionPerformed(e);
			}
		});
		CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CancelButtonActionPerformed(e);
			}
		});
		Restore.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RestoreActionPerformed(e);
			}
		});
		
		// Closing the window only hides it, so the dialog and its control values stay alive for
		// reuse.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				thisWindowClosing(e);
			}
		});

		PrintJpegLevel.setFont(new Font("SansSerif", 0, 11));
		WebLevelJpeg.setFont(new Font("SansSerif", 0, 11));
		Thumbnail.setDocument(SwingFactory.newIntegerDocument());
		Zoom.setDocument(SwingFactory.newIntegerDocument());
		jPanel6.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel7.setBorder(BorderFactory.createEtchedBorder());
		// The radio buttons join the group before being selected, so the group keeps exactly one
		// of them on.
		fScaleOption.add(ScaleFast);
		fScaleOption.add(ScaleQuality);
		// Current values come from Environment, not from the kDefault constants.
		ScaleFast.setSelected(Environment.fScaleFast);
		ScaleQuality.setSelected(!Environment.fScaleFast);
		RemoveNoise.setSelected(Environment.fReduceNoise);

		PrintJpegLevel.setValue(Environment.fPrintJpegLevel);
		WebLevelJpeg.setValue(Environment.fWebJpegLevel);
		// The text is set after the integer documents are installed, so these values also pass
		// through them.
		Thumbnail.setText(Utils.Num2String(Environment.kSmallThumbnail));
		Zoom.setText(Utils.Num2String(Environment.kLargeThumbnail));
		// This overrides the earlier setEditable(true), so only entries in the list can be chosen.
		PrinterResolution.setEditable(false);

		Preferences prefs = Environment.GetUserPreferences();
		// Key 42 holds the printer resolution; zero or less means "Max Possible", matching the
		// mapping in SaveAsDefaultActionPerformed. For example, a stored 0 selects "Max Possible"
		// and a stored 600 selects "600".
		int defresolution = prefs.GetPreference(42, 0);
		// The list is filled before a selection is made; on a non-editable JComboBox, selecting a
		// string that is not in the list leaves the selection unchanged.
		for (int i=0;i<Preferences.kPrinterResolutions.length;i++)
			PrinterResolution.addItem(Preferences.kPrinterResolutions[i]);
		if (defresolution <= 0)
			PrinterResolution.setSelectedItem("Max Possible");
		else
			PrinterResolution.setSelectedItem(Utils.Num2String(defresolution));

		SetDialogInfo("Image Settings", true);
	}

    /**
     * Makes the menu bar shift in addNotify happen once, even if addNotify runs again.
     */
    private boolean mShown = false;

    public void addNotify()
    {
		super.addNotify();
		if (mShown)
			return;

		// Shift the components down by the menu bar height, if there is one
		JMenuBar jMenuBar = getJMenuBar();
		if (jMenuBar != null)
		{
			// For example, a 20 pixel menu bar grows the window from 377 to 397 pixels high and
			// moves each shifted control down by 20 pixels.
			int jMenuBarHeight = jMenuBar.getPreferredSize().height;
	
			Dimension dimension = getSize();
			dimension.height += jMenuBarHeight;
			setSize(dimension);
	
			// Only components in the layered pane's default layer are moved.
			Component components[] = getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER.intValue());
			for (int i=0; i<components.length; i++)
			{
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
	}

	public void CancelButtonMouseReleased(MouseEvent e)
	{
		super.CancelButtonMouseReleased(e);
		
	}

	/**
	 * Preferences are written first. needReload is computed before Environment is updated because
	 * it needs the old values. The print JPEG level and printer resolution are not compared, so
	 * changing only those never prompts for a reload.
	 */
	public void OkButtonMouseReleased(MouseEvent e)
	{
		SaveAsDefaultActionPerformed(null);

		// For example, changing Thumbnail from 120 to 150 makes this true and leads to the reload
		// prompt.
		boolean needReload = Environment.fScaleFast != ScaleFast.isSelected() ||
		                     Environment.fReduceNoise != RemoveNoise.isSelected() ||
		                     Environment.fWebJpegLevel != WebLevelJpeg.getValue() ||
		                     Environment.kSmallThumbnail != Utils.String2Int(Thumbnail.getText()) ||
		                     Environment.kLargeThumbnail != Utils.String2Int(Zoom.getText());

		Environment.fScaleFast = ScaleFast.isSelected();
		Environment.fReduceNoise = RemoveNoise.isSelected();

		Environment.fPrintJpegLevel = PrintJpegLevel.getValue();
		Environment.fWebJpegLevel = WebLevelJpeg.getValue();
		Environment.kSmallThumbnail = Utils.String2Int(Thumbnail.getText());
		Environment.kLargeThumbnail = Utils.String2Int(Zoom.getText());

		if (needReload)
		{
			String message = "Some of the new settings will have effect only\n" +
			                "after images are reloaded  into the proof book again.\n\n" +
			                "You can always Reload them later by selecting the menu \n" +
			                "command \"Book->Reload All Images\".\n\n" +
			                "Would you like to Reload images now?\n\n";

			// A reload runs only if the user picks "Reload Now"; the settings are already stored
			// in Environment either way.
			if (Utils.ShowApprovalDialog(fFrame, "Reload Now", "Reload Later", message))
			{
				fTemplate.ReloadAllImages();
			}			
		}

		// The base class OK handling runs last, after any reload has finished.
		super.OkButtonMouseReleased(e);
	}

	/**
	 * Writes each control to its numbered preference key, then persists everything with a single
	 * SetPrefs call. Despite its name, the OK path calls it on every confirmation.
	 */
	public void SaveAsDefaultActionPerformed(ActionEvent e)
	{
		Preferences prefs = Environment.GetUserPreferences();

		prefs.SetPreference(24, ScaleFast.isSelected());
		prefs.SetPreference(25, RemoveNoise.isSelected());
		prefs.SetPreference(26, PrintJpegLevel.getValue());
		prefs.SetPreference(27, WebLevelJpeg.getValue());
		prefs.SetPreference(33, Utils.String2Int(Thumbnail.getText()));
		prefs.SetPreference(34, Utils.String2Int(Zoom.getText()));
		prefs.SetPreference(34, Utils.String2Int(Zoom.getText()));

		String res = (String)PrinterResolution.getSelectedItem();
		// "Max Possible" is stored as 0, which initComponents reads back as that same entry; any
		// other entry is parsed as an integer.
		int defres = res.equalsIgnoreCase("Max Possible") ? 0 : Utils.String2Int(res);
		prefs.SetPreference(42, defres);

		// The preferences are saved only after every key has been set.
		prefs.SetPrefs();
	}

	public void ThumbnailKeyReleased(KeyEvent e)
	{
	}

	public void ZoomKeyReleased(KeyEvent e)
	{
	}

	/**
	 * Changes the controls, writes an empty string to key 31 and saves the preferences right away.
	 * Environment and the other preference keys keep their values until OK is pressed. For
	 * example, afterwards Thumbnail shows 120, Zoom shows 432 and both sliders are set to their
	 * defaults.
	 */
	public void RestoreActionPerformed(ActionEvent e)
	{
		Preferences prefs = Environment.GetUserPreferences();

		ScaleFast.setSelected(kDefaultScaleFast);
		ScaleQuality.setSelected(!kDefaultScaleFast);
		RemoveNoise.setSelected(kDefaultRemoveNoise);
		PrintJpegLevel.setValue(kDefaultPrintJpegLevel);
		WebLevelJpeg.setValue(kDefaultWebJpegLevel);
		Thumbnail.setText(Utils.Num2String(kDefaultThumbnail));
		Zoom.setText(Utils.Num2String(kDefaultZoom));
		// On the non-editable combo box, this changes the selection only if the converted string
		// is one of the listed resolutions.
		PrinterResolution.setSelectedItem(Utils.Num2String(kDefaultPrinterResolution));
		prefs.SetPreference(31, "");


		prefs.SetPrefs();	
	}

	/**
	 * The null event is passed through; OkButtonMouseReleased does not read it before handing it
	 * to the base class.
	 */
	public void OkButtonActionPerformed(ActionEvent e)
	{
		OkButtonMouseReleased(null);
	}

	public void CancelButtonActionPerformed(ActionEvent e)
	{
		CancelButtonMouseReleased(null);
	}

	/**
	 * Matches "Automatic" in any letter case, so "automatic" also counts; a null argument throws a
	 * NullPointerException.
	 */
	static boolean NoIcc(String iccName)
	{
		return iccName.equalsIgnoreCase(kNoICC);
	}

	/**
	 * Picks a profile file by colour space: gray and CIEXYZ use files in the JRE folder, TYPE_CMYK
	 * uses the bundled file in appICCFolder, and any other value uses sRGB from the JRE folder.
	 * Failures are logged and give null, so callers must handle a null result.
	 */
	public static ICC_Profile GetDefaultICCProfile(int coloeSpaceType)
	{
		File jre_icc = Environment.getJREICCLocation();
		try
		{
			File file = null;

			switch(coloeSpaceType)
			{
			case ColorSpace.CS_GRAY:
				Debug.InternalDebugStr("Getting ICC: GRAY.pf");
				file = new File(jre_icc, "GRAY.pf");
				break;
			case ColorSpace.CS_CIEXYZ:
				Debug.InternalDebugStr("Getting ICC: CIEXYZ.pf");
				file = new File(jre_icc, "CIEXYZ.pf");
				break;
			case ColorSpace.TYPE_CMYK:
				Debug.InternalDebugStr("Getting ICC: HP3000Gloss_exp05.icc");
				file = new File(appICCFolder, "HP3000Gloss_exp05.icc");

				break;
			default:
				Debug.InternalDebugStr("Getting ICC: sRGB.pf");
				file = new File(jre_icc, "sRGB.pf");
				 break;
			}

			// Java 17 has no lib/cmm files: the same profiles are built in.
			ICC_Profile prof = (!file.exists() && file.getParentFile().equals(jre_icc)) ? ICC_Profile.getInstance(coloeSpaceType == ColorSpace.CS_GRAY || coloeSpaceType == ColorSpace.CS_CIEXYZ ? coloeSpaceType : ColorSpace.CS_sRGB) : LoadICCProfile(file);

			Debug.DebugStr("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
			Debug.DebugStr("file: "+file.getAbsolutePath());
			Debug.DebugStr("result: "+prof);
			Debug.DebugStr("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

			// The description is set to the chosen file's name even when a built-in profile was
			// used, for example "sRGB.pf".
			ImageTransforms.setICCProfileDescription(prof, file.getName());
			return prof;
		}
		catch(Exception e)
		{
			Debug.DebugStr("Error in creating profile ", e);
			return null;
		}
	}

	/**
	 * Reads the whole file into memory and builds the profile from those bytes.
	 * ICC_Profile.getInstance throws IllegalArgumentException for data that is not a valid
	 * profile. Nothing is caught here; GetDefaultICCProfile catches exceptions for its own calls.
	 */
	public static ICC_Profile LoadICCProfile(File file)
	{
		ICC_Profile prof = null;
		byte[] buf = Misc.getLocalByteFile(file);
		prof = ICC_Profile.getInstance(buf);
		return prof;
	}
}
