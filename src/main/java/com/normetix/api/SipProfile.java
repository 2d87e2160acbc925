/*
 * Maps one SIP account between three forms: a row of the accounts table, a Parcel, and the public
 * in-memory fields. getProfileFromDbId queries one row by id and builds the profile through the
 * Cursor constructor, while getDbContentValues goes the other way for inserts and updates. The
 * proxies array lives in a single column, joined with PROXIES_SEPARATOR on write and split on
 * read. Fields that a cursor does not supply keep the initial values declared on the fields.
 */
package com.normetix.api;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.normetix.ui.phone.manager.Manager;

/**
 * A SIP account as stored in the "accounts" table of com.normetix.db.DBProvider.
 */
public class SipProfile implements Parcelable {

	/**
	 * Marks a profile that is not yet stored. While id holds it, getDbContentValues leaves the id
	 * column out, and getProfileFromDbId skips the query.
	 */
	public static final long INVALID_ID = -1;

	public static final String ACCOUNTS_TABLE_NAME = "accounts";
	public static final String ACCOUNTS_STATUS_TABLE_NAME = "accounts_status";

	/**
	 * Covers the whole accounts table. ACCOUNT_ID_URI_BASE ends in a slash for
	 * ContentUris.withAppendedId, so id 5 gives .../accounts/5.
	 */
	public static final Uri ACCOUNT_URI = Uri.parse("content://" + Manager.AUTHORITY + "/"
			+ ACCOUNTS_TABLE_NAME);
	public static final Uri ACCOUNT_ID_URI_BASE = Uri.parse("content://" + Manager.AUTHORITY
			+ "/" + ACCOUNTS_TABLE_NAME + "/");
	public static final Uri ACCOUNT_STATUS_URI = Uri.parse("content://" + Manager.AUTHORITY
			+ "/" + ACCOUNTS_STATUS_TABLE_NAME);
	public static final Uri ACCOUNT_STATUS_ID_URI_BASE = Uri.parse("content://"
			+ Manager.AUTHORITY + "/" + ACCOUNTS_STATUS_TABLE_NAME + "/");

	// Columns of the accounts table
	public static final String FIELD_ID = "id";
	public static final String FIELD_ACTIVE = "active";
	public static final String FIELD_WIZARD = "wizard";
	public static final String FIELD_DISPLAY_NAME = "display_name";
	public static final String FIELD_ACC_ID = "acc_id";
	public static final String FIELD_REG_URI = "reg_uri";
	public static final String FIELD_PROXY = "proxy";
	public static final String FIELD_REALM = "realm";
	public static final String FIELD_USERNAME = "username";
	public static final String FIELD_DATA = "data";
	public static final String FIELD_SCHEME = "scheme";
	public static final String FIELD_DATATYPE = "datatype";
	public static final String FIELD_REG_TIMEOUT = "reg_timeout";
	public static final String FIELD_PUBLISH_ENABLED = "publish_enabled";
	public static final String FIELD_DEFAULT_URI_SCHEME = "default_uri_scheme";
	public static final String FIELD_ANDROID_GROUP = "android_group";

	/** Credential scheme: SIP digest authentication. */
	public static final String CRED_SCHEME_DIGEST = "Digest";
	/** Credential data type: the data column holds the plain password. */
	public static final int CRED_DATA_PLAIN_PASSWD = 0;

	/** Several proxies are stored in one column, joined with this separator. */
	private static final String PROXIES_SEPARATOR = "|";

	/**
	 * These defaults serve both a brand-new account and any column missing from the projection
	 * read by SipProfile(Cursor).
	 */
	public long id = INVALID_ID;
	public boolean active = true;
	public String wizard = "EXPERT";
	public String display_name = "";
	public String acc_id = null;
	public String reg_uri = null;
	public String[] proxies = null;
	public String realm = null;
	public String username = null;
	public String data = null;
	public String scheme = CRED_SCHEME_DIGEST;
	public int datatype = CRED_DATA_PLAIN_PASSWD;
	public int reg_timeout = 900;
	public int publish_enabled = 0;
	public String default_uri_scheme = "sip";
	public String android_group = "";

