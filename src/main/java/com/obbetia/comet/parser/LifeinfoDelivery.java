/*
 * Payload for "notice" pushes, which MsgReceivedHandler parses into this class through MsgParser.
 */
package com.obbetia.comet.parser;

public class LifeinfoDelivery extends IMsgData {
	public String linfo_web_url;
	public String linfo_extend;
	public String linfo_level;
	public String linfo_thumbnail;
	public String linfo_content;
	public String linfo_title;
	public String linfo_type;
}
