package bridevik.output;

import bridevik.utils.Debug;
import bridevik.utils.xml.XMLObject;

import java.io.File;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

/**
 * An output record which describes where and how a job is output,
 * with its options, formats and bulk discounts.
 */
public abstract class OutputProvider implements Cloneable
{
	public abstract String getType();

	public abstract String getOutputJobName();

	public abstract String getOutputItemName();

	/**
	 * get the type and the name of this provider
	 * as one string
	 */
	private final String getUniqueName()
	{
		return getType() + ": " + getName();
	}

	/**
	 * get the root file of this output provider
	 * or null if it doesn't have one
	 */
	public File getRootFile(){return null;}

	public abstract String getName();

	/**
	 * set the name that this object has
	 */
	public abstract void setName(String s);

	/**
	 * Returns getName() unchanged, so it is null whenever the subclass has no name set.
	 */
	public final String toString()
	{
		return getName();
	}

	/**
	 * get the name of a provider type as
	 * displayed to the user, or null if the type is unknown
	 */
	public final static String getDisplayNameForType(String type)
	{
		// Throws NullPointerException on a null type. "Local Printing" is
		// PrinterAsOutputProvider.kType; any other string gives null.
		if (type.compareTo("Laboratory") == 0) {
			return "Lab Print Order";
			}
		if (type.compareTo("Local Printing") == 0) {
			return "Printer Job";
			}
		return null;
	}

	public abstract boolean getCanApplyBleed();

	/**
	 * true if this output provider can apply bleed
	 */
	protected boolean fCanApplyBleed = false;

	/**
	 * @param value true if the output provider can apply bleed
	 */
	public void setCanApplyBleed(boolean value)
	{
		fCanApplyBleed = value;
	}

	/**
	 * can apply border will return true if
	 * this output provider can apply border
	 */
	public abstract boolean getCanApplyBorder();

	protected boolean fCanApplyBorder = false;

	/**
	 * @param value true if the output provider can apply border
	 */
	public void setCanApplyBorder(boolean value)
	{
		fCanApplyBorder = value;
	}

	/**
	 * can apply cut marks will return true if
	 * this output provider can apply cut marks
	 */
	public abstract boolean getCanApplyCutMarks();

	protected boolean fCanApplyCutMarks = false;

	/**
	 * @param value true if the output provider can apply cut marks
	 */
	public void setCanApplyCutMarks(boolean value)
	{
		fCanApplyCutMarks = value;
	}

	/**
	 * returns true if this output provider has information
	 * about the cost of various options (such as price, quality, deadlines)
	 */
	public boolean getHasCostInformation() {
		return fHasCostInformation;
	}

	protected boolean fHasCostInformation = true;

	/**
	 * set whether or not this output provider has
	 * information about various costs
	 */
	public void setHasCostInformation (boolean value) {
		fHasCostInformation = value;
	}

	public abstract boolean getShowFormatCodes();

	/**
	 * returns true if the order options of the
	 * output items are shown
	 */
	public abstract boolean getShowOutputItemOrderOptions();

	/**
	 * Contact Person
	 */
	public String getContactPerson() { return fContactPerson; }
	protected String fContactPerson;
	public void setContactPerson(String s) { fContactPerson = s; }

	/**
	 * Fax Number
	 */
	public String getFaxNumber() { return fFaxNumber; }
	protected String fFaxNumber;
	public void setFaxNumber(String s) { fFaxNumber = s; }

	/**
	 * Phone Number
	 */
	public String getPhoneNumber() { return fPhoneNumber; }
	protected String fPhoneNumber;
	public void setPhoneNumber(String s) { fPhoneNumber = s; }

	/**
	 * Web Address
	 */
	public String getWebAddress() { return fWebAddress; }
	protected String fWebAddress;
	public void setWebAddress(String s) { fWebAddress = s; }

	/**
	 * E-mail Address
	 */
	public String getEmailAddress() { return fEmailAddress; }
	protected String fEmailAddress;
	public void setEmailAddress(String s) { fEmailAddress = s; }

	/**
	 * Physical Address
	 */
	public String getPhysicalAddress() { return fPhysicalAddress; }
	protected String fPhysicalAddress;
	public void setPhysicalAddress(String s) { fPhysicalAddress = s; }

	/**
	 * can this output provider be editted?
	 */
	public abstract boolean getCanBeEditted();

