/*
 * Passes every action event unchanged to the owning CalFrame's VanDyckFilter1ActionPerformed
 * handler; the frame reference is fixed when the listener is built.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameVanDyckFilter1ActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.VanDyckFilter1ActionPerformed(e);
	}


	CalFrameVanDyckFilter1ActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
