/*
 * init registers one shared instance as the default uncaught-exception handler and remembers the
 * handler that was in place before. When a thread dies, uncaughtException first writes a log file
 * and then forwards the same thread and throwable to that earlier handler, so the normal crash
 * path still follows. Failures while writing are logged and swallowed so they never stop the
 * forwarding. init must run before any crash, because saveCrashInfo reads mContext.
 */
package com.normetix.ui.phone.crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Process-wide handler for uncaught exceptions, installed by SkySipApplication. It writes the
 * stack trace with the device and version to a file under the app's files dir ("crash/") and then
 * hands the exception on to the handler that was installed before it.
 */
public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashExceptionHandler";
	private static final CrashExceptionHandler INSTANCE = new CrashExceptionHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashExceptionHandler() {
	}

	public static CrashExceptionHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check a second init would store this handler as its own predecessor, and
		// forwarding would call itself without end.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			saveCrashInfo(thread, ex);
		} catch (Throwable t) {
			Log.e(TAG, "could not save crash info", t);
		}
		// When no handler was installed before init, nothing more runs after the file is written.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private File saveCrashInfo(Thread thread, Throwable ex) throws Exception {
		File dir = new File(mContext.getFilesDir(), "crash");
		// If the directory is missing and cannot be created, the method returns null and writes
		// nothing.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// Locale.US keeps the digits in the file name plain ASCII whatever the device locale.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
		File file = new File(dir, "crash-" + time + ".log");
		PrintWriter pw = new PrintWriter(new FileWriter(file));
		try {
			String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			pw.println("version: " + versionName);
		} catch (Exception e) {
			pw.println("version: unknown");
		}
		pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
		pw.println("thread: " + thread.getName());
		ex.printStackTrace(pw);
		pw.close();
		Log.e(TAG, "crash saved to " + file, ex);
		return file;
	}
}
