/*
 * Stand-in for the order and web FTP servers (FTPJOBS and FTPWEB of Data/prefs.xml): an Apache
 * FtpServer on 127.0.0.1 at port 21 (FtpUtils.kPort) with their users and passwords. Each user's
 * home is <ftp root>/<User>, writable, holding Dir (where the uploads change to) and TempUpload
 * (where the network test changes to).
 */
package standins;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

final class FtpStandIn {
	private static final String[] kUsers = {"FTPWEB", "FTPJOBS"};
	private static File fRoot;
	private static FtpServer fServer;

	static void start(File ftpRoot) throws Exception {
		fRoot = ftpRoot;
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		serverFactory.addListener("default", listener.createListener());
		// Without a file the users stay in memory.
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		for (int i = 0; i < kUsers.length; i++) {
			File home = home(kUsers[i]);
			new File(home, StandIns.pref(kUsers[i], "Dir")).mkdirs();
			new File(home, "TempUpload").mkdirs();
			BaseUser user = new BaseUser();
			user.setName(StandIns.pref(kUsers[i], "User"));
			user.setPassword(StandIns.pref(kUsers[i], "Password"));
			user.setHomeDirectory(home.getAbsolutePath());
			user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
			users.save(user);
		}
		serverFactory.setUserManager(users);
		fServer = serverFactory.createServer();
		fServer.start();
	}

	static void stop() {
		fServer.stop();
	}

	/** The home folder of the user of the prefs key FTPWEB or FTPJOBS. */
	static File home(String key) {
		return new File(fRoot, StandIns.pref(key, "User"));
	}
}
