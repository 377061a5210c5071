/*
 * Passes every action event unchanged to the owning CalFrame's
 * jMenuHelpRegisterSoftwareActionPerformed handler; the frame reference is fixed when the listener
 * is built.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuHelpRegisterSoftwareActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuHelpRegisterSoftwareActionPerformed(e);
	}


	CalFrameJMenuHelpRegisterSoftwareActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
