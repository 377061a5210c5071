package bridevik.output;

import bridevik.utils.Debug;
import bridevik.utils.xml.MyXMLElement;
import bridevik.utils.xml.XMLObject;
import bridevik.utils.xml.XMLSerializable;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

/** Represents a specific print or order to output a photo.
 */

abstract public class OutputJob implements XMLSerializable, bridevik.output.OrderXMLItem, Commodity
{
    public String toString()
    {
	    String result = "";

		// Set String to name of Output Provider
	    result += fOutputProvider.getName();
        result += ", " + fOutputItems.size() + " items";
        result += " ("+getCreationDateString()+")";

        return result;
    }

    public static final String kLayoutMode_OnePerPage = "Single Image Per Page";
    public static final String kLayoutMode_MaximizeImagesPerPage = "Maximize Images Per Page";
/** Specifies the layout mode for an output page. All outputs of a job 
  * use the same layout mode. These strings are saved in XML, so do not
  * change them.
  */
    public static final String kLayoutModes[] = {
	    kLayoutMode_OnePerPage ,
	    kLayoutMode_MaximizeImagesPerPage
    };


    public String fLayoutMode = kLayoutMode_MaximizeImagesPerPage;
    public String getLayoutMode()
    {
	    return fLayoutMode;
    }
    public void setLayoutMode(String s)
    {
	    fLayoutMode = s;
    }

    /** A random string that helps tell apart different jobs.
      */
    private String fUniqueString = Debug.randomString();


    /** A user specified name or comment about this job.
      */
    private String fComments = "";
    public String getComments()
    {
        return fComments;
    }
    public void setComments(String s)
    {
        fComments = s;
        updateModificationDate();
    }


    private Date fCreationDate = new Date();
    /**
     * Minute precision on a 12-hour clock with an am/pm marker, in the default locale, so seconds
     * are lost when dates round-trip through XML.
     */
    private static final String xml_date_format = "MM/dd/yyyy, h:mm aaa";

    /** Access fCreationDate in a special String format
      */
    private final String getCreationDateString()
    {
        return convertDateToString(fCreationDate);
    }

    /**
     * Updated by setComments, setOrderNumber and item changes. Changes to layout mode, options,
     * item order or provider leave it as is.
     */
    private Date fModificationDate = new Date();
    private final void updateModificationDate()
    {
        fModificationDate = new Date();
    }
    private final String getModificationDateString()
    {
        return convertDateToString(fModificationDate);
    }


    /** Convert a Date object to the XML date format, in lower case.
      */
    private final static String convertDateToString(Date date)
    {
	    SimpleDateFormat formatter = new SimpleDateFormat (xml_date_format);
	    // Lower-casing is for display only; getXML formats the dates without it.
	    String dateString = formatter.format(date).toLowerCase();
	    return dateString;
    }


    private final List fOutputItems = new Vector();
    public void AddOutputItem(OutputItem item)
    {
        fOutputItems.add(item);
        updateModificationDate();
        // Re-sort after each change so the list always follows fOutputItemComparator.
        sortOutputItems();
    }
    /**
     * Changing the returned list neither reorders nor resizes the job's list. The items themselves
     * are shared.
     */
    public List GetOutputItems()
    {
        // Return a copy of the list
        return new Vector(fOutputItems);
    }
    public void SetOutputItems(List items)
    {
        fOutputItems.clear();
        fOutputItems.addAll(items);
        updateModificationDate();
        sortOutputItems();
    }
    private void sortOutputItems()
    {
        Collections.sort(fOutputItems,fOutputItemComparator);
    }



