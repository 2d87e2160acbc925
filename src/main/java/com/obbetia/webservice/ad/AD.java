/*
 * Client for the boot advertisement service: each constructor hands a fixed service URI to
 * RemoteClient, with either an async listener or an explicit entry point, and get_boot_ad sends
 * the current ad name to the remote get_ad function.
 */
package com.obbetia.webservice.ad;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

/**
 * 启动广告加载类
 */
public class AD extends RemoteClient {
	
	public AD() {
		super("http://obbetia.com/ad/ad", null);
	}

	public AD(IAsyncCallbackListener listener) {
		super("http://obbetia.com/ad/ad", listener);
	}
	
	public AD(String entryPoint) {
		super(entryPoint, "http://obbetia.com/ad/ad", false);
	}
	
	/**
	 * 获取启动广告
	 * @param current_ad 当前广告
	 */
	public DataTable get_boot_ad(String current_ad){
		// The result of callFunc is converted with toDataTable, so callers get rows rather than a
		// raw string.
		return callFunc("get_ad", current_ad).toDataTable();
	}
	public static void main(String[] args) {
		String entryPoint = "http://webservice.example/webservices/webservice_ep.php";
		AD  ad = new AD(entryPoint);
		DataTable _dt = ad.get_boot_ad("openup_zip");
		System.out.println(_dt.printAsString());
	}

}
