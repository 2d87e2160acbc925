/*
 * Client for a second remote service with the same methods as the sibling client, plus
 * getStarInfo. Each instance method passes its arguments in order to callFunc and returns the
 * reply as a String. The static field aii is built at class load through the two-argument
 * RemoteClient constructor with a null listener, and all four static helpers send their requests
 * through it.
 */
package com.obbetia.webservice.aitv;

import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.RemoteClient;

public class EXTAITV extends RemoteClient{
	/**
	 * Shared instance used by the static helpers; it has no explicit entry point.
	 */
	public static EXTAITV aii = new EXTAITV();

	public EXTAITV() {
		// Unlike the constructors that take a url, this passes no entry point to RemoteClient.
		super("http://obbetia.com/aitvtvos/extaitv", null);
	}

	public EXTAITV(IAsyncCallbackListener listener) {
		super("http://obbetia.com/aitvtvos/extaitv", listener);
	}
	
	public EXTAITV(String url, IAsyncCallbackListener listener) {
		super(url, "http://obbetia.com/aitvtvos/extaitv", listener);
	}
	
	public EXTAITV(String url) {
		super(url, "http://obbetia.com/aitvtvos/extaitv", false);
	}
	
	public String analyze_word(String word) {
		return callFunc("analyze_word", word).toString();
	}
	
	public String parseuserswords(String word) {
		return callFunc("parseuserswords", word).toString();
	}
	
	public String getStarInfo(String word) {
		return callFunc("getStarInfo", word).toString();
	}
	
	public void exceptionReport(String word) {
		callFunc("exceptionReport", word).toString();
	}

	public String getStarInformation(int type, String name) {
		return callFunc("getStarInformation", type, name).toString();
	}
	
	public String getChildrenParksInformation(int type, int page, int rp, int id) {
		// Remote name is childrenParksServices.
		return callFunc("childrenParksServices", type, page, rp, id).toString();
	}
	
	public String statisticalAppUsage(String userid, String city, String packagename, int count) {
		return callFunc("statisticalAppUsage", userid, city, packagename, count).toString();
	}
	
	public String statChildrenCons(String userid, String type, String name, int count) {
		// Remote name is statisticalChildCons.
		return callFunc("statisticalChildCons", userid, type, name, count).toString();
	}
	
	public static String getRhymesString(){
		String result= null;
		// Type 1, page 1, rp 10, id 10000; the sibling helpers change only the type to 2, 4 or 5.
		result= aii.getChildrenParksInformation(1,1,10,10000);
		return result;
	}
	
	public static String getStoryString(){
		String result= null;
		result= aii.getChildrenParksInformation(2,1,10,10000);
		return result;
	}
	//听说耳朵
		public static String getListenerString(){
			String result= null;
			result= aii.getChildrenParksInformation(4,1,10,10000);
			return result;
		}
		
		//排行
		public static String getRankString(){
			String result= null;
			result= aii.getChildrenParksInformation(5,1,10,10000);
			return result;
		}
	
		/**
		 * Manual test that builds a client for a looked-up entry point and prints the reply to one
		 * analyze_word call.
		 */
		public static void main(String[] args) {
			System.out.println("AITV TEST");

			EXTAITV aitv = new EXTAITV(EntryPoint.getEntryPoint("203.0.113.10"));
			System.out.println(aitv.analyze_word("刘德华"));
			
			System.out.println("over!");
		}

}
