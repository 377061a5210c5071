/*
 * Shows one page of a Year, built from a Template, as a scalable Swing panel, sends mouse input to
 * the current Page, and acts as a Spooling source that prints or exports those pages. Screen
 * painting stays off until ReleaseBlockedPainting or PostPrinting clears fPaintBlocked. Sizing and
 * centering read the template's page size times fScale. Navigation and edits go through DoUpdate
 * or DoPartialUpdate, which rebuild the page and repaint it, optionally with a corner-flip
 * animation. A spool run calls PrePrinting, then print once per page index, which draws a local
 * page or a proof-book imposition and ends the run through PostPrinting when a page returns
 * NO_SUCH_PAGE. Persistence goes through the Template, which reads XML first and falls back to a
 * signed binary stream.
 */
package bridevik;

import bridevik.app.commands.Command;
import bridevik.app.project.ProjectWindow;
import bridevik.app.utils.MyJProgressMonitor;
import bridevik.cs.ColorPrintingOptions;
import bridevik.io.CalDataInputStream;
import bridevik.logic.Page;
import bridevik.logic.Year;
import bridevik.spool.Spooler;
import bridevik.spool.Spooling;
import bridevik.template.Template;
import bridevik.template.TemplateObject;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.imaging.Imaging;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.color.ICC_Profile;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.EventListener;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.RepaintManager;

/**
 * Implements Cloneable so GetPrinitngView can return a copy with its own Year and Template. Most
 * members assume initContactSheet has run, since fTheWindow, fTheTemplate and fTheYear start null.
 */
public class MonthCanvas extends JPanel implements Spooling, Cloneable {
    /**
     * Format versions of the binary file; Open reads the trailing current-page number only for
     * version V5 or later.
     */
    public static final int V1 = 1;
    public static final int V2 = 2;
    public static final int V3 = 3;
    public static final int V4 = 4;
    public static final int V5 = 5;
    /* Version of the file format. */
    public static final int CurentVersion = V5;

    /**
     * Inset of the print-border guides drawn by paintComponent, in printer points; 36 equals
     * k_Halve_Inch.
     */
    public static final int kPrinterTopMargin    = 36;
    public static final int kPrinterBottomMargin = 36;
    public static final int kPrinterRightMargin  = 36;
    public static final int kPrinterLeftMargin   = 36;

    public static final int kAutomatic = 1;
    public static final int kManual    = 2;

    public static final int kTopPages = 0;
    public static final int kBotomPages = 1;
    public static final int kAllPage = 2;

    /**
     * Page index passed to the Year for the page before the first real page; index 0 in the spool
     * and export numbering maps to it, and so does a negative proof-book sequence index.
     */
    public static final int kEmptyPage = -1;
    public static final int kEndPrintingFlag = 0;

    public static final boolean kFlip = false;

    /**
     * Directions for DrawMark; each one selects which side of the corner point a crop-mark line is
     * drawn on.
     */
    public static final int kNorth = 1;
    public static final int kEast  = 2;
    public static final int kSouth = 3;
    public static final int kWest  = 4;

    public static final int k_1_milimeter = 3;		// milimeter - printer's point
    public static final int k_Quartwe_Inch = 18;		// 1/4 of an inch - printer's points
    public static final int k_Halve_Inch = 36;		// 1/2 of an inch - printer's points
    public static final int k_Eighth_of_Inch = 9;

    public static final int k_PagePrintOffset = 0;

    /* page signature */
    final String fSignature = "CSB2002XyzMbr";

    final int fVersion = 1;

    /**
     * Page model; created in initContactSheet after the template, deep-copied by clone and
     * released by CleanUp.
     */
    Year fTheYear;
    /**
     * Source of page size, format, orientation and persistence; it must be set before any sizing,
     * painting or update call.
     */
    Template fTheTemplate = null;
    /**
     * True from PrePrinting until print reports a page as missing, fails, or DonePrinting runs;
     * read by IsPrinting and GetPrinintgStatus.
     */
    boolean fPrinitng = false;

    ProjectWindow fTheWindow;
    /**
     * Printer colour profile; PrePrinting loads it only for printing type 3 and sets it to null
     * for every other run.
     */
    public ICC_Profile fICC_Profile = null;

    /**
     * Screen zoom factor; ScalePoint and paintComponent multiply by it and ReverseScalePoint
     * divides by it, so it must not be zero.
     */
    double fScale = 0.5;
    /**
     * Zoom steps in ascending order; zoomIn, zoomOut and the min and max getters depend on that
     * order.
     */
    public final static double[] fScalingLevels = {0.125, 0.25, 0.5, 0.75, 1.0, 1.25, 1.50, 2.0, 3.0, 4.0};

    /**
     * Last search text, kept between FindImageByName calls so find-next can reuse it and the
     * dialog can offer it as the default.
     */
    String fLastFind = "";

    /**
     * Popup last shown by DispalyPopUpMenu; HidePop detaches its item listeners and clears this
     * field.
     */
    JPopupMenu  fTempPopUpMenu = null;

    static final int fPriningSheets = 13;
    Paper fPrintingPaper;			/* saving the cureent printing paper on printing start */

    boolean fPrinintgIsLoacl;
    int fPrinintgType;				/* telles me wht kin of printing we are doing */
    int fPrinintgPortion;
    /**
     * Evaluates to 0x3FFF, because the bits of 255 are already part of 0x3FFF; SetPrintingRange
     * replaces it.
     */
    int fPrintingRange = 255 | 0x3FFF;
    /**
     * Set by CancelPrinting, by a cancel seen inside print, or by the progress monitor;
     * GetPrinintgStatus reports it once fPrinitng is false.
     */
    boolean fPrintingCanceled = false;

    int fTempCurentPage;

    boolean fShowPrintBorders = false;
    /**
     * Whether DoVisualUpdate runs the corner-flip animation; ToggleFlipMode switches it.
     */
    boolean fDoFlipEffect = true;
    /**
     * True only while GetScreenDump renders; exposed through DoForceImages.
     */
    boolean fForceImages = false;

    /**
     * Location of the last press; thisMouseDragged gives it to the page as the start of a drag.
     */
    Point fPrevMouse;

    /**
     * Command built by the first drag event; later drag events feed it, and a release executes and
     * clears it.
     */
    Command fMouseMotionCommand = null;

    /**
     * True during the flip animation, so paintComponent draws the left and top edges of each
     * painted clip.
     */
    boolean fFlippingPages = false;

    /**
     * Created by PrePrinting, advanced by print and closed by KillProgressMonitor.
     */
    MyJProgressMonitor fProgressMonitor = null;
    /**
     * Starts true, so paintComponent draws nothing until Open, PostPrinting or
     * ReleaseBlockedPainting clears it.
     */
    boolean fPaintBlocked = true;

    /**
     * Printing type given to PrePrinting; print treats 3 as a local print and 2 as a proof-book
     * print, and reports any other value as having no pages.
     */
    int fPrintingType;

    /**
     * Set when a popup-trigger press opened a popup, so the matching release is swallowed instead
     * of clicking or committing a drag.
     */
    private boolean fShowingPopup = false;

    /**
     * Guards requestRedrawWithDelay: its value is true while a delayed repaint thread is pending,
     * and the object itself is the lock.
     */
    private final BooleanWrapper locked = new BooleanWrapper();

