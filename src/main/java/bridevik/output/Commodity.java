package bridevik.output;

/**
 * Interface for an order item
 */
public interface Commodity 
{
	/** @return the fixed cost for the order item, in cents */
	public int getCostCents();
	
	/** @return <code>true</code> if this order item has an extra cost whose value cannot be predicted in advance, <code>false</code> otherwise */ 
	public boolean getHasExtraCost();
	/** @return a short description of the extra cost */ 
	public String getExtraCostDescription();
	
	/**
	 * Cost option labels; the uncertain option is shown to users as "Variable Cost".
	 */
	public final static String kCostOptions_FixedCost = "Fixed Cost";
	public final static String kCostOptions_UncertainCost = "Variable Cost";
	/**
	 * Choice list holding both labels, fixed cost first and variable cost second.
	 */
	public final String[] kCostOptions = {kCostOptions_FixedCost, kCostOptions_UncertainCost};
}
