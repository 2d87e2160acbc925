/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (served by no registry here). The SDK
 * loads its platform list at init; the stand-in shares through Android's own chooser (see
 * OnekeyShare) and only remembers that it was initialised.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static boolean initialized;

	public static void initSDK(Context context) {
		initialized = context != null;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
