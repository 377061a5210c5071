/*
 * Lets the user pick a cover design from a thumbnail list and edit the name, date and photographer
 * text, fonts and colors of a cover page, then turns those choices into a TemplateObjectVector.
 * initComponents places every widget at fixed pixel positions and fills the list from
 * Covers.BuildCovers. It then loads the edited page's background, user image and three texts
 * through the static getters, which read fixed slots of the page. Selecting a list row copies that
 * cover's default fonts, colors and user image size into the widgets and the color fields, and
 * GetNewCoverPage later reads these back. Save As Default writes a small binary preference record
 * that the static GetDefaultCoverPage reads back in the same field order, and FixCoverPage moves
 * an existing page's items when the orientation flips.
 */
package bridevik.cs;

import bridevik.BaseDialog;
import bridevik.io.CalDataInputStream;
import bridevik.io.CalDataOutputStream;
import bridevik.template.TempText;
import bridevik.template.Template;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateObjectVector;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public class CoverPageDialog
    extends BaseDialog {
  /**
   * Every widget is placed absolutely, because the content pane and jPanel6 both use a null
   * layout, so each one needs an explicit size and location in initComponents.
   */
  JTextField Name = new JTextField();
  JButton OkButton = new JButton();
  JButton CancelButton = new JButton();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JButton SaveAsDefault = new JButton();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList jList1 = new JList();
  JComboBox NameFontChoice = new JComboBox();
  JComboBox NameSizeChoice = new JComboBox();
  JButton NameColorButton = new JButton();
  JComboBox NameStyleChoice = new JComboBox();
  JComboBox DateFontChoice = new JComboBox();
  JComboBox DateDizeChoice = new JComboBox();
  JButton DateColorButton = new JButton();
  JComboBox DateStyleChoice = new JComboBox();
  JComboBox PhotgFontChoice = new JComboBox();
  JComboBox PhtogSizeChoice = new JComboBox();
  JButton PhotogColorChoice = new JButton();
  JComboBox PhotogStyleChoice = new JComboBox();
  JPanel jPanel6 = new JPanel();
  JLabel Verticalabel = new JLabel();
  JLabel jLabel11 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JTextField jTextField2 = new JTextField();
  JTextField jTextField1 = new JTextField();
  JButton FactorySettingsButton = new JButton();
  JLabel jLabel5 = new JLabel();
  JLabel ImageWidth = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel ImageHeight = new JLabel();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel9 = new JLabel();

  /**
   * These are slot numbers passed as the second argument of MyGetElement. Images and texts are
   * numbered separately, so two constants share 0 and two share 1.
   */
  public static final int kCoverPageBgImageIndex = 0;
  public static final int kCoverPageUserImageIndex = 1;
  public static final int kCoverPageNameTextIndex = 0;
  public static final int kCoverPageDateTextIndex = 1;
  public static final int kCoverPagePhotgrapherInfoTextIndex = 2;
  /**
   * This is an index into coverList, used when no row is selected or when no preference file
   * changes it, so the list must hold at least three covers.
   */
  public static final int kDefaultCoverPage = 2;

  /**
   * New TempText and TemplateImage objects in GetNewCoverPage are created against this template,
   * which initComponents stores.
   */
  Template fTemplate;
  /**
   * This is the path of the user image found on the page being edited. It stays null when the page
   * has none, and GetNewCoverPage then adds no user image item.
   */
  public String fCurentImage = null;
  public String fCurentName = null;
  public String fCurentDate = null;
  public String fCurentPhotgrapherInfo = null;
  /**
   * These colors start black, are replaced first by the selected cover's defaults, then by the
   * colors of the page's own texts, and finally by anything picked with the Color buttons.
   */
  public Color fCurrentNameColor = Color.black;
  public Color fCurrentDateColor = Color.black;
  public Color fCurrentPhotgColor = Color.black;

  /**
   * Covers are held in the same order as the jList1 rows, so a selected list index is used
   * directly as an array index.
   */
  public Covers coverList[];

  /**
   * Any exception from initComponents is printed and swallowed, so the caller can receive a dialog
   * that is only partly built.
   */
  public CoverPageDialog(JFrame theParent,
                         boolean isPhotoPortrait,
                         TemplateObjectVector pageForCover,
                         Template theTemplate) {
    super(theParent);
    try {
      initComponents(isPhotoPortrait, pageForCover, theTemplate);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void initComponents(boolean isPhotoPortrait,
                             TemplateObjectVector pageForCover,
                             Template theTemplate) throws Exception {

    Name.setVisible(true);
    Name.setSize(new Dimension(310, 20));
    Name.setLocation(new Point(260, 50));

    OkButton.setVisible(true);
    OkButton.setSize(new Dimension(90, 23));
    OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11));

    OkButton.setText("OK");
    OkButton.setLocation(new Point(220, 380));

    CancelButton.setVisible(true);
    CancelButton.setSize(new Dimension(90, 23));
    CancelButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
    CancelButton.setText("Cancel");
    CancelButton.setLocation(new Point(330, 380));

    jLabel4.setSize(new Dimension(130, 20));
    jLabel4.setLocation(new Point(20, 10));

    jLabel4.setVisible(true);
    jLabel4.setText("Select Template");
    jLabel4.setFont(new Font("SansSerif", Font.PLAIN, 11));

    jLabel2.setSize(new Dimension(130, 20));
    jLabel2.setLocation(new Point(200, 10));

    jLabel2.setVisible(true);
    jLabel2.setText("Cover Page Information");
    jLabel2.setFont(new Font("SansSerif", Font.PLAIN, 11));

    SaveAsDefault.setVisible(true);
    SaveAsDefault.setSize(new Dimension(120, 23));
    SaveAsDefault.setFont(new Font("SansSerif", Font.PLAIN, 11));
    SaveAsDefault.setText("Save As Default");

    SaveAsDefault.setLocation(new Point(438, 380));
    jScrollPane1.setSize(new Dimension(170, 360));
    jScrollPane1.setLocation(new Point(20, 40));
    jScrollPane1.setVisible(true);
    jList1.setVisible(true);

    NameFontChoice.setSize(new Dimension(100, 25));
    NameFontChoice.setLocation(new Point(220, 77));
    NameFontChoice.setVisible(true);
    NameFontChoice.setFont(new Font("SansSerif", Font.PLAIN, 11));

    NameSizeChoice.setSize(new Dimension(60, 25));
    NameSizeChoice.setLocation(new Point(440, 77));
    NameSizeChoice.setVisible(true);
    NameSizeChoice.setFont(new Font("SansSerif", Font.PLAIN, 11));

    NameColorButton.setVisible(true);
    NameColorButton.setSize(new Dimension(60, 25));
    NameColorButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
    NameColorButton.setText("Color");
    NameColorButton.setLocation(new Point(510, 77));

    NameStyleChoice.setSize(new Dimension(100, 25));
    NameStyleChoice.setLocation(new Point(330, 77));
    NameStyleChoice.setVisible(true);
    NameStyleChoice.setFont(new Font("SansSerif", Font.PLAIN, 11));

    DateFontChoice.setSize(new Dimension(100, 25));
    DateFontChoice.setLocation(new Point(220, 150));
    DateFontChoice.setVisible(true);
    DateFontChoice.setFont(new Font("SansSerif", Font.PLAIN, 11));

    DateDizeChoice.setSize(new Dimension(60, 25));
    DateDizeChoice.setLocation(new Point(440, 150));
    DateDizeChoice.setVisible(true);
    DateDizeChoice.setFont(new Font("SansSerif", Font.PLAIN, 11));

    DateColorButton.setVisible(true);
    DateColorButton.setSize(new Dimension(60, 25));
    DateColorButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
    DateColorButton.setText("Color");
    DateColorButton.setLocation(new Point(510, 150));

    DateStyleChoice.setSize(new Dimension(100, 25));
    DateStyleChoice.setLocation(new Point(330, 150));
    DateStyleChoice.setVisible(true);
    DateStyleChoice.setFont(new Font("SansSerif", Font.PLAIN, 11));

    PhotgFontChoice.setSize(new Dimension(100, 25));
    PhotgFontChoice.setLocation(new Point(220, 250));
    PhotgFontChoice.setVisible(true);
    PhotgFontChoice.setFont(new Font("SansSerif", Font.PLAIN, 11));

    PhtogSizeChoice.setSize(new Dimension(60, 25));
    PhtogSizeChoice.setLocation(new Point(440, 250));
    PhtogSizeChoice.setVisible(true);
    PhtogSizeChoice.setFont(new Font("SansSerif", Font.PLAIN, 11));

    PhotogColorChoice.setVisible(true);
    PhotogColorChoice.setSize(new Dimension(60, 25));
    PhotogColorChoice.setFont(new Font("SansSerif", Font.PLAIN, 11));
    PhotogColorChoice.setText("Color");
    PhotogColorChoice.setLocation(new Point(510, 250));

    PhotogStyleChoice.setSize(new Dimension(100, 25));
    PhotogStyleChoice.setLocation(new Point(330, 250));
    PhotogStyleChoice.setVisible(true);
    PhotogStyleChoice.setFont(new Font("SansSerif", Font.PLAIN, 11));

    // Children of jPanel6 use coordinates relative to the panel. For example, jTextField1 at (50,
    // 80) inside the panel at (210, 40) lands at (260, 120) in the dialog, below the Name field at
    // (260, 50).
    jPanel6.setSize(new Dimension(370, 250));
    jPanel6.setLocation(new Point(210, 40));
    jPanel6.setVisible(true);
    jPanel6.setLayout(null);
    jPanel6.setBackground(null);

    Verticalabel.setSize(new Dimension(30, 20));
    Verticalabel.setLocation(new Point(10, 80));
    Verticalabel.setVisible(true);
    Verticalabel.setText("Date: ");
    Verticalabel.setFont(new Font("SansSerif", Font.PLAIN, 11));

    jLabel11.setSize(new Dimension(50, 20));
    jLabel11.setLocation(new Point(10, 10));
    jLabel11.setVisible(true);
    jLabel11.setText("Name:");
    jLabel11.setFont(new Font("SansSerif", Font.PLAIN, 11));

    jLabel3.setSize(new Dimension(130, 20));
    jLabel3.setLocation(new Point(10, 150));
    jLabel3.setVisible(true);
    jLabel3.setText("Photographer Information:");
    jLabel3.setFont(new Font("SansSerif", Font.PLAIN, 11));

    jTextField2.setVisible(true);
    jTextField2.setSize(new Dimension(310, 20));
    jTextField2.setLocation(new Point(50, 180));

    jTextField1.setVisible(true);
    jTextField1.setSize(new Dimension(310, 20));
    jTextField1.setLocation(new Point(50, 80));

    FactorySettingsButton.setVisible(true);
    FactorySettingsButton.setSize(new Dimension(180, 23));
    FactorySettingsButton.setFont(new Font("SansSerif", Font.PLAIN, 11));

    FactorySettingsButton.setText("Restore Factory Defaults");
    FactorySettingsButton.setLocation(new Point(400, 340));

    jLabel5.setSize(new Dimension(40, 20));
    jLabel5.setLocation(new Point(220, 320));
    jLabel5.setVisible(true);
    jLabel5.setText("Width:");
    jLabel5.setFont(new Font("SansSerif", Font.PLAIN, 11));

    ImageWidth.setSize(new Dimension(90, 20));
    ImageWidth.setLocation(new Point(270, 320));
    ImageWidth.setVisible(true);
    ImageWidth.setText("Width:");

    ImageWidth.setFont(new Font("SansSerif", Font.PLAIN, 11));

    jLabel7.setSize(new Dimension(40, 20));
    jLabel7.setLocation(new Point(220, 340));
    jLabel7.setVisible(true);

    jLabel7.setText("Height: ");
    jLabel7.setFont(new Font("SansSerif", Font.PLAIN, 11));

    ImageHeight.setSize(new Dimension(90, 20));
    ImageHeight.setLocation(new Point(270, 340));
    ImageHeight.setVisible(true);
    ImageHeight.setText("Width:");
    ImageHeight.setFont(new Font("SansSerif", Font.PLAIN, 11));

    jPanel1.setSize(new Dimension(160, 50));
    jPanel1.setLocation(new Point(210, 320));
    jPanel1.setVisible(true);
    jPanel1.setLayout(null);

    jLabel9.setSize(new Dimension(100, 20));
    jLabel9.setLocation(new Point(200, 290));
    jLabel9.setVisible(true);
    jLabel9.setText("Image Dimension");

    jLabel9.setFont(new Font("SansSerif", Font.PLAIN, 11));
    this.setLocation(new Point(0, 0));
    // The null layout is what lets every setSize and setLocation call above decide where widgets
    // appear.
    this.getContentPane().setLayout(null);
    this.setTitle("contactsheet.CoverPageDialog");

    // The list sits in the scroll pane's viewport, so thumbnails taller in total than the 360
    // pixel pane can be scrolled.
    jScrollPane1.getViewport().
        add(jList1);
    jPanel6.add(Verticalabel);
    jPanel6.add(jLabel11);
    jPanel6.add(jLabel3);
    jPanel6.add(jTextField2);
    jPanel6.add(jTextField1);

    this.getContentPane().add(Name);
    this.getContentPane().add(OkButton);
    this.getContentPane().add(CancelButton);
    this.getContentPane().add(jLabel4);
    this.getContentPane().add(jLabel2);
    this.getContentPane().add(SaveAsDefault);
    this.getContentPane().add(jScrollPane1);
    this.getContentPane().add(NameFontChoice);
    this.getContentPane().add(NameSizeChoice);
    this.getContentPane().add(NameColorButton);
    this.getContentPane().add(NameStyleChoice);
    this.getContentPane().add(DateFontChoice);
    this.getContentPane().add(DateDizeChoice);
    this.getContentPane().add(DateColorButton);
    this.getContentPane().add(DateStyleChoice);
    this.getContentPane().add(PhotgFontChoice);
    this.getContentPane().add(PhtogSizeChoice);
    this.getContentPane().add(PhotogColorChoice);
    this.getContentPane().add(PhotogStyleChoice);
    this.getContentPane().add(jPanel6);
    this.getContentPane().add(FactorySettingsButton);
    this.getContentPane().add(jLabel5);
    this.getContentPane().add(ImageWidth);
    this.getContentPane().add(jLabel7);
    this.getContentPane().add(ImageHeight);
    this.getContentPane().add(jPanel1);
    this.getContentPane().add(jLabel9);

    // This size does not include a menu bar; addNotify adds the bar's height the first time the
    // dialog gets a peer.
    this.setSize(new Dimension(603, 439));

    //////////////////////////////
    // Add mouse listeners
    ////////////////////////////////
    OkButton.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        OkButtonMouseReleased(e);
      }
    });
    CancelButton.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        CancelButtonMouseReleased(e);
      }
    });

    SaveAsDefault.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        SaveAsDefaultMouseReleased(e);
      }
    });

    // The listener is registered before setSelectedIndex further down, so the initial selection
    // already runs jList1ValueChanged.
    jList1.addListSelectionListener(new javax.swing.event.
                                    ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        jList1ValueChanged(e);
      }
    });

    NameColorButton.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        NameColorButtonMouseReleased(e);
      }
    });
    DateColorButton.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        DateColorButtonMouseReleased(e);
      }
    });
    PhotogColorChoice.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        PhotogColorChoiceMouseReleased(e);
      }
    });
    FactorySettingsButton.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        FactorySettingsButtonMouseReleased(e);
      }
    });
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        thisWindowClosing(e);
      }
    });

    jPanel6.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setBorder(BorderFactory.createEtchedBorder());

    // The combo boxes must be filled before UpdateUI selects entries in them further down;
    // otherwise there would be nothing to select.
    SwingFactory.newFontJComboBox(NameFontChoice);
    SwingFactory.newStyleJComboBox(NameStyleChoice);
    SwingFactory.newSizeJComboBox(NameSizeChoice);
    SwingFactory.newFontJComboBox(DateFontChoice);
    SwingFactory.newStyleJComboBox(DateStyleChoice);
    SwingFactory.newSizeJComboBox(DateDizeChoice);
    SwingFactory.newFontJComboBox(PhotgFontChoice);
    SwingFactory.newStyleJComboBox(PhotogStyleChoice);
    SwingFactory.newSizeJComboBox(PhtogSizeChoice);

    fTemplate = theTemplate;
    // When the page has no background image, currentCover stays empty, no cover file name matches,
    // and row 0 ends up selected.
    TemplateImage curentCoverImage = GetCoverPageBg(pageForCover);
    String currentCover = "";
    if (curentCoverImage != null) {
      currentCover = new File(curentCoverImage.GetImagePath()).getName();
    }

    coverList = Covers.BuildCovers(isPhotoPortrait);
    int selectionIndex = 0;
    Vector imageList = new Vector(10, 5);
    // Covers are matched by file name alone, ignoring folders and case. For example, a background
    // at a/b/X.JPG matches a cover whose fCoverImage ends in x.jpg. If several match, the last one
    // wins.
    for (int i = 0; i < coverList.length; i++) {
      ImageIcon icon = new ImageIcon(coverList[i].fThumbNail);
      imageList.add(icon);
      if (currentCover.equalsIgnoreCase(new File(coverList[i].fCoverImage).
                                        getName())) {
        selectionIndex = i;
      }
    }

    // Single selection keeps getSelectedIndex meaningful, since every handler reads exactly one
    // row.
    jList1.setSelectionBackground(Color.lightGray);
    jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jList1.setListData(imageList);
    // Selecting fires jList1ValueChanged, which loads the cover's default fonts, colors and user
    // image size. The code below then overwrites these with what the page actually holds, so this
    // call has to come first.
    jList1.setSelectedIndex(selectionIndex);

    // Without a user image, passing -1 blanks both size labels and replaces the size the selection
    // handler just showed.
    TemplateImage tempImage = GetCoverPageUserImage(pageForCover);
    if (tempImage != null) {
      fCurentImage = tempImage.GetImagePath();
      Dimension size = tempImage.GetLocation().getSize();
      ShowImageSize(size.width, size.height);
    }
    else {
      ShowImageSize( -1, -1);
    }
    // Each text present on the page replaces the cover default for its field, font and color. A
    // missing text keeps the handler's defaults and leaves its text field empty.
    TempText tempText = GetCoverPageNameText(pageForCover);
    if (tempText != null) {
      fCurentName = tempText.GetText();
      Name.setText(fCurentName);
      UpdateUI(tempText.GetFont(), NameFontChoice, NameStyleChoice,
               NameSizeChoice);
      fCurrentNameColor = tempText.GetColor();
    }
    tempText = GetCoverPageDateText(pageForCover);
    if (tempText != null) {
      fCurentDate = tempText.GetText();
      jTextField1.setText(fCurentDate);
      UpdateUI(tempText.GetFont(), DateFontChoice, DateStyleChoice,
               DateDizeChoice);
      fCurrentDateColor = tempText.GetColor();
    }
    tempText = GetCoverPagePhotgrapherInfoText(pageForCover);
    if (tempText != null) {
      fCurentPhotgrapherInfo = tempText.GetText();
      jTextField2.setText(fCurentPhotgrapherInfo);
      UpdateUI(tempText.GetFont(), PhotgFontChoice, PhotogStyleChoice,
               PhtogSizeChoice);
      fCurrentPhotgColor = tempText.GetColor();
    }

    SetDialogInfo("Set Cover page", true);
  }

  /**
   * Every image getter passes 2 and every text getter passes 3 as the first argument, with a slot
   * constant as the second. The result is cast, so a slot holding the other type throws
   * ClassCastException.
   */
  public static TemplateImage GetCoverPageBg(TemplateObjectVector pageForCover) {
    return (TemplateImage)pageForCover.MyGetElement(2,
        kCoverPageBgImageIndex);
  }

  public static TemplateImage
      GetCoverPageUserImage(TemplateObjectVector pageForCover) {
    return (TemplateImage)pageForCover.MyGetElement(2,
        kCoverPageUserImageIndex);
  }

  public static TempText
      GetCoverPageNameText(TemplateObjectVector pageForCover) {
    return (TempText)pageForCover.MyGetElement(3,
                                               kCoverPageNameTextIndex);
  }

  /**
   * Gives an empty string instead of null when the page has no name text, so callers can use the
   * result directly.
   */
  public static String
      GetCoverPageName(TemplateObjectVector pageForCover) {
    TempText temp = GetCoverPageNameText(pageForCover);
    return temp == null ? "" : temp.GetText();
  }

  public static TempText
      GetCoverPageDateText(TemplateObjectVector pageForCover) {
    return (TempText)pageForCover.MyGetElement(3,
                                               kCoverPageDateTextIndex);
  }

  /**
   * Uses the same empty-string fallback as GetCoverPageName, applied to the date text.
   */
  public static String
      GetCoverPageDate(TemplateObjectVector pageForCover) {
    TempText temp = GetCoverPageDateText(pageForCover);
    return temp == null ? "" : temp.GetText();
  }

  public static TempText GetCoverPagePhotgrapherInfoText(TemplateObjectVector
      pageForCover) {
    return (TempText)pageForCover.MyGetElement(3,
                                               kCoverPagePhotgrapherInfoTextIndex);
  }

  /**
   * Uses the same empty-string fallback, applied to the photographer text.
   */
  public static String
      GetCoverPagePhotgrapherInfo(TemplateObjectVector pageForCover) {
    TempText temp = GetCoverPagePhotgrapherInfoText(pageForCover);
    return temp == null ? "" : temp.GetText();
  }

  /**
   * A negative value blanks its label, as done when there is no user image. Otherwise 640 shows
   * Utils.Num2String(640) followed by " pixel".
   */
  public void ShowImageSize(int width, int height) {
    ImageWidth.setText(width < 0 ? "" : (Utils.Num2String(width) +
                                         " pixel"));
    ImageHeight.setText(height < 0 ? "" : (Utils.Num2String(height) +
                                           " pixel"));
  }

  /**
   * Copies the family, style and size of theFont into the three combo boxes through SwingFactory;
   * GetSelectedFont does the reverse.
   */
  public void UpdateUI(Font theFont, JComboBox fontChoice,
                       JComboBox styleChoice, JComboBox sizeChoice) {
    SwingFactory.setSelectedFontComboBox(fontChoice, theFont);
    SwingFactory.setSelectedStyleComboBox(styleChoice, theFont);
    SwingFactory.setSelectedSizeComboBox(sizeChoice, theFont);
  }

  /**
   * Builds a new Font from the three current combo selections, so saving defaults and building the
   * new page both take font state from the widgets rather than from any field.
   */
  public Font GetSelectedFont(JComboBox fontChoice, JComboBox styleChoice,
                              JComboBox sizeChoice) {
    return new Font(SwingFactory.getSelectedFontComboBox(fontChoice),
                    SwingFactory.getSelectedStyleComboBox(styleChoice),
                    SwingFactory.getSelectedSizeComboBox(sizeChoice));
  }

  // On the first addNotify, grow the dialog by the menu bar height and
  // shift the default layer components down so the menu bar fits.
  private boolean mShown = false;

  /**
   * addNotify can run again when the peer is destroyed and recreated, and the mShown flag keeps
   * the size and position shift from being applied twice.
   */
  public void addNotify() {
    super.addNotify();

    if (mShown)
      return;

    // If the window has a menu bar, then
    // add the menu bar shift

    JMenuBar jMenuBar = getJMenuBar();
    if (jMenuBar != null) {
      // For example, a 20 pixel menu bar turns 603 x 439 into 603 x 459 and moves a button at y
      // 380 down to y 400.
      int jMenuBarHeight = jMenuBar.getPreferredSize().height;
      Dimension dimension = getSize();
      dimension.height += jMenuBarHeight;
      setSize(dimension);

      // Only components in the default layer are moved; anything in another layer of the layered
      // pane keeps its position.
      Component components[] = getLayeredPane().
          getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);

      for (int i = 0; i < components.length; i++) {
        Point location = components[i].getLocation();
        location.move(location.x, location.y + jMenuBarHeight);
        components[i].setLocation(location);

      }
    }
    mShown = true;
  }

  /**
   * Closing the window only hides it, so the dialog and its field values remain available to the
   * caller.
   */
  void thisWindowClosing(WindowEvent e) {
    this.setVisible(false);
  }

  /**
   * All OK handling comes from BaseDialog.
   */
  public void OkButtonMouseReleased(MouseEvent e) {
    super.OkButtonMouseReleased(e);
  }

  /**
   * All Cancel handling comes from BaseDialog.
   */
  public void CancelButtonMouseReleased(MouseEvent e) {
    super.CancelButtonMouseReleased(e);
  }

  /**
   *  Serializes(saves) user default setting for coverpage
   */
  public void SaveAsDefaultMouseReleased(MouseEvent e) {
    // GetDefaultCoverPage must read this record in exactly this order: int version 1, int selected
    // row (-1 when none), then font and color for name, date and photographer, and finally the
    // photographer text as UTF. Name and date text are not stored.
    FileOutputStream file = null;
    try {
      file = new FileOutputStream(Environment.fCoverPagePrefFile);
      CalDataOutputStream stream = new CalDataOutputStream(new
          BufferedOutputStream(file, 4096));

      stream.writeInt(1); // version

      stream.writeInt(jList1.getSelectedIndex()); // selected cover index
      // write the name information
      stream.writeFont(GetSelectedFont(NameFontChoice, NameStyleChoice,
                                       NameSizeChoice));
      stream.writeColor(fCurrentNameColor);

      // write date infomation
      stream.writeFont(GetSelectedFont(DateFontChoice, DateStyleChoice,
                                       DateDizeChoice));
      stream.writeColor(fCurrentDateColor);

      // write photographer info
      stream.writeFont(GetSelectedFont(PhotgFontChoice, PhotogStyleChoice,
                                       PhtogSizeChoice));

      stream.writeColor(fCurrentPhotgColor);
      // Only the photographer text is kept, and it becomes the initial text of that item on pages
      // built by GetDefaultCoverPage.
      stream.writeUTF(jTextField2.getText());

      // Flushing pushes whatever is still in the 4096-byte buffer into the file before the streams
      // are closed.
      stream.flush();
      file.close();
      stream.close();
    }
    catch (IOException ex) {
      // A write error is only reported through Debug, and the user gets no message.
      Debug.DebugStr("Error in writing coper page Preferences " +
                     ex.getMessage());
      try {
        if (file != null) {
          file.close();
        }
      }
      catch (IOException e1) {
      }
    }
  }

  /**
   * Fix User's document on Portrait Landscape setting change
   */
  public static void FixCoverPage(TemplateObjectVector pageForCover,
                                  boolean isPortrait) {
    // change the cover layout according to the orientation setting
    TemplateImage curentCoverImage = (TemplateImage)pageForCover.
        MyGetElement(2,
                     kCoverPageBgImageIndex);
    // A page without a background image is left untouched.
    if (curentCoverImage != null) {
      String currentCover = new File(curentCoverImage.GetImagePath()).getName();

      // first determin the currently selected image and the select the forther
      // image with that number
      Covers coverList[] = Covers.BuildCovers(!isPortrait);
      for (int i = 0; i < coverList.length; i++) {
        if (currentCover.equalsIgnoreCase(new File(coverList[i].fCoverImage).
                                          getName())) {
          // We got the image handle, now find the same number but from new
          // list...
          coverList = Covers.BuildCovers(isPortrait);
          Covers theCover = coverList[i];
          // Only the background path and the positions change; the texts, fonts and colors of the
          // page items stay as they are.
          curentCoverImage.SetImagePath(theCover.fCoverImage);
          curentCoverImage.SetLocation(theCover.fCoverLoacation);

          TemplateImage tempImage = (TemplateImage)pageForCover.
              MyGetElement(2, kCoverPageUserImageIndex);
          // Each item is moved only if its slot returns a non-null object, so a page without a
          // user image or some text is still handled.
          if (tempImage != null) {
            tempImage.SetLocation(theCover.fCustomeImageLoacation);
          }
          TempText tempText = (TempText)pageForCover.
              MyGetElement(3, kCoverPageNameTextIndex);
          if (tempText != null) {
            tempText.SetLocation(theCover.fNameLoacation);
          }
          tempText = (TempText)pageForCover.
              MyGetElement(3, kCoverPageDateTextIndex);
          if (tempText != null) {
            tempText.SetLocation(theCover.fDateLoacation);
          }
          tempText = (TempText)pageForCover.
              MyGetElement(3,
                           kCoverPagePhotgrapherInfoTextIndex);
          if (tempText != null) {
            tempText.SetLocation(theCover.fPhotgrapherInfoLoacation);
          }
          // Stops at the first match. When no cover matches the background's file name, the page
          // is not changed at all.
          return;
        }
      }

    }
  }


  /**
   * Loads default cover page
   * Assumes that the default contains
   * all types of text and images.
   */
  public static TemplateObjectVector GetDefaultCoverPage(boolean isPortrait,
      Template theTemplate) {

    // Starts from row kDefaultCoverPage of the covers for the given orientation. A readable
    // preference file can switch the row and replace its fonts, colors and photographer text.
    Covers coverList[] = Covers.BuildCovers(isPortrait);
    Covers theCover = coverList[kDefaultCoverPage];
    String defaultPhotgrapherInfo =
        "Double-click to type your information here...";

    // user default setting
    if (Environment.fCoverPagePrefFile != null &&
        new File(Environment.fCoverPagePrefFile).exists()) {
      FileInputStream file = null;
      try {
        file = new FileInputStream(Environment.
            fCoverPagePrefFile);
        CalDataInputStream stream = new CalDataInputStream(new
            BufferedInputStream(file, 4096));
        stream.readInt(); // version

        // The saved index replaces kDefaultCoverPage as the chosen cover; -1 (saved with no
        // design selected) keeps it.
        int savedIndex = stream.readInt();
        if (savedIndex >= 0) theCover = coverList[savedIndex];
        // read name font
        theCover.fNameFont = stream.readFont();
        theCover.fNameColor = stream.readColor();
        // read date info
        theCover.fDateFont = stream.readFont();
        theCover.fDateColor = stream.readColor();

        // read photographe info
        theCover.fPhogFont = stream.readFont();
        theCover.fPhogColor = stream.readColor();
        defaultPhotgrapherInfo = stream.readUTF();

        file.close();
        stream.close();

      }
      catch (IOException e) {
        // A failure part-way keeps the values read so far and the cover defaults for the rest, and
        // the page is still built.
        Debug.DebugStr("GetDefaultCoverPage", e);
        try {
          if (file != null) {
            file.close();
          }
        }
        catch (IOException e1) {
        }
      }
    }

    // Items are added as background image, name, date and photographer text, then the user image,
    // which follows the order of the image and text slot constants the getters use.
    TemplateObjectVector newPage = TemplateObjectVector.factoryMethod(
        "Cover Page");

    TemplateImage coverImage = TemplateImage.factoryMethodUnique(theCover.
        fCoverImage, theTemplate);
    coverImage.SetLocation(theCover.fCoverLoacation);
    newPage.add(coverImage);

    TempText nameText = new TempText(theTemplate);
    nameText.SetText("Double-click to type Name here...");
    nameText.SetLocation(theCover.fNameLoacation);
    nameText.SetFont(theCover.fNameFont);
    nameText.SetColor(theCover.fNameColor);
    // All three texts use justification value 2, the same as in GetNewCoverPage.
    nameText.SetJust(2);
    newPage.add(nameText);

    TempText dateText = new TempText(theTemplate);
    dateText.SetText("Double-click to type Date here...");
    dateText.SetLocation(theCover.fDateLoacation);
    dateText.SetFont(theCover.fDateFont);
    dateText.SetColor(theCover.fDateColor);
    dateText.SetJust(2);
    newPage.add(dateText);

    TempText PhotgrapherInfo = new TempText(theTemplate);
    PhotgrapherInfo.SetText(defaultPhotgrapherInfo);
    PhotgrapherInfo.SetLocation(theCover.fPhotgrapherInfoLoacation);
    PhotgrapherInfo.SetFont(theCover.fPhogFont);
    PhotgrapherInfo.SetColor(theCover.fPhogColor);
    PhotgrapherInfo.SetJust(2);
    newPage.add(PhotgrapherInfo);

    // The path is Environment.fImageFolder with "0.jpg" appended directly, with no separator
    // inserted between them.
    TemplateImage cureentImage = TemplateImage.factoryMethodUnique(Environment.
        fImageFolder + "0.jpg", theTemplate);
    cureentImage.SetLocation(theCover.fCustomeImageLoacation);
    newPage.add(cureentImage);

    return newPage;
  }

  /**
   * Creatates new cover page teplate object vector
   */
  public TemplateObjectVector GetNewCoverPage() {
    // With no row selected, the same default row as GetDefaultCoverPage is used.
    int index = jList1.getSelectedIndex();
    if (index < 0) {
      index = kDefaultCoverPage;
    }
    Covers theCover = coverList[index];
    TemplateObjectVector newPage = TemplateObjectVector.factoryMethod(
        "Cover Page");

    TemplateImage coverImage = TemplateImage.factoryMethodUnique(theCover.
        fCoverImage, fTemplate);
    coverImage.SetLocation(theCover.fCoverLoacation);
    newPage.add(coverImage);

    TempText nameText = new TempText(fTemplate);
    // Unlike GetDefaultCoverPage, each text comes from its dialog field and each font from its
    // combo boxes, so the page gets what was edited here.
    nameText.SetText(Name.getText());
    nameText.SetLocation(theCover.fNameLoacation);
    nameText.SetFont(GetSelectedFont(NameFontChoice, NameStyleChoice,
                                     NameSizeChoice));
    nameText.SetColor(fCurrentNameColor);
    nameText.SetJust(2);
    String tnName = new File(theCover.fThumbNail).getName();
    // Only covers whose thumbnail file name is T11PTN.jpg or T11LTN.jpg, compared without case,
    // get the name rotated by Utils.Degree2Radian(90).
    if (tnName.equalsIgnoreCase("T11PTN.jpg") ||
        tnName.equalsIgnoreCase("T11LTN.jpg")) {
      nameText.SetRotationInfo(Utils.Degree2Radian(90));
    }

    newPage.add(nameText);

    TempText dateText = new TempText(fTemplate);
    dateText.SetText(jTextField1.getText());
    dateText.SetLocation(theCover.fDateLoacation);
    dateText.SetFont(GetSelectedFont(DateFontChoice, DateStyleChoice,
                                     DateDizeChoice));
    dateText.SetColor(fCurrentDateColor);
    dateText.SetJust(2);
    newPage.add(dateText);

    TempText PhotgrapherInfo = new TempText(fTemplate);
    PhotgrapherInfo.SetText(jTextField2.getText());
    PhotgrapherInfo.SetLocation(theCover.fPhotgrapherInfoLoacation);
    PhotgrapherInfo.SetFont(GetSelectedFont(PhotgFontChoice, PhotogStyleChoice,
                                            PhtogSizeChoice));
    PhotgrapherInfo.SetColor(fCurrentPhotgColor);
    PhotgrapherInfo.SetJust(2);
    newPage.add(PhotgrapherInfo);

    // The user image is added only when the edited page had one, so the new page may have four
    // items instead of five.
    if (fCurentImage != null) {
      TemplateImage cureentImage = TemplateImage.factoryMethodUnique(
          fCurentImage, fTemplate);
      cureentImage.SetLocation(theCover.fCustomeImageLoacation);
      tnName = new File(theCover.fThumbNail).getName();
      // Only covers with thumbnail T10PTN.jpg or T10LTN.jpg get the user image rotated by
      // Utils.Degree2Radian(345).
      if (tnName.equalsIgnoreCase("T10PTN.jpg") ||
          tnName.equalsIgnoreCase("T10LTN.jpg")) {
        cureentImage.SetRotationInfo(Utils.Degree2Radian(345));
      }
      newPage.add(cureentImage);
    }
    return newPage;
  }

  /**
   * Resets fonts and colors to the defaults of the selected cover
   * by running the list's selection handler.
   */
  public void FactorySettingsButtonMouseReleased(MouseEvent e) {
    // The handler never reads its event argument, so passing null is accepted. With no row
    // selected, nothing is reset, and the text fields are never cleared.
    jList1ValueChanged(null);
  }

  /**
   * show coolor chooser and returns selected color
   */
  public Color ColorButtonMouseReleased(Color theColor) {
    // JColorChooser.showDialog returns null when the user cancels, so the previous color is kept.
    Color c = JColorChooser.showDialog(GetParent(),
                                       "Choose Text Color", theColor);
    if (c == null) {
      c = theColor;
    }
    return c;
  }

  /**
   * Each color button passes its own current color as the chooser's starting value and stores the
   * result back into that same field.
   */
  public void NameColorButtonMouseReleased(MouseEvent e) {
    fCurrentNameColor = ColorButtonMouseReleased(fCurrentNameColor);
  }

  public void DateColorButtonMouseReleased(MouseEvent e) {
    fCurrentDateColor = ColorButtonMouseReleased(fCurrentDateColor);
  }

  public void PhotogColorChoiceMouseReleased(MouseEvent e) {
    fCurrentPhotgColor = ColorButtonMouseReleased(fCurrentPhotgColor);
  }

  /**
   * Runs on every selection change, on Restore Factory Defaults and once during initComponents. It
   * resets the fonts and colors of all three texts to the selected cover's defaults but leaves the
   * typed text alone.
   */
  public void jList1ValueChanged(ListSelectionEvent e) {
    int index = jList1.getSelectedIndex();
    if (index >= 0) {
      Covers theCover = coverList[index];
      UpdateUI(theCover.fNameFont, NameFontChoice, NameStyleChoice,
               NameSizeChoice);
      fCurrentNameColor = theCover.fNameColor;
      // set date font and color
      UpdateUI(theCover.fDateFont, DateFontChoice, DateStyleChoice,
               DateDizeChoice);
      fCurrentDateColor = theCover.fDateColor;
      // set photog info font and color
      UpdateUI(theCover.fPhogFont, PhotgFontChoice, PhotogStyleChoice,
               PhtogSizeChoice);
      fCurrentPhotgColor = theCover.fPhogColor;
      // The size shown is the cover's user image area, not the user's image file. For example, an
      // area 200 wide and 150 high shows 200 pixel and 150 pixel.
      Dimension size = theCover.fCustomeImageLoacation.getSize();
      ShowImageSize(size.width, size.height);
    }
  }
}
