/*
 * Acts on mouse press, not release, and passes the event to the CalFrame's PrevuttonMousePressed
 * handler; other mouse events are ignored.
 */
package bridevik;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CalFrameNextButtonMouseAdapter extends MouseAdapter
{


	public void mousePressed(final MouseEvent e)
	{

		this.frame.PrevuttonMousePressed(e);
	}


	CalFrameNextButtonMouseAdapter(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
