/*
 * Order payload fields; as an IMsgData subclass, MsgParser can fill it.
 */
package com.obbetia.comet.parser;

public class UserOrder extends IMsgData {
	public String uo_url;
	public String uo_content;
	public String uo_time;
	public String uo_title;
	public String uo_created_date;
	public String uo_type;
}
