package com.obbetia.webservice;

public class User extends RemoteClient
{
	public User()
	{
		super("http://obbetia.com/user", null);
	}

	public User(IAsyncCallbackListener asynCbListener)
	{
		super("http://obbetia.com/user", asynCbListener);
	}

	public User(String _entryPoint)
	{
		super(_entryPoint, "http://obbetia.com/user", false);
	}

	/**
	 * 
	 * @param u_name
	 *            用户名
	 * @param u_password
	 *            密码，长度不超过20时先加密
	 * @return session
	 */
	public String login(String u_name, String u_password)
	{
		//如果本项目来自非网关渠道，请不要加密密码！！！
		if(u_password != null && u_password.length()<=20)
		{
			// Only passwords of 20 characters or fewer are encrypted. Longer ones and null are
			// sent unchanged.
			u_password = PWEncryptor.encrypt(u_password);
		}
		// A non-empty result becomes the static session used by every client's later calls. An
		// empty result, including the asynchronous NULL, keeps the previous session.
		String str = callFunc("login", u_name, u_password).toString();
		if (!str.equals(""))
		{
			setSession(str);
		}
		return str;
	}

	/**
	 * 用户退出
	 * 
	 * @param session
	 *            当前用户的ＩＤ
	 *
	 * @return 1：成功；0：失败
	 */
	public int logout(String session)
	{
		// The session parameter hides the static field. It is sent as an ordinary argument, while
		// the communicator still sends getSession() separately.
		return callFunc("logout", session).toInt();
	}

	/**
	 * 获取用户信息
	 * 
	 * @param u_id
	 *            用户id
	 * @return user_id,user_name,user_password,user_nickname,user_icon,
	 *         user_birthday, user_atype, user_sex, user_realname,
	 *         user_auto_login,user_date
	 *         ,用户id,用户名,用户密码,昵称,头像，生日,认证类型(0:skystv,1：sina),性别,真实姓名,自动登录,注册时间'
	 */
	public DataTable get_user_info(int u_id)
	{
		return callFunc("get_user_info", u_id).toDataTable();
	}

	/**
	 * 获取用户信息
	 * 
	 * @param u_name
	 *            用户名
	 * @return user_id,user_name,user_password,user_nickname,user_icon,
	 *         user_birthday, user_atype, user_sex, user_realname,
	 *         user_auto_login,user_date
	 *         ,用户id,用户名,用户密码,昵称,头像，生日,认证类型(0:skystv,1：sina),性别,真实姓名,自动登录,注册时间
	 */
	public DataTable get_user_info_by_name(String u_name)
	{
		return callFunc("get_user_info_by_name", u_name).toDataTable();
	}

	/**
	 * 更新用户信息
	 * 
	 * @param u_name
	 *            用户名
	 * @param u_password
	 *            密码，非空时先加密
	 */
	public int update_user(int u_id, String u_name, String u_nickname, String u_password, String u_icon, String u_birthday, int u_sex, String u_realname, int u_auto_login)
	{
		String pw = u_password;
		// Unlike login, there is no length limit here. Any non-empty password is encrypted, and
		// null or "" is sent as given.
		if (u_password != null && !u_password.equals(""))
		{
			pw = PWEncryptor.encrypt(u_password);
		}

		return callFunc("update_user", u_id, u_name, u_nickname, pw, u_icon, u_birthday, u_sex, u_realname, u_auto_login).toInt();
	}

	/**
	 * 删除用户
	 * 
	 * @param u_id
	 *            用户id
	 * @return 1：成功；0：失败
	 */
	public int delete_user(int u_id)
	{
		return callFunc("delete_user", u_id).toInt();
	}

	/**
	 * 获取缺省用户
	 * @return user_id,user_name,VerifyTimes,UserLastVerifyTime,user_nickname,user_id
	 * 用户id,用户名,认证次数,最近一次认证时间,用户昵称,用户id
	 */
	public DataTable get_default_user()
	{
		return callFunc("get_default_user").toDataTable();
	}

	/**
	 * 获取其它信息
	 * 
	 * @param u_id
	 *            用户ID
	 * @return id,key,category,value,create_time,description
	 */
	public KVContainer get_user_otherinfo(int u_id)
	{
		// Never returns null. If load throws, the trace is printed and the container is returned
		// as load left it.
		String kv_cipher = callFunc("get_user_otherinfo", u_id).toString();
		KVContainer kv = new KVContainer();
		try
		{
			kv.load(kv_cipher);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return kv;
	}

	public KVContainer get_user_otherinfo(int u_id, String nameSpace)
	{
		String kv_cipher = callFunc("get_user_otherinfo", u_id, nameSpace).toString();
		KVContainer kv = new KVContainer();
		try
		{
			kv.load(kv_cipher);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return kv;
	}

	/**
	 * 
	 * @param u_id
	 * @param info
	 * @param nameSpace 用户其它信息的类别
	 * @return 0,1
	 */
	public int update_user_otherinfo(int u_id, KVContainer info, String nameSpace)
	{
		// info is serialized with toString, so it must not be null.
		return callFunc("update_user_otherinfo", u_id, info.toString(), nameSpace).toInt();
	}

	/**
	 * 
	 * @param u_id
	 * @param info
	 * @return 0,1
	 */
	public int update_user_otherinfo(int u_id, KVContainer info)
	{
		return callFunc("update_user_otherinfo", u_id, info.toString()).toInt();
	}
	
	/**
	 * 
	 * @return DataTable typeid,type_f_username,type_f_password,type_f_service,type_f_type
	 */
	public DataTable get_current_user_info()
	{
		return callFunc("get_current_user_info").toDataTable();
	}
	
	/**
	 * 获得快盘的token
	 * @param u_id 用户id
	 * @return DataTable
	 */
	public DataTable get_kuaipan_token(int u_id)
	{
		return callFunc("get_kuaipan_token", u_id).toDataTable();
	}
	
	/**
	 * 刷新token
	 * @param old_token
	 * @return new_token,new_token_secret,token_create_time
	 */
	public DataTable refresh_kuaipan_token(String old_token)
	{
		return callFunc("refresh_kuaipan_token", old_token).toDataTable();
	}

	public static void main(String[] args)
	{
		User u = new User(EntryPoint.getEntryPoint("dev.tvos.service.example"));
		
		DataTable _dt = u.get_kuaipan_token(5);
		System.out.println(_dt.printAsString());
		
		System.out.println(u.refresh_kuaipan_token(_dt.getStringData(0, "token")).printAsString());
	}

}
