/*
 * Wraps a native sourcer component and forwards each operation to a native QTSSourcer function.
 * Each constructor first gets a component ID (an existing ID, a ComponentIdentifier, or a lookup
 * by type, subtype and manufacturer) and then calls initialize, so QTSSourcerInitialize runs
 * before any other method touches the component. Every method passes _ID() to its native call and
 * hands the returned status to QTException.checkError. Getters give the native side a one-element
 * array and read the result back from it.
 */
package quicktime.streaming;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QTStreamingLib;
import quicktime.std.comp.Component;
import quicktime.std.comp.ComponentDescription;
import quicktime.std.comp.ComponentIdentifier;
import quicktime.util.QTPointer;

/**
* A Sourcer object is a wrapper around a sourcer component, which is used to implement media sources.
*/
public class Sourcer extends Component implements QTStreamingLib
{
	/**
	 * Static initializers run in textual order, so these checks run before the native linkage
	 * below. A SecurityException or RuntimeException thrown here causes class initialization to
	 * fail, leaving the class unusable.
	 */
	static
	{
		if (QTSession.hasSecurityRestrictions())
			throw new SecurityException("Only able to broadcast with security settings when class is signed");
	
		if (QTSession.isCurrentOS(2)) {
			throw new RuntimeException("The broadcaster API is not supported on windows");
		}
} private static Object owner = new Object();
	static Class sourcerClass;
	/**
	 * Links the native methods once, when the class is initialized, and caches the Class object in
	 * sourcerClass so loadClass is not called again.
	 */
	private static Object linkage = QTNative.linkNativeMethods(sourcerClass != null ? sourcerClass : (sourcerClass = loadClass("quicktime.streaming.Sourcer")));

	/**
	 * Wrap an existing sourcer.
	 */
	Sourcer(int id)
		throws QTException
	{
		super(id);
		// Passing null makes initialize send 0 in place of a params object.
		initialize(null);
	}

	/**
	 * Wrap an existing sourcer.
	 */
	public Sourcer(ComponentIdentifier compId)
		throws QTException
	{
		super(compId);
		initialize(null);
	}
	
	/**
	 * Create a new sourcer.
	 */
	public Sourcer(int sourcerType, int subType, int manufacturer)
		throws QTException
	{
		super(allocate(sourcerType, subType, manufacturer));
		initialize(null);
	}

	/**
	 * Create a new sourcer and initialize it with the given params.
	 */
	public Sourcer(int sourcerType, int subType, int manufacturer, SourcerInitParams params)
		throws QTException
	{
		super(allocate(sourcerType, subType, manufacturer));
		initialize(params);
	}

	/**
	 * This is static because its result must exist before super() can run. It builds a
	 * ComponentDescription from the three codes, finds a matching component, and returns that
	 * component's ID for the Component constructor.
	 */
	private static int allocate(int sourcerType, int subType, int manufacturer)
		throws QTException
	{
		ComponentDescription cd = new ComponentDescription(sourcerType);
		cd.setSubType(subType);
		cd.setManufacturer(manufacturer);
		ComponentIdentifier comp = ComponentIdentifier.find(cd);
		return QTObject.ID(comp);
	}

	protected void initialize(SourcerInitParams p)
		throws QTException
	{
		if (p == null) {
			QTException.checkError(QTSSourcerInitialize(_ID(), 0));
		} else {
			QTException.checkError(QTSSourcerInitialize(_ID(), QTObject.ID(p)));
		}
	}

	public void setInfo(int infoType, QTPointer d)
		throws QTException
	{
		QTException.checkError(QTSSourcerSetInfo(_ID(), infoType, QTObject.ID(d)));
	}
	
	public QTPointer getInfo(int infoType)
		throws QTException
	{
		// The native call fills this one-byte buffer, which is then wrapped in a QTPointer.
		byte[] idr = new byte[1];
		QTException.checkError(QTSSourcerGetInfo(_ID(), infoType, idr));
		return new QTPointer(idr);
	}

	public void setCallbackParams(SourcerCallbackParams p)
		throws QTException
	{
		// This is setInfo with a fixed info-type code. getCallbackParams uses the same code, and
		// the loop and track parameter pairs below follow the same pattern with their own codes.
		QTException.checkError(QTSSourcerSetInfo(_ID(), 1935893104, QTObject.ID(p)));
	}

	public SourcerCallbackParams getCallbackParams()
		throws QTException
	{
		byte[] idr = new byte[1];
		QTException.checkError(QTSSourcerGetInfo(_ID(), 1935893104, idr));
		return new SourcerCallbackParams(idr);
	}

	public void setLoopParams(SourcerLoopParams p)
		throws QTException
	{
		QTException.checkError(QTSSourcerSetInfo(_ID(), 1819242352, QTObject.ID(p)));
	}

	public SourcerLoopParams getLoopParams()
		throws QTException
	{
		byte[] idr = new byte[1];
		QTException.checkError(QTSSourcerGetInfo(_ID(), 1819242352, idr));
		return new SourcerLoopParams(idr);
	}

	public void setSourcerTrackParams(SourcerTrackParams p)
		throws QTException
	{
		QTException.checkError(QTSSourcerSetInfo(_ID(), 1953653099, QTObject.ID(p)));
	}

	public SourcerTrackParams getSourcerTrackParams()
		throws QTException
	{
		byte[] idr = new byte[1];
		QTException.checkError(QTSSourcerGetInfo(_ID(), 1953653099, idr));
		return new SourcerTrackParams(idr);
	}

	public int idle(long now, int flags)
		throws QTException
	{
		// The native idle call writes its result into res[0], which is returned unchanged.
		int[] res = new int[1];
		QTException.checkError(QTSSourcerIdle(_ID(), now, flags, res));
		return res[0];
	}
	
	public void setEnable(boolean enable)
		throws QTException
	{
		// Omitting flags means 0 is passed, just as the no-argument isEnable does.
		setEnable(enable, 0);
	}

	public void setEnable(boolean enable, int flags)
		throws QTException
	{
		// The boolean becomes byte 1 or 0 for the native call.
		QTException.checkError(QTSSourcerSetEnable(_ID(), enable ? (byte)1 : (byte)0, flags));
	}

	public boolean isEnable()
		throws QTException
	{
		return isEnable(0);
	}

	public boolean isEnable(int flags)
		throws QTException
	{
		byte[] enable = new byte[1];
		QTException.checkError(QTSSourcerGetEnable(_ID(), enable, flags));
		// Any nonzero byte is treated as enabled.
		return enable[0] != 0;
	}

	public void setTimeScale(int value)
		throws QTException
	{
		QTException.checkError(QTSSourcerSetTimeScale(_ID(), value));
	}
	
	public int getTimeScale()
		throws QTException
	{
		int[] ts = new int[1];
		// The time scale comes back through the one-element array ts.
		QTException.checkError(QTSSourcerGetTimeScale(_ID(), ts));
		return ts[0];
	}

	public static native int	QTSSourcerInitialize(int s, int params);
	public static native int	QTSSourcerSetInfo(int s, int infoType, int data);
	public static native int	QTSSourcerGetInfo(int s, int infoType, byte[] data);
	public static native int	QTSSourcerIdle(int s, long now, int flags, int[] res);
	public static native int	QTSSourcerSetEnable(int s, byte enable, int flags);
	public static native int	QTSSourcerGetEnable(int s, byte[] enable, int flags);
	public static native int	QTSSourcerSetTimeScale(int s, int value);
	public static native int	QTSSourcerGetTimeScale(int s, int[] value);
	static Class loadClass(String s) { try { return Class.forName(s); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
}
