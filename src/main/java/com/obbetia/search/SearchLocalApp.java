/*
 * Lazily created singleton for mixed content searches over local apps. searchContentMixSync logs
 * its arguments, reads installed apps from the app database, and returns a MatchItems instance
 * that was created before that read.
 */
package com.obbetia.search;

import android.util.Log;

import com.obbetia.app.MyAppDB;
import com.obbetia.filebrowser.base.MediaServiceNode;

public class SearchLocalApp {
	
	//-----------------------------------
	private static SearchLocalApp engine=null;
	private final String TAG="SearchLocalApp";
	/**
	 * Creates the single instance on first call and returns that same instance afterwards.
	 */
	public static SearchLocalApp getEngine(){
		if(engine==null){
			engine=new SearchLocalApp();
		}
		return engine;
	}

	public MatchItems searchContentMixSync(String keywords,String pCondition){
		
		Log.e(TAG, "searchContentMix keywords:"+keywords+"pCondition:"+pCondition);
		MatchItems items=new MatchItems();
		getDataFromDB();
		return items;
	}
	/**
	 * Asks the shared MyAppDB instance for installed apps, sorted by last launch date.
	 */
	private MediaServiceNode[] getDataFromDB() {  
		MyAppDB db=MyAppDB.getInstance();
        MediaServiceNode[] applist=db.getInstalledApps(MyAppDB.ORDER.lastLaunchDate);        
    	return applist;
 	
	}

}
