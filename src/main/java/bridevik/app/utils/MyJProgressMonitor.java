/*
 * Wraps a Swing ProgressMonitor so worker threads can report progress: values and notes go into
 * fields and are pushed to the dialog by runnables queued on the event dispatch thread. Numeric
 * updates are throttled to about once a second, while setMessage is queued at once. A return of
 * true means the user cancelled or close was called, and values are kept below the maximum so the
 * dialog stays open until setComplete or close.
 */
package bridevik.app.utils;

import bridevik.utils.Utils;

import java.awt.Component;
import java.util.Date;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

public class MyJProgressMonitor {
	private final ProgressMonitor fProgressMonitor; 
	private ProgressMonitor getProgressMonitor() {
		return this.fProgressMonitor; 
	}
	public MyJProgressMonitor(Component c, String label,String task, int min, int max) {
		this.fProgressMonitor = new ProgressMonitor(c, label,task,min, max);
	}
	private boolean closed = false;
	public void close() {
		this.closed = true;
		SwingUtilities.invokeLater(this.closeRunnable);
	}
	private long timeStart = -1;
	private String CalculateTimeRemaining(long current) {
		if (current >= fProgressMonitor.getMaximum()) {
			current = fProgressMonitor.getMaximum()-1;
		}
		// The clock starts at the first estimate, not at construction.
		if (this.timeStart<0) this.timeStart=(new Date()).getTime();
		if (current<1) current = 1;
		long totalsize = fProgressMonitor.getMaximum();
		long now = (new Date()).getTime();
		long elapsed = ((new Date()).getTime()) - this.timeStart;
		// Linear extrapolation: with maximum 1000, current 250 and 10000 ms elapsed, 10000 * 750 /
		// 250 gives 30000 ms left.
		long result = (elapsed * (totalsize - current))/current;		
		// Estimates below one second are shown as one second.
		if (result<1000) result = 1000;
		return Utils.MiliToTime(result);		
	}
	
	public boolean UpdateProgress(long current) {
		if (this.closed) return true;
		// A ProgressMonitor closes itself when progress reaches its maximum, so the value is held
		// at maximum minus one.
		if (current >= fProgressMonitor.getMaximum())  {
			current = fProgressMonitor.getMaximum()-1;
		}

		String msg = 
			"Estimated time remaining: "+
			this.CalculateTimeRemaining(current);
		return this.UpdateProgress(msg,(int) current);
	}
	public void setComplete() {
		 // Sets progress to the maximum, which closes the dialog when the update runs.
		 fCurrent=fProgressMonitor.getMaximum(); 
		 fMessage=null;
		 SwingUtilities.invokeLater(updateRunnable);		
	}
	private String fMessage="";
    private int fCurrent=0;
	private long fLastUpdate = new java.util.Date().getTime();
	public boolean UpdateProgress(String msg,int current) {
		if (this.closed) return true;
		if (current >= fProgressMonitor.getMaximum()) current = fProgressMonitor.getMaximum()-1;
		fMessage=msg; fCurrent=current;
		long fNow = new Date().getTime();		
		// refresh the dialog at most once per second
		if (this.fLastUpdate<fNow-1000) {	
			this.fLastUpdate = fNow;
			SwingUtilities.invokeLater(updateRunnable);
		}
		return fProgressMonitor.isCanceled();
	}
	public boolean setMessage(String msg) {
		if (this.closed) return true;
		fMessage=msg;
		SwingUtilities.invokeLater(updateRunnable);
		return fProgressMonitor.isCanceled();
	}

	public void setMillisToDecideToPopup(int millisToDecideToPopup) {
		final int value = millisToDecideToPopup;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getProgressMonitor().setMillisToDecideToPopup(value); }});
	}
	public void setMillisToPopup(int millisToPopup) {
		final int value = millisToPopup;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getProgressMonitor().setMillisToPopup(value); }});
	}

	public void setMaximum(int m) {
		final int value = m; 
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getProgressMonitor().setMaximum(value); }});
	}
	public void setProgress(int nv) {
		final int value = nv; 
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getProgressMonitor().setProgress(value); }});
	}
	public boolean isCanceled() {
		assert this.getProgressMonitor()!=null;
		return fProgressMonitor.isCanceled();		
	}
	private final Runnable updateRunnable = new Runnable() {
		public void run() {
			// Skips updates still queued after close was called.
			if (closed) return;
			getProgressMonitor().setProgress(fCurrent); 
			getProgressMonitor().setNote(fMessage);
		}
	};
	private void safe_close() {
		assert this.getProgressMonitor()!=null;
		fProgressMonitor.close();		
	}

	private final Runnable closeRunnable = new Runnable() {
		public void run() {
			safe_close();
		}
	};
}
