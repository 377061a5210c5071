/*
 * Runs a full-screen slide show over a list of template image holders, laying one or more slides
 * per screen out in a grid inside a JEffectLayer that animates each change of screen. Play sizes
 * the slide cache, shows the window and calls StartShow, which enters full screen and installs the
 * mouse and keyboard handlers; the first Next then shows the first screen. After that, clicks,
 * keys, the popup menu and the optional auto-play timer drive Next and Prev, and both of them
 * rebuild the screen through ShowSlide. ShowSlide gets each slide through GetSlide, which records
 * the index in fIndex and reads from a cache that FixCache keeps filled around that index. EndShow
 * stops the timer, leaves full screen, removes the key dispatcher and offers to save the lines
 * collected by Add2OrderFile before it disposes of the window.
 */
package bridevik.slideshow;

import bridevik.template.TemplateImageHolder;
import bridevik.ui.StyledText;
import bridevik.utils.CalFileFilter;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.MyJFileChooser;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.BorderLayout;
import java.awt.BufferCapabilities;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.ImageCapabilities;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferStrategy;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * Slide Show
 *
 *   Full screen window showing one or more slides per screen with transition effects.
 */

public class SlideShow  extends JWindow
{
    /**
     * The check uses fIndex modulo 5, so in single-image mode slides 0, 5, 10 and so on get the
     * hint.
     */
    static final int kNoteEvery = 5 ; // show the ENTER hint on every 5th slide
    static final boolean kMovingForward = true;
    static final boolean kMovingBackwards = !kMovingForward;

    // cache .. use for current, this value above it, this value below it
    int         fCacheFactor = 1;

    /**
     * Holds TemplateImageHolder elements, as the cast in CreateSlideImage requires; Play sets it
     * and EndShow clears it to null.
     */
    Vector      fTioList;
    /**
     * Starts at -1 so that the first Next shows index 0. GetSlide overwrites it for every slot it
     * fetches, so after a screen is built it holds the index of the last slot on that screen.
     */
    int         fIndex = -1;
    /**
     * Has one entry per holder; an entry is null until it is loaded, and becomes null again once
     * FixCache evicts it.
     */
    SlideImage[] fSlides = null;       // slides cache (might be null .. wrapper)
    /**
     * Assigned only when one image is shown per screen; Add2OrderFile depends on it.
     */
    SlideImage  fCurrentSlide = null;  // point to current slide in single screen mode

    boolean             fFullScreenMode = false;
    SlideShowInfo       fSlideShowInfo = null;
    int                 fImagesPerPageX = 1; // number of images in the horizontal plane
    int                 fImagesPerPageY = 1;

    /**
     * Collects one line per Add2OrderFile call; EndShow writes it out only if it is not empty.
     */
    StringBuffer        fSelectedFlieList = new StringBuffer( 1024 );

    JFrame fParent = null;

    /**
     * Assigned only inside the useBufferStrategy branch of StartFullScreen. While that flag is
     * false the field stays null, and JEffectLayer paints straight to the Graphics it is given.
     */
    static  BufferStrategy  fBufferStrategy = null;
    JEffectLayer    fEffectLayer = new JEffectLayer(  );
    KeyEventDispatcher fKeyboardDispatcher;

