/*
 * Keeps the program's output destinations: one local printer definition and a list of laboratory
 * descriptions read from per-lab folders under the app data folder. It also keeps each project's
 * saved output jobs and runs the dialogs that build a job and hand it to a spooler. One shared
 * instance is built on first request; its constructor first attempts a one-time download of
 * dynamic files, then reads the lab folders and the printer definition. Each project window gets
 * its own nested job manager, created on first use and kept in a map; it reads that project's jobs
 * file on creation and rewrites it after every add or remove. The action methods check for images,
 * show dialogs, store the accepted job, then disable the window's dialogs and start spooling with
 * a lab or studio drawer.
 */
package bridevik.output;

import bridevik.app.misc.porting.Porting;
import bridevik.app.net.inventories.InventoryManager;
import bridevik.app.project.ProjectWindow;
import bridevik.spool.LabPrintsDrawer;
import bridevik.spool.Spooler;
import bridevik.spool.Spooling;
import bridevik.spool.StudioPrintsDrawer;
import bridevik.template.Template;
import bridevik.template.TemplateImageHolder;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Misc;
import bridevik.utils.dialogs.output.LabratoriesAllDialog;
import bridevik.utils.dialogs.output.NewOutputJobDialog;
import bridevik.utils.dialogs.output.OutputJobDialog;
import bridevik.utils.dialogs.output.ProofsDialog;
import bridevik.utils.xml.XMLObject;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.swing.JOptionPane;

import net.n3.nanoxml.IXMLElement;

public final class OutputManager
{
	//////////////////////////////////////////////////
	//	Output jobs
	//////////////////////////////////////////////////

	private static class OutputJobManager
	{
		//////////////////////////////////////////////////
		//	Pointers
		//////////////////////////////////////////////////
		private final ProjectWindow fProjectWindow;
		/**
		 * Handed to OutputJob.factoryMethod for each element read, so rebuilt jobs are tied to the
		 * shared manager.
		 */
		private final OutputManager fOutputManager;
		/**
		 * Instance field initializers run before this body, so the job list exists when read()
		 * fills it. Each loaded job goes through AddOutputJob, which saves; loading a file of
		 * three jobs therefore writes the file back three times.
		 */
		public OutputJobManager(OutputManager fOutputManager,ProjectWindow fProjectWindow)
		{
			this.fOutputManager = fOutputManager;
			this.fProjectWindow = fProjectWindow;
			read();
		}

		//////////////////////////////////////////////////
		//	File utilities
		//////////////////////////////////////////////////
		private final File getProjectDataFolderRelativeFilepath(String s)
		{
			// Jobs live under the project's "Data" subfolder, created on every call so a later
			// save always has a parent directory.
			File project_f = fProjectWindow.GetProjectDirectoryFile();
			File parent = new File(project_f,"Data");
			parent.mkdirs();
			File result = new File(parent,s);
			return result;
		}

		//////////////////////////////////////////////////
		//	Save
		//////////////////////////////////////////////////
		private void read()
		{
			// The outer catch covers locating and parsing the file; the inner catch lets one bad
			// element be logged and skipped while the rest still load.
			try
			{
				File file = getProjectDataFolderRelativeFilepath(jobs_filename);
				Debug.InternalDebugStr(new StringBuffer().append("OutputJobManager.read: ").append(file.getPath()).toString());
				// A missing file is the normal case for a project with no jobs yet; the list
				// simply stays empty.
				if (file.exists())
				{
					List list = XMLObject.readXMLList(file,"OutputJobs");
					for(int i=0;i<list.size();i++)
					{
						IXMLElement elt = (IXMLElement)list.get(i);
						try {
						AddOutputJob(OutputJob.factoryMethod(fOutputManager,elt));
						} catch (Exception e)
						{
							Debug.InternalDebugStr(new StringBuffer().append("OutputJobs XML Exception: ").append(e.getMessage()).toString()); Debug.DebugStr("",e);
						}
					}
				}
			} catch (Exception e)
			{
				Debug.DebugStr(new StringBuffer().append("OutputJobs XML Exception: ").append(e.getMessage()).toString()); Debug.DebugStr("",e);
			}
		}
		/**
		 * Writes the whole list under an "OutputJobs" root each time. Errors are only logged, so a
		 * caller cannot tell that a save failed.
		 */
		public void save()
		{
			try {
				Debug.InternalDebugStr(new StringBuffer().append("OutputJobManager.save: ").append(getProjectDataFolderRelativeFilepath(jobs_filename)).toString());
				XMLObject.saveXMLList(getProjectDataFolderRelativeFilepath(jobs_filename),"OutputJobs",GetOutputJobs());
			} catch (Exception e)
			{
				Debug.DebugStr(new StringBuffer().append("OutputJobs XML Exception: ").append(e.getMessage()).toString()); Debug.DebugStr("",e);
			}
		}

