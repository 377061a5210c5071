package bridevik.output;

import java.io.BufferedWriter;

import net.n3.nanoxml.IXMLElement;

/**
 * an OutputJob which consists of some 
 * little text files that represent an order
 * which will be eventually sent to a service bureau.
 */
public abstract class OutputRemoteJob extends OutputJob
{

	public OutputRemoteJob(OutputProvider fOutputProvider)
	{
		super(fOutputProvider);
	}

	/**
	 * Restores a job from XML under the given manager; the other constructor starts a new job for
	 * a provider.
	 */
	public OutputRemoteJob(OutputManager manager, IXMLElement elt) throws Exception
	{
		super (manager, elt);
	}

	/**
	 * write the order data out to the given writer
	 */
	public abstract void writeDataFormat(BufferedWriter writer);
}
// end of OutputRemoteJob.java