    public SlideShow( JFrame parent, SlideShowInfo showInfo )
    {
        super( parent );
        fParent = parent;
        fSlideShowInfo = showInfo;
        // For example, 4 images per screen gives a factor of 8, so slides up to 8 indexes before
        // or after the current one stay cached.
        fCacheFactor = fSlideShowInfo.GetImagesPerScreen() * 2; // keep 2 screens worth of image before and after the currently displayed screen
        // Compute fImagesPerPageX and fImagesPerPageY based on number of images per page..
        switch( fSlideShowInfo.GetImagesPerScreen() ){
          case 1: fImagesPerPageX = 1; fImagesPerPageY = 1; break;
          case 2: fImagesPerPageX = 2; fImagesPerPageY = 1; break;
          case 3: fImagesPerPageX = 3; fImagesPerPageY = 1; break;

          case 4: fImagesPerPageX = 2; fImagesPerPageY = 2; break;
          case 6: fImagesPerPageX = 3; fImagesPerPageY = 2; break;
          case 8: fImagesPerPageX = 4; fImagesPerPageY = 2; break;

          case 9: fImagesPerPageX = 3; fImagesPerPageY = 3; break;
          case 10:fImagesPerPageX = 5; fImagesPerPageY = 2; break;
          case 12:fImagesPerPageX = 4; fImagesPerPageY = 3; break;
          case 15:fImagesPerPageX = 5; fImagesPerPageY = 3; break;
          case 16:fImagesPerPageX = 4; fImagesPerPageY = 4; break;
        }
         // Operating system paint requests are ignored, so painting comes only from the repaint
         // calls made by ShowSlide and the effect layer.
         setIgnoreRepaint( true );
        // The effect layer is the only content; ShowSlide refills it with the slide cells for each
        // screen.
        getContentPane().add(  fEffectLayer );
    }

    public final Component GetFrame(  ) {
        return this;
    }

    /**
     * Sizes the window to the screen and, where the default device supports it, makes the window
     * the full-screen window. Returns true only in that case.
     */
    static public boolean StartFullScreen( JWindow window )
    {
    	 boolean result = false;

        GraphicsDevice env = GraphicsEnvironment .getLocalGraphicsEnvironment () .getDefaultScreenDevice ();
        GraphicsConfiguration gc = env.getDefaultConfiguration ();
        BufferCapabilities bufCap = gc.getBufferCapabilities ();


        Dimension fScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        window.setLocation( 0, 0 );
        window.setSize( fScreenSize );
        // Passing null centres the window; since the window is as large as the screen, it stays at
        // the origin.
        window.setLocationRelativeTo( null );

        if ( env .isFullScreenSupported() ){
            env .setFullScreenWindow( window );
            window.requestFocus();
        	 	bufCap.isPageFlipping();
            // buffer strategy setup is disabled
            final boolean useBufferStrategy = false;
            if( useBufferStrategy ){
                 int numBuffers = 2;
                 try {
                     window .createBufferStrategy (numBuffers, new BufferCapabilities( new ImageCapabilities( true ), new ImageCapabilities( true ), BufferCapabilities.FlipContents.PRIOR ));
                 	    fBufferStrategy = window.getBufferStrategy( );
                     bufCap = fBufferStrategy .getCapabilities ();

                     java.awt.BufferCapabilities.FlipContents flipContents = bufCap.getFlipContents();
       				if( flipContents.equals( BufferCapabilities.FlipContents.UNDEFINED )){
       					System.out.println("flipContents UNDEFINED");
       				} else if( flipContents.equals(  BufferCapabilities.FlipContents.BACKGROUND )){
       					System.out.println("flipContents BACKGROUND");
       				} else if( flipContents.equals(  BufferCapabilities.FlipContents.PRIOR )){
       					System.out.println("flipContents PRIOR");
       				} else if( flipContents.equals(  BufferCapabilities.FlipContents.COPIED )){
       					System.out.println("flipContents COPIED");
       	            }

                  } catch (Exception e ) {
                 }
             }

            result = true;
        }

        return result;

    }

    static public void EndFullScreen(  )
    {
        GraphicsDevice env = GraphicsEnvironment .getLocalGraphicsEnvironment () .getDefaultScreenDevice ();
		env.setFullScreenWindow( null );
    }

    /**
     * Clears every entry more than fCacheFactor from current and queues a background load for
     * every missing entry inside that range. For example, with 20 slides, current 10 and factor 2,
     * entries 8 to 12 are kept or loaded and all the others are set to null.
     */
    private void FixCache( int current )
    {
        for( int i=0; i<fSlides.length ; i++ ){
         	if( i < (current-fCacheFactor) || i > (current+fCacheFactor)  ){
         		if( i>=0 && i<fSlides.length )
         			fSlides[i] = null;
            } else  if( i >= 0 && i < fSlides.length && fSlides[i]==null  ){
            	fSlides[i] = CreateSlideImage( fTioList, i, getSize(), false );
            }
        }
    }

