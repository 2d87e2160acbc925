/* Stand-in for the platform's account database (part of the backend stand-in): SIP user name to password. */
package backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's account database: SIP user name to password. The SIP server, the
 * XCAP server (and the web services that extend this backend) all check credentials here.
 */
public class Accounts {

	private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();

	public void put(String user, String password) {
		passwords.put(user, password);
	}

	public String password(String user) {
		return user == null ? null : passwords.get(user);
	}

	public boolean check(String user, String password) {
		String p = password(user);
		return p != null && p.equals(password);
	}

	/** Adds the "user=password" lines of a properties file. */
	public void load(String file) throws IOException {
		Properties p = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		for (String user : p.stringPropertyNames()) {
			put(user, p.getProperty(user));
		}
	}

	/** The user part of "sip:user@domain", "user@domain" or "user". */
	public static String userOf(String uri) {
		if (uri == null) {
			return null;
		}
		String s = uri.trim();
		int lt = s.indexOf('<');
		if (lt >= 0) {
			s = s.substring(lt + 1, s.indexOf('>', lt) > lt ? s.indexOf('>', lt) : s.length());
		}
		if (s.startsWith("sip:")) {
			s = s.substring(4);
		} else if (s.startsWith("sips:")) {
			s = s.substring(5);
		}
		int at = s.indexOf('@');
		return at >= 0 ? s.substring(0, at) : s;
	}
}
