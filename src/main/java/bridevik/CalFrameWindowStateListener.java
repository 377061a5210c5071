/*
 * Passes each window state change, such as iconifying or maximizing, unchanged to the owning
 * CalFrame's thisWindowStateChanged handler.
 */
package bridevik;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

final class CalFrameWindowStateListener implements WindowStateListener
{


	public void windowStateChanged(final WindowEvent windowevent)
	{

		this.frame.thisWindowStateChanged(windowevent);
	}


	CalFrameWindowStateListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