    /**
     * Grid cell size minus the frame, so a 1920x1080 window with a 2x2 grid and frame 10 gives
     * 940x520.
     */
    private Dimension  GetSlideSize( )
    {
        int f = fSlideShowInfo.GetFrameWidth();
        return new Dimension( ( (getSize().width / fImagesPerPageX) - f*2 ),  ( (getSize().height / fImagesPerPageY) - f*2 ));
    }

    /**
     * The requested slide is loaded synchronously so it is ready to show, and only then are its
     * neighbours prepared in the background. An index outside fSlides throws here, and GetSlide
     * turns that into null.
     */
    private SlideImage GetSlideFromCache( int current )
    {
         if( fSlides[current] == null ) {
            fSlides[current] = CreateSlideImage( fTioList, current, GetSlideSize(), true );
         }
         FixCache( current );
         return fSlides[current];
    }


     /** Create a slide from a template image holder */
    private SlideImage    CreateSlideImage( Vector tioList, int index, Dimension maxSize, boolean synch )
    {
        SlideImage rsult = null;

        // An index outside the list gives null rather than an exception.
        if( (index>=tioList.size())|| (index<0)  )
        	return null;

        TemplateImageHolder tih = (TemplateImageHolder) tioList.elementAt( index );

        StyledText label = new StyledText( tih.getScreenDisplayName(),
                                           fSlideShowInfo.GetLableFont(), fSlideShowInfo.GetLableColor() );
	  rsult =  new SlideImage( tih.GetTemplateImage(),   GetSlideSize(),
                                       fSlideShowInfo.GetShowLabel(), label,
                                       fSlideShowInfo.GetLableLocation(), synch );

        return rsult;
    }

    public  void Play( Vector tioList )
    {
        // Gives one empty slot per holder; nothing is loaded until ShowSlide asks for it.
        fSlides = new SlideImage[tioList.size()  ];
        for( int i=0; i<fSlides.length ; i++ ){
        	  fSlides[i] = null;
        }

        fTioList = tioList;

        // The window is shown before StartShow enters full screen. StartShow resets fIndex to -1,
        // so the following Next shows index 0.
        toFront( );
        requestFocus( );
        setVisible( true );

        StartShow( );
        Next(  );
    }

    private void StartShow( )
    {
        fFullScreenMode = StartFullScreen( this );

        fIndex = -1;

        // On release, a popup trigger opens the menu and any other click moves to the next screen.
        addMouseListener( new MouseAdapter() {
			public void mouseReleased(MouseEvent me) {
                if (me.isPopupTrigger()){
                    JPopupMenu thePop = SwingFactory.newJPopupMenu();

                    JMenuItem SettingsItem = SwingFactory.newJMenuItem( "Stop Show", new ActionListener()  {
                            public void actionPerformed( ActionEvent e )  {
                                 EndShow( );
                   			}
                   		} );
                    thePop.add( SettingsItem  );
                    JMenuItem nextItem = SwingFactory.newJMenuItem( "Next Slide", new ActionListener()  {
                        public void actionPerformed( ActionEvent e )  {
                            Next( );
                 			}
                 		} );
                    thePop.add( nextItem  );
                    JMenuItem prevItem = SwingFactory.newJMenuItem( "Previous Slide", new ActionListener()  {
                        public void actionPerformed( ActionEvent e )  {
                             Prev( );
               			}
               		} );
                    thePop.add( prevItem  );
                    JMenuItem addToOrderItem = SwingFactory.newJMenuItem( "Add to Order File", new ActionListener()  {
                        public void actionPerformed( ActionEvent e )  {
                             Add2OrderFile(  );
               			}
            		} );
                    thePop.add( addToOrderItem  );
                    // valid single image only
                    addToOrderItem.setEnabled(  fSlideShowInfo.GetImagesPerScreen()==1 );

                    thePop.show(SlideShow.this.GetFrame(), me.getX(), me.getY() );

                 } else {
                	 Next(  );
                 }
			}
        });

        // The dispatcher is registered with the KeyboardFocusManager, so it sees key events before
        // any component does. It returns true for every key press, which consumes it, so EndShow
        // must remove it.
        fKeyboardDispatcher = new KeyEventDispatcher() {
            	
			public boolean dispatchKeyEvent(KeyEvent e) {
				boolean result = false;
				// ENTER adds the current image to the saved list
				if( e.getID() == KeyEvent.KEY_PRESSED ) {
					if( e.getKeyCode()== KeyEvent.VK_ESCAPE ){
						EndShow(  );
					} else if( e.getKeyCode()==KeyEvent.VK_KP_LEFT || e.getKeyCode()==KeyEvent.VK_LEFT ) {
						Prev(  );
					} else if( e.getKeyCode()==KeyEvent.VK_ENTER ) {
						Add2OrderFile(  );
					} else {
						// Every key that has no other use moves forward.
						Next(  );
					}
					result = true;
				}
				return result;
			}
        };

    	KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher( fKeyboardDispatcher );
    }

