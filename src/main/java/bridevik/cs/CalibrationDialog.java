/*
 * Shows a dialog where the user picks a display gamma by moving a slider until a line image blends
 * into the gray panel behind it. Slider values 0 to 400 stand for gamma times 100. Each slider
 * change recolours the panel, rewrites the gamma label and moves the radio selection. The two
 * preset radio buttons set the slider to 220 or 180. OK stores the slider value and the current
 * time in the user preferences, and the dialog opens with them again. initComponents builds
 * everything in the constructor, and addNotify then shifts the layout once if a menu bar is
 * present.
 */
package bridevik.cs;

import bridevik.BaseDialog;
import bridevik.io.Preferences;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.imaging.ImageTransforms;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.color.ICC_Profile;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.BorderUIResource;

public class CalibrationDialog extends BaseDialog {

    JButton OkButton = new JButton();
    JButton CancelButton = new JButton();
    JLabel jLabel2 = new JLabel();
    JPanel jPanel6 = new JPanel();
    JSlider GammaSlider = new JSlider();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel LastCalDate = new JLabel();
    JPanel jPanel1 = new JPanel();
    JRadioButton Other = new JRadioButton();
    JLabel GammaLabel = new JLabel();
    JLabel jLabel1 = new JLabel();
    JRadioButton Windows = new JRadioButton();
    JRadioButton Mac = new JRadioButton();
    float gamma = 0.0F;
    /**
     * Holds the three radio buttons added near the end of initComponents, so selecting one clears
     * the others.
     */
    ButtonGroup fAutoGamma = new ButtonGroup();
    
    /**
     * Builds the whole dialog at once; an exception from initComponents is caught here and is not
     * passed to the caller.
     */
    public CalibrationDialog(JFrame frame) {
        super(frame);
        try {
            initComponents();
        }
        catch(Exception e) {}
    }

