/*
 * Client for a content search namespace: every remote method sends a named function and its
 * arguments through the inherited callFunc and converts the reply with toDataTable, toInt or
 * toBoolean. Shorter overloads fill in defaults and delegate to the fullest overload, which makes
 * the server call. The defaults are an empty provider or class string, content type 0 for the
 * filter and hot-word calls, and a count of 10 for search. Filter-taking methods send the filter's
 * key/value string as a single argument. getRealUrlLocal skips the server and resolves a page's
 * video address with a local VideoURLSniffer; main times one such lookup.
 */
package com.obbetia.webservice.cloudsearch;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.sniffer.plugin.VideoURLResult;
import com.obbetia.webservice.cloudsearch.sniffer.VideoURLSniffer;

public class SkySearchService extends RemoteClient {

	public SkySearchService() 
	{
		super(EntryPoint.getEntryPoint("ep.skysrt.com"),"http://obbetia.com/search/skysearchservice",false);
	}

	public SkySearchService(IAsyncCallbackListener listener, boolean redirect) {
		super("http://obbetia.com/search/skysearchservice", listener, false);
	}
	
    /** 
     *	取得搜索模块的信息
     */ 	
	public DataTable getSearchInfo() {
		return this.callFunc("getSearchInfo").toDataTable();
	}
	
	//---------------------search
	/**
	 * 带filter参数的查询
	 */
	@Deprecated
	public DataTable searchWithFilter(Filter filter) {
		return searchWithFilter(0, filter);
	}

	/**
	 * 带filter参数的查询
	 */
	@Deprecated
	public DataTable searchWithFilter(int contentType, Filter filter) {
		// A Filter with no pairs added sends its untouched initial string, and a null filter
		// throws NullPointerException before any call is made.
		return this.callFunc("searchWithFilter", contentType, filter.getFilter())
				.toDataTable();
	}

	/**
	 * 全搜索，返回10条结果
	 * 
	 * @param keywords
	 *            查询的关键字
	 */
	public DataTable search(String keywords, int contentType) {
		// Example: search("abc", 1) sends the search function with "abc", 1 and 10.
		return search(keywords, contentType, 10);
	}

	/**
	 * 全搜索
	 * 
	 * @param keywords
	 *            查询的关键字
	 * @param count
	 *            返回的结果数
	 */
	public DataTable search(String keywords, int contentType, int count) {
		return this.callFunc("search", keywords, contentType, count)
				.toDataTable();
	}

	public DataTable searchRestResult(String keywords, int contentType) {
		// Sends fromIndex 10 and limit 100; the three-argument overload below also keeps fromIndex
		// at 10 and takes only the caller's limit.
		return searchRestResult(keywords, contentType, 10, 100);
	}

	public DataTable searchRestResult(String keywords, int contentType,
			int limit) {
		return searchRestResult(keywords, contentType, 10, limit);
	}

	/**
	 * 查询时，限制查询结果在指定的范围内。
	 */
	public DataTable searchRestResult(String keywords, int contentType,
			int fromIndex, int limit) {
		return this.callFunc("searchRestResult", keywords, contentType,
				fromIndex, limit).toDataTable();
	}

	/**
	 * 按内容类型返回CP信息
	 */
	public DataTable getProviders(int contentType) {
		return this.callFunc("getProviders", contentType).toDataTable();
	}

	//---------------------getClasses
	/**
	 * 带filter参数取得分类信息
	 */
	@Deprecated
	public DataTable getClassesWithFilter(Filter filter) {
		return getClassesWithFilter(0, filter);
	}

	/**
	 * 带filter参数取得分类信息
	 */
	@Deprecated
	public DataTable getClassesWithFilter(int contentType, Filter filter) {
		return this.callFunc("getClassesWithFilter", contentType,
				filter.getFilter()).toDataTable();
	}

	/**
	 * 取得contentType指定的内容的所有分类，不限定提供者
	 */
	public DataTable getClasses(int contentType) {
		return getClasses(contentType, "");
	}

	/**
	 * 取得contentType指定的内容的所有分类
	 * 
	 * @param provider
	 *            内容提供者，空串表示不限定
	 */
	public DataTable getClasses(int contentType, String provider) {
		return this.callFunc("getClasses", contentType, provider).toDataTable();
	}

