package com.obbetia.mobileui.apk;

public class URLRetriever {

	public static String getURL(String originText){
		String urlString=null;
		String url = null;
		if(originText!=null){
			url=originText;
			int start=url.indexOf("http://");
			if(start>0)
				url=url.substring(start);
			
			if(url.startsWith("http://")){
				int end=url.indexOf(" ");
				if(end>0)
					url=url.substring(0, end);
				urlString=url;
			}
		}
		return urlString;
	}
	
}
