package bridevik.utils.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A panel showing a list with optional New, Edit and Delete buttons. It keeps the caller's list
 * itself, not a copy, so updateData(List) also changes the list the caller passed in.
 */
public class ListPanel extends JPanel{
	private final java.util.List data;

	/**
	 * Listener interface for the class. This listener is defined in order to let the user delete, edit, or create items from the data. Furthermore, each time
	 * an action is made on the list, this listener is notified for case-specific implementations.
	 *
	 */
	public static interface ListPanelListener{
		/**
		 * Receives null when the selection is cleared or the data is empty.
		 */
		public void ListPanelSelectionChanged(Object new_item);
		/**
		 * The panel does not remove the item itself. The listener must take it out of the data,
		 * and the panel then refreshes.
		 */
		public void ListPanelRequestDelete(Object item);
		public void ListPanelRequestEdit(Object item);
		public void ListPanelDataChanged();
		/**
		 * Returning null cancels creation. Any other value is appended to the data and selected.
		 */
		public Object ListPanelRequestNew();
	}
	private ListPanelListener fListPanelListener;
	final JList jlist;
	private final String type_string;
	private final Component parent_component;
	private final boolean can_delete;
	private final boolean can_create;
	private final JButton deleteCategoryButton;
	private final JButton editCategoryButton;
	private final JButton newCategoryButton;
	private final JScrollPane category_scrollpane;
	private final JPanel title_panel;
	/**
	 * Subclasses can place extra controls next to the title label here.
	 */
	protected JPanel getTitlePanel(){ return title_panel; }

