/*
 * Builds and runs a modal Swing dialog in which the user fills an OutputJob with OutputItems made
 * from a Project's images. On the left, a category combo box chooses which category vector the
 * thumbnail list shows. The add buttons turn the chosen TemplateImageHolders into OutputItems,
 * each passed through an OutputItemDialog, and the right-hand list shows the job's items with a
 * cached preview, file name, format and cost. Every change to the items goes through
 * refreshOutputItemsList, which hands the list to the job and refills the shared output_items list
 * from it, and then through updateUI, which reloads labels and combo boxes from the job with their
 * listeners detached. Combo box changes flow back into the job through uiChanged, and callers read
 * getStatus and getResult after the dialog closes.
 */
package bridevik.utils.dialogs.output;

import bridevik.app.project.Project;
import bridevik.cs.LabPrintsInfoDialog;
import bridevik.image.Blob;
import bridevik.output.OutputFormat;
import bridevik.output.OutputItem;
import bridevik.output.OutputJob;
import bridevik.output.OutputManager;
import bridevik.output.OutputOption;
import bridevik.output.OutputProvider;
import bridevik.output.OutputRemoteJob;
import bridevik.output.PrinterAsOutputProvider;
import bridevik.spool.Invoicing;
import bridevik.spool.LabPrintsDrawer;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObjectVector;
import bridevik.utils.ContactInfo;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.GeometricTransforms;
import bridevik.utils.GridLayout2;
import bridevik.utils.TemplateObjectUtils;
import bridevik.utils.TextFormatting;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.ListPanel;
import bridevik.utils.dialogs.SwingFactory;
import bridevik.utils.dialogs.ThumbnailCache;
import bridevik.utils.dialogs.output.outputprovider.OutputProviderDialog;
import bridevik.utils.imaging.ImageTransforms;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.OverlayLayout;
import javax.swing.border.EmptyBorder;

/**
 * Not a Swing component itself: it owns a SwingFactory.MyJDialog and the controls placed in it. It
 * keeps the OutputJob, its item list, the renderer caches and the button references as state
 * shared by the many action handlers below, all of which run on the dialog's event thread.
 */
public class OutputJobDialog
{
    ////////////////////////////////////////////////////////////////////////////
    /// Layout Constants
    ////////////////////////////////////////////////////////////////////////////

    final int left_scrolls_width = 200;
    /**
     * Height given to the order items scroll pane, while left_scrolls_width above sets the width
     * of the category list's scroll pane.
     */
    final int minimum_scroll_height = 275;

    ////////////////////////////////////////////////////////////////////////////
    /// Private Fields
    ////////////////////////////////////////////////////////////////////////////

    private final boolean isEditable;
    /**
     * The window that holds every control; the public constructors create it around their owner
     * and pass it to the protected constructor.
     */
    private final SwingFactory.MyJDialog dialog;
    /**
     * The job being edited. Layout mode, item order, option values, provider and items are written
     * into it as the user changes them, and Cancel only sets the status to 3.
     */
    private final OutputJob job;
    /**
     * The item list taken from the job at construction. It is also the data list of
     * fOrderItemsListPanel and the value getResult returns, so it is always refilled in place and
     * never replaced by another list object.
     */
    private final List output_items;
    /**
     * Receives the edited printer provider in ViewOutputProvider and is handed on to every
     * OutputItemDialog opened from here.
     */
    private final OutputManager manager;
    /**
     * One thumbnail cache shared by every OutputItemDialog this dialog opens, so images loaded in
     * one editor can be reused by the next.
     */
    private final ThumbnailCache cache = new ThumbnailCache();
   
    /**
     * Cell renderer of the order items list; its per-item preview cache must be cleared through
     * updateData whenever an item is edited, added or removed.
     */
    private final OrderItemRendererFactory render_factory;
    
    ////////////////////////////////////////////////////////////////////////////
    /// Status and Controls
    ////////////////////////////////////////////////////////////////////////////

    private int fStatus = 1;
    
    /**
     * Holds the category vectors, with "All Images" first when there are two or more;
     * doAddAllImagesInProject reads the categories back from it.
     */
    private final ListPanel fCategoryListPanel;
    /**
     * Displays output_items through OrderItemRendererFactory; UpdateEnabling enables Edit Item and
     * Remove Item from its selection.
     */
    private final ListPanel fOrderItemsListPanel;
    /**
     * Declared as ListPanel but built as ThumbnailListPanel, whose listener calls back into this
     * dialog to clear the order selection and recompute enabling.
     */
    private final ListPanel fThumbnailsListPanel;
 
    /**
     * Shows the job's total cost, with a trailing "+" when the job reports an extra cost;
     * refreshed by updateUI.
     */
    private final JLabel fTotalCostLabel;
    private final JLabel fOutputProviderLabel;
    private final JButton fOutputProviderInfoButton;
    
    private final JButton fCustomerInformationButton;
    /**
     * Filled from job.getOrderNumberForDisplay by updateUI, but placed in the window only when the
     * job has an order number.
     */
    private final JLabel fOrderNumberLabel;
    private final JButton fPreviewOrderHTMLButton;
    
    private final JLabel fShippingInfoLabel;
    private final JButton fShippingInfoButton;
    private final JButton fClearAllButton;
    /**
     * This button and the one below are enabled only while at least one order item is selected.
     */
    private final JButton fEditOutputItemButton;
    private final JButton fDeleteOutputItemButton;
    
    /**
     * This button and the one below are enabled only while at least one thumbnail is selected.
     */
    private final JButton fAddImagesButton;
    private final JButton fAddAllImagesInCategoryButton;
    private final JButton fSelectAllSourceImagesButton;
    
    /**
     * Placed in the window only for printer providers, though UpdateEnabling sets its enabled
     * state in every case.
     */
    private final JButton fInvoiceButton;
    /**
     * The Continue button and the dialog's default button; UpdateEnabling disables it while the
     * job holds no items.
     */
    private final JButton OkButton;

    /**
     * Entries come from OutputJob.kLayoutModes. It is shown only when the job uses a layout mode,
     * yet updateUI keeps its selection in step with the job either way.
     */
    private final JComboBox fLayoutModeComboBox;
    
    /**
     * Entries come from OutputJob.kOutputItemComparators; the selection is stored in the job as a
     * String and decides the order refreshOutputItemsList receives back.
     */
    private final JComboBox fOutputItemOrderComboBox;

    /**
     * Offers the same category vectors as fCategoryListPanel; the selected vector is what the
     * thumbnail list shows.
     */
    private final JComboBox fCategoryComboBox;

    /**
     * One OutputOptionControl per per-order option of the provider, in the order the provider
     * returns them; updateUI and UpdateOutputItemFromUI walk it to sync values.
     */
    private final List fOutputOptionControls = new Vector();

    ////////////////////////////////////////////////////////////////////////////
    /// Accessors
    ////////////////////////////////////////////////////////////////////////////

    private final SwingFactory.MyJDialog getDialog() { return dialog; }

    /**
     * Returns 1 after Continue and 3 after Cancel. The field starts at 1 and only those two
     * buttons change it, so 1 is returned unless Cancel was pressed.
     */
    public int getStatus() { return fStatus; }

    private final ListPanel getOrderItemsListPanel() { return fOrderItemsListPanel; }
    
    /**
     * Selecting an item fires the combo box's action listeners, so updateUI calls this only while
     * genericActionListener is detached.
     */
    private void setLayoutMode(String s)
    {
        fLayoutModeComboBox.setSelectedItem(s);
    }
    
    private String getLayoutMode()
    {
        return (String) fLayoutModeComboBox.getSelectedItem();
    }
    
    private void setOutputItemOrder(Object s)
    {
        fOutputItemOrderComboBox.setSelectedItem(s);
    }
    
    /**
     * Returns the selected comparator entry; UpdateOutputItemFromUI casts it to String before
     * storing it in the job.
     */
    private Object getOutputItemOrder()
    {
        return fOutputItemOrderComboBox.getSelectedItem();
    }
    ////////////////////////////////////////////////////////////////////////////
    /// Constructor
    ////////////////////////////////////////////////////////////////////////////

    public OutputJobDialog(
        Dialog dialog,
        Project template,
        OutputManager manager,
        OutputJob job,
        boolean isEditable
    )
    {
        // Wraps the owning dialog in a new MyJDialog and passes both on; the Frame constructor
        // below does the same for a frame owner.
        this(new SwingFactory.MyJDialog(dialog), dialog, template, manager, job, isEditable);
    }
    public OutputJobDialog(
        Frame frame,
        Project template,
        OutputManager manager,
        OutputJob job,
        boolean isEditable
    )
    {
        this(new SwingFactory.MyJDialog(frame), frame, template, manager, job, isEditable);
    }


