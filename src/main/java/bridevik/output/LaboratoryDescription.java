/*
 * Holds the settings for one print laboratory as an output provider: its name, user description,
 * image format, delivery method and FTP connection details, and the folder under the application's
 * labs folder where it lives. The two name-based constructors derive that folder from the lab name
 * and mark the lab as a user lab. The XML constructor takes the folder from its caller and
 * restores the other fields and flags from attributes, which getXML writes back under the same
 * names. Jobs made by CreateNewOutputJob are print-order jobs bound to this description, and the
 * capability getters allow borders but not bleed or cut marks.
 */
package bridevik.output;

import bridevik.utils.Environment;
import bridevik.utils.xml.XMLSerializable;

import java.io.File;

import net.n3.nanoxml.IXMLElement;

/**
 * A class with entirely contained information used to print images
 */
public class LaboratoryDescription extends OutputProvider implements XMLSerializable, Cloneable
{
	/**
	 * Set by the constructors or lazily by getFolder; once set it is kept even if the name later
	 * changes through setLaboratoryName.
	 */
	private File fFolder=null;
	/**
	 * A null or empty lab name leaves the folder null, so callers of this and getRootFile must
	 * handle null.
	 */
	public final File getFolder()
	{
		if(fFolder==null)
		{
			if((fLaboratoryName!=null)&&(fLaboratoryName.length()>0))
				fFolder=new File(Environment.getAppLabsFolder(),fLaboratoryName);
		}
		return fFolder;
	}
	
	@Override
	public File getRootFile()
	{
		return getFolder();
	}
	

	private String fLaboratoryName;
	public String getLaboratoryName()
	{
		return fLaboratoryName;
	}
	public void setLaboratoryName(String fLaboratoryName)
	{
		this.fLaboratoryName = fLaboratoryName;
	}


	public final String getType()
	{
		return kType;		
	}	
	
	public String getOutputJobName()
	{
		return "Lab Order";
	}
	public String getOutputItemName()
	{
		return "Lab Order Item";
	}	
	/**
	 * Returned by getType to identify this provider kind.
	 */
	public static final String kType = "Laboratory";
	
	public static final String kDeliveryMethods_CD = "CD in the Mail";
	public static final String kDeliveryMethods_FTP = "FTP";
	/**
	 * These arrays list the choices offered for each setting; the setters store any string without
	 * checking it against them.
	 */
	public final static String[] kDeliveryMethods = {kDeliveryMethods_CD, kDeliveryMethods_FTP};
	private String fDeliveryMethod=kDeliveryMethods_CD;
	public String getDeliveryMethod()
	{
		return fDeliveryMethod;
	}
	public void setDeliveryMethod(String fDeliveryMethod) 
	{
		this.fDeliveryMethod = fDeliveryMethod;
	}
	private String fFTPHost;
	public String getFTPHost() 
	{
		return fFTPHost;
	}
	public void setFTPHost(String s)
	{
		fFTPHost=s;
	}
	
	private String fFTPPort="21";
	public String getFTPPort() 
	{
		return fFTPPort;
	}
	public void setFTPPort(String fFTPPort) 
	{
		this.fFTPPort = fFTPPort;
	}
	private String fFTPLogin;
	public String getFTPLogin() 
	{
		return fFTPLogin;
	}
	public void setFTPLogin(String s) 
	{
		fFTPLogin = s;
	}
	private String fFTPPassword;
	public String getFTPPassword() 
	{
		return fFTPPassword;
	}
	public void setFTPPassword(String fFTPPassword) 
	{
		this.fFTPPassword = fFTPPassword;
	}
	private String fUserDescription = "";
	public String getUserDescription()		
	{
		return fUserDescription;
	}
	public void setUserDescription(String fUserDescription)
	{
		this.fUserDescription = fUserDescription;
	}
	
	/**
	 * Always returns null for laboratories.
	 */
	public String getDeliveryMeans()
	{
		return null;		
	}
	
	public String getName(){ return getLaboratoryName(); }
	public void setName(String value) { setLaboratoryName(value); }
	
	public static final String fImageFormat_JPEG = "JPEG";
	public static final String fImageFormat_TIFF = "TIFF";
	
	public static final String[] kImageFormats = {fImageFormat_JPEG, fImageFormat_TIFF};
	private String fImageFormat = fImageFormat_JPEG;
	
	public String getImageFormat()
	{
		return fImageFormat;
	}
	public void setImageFormat(String value)
	{
		fImageFormat = value;
	}

	private final boolean fIsUserLab;
	public boolean getIsUserLab()
	{
		return fIsUserLab;
	}

	/**
	 * Only user labs can be edited; name-based construction always yields a user lab, while loaded
	 * labs depend on the IsUserLab attribute.
	 */
	public boolean getCanBeEditted()
	{
		return getIsUserLab();
	}
	
