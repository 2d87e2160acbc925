/*
 * Works over three preference files. "account" holds the active user and domain, in the mode the
 * caller passes. "first_login", opened multi-process, holds the last credentials, the first-run
 * flag and one avatar-uploaded flag per account. The default preferences hold the do-not-disturb
 * and contacts-filter flags. Every write commits synchronously, and a reader sees a value only if
 * it opens the same file name.
 */
package com.normetix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Login state kept in shared preferences:
 * "account" (active_account, active_domain) names the account whose databases are open;
 * "first_login" keeps the SIP and coocaa credentials last used (sp_sip_account, sp_sip_psw,
 * sp_coocaa_account, sp_coocaa_psw, is_first, has_upload_avatar_&lt;account&gt;);
 * the do-not-disturb and "coocaa contacts only" flags are in the default preferences.
 */
public class PreferencesWrapper {

	private static final String PREFS_ACCOUNT = "account";
	private static final String ACTIVE_ACCOUNT = "active_account";
	private static final String ACTIVE_DOMAIN = "active_domain";

	private static final String PREFS_FIRST_LOGIN = "first_login";
	private static final String IS_FIRST = "is_first";
	private static final String SIP_ACCOUNT = "sp_sip_account";
	private static final String SIP_PSW = "sp_sip_psw";
	private static final String COOCAA_ACCOUNT = "sp_coocaa_account";
	private static final String COOCAA_PSW = "sp_coocaa_psw";
	/**
	 * A prefix: account "acc1" stores its flag under "has_upload_avatar_acc1", so each account has
	 * its own. A null account gives the key "has_upload_avatar_null".
	 */
	private static final String HAS_UPLOAD_AVATAR = "has_upload_avatar_";

	private static final String DISTURB = "no_disturb";
	private static final String SHOW_COOCAA_CONTACTS_ONLY = "show_coocaa_contacts_only";

	private final SharedPreferences prefs;

	public PreferencesWrapper(Context context) {
		// The same default file that the static getDisturb and putDisturb open, so all the flags
		// in it share one store.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean getShowCoocaaContactsOnlyFlag() {
		return prefs.getBoolean(SHOW_COOCAA_CONTACTS_ONLY, false);
	}

	public void putShowCoocaaContactsOnlyFlag(boolean flag) {
		prefs.edit().putBoolean(SHOW_COOCAA_CONTACTS_ONLY, flag).commit();
	}

	/** The active account's user name, or null before any login. */
	public static String getActiveAccount(Context context, int mode) {
		// Only the user name is read back here. The mode must match the one used with
		// putActiveAccount for the same process setup.
		return context.getSharedPreferences(PREFS_ACCOUNT, mode).getString(ACTIVE_ACCOUNT, null);
	}

	public static void putActiveAccount(Context context, int mode, String user, String domain) {
		// User and domain go in one commit, so no reader sees one updated without the other.
		context.getSharedPreferences(PREFS_ACCOUNT, mode).edit()
				.putString(ACTIVE_ACCOUNT, user)
				.putString(ACTIVE_DOMAIN, domain)
				.commit();
	}

	public static void putIsFirst(Context context, boolean isFirst, String account, String psw) {
		// Flag and SIP credentials are written together. A null account or psw removes that key,
		// since SharedPreferences treats putting a null string as a removal.
		context.getSharedPreferences(PREFS_FIRST_LOGIN, Context.MODE_MULTI_PROCESS).edit()
				.putBoolean(IS_FIRST, isFirst)
				.putString(SIP_ACCOUNT, account)
				.putString(SIP_PSW, psw)
				.commit();
	}

	public static void putCoocaaAccAndPsw(Context context, String account, String psw) {
		// Writes to the same "first_login" file as the SIP pair but under separate keys, so
		// neither pair overwrites the other.
		context.getSharedPreferences(PREFS_FIRST_LOGIN, Context.MODE_MULTI_PROCESS).edit()
				.putString(COOCAA_ACCOUNT, account)
				.putString(COOCAA_PSW, psw)
				.commit();
	}

	public static void putHasUploadAvatar(Context context, boolean has, String account) {
		context.getSharedPreferences(PREFS_FIRST_LOGIN, Context.MODE_MULTI_PROCESS).edit()
				.putBoolean(HAS_UPLOAD_AVATAR + account, has)
				.commit();
	}

	public static boolean getDisturb(Context context) {
		// Off until putDisturb has stored a value.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DISTURB, false);
	}

	public static void putDisturb(Context context, boolean disturb) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(DISTURB, disturb).commit();
	}
}
