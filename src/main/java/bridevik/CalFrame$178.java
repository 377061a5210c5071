package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls the same print proofs handler as CalFrame$177 does.
 */
final class CalFrame$178 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuFilePrintProofsActionPerformed(e);
	}


	CalFrame$178(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
