/*
 * Builds a preference screen in code holding one checkbox stored under "use_https", off by
 * default. The activity's PreferenceManager writes it to the default shared preferences, the same
 * file PreferencesProviderWrapper opens by name.
 */
package com.normetix.ui.prefs;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * The engineering settings the dialer opens with *#1234#* (action
 * com.normetix.ui.action.PREFS_GLOBAL): the SIP service's global preferences, kept in the app's
 * default preferences that PreferencesProviderWrapper reads. The dialer asks the service to restart
 * when this screen closes.
 */
public class GlobalPrefsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		CheckBoxPreference https = new CheckBoxPreference(this);
		https.setKey("use_https");
		https.setTitle("XCAP over HTTPS");
		// The default applies only while the key has no stored value; an existing choice is kept.
		https.setDefaultValue(false);
		screen.addPreference(https);
		setPreferenceScreen(screen);
	}
}
