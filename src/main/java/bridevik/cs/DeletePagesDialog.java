/*
 * Builds a modal-style dialog for choosing a range of pages to delete, laid out with absolute
 * coordinates. initComponents fills two combo boxes with one label per page from `from` to `to`,
 * wires the OK and Cancel buttons to BaseDialog's handlers and hands the title to SetDialogInfo.
 * After the dialog closes, the caller reads the chosen range through GetFrom and GetTo, which
 * report list positions rather than the label text. addNotify shifts the layout down once if a
 * menu bar is attached.
 */
package bridevik.cs;

import bridevik.BaseDialog;
import bridevik.utils.Utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.SwingConstants;

public class DeletePagesDialog extends BaseDialog {

   JLabel jLabel1 = new JLabel();
   /**
    * Both combo boxes receive the same list of page labels, and what GetFrom and GetTo report is
    * the position selected in each list.
    */
   JComboBox FromChoice = new JComboBox();
   JButton CancelButton = new JButton();
   JButton OkButton = new JButton();
   JLabel jLabel2 = new JLabel();
   JComboBox ToChoice = new JComboBox();
   JLabel jLabel3 = new JLabel();

   public void initComponents(int from,int to) throws Exception {
      // Font style 1 is Font.BOLD and is used only for the heading; every other control uses style
      // 0, which is Font.PLAIN.
      jLabel1.setFont(new Font("SansSerif", 1, 12));
      jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
      jLabel1.setLocation(new Point(10, 10));
      jLabel1.setSize(new Dimension(340, 20));
      jLabel1.setText("Delete Pages");
      jLabel1.setVisible(true);
      FromChoice.setFont(new Font("SansSerif", 0, 11));
      FromChoice.setLocation(new Point(90, 60));
      FromChoice.setSize(new Dimension(90, 20));
      FromChoice.setVisible(true);
      CancelButton.setFont(new Font("SansSerif", 0, 11));
      CancelButton.setLocation(new Point(230, 120));
      CancelButton.setSize(new Dimension(90, 23));
      CancelButton.setText("Cancel");
      CancelButton.setVisible(true);
      OkButton.setFont(new Font("SansSerif", 0, 11));
      OkButton.setLocation(new Point(100, 120));
      OkButton.setSize(new Dimension(90, 23));
      OkButton.setText("OK");
      OkButton.setVisible(true);
      jLabel2.setFont(new Font("SansSerif", 0, 11));
      jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
      jLabel2.setHorizontalTextPosition(SwingConstants.LEFT);
      jLabel2.setLocation(new Point(20, 60));
      jLabel2.setSize(new Dimension(60, 20));
      jLabel2.setText("From page:");
      jLabel2.setVisible(true);
      ToChoice.setFont(new Font("SansSerif", 0, 11));
      ToChoice.setLocation(new Point(270, 60));
      ToChoice.setSize(new Dimension(90, 20));
      ToChoice.setVisible(true);
      jLabel3.setFont(new Font("SansSerif", 0, 11));
      jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
      jLabel3.setHorizontalTextPosition(SwingConstants.LEFT);
      jLabel3.setLocation(new Point(200, 60));
      jLabel3.setSize(new Dimension(60, 20));
      jLabel3.setText("To page:");
      jLabel3.setVisible(true);
      // With a null layout, the setLocation and setSize values above are the final geometry, and
      // nothing repositions components when the window is resized.
      getContentPane().setLayout(null);
      setLocation(new Point(0, 0));
      setTitle("contactsheet.DeletePagesDialog");
      getContentPane().add(jLabel1);
      getContentPane().add(FromChoice);
      getContentPane().add(CancelButton);
      getContentPane().add(OkButton);
      getContentPane().add(jLabel2);
      getContentPane().add(ToChoice);
      getContentPane().add(jLabel3);
      setSize(new Dimension(391, 198));
      CancelButton.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseReleased(MouseEvent e) {
            CancelButtonMouseReleased(e);
         }
      });
      OkButton.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseReleased(MouseEvent e) {
            OkButtonMouseReleased(e);
         }
      });
      addWindowListener(new java.awt.event.WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            thisWindowClosing(e);
         }
      });

	   // The bounds are inclusive, so from=1 and to=4 gives four entries in each box. If from is
	   // greater than to, the loop adds nothing and both boxes stay empty.
	   for ( int i = from; i <= to; i++ ) {
	      String page = Utils.Num2String(i);
	      FromChoice.addItem(page);
	      ToChoice.addItem(page);
	   }

	   SetDialogInfo("Delete Pages",true);

   }

   /**
    * Any exception from initComponents is caught and dropped, so the constructor itself never
    * throws.
    */
   public DeletePagesDialog(JFrame frame,int from,int to) {
      super(frame);
      try {
         initComponents(from,to);
      }
      catch(Exception e) {
      }
   }

   /**
    * Records that the menu-bar adjustment in addNotify has already run, so a second addNotify call
    * does not shift components again.
    */
   private boolean mShown = false;

   /**
    * When a menu bar is present, this grows the window by the bar's preferred height and moves
    * each default-layer component down by the same amount. For example, a 20-pixel bar turns the
    * 198-high window into 218 and moves a component at y=60 to y=80.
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
	 * This only hides the dialog, so the combo selections stay readable through GetFrom and GetTo
	 * afterwards.
	 */
	void thisWindowClosing(WindowEvent e) {
	  	setVisible(false);
	}

	public void OkButtonMouseReleased(MouseEvent e) {
	   super.OkButtonMouseReleased(e);
	}

	public void CancelButtonMouseReleased(MouseEvent e) {
	   super.CancelButtonMouseReleased(e);
	}

	/**
	 * Returns the 1-based position of the selected item. With from=5 and to=8, choosing the first
	 * entry gives 1, not 5. With no selection, getSelectedIndex is -1, so the result is 0.
	 */
	public int GetFrom() {
	   return FromChoice.getSelectedIndex()+1;
	}

	/**
	 * Follows the same rule as GetFrom for the second box, and nothing here keeps this value at or
	 * above GetFrom.
	 */
	public int GetTo() {
	   return ToChoice.getSelectedIndex()+1;
	}

}
