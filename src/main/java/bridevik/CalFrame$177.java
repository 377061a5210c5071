package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards File Print Proofs menu actions to the owning frame.
 */
final class CalFrame$177 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuFilePrintProofsActionPerformed(e);
	}


	CalFrame$177(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
