/*
 * Lets the user pick which images of a Project form a batch and how large a sample to take.
 * initComponents places every control at fixed pixel coordinates on null layouts and fills the
 * page, category and image combos from the project's pages. GetBatch later turns the selected
 * radio button and the combo indexes into an image list through TemplateObjectUtils, and
 * GetSampleSize returns the spinner value. Page and image combos are read by selected index, so an
 * item's position, not its text, selects the page or image.
 */
package bridevik.cs;

import bridevik.BaseDialog;
import bridevik.app.project.Project;
import bridevik.utils.TemplateObjectUtils;
import bridevik.utils.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.plaf.BorderUIResource;

public class BatchCorrectionDialog extends BaseDialog
	{

	JButton OkButton = new JButton();
	JButton CancelButton = new JButton();
	JPanel jPanel2 = new JPanel();
	JRadioButton AllRadioButton = new JRadioButton();
	JRadioButton CategoryRadioButton = new JRadioButton();
	JRadioButton FromPageRadioButton = new JRadioButton();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JRadioButton FromImageRadioButton = new JRadioButton();
	JComboBox FromPageComboBox = new JComboBox();
	JComboBox ToPageComboBox = new JComboBox();
	JComboBox CategoryComboBox = new JComboBox();
	JComboBox FromImageComboBox = new JComboBox();
	JComboBox ToImageComboBox = new JComboBox();
	JLabel jLabel3 = new JLabel();
	JPanel jPanel3 = new JPanel();
	JSpinner SampleSizeSpinner = new JSpinner();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel4 = new JLabel();
	ButtonGroup fBatchGroup = new ButtonGroup();
	ButtonGroup fExcludeGroup = new ButtonGroup();
	Vector fPages = null;

	//Construct the dialog
	public BatchCorrectionDialog(JFrame frame, Project theProject)
		{
		super(frame);
		try
			{
			// Any exception from building the controls is swallowed, so a failure leaves a partly
			// built dialog instead of reaching the caller, and fPages stays null if the failure
			// comes before the pages are read.
			initComponents(theProject);
			}
		catch (Exception e)
			{
			}
		}

	//Component initialization
	public void initComponents(Project theProject) throws Exception
		{
		// Every control gets an absolute position and size because the content pane and both
		// panels use null layouts. Positions of controls added to jPanel2 and jPanel3 are relative
		// to those panels.
		OkButton.setFont(new Font("SansSerif", 0, 11));
		OkButton.setLocation(new Point(70, 320));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText("OK");
		OkButton.setVisible(true);
		CancelButton.setFont(new Font("SansSerif", 0, 11));
		CancelButton.setLocation(new Point(200, 320));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);
		// jPanel2 holds the four batch-choice rows at y 10, 40, 70 and 130, with the To Page and
		// To Image rows at y 100 and 160 under their From rows.
		jPanel2.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
		jPanel2.setLayout(null);
		jPanel2.setLocation(new Point(20, 30));
		jPanel2.setSize(new Dimension(300, 200));
		jPanel2.setVisible(true);
		AllRadioButton.setFont(new Font("SansSerif", 0, 11));
		AllRadioButton.setLocation(new Point(10, 10));
		AllRadioButton.setSize(new Dimension(120, 20));
		AllRadioButton.setText("All");
		AllRadioButton.setVisible(true);
		CategoryRadioButton.setFont(new Font("SansSerif", 0, 11));
		CategoryRadioButton.setLocation(new Point(10, 40));
		CategoryRadioButton.setSize(new Dimension(90, 20));
		CategoryRadioButton.setText("Category");
		CategoryRadioButton.setVisible(true);
		FromPageRadioButton.setFont(new Font("SansSerif", 0, 11));
		FromPageRadioButton.setLocation(new Point(10, 70));
		FromPageRadioButton.setSize(new Dimension(90, 20));
		FromPageRadioButton.setText("From Page");
		FromPageRadioButton.setVisible(true);
		jLabel1.setFont(new Font("SansSerif", 0, 11));
		jLabel1.setLocation(new Point(30, 100));
		jLabel1.setSize(new Dimension(50, 20));
		jLabel1.setText("To Page:");
		jLabel1.setVisible(true);
		jLabel2.setFont(new Font("SansSerif", 0, 11));
		jLabel2.setLocation(new Point(30, 160));
		jLabel2.setSize(new Dimension(50, 20));
		jLabel2.setText("To Image:");
		jLabel2.setVisible(true);
		FromImageRadioButton.setFont(new Font("SansSerif", 0, 11));
		FromImageRadioButton.setLocation(new Point(10, 130));
		FromImageRadioButton.setSize(new Dimension(90, 20));
		FromImageRadioButton.setText("From Image");
		FromImageRadioButton.setVisible(true);
		FromPageComboBox.setFont(new Font("SansSerif", 0, 11));
		FromPageComboBox.setLocation(new Point(100, 70));
		FromPageComboBox.setSize(new Dimension(180, 20));
		FromPageComboBox.setVisible(true);
		ToPageComboBox.setFont(new Font("SansSerif", 0, 11));
		ToPageComboBox.setLocation(new Point(100, 100));
		ToPageComboBox.setSize(new Dimension(180, 20));
		ToPageComboBox.setVisible(true);
		CategoryComboBox.setFont(new Font("SansSerif", 0, 11));
		CategoryComboBox.setLocation(new Point(100, 40));
		CategoryComboBox.setSize(new Dimension(180, 20));
		CategoryComboBox.setVisible(true);
		FromImageComboBox.setFont(new Font("SansSerif", 0, 11));
		FromImageComboBox.setLocation(new Point(100, 130));
		FromImageComboBox.setSize(new Dimension(180, 20));
		FromImageComboBox.setVisible(true);
		ToImageComboBox.setFont(new Font("SansSerif", 0, 11));
		ToImageComboBox.setLocation(new Point(100, 160));
		ToImageComboBox.setSize(new Dimension(180, 20));
		ToImageComboBox.setVisible(true);
		jLabel3.setFont(new Font("SansSerif", 0, 11));
		jLabel3.setLocation(new Point(20, 10));
		jLabel3.setSize(new Dimension(100, 20));
		jLabel3.setText("Define Batch");
		jLabel3.setVisible(true);
		jPanel3.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
		jPanel3.setLayout(null);
		jPanel3.setLocation(new Point(20, 260));
		jPanel3.setSize(new Dimension(300, 40));
		jPanel3.setVisible(true);
		SampleSizeSpinner.setFont(new Font("SansSerif", 0, 11));
		SampleSizeSpinner.setLocation(new Point(100, 10));
		SampleSizeSpinner.setSize(new Dimension(90, 20));
		SampleSizeSpinner.setVisible(true);
		jLabel6.setFont(new Font("SansSerif", 0, 11));
		jLabel6.setLocation(new Point(10, 10));
		jLabel6.setSize(new Dimension(80, 20));
		jLabel6.setText("Sample Size:");
		jLabel6.setVisible(true);
		jLabel4.setFont(new Font("SansSerif", 0, 11));
		jLabel4.setLocation(new Point(20, 240));
		jLabel4.setSize(new Dimension(100, 20));
		jLabel4.setText("Sample:");
		jLabel4.setVisible(true);
		// With a null layout, the setLocation and setSize calls are the final geometry. The
		// 349x384 window leaves room for the buttons, which run from y 320 to 343.
		getContentPane().setLayout(null);
		setLocation(new Point(0, 0));
		setTitle("contactsheet.BatchCorrectionDialog");
		jPanel2.add(AllRadioButton, null);
		jPanel2.add(CategoryRadioButton, null);
		jPanel2.add(FromPageRadioButton, null);
		jPanel2.add(jLabel1, null);
		jPanel2.add(jLabel2, null);
		jPanel2.add(FromImageRadioButton, null);
		jPanel2.add(FromPageComboBox, null);
		jPanel2.add(ToPageComboBox, null);
		jPanel2.add(CategoryComboBox, null);
		jPanel2.add(FromImageComboBox, null);
		jPanel2.add(ToImageComboBox, null);
		jPanel3.add(SampleSizeSpinner, null);
		jPanel3.add(jLabel6, null);
		getContentPane().add(OkButton, null);
		getContentPane().add(CancelButton, null);
		getContentPane().add(jPanel2, null);
		getContentPane().add(jLabel3, null);
		getContentPane().add(jPanel3, null);
		getContentPane().add(jLabel4, null);
		setSize(new Dimension(349, 384));
		OkButton.addActionListener
			(
			new ActionListener()
				{
				public void actionPerformed(ActionEvent e)
					{
					OkButtonActionPerformed(e);
					}
				}
			);
		CancelButton.addActionListener
			(
			new ActionListener()
				{
				public void actionPerformed(ActionEvent e)
					{
					CancelButtonActionPerformed(e);
					}
				}
			);
		addWindowListener
			(
			new WindowAdapter()
				{
				public void windowClosing(WindowEvent e)
					{
					thisWindowClosing(e);
					}
				}
			);
		// Grouping makes the four radio buttons mutually exclusive. All starts selected, which
		// leads to the fallback branch of GetBatch.
		fBatchGroup.add(AllRadioButton);
		fBatchGroup.add(CategoryRadioButton);
		fBatchGroup.add(FromPageRadioButton);
		fBatchGroup.add(FromImageRadioButton);
		AllRadioButton.setSelected(true);

		// The spinner steps only through these six sizes. SpinnerListModel rejects a value that is
		// not in its list, so the initial 6 must be one of them.
		Vector kSampleSize = new Vector();
		kSampleSize.add(new Integer(4));
		kSampleSize.add(new Integer(6));
		kSampleSize.add(new Integer(9));
		kSampleSize.add(new Integer(12));
		kSampleSize.add(new Integer(16));
		kSampleSize.add(new Integer(20));
		SampleSizeSpinner.setModel(new SpinnerListModel(kSampleSize));
		SampleSizeSpinner.setValue(new Integer(6));
		// When the project has no pages (null), every combo stays empty.
		fPages = theProject.getPages();
		if (fPages != null)
			{
			// page combos
			int numberOfPages = fPages.size();
			for (int i = 0; i < numberOfPages; i++)
				{
				// Each item's position equals the page index i in fPages, which is what GetBatch
				// passes on; the displayed text comes from Utils.Num2String.
				String pn = new String(Utils.Num2String(i));
				FromPageComboBox.addItem(pn);
				ToPageComboBox.addItem(pn);
				}
			// categories
			Vector categoryNames = TemplateObjectUtils.getCategoryList(fPages);
			for (int i = 0; i < categoryNames.size(); i++)
				CategoryComboBox.addItem(categoryNames.get(i));
			// images
			Vector imageNames = TemplateObjectUtils.getImageList(fPages);
			// Both image combos get the same list, so a from or to index refers to the same
			// position in the result of getImageList.
			for (int i = 0; i < imageNames.size(); i++)
				{
				String name = (String) imageNames.get(i);
				FromImageComboBox.addItem(name);
				ToImageComboBox.addItem(name);
				}
			}
		SetDialogInfo("Batch Color Correction", true);
		}

	private boolean mShown = false;

	/**
	 * Runs when the dialog becomes displayable. If a menu bar is set, the window grows by the
	 * bar's preferred height and each component in the layered pane's default layer moves down by
	 * the same amount, so a 20-pixel bar turns height 384 into 404. mShown limits this to the
	 * first call, so a later addNotify does not shift things twice.
	 */
	public void addNotify()
		{
		super.addNotify();
		if (mShown)
			return;
		JMenuBar jMenuBar = getJMenuBar();
		if (jMenuBar != null)
			{
			int jMenuBarHeight = jMenuBar.getPreferredSize().height;
			Dimension dimension = getSize();
			dimension.height += jMenuBarHeight;
			setSize(dimension);
			Component[] components =
				(getLayeredPane()).getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
			for (int i = 0; i < components.length; i++)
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
		// Closing only hides the dialog, so its selections stay readable through GetBatch and
		// GetSampleSize.
		setVisible(false);
		}

	public void OkButtonActionPerformed(ActionEvent e)
		{
		// Hands a null event to BaseDialog's OK handler; the ActionEvent itself is not forwarded.
		super.OkButtonMouseReleased(null);
		}

	public void CancelButtonActionPerformed(ActionEvent e)
		{
		super.CancelButtonMouseReleased(null);
		}

	public Vector GetBatch()
		{
		// Picks the query from whichever radio button is on and falls back to all images. The
		// initial Vector(10) is replaced in every branch.
		Vector images = new Vector(10);
		if (CategoryRadioButton.isSelected())
			{
			String categoryName =
				(String) CategoryComboBox.getSelectedItem();
			images =
				TemplateObjectUtils.getObjectsInCategory(fPages, categoryName);
			}
		else if (FromPageRadioButton.isSelected())
			{
			// Indexes come straight from the combos, so a from index after the to index is passed
			// unchanged, and an empty combo gives -1.
			int from = FromPageComboBox.getSelectedIndex();
			int to = ToPageComboBox.getSelectedIndex();
			images = TemplateObjectUtils.getImageInPageRange(fPages, from, to);
			}
		else if (FromImageRadioButton.isSelected())
			{
			int from = FromImageComboBox.getSelectedIndex();
			int to = ToImageComboBox.getSelectedIndex();
			images = TemplateObjectUtils.getImageInRange(fPages, from, to);
			}
		else
			images = (Vector) TemplateObjectUtils.getAllImages(fPages);
		return images;
		}
		
	private void FilterList(Vector theList, boolean removeBW)
		{
		for (int i = 0; i < theList.size(); i++)
			{
			}
		}

	public int GetSampleSize()
		{
		// The cast holds because SpinnerListModel only returns elements of its Integer list;
		// auto-unboxing then yields the int.
		return (Integer) this.SampleSizeSpinner.getValue();
		}

	}
