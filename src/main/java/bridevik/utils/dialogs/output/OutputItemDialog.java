/*
 * A modal Swing dialog that edits one OutputItem of an OutputJob in place. The constructor builds
 * an image editor, a preview, and controls for format, quantity, bleed, border, cut marks,
 * comments, package mode and per-image options, then loads the item through SetOutputItem. Data
 * moves both ways. UpdateUI copies the item into the controls while their listeners are detached.
 * The listeners call uiChanged, which copies the controls back into the item with
 * UpdateOutputItemFromUI and then refreshes. The element being edited is cached in ce and reset
 * whenever the item's format object changes. OK and Cancel both write back before closing, and
 * only the status they leave differs.
 */
package bridevik.utils.dialogs.output;

import bridevik.image.Blob;
import bridevik.output.OutputFormat;
import bridevik.output.OutputItem;
import bridevik.output.OutputJob;
import bridevik.output.OutputManager;
import bridevik.output.OutputOption;
import bridevik.output.OutputProvider;
import bridevik.template.TemplateImageHolder;
import bridevik.utils.Debug;
import bridevik.utils.GridLayout2;
import bridevik.utils.dialogs.SwingFactory;
import bridevik.utils.dialogs.ThumbnailCache;
import bridevik.utils.imaging.Imaging;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//******************************************************************************
public class OutputItemDialog {

  //------------------------------------------------------------------------
  private final boolean kMaximizeDialog = false;
  
  //------------------------------------------------------------------------
  private final boolean isEditable;
  private final SwingFactory.MyJDialog  dialog;
  private final OutputJob  job;
  private final List output_items;
  /**
   * Only passed on to the preview panel in the constructor.
   */
  private final ThumbnailCache  cache;
  /**
   * Stays 1 unless exit runs. OK sets 1 and Cancel sets 3, so callers tell the two apart through
   * getStatus.
   */
  private       int        fStatus = 1;
  /**
   * The item is edited in place: every control change is written straight into this object through
   * its setters, so the caller sees edits as they happen, not only after OK.
   */
  private       OutputItem fOutputItem;
  private       ItemPreviewPanel fItemPreviewPanel;
  private final OutputItemDialogListener listener;

  public interface OutputItemDialogListener {
    public boolean hasBeenAdded(OutputItem item);
    public void    requestAdd(OutputItem item);
    public void    dataUpdated();
  }

  //------------------------------------------------------------------------
  public int getStatus() { return fStatus; }

  //------------------------------------------------------------------------
  private final JCheckBox	fApplyBleed;
  private final boolean getApplyBleed() { return fApplyBleed.isSelected(); }
  private final void setApplyBleed(boolean value) { fApplyBleed.setSelected(value); }

  //------------------------------------------------------------------------
  private final JCheckBox	fApplyBorder;
  private final boolean getApplyBorder() { return fApplyBorder.isSelected(); }
  private final void setApplyBorder(boolean value) { fApplyBorder.setSelected(value); }
  
  //------------------------------------------------------------------------
  private final JCheckBox	fApplyCutMarks;
  private final boolean getApplyCutMarks() { return fApplyCutMarks.isSelected(); }
  private final void setApplyCutMarks(boolean value) { fApplyCutMarks.setSelected(value); }
  
  //------------------------------------------------------------------------
  private final JTextField  fComments;
  private void   setComments(String s) { fComments.setText(s); }
  private String getComments() { return fComments.getText(); }
  
  //------------------------------------------------------------------------
  private final JTextField  fQuantity;
  /**
   * Writes the number as decimal text. It is only called from UpdateUI, which detaches the caret
   * listener first.
   */
  private void setQuantity(int value) { fQuantity.setText(String.valueOf(value)); }

  //------------------------------------------------------------------------
  private int normalizeQuantity() {
    try { return Integer.parseInt(fQuantity.getText()); }
    catch (Exception e) {}
    return 1;
  }
  private int getQuantity() { return normalizeQuantity(); }
  
  //------------------------------------------------------------------------
  private final JComboBox   fOutputFormatCategory;
  private void   setOutputFormatCategory(String format_category) {
    fOutputFormatCategory.setSelectedItem(format_category);
  }
  private String getOutputFormatCategory() {
    return (String)fOutputFormatCategory.getSelectedItem();
  }
  
  //------------------------------------------------------------------------
  private final JComboBox   fOutputFormat;
  private void   setOutputFormat(OutputFormat format) {
    fOutputFormat.setSelectedItem(format);
  }
  private OutputFormat getOutputFormat() {
    return (OutputFormat)fOutputFormat.getSelectedItem();
  }
  /**
   * Replaces the whole format list. UpdateUI calls this only while listeners are removed, so
   * clearing and refilling the combo box cannot start a uiChanged round.
   */
  private void setOutputFormats(List list) {
    fOutputFormat.removeAllItems();
    for (int i=0; i<list.size(); ++i) {
      fOutputFormat.addItem(list.get(i));
    }
  }
  
  //------------------------------------------------------------------------
  private final JLabel      fSrcDPIInfo; 
  private final JLabel      fDstDPIInfo;
  private final JLabel      fFormatSizeInfo;