	/**
	 * Constructs a new ListPanel.
	 * @param parent_component Parent component.
	 * @param input_v java.util.List data shown in the list
	 * @param listener ListPanelListener
	 * @param title_string String title, set 'null' if undesired
	 * @param type_string String
	 * @param can_delete boolean set FALSE if undesired
	 * @param can_edit_double_click boolean set FALSE if undesired
	 * @param can_edit_button boolean set FALSE if undesired
	 * @param can_create boolean set FALSE if undesired
	 */
	public ListPanel(Component parent_component, java.util.List input_v, ListPanelListener listener,
			String title_string, String type_string, boolean can_delete, boolean can_edit_double_click, boolean can_edit_button, boolean can_create){
		this.parent_component = parent_component;
		this.data = input_v;
		this.type_string = type_string;
		this.can_create = can_create;
		this.can_delete = can_delete;
		this.fListPanelListener = listener;
		this.setLayout(new BorderLayout());
		Container container = this;
		// The list shows a copy of the data, so changes to the data appear only after updateList
		// runs.
		jlist = new ListPanelList(this,data);

		JPanel north_panel = new JPanel();
		north_panel.setLayout(new BorderLayout());
		container.add("North",north_panel);
		title_panel = new JPanel();
		title_panel.setLayout(new BorderLayout());

		north_panel.add("North",title_panel);
		if (title_string != null){
			JLabel category_label = SwingFactory.newJLabel(title_string);
			title_panel.add("Center",category_label);
		}
		JPanel t_panel = new JPanel();

		newCategoryButton = SwingFactory.newJButton("New",null,new ActionListener(){
			public void actionPerformed(ActionEvent e){
				doCreate();
			}
		});
		newCategoryButton.setVisible(can_create);

		editCategoryButton = SwingFactory.newJButton("Edit",null,new ActionListener(){
			public void actionPerformed(ActionEvent e){
				doEdit();
			}
		});
		editCategoryButton.setVisible(can_edit_button);

		deleteCategoryButton = SwingFactory.newJButton("Delete",null,new ActionListener(){
			public void actionPerformed(ActionEvent e){
				doDelete();
			}
		});
		deleteCategoryButton.setVisible(can_delete);

		// The button row is added only when at least one button is shown, so a bare list takes no
		// extra height.
		if (can_delete || can_edit_button || can_create){
			JPanel button_panel = new JPanel();
			button_panel.setBorder(new EmptyBorder(4,0,4,0));
			GridLayout g = new GridLayout(1,0);
			g.setHgap(4);
			button_panel.setLayout(g);
			north_panel.add("South",button_panel);
			if (can_create)
				button_panel.add(newCategoryButton);
			if (can_edit_button)
				button_panel.add(editCategoryButton);
			if (can_delete)
				button_panel.add(deleteCategoryButton);
		}

		category_scrollpane = new JScrollPane(jlist);
		category_scrollpane.getVerticalScrollBar().setUnitIncrement(15);
		// Scrollbar space is reserved even for short lists, so the list width does not change as
		// items come and go.
		category_scrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		container.add("Center",category_scrollpane);
		jlist.setCellRenderer(new SwingFactory.DefaultCellRenderer());

		jlist.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				// An empty list always reports a null selection.
				if (data.size()==0){
					select(null);
					return;
				}
				int index = jlist.getSelectedIndex();
				Object o = null;
				if (index >= 0)
					o = jlist.getSelectedValue();
				select(o);
			}
		});
		jlist.addKeyListener(new KeyAdapter(){
			public void keyTyped(KeyEvent e){
				switch (e.getKeyChar()){
					// Both backspace and the delete character request deletion of the selected
					// item.
					case '\b':
					case (char)127:
						doDelete();
						break;
				}
				e.consume();
			}
		});
		if (can_edit_double_click){
			jlist.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					int x = e.getX();
					int y = e.getY();
					long now = System.currentTimeMillis();
					int index = jlist.locationToIndex(new Point(x,y));
					long time_elapsed = now-last_mouse_clicked_time;
					// a second click on the same item, close in place and time, counts as a double click
					if (last_mouse_clicked_point != null){
						int x_distance = x-last_mouse_clicked_point.x;
						int y_distance = y-last_mouse_clicked_point.y;
						// This is the squared distance, so the limit of 10 allows about three
						// pixels. A move of (3,0) gives 9 and counts, while (3,1) gives 10 and
						// does not.
						int distance = (x_distance*x_distance)+(y_distance*y_distance);
						if (distance < double_click_space_toleranace && index==last_mouse_clicked_index && time_elapsed < double_click_time_toleranace){
							doEdit();
							// Clearing the stored click makes a third click start a new pair
							// instead of editing again.
							last_mouse_clicked_time = -1;
							last_mouse_clicked_point = null;
							return;
						}
					}

					last_mouse_clicked_index = index;
					last_mouse_clicked_time = now;
					last_mouse_clicked_point = new Point(x,y);
				}
			});
		}
		// Selecting the first row fires the selection listener, which sets the initial button
		// enabling and notifies the listener.
		jlist.setSelectedIndex(0);
	}
	Point last_mouse_clicked_point = null;
	long last_mouse_clicked_time = -1;
	int last_mouse_clicked_index = -1;
	private final static int double_click_space_toleranace = 10;
	private final static long double_click_time_toleranace = 500;

	public final void emptySelection(){ jlist.getSelectionModel().clearSelection(); }
	public final void resetSelection(){
		if (data.size() < 1) return;
		jlist.setSelectedValue(data.get(0),true);
	}
	/**
	 * Compared by identity. Reselecting the object already selected is skipped, so no extra
	 * selection event fires.
	 */
	public final void requestSelect(Object o){
		if (jlist.getSelectedValue() != o)
			jlist.setSelectedValue(o,true);
	}

	public final void requestSelectAll(){
		jlist.setSelectionInterval(0,data.size()-1);
	}

	/**
	 * Provided to update the list with modified data.
	 * @param index int
	 */
	private final void updateList(int index){
		jlist.setListData(new Vector(data));
		if (data.size()==0) return;
		if (index < 0) index = 0;
		if (index >= data.size()) index = data.size()-1;
		jlist.setSelectedIndex(index);
	}
	private final void updateList(){
		// The index is read before setListData, because replacing the model clears the selection.
		updateList(jlist.getSelectedIndex());
	}
	public final void updateData(){
		updateList();
	}

	/**
	 * The new items are copied into the existing list. Passing that same list would clear it first
	 * and leave it empty.
	 */
	public final void updateData(java.util.List new_data){
		data.clear();
		data.addAll(new_data);
		updateList();
	}

	public final JList getJList(){ return jlist; }

	public void setListPanelListener(ListPanelListener sl){
		this.fListPanelListener = sl;
	}

	//////////////////////////////////////////////////////////////////////////
	// Public Accessors for the underlying data and its primary hooks.
	//
	public final java.util.List getSelectionAsList(){
		// Always returns a new Vector, empty when nothing is selected, never null.
		if (jlist.getSelectedIndex() < 0 || data.size() < 1) return new Vector();
		Object[] array = jlist.getSelectedValues();
		if (array==null) return new Vector();
		java.util.List result = new Vector(Arrays.asList(array));
		return result;
	}
	public final java.util.List getAllAsList(){
		// A copy, so changes made by the caller do not reach the panel's data.
		return new Vector(data);
	}
	public final Object getSelectedValue(){
		if (jlist.getSelectedIndex() < 0 || data.size() <= 0) return null;
		return jlist.getSelectedValue();
	}

	//////////////////////////////////////////////////////////////////////////
	// Internal protected/private methods only - the purpose is to go through
	// the methods here in order to maintain the state sanity of already selected
	// items and fire up the listener when necessary.
	//
	private final void select(Object o){
		updateEnabling();
		if (fListPanelListener!=null) fListPanelListener.ListPanelSelectionChanged(o);
	}
	/**
	 * The listener edits the item in place, then the list is rebuilt keeping the same row
	 * selected.
	 */
	final void doEdit(){
		if (fListPanelListener==null) return;
		Object o = jlist.getSelectedValue();
		if (o==null) return;
		fListPanelListener.ListPanelRequestEdit(o);
		updateList();
	}
	private final void doCreate(){
		if (fListPanelListener==null) return;
		Object o = fListPanelListener.ListPanelRequestNew();
		if (o==null) return;
		data.add(o);
		// Integer.MAX_VALUE is clamped to the last index, so the appended item becomes the
		// selection.
		updateList(Integer.MAX_VALUE);
	}
	final void doDelete(){
		if (fListPanelListener==null) return;
		Object o = jlist.getSelectedValue();
		if (o==null) return;
		fListPanelListener.ListPanelRequestDelete(o);
		// The same index is kept, clamped, so deleting the last row selects the new last row.
		updateList();
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ENABLING AND LOCKING STUFF CALCULATING WHAT TO ENABLE AND DISABLE
	//
	private final void updateEnabling(){
		// force_edit_enable keeps Edit usable even when locked or disabled, provided the data is
		// not empty. doEdit still needs a selected item.
		boolean non_zero = data.size() > 0;
		boolean has_selection = (getSelectedValue()!=null);
		// The list follows only the enabled state. Locking leaves it usable and affects only the
		// buttons.
		jlist.setEnabled(container_enabled);
		deleteCategoryButton.setEnabled(has_selection && !locked && non_zero && container_enabled);
		editCategoryButton.setEnabled((force_edit_enable && non_zero) || (has_selection && !locked && non_zero && container_enabled));
		newCategoryButton.setEnabled(!locked && container_enabled);
	}
	private boolean container_enabled = true;
	private boolean force_edit_enable = false;

	/**
	 * WARNING: this method sets the force edit enable variable to false.
	 */
	public void setEnabled(boolean b){
		setEnabled(b, false);
	}
	public void setEnabled(boolean b, boolean force_edit_enable){
		super.setEnabled(b);
		this.container_enabled = b;
		this.force_edit_enable = force_edit_enable;
		updateEnabling();
	}
	private boolean locked = false;

	public void setLocked(boolean b){
		this.locked = b;
		updateEnabling();
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// MISC FUNCTIONS ACCESSIBLE EXTERNALLY
	//
	public final void setScrollPaneSize(Dimension d){
		category_scrollpane.setMinimumSize(d);
		category_scrollpane.setPreferredSize(d);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// AN OVERRIDE FOR THE LIST
	private static class ListPanelList extends JList{
		/** ListPanel*/
		private final ListPanel owner;
		/**
		 * Create a single-selection JList showing the given data.
		 * @param owner ListPanel
		 */
		public ListPanelList(ListPanel owner, List v){
			this.owner = owner;
			setListData(new Vector(v));
			setFont(new Font("SansSerif",Font.PLAIN,11));
			// Single selection means getSelectedValues returns at most one item.
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
	}
}