	/**
	 * @return a list of all the output options that have been added
	 */
	public List GetOutputOptionsAll() {
		// Returns a copy, so changes to the returned list leave the provider's own list untouched.
		// The option objects themselves are shared.
		return new Vector(fOutputOptions);
	}
	/**
	 * @return a list of all the output options that are applied per image
	 */
	public List GetOutputOptionsPerImage() {
		return GetOutputOptions(true);
	}
	/**
	 * @return a list of all the output options that are applied per order
	 */
	public List GetOutputOptionsPerOrder() {
		return GetOutputOptions(false);
	}
	private final List GetOutputOptions(final boolean fAppliedPerImage) {
		List result = new Vector();
		for (int i=0;  i < fOutputOptions.size();  i++) {
			OutputOption fOutputOption = (OutputOption) fOutputOptions.get(i);
			if (fAppliedPerImage == fOutputOption.getAppliedPerImage()) {
				result.add (fOutputOption);
				}
			}
		return result;
		}
	public void AddOutputOption(OutputOption option) {
		this.fOutputOptions.add (option);
		// Keeps the list in natural order after every change. Options must be Comparable, or the
		// sort throws ClassCastException.
		Collections.sort (fOutputOptions);
		}
	public void RemoveOutputOption(OutputOption option) {
		this.fOutputOptions.remove (option);
		Collections.sort (fOutputOptions);
		}

	private List fOutputOptions = new Vector();

	/**
	 * @return a list of all the output formats that have been added
	 */
	public final List getOutputFormatsAll() {
		return new Vector(fOutputFormats);
		}
	/**
	 * @return a list of all the output formats in the given category
	 */
	public List getOutputFormats(String category) {
		List result = new Vector();
		for (int i=0;  i < fOutputFormats.size();  i++) {
			OutputFormat format = (OutputFormat) fOutputFormats.get(i);
			// A format with a null category, or a null argument, throws NullPointerException here.
			if (format.getCategory().compareTo (category) == 0) {
				result.add (format);
				}
			}
		return result;
		}
	public List getOutputFormatCategories() {
		// The map only records categories already seen. Hashtable rejects null keys, so a null
		// category throws. The result keeps first-seen order within the sorted format list.
		Map map = new Hashtable();
		List result = new Vector();

		for (int i=0;  i < fOutputFormats.size();  i++) {
			OutputFormat format = (OutputFormat) fOutputFormats.get(i);
			final String category = format.getCategory();
			if (map.get (category) == null){
				map.put(category, category);
				result.add (category);
				}
			}
		return result;
		}
	public void AddOutputFormat(OutputFormat format) {
		// The first format added becomes the default only if none is set. The XML constructor
		// reads DefaultFormat before adding formats, so a saved default wins over this.
		if (default_format == null) {
			default_format = format.getID();
			}
		// No duplicate-ID check here; only the XML constructor skips repeated codes.
		fOutputFormats.add (format);
		Collections.sort (fOutputFormats);
		}
	public void RemoveOutputFormat(OutputFormat format) {
		this.fOutputFormats.remove (format);
		if (default_format != null && format != null && default_format.equals(format.getID()))
			default_format = ((fOutputFormats.size() > 0) ? ((OutputFormat) fOutputFormats.get(0)).getID() : null);
		Collections.sort (fOutputFormats);
		}

	private String fDefaultProofFormat = null;
	public OutputFormat getDefaultProofOutputFormat() {
		if (fDefaultProofFormat != null) {
			OutputFormat of;
			for (int i=0;  i < fOutputFormats.size();  i++) {
				of = (OutputFormat) fOutputFormats.get(i);
				if (of.getID().compareTo (fDefaultProofFormat) == 0) {
					return of;
					}
				}
			}
		// An unset or unmatched proof ID falls back to the first sorted format, the same rule as
		// getDefaultOutputFormat.
		return (fOutputFormats.size() == 0) ? null: (OutputFormat) fOutputFormats.get (0);
		}

	private String default_format = null;
	/**
	 * return the default output format
	 */
	public OutputFormat getDefaultOutputFormat() {
		if (default_format != null) {
			OutputFormat of;
			for (int i=0;  i < fOutputFormats.size();  i++) {
				of = (OutputFormat) fOutputFormats.get(i);
				if (of.getID().compareTo (default_format) == 0) {
					return of;
					}
				}
			}
		// A stale ID that matches no format falls back to the first format in sort order. The
		// result is null only when the list is empty.
		return (fOutputFormats.size() == 0) ? null: (OutputFormat) fOutputFormats.get (0);
		}

