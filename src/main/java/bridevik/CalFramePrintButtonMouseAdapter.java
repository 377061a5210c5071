/*
 * Acts only on mouse release and passes the event to the CalFrame's PrintButtonMouseReleased;
 * other mouse events go to MouseAdapter's empty defaults.
 */
package bridevik;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CalFramePrintButtonMouseAdapter extends MouseAdapter
{


	public void mouseReleased(final MouseEvent e)
	{

		this.frame.PrintButtonMouseReleased(e);
	}


	CalFramePrintButtonMouseAdapter(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
