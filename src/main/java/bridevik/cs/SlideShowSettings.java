/*
 * Builds a slide show settings dialog, fills its controls from a SlideShowInfo, and reads them
 * back into a new SlideShowInfo that is also saved as the user's default. The constructor calls
 * initComponents once. It places every control at fixed coordinates, wires the listeners, then
 * copies each SlideShowInfo value into its control. While the dialog is open, the font, size,
 * style and color handlers refresh a sample-text preview. The caller calls GetSlideShowInfo to
 * collect the result and PlayShowNow to learn whether "Play Show" rather than "Apply" closed the
 * dialog. The static GetDefaustSlideShowInfo and SaveDefaustSlideShowInfo move the same eleven
 * values to and from user preference keys 64 to 74.
 */
package bridevik.cs;

import bridevik.BaseDialog;
import bridevik.io.Preferences;
import bridevik.slideshow.SlideShowInfo;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;

public class SlideShowSettings extends BaseDialog
{
	/** Create Slide Show settings dialog box based on SlideShowInfo */
	public SlideShowSettings(JFrame inFrame, SlideShowInfo inInfo)
	{
		super(inFrame);
		// Any exception thrown during setup is only logged, so construction still completes, and
		// the controls set up before the failure keep their state.
		try
		{
			initComponents(inInfo);
		} catch (Exception e)
		{
			Debug.DebugStr("Error in PagePrefs dilaog", e.getMessage());
		}
	}

