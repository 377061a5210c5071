/*
 * Passes every action event unchanged to the owning CalFrame's
 * jMenuFileProjectMaintenanceSaveaCopyActionPerformed handler; the frame reference is fixed when
 * the listener is built, and the listener keeps no other state.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuFileProjectMaintenanceSaveaCopyActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuFileProjectMaintenanceSaveaCopyActionPerformed(e);
	}


	CalFrameJMenuFileProjectMaintenanceSaveaCopyActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
