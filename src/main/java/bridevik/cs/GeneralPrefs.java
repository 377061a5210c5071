/*
 * Builds a general-settings window with absolute positioning, and closing it ends the whole
 * application. Controls are grouped into two null-layout panels: one for choosing a graphic editor
 * and one for the order-form options with a copy count. Children of those panels are placed
 * relative to the panel's corner, while the headings and the DPI label are placed relative to the
 * content pane. initComponents must run before the window is shown. addNotify then pushes
 * everything down once if a menu bar is attached.
 */
package bridevik.cs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class GeneralPrefs extends JFrame {

   JButton OkButton = new JButton();
   JButton CancelButton = new JButton();
   JLabel jLabel1 = new JLabel();
   /**
    * jPanel7 holds the Browse button and the editor label, which starts as "None". Its children's
    * coordinates are offsets from the panel's corner at (20,70).
    */
   JPanel jPanel7 = new JPanel();
   JPanel jPanel8 = new JPanel();
   JLabel jLabel5 = new JLabel();
   JButton Browse = new JButton();
   JPanel jPanel6 = new JPanel();
   JPanel Panel6 = new JPanel();
   JRadioButton NoForm = new JRadioButton();
   JRadioButton InBook = new JRadioButton();
   JRadioButton EndBook = new JRadioButton();
   JTextField Copies = new JTextField();
   JLabel jLabel2 = new JLabel();
   JLabel jLabel4 = new JLabel();
   JLabel OrderForm = new JLabel();
   JLabel DPIInfo = new JLabel();

   public void initComponents() throws Exception {

      OkButton.setFont(new Font("SansSerif", 0, 11));
      OkButton.setLocation(new Point(90, 284));
      OkButton.setSize(new Dimension(90, 23));
      OkButton.setText("Apply");
      OkButton.setVisible(true);
      CancelButton.setFont(new Font("SansSerif", 0, 11));
      CancelButton.setLocation(new Point(190, 284));
      CancelButton.setSize(new Dimension(90, 23));
      CancelButton.setText("Cancel");
      CancelButton.setVisible(true);
      jLabel1.setFont(new Font("SansSerif", 1, 12));
      jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
      jLabel1.setLocation(new Point(90, 10));
      jLabel1.setSize(new Dimension(190, 20));
      jLabel1.setText("General Settings");
      jLabel1.setVisible(true);
      // A null background makes the panel use its parent's background colour instead of its own.
      jPanel7.setBackground(null);
      jPanel7.setLayout(null);
      jPanel7.setLocation(new Point(20, 70));
      jPanel7.setSize(new Dimension(320, 50));
      jPanel7.setVisible(true);
      jPanel8.setLayout(null);
      jPanel8.setLocation(new Point(250, 10));
      jPanel8.setSize(new Dimension(60, 20));
      jPanel8.setVisible(true);
      jLabel5.setFont(new Font("SansSerif", 0, 11));
      jLabel5.setLocation(new Point(100, 10));
      jLabel5.setSize(new Dimension(220, 30));
      jLabel5.setText("None");
      jLabel5.setVisible(true);
      Browse.setFont(new Font("SansSerif", 0, 11));
      Browse.setLocation(new Point(10, 10));
      Browse.setSize(new Dimension(80, 23));
      Browse.setText("Browse");
      Browse.setVisible(true);
      jPanel6.setBackground(null);
      jPanel6.setLayout(null);
      // jPanel6 covers y=160 to 260 of the content pane, and its children are offset from that
      // corner. For example, Copies at (140,70) ends up at (160,230) in content-pane terms.
      jPanel6.setLocation(new Point(20, 160));
      jPanel6.setSize(new Dimension(320, 100));
      jPanel6.setVisible(true);
      Panel6.setLayout(null);
      Panel6.setLocation(new Point(240, 30));
      Panel6.setSize(new Dimension(70, 20));
      Panel6.setVisible(true);
      NoForm.setFont(new Font("SansSerif", 0, 11));
      NoForm.setLocation(new Point(10, 10));
      NoForm.setSize(new Dimension(80, 20));
      NoForm.setText("No");
      NoForm.setVisible(true);
      InBook.setFont(new Font("SansSerif", 0, 11));
      InBook.setLocation(new Point(10, 40));
      InBook.setSize(new Dimension(110, 20));
      InBook.setText("In book");
      InBook.setVisible(true);
      EndBook.setFont(new Font("SansSerif", 0, 11));
      EndBook.setLocation(new Point(10, 70));
      EndBook.setSize(new Dimension(100, 20));
      EndBook.setText("At end of book");
      EndBook.setVisible(true);
      Copies.setFont(new Font("SansSerif", 0, 11));
      Copies.setLocation(new Point(140, 70));
      Copies.setSize(new Dimension(40, 20));
      // The copy count is plain text defaulting to "3". This method applies no numeric constraint
      // to it.
      Copies.setText("3");
      Copies.setVisible(true);
      jLabel2.setFont(new Font("SansSerif", 0, 11));
      jLabel2.setLocation(new Point(190, 70));
      jLabel2.setSize(new Dimension(50, 20));
      jLabel2.setText("Copies");
      jLabel2.setVisible(true);
      jLabel4.setFont(new Font("SansSerif", 0, 11));
      jLabel4.setLocation(new Point(20, 40));
      jLabel4.setSize(new Dimension(130, 20));
      // This heading sits on the content pane just above jPanel7, which starts at y=70.
      jLabel4.setText("Default grafphic editor");
      jLabel4.setVisible(true);
      OrderForm.setFont(new Font("SansSerif", 0, 11));
      // This heading labels the radio-button group inside jPanel6, which begins 10 pixels lower at
      // y=160.
      OrderForm.setLocation(new Point(20, 130));
      OrderForm.setSize(new Dimension(130, 20));
      OrderForm.setText("Include order form");
      OrderForm.setVisible(true);
      DPIInfo.setFont(new Font("SansSerif", 0, 11));
      DPIInfo.setHorizontalAlignment(SwingConstants.CENTER);
      DPIInfo.setHorizontalTextPosition(SwingConstants.CENTER);
      // No text is set here, so the label starts empty. Because it is added to the content pane,
      // its (168,180) position is measured from the content pane and falls inside the area that
      // jPanel6 covers.
      DPIInfo.setLocation(new Point(168, 180));
      DPIInfo.setSize(new Dimension(190, 20));
      DPIInfo.setVisible(true);
      getContentPane().setLayout(null);
      setLocation(new Point(0, 0));
      setTitle("ContactSheet.GeneralPrefs");
      // The nested panels get their children first and are then added to the content pane, so each
      // child's coordinates stay relative to its own panel.
      jPanel7.add(jPanel8);
      jPanel7.add(jLabel5);
      jPanel7.add(Browse);
      jPanel6.add(Panel6);
      jPanel6.add(NoForm);
      jPanel6.add(InBook);
      jPanel6.add(EndBook);
      jPanel6.add(Copies);
      jPanel6.add(jLabel2);
      getContentPane().add(OkButton);
      getContentPane().add(CancelButton);
      getContentPane().add(jLabel1);
      getContentPane().add(jPanel7);
      getContentPane().add(jPanel6);
      getContentPane().add(jLabel4);
      getContentPane().add(OrderForm);
      getContentPane().add(DPIInfo);
      // NoForm is selected before the group is built, and the ButtonGroup then keeps the three
      // options mutually exclusive, so "No" is the starting choice and selecting another clears
      // it.
      NoForm.setSelected(true);
      ButtonGroup orderFormGroup = new ButtonGroup();
      orderFormGroup.add(NoForm);
      orderFormGroup.add(InBook);
      orderFormGroup.add(EndBook);
      // This size is the outer frame size. The Apply and Cancel buttons at y=284 with height 23
      // end at y=307, which leaves room for the title bar and border within 347.
      setSize(new Dimension(364, 347));
      // Browse is the only button given a mouse listener in this method, and releasing the mouse
      // over it calls BrowseMouseReleased.
      Browse.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseReleased(MouseEvent e) {
            BrowseMouseReleased(e);
         }
      });
      addWindowListener(new java.awt.event.WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            thisWindowClosing(e);
         }
      });

   }

   /**
    * This flag makes the menu-bar shift in addNotify happen once, however many times addNotify is
    * called.
    */
   private boolean mShown = false;

   /**
    * If a menu bar is attached, the frame grows by the bar's preferred height and every
    * default-layer component moves down by that height. A 22-pixel bar, for example, makes the
    * frame 369 high and moves a component at y=284 to y=306.
    */
   public void addNotify() {
      super.addNotify();
      if (mShown)
         return;

      JMenuBar jMenuBar = getJMenuBar();
      if (jMenuBar != null) {
         int jMenuBarHeight = jMenuBar.getPreferredSize().height;
         Dimension dimension = getSize();
         dimension.height += jMenuBarHeight;

      setSize(dimension);

      Component[] components = getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
      for (int i = 0; i < components.length ; i++) {
            Point location = components[i].getLocation();
            location.move(location.x, location.y + jMenuBarHeight);
            components[i].setLocation(location);
         }
      }

      mShown = true;
   }

   /**
    * Closing this window hides it and releases its native resources, then stops the whole JVM with
    * status 0, so every other window of the program closes with it.
    */
   void thisWindowClosing(WindowEvent e) {
      setVisible(false);
      dispose();
      System.exit(0);
   }

   public void BrowseMouseReleased(MouseEvent e) {
   }

}
