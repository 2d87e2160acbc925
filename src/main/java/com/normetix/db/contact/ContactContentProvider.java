/*
 * Serves the per-account contact database through a content provider. A UriMatcher maps each table
 * path and the querySql and executeSql command paths to codes, and getTableNameByUri turns the
 * table codes into table names for insert, update, delete and plain queries. The database helper
 * is chosen from the active_account value in the "account" shared preferences. A preference
 * listener swaps in a new helper and reopens mDb when that value changes. Writes queue the changed
 * URIs in mNotifyChangeUri, and notifyChange() sends them and clears the queue.
 */
package com.normetix.db.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.normetix.db.base.SQLiteContentProvider;
import com.normetix.utils.PreferencesWrapper;

import java.util.Vector;

public class ContactContentProvider extends SQLiteContentProvider implements SharedPreferences.OnSharedPreferenceChangeListener{
	private static final String TAG = "ContactContentProvider";
			
	private static final int QUERY = 2;

	private static final int EXECUTE = 1;
	private static final int OBBETIA_CONTACTS = 3;
	private static final int OBBETIA_GROUPS = 4;
	private static final int OBBETIA_BLACK = 5;
	private static final int OBBETIA_WATCHERINFO = 6;
	private static final int OBBETIA_STRANGER = 7;