    private Timer       fTimer;

     public void StopTimer( )
     {
        if( fTimer!=null ){
            fTimer.stop( );
            fTimer = null;
        }
     }

    /**
     * Appends a line of the form "name  (File: path)". This works only in single-image mode,
     * because fCurrentSlide is assigned only there.
     */
    final void Add2OrderFile(  )
    {
        if( fCurrentSlide!=null ){
            fSelectedFlieList.append( fCurrentSlide.GetSlideName() );
            fSelectedFlieList.append( "  (File: " );
            fSelectedFlieList.append( fCurrentSlide.GetSlideTemplateImage().GetImagePath() );
            fSelectedFlieList.append( ")\n" );
            Utils.PlaySound("cr.au");
        } else {
            System.out.println( "Add2OrderFile: Not Supported" );
        }
    }

    /**
     * Without looping, the show ends once fIndex+1 reaches the list size. Each call replaces the
     * auto-play timer with a new one of GetAutoPlay seconds, so moving forward by hand restarts
     * the countdown.
     */
    final void Next( )
    {
        if( (fSlideShowInfo.GetLoop()==false) && (fIndex+1) >= fTioList.size() ) {
            EndShow( );
        } else {
            if( ( fSlideShowInfo.GetAutoPlay() >0) ) {
                StopTimer( );
                int delay = fSlideShowInfo.GetAutoPlay()*1000; // milliseconds
                ActionListener taskPerformer = new ActionListener() {
                     public void actionPerformed(ActionEvent evt) {
                         Next( );
                     }
                 };
                 fTimer = new Timer(delay, taskPerformer);
                 fTimer.start();
            }


             // fIndex is the last index on the current screen, so the next screen starts one after
             // it and wraps to 0 after the last index. For example, with 3 per screen, fIndex 2
             // leads to showing 3 to 5.
             ShowSlide( (fIndex>=fTioList.size()-1) ? 0 : fIndex+1, true );
        }
    }


    /**
     * Without looping, going back from index 0 ends the show.
     */
    final void Prev( )
    {
        if( (fSlideShowInfo.GetLoop()==false) && fIndex==0 ){
            EndShow( );
        } else {
        	  int num = fSlideShowInfo.GetImagesPerScreen() ;
            // Going back one screen starts at fIndex minus twice the count plus one; with 3 per
            // screen and fIndex 5, that gives 5-6+1=0. On the first screen it wraps to size minus
            // count, and Max keeps that at 0 or above when the list is shorter than one screen.
            ShowSlide( Utils.Max( 0, (fIndex<=num-1) ? (fTioList.size()-num) : fIndex-(num*2)+1 ), false );
        }
    }

