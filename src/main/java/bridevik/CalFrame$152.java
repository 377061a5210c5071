package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Help User Guide menu actions to the owning frame.
 */
final class CalFrame$152 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuHelpUserGuideActionPerformed(e);
	}


	CalFrame$152(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
