/* The backend stand-in: starts, on this machine, the stand-ins of the servers the app talks to. */
package backend;

import java.io.File;

/**
 * The backend stand-in: one account store shared by the SIP server (registrar, proxy, presence),
 * the XCAP server and a peer phone that answers calls. Tests start it in-process with
 * {@link #start}; {@link #main} runs it on its own (see the README). Ports: system properties
 * backend.sip.port (5060) and backend.xcap.port (8090); the accounts come from
 * stubs/server/accounts.properties (user=password), the peer phone uses backend.peer (1002).
 * {@link #startWeb} adds the web services (Passport, Opensips, Soap, TvBind, UpdateServer on the
 * ports the app's URLs name) and the framework's push service (PushServer), log balancer and sink
 * (LogBalancer, LogSink) and chat rooms (ChatServer); main also starts mosquitto (Mosquitto) and
 * enrols the TVs of stubs/server/families.properties.
 */
public class Backend {

	public static final String SIP_DOMAIN = "sip.videochat.example";
	public static final String XCAP_ROOT = "/xcap-root";

	public final Accounts accounts = new Accounts();
	public XcapServer xcap;
	public SipServer sip;
	public PeerPhone peer;
	public final Passport passport = new Passport();
	public final TvBind tvBind = new TvBind();
	public final UpdateServer updates = new UpdateServer();
	public final Feedback feedback = new Feedback();
	public Opensips opensips;
	public Soap soap;
	public Web web;
	public Mosquitto mqtt;
	public PushServer push;
	public LogSink logSink;
	public LogBalancer logBalancer;
	public ChatServer chat;

	/** Starts the XCAP and SIP servers on these ports (XCAP 0 = any free port). */
	public Backend start(int sipPort, int xcapPort) throws Exception {
		xcap = new XcapServer(accounts, XCAP_ROOT, xcapPort);
		xcap.start();
		sip = new SipServer(accounts, xcap, SIP_DOMAIN, sipPort);
		sip.start();
		return this;
	}

	/**
	 * Starts the web services (after {@link #start}) on 127.0.0.1 at the ports the app's URLs name:
	 * passport https 443, SOAP webservice_ep.php 80, opensips and SOAP 6592, TV bind and updates
	 * 8080 (system properties backend.https.port, backend.http.port, backend.api.port,
	 * backend.web.port); the push server on 8088, the log balancer on 50026, the log sink on 40022
	 * and the chat rooms on 45181 (backend.push.port, backend.balancer.port, backend.log.port,
	 * backend.chat.port).
	 */
	public Backend startWeb() throws Exception {
		opensips = new Opensips(accounts, passport, sip);
		soap = new Soap(accounts, passport, opensips);
		soap.platform = new Platform(updates);
		web = new Web();
		web.listen(Integer.getInteger("backend.https.port", 443), true, java.util.Collections.<String, Web.Service> singletonMap("/api/", passport));
		web.listen(Integer.getInteger("backend.http.port", 80), false, java.util.Collections.<String, Web.Service> singletonMap("/webservices/webservice_ep.php", soap));
		java.util.Map<String, Web.Service> api = new java.util.LinkedHashMap<String, Web.Service>();
		api.put("/opensips/index.php/", opensips);
		api.put("/SOAP", soap);
		web.listen(Integer.getInteger("backend.api.port", 6592), false, api);
		java.util.Map<String, Web.Service> w = new java.util.LinkedHashMap<String, Web.Service>();
		w.put("/skyvoip/tv/", (x, path) -> tvBind.handle(x, "tv/" + path));
		w.put("/skyvoip/query/", (x, path) -> tvBind.handle(x, "query/" + path));
		w.put("/feedback/", feedback);
		w.put("/", updates);
		web.listen(Integer.getInteger("backend.web.port", 8080), false, w);
		soap.push = push = new PushServer(Integer.getInteger("backend.push.port", 8088), uid -> soap.platform.users.get(uid) != null);
		logSink = new LogSink(Integer.getInteger("backend.log.port", 40022));
		web.listen(Integer.getInteger("backend.balancer.port", 50026), false, java.util.Collections.<String, Web.Service> singletonMap("/", logBalancer = new LogBalancer(logSink)));
		soap.chat = chat = new ChatServer(Integer.getInteger("backend.chat.port", 45181));
		web.listen(Integer.getInteger("backend.chat.port", 45181), false, java.util.Collections.<String, Web.Service> singletonMap("/", chat));
		return this;
	}

	/** Starts a peer phone for a stored account, registered with the SIP server. */
	public PeerPhone startPeer(String user, long holdMillis) throws Exception {
		peer = new PeerPhone(user, accounts.password(user), SIP_DOMAIN, "127.0.0.1", sip.getPort(), holdMillis);
		peer.start();
		peer.register(3600);
		return peer;
	}

	/** The XCAP root URL the app is given, e.g. http://xcap.videochat.example:8090/xcap-root. */
	public String xcapRoot() {
		return "http://xcap.videochat.example:" + xcap.getPort() + XCAP_ROOT;
	}

	public void stop() {
		if (web != null) {
			web.stop();
		}
		if (mqtt != null) {
			mqtt.stop();
		}
		if (push != null) {
			push.stop();
		}
		if (logSink != null) {
			logSink.stop();
		}
		if (peer != null) {
			peer.stop();
		}
		if (sip != null) {
			sip.stop();
		}
		if (xcap != null) {
			xcap.stop();
		}
	}

	public static void main(String[] args) throws Exception {
		Backend b = new Backend();
		File store = new File("stubs/server/accounts.properties");
		if (store.exists()) {
			b.accounts.load(store.getPath());
		}
		b.start(Integer.getInteger("backend.sip.port", 5060), Integer.getInteger("backend.xcap.port", 8090));
		b.startWeb();
		if (new File("stubs/server/families.properties").exists()) {
			b.soap.loadFamilies("stubs/server/families.properties");
		}
		b.updates.publishFromProperties();
		Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
		if (Mosquitto.available()) {
			b.mqtt = new Mosquitto(Integer.getInteger("backend.mqtt.port", 61881)).start();
		}
		String peer = System.getProperty("backend.peer", "1002");
		if (b.accounts.password(peer) != null) {
			b.startPeer(peer, Long.getLong("backend.peer.hold", 5000));
		}
		System.out.println("BACKEND: SIP udp 127.0.0.1:" + b.sip.getPort() + ", XCAP " + b.xcapRoot()
				+ (b.peer != null ? ", peer phone " + b.peer.getUri() : "") + "; web services on 127.0.0.1 (443, 80, 6592, 8080, 50026)"
				+ ", push 8088, log sink 40022, chat 45181"
				+ (b.mqtt != null ? ", MQTT 127.0.0.1:61881" : ""));
		Thread.currentThread().join();
	}
}
