/* Stand-in for the feedback SDK's vendor server (part of the backend stand-in): stores the app's feedback. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the backend stand-in: the feedback service on feedback.example:8080 (replaces the
 * feedback SDK's server), one conversation per app install. POST /feedback/&lt;conversation&gt; with
 * {"replies":[{"content","type":"user_reply","created_at"}], "contact":{…}, "since":t} (each part
 * optional) stores the user replies and the contact and answers {"replies":[…]}: the developer
 * replies (type "dev_reply") created after t. A developer reply is added by {@link #devReply} or by
 * POST /feedback/&lt;conversation&gt;/dev with the reply's text as body.
 */
public class Feedback implements Web.Service {

	private final Map<String, List<JSONObject>> replies = new ConcurrentHashMap<String, List<JSONObject>>();
	private final Map<String, JSONObject> contacts = new ConcurrentHashMap<String, JSONObject>();

	/** The replies a conversation holds (the user's and the developer's) in order. */
	public List<JSONObject> replies(String conversation) {
		return replies.computeIfAbsent(conversation, k -> new CopyOnWriteArrayList<JSONObject>());
	}

	public JSONObject contact(String conversation) {
		return contacts.get(conversation);
	}

	public Iterable<String> conversations() {
		return replies.keySet();
	}

	/** Adds a developer reply to a conversation. */
	public void devReply(String conversation, String content) {
		JSONObject r = new JSONObject(true);
		r.put("content", content);
		r.put("type", "dev_reply");
		r.put("created_at", System.currentTimeMillis());
		replies(conversation).add(r);
		Web.log("feedback", conversation + " developer reply: " + content);
	}

	@Override
	public void handle(HttpExchange x, String path) throws IOException {
		if (path.endsWith("/dev")) {
			devReply(path.substring(0, path.length() - 4), Web.text(x));
			Web.reply(x, 200, "application/json", "{}");
			return;
		}
		JSONObject req;
		try {
			req = JSON.parseObject(Web.text(x));
		} catch (RuntimeException e) {
			req = null;
		}
		if (path.isEmpty() || path.contains("/") || req == null || !"POST".equals(x.getRequestMethod())) {
			Web.reply(x, 400, "text/plain", "POST /feedback/<conversation> with a JSON body");
			return;
		}
		List<JSONObject> held = replies(path);
		JSONArray sent = req.getJSONArray("replies");
		for (int i = 0; sent != null && i < sent.size(); i++) {
			held.add(sent.getJSONObject(i));
			Web.log("feedback", path + " user reply: " + sent.getJSONObject(i).getString("content"));
		}
		if (req.getJSONObject("contact") != null) {
			contacts.put(path, req.getJSONObject("contact"));
			Web.log("feedback", path + " contact: " + req.getJSONObject("contact"));
		}
		long since = req.getLongValue("since");
		JSONArray dev = new JSONArray();
		for (JSONObject r : held) {
			if ("dev_reply".equals(r.getString("type")) && r.getLongValue("created_at") > since) {
				dev.add(r);
			}
		}
		JSONObject o = new JSONObject();
		o.put("replies", dev);
		Web.reply(x, 200, "application/json", o.toJSONString());
	}
}
