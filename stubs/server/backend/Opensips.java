/* Stand-in for the SIP platform's opensips web API (part of the backend stand-in). */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the backend stand-in: the opensips web API under /opensips/index.php/ on
 * api.videochat.example:6592 and avatar-api.example:6592 (replaces the SIP platform's account
 * API). Home/SkyChat/getSipAccountByPhoneNo2 checks coco_ha1 (UPPER(md5(phone:tv.vendor.example:pwd)
 * hex [8,24)) against the passport's password and provisions the phone's SIP account into the
 * shared Accounts store (the SIP registrar then accepts it); QueryAccStat answers from the SIP
 * server's registrations; QueryPhoneReg gives each phone's SIP account (0 = none); upload stores a
 * multipart avatar under its part name, download/AccountId/&lt;name&gt; gives it back.
 * Replies are {"Code":0,"Data":…}; Code -1 with an empty Data on a refused request.
 */
public class Opensips implements Web.Service {

	public static final String HA1_REALM = "tv.vendor.example";

	private final Accounts accounts;
	private final Passport passport;
	private final SipServer sip;
	/** phone → SIP user */
	private final Map<String, String> sipOfPhone = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();
	private final AtomicInteger next = new AtomicInteger(Integer.getInteger("backend.sip.first", 8001));
	private final SecureRandom random = new SecureRandom();

	public Opensips(Accounts accounts, Passport passport, SipServer sip) {
		this.accounts = accounts;
		this.passport = passport;
		this.sip = sip;
	}

	/** The phone's SIP account, made (new number, random password) on first use. */
	public synchronized String provision(String phone) {
		String user = sipOfPhone.get(phone);
		if (user == null) {
			user = newAccount();
			sipOfPhone.put(phone, user);
			Web.log("opensips", "SIP account " + user + " for " + phone);
		}
		return user;
	}

	/** A new SIP account in the store: the next free number, a random password. */
	public synchronized String newAccount() {
		String user;
		do {
			user = Integer.toString(next.getAndIncrement());
		} while (accounts.password(user) != null);
		accounts.put(user, Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
		return user;
	}

	@Override
	public void handle(HttpExchange x, String path) throws IOException {
		String p = path.toLowerCase();
		if (p.startsWith("home/skychat/download/accountid/")) {
			byte[] img = avatars.get(path.substring("home/skychat/download/accountid/".length()));
			if (img == null) {
				Web.reply(x, 404, "text/plain", "no avatar");
			} else {
				Web.reply(x, 200, "image/jpeg", img);
			}
			return;
		}
		if (p.equals("home/skychat/upload")) {
			upload(x);
			return;
		}
		JSONObject req;
		try {
			req = JSON.parseObject(Web.text(x));
		} catch (RuntimeException e) {
			req = null;
		}
		JSONObject data = null;
		if (req != null && p.equals("home/skychat/getsipaccountbyphoneno2")) {
			data = sipAccount(req.getString("phone_number"), req.getString("coco_ha1"));
		} else if (req != null && p.equals("home/skychat/queryaccstat")) {
			data = accStat(req);
		} else if (req != null && p.equals("home/skychat/queryphonereg")) {
			data = phoneReg(req);
		} else if (req == null) {
			Web.reply(x, 400, "text/plain", "a JSON body is required");
			return;
		} else {
			Web.reply(x, 404, "text/plain", "no opensips method " + path);
			return;
		}
		JSONObject o = new JSONObject(true);
		o.put("Code", data == null ? -1 : 0);
		o.put("Data", data == null ? new JSONObject() : data);
		Web.reply(x, 200, "application/json", o.toJSONString());
	}

	private JSONObject sipAccount(String phone, String ha1) {
		String pwd = passport.password(phone);
		if (pwd == null || ha1 == null || !ha1.equals(cocoHa1(phone, pwd))) {
			Web.log("opensips", "getSipAccountByPhoneNo2 refused for " + phone);
			return null;
		}
		String user = provision(phone);
		JSONObject d = new JSONObject(true);
		d.put("username", user);
		d.put("password", accounts.password(user));
		return d;
	}

	private JSONObject accStat(JSONObject req) {
		JSONArray in = req.getJSONObject("Accounts").getJSONArray("Account");
		JSONArray out = new JSONArray();
		for (int i = 0; i < in.size(); i++) {
			String user = in.getString(i);
			JSONObject a = new JSONObject(true);
			a.put("AccountId", user);
			a.put("Status", sip != null && sip.isRegistered(user) ? 1 : 0);
			out.add(a);
		}
		JSONObject accs = new JSONObject();
		accs.put("Account", out);
		JSONObject d = new JSONObject(true);
		d.put("TotalCount", out.size());
		d.put("Accounts", accs);
		return d;
	}

	private JSONObject phoneReg(JSONObject req) {
		JSONArray in = req.getJSONObject("Phones").getJSONArray("Phone");
		JSONArray out = new JSONArray();
		for (int i = 0; i < in.size(); i++) {
			String phone = in.getString(i);
			String user = sipOfPhone.get(phone);
			JSONObject a = new JSONObject(true);
			a.put("PhoneNo", phone);
			a.put("AccountId", user == null ? 0 : Integer.parseInt(user));
			out.add(a);
		}
		JSONObject phones = new JSONObject();
		phones.put("Phone", out);
		JSONObject d = new JSONObject(true);
		d.put("TotalCount", out.size());
		d.put("Phones", phones);
		return d;
	}

	/** Stores each file part of a multipart/form-data body under its part name. */
	private void upload(HttpExchange x) throws IOException {
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		if (b < 0) {
			Web.reply(x, 400, "text/plain", "multipart/form-data required");
			return;
		}
		String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		byte[] body = Web.body(x);
		String s = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		int stored = 0;
		for (int at = s.indexOf(delim); at >= 0;) {
			int next = s.indexOf("\r\n" + delim, at + delim.length());
			int headEnd = s.indexOf("\r\n\r\n", at);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = s.substring(at, headEnd);
			int n = head.indexOf("name=\"");
			if (n >= 0 && head.contains("filename=")) {
				String name = head.substring(n + 6, head.indexOf('"', n + 6));
				avatars.put(name, s.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
				Web.log("opensips", "avatar of " + name + " stored");
				stored++;
			}
			at = next + 2;
		}
		Web.reply(x, stored > 0 ? 200 : 400, "text/plain", stored > 0 ? "ok" : "no file part");
	}

	/** UPPER(md5(phone:realm:pwd) hex chars [8,24)), as GetSipAccountByPhoneNo2Req builds it. */
	static String cocoHa1(String phone, String pwd) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((phone + ":" + HA1_REALM + ":" + pwd).getBytes(StandardCharsets.UTF_8));
			StringBuilder h = new StringBuilder();
			for (byte v : d) {
				h.append(String.format("%02x", v & 0xff));
			}
			return h.substring(8, 24).toUpperCase();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
