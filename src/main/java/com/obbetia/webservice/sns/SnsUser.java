/*
 * Typed Java methods for a set of remote operations: comments, news posts, family follows, groups,
 * delivered news, user orders and messages. Each method passes its own name as a string, plus its
 * parameters in declared order, to the inherited callFunc, then converts the reply with toInt for
 * single values or toDataTable for row sets. The class declares no fields, so all connection state
 * sits in the RemoteClient superclass and depends on which constructor built the object. Only the
 * array overload of get_delivery_news does local work, flattening its filters before the call. A
 * main method logs in and fetches one page of news.
 */
package com.obbetia.webservice.sns;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.User;

public class SnsUser extends RemoteClient {

	/**
	 * Passes the shared service namespace and a null listener to the two-argument superclass
	 * constructor; all three constructors use the same namespace string.
	 */
	public SnsUser()
	{
		super("http://obbetia.com/sns/sns_user",null);
	}
	/**
	 * Same as the no-argument form, but forwards the caller's callback listener instead of null.
	 */
	public SnsUser(RemoteClient.IAsyncCallbackListener listener)
	{
		super("http://obbetia.com/sns/sns_user",listener);
	}
	/**
	 * The only constructor that takes an explicit entry point; main builds one through
	 * EntryPoint.getEntryPoint and uses this form, passing false as the superclass's third
	 * argument.
	 */
	public SnsUser(String entryPoint)
	{
		super(entryPoint,"http://obbetia.com/sns/sns_user",false);
	}
	
