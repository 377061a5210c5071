/*
 * Adapts the frame's project maintenance compact handler to ActionListener; the listener holds
 * only that frame and passes each event through.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards project maintenance compact menu actions to the owning frame.
 */
final class CalFrameJMenuFileProjectMaintenanceCompactActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		// Nothing is caught here, so any exception from the handler reaches the caller.
		this.frame.jMenuFileProjectMaintenanceCompactActionPerformed(e);
	}


	CalFrameJMenuFileProjectMaintenanceCompactActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
