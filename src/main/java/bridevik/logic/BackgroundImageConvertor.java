/*
 * Queues Blob objects and creates their thumbnails on one low-priority background thread. Insert
 * and InsertAll add blobs and call Start, which launches a worker only when none is running. The
 * run method takes blobs from the front, marks the project window for save, asks each blob to
 * build its thumbnails, then applies any pending removal requests. When the queue empties or
 * shutdown is requested, it runs each queued callback once in order, clears the thread reference
 * and restarts itself if more blobs arrived meanwhile.
 */
package bridevik.logic;

import bridevik.app.project.ProjectWindow;
import bridevik.image.Blob;
import bridevik.utils.Debug;

import java.util.LinkedList;
import java.util.Vector;

/**
 * Runs in the background and creates thumbnails for the queued blobs.
 */

public class BackgroundImageConvertor implements Runnable {
    private final LinkedList callbacks = new LinkedList();
    private final Vector fBlobVector = new Vector( 100 , 50 );
    private final Vector fRemoveVector = new Vector( 20 , 10 );
    private volatile Thread fThread = null;
    private long fWaitTime;

    private final ProjectWindow fProjectWindow;

    public BackgroundImageConvertor(ProjectWindow cal) {
	fProjectWindow = cal;
    }

    public boolean  IsUploading(){
	// Stays true until run clears fThread, which happens only after the callbacks have finished,
	// even when the queue is already empty.
	boolean result=(fBlobVector.size() > 0 || fThread!=null);
	return result;
    }

    public Vector GetUploadList() {
	return fBlobVector;
    }

    public void addCallback(Runnable r) {
	synchronized (callbacks) {
	    callbacks.add(r);
	}
    }

    public void Insert(Blob aBlob) {
        // Removing first moves an already queued blob to the end rather than queuing it twice.
        fBlobVector.remove(aBlob);
	fBlobVector.add(aBlob);
        Start();
    }

    public void InsertAll(Vector BlobList) {
	fBlobVector.addAll(BlobList );
	Start();
    }

    public void RemoveFromImport(Vector Blobs) {
	// Removals are deferred and applied by HandleRemoveRequests after each processed blob.
	fRemoveVector.addAll(Blobs);
    }
    public void RemoveFromImport(Blob aBlob) {
	fRemoveVector.add( aBlob);
    }

    public void HandleRemoveRequests() {
	if(fRemoveVector.isEmpty())
	    return;

	synchronized (fRemoveVector) {
	    fBlobVector.removeAll(fRemoveVector );
	    fRemoveVector.removeAllElements();
	}
    }

    void Remove(Blob aBlob) {
	fBlobVector.remove(aBlob);
    }

    public void pauseIfNeccesary() {
    }

    public synchronized void Start() {
        // Synchronized so two concurrent inserts cannot both start a worker; a thread that died
        // without clearing fThread is replaced.
        if ( fThread == null || (fThread!=null && ! fThread.isAlive()) ) {
	    fThread = new Thread(this);
	    fThread.setPriority( Thread.MIN_PRIORITY );
	    fThread.start();
	}
    }

    private boolean shutdown = false;
    private final static int max_tries = 50;
    public void requestShutdown() {
	shutdown = true;
	// Joins for up to 50 rounds of 500 ms, about 25 seconds, and stops early once run has set
	// fThread to null.
	for (int tries=0; fThread != null && tries < max_tries; tries++)
	    try { Thread t = fThread; if (t != null) t.join(500); } catch (Exception ex) { }
    }

    public void run() {
	// Shutdown is checked only between blobs, so the blob in progress always finishes.
	while ( fBlobVector.size() > 0 && !shutdown) {
      try {
	    	// Create the thumbnails here!
	    	int size = fBlobVector.size();
	    	Blob aBlob = (Blob)fBlobVector.remove(0);
	    	fProjectWindow.MarkForSave();
	    	aBlob.CreateThumbNails(fProjectWindow, size);
	    	HandleRemoveRequests();
            }
            catch(Exception e) {
              // A failing blob is only logged, and the loop continues with the next one.
              Debug.DebugStr( "Exception throwed from CreateThumbNails " + e.getMessage());
              Debug.DebugStr(e.getMessage());
            }
            catch(Error er) {
              Debug.DebugStr( "Error throwed from CreateThumbNails " + er.getMessage());
              Debug.DebugStr(er.getMessage());
            }
	}
	Debug.DebugStr("BackgroundImageConvertor.run completing...");
	fProjectWindow.MarkForSave();
	while (true) {
	    Runnable r;
	    // Each callback is taken under the lock but run outside it, so a callback may add more
	    // callbacks and those run too.
	    synchronized (callbacks) {
		if (callbacks.isEmpty())
		    break;
		r = (Runnable) callbacks.getFirst();
		callbacks.removeFirst();
	    }
	    r.run();
	}

	// Cleared before the check so Start sees no live worker and picks up blobs inserted while
	// callbacks ran.
	fThread = null;
	if (fBlobVector.size() > 0 && !shutdown)
	    Start();
    }
}