	/**
	 * set the default output format
	 */
	public void SetDefaultOutputFormat (OutputFormat format) {
		// A null argument leaves the current default unchanged, so this cannot clear it.
		if (format == null) return;
		default_format = format.getID();
		}

	/**
	 * the private list of output formats
	 */
	private List fOutputFormats = new Vector();

	/**
	 * the bulk discounts that apply
	 */
	public List getBulkDiscounts() { return new Vector(fBulkDiscounts); }
	public BulkDiscount getBulkDiscount(int value) {
		for (int i=0;  i < fBulkDiscounts.size();  i++) {
			BulkDiscount fBulkDiscount = (BulkDiscount) fBulkDiscounts.get(i);
			// Returns the first match in insertion order, so with overlapping ranges the
			// earlier-added discount wins.
			if (fBulkDiscount.contains(value)) {
				return fBulkDiscount;
				}
			}
		return null;
		}
	public void addBulkDiscount(BulkDiscount value) {fBulkDiscounts.add(value);}
	private List fBulkDiscounts = new Vector();


	/**
	 * return the output DPI value
	 */
	public int getOutputDPI() {return fDPI;}
	/**
	 * set the output DPI value
	 */
	public void setOutputDPI(int dpi) { fDPI = dpi; }
	private int fDPI = kDefaultDPI;

	public static final int kDefaultDPI = 300;

	protected OutputProvider() {};

	/**
	 * Lets a subclass choose its starting DPI. The XML constructor does not use kDefaultDPI.
	 */
	protected OutputProvider(int fDPI) { this.fDPI = fDPI; }

	/**
	 * create a new output provider from an XML element
	 */
	protected OutputProvider(final IXMLElement elt) throws Exception
	{
		fDefaultProofFormat = elt.getAttribute ("DefaultProofFormat");
		if (fDefaultProofFormat != null)
		{
			// An empty attribute is treated the same as a missing one.
			if (fDefaultProofFormat.length() < 1) fDefaultProofFormat = null;
		}
		default_format = elt.getAttribute ("DefaultFormat");
		if (default_format != null)
		{
			if (default_format.length() < 1) default_format = null;
		}
		String DPI = elt.getAttribute ("DPI");
		// A missing DPI attribute gives 0, not kDefaultDPI. A non-numeric value throws
		// NumberFormatException.
		fDPI = ((DPI != null) ? Integer.parseInt(DPI) : 0);
		String CanApplyBleed = elt.getAttribute ("CanApplyBleed");
		// Only the exact lowercase string "true" counts; "TRUE" or "yes" read as false.
		fCanApplyBleed = ((CanApplyBleed != null) ? (CanApplyBleed.compareTo("true") == 0) : false);
		String CanApplyBorder = elt.getAttribute ("CanApplyBorder");
		fCanApplyBorder = ((CanApplyBorder != null) ? (CanApplyBorder.compareTo("true") == 0) : false);
		String CanApplyCutMarks = elt.getAttribute ("CanApplyCutMarks");
		fCanApplyCutMarks = ((CanApplyCutMarks != null) ? (CanApplyCutMarks.compareTo("true") == 0) : false);
		String HasCostInformation = elt.getAttribute ("HasCostInformation");
		// Unlike the three flags above, a missing attribute keeps the field's default of true.
		if (HasCostInformation != null)
		{
			fHasCostInformation = (HasCostInformation.compareTo ("true") == 0);
		}

		String ContactPerson = elt.getAttribute("ContactPerson", null);
		if (ContactPerson != null)
		{
			fContactPerson = ContactPerson;
		}

		String FaxNumber = elt.getAttribute("FaxNumber", null);
		if (FaxNumber != null)
		{
			fFaxNumber = FaxNumber;
		}

		String PhoneNumber = elt.getAttribute("PhoneNumber", null);
		if (PhoneNumber != null)
		{
			fPhoneNumber = PhoneNumber;
		}

		String WebAddress = elt.getAttribute("WebAddress", null);
		if (WebAddress != null)
		{
			fWebAddress = WebAddress;
		}

		String EmailAddress = elt.getAttribute("EmailAddress", null);
		if (EmailAddress != null)
		{
			fEmailAddress = EmailAddress;
		}

		String PhysicalAddress = elt.getAttribute("PhysicalAddress", null);
		if (PhysicalAddress != null)
		{
			fPhysicalAddress = PhysicalAddress;
		}

		IXMLElement items_xml = XMLObject.findChild (elt, "OutputOptions");
		Vector items_v = items_xml.getChildren();
		for (int j=0; j < items_v.size(); ++j) {
			IXMLElement xml_item = (IXMLElement) items_v.elementAt(j);
			OutputOption item = new OutputOption(xml_item);
			AddOutputOption(item);
			}
		Map code_map = new Hashtable();
		items_xml = XMLObject.findChild (elt, "OutputFormats");
		items_v = items_xml.getChildren();
		for (int j=0; j < items_v.size(); ++j) {
			IXMLElement xml_item = (IXMLElement) items_v.elementAt(j);
			OutputFormat item = new OutputFormat(xml_item, this);
			String code = item.getID();
			// A repeated format code keeps the first occurrence and only logs the later one.
			if (code_map.get(code) == null) {
				code_map.put (code, code);
				AddOutputFormat(item);
				}
			else {
				Debug.InternalDebugStr ("Two OutputFormats with same code: " + code);
				}
			}
		items_xml = XMLObject.findChild (elt, "BulkDiscounts");
		// BulkDiscounts may be absent. The OutputOptions and OutputFormats children are
		// dereferenced without a check.
		if (items_xml != null) {
			items_v = items_xml.getChildren();
			for (int j=0; j < items_v.size(); ++j) {
				IXMLElement xml_item = (IXMLElement) items_v.elementAt(j);
				BulkDiscount item = new BulkDiscount(xml_item);
				addBulkDiscount(item);
				}
			}

		// Each Add call already sorted these lists; the final sort leaves the order as it is.
		Collections.sort (fOutputOptions);
		Collections.sort (fOutputFormats);
	}

