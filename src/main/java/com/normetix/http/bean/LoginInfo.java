/*
 * Holds the three string values of a login reply behind getters and setters. expires_in is kept as
 * text, so any caller needing a number must parse it.
 */
package com.normetix.http.bean;

public class LoginInfo {
	private String access_token;
	private String session_id;
	private String expires_in;

	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public String getSession_id() {
		return session_id;
	}
	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}
	public String getExpires_in() {
		return expires_in;
	}
	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}
}
