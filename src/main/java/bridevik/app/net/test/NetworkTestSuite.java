/*
 * Holds a fixed set of network checks as shared static NetworkTest instances, each returning true
 * or false and appending a message to the log when one is given. The four FTP checks all call
 * doFTPTest and differ only in the server settings they read from Environment and in whether an
 * upload is attempted. The complete test runs every entry of the tests array in order. It returns
 * true only if all of them pass, and it adds a newline after each result. connectedToInternet
 * decides connectivity only from whether the local host address is a loopback address.
 */
package bridevik.app.net.test;

import bridevik.app.utils.FTPAdapter;
import bridevik.utils.Environment;
import bridevik.utils.Misc;

import java.net.InetAddress;
import java.net.URL;

/**
 * Set of network tests
 */
public class NetworkTestSuite {

  private final static NetworkTest fTCPIPTest = new NetworkTest() {
    public String getName() { return "TCP/IP Test"; }
    public boolean doTest (StringBuffer log) {
      // The check fails when the local host resolves to a loopback address, and the address found
      // is written to the log.
      if (!connectedToInternet()) {
        try {
          log.append(new StringBuffer("Bad local ip address: '").
              append(InetAddress.getLocalHost().getHostAddress()).
              append("'").
              toString()
          );
        } catch (Exception e) {
          log.append("Bad local ip address: Unknown addres");
        }
        return false;
      }

      if (log != null) {
        try {
          log.append(new StringBuffer("IP Address: '").
              append(InetAddress.getLocalHost().getHostAddress()).
              append("'").
              toString()
          );
        } catch (Exception e) {
          log.append("IP Address: Unknown");
        }
      }
      return true;
    }
  };
  private final static NetworkTest fPingTest = new NetworkTest() {
    public String getName() { return "Ping Test"; }
    // Always passes without contacting any host; it only records that it was skipped.
    public boolean doTest (StringBuffer log) {
      if (log != null) {
        log.append("Ping Test: Skipped");
      }
      return true;
    }
  };
  private final static NetworkTest fHTTPServerTest = new NetworkTest() {
    public String getName() { return "HTTP Server Test"; }
    public boolean doTest (StringBuffer log) {
      try {
        URL url = new URL("http://www.paypal.com/");
        // A null body from the fetch counts as failure, and any exception falls through to the
        // shared "failed" message below.
        String s = Misc.getURLAsStringRaw(url, 0);
        if (s == null) {
          if (log != null) {
            log.append("HTTP Test: result == null");
          }
          return false;
        }
        if (log != null) {
          log.append("HTTP Test: success");
        }
        return true;
      }
      catch (Exception ex) {
        if (log != null) {
          log.append(new StringBuffer("HTTP Test: ").
                     append(ex.getLocalizedMessage()).toString());
        }
      }
      if (log != null) {
        log.append("HTTP Test: failed");
      }
      return false;
    }
  };
  /**
   * Connects to host on port 21 and logs in with the given account. It then enters TempUpload
   * and creates a fresh directory to work in. The upload runs only when upload_file is set. Any
   * exception logs its message followed by a FAILED line and returns false.
   */
  private static boolean doFTPTest(StringBuffer log, String test_name,
                                   String host, String user, String password, boolean upload_file) {
    // Declared outside the try so that the catch block can still disconnect a connection that was
    // opened before the failure.
    FTPAdapter fFTPAdapter = null;
    try {
      // Create FTP Adapter and connect
      fFTPAdapter = FTPAdapter.factoryMethod();
      fFTPAdapter.connect(host, 21);
      fFTPAdapter.login(user, password);

      fFTPAdapter.setTransferType(0);
      fFTPAdapter.changeDirectory("TempUpload");
      // The working directory name joins the two Environment ID values with a space, so each run
      // writes into its own directory under TempUpload.
      String temp = new
        StringBuffer(String.valueOf(Environment.getUniqueUsedID()))
        .append(" ").append(Environment.createUniqueUsedID()).toString();
      fFTPAdapter.makeDirectory(temp);
      fFTPAdapter.changeDirectory(temp);

      if (upload_file) {
        //Upload files
        fFTPAdapter.SendUploadComplete("Networking Test.");
      }

      // Disconnecting is part of the test, because an exception thrown here is reported as a
      // failure.
      fFTPAdapter.disconnect();

      if (log != null) {
        log.append(new StringBuffer(String.valueOf(test_name)).
          append(": success").toString());
      }
      return true;
    }
    catch (Exception ex) {
      // Errors raised while disconnecting are swallowed, so the log keeps the message of the
      // exception that first ended the test.
      if (fFTPAdapter != null) {
        try {
          fFTPAdapter.disconnect();
        } catch (Exception e) {
        }
      }
      if (log != null) {
        log.append(new StringBuffer(String.valueOf(test_name))
          .append(": ").append(ex.getLocalizedMessage()).toString());
      }
    }
    if (log != null) {
      log.append(new StringBuffer(String.valueOf(test_name))
                 .append(": FAILED").toString());
    }
    return false;
  }
  private final static NetworkTest fFTPWebServerConnectTest = new NetworkTest() {
    public String getName() { return "FTP Web Server Connect Test"; }
    public boolean doTest (StringBuffer log) {
      // Passing false means this check covers only connect, login and directory creation, with no
      // upload.
      return doFTPTest(log, getName(), Environment.fFtpHost, Environment.fFtpUser, Environment.fFtpPassowrd, false);
    }
  };
  private final static NetworkTest fFTPWebServerTransferTest = new NetworkTest() {
    public String getName() { return "FTP Web Server Transfer Test"; }
    public boolean doTest (StringBuffer log) {
      // Passing true adds the upload step on top of the connect test, against the same web server
      // settings.
      return doFTPTest(log, getName(), Environment.fFtpHost, Environment.fFtpUser, Environment.fFtpPassowrd, true);
    }
  };
  private final static NetworkTest fFTPJobsServerConnectTest = new NetworkTest() {
    public String getName() { return "FTP Jobs Server Connect Test"; }
    public boolean doTest (StringBuffer log) {
      // Same steps as the web server connect test, but using the jobs server host and account
      // fields.
      return doFTPTest(log, getName(), Environment.fFtpJobsHost, Environment.fFtpJobsUser, Environment.fFtpJobsPassowrd, false);
    }
  };
  private final static NetworkTest fFTPJobsServerTransferTest = new NetworkTest() {
    public String getName() { return "FTP Jobs Server Transfer Test"; }
    public boolean doTest (StringBuffer log) {
      return doFTPTest(log, getName(), Environment.fFtpJobsHost, Environment.fFtpJobsUser, Environment.fFtpJobsPassowrd, true);
    }
  };
  private final static NetworkTest fCompleteTest = new NetworkTest() {
    public String getName() { return "Complete Network Test"; }
    public boolean doTest (StringBuffer log) {
      // Starting from true and combining with &=, which does not short-circuit, means every test
      // still runs after a failure. For results true, true, false the value ends false.
      boolean result = true;
      // The tests array does not include this test, so the complete run cannot call itself.
      NetworkTest tests[] = NetworkTestSuite.getNetworkTests();
      for (int i = 0; i < tests.length; ++i) {
        NetworkTest test = tests[i];
        result &= test.doTest(log);
        if (log != null) {
          log.append("\n");
        }
      }
      return result;
    }
  };

