/*
 * Supplies the form fields for the server lookup. The token is the MD5 of tokenName, deviceid and
 * seqno joined by "_". seqno is a static counter shared by all instances, and each getSeqno call
 * increments it.
 */
package com.obbetia.log;

import com.obbetia.utils.MD5;

public class LogServerParams {

	private int cmd = 1000;
	private String tokenName = "GetSvcIP";
	private String token;
	private String svctype;
	
	private final String SEPARATE = "_"; 
	private static int seqno = 0;
	private String deviceid;
	private String ver = "1.0";

	public LogServerParams() {}
	
	public LogServerParams(String svctype, String deviceid) {
		this.svctype = svctype;
		this.deviceid = deviceid;
	}
	
	public int getCmd() {
		return cmd;
	}
	public void setCmd(int cmd) {
		this.cmd = cmd;
		// Only 1000 resets tokenName. Other commands keep whatever tokenName was set before.
		if(cmd == 1000) {
			tokenName = "GetSvcIP";
		}
	}
	public String getToken() {
		// The token is recomputed on every call from the current seqno, without advancing it.
		this.token = MD5.md5s(tokenName + SEPARATE + getDeviceid() + SEPARATE + seqno);
		return this.token;
	}
	public String getSvctype() {
		return svctype;
	}
	public void setSvctype(String svctype) {
		this.svctype = svctype;
	}
	public int getSeqno() {
		return seqno++;
	}
	public String getDeviceid() {
		return deviceid;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
}
