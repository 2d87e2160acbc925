/*
 * Client for a search namespace that sends searches, rest-result paging, hot-word lists,
 * video-address lookups and link maintenance to the server through callFunc. It turns each reply
 * into a DataTable or a boolean. getRealUrlLocal instead resolves the address on this machine,
 * using a VideoURLSniffer created for the page URL. The default constructor looks up its entry
 * point through EntryPoint by a fixed key. The others use a fixed namespace with a listener, or an
 * entry point and namespace given by the caller.
 */
package com.obbetia.webservice.cloudsearch;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.sniffer.plugin.VideoURLResult;
import com.obbetia.webservice.cloudsearch.sniffer.VideoURLSniffer;

public class SearchServiceOct extends RemoteClient {

	public SearchServiceOct() {
		super(EntryPoint.getEntryPoint("ep.skysrt.com"),"http://obbetia.com/search/searchserviceoct",false);
	}

	public SearchServiceOct(IAsyncCallbackListener listener, boolean redirect) {
		super("http://obbetia.com/search/searchserviceoct", listener, false);
	}
	
	public SearchServiceOct(String entryPoint,String nameSpace) 
	{
		super(entryPoint, nameSpace, false);
	}
	
	/**
	 * 查找
	 * @param key 搜索的关键字
	 * @param type 关键字的类型
	 * @param page_size 返回的结果数目
	 * @return 返回值是一个数据表
	 */
	public DataTable search(String key, int type, int page_size) {
		return this.callFunc("search", key, type, page_size).toDataTable();

	}

	/**
	 * 查找，rest标签的搜索
	 * @param key 搜索的关键字
	 * @param type 关键字的类型
	 * @param start_position 起始位置
	 * @param limit_size	结果的总数目
	 * @return 返回值同 search
	 */
	public DataTable getRestResult(String key, int type, int start_position, int limit_size) {
		return this.callFunc("getRestResult", key, type, start_position, limit_size).toDataTable();
	}

	/**
	 * 得到搜索的可用模块信息
	 */
	public DataTable getSearchInfo() {
		return this.callFunc("getSearchInfo").toDataTable();
	}
	
	/**
	 * 得到热榜前size条，内容类型固定为2
	 * @param size 返回的数目
	 */
	public DataTable getHotWords(int size)
	{
		// Delegates with the content type fixed, so getHotWords(10) sends getHotWordsByContentType
		// with 2 and 10.
		return getHotWordsByContentType(2, size);
	}
	
	/**
	 * 按内容类型取得热榜前size条
	 * @param type 内容类型
	 * @param size 返回的数目
	 */
	public DataTable getHotWordsByContentType(int type, int size)
	{
		return this.callFunc("getHotWordsByContentType", type, size).toDataTable();
	}
	
	/**
	 * 根据url得到视频的下载地址, 请在调用的程序中根据视频类型判断具体取哪条url
	 * @param videoUrl 抓取视频的URL 
	 */
	public DataTable getRealUrl(String videoUrl)
	{
		return this.callFunc("getRealUrl", videoUrl).toDataTable();
	}
	
	/**
	 * 根据url得到视频的下载地址，直接返回本地抓取结果,请在调用的程序中根据视频类型判断具体取哪条url
	 * @return 不支持的url返回null
	 */
	public VideoURLResult getRealUrlLocal(String videoUrl)
	{
		VideoURLSniffer sniffer=null;
		try {
			 // Any exception from sniffer creation counts as an unsupported URL: it is logged to
			 // stdout and null is returned, so callers must check for null before reading the
			 // result.
			 sniffer = VideoURLSniffer.createURLSniffer(videoUrl);
		} catch (Exception e) {
			System.out.println("unsupported url: "+videoUrl);
			return null;
		}
		// Reached only after a sniffer was created, so sniffer is non-null here; the getVideoURL
		// result is passed through unchanged.
		VideoURLResult result =sniffer.getVideoURL();
		return result;
	}
	
	/**
	 * 更新服务器database里的vod real url
	 */
	public boolean updateRealUrlByUrl(String pageUrl, String resolution, String realUrl){
		return this.callFunc("updateRealUrlByUrl", pageUrl, resolution, realUrl).toBoolean();
	} 
	
	public boolean deleteInvalidLinkById(int id){
		return this.callFunc("deleteInvalidLinkById", id).toBoolean();
	}
		
	public boolean deleteInvalidLinkByUrl(String videoUrl){
		return this.callFunc("deleteInvalidLinkByUrl", videoUrl).toBoolean();
	}
	
	public static void show(Object obj){
		DataTable _dt;
		// Dispatches on the simple class name, so only a class named SoapDataTable prints as a
		// table; everything else prints via toString.
		if (obj.getClass().getSimpleName().equals("SoapDataTable")){
			_dt = (DataTable)obj;
			System.out.println("Begin print DataTable _dt");
			for (int i=0; i < _dt.getRowCount(); i++) 
	        {
	            for (int j=0; j < _dt.getColumnNames().length; j++) 
	            {
	                System.out.print(_dt.getColumnNames()[j] + ": " + _dt.getStringData(i,_dt.getColumnNames()[j]) + "\t");
	            }
	            System.out.println();
	        }
	        System.out.println("End print DataTable _dt");						
		}
		else{
			System.out.println(obj.toString());
		}
	}
	
	public static void main(String arch[]){
		new SearchServiceOct();
	}
}