    /**
     * If the chooser is cancelled, the approval dialog lets the user try again, which calls this
     * method again. Any chosen name that does not end in .txt has the extension added.
     */
    private File    GetFileName(  )
    {
        File sFile =  MyJFileChooser.saveFile ( fParent, "Save selected file list as a text file",
                                     new CalFileFilter("txt", "Selected slides list in text format") );

        if( sFile==null ){
            String  msg = "You did choose not to save the selected files list.\n\n"+
                          "Are you sure you do not want to save the list?\n\n"+
                          "Choose Select File to select a file to save\nyour list into or "+
                          "choose Do Not Select File if\nyou do not wish to save the list.";

            if( Utils.ShowApprovalDialog( fParent, "Select File", "Do Not Select File", msg ) ){
                sFile = GetFileName( );
            }
        }

        if( sFile != null ){
            String fileName = sFile.getPath();
            if( ! fileName.endsWith( ".txt" ) ){
                sFile = new File( fileName + ".txt" );
            }
        }

        return sFile;
    }


    final void EndShow( )
    {
        // The timer is stopped first so that auto-play cannot call Next after fTioList has been
        // cleared.
        StopTimer( );

        fTioList = null;
        fSlides = null;
        EndFullScreen( );

        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher( fKeyboardDispatcher );
        setVisible( false );

        if( fSelectedFlieList.length() > 0 ) {
            File sFile = GetFileName(  );
            if( sFile!=null )
                Utils.WriteTextFile( sFile.getAbsolutePath(), fSelectedFlieList.toString() );
        }

        dispose();
    }

    /**
     * Synchronized because wait(500) needs this object's monitor; wait releases the monitor while
     * it sleeps.
     */
    private synchronized void ShowSlide( int index, boolean forward )
    {
    	 fEffectLayer.setBufferStrategy( fBufferStrategy );
         Container pane = fEffectLayer;

        pane.setBackground( Color.black );
        pane.setLayout( new GridLayout( fImagesPerPageY, fImagesPerPageX) ); // rows, cols

        pane.removeAll();
        for( int i=0; i<fSlideShowInfo.GetImagesPerScreen(); i++ ){

            // Slots past the end of the list make GetSlide set fIndex past the end and return
            // null, so the check below adds no cell for them.
            final SlideImage currentSlide = GetSlide( index + i );

            if( fIndex < fTioList.size() ) {
                if( currentSlide != null && ! currentSlide.LoadingError() ){

                    if( ! currentSlide.ImageLoaded() ){
                        // wait up to a minute for the background load to finish

                        int counter = 0;
                        try {
                            // Waits at most 120 times 500 ms, about one minute, and stops early
                            // once the image arrives or the load fails.
                            while( ! currentSlide.ImageLoaded()
                                   && ! currentSlide.LoadingError()
                                   && ++counter < 120 ){
                                wait( 500 );
                            }
                        } catch (Exception e) { }
                    }

                    if( ! currentSlide.ImageLoaded() ){
                    	pane.add( SwingFactory.newJLabel( "Error Loading File" ), BorderLayout.CENTER );
                    } else {

                    	  int f = fSlideShowInfo.GetFrameWidth();
                    	  pane.add( SwingFactory.wrapWithBorder(   currentSlide, BorderFactory.createEmptyBorder( f, f, f, f )  ) );
                        if(  fSlideShowInfo.GetImagesPerScreen()==1 ) {
                            fCurrentSlide = currentSlide;
                            if( fIndex%kNoteEvery == 0 )
                               fCurrentSlide.SetExtraNote( " (Click the ENTER key to add to saved list) " );
                        }
                    }
                } else {
                	pane.add( SwingFactory.newJLabel( "Error Loading File" ), BorderLayout.CENTER );
                }
            }
        }

        getRootPane().revalidate();
        // Direction 1 means forward and 2 means backward. SwitchingSlide keeps the previous screen
        // image and starts the timing, so the repaint that follows draws the transition.
        fEffectLayer.SwitchingSlide( fSlideShowInfo.GetTransitionEffect(), fSlideShowInfo.GetTranstionSpeedMili(), forward ? 1 : 2 );
        repaint();

    }

    /**
     * fIndex is set before the fetch, so even an index that fails moves the position. Both
     * Exception and Error are caught, and the caller gets null for that slot.
     */
    private synchronized SlideImage GetSlide( int index )
    {
        SlideImage result = null;
        try{
            fIndex = index;
            result = GetSlideFromCache( index );
          } catch( Exception | Error err ) {
                     result = null;
                 }

         return result;
    }
 }
