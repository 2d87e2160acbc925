package com.obbetia.voip.http.bean;

/**
 * What the passport register request gives back; CoocaRegisterResp fills the fields directly.
 */
public class CoocaRegisterInfo {

	public String access_token;
	public String session_id;
	public String expires_in;
	public String refresh_token;
}
