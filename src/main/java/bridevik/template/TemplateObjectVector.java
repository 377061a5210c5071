package bridevik.template;

import bridevik.utils.Debug;
import bridevik.utils.Utils;
import bridevik.utils.xml.XMLObject;

import java.util.Collection;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

/**
 * A page (category) of TemplateObjects. Every add path stamps each element with this page's name
 * through SetFilmName, so elements carry the name of the page they were added to.
 */
public class TemplateObjectVector
    extends Vector
    implements Cloneable
{

private String fFilmName;

/** When we sort, what should we sort by? */
private int fSortOrder = 10;

/**
 * Each page gets a fresh id, except when it is loaded from XML that carries one. Copies and empty
 * copies never share the source's id.
 */
private final long id;

/**
 * Create a new TemplateObjectVector, with the given name and SortOrder.
 */
public TemplateObjectVector(String filmname, int sortorder)
{
    super(); // not needed, this is automatic
    this.fFilmName = filmname;
    this.fSortOrder = sortorder;
    id = Template.getUniqueID();
}

/* begin: compatability methods */
private TemplateObjectVector(int alphaSort, int version, String filmname, int sortorder)
{
    this(filmname, sortorder);
}

private TemplateObjectVector(int alphaSort, int version, String filmName)
{
    this(filmName, 10);
}

/* end: compatability methods */

public TemplateObjectVector(TemplateObjectVector tov)
{
    // Shallow copy: the same element objects are shared, and addAll restamps them with the same
    // name. The copy gets a new id.
    this(tov.getCategoryName(), tov.GetSortOrder());
    this.addAll(tov);
}

public TemplateObjectVector makeEmptyCopy()
{
    // Same name and sort order, no elements, new id. Used as the result container by every
    // filtering method below.
    return factoryMethod(fFilmName, fSortOrder);
}

public static TemplateObjectVector makeBlankPage()
{
    return factoryMethod("Blank Page");
}

public static TemplateObjectVector makeBlankFirstPage()
{
    return factoryMethod("First Page");
}

public static TemplateObjectVector makeCoverPage()
{
    return factoryMethod("Cover Page");
}

public static TemplateObjectVector makeNewTIHPage()
{
    return factoryMethod("New Category");
}

public static TemplateObjectVector factoryMethod()
{
    return factoryMethod("Untitled", 10);
}

/* begin: compatability methods */
public static TemplateObjectVector factoryMethod(int alphaSort, int version, String filmName)
{
    return factoryMethod(filmName);
}

public static TemplateObjectVector factoryMethod(String filmName)
{
    return factoryMethod(filmName, 10);
}

public static TemplateObjectVector factoryMethod(String filmname, int sortorder)
{
    return new TemplateObjectVector(filmname, sortorder);
}

public static TemplateObjectVector factoryMethod(int alphaSort, int version, String filmname, int sortorder)
{
    return new TemplateObjectVector(filmname, sortorder);
}

/* end: compatability methods */

public boolean equals(Object obj)
{
    // Pages are equal only when they are the same instance, so two pages with identical contents
    // never match each other.
    return (obj == this);
}

public Object clone(Template template)
{
    String filmname = fFilmName;
    int sortorder = fSortOrder;
    // Deep copy: each element is cloned against the given template, and the copy gets a new id.
    TemplateObjectVector v1 = new TemplateObjectVector(filmname, sortorder);
    for (int i = 0; i < this.size(); i++)
    {
        TemplateObject to = (TemplateObject) this.elementAt(i);
        v1.add(to.clone(template));
    }
    return v1;
}

public void setCategoryName(String filmname)
{
    fFilmName = filmname;
}

public String getCategoryName()
{
    return fFilmName;
}

public final String toString()
{
    String name = fFilmName;
    // A null name throws NullPointerException here. For example, an empty name with 3 elements
    // gives "<untitled> (3)".
    if (name.length() == 0)
        name = "<untitled>";
    name = name + " (" + this.size() + ")";
    return name;
}

/**
 * In what order should we sort the pages
 * 
 * @return one of TemplateSorting.kSortByFilenameAscending, TemplateSorting.kSortByFilenameDescending, ...
 */
public int GetSortOrder()
{
    return fSortOrder;
}

public void SetSortOrder(int sortorder)
{
    fSortOrder = sortorder;
}

public TemplateObjectVector StripFloaters()
{
    // Moves every non-TIH object out of this page and returns them in a new page. Only TIHs (class
    // ID 4) stay behind.
    TemplateObjectVector floaters = getFloatingObjects();
    removeAll(floaters);
    return floaters;
}

public TemplateObjectVector getFloatingObjects()
{
    TemplateObjectVector v = makeEmptyCopy();
    for (int i = 0; i < size(); i++)
    {
        TemplateObject tob = (TemplateObject) get(i);
        // class ID 4: TIH
        if (tob.GetClassID() != 4)
            v.add(tob);
    }
    return v;
}

public boolean containsFloatingObjects()
{
    // Builds a full filtered copy just to test whether it is empty.
    return getFloatingObjects().size() > 0;
}

public TemplateObjectVector getTIHs()
{
    TemplateObjectVector v = makeEmptyCopy();
    for (int i = 0; i < size(); i++)
    {
        TemplateObject tob = (TemplateObject) get(i);
        if (tob.GetClassID() == 4)
            v.add(tob);
    }
    return v;
}

public boolean containsTIHs()
{
    return getTIHs().size() > 0;
}

public void describe()
{
    System.out.println("tov.describe: " + size());
    for (int i = 0; i < size(); i++)
    {
        TemplateObject tob = (TemplateObject) get(i);
        System.out.println("\t" + i + ": " + tob.toString());
    }
}

/**
 * Inserts the specified element at the specified position in this Vector.
 */
public void add(int index, Object element)
{
    ((TemplateObject) element).SetFilmName(fFilmName);
    // insertElementAt and set do not stamp the name. MoveElement relies on the element already
    // carrying this page's name.
    super.add(index, element);
}

/**
 * Appends the specified element to the end of this Vector.
 */
public boolean add(Object o)
{
    ((TemplateObject) o).SetFilmName(fFilmName);
    return super.add(o);

}

/**
 * Appends all of the elements in the specified Collection to the end of this Vector, in the order that they are
 * returned by the specified Collection's Iterator.
 */
public boolean addAll(Collection c)
{
    // c must be a Vector of TemplateObjects, or a ClassCastException is thrown before anything is
    // added.
    for (int i = 0; i < c.size(); i++)
        ((TemplateObject) ((Vector) c).elementAt(i)).SetFilmName(fFilmName);
    return super.addAll(c);
}

/**
 * Inserts all of the elements in in the specified Collection into this Vector at the specified position.
 */
public boolean addAll(int index, Collection c)
{
    for (int i = 0; i < c.size(); i++)
        ((TemplateObject) ((Vector) c).elementAt(i)).SetFilmName(fFilmName);
    return super.addAll(index, c);
}

/**
 * Adds the specified component to the end of this vector, increasing its size by one.
 * 
 * @param obj
 *            the component to be added.
 */
public void addElement(Object obj)
{
    ((TemplateObject) obj).SetFilmName(fFilmName);
    super.addElement(obj);
}

/**
 * Counts the number of object in the category of the specified type.
 * 
 * @param class_ID
 *            count only objects with this class ID
 */
public int CountElements(int class_ID)
{
    int count = 0;
    for (int i = 0; i < size(); i++)
    {
        if (((TemplateObject) elementAt(i)).GetClassID() == class_ID)
            count++;
    }
    return count;
}

/**
 * Find all the objects of the given type
 * 
 * @param classid
 * @return the vector of objects
 */
public TemplateObjectVector getElementsByType(int classid)
{
    TemplateObjectVector v = makeEmptyCopy();
    for (int i = 0; i < size(); i++)
    {
        TemplateObject to = (TemplateObject) get(i);
        if (to.GetClassID() == classid)
            v.add(to);
    }
    return v;
}

/**
 * @param obj
 *            the object to examine
 * @return whether the specified object is the first object in this vector.
 */
public boolean IsElementFirst(TemplateObject obj)
{
    // An object that is not present gives -1 and so returns false.
    return indexOf(obj) == 0;
}

/**
 * @param obj
 *            the object to examine
 * @return whether the specified object is the last object in this vector.
 */
public boolean IsElementLast(TemplateObject obj)
{
    int index = indexOf(obj);
    // Without the index >= 0 test, an absent object would count as last in an empty page, where -1
    // == size() - 1.
    return index >= 0 && index == size() - 1;
}

/**
 * Move the specified object to the new specified index position.
 * 
 * @param obj
 *            the object to move
 * @param index
 *            the place to move it to
 */
public void MoveElement(TemplateObject obj, int index)
{
    // The index is taken after removal. If obj is absent, nothing is removed and it is still
    // inserted, and it is not restamped.
    removeElement(obj);
    insertElementAt(obj, index);
}

/**
 * Moves the object from the old index to the new index, clamping the new index to the vector's bounds.
 * 
 * @param old_index
 *            the index the object to move is currently at
 * @param new_index
 *            the index the object is to be moved to
 */
public void MoveElement(int old_index, int new_index)
{
    Object obj = elementAt(old_index);
    removeElementAt(old_index);
    // Clamps after removal, so the upper bound is the shrunk size. Example: with 5 elements,
    // moving index 1 to 9 leaves 4 elements, so 9 clamps to 4 and the object goes last.
    new_index = Utils.Max(Utils.Min(new_index, size()), 0);
    insertElementAt(obj, new_index);
}

/**
 * Finds the topmost (last) object of the given type.
 * 
 * @param classid
 *            find the object with this class id
 * @return the object if found, null otherwise
 */
public TemplateObject GetTopElement(int classid)
{
    // Searches from the end, because the last matching element counts as topmost.
    for (int i = this.size() - 1; i >= 0; i--)
    {
        if (classid == ((TemplateObject) elementAt(i)).GetClassID())
            return (TemplateObject) elementAt(i);
    }
    return null;
}

/**
 * Finds the nth object in a category of a given type.
 * 
 * @param classid
 *            find the object with this class id
 * @param item
 *            the number of the object within the category
 * @return the object of the category if found, null otherwise
 */
public TemplateObject MyGetElement(int classid, int item)
{
    for (int i = 0; i < size(); i++)
    {
        if (classid == ((TemplateObject) elementAt(i)).GetClassID())
        {
            // item is zero-based. Item 1 returns the second match, and a negative item never
            // matches, giving null.
            if (item-- == 0)
                return (TemplateObject) elementAt(i);
        }
    }
    return null;
}

// load and store XML string
public String getXMLType()
{
    return XMLType;
}

public IXMLElement getXML()
{
    IXMLElement xml = new XMLElement(getXMLType());
    xml.setAttribute("CategoryName", getCategoryName());
    xml.setAttribute("SortOrder", String.valueOf(GetSortOrder()));
    // The id is written so that a reload keeps the same identity.
    xml.setAttribute("id", String.valueOf(id));
    for (int i = 0; i < size(); i++)
    {
        TemplateObject tob = (TemplateObject) this.elementAt(i);
        IXMLElement child = tob.getXML();
        xml.addChild(child);
    }
    return (IXMLElement) xml;
}

public TemplateObjectVector(Template template, IXMLElement xml) throws Exception
{
    // The name is set before the children are added, so add stamps them with the loaded name.
    this.fFilmName = XMLObject.readXMLString(xml, "CategoryName");
    this.fSortOrder = XMLObject.readXMLInt(xml, "SortOrder");
    // Unknown sort values become kSortByManually.
    this.fSortOrder = TemplateSorting.validateSortOrder(this.fSortOrder);
    // -1 means the attribute is absent. A stored id of -1 also gets a fresh id.
    long old_id = XMLObject.readXMLLongDefault(xml, "id", -1L);
    if (old_id != -1)
        this.id = old_id;
    else
        // no id in the XML, assign a new one
        this.id = Template.getUniqueID();
    Vector v = xml.getChildren();
    for (int i = 0; i < v.size(); i++)
    {
        IXMLElement xml_tob = (IXMLElement) v.elementAt(i);
        // A child that fails to load is logged and skipped, so the page still loads with the
        // remaining children.
        try
        {
            TemplateObject tob = TemplateObject.readXML(template, xml_tob);
            this.add(tob);
        }
        catch (Exception ex2)
        {
            Debug.DebugStr("TemplateObjectVector(XML) Exception: " + ex2.getLocalizedMessage());
            Debug.DebugStr("", ex2);
        }
    }
    return;
}

public static final String XMLType = "Page";
} // end of class

//end of file.
