/*
 * Stand-in for the lab's web service at the http://host:port/... addresses of Data/prefs.xml, on
 * the JDK's HTTP server. RequestEventID (FOLDER) gives RESULT=<code>, the folder made unique, and
 * makes the code's folder in the FTPWEB user's Dir; ResolveEventToHost gives RESULT=<FTPWEB Host>;
 * RequestActualIPAddress gives the caller's address. It bills nothing: the payment questions under
 * TransactionBaseURL (IsWebsitePaymentComplete, FastWebsiteActivation) are always answered NO.
 * These requests and the upload notification are appended with their answers to
 * <root>/requests.log. Paths under LabDefinitionsURL are served from <root>/labs (the inventory
 * LabMetadata_Application makes), any other path from the www folder.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

final class WebStandIn implements HttpHandler {
	private static HttpServer fServer;
	private final File fRoot;
	private final File fWww;
	private final File fLog;

	private WebStandIn(File root, File www) {
		fRoot = root;
		fWww = www;
		fLog = new File(root, "requests.log");
	}

	static void start(File root, File www) throws Exception {
		URL url = new URL(StandIns.pref("RequestEventIDURL", null));
		fServer = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		fServer.createContext("/", new WebStandIn(root, www));
		fServer.start();
	}

	static void stop() {
		fServer.stop(0);
	}

	private static String path(String key) throws IOException {
		return new URL(StandIns.pref(key, null)).getPath();
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
		String transactions = path("TransactionBaseURL");
		String answer = null;
		if (path.equals(path("RequestEventIDURL")))
			answer = "RESULT=" + newEvent(params.get("folder"));
		else if (path.equals(path("ResolveEventToHostURL")))
			answer = "RESULT=" + StandIns.pref("FTPWEB", "Host");
		else if (path.equals(path("RequestActualIPAddressURL")))
			answer = exchange.getRemoteAddress().getAddress().getHostAddress();
		else if (path.equals(path("UploadNotificationURL")))
			answer = "OK";
		else if (path.equals(transactions + "IsWebsitePaymentComplete.asp") || path.equals(transactions + "FastWebsiteActivation.asp"))
			answer = "NO";

		byte[] body;
		int status = 200;
		if (answer != null) {
			fLog.getParentFile().mkdirs();
			PrintWriter log = new PrintWriter(new FileWriter(fLog, true));
			log.println(Instant.now() + " " + exchange.getRequestURI() + " " + answer);
			log.close();
			body = answer.getBytes("UTF-8");
		} else {
			String labs = path("LabDefinitionsURL");
			File file = path.startsWith(labs) ? new File(new File(fRoot, "labs"), path.substring(labs.length())) : new File(fWww, path);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = "Not found".getBytes("UTF-8");
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** The parameters of a raw query, decoded, their names in lower case. */
	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> result = new HashMap<String, String>();
		if (query == null) return result;
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq > 0) result.put(pairs[i].substring(0, eq).toLowerCase(), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
		}
		return result;
	}

	/**
	 * Makes the folder of a new event code in the FTPWEB user's Dir: the folder asked for, or it
	 * with a number when taken.
	 */
	private static String newEvent(String folder) {
		File dir = new File(FtpStandIn.home("FTPWEB"), StandIns.pref("FTPWEB", "Dir"));
		String base = folder.replaceAll("[^A-Za-z0-9_-]", "");
		String code = base;
		for (int i = 1; new File(dir, code).exists(); i++)
			code = base + i;
		new File(dir, code).mkdirs();
		return code;
	}
}