	//-------------------getcontent
	/**
	 * 获取指定内容数量带filter参数
	 * 
	 */
	@Deprecated
	public int getContentCountWithFilter(Filter filter) {
		return getContentCountWithFilter(0, filter);
	}

	/**
	 * 获取指定内容数量带filter参数
	 * 
	 */
	@Deprecated
	public int getContentCountWithFilter(int contentType, Filter filter) {
		return this.callFunc("getContentCountWithFilter", contentType,
				filter.getFilter()).toInt();
	}

	public int getContentCount(int contentType) {
		// Passes empty provider and class strings, so getContentCount(3) sends getContentCount
		// with 3, "" and "".
		return getContentCount(contentType, "", "");
	}

	public int getContentCount(int contentType, String provider, String cls){
		return this.callFunc("getContentCount", contentType,provider,cls).toInt();
	}
	
	@Deprecated
	public DataTable getContentWithFilter(Filter filter) {
		return getContentWithFilter(0, filter);
	}

	@Deprecated
	public DataTable getContentWithFilter(int contentType, Filter filter) {
		return this.callFunc("getContentWithFilter", contentType,
				filter.getFilter()).toDataTable();
	}

	public DataTable getContent(int contentType, int fromIndex, int count) {
		// Uses the same empty provider and class defaults as getContentCount with the caller's
		// paging window: getContent(1, 20, 10) sends 1, "", "", 20, 10.
		return getContent(contentType, "", "", fromIndex, count);
	}

	public DataTable getContent(int contentType, String provider, String cls, int fromIndex, int count){
		return this.callFunc("getContent", contentType,provider,cls, fromIndex, count).toDataTable();
	}

	
	
	
	//-----------------
	/**
	 * 获取推荐内容数量
	 * 
	 */
	public int getRecommendContentCount(int contentType) {
		return getRecommendContentCount(contentType, "", "");
	}

	/**
	 * 获取推荐内容数量
	 * 
	 */
	public int getRecommendContentCount(int contentType, String provider, String cls){
		return this.callFunc("getRecommendContentCount", contentType,provider,cls).toInt();
	}

	
	/**
	 * 获取推荐内容
	 * 
	 */
	public DataTable getRecommendContent(int contentType, int fromIndex, int count) {
		// Fills in empty provider and class the same way getContent does, sending
		// getRecommendContent with contentType, "", "", fromIndex and count.
		return getRecommendContent(contentType, "", "", fromIndex, count);
	}

	/**
	 * 获取推荐内容
	 * 
	 */
	public DataTable getRecommendContent(int contentType, String provider, String cls, int fromIndex, int count){
		return this.callFunc("getRecommendContent", contentType,provider,cls, fromIndex, count).toDataTable();
	}
	
	/**
	 * 取得排名前count的热词，内容类型为0
	 * @param count 返回的数目
	 */
	public DataTable getHotWords(int count) {
		return getHotWords(0, count);
	}

	public DataTable getHotWords(int contentType, int count) {
		return this.callFunc("getHotWords", contentType, count).toDataTable();
	}

	public DataTable getUrls(int classType,int classId) {
		// Defaults provider to an empty string, so getUrls(t, id) and getUrls(t, id, "") send the
		// same remote call.
		return getUrls(classType, classId, "");
	}
	
	public DataTable getUrls(int classType,int classId,String provider) {
		return this.callFunc("getUrls", classType,classId,provider).toDataTable();
	}
	
	/**
	 * 根据url得到视频的下载地址, 请在调用的程序中根据视频类型判断具体取哪条url
	 * 
	 * @param videoUrl
	 *            抓取视频的URL
	 */
	public DataTable getRealUrl(String videoUrl) {
		return this.callFunc("getRealUrl", videoUrl).toDataTable();
	}

	/**
	 * 根据url得到视频的下载地址，直接返回本地抓取结果,请在调用的程序中根据视频类型判断具体取哪条url
	 * 
	 * @return 不支持的url返回null
	 */
	public VideoURLResult getRealUrlLocal(String videoUrl) {
		VideoURLSniffer sniffer = null;
		try {
			// Any failure in sniffer creation is reported as an unsupported URL: it is printed to
			// stdout and null is returned instead of throwing, so callers must null-check.
			sniffer = VideoURLSniffer.createURLSniffer(videoUrl);
		} catch (Exception e) {
			System.out.println("unsupported url: " + videoUrl);
			return null;
		}
		// Reached only with a created sniffer; its getVideoURL result is returned unchanged.
		VideoURLResult result = sniffer.getVideoURL();
		return result;
	}

