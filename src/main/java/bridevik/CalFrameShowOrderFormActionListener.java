/*
 * Ignores the event and calls the CalFrame's ShowOrderForm with false; the price-list listener
 * calls the same method with true.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameShowOrderFormActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.ShowOrderForm(false);
	}


	CalFrameShowOrderFormActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
