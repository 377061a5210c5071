package quicktime.streaming;

import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QTStreamingLib;
import quicktime.std.StdQTException;

/**
* Settings dialog used to configure streaming settings.
* QuickTimeStreaming supplies a default settings dialog that can be used to configure the presentation settings.
*/
public class SettingsDialog implements QTStreamingLib
{
	/** 
	 * Display the streaming settings dialog.
	 * @param pres The presentation to display the preferences for or null to display per application settings
	 */
	public SettingsDialog(final Presentation pres)
		throws QTException
	{
		// On OS 4 the native call runs inside a CarbonEventClient. Its short result is boxed and
		// returned, so the error check happens back on the calling thread.
		if (QTSession.isCurrentOS(4)) {
			// the dialog has to be run through the carbon event client on this OS
			Integer ret = (Integer)CarbonAccess.invokeCarbonEventClient(new CarbonEventClient() {
				public Object invoke() {
					int ret = (int)SettingsDialog.QTSPresSettingsDialog(QTObject.ID(pres), 0, 0, 0, 0);
					return new Integer(ret);
				}
			});
			StdQTException.checkError(ret.intValue());
		} else {
			// On every other OS the dialog is called directly, holding QTNative.globalsLock for
			// the whole call.
			synchronized(QTNative.globalsLock) {
				StdQTException.checkError((int)QTSPresSettingsDialog(QTObject.ID(pres), 0, 0, 0, 0));
			}
		}
	}
	
	private static native short	QTSPresSettingsDialog(int p, int s, int r1, int r2, int r3);

	/** 
	 * Display the settings dialog describing the settings for a stream.
	 * @param stream The stream to display the settings information for or null to find the currently selected stream in the presentation 
	 */
	public SettingsDialog(Presentation p, Stream stream)
		throws QTException
	{
		// Unlike the presentation-only constructor, this one always takes the locked path,
		// whatever the OS.
		synchronized(QTNative.globalsLock) {
			QTException.checkError(QTSPresSettingsDialog(QTObject.ID(p), QTObject.ID(stream), 0, 0, 0));
		}
	}

	static Class settingsDialogClass;
	/**
	 * Native methods are linked once, when the class initializes.
	 */
	private static Object linkage = QTNative.linkNativeMethods(((settingsDialogClass == null ? settingsDialogClass = loadClass("quicktime.streaming.SettingsDialog") : settingsDialogClass)));
	static Class loadClass(String s) { try { return Class.forName(s); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
}
