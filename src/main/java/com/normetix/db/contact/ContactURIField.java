package com.normetix.db.contact;

import android.net.Uri;

/**
 * These URIs only resolve if the provider declares the same authority.
 */
public class ContactURIField {
	
	public static final String AUTHORITY = "com.obbetia.voip.mobile.android.db.contact";
		
	public static final String QUERY = "querySql";

	public static final String EXECUTE = "executeSql";
	
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY );
	
	public static final Uri QUERY_SQL_URI = Uri.parse("content://" + AUTHORITY + "/" + QUERY );

	public static final Uri EXECUTE_SQL_URI = Uri.parse("content://" + AUTHORITY + "/" + EXECUTE );
	
	public static final Uri OBBETIA_CONTACT_URI = Uri.parse("content://" + AUTHORITY + "/obbetia_contacts");
	
	public static final Uri OBBETIA_GROUP_URI = Uri.parse("content://" + AUTHORITY + "/obbetia_groups");
	
	public static final Uri OBBETIA_BLACK_URI = Uri.parse("content://" + AUTHORITY + "/obbetia_black");

	public static final Uri OBBETIA_STRANGER_URI = Uri.parse("content://" + AUTHORITY + "/obbetia_stranger");

	public static final Uri OBBETIA_WATCHERINFO_URI = Uri.parse("content://" + AUTHORITY + "/obbetia_watcherinfo");

}
