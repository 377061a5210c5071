package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards delete left page menu actions to the owning frame.
 */
final class CalFrame$19 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuEditDelete1DeleteLeftPageActionPerformed(e);
	}


	CalFrame$19(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
