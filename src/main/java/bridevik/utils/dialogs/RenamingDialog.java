/*
 * Builds a modal batch-rename dialog in which the user picks which images to rename, a renaming
 * scheme and an optional prefix, while a preview shows the new name of one selected image.
 * Subclasses supply the images and their category data through the abstract getters, so each
 * subclass constructor stores its data first and then calls initialize, which reads those getters
 * while it lays out the controls and wires the listeners. Selecting images sets sources, which
 * fills the example combo; choosing an example, scheme or prefix updates cached example fields
 * that updateExample combines into the preview. After the dialog closes, callers check getStatus
 * and then read getNewNames, getTemplateImageHolders or a command builder, all of which use the
 * same sources, scheme and prefix state.
 */
package bridevik.utils.dialogs;

import bridevik.app.commands.Command;
import bridevik.app.commands.ImageRenamingCommands;
import bridevik.app.commands.Task;
import bridevik.app.project.ProjectWindow;
import bridevik.template.Template;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObjectVector;
import bridevik.utils.ImageRenaming;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/* this is an abstract base class; clients must implement:
 	abstract Vector getAllTIH();
 	abstract Vector getCategories();// may be null
 	abstract String getCategory(TemplateImageHolder tih);
 	abstract int getCategoryOrder(TemplateImageHolder tih);
*/
public abstract class RenamingDialog extends SwingFactory.MyJDialog {
	/**
	 * Thrown by initialize when getAllTIH yields null or an empty vector, which is before any
	 * content is added to the dialog, so building a subclass with no images fails at construction.
	 */
	public static class NoValidImagesException extends Exception {
		private final RenamingDialog dialog;
		public NoValidImagesException(RenamingDialog dialog) { 
			this.dialog = dialog;
		}
	}
	
	/**
	* Creates a renaming dialog that prompts the user for a prefix (or none)
	* and a renaming scheme for the image files associated with the provided
	* TemplateImageHolders.
	* initialize() throws RenamingDialog.NoValidImagesException when there
	* are no images to rename.
	*/
	private RenamingDialog(Dialog dialog) throws NoValidImagesException {
		// Neither constructor runs initialize: the nested subclasses are the only ones that can
		// call these private constructors, and they call initialize once their own field holds the
		// data the abstract getters read.
		super(dialog);
	}
	private RenamingDialog(Frame frame) throws NoValidImagesException {
		super(frame);
	}

