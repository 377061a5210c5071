/*
 * Collects the settings of a web gallery over six wizard screens and hands them to the caller
 * through its getters. The constructor fills the fields from the project's template, the saved
 * settings and the cover image file in the web folder. DisplayScreen builds each screen's controls
 * into the shared fField, fCombo and fCheckBox fields, and VerifyScreen copies them back into the
 * fields. That copy has to happen while that screen's controls are still the current ones. When
 * the wizard closes with okay, the photographer's settings are written back to the settings store.
 */
package bridevik.cs;

import bridevik.Wizard;
import bridevik.app.project.ProjectWindow;
import bridevik.io.PropertiesXML;
import bridevik.template.Template;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateImageHolder;
import bridevik.utils.CalFileFilter;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.GridLayout2;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.MyJFileChooser;
import bridevik.utils.dialogs.SwingFactory;
import bridevik.web.WebUploader;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WebSettingsWizard extends Wizard
{
  /**
   * DisplayScreen and VerifyScreen switch on these numbers, and the constructor hands
   * kGoodbyeScreen, the highest, to the base wizard.
   */
  static final int kWelcomeScreen				 = 1;
  static final int kEventScreen					 = 2;
  static final int kCoverPageScreen				 = 3;
  static final int kGalleryLookScreen			 = 4;
  static final int kShoppingCartScreen			 = 5;
  static final int kGoodbyeScreen				 = 6;

  // Kept in the web folder: the id of the image chosen with "Make Image First Web Page Image".
  private static final String kCoverPageImageFileName	 = "wcover.dat";

  /**
   * Settings keys that carry values from one gallery to the next; WizardIsClosing writes only
   * these seven.
   */
  private static final String kLogoKey					 = "WebSettings.Logo";
  private static final String kPhotographerURLKey		 = "WebSettings.PhotographerURL";
  private static final String kShoppingCartKey			 = "WebSettings.ShoppingCart";
  private static final String kOptionsKey				 = "WebSettings.Options";
  private static final String kDiscountsKey				 = "WebSettings.Discounts";
  private static final String kShippingKey				 = "WebSettings.Shipping";
  private static final String kTaxKey					 = "WebSettings.Tax";

  /**
   * The names GetFormattingOptions returns for the two checkboxes of the gallery look screen.
   */
  static final String kShowImageNamesOption		 = "ShowImageNames";
  static final String kShowCategoryNamesOption	 = "ShowCategoryNames";

  /**
   * fShoppingCartOption is an index into this array, 0 to 2, and is saved as that number.
   */
  static final String[] kShoppingCartOptions = {"No shopping cart", "PayPal shopping cart", "Own shopping cart"};
  /**
   * Day counts offered on the event screen; the default of 90 in the constructor is one of them.
   */
  static final Integer[] kGalleryValidForOptions = {new Integer(30), new Integer(60), new Integer(90), new Integer(180), new Integer(365)};

  // The last image chosen as front page image in this session, and the web folder it was chosen for.
  private static TemplateImage sCoverPageImage = null;
  /**
   * Static, so it outlives one wizard, but FindWebCoverPageImage uses it only when the web folder
   * string matches exactly.
   */
  private static String sCoverPageWebDir = null;

  /**
   * Null when the project was never published; fPreferedCode is the code the user actually enters.
   */
  String fEventCode;
  String fPreferedCode;
  String fEmail;
  boolean fUploadAll;
  int fGaleyValidFor;
  String fCoupleNames;
  String fEventDate;
  String fPhotographerText;
  String fPhotographerURL;
  String fUserLogo;
  TemplateImage fFrontPageImage;
  /**
   * Separate from fFrontPageImage so unchecking the box keeps the image found; GetFrontPageImage
   * then returns null.
   */
  boolean fUseFrontPageImage;
  /**
   * A multiple of Environment.fImagesPerRow, so the value matches one of the combo's entries of 1
   * to 8 rows.
   */
  int fImagesPerPage;
  Color fBackgroundColor;
  /**
   * Seconds per slide; VerifyScreen accepts only values above zero.
   */
  int fSlideShowTime;
  boolean fShowImageNames;
  boolean fShowCategoryNames;
  int fShoppingCartOption;
  String fOptionsInfo;
  String fDiscounts;
  String fShippingAndHandlingInfo;
  String fTaxOptions;

  // The controls of the screen shown; they are made again each time a screen is shown.
  JTextField fField1 = null;
  /**
   * The same controls mean different things on different screens, e.g. fField1 is the event code
   * on one and the names on another.
   */
  JTextField fField2 = null;
  JTextField fField3 = null;
  JTextField fField4 = null;
  JComboBox fCombo1 = null;
  JComboBox fCombo2 = null;
  JCheckBox fCheckBox1 = null;
  JCheckBox fCheckBox2 = null;

  public WebSettingsWizard(ProjectWindow projectWindow, JFrame wizardContainerFrame, String webDir, String eventCode, Template template)
  {
    super(wizardContainerFrame, kGoodbyeScreen, "Web Gallery Wizard");
    PropertiesXML settings = Environment.GetSettings();

    fEventCode = eventCode;
    // An existing event code is offered unchanged, so the published gallery keeps its code.
    fPreferedCode = eventCode;
    if (fPreferedCode == null)
    {
      // A new gallery asks for a code made from the project name, e.g. "Smith Wedding" gives "smithwedding".
      String name = projectWindow.GetProjectFile().getName();
      // The extension is cut only when the dot is not the first character, e.g. "Jones & Co
      // 2.proj" becomes "Jones & Co 2" and then "jonesco2".
      if (name.lastIndexOf('.') > 0)
        name = name.substring(0, name.lastIndexOf('.'));
      fPreferedCode = "";
      // A name without letters or digits leaves an empty code.
      for (int i = 0; i < name.length(); i++)
      {
        if (Character.isLetterOrDigit(name.charAt(i)))
          fPreferedCode += Character.toLowerCase(name.charAt(i));
      }
    }
    // The e-mail field starts with the last coupon WebUploader saved as successful.
    fEmail = settings.get(WebUploader.kLastSuccessfulCouponKey, "");
    fUploadAll = false;
    fGaleyValidFor = 90;

    fCoupleNames = template.GetFirstPageUserName();
    fEventDate = template.GetFirstPageDate();
    fPhotographerText = template.GetFirstPagePhotogInfo();
    fPhotographerURL = settings.get(kPhotographerURLKey, "");
    fUserLogo = settings.get(kLogoKey, "");
    fFrontPageImage = FindWebCoverPageImage(webDir, template);
    // With no image found, the front page checkbox is later shown unchecked and disabled.
    fUseFrontPageImage = fFrontPageImage != null;

    // Four rows to start with, e.g. 5 images per row gives 20, the fourth combo entry.
    fImagesPerPage = 4 * Environment.fImagesPerRow;
    fBackgroundColor = template.GetBackgroundColor();
    int autoPlay = template.GetSlideShowInfo().GetAutoPlay();
    // A template without auto play (zero or less) starts the slide show time at 5 seconds.
    fSlideShowTime = autoPlay > 0 ? autoPlay : 5;
    fShowImageNames = template.GetShowPictureName();
    fShowCategoryNames = template.GetShowFilmName();

    // Stored as text by WizardIsClosing, so it is read back as a number.
    fShoppingCartOption = Utils.String2Int(settings.get(kShoppingCartKey, "0"));
    fOptionsInfo = settings.get(kOptionsKey, "");
    fDiscounts = settings.get(kDiscountsKey, "");
    fShippingAndHandlingInfo = settings.get(kShippingKey, "");
    fTaxOptions = settings.get(kTaxKey, "");
  }

  /**
   * Keeps the choice for this session and writes the image id into the folder, so later sessions
   * find it too; webDir is joined to the file name with no separator, so it has to end with one.
   */
  public static void SetWebCoverPageImage(TemplateImage image, String webDir)
  {
    sCoverPageImage = image;
    sCoverPageWebDir = webDir;
    Utils.WriteTextFile(webDir + kCoverPageImageFileName, Utils.Num2String(image.getID()));
  }

  /**
   * The image chosen for this web folder in this session, else the one whose id the web folder
   * keeps, else the book's first page image.
   */
  private static TemplateImage FindWebCoverPageImage(String webDir, Template template)
  {
    // A choice made in this session for the same folder wins over the file.
    if (sCoverPageImage != null && webDir.equals(sCoverPageWebDir))
      return sCoverPageImage;
    File idFile = new File(webDir + kCoverPageImageFileName);
    if (idFile.exists())
    {
      try
      {
        // The file holds a single id; text that does not parse as a long throws, is logged, and
        // falls through to the first page image, as does an id the template does not know.
        TemplateImageHolder tih = template.getTIHbyId(Long.parseLong(Utils.ReadTextFile(idFile.getPath()).trim()));
        if (tih != null)
          return tih.GetTemplateImage();
      }
      catch (Exception e)
      {
        Debug.DebugStr("FindWebCoverPageImage", e);
      }
    }
    // May be null when the book has no first page image.
    return template.GetFirstPageImage();
  }

  public boolean UploadAllOption()				{return fUploadAll;}
  public String GetUserLogo()					{return fUserLogo;}
  /**
   * Null when the user unchecked the front page image, even if one was found.
   */
  public TemplateImage GetFrontPageImage()		{return fUseFrontPageImage ? fFrontPageImage : null;}
  public String GetPreferedCode()				{return fPreferedCode;}
  public int GetImagesPerPage()					{return fImagesPerPage;}
  public String GetEmail()						{return fEmail;}
  public Color GetBackgroundColor()				{return fBackgroundColor;}
  public String GetPhotographerText()			{return fPhotographerText;}
  public String GetCoupleNames()				{return fCoupleNames;}
  public String GetEventDate()					{return fEventDate;}
  public String GetPhotographerURL()			{return fPhotographerURL;}
  public int GetSlideShowTime()					{return fSlideShowTime;}
  public int GetShoppingCartOption()			{return fShoppingCartOption;}
  public String GetOptionsInfo()				{return fOptionsInfo;}
  public String GetDiscounts()					{return fDiscounts;}
  public String GetShippingAndHandlingInfo()	{return fShippingAndHandlingInfo;}
  public String GetTaxOptions()					{return fTaxOptions;}
  public int GetGaleyValidFor()					{return fGaleyValidFor;}

  /**
   * The thumbnail box of the gallery pages, e.g. "160x160".
   */
  public String GetImageSizeInfo()
  {
    // The same size on both sides, so the box is square.
    return Utils.Num2String(Environment.kSmallThumbnail) + "x" + Utils.Num2String(Environment.kSmallThumbnail);
  }

  /**
   * The names of the gallery options that are turned on.
   */
  public Vector GetFormattingOptions()
  {
    // Image names come before category names when both are on.
    Vector result = new Vector();
    if (fShowImageNames)
      result.add(kShowImageNamesOption);
    if (fShowCategoryNames)
      result.add(kShowCategoryNamesOption);
    return result;
  }

  /**
   * Copies the current screen's controls into the fields. Only the gallery look screen can fail,
   * and alert decides whether the user sees why. Screens without input return true.
   */
  protected boolean VerifyScreen(int screen, boolean alert)
  {
    boolean okay = true;
    switch(screen)
    {
      case kEventScreen:
        fPreferedCode = fField1.getText().trim();
        fEmail = fField2.getText().trim();
        // The combo holds Integer entries, so the selection casts directly.
        fGaleyValidFor = ((Integer)fCombo1.getSelectedItem()).intValue();
        fUploadAll = fCheckBox1.isSelected();
        break;
      case kCoverPageScreen:
        fCoupleNames = fField1.getText();
        fEventDate = fField2.getText();
        fPhotographerText = fField3.getText();
        fPhotographerURL = fField4.getText().trim();
        fUseFrontPageImage = fCheckBox1.isSelected();
        break;
      case kGalleryLookScreen:
        fImagesPerPage = ((Integer)fCombo1.getSelectedItem()).intValue();
        fShowImageNames = fCheckBox1.isSelected();
        fShowCategoryNames = fCheckBox2.isSelected();
        // An empty field counts as 0. The images per page and the checkboxes are already stored
        // before this check, even when it fails.
        int seconds = fField1.getText().length() == 0 ? 0 : Utils.String2Int(fField1.getText());
        if (seconds <= 0)
        {
          if (alert)
          {
            ShowErrorMessage("Invalid slide show time. Please enter the number of seconds each image is shown.");
          }
          okay = false;
          break;
        }
        fSlideShowTime = seconds;
        break;
      case kShoppingCartScreen:
        // The index is stored, not the text of the entry.
        fShoppingCartOption = fCombo1.getSelectedIndex();
        fOptionsInfo = fField1.getText().trim();
        fDiscounts = fField2.getText().trim();
        fShippingAndHandlingInfo = fField3.getText().trim();
        fTaxOptions = fField4.getText().trim();
        break;
      default:
        break;
    }
    return okay;
  }

  /**
   * Each builder makes new controls and overwrites the shared control fields.
   */
  protected void DisplayScreen(int screen)
  {
    switch(screen)
    {
      case kWelcomeScreen:
        Welcome();
        break;
      case kEventScreen:
        GetEventInfo();
        break;
      case kCoverPageScreen:
        GetCoverPageInfo();
        break;
      case kGalleryLookScreen:
        GetGalleryLook();
        break;
      case kShoppingCartScreen:
        GetShoppingCartInfo();
        break;
      case kGoodbyeScreen:
        GoodBye();
        break;
      default:
        break;
    }
  }

  /**
   * Two columns and as many rows as needed; the form goes into the base wizard's input panel.
   */
  private JPanel NewForm()
  {
    JPanel form = new JPanel(new GridLayout2(0, 2, 4, 4));
    GetInputPanel().add(form);
    return form;
  }

  /**
   * Label then component, so each pair fills one row; an empty label keeps a checkbox in the right
   * column.
   */
  private void AddRow(JPanel form, String label, JComponent component)
  {
    form.add(SwingFactory.newJLabel(label));
    form.add(component);
  }

  private void Welcome()
  {
    String msg = "\n" +
      "   This wizard publishes the images of your project as a web gallery, where your clients can view them and order prints.\n\n" +
      "   You will set the event code and your e-mail address, the front page of the gallery, its look and the shopping cart.\n\n" +
      "   The images are uploaded when you finish the wizard. Images already uploaded are not sent again unless you ask for it or the watermark has changed.\n\n" +
      "Click the Next button to begin.";
    GetTextPanel().setText(msg);
  }

  private void GetEventInfo()
  {
    String msg = "\n   Your clients log in to the gallery with its event code. The e-mail address (or coupon) activates the gallery.";
    // Shown only for a published project, so the user knows which code updates that gallery.
    if (fEventCode != null)
      msg += "\n\n   This project was published with the event code " + fEventCode + ". Keep it to update that gallery.";
    GetTextPanel().setText(msg);

    JPanel form = NewForm();
    fField1 = SwingFactory.newFilenameJTextField(fPreferedCode, 20);
    AddRow(form, "Event code:", fField1);
    fField2 = SwingFactory.newJTextField(fEmail, 20);
    AddRow(form, "E-mail or coupon:", fField2);
    fCombo1 = SwingFactory.newJComboBox(kGalleryValidForOptions);
    // Selection matches by Integer value, so 90 selects the 90 entry.
    fCombo1.setSelectedItem(new Integer(fGaleyValidFor));
    AddRow(form, "Days the gallery is valid:", fCombo1);
    fCheckBox1 = SwingFactory.newJCheckBox("Upload all images again");
    fCheckBox1.setSelected(fUploadAll);
    AddRow(form, "", fCheckBox1);
    fField1.requestFocus();
  }

  private void GetCoverPageInfo()
  {
    GetTextPanel().setText("\n   The front page of the gallery shows the names, the date, your text and address, your logo and the front page image.");

    JPanel form = NewForm();
    fField1 = SwingFactory.newJTextField(fCoupleNames, 20);
    AddRow(form, "Names:", fField1);
    fField2 = SwingFactory.newJTextField(fEventDate, 20);
    AddRow(form, "Event date:", fField2);
    fField3 = SwingFactory.newJTextField(fPhotographerText, 20);
    AddRow(form, "Photographer text:", fField3);
    fField4 = SwingFactory.newJTextField(fPhotographerURL, 20);
    AddRow(form, "Photographer web address:", fField4);

    JPanel logoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    // Not editable by hand: only Browse sets fUserLogo, and it does so at once, without
    // VerifyScreen.
    final JTextField logoField = SwingFactory.newJTextField(fUserLogo, 12);
    logoField.setEditable(false);
    logoPanel.add(logoField);
    logoPanel.add(SwingFactory.newJButton("Browse...", new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        File f = MyJFileChooser.openFile(GetParent(), "Select your logo", new CalFileFilter(new String[] {"jpg", "jpeg", "gif"}, "Images"));
        // A cancelled chooser leaves the logo as it was.
        if (f != null)
        {
          fUserLogo = f.getPath();
          logoField.setText(fUserLogo);
        }
      }
    }));
    AddRow(form, "Logo:", logoPanel);

    // The checkbox label is the image's original name, or "none" with the box disabled.
    fCheckBox1 = SwingFactory.newJCheckBox(fFrontPageImage == null ? "none" : fFrontPageImage.GetOriginalImageName());
    fCheckBox1.setSelected(fUseFrontPageImage);
    fCheckBox1.setEnabled(fFrontPageImage != null);
    AddRow(form, "Front page image:", fCheckBox1);
  }

  private void GetGalleryLook()
  {
    GetTextPanel().setText("\n   Choose how the gallery pages look.");

    JPanel form = NewForm();
    Vector imagesPerPage = new Vector();
    // Row counts 1 to 8 times the images per row, e.g. 4 per row gives 4, 8, up to 32.
    for (int rows = 1; rows <= 8; rows++)
      imagesPerPage.add(new Integer(rows * Environment.fImagesPerRow));
    fCombo1 = SwingFactory.newJComboBox(imagesPerPage);
    fCombo1.setSelectedItem(new Integer(fImagesPerPage));
    AddRow(form, "Images per page:", fCombo1);

    final JButton colorButton = SwingFactory.newJButton("Choose...", null);
    colorButton.setBackground(fBackgroundColor);
    colorButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The colour is stored at once; a cancelled dialog returns null and changes nothing.
        Color c = JColorChooser.showDialog(GetParent(), "Choose Background Color", fBackgroundColor);
        if (c != null)
        {
          fBackgroundColor = c;
          colorButton.setBackground(c);
        }
      }
    });
    AddRow(form, "Background color:", colorButton);

    // The field shows the current seconds; VerifyScreen turns the text back into a number.
    fField1 = SwingFactory.newIntegerJTextField(Utils.Num2String(fSlideShowTime), 4);
    AddRow(form, "Slide show time (seconds):", fField1);
    fCheckBox1 = SwingFactory.newJCheckBox("Show image names");
    fCheckBox1.setSelected(fShowImageNames);
    AddRow(form, "", fCheckBox1);
    fCheckBox2 = SwingFactory.newJCheckBox("Show category names");
    fCheckBox2.setSelected(fShowCategoryNames);
    AddRow(form, "", fCheckBox2);
  }

  private void GetShoppingCartInfo()
  {
    GetTextPanel().setText("\n   With a shopping cart your clients order prints from the gallery. " +
      "Enter the prints and prices as \"4x6=1.99;5x7=4.99\", the discounts as \"quantity=percent\" (\"10=5;20=10\"), " +
      "the shipping and handling amount and the sales tax in percent.");

    JPanel form = NewForm();
    fCombo1 = SwingFactory.newJComboBox(kShoppingCartOptions);
    // The saved index picks the cart type again, so the photographer's last choice comes back.
    fCombo1.setSelectedIndex(fShoppingCartOption);
    AddRow(form, "Shopping cart:", fCombo1);
    fField1 = SwingFactory.newJTextField(fOptionsInfo, 20);
    AddRow(form, "Prints and prices:", fField1);
    fField2 = SwingFactory.newJTextField(fDiscounts, 20);
    AddRow(form, "Discounts:", fField2);
    // Shipping and tax are kept as the entered text, not as numbers.
    fField3 = SwingFactory.newDecimalJTextField(fShippingAndHandlingInfo, 8);
    AddRow(form, "Shipping and handling:", fField3);
    fField4 = SwingFactory.newDecimalJTextField(fTaxOptions, 8);
    AddRow(form, "Sales tax (%):", fField4);
  }

  private void GoodBye()
  {
    String msg = "\n" +
      "   The web gallery settings are complete.\n\n" +
      "   Click the Next button to upload the gallery now. This may take a while, depending on the number of images and your connection.";
    GetTextPanel().setText(msg);
  }

  /**
   * Only an okay close saves, and only the photographer's settings; the event code, e-mail and
   * gallery look are not kept.
   */
  protected void WizardIsClosing(boolean okay)
  {
    if (okay == true)
    {
      // The photographer's own settings are kept for the next gallery.
      PropertiesXML settings = Environment.GetSettings();
      settings.put(kLogoKey, fUserLogo);
      settings.put(kPhotographerURLKey, fPhotographerURL);
      settings.put(kShoppingCartKey, Utils.Num2String(fShoppingCartOption));
      settings.put(kOptionsKey, fOptionsInfo);
      settings.put(kDiscountsKey, fDiscounts);
      settings.put(kShippingKey, fShippingAndHandlingInfo);
      settings.put(kTaxKey, fTaxOptions);
      // The settings are written out at once, so the next wizard starts with them.
      Environment.SaveSettings();
    }
  }

}
