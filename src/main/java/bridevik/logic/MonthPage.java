/*
 * Page for one month, filled in place by the template's layout for that index.
 */
package bridevik.logic;

public class MonthPage extends Page {
  public MonthPage(Year theYear, int mIndex, int layout) {
    super(theYear, mIndex);

    GetTemplate().CreatePage(fElements, mIndex, layout);
  }
}
