/*
 * Renders a square preview of an output item and lets the user pick one of its elements by
 * clicking on it. setData and setOutputItemElement only mark the preview stale and repaint. The
 * next paint rebuilds an off-screen buffer sized to the largest square that fits the panel, draws
 * the item's preview into it, outlines the selected element in green, optionally rotates the
 * result, centres it in the panel and rebuilds a set of invisible buttons, one over each element.
 * A button click passes its element to the registered Listener; the green outline moves only when
 * setOutputItemElement is called.
 */
package bridevik.utils.dialogs.output;

import bridevik.output.OutputFormat;
import bridevik.output.OutputItem;
import bridevik.utils.Debug;
import bridevik.utils.GeometricTransforms;
import bridevik.utils.dialogs.ThumbnailCache;
import bridevik.utils.imaging.ImageTransforms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ItemPreviewPanel extends JPanel {

	//--------------------------------------------------------
	// Constructor & Init
	//--------------------------------------------------------

	public ItemPreviewPanel(ThumbnailCache cache, Dimension d) {
		// Set absolute layout.
		setLayout(null);

		// --------------------------
		// Init.
		// --------------------------
		if (d != null) {
			// A null size leaves the minimum and preferred sizes at Swing's defaults.
			setMinimumSize(d);
			setPreferredSize(d);
		}

		// The buffer is created only when it is null, so dropping it on each resize makes the next
		// paint allocate one that matches the new square size.
		addComponentListener(new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
			// Force the buffer to be recreated at the new size.
			buffer = null;
			Dimension d = getSize();
			}
		});

	}

	//--------------------------------------------------------
	// INSTANCE DATA
	//--------------------------------------------------------

	private OutputItem fOutputItem = null;
	/**
	 * Element outlined in green; clicking an element button does not change it.
	 */
	private OutputItem.Element fElement = null;
	private BufferedImage src_image = null;
	/**
	 * Square off-screen image reused between paints; it is reallocated only after a resize nulls
	 * it.
	 */
	BufferedImage buffer = null;
	/**
	 * Image actually drawn: either buffer itself or a copy of it rotated by -90 degrees.
	 */
	private BufferedImage preview = null;
	/**
	 * True until updateBuffer runs, so the first paint and every paint after updateData rebuild
	 * the image.
	 */
	private boolean need_update = true;
	private static final int inset = 0;
	/**
	 * Square area of the panel, in panel coordinates, where preview is drawn and from which the
	 * buttons are offset; null until the first updateBuffer.
	 */
	private Rectangle image_bounds = null;
	private Listener listener = null;

	//--------------------------------------------------------
	// Interface
	//--------------------------------------------------------

	public void setOutputItemElement(OutputItem.Element fElement)
	{
		// The buttons are rebuilt as well, because updateBuffer always ends by calling
		// updateButtons.
		this.fElement = fElement;
		updateData();
	}

	public void setData(OutputItem item, BufferedImage src_image, OutputItem.Element fElement)
	{
		this.fOutputItem = item;
		this.src_image = src_image;

		this.fElement = fElement;

		// item must be non-null, because its element list is read here.
		List elements = fOutputItem.getElements();
		for (int i=0;i<elements.size();i++) {
			OutputItem.Element element = (OutputItem.Element)elements.get(i);
			}

		updateData();
	}

	//--------------------------------------------------------
	// updateData
	//--------------------------------------------------------

	private final void updateButtons() {
		// Previous buttons are cleared first, so every early return below leaves the panel with no
		// buttons.
		removeAll();

		if (fOutputItem == null) {
			return;
			}


		List elements = fOutputItem.getElements();

		// With fewer than two elements there is nothing to choose between; updateBuffer uses the
		// same threshold for drawing the outline.
		if (elements.size() < 2) {
			// No selectable components.
			return;
			}


		OutputFormat format = fOutputItem.getOutputFormat();
		if (format == null) {
			return;
			}

		Dimension dst = getProperImageSize();
		Dimension src_d = format.getOutputSizeIn72nds();
		if (src_d == null) {
			return;
			}

		// Element bounds are in the format's 72nds space (src_r), and format_r is where that space
		// lands inside the square image, so scaling between the two maps each element into image
		// pixels.
		Rectangle src_r = new Rectangle(0, 0, src_d.width, src_d.height);
		Rectangle bounds = new Rectangle(0, 0, dst.width, dst.height);
		Rectangle format_r = GeometricTransforms.fitInsideRect(src_d, bounds, true /*expand_up_to_or_exceed*/);

		for (int i=0;i<elements.size();i++) {
			OutputItem.Element element = (OutputItem.Element)elements.get(i);
			Rectangle fe_bounds_scaled = getElementBoundsScaled(element, src_r, format_r);

			if (fe_bounds_scaled != null) {
				JButton button = new ClearJButton();

				// image_bounds is set by updateBuffer just before this method runs and shifts
				// image coordinates into panel coordinates. For example, a 300x200 panel puts
				// image_bounds at (50,0), so an element scaled to (10,20,40,30) gets a button at
				// (60,20,40,30).
				Rectangle br = new Rectangle(image_bounds.x+fe_bounds_scaled.x,
															 image_bounds.y+fe_bounds_scaled.y,
															 fe_bounds_scaled.width,
															 fe_bounds_scaled.height);
				button.setBounds(br);
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// element is declared inside the loop, so each listener captures and
						// reports its own element.
						fireSetOutputItemElement(element);
						}
					});
				add(button);
				}
			}

		invalidate();
		revalidate();
		validate();
		repaint();
	}

	private void updateData() {
		// All work is deferred to the next paint, which calls updateBuffer while this flag is set.
		need_update = true;
		repaint();
	}

	//--------------------------------------------------------
	// updateBuffer
	//--------------------------------------------------------

	private Dimension getProperImageSize() {
		// For example, a 300x200 panel yields a 200x200 image, the largest square that fits.
		Dimension d = getSize(); // size of panel

		// --------------------------------
		// Determine proper size of image
		// --------------------------------

		int width = d.width;
		int height = d.height;
		int size = Math.min(width, height);
		Dimension d2 = new Dimension(size, size); // image size

		return d2;
	}

	private void updateBuffer() {
		// -------------------------
		// Create buffer
		// -------------------------

		Dimension d = getProperImageSize();

		if (buffer == null)
			buffer = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);

		Graphics2D buffer_graphics = buffer.createGraphics();
		// The buffer is reused, so old contents are cleared with the background colour first.
		buffer_graphics.setColor(getBackground());
		buffer_graphics.fillRect(0, 0, d.width, d.height);

		// ---------------
		// Draw contents
		// ---------------

		if (fOutputItem != null && src_image != null) {
			// Drawing failures are logged and swallowed, which leaves a background-filled buffer
			// so painting still completes.
			try {
				fOutputItem.drawPreview2(buffer_graphics, src_image, new Rectangle(0, 0, d.width, d.height));
				}
			catch (Exception e) {
				System.out.println("ItemPreviewPanel.updateBuffer() "+e.getMessage());
				Debug.DebugStr("", e);
				}
			}

		// ---------------
		// selection rect
		// ---------------

		if (fOutputItem != null && fOutputItem.getElements().size() > 1) {
			drawSelectionRectangle(buffer_graphics, d);
			}

		// ---------------

		buffer_graphics.dispose();

		// -------------------------
		// Rotate image if necessary.
		// -------------------------

		if (fOutputItem != null && fOutputItem.isSimpleFormatAndRotated()) {
			// The outline is already in the buffer at this point, so it turns together with the
			// image.
			preview = ImageTransforms.RotateImage(buffer, -90);
			}
		else {
			preview = buffer;
			}

		// -------------------------

		need_update = false;

		// -------------------------
		// Compute image bounds in panel coordinates.
		// -------------------------

		Dimension actual_d = getSize();
		Dimension d2 = d;
		d = actual_d;

		// Centres the square in the panel by splitting the spare space evenly; integer division
		// puts any odd pixel on the right or at the bottom.
		image_bounds = new Rectangle((d.width-d2.width)/2,
																 (d.height-d2.height)/2,
																 d2.width,
																 d2.height);

		// -------------------------
		// Set up buttons.
		// -------------------------

		updateButtons();
	}

	/**
	 * dst is the square image size, and the outline is drawn in image coordinates onto the buffer,
	 * unlike the buttons, which are offset by image_bounds.
	 */
	private void drawSelectionRectangle(Graphics g, Dimension dst) {
		if (fOutputItem == null) {
			return;
			}
		if (fElement == null) {
			return;
			}

		OutputFormat format = fOutputItem.getOutputFormat();
		if (format == null) {
			return;
			}

		Dimension src_d = format.getOutputSizeIn72nds();
		if (src_d == null) {
			return;
			}
		Rectangle src_r = new Rectangle(0, 0, src_d.width, src_d.height);
		Rectangle bounds = new Rectangle(0, 0, dst.width, dst.height);

		Rectangle format_r = GeometricTransforms.fitInsideRect(src_d, bounds, true /*expand_up_to_or_exceed*/);

		Rectangle fe_bounds = getElementBoundsScaled(fElement, src_r, format_r);
		if (fe_bounds != null) {
			g.setColor(Color.green);
			// drawRect covers width+1 by height+1 pixels, so subtracting one keeps the outline
			// inside the element's bounds.
			g.drawRect(fe_bounds.x, fe_bounds.y, fe_bounds.width-1, fe_bounds.height-1);
			}
	}

	/**
	 * Returns null when there is no element or the element reports no bounds, and callers skip
	 * such elements.
	 */
	private static final Rectangle getElementBoundsScaled(OutputItem.Element element, Rectangle src_r, Rectangle format_r) {
		if (element == null) {
			return null;
			}

		Rectangle fe_bounds = element.getFormatBounds(true /*use_clip*/);
		if (fe_bounds == null) {
			return null;
			}

		return GeometricTransforms.scaleRectFromRToR(fe_bounds, src_r, format_r);
	}

	//--------------------------------------------------------
	// Paint
	//--------------------------------------------------------

	public void update(Graphics g) {
		// update skips the default background clear and paintComponent goes straight to paint, so
		// all drawing happens in paint.
		paint(g);
	}

	public void paintComponent(Graphics g) {
		paint(g);
	}

	/**
	 * Child buttons are never drawn, which leaves them as invisible click regions over the
	 * preview.
	 */
	public void paintChildren(Graphics g) {
		// do nothing.
	}

	public void paint(Graphics _g) {
		// The buffer, image_bounds and buttons are all computed lazily here, during painting.
		if (buffer == null || need_update) {
			updateBuffer();
			}

		// Set up sizes
		Dimension d = getSize(); // size of panel

		_g.setColor(getBackground());
		_g.fillRect(0, 0, d.width, d.height);

		Dimension d2 = getProperImageSize();
		if (preview != null && image_bounds != null) {
			_g.drawImage(preview,
									 image_bounds.x,
									 image_bounds.y,
									 image_bounds.width,
									 image_bounds.height, null);
			}
	}

	//--------------------------------------------------------
	// Listener
	//--------------------------------------------------------

	public interface Listener {
		/**
		 * Receives the element whose button was clicked.
		 */
		public void setOutputItemElement(OutputItem.Element element);
		}

	//--------------------------------------------------------

	public void setListener(Listener listener) {
		this.listener = listener;
		}

	private void fireSetOutputItemElement(OutputItem.Element element) {
		// Clicks made while no listener is set are dropped.
		if (listener != null) {
			listener.setOutputItemElement(element);
			}
	}


	//--------------------------------------------------------
	// Inner Classes
	//--------------------------------------------------------

	private static final class ClearJButton extends JButton {
		/**
		 * None of these overrides draws anything, so the button shows nothing over the preview.
		 */
		public void paint(Graphics g){
			System.out.println("paint");
			Thread.dumpStack();
			}
		public void paintComponent(Graphics g){
			System.out.println("paintComponent");
			}
		public void update(Graphics g) {
			System.out.println("update");
			}
		/**
		 * Immediate repaint requests are ignored as well.
		 */
		public void paintImmediately(int x, int y, int w, int h) {
			}
		public void paintImmediately(Rectangle r) {
			}
	}

	//--------------------------------------------------------
}
