package bridevik;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Acts on mouse release, not press, for the previous button.
 */
final class CalFrame$158 extends MouseAdapter
{


	public void mouseReleased(final MouseEvent e)
	{

		this.frame.PrevButtonMouseReleased(e);
	}


	CalFrame$158(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
