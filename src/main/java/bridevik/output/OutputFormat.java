/*
 * Describes a printable output product: its name, category, price in cents, output size in 72nds,
 * optional overlay image, and a list of Elements (the placement rectangles for images). With no
 * stored Elements, the format acts as one default Element covering the whole output area. More
 * than one Element makes it a package. Elements are kept sorted by area and then id, and compareTo
 * relies on that order when it compares packages. Instances round-trip through XML via the
 * protected IXMLElement constructor and getXML, and equality rests on the ID string.
 */
package bridevik.output;

import bridevik.utils.Debug;
import bridevik.utils.GeometricTransforms;
import bridevik.utils.TextFormatting;
import bridevik.utils.imaging.Imaging;
import bridevik.utils.xml.MyXMLElement;
import bridevik.utils.xml.XMLManager;
import bridevik.utils.xml.XMLObject;
import bridevik.utils.xml.XMLSerializable;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

public final class OutputFormat implements Commodity, XMLSerializable, Cloneable,
                                            OrderXMLItem,
											Comparable {

	/**
	 * One image placement area inside a format, identified by id and held with its bounds in
	 * 72nds; ordered by area, then by id.
	 */
	public static final class Element implements XMLSerializable, Cloneable, Comparable {
		private final int id;
		private final OutputFormat parent;
		public static final String XMLType="Element";
		public final int getId() { return id; }
		public Element(int id, OutputFormat parent) { this(id, parent, null); }
		public Element(int id, OutputFormat parent, Rectangle fBounds) {
			this.id = id;
			this.parent = parent;
			// A null rectangle leaves fBounds null, so the bounds getters, getArea and sorting
			// need setBoundsIn72nds called first.
			if (fBounds != null) this.fBounds = new Rectangle(fBounds);
		}
		protected Element(IXMLElement elt, OutputFormat parent) throws Exception {
			// The id attribute must be present and numeric, otherwise parsing throws and the whole
			// format fails to load.
			this.id = Integer.parseInt(elt.getAttribute("id"));
			this.parent = parent;
			this.fBounds = XMLObject.readXMLRect(elt);
		}
		public IXMLElement getXML() {
			IXMLElement result = new XMLElement(XMLType);
			result.setAttribute("id", String.valueOf(this.id));
			XMLObject.setXMLRect(result, this.fBounds);
			return result;
		}
		public Object clone() {
			try {
				// The copy shares the fBounds rectangle with the original. setBoundsIn72nds
				// replaces the rectangle rather than mutating it, and the getters hand out copies,
				// so the two do not affect each other.
				return super.clone();
			} catch (CloneNotSupportedException ex) {
				throw new InternalError();
			}
		}
    
    
    	private Rectangle fBounds = null;
	    public void setBoundsIn72nds(Rectangle value) { fBounds = new Rectangle(value); }
    	public Rectangle getBoundsRawIn72nds() { return new Rectangle(fBounds); }
    	/**
    	 * Borders take precedence: when apply_borders is true, bleed is ignored. Example: bounds
    	 * 0,0,720x504 with borders gives border 25 (504 × 0.05 = 25.2, rounded), so 25,25,670x454.
    	 * With bleed only, it gives -2,-2,724x508.
    	 */
    	public Rectangle getBoundsAdjustedIn72nds(boolean apply_bleed, boolean apply_borders)
    	{
    		Rectangle result = new Rectangle(fBounds);
    		if (apply_borders) {
				int min = Math.min(result.width, result.height);
				int border_size = (int)Math.round((double)min * border_ratio);
				result.x += border_size;
				result.y += border_size;
				result.width -= 2 * border_size;
				result.height -= 2 * border_size;
				
    		} else if (apply_bleed) {
    			result.x -= OutputFormat.bleed_size;
    			result.y -= OutputFormat.bleed_size;
    			result.width += (OutputFormat.bleed_size << 1);
    			result.height += (OutputFormat.bleed_size << 1);
	    	}
			if (parent.hasOverlayImage()) {
				
			}   	
    		return result;
    	}

		public String toString() {
			return parent.toString() + " Element: " + id;
		}
		
		private int getArea() {
			return fBounds.width * fBounds.height;
		}
		
    	/**
    	 * Smaller areas sort first; equal areas fall back to id, which keeps the sort order
    	 * deterministic.
    	 */
    	public final int compareTo(Object o)
    	{
    		Element other = (Element)o;
    		
    		int area = this.getArea();
    		int o_area = other.getArea();
    		if (area != o_area) return area - o_area;
    		
    		return this.id - other.id;
    	}     	
    
    }
	public String getName() { return fName; }
	public void setName(String s) {	fName = s; }
	public String fName;
	
	public String fOverlayURL="";
		
	/**
	 * Bleed margin in 72nds, added on every side of an Element by getBoundsAdjustedIn72nds; the
	 * shift by 1 doubles it.
	 */
	public static final int bleed_size=2;
	private static final double border_ratio = 0.05;
	
	public static final String kCategoryPrints="Prints";
	public static final String kCategoryCustomCorrectedProofs="Custom Corrected Proofs";
	public static final String kCategoryBatchCorrectedProofs="Batch Corrected Proofs";
	public static final String kCategoryProofs="Proofs";
	public static final String kCategoryPackages="Packages";
	public static final String kCategory85x12Packages="8.5x12 Packages";
	public static final String kCategory85x11Packages="8.5x11 Packages";
	public static final String kCategoryBlackAndWhitePrints="Black & White Prints";
	public static final String kCategorySloppyBorderPrints="Sloppy Border Prints";

	public String getOverlayImageName() { return this.fOverlayURL; }
	public void setOverlayImageName(String s) { this.fOverlayURL = s; }
	public boolean hasOverlayImage() { return this.fOverlayURL!=null && this.fOverlayURL.length()>0; }
	/**
	 * Formats with an overlay image get neither bleed nor border.
	 */
	public boolean getCanApplyBleedAndBorder() { return !this.hasOverlayImage(); }
	public BufferedImage getOverlayImage() {
		if (this.fOverlayURL == null || this.fOverlayURL.length() < 1) return null;
		// The overlay is looked up as images/<overlay name> under the provider's root folder. A
		// load failure is logged and yields null, just like having no overlay.
		File root = fOutputProvider.getRootFile();
		File image_folder = new File(root, "images");
		File image_file = new File(image_folder, fOverlayURL);

		try {
			BufferedImage result = Imaging.getBufferedImage(image_file);
			return result;
		}
		catch (Exception ex) {
			System.out.println("OutputFormat Exception: "+ex.getMessage());
			Debug.DebugStr("", ex);
			return null;
		}
	}
	
	/**
	 * Truncates, not rounds, to one decimal and drops a zero decimal: 8.5 gives 85, so "8.5"; 10.0
	 * gives "10"; 3.99 gives 39, so "3.9".
	 */
	private String convertDoubleToDisplayFormat(double d) {
		int v = (int)((double)d * 10.0d);
		int integral = v / 10;
		int mantissa = v % 10;
		
		StringBuffer result = new StringBuffer();
		result.append(integral);
		if (mantissa != 0) {
			result.append('.');
			result.append(mantissa);
		}
		return result.toString();
	}


	public String getDisplayName() {
		Dimension size = this.getOutputSizeIn72nds();
		String width = this.convertDoubleToDisplayFormat(GeometricTransforms.convert72ndsToInches(size.width));
		String height = this.convertDoubleToDisplayFormat(GeometricTransforms.convert72ndsToInches(size.height));
		// Produces e.g. "8.5x11" with no spaces, unlike getOutputSizeForDisplay, which puts spaces
		// around the x.
		String result = width + 'x' + height;
		return result;
	}
	
	public static final String[] kCategories = {
		kCategoryPrints,
		kCategoryProofs,
		kCategoryCustomCorrectedProofs,
		kCategoryBatchCorrectedProofs,
		kCategoryPackages,
		kCategory85x12Packages,
		kCategory85x11Packages,
		kCategoryBlackAndWhitePrints,
		kCategorySloppyBorderPrints};
	public String getCategory() { return this.fCategory; }
	public void setCategory(String s) { this.fCategory = s; }
	
	public String fCategory=kCategoryPrints; 
	/**
	 * Kept sorted by Element.compareTo after every add or set, because compareTo on formats walks
	 * elements in this order.
	 */
	private List fElements = (List)new Vector();
	public static final int kDefaultID=-1;
	
	public void addElement(Element item) { 
		this.fElements.add(item);
		Collections.sort(this.fElements);
	}
	/**
	 * Returns a copy, so callers cannot change the stored list. When nothing is stored, a fresh
	 * default element is returned without being kept.
	 */
	public List getElements() {
		if (this.fElements.size() == 0) {
			Vector result = new Vector();
			result.add(this.createDefaultElement());
			return result;
		}
		return new Vector(this.fElements);		
	}
	public Element getElement(int id) {
		if (this.fElements.size() == 0) {
			// Unlike getElements, asking for kDefaultID on an empty format stores the default
			// element, so later calls return that same instance.
			if (id == kDefaultID) {
				Element element = this.createDefaultElement();
				this.fElements.add(element);
				return element;
			}
			
			return null;
		} else for (int i=0; i<this.fElements.size(); i++) {
			Element element=(Element)this.fElements.get(i);
			if (element.getId() == id) return element;			
		}		
		return null;
	}
	private final Element createDefaultElement() {
		Dimension d = this.getOutputSizeIn72nds();
		// Covers the whole output area at the origin, taking the size at the moment of creation.
		Rectangle r = new Rectangle(0, 0, d.width, d.height);
		return new Element(kDefaultID, this, r);
	}
	public void setElements(List items) {
		this.fElements.clear();
		this.fElements.addAll(items);
		Collections.sort(this.fElements);
	}
	
	private int fBaseCostCents;
	public int getCostCents() { return fBaseCostCents; }
	public void setCostCents(int i) { fBaseCostCents=i; }
	public boolean getHasExtraCost() { return false; }
	public String getExtraCostDescription() { return null; }
	
	private String fDataFormatCode;
	public String getDataFormatCode() { return fDataFormatCode; }
	public void setDataFormatCode(String s) { this.fDataFormatCode=s; }
	
	private final String fID;
	public String getID() { return fID; }
	
	private Dimension fOutputSize;
	public void setOutputSizeIn72nds(Dimension d) {
		// Stores the caller's Dimension itself; getOutputSizeInReverse copies are only made on
		// read.
		fOutputSize = d;
	}
	public Dimension getOutputSizeIn72nds() { return new Dimension(fOutputSize); }
	public String getOutputSizeForDisplay() {
		String w = this.convertDoubleToDisplayFormat(this.fOutputSize.width / 72.0);
		String h = this.convertDoubleToDisplayFormat(this.fOutputSize.height / 72.0);
		return w + " x " + h;
	}
	
	public final OutputProvider getOutputProvider() { return this.fOutputProvider; }
	private final OutputProvider fOutputProvider;

	public String toString() {
		String result=fName;
		if (result.length()==0) result="<untitled>";
		// Cost is shown only when positive, e.g. "4x6 ($1.50)" if formatCentsString renders 150
		// that way.
		if (fBaseCostCents>0) {
				result+=" ($"+TextFormatting.formatCentsString(fBaseCostCents)+")";
		}
		return result;
	}
	
	public boolean fIsBlackAndWhite = false;
	public boolean getIsBlackAndWhite() { return fIsBlackAndWhite; }
	public void setIsBlackAndWhite(boolean value) { fIsBlackAndWhite = value; }
	
	public OutputFormat(String fName, OutputProvider fOutputProvider) {
		this.fName = fName;
		fDataFormatCode = "";
		fBaseCostCents = 0;
		// Defaults to 72 by 72; every such format gets a new random ID, so two formats built this
		// way never compare equal.
		fOutputSize = new Dimension(72, 72);
		this.fOutputProvider = fOutputProvider;
		fID = Debug.randomString();
	}
	public OutputFormat(String fName,String fDataFormatCode,int fBaseCostCents, Dimension fOutputSize, OutputProvider fOutputProvider) {
		this.fName=fName;
		this.fDataFormatCode=fDataFormatCode;
		// An empty or null code is replaced by a random one so each format has some data format
		// code.
		if (fDataFormatCode==null || fDataFormatCode.length()<1) {
			this.fDataFormatCode=Debug.randomString();
		}
		this.fBaseCostCents=fBaseCostCents;
		this.fOutputSize = fOutputSize;
		this.fOutputProvider = fOutputProvider;
		fID = Debug.randomString();
	}
	protected OutputFormat(IXMLElement elt, OutputProvider fOutputProvider) throws Exception {
		this.fOutputProvider = fOutputProvider;
		fName = elt.getAttribute("Name", null);
		String overlay_url = elt.getAttribute("Overlay", null);
		if (overlay_url != null && overlay_url.length() > 0) fOverlayURL = overlay_url;
		fDataFormatCode = elt.getAttribute("DataFormatCode", null);
		if (fDataFormatCode == null || fDataFormatCode.length() < 1) {
			fDataFormatCode = Debug.randomString();
		}
		String id = elt.getAttribute("ID", null);
		if (id == null) fID = Debug.randomString();
		else fID = id;
		String category = elt.getAttribute("Category", null);
		if (category != null) fCategory = category;
		fBaseCostCents = 0;
		String base_cost_cents = elt.getAttribute("BaseCostCents", null);
		if (base_cost_cents != null) fBaseCostCents = Integer.parseInt(base_cost_cents);
		String width = elt.getAttribute("Width");
		String height = elt.getAttribute("Height");
		// The size is set only when both Width and Height are present.
		if (width != null && height != null) {
			fOutputSize = new Dimension(Integer.parseInt(width), Integer.parseInt(height));
		}
		String is_black_and_white = elt.getAttribute("IsBlackAndWhite", null);
		// Only the exact text "true" turns black-and-white on.
		fIsBlackAndWhite = (is_black_and_white != null) ? is_black_and_white.compareTo("true") == 0 : false;
		IXMLElement elements_xml = XMLObject.findChild(elt, "Elements");
		if (elements_xml != null) {
			Vector elements_v = elements_xml.getChildren();
			for (int j=0; j<elements_v.size(); j++) {
				IXMLElement xml_item = (IXMLElement)elements_v.elementAt(j);
				// Each child is added through addElement, so the list ends up sorted however the
				// XML ordered it.
				Element item = new Element(xml_item, this);
				this.addElement(item);
			}
		}
	}
	public static final String XMLType="OutputFormat";
	public IXMLElement getXML() {
		IXMLElement result=new XMLElement(XMLType);
		result.setAttribute("Name",fName);
		if (fID != null) result.setAttribute("ID", fID);
		if (fOverlayURL!=null && fOverlayURL.length()>0) result.setAttribute("Overlay",fOverlayURL);
		result.setAttribute("Category",fCategory);
		if (fDataFormatCode!=null) result.setAttribute("DataFormatCode",fDataFormatCode);
		if (fBaseCostCents>0) result.setAttribute("BaseCostCents",String.valueOf(fBaseCostCents));
		if (this.fOutputSize!=null) {
			result.setAttribute("Width",String.valueOf(this.fOutputSize.width));
			result.setAttribute("Height",String.valueOf(this.fOutputSize.height));
		}
		// The attribute is written only when true; on read, a missing attribute means false.
		if (this.fIsBlackAndWhite) result.setAttribute("IsBlackAndWhite", (fIsBlackAndWhite ? "true" : "false"));
		List elements_v = this.getElements();
		// A single (default) element is implied by the size, so Elements is written only for
		// packages.
		if (elements_v.size() > 1) {
			IXMLElement elements_xml = new XMLElement("Elements");
			for (int i=0; i<elements_v.size(); i++) {
				Element item = (Element)elements_v.get(i);
				elements_xml.addChild(item.getXML());
			}
			result.addChild(elements_xml);
		}
		return result;
	}
	
	public MyXMLElement getOrderXML(MyXMLElement parent) {
		// Adds an empty "template" child to parent and returns it for the caller to fill.
		MyXMLElement result = XMLManager.newElement(parent, "template");
		return result;
	}
	
	public Object clone() {
		try {
			OutputFormat copy = (OutputFormat)super.clone();
			// Elements are cloned one by one so the copy's list can change independently. The
			// cloned Elements still point to the original format as parent.
			copy.fElements = new Vector();
			for (int i=0; i<this.fElements.size(); i++) {
				Element item = (Element)this.fElements.get(i);
				copy.fElements.add(item.clone());
			}
			return copy;
		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}
	}
	
	private final boolean compareStrings(String s1, String s2) {
		// Empty strings count as null, so "" and null are equal here.
		if (s1 != null && s1.length() == 0) s1 = null;
		if (s2 != null && s2.length() == 0) s2 = null;
		if (s1 == null && s2 == null) return true;
		if (s1 == null || s2 == null) return false;
		return s1.compareTo(s2) == 0;
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof OutputFormat)) return false;
		OutputFormat of = (OutputFormat)o;
		
		OutputFormat f = this;
		String this_id = this.fID;
		String other_id = of.getID();
		// Without an ID on both sides, equality falls back to the display text (name plus cost).
		// Otherwise only IDs decide.
		if (this_id == null || other_id == null) return this.compareStrings(this.toString(), of.toString());
		return this.compareStrings(this_id, other_id);
	}
	
	public int hashCode() {
		// Matches equals: an empty ID counts as no ID.
		if (this.fID == null || this.fID.length() == 0) return 0;
		return this.fID.hashCode();
	}
	
	public int compareTo(Object o) {
		OutputFormat other = (OutputFormat)o;
			
		List my_elements = this.getElements();	
		List o_elements = other.getElements();
		// More than one element means a package; single-element formats always sort before
		// packages.
		boolean is_package = my_elements.size() > 1;
		boolean o_is_package = o_elements.size() > 1;
		if (!is_package) {
			if (o_is_package) return -1;
			
			// Singles sort by area, then width, then name. Example: 288x432 (124416) comes before
			// 360x504 (181440).
			int area = this.fOutputSize.width * this.fOutputSize.height;
			int other_area = other.fOutputSize.width * other.fOutputSize.height;
			if (area != other_area) return area - other_area;
			if (this.fOutputSize.width != other.fOutputSize.width) return this.fOutputSize.width -other.fOutputSize.width;
			return this.fName.compareTo(other.fName);
		}
		if (!o_is_package) return 1;
		
		// These are copies from getElements, so sorting them leaves the stored lists untouched.
		// Element by element the first difference decides, and otherwise the format with fewer
		// elements comes first.
		Collections.sort(my_elements);
		Collections.sort(o_elements);
				
		int count = Math.min(my_elements.size(), o_elements.size());
		for (int i=0; i<count; i++) {
			Element my_Element = (Element)my_elements.get(i);
			Element o_Element = (Element)o_elements.get(i);
			int result = my_Element.compareTo(o_Element);
			if (result != 0) return result;
		}
		
		return my_elements.size() - o_elements.size();
	}
	
}
