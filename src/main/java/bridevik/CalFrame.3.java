package bridevik;

import bridevik.app.Application;
import bridevik.app.commands.Command;
import bridevik.app.misc.porting.Porting;
import bridevik.app.project.ProjectWindow;
import bridevik.app.ui.BigButtonToolbar;
import bridevik.io.Preferences;
import bridevik.logic.Page;
import bridevik.spool.Spooler;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.MyJFileChooser;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.Timer;

public class CalFrame extends JFrame implements ProjectWindow {

	public BigButtonToolbar jToolBar2 = null;
	JScrollPane jScrollPane1 = new JScrollPane();
	JMenu jMenuFileOpenRecent = new JMenu();
	JMenuItem jMenuEditUndo = new JMenuItem();
	JToolBar jToolBar1 = new JToolBar();
	JComboBox MonthChoice = new JComboBox();
	JButton UndoButton = new JButton();
	Application fApplication;

	MonthCanvas fMonthCanvas = new MonthCanvas();
	Desktop fDesktop;
	String fFile = null;
	File fProjectPath;
	Spooler fPrintSpooler = null;

	Command fLastCommand = null;
	boolean fBlockStateChangedCommands = true;
	boolean fNeedsSave = false;

	public void BuildRecentMenu() {
		jMenuFileOpenRecent.removeAll();
		Preferences pref = Environment.GetUserPreferences();
		List recent_files = pref.getRecentFilesList();
		for (int i = 0; i < recent_files.size(); i++) {

			String file = (String) (recent_files.get(i));

			JMenuItem recentFileMenuItem = new JMenuItem();
			recentFileMenuItem.setFont(new Font("SansSerif", 0, 11));
			recentFileMenuItem.setText(file);
			recentFileMenuItem.setVisible(true);
			recentFileMenuItem.setEnabled(true);
			jMenuFileOpenRecent.add(recentFileMenuItem);
			recentFileMenuItem.addActionListener(new ActionListener() {
				String fFilePath;
				CalFrame fCalFrame;

				// Binds each menu item to its own path and frame.
				public ActionListener init(String filePath, CalFrame calFrame) {
					fFilePath = filePath;
					fCalFrame = calFrame;
					return this;
				}

				public void actionPerformed(ActionEvent e) {
					fCalFrame.fApplication.OpenFromFile(fCalFrame, fFilePath);
				}

			}.init(file, this));
		}
	}


	public void Add2RecentMenu() {
		Add2RecentMenu(fFile);
	}

	public void Add2RecentMenu(String newFileName) {
		Preferences pref = Environment.GetUserPreferences();
		List recent_files = pref.getRecentFilesList();
		// A file that is already listed returns here without being moved to the front.
		if (recent_files.contains(newFileName)) {
			return;
		}
		recent_files.add(0, newFileName);
		// The list is capped at the 10 most recent entries.
		int new_length = Math.min(10, recent_files.size());
		String[] result = new String[new_length];
		for (int i = 0; i < new_length; i++) {
			result[i] = (String) recent_files.get(i);
		}
		pref.SetPreference(43, result);
		pref.SetPrefs();
		BuildRecentMenu();
	}
	
	
	/**
	 * Components are cleaned up before their references are cleared. Once disposed, fMonthCanvas
	 * is null, which DoRepaint checks for.
	 */
	public void dispose() {
		fMonthCanvas.CleanUp();
		fDesktop.CleanUp();
		fDesktop = null;
		fMonthCanvas = null;
		fFile = null;
		fPrintSpooler.dispose();			
		fLastCommand = null;
		fApplication = null;
		super.dispose();
		
	}
	
	public void UpdateViewportView() {
		JViewport vp = jScrollPane1.getViewport();
		vp.setOpaque(false);
		// A null layout means the Desktop's bounds are managed by hand.
		vp.setLayout(null);
		fDesktop = new Desktop(this, fMonthCanvas);
		vp.add(fDesktop);
		jScrollPane1.setPreferredSize(new Dimension(5000, 5000));
	}

	public JViewport GetViewport() {
		return jScrollPane1.getViewport();
	}
	
	public boolean mShown = false;

	public void addNotify() {
		super.addNotify();

		// Only the first addNotify sets mShown.
		if (mShown)
			return;

		mShown = true;
	}

	public MonthCanvas GetMonthView() {
		return fMonthCanvas;
	}

