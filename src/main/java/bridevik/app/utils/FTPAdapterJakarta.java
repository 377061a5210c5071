/*
 * Adapts the Apache Commons Net FTPClient to the FTPAdapter operations: connecting, login,
 * transfer type, directory changes, file and directory management, and uploads with optional
 * resume and progress reporting. connect must run before login and the other calls, and each call
 * throws if no client exists. Host, port, credentials, the last transfer type and each accepted
 * directory change are kept so reconnect can rebuild the same session after verifyConnection finds
 * the link dead. Uploads go through Util.copyStream with a listener that sends byte counts to a
 * MyJProgressMonitor, and a cancel there stops the copy by throwing an Error subclass.
 */
package bridevik.app.utils;

import bridevik.utils.Debug;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamException;
import org.apache.commons.net.io.CopyStreamListener;
import org.apache.commons.net.io.Util;

public final class FTPAdapterJakarta extends FTPAdapter {
	/**
	 * Non-null only while a session is open; isInitialized and the guard at the top of each
	 * operation test this field.
	 */
	private FTPClient ftp = null;
	private String host = null;
	private int port = 21;
	private String username = null;
	private String password = null;
	// -1 means no transfer type has been set yet
	private int transfer_type = -1;
	/**
	 * Directories that the server accepted through changeDirectory, in call order; reconnect
	 * replays them in the same order so relative paths resolve as they did before.
	 */
	private List chdir_history = new Vector();
	
