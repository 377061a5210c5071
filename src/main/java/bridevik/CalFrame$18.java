package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Edit Delete menu actions to the owning frame's handler.
 */
final class CalFrame$18 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuEditDeleteActionPerformed(e);
	}


	CalFrame$18(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
