package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Edit Paste menu actions; the frame owns all paste logic.
 */
final class CalFrame$17 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuEditPasteActionPerformed(e);
	}


	CalFrame$17(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
