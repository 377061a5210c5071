package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls ShowOrderForm with false; the event is not used.
 */
final class CalFrame$182 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.ShowOrderForm(false);
	}


	CalFrame$182(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
