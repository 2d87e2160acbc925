/*
 * Client for a remote service that returns counts. Every method passes its own name as the remote
 * function name to the inherited callFunc, with its arguments in the same order, and converts the
 * reply with toInt. The class keeps no state of its own, so calls are independent and may be made
 * in any order. The constructor chosen sets how the superclass reaches the service: a fixed
 * service address with or without a callback listener, or an entrypoint given by the caller
 * together with that same address.
 */
package com.obbetia.webservice.sns;

import com.obbetia.webservice.RemoteClient;

public class LineNumber extends RemoteClient{
	/**
	 * Passes null as the listener, which is the same as calling the listener constructor with
	 * null.
	 */
	public LineNumber(){
		super("http://tvcloud.example/sns/line_number", null);
	}
	
	public LineNumber(IAsyncCallbackListener listener){
		super("http://tvcloud.example/sns/line_number", listener);
	}
	
	/**
	 * Uses the same service address as the other two constructors and adds the caller's entrypoint
	 * and a false flag, so all three reach one service.
	 */
	public LineNumber(String entrypoint){
		super(entrypoint, "http://tvcloud.example/sns/line_number", false);
	}
	
	public int get_comment_line_number(int nw_id){
		return this.callFunc("get_comment_line_number", nw_id).toInt();
	}
	
	public int get_new_comment_line_number(int nw_id){
		return this.callFunc("get_new_comment_line_number", nw_id).toInt();
	}
	
	public int get_all_comment_line_number(int u_id){
		return this.callFunc("get_all_comment_line_number", u_id).toInt();
	}
	
	public int get_family_follow_line_number(int f_id, String res_type){
		return this.callFunc("get_family_follow_line_number", f_id, res_type).toInt();
	}
	
	public int get_family_followed_line_number(int f_id){
		return this.callFunc("get_family_followed_line_number", f_id).toInt();
	}
	
	public int get_group_user_line_number(int group_id){
		return this.callFunc("get_group_user_line_number", group_id).toInt();
	}
	
	public int get_new_family_followed_line_number(int f_id){
		return this.callFunc("get_new_family_followed_line_number", f_id).toInt();
	}
	
	public int get_mutual_family_follow_line_number(int f_id){
		return this.callFunc("get_mutual_family_follow_line_number", f_id).toInt();
	}
	
	public int get_news_collection_line_number(int u_id, String res_type){
		return this.callFunc("get_news_collection_line_number", u_id, res_type).toInt();
	}
	
	public int get_family_news_byFId_line_number(int nw_id, String res_type){
		return this.callFunc("get_family_news_byFId_line_number", nw_id, res_type).toInt();
	}
	
	public int get_family_news_line_number(int u_id, String res_type){
		return this.callFunc("get_family_news_line_number", u_id, res_type).toInt();
	}
	
	public int get_news_line_number(int u_id, String res_type, String s_search){		
		return this.callFunc("get_news_line_number", u_id, res_type, s_search).toInt();
	}
	
	public int get_all_news_line_number(String s_search){
		return this.callFunc("get_all_news_line_number", s_search).toInt();
	}
	
	public int get_user_group_line_number(int u_id){
		return this.callFunc("get_user_group_line_number", u_id).toInt();
	}
	
	public int get_user_news_line_number(int u_id, String res_type){
		return this.callFunc("get_user_news_line_number", u_id, res_type).toInt();
	}
}
