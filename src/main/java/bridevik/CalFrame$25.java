package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the BW1 menu action unchanged to the owning frame.
 */
final class CalFrame$25 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.BW1ActionPerformed(e);
	}


	CalFrame$25(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
