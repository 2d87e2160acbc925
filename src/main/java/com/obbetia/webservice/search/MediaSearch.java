/*
 * Client for a remote media search service whose instances also serve as result rows: key,
 * firstchars and title are filled when a reply is parsed into DataList<MediaSearch>. Each query
 * method sends its arguments through the inherited callFunc and turns the reply into text with
 * toString. Fastjson then maps that text, using an anonymous TypeReference so the generic element
 * type survives erasure.
 */
package com.obbetia.webservice.search;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.obbetia.webservice.RemoteClient;

public class MediaSearch extends RemoteClient {

	public String key;
	public String firstchars;
	public String title;
	
	public MediaSearch() {
		super("http://obbetia.com/search/mediasearch", null);
	}

	public MediaSearch(IAsyncCallbackListener l) {
		super("http://obbetia.com/search/mediasearch", l);
	}

	public MediaSearch(String url) throws ClassNotFoundException {
		super(url, "http://obbetia.com/search/mediasearch", false);
	}
	
	public DataList<MediaSearch> getMediaSearch(String strSearch) {
		Object result = callFunc("getMediaSearch", strSearch);

		// The TypeReference subclass keeps DataList<MediaSearch> visible at runtime, so fastjson
		// builds MediaSearch items rather than generic JSON objects. The empty Feature array adds
		// no parser options, and the other two query methods repeat this same step.
		DataList<MediaSearch> t_mediaResult = JSON.parseObject(result.toString(),
				new TypeReference<DataList<MediaSearch>>() {}, new Feature[0]);

		return t_mediaResult;
	}
	
	public DataList<MediaSearch> updateMediaCharacter(String strVersion) {
		Object result = callFunc("updateMediaCharacter", strVersion);

		DataList<MediaSearch> t_mediaResult = JSON.parseObject(result.toString(),
				new TypeReference<DataList<MediaSearch>>() {}, new Feature[0]);

		return t_mediaResult;
	}
	
	public DataList<MediaSearch> getHotWordsByType(String type, int count) {
		Object result = callFunc("getHotWordsByType", type, count);

		DataList<MediaSearch> t_mediaResult = JSON.parseObject(result.toString(),
				new TypeReference<DataList<MediaSearch>>() {}, new Feature[0]);

		return t_mediaResult;
	}
	
	public static void main(String[] args) throws ClassNotFoundException {
		String url = "http://ep.webservice.example/webservices/webservice_ep.php";
		
		MediaSearch ms = new MediaSearch(url);
		DataList<MediaSearch> md = ms.getHotWordsByType("", 10);
		for (int i=0; i<md.result.size(); i++) {
			System.out.println(md.result.get(i).key);
		}
	}
}
