package com.lowagie.text.pdf;

import java.awt.geom.AffineTransform;

/**
 * Stand-in for the parts of iText's PdfGraphics2D that are package-private or private there but
 * that its subclasses use: the (content byte, width, height) constructor, the content byte cb and
 * normalizeMatrix().
 */
public class PdfGraphics2DBase extends PdfGraphics2D
{
	protected PdfContentByte cb;
	private final float fHeight;

	/**
	 * Same arguments as PdfContentByte.createGraphics(width, height): no font mapper, text drawn
	 * as text, images not converted to JPEG.
	 */
	public PdfGraphics2DBase(PdfContentByte cb, float width, float height)
	{
		super(cb, width, height, null, false, false, 0);
		this.cb = cb;
		fHeight = height;
	}

	/**
	 * The matrix from Java2D user space to PDF space: y flipped about the page height, then the
	 * current transform.
	 */
	protected AffineTransform normalizeMatrix()
	{
		double[] mx = new double[6];
		AffineTransform result = AffineTransform.getTranslateInstance(0, 0);
		result.getMatrix(mx);
		mx[3] = -1;
		mx[5] = fHeight;
		result = new AffineTransform(mx);
		result.concatenate(getTransform());
		return result;
	}
}
