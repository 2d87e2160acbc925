/*
 * Client for the remote login verification service. Login sends credentials and, when the server
 * returns a session string, stores it through the static RemoteClient.setSession so later remote
 * calls can use it. mobileLogin instead returns the reply as a UserObj parsed with fastjson, and
 * ChangeUser swaps one session for another on the server.
 */
package com.obbetia.api.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obbetia.webservice.RemoteClient;

/**
 * 关于登录验证的相关函数
 *
 */
public class Verification extends RemoteClient {
	public Verification() {
		super("http://obbetia.com/usermanager/verification",null);
	}

	public Verification(IAsyncCallbackListener callback) {
		super("http://obbetia.com/usermanager/verification",callback);
	}
	
	/**
	 * 通用构造函数
	 * @param entryPoint 入口点URL
	 */
	public Verification(String entryPoint){
		super(entryPoint,"http://obbetia.com/usermanager/verification",false);
	}
	

	/**
	 * 用户切换账号
	 * @param src_session 切换前用户session
	 * @param dst_session 切换后用户session
	 * @return 服务端返回结果
	 */
	public String ChangeUser(String src_session,String dst_session){
		return callFunc("ChangeUser", src_session, dst_session).toString();
	}
	
	
	/**
	 * 登录伺服
	 * @param username 用户名
	 * @param password 密码
	 * @return 用户session
	 */
	public String Login(String username,String password){
		String str=callFunc("Login",username,password).toString();
		// A null reply leaves any previously stored session in place; the same string is returned
		// either way.
		if(str!=null){
			RemoteClient.setSession(str);
		}
		return str;
	}
	
	/**
	 * mobile login
	 * @param username
	 * @param password
	 * @return 解析失败时为null
	 */
	public UserObj mobileLogin(String username,String password){
		String json = callFunc("mobileLogin",username,password).toString();
		UserObj list = null;	
		
		// Null or empty replies and any parse exception all end with null, so callers must check
		// before using the fields.
		if(json != null && !json.equals(""))
			try{
				TypeReference<UserObj> type = new TypeReference<UserObj>(){};
				list = JSON.parseObject(json, type);
			}catch(Exception e){}
		return list;
	}
	
	/**
	 * 测试主函数
	 */
	public static void main(String[] args){
		String entryPoint="http://beta.service.example/webservices/webservice_ep.php";
		String username="user@mail.example";
		String password="PASSWORD";
		Verification v = new Verification(entryPoint);
		UserObj user = v.mobileLogin(username, password);
		System.out.println(user.u_id);
		System.out.println(user.u_name);
		System.out.println(user.u_nickname);
		System.out.println(user.u_icon);
		System.out.println(user.session);
	}
}
