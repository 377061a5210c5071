/*
 * When the component is shown, runs the frame's resize handling again by calling
 * thisComponentResized with null, so that method is entered without an event object.
 */
package bridevik;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class CalFrameShownComponentAdapter extends ComponentAdapter
{


	public void componentShown(final ComponentEvent e)
	{

		this.frame.thisComponentResized(null);
	}


	CalFrameShownComponentAdapter(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
