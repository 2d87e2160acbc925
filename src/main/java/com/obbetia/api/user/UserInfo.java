/*
 * Client for the remote user information service; Register sends a username and password and
 * returns the server's integer reply, which the caller treats as the new user id.
 */
package com.obbetia.api.user;

import com.obbetia.webservice.RemoteClient;

/**
 * 用户信息接口
 *
 */
public class UserInfo extends RemoteClient {
	public UserInfo() {
		super("http://obbetia.com/usermanager/userinfo",null);
	}

	public UserInfo(IAsyncCallbackListener callback) {
		super("http://obbetia.com/usermanager/userinfo",callback);
	}
	
	/**
	 * 通用构造函数
	 * @param entryPoint 入口点URL
	 */
	public UserInfo(String entryPoint){
		super(entryPoint,"http://obbetia.com/usermanager/userinfo",false);
	}
	
	/**
	 * 注册用户
	 * @param username 用户名
	 * @param password 用户密码
	 * @return 服务端返回的注册结果
	 */
	public int Register(String username,String password){
        int u_id=callFunc("Register", username, password).toInt();
        return u_id;
    }
	
    
	/**
	 * Uses the no-argument constructor, so no explicit entry point is given.
	 */
	public static void main(String[] args)
	{
		UserInfo user = new UserInfo();
        System.out.println(user.Register("SFtest", "123"));
	}
}
