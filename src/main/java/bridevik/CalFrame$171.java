package bridevik;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Every resize of the frame passes its event to thisComponentResized.
 */
final class CalFrame$171 extends ComponentAdapter
{


	public void componentResized(final ComponentEvent componentevent)
	{

		this.frame.thisComponentResized(componentevent);
	}


	CalFrame$171(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
