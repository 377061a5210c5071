package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards File Print Photos menu actions to the owning frame.
 */
final class CalFrame$176 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuFilePrintPhotosActionPerformed(e);
	}


	CalFrame$176(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
