/*
 * Shows modal JOptionPane message or confirm dialogs, logging the message and arguments and
 * printing the current stack before each. The raw JOptionPane result is kept in fStatus, and
 * GetStatus maps it onto the kDo codes.
 */
package bridevik;

import bridevik.utils.Debug;

import javax.swing.JOptionPane;

/** 	This class is used for displaying alerts
*/

public class Alert
{
	public static final int kOneButtunAlert = 1;
	// If the alert has two buttons, (Yes and No)
	public static final int kTwoButtonDialog = 2;
	// If the alert has three buttons, (Yes, No and Cancel)
	public static final int kThreeButtonDialog = 3;
	
	public static final String kOK = "OK";
	public static final String kYes = "Yes";
	public static final String kNo = "No";
	public static final String kCancel = "Cancel";

	public static final int kDoOK = 1;
	/**
	 * Shares the value 1 with kDoOK, so an OK or Yes answer compares equal to both.
	 */
	public static final int kDoYes = 1;
	public static final int kDoNo = 2;
	public static final int kDoCancel = 3;
	public static final int kDoOpen = 4;
	
	public int	fDilaogType;
	public int	fStatus;
	
	public Alert( String message )
	{
	    Debug.DebugStr( "Alert.Alert" , message );
	    Thread.dumpStack();
		JOptionPane.showMessageDialog( null , message );
		// JOptionPane's CANCEL_OPTION is also 2, so GetStatus reports kDoCancel after a plain
		// message.
		fStatus = kTwoButtonDialog;
	}
	
	public Alert( String message , String name1 , String name2 )
	{
	    Debug.DebugStr( "Alert.Alert  message: " + message + " name1: " + name1 + " name2: " + name2 );
	    Thread.dumpStack();
		// A Yes/No dialog returns yes, no or closed; closing it maps to kDoCancel.
		fStatus = JOptionPane.showConfirmDialog( null , message , "" , JOptionPane.YES_NO_OPTION );
	}
	
	public Alert( String message , String name1 , String name2 , String name3 )
	{
	    Debug.DebugStr( "Alert.Alert  message: " + message + " name1: " + name1 + " name2: " + name2 + " name3: " + name3 );
	    Thread.dumpStack();
		fStatus = JOptionPane.showConfirmDialog( null , message );
	}

	public int GetStatus()
	{	
		// Any value not matched below stays kDoCancel.
		int result = kDoCancel;
		
		switch( fStatus)
		{
			case JOptionPane. YES_OPTION:	result = kDoYes;
										break;
			case JOptionPane.NO_OPTION:	result = kDoNo;
										break;
			case JOptionPane. CANCEL_OPTION:result = kDoCancel;
										break;
			case JOptionPane. CLOSED_OPTION: result = kDoCancel;
										break;
		}
		
		return result;
	}
}
