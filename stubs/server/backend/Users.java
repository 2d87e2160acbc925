/*
 * Part of the backend stand-in (replaces the TV platform's user service): http://obbetia.com/user
 * for com.obbetia.webservice.User and the SNS controllers, over the users of
 * stubs/server/platform/users.csv and the members the family service (Soap) enrols.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * login(name, md5hex(password)) → a new session (the framework sends it in the sys_session header
 * of every later call), "" for a wrong name or password; logout(session) → 1, 0 for a session it
 * did not give; get_user_info(u_id) and get_default_user() (the user of the header's session) →
 * rows u_id, u_name, u_nickname, u_icon, u_birthday, u_sex, u_realname, u_auto_login;
 * update_user(u_id, name, nick, md5hex(pw) or "", icon, birthday, sex, realname, auto_login) →
 * 1, 0 for an unknown user.
 */
class Users implements Platform.Part {
	static final String NS = "http://obbetia.com/user";

	private final Map<Integer, Map<String, Object>> users = new LinkedHashMap<Integer, Map<String, Object>>();
	private final Map<String, Integer> sessions = new ConcurrentHashMap<String, Integer>();

	Users() {
		for (Map<String, Object> u : Platform.csv("users.csv")) {
			u.put("u_password", md5(u.get("u_password").toString()));
			users.put((Integer) u.get("u_id"), u);
		}
	}

	/** The user of a session the login gave, null for none. */
	Map<String, Object> ofSession(String session) {
		Integer id = sessions.get(session);
		return id == null ? null : users.get(id);
	}

	synchronized Map<String, Object> get(int uid) {
		return users.get(uid);
	}

	/** A member the family service enrolled: a user with that name and icon, no password to log in with. */
	synchronized void add(int uid, String name, String icon) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("u_id", uid);
		u.put("u_name", name);
		u.put("u_password", "");
		u.put("u_nickname", name);
		u.put("u_icon", icon);
		u.put("u_birthday", "");
		u.put("u_sex", 0);
		u.put("u_realname", "");
		u.put("u_auto_login", 0);
		users.put(uid, u);
	}

	@Override
	public synchronized String call(Platform.Call c) {
		if (!c.ns.equals(NS)) {
			return null;
		}
		switch (c.fn) {
		case "login":
			for (Map<String, Object> u : users.values()) {
				if (u.get("u_name").equals(c.arg(0)) && u.get("u_password").equals(c.arg(1))) {
					String s = UUID.randomUUID().toString();
					sessions.put(s, (Integer) u.get("u_id"));
					return Platform.str(s);
				}
			}
			return Platform.str("");
		case "logout":
			return Platform.integer(c.arg(0) != null && sessions.remove(c.arg(0)) != null ? 1 : 0);
		case "get_user_info":
			return rows(users.get(c.num(0, 0)));
		case "get_default_user":
			return rows(ofSession(c.session));
		case "update_user":
			Map<String, Object> u = users.get(c.num(0, 0));
			if (u == null) {
				return Platform.integer(0);
			}
			String[] cols = { "u_name", "u_nickname", "u_password", "u_icon", "u_birthday", "u_sex", "u_realname", "u_auto_login" };
			for (int i = 0; i < cols.length; i++) {
				String v = c.arg(i + 1);
				if (v != null && !v.isEmpty()) {
					u.put(cols[i], u.get(cols[i]) instanceof Integer ? (Object) Integer.valueOf(v) : v);
				}
			}
			return Platform.integer(1);
		default:
			return null;
		}
	}

	/** The user's row without the password, or no rows. */
	private static String rows(Map<String, Object> u) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (u != null) {
			Map<String, Object> r = new LinkedHashMap<String, Object>(u);
			r.remove("u_password");
			rows.add(r);
		}
		return Platform.table(rows);
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