	/**
	 * Re-establishes the session: connects, logs in, restores the transfer type
	 * and replays all directory changes made so far.
	 */
	protected final void reconnect() throws Exception {
		// connect throws if ftp is still set, so callers must clear the client first, as
		// verifyConnection does.
		this.connect(this.host,this.port);
		this.login(this.username,this.password);
		if (this.transfer_type != -1) this.setTransferType(this.transfer_type);
		for(int i=0;i<this.chdir_history.size();i++) {
			String s=(String)this.chdir_history.get(i);
			System.out.println("doChangeDirectory: "+s);
			// Uses doChangeDirectory rather than changeDirectory so the history is not appended to
			// while it is being replayed.
			this.doChangeDirectory(s);
		}
	}
	public final boolean isInitialized() {
		return this.ftp!=null;
	}
	public final void connect(String _host,int _port) throws Exception {
		if (this.ftp!=null) throw new Exception("FTPAdapterJakarta.connect: Already connected");
		this.ftp = new FTPClient();
		this.host = _host;
		this.port = _port;
		// Set only for ports other than 21 because 21 is already the client's default;
		// connect(host) then uses this port.
		if (_port != 21) ftp.setDefaultPort(_port);		
		try {
			ftp.connect(this.host);
		} catch (Exception e) {
			// Cleared on failure so isInitialized reports false and connect can be called again.
			this.ftp = null;
			throw e;
		}
			// Check reply code
		int reply = ftp.getReplyCode();
		// A greeting that is not a 2xx reply closes the socket and clears the client before
		// throwing.
		if(!FTPReply.isPositiveCompletion(reply)) {
			ftp.disconnect();
			this.ftp = null;
			throw new Exception("FTP server refused connection.");
        }
	}
	public final void login(String user,String pwd) throws Exception {
		if (this.ftp==null) throw new Exception("FTPAdapterJakarta.login: not connected");
		// Credentials are stored before the attempt so reconnect can repeat the login.
		this.username = user;
		this.password = pwd;
		if (!ftp.login(user,pwd)) {
			ftp.logout();
			ftp.disconnect();
			this.ftp = null;
			throw new Exception("Could not login");
		}
		// Passive mode is set after login, so later data connections are opened from the client
		// side.
		ftp.enterLocalPassiveMode();
	}
	public final void setTransferType(int type)  throws Exception {
		if (this.ftp==null) throw new Exception("FTPAdapterJakarta.setTransferType: not connected");
		this.transfer_type = type;
		// 0 = binary, 1 = ascii
		switch(type) {
		case 0: ftp.setFileType(FTP.BINARY_FILE_TYPE);
			break;
		case 1: ftp.setFileType(FTP.ASCII_FILE_TYPE);
			break;
		default:
			// For a code other than 0 or 1, reports the last server reply if it was not a success,
			// otherwise an unknown-type error; either way the call throws.
			int reply = ftp.getReplyCode();		
			if (!FTPReply.isPositiveCompletion(reply))
				throw new Exception("setTransferType reply: "+reply);
			throw new Exception("FTPAdapterJakarta.setTransferType: unknown transfer type");
		}
	}
	public final void changeDirectory(String dir)
	throws Exception {
		if (this.ftp==null) throw new Exception("FTPAdapterJakarta.changeDirectory: not connected");
		if (dir==null) return;
		// Recorded only after the server accepts it, so a refused directory is not in the history.
		this.doChangeDirectory(dir);
		this.chdir_history.add(dir);
	}
	private final void doChangeDirectory(String dir)
	throws Exception {
		if (this.ftp==null) throw new Exception("FTPAdapterJakarta.changeDirectory: not connected");
		if (dir==null) return;
		// The boolean result is ignored and success is judged from the reply code; on refusal the
		// connection is closed and an exception is thrown.
		ftp.changeWorkingDirectory(dir);
		int reply = ftp.getReplyCode();		
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftp.disconnect();
			throw new Exception("FTP server refused to change Working Directory.");
		}
	}
	public final boolean makeDirectorySilent(String dir) throws Exception {
		if (this.ftp==null) throw new Exception("FTPAdapterJakarta.makeDirectory: not connected");
		// Returns the server result without logging; makeDirectory adds the console message on
		// failure.
		boolean result = ftp.makeDirectory(dir);
		return result;
	}
	public final boolean makeDirectory(String dir) throws Exception {
		boolean result = makeDirectorySilent(dir);
		if (!result) {
			System.out.println("FTPAdapterJakarta.makeDirectory("+dir+"), result: "+result);
		}
		return result;
	}
	public final boolean removeDirectory(String dir) throws Exception {
		if (this.ftp==null) throw new Exception("FTPAdapterJakarta.removeDirectory: not connected");
		boolean result = ftp.removeDirectory(dir);
		if (!result) {
			System.out.println("FTPAdapterJakarta.removeDirectory("+dir+"), result: "+result);
		}
		return result;
	}
	public final boolean renameFile(String src, String dst) throws Exception {
		if (this.ftp==null) throw new Exception("FTPAdapterJakarta.renameFile: not connected");
		boolean result = ftp.rename(src, dst);
		if (!result) {
			System.out.println("renameFile("+src+","+dst+"), result: "+result);
		}
		return result;
	}
	public final boolean deleteFileSilent(String src) throws Exception {
		if (this.ftp==null) throw new Exception("FTPAdapterJakarta.deleteFileSilent: not connected");
		boolean result = ftp.deleteFile(src);
		return result;
	}
	public final boolean deleteFile(String src) throws Exception {
		boolean result = deleteFileSilent(src);
		if (!result) {
			System.out.println("FTPAdapterJakarta.deleteFile("+src+"), result: "+result);
		}
		return result;
	}
	public final void disconnect() throws Exception {
		if (this.ftp==null) throw new Exception("FTPAdapterJakarta.disconnect: not connected");
		// logout ends the session before the socket is closed, then the client is cleared so
		// connect can run again.
		ftp.logout();
		ftp.disconnect();
		this.ftp = null;
	}
	private final long getRemoteFileLength(String dst_file) throws Exception {
		if (this.ftp==null) throw new Exception("FTPAdapterJakarta.upload 1: not connected");
		// Takes the size of the first listed entry; a null or empty listing gives -1, which the
		// resume check treats as nothing to resume.
		FTPFile[] ftpfiles = ftp.listFiles(dst_file);
		if ((ftpfiles==null)||(ftpfiles.length==0)) return -1;
		
		FTPFile f = ftpfiles[0];
		long size = f.getSize();
		return size;
	}
	protected final boolean upload_x(byte[] buf,String dst_file_name_x, boolean resume_if_possible) throws Exception {
		if (this.ftp==null) throw new Exception("FTPAdapterJakarta.upload 1: not connected");
		// No monitor is passed (null, -1), so the copy listener returns without reporting
		// progress.
		ByteArrayInputStream bs = new ByteArrayInputStream(buf);
		boolean result = this.upload_actual(bs,dst_file_name_x, buf.length, resume_if_possible, null, -1);
		bs.close();
		return result;
	}
	private final boolean upload_actual(InputStream bs,
			String dst_file_name_x, 
			long src_length, 
			boolean resume_if_possible,
			MyJProgressMonitor fprogress,
			long fcurrent) 
	throws Exception {
		boolean result = true;
		if (this.ftp==null) throw new Exception("FTPAdapterJakarta.upload 1a: not connected");
		BufferedInputStream stream = new BufferedInputStream(bs);
		InputStream input = stream;
		OutputStream output = null;
		// Bytes expected to be sent; reduced by the part that a resume skips.
		long transfer_total = src_length;
		if (resume_if_possible) {
			System.out.println("resume_if_possible true");
			long remote_size = getRemoteFileLength(dst_file_name_x);
			// Resumes only when the remote file is non-empty and no larger than the source.
			// Example: source 1000, remote 400 gives restart offset 400, 400 bytes skipped
			// locally, the progress base raised by 400 and transfer_total 600; a remote size of
			// 1200 uploads everything from the start.
			if ((remote_size>0)&&(remote_size<=src_length)) {
				ftp.setRestartOffset(remote_size);
				stream.skip(remote_size);
				if (fcurrent>=0) fcurrent+=remote_size;
				transfer_total -= remote_size;
			}
		}
		try {
			output = ftp.storeFileStream(dst_file_name_x);
			
			// Any reply other than a 1xx code is reported as a locked file.
			if ((output == null) || !FTPReply.isPositivePreliminary(ftp.getReplyCode())) {
				throw new FTPFileLockedError();
			}
			// Built per transfer so its base includes any resumed offset.
			MyCopyStreamListener listener = new MyCopyStreamListener(fprogress,fcurrent);
			try {
				// Copies in 10240-byte chunks; a stream size of -1 passes an unknown total to the
				// listener.
				long transferred = Util.copyStream (
					input, 
					output, 
					1024*10,
					-1,
					listener);
				// A copy shorter than expected counts as a failed transfer.
				if (transferred < transfer_total) {
					System.out.println("transferred<transfer_total transferred: "+transferred+" transfer_total: "+transfer_total);					
					throw new Exception("FTP Transfer error; transferred: "+transferred+ " transfer_total: "+transfer_total);
				}
			} catch(org.apache.commons.net.io.CopyStreamException _e) {
				java.io.IOException ie = _e.getIOException();
				Debug.DebugStr("CopyStreamException caught exception: "+ie.getMessage());
				Debug.DebugStr("",ie);
				throw _e;
			} catch(FTPCancelledError _ce) {
				try {
					System.out.println("cancelling upload");
					output.close();
					output = null;
					ftp.abort();
					result = false;
				} catch(Exception xxx) {
					Debug.DebugStr(xxx.getMessage());
					Debug.DebugStr("",xxx);
				}
			}
			if (output!=null) {
				output.close();
				output = null;
			}
			// Reads the final reply of the store command; without it that reply would still be
			// pending when the next command is sent.
			boolean b = ftp.completePendingCommand();
			if (!b) {
				throw new Exception("!ftp.completePendingCommand");
			}
		} catch(Exception _e) {
			Debug.DebugStr("upload_actual Exception: "+_e.getMessage());
			Debug.DebugStr( "", _e );								
			throw _e;
		} finally {
			// Closes both the buffer and the caller's stream on every path, so the source passed
			// to uploadInputStream is always closed here.
			stream.close();
			bs.close();
			if (output!=null) output.close();
		}
		return result;
	}
	protected final boolean uploadInputStream(InputStream src, String dst_file_name_x, long length, boolean resume_if_possible,MyJProgressMonitor fprogress,long fcurrent) throws Exception {
		return upload_actual(src, 
				dst_file_name_x, 
				length, 
				resume_if_possible,
				fprogress, fcurrent);
	}

	/**
	 * Checks the connection with STAT and NOOP; on failure, disconnects,
	 * waits and tries to reconnect.
	 */
	public final boolean verifyConnection(MyJProgressMonitor fProgressMonitor)  {
		// With no client there is no session to check or restore.
		if (this.ftp == null) return false;
		System.out.println("verifyConnection");
		long kPauseDelay = 1000*60;
		try {		
			// STAT then NOOP; any reply that is not 2xx, or any exception, sends control to the
			// recovery path.
			String status = ftp.getStatus();
			System.out.println("verifyConnection After exception, ftp status: '"+status+"' ("+ftp.getReplyString()+").");
			int i = ftp.getReplyCode();
			System.out.println("verifyConnection: get Status: "+i);
			if(!FTPReply.isPositiveCompletion(i)) throw new Exception("!FTPReply.isPositiveCompletion("+i+")");
			ftp.sendNoOp();
			i = ftp.getReplyCode();
			System.out.println("verifyConnection: noop: "+i);
			if(!FTPReply.isPositiveCompletion(i)) throw new Exception("!FTPReply.isPositiveCompletion("+i+")");
		} catch (Exception e1) {
			Debug.DebugStr("verifyConnection",e1);
			System.out.println("verifyConnection: trying to disconnect & reconnect");
			
			try {
				fProgressMonitor.setMessage("Disconnecting");
				if (ftp.isConnected()) ftp.disconnect();
			} catch (IOException f) {
				Debug.DebugStr("verifyConnection: ignore 1. ",f);
			}
			// Cleared so that connect, called by reconnect, does not throw "Already connected".
			ftp = null;
			try {
				fProgressMonitor.setMessage("Waiting For Server");
				// Joining the current thread cannot end early except by interruption, so this
				// pauses for 65000 ms (60000 plus 5000).
				Thread.currentThread().join(kPauseDelay+5000);
			} catch (Exception f) {
				Debug.DebugStr("verifyConnection: ignore 2. ",f);
			}
			try {
				fProgressMonitor.setMessage("Reconnecting");
				reconnect();
			} catch (Exception f) {
				Debug.DebugStr("verifyConnection: ignore 3. ",f);
				// Returns false only when reconnect fails; after a successful reconnect the method
				// returns true as for a healthy link.
				return false;
			}
		}
		return true;
		
	}
	private final static boolean kUsePassiveMode = false;
	public static final int kFtpBufferSize = 1000000;
	/**
	 * fcurrent is the offset already done, so a base of 400 plus 250 copied bytes reports 650.
	 */
	private class MyCopyStreamListener implements CopyStreamListener {
		final MyJProgressMonitor fprogress;
		final long fcurrent;
		
		public MyCopyStreamListener(MyJProgressMonitor fprogress,long fcurrent) {
			this.fprogress = fprogress;
			this.fcurrent = fcurrent;
		}
		/**
		 * Left empty; counts arrive through the other overload.
		 */
		public void bytesTransferred(CopyStreamEvent event) {}
		/**
		 * Reports progress; aborts the copy by throwing FTPCancelledError
		 * when the user cancels.
		 */
		public void bytesTransferred(long totalBytesTransferred,
				int bytesTransferred, long streamSize) {
			if (fprogress==null) return;
			long new_current = fcurrent+totalBytesTransferred;
			// UpdateProgress returns true when the user cancels or the monitor has been closed.
			if (fprogress.UpdateProgress(new_current)) {
				throw new FTPCancelledError(FTPAdapterJakarta.this);
			}
		}
	}
	/**
	 * Subclasses Error so the cancel is unchecked and can be thrown from the listener callback.
	 */
	private static class FTPCancelledError extends java.lang.Error {
		private final FTPAdapterJakarta adapter;
		FTPCancelledError(FTPAdapterJakarta _adapter) {
			this.adapter = _adapter;
		}
	}
	
	private static class PrintCommandListener implements ProtocolCommandListener {
		/** The stream to which to print the commands */
		private PrintWriter __writer;
			
		/**
		* Create the PrintCommandListener using the specified writer.
		*
		* @param writer  The PrintWriter to which the FTP commands will be
		*                written.
		***/
		public PrintCommandListener(PrintWriter writer) {
			__writer = writer;
		}

		/**
		* Prints a command sent to the server.
		*
		* @param event the event to be processed by this listener
		*/
		public void protocolCommandSent(ProtocolCommandEvent event) {
			__writer.print(event.getMessage());
			__writer.flush();
		}

		/**
		* Prints a reply received from the server.
		*
		* @param event the event to be processed by this listener
		*/
		public void protocolReplyReceived(ProtocolCommandEvent event) {
			__writer.print(event.getMessage());
			__writer.flush();
		}
	}		
} //= end class FTPAdapterJakarta
