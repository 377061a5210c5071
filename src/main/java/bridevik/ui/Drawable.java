/*
 * Represents one element placed on a calendar page canvas and provides its editing behaviour. It
 * keeps the element's rectangle in page units together with frame, background and rotation
 * settings, and paints the background, the frame and the eight selection handles. Mouse points are
 * tested by scaling rectangles to screen units through the canvas and undoing the rotation. Keys,
 * drags and popup-menu choices become DragCommand, ResizeCommand, DrawableRectCommand,
 * TemplateObjectSettingsCommand or FrameSettingsCommand objects. DoMouseMoved must run before
 * DoMouseDragged, because the drag reads back the cursor the move set on the canvas. Each
 * SetUpDrawable call must be matched by ResetDrawable on the same Graphics.
 */
package bridevik.ui;

import bridevik.MonthCanvas;
import bridevik.SettingDialog;
import bridevik.app.commands.Command;
import bridevik.app.commands.DragCommand;
import bridevik.app.commands.DrawableRectCommand;
import bridevik.app.commands.FrameSettingsCommand;
import bridevik.app.commands.ResizeCommand;
import bridevik.app.commands.TemplateObjectSettingsCommand;
import bridevik.app.project.ProjectActions;
import bridevik.app.project.ProjectWindow;
import bridevik.logic.Page;
import bridevik.template.Template;
import bridevik.template.TemplateObject;
import bridevik.utils.Debug;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class Drawable {
    public String toString() {
        return "Drawable";
    }

    /**
     * Half the side of a selection handle in page units, so a handle is 8 units square; it also
     * limits the frame width chosen in FrameSettingsActionPerformed.
     */
    static public final int kSelectRect = 4;
    /**
     * Justification codes that the constructor stores in fvJust and fhJust; nothing in this class
     * reads them back.
     */
    static public final int LEFT = 1;
    static public final int CENTER = 2;
    static public final int RIGHT = 3;
    static public final int TOP = 4;
    static public final int BOTTOM = 5;
    static public final int ORIGINAL = 6;
    static public final int TRUECENTER = 7;

    /**
     * Scaling, frame and fill flags offered to callers; none of them is read inside this class.
     */
    static public final int DONTSCALE = 0;
    static public final int SCALE = 1;
    static public final int SCALEDOWNONLY = 2;
    static public final boolean FRAME = true;
    static public final boolean NOFRAME = false;
    static public final boolean FILL = true;
    static public final boolean NOFILL = false;

    static public final double NOROTATE = 0.0;

    /**
     * Handle identifiers 1 to 8, in the order that paintSelection loops over them, that
     * GetSelectionRect lays out and that DoMouseDragged hands to ResizeCommand.
     */
    static public final int TopLeft = 1;
    static public final int TopRight = 2;
    static public final int BottomLeft = 3;
    static public final int BottomRight = 4;
    static public final int Top = 5;
    static public final int Bottom = 6;
    static public final int Right = 7;
    static public final int Left = 8;

    public String getTypeName() {
        return "Drawable";
    }

    /**
     * Content rectangle in page units. The frame is drawn outside it, so GetFrameLocation is
     * larger than this by the frame width on every side.
     */
    protected Rectangle fLocation = new Rectangle(0, 0, 0, 0);
    protected Color fFrameColor;
    protected int fFrameWidth;
    protected Color fBgColor;
    protected int fvJust;
    protected int fhJust;
    protected MonthCanvas fTheCanvas;
    protected boolean fFrame;
    protected boolean fBackground;
    protected TemplateObject fTheTemplateObject;

    /**
     * Screen point of the last double click or popup click, taken straight from the mouse event.
     */
    private Point fLastClick = new Point(0, 0);
    private boolean fSelected = false;
    protected boolean fSelectable = true;

    /**
     * Rotation in radians about the element's center. Any value other than 0 switches hit testing
     * to MapPoint and enlarges the redraw area.
     */
    protected double fRotation = 0.0;
    /**
     * Transform saved by SetUpDrawable and put back by ResetDrawable; it is null between those
     * calls.
     */
    private AffineTransform fSaveAT = null;

    private int fSupportMouseActions = 0xffff;

    // Offset applied to the background of duplicated objects.
    private Point fBackgroundDuplicateOffset = new Point(0, 0);
    public void setBackgroundOffset(Point offset) {
        fBackgroundDuplicateOffset = offset;
    }
    public Point getBackgroundOffset() {
        return fBackgroundDuplicateOffset;
    }
    
    //null constructor
    public Drawable() {
        // Leaves the canvas and the template object null, so CanSelect returns false and the
        // element can never be selected.
        fLocation = new Rectangle(0, 0, 0, 0);
    }

    public Drawable(Rectangle location,
            int vJust,
            int hJust,
            MonthCanvas theCanvas,
            boolean frame,
            Color frameColor,
            int frameWidth,
            boolean bg,
            Color bgColor,
            TemplateObject theTemplateObject) {

        // Copies the caller's rectangle, so later changes to that argument do not move this
        // element.
        fLocation = new Rectangle(location);
        fvJust = vJust;
        fhJust = hJust;
        fTheCanvas = theCanvas;
        fFrame = frame;
        fFrameColor = frameColor;
        fFrameWidth = frameWidth;
        fBackground = bg;
        fBgColor = bgColor;
        fTheTemplateObject = theTemplateObject;
    }

    /**
     * After this call GetLocation returns an empty rectangle and GetFrameLocation falls back to
     * it; the canvas reference is kept.
     */
    public void CleanUp() {
        fLocation = null;
        fFrameColor = null;
        fBgColor = null;
        fTheTemplateObject = null;
        fLastClick = null;
    }

    public final Template GetTemplate() {
        return fTheCanvas.GetTemplate();
    }

    public final ProjectWindow GetFrame() {
        return fTheCanvas.GetFrame();
    }

    public final Page GetCurrentPage() {
        return fTheCanvas.GetCurrentPage();
    }

    /**
     * Subclasses can override this to change the handle size, which also changes the redraw
     * margins used by getDisplayRectangle and Move.
     */
    public int GetWantedSelectSize() {
        return kSelectRect;
    }

    //calendar module
    public int GetDPI() {
        // Returns -1 because a plain element has no image resolution; subclasses with images
        // override it.
        return -1;
    }

    public double GetRotation() {
        return fRotation;
    }

    //calendar module
    public String GetImageName() {
        return "";
    }

    //makes frames visible as thin light lines
    public void MakeFramesVisibale() {
        // Overwrites the saved frame settings with a one-unit light gray frame, which also widens
        // GetFrameLocation by one unit on each side.
        fFrame = true;
        fFrameColor = Color.lightGray;
        fFrameWidth = 1;

    }

    public void ParamText(String[] params) {
    }

    /**
     * Each requestRedraw overload forwards to the two-argument form, with a default delay of 1
     * where none is given.
     */
    public final void requestRedraw() {
        requestRedraw(this.GetFrameLocation(), 1);
    }

    public final void requestRedraw(int delay) {
        requestRedraw(fLocation, delay);
    }

    public final void requestRedraw(Rectangle rect) {
        requestRedraw(rect, 1);
    }

    /**
     * Tolerates a missing canvas by skipping the redraw request entirely.
     */
    public final void requestRedraw(Rectangle rect, int delay) {
        getDisplayRectangle(rect);
        if (fTheCanvas != null) {
            fTheCanvas.requestRedrawWithDelay(delay);
        }
    }

    protected Rectangle getDisplayRectangle() {
        return getDisplayRectangle(this.GetFrameLocation());
    }

    /**
     * Builds the screen area a repaint must cover, derived from a rectangle in page units.
     */
    protected Rectangle getDisplayRectangle(Rectangle rect) {
        Rectangle r = null;
        // A rotated element can cover any direction around its center, so the area is built from
        // the center, the larger side and a 100-unit margin, with x and y clamped at 0. For
        // example, center (300,200) and a 100x50 rectangle give x 100 and y 0 after the clamp.
        if (fRotation != 0) {
            Point center = GetCenter();
            int size = Utils.Max(rect.width, rect.height);
            r = new Rectangle(
                center.x - size - 100,
                center.y - size - 100,
                center.x + size + 100,
                center.y + size + 100
                );
            r.x = Utils.Max(r.x, 0);
            r.y = Utils.Max(r.y, 0);
        } else {
            // Without rotation, the rectangle is grown by the handle size so the handles are
            // included, for example (10,10,100,50) becomes (6,6,108,58) before scaling to the
            // screen.
            int selectRect = GetWantedSelectSize();
            r = new Rectangle(rect);
            r.grow(selectRect, selectRect);

        }
        if (fTheCanvas != null) {
            r = fTheCanvas.ScaleRect(r);
        }
        return r;
    }
    
    public final TemplateObject GetTemplateObject() {
        return fTheTemplateObject;
    }

    /**********************
    // Editing UI
     *********************/
    private boolean CanSelect() {
        // Only template objects that report themselves customizable can be selected; a null
        // template object never can.
        if (fTheTemplateObject == null) {
            return false;
        }
        return fTheTemplateObject.IsCustomizable();
    }

    public final boolean IsSelected() {
        return fSelected;
    }

    /**
     * Does nothing for elements that cannot be selected, and redraws only when the state actually
     * changes.
     */
    public final void Select(boolean doSelect) {
        if (CanSelect()) {
            if (fSelected != doSelect) {
                fSelected = doSelect;
                requestRedraw(this.GetFrameLocation(), 1);
            }
        }
    }

    /**
     * Returns a 2·kSelectRect square centered on a corner or edge midpoint of the frame rectangle.
     * For example, frame (10,20,100,60) with BottomRight gives (106,76,8,8). An id outside 1 to 8
     * returns null.
     */
    public Rectangle GetSelectionRect(int selectionRect) {

        Rectangle result = null;
        int selectRect = GetWantedSelectSize();
        int width = selectRect << 1;
        int height = selectRect << 1;
        Rectangle location = this.GetFrameLocation();
        switch (selectionRect) {
            case TopLeft:
                result = new Rectangle(location.x - selectRect,
                        location.y - selectRect,
                        width,
                        height);
                break;

            case TopRight:
                result = new Rectangle(location.x + location.width - selectRect,
                        location.y - selectRect,
                        width,
                        height);
                break;

            case BottomLeft:
                result = new Rectangle(location.x - selectRect,
                        location.y + location.height - selectRect,
                        width,
                        height);
                break;

            case BottomRight:
                result = new Rectangle(location.x + location.width - selectRect,
                        location.y + location.height - selectRect,
                        width,
                        height);
                break;

            case Top:
                result = new Rectangle(location.x + (location.width >> 1) - selectRect,
                        location.y - selectRect,
                        width,
                        height);
                break;

            case Bottom:
                result = new Rectangle(location.x + (location.width >> 1) - selectRect,
                        location.y + location.height - selectRect,
                        width,
                        height);
                break;

            case Right:
                result = new Rectangle(location.x + location.width - selectRect,
                        location.y + (location.height >> 1) - selectRect,
                        width,
                        height);
                break;

            case Left:
                result = new Rectangle(location.x - selectRect,
                        location.y + (location.height >> 1) - selectRect,
                        width,
                        height);
                break;
        }
        return result;
    }

    public void paintSelection(Graphics g) {
        // XOR painting against white inverts the pixels under the handles, so painting the same
        // handles a second time restores them; setPaintMode turns normal painting back on.
        g.setXORMode(Color.white);
        for (int i = 1; i <= 8; i++) {
            PaintSelectionRect(g, GetSelectionRect(i));
        }
        g.setPaintMode();
    }

    public void PaintSelectionRect(Graphics g, Rectangle selection) {
        g.setColor(Color.black);
        // Below 100% scale the handles are filled so they stay visible; at 100% or more they are
        // outlined.
        if (fTheCanvas.GetScale() < 1.0) {
            g.fill3DRect(selection.x, selection.y, selection.width, selection.height, true);
        } else {
            g.draw3DRect(selection.x, selection.y, selection.width, selection.height, true);
        }
    }

    /**********************
    // Size Location Manipulation
     *********************/
    public final boolean DoesDrawFrame() {
        return fFrame;
    }

    public final int GetFrameWidth() {
        return fFrameWidth;
    }

    /**
     * Expands the content rectangle by the frame width on each side. For example, (10,10,100,50)
     * with a 3-unit frame gives (7,7,106,56). The result is always a new rectangle.
     */
    public final Rectangle GetFrameLocation() {

        if ((fFrame) && (fLocation != null)) {
            return new Rectangle(fLocation.x - fFrameWidth,
                    fLocation.y - fFrameWidth,
                    fLocation.width + ((fFrameWidth << 1)),
                    fLocation.height + ((fFrameWidth << 1)));

        } else {
            return GetLocation();
        }
    }

    public final Rectangle GetLocation() {
        // Returns a copy, or an empty rectangle after CleanUp, so callers can change the result
        // freely.
        return fLocation != null ? new Rectangle(fLocation) : new Rectangle(0, 0, 0, 0);
    }

    public final void SetLocation(Rectangle r) {
        // Stores the caller's rectangle itself, not a copy, so later changes to that rectangle
        // move this element.
        fLocation = r;
    }

    /**
     * Goes through Move so that the page-boundary rules in validateLocation still apply.
     */
    public void MoveBy(int x, int y) {
        Move(fLocation.x + x, fLocation.y + y);
    }

    
    /**
     * Keeps a rectangle on the page. On each axis, a rectangle no larger than half the page is
     * pushed fully inside the page. A larger one may hang off the page, but at least a tenth of
     * the half-page size must stay on the page.
     */
    protected Rectangle validateLocation(Rectangle src) {
        Rectangle result = new Rectangle(src);
        Template fTemplate = fTheCanvas.GetTemplate();
        Rectangle d = new Rectangle(new Point(0, 0), fTemplate.GetPageSize());
        Rectangle half = fTemplate.GetHalfPageSize(false);

        // For example, with a 1000-wide page the half page is 500 wide, so the minimum is 50: a
        // 600-wide rectangle at x 980 moves to 950, and a 200-wide one at x 900 moves to 800.
        if (result.width > half.width) {
            int minimun = half.width / 10;
            if (result.x > d.width - minimun) {
                result.x = d.width - minimun;
            } else if (result.x + result.width < minimun) {
                result.x = minimun - result.width;
            }
        } else if (result.x < 0) {
            result.x = 0;
        } else if (result.x + result.width > d.x + d.width) {
            result.x = d.x + d.width - result.width;
        }

        if (result.height > half.height) {
            int minimun = half.height / 10;
            if (result.y > d.height - minimun) {
                result.y = d.height - minimun;
            } else if (result.y + result.height < minimun) {
                result.y = minimun - result.height;
            }
        } else if (result.y < 0) {
            result.y = 0;
        } else if (result.y + result.height > d.y + d.height) {
            result.y = d.y + d.height - result.height;
        }
        return result;
    }


    public void Move(int x, int y) {
        // Validates the new position and then changes fLocation in place with setBounds, so anyone
        // holding that rectangle sees the move.
        Rectangle newRect = new Rectangle(fLocation);
        newRect.setLocation(x, y);
        Rectangle realRect = validateLocation(newRect);
        Rectangle r = new Rectangle(fLocation);
        fLocation.setBounds(realRect);
        // Repaints the union of the old and new positions, grown by twice the handle size, so
        // handles left at the old place are erased too.
        r = r.union(fLocation);
        r.grow(GetWantedSelectSize() << 1, GetWantedSelectSize() << 1);
        r = r.union(fLocation);
        requestRedraw(r, 1);

    }

    public void Resize(Rectangle newRect, int sideAdjust) {

        // Converts the canvas size in pixels back to page units, so Utils.BoundRect limits the new
        // rectangle to the visible canvas rather than to the template page.
        Point wh = fTheCanvas.ReverseScalePoint(new Point(fTheCanvas.getWidth(), fTheCanvas.getHeight()));
        Rectangle PageRect = new Rectangle(0, 0, wh.x, wh.y);
        Rectangle realRect = Utils.BoundRect(PageRect, newRect);
        Rectangle oldSelection = new Rectangle(this.GetFrameLocation());
        fLocation.setBounds(realRect);
        // Repaints the whole canvas instead of one area, then leaves follow-up work to callers
        // such as Resized.
        fTheCanvas.requestRepaint();
    }

    public void Resize(Rectangle newRect) {
        Resize(newRect, 0);
    }

    //changes for resizeing
    public void Resized() {
    }
    /**********************
    // Action Events
     *********************/
    /*returns true if the point is inside the rectangle.*/
    public boolean PointInRect(Rectangle r, Point p) {
        // The rectangle is given in page units and is scaled to the screen here. When the element
        // is rotated, the point is first turned back by MapPoint, so handles are tested in the
        // element's unrotated frame.
        if (fRotation != 0) {
            Rectangle realRect = fTheCanvas.ScaleRect(r);
            return realRect.contains(MapPoint(p));
        } else {
            return fTheCanvas.ScaleRect(r).contains(p);
        }
    }

    /*returns true if the point is inside the rectangle.*/
    public final boolean PointInRect(Point p) {
        // Tests against the content rectangle only; the frame band and the handles outside it do
        // not count as hits.
        return fTheCanvas.ScaleRect(fLocation).contains(MapPoint(p));
    }

    /**
     * Rotates the screen point by -fRotation around the center of the scaled content rectangle,
     * which cancels the rotation applied when painting. Without rotation the same Point instance
     * is returned.
     */
    public final Point MapPoint(Point p) {
        if (fRotation != 0) {
            Point center = GetCenter(fTheCanvas.ScaleRect(fLocation));
            AffineTransform at = AffineTransform.getRotateInstance(-fRotation, new Integer(center.x).doubleValue(), new Integer(center.y).doubleValue());
            Point pt = new Point(0, 0);
            at.transform(p, pt);
            return pt;
        } else {
            return p;
        }
    }

    public Command DoKeyPressed(int KeyCode) {

        Command theCommand = null;

        // Only a selected element reacts to keys; DoesHandleKey lets subclasses refuse particular
        // keys.
        if (fSelected && DoesHandleKey(KeyCode)) {
            // arrow keys move the object by one unit
            Point delta = null;
            switch (KeyCode) {
                case KeyEvent.VK_DOWN:
                case KeyEvent.VK_KP_DOWN:
                    delta = new Point(0, 1);
                    break;

                case KeyEvent.VK_UP:
                case KeyEvent.VK_KP_UP:
                    delta = new Point(0, -1);
                    break;
                case KeyEvent.VK_RIGHT:
                case KeyEvent.VK_KP_RIGHT:
                    delta = new Point(1, 0);
                    break;

                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_KP_LEFT:
                    delta = new Point(-1, 0);
                    break;
            }

            if (delta != null) {
                // The command is built before MoveBy, so it records the location the element had
                // before the move.
                theCommand = new DragCommand(GetFrame(),
                        fTheCanvas,
                        this,
                        fTheCanvas.GetYear().GetVisibaleMonth(),
                        fTheTemplateObject,
                        fLocation.getLocation(),
                        this.GetTemplate());

                // Moves one page unit; validateLocation may clamp the result so that the element
                // does not move at all at a page edge.
                MoveBy(delta.x, delta.y);
            }
        }
        // Null when the element is not selected, when the key is refused, or when it is not an
        // arrow key.
        return theCommand;
    }

    public boolean DoesHandleKey(int keyCode) {
        return true;
    }

    public boolean DoPopupMouseClick(MouseEvent e) {

        // Shows the popup only when this element is under the click or when one of its handles
        // would change the cursor.
        if (!isMouseClickDestionation(e)) {
            return false;
        }
        ShowPopup(e);

        return true;
    }

    /**
     * pageElements holds every Drawable of the page in order; a shift-click uses their indices to
     * select a range.
     */
    public boolean DoMouseClick(boolean forceClick, MouseEvent e, Vector pageElements) {
        boolean result = false;
        if (isMouseClickDestionation(e)) {
            result = HandleMouseClick(forceClick, e, pageElements);
        } else {
            result = false;
        }
        return result;
    }

    //returns true if this object is the one I am inquiring for
    public boolean isMouseClickDestionation(MouseEvent e) {
        /**
         * if this is customizable then:
         * 1) if point is inside rect or
         * 2) if the cursor is not default.
         * then return true else return false;
         */
        return (CanSelect() && ( PointInRect(e.getPoint()) || (MapCursor(e) != Cursor.DEFAULT_CURSOR)));
    }

    /**
     * When the element is selected, the corners are checked first, then the edge midpoints, then
     * the body, so on a small element where handles overlap a corner wins. For example, an element
     * 8 units wide or less has its Top handle overlapping TopLeft. An element that is not selected
     * only reports the hand cursor over its content rectangle.
     */
    public int MapCursor(MouseEvent e) {
        int theCursor = Cursor.DEFAULT_CURSOR;

        if (fSelected) {

            if (PointInRect(GetSelectionRect(TopLeft), e.getPoint())) {
                theCursor = Cursor.NW_RESIZE_CURSOR;

            } else if (PointInRect(GetSelectionRect(TopRight), e.getPoint())) {
                theCursor = Cursor.NE_RESIZE_CURSOR;

            } else if (PointInRect(GetSelectionRect(BottomLeft), e.getPoint())) {
                theCursor = Cursor.SW_RESIZE_CURSOR;

            } else if (PointInRect(GetSelectionRect(BottomRight), e.getPoint())) {
                theCursor = Cursor.SE_RESIZE_CURSOR;

            } else if (PointInRect(GetSelectionRect(Top), e.getPoint())) {
                theCursor = Cursor.N_RESIZE_CURSOR;

            } else if (PointInRect(GetSelectionRect(Bottom), e.getPoint())) {
                theCursor = Cursor.S_RESIZE_CURSOR;

            } else if (PointInRect(GetSelectionRect(Right), e.getPoint())) {
                theCursor = Cursor.E_RESIZE_CURSOR;

            } else if (PointInRect(GetSelectionRect(Left), e.getPoint())) {
                theCursor = Cursor.W_RESIZE_CURSOR;

            } else if (PointInRect(fLocation, e.getPoint())) {
                theCursor = Cursor.HAND_CURSOR;
            }

        } else if (PointInRect(e.getPoint())) {
            theCursor = Cursor.HAND_CURSOR;
        }
        return theCursor;
    }

    /**
     * Sets the canvas cursor only for a non-default result and returns true to claim the move;
     * otherwise it leaves the cursor as it is.
     */
    public boolean DoMouseMoved(MouseEvent e) {

        int theCursor = MapCursor(e);

        boolean result = false;

        if (theCursor != Cursor.DEFAULT_CURSOR) {
            fTheCanvas.setCursor(new Cursor(theCursor));
            result = true;
        }
        return (result);
    }

    /**
     * Reads the cursor that DoMouseMoved set: the hand cursor starts a DragCommand from prevMouse,
     * and a resize cursor starts a ResizeCommand for the matching handle. Any other cursor type
     * leaves opType at 0, which matches no handle id.
     */
    public Command DoMouseDragged(Point prevMouse, MouseEvent e) {

        //let me drag only myself
        if (fSelected && fTheTemplateObject.IsCustomizable()) {
            int CursorType = fTheCanvas.getCursor().getType();
            if (CursorType == Cursor.HAND_CURSOR) {
                DragCommand theDragCommand = new DragCommand(GetFrame(),
                        fTheCanvas,
                        this,
                        fTheCanvas.GetYear().GetVisibaleMonth(),
                        fTheTemplateObject,
                        prevMouse,
                        GetTemplate());
                return theDragCommand;
            } else {
                int opType = 0;
                switch (CursorType) {
                    case Cursor.NW_RESIZE_CURSOR:
                        opType = TopLeft;
                        break;
                    case Cursor.NE_RESIZE_CURSOR:
                        opType = TopRight;
                        break;
                    case Cursor.SW_RESIZE_CURSOR:
                        opType = BottomLeft;
                        break;
                    case Cursor.SE_RESIZE_CURSOR:
                        opType = BottomRight;
                        break;
                    case Cursor.N_RESIZE_CURSOR:
                        opType = Top;
                        break;
                    case Cursor.S_RESIZE_CURSOR:
                        opType = Bottom;
                        break;
                    case Cursor.E_RESIZE_CURSOR:
                        opType = Right;
                        break;
                    case Cursor.W_RESIZE_CURSOR:
                        opType = Left;
                        break;

                }
                ResizeCommand theResizeCommand = new ResizeCommand(GetFrame(),
                        fTheCanvas,
                        this,
                        fTheTemplateObject,
                        opType);
                return theResizeCommand;
            }
        } else {
            return null;
        }
    }

    private void ShowPopup(MouseEvent e) {
        // Subclasses supply the menu through BuildPopUp; a null menu means no popup is shown and
        // nothing is selected.
        JPopupMenu thePop = BuildPopUp();

        if (thePop != null) {

            boolean doSelect = true;
            if (CanSelect()) {
                if (!fSelected) {
                    fSelected = true;
                    requestRedraw(this.GetFrameLocation(), 1);
                }
            }
            // Selects the element first, then lets the current page add its own items before the
            // menu appears at the click point.
            GetCurrentPage().BuildPopUp(thePop, e.getPoint());
            fLastClick.setLocation(e.getPoint().x, e.getPoint().y);
            fTheCanvas.DispalyPopUpMenu(thePop, e.getPoint().x, e.getPoint().y);
        }
    }

    /**
     * A double click clears this object's selection before DoDoubleClick. A popup trigger shows
     * the menu. Any other click without Ctrl, except a plain click on a selected element, rewrites
     * the selection of every element in pageElements by index range.
     */
    private boolean HandleMouseClick(boolean forceClick, MouseEvent e, Vector pageElements) {
        boolean result = false;

        // A double click deselects this element before DoDoubleClick, without touching the other
        // elements.
        if (e.getClickCount() == 2) {

            fLastClick.setLocation(e.getPoint().x, e.getPoint().y);
            boolean doSelect = false;
            if (CanSelect()) {
                if (fSelected) {
                    fSelected = false;
                    requestRedraw(this.GetFrameLocation(), 1);
                }
            }
            DoDoubleClick();
            result = true;

        } else if (e.isPopupTrigger()) {

            ShowPopup(e);
            result = true;

        } else {

            if (!e.isControlDown()) {

                // select the range of elements between min and max
                int min = Integer.MAX_VALUE, max = -1;
                // Shift extends the range of currently selected indices to include this element.
                // For example, with 2 and 5 selected, clicking index 8 selects 2 to 8 and clicking
                // index 1 selects 1 to 5. Clicking index 3, inside the range, sets max to 3,
                // leaving 2 to 3.
                if (e.isShiftDown()) {
                    for (int i = 0; i < pageElements.size(); i++) {
                        Drawable d = (Drawable) pageElements.get(i);
                        if (d.IsSelected()) {
                            min = Math.min(min, i);
                            max = Math.max(max, i);
                        }
                    }
                    int index = pageElements.indexOf(this);
                    // When nothing is selected yet, the range is this element alone.
                    if (max < 0) {
                        min = pageElements.indexOf(this);
                        max = min;
                    } else if (index < min) {
                        min = index;
                    } else {
                        max = index;
                    }
                } else if (fSelected) {
                    // A plain click on a selected element keeps the current selection.
                    result = true;
                    return result;
                } else {
                    min = pageElements.indexOf(this);
                    max = min;
                }

                // Every element is set, so anything outside min to max is deselected; Select skips
                // elements that cannot be selected and redraws only those that change.
                for (int i = 0; i < pageElements.size(); i++) {
                    Drawable d = (Drawable) pageElements.get(i);
                    d.Select(i >= min && i <= max);
                }
                result = true;
                return result;
            } else {
                // Ctrl toggles only this element, but forceClick forces it selected instead of
                // toggling it off.
                boolean doSelect = (!fSelected) || forceClick;
                if (CanSelect()) {
                    if (fSelected != doSelect) {
                        fSelected = doSelect;
                        requestRedraw(this.GetFrameLocation(), 1);
                    }
                }
                result = true;

            }
        }
        return result;
    }

    public void DoDoubleClick() {
    }

    /**
     * Returns null for elements without a customizable template object, which makes ShowPopup do
     * nothing. Subclasses can extend the menu built here.
     */
    public JPopupMenu BuildPopUp() {
        JPopupMenu thePop = null;

        if ((fTheTemplateObject != null) && (fTheTemplateObject.IsCustomizable())) {
            thePop = new JPopupMenu();
            thePop.setFont(new Font("SansSerif", 0, 11));

            JMenuItem SettingsItem = new JMenuItem();
            SettingsItem.setText("Frame Settings...");
            SettingsItem.setFont(new Font("SansSerif", 0, 11));
            thePop.add(SettingsItem);

            SettingsItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    FrameSettingsActionPerformed(e);
                }
            });

        }
        return thePop;
    }

    /**
     * Appends a separator, a Center submenu, a Resize submenu and a clipping item. The clipping
     * label reflects the template object's setting at the moment the menu is built.
     */
    protected void addResizePopupItems(JPopupMenu thePop) {
        JSeparator Separator1 = new JSeparator();
        Separator1.setEnabled(false);
        thePop.add(Separator1);
        JMenu fCenterMenu = SwingFactory.newJMenu("Center");
        thePop.add(fCenterMenu);
        fCenterMenu.add(Page.createPopUpMenuItem("Center (Horizontal)", true,
                new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCenterHorizontal();
            }
        }
        ));
        fCenterMenu.add(Page.createPopUpMenuItem("Center (Vertical)", true,
                new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCenterVertical();
            }
        }
        ));
        fCenterMenu.add(Page.createPopUpMenuItem("Center (Both)", true,
                new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCenterBoth();
            }
        }
        ));

        JMenu fResizeMenu = SwingFactory.newJMenu("Resize");
        thePop.add(fResizeMenu);
        fResizeMenu.add(Page.createPopUpMenuItem("Resize To Fit Page", true,
                new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doResizeToFitPage();
            }
        }
        ));
        fResizeMenu.add(Page.createPopUpMenuItem("Resize To Fill Page", true,
                new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doResizeToFillPage();
            }
        }
        ));
        boolean b = fTheTemplateObject.getClipToPage();
        Debug.DebugStr("getClipToPage", b);
        thePop.add(Page.createPopUpMenuItem((b) ? "Do Not Clip To Page" : "Clip To Page", true,
                new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleClipToPage();
            }
        }
        ));
    }

    /**
     * Uses integer division, so for a 101-wide rectangle at x 0 the center x is 50.
     */
    protected final Point getCenter() {
        Rectangle l = GetLocation();
        Point result = new Point(l.x + l.width / 2, l.y + l.height / 2);
        return result;
    }

    /**
     * Centers within the half-page rectangle the template returns for the element's center, and
     * keeps y. For example, a half page at x 0 that is 500 wide and a 100-wide element give x 200.
     */
    public final void doCenterHorizontal() {
        Rectangle l = GetLocation();
        Rectangle r = GetTemplate().GetHalfPageSize(getCenter());
        Rectangle result = new Rectangle(r.x + (r.width - l.width) / 2,
                l.y,
                l.width,
                l.height);
        doDrawableRectCommand(result, "Center Horizontal");
    }

    public final void doCenterVertical() {
        Rectangle l = GetLocation();
        Rectangle r = GetTemplate().GetHalfPageSize(getCenter());
        Rectangle result = new Rectangle(l.x,
                r.y + (r.height - l.height) / 2,
                l.width,
                l.height);
        doDrawableRectCommand(result, "Center Vertical");
    }

    public final void doCenterBoth() {
        Rectangle l = GetLocation();
        Rectangle r = GetTemplate().GetHalfPageSize(getCenter());
        Rectangle result = new Rectangle(r.x + (r.width - l.width) / 2,
                r.y + (r.height - l.height) / 2,
                l.width,
                l.height);
        doDrawableRectCommand(result, "Center Both");
    }

    /**
     * Null means the size has no fixed aspect ratio; subclasses return a width and height pair to
     * enable fill resizing.
     */
    protected Dimension getSizeConstraintRatio() {
        return null;
    }

    protected boolean isSizeConstrained() {
        return getSizeConstraintRatio() != null;
    }

    /**
     * Scales the aspect ratio so it covers dst completely and centers the result over dst. For
     * example, ratio 4:3 with a 100x100 dst gives 100x75 or 133x100; the wider one, 133x100, is
     * kept, at x = dst.x + (100-133)/2 = dst.x-16.
     */
    private Rectangle calculateFillRect(Rectangle dst) {
        Dimension src = getSizeConstraintRatio();
        // Without a ratio the target rectangle is used unchanged, so fill behaves like fit.
        if (src == null) {
            return dst;
        }
        int w1 = dst.width;
        int h1 = src.height * dst.width / src.width;
        int w2 = src.width * dst.height / src.height;
        int h2 = dst.height;
        Dimension d = (w1 > w2) ? new Dimension(w1, h1) : new Dimension(w2, h2);
        Rectangle result = new Rectangle(dst.x + (dst.width - d.width) / 2,
                dst.y + (dst.height - d.height) / 2,
                d.width,
                d.height);
        Debug.DebugStr("calculateFillRect d", d);
        Debug.DebugStr("calculateFillRect dst", dst);
        Debug.DebugStr("calculateFillRect result", result);

        return result;
    }

    /**
     * Fits exactly to the half page around the element; background items use
     * GetHalfPageSize(false) instead.
     */
    public void doResizeToFitPage() {
        Rectangle l = GetLocation();
        Rectangle r = GetTemplate().GetHalfPageSize(getCenter());
        if (GetTemplate().isBackgroundItem(fTheTemplateObject)) {
            r = GetTemplate().GetHalfPageSize(false);
        }
        doDrawableRectCommand(r, "Resize");
    }

    /**
     * Same target rectangle as doResizeToFitPage, but enlarged by calculateFillRect to keep the
     * aspect ratio, which can push the element past the page edges.
     */
    public void doResizeToFillPage() {
        Rectangle l = GetLocation();
        Rectangle r = GetTemplate().GetHalfPageSize(getCenter());
        if (GetTemplate().isBackgroundItem(fTheTemplateObject)) {
            r = GetTemplate().GetHalfPageSize(false);
        }

        Rectangle r2 = calculateFillRect(r);
        doDrawableRectCommand(r2, "Resize");
    }

    public void toggleClipToPage() {
        // Works on a clone, so the current settings stay unchanged until the command applies the
        // new ones.
        TemplateObject newSettings = (TemplateObject) fTheTemplateObject.clone();
        newSettings.setClipToPage(!newSettings.getClipToPage());
        Command command = new TemplateObjectSettingsCommand("Set Clipping",
                fTheCanvas.GetFrame(),
                GetTemplate(),
                fTheTemplateObject,
                newSettings);
        command.DoIt();
    }

    /**
     * Every center and resize menu action goes through this method, which builds a
     * DrawableRectCommand with the target rectangle and runs it instead of changing fLocation
     * directly.
     */
    protected final void doDrawableRectCommand(Rectangle r, String fCommandName) {
        ProjectWindow window = fTheCanvas.GetFrame();
        MonthCanvas fTheCanvas = this.fTheCanvas;
        Drawable drawable = this;
        Command command = new DrawableRectCommand(window,
                fTheCanvas,
                this,
                fTheTemplateObject,
                r,
                fCommandName);
        command.DoIt();

    }

    public void FrameSettingsActionPerformed(ActionEvent e) {

        SettingDialog dialog = new SettingDialog(this.GetFrame().getFrame(),
                this,
                fFrame,
                fFrameWidth,
                fFrameColor,
                fBackground,
                fBgColor,
                GetLocation());
        // The settings are read back after show returns, and a status of 1 means they are to be
        // applied.
        dialog.show();

        if (dialog.GetStatus() == 1) {
            // The old and new settings are both passed to the command. The new frame width is
            // capped at half of each side minus kSelectRect: for example, a 100x40 element and a
            // requested width of 30 give min(30, 48, 18) = 18.
            FrameSettingsCommand command = new FrameSettingsCommand(GetFrame(),
                    fTheCanvas,
                    fTheTemplateObject,
                    fFrame,
                    fFrameWidth,
                    fFrameColor,
                    fBackground,
                    fBgColor,
                    dialog.HasFrame(),
                    Utils.Min(dialog.GetFrameWidth(),
                    Utils.Min((fLocation.width - kSelectRect) / 2,
                    (fLocation.height - kSelectRect) / 2)),
                dialog.GetFrameColor(),
                dialog.HasFill(),
                dialog.GetFillColor(),
                fLocation,
                dialog.GetNewLocation());
            command.DoIt();
        }
    }

    public final void RotateRightActionPerformed(ActionEvent e) {
        // The rotate and flip actions pass 1, 2 or 3 to the current page's DoRotate; the element
        // itself does not change fRotation.
        GetCurrentPage().DoRotate(1);
    }

    public final void RotaetLeftActionPerformed(ActionEvent e) {
        GetCurrentPage().DoRotate(2);
    }

    public final void FlipActionPerformed(ActionEvent e) {
        GetCurrentPage().DoRotate(3);
    }

    public void ColorCorrectionItemActionPerformed(ActionEvent e) {
        ProjectActions.ColorCorrcetionActionPerformed(GetFrame(), GetTemplate());
    }

    public void FilterActionPerformed(int filterType) {
        ProjectActions.FilterActionPerformed(GetFrame(), GetTemplate(), filterType);
    }

    /**
     * The center of the content rectangle in page units; both rotation and getDisplayRectangle
     * rotate about this point.
     */
    public Point GetCenter() {
        return (GetCenter(GetLocation()));
    }

    public Point GetCenter(Rectangle location) {
        return (new Point(location.x + (location.width >> 1), location.y + (location.height >> 1)));
    }

    public final Rectangle GetScreenLocation() {
        // The content rectangle scaled to screen units; the frame is not included.
        return fTheCanvas.ScaleRect(fLocation);
    }

    /**
     * Saves the current transform, then rotates about the element's center in page units.
     * ResetDrawable must follow with the same Graphics, and a second call before that would
     * overwrite the saved transform.
     */
    public void SetUpDrawable(Graphics g) {
        fSaveAT = ((Graphics2D) g).getTransform();
        Point ceterPoint = GetCenter();
        ((Graphics2D) g).rotate(fRotation, ceterPoint.x, ceterPoint.y);
    }

    public void ResetDrawable(Graphics g) {
        ((Graphics2D) g).setTransform(fSaveAT);
        fSaveAT = null;
    }

    /**
     * Paints in page coordinates and does not apply the rotation itself; callers wrap it in
     * SetUpDrawable and ResetDrawable when needed.
     */
    public void paintComponent(Graphics g, boolean isPrinting) {
        if (fBackground) {
            g.setColor(fBgColor);
            g.fillRect(fLocation.x, fLocation.y, fLocation.width, fLocation.height);
        }
        if (fFrame) {
            // A stroke of width fFrameWidth is centered on the rectangle, so the frame rectangle
            // is inset by half the width. For example, (7,7,106,56) with a 3-unit frame becomes
            // (9,9,102,52), whose stroke covers 7.5 to 10.5.
            Stroke fCurrentStroke = ((Graphics2D) g).getStroke();
            ((Graphics2D) g).setStroke(new BasicStroke(new Integer(fFrameWidth).floatValue()));
            g.setColor(fFrameColor);
            Rectangle frameRect = GetFrameLocation();
            frameRect.grow(-((fFrameWidth + 1) / 2), -((fFrameWidth + 1) / 2));
            g.drawRect(frameRect.x, frameRect.y, frameRect.width, frameRect.height);

            ((Graphics2D) g).setStroke(fCurrentStroke);
        }

        // The selection is painted last so the handles appear over the background and the frame.
        if (IsSelected()) {
            paintSelection(g);
        }
    }

    //draws a placeholder cross with an optional centered message
    public void paintX(Graphics g, String message) {
        // Draws a white box with a green border and both diagonals across the content rectangle.
        if ((g != null) && (fLocation != null)) {

            g.setColor(Color.white);
            g.fillRect(fLocation.x, fLocation.y, fLocation.width, fLocation.height);
            g.setColor(Color.green);
            g.drawRect(fLocation.x, fLocation.y, fLocation.width, fLocation.height);
            g.drawLine(fLocation.x, fLocation.y, fLocation.x + fLocation.width, fLocation.y + fLocation.height);
            g.drawLine(fLocation.x, fLocation.y + fLocation.height, fLocation.x + fLocation.width, fLocation.y);

            if (message != null) {

                // Uses a 36-point font when the element is wider than 200 units, otherwise 12
                // points. The text is centered horizontally, with its baseline at the vertical
                // middle.
                g.setFont(new Font("SansSerif", 0, fLocation.width > 200 ? 36 : 12));
                g.setColor(Color.black);
                int swidth = g.getFontMetrics().stringWidth(message);
                int x = fLocation.x + (fLocation.width >> 1) - (swidth >> 1);
                int y = fLocation.y + (fLocation.height >> 1);
                g.drawString(message, x, y);
            }
        }
    }
}
