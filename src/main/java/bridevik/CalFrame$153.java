package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Help Online Help menu actions to the owning frame.
 */
final class CalFrame$153 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuHelpOnlineHelpActionPerformed(e);
	}


	CalFrame$153(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
