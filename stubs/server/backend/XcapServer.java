/* Stand-in for the platform's XCAP server (part of the backend stand-in). */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the platform's XCAP server (RFC 4825) that XcapManager talks to: each user's
 * documents (resource-lists, rls-services, org.openmobilealliance.pres-rules,
 * org.openmobilealliance.pres-content) under {@code <root>/<auid>/users/<xui>/index}, the global
 * xcap-caps document, element PUT/DELETE through a node selector after "~~", ETags with
 * If-None-Match, gzip bodies both ways, and Basic authentication against the account store. Every
 * reply but a 304 carries a Content-Type (XcapManager handles only replies that have one).
 */
public class XcapServer {

	/** Content type of each application usage's documents; a PUT must carry exactly this one. */
	static final Map<String, String> MIME = new LinkedHashMap<String, String>();
	static {
		MIME.put("xcap-caps", "application/xcap-caps+xml");
		MIME.put("resource-lists", "application/resource-lists+xml");
		MIME.put("rls-services", "application/rls-services+xml");
		MIME.put("org.openmobilealliance.pres-rules", "application/auth-policy+xml");
		MIME.put("org.openmobilealliance.pres-content", "application/vnd.oma.pres-content+xml");
	}

	static class Doc {
		final byte[] xml;
		final String etag;

		Doc(byte[] xml, String etag) {
			this.xml = xml;
			this.etag = etag;
		}
	}

	private final Accounts accounts;
	private final String root;
	private final int port;
	private HttpServer server;
	private final AtomicLong etags = new AtomicLong(System.nanoTime() & 0xffffff);
	/** user -> auid -> document */
	private final Map<String, Map<String, Doc>> docs = new ConcurrentHashMap<String, Map<String, Doc>>();

	public XcapServer(Accounts accounts, String root, int port) {
		this.accounts = accounts;
		this.root = root.startsWith("/") ? root : "/" + root;
		this.port = port;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(root, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply(ex, 500, null, null, false);
				} finally {
					ex.close();
				}
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** The stored document of a user, as XML text, or null. */
	public String document(String user, String auid) {
		Map<String, Doc> d = docs.get(user);
		Doc doc = d == null ? null : d.get(auid);
		return doc == null ? null : new String(doc.xml, StandardCharsets.UTF_8);
	}

	private void serve(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String raw = ex.getRequestURI().getRawPath();
		String path = URLDecoder.decode(raw.substring(root.length()).replace("+", "%2B"), "UTF-8");
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		String selector = null;
		int sel = path.indexOf("/~~/");
		if (sel >= 0) {
			selector = path.substring(sel + 4);
			path = path.substring(0, sel);
		}
		String[] seg = path.split("/");
		String auid = seg[0];
		if (!MIME.containsKey(auid)) {
			reply(ex, 404, null, null, false);
			return;
		}
		String authUser = authenticate(ex);
		if (authUser == null) {
			ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"xcap\"");
			reply(ex, 401, null, null, false);
			return;
		}
		boolean gzipOk = accepts(ex.getRequestHeaders().getFirst("Accept-Encoding"));
		if (auid.equals("xcap-caps")) {
			if (!method.equals("GET")) {
				reply(ex, 405, null, null, false);
				return;
			}
			reply(ex, 200, MIME.get(auid), caps(), gzipOk);
			return;
		}
		// <auid>/users/<xui>/<document>
		if (seg.length != 4 || !seg[1].equals("users")) {
			reply(ex, 404, null, null, false);
			return;
		}
		String owner = Accounts.userOf(seg[2]);
		boolean read = method.equals("GET");
		// Anyone signed in may read an icon; every other document is its owner's alone.
		if (!owner.equals(authUser) && !(read && auid.equals("org.openmobilealliance.pres-content"))) {
			reply(ex, 403, null, null, false);
			return;
		}
		Map<String, Doc> userDocs = docs.get(owner);
		if (userDocs == null) {
			userDocs = new ConcurrentHashMap<String, Doc>();
			docs.put(owner, userDocs);
		}
		synchronized (userDocs) {
			Doc doc = userDocs.get(auid);
			if (method.equals("GET")) {
				get(ex, auid, doc, selector, gzipOk);
			} else if (method.equals("PUT")) {
				byte[] body = unzip(readAll(ex.getRequestBody()));
				if (selector == null) {
					String type = ex.getRequestHeaders().getFirst("Content-Type");
					if (!MIME.get(auid).equals(type)) {
						reply(ex, 415, null, null, false);
						return;
					}
					if (parse(body) == null) {
						reply(ex, 409, null, null, false);
						return;
					}
					userDocs.put(auid, new Doc(body, newEtag()));
					reply(ex, doc == null ? 201 : 200, null, null, false, userDocs.get(auid).etag);
				} else {
					editElement(ex, userDocs, auid, doc, selector, body);
				}
			} else if (method.equals("DELETE")) {
				if (doc == null) {
					reply(ex, 404, null, null, false);
				} else if (selector == null) {
					userDocs.remove(auid);
					reply(ex, 200, null, null, false);
				} else {
					editElement(ex, userDocs, auid, doc, selector, null);
				}
			} else {
				reply(ex, 405, null, null, false);
			}
		}
	}

