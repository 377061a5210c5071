/*
 * Remote printing options dialog with explanatory text, a compression choice and an image
 * resolution choice, all placed at fixed pixel positions. initComponents builds and fills every
 * component. Releasing OK turns the two combo indices into a compression level and a target dpi.
 * The caller then reads them through DoCommpress and DoReduceDPI.
 */
package bridevik;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class PrintSettings extends BaseDialog 
{  
  JButton OkButton = new JButton();
  JButton CancelButton = new JButton();
  JPanel jPanel1 = new JPanel();
  JTextPane jTextPane1 = new JTextPane();
  JTextPane jTextPane3 = new JTextPane();
  JLabel jLabel2 = new JLabel();
  JPanel jPanel3 = new JPanel();
  JTextPane jTextPane5 = new JTextPane();
  JComboBox CompresionCombo = new JComboBox();
  JTextPane jTextPane4 = new JTextPane();
  JComboBox ResolutionCombo = new JComboBox();
  JTextPane jTextPane2 = new JTextPane();

  ButtonGroup fCompressGroup = new ButtonGroup();
  ButtonGroup fReduceGroup =  new ButtonGroup();

  /**
   * Both stay 0 until OK is released. Cancel leaves them unchanged, so the getters return either 0
   * or the values from an earlier OK.
   */
  int         fCompression;
  int         fReduceDPI;
  
  public PrintSettings( JFrame frame) 
  {	
	super(frame);
	
   // Exceptions from initComponents are ignored.
   try {  
	
       initComponents();
	 } 
    catch( Exception e) { }
	}
	
	
  public void initComponents() throws Exception 
  {
 OkButton.setVisible(true);
 OkButton.setSize(new java.awt.Dimension(90, 23));
 OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
 OkButton.setText("OK");
 OkButton.setLocation(new java.awt.Point(100, 330));
 CancelButton.setVisible(true);
 CancelButton.setSize(new java.awt.Dimension(90, 23));
 CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
 CancelButton.setText("Cancel");
 CancelButton.setLocation(new java.awt.Point(220, 330));
 jPanel1.setSize(new java.awt.Dimension(400, 80));
 jPanel1.setLocation(new java.awt.Point(10, 40));
 jPanel1.setVisible(true);
 jPanel1.setLayout(null);
 jTextPane1.setVisible(true);
 jTextPane1.setEditable(false);
 jTextPane1.setSize(new java.awt.Dimension(380, 60));
 jTextPane1.setFont(new java.awt.Font("SansSerif", 0, 11));
 jTextPane1.setText("The remote printing process will now begin. The process requires that you have an installed  web browser to complete the order form, and an active Internet connection to upload the files to our servers.");
 // A null background makes the pane inherit its parent's color, so the text blends into the panel.
 jTextPane1.setBackground(null);
 jTextPane1.setLocation(new java.awt.Point(10, 10));
 jTextPane3.setVisible(true);
 jTextPane3.setEditable(false);
 jTextPane3.setSize(new java.awt.Dimension(390, 50));
 jTextPane3.setFont(new java.awt.Font("SansSerif", 0, 11));
 jTextPane3.setText("Upload time depends heavily on the setting below. Please select the best options that best fit your situation ");
 jTextPane3.setBackground(null);
 jTextPane3.setLocation(new java.awt.Point(20, 130));
 jLabel2.setSize(new java.awt.Dimension(400, 20));
 jLabel2.setLocation(new java.awt.Point(10, 10));
 jLabel2.setVisible(true);
 jLabel2.setText("Remote Printing Options");
 jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
 jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
 jLabel2.setFont(new java.awt.Font("SansSerif", 1, 12));
 jPanel3.setSize(new java.awt.Dimension(390, 80));
 jPanel3.setLocation(new java.awt.Point(20, 230));
 jPanel3.setVisible(true);
 jPanel3.setLayout(null);
 jTextPane5.setVisible(true);
 jTextPane5.setEditable(false);
 jTextPane5.setSize(new java.awt.Dimension(140, 20));
 jTextPane5.setFont(new java.awt.Font("SansSerif", 0, 11));
 jTextPane5.setText("Compression Level");
 jTextPane5.setBackground(null);
 jTextPane5.setLocation(new java.awt.Point(10, 10));
 CompresionCombo.setSize(new java.awt.Dimension(190, 20));
 CompresionCombo.setLocation(new java.awt.Point(170, 10));
 CompresionCombo.setVisible(true);
 CompresionCombo.setFont(new java.awt.Font("SansSerif", 0, 11));
 jTextPane4.setVisible(true);
 jTextPane4.setEditable(false);
 jTextPane4.setSize(new java.awt.Dimension(130, 20));
 jTextPane4.setFont(new java.awt.Font("SansSerif", 0, 11));
 jTextPane4.setText("Image Resolution");
 jTextPane4.setBackground(null);
 jTextPane4.setLocation(new java.awt.Point(10, 40));
 ResolutionCombo.setSize(new java.awt.Dimension(190, 20));
 ResolutionCombo.setLocation(new java.awt.Point(170, 40));
 ResolutionCombo.setVisible(true);
 ResolutionCombo.setFont(new java.awt.Font("SansSerif", 0, 11));
 jTextPane2.setVisible(true);
 jTextPane2.setEditable(false);
 jTextPane2.setSize(new java.awt.Dimension(140, 20));
 jTextPane2.setFont(new java.awt.Font("SansSerif", 0, 11));
 jTextPane2.setText("Image Options");
 jTextPane2.setBackground(null);
 jTextPane2.setLocation(new java.awt.Point(20, 200));
 setLocation(new java.awt.Point(0, 0));
        // With a null layout every child keeps the exact size and location set above.
        getContentPane().setLayout(null);
 setTitle("bridevik.PrintSettings");
 jPanel1.add(jTextPane1);
 jPanel3.add(jTextPane5);
 jPanel3.add(CompresionCombo);
 jPanel3.add(jTextPane4);
 jPanel3.add(ResolutionCombo);
        getContentPane().add(OkButton);
        getContentPane().add(CancelButton);
        getContentPane().add(jPanel1);
        getContentPane().add(jTextPane3);
        getContentPane().add(jLabel2);
        getContentPane().add(jPanel3);
        getContentPane().add(jTextPane2);
 // Size before addNotify adds the menubar height.
 setSize(new java.awt.Dimension(427, 399));

  // Both buttons are driven by mouse listeners rather than action listeners; the overrides below
  // then pass on to the base dialog.
  OkButton.addMouseListener(new java.awt.event.MouseAdapter()      
    {
     public void mouseReleased(java.awt.event.MouseEvent e) 
     { 
    	   OkButtonMouseReleased( e);
   	 } 			           
    } );

  CancelButton.addMouseListener(new java.awt.event.MouseAdapter()      
    {
     public void mouseReleased(java.awt.event.MouseEvent e) 
     {   
            	CancelButtonMouseReleased( e);
    	 } 			           
    } );

	// Closing the window only hides it, so the dialog and its selections remain for reuse.
	this.addWindowListener(new java.awt.event.WindowAdapter() 
	{
         public void windowClosing(java.awt.event.WindowEvent e) 
        { thisWindowClosing(e); }
	});
	
	jPanel1.setBorder(BorderFactory.createEtchedBorder());
	jPanel3.setBorder(BorderFactory.createEtchedBorder());
	
    // Item order must match the index mapping in OkButtonMouseReleased.
    ResolutionCombo.addItem("Best - Do not change");
    ResolutionCombo.addItem("Better - Minimal change (300 dpi)");
    ResolutionCombo.addItem("Good - Aggressive change (200 dpi)");  
    ResolutionCombo.setSelectedIndex(0);
    
    CompresionCombo.addItem("Best - Minimal compression");
    CompresionCombo.addItem("Better - Medium Compression");
    CompresionCombo.addItem("Good - Aggressive Compression");  
    // The defaults are resolution index 0 (keep) and compression index 1 (level 5).
    CompresionCombo.setSelectedIndex(1);

	SetDialogInfo("Remote Printing Setting", true);
	
 }
  
  
  private boolean mShown = false;
  
  /**
   * Applies the menubar correction only once; mShown stops later addNotify calls, such as after a
   * dispose and re-show, from growing the dialog again. With a 20-pixel menubar, a height of 399
   * becomes 419.
   */
  public void addNotify() { // fix the size
  		super.addNotify();
  	
  		if (mShown)
  			return;
  		
  		// resize frame to account for menubar
  		JMenuBar jMenuBar = getJMenuBar();
  		if (jMenuBar != null) {
  			int jMenuBarHeight = jMenuBar.getPreferredSize().height;
  			Dimension dimension = getSize();
  			
  			dimension.height += jMenuBarHeight;
  			
  			setSize(dimension);
  		}
  		
  		mShown = true;
  	}
  	

  void thisWindowClosing(java.awt.event.WindowEvent e) 
  {
   setVisible(false);    
   }

	public void OkButtonMouseReleased( MouseEvent e) 
	{	  
		int index;
		  
		// Indexes 0, 1 and 2 give compression levels 9, 5 and 1 and dpi values -1, 300 and 200.
		// Choosing Good in both combos yields level 1 at 200 dpi.
		index = CompresionCombo.getSelectedIndex();
		fCompression = (index==0)? 9 : (index == 1)? 5 :  1;  // map the compression choice to a level
		
		index = ResolutionCombo.getSelectedIndex();
		fReduceDPI = (index==0)? -1 : (index == 1)? 300 : 200; // map the resolution choice to a dpi, -1 keeps it
		
		// The base dialog's OK handling runs only after both values are stored.
		super.OkButtonMouseReleased(e);
	}

      
  /**
   * Only delegates; the stored values are not touched.
   */
  public void CancelButtonMouseReleased(java.awt.event.MouseEvent e) 
  {
   super.CancelButtonMouseReleased(e);
  }

        
   /**
    * Returns -1, 300 or 200 after an OK, otherwise 0.
    */
   public int DoReduceDPI()
   {
	  return fReduceDPI;
   }
   
   
   public int DoCommpress()
   {
	  return fCompression;
   }
   
}
