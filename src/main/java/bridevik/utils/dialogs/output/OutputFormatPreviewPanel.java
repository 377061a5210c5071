/*
 * Draws a preview of an OutputFormat: a sample image laid out by OutputItem.previewFormat, with
 * the format's width and height in inches as labels, or an empty white frame when no format is
 * set. Drawing goes through an offscreen buffer. setOutputFormat sets need_update and asks for a
 * repaint, and paint rebuilds the buffer through updateBuffer whenever the buffer is null or
 * need_update is set, then copies it to the screen. A resize discards the buffer so it is
 * recreated at the new size. The colour and black-and-white sample images are loaded lazily from
 * the build folder and kept in fields.
 */
package bridevik.utils.dialogs.output;

import bridevik.output.OutputFormat;
import bridevik.output.OutputItem;
import bridevik.utils.Environment;
import bridevik.utils.GeometricTransforms;
import bridevik.utils.imaging.Imaging;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;

public class OutputFormatPreviewPanel extends JComponent {
  /**
   * Relative paths; updateBuffer joins them to Environment.fBuildFolder.
   */
  private final static String image_color_path = new StringBuffer("resource").append(File.separator).append("insect.gif").toString();
  private final static String image_bw_path = new StringBuffer("resource").append(File.separator).append("insect-bw.gif").toString();

  private int image_buffer_size = 0;
  private BufferedImage src_image_color = null, src_image_bw = null;
  BufferedImage buffer = null;
  private boolean need_update = true;
  private OutputFormat fOutputFormat = null;

  public OutputFormatPreviewPanel(Dimension d) {
    setLayout(null);
    if (d != null) {
      setMinimumSize(d);
      setPreferredSize(d);
      image_buffer_size = Math.max(d.width, d.height);
    }

    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent ce) {
        // Dropping the buffer makes the next updateBuffer allocate an image of the new size
        // instead of stretching the old one in paint.
        buffer = null;
        repaint();
      }
    });
  }

  public void setOutputFormat(OutputFormat fOutputFormat) {
    this.fOutputFormat = fOutputFormat;
    updateData();
  }

  private void updateData() {
    need_update = true;
    repaint();
  }

  private void updateBuffer() {
    Dimension d = getSize();
    // The buffer takes the current size, which must be positive in both dimensions, since
    // BufferedImage rejects a zero width or height.
    if (buffer == null)
      buffer = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);

    //get sample images, loaded once
    if (src_image_color == null) {
      // A failed load leaves the field null, so the load is tried again on the next rebuild and
      // the preview is drawn without that image.
      File file = new File(new File(Environment.fBuildFolder), image_color_path);
      try {
        src_image_color=Imaging.getBufferedImage(file);
      } catch (Exception e) { /** we'll just not load it... */ }
    }

    if (src_image_bw == null) {
      File file = new File(new File(Environment.fBuildFolder), image_bw_path);
      try {
        src_image_bw=Imaging.getBufferedImage(file);
      } catch (Exception e) { /** we'll just not load it... */ }
    }

    Graphics2D buffer_graphics = buffer.createGraphics();
    buffer_graphics.setColor(getBackground());
    buffer_graphics.fillRect(0, 0, d.width, d.height);

    if (fOutputFormat != null) {
      Font font = new Font("SansSerif", Font.PLAIN, 11);

      //compensate for image -----------------------------------------------
      int width, height;
      String sw, sh;
      {
        Dimension fd = fOutputFormat.getOutputSizeIn72nds();
        {
          // Converts 72nds of an inch to whole tenths, truncating: 288 x 432 becomes 40 x 60,
          // labelled 4.0 and 6.0, and 252 becomes 35, labelled 3.5.
          width = fd.width * 10 / 72;
          height = fd.height * 10 / 72;

          sw = new StringBuffer().append(width / 10).append('.').append(width % 10).toString();
          sh = new StringBuffer().append(height / 10).append('.').append(height % 10).toString();
        }

        int sww, swh, shw, shh;
        int inset = 0;
        {
          FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);

          sww = fm.stringWidth(sw);
          swh = fm.getHeight();
          shw = fm.stringWidth(sh);
          shh = fm.getHeight();

          // The margin must hold the wider or taller of the two labels, since one is drawn above
          // the format and the other to its left.
          inset = Math.max(Math.max(sww, swh), Math.max(shw, shh)); //biggest string that matters...
          inset++;    //don't butt up to other side
        }

        Rectangle bounds = new Rectangle(inset, inset, d.width - 2 * inset, d.height - 2 * inset);

        {
          BufferedImage image = (fOutputFormat.getIsBlackAndWhite())?src_image_bw:src_image_color;
          // With no sample image for the chosen mode, only the size labels are drawn.
          if (image!=null) OutputItem.previewFormat(buffer_graphics, fOutputFormat, image, bounds);
        }

        // format_r is the format's rectangle inside bounds as computed by GeometricTransforms; the
        // labels are placed around it.
        Rectangle format_r = GeometricTransforms.fitInsideRect(fd, bounds, true);

        buffer_graphics.setFont(font);
        buffer_graphics.setColor(Color.black);
        // The width label is centred just above the rectangle, and the height label sits just to
        // its left at mid height.
        buffer_graphics.drawString(sw, format_r.x + format_r.width / 2 - sww / 2, format_r.y - 1);
        buffer_graphics.drawString(sh, format_r.x - shw - 1, format_r.y + format_r.height / 2);
        buffer_graphics.setColor(Color.red);
      }
    } else {
      //now see how much we need to subtract...
      Font font = new Font("SansSerif", Font.PLAIN, 11);
      int inset = 0;
      {
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);

        // Without a format, only one text line's height is reserved on each side.
        inset = fm.getHeight();
        inset++;    //don't butt up to other side
      }

      Rectangle bounds = new Rectangle(inset, inset, d.width - 2 * inset, d.height - 2 * inset);

      buffer_graphics.setColor(Color.white);
      buffer_graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

      buffer_graphics.setColor(Color.black);
      // Width and height are reduced by one because drawRect covers one pixel more than its
      // arguments in each direction, which keeps the outline inside bounds.
      buffer_graphics.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
    }

    buffer_graphics.dispose();
  }

  ////////////////////////////////////////////////////////////////////////////

  public void update(Graphics g) {
    // update skips the default clearing and paints directly, since paint fills the background
    // itself.
    paint(g);
  }

  public void paintComponent(Graphics g) {
    paint(g);
  }

  /**
   * Children are never painted; the panel shows only its buffer.
   */
  public void paintChildren(Graphics g) {
    //do nothing
  }

  public void paint(Graphics g) {
    if (buffer == null || need_update) updateBuffer();
    g.setColor(getBackground());
    Dimension d = getSize();
    g.fillRect(0, 0, d.width, d.height);
    // The buffer is drawn scaled to the current size.
    if (buffer != null)
      g.drawImage(buffer, 0, 0, d.width, d.height, null);
  }
}
