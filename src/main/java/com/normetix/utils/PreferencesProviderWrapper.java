/*
 * Reads and writes the default preferences file by its platform name, the package name plus
 * "_preferences". The file is opened in multi-process mode so the UI and the SIP service share it.
 * It also decides whether the active network may take incoming calls, by matching the network's
 * type name against a fixed list.
 */
package com.normetix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App settings shared by the UI and the SIP service (default preferences, multi-process):
 * has_been_quit, use_https, is_remember_password, is_auto_login, key_tone_type ("0", "1", "2").
 */
public class PreferencesProviderWrapper {

	public static final String KEY_TONE_TYPE = "key_tone_type";

	/** Network types on which incoming calls are taken. */
	private static final List<String> INCOMING_NETWORKS = Arrays.asList("WIFI", "ETHERNET", "MOBILE");

	private final Context mContext;
	private final SharedPreferences prefs;

	public PreferencesProviderWrapper(Context context) {
		mContext = context;
		// MODE_MULTI_PROCESS lets a later getSharedPreferences call reread the file when another
		// process changed it; this instance keeps the one object it gets here.
		prefs = context.getSharedPreferences(context.getPackageName() + "_preferences",
				Context.MODE_MULTI_PROCESS);
	}

	public boolean getPreferenceBooleanValue(String key) {
		return getPreferenceBooleanValue(key, false);
	}

	public boolean getPreferenceBooleanValue(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public void setPreferenceBooleanValue(String key, boolean value) {
		// commit writes synchronously and blocks the caller until the file is on disk.
		prefs.edit().putBoolean(key, value).commit();
	}

	public void setPreferenceStringValue(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/** The key tone choice; 0 when unset or not a number. */
	public int getKeytoneType() {
		try {
			// The value is stored as a string: "2" gives 2, and a stored "x" gives 0.
			return Integer.parseInt(prefs.getString(KEY_TONE_TYPE, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public List<String> getAllIncomingNetworks() {
		// Returns a new list each time, so a caller can change it without touching
		// INCOMING_NETWORKS.
		return new ArrayList<String>(INCOMING_NETWORKS);
	}

	/** True when the active network is connected and is one incoming calls are taken on. */
	public boolean isValidConnectionForIncoming() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected()
				&& INCOMING_NETWORKS.contains(ni.getTypeName().toUpperCase());
	}
}