    /**
     * Gives the panel a white background and a bevel border; initContactSheet attaches the models
     * and listeners later.
     */
    public MonthCanvas() {
        super();
        setBackground(Color.white);
        setForeground(Color.white);
        setOpaque(true);
        setEnabled(true);
        setVisible(true);

        setBorder(javax.swing.BorderFactory.createBevelBorder(0
                , new Color(230, 230, 230)
                , new Color(0, 0, 0)
                , new Color(153, 153, 153)
                , new Color(0, 0, 0)
        ));
    }

    /**
     * super.clone copies fields one to one, so the copy shares fTheWindow, the popup and the
     * progress monitor, while Year and Template are cloned with the copy as their owner. Because
     * the class implements Cloneable the catch block does not run, but if it did the method would
     * return null.
     */
    public Object clone() {
        MonthCanvas obj = null;

        try {
            obj = (MonthCanvas) super.clone();
            obj.fTheYear = (Year) fTheYear.clone(obj);
            obj.fTheTemplate = (Template) fTheTemplate.clone(obj);
        } catch (CloneNotSupportedException e) {
        }

        return obj;
    }

    /**
     * Call this only after all popup and print use has ended. HidePop and KillProgressMonitor run
     * while the references they need still exist, then the models are released and nulled. After
     * this, any method that reaches fTheYear, fTheTemplate or fTheWindow throws
     * NullPointerException.
     */
    public void CleanUp() {
        HidePop();
        KillProgressMonitor();
        fTheYear.CleanUp();
        fTheTemplate.CleanUp();
        fTheYear = null;
        fTheTemplate = null;
        fTempPopUpMenu = null;
        fTheWindow = null;
        fPrintingPaper = null;
        fPrevMouse = null;
        fMouseMotionCommand = null;
    }

    /**
     * Copies the cursor onto the project frame so that wait cursors cover the whole window; it
     * dereferences fTheWindow, so initContactSheet must have run.
     */
    public void setCursor(Cursor cursor) {
        super.setCursor(cursor);
        fTheWindow.getFrame().setCursor(cursor);
    }

    /**
     * Centers the scaled page inside the scroller, or pins it to 0 on any axis where the page is
     * larger. Example: a 1000 by 800 page at scale 0.5 is 500 by 400; in a 700 by 600 scroller, x
     * = (700 - 500) >> 1 = 100 and y = (600 - 400) >> 1 = 100.
     */
    public Point GetPosition() {
        Dimension d = fTheTemplate.GetPageSize();
        Point pageSize = ScalePoint(new Point(d.width, d.height));
        Dimension visibaleSize = fTheWindow.GetScrollerSize();
        int x = pageSize.x > visibaleSize.width ? 0 : (visibaleSize.width - pageSize.x) >> 1;
        int y = pageSize.y > visibaleSize.height ? 0 : (visibaleSize.height - pageSize.y) >> 1;

        return new Point(x, y);
    }

    public void SetPosition() {
        setLocation(GetPosition());
    }

    /**
     * Uses the unscaled template page size, whereas SetScale and ThingsChanged pass a scaled size.
     */
    public void SetPrefereSize() {
        SetPrefereSize(fTheTemplate.GetPageSize());
    }

    /**
     * Sets both the preferred and the current size so the scroll pane and the layout agree, then
     * re-centers through GetPosition.
     */
    public void SetPrefereSize(Dimension s) {
        setPreferredSize(s);
        setSize(s);
        SetPosition();
    }

    public Dimension GetPrefereSize() {
        return fTheTemplate.GetPageSize();
    }

    public Year GetYear() {
        return fTheYear;
    }

    public Page GetCurrentPage() {
        return GetYear().GetCurrentPage();
    }

    public ProjectWindow GetWindow() {
        return fTheWindow;
    }

    /**
     * Only flips the setting; the effect shows at the next DoVisualUpdate called with doFlip true.
     */
    public boolean ToggleFlipMode() {
        fDoFlipEffect = !fDoFlipEffect;
        return fDoFlipEffect;
    }

    /**
     * Redraws at once with a full DoUpdate, because the guides are painted inside paintComponent.
     */
    public boolean ToggleShowPrintBorders() {
        fShowPrintBorders = !fShowPrintBorders;
        DoUpdate();
        return fShowPrintBorders;
    }

    public void SetDefaults(boolean hasFrame, int frameWidth, Color frameColor, boolean hasBackground, Color backgrounfColor, int pageOprientation) {

    }

    /**
     * Must be the first call after construction. The template is created before SetPrefereSize and
     * the Year because both read its page size, and SetPrefereSize runs again once the Year
     * exists. Listeners are added here, so calling this twice registers every handler twice.
     */
    public void initContactSheet(ProjectWindow theWindow
            , boolean hasFrame, int frameWidth
            , Color frameColor
            , boolean hasBackground
            , Color backgrounfColor, int pageOprientation, Point pageLayout) {

        fTheWindow = theWindow;

        fTheTemplate = new Template(Environment.fDataFolder
                , Environment.fImageFolder, this, hasFrame, frameWidth, frameColor
                , hasBackground, backgrounfColor, pageOprientation, pageLayout);
        SetPrefereSize();
        fTheYear = new Year(this);
        SetPrefereSize();

        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                thisMouseClicked(e);
            }

            public void mouseReleased(MouseEvent e) {
                thisMouseReleased(e);
            }

            public void mousePressed(MouseEvent e) {
                thisMousePressed(e);
            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                thisMouseDragged(e);
            }

