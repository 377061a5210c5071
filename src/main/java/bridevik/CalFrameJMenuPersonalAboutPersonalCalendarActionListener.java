/*
 * Passes every action event unchanged to the owning CalFrame's
 * jMenuPersonalAboutPersonalCalendarActionPerformed handler; the frame reference is fixed when the
 * listener is built, and the listener keeps no other state.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuPersonalAboutPersonalCalendarActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuPersonalAboutPersonalCalendarActionPerformed(e);
	}


	CalFrameJMenuPersonalAboutPersonalCalendarActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
