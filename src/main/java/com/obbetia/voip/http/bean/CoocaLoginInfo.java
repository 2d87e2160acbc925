package com.obbetia.voip.http.bean;

/**
 * What the passport token request gives back.
 */
public class CoocaLoginInfo {

	private String access_token;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
}
