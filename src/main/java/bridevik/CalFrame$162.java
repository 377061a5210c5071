package bridevik;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Zoom out runs on mouse release rather than on press.
 */
final class CalFrame$162 extends MouseAdapter
{


	public void mouseReleased(final MouseEvent e)
	{

		this.frame.ZoomOutButtonMouseReleased(e);
	}


	CalFrame$162(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
