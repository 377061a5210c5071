package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards About Personal Calendar menu actions to the owning frame's handler.
 */
final class CalFrame$156 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuPersonalAboutPersonalCalendarActionPerformed(e);
	}


	CalFrame$156(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