            public void mouseMoved(MouseEvent e) {
                thisMouseMoved(e);
            }
        });
    }

    /**
     * Delegates to the Year, which holds the selection inside its pages.
     */
    public boolean HasSelection() {
        return fTheYear.HasSelection();
    }

    /* ---------------------------------------------------------------------------
     * Mouse Handeling.
     * --------------------------------------------------------------------------- */

    public void thisMousePressed(MouseEvent e) {
        // Every press clears the popup flag and records the drag origin. A popup trigger outside
        // the window's navigation zones (IsNavigationClick returns 0) goes to the current page,
        // and the page's result decides whether the next release is ignored.
        fShowingPopup = false;
        fPrevMouse = e.getPoint();
        if (e.isPopupTrigger())
            if (fTheWindow.IsNavigationClick(e.getPoint()) == 0)
                fShowingPopup = GetCurrentPage().DoPopupMouseClick(e);
    } // end of thisMousePressed

    public void thisMouseClicked(MouseEvent e) {
    } // end of thisMouseClicked

    /**
     * If a popup opened on the press, the release only clears the flag. Otherwise a return of 0
     * from IsNavigationClick means the page area: a pending drag command is executed, or a plain
     * click is passed to the page. A return of 1 goes to the next page and any other value to the
     * previous one. After page-area releases, focus returns to the frame.
     */
    public void thisMouseReleased(MouseEvent e) {
        if (fShowingPopup) {
            fShowingPopup = false;
        }
        else {
            int m = fTheWindow.IsNavigationClick(e.getPoint());
            if (m == 0) {
                if (fMouseMotionCommand != null) {
                    fMouseMotionCommand.DoIt();
                    fMouseMotionCommand = null;

                    fTheWindow.getFrame().requestFocus();
                }
                else {
                    GetCurrentPage().DoMouseClick(false, e);
                    fMouseMotionCommand = null;

                    /* suspecious place: the mouse might have changed some selection / replace selction states */
                    UpdateMenus();
                    fTheWindow.getFrame().requestFocus();
                }
            }
            else
            if (m == 1)
                fTheWindow.NextButtonMouseReleased(null);
            else fTheWindow.PrevButtonMouseReleased(null);
        }
    } /* end of thisMouseReleased */

    /**
     * The first drag event after a press makes sure something is selected and asks the page for a
     * command that starts at fPrevMouse; later events only send feedback to that command. If the
     * page returns null, the next drag event asks again.
     */
    public void thisMouseDragged(MouseEvent e) {
        if (fMouseMotionCommand == null) {
            GetCurrentPage().EnsureSelection(e);
            fMouseMotionCommand = GetCurrentPage().DoMouseDragged(fPrevMouse, e);
            fTheWindow.getFrame().requestFocus();
        }
        else {
            fMouseMotionCommand.MouseFeedback(e);
            fTheWindow.getFrame().requestFocus();
        }
    } // end of thisMouseDragged

    /**
     * Each move is passed to the page, and focus is taken back to the frame so key handling stays
     * with it.
     */
    public void thisMouseMoved(MouseEvent e) {
        GetCurrentPage().DoMouseMoved(e);
        fTheWindow.getFrame().requestFocus();
    } // end of thisMouseMoved

    /* PopUp Menu Handling */

    public void DispalyPopUpMenu(JPopupMenu thePop, int x, int y) {
        // The popup is shown first so it has a real size, then checked against the screen shrunk
        // by 32 pixels on every side. It is moved only when Utils.BoundRect returns a different
        // rectangle. A null popup is ignored.
        if (thePop != null) {
            fTempPopUpMenu = thePop;
            thePop.show(this, x, y);

            Rectangle  screenRect = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
            screenRect.grow(-32, -32);                          // leave some space around the edges

            Rectangle  popRect = new Rectangle(thePop.getSize());
            Point   topLeftOnScreen = getLocationOnScreen();
            popRect.setLocation(topLeftOnScreen.x + x, topLeftOnScreen.y + y);

            Rectangle  realLocation = Utils.BoundRect(screenRect, popRect);

            if (!realLocation.equals(popRect))               /* We did some bounding */
                thePop.setLocation(realLocation.x, realLocation.y);
        }
    }

    /**
     * ActionListener class, looked up once by HidePop and cached here.
     */
    static Class actionListenerClass;

    /**
     * Does not hide the popup. For each child whose class name is exactly javax.swing.JMenuItem,
     * ignoring case, it removes only the first ActionListener, so subclasses such as check-box
     * items keep theirs. Then the reference is dropped; with no popup recorded, nothing happens.
     */
    public void HidePop() {
        if (fTempPopUpMenu != null) {
            String className = "javax.swing.JMenuItem";
            int size = fTempPopUpMenu.getComponentCount();
            for (int i = 0; i < size; i++) {
                Component mi = (Component) fTempPopUpMenu.getComponent(i);
                if (mi.getClass().getName().equalsIgnoreCase(className)) {
                    EventListener[] el = mi.getListeners(actionListenerClass != null ? actionListenerClass : (actionListenerClass = classForName("java.awt.event.ActionListener")));
                    if (el != null && el.length > 0)
                        ((JMenuItem) mi).removeActionListener((ActionListener) el[0]);
                }
            }
            fTempPopUpMenu = null;
        }
    }

    /**
     * Multiplies by fScale and truncates toward zero, so round trips lose pixels: at scale 0.75, x
     * 10 scales to 7, and ReverseScalePoint turns 7 back into 9.
     */
    public Point ScalePoint(Point p) {
        return new Point((int) (p.x * fScale), (int) (p.y * fScale));
    }

    public Point ReverseScalePoint(Point p) {
        return new Point((int) (p.x / fScale), (int) (p.y / fScale));
    }

    public Rectangle GetScaledBounds() {
        return ScaleRect(getBounds());
    }

    /**
     * Scales position and size alike, with the same truncation as ScalePoint.
     */
    public Rectangle ScaleRect(Rectangle r) {
        return new Rectangle((int) (r.x * fScale), (int) (r.y * fScale), (int) (r.width * fScale), (int) (r.height * fScale));
    }

    /* ---------------------------------------------------------------------------
     * Template Related Methods.
     * --------------------------------------------------------------------------- */

    public Template GetTemplate() {
        return fTheTemplate;
    }

    public void SetTemplate(Template newTemplate) {
        fTheTemplate = newTemplate;
    }

    /* ---------------------------------------------------------------------------
     * Frame Related Methods.
     * --------------------------------------------------------------------------- */

    public ProjectWindow GetFrame() {
        return fTheWindow;
    }

    /* ---------------------------------------------------------------------------
     * Navigation methods.
     * --------------------------------------------------------------------------- */


    public int GoToPage(int i) {
        // The Year decides the returned value; the page is rebuilt and repainted without the flip
        // effect.
        int vis;

        vis = fTheYear.GoToPage(i);
        DoUpdate(false);

        return vis;
    }

    /**
     * A positive i moves forward and zero or a negative i moves back; the repaint has no flip.
     */
    public int Next(int i) {
        int vis;
        if (i > 0)
            vis = fTheYear.NextPage();
        else
            vis = fTheYear.PrevPage();

        DoUpdate(false);

        return vis;
    }

    public int GetVisibaleMonth() {
        return fTheYear.GetVisibaleMonth();
    }

    /* ---------------------------------------------------------------------------
     * Scaling methods.
     * --------------------------------------------------------------------------- */

    public double GetScale() {
        return fScale;
    }

    public void SetScale() {
        SetScale(fScale);
    }

    /**
     * Relies on fScalingLevels being in ascending order.
     */
    public final double getMaxScaling() {
        return fScalingLevels[fScalingLevels.length - 1];
    }

    public final double getMinScaling() {
        return fScalingLevels[0];
    }

    /**
     * Picks the first level strictly above the current scale, so a scale between levels snaps up:
     * 0.6 becomes 0.75. At the largest level no level is greater, and the scale stays.
     */
    public final void zoomIn() {
        double result = fScale;
        for (int i = 0; i < fScalingLevels.length; i++) {
            final double d = fScalingLevels[i];
            if (fScale < d) {
                result = d;
                break;
            }
        }
        SetScale(result);
    }

    /**
     * Mirror of zoomIn: picks the largest level strictly below the current scale, or makes no
     * change at the smallest level. 0.6 becomes 0.5.
     */
    public final void zoomOut() {
        double result = fScale;
        for (int i = fScalingLevels.length - 1; i >= 0; i--) {
            final double d = fScalingLevels[i];
            if (fScale > d) {
                result = d;
                break;
            }
        }
        SetScale(result);
    }

    /**
     * zoomOut is true when the new scale is larger than the old one; only then a full DoUpdate
     * with flip runs, otherwise a plain repaint. fScale is assigned before the size is computed,
     * so the preferred size, the centering and the desktop size all use the new value. Example: a
     * 1000 by 800 page at scale 1.25 gets a preferred size of 1250 by 1000.
     */
    public void SetScale(double scale) {
        boolean zoomOut = (scale / fScale) > 1;

        fScale = scale;

        double width = fTheTemplate.GetPageSize().width * fScale;
        double height = fTheTemplate.GetPageSize().height * fScale;

        SetPrefereSize(new Dimension((int) width, (int) height));
        SetPosition();
        fTheWindow.UpdateDesktopSize();
        UpdateMenus();

        if (zoomOut)
            DoUpdate();
        else
            repaint();
    } // end of SetScale

    /* ---------------------------------------------------------------------------
     * Painting methods
     * --------------------------------------------------------------------------- */

    public void paintComponent(Graphics g) {
        // Swing entry point; drawing is skipped entirely while painting is blocked, which keeps
        // half-built pages off the screen.
        if (!PaintBlocked())
            paintComponent(g, false);
    } // end of paintComponent

    /**
     * Draws in template page units. On screen the graphics is scaled by fScale; when printing it
     * draws with the caller's transform. The background extends 3 units past the page on every
     * side. The page is split into two halves for the Year, side by side in portrait and stacked
     * otherwise; for a 1000 by 700 portrait page these are (0,0,500,700) and (500,0,500,700). The
     * caller's transform is restored at the end.
     */
    public void paintComponent(Graphics g, boolean isPrinitng) {
        AffineTransform saveAT = ((Graphics2D) g).getTransform();
        if (!isPrinitng)
            (((Graphics2D) g)).scale(fScale, fScale);

        Rectangle bgRect = new Rectangle(fTheTemplate.GetPageSize());
        bgRect.grow(3, 3);
        g.setColor(fTheTemplate.HasBackground() ? fTheTemplate.GetBackgroundColor() : Color.white);
        g.fillRect(bgRect.x, bgRect.y, bgRect.width, bgRect.height);

        {
            Rectangle pr = new Rectangle(fTheTemplate.GetPageSize());
            Rectangle r = pr, first_r = null, second_r = null;

            if (fTheTemplate.GetPageFormat().getOrientation() == PageFormat.PORTRAIT) {
                first_r = new Rectangle(r.x, r.y, (r.width / 2), r.height);
                second_r = new Rectangle(r.x + (r.width / 2), r.y, (r.width / 2), r.height);
            }

            else {
                first_r = new Rectangle(r.x, r.y, r.width, r.height / 2);
                second_r = new Rectangle(r.x, r.y + (r.height / 2), r.width, r.height / 2);
            }
            fTheYear.paintComponent(g, r, first_r, second_r, isPrinitng, kEmptyPage);
        }

        // Print-border guides tile printer pages from the top left. The inner loop steps one page
        // width right until a tile misses the page; the outer loop returns to the left edge one
        // page height down. Each tile gets two rectangles, inset top and bottom or left and right
        // by the margins. The page format needs a positive width and height, or the loops never
        // end.
        if (!isPrinitng && fShowPrintBorders) {
            Rectangle bounds = new Rectangle(fTheTemplate.GetPageSize());
            Rectangle pageRect = new Rectangle((int) fTheTemplate.GetPageFormat().getWidth(), (int) fTheTemplate.GetPageFormat().getHeight());

            g.setColor(Color.lightGray);

            while (!(bounds.intersection(pageRect)).isEmpty()) {
                while (!(bounds.intersection(pageRect)).isEmpty()) {
                    Rectangle rect1;
                    Rectangle rect2;

                    if (fTheTemplate.GetPageFormat().getOrientation() == PageFormat.PORTRAIT) {
                        rect1 = new Rectangle(pageRect.x, pageRect.y + kPrinterTopMargin, pageRect.width, pageRect.height - kPrinterTopMargin - kPrinterBottomMargin);
                        rect2 = new Rectangle(pageRect.x + kPrinterLeftMargin, pageRect.y, pageRect.width - kPrinterLeftMargin - kPrinterRightMargin, pageRect.height);
                    }
                    else {
                        rect1 = new Rectangle(pageRect.x, pageRect.y + kPrinterTopMargin, pageRect.width, pageRect.height - kPrinterTopMargin - kPrinterBottomMargin);
                        rect2 = new Rectangle(pageRect.x + kPrinterLeftMargin, pageRect.y, pageRect.width - kPrinterLeftMargin - kPrinterRightMargin, pageRect.height);
                    }

                    g.drawRect(rect1.x, rect1.y, rect1.width, rect1.height);
                    g.drawRect(rect2.x, rect2.y, rect2.width, rect2.height);
                    pageRect.setLocation(pageRect.x + pageRect.width, pageRect.y);
                }
                pageRect.setLocation(bounds.x, pageRect.y + pageRect.height);
            }
        }

        // During the flip animation the left and top edges of the current clip are drawn, which
        // gives the turning corner a visible edge.
        if (!isPrinitng && fFlippingPages) {
            g.setColor(Color.lightGray);
            Rectangle r1 = g.getClipRect();
            g.drawLine(r1.x, r1.y + r1.height, r1.x, r1.y);
            g.drawLine(r1.x, r1.y, r1.x + r1.width, r1.y);
        }

        (((Graphics2D) g)).setTransform(saveAT);
    } // end of paintComponent


    public boolean ShouldPrintPage(int i) {
        return true;
    }

    public synchronized boolean IsPrinting() {
        return fPrinitng;
    }

    /**
     * Painting is blocked and released under the object's lock; PostPrinting also clears the flag
     * when a run ends.
     */
    public synchronized void BlockedPainting() {
        fPaintBlocked = true;
    }

    public synchronized void ReleaseBlockedPainting() {
        fPaintBlocked = false;
    }

    synchronized boolean PaintBlocked() {
        return fPaintBlocked;
    }

    public synchronized void SetPrintingRange(int printingRange, int pagesInJob) {
        fPrintingRange = printingRange;
    }

    public synchronized void SetPrintingRange(int printingRange) {
        fPrintingRange = printingRange;
    }

    public int GetPrintingType() {
        return fPrintingType;
    }

    /**
     * A clone is returned, so navigation during printing moves the copy's Year rather than the one
     * on screen; the copy still shares the window and progress-monitor references.
     */
    public Spooling GetPrinitngView() {
        return (Spooling) clone();
    }

    public ICC_Profile GetIccProfile() {
        return fICC_Profile;
    }

    /**
     * Starts a run. It records the type and the template's paper, and creates a progress monitor
     * sized for the real pages plus two. Type 3 is labelled as printing and loads the printer ICC
     * profile; any other type is labelled as export and leaves the profile null. Both delays are 1
     * ms, so the monitor appears almost at once. Always returns true.
     */
    public synchronized boolean PrePrinting(int printingType) {
        Debug.DebugStr("Pre Printing");
        fPrintingType = printingType;

        boolean result = false;

        fPrintingCanceled = false;

        fPrintingPaper = GetTemplate().GetPageFormat().getPaper();

        fICC_Profile = null;
        if (printingType == 3) {
            fProgressMonitor = new MyJProgressMonitor(GetWindow().getFrame(), "Printing In Progress", "Printing", 0, GetTemplate().GetNumberOfRealUSPages() + 2);
            fICC_Profile = ColorPrintingOptions.GetPrinterICC();
        }
        else {
            fProgressMonitor = new MyJProgressMonitor(GetWindow().getFrame(), "Export In Progress", "processing", 0, GetTemplate().GetNumberOfRealUSPages() + 2);
        }
        fProgressMonitor.setMillisToDecideToPopup(1);
        fProgressMonitor.setMillisToPopup(1);
        fPrinitng = true;
        result = true;
        return result;
    }

    /**
     * A half-scale, framed image of the empty page, rendered through GetScreenDump.
     */
    public BufferedImage GetIdentifierImage() {
        return GetScreenDump(kEmptyPage, false, true, 0.5);
    }

    /**
     * The checks are ordered: an active run wins over a cancel, and a cancel wins over completion.
     */
    public int GetPrinintgStatus() {
        return fPrinitng ? Spooler.kPrinting : fPrintingCanceled ? Spooler.kPrintingCanceled : Spooler.kDonePrinting;
    }

    /**
     * Real pages plus one for index 0, which print and ExportPage map to the empty page.
     */
    public int PagesInJob() {
        return GetTemplate().GetNumberOfRealUSPages() + 1;
    }

    public Color GetPageBackgroundColor() {
        return fTheTemplate.HasBackground() ? fTheTemplate.GetBackgroundColor() : Color.white;
    }

    /* should be called only once each page */
    public int DoPrint(int index) {
        // Passes no Graphics and no PageFormat; each call advances the progress monitor and the
        // printing state inside print, so it must be called once per page.
        return print(null, null, index);
    }


    public boolean PrintingCanceled() {
        return fPrintingCanceled;
    }

    public void CancelPrinting() {
        fPrintingCanceled = true;
    }

    public void SetOutputDirectory(File outDir) {
        ;
    }

    /**
     * For indexes 1 to 3, returns the template's page type for that index as a string; any other
     * index gives an empty string.
     */
    public String GetPrivateInfo(int index) {
        if ((index == 1) || (index == 3) || (index == 2)) {
            return Utils.Num2String(GetTemplate().GetPageType(index));
        }
        else {
            return "";
        }
    }

    public String GetPageType() {
        return GetTemplate().GetPageType();
    }

    public PageFormat GetLocalPrintingPageFormat() {
        return GetTemplate().GetLocalPrintingPageFormat();
    }

    public PageFormat GetBookProffPrintingPageFormat() {
        return GetTemplate().GetBookProffPrintingPageFormat();
    }

    /**
     * Only Error is caught, and if close throws one, the field is not set to null. With no
     * monitor, the method only stores null.
     */
    public void KillProgressMonitor() {
        // Close the progress bar dialog
        /* Just in case the monitor is not reset, meaning "maybe" an exception occure
         * so the monitoring dialogue is still on screen, or that the user canceled during book printing */
        try {
            if (fProgressMonitor != null)
                fProgressMonitor.close();
            fProgressMonitor = null;
        } catch (Error e) {
            Debug.DebugStr("KillProgressMonitor", e);
        }
    }

    /**
     * Forces the end of a run, so the teardown in PostPrinting always executes.
     */
    public void DonePrinting() {
        fPrinitng = false;
        PostPrinting();
    }

    public boolean ModuleNeedsLicense() {
        return false;
    }

    /**
     * Tears down only when no run is active: it closes the monitor and lets painting resume. print
     * calls it after each page, so the first page reported as missing ends the run. Returns
     * whether a run is still active.
     */
    public boolean PostPrinting() {
        if (fPrinitng == false) {
            KillProgressMonitor();
            fPaintBlocked = false;
        }
        return fPrinitng;
    }

    /**
     * Draws two crop marks at each of the four corners, one along each edge and pointing away from
     * the page: eight short lines in all.
     */
    public void DrawMarks(Graphics g, Rectangle pageRect) {
        DrawMark(g, new Point(pageRect.x, pageRect.y), kNorth);
        DrawMark(g, new Point(pageRect.x, pageRect.y), kWest);

        DrawMark(g, new Point(pageRect.x, pageRect.y + pageRect.height), kWest);
        DrawMark(g, new Point(pageRect.x, pageRect.y + pageRect.height), kSouth);

        DrawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y + pageRect.height), kSouth);
        DrawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y + pageRect.height), kEast);

        DrawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y), kEast);
        DrawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y), kNorth);
    }

    public void DrawMark(Graphics g, Point p, int direction) {
        Stroke fCurrentStroke = ((Graphics2D) g).getStroke();
        ((Graphics2D) g).setStroke(new BasicStroke(0.2f));
        g.setColor(Color.black);

        switch (direction) {
            case kNorth:
                g.drawLine(p.x, p.y - 8, p.x, p.y - 4);
                break;

            case kEast:
                g.drawLine(p.x + 4, p.y, p.x + 8, p.y);
                break;

            case kSouth:
                g.drawLine(p.x, p.y + 8, p.x, p.y + 4);
                break;

            case kWest:
                g.drawLine(p.x - 4, p.y, p.x - 8, p.y);
                break;
        }
        ((Graphics2D) g).setStroke(fCurrentStroke);
    }

    /**
     * Registration target centered on location: circles of diameter 4 and 8, and a cross reaching
     * 6 units each way. The previous stroke is restored.
     */
    public void DrawPositionMark(Graphics g, Point location) {
        Stroke fCurrentStroke = ((Graphics2D) g).getStroke();
        ((Graphics2D) g).setStroke(new BasicStroke(0.2f));
        g.setColor(Color.black);

        g.drawRoundRect(location.x - 2, location.y - 2, 4, 4, 4, 4);

        g.drawRoundRect(location.x - 4, location.y - 4, 8, 8, 8, 8);

        g.drawLine(location.x, location.y - 6, location.x, location.y + 6);

        g.drawLine(location.x - 6, location.y, location.x + 6, location.y);

        ((Graphics2D) g).setStroke(fCurrentStroke);
    }


    /**
     * Writes one half page as a JPEG at scale 4.0 into the project's temp directory. Index 0 is
     * the empty page, saved as cover_page.jpg; odd indexes are top halves and even ones bottom
     * halves. Example: index 3 gives real page (4 / 2) - 1 = 1, top half, file page_2.jpg. Halves
     * the template reports as empty are skipped, and any exception is shown in a message dialog.
     */
    public void ExportPage(int pageIndex) {
        try {

            int realIndex = pageIndex == 0 ? kEmptyPage : ((pageIndex + 1) / 2 - 1);
            boolean realPageIsTop = (pageIndex + 1) % 2 == 0;

            String fileName = pageIndex == 0 ? "cover_page.jpg" : "page_" + Utils.Num2String(pageIndex - 1) + ".jpg";

            if (!GetTemplate().IsPageIsEmpty(realIndex, realPageIsTop)){
            BufferedImage bi = GetScreenDump(realIndex, realPageIsTop, false, 4.0);
            File theFile = new File(GetWindow().GetProjectTempDirectory() + Utils.FileSeperator() + fileName);
            Imaging.writeImageToJPEG(bi, theFile, Environment.fPrintJpegLevel);
        }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Error in creating file " + e.getMessage());
        }
    }

    /**
     * Uses the same index mapping as ExportPage: index 1 is the top half of page 0 and index 2 its
     * bottom half. The Year moves to that page, so on the displayed canvas this changes the
     * visible page. The clip is narrowed to the printing page size and restored afterwards.
     */
    public void LocalPrintPage(Graphics g, int pageIndex) {
        Shape svClip = g.getClip();

        int realIndex = pageIndex == 0 ? kEmptyPage : ((pageIndex + 1) / 2 - 1);
        boolean realPageIsTop = (pageIndex + 1) % 2 == 0;
        Rectangle pageClip = new Rectangle(GetTemplate().GetPrintingPageSize());

        fTheYear.GoToPage(realIndex);
        fTheYear.BuildPage(realPageIsTop ? 2 : 3);

        g.clipRect(pageClip.x, pageClip.y, pageClip.width, pageClip.height);
        paintComponent(g, true);

        g.setClip(svClip);
    }

    /* deltaX and deltaY are the starting point of the image excluding potentiall bads borders */
    public void ProofbookPrintPageDouble(Graphics g, int pageIndex, boolean top, boolean doRotate, int indigoPages) {
        // Places two half pages on one P12X18 sheet. The top slot takes sequence index pageIndex -
        // 1 and the bottom slot takes pageIndex + indigoPages - 1. An even sequence index is a top
        // half, the year page is index / 2, and a negative index is the empty page. Example with
        // indigoPages 6: pageIndex 1 places index 0 (page 0, top) and index 6 (page 3, top).
        // Indexes at or past the real page count draw nothing.
        int realIndex, deltaX = 0, deltaY = 0;
        boolean realPageIsTop = true;
        Rectangle pageRect = null;
        Shape svClip = g.getClip();
        AffineTransform saveAT = ((Graphics2D) g).getTransform();
        Rectangle pageClip = null;

        realIndex = top ? pageIndex - 1 : (pageIndex + indigoPages) - 1;
        if (realIndex < GetTemplate().GetNumberOfRealUSPages()) {
            realPageIsTop = realIndex % 2 == 0;
            realIndex = realIndex < 0 ? kEmptyPage : realIndex / 2;

            // With orientation 1 the sheet is used with its dimensions swapped and split into left
            // and right slots; each half page sits 4 units from the centre line and is centered
            // vertically. Otherwise the slots are top and bottom, and the half page is centered
            // horizontally.
            if (GetTemplate().GetPageOrientation() == 1) {
                pageRect = new Rectangle(0, 0, fTheTemplate.GetPageSize().width >> 1, fTheTemplate.GetPageSize().height);
                pageClip = new Rectangle(top ? 0 : (Template.P12X18.height >> 1), 0, Template.P12X18.height >> 1, Template.P12X18.width);
                deltaY = (Template.P12X18.width - pageRect.height) >> 1;
                deltaX = (Template.P12X18.height >> 1) + (top ? -pageRect.width - 4 : 4);
                pageRect.setLocation(deltaX, deltaY);
            }
            else {
                pageRect = new Rectangle(0, 0, fTheTemplate.GetPageSize().width, fTheTemplate.GetPageSize().height >> 1);
                pageClip = new Rectangle(0, top ? 0 : (Template.P12X18.height >> 1), Template.P12X18.width, Template.P12X18.height >> 1);
                deltaX = (Template.P12X18.width - pageRect.width) >> 1;
                deltaY = (Template.P12X18.height >> 1) + (top ? -pageRect.height - 4 : 4);
                pageRect.setLocation(deltaX, deltaY);
            }

            fTheYear.GoToPage(realIndex);
            fTheYear.BuildPage(realPageIsTop ? 2 : 3);

            // The clip is set in sheet coordinates before the translate, so it limits drawing to
            // this slot whatever the rotation.
            g.clipRect(pageClip.x, pageClip.y, pageClip.width, pageClip.height);

            // A half turn moves the origin to the far corner of the slot and rotates by pi, so the
            // page lands in the same rectangle upside down.
            if (doRotate) {
                g.translate(deltaX + pageRect.width, deltaY + pageRect.height);
                ((Graphics2D) g).rotate(Math.PI);
            }
            else {
                g.translate(deltaX, deltaY);
            }

            paintComponent(g, true);

            ((Graphics2D) g).setTransform(saveAT);

            // The marks are drawn after the transform is restored, so they surround pageRect in
            // sheet coordinates while the slot clip is still set.
            if (pageRect != null)
                DrawMarks(g, pageRect);

            g.setClip(svClip);
        }
    }

    /* deltaX and deltaY are the starting point of the image excluding potentiall bads borders */
    public void ProofbookPrintPageSingle(Graphics g, int pageIndex, boolean doRotate) {
        // Prints one half page centered on a single P12X18 sheet, with the same index mapping as
        // LocalPrintPage; orientation 1 swaps the sheet's dimensions. A page wider than the sheet
        // is given a quarter turn, -90 degrees when doRotate is set and +90 otherwise, with the
        // origin moved so the rotated page stays centered. A page that fits is centered and, with
        // doRotate, given a half turn.
        Shape svClip = g.getClip();
        AffineTransform saveAT = ((Graphics2D) g).getTransform();

        int realIndex = pageIndex == 0 ? kEmptyPage : ((pageIndex + 1) / 2 - 1);
        boolean realPageIsTop = (pageIndex + 1) % 2 == 0;
        Rectangle pageClip = new Rectangle(GetTemplate().GetPrintingPageSize());

        fTheYear.GoToPage(realIndex);
        fTheYear.BuildPage(realPageIsTop ? 2 : 3);

        Dimension printPaperSize = GetTemplate().GetPageOrientation() == 1 ? new Dimension(Template.P12X18.height, Template.P12X18.width) : new Dimension(Template.P12X18.width, Template.P12X18.height);

        if (pageClip.width > printPaperSize.width) { // need to be rotated
            int deltaX = (printPaperSize.width - pageClip.height) / 2;
            int deltaY = (printPaperSize.height - pageClip.width) / 2;

            if (doRotate) {
                g.translate(deltaX, deltaY + pageClip.width);
                ((Graphics2D) g).rotate(-Math.PI / 2);
            }
            else {
                g.translate(deltaX + pageClip.height, deltaY);
                ((Graphics2D) g).rotate(Math.PI / 2);
            }
        }
        else {                              // no neccessary rotation becuase there is enough room to maneuber in
            int deltaX = (printPaperSize.width - pageClip.width) / 2;
            int deltaY = (printPaperSize.height - pageClip.height) / 2;

            if (doRotate) {
                g.translate(deltaX + pageClip.width, deltaY + pageClip.height);
                ((Graphics2D) g).rotate(-Math.PI);
            }
            else {
                g.translate(deltaX, deltaY);
            }
        }
        // Clip in page coordinates with 2 units of slack. For the marks it is widened to 36 units
        // around the page, which leaves room for marks that reach 8 units out. Clip and transform
        // are restored last.
        g.clipRect(-2, -2, pageClip.width + 4, pageClip.height + 4);
        paintComponent(g, true);

        if (pageClip != null) {
            g.setClip(-36, -36, pageClip.width + 72, pageClip.height + 72);
            DrawMarks(g, pageClip);
        }
        g.setClip(svClip);
        ((Graphics2D) g).setTransform(saveAT);
    }

    /**
     * Spool callback, called once per page index. uiPageNumber is the 1-based number shown in
     * progress. In proof-book runs each sheet holds two pages, so index 2 becomes 2 * 3 - 1 = 5
     * and its second half is reported as 6. Only a type 3 or type 2 run can report PAGE_EXISTS;
     * any other type, a cancel or an exception returns NO_SUCH_PAGE and ends the run.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        int result = Printable.NO_SUCH_PAGE;

        try {
            int uiPageNumber = pageIndex + 1;
            if (GetPrintingType() == 2) {
                uiPageNumber <<= 1;
                uiPageNumber--;
            }

            boolean isCanceled = fProgressMonitor.UpdateProgress("Page #" + Utils.Num2String(uiPageNumber), uiPageNumber);

            GetWindow().ReportProgress(true, "Page #" + Utils.Num2String(uiPageNumber));

            // Double buffering is turned off so Swing painting goes straight into the printer
            // graphics, and it is turned back on after the page.
            if (fPrinitng && !isCanceled) {
                RepaintManager currentManager = RepaintManager.currentManager(this);
                currentManager.setDoubleBufferingEnabled(false);

                if (GetPrintingType() == 3) {
                    // Indexes 0 through the real page count exist, which matches PagesInJob.
                    if (GetTemplate().GetNumberOfRealUSPages() >= pageIndex) {
                        LocalPrintPage(g, pageIndex);
                        result = Printable.PAGE_EXISTS;
                    }
                }
                else if (GetPrintingType() == 2) {
                    // The registration mark sits 22 units in from one edge and is centered along
                    // it: the left edge with orientation 1, the top edge otherwise.
                    Point markLocation = GetTemplate().GetPageOrientation() == 1 ? new Point(22, Template.P12X18.width >> 1) : new Point(Template.P12X18.width >> 1, 22);
                    DrawPositionMark(g, markLocation);
                    // Imposition type 1 prints one half page per sheet, rotated on odd indexes;
                    // any other type pairs two halves per sheet.
                    if (GetTemplate().GetImpositionType() == 1) {
                        if (GetTemplate().GetNumberOfRealUSPages() >= pageIndex) {
                            MonthCanvas.this.ProofbookPrintPageSingle(g, pageIndex, Utils.Odd(pageIndex));
                            result = Printable.PAGE_EXISTS;
                        }
                    }
                    else {
                        // Counts the real pages plus the empty page, rounds up to a multiple of 4
                        // and halves that to get the sheet count. Example: 9 real pages give (9 +
                        // 1 + 3) / 4 * 4 = 12, so indigoPages is 6 and indexes 0 to 5 print.
                        int totalNumberOfUSPages = ((GetTemplate().GetNumberOfRealUSPages() + 1 + 3) / 4) * 4;
                        int indigoPages = totalNumberOfUSPages / 2;

                        if (pageIndex < indigoPages) {       // we job with indigo pages pointer
                            ProofbookPrintPageDouble(g, pageIndex, true, Utils.Odd(pageIndex), indigoPages); /* top portion of page */

                            // Progress and cancel are checked between the two halves, so a cancel
                            // can leave a sheet with only its top slot drawn.
                            isCanceled = fProgressMonitor.UpdateProgress("Page #" + Utils.Num2String(uiPageNumber + 1), uiPageNumber + 1);

                            GetWindow().ReportProgress(true, "Page #" + Utils.Num2String(uiPageNumber + 1));

                            if (!isCanceled) {
                                ProofbookPrintPageDouble(g, pageIndex, false, Utils.Odd(pageIndex), indigoPages);
                                result = Printable.PAGE_EXISTS;
                            }
                            else {
                                fPrintingCanceled = true;
                            }
                        }
                    }
                }

                currentManager.setDoubleBufferingEnabled(true);
            }
            else {
                fPrintingCanceled = true;
            }

            // A cancel from the monitor itself also counts. Any cancel turns the result into
            // NO_SUCH_PAGE, which clears fPrinitng and lets PostPrinting close the monitor.
            fPrintingCanceled = fPrintingCanceled || fProgressMonitor.isCanceled();

            if (fPrintingCanceled)
                result = Printable.NO_SUCH_PAGE;

            fPrinitng = result == Printable.PAGE_EXISTS;

            PostPrinting();

        } catch (Exception e) {
            // Failures of either kind are logged, the page is reported missing and the run is
            // ended.
            Debug.DebugStr("MonthCanvas print", e);
            result = Printable.NO_SUCH_PAGE;
            DonePrinting();
        } catch (Error e) {
            Debug.DebugStr("MonthCanvas print", e);
            result = Printable.NO_SUCH_PAGE;
            DonePrinting();
        }
        return result;
    }


    public boolean DoForceImages() {
        return fForceImages;
    }

    /**
     * Renders a half page into an image at useScale. fScale is swapped because paintComponent with
     * isPrinting false scales by it, and the image is the page format size times useScale.
     * createImage needs a displayable component and otherwise yields null. doFrame draws a black
     * border sized from the component's bounds. The scale and flags are restored afterwards, but
     * the Year stays on the dumped page.
     */
    public BufferedImage GetScreenDump(int page, boolean top, boolean doFrame, double useScale) {
        fForceImages = true;
        fTheYear.GoToPage(page);

        RepaintManager currentManager = RepaintManager.currentManager(this);
        currentManager.setDoubleBufferingEnabled(false);
        fTheYear.BuildPage(top ? 2 : 3);
        double scale = GetScale();
        fScale = useScale;

        int w = (int)(GetTemplate().GetPageFormat().getWidth() * useScale);
        int h = (int)(GetTemplate().GetPageFormat().getHeight() * useScale);

        BufferedImage bi = (BufferedImage)createImage(w, h);
        Graphics2D big = bi.createGraphics();

        paintComponent(big, /* isPrinting */ false);

        if (doFrame) {
            Rectangle bounds = getBounds();

            big.setColor(Color.black);
            big.drawRect(0, 0, bounds.width - 1, bounds.height - 1);
        }
        fScale = scale;

        fForceImages = false;

        currentManager.setDoubleBufferingEnabled(true);

        return bi;
    }