	public void DoRepaint() {
		if (fMonthCanvas != null)
			fMonthCanvas.DoUpdate();
	}

	public void RegisterCommand(Command theCommand) {
		fLastCommand = theCommand;
	}

	public void UnRegisterCommand() {
		fLastCommand = null;
	}

	public void UndoButtonMouseReleased(MouseEvent e) {
		if (fLastCommand != null)
			fLastCommand.UndoIt();
	}

	void thisWindowClosing(WindowEvent e) {
		fApplication.CloseFrame(this);
	}

	public void thisWindowStateChanged(WindowEvent e) {
		validate();
		thisComponentResized(null);
	}

	
	public void thisKeyTyped(KeyEvent e) {
		int key = e.getKeyCode();

	}

	public void thisKeyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		// Keys are forwarded only when the current page has a selection.
		if (!GetCurrentPage().HasSelection())
			return;
		GetCurrentPage().DoKeyPressed(key);
	}

	public Page GetCurrentPage() {
		return fMonthCanvas.GetCurrentPage();
	}

	public String GetWindowTitle() {
		if (fFile == null) {
			return "Untitled";
		} else {
			return new File(fFile).getName();
		}
	}

	public String GetProjectDirectory() {
		// Without a project folder, all project paths fall back to the shared temp folder.
		if (fProjectPath == null)
			return Environment.fTempFolder;
		return fProjectPath.getPath();
	}

	public File GetProjectFile() {
		// Requires fFile to be set. new File(null) throws NullPointerException.
		return new File(fFile);
	}

	public String GetProjectTempDirectory() {
		if (fProjectPath == null)
			return Environment.fTempFolder;
		return fProjectPath.getPath() + Utils.FileSeperator() + "Temp";
	}

	public String GetProjectPrintDirectory() {
		if (fProjectPath == null)
			return Environment.fTempFolder;
		return fProjectPath.getPath() + Utils.FileSeperator() + "Print";
	}
	public String GetProjectWebDirectory() {
		if (fProjectPath == null)
			return Environment.fTempFolder;
		return fProjectPath.getPath() + Utils.FileSeperator() + "Web";
	}

	public File convertPathToFile(String s) {
		// A null path yields null instead of a File.
		if (s == null)
			return null;
		return new File(s);
	}

	public File GetProjectDirectoryFile() {
		return convertPathToFile(GetProjectDirectory());
	}

	public File GetProjectTempDirectoryFile() {
		return convertPathToFile(GetProjectTempDirectory());
	}

	public File GetProjectWebDirectoryFile() {
		return convertPathToFile(this.GetProjectWebDirectory());
	}

	public File GetProjectPrintDirectoryFile() {
		return convertPathToFile(GetProjectPrintDirectory());
	}

	public InternalClipboard GetClipboard() {
		return fApplication.GetClipboard();
	}

	public void SetWindowTitle() {
		setTitle(GetWindowTitle());
		fBlockStateChangedCommands = true;

		String fFileName = fMonthCanvas.GetTemplate().GetFileName();
		File thisFile = new File(fFileName);

		fBlockStateChangedCommands = false;
	}

	public void UpdateMonthChoiceUI(int num, boolean replace) {
		// Blocks MonthChoiceItemStateChanged so that rebuilding the combo never triggers page
		// navigation.
		fBlockStateChangedCommands = true;
		int sel = MonthChoice.getSelectedIndex();
		int startPage = 0;
		if (replace) {
			Object item = MonthChoice.getItemAt(0);
			MonthChoice.removeAllItems();
			MonthChoice.addItem(item);
			// With replace, the first item is kept and counts as one of the num entries.
			--num;
		} else {
			startPage = MonthChoice.getItemCount();
		}
		for (int i = startPage; i < startPage + num; i++) {
			// Item i is labelled with pages 2i and 2i+1, so i = 0 gives 0/1 and i = 3 gives 6/7.
			int p = (i + 1) * 2;
			MonthChoice.addItem("Pages "
					+ bridevik.utils.Utils.Num2String(p - 2) + " / "
					+ bridevik.utils.Utils.Num2String(p - 1));
		}
		// Restores the previous selection, clamped to the last item when the list has shrunk.
		MonthChoice.setSelectedIndex(bridevik.utils.Utils.Min(sel, MonthChoice
				.getItemCount() - 1));
		fBlockStateChangedCommands = false;
	}

	/**
	 * Any exception or error from the selection is swallowed. The finally block always clears the
	 * block flag.
	 */
	public void SetMonthChoice(int index) {
		try {
			fBlockStateChangedCommands = true;
			MonthChoice.setSelectedIndex(index);

		} catch (Exception ihateobjectnames) {
		} catch (Error evenmore) {
		} finally {
			fBlockStateChangedCommands = false;
		}

	}

	public void doGotoCoverPage() {
		int visible = fMonthCanvas.GoToPage(-1);
		SetMonthChoice(visible + 1);
	}

	public void PrevButtonMouseReleased(MouseEvent e) {
		int visible = fMonthCanvas.Next(-1);
		SetMonthChoice(visible + 1);

	}

	public void NextButtonMouseReleased(MouseEvent e) {
		// Moves forward one page through PrevuttonMousePressed.
		PrevuttonMousePressed(e);
	}

	public void PrevuttonMousePressed(MouseEvent e) {
		int visible = fMonthCanvas.Next(1);
		SetMonthChoice(visible + 1);
	}

	public void MonthChoiceItemStateChanged(ItemEvent e) {
		if (fBlockStateChangedCommands)
			return;
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// Combo index 0 maps to page -1 (the cover page). SetMonthChoice(visible + 1) applies
			// the reverse offset.
			fMonthCanvas.GoToPage(MonthChoice.getSelectedIndex() - 1);
		}
	}

	public Dimension GetScrollerSize() {
		return new Dimension(jScrollPane1.getSize());
	}

	public Rectangle GetScrollRect() {
		return jScrollPane1.getViewport().getViewRect();
	}

	/**
	 * Each dimension is the larger of the view rectangle and the viewport extent, anchored at 0,0.
	 */
	public Rectangle GetScrollRectMax() {
		JViewport port = jScrollPane1.getViewport();
		Rectangle result = port.getViewRect();
		Dimension d = port.getExtentSize();
		result = new Rectangle(0, 0, Math.max(result.width, d.width),
				Math.max(result.height, d.height));
		return result;
	}

	public void SetScrollPosition(Point p) {
		jScrollPane1.getViewport().setViewPosition(p);
	}

	public Point GetScrollLocation() {
		return jScrollPane1.getViewport().getViewPosition();
	}

	public void UpdateDesktopSize() {

		fDesktop.UpdateSize();

		Rectangle temp = fDesktop.GetSize();

		// Keeps the current scroll offset while exposing the new desktop size.
		temp.x = jScrollPane1.getHorizontalScrollBar().getValue();
		temp.y = jScrollPane1.getVerticalScrollBar().getValue();

		jScrollPane1.getViewport().scrollRectToVisible(temp);

		// resize the scroll bars
		jScrollPane1.revalidate();

		Rectangle v_bounds = jScrollPane1.getViewport().getViewRect();
		JScrollBar horiz = jScrollPane1.getHorizontalScrollBar();
		// Both increments are 80% of the visible size, e.g. a 1000-pixel-wide view scrolls 800
		// pixels per step.
		int horiz_v = (8 * v_bounds.width) / 10;
		horiz.setUnitIncrement(horiz_v);
		horiz.setBlockIncrement(horiz_v);

		JScrollBar vert = jScrollPane1.getVerticalScrollBar();
		int vert_v = (8 * v_bounds.height) / 10;
		vert.setUnitIncrement(vert_v);
		vert.setBlockIncrement(vert_v);

	}

	public int IsNavigationClick(Point mouse) {
		return fDesktop.IsNavigationClick(mouse);

	}

	public void UpdateDesktopSpiral() {
		fDesktop.UpdateSpiral();

	}

	public void thisComponentResized(ComponentEvent e) {
		// place the scroll pane below the last toolbar and stretch the toolbars to the full width
		Rectangle r = getContentPane().getBounds();
		// The scroll pane starts just below whichever toolbar is last and fills the remaining
		// height.
		JToolBar last_toolbar = (jToolBar2 != null) ? jToolBar2 : jToolBar1;
		Rectangle r2 = last_toolbar.getBounds();
		r.y = r2.y + r2.height;
		r.height -= r.y;
		jScrollPane1.setBounds(r);
		if (jToolBar2 != null) {
			Rectangle r2f = jToolBar2.getBounds();
			r2f.width = r.width;
			jToolBar2.setBounds(r2f);
		}
		if (jToolBar1 != null) {
			Rectangle r2f = jToolBar1.getBounds();
			r2f.width = r.width;
			jToolBar1.setBounds(r2f);
		}

		UpdateDesktopSize();
		jScrollPane1.revalidate();
		fMonthCanvas.SetPosition();		
	}

	public void jMenuFileCloseActionPerformed(ActionEvent e) {
		fApplication.CloseFrame(this);
	}
	
	public boolean NeedSave () {
		return fNeedsSave; 	
	}
	Timer fTimer = null;
	public void AutoSave () {
		// The delay is in milliseconds, as javax.swing.Timer expects. Values below 1 turn autosave
		// off.
		int delay = Environment.GetUserPreferences().GetPreference(35, 0);
		if (delay < 1) {
			if (fTimer != null) {
				fTimer.stop();
				fTimer = null;
			}
		} else {
			ActionListener taskPerformer = new ActionListener() {
				
				// Runs repeatedly on the event thread, but only saves when MarkForSave has flagged
				// changes.
				public void actionPerformed(ActionEvent evt) {
					if (NeedSave())
						PerformSave();
				}
			};

			fTimer = new Timer(delay, taskPerformer);
			fTimer.start();
		}
	}
	public void MarkForSave () {
		fNeedsSave = true;
	}
	
	
	public boolean PerformSave() {
		return PerformSave(false);
	}
	

	public boolean PerformSave(boolean saveAs) {
		boolean didSave = false;
		if (saveAs || fFile == null) {
			File f = MyJFileChooser.saveProofbookFile(this);
			if (f == null)
				return false;

			String folder = f.getName();
			String parent = f.getParent();

			// The chosen name becomes a project folder beside the chosen location, and the data
			// file inside it is named after the name, so "Trip" ends up as <formatted Trip
			// folder>/Trip.pfb.
			File baseDir = new File(parent, Porting.getPorting()
					.FormatProjectFolderName(folder));
			baseDir.mkdir();

			// create the project subfolders
			new File(baseDir, "Temp").mkdir();
			new File(baseDir, "Print").mkdir();
			new File(baseDir, "Web").mkdir();
			fMonthCanvas.GetTemplate().SaveAllProjectFiles(baseDir);

			File fileName = new File(baseDir, folder + "." + "pfb");

			fMonthCanvas.Save(fileName.getPath());

			fNeedsSave = false;
			// Save As reopens the frame from the newly written file.
			if (saveAs)
				fApplication.OpenFromFile(this, fileName.getPath());

		} else {
			// Writes to a randomly named .tmp file in the project temp folder first, so a failed
			// write never touches the existing project file; only a successful write deletes the
			// original and renames the temp file over it.
			String tempSave = fMonthCanvas.Save(this.GetProjectTempDirectory()+File.separator+"pfb"+"temp"+Utils.Num2String(Utils.Random(100000))+".tmp");
			if (tempSave != null) {
				new File(fFile).delete();
				didSave = new File(tempSave).renameTo(new File(fFile));
				if (!didSave) {
					JOptionPane.showMessageDialog(this,"Error in writing file");
				}
				// The file stays marked dirty when the rename fails. When the temp write itself
				// returns null, the flag is left unchanged.
				fNeedsSave = !didSave;
			}
		}
		return didSave;
	}
		
	public void jMenuFileSaveActionPerformed(ActionEvent e) {
		PerformSave(false);
	}

	public void jMenuFileSaveAsActionPerformed(ActionEvent e) {
		PerformSave(true);
	}

	public void jMenuFileOpenActionPerformed(ActionEvent e) {
		fApplication.NewFrameFromFile(this);
	}

	public void SetUndoMenu() {
		// Without a registered command, both the menu item and the button are disabled.
		if (fLastCommand == null) {
			jMenuEditUndo.setLabel("Undo");
			jMenuEditUndo.setEnabled(false);
			UndoButton.setEnabled(false);
		} else {
			jMenuEditUndo.setLabel(fLastCommand.GetUndoString());
			jMenuEditUndo.setEnabled(fLastCommand.CanUndo());
			UndoButton.setEnabled(true);
		}
	}

	public void DoUpdate() {
		fMonthCanvas.DoUpdate();
	}


	
}
