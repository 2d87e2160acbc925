package com.obbetia.api.member;

/**
 * Public-field holder for one member's profile. It has no behaviour of its own.
 */
public class MemberObject {
	public String u_name;//手机号码，或第三方登录ID
	public String u_nickname;//昵称
	public String u_icon;//头像
	public int u_sex; // 0false, 1 true
	public String enter_time;
	public int u_id;
	public int beOnline;
}
