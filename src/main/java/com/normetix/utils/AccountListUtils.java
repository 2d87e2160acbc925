/*
 * Reads one account's row from the status provider and reduces it to a label and a call-available
 * flag. The result starts as regfailed and unavailable, and only the checks below change it, so
 * every early exit returns that default.
 */
package com.normetix.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.actionbarsherlock.R;
import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileState;

/**
 * Registration label of an account, from its row in the accounts_status table.
 */
public class AccountListUtils {

	/**
	 * availableForCalls is set true only together with the acct_registered label.
	 */
	public static final class AccountStatusDisplay {
		public String statusLabel;
		public boolean availableForCalls;
	}

	/**
	 * acct_registered: active, added to the stack and registered (200 with a positive expiry),
	 * or active with no registrar; acct_regerror plus the code and its text: a SIP error reply
	 * (300 or more) or a failed add; acct_regfailed: no status row, inactive, or unregistered
	 * (200 with no expiry). While registering (1xx or no reply yet) the label is the row's status
	 * text.
	 */
	public static AccountStatusDisplay getAccountDisplay(Context context, long accountId) {
		AccountStatusDisplay display = new AccountStatusDisplay();
		display.statusLabel = context.getString(R.string.acct_regfailed);
		display.availableForCalls = false;

		SipProfileState state = null;
		// Queries by the id appended to ACCOUNT_STATUS_ID_URI_BASE. Only the first row is read,
		// and the cursor is closed even if SipProfileState's constructor throws.
		Cursor c = context.getContentResolver().query(
				ContentUris.withAppendedId(SipProfile.ACCOUNT_STATUS_ID_URI_BASE, accountId),
				null, null, null, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					state = new SipProfileState(c);
				}
			} finally {
				c.close();
			}
		}
		if (state == null || !state.isActive()) {
			return display;
		}
		// A negative added status is shown as the error number; for example, -1 gives the
		// acct_regerror text followed by " -1".
		if (state.getAddedStatus() < 0) {
			display.statusLabel = context.getString(R.string.acct_regerror) + " "
					+ state.getAddedStatus();
		} else if (TextUtils.isEmpty(state.getRegUri())) {
			display.statusLabel = context.getString(R.string.acct_registered);
			display.availableForCalls = true;
		} else if (state.isAddedToStack()) {
			int code = state.getStatusCode();
			if (code == 200) {
				// A 200 with expires 0 means unregistered and keeps the default regfailed label.
				if (state.getExpires() > 0) {
					display.statusLabel = context.getString(R.string.acct_registered);
					display.availableForCalls = true;
				}
			} else if (code >= 300) {
				// For example, code 403 with text "Forbidden" gives the acct_regerror text
				// followed by " 403 Forbidden".
				display.statusLabel = context.getString(R.string.acct_regerror) + " " + code
						+ " " + (state.getStatusText() == null ? "" : state.getStatusText());
			} else {
				// Codes below 200, and 201 to 299, land here; a null status text gives an empty
				// label.
				display.statusLabel = state.getStatusText() == null ? "" : state.getStatusText();
			}
		} else {
			display.statusLabel = state.getStatusText() == null ? "" : state.getStatusText();
		}
		return display;
	}
}
