package bridevik;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

/**
 * Window state changes such as iconify or maximize go to the frame.
 */
final class CalFrame$174 implements WindowStateListener
{


	public void windowStateChanged(final WindowEvent windowevent)
	{

		this.frame.thisWindowStateChanged(windowevent);
	}


	CalFrame$174(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
