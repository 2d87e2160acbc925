/*
 * Serves five SQLite tables through one ContentProvider using a table-driven scheme. TABLES lists
 * each table with its id column, and a URI's matcher code encodes that table's index: code/2 picks
 * the table, and an odd code means a single-row URI. whereWithId and argsWithId turn a row URI
 * into an extra leading id=? condition, which query, update and delete all share. Inserts replace
 * an existing status row for the same account, and every successful write notifies observers.
 * DatabaseHelper.onCreate creates all five tables at once.
 */
package com.normetix.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileState;
import com.normetix.ui.phone.manager.Manager;

/**
 * Provider of authority Manager.AUTHORITY: SIP accounts (SipProfile.ACCOUNT_URI), their
 * registration status (SipProfile.ACCOUNT_STATUS_URI, one row per account id, kept by
 * SipService), watcher-info messages (Manager.WATCHINFO_URI), phone-contact/coocaa-number
 * pairs (Manager.COOCAA_CONTACTS_URI) and coocaa/SIP account pairs
 * (Manager.COOCAA_SIP_ACCOUNT_URI). Each has a ".../#" form for one row.
 */
public class DBProvider extends ContentProvider {

	private static final String DATABASE_NAME = "com.normetix.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * A projection naming every accounts column, in the order the table creates them.
	 */
	public static final String[] ACCOUNT_FULL_PROJECTION = new String[] {
		SipProfile.FIELD_ID, SipProfile.FIELD_ACTIVE, SipProfile.FIELD_WIZARD,
		SipProfile.FIELD_DISPLAY_NAME, SipProfile.FIELD_ACC_ID, SipProfile.FIELD_REG_URI,
		SipProfile.FIELD_PROXY, SipProfile.FIELD_REALM, SipProfile.FIELD_USERNAME,
		SipProfile.FIELD_DATA, SipProfile.FIELD_SCHEME, SipProfile.FIELD_DATATYPE,
		SipProfile.FIELD_REG_TIMEOUT, SipProfile.FIELD_PUBLISH_ENABLED,
		SipProfile.FIELD_DEFAULT_URI_SCHEME, SipProfile.FIELD_ANDROID_GROUP
	};

	// table name, id column, and the URI observers of the table listen on
	private static final String[][] TABLES = {
		{ SipProfile.ACCOUNTS_TABLE_NAME, SipProfile.FIELD_ID },
		{ SipProfile.ACCOUNTS_STATUS_TABLE_NAME, SipProfileState.ACCOUNT_ID },
		{ Manager.WATCHINFO_TABLE_NAME, Manager.FIELD_ID },
		{ Manager.COOCAA_CONTACTS_TABLE_NAME, Manager.COOCAA_CONTACTS_FIELD_ID },
		{ Manager.COOCAA_SIP_ACCOUNT_TABLE_NAME, Manager.COOCAA_SIP_ACCOUNT_FIELD_ID },
	};

	/**
	 * The order of TABLES fixes the codes: accounts gets 0 and 1, accounts_status 2 and 3, and so
	 * on up to 8 and 9. The codes never leave this class.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// code 2*i: the table i; 2*i+1: one row of it
		for (int i = 0; i < TABLES.length; i++) {
			// '#' matches a numeric path segment, so .../accounts/5 gets code 1 and .../accounts
			// gets code 0.
			URI_MATCHER.addURI(Manager.AUTHORITY, TABLES[i][0], 2 * i);
			URI_MATCHER.addURI(Manager.AUTHORITY, TABLES[i][0] + "/#", 2 * i + 1);
		}
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The id is AUTOINCREMENT, so SQLite does not reuse the ids of deleted accounts.
			db.execSQL("CREATE TABLE " + SipProfile.ACCOUNTS_TABLE_NAME + " ("
					+ SipProfile.FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ SipProfile.FIELD_ACTIVE + " INTEGER, "
					+ SipProfile.FIELD_WIZARD + " TEXT, "
					+ SipProfile.FIELD_DISPLAY_NAME + " TEXT, "
					+ SipProfile.FIELD_ACC_ID + " TEXT, "
					+ SipProfile.FIELD_REG_URI + " TEXT, "
					+ SipProfile.FIELD_PROXY + " TEXT, "
					+ SipProfile.FIELD_REALM + " TEXT, "
					+ SipProfile.FIELD_USERNAME + " TEXT, "
					+ SipProfile.FIELD_DATA + " TEXT, "
					+ SipProfile.FIELD_SCHEME + " TEXT, "
					+ SipProfile.FIELD_DATATYPE + " INTEGER, "
					+ SipProfile.FIELD_REG_TIMEOUT + " INTEGER, "
					+ SipProfile.FIELD_PUBLISH_ENABLED + " INTEGER, "
					+ SipProfile.FIELD_DEFAULT_URI_SCHEME + " TEXT, "
					+ SipProfile.FIELD_ANDROID_GROUP + " TEXT)");
			// The account id is a plain primary key with no autoincrement. Each status row takes
			// its account's id, supplied in the values or by a row URI on insert.
			db.execSQL("CREATE TABLE " + SipProfile.ACCOUNTS_STATUS_TABLE_NAME + " ("
					+ SipProfileState.ACCOUNT_ID + " INTEGER PRIMARY KEY, "
					+ SipProfileState.PJSUA_ID + " INTEGER, "
					+ SipProfileState.WIZARD + " TEXT, "
					+ SipProfileState.ACTIVE + " INTEGER, "
					+ SipProfileState.STATUS_CODE + " INTEGER, "
					+ SipProfileState.STATUS_TEXT + " TEXT, "
					+ SipProfileState.ADDED_STATUS + " INTEGER, "
					+ SipProfileState.EXPIRES + " INTEGER, "
					+ SipProfileState.DISPLAY_NAME + " TEXT, "
					+ SipProfileState.REG_URI + " TEXT)");
			db.execSQL("CREATE TABLE " + Manager.WATCHINFO_TABLE_NAME + " ("
					+ Manager.FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Manager.FIELD_ACC + " TEXT, "
					+ Manager.FIELD_TYPE + " INTEGER, "
					+ Manager.FIELD_DATE + " INTEGER, "
					+ Manager.FIELD_READ + " INTEGER, "
					+ Manager.FIELD_READ_EXTRA + " TEXT, "
					+ Manager.FIELD_STATUS + " TEXT, "
					+ Manager.FIELD_URI + " TEXT, "
					+ Manager.FIELD_MSG_TYPE + " INTEGER)");
			db.execSQL("CREATE TABLE " + Manager.COOCAA_CONTACTS_TABLE_NAME + " ("
					+ Manager.COOCAA_CONTACTS_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Manager.COOCAA_CONTACTS_CELLPHONE_NUMBER + " TEXT, "
					+ Manager.COOCAA_CONTACTS_COOCAA_NUMBER + " TEXT, "
					+ Manager.COOCAA_CONTACTS_ONLINE_STATUS + " INTEGER)");
			db.execSQL("CREATE TABLE " + Manager.COOCAA_SIP_ACCOUNT_TABLE_NAME + " ("
					+ Manager.COOCAA_SIP_ACCOUNT_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Manager.COOCAA_SIP_ACCOUNT_SIP_NUMBER + " TEXT, "
					+ Manager.COOCAA_SIP_ACCOUNT_SIP_PSW + " TEXT, "
					+ Manager.COOCAA_SIP_ACCOUNT_COOCAA_NUMBER + " TEXT, "
					+ Manager.COOCAA_SIP_ACCOUNT_COOCAA_PSW + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * getReadableDatabase and getWritableDatabase open the file on the first call that needs it,
	 * not in onCreate.
	 */
	private DatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * Turns NO_MATCH (-1) into IllegalArgumentException, so no method ever indexes TABLES with a
	 * negative code.
	 */
	private int match(Uri uri) {
		int code = URI_MATCHER.match(uri);
		if (code < 0) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return code;
	}

