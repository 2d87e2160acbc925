/*
 * Stores the default input method id in a private SharedPreferences file;
 * CommandProcessorUtil.restoreDefaultIME reads it back through getDefaultInputMethodId.
 */
package com.obbetia.deservice.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbetia.logger.Logger;

public class DEServiceSharedPrefs {

	private static final String DE_SERVICE_SHARED_PREFS = "DEServiceSharedPrefs";
	private static final String DEFAULT_IME_ID = "DefaultInputMethodId";
	
	public static void setDefaultInputMethodId(Context context, String value){
		SharedPreferences sp = context.getSharedPreferences(DE_SERVICE_SHARED_PREFS, Context.MODE_PRIVATE);
		// commit() writes synchronously, so a read made right afterwards sees the new value.
		sp.edit().putString(DEFAULT_IME_ID, value).commit();
	}
	
	public static String getDefaultInputMethodId(Context context){
		SharedPreferences sp = context.getSharedPreferences(DE_SERVICE_SHARED_PREFS, Context.MODE_PRIVATE);
		String result = null;
		try {
			// getString throws ClassCastException if a non-String value sits under this key; that
			// is caught and logged, and null is returned, which restoreDefaultIME treats as
			// nothing stored.
			result = sp.getString(DEFAULT_IME_ID, null);
		} catch (Exception e) {
			Logger.e("dbg, " + e.getMessage());
		}
		return result;
	}
}
