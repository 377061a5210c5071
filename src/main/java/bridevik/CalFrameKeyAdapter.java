/*
 * Sends key-pressed events to the CalFrame's thisKeyPressed and key-typed events to its
 * thisKeyTyped; key releases go to KeyAdapter's empty default and are dropped.
 */
package bridevik;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class CalFrameKeyAdapter extends KeyAdapter
{


	public void keyPressed(final KeyEvent keyevent)
	{

		this.frame.thisKeyPressed(keyevent);
	}


	public void keyTyped(final KeyEvent keyevent)
	{

		this.frame.thisKeyTyped(keyevent);
	}


	CalFrameKeyAdapter(final CalFrame calframe)
	{

		super();
		this.frame = calframe;
	}

	private final CalFrame frame;
}