	/**
	 * Works in four phases: set geometry, nest components, register listeners, load values from
	 * inInfo. The font combos already have listeners when SwingFactory fills and selects them, so
	 * any action events they fire reach UpdateTextExample.
	 */
	public void initComponents(SlideShowInfo inInfo) throws Exception
	{
		OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		OkButton.setLocation(new Point(110, 470));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText("Apply");
		OkButton.setVisible(true);
		CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		CancelButton.setLocation(new Point(210, 470));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);
		jLabel3.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel3.setLocation(new Point(10, 110));
		jLabel3.setSize(new Dimension(220, 13));
		jLabel3.setText("Transition Effects");
		jLabel3.setVisible(true);
		// A null background makes the panel use its parent's background. A null layout means each
		// child's setLocation is relative to this panel's corner.
		jPanel6.setBackground(null);
		jPanel6.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
		jPanel6.setLayout(null);
		jPanel6.setLocation(new Point(290, 30));
		jPanel6.setSize(new Dimension(150, 70));
		jPanel6.setVisible(true);
		jLabel2.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel2.setLocation(new Point(0, -40));
		jLabel2.setSize(new Dimension(130, 20));
		jLabel2.setText("First and Last Slide");
		jLabel2.setVisible(true);
		EndSlideShow.setFont(new java.awt.Font("SansSerif", 0, 11));
		EndSlideShow.setLocation(new Point(10, 10));
		EndSlideShow.setSize(new Dimension(120, 20));
		EndSlideShow.setText("End Slide Show");
		EndSlideShow.setVisible(true);
		Loop.setFont(new java.awt.Font("SansSerif", 0, 11));
		Loop.setLocation(new Point(10, 36));
		Loop.setSize(new Dimension(110, 20));
		Loop.setText("Loop");
		Loop.setVisible(true);
		jPanel1.setBackground(null);
		jPanel1.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
		jPanel1.setLayout(null);
		jPanel1.setLocation(new Point(10, 30));
		jPanel1.setSize(new Dimension(260, 70));
		jPanel1.setVisible(true);
		Manual.setFont(new java.awt.Font("SansSerif", 0, 11));
		Manual.setLocation(new Point(10, 10));
		Manual.setSize(new Dimension(130, 20));
		Manual.setText("Manual");
		Manual.setVisible(true);
		AutoPaly.setFont(new java.awt.Font("SansSerif", 0, 11));
		AutoPaly.setLocation(new Point(10, 36));
		AutoPaly.setSize(new Dimension(150, 20));
		AutoPaly.setText("Auto switch slides every ");
		AutoPaly.setVisible(true);
		PlayTime.setLocation(new Point(162, 40));
		PlayTime.setSize(new Dimension(40, 20));
		PlayTime.setVisible(true);
		jLabel12.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel12.setLocation(new Point(210, 40));
		jLabel12.setSize(new Dimension(50, 20));
		jLabel12.setText("seconds");
		jLabel12.setVisible(true);
		jLabel6.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel6.setLocation(new Point(280, 0));
		jLabel6.setSize(new Dimension(140, 20));
		jLabel6.setText("First and Last Slides");
		jLabel6.setVisible(true);
		jPanel2.setBackground(null);
		jPanel2.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
		jPanel2.setLayout(null);
		jPanel2.setLocation(new Point(10, 200));
		jPanel2.setSize(new Dimension(260, 160));
		jPanel2.setVisible(true);
		FontChoice.setFont(new java.awt.Font("SansSerif", 0, 11));
		FontChoice.setLocation(new Point(10, 40));
		FontChoice.setSize(new Dimension(120, 20));
		FontChoice.setVisible(true);
		// Editable so the user can type a size that is not in the list.
		SizeChoice.setEditable(true);
		SizeChoice.setFont(new java.awt.Font("SansSerif", 0, 11));
		SizeChoice.setLocation(new Point(10, 70));
		SizeChoice.setSize(new Dimension(120, 20));
		SizeChoice.setVisible(true);
		StyleChoice.setFont(new java.awt.Font("SansSerif", 0, 11));
		StyleChoice.setLocation(new Point(10, 100));
		StyleChoice.setSize(new Dimension(120, 20));
		StyleChoice.setVisible(true);
		ColorButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		ColorButton.setLocation(new Point(20, 130));
		ColorButton.setSize(new Dimension(100, 23));
		ColorButton.setText("Color");
		ColorButton.setVisible(true);
		jPanel3.setBackground(null);
		// This 100x100 bordered box stands for the screen. Its seven radio buttons sit at the
		// corners, edge middles and centre to choose where the file-name label is drawn.
		jPanel3.setBorder(new LineBorder(Color.black, 1, false));
		jPanel3.setLayout(null);
		jPanel3.setLocation(new Point(140, 50));
		jPanel3.setSize(new Dimension(100, 100));
		jPanel3.setVisible(true);
		TopCenter.setFont(new java.awt.Font("SansSerif", 0, 11));
		TopCenter.setLocation(new Point(40, 10));
		TopCenter.setSize(new Dimension(30, 20));
		TopCenter.setText(" ");
		TopCenter.setVisible(true);
		TopRight.setFont(new java.awt.Font("SansSerif", 0, 11));
		TopRight.setLocation(new Point(70, 10));
		TopRight.setSize(new Dimension(20, 20));
		TopRight.setText(" ");
		TopRight.setVisible(true);
		Center.setFont(new java.awt.Font("SansSerif", 0, 11));
		Center.setLocation(new Point(40, 40));
		Center.setSize(new Dimension(30, 20));
		Center.setText(" ");
		Center.setVisible(true);
		TopLeft.setFont(new java.awt.Font("SansSerif", 0, 11));
		TopLeft.setLocation(new Point(10, 10));
		TopLeft.setSize(new Dimension(30, 20));
		TopLeft.setText(" ");
		TopLeft.setVisible(true);
		BottomLeft.setFont(new java.awt.Font("SansSerif", 0, 11));
		BottomLeft.setLocation(new Point(10, 71));
		BottomLeft.setSize(new Dimension(30, 20));
		BottomLeft.setText(" ");
		BottomLeft.setVisible(true);
		BottomCenter.setFont(new java.awt.Font("SansSerif", 0, 11));
		BottomCenter.setLocation(new Point(40, 71));
		BottomCenter.setSize(new Dimension(20, 20));
		BottomCenter.setText(" ");
		BottomCenter.setVisible(true);
		BottomRight.setFont(new java.awt.Font("SansSerif", 0, 11));
		BottomRight.setLocation(new Point(70, 71));
		BottomRight.setSize(new Dimension(20, 20));
		BottomRight.setText(" ");
		BottomRight.setVisible(true);
		jLabel4.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel4.setLocation(new Point(140, 20));
		jLabel4.setSize(new Dimension(110, 20));
		jLabel4.setText("Location On Screen");
		jLabel4.setVisible(true);
		ShowText.setFont(new java.awt.Font("SansSerif", 0, 11));
		ShowText.setLocation(new Point(10, 10));
		ShowText.setSize(new Dimension(120, 20));
		ShowText.setText("Show File Name");
		ShowText.setVisible(true);
		jLabel5.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel5.setLocation(new Point(20, 140));
		jLabel5.setSize(new Dimension(40, 20));
		jLabel5.setText("Effect:");
		jLabel5.setVisible(true);
		jLabel7.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel7.setLocation(new Point(10, 0));
		jLabel7.setSize(new Dimension(140, 20));
		jLabel7.setText("Play Mode");
		jLabel7.setVisible(true);
		jPanel5.setBackground(null);
		jPanel5.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
		jPanel5.setLayout(null);
		jPanel5.setLocation(new Point(290, 200));
		jPanel5.setSize(new Dimension(150, 160));
		jPanel5.setVisible(true);
		jLabel9.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel9.setLocation(new Point(0, -40));
		jLabel9.setSize(new Dimension(130, 20));
		jLabel9.setText("First and Last Slide");
		jLabel9.setVisible(true);
		ImagesperScreen.setFont(new java.awt.Font("SansSerif", 0, 11));
		ImagesperScreen.setLocation(new Point(40, 40));
		ImagesperScreen.setSize(new Dimension(90, 20));
		ImagesperScreen.setVisible(true);
		jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel1.setLocation(new Point(10, 10));
		jLabel1.setSize(new Dimension(90, 20));
		jLabel1.setText("Images per slide");
		jLabel1.setVisible(true);
		jLabel8.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel8.setLocation(new Point(10, 74));
		jLabel8.setSize(new Dimension(120, 20));
		jLabel8.setText("Slide frame width (pixel)");
		jLabel8.setVisible(true);
		SlideFrame.setFont(new java.awt.Font("SansSerif", 0, 11));
		SlideFrame.setLocation(new Point(40, 105));
		SlideFrame.setSize(new Dimension(90, 20));
		SlideFrame.setVisible(true);
		PlayNowButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		PlayNowButton.setLocation(new Point(350, 470));
		PlayNowButton.setSize(new Dimension(90, 23));
		PlayNowButton.setText("Play Show");
		PlayNowButton.setVisible(true);
		SampleText.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
		// This 96-point bold font is only the starting value; UpdateTextExample at the end of
		// initComponents replaces it with the font chosen in the combos.
		SampleText.setFont(new java.awt.Font("Dialog", 1, 96));
		SampleText.setLocation(new Point(10, 370));
		SampleText.setSize(new Dimension(430, 90));
		SampleText.setText("AaBbCcDdEeFf-01234");
		SampleText.setVisible(true);
		jPanel4.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
		jPanel4.setLayout(null);
		jPanel4.setLocation(new Point(290, 130));
		jPanel4.setSize(new Dimension(150, 40));
		jPanel4.setVisible(true);
		PlaySoundCheckBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		PlaySoundCheckBox.setLocation(new Point(10, 10));
		PlaySoundCheckBox.setSize(new Dimension(130, 20));
		PlaySoundCheckBox.setText("Play Sound on click");
		PlaySoundCheckBox.setVisible(true);
		jLabel10.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel10.setLocation(new Point(290, 105));
		jLabel10.setSize(new Dimension(130, 20));
		jLabel10.setText("Sound Effects");
		jLabel10.setVisible(true);
		jLabel11.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel11.setLocation(new Point(10, 180));
		jLabel11.setSize(new Dimension(220, 10));
		jLabel11.setText("File Name");
		jLabel11.setVisible(true);
		jPanel7.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
		jPanel7.setLayout(null);
		jPanel7.setLocation(new Point(10, 130));
		jPanel7.setSize(new Dimension(260, 40));
		jPanel7.setVisible(true);
		EffectComboBox.setLocation(new Point(50, 10));
		EffectComboBox.setSize(new Dimension(80, 20));
		EffectComboBox.setVisible(true);
		SpeedComboBox.setLocation(new Point(180, 10));
		SpeedComboBox.setSize(new Dimension(70, 20));
		SpeedComboBox.setVisible(true);
		jLabel14.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel14.setLocation(new Point(140, 10));
		jLabel14.setSize(new Dimension(40, 20));
		jLabel14.setText("Speed:");
		jLabel14.setVisible(true);
		jLabel13.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel13.setLocation(new Point(290, 176));
		jLabel13.setSize(new Dimension(70, 20));
		jLabel13.setText("Display");
		jLabel13.setVisible(true);



