/*
 * Holds a registration reply's values as public strings, including refresh_token.
 */
package com.normetix.http.bean;

public class RegisterInfo {
	public String access_token;
	public String session_id;
	public String expires_in;
	public String refresh_token;
}
