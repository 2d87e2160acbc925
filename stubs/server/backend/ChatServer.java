// Backend stand-in: the platform's node-chat server (replaces the circles' chat rooms): plain HTTP GET, one room per circle, keeping its members and messages.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in, on 127.0.0.1 (backend.chat.port, 45181). {@link #open} (the SOAP
 * Attention.get_nodechat_url(circle)) opens the circle's room and gives its base URL
 * http://127.0.0.1:port/&lt;circle&gt;; under it: join?id=&amp;nick=&amp;icon= → {id,nick,rss};
 * send?id=&amp;text= (members only) → {rss}; recv?since=&amp;id= → {messages:[{id,nick,text,icon,
 * timestamp,isfailed,type}],page,pagesize,rss}, the messages after since (ms); part?id= → {rss};
 * who → {nicks:[...],rss}. rss is the room's latest time (ms). A room never opened gives 404, a
 * send by a non-member or a request without id 400. Every answer is one line of JSON.
 */
public class ChatServer implements Web.Service {

	public static final String NS_ATTENTION = "http://obbetia.com/member/userattention";

	private static final class Room {
		/** id → {nick, icon} */
		final Map<String, String[]> members = new LinkedHashMap<String, String[]>();
		final List<JSONObject> messages = new ArrayList<JSONObject>();
		long rss = System.currentTimeMillis();
	}

	private final int port;
	private final Map<String, Room> rooms = new ConcurrentHashMap<String, Room>();

	/** The server Backend listens with on 127.0.0.1:port. */
	public ChatServer(int port) {
		this.port = port;
	}

	/** Opens the circle's room (if not open yet); returns its base URL. */
	public String open(String circle) {
		rooms.computeIfAbsent(circle, k -> new Room());
		return "http://127.0.0.1:" + port + "/" + circle;
	}

	@Override
	public void handle(HttpExchange x, String path) throws IOException {
		int slash = path.indexOf('/');
		Room room = slash < 0 ? null : rooms.get(path.substring(0, slash));
		if (room == null) {
			Web.reply(x, 404, "text/plain", "no room at /" + path);
			return;
		}
		String op = path.substring(slash + 1);
		Map<String, String> q = Web.form(x.getRequestURI().getRawQuery());
		String id = q.get("id");
		JSONObject o = new JSONObject(true);
		synchronized (room) {
			long now = System.currentTimeMillis();
			if (op.equals("who")) {
				JSONArray nicks = new JSONArray();
				for (String[] m : room.members.values()) {
					nicks.add(m[0]);
				}
				o.put("nicks", nicks);
			} else if (id == null || id.isEmpty() || op.equals("send") && !room.members.containsKey(id)) {
				Web.reply(x, 400, "text/plain", "no member " + id);
				return;
			} else if (op.equals("join")) {
				room.members.put(id, new String[] { q.get("nick"), q.get("icon") });
				o.put("id", id);
				o.put("nick", q.get("nick"));
			} else if (op.equals("send")) {
				String[] m = room.members.get(id);
				JSONObject msg = new JSONObject(true);
				msg.put("id", id);
				msg.put("nick", m[0]);
				msg.put("text", q.get("text"));
				msg.put("icon", m[1]);
				msg.put("timestamp", room.rss = Math.max(now, room.rss + 1));
				msg.put("isfailed", 0);
				msg.put("type", "normal");
				room.messages.add(msg);
			} else if (op.equals("recv")) {
				long since = q.getOrDefault("since", "").matches("\\d+") ? Long.parseLong(q.get("since")) : 0;
				JSONArray got = new JSONArray();
				for (JSONObject msg : room.messages) {
					if (msg.getLongValue("timestamp") > since) {
						got.add(msg);
					}
				}
				o.put("messages", got);
				o.put("page", 0);
				o.put("pagesize", got.size());
			} else if (op.equals("part")) {
				room.members.remove(id);
			} else {
				Web.reply(x, 404, "text/plain", "no " + op);
				return;
			}
			o.put("rss", String.valueOf(room.rss));
		}
		Web.reply(x, 200, "application/json; charset=utf-8", o.toJSONString());
	}
}
