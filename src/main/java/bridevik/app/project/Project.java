/*
 * Lists what callers may ask of a project: pages as Vectors, a cover page and background items as
 * TemplateObjectVectors, and lookups of TemplateImageHolders and images. It also covers display
 * settings such as colours, fonts and frame width, slide show info, and conversion of path strings
 * between absolute and relative forms. It holds no state or code itself.
 */
package bridevik.app.project;

import bridevik.MonthCanvas;
import bridevik.logic.PathMapper;
import bridevik.slideshow.SlideShowInfo;
import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

public interface Project {
	void debug(String m);

	void revalidate();

	void MarkForSave();

	Vector getPages();

	TemplateObjectVector GetCoverPage();

	/**
	 * clonePages returns a Vector, the type setPages accepts, just as SetCoverPage takes the
	 * TemplateObjectVector type that GetCoverPage returns.
	 */
	Vector clonePages();

	void setPages(Vector clone);

	void SetCoverPage(TemplateObjectVector clone);

	int GetPageOfTemplateObject(TemplateObject o);

	TemplateObjectVector GetBackgroundItems();

	void SetBackgroundItems(TemplateObjectVector tv);

	boolean isBackgroundItem(TemplateObject t);

	Rectangle getHalfPageWithoutBindingSize(int page);

	boolean containsAnyTIHs();

	TemplateImageHolder getTIHbyId(long id);

	int GetCurrentSavedPage();

	Vector GetImageTemplateObjects();
	Vector GetImageBlobs();

	int getLastPageNumber();

	int convertPageIndexToTOVIndex(int selected_month, int i);

	int GetPageTopBottomType(Point point);

	List getAllImages();

	MonthCanvas GetCanvas();

	PathMapper GetPathMapper();

	Dimension GetDefaultImageScreenSize();

	Point GetGridLayout();

	Color GetBackgroundColor();

	Font GetLabelFont();

	Color GetLabelColor();

	Color GetFrameColor();

	boolean GetShowPictureName();

	boolean GetOmitFileExtention();

	boolean GetShowFilmName();

	int GetFilmNameLocation();

	boolean GetShowPageNumber();

	boolean HasBackground();

	boolean HasFrame();

	int GetFrameWidth();

	SlideShowInfo GetSlideShowInfo();

	void SetSlideShowInfo(SlideShowInfo slideshow_copy);

	void TransposeToFirstPage(Vector touchingTIHs);

	void TransposeToSecondPage(Vector touchingTIHs);

	boolean isSecondHalfOfPage(int currentPageIndex);

	void MarkAsBackgorund(Vector v, boolean b);

	String convertToAbsolutePaths(String s);

	String convertToRelativePaths(String s);

}
