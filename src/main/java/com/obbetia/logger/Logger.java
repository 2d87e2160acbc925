/*
 * Static facade that forwards every call to the current LogManager; d, i, w and e are short
 * aliases. The default manager passes all levels and records class, method and line but no
 * timestamp, since rti 14 leaves bit 1 clear. setManager ignores null.
 */
package com.obbetia.logger;

/**
 * The static logging entry point. Until a module calls setManager, rows go to android.util.Log
 * under the tag "obbetia".
 */
public class Logger {
	private static LogManager manager = new LogManager(new AndroidLogAppender("obbetia"), -1, 14);

	public static void setManager(LogManager m) {
		if (m != null)
			manager = m;
	}

	public static LogManager getManager() {
		return manager;
	}

	public static void debug(String msg) {
		manager.logDebug(msg);
	}

	public static void info(String msg) {
		manager.logInfo(msg);
	}

	public static void warning(String msg) {
		manager.logWarning(msg);
	}

	public static void error(String msg) {
		manager.logError(msg);
	}

	public static void d(String msg) {
		debug(msg);
	}

	public static void i(String msg) {
		info(msg);
	}

	public static void w(String msg) {
		warning(msg);
	}

	public static void e(String msg) {
		error(msg);
	}
}
