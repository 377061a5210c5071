/*
 * Builds a fixed, non-floating toolbar of command buttons placed at a given vertical position,
 * where each button either forwards to the frame or opens a dialog built from the frame and the
 * month canvas. The frame and canvas passed to the constructor are kept in fields so the anonymous
 * listeners can reach them at click time. After construction, the owner calls updateEnabling
 * whenever the frame's dialogs-disabled state changes, which toggles the six buttons held in
 * fields; the two page-navigation buttons live only as constructor locals and stay enabled.
 */
package bridevik.app.ui;

import bridevik.CalFrame;
import bridevik.MonthCanvas;
import bridevik.app.project.ProjectActions;
import bridevik.utils.GridLayout2;
import bridevik.utils.dialogs.ProofbookSettingsList;
import bridevik.utils.dialogs.SwingFactory;
import bridevik.utils.dialogs.output.PrintsRootDialog;
import bridevik.utils.dialogs.output.ProofbookRootDialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class BigButtonToolbar extends JToolBar {
  private final CalFrame calframe;
  private final MonthCanvas fMonthCanvas;

  private final JButton button_AddImages;
  private final JButton button_EditProofbookSettings;

  private final JButton button_OrderProofbook;
  private final JButton button_CreateUpdateWebsite;
  private final JButton button_Organize;
  private final JButton button_OrderLabPrints;

  /**
   * default_width fixes the toolbar's starting width and ypos its top edge; the height starts at
   * 32 pixels and is only raised at the end if the laid-out buttons need more.
   */
  public BigButtonToolbar(CalFrame cf, MonthCanvas mc, int default_width, int ypos) {
    super();
    this.calframe = cf;
    this.fMonthCanvas = mc;

    setFloatable(false);
    setVisible(true);
    setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

    setLocation(new Point(0, ypos));
    Dimension d = new Dimension(default_width, 32);
    setSize(d);
    setBorder(BorderFactory.createEtchedBorder());

    // All buttons go into this one inner panel, so GridLayout2 arranges them as a group while the
    // toolbar's left-aligned FlowLayout with 5-pixel gaps only places the panel.
    JPanel panel = new JPanel();
    panel.setBorder(null);
    panel.setLayout(new GridLayout2(1, 0, 5, 0));
    add(panel);


    JButton button_GotoCoverPage = SwingFactory.newJButton("Go to Cover Page", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        calframe.doGotoCoverPage();
      }
    });
    panel.add(button_GotoCoverPage);

    JButton button_GoToNextPage = SwingFactory.newJButton("Go to Next Page", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Reuses the frame's next-button mouse-release handler, passing null because no mouse
        // event exists here.
        calframe.NextButtonMouseReleased(null);
      }
    });
    panel.add(button_GoToNextPage);


    button_AddImages = SwingFactory.newJButton("Add Images", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        calframe.jMenuPersonalImportFolderActionPerformed(null);
      }
    });
    panel.add(button_AddImages);


    button_EditProofbookSettings = SwingFactory.newJButton("Settings", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A fresh dialog instance is created on every click, built from the same frame and canvas.
        new ProofbookSettingsList(calframe, fMonthCanvas).show();
      }
    });
    panel.add(button_EditProofbookSettings);

    button_OrderProofbook = SwingFactory.newJButton("Proofbook", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new ProofbookRootDialog(calframe, fMonthCanvas).show();

      }
    });
    panel.add(button_OrderProofbook);

    button_OrderLabPrints = SwingFactory.newJButton("Prints", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new PrintsRootDialog(calframe, fMonthCanvas).show();

      }
    });
    panel.add(button_OrderLabPrints);

    
    button_CreateUpdateWebsite = SwingFactory.newJButton("Website", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The template is fetched from the canvas when clicked, not at construction, so it
        // reflects the canvas's template at that moment.
        ProjectActions.UploadOrUpdateWebsite(calframe, fMonthCanvas.GetTemplate());
      }
    });
    panel.add(button_CreateUpdateWebsite);


    button_Organize = SwingFactory.newJButton("Organize Project", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ProjectActions.Sort(calframe, fMonthCanvas.GetTemplate(), 10);
      }
    });
    panel.add(button_Organize);

    // doLayout is run first so getPreferredSize accounts for the added buttons; if the preferred
    // height exceeds the 32 set earlier, only the height grows and the width stays at
    // default_width, and the height is never shrunk.
    doLayout();
    Dimension d2 = getSize();
    Dimension pd = getPreferredSize();
    if (pd.height > d2.height) {
      setSize(new Dimension(d2.width, pd.height));
    }
  }

  /**
   * Enables the six field-held buttons when the frame reports dialogs allowed and disables them
   * all otherwise; repaint makes the change visible at once.
   */
  public void updateEnabling() {
    boolean fDialogsDisabled = calframe.getDialogsDisabled();
    button_AddImages.setEnabled(!fDialogsDisabled);
    button_EditProofbookSettings.setEnabled(!fDialogsDisabled);
    button_OrderProofbook.setEnabled(!fDialogsDisabled);
    button_CreateUpdateWebsite.setEnabled(!fDialogsDisabled);
    button_Organize.setEnabled(!fDialogsDisabled);
    button_OrderLabPrints.setEnabled(!fDialogsDisabled); 

    repaint();
  }


}