	/**
	 * The codes returned here also drive getTableNameByUri; the command codes EXECUTE and QUERY
	 * map to no table name.
	 */
	private static final UriMatcher URIMATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		URIMATCHER.addURI("com.obbetia.voip.mobile.android.db.contact", "executeSql",
				EXECUTE);
		URIMATCHER.addURI("com.obbetia.voip.mobile.android.db.contact", "querySql",
				QUERY);
		URIMATCHER.addURI("com.obbetia.voip.mobile.android.db.contact",
				ContactDatabaseHelper.Tables.OBBETIA_CONTACTS,
				OBBETIA_CONTACTS);
		URIMATCHER.addURI("com.obbetia.voip.mobile.android.db.contact",
				ContactDatabaseHelper.Tables.OBBETIA_GROUPS, OBBETIA_GROUPS);
		URIMATCHER.addURI("com.obbetia.voip.mobile.android.db.contact",
				ContactDatabaseHelper.Tables.OBBETIA_BLACK, OBBETIA_BLACK);
		URIMATCHER.addURI("com.obbetia.voip.mobile.android.db.contact",
				ContactDatabaseHelper.Tables.OBBETIA_WATCHERINFO,
				OBBETIA_WATCHERINFO);
		URIMATCHER.addURI("com.obbetia.voip.mobile.android.db.contact",
				ContactDatabaseHelper.Tables.OBBETIA_STRANGER, OBBETIA_STRANGER);
	}

	@Override
	public boolean onCreate() {
		super.onCreate();
		Log.e(TAG, "onCreate");
		// A RuntimeException from initialize leaves result false, so the provider reports that it
		// failed to start.
		boolean result = false;
		try {
			result = initialize();
		} catch (RuntimeException e) {
		}

		return result;
	}

	@Override
	protected ContactDatabaseHelper getDatabaseHelper(Context context) {
		Log.e(TAG, "getDatabaseHelper>>>");
		ContactDatabaseHelper contactDatabaseHelper = null;
		// Registering the listener here means every later change of active_account reaches
		// onSharedPreferenceChanged. An empty or missing account gives a null helper, so no
		// database is selected until an account is set.
		sp = getContext().getSharedPreferences("account",  Context.MODE_MULTI_PROCESS);
		sp.registerOnSharedPreferenceChangeListener(this);
		if(sp != null){
			userid = sp.getString("active_account", "");
		}
		Log.e(TAG, "userid>>>"+userid);
		contactDatabaseHelper = !TextUtils.isEmpty(userid)? ContactDatabaseHelper.getInstance(context, userid):null;
		return contactDatabaseHelper;
	}

	@Override
	protected Uri insertInTransaction(Uri uri, ContentValues values) {
		String tableName = getTableNameByUri(uri);
		// SQLiteDatabase.insert returns -1 on failure; in that case nothing is queued and the
		// returned URI ends in -1.
		long rowId = mDb.insert(tableName, null, values);
		if (rowId > 0) {
			// Only queues the URI; the notification is sent later, when notifyChange() drains the
			// queue.
			notifyChange(uri);
		}
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	protected int updateInTransaction(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		String tableName = getTableNameByUri(uri);

		int count = mDb.update(tableName, values, selection, selectionArgs);

		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	@Override
	protected int deleteInTransaction(Uri uri, String selection,
			String[] selectionArgs) {
		String tableName = getTableNameByUri(uri);
		int count = mDb.delete(tableName, selection, selectionArgs);
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	@Override
	protected void notifyChange() {

		ContentResolver contentResolver = getContext().getContentResolver();
		// Locking the vector stops another thread from adding a URI between the loop and clear,
		// which would otherwise drop that notification unsent.
		synchronized (mNotifyChangeUri) {
			for (Uri uri : mNotifyChangeUri) {
				contentResolver.notifyChange(uri, null);
			}
			mNotifyChangeUri.clear();
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// mDb stays null while no account is active, so queries return null instead of failing.
		if (mDb == null)
			return null;
		String tableName = getTableNameByUri(uri);

		switch (URIMATCHER.match(uri)) {
		case EXECUTE:
			// For raw SQL execution the table name comes in as the sort order
			tableName = sortOrder;
			Uri tempUri = getUriByTableName(tableName);
			mNotifyChangeUri.add(tempUri);
			mDb.execSQL(selection, selectionArgs);
			notifyChange();
			break;
		case QUERY:
			// Runs caller-supplied SQL, with selection as the whole statement; tableName is null
			// here and is not used.
			cursor = mDb.rawQuery(selection, selectionArgs);
			break;
		default:
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			// For table codes, tableName comes from getTableNameByUri; for an unmatched URI it is
			// null.
			qb.setTables(tableName);

			cursor = qb.query(mDb, projection, selection, selectionArgs, null,
					null, sortOrder, null);
			break;
		}

		/*
		 * register a observer for the cursor result.
		 */
		if (cursor != null)
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/**
	 * Also replaces the pending-notification vector, so URIs queued against the previous database
	 * are discarded when the account changes.
	 */
	private boolean initialize() {
		if (getDatabaseHelper() != null) {
			mDb = getDatabaseHelper().getWritableDatabase();
			initNotifyChangeUri();
		}
		Log.e(TAG, "" + (mDb != null));
		return mDb != null;
	}

	protected void notifyChange(Uri uri) {

		mNotifyChangeUri.add(uri);

	}

	/**
	 * Returns null for a null URI, for the command paths and for any unmatched path.
	 */
	private String getTableNameByUri(Uri uri) {
		String tableName = null;
		if (uri != null) {
			int match = URIMATCHER.match(uri);
			switch (match) {
			case OBBETIA_CONTACTS:
				tableName = ContactDatabaseHelper.Tables.OBBETIA_CONTACTS;
				break;
			case OBBETIA_GROUPS:
				tableName = ContactDatabaseHelper.Tables.OBBETIA_GROUPS;
				break;
			case OBBETIA_BLACK:
				tableName = ContactDatabaseHelper.Tables.OBBETIA_BLACK;
				break;
			case OBBETIA_WATCHERINFO:
				tableName = ContactDatabaseHelper.Tables.OBBETIA_WATCHERINFO;
				break;
			case OBBETIA_STRANGER:
				tableName = ContactDatabaseHelper.Tables.OBBETIA_STRANGER;
				break;
			}
		}
		return tableName;
	}

	/**
	 * The inverse of getTableNameByUri; returns null for any name outside the five tables.
	 */
	private Uri getUriByTableName(String tableName) {
		Uri uri = null;
		if (tableName != null) {
			if (tableName.equals(ContactDatabaseHelper.Tables.OBBETIA_CONTACTS)) {
				uri = ContactURIField.OBBETIA_CONTACT_URI;
			} else if (tableName
					.equals(ContactDatabaseHelper.Tables.OBBETIA_GROUPS)) {
				uri = ContactURIField.OBBETIA_GROUP_URI;
			} else if (tableName
					.equals(ContactDatabaseHelper.Tables.OBBETIA_BLACK)) {
				uri = ContactURIField.OBBETIA_BLACK_URI;
			} else if (tableName
					.equals(ContactDatabaseHelper.Tables.OBBETIA_WATCHERINFO)) {
				uri = ContactURIField.OBBETIA_WATCHERINFO_URI;
			} else if (tableName
					.equals(ContactDatabaseHelper.Tables.OBBETIA_STRANGER)) {
				uri = ContactURIField.OBBETIA_STRANGER_URI;
			}
		}
		return uri;
	}
	private SharedPreferences sp;
	private String userid;
	private Vector<Uri> mNotifyChangeUri;

	private void initNotifyChangeUri() {
		mNotifyChangeUri = new Vector<Uri>();

	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

		Log.e(TAG, "onSharedPreferenceChanged>>>"+key);
		// Only the active_account key matters here; an empty new value leaves the current helper
		// and mDb in place.
		if(key.equals("active_account")){
			userid = PreferencesWrapper.getActiveAccount(getContext(), Context.MODE_MULTI_PROCESS);
			if(!TextUtils.isEmpty(userid)){
				ContactDatabaseHelper contactDatabaseHelper = ContactDatabaseHelper.getInstance(getContext(), userid);
				// Hands over the new per-user helper before initialize reopens mDb and resets the
				// notification queue.
				setDatabaseHelper(contactDatabaseHelper);
				initialize();		
			}
			
		}
		
		
	}

	
}
