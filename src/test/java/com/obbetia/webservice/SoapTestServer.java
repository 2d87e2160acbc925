/*
 * Serves SOAP over real HTTP so client code can be tested end to end. The constructor binds a free
 * local port, installs the default get_server answer and one handler. Each request is parsed into
 * a Call, recorded, passed to the answer registered for its function and wrapped in an envelope. A
 * fault answer, or any parse or answer error, goes back with HTTP 500. Register answers before the
 * client calls, since the handler reads the map from the server's thread.
 */
package com.obbetia.webservice;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Test endpoint on 127.0.0.1 answering SOAP 1.1 calls at /webservices/webservice_ep.php the way the
 * services' PHP endpoint does (rpc/encoded, arrays as SOAP-ENC:Array of rows). Each call is
 * recorded as "func(arg,arg)" with the session header; get_server answers with this server.
 */
public class SoapTestServer {
	/**
	 * One recorded request: the SOAPAction, the function from its last segment, the sys_session
	 * header value and the argument texts, with null for nil; toString gives the form tests
	 * compare, e.g. "get_user_info(7)".
	 */
	public static final class Call {
		public String action, func, session;
		public List<String> args = new ArrayList<>();
		public String toString() { return func + "(" + String.join(",", args) + ")"; }
	}

	private final HttpServer server;
	private final Map<String, Function<Call, String>> answers = new HashMap<>();
	/**
	 * Synchronized because the handler adds from the server's thread while tests read from theirs.
	 */
	public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

	public SoapTestServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// By default the lookup names this server itself, so a client asking for its server is
		// sent back here; a test may replace this answer.
		answer("get_server", c -> str("127.0.0.1:" + server.getAddress().getPort()));
		server.createContext("/webservices/webservice_ep.php", ex -> {
			byte[] out;
			int status = 200;
			try {
				Call c = parse(ex.getRequestHeaders().getFirst("SOAPAction"), ex.getRequestBody().readAllBytes());
				// The call is recorded before its answer is looked up, so unanswered and faulting
				// calls still appear; only a request that fails to parse is missing.
				calls.add(c);
				Function<Call, String> f = answers.get(c.func);
				String ret = f == null ? fault("no such function " + c.func) : f.apply(c);
				// Faults are recognised by the opening tag that fault writes.
				if (ret.startsWith("<SOAP-ENV:Fault>")) {
					status = 500;
					out = envelope(ret).getBytes(StandardCharsets.UTF_8);
				} else {
					out = envelope("<ns1:" + c.func + "Response xmlns:ns1=\"" + c.action.substring(0, c.action.lastIndexOf('/')) + "\">"
							+ ret + "</ns1:" + c.func + "Response>").getBytes(StandardCharsets.UTF_8);
				}
			} catch (Exception e) {
				status = 500;
				out = envelope(fault(e.toString())).getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(status, out.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(out); }
		});
		server.start();
	}

	public String ep() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/webservices/webservice_ep.php";
	}

	public SoapTestServer answer(String func, Function<Call, String> f) {
		answers.put(func, f);
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public static String str(String s) {
		return "<return xsi:type=\"xsd:string\">" + esc(s) + "</return>";
	}

	public static String integer(int i) {
		return "<return xsi:type=\"xsd:int\">" + i + "</return>";
	}

	/** A table: each row is alternating column names and values (null gives xsi:nil). */
	public static String table(String[]... rows) {
		// The arrayType count is the row count. Each row needs an even number of entries, and only
		// values are escaped, so column names must be plain XML names.
		StringBuilder b = new StringBuilder("<return xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"ns2:Map[" + rows.length + "]\">");
		for (String[] r : rows) {
			b.append("<item>");
			for (int i = 0; i < r.length; i += 2)
				b.append(r[i + 1] == null ? "<" + r[i] + " xsi:nil=\"true\"/>"
						: "<" + r[i] + " xsi:type=\"xsd:string\">" + esc(r[i + 1]) + "</" + r[i] + ">");
			b.append("</item>");
		}
		return b.append("</return>").toString();
	}

	public static String fault(String msg) {
		return "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>" + esc(msg) + "</faultstring></SOAP-ENV:Fault>";
	}

	private static String esc(String s) {
		// Ampersands go first so the entities added for angle brackets are not escaped a second
		// time.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:ns2=\"http://xml.apache.org/xml-soap\">"
				+ "<SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	private static Call parse(String action, byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
		Call c = new Call();
		c.action = action;
		c.func = action.substring(action.lastIndexOf('/') + 1);
		// The session is the text of a Header child named exactly sys_session; with no header it
		// stays null.
		Node header = env.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Header").item(0);
		for (Node n = header == null ? null : header.getFirstChild(); n != null; n = n.getNextSibling())
			if ("sys_session".equals(n.getNodeName()))
				c.session = n.getTextContent();
		Node req = env.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0).getFirstChild();
		// The body's first child must be the request element, its local name the function and its
		// namespace plus "/" plus that name equal to the action; otherwise the handler answers
		// with a fault.
		if (!c.func.equals(req.getLocalName()) || !action.equals(req.getNamespaceURI() + "/" + req.getLocalName()))
			throw new IllegalArgumentException("SOAPAction " + action + " does not match body " + req.getNamespaceURI() + " " + req.getLocalName());
		for (Node n = req.getFirstChild(); n != null; n = n.getNextSibling())
			c.args.add(((Element) n).hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil") ? null : n.getTextContent());
		return c;
	}
}
