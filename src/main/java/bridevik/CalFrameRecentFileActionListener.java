/*
 * Holds one file path fixed when the listener is built, and every action passes that path to the
 * frame's fApplication.LoadFile, so each recent-file entry needs its own instance.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameRecentFileActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.fApplication.LoadFile(this.file);
	}


	CalFrameRecentFileActionListener(final String file, final CalFrame calframe)
	{

		super();
		this.file = file;
		this.frame = calframe;
	}

	private final CalFrame frame;
	private final String file;
}
