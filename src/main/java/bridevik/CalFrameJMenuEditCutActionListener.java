/*
 * Passes every action event unchanged to the owning CalFrame's jMenuEditCutActionPerformed
 * handler; the frame reference is fixed when the listener is built.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuEditCutActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuEditCutActionPerformed(e);
	}


	CalFrameJMenuEditCutActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
