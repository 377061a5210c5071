/*
 * Holds the model behind a two-half page spread project: a cover page, a set of background objects
 * drawn on every page, and a list of half-page object lists, where indexes 2n and 2n+1 are the two
 * halves of sheet n. Settings come from user preferences and a tab-separated template file, and
 * are later replaced by project XML or a legacy binary stream. After any structural change,
 * revalidate inserts a blank lead page, rebuilds the image cell grid, regroups image holders by
 * category into pages of columns × rows, snaps them to cells, and keeps loose objects inside a
 * half. CreatePage and CreateFirstPage turn halves into Drawables for screen or print, temporarily
 * moving objects so each half can be drawn from the origin.
 */
package bridevik.template;

import bridevik.MonthCanvas;
import bridevik.app.commands.CoverPageCommand;
import bridevik.app.project.Project;
import bridevik.app.project.ProjectWindow;
import bridevik.cs.CoverPageDialog;
import bridevik.cs.SlideShowSettings;
import bridevik.cs.WebSettingsWizard;
import bridevik.image.Blob;
import bridevik.image.WaterMark;
import bridevik.io.CalDataInputStream;
import bridevik.io.Preferences;
import bridevik.logic.PathMapper;
import bridevik.slideshow.SlideShowInfo;
import bridevik.ui.Drawable;
import bridevik.ui.SyncImage;
import bridevik.ui.SyncImageHolder;
import bridevik.ui.SyncText;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.TabFile;
import bridevik.utils.TemplateObjectUtils;
import bridevik.utils.Utils;
import bridevik.utils.imaging.Imaging;
import bridevik.utils.imaging.adapter2.ImagingAdapter2;
import bridevik.utils.xml.XMLObject;
import bridevik.web.WebUploader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.swing.JOptionPane;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLParserFactory;
import net.n3.nanoxml.XMLWriter;

/**
 * Page model for one project window; the Project interface is what the window uses to save it
 * (DoSave) and read it (doReadXML), and the XMLObject helpers do the attribute parsing.
 */