		//////////////////////////////////////////////////
		//	Jobs
		//////////////////////////////////////////////////
		private final List fOutputJobs = new Vector();
		/**
		 * A job already present by equals is not added twice, but the file is rewritten either
		 * way.
		 */
		public void AddOutputJob(OutputJob item)
		{
			if (!fOutputJobs.contains(item)) fOutputJobs.add(item);
			save();
		}
		/**
		 * Like AddOutputJob, this rewrites the file even when the job was not in the list.
		 */
		private void RemoveOutputJob(OutputJob item)
		{
			if (fOutputJobs.contains(item)) fOutputJobs.remove(item);
			save();
		}
		/**
		 * Returns a copy, so callers may iterate while jobs are added or removed.
		 */
		public List GetOutputJobs()
		{
			return new Vector(fOutputJobs);
		}
		/**
		 * A null type returns every job; otherwise only jobs whose type string matches exactly,
		 * such as "Local Printing".
		 */
		public List GetOutputJobs(String type)
		{
			List result = new Vector();
			for(int i=0;i<fOutputJobs.size();i++)
			{
				OutputJob item = (OutputJob)fOutputJobs.get(i);
				if (type == null || item.getType().compareTo(type) == 0) result.add(item);
			}
			return result;
		}
	}
	/**
	 * Job managers keyed by project window; Hashtable rejects null keys, so a null window throws
	 * NullPointerException here.
	 */
	private final Map OutputJobManagers = new Hashtable();
	/**
	 * Lazily creates the manager, which also reads that project's jobs file, the first time a
	 * window is seen; later calls reuse it.
	 */
	private OutputJobManager getOutputJobManager(ProjectWindow fProjectWindow)
	{
		OutputJobManager result = (OutputJobManager)OutputJobManagers.get(fProjectWindow);
		if (result == null)
		{
			result = new OutputJobManager(this,fProjectWindow);
			OutputJobManagers.put(fProjectWindow,result);
		}
		return result;
	}
	private final List fOutputJobs = new Vector();
	public void AddOutputJob(ProjectWindow fProjectWindow,OutputJob item)
	{
		OutputJobManager fOutputJobManager = getOutputJobManager(fProjectWindow);
		fOutputJobManager.AddOutputJob(item);
	}
	private void RemoveOutputJob(ProjectWindow fProjectWindow,OutputJob item)
	{
		OutputJobManager fOutputJobManager = getOutputJobManager(fProjectWindow);
		fOutputJobManager.RemoveOutputJob(item);
	}
	public List GetOutputJobs(ProjectWindow fProjectWindow)
	{
		OutputJobManager fOutputJobManager = getOutputJobManager(fProjectWindow);
		return fOutputJobManager.GetOutputJobs();
	}
	public List GetOutputJobs(ProjectWindow fProjectWindow,String type)
	{
		OutputJobManager fOutputJobManager = getOutputJobManager(fProjectWindow);
		return fOutputJobManager.GetOutputJobs(type);
	}

