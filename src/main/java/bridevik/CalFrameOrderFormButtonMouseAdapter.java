/*
 * Sends mouse presses and mouse releases to two separate CalFrame handlers,
 * OrderFormButtonMousePressed and OrderFormButtonMouseReleased, so a single click reaches both,
 * press first.
 */
package bridevik;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CalFrameOrderFormButtonMouseAdapter extends MouseAdapter
{


	public void mousePressed(final MouseEvent e)
	{

		this.frame.OrderFormButtonMousePressed(e);
	}


	public void mouseReleased(final MouseEvent e)
	{

		this.frame.OrderFormButtonMouseReleased(e);
	}


	CalFrameOrderFormButtonMouseAdapter(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
