/*
 * Maps each level to the matching android.util.Log call and writes the row's toString, so the
 * LogInfo fields chosen by rti appear before the message.
 */
package com.obbetia.logger;

import android.util.Log;

/**
 * Writes rows to android.util.Log under one tag.
 */
public class AndroidLogAppender implements LogAppender {
	private final String tag;

	public AndroidLogAppender(String tag) {
		this.tag = tag;
	}

	@Override
	public void logDebug(LogInfo msg) {
		Log.d(tag, msg.toString());
	}

	@Override
	public void logInfo(LogInfo msg) {
		Log.i(tag, msg.toString());
	}

	@Override
	public void logWarning(LogInfo msg) {
		Log.w(tag, msg.toString());
	}

	@Override
	public void logError(LogInfo msg) {
		Log.e(tag, msg.toString());
	}
}
