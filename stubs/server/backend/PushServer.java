// Backend stand-in: the platform's push service (replaces its push center and comet server): the SOAP calls of http://obbetia.com/push/push and the TCP server push clients keep open.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntPredicate;

/**
 * Part of the backend stand-in. SOAP (Soap hands it the namespace): getPushHost(u_id, version) →
 * JSON {connect_ip, connect_port} of the TCP server; pushMsgAndSave(u_id, receiver, type, content,
 * level, time) keeps a message for a user and pushes it to the user's open connections (true; false
 * for a user no family holds); getUserMessage(u_id, types as a JSON array or nil, pagesize,
 * pageindex) → ResultList {result:[{id,type,content,time}],total,page,pagesize} of the user's
 * unread messages, newest first; setReaded(u_id, id, type) → true when the message was unread.
 * TCP on 127.0.0.1 (backend.push.port, 8088): a client logs in with its key/value pairs ("1"+u_id,
 * pairs joined by '#', no line end); a user the families hold gets "OK", any other "DENIED" and the
 * connection is closed. A reply ends with a line holding only 0x17; a push is type#id#content#time.
 * What the client sends later (the heartbeat "1") is read and dropped.
 */
public class PushServer {

	public static final String NS = "http://obbetia.com/push/push";
	private static final String END = "\n\u0017\n";

	private final ServerSocket server;
	private final IntPredicate known;
	private final Map<Integer, List<OutputStream>> online = new ConcurrentHashMap<Integer, List<OutputStream>>();
	/** u_id → messages, oldest first: {id, type, content, time, read ("1")} */
	private final Map<Integer, List<String[]>> messages = new ConcurrentHashMap<Integer, List<String[]>>();
	private final AtomicInteger nextId = new AtomicInteger(1);

	/** Listens on 127.0.0.1:port; known tells the users that may log in. */
	public PushServer(int port, IntPredicate known) throws IOException {
		this.known = known;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread(this::accept, "push");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Keeps the message for the user and pushes it to the user's connections; false for an unknown user. */
	public boolean push(int uid, String type, String content, String time) {
		if (!known.test(uid)) {
			return false;
		}
		String[] m = { String.valueOf(nextId.getAndIncrement()), type, content,
				time == null || time.isEmpty() ? String.valueOf(System.currentTimeMillis()) : time, "0" };
		messages.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<String[]>()).add(m);
		Web.log("push", "message " + m[0] + " (" + type + ") for " + uid);
		List<OutputStream> outs = online.get(uid);
		for (OutputStream out : outs == null ? new ArrayList<OutputStream>() : outs) {
			send(out, m[1] + "#" + m[0] + "#" + m[2] + "#" + m[3]);
		}
		return true;
	}

	/** The return element of a SOAP call of NS, null for an unknown method. */
	public String call(String fn, List<String> a) {
		if (fn.equals("getPushHost")) {
			JSONObject o = new JSONObject(true);
			o.put("connect_ip", server.getInetAddress().getHostAddress());
			o.put("connect_port", getPort());
			return Soap.string(o.toJSONString());
		} else if (fn.equals("pushMsgAndSave")) {
			return bool(push(Integer.parseInt(a.get(0)), a.get(2), a.get(3), a.get(5)));
		} else if (fn.equals("getUserMessage")) {
			Object types = a.get(1) == null ? null : JSON.parse(a.get(1));
			int size = Integer.parseInt(a.get(2)), page = Integer.parseInt(a.get(3));
			List<String[]> unread = new ArrayList<String[]>();
			for (String[] m : messages.getOrDefault(Integer.parseInt(a.get(0)), new ArrayList<String[]>())) {
				if (m[4].equals("0") && (!(types instanceof JSONArray) || ((JSONArray) types).contains(m[1]))) {
					unread.add(0, m);
				}
			}
			JSONArray result = new JSONArray();
			for (String[] m : unread.subList(Math.min(unread.size(), page * size), Math.min(unread.size(), (page + 1) * size))) {
				JSONObject o = new JSONObject(true);
				o.put("id", m[0]);
				o.put("type", m[1]);
				o.put("content", m[2]);
				o.put("time", m[3]);
				result.add(o);
			}
			JSONObject list = new JSONObject(true);
			list.put("result", result);
			list.put("total", unread.size());
			list.put("page", page);
			list.put("pagesize", size);
			return Soap.string(list.toJSONString());
		} else if (fn.equals("setReaded")) {
			for (String[] m : messages.getOrDefault(Integer.parseInt(a.get(0)), new ArrayList<String[]>())) {
				if (m[0].equals(a.get(1)) && m[4].equals("0")) {
					m[4] = "1";
					return bool(true);
				}
			}
			return bool(false);
		}
		return null;
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// closed already
		}
		for (List<OutputStream> outs : online.values()) {
			for (OutputStream out : outs) {
				try {
					out.close();
				} catch (IOException e) {
					// gone already
				}
			}
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "push client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Reads the login, answers it, then holds the connection until the client closes it. */
	private void serve(Socket s) {
		Integer uid = null;
		OutputStream out = null;
		try {
			InputStream in = s.getInputStream();
			out = s.getOutputStream();
			byte[] b = new byte[512];
			int n = in.read(b);
			for (String pair : (n > 0 ? new String(b, 0, n, StandardCharsets.UTF_8) : "").split("#")) {
				if (pair.startsWith("1") && pair.length() > 1 && pair.substring(1).matches("-?\\d+")) {
					uid = Integer.valueOf(pair.substring(1));
				}
			}
			if (uid == null || !known.test(uid)) {
				Web.log("push", "login refused: " + (n > 0 ? new String(b, 0, n, StandardCharsets.UTF_8) : ""));
				send(out, "DENIED");
				return;
			}
			online.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<OutputStream>()).add(out);
			send(out, "OK");
			Web.log("push", uid + " online");
			while (in.read(b) >= 0) {
				// the heartbeat
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			if (uid != null && online.containsKey(uid)) {
				online.get(uid).remove(out);
			}
			try {
				s.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	private static void send(OutputStream out, String reply) {
		synchronized (out) {
			try {
				out.write((reply + END).getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				// the client went away; its reader ends the connection
			}
		}
	}

	private static String bool(boolean v) {
		return "<return xsi:type=\"xsd:boolean\">" + v + "</return>";
	}
}
