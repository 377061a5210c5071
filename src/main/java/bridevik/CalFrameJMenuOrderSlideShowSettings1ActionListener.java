/*
 * Passes every action event unchanged to the owning CalFrame's
 * jMenuOrderSlideShowSettings1ActionPerformed handler; the frame reference is fixed when the
 * listener is built.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuOrderSlideShowSettings1ActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuOrderSlideShowSettings1ActionPerformed(e);
	}


	CalFrameJMenuOrderSlideShowSettings1ActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
