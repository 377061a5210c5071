/*
 * Passes every action event unchanged to the owning CalFrame's jMenuFilePrintProofsActionPerformed
 * handler; the frame reference is fixed when the listener is built.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuFilePrintProofs2ActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuFilePrintProofsActionPerformed(e);
	}


	CalFrameJMenuFilePrintProofs2ActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
