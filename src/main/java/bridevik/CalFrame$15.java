package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Edit Cut menu actions; the frame owns all cut logic.
 */
final class CalFrame$15 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuEditCutActionPerformed(e);
	}


	CalFrame$15(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
