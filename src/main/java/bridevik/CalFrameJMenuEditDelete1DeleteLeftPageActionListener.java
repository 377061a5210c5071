/*
 * Passes every action event unchanged to the owning CalFrame's
 * jMenuEditDelete1DeleteLeftPageActionPerformed handler; the frame reference is fixed when the
 * listener is built.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuEditDelete1DeleteLeftPageActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuEditDelete1DeleteLeftPageActionPerformed(e);
	}


	CalFrameJMenuEditDelete1DeleteLeftPageActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