	private void get(HttpExchange ex, String auid, Doc doc, String selector, boolean gzipOk) throws IOException {
		if (doc == null) {
			reply(ex, 404, null, null, false);
			return;
		}
		String inm = ex.getRequestHeaders().getFirst("If-None-Match");
		if (selector == null && inm != null && unquote(inm).equals(doc.etag)) {
			reply(ex, 304, null, null, false, doc.etag);
			return;
		}
		if (selector == null) {
			reply(ex, 200, MIME.get(auid), doc.xml, gzipOk, doc.etag);
			return;
		}
		Document d = parse(doc.xml);
		Node n = select(d, selector);
		if (n == null) {
			reply(ex, 404, null, null, false);
			return;
		}
		reply(ex, 200, "application/xcap-el+xml", serialize(n), gzipOk, doc.etag);
	}

	/** PUT (body != null) or DELETE (body == null) of the element the selector names. */
	private void editElement(HttpExchange ex, Map<String, Doc> userDocs, String auid, Doc doc, String selector,
			byte[] body) throws IOException {
		if (doc == null) {
			reply(ex, 404, null, null, false);
			return;
		}
		Document d = parse(doc.xml);
		int code;
		if (body == null) {
			Node n = select(d, selector);
			if (n == null) {
				reply(ex, 404, null, null, false);
				return;
			}
			n.getParentNode().removeChild(n);
			code = 200;
		} else {
			Document part = parse(body);
			if (part == null) {
				reply(ex, 409, null, null, false);
				return;
			}
			Node old = select(d, selector);
			Node parent = old != null ? old.getParentNode() : select(d, parentOf(selector));
			if (parent == null) {
				reply(ex, 409, null, null, false);
				return;
			}
			Element el = part.getDocumentElement();
			// The new element takes the namespace of the element it goes into.
			Element made = d.createElementNS(parent.getNamespaceURI(), el.getLocalName() != null ? el.getLocalName() : el.getTagName());
			for (int i = 0; i < el.getAttributes().getLength(); i++) {
				Node a = el.getAttributes().item(i);
				if (!a.getNodeName().startsWith("xmlns")) {
					made.setAttribute(a.getNodeName(), a.getNodeValue());
				}
			}
			for (Node c = el.getFirstChild(); c != null; c = c.getNextSibling()) {
				made.appendChild(d.importNode(c, true));
			}
			if (old != null) {
				parent.replaceChild(made, old);
				code = 200;
			} else {
				parent.appendChild(made);
				code = 201;
			}
		}
		userDocs.put(auid, new Doc(serialize(d), newEtag()));
		reply(ex, code, null, null, false, userDocs.get(auid).etag);
	}

	private static final Pattern STEP = Pattern.compile("([^\\[/]+)(?:\\[@([^=]+)=\"([^\"]*)\"\\])?");

