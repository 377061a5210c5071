/*
 * Asks whether to start a new output job of a given type or reuse one the project already has, and
 * hands the chosen job back through getResult. The constructor looks up the existing jobs and the
 * possible providers: for "Laboratory" the laboratory descriptions, which are picked in a
 * NewPrintOrderDialog, and for "Local Printing" the single printer provider. Create New asks the
 * provider for a fresh job, and Use Existing picks one of the old jobs in a GenericChoiceDialog.
 * Both end with doOk, while Cancel clears the result.
 */
package bridevik.utils.dialogs.output;

import bridevik.app.project.ProjectWindow;
import bridevik.output.LaboratoryDescription;
import bridevik.output.OutputJob;
import bridevik.output.OutputManager;
import bridevik.output.OutputProvider;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class NewOutputJobDialog extends AbstractDialog {

  private final boolean isEditable;
  private final OutputManager manager;
  /**
   * Jobs of this type that the manager already has for the project window; Use Existing is
   * disabled when this list is empty.
   */
  private final List old_jobs;
  private final String job_type_name;
  /**
   * True only for laboratory jobs, where a lab has to be chosen before a job can be created.
   */
  private boolean has_lab_choice;
  private List fOutputProviders;
  private OutputProvider fOutputProvider = null;
  /**
   * The job getResult returns; it stays null until Create New or Use Existing succeeds and is
   * reset to null on cancel.
   */
  private OutputJob fResult = null;
  private JComboBox labs_chooser;
  
  protected boolean doOk() {
    return super.doOk();
  }
  
  protected void doCancel() {
	fResult = null;
	super.doCancel();
  }
  
  public OutputJob getResult() {
	return fResult;
  }
  
  public NewOutputJobDialog(ProjectWindow fProjectWindow, Dialog dialog, OutputManager manager, String output_type,
	  boolean isEditable) {
	this(fProjectWindow, new SwingFactory.MyJDialog(dialog), dialog, manager, output_type, isEditable);
  }
  
  public NewOutputJobDialog(ProjectWindow fProjectWindow, Frame frame, OutputManager manager, String output_type,
	  boolean isEditable) {
	this(fProjectWindow, new SwingFactory.MyJDialog(frame), frame, manager, output_type, isEditable);
  }
  
  /**
   * Internal constructor.
   */
  protected NewOutputJobDialog(ProjectWindow fProjectWindow, SwingFactory.MyJDialog child_dialog, Component parent,
	  OutputManager manager, String output_type, boolean isEditable) {
	
	// The title is the type's display name with an 's' appended, so a display name of "Order"
	// gives "Orders".
	super(child_dialog, parent, new StringBuffer(String.valueOf(OutputProvider.getDisplayNameForType(output_type))).append('s')
		.toString());
	
	this.manager = manager;
	this.isEditable = isEditable;
	this.job_type_name = OutputProvider.getDisplayNameForType(output_type);
	
	// First, let's determine all those options
	this.fOutputProviders = null;
	
	this.has_lab_choice = false;
	
	old_jobs = manager.GetOutputJobs(fProjectWindow, output_type);
	
	// Types are matched by exact string. Any type other than these two returns here before any
	// widget is added, which leaves the dialog without content.
	if (output_type.compareTo("Laboratory") == 0) {
		fOutputProviders = manager.getLaboratoryDescriptions();
		has_lab_choice = true;
	} else if (output_type.compareTo("Local Printing") != 0) {
		// only can support the above two types
		return;
	} else {
		// Local printing has exactly one provider, so getOutputProvider takes it without asking.
		fOutputProvider = manager.GetPrinterOutputProvider();
		fOutputProviders = new Vector();
		fOutputProviders.add(this.fOutputProvider);
		has_lab_choice = false; // we already have the printer provider. Don't
		// ask for a lab choice.
	}
	
	JPanel contentPanel = new JPanel();
	contentPanel.setLayout(new BorderLayout());
	
	Container contentPane = dialog.getContentPane();
	contentPane.setLayout(new BorderLayout());
	contentPane.add("Center", contentPanel);
	
	JPanel default_button_panel = new JPanel();
	default_button_panel.setLayout(new BorderLayout());
	contentPanel.add("South", default_button_panel);
	
	JPanel super_panel = new JPanel();
	super_panel.setLayout(new BorderLayout());
	contentPanel.add("Center", super_panel);
	
	JPanel center_panel = new JPanel();
	center_panel.setLayout(new BorderLayout());
	int components_vspace = 10;
	int components_hspace = 10;
	int custom_sorter_vspace = 5;
	center_panel.setBorder(new EmptyBorder(components_vspace, components_hspace, components_vspace,
		components_hspace));
	JComponent wrapper = SwingFactory.wrapWithBorder(center_panel, BorderFactory.createEtchedBorder());
	// The bottom padding is 5 instead of 10, which narrows the gap above the buttons.
	wrapper = SwingFactory.wrapWithBorder(wrapper, new EmptyBorder(components_vspace, components_hspace,
		custom_sorter_vspace, components_hspace));
	super_panel.add("Center", wrapper);
	
	// populate the default button panel
	JPanel bottom_panel = new JPanel();
	bottom_panel.setLayout(new OverlayLayout(bottom_panel));
	
	default_button_panel.add("Center", bottom_panel);
	
	JPanel buttonPanel = new JPanel();
	buttonPanel.setBorder(new EmptyBorder(5, 10, 10, 10));
	buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
	bottom_panel.add(buttonPanel);
	buttonPanel.setOpaque(false);
	
	JButton CreateNewButton = SwingFactory.newJButton(new StringBuffer("Create New ").append(job_type_name)
		.toString(), null, new ActionListener() {
	  
	  public void actionPerformed(ActionEvent e) {
		doCreateNew();
	  }
	});
	buttonPanel.add(CreateNewButton);
	
	JButton UseExistingButton = SwingFactory.newJButton(new StringBuffer("Use Existing ").append(job_type_name)
		.toString(), null, new ActionListener() {
	  
	  public void actionPerformed(ActionEvent e) {
		doUseExisting();
	  }
	});
	// Reuse is offered only when at least one old job exists.
	UseExistingButton.setEnabled(old_jobs.size() > 0);
	buttonPanel.add(UseExistingButton);
	
	JButton CancelButton = SwingFactory.newJButton("Cancel", new Dimension(90, 23), new ActionListener() {
	  
	  public void actionPerformed(ActionEvent e) {
		doCancel();
	  }
	});
	buttonPanel.add(CancelButton);
	
	// the center panel
	
	JPanel center_body_panel = new JPanel();
	center_body_panel.setLayout(new FlowLayout());
	
	center_panel.add("Center", center_body_panel);

	String message = new StringBuffer("Would you like to create a new ").append(job_type_name).append(
		" or use an existing ").append(job_type_name).append('?').toString();
	center_body_panel.add(SwingFactory.newJLabel(message, SwingConstants.LEFT));
	
	dialog.pack();
	
	dialog.centerOnParent();
  }
  
  public LaboratoryDescription getLaboratoryDescription() {
	if (this.labs_chooser == null) return null;
	Object o = this.labs_chooser.getSelectedItem();
	if (o == null || !(o instanceof LaboratoryDescription)) return null;
	return (LaboratoryDescription) o;
  }
  
  /**
   * The dialog has no editable fields, so validation always passes and the update, selection and
   * listener hooks that AbstractDialog requires do nothing.
   */
  final protected String verifyDataState() {
	return null;
  }
  
  final protected void doUpdateUI(Object except) {
	
  }
  
  final protected void UpdateSelectionFromUI() {
	
  }
  
  final protected void addUIListeners() {
	
  }
  
  final protected void removeUIListeners() {
	
  }
  
  /**
   * Lists the old jobs under the type name. Only a choice-dialog status of 1 takes the chosen job
   * and calls doOk; any other status leaves the result and this dialog as they were.
   */
  final private void doUseExisting() {
	
	GenericChoiceDialog choiceDialog = new GenericChoiceDialog(dialog, old_jobs, job_type_name, new StringBuffer(
		String.valueOf(job_type_name)).append('s').toString(), new Dimension(250, 100));
	choiceDialog.show();
	if (choiceDialog.getStatus() == 1) {
	  fResult = (OutputJob) choiceDialog.getResult();
	  doOk();
	}
  }
  
  /**
   * Returns without a result when no provider is obtained; otherwise the provider's new job
   * becomes the result and doOk follows.
   */
  final private void doCreateNew() {
	OutputProvider fOutputProvider = getOutputProvider();
	if (fOutputProvider == null) return;
	fResult = fOutputProvider.CreateNewOutputJob();
	doOk();
  }
  
  /**
   * For local printing this returns the only provider. For laboratories it opens a
   * NewPrintOrderDialog and returns the chosen LaboratoryDescription as the provider. A status
   * other than 1 returns null without a message, while a status of 1 with no lab selected shows a
   * message first.
   */
  final private OutputProvider getOutputProvider() {
	if (!has_lab_choice) { return (OutputProvider) fOutputProviders.get(0); }
	
	NewPrintOrderDialog printOrderDialog = new NewPrintOrderDialog(dialog, manager, true);
	printOrderDialog.show();
	if (printOrderDialog.getStatus() != 1) return null;
	LaboratoryDescription lab = printOrderDialog.getLaboratoryDescription();
	if (lab == null) {
	  JOptionPane.showMessageDialog(dialog, "No Laboratory selected.");
	  return null;
	}
	return lab;
	
  }
}
