/* Stand-in for the platform's SOAP web services (part of the backend stand-in): family, account, cloud SIP account. */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Part of the backend stand-in: the SOAP 1.1 web services (replaces the TV platform's
 * webservice_ep.php and the videochat SOAP server). Served at /webservices/webservice_ep.php
 * (tvos.example:80) and /SOAP/ (webservice2.videochat.example:6592); the body element's namespace
 * picks the service, its name the method, its child elements are the arguments in order:
 * <ul>
 * <li>http://obbetia.com/family (com.obbetia.webservice.Family): get_family(mac) → rows f_id, f_name,
 * f_icon, u_id, u_name, u_icon (the family's first member); add_family(mac, name, icon) → f_id;
 * add_member(f_id, name, icon) → u_id; get_members(f_id) → rows.</li>
 * <li>http://vendor.example/videochat/account (webservice.videochat.Account): setAccountInfo(uid,
 * sip account, sip password, xcap password) → 1, or 0 for an unknown user; getAccountInfo(uid) →
 * rows uid, sip_account, sip_password, xcap_password; updateAccountInfo(uid, sip password, xcap
 * password) also changes the SIP password in the account store.</li>
 * <li>http://www.soapservice.example getSipAccountByPhoneNo(name) (CloudAccount) → the phone's SIP
 * account and password (provisioned as the opensips API does); no name gives a new device account;
 * an unregistered phone gives empty values ("anyType{}" to the client).</li>
 * <li>http://obbetia.com/push/push: PushServer's calls; http://obbetia.com/member/userattention
 * get_nodechat_url(circle) → the base URL of the circle's ChatServer room.</li>
 * </ul>
 * Tables are SOAP-ENC arrays of items; unknown methods give a Fault (HTTP 500).
 */
public class Soap implements Web.Service {

	public static final String NS_FAMILY = "http://obbetia.com/family";
	public static final String NS_ACCOUNT = "http://vendor.example/videochat/account";
	public static final String NS_SOAPSERVICE = "http://www.soapservice.example";

	private static final class Member {
		final int uid;
		final String name, icon;

		Member(int uid, String name, String icon) {
			this.uid = uid;
			this.name = name;
			this.icon = icon;
		}
	}

	private static final class Family {
		final int fid;
		final String mac, name, icon;
		final List<Member> members = new ArrayList<Member>();

		Family(int fid, String mac, String name, String icon) {
			this.fid = fid;
			this.mac = mac;
			this.name = name;
			this.icon = icon;
		}
	}

	private final Accounts accounts;
	/** The framework's services, asked for the calls this class does not answer. */
	public Platform platform;
	private final Passport passport;
	private final Opensips opensips;
	private final Map<String, Family> familyOfMac = new ConcurrentHashMap<String, Family>();
	private final Map<Integer, Family> families = new ConcurrentHashMap<Integer, Family>();
	/** uid → sip_account, sip_password, xcap_password */
	private final Map<Integer, String[]> accountInfo = new ConcurrentHashMap<Integer, String[]>();
	private final AtomicInteger nextFid = new AtomicInteger(1);
	private final AtomicInteger nextUid = new AtomicInteger(1001);
	/** The push service (its namespace) and the chat server (Attention.get_nodechat_url), set by Backend. */
	public PushServer push;
	public ChatServer chat;

	public Soap(Accounts accounts, Passport passport, Opensips opensips) {
		this.accounts = accounts;
		this.passport = passport;
		this.opensips = opensips;
	}

	/** Enrols a TV (its MAC) as a family with one member; returns the f_id (the existing one if known). */
	public synchronized int addFamily(String mac, String name, String icon) {
		Family f = familyOfMac.get(mac.toLowerCase());
		if (f == null) {
			f = new Family(nextFid.getAndIncrement(), mac, name, icon);
			f.members.add(member(name, icon));
			familyOfMac.put(mac.toLowerCase(), f);
			families.put(f.fid, f);
			Web.log("soap", "family " + f.fid + " for " + mac);
		}
		return f.fid;
	}

	/** Enrols the "mac=family name" lines of a properties file (the TVs the platform knows). */
	public void loadFamilies(String file) throws IOException {
		java.util.Properties p = new java.util.Properties();
		java.io.InputStream in = new java.io.FileInputStream(file);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		for (String mac : p.stringPropertyNames()) {
			addFamily(mac, p.getProperty(mac), "");
		}
	}

