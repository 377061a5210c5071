package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Preferences Settings menu actions to the owning frame's handler.
 */
final class CalFrame$151 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuPreferencesSettingsActionPerformed(e);
	}


	CalFrame$151(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
