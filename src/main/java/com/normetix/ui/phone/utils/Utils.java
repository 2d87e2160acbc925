/*
 * Static helpers for the SIP phone UI: pulling the user part out of a SIP URI and listing active
 * accounts that can currently place calls.
 */
package com.normetix.ui.phone.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.normetix.api.SipProfile;
import com.normetix.db.DBProvider;
import com.normetix.utils.AccountListUtils;
import com.normetix.utils.AccountListUtils.AccountStatusDisplay;

import java.util.ArrayList;

public class Utils {
	private static final String TAG = "Utils";
	
	private Utils(){
		
	}
	
	/**
	 * Returns the text between the first colon and the first @, or null for null input or input
	 * without a scheme marker and an @. Example: "sip:1001@host" splits on @ to "sip:1001", then
	 * on ":" to "1001".
	 */
	public static String getAccFromSipUri(String uri){
		
		Log.d(TAG, "getAccFromSipUri uri = " + uri);
		
		if(uri != null && (uri.contains("sip:") || uri.contains("sips:")) && uri.contains("@")){
			String acc_pass = uri.split("@")[0];
			String acc = acc_pass.split(":")[1];
			return acc;
		}
		else
			return null;
		
	}
	
	/**
	 * Returns null only for a null context; otherwise it returns a list that may be empty. Rows
	 * with active=1 become SipProfile objects, and only those that AccountListUtils reports as
	 * available for calls are kept. An exception during the loop is logged, and the accounts
	 * gathered so far are still returned.
	 */
	public static ArrayList<SipProfile> getAvailableAccounts(Context context){
		
		Log.d(TAG, "getAvailableAccounts");
		
		if(context == null){
			Log.w(TAG, "getAvailableAccounts context == null");
			return null;
		}
		
		ArrayList<SipProfile> accounts = new ArrayList<SipProfile>();
		Cursor c = context.getContentResolver().query(SipProfile.ACCOUNT_URI, DBProvider.ACCOUNT_FULL_PROJECTION, "active=?", new String[] {
				"1"
			}, null);
		if (c != null) {
			try {
				if(c.getCount() > 0){
					if (c.moveToFirst()) {
						do {
							SipProfile acc = new SipProfile(c);
							AccountStatusDisplay accountStatusDisplay = AccountListUtils.getAccountDisplay(context, acc.id);
							if(accountStatusDisplay.availableForCalls){
								accounts.add(acc);
							}
						} while (c.moveToNext());
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Error on looping over sip profiles", e);
			} finally {
				// Closing in finally releases the cursor whether or not the loop throws.
				c.close();
				c = null;
			}
		}
		
		return accounts;

	}

}