  //------------------------------------------------------------------------
  private final JLabel      fPackageModeLabel;
  private final JComboBox   fPackageMode;
  /**
   * The selection is one of OutputItem.kPackageModes, the list the combo box is built from.
   * UpdateOutputItemFromUI compares it by string with "All Prints Identical".
   */
  private String getPackageMode() {
    return (String)fPackageMode.getSelectedItem();
  }
  private void setPackageMode(String mode) {
    fPackageMode.setSelectedItem(mode);
  }

  //------------------------------------------------------------------------
  private final JComboBox   fScalingMode;
  private String getScalingMode() {
    return (String)fScalingMode.getSelectedItem();
  }
  private void setScalingMode(String mode) {
    fScalingMode.setSelectedItem(mode);
  }

  //------------------------------------------------------------------------
  // slider value is 10 / scaling
  public double getManualScaling() { return convertZoomToScaling(fManualScaling.getValue()); }
  
  //------------------------------------------------------------------------
  public void setManualScaling(double d) { 
    fManualScaling.setValue(convertScalingToZoom(d)); 
  }

  //------------------------------------------------------------------------
  private static final int convertScalingToZoom(double d) {
    return (int)Math.round(1.0/d*10.0);
  }
  
  //------------------------------------------------------------------------
  private static final double convertZoomToScaling(int value) {
    return 1.0/(value/(10.0));   
  }
    
  //------------------------------------------------------------------------
  private final JSlider fManualScaling;
  private final JLabel  manual_scaling_label;
    
  /**
   * Pairs one per-image OutputOption with the combo box that shows its values. UpdateUI selects
   * the item's current value in the box, and UpdateOutputItemFromUI writes the selected value
   * back.
   */
  private static final class OutputOptionControl {
    public final OutputOption fOutputOption;
    public final JComboBox    fJComboBox;
    public OutputOptionControl(final OutputOption fOutputOption, final JComboBox fJComboBox) {
      this.fOutputOption = fOutputOption;
      this.fJComboBox = fJComboBox;
    }
  }

  /**
   * Filled once in the constructor, one entry per option from the provider, and walked by
   * UpdateUI, UpdateOutputItemFromUI and the add and remove listener methods.
   */
  private final List        fOutputOptionControls = new Vector();

  private final ItemEditorPanel fImageEditor;
  
  private final JButton     fMakeAllLikeThisButton;

