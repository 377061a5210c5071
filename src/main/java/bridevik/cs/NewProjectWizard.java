/*
 * Runs a four-screen wizard that asks for a folder and a name for a new project and works out the
 * project file path from them. DisplayScreen fills the shared panels for each screen, and the
 * location and name screens each put a fresh text field in fTextField. VerifyScreen then reads
 * that field back into fDirectory or fFileName. The chosen folder starts from a stored setting and
 * is written back to it only when the wizard closes with okay set to true.
 */
package bridevik.cs;

import bridevik.Wizard;
import bridevik.app.misc.porting.Porting;
import bridevik.io.PropertiesXML;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.MyJFileChooser;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class NewProjectWizard extends Wizard
{
  static final int kWelcomeScreen				 = 1;
  static final int kGetProjectLOcationScreen	 = 2;
  static final int kGetProjectNameScreen		 = 3;
  static final int kGoodbyeScreen				 = 4;
  
  /**
   * Both start empty; fDirectory is overwritten in the constructor and each is refreshed from
   * fTextField when its screen is verified.
   */
  String fFileName = "";
  String fDirectory = "";
  /**
   * Holds only the field of whichever input screen was displayed last, so VerifyScreen depends on
   * the matching screen having been shown first.
   */
  JTextField fTextField = null;
  
  private static final String kNewProjectSaveLocationKey			=  "NewProject.SaveLocation";
  
  public NewProjectWizard(JFrame wizardContainerFrame)
  {
    super(wizardContainerFrame,kGoodbyeScreen,"New Project Wizard"); 
    // Seeds the directory so the location screen's text field opens with the last saved folder.
    this.fDirectory = getCurrentProofbookSaveLocation();
  }
  
  public static String getCurrentProofbookSaveLocation()
  {
    PropertiesXML settings = Environment.GetSettings();
    // A missing key gives null, which falls back to the platform's default save location.
    String locationString =  (String)settings.get(kNewProjectSaveLocationKey);
    if (locationString == null)
    {
      locationString = Porting.getPorting().getDefaultSaveLocation().getPath();
    }    
    return locationString;
  }
  
  
  public static void saveCurrentProofbookSaveLocation(String locationString)
  {
    PropertiesXML settings = Environment.GetSettings();
    settings.put(kNewProjectSaveLocationKey, locationString);
    // Writes the settings out at once, not just into the in-memory properties.
    Environment.SaveSettings();
  }
  public File GetNewProjectPath()
  {
  	// The project gets its own folder named after the project inside the chosen directory.
  	return new File(fDirectory,fFileName);
  }

  public File GetNewProjectFile()
  {
    // For example, directory "/p" and name "Show" give /p/Show/Show.pfb.
    return new File(GetNewProjectPath(), fFileName+"."+"pfb");
  }
  
  /**
   * The alert flag only decides whether an error dialog appears; the result and the field copy
   * into fDirectory or fFileName happen either way. Screens with no input always pass.
   */
  protected boolean VerifyScreen(int screen, boolean alert)
  {
    boolean okay = true;
    switch(screen)
    {
      case kGetProjectLOcationScreen:
      	fDirectory = fTextField.getText();
      	// Fails on an empty entry or a path that does not exist on disk.
      	if ((fDirectory.length()==0)||(!(new File(fDirectory)).exists()))
      	{
          if (alert)
          {
            ShowErrorMessage("Invalid project location.  Please enter a valid location for the project.");
          }
          okay = false;
      	}
      	break;
      case kGetProjectNameScreen:
      	fFileName = fTextField.getText();
        if (fFileName.length() == 0)
        {
          if (alert)
          {
            ShowErrorMessage("Invalid project name. Please enter a valid name for the project.");
          }
          okay = false;
          // Leaves early so an empty name never produces a path to check.
          break;
        }
      	File f = GetNewProjectFile();
      	// Refuses a name whose .pfb file already exists in that folder, so an existing project is
      	// not reused.
      	if (f.exists())
      	{
          if (alert)
          {
            ShowErrorMessage("A project with that name already exists. \n\nPlease select a different project name.");
          }
          okay = false;
      	}
      	break;
    	default:
    		break;
    }
    return okay;
  }

  protected void DisplayScreen(int screen)
  {
    switch(screen)
    {
      case kWelcomeScreen:
        Welcome();
        break;
      case kGetProjectLOcationScreen:
        GetProjectLocation();
        break;
      case kGetProjectNameScreen:
        GetProjectName();
        break;
      case kGoodbyeScreen:
        GoodBye();
        break;
      default:
        // Unknown screen: fill the text panel with its number
        String msg = "";
        for(int i =0; i < 255; i++)
        {
          msg += Utils.Num2String(screen)+" ";
        }
        GetTextPanel().setText(msg);
    }
  }

  private void Welcome()
  {
    String msg = "\n" +
      "   Northwind Proofing organizes your work in projects. A project contains information about your event, including temporary files, orders, image locations and layout information.\n\n" +
      "   Within the project area you will be able to import images into the project, remove images, organize, sort, rename, rotate and correct your images.\n\n" +
      "   From the project you may order digital proof magazines, create a web site, order prints, or print locally on your studio printer.\n\n" +
      "Click the Next button to begin.";
    this.GetTextPanel().setText(msg);
  }

  private void GetProjectName()
  {
    String msg = "\nPlease type your project name:";
		this.GetTextPanel().setText(msg);

    // Prefilled with the current name, so a name typed earlier reappears when this screen is shown
    // again.
    fTextField= SwingFactory.newJTextField(fFileName,32);
    GetInputPanel().add(fTextField);
    fTextField.requestFocus();
  }

  private void GetProjectLocation()
  {
    String msg = "\n"+
      "  The project will be created in the path below.  Click the Browse button to select a different location for the project if you wish to create it in a different location.\n\n"+
      "  The project is NOT where your images are located.  The project contains your settings and thumbnails of your images.\n\n"+
      "  We recommend keeping your project folders seperate from your image folders.  Keeping them in a different location (ie. in a \"Projects\" folder) will keep them from being confused.\n\n";

    this.GetTextPanel().setText(msg);
    fTextField = SwingFactory.newJTextField(fDirectory, 32);
    GetInputPanel().add(fTextField);
    
    JButton browseButton = new JButton();
    browseButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
    browseButton.setSize(new Dimension(100,23));
    browseButton.setText("Browse...");
    browseButton.setVisible(true);
    GetInputPanel().add(browseButton);
    // Revalidates so the added field and button are laid out.
    GetInputPanel().validate();
    
    browseButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        File f = MyJFileChooser.selectFolder(GetParent(),"Select the location to create your project","Choose Folder");
        // When no folder comes back, the typed path is kept.
        if (f != null)
        {
          fTextField.setText(f.getPath());
        }
      }
    });
  }
  
  private void GoodBye()
  {
    String msg = "\n"+
		"The  "+fFileName+" project has been created in the following location:\n"+
		"\n"+
      Porting.getPorting().formatProofbookFileForDisplay(this.GetNewProjectFile());
    
    GetTextPanel().setText(msg);
  }
  
  protected void WizardIsClosing(boolean okay)
  {
    // Only a closing call with okay set to true stores the folder, so it keeps the value last read
    // from the location field.
    if (okay == true)
    {
      saveCurrentProofbookSaveLocation(this.fDirectory);
    }
  }

}
