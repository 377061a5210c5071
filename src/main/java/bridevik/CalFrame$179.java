package bridevik;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Passes null, so thisComponentResized must tolerate a missing event.
 */
final class CalFrame$179 extends ComponentAdapter
{


	public void componentShown(final ComponentEvent e)
	{

		this.frame.thisComponentResized(null);
	}


	CalFrame$179(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
