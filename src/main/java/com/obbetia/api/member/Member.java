/*
 * Client for a remote member service that stores each user's favorites ("collect") and history
 * records. The boolean and list methods send their arguments to callFunc under a function name
 * equal to the method name, take the reply as text, and parse it with fastjson. Boolean methods
 * give false and list methods give null when the reply is empty or does not parse. The DataTable
 * variants skip JSON and return the call result converted by toDataTable. The public fields give
 * the shape of one record, so list replies deserialize into Member items.
 */
package com.obbetia.api.member;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obbetia.api.ResultList;
import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

public class Member extends RemoteClient
{
	/**
	 * Filled only on Member items inside a ResultList parsed from a reply; main reads creat_time,
	 * type and url from them.
	 */
	public String url;
	public String type;
	public String content;
	public String creat_time;
	
	
	/**
	 * Passes only the service namespace and a null listener to RemoteClient, so no endpoint is
	 * given here.
	 */
	public Member()
	{
		super("http://obbetia.com/member/member", null);
	}
	
	public Member(IAsyncCallbackListener listener)
	{
		super("http://obbetia.com/member/member",listener);
	}

	/**
	 * Takes an explicit endpoint; main uses this form to reach a chosen server.
	 */
	public Member(String endpoint)
	{
		super(endpoint, "http://obbetia.com/member/member", false);
	}
	
	
	/**
	 * 加入会员收藏
	 * @param u_id
	 * @param jsonContentStr// [{"url":"xxxx","type":"xxx","content":"xxx""},]
	 * @return
	 */
	public boolean addMemberCollect(int u_id, String jsonContentStr){
		boolean res = false;
		// The javadoc shows jsonContentStr as a JSON array of objects with url, type and content
		// keys. A reply of "true" parses to true.
		String rc = callFunc("addMemberCollect", u_id, jsonContentStr).toString();
		try
		{
			// An empty reply leaves res false, so callers cannot tell it apart from a server reply
			// of false.
			if(!(rc == null || rc.equals("")))
			{
				res = JSON.parseObject(rc, boolean.class);
			}
		} 
		catch (Exception e)
		{
			// Any parse failure, such as a reply that is not a JSON boolean, is reported as false
			// rather than thrown.
			res = false;
		}
		return res;
	}
	
	/**
	 * 删除url对应的收藏
	 * @param u_id
	 * @param url
	 * @return
	 */
	public boolean deleteMemberCollect(int u_id, String url){
		boolean res = false;
		// The favorite to delete is picked by its url, not by a numeric id.
		String rc = callFunc("deleteMemberCollect", u_id, url).toString();
		try
		{
			if(!(rc == null || rc.equals("")))
			{
				res = JSON.parseObject(rc, boolean.class);
			}
		} 
		catch (Exception e)
		{
			res = false;
		}
		return res;
	}
	
	/**
	 * 删除url对应的历史纪录
	 * @param u_id
	 * @param url
	 * @return
	 */
	public boolean deleteMemberHistroy(int u_id, String url){
		boolean res = false;
		String rc = callFunc("deleteMemberHistroy", u_id, url).toString();
		try
		{
			if(!(rc == null || rc.equals("")))
			{
				res = JSON.parseObject(rc, boolean.class);
			}
		} 
		catch (Exception e)
		{
			res = false;
		}
		return res;
	}
	
	/**
	 * 删除所有收藏
	 * @param u_id
	 * @param type
	 * @return
	 */
	public boolean deleteMemberCollectAll(int u_id, String type){
		boolean res = false;
		// The type argument goes to the server with u_id, so the deletion is scoped to one user
		// and that type.
		String rc = callFunc("deleteMemberCollectAll", u_id, type).toString();
		try
		{
			if(!(rc == null || rc.equals("")))
			{
				res = JSON.parseObject(rc, boolean.class);
			}
		} 
		catch (Exception e)
		{
			res = false;
		}
		return res;
	}
	
	/**
	 * 获取会员收藏
	 * @param u_id
	 * @param type
	 * @param page_size
	 * @param page_index
	 * @return
	 */
	public ResultList<Member> getMemberCollect(int u_id, String type, int page_size, int page_index){
		// Stays null for an empty or unparseable reply, so callers must null-check, as main does.
		ResultList<Member> res = null;
		String rc = callFunc("getMemberCollect", u_id, type, page_size,
				page_index).toString();
		try
		{
			if(!(rc == null || rc.equals("")))
			{
				// The anonymous TypeReference keeps the generic type, so fastjson builds Member
				// items instead of untyped maps.
				res = JSON.parseObject(rc, new TypeReference<ResultList<Member>>(){});
			}
		} 
		catch (Exception e)
		{
			res = null;
		}
		return res;
	}
	
	/**
	 * 根据type 获取收藏
	 * @param u_id
	 * @param type
	 * @param page_size
	 * @param page_index
	 * @return
	 */
	public DataTable getMemberCollectDataTable(int u_id, String type, int page_size, int page_index){
		// Not parsed here; the reply is converted with toDataTable on callFunc's result.
		return callFunc("getMemberCollectDataTable", u_id, type,
				page_size, page_index).toDataTable();
	}
	
	/**
	 * 增加历史记录
	 * @param u_id
	 * @param jsonContentStr
	 * @return
	 */
	public boolean addMemberHistroy(int u_id, String jsonContentStr){
		boolean res = false;
		// Same reply handling as addMemberCollect, sent under the history function name.
		String rc = callFunc("addMemberHistroy", u_id, jsonContentStr).toString();
		try
		{
			if(!(rc == null || rc.equals("")))
			{
				res = JSON.parseObject(rc, boolean.class);
			}
		} 
		catch (Exception e)
		{
			res = false;
		}
		return res;
	}
	