	//////////////////////////////////////////////////
	//	Laboratory descriptions
	//////////////////////////////////////////////////
	private final List fLaboratoryDescriptions = new Vector();
	/**
	 * Called only while reading the lab folders, so entries appear in directory listing order.
	 */
	private final void addLaboratoryDescription(OutputProvider op)
	{
		fLaboratoryDescriptions.add(op);
	}
	/**
	 * Returns a copy; changing it does not change the stored labs.
	 */
	public final List getLaboratoryDescriptions()
	{
		return new Vector(fLaboratoryDescriptions);
	}
	/**
	 * Casts every entry to LaboratoryDescription, so the stored list must hold only that type even
	 * though it is added as OutputProvider.
	 */
	public final List getLaboratoryDescriptions(boolean IsUserLab)
	{
		List result = new Vector();
		for(int i=0;i<fLaboratoryDescriptions.size();i++)
		{
			LaboratoryDescription lab = (LaboratoryDescription)fLaboratoryDescriptions.get(i);
			if (lab.getIsUserLab() == IsUserLab) result.add(lab);
		}
		return result;
	}
	/**
	 * Replaces the whole list, then writes every lab and the printer definition to disk. The old
	 * labs' files go first, so a lab left out of the list is not read again.
	 */
	public final void setLaboratoryDescriptions(List list)
	{
		// Each old lab's file sits in its own folder, so deleting it there means the folder is no
		// longer picked up by readLabsFiles.
		for(int i=0;i<fLaboratoryDescriptions.size();i++)
			new File(((LaboratoryDescription)fLaboratoryDescriptions.get(i)).getFolder(),"Laboratory.xml").delete();
		fLaboratoryDescriptions.clear();
		fLaboratoryDescriptions.addAll(list);
		save2();
	}

	//////////////////////////////////////////////////
	//	Printer
	//////////////////////////////////////////////////
	private PrinterAsOutputProvider fPrinter = new PrinterAsOutputProvider();
	public PrinterAsOutputProvider GetPrinterOutputProvider()
	{
		return fPrinter;
	}
	/**
	 * Persisting through save2 also rewrites every lab file, not just the printer definition.
	 */
	public void setPrinterOutputProvider(PrinterAsOutputProvider fPrinterAsOutputProvider)
	{
		fPrinter = fPrinterAsOutputProvider;
		save2();
	}

	//////////////////////////////////////////////////
	//	Query
	//////////////////////////////////////////////////
	public OutputProvider GetOutputProviderByName(String name,String type)
	{
		// The printer wins only when the type is exactly "Local Printing"; otherwise labs are
		// scanned in order and the first matching both name and type is returned, or null when
		// none does.
		if (name.compareTo(fPrinter.getName()) == 0 && type.compareTo("Local Printing") == 0)
		{
			return fPrinter;
		}
		for(int i=0;i<fLaboratoryDescriptions.size();i++)
		{
			OutputProvider oj = (OutputProvider)fLaboratoryDescriptions.get(i);
			if (oj.getName().compareTo(name) == 0 && oj.getType().compareTo(type) == 0) return oj;
		}
		return null;
	}

	//////////////////////////////////////////////////
	//	Primary pointers
	//////////////////////////////////////////////////
	public final Template fTemplate;

	//////////////////////////////////////////////////
	//	Singleton pattern
	//////////////////////////////////////////////////
	private static OutputManager fOutputManager = null;
	/**
	 * The template passed on the first call is kept; every later call returns that same instance
	 * whatever template it passes.
	 */
	public static final OutputManager getOutputManager(Template fTemplate)
	{
		if (fOutputManager == null) fOutputManager = new OutputManager(fTemplate);
		return fOutputManager;
	}
	/**
	 * updateDynamicFiles runs before read so any files it fetches into the app data folder are in
	 * place when the lab folders are read.
	 */
	private OutputManager(Template fTemplate)
	{
		this.fTemplate = fTemplate;
		updateDynamicFiles();
		read();
	}

