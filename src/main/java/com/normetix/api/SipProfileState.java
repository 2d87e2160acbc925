/*
 * Holds the registration state of one account, filled either from a status-table cursor or from a
 * parcel, and exposed only through getters. Each column is read only when the cursor has it. With
 * a partial projection, the other fields keep their initial values, such as pjsuaId -1 for an
 * account not on the stack.
 */
package com.normetix.api;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Registration state of one account: a row of the "accounts_status" table of
 * com.normetix.db.DBProvider (key: the account's db id), kept by SipService.
 */
public class SipProfileState implements Parcelable {

	/**
	 * Column names of the status table, also used by DBProvider to create it. ACCOUNT_ID is the
	 * primary key, so a second insert for the same account replaces the earlier row.
	 */
	public static final String ACCOUNT_ID = "id";
	public static final String PJSUA_ID = "pjsua_id";
	public static final String WIZARD = "wizard";
	public static final String ACTIVE = "active";
	public static final String STATUS_CODE = "status_code";
	public static final String STATUS_TEXT = "status_text";
	public static final String ADDED_STATUS = "added_status";
	public static final String EXPIRES = "expires";
	public static final String DISPLAY_NAME = "display_name";
	public static final String REG_URI = "reg_uri";

	/**
	 * The account's row id, narrowed to int; the cast keeps -1 as -1 until a row or parcel sets a
	 * real id.
	 */
	private int databaseId = (int) SipProfile.INVALID_ID;
	/**
	 * -1 is the marker for having no stack id, and isAddedToStack tests exactly this value.
	 */
	private int pjsuaId = -1;
	private String wizard = "";
	private boolean active = false;
	private int statusCode = -1;
	private String statusText = "";
	private int addedStatus = -1;
	private int expires = 0;
	private String displayName = "";
	private String regUri = "";

	public SipProfileState() {
	}

	public SipProfileState(Cursor c) {
		int i;
		// Assigning inside the condition keeps the index for the read that follows. A column the
		// cursor lacks leaves the field's initial value.
		if ((i = c.getColumnIndex(ACCOUNT_ID)) >= 0) databaseId = c.getInt(i);
		if ((i = c.getColumnIndex(PJSUA_ID)) >= 0) pjsuaId = c.getInt(i);
		if ((i = c.getColumnIndex(WIZARD)) >= 0) wizard = c.getString(i);
		// Only a stored 1 counts as active.
		if ((i = c.getColumnIndex(ACTIVE)) >= 0) active = c.getInt(i) == 1;
		if ((i = c.getColumnIndex(STATUS_CODE)) >= 0) statusCode = c.getInt(i);
		if ((i = c.getColumnIndex(STATUS_TEXT)) >= 0) statusText = c.getString(i);
		if ((i = c.getColumnIndex(ADDED_STATUS)) >= 0) addedStatus = c.getInt(i);
		if ((i = c.getColumnIndex(EXPIRES)) >= 0) expires = c.getInt(i);
		if ((i = c.getColumnIndex(DISPLAY_NAME)) >= 0) displayName = c.getString(i);
		if ((i = c.getColumnIndex(REG_URI)) >= 0) regUri = c.getString(i);
	}

	public int getDatabaseId() {
		return databaseId;
	}

	public int getPjsuaId() {
		return pjsuaId;
	}

	public String getWizard() {
		return wizard;
	}

	public boolean isActive() {
		return active;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusText() {
		return statusText;
	}

	/** Result of adding the account to the SIP stack: 0 or more on success. */
	public int getAddedStatus() {
		return addedStatus;
	}

	/** Added to the stack: it has a stack id. */
	public boolean isAddedToStack() {
		// Any value other than -1, including 0, counts as added.
		return pjsuaId != -1;
	}

	public int getExpires() {
		return expires;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getRegUri() {
		return regUri;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This is the parcel order; SipProfileState(Parcel) must read the same ten values in this
		// sequence.
		dest.writeInt(databaseId);
		dest.writeInt(pjsuaId);
		dest.writeString(wizard);
		dest.writeInt(active ? 1 : 0);
		dest.writeInt(statusCode);
		dest.writeString(statusText);
		dest.writeInt(addedStatus);
		dest.writeInt(expires);
		dest.writeString(displayName);
		dest.writeString(regUri);
	}

	private SipProfileState(Parcel in) {
		databaseId = in.readInt();
		pjsuaId = in.readInt();
		wizard = in.readString();
		active = in.readInt() == 1;
		statusCode = in.readInt();
		statusText = in.readString();
		addedStatus = in.readInt();
		expires = in.readInt();
		displayName = in.readString();
		regUri = in.readString();
	}

	public static final Parcelable.Creator<SipProfileState> CREATOR = new Parcelable.Creator<SipProfileState>() {
		public SipProfileState createFromParcel(Parcel in) {
			return new SipProfileState(in);
		}

		public SipProfileState[] newArray(int size) {
			return new SipProfileState[size];
		}
	};
}