    /**
     * Places every component by absolute coordinates, wires the listeners, centres the line image
     * in the gray panel, and then loads the stored gamma and calibration date.
     */
    public void initComponents() throws Exception {
        OkButton.setFont(new Font("SansSerif", 0, 11));
        OkButton.setLocation(new Point(30, 440));
        OkButton.setSize(new Dimension(90, 23));
        OkButton.setText("OK");
        OkButton.setVisible(true);
        CancelButton.setFont(new Font("SansSerif", 0, 11));
        CancelButton.setLocation(new Point(140, 440));
        CancelButton.setSize(new Dimension(90, 23));
        CancelButton.setText("Cancel");
        CancelButton.setVisible(true);
        jLabel2.setFont(new Font("SansSerif", 0, 11));
        jLabel2.setLocation(new Point(10, 10));
        jLabel2.setSize(new Dimension(260, 20));
        jLabel2.setText("Slide the slider to the right or left until the lines");
        jLabel2.setVisible(true);
        jPanel6.setBackground(null);
        jPanel6.setLayout(null);
        jPanel6.setLocation(new Point(20, 120));
        jPanel6.setSize(new Dimension(230, 144));
        jPanel6.setVisible(true);
        GammaSlider.setLocation(new Point(20, 280));
        GammaSlider.setMajorTickSpacing(10);
        // The default minimum of 0 and this maximum of 400 give gammas from 0.00 to 4.00; the
        // starting value 200 means 2.00.
        GammaSlider.setMaximum(400);
        GammaSlider.setPaintTicks(true);
        GammaSlider.setSize(new Dimension(230, 30));
        GammaSlider.setValue(200);
        GammaSlider.setVisible(true);
        jLabel3.setFont(new Font("SansSerif", 0, 11));
        jLabel3.setLocation(new Point(10, 30));
        jLabel3.setSize(new Dimension(250, 20));
        jLabel3.setText("inside merges best with the gray background.");
        jLabel3.setVisible(true);
        jLabel4.setFont(new Font("SansSerif", 0, 11));
        jLabel4.setLocation(new Point(10, 50));
        jLabel4.setSize(new Dimension(260, 20));
        jLabel4.setText("For best results, view it from a 10 feet distance.");
        jLabel4.setVisible(true);
        jLabel5.setFont(new Font("SansSerif", 0, 11));
        // 4 is SwingConstants.RIGHT, so the caption sits flush against the date label to its
        // right.
        jLabel5.setHorizontalAlignment(4);
        jLabel5.setHorizontalTextPosition(4);
        jLabel5.setLocation(new Point(40, 80));
        jLabel5.setSize(new Dimension(90, 20));
        jLabel5.setText("Last calibration:");
        jLabel5.setVisible(true);
        LastCalDate.setFont(new Font("SansSerif", 0, 11));
        LastCalDate.setLocation(new Point(140, 80));
        LastCalDate.setSize(new Dimension(80, 20));
        LastCalDate.setVisible(true);

		jPanel1.setBorder(
			new BorderUIResource.EtchedBorderUIResource(
				BevelBorder.LOWERED, 
					Color.white, 
					new Color(142, 142, 142)
			)
		);
        jPanel1.setLayout(null);
        jPanel1.setLocation(new Point(10, 320));
        jPanel1.setSize(new Dimension(240,100));
        jPanel1.setVisible(true);
        Other.setFont(new Font("SansSerif", 0, 11));
        Other.setLocation(new Point(10, 10));
        Other.setSize(new Dimension(60, 20));
        Other.setText("Other");
        Other.setVisible(true);
        GammaLabel.setFont(new Font("SansSerif", 0, 11));
        GammaLabel.setLocation(new Point(130, 10));
        GammaLabel.setSize(new Dimension(70, 20));
        GammaLabel.setText("jLabel1");
        GammaLabel.setVisible(true);
        jLabel1.setFont(new Font("SansSerif", 0, 11));
        jLabel1.setHorizontalAlignment(4);
        jLabel1.setHorizontalTextPosition(4);
        jLabel1.setLocation(new Point(70, 10));
        jLabel1.setSize(new Dimension(50, 20));
        jLabel1.setText("Gamma:");
        jLabel1.setVisible(true);
        Windows.setFont(new Font("SansSerif", 0, 11));
        Windows.setLocation(new Point(10, 40));
        Windows.setSize(new Dimension(170, 20));
        Windows.setText("Windows Default (2.2)");
        Windows.setVisible(true);
        Mac.setFont(new Font("SansSerif", 0, 11));
        Mac.setLocation(new Point(10, 70));
        Mac.setSize(new Dimension(170, 20));
        Mac.setText("Mac Default (1.8)");
        Mac.setVisible(true);
        // With a null layout, the locations and sizes set above are used exactly as given.
        getContentPane().setLayout(null);
        setLocation(new Point(0, 0));
        setTitle("contactsheet.CalibrationDialog");
        jPanel1.add(Other, null);
        jPanel1.add(GammaLabel, null);
        jPanel1.add(jLabel1, null);
        jPanel1.add(Windows, null);
        jPanel1.add(Mac, null);
        getContentPane().add(OkButton, null);
        getContentPane().add(CancelButton, null);
        getContentPane().add(jLabel2, null);
        getContentPane().add(jPanel6, null);
        getContentPane().add(GammaSlider, null);
        getContentPane().add(jLabel3, null);
        getContentPane().add(jLabel4, null);
        getContentPane().add(jLabel5, null);
        getContentPane().add(LastCalDate, null);
        getContentPane().add(jPanel1, null);
        setSize(new Dimension(275, 504));
         
        OkButton.addMouseListener(new OkButtonListener(this));
        CancelButton.addMouseListener(new CancelButtonListener(this));
        GammaSlider.addChangeListener(
        	new ChangeListener() {
        		public void stateChanged(ChangeEvent e) {
        			GammaSliderStateChanged(e);
        		}
        	}
       );
        Other.addActionListener(
        	new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			OtherActionPerformed(e);
        		}
        	}
       );
        Windows.addActionListener(
        	new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			WindowsActionPerformed(e);
        		}
        	}
       );
        Mac.addActionListener(
        	new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			MacActionPerformed(e);
        		}
        	}
       );
        addWindowListener(new WindowCloseListener(this));
        
        jPanel6.setBorder(BorderFactory.createEtchedBorder());
    	// This gray only lasts until GammaSliderStateChanged runs below and sets the colour from
    	// the slider.
    	jPanel6.setBackground(new Color(128, 128, 128));
        
        // The path is relative, so it resolves against the process's working directory.
        ImageIcon img = new ImageIcon("resource/lines.gif");
        JLabel im = new JLabel(img);
        jPanel6.add(im);
        im.setSize(img.getIconWidth(), img.getIconHeight());
        // Centres the image in the 230 by 144 panel; for example, a 100 by 44 image lands at (65,
        // 50).
        im.setLocation(
        	(jPanel6.getWidth() - im.getWidth()) / 2, 
        	(jPanel6.getHeight() - im.getHeight()) / 2
        );
 
        // Uses the same two keys that OkButtonMouseReleased writes: 56 holds the slider value and
        // 55 the save time in milliseconds.
        Preferences prefs = Environment.GetUserPreferences();
        int gamma = prefs.GetPreference(56, 0);
        long lastDate = prefs.GetPreference(55, 0L);

        fAutoGamma.add(Mac);
        fAutoGamma.add(Windows);
        fAutoGamma.add(Other);

        // A stored 0 (no calibration yet) keeps the slider's 200. The patch, the label and the
        // radio selection are set for the value shown, changed or not.
        if(gamma <= 0)
            gamma = GammaSlider.getValue();
        // JSlider clamps the value to its range, so a stored 500 would show as 400.
        GammaSlider.setValue(gamma);
        GammaSliderStateChanged(null);
        // With no stored date, 0 gives the epoch start, which is still shown as a date. getMonth
        // is zero-based and getYear counts from 1900, hence the +1 and +1900.
        Date ld = new Date(lastDate);
        String last = 
        	new StringBuffer(
        		Utils.Num2String(ld.getMonth() + 1)
        ).append("/").append(
        	Utils.Num2String(ld.getDate())
        ).append("/").append(
        	Utils.Num2String(ld.getYear() + 1900)
        ).toString();
      LastCalDate.setText(last);
      SetDialogInfo("Gamma Calibration", true);
    }
    
    /**
     * Set by addNotify so the menu bar shift is applied only once, even if the peer is created
     * again.
     */
    private boolean mShown = false;

    /**
     * When a menu bar is attached, the dialog grows by the bar's height and every default-layer
     * component moves down by the same amount, so nothing sits under the bar; a 20-pixel bar turns
     * 275 by 504 into 275 by 524.
     */
    public void addNotify() {
        super.addNotify();
        if(mShown)
            return;
        JMenuBar jMenuBar = getJMenuBar();
        if(jMenuBar != null) {
            int jMenuBarHeight = jMenuBar.getPreferredSize().height;
            Dimension dimension = getSize();
            dimension.height += jMenuBarHeight;
            setSize(dimension);
            Component acomponent[] = getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
            for(int i = 0; i < acomponent.length; i++) {
                Point location = acomponent[i].getLocation();
                location.move(location.x, location.y + jMenuBarHeight);
                acomponent[i].setLocation(location);
            }
        }
        mShown = true;
    }

    /**
     * The dialog is hidden, not disposed, so the same instance and its slider state can be shown
     * again.
     */
    void thisWindowClosing(WindowEvent e) {
        setVisible(false);
    }

    /**
     * Stores the raw slider value, so 220 stands for gamma 2.2, together with the current time.
     * Both are written before the base class handles the button.
     */
    public void OkButtonMouseReleased(MouseEvent e) {
        Preferences prefs = Environment.GetUserPreferences();
        prefs.SetPreference(56, GammaSlider.getValue());
        prefs.SetPreference(55, new Date().getTime());
        prefs.SetPrefs();
        super.OkButtonMouseReleased(e);
    }

    public void CancelButtonMouseReleased(MouseEvent e) {
        super.CancelButtonMouseReleased(e);
    }
    
    /**
     * Picks the radio button that matches the slider: 220 selects the Windows button, 180 the Mac
     * button, and any other value selects Other. setSelected fires no action events, so the preset
     * handlers are not triggered again from here.
     */
    private void AutoGammUpdate(int gamma) {
    	if(gamma == 220 && !Windows.isSelected()) 
    		Windows.setSelected(true); 
    	else if(gamma == 180 && !Mac.isSelected()) 
    		Mac.setSelected(true); 
    	else if(!Other.isSelected() && gamma != 180 && gamma != 220) 
    		Other.setSelected(true);
    }

    /**
     * Sets the panel to the gray 255 × 0.5^(1/gamma), truncated to an int. At value 220, gamma 2.2
     * gives 0.5^0.4545 ≈ 0.7297, so the gray is 186. At 180 it is 173, and at 100 it is 127. At 0,
     * 1/0 is infinity, so the gray is 0, which is black. The event is not read, which lets
     * initComponents call this with null.
     */
    public void GammaSliderStateChanged(ChangeEvent e) {
        double gamma = (double)GammaSlider.getValue() / 100D;
        int cval = (int)(255D * Math.pow(0.5D, 1.0D / gamma));
        jPanel6.setBackground(new Color(cval, cval, cval));
        GammaLabel.setText(Utils.Num2String(gamma, 2));
		AutoGammUpdate(GammaSlider.getValue());
    }
    
    /**
     * Prints how a gray ramp maps through the default RGB profile.
     * @return always 0
     */
    public static int AutoFindGamma() {
   		
    	// generate grayscale image compare to color profile
    	ICC_Profile srgbProfile = OutputSettingsDialog.GetDefaultICCProfile(1000);
    	
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gs = ge.getDefaultScreenDevice();
        GraphicsConfiguration gc = gs.getDefaultConfiguration();
        // Builds a 256 by 1 image in the screen's own format, with pixel i set to gray level i.
        BufferedImage src = gc.createCompatibleImage(256,1, Transparency.OPAQUE);
        for (int i = 0; i < 256; i++) {
        	src.setRGB(i, 0, new Color(i, i, i).getRGB());
        }
        // Converts the ramp with the profile fetched above, so each output pixel can be compared
        // with its input.
        BufferedImage result = 
        	ImageTransforms.ConvertToColorSpace(src, srgbProfile, false);
       
        // Prints one line to standard output for each gray level, giving the index, the input
        // colour and the converted colour.
        for (int i = 0; i < 256; i++) {
        	Color in = new Color(src.getRGB(i, 0));
           	Color out = new Color(result.getRGB(i, 0));
      		System.out.println(
    			new StringBuffer(
				Utils.Num2String(i)).append(": ").append(
				"   -   "
			).append(
				in.toString()).append("   ").append(
				"   -   "
			).append(
				out.toString()
			).toString()
      		);
      	}
      	return 0;
    }
    
    /**
     * Choosing Other leaves the slider where it is.
     */
    public void OtherActionPerformed(ActionEvent e) {

    }
    
    /**
     * The slider change event recolours the panel and label; AutoGammUpdate then finds this button
     * already selected and leaves it.
     */
    public void WindowsActionPerformed(ActionEvent e) {
  		GammaSlider.setValue(220);
    }

    /**
     * Same as the Windows preset, but 180 gives gamma 1.8 and a panel gray of 173.
     */
    public void MacActionPerformed(ActionEvent e) {
  		GammaSlider.setValue(180);
    }
}