	//////////////////////////////////////////////////
	//	File utilities
	//////////////////////////////////////////////////
	private static final File getBuildDataFolder()
	{
		return Environment.getAppDataFolder();
	}
	private static final File getBuildRelativeFilepath(String s)
	{
		return new File(getBuildDataFolder(),s);
	}
	private static final File getUserPreferencesFilepath(String s)
	{
		// The user preferences folder is chosen by the platform porting layer, starting from the
		// app data folder.
		File dir = Porting.getPorting().getUserPrefsFolder(getBuildDataFolder());
		return new File(dir,s);
	}
	//////////////////////////////////////////////////
	//	File names
	//////////////////////////////////////////////////
	private static final String labs_filename = "Laboratories.xml";
	private static final String user_labs_filename = "User Laboratories.xml";
	private static final String BasePrinterDefinition_filename = "PrinterDefinition.xml";
	private static final String MyPrinterDefinition_filename = "MyPrinterDefinition.xml";
	/**
	 * Resolved per project by the nested job manager, not against the app data folder.
	 */
	private static final String jobs_filename = "OutputJobs.xml";

	//////////////////////////////////////////////////
	//	Save
	//////////////////////////////////////////////////
	private void readLabsFiles()
	{
		// Each subfolder of "Laboratories" holding a Laboratory.xml file becomes one description;
		// the folder is kept with it so saves write back to the same place.
		try {
			File root = new File(getLocalLabRootFile(),"Laboratories");
			File[] children = root.listFiles();
// listFiles gives null when the folder is missing or not a directory; then no labs are loaded at
// all.
if (children == null)
{
	Debug.InternalDebugStr("readLabsFiles: children == null");
	return;
}
			for(int i=0;i<children.length;i++)
			{
				File folder = children[i];
				File lab_file = new File(folder,"Laboratory.xml");
				// Stray files and folders without Laboratory.xml are skipped silently.
				if (lab_file.exists() && lab_file.isFile())
				{
					try
					{
						IXMLElement xml_object = XMLObject.readXMLObject(lab_file,"LaboratoryDescription");
						// A file without a readable "LaboratoryDescription" element yields null
						// and adds no lab.
						if (xml_object != null)
						{
							OutputProvider op = new LaboratoryDescription(xml_object,folder);
							addLaboratoryDescription(op);
						}
					} catch (Exception e)
					{
						Debug.DebugStr(new StringBuffer().append("Laboratories XML Exception: ").append(e.getMessage()).toString()); Debug.DebugStr("",e);
					}
				}
			}
		} catch (Exception e)
		{
			Debug.DebugStr(new StringBuffer().append("Laboratories XML Exception: ").append(e.getMessage()).toString()); Debug.DebugStr("",e);
		}
	}
	/**
	 * Saves each lab into its own folder, creating it first so a newly added lab can be written; a
	 * failure on one lab is logged and the rest are still saved.
	 */
	private void saveLabsFiles(List labs)
	{
		File root = new File(getLocalLabRootFile(),"Laboratories");
		for(int i=0;i<labs.size();i++)
		{
			LaboratoryDescription lab = (LaboratoryDescription)labs.get(i);
			File folder = lab.getFolder();
			folder.mkdirs();
			File lab_file = new File(folder,"Laboratory.xml");
			try {
				XMLObject.saveXMLObject(lab_file,lab.getXML());
			} catch (Exception e)
			{
				Debug.DebugStr(new StringBuffer().append("Laboratories XML Exception: ").append(e.getMessage()).toString()); Debug.DebugStr("",e);
			}
		}
	}
	/**
	 * Labs are read first; the printer definition comes from the user's own copy in the
	 * preferences folder.
	 */
	private void read()
	{
		readLabsFiles();
		try
		{
			File my_file = getUserPreferencesFilepath(MyPrinterDefinition_filename);
System.out.println(new StringBuffer().append("my_file: ").append(my_file.getPath()).toString());
			// On first run, the base definition shipped in the app data folder is copied to the
			// user copy, so later edits change only the user copy.
			if (!my_file.exists())
			{
				File base_file = getBuildRelativeFilepath(BasePrinterDefinition_filename);
				byte[] bytes = Misc.getLocalByteFile(base_file);
				Misc.writeBytesToFile(bytes,my_file);
			}
			// If any step above throws, fPrinter stays the default-constructed provider.
			if (my_file.exists())
			{
				IXMLElement elt = XMLObject.readXMLObject(my_file,"PrinterDescription");
				fPrinter = new PrinterAsOutputProvider(elt);
			}
		} catch (Exception e) { Debug.DebugStr(new StringBuffer().append("PrinterDefinition XML Exception: ").append(e.getMessage()).toString()); Debug.DebugStr("",e); }
	}
	/**
	 * System labs and then user labs are saved; the flag is boolean, so together the two calls
	 * cover every stored lab.
	 */
	public void save2()
	{
		List system_labs = getLaboratoryDescriptions(false);
		saveLabsFiles(system_labs);
		List user_labs = getLaboratoryDescriptions(true);
		saveLabsFiles(user_labs);
		try {
			File my_file = getUserPreferencesFilepath(MyPrinterDefinition_filename);
System.out.println(new StringBuffer().append("writing: ").append(getBuildRelativeFilepath(MyPrinterDefinition_filename)).toString());
			XMLObject.saveXMLObject(my_file,fPrinter.getXML());
		} catch (Exception e) { System.out.println(new StringBuffer().append("OutputJobs XML Exception: ").append(e.getMessage()).toString()); Debug.DebugStr("",e); }
	}

