/*
 * Shows a borderless 540 by 400 window centred on the screen, with the splash image and a small
 * build notice in its lower-right corner. A mouse click disposes of it.
 */
package bridevik;

import bridevik.utils.Environment;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SplashWindow extends javax.swing.JWindow
{
	Image splashIm;
	
	public SplashWindow( javax.swing.JFrame parent )
	{
		super(parent);
		
		java.awt.Container pane = getContentPane();
		// The null layout means the bounds set on each label decide where it appears.
		pane.setLayout(null);
		
		setSize( 540, 400 );
		Font splashFont = new Font( "SansSerif", 0, 11 );
		
		String str = "Build 1.2.3 - All Rights Reserved";
		FontMetrics fm = getFontMetrics( splashFont );
		int w = fm.stringWidth( "Build 1.2.3 - All Rights Reserved" );
		
		JLabel lbl = new JLabel( "Build 1.2.3 - All Rights Reserved" );
		lbl.setForeground( java.awt.Color.blue );
		lbl.setFont( splashFont );
		// The right edge sits at x = 515, 25 pixels from the window edge, whatever the text width.
		lbl.setBounds( 515 - w, 360, w, 20 );
		lbl.setOpaque( false );
		// Added before the image; Swing paints lower-indexed children last, so the text appears on
		// top.
		pane.add( lbl );
		
		lbl = new JLabel( new ImageIcon(Environment.fImageFolder + "splash.jpg" ));
		lbl.setSize(540, 400);
		lbl.setOpaque( false );
		pane.add( lbl );
		
		addMouseListener( new MouseAdapter()
		{
			public void mouseClicked( MouseEvent me ){ dispose(); }
		});
			
		java.awt.Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		java.awt.Rectangle winDim = getBounds();
		// On a 1920 by 1080 screen this gives (690, 340).
		setLocation( (screenDim.width - winDim.width)/2, (screenDim.height - winDim.height)/2 );
		
		setVisible(true);
		toFront();
	}
}
