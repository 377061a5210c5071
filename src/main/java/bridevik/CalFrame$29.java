package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the silver gelatin filter menu action to the frame.
 */
final class CalFrame$29 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.SilverGelatinFilter1ActionPerformed(e);
	}


	CalFrame$29(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
