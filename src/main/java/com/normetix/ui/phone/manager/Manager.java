/*
 * Holds shared constants: server endpoints for account, phone-registration and avatar requests,
 * broadcast action names, logging and call flags, lock-style ids, and the content-provider
 * authority, MIME types, tables and columns. Every content Uri and MIME type is built from
 * AUTHORITY, BASE_DIR_TYPE or BASE_ITEM_TYPE. Changing one of those changes the values for every
 * table at once.
 */
package com.normetix.ui.phone.manager;

import android.net.Uri;

/**
 * The class is final and has only static constants, so it is never subclassed and needs no
 * instance.
 */
public final class Manager {
    
	public  static final String QUERY_ACC_STATUS_URL = "http://api.videochat.example:6592/opensips/index.php/home/SkyChat/QueryAccStat";
	
	public static final String GET_SIP_ACC_BY_CELLPHONE_NUM_URL = "http://api.videochat.example:6592/opensips/index.php/Home/SkyChat/getSipAccountByPhoneNo2";
	
	public static final String QUERY_CELLPHONE_REGISTER_STATUE_URL = "http://api.videochat.example:6592/opensips/index.php/home/SkyChat/QueryPhoneReg";

	public static final String UPLOAD_AVATAR_SERVER_URL = "http://api.videochat.example:6592/opensips/index.php/Home/SkyChat/upload";
	
	/**
	 * This endpoint ends with a segment name and a slash, so an account id is appended to it to
	 * form a download address.
	 */
	public static final String DOWNLOAD_AVATAR_SERVER_URL = "http://api.videochat.example:6592/opensips/index.php/Home/SkyChat/download/AccountId/";
	
    public static final String ACTION_PACKAGE_COM_OBBETIA_VOIP_HAS_REMOVED =
            "package.com.obbetia.voip.has.removed";
    
    /**
     * As static final booleans these are compile-time constants, so changing one means rebuilding
     * the code that reads it.
     */
    public static final boolean LOGIN_LOG_SWITCH = true;
    
    public static final String LOGIN_TAG = "facetalk_login_";
	
    public static final boolean ANSWER_WITH_AUDIO_ONLY = true;
    
    public static final String ACTION_BC_FORCE_OFFLINE = "com.obbetia.voip.broadcast.forceoffline.action";
		

    /**
     * Distinct ids for the three lock styles. Any code that compares against them relies on them
     * staying different.
     */
    public static final int LOCKER_SLIDINGTAB = 1;
    public static final int LOCKER_BUTTON = 2;
    public static final int LOCKER_GLOWPAD = 3;

	public static final String AUTHORITY = "com.obbetia.voip.mobile.android.db";
	
    /**
     * These prefixes get a table suffix. For example, the watchinfo dir type becomes
     * vnd.android.cursor.dir/vnd.normetix.watchinfo.
     */
    public static final String BASE_DIR_TYPE = "vnd.android.cursor.dir/vnd.normetix";
	
    public static final String BASE_ITEM_TYPE = "vnd.android.cursor.item/vnd.normetix";
    
	/**
	 * "_id" is the column name that Android cursor adapters need as the row key.
	 */
	public static final String FIELD_ID = "_id";
    public static final String FIELD_ACC = "account";
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_DATE = "date";
	public static final String FIELD_READ = "read";
	public static final String FIELD_READ_EXTRA = "read_extra";
	public static final String FIELD_STATUS = "status";
	public static final String FIELD_URI = "requestUri";
	public static final String FIELD_MSG_TYPE = "msg_type";

	//msg type id
	public static final int TYPE_MSG_READ_TITLE = 0;
	public static final int TYPE_MSG_CONTENT = 1;
	
	// watch
	public static final Uri WATCHINFO_URI = Uri.parse("content://" + AUTHORITY + "/watchinfo");
	/**
	 * This is the same path as WATCHINFO_URI with a trailing slash, used as the base for
	 * single-row Uris.
	 */
	public static final Uri WATCHINFO_ID_URI_BASE = Uri.parse("content://" + AUTHORITY + "/watchinfo/");
	public static final String WATCHINFO_CONTENT_TYPE = BASE_DIR_TYPE  + ".watchinfo";
	public static final String WATCHINFO_CONTENT_ITEM_TYPE = BASE_ITEM_TYPE + ".watchinfo";
	public static final String WATCHINFO_TABLE_NAME = "watchinfo";
	
	// coocaa_contacts
	public static final Uri COOCAA_CONTACTS_URI = Uri.parse("content://" + AUTHORITY + "/coocaacontacts");
	public static final Uri COOCAA_CONTACTS_ID_URI_BASE = Uri.parse("content://" + AUTHORITY + "/coocaacontacts/");
	public static final String COOCAA_CONTACTS_CONTENT_TYPE = BASE_DIR_TYPE  + ".coocaacontacts";
	public static final String COOCAA_CONTACTS_CONTENT_ITEM_TYPE = BASE_ITEM_TYPE + ".coocaacontacts";
	/**
	 * The table name is the same string as the Uri path segment above.
	 */
	public static final String COOCAA_CONTACTS_TABLE_NAME = "coocaacontacts";
	public static final String COOCAA_CONTACTS_FIELD_ID = "_id";
	public static final String COOCAA_CONTACTS_CELLPHONE_NUMBER = "phonenumber";
	public static final String COOCAA_CONTACTS_COOCAA_NUMBER = "coocaanumber";
	/**
	 * This reuses "status", the same name as FIELD_STATUS, and the _id column matches FIELD_ID.
	 */
	public static final String COOCAA_CONTACTS_ONLINE_STATUS = "status";

	
	// coocaa_account
	public static final Uri COOCAA_SIP_ACCOUNT_URI = Uri.parse("content://" + AUTHORITY + "/coocaaaccount");
	/**
	 * The account table stores two credential pairs, each a number with its password.
	 */
	public static final Uri COOCAA_SIP_ACCOUNT_ID_URI_BASE = Uri.parse("content://" + AUTHORITY + "/coocaaaccount/");
	public static final String COOCAA_SIP_ACCOUNT_CONTENT_TYPE = BASE_DIR_TYPE  + ".coocaaaccount";
	public static final String COOCAA_SIP_ACCOUNT_CONTENT_ITEM_TYPE = BASE_ITEM_TYPE + ".coocaaaccount";
	public static final String COOCAA_SIP_ACCOUNT_TABLE_NAME = "coocaaaccount";
	public static final String COOCAA_SIP_ACCOUNT_FIELD_ID = "_id";
	public static final String COOCAA_SIP_ACCOUNT_SIP_NUMBER = "sipnumber";//原SIP号
	public static final String COOCAA_SIP_ACCOUNT_SIP_PSW = "sippsw";//原密码
	public static final String COOCAA_SIP_ACCOUNT_COOCAA_NUMBER = "coocaanumber";//coocaa号
	public static final String COOCAA_SIP_ACCOUNT_COOCAA_PSW = "coocaapsw";//coocaa密码

}