    /**
     * Builds every panel and control, fills the categories from the template, then syncs all
     * controls with the job. The last steps run in a fixed order: thumbnails for the selected
     * category are loaded, updateUI sets the controls and attaches genericActionListener for the
     * first time, and pack sizes the window only once every panel exists.
     */
    protected OutputJobDialog(
        SwingFactory.MyJDialog child_dialog,
        Component parent,
        Project template,
        OutputManager manager,
        OutputJob the_job,
        boolean isEditable
    )
    {
        this.isEditable = isEditable;
        //////////////////////////////////////////////////////////////////////
        // Data Store Setup
        //////////////////////////////////////////////////////////////////////

        dialog = child_dialog;
        job = the_job;
        this.manager = manager;
        // output_items keeps this list object for the dialog's whole life; the order list panel
        // and getResult both use it.
        output_items = job.GetOutputItems();
        // Used as the caption of the provider row and, followed by " Info", as the info button's
        // caption.
        String output_provider_type = job.getOutputProvider().getType();
        
        //////////////////////////////////////////////////////////////////////
        // Window Setup
        //////////////////////////////////////////////////////////////////////

        dialog.setModal(true);
        
        // The title is the provider's job name, the same text used in the "Add Images to the ..."
        // and "Items in ..." captions.
        dialog.setTitle(job.getOutputProvider().getOutputJobName());
        
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        // contentPanel holds the Continue and Cancel row at South and the bordered main area at
        // Center.
        contentPane.add("Center", contentPanel);

        JPanel default_button_panel = new JPanel();
        default_button_panel.setLayout(new BorderLayout());
        contentPanel.add("South", default_button_panel);

        JPanel super_panel = new JPanel();
        super_panel.setLayout(new BorderLayout());
        contentPanel.add("Center", super_panel);

        JPanel center_panel = new JPanel();
        center_panel.setLayout(new BorderLayout());
        // From inside out the main panel gets a 10-pixel margin, an etched border and another
        // 10-pixel margin.
        center_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        
        JComponent wrapper = SwingFactory.wrapWithBorder(center_panel, BorderFactory.createEtchedBorder());
        wrapper = SwingFactory.wrapWithBorder(wrapper, new EmptyBorder(10, 10, 10, 10));
        super_panel.add("Center", wrapper);

        //////////////////////////////////////////////////////////////////////
        // Bottom Panel
        ////////////////////////////////////////////////////////////////////////////

        JPanel bottom_panel = new JPanel();
        // OverlayLayout stacks children on top of one another; the button row is made transparent
        // below so whatever lies under it stays visible.
        bottom_panel.setLayout(new OverlayLayout(bottom_panel));
        default_button_panel.add("Center", bottom_panel);
        JPanel buttonPanel = new JPanel();
        
       
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        
        bottom_panel.add(buttonPanel);
        buttonPanel.setOpaque(false);
        
        // Continue sets status 1, then hides and disposes the dialog.
        OkButton = SwingFactory.newJButton("Continue", new Dimension(90, 23), new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fStatus = 1;
                dialog.setVisible(false);
                dialog.dispose();
            }    // actionPerformed()
        }    //new ActionListener()
        );
        
        // Cancel differs from Continue only in the status it leaves, 3; changes already written
        // into the job stay there.
        JButton CancelButton = SwingFactory.newJButton("Cancel", new Dimension(90, 23), new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fStatus = 3;
                dialog.setVisible(false);
                dialog.dispose();
            }
        }
        );
        
        buttonPanel.add(OkButton);
        
        buttonPanel.add(CancelButton);
        
        // Pressing Enter triggers Continue while it is enabled, that is while the job has items.
        contentPanel.getRootPane().setDefaultButton(OkButton);

        //////////////////////////////////////////////////////////////////////
        // Category List Panel
        //////////////////////////////////////////////////////////////////////

        Vector pres = new Vector();
        Vector posts = new Vector();
        Vector automatics = new Vector();
        
        Vector new_pages = template.clonePages();
        
        // DistillCategories sorts the cloned pages into three vectors; only the automatic ones are
        // turned into categories in this dialog.
        TemplateObjectUtils.DistillCategories(new_pages, automatics, pres, posts);
        
        // aggregatePages returns one vector per category; that vector is used in place, so
        // removing empty entries below changes it.
        Vector aggregated = TemplateObjectUtils.aggregatePages(automatics);
        Vector pages = aggregated;
        TemplateObjectVector all_tov = TemplateObjectVector.factoryMethod("All Images");
        
        // Walks backwards so removing an empty category does not shift entries still to be
        // visited. Every non-empty category is also appended to "All Images", last category first.
        for (int i = pages.size() - 1; i >= 0; i--)
        {
            Vector tov = (Vector) pages.get(i);
            
            if (tov.size() == 0)
            {
                pages.remove(tov);
            }
            else
            {
                all_tov.addAll(tov);
            }
        }
        
        // "All Images" is put first only when two or more categories remain, since with one it
        // would repeat that category; doAddAllImagesInProject relies on this rule to skip index 0.
        if (pages.size() > 1)
        {
            pages.add(0, all_tov);
        }

        JPanel left_panel = new JPanel();
        left_panel.setLayout(new BorderLayout());
        center_panel.add("West", left_panel);
        
        // Selecting a category only reloads the thumbnails; edit, delete and new requests are
        // ignored and return nothing.
        ListPanel.ListPanelListener category_listener = new ListPanel.ListPanelListener()
        {
            public void ListPanelSelectionChanged(Object o)
            {
                updateSelectedCategory();
            }

            public void ListPanelRequestEdit(Object o)
            {
            }
            public void ListPanelRequestDelete(Object o)
            {
            }
            public void ListPanelDataChanged()
            {
            }
            public Object ListPanelRequestNew()
            {
                return null;
            }
        };
        
        // Backed by the same pages vector as fCategoryComboBox below, so both offer the same
        // category vectors.
        fCategoryListPanel = new ListPanel(dialog, pages, category_listener, "Categories", "Category", false, false, false, false);
        
        fCategoryListPanel.setScrollPaneSize(new Dimension(left_scrolls_width, 100));

        JPanel category_cb_panel = new JPanel();
        category_cb_panel.setLayout(new GridLayout2(0, 2, 5, 5));
        left_panel.add("North", category_cb_panel);
        
        // Each entry is a category vector; the listener added below passes the selected one to the
        // thumbnail list through updateSelectedCategory.
        fCategoryComboBox = SwingFactory.newJComboBox(pages);
        category_cb_panel.add(SwingFactory.newJLabel("Category:", 4));
        category_cb_panel.add(SwingFactory.SizeConfinement(fCategoryComboBox, new Dimension(150, -1)));
        
        fCategoryComboBox.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    updateSelectedCategory();
                }
            }
        );

        //////////////////////////////////////////////////////////////////////////////
        // Thumbnails Panel
        ////////////////////////////////////////////////////////////////////////////

        JPanel thumbs_panel = new JPanel();
        thumbs_panel.setLayout(new BorderLayout());
        left_panel.add("Center", thumbs_panel);
        thumbs_panel.setBorder(new EmptyBorder(10, 0, 0, 0));

        JPanel thumbs_button_panel = new JPanel();
        thumbs_button_panel.setLayout(new GridLayout(0, 1, 0, 0));

        fSelectAllSourceImagesButton = SwingFactory.newJButton(
            "Select All",
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doSelectAllSourceImages();
                }
            }
        );

        thumbs_button_panel.add(fSelectAllSourceImagesButton);

        // Starts empty and is filled by updateSelectedCategory at the end of the constructor. The
        // dialog itself is passed in so the panel's listener can reach UpdateEnabling and the
        // order items list.
        fThumbnailsListPanel = new ThumbnailListPanel(this, dialog, new Vector());
        thumbs_panel.add("Center", fThumbnailsListPanel);

        //////////////////////////////////////////////////////////////////////
        // Middle Panel
        //////////////////////////////////////////////////////////////////////

        JPanel middle_panel = new JPanel();
        middle_panel.setBorder(new EmptyBorder(0, 10, 0, 10));
        middle_panel.setLayout(new BorderLayout());
        center_panel.add("Center", SwingFactory.wrapAtNaturalSize(middle_panel));
        
        ////////////////////////////////////////////////////////////////////////////
        // Output Options
        ////////////////////////////////////////////////////////////////////////////
        
        OutputProvider fOutputProvider = job.getOutputProvider();
        
        // The options the provider offers per order; each gets a label and a combo box of its
        // values in a two-column grid.
        List options = fOutputProvider.GetOutputOptionsPerOrder();

        JPanel options_panel = new JPanel();
        options_panel.setLayout(new BorderLayout(5, 5));

        // The options block is added to the window only when there is at least one option; the
        // panels below are built either way.
        if (options.size() > 0)
        {
            JComponent centering_panel = SwingFactory.wrapWithTripleBorder(options_panel, 5);
            JComponent secondary_controls_panel = SwingFactory.wrapInFlowLayout(centering_panel);
            middle_panel.add("North", secondary_controls_panel);
        }

        options_panel.add("North", SwingFactory.newJLabel("Options", 2));
        JPanel options_controls_panel = new JPanel();
        options_controls_panel.setLayout(new GridLayout2(0, 2, 5, 5));
        options_panel.add("Center", options_controls_panel);
            
        for (int i = 0; i < options.size(); i++)
        {
            OutputOption option = (OutputOption) options.get(i);

            // The combo box entries are the option's getValues2 list, so the selected item is an
            // OutputOption.Value that can be written back to the job.
            List values = option.getValues2();
            JComboBox oocJComboBox = SwingFactory.newJComboBox(values);

            // Concatenating with "" turns a null option name into the text "null" instead of
            // failing.
            options_controls_panel.add(SwingFactory.newJLabel("" + option.getName(), 4));
            options_controls_panel.add(SwingFactory.SizeConfinement(oocJComboBox, new Dimension(150, -1)));
            // Pairs the option with its combo box so updateUI can select the job's value and
            // UpdateOutputItemFromUI can write the selection back.
            OutputOptionControl ooc = new OutputOptionControl(option, oocJComboBox);
            
            fOutputOptionControls.add(ooc);
        }

        //////////////////////////////////////////////////////////////////////
        // Middle Panel
        //////////////////////////////////////////////////////////////////////

        JPanel garbage_panel_1c = new JPanel();
        garbage_panel_1c.setLayout(new FlowLayout());
        middle_panel.add("Center", garbage_panel_1c);
        JPanel garbage_panel_1 = new JPanel();
        garbage_panel_1.setLayout(new GridLayout2(0, 1));
        garbage_panel_1c.add(garbage_panel_1);

        // With provider job name N the heading reads "Add Images to the N".
        garbage_panel_1.add(SwingFactory.newJLabel("Add Images to the " + job.getOutputProvider().getOutputJobName(), 0));

        fAddImagesButton = SwingFactory.newJButton(
            "Add Selected",
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doAddSelectedImages();
                }
            }
        );
        garbage_panel_1.add(fAddImagesButton);

        // Adds every image of the shown category, not only the selected ones, through doAdd.
        fAddAllImagesInCategoryButton = SwingFactory.newJButton(
            "Add Entire Category",
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doAddAllImagesInCategory();
                }
            }
        );

        garbage_panel_1.add(fAddAllImagesInCategoryButton);

        // Adds the images of all categories, read back from fCategoryListPanel, through doAdd.
        JButton fAddAllImagesInProjectButton = SwingFactory.newJButton(
            "Add Entire Project",
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doAddAllImagesInProject();
                }
            }
        );
        garbage_panel_1.add(fAddAllImagesInProjectButton);
        garbage_panel_1.add(SwingFactory.newJLabel(" "));

        garbage_panel_1.add(SwingFactory.newJLabel("Edit the " + job.getOutputProvider().getOutputJobName(), 0));

        fEditOutputItemButton = SwingFactory.newJButton(
            "Edit Item",
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    EditSelectedOutputItem();
                }
            }
        );

        garbage_panel_1.add(fEditOutputItemButton);

        fDeleteOutputItemButton = SwingFactory.newJButton(
            "Remove Item",
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    DeleteSelectedOutputItem();
                }
            }
        );
        
        garbage_panel_1.add(fDeleteOutputItemButton);

        // Asks for confirmation and then empties the job through removeAllJobItems.
        fClearAllButton = SwingFactory.newJButton(
            "Remove All Items",
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    removeAllJobItems();
                }
            }
        );
       
        garbage_panel_1.add(fClearAllButton);

        garbage_panel_1.add(SwingFactory.newJLabel(" "));

        fCustomerInformationButton = SwingFactory.newJButton(
            "Customer Information",
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                }
            }
        );

        fPreviewOrderHTMLButton = SwingFactory.newJButton(
            "Preview Order HTML",
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                }
            }
        );


        fShippingInfoButton = SwingFactory.newJButton(
            "Edit Shipping Info",
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                }
            }
        );
        
        // Built in every case but shown only when the job has comments; editJobComments acts only
        // on OutputRemoteJob jobs.
        JButton commentsButton = SwingFactory.newJButton("Add Comments",
                                                         new ActionListener()
                                                         {
                                                            public void actionPerformed(ActionEvent e)
                                                            {
                                                                editJobComments();
                                                            }
                                                         }
                                                        );
        
        if (job.getHasComments())
        {
            garbage_panel_1.add(commentsButton);
        }
        
        // The caption is the provider type plus " Info", replaced by a fixed caption for printer
        // providers.
        String s = output_provider_type + " Info";
        
        OutputProvider infoProvider = job.getOutputProvider();
        
        if (infoProvider instanceof PrinterAsOutputProvider)
        {
            s = "Formats, Packages & Prices";
        }
        
        fOutputProviderInfoButton = SwingFactory.newJButton(s, new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        ViewOutputProvider();
                    }
                }
                                                           );
        garbage_panel_1.add(fOutputProviderInfoButton);
        
        fInvoiceButton = SwingFactory.newJButton("Invoice", new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    generateInvoice();
                }
            }
        );
        
        OutputProvider invoiceProvider = job.getOutputProvider();
        
        // The Invoice button appears only for printer providers, whose jobs generateInvoice
        // renders through LabPrintsDrawer.
        if (invoiceProvider instanceof PrinterAsOutputProvider)
        {
            garbage_panel_1.add(fInvoiceButton);
        }

        //////////////////////////////////////////////////////////////////////
        // Bottom Panel
        //////////////////////////////////////////////////////////////////////

        JPanel garbage_panel_2c = new JPanel();
        garbage_panel_2c.setLayout(new FlowLayout());
        middle_panel.add("South", garbage_panel_2c);
        JPanel garbage_panel_2 = new JPanel();
        garbage_panel_2.setLayout(new GridLayout2(0, 2, 5, 5));
        garbage_panel_2c.add(garbage_panel_2);

        // Labels start as "?" and are filled by updateUI; the provider name row is shown only when
        // the job has provider info.
        fOutputProviderLabel = SwingFactory.newJLabel("?", 2);
       
        if (job.getHasProviderInfo())
        {
            garbage_panel_2.add(SwingFactory.newJLabel(output_provider_type + ":", 4));
            garbage_panel_2.add(SwingFactory.SizeConfinement(fOutputProviderLabel, new Dimension(150, -1)));
        }

        fOrderNumberLabel = SwingFactory.newJLabel("?", 2);
       
        if (job.getHasOrderNumber())
        {
            garbage_panel_2.add(SwingFactory.newJLabel("Order No.:", 4));
            garbage_panel_2.add(fOrderNumberLabel);
        }

        fShippingInfoLabel = SwingFactory.newJLabel("?", 2);

        // The Layout Mode dropdown
        
        fLayoutModeComboBox = SwingFactory.newJComboBox(OutputJob.kLayoutModes);

        // Whether the layout mode row is shown is decided by the job, while the print order row
        // below is decided by the provider.
        if (job.getUsesLayoutMode())
        {
            garbage_panel_2.add(SwingFactory.newJLabel("Layout Mode", 4));
            garbage_panel_2.add(SwingFactory.SizeConfinement(fLayoutModeComboBox, new Dimension(200, -1)));
        }

        // The OutputItem order dropdown
        OutputProvider orderProvider = job.getOutputProvider();
        
        // The comparator names the job can sort its items by; the provider decides below whether
        // the user may choose one.
        fOutputItemOrderComboBox = SwingFactory.newJComboBox(OutputJob.kOutputItemComparators);
        
        if (orderProvider.getShowOutputItemOrderOptions())
        {
            garbage_panel_2.add(SwingFactory.newJLabel("Print Order", 4));
            garbage_panel_2.add(SwingFactory.SizeConfinement(fOutputItemOrderComboBox, new Dimension(200, -1)));
        }
        

        //////////////////////////////////////////////////////////////////////
        // Right Panel
        //////////////////////////////////////////////////////////////////////

        JPanel right_panel = new JPanel();
        right_panel.setLayout(new BorderLayout());
        center_panel.add("East", right_panel);
        JPanel total_panel = new JPanel();
        total_panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        
        // GridLayout ignores the "West" and "East" constraints; the "Total Cost:" label comes
        // first only because it is added first.
        total_panel.setLayout(new GridLayout(0, 2, 5, 5));
        right_panel.add("South", total_panel);
        fTotalCostLabel = SwingFactory.newJLabel("?", 2);
        total_panel.add("West", SwingFactory.newJLabel("Total Cost:", 4));
        total_panel.add("East", fTotalCostLabel);

        //////////////////////////////////////////////////////////////////////
        // Order Items List Panel
        //////////////////////////////////////////////////////////////////////
      
        ListPanel.ListPanelListener output_item_listener = new ListPanel.ListPanelListener()
        {
            // Selecting an order item clears the thumbnail selection, and the thumbnail listener
            // does the reverse, so a selection is kept in one list at a time.
            public void ListPanelSelectionChanged(Object o)
            {
                if (o != null)
                {
                    fThumbnailsListPanel.emptySelection();
                }
            }

            // Edit requests for an OutputItem open it through doEdit; requests for anything else
            // are ignored.
            public void ListPanelRequestEdit(Object o)
            {
                if (o instanceof OutputItem)
                {
                    doEdit((OutputItem) o);
                }
            }

            public void ListPanelRequestDelete(Object o)
            {
                // Same confirmation as the Remove Item button; any answer other than OK, including
                // closing the box, keeps the item.
                if (JOptionPane.showConfirmDialog(dialog, "Are you sure you want to remove the item '" + o.toString() + "'?", "Delete Item", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
                {
                    return;
                }

                RemoveOrderItem((OutputItem) o);
            }

            public void ListPanelDataChanged()
            {
            }

            public Object ListPanelRequestNew()
            {
                return null;
            }
        };
        
        // Backed by output_items itself, so calling updateData after refilling that list shows the
        // new contents.
        fOrderItemsListPanel = new ListPanel(dialog, output_items, output_item_listener, "Items in " + job.getOutputProvider().getOutputJobName(), "Item", false, true, false, false);
        
        render_factory = new OrderItemRendererFactory();
        fOrderItemsListPanel.getJList().setCellRenderer(render_factory);
        // Rows have a fixed height of 55 pixels, which the renderer's layout arithmetic works
        // from, e.g. a preview box of 55 - 2 * 5 = 45 pixels.
        fOrderItemsListPanel.getJList().setFixedCellHeight(55);
        
        fOrderItemsListPanel.setScrollPaneSize(new Dimension(200, minimum_scroll_height));
        
        right_panel.add("Center", fOrderItemsListPanel);

        //////////////////////////////////////////////////////////////////////////////
        // Window Wrap-up
        ////////////////////////////////////////////////////////////////////////////

        updateSelectedCategory();
        // updateUI attaches the combo box listeners for the first time, after every control
        // exists, so setting their starting values cannot trigger uiChanged.
        updateUI();
        // Clears whatever selection loading the first category may have produced, so the add
        // buttons start in their unselected state.
        fThumbnailsListPanel.resetSelection();
        
        // pack sizes the window to the finished layout's preferred size before it is centred on
        // its parent.
        dialog.pack();
        dialog.centerOnParent();
    }    // OutputJobDialog()

    ////////////////////////////////////////////////////////////////////////////
    /// Update UI
    ////////////////////////////////////////////////////////////////////////////

    private final void updateUI()
    {
        // Listeners are detached first because the setSelectedItem calls below fire action events;
        // otherwise uiChanged would write the controls back into the job and call updateUI again.
        removeUIListeners();
        
        // The total is "$" plus the cents formatted by TextFormatting, followed by "+" when the
        // job has an extra cost.
        fTotalCostLabel.setText("$" + TextFormatting.formatCentsString(job.getCostCents()) + (job.getHasExtraCost() ? "+" : ""));
        fOutputProviderLabel.setText(job.getOutputProvider().getName());
        fOrderNumberLabel.setText(job.getOrderNumberForDisplay());
        // Hidden combo boxes are set too, so UpdateOutputItemFromUI later writes back the job's
        // own values for them.
        setLayoutMode(job.getLayoutMode());
        setOutputItemOrder(job.getOutputItemOrder());

        // Selects the job's current value for each option combo box from its OutputOptionControl
        // pairing.
        for (int i = 0; i < fOutputOptionControls.size(); i++)
        {
            OutputOptionControl ooc = (OutputOptionControl) fOutputOptionControls.get(i);
            OutputOption fOutputOption = ooc.fOutputOption;
            OutputOption.Value value = job.getOutputOptionValue(fOutputOption);
            ooc.fJComboBox.setSelectedItem(value);
        }
        
        // Every path that calls updateUI also recomputes which buttons are enabled.
        UpdateEnabling();
        
        addUIListeners();
    }

    ////////////////////////////////////////////////////////////////////////////
    /// Update Output Item from the UI
    ////////////////////////////////////////////////////////////////////////////

    private void UpdateOutputItemFromUI()
    {
        // Copies the combo box choices into the job. The item order is stored first and
        // refreshOutputItemsList runs at once, so the list is re-sorted by the new comparator.
        job.setLayoutMode(getLayoutMode());
        job.setOutputItemOrder((String) getOutputItemOrder());
        refreshOutputItemsList();
        
        for (int i = 0; i < fOutputOptionControls.size(); i++)
        {
            OutputOptionControl ooc = (OutputOptionControl) fOutputOptionControls.get(i);
            OutputOption.Value value = (OutputOption.Value) ooc.fJComboBox.getSelectedItem();
            // A combo box with no selection leaves the job's value for that option unchanged.
            if (value != null)
            {
                job.setOutputOptionValue(value);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    /// Update State
    ////////////////////////////////////////////////////////////////////////////

    private void UpdateEnabling()
    {
        // Enabling is computed from the job's own item list rather than output_items.
        boolean has_items = job.GetOutputItems().size() > 0;
        
        // Each control is null-checked, so this can run while the constructor has not yet assigned
        // every field.
        if (fPreviewOrderHTMLButton != null)
        {
            fPreviewOrderHTMLButton.setEnabled(has_items);
        }
        
        if (fClearAllButton != null)
        {
            fClearAllButton.setEnabled(has_items);
        }
        
        if (OkButton != null)
        {
            OkButton.setEnabled(has_items);
        }
        
        if (fInvoiceButton != null)
        {
            fInvoiceButton.setEnabled(has_items);
        }

        if (fOrderItemsListPanel != null)
        {
            // Edit Item and Remove Item need at least one selected order item.
            List selected_output_items = fOrderItemsListPanel.getSelectionAsList();
            boolean output_items_selected = selected_output_items != null && selected_output_items.size() > 0;

            if (fEditOutputItemButton != null)
            {
                fEditOutputItemButton.setEnabled(output_items_selected);
            }
            if (fDeleteOutputItemButton != null)
            {
                fDeleteOutputItemButton.setEnabled(output_items_selected);
            }
        }

        if (fThumbnailsListPanel != null)
        {
            // Both add buttons follow the thumbnail selection, so with nothing selected neither
            // Add Selected nor Add Entire Category is enabled.
            List selected = fThumbnailsListPanel.getSelectionAsList();
            boolean images_selected = selected != null && selected.size() > 0;

            if (fAddImagesButton != null)
            {
                fAddImagesButton.setEnabled(images_selected);
            }

            if (fAddAllImagesInCategoryButton != null)
            {
                fAddAllImagesInCategoryButton.setEnabled(images_selected);
            }
        }

        if (fSelectAllSourceImagesButton != null)
        {
            // Select All is enabled only when the shown category has at least one image.
            fSelectAllSourceImagesButton.setEnabled(fThumbnailsListPanel.getAllAsList().size() > 0);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    /// Update Current Category displayed
    ////////////////////////////////////////////////////////////////////////////

    private void updateSelectedCategory()
    {
        // The combo box entries are category vectors, so the selected entry is cast and passed on;
        // the null check covers calls made before the box is assigned.
        if (fCategoryComboBox != null)
        {
            updateSelectedCategory((Vector) fCategoryComboBox.getSelectedItem());
        }
    }

    private void updateSelectedCategory(List images)
    {
        // With no category selected the thumbnail list is shown empty rather than given null.
        if (images == null)
        {
            images = new Vector();
        }

        if (fThumbnailsListPanel != null)
        {
            fThumbnailsListPanel.updateData(images);
        }
    }

    private void doSelectAllSourceImages()
    {
        if (fThumbnailsListPanel != null)
        {
            fThumbnailsListPanel.requestSelectAll();
        }

        return;
    }

    /**
     * Selects the given object in the order items list; other classes can call this to point at an
     * item.
     */
    public final void requestSelect(Object o)
    {
        if (fOrderItemsListPanel != null)
        {
            fOrderItemsListPanel.requestSelect(o);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    /// Show Method
    ////////////////////////////////////////////////////////////////////////////

    public void show()
    {
        // Shows the dialog built by the constructor, which was made modal there.
        dialog.show();
    }

    /**
     * Returns output_items, the list given to the job; it reflects every add, edit and removal
     * made while the dialog was open, whatever status it closed with.
     */
    public List getResult()
    {
        return output_items;
    }

    ////////////////////////////////////////////////////////////////////////////
    /// View Output Provider
    ////////////////////////////////////////////////////////////////////////////

    private final void ViewOutputProvider()
    {
        // The provider is shown in a sub-dialog working on a clone, so changes reach the job only
        // when accepted. Only printer providers are editable; for any other provider the result is
        // ignored.
        OutputProvider fOutputProvider = job.getOutputProvider();
        OutputProvider copy = (OutputProvider) fOutputProvider.clone();
        boolean edit = fOutputProvider instanceof PrinterAsOutputProvider;
        OutputProviderDialog sub_dialog = new OutputProviderDialog(dialog, copy, edit);
        
        sub_dialog.show();
        
        // On status 1 the clone replaces the job's provider and, as a printer provider, is also
        // stored in the manager; updateUI then refreshes labels such as the provider name and
        // total cost.
        if (sub_dialog.getStatus() == 1 && edit)
        {
            fOutputProvider = copy;
            job.setOutputProvider(copy);
            
            if (fOutputProvider instanceof PrinterAsOutputProvider)
            {
                manager.setPrinterOutputProvider((PrinterAsOutputProvider) fOutputProvider);
            }
            
            updateUI();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    /// Edit Output Item
    ////////////////////////////////////////////////////////////////////////////

    private boolean editOutputItem(OutputItem src)
    {
        // Runs an OutputItemDialog on src and reports whether it closed with status 1. The
        // listener answers whether src is already in output_items, ignores add requests and
        // refreshes the order list whenever the editor reports changed data.
        OutputItemDialog.OutputItemDialogListener oid_listener = new OutputItemDialog.OutputItemDialogListener()
        {
            public boolean hasBeenAdded(OutputItem item)
            {
                return output_items.contains(item);
            }

            public void requestAdd(OutputItem item)
            {
            } 
            public void dataUpdated() 
            {
                getOrderItemsListPanel().updateData();
            }
        };

        OutputItemDialog edit_dialog = new OutputItemDialog(dialog, manager, job, src, oid_listener, cache, true);
        edit_dialog.show();

        return edit_dialog.getStatus() == 1;
    }    // editOutputItem()
    
    private void doEdit(OutputItem src)
    {
        // Edits a duplicate so a cancelled edit leaves src untouched; on acceptance the changes
        // are copied into the same src object, which keeps its place in output_items.
        OutputItem temp = src.duplicate();
        
        if (editOutputItem(temp))
        {
            src.update(temp);
            // The cached preview of src is dropped because its format or options may have changed;
            // refreshOutputItemsList re-sorts the list and updateUI recomputes the total.
            render_factory.updateData(src);
            refreshOutputItemsList();
            updateUI();
            fOrderItemsListPanel.repaint();
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////
    /// Add Output Item
    ////////////////////////////////////////////////////////////////////////////

    private boolean doAdd(OutputItem src)
    {
        // The new item enters the job only if the editor was accepted; a cancelled editor adds
        // nothing.
        if (editOutputItem(src))
        {
            AddOrderItem(src);
            return true;
        }

        return false;
    }

    private void doAdd(
        List v
    )
    {
        // A null or empty list does nothing, so the add buttons are harmless with no images.
        if (
            v == null ||
            v.size() < 1
        )
        {
            return;
        }

        // Only the first image goes through the editor at first, and the remaining images are
        // handled only when that edit is accepted.
        final TemplateImageHolder tih = (TemplateImageHolder) v.get(0);
        OutputItem item = createDefaultOutputItem(tih);
        if (doAdd(item))
        {
            if (
                true &&
                v.size() > 1
            )
            {
                final String k_add_copy = "Add with the same options";
                final String k_add_one_by_one = "Design each";
                final String k_forget = "Forget Them";
                // For three selected images with "Add with the same options", the first is edited
                // and two duplicates of it follow, each pointed at its own image. "Design each"
                // opens the editor once per remaining image, and a cancelled editor skips only
                // that image. "Forget Them", or closing the box, adds only the first.
                Object[] possibleValues = { k_add_copy, k_add_one_by_one, k_forget };
                String selectedValue = (String) JOptionPane.showInputDialog(
                    dialog,
                    "How would you like to add the other images?", "Batch Add",
                    JOptionPane.INFORMATION_MESSAGE, null,
                    possibleValues, possibleValues[0]
                );

                // Compared by reference on purpose. showInputDialog returns the chosen element of
                // possibleValues itself, or null when the box is closed, so == matches only the
                // chosen option.
                if (selectedValue == k_add_copy)
                {
                    for (int i = 1; i < v.size(); i++)
                    {
                        TemplateImageHolder tih2 = (TemplateImageHolder) v.get(i);
                        // The duplicate carries the accepted item's format and settings; only the
                        // image holder is swapped.
                        OutputItem copy = item.duplicate();
                        copy.setTemplateImageHolder(tih2);
                        AddOrderItem(copy);
                    }
                }
                else if (selectedValue == k_add_one_by_one)
                {
                    for (int i = 1; i < v.size(); i++)
                    {
                        // Each remaining image starts from the provider's default format, not from
                        // the first item's settings.
                        doAdd(createDefaultOutputItem((TemplateImageHolder) v.get(i)));
                    }
                }
            }
        }
    }

    private void doAddAllImagesInCategory()
    {
        // Takes every thumbnail of the shown category, selected or not.
        List list = fThumbnailsListPanel.getAllAsList();
        doAdd(list);
    }

    private void doAddAllImagesInProject()
    {
        // With categories [All Images, A with 3 images, B with 2] the list gets A's 3 images and
        // then B's 2, five in all instead of ten.
        List categories = fCategoryListPanel.getAllAsList();
        List list = new Vector();

        // With two or more categories the first entry is "All Images", which holds them all again.
        for (int i = categories.size() > 1 ? 1 : 0; i < categories.size(); i++)
        {
            Vector tov = (Vector) categories.get(i);
            list.addAll(tov);
        }

        doAdd(list);
    }

    private void doAddSelectedImages()
    {
        // Uses the thumbnails currently selected, in the order the panel returns them.
        List list = fThumbnailsListPanel.getSelectionAsList();
        doAdd(list);
    }
    
    ////////////////////////////////////////////////////////////////////////////
    /// Edit Comments
    ////////////////////////////////////////////////////////////////////////////

    public void editJobComments()
    {
        // Only OutputRemoteJob jobs carry comments; for any other job this returns without showing
        // a dialog.
        if (job instanceof OutputRemoteJob == false)
        {
            return;
        }

        OutputRemoteJob orj = (OutputRemoteJob) job;
        GenericTextAreaDialog child = new GenericTextAreaDialog(dialog, "Edit Comments", "Comments", orj.getComments());
        child.show();

        // The comments change only when the text dialog closes with status 1.
        if (child.getStatus() == 1)
        {
            orj.setComments(child.getResult());
        }
    }   // editJobComments()
    
    ////////////////////////////////////////////////////////////////////////////
    /// Add Output Item
    ////////////////////////////////////////////////////////////////////////////

    public void AddOrderItem(OutputItem item)
    {
        // An item already in the list, compared with equals, is ignored, so adding the same item
        // twice cannot duplicate it.
        if (output_items.contains(item))
        {
            return;
        }
        output_items.add(item);
        refreshOutputItemsList();
        // Drops any cached preview kept under this item so its row is built fresh.
        render_factory.updateData(item);
        updateUI();
    }    // AddOrderItem()

    ////////////////////////////////////////////////////////////////////////////
    /// Refresh Output Items List
    ////////////////////////////////////////////////////////////////////////////
    
    private void refreshOutputItemsList()
    {
        // store the items in the job
        job.SetOutputItems(output_items);
        
        // get the items back from the job (they will be in the correct order)
        output_items.clear();
        // Refilled in place because fOrderItemsListPanel and getResult hold this same list object.
        output_items.addAll(job.GetOutputItems());
        
        // update the UI
        fOrderItemsListPanel.updateData();
    }

    ////////////////////////////////////////////////////////////////////////////
    /// Clear All Output Items
    ////////////////////////////////////////////////////////////////////////////

    private void removeAllJobItems()
    {
        // Needs OK in the confirmation box; any other answer leaves the job's items as they are.
        if (JOptionPane.showConfirmDialog(dialog, "Are you sure you want to remove all items?", "Delete All", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
        {
            return;
        }

        // The emptied list is handed to the job directly; with no items there is nothing to
        // re-sort, so refreshOutputItemsList is not needed.
        output_items.clear();
        job.SetOutputItems(output_items);
        fOrderItemsListPanel.updateData();
        updateUI();
    }

    ////////////////////////////////////////////////////////////////////////////
    /// Edit Selected Output Item
    ////////////////////////////////////////////////////////////////////////////

    private void EditSelectedOutputItem()
    {
        if (fOrderItemsListPanel == null)
        {
            return;
        }

        List items = fOrderItemsListPanel.getSelectionAsList();

        if (items == null || items.size() < 1)
        {
            return;
        }

        // When several items are selected only the first one is edited.
        doEdit((OutputItem) items.get(0));
    }    // EditSelectedOutputItem()

    ////////////////////////////////////////////////////////////////////////////
    /// Delete Selected Output Item
    ////////////////////////////////////////////////////////////////////////////

    private void DeleteSelectedOutputItem()
    {
        if (fOrderItemsListPanel == null)
        {
            return;
        }

        List items = fOrderItemsListPanel.getSelectionAsList();

        if (items == null || items.size() < 1)
        {
            return;
        }

        // When several items are selected only the first one is offered for removal.
        Object o = items.get(0);
        if (JOptionPane.showConfirmDialog(dialog, "Are you sure you want to remove the item '" + o.toString() + "'?", "Delete Item", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
        {
            return;
        }

        RemoveOrderItem((OutputItem) o);
    }    // DeleteSelectedOutputItem()

    ////////////////////////////////////////////////////////////////////////////
    /// Remove Order Item
    ////////////////////////////////////////////////////////////////////////////

    public void RemoveOrderItem(OutputItem item)
    {
        // Items that are not in the list are ignored. After removal the list is re-sorted through
        // the job and the removed item's cached preview is discarded.
        if (output_items.contains(item) == false)
        {
            return;
        }
        
        output_items.remove(item);
        
        refreshOutputItemsList();
        
        render_factory.updateData(item);
        
        updateUI();
    }

    ////////////////////////////////////////////////////////////////////////////
    /// Default Output Item
    ////////////////////////////////////////////////////////////////////////////

    public OutputItem createDefaultOutputItem(TemplateImageHolder tih)
    {
        // Pairs the image holder with the provider's default format; any other settings are
        // whatever the OutputItem constructor gives.
        OutputFormat format = job.getOutputProvider().getDefaultOutputFormat();
        OutputItem result = new OutputItem(tih, format);
        return result;
    }    // createDefaultOutputItem()

    ////////////////////////////////////////////////////////////////////////////
    /// UI Events
    ////////////////////////////////////////////////////////////////////////////

    private void uiChanged()
    {
        // Writes the controls into the job first and then rereads everything from it, so labels
        // such as the total show the job's values after the change.
        UpdateOutputItemFromUI();
        updateUI();
    }

    /**
     * One shared listener instance lets removeUIListeners detach exactly what addUIListeners
     * attached. As a field initializer it exists before the constructor body calls updateUI.
     */
    private final ActionListener genericActionListener = new ActionListener()
    {

        public void actionPerformed(ActionEvent ae)
        {
            uiChanged();
        }
    };

    /**
     * Covers the two job combo boxes and every option combo box. It must cover the same set as
     * removeUIListeners so that updateUI always leaves exactly one registration per box.
     */
    private void addUIListeners()
    {
        fOutputItemOrderComboBox.addActionListener(genericActionListener);
        fLayoutModeComboBox.addActionListener(genericActionListener);
        
        for (int i = 0; i < fOutputOptionControls.size(); i++)
        {
            OutputOptionControl ooc = (OutputOptionControl) fOutputOptionControls.get(i);
            ooc.fJComboBox.addActionListener(genericActionListener);
        }
    }

    /**
     * Removing a listener that was never added, as on the first updateUI, has no effect.
     */
    private void removeUIListeners()
    {
        fOutputItemOrderComboBox.removeActionListener(genericActionListener);
        fLayoutModeComboBox.removeActionListener(genericActionListener);
        
        for (int i = 0; i < fOutputOptionControls.size(); i++)
        {
            OutputOptionControl ooc = (OutputOptionControl) fOutputOptionControls.get(i);
            ooc.fJComboBox.removeActionListener(genericActionListener);
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////
    /// Print Method: Payment Receipt, Invoice, etc.
    ////////////////////////////////////////////////////////////////////////////

    private void generateInvoice()
    {
        // Asks for the customer's contact details first; any status other than 1 stops before
        // anything is rendered or written.
        File user_file = ContactInfo.getCustomerContactInfoFile();
        LabPrintsInfoDialog infoDialog = new LabPrintsInfoDialog(this.dialog, user_file);
        infoDialog.show();

        if (infoDialog.GetStatus() != 1)
        {
            return;
        }

        // The drawer renders the job into the temporary folder; print is called with null graphics
        // for each page from 0 to PagesInJob() - 1.
        LabPrintsDrawer drawer = new LabPrintsDrawer(
            job
        );
        File tempDir = new File(Environment.fTempFolder);
        drawer.SetOutputDirectory(tempDir);
        drawer.PrePrinting(-1);
        
        int page, count;
        
        for (page = 0, count = drawer.PagesInJob(); page < count; page++)
        {
            drawer.print(null, null, page, true);
        }
        
        // After the loop page equals count, so this call passes the index just past the last page
        // before the preview file is read.
        drawer.print(null, null, page, true);
        File preview_file = drawer.getPreviewHTMLFile();
        String s = Utils.ReadTextFile(preview_file.getPath());
        s = new Invoicing().fillInHeader(s, user_file);
        Utils.WriteTextFile(preview_file.getPath(), s);
        Utils.openHTMLFileInBrowser("file://" + preview_file.getPath());
    }    // generateInvoice()
    
    ////////////////////////////////////////////////////////////////////////////////
    /// Output Option Control
    /////////////////////////////////////////////////////////////////////////////////

    private static final class OutputOptionControl
    {
        /**
         * Pairs a per-order option with the combo box that shows its values; both references are
         * fixed at construction.
         */
        public final OutputOption fOutputOption;
        public final JComboBox fJComboBox;

        public OutputOptionControl(
            OutputOption fOutputOption,
            JComboBox fJComboBox
        )
        {
            this.fOutputOption = fOutputOption;
            this.fJComboBox = fJComboBox;
        }    // OutputOptionControl()
    }    // OutputOptionControl

    ////////////////////////////////////////////////////////////////////////////
    /// Output Item Renderer
    ////////////////////////////////////////////////////////////////////////////

    private static class OrderItemRendererFactory implements ListCellRenderer
    {
        /**
         * Width in pixels the text column is fitted to: the text starts after the preview box and
         * must end 5 pixels before this width.
         */
        public static final int column_width = 200;

        /**
         * The one panel that paints every row. It draws whatever factory.item holds at paint time,
         * so getListCellRendererComponent must set that item before the list paints.
         */
        private static class OrderItemRenderer extends JPanel
        {
            private final OrderItemRendererFactory factory;

            public void paintComponent(Graphics g)
            {
                // The metrics are stored on the factory so that trimString measures text in the
                // font this row is painted with.
                factory.fm = getFontMetrics(getFont());
                
                Rectangle r = getBounds();
                
                g.setColor(getBackground());
                g.fillRect(0, 0, r.width, r.height);
                g.setColor(getForeground());

                int inset = 5;

                BufferedImage image = factory.getPreviewImage(factory.item);
                // With a 55-pixel row and inset 5, vsize is 45. A 40-pixel-wide preview gives
                // hsize = min(40 + 10, 45) = 45 and is drawn at x = 5 + (45 - 40) / 2 = 7. Without
                // an image the box is still 45 wide, so the text stays aligned.
                int vsize = r.height - inset * 2;
                int hsize = image != null ? Math.min(image.getWidth() + inset * 2, vsize) : vsize;
                Rectangle image_r = new Rectangle(inset, inset, hsize, vsize);

                if (image != null)
                {
                    g.drawImage(
                        image,
                        image_r.x + (image_r.width - image.getWidth()) / 2,
                        image_r.y + (image_r.height - image.getHeight()) / 2,
                        image.getWidth(),
                        image.getHeight(),
                        null
                    );
                }

                int string_height = factory.fm.getHeight();
                int string_ascent = factory.fm.getMaxAscent();

                // filename stays empty when there is no item or the item has no file path.
                String filename = "";

                if (factory.item != null)
                {
                    String path = factory.item.getFilePath();

                    if (path != null)
                    {
                        filename = new File(path).getName();
                    }
                }

                // The price in parentheses is added only for a positive cost, followed by "+" when
                // the item has an extra cost; otherwise only the quantity is shown.
                int cost = factory.item.getCostCents();
                String count_and_cost = "Quantity: " + factory.item.getQuantity();

                if (cost > 0)
                {
                    count_and_cost += " ($" + TextFormatting.formatCentsString(cost) + ((factory.item.getHasExtraCost()) ? "+" : "") + ")";
                }

                String format_name = factory.item.getOutputFormat().getName();
                // With hsize 45 the text starts at x = 55 and may be 200 - 55 - 5 = 140 pixels
                // wide.
                int string_left = hsize + inset * 2;
                int string_max_length = column_width - string_left - inset;
                filename = trimString(filename, string_max_length);
                format_name = trimString(format_name, string_max_length);
                count_and_cost = trimString(count_and_cost, string_max_length);
                // Three lines are stacked around the row centre. For a 55-pixel row with font
                // height 15 and ascent 12, center_y is 27 and the baselines are 27 + 12 - 7 - 15 =
                // 17, 32 and 47.
                int center_y = r.height / 2;
                g.drawString(filename, string_left, center_y + string_ascent - string_height / 2 - string_height);
                g.drawString(format_name, string_left, center_y + string_ascent - string_height / 2);
                g.drawString(count_and_cost, string_left, center_y + string_ascent - string_height / 2 + string_height);
            }

            private final void drawX(Graphics g, Rectangle r)
            {
                g.drawLine(r.x, r.y, r.x + r.width, r.y + r.height);
                g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y);
            }

            /**
             * Drops one character from the end until the text fits; the empty string measures 0
             * pixels, so any length of zero or more ends the loop.
             */
            private final String trimString(String s, int length)
            {
                while (factory.fm.stringWidth(s) > length)
                {
                    s = s.substring(0, s.length() - 1);
                }

                return s;
            }

            OrderItemRenderer(OrderItemRendererFactory factory)
            {
                this.factory = factory;
            }
        }

        /**
         * Preview images after the item's format has been applied, keyed by item; updateData
         * clears one entry.
         */
        protected final Map internal_cache = new Hashtable();    // Map<OutputItem, BufferedImage>
        /**
         * Source images loaded from each item's blob; updateData leaves these in place, so an
         * edited item reuses its loaded source image.
         */
        protected final Map external_cache = new Hashtable();    // Map<OutputItem, BufferedImage>

        public OrderItemRendererFactory()
        {
        }

        /**
         * Size passed to OutputItem.getPreviewImage for every row preview.
         */
        private static final Dimension preview_size = new Dimension(40, 40);

        /**
         * Returns the cached source image, or loads the small web image from the holder's blob. A
         * missing holder or blob, or any exception while loading, yields null.
         */
        private BufferedImage getSourceImage(OutputItem item)
        {
            Object o = external_cache.get(item);

            if (o != null)
            {
                return (BufferedImage) o;
            }

            TemplateImageHolder tih = item.getTemplateImageHolder();

            if (tih == null)
            {
                return null;
            }

            Blob blob = tih.GetBlob();

            if (blob == null)
            {
                return null;
            }

            try
            {
                BufferedImage result = blob.LoadSmallWebImage();
                external_cache.put(item, result);
                return result;
            }
            catch (Exception e)
            {
                return null;
            }
        }

        /**
         * Builds and caches the row preview: the item draws it at 40 by 40 from its source image.
         * Any exception is printed and null returned, so that paint draws no image and the next
         * paint tries again.
         */
        private BufferedImage getPreviewImage(OutputItem item)
        {
            Object o = internal_cache.get(item);

            if (o != null)
            {
                return (BufferedImage) o;
            }

            try
            {
                BufferedImage src = getSourceImage(item);
                BufferedImage result = item.getPreviewImage(preview_size, src);

                // Items whose format is simple and marked rotated get their preview turned by -90
                // degrees before it is cached.
                if (item.isSimpleFormatAndRotated())
                {
                    result = ImageTransforms.RotateImage(result, -90);
                }

                internal_cache.put(item, result);

                return result;
            }
            catch (Exception e)
            {
                System.out.println("Exception: " + e.getMessage());
                Debug.DebugStr("", e);
            }

            return null;
        }

        /**
         * Drops only the cached preview for the item; its source image stays cached.
         */
        public void updateData(OutputItem item)
        {
            internal_cache.remove(item);
        }

        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus
        )
        {
            // Stores the cell's value for the shared renderer to paint; a value that is not an
            // OutputItem leaves the previous item in place.
            if (value instanceof OutputItem)
            {
                item = (OutputItem) value;
            }

            // The same component is returned for every row; only colours, font, opacity and border
            // change per call.
            JComponent result = fOrderItemRenderer;

            if (isSelected)
            {
                result.setBackground(list.getSelectionBackground());
                result.setForeground(list.getSelectionForeground());
            }
            else
            {
                result.setBackground(list.getBackground());
                result.setForeground(list.getForeground());
            }

            result.setEnabled(list.isEnabled());
            Font font = list.getFont();
            result.setFont(font);
            result.setOpaque(true);
            result.setBorder(new EmptyBorder(4, 0, 4, 0));
            return result;
        }

        // Font metrics of the last painted cell
        private FontMetrics fm = null;
        /**
         * The item of the cell being rendered; written by getListCellRendererComponent and read by
         * paintComponent.
         */
        private OutputItem item;
        /**
         * Built in a field initializer and given this factory, so it can read item and fm at paint
         * time.
         */
        private final JComponent fOrderItemRenderer = new OrderItemRenderer(this);
    }    // OrderItemRendererFactory

    ////////////////////////////////////////////////////////////////////////////
    /// Thumbnail List Panel
    ////////////////////////////////////////////////////////////////////////////
 
    private static class ThumbnailListPanel extends ListPanel
    {
        /**
         * The owning dialog; the listener reaches UpdateEnabling, doAddSelectedImages and the
         * order list's selection through it.
         */
        private final OutputJobDialog jobDialog;
        /**
         * View mode combo box placed in the list's title bar; both the row height and the renderer
         * choice read its selection.
         */
        private final JComboBox fViewMode;
        
        private static final String kViewMode_Thumbnails = "Thumbnails";
        private static final String kViewMode_Names = "Names";
        private final String[] kViewModes;
        
        /**
         * Current fixed row height, 60 in Thumbnails mode and 20 in Names mode.
         */
        public int element_height;
        public static final int thumbnail_element_height = 60;
        public static final int name_element_height = 20;
        
        private static class ThumbnailListRendererFactory implements ListCellRenderer
        {   
            /**
             * Shared panel for Thumbnails mode; like the order renderer, it paints whatever
             * factory.tih holds at paint time.
             */
            private static class ThumbnailListRenderer extends JPanel
            {
                private final ThumbnailListRendererFactory factory;
                
                public void paintComponent(Graphics g)
                {
                    // Compute Font Metrics
                    
                    factory.fm = getFontMetrics(getFont());
                    
                    // Paint Background
                    
                    Rectangle r = getBounds();
                    
                    g.setColor(getBackground());
                    g.fillRect(0, 0, r.width, r.height);
                    g.setColor(getForeground());
                    
                    // Draw the image in a square, if one exists
                    
                    int inset = 5;
                    
                    // In a 60-pixel row the image box is 50 by 50 at (5, 5), and fitInsideRect
                    // places the image inside it.
                    int size = r.height - inset * 2;
                    Rectangle image_r = new Rectangle(inset, inset, size, size);
                    BufferedImage image = factory.getSourceImage(factory.tih);
                    
                    if (image != null)
                    {
                        Dimension id = new Dimension(image.getWidth(), image.getHeight());
                        Rectangle ir = GeometricTransforms.fitInsideRect(id, image_r, true);
                        g.drawImage(
                            image,
                            ir.x,
							ir.y,
							ir.width,
							ir.height,
							null
                        );
                    }
                    
                    // Draw the file name in a one line string
                    
                    int string_height = factory.fm.getHeight();
                    
                    String s = "";
                    
                    if (factory.tih != null)
                    {
                        String path = factory.tih.GetImagePath();
                        if (path != null)
                        {
                            s = new File(path).getName();
                        }
                    }
                    
                    // Names are first cut to 25 characters and then trimmed further by pixel
                    // width.
                    if (s.length() > 25)
                    {
                        s = s.substring(0, 25);
                    }
                    
                    // With column_width 180 and size 50 the text may be 180 - 50 - 15 = 115 pixels
                    // wide, starting at x = 60. Its baseline is the font height plus half the free
                    // space, e.g. 16 + 22 = 38 in a 60-pixel row.
                    int string_v_spacing = (r.height - string_height) / 2;
                    int string_max_length = column_width - size - inset * 3;
                    s = trimString(s, string_max_length);
                    g.drawString(s, size + inset * 2, string_height + string_v_spacing);
                }
                
                /**
                 * Same trimming as the order renderer's, measured with the metrics stored by
                 * paintComponent.
                 */
                private final String trimString(String s, int length)
                {
                    while (factory.fm.stringWidth(s) > length)
                    {
                        s = s.substring(0, s.length() - 1);
                    }
                    
                    return s;
                }
                
                ThumbnailListRenderer(ThumbnailListRendererFactory factory)
                {
                    this.factory = factory;
                }
            }
            
            /**
             * Text-only renderer for Names mode; it draws no image, so it never loads one from the
             * blob.
             */
            private static class NameListRenderer extends JPanel
            {
                private final ThumbnailListRendererFactory factory;
                
                public void paintComponent(Graphics g)
                {
                    // Compute Font Metrics
                    
                    factory.fm = getFontMetrics(getFont());
                    
                    // Paint Background
                    
                    Rectangle r = getBounds();
                    
                    g.setColor(getBackground());
                    g.fillRect(0, 0, r.width, r.height);
                    g.setColor(getForeground());
                    
                    int inset = 5;
                    
                    // Draw the file name in a one line string
                    
                    int string_height = factory.fm.getHeight();
                    
                    String s = "";
                    
                    if (factory.tih != null)
                    {
                        String path = factory.tih.GetImagePath();
                        if (path != null)
                        {
                            s = new File(path).getName();
                        }
                    }
                    
                    if (s.length() > 25)
                    {
                        s = s.substring(0, 25);
                    }
                    
                    // Text starts at x = 5 and is trimmed to a fixed 170 pixels; in a 20-pixel row
                    // with font height 16 the baseline is 16 + 2 = 18.
                    int string_v_spacing = (r.height - string_height) / 2;
                    int string_max_length = 170;
                    s = trimString(s, 170);
                    g.drawString(s, inset, string_height + string_v_spacing);
                }
                
                private final String trimString(String s, int length)
                {
                    while (factory.fm.stringWidth(s) > length)
                    {
                        s = s.substring(0, s.length() - 1);
                    }
                    
                    return s;
                }
                
                NameListRenderer(ThumbnailListRendererFactory factory)
                {
                    this.factory = factory;
                }
            }
            
            /**
             * The panel whose view mode combo box decides which renderer is returned.
             */
            private final ThumbnailListPanel panel;

            /**
             * Width of the thumbnail list's text column; the text area is what remains after the
             * image box and insets.
             */
            public static final int column_width = 180;
            public final Dimension preview_size;
            
            /**
             * Source images keyed by TemplateImageHolder, stored already rotated; entries are
             * never removed.
             */
            protected final Map cache;
            private FontMetrics fm;
            private TemplateImageHolder tih;
            private final JComponent fThumbnailListRenderer;
            private final JComponent fNameListRenderer;
            
            /**
             * Returns the cached image, or loads the blob's small web image and rotates it by the
             * holder's angle before caching. A holder without a blob, or an exception while
             * loading or rotating, returns null, so the next paint tries again.
             */
            private BufferedImage getSourceImage(TemplateImageHolder tih)
            {
                Object o = cache.get(tih);
                
                if (o != null)
                {
                    return (BufferedImage) o;
                }
                
                Blob blob = tih.GetBlob();
                
                if (blob == null)
                {
                    return null;
                }
                
                try
                {
                    BufferedImage result = blob.LoadSmallWebImage();
                    result = ImageTransforms.RotateImage(result, tih.GetRotationAngle());
                    cache.put(tih, result);
                    return result;
                }
                catch (Exception e)
                {
                    return null;
                }
            }
            
            /**
             * Picks the renderer for the selected view mode; an unrecognised mode yields null,
             * which getListCellRendererComponent returns as is.
             */
            private final JComponent getMyRenderer()
            {
                String s = (String) panel.fViewMode.getSelectedItem();
                
                if (s.compareTo(panel.kViewMode_Thumbnails) == 0)
                {
                    return fThumbnailListRenderer;
                }
                else if (s.compareTo(panel.kViewMode_Names) == 0)
                {
                    return fNameListRenderer;
                }
                
                return null;
            }
            
            public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus
            )
            {
                // A value that is not a TemplateImageHolder leaves the previous holder in place
                // for the renderer.
                if (value instanceof TemplateImageHolder)
                {
                    tih = (TemplateImageHolder) value;
                }
                
                JComponent result = getMyRenderer();
                
                if (result == null)
                {
                    return null;
                }
                
                if (isSelected)
                {
                    result.setBackground(list.getSelectionBackground());
                    result.setForeground(list.getSelectionForeground());
                }
                else
                {
                    result.setBackground(list.getBackground());
                    result.setForeground(list.getForeground());
                }
                
                result.setEnabled(list.isEnabled());
                Font font = list.getFont();
                result.setFont(font);
                result.setOpaque(true);
                result.setBorder(new EmptyBorder(4, 0, 4, 0));
                return result;
            }
            
            /**
             * Both renderers are built once and share this factory's cache, metrics and current
             * holder.
             */
            ThumbnailListRendererFactory(ThumbnailListPanel panel)
            {
                this.panel = panel;
                preview_size = new Dimension(40, 40);
                cache = new Hashtable();
                fm = null;
                
                fThumbnailListRenderer = new ThumbnailListRenderer(this);
                fNameListRenderer = new NameListRenderer(this);
            }
        }
        
        private void setViewMode(String s)
        {
            fViewMode.setSelectedItem(s);
        }
        
        private String getViewMode()
        {
            return (String) fViewMode.getSelectedItem();
        }
        
        public ThumbnailListPanel(
            OutputJobDialog jobDialog,
            Component parent_component,
            List list
        )
        {
            super(
                parent_component,
                list,
                null,
                "Images",
                "Image",
                false,
                true,
                false,
                false
            );
            
            this.jobDialog = jobDialog;
            // The order here is the order of the combo box entries, with Thumbnails first.
            kViewModes = new String[] {  kViewMode_Thumbnails, kViewMode_Names };
            
            element_height = thumbnail_element_height;
            
            // The real listener is an inner class instance, which cannot be created in the super
            // call, so ListPanel gets null there and the listener is installed here.
            setListPanelListener(getListener());
            ThumbnailListRendererFactory render_factory = new ThumbnailListRendererFactory(this); 
            JList jlist = getJList();
            jlist.setCellRenderer(render_factory);
            jlist.setFixedCellHeight(element_height);
            // Multiple interval selection lets several images be added together through Add
            // Selected.
            jlist.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
           
            setScrollPaneSize(new Dimension(200, 275));
            
            fViewMode = SwingFactory.newJComboBox(kViewModes);
            getTitlePanel().add("East", fViewMode);
            // Thumbnails is selected before the listener is attached, and UpdateViewMode is then
            // called directly so the row height matches it.
            fViewMode.setSelectedItem(kViewMode_Thumbnails);

            fViewMode.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent ae)
                    {
                        UpdateViewMode();
                    }
                }
            );

            UpdateViewMode();
        }

        /**
         * Maps a view mode name to its row height, 60 or 20; -1 marks a name it does not know.
         */
        private final int convertViewModeToHeight(String s)
        {
            if (s.compareTo(kViewMode_Thumbnails) == 0)
            {
                return thumbnail_element_height;
            }
            else if (s.compareTo(kViewMode_Names) == 0)
            {
                return name_element_height;
            }

            return -1;
        }

        /**
         * An unknown mode keeps the current height. Otherwise the list gets the new fixed height
         * and is repainted, which also switches renderers because getMyRenderer reads the same
         * combo box.
         */
        private final void UpdateViewMode()
        {
            String s = (String) fViewMode.getSelectedItem();
            int new_size = convertViewModeToHeight(s);

            if (new_size == -1)
            {
                return;
            }

            element_height = new_size;
            getJList().setFixedCellHeight(element_height);
            repaint();
        }
        
        /**
         * A selection change clears the order list's selection and recomputes enabling, an edit
         * request adds the selected images, and delete and new requests are ignored.
         */
        private ListPanel.ListPanelListener getListener()
        {
            return new ListPanel.ListPanelListener()
            {
                public void ListPanelSelectionChanged(Object o)
                {
                    if (o != null)
                    {
                        // A non-null selection here clears the order list's selection, mirroring
                        // the order list's own listener.
                        jobDialog.fOrderItemsListPanel.emptySelection();
                    }

                    jobDialog.UpdateEnabling();
                }

                public void ListPanelRequestEdit(Object o)
                {
                    // An edit request on an image adds the whole current selection, through the
                    // same editor flow as Add Selected.
                    jobDialog.doAddSelectedImages();
                }

                public void ListPanelRequestDelete(Object o)
                {
                }

                public void ListPanelDataChanged()
                {
                }

                public Object ListPanelRequestNew()
                {
                    return null;
                }
            };
        }
    }
}
