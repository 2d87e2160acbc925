/*
 * Calls the remote cloud-search service and turns its JSON replies into typed results. Each method
 * sends a named remote function and its arguments through RemoteClient.callFunc, reads the reply
 * as text and parses it with SkyJSONUtil. The result is either a paged ResultList or a plain List.
 * The reflective ListObject overload also gets the category id from the given class and tags the
 * result with that class's name.
 */
package com.obbetia.api.search;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.api.AttributeEnums;
import com.obbetia.api.ResultList;
import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class Search extends RemoteClient
{
	/**
	 * Namespace that every constructor passes to select the search service.
	 */
	private static  String _ns = "http://obbetia.com/search2/cloudsearch";


	public Search()
	{
		super(_ns, null);
	}
	
	public Search(IAsyncCallbackListener listener)
	{
		super(_ns, listener, false);
	}
	
	public Search(String entryPoint)
	{
		super(entryPoint,_ns, false);
	}

	
	/**
	 * pClassType must declare a public static no-argument GetTypeID that returns a String.
	 * Invoking it with a null target works only for a static method. A missing method or a
	 * non-String return throws rather than yielding null.
	 */
	public ResultList<?> ListObject(Class<?> pClassType, String pKey, int pStartpos, int pSize) throws NoSuchMethodException, SecurityException, 
																					IllegalAccessException, IllegalArgumentException, 
																					InvocationTargetException, ClassNotFoundException
	{
		
		Method m = pClassType.getMethod("GetTypeID");
		String topcid = (String) m.invoke(null, (Object[]) null);

		String json = callFunc("listObject", pKey, topcid, pStartpos, pSize).toString();
		ResultList<?> object  = SkyJSONUtil.getInstance().parseObject(json,new TypeReference<ResultList<?>>(){});
		// A null parse result is returned as is, and the class-name tagging and getObjects call
		// are skipped.
		if(object!=null)
		{
			object.className = pClassType.getName();
			object.getObjects();
		}
		return object;
	}	
	
	public ResultList<SearchObject> ListObject(String pKey,int pStartpos,int pSize,String pType)
	{
		// Sends null where the reflective overload sends the category id, and appends pType as a
		// sixth argument.
		String json = callFunc("listObject", pKey,null,pStartpos,pSize,pType).toString();
		ResultList<SearchObject> object  =SkyJSONUtil.getInstance().parseObject(json, new TypeReference<ResultList<SearchObject>>(){});
		return object;
	}
	public ResultList<SearchObject1> listSearchObject(String pKey,int pStartpos,int pSize,String pType)
	{
		String json = callFunc("listSearchObject", pKey,null,pStartpos,pSize,pType).toString();
		ResultList<SearchObject1> object  =SkyJSONUtil.getInstance().parseObject(json, new TypeReference<ResultList<SearchObject1>>(){});
		return object;
	}
	public ResultList<SearchObject1> listSearchObject(String pKey,String typeid,int pStartpos,int pSize,String pType)
	{
		// Same remote call as the overload above, but sends typeid in place of null.
		String json = callFunc("listSearchObject", pKey,typeid,pStartpos,pSize,pType).toString();
		ResultList<SearchObject1> object  =SkyJSONUtil.getInstance().parseObject(json, new TypeReference<ResultList<SearchObject1>>(){});
		return object;
	}
	public List<SearchHotWords> getHotWords(int type,int pageSize)throws Exception{
		String json = callFunc("getHotwords", type,pageSize).toString();
		// The reply is a JSON array, so it is parsed with parseArray and not wrapped in a
		// ResultList.
		List<SearchHotWords> list  =SkyJSONUtil.getInstance().parseArray(json, SearchHotWords.class);
		return list;
	}

	public ResultList<SearchFirstcharsList> getFirstchars(String firstchars,int pageIndex,int pageSize)
	{
		String json = callFunc("getFirstchars", firstchars,pageIndex,pageSize).toString();
		ResultList<SearchFirstcharsList> list=SkyJSONUtil.getInstance().parseObject(json, new TypeReference<ResultList<SearchFirstcharsList>>(){});
		return list ;
	}
	
	public List<SearchInsum> Insum(String key)
	{
		String json = callFunc("InSum", key).toString();
		List<SearchInsum> object  =SkyJSONUtil.getInstance().parseArray(json, SearchInsum.class);
		return object;
	}
	public List<AttributeEnums> ListEnums(String category){
		String json = callFunc("ListEnums", category).toString();
		List<AttributeEnums> object  =SkyJSONUtil.getInstance().parseArray(json, AttributeEnums.class);
		return object;
	}

	public static void main(String[] args) throws Exception
	{
		// Manual check: requests page index 0 with page size 10 for first character "D", then
		// prints the total and each title.
		String entryPoint = "http://dev.backend.example/webservices/webservice_ep.php";
		Search se = new Search(entryPoint);
		ResultList<SearchFirstcharsList> list = se.getFirstchars("D", 0, 10);
		System.out.println(list.total);
		System.out.println(list);
		for(SearchFirstcharsList item: list.result){
			System.out.println(item.title);
		}
	}

}
