/*
 * Writes an Android debug log line whose text starts with the method name.
 */
package com.normetix.register.util;

import android.util.Log;

/**
 * Debug trace for the register/passport code: tag, method name and message.
 */
public class LogTrace {

	public static void d(String tag, String method, String msg) {
		Log.d(tag, method + ": " + msg);
	}
}
