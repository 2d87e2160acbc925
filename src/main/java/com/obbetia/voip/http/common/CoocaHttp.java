package com.obbetia.voip.http.common;

import com.normetix.register.util.CipherUtil;

/**
 * Addresses of the passport service (the account service of the phone number) for the request
 * codes the Req classes pass to getCaptchaUrl, and the key the passwords are AES-encrypted with.
 * The paths are those of normetix SkyHttpConstValue (same service), on this app's passport host.
 */
public class CoocaHttp {

	/** AES key for passwords sent to the passport; the same one the normetix login uses. */
	public static String client_secret = CipherUtil.client_secret;

	public static final String PASSPORT_BASE = "https://passport.vendor.example/api/";

	public static final int CAN_REGISTER = 0xFF00;
	public static final int CAPTCHA_OBTAIN = 0xFF01;
	public static final int CAPTCHA_CONFIRM = 0xFF02;
	public static final int REGISTER = 0xFF03;
	public static final int FIND_PWD = 0xFF04;
	public static final int ACCESS_TOKEN = 0xFF05;

	/**
	 * The URL for a request code; null for any other code (HttpConnect then sends nothing).
	 */
	public String getCaptchaUrl(int code) {
		switch (code) {
		case CAN_REGISTER:
			return PASSPORT_BASE + "user/canregister";
		case CAPTCHA_OBTAIN:
			return PASSPORT_BASE + "captcha/send";
		case CAPTCHA_CONFIRM:
			return PASSPORT_BASE + "captcha/confirm";
		case REGISTER:
			return PASSPORT_BASE + "user/register";
		case FIND_PWD:
			return PASSPORT_BASE + "user/findpwd";
		case ACCESS_TOKEN:
			return PASSPORT_BASE + "user/login";
		default:
			return null;
		}
	}
}
