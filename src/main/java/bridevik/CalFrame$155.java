package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Help Software Upgrade menu actions to the owning frame.
 */
final class CalFrame$155 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuHelpSoftwareUpgradeActionPerformed(e);
	}


	CalFrame$155(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
