/*
 * Stand-in for QuickTime for Java: quicktime.qd.QDRect, a QuickDraw rectangle.
 */
package quicktime.qd;

public class QDRect {

	private int fWidth;
	private int fHeight;

	/** A rectangle at 0,0 of the given size. */
	public QDRect(int width, int height) {
		fWidth = width;
		fHeight = height;
	}

	public int getWidth() {
		return fWidth;
	}

	public int getHeight() {
		return fHeight;
	}
}
