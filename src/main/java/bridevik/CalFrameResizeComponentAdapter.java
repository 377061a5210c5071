/*
 * Passes component resize events to the CalFrame's thisComponentResized; move, show and hide
 * events go to ComponentAdapter's empty defaults.
 */
package bridevik;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class CalFrameResizeComponentAdapter extends ComponentAdapter
{


	public void componentResized(final ComponentEvent componentevent)
	{

		this.frame.thisComponentResized(componentevent);
	}


	CalFrameResizeComponentAdapter(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