	/** The selection, narrowed to the row id of a ".../#" URI. */
	private static String whereWithId(int code, String selection) {
		// Even codes are whole-table URIs, and the selection passes through unchanged.
		if (code % 2 == 0) {
			return selection;
		}
		String idWhere = TABLES[code / 2][1] + "=?";
		// The caller's selection is put in parentheses so that an OR inside it cannot bypass the
		// id test. Code 1 with "active=1" gives "id=? AND (active=1)".
		return TextUtils.isEmpty(selection) ? idWhere : idWhere + " AND (" + selection + ")";
	}

	private static String[] argsWithId(int code, Uri uri, String[] selectionArgs) {
		if (code % 2 == 0) {
			return selectionArgs;
		}
		// The id argument goes first because id=? comes first in whereWithId; the caller's
		// arguments follow in their order. For .../accounts/5 with {"1"}, the result is {"5",
		// "1"}.
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		// The matcher's '#' already guaranteed that the last segment is numeric, so parseId can
		// read it.
		args[0] = String.valueOf(ContentUris.parseId(uri));
		if (n > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, n);
		}
		return args;
	}

	@Override
	public String getType(Uri uri) {
		int code = match(uri);
		// .../accounts gives BASE_DIR_TYPE + ".accounts", and .../accounts/5 gives BASE_ITEM_TYPE
		// + ".accounts".
		return (code % 2 == 0 ? Manager.BASE_DIR_TYPE : Manager.BASE_ITEM_TYPE) + "."
				+ TABLES[code / 2][0];
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		int code = match(uri);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLES[code / 2][0]);
		Cursor c = qb.query(mOpenHelper.getReadableDatabase(), projection,
				whereWithId(code, selection), argsWithId(code, uri, selectionArgs), null, null,
				sortOrder);
		// Observers of the exact queried URI are told when its data changes.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int code = match(uri);
		String table = TABLES[code / 2][0];
		// The values are copied so that adding the id below does not alter the caller's object;
		// null values give an empty row.
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		if (code % 2 == 1) {
			// A row URI supplies the id column, so an insert on .../accounts_status/5 creates or
			// replaces the state of account 5.
			v.put(TABLES[code / 2][1], ContentUris.parseId(uri));
		}
		// a status row is replaced when its account already has one
		int conflict = table.equals(SipProfile.ACCOUNTS_STATUS_TABLE_NAME)
				? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE;
		// A result below 0 means no row was inserted. The caller then gets null, and no
		// notification is sent.
		long rowId = mOpenHelper.getWritableDatabase().insertWithOnConflict(table, null, v, conflict);
		if (rowId < 0) {
			return null;
		}
		// Notification and the returned URI always use the table URI, even for a row-URI insert. A
		// new row id of 12 in accounts gives .../accounts/12.
		Uri tableUri = Uri.parse("content://" + Manager.AUTHORITY + "/" + table);
		getContext().getContentResolver().notifyChange(tableUri, null);
		return ContentUris.withAppendedId(tableUri, rowId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int code = match(uri);
		int count = mOpenHelper.getWritableDatabase().update(TABLES[code / 2][0], values,
				whereWithId(code, selection), argsWithId(code, uri, selectionArgs));
		// Notification goes to the URI as given, and only when rows changed, so a write that
		// matched nothing wakes no observers.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int code = match(uri);
		int count = mOpenHelper.getWritableDatabase().delete(TABLES[code / 2][0],
				whereWithId(code, selection), argsWithId(code, uri, selectionArgs));
		// As in update, there is no notification when nothing was deleted.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
}
