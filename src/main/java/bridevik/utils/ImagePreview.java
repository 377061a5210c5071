/*
 * Previews the file selected in a JFileChooser inside a fixed 120 by 120 white image view,
 * reacting to the chooser's directory and selection change events.
 */
package bridevik.utils;

import bridevik.utils.imaging.ImageView;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

public class ImagePreview extends ImageView implements PropertyChangeListener
{

  public ImagePreview ()
  {
    super (new Dimension (120, 120));
    setBackground (Color.white);
  }
  

  /**
   * Registers itself with the given chooser, unlike the no-argument constructor, which attaches to
   * no chooser.
   */
  public ImagePreview (JFileChooser fc)
  {
    super (new Dimension (120, 120));
    fc.addPropertyChangeListener (this);
    setBackground (Color.white);
  }

  public void propertyChange (PropertyChangeEvent e)
  {
    boolean update = false;
    String prop = e.getPropertyName ();

    //If the directory changed, don't show an image.
    if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals (prop))
    {
      SetFile (null);
      update = true;

      //If a file became selected, find out which one.
    }
    else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals (prop))
    {
      SetFile ((File) e.getNewValue ());
      update = true;
    }

    //Update the preview accordingly.
    if (update)
    {
      SetImage (null);
      // While the panel is not showing, nothing is loaded or repainted, so only the cleared image
      // and new file remain.
      if (isShowing ())
      {
        loadImage ();
        repaint ();
      }
    }
  }

}
