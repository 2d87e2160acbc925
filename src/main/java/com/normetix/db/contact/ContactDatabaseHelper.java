/*
 * Opens the contact SQLite database, as one file per user id or one shared file, and builds or
 * upgrades its tables from the contact_database.xml schema through UpgradeDbUtil. Both getInstance
 * overloads store the helper and the util in static fields, and onCreate and onUpgrade depend on
 * that util being set. ContactContentProvider calls the user-id overload whenever it reads the
 * active account or sees it change. The provider also uses Tables to map its URI paths to table
 * names.
 */
package com.normetix.db.contact;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.normetix.db.base.UpgradeDbUtil;

public class ContactDatabaseHelper extends SQLiteOpenHelper {
	
	private static final String TAG = "ContactDatabaseHelper";
	
	private static final String DATABASE_NAME_STR = "skyworthcontact";
	
	private static final String DATABASE_NAME_SUFFIX = ".db";
	
	/**
	 * Existing files created at version 1 go through onUpgrade when they are opened with this
	 * value.
	 */
	private static final int DATABASE_VERSION = 2;
	
	private static final String DB_FILE_NAME = "contact_database.xml";
	/**
	 * The schema version handed to UpgradeDbUtil; onUpgrade passes it no matter what oldVersion
	 * and newVersion are.
	 */
	private static final String VERSION = "2.00.001";
	
	// Stores a reference to the singleton DatabaseHelper
	private static ContactDatabaseHelper sSingleton = null;
	
	private static UpgradeDbUtil mUpgradeDbutil = null;
	
	public ContactDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	private ContactDatabaseHelper(Context context) {
		super(context, DATABASE_NAME_STR + DATABASE_NAME_SUFFIX, null,
				DATABASE_VERSION);
		Log.i(TAG, "init ContactDatabaseHelper()");
	}
	
	/**
	 * The file name is DATABASE_NAME_STR, then "_", the user id and ".db"; user id 42 yields a
	 * name ending in _42.db, which keeps each account's contacts in a separate file.
	 */
	private ContactDatabaseHelper(Context context, String userId) {
		super(context, DATABASE_NAME_STR + "_" + userId + DATABASE_NAME_SUFFIX,
				null, DATABASE_VERSION);
		Log.i(TAG, "init ContactDatabaseHelper()  userId : " + userId);
	}
	
	/**
	 * Return the singleton instance of the {@link ContactDatabaseHelper}.
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static ContactDatabaseHelper getInstance(Context context) {
		if (sSingleton == null) {
			sSingleton = new ContactDatabaseHelper(context);
			mUpgradeDbutil = UpgradeDbUtil.getInstance(context);
		}
		return sSingleton;
	}
	
	/**
	 * Not synchronized and never reuses an instance: each call creates a new helper and overwrites
	 * sSingleton, so a later getInstance(context) returns this per-user helper rather than the
	 * shared-file one.
	 */
	public static ContactDatabaseHelper getInstance(Context context, String userId) {
		    Log.e(TAG, "ContactDatabaseHelper>>>>"+userId);
		    sSingleton = new ContactDatabaseHelper(context, userId);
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
			// Wrapping the error in a RuntimeException aborts the open; SQLiteOpenHelper then
			// leaves the version unset, so creation is tried again on the next open.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		mUpgradeDbutil.upgradeTableFromXml(DB_FILE_NAME, db,
				VERSION);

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
	
	/**
	 * The provider's UriMatcher registers the first five names; GLOBAL_DB_VER has no URI path
	 * there.
	 */
	public interface Tables {
		public static final String OBBETIA_BLACK = "obbetia_black";
		public static final String OBBETIA_CONTACTS = "obbetia_contacts";
		public static final String OBBETIA_GROUPS = "obbetia_groups";
		public static final String OBBETIA_STRANGER = "obbetia_stranger";
		public static final String OBBETIA_WATCHERINFO = "obbetia_watcherinfo";
		public static final String GLOBAL_DB_VER = "globalDBVer";
	}
	
	/**
	 * Column names grouped by the table they belong to; REQUEST_ID uses the _id name that
	 * Android's CursorAdapter requires.
	 */
	public interface ContactColumns {
		public static final String CONTACT_URI = "contactUri";
		public static final String CONTACT_DISPLAYNAME = "contactDisplayname";
		public static final String CONTACT_DEVICES = "contactDevice";
		public static final String CONTACT_RESOLUTION = "contactResolution";
		public static final String CONTACT_GROUP = "contactGroup";
		public static final String CONTACT_PINYIN = "contactPinyin";
		
		public static final String GROUP_NAME = "groupName";
		public static final String GROUP_DISPLAYNAME = "groupDisplayname";
		public static final String BLACK_URI = "blackUri";
		public static final String CONTACT_STATUS = "contactStatus";
		public static final String SELF_ACCOUNT = "selfAccount";
		// Request table
		public static final String REQUEST_ID = "_id";
		public static final String REQUEST_URI = "requestUri";
		public static final String REQUEST_STATUS = "status";
		public static final String STRANGER_URI = "strangerUri";
		public static final String _ID = "_ID";
	}
}
