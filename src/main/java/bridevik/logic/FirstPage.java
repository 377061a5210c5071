/*
 * Opening page: month index -1, filled with the template's first-page layout.
 */
package bridevik.logic;

public class FirstPage extends Page {
  public FirstPage(Year aYear, int layout) {
    super(aYear, -1);

    fElements.addAll(GetTemplate().CreateFirstPage(layout));
  }
}
