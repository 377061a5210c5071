/*
 * Builds a modal settings dialog whose buttons each open a separate settings editor for the
 * proofbook shown in a MonthCanvas. The public constructors wrap the given owner in a dialog and
 * delegate to the protected constructor, which lays out a bordered column of buttons grouped by
 * section breaks above a centered OK button. Most buttons pass the canvas's window and template to
 * a ProjectActions call; Color Settings passes only the window, and Cover Page Settings calls the
 * template directly. Callers construct the object, then call show().
 */
package bridevik.utils.dialogs;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectActions;
import bridevik.utils.GridLayout2;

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

public class ProofbookSettingsList {
	/**
	 * Built once per instance and closed for good by OK, since OK disposes it.
	 */
	private final SwingFactory.MyJDialog dialog;

	/**
	 * Read inside each button handler at click time, so every editor gets the canvas's current
	 * window and template rather than ones captured at construction.
	 */
	private final MonthCanvas fMonthCanvas;

    public ProofbookSettingsList(Dialog dialog, MonthCanvas fmc) {
		this(new SwingFactory.MyJDialog(dialog), dialog, fmc);
	}

    public ProofbookSettingsList(Frame frame, MonthCanvas fmc) {
		this(new SwingFactory.MyJDialog(frame), frame, fmc);
	}

	protected ProofbookSettingsList(SwingFactory.MyJDialog child_dialog, Component parent_component, MonthCanvas fmc) {
		this.dialog = child_dialog;
		this.fMonthCanvas = fmc;

		// Set before the dialog is first shown, so the owner window cannot be used while the
		// settings list is open.
		dialog.setModal(true);

		dialog.setTitle("Settings");
		JPanel contentPanel = new JPanel();
		{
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

			JPanel center_panel = new JPanel();
			{
				center_panel.setLayout(new BorderLayout());
				center_panel.setBorder(new EmptyBorder(10, 10, 10, 10));

				// Two wrappers nest around center_panel: an etched frame with center_panel's own
				// 10 pixel padding inside it, and a further 10 pixel margin outside the frame.
				JComponent wrapper = SwingFactory.wrapWithBorder(center_panel, BorderFactory.createEtchedBorder());
				wrapper = SwingFactory.wrapWithBorder(wrapper, new EmptyBorder(10, 10, 10, 10));

				super_panel.add("Center", wrapper);
			}

			JPanel bottom_panel = new JPanel();
			{
				// OverlayLayout stacks its children on top of one another; buttonPanel is made
				// non-opaque so it does not paint a background over what lies beneath it.
				bottom_panel.setLayout(new OverlayLayout(bottom_panel));
				default_button_panel.add("Center", bottom_panel);

				JPanel buttonPanel = new JPanel();
				{
					buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
					bottom_panel.add(buttonPanel);
					buttonPanel.setOpaque(false);

					JButton OkButton = SwingFactory.newJButton("OK", new Dimension(90, 23), new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Hiding and then disposing releases the dialog's native resources;
							// the same instance cannot be reused for a later show().
							dialog.setVisible(false);
							dialog.dispose();
						}
					});
					buttonPanel.add(OkButton);
					// This works only because contentPanel was already added to the dialog's
					// content pane, so it has a root pane; the default button lets Enter trigger
					// OK.
					contentPanel.getRootPane().setDefaultButton(OkButton);
				}
			}

			JPanel jpanel = new JPanel();
			{
				jpanel.setLayout(new GridLayout2(0, 1, 5, 5));
				center_panel.add("Center", jpanel);

				JButton button2 = SwingFactory.newJButton("Proofbook Layout Settings", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ProjectActions.ChangeLayoutPreferences(fMonthCanvas.GetWindow(), fMonthCanvas.GetTemplate(), fMonthCanvas);
					}
				});
				jpanel.add(button2);

				JButton button3 = SwingFactory.newJButton("Proofbook Text Settings", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ProjectActions.ChangeTextPreferences(fMonthCanvas.GetWindow(), fMonthCanvas.GetTemplate(), fMonthCanvas);
					}
				});
				jpanel.add(button3);

				JButton button4 = SwingFactory.newJButton("Proofbook Look Settings", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ProjectActions.ChangeLookPreferences(fMonthCanvas.GetWindow(), fMonthCanvas.GetTemplate(), fMonthCanvas);
					}
				});
				jpanel.add(button4);

				jpanel.add(new SwingFactory.SectionBreak());

				JButton button = SwingFactory.newJButton("Cover Page Settings", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The only action here that bypasses ProjectActions and asks the template
						// itself to load the cover page.
						fMonthCanvas.GetTemplate().LoadCoverPage();
					}
				});
				jpanel.add(button);

				JButton button5 = SwingFactory.newJButton("Order Form Settings", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ProjectActions.ChangeOrderInfoPreferences(fMonthCanvas.GetWindow(), fMonthCanvas.GetTemplate());
					}
				});
				jpanel.add(button5);

				jpanel.add(new SwingFactory.SectionBreak());

				JButton button6 = SwingFactory.newJButton("Image Settings", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ProjectActions.ChangeOutputSettingsPreferences(fMonthCanvas.GetWindow(), fMonthCanvas.GetTemplate());
					}
				});
				jpanel.add(button6);

				JButton color_button = SwingFactory.newJButton("Color Settings", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
                        ProjectActions.ColorPrintingOptions(fMonthCanvas.GetWindow());
					}
				});
				jpanel.add(color_button);

				jpanel.add(new SwingFactory.SectionBreak());

				JButton button7 = SwingFactory.newJButton("Preferences", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ProjectActions.ChangeUserSettingsPreferences(fMonthCanvas.GetWindow(), fMonthCanvas.GetTemplate());
					}
				});
				jpanel.add(button7);
			}
		}

		// Packing after all components are added sizes the dialog to fit them; centering must
		// follow so it uses the packed size.
		dialog.pack();
		dialog.centerOnParent();
	}

	/**
	 * Displays the dialog built in the constructor.
	 */
	public void show() {
		dialog.show();
	}
}
