/*
 * Adapts the frame's order information handler to ActionListener; the frame is fixed at
 * construction and each event goes through unchanged.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Preferences Order Information menu actions to the owning frame.
 */
final class CalFrameJMenuPreferencesOrderInformationActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuPreferencesOrderInformationActionPerformed(e);
	}


	CalFrameJMenuPreferencesOrderInformationActionListener(final CalFrame calframe)
	{

		super();
		// No null check here, so a null frame fails only at the first event.
		this.frame = calframe;
	}

	private final CalFrame frame;
}
