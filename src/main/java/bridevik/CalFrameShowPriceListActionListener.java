/*
 * Ignores the event and calls the CalFrame's ShowOrderForm with true; the order-form listener
 * calls the same method with false.
 */
package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalFrameShowPriceListActionListener implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.ShowOrderForm(true);
	}


	CalFrameShowPriceListActionListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
