/* Stand-in for the vendor's passport (account) service (part of the backend stand-in). */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.normetix.register.util.CipherUtil;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the backend stand-in: the passport (account) service of passport.account-service.example
 * and passport.vendor.example (replaces the vendor's user service). Form POSTs under /api/:
 * user/canregister, captcha/send, captcha/confirm, user/register, user/findpwd, user/login; GET
 * user/info?access_token=. Passwords arrive AES-encrypted as CipherUtil makes them (key
 * CipherUtil.client_secret) and are kept in plain text, which the opensips service needs for
 * coco_ha1. Captchas are random 6-digit codes, valid for one use, logged and written to
 * &lt;backend.captcha.dir&gt;/&lt;phone&gt; (default target/backend/captcha). Errors are HTTP 400/401 with
 * {"code","msg"}; 20209 = already registered.
 */
public class Passport implements Web.Service {

	public static final int ERR_REGISTERED = 20209;
	public static final int ERR_NO_USER = 20104;
	public static final int ERR_PASSWORD = 20105;
	public static final int ERR_CAPTCHA = 20301;
	public static final int ERR_PARAM = 20001;
	public static final int ERR_TOKEN = 40001;

	/** phone (or e-mail) → plain password */
	private final Map<String, String> users = new ConcurrentHashMap<String, String>();
	private final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	/** access token → phone */
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private final File captchaDir = new File(System.getProperty("backend.captcha.dir", "target/backend/captcha"));

	public void addUser(String phone, String password) {
		users.put(phone, password);
	}

	/** The plain password of a user, null if not registered. */
	public String password(String phone) {
		return phone == null ? null : users.get(phone);
	}

	@Override
	public void handle(HttpExchange x, String path) throws IOException {
		Map<String, String> f = "GET".equals(x.getRequestMethod())
				? Web.form(x.getRequestURI().getRawQuery()) : Web.form(Web.text(x));
		if (path.equals("user/canregister")) {
			String phone = f.get("mobile_email");
			bool(x, phone != null && !phone.isEmpty() && !users.containsKey(phone));
		} else if (path.equals("captcha/send")) {
			bool(x, sendCaptcha(f.get("mobile_email")));
		} else if (path.equals("captcha/confirm")) {
			String c = captchas.get(String.valueOf(f.get("mobile_email")));
			bool(x, c != null && c.equals(f.get("captcha")));
		} else if (path.equals("user/register")) {
			register(x, f.get("mobile"), f.get("password"), f.get("captcha"));
		} else if (path.equals("user/findpwd")) {
			String phone = f.get("mobile");
			String pwd = decrypt(f.get("password"));
			boolean ok = users.containsKey(String.valueOf(phone)) && pwd != null && useCaptcha(phone, f.get("captcha"));
			if (ok) {
				users.put(phone, pwd);
			}
			bool(x, ok);
		} else if (path.equals("user/login")) {
			login(x, f.get("mobile_email"), f.get("password"));
		} else if (path.equals("user/info")) {
			String phone = tokens.get(String.valueOf(f.get("access_token")));
			if (phone == null) {
				error(x, 401, ERR_TOKEN, "invalid access_token");
			} else {
				Web.reply(x, 200, "application/json", userInfo(phone).toJSONString());
			}
		} else {
			Web.reply(x, 404, "text/plain", "no passport method " + path);
		}
	}

	private boolean sendCaptcha(String phone) throws IOException {
		if (phone == null || phone.isEmpty()) {
			return false;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		captchas.put(phone, code);
		captchaDir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(captchaDir, phone));
		try {
			out.write(code.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
		Web.log("passport", "captcha for " + phone + " is " + code);
		return true;
	}

	/** A captcha is good for one register or password change. */
	private boolean useCaptcha(String phone, String captcha) {
		return phone != null && captcha != null && captchas.remove(phone, captcha);
	}

	private void register(HttpExchange x, String phone, String encPwd, String captcha) throws IOException {
		String pwd = decrypt(encPwd);
		if (phone == null || phone.isEmpty() || pwd == null || pwd.isEmpty()) {
			error(x, 400, ERR_PARAM, "mobile and password are required");
		} else if (users.containsKey(phone)) {
			error(x, 400, ERR_REGISTERED, "the account is already registered");
		} else if (!useCaptcha(phone, captcha)) {
			error(x, 400, ERR_CAPTCHA, "wrong captcha");
		} else {
			users.put(phone, pwd);
			Web.log("passport", "registered " + phone);
			JSONObject o = token(phone);
			o.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
			Web.reply(x, 200, "application/json", o.toJSONString());
		}
	}

	private void login(HttpExchange x, String phone, String encPwd) throws IOException {
		String stored = password(phone);
		if (stored == null) {
			error(x, 400, ERR_NO_USER, "no such account");
		} else if (!stored.equals(decrypt(encPwd))) {
			error(x, 400, ERR_PASSWORD, "wrong password");
		} else {
			Web.reply(x, 200, "application/json", token(phone).toJSONString());
		}
	}

	private JSONObject token(String phone) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, phone);
		JSONObject o = new JSONObject();
		o.put("access_token", t);
		o.put("session_id", UUID.randomUUID().toString().replace("-", ""));
		o.put("expires_in", "7200");
		return o;
	}

	/** The user record: all keys CoocaUserInfoObtainResp and UserInfoResp read, as strings. */
	private JSONObject userInfo(String phone) {
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "address", "avatar", "birthday", "corp", "education_grade", "email", "gender",
				"idcard", "line", "mobile", "nick_name", "occupation", "open_id", "postcode", "qq", "region",
				"region_id", "revenue", "score", "sky_id", "skype", "slogan", "tel1", "tel2", "visit_num", "wechat",
				"weibo" }) {
			o.put(k, "");
		}
		o.put("mobile", phone.contains("@") ? "" : phone);
		o.put("email", phone.contains("@") ? phone : "");
		o.put("nick_name", phone);
		o.put("open_id", Integer.toHexString(phone.hashCode()));
		o.put("sky_id", Integer.toString(phone.hashCode() & 0x7fffffff));
		o.put("score", "0");
		o.put("visit_num", "0");
		return o;
	}

	private static void bool(HttpExchange x, boolean b) throws IOException {
		Web.reply(x, 200, "text/plain", Boolean.toString(b));
	}

	private static void error(HttpExchange x, int status, int code, String msg) throws IOException {
		JSONObject o = new JSONObject(true);
		o.put("code", code);
		o.put("msg", msg);
		Web.reply(x, status, "application/json", o.toJSONString());
	}

	/** Inverse of CipherUtil.encryptAES with CipherUtil.client_secret; null if it does not decrypt. */
	static String decrypt(String b64) {
		if (b64 == null) {
			return null;
		}
		try {
			byte[] raw = MessageDigest.getInstance("SHA-256").digest(CipherUtil.client_secret.getBytes(StandardCharsets.UTF_8));
			byte[] in = Base64.getDecoder().decode(b64);
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, 0, 16, "AES"), new GCMParameterSpec(128, in, 0, 12));
			return new String(c.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