	public abstract IXMLElement getXML();

	/**
	 * build the XML shared by all providers
	 * under an element with the given name
	 */
	 protected IXMLElement getXML(final String root)
	 {
		IXMLElement result = new XMLElement(root);
		result.setAttribute("Type", getType());
		result.setAttribute("DPI", String.valueOf(fDPI));
		// Writes the fields, not the abstract getters, so a subclass getter that overrides a flag
		// does not change what is saved.
		result.setAttribute("CanApplyBleed", fCanApplyBleed ? "true" : "false");
		result.setAttribute("CanApplyBorder", fCanApplyBorder ? "true" : "false");
		result.setAttribute("CanApplyCutMarks", fCanApplyCutMarks ? "true" : "false");
		result.setAttribute("HasCostInformation", fHasCostInformation ? "true" : "false");
		System.out.println("OutputProvider fContactPerson: "+fContactPerson);
		System.out.println("OutputProvider getName(): "+getName());
		// Empty strings are omitted, so after reloading they come back as null rather than "".
		if ((fContactPerson != null) &&
			(fContactPerson.length() > 0))
		{
			result.setAttribute("ContactPerson", fContactPerson);
		}
		if ((fFaxNumber != null) &&
			(fFaxNumber.length() > 0))
		{
			result.setAttribute("FaxNumber", fFaxNumber);
		}
		if ((fPhoneNumber != null) &&
			(fPhoneNumber.length() > 0))
		{
			result.setAttribute("PhoneNumber", fPhoneNumber);
		}
		if ((fWebAddress != null) &&
			(fWebAddress.length() > 0))
		{
			result.setAttribute("WebAddress", fWebAddress);
		}
		if ((fEmailAddress != null) &&
			(fEmailAddress.length() > 0))
		{
			result.setAttribute("EmailAddress", fEmailAddress);
		}
		if ((fPhysicalAddress != null) &&
			(fPhysicalAddress.length() > 0))
		{
			result.setAttribute("PhysicalAddress", fPhysicalAddress);
		}
		System.out.println("OutputProvider fContactPerson: "+result.getAttribute("ContactPerson"));

		if (fDefaultProofFormat != null)
			result.setAttribute ("DefaultProofFormat", fDefaultProofFormat);
		if (default_format != null) {
			result.setAttribute ("DefaultFormat", default_format);
			}

		IXMLElement items_xml = new XMLElement("OutputOptions");
		java.util.List items = GetOutputOptionsAll();
		for (int i=0;  i < items.size();  i++) {
			OutputOption item = (OutputOption) items.get(i);
			items_xml.addChild(item.getXML());
			}
		result.addChild(items_xml);

		IXMLElement items_xml1 = new XMLElement("OutputFormats");
		java.util.List items1 = getOutputFormatsAll();
		for (int i=0;  i < items1.size();  i++) {
			OutputFormat item = (OutputFormat) items1.get(i);
			items_xml1.addChild(item.getXML());
			}
		result.addChild(items_xml1);

		// Always written, even when empty; the reader accepts either form.
		IXMLElement BulkDiscounts_xml = new XMLElement("BulkDiscounts");
		java.util.List items2 = getBulkDiscounts();
		for (int i=0;  i < items2.size();  i++) {
			BulkDiscount item = (BulkDiscount) items2.get(i);
			BulkDiscounts_xml.addChild(item.getXML());
			}
		result.addChild(BulkDiscounts_xml);

		return result;
	 }

