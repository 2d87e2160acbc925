/*
 * One message entry with time, content, id and type, from getUserMessage.
 */
package com.obbetia.api.push;

public class PushMessage {
	public String time;
	public String content;
	public String id;
	public String type;
}
