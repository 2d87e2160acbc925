/*
 * Reports a log entry by broadcasting an intent with a fixed action. The intent carries the info
 * text, three URLs, the lower-cased URL type and the current time, all as strings. urlType must
 * not be null, since its toString is called.
 */
package com.obbetia.mobileui.apk;

import android.content.Context;
import android.content.Intent;

import java.util.Date;

public class TVActivityLogger {
	
	private static String action="com.obbetia.sns.currentactivityInfo";
	private Context context;
	
	public TVActivityLogger(Context context){
		this.context = context;
	}

	public void log(String info,String originUrl,String middleUrl,String thumbnailUrl,UrlType urlType){
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("info", info);
		intent.putExtra("originUrl", originUrl);
		intent.putExtra("middleUrl", middleUrl);
		intent.putExtra("thumbnailUrl", thumbnailUrl);
		intent.putExtra("urlType", urlType.toString().toLowerCase());
		intent.putExtra("logDate", (new Date()).toString());
		this.context.sendBroadcast(intent);
	}
	
}