    /**
     * getName is both the label shown through toString and the value saved as OutputItemOrder.
     */
    public static abstract class OutputItemComparator implements Comparator {
        public abstract String getName();
        public String toString()
        {
                return getName();
        }
        public abstract int compare(Object arg0, Object arg1);

    }
    private static final OutputItemComparator OutputItemPathComparator = new OutputItemComparator() {
        public String getName()
        {
                return "Sort By Image";
        }
        public int compare(Object arg0, Object arg1)
        {
            // Sort by the item's own ordering, then by output format to break ties.
            int result = ((OutputItem)arg0).compareTo(arg1);
            if (result != 0) return result;
	    
            OutputFormat fOutputFormat0 = ((OutputItem)arg0).getOutputFormat();
            OutputFormat fOutputFormat1 = ((OutputItem)arg1).getOutputFormat();
            return fOutputFormat0.compareTo(fOutputFormat1);
	    }
        public boolean equals(Object obj) {
            return false;
        }
    };
    private static final OutputItemComparator OutputItemFormatComparator = new OutputItemComparator() {
        public String getName()
        {
                return "Sort By Format";
        }
        public int compare(Object arg0, Object arg1)
        {
            // Output format first, then the item's own ordering.
            OutputFormat fOutputFormat0 = ((OutputItem)arg0).getOutputFormat();
            OutputFormat fOutputFormat1 = ((OutputItem)arg1).getOutputFormat();
            int result = fOutputFormat0.compareTo(fOutputFormat1);
            if (result != 0) return result;
            return ((OutputItem)arg0).compareTo(arg1);
        }
        public boolean equals(Object obj) {
            return false;
        }
    };
    private static final OutputItemComparator OutputItemDateTimeComparator = new OutputItemComparator() {
        public String getName()
        {
                return "Sort By Order Added";
        }
        public int compare(Object arg0, Object arg1)
        {
                // Ascending by fDateTimeCreated, so the earliest created item comes first.
                long t0 = ((OutputItem)arg0).fDateTimeCreated;
                long t1 = ((OutputItem)arg1).fDateTimeCreated;
                return (t0 < t1) ? -1 : ((t0 > t1) ? 1 : 0);
        }
        public boolean equals(Object obj) {
            return false;
        }
    };
    private OutputItemComparator fOutputItemComparator = OutputItemDateTimeComparator; // Default order uses the order the items were created

    /**
     * Every name here is accepted by setOutputItemOrder.
     */
    static public final String[] kOutputItemComparators = {
        OutputItemPathComparator.getName(),
        OutputItemFormatComparator.getName(),
        OutputItemDateTimeComparator.getName(),
    };
    /**
     * A null or unrecognised name leaves the current comparator in place, but the items are still
     * re-sorted. The getName strings are saved as OutputItemOrder, so renaming one makes older
     * saves fall back to the order already set.
     */
    public void setOutputItemOrder(String o) {
        if (o != null)
        {
            if (OutputItemPathComparator.getName().equals(o))
                fOutputItemComparator = OutputItemPathComparator;
            else if (OutputItemFormatComparator.getName().equals(o))
                fOutputItemComparator = OutputItemFormatComparator;
            else if (OutputItemDateTimeComparator.getName().equals(o))
                fOutputItemComparator = OutputItemDateTimeComparator;
        }
        sortOutputItems();
    }
    public String getOutputItemOrder()
    {
        return fOutputItemComparator.getName();
    }


    /** The OutputProvider for this OutputJob.
      */
    private OutputProvider fOutputProvider;
    public OutputProvider getOutputProvider()
    {
            return fOutputProvider;
    }
    public void setOutputProvider(OutputProvider provider)
    {
            // Pushes the new provider to every existing item. Stored option values are kept, not
            // reset to the new provider's defaults.
            fOutputProvider = provider;
            for (int i=0; i<fOutputItems.size(); i++)
            {
                OutputItem item = (OutputItem)fOutputItems.get(i);
                item.updateOutputProvider(provider);
            }
    }
    public String getType()
    {
        return fOutputProvider.getType();
    }


    /** The OrderNumber used to track a submitted job.
      */
    private String kOrderNumber = null;
    public String getOrderNumber()
    {
        return kOrderNumber;
    }
    public void setOrderNumber(String s)
    {
        kOrderNumber = s;
        updateModificationDate();
    }
    public String getOrderNumberForDisplay()
    {
        // Display placeholder only; getOrderNumber still returns null.
        if (kOrderNumber == null) return "<Not Yet Assigned>";
        return kOrderNumber;
    }


    /** User specified options. Map of option name to OutputOption.Value. */
    private final Map fOutputOptions = new Hashtable();
    /**
     * A missing value is filled from the option's default and stored. This read can therefore add
     * an entry that then shows up in getOutputOptionValues, getXML and getCostCents. A null
     * default stores nothing and returns null.
     */
    public OutputOption.Value getOutputOptionValue(OutputOption option)
    {
        OutputOption.Value result = getOutputOptionValue(option.getName());
        if (result==null)
        {
            result=option.getDefaultValue();
            if (result!=null) setOutputOptionValue(result);
        }
        return result;
    }

    private final OutputOption.Value getOutputOptionValue(String name)
    {
        OutputOption.Value result = (OutputOption.Value)fOutputOptions.get(name);
        return result;
    }

    public void setOutputOptionValue(OutputOption.Value value)
    {
        // Keeps at most one value per option name. Hashtable throws on a null name.
        fOutputOptions.remove(value.getOptionName());
        fOutputOptions.put(value.getOptionName(), value);
    }

    public List getOutputOptionValues()
    {
        // Hashtable values come in no fixed order, so the returned list and the saved Options
        // child have no stable order.
        Collection values = fOutputOptions.values();
        return new Vector(values);
    }

