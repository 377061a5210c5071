package bridevik;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The new button acts on mouse release rather than on press.
 */
final class CalFrame$163 extends MouseAdapter
{


	public void mouseReleased(final MouseEvent e)
	{

		this.frame.NewButtonMouseReleased(e);
	}


	CalFrame$163(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
