package bridevik.app.net.test;

/**
 * A class that will put together information on the current connection
 */
public abstract class NetworkTest {

  /**
   * Label shown on this test's button in the network test dialog.
   */
  public abstract String getName();

  /**
   * Writes a report of the test into log and returns whether it passed.
   */
  public abstract boolean doTest(StringBuffer log);
}