	/**
	 * 更新服务器database里的vod real url
	 */
	public boolean updateRealUrlByUrl(String pageUrl, String resolution,
			String realUrl) {
		// Sends page URL, resolution and real URL in that order, and reduces the server's answer
		// to a boolean through toBoolean.
		return this.callFunc("updateRealUrlByUrl", pageUrl, resolution, realUrl)
				.toBoolean();
	}

	public boolean deleteInvalidLinkById(int id) {
		return this.callFunc("deleteInvalidLinkById", id).toBoolean();
	}

	public boolean deleteInvalidLinkByUrl(String videoUrl) {
		return this.callFunc("deleteInvalidLinkByUrl", videoUrl).toBoolean();
	}

	/**
	 * 带Filter参数更新指定条目
	 * 
	 * @param filter
	 *            条目筛选参数，定位栏目
	 * @param update
	 *            更新的内容
	 */
	@Deprecated
	public boolean updateItemWithFilter(Filter filter, Filter update) {
		// Both Filter objects are read with getFilter and sent as two strings in this order;
		// swapping the arguments would send the update values as the item selector.
		return this.callFunc("updateItemWithFilter", filter.getFilter(), update.getFilter())
				.toBoolean();
	}

	/**
	 * 根据条目id更新条目内容
	 */
	@Deprecated
	public boolean updateItemByIdWithFilter(int id, Filter update) {
		return this.callFunc("updateItemByIdWithFilter", id, update.getFilter()).toBoolean();
	}

	/**
	 * 根据URL更新条目内容,带filter参数
	 */
	@Deprecated
	public boolean updateItemByUrlWithFilter(String url, Filter update) {
		return this.callFunc("updateItemByUrlWithFilter", url, update.getFilter())
				.toBoolean();
	}

	@Deprecated
	public boolean updateDefinitionById(int id, String definition) {
		return this.callFunc("updateDefinitionById", id, definition)
				.toBoolean();
	}

	@Deprecated
	public boolean updateDefinitionByUrl(String url, String definition) {
		return this.callFunc("updateDefinitionByUrl", url, definition)
				.toBoolean();
	}

	public static void show(Object obj) {
		DataTable _dt;
		// Matches on the simple class name, so only a class named SoapDataTable prints as a table;
		// a null obj throws at getClass.
		if (obj.getClass().getSimpleName().equals("SoapDataTable")) {
			_dt = (DataTable) obj;
			System.out.println("Begin print DataTable _dt");
			for (int i = 0; i < _dt.getRowCount(); i++) {
				// Column names are fetched again for every cell; each row prints tab-separated
				// name: value pairs and then a line break.
				for (int j = 0; j < _dt.getColumnNames().length; j++) {
					System.out.print(_dt.getColumnNames()[j] + ": "
							+ _dt.getStringData(i, _dt.getColumnNames()[j])
							+ "\t");
				}
				System.out.println();
			}
			System.out.println("End print DataTable _dt");
		} else {
			System.out.println(obj.toString());
		}
	}

	public static void main(String arch[]) {
		System.out.println("Begin test.");
		SkySearchService s = new SkySearchService();
		// The timer starts after the client is constructed, so the printed total covers the local
		// lookup and the printing that follows, but not construction.
		long startTime = System.currentTimeMillis();
		VideoURLResult vUrl = s.getRealUrlLocal("http://v.qq.com/cover/3/3n2ulxvoivjwwiy.html");
		if (vUrl != null) {
			// Prints the HD address when present, otherwise the SD one.
			if (vUrl.getVideoURLHD() != null) {
				System.out.println("hdurl\uff1a " + vUrl.getVideoURLHD());
			} else if (vUrl.getVideoURLSD() != null) {
				System.out.println("sdurl\uff1a " + vUrl.getVideoURLSD());
			} else if (vUrl.getVideoURLSD() != null) {
				System.out.println("ldurl\uff1a  " + vUrl.getVideoURLSD());
			}
		} else {
			System.out.println("vUrl is null");
		}
		System.out.println(" totalTime = " + (System.currentTimeMillis() - startTime));
	}
}
