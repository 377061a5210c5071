package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Edit Copy menu actions; the frame owns all copy logic.
 */
final class CalFrame$16 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuEditCopyActionPerformed(e);
	}


	CalFrame$16(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