	/**
	 * Every wrapper follows this pattern. The string literal must match the remote function name
	 * exactly, and arguments are sent by position, so renaming the literal or reordering
	 * parameters changes the call without any compile error.
	 */
	public int add_comment(int u_id,int nw_id,String content){
		return this.callFunc("add_comment",u_id,nw_id,content).toInt();
	}
	/**
	 * Differs from add_comment only by target_u_id, sent second, between u_id and nw_id.
	 */
	public int add_comment_2(int u_id,int target_u_id,int nw_id,String content){
		return this.callFunc("add_comment_2", u_id, target_u_id, nw_id, content).toInt();
	}
	/**
	 * The trailing page_size and page_index pair used here recurs in every paged getter below;
	 * main shows a call with size 10 and index 0.
	 */
	public DataTable get_comment(int nw_id,int page_size,int page_index){
		return this.callFunc("get_comment",nw_id,page_size,page_index).toDataTable();
	}
	public int update_comment(int cm_id){
		return this.callFunc("update_comment",cm_id).toInt();
	}
	public DataTable get_new_comment(int nw_id,int page_size,int page_index){
		return this.callFunc("get_new_comment",nw_id,page_size,page_index).toDataTable();
	}
	public DataTable get_all_comment(int u_id,int page_size,int page_index){
		return this.callFunc("get_all_comment",u_id,page_size,page_index).toDataTable();
	}
	public int delete_comment(int u_cm_id){
		return this.callFunc("delete_comment",u_cm_id).toInt();
	}
	public int add_news(int user_id,String content,String res_type,String res,int exist_thumbnail){
		return this.callFunc("add_news",user_id,content,res_type,res,exist_thumbnail).toInt();
	}
	/**
	 * Identical to add_news except for the hide flag appended as the last argument.
	 */
	public int add_news_2(int user_id,String content,String res_type,String res,int exist_thumbnail,int hide){
		return this.callFunc("add_news_2",user_id,content,res_type,res,exist_thumbnail,hide).toInt();
	}
	public int add_news_collection(int user_id, int news_id){
		return this.callFunc("add_news_collection",user_id,news_id).toInt();
	}
	public int delete_news(int nw_id)
	{
		return this.callFunc("delete_news",nw_id).toInt();
	}
	public int hide_news(int nw_id,int hide){
		return this.callFunc("hide_news",nw_id,hide).toInt();
	}
	public DataTable get_news_collection(int user_id,String type,int page_size,int page_index){
		return this.callFunc("get_news_collection",user_id,type,page_size,page_index).toDataTable();
	}
	public int delete_news_collection(int u_id,int nw_id){
		return this.callFunc("delete_news_collection",u_id,nw_id).toInt();
	}
	public DataTable get_news(int u_id,String group,String res_type,int page_size,int page_index){
		return this.callFunc("get_news",u_id,group,res_type,page_size,page_index).toDataTable();
	}
	public DataTable get_family_news_byFId(int f_id,String res_type,int page_size,int page_index){
		return this.callFunc("get_family_news_byFId",f_id,res_type,page_size,page_index).toDataTable();
	}
	public DataTable get_family_news(int u_id,String res_type,int page_size,int page_index){
		return this.callFunc("get_family_news",u_id,res_type,page_size,page_index).toDataTable();
	}
	public DataTable get_user_news(int u_id,String res_type,int page_size,int page_index){
		return this.callFunc("get_user_news",u_id,res_type,page_size,page_index).toDataTable();
	}
	public DataTable get_user_news_with_comment(int u_id,String res_type,int page_size,int page_index){
		return this.callFunc("get_user_news_with_comment",u_id,res_type,page_size,page_index).toDataTable();
	}
	public DataTable get_specify_news(int nw_id){
		return this.callFunc("get_specify_news",nw_id).toDataTable();
	}
	public DataTable push_news(String res_type,int page_size){
		return this.callFunc("push_news",res_type,page_size).toDataTable();
	}
	public DataTable get_news_with_comment(int u_id,String group,String res_type,int page_size,int page_index){
		return this.callFunc("get_news_with_comment",u_id,group,res_type,page_size,page_index).toDataTable();
	}
	public DataTable get_all_news(String type,int page_size,int page_index){
		return this.callFunc("get_all_news",type,page_size,page_index).toDataTable();
	}
	public DataTable get_new_cm_news(int u_id,int page_size,int page_index){
		return this.callFunc("get_new_cm_news",u_id,page_size,page_index).toDataTable();
	}
	public DataTable get_hot_news(String type,int page_size,int page_index){
		return this.callFunc("get_hot_news",type,page_size,page_index).toDataTable();
	}
	/**
	 * Each *_line_number method takes the same filters as its paged getter of the same base name,
	 * minus page_size and page_index, and returns a single int.
	 */
	public int get_hot_news_line_number(String type){
		return this.callFunc("get_hot_news_line_number",type).toInt();
	}
	public int add_family_follow(int follower_id,int followee_id){
		return this.callFunc("add_family_follow",follower_id,followee_id).toInt();
	}
	public int delete_family_follow(int follower_id, int followee_id){
		return this.callFunc("delete_family_follow",follower_id,followee_id).toInt();
	}
	public DataTable get_family_follow(int f_id,String group,int page_size,int page_index){
		return this.callFunc("get_family_follow",f_id,group,page_size,page_index).toDataTable();
	}
	public int update_family_follow(int follower_id,int followee_id,String group,int readed){
		return this.callFunc("update_family_follow",follower_id,followee_id,group,readed).toInt();
	}
	public DataTable get_family_followed(int f_id,int page_size,int page_index){
		return this.callFunc("get_family_followed",f_id,page_size,page_index).toDataTable();
	}
	public DataTable get_new_family_followed(int f_id,int page_size,int page_index){
		return this.callFunc("get_new_family_followed",f_id,page_size,page_index).toDataTable();
	}
	public DataTable get_mutual_family_follow(int f_id,int page_size,int page_index){
		return this.callFunc("get_mutual_family_follow",f_id,page_size,page_index).toDataTable();
	}
	public DataTable get_mutual_follow_user(int f_id,int page_size,int page_index){
		return this.callFunc("get_mutual_follow_user",f_id,page_size,page_index).toDataTable();
	}
	public int get_mutual_follow_user_line_number(int f_id){
		return this.callFunc("get_mutual_follow_user_line_number",f_id).toInt();
	}
	public DataTable get_delivery_user(int f_id,int page_size,int page_index){
		return this.callFunc("get_delivery_user",f_id,page_size,page_index).toDataTable();
	}
	public int get_delivery_user_line_number(int f_id){
		return this.callFunc("get_delivery_user_line_number",f_id).toInt();
	}
	public int add_forward(int u_id,int nw_id,String content){
		return this.callFunc("add_forward",u_id,nw_id,content).toInt();
	}
	/**
	 * Like add_forward, with the hide flag appended last, the same pattern as add_news_2.
	 */
	public int add_forward_2(int u_id,int nw_id,String content,int hide){
		return this.callFunc("add_forward_2",u_id,nw_id,content,hide).toInt();
	}
	public int add_group_user(int group_id,int user_id,String gr_u_name){
		return this.callFunc("add_group_user",group_id,user_id,gr_u_name).toInt();
	}
	public DataTable get_user_snsinfo(int u_id){
		return this.callFunc("get_user_snsinfo",u_id).toDataTable();
	}
	public int update_group_user(int gr_id,int u_id,String gr_name,int permission){
		return this.callFunc("update_group_user",gr_id,u_id,gr_name,permission).toInt();
	}
	public int delete_group_user(int gr_id,int u_id){
		return this.callFunc("delete_group_user",gr_id,u_id).toInt();
	}
	public DataTable get_group_user(int group_id,int page_size,int page_index){
		return this.callFunc("get_group_user",group_id,page_size,page_index).toDataTable();
	}
	/**
	 * Sends four separate resource strings (origin, large, middle, small) in that fixed order
	 * after res_type.
	 */
	public int add_news_resource(int u_id,String content,String res_type,String rs_origin,String rs_large,String rs_middle,String rs_small){
		return this.callFunc("add_news_resource",u_id,content,res_type,rs_origin,rs_large,rs_middle,rs_small).toInt();
	}
	public DataTable get_user_group(int u_id,int page_size,int page_index){
		return this.callFunc("get_user_group",u_id,page_size,page_index).toDataTable();
	}
	public int add_group(String gr_name,int u_id){
		return this.callFunc("add_group",gr_name,u_id).toInt();
	}
	public DataTable get_group(int gr_id){
		return this.callFunc("get_group",gr_id).toDataTable();
	}
	public int delete_group(int gr_id,int u_id){
		return this.callFunc("delete_group",gr_id,u_id).toInt();
	}
	public int detect_new_news(int u_id){
		return this.callFunc("detect_new_news",u_id).toInt();
	}
	public int detect_new_family_news(int u_id){
		return this.callFunc("detect_new_family_news",u_id).toInt();
	}
	public DataTable detect_user_snsinfo(int u_id){
		return this.callFunc("detect_user_snsinfo",u_id).toDataTable();
	}
	/**
	 * target_ids and expired_date are plain strings passed through unchanged; no parsing or
	 * formatting happens here, so their format is whatever the caller supplies.
	 */
	public int add_delivery_news(int u_id,String target_ids,String content,String res_type,String res,int exist_thumbnail,String expired_date, int direct_play){
		return this.callFunc("add_delivery_news", u_id, target_ids, content, res_type, res, exist_thumbnail, expired_date,direct_play).toInt();
	}
	/**
	 * Forwards type exactly as given; the array overload below builds such a string and calls the
	 * same remote name.
	 */
	public DataTable get_delivery_news(int u_id,String type){
		return this.callFunc("get_delivery_news",u_id,type).toDataTable();
	}
	/**
	 * Joins the usable entries of type with commas and makes one call. A null array throws at
	 * type.length before any remote call.
	 */
	public DataTable get_delivery_news(int u_id,String[] type){
		// Starts empty so that the first kept entry gets no leading comma.
		String t = new String("");
		for (int i = 0; i < type.length; i++){
			// Null and empty entries are skipped, so they neither add text nor produce doubled
			// commas.
			if(type[i] != null && !type[i].equals(""))
			{
				// A comma is added only once t already holds an entry. Example: {"a", null, "",
				// "b"} yields "a" on the first pass, is unchanged by the next two, then becomes
				// "a,b".
				if(!t.equals(""))
				{
					t = t + ",";
				}
				t = t + type[i];
			}	
		}
		// If every entry was skipped, or the array was empty, the call still goes out with an
		// empty string. Commas inside an entry are not escaped, so they read as extra separators
		// in the joined value.
		return this.callFunc("get_delivery_news",u_id,t).toDataTable();
	}
	public int set_delivery_news_readed(int dn_id){
		return this.callFunc("set_delivery_news_readed",dn_id).toInt();
	}
	public int set_all_delivery_news_readed(int u_id){
		return this.callFunc("set_all_delivery_news_readed",u_id).toInt();
	}
	/**
	 * Takes the same leading arguments as add_delivery_news, but sends hide where that method
	 * sends expired_date, followed by direct_play.
	 */
	public int add_news_and_deliver(int u_id,String target_ids,String content,String res_type,String res,int exist_thumbnail,int hide, int direct_play){
		return this.callFunc("add_news_and_deliver", u_id, target_ids, content, res_type, res, exist_thumbnail,hide,direct_play).toInt();
	}
	public DataTable get_all_delivery_news(int u_id,String dn_type,int page_size,int page_index){
		return this.callFunc("get_all_delivery_news",u_id,dn_type,page_size,page_index).toDataTable();
	}
	/**
	 * Count counterpart of get_all_delivery_news, taking u_id and dn_type without paging.
	 */
	public int get_all_delivery_news_line_number(int u_id,String dn_type){
		return this.callFunc("get_all_delivery_news_line_number",u_id,dn_type).toInt();
	}
	public int add_bdn_comment(int u_id, int bdn_id, String content){
		return this.callFunc("add_bdn_comment",u_id,bdn_id,content).toInt();
	}
	public DataTable get_bdn_comment(int bdn_id, int page_size, int page_index){
		return this.callFunc("get_bdn_comment",bdn_id,page_size,page_index).toDataTable();
	}
	public int get_bdn_comment_line_number(int bdn_id){
		return this.callFunc("get_bdn_comment_line_number",bdn_id).toInt();
	}
	public int delete_bdn_comment(int bc_id){
		return this.callFunc("delete_bdn_comment",bc_id).toInt();
	}
	/**
	 * time is sent as a String and not validated here; add_user_order_with_thumbnail sends the
	 * same fields plus thumbnail last.
	 */
	public int add_user_order(int u_id,String command, String url, String info, String time){
		return this.callFunc("add_user_order",u_id,command,url,info,time).toInt();
	}
	public int add_user_order_with_thumbnail(int u_id, String command,String url, String info, String time, String thumbnail){
		return this.callFunc("add_user_order_with_thumbnail",u_id,command,url,info,time,thumbnail).toInt();
	}
	public DataTable get_user_order(int u_id, int page_size,int page_index){
		return this.callFunc("get_user_order",u_id,page_size,page_index).toDataTable();
	}
	public int get_user_order_line_number(int u_id){
		return this.callFunc("get_user_order_line_number",u_id).toInt();
	}
	public DataTable get_unreaded_user_order(int u_id,int page_size,int page_index){
		return this.callFunc("get_unreaded_user_order",u_id,page_size,page_index).toDataTable();
	}
	public int get_unreaded_user_order_line_number(int u_id){
		return this.callFunc("get_unreaded_user_order_line_number",u_id).toInt();
	}
	public DataTable get_all_user_order(int u_id,int page_size,int page_index){
		return this.callFunc("get_all_user_order",u_id,page_size,page_index).toDataTable();
	}
	public int get_all_user_order_line_number(int u_id){
		return this.callFunc("get_all_user_order_line_number",u_id).toInt();
	}
	public int get_user_order_rest_time(int u_id){
		return this.callFunc("get_user_order_rest_time",u_id).toInt();
	}
	public int set_user_order_readed(int od_id){
		return this.callFunc("set_user_order_readed",od_id).toInt();
	}
	public int set_expired_user_order_readed(int u_id)
	{
		return this.callFunc("set_expired_user_order_readed",u_id).toInt();
	}
	/**
	 * Addresses an existing order by od_id rather than u_id, then resends the same four string
	 * fields that add_user_order takes.
	 */
	public int update_user_order(int od_id, String command,String url,String info,
	String time){
		return this.callFunc("update_user_order",od_id,command,url,info,time).toInt();
	}
	public int delete_user_order(int od_id){
		return this.callFunc("delete_user_order",od_id).toInt();
	}
	public int delete_all_user_order(int u_id){
		return this.callFunc("delete_all_user_order",u_id).toInt();
	}
	public int send_message(int from_u_id, int to_u_id, String message){
		return this.callFunc("send_message",from_u_id,to_u_id,message).toInt();
	}
	public DataTable get_message(int u_id, String ms_type,int page_size, int page_index){
		return this.callFunc("get_message",u_id,ms_type,page_size,page_index).toDataTable();
	}
	public int get_message_line_number(int u_id,String ms_type){
		return this.callFunc("get_message_line_number",u_id,ms_type).toInt();
	}
	public int set_message_readed(int ms_id){
		return this.callFunc("set_message_readed",ms_id).toInt();
	}
	/**
	 * Unlike set_message_readed, deletion also sends ms_type alongside the message id.
	 */
	public int delete_message(int ms_id,String ms_type){
		return this.callFunc("delete_message",ms_id,ms_type).toInt();
	}
	public int delete_all_message(int u_id){
		return this.callFunc("delete_all_message",u_id).toInt();
	}
	/**
	 * Filters by a pair of users; the matching line-number call takes the same two ids.
	 */
	public DataTable get_user_message(int u_id,int target_u_id,int page_size,int page_index){
		return this.callFunc("get_user_message",u_id,target_u_id,page_size,page_index).toDataTable();
	}
	public int get_user_message_line_number(int u_id, int target_u_id){
		return this.callFunc("get_user_message_line_number",u_id,target_u_id).toInt();
	}
	public DataTable get_message_user(int u_id,int page_size, int page_index){
		return this.callFunc("get_message_user",u_id,page_size,page_index).toDataTable();
	}
	public int get_message_user_line_number(int u_id){
		return this.callFunc("get_message_user_line_number",u_id).toInt();
	}

	/**
	 * Manual run: resolves an entry point, logs in through User, then prints one page of a user's
	 * news.
	 */
	public static void main(String[] args) {
		System.out.println("Begin Test.");
		String entryPoint = EntryPoint.getEntryPoint("ws.cloud.example");
		// Both clients are built from the same entry point, so the login and the news query use
		// the same target.
		SnsUser snsuser = new SnsUser(entryPoint);
		User u = new User(entryPoint);
		// The login result is stored in session and printed below; the news call does not take it
		// as an argument.
		session =  u.login("demo_user", "PASSWORD_PLACEHOLDER");
		int u_id = 5;
		System.out.println(session);
		// Empty res_type, page size 10, page index 0 for user 5.
		DataTable _dt = snsuser.get_user_news(u_id, "", 10, 0);
		// printAsString renders the returned rows as text for the console.
		System.out.println(_dt.printAsString());
	}
}
