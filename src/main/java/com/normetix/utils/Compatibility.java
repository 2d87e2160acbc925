/*
 * Holds one static lookup for the platform's home menu item id; the class cannot be instantiated.
 */
package com.normetix.utils;

public final class Compatibility {

	private Compatibility() {
	}

	/** Id of the action bar's home (up) item. */
	public static int getHomeMenuId() {
		return android.R.id.home;
	}
}
