/*
 * Runs a subclass's insert, update and delete inside a transaction on mDb, then calls
 * notifyChange. onCreate stores the subclass's helper, which setDatabaseHelper can replace. mDb is
 * separate from the helper, and the subclass must assign it before any write does work. Queries
 * are left entirely to the subclass.
 */
package com.normetix.db.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * A content provider over one SQLite database: each insert, update and delete runs in a
 * transaction on mDb, then notifyChange() tells the observers. Subclasses open mDb from their
 * helper; while it is not open (no helper yet) writes do nothing.
 */
public abstract class SQLiteContentProvider extends ContentProvider {

	private SQLiteOpenHelper mOpenHelper;
	/**
	 * Shared by the three write methods. While it is null they return null or 0 without a
	 * transaction or notification.
	 */
	protected SQLiteDatabase mDb;

	@Override
	public boolean onCreate() {
		mOpenHelper = getDatabaseHelper(getContext());
		return true;
	}

	/** The helper of the database; may be null when there is none yet. */
	protected abstract SQLiteOpenHelper getDatabaseHelper(Context context);

	public SQLiteOpenHelper getDatabaseHelper() {
		return mOpenHelper;
	}

	public void setDatabaseHelper(SQLiteOpenHelper openHelper) {
		mOpenHelper = openHelper;
	}

	protected abstract Uri insertInTransaction(Uri uri, ContentValues values);

	protected abstract int updateInTransaction(Uri uri, ContentValues values,
			String selection, String[] selectionArgs);

	protected abstract int deleteInTransaction(Uri uri, String selection,
			String[] selectionArgs);

	protected abstract void notifyChange();

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (mDb == null) {
			return null;
		}
		Uri result;
		mDb.beginTransaction();
		try {
			result = insertInTransaction(uri, values);
			// The transaction is marked successful only after the subclass method returns. If that
			// method throws, endTransaction rolls back, and the exception leaves the method before
			// notifyChange.
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
		// Called after the transaction ends, so observers that re-read see the committed data. It
		// runs even when the subclass reports no change.
		notifyChange();
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (mDb == null) {
			return 0;
		}
		int count;
		mDb.beginTransaction();
		try {
			count = updateInTransaction(uri, values, selection, selectionArgs);
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
		notifyChange();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (mDb == null) {
			return 0;
		}
		int count;
		mDb.beginTransaction();
		try {
			count = deleteInTransaction(uri, selection, selectionArgs);
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
		notifyChange();
		return count;
	}
}