/* ---------------------------------------------------------------------------
 *
 *
 *          UpdateMethods.
 *
 *
 * --------------------------------------------------------------------------- */

    public void DoUpdate(boolean flip) {
        // Full rebuild with the flip effect as the caller chooses, repainting the whole component.
        DoUpdate(flip, getBounds());
    }

    public void DoUpdate() {
        DoUpdate(true, getBounds());
    }

    /**
     * Full rebuild with flip requested; updateRect is repainted only when the flip does not run.
     */
    public void DoUpdate(Rectangle updateRect) {
        DoUpdate(true, updateRect);
    }

    /**
     * verifyCurrentPage runs before the null check, so the template must exist even when the Year
     * does not. The Year's page is rebuilt before any repaint, so painting shows current data.
     */
    public void DoUpdate(boolean doFlip, Rectangle updateRect) {
        // going to render all pages, make sure data structure validates
        GetTemplate().verifyCurrentPage();

        // guard for empty data structures
        if (fTheYear == null)
            return;

        fTheYear.BuildPage();
        DoVisualUpdate(doFlip, updateRect);
    }

    public void DoPartialUpdate(TemplateObject target, int action) {
        // Passes -1 as the index when the caller has none.
        DoPartialUpdate(target, action, -1);
    }

    public void DoPartialUpdate(TemplateObject target, int action, int index) {
        // Objects that return true from IsBackgroundObject trigger a full rebuild with flip
        // requested. Any other change asks the Year for the changed rectangle and repaints only
        // that, without flipping.
        if (target.IsBackgroundObject()) {
            DoUpdate();
        }
        else {
            Rectangle updateRect = fTheYear.ChangePage(target, action, index);
            DoVisualUpdate(false, updateRect);
        }
    }

    /**
     * Drops any popup and refreshes the month chooser, the menus and the desktop size before
     * painting. The flip paints a rectangle anchored at the bottom-right corner, growing by a
     * tenth of the unscaled page size per step, through paintImmediately until its top reaches 0;
     * then everything is repainted. Example: at scale 0.5 a 1000 by 800 page shows as 500 by 400,
     * the steps are 100 and 80, and r.y goes 320, 240, 160, 80, which gives four paints. A page
     * under 10 units tall gives a step of 0, and the loop would not end.
     */
    public void DoVisualUpdate(boolean doFlip, Rectangle updateRect) {
        HidePop();
        GetWindow().UpdateMonthChoiceUI(fTheTemplate.GetNumberOfPages(), true);
        UpdateMenus();
        fTheWindow.UpdateDesktopSize();

        if (doFlip && fDoFlipEffect) {
            fFlippingPages = true;

            Rectangle b = new Rectangle(getSize());

            int yStep = GetPrefereSize().height / 10;
            int xStep = GetPrefereSize().width / 10;

            Rectangle r = new Rectangle(b.width - xStep, b.height - yStep, xStep, yStep);

            while (b.y < r.y) {
                paintImmediately(r);
                r.setBounds(r.x - xStep, r.y - yStep, r.width + xStep, r.height + yStep);
            }

            fFlippingPages = false;
            repaint(getBounds());
        }
        else {
            repaint(updateRect);
        }
    }

    /**
     * Adds 2 units to each page dimension before scaling, then resizes, re-centers and repaints.
     */
    public void ThingsChanged() {
        int width = (int) fTheTemplate.GetPageSize().getWidth() + 2;
        int hieght = (int) fTheTemplate.GetPageSize().getHeight() + 2;
        Point size = ScalePoint(new Point(width, hieght));
        SetPrefereSize(new Dimension(size.x, size.y));
        repaint();
    }

    public void UpdateMenus() {
        fTheWindow.UpdateMenus();
    }

    /* ---------------------------------------------------------------------------
     * Persistant storage methods.
     * --------------------------------------------------------------------------- */

    public final String getfSignature() {
        return fSignature;
    }

    public final int getCurentVersion() {
        return CurentVersion;
    }

    /**
     * Shows a wait cursor while the template writes the file and restores the old cursor on both
     * paths. Returns the name on success; any exception gives a message dialog and null.
     */
    public String Save(String fileName) {
        Debug.DebugStr("MonthCanvas.Save: '" + fileName + "'");

        Cursor theCursor = getCursor();
        try {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            fTheTemplate.DoSave(fileName, this);
            setCursor(theCursor);
            return fileName;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Error while saving file");
            setCursor(theCursor);
            return null;
        }
    }

    /**
     * Tries the template's XML reader first. Any exception from that block, including one raised
     * after parsing, falls back to the binary reader. Each success path sizes the panel, unblocks
     * painting, refreshes the month chooser, moves to the stored page and updates the menus, in
     * that order.
     */
    public String Open(String fileName) {
        Cursor theCursor = getCursor();

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
            fTheTemplate.doReadXML(fileName);

            SetPrefereSize();
            ReleaseBlockedPainting();                   // we are done byuilding the scaffold for the pages
            GetWindow().UpdateMonthChoiceUI(fTheTemplate.GetNumberOfPages(), true); // and now changing in months related slection
            int curentPage = fTheTemplate.getVisibleMonth();
            GetWindow().SetMonthChoice(curentPage + 1);
            GoToPage(curentPage);
            setCursor(theCursor);
            UpdateMenus();

            return fileName;
        } catch (Exception e) {
            Debug.DebugStr("Template.Open", e);
            Debug.InternalDebugStr("Reading legacy file format");

            Debug.InternalDebugStr("open?: " + e.getMessage());

            FileInputStream file = null;
            try {
                file = new FileInputStream(fileName);
                // Reads through a buffer of 0x20000 bytes, which is 128 KiB.
                CalDataInputStream stream = new CalDataInputStream(new BufferedInputStream(file, 0x20000));

                String fileSignature = null;
                try { fileSignature = stream.readUTF(); } catch (IOException notUTF) { } // a file that opens with no UTF string is no proof book file
                // The binary format starts with fSignature as a UTF string, followed by the
                // version. A file without it, or with a different string, is rejected with a
                // dialog.
                if (fSignature.equals(fileSignature)) {
                    int version = stream.readInt();
                    fTheTemplate.Read(stream, version);

                    int curentPage = -1;

                    // Only V5 files store the visible page; older ones start at -1, the empty
                    // page, with month choice 0.
                    if (version >= V5)
                        curentPage = stream.readInt();

                    file.close();

                    SetPrefereSize();
                    ReleaseBlockedPainting();                   // we are done byuilding the scaffold for the pages
                    GetWindow().UpdateMonthChoiceUI(fTheTemplate.GetNumberOfPages(), true); // and now changing in months related slection
                    GetWindow().SetMonthChoice(curentPage + 1);
                    GoToPage(curentPage);
                    setCursor(theCursor);
                    UpdateMenus();
                    stream.close();
                    stream = null;
                    file = null;
                    return fileName;
                }
                else {
                    JOptionPane.showMessageDialog(this, "The file " + fileName + " is not a proof book file");

                    file.close();
                    setCursor(theCursor);
                    UpdateMenus();

                    return null;
                }
            } catch (IOException e2) {
                // file is still null if opening failed; the exception that close then raises is
                // swallowed here, and the IO message is shown.
                try {
                    file.close();
                } catch (Exception e1) {
                }

                JOptionPane.showMessageDialog(this, e2.getMessage());
                setCursor(theCursor);
                return null;
            }

        }

    }

    /**
     * Coalesces redraw requests: while a delayed repaint is pending, further calls return at once.
     * The worker waits by joining its own thread with a timeout, which cannot end early, so it
     * sleeps for delay milliseconds unless interrupted, repaints the frame and then clears the
     * flag. join(0) waits without limit, so a delay of 0 leaves locked set and every later request
     * ignored. A negative delay makes join throw; the exception is caught and the repaint happens
     * at once.
     */
    public void requestRedrawWithDelay(final int delay) {
        synchronized (locked) {
            if (!locked.value) {
                locked.value = true;
                final int sleep_time = delay;

                Thread thread = new Thread(new java.lang.Runnable() {
                    public void run() {
                        try {
                            Thread.currentThread().join(sleep_time);
                        } catch (Exception _ex) {
                        }
                        java.awt.Component w = GetWindow().getFrame();
                        if (w != null) {
                            w.repaint();
                        }

                        synchronized (locked) {
                            locked.value = false;
                        }
                    }
                });
                thread.start();
            }
        }
    }

    /**
     * Immediate repaint of the whole frame, with no coalescing; a null frame is ignored.
     */
    public void requestRepaint() {
        java.awt.Component w = GetWindow().getFrame();
        if (w != null) {
            w.repaint();
        }
    }

    /**
     * True once a non-empty search text exists; a cancelled dialog sets the text to null and makes
     * this false.
     */
    public boolean CanFindNext() {
        return (fLastFind != null && fLastFind.length() > 0);
    }

    /**
     * A new search shows the input dialog with the last text as the default, and find-next reuses
     * that text. The search starts from the selected object and beeps when nothing is found.
     * Otherwise it moves to the hit's page, only if that page is not already visible, and selects
     * the hit. The x of the point from FindTemplateObject is the template page index, which is
     * converted to a Year page number for GoToPage.
     */
    public void FindImageByName(boolean findNext) {
        if (!findNext) {
            fLastFind = (String) JOptionPane.showInputDialog(fTheWindow.getFrame(), "Find:", "Find Image By Name", JOptionPane.QUESTION_MESSAGE, null, null, fLastFind);
        }

        if (fLastFind != null && fLastFind.length() > 0) {
            Template template = GetTemplate();

            TemplateObject tih = template.FindImageByName(fLastFind, GetCurrentPage().GetSelectedTemplateObject());

            if (tih == null) {
                Toolkit.getDefaultToolkit().beep();
            }
            else {
                Point p = template.FindTemplateObject(tih);

                int page = template.convertPageIndexToYearPageNumber(p.x);
                if (template.getVisibleMonth() != page)
                    GoToPage(page);

                GetCurrentPage().SelectItem(tih);
            }
        }
    }

    /**
     * Turns the checked lookup failure into an Error, so the lookup can be used inside an
     * expression.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Mutable flag whose instance is also the monitor; the field that holds it is final, so every
     * thread locks the same object.
     */
    private static class BooleanWrapper {
        public boolean value = false;
    }
}
