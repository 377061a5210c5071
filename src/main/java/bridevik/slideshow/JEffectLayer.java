package bridevik.slideshow;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.Timer;

/**
 * <p> A panel that paints its content with a transition effect when switching slides.
 * <p> The new slide is captured into an image the first time it is painted, then the
 * <p> transition from the old slide to the new one is drawn while a timer keeps repainting.
 * see TransitionEffects
 *
 */
public class JEffectLayer extends JPanel  {

    BufferedImage   fOldSlide = null;
    BufferedImage   fNewSlide = null;
    boolean         fIsNewSlide = true;

    public static int       kDelay = 5; // 5 MILI SECOND

    Dimension       fScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // transtion data
    long            fStartTime = 0;
    int             fTransitionEffect = 0;
    int             fTransitionDirection = 0;
    int             fTransitionSpeed = 1;

    BufferStrategy  fBufferStrategy = null;

    public void setBufferStrategy( BufferStrategy bs ) {
    	fBufferStrategy = bs;
    }

    /**
     * Called once the new slide's components are in place. The last captured image becomes the old
     * slide, and the next DoPaint captures the new one. On the first switch fOldSlide is still
     * null.
     */
    public  void SwitchingSlide( int effect, int speed, int direction )
    {
        fIsNewSlide = true;
        fStartTime = System.currentTimeMillis();
        fOldSlide = fNewSlide;
        fTransitionEffect = effect;
        fTransitionSpeed = speed;
        fTransitionDirection = direction;
    }

    public int GetPercentTimePassed( )   // return percentage of the transition time that has passed
    {
        long elapsedTimeMillis = System.currentTimeMillis() - fStartTime;
     	// Percent of the fTransitionSpeed milliseconds that has passed, so 250 ms into a 500 ms
     	// transition gives 50. It goes past 100 once the transition is over, and fTransitionSpeed
     	// must not be zero. Before any switch fStartTime is 0, so the result is far above 100.
     	return (int) ((((long) elapsedTimeMillis * 100L) / (long) fTransitionSpeed ));
    }

    private Timer       fTimer = null;

    private void StopTimer( )
    {
        if( fTimer!=null ){
            fTimer.stop( );
            fTimer = null;
        }
    }

    private void StartTimer( )
    {
    	if( fTimer==null ){
            DoRefresh( );
        }
    }

    /**
     * Replaces any running timer with one that asks for a repaint every kDelay ms. This keeps the
     * transition moving until DoPaint stops it.
     */
    private void DoRefresh(  )
    {
        StopTimer(  );

        int delay = kDelay; //milliseconds
        ActionListener taskPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	repaint( 5 );
            }
        };

        fTimer = new Timer( delay, taskPerformer);

        fTimer.start();
    }

    /**
     * Paints the current children into a screen-sized image. Double buffering is turned off so
     * super.paint draws straight into the image, and it is turned back on before returning.
     */
    public BufferedImage  GetSlideScreen( ) {
        RepaintManager rpm = RepaintManager.currentManager(this);            // Repaint is utilized to paint the component in the provided image buffer.
        rpm.setDoubleBufferingEnabled(false); // disable double buffering

        // Create a buffered image in which to draw
        BufferedImage bi = (BufferedImage) this.createImage( fScreenSize.width, fScreenSize.height );

        // Create a graphics contents on the buffered image
         Graphics2D big = (Graphics2D)bi .createGraphics();

        // Paint  through this component to graphics object
        super.paint( big );
        big.dispose();
        rpm .setDoubleBufferingEnabled( true);

        return bi;
    }


     public void DrawTransition( Graphics g, BufferedImage oldImage, BufferedImage newImage, int effect, int direction, int  percentage ) {
   		TransitionEffects.DrawTransition(  this,  g,  fScreenSize,   oldImage,   newImage,   effect,   direction,   percentage );
    }

    public void DoPaint( Graphics g )
    {
        int percentage   = GetPercentTimePassed( );

        // Effect 0, or a finished transition, paints the live children and stops the refresh
        // timer.
        if( fTransitionEffect ==0 || percentage>=100 ){
            StopTimer(  );
            super.paint( g );
            return;
        } else {
            // Capture the new slide once per switch, the first time a transition frame is drawn.
            if( fIsNewSlide ){
                  fNewSlide = GetSlideScreen( );
                  fIsNewSlide = false;
            }


            DrawTransition( g, fOldSlide, fNewSlide, fTransitionEffect, fTransitionDirection,  percentage );

            // Keep repainting until percentage reaches 100.
            if(fTimer==null)
            		DoRefresh(  );
        }

    }

    public void paint(Graphics g)
    {
    	// Without a buffer strategy, Swing's own graphics are used. With one, each frame is
    	// redrawn until the strategy no longer reports lost contents.
    	if( fBufferStrategy == null ) {
    		DoPaint(  g );
    	} else {
    		RepaintManager rpm = RepaintManager.currentManager( this );
            rpm .setDoubleBufferingEnabled( false ); // disable double buffering

    		Graphics vg;
            do
            {
                vg = fBufferStrategy.getDrawGraphics();
                DoPaint(  vg );
                vg.dispose();
                fBufferStrategy.show();
            } while( fBufferStrategy.contentsLost() );

            rpm .setDoubleBufferingEnabled( true );
    	}
    }
}
