package bridevik.utils;

import bridevik.app.misc.porting.Porting;
import bridevik.io.PropertiesXML;

import java.io.File;

/**
 * This class represents contact information.  It is used
 * to store a photographer's contact info and a single
 * photo job's customer info.
 */
public class ContactInfo {
	public String fName;
	public String fCompany;
	public String fStreetAddress1;
	public String fStreetAddress2;
	public String fCity;
	public String fState;
	public String fZipCode;
	public String fPhone;
	public String fEmail;
	
	public ContactInfo(
		String	name,
		String	company,
		String	streetAddress1,
		String	streetAddress2, 
		String	city,
		String	state,
		String	zipCode,
		String	phone,
		String	email)
	{
		fName = name;
		fCompany = company;
		fStreetAddress1 = streetAddress1;
		fStreetAddress2 = streetAddress2;
		fCity = city;
		fState = state;
		fZipCode = zipCode;
		fPhone = phone;
		fEmail = email;
	}

	/**
	 * Create a new ContactInfo object from a
	 * PropertiesXML file.
	 * 
	 * if file doesn't exist, return null;
	 * 
	 * @param file
	 */
	public static ContactInfo factoryMethod(File file)
	{
		// A missing file returns null without logging, so callers must check for null.
		if (!file.exists())
			return null;
		
		try
		{
			// create a new PropertiesXML object
			PropertiesXML propertiesXML = new PropertiesXML();
			
			// read the file from XML format
			propertiesXML.load(file);
			
			ContactInfo fContactInfo = new ContactInfo(propertiesXML);
			
			return fContactInfo;
		}
		catch (Exception ex)
		{
			// Any read or parse failure also returns null, after logging it.
			Debug.DebugStr("ContactInfo.factoryMethod", ex);
			return null;
		}
	}

	/**
	 * These keys must match the ones written by saveToXML, so a saved file loads back into the
	 * same fields.
	 */
	public ContactInfo(PropertiesXML propertiesXML)
	{
		this(
			(String)propertiesXML.get("name"),
			(String)propertiesXML.get("company"),
			(String)propertiesXML.get("street1"),
			(String)propertiesXML.get("street2"),
			(String)propertiesXML.get("city"),
			(String)propertiesXML.get("state"),
			(String)propertiesXML.get("zip"),
			(String)propertiesXML.get("phone"),
			(String)propertiesXML.get("email"));
	}

	/**
	 * Save these contact properties to an XML file.
	 * Exceptions are logged and otherwise ignored.
	 * 
	 * @param file
	 */
	public void saveToXML(File file)
	{
		try
		{
			PropertiesXML propertiesXML = new PropertiesXML();

			propertiesXML.put("name", fName);
			propertiesXML.put("company", fCompany);
			propertiesXML.put("street1", fStreetAddress1);
			propertiesXML.put("street2", fStreetAddress2);
			propertiesXML.put("city", fCity);
			propertiesXML.put("state", fState);
			propertiesXML.put("zip", fZipCode);
			propertiesXML.put("phone", fPhone);
			propertiesXML.put("email", fEmail);

			propertiesXML.save(file);
		}
		catch (Exception ex)
		{
			Debug.DebugStr("ContactInfo.saveToXML", ex);
		}
	}
	
	/**
	 * Both files are resolved inside the same user preferences folder.
	 */
	private static final String getPhotographerContactInfoFilename = "labinfodef.xml";
	private static final String kCustomerContactInfoFilename = "CustomerContactInfo.xml";
	
	/**
	 * Get a File object referencing the photographer
	 * contact information file in the user preferences
	 * folder.
	 * 
	 * @return data file
	 */
	public static final File getPhotographerContactInfoFile()
	{
		File dir = Porting.getPorting().getUserPrefsFolder(Environment.getAppDataFolder());
		// Only builds the path. The file is neither created nor checked for existence here.
		File result = new File(dir, getPhotographerContactInfoFilename);
		return result;
	}

	/**
	 * Get a File object referencing the customer
	 * contact information file in the user preferences
	 * folder.
	 * 
	 * @return data file
	 */
	public static final File getCustomerContactInfoFile()
	{
		File dir = Porting.getPorting().getUserPrefsFolder(Environment.getAppDataFolder());
		File result = new File(dir, kCustomerContactInfoFilename);
		return result;
	}
}
