package bridevik.output;

import net.n3.nanoxml.IXMLElement;

/** Places the output somewhere local.
  */

public abstract class OutputLocalJob extends OutputJob
{

    /**
     * Adds no state; both constructors pass straight through to OutputJob.
     */
    public OutputLocalJob(OutputProvider provider)
    {
        super(provider);
    }

/** Creates an OutputLocalJob object from XML.  
  */
public OutputLocalJob(OutputManager manager, IXMLElement elt) throws Exception
{
	super(manager, elt);
}
}
