package bridevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards delete right page menu actions to the owning frame.
 */
final class CalFrame$20 implements ActionListener
{


	public void actionPerformed(final ActionEvent e)
	{

		this.frame.jMenuEditDelete1DeleteRightPageActionPerformed(e);
	}


	CalFrame$20(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
