/*
 * Passes every action event unchanged to the CalFrame's OpenButtonActionPerformed handler; the
 * frame reference is fixed when the listener is built.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameOpenButtonActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.OpenButtonActionPerformed(e);
	}


	CalFrameOpenButtonActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
