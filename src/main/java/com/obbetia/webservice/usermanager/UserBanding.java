/*
 * Wraps three user-account binding calls around the inherited callFunc. Each sends a remote
 * function name with its arguments and returns the reply as a string. An instance is built either
 * from the fixed service URL plus an optional async callback (null for none), or from an explicit
 * entry point; main shows the entry-point route.
 */
package com.obbetia.webservice.usermanager;

import android.util.Log;

import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.RemoteClient;

public class UserBanding extends RemoteClient {
	public UserBanding() {
		super("http://vendor.example/usermanager/userbanding",null);
	}
	
	public UserBanding(RemoteClient.IAsyncCallbackListener callback) {
		super("http://vendor.example/usermanager/userbanding",callback);
	}
	
	public UserBanding(String entry_point) {
		super(entry_point, "http://vendor.example/usermanager/userbanding", false);
	}
	
	public String binding_account(int u_id, int coo_id, String token, int enforce){
		// Logs only whether a token was given, printing "null" or a placeholder so the token value
		// itself never reaches the log.
		Log.d("binding","token:"+(token == null ? "null" : "<hidden>"));
		String ret;
		ret = callFunc("account_binding", u_id, coo_id, token, enforce).toString();
		return ret;
	}
	
	public String un_binding_account(int u_id, int coo_id){
		String ret;
		ret = callFunc("un_account_binding", u_id, coo_id).toString();
		return ret;
	}
	
	public String get_coo_info(int coo_id){
		String ret;
		ret = callFunc("get_coo_info", coo_id).toString();
		return ret;
	}

	public static void main(String[] args) {
		String ips[] = {
				"203.0.113.1",
				"203.0.113.2",
				"203.0.113.3",
				"203.0.113.4",
				"203.0.113.5",
				"203.0.113.6",
				"203.0.113.7",
				"203.0.113.8"
		};
		
		// only the first server is queried
		for (int i=0; i<1; i++)
		{
			// The entry point is derived from the address first, because the single-string
			// constructor needs it.
			String ep = EntryPoint.getEntryPoint(ips[i]);
			UserBanding man = new UserBanding(ep);
			
			System.out.println(ips[i]);
			System.out.println("get_login_url:"+man.get_coo_info(1));
			System.out.println();
		}
	}
}