	private final boolean fIsGeneralLab;
	public boolean getIsGeneralLab()
	{
		return fIsGeneralLab;
	}

    public LaboratoryDescription(String LaboratoryName)
    {
        super();
        fLaboratoryName = LaboratoryName;
        fIsUserLab = true;
        fIsGeneralLab = false;
        
        // the lab name is used as the folder name
        if((fLaboratoryName!=null)&&(fLaboratoryName.length()>0))
			fFolder=new File(Environment.getAppLabsFolder(),fLaboratoryName);
    }

    public LaboratoryDescription(String LaboratoryName, int printResoltion)
    {
        super(printResoltion);
        fLaboratoryName = LaboratoryName;
        fIsUserLab = true;
        fIsGeneralLab = false;

        // the lab name is used as the folder name
        if((fLaboratoryName!=null)&&(fLaboratoryName.length()>0))
			fFolder=new File(Environment.getAppLabsFolder(),fLaboratoryName);
    }
	
	public final static String	kXMLType	=	"LaboratoryDescription";
	
	/**
	 * The folder is taken as given rather than derived from the name; if it is null, getFolder
	 * later derives it from the loaded name.
	 */
	public LaboratoryDescription(IXMLElement elt,File fFolder) throws Exception
	{
		super(elt);
		this.fFolder=fFolder;
		
        fLaboratoryName = elt.getAttribute("LaboratoryName");
        
        fUserDescription = elt.getAttribute("UserDescription");
        
        String s = elt.getAttribute("ImageFormat");
        // A missing ImageFormat attribute falls back to JPEG.
        fImageFormat = (s != null) ? s : fImageFormat_JPEG;
        
        // Each remaining attribute overrides its field only when present, so a missing
        // DeliveryMethod keeps CD in the Mail and a missing FTPPort keeps 21.
        s = elt.getAttribute("DeliveryMethod",null);
        if(s!=null)
        	fDeliveryMethod=s;
        s = elt.getAttribute("FTPHost",null);
        if(s!=null)
        	fFTPHost=s;
        s = elt.getAttribute("FTPPort",null);
        if(s!=null)
        	fFTPPort=s;
        s = elt.getAttribute("FTPLogin",null);
        if(s!=null)
        	fFTPLogin=s;
        s = elt.getAttribute("FTPPassword",null);
        if(s!=null)
        	fFTPPassword=s;
        s = elt.getAttribute("IsUserLab",null);
        // Only the exact lowercase text true sets a flag; an absent attribute or TRUE gives false.
        fIsUserLab = (s != null) && ((s.compareTo("true") == 0));
        s = elt.getAttribute("IsGeneralLab",null);
        fIsGeneralLab = (s != null) && ((s.compareTo("true") == 0));
	}
	
	/**
	 * Delivery and FTP fields are written only when non-empty, so an empty FTPPort is omitted and
	 * comes back as 21 after reloading.
	 */
	public IXMLElement getXML()
	{
		IXMLElement result = super.getXML(kXMLType);
		
		if (fLaboratoryName != null)
			result.setAttribute("LaboratoryName", fLaboratoryName);
		
		if (fUserDescription != null)
			result.setAttribute("UserDescription", fUserDescription);
		
		result.setAttribute("ImageFormat", fImageFormat);
		
		if((fDeliveryMethod!=null)&&(fDeliveryMethod.length()>0))
			result.setAttribute("DeliveryMethod", fDeliveryMethod);
		if((fFTPHost!=null)&&(fFTPHost.length()>0))
			result.setAttribute("FTPHost", fFTPHost);
		if((fFTPPort!=null)&&(fFTPPort.length()>0))
			result.setAttribute("FTPPort", fFTPPort);
		if((fFTPLogin!=null)&&(fFTPLogin.length()>0))
			result.setAttribute("FTPLogin", fFTPLogin);
		if((fFTPPassword!=null)&&(fFTPPassword.length()>0))
			result.setAttribute("FTPPassword", fFTPPassword);
		
		// Both flags are always written as true or false, the form the XML constructor parses.
		result.setAttribute("IsUserLab", fIsUserLab ? "true" : "false");
		result.setAttribute("IsGeneralLab", fIsGeneralLab ? "true" : "false");
		
		return result;
	}
	
	public Object clone()
	{
		return	super.clone();
	}
	
    /**
     * Each call creates a new job linked to this description.
     */
    public OutputJob CreateNewOutputJob()
    {
        return new PrintOrderOutputJob(this);
    }
    
    public boolean getCanApplyBleed()
    {
    	return false;
    }
    
    public boolean getCanApplyBorder()
    {
    	return true;
    }
    
    public boolean getCanApplyCutMarks()
    {
    	return false;
    }
    
    public boolean getShowFormatCodes()
    {
    	return true;
    }
    
    public boolean getShowOutputItemOrderOptions()
    {
    	return false;
    }

}
