/*
 * Reads and writes call-log rows through the ContentResolver at
 * CallLogURIField.OBBETIA_CALL_LOG_URI rather than opening the database directly, so every call
 * goes through whichever provider is registered for that URI. One shared instance keeps the
 * resolver of the first context it was given. Inserts keep at most one row per phone number by
 * first deleting any rows for that number, and each stored row gets a fresh call_log_id.
 * queryAllCallLog turns the newest-first cursor into CallerInfo objects through parseCallLogModel.
 */
package com.normetix.db.calllog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.normetix.db.base.DbAdapterUtil;
import com.normetix.db.calllog.CallLogDatabaseHelper.CallLogColumns;
import com.normetix.models.CallerInfo;

import java.util.ArrayList;
import java.util.UUID;

public class CallLogDbAdapter {
	
	private static CallLogDbAdapter sInstance = null;
	
	private ContentResolver mContentResolver = null;

    protected CallLogDbAdapter(Context context) {
		mContentResolver = context.getContentResolver();
	}
    
	public synchronized static CallLogDbAdapter getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CallLogDbAdapter(context);
		}
		return sInstance;
	}
	
	/**
	 * Any non-null cursor triggers the delete, even an empty one, so a second insert for number
	 * 100 replaces the first row instead of adding another. The caller's ContentValues is changed
	 * by adding call_log_id.
	 */
	public Uri insertCallLog(ContentValues values){
		Uri uri = CallLogURIField.OBBETIA_CALL_LOG_URI;
		Cursor cursor = queryLogByUri(values.getAsString(CallLogColumns.NUMBER));
		if (cursor != null) {
			CallLogDatabaseHelper.closeCursor(cursor);
			mContentResolver.delete(uri, CallLogColumns.NUMBER + " =? ",
					new String[] { values.getAsString(CallLogColumns.NUMBER) });
		}
		
		values.put(CallLogColumns.CALL_LOG_ID, generateUniqueID());
		return mContentResolver.insert(uri, values);
	}

	/**
	 * Despite the parameter name, the value is matched against the number column.
	 */
	public Cursor queryLogByUri(String _uri){
		Uri uri = CallLogURIField.OBBETIA_CALL_LOG_URI;
		return mContentResolver.query(uri, null, CallLogColumns.NUMBER + " =? ",
				new String[] { _uri }, null);
	}
	public Cursor queryAllCallLogWithCursor() {
		Uri uri = CallLogURIField.OBBETIA_CALL_LOG_URI;
		String orderBy = CallLogColumns.DATE + " DESC ";
		return mContentResolver.query(uri, null, null, null, orderBy);
	}
	
	public int deleteCallLogByID(String _id) {
		Uri uri = CallLogURIField.OBBETIA_CALL_LOG_URI;
		// Matches the generated call_log_id, not the _id row key.
		return mContentResolver.delete(uri,  CallLogColumns.CALL_LOG_ID+ " =? ",
				new String[] { _id });
	}
	
	public int deleteAllLog() {
		Uri uri = CallLogURIField.OBBETIA_CALL_LOG_URI;
		return mContentResolver.delete(uri, null, null);
	}
	
	public ArrayList<CallerInfo> queryAllCallLog(){
		ArrayList<CallerInfo> ls = new ArrayList<CallerInfo>();
		Cursor cursor = queryAllCallLogWithCursor();
		// moveToFirst returns false for an empty result, so an empty list is returned; the cursor
		// is closed on every path, including null.
		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				ls.add(parseCallLogModel(cursor));
				cursor.moveToNext();
			}
		}
		CallLogDatabaseHelper.closeCursor(cursor);
		return ls;
	}
	
	/**
	 * Reads the cursor's current row by column name, so the caller must have placed the cursor on
	 * a valid row.
	 */
	private CallerInfo parseCallLogModel(Cursor cursor) {
		CallerInfo callInfo = new CallerInfo();
		
		callInfo.setType(DbAdapterUtil.getCursorIntValues(cursor,
				CallLogColumns.TYPE));
		callInfo.setNumber(DbAdapterUtil.getCursorStringValues(cursor,
				CallLogColumns.NUMBER));
		callInfo.setDate(DbAdapterUtil.getCursorLongValues(cursor,
				CallLogColumns.DATE));
		callInfo.setDuration(DbAdapterUtil.getCursorIntValues(cursor,
				CallLogColumns.DURATION));
		callInfo.setNew(DbAdapterUtil.getCursorIntValues(cursor,
				CallLogColumns.NEW));
		callInfo.setName(DbAdapterUtil.getCursorStringValues(cursor,
				CallLogColumns.CACHED_NAME));
		callInfo.setNumbertype(DbAdapterUtil.getCursorIntValues(cursor,
				CallLogColumns.CACHED_NUMBER_TYPE));
		callInfo.setNumberlabel(DbAdapterUtil.getCursorStringValues(cursor,
				CallLogColumns.CACHED_NUMBER_LABEL));
		callInfo.setAccountId(DbAdapterUtil.getCursorIntValues(cursor,
				CallLogColumns.CALLLOG_PROFILE_ID_FIELD));
		callInfo.setStatusCode(DbAdapterUtil.getCursorIntValues(cursor,
				CallLogColumns.CALLLOG_STATUS_CODE_FIELD));
		callInfo.setStatusText(DbAdapterUtil.getCursorStringValues(cursor,
				CallLogColumns.CALLLOG_STATUS_TEXT_FIELD));
		callInfo.setLogID(DbAdapterUtil.getCursorStringValues(cursor,
				CallLogColumns.CALL_LOG_ID));
		return callInfo;
	}
	
	private String generateUniqueID(){
		// Yields 32 hex characters, because the four dashes of the 36-character UUID string are
		// removed.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}
}
