/*
 * Process-wide static holders for the Android Context and the IPC service; both stay null until
 * some code assigns the public fields, and the getters return them as they are.
 */
package com.obbetia.ui;

import android.content.Context;

import com.obbetia.framework.ISkyIPCService;

public class SkyContext {
    public static Context context = null;
	public static ISkyIPCService ipcService = null;

	public static Context getContext() {
		return context;
	}

	public static ISkyIPCService getIPCService() {
		return ipcService;
	}
}
