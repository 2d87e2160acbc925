package com.obbetia.api.user;

/**
 * mobile login
 */
public class UserObj {
	/** 用户id*/
	public int u_id;
	/** 昵称*/
	public String u_nickname;
	/** 用户名*/
	public String u_name;
	/** 用户图标*/
	public String u_icon;
	/** 用户生日*/
	public String u_birthday;
	/** 用户性别*/
	public int u_sex;
	/** 用户创建日期*/
	public String u_created_date;
	/** 用户所在群组id*/
	public int f_id;	
	/** 用户SESSION*/
	public String session;	
}
