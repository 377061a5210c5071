package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Sepia filter menu action to the owning frame.
 */
final class CalFrame$26 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.Sepia1ActionPerformed(e);
	}


	CalFrame$26(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
