/*
 * Notice payload fields; type, id and setReaded come from IMsgData.
 */
package com.obbetia.comet.parser;

public class Notice extends IMsgData {
	public String extend;
	public int level;
	public String thumbnail_url;
	public String content;
	public String title;
	public String type;
	public String web_url;
}