		// With no layout manager, every component keeps the location and size given above, and
		// nothing reflows when the dialog is resized.
		getContentPane().setLayout(null);
		setLocation(new java.awt.Point(0, 0));
		setTitle("bridevik.cs.SlideShowSettings");
		jPanel6.add(jLabel2, null);
		jPanel6.add(EndSlideShow, null);
		jPanel6.add(Loop, null);
		jPanel1.add(Manual, null);
		jPanel1.add(AutoPaly, null);
		jPanel1.add(PlayTime, null);
		jPanel1.add(jLabel12, null);
		jPanel2.add(FontChoice, null);
		jPanel2.add(SizeChoice, null);
		jPanel2.add(StyleChoice, null);
		jPanel2.add(ColorButton, null);
		jPanel2.add(jPanel3, null);
		jPanel2.add(jLabel4, null);
		jPanel2.add(ShowText, null);
		jPanel3.add(TopCenter, null);
		jPanel3.add(TopRight, null);
		jPanel3.add(Center, null);
		jPanel3.add(TopLeft, null);
		jPanel3.add(BottomLeft, null);
		jPanel3.add(BottomCenter, null);
		jPanel3.add(BottomRight, null);
		jPanel5.add(jLabel9, null);
		jPanel5.add(ImagesperScreen, null);
		jPanel5.add(jLabel1, null);
		jPanel5.add(jLabel8, null);
		jPanel5.add(SlideFrame, null);
		jPanel4.add(PlaySoundCheckBox, null);
		jPanel7.add(EffectComboBox, null);
		jPanel7.add(SpeedComboBox, null);
		jPanel7.add(jLabel14, null);
		getContentPane().add(OkButton, null);
		getContentPane().add(CancelButton, null);
		getContentPane().add(jLabel3, null);
		getContentPane().add(jPanel6, null);
		getContentPane().add(jPanel1, null);
		getContentPane().add(jLabel6, null);
		getContentPane().add(jPanel2, null);
		getContentPane().add(jLabel5, null);
		getContentPane().add(jLabel7, null);
		getContentPane().add(jPanel5, null);
		getContentPane().add(PlayNowButton, null);
		getContentPane().add(SampleText, null);
		getContentPane().add(jPanel4, null);
		getContentPane().add(jLabel10, null);
		getContentPane().add(jLabel11, null);
		getContentPane().add(jPanel7, null);
		getContentPane().add(jLabel13, null);
		// The 530 height leaves room for the bottom buttons at y 470 plus their 23-pixel height.
		// addNotify adds the menu bar height to this.
		setSize(new Dimension(462, 530));
		// Each listener only forwards to a named handler method below, so the behavior can be
		// changed there without touching this setup code.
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
		FontChoice.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				FontChoiceActionPerformed(e);
			}
		});
		SizeChoice.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				SizeChoiceActionPerformed(e);
			}
		});
		StyleChoice.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				StyleChoiceActionPerformed(e);
			}
		});
		ColorButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ColorButtonActionPerformed(e);
			}
		});
		PlayNowButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				PlayNowButtonActionPerformed(e);
			}
		});

		// Closing from the title bar just hides the dialog, as Cancel does not. fPlayNow keeps its
		// value.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				thisWindowClosing(e);
			}
		});

		//---------------------
		// Initialize controls from the slide show info
		//---------------------
		PlayTime.setDocument(SwingFactory.newIntegerDocument());

		// Both radio buttons are in one group and both are set from GetLoop, so exactly one of
		// them starts selected.
		fLoopGroup.add(EndSlideShow);
		fLoopGroup.add(Loop);
		Loop.setSelected(inInfo.GetLoop());
		EndSlideShow.setSelected(!inInfo.GetLoop());

		// A value below 1 means manual play. For example, 0 selects Manual and leaves the seconds
		// field empty, while 5 selects AutoPaly and shows "5". GetSlideShowInfo writes -1 for
		// manual, which reads back here as manual.
		int autoplay = inInfo.GetAutoPlay();
		fModeGroup.add(Manual);
		fModeGroup.add(AutoPaly);
		Manual.setSelected(autoplay < 1);
		AutoPaly.setSelected(autoplay >= 1);
		PlayTime.setText(autoplay < 1 ? "" : Utils.Num2String(autoplay));

		// Putting all seven position buttons in one group keeps at most one location selected.
		fTextLocGroup.add(TopLeft);
		fTextLocGroup.add(TopCenter);
		fTextLocGroup.add(TopRight);
		fTextLocGroup.add(Center);
		fTextLocGroup.add(BottomLeft);
		fTextLocGroup.add(BottomCenter);
		fTextLocGroup.add(BottomRight);
		// Location codes map as 1 TopLeft, 2 TopCenter, 3 TopRight, 4 Center, 5 BottomLeft, 6
		// BottomCenter, 7 BottomRight. A code outside 1 to 7, such as the preference default 0,
		// selects no button, and GetLabelTextLocation then reports 7.
		TopRight.setSelected(inInfo.GetLableLocation() == 3);
		TopCenter.setSelected(inInfo.GetLableLocation() == 2);
		TopLeft.setSelected(inInfo.GetLableLocation() == 1);
		Center.setSelected(inInfo.GetLableLocation() == 4);
		BottomLeft.setSelected(inInfo.GetLableLocation() == 5);
		BottomCenter.setSelected(inInfo.GetLableLocation() == 6);
		BottomRight.setSelected(inInfo.GetLableLocation() == 7);
		ShowText.setSelected(inInfo.GetShowLabel());

		// The font is split across three combos (family, style, size); GetUserFont puts it back
		// together from them.
		Font font = inInfo.GetLableFont();
		SwingFactory.newFontJComboBox(FontChoice);
		SwingFactory.setSelectedFontComboBox(FontChoice, font);
		SwingFactory.newStyleJComboBox(StyleChoice);
		SwingFactory.setSelectedStyleComboBox(StyleChoice, font);
		SwingFactory.newSizeJComboBox(SizeChoice);
		SwingFactory.setSelectedSizeComboBox(SizeChoice, font);
		// The label color has no control of its own, so it is kept in this field and changed only
		// through the color chooser.
		fTextColor = inInfo.GetLableColor();

		// The spinner values are strings, so the stored count is converted to a string to match an
		// entry. A count outside this list, such as 5, is rejected by SpinnerListModel with
		// IllegalArgumentException, which ends initComponents at this point.
		String [] iperscreen = {"1", "2", "3", "4", "6", "8", "9", "10", "12", "15", "16"};
		ImagesperScreen.setModel( new SpinnerListModel(iperscreen) );
		ImagesperScreen.setValue(Utils.Num2String(inInfo.GetImagesPerScreen()));
		// Frame width is limited to 0 to 360 in steps of 1. SpinnerNumberModel throws
		// IllegalArgumentException if the stored width lies outside that range.
		SlideFrame.setModel( new SpinnerNumberModel(inInfo.GetFrameWidth(), 0, 360, 1) );

		PlaySoundCheckBox.setSelected(inInfo.GetPlaySound());

		// The stored transition effect is an index into this list, so the item order matters: 0
		// None, 1 Push, 2 Wipe, 3 Roll, 4 Dissolve, 5 Fold. An index of 6 or more makes
		// setSelectedIndex throw.
		EffectComboBox.addItem("None");
		EffectComboBox.addItem("Push");
		EffectComboBox.addItem("Wipe");
		EffectComboBox.addItem("Roll");
		EffectComboBox.addItem("Dissolve");
		EffectComboBox.addItem("Fold");
		EffectComboBox.setSelectedIndex(inInfo.GetTransitionEffect());

		// The stored speed is an index: 0 Fast, 1 Normal, 2 Slow.
		SpeedComboBox.addItem("Fast");
		SpeedComboBox.addItem("Normal");
		SpeedComboBox.addItem("Slow");
		SpeedComboBox.setSelectedIndex(inInfo.GetTranstionSpeed());


		SetDialogInfo("Slide Show Settings", true);
		// Runs last so the preview shows the font and color just loaded from inInfo.
		UpdateTextExample();
	}

	// ===========================================================================
	// Dialog Overrides
	// ===========================================================================

	private boolean mShown = false;

	// On first show, grow the dialog and shift its components down by the menu bar height
    public void addNotify()
    {
		// super.addNotify runs on every call, but the menu bar adjustment below must happen only
		// once. Without mShown, each later addNotify would grow the dialog and shift components
		// again.
		super.addNotify();
		if (mShown)
		{
			return;
		}

		// With a menu bar of preferred height 20, the dialog grows from 530 to 550. Without one,
		// mbarheight stays 0 and the loop below moves nothing.
		JMenuBar mbar = getJMenuBar();
		int mbarheight = 0;
		if (mbar != null)
		{
			mbarheight = mbar.getPreferredSize().height;
			Dimension size = getSize();
			size.height += mbarheight;
			setSize(size);
		}

		// Only components placed directly in the layered pane's DEFAULT_LAYER are moved. JRootPane
		// keeps the content pane and menu bar in FRAME_CONTENT_LAYER, so they are not in this
		// array.
		Component[] comps = getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
		for (int i = 0; i < comps.length; i++)
		{
			Point p = comps[i].getLocation();
			p.move(p.x, p.y + mbarheight);
			comps[i].setLocation(p);
		}
		mShown = true;
	}

	// ===========================================================================
	// Dialog Event Handlers
	// ===========================================================================

	private int GetLabelTextLocation()
	{
		// Mirrors the code-to-button mapping used in initComponents, so a value read here loads
		// back onto the same button.
		if (TopRight.isSelected())
			return 3;
		else if (TopCenter.isSelected())
			return 2;
		else if (TopLeft.isSelected())
			return 1;
		else if (Center.isSelected())
			return 4;
		else if (BottomLeft.isSelected())
			return 5;
		else if (BottomCenter.isSelected())
			return 6;
		else if (BottomRight.isSelected())
			return 7;
		// When no button is selected, bottom-right (7) is returned.
		return 7;	// if there's nothing selected
	}

	private Font GetUserFont()
	{
		// Builds a Font from the family, style and size currently chosen in the three combos. The
		// preview and GetSlideShowInfo both use it, so they always agree.
		return new Font(SwingFactory.getSelectedFontComboBox(FontChoice),
					SwingFactory.getSelectedStyleComboBox(StyleChoice),
					SwingFactory.getSelectedSizeComboBox(SizeChoice));
	}

	public SlideShowInfo GetSlideShowInfo()
	{
		// Manual mode stores -1. Auto mode parses the seconds field, whose document comes from
		// SwingFactory.newIntegerDocument.
		int playtime = AutoPaly.isSelected() ? Utils.String2Int(PlayTime.getText()) : -1;

		// The argument order must match the SlideShowInfo constructor: play time, loop, show
		// label, font, color, location, images per slide, frame width, sound, effect, speed. This
		// is the same order used in GetDefaustSlideShowInfo.
		SlideShowInfo info = new SlideShowInfo(playtime,
					Loop.isSelected(),
					ShowText.isSelected(),
					GetUserFont(),
					fTextColor,
					GetLabelTextLocation(),
					Utils.String2Int((String) ImagesperScreen.getModel().getValue()),
					((SpinnerNumberModel) SlideFrame.getModel()).getNumber().intValue(),
					PlaySoundCheckBox.isSelected(),
					EffectComboBox.getSelectedIndex(),
					SpeedComboBox.getSelectedIndex());

		// Each call also writes the values to preferences, so whatever this dialog returns becomes
		// the starting state for the next one made from GetDefaustSlideShowInfo.
		SaveDefaustSlideShowInfo(info);
		return info;
	}

	public static SlideShowInfo GetDefaustSlideShowInfo()
	{
		// Each preference key is read with a fallback. With empty preferences, the result is
		// manual play, loop on, label shown in plain 14-point SansSerif in black, location 0 (no
		// button, read back as 7), 1 image per slide, frame width 0, sound on, effect None and
		// speed Fast.
		Preferences prefs = Environment.GetUserPreferences();
		SlideShowInfo info = new SlideShowInfo(
								prefs.GetPreference(64, 0),
								prefs.GetPreference(65, true),
								prefs.GetPreference(66, true),
								prefs.GetPreference(67,  new Font("SansSerif", 0, 14)),
								prefs.GetPreference(68, Color.black),
								prefs.GetPreference(69, 0),
								prefs.GetPreference(70, 1),
								prefs.GetPreference(71, 0),
								prefs.GetPreference(72, true),
								prefs.GetPreference(73, 0),
								prefs.GetPreference(74, 0));

		return info;
	}

	public static void SaveDefaustSlideShowInfo(SlideShowInfo inInfo)
	{
		Preferences prefs = Environment.GetUserPreferences();
		// Uses the same eleven keys as GetDefaustSlideShowInfo. A key changed in one method must
		// be changed in the other too.
		prefs.SetPreference(65, inInfo.GetLoop());
		prefs.SetPreference(64, inInfo.GetAutoPlay());
		prefs.SetPreference(66, inInfo.GetShowLabel());
		prefs.SetPreference(67, inInfo.GetLableFont());
		prefs.SetPreference(68, inInfo.GetLableColor());
		prefs.SetPreference(69, inInfo.GetLableLocation());
		prefs.SetPreference(70,	inInfo.GetImagesPerScreen());
		prefs.SetPreference(71, inInfo.GetFrameWidth());
		prefs.SetPreference(72, inInfo.GetPlaySound());
		prefs.SetPreference(73, inInfo.GetTransitionEffect());
		prefs.SetPreference(74, inInfo.GetTranstionSpeed());
		// Called once, after all eleven values have been set.
		prefs.SetPrefs();
	}


	private void UpdateTextExample()
	{
		// The preview is updated only when the inherited SafeToUse returns true.
		if (SafeToUse())
		{
			SampleText.setFont(GetUserFont());
			SampleText.setForeground(fTextColor);
			SampleText.repaint();
		}
	}

	void thisWindowClosing(WindowEvent e)
	{
		// Hides the dialog without disposing it, so the caller can still read its controls
		// afterwards.
		setVisible(false);
	}

	public void GetSoundActionPerformed(ActionEvent e)
	{
	}

  	public void OkButtonActionPerformed(ActionEvent e)
	{
		// Apply goes through the base dialog's OK path with a null event and leaves fPlayNow
		// false.
		super.OkButtonMouseReleased(null);
	}

	public void CancelButtonActionPerformed(ActionEvent e)
	{
		// Goes through the base dialog's cancel path with a null event.
		super.CancelButtonMouseReleased(null);
	}

	public boolean PlayShowNow()
	{
		// After the dialog closes, true means "Play Show" ended it and false means Apply, Cancel
		// or the window close. Both Play Show and Apply take the same OK path.
		return fPlayNow;
	}
	/**
	 * Set only by PlayNowButtonActionPerformed and never reset, so once true it stays true for
	 * this dialog instance.
	 */
	boolean fPlayNow = false;
	public void PlayNowButtonActionPerformed(ActionEvent e)
	{
		// The flag is set before the OK path runs, so it is already true when control returns to
		// the caller.
		fPlayNow = true;
		super.OkButtonMouseReleased(null);
	}

	public void ColorButtonActionPerformed(ActionEvent e)
	{
		// showDialog returns null when the user cancels the chooser. In that case the old color
		// and preview are kept.
		Color c = JColorChooser.showDialog(GetParent(), "Choose Label Color", fTextColor);
		if (c != null)
		{
			fTextColor = c;
			UpdateTextExample();
		}
	}

	public void FontChoiceActionPerformed(ActionEvent e)
	{
		// Any change of font family rebuilds the preview through GetUserFont.
		UpdateTextExample();
	}

	public void SizeChoiceActionPerformed(ActionEvent e)
	{
		// Typed or picked sizes both arrive here because the combo is editable.
		UpdateTextExample();
	}

	public void StyleChoiceActionPerformed(ActionEvent e)
	{
		// Style changes refresh the preview the same way.
		UpdateTextExample();
	}

	// ===========================================================================
	// Dialog Data
	// ===========================================================================
	JButton OkButton = new JButton();
	/**
	 * These components are created by the field initializers before initComponents runs, so
	 * initComponents can configure them directly.
	 */
	JButton CancelButton = new JButton();
	JLabel jLabel3 = new JLabel();
	JPanel jPanel6 = new JPanel();
	JLabel jLabel2 = new JLabel();
	JRadioButton EndSlideShow = new JRadioButton() ;
	JRadioButton Loop = new JRadioButton() ;
	JPanel jPanel1 = new JPanel();
	JRadioButton Manual = new JRadioButton() ;
	JRadioButton AutoPaly = new JRadioButton() ;
	/**
	 * Its document is replaced in initComponents so it accepts only integers.
	 */
	JTextField PlayTime = new JTextField();
	JLabel jLabel12 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JPanel jPanel2 = new JPanel();
	/**
	 * The combos are declared as raw JComboBox. SwingFactory fills them and reads the selection
	 * back, so their contents depend on those helpers.
	 */
	JComboBox FontChoice = new JComboBox<String>();
	JComboBox SizeChoice = new JComboBox<Float>();
	JComboBox StyleChoice = new JComboBox<String>();
	JButton ColorButton = new JButton();
	JPanel jPanel3 = new JPanel();
	JRadioButton TopCenter = new JRadioButton() ;
	JRadioButton TopRight = new JRadioButton() ;
	JRadioButton Center = new JRadioButton() ;
	JRadioButton TopLeft = new JRadioButton() ;
	JRadioButton BottomLeft = new JRadioButton() ;
	JRadioButton BottomCenter = new JRadioButton() ;
	JRadioButton BottomRight = new JRadioButton() ;
	JLabel jLabel4 = new JLabel();
	JCheckBox ShowText = new JCheckBox();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel7 = new JLabel();
	JPanel jPanel5 = new JPanel();
	JLabel jLabel9 = new JLabel();
	/**
	 * Holds string values from a SpinnerListModel. GetSlideShowInfo converts the current string
	 * back to an int.
	 */
	JSpinner ImagesperScreen = new JSpinner();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel8 = new JLabel();
	/**
	 * Backed by a SpinnerNumberModel set in initComponents; GetSlideShowInfo casts the model to
	 * read an int.
	 */
	JSpinner SlideFrame = new JSpinner();
	JButton PlayNowButton = new JButton();
	/**
	 * Preview label that shows the sample text in the selected font and color.
	 */
	JLabel SampleText = new JLabel();
	JPanel jPanel4 = new JPanel();
	JCheckBox PlaySoundCheckBox = new JCheckBox();
	JLabel jLabel10 = new JLabel();
	JLabel jLabel11 = new JLabel();
	JPanel jPanel7 = new JPanel();
	JComboBox EffectComboBox = new JComboBox<String>();
	JComboBox SpeedComboBox = new JComboBox<String>();
	JLabel jLabel14 = new JLabel();
	JLabel jLabel13 = new JLabel();

	/**
	 * Makes End Slide Show and Loop mutually exclusive.
	 */
	ButtonGroup fLoopGroup = new ButtonGroup();
	/**
	 * Makes Manual and auto-switch mutually exclusive.
	 */
	ButtonGroup fModeGroup = new ButtonGroup();
	/**
	 * Allows at most one of the seven label-location buttons to be selected.
	 */
	ButtonGroup fTextLocGroup = new ButtonGroup();
	/**
	 * Null until initComponents copies the label color from inInfo. After that it changes only
	 * through ColorButtonActionPerformed, and GetSlideShowInfo passes it on as is.
	 */
	Color fTextColor;
}
