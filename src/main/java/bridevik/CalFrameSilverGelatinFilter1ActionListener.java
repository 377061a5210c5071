/*
 * Passes every action event unchanged to the owning CalFrame's SilverGelatinFilter1ActionPerformed
 * handler; the frame reference is fixed when the listener is built.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameSilverGelatinFilter1ActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.SilverGelatinFilter1ActionPerformed(e);
	}


	CalFrameSilverGelatinFilter1ActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
