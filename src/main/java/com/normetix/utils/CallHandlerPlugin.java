/* Stand-in for other apps' call-handler plugins, which are not supported: it finds none. */
package com.normetix.utils;

import android.content.Context;

/**
 * Call handler plugins (other apps that could take an outgoing call) are not supported: this
 * stand-in finds none, and loadFrom hands the listener this empty handler.
 */
public class CallHandlerPlugin {

	public interface OnLoadListener {
		void onLoad(CallHandlerPlugin ch);
	}

	private final Context mContext;

	public CallHandlerPlugin(Context context) {
		mContext = context;
	}

	/**
	 * Calls the listener at once, on the calling thread, with this same object. The account id and
	 * number do not change what it passes, and a null listener makes the call do nothing.
	 */
	public void loadFrom(Long accountId, String number, OnLoadListener listener) {
		if (listener != null) {
			listener.onLoad(this);
		}
	}
}
