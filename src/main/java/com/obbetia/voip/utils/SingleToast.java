/*
 * Keeps one static Toast and one pending cancel on the main looper. Each show removes the earlier
 * cancel, reuses the Toast with the new text and schedules a fresh cancel after duration ms. Toast
 * creation needs a looper thread, so callers on other threads post to the main thread first, as
 * BaseFragment.toastHint does.
 */
package com.obbetia.voip.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One toast for the whole app: a new message replaces the one on screen instead of queueing
 * behind it, and it is taken down after the given number of milliseconds.
 */
public class SingleToast {

	private static Toast mToast;
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	private static final Runnable mCancel = new Runnable() {
		public void run() {
			if (mToast != null) {
				mToast.cancel();
			}
		}
	};

	public static void showToast(Context context, String text, int duration) {
		// Without this, a cancel left from the previous message could take the new text down
		// early.
		mHandler.removeCallbacks(mCancel);
		if (mToast == null) {
			// The application context lets the static Toast outlive the activity that first asked
			// for it; LENGTH_LONG is only the upper limit, and the cancel sets the actual time
			// shown.
			mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
		} else {
			mToast.setText(text);
		}
		mToast.show();
		mHandler.postDelayed(mCancel, duration);
	}

	public static void showToast(Context context, int resId, int duration) {
		showToast(context, context.getResources().getString(resId), duration);
	}
}
