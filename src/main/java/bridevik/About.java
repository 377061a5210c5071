/*
 * Builds a fixed-layout window with a title label, a version label and an Ok button, owned by a
 * new JFrame. initComponents places each component at absolute coordinates. It routes both the Ok
 * button release and the window close to hiding and disposing the dialog, then calls SetDialogInfo
 * to center it, retitle it and make it modal. addNotify enlarges the height by any menu bar, once
 * per instance.
 */
package bridevik;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

/**
 *  About Dialog.
 */
public class About extends BaseDialog
{
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JButton OkButton = new JButton();

  public About()
  {
    super( new JFrame() );
    try
    {
      initComponents();
    }
    catch( Exception e)
    {
      e.printStackTrace();
    }
  }
  public void initComponents() throws Exception
  {
    jLabel1.setSize( new Dimension( 240, 110 ) );
    jLabel1.setLocation( new Point( 160, 30 ) );
    jLabel1.setVisible( true );
    jLabel1.setText( "About" );
    jLabel1.setFont( new Font( "Dialog", 0, 24 ) );
    jLabel2.setSize( new Dimension( 100, 20 ) );
    jLabel2.setLocation( new Point( 150, 190 ) );
    jLabel2.setVisible( true );
    jLabel2.setText( "Version 0.2.0" );
    jLabel2.setHorizontalTextPosition( JLabel.CENTER );
    jLabel2.setHorizontalAlignment( JLabel.CENTER );
    jLabel2.setFont( new Font( "Dialog", 0, 12 ) );
    OkButton.setSize( new Dimension( 90, 20 ) );
    OkButton.setLocation( new Point( 170, 270 ) );
    OkButton.setVisible( true );
    OkButton.setText( "Ok" );
    this.setLocation( new Point( 0, 0 ) );
    this.setSize( new Dimension( 442, 359 ) );
    // Set on the content pane, so the dialog's own setLayout, which ignores null, is bypassed and
    // the absolute bounds above take effect.
    this.getContentPane().setLayout( null );
    this.setTitle( "bridevik.About" );
    this.getContentPane().add( jLabel1 );
    this.getContentPane().add( jLabel2 );
    this.getContentPane().add( OkButton );
    OkButton.addMouseListener( new MouseAdapter() {
      public void mouseReleased( MouseEvent e ) {
        OkButtonMouseReleased( e );
      }
    });
    addWindowListener( new WindowAdapter() {
      public void windowClosing( WindowEvent e ) { thisWindowClosing( e ); }
    });
    // Must follow setSize, because the centred position is computed from the current width and
    // height; it also replaces the title set above with "About".
    SetDialogInfo( "About", true );
  }

  private boolean mShown = false;

  public void addNotify() {
      super.addNotify();

      // The flag keeps the height from growing again when the peer is recreated, such as when the
      // dialog is shown again after dispose.
      if (mShown)
          return;

      // Adjust size of frame according to the menu bar
      JMenuBar menuBar = getJMenuBar();
      int menuBarHeight = 0;
      if (menuBar != null) {
          menuBarHeight = menuBar.getPreferredSize().height;
          Dimension dimension = getSize();
          // With a 20-pixel menu bar, the 359 height becomes 379.
          dimension.height += menuBarHeight;
          setSize( dimension );
      }

      mShown = true;
  }

  void thisWindowClosing(WindowEvent e)
  {
    setVisible( false );
    dispose();
  }

  public void OkButtonMouseReleased( MouseEvent e )
  {
    setVisible( false );
    dispose();
  }

}
