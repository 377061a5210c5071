/*
 * Builds a modal dialog with one button per network check, one button that runs them all, and a
 * read-only text area that shows the log of the last run. Each button's listener creates a fresh
 * StringBuffer and passes it to that test's doTest. It adds a FAILED line when the test returns
 * false and then replaces the text area contents. The check runs inside the click handler, so the
 * text appears only once the test returns. The OK button closes and disposes the dialog, and Enter
 * also triggers it.
 */
package bridevik.app.net.test;

import bridevik.utils.GridLayout2;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.OverlayLayout;
import javax.swing.border.EmptyBorder;

/**
 * Networking Dialog
 */
public class NetworkTestDialog {
  private final SwingFactory.MyJDialog dialog;
  /**
   * This instance is used only to reach getCompleteTest; the individual tests come from the static
   * getNetworkTests.
   */
  private final NetworkTestSuite fNetworkTestSuite = new NetworkTestSuite();
  /**
   * This single text area is shared by every test button, so each run overwrites the previous
   * output instead of appending to it.
   */
  private final JTextArea fJTextArea = new JTextArea();
  Component fParentComponent;
  JPanel center_panel;

  public NetworkTestDialog(Frame frame) {
    this(new SwingFactory.MyJDialog(frame), frame);
  }

  /**
   * Takes a ready-made dialog and the component it is centred on, so the public constructor can
   * pass its frame as both owner and parent.
   */
  protected NetworkTestDialog(SwingFactory.MyJDialog child_dialog, Component parent_component) {
    fParentComponent = parent_component;
    dialog = child_dialog;

    // Because the dialog is modal, show() does not return until OK closes it.
    dialog.setModal(true);
    dialog.setTitle("Network Test");

    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    Container contentPane = dialog.getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add("Center", contentPanel);

    JPanel default_button_panel = new JPanel();
    default_button_panel.setLayout(new BorderLayout());
    contentPanel.add("South", default_button_panel);

    JPanel super_panel = new JPanel();
    super_panel.setLayout(new BorderLayout());
    contentPanel.add("Center", super_panel);

    center_panel = new JPanel();
    center_panel.setLayout(new BorderLayout(10, 10));
    JComponent wrapper = center_panel;
    // Indents the centre content by 10 pixels on each side.
    wrapper = SwingFactory.wrapWithBorder(
        wrapper,
        new EmptyBorder(10, 10, 10, 10)
    );
    super_panel.add("Center", wrapper);

    JPanel bottom_panel = new JPanel();
    bottom_panel.setLayout(new OverlayLayout(bottom_panel));
    default_button_panel.add("North", bottom_panel);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    bottom_panel.add(buttonPanel);
    // The button row is transparent so it blends with the overlay panel that holds it.
    buttonPanel.setOpaque(false);

    JButton OkButton = SwingFactory.newJButton("OK", new Dimension(90, 23),
                                               new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
        dialog.dispose();
      }
    });
    buttonPanel.add(OkButton);
    // Registering OK as the root pane's default button lets Enter close the dialog.
    contentPanel.getRootPane().setDefaultButton(OkButton);

    JPanel buttonPanel1 = new JPanel();
    // The test buttons are stacked in a single column with 5-pixel gaps, in the order of the
    // suite's test array.
    buttonPanel1.setLayout(new GridLayout2(0, 1, 5, 5));
    center_panel.add("North", buttonPanel1);

    NetworkTest[] tests = NetworkTestSuite.getNetworkTests();
    JButton button;
    for (int i = 0; i < tests.length; ++i) {
      // The loop variable is copied into a final local so that each anonymous listener keeps its
      // own test.
      final NetworkTest test = tests[i];
      button = SwingFactory.newJButton(test.getName(),
                                       new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          StringBuffer log = new StringBuffer();
          if (!test.doTest(log)) {
            log.append("\nFAILED\n");
          }
          fJTextArea.setText(log.toString());
        }
      });
      buttonPanel1.add(button);
    }
    // The complete test is added last, below the individual checks it runs.
    final NetworkTest test = fNetworkTestSuite.getCompleteTest();
    button = SwingFactory.newJButton(test.getName(),
                                     new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        StringBuffer log = new StringBuffer();
        if (!test.doTest(log)) {
          log.append("\nFAILED\n");
        }
        fJTextArea.setText(log.toString());
      }
    }
    );
    buttonPanel1.add(button);
    // Text Area
    fJTextArea.setLineWrap(true);
    fJTextArea.setFont(new Font("SansSerif", Font.PLAIN, 11));
    fJTextArea.setBorder(new EmptyBorder(5, 5, 5, 5));
    fJTextArea.setEditable(false);

    JScrollPane fJScrollPane = new JScrollPane(fJTextArea);
    // Fixing both minimum and preferred size keeps the log area at least 300 by 150 when pack()
    // sizes the dialog.
    fJScrollPane.setMinimumSize(new Dimension(300, 150));
    fJScrollPane.setPreferredSize(new Dimension(300, 150));
    center_panel.add("Center", fJScrollPane);

    // Packing and centring come after all components are added, so the computed size includes
    // them.
    dialog.pack();
    dialog.centerOnParent();
  }

  public void show() {
    dialog.show();
  }
}