  public NetworkTest getCompleteTest() {
    return fCompleteTest;
  }

  public static NetworkTest[] getNetworkTests() {
    return tests;
  }

  /**
   * This array must stay below the test fields it lists, because static fields are initialised in
   * textual order and entries placed above them would be null.
   */
  private static final NetworkTest[] tests = {
      fTCPIPTest,
      fPingTest,
      fHTTPServerTest,
      fFTPWebServerConnectTest,
      fFTPWebServerTransferTest,
      fFTPJobsServerConnectTest,
      fFTPJobsServerTransferTest
  };

  /**
   * This flag limits the diagnostic console output to the first call; after that the checks run
   * silently.
   */
  private static boolean  first_inet_address_check = true;
  public final static boolean connectedToInternet() {
    try {
      if (first_inet_address_check) {
        System.out.println(new StringBuffer("InetAddress.getLocalHost().getHostAddress(): ").
          append(InetAddress.getLocalHost().getHostAddress()).toString()
        );
      }
      // A loopback local address is treated as having no connection, and any exception during the
      // lookup also returns false.
      boolean isIt = InetAddress.getLocalHost().isLoopbackAddress();
      if (isIt) {
        if (first_inet_address_check)
        System.out.println("not connected to internet");
        first_inet_address_check = false;
        return false;
      }
      else {
        if (first_inet_address_check)
        System.out.println("connected to internet");
        first_inet_address_check = false;
        return true;
      }
    }
    catch (Exception e) {
      return false;
    }
  }
}
