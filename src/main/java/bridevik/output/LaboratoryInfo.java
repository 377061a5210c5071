package bridevik.output;

/**
 * Read-only view of a lab: its name, user description and delivery means.
 */
public interface LaboratoryInfo 
{
	/** name of the lab */
	public String getName();
	/** user description of the lab */
	public String getUserDescription();
	
	/** delivery means for the lab */
	public String getDeliveryMeans();
}
