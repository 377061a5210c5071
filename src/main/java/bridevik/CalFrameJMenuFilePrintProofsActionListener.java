/*
 * Adapts a CalFrame's print proofs handler to ActionListener, so a component can register it; each
 * event is passed on unchanged.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls the same print proofs handler as CalFrameJMenuFilePrintProofs2ActionListener does.
 */
final class CalFrameJMenuFilePrintProofsActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuFilePrintProofsActionPerformed(e);
	}


	CalFrameJMenuFilePrintProofsActionListener(final CalFrame calframe)
	{

		super();
		// Never reassigned, so every event reaches this one frame.
		this.frame = calframe;
	}

	private final CalFrame frame;
}
