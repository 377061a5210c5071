package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Help Register Software menu actions to the owning frame.
 */
final class CalFrame$154 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuHelpRegisterSoftwareActionPerformed(e);
	}


	CalFrame$154(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
