/*
 * Fetches system package records from a remote Appstore service and turns each row of the returned
 * DataTable into a SkySystemAppInfo. Given a listener, the Appstore is built with this object as
 * its callback, and onCallbackInThread builds the same list and hands it, or an error message, to
 * that listener. Without a listener, the Appstore is built with no callback. getSystemApp keeps
 * one shared instance, made on its first call.
 */
package com.obbetia.app;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.appstore.Appstore;

import java.util.ArrayList;

public class SkySystemApp implements RemoteClient.IAsyncCallbackListener {
	/**
	 * Set only while null, so a listener passed to later getSystemApp calls is not used.
	 */
	private static SkySystemApp _instance = null;
	private Appstore app;
	private SkySystemAppListener _listener = null;
	public interface SkySystemAppListener{
		public void onGetSystemAppInfo(ArrayList<SkySystemAppInfo> systemAppInfos,String hasError);
	}
	/*
	 * @param listener if listener is specified,it will be request asynchronously,and callback through listening
	 */
	public SkySystemApp(SkySystemAppListener listener){
		// A non-null listener selects the callback-driven Appstore. With a null listener,
		// _listener stays null and the callback paths skip notifying.
		if(listener != null){
			app = new Appstore(this);
			_listener = listener;
		}else{
			app = new Appstore();
		}
	}
	public static SkySystemApp getSystemApp(SkySystemAppListener listener){
		if(_instance == null){
			_instance = new SkySystemApp(listener);
		}
		return _instance;
	}
	
	public ArrayList<SkySystemAppInfo> get_system_package_info(String vertag){
		DataTable	 result = app.get_system_package_info(vertag);

		// No table or zero rows gives null rather than an empty list, so callers must check for
		// null.
		if (result == null || result.getRowCount()==0)	
			return null;
		
		ArrayList<SkySystemAppInfo> systemAppList = new ArrayList<SkySystemAppInfo>();
		for ( int i=0; i<result.getRowCount(); i++)
		{
			SkySystemAppInfo info = new SkySystemAppInfo();
			info.name = result.getStringData(i,"name");
			info.pname = result.getStringData(i,"pname");
			// ftype and level are read as ints and the rest as strings, using the lowercase column
			// names such as "lastver".
			info.ftype = result.getIntData(i,"ftype");
			info.level = result.getIntData(i,"level");
			info.lastVer = result.getStringData(i,"lastver");
			info.md5 = result.getStringData(i,"md5");
			info.url = result.getStringData(i,"url");
			systemAppList.add(info);
		}
		
		return systemAppList;
	}

	@Override
	public void onCallbackInThread(RemoteClient.CallResult result) {
		if (result.funcName.equals("get_system_package_info")){
			// An error code above zero counts as failure. A null message is replaced by "Error!",
			// so the listener always gets a non-null error string in this branch.
			if(result.getErrorCode() > 0) {
				System.out.println("SkySystemApp get_system_package_info result.getErrorMessage() is "+result.getErrorMessage());
				if(result.getErrorMessage() == null){
					if(_listener != null){
						_listener.onGetSystemAppInfo(null, new String("Error!"));
					}
				}
				else{
					if(_listener != null){
						_listener.onGetSystemAppInfo(null, result.getErrorMessage());
					}
				}
				return;
			}else{
				DataTable table = result.value.toDataTable();
				ArrayList<SkySystemAppInfo> systemAppList = null;
				// A table with no rows leaves the list null and the error null, so the listener
				// can tell success from failure only by the second argument.
				if(table.getRowCount()>0){
					systemAppList = new ArrayList<SkySystemAppInfo>();
					for ( int i=0; i<table.getRowCount(); i++)
					{
						SkySystemAppInfo info = new SkySystemAppInfo();
						info.name = table.getStringData(i,"name");
						info.pname = table.getStringData(i,"pname");
						info.ftype = table.getIntData(i,"ftype");
						info.level = table.getIntData(i,"level");
						info.lastVer = table.getStringData(i,"lastver");
						info.md5 = table.getStringData(i,"md5");
						info.url = table.getStringData(i,"url");
						systemAppList.add(info);
					}
				}
				if(_listener != null){
					_listener.onGetSystemAppInfo(systemAppList, null);
				}
			}
		}
	}

	/**
	 * Left empty; results are handled only in onCallbackInThread.
	 */
	@Override
	public void onCallbackMainThread(RemoteClient.CallResult result) {
	}
	
	/**
	 * Demo run: registers a listener that prints the first entry, then requests with an empty
	 * vertag.
	 */
	public static void main(String args[]){
		getSystemApp(new SkySystemAppListener() {
			public void onGetSystemAppInfo(ArrayList<SkySystemAppInfo> sysAppInfos, String hasError){
				SkySystemAppInfo getInfo = sysAppInfos.get(0);
				System.out.println(getInfo);
			}
		}).get_system_package_info("");
	}

}
