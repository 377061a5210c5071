/*
 * Models a named output option that holds an ordered list of priced values, one of which is the
 * default. Two flags, whether the option applies per print or per order and whether its cost is
 * per print or per copy, are each kept as a boolean but read and written as display strings. The
 * option and its values are written to XML by getXML and rebuilt by the XML constructors, and each
 * value can also emit an "option" order element. A value takes its parent's name and cost-per-copy
 * flag when it is built and stores them itself, so later changes to the parent do not reach
 * existing values.
 */
package bridevik.output;

import bridevik.utils.Debug;
import bridevik.utils.TextFormatting;
import bridevik.utils.xml.MyXMLElement;
import bridevik.utils.xml.XMLManager;
import bridevik.utils.xml.XMLObject;
import bridevik.utils.xml.XMLSerializable;

import java.util.List;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

public final class OutputOption
    implements
        XMLSerializable,
        Cloneable,
        Comparable
{
    private String  fName;
    
    public String getName()
    {
        return fName;
    }
    
    public void setName(String value)
    {
        fName = value;
    }
    
    public String toString()
    {
        // Shows the name and the number of values, for example "Glossy (3)"; a null name prints as
        // "null".
        return fName + ' '
            + '(' + kValues.size() + ')'; 
    }
    
    public final static String kApplied_PerPrint = "Per Print";
    public final static String kApplied_PerOrder = "Per Order";

    public final static String[] kApplicationOptions = new String[] {
        kApplied_PerPrint,
        kApplied_PerOrder,
    };
    
    /**
     * True means "Per Print" and false means "Per Order"; it is true unless set otherwise or read
     * as anything other than "true" from XML.
     */
    private boolean fAppliedPerImage = true;

    public boolean getAppliedPerImage()
    {
        return fAppliedPerImage;
    }
    
    public void setAppliedPerImage(boolean value)
    {
        fAppliedPerImage = value;
    }
    
    public String getAppliedPerImageString()
    {
        return fAppliedPerImage ? kApplied_PerPrint : kApplied_PerOrder;
    }
    
    public void setAppliedPerImageString(String value)
    {
        // Per Order is checked first; a string matching neither constant leaves the flag
        // unchanged. The text "Per Print" is shared with kPricing_PerPrint, but each setter has
        // its own meaning for it.
        if (value.equals(kApplied_PerOrder))
        {
            fAppliedPerImage = false;
        }
        else
        if (value.equals(kApplied_PerPrint))
        {
            fAppliedPerImage = true;
        }
    }



    public final static String kPricing_PerPrint = "Per Print";
    public final static String kPricing_PerCopyOfPrint = "Per Copy of Print";

    public final static String[] kPricingOptions = new String[] {
        kPricing_PerPrint,
        kPricing_PerCopyOfPrint,
    };
    
    /**
     * True means the cost applies per copy of a print and false means once per print; it defaults
     * to true. New values copy it when they are built.
     */
    private boolean fCostPerCopy = true;

    public boolean getCostPerCopy()
    {
        return fCostPerCopy;
    }
    
    public void setCostPerCopy(boolean value)
    {
        fCostPerCopy = value;
    }
    
    public String getCostPerCopyString()
    {
        return fCostPerCopy ? kPricing_PerCopyOfPrint : kPricing_PerPrint;
    }
    
    public void setCostPerCopyString(String value)
    {
        // "Per Print" clears the flag, "Per Copy of Print" sets it, and any other string leaves it
        // unchanged.
        if (value.equals(kPricing_PerPrint))
        {
            fCostPerCopy = false;
        }
        else
        if (value.equals(kPricing_PerCopyOfPrint))
        {
            fCostPerCopy = true;
        }
    }

    
    private Value fDefaultValue;

    public Value getDefaultValue()
    {
        return fDefaultValue;
    }
    
    public void setDefaultValue(Value value)
    {
        fDefaultValue = value;
    }
    
    
    /**
     * Each entry is a Value, kept in insertion order. The XML writer and clone both cast entries
     * to Value.
     */
    private java.util.List  kValues;

    public void setValues(List values)
    {
        // Replaces the contents in place but leaves fDefaultValue alone, so the old default can
        // stay set even when it is no longer in the list.
        kValues.clear();
        kValues.addAll(values);
    }
    
    public List getValues2()
    {
        // Returns a new Vector, so adding or removing entries does not change this option, but the
        // Value objects inside are the same instances.
        return new Vector(
            kValues);
    }

    public void addValue2(Value value)
    {
        kValues.add(value);
        
        // The first value added becomes the default when none is set yet; later additions never
        // replace it.
        if (fDefaultValue == null)
        {
            fDefaultValue = value;
        }
    }

    public void removeValue(Value value)
    {
        // contains and remove go through Value.equals, which matches on name, so any value with
        // the same name is removed.
        if (kValues.contains(value))
        {
            kValues.remove(value);
        }
            
        // When the default is removed, the first remaining value becomes the default. If the list
        // is now empty, the default becomes null.
        if (fDefaultValue != null && fDefaultValue.equals(value))
        {
            fDefaultValue = null;
            
            if (kValues.size() > 0)
            {
                fDefaultValue = (Value)kValues.get(0);
            }
        }
    }
    
    public static class Value
        implements
            Commodity,
            XMLSerializable,
            Cloneable,
            OrderXMLItem
    {
        private boolean fHasExtraCost = false;
        public boolean getHasExtraCost() { return fHasExtraCost; }
        public void setHasExtraCost(boolean value) { fHasExtraCost = value; }

        private String fExtraCostDescription = null;
        public String getExtraCostDescription() { return fExtraCostDescription; }
        public void setExtraCostDescription(String value) { fExtraCostDescription = value; }
    
        
        /**
         * Copied from the parent when the value is built and never changed later, since there is
         * no setter.
         */
        private boolean fCostPerCopy;

        public boolean getCostPerCopy()
        {
            return fCostPerCopy;
        }
        
        
        private String fParentName;

        public String getOptionName()
        {
            return fParentName;
        }
        
        private String name;

        public String getName()
        {
            return name;
        }

        public void setName(String value)
        {
            name = value;
        }
        
        
        private String fDataFormatCode;

        public String getDataFormatCode()
        {
            return fDataFormatCode;
        }
        
        public void setDataFormatCode(String s)
        {
            fDataFormatCode = s;
        }
        
        
        /**
         * Price of this value in cents; toString and getOrderXML format it through TextFormatting.
         */
        private int fCostCents;
        
        public int getCostCents()
        {
            return fCostCents;
        }
        
        public void setCostCents(int i)
        {
            fCostCents = i;
        }
        
        

        public Value(
            String name,
            OutputOption parent)
        {
            // The parent must not be null, because its name and cost-per-copy flag are read here.
            this.fCostCents = 0;
            this.fParentName = parent.getName();
            this.fCostPerCopy = parent.getCostPerCopy();
            this.name = name;
            
            // fDataFormatCode is still null at this point, so every value built this way gets a
            // fresh code from Debug.randomString.
            if (this.fDataFormatCode == null
                || this.fDataFormatCode.length() < 1)
            {
                this.fDataFormatCode = Debug.randomString();
            }            
        }

        public final static String kXMLType = "OutputOption.Value";

        protected Value(IXMLElement elt) throws Exception
        {
            // With a null parent, the parent name and cost-per-copy flag come from the element's
            // own attributes.
            this(elt, null);
        }

        protected Value(IXMLElement elt, OutputOption parent) throws Exception
        {
            // without a parent, the parent's details are read from the element itself
            if (parent != null)
            {
                this.fCostPerCopy = parent.getCostPerCopy();
                this.fParentName = parent.getName();
            }
            else
            {
                this.fParentName = elt.getAttribute("ParentName");
                
                // When the attribute is missing, fCostPerCopy keeps the field default false, which
                // matches getXML leaving the attribute out when the flag is false.
                String CostPerCopy = elt.getAttribute("CostPerCopy");
                if (CostPerCopy != null)
                {
                    this.fCostPerCopy = (CostPerCopy.compareTo("true") == 0);
                }
            }

            
            
            String HasExtraCost = elt.getAttribute("HasExtraCost");
            if (HasExtraCost != null)
            {
                this.fHasExtraCost = (HasExtraCost.compareTo("true") == 0);
            }
            
            this.fExtraCostDescription = elt.getAttribute("ExtraCostDescription");
            if (this.fExtraCostDescription == null)
            {
                this.fExtraCostDescription = "";
            }
    
    

            

            // Falls back to the element's tag name when there is no Name attribute.
            this.name = elt.getAttribute("Name");
            if (this.name == null)
            {
                this.name = elt.getName();
            }
            
            
            this.fDataFormatCode = elt.getAttribute("DataFormatCode");
            // An empty or missing code is replaced by a new random one, so the id is not kept
            // across a read and write unless it was stored.
            if (this.fDataFormatCode == null
                || this.fDataFormatCode.length() < 1)
            {
                this.fDataFormatCode = Debug.randomString();
            }

            
            fCostCents = 0;
            
            String CostCents = elt.getAttribute("CostCents");
            if (CostCents != null)
            {
                // Integer.parseInt throws NumberFormatException on non-numeric text, which is
                // passed up through the constructor's throws Exception.
                this.fCostCents = Integer.parseInt(CostCents);
            }
        }

        public IXMLElement getXML()
        {
            IXMLElement
                result = new XMLElement(kXMLType);
            
            if (this.name != null)
            {
                result.setAttribute("Name", name);
            }
            if (this.fParentName != null)
            {
                result.setAttribute("ParentName", fParentName);
            }
            // A cost of 0 is not written, and reading treats a missing CostCents as 0, so a zero
            // price still round-trips.
            if (fCostCents > 0)
            {
                result.setAttribute("CostCents", String.valueOf(fCostCents));
            }
        
            // Like HasExtraCost below, this is written only when true; a missing attribute reads
            // back as false when there is no parent.
            if (fCostPerCopy)
            {
                result.setAttribute("CostPerCopy", fCostPerCopy ? "true" : "false");
            }
        
            if (fHasExtraCost)
            {
                result.setAttribute("HasExtraCost", fHasExtraCost ? "true" : "false");
            }
            if (fExtraCostDescription != null
                && fExtraCostDescription.length() > 0)
            {
                result.setAttribute("ExtraCostDescription", fExtraCostDescription);
            }
            
            
            if (this.fDataFormatCode != null)
            {
                result.setAttribute("DataFormatCode", this.fDataFormatCode);
            }
            
            return result;
        }

        public Object clone()
        {
            try{
                // A shallow copy, which is enough because all fields are primitives or Strings.
                return super.clone();
            }
            catch(CloneNotSupportedException e){
                throw new InternalError();
            }
        }

        public boolean equals(Object o)
        {
            Value other = (Value)o;
            if (o == null)
            {
                return false;
            }
            
            // Two values are equal when their names match exactly, whatever their cost or code.
            // removeValue and list lookups depend on this.
            return other.getName().compareTo(
                name) == 0;
        }
        
        public String toString()
        {
            String result =
                getName();
            if (result == null
                || result.length() == 0)
            {
                // A null or empty name is shown as "<untitled>", followed by the formatted cost in
                // parentheses.
                result = "<untitled>";
            }  
            
            result += " ("
                + TextFormatting.formatCommodityCost(this)
                + ")"
                ;
    
            return result;
        }
    
        
/*
         <option label="label" price="0.00" id="name"/>
*/            
        public MyXMLElement getOrderXML(MyXMLElement parent)
        {
            MyXMLElement
                result = XMLManager.newElement(
                    parent,
                    "option");
                    
            // The label joins the parent option name and this value's name. The id is the data
            // format code, which ties the order entry back to this value.
            result.MyAddAttribute(
                "label",
                fParentName + " " + getName() + "???");
    
            int price = getCostCents();
            result.MyAddAttribute(
                "price",
                "???" + TextFormatting.formatCentsString(price));
                
            result.MyAddAttribute(
                "id", getDataFormatCode()
                );
                
            return result;
        }
    }
    
    public final static String kXMLType = "OutputOption";
    
    public int compareTo(Object o)
    {
        // Orders options by name, so both names must be non-null; a non-OutputOption argument
        // fails the cast.
        OutputOption other = (OutputOption)o;
        
        return fName.compareTo(
            other.fName);
    }

    public OutputOption()
    {
        fName = null;
        fDefaultValue = null;
        kValues = new Vector();
    }
    
    public OutputOption(String name)
    {
        fName = name;
        fDefaultValue = null;
        kValues = new Vector();
    }

    /**
     * Reads the option's own attributes first, because each Value built below copies fCostPerCopy
     * and fName from this object.
     */
    protected OutputOption(IXMLElement elt) throws Exception
    {
        this.fName = elt.getAttribute("Name");
        String 
            fDefaultValueName = elt.getAttribute("DefaultValue");

        {
            String AppliedPerImage = elt.getAttribute("AppliedPerImage");
            // A missing attribute keeps the field default true; any text other than "true" sets it
            // to false.
            if (AppliedPerImage != null)
            {
                this.fAppliedPerImage = (AppliedPerImage != null)
                    ? (AppliedPerImage.compareTo("true") == 0)
                    : true;
            }
        }
        
        {        
            String CostPerCopy = elt.getAttribute("CostPerCopy");
            // Same rule as AppliedPerImage: a missing attribute keeps true, and any text other
            // than "true" sets it to false.
            if (CostPerCopy != null)
            {
                this.fCostPerCopy = (CostPerCopy != null)
                    ? (CostPerCopy.compareTo("true") == 0)
                    : true;
            }
        }    
        

        kValues = new Vector();

        IXMLElement
            ValuesXML = XMLObject.findChild(elt, "Values");
        if (ValuesXML != null)
        {
            java.util.Vector
                vs = ValuesXML.getChildren();

            // Each child of the Values element is parsed as a Value, whatever its tag name.
            for (int j = 0; j < vs.size(); j++)
            {
                IXMLElement
                    value_xml =
                       (IXMLElement)vs.elementAt(j);
                        
                Value value =
                       new Value(value_xml, this);
                   
                value_xml.getName();
                   
                this.addValue2(value);
                
                // the value named by DefaultValue becomes the default, otherwise the first one
                if (this.fDefaultValue == null
                    || (fDefaultValueName != null
                        && value.getName().compareTo(fDefaultValueName) == 0))
                {
                    // For example, with children A, B and C and DefaultValue="B": addValue2 makes
                    // A the default, then B matches and replaces it, and C leaves it as B. If no
                    // child matches, A stays the default.
                    this.fDefaultValue = value;
                }
            }
        }
    }
    
    public IXMLElement getXML()
    {
        IXMLElement
            result = new XMLElement(kXMLType);
        
        if (this.fName != null)
        {
            result.setAttribute("Name", fName);
        }
        if (this.fDefaultValue != null)
        {
            // Only the default's name is stored; reading resolves it back by matching names.
            result.setAttribute("DefaultValue", this.fDefaultValue.getName());
        }

        // Both flags are always written, unlike the Value attributes, so reading gives back the
        // same values.
        result.setAttribute("AppliedPerImage",
            fAppliedPerImage ? "true" : "false");
        
        
        result.setAttribute("CostPerCopy",
            fCostPerCopy ? "true" : "false");
    
        
        // An option with no values gets no Values child; reading it back then gives an empty list
        // and a null default.
        if (kValues.size() > 0)
        {
            IXMLElement
                ValuesXML = new XMLElement("Values");
                
            for (int i = 0; i < kValues.size(); i++)
            {
                Value
                    value = (Value)kValues.get(i);
                    
                ValuesXML.addChild(value.getXML());
            }
            
            result.addChild(ValuesXML);
        }
        
        return result;
    }

    public Object clone()
    {
        try{
            OutputOption
                copy = (OutputOption)super.clone();
            // Gives the copy its own list and clones of each value, so changes to the copy's list
            // or values do not affect this option.
            copy.kValues = new Vector();
            // A first clone of the default is made in case it is not in the list. It is replaced
            // below by the matching list clone so the default stays one of the copy's own values.
            copy.fDefaultValue = (fDefaultValue == null) ? null : (Value)fDefaultValue.clone();

            for (int i = 0; i < kValues.size(); i++)
            {
                Value
                    original = (Value)kValues.get(i);
                Value
                    cloned = (Value)original.clone();
                copy.kValues.add(
                    cloned
                    );
                // Matches by identity, not equals, so only the exact default instance is mapped to
                // its clone.
                if (original == fDefaultValue)
                {
                    copy.fDefaultValue = cloned;
                }
            }
            
            return copy;
        }
        catch(CloneNotSupportedException e){
            throw new InternalError();
        }
    }
}