	public SipProfile() {
	}

	/** Reads the columns the cursor holds; the others keep their defaults. */
	public SipProfile(Cursor c) {
		id = getLong(c, FIELD_ID, id);
		// Only a stored 1 counts as true, so any other value makes the account inactive. The
		// fallback is the current field turned into 1 or 0, so a missing column keeps active true.
		active = getInt(c, FIELD_ACTIVE, active ? 1 : 0) == 1;
		wizard = getString(c, FIELD_WIZARD, wizard);
		display_name = getString(c, FIELD_DISPLAY_NAME, display_name);
		acc_id = getString(c, FIELD_ACC_ID, acc_id);
		reg_uri = getString(c, FIELD_REG_URI, reg_uri);
		// Passes null rather than the field, so an absent or empty column leaves proxies null
		// instead of producing an empty array.
		String proxy = getString(c, FIELD_PROXY, null);
		if (!TextUtils.isEmpty(proxy)) {
			// TextUtils.split takes a regular expression, and a bare | would match the empty
			// string at every position, so it is escaped. For example, "a|b" becomes {"a", "b"}.
			proxies = TextUtils.split(proxy, "\\" + PROXIES_SEPARATOR);
		}
		realm = getString(c, FIELD_REALM, realm);
		username = getString(c, FIELD_USERNAME, username);
		data = getString(c, FIELD_DATA, data);
		scheme = getString(c, FIELD_SCHEME, scheme);
		datatype = getInt(c, FIELD_DATATYPE, datatype);
		reg_timeout = getInt(c, FIELD_REG_TIMEOUT, reg_timeout);
		publish_enabled = getInt(c, FIELD_PUBLISH_ENABLED, publish_enabled);
		default_uri_scheme = getString(c, FIELD_DEFAULT_URI_SCHEME, default_uri_scheme);
		android_group = getString(c, FIELD_ANDROID_GROUP, android_group);
	}

	private static int getInt(Cursor c, String col, int def) {
		int i = c.getColumnIndex(col);
		// A missing column (index below 0) or an SQL NULL gives the default, so a cursor with only
		// some columns still builds a profile.
		return i < 0 || c.isNull(i) ? def : c.getInt(i);
	}

	private static long getLong(Cursor c, String col, long def) {
		int i = c.getColumnIndex(col);
		return i < 0 || c.isNull(i) ? def : c.getLong(i);
	}

	private static String getString(Cursor c, String col, String def) {
		int i = c.getColumnIndex(col);
		// Only a missing column falls back to the default. A present column holding NULL goes
		// straight through getString, with no isNull check as in getInt and getLong.
		return i < 0 ? def : c.getString(i);
	}

	/** Values for an insert or update of the accounts table; the id is left to the table. */
	public ContentValues getDbContentValues() {
		ContentValues args = new ContentValues();
		// With INVALID_ID the id is left out, so on insert the AUTOINCREMENT key assigns one. A
		// real id is written so the row keeps that id.
		if (id != INVALID_ID) {
			args.put(FIELD_ID, id);
		}
		args.put(FIELD_ACTIVE, active ? 1 : 0);
		args.put(FIELD_WIZARD, wizard);
		args.put(FIELD_DISPLAY_NAME, display_name);
		args.put(FIELD_ACC_ID, acc_id);
		args.put(FIELD_REG_URI, reg_uri);
		// Joined with the bare separator, which reverses the escaped split in SipProfile(Cursor).
		// Null proxies store NULL.
		args.put(FIELD_PROXY, proxies == null ? null : TextUtils.join(PROXIES_SEPARATOR, proxies));
		args.put(FIELD_REALM, realm);
		args.put(FIELD_USERNAME, username);
		args.put(FIELD_DATA, data);
		args.put(FIELD_SCHEME, scheme);
		args.put(FIELD_DATATYPE, datatype);
		args.put(FIELD_REG_TIMEOUT, reg_timeout);
		args.put(FIELD_PUBLISH_ENABLED, publish_enabled);
		args.put(FIELD_DEFAULT_URI_SCHEME, default_uri_scheme);
		args.put(FIELD_ANDROID_GROUP, android_group);
		return args;
	}