	//////////////////////////////////////////////////
	//	Testing
	//////////////////////////////////////////////////
	private static final Random random = new Random();
	/**
	 * A null type draws from all formats; otherwise only those whose category matches. With three
	 * "Prints" formats, nextInt(3) picks index 0, 1 or 2; an empty subset gives null.
	 */
	private OutputFormat getRandomOutputFormat(OutputProvider op,String type)
	{
		List formats = op.getOutputFormatsAll();
		List subset = new Vector();
		if (type != null)
		{
			for(int i=0;i<formats.size();i++)
			{
				OutputFormat f = (OutputFormat)formats.get(i);
				if (f.getCategory().compareTo(type) == 0) subset.add(f);
			}
		} else subset = formats;
		if (subset.size() == 0) return null;
		OutputFormat result = (OutputFormat)subset.get(random.nextInt(subset.size()));
		return result;
	}
	/**
	 * Returns the first format in the provider's order whose category matches, or null.
	 */
	private OutputFormat getFixedOutputFormat(OutputProvider op,String type)
	{
		List formats = op.getOutputFormatsAll();
		for(int i=0;i<formats.size();i++)
		{
			OutputFormat f = (OutputFormat)formats.get(i);
			if (f.getCategory().compareTo(type) == 0) return f;
		}
		return null;
	}
	/**
	 * nextInt(5)+1 gives 1 to 5, used for both the number of items and each item's quantity. The
	 * whole job becomes null when the template has no image holder.
	 */
	private final OutputJob populateRandomOutputJob(Template template,OutputProvider op)
	{
		OutputJob job = op.CreateNewOutputJob();
		int image_count = random.nextInt(5)+1;
		for(int i=0;i<image_count;i++)
		{
			OutputFormat fOutputFormat = getRandomOutputFormat(op,"Prints");
			TemplateImageHolder fTemplateImageHolder = template.getRandomTIH();
			if (fTemplateImageHolder == null) return null;
			OutputItem item = new OutputItem(fTemplateImageHolder,fOutputFormat);
			int copy_quantity = random.nextInt(5)+1;
			item.setQuantity(copy_quantity);
			job.AddOutputItem(item);
		}
		return job;
	}
	/**
	 * Deterministic form of the random job: one item from the template's first image holder, the
	 * first "Prints" format and quantity 1.
	 */
	private final OutputJob populateFixedOutputJob(Template template,OutputProvider op)
	{
		OutputJob job = op.CreateNewOutputJob();
int image_count = 1;
		for(int i=0;i<image_count;i++)
		{
			OutputFormat fOutputFormat = getFixedOutputFormat(op,"Prints");
			TemplateImageHolder fTemplateImageHolder = template.getFirstTIH();
			if (fTemplateImageHolder == null) return null;
			OutputItem item = new OutputItem(fTemplateImageHolder,fOutputFormat);
			int copy_quantity = 1;
			item.setQuantity(1);
			job.AddOutputItem(item);
		}
		return job;
	}
	public OutputJob createRandomPrinterOutputJob(Template template)
	{
		return populateRandomOutputJob(template,GetPrinterOutputProvider());
	}
	public OutputJob createFixedPrinterOutputJob(Template template)
	{
		return populateFixedOutputJob(template,GetPrinterOutputProvider());
	}
	/**
	 * Uses the first lab in read order.
	 */
	public OutputJob createRandomPrintOrderJob(Template template)
	{
		List list = getLaboratoryDescriptions();
		OutputProvider op = (OutputProvider)list.get(0);
		return populateRandomOutputJob(template,op);
	}
	/**
	 * The dialog edits clones, so cancelling leaves the stored labs untouched; only status 1
	 * replaces them and saves.
	 */
	public void doEditLabs(ProjectWindow fProjectWindow)
	{
		List labs = getLaboratoryDescriptions();
		List copy = new Vector();
		for(int i=0;i<labs.size();i++) copy.add(((LaboratoryDescription)labs.get(i)).clone());
		LabratoriesAllDialog dialog = new LabratoriesAllDialog(fProjectWindow.getFrame(),copy,true);
		dialog.show();
		if (dialog.getStatus() != 1) return;
		setLaboratoryDescriptions(copy);
	}
	public void doPrinterHardCoded(ProjectWindow fProjectWindow) { doPrinterHardCoded(fProjectWindow,false); }
	/**
	 * With special set, a fixed job is built from the template. Otherwise the first saved printer
	 * job with at least one item is used, then a random job if none exists. A message ends the
	 * action when both fail.
	 */
	public void doPrinterHardCoded(ProjectWindow fProjectWindow,boolean special)
	{
		OutputJob job = null;
		if (!special)
		{
Debug.InternalDebugStr("Using an existing job.");
			List jobs = GetOutputJobs(fProjectWindow,null);
			for(int i=0;i<jobs.size();i++)
			{
				OutputJob j = (OutputJob)jobs.get(i);
				if (j instanceof PrinterOutputJob && j.GetOutputItems().size() > 0)
				{
					job = j;
					break;
				}
			}
		} else {
Debug.InternalDebugStr("Using a special job.");
			job = populateFixedOutputJob(fProjectWindow.GetMonthView().GetTemplate(),GetPrinterOutputProvider());
		}
		if (job == null)
		{
			JOptionPane.showMessageDialog(
				fProjectWindow.getFrame(),
"Hi Morgan: This proofbook doesn't have any printer jobs saved.  I'll try to randomly generate one.");
			job = populateRandomOutputJob(fProjectWindow.GetMonthView().GetTemplate(),GetPrinterOutputProvider());
		}
		if (job == null)
		{
			JOptionPane.showMessageDialog(
				fProjectWindow.getFrame(),
"Hi Morgan: This proofbook doesn't have any printer jobs saved.  Create one manually then try again.");
			return;
		}
		Debug.InternalDebugStr(new StringBuffer().append("job.size(): ").append(job.GetOutputItems().size()).toString());
		doOutputOfPrinterJob(fProjectWindow,job);
	}
	/**
	 * Same search as the printer path, but for lab print orders, and with no random fallback.
	 */
	public void doOrderPrintsHardCoded(ProjectWindow fProjectWindow)
	{
		OutputJob job = null;
		List jobs = GetOutputJobs(fProjectWindow,null);
		for(int i=0;i<jobs.size();i++)
		{
			OutputJob j = (OutputJob)jobs.get(i);
			if (j instanceof PrintOrderOutputJob && j.GetOutputItems().size() > 0)
			{
				job = j;
				break;
			}
		}
		if (job == null)
		{
			JOptionPane.showMessageDialog(
				fProjectWindow.getFrame(),
"Hi Morgan: This proofbook doesn't have any lab print jobs saved.  Create one manually then try again.");
			return;
		}
		Debug.InternalDebugStr(new StringBuffer().append("job.size(): ").append(job.GetOutputItems().size()).toString());
		doOutputOfPrintOrder(fProjectWindow,job);
	}