	@Override
	public void handle(HttpExchange x, String path) throws IOException {
		Element call;
		String agent = null, session = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(Web.body(x)));
			Element body = firstChild(doc.getDocumentElement(), "Body");
			call = body == null ? null : firstChild(body, null);
			Element header = firstChild(doc.getDocumentElement(), "Header");
			Element ua = header == null ? null : firstChild(header, "Extend-User-agent");
			agent = ua == null ? null : text(firstChild(ua, "agent-info"));
			session = header == null ? null : text(firstChild(header, "sys_session"));
		} catch (Exception e) {
			call = null;
		}
		if (call == null) {
			fault(x, "Client", "no SOAP body");
			return;
		}
		List<String> args = new ArrayList<String>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element a = (Element) n;
				boolean nil = "true".equals(a.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
				args.add(nil ? null : a.getTextContent());
			}
		}
		String ns = String.valueOf(call.getNamespaceURI());
		String fn = call.getLocalName();
		Web.log("soap", ns + " " + fn + args + (agent != null ? " agent " + agent : ""));
		String result;
		try {
			result = call(ns, fn, args);
			if (result == null && platform != null) { // the framework's services (Platform)
				result = platform.call(new Platform.Call(ns, fn, args, session, x.getRequestHeaders().getFirst("Host"),
						x.getRemoteAddress().getAddress().getHostAddress()));
			}
		} catch (RuntimeException e) {
			fault(x, "Client", fn + ": " + e);
			return;
		}
		if (result == null) {
			fault(x, "Client", "no method " + fn + " in " + ns);
			return;
		}
		Web.reply(x, 200, "text/xml; charset=utf-8", envelope("<ns1:" + fn + "Response xmlns:ns1=\"" + esc(ns) + "\">"
				+ result + "</ns1:" + fn + "Response>"));
	}

	/** The return element of the call, null for an unknown method. */
	private synchronized String call(String ns, String fn, List<String> a) {
		if (NS_FAMILY.equals(ns)) {
			if (fn.equals("get_family")) {
				Family f = a.get(0) == null ? null : familyOfMac.get(a.get(0).toLowerCase());
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				if (f != null) {
					Member m = f.members.get(0);
					rows.add(row("f_id", f.fid, "f_name", f.name, "f_icon", f.icon, "u_id", m.uid, "u_name", m.name,
							"u_icon", m.icon));
				}
				return table(rows);
			} else if (fn.equals("add_family")) {
				return value(addFamily(a.get(0), a.get(1), a.get(2)));
			} else if (fn.equals("add_member")) {
				Family f = families.get(Integer.valueOf(a.get(0)));
				if (f == null) {
					return value(0);
				}
				Member m = member(a.get(1), a.get(2));
				f.members.add(m);
				return value(m.uid);
			} else if (fn.equals("get_members")) {
				Family f = families.get(Integer.valueOf(a.get(0)));
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				if (f != null) {
					for (Member m : f.members) {
						rows.add(row("f_id", f.fid, "u_id", m.uid, "u_name", m.name, "u_icon", m.icon));
					}
				}
				return table(rows);
			}
		} else if (NS_ACCOUNT.equals(ns)) {
			int uid = Integer.parseInt(a.get(0));
			if (fn.equals("setAccountInfo")) {
				if (!isUser(uid)) {
					return value(0);
				}
				accountInfo.put(uid, new String[] { a.get(1), a.get(2), a.get(3) });
				return value(1);
			} else if (fn.equals("getAccountInfo")) {
				String[] i = accountInfo.get(uid);
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				if (i != null) {
					rows.add(row("uid", uid, "sip_account", i[0], "sip_password", i[1], "xcap_password", i[2]));
				}
				return table(rows);
			} else if (fn.equals("updateAccountInfo")) {
				String[] i = accountInfo.get(uid);
				if (i == null) {
					return value(0);
				}
				accountInfo.put(uid, new String[] { i[0], a.get(1), a.get(2) });
				if (accounts.password(i[0]) != null && a.get(1) != null) {
					accounts.put(i[0], a.get(1));
				}
				return value(1);
			}
		} else if (PushServer.NS.equals(ns) && push != null) {
			return push.call(fn, a);
		} else if (ChatServer.NS_ATTENTION.equals(ns) && fn.equals("get_nodechat_url") && chat != null) {
			return string(chat.open(a.get(0)));
		} else if (NS_SOAPSERVICE.equals(ns) && fn.equals("getSipAccountByPhoneNo")) {
			String name = a.isEmpty() ? null : a.get(0);
			String user;
			if (name == null || name.isEmpty()) {
				user = opensips.newAccount();
				Web.log("soap", "device SIP account " + user);
			} else if (passport.password(name) != null) {
				user = opensips.provision(name);
			} else {
				user = null;
			}
			return "<return><account>" + (user == null ? "" : esc(user)) + "</account><password>"
					+ (user == null ? "" : esc(accounts.password(user))) + "</password></return>";
		}
		return null;
	}

	/** A new member, a user of the platform's user service too (so a push and delivery target). */
	private Member member(String name, String icon) {
		Member m = new Member(nextUid.getAndIncrement(), name, icon);
		if (platform != null) {
			platform.users.add(m.uid, name, icon);
		}
		return m;
	}

	boolean isUser(int uid) {
		for (Family f : families.values()) {
			for (Member m : f.members) {
				if (m.uid == uid) {
					return true;
				}
			}
		}
		return false;
	}

	private static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String table(List<Map<String, Object>> rows) {
		StringBuilder b = new StringBuilder("<return xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"xsd:anyType["
				+ rows.size() + "]\">");
		for (Map<String, Object> r : rows) {
			b.append("<item>");
			for (Map.Entry<String, Object> c : r.entrySet()) {
				b.append('<').append(c.getKey()).append(' ').append(type(c.getValue())).append('>')
						.append(c.getValue() == null ? "" : esc(c.getValue().toString())).append("</").append(c.getKey())
						.append('>');
			}
			b.append("</item>");
		}
		return b.append("</return>").toString();
	}

	static String value(int v) {
		return "<return xsi:type=\"xsd:int\">" + v + "</return>";
	}

	static String string(String v) {
		return "<return xsi:type=\"xsd:string\">" + esc(v) + "</return>";
	}

	private static String type(Object v) {
		return v instanceof Integer ? "xsi:type=\"xsd:int\"" : "xsi:type=\"xsd:string\"";
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope"
				+ " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	private static void fault(HttpExchange x, String code, String msg) throws IOException {
		Web.reply(x, 500, "text/xml; charset=utf-8", envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:" + code
				+ "</faultcode><faultstring>" + esc(msg) + "</faultstring></SOAP-ENV:Fault>"));
	}

	private static Element firstChild(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(Element e) {
		return e == null ? null : e.getTextContent();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
