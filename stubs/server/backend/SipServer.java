/* Stand-in for the platform's SIP servers (part of the backend stand-in): registrar, proxy and presence server. */
package backend;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.ListIterator;
import java.util.Set;
import java.util.Map;
import java.util.Properties;
import java.util.TooManyListenersException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sip.ClientTransaction;
import javax.sip.DialogTerminatedEvent;
import javax.sip.IOExceptionEvent;
import javax.sip.ListeningPoint;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.ServerTransaction;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.SipStack;
import javax.sip.TimeoutEvent;
import javax.sip.TransactionTerminatedEvent;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.address.URI;
import javax.sip.header.AuthorizationHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.ExpiresHeader;
import javax.sip.header.FromHeader;
import javax.sip.header.HeaderFactory;
import javax.sip.header.MaxForwardsHeader;
import javax.sip.header.RouteHeader;
import javax.sip.header.ToHeader;
import javax.sip.header.ViaHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

/**
 * Stand-in for the platform's SIP servers, on the jain-sip stack: a registrar (REGISTER with
 * digest authentication against the account store, bindings with their expiry), a stateful proxy
 * (INVITE, SUBSCRIBE, MESSAGE, OPTIONS to a registered user's contact; requests inside a dialog go
 * between the phones) and a presence server (PUBLISH stores each user's PIDF; a SUBSCRIBE from a
 * watcher the user's XCAP pres-rules block is refused, any other goes on to the user's phone,
 * which asks its user and notifies the watcher).
 */
public class SipServer implements SipListener {

	static class Binding {
		final URI contact;
		final long until;

		Binding(URI contact, long until) {
			this.contact = contact;
			this.until = until;
		}
	}

	private static final AtomicInteger STACKS = new AtomicInteger();

	private final Accounts accounts;
	private final XcapServer xcap;
	private final String domain;
	private final String host = "127.0.0.1";
	private final int port;
	private SipStack stack;
	/** Set before the stack stops, so late messages are dropped quietly. */
	private volatile boolean stopped;
	private SipProvider provider;
	private AddressFactory af;
	private HeaderFactory hf;
	private MessageFactory mf;
	private final SecureRandom random = new SecureRandom();
	/** Nonces this server issued: an answer must use one of them. */
	private final Set<String> nonces = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	private final Map<String, Binding> bindings = new ConcurrentHashMap<String, Binding>();
	private final Map<String, String> presence = new ConcurrentHashMap<String, String>();
	private final AtomicInteger etag = new AtomicInteger();

	public SipServer(Accounts accounts, XcapServer xcap, String domain, int port) {
		this.accounts = accounts;
		this.xcap = xcap;
		this.domain = domain;
		this.port = port;
	}

	public void start() throws Exception {
		Properties p = new Properties();
		p.setProperty("javax.sip.STACK_NAME", "backend-sip-" + STACKS.incrementAndGet() + "-" + port);
		p.setProperty("javax.sip.AUTOMATIC_DIALOG_SUPPORT", "off");
		stack = new gov.nist.javax.sip.SipStackImpl(p);
		af = new gov.nist.javax.sip.address.AddressFactoryImpl();
		hf = new gov.nist.javax.sip.header.HeaderFactoryImpl();
		mf = new gov.nist.javax.sip.message.MessageFactoryImpl();
		ListeningPoint lp = stack.createListeningPoint(host, port, ListeningPoint.UDP);
		provider = stack.createSipProvider(lp);
		try {
			provider.addSipListener(this);
		} catch (TooManyListenersException e) {
			throw new IllegalStateException(e);
		}
		stack.start();
	}

	public void stop() {
		stopped = true;
		if (stack != null) {
			stack.stop();
			stack = null;
		}
	}

	public int getPort() {
		return port;
	}

	/** Whether the user has a binding that has not expired. */
	public boolean isRegistered(String user) {
		Binding b = bindings.get(user);
		return b != null && b.until > System.currentTimeMillis();
	}

	/** The PIDF document the user last published, or null. */
	public String publishedPresence(String user) {
		return presence.get(user);
	}