	/**
	 * The account's URI with its display name: "Name <sip:user@domain>" (just "<sip:user@domain>"
	 * without a name); null when there is no acc_id.
	 */
	public String getUriString() {
		if (acc_id == null) {
			return null;
		}
		// Keeps only the part between '<' and the next '>', so an acc_id of "Bob <sip:b@x>"
		// becomes "sip:b@x". If there is no closing '>', everything after '<' is kept.
		String uri = acc_id.trim();
		int lt = uri.indexOf('<');
		if (lt >= 0) {
			int gt = uri.indexOf('>', lt);
			uri = uri.substring(lt + 1, gt > lt ? gt : uri.length());
		}
		// With display_name "Ann" the example above gives "Ann <sip:b@x>". An empty or null
		// display_name gives just "<sip:b@x>".
		return (TextUtils.isEmpty(display_name) ? "" : display_name + " ") + "<" + uri + ">";
	}

	/**
	 * The stored account with this id, or a new empty profile (id INVALID_ID) when the id is
	 * INVALID_ID or no row has it. Never null.
	 */
	public static SipProfile getProfileFromDbId(Context ctxt, long profileId, String[] projection) {
		SipProfile account = new SipProfile();
		// No query is made for INVALID_ID; the fresh profile created above is returned.
		if (profileId != INVALID_ID) {
			Cursor c = ctxt.getContentResolver().query(
					ContentUris.withAppendedId(ACCOUNT_ID_URI_BASE, profileId), projection, null,
					null, null);
			if (c != null) {
				try {
					// Only the first row is read, and an empty cursor leaves the fresh profile.
					// The projection decides which fields come from the row; the rest keep their
					// defaults.
					if (c.moveToFirst()) {
						account = new SipProfile(c);
					}
				} finally {
					// Closing in finally releases the cursor even if building the profile throws.
					c.close();
				}
			}
		}
		return account;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel order is fixed: SipProfile(Parcel) reads the same sixteen values in this
		// sequence.
		dest.writeLong(id);
		dest.writeInt(active ? 1 : 0);
		dest.writeString(wizard);
		dest.writeString(display_name);
		dest.writeString(acc_id);
		dest.writeString(reg_uri);
		// Pairs with createStringArray in SipProfile(Parcel); the two must stay at the same
		// position in the sequence.
		dest.writeStringArray(proxies);
		dest.writeString(realm);
		dest.writeString(username);
		dest.writeString(data);
		dest.writeString(scheme);
		dest.writeInt(datatype);
		dest.writeInt(reg_timeout);
		dest.writeInt(publish_enabled);
		dest.writeString(default_uri_scheme);
		dest.writeString(android_group);
	}

	/**
	 * Private, so parcels are rebuilt only through CREATOR.
	 */
	private SipProfile(Parcel in) {
		id = in.readLong();
		active = in.readInt() == 1;
		wizard = in.readString();
		display_name = in.readString();
		acc_id = in.readString();
		reg_uri = in.readString();
		proxies = in.createStringArray();
		realm = in.readString();
		username = in.readString();
		data = in.readString();
		scheme = in.readString();
		datatype = in.readInt();
		reg_timeout = in.readInt();
		publish_enabled = in.readInt();
		default_uri_scheme = in.readString();
		android_group = in.readString();
	}

	public static final Parcelable.Creator<SipProfile> CREATOR = new Parcelable.Creator<SipProfile>() {
		public SipProfile createFromParcel(Parcel in) {
			return new SipProfile(in);
		}

		public SipProfile[] newArray(int size) {
			return new SipProfile[size];
		}
	};
}
