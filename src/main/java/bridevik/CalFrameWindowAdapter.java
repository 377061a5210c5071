/*
 * Passes only window-closing events to the CalFrame's thisWindowClosing; all other window events
 * go to WindowAdapter's empty defaults.
 */
package bridevik;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CalFrameWindowAdapter extends WindowAdapter
{


	public void windowClosing(final WindowEvent windowevent)
	{

		this.frame.thisWindowClosing(windowevent);
	}


	CalFrameWindowAdapter(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
