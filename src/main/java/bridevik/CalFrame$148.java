package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards slide show settings order menu actions to the owning frame.
 */
final class CalFrame$148 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuOrderSlideShowSettings1ActionPerformed(e);
	}


	CalFrame$148(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
