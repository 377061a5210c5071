package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the silver filter menu action to the owning frame.
 */
final class CalFrame$31 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.SilverFilter1ActionPerformed(e);
	}


	CalFrame$31(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
