/*
 * Client for per-user video-chat account data. setAccountInfo returns an int from the remote call,
 * getAccountInfo returns a DataTable, and updateAccountInfo discards the reply. main reads account
 * 12, updates its two passwords, then reads it again so the change shows in the second printout.
 */
package com.obbetia.webservice.videochat;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

public class Account extends RemoteClient {
	
	public Account() {
		super("http://vendor.example/videochat/account",null);
	}
	
	public Account(RemoteClient.IAsyncCallbackListener callback) {
		super("http://vendor.example/videochat/account",callback);
	}
	
	public Account(String entry_point) {
		super(entry_point, "http://vendor.example/videochat/account", false);
	}
	
	public int setAccountInfo(int uid, String sipaccount, String sippw, String xcappw){
		
		int ret;
		ret = callFunc("setAccountInfo", uid, sipaccount, sippw, xcappw).toInt();
		return ret;
	}
	
	public DataTable getAccountInfo(int uid){
		DataTable ret;
		ret = callFunc("getAccountInfo", uid).toDataTable();
		return ret;
	}
	
	public void updateAccountInfo(int uid, String sippw, String xcappw){
		// The call's result is neither converted nor returned, so callers get no sign of success
		// or failure here.
		callFunc("updateAccountInfo", uid, sippw, xcappw);
	}

	public static void main(String[] args) {
		String entry_point = "http://service.example/webservices/webservice_ep.php";
		Account man = new Account(entry_point);
		
		DataTable t;
		t = man.getAccountInfo(12);
		System.out.println(t.printAsString());
		man.updateAccountInfo(12, "abc", "cba");
		t = man.getAccountInfo(12);
		System.out.println(t.printAsString());
	}
}
