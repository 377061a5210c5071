/*
 * Passes every action event unchanged to the owning CalFrame's PalladiumFilter1ActionPerformed
 * handler; the frame reference is fixed when the listener is built.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFramePalladiumFilter1ActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.PalladiumFilter1ActionPerformed(e);
	}


	CalFramePalladiumFilter1ActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
