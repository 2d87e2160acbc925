/*
 * Client for a remote comment and film-review service. Every method passes its own name and its
 * arguments unchanged to the inherited callFunc. It converts the reply with toDataTable for rows,
 * toInt for counts and ids, or toString. Each paged query has a matching _line_number count query,
 * so a caller can fetch the total first and then step through pages by page_index. No state is
 * held beyond what the superclass keeps, so calls need no set order.
 */
package com.obbetia.webservice.sns;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

public class RealtimeComment extends RemoteClient{
	public RealtimeComment(){
		super("http://tvcloud.example/sns/realtimecomment", null);
	}
	
	public RealtimeComment(IAsyncCallbackListener listener){
		super("http://tvcloud.example/sns/realtimecomment", listener);
	}
	
	public RealtimeComment(String entrypoint){
		super(entrypoint, "http://tvcloud.example/sns/realtimecomment", false);
	}
	
	/**
	 * Takes a page length and a page index, and get_all_program_line_number gives the row count to
	 * page against.
	 */
	public DataTable get_all_program(int program_number, int page_index){
		return this.callFunc("get_all_program", program_number, page_index).toDataTable();
	}
	
	public int get_all_program_line_number(){
		return this.callFunc("get_all_program_line_number").toInt();
	}

	public DataTable get_all_film_review(int film_number, int page_index){
		return this.callFunc("get_all_film_review", film_number, page_index).toDataTable();
	}
	public int get_all_film_review_line_number(){
		return this.callFunc("get_all_film_review_line_number").toInt();
	}		
	
	public DataTable get_film_review_by_uid(int u_id, int page_size, int page_index){
		return this.callFunc("get_film_review_by_uid", u_id, page_size, page_index).toDataTable();
	}	
	
	public int get_film_review_by_uid_line_number(int u_id){
		return this.callFunc("get_film_review_by_uid_line_number",u_id).toInt();
	}
	
	public DataTable get_film_review_by_tpid(int tp_id, int page_size, int page_index){
		return this.callFunc("get_film_review_by_tpid", tp_id, page_size, page_index).toDataTable();
	}		
	
	public int get_film_review_by_tpid_line_number(int tp_id){
		return this.callFunc("get_film_review_by_tpid_line_number",tp_id).toInt();
	}
	
	public int set_film_review_recommend(int fr_id){
		return this.callFunc("set_film_review_recommend", fr_id).toInt();
	}
	
	/**
	 * Sends page_index before page_size, the reverse of the by_uid and by_tpid queries, so callers
	 * must keep this order.
	 */
	public DataTable get_film_review_reply(int fr_id, int page_index, int page_size){
		return this.callFunc("get_film_review_reply", fr_id, page_index, page_size).toDataTable();
	}
	
	public int add_film_review(String fr_comment, long fr_date, int u_id, int tp_id, String thumbnail, int star){
		return this.callFunc("add_film_review", fr_comment, fr_date, u_id, tp_id, thumbnail, star).toInt();
	}
	
	public int add_film_review_reply(int fr_id, String content, int u_id, long fr_date){
		return this.callFunc("add_film_review_reply", fr_id, content, u_id, fr_date).toInt();
	}
	
	public DataTable get_tv_program_by_tpid(int tp_id){
		return this.callFunc("get_tv_program_by_tpid", tp_id).toDataTable();
	}
	
	/**
	 * The seven program fields are sent by position, so reordering these parameters changes what
	 * the service receives.
	 */
	public DataTable detect_chat_group(int programType, String programName, String programURL,
			String programIntroduction, int starTime, int endTime, String programImg){
		return this.callFunc("detect_chat_group", programType, programName, programURL, programIntroduction, 
				starTime, endTime, programImg).toDataTable();
	}
	
	public DataTable detect_chat_group_by_tpid(int tp_id){
		return this.callFunc("detect_chat_group_by_tpid", tp_id).toDataTable();
	}
	
	public DataTable get_film_review_reply_by_uid(int u_id, int page_size, int page_index){
		return this.callFunc("get_film_review_reply_by_uid", u_id, page_size, page_index).toDataTable();
	}
		
	public int get_film_review_reply_by_uid_line_number(int u_id){
		return this.callFunc("get_film_review_reply_by_uid_line_number", u_id).toInt();
	}
	
	public String test(){
		return this.callFunc("test").toString();
	}

	
	/**
	 * Builds a client on a fixed entrypoint through the entrypoint constructor, runs one count
	 * query and prints the result.
	 */
	public static void main(String[] args) {
		RealtimeComment rc = new RealtimeComment("http://203.0.113.10/webservices/webservice_ep.php");
		System.out.println(rc.get_all_film_review_line_number());
	}
}
