/*
 * A modal Swing dialog for reordering, sorting and renaming the images of a template's categories,
 * working on the pages returned by clonePages. The constructor splits those pages into automatic
 * categories (merged into aggregated) and the pres and posts vectors, builds the layout, and hooks
 * up a CategoryPanel and a NewThumbnailPanel. Those panels call back through the listener methods
 * here. Each rename queues a Task and records the new names in the RenamingAdapter that the
 * thumbnail panel was built with. After the dialog closes, GetStatus returns 1 for OK and 3
 * otherwise, and getCommand repaginates the categories and wraps them with the queued tasks in an
 * undoable command.
 */
package bridevik.utils.dialogs.organizer;

import bridevik.app.commands.Command;
import bridevik.app.commands.ImageRenamingCommands;
import bridevik.app.commands.Task;
import bridevik.app.project.ProjectWindow;
import bridevik.template.Template;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObjectVector;
import bridevik.template.TemplateSorting;
import bridevik.utils.Debug;
import bridevik.utils.TemplateObjectUtils;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.RenamingDialog;
import bridevik.utils.dialogs.SwingFactory;
import bridevik.utils.imaging.ImageMetadata;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class OrganizerDialog2 extends SwingFactory.MyJDialog 
	implements NewThumbnailPanel.SelectionListener, CategoryPanel.CategoryListener {
	
	private static final String kDialogTitle = "Image Organizer";
	/**
	 * Images per page, taken from the template and used by getResult to split the categories back
	 * into pages.
	 */
	private final int perpage;
	
	void thisWindowClosing(WindowEvent e) {
		setVisible(false);
		this.dispose();
	}
	
	/**
	 * Merged automatic categories, one TemplateObjectVector each; the category panel lists them
	 * and getResult paginates them.
	 */
	private final Vector aggregated;
	/**
	 * Filled by DistillCategories in the constructor and only passed back to mergeCategories in
	 * getResult; the dialog never edits them.
	 */
	private final Vector pres = new Vector();
	private final Vector posts = new Vector();
	public static final boolean hide_empty_first_page = false;
	
	
	private final CategoryPanel categoryPanel;
	
	public Vector getAllCategories() {
		return aggregated;
	}
	
	private final NewThumbnailPanel getNewThumbnailPanel() {
		return fNewThumbnailPanel;
	}
	
	private final NewThumbnailPanel fNewThumbnailPanel;
	
	private final RenamingAdapter fRenamingAdapter = new RenamingAdapter();

	private final ProjectWindow fProjectWindow;
	private final Template template;
	private final Vector new_pages;

	protected Vector getNewPages() {
		return new_pages;
	}
	
	public OrganizerDialog2(
			ProjectWindow fProjectWindow,
			Template template) {
		
		super(fProjectWindow.getFrame());
		// Runs before any field is assigned, which works because Init only sets the background
		// colour.
		Init();
		this.fProjectWindow = fProjectWindow;
		this.template = template;
		setModal(true);
		setTitle("Image Organizer Debug");
		
		this.perpage = template.getNumberOfImagesPerPage();
		new_pages = template.clonePages();
		Vector automatics = new Vector();
		TemplateObjectUtils.DistillCategories(
			new_pages, automatics, pres, posts);
		this.aggregated = TemplateObjectUtils.aggregatePages(automatics);
		
		// Stays null when there are no categories, so the thumbnail panel starts with null
		// contents.
		TemplateObjectVector first_tov = null; 
		if (aggregated.size() > 0) {
			first_tov = (TemplateObjectVector) aggregated.elementAt(0);
		}
		
		//------------------------------------------------------------------%%%%%%
		// get the things that we will need
		//------------------------------------------------------------------%%%%%%
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		
		JPanel contentPanel = new JPanel();
		
		Dimension dialog_d = new Dimension(800, 500);
		contentPanel.setMinimumSize(dialog_d);
		contentPanel.setPreferredSize(dialog_d);
		contentPanel.setLayout(new BorderLayout());
		contentPane.add("Center", contentPanel);
	
		// default button panel
		JPanel default_button_panel = new JPanel();
		default_button_panel.setLayout(new BorderLayout());
		contentPanel.add("South", default_button_panel);
		
		// super panel
		JPanel super_panel = new JPanel();
		super_panel.setLayout(new BorderLayout());
		contentPanel.add("Center", super_panel);
		
			// center
			JPanel center_panel1 = new JPanel();
			center_panel1.setLayout(new BorderLayout());
			super_panel.add("Center", center_panel1);
		
			// side panel
			JPanel side_panel = new JPanel();
			side_panel.setLayout(new BorderLayout());
			super_panel.add("West", side_panel);
		
		// bottom panel
		JPanel bottom_panel = new JPanel();
		// OverlayLayout stacks the centred OK/Cancel row and the left-aligned Rename row in the
		// same strip; both are non-opaque so both stay visible.
		bottom_panel.setLayout(new OverlayLayout(bottom_panel));
		default_button_panel.add("Center", bottom_panel);		
	
		// the first panel centers Ok/Cancel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
		bottom_panel.add(buttonPanel);
		buttonPanel.setOpaque(false);
		
		// OK and Cancel
		JButton OkButton =
			SwingFactory.newJButton("OK",
				new Dimension(90, 23), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OkButtonMouseReleased();
			}});
		JButton CancelButton =
			SwingFactory.newJButton("Cancel",
				new Dimension(90, 23), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CancelButtonMouseReleased();
			}});
			
		buttonPanel.add(OkButton);
		buttonPanel.add(CancelButton);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(OkButton);
		
		// now that we have OK and Cancel, create a neighboring panel
		// that will take the Rename buttons and be the same size as the left
		JPanel button_side_panel = new JPanel();
		button_side_panel.setLayout(new BorderLayout());
		bottom_panel.add(button_side_panel);
		button_side_panel.setOpaque(false);
		
		// sizer panel
		JPanel button_center_panel = new JPanel();
		// The 245 width matches the category panel's width, so the Rename buttons sit under the
		// side column.
		button_center_panel.setMinimumSize(new Dimension(245, 1));
		button_center_panel.setPreferredSize(new Dimension(245, 1));
		button_center_panel.setLayout(new BorderLayout());
		button_side_panel.add("West", button_center_panel);
		button_center_panel.setOpaque(false);
				
		// sub panel
		JPanel buttonPanel1 = new JPanel();
		buttonPanel1.setLayout(new java.awt.FlowLayout());
		button_center_panel.add("Center", buttonPanel1);
		buttonPanel1.setOpaque(false);
		
		RenameButton = SwingFactory.newJButton(
				"Rename", null,
				new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					renameSelection();
				}});
		
		RenameAllButton = SwingFactory.newJButton(
				"Rename All", null, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					renameAll();
				}});
		
		buttonPanel1.add(RenameButton);
		buttonPanel1.add(RenameAllButton);
		
		// The selection area. 
		JPanel selectionPanel = new JPanel();
		selectionPanel.setBorder(new
				EmptyBorder(8, 8, 8, 8));
		selectionPanel.setLayout(new BorderLayout(4, 4));
		selectionPanel.setMinimumSize(new Dimension(200, 200));
		selectionPanel.setPreferredSize(new Dimension(200, 200));
		side_panel.add("Center", selectionPanel);
		
		textarea = SwingFactory.newJTextArea();
		textarea.setDropTarget(null);
		textarea.setBorder(new EmptyBorder(4, 4, 4, 4));
		textarea.setEditable(false);
		final JScrollPane textarea_scrollpane = new JScrollPane(textarea);
		selectionPanel.add("Center", textarea_scrollpane);
		
		// keep the information scrolled to the top when the text changes size
		textarea.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				textarea_scrollpane.getViewport().setViewPosition(new Point(0,0));
			}
		});
		
		selectionPanel.add("North", SwingFactory.newJLabel("Image Information"));

		
		// the center panel contains top and bottom.
		JPanel center_panel = center_panel1;
		center_panel.setBorder(new
				EmptyBorder(8, 8, 8, 8));
		
			// head panel
			JPanel head_panel = new JPanel();
			head_panel.setLayout(new BorderLayout());
			center_panel.add("North", head_panel);

				// head panel north
				JPanel head_panel_north = new JPanel();
				head_panel_north.setLayout(new BorderLayout());
				head_panel.add("North", head_panel_north);
				
				// head panel south
				JPanel head_panel_south = new JPanel();
				head_panel_south.setLayout(new BorderLayout());
				head_panel.add("South", head_panel_south);
		
		categoryLabel = SwingFactory.newJLabel(" ");
			head_panel_south.add("West", categoryLabel);
			
			JPanel sort_select_panel = new JPanel();
				FlowLayout flowLayout = new FlowLayout();
				flowLayout.setHgap(4);
				flowLayout.setVgap(4);
				sort_select_panel.setBorder(new EmptyBorder(4, 0, 4, 0));
		sort_select_panel.setLayout(flowLayout);
		// Replaces the empty border set a few lines above, so the panel ends up with no border.
		sort_select_panel.setBorder(null);
		head_panel_north.add("West", sort_select_panel);
		
		Comparator []comparers = TemplateSorting.getAllComparers();
		// Kept so setOrderToManual can select the manual entry in the sort chooser; if it is null,
		// that method does nothing.
		manual_comparer = TemplateSorting.getManualComparer();
		
		JLabel sort_chooser_label = SwingFactory.newJLabel("Sort By: ");
		sort_select_panel.add(sort_chooser_label);

		sort_chooser = SwingFactory.newJComboBox(comparers);		
		sort_select_panel.add(sort_chooser);
	
			// okay now, initialize the maximize button
		JButton fMaximizeButton = SwingFactory.newJButton(
				"Maximize", null,
				new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doMaximize();
				}});
		head_panel_north.add("East", fMaximizeButton);
			
			// Thumbnail size panel
			JPanel thumbnail_size_panel = new JPanel();
			thumbnail_size_panel.setLayout(new FlowLayout());
			head_panel_south.add("East", thumbnail_size_panel);
			
			JLabel thumbnail_size_label = SwingFactory.newJLabel("Thumbnail size: ");
			thumbnail_size_panel.add(thumbnail_size_label);
			
			String []thumbnail_size_options = new String [] { "Large", "Medium", "Small" };
			thumbnail_size_chooser = SwingFactory.newJComboBox(thumbnail_size_options);
			thumbnail_size_chooser.setFont(new Font("SansSerif", 0, 11));
			thumbnail_size_panel.add(thumbnail_size_chooser);

		
		// Maps the chooser index to a pixel size: Large 150, Medium 100, Small 75.
		thumbnail_size_chooser.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				switch (thumbnail_size_chooser.getSelectedIndex())
				{
					case 0: 
						getNewThumbnailPanel().setThumbnailSize(150);
						break;
					case 1: 
						getNewThumbnailPanel().setThumbnailSize(100);
						break;
					case 2: 
						getNewThumbnailPanel().setThumbnailSize(75);
						break;
				}
			}
		});
		
		
		// Shares fRenamingAdapter with the panel, so names recorded by the rename methods are
		// available to it through getCurrentName.
		fNewThumbnailPanel = new NewThumbnailPanel(fRenamingAdapter);
		fNewThumbnailPanel.setContents(first_tov);
		fNewThumbnailPanel.addSelectionListener(this);
		center_panel.add("Center", fNewThumbnailPanel);
		
		categoryPanel = new CategoryPanel(aggregated, this, this);
		categoryPanel.setBorder(new EmptyBorder(8, 8, 8, 8));
		categoryPanel.setMinimumSize(new Dimension(245, 200));
		categoryPanel.setPreferredSize(new Dimension(245, 200));
		side_panel.add("North", categoryPanel);
		pack();
		centerOnParent();
		
		// The combo box starts at index 0, so this selection fires the size listener and the panel
		// gets size 75. It must come after fNewThumbnailPanel is assigned because the listener
		// reads it.
		thumbnail_size_chooser.setSelectedIndex(2);
		// sortActionListener is not registered yet (only categorySelectionChanged adds it), so
		// this selection does not re-sort anything.
		updateSortChooser(categoryPanel.getSelectedTOV());
		updateButtons();
	}
	
	/**
	 * Sorts current_tov with the chosen comparer, refills it in place, stores the comparer's sort
	 * type on it, and reloads the thumbnail panel. It needs a non-null current_tov.
	 */
	private final ActionListener sortActionListener =
		new ActionListener() { public void actionPerformed(ActionEvent e) {
			TemplateSorting.TIHComparer comparer = getCurrentSort(); 
			Vector sorted = TemplateSorting.SortTemplateCategory(current_tov, comparer, false);
			current_tov.clear();
			current_tov.addAll(sorted);
			current_tov.SetSortOrder(comparer.getSortType());
			getNewThumbnailPanel().setContents(current_tov);
		}};
	final JComboBox thumbnail_size_chooser;
	private final JButton RenameButton;
	private final JButton RenameAllButton;
	private final JLabel categoryLabel;
	/**
	 * Assigned in the constructor from TemplateSorting.getManualComparer.
	 */
	private Comparator manual_comparer;
	private final JComboBox sort_chooser;
	private final JTextArea textarea;
	/**
	 * The image whose metadata the text area should show; background reads compare against it to
	 * drop stale results.
	 */
	private TemplateImageHolder shown_tih;
	/**
	 * Category currently shown in the thumbnail panel, set by categorySelectionChanged.
	 */
	TemplateObjectVector current_tov;
	
	/**
	 * Passes 75 to SwingFactory.maximizeWindow together with the project frame.
	 */
	protected final void doMaximize() {
		SwingFactory.maximizeWindow(this, fProjectWindow.getFrame(), 75);
	}

	public final void setOrderToManual() {
		Debug.DebugStr("setOrderToManual");
		if (manual_comparer == null) return;
		sort_chooser.setSelectedItem(manual_comparer);
	}
	
	public final JComboBox getSortChooser() {
		return sort_chooser;
	}

	public final TemplateSorting.TIHComparer getCurrentSort() {
		OrganizerDialog2 dialog = this;
		return (TemplateSorting.TIHComparer) sort_chooser.getSelectedItem();
	}

	// to CategoryListener
	public void categoryTemplateChanged() {
		updateButtons();
	}
	
	/**
	 * Returns true when aggregated has no categories or every category has size 0; Rename All is
	 * disabled in that case.
	 */
	private boolean isTemplateEmpty() {
		for (int i = 0; i < aggregated.size(); i++) {
			TemplateObjectVector tov = (TemplateObjectVector) aggregated.elementAt(i);
			if (tov.size() > 0) return false;
		}
		return true;
	}
	
	private void updateButtons() {
		RenameAllButton.setEnabled(!isTemplateEmpty());
	}

	// to CategoryListener
	public void categorySelectionChanged(TemplateObjectVector tov) {
		String category_name = "";
		if (tov != null) category_name = tov.getCategoryName();
		// The label is refreshed even when the same category is picked again; only the reload
		// below is skipped.
		categoryLabel.setText(new StringBuffer("Category: ").
				append(category_name).append(" ").toString());
		
		if (current_tov == tov)	return;
		this.current_tov = tov;
		
		fNewThumbnailPanel.clearSelection();
		fNewThumbnailPanel.setContents(tov);
		// The listener is removed while the stored sort order is selected, so showing that order
		// does not re-sort the category. Removing it first also stops it from being registered
		// twice.
		this.sort_chooser.removeActionListener(sortActionListener);
		updateSortChooser(tov);
		this.sort_chooser.addActionListener(sortActionListener);
	}

	public void updateSortChooser(TemplateObjectVector tov) {
		Debug.DebugStr("updateSortChooser");
		// With no category, order 10 is looked up.
		int order = 10;
		if (tov != null) order = tov.GetSortOrder();
		Comparator comparer = TemplateSorting.getComparer(order);
		sort_chooser.setSelectedItem(comparer);
		
	}

	/**
	 * Replaces current_tov's elements with the thumbnail panel's contents, then refreshes the
	 * category list and the Rename All state.
	 */
	public void contentsChanged() {
		if (current_tov != null) {
			current_tov.clear();
			current_tov.addAll(fNewThumbnailPanel.getContents());
		}
		
		if (categoryPanel != null) {
			categoryPanel.updateList();
		}

		updateButtons();
	}
	
	public void tihDoubleClicked(List v) {}
	public void tihSelectionChanged(List v) {
		// An empty or null selection clears the information text and disables Rename.
		if (v == null || (v.size() < 1)) {
			shown_tih = null;
			textarea.setText("");
			RenameButton.setEnabled(false);
			return;
		}
		
		RenameButton.setEnabled(true);
		final Object o = v.get(0);
		// Rename stays enabled here, but a first element that is not an image holder leaves the
		// text empty.
		if (o == null || !(o instanceof TemplateImageHolder)) {
			shown_tih = null;
			textarea.setText("");
			return;
		}
		final TemplateImageHolder tih = (TemplateImageHolder) o;
		shown_tih = tih;
		// The metadata is read on a separate thread; the text area is then updated on the event
		// thread.
		new Thread(new Runnable() {
		public void run() {
			updateSelection(tih);
		}}).start();
	}
	
	public void updateSelection(final TemplateImageHolder tih){
		final String data = ImageMetadata.readMetaData(tih);
		SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			// Skips the text if the selection changed during the read. Example: select A, then B;
			// if A's read finishes last, shown_tih is B and A's text is discarded.
			if (shown_tih == tih) textarea.setText(data);
		}});
	}

	public void updateOrderToManual() {
		setOrderToManual();
	}
	
	public void CancelButtonMouseReleased() {
		// Status 3 means cancelled. It is also the initial value of fStatus, so closing the window
		// any other way reports the same.
		fStatus = 3;
		setVisible(false);
		this.dispose();
	}
	
	public void OkButtonMouseReleased() {
		fStatus = 1;
		setVisible(false);
		this.dispose();
	}
	
	public void Init() {
		setBackground(new Color(230,230,230));
	}
	
	/**
	 * Centres using the current width and height, so the dialog should be sized before this call.
	 */
	public void SetDialogInfo(String title, boolean isModal) {
		setLocation(Utils.GetCenterScreenPosition(
				getWidth(), getHeight()));
		setTitle(title);
		setResizable(false);
		setModal(isModal);
	}
	
	public int fStatus = 3;
	public int GetStatus() { return fStatus; }
	
	/**
	 * Rename tasks queued in the order they were made. If any are present, requiresSave is true
	 * and the command saves after running.
	 */
	private final Vector tasks = new Vector();
	public final void addTask(Task task) {
		tasks.add(task);
	}
	public final boolean requiresSave() {
		return tasks.size() > 0;
	}
	/**
	 * Combines every queued task into one TaskGroup and pairs it with a freshly computed
	 * getResult.
	 */
	public Command getCommand() {
			final Task task = new Task.TaskGroup(tasks);
			//------------------------------------------------------------------------
			// create the new command
			//------------------------------------------------------------------------
			Vector result = getResult();
			final Command command =
				new OrganizerCommand(
						fProjectWindow, template,
						result, task, requiresSave());			
			return command;
	}
	
	
	/**
	 * Undoable command that applies the organized pages and task through TaskCommand, then
	 * refreshes the project window's menus.
	 */
	private static class OrganizerCommand extends Task.TaskCommand {
		private final boolean force_save;
		

		protected String getName() { return "OrganizerCommand"; }

		public OrganizerCommand(final ProjectWindow theWindow, final Template template,
				Vector new_pages,
				final Task task,
				final boolean force_save) {
			super(theWindow, template, new_pages, task, "Organization");
			this.force_save = force_save;
		}

		private boolean first_time = true;

		// if a save is required, do that.
		public void DoIt() {
			// After the base command applies its work, the menus are refreshed. The project is
			// saved when the dialog queued renames.
			super.DoIt();
			fTheWindow.UpdateMenus();
			if (force_save) fTheWindow.PerformSave();
		}

		// if a save is required, do that.
		public void UndoIt() {
			super.UndoIt();
			fTheWindow.UpdateMenus();
			if (force_save) fTheWindow.PerformSave();
		}
	}
	

	/**
	 * Opens a renaming dialog over every category. On status 1 it queues the task and sends the
	 * new names to both the adapter and the thumbnail panel; any exception leaves nothing queued.
	 */
	public void renameAll() {
		try {
			Vector all_categories = getAllCategories();
			RenamingDialog rd = new RenamingDialog.TemplateRenamingDialog(
					this, all_categories);
			rd.show();
			int result = rd.getStatus();
			if (result == 1) {
				Task task = rd.getCommandNonAtomic(fProjectWindow, template);
				addTask(task);
				Vector srcs = rd.getTemplateImageHolders();
				String []new_names = rd.getNewNames();
				fRenamingAdapter.updateRenamingInfo(srcs, new_names);
				fNewThumbnailPanel.updateRenamingInfo(srcs, new_names);
			}
		}
		catch (RenamingDialog.NoValidImagesException e) {} // ignore
		catch (Exception e) {}
	}
	
	/**
	 * Renames the images in the selection.
	 */
	public void renameSelection() {
		List selection = fNewThumbnailPanel.getSelection();
		if (selection.size() == 0) return; // nothing selected
		if (selection.size() == 1) {
			// rename one image
			TemplateImageHolder tih = (TemplateImageHolder)
					selection.get(0);
			// Returns null when the user cancels the prompt.
			String name = JOptionPane.showInputDialog(this,
					"New Image Name", "Rename Image",
					JOptionPane.PLAIN_MESSAGE);
			if (name == null || name.length() <= 0) return;
			
			Task task = ImageRenamingCommands.
				factoryMethodNonAtomic(fProjectWindow, tih, name);
			addTask(task);
			Vector srcs = new Vector();
			
			srcs.add(tih);
			String [] new_names = new String [] { name }; 
			fRenamingAdapter.updateRenamingInfo(srcs, new_names);
			fNewThumbnailPanel.updateRenamingInfo(srcs, new_names);
		}
		else {
		try {
			// get only those images that are in the selection
			TemplateObjectVector items = categoryPanel.getSelectedTOV();
			TemplateObjectVector dst = items.makeEmptyCopy();
			for (int i = 0; i < items.size(); i++) {
				TemplateImageHolder tih = (TemplateImageHolder) items.elementAt(i);
				if (selection.contains(tih)) {
					dst.add(tih);
				}
			}
					
			RenamingDialog rd =
				new RenamingDialog.CategoryRenamingDialog(this, dst);
			rd.show();
			int result = rd.getStatus();
			if (result == 1) {
				Task task = rd.getCommandNonAtomic(fProjectWindow, template);
				addTask(task);
				Vector srcs = rd.getTemplateImageHolders();
				String []new_names = rd.getNewNames();
				fRenamingAdapter.updateRenamingInfo(srcs, new_names);
				fNewThumbnailPanel.updateRenamingInfo(srcs, new_names);
			}
		}
		catch (Exception e) {} // swallow exception

		} // end rename several
	}
	
	/**
	 * Logs one debug line per category with its name, size and sort order, each line prefixed with
	 * prefix.
	 */
	public static final void dumpVofV(Vector v, String prefix) {
		final Vector pv = v;
		for (int i = 0; i < pv.size(); i++) {
			TemplateObjectVector tov = (TemplateObjectVector) pv.elementAt(i);
			Debug.DebugStr(new StringBuffer(String.valueOf(prefix)).append(": '").
					append(tov.getCategoryName()).append("' ").append("size: ").
					append(tov.size()).append("' ").append(tov.GetSortOrder()).toString());
		}
	}
			
	/**
	 * Splits each aggregated category into pages of perpage images, then merges those pages with
	 * pres and posts. It recomputes from the current state on every call.
	 */
	public Vector getResult() {
		final boolean debug_result = false;
		
		final Vector paginated =
			TemplateObjectUtils.paginate(aggregated, perpage);
		final Vector merged =
			TemplateObjectUtils.mergeCategories(paginated, pres, posts);
				
		return merged;
	}
}
