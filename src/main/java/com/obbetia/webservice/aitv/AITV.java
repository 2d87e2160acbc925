/*
 * Client for one remote service whose methods each pass their arguments, in order, to callFunc
 * under a remote function name and return the reply as a String. The static field aii is built
 * when the class loads and uses the default entry point, and all four static helpers send their
 * requests through that one shared instance. Several Java method names differ from the remote
 * names they call.
 */
package com.obbetia.webservice.aitv;

import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.RemoteClient;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class AITV extends RemoteClient{
	/**
	 * Shared instance created at class initialisation with the default entry point; the static
	 * helpers below depend on it.
	 */
	public static AITV aii = new AITV();

	public AITV() {
		super(EntryPoint.getEntryPoint("service.example"), "http://obbetia.com/aitvtvos/aitv", true);
	}

	public AITV(IAsyncCallbackListener listener) {
		super(EntryPoint.getEntryPoint("service.example"), "http://obbetia.com/aitvtvos/aitv", listener);
	}
	
	public AITV(String url, IAsyncCallbackListener listener) {
		super(url, "http://obbetia.com/aitvtvos/aitv", listener);
	}
	
	public AITV(String url) {
		super(url, "http://obbetia.com/aitvtvos/aitv", false);
	}
	
	public String analyze_word(String word) {
		return callFunc("analyze_word", word).toString();
	}
	
	public String parseuserswords(String word) {
		return callFunc("parseuserswords", word).toString();
	}
	
	public void exceptionReport(String word) {
		// The reply is converted with toString but not returned, so callers get no result from
		// this call.
		callFunc("exceptionReport", word).toString();
	}

	public String getStarInformation(int type, String name) {
		return callFunc("getStarInformation", type, name).toString();
	}
	
	public String getChildrenParksInformation(int type, int page, int rp, int id) {
		// The remote function is childrenParksServices, not the Java method name.
		return callFunc("childrenParksServices", type, page, rp, id).toString();
	}
	
	public String statisticalAppUsage(String userid, String city, String packagename, int count) {
		return callFunc("statisticalAppUsage", userid, city, packagename, count).toString();
	}
	
	public String statChildrenCons(String userid, String type, String name, int count) {
		// The remote name is statisticalChildCons.
		return callFunc("statisticalChildCons", userid, type, name, count).toString();
	}
	
	public static String getRhymesString(){
		String result= null;
		// Sends type 1, page 1, rp 10 and id 10000; the other static helpers differ only in type
		// (2, 4 and 5).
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
	 * Manual test: prints today's date and time, then sends one statChildrenCons record.
	 */
	public static void main(String[] args) {
		System.out.println("AITV TEST");

		SimpleDateFormat   formatter_date   =   new   SimpleDateFormat ("yyyy-MM-dd");
		// java.sql.Date is a subclass of java.util.Date, so it can be formatted here; "yyyy-MM-dd"
		// gives a four-digit year, then a two-digit month and day joined by hyphens.
		java.util.Date      curDate =   new   Date(System.currentTimeMillis());//获取当前时间     
		String      date   =   formatter_date.format(curDate);     
		System.out.println(date);

		SimpleDateFormat   formatter_time   =   new   SimpleDateFormat ("HH:mm:ss");
		java.util.Date      curTime =   new   Date(System.currentTimeMillis());//获取当前时间     
		String      time   =   formatter_time.format(curTime);     
		System.out.println(time);
		
		AITV aitv = new AITV(EntryPoint.getEntryPoint("service.example"));
		aitv.statChildrenCons("90011", "erge", "我的两只老虎", 1);
		System.out.println("over!");
	}

}
