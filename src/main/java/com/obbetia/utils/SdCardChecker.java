/*
 * Thin helpers over Environment. The card counts as available only in the MEDIA_MOUNTED state,
 * which excludes read-only mounts. The path is returned whether or not the card is mounted.
 */
package com.obbetia.utils;

import android.os.Environment;

public class SdCardChecker {
	public static boolean isSDCardAvaiable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Free bytes on the card, 0 when none is mounted. */
	public static long getSDCardAvailableStore() {
		return isSDCardAvaiable() ? Environment.getExternalStorageDirectory().getUsableSpace() : 0;
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
