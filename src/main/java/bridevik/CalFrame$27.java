package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Van Dyck filter menu action to the frame.
 */
final class CalFrame$27 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.VanDyckFilter1ActionPerformed(e);
	}


	CalFrame$27(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
