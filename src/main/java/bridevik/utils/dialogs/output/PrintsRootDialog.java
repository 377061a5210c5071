/*
 * Shows a modal dialog offering three print actions and a Cancel button. Each action button hides
 * and disposes the dialog first. It then passes the window from the MonthCanvas to a
 * ProjectActions method: CreateLabPrintOrder, PrintPhotos or PrintProofs. The constructor builds
 * the whole layout, then packs and centres it, and show displays it.
 */
package bridevik.utils.dialogs.output;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectActions;
import bridevik.utils.GridLayout2;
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
// Lets the user choose between ordering prints, printing prints and printing proofs
//

public class PrintsRootDialog {
  private final SwingFactory.MyJDialog dialog;
  private final MonthCanvas fMonthCanvas;

  public PrintsRootDialog(Dialog dialog, MonthCanvas fMonthCanvas) {
    this(new SwingFactory.MyJDialog(dialog), dialog, fMonthCanvas);
  }

  public PrintsRootDialog(Frame frame, MonthCanvas fMonthCanvas) {
    this(new SwingFactory.MyJDialog(frame), frame, fMonthCanvas);
  }

  protected PrintsRootDialog(SwingFactory.MyJDialog child_dialog, Component parent_component, MonthCanvas fmc) {
    dialog = child_dialog;

    fMonthCanvas = fmc;

    // Modal, so the parent window takes no input while this dialog is shown.
    dialog.setModal(true);
    dialog.setTitle("Prints");

    //we will center more
    JPanel contentPanel=new JPanel();
    contentPanel.setLayout(new BorderLayout());

    Container contentPane = dialog.getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add("Center", contentPanel);
    // Buttons go in the south of contentPanel, and the choices fill its centre.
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
    // OverlayLayout stacks children on top of each other; here it holds just the transparent
    // button row.
    bottom_panel.setLayout(new OverlayLayout(bottom_panel));
    {
      default_button_panel.add("Center",bottom_panel);

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
      bottom_panel.add(buttonPanel);
      buttonPanel.setOpaque(false);


      // Cancel closes the dialog without any action; hiding comes before dispose, so the dialog
      // leaves the screen before its resources are released.
      JButton OkButton = SwingFactory.newJButton("Cancel", new Dimension(90,23),new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dialog.setVisible(false);
          dialog.dispose();
        }
      });
      buttonPanel.add(OkButton);
      // getRootPane works only because contentPanel was already added to the dialog's content
      // pane; called earlier it would return null. Making Cancel the default button lets Enter
      // close the dialog.
      contentPanel.getRootPane().setDefaultButton(OkButton);
    }

    /////////////////////////////////////////////////////////////////
    JPanel jp = new JPanel();
    // One column of rows, each holding a description beside its button, with a SectionBreak
    // between rows.
    jp.setLayout(new GridLayout2(0,1,10,10));
    center_panel.add("Center",jp);
    {
      JPanel jpanel = new JPanel();
      jpanel.setLayout(new GridLayout2(0,2,10,10));
      jp.add(jpanel);
      {
        jpanel.add(getJTextAreaLabel("  Order Prints from Acme Photo Lab.  \n\nThe software will generate a Job File (in the .zip format) which you may upload over the Internet or mail to us a dvd or cd."));
        JButton button = SwingFactory.newJButton("Order Prints", new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // The dialog is closed before the action runs, so whatever the action opens does not
            // appear on top of this dialog.
            dialog.setVisible(false);
            dialog.dispose();

            ProjectActions.CreateLabPrintOrder(fMonthCanvas.GetWindow());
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
        jpanel1.add(getJTextAreaLabel("  Print prints using your printer."));
        JButton button1 = SwingFactory.newJButton("Print Prints", new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            dialog.setVisible(false);
            dialog.dispose();

            ProjectActions.PrintPhotos(fMonthCanvas.GetWindow());
          }
        });
        jpanel1.add(SwingFactory.wrapAtNaturalSize(button1));
      }
      jp.add(new SwingFactory.SectionBreak());
      //
      JPanel jpanel2 = new JPanel();
      jpanel2.setLayout(new GridLayout2(0,2,10,10));
      jp.add(jpanel2);
      {
        jpanel2.add(getJTextAreaLabel("  Print proofs using your printer.\n\nThis will print a 4x6 of every image in your project."));
        JButton button2 = SwingFactory.newJButton("Print Proofs", new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            dialog.setVisible(false);
            dialog.dispose();

            ProjectActions.PrintProofs(fMonthCanvas.GetWindow());
          }
        });
        jpanel2.add(SwingFactory.wrapAtNaturalSize(button2));
      }
    }

    // Centring uses the size computed by pack, so these calls must stay in this order.
    dialog.pack();
    dialog.centerOnParent();
  }

  /**
   * Wraps each description in a JTextAreaLabel so that longer texts, including those with line
   * breaks, span several lines.
   */
  private JComponent getJTextAreaLabel(String s) {
    SwingFactory.JTextAreaLabel result = new SwingFactory.JTextAreaLabel(s,300);
    return result;
  }

  /**
   * Displays the dialog built by the constructor; because it is modal, the call blocks until the
   * dialog is closed.
   */
  public void show() {
    dialog.show();
  }
}
