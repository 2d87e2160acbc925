/*
 * Client stubs for a remote desktop service: each constructor hands RemoteClient a fixed namespace
 * string. The GetModules overloads forward their arguments to the inherited callFunc and convert
 * the reply to a DataTable. The main method shows the order of use: build the client with an
 * endpoint URL, then call it.
 */
package com.obbetia.webservice.personalized;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

public class Desktop extends RemoteClient {

	public Desktop() {
		super("http://obbetia.com/personalized/desktop", null);
	}

	public Desktop(IAsyncCallbackListener l) {
		super("http://obbetia.com/personalized/desktop", l);
	}

	public Desktop(String url) {
		super(url, "http://obbetia.com/personalized/desktop", false);
	}

	public DataTable GetModules(String p_categoryid, String p_moduleid) {
		return callFunc("GetModules", p_categoryid, p_moduleid).toDataTable();
	}
	
	public DataTable GetModules(String p_categoryid,
			String p_moduleid, ModType p_modulesize) {
		// The size is sent by its enum constant name, so ModType.TwoK goes out as "TwoK". A null
		// p_modulesize throws before any call is made.
		return callFunc("GetModules", p_categoryid, p_moduleid, p_modulesize.toString()).toDataTable();
	}

	public static void main(String[] args) {
		String url = "http://dev.webservice.example/webservices/webservice_ep.php";
		
		Desktop d = new Desktop(url);
		DataTable dt = d.GetModules("easyface_index", null, ModType.TwoK);
		
		if (dt != null)
			System.out.println(dt.printAsString());
	}

	public enum ModType {
		TwoK,
		FourK
	}
}
