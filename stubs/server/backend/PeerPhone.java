/* Stand-in for another user's phone (part of the backend stand-in): answers calls, its own presence always open. */
package backend;

import gov.nist.javax.sip.SipStackExt;
import gov.nist.javax.sip.clientauthutils.AccountManager;
import gov.nist.javax.sip.clientauthutils.AuthenticationHelper;
import gov.nist.javax.sip.clientauthutils.UserCredentials;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sip.ClientTransaction;
import javax.sip.Dialog;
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
import javax.sip.address.Address;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.header.CSeqHeader;
import javax.sip.header.CallIdHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.HeaderFactory;
import javax.sip.header.SubscriptionStateHeader;
import javax.sip.header.ToHeader;
import javax.sip.header.ViaHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

/**
 * Stand-in for another user's phone, on the jain-sip stack: it registers one account with the SIP
 * server, answers a call (180, then 200 with an SDP answer built from the offer), hangs up with BYE
 * a set time after the ACK, accepts presence subscriptions with its own presence, and can itself
 * subscribe to a user's presence (a friend request), keeping the subscription states notified.
 */
public class PeerPhone implements SipListener {

	private static final AtomicInteger STACKS = new AtomicInteger();

	private final String user;
	private final String password;
	private final String domain;
	private final String proxyHost;
	private final int proxyPort;
	private final long holdMillis;
	private final String host = "127.0.0.1";
	private int port;
	private SipStack stack;
	/** Set before the stack stops, so late messages are dropped quietly. */
	private volatile boolean stopped;
	private SipProvider provider;
	private AddressFactory af;
	private HeaderFactory hf;
	private MessageFactory mf;
	private AuthenticationHelper auth;
	private final Timer timer = new Timer("peer-phone", true);
	private long cseq = 1;

	private volatile int lastRegisterCode;
	private final AtomicInteger answered = new AtomicInteger();
	private final AtomicInteger hungUp = new AtomicInteger();
	private volatile int subscribeCode;
	private final List<String> notifiedStates = Collections.synchronizedList(new ArrayList<String>());

	public PeerPhone(String user, String password, String domain, String proxyHost, int proxyPort, long holdMillis) {
		this.user = user;
		this.password = password;
		this.domain = domain;
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.holdMillis = holdMillis;
	}

	public void start() throws Exception {
		DatagramSocket s = new DatagramSocket(0, InetAddress.getByName(host));
		port = s.getLocalPort();
		s.close();
		Properties p = new Properties();
		p.setProperty("javax.sip.STACK_NAME", "peer-" + user + "-" + STACKS.incrementAndGet());
		stack = new gov.nist.javax.sip.SipStackImpl(p);
		af = new gov.nist.javax.sip.address.AddressFactoryImpl();
		hf = new gov.nist.javax.sip.header.HeaderFactoryImpl();
		mf = new gov.nist.javax.sip.message.MessageFactoryImpl();
		provider = stack.createSipProvider(stack.createListeningPoint(host, port, ListeningPoint.UDP));
		provider.addSipListener(this);
		auth = ((SipStackExt) stack).getAuthenticationHelper(new AccountManager() {
			@Override
			public UserCredentials getCredentials(ClientTransaction tx, String realm) {
				return new UserCredentials() {
					public String getUserName() {
						return user;
					}

					public String getPassword() {
						return password;
					}

					public String getSipDomain() {
						return domain;
					}
				};
			}
		}, hf);
		stack.start();
	}

	public void stop() {
		stopped = true;
		timer.cancel();
		if (stack != null) {
			stack.stop();
			stack = null;
		}
	}

	/** Registers for an hour (0 unregisters); the final code arrives in getLastRegisterCode. */
	public void register(int expires) throws Exception {
		Request r = request(Request.REGISTER, af.createSipURI(null, domain), user);
		r.addHeader(hf.createExpiresHeader(expires));
		send(r);
	}

	/** Asks for the presence of a user: the friend request the user's phone shows. */
	public void subscribe(String target) throws Exception {
		Request r = request(Request.SUBSCRIBE, af.createSipURI(target, domain), target);
		r.addHeader(hf.createEventHeader("presence"));
		r.addHeader(hf.createExpiresHeader(600));
		r.addHeader(hf.createAcceptHeader("application", "pidf+xml"));
		send(r);
	}

	public int getLastRegisterCode() {
		return lastRegisterCode;
	}

	public int getAnswered() {
		return answered.get();
	}

	public int getHungUp() {
		return hungUp.get();
	}

	public int getSubscribeCode() {
		return subscribeCode;
	}

	/** Subscription-State values of the NOTIFYs received, in order ("pending", "active", ...). */
	public List<String> getNotifiedStates() {
		synchronized (notifiedStates) {
			return new ArrayList<String>(notifiedStates);
		}
	}

	public String getUri() {
		return "sip:" + user + "@" + domain;
	}

	private Request request(String method, SipURI ruri, String toUser) throws Exception {
		Address from = af.createAddress(af.createSipURI(user, domain));
		Address to = af.createAddress(af.createSipURI(toUser, domain));
		List<ViaHeader> via = new ArrayList<ViaHeader>();
		via.add(hf.createViaHeader(host, port, ListeningPoint.UDP, null));
		CallIdHeader callId = provider.getNewCallId();
		CSeqHeader cs = hf.createCSeqHeader(cseq++, method);
		Request r = mf.createRequest(ruri, method, callId, cs, hf.createFromHeader(from, Long.toHexString(System.nanoTime())),
				hf.createToHeader(to, null), via, hf.createMaxForwardsHeader(70));
		r.addHeader(contact());
		SipURI route = af.createSipURI(null, proxyHost);
		route.setPort(proxyPort);
		route.setLrParam();
		r.addHeader(hf.createRouteHeader(af.createAddress(route)));
		return r;
	}

