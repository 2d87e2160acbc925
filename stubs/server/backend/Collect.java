/*
 * Part of the backend stand-in (replaces the TV platform's behaviour collection): obbetia.com/bi/bi
 * (api.bi.BehaviorCollect, which infocollect.InfoCollectImpl uploads through) and
 * obbetia.com/collection/action_collect (api.collect.ActionCollect). It keeps what is posted.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * actionReport(JSON [{u_id, dev_id, action, beginTime, endTime}]) → true when every event names
 * an action (they are kept), else false and none is kept; bugReport(JSON {u_id, dev_id, location,
 * bugDesc}) → true when it names a location; addActionCollect(module, content) → JSON true for a
 * module. Replies are "true"/"false" (toBoolean reads them; the ActionCollect client parses JSON).
 * The kept events are counted in the log and in {@link #events}.
 */
public class Collect implements Platform.Part {
	/** The events, bugs and collections kept, each a JSON object (collections: {module, content}). */
	public final List<JSONObject> events = new ArrayList<JSONObject>();
	public final List<JSONObject> bugs = new ArrayList<JSONObject>();
	public final List<JSONObject> collected = new ArrayList<JSONObject>();

	@Override
	public synchronized String call(Platform.Call c) {
		boolean ok;
		if (c.ns.equals("http://obbetia.com/bi/bi") && c.fn.equals("actionReport")) {
			JSONArray a = parse(c.arg(0)) instanceof JSONArray ? (JSONArray) parse(c.arg(0)) : new JSONArray();
			ok = !a.isEmpty();
			for (int i = 0; i < a.size(); i++) {
				String action = a.get(i) instanceof JSONObject ? a.getJSONObject(i).getString("action") : null;
				ok &= action != null && !action.isEmpty();
			}
			if (ok) {
				events.addAll(a.toJavaList(JSONObject.class));
				Web.log("bi", events.size() + " events kept");
			}
		} else if (c.ns.equals("http://obbetia.com/bi/bi") && c.fn.equals("bugReport")) {
			Object b = parse(c.arg(0));
			ok = b instanceof JSONObject && ((JSONObject) b).getString("location") != null;
			if (ok) {
				bugs.add((JSONObject) b);
			}
		} else if (c.ns.equals("http://obbetia.com/collection/action_collect") && c.fn.equals("addActionCollect")) {
			ok = c.arg(0) != null && !c.arg(0).isEmpty();
			if (ok) {
				collected.add(new JSONObject().fluentPut("module", c.arg(0)).fluentPut("content", c.arg(1)));
			}
		} else {
			return null;
		}
		return Platform.bool(ok);
	}

	private static Object parse(String json) {
		try {
			return JSON.parse(json);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