	/**
	 * Listeners fire while this runs, so the order of steps matters: the scheme is selected before
	 * the prefix widgets exist, and updateExample ignores those early calls through its null
	 * checks until the final explicit call fills the preview.
	 */
	protected void initialize() throws NoValidImagesException {
		setTitle("Batch Image Rename");
		setModal(true);

		Vector images = getAllTIH();
		if (images == null || images.size() == 0) {
			throw new NoValidImagesException(this);
		}

		Container container = getContentPane();
		container.setLayout(new BorderLayout());
		JPanel master_panel = new JPanel();
		master_panel.setLayout(new BorderLayout(0, 0));
		container.add("Center", master_panel);
		container = master_panel;

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());
		container.add("South", panel);
		Dimension standard_button_d = new Dimension(90, 23);
		JButton OkButton = SwingFactory.newJButton("OK", standard_button_d, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// OK stores 1 and Cancel stores 3; getStatus returns whichever ran last, and
					// fStatus starts at 3.
					fStatus = 1;
					setVisible(false);
					dispose();
				}
			});
		JButton CancelButton = SwingFactory.newJButton("Cancel", standard_button_d, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fStatus = 3;
					setVisible(false);
					dispose();
				}
			});
		panel.add(OkButton);
		panel.add(CancelButton);
		// Pressing Enter activates OK.
		getRootPane().setDefaultButton(OkButton);

		JPanel bodyPanel = new JPanel();
		bodyPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		bodyPanel.setLayout(new BorderLayout(10, 10));
		container.add("Center", bodyPanel);
		    
		JPanel panel1 = new JPanel();
		panel1.setBorder(BorderFactory.createEtchedBorder());
		panel1.setLayout(new BorderLayout());
		bodyPanel.add("South", panel1);
		JPanel internal_panel = new JPanel();
		internal_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		GridBagLayout layout = new GridBagLayout();
		// Single-column grid: each component gets the next row, so the order is "Example:" label,
		// file combo, arrow icon, preview label.
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		internal_panel.setLayout(layout);
		panel1.add("Center", internal_panel);
		// Later adds go into the padded inner panel rather than the etched outer one.
		panel1 = internal_panel;
		JLabel example_first_label = SwingFactory.newJLabel("Example:");
		example_first_label.setHorizontalAlignment(SwingConstants.CENTER);
		panel1.add(example_first_label);
		layout.setConstraints(example_first_label, gbc);
		gbc.gridy++;

		JPanel cpanel = new JPanel();
		cpanel.setLayout(new FlowLayout());
		cpanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		panel1.add(cpanel);
		layout.setConstraints(cpanel, gbc);
		gbc.gridy++;

		image_list = SwingFactory.newJComboBox();
		image_list.setFont(new Font("SansSerif", Font.PLAIN, 11));
		cpanel.add(image_list);
		// Attached before any sources are set, so the later setSources call is what first selects
		// an example and drives the preview.
		image_list.addActionListener(exampleActionListener);

		// The icon is read from a relative path, resolved against the process working directory.
		Image yields_image = getToolkit().getImage("resource/down_arrow.gif");
		ImageIcon imageIcon = new ImageIcon( yields_image );
		JLabel yields_label = new JLabel(imageIcon);
		panel1.add(yields_label);
		layout.setConstraints(yields_label, gbc);
		gbc.gridy++;

		example_label_after = SwingFactory.newJLabel("");
		example_label_after.setHorizontalAlignment(SwingConstants.CENTER);
		example_label_after.setBorder(new EmptyBorder(0, 0, 0, 0));
		panel1.add(example_label_after);
		layout.setConstraints(example_label_after, gbc);
		gbc.gridy++;

		JPanel centering_panel = new JPanel();
		centering_panel.setLayout(new FlowLayout());
		bodyPanel.add("Center", centering_panel);

		JPanel selects_panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		selects_panel.setLayout(gbl);
		centering_panel.add(selects_panel);
		// Two-column form: each row puts a label in column 0 and its control in column 1, then
		// resets gridx to 0 and advances gridy.
		GridBagConstraints gbc1 = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);
		// optional selector for "target of rename" if using a template
		{
			final Vector categories = getCategories();
			// The selector appears only for two or more categories; CategoryRenamingDialog returns
			// null here, so it never shows one. Entry 0 is "All Categories" and entry i+1 stands
			// for categories element i. For categories A of size 3 and B of size 2 the choices are
			// "All Categories", "Category: A (3)" and "Category: B (2)". The count is the category
			// vector's full size, while the listener below keeps only its TemplateImageHolder
			// elements.
			if (categories != null && categories.size() >= 2) {
				Vector source_choices = new Vector();
				
				source_choices.add("All Categories");
				for (int i=0; i < categories.size(); i++) {
					TemplateObjectVector tov = (TemplateObjectVector)categories.elementAt(i);
					source_choices.add(new StringBuffer("Category: ").append(tov.getCategoryName()).append(" (").append(tov.size()).append(")").toString());
				}

				JLabel label = SwingFactory.newJLabel("Images:");
				label.setHorizontalAlignment(SwingConstants.RIGHT);
				selects_panel.add(label);
				gbl.setConstraints(label, gbc1);
				gbc1.gridx++;

				source_list = SwingFactory.newJComboBox(source_choices);
				source_list.setFont(new Font("SansSerif", Font.PLAIN, 11));
				selects_panel.add(source_list);
				gbl.setConstraints(source_list, gbc1);
				gbc1.gridy++;
				gbc1.gridx = 0;
				source_list.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							int index = source_list.getSelectedIndex();
							if (index == 0) {
								setSources( getAllTIH() );
							} else {
								// Subtract one to skip the "All Categories" entry; selecting index
								// 2 in the example above takes categories element 1.
								Vector category = (Vector)categories.elementAt( index - 1 );
								Vector category_images = new Vector();
								for (int i=0; i < category.size(); i++) {
									if (category.elementAt(i) instanceof TemplateImageHolder) {
										category_images.add( category.elementAt(i) );
									}
								}
								setSources( category_images );
							}
						}
					});
			} else {
				// Without a selector the sources are set here, before the prefix widgets exist, so
				// the preview stays empty until the final updateExample call.
				setSources( getAllTIH() );
			}
		}	// just to isolate that code

		ImageRenaming.FileRenamingScheme[] allSchemes = ImageRenaming.getAllSchemes();
		{
			JLabel label = SwingFactory.newJLabel("Renaming Method:");
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			selects_panel.add(label);
			gbl.setConstraints(label, gbc1);
			gbc1.gridx++;

			scheme_list = SwingFactory.newJComboBox(allSchemes);
			scheme_list.setFont(new Font("SansSerif", Font.PLAIN, 11));
			selects_panel.add(scheme_list);
			gbl.setConstraints(scheme_list, gbc1);
			gbc1.gridy++;
			gbc1.gridx = 0;
			scheme_list.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						Object o = scheme_list.getSelectedItem();
						setScheme( (ImageRenaming.FileRenamingScheme)o );
					}
				});
		}
		{
			JLabel label = SwingFactory.newJLabel("Method Description:");
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			selects_panel.add(label);
			gbl.setConstraints(label, gbc1);
			gbc1.gridx++;

			scheme_description_label = SwingFactory.newJLabel("");
			scheme_description_label.setHorizontalAlignment(SwingConstants.LEFT);
			selects_panel.add(scheme_description_label);
			gbl.setConstraints(scheme_description_label, gbc1);
			gbc1.gridy++;
			gbc1.gridx = 0;
		}
		// set user to a default scheme, which is the first of the many different types
		scheme_list.setSelectedIndex(0);


		// Prefix row: check box and label right-aligned in column 0, text field in column 1.
		fUsePrefix = SwingFactory.newJCheckBox();
		fPrefix = SwingFactory.newFilenameJTextField("", 15);
		fPrefixLabel = SwingFactory.newJLabel("Prefix:");
		JPanel subpanel = new JPanel();
		subpanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		subpanel.add(fUsePrefix);
		subpanel.add(fPrefixLabel);
		selects_panel.add(subpanel);
		gbl.setConstraints(subpanel, gbc1);
		gbc1.gridx++;
		selects_panel.add(fPrefix);
		gbl.setConstraints(fPrefix, gbc1);
		gbc1.gridy++;
		gbc1.gridx = 0;
		fUsePrefix.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean use_prefix = fUsePrefix.isSelected();

					fPrefixLabel.setEnabled( use_prefix );
					fPrefix.setEnabled( use_prefix );

					updateExample();
				}
			});
		// Caret events follow each edit, so the preview tracks the prefix as it is typed.
		fPrefix.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					updateExample();
				}
			});


		// The prefix starts unchecked, so names are generated with a null prefix until the box is
		// ticked.
		fUsePrefix.setSelected(false);
		fPrefixLabel.setEnabled(false);
		fPrefix.setEnabled(false);

		// source_list exists only when the category selector was built; selecting index 0 fires
		// its listener, which loads every image through setSources.
		if (source_list != null) {
			source_list.setSelectedIndex(0);
		}
		updateExample();		// initial example update
		pack();
		centerOnParent();
	}
	private JLabel scheme_description_label;
	private JCheckBox fUsePrefix;
	private JTextField fPrefix;
	private JLabel fPrefixLabel;
	private JComboBox source_list;
	private JComboBox image_list;
	/**
	 * The images being renamed, in the order that defines their global numbering; replaced as a
	 * whole by setSources, and returned as is by getTemplateImageHolders.
	 */
	private Vector sources;

	// Note that these set... and get... are for the ENTIRE set of
	//		images being renamed.  If the RenamingDialog is associated
	//		with a SINGLE CATEGORY, then the sources are only those
	//		associated with the single category.
	protected void setSources(Vector new_sources) {
		sources = new_sources;

		// Each combo entry is the file name padded with one space on each side, at the same index
		// as its holder in sources, so a combo index is also a sources index.
		String[] names = new String[ sources.size()];
		for (int i=0; i < names.length; i++) {
			TemplateImageHolder tih = (TemplateImageHolder)sources.elementAt(i);
			String path = tih.GetImagePath();
			String name = new File( path ).getName();

			names[i] = new StringBuffer(" ").append(name).append(" ").toString();
		}

		// setModel also causes a selection event, so the example listener
		//	is detached while the model is replaced
		image_list.removeActionListener( exampleActionListener );
		image_list.setModel( new DefaultComboBoxModel( names ));
		image_list.addActionListener( exampleActionListener );
		// Preselects the last image, so the preview shows the highest number: with 5 images index
		// 4 is chosen and numbered 5. An empty vector gives index -1, which getSource turns into
		// null and setExample shows as an empty preview.
		image_list.setSelectedIndex(sources.size() - 1);
	}	

	////////////////////////////////////////////////////////////////////////////
	//
	//	Lookup of a TIH's 'order' in the current sources and of the
	//		sources themselves
	protected int getGlobalOrder(TemplateImageHolder tih) {
		// where is it in the master vector of this dialog?
		return sources.indexOf(tih);
	}
	/**
	 * Returns null for a negative index or an index at or past the end of sources.
	 */
	protected TemplateImageHolder getSource(int i) {
		if (i < 0 || i >= sources.size()) {
			return null;
		}
		return (TemplateImageHolder)sources.elementAt(i);
	}
	protected TemplateImageHolder getSelectedSource() {
		RenamingDialog dialog = this;
		// Valid because setSources builds the combo entries in sources order.
		return dialog.getSource( image_list.getSelectedIndex() );
	}
	/**
	 * One shared instance, so setSources can detach and reattach the same listener around
	 * setModel. Field initializers run before the subclass constructor calls initialize, so it
	 * already exists when added there.
	 */
	private final ActionListener exampleActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			TemplateImageHolder tih = getSelectedSource();
			setExample( tih );
		}
	};
	private JComboBox scheme_list;
	/**
	 * The example and its category, global order and category order are cached by setExample, so
	 * prefix edits and scheme changes only redo the name generation.
	 */
	private TemplateImageHolder example = null;
	private JLabel example_label_after;
	private String example_category;
	private int example_global_order;
	private int example_category_order;
	private ImageRenaming.FileRenamingScheme scheme;
	public ImageRenaming.FileRenamingScheme getScheme()
	{
		return scheme;
	}
	private final void setExample(TemplateImageHolder tih) {
		example  = tih;
		// No selection clears the preview text and tooltip and leaves the cached category and
		// orders unchanged; updateExample then returns early while example is null.
		if (example == null) {
			example_label_after.setText("");
			example_label_after.setToolTipText(null);
			return;
		}
		example_category     = this.getCategory(example);
		example_global_order = this.getGlobalOrder(example);
		// Both orders are 0-based indexes; the category order is -1 when no category holds the
		// image.
		example_category_order = this.getCategoryOrder(example);

		String tih_path = example.GetImagePath();
		String tih_filename = new File( tih_path ).getName();

		updateExample();
	}
	private final void setScheme(ImageRenaming.FileRenamingScheme frs) {
		scheme = frs;

		scheme_description_label.setText( scheme.getDescription() );

		updateExample();
	}
	private final void updateExample() {
		// These listeners fire during initialize before every piece exists, so the preview is
		// built only once the example, scheme and both prefix widgets are present.
		if (example == null) { return; }
		if (scheme == null) { return; }
		if (fUsePrefix == null) { return; }
		if (fPrefix == null) { return; }

		// An unchecked box yields a null prefix even if text was typed.
		String prefix = fUsePrefix.isSelected() ? fPrefix.getText() : null;

		// The preview passes no Hashtable, unlike getNewNames. For an example at sources index 2
		// and category index 0, the scheme receives 3 and 1.
		String new_name = scheme.generateFilename(
						example,			// TemplateImageHolder
						example_global_order + 1,	// 0..n-1 -> 1..n
						example_category_order + 1,	// 0..n-1 -> 1..n,  -1->0
						example_category,		// String
						prefix,				// String
						null );			// Hashtable

		example_label_after.setText(new_name);
		example_label_after.setToolTipText(new_name);
	}
	abstract protected Vector getAllTIH();
	abstract protected String getCategory(TemplateImageHolder tih);
	abstract protected int getCategoryOrder(TemplateImageHolder tih);
	abstract protected Vector getCategories();// may be null

	/**
	 * Renames the images of one category vector; it returns no category list, so initialize sets
	 * all its images as sources with no selector.
	 */
	public static class CategoryRenamingDialog extends RenamingDialog {
		private final TemplateObjectVector vector;
		public CategoryRenamingDialog(Dialog dialog,TemplateObjectVector vector) throws NoValidImagesException {
			super(dialog);
			// Stored before initialize because getAllTIH, getCategory and getCategoryOrder read
			// it.
			this.vector = vector;
			super.initialize();
		}
		/**
		 * Returns the first TemplateImageHolder in the vector, or null if it has none.
		 */
		final protected TemplateImageHolder getExampleTIH() {
			for (int i=0; i < vector.size(); i++) {
				Object o = vector.elementAt(i);
				if (o instanceof TemplateImageHolder) {
					return (TemplateImageHolder)o;
				}
			}
			return null;
		}
		final protected Vector getAllTIH() {
			Vector result = new Vector();
			for (int i=0; i < vector.size(); i++) {
				Object o = vector.elementAt(i);
				if (o instanceof TemplateImageHolder) {
					result.add( o );
				}
			}
			return result;
		}
		final protected Vector getCategories() { return null; }
		final protected String getCategory(TemplateImageHolder tih) { 
			return vector.getCategoryName();
		}
		final protected int getCategoryOrder(TemplateImageHolder tih) {
			// The index counts every element of the vector, not only images: for [text, imgA,
			// imgB], imgA has category order 1 but global order 0, so the scheme receives 2 and 1.
			return vector.indexOf(tih);
		}
	}

	/**
	 * Renames across several pages, each element of vector being a page vector that also serves as
	 * a TemplateObjectVector category, so two or more pages enable the category selector.
	 */
	public static class TemplateRenamingDialog extends RenamingDialog {
		private final Vector vector;
		public TemplateRenamingDialog(Frame frame,Vector new_pages) throws NoValidImagesException {
			super(frame);
			vector = new_pages;
			super.initialize();
		}	
		public TemplateRenamingDialog(Dialog dialog,Vector new_pages) throws NoValidImagesException {
			super(dialog);
			vector = new_pages;
			super.initialize();
		}	
		final protected TemplateImageHolder getExampleTIH() {
			for (int i=0; i < vector.size(); i++) {
				Vector v = (Vector)vector.elementAt(i);
				for (int j=0; j < v.size(); j++) {
					Object o = v.elementAt(j);
					if (o instanceof TemplateImageHolder) {
						return (TemplateImageHolder)o;
					}
				}
			}
			return null;
		}
		final protected Vector getCategories() { return vector; }
		/**
		 * Flattens the pages in order, keeping only TemplateImageHolder elements; this order is
		 * the global numbering under "All Categories".
		 */
		final protected Vector getAllTIH() {
			Vector result = new Vector();
			for (int i=0; i < vector.size(); i++) {
				Vector v = (Vector)vector.elementAt(i);
				for (int j=0; j < v.size(); j++) {
					Object o = v.elementAt(j);
					if (o instanceof TemplateImageHolder) {
						result.add( o );
					}
				}
			}
			return result;
		}
		final protected String getCategory(TemplateImageHolder tih) { 
			// The first page containing the image gives the category; null when none does.
			for (int i=0; i < vector.size(); i++) {
				TemplateObjectVector v = (TemplateObjectVector)vector.elementAt(i);
				if (v.contains(tih)) {
					return v.getCategoryName();
				}
			}
			return null;
		}
		final protected int getCategoryOrder(TemplateImageHolder tih) {
			// Index within the first page containing the image, counting all its elements; -1 when
			// none does, which the scheme receives as 0.
			for (int i=0; i < vector.size(); i++) {
				TemplateObjectVector v = (TemplateObjectVector)vector.elementAt(i);
				if (v.contains(tih)) {
					return v.indexOf(tih);
				}
			}
			return -1;
		}
	}


	static class _8 {};

	/**
	 * Starts at the value Cancel stores, so closing the dialog any other way leaves it there.
	 */
	public int fStatus = 3;

	public int getStatus() { return fStatus; }

	// call this immediately after getStatus() == OK
	public Vector getTemplateImageHolders() {
		return sources;
	}
	/**
	 * Produces one name per sources element, in the same order as getTemplateImageHolders. The
	 * prefix is read once, and a single Hashtable is passed to every generateFilename call of the
	 * batch. With three sources the global numbers passed are 1, 2 and 3.
	 */
	public String[] getNewNames() {
		String[] result = new String[ sources.size() ];
		Hashtable hash = new Hashtable();
		String prefix = fUsePrefix.isSelected() ? fPrefix.getText() : null;

		for (int i=0; i < result.length; i++) {
			TemplateImageHolder tih = (TemplateImageHolder)sources.elementAt(i);
			   int order  = i;
			String category_name = this.getCategory(tih);
			   int category_order = this.getCategoryOrder(tih);
			result[i] = scheme.generateFilename(tih, order + 1, category_order + 1, category_name, prefix, hash);
		}
		return result;
	}

	public Command getCommandAtomic(
		ProjectWindow fProjectWindow, 
		Template template, 
		Vector old_pages, 
		Vector new_pages 
	)
	{
		String[] new_names = this.getNewNames();
		// Copied in sources order so tihs[i] pairs with new_names[i].
		TemplateImageHolder[] tihs = new TemplateImageHolder[ sources.size() ];
		for (int i=0; i < tihs.length; i++) { tihs[i] = (TemplateImageHolder)sources.elementAt(i);}


		// Besides the holder and name pairs, the atomic command also receives the window, template
		// and both page vectors.
		Command command = ImageRenamingCommands.factoryMethodAtomic(
			fProjectWindow,
			template, 
			old_pages,
			new_pages,
			tihs, 
			new_names );

		return command;
	}
	public Task getCommandNonAtomic(
		ProjectWindow fProjectWindow, 
		Template template
	)
	{
		String[] new_names = this.getNewNames();
		TemplateImageHolder[] tihs = new TemplateImageHolder[ sources.size() ];
		for (int i=0; i < tihs.length; i++) { tihs[i] = (TemplateImageHolder)sources.elementAt(i);}

		// The non-atomic task receives only the window and the holder and name pairs.
		Task task = ImageRenamingCommands.factoryMethodNonAtomic(
			fProjectWindow,
			tihs, 
			new_names );

		return task;
	}
}