	@Override
	public void processRequest(RequestEvent e) {
		if (stopped) {
			return;
		}
		Request req = e.getRequest();
		String m = req.getMethod();
		try {
			if (m.equals(Request.ACK)) {
				return;
			}
			ServerTransaction st = e.getServerTransaction();
			if (st == null) {
				st = provider.getNewServerTransaction(req);
			}
			// CANCEL is answered 200 here and goes no further, so the INVITE that route forwarded
			// stays pending at the callee and gets no 487. A SIP proxy would pass the CANCEL on to
			// the matching pending branch, or answer 481 when it has none.
			if (m.equals(Request.CANCEL)) {
				st.sendResponse(mf.createResponse(Response.OK, req));
				return;
			}
			if (!authorized(req, st)) {
				return;
			}
			if (m.equals(Request.REGISTER)) {
				register(req, st);
			} else if (m.equals(Request.PUBLISH)) {
				publish(req, st);
			} else if (m.equals(Request.SUBSCRIBE) && "presence".equals(event(req))) {
				subscribe(req, st);
			} else {
				route(req, st);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Digest check of the sender (the From user) against the account store: no credentials get a
	 * 401 challenge, wrong ones 403, an unknown user 404.
	 */
	private boolean authorized(Request req, ServerTransaction st) throws Exception {
		String user = ((SipURI) ((FromHeader) req.getHeader(FromHeader.NAME)).getAddress().getURI()).getUser();
		String pwd = accounts.password(user);
		if (pwd == null) {
			st.sendResponse(mf.createResponse(Response.NOT_FOUND, req));
			return false;
		}
		AuthorizationHeader auth = (AuthorizationHeader) req.getHeader(AuthorizationHeader.NAME);
		if (auth == null || !domain.equals(auth.getRealm()) || !nonces.contains(auth.getNonce())) {
			Response r = mf.createResponse(Response.UNAUTHORIZED, req);
			String nonce = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
			nonces.add(nonce);
			javax.sip.header.WWWAuthenticateHeader h = hf.createWWWAuthenticateHeader("Digest");
			h.setRealm(domain);
			h.setNonce(nonce);
			h.setAlgorithm("MD5");
			h.setQop("auth");
			r.addHeader(h);
			st.sendResponse(r);
			return false;
		}
		if (!user.equals(auth.getUsername()) || !digestMatches(req.getMethod(), auth, pwd)) {
			st.sendResponse(mf.createResponse(Response.FORBIDDEN, req));
			return false;
		}
		return true;
	}

	/** RFC 2617 digest (MD5, with or without qop=auth) of the password against the answer. */
	private boolean digestMatches(String method, AuthorizationHeader auth, String pwd) {
		String ha1 = md5(auth.getUsername() + ":" + auth.getRealm() + ":" + pwd);
		String ha2 = md5(method + ":" + auth.getURI());
		String qop = auth.getQop();
		String expected = qop == null ? md5(ha1 + ":" + auth.getNonce() + ":" + ha2)
				: md5(ha1 + ":" + auth.getNonce() + ":" + auth.getParameter("nc") + ":" + auth.getCNonce() + ":" + qop
						+ ":" + ha2);
		return expected.equalsIgnoreCase(auth.getResponse());
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void register(Request req, ServerTransaction st) throws Exception {
		String user = ((SipURI) ((ToHeader) req.getHeader(ToHeader.NAME)).getAddress().getURI()).getUser();
		String from = ((SipURI) ((FromHeader) req.getHeader(FromHeader.NAME)).getAddress().getURI()).getUser();
		if (!user.equals(from)) {
			st.sendResponse(mf.createResponse(Response.FORBIDDEN, req));
			return;
		}
		ContactHeader contact = (ContactHeader) req.getHeader(ContactHeader.NAME);
		ExpiresHeader exp = req.getExpires();
		int expires = contact != null && contact.getExpires() >= 0 ? contact.getExpires()
				: exp != null ? exp.getExpires() : 3600;
		Response r = mf.createResponse(Response.OK, req);
		// A zero expiry, or a REGISTER without Contact, drops the user's one binding whatever
		// contact it names. A SIP registrar would remove only the named contact on a zero expiry,
		// and would treat a REGISTER without Contact as a query, answering with the current
		// bindings and removing nothing.
		if (contact == null || expires == 0) {
			bindings.remove(user);
		} else {
			// Each user holds one binding, so a REGISTER from a second phone replaces the first
			// and the 200 lists only the new contact. A SIP registrar keeps every contact
			// registered for an address and lists them all in its 200.
			bindings.put(user, new Binding(contact.getAddress().getURI(), System.currentTimeMillis() + expires * 1000L));
			ContactHeader c = hf.createContactHeader(contact.getAddress());
			c.setExpires(expires);
			r.addHeader(c);
			r.addHeader(hf.createExpiresHeader(expires));
		}
		st.sendResponse(r);
	}

	private void publish(Request req, ServerTransaction st) throws Exception {
		String user = ((SipURI) req.getRequestURI()).getUser();
		String from = ((SipURI) ((FromHeader) req.getHeader(FromHeader.NAME)).getAddress().getURI()).getUser();
		if (!user.equals(from)) {
			st.sendResponse(mf.createResponse(Response.FORBIDDEN, req));
			return;
		}
		// The SIP-If-Match header is never read. Every PUBLISH, initial or refresh, gets a fresh
		// entity tag, and a tag that matches nothing does not draw the 412 that a SIP event state
		// compositor answers. A refresh without a body keeps the stored document.
		ExpiresHeader exp = req.getExpires();
		if (exp != null && exp.getExpires() == 0) {
			presence.remove(user);
		} else if (req.getRawContent() != null) {
			presence.put(user, new String(req.getRawContent(), "UTF-8"));
		}
		Response r = mf.createResponse(Response.OK, req);
		r.addHeader(hf.createSIPETagHeader("p" + etag.incrementAndGet()));
		r.addHeader(hf.createExpiresHeader(exp != null ? exp.getExpires() : 3600));
		st.sendResponse(r);
	}

	/** Presence subscriptions: refused when the target's pres-rules block the watcher. */
	private void subscribe(Request req, ServerTransaction st) throws Exception {
		String target = ((SipURI) req.getRequestURI()).getUser();
		String watcher = ((FromHeader) req.getHeader(FromHeader.NAME)).getAddress().getURI().toString();
		if (xcap != null && xcap.blacklisted(target, watcher)) {
			st.sendResponse(mf.createResponse(Response.FORBIDDEN, req));
			return;
		}
		route(req, st);
	}

	/** Stateful forwarding to the registered contact of the Request-URI's user. */
	private void route(Request req, ServerTransaction st) throws Exception {
		URI ruri = req.getRequestURI();
		String user = ruri instanceof SipURI ? ((SipURI) ruri).getUser() : null;
		if (user == null || accounts.password(user) == null) {
			st.sendResponse(mf.createResponse(Response.NOT_FOUND, req));
			return;
		}
		if (!isRegistered(user)) {
			st.sendResponse(mf.createResponse(Response.TEMPORARILY_UNAVAILABLE, req));
			return;
		}
		Request fwd = (Request) req.clone();
		fwd.setRequestURI((URI) bindings.get(user).contact.clone());
		fwd.removeHeader(AuthorizationHeader.NAME);
		ListIterator<?> routes = fwd.getHeaders(RouteHeader.NAME);
		if (routes.hasNext()) {
			fwd.removeFirst(RouteHeader.NAME);
		}
		MaxForwardsHeader max = (MaxForwardsHeader) fwd.getHeader(MaxForwardsHeader.NAME);
		if (max != null) {
			if (max.getMaxForwards() <= 0) {
				st.sendResponse(mf.createResponse(Response.TOO_MANY_HOPS, req));
				return;
			}
			max.decrementMaxForwards();
		}
		fwd.addFirst(hf.createViaHeader(host, port, ListeningPoint.UDP, null));
		ClientTransaction ct = provider.getNewClientTransaction(fwd);
		ct.setApplicationData(st);
		ct.sendRequest();
	}

	@Override
	public void processResponse(ResponseEvent e) {
		if (stopped) {
			return;
		}
		ClientTransaction ct = e.getClientTransaction();
		Response in = e.getResponse();
		if (ct == null || in.getStatusCode() == Response.TRYING) {
			return;
		}
		try {
			ServerTransaction st = (ServerTransaction) ct.getApplicationData();
			Response r = (Response) in.clone();
			r.removeFirst(ViaHeader.NAME);
			st.sendResponse(r);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void processTimeout(TimeoutEvent e) {
		if (e.isServerTransaction()) {
			return;
		}
		try {
			ServerTransaction st = (ServerTransaction) e.getClientTransaction().getApplicationData();
			st.sendResponse(mf.createResponse(Response.REQUEST_TIMEOUT, st.getRequest()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static String event(Request req) {
		javax.sip.header.EventHeader h = (javax.sip.header.EventHeader) req.getHeader(javax.sip.header.EventHeader.NAME);
		return h == null ? null : h.getEventType();
	}

	@Override
	public void processIOException(IOExceptionEvent e) {
	}

	@Override
	public void processTransactionTerminated(TransactionTerminatedEvent e) {
	}

	@Override
	public void processDialogTerminated(DialogTerminatedEvent e) {
	}
}
