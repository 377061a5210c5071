/*
 * Saves the calendar frame on each action event, but only when the frame's fNeedsSave flag is set;
 * otherwise the event does nothing.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameAutoSaveActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent actionevent)
	{

		if (this.frame.fNeedsSave)
		{
			this.frame.PerformSave();
		}
	}


	CalFrameAutoSaveActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