	//////////////////////////////////////////////////
	//	Actions
	//////////////////////////////////////////////////
	private boolean fPrintAndUpload = true;
	/**
	 * The flag is stored in a field that doOutputOfPrintOrder reads later, so
	 * doOrderPrintsHardCoded spools with whatever the last call here set, true by default.
	 */
	public void doOrderPrints(ProjectWindow fProjectWindow,boolean printAndUpload)
	{
		if (!fProjectWindow.getProject().containsAnyTIHs())
		{
			JOptionPane.showMessageDialog(
				fProjectWindow.getFrame(),
"This project contains no images.");
			return;
		}
		fPrintAndUpload = printAndUpload;
		// No-op after the first successful start of a download, so only the first online call
		// fetches files.
		updateDynamicFiles();
		NewOutputJobDialog dialog = new NewOutputJobDialog(fProjectWindow, fProjectWindow.getFrame(),this,"Laboratory",true);
		dialog.show();
		if (dialog.getStatus() != 1) return;
		OutputJob new_job = dialog.getResult();
		new_job = doEditNewOutputJob(fProjectWindow,new_job);
		if (new_job == null) return;
		doOutputOfPrintOrder(fProjectWindow,new_job);
	}
	/**
	 * Dialogs are turned off on the window before spooling starts; this method does not turn them
	 * back on.
	 */
	private void doOutputOfPrintOrder(ProjectWindow fProjectWindow,OutputJob job)
	{
		//do not allow dialogs to open at this time
		fProjectWindow.setDialogsDisabled(true);
		Spooler printSpooler = Spooler.GetSpooler(5,fPrintAndUpload,null,fProjectWindow.getFrame(),null,Environment.fPartnerID,fProjectWindow);
		Spooling drawer = new LabPrintsDrawer(job);
		printSpooler.StartSpooler(drawer,fProjectWindow.GetProjectTempDirectory());
	}
	/**
	 * Same flow as doOrderPrints, but with the "Local Printing" job type and the studio drawer.
	 */
	public void doLocalPrinting(ProjectWindow fProjectWindow)
	{
		if (!fProjectWindow.getProject().containsAnyTIHs())
		{
			JOptionPane.showMessageDialog(
				fProjectWindow.getFrame(),
"This project contains no images.");
			return;
		}
		NewOutputJobDialog dialog = new NewOutputJobDialog(fProjectWindow, fProjectWindow.getFrame(),this,"Local Printing",true);
		dialog.show();
		if (dialog.getStatus() != 1) return;
		OutputJob new_job = dialog.getResult();
		new_job = doEditNewOutputJob(fProjectWindow,new_job);
		if (new_job == null) return;
		doOutputOfPrinterJob(fProjectWindow,new_job);
	}
	/**
	 * The proofs dialog is shown before the image check. The job built here is never added to the
	 * project's saved jobs.
	 */
	public void doLocalProofPrinting(ProjectWindow fProjectWindow)
	{
ProofsDialog fProofsDialog = new ProofsDialog(fProjectWindow,fProjectWindow.getFrame());
fProofsDialog.show();
if (!fProofsDialog.getResult()) return;
boolean fInitialShowFileName = fProofsDialog.getShowFileName();
int fInitialSizeStyle = fProofsDialog.getSizeStyle();
System.out.println("Printing Proofs");

		if (!fProjectWindow.getProject().containsAnyTIHs())
		{
			JOptionPane.showMessageDialog(
				fProjectWindow.getFrame(),
"This project contains no images.");
			return;
		}
		OutputProvider fOutputProvider = GetPrinterOutputProvider();
		OutputJob new_job = fOutputProvider.CreateNewOutputJob();
List images = fProjectWindow.getProject().getAllImages();

OutputFormat fOutputFormat = fOutputProvider.getDefaultProofOutputFormat();
OutputItemDecorator fOutputItemDecorator = new DefaultProofDecorator();

// One item per project image, each with quantity 1 and the provider's default proof format.
for(int i=0;i<images.size();i++)
{
TemplateImageHolder fProjectImage = (TemplateImageHolder)images.get(i);
OutputItem item = new OutputItem(fProjectImage,fOutputFormat);
item.setQuantity(1);
if (fInitialShowFileName) item.setOutputItemDecorator(fOutputItemDecorator);

//Set scaling modes	
	List elements = item.getElements();
	for(int j=0;j<elements.size();j++)
	{
	  OutputItem.Element element = (OutputItem.Element)elements.get(j);
	  // Size style 0 gives "Auto Crop", 1 gives "Fit Within"; any other value leaves each
	  // element's scaling mode unchanged.
	  if (fInitialSizeStyle == 0) element.setScalingMode("Auto Crop");
	  else if (fInitialSizeStyle == 1) element.setScalingMode("Fit Within");
	}

new_job.AddOutputItem(item);
}

System.out.println("proofs job: "+(new_job==null?"null":new_job.toString()));
		doOutputOfPrinterJob(fProjectWindow,new_job);
	}
	/**
	 * Returns null on cancel, and the job is not stored. On accept its items are replaced by the
	 * dialog's result, the job is saved to the project's jobs file, and save2 rewrites the labs
	 * and printer.
	 */
	private final OutputJob doEditNewOutputJob(ProjectWindow fProjectWindow,OutputJob job)
	{
		OutputJobDialog handle3 = new OutputJobDialog(fProjectWindow.getFrame(),fProjectWindow.getProject(),this,job,true);
		handle3.show();
		if (handle3.getStatus() != 1) return null;
		job.SetOutputItems(handle3.getResult());
		AddOutputJob(fProjectWindow,job);
		save2();
		return job;
	}
	private void doOutputOfPrinterJob(ProjectWindow fProjectWindow,OutputJob job)
	{
		//do not allow dialogs to open at this time
		fProjectWindow.setDialogsDisabled(true);
		// Unlike the lab path, this spooler gets the template's page format and never uploads.
		Spooler printSpooler = Spooler.GetSpooler(4,false,fProjectWindow.GetMonthView().GetTemplate().GetPageFormat(),fProjectWindow.getFrame(),null,Environment.fPartnerID,fProjectWindow);
		Spooling drawer = new StudioPrintsDrawer(job);
		printSpooler.StartSpooler(drawer,fProjectWindow.GetProjectTempDirectory());
	}

	//////////////////////////////////////////////////
	//	Dynamic XML
	//////////////////////////////////////////////////
	private boolean has_updated = false;
	/**
	 * has_updated is set only after the connectivity check passes, so an offline call can retry
	 * later. It is set before the download, so a failed download is not retried, and any exception
	 * is swallowed.
	 */
	public final void updateDynamicFiles()
	{
		if (has_updated) return;
		try {
			if (!Misc.connectedToInternet()) return;
			has_updated = true;
			InventoryManager.updateDynamicFiles("LabsMetadata.xml",Environment.getLaboratoryDefinitionsBaseURL(),Environment.getAppDataFolder());
		} catch (Exception e) {}
	}

	//////////////////////////////////////////////////
	//	Laboratory root
	//////////////////////////////////////////////////
private static final File getLocalLabRootFile()
{
	// The lab root is the app data folder itself, so lab folders are looked up in its
	// "Laboratories" subfolder.
	return getBuildDataFolder();
}
}
