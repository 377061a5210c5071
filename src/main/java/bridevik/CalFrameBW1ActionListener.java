/*
 * Passes every action event unchanged to the owning CalFrame's BW1ActionPerformed handler and
 * keeps no state of its own.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameBW1ActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.BW1ActionPerformed(e);
	}


	CalFrameBW1ActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
