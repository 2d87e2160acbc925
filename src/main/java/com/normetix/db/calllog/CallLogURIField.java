/*
 * Builds the content URIs for the call-log provider authority: two command paths, querySql and
 * executeSql, and one path per table named in CallLogDatabaseHelper.Tables.
 */
package com.normetix.db.calllog;

import android.net.Uri;

public class CallLogURIField {
	public static final String AUTHORITY = "com.obbetia.voip.mobile.android.db.calllog";
	
	public static final Uri AUTHORITY_URI = Uri.parse("content://"
			+ AUTHORITY);
	public static final String QUERY = "querySql";
	public static final Uri QUERY_SQL_URI = Uri.parse("content://"
			+ AUTHORITY + "/querySql");
	
    public static final String EXECUTE = "executeSql";
	
	public static final Uri EXECUTE_SQL_URI = Uri.parse("content://"
			+ AUTHORITY + "/executeSql");
	 
	/**
	 * The adapter sends all of its queries, inserts and deletes to this URI.
	 */
	public static final Uri OBBETIA_CALL_LOG_URI = Uri.parse(
			"content://" + AUTHORITY + "/"
					+ CallLogDatabaseHelper.Tables.OBBETIA_CALL_LOG);
	
	
}
