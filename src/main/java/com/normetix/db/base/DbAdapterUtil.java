/*
 * Static column readers that look up the index by name. They return 0 or null when the cursor's
 * projection lacks the column, and do no NULL check on a column that is present.
 */
package com.normetix.db.base;

import android.database.Cursor;

/**
 * Reads one column of the cursor's current row by name; a column the cursor lacks gives 0 or
 * null.
 */
public class DbAdapterUtil {

	public static int getCursorIntValues(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index < 0 ? 0 : c.getInt(index);
	}

	public static long getCursorLongValues(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index < 0 ? 0 : c.getLong(index);
	}

	public static String getCursorStringValues(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index < 0 ? null : c.getString(index);
	}
}
