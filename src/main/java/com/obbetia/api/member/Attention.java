/*
 * Client for a member service that handles follows and circles: adding and cancelling follows,
 * entering and leaving circles, and listing follows, circles, members, news, message states and
 * categories. Each list method calls the remote function and, if the reply is not empty, parses it
 * with fastjson into a ResultList of the given type; an empty or unreadable reply returns null.
 * Boolean results follow the same steps and fall back to false, and int results come straight from
 * toInt. The class also fetches a server timestamp and formats millisecond timestamps locally.
 */
package com.obbetia.api.member;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obbetia.api.ResultList;
import com.obbetia.webservice.RemoteClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Attention extends RemoteClient {

    /**
     * 关注对象类型
     * @para topic:话题
     * @para theme:主题  --热点
     * @para media:媒体  --视频
     * @para movie:影院  --院线
     * @para music:音乐
     */
    public enum ResType{
        /**
         * The constant's name, through toString, is the text sent as the object type, so
         * ResType.music sends "music".
         */
        topic,theme,media,movie,music,epgprograme
    }
    
	public Attention() {
		super("http://obbetia.com/member/userattention", null);
	}

	@SuppressWarnings("deprecation")
	public Attention(IAsyncCallbackListener callbacks) {
		super("http://obbetia.com/member/userattention", callbacks);
	}

	public Attention(String entryPoint) {
		super(entryPoint, "http://obbetia.com/member/userattention", false);
	}

	/*
	 * @func : 添加关注
	 * 
	 * @param : u_id:用户ID att_res_id:关注对象ID
	 * att_res_type:关注对象类型  att_title:标题
	 * att_description:描述 att_pic:图片
	 * 
	 * @return 关注ID
	 */
	public int addAttention(int u_id,int attResId,ResType type,String title,String description,
			String attPic) {
		// The reply goes straight through toInt and is returned as the follow ID, with no further
		// check.
		int attId = callFunc("addAttention",u_id,attResId,type.toString(),title,
				description,attPic).toInt();
		return attId;
	}

	/*
	 * @func : 取消关注
	 * 
	 * @param : u_id:用户ID att_res_id:关注对象ID
	 * 
	 * @return 是否已经取消关注成功
	 */
	public boolean cancleAttention(int u_id,int attResId) {
		boolean result = false;
		String strResult = callFunc("cancleAttention",u_id,attResId).toString();
		// An empty reply or a parse error leaves false, so false covers both a failed cancellation
		// and an unusable reply.
		if(null != strResult && !strResult.equals("")) {
			try{
				result = JSON.parseObject(strResult, boolean.class);
			}catch(Exception e){
				
			}
		}
		return result;
	}
	
	/*
	 * @func : 获取关注列表
	 * 
	 * @param : u_id:用户ID o_type:关注对象类型 page_size:每页个数 page_index:页索引
	 * 
	 * @return ResultList<AttentionObject>
	 */
	public ResultList<AttentionObject> getAttentionList(int u_id,String o_type,
			int page_size,int page_index) {
		ResultList<AttentionObject> list = null;
		// o_type is a free string rather than a ResType, so any type text the service accepts can
		// be passed.
		String strResult = callFunc("getAttentionList",u_id,o_type,page_size,page_index).toString();
		
		if(null != strResult && !strResult.equals("")) {
			try{
				// The anonymous TypeReference keeps the generic type, so fastjson builds
				// AttentionObject entries instead of plain maps. A parse error is ignored and null
				// is returned.
				list = JSON.parseObject(strResult,
				new TypeReference<ResultList<AttentionObject>>(){});
			}catch(Exception e){
				
			}
		}
		return list;
	}
	
	/*
	 * @func : 进入圈子
	 * 
	 * @param : circle_id:圈子ID u_id:用户ID circle_title:圆子名称
	 * circle_content:圆子描述 circle_pic:圆子图片URL res_id:资源ID
	 * res_type:资源类型   
	 * 
	 * @return 圆子ID
	 */
	public int enterCircle(int circle_id,int u_id,String circle_title,
			String circle_content,String circle_pic,int res_id,ResType resType) {
		// Sends the circle ID, the user, the circle details, and a resource ID with its ResType
		// name; the reply is read as the circle ID.
		int iCircleId = callFunc("enterCircle",circle_id,u_id,circle_title,
				circle_content,circle_pic,res_id,resType.toString()).toInt();
		return iCircleId;
	}
	
	
	/*
	 * @func : 退出圈子
	 * 
	 * @param : u_id:用户ID circle_id:圆子ID
	 * 
	 * @return 是否已经退出圆子成功
	 */
	public boolean exitCircle(int u_id,int circle_id) {
		boolean result = false;
		String strResult = callFunc("exitCircle",u_id,circle_id).toString();
		// Uses the same rule as cancleAttention: false on an empty reply or a parse error.
		if(null != strResult && !strResult.equals("")) {
			try{
				result = JSON.parseObject(strResult, boolean.class);
			}catch(Exception e){
				
			}
		}
		return result;
	}
	
	
	/*
	 * @func : 获取圈子列表
	 * 
	 * @param : u_id:用户ID page_size:每页个数 page_index:页索引
	 * 
	 * @return ResultList<TopicObject>
	 */
	public ResultList<TopicObject> getCircleList(int u_id,int page_size,int page_index) {
		ResultList<TopicObject> list = null;
		String strResult = callFunc("getCircleList",u_id,page_size,page_index).toString();
		
		if(null != strResult && !strResult.equals("")) {
			try{
				list = JSON.parseObject(strResult,
				new TypeReference<ResultList<TopicObject>>(){});
			}catch(Exception e){
				
			}
		}
		return list;
	}
	
	/*
	 * @func : 获取圈子列表
	 * 
	 * @param : u_id:用户ID page_size:每页个数 page_index:页索引
	 * 
	 * @return ResultList<TopicObject>
	 */
	public ResultList<TopicObject> getCircleWithout(int u_id,int page_size,int page_index) {
		ResultList<TopicObject> list = null;
		// Same as getCircleList except for the name of the remote function; it also returns null
		// on an empty or unreadable reply.
		String strResult = callFunc("getCircleWithout",u_id,page_size,page_index).toString();
		
		if(null != strResult && !strResult.equals("")) {
			try{
				list = JSON.parseObject(strResult,
				new TypeReference<ResultList<TopicObject>>(){});
			}catch(Exception e){
				
			}
		}
		return list;
	}
	
	
	/*
	 * @func : 根据圈子ID获取圈子成员
	 * 
	 * @param : circle_id:圈子ID
	 * 
	 * @return ResultList<MemberObject>
	 */
	public ResultList<MemberObject> getCircleMember(int circleId) {
		ResultList<MemberObject> list = null;
		// Only the circle ID is sent, so this list takes no paging arguments.
		String strResult = callFunc("getCircleMember",circleId).toString();
		
		if(null != strResult && !strResult.equals("")) {
			try{
				list = JSON.parseObject(strResult,
				new TypeReference<ResultList<MemberObject>>(){});
			}catch(Exception e){
				
			}
		}
		return list;
	}
	
	/*
	 * @func : 获取关注相关的最新信息
	 * 
	 * @param : u_id:用户ID page_size:每页个数 page_index:页索引
	 * 
	 * @return ResultList<NewsObject>
	 */
	public ResultList<NewsObject> getLatestAttMsg(int u_id,int page_size,int page_index) {
		ResultList<NewsObject> list = null;
		String strResult = callFunc("getLatestAttMsg",u_id,page_size,page_index).toString();
		
		if(null != strResult && !strResult.equals("")) {
			try{
				list = JSON.parseObject(strResult,
				new TypeReference<ResultList<NewsObject>>(){});
			}catch(Exception e){
				
			}
		}
		return list;
	}
	
	/*
	 * @func : 获取圈子聊天地址
	 * 
	 * @param : circle_id:圈子ID
	 * 
	 * @return nodechat_url
	 */
	public String get_nodechat_url(int circle_id) {
		// Returned as the raw reply text; nothing is parsed or checked.
		String nodechat_url = callFunc("get_nodechat_url",circle_id).toString();
		return nodechat_url;
	}
	
	/*
	 * @func : 获取时间戳
	 * 
	 * @return timestamp
	 */
	public String get_timestamp() {
		// The server's timestamp text, not parsed; if it is in milliseconds, TimeStamp2Date can
		// format it.
		String tmp = callFunc("get_timestamp").toString();
		return tmp;
	}
	
	/*
	 * @func : 时间戳(毫秒)转换为日期字符串
	 * 
	 * @param : timestampString:时间戳 formats:日期格式
	 * 
	 * @return 日期字符串
	 */
	public String TimeStamp2Date(String timestampString,String formats){
	    // Reads the text as milliseconds since the epoch and formats it in the JVM default time
	    // zone; with a UTC default, "0" and "yyyy" give "1970". Text that is not a number throws
	    // NumberFormatException, and a bad pattern throws IllegalArgumentException.
	    Long timestamp = Long.parseLong(timestampString);
	    String date = new SimpleDateFormat(formats).format(new Date(timestamp));
	    return date;
	}

	/*
	 * @func : 用户登陆
	 * 
	 * @param : u_name:用户名字 u_pwd:用户密码
	 * 
	 * @return userobj
	 */
	public UserObj mobileLogin(String u_name,String u_pwd) {
		UserObj list = null;
		String strResult = callFunc("mobileLogin",u_name,u_pwd).toString();
		
		if(null != strResult && !strResult.equals("")) {
			try{
				// Parsed into a single UserObj rather than a ResultList; null when the reply is
				// empty or unreadable.
				list = JSON.parseObject(strResult,
				new TypeReference<UserObj>(){});
			}catch(Exception e){
				
			}
		}
		return list;
	}
	

	/*
	 * @func : 获取圈子消息状态
	 * 
	 * @param : u_id:用户ID
	 * 
	 * @return ResultList<StatObj>
	 */
	public ResultList<StatObj> getCircleMsgState(int u_id) {
		ResultList<StatObj> list = null;
		String strResult = callFunc("getCircleMsgState",u_id).toString();
		
		if(null != strResult && !strResult.equals("")) {
			try{
				list = JSON.parseObject(strResult,
				new TypeReference<ResultList<StatObj>>(){});
			}catch(Exception e){
				
			}
		}
		return list;
	}
	
	/*
	 * @func : 获取圈子分类
	 * 
	 * @param : page_size:每页个数 page_index:页索引
	 * 
	 * @return ResultList<CategoryObj>
	 */
	public ResultList<CategoryObj> getCircleCategory(int page_size,int page_index) {
		ResultList<CategoryObj> list = null;
		// Only the paging values are sent, with no user ID.
		String strResult = callFunc("getCircleCategory",page_size,page_index).toString();
		
		if(null != strResult && !strResult.equals("")) {
			try{
				list = JSON.parseObject(strResult,
				new TypeReference<ResultList<CategoryObj>>(){});
			}catch(Exception e){
				
			}
		}
		return list;
	}
	
	
	/**
	 * 进入圈子
	 * @return 圈子ID
	 */
	public int enterCircle2(int u_id,int circle_id){
		// Takes the user ID first and the circle ID second, the reverse of enterCircle's first two
		// arguments, and sends nothing else.
		int iCircleId = callFunc("enterCircle2",u_id,circle_id).toInt();
		
		return iCircleId;
	}

	/**
	 * 按分类得到圈子列表
	 * page_size:每页个数 page_index:页索引 cc_id:圈子分类ID
	 * @return ResultList<TopicObject>
	 */
	public ResultList<TopicObject> getAllCircleList(int cc_id,int page_size,int page_index){
		ResultList<TopicObject> list = null;
		// cc_id picks the category; paging and parsing work as in getCircleList.
		String strResult = callFunc("getAllCircleList",cc_id,page_size,page_index).toString();
		
		if(null != strResult && !strResult.equals("")) {
			try{
				list = JSON.parseObject(strResult,
				new TypeReference<ResultList<TopicObject>>(){});
			}catch(Exception e){
				
			}
		}
		return list;
	}
	
	public static void main(String[] args) {
		String entryPoint = "http://beta.tvos.example/webservices/webservice_ep.php";
		
		Attention att = new Attention(entryPoint);
		
		ResultList<CategoryObj> ccObj = new ResultList<CategoryObj>();
		// Asks for page index 0 with a page size of four, then prints the total and each
		// category's ID, name and logo.
		ccObj = att.getCircleCategory(4, 0);
		System.out.println("total:"+ccObj.total);
		System.out.println("========================================");
		
		for(int i = 0; i < ccObj.result.size(); i++) {
			System.out.println(ccObj.result.get(i).cc_id);
			System.out.println(ccObj.result.get(i).cc_name);
			System.out.println(ccObj.result.get(i).logo);
			System.out.println("++++++++++++++++++++++++++++++++");
		}
		
	}
}
