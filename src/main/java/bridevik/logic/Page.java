/*
 * Keeps the ordered list of Drawable visuals shown for one page index of a Year, and turns mouse,
 * key and popup-menu input on them into edits. The list order is the paint order: paintComponent
 * draws from index 0 upward, while clicks, moves, keys and drags are offered to the last element
 * first, so the topmost item wins. Selection state lives on each Drawable. Menu items and Do
 * methods build Command objects and run them with DoIt, mostly handing over the template's page
 * objects. Page-structure edits copy the template's pages with clonePages, change the copy and
 * pass it to a TemplatePagesChangeCommand.
 */
package bridevik.logic;

import bridevik.MonthCanvas;
import bridevik.app.commands.BringCommand;
import bridevik.app.commands.Command;
import bridevik.app.commands.CutCopyDeleteCommand;
import bridevik.app.commands.DeleteImageHolderCommand;
import bridevik.app.commands.DuplicateCommand;
import bridevik.app.commands.MakeFloatingCommand;
import bridevik.app.commands.PasteCommand;
import bridevik.app.commands.RotateCommand;
import bridevik.app.commands.TemplatePagesChangeCommand;
import bridevik.app.project.Project;
import bridevik.app.project.ProjectActions;
import bridevik.app.project.ProjectWindow;
import bridevik.cs.DeletePagesDialog;
import bridevik.image.Blob;
import bridevik.template.Template;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;
import bridevik.ui.Drawable;
import bridevik.utils.Debug;
import bridevik.utils.TemplateObjectUtils;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public abstract class Page {
    /**
     * BuildPopUp uses these codes as its type: the two cut/copy sets build the Edit submenu, with
     * or without selection-dependent items enabled, and kMoveSet builds the Layout submenu.
     */
    static public int kCutCopySet_HasSelection = 1;
    static public int kCutCopySet_NoSelection = 2;
    static public int kMoveSet = 3;
    static public int kMaxSychLoading = 2;
    /**
     * Owner of this page; canvas and template are always reached through it rather than cached
     * here.
     */
    Year fYear;

    /**
     * Drawables in paint order, index 0 at the bottom; CleanUp sets this to null, and only
     * HasSelection, CountSelectedItems, DoMouseMoved and paintComponent check for that.
     */
    Vector fElements = new Vector(20, 10);
    /**
     * Last background right-click point in unscaled template coordinates, set in DoMouseClick; the
     * Add Floating actions use it to pick the top or bottom half for the new object.
     */
    Point fLastMouse = new Point(50, 50);

    int fLoadingImaged = 0;
    /**
     * Spread index of this page; negative values make getTemplatePageNumberFromPoint return -1,
     * and -1 disables Import Image in the background menu.
     */
    private final int fIndex;

    public Page(Year aYear, int index) {
        fYear = aYear;
        fIndex = index;
    }

    public final int GetPageIndex() { return fIndex; }

    /**
     * Cleans up each drawable from the top down, then drops the list; afterwards methods that loop
     * over fElements without a null check cannot be used.
     */
    public void CleanUp() {
        for (int i = fElements.size() - 1; i >= 0; i--) {
            ((Drawable) fElements.elementAt(i)).CleanUp();
        }
        fLastMouse = null;
        fElements.removeAllElements();
        fElements = null;
    }

    public final Template GetTemplate() {
        return fYear.GetTemplate();
    }

    public final MonthCanvas GetCanvas() {
        return fYear.GetCanvas();
    }

    /**
     * A null object, or one that is not a background object, gets this page's own index.
     */
    public int GetPageIndex(TemplateObject anObject) {
        // background objects live on the pseudo page -2
        return ((anObject != null) && anObject.IsBackgroundObject()) ? -2 : GetPageIndex();
    }

    /**
     * Appends items to thePop and returns it. px must already be in unscaled template coordinates,
     * because it is fed to getTemplatePageNumberFromPoint. The edit items are enabled from type,
     * not from the actual selection.
     */
    public JPopupMenu BuildPopUp(JPopupMenu thePop, int type, Point px) {
        JSeparator Separator = new JSeparator();
        Separator.setEnabled(false);

        JMenu DuplicateWithFilterMenu;
        JMenuItem InserItem;
        // Only the topmost selected object decides which edit items apply, even when several are
        // selected.
        TemplateObject to = GetSelectedTemplateObject();
        // Objects with class id 4 get a reduced Edit menu: no Cut or Copy, and Delete goes through
        // DoDelete(1).
        final boolean isImageHolder = ((to == null) ? false : (to.GetClassID() == 4));

        if ((type == kCutCopySet_HasSelection) || (type == kCutCopySet_NoSelection)) {
            JMenu EditMenu = SwingFactory.newJMenu("Edit");
            thePop.add(EditMenu);

            InserItem = new JMenuItem("Cut");
            // Cut and Copy need both a selection-type menu and a selected object without class id
            // 4.
            InserItem.setEnabled((type == kCutCopySet_HasSelection) && !isImageHolder);
            InserItem.setFont(new Font("SansSerif", 0, 11));

            EditMenu.add(InserItem);
            InserItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DoCutCopyDelete(1);
                }
            });

            InserItem = new JMenuItem("Copy");
            InserItem.setEnabled((type == kCutCopySet_HasSelection) && !isImageHolder);
            InserItem.setFont(new Font("SansSerif", 0, 11));

            EditMenu.add(InserItem);
            InserItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DoCutCopyDelete(2);
                }
            });

            InserItem = new JMenuItem("Paste");
            // Paste depends only on the frame clipboard having content, so it is also offered on
            // the background menu.
            InserItem.setEnabled(GetCanvas().GetFrame().GetClipboard().HasContent());
            InserItem.setFont(new Font("SansSerif", 0, 11));

            EditMenu.add(InserItem);
            InserItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DoPaste();
                }
            });

            InserItem = new JMenuItem("Delete");
            InserItem.setEnabled(type == kCutCopySet_HasSelection);
            InserItem.setFont(new Font("SansSerif", 0, 11));
            EditMenu.add(InserItem);

            // For class id 4, DoDelete(1) removes only the selected objects that are
            // TemplateImageHolder instances; everything else uses the cut/copy/delete command with
            // code 3.
            if (isImageHolder) {
                InserItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        DoDelete(1);
                    }
                });
            } else {
                InserItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        DoCutCopyDelete(3);
                    }
                });
            }

            // Plain duplicate uses code 1; the filter submenu below passes codes 2 to 10 in menu
            // order, from B & W to Cyan.
            InserItem = new JMenuItem("Duplicate");
            InserItem.setEnabled(type == kCutCopySet_HasSelection);
            InserItem.setFont(new Font("SansSerif", 0, 11));

            EditMenu.add(InserItem);
            InserItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DoDuplicate(1);
                }
            });

            DuplicateWithFilterMenu = SwingFactory.newJMenu("Duplicate With Filter");
            EditMenu.add(DuplicateWithFilterMenu);


            InserItem = new JMenuItem("B & W");
            InserItem.setEnabled(type == kCutCopySet_HasSelection);
            InserItem.setFont(new Font("SansSerif", 0, 11));
            DuplicateWithFilterMenu.add(InserItem);
            InserItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DoDuplicate(2);
                }
            });

            InserItem = new JMenuItem("Sepia");
            InserItem.setEnabled(type == kCutCopySet_HasSelection);
            InserItem.setFont(new Font("SansSerif", 0, 11));
            DuplicateWithFilterMenu.add(InserItem);
            InserItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DoDuplicate(3);
                }
            });

            InserItem = new JMenuItem("Van Dyck");
            InserItem.setEnabled(type == kCutCopySet_HasSelection);
            InserItem.setFont(new Font("SansSerif", 0, 11));
            DuplicateWithFilterMenu.add(InserItem);
            InserItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DoDuplicate(4);
                }
            });

            InserItem = new JMenuItem("Kalli");
            InserItem.setEnabled(type == kCutCopySet_HasSelection);
            InserItem.setFont(new Font("SansSerif", 0, 11));
            DuplicateWithFilterMenu.add(InserItem);
            InserItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DoDuplicate(5);
                }
            });

            InserItem = new JMenuItem("Silver Gelatin");
            InserItem.setEnabled(type == kCutCopySet_HasSelection);
            InserItem.setFont(new Font("SansSerif", 0, 11));
            DuplicateWithFilterMenu.add(InserItem);
            InserItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DoDuplicate(6);
                }
            });

            InserItem = new JMenuItem("Palladium");
            InserItem.setEnabled(type == kCutCopySet_HasSelection);
            InserItem.setFont(new Font("SansSerif", 0, 11));
            DuplicateWithFilterMenu.add(InserItem);
            InserItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DoDuplicate(7);
                }
            });

            InserItem = new JMenuItem("Silver");
            InserItem.setEnabled(type == kCutCopySet_HasSelection);
            InserItem.setFont(new Font("SansSerif", 0, 11));
            DuplicateWithFilterMenu.add(InserItem);
            InserItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DoDuplicate(8);
                }
            });

            InserItem = new JMenuItem("Light Cyan");
            InserItem.setEnabled(type == kCutCopySet_HasSelection);
            InserItem.setFont(new Font("SansSerif", 0, 11));
            DuplicateWithFilterMenu.add(InserItem);
            InserItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DoDuplicate(9);
                }
            });

            InserItem = new JMenuItem("Cyan");
            InserItem.setEnabled(type == kCutCopySet_HasSelection);
            InserItem.setFont(new Font("SansSerif", 0, 11));
            DuplicateWithFilterMenu.add(InserItem);
            InserItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DoDuplicate(10);
                }
            });


            // Move items are built only for objects without class id 4; with no selection a
            // disabled placeholder item is added instead.
            if (!isImageHolder) {
                Vector v = GetSelectedTemplateObjects();
                if ((type == kCutCopySet_HasSelection) && (v.size() >= 1) && !isImageHolder) {
                    boolean has_bg = false;
                    boolean has_fg = false;

                    // A mixed selection sets both flags, so both Move to Foreground and Move to
                    // Background are offered.
                    for (int i = 0; i < v.size(); i++) {
                        if (((TemplateObject) v.get(i)).isBackgroundItem()) {
                            has_bg = true;
                        } else {
                            has_fg = true;
                        }
                    }

                    // The single-page number is computed once from the click point and captured by
                    // both listeners, so the move targets the half of the spread that was
                    // right-clicked.
                    final int page_index = getTemplatePageNumberFromPoint(px);

                    if (has_bg) {
                        // The move items are enabled only on pages with a non-negative index.
                        thePop.add(createPopUpMenuItem("Move to Foreground", fIndex >= 0, new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                DoMoveToBackground(false, page_index);
                            }
                        }));
                    }

                    if (has_fg) {
                        thePop.add(createPopUpMenuItem("Move to Background", fIndex >= 0, new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                DoMoveToBackground(true, page_index);
                            }
                        }));
                    }
                } else {
                    InserItem = new JMenuItem("Move to Page Background");
                    InserItem.setEnabled(false);
                    InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
                    thePop.add(InserItem);
                }
            }

        }


        // Layout actions pass codes 1 to 4 (forward, to front, backward, to back) to
        // BringActionPerformed and are always enabled.
        if (type == kMoveSet) {
            JMenu LayoutMenu = SwingFactory.newJMenu("Layout");
            thePop.add(LayoutMenu);

            LayoutMenu.add(createPopUpMenuItem("Bring Forward", true, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    BringActionPerformed(1);
                }
            }));
            LayoutMenu.add(createPopUpMenuItem("Bring To Front", true, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    BringActionPerformed(2);
                }
            }));
            LayoutMenu.add(createPopUpMenuItem("Send Backward", true, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    BringActionPerformed(3);
                }
            }));
            LayoutMenu.add(createPopUpMenuItem("Send To Back", true, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    BringActionPerformed(4);
                }
            }));
        }

        return thePop;
    }

    private static JSeparator createPopUpSeparator() {
        JSeparator Separator = new JSeparator();
        Separator.setEnabled(false);
        return Separator;
    }

    /**
     * A null listener is allowed and yields an item with no action attached.
     */
    public static JMenuItem createPopUpMenuItem(String title, boolean enabled, ActionListener listener) {
        JMenuItem result = new JMenuItem(title);
        result.setEnabled(enabled);
        result.setFont(new Font("SansSerif", Font.PLAIN, 11));
        if (listener != null) {
            result.addActionListener(listener);
        }
        return result;
    }

    /**
     * Maps a point on this spread to a single-page number. For example, spread index 3 gives 6 for
     * a click in the first half and 7 for one in the second half. Any negative spread index gives
     * -1.
     */
    private final int getTemplatePageNumberFromPoint(Point p) {
        int double_index = GetPageIndex();
        if (double_index < 0) {
            return -1;
        }

        // each spread holds two single pages
        int single_index = double_index * 2;
        final Template template = GetTemplate();
        if (template.isSecondHalfOfPage(p)) {
            ++single_index;
        }

        return single_index;
    }

    /**
     * Offers After This Item only when the topmost selected object is a TemplateImageHolder;
     * otherwise tih is null and that item is disabled.
     */
    private final void AddNewPageCommandsToPopUp(JPopupMenu thePop, Point p) {
        final TemplateObject to = GetSelectedTemplateObject();
        final TemplateImageHolder tih = (to instanceof TemplateImageHolder) ? (TemplateImageHolder) to : null;
        final int page_number = getTemplatePageNumberFromPoint(p);
        AddNewPageCommandsToPopUp(thePop, page_number, tih);
    }

    /**
     * A negative page_number means the cover, and page 0 is never offered for insertion before or
     * after, or for removal.
     */
    private final void AddNewPageCommandsToPopUp(JPopupMenu thePop, int page_number, TemplateImageHolder tih) {
        final boolean is_cover_page = (page_number < 0);

        Vector v = GetTemplate().getPages();
        TemplateObjectVector tov = null;
        // Pages are looked up only within 1 to size-1, so out-of-range numbers leave tov null and
        // removal disabled.
        if ((page_number >= 1) && (page_number < v.size())) {
            tov = (TemplateObjectVector) v.get(page_number);
        }

        // Removal is offered only for a page with no objects. For example, page 5 of 7 pages with
        // an empty object list enables Remove This Blank Page.
        final boolean activate_remove_this_blank_page = (tov == null) ? false : (tov.size() == 0);

        JMenu parentMenu = SwingFactory.newJMenu("Insert Blank Page");
        thePop.add(parentMenu);

        parentMenu.add(createPopUpMenuItem("Insert Blank Page Before This Page", !is_cover_page && (page_number >= 1), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                InsertBlankPageBeforeThisPage(page_number);
            }
        }));

        parentMenu.add(createPopUpMenuItem("Insert Blank Page After This Page", !is_cover_page && (page_number >= 1), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                InsertBlankPageAfterThisPage(page_number);
            }
        }));

        parentMenu.add(createPopUpMenuItem("Insert Blank Page After This Item", tih != null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                InsertBlankPageAfterThisTIH(tih);
            }
        }));

        thePop.add(createPopUpMenuItem("Remove This Blank Page", !is_cover_page && (page_number >= 1) && (activate_remove_this_blank_page), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RemoveThisBlankPage(page_number);
            }
        }));
    }

    /**
     * Before a page means inserting at its own position; after means position page_number + 1.
     */
    private final void InsertBlankPageBeforeThisPage(int page_number) {
        InsertBlankPage(page_number);
    }

    private final void InsertBlankPageAfterThisPage(int page_number) {
        InsertBlankPage(page_number + 1);
    }

    /**
     * Works on a copy of the page list and stops quietly when no page holds tih. For example, if
     * page 4 holds [a, tih, b, c], the result is page 4 [a, tih], a blank page 5 and page 6 [b,
     * c]. When tih is already last on its page, only the blank page is added.
     */
    public final void InsertBlankPageAfterThisTIH(TemplateImageHolder tih) {
        Vector pages = GetTemplate().clonePages();

        int index = 0;
        TemplateObjectVector parent = null;
        // Only the first page that contains tih is used, and index keeps that page's position
        // after the break.
        for (index = 0; index < pages.size(); index++) {
            TemplateObjectVector tov = (TemplateObjectVector) pages.get(index);
            if (tov.contains(tih)) {
                parent = tov;
                break;
            }
        }

        if (parent == null) { return; }

        TemplateObjectVector new_page = TemplateObjectUtils.getBlankPage(pages);
        pages.add(index + 1, new_page);

        // everything after the holder moves to a new page behind the blank one
        TemplateObjectVector split = TemplateObjectVector.factoryMethod(parent.getCategoryName());
        // Objects after the holder are copied to split first and then removed from parent, so the
        // loop bounds never change while it runs.
        int tih_index = parent.indexOf(tih);
        for (int i = tih_index + 1; i < parent.size(); i++) {
            Object o = parent.get(i);
            split.add(o);
        }
        parent.removeAll(split);

        if (split.size() > 0) {
            pages.add(index + 2, split);
        }

        createTemplatePagesChangeCommand("Insert Page", pages);
    }

    /**
     * Out-of-range positions are clamped to 0 through size. For example, -3 inserts at the front
     * and 99 with ten pages appends at position 10. The blank page is built from the page list
     * before the insertion.
     */
    public final void InsertBlankPage(int page_number) {
        Vector pages = GetTemplate().clonePages();
        TemplateObjectVector new_page = TemplateObjectUtils.getBlankPage(pages);

        if (page_number >= pages.size()) {
            page_number = pages.size();
        }
        if (page_number < 0) {
            page_number = 0;
        }

        pages.add(page_number, new_page);

        createTemplatePagesChangeCommand("Insert Page", pages);
    }

    /**
     * page_number must be a valid index into the page list, because Vector.remove throws
     * otherwise; the popup enables this only for empty pages from 1 to size-1.
     */
    public final void RemoveThisBlankPage(int page_number) {
        Vector pages = GetTemplate().clonePages();
        pages.remove(page_number);
        createTemplatePagesChangeCommand("Remove Page", pages);
    }

    /**
     * The command is created and executed at once; this class keeps no reference to it.
     */
    private final void createTemplatePagesChangeCommand(String name, Vector new_pages) {
        Command command = new TemplatePagesChangeCommand(name, GetCanvas().GetFrame(), GetTemplate(), new_pages);
        command.DoIt();
    }

    /**
     * p arrives in canvas coordinates and is reverse-scaled once, so all three sections share
     * template coordinates. The edit section always uses the has-selection type.
     */
    public JPopupMenu BuildPopUp(JPopupMenu thePop, Point p) {
        Point p2 = GetCanvas().ReverseScalePoint(p);

        thePop.add(createPopUpSeparator());
        BuildPopUp(thePop, kCutCopySet_HasSelection, p2);

        thePop.add(createPopUpSeparator());
        BuildPopUp(thePop, kMoveSet, p2);

        thePop.add(createPopUpSeparator());
        AddNewPageCommandsToPopUp(thePop, p2);

        return thePop;
    }

    /**
     * p must already be reverse-scaled, as DoMouseClick passes fLastMouse. Because that caller
     * clears the selection before building this menu, the After This Item entry is disabled here.
     */
    private JPopupMenu BuildPopUpBackground(Point p) {
        final Point clickP = p;
        JPopupMenu thePop = new JPopupMenu();
        thePop.setFont(new Font("SansSerif", 0, 11));

        // Import Folder and the Add Floating items are enabled on every page, including one with
        // index -1.
        JMenuItem loadItem = new JMenuItem("Import Folder...");
        loadItem.setFont(new Font("SansSerif", 0, 11));
        thePop.add(loadItem);
        loadItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                LoadFolderPerformed(e);
            }
        });


        JMenuItem loadImage = new JMenuItem("Import Image...");
        loadImage.setFont(new Font("SansSerif", 0, 11));
        loadImage.setEnabled(fIndex != -1);
        thePop.add(loadImage);
        loadImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                LoadImagePerformed(e);
            }
        });

        JMenuItem InserItem;

        InserItem = new JMenuItem("Add Floating Picture...");
        thePop.add(InserItem);
        InserItem.setFont(new Font("SansSerif", 0, 11));
        InserItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // clickP is the position of the new object, while the target page half comes from
                // fLastMouse.
                AddImageActionPerformed(clickP);
            }
        });


        InserItem = new JMenuItem("Add Floating Text");
        InserItem.setFont(new Font("SansSerif", 0, 11));
        thePop.add(InserItem);
        InserItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AddTextActionPerformed(clickP);
            }
        });

        InserItem = new JMenuItem("Add Floating Frame");
        InserItem.setFont(new Font("SansSerif", 0, 11));
        thePop.add(InserItem);
        InserItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AddGraphicActionPerformed(clickP);
            }
        });

        JSeparator Separator1 = new JSeparator();
        Separator1.setEnabled(false);
        thePop.add(Separator1);

        // The no-selection type keeps Cut, Copy, Delete and the duplicates disabled, while Paste
        // still follows the clipboard.
        BuildPopUp(thePop, kCutCopySet_NoSelection, p);

        thePop.add(createPopUpSeparator());
        AddNewPageCommandsToPopUp(thePop, p);

        return thePop;
    }

    public final void LoadFolderPerformed(ActionEvent e) {
        ProjectActions.LoadFolder(GetTemplate(), GetCanvas().GetFrame());
    }

    public final void LoadImagePerformed(ActionEvent e) {
        ProjectActions.LoadFile(GetTemplate(), GetCanvas().GetFrame());
    }

    /**
     * The template converts this spread index plus the half under fLastMouse into a page-object
     * index, and the new picture goes there at position p.
     */
    public void AddImageActionPerformed(Point p) {
        final Template theTemplate = GetTemplate();
        Debug.DebugStr("AddImageActionPerformed GetPageIndex ()", GetPageIndex());
        Debug.DebugStr("AddImageActionPerformed theTemplate.GetPageTopBottomType (fLastMouse));", theTemplate.GetPageTopBottomType(fLastMouse));
        int page_index = theTemplate.convertPageIndexToTOVIndex(GetPageIndex(), theTemplate.GetPageTopBottomType(fLastMouse));
        Debug.DebugStr("AddImageActionPerformed page_index ()", page_index);
        System.out.println("AddImageActionPerformed page_index: " + page_index);
        ProjectActions.AddFloatingImage(theTemplate, GetCanvas().GetFrame(), page_index, p);
    }

    public final void AddTextActionPerformed(Point p) {
        final Template theTemplate = GetTemplate();
        int page_index = theTemplate.convertPageIndexToTOVIndex(GetPageIndex(), theTemplate.GetPageTopBottomType(fLastMouse));
        ProjectActions.AddFloatingText(theTemplate, GetCanvas().GetFrame(), page_index, p);
    }

    public final void AddGraphicActionPerformed(Point p) {
        final Template theTemplate = GetTemplate();
        int page_index = theTemplate.convertPageIndexToTOVIndex(GetPageIndex(), theTemplate.GetPageTopBottomType(fLastMouse));
        ProjectActions.AddFloatingGraphic(theTemplate, GetCanvas().GetFrame(), page_index, p);
    }

    /**
     * Returns true on the first selected drawable found; a null or empty list counts as no
     * selection.
     */
    public final boolean HasSelection() {
        if ((fElements == null) || (fElements.size() < 1)) {
            return false;
        }

        for (int i = 0; i < fElements.size(); i++) {
            Drawable d = (Drawable) fElements.elementAt(i);
            if (d.IsSelected()) {
                return true;
            }
        }

        return false;
    }

    public final int CountSelectedItems() {
        int count = 0;

        if (fElements == null) {
            return count;
        }

        for (int i = 0; i < fElements.size(); i++) {
            if (((Drawable) fElements.elementAt(i)).IsSelected()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Looks only at the topmost selected object and reports false when there is none or the
     * template finds no parent page for it.
     */
    public final boolean SelectionIsTop() {
        TemplateObject obj = GetSelectedTemplateObject();
        if (obj == null) {
            return false;
        }

        TemplateObjectVector v = GetTemplate().GetParentPage(obj);
        return (v == null) ? false : (v.IsElementLast(obj));
    }

    public final boolean SelectionIsBottom() {
        TemplateObject obj = GetSelectedTemplateObject();
        if (obj == null) {
            return false;
        }

        Template template = GetTemplate();
        if (template == null) {
            return false;
        }

        TemplateObjectVector tov = template.GetParentPage(obj);
        if (tov == null) {
            return false;
        }

        return tov.IsElementFirst(obj);
    }

    /**
     * Edits the visual list to mirror a change to one template object and returns the area to
     * repaint. Action 1 removes, 2 adds, 3 replaces, 6 rebuilds without cleaning up the old
     * visual, and 4 moves. Any other action returns an empty Rectangle.
     */
    public final Rectangle ChangePage(TemplateObject target, int action, int index) {
        Rectangle rect = new Rectangle();
        boolean isSelected = false;

        switch (action) {
            case 1:
            case 2:
            case 3:
            case 6:
            {
                // remove
                if ((action == 1) || (action == 3) || (action == 6)) {
                    Drawable d = GetDrawableObject(target);

                    // A missing drawable exits the whole switch, so actions 3 and 6 then add
                    // nothing and return an empty rectangle.
                    if (d == null) {
                        break;
                    }

                    // The selection flag is carried over to the rebuilt visual in actions 3 and 6;
                    // for a pure add (action 2) it stays false, so new visuals start unselected.
                    isSelected = d.IsSelected();
                    rect = d.GetFrameLocation();

                    // action 6 re-adds the object without cleaning up the old visual
                    if (action != 6) {
                        d.CleanUp();
                    }

                    fElements.remove(d);
                }

                // add
                if ((action == 2) || (action == 3) || (action == 6)) {
                    // A negative index appends at the top of the paint order; for replace actions
                    // the index counts positions after the old visual was removed.
                    if (index < 0) {
                        index = fElements.size();
                    }

                    Drawable d = target.BuildVisual(GetCanvas(), GetTemplate());
                    d.Select(isSelected);
                    fElements.add(index, d);
                    rect = d.GetFrameLocation();
                }
            }
            break;
            case 4: {
                // change index
                Drawable d = GetDrawableObject(target);

                if (d != null) {
                    rect = d.GetFrameLocation();
                    int oldLoc = fElements.indexOf(d);
                    fElements.removeElementAt(oldLoc);
                    // The target is clamped after removal. For example, in a five-item list moving
                    // to index 9 leaves four items and inserts at 4, the top.
                    int newLoc = Utils.Max(Utils.Min(index, fElements.size()), 0);
                    fElements.insertElementAt(d, newLoc);
                }
            }
            break;
        }

        return rect;
    }

    /**
     * Searches from the top and matches by equals on the template object, so t must not be null.
     */
    public final Drawable GetDrawableObject(TemplateObject t) {
        for (int i = fElements.size() - 1; i >= 0; i--) {
            Drawable d = (Drawable) fElements.get(i);
            if (t.equals(d.GetTemplateObject())) {
                return d;
            }
        }

        return null;
    }

    /**
     * Returns the topmost selected drawable, which single-object actions such as cut, copy and
     * duplicate use as the selection.
     */
    public final Drawable GetSelectedDrawableObject() {
        for (int i = fElements.size() - 1; i >= 0; i--) {
            Drawable d = (Drawable) fElements.get(i);
            if (d.IsSelected()) {
                return d;
            }
        }
        return null;
    }

    /**
     * Results are in paint order, from bottom to top.
     */
    public final Vector GetSelectedDrawableObjects() {
        Vector result = new Vector();

        for (int i = 0; i < fElements.size(); i++) {
            Drawable d = (Drawable) fElements.elementAt(i);

            if (d.IsSelected()) {
                result.add(d);
            }
        }

        return result;
    }


    public final TemplateObject GetSelectedTemplateObject() {
        Drawable theDrawable = GetSelectedDrawableObject();
        return ((theDrawable != null) ? (theDrawable.GetTemplateObject()) : (null));
    }

    public final Vector GetSelectedTemplateObjects() {

        Vector d = GetSelectedDrawableObjects();
        Vector t = new Vector();

        for (int i = 0; i < d.size(); i++) {
            t.add(((Drawable) d.elementAt(i)).GetTemplateObject());
        }

        return t;
    }

    /**
     * Keeps only TemplateImage and TemplateImageHolder objects from the selection.
     */
    public final Vector GetSelectedImageTemplateObjects() {

        Vector d = GetSelectedDrawableObjects();
        Vector t = new Vector();

        for (int i = 0; i < d.size(); i++) {
            TemplateObject to = ((Drawable) d.elementAt(i)).GetTemplateObject();
            if ((to instanceof TemplateImage) || (to instanceof TemplateImageHolder)) {
                t.add(to);
            }
        }

        return t;
    }

    public final void BringActionPerformed(int type) {
        ProjectWindow window = GetCanvas().GetFrame();
        MonthCanvas canvas = GetCanvas();
        Template template = GetTemplate();
        // The page object list comes from the selected object's page, which is -2 for background
        // objects; type is one of the four Layout codes.
        BringCommand command = new BringCommand(window, canvas, template.GetPageTemplates(GetPageIndex(GetSelectedTemplateObject()), GetSelectedTemplateObject()), GetSelectedTemplateObject(), type);
        command.DoIt();
    }

    /**
     * All objects are removed by one command, which is given this page's own index.
     */
    public final void DoDelete(Vector deleteObjects) {
        ProjectWindow window = GetCanvas().GetFrame();
        Template template = GetTemplate();
        MonthCanvas canvas = GetCanvas();
        DeleteImageHolderCommand command = new DeleteImageHolderCommand(window, template, canvas, GetPageIndex(), deleteObjects);
        command.DoIt();
    }

    /**
     * Collects objects by code and deletes them in one command. The codes are: 1 for selected
     * holders, 2 and 3 for the visible month's lookups with 1 or 0, 4 for both, 6 for a page range
     * chosen in a dialog, 8 for every page, and 9 for objects whose blob is in the upload list.
     * Other codes collect nothing.
     */
    public final void DoDelete(int type) {
        Vector deleteObjects = new Vector(5, 5);

        switch (type) {
            case 1: {
                // selected image holders
                Vector selectedList = GetSelectedTemplateObjects();
                for (int i = 0; i < selectedList.size(); i++) {
                    TemplateObject obj = (TemplateObject) selectedList.elementAt(i);
                    if (obj instanceof TemplateImageHolder) {
                        deleteObjects.add(obj);
                    }
                }
            }
            break;
            case 2:
                deleteObjects.addAll(GetTemplate().GetPageTemplates(fYear.GetVisibaleMonth(), 1));
                break;
            case 3:
                deleteObjects.addAll(GetTemplate().GetPageTemplates(fYear.GetVisibaleMonth(), 0));
                break;
            case 4:
                deleteObjects.addAll(GetTemplate().GetPageTemplates(fYear.GetVisibaleMonth(), 0));
                deleteObjects.addAll(GetTemplate().GetPageTemplates(fYear.GetVisibaleMonth(), 1));
                break;
            case 6:
            {
                // page range chosen by the user
                DeletePagesDialog dialog = new DeletePagesDialog(GetCanvas().GetWindow().getFrame(), 1, GetTemplate().GetNumberOfRealUSPages() - 1);
                dialog.show();
                if (dialog.GetStatus() == 1) {
                    int from = dialog.GetFrom();
                    int to = dialog.GetTo();

                    for (int i = from; i <= to; i++) {
                        deleteObjects.addAll(GetTemplate().GetPageTemplates(i));
                    }
                }
            }
            break;
            case 8: {
                // whole book
                int index = GetTemplate().GetNumberOfRealUSPages();
                for (int i = 0; i < index; i++) {
                    deleteObjects.addAll(GetTemplate().GetPageTemplates(i));
                }
            }
            break;
            case 9: {
                // images that are still being uploaded
                Vector loadList = GetCanvas().GetWindow().GetBackgroundImageConvertor().GetUploadList();

                // Scans pages 0 to GetNumberOfRealUSPages() - 1 and keeps objects whose Blob is in
                // the converter's upload list.
                int index = GetTemplate().GetNumberOfRealUSPages();
                for (int i = 0; i < index; i++) {
                    TemplateObjectVector page = GetTemplate().GetPageTemplates(i);
                    for (int j = 0; j < page.size(); j++) {
                        TemplateObject obj = (TemplateObject) page.elementAt(j);
                        Blob b = obj.GetBlob();
                        if ((b != null) && (loadList.contains(b))) {
                            deleteObjects.add(obj);
                        }
                    }
                }
            }
            break;
        }

        // An empty collection creates no command at all.
        if (deleteObjects.size() > 0) {
            DoDelete(deleteObjects);
        }
    }

    /**
     * Routes exactly like the Delete menu item: class id 4 goes to holder deletion, everything
     * else to cut/copy/delete code 3.
     */
    public final void DoBackSpace() {
        TemplateObject obj = GetSelectedTemplateObject();

        if (obj != null) {
            if (obj.GetClassID() == 4) {
                DoDelete(1);
            } else {
                DoCutCopyDelete(3);
            }
        }
    }

    /**
     * Codes 1-3 act on the selection, 4-9 on every object on this page, and 10-15 on the
     * template's image objects. Codes 1-5, 10 and 11 rotate by a relative angle; the rest pass the
     * code itself to RotateCommand. Unknown codes leave rotateList null and do nothing.
     */
    public final void DoRotate(int rotationType) {
        Vector rotateList = null;

        boolean forceToAngale = true;
        switch (rotationType) {
            case 1:
            case 2:
            case 3:
                forceToAngale = false;
                rotateList = GetSelectedTemplateObjects();
                break;
            case 4:
            case 5:
                forceToAngale = false;
                // fall through
            case 6:
            case 7:
            case 8:
            case 9:
                rotateList = new Vector(12, 6);

                for (int i = 0; i < fElements.size(); i++) {
                    rotateList.add(((Drawable) fElements.elementAt(i)).GetTemplateObject());
                }
                break;
            case 10:
            case 11:
                forceToAngale = false;
                // fall through
            case 12:
            case 13:
            case 14:
            case 15:
                rotateList = GetTemplate().GetImageTemplateObjects();
                break;
        }

        if ((rotateList != null) && (rotateList.size() > 0)) {
            RotateCommand command = null;
            if (!forceToAngale) {
                double deltaRotation;

                // Codes 1, 4 and 10 turn +90 degrees and 3 turns 180; the remaining relative codes
                // 2, 5 and 11 turn -90.
                if ((rotationType == 1)
                        || (rotationType == 4)
                        || (rotationType == 10)) {
                    deltaRotation = Utils.Degree2Radian(90);
                } else {
                    if (rotationType == 3) {
                        deltaRotation = Utils.Degree2Radian(180);
                    } else {
                        deltaRotation = Utils.Degree2Radian(-90);
                    }
                }
                command = new RotateCommand(GetCanvas().GetFrame(), GetCanvas(), rotateList, deltaRotation);
            } else {
                command = new RotateCommand(GetCanvas().GetFrame(), GetCanvas(), rotateList, rotationType);
            }

            command.DoIt();
        }
    }

    /**
     * Targets the page half under the centre of the topmost selected drawable. For example, a
     * location at x=100, y=40, 60 wide and 20 high gives the point (130, 50), which is then mapped
     * to a single-page number.
     */
    public final void DoMoveToBackground(boolean moveToBG) {
        Drawable fDrawable = GetSelectedDrawableObject();
        if (fDrawable == null) {
            return;
        }

        Rectangle r = fDrawable.GetLocation();
        Point p = new Point(r.x + (r.width / 2), r.y + (r.height / 2));
        int index = getTemplatePageNumberFromPoint(p);

        DoMoveToBackground(moveToBG, index);
    }

    /**
     * Moves every selected object, not just the topmost one, and does nothing when the selection
     * is empty.
     */
    public final void DoMoveToBackground(boolean moveToBG, int page_index) {
        Project fProject = GetTemplate();
        ProjectWindow fProjectWindow = GetCanvas().GetFrame();

        Vector v = GetSelectedTemplateObjects();
        if (v.size() < 1) {
            return;
        }

        ProjectActions.DoMoveToBackground(fProject, fProjectWindow, moveToBG, v, page_index);
    }

    public final void DoCutCopyDelete(int type) {
        TemplateObject to = GetSelectedTemplateObject();
        // Uses the topmost selected object's page list, so background objects resolve to page -2;
        // type is 1 for cut, 2 for copy and 3 for delete, as wired in the Edit menu.
        CutCopyDeleteCommand command = new CutCopyDeleteCommand(GetCanvas().GetFrame(), GetCanvas(), GetTemplate().GetPageTemplates(GetPageIndex(to), to), to, type);
        command.DoIt();
    }

    public final void DoPaste() {
        ProjectWindow window = GetCanvas().GetFrame();
        MonthCanvas canvas = GetCanvas();
        Template template = GetTemplate();
        // Pasting always targets this page's own index with lookup 0, whatever is selected.
        PasteCommand command = new PasteCommand(window, canvas, template.GetPageTemplates(GetPageIndex(), 0));
        command.DoIt();
    }

    public final void DoMakeFloating(boolean doDeleteOriginal) {
        Vector v = GetSelectedTemplateObjects();
        // Acts on every selected object; doDeleteOriginal is handed to the command unchanged.
        MakeFloatingCommand command = new MakeFloatingCommand(GetCanvas().GetFrame(), GetTemplate(), GetCanvas(), v, doDeleteOriginal);
        command.DoIt();
    }

    public final void DoDuplicate(int type) {
        TemplateObject to = GetSelectedTemplateObject();
        // type is 1 for a plain copy or 2-10 for the filter chosen in the Duplicate With Filter
        // submenu.
        DuplicateCommand command = new DuplicateCommand(GetCanvas().GetFrame(), GetCanvas(), GetTemplate().GetPageTemplates(GetPageIndex(to), to), to, type);
        command.DoIt();
    }

    public final void DoDuplicateTIH(int type) {}

    public final void EnsureSelection(MouseEvent e) {
        // A click is forced only when the cursor is not one of the eight resize cursors, so
        // pressing on a resize handle does not change the selection.
        int CursorType = GetCanvas().getCursor().getType();
        // no click while a resize handle is active
        if (!((CursorType == Cursor.NW_RESIZE_CURSOR) ||
                (CursorType == Cursor.W_RESIZE_CURSOR) ||
                (CursorType == Cursor.N_RESIZE_CURSOR) ||
                (CursorType == Cursor.NE_RESIZE_CURSOR) ||
                (CursorType == Cursor.SW_RESIZE_CURSOR) ||
                (CursorType == Cursor.S_RESIZE_CURSOR) ||
                (CursorType == Cursor.SE_RESIZE_CURSOR) ||
                (CursorType == Cursor.E_RESIZE_CURSOR))) {
            DoMouseClick(true, e);
        }
    }

    public final void SelectAll() {
        for (int i = 0; i < fElements.size(); i++) {
            ((Drawable) fElements.elementAt(i)).Select(true);
        }
    }

    /**
     * Makes the selection exclusive: only elements whose template object equals itrm stay
     * selected, and an item that is not found leaves everything deselected.
     */
    public final void SelectItem(TemplateObject itrm) {
        for (int i = 0; i < fElements.size(); i++) {
            Drawable anItem = ((Drawable) fElements.elementAt(i));
            anItem.Select(anItem.GetTemplateObject().equals(itrm));
        }
    }

    /**
     * Same exclusive selection, matched on the drawable itself instead of its template object.
     */
    public final void SelectItem(Drawable item) {
        for (int i = 0; i < fElements.size(); i++) {
            Drawable anItem = ((Drawable) fElements.elementAt(i));
            anItem.Select(anItem.equals(item));
        }
    }

    /**
     * Scans from the end, so the topmost matching element in paint order is returned.
     */
    public final Drawable findDrawable(MouseEvent e) {
        for (int i = fElements.size() - 1; i >= 0; i--) {
            Drawable fDrawable = ((Drawable) fElements.elementAt(i));

            if (fDrawable.isMouseClickDestionation(e)) {
                return fDrawable;
            }
        }

        return null;
    }

    /**
     * Returns false when no drawable is under the mouse, so the caller can handle the click
     * itself.
     */
    public final boolean DoPopupMouseClick(MouseEvent e) {
        Drawable fDrawable = findDrawable(e);
        if (fDrawable == null) {
            return false;
        }

        fDrawable.DoPopupMouseClick(e);
        return true;
    }

    public final void DoMouseClick(boolean forceClick, MouseEvent e) {
        boolean done = false;

        for (int i = fElements.size() - 1; i >= 0; i--) {
            // Goes from the top down; once one drawable reports the click as handled, the
            // short-circuiting || skips every element below it.
            done = (done || ((Drawable) fElements.elementAt(i)).DoMouseClick(forceClick, e, fElements));
        }

        // A click that no element handled clears the selection; a popup trigger also stores the
        // unscaled point and shows the background menu at the raw event coordinates.
        if (!done) {
            // deselect all elements
            for (int i = 0; i < fElements.size(); i++) {
                ((Drawable) fElements.elementAt(i)).Select(false);
            }

            if (e.isPopupTrigger()) {
                fLastMouse = fYear.GetCanvas().ReverseScalePoint(e.getPoint());
                fYear.GetCanvas().DispalyPopUpMenu(BuildPopUpBackground(fLastMouse), e.getPoint().x, e.getPoint().y);
            }

            return;
        }
    }

    public final void DoMouseMoved(MouseEvent e) {
        boolean done = false;
        if (fElements != null) {
            // Stops at the first drawable from the top that handles the move.
            for (int i = fElements.size() - 1; ((i >= 0) && !done); i--) {
                done = ((Drawable) fElements.elementAt(i)).DoMouseMoved(e);
            }
        }

        if (!done) {
            // When no drawable claims the pointer, the cursor goes back to the default arrow.
            fYear.GetCanvas().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public final void DoKeyPressed(int keyCode) {
        Command done = null;

        // The first drawable from the top that returns a command wins, and that command is
        // executed here.
        for (int i = fElements.size() - 1; ((i >= 0) && (done == null)); i--) {
            done = ((Drawable) fElements.elementAt(i)).DoKeyPressed(keyCode);
        }

        if (done != null) {
            done.DoIt();
        }
    }

    /**
     * Unlike key presses, the drag command is returned instead of executed, leaving the decision
     * to the caller.
     */
    public final Command DoMouseDragged(Point prevMouse, MouseEvent e) {
        Command done = null;

        for (int i = fElements.size() - 1; ((i >= 0) && (done == null)); i--) {
            done = ((Drawable) fElements.elementAt(i)).DoMouseDragged(prevMouse, e);
        }

        return done;
    }

    /**
     * Paints bottom to top, clipping each item to the half of the spread (first_r or second_r) it
     * overlaps more. For example, an item overlapping first_r by 40x100 = 4000 and second_r by
     * 10x100 = 1000 is clipped to first_r. Equal overlap areas paint nothing and only log the
     * rectangles.
     */
    public void paintComponent(Graphics g, Rectangle r, Rectangle first_r, Rectangle second_r, boolean isPrinting, int flags) {
        Shape old_clip = g.getClip();

        if (fElements == null) {
            return;
        }

        try {
            for (int i = 0; i < fElements.size(); i++) {
                Drawable d = (Drawable) fElements.get(i);

                if (d != null) {
                    Rectangle new_clip = null;
                    Rectangle loc = d.GetLocation();

                    Rectangle first_intersection = (first_r.createIntersection(loc)).getBounds();
                    Rectangle second_intersection = (second_r.createIntersection(loc)).getBounds();

                    int first_size = first_intersection.width * first_intersection.height;
                    int second_size = second_intersection.width * second_intersection.height;

                    // clip the item to the half of the spread it mostly covers
                    if ((second_size > first_size) && (second_size > 0)) {
                        new_clip = second_r;
                    } else if (first_size > second_size && (first_size > 0)) {
                        new_clip = first_r;
                    }

                    if (new_clip != null) {
                        // The half-page clip is narrowed to the bounds of the caller's clip, so
                        // items never paint outside the area being redrawn.
                        if (old_clip != null) {
                            new_clip = (new_clip.intersection(old_clip.getBounds()));
                        }
                        g.setClip(new_clip);
                        d.paintComponent(g, isPrinting);
                    } else {
                        Debug.DebugStr("page.paintComponent item not in clip, d: ", d);
                        Debug.DebugStr("\t\t\t, loc: ", loc);
                        Debug.DebugStr("\t\t\t, first_r: ", first_r);
                        Debug.DebugStr("\t\t\t, second_r: ", second_r);
                        Debug.DebugStr("\t\t\t, first_intersection: ", first_intersection);
                        Debug.DebugStr("\t\t\t, second_intersection: ", second_intersection);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            Debug.DebugStr("Page.paintComponent", e);
        } catch (Exception e) {
            Debug.DebugStr("Page.paintComponent", e);
        }

        g.setClip(old_clip);
    }
}