public class Template 
	extends XMLObject 
	implements Cloneable, Project 
{
	/**
	 * Placeholder tokens for page text. CreatePage builds an 8-entry params array that alternates
	 * a token and its value (page number, page total, category name, date) and passes it to
	 * Drawable.ParamText.
	 */
	public static final String kPageParam = "####";
	public static final String kPageTotal = "%%%%";
	public static final String kFilmName = "@@@@";
	public static final String kDate = "%DATE%";
	
	public static final int kYes = 1;
	public static final int kNo = 2;
	public static final int kUndefined = 3;
	
	/**
	 * Layout modes for CreatePage and CreateFirstPage: screen draws both halves; top print draws
	 * only the first half; bottom print draws only the second half, shifted back by half the
	 * spread so it starts at the origin.
	 */
	public static final int kScreenLayout = 1;
	public static final int kPrintCutLayout_Top = 2;
	public static final int kPrintCutLayout_Bottom = 3;
	
	/**
	 * Results of GetImpositionType; the six large paper types listed there give single-page
	 * imposition, every other type two-page.
	 */
	public static final int k1PageImposition = 1;
	public static final int k2PageImposition = 2;
	
	/**
	 * Paper sizes in points (1/72 inch), the unit java.awt.print.Paper uses; for example US is 612
	 * × 792, i.e. 8.5 × 11 inches. GetPaper copies them into both size and imageable area.
	 */
	public static final Dimension A3 = new Dimension(842, 1190);
	public static final Dimension US = new Dimension(612, 792);
	public static final Dimension USR = new Dimension(792, 612);
	public static final Dimension A4 = new Dimension(595, 842);
	public static final Dimension B4 =new Dimension(792, 1032);
	public static final Dimension LEGAL = new Dimension(612, 1008);
	public static final Dimension TABLOID = new Dimension(792, 1224);
	public static final Dimension QUARTO = new Dimension(610, 780);	
	public static final Dimension P10X14 = new Dimension(720, 1008);
	public static final Dimension P14X10 = new Dimension(1008, 720);
	public static final Dimension P12X18 = new Dimension(864, 1296);
	public static final Dimension P8X10 = new Dimension(576, 720);
	public static final Dimension P10X8 = new Dimension(720, 576);
	public static final Dimension P8X8 = new Dimension(612, 612);
	public static final Dimension P13X10 = new Dimension(936, 720);
	public static final Dimension P10X13 = new Dimension(720, 936);
	public static final Dimension P15X10 = new Dimension(1080, 720);
	public static final Dimension P10X15 = new Dimension(720, 1080);
	public static final Dimension P14X11 = new Dimension(1008, 792);
	public static final Dimension P11X14 = new Dimension(792, 1008);
	/**
	 * Half-page codes returned by GetPageTopBottomType; "right" and "top" share 0 and "left" and
	 * "bottom" share 1, so one test serves both orientations.
	 */
	public static final int kTopPage = 0;
    public static final int kRightPage = kTopPage;
	public static final int kBottomPage = 1;
	public static final int kLeftPage = kBottomPage;
	public static final int kFirstHalfOfPage = 0;
	public static final int kSecondHalfOfPage = 1;
	
	MonthCanvas fCanvas;
	/**
	 * Right-half index last drawn by CreatePage, or -1 after CreateFirstPage; RepaginateCategory
	 * clamps it to the last page when pages shrink.
	 */
	int fCurrentPageIndex = -1;
	PathMapper fPathMapper = new PathMapper(this);
	String fEventCode = "";
	/**
	 * Size of the whole spread (both halves) in screen units; it is split across its width in
	 * portrait and across its height in landscape. Set by the template file SIZE line, by
	 * SetPaperSize, or by loaded project data.
	 */
	Dimension fPageSize;
	
	/**
	 * Objects drawn on every half by AddPageBackgroundElements, shifted to the half being drawn;
	 * they are stored in first-half coordinates.
	 */
	TemplateObjectVector fBackgroundItems = TemplateObjectVector.factoryMethod(10, 5, "");
	
	TemplateObjectVector fFirstPage = TemplateObjectVector.makeCoverPage();
	/**
	 * Each element is a TemplateObjectVector for one half page: even index = first half of a
	 * sheet, odd = second half. revalidate keeps index 0 free of image holders.
	 */
	Vector fPages = new Vector(20,10);//Vector<Vector<TemplateObject>>
	
	String fCurrentTemplate;
	String fImageFolder;
	String fPageType;
	int fPagesPerSheet;
	/**
	 * fOriginalPageFormat is what RestoreDefaultPageFormat and getXML put back into fPageFormat,
	 * so temporary print formats set via SetPageFormat are not saved.
	 */
	PageFormat fPageFormat = null;
	PageFormat fOriginalPageFormat = null;
	
	File fStartDir = null;
	boolean fHasFrame;
	int fFrameWidth;
	Color fFrameColor;
	boolean fHasBackground;
	Color fBackgroundColor;

	int fPageOrientation;
	/**
	 * Columns (x) by rows (y) of image cells on each half; x*y is the number of image holders a
	 * page may hold after repagination.
	 */
	Point fPageLayout = new Point(1, 1);
	/**
	 * Cell rectangles built by BuildGrid: x*y cells for the first half followed by x*y for the
	 * second, each half in row-major order.
	 */
	Rectangle[] fLayoutGrid;
	Font fLabelfont = new Font("SansSerif", Font.PLAIN, 12);
	Color fLabelColor = Color.white;
	boolean fShowPictureName;
	boolean fOmitFileExtention;
	boolean fShowFilmName;
	int fFilmLocation;
	WaterMark fWaterMark = new WaterMark();
	SlideShowInfo fSlideShowInfo = SlideShowSettings.GetDefaustSlideShowInfo();
	/**
	 * Unshrunk cell size from the last BuildGrid, returned by GetDefaultImageScreenSize.
	 */
	Dimension fImageSize;
	
   	/**
   	 * fRightMargin is applied on both the left and right side of each half; top and bottom margins
   	 * are separate.
   	 */
   	int fRightMargin;
   	int fTopMargin;
   	int fBottomMargin;
	int fXSpace;
	int fYSpace;
	int fBindingMargin = 0; //space between the center halves of the page lets set it to 0 for default
	/**
	 * When true, GetBindingSpace ignores fBindingMargin and picks a value from the page count.
	 */
	boolean fAutoManageBindingMargin = false;
	boolean fKeepSizeWhenRotated;

	boolean fShowPageNumber = true;	
	boolean fShowHeaderFooterObjects = true;
	boolean fShowHeaderFooterOnTop = false;
	/**
	 * Decides when background items are drawn: 0 always, 1 only when the page itself holds objects
	 * of class id 4, any other value when that page or any earlier page holds one.
	 */
	int	fShowHeaderFooterMethod = 1;

	/**
	 * Order matters: SetDefaults supplies margins and spacing, LoadTemplate supplies fPageSize and
	 * the page format, and BuildGrid needs both. The template file name is the folder plus
	 * "landscape.txt" or "portrait.txt" by orientation.
	 */
	public Template(String templateFolder,
			String defaultImageFolder,
			MonthCanvas aCanvas,
			boolean hasFrame, int frameWidth, Color frameColor,
			boolean hasBackground, Color backgrounfColor,
			int pageOprientation, Point pageLayout)
	{
		fHasFrame = hasFrame;
		fFrameWidth = frameWidth;
		fFrameColor = frameColor;
		fHasBackground = hasBackground;
		fBackgroundColor = backgrounfColor;

		fPageOrientation = pageOprientation;
		fPageLayout = pageLayout;
		
		fCanvas = aCanvas;

		fCurrentTemplate = templateFolder+((pageOprientation == PageFormat.LANDSCAPE)
										   ? "landscape.txt"
										   : "portrait.txt");
		fImageFolder = defaultImageFolder;
		
		SetDefaults();
		LoadTemplate();
		BuildGrid();
	}
	
	/**
	 * Returns the live vector, not a copy; changes made by callers affect this template directly.
	 */
	public Vector getPages() {
		return fPages;
	}
	public void setPages(Vector v) {
		fPages = v;
	}
	
	/**
	 * Copies the page structure of this template; see the static overload for how deep the copy
	 * goes.
	 */
	public Vector clonePages() {
		return clonePages(fPages);
	}
	/**
	 * Builds a new outer vector whose entries are fresh lists from makeEmptyCopy, each filled with
	 * addAll from the source page, so page lists are new but the TemplateObjects inside are shared
	 * with the source.
	 */
	public static Vector clonePages(Vector fPages) {
		Vector result = new Vector();
		for(int i=0; i < fPages.size(); i++) {
			TemplateObjectVector src = (TemplateObjectVector)fPages.elementAt(i);
			TemplateObjectVector dst = src.makeEmptyCopy();
			dst.addAll(src);
			result.add(dst);
		}
		return result;
	}
	/**
	 * Starts from a field-by-field copy, then replaces the canvas and the mutable members that
	 * must not be shared: cover page, page lists, grid, font, label color, watermark, slide show
	 * info and image size. fPathMapper, fPageFormat and fBackgroundItems remain shared with the
	 * source. Returns null if the clone call throws.
	 */
	public Object clone(MonthCanvas theCanvas)
	{
		Template obj = null;
		try {
			obj = (Template)super.clone();
			obj.fCanvas = theCanvas;
			obj.fFirstPage = (TemplateObjectVector)fFirstPage.clone(obj);
			// At this point obj.fPages still references this template's vector, so this copies the
			// source pages into a new structure for the clone.
			obj.fPages = clonePages(obj.getPages());
			obj.fLayoutGrid = (Rectangle[])fLayoutGrid.clone();
			obj.fLabelfont = new Font(fLabelfont.getName(), fLabelfont.getStyle(), fLabelfont.getSize());
			obj.fLabelColor = new Color(fLabelColor.getRed(), fLabelColor.getGreen(), fLabelColor.getBlue());
			obj.fWaterMark = (WaterMark)fWaterMark.clone();
			obj.fSlideShowInfo = (SlideShowInfo)fSlideShowInfo.clone();
			obj.fImageSize = new Dimension(fImageSize);
		}
		catch (CloneNotSupportedException e) {};
		return obj;
	}
	
	/**
	 * Copies user preferences into this template and into the global Environment settings, so
	 * creating a template also resets those shared values. The dummy arguments only select the
	 * typed GetPreference overload by their type.
	 */
	private void SetDefaults() 
	{
		Preferences p = Environment.GetUserPreferences();
		  
		int dummyInt = 0;
		Color dummyColor = null;
		Font dummyFont = null;
		boolean dummyBool = false;

		fRightMargin = p.GetPreference(11, dummyInt);
		// Preference 12 packs both margins in one int: top in bits 16–23, bottom in bits 0–7. For
		// example 0x00240012 gives top 36 and bottom 18; Read unpacks the binary format the same
		// way.
		fTopMargin = (p.GetPreference(12, dummyInt) >> 16) &0xFF;
		fBottomMargin = p.GetPreference(12, dummyInt) & 0xFF;
		fXSpace = p.GetPreference(14, dummyInt);
		fYSpace = p.GetPreference(13, dummyInt);

		fLabelColor = p.GetPreference(3, dummyColor);
		fLabelfont = p.GetPreference(1, dummyFont);
		fShowPictureName = p.GetPreference(15, dummyBool);
		fOmitFileExtention = p.GetPreference(16, dummyBool);
		fShowFilmName = p.GetPreference(17, dummyBool);

		
		fFilmLocation = p.GetPreference(23, dummyInt);
		Environment.fScaleFast = p.GetPreference(24, dummyBool);
		Environment.fReduceNoise = p.GetPreference(25, dummyBool);
		Environment.fPrintJpegLevel = p.GetPreference(26, dummyInt);
		Environment.fWebJpegLevel = p.GetPreference(27, dummyInt);
		Environment.fDefaultImageEditor = p.GetPreference(29, "");
		Environment.kSmallThumbnail = p.GetPreference(33, dummyInt);
		Environment.kLargeThumbnail = p.GetPreference(34, dummyInt);
		fKeepSizeWhenRotated = p.GetPreference(32, dummyBool);
		fShowPageNumber = p.GetPreference(40, dummyBool);

		fShowHeaderFooterObjects = p.GetPreference(36, dummyBool);
		fShowHeaderFooterOnTop = p.GetPreference(39, dummyBool);
		fShowHeaderFooterMethod = p.GetPreference(37, dummyInt);

		fBindingMargin = p.GetPreference(48, dummyInt);
		fAutoManageBindingMargin = p.GetPreference(49, dummyBool);
	}	
	
	/** returns the half page without the binding space; negative or odd indexes give the second half */
	public Rectangle getHalfPageWithoutBindingSize(int index) {
		// Negative or odd indexes mean the second half: 3 and -1 give the second half, 2 gives the
		// first.
		boolean isSecondPage = (index < 0 || ((index % 2) > 0));
		return getHalfPageWithoutBindingSize(isSecondPage);
	}
	/**
	 * Splits the spread in two and removes the binding space from the inner edge of each half.
	 * Portrait 1224 × 792 with binding 54: each half is 612 - 54 = 558 wide; the first starts at x
	 * 0 and the second at 558 + 108 = 666, so a 108-point gap is centered on the fold.
	 */
	private Rectangle getHalfPageWithoutBindingSize(boolean isSecondPage) {
		Rectangle pageSize = new Rectangle(fPageSize);
		if (fPageOrientation == PageFormat.LANDSCAPE) {
			pageSize.height = pageSize.height / 2 - GetBindingSpace();
		}
		else {
			pageSize.width = pageSize.width / 2 - GetBindingSpace();
		}
		if (isSecondPage) {
			if (fPageOrientation == PageFormat.LANDSCAPE) {
				pageSize.y += pageSize.height + (2*GetBindingSpace());	
			}
			else {
				pageSize.x += pageSize.width + (2*GetBindingSpace());
			}
		}
		return pageSize;
	}
	
	/**
	 * Plain half of the spread including its share of the binding gap; a portrait 1224-wide spread
	 * gives (0, 0, 612, h) and (612, 0, 612, h). Used for deciding which half an object belongs to
	 * and for clamping.
	 */
	private Rectangle getHalfPageWithBindingSize(boolean isSecondPage) {
		Rectangle result = new Rectangle(fPageSize);
		if (fPageOrientation == PageFormat.LANDSCAPE) {
			result.height /= 2;
			if (isSecondPage) {
				result.y += result.height;
			}
		}
		else {
			result.width /= 2;
			if (isSecondPage) {
				result.x += result.width;
			}
		}
		return result;
	}
	
	/**
	 * Origin of the second half (612, 0 in the portrait example); background items are shifted by
	 * this when drawn on the second half.
	 */
	public Point getSecondPageOffset() {
		return getHalfPageWithBindingSize(true).getLocation();
	}
	
	public void debug(String msg) {
		System.out.println(msg+" template.debug fPageLayout: "+
				((fPageLayout == null)?"null":fPageLayout.x+"x"+fPageLayout.y));
		System.out.println(msg+" template.debug fLayoutGrid.length: "+
				((fPageLayout == null)?"null":""+fLayoutGrid.length));		
	}
	
	/** builds a layout of images on a page as controlled by fPageLayout */
	private void BuildGrid()
	{
		// Falls back to a 3 × 2 layout when none was given, so the grid is never empty.
		if (fPageLayout == null) fPageLayout = new Point(3, 2);

		// Two halves per spread, each with x*y cells; RepositionOnPage reads cells i and i + x*y.
		fLayoutGrid = new Rectangle[fPageLayout.x * fPageLayout.y * 2]; // 2 * for 2 halves on a page
		Dimension pageSize = new Dimension(fPageSize);
		Dimension actualDrawingSize = new Dimension(fPageSize);
		if (fPageOrientation == PageFormat.LANDSCAPE) {
			pageSize.height /= 2;
			actualDrawingSize.height = pageSize.height - GetBindingSpace();
		}
		else {
			pageSize.width /= 2;
			actualDrawingSize.width = pageSize.width - GetBindingSpace();
		}
		int xPageOffset = 0;
		int yPageOffset = 0;
		
		// Example, portrait 1224 × 792 spread, binding 0, margins 36, spacing 10 × 20, layout 3 ×
		// 2: half width 612, imageWidth = (612 - 72 - 2*10) / 3 = 173, imageHeight = (792 - 72 -
		// 1*20) / 2 = 350. When picture names are shown, the row gap grows to at least the label
		// height so labels fit.
		int imageWidth = (actualDrawingSize.width - (fRightMargin * 2) - (fPageLayout.x - 1) * fXSpace) / fPageLayout.x;
		int minYSpace = (!GetShowPictureName())?fYSpace:Utils.Max(SyncImageHolder.GetLabelHeight(fLabelfont), fYSpace);
		int imageHeight = (actualDrawingSize.height - (fTopMargin + fBottomMargin) -
		        (fPageLayout.y - 1) * minYSpace)	/ fPageLayout.y;

		fImageSize = new Dimension(imageWidth, imageHeight);
		
		// insets that shrink each cell to a square when fKeepSizeWhenRotated is set
		int sizeAdjustX = (imageWidth > imageHeight)? (imageWidth - imageHeight)/2:0;
		// In the example (173 × 350), sizeAdjusty = (350 - 173) / 2 = 88, so with
		// fKeepSizeWhenRotated each cell shrinks to 173 × 174, centered in its slot, and a rotated
		// image keeps the same size.
		int sizeAdjusty = (imageWidth > imageHeight)?0:(imageHeight - imageWidth) / 2;
    	
		int index = 0;
		// Pass 0 fills the first half, pass 1 the second; cells are stored half, then row, then
		// column.
		for (int i = 0; i < 2; i++)
		{
			Rectangle rect = new Rectangle(xPageOffset + fRightMargin,
										   yPageOffset + fTopMargin,
										   imageWidth,
										   imageHeight );
			for (int j = 0; j < fPageLayout.y; j++)
			{
				for (int k = 0; k < fPageLayout.x; k++)
				{
					Rectangle theRect = new Rectangle(rect);
					if (fKeepSizeWhenRotated) theRect.grow(-sizeAdjustX, -sizeAdjusty);
					fLayoutGrid[index++] = theRect;
					rect.x += fXSpace + imageWidth;
				}
				// Returns to the left margin of the current half before moving down one row.
				rect.x = xPageOffset + fRightMargin;
				rect.y += minYSpace + imageHeight;
			}
			// The second half starts past the first half plus the binding space, which mirrors the
			// gap subtracted from actualDrawingSize.
			if (fPageOrientation == PageFormat.LANDSCAPE) {
				yPageOffset = pageSize.height + GetBindingSpace();
			}
			else {
				xPageOffset = pageSize.width + GetBindingSpace();
			}
		}
	}

	/**
	 * Lets every object in the page release its resources; the page list itself is left intact.
	 */
	private final void CleanUpPage(TemplateObjectVector page)
	{
		for (int i = 0; i < page.size(); i++)
			((TemplateObject)page.elementAt(i)).CleanUp();
	}
	
	/**
	 * Releases cover and page objects, then drops references; the template cannot be used
	 * afterwards since most getters would hit null. fBackgroundItems is not cleaned here.
	 */
	public final void CleanUp()
	{
		CleanUpPage(fFirstPage);
		fFirstPage.removeAllElements();
		fFirstPage = null;
	
		for (int i = 0; i < fPages.size(); i++)
		{
			if (fPages.elementAt(i) != null) {
				CleanUpPage((TemplateObjectVector)fPages.elementAt(i));
				((Vector)fPages.elementAt(i)).removeAllElements();
			}
		}

		fPages = null;
		fCanvas = null;
		fPageSize = null;
		fCurrentTemplate = null;
		fImageFolder = null;
		fPageFormat = null;
		fOriginalPageFormat = null;
		fLayoutGrid = null;
	}
	
	public final String GetFileName() 
	{
		return fCurrentTemplate;
	}	
	
	public final ProjectWindow GetWindow()
	{
		return GetCanvas().GetWindow();
	}
	
	public final void MarkForSave()
	{
		GetWindow().MarkForSave();
	}

	public final MonthCanvas GetCanvas()
	{
		return fCanvas;
	}

	public final PathMapper GetPathMapper()
	{
		return fPathMapper;
	}
	
	public final void RestoreDefaultPageFormat()
	{
		fPageFormat = fOriginalPageFormat;
	}
	
	/**
	 * A point strictly past the middle counts as the second half. Portrait width 1224: x 612 gives
	 * kTopPage, x 613 gives kBottomPage.
	 */
	public int GetPageTopBottomType(Point location)
	{
		int result = kTopPage;
		if (fPageOrientation == PageFormat.LANDSCAPE)
			result = (location.y > fPageSize.height / 2)? kBottomPage: kTopPage;
		else
			result = (location.x > fPageSize.width / 2)? kBottomPage: kTopPage;
		
		return result;
	}
	
	public final boolean IsTopPage(Point location)
	{
		return GetPageTopBottomType(location) == kTopPage;
	}

	/**
	 * pageIndex is a sheet number with -1 for the cover; sheet n maps to half 2n (top) or 2n+1. A
	 * half past the end of fPages counts as empty.
	 */
	public final boolean IsPageIsEmpty(int pageIndex, boolean top)
	{
		boolean result = false;
		if (pageIndex == -1)
			result = fFirstPage.size() == 0;
		else{
		    int realPage = (top)? (pageIndex * 2): (pageIndex * 2 + 1);
		    result = (fPages.size() <= realPage) || ((Vector)fPages.elementAt(realPage)).size() == 0;
		}
		return result;
	}
	
	public final String GetEventCode()
	{
		return fEventCode;
	}	
	
	public final void SetEventCode(String eventCode)
	{
		fEventCode = eventCode;
	}	
		
	/**
	 * Counts half-page lists, not sheets; this count also drives the automatic binding space.
	 */
	public final int GetNumberOfRealUSPages()
	{
		return fPages.size();
	}
	
	/**
	 * Sheets plus one for the cover: 5 halves give (5 + 1) / 2 + 1 = 4, an empty list gives 1.
	 */
	public final int GetNumberOfPages()
	{
		return (fPages.size() + 1) / 2 + 1;
	}

	public final Dimension GetDefaultImageScreenSize()
	{
		return fImageSize;
	}

	public final PageFormat GetPageFormat()
	{
		return fPageFormat;
	}

	public final int GetImpositionType()
	{
		return (IsPaperSize("13X10") || IsPaperSize("15X10") || IsPaperSize("14X11") ||
			IsPaperSize("10X13") || IsPaperSize("10X15") || IsPaperSize("11X14"))? k1PageImposition:k2PageImposition;
	}	

	/**
	 * Maps a type of 1–3 to a code that depends on the paper family, with separate codes for each
	 * large size pair; any other type returns 1. fPageType must be set, as IsPaperSize
	 * dereferences it.
	 */
	public final int GetPageType(int type)
	{
		int pageType = 1;
			
		if (IsPaperSize("13X10") || IsPaperSize("10X13"))
		{
			switch(type)
			{
				case 1:
					pageType = 5;
					break;
				case 2:
					pageType = 22;
					break;
				case 3:
					pageType = 6;
			}
		}
		else if (IsPaperSize("15X10") || IsPaperSize("10X15"))
		{
			switch(type)
			{
				case 1:
					pageType = 7;
					break;
				case 2:
					pageType = 21;
					break;
				case 3:
					pageType = 8;
			}
		}
		else if (IsPaperSize("14X11") || IsPaperSize("11X14"))
		{
			switch(type)
			{
				case 1:
					pageType = 9;
					break;
				case 2:
					pageType = 20;
					break;
				case 3:
					pageType = 10;
			}
		}
		else
		{
			switch(type)
			{
				case 1:
					pageType = 1;
					break;
				case 2:
					pageType = 2;
					break;
				case 3:
					pageType = 3;
			}
		}
		
		return pageType;
	}

	public final int GetPageOrientation()
	{
		return fPageOrientation;
	}
		
	public final boolean GetSizeRotationState()
	{	
		return fKeepSizeWhenRotated;
	}

	public final boolean ShowHeaderFooterObjects()
	{
		return fShowHeaderFooterObjects;
	}
	
	/**
	 * The three background-display setters repaint only when the value changes and background
	 * items exist, since only those items are affected.
	 */
	public final void SetShowHeaderFooterObjects(boolean state)
	{
		if(fShowHeaderFooterObjects != state){
			fShowHeaderFooterObjects = state;
			if (fBackgroundItems.size() > 0) fCanvas.DoUpdate();
		}
	}

	public final boolean ShowHeaderFooterOnTop()
	{
		return fShowHeaderFooterOnTop;
	}
	
	public final void SetHeaderFooterOnTop(boolean b)
	{
		if(fShowHeaderFooterOnTop != b){
			fShowHeaderFooterOnTop = b;
			if (fBackgroundItems.size() > 0) fCanvas.DoUpdate();
		}
	}

	public final int GetBackgroundPbjectsMode()
	{
		return fShowHeaderFooterMethod;
	}
	
	public final void SetBackgroundPbjectsMode(int mode)
	{
		if(fShowHeaderFooterMethod != mode){
			fShowHeaderFooterMethod = mode;
			if (fBackgroundItems.size() > 0) fCanvas.DoUpdate();
		}
	}
	
	public final Font GetLabelFont() 
	{
		return fLabelfont;
	}	

	public final Color GetLabelColor() 
	{
		return fLabelColor;
	}	
	
	public final boolean GetShowPictureName()
	{
		return fShowPictureName;
	}	

	public final boolean GetOmitFileExtention()
	{
		return fOmitFileExtention;
	}

	public final boolean GetShowFilmName()
	{
		return fShowFilmName;
	}

	public final int GetFilmNameLocation()
	{
		return fFilmLocation;
	}

	public final boolean GetShowPageNumber()
	{
		return fShowPageNumber;
	}
	
	/**
	 * Recreates the watermark on demand if it was cleared, so callers always get a non-null value.
	 */
	public final WaterMark GetWaterMark()
	{
		if(fWaterMark == null)
		{
		    Debug.InternalDebugStr("Watrmark is NULL ");
			fWaterMark = new WaterMark(false);	
		}
		
		return fWaterMark;
	}
	
	public SlideShowInfo GetSlideShowInfo() 
	{
		return fSlideShowInfo;
	}
	
	public void SetSlideShowInfo(SlideShowInfo si) 
	{
		fSlideShowInfo = si;
	}
	
	public final boolean HasBackground()
	{
		return fHasBackground;
	}

	public final boolean HasFrame()
	{
		return fHasFrame;
	}
	
	public final int GetFrameWidth()
	{
		return fFrameWidth;
	}
	
	/**
	 * A frame width of 0 or less reports white whatever color is stored; GetBackgroundColor does
	 * the same when there is no background.
	 */
	public final Color GetFrameColor()
	{
		Template template = this;
		return (template.fFrameWidth > 0)? fFrameColor: Color.white;
	}
	
	public final Color GetBackgroundColor()
	{
		Template template = this;
		return (template.fHasBackground)? fBackgroundColor: Color.white;
	}
	
	public final Point GetGridLayout()
	{
		return fPageLayout;
	}
	
	public final int GetRightLeftMargin()
	{
		return fRightMargin;
	}
	
	public final void SetRightLeftMargin(int margin)
	{
		fRightMargin = margin;
	}
	
	public final int GetTopMargin()
	{
		return fTopMargin;
	}
	
	public final int GetBottomMargin()
	{
		return fBottomMargin;
	}

	public final void SetTopBottomMargin(int margin)
	{
		fTopMargin = margin;
	}
	
	public final void SetBottomMargin(int margin)
	{
		fBottomMargin = margin;
	}

	public final int GetHorizonthalSpace()
	{
		return fXSpace;
	}

	public final void SetHorizonthalSpace(int space)
	{
		fXSpace = space;
	}

	public final int GetVerticalSpace()
	{
		return fYSpace;
	}

	public final void SetVerticalSpace(int space)
	{
		fYSpace = space;
	}
	
	/**
	 * Auto mode uses 72 when more than 100 halves exist, otherwise 54 (101 halves give 72). Since
	 * the value depends on the page count, BuildGrid and the half-page rectangles can change after
	 * pages are added or removed.
	 */
	public final int GetBindingSpace() {
		if (fAutoManageBindingMargin)
			return (GetNumberOfRealUSPages() > 100)?72:54;
		else
			return fBindingMargin;
	}
	
	public final boolean DoAutoBindingSpace() { return fAutoManageBindingMargin; }
	
	public final void SetPageFormat(PageFormat page)
	{
		fPageFormat = page;
	}	
	
	/**
	 * Keeps the current print orientation but replaces the paper, forces two pages per sheet, and
	 * makes the new format the one restored by RestoreDefaultPageFormat. fPageFormat must already
	 * exist.
	 */
	private final void SetPaperSize(String paperType, Dimension screenPaperSize)
	{
		Paper thePaper = GetPaper(paperType);		
		
		fPagesPerSheet = 2;
		
		int orientation = fPageFormat.getOrientation();
		fPageFormat = new PageFormat();
		fPageFormat.setOrientation(orientation);
		fPageFormat.setPaper(thePaper);
		fOriginalPageFormat = (PageFormat)fPageFormat.clone();
		fPageSize = new Dimension(screenPaperSize);
		fPageType = paperType;
	}
	
	/**
	 * Screen spread size from the paper: portrait doubles the width (A4 595 × 842 gives 1190 ×
	 * 842); landscape swaps the sides and doubles the height (842 × 1190).
	 */
	private final void SetPaperSize(String paperType)
	{	
		int orientation = fPageFormat.getOrientation();	
		Paper thePaper = GetPaper(paperType);
		Dimension screenPaperSize;
		
		if (fPageOrientation == PageFormat.LANDSCAPE)
			screenPaperSize = new Dimension((int)thePaper.getHeight(), (int)thePaper.getWidth() * 2);
		else
			screenPaperSize = new Dimension((int)thePaper.getWidth() * 2, (int)thePaper.getHeight());
	
		SetPaperSize(paperType, screenPaperSize);
	}	
	
	/**
	 * Case-insensitive match against the current paper type name; fPageType must not be null.
	 */
	private final boolean IsPaperSize(String paperType)
	{
		return fPageType.equalsIgnoreCase(paperType);
	}
	
	public final int GetPagesPerSheet()
	{
		return fPagesPerSheet;
	}	
	
	/**
	 * One half of the spread, binding space included: 1224 × 792 portrait gives 612 × 792.
	 */
	public final Dimension GetPrintingPageSize()
	{
		if (fPageOrientation == PageFormat.LANDSCAPE)
			return new Dimension(fPageSize.width, fPageSize.height / 2);
		else
			return new Dimension(fPageSize.width / 2, fPageSize.height);
	}
	
	/**
	 * Returns false without doing anything when the name matches the current one, ignoring case.
	 * Otherwise it empties the cover and every page list but keeps the lists themselves;
	 * LoadTemplate then appends one more empty page.
	 */
	public final boolean Reload(String templateFile)
	{
		if (fCurrentTemplate.equalsIgnoreCase(templateFile))
			return false;
		
		fCurrentTemplate = templateFile;

		fFirstPage.removeAllElements();
		
		for (int i = 0; i < fPages.size(); i++)
			if (fPages.elementAt(i) != null)
				((Vector)fPages.elementAt(i)).removeAllElements();
		
		LoadTemplate();
		
		return true;
	}

	/**
	 * Whole-sheet imageable area, so no printer margin is reserved. Names are compared ignoring
	 * case; any name not listed gets US size and a debug message, so the result is never null.
	 */
	public static final Paper GetPaper(String pageType)
	{
		Paper thePaper = new Paper();

		if (pageType.equalsIgnoreCase("US"))
		{
			thePaper.setSize(US.width, US.height);
			thePaper.setImageableArea(0,0,US.width, US.height);
		}
		else if (pageType.equalsIgnoreCase("USR"))
		{
			thePaper.setSize(USR.width, USR.height);
			thePaper.setImageableArea(0,0,USR.width, USR.height);
		}
		else if (pageType.equalsIgnoreCase("A3"))
		{
			thePaper.setSize(A3.width, A3.height);
			thePaper.setImageableArea(0,0,A3.width, A3.height);
		}
		else if (pageType.equalsIgnoreCase("A4"))
		{
			thePaper.setSize(A4.width, A4.height);
			thePaper.setImageableArea(0,0,A4.width, A4.height);
		}
		else if (pageType.equalsIgnoreCase("LEGAL"))
		{
			thePaper.setSize(LEGAL.width, LEGAL.height);
			thePaper.setImageableArea(0,0,LEGAL.width, LEGAL.height);
		}
		else if (pageType.equalsIgnoreCase("TABLOID"))
		{
			thePaper.setSize(TABLOID.width, TABLOID.height);
			thePaper.setImageableArea(0,0,TABLOID.width, TABLOID.height);
		}
		else if (pageType.equalsIgnoreCase("QUARTO"))
		{
			thePaper.setSize(QUARTO.width, QUARTO.height);
			thePaper.setImageableArea(0,0,QUARTO.width, QUARTO.height);
		}
		else if (pageType.equalsIgnoreCase("10X14"))
		{
			thePaper.setSize(P10X14.width, P10X14.height);
			thePaper.setImageableArea(0,0,P10X14.width, P10X14.height);
		}		
		else if (pageType.equalsIgnoreCase("14X10"))
		{
			thePaper.setSize(P14X10.width, P14X10.height);
			thePaper.setImageableArea(0,0,P14X10.width, P14X10.height);
		}		
		else if (pageType.equalsIgnoreCase("12X18"))
		{
			thePaper.setSize(P12X18.width, P12X18.height);
			thePaper.setImageableArea(0,0,P12X18.width, P12X18.height);
		}		
		else if (pageType.equalsIgnoreCase("8X10"))
		{
			thePaper.setSize(P8X10.width, P8X10.height);
			thePaper.setImageableArea(0,0,P8X10.width, P8X10.height);
		}		
		else if (pageType.equalsIgnoreCase("10X8"))
		{
			thePaper.setSize(P10X8.width, P10X8.height);
			thePaper.setImageableArea(0,0,P10X8.width, P10X8.height);
		}		
		else if (pageType.equalsIgnoreCase("8X8"))
		{
			thePaper.setSize(P8X8.width, P8X8.height);
			thePaper.setImageableArea(0,0,P8X8.width, P8X8.height);
		}		
		else if (pageType.equalsIgnoreCase("13X10"))
		{
			thePaper.setSize(P13X10.width, P13X10.height);
			thePaper.setImageableArea(0,0,P13X10.width, P13X10.height);
		}
		else if (pageType.equalsIgnoreCase("10X13"))
		{
			thePaper.setSize(P10X13.width, P10X13.height);
			thePaper.setImageableArea(0,0,P10X13.width, P10X13.height);
		}		
		else if (pageType.equalsIgnoreCase("15X10"))
		{
			thePaper.setSize(P15X10.width, P15X10.height);
			thePaper.setImageableArea(0,0,P15X10.width, P15X10.height);
		}
		else if (pageType.equalsIgnoreCase("10X15"))
		{
			thePaper.setSize(P10X15.width, P10X15.height);
			thePaper.setImageableArea(0,0,P10X15.width, P10X15.height);
		}		
		else if (pageType.equalsIgnoreCase("14X11"))
		{
			thePaper.setSize(P14X11.width, P14X11.height);
			thePaper.setImageableArea(0,0,P14X11.width, P14X11.height);
		}
		else if (pageType.equalsIgnoreCase("11X14"))
		{
			thePaper.setSize(P11X14.width, P11X14.height);
			thePaper.setImageableArea(0,0,P11X14.width, P11X14.height);
		}		
		else
		{
			thePaper.setSize(US.width, US.height);
			thePaper.setImageableArea(0,0,US.width, US.height);	
			Debug.DebugStr("Template.GetPaper: Undefined Page Type - '"+pageType+"'");
		}
		
		return thePaper;
	}
	
	/**
	 * Clears the shared image cache first so stale images are not reused, then queues every
	 * project blob on the window's background converter and registers a Runnable that repaints the
	 * canvas.
	 */
	public final void ReloadAllImages()
	{
	    // clear syncimage cache
		SyncImage.emptyCache();
	    
		Vector BlobList = GetImageBlobs();
		fCanvas.GetWindow().GetBackgroundImageConvertor().InsertAll(BlobList);
		fCanvas.GetWindow().GetBackgroundImageConvertor().addCallback(new Runnable() {
		        public void run() {
		            fCanvas.DoUpdate();
		       }
			});
	}

	//
	//	Collection of Image Holder methods - (Adding, Removing, Searching)
	//
	public final TemplateObject FindImageByName(String s, TemplateObject startObject)
	{
	    // Case-insensitive substring match on the file name only (no folders); "ow" matches
	    // "Snow.JPG".
	    s = s.toLowerCase();
		Point start = new Point(0, 0);
		// The search resumes after startObject's position in its page and continues through later
		// pages with no wrap-around; an object not in fPages restarts at page 0. Returns null when
		// nothing matches.
		if (startObject != null)
		    start = FindTemplateObject(startObject);
		if (start.x < 0)
		    start = new Point(0, 0);
			
		for (int i = start.x; i < fPages.size(); i++)
		{
			List page = (List)fPages.elementAt(i);
			for (int j = (i > start.x)?0:start.y + 1; j < page.size(); j++)
			{
			    Object o = page.get(j);
				if (o instanceof TemplateImageHolder) {
					TemplateImageHolder tih = (TemplateImageHolder)o; 		
					String path = tih.GetImagePath();
					String name = new File(path).getName();
				    if (name.toLowerCase().indexOf(s) >= 0)
				        return tih;
				}
			}
		}
		
		return null;
	}
				
	/**
	 * Returns (page index, element index) of the first match in fPages, or (-1, -1); the cover and
	 * background items are not searched.
	 */
	public final Point FindTemplateObject(TemplateObject theObject)
	{
		Point result = new Point(-1, -1);
		for (int i = 0; i < fPages.size(); i++)
		{
			TemplateObjectVector page = (TemplateObjectVector)fPages.elementAt(i);
			int index;
			if ((index = page.indexOf(theObject)) > -1)
			{
				result = new Point(i, index);
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Removes the objects from every page, then takes each holder's blob off the background list.
	 * Every element must be a TemplateImageHolder or the cast fails. It does not revalidate;
	 * callers do that.
	 */
	public final void DeleteImageHolders(Vector objectList)
	{
		// remove the objects from every page, then take their images off the background list
		for (int i = 0; i < fPages.size(); i++)
		{
			TemplateObjectVector page = (TemplateObjectVector)fPages.elementAt(i);
			page.removeAll(objectList);
		}
		
		for (int i = 0; i < objectList.size(); i++)
		{
			Blob theImageData = ((TemplateImageHolder)objectList.elementAt(i)).GetBlob();
			if (theImageData != null)
				theImageData.RemoveFromBackgroundList();
		}
	}
	
	public final void DeleteImageHolder(TemplateObject theObject)
	{		
		for (int i = 0; i < fPages.size(); i++)
		{
			TemplateObjectVector page = (TemplateObjectVector)fPages.elementAt(i);
			page.remove(theObject);
		}
		revalidate();
	}
	
	/**	Delete items from the template
	 *	@param objectList	- Items to delete
	 *	@param pageIndex	- index of the page that items were choosen from
	 */
	public final Point DeleteImageHolder(Vector objectList, int pageIndex)
	{
		// Records the first object's position before deletion so the caller can restore the
		// selection; (-1, -1) if it was not on a page. An empty list throws, as
		// Vector.firstElement does.
		Point result = FindTemplateObject((TemplateObject)objectList.firstElement());
		DeleteImageHolders(objectList);
		revalidate();
		return result;
	}
	
	/**
	 * Inserts right after 'after' on its page; 'after' must be in fPages, as a (-1, -1) position
	 * makes elementAt fail. revalidate then redistributes pages that are now too full.
	 */
	public final void AddImageHolder(TemplateObject theObject, TemplateObject after)
	{
		Point loc = FindTemplateObject(after);
		TemplateObjectVector page = (TemplateObjectVector)fPages.elementAt(loc.x);
		page.add(loc.y + 1, theObject);
		revalidate();
	}

	
	/**
	 * Each holder with a non-empty film name starts a new page named after it, appended at the
	 * end; holders with an empty name join the page just started, so the first holder must carry a
	 * name. revalidate later merges consecutive pages of the same category and splits them to the
	 * grid size.
	 */
	public final void AddImageHolder(Vector objectList, int pageIndex, int itemIndex)
	{
		Vector film = new Vector(5,5);
		String currentFilm = "";
		TemplateObjectVector curPage = null;
		for (int i = 0; i < objectList.size(); i++)
		{		
			String imageFilmName = ((TemplateImageHolder)objectList.elementAt(i)).GetFilmName();
			if(!"".equalsIgnoreCase(imageFilmName)) {
				curPage = TemplateObjectVector.factoryMethod(10, 5, imageFilmName);
				fPages.add(curPage);
			}
			curPage.add(objectList.elementAt(i));
		}
		// Blobs are queued for background processing only after all holders are placed.
		for (int i = 0; i < objectList.size(); i++)
		{
			Blob theImageData = ((TemplateImageHolder)objectList.elementAt(i)).GetBlob();
			if (theImageData != null)
				theImageData.InsertToBackgroundList(fCanvas.GetWindow());
		}
		revalidate();// now redraw the entire thing and paginate the claendar
	}
	
	/* Marks (or unmarks) each object as a background object
	 */
    public void MarkAsBackgorund(Vector v, boolean bg)
    {
        for (int i = 0; i < v.size(); i++)
        	((TemplateObject)v.elementAt(i)).SetBackgroundObject(bg);
    }

    /* Moves the objects onto the first half of the page,
     * keeping them within its bounds
     */
    public void TransposeToFirstPage(Vector v)
    {
		// The target half is passed as this_page and the other as other_page;
		// TransposeToSecondPage swaps them.
		Rectangle first_page_r = getHalfPageWithBindingSize(false);
		Rectangle second_page_r = getHalfPageWithBindingSize(true);
    	TransposeBetweenPages(v, first_page_r, second_page_r);
    }

    /* Moves the objects onto the second half of the page,
     * keeping them within its bounds
     */
    public void TransposeToSecondPage(Vector v)
    {
		Rectangle first_page_r = getHalfPageWithBindingSize(false);
		Rectangle second_page_r = getHalfPageWithBindingSize(true);
		TransposeBetweenPages(v, second_page_r, first_page_r);
    }

	public void TransposeBetweenPages(Vector v, Rectangle this_page, Rectangle other_page)
    {
        for (int i=0; i<v.size(); i++)
        {
			TemplateObject t = (TemplateObject) v.elementAt(i);
			ConfineToHalfPageBounds(t, this_page, other_page);
		}
	}
	/** if the object lies mostly on other_page it is shifted onto this_page,
	 *  then it is kept within this_page */
	public void ConfineToHalfPageBounds(TemplateObject t, Rectangle this_page, Rectangle other_page)
	{
		// An object with no overlap with either half gets null here, so it is not shifted, only
		// clamped below.
		Rectangle container = findContainingPage((TemplateObject) t, this_page, other_page);
		if (container == other_page) { // don't allow objects to be on 2 pages at once
			// on the wrong page, shift it by the offset between the halves
			Rectangle loc = (t).GetLocation();
			// The shift is the offset between the half origins: portrait halves at x 0 and 612, an
			// object at x 700 moved to the first half ends up at x 88.
			loc.x += this_page.x - other_page.x;
			loc.y += this_page.y - other_page.y;
			t.SetLocation(loc);
		}
		
		// okay so now we need to make sure it isn't hanging off the page
		validateTemplateObjectWithinRect(t, this_page);
	}
	
	/**
	 * Only background items are changed. In portrait, deltaX is half the spread width and x is
	 * reduced only when it is larger (x 700 becomes 88, x 300 stays); landscape does the same with
	 * y. Returns the delta even when nothing moved.
	 */
	public Point NormelizeBackgroudObjectLocation(TemplateObject templateObject)
	{
		int deltaX = 0, deltaY = 0;
		
	    if(isBackgroundItem(templateObject)){
		    Rectangle itsLocation = templateObject.GetLocation();
			deltaX = (fPageOrientation == PageFormat.PORTRAIT)? GetPageSize().width >> 1: 0;
			deltaY = (fPageOrientation == PageFormat.PORTRAIT)?  0: GetPageSize().height >> 1;
			if(itsLocation.x > deltaX)
			    itsLocation.x -= deltaX;
			if(itsLocation.y > deltaY)
			    itsLocation.y -= deltaY;
			templateObject.SetLocation(itsLocation);
		}
		System.out.println("NormelizeBackgroudObjectLocation: deltaX "+deltaX+" deltaY: "+deltaY);
		return new Point(deltaX, deltaY);
	}
	
	/** moves the TIH to fit into the rect if possible,
	 *  if not, cliping the TIH to fit */
	private void validateTemplateObjectWithinRect(TemplateObject t, Rectangle r)
	{
		// Delegates to validateFloatingObjectLocation, which shrinks and then shifts the object
		// into r.
		validateFloatingObjectLocation(t, r);
	}
	
	public boolean isBackgroundItem(TemplateObject to)
	{
	    return fBackgroundItems.contains(to);
	}
	
    private Rectangle findContainingPage(TemplateObject obj,
    									 Rectangle first_page_r,
    									 Rectangle second_page_r)
	{
		/* Figure out if the TIH is on the first page, the 2nd page, or between the 2 */

		Rectangle containing_rect;
		
		// The center decides first; the overlap areas matter only when the center lies outside
		// both halves.
		Point p = (obj).GetCenter();
		if (first_page_r.contains(p))
			containing_rect = first_page_r;
		else if (second_page_r.contains(p))
			containing_rect = second_page_r;
		else { // between the two pages, find out which one contains more of it
			Rectangle loc = (obj).GetLocation();
			Rectangle2D first_intersection = first_page_r.createIntersection(loc);
			Rectangle2D second_intersection = second_page_r.createIntersection(loc);
			Debug.DebugStr("findContainingPage loc", loc);
			Debug.DebugStr("findContainingPage first_page_r", first_page_r);
			Debug.DebugStr("findContainingPage second_page_r", second_page_r);
			Debug.DebugStr("findContainingPage first_intersection", (first_intersection.getBounds()));
			Debug.DebugStr("findContainingPage second_intersection", (second_intersection.getBounds()));
			if (first_intersection.isEmpty()) {
				if (second_intersection.isEmpty()) {
					containing_rect = null;
				}
				else {
					containing_rect = second_page_r;
				}
			}
			else if (second_intersection.isEmpty()) {
				containing_rect = first_page_r;
			}
			else { // it intersects with both!
	    		// Both halves overlap: the larger overlap area wins and a tie goes to the second
	    		// half. For example overlaps of 30 × 100 and 20 × 100 pick the first half.
	    		int first_size = (int) first_intersection.getBounds().width *
	    						 (int) first_intersection.getBounds().height;
	    		int second_size = (int) second_intersection.getBounds().width *
								  (int) second_intersection.getBounds().height;
	    		if (first_size > second_size)
	    			containing_rect = first_page_r;
	    		else
	    			containing_rect = second_page_r;
			}
		}
		
		return containing_rect;
	}
	
	/** moves items between pages within limits, returns true if any items were moved */
	public final boolean ValidatePageItemsLocation(Vector pages) {
		return ValidatePageItemsLocation(pages, true);
	}
	
	/**
	 * Walks halves in pairs (i, i+1). With fix true, objects on the wrong half move to the other
	 * list and objects outside both are set at the half's top-left; with fix false nothing changes
	 * and the result only reports whether a fix is needed.
	 */
	public final boolean ValidatePageItemsLocation(Vector pages, boolean fix) {
		boolean result = false;
		Rectangle first_page_r = getHalfPageWithBindingSize(false);
		Rectangle second_page_r = getHalfPageWithBindingSize(true);
		for (int i=0; i<pages.size(); i+=2)
		{
			TemplateObjectVector leftPage = (TemplateObjectVector)pages.elementAt(i); // left side of the page
			TemplateObjectVector rightPage = null;
			if (i+1 < pages.size())
				rightPage = (TemplateObjectVector)pages.elementAt(i+1); // right side of the page
			
			for (int j=0; j<leftPage.size(); j++)
			{
				TemplateObject obj = (TemplateObject) leftPage.get(j);
				Rectangle container = findContainingPage(obj, first_page_r, second_page_r);
				if (fix) {
					if (container == null) { // put it in the corner of the first page
						Rectangle loc = obj.GetLocation();
						obj.SetLocation( new Rectangle
										(first_page_r.x, first_page_r.y, loc.width, loc.height) );
						Debug.InternalDebugStr("ValidatePageItemsLocation: Reset Object to corner");
					}
					else if (container == second_page_r) {
						leftPage.remove(obj);
						// Step back because remove shifted the next element into slot j.
						j--;
						
						// Only happens when i is the last index, so appending puts the new list at
						// i+1.
						if (rightPage == null) { // need to create an empty page
							rightPage = TemplateObjectVector.makeNewTIHPage();
							pages.add(rightPage);
						}
						rightPage.add(obj);
						Debug.InternalDebugStr("ValidatePageItemsLocation: Moved objects between pages");
						result = true;
					}
				}
				else {
					result = result || (container == null) || (container == second_page_r);
				}
			}
			
			if (rightPage != null) { // should be on the right page
				for (int j=0; j<rightPage.size(); j++)
				{
					TemplateObject obj = (TemplateObject) rightPage.get(j);
					Rectangle container = findContainingPage(obj, first_page_r, second_page_r);
					if (fix) {
						if (container == null) { // put it in the corner of the second page
							Rectangle loc = (obj).GetLocation();
							(obj).SetLocation( new Rectangle
											(second_page_r.x, second_page_r.y, loc.width, loc.height) );
							Debug.InternalDebugStr("ValidatePageItemsLocation: Reset Object to corner");
						}
						else if (container == first_page_r) {
							rightPage.remove(obj);
							j--;
							// Objects moved back are appended to the left list after its loop has
							// finished, so they are not checked twice.
							leftPage.add(obj);
							Debug.InternalDebugStr("ValidatePageItemsLocation: Moved objects between pages");
							result = true;
						}
					}
					else {
						result = result || (container == null) || (container == first_page_r);
					}
				}
			}
		}
		return result;
	}
	
	/** @param strip true if the floating objects are to be removed from the Vector(s) */	
	private Vector getFloatingObjects(boolean strip) {
		Vector result = new Vector(fPages.size());
		for (int i = 0; i < fPages.size(); i++) {
			TemplateObjectVector tov = (TemplateObjectVector)fPages.elementAt(i);
			TemplateObjectVector fFloaters = tov.getFloatingObjects();
			if (strip) tov.removeAll(fFloaters);
			result.add(fFloaters);
		}
		return result;
	}
	
	/**
	 * Uses copies of the floating-object lists with fix false, so pages are not modified.
	 */
	public boolean doFloatingObjectsNeedValidation() {
		Vector floatingObjects = getFloatingObjects(false);
		return ValidatePageItemsLocation(floatingObjects, false);
	}
	
	/*
	 * takes the Floating objects out of a Vector of TIH Vectors (paginated)
	 * the result is a Vector of Vectors each containing only the floating objects
	 * the pages that are stripped start at (and include) pageIndex
	 */
	private final Vector TakeFloatingObjectsOut(int pageIndex)
	{
		// Result index 0 belongs to page pageIndex, not page 0; InsertFloatingObjectsBack uses the
		// same base.
		Vector floatingObjects = new Vector(fPages.size());
		
		for (int i = pageIndex; i < fPages.size(); i++) {
			TemplateObjectVector pageFloaters =
					((TemplateObjectVector)fPages.elementAt(i)).StripFloaters();
			floatingObjects.add(pageFloaters);
		}
		
		return floatingObjects;
	}
	
	private final Vector getFloatingObjects() {
		Vector result = new Vector(fPages.size());
		for (int i = 0; i < fPages.size(); i++) {
			TemplateObjectVector tov = (TemplateObjectVector)fPages.get(i);
			TemplateObjectVector v = tov.getFloatingObjects();
			result.add(v);
		}
		return result;
	}

	private void debugFloatingObjects() {
		System.out.println("debugFloatingObjects");
		debugVOfV(getFloatingObjects());
	}
	
	private static void debugVOfV(Vector v) {
		for(int i=0; i< v.size(); i++) {
			TemplateObjectVector tov = (TemplateObjectVector)v.get(i);
			System.out.println("\t" + i +": "+tov.size());
			tov.describe();
		}
	}
 
	/*
	 * merges the floating objects back into the fPages
	 * which were stripped using getFloatingObjects(true)
	 */
	private void mergesObjectsIntoPages(Vector v) {
		// Floating objects go in front of each page's other objects (addAll at 0). Pages are
		// appended when the list is longer than fPages.
		for(int i=0; i< v.size(); i++) {
			TemplateObjectVector tov = (TemplateObjectVector)v.get(i);
			TemplateObjectVector page = null;
			if (i < fPages.size()) {
				page = (TemplateObjectVector)fPages.get(i);
			} else {
				page = TemplateObjectVector.factoryMethod();
				fPages.add(page);
			}
			page.addAll(0, tov);
		
		}
	}
	
	/*
	 * merges the floating objects back into the plain object vector
	 * which was stripped using the TakeFloatingObjectsOut methods
	 */	
    private final void InsertFloatingObjectsBack(int pageIndex, Vector theObjects)
	{
			// Stops at the end of fPages; lists for pages past the end are not merged.
			for (int i = 0; i < theObjects.size() && (i + pageIndex) < fPages.size(); i++)
			{
				TemplateObjectVector pageFloaters = (TemplateObjectVector)theObjects.elementAt(i);
				TemplateObjectVector page = (TemplateObjectVector)fPages.elementAt(i + pageIndex);
				// Append the floating objects that were in this page
				page.addAll(0, pageFloaters);
			}
	}
	
	private final void debugFPages(String prefix) {
		for (int i=0; i< fPages.size(); i++) {
			TemplateObjectVector tov = (TemplateObjectVector) fPages.elementAt(i);
			Debug.InternalDebugStr(prefix+": "+tov.getCategoryName()+"', "+tov.size());
		}
	}

	/**
	 * Gathers the page at pageIndex and every following page whose category matches
	 * case-insensitively into one list with the same name and sort order, removing those pages
	 * from fPages.
	 */
	public final TemplateObjectVector RemoveFilm(int pageIndex)
	{
		TemplateObjectVector theFilm = (TemplateObjectVector)fPages.elementAt(pageIndex);
		String filmName = theFilm.getCategoryName();
		int sortOrder = theFilm.GetSortOrder();
		TemplateObjectVector result = TemplateObjectVector.factoryMethod(6, 6, filmName, sortOrder);

		while (theFilm != null && filmName.equalsIgnoreCase(theFilm.getCategoryName()))
		{
			result.addAll(theFilm);
			fPages.indexOf(theFilm);
			fPages.remove(theFilm);
			theFilm = (pageIndex < fPages.size())? (TemplateObjectVector)fPages.elementAt(pageIndex): null;
		}

		return result;
	}

	public final void InsertFilm(Vector thePages, int pageIndex)
	{
		fPages.addAll(pageIndex, thePages);
	}
	
	/**
	 * Cuts the film into pages of x*y objects: 14 objects with a 3 × 2 layout give pages of 6, 6
	 * and 2. An empty film still yields one empty page, which is why a page is created before the
	 * loop.
	 */
	private final Vector RepginateFilm(TemplateObjectVector theFilm)
	{
		Vector result = new Vector(6, 6);
		
		String filmName = theFilm.getCategoryName();
		int sortOrder = theFilm.GetSortOrder();
		TemplateObjectVector page = TemplateObjectVector.factoryMethod(6, 6, filmName, sortOrder);
		int imagesPerPage = fPageLayout.x * fPageLayout.y;
		for (int i = 0; i < theFilm.size(); i++)
		{	
			if (i%imagesPerPage == 0){
				page = TemplateObjectVector.factoryMethod(6, 6, filmName, sortOrder);
				result.add(page);
			}
			page.add(theFilm.elementAt(i));
		}

		if (result.size() == 0)
			result.add(page);
	
		return result;
	}
	/** returns the index of the next page,
	 *  return -1 if no more pages
	 */
	private final int RepaginateCategory(int pageIndex)
	{
		int result = -1;
		// Floating objects are removed first so only grid objects are counted when chunking;
		// afterwards they are put back page by page from pageIndex, keeping their page positions.
		// Returns the index after the film's new pages, or -1 past the end.
		if (fPages.size() > 0 && fPages.size() > pageIndex)
		{
			Vector floaterObjects = TakeFloatingObjectsOut(pageIndex);
			TemplateObjectVector theFilm = RemoveFilm(pageIndex);
			Vector newPages = RepginateFilm(theFilm);
			result =pageIndex + newPages.size(); 
			InsertFilm(newPages, pageIndex);
			InsertFloatingObjectsBack(pageIndex, floaterObjects);
			if(fCurrentPageIndex >= fPages.size())
			    fCurrentPageIndex = fPages.size() -1;
		}

		return result;
	}
		
	private void Repaginate()	
	{		
		// assum now the all TIHs are in the fPages, 
		// we need to repaginate everything.
		
		int index = 0;
		while( (index = RepaginateCategory(index)) > 0);
	
		// Floating objects are pulled out of every page, moved to the half they overlap most, and
		// merged back in front.
		Vector v = getFloatingObjects(true);
		ValidatePageItemsLocation(v, true);
		mergesObjectsIntoPages(v);
		
		fPages = TemplateObjectUtils.ClearEmptyTrailingPages(fPages, true);
		// Re-clamps the visible page to the new page count and refreshes the window's page
		// chooser, which counts from 1.
		int new_page = setVisibleMonth(getVisibleMonth());
		fCanvas.GetWindow().UpdateMonthChoiceUI(GetNumberOfPages(), true);
		fCanvas.GetWindow().SetMonthChoice(new_page+1);
	}
	
	/**
	 * Odd indexes in fPages are second halves.
	 */
	public boolean isSecondHalfOfPage(int page) {
		return (((page % 2) == 1));
	}
	
	public final Rectangle GetLocationOnPage(int index)
	{
		return fLayoutGrid[index];
	}
	
	/** changes the locations of the TemplateObjects on an assumed single page */
	private final void RepositionOnPage(TemplateObjectVector page, boolean isSecondPage) {
		// The i-th image holder on a page goes to cell i, plus x*y for a second half. Repaginate
		// limits pages to x*y grid objects, so it must run before this.
		int offset = (isSecondPage)?fPageLayout.x * fPageLayout.y:0;
		Vector v = page.getTIHs();
		for (int i=0; i<v.size(); i++) {
			TemplateObject t = (TemplateObject) v.get(i);
			t.SetLocation( fLayoutGrid[i+offset] );
		}
	}
	
	/** moves the loose objects of this_page that belong to the other half onto other_page */
	private void MoveFloatingObjectsToCorrectHalfOfPage(String msg,
			TemplateObjectVector this_page, TemplateObjectVector other_page,
			Rectangle this_bounds, Rectangle other_bounds) {
		Vector v = this_page.getFloatingObjects();
		for (int i=0; i<v.size(); i++) {
			TemplateObject t = (TemplateObject) v.get(i);
			Rectangle loc = t.GetLocation();
			// Only objects outside this page's own area are considered: ones inside the other half
			// move; others move only when their center is nearer the other half's center.
			if (!this_page.contains(loc)) {
				if (other_bounds.contains(loc)) {
					System.out.println("MoveFloatingObjectsToCorrectHalfOfPage: moving object 1 ("+msg+"): "+
							t.toString());
					this_page.remove(t);
					other_page.add(t);
				}
				else {
					Point t_center = new Point( loc.x+loc.width/2, loc.y+loc.height/2);
					Point this_center = new Point( this_bounds.x+this_bounds.width/2,
							this_bounds.y+this_bounds.height/2 );
					Point other_center = new Point ( other_bounds.x+other_bounds.width/2,
							other_bounds.y+other_bounds.height/2);
					
					// Squared distances are enough to compare. Halves centered at (306, 396) and
					// (918, 396) with an object centered at (650, 396): 344² > 268², so it moves
					// to the other half.
					double distance_to_this = Math.pow(t_center.x-this_center.x,2) +
												Math.pow(t_center.y-this_center.y,2);
					
					double distance_to_other = Math.pow(t_center.x-other_center.x,2) +
												Math.pow(t_center.y-other_center.y,2);
		
					if ( distance_to_other < distance_to_this) {
						System.out.println("MoveFloatingObjectsToCorrectHalfOfPage: moving object 2 ("+msg+"): "+
								t.toString());
						this_page.remove(t);
						other_page.add(t);
					}
					
				}
			}
		}
	}
	
	private void MoveFloatingObjectsToCorrectHalfOfPage() {
		for(int i=0; i< fPages.size(); i+=2) {
			// These locals shadow the cover-page field fFirstPage; only the two halves at i and
			// i+1 are touched.
			Rectangle fFirstPageBounds = getHalfPageWithBindingSize(false);
			Rectangle fSecondPageBounds = getHalfPageWithBindingSize(true);

			TemplateObjectVector fFirstPage =
				(TemplateObjectVector)fPages.get(i);
			TemplateObjectVector fSecondPage = null;

			boolean have_second_page = (i+1 < fPages.size());
			if (have_second_page) {
				fSecondPage = (TemplateObjectVector)fPages.get(i+1);
			} else {
				// Without a second half, a temporary empty copy receives any objects that belong
				// there; it is appended to fPages only if something moved into it.
				fSecondPage = fFirstPage.makeEmptyCopy();
			}
			MoveFloatingObjectsToCorrectHalfOfPage(String.valueOf(i), fFirstPage, fSecondPage, fFirstPageBounds, fSecondPageBounds);
			if (have_second_page) {
				MoveFloatingObjectsToCorrectHalfOfPage(String.valueOf(i+1), fSecondPage, fFirstPage, fSecondPageBounds, fFirstPageBounds);
			}
			
			if ((!have_second_page) && (fSecondPage.size() > 0)) {
				fPages.add(fSecondPage);
			}
		}
	}
	
	private void validateFloatingObjectLocation(TemplateObject t, boolean isSecondPage) {
		Rectangle fHalfPageBounds = getHalfPageWithBindingSize(isSecondPage);
		validateFloatingObjectLocation(t, fHalfPageBounds);
	}
	
	/**
	 * Shrinks the object to fit first, then shifts it inside. Half (0, 0, 612, 792) and an object
	 * at x 580, width 100: x becomes 612 - 100 = 512. SetLocation is called only when something
	 * changed.
	 */
	private void validateFloatingObjectLocation(TemplateObject t, Rectangle fHalfPageBounds) {
		Rectangle pr = fHalfPageBounds;
		Rectangle r = t.GetLocation();
		Rectangle old_r = new Rectangle(r);

		if (r.width > pr.width) r.width = pr.width;
		if (r.height > pr.height) r.height = pr.height;
		if (r.x < pr.x) r.x = pr.x;
		if (r.y < pr.y) r.y = pr.y;
		if (r.x + r.width > pr.x + pr.width)
			r.x = pr.x + pr.width - r.width;
		if (r.y + r.height > pr.y + pr.height)
			r.y = pr.y + pr.height - r.height;
	
		if(!old_r.equals(r)) {
			t.SetLocation(r);
		}
	}
	
	private void forceAllToOccupyCurrentHalfPage(String msg, TemplateObjectVector page, boolean isSecondPage) {
		Rectangle fHalfPageBounds = getHalfPageWithBindingSize(isSecondPage);
		
		for (int i=0; i<page.size(); i++) {
			TemplateObject t = (TemplateObject) page.get(i);
			forceAllToOccupyCurrentHalfPage(msg, t, fHalfPageBounds);
		}
	}
	
	/**
	 * Background items are checked against the first half because they are stored in first-half
	 * coordinates.
	 */
	private void forceAllToOccupyCurrentHalfPage() {
		for (int i=0; i<fPages.size(); i++) {
			forceAllToOccupyCurrentHalfPage(String.valueOf(i),
											(TemplateObjectVector)fPages.get(i),
											isSecondHalfOfPage(i));
		}
		forceAllToOccupyCurrentHalfPage("cover", fBackgroundItems, false);
	}
	
	private void forceAllToOccupyCurrentHalfPage(String msg, TemplateObject t, Rectangle fHalfPageBounds) {
		Rectangle loc = t.GetLocation();
		Rectangle intersection = fHalfPageBounds.createIntersection( loc ).getBounds();
		int intersection_size = intersection.width * intersection.height;
		// Objects with no overlap at all are centered on the half. A 100 × 100 object and half
		// (612, 0, 612, 792) give (868, 346). Partly overlapping objects are left alone.
		if (intersection_size <= 0) {
			Debug.DebugStr(msg+" validateFloatingObjectLocation2 item not in page");
			Debug.DebugStr(msg+"\t\t\t, t: ", t.toString());
			Debug.DebugStr(msg+"\t\t\t, loc: ", loc);
			Debug.DebugStr(msg+"\t\t\t, fHalfPageBounds: ", fHalfPageBounds);
			Debug.DebugStr(msg+"\t\t\t, intersection: ", intersection);
			loc = new Rectangle( fHalfPageBounds.x+(fHalfPageBounds.width / 2 - loc.width / 2),
									fHalfPageBounds.y+(fHalfPageBounds.height /2 - loc.height / 2),
									loc.width, loc.height);
			t.SetLocation(loc);
		}		
	}
	
	private void RepositionOnPage() {
		for (int i=0; i<fPages.size(); i++) {
			RepositionOnPage((TemplateObjectVector)fPages.get(i), isSecondHalfOfPage(i));
		}
	}
	
	public final void ChangeTemplateInfo(int pageOprientation, Point pageLayout, int rightLeftMargin, int topMargin,
			int botomMargin, int vSpace, int hSpace, String pageType, int bindingSpace, boolean autoBinding, boolean keepSizeWhenRotated)
	{
		// Margins and spacing are stored first; the final revalidate rebuilds the grid from them.
		fRightMargin = rightLeftMargin;
		fTopMargin = topMargin;
		fBottomMargin = botomMargin;
		fXSpace = hSpace;
		fYSpace = vSpace;
		fBindingMargin = bindingSpace;
		fAutoManageBindingMargin = autoBinding;
		fKeepSizeWhenRotated = keepSizeWhenRotated;
		if (pageOprientation != fPageOrientation)
		{
			// The current cover is kept and put back after LoadTemplate installs a default one,
			// then FixCoverPage adjusts it for the new orientation. LoadTemplate also sets
			// fPageSize from the new template file and appends an empty page.
			TemplateObjectVector svFirstPage = fFirstPage;
			fFirstPage = TemplateObjectVector.makeCoverPage();
			fCurrentTemplate = Environment.fDataFolder + ((pageOprientation == PageFormat.LANDSCAPE)
										   ? "landscape.txt"
										   : "portrait.txt");
			LoadTemplate();
			fFirstPage.removeAllElements();
			fFirstPage = svFirstPage;
			fPageOrientation = pageOprientation;
			CoverPageDialog.FixCoverPage(fFirstPage, pageOprientation == PageFormat.PORTRAIT);
			
			GetWindow().UpdateDesktopSize();
		}
		
		// A new paper type replaces the page format and spread size, overriding the size just read
		// from the template file.
		if (!IsPaperSize(pageType)) SetPaperSize(pageType);

		// Only a change in cells per page forces an immediate repagination and a move to the last
		// page if the canvas is beyond it; a layout with the same product, like 3 × 2 to 2 × 3,
		// just stores the new shape.
		if (fPageLayout.x * fPageLayout.y != pageLayout.x * pageLayout.y) {
			fPageLayout = new Point(pageLayout);
			Repaginate();
			fCanvas.GetWindow().UpdateMonthChoiceUI(GetNumberOfPages(), true);
			if (fCanvas.GetVisibaleMonth() > GetNumberOfPages())
				fCanvas.GoToPage(GetNumberOfPages());
		}
		else {
			fPageLayout = new Point(pageLayout);
		}
		revalidate();
	}


	public final void ChangeTemplateInfo(boolean hasFrame, int frameWidth,  Color frameColor, 
										 boolean hasBackground, Color backgrounfColor)
	{  		
		fHasBackground = hasBackground;
		fBackgroundColor = backgrounfColor;
		
		// fFrameColor is compared by reference, so an equal but distinct Color counts as a change.
		// The new frame settings are pushed to every object of class id 4 on the pages; the cover
		// and background items are not updated.
		if (fHasFrame != hasFrame || fFrameWidth != frameWidth || fFrameColor != frameColor)
		{
			fHasFrame = hasFrame;
			fFrameWidth = frameWidth;
			fFrameColor = frameColor;
			for (int i = 0; i < fPages.size(); i++) {
				TemplateObjectVector v = (TemplateObjectVector)fPages.elementAt(i);
				for (int j = 0; j < v.size(); j++) {
					TemplateObject t = (TemplateObject)v.elementAt(j);
					if (t.GetClassID() == 4) {
					    t.SetFrameInfo(hasFrame, frameWidth, frameColor);
					}
				}
			}
		}
	}	
	
	public final void ChangeTemplateInfo(boolean hasFrame, int frameWidth,  Color frameColor, 
										 boolean hasBackground, Color backgrounfColor,
										 int pageOprientation, Point pageLayout)
	{  		
		boolean forcerebuild = false;
		fHasBackground = hasBackground;
		fBackgroundColor = backgrounfColor;
		
		if (fHasFrame != hasFrame || fFrameWidth != frameWidth || fFrameColor != frameColor)
		{
			fHasFrame = hasFrame;
			fFrameWidth = frameWidth;
			fFrameColor = frameColor;
			for (int i = 0; i < fPages.size(); i++) {
				TemplateObjectVector v = (TemplateObjectVector)fPages.elementAt(i);
				for (int j = 0; j < v.size(); j++) {
					TemplateObject t = (TemplateObject)v.elementAt(j);
					if (t.GetClassID() == 4) {
					    t.SetFrameInfo(hasFrame, frameWidth, frameColor);
					}
				}
			}
		}
	
		// Changing orientation empties the cover, points to the orientation's template file in the
		// data folder, and reloads it; LoadTemplate then installs the default cover for the new
		// orientation.
		if (pageOprientation != fPageOrientation) {
			fFirstPage.removeAllElements();
			fCurrentTemplate = Environment.fDataFolder + ((pageOprientation == PageFormat.LANDSCAPE)
										   ? "landscape.txt"
										   : "portrait.txt");
			fPageOrientation = pageOprientation;
			LoadTemplate();
			
			BuildGrid();
			
			GetWindow().UpdateDesktopSize();
			forcerebuild = true;
		}
		
		// An orientation change always revalidates, even with the same layout.
		if (!pageLayout.equals(fPageLayout) || forcerebuild) {
			int x = fPageLayout.x;
			int y = fPageLayout.y;
			fPageLayout = new Point(pageLayout);
			revalidate();
		}
	}
	
	public final void ChangeTemplateInfo( 
			boolean showPictureNames, boolean showFilmName, boolean showPageNumber, int filmLocation,
				boolean omitFileExtention,
										  Font textFont,
										  Color textColor,
										  WaterMark waterMark)
	{
		// Only showing or hiding picture names changes the row spacing in BuildGrid, so only that
		// triggers revalidate.
		boolean recalcGrid = fShowPictureName != showPictureNames;
		
		fLabelfont = textFont;
		fLabelColor = textColor;
		fShowPictureName = showPictureNames;
		fShowFilmName = showFilmName;
		fShowPageNumber = showPageNumber;
		fFilmLocation = filmLocation;
		fOmitFileExtention = omitFileExtention;
		fWaterMark = waterMark;

		if (recalcGrid)revalidate();
	}
	
	/**
	 * US paper with the current print orientation, independent of the project's own paper type.
	 */
	public final PageFormat GetLocalPrintingPageFormat()
	{
		Paper thePaper = GetPaper("US");
		PageFormat pageFormat = new PageFormat();
		pageFormat.setOrientation(fPageFormat.getOrientation());
		pageFormat.setPaper(thePaper);
		
		return pageFormat;
	}
	
	/**
	 * 12X18 paper with the orientation flipped relative to the current format.
	 */
	public final PageFormat GetBookProffPrintingPageFormat()
	{
		Paper thePaper = GetPaper("12X18");
		PageFormat pageFormat = new PageFormat();
		pageFormat.setOrientation((fPageFormat.getOrientation() == PageFormat.PORTRAIT)?
							       PageFormat.LANDSCAPE: PageFormat.PORTRAIT);
		pageFormat.setPaper(thePaper);
		
		return pageFormat;
	}

	public final void SetCoverPage(TemplateObjectVector newFirstPage)
	{
		fFirstPage = newFirstPage;
	}
	
	public final TemplateObjectVector GetCoverPage()
	{
		return fFirstPage;
	}

    public final TemplateObjectVector GetBackgroundItems() {
		return fBackgroundItems;
	}

    public final void SetBackgroundItems(TemplateObjectVector tov) {
		fBackgroundItems = tov;
	}

	public final void LoadCoverPage()
	{ 
		CoverPageDialog dialog = new CoverPageDialog(fCanvas.GetWindow().getFrame(),
				fPageFormat.getOrientation() == PageFormat.PORTRAIT, fFirstPage, this);
		dialog.show();

		// Status 1 applies the change through a CoverPageCommand holding both the old and the new
		// cover; any other status leaves the cover unchanged.
		if (dialog.GetStatus() == 1)
		{
			CoverPageCommand command = 
				new CoverPageCommand(fCanvas.GetWindow(), fCanvas, this, 
									 fFirstPage, dialog.GetNewCoverPage());
			command.DoIt();
		}
	}
	
	public final void LoadTemplate()
	{
		// Every call appends one empty page to fPages before parsing.
		fPages.add(TemplateObjectVector.factoryMethod(2, 2, "")); 
		TabFile templateDef = null;
		try
		{
			templateDef = new TabFile(fCurrentTemplate);
			String keyWord;

			// File layout: an optional GENERAL section of SIZE and PAGE lines up to END, then
			// FIRST and BASEPAGE sections of TEXT, IMAGE and RECT objects, each ending with END.
			// The token after GENERAL is consumed even when it is not FIRST or BASEPAGE.
			String templateVrsion = templateDef.GetString();
			if (templateVrsion.equalsIgnoreCase("GENERAL"))
			{
				while (!(keyWord = templateDef.GetString()).equalsIgnoreCase("END"))
				{
					if (keyWord.equalsIgnoreCase("SIZE"))
						fPageSize = templateDef.GetDimension();
					else if (keyWord.equalsIgnoreCase("PAGE"))
					{
						fPageType = templateDef.GetString();
						Paper thePaper = GetPaper(fPageType);		
						
						// A PAGE line holds paper type, pages per sheet and orientation (PORTRAIT,
						// anything else meaning landscape); it is the only place in this file that
						// creates fPageFormat, which SetPaperSize later needs.
						fPagesPerSheet = templateDef.GetInt();

						String pageOrientation = templateDef.GetString();
						fPageFormat = new PageFormat();
						fPageFormat.setOrientation(pageOrientation.equalsIgnoreCase("PORTRAIT")
														? PageFormat.PORTRAIT
														: PageFormat.LANDSCAPE);	
						fPageFormat.setPaper(thePaper);

						fOriginalPageFormat = (PageFormat)fPageFormat.clone();
					}
				}
			}
			
			if (templateDef.GetString().equalsIgnoreCase("FIRST"))
			{

				while (!(keyWord = templateDef.GetString()).equalsIgnoreCase("END"))
				{
					if (keyWord.equalsIgnoreCase("TEXT"))
						fFirstPage.addElement(new TempText(templateDef, this));
					else if (keyWord.equalsIgnoreCase("IMAGE"))
						fFirstPage.addElement(new TemplateImage(templateDef, fImageFolder, this));
					else if (keyWord.equalsIgnoreCase("RECT"))
						fFirstPage.addElement(new TemplateObject(templateDef, this));
				}
			}
			
			// the loaded cover page is replaced by the default one
			CleanUpPage(fFirstPage);
			fFirstPage.removeAllElements();
			// The default cover is chosen from fPageOrientation as it stands at this call;
			// ChangeTemplateInfo updates that field before or after calling, depending on the
			// overload.
			fFirstPage = CoverPageDialog.GetDefaultCoverPage(fPageOrientation == PageFormat.PORTRAIT, this);
			
			// the base page items are read but not kept
			Vector basePage = TemplateObjectVector.factoryMethod(10, 5, "");
			if (templateDef.GetString().equalsIgnoreCase("BASEPAGE"))
			{

				while (!(keyWord = templateDef.GetString()).equalsIgnoreCase("END"))
				{
					if (keyWord.equalsIgnoreCase("TEXT"))
					    basePage.addElement(new TempText(templateDef, this));
					else if (keyWord.equalsIgnoreCase("IMAGE"))
					    basePage.addElement(new TemplateImage(templateDef, fImageFolder, this));
					else if (keyWord.equalsIgnoreCase("RECT"))
					    basePage.addElement(new TemplateObject(templateDef, this));
				}
			}

			templateDef.close();
		}
		catch (IOException e)
		{
			// A read failure shows a message naming the file, and the template keeps whatever had
			// been set before the failure.
			Debug.DebugStr("can not find template file");
			if (templateDef != null)
				try { templateDef.close(); } catch (Exception e2) {}
			JOptionPane.showMessageDialog(fCanvas, "Error in opening file: "+fCurrentTemplate);
		}
	}
	
    /**
     * Deletes regular files in the folder whose names are not in usedFiles (all of them when
     * usedFiles is null); subfolders are left alone. Sizes are added before each delete, so the
     * total counts files whose deletion failed too. A folder that cannot be listed returns 0.
     */
    private static final long DeleteUnUsedFiles(File folder, List usedFiles)
	{
		long deleted = 0;
		File[] children = folder.listFiles();
		if (children == null)
			return deleted;
		for (int i = 0; i < children.length; i++)
		{
			if (!children[i].isDirectory())
			{
				String fileName = children[i].getName();
                if (usedFiles == null || !usedFiles.contains(fileName))
                {
                	deleted += children[i].length();
                    System.out.println("Template Deleting: " + children[i].getPath());
                    children[i].delete();
                }
			}
		}
		
		return deleted;
	}
	
	public final void DeleteUnUsedFiles()
	{
		// Cancel or closing the dialog aborts; Yes saves first; No compacts without saving.
		int option = JOptionPane.showConfirmDialog(fCanvas, "Saving your project before compacting it \nis highly recommended . Would you like to \nsave your project now?");
		if (option != JOptionPane.CANCEL_OPTION && option != JOptionPane.CLOSED_OPTION)
		{
			if (option == JOptionPane.YES_OPTION)
				GetWindow().PerformSave(false);
				
			// Only the large and small thumbnails of blobs still in use survive in the web folder;
			// the temp folder is emptied completely.
			Vector BlobList = GetImageBlobs();
			Vector webFiles = new Vector();
			for (int i = 0; i < BlobList.size(); i++)
			{
				Blob theBlob = (Blob)BlobList.elementAt(i);
				
				webFiles.add(theBlob.GetLargeThumbnailFile().getName());				
				webFiles.add(theBlob.GetSmallThumbnailFile().getName());
			}

			long totalDeleted = DeleteUnUsedFiles(new File(fCanvas.GetWindow().GetProjectWebDirectory()), webFiles);
			totalDeleted += DeleteUnUsedFiles(new File(fCanvas.GetWindow().GetProjectTempDirectory()), null);
			
			JOptionPane.showMessageDialog(fCanvas, 
										  "Project compacted. " +
										  "("+Debug.MemMB(totalDeleted)+" saved)");
		}
	}
	
	/**
	 * Each blob saves its own images into the project folder, then web preference files are
	 * written there.
	 */
	public final void SaveAllProjectFiles(File projectDir)
	{
		Vector BlobList = GetImageBlobs();
		for (int i = 0; i < BlobList.size(); i++)
			((Blob)BlobList.elementAt(i)).SaveImages(projectDir);
	
		WebUploader.SaveWebPrefFiles(projectDir);
	}

	private IXMLElement getXML() {
		IXMLElement result = new XMLElement("Template");
		// Saving puts the original page format back into fPageFormat, discarding any temporary
		// print format.
		fPageFormat = fOriginalPageFormat;
		result.setAttribute("fShowPageNumber", (fShowPageNumber)?"true":"false");
		result.setAttribute("fShowHeaderFooterObjects", (fShowHeaderFooterObjects)?"true":"false");
		result.setAttribute("fShowHeaderFooterOnTop", (fShowHeaderFooterOnTop)?"true":"false");
		result.setAttribute("fShowHeaderFooterMethod", ""+fShowHeaderFooterMethod);
		result.setAttribute("fKeepSizeWhenRotated", (fKeepSizeWhenRotated)?"true":"false");
		result.setAttribute("fEventCode", fEventCode);
		result.setAttribute("fPageSize.width", String.valueOf(fPageSize.width));
		result.setAttribute("fPageSize.height", String.valueOf(fPageSize.height));
		result.setAttribute("fCurrentTemplate", convertToRelativePaths(fCurrentTemplate));
		result.setAttribute("fImageFolder", convertToRelativePaths(fImageFolder));
		result.setAttribute("fPageType", fPageType);
		result.setAttribute("fPagesPerSheet", String.valueOf(fPagesPerSheet));
		result.setAttribute("fPageFormat.getPaper.getWidth", String.valueOf(fPageFormat.getPaper().getWidth()));
		result.setAttribute("fPageFormat.getPaper.getHeight", String.valueOf(fPageFormat.getPaper().getHeight()));
		result.setAttribute("fPageFormat.getOrientation", String.valueOf(fPageFormat.getOrientation()));
		result.setAttribute("fHasFrame", (fHasFrame)?"true":"false");
		result.setAttribute("fFrameWidth", String.valueOf(fFrameWidth));
		// Colors and fonts are written as child elements, not attributes; the child names,
		// including "fBackgrounfColor", must match the names readXML looks up.
		result.addChild(XMLObject.getXMLColor("fFrameColor", fFrameColor));
		result.setAttribute("fHasBackground", (fHasBackground)?"true":"false");
		result.addChild(XMLObject.getXMLColor("fBackgrounfColor", fBackgroundColor));
		result.setAttribute("fPageOprientation", String.valueOf(fPageOrientation));
		result.setAttribute("fPageLayout.x", String.valueOf(fPageLayout.x));
		result.setAttribute("fPageLayout.y", String.valueOf(fPageLayout.y));
		result.addChild(XMLObject.getXMLFont("fLabelfont", fLabelfont));
		result.addChild(XMLObject.getXMLColor("fLabelColor", fLabelColor));
		result.setAttribute("fShowPictureName", (fShowPictureName)?"true":"false");
		result.setAttribute("fOmitFileExtention", (fOmitFileExtention)?"true":"false");
		result.setAttribute("fShowFilmName", (fShowFilmName)?"true":"false");
		result.setAttribute("fFilmLocation", String.valueOf(fFilmLocation));
		
		fWaterMark.setXML(result);
		fSlideShowInfo.setXML(result);
		
		result.setAttribute("fRightMargin", String.valueOf(fRightMargin));
		result.setAttribute("fTopMargin", String.valueOf(fTopMargin));
		result.setAttribute("fBottomMargin", String.valueOf(fBottomMargin));
		result.setAttribute("fXSpace", String.valueOf(fXSpace));
		result.setAttribute("fYSpace", String.valueOf(fYSpace));
		result.setAttribute("fBindingMargin", String.valueOf(fBindingMargin));
		result.setAttribute("fAutoManageBindingMargin", (fAutoManageBindingMargin)?"true":"false");
		// The visible page is saved so readXML can reopen the project on the same page.
		result.setAttribute("fVisibleMonth", String.valueOf( getVisibleMonth() ) );
		
		result.setAttribute("build_version_string", "1.2.3");
		{
			// Month/day/year with the AM/PM marker lowercased, e.g. "03/05/2021, 4:07 pm" style.
			SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy, h:mm aaa");
			String dateString = formatter.format(new Date());

			result.setAttribute("saved_datetime", String.valueOf( dateString.toLowerCase()) );
		}
		
		IXMLElement fHeaderFooter_elt = new XMLElement("fBackgroundItems");
		fHeaderFooter_elt.addChild(fBackgroundItems.getXML());
		result.addChild(fHeaderFooter_elt);
		IXMLElement fFirstPage_elt = new XMLElement("fFirstPage");
		fFirstPage_elt.addChild( fFirstPage.getXML() );
		result.addChild(fFirstPage_elt);

		// Page lists are written in fPages order, which readXML relies on to rebuild halves at the
		// same indexes.
		IXMLElement fPages_elt = new XMLElement("fPages");
		for (int i=0; i< fPages.size(); i++) {
			TemplateObjectVector v = (TemplateObjectVector)fPages.elementAt(i);
			fPages_elt.addChild(v.getXML());
		}
		result.addChild(fPages_elt);
		
		// Saves the shared ID counter so loading can keep new IDs above any already used.
		result.setAttribute("Unique_Count",String.valueOf(getUniqueCount()));

		return result;
	}
	
	private void readXML(IXMLElement elt) throws Exception {
		
		// setUniqueCount only raises the counter, so loading never makes IDs go backwards.
		long old_tih_count = XMLObject.readXMLLongDefault(elt, "Unique_Count", -1);
		if (old_tih_count != -1) {
			setUniqueCount(old_tih_count);
		}
	
		// Attributes read with a default may be missing in a file and take that default; the plain
		// readXML* reads are for attributes every saved file has.
		fShowPageNumber = XMLObject.readXMLBooleanDefault(elt, "fShowPageNumber", true);
		fShowHeaderFooterObjects = XMLObject.readXMLBooleanDefault(elt, "fShowHeaderFooterObjects", true);
		fShowHeaderFooterOnTop = XMLObject.readXMLBooleanDefault(elt, "fShowHeaderFooterOnTop", true);
		fShowHeaderFooterMethod = XMLObject.readXMLIntDefault(elt, "fShowHeaderFooterMethod", 1);
		fKeepSizeWhenRotated = XMLObject.readXMLBoolean(elt, "fKeepSizeWhenRotated");
		fEventCode = XMLObject.readXMLString(elt, "fEventCode");
		fPageSize = new Dimension(
				XMLObject.readXMLInt(elt, "fPageSize.width"),
				XMLObject.readXMLInt(elt, "fPageSize.height"));
		// Paths saved as install-relative are converted back to absolute paths under the current
		// working folder.
		fCurrentTemplate = XMLObject.readXMLString(elt, "fCurrentTemplate");
		if (fCurrentTemplate != null) fCurrentTemplate = convertToAbsolutePaths(fCurrentTemplate);
		fImageFolder =  XMLObject.readXMLString(elt, "fImageFolder");
		if (fImageFolder != null) fImageFolder = convertToAbsolutePaths(fImageFolder);
		fPageType = XMLObject.readXMLString(elt, "fPageType");
		fPagesPerSheet = XMLObject.readXMLInt(elt, "fPagesPerSheet");
		Paper thePaper = new Paper();
		{
			double width = XMLObject.readXMLDouble(elt, "fPageFormat.getPaper.getWidth");
			double height = XMLObject.readXMLDouble(elt, "fPageFormat.getPaper.getHeight");
			thePaper.setSize(width, height);
			thePaper.setImageableArea(0,0,width, height);
		}
		fPageFormat = new PageFormat();
		fPageFormat.setOrientation(XMLObject.readXMLInt(elt, "fPageFormat.getOrientation"));
		fPageFormat.setPaper(thePaper);
		fOriginalPageFormat = (PageFormat)fPageFormat.clone();
		fHasFrame = XMLObject.readXMLBoolean(elt, "fHasFrame");
		fFrameWidth = XMLObject.readXMLInt(elt, "fFrameWidth");
		fFrameColor = XMLObject.readXMLColor(XMLObject.findChild(elt, "fFrameColor"));
		fHasBackground = XMLObject.readXMLBoolean(elt, "fHasBackground");
		fBackgroundColor = XMLObject.readXMLColor(XMLObject.findChild(elt, "fBackgrounfColor"));
		fPageOrientation = XMLObject.readXMLInt(elt, "fPageOprientation");
		fPageLayout = new Point(
				XMLObject.readXMLInt(elt, "fPageLayout.x"),
				XMLObject.readXMLInt(elt, "fPageLayout.y"));
		fLabelfont = XMLObject.readXMLFont(XMLObject.findChild(elt, "fLabelfont"));
		fLabelColor = XMLObject.readXMLColor(XMLObject.findChild(elt, "fLabelColor"));
		fShowPictureName = XMLObject.readXMLBoolean(elt, "fShowPictureName");
		fOmitFileExtention = XMLObject.readXMLBoolean(elt, "fOmitFileExtention");
		fShowFilmName = XMLObject.readXMLBoolean(elt, "fShowFilmName");
		fFilmLocation = XMLObject.readXMLInt(elt, "fFilmLocation");
		
		fWaterMark.readXML(this, elt);
		fSlideShowInfo.readXML(this, elt);
		
		fRightMargin = XMLObject.readXMLInt(elt, "fRightMargin");
		fTopMargin = XMLObject.readXMLInt(elt, "fTopMargin");
		fBottomMargin = XMLObject.readXMLInt(elt, "fBottomMargin");
		fXSpace = XMLObject.readXMLInt(elt, "fXSpace");
		fYSpace = XMLObject.readXMLInt(elt, "fYSpace");
		fBindingMargin = XMLObject.readXMLIntDefault(elt, "fBindingMargin", 0);
		fAutoManageBindingMargin = XMLObject.readXMLBooleanDefault(elt, "fAutoManageBindingMargin", false);


		// read fBackgroundItems 
		{
			IXMLElement fHeaderFooterXML = XMLObject.findChild(elt, "fBackgroundItems");
			// Background items are replaced only when the element is present; otherwise the
			// current ones stay.
			if (fHeaderFooterXML != null) fBackgroundItems =
				new TemplateObjectVector(this,
					XMLObject.findChild(fHeaderFooterXML,"Page"));
		}
		
		// read fFirstPage
		{
			IXMLElement fFirstPageXML = XMLObject.findChild(elt, "fFirstPage");
			fFirstPage = new TemplateObjectVector(this,
				XMLObject.findChild(fFirstPageXML,"Page"));
		}
		
		// read fPages
		{
			// fFirstPage and fPages elements are required; a missing one ends in a null
			// dereference.
			IXMLElement fPagesXML = XMLObject.findChild(elt,  "fPages");

			Vector v = new Vector();
			Vector children2 = fPagesXML.getChildren();
			for(int j=0; j< children2.size(); j++) {
				IXMLElement child2 = (IXMLElement) children2.elementAt(j);
				v.add(new TemplateObjectVector(this, child2));
			}
			fPages = v;
		}
		// fPages is already set, so the page count used for clamping is the loaded one; revalidate
		// then repaginates and re-clamps.
		setVisibleMonth( XMLObject.readXMLInt(elt, "fVisibleMonth"));
		
		revalidate();
	}
	
	public void DoSave(String fileName, MonthCanvas monthCanvas) throws Exception {
		FileWriter fw = null;
		try {
			// The Template element is wrapped in a Project root element.
			IXMLElement elt = getXML();
			IXMLElement result = new XMLElement("Project");
			result.addChild(elt);

			fw = new FileWriter(fileName);
			BufferedWriter bw = new BufferedWriter(fw);
			XMLWriter writer = new XMLWriter(bw);
			writer.write(result);
			bw.close();
			fw.close();
		} catch (Exception e) {
			// On failure the writer is closed and the exception is rethrown, so a partly written
			// file can remain on disk.
			Debug.DebugStr("e: '"+e.getLocalizedMessage());
			try {
				if (fw != null) fw.close();
			} catch (Exception e2) {}
			throw e;
		}
		
	}
	
	/** implements <code>Project</code>.doReadXML */
	public void doReadXML(String fileName) throws Exception {
		// Create an instance of the default parser
		IXMLParser parser = XMLParserFactory.createDefaultXMLParser();

		// Create an instance of a reader which is used according 
		// to the parser's needs...
		// ... e.g. the StdXMLReader is a non-validating reader which can
		//          read from a stream, a reader, and an URL
		FileReader fr = null;
		IXMLElement xml;
		try {
			// read template data
			fr = new FileReader(fileName);
			BufferedReader br = new BufferedReader(fr);
			IXMLReader reader = new StdXMLReader(br);
			parser.setReader(reader);
			// Parse and read errors are rethrown after the reader is closed; nothing in the
			// template changes until parsing succeeds.
			xml = (IXMLElement)parser.parse();
			
			// close things out...
			br.close();
			fr.close();
			fr = null;
			
		} catch (Exception e) {
			if (fr != null) fr.close();
			
			throw e;
		}
		
        // the Template element is either the root or one of its children
        if( xml.getFullName().compareTo("Template") == 0) {
			readXML( xml );
        } else {
			IXMLElement template_xml = XMLObject.findChild(xml, "Template");
			if( template_xml == null) {
				throw new Exception("Bad File.");
			}
			readXML( template_xml );
        }

		
		return;
	}	
	
	///////////////////////////////////////////////////////////////////////////////
	///// Just for reading BIN formats...
	///////////////////////////////////////////////////////////////////////////////
	public void Read(CalDataInputStream stream, int version) throws IOException
	{
		// The cases fall through on purpose: version 4 or 5 reads the rotation flag, then the
		// version 3 field, then the event code; version 2 reads only the event code; lower
		// versions read none. The read order must match the byte layout exactly.
		switch(version)
		{
			case 5:
			case 4:
				fKeepSizeWhenRotated = stream.readBoolean();
			case 3:
				int bindingMargin = stream.readInt();
			case 2:
				fEventCode = stream.readUTF();
			default:
		}

		fPageSize = new Dimension(stream.readInt(), stream.readInt());
			
		int index = stream.readInt();
		TemplateObjectReader tr = new TemplateObjectReader();

		// Cover objects are read through TemplateObjectReader, which picks the object type per
		// version.
		fFirstPage.removeAllElements();
		
		for (int i = 0; i < index; i++)
			fFirstPage.addElement(tr.Read(stream, version, this));
		
		int pages = stream.readInt();

		fPages.removeAllElements();
		TemplateObjectVector tv;
		for (int i = 0; i < pages; i++)
		{
			// Each page record is a category name, a sort order from version 3 on, an object
			// count, then the objects.
			tv = TemplateObjectVector.factoryMethod(12, 6, stream.readUTF());
			if (version >= 3)
			{
				tv.SetSortOrder(stream.readInt());
			}
			index = stream.readInt();
			for (int j = 0; j < index; j++)
			{	
				tv.addElement(tr.Read(stream, version, this));
			}
			fPages.add(i, tv);
		}
		fCurrentTemplate = stream.readUTF();
		fImageFolder = stream.readUTF();
		fPageType = stream.readUTF();
		fPagesPerSheet = stream.readInt();
		
		Paper thePaper = new Paper();
		double width = stream.readDouble(), height = stream.readDouble();
		thePaper.setSize(width, height);
		thePaper.setImageableArea(0,0,width, height);
		
		fPageFormat = new PageFormat();
		fPageFormat.setOrientation(stream.readInt());
		fPageFormat.setPaper(thePaper);
		fOriginalPageFormat = (PageFormat)fPageFormat.clone();
		
	
		fHasFrame = stream.readBoolean();
		fFrameWidth = stream.readInt();
		fFrameColor = stream.readColor();
		
		fHasBackground = stream.readBoolean();
		fBackgroundColor = stream.readColor();
		
		fPageOrientation = stream.readInt();
		fPageLayout = new Point(stream.readInt(), stream.readInt());
	
		fLabelfont = stream.readFont();
		fLabelColor = stream.readColor();
		fShowPictureName = stream.readBoolean();
		fOmitFileExtention = stream.readBoolean();
		fShowFilmName = stream.readBoolean();
		fFilmLocation = stream.readInt();
		
		fWaterMark.Read(stream, version);
		
		fRightMargin = stream.readInt();
		// Top and bottom margins are packed as bits 16–23 and 0–7, the same as preference 12.
		int topBotom = stream.readInt();
		fTopMargin = (topBotom >> 16) &0xFF;
		fBottomMargin =  topBotom  & 0xFF;

		
		fXSpace = stream.readInt();
		fYSpace = stream.readInt();
						
		// Rebuilds the grid and repaginates from the loaded data.
		revalidate();
	}
	
	///////////////////////////////////////////////////////////////////////////////
	///// Helpers & Information CallBacks
	///////////////////////////////////////////////////////////////////////////////
	
	public final int GetCurrentSavedPage()
	{
		return fCurrentPageIndex;
	}
	
	public final String FinilizeText(String text)
	{
		String result = text;
		int start;
		String month = "%%%NUMBER%%%";
		
		// Replaces every "%%%NUMBER%%%" from the end with the canvas's visible month number; text
		// without the token is returned unchanged.
		while ((start = result.lastIndexOf(month)) >= 0)
			result = result.substring(0, start) + 
					 Utils.Num2String(fCanvas.GetYear().GetVisibaleMonth()) +
					 result.substring(start + month.length());
		
		return result;
	}
	
	public final void MakeImageWebCoverPageImage(TemplateObject selectedObject)
	{
		TemplateImage image = selectedObject.GetTemplateImage();
        Template template = this;
		// The web folder path gets a trailing separator before it is handed to the wizard.
		WebSettingsWizard.SetWebCoverPageImage(image, 
			fCanvas.GetWindow().GetProjectWebDirectory() + Utils.FileSeperator());
	}
	
	public final void MakeImageCoverPageImage(TemplateObject selectedObject)
	{
		TemplateImage theImage = CoverPageDialog.GetCoverPageUserImage(fFirstPage);
	
		// Reuses the existing user image on the cover by changing its path; only when there is
		// none is a new image created and placed.
		if (theImage != null)
			theImage.SetImagePath(selectedObject.GetImagePath());
		else
		{
			theImage = TemplateImage.factoryMethodUnique(selectedObject.GetImagePath(), this);
			
			// center image on page. lets get its scaled down size first.
			Dimension default_d = new Dimension(200,200);
			Dimension ir = default_d;
			
			try {
				Dimension src_d = Imaging.getImageSize(selectedObject.GetImagePath());
				if(src_d != null) {
					// The source size is fitted into 200 × 200; if reading the size fails or
					// returns null, the image keeps the full 200 × 200 box.
					Dimension dst_d = ImagingAdapter2.fitInDimensions(src_d, default_d);
					ir = dst_d;
				}
			} catch( Exception e ) {
				Debug.DebugStr("MakeImageCoverPageImage", e);
			}
			
			// Centered on the second half without binding: half (666, 0, 558, 792) and a fitted
			// 200 × 150 image give x = 666 + 279 - 100 = 845, y = 396 - 75 = 321.
			Rectangle r = getHalfPageWithoutBindingSize(true);
			Rectangle location = new Rectangle(
				r.x+( r.width/2 - ir.width /2),
				r.y+( r.height/2 - ir.height/2),
				ir.width,
				ir.height);
			theImage.SetLocation(location);
			
			fFirstPage.add(theImage);
		}
	}

	public final Vector CreateFirstPage(int layout)
	{
		Vector result = new Vector();
		// Showing the cover resets the saved page index to -1.
		fCurrentPageIndex = -1;
		if (fFirstPage != null)
		{
			int deltaX = 0, deltaY = 0;
			// For bottom print, each cover object is moved back by half the spread, its visual is
			// built, and it is moved forward again, so the second half draws from the origin while
			// stored locations stay the same.
			if (layout == kPrintCutLayout_Bottom)
			{
                Template template = this;
				deltaX = (fPageOrientation == PageFormat.PORTRAIT)? GetPageSize().width >> 1: 0;
                template = this;
				deltaY = (fPageOrientation == PageFormat.PORTRAIT)?  0: GetPageSize().height >> 1;
			}
			
			for (int i = 0; i < fFirstPage.size(); i++) 
			{
				TemplateObject tempObj = (TemplateObject)fFirstPage.elementAt(i);
				tempObj.Move(-deltaX, -deltaY);
				Template template = this;
                result.addElement(tempObj.BuildVisual(fCanvas, this));	
                tempObj.Move(deltaX, deltaY);
			}
			// On screen a large grey "This Page Blank" label fills the first half and is put at
			// index 0 of the result, ahead of the cover visuals.
			if (layout == kScreenLayout) {
				Rectangle first_r = getHalfPageWithoutBindingSize(false);
				String msg = "This"+System.getProperty("line.separator")+
								System.getProperty("line.separator")+
								"Page"+System.getProperty("line.separator")+
								System.getProperty("line.separator")+
								"Blank";
				Color color = new Color(191, 191, 191);
				Font font = new Font("SansSerif", Font.PLAIN, 48);
                Template template = this;
				SyncText label = new SyncText(msg, font, color, first_r, 2, 2, fCanvas, null);
				result.add(0, label);
			}
		}

		return result;
	}

	public final Point Logical2VisualPage(int pageIndex, int layout)
	{
	    // Sheet n maps to halves 2n and 2n+1; sheet 2 gives (4, 5). The layout argument does not
	    // change the result.
	    int leftPage = pageIndex * 2;
	    int rightPage = leftPage + 1;
        return new Point(leftPage, rightPage);
	}
	
	/** adds the background items to the drawables when the header/footer settings allow it */
	private final void AddPageBackgroundElements(Vector drawables, boolean needOffset, Point pageOffset,
			String[] params, boolean thisIsOnTop, TemplateObjectVector thePage)
	{
		// Called twice per half, once before the page's objects with thisIsOnTop false and once
		// after with true; only the call matching fShowHeaderFooterOnTop draws, which puts
		// background items beneath or above the page content.
		if (!this.fShowHeaderFooterObjects) return;
		if (thisIsOnTop != this.fShowHeaderFooterOnTop) return;
		
		boolean doShow = false;
		switch (this.fShowHeaderFooterMethod) {
			case 0: doShow = true; break;
			case 1: doShow = thePage.CountElements(4)>0; break;
			default:
				// A page not found in fPages gets -1, the loop does not run and nothing is drawn.
				int pageNum = fPages.indexOf(thePage);
				for (int i = 0; i<= pageNum; i++) {
					TemplateObjectVector v = (TemplateObjectVector)fPages.elementAt(i);
					if (v.CountElements(4)>0) {
						doShow = true; break;
					}
				}
				break;
		}
		if (!doShow) return;
		
		Point page_offset = new Point(0,0);
		if (needOffset) page_offset = getSecondPageOffset();
		
	    // On screen, the second half gets page_offset (612, 0) and pageOffset (0, 0), so items
	    // shift right by 612; in bottom print, pageOffset is also (612, 0), so they stay at the
	    // origin.
	    int deltaX = page_offset.x - pageOffset.x;
	    int deltaY = page_offset.y - pageOffset.y;
		
		for (int i = 0; i < fBackgroundItems.size(); i++)
		{
			// Get the object itself
			TemplateObject tempObj = ((TemplateObject) fBackgroundItems.elementAt(i));
		    // Items are moved only while their visual is built, then moved back, so the shared
		    // background objects keep first-half coordinates.
		    tempObj.Move(deltaX, deltaY);

			// Convert it to a visual element
		    Template template = this;
			Drawable d = tempObj.BuildVisual(fCanvas, this);
            tempObj.Move(-deltaX, -deltaY); // Move back
			// check to see if this is a visual element
			if (d != null) {
				d.setBackgroundOffset(new Point(page_offset));
				// it's a visual place it into the page
				drawables.addElement(d);
				d.ParamText(params);
			}
	    }
	    return;
	}

	/** add's each TemplateObject to the Drawables vector in v,
	 *  shifting the rect's of the elements in v so that they
	 *  are on the page starting with (0,0)*/
	private final void AddPageElements(TemplateObjectVector v, Vector drawables,
									Point offset, String[] params)
	{
		for (int i = 0; i < v.size(); i++) {
			// Get the object itself
			TemplateObject tempObj = ((TemplateObject) v.elementAt(i));
		    
		    // Each object is moved only while its visual is built and then restored, so page data
		    // keeps spread coordinates.
		    tempObj.Move(-offset.x, -offset.y );

			// Convert it to a visual element
		    Template template = this;
			Drawable d = tempObj.BuildVisual(fCanvas, this);
			if (d != null) {
				// it's a visual place it into the page
				drawables.addElement(d);
				d.ParamText(params);
			}
		    
		    tempObj.Move(offset.x, offset.y); // Move back
		}
	}
	
	/** @param drawables is a Vector of the type Drawable
	 *  @param pageIndex is the index of the page where 0 is the index of an empty cover page*/
	public final void CreatePage(Vector drawables, int pageIndex, int layout)
	{
		// The caller's vector is cleared and refilled; the TempText created here is the shared
		// non-customizable style for labels.
		drawables.removeAllElements();
		TempText templatetext = new TempText(this);
		templatetext.SetCustomizable(false);
		Rectangle location = null;

		// Label strip height is 1.5 × the font size: 12 gives 18.
		int size = (3 * fLabelfont.getSize()) / 2;

        // left and right are terms used from a left page < right page > left page of a book
		Point pages = Logical2VisualPage(pageIndex, layout);
		int drawLeft = pages.x;
		int drawRight = pages.y;
	    // Remembers the right half as the current page for GetCurrentSavedPage.
	    fCurrentPageIndex = drawRight;
		
		int numOfPages = GetNumberOfRealUSPages();
		
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        dateFormat.applyPattern("MMM d, ''yy");

        // Pattern "MMM d, ''yy": abbreviated month, day and a two-digit year after an apostrophe;
        // the value replaces the kDate token.
        String date = dateFormat.format(new Date(), new StringBuffer(), new FieldPosition(0)).toString();
	    
		// The first half is drawn on screen and in top print, never in bottom print.
		if (fPages.size() > drawLeft && drawLeft >= 0 && layout != kPrintCutLayout_Bottom)
		{
			TemplateObjectVector v = (TemplateObjectVector)fPages.elementAt(drawLeft);	
			if (v != null)
			{
				String[] params = new String[8];
				params[0] = kPageParam;
				// Half 0 gets an empty page number so the lead blank page shows none.
				params[1] = (drawLeft == 0)?"":Utils.Num2String(drawLeft);
				params[2] = kPageTotal;
				params[3] = Utils.Num2String(numOfPages);
				params[4] = kFilmName;
				params[5] = v.getCategoryName();
				params[6] = kDate;
				params[7] = date;
				
					// Portrait example, spread 1224 × 792, margin 36, fFilmLocation 20, strip
					// height 18: start (36, 754, 1152, 18); subtracting 612 and binding 0 gives
					// width 540; grow(-150, 0) gives x 186, width 240; the page number box then
					// sits at x 426, width 150. The binding term matches GetBindingSpace.
					location = new Rectangle(fRightMargin, 
											 fPageSize.height - fFilmLocation - size, 
											 fPageSize.width - (fRightMargin << 1),
											 size);	
					if (fPageOrientation == PageFormat.LANDSCAPE) {
						// In landscape, the strip moves up by half the spread plus the binding,
						// from the lower half to the bottom of the upper half.
						location.y -= (fPageSize.height / 2 + (fAutoManageBindingMargin?((GetNumberOfRealUSPages() > 100)?72:54):fBindingMargin));
					}
					else
					{
						location.width -= (fPageSize.width / 2 + (fAutoManageBindingMargin?((GetNumberOfRealUSPages() > 100)?72:54):fBindingMargin));
					}
					location.grow(-150, 0);
					// The category name is shown only when the half holds objects of class id 4.
					if (fShowFilmName && v.CountElements(4) > 0)
					{	
						String categoryName = v.getCategoryName();
						Font fLabelfont = this.fLabelfont;
						Color fLabelColor = this.fLabelColor;
                        Template template = this;
						SyncText labal = new SyncText(categoryName, fLabelfont,
								fLabelColor, location, 2, 2, fCanvas,
								templatetext);
						drawables.addElement(labal);
					}
					if (fShowPageNumber && drawLeft > 0)
					{
						location = new Rectangle(location.x + location.width, location.y, 150, size);
						String s = Utils.Num2String(drawLeft);
						Font fLabelfont = this.fLabelfont;
						Color fLabelColor = this.fLabelColor;
                        Template template = this;
						SyncText labal = new SyncText(s, fLabelfont,
								fLabelColor, location, 2, 3, fCanvas,
								templatetext);
						drawables.addElement(labal);
					}
					
			    Point zPoint = new Point(0,0);
				// Background, page objects, background again: AddPageBackgroundElements draws in
				// only one of the two calls.
				AddPageBackgroundElements(drawables, false, zPoint, params, false, v);
				AddPageElements(v, drawables, zPoint, params);
				AddPageBackgroundElements(drawables, false, zPoint, params, true, v);
			}
		}
	    
		// The second half is drawn on screen and in bottom print, never in top print.
		if (fPages.size() > drawRight && drawRight >= 0 && layout != kPrintCutLayout_Top)
		{
			TemplateObjectVector v = (TemplateObjectVector)fPages.elementAt(drawRight);
			if (v != null)
			{
				int deltaX = 0, deltaY = 0;
				if (layout == kPrintCutLayout_Bottom)
				{
                    Template template = this;
					deltaX = (fPageOrientation == PageFormat.PORTRAIT)? GetPageSize().width >> 1: 0;
                    template = this;
					deltaY = (fPageOrientation == PageFormat.PORTRAIT)?  0: GetPageSize().height >> 1;
				}        	
				// Draw it
				String[] params = new String[8];
				params[0] = kPageParam;
				params[1] = (drawRight == 0)?"":Utils.Num2String(drawRight);
				params[2] = kPageTotal;
				params[3] = Utils.Num2String(numOfPages);
				params[4] = kFilmName;
				params[5] = v.getCategoryName();
				params[6] = kDate;
				params[7] = date;
				
					location = new Rectangle(fRightMargin, 
											 fPageSize.height - fFilmLocation - size, 
											 fPageSize.width - (fRightMargin << 1),
											 size);	
					// In portrait, the strip moves right by half the spread plus binding;
					// continuing the example, x 648 before growing, then 798 with width 240 and
					// the number at 1038. In landscape, it stays at the bottom of the spread, i.e.
					// the lower half.
					if (fPageOrientation != PageFormat.LANDSCAPE)
					{
						location.width -= (fPageSize.width / 2 + (fAutoManageBindingMargin?((GetNumberOfRealUSPages() > 100)?72:54):fBindingMargin));
						location.x += (fPageSize.width / 2 + (fAutoManageBindingMargin?((GetNumberOfRealUSPages() > 100)?72:54):fBindingMargin));
					}
					// In bottom print, the label is shifted back by half the spread, just like the
					// objects, so it lines up with the half drawn at the origin.
					if (layout == kPrintCutLayout_Bottom)
					    location.setLocation(location.x - deltaX, location.y - deltaY);
					location.grow(-150, 0);
					if (fShowFilmName && v.CountElements(4) > 0)
					{	
						String categoryName = v.getCategoryName();
						Font fLabelfont = this.fLabelfont;
						Color fLabelColor = this.fLabelColor;
                        Template template = this;
						SyncText labal = new SyncText(categoryName, fLabelfont,
								fLabelColor, location, 2, 2, fCanvas,
								templatetext);
						drawables.addElement(labal);
					}

					if (fShowPageNumber && drawRight > 0)
					{
						location = new Rectangle(location.x + location.width, location.y, 150, size);
						String s = Utils.Num2String(drawRight);
						Font fLabelfont = this.fLabelfont;
						Color fLabelColor = this.fLabelColor;
                        Template template = this;
						SyncText labal = new SyncText(s, fLabelfont,
								fLabelColor, location, 2, 3, fCanvas,
								templatetext);
						drawables.addElement(labal);
					}

				// deltaX and deltaY are (0, 0) except in bottom print, where they shift the second
				// half's objects to the origin.
				Point pPoint = new Point(deltaX, deltaY);
			    AddPageBackgroundElements(drawables, true, pPoint, params, false, v);
				AddPageElements(v, drawables, pPoint, params);
				AddPageBackgroundElements(drawables, true, pPoint, params, true, v);
			}
		}
	}

	public final int GetPageIndex(TemplateObjectVector object)
	{
		return fPages.indexOf(object);
	}

	/** @return the page the TemplateObject is on, -1 if it's a cover page, -2 if it can't determine */
	public final int GetPageOfTemplateObject(TemplateObject object)
	{
		if(fFirstPage.contains(object))
			return -1;
		
		for (int i= 0; i < fPages.size(); i++)
		{
			Vector t = (Vector)fPages.get(i);
			if (t.contains(object)){
				return i;
			}
		}
		return -2;
	}
	
	public final TemplateObjectVector GetParentPage(TemplateObject theObject)
	{	
		// Search order is cover, then background items, then pages; null when the object is
		// nowhere.
		if(fFirstPage.contains(theObject))
			return fFirstPage;
		
		if(fBackgroundItems.contains(theObject))
			return fBackgroundItems;
		
		for (int i= 0; i < fPages.size(); i++)
		{
			TemplateObjectVector t = (TemplateObjectVector)fPages.elementAt(i);
			if (t.contains(theObject))
				return t;
		}
		
		return null;
	}
	
	public final TemplateObjectVector GetPageTemplates(int index2,
			TemplateObject theObject) {
		// The page is found from the object alone.
		return GetParentPage(theObject);
	}
	
	
	/** returns the index itself if negative (the cover page) */
	public int convertPageIndexToTOVIndex(int index, int pageSide) {
		System.out.println("convertPageIndexToTOVIndex: index: "+index+", "+"pageSide :"+pageSide);
		// Sheet 3, side 1 gives 7, clamped to fPages.size() - 1 (4 with five halves). With no
		// pages the result is -1, which GetPageTemplates treats as the cover.
		int realIndex = (index < 0)?index:Utils.Min( index*2+pageSide, fPages.size()-1);
		return realIndex;
	}
		
	public final TemplateObjectVector GetPageTemplates(int index, int pageSide)
	{
		int realIndex = convertPageIndexToTOVIndex(index, pageSide);
		return GetPageTemplates(realIndex);
	}
	
	public final TemplateObjectVector GetPageTemplates(int realIndex)
	{	
		// Any negative index returns the cover list; indexes past the end throw.
		return (realIndex < 0)?fFirstPage:(TemplateObjectVector)fPages.elementAt(realIndex);
	}

	public final Dimension GetPageSize() {
		// Returns a copy, so callers may change it without affecting the template.
		return new Dimension(fPageSize);
	}
	
	/** returns the bounds of the requested half of the page, binding space included */
	public final Rectangle GetHalfPageSize(boolean isSecondPage) {
		return getHalfPageWithBindingSize(isSecondPage);
	}

	/** Builds the page size for a given location by
	 *  referencing the page half associated with the location */
	public final Rectangle GetHalfPageSize(Point location) {
		// Uses the same strict-middle rule as GetPageTopBottomType to pick the half.
		boolean isSecondPage = GetPageTopBottomType(location) == kBottomPage;
		return getHalfPageWithBindingSize(isSecondPage);
	}
	
	public final boolean isSecondHalfOfPage(Point location) {
		boolean result = false;
		if (fPageOrientation == PageFormat.LANDSCAPE) {
			result = GetPageTopBottomType(location) == kBottomPage;
		}
		else {
			result = GetPageTopBottomType(location) == kBottomPage;
		}
		return result;
	}

	public final String GetPageType()
	{
		return fPageType;
	}
	
	public final TemplateImage GetFirstPageImage()
	{
		TemplateImage result = null;
		// Preference order: the cover's user image, then the cover's top object of class 2, then
		// the top class-4 holder on the first page that has one; null if none exist.
		TemplateImage theImage = CoverPageDialog.GetCoverPageUserImage(fFirstPage);
		if (theImage != null)
			result = theImage;
		else
		{
			theImage = (TemplateImage)fFirstPage.GetTopElement(2);
			if (theImage == null)
			{
				for (int i = 0; i < fPages.size(); i++)
				{
					TemplateObjectVector page = (TemplateObjectVector)fPages.elementAt(i);
					TemplateImageHolder theImageHolder = (TemplateImageHolder)page.GetTopElement(4);
					if (theImageHolder != null)
					{
						result = (TemplateImage)theImageHolder.GetTemplateImage();
						break;
					}
				}
			}
			else
				result = theImage;
		}
		
		return result;
	}
	
	public final String GetFirstPageUserName()
	{
		return CoverPageDialog.GetCoverPageName(fFirstPage);
	}
	
	public final String GetFirstPageDate()
	{
		return CoverPageDialog.GetCoverPageDate(fFirstPage);
	}
	
	public final String GetFirstPagePhotogInfo()
	{
		return CoverPageDialog.GetCoverPagePhotgrapherInfo(fFirstPage);
	}

	/**
	 * Lists objects of class id 4 that report themselves rotated, in page order; the cover and
	 * background items are not included.
	 */
	public final Vector GetRotatedImagesList()
	{
		Vector list = new Vector();
		for (int i = 0; i < fPages.size(); i++)
		{
			TemplateObjectVector v =(TemplateObjectVector)fPages.elementAt(i);
			for (int j = 0; j < v.size(); j++)
			{
				TemplateObject t = (TemplateObject)v.elementAt(j);
				if(t.GetClassID() == 4) {
					if (t.IsRotated()) {
						list.add(t);
					}
				}
			}
		}

		return list;
	}

	public Vector GetImageTemplateObjects() {
		return new Vector(getAllImages());
	}
		
	/**
	 * One blob per image holder from getAllImages; used for reloading, compacting and saving
	 * project files.
	 */
	public final Vector GetImageBlobs()
	{
		Vector list = new Vector();
		Vector tob = GetImageTemplateObjects();
		for (int i= 0; i < tob.size(); i++)
			list.add(((TemplateImageHolder)tob.elementAt(i)).GetBlob());
		
		return list;
	}
	
	/**
	 * -1 when no layout is set; otherwise columns × rows, e.g. 6 for 3 × 2.
	 */
	public final int getNumberOfImagesPerPage() {
		if (fPageLayout == null) return -1;
		return fPageLayout.x * fPageLayout.y;
	}
	
	/** returns true if any TIH is on any page */
	public final boolean containsAnyTIHs() {
		// Checks only fPages; the cover and background items are not counted.
		for (int i=0; i< fPages.size(); i++) {
			TemplateObjectVector tov = (TemplateObjectVector)fPages.elementAt(i);
			for (int j=0; j<tov.size(); j++) {
				Object o = tov.elementAt(j);
				if (o instanceof TemplateImageHolder) {
					return true;
				}
			}
		}
		
	    return false;
	}


	/**
	 * Static, so one ID sequence is shared by every Template in the process.
	 */
	private static long tih_count = 0;
	public static final long getUniqueCount() {
		return tih_count;
	}
	public static final void setUniqueCount(long i) {
		// Only raises the counter: with 10 stored, setting 7 keeps 10.
		if (i > tih_count) tih_count = i;
	}
	public static final long getUniqueID() {
		// Returns the current value and then increments it: 10, then 11 on the next call.
		return tih_count++;
	}

	/**
	 * Visible sheet: -1 is the cover, 0 to getLastPageNumber are the others.
	 */
	private int fVisibleMonth = -1;

	public final void verifyCurrentPage() {
	    setVisibleMonth( getVisibleMonth() );
	}
	
	public final int getVisibleMonth() {
	    return fVisibleMonth;
	}
	public final int prevVisibleMonth() {
	    int i = fVisibleMonth - 1;
	    // Going back from the cover (-1) wraps to the last sheet: with GetNumberOfPages 4, -2
	    // becomes 2.
	    if (i < -1) {
	    	i = GetNumberOfPages() -2;
	    }
	    return setVisibleMonth(i);
	}
	public final int nextVisibleMonth() {
	    int i = fVisibleMonth + 1;
	    // Going forward from the last sheet wraps to the cover: with 4 pages, 3 becomes -1.
	    if (i >= (GetNumberOfPages()-1) ) {
	    	i = -1;
	    }
	    return setVisibleMonth(i);
	}
	public final int setVisibleMonth(int i) {
		fVisibleMonth = i;
		// Clamps into -1 to getLastPageNumber and returns the value actually stored.
		if (fVisibleMonth < -1 )
			fVisibleMonth = -1;
		if( fVisibleMonth > (getLastPageNumber() ) ) 
			fVisibleMonth = getLastPageNumber();
		
		return fVisibleMonth;
	}
	
	/** convers a page index (where the cover is -1) to a sheet number (where the cover is 0)*/
	public final int convertPageIndexToYearPageNumber(int i) {
		// Integer division truncates toward zero: index 5 gives 2 and the cover's -1 gives 0.
		return i / 2;
	}
	
	/** returns the last possible visible page */
	public final int getLastPageNumber() {
		// GetNumberOfPages counts the cover, so 4 pages give last sheet 2.
		return GetNumberOfPages() -2;
	}
	
	public final TemplateImageHolder getTIHbyId(long id) {
		for (int i=0; i< fPages.size(); i++) {
			TemplateObjectVector tov = (TemplateObjectVector)fPages.get(i);
			for (int j=0; j<tov.size(); j++) {
				Object o = tov.get(j);
				if (o instanceof TemplateImageHolder) {
					TemplateImageHolder tih = (TemplateImageHolder)o;
					TemplateImage ti = tih.GetTemplateImage();
					// Linear scan over all pages; each holder must have a TemplateImage, as it is
					// dereferenced.
					if(ti.getID() == id)
						return tih;
				}
			}
		}
		
		return null;
	}
	
	
	private static final Random random = new Random();
	/**
	 * Marks saved paths stored relative to the install folder.
	 */
	private static final String kRelativeKey = "$RELATIVE:";
	
	/** returns a random TemplateImageHolder from the entire template,
	 *  returns null if no TIHs are found */
	public final TemplateImageHolder getRandomTIH() {
		List tihs = getAllImages();
		// Uniform pick over all image holders from getAllImages.
		if (tihs.size() < 1) return null;
		return ((TemplateImageHolder) tihs.get(random.nextInt(tihs.size())));
	}
	
	/** returns the first TemplateImageHolder from the entire template,
	 *  returns null if no TIHs are found */
	public final TemplateImageHolder getFirstTIH() {
		for (int i=0; i< fPages.size(); i++) {
			TemplateObjectVector tov = (TemplateObjectVector)fPages.get(i);
			for (int j=0; j<tov.size(); j++) {
				Object o = tov.get(j);
				if (o instanceof TemplateImageHolder) {
					TemplateImageHolder tih = (TemplateImageHolder)o;
					return tih;
				}
			}
		}
		return null;
	}
	
	public final List getAllImages() {
		return TemplateObjectUtils.getAllImages(fPages);
	}
	
	public final boolean hasTIHs() {
		return (getFirstTIH() != null);
	}
	
	public void revalidate() {
		
		// keep a blank first page: insert one unless the first page is already free of TIHs
		if(fPages.size() < 1 || ((TemplateObjectVector)fPages.get(0)).containsTIHs())
		    fPages.add(0, TemplateObjectVector.makeBlankFirstPage()); 
		
		// Order matters: the grid is rebuilt from current settings, pages are cut to columns ×
		// rows, holders snap to cells, loose objects go to the half they belong to, and anything
		// left outside its half is centered on it.
		BuildGrid();
		Repaginate();
		RepositionOnPage();
		MoveFloatingObjectsToCorrectHalfOfPage();
		forceAllToOccupyCurrentHalfPage();
	}
	
	public void debugPages() {
		debugPages("");
	}
	
	public void debugPages(String prefix) {
		debugPages(fPages, prefix);
	}
	
	public static void debugPages(Vector v, String prefix) {
		// Logs every object as "prefix page: index: object", with a blank line at the end.
		if (prefix == null) prefix = "";
		Debug.DebugStr(prefix+": ("+v.size()+")");
		for (int i=0; i<v.size(); i++) {
			TemplateObjectVector tov = (TemplateObjectVector)v.elementAt(i);
			for (int j=0; j<tov.size(); j++) {
				TemplateObject o = (TemplateObject)tov.elementAt(j);
				Debug.DebugStr(prefix+" "+i+": "+j+": "+o.toString());
			}
		}
		Debug.DebugStr("");
	}

	public String convertToAbsolutePaths(String s) {
		// Only a key at position 0 is replaced: install folder "/app/" and "$RELATIVE:data/x.txt"
		// give "/app/data/x.txt".
		if (s.indexOf(kRelativeKey) != 0) return s;
		String install_path = getInstallPath();
		s = install_path+s.substring( kRelativeKey.length() );
		return s;
	}
	
	private String getInstallPath() {
		String s = new File(".").getAbsolutePath(); 
		// The absolute path of "." ends with "."; trimming it leaves the folder with a trailing
		// separator, e.g. "/app/." becomes "/app/".
		if (s.charAt(s.length()-1) == '.') s = s.substring(0,s.length()-1);
		return s;
	}

	public String convertToRelativePaths(String s) {
		// Made absolute first so relative inputs compare correctly; paths outside the install
		// folder are returned absolute but unprefixed.
		s = new File(s).getAbsolutePath();
		String install_path = getInstallPath();
		if (s.indexOf( install_path ) != 0) return s;
		s = kRelativeKey + s.substring( install_path.length() );
		return s;
	}
}
