package com.obbetia.webservice.media;

import android.util.Log;

import com.obbetia.mobileui.service.TVMedia;
import com.obbetia.webservice.RemoteClient;

import java.util.HashMap;

/**
 * Each getInstance overload returns a MobeeMedia: the listener overload re-registers both media
 * types first and returns the registered one (with the listener), the entry-point overload one
 * for that entry point.
 */
public class TvMediaFac extends RemoteClient {
	
	private static final String TAG = "tvmedia";
	
	private static HashMap<String, TVMedia> storage = new HashMap<String, TVMedia>();

	public static TVMedia getInstance(IAsyncCallbackListener listener) {
		WoniuMedia.register(listener);
		MobeeMedia.register(listener);
		return MobeeMedia.value;
	}
	
	public static TVMedia getInstance() {
		return getValue();
	}
	
	public static TVMedia getInstance(String entryPoint) {
		return new MobeeMedia(entryPoint);
	}
	
	private static TVMedia getValue() {
		return new MobeeMedia();
	}

	/**
	 * An existing key is replaced. value must be non-null because its toString is logged.
	 */
	public static void register(String key, TVMedia value) {
		Log.i(TAG, "TvMedia, addRegister ("+key+" -> "+ value.toString()+")");
		storage.put(key, value);		
	}
	
	public static void unRegister(String key) {
		storage.remove(key);
	}

	protected TvMediaFac(String nameSpace,
			IAsyncCallbackListener listener) {
		super(nameSpace, listener);
	}
	

}
