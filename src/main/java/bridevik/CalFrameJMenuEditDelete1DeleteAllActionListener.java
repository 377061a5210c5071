/*
 * Passes every action event unchanged to the owning CalFrame's
 * jMenuEditDelete1DeleteAllActionPerformed handler; the frame reference is fixed when the listener
 * is built.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuEditDelete1DeleteAllActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuEditDelete1DeleteAllActionPerformed(e);
	}


	CalFrameJMenuEditDelete1DeleteAllActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
