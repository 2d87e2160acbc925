/*
 * Plain data holder for one message with user fields and a date.
 */
package com.obbetia.api.member;

public class MessageObject {
	public int u_id;
	public String u_name;//手机号码，或第三方登录ID
	public String u_nickname;//昵称
	public String u_icon;//头像
	public String message; //消息
	public String creat_date;
}