	// the copy gets its own lists and a new debug value
	public Object clone () {
		try {
			OutputProvider copy = (OutputProvider) super.clone();
			// The lists are new, but their elements are shared with the original.
			copy.fOutputOptions = new Vector(fOutputOptions);
			copy.fOutputFormats = new Vector(fOutputFormats);
			copy.fBulkDiscounts = new Vector(fBulkDiscounts);
			// Gives each copy its own random value, so a clone can be told apart from its source.
			copy.debug_value = new java.util.Random().nextLong();
			return copy;
			}
		catch (CloneNotSupportedException e) { throw new InternalError(); }
		}

	/**
	 * create a new output job from this output provider
	 */
	public abstract OutputJob CreateNewOutputJob();

	/**
	 * apply this discount to an amount in cents
	 * @param quantity the quantity of items in the order, used
	 * to lookup the bulk discount
	 * @param cost the cost in cents
	 * @return the cost (in cents) with the discount applied and rounded down
	 */
	public int applyDiscount(int quantity, int cost) {
		BulkDiscount fBulkDiscount = getBulkDiscount(quantity);
		// A quantity that no discount range covers leaves the cost unchanged.
		if (fBulkDiscount == null) return cost;
		return fBulkDiscount.apply (cost);
		}

	/**
	 * describes a discount associated with the quantity of items in the order.
	 */
	public final static class BulkDiscount {
		private final int fLowBound, fHighBound;
		private final double fDiscount;
		/**
		 * create a bulk discount record
		 */
		public BulkDiscount (int fLowBound, int fHighBound, double fDiscount) {
			this.fLowBound = fLowBound;
			this.fHighBound = fHighBound;
			this.fDiscount = fDiscount;
			}

		public static final String XMLType = "BulkDiscount";
		protected BulkDiscount (IXMLElement elt) throws Exception {
			// All three attributes are required. A missing or malformed one throws while the
			// provider is being loaded.
			fLowBound = Integer.parseInt (elt.getAttribute ("LowBound"));
			fHighBound = Integer.parseInt (elt.getAttribute ("HighBound"));
			fDiscount = Double.parseDouble (elt.getAttribute ("Discount"));
			}
		public IXMLElement getXML() {
			IXMLElement result = new XMLElement(XMLType);
			result.setAttribute ("LowBound", String.valueOf(fLowBound));
			result.setAttribute ("HighBound", String.valueOf(fHighBound));
			result.setAttribute ("Discount", String.valueOf(fDiscount));
			return result;
			}

		/**
		 * return true if this object covers that quantity
		 */
		public boolean contains (int quantity) {
			// -1 means the bound is open. For example, LowBound 10 and HighBound -1 covers every
			// quantity from 10 upward, and both ends are inclusive.
			if (fLowBound != -1) if (fLowBound > quantity) return false;
			if (fHighBound != -1) if (fHighBound < quantity) return false;
			return true;
			}
		/**
		 * apply this bulk discount to a cost
		 * @param cost
		 * @return the cost in the same factors with the discount applied
		 */
		public int apply (int cost) {
			// fDiscount is a multiplier, not a percentage off. For example, cost 1999 with 0.9
			// gives 1799.1, which floors to 1799. Math.round only converts the whole double to an
			// int.
			return (int) Math.round (Math.floor(cost * fDiscount));
			}
		}

	/**
	 * Random per instance. It is public and is not written to XML.
	 */
	public long debug_value = new java.util.Random().nextLong();
}
// end of OutputProvider.java