	private ContactHeader contact() throws Exception {
		SipURI c = af.createSipURI(user, host);
		c.setPort(port);
		return hf.createContactHeader(af.createAddress(c));
	}

	private void send(Request r) throws Exception {
		provider.getNewClientTransaction(r).sendRequest();
	}

	@Override
	public void processRequest(RequestEvent e) {
		if (stopped) {
			return;
		}
		Request req = e.getRequest();
		try {
			ServerTransaction st = e.getServerTransaction();
			if (st == null && !req.getMethod().equals(Request.ACK)) {
				st = provider.getNewServerTransaction(req);
			}
			String m = req.getMethod();
			if (m.equals(Request.INVITE)) {
				answer(req, st);
			} else if (m.equals(Request.ACK)) {
				final Dialog d = e.getDialog();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						hangUp(d);
					}
				}, holdMillis);
			} else if (m.equals(Request.NOTIFY)) {
				SubscriptionStateHeader s = (SubscriptionStateHeader) req.getHeader(SubscriptionStateHeader.NAME);
				notifiedStates.add(s == null ? "" : s.getState());
				st.sendResponse(mf.createResponse(Response.OK, req));
			} else if (m.equals(Request.SUBSCRIBE)) {
				acceptWatcher(req, st);
			} else {
				st.sendResponse(mf.createResponse(Response.OK, req));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void answer(Request req, ServerTransaction st) throws Exception {
		String tag = Long.toHexString(System.nanoTime());
		Response ringing = mf.createResponse(Response.RINGING, req);
		((ToHeader) ringing.getHeader(ToHeader.NAME)).setTag(tag);
		st.sendResponse(ringing);
		Response ok = mf.createResponse(Response.OK, req);
		((ToHeader) ok.getHeader(ToHeader.NAME)).setTag(tag);
		ok.addHeader(contact());
		byte[] offer = req.getRawContent();
		if (offer != null) {
			ok.setContent(sdpAnswer(new String(offer, "UTF-8")), hf.createContentTypeHeader("application", "sdp"));
		}
		st.sendResponse(ok);
		answered.incrementAndGet();
	}

	/** Accepts each offered medium with its first format, on ports of this phone. */
	private String sdpAnswer(String offer) {
		StringBuilder b = new StringBuilder("v=0\r\no=" + user + " 1 1 IN IP4 " + host + "\r\ns=-\r\nc=IN IP4 " + host
				+ "\r\nt=0 0\r\n");
		int mediaPort = 40000;
		for (String line : offer.split("\r?\n")) {
			if (line.startsWith("m=")) {
				String[] f = line.substring(2).split(" ");
				b.append("m=").append(f[0]).append(' ').append(mediaPort).append(' ').append(f[2]).append(' ')
						.append(f.length > 3 ? f[3] : "0").append("\r\n");
				mediaPort += 2;
			}
		}
		return b.toString();
	}

	private void hangUp(Dialog d) {
		try {
			if (d != null && d.getState() != null && !"TERMINATED".equals(d.getState().toString())) {
				Request bye = d.createRequest(Request.BYE);
				ClientTransaction ct = provider.getNewClientTransaction(bye);
				d.sendRequest(ct);
				hungUp.incrementAndGet();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void acceptWatcher(Request req, ServerTransaction st) throws Exception {
		Response ok = mf.createResponse(Response.OK, req);
		((ToHeader) ok.getHeader(ToHeader.NAME)).setTag(Long.toHexString(System.nanoTime()));
		ok.addHeader(contact());
		ok.addHeader(hf.createExpiresHeader(req.getExpires() == null ? 600 : req.getExpires().getExpires()));
		st.sendResponse(ok);
		Dialog d = st.getDialog();
		Request notify = d.createRequest(Request.NOTIFY);
		notify.addHeader(hf.createEventHeader("presence"));
		notify.addHeader(hf.createSubscriptionStateHeader(SubscriptionStateHeader.ACTIVE));
		notify.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<presence xmlns=\"urn:ietf:params:xml:ns:pidf\" entity=\""
				+ getUri() + "\"><tuple id=\"t1\"><status><basic>open</basic></status></tuple></presence>",
				hf.createContentTypeHeader("application", "pidf+xml"));
		d.sendRequest(provider.getNewClientTransaction(notify));
	}

	@Override
	public void processResponse(ResponseEvent e) {
		if (stopped) {
			return;
		}
		Response r = e.getResponse();
		int code = r.getStatusCode();
		String method = ((CSeqHeader) r.getHeader(CSeqHeader.NAME)).getMethod();
		try {
			if ((code == Response.UNAUTHORIZED || code == Response.PROXY_AUTHENTICATION_REQUIRED)
					&& e.getClientTransaction().getRequest().getHeader(javax.sip.header.AuthorizationHeader.NAME) == null) {
				auth.handleChallenge(r, e.getClientTransaction(), provider, 5).sendRequest();
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (code < 200) {
			return;
		}
		if (method.equals(Request.REGISTER)) {
			lastRegisterCode = code;
		} else if (method.equals(Request.SUBSCRIBE)) {
			subscribeCode = code;
		}
	}

	@Override
	public void processTimeout(TimeoutEvent e) {
		if (!e.isServerTransaction()
				&& e.getClientTransaction().getRequest().getMethod().equals(Request.REGISTER)) {
			lastRegisterCode = Response.REQUEST_TIMEOUT;
		}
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
