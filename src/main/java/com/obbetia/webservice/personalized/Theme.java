/*
 * Client for a remote theme service that hands RemoteClient a fixed namespace string. ListThemes
 * sends a call with no arguments through the inherited callFunc and returns the reply as a
 * DataTable, as main shows against an endpoint URL.
 */
package com.obbetia.webservice.personalized;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

public class Theme extends RemoteClient {

	public Theme() {
		super("http://obbetia.com/personalized/theme", null);
	}

	public Theme(IAsyncCallbackListener l) {
		super("http://obbetia.com/personalized/theme", l);
	}

	public Theme(String url) {
		super(url, "http://obbetia.com/personalized/theme", false);
	}

	public DataTable ListThemes() {
		return callFunc("ListThemes").toDataTable();
	}
	
	public static void main(String[] args) {
		String url = "http://ep.webservice.example/webservices/webservice_ep.php";
		
		Theme t = new Theme(url);
		DataTable dt = t.ListThemes();
		
		if (dt != null)
			System.out.println(dt.printAsString());
	}

}
