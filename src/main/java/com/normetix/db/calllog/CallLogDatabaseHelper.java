/*
 * Opens the call-log SQLite database through SQLiteOpenHelper, as either one shared file or one
 * file per user id, and hands table creation and upgrades to UpgradeDbUtil using an XML schema
 * asset name. getInstance stores both the helper and the UpgradeDbUtil in static fields. onCreate
 * and onUpgrade read that static util, so a getInstance call must come before the database is
 * first opened. The nested Tables and CallLogColumns interfaces hold the table and column names
 * that the adapter and the content URIs use.
 */
package com.normetix.db.calllog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.normetix.db.base.UpgradeDbUtil;

public class CallLogDatabaseHelper extends SQLiteOpenHelper {
	
	private static final String TAG = "CallLogDatabaseHelper";
	
	/**
	 * The file name is this prefix, then an optional "_" plus the user id, then the suffix; for
	 * user id 42 the name gains _42 just before .db.
	 */
	private static final String DATABASE_NAME_STR = "obbetia_call_log";
	
	private static final String DATABASE_NAME_SUFFIX = ".db";
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade when it opens an existing file.
	 */
	private static final int DATABASE_VERSION = 1;
	
	// Stores a reference to the singleton DatabaseHelper
	private static CallLogDatabaseHelper sSingleton = null;
	
	/**
	 * The schema asset that UpgradeDbUtil reads both when it creates tables and when it upgrades
	 * them.
	 */
	private static final String DB_FILE_NAME = "call_log_database.xml";
	/**
	 * Passed to UpgradeDbUtil on upgrade; onUpgrade uses this string instead of the old and new
	 * integer versions.
	 */
	private static final String VERSION = "1.00.001";
	
	/**
	 * Shared by every helper instance; only the getInstance overloads assign it.
	 */
	private static UpgradeDbUtil mUpgradeDbutil = null;
	
	public CallLogDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	private CallLogDatabaseHelper(Context context) {
		super(context, DATABASE_NAME_STR + DATABASE_NAME_SUFFIX, null,
				DATABASE_VERSION);
		Log.i(TAG, "init CallLogDatabaseHelper()");
	}
	
	private CallLogDatabaseHelper(Context context, String userId) {
		super(context, DATABASE_NAME_STR + "_" + userId + DATABASE_NAME_SUFFIX,
				null, DATABASE_VERSION);
		Log.i(TAG, "init CallLogDatabaseHelper()  userId : " + userId);
	}
	
	/**
	 * Return the singleton instance of the {@link CallLogDatabaseHelper}.
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static CallLogDatabaseHelper getInstance(Context context) {
		if (sSingleton == null) {
			sSingleton = new CallLogDatabaseHelper(context);
			mUpgradeDbutil = UpgradeDbUtil.getInstance(context);
		}
		return sSingleton;
	}
	
	/**
	 * Unlike the synchronized overload, this one always builds a new helper for the given user and
	 * overwrites sSingleton, so later calls to getInstance(context) return the helper of the most
	 * recently selected user.
	 */
	public static CallLogDatabaseHelper getInstance(Context context, String userId) {
		    sSingleton = new CallLogDatabaseHelper(context, userId);
			mUpgradeDbutil = UpgradeDbUtil.getInstance(context);
		return sSingleton;
	}
	
	/**
	 * Called when the database must be created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "DatabaseHelper on Create()");
		try {
			mUpgradeDbutil.createTableFromXml(DB_FILE_NAME, db);
		} catch (Exception e) {
			Log.e(TAG, "Create table : ", e);
			// Rethrowing makes getWritableDatabase fail instead of returning a database that lacks
			// its tables.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The oldVersion and newVersion arguments are not used; the XML and VERSION decide what
		// changes.
		mUpgradeDbutil.upgradeTableFromXml(DB_FILE_NAME, db, VERSION);
		
	}
	
	/**
	 * Helper method to close database cursors.
	 * 
	 * @param cursor
	 */
	public static void closeCursor(Cursor cursor) {
		if (null != cursor) {
			cursor.close();
		}
	}
	
	public interface Tables {
		public static final String OBBETIA_CALL_LOG = "obbetia_call_log";
	}
	
	/**
	 * Column names shared by the adapter's queries and its cursor parsing; the cached name and
	 * number fields map to the short columns name, numbertype and numberlabel, and the profile id
	 * is stored in account_id.
	 */
	public interface CallLogColumns {
		// call log table
		public static final String ID = "_id";
		public static final String CALL_LOG_ID = "call_log_id";
		public static final String TYPE = "type";
		public static final String NUMBER = "number";
		public static final String DATE = "date";
		public static final String DURATION = "duration";
		public static final String NEW = "new";
		public static final String CACHED_NAME = "name";
		public static final String CACHED_NUMBER_TYPE = "numbertype";
		public static final String CACHED_NUMBER_LABEL = "numberlabel";
		public static final String CALLLOG_PROFILE_ID_FIELD = "account_id";
		public static final String CALLLOG_STATUS_CODE_FIELD = "status_code";
		public static final String CALLLOG_STATUS_TEXT_FIELD = "status_text";
		
	}
	  

}
