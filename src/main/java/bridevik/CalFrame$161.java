package bridevik;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Zoom in runs on mouse release rather than on press.
 */
final class CalFrame$161 extends MouseAdapter
{


	public void mouseReleased(final MouseEvent e)
	{

		this.frame.ZoomInButtonMouseReleased(e);
	}


	CalFrame$161(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
