/*
 * Wraps the remote SNS comment service, which covers programs, comments on them, replies and score
 * checks, each scoped by a type string such as "film". Every method forwards its arguments, in
 * parameter order, to the remote function of the same name. It converts the reply with toInt for
 * numeric answers or with toDataTable for rows. The class keeps no state of its own beyond what
 * RemoteClient holds.
 */
package com.obbetia.api.sns;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

public class Comment extends RemoteClient

{

	public Comment() {
		super("http://obbetia.com/sns/comment", null);
	}

	public Comment(IAsyncCallbackListener listener) {
		super("http://obbetia.com/sns/comment", listener);
	}

	public Comment(String entryPoint) {
		super(entryPoint, "http://obbetia.com/sns/comment", false);
	}

	
	/**
	 * Paging goes as page size and then page index, here and in every other paged call of this
	 * class. Swapping the two requests a different slice.
	 */
	public DataTable get_all_program( String pType,int pPagesize,int pPageindex){
		
		return callFunc("get_all_program",pType,pPagesize,pPageindex).toDataTable();
	}
	
	/**
	 * Takes the same program fields as add_program plus the id pID, and reads the reply as an int.
	 */
	public int check_pro_exist( String pType,int pID,String pTitle,String pUrl,String pThumbnail,String pIntroduction){
		
		return callFunc("check_pro_exist",pType,pID,pTitle,pUrl,pThumbnail,pIntroduction).toInt();
	}
	/**
	 * Sends the comment id before the program id, whereas delete_comment_by_uid below sends the
	 * program id first. Keep each order when changing callers.
	 */
	public int delete_comment_reply_by_uid( String pType,int pUID,int pCommentID,int pProID,int pReplyID){
		
		return callFunc("delete_comment_reply_by_uid",pType,pUID,pCommentID,pProID,pReplyID).toInt();
	}

	
	public int  delete_comment_by_uid( String pType,int pUID,int pProID,int pCommentID){
		
		return callFunc("delete_comment_by_uid",pType,pUID,pProID,pCommentID).toInt();
		
	}
	
	public int  get_all_program_number( String pType){
		
		return callFunc("get_all_program_number",pType).toInt();
		
	}
	
	public DataTable  get_all_comment( String pType,int pPagesize,int pPageindex){
		
		return callFunc("get_all_comment",pType,pPagesize,pPageindex).toDataTable();
	}
	
	public int  get_all_comment_number( String pType){
		
		return callFunc("get_all_comment_number",pType).toInt();
		
	}
	
	public DataTable  get_comment_by_uid( String pType,int pUID,int pPagesize,int pPageindex){
		
		return callFunc("get_comment_by_uid",pType,pUID,pPagesize,pPageindex).toDataTable();
	}

	public int  get_comment_by_uid_number( String pType,int pUID){
		
		return callFunc("get_comment_by_uid_number",pType,pUID).toInt();

		
	}
	
	public DataTable  get_comment_by_pid( String pType, int pProID,int pPagesize,int pPageindex){
		
		return callFunc("get_comment_by_pid",pType,pProID, pPagesize,pPageindex).toDataTable();
		
	}
	public DataTable  get_comment_by_uid_and_pid(String pType,  int pUID,int pProID,int pPagesize,int pPageindex){
		
		return callFunc("get_comment_by_uid_and_pid",pType,pUID,pProID, pPagesize,pPageindex).toDataTable();
	}
	
	
	/**
	 * Takes the same arguments as get_comment_by_pid; only the remote function name differs.
	 */
	public DataTable  get_comment_by_pid_time(String pType,  int pProID,int pPagesize,int pPageindex){
		
		return callFunc("get_comment_by_pid_time",pType,pProID, pPagesize,pPageindex).toDataTable();
	}
	
	
	public int  get_comment_by_pid_number( String pType,int pProID){
		
		return callFunc("get_comment_by_pid_number",pType,pProID).toInt();
		
		
	}
	public DataTable  get_comment_reply( String pType, int pCommentID, int pPagesize,int pPageindex){
		
		return callFunc("get_comment_reply",pType,pCommentID, pPagesize,pPageindex).toDataTable();
		
	}
	
	public int add_comment(String pType,String pComment,int pUID,int pProID,int pStar){
		
		
		return callFunc("add_comment",pType,pComment,pUID,pProID,pStar).toInt();
	}

	public int add_comment_reply(String pType, int pCommentId,String pReply,int pReplyUsr ,int pProID ){
		
		
		return callFunc("add_comment_reply",pType,pCommentId,pReply,pReplyUsr,pProID).toInt();
	}
	public DataTable get_program_by_pid( String pType, int pProID){
		return callFunc("get_program_by_pid",pType,pProID).toDataTable();
	}
	
	/**
	 * Sends the fields that check_pro_exist takes, minus the program id.
	 */
	public int add_program( String pType, String pTitle, String pUrl, String pThumbnail, String pIntroduction){
		return callFunc("add_program",pType,pTitle,pUrl,pThumbnail,pIntroduction).toInt();
	}
	
	/**
	 * The reply comes back as an int, not a boolean, so callers must interpret the returned value
	 * themselves.
	 */
	public int check_scored( String pType, int pUID, int pProID){
		return callFunc("check_scored",pType,pUID,pProID).toInt();
	}
   
	public DataTable get_comment_reply_by_uid(String pType ,int pUID,int pPagesize,int pPageindex){
		return callFunc("get_comment_reply_by_uid",pType,pUID,pPagesize,pPageindex).toDataTable();
		
	}
    
	public int  get_comment_reply_by_uid_number( String pType,int pUID){
		
		return callFunc("get_comment_reply_by_uid_number",pType,pUID).toInt();

		
	}
	
	
	/**
	 * Manual check: uses the no-argument constructor to add a "film" comment for user 546942 on
	 * program 110 with pStar 5, then prints the returned int.
	 */
	public static void main(String[] args) { 
		
		
		int t=new Comment().add_comment("film","好看jjjjjj",546942,110,5);
			          
		System.out.println(t);   
	}
	
}
