package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards open button action events to the frame's action handler.
 */
final class CalFrame$166 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.OpenButtonActionPerformed(e);
	}


	CalFrame$166(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
