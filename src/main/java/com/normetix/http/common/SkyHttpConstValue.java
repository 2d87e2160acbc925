/*
 * Holds the passport endpoint URLs as constants built on one shared host.
 */
package com.normetix.http.common;

/**
 * Passport service URLs (form POSTs; the password field is CipherUtil AES). The user-info URL is
 * built in AutoLoginActivity on the same host. The passport stand-in serves these paths.
 */
public class SkyHttpConstValue {
	/**
	 * Every endpoint below is built on this prefix, so changing it moves all four.
	 */
	public static final String PASSPORT_HOST = "https://passport.account-service.example";

	/** mobile_email, password → {access_token, session_id, expires_in} */
	public static final String URL_DO_LOGIN = PASSPORT_HOST + "/api/user/login";
	/** mobile_email → true|false */
	public static final String URL_GET_CAPTCHA = PASSPORT_HOST + "/api/captcha/send";
	/** mobile_email, captcha → true|false */
	public static final String URL_CONFIRM_CAPTCHA = PASSPORT_HOST + "/api/captcha/confirm";
	/** captcha, mobile, password → {access_token, session_id, expires_in, refresh_token} */
	public static final String URL_REGISTER = PASSPORT_HOST + "/api/user/register";
}
