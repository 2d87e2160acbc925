/*
 * Network record parsed from the getNetwork reply: MAC address, state, URLs and operator.
 */
package com.obbetia.api.machine;

public class NetInfo {
	public String mac;
	public int netstate;
	public String verify_url;
	public String notice_url;
	public String operator;
	public String operator_id;
}
