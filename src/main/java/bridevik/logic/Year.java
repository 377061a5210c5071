/*
 * A Swing component holding the single page currently shown for a canvas's template. The
 * constructor takes the page size from the template and builds the page for the template's visible
 * month: FirstPage when that month is -1, otherwise MonthPage. Navigation methods only change the
 * template's visible month and return its result, and BuildPage must be called to replace the
 * page. Selection, page changes and painting are delegated to the current page.
 */
package bridevik.logic;

import bridevik.MonthCanvas;
import bridevik.template.Template;
import bridevik.template.TemplateObject;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/*
  This class handles the visible presintation of the page.
*/
public class Year extends JComponent implements Cloneable {
  Rectangle fPageSize;
  Page fThePage = null;
  MonthCanvas fTheCanvas;

  public Year(MonthCanvas theCanvas) {
    super();
    fTheCanvas = theCanvas;
    Dimension pSize = GetTemplate().GetPageSize();
    // Placed at origin 0,0 with the template's page dimensions.
    fPageSize = new Rectangle(pSize.width, pSize.height);
    // Needs fTheCanvas assigned first, because GetTemplate reads it.
    BuildPage();
    setOpaque(true);
  }

  /**
   * The super.clone copy shares the fields, then gets the new canvas and a fresh layout-1
   * FirstPage whatever page was showing.
   */
  public Object clone(MonthCanvas theCanvas) {
    Year obj = null;
    try {
        obj = (Year) super.clone();
        obj.fTheCanvas = theCanvas;
        obj.fThePage = new FirstPage(obj,1);
    } catch (CloneNotSupportedException cnse) {}
    return obj;
  }

  /**
   * Afterwards canvas and page are null, so methods that use them must not be called.
   */
  public void CleanUp() {
    if (fThePage != null ) fThePage.CleanUp();
    fPageSize = null;
    fTheCanvas = null;
    fThePage = null;
  }

  public Template GetTemplate(){
    return fTheCanvas.GetTemplate();
  }

  public MonthCanvas GetCanvas(){
    return fTheCanvas;
  }

  public Page GetCurrentPage(){
    return fThePage;
  }

  public boolean HasSelection(){
    return fThePage.HasSelection();
  }

  public int GoToPage(int pageIndex) {
    // Changes only the template's month; the shown page stays until BuildPage runs.
    return GetTemplate().setVisibleMonth(pageIndex);
  }

  public int NextPage() {
    return GetTemplate().nextVisibleMonth();
  }

  public int PrevPage() {
    return GetTemplate().prevVisibleMonth();
  }

  public void BuildPage() {
      BuildPage(1);
  }

  public void BuildPage(int layout) {
    {
      // The old page is cleaned up before it is replaced.
      if ( fThePage != null ) fThePage.CleanUp();
      if (GetTemplate().getVisibleMonth() == -1) {
        fThePage = new FirstPage(this, layout);
      }
      else {
        fThePage = new MonthPage(this, GetTemplate().getVisibleMonth(), layout);
      }
    }
  }

  public Rectangle ChangePage(TemplateObject target, int action, int index){
    return fThePage.ChangePage(target, action, index);
  }

  public int GetVisibaleMonth(){
    return GetTemplate().getVisibleMonth();
  }

  public void paintComponent(Graphics g, Rectangle r, Rectangle first_r, Rectangle second_r, boolean isPrinting, int a) {
    fThePage.paintComponent(g, r, first_r, second_r, isPrinting, a);
  }
}
