/*
 * Offers network helpers over an Android Context: a connectivity check, a Wi-Fi MAC address
 * lookup, and a static builder that turns a map into a URL-encoded query string. getInstance
 * lazily creates one shared instance and keeps the Context from the first call; Contexts passed on
 * later calls are ignored.
 */
package com.normetix.register.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * @description  : internet related functions
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";
	private Context mContext;
	private static HttpUtil instance;// single http_util instance
	

	/**
	 * Synchronized so two threads cannot both see null and each create an instance.
	 */
	public synchronized static HttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new HttpUtil(context);
		}
		return instance;
	}

	private HttpUtil(Context context) {
		mContext = context;
	}

	 /**
     * Is network available
     */
	public boolean isNetWorkAvilable() {
		// Stays false when the service, the active network or its connection is missing; only a
		// connected active network yields true.
		boolean bAvailable = false;
		ConnectivityManager conManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager == null) {
			LogTrace.d(TAG, "isNetWorkAvilable", "conManager == null");
		} else {
			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			if (networkInfo == null) {
				LogTrace.d(TAG, "isNetWorkAvilable", "networkInfo == null");
			} else {
				if (networkInfo.isConnected()) {
					bAvailable = true;
				} else {
					LogTrace.d(TAG, "isNetWorkAvilable", "false");
				}
			}
		}
		return bAvailable;
	}

	/**
	 * Get Local Mac Address
	 */
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/**
	 * Use string to a query corresponding sequence
	 */
	public static String getQueryString(Map<String, String> params) {
		if (params == null)
			return null;
		String queryStr = "";
		int i = 0;
		for (String key : params.keySet()) {
			try {
				// Only values are URL-encoded and keys go in as they are; UTF-8 is a charset every
				// Java platform must support, so the catch is not reached.
				queryStr += key + "=" + URLEncoder.encode(params.get(key), "UTF-8");
			} catch (UnsupportedEncodingException e) {

			}
			// Appends "&" after every pair but the last, so {a=1, b=2} gives "a=1&b=2"; an empty
			// map gives "".
			if (++i != params.size()) {
				queryStr += "&";	
			}
		}
		System.out.println("getQueryString " + queryStr);
		return queryStr;
	}
}
