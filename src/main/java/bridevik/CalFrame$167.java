package bridevik;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards open button mouse releases to a separate frame handler.
 */
final class CalFrame$167 extends MouseAdapter
{


	public void mouseReleased(final MouseEvent e)
	{

		this.frame.OpenButtonMouseReleased(e);
	}


	CalFrame$167(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
