/*
 * Shows one template image as a picture scaled to this component's size, with an optional text
 * label painted on top. The constructor fixes the size and label settings and then calls
 * LoadImage, which fetches the picture either on the calling thread or as a task on
 * ThreadedTaskQueue. Callers learn the outcome by polling ImageLoaded and LoadingError.
 * SetExtraNote adds text to the label only at paint time, so the stored label is never changed.
 */
package bridevik.slideshow;

import bridevik.logic.ThreadedTaskQueue;
import bridevik.template.TemplateImage;
import bridevik.ui.StyledText;
import bridevik.utils.SimpleTextBox;
import bridevik.utils.imaging.ImageView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

public class SlideImage extends ImageView
{
	 TemplateImage fTemplateImage = null;
     /**
      * Set to true only when fetching the picture throws; nothing in this class sets it back to
      * false, so a retry through LoadImage still reports the earlier error.
      */
     boolean       fError=false;

    StyledText fSlideLabel;
    int fLabelLocation;
    boolean fShowLabel;
    String  fExtraNote = null;

    public SlideImage( TemplateImage to, Dimension maxSize, boolean showLabel,  StyledText slideLabel, int labelLocation, boolean synch )
    {
        super( maxSize );

        // The size must be set before LoadImage runs, because both loading paths ask the blob for
        // an image fitted to getSize().
        setPreferredSize( maxSize );
        setSize( maxSize );
        setBackground( Color.black );

        fTemplateImage = to;

        fShowLabel  = showLabel;
        fSlideLabel = slideLabel;
        fLabelLocation = labelLocation;

        LoadImage( synch );
    }

    public void SetExtraNote( String extraNote ){
    	fExtraNote = extraNote;
    }

    public TemplateImage GetSlideTemplateImage( )
    {
        return fTemplateImage;
    }

    public String GetSlideName(  )
    {
        return fSlideLabel.GetText();
    }

    public boolean ImageLoaded(  )
    {
        return ! (fImage==null);
    }

    public boolean LoadingError(  )
    {
        return fError;
    }

    public void paintComponent( Graphics g ) {
        super.paintComponent( g );

        if( fShowLabel ) {
            Rectangle r = new Rectangle(  getSize() );
            // Insets the label area by 9 pixels on every side, so a 400x300 slide gives a 382x282
            // text box.
            r.grow(-9, -9);

            // Any label location outside 1 to 7 keeps these default justification values.
            int vJust = 1;
            int hJust = 5;

            switch( fLabelLocation )
                {
                case 1:
                    {
                        hJust = 1;
                        vJust = 4;
                    } break;
                case 2:
                    {
                        hJust = 2;
                        vJust = 4;
                    } break;
                case 3:
                    {
                        hJust = 3;
                        vJust = 4;
                    } break;
                case 4:
                    {
                        hJust = 2;
                        vJust = 2;
                    } break;
                case 5:
                    {
                        hJust = 1;
                        vJust = 5;
                    } break;
                case 6:
                    {
                        hJust = 2;
                        vJust = 5;
                    } break;
                case 7:
                    {
                        hJust = 3;
                        vJust = 5;
                    } break;
            default:
                break;
                }

          // By default the stored label is drawn as it is; a copy is made only when there is a
          // note, so repeated paints never add the note twice.
          StyledText  locatText = fSlideLabel;

          if( fExtraNote !=null ){
        	  locatText = new StyledText( fSlideLabel );
        	  // Locations 3 and 7 set hJust to 3, and for them the note goes before the label
        	  // text; for every other location it goes after.
        	  if( hJust == 3 ){
        	     locatText.SetText(fExtraNote + fSlideLabel.GetText() );
        	  } else {
        		  locatText.SetText(fSlideLabel.GetText() + fExtraNote );
        	  }
          }

         SimpleTextBox.DrawTextBox(g, r,  locatText, vJust, hJust );
        }
    }



    public void LoadImage( boolean synch )
    {
        if( fTemplateImage==null ){
        	SetImage( null );
        } else {
        	// The synchronous path sets the image before the constructor returns. The queued path
        	// sets it later from the task, and reads getSize() only when the task runs.
        	if( synch ){
        		try{
        			SetImage( fTemplateImage.GetBlob().GetImage( getSize(), fTemplateImage.GetRotationAngle(), true ) );
                }
                catch ( Exception e ) {
                	SetImage( null );
                    fError = true;
                }
        	} else {
        		ThreadedTaskQueue.addToQueue( new Runnable( ) {
                        public void run()                     {
                    				try{
                    					SetImage( fTemplateImage.GetBlob().GetImage( getSize(), fTemplateImage.GetRotationAngle(), true ) );
                        } catch ( Exception e ) {
                        	     SetImage( null );
                                 fError = true;
                        }
                    }
                } );
        	}
        }
    }

}
