/*
 * Shows a modal dialog for proofbooks with three choices and a Cancel button. Ordering and
 * printing hide and dispose the dialog, then call ProjectActions.CreateProofBook or PrintProofBook
 * with the window from the MonthCanvas. The settings button leaves this dialog open and shows a
 * ProofbookSettingsList over the window's frame. Printing is disabled when the current Porting
 * asks to hide proofbook studio printing.
 */
package bridevik.utils.dialogs.output;

import bridevik.MonthCanvas;
import bridevik.app.misc.porting.Porting;
import bridevik.app.project.ProjectActions;
import bridevik.utils.GridLayout2;
import bridevik.utils.dialogs.ProofbookSettingsList;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.border.EmptyBorder;

//
// Lets the user order, print or configure a proofbook
//

public class ProofbookRootDialog {
  private final SwingFactory.MyJDialog dialog;
  private final MonthCanvas fMonthCanvas;

  public ProofbookRootDialog(Dialog dialog, MonthCanvas fMonthCanvas) {
    this(new SwingFactory.MyJDialog(dialog), dialog, fMonthCanvas);
  }

  public ProofbookRootDialog(Frame frame, MonthCanvas fMonthCanvas) {
    this(new SwingFactory.MyJDialog(frame), frame, fMonthCanvas);
  }

  protected ProofbookRootDialog(SwingFactory.MyJDialog child_dialog, Component parent_component, MonthCanvas fmc) {
    dialog = child_dialog;

    fMonthCanvas = fmc;

    // Modal, so the parent window takes no input while this dialog is shown.
    dialog.setModal(true);
    dialog.setTitle("Proofbooks");

    //we will center more
    JPanel contentPanel=new JPanel();
    contentPanel.setLayout(new BorderLayout());

    Container contentPane = dialog.getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add("Center", contentPanel);
    // Buttons sit in the south of contentPanel, and the three choices fill its centre.
    JPanel default_button_panel=new JPanel();
    default_button_panel.setLayout(new BorderLayout());
    contentPanel.add("South",default_button_panel);

    //this hold the actual content
    JPanel super_panel = new JPanel();
    super_panel.setLayout(new BorderLayout());
    contentPanel.add("Center", super_panel);

    // wrap the centre panel with an etched border
    // This is the "center panel"
    JPanel center_panel = new JPanel();
    center_panel.setLayout(new BorderLayout());
    center_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    JComponent wrapper=SwingFactory.wrapWithBorder(center_panel, BorderFactory.createEtchedBorder());
    wrapper=SwingFactory.wrapWithBorder(wrapper, new EmptyBorder(10,10,10,10));
    super_panel.add("Center", wrapper);

    // build the Cancel button at the bottom
    JPanel bottom_panel = new JPanel();
    // OverlayLayout stacks children; here it holds only the transparent button row.
    bottom_panel.setLayout(new OverlayLayout(bottom_panel));
    {
      default_button_panel.add("Center",bottom_panel);

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
      bottom_panel.add(buttonPanel);
      buttonPanel.setOpaque(false);


      // Cancel only closes the dialog; setVisible(false) comes before dispose, so the dialog
      // leaves the screen before its resources are released.
      JButton OkButton = SwingFactory.newJButton("Cancel", new Dimension(90,23),new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dialog.setVisible(false);
          dialog.dispose();
        }
      });
      buttonPanel.add(OkButton);
      // contentPanel must already be in the dialog's content pane, otherwise getRootPane returns
      // null; once Cancel is the default button, Enter triggers it.
      contentPanel.getRootPane().setDefaultButton(OkButton);
    }

    /////////////////////////////////////////////////////////////////
    JPanel jp = new JPanel();
    // One column of rows, each a description beside a button, separated by SectionBreaks.
    jp.setLayout(new GridLayout2(0,1,10,10));
    center_panel.add("Center",jp);
    {
      JPanel jpanel = new JPanel();
      jpanel.setLayout(new GridLayout2(0,2,10,10));
      jp.add(jpanel);
      {
        jpanel.add(getJTextAreaLabel("  Order a proofbook from Acme Photo Lab.  The software will generate a Job File (in the .zip format) which you may upload over the Internet or mail to us a dvd or cd."));
        JButton button = SwingFactory.newJButton("Order Proofbook", new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // The dialog is closed first, so the order flow runs without this dialog left on
            // screen.
            dialog.setVisible(false);
            dialog.dispose();

            ProjectActions.CreateProofBook(fMonthCanvas.GetWindow());
          }
        });
        jpanel.add(SwingFactory.wrapAtNaturalSize(button));
      }
      jp.add(new SwingFactory.SectionBreak());
      //
      JPanel jpanel1 = new JPanel();
      jpanel1.setLayout(new GridLayout2(0,2,10,10));
      jp.add(jpanel1);
      {
        jpanel1.add(getJTextAreaLabel("  Print a proofbook using your printer."));
        JButton button1 = SwingFactory.newJButton("Print Proofbook", new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            dialog.setVisible(false);
            dialog.dispose();

            ProjectActions.PrintProofBook(fMonthCanvas.GetWindow());
          }
        });
        jpanel1.add(SwingFactory.wrapAtNaturalSize(button1));
        // The button stays in place but is disabled when the porting hides studio printing, so the
        // row layout does not change.
        if (Porting.getPorting().hideProofbookStudioPrinting()) button1.setEnabled(false);
      }
      jp.add(new SwingFactory.SectionBreak());
      //
      JPanel jpanel2 = new JPanel();
      jpanel2.setLayout(new GridLayout2(0,2,10,10));
      jp.add(jpanel2);
      {
        jpanel2.add(getJTextAreaLabel("  Change the layout & look of your proofbook."));
        JButton button2 = SwingFactory.newJButton("Proofbook Settings", new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // This local dialog shadows the field. The settings list opens over the window's
            // frame, and unlike the other actions it leaves this dialog open.
            ProofbookSettingsList dialog = new ProofbookSettingsList(fMonthCanvas.GetWindow().getFrame(),fMonthCanvas);
            dialog.show();
          }
        });
        jpanel2.add(SwingFactory.wrapAtNaturalSize(button2));
      }
    }

    // pack sets the size that centerOnParent uses, so pack must come first.
    dialog.pack();
    dialog.centerOnParent();
  }

  /**
   * Multi-line text label used for each row's description.
   */
  private JComponent getJTextAreaLabel(String s) {
    SwingFactory.JTextAreaLabel result = new SwingFactory.JTextAreaLabel(s,300);
    return result;
  }

  /**
   * Displays the modal dialog built by the constructor; the call returns once the dialog is
   * closed.
   */
  public void show() {
    dialog.show();
  }
}
