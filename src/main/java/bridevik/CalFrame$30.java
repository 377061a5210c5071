package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the palladium filter menu action to the owning frame.
 */
final class CalFrame$30 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.PalladiumFilter1ActionPerformed(e);
	}


	CalFrame$30(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
