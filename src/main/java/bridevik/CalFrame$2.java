package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards project maintenance compact menu actions to the owning frame.
 */
final class CalFrame$2 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuFileProjectMaintenanceCompactActionPerformed(e);
	}


	CalFrame$2(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
