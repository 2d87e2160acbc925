/*
 * Reads and writes the display_name column of the accounts table through the content provider,
 * keyed by the username column.
 */
package com.normetix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normetix.api.SipProfile;

/**
 * The user's own display name (nickname), kept in the display_name column of the account rows
 * with that user name.
 */
public class DBAdapter {

	/** The display name of the account with this user name, or null when there is none. */
	public static String qureyUserDisplayName(Context context, String account) {
		String name = null;
		if (account == null) {
			return null;
		}
		// The user name is passed as a selection argument, not spliced into the SQL. If several
		// rows match, the first one returned supplies the name.
		Cursor c = context.getContentResolver().query(SipProfile.ACCOUNT_URI,
				new String[] { SipProfile.FIELD_DISPLAY_NAME },
				SipProfile.FIELD_USERNAME + "=?", new String[] { account }, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					name = c.getString(0);
				}
			} finally {
				c.close();
			}
		}
		return name;
	}

	public static void updateUserDisplayName(Context context, String account, String name) {
		if (account == null) {
			return;
		}
		ContentValues v = new ContentValues();
		v.put(SipProfile.FIELD_DISPLAY_NAME, name);
		// Updates every account row with this user name. The provider notifies observers of
		// ACCOUNT_URI only when some row actually changed.
		context.getContentResolver().update(SipProfile.ACCOUNT_URI, v,
				SipProfile.FIELD_USERNAME + "=?", new String[] { account });
	}
}
