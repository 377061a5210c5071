package bridevik;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window close requests go to thisWindowClosing; closing behaviour lives there.
 */
final class CalFrame$173 extends WindowAdapter
{


	public void windowClosing(final WindowEvent windowevent)
	{

		this.frame.thisWindowClosing(windowevent);
	}


	CalFrame$173(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
