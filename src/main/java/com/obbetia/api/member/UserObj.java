package com.obbetia.api.member;

/**
 * u_birthday and u_created_date stay strings, and nothing here parses them.
 */
public class UserObj {
	public String u_name;//手机号码，
	public String u_birthday;
	public String u_nickname;//昵称
	public String u_created_date;
	public String u_icon;//头像
	public String session; // 返回给用户登录 后的session
	public int u_sex; // 0false, 1 true
	public int u_id;
	public int f_id;

}
