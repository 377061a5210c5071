package bridevik.utils.dialogs;

import bridevik.app.misc.porting.Porting;
import bridevik.cs.NewProjectWizard;
import bridevik.utils.CalFileFilter;
import bridevik.utils.Environment;
import bridevik.utils.ImagePreview;

import java.awt.Component;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * Static helpers for file dialogs. Choosers start in the shared current directory unless a path is
 * given. An approved choice writes its directory back, and a cancel leaves it unchanged.
 */
public abstract class MyJFileChooser{

	/**
	 * Enforces the chosen mode in approveSelection. A rejected file keeps the dialog open for
	 * another choice.
	 */
	private static class MyFileChooser extends JFileChooser{

		/**
		 * Constructs a new MyFileChooser from the current directory.
		 */
		public MyFileChooser(){ this(Environment.GetCurrentDirectory()); }

		/** Constructs a new MyFileChooser file.*/
		private MyFileChooser(java.io.File s){
			super(s,Porting.getPorting().getFileSystemView());
			init();
		}
		private void init(){
			Porting.getPorting().InitializeJFileChooser(this);
			setFileView(Porting.getPorting().getFileView());
		}

		/** int*/
		private int fMode = kModeNone;
		/**
		 * Set file chooser mode
		 */
		public void setPermitAll(){ fMode = kModeNone; }
		/**
		 * Set file chooser mode
		 */
		public void setVerifyOverwrite(){ fMode = kModeVerifyOverwrite; }
		/**
		 * Set file chooser mode
		 */
		public void setNoOverwrite(){ fMode = kModeNoOverwrite; }
		/**
		 * Set file chooser mode
		 */
		public void setMustExist(){ fMode = kModeMustExist; }
		/**
		 * Returning before super.approveSelection leaves the dialog open. In verify-overwrite
		 * mode, answering No also keeps it open.
		 */
		public void approveSelection(){
			File f = getSelectedFile();
			if (fMode==kModeNoOverwrite && f.exists()){
				JOptionPane.showMessageDialog(this,"This filename already exists.","Cannot Overwrite",JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (fMode==kModeMustExist && !f.exists()){
				JOptionPane.showMessageDialog(this,"File does not exist","File does not exist.",JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (fMode==kModeVerifyOverwrite){
				if (f.exists()){
					if (JOptionPane.showConfirmDialog(this,"The file "+f.getName()+" already exists, would you like to overwrite it?","Overwrite?",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE)!=JOptionPane.YES_OPTION){ return; }
				}
			}
			setSelectedFile(f);
			super.approveSelection();
		}

	}// end of inner class MyFileChooser

	/** boolean*/
	private final static boolean kUSE_FILE_DIALOG = true;
	/**
	 * Selects an application and returns its path formatted for the current platform.
	 * @param parent JFrame
	 * @return application path, or null if cancelled
	 */
	public static String selectApplication(javax.swing.JFrame parent){
		MyFileChooser chooser = new MyFileChooser();
		// The chosen application must already exist.
		chooser.setMustExist();
		String[] type = Porting.getPorting().getApplicationFileTypes();
		chooser.setFileFilter(new CalFileFilter(type,"Application"));
		chooser.setDialogTitle("Select Default Image Editor");
		chooser.setApproveButtonText("Select Application");
		if (chooser.showOpenDialog(parent)!=JFileChooser.APPROVE_OPTION){ return null; }
		Environment.SetCurrentDirectory(chooser.getCurrentDirectory());
		java.io.File result = chooser.getSelectedFile();
		String s = Porting.getPorting().formatApplicationPath(result);
		return s;
	}// end of selectApplication()
	/**
	 * Selects a proof book file to open, starting at the current proof book save location if there is one.
	 * @param parent Component
	 * @return selected file
	 */
	public static File openProofbookFile(java.awt.Component parent){
		String[] exts = {"pfb","pfbf","csb"};
		FileFilter defaultFileFilter = new CalFileFilter(exts,"ProofBooks");
		FileFilter fileFilters[] = {defaultFileFilter,new CalFileFilter("csb","ProofBook"),new CalFileFilter("pfb","ProofBook File"),new CalFileFilter("pfbf","ProofBook Folder")};
		String s = NewProjectWizard.getCurrentProofbookSaveLocation();
		// With no saved location the chooser starts in the shared current directory.
		File result = openFile(parent,s==null ? null : new File(s),"Select proof book file to open (pfb file)",fileFilters,defaultFileFilter,null);
		result = Porting.getPorting().formatProofbookFileToOpen(result);
		return result;
	}// end of openProofbookFile()
	/**
	 * Runs the new project wizard and returns the path of the new project.
	 * @param parent Component
	 * @return new project path, or null if the wizard was not completed
	 */
	public static File saveProofbookFile(java.awt.Component parent){
		// parent must be a JFrame or null. Any other component makes this cast fail.
		NewProjectWizard d = new NewProjectWizard((javax.swing.JFrame)parent);
		d.show();
		// Any status other than 1 is treated as not completed.
		if (d.GetStatus() != 1) return null;
		java.io.File f = d.GetNewProjectPath();
		return f;
	}// end of saveProofbookFile()
	/** saveFile*/
	public static File saveFile(Component parent, String dialog_title, FileFilter filter){
		return saveFile(parent,dialog_title,null,new FileFilter[]{filter},filter);
	}
	/** saveFile*/
	public static File saveFile(Component parent, String dialog_title, String ok_button_text, FileFilter[] fs, FileFilter default_file_filter){
		MyFileChooser chooser = new MyFileChooser();
		// An existing name is refused outright rather than offered for overwrite.
		chooser.setNoOverwrite();
		configure(chooser,parent,dialog_title,fs,default_file_filter,null);
		if (ok_button_text!=null) chooser.setApproveButtonText(ok_button_text);
		if (chooser.showSaveDialog(parent)!=JFileChooser.APPROVE_OPTION){ return null; }
		Environment.SetCurrentDirectory(chooser.getCurrentDirectory());
		java.io.File result = chooser.getSelectedFile();
		return result;
	}// end of saveFile()
	/**
	 * Selects an existing file of a particular file type.
	 *
	 *
	 * @param parent Component
	 * @return selected file
	 */
	public static File openFile(Component parent, File path, String dialog_title, FileFilter filter){
		return openFile(parent,path,dialog_title,new FileFilter[]{filter},filter,null);
	}
	public static File openFile(Component parent, String dialog_title, FileFilter filter){
		return openFile(parent,null,dialog_title,new FileFilter[]{filter},filter,null);
	}
	/**
	 * Selects an existing file matching one of the given filters.
	 * @param parent Component
	 * @return selected file
	 */
	public static File openFile(Component parent, String dialog_title, FileFilter[] fileFilters, FileFilter default_file_filter){
		return openFile(parent,null,dialog_title,fileFilters,default_file_filter,null);
	}
	/**
	 * Selects an existing file matching one of the given filters.
	 * @param path File
	 * @param dialog_title String
	 * @param accessory ImagePreview
	 * @param fileFilters FileFilter[]
	 * @return selected file
	 */
	public static File openFile(Component parent, File path, String dialog_title, FileFilter[] fileFilters, FileFilter default_file_filter, ImagePreview accessory){
		MyFileChooser chooser = new MyFileChooser();
		chooser.setMustExist();
		// A file path opens its parent folder with that file preselected. A directory path just
		// opens that folder.
		if (path!=null){
			chooser.setCurrentDirectory(path);
			if (!path.isDirectory()) chooser.setSelectedFile(path);
		}

		// Configure this particular file chooser with all the features
		configure(chooser,parent,dialog_title,fileFilters,default_file_filter,accessory);

		if (chooser.showOpenDialog(parent)!=JFileChooser.APPROVE_OPTION){ return null; }
		Environment.SetCurrentDirectory(chooser.getCurrentDirectory());
		java.io.File result = chooser.getSelectedFile();
		return result;
	}// end of openFile()
	/**
	 * @param dialog_title String
	 * @param parent Component
	 * @return selected folder
	 */
	public static File selectFolder(Component parent, String dialog_title, String ok_button_text){
		FileFilter fileFilter = null;
		MyFileChooser fJFileChooser = new MyFileChooser();
		javax.swing.filechooser.FileSystemView fsv = fJFileChooser.getFileSystemView();
		File[] roots = fsv.getRoots();
		for (int i = 0; i < roots.length; i++){
			File root = roots[i];
			System.out.println(i+": "+root.getPath()+" '"+root.getAbsolutePath()+"'");
		}

		fJFileChooser.setMustExist();
		fJFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fJFileChooser.setApproveButtonText(ok_button_text);
		// Configure this particular file chooser with all the features
		configure(fJFileChooser,parent,dialog_title,null,fileFilter,null);
		if (fJFileChooser.showOpenDialog(parent)!=JFileChooser.APPROVE_OPTION){ return null; }
		Environment.SetCurrentDirectory(fJFileChooser.getCurrentDirectory());
		java.io.File result = fJFileChooser.getSelectedFile();
		return result;
	}// end of selectFolder()
	private static JComponent getAccessoryPanel(JFileChooser fJFileChooser, JComponent accessory){
		return Porting.getPorting().getAccessoryPanel(fJFileChooser,accessory);
	}
	private static void configure(MyFileChooser chooser, Component parent, String dialog_title, FileFilter[] fileFilters, FileFilter default_file_filter, ImagePreview accessory){
		if (dialog_title!=null) chooser.setDialogTitle(dialog_title);
		// The default filter is added first and skipped in the loop, so it is listed once. Null
		// entries are skipped too.
		if (default_file_filter!=null) chooser.addChoosableFileFilter(default_file_filter);
		if (fileFilters!=null){
			for (int i = 0; i < fileFilters.length; i++){
				FileFilter fileFilter = fileFilters[i];
				if (fileFilter==null) continue;
				if (fileFilter==default_file_filter) continue;
				chooser.addChoosableFileFilter(fileFilter);
			}
		}
		if (default_file_filter!=null) chooser.setFileFilter(default_file_filter);
		// The accessory receives the chooser's property changes. The platform panel wraps it when
		// one is returned; otherwise the accessory is set directly.
		if (accessory!=null) chooser.addPropertyChangeListener(accessory);

		JComponent accessory_panel = getAccessoryPanel(chooser,accessory);
		if (accessory_panel!=null)  chooser.setAccessory(accessory_panel); else
			if (accessory!=null){ chooser.setAccessory(accessory); }
	}// end of configure()
	/**
	 * Returns the file with its extension replaced by, or extended with, the given extension.
	 * @param file File
	 * @return file with the new extension
	 */
	public static File setExtension(java.io.File file, String new_extension){
		java.io.File result = file;
		java.io.File parent = result.getParentFile();
		String s = result.getName();
		int index;
		// Only the text after the last dot is replaced. With "png", "a.tar.gz" gives "a.tar.png",
		// "notes" gives "notes.png", and ".profile" gives ".png". The parent folder is kept.
		if ((index=s.lastIndexOf('.')) < 0) s += '.'+new_extension; else
			s = s.substring(0,index+1)+new_extension;
		result = new java.io.File(parent,s);
		return result;
	}// end of setExtension()

	/**
	 * kModeNone accepts any selection without checks.
	 */
	private static final int kModeNone = 0;
	private static final int kModeVerifyOverwrite = 1;
	private static final int kModeNoOverwrite = 2;
	private static final int kModeMustExist = 3;
}
