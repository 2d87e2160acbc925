/*
 * Serves the call-log table through a content provider. Insert, update and delete work only on the
 * table URI, and each one that changes rows queues that URI for notifyChange, which sends the
 * notifications and clears the queue. Query also accepts the EXECUTE and QUERY URIs, which run the
 * selection string as a raw statement or a raw query against the same writable database.
 */
package com.normetix.db.calllog;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.normetix.db.base.SQLiteContentProvider;

import java.util.Vector;

/**
 * Provider of the SIP call log (authority CallLogURIField.AUTHORITY), one database for all
 * accounts (rows carry account_id). Like ContactContentProvider: the table URI, plus querySql
 * (raw query in the selection) and executeSql (raw statement in the selection).
 */
public class CallLogContentProvider extends SQLiteContentProvider {

	/**
	 * These are the match codes for the three URIs; any other URI gives UriMatcher.NO_MATCH (-1).
	 */
	private static final int EXECUTE = 1;
	private static final int QUERY = 2;
	private static final int OBBETIA_CALL_LOG = 3;

	private static final UriMatcher URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		URIMATCHER.addURI(CallLogURIField.AUTHORITY, CallLogURIField.EXECUTE, EXECUTE);
		URIMATCHER.addURI(CallLogURIField.AUTHORITY, CallLogURIField.QUERY, QUERY);
		URIMATCHER.addURI(CallLogURIField.AUTHORITY,
				CallLogDatabaseHelper.Tables.OBBETIA_CALL_LOG, OBBETIA_CALL_LOG);
	}

	/**
	 * Holds the URIs changed since the last notifyChange. Duplicates are kept, so a URI changed
	 * twice before a drain is notified twice.
	 */
	private final Vector<Uri> mNotifyChangeUri = new Vector<Uri>();

	@Override
	public boolean onCreate() {
		super.onCreate();
		// mDb, which every method below uses directly, is opened writable once here. A null
		// database makes onCreate report failure.
		mDb = getDatabaseHelper().getWritableDatabase();
		return mDb != null;
	}

	@Override
	protected SQLiteOpenHelper getDatabaseHelper(Context context) {
		return CallLogDatabaseHelper.getInstance(context);
	}

	private String getTableName(Uri uri) {
		// EXECUTE and QUERY URIs are refused here, so insert, update and delete can only reach the
		// table.
		if (URIMATCHER.match(uri) != OBBETIA_CALL_LOG) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return CallLogDatabaseHelper.Tables.OBBETIA_CALL_LOG;
	}

	@Override
	protected Uri insertInTransaction(Uri uri, ContentValues values) {
		long rowId = mDb.insert(getTableName(uri), null, values);
		// Only an added row (a positive row id) queues a notification.
		if (rowId > 0) {
			mNotifyChangeUri.add(uri);
		}
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	protected int updateInTransaction(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = mDb.update(getTableName(uri), values, selection, selectionArgs);
		if (count > 0) {
			mNotifyChangeUri.add(uri);
		}
		return count;
	}

	@Override
	protected int deleteInTransaction(Uri uri, String selection, String[] selectionArgs) {
		int count = mDb.delete(getTableName(uri), selection, selectionArgs);
		if (count > 0) {
			mNotifyChangeUri.add(uri);
		}
		return count;
	}

	@Override
	protected void notifyChange() {
		// Vector.add locks on the same object, so no URI can be added between notifying and
		// clearing and then lost.
		synchronized (mNotifyChangeUri) {
			for (Uri uri : mNotifyChangeUri) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
			mNotifyChangeUri.clear();
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = null;
		switch (URIMATCHER.match(uri)) {
		case EXECUTE:
			// execSQL with bind arguments does not take null, so null becomes an empty array. The
			// change is announced on the table URI at once, and the returned cursor stays null.
			mDb.execSQL(selection, selectionArgs == null ? new Object[0] : selectionArgs);
			mNotifyChangeUri.add(CallLogURIField.OBBETIA_CALL_LOG_URI);
			notifyChange();
			break;
		case QUERY:
			// The selection is the whole SQL and selectionArgs are its bindings; projection and
			// sortOrder are ignored.
			cursor = mDb.rawQuery(selection, selectionArgs);
			break;
		default:
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			// Any URI other than the three matched ones throws IllegalArgumentException here.
			qb.setTables(getTableName(uri));
			cursor = qb.query(mDb, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		}
		if (cursor != null) {
			// The cursor watches the URI it was queried with, so it learns of changes when
			// notifyChange reports that URI.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}
}
