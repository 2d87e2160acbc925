/* Part of the backend stand-in: the HTTP(S) listeners that stand in for the platform's web front ends. */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Part of the backend stand-in (replaces the platform's web front ends): the HTTP(S) listeners on
 * 127.0.0.1 that the web services share. The app's URLs name fixed ports (443, 80, 6592, 8080)
 * under host names that stubs/server/hosts maps to 127.0.0.1, so one listener serves every host on
 * its port and the services are told apart by path. HTTPS uses the self-signed certificate in
 * stubs/server/backend.p12 (the tests' trust store, set in surefire's argLine).
 */
public class Web {

	/** A request handler that answers with a status and a body. */
	public interface Service {
		void handle(HttpExchange x, String path) throws IOException;
	}

	private final List<HttpServer> servers = new ArrayList<HttpServer>();

	/** Serves the services (path prefix to service) on 127.0.0.1:port; https with the keystore. */
	public void listen(int port, boolean https, Map<String, Service> services) throws Exception {
		InetSocketAddress addr = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
		HttpServer s;
		if (https) {
			HttpsServer hs = HttpsServer.create(addr, 16);
			hs.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			s = hs;
		} else {
			s = HttpServer.create(addr, 16);
		}
		final Map<String, Service> routes = new LinkedHashMap<String, Service>(services);
		s.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange x) throws IOException {
				String path = x.getRequestURI().getPath();
				try {
					for (Map.Entry<String, Service> r : routes.entrySet()) {
						if (path.toLowerCase().startsWith(r.getKey().toLowerCase())) {
							r.getValue().handle(x, path.substring(r.getKey().length()));
							return;
						}
					}
					reply(x, 404, "text/plain", "no service at " + path);
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply(x, 500, "text/plain", String.valueOf(e));
				} finally {
					x.close();
				}
			}
		});
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
		servers.add(s);
	}

	public void stop() {
		for (HttpServer s : servers) {
			s.stop(0);
		}
		servers.clear();
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		char[] pw = "backend".toCharArray();
		String file = System.getProperty("backend.keystore", "stubs/server/backend.p12");
		InputStream in = new FileInputStream(file);
		try {
			ks.load(in, pw);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	public static byte[] body(HttpExchange x) throws IOException {
		InputStream in = x.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static String text(HttpExchange x) throws IOException {
		return new String(body(x), StandardCharsets.UTF_8);
	}

	/** Decodes an application/x-www-form-urlencoded body or query string. */
	public static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s == null) {
			return m;
		}
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) {
				continue;
			}
			int eq = kv.indexOf('=');
			try {
				String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
				String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
				m.put(k, v);
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return m;
	}

	public static void reply(HttpExchange x, int status, String type, String body) throws IOException {
		reply(x, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	public static void reply(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = x.getResponseBody();
		os.write(body);
		os.close();
	}

	/** Logs one line of a service (the run's log is where a user reads e.g. a captcha). */
	public static void log(String service, String msg) {
		System.out.println("BACKEND " + service + ": " + msg);
	}
}