    private final void setOutputOptionsToDefault()
    {
        fOutputOptions.clear();

        // Only options whose default is non-null get an entry.
        List options = fOutputProvider.GetOutputOptionsPerOrder();
        for (int i=0; i<options.size(); i++)
        {
                OutputOption option = (OutputOption)options.get(i);
                OutputOption.Value value = option.getDefaultValue();
        		if (value != null)
					setOutputOptionValue(value);
        }
    }
    
/** Create a "pure" OutputJob not loaded from XML. The Derived class will fill 
  * in its particular members.
  */
    protected OutputJob(OutputProvider provider)
    {
        super();

            // The provider must be non-null: setOutputOptionsToDefault, toString, getType and
            // getXML all call it.
            fOutputProvider = provider;
            setOutputOptionsToDefault();
    }



/** Creates the right kind of OutputJob from XML.
*/

public static final OutputJob factoryMethod(OutputManager manager, IXMLElement elt) 
    throws Exception
{
    	String className = elt.getName();

    // The element name picks the subclass and must match the name each subclass passes to
    // getXML(String). Any other name throws.
    if (className.compareTo("PrintOrderOutputJob") == 0)
        return new PrintOrderOutputJob(manager, elt);
	else if (className.compareTo("PrinterOutputJob") == 0)
            return new PrinterOutputJob(manager, elt);
	else throw new Exception("Unknown OutputJob type: '"+ className + "'");
}


/** Creates an OutputJob object from XML.  
  */
protected OutputJob(OutputManager manager, IXMLElement elt) throws Exception
{
    super();
    
    kOrderNumber = elt.getAttribute("OrderNumber");

            String UniqueString = elt.getAttribute("UniqueString");
        	if (UniqueString != null) fUniqueString = UniqueString;

    String op_name = elt.getAttribute("OutputProvider_Name");
    String op_type = elt.getAttribute("OutputProvider_Type");
    // Both attributes are needed because providers are looked up by name and type together. A
    // missing attribute or an unknown provider aborts loading.
    if (op_name == null || op_type == null) 
            throw new Exception("Unknown OutputProvider: '"+op_name+"', '"+op_type+"'");
    fOutputProvider = manager.GetOutputProviderByName(op_name, op_type);
    if (fOutputProvider == null) 
            throw new Exception("Unknown OutputProvider: '"+op_name+"', '"+op_type+"'");


        // Get the comments for this job
        String Comments = elt.getAttribute("Comments");
        if (Comments != null) fComments = Comments;


    // Get the date this item was created and last modified
    SimpleDateFormat formatter = new SimpleDateFormat (xml_date_format);
    String CreationDate = elt.getAttribute("CreationDate");
    // A value that does not match xml_date_format throws and aborts loading. A missing attribute
    // keeps the current time.
    if (CreationDate != null) fCreationDate = formatter.parse(CreationDate);
    String ModificationDate = elt.getAttribute("ModificationDate");
    if (ModificationDate != null) fModificationDate = formatter.parse(ModificationDate);


    // Get the Layouts for this job
    String LayoutMode = elt.getAttribute("LayoutMode");
    if (LayoutMode != null) fLayoutMode = LayoutMode;
    
    
    // Get the OutputItems for this job
    IXMLElement items_xml = XMLObject.findChild(elt, "Items");
    // getXML always writes an Items child, even for an empty job, and loading expects it.
    Vector items_v=items_xml.getChildren();
    for (int j=0; j< items_v.size(); j++) {
        IXMLElement xml_item=(IXMLElement)items_v.elementAt(j);
        // Each loaded item is bound to this job's provider.
        OutputItem item = new OutputItem(manager, xml_item, fOutputProvider);
        fOutputItems.add(item);
    }
    sortOutputItems();
    
    // Options is optional because getXML omits it when no values are stored.
    IXMLElement optionsXML = XMLObject.findChild(elt, "Options");
    if (optionsXML != null)
    {
        Vector options = optionsXML.getChildren();
        for (int j=0; j<options.size(); j++) {
            IXMLElement option=(IXMLElement)options.elementAt(j);
            // Jobs loaded from XML hold only the saved option values. setOutputOptionsToDefault is
            // not run here, so other options get their defaults only when read through
            // getOutputOptionValue(OutputOption).
            OutputOption.Value item = new OutputOption.Value(option);
            setOutputOptionValue(item);
        }
    }

    // The saved order is applied after the items are loaded. A missing or unknown name keeps the
    // date-time default.
    String fOutputItemOrder = elt.getAttribute("OutputItemOrder");
    setOutputItemOrder(fOutputItemOrder);

    sortOutputItems();

}

