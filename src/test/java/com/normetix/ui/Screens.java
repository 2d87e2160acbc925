/*
 * Shared setup for the screen tests. registeredAccount writes an active account and a status row
 * saying it registered, through the app's content provider, and records that account as the active
 * one in preferences. bindSipService sends the screens' bind of the SIP service action to a Binder
 * that wraps a SipCalls recorder. Tests call both before building an activity, because the screens
 * read the account and bind the service while starting. Afterwards a test reads the recorder's
 * public fields to see what the screen asked for.
 */
package com.normetix.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import com.normetix.api.ISipService;
import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileState;
import com.normetix.utils.PreferencesWrapper;

import org.robolectric.RuntimeEnvironment;


/** What the screen tests set up: a registered account, and SipService's binder recording calls. */
public final class Screens {
	private Screens() {
	}

	/**
	 * An active account with a status row saying it registered (200, expires 300), made the active
	 * account as the login screens do.
	 */
	public static long registeredAccount(String user) {
		Application app = RuntimeEnvironment.getApplication();
		SipProfile p = new SipProfile();
		p.display_name = user;
		p.acc_id = "<sip:" + user + "@voice.example>";
		p.reg_uri = "sip:voice.example";
		p.username = user;
		p.data = "pw";
		p.active = true;
		// The provider's insert returns the new row's URI, and parseId takes its trailing number.
		// That number is the account id the status row refers to and the value returned to the
		// caller.
		long id = ContentUris.parseId(app.getContentResolver().insert(SipProfile.ACCOUNT_URI, p.getDbContentValues()));
		ContentValues status = new ContentValues();
		status.put(SipProfileState.ACCOUNT_ID, id);
		status.put(SipProfileState.ACTIVE, 1);
		status.put(SipProfileState.ADDED_STATUS, 0);
		status.put(SipProfileState.PJSUA_ID, 1);
		status.put(SipProfileState.STATUS_CODE, 200);
		status.put(SipProfileState.STATUS_TEXT, "OK");
		status.put(SipProfileState.EXPIRES, 300);
		status.put(SipProfileState.REG_URI, "sip:voice.example");
		app.getContentResolver().insert(SipProfile.ACCOUNT_STATUS_URI, status);
		// Stores user and domain as the active account, so screens that read this preference find
		// the account just inserted.
		PreferencesWrapper.putActiveAccount(app, Context.MODE_MULTI_PROCESS, user, "voice.example");
		return id;
	}

	/** Calls the screens ask SipService for. */
	public static class SipCalls extends ISipService.Default {
		public String to;
		/**
		 * Starts at -1, so a test can tell that makeCallWithOptions was never called.
		 * surveillanceMode uses the same marker for setSurveillanceMode.
		 */
		public int accountId = -1;
		public Bundle options;
		public int surveillanceMode = -1;

		@Override
		public void makeCallWithOptions(String callee, int accId, Bundle opts) {
			to = callee;
			accountId = accId;
			options = opts;
		}

		@Override
		public void setSurveillanceMode(int mode) {
			surveillanceMode = mode;
		}
	}

	/** Hands every bind of SipService (by its action, as the screens bind it) the recorder. */
	public static SipCalls bindSipService() {
		Application app = RuntimeEnvironment.getApplication();
		SipCalls calls = new SipCalls();
		Binder binder = new Binder();
		// attachInterface makes queryLocalInterface return the recorder for this descriptor.
		// ISipService.Stub.asInterface on the screen side therefore gets the SipCalls object
		// itself, with no proxy in between.
		binder.attachInterface(calls, "com.normetix.api.ISipService");
		// The binder goes only to a bind whose intent matches this one: the service action,
		// restricted to the app's own package.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.normetix.service.SipService").setPackage(app.getPackageName()),
				new ComponentName(app, "com.normetix.service.SipService"), binder);
		return calls;
	}
}
