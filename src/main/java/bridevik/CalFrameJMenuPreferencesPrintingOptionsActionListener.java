/*
 * Passes every action event unchanged to the owning CalFrame's
 * jMenuPreferencesPrintingOptionsActionPerformed handler; the frame reference is fixed when the
 * listener is built.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameJMenuPreferencesPrintingOptionsActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuPreferencesPrintingOptionsActionPerformed(e);
	}


	CalFrameJMenuPreferencesPrintingOptionsActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
