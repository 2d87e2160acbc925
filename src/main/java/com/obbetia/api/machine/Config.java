/*
 * Client for a machine configuration service: get_configure sends a name and returns the
 * configuration as text. main logs in through User and then asks for the "cloudtv" configuration.
 */
package com.obbetia.api.machine;

import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.User;

public class Config extends RemoteClient {

	public Config() {
		super("http://obbetia.com/machine/config", null);
	}

	@SuppressWarnings("deprecation")
	public Config(IAsyncCallbackListener callbacks) {
		super("http://obbetia.com/machine/config", callbacks);
	}

	public Config(String entryPoint) {
		super(entryPoint, "http://obbetia.com/machine/config", false);
	}

	/*
	 * @func : get_configure
	 * 
	 * @param : cloudTV
	 * 
	 * @return 配置信息
	 */
	
	public String get_configure(String cloudTV) {
		// The reply is only converted with toString and not parsed, so the caller gets the raw
		// text.
		return callFunc("get_configure", cloudTV).toString();
	} 
	
public static void main(String[] args){
		
		Config c = new Config();
		
		User user = new User();
		String uName = "demo_user";
		String uPasswd = "<PASSWORD>";
		String session = null;
		
		session = user.login(uName, uPasswd);
		
		System.out.println(session);
		
		String cid = c.get_configure("cloudtv");
		
		System.out.println(cid);
	}
	
}
