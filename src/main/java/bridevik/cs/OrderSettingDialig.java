package bridevik.cs;

import bridevik.BaseDialog;
import bridevik.CalFrame;
import bridevik.io.CalDataInputStream;
import bridevik.io.CalDataOutputStream;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Order Form Settings: the event code, the order information printed on the order form and the
 * price information printed on the price list. OK keeps all three in Environment.fOrderFormPrefFile;
 * CreateOrderFiles fills the order form and price list templates from there.
 */
public class OrderSettingDialig extends BaseDialog {

	static final String kOrderFormName = "Order_Form.txt";
	static final String kPriceListName = "Price_List.rtf";

	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JTextField EventCodeField = new JTextField();
	JLabel jLabel3 = new JLabel();
	JTextArea OrderInfoText = new JTextArea();
	JScrollPane jScrollPane1 = new JScrollPane(OrderInfoText);
	JLabel jLabel4 = new JLabel();
	JTextArea PriceInfoText = new JTextArea();
	JScrollPane jScrollPane2 = new JScrollPane(PriceInfoText);
	JButton OkButton = new JButton();
	JButton CancelButton = new JButton();

	public void initComponents(String eventCode) throws Exception {
		jLabel1.setFont(new Font("SansSerif", 1, 12));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setLocation(new Point(10, 10));
		jLabel1.setSize(new Dimension(440, 20));
		jLabel1.setText("Order Form and Price Information");
		jLabel2.setFont(new Font("SansSerif", 0, 11));
		jLabel2.setLocation(new Point(20, 45));
		jLabel2.setSize(new Dimension(100, 20));
		jLabel2.setText("Event code:");
		EventCodeField.setFont(new Font("SansSerif", 0, 11));
		EventCodeField.setLocation(new Point(120, 45));
		EventCodeField.setSize(new Dimension(320, 20));
		jLabel3.setFont(new Font("SansSerif", 0, 11));
		jLabel3.setLocation(new Point(20, 75));
		jLabel3.setSize(new Dimension(420, 20));
		jLabel3.setText("Order information (studio name, address, phone, how to order):");
		OrderInfoText.setFont(new Font("SansSerif", 0, 11));
		jScrollPane1.setLocation(new Point(20, 95));
		jScrollPane1.setSize(new Dimension(420, 100));
		jLabel4.setFont(new Font("SansSerif", 0, 11));
		jLabel4.setLocation(new Point(20, 205));
		jLabel4.setSize(new Dimension(420, 20));
		jLabel4.setText("Price information (one item and its price a line):");
		PriceInfoText.setFont(new Font("SansSerif", 0, 11));
		jScrollPane2.setLocation(new Point(20, 225));
		jScrollPane2.setSize(new Dimension(420, 100));
		OkButton.setFont(new Font("SansSerif", 0, 11));
		OkButton.setLocation(new Point(130, 340));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText("OK");
		CancelButton.setFont(new Font("SansSerif", 0, 11));
		CancelButton.setLocation(new Point(240, 340));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText("Cancel");
		getContentPane().setLayout(null);
		getContentPane().add(jLabel1);
		getContentPane().add(jLabel2);
		getContentPane().add(EventCodeField);
		getContentPane().add(jLabel3);
		getContentPane().add(jScrollPane1);
		getContentPane().add(jLabel4);
		getContentPane().add(jScrollPane2);
		getContentPane().add(OkButton);
		getContentPane().add(CancelButton);
		setSize(new Dimension(470, 410));
		OkButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				OkButtonMouseReleased(e);
			}
		});
		CancelButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				CancelButtonMouseReleased(e);
			}
		});
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				thisWindowClosing(e);
			}
		});

		// A project without an event code of its own is offered the last one entered.
		String[] info = ReadOrderInfo();
		EventCodeField.setText((eventCode == null || eventCode.length() == 0) ? info[0] : eventCode);
		OrderInfoText.setText(info[1]);
		PriceInfoText.setText(info[2]);

		SetDialogInfo("Order Form Settings", true);
	}

	public OrderSettingDialig(JFrame frame, String eventCode) {
		super(frame);
		try {
			initComponents(eventCode);
		}
		catch (Exception e) {
		}
	}

	void thisWindowClosing(WindowEvent e) {
		setVisible(false);
	}

	public void OkButtonMouseReleased(MouseEvent e) {
		WriteOrderInfo(EventCodeField.getText(), OrderInfoText.getText(), PriceInfoText.getText());
		super.OkButtonMouseReleased(e);
	}

	/**
	 * Enter starts a new line in the two text areas; elsewhere it is OK.
	 */
	public boolean performEnterAction(KeyEvent e) {
		if (e.getSource() instanceof JTextArea)
			return !kConsumeEvent;
		return super.performEnterAction(e);
	}

	public String GetEventID() {
		return EventCodeField.getText();
	}

	/**
	 * Writes the order form and the price list anew into dir; see CreateOrderFiles.
	 */
	public static String ForceCreateOrderFiles(CalFrame frame, File dir, String eventCode) {
		return CreateOrderFiles(frame, dir, eventCode);
	}

	/**
	 * Fills Environment.fOrderFormBase and Environment.fPriceListBase (an RTF template) with the
	 * event code and the kept information and writes them into dir as Order_Form.txt and
	 * Price_List.rtf. Returns the order form's path, or null when neither order nor price
	 * information has been set. A null or empty eventCode takes the last one entered.
	 */
	public static String CreateOrderFiles(Component parent, File dir, String eventCode) {
		String[] info = ReadOrderInfo();
		if (info[1].length() == 0 && info[2].length() == 0)
			return null;
		if (eventCode == null || eventCode.length() == 0)
			eventCode = info[0];

		String form = Utils.ReadTextFile(Environment.fOrderFormBase);
		form = Utils.ReplaceAll(form, "%%%EVENTCODE%%%", eventCode);
		form = Utils.ReplaceAll(form, "%%%ORDERINFO%%%", info[1]);
		File formFile = new File(dir, kOrderFormName);
		Utils.WriteTextFile(formFile.getPath(), form);

		String prices = Utils.ReadTextFile(Environment.fPriceListBase);
		prices = Utils.ReplaceAll(prices, "%%%EVENTCODE%%%", ToRTF(eventCode));
		prices = Utils.ReplaceAll(prices, "%%%ORDERINFO%%%", ToRTF(info[1]));
		prices = Utils.ReplaceAll(prices, "%%%PRICEINFO%%%", ToRTF(info[2]));
		Utils.WriteTextFile(new File(dir, kPriceListName).getPath(), prices);

		return formFile.getPath();
	}

	/**
	 * Escapes text for an RTF body: each line becomes a paragraph, other characters beyond ASCII
	 * become \\u escapes.
	 */
	static String ToRTF(String text) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '{' || c == '}')
				result.append('\\').append(c);
			else if (c == '\n')
				result.append("\\par\n");
			else if (c > 127)
				result.append("\\u").append((int)(short)c).append('?');
			else if (c != '\r')
				result.append(c);
		}
		return result.toString();
	}

	/**
	 * Returns the event code, the order information and the price information kept in
	 * Environment.fOrderFormPrefFile; empty strings when nothing has been kept.
	 */
	static String[] ReadOrderInfo() {
		String[] info = { "", "", "" };
		if (!new File(Environment.fOrderFormPrefFile).exists())
			return info;
		CalDataInputStream stream = null;
		try {
			stream = new CalDataInputStream(new BufferedInputStream(
					new FileInputStream(Environment.fOrderFormPrefFile), 4096));
			stream.readInt(); // version
			info[0] = stream.readUTF();
			info[1] = stream.readUTF();
			info[2] = stream.readUTF();
			stream.close();
			stream = null;
		}
		catch (IOException e) {
			Debug.DebugStr("ReadOrderInfo", e);
		}
		finally {
			if (stream != null) {
				try {
					stream.close();
				}
				catch (IOException ignored) {
				}
			}
		}
		return info;
	}

	static void WriteOrderInfo(String eventCode, String orderInfo, String priceInfo) {
		CalDataOutputStream stream = null;
		try {
			stream = new CalDataOutputStream(new BufferedOutputStream(
					new FileOutputStream(Environment.fOrderFormPrefFile), 4096));
			stream.writeInt(1); // version
			stream.writeUTF(eventCode);
			stream.writeUTF(orderInfo);
			stream.writeUTF(priceInfo);
			stream.close();
			stream = null;
		}
		catch (IOException e) {
			Debug.DebugStr("Error in writing order form Preferences " + e.getMessage());
		}
		finally {
			if (stream != null) {
				try {
					stream.close();
				}
				catch (IOException ignored) {
				}
			}
		}
	}
}
