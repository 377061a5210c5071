package bridevik;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Acts on mouse press; the handler name PrevuttonMousePressed must match.
 */
final class CalFrame$160 extends MouseAdapter
{


	public void mousePressed(final MouseEvent e)
	{

		this.frame.PrevuttonMousePressed(e);
	}


	CalFrame$160(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