	/**
	 * 获取会员历史纪录
	 * @param u_id
	 * @param type
	 * @param page_size
	 * @param page_index
	 * @return
	 */
	public ResultList<Member> getMemberHistroy(int u_id, String type, int page_size, int page_index){
		ResultList<Member> res = null;
		String rc = callFunc("getMemberHistroy", u_id, type, page_size,
				page_index).toString();
		try
		{
			if(!(rc == null || rc.equals("")))
			{
				// Same generic parse as getMemberCollect, giving Member items for history records.
				res = JSON.parseObject(rc, new TypeReference<ResultList<Member>>(){});
			}
		} 
		catch (Exception e)
		{
			res = null;
		}
		return res;
	}
	
	/**
	 * 根据type返回历史纪录
	 * @param u_id
	 * @param type
	 * @param page_size
	 * @param page_index
	 * @return
	 */
	public DataTable getMemberHistroyDataTable(int u_id, String type, int page_size, int page_index){
		return callFunc("getMemberHistroyDataTable", u_id, type,
				page_size, page_index).toDataTable();
	}
	
	/**
	 * 更新历史纪录
	 * @param jsonContentStr
	 * @return
	 */
	public boolean updateMemberHistroy(String jsonContentStr){
		boolean res = false;
		// Only the JSON content is sent, with no u_id, so the server must find the records from
		// the content alone.
		String rc = callFunc("updateMemberHistroy", jsonContentStr).toString();
		try
		{
			if(!(rc == null || rc.equals("")))
			{
				res = JSON.parseObject(rc, boolean.class);
			}
		} 
		catch (Exception e)
		{
			res = false;
		}
		return res;
	}
	
	/**
	 * 根据u_id type删除历史纪录
	 * @param u_id
	 * @param type
	 * @return
	 */
	public boolean deleteMemberHistroyAll(int u_id, String type){
		boolean res = false;
		// The history counterpart of deleteMemberCollectAll, scoped by u_id and type.
		String rc = callFunc("deleteMemberHistroyAll", u_id, type).toString();
		try
		{
			if(!(rc == null || rc.equals("")))
			{
				res = JSON.parseObject(rc, boolean.class);
			}
		} 
		catch (Exception e)
		{
			res = false;
		}
		return res;
	}
	
	public boolean hadCollect(int u_id, int _id){
		boolean res = false;
		// Checks by the numeric _id, unlike the delete methods, which go by url.
		String rc = callFunc("hadCollect", u_id, _id).toString();
		try
		{
			if(!(rc == null || rc.equals("")))
			{
				res = JSON.parseObject(rc, boolean.class);
			}
		} 
		catch (Exception e)
		{
			res = false;
		}
		return res;
	}
	 
	/**
	 * Demo: deletes one favorite by url for user 11204, then fetches the first page of that user's
	 * favorites (page_size 20, page_index 0, empty type) and prints each item.
	 */
	public static void main(String[] args)  
    {  
		String entryPoint="http://beta.service.example/webservices/webservice_ep.php";
		Member api=new Member(entryPoint);
        
        String strCon="H4sIAAAAAAAAAE2RS27bMBCGT+OtRhL1NEGkSIwCAdJs3KwNPiYWa0oUSKqOl+2yz03RTRe9QQ/Q89RIjlEqLRJvBgQ4+OZ/vPDBLXXAPhxGZBk12of1JK55j4wKbQyjo8MrJ2+cYV0I4xLAOJn43cG7kEjbg7eTkwjBjvHjGvdQtSSJTzpy53EdeJh8JONdcJzdf/l4/PDj+OsrHQ0/ROhFh3L3tCT5GLQdGES+0g6U3Q/GcrWJvI3kssMnupZ2mJ5F6X5bJLu9VEOym/Y2kcOyycAH7h5Hh1x5yIsUyhrqHLKWkDwlbfJm3NJH7wWVs5QVD/yce2Qp7bG37hD0HMXJJc6lMiI5uQQRJkWaF+S2anJRkqyRhbzN6zLlaYZKQZlVQhSlAIf/4+I5kBryCkhTF2nZVHWaRDLViuVtVjXUT+K1DgavYiNsUZ4vytVcxUkPo5m2+llEL+xd9AovDffdbOPMabUgq1c368uLDcnaoqnauRQcwuWKUYNvMdYbY44DvXT6X/Z0mMs/fn735/en+28/H95/p38BRiDdZiYCAAA=";
       String s="[{\"content\":\""+strCon+"\",\"sign\":\"\",\"type\":\"MEDIA_ONLINE_MUSIC\",\"url\":\"http://aacdlb.cdn.kuwo.cn/933cb0243f682b5318c4cf2750a01edd/516bb45b/resource/a2/37/26/3874058670.aac\"}]";
        
        System.out.println(api.deleteMemberCollect(11204, "http://aacdlb.cdn.kuwo.cn/dd4d27a010d8732b333d2101738a49a0/519decca/resource/a3/4/62/1627639775.aac"));
        
        
        ResultList<Member> str=api.getMemberCollect(11204, "", 20, 0);

		
        // Both the list and its result field can be null, so both are checked before the loop.
        if (str!=null && str.result!=null){
        	for (int i=0;i<str.result.size();i++)
        	{
        		System.out.println(str.result.get(i).creat_time);
        		System.out.println(str.result.get(i).type+", "+str.result.get(i).url);
        	}
        }
        
        System.out.println("==E==");
    } 
}
