/*
 * Static forwarders to android.util.Log for the verbose, debug and error levels, each with and
 * without a throwable. Tag and message pass through unchanged, so output and filtering follow the
 * platform logger.
 */
package com.normetix.utils;

/**
 * The app's log front: android.util.Log under the caller's tag.
 */
public final class Log {

	private Log() {
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}

	public static void v(String tag, String msg, Throwable tr) {
		android.util.Log.v(tag, msg, tr);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		android.util.Log.d(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
