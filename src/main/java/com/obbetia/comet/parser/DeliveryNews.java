/*
 * Fields of a delivery push's content, filled by MsgParser, with type and id inherited from
 * IMsgData.
 */
package com.obbetia.comet.parser;

public class DeliveryNews extends IMsgData {
	public int dn_exist_thumbnail;
	public String delivery_u_icon;
	public String dn_res_url;
	public String dn_res_content;
	public String dn_res_title;
	public int dn_direct_play;
	public String dn_res_type;
	public String delivery_f_nickname;
	public String delivery_u_nickname;
}
