package backend;

import java.io.File;

/**
 * The backend stand-in: one account store shared by the SIP server (registrar, proxy, presence),
 * the XCAP server and a peer phone that answers calls. Tests start it in-process with
 * {@link #start}; {@link #main} runs it on its own (see the README). Ports: system properties
 * backend.sip.port (5060) and backend.xcap.port (8090); the accounts come from
 * stubs/server/accounts.properties (user=password), the peer phone uses backend.peer (1002).
 */
public class Backend {

	public static final String SIP_DOMAIN = "sip.videochat.example";
	public static final String XCAP_ROOT = "/xcap-root";

	public final Accounts accounts = new Accounts();
	public XcapServer xcap;
	public SipServer sip;
	public PeerPhone peer;

	/** Starts the XCAP and SIP servers on these ports (XCAP 0 = any free port). */
	public Backend start(int sipPort, int xcapPort) throws Exception {
		xcap = new XcapServer(accounts, XCAP_ROOT, xcapPort);
		xcap.start();
		sip = new SipServer(accounts, xcap, SIP_DOMAIN, sipPort);
		sip.start();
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
		String peer = System.getProperty("backend.peer", "1002");
		if (b.accounts.password(peer) != null) {
			b.startPeer(peer, Long.getLong("backend.peer.hold", 5000));
		}
		System.out.println("BACKEND: SIP udp 127.0.0.1:" + b.sip.getPort() + ", XCAP " + b.xcapRoot()
				+ (b.peer != null ? ", peer phone " + b.peer.getUri() : ""));
		Thread.currentThread().join();
	}
}