  //------------------------------------------------------------------------  
  protected OutputItemDialog(final SwingFactory.MyJDialog child_dialog, 
                          final Component parent, final OutputManager manager, 
                          final OutputJob the_job,
                          final OutputItem item,
                          final OutputItemDialogListener the_listener,
                          final ThumbnailCache cache,
                          final boolean isEditable) {
    this.isEditable = isEditable;
    dialog = child_dialog;
    
    job         = the_job;
    this.cache  = cache;
    fOutputItem = item;
    listener   = the_listener;
    output_items = job.GetOutputItems();
    dialog.setModal(true);

    // The title comes from the job's output provider, not from the item.
    dialog.setTitle(job.getOutputProvider().getOutputItemName());

    Container contentPane = dialog.getContentPane();
    contentPane.setLayout(new BorderLayout());
    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    contentPane.add("Center", contentPanel);

    JPanel   default_button_panel = new JPanel();
    default_button_panel.setLayout(new BorderLayout());
    contentPanel.add("South", default_button_panel);

    JPanel center_panel3 = new JPanel();
    // Stacks center_panel_n (editor and preview) above center_panel_s (format controls and
    // options).
    center_panel3.setLayout(new GridLayout2(0, 1));
    contentPanel.add(SwingFactory.wrapWithTripleBorder(center_panel3, 10));
    
    JPanel center_panel_n = new JPanel();
    center_panel_n.setLayout(new GridLayout());
    center_panel3.add(center_panel_n);
    
    JPanel center_panel_s = new JPanel();
    center_panel_s.setLayout(new GridLayout());
    center_panel3.add(center_panel_s);
    
    JPanel bottom_panel = new JPanel();
    bottom_panel.setLayout(new OverlayLayout(bottom_panel));
    default_button_panel.add("Center", bottom_panel);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    bottom_panel.add(buttonPanel);
    buttonPanel.setOpaque(false);

    // button "OK" gets default "Enter" button
    JButton OkButton = SwingFactory.newJButton("OK", new Dimension(90, 23), new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
          // OK: status 1. exit also copies the controls into the item before disposing.
          exit(1);
        }
      });
    JButton CancelButton  = SwingFactory.newJButton("Cancel", new Dimension(90, 23), new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
          // Cancel: status 3. exit still runs UpdateOutputItemFromUI, so the current control
          // values are written into the item here too.
          exit(3); 
        }
      });
    
    buttonPanel.add(OkButton);
    buttonPanel.add(CancelButton);

    // Makes Enter in the dialog trigger OK.
    contentPanel.getRootPane().setDefaultButton(OkButton);
    
    // The preview and editor size is 400x400, capped at a third of the screen. On a 1024x768
    // screen, for example, w=341 and h=256, giving 341x256.
    Dimension preview_d = new Dimension(400, 400);
    {
      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      GraphicsDevice[] gs = ge.getScreenDevices();
      // Only the first screen device is measured, whichever screen the parent is on.
      GraphicsDevice gd = gs[0];
      GraphicsConfiguration gc = gd.getDefaultConfiguration();
      Rectangle r = gc.getBounds();
      
      int w = r.width/3;
      int h = r.height/3;
      
      preview_d.width = Math.min(preview_d.width, w);
      preview_d.height = Math.min(preview_d.height, h);
    }
    
    {
      JPanel n_contents = new JPanel();
      n_contents.setLayout(new GridLayout(0, 2, 5, 5));
      {
        JPanel left_panel = new JPanel(); // contains: editing controls
        left_panel.setLayout(new BorderLayout(5, 5));
        center_panel_n.add(SwingFactory.wrapWithTripleBorder(left_panel, 5));
        
        {
          JPanel image_editor_panel = new JPanel();
          image_editor_panel.setLayout(new BorderLayout(5, 5));
          left_panel.add("Center", image_editor_panel);
          
          {       
            Dimension panel_d = null;
            panel_d = new Dimension(preview_d.width, preview_d.height);
            // The editor and the preview are built with the same size, so the two panes line up.
            fImageEditor = new ItemEditorPanel(panel_d);
            image_editor_panel.add("Center", SwingFactory.wrapAtNaturalSize(fImageEditor));
          }
          
          image_editor_panel.add("North", fSrcDPIInfo = SwingFactory.newJLabel("Source"));
          
          {
            JPanel controls_centering_panel = new JPanel();
            controls_centering_panel.setLayout(new FlowLayout());
            image_editor_panel.add("East", controls_centering_panel);
            {
              JPanel controls_panel = new JPanel(); // side controls
              {
                controls_panel.setLayout(new GridLayout(0, 1));            
                controls_centering_panel.add(controls_panel);

                JButton fZoomInButton  = SwingFactory.newJButton(
                  new ImageIcon(new StringBuffer("resource").append(File.separator).append("ZoomIn24.gif").toString()), "Zoom In",  new ActionListener() {
                      public void actionPerformed(final ActionEvent e) {
                        // Switching to Manual before zooming makes the zoom take effect. UpdateUI
                        // runs before uiChanged so the Zoom Mode box shows "Manual" first;
                        // otherwise UpdateOutputItemFromUI would copy the old mode from the box
                        // back onto the element.
                        OutputItem.Element element = getCurrentElement();
                        element.setScalingMode("Manual");
                        element.zoomIn();
                        UpdateUI(); uiChanged();
                      }});
                controls_panel.add(fZoomInButton);
                
                JButton fZoomOutButton  = SwingFactory.newJButton(
                  new ImageIcon(new StringBuffer("resource").append(File.separator).append("ZoomOut24.gif").toString()), "Zoom Out",  new ActionListener() {
                      public void actionPerformed(final ActionEvent e) {
                        OutputItem.Element element = getCurrentElement();
                        element.setScalingMode("Manual");
                        element.zoomOut();
                        UpdateUI(); uiChanged();
                      }});
                controls_panel.add(fZoomOutButton);

                JButton fRotateCWButton  = SwingFactory.newJButton(
                  new ImageIcon(new StringBuffer("resource").append(File.separator).append("RotateCW24.gif").toString()), "Rotate Image Clockwise",  new ActionListener() {
                      public void actionPerformed(final ActionEvent e) {
                        OutputItem.Element element = getCurrentElement();
                        // Rotation does not touch the scaling mode, so a plain uiChanged is enough
                        // to write back and refresh.
                        element.rotateClockwise();
                        uiChanged();
                      }});
                controls_panel.add(fRotateCWButton);
                
                JButton fRotateCCWButton  = SwingFactory.newJButton(
                  new ImageIcon(new StringBuffer("resource").append(File.separator).append("RotateCCW24.gif").toString()), "Rotate Image CounterClockwise",  new ActionListener() {
                      public void actionPerformed(final ActionEvent e) {
                        OutputItem.Element element = getCurrentElement();
                        element.rotateCounterClockwise();
                        uiChanged();
                      }});
                controls_panel.add(fRotateCCWButton);
                
              }
            }
          }

          {
            JPanel controls_panel1 = new JPanel(); // bottom controls
            {
              controls_panel1.setLayout(new GridLayout2(0, 4, 5, 5));
              
              JComponent wrap;
              wrap = controls_panel1;
              // Confines the bottom control grid to the preview width, keeping it as wide as the
              // editor above it.
              wrap = SwingFactory.SizeConfinement(wrap, new Dimension(preview_d.width, -1));
              left_panel.add("South", SwingFactory.wrapAtNaturalSize(wrap));

              {
                fScalingMode = SwingFactory.newJComboBox(OutputItem.Element.kScalingModes);
                controls_panel1.add(SwingFactory.newJLabel("Zoom Mode", 4));
                controls_panel1.add(fScalingMode);
              }
              
              {
                // The slider is set up in zoom units from convertScalingToZoom: 10 for scaling 1.0
                // and 100 for scaling 0.1, with 10 passed again as the last argument.
                fManualScaling = SwingFactory.newJSlider(0, convertScalingToZoom(1.0), convertScalingToZoom(0.1), convertScalingToZoom(1.0));
                manual_scaling_label = SwingFactory.newJLabel("Manual Zoom", 4);
                controls_panel1.add(manual_scaling_label);
                controls_panel1.add(SwingFactory.SizeConfinement(fManualScaling, new Dimension(100, -1)));
              }            
            }
          }
        }
        {
          JPanel right_panel = new JPanel(); // contains: preview and format controls
          right_panel.setLayout(new BorderLayout(5, 5));
          center_panel_n.add(SwingFactory.wrapWithTripleBorder(right_panel, 5));
          
          {
            JPanel image_preview_panel = new JPanel(); // preview image
            image_preview_panel.setLayout(new BorderLayout(5, 5));
            right_panel.add("Center", image_preview_panel);
            
            {
              Dimension panel_d = null;
              panel_d = new Dimension(preview_d.width, preview_d.height);
              // The preview panel gets the thumbnail cache. Through
              // genericItemPreviewPanelListener, it tells the dialog which element the user picks.
              fItemPreviewPanel = new ItemPreviewPanel(cache, panel_d);
              image_preview_panel.add("Center", SwingFactory.wrapAtNaturalSize(fItemPreviewPanel));
            }
            
            {
              JPanel panel = new JPanel();
              panel.setLayout(new BorderLayout(5, 5));
              image_preview_panel.add("North", panel);
              panel.add("West", fDstDPIInfo     = SwingFactory.newJLabel("Preview", JLabel.LEFT));
              panel.add("East", fFormatSizeInfo = SwingFactory.newJLabel("Preview", JLabel.RIGHT));
            }
          }        
          
          {
            JPanel controls_panel2 = new JPanel(); // bottom controls
            {
              controls_panel2.setLayout(new GridLayout2(0, 2, 0, 0));
              
              JComponent wrap;
              wrap = controls_panel2;
              wrap = SwingFactory.SizeConfinement(wrap, new Dimension(-1, preview_d.height));
              right_panel.add("South", SwingFactory.wrapAtNaturalSize(wrap));
              
              {
                JButton fRotateFormatButton  = SwingFactory.newJButton("Rotate Format", new ActionListener() {
                  public void actionPerformed(final ActionEvent e) {
                    OutputItem.Element element = getCurrentElement();
                    // Flips the current element's rotateFormat flag, then writes the controls back
                    // and redraws the editor and preview.
                    element.setRotateFormat(!element.getRotateFormat());
                    uiChanged();
                  }});
                controls_panel2.add(SwingFactory.wrapAtNaturalSize(fRotateFormatButton));
              }
              {
                fMakeAllLikeThisButton = SwingFactory.newJButton("Make All Like This", new ActionListener() {
                  public void actionPerformed(final ActionEvent e) {
                    OutputItem.Element element = getCurrentElement();
                    element.setRotateFormat(!element.getRotateFormat());
                    uiChanged();
                  }});
              }
              
              {
                JPanel package_panel = new JPanel();
                package_panel.setBorder(null);
                package_panel.setLayout(new FlowLayout());
                controls_panel2.add(package_panel);
                
                {
                  // Enabled only when the format has more than one element; see UpdateEnabling.
                  fPackageMode = SwingFactory.newJComboBox(OutputItem.kPackageModes); 
                  fPackageModeLabel = SwingFactory.newJLabel("Package Mode", 4);
                  
                  package_panel.add(fPackageModeLabel);
                  package_panel.add(fPackageMode);
                }
              }
            }
          }
        }
      }
      
      {
        JComponent main_controls_panel = null;
        {
          JPanel centering_panel = new JPanel(); // bottom controls
          {
            centering_panel.setLayout(new FlowLayout());
            main_controls_panel = SwingFactory.wrapInFlowLayout(centering_panel);
            
            {
              JPanel contents = new JPanel();
              {
                contents.setLayout(new GridLayout2(0, 2, 5, 5));
                centering_panel.add(contents);
                
                // The provider supplies the format categories, the formats per category, and which
                // of bleed, border and cut marks it supports.
                OutputProvider fOutputProvider = job.getOutputProvider();
                {
                  List format_categories = fOutputProvider.getOutputFormatCategories();                             
                  fOutputFormatCategory = SwingFactory.newJComboBox(format_categories);
                  
                  contents.add(SwingFactory.newJLabel("Format Category", 4));
                  contents.add(SwingFactory.SizeFix(fOutputFormatCategory, new Dimension(150, -1)));
                }

                {
                  // Starts empty. UpdateUI fills it with the formats of the item's category each
                  // time it runs.
                  fOutputFormat = SwingFactory.newJComboBox(new Vector());

                  contents.add(SwingFactory.newJLabel("Format", 4));
                  contents.add(SwingFactory.SizeFix(fOutputFormat, new Dimension(150, -1)));
                }

                {
                  fQuantity = SwingFactory.newIntegerJTextField("", 8);
                  
                  contents.add(SwingFactory.newJLabel("Quantity", 4));
                  contents.add(fQuantity);
                }
                
                {
                  fApplyBleed = SwingFactory.newJCheckBox(); 
                  // The checkbox always exists and is always read and written, but it is only
                  // placed in the panel when the provider supports bleed. The same pattern holds
                  // for border and cut marks below.
                  if (fOutputProvider.getCanApplyBleed()) {
                    contents.add(SwingFactory.newJLabel("Bleed", 4));
                    contents.add(fApplyBleed);
                  }
                }

                {
                  fApplyBorder = SwingFactory.newJCheckBox(); 
                  if (fOutputProvider.getCanApplyBorder()) {
                    contents.add(SwingFactory.newJLabel("Border",  4));
                    contents.add(fApplyBorder);
                  }
                }
                
                {
                  fApplyCutMarks = SwingFactory.newJCheckBox(); 
                  if (fOutputProvider.getCanApplyCutMarks()) {
                    contents.add(SwingFactory.newJLabel("Cut Marks", 4));
                    contents.add(fApplyCutMarks);
                  }
                }
                
                {
                  fComments  = SwingFactory.newJTextField("", 8);
                  // The Comments field is only shown when the job has comments, but
                  // UpdateOutputItemFromUI copies its text into the item either way.
                  if (job.getHasComments()) {
                    contents.add(SwingFactory.newJLabel("Comments", 4));
                    contents.add(fComments);
                  }
                }
              }
            }
          }
        }

        {
          JComponent secondary_controls_panel = null;
          
          OutputProvider fOutputProvider = job.getOutputProvider();

          // Options that are set per image. Each gets a row with a label and a combo box listing
          // that option's values.
          List options = fOutputProvider.GetOutputOptionsPerImage();
          {
            JPanel options_panel = new JPanel();
            {
              options_panel.setLayout(new BorderLayout(5, 5));
              // The options panel is only wrapped and added to the south row when there is at
              // least one option. With none, secondary_controls_panel stays null and is skipped
              // below.
              if (options.size() > 0) {
                JComponent centering_panel = SwingFactory.wrapWithTripleBorder(options_panel, 5);
                secondary_controls_panel = SwingFactory.wrapInFlowLayout(centering_panel);
              }
              
              options_panel.add("North", SwingFactory.newJLabel("Options", JLabel.LEFT));
              
              JPanel options_controls_panel = new JPanel();
              
              {
                options_controls_panel.setLayout(new GridLayout2(0, 2, 5, 5));            
                options_panel.add("Center", options_controls_panel);
                // Each option's combo box is recorded in fOutputOptionControls so the sync methods
                // can find it by position.
                for (int i=0; i<options.size(); ++i) {
                  OutputOption option = (OutputOption)options.get(i);
                  List values = option.getValues2();
                  
                  JComboBox oocJComboBox = SwingFactory.newJComboBox(values);
                  
                  options_controls_panel.add(SwingFactory.newJLabel(String.valueOf(option.getName()), 4));
                  options_controls_panel.add(SwingFactory.SizeConfinement(oocJComboBox, new Dimension(150, -1)));
                  
                  OutputOptionControl ooc = new OutputOptionControl(option, oocJComboBox);
                  fOutputOptionControls.add(ooc);
                }	      
              }
            }
          }

          center_panel_s.add(main_controls_panel);
          if (secondary_controls_panel != null)
            center_panel_s.add(secondary_controls_panel);
        }
      }
    }

    // Loads the item into the controls. This is also where the UI listeners are first registered,
    // through UpdateUI and addUIListeners.
    SetOutputItem(fOutputItem);

    dialog.pack();
    dialog.centerOnParent();
  }
  public OutputItemDialog(final Dialog  dialog, final OutputManager manager, 
          final OutputJob the_job,final OutputItem item,
          final OutputItemDialogListener the_listener, final ThumbnailCache cache,
          final boolean isEditable) {
        // Wraps a new MyJDialog owned by the given Dialog. The same Dialog also serves as the
        // parent component for centring.
        this(new SwingFactory.MyJDialog(dialog),
             dialog, manager, the_job, item, the_listener, cache,isEditable);
  }
  public OutputItemDialog(final Frame     frame, final OutputManager manager,
                          final OutputJob the_job, final OutputItem item,
                          final OutputItemDialogListener the_listener,final ThumbnailCache cache,
                          final boolean isEditable) {
               // Same as the Dialog constructor, but the new MyJDialog is owned by a Frame.
               this(new SwingFactory.MyJDialog(frame),
                    frame, manager, the_job,item, the_listener, cache,isEditable);
  }
   
  //------------------------------------------------------------------------  
  public void show() {
    dialog.show();
  }
  
  //------------------------------------------------------------------------
  public OutputItem getSelectedItem() { return fOutputItem; }

  //------------------------------------------------------------------------ 
  private void exit(final int status) {
    fStatus = status;
    UpdateOutputItemFromUI();
    dialog.setVisible(false);
    dialog.dispose();
  }
    
  //------------------------------------------------------------------------
  private BufferedImage src_image = null;
  private final static int default_image_size = 320;
  /**
   * Makes item the edited item and loads its source image, if it has one, for the editor and
   * preview. Then it picks the item's first element and pushes item, image and element into both
   * panels.
   */
  private final void SetOutputItem(final OutputItem item) {
    if(item != null) {
      fOutputItem = item;
      
      src_image = null;
  
      // With no image holder or blob, no image is loaded and src_image stays null, but the element
      // is still chosen and the panels and controls are still refreshed.
      TemplateImageHolder tih = fOutputItem.getTemplateImageHolder();
      Blob    blob = (tih == null) ? null : tih.GetBlob();
        
      // First tries the blob's large web image. If that returns null, the item renders its own
      // image at 320x320. Any exception is printed and logged, and src_image may stay null.
      if (blob != null) try {
        src_image = blob.LoadLargeWebImage();
        if (src_image == null) {
          Dimension d = new Dimension(default_image_size, default_image_size);
            src_image = fOutputItem.loadImage(d);
        }
      
      }
      catch (Exception e) { 
        System.out.println(new StringBuffer("SetOutputItem() ").append(e.getMessage()).toString()); 
        Debug.DebugStr("", e);
      }
    }
    // The first element becomes current; an item with no elements leaves it null. This reads item,
    // the parameter, rather than fOutputItem.
    OutputItem.Element e = null; {
      List elements = item.getElements();
      if (elements.size() > 0) e = (OutputItem.Element)elements.get(0);
    }
    // setCurrentElement also records the item's format for the getCurrentElement cache and runs a
    // full UpdateUI.
    setCurrentElement(e);
    
    // Both panels receive the item, the loaded image and the current element. After this, UpdateUI
    // only passes them a new element through UpdateImageEditor.
    fImageEditor.setData(fOutputItem, src_image, getCurrentElement());

    fItemPreviewPanel.setData(
      item, 
      src_image,
      getCurrentElement());

    UpdateUI();
  }

  //------------------------------------------------------------------------
  private void UpdateImageEditor() {
    fImageEditor.setOutputItemElement(getCurrentElement());
    fItemPreviewPanel.setOutputItemElement(getCurrentElement());
  }

  //------------------------------------------------------------------------
  private void UpdateUI() {
    UpdateUI(null);
  }
  
  //------------------------------------------------------------------------ 
  private void UpdateUI(final Object exclusion) {
    removeUIListeners();
    
    {
      // When the caret listener triggers a refresh, the field being typed in is passed as the
      // exclusion. Leaving its text alone avoids resetting the user's input and moving the caret
      // on every keystroke.
      if (exclusion != fComments) {
        final String q = fOutputItem.getComments();
        setComments(q);
      }		
    }
      
    {
      if (exclusion != fQuantity) {
        setQuantity(fOutputItem.getQuantity());
      }
    }
    
    // This local variable holds the item's OutputFormat and hides the combo-box field of the same
    // name for the rest of this method.
    OutputFormat fOutputFormat = this.fOutputItem.getOutputFormat();
    
    String format_category = fOutputFormat.getCategory();
    setOutputFormatCategory(format_category);
    
    OutputProvider fOutputProvider = job.getOutputProvider();
    // The format list is rebuilt from the item's category on every refresh, so it always matches
    // the selected category.
    List formats = fOutputProvider.getOutputFormats(format_category);
    setOutputFormats(formats);
    
    // The item's format is selected only after the list is refilled, because it must be in the new
    // list to be selected.
    setOutputFormat(fOutputFormat);

    {
      setApplyBleed(this.fOutputItem.getApplyBleed());
    }
    
    {
      setApplyBorder(this.fOutputItem.getApplyBorder());
    }
    
    {
      setApplyCutMarks(this.fOutputItem.getApplyCutMarks());
    }
    
    {
      setPackageMode(this.fOutputItem.getPackageMode());
    }
    
    {
      // Shows the source image's pixel size, for example "Source: (3000x2000)". If the holder or
      // path is missing, or reading the size fails, the label keeps its previous text.
      TemplateImageHolder tih = this.fOutputItem.getTemplateImageHolder();  if (tih != null) {
        String path = tih.GetImagePath();  if (path != null) {
          try {
            Dimension d = Imaging.getImageSize(new File(path));
            fSrcDPIInfo.setText(new StringBuffer("Source: (").append(d.width).append('x').append(d.height).append(')').toString());
          } catch (Exception e) {}
        }
      }
    }
    
    {
      final OutputItem.Element element = getCurrentElement();
      
      // Without a current element, the slider, zoom mode and DPI label are left as they were.
      if (element != null) {
        final double d = element.getScalingValue();
        setManualScaling(element.getScalingValue());
        setScalingMode(element.getScalingMode());
        
        // Computes the effective DPI from the crop rectangle and the format element's raw bounds.
        // The label shows the crop size and compares that DPI with the provider's output DPI.
        Rectangle crop = element.getCropRectangle();
        if (crop != null) {
          int dpi = fOutputProvider.getOutputDPI();
          
          OutputFormat.Element ofe = element.getOutputFormatElement();
          Rectangle ofe_r = ofe.getBoundsRawIn72nds();
          int width = ofe_r.width;
          // Integer arithmetic. For example, a crop 1200 wide on an element 576 wide gives
          // 1200*72/576 = 150, shown as "dpi: 150 < 300" when the provider's DPI is 300.
          int actual_dpi_w = crop.width*72/ofe_r.width;
          int i = crop.height*72/ofe_r.height;
          char operand = '=';
          if (actual_dpi_w < dpi) operand = '<';
          if (actual_dpi_w > dpi) operand = '>';
  
          fDstDPIInfo.setText(new StringBuffer("Preview: (").append(crop.width).append('x').append(crop.height).append(", dpi: ").append(actual_dpi_w).append(' ').append(operand).append(' ').append(dpi).append(')').toString());
        }
      }
    }
    
    {
      // A single-element format clears the label. Two or more elements show the format's display
      // size and element count, for example "(... Package, 4 Elements.)".
      int size = fOutputFormat.getElements().size();
      if (size < 2) fFormatSizeInfo.setText("");
      else fFormatSizeInfo.setText(new StringBuffer("(").append(fOutputFormat.getOutputSizeForDisplay()).append(" Package, ").append(size).append(" Elements.)").toString());
    }
      
    {
      // Selects each option's current value from the item in its combo box.
      for (int i=0; i<fOutputOptionControls.size(); ++i) {
        final OutputOptionControl ooc = (OutputOptionControl)fOutputOptionControls.get(i);
        final OutputOption fOutputOption = ooc.fOutputOption;
        final OutputOption.Value value = fOutputItem.getOutputOptionValue(fOutputOption);
        ooc.fJComboBox.setSelectedItem(value);
      }
    }
    
    // Enabling depends on values just copied from the item, so it must run after them.
    UpdateEnabling();
    
    { 
      UpdateImageEditor();
    }
 
    // Listeners go back on only after every control holds its final value. Each remove and add
    // pair keeps exactly one registration per control.
    addUIListeners();
  }

  //------------------------------------------------------------------------
  private void UpdateEnabling() {
    {
      boolean is_manual = false;
      final OutputItem.Element element = getCurrentElement();
      if (element!= null) {
        is_manual = element.getScalingMode().compareTo("Manual")==0;
      }
      
      fManualScaling.setEnabled(is_manual);
      manual_scaling_label.setEnabled(is_manual);
    }
    
    // Bleed, Border, Cut Marks, Package Mode
    {
      final OutputFormat format = this.fOutputItem.getOutputFormat();
      // This provider comes from the item's current format, not from the job. It can differ from
      // the provider that decided which checkboxes were placed in the panel.
      OutputProvider fOutputProvider = format.getOutputProvider();
      
      fApplyBleed.setEnabled(fOutputProvider.getCanApplyBleed());
      fApplyBorder.setEnabled(fOutputProvider.getCanApplyBorder());
      fApplyCutMarks.setEnabled(fOutputProvider.getCanApplyCutMarks());
      
      boolean isPackage = format.getElements().size()>1;
      fPackageModeLabel.setEnabled(isPackage);
      fPackageMode.setEnabled(isPackage);
    }
  }

  //------------------------------------------------------------------------
  private void UpdateOutputItemFromUI() {

    // selected format, replaced below if it does not match the selected category
    OutputFormat format = getOutputFormat();

    {
      final String q = getComments(); if (q != null)
        this.fOutputItem.setComments(q);
    }
    
    // Unparseable quantity text is stored as 1; see normalizeQuantity.
    this.fOutputItem.setQuantity(normalizeQuantity());
    
    this.fOutputItem.setApplyBleed(getApplyBleed());
      
    this.fOutputItem.setApplyBorder(getApplyBorder());
    
    this.fOutputItem.setApplyCutMarks(getApplyCutMarks());
      
    {
      String format_category = getOutputFormatCategory();

      // A mismatch means the user has just picked a new category while the format box still holds
      // a format from the old one. The first format of the new category is used instead, and the
      // next UpdateUI refills the format box to match.
      if (format.getCategory().compareTo(format_category) != 0) {
        OutputProvider fOutputProvider = job.getOutputProvider();
        List formats = fOutputProvider.getOutputFormats(format_category);

        // Expects the category to list at least one format; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        OutputFormat new_format = (OutputFormat)formats.get(0);
        format = new_format;
      }

      this.fOutputItem.setOutputFormat(format);
    }
    
    final OutputItem.Element element = getCurrentElement();

    {
      String scaling = getScalingMode();
      // Overwrites the element's scaling mode with whatever the Zoom Mode box shows. This is why
      // the zoom buttons refresh the box before calling uiChanged.
      if (element != null && scaling != null)
        element.setScalingMode(scaling);
    }
    
    // A null selection leaves that option's value in the item unchanged.
    for (int i=0; i<fOutputOptionControls.size(); ++i) {
      final OutputOptionControl ooc = (OutputOptionControl)fOutputOptionControls.get(i);
      final OutputOption.Value value = (OutputOption.Value)ooc.fJComboBox.getSelectedItem();
      if (value != null)
        this.fOutputItem.setOutputOptionValue(value);
    }
    
    {
      final boolean isPackage = format.getElements().size()>1;
      {
        this.fOutputItem.setPackageMode(getPackageMode());
        // isPackage is taken from the newly chosen format, so switching to a single-element format
        // skips makeAllLikeThisElement even if the mode still reads "All Prints Identical".
        if (isPackage && getPackageMode().equals("All Prints Identical")) {
          this.fOutputItem.makeAllLikeThisElement(element);
        }
      }
    }
    
    // validate runs last, after every field above is set.
    this.fOutputItem.validate();
  }

  //------------------------------------------------------------------------
  private void uiChanged() { uiChanged(null); }

  //------------------------------------------------------------------------
  private void uiChanged(final Object exclusion) {
    UpdateOutputItemFromUI();
    UpdateUI(exclusion);
  }
  
  //------------------------------------------------------------------------
  private final ActionListener genericActionListener = new ActionListener() {
      public void actionPerformed(final ActionEvent ae) {
        OutputItemDialog.this.uiChanged();
      }
    };

  //------------------------------------------------------------------------
  private final ChangeListener genericChangeListener = new ChangeListener() {
      // Applies the slider position to the current element as a scaling factor, for example 20
      // gives 0.5, then writes back and refreshes. UpdateUI then sets the slider again while this
      // listener is detached.
      public void stateChanged(final ChangeEvent e) {
        OutputItem.Element element = getCurrentElement();
        element.setScaling(getManualScaling());
        OutputItemDialog.this.uiChanged();
      }
    };

  //------------------------------------------------------------------------
  private final DocumentListener genericDocumentListener = new DocumentListener() {
      public void changedUpdate(final DocumentEvent e) {
        UpdateOutputItemFromUI();
      }
      public void insertUpdate(final DocumentEvent e) {
        UpdateOutputItemFromUI();
      }
      public void removeUpdate(final DocumentEvent e) {
        UpdateOutputItemFromUI();
      }
    };

  //------------------------------------------------------------------------
  private final ItemPreviewPanel.Listener genericItemPreviewPanelListener = new ItemPreviewPanel.Listener() {
      // Selecting an element in the preview only changes the current element and refreshes the
      // controls. No control values are written back to the item here.
      public void setOutputItemElement(final OutputItem.Element element) {
        OutputItemDialog.this.setCurrentElement(element);
      }
    };

  //------------------------------------------------------------------------
  private final CaretListener genericCaretListener = new CaretListener() {
      // Fires on every caret move or edit in Quantity or Comments. The source is passed as the
      // exclusion so that field's own text is not rewritten.
      public void caretUpdate(final CaretEvent e) {
        OutputItemDialog.this.uiChanged(e.getSource());
      }
    };
  
  //------------------------------------------------------------------------
  private void addUIListeners() {
    fApplyBleed.addActionListener(genericActionListener);
    fApplyBorder.addActionListener(genericActionListener);
    fApplyCutMarks.addActionListener(genericActionListener);
    fItemPreviewPanel.setListener(genericItemPreviewPanelListener);
    // The image editor and preview panel each hold a single listener slot, set here and cleared
    // with null in removeUIListeners.
    fImageEditor.setActionListener(genericActionListener);
    fOutputFormatCategory.addActionListener(genericActionListener);
    fOutputFormat.addActionListener(genericActionListener);
    fScalingMode.addActionListener(genericActionListener);
    fPackageMode.addActionListener(genericActionListener);
    
    fQuantity.addCaretListener(genericCaretListener);
    fComments.addCaretListener(genericCaretListener);

    fManualScaling.addChangeListener(genericChangeListener);
    
    for (int i=0; i<fOutputOptionControls.size(); ++i) {
      final OutputOptionControl ooc = (OutputOptionControl)fOutputOptionControls.get(i);
      ooc.fJComboBox.addActionListener(genericActionListener);
    }
  }
  
  //------------------------------------------------------------------------
  private void removeUIListeners() {
    fApplyBleed.removeActionListener(genericActionListener);
    fApplyBorder.removeActionListener(genericActionListener);
    fApplyCutMarks.removeActionListener(genericActionListener);
    fItemPreviewPanel.setListener(null);
    fImageEditor.setActionListener(null);
    fOutputFormatCategory.removeActionListener(genericActionListener);
    fOutputFormat.removeActionListener(genericActionListener);
    fScalingMode.removeActionListener(genericActionListener);
    fPackageMode.removeActionListener(genericActionListener);
    
    fQuantity.removeCaretListener(genericCaretListener);
    fComments.removeCaretListener(genericCaretListener);

    fManualScaling.removeChangeListener(genericChangeListener);
    
    for (int i=0; i<fOutputOptionControls.size(); ++i) {
      final OutputOptionControl ooc = (OutputOptionControl)fOutputOptionControls.get(i);
      ooc.fJComboBox.removeActionListener(genericActionListener);
    }
  }

  //------------------------------------------------------------------------  
  private OutputItem.Element ce = null;
  private OutputFormat cof = null;
  /**
   * Returns the cached element while the item's format is the same object as cof. After a format
   * change, it falls back to the item's first element, or null when the item has none.
   */
  private OutputItem.Element getCurrentElement() {
    OutputFormat new_cof = fOutputItem.getOutputFormat();
    if (cof != new_cof) {
      cof = new_cof; ce = null;
      List ces = fOutputItem.getElements();
      if (ces.size()>0) ce = (OutputItem.Element)ces.get(0);
    }
    return ce;
  }
  
  /**
   * Records the item's current format alongside the new element, so getCurrentElement keeps it,
   * then refreshes all controls and both panels.
   */
  private void setCurrentElement(OutputItem.Element ce) {
    cof = fOutputItem.getOutputFormat();
    this.ce = ce;
    UpdateUI(null);
  }
}
