/*
 * Acts only on mouse release and passes the event to the CalFrame's SaveButtonMouseReleased; other
 * mouse events go to MouseAdapter's empty defaults.
 */
package bridevik;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CalFrameSaveButtonMouseAdapter extends MouseAdapter
{


	public void mouseReleased(final MouseEvent e)
	{

		this.frame.SaveButtonMouseReleased(e);
	}


	CalFrameSaveButtonMouseAdapter(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
