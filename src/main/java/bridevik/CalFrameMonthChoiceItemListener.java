/*
 * Passes each item state change to the owning CalFrame's MonthChoiceItemStateChanged handler
 * without checking which kind of change it is.
 */
package bridevik;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CalFrameMonthChoiceItemListener implements ItemListener
{


	public void itemStateChanged(final ItemEvent e)
	{

		this.frame.MonthChoiceItemStateChanged(e);
	}


	CalFrameMonthChoiceItemListener(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