    public abstract IXMLElement getXML();

    /** Creates an IXMLElement to save this OutputJob.  
      */
    protected IXMLElement getXML(String name)
    {
	    // name is the name of the element
	    IXMLElement result=new XMLElement(name);

        // Omitted when null, so a reload leaves the order number unassigned.
        if (kOrderNumber!=null)
        {
            result.setAttribute("OrderNumber", kOrderNumber);
        }
            // Set the Unique String
            result.setAttribute("UniqueString", fUniqueString);
        
	    // Set the OutputProvider
	    result.setAttribute("OutputProvider_Name", fOutputProvider.getName());
	    result.setAttribute("OutputProvider_Type", fOutputProvider.getType());

            // Set the Comments
            result.setAttribute("Comments", fComments);

            // Write the Layout Mode
            result.setAttribute("LayoutMode", fLayoutMode);

            // Write the Order Comparator
            result.setAttribute("OutputItemOrder", fOutputItemComparator.getName());

            // Save the CreationDate in XML
            SimpleDateFormat formatter = new SimpleDateFormat (xml_date_format);
            result.setAttribute("CreationDate", formatter.format(fCreationDate));
            result.setAttribute("ModificationDate", formatter.format(fModificationDate));


    // Create the "Items" child
	IXMLElement items_xml=new XMLElement("Items");

    
    // Write the list of items to be printed to the "Items" child
    List items = GetOutputItems();
    for (int i=0; i<items.size(); i++)
    {
        OutputItem item = (OutputItem)items.get(i);
            items_xml.addChild(item.getXML());
    }
    
    // Add the "Items" child to the result
    result.addChild(items_xml);

    // Output the printer specific options
    List options = getOutputOptionValues();
    if (options.size() > 0)
    {
        IXMLElement optionsXML=new XMLElement("Options");
        for (int i=0; i<options.size(); i++)
        {
                            OutputOption.Value option = (OutputOption.Value)options.get(i);
                            optionsXML.addChild(option.getXML());
        }
        result.addChild(optionsXML);
    }

    return result;
    }


    /** Run through the list of OutputItems and the option values and
      * add up the costs.
      */
    public final int getCostCents()
    {
        // Sums item costs and every stored option value, in cents. Options without a stored value
        // add nothing.
        int result = 0;
        List items = GetOutputItems();
        for (int i=0; i<items.size(); i++)
        {
            OutputItem item = (OutputItem)items.get(i);
            int price = item.getCostCents();
            result += price;
        }
        List options = getOutputOptionValues();
        for (int i=0; i<options.size(); i++)
        {
                OutputOption.Value value = (OutputOption.Value)options.get(i);
                int option_cost = value.getCostCents();
                result += option_cost;
        }
        return result;
    }


    /** Does the output run through a special service that costs extra money?
      */
    public boolean getHasExtraCost()
    {
        List items = GetOutputItems();
        for (int i=0; i<items.size(); i++)
        {
            OutputItem item = (OutputItem)items.get(i);
            // Stops at the first item or option value marked as costing extra.
            if (item.getHasExtraCost()) return true;
        }
        List options = getOutputOptionValues();
        for (int i=0; i<options.size(); i++)
        {
                OutputOption.Value value = (OutputOption.Value)options.get(i);
                if (value.getHasExtraCost()) return true;
        }
        return false;
    }
    /** If this is a service that costs extra to use this kind of OutputJob,
      * return a String description of the extra cost.
      */
    public String getExtraCostDescription()
    {
        return null;
    }

    /** True if the Comments section should be visible for this type of output Job
    */
    public abstract boolean getHasComments();

    /** True if the Cost section should be visible for this type of output Job
    */
    public abstract boolean getHasCost();

    /** True if the OrderNumber section should be visible for this type of output Job
    */
    public abstract boolean getHasOrderNumber();

    /** True if the Customer - Shipping Info section should be visible for this type of output Job
    */
    public abstract boolean getHasShippingInfo();

    /** True if the Provider section should be visible for this type of output Job
    */
    public abstract boolean getHasProviderInfo();
    

    /** True if the Customer section should be visible for this type of output Job
    */
    public abstract boolean getUsesCustomerInfo();
    
    /** True if the Print and Preview sections should be visible for this type of output Job
    */
    public abstract boolean getCanPreview();
    
    /** True if the Layout section should be visible for this type of output Job
    */
    public abstract boolean getUsesLayoutMode();

    /** Returns the order XML for this job; none by default.
      */
    public MyXMLElement getOrderXML(MyXMLElement parent)
    {
        return null;
    }


}