	/** Splits a node selector into its steps; quoted attribute values may hold "/". */
	private static List<String> steps(String selector) {
		List<String> out = new ArrayList<String>();
		StringBuilder cur = new StringBuilder();
		boolean quoted = false;
		for (char c : selector.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
			}
			if (c == '/' && !quoted) {
				out.add(cur.toString());
				cur.setLength(0);
			} else {
				cur.append(c);
			}
		}
		out.add(cur.toString());
		return out;
	}

	private static String parentOf(String selector) {
		List<String> s = steps(selector);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.size() - 1; i++) {
			b.append(i == 0 ? "" : "/").append(s.get(i));
		}
		return b.toString();
	}

	/** Walks the steps by local name (any prefix), the first being the root element. */
	static Node select(Document d, String selector) {
		Node cur = d;
		for (String step : steps(selector)) {
			Matcher m = STEP.matcher(step);
			if (!m.matches()) {
				return null;
			}
			String name = local(m.group(1));
			Node found = null;
			for (Node c = cur.getFirstChild(); c != null && found == null; c = c.getNextSibling()) {
				if (c.getNodeType() == Node.ELEMENT_NODE && name.equals(local(c.getNodeName()))
						&& (m.group(2) == null || m.group(3).equals(((Element) c).getAttribute(m.group(2))))) {
					found = c;
				}
			}
			if (found == null) {
				return null;
			}
			cur = found;
		}
		return cur;
	}

	private static String local(String name) {
		int i = name.indexOf(':');
		return i >= 0 ? name.substring(i + 1) : name;
	}

	private byte[] caps() {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<xcap-caps xmlns=\"urn:ietf:params:xml:ns:xcap-caps\"><auids>");
		for (String auid : MIME.keySet()) {
			b.append("<auid>").append(auid).append("</auid>");
		}
		b.append("</auids><namespaces><namespace>urn:ietf:params:xml:ns:resource-lists</namespace></namespaces></xcap-caps>");
		return b.toString().getBytes(StandardCharsets.UTF_8);
	}

	private String authenticate(HttpExchange ex) {
		String h = ex.getRequestHeaders().getFirst("Authorization");
		if (h == null || !h.startsWith("Basic ")) {
			return null;
		}
		String up = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
		int i = up.indexOf(':');
		if (i < 0) {
			return null;
		}
		String user = Accounts.userOf(up.substring(0, i));
		return accounts.check(user, up.substring(i + 1)) ? user : null;
	}

	private String newEtag() {
		return "x" + Long.toHexString(etags.incrementAndGet());
	}

	private static String unquote(String s) {
		s = s.trim();
		return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
	}

	private static boolean accepts(String acceptEncoding) {
		return acceptEncoding != null && acceptEncoding.toLowerCase().contains("gzip");
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body, boolean gzip) throws IOException {
		reply(ex, code, type, body, gzip, null);
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body, boolean gzip, String etag)
			throws IOException {
		if (etag != null) {
			ex.getResponseHeaders().add("ETag", "\"" + etag + "\"");
		}
		if (body == null) {
			// Every reply but a 304 names a type: the client reads no reply that has none.
			if (code != 304) {
				ex.getResponseHeaders().add("Content-Type", "text/plain");
			}
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.getResponseHeaders().add("Content-Type", type);
		if (gzip) {
			ex.getResponseHeaders().add("Content-Encoding", "gzip");
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream z = new GZIPOutputStream(bos);
			z.write(body);
			z.close();
			body = bos.toByteArray();
		}
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** Bodies starting with the gzip magic are unpacked whatever Content-Encoding says. */
	private static byte[] unzip(byte[] b) throws IOException {
		if (b.length > 2 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b) {
			return readAll(new GZIPInputStream(new ByteArrayInputStream(b)));
		}
		return b;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	static Document parse(byte[] xml) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setExpandEntityReferences(false);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder b = f.newDocumentBuilder();
			return b.parse(new ByteArrayInputStream(xml));
		} catch (Exception e) {
			return null;
		}
	}

	static byte[] serialize(Node n) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			if (!(n instanceof Document)) {
				t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			t.transform(new DOMSource(n), new StreamResult(bos));
			return bos.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether the owner's pres-rules block this watcher (by identity or by the rule's list). */
	public boolean blacklisted(String owner, String uri) {
		return inRule(owner, "blacklist", uri);
	}

	private boolean inRule(String owner, String rule, String uri) {
		Map<String, Doc> d = docs.get(owner);
		Doc doc = d == null ? null : d.get("org.openmobilealliance.pres-rules");
		if (doc == null) {
			return false;
		}
		Document x = parse(doc.xml);
		Node ids = select(x, "ruleset/rule[@id=\"" + rule + "\"]/conditions/identity");
		if (ids == null) {
			return false;
		}
		for (Node c = ids.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element && Accounts.userOf(((Element) c).getAttribute("id")).equals(Accounts.userOf(uri))) {
				return true;
			}
		}
		// The rule's external list: a list of the owner's resource-lists, named in the entry's anc.
		Node entry = select(x, "ruleset/rule[@id=\"" + rule + "\"]/conditions/external-list/entry");
		Doc lists = d.get("resource-lists");
		if (entry == null || lists == null) {
			return false;
		}
		Matcher m = Pattern.compile("list\\[@name=\"([^\"]+)\"\\]").matcher(decode(((Element) entry).getAttribute("anc")));
		Node list = m.find() ? select(parse(lists.xml), "resource-lists/list[@name=\"" + m.group(1) + "\"]") : null;
		for (Node c = list == null ? null : list.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element && "entry".equals(local(c.getNodeName()))
					&& Accounts.userOf(((Element) c).getAttribute("uri")).equals(Accounts.userOf(uri))) {
				return true;
			}
		}
		return false;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
