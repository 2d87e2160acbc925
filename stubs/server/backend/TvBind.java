/* Stand-in for the videochat TV-bind server (part of the backend stand-in). */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in: the TV-bind API on voip-server.example:8080 (replaces the
 * videochat bind server), JSON POSTs under /skyvoip/: tv/bindphone {scid_phone, scid_tv, …} →
 * {"code":"2011"} bound, "2012" already bound; tv/unbindphone {scid_phone, scid_tv} → "2021"
 * unbound, "2022" not bound; query/bind {"scid"} → {"code":"0","data":{"binds":[tv scids]}}.
 * A body without the scids gives "5001" (the server-error code the app knows).
 */
public class TvBind implements Web.Service {

	/** phone scid → bound TV scids */
	private final Map<String, Set<String>> binds = new ConcurrentHashMap<String, Set<String>>();

	public Set<String> bindsOf(String phone) {
		Set<String> s = binds.get(phone);
		return s == null ? java.util.Collections.<String> emptySet() : s;
	}

	@Override
	public void handle(HttpExchange x, String path) throws IOException {
		JSONObject req;
		try {
			req = JSON.parseObject(Web.text(x));
		} catch (RuntimeException e) {
			req = null;
		}
		JSONObject o = new JSONObject(true);
		if (path.equals("tv/bindphone") || path.equals("tv/unbindphone")) {
			String phone = req == null ? null : req.getString("scid_phone");
			String tv = req == null ? null : req.getString("scid_tv");
			if (phone == null || phone.isEmpty() || tv == null || tv.isEmpty()) {
				o.put("code", "5001");
			} else if (path.equals("tv/bindphone")) {
				Set<String> s = binds.get(phone);
				if (s == null) {
					s = ConcurrentHashMap.newKeySet();
					binds.put(phone, s);
				}
				o.put("code", s.add(tv) ? "2011" : "2012");
				Web.log("tvbind", phone + " bind " + tv + ": " + o.get("code"));
			} else {
				o.put("code", bindsOf(phone).remove(tv) ? "2021" : "2022");
				Web.log("tvbind", phone + " unbind " + tv + ": " + o.get("code"));
			}
		} else if (path.equals("query/bind")) {
			String phone = req == null ? null : req.getString("scid");
			if (phone == null) {
				o.put("code", "5001");
			} else {
				o.put("code", "0");
				JSONObject data = new JSONObject();
				data.put("binds", new JSONArray(new java.util.ArrayList<Object>(bindsOf(phone))));
				o.put("data", data);
			}
		} else {
			Web.reply(x, 404, "text/plain", "no bind method " + path);
			return;
		}
		Web.reply(x, 200, "application/json", o.toJSONString());
	}
}
