package bridevik.logic;

import bridevik.utils.Debug;

import java.util.LinkedList;

/*
  The class ThreadedTaskQueue is a singleton that queues requests and
  runs them, in order, on a separate background thread.

  The submitted jobs do not return any value so that the class
  consisder finished jobs as 'done'.

  Exceptions thrown by a job are only logged.

*/
public class ThreadedTaskQueue implements Runnable {
  private static ThreadedTaskQueue ttqueue = null;

  /**
   * The instance is created on the first submitted job.
   */
  public static synchronized void addToQueue(Runnable r) {
    if(ttqueue == null) {
      ttqueue = new ThreadedTaskQueue();
    }
    ttqueue.add(r);
  }

  private final LinkedList list = new LinkedList();
  private Thread thread = null;

  private synchronized void add(Runnable r) {
    list.addLast(r);
    // Only one worker runs at a time. Once it drains the list and clears thread, the next add
    // starts a new one.
    if(thread == null) {
      thread = new Thread(this);
      thread.start();
    }
  }

  public void run() {
    while(true) {
      Runnable r;
      synchronized(this) {
        if(list.size() == 0) {
          thread = null;
          return;
        }
        r = (Runnable) list.getFirst();
        list.removeFirst();
      }
      try {
        r.run();
      } catch (Exception e) {
        Debug.DebugStr("ThreadedTaskQueue: Error: " + e.getMessage());
        Debug.DebugStr("", e);
      }
    }
  }
}
