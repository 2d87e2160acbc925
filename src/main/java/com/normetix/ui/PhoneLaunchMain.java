/*
 * Routes app launch: a fresh ACTION_MAIN start shows a splash fragment, and each time the activity
 * resumes a 2-second timer is armed. When the timer fires, it checks the active SIP profiles and
 * opens either the home screen or the auto-login screen, finishing this activity either way.
 * Pausing cancels the timer, so the check runs only if the activity stays in the foreground for
 * the full delay. The check runs on the timer's background thread, and the timer methods and the
 * check are synchronized on the activity.
 */
package com.normetix.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.actionbarsherlock.R;
import com.normetix.api.SipProfile;
import com.normetix.db.DBProvider;
import com.normetix.ui.phone.login.AutoLoginActivity;
import com.normetix.ui.phone.splashscreen.SplashScreenFragment;
import com.normetix.utils.AccountListUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneLaunchMain extends FragmentActivity {

	private static final String TAG = "SkySipVoip";
	/**
	 * Delay in milliseconds between onResume and the registration check.
	 */
	private static final int TIMEOUT = 2000;
	
	private boolean isEmpty = false;

	private Timer mTimeoutTimer = null;
	private TimerTask mTimeoutTimerTask = null;

    private void showSplashScreen() {
        SplashScreenFragment splashScreen = new SplashScreenFragment();
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, splashScreen).commit();
    }
    
    /**
     * The splash is shown only on a first creation (no saved state) with ACTION_MAIN, since a
     * recreated activity keeps its restored fragments; a null action only sets isEmpty.
     */
    private void handleIntent(Intent intent, Bundle savedInstanceState) {
        String action = intent.getAction();
        if (action == null) {
	        if (savedInstanceState == null) {
	        	isEmpty = true;
	        }
        } else {
			if (savedInstanceState == null
					&& action.equals(Intent.ACTION_MAIN)) {
	        	showSplashScreen();
			} 
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        handleIntent(getIntent(), savedInstanceState);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
    
	@Override
	protected void onPause() {
		// Cancelling before the pause means leaving within the delay never triggers navigation
		// from the background.
		stopTimeoutTimer();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTimeoutTimer();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Walks each profile with FIELD_ACTIVE = "1" and compares its display status label, ignoring
	 * case, with the registered string; each match sets the flag and starts the home screen. A
	 * null cursor, zero rows or an exception while looping leave the flag false, so the login
	 * screen is started instead.
	 */
	private synchronized void updateRegistrations() {
		Log.d(TAG, "updateRegistrations");
		
    	Boolean has_registered_account = false;
    	Cursor c = getContentResolver().query(SipProfile.ACCOUNT_URI,
                DBProvider.ACCOUNT_FULL_PROJECTION,
                SipProfile.FIELD_ACTIVE + "=?", 
                new String[] { "1" }, null);
    	
    	if (c!=null && c.getCount() > 0) {
    		try {
    			if (c.moveToFirst()) { 
    				do {
    					SipProfile acc = new SipProfile(c);
    					AccountListUtils.AccountStatusDisplay accountStatusDisplay = AccountListUtils.getAccountDisplay(this, acc.id);
    					if (accountStatusDisplay.statusLabel.equalsIgnoreCase(getString(R.string.acct_registered))){
    						has_registered_account = true;
    						startHomeActivity();
    					}
    				} while (c.moveToNext());
    			}
    			
    		}catch(Exception e) {
    			Log.e(TAG, "Error on looping over sip profiles", e);
    		}finally {
    			// Closed in finally so an exception from one profile does not leave the cursor
    			// open.
    			c.close();
    		}
    	}else {
    		if(c != null) {c.close();}
    	}
		
		if (!has_registered_account) {
			startLoginActivity();
		}
	}
	
	private void startHomeActivity() {
		startActivity(new Intent(this, SipHome.class));
		finish();
	}
	
	private void startLoginActivity() {
		startActivity(new Intent(this, AutoLoginActivity.class));
		finish();
	}
	
	private synchronized void startTimeoutTimer() {
		Log.d(TAG, "startTimeoutTimer");
		
		// A timer cleared by stopTimeoutTimer is recreated here, since a cancelled java.util.Timer
		// cannot schedule new tasks.
		if (mTimeoutTimer == null) {
			mTimeoutTimer = new Timer();
		}

		if (mTimeoutTimerTask != null) {
			mTimeoutTimerTask.cancel();
		} else {
			mTimeoutTimerTask = new TimerTask() {
				@Override
				public void run() {
					updateRegistrations();
				}
			};
		}
		if (mTimeoutTimer != null && mTimeoutTimerTask != null) {
			mTimeoutTimer.schedule(mTimeoutTimerTask, TIMEOUT);
		}
	}
	
	private synchronized void stopTimeoutTimer() {
		Log.d(TAG, "stopTimeoutTimer");
		
		// Both are nulled so the next startTimeoutTimer builds fresh ones.
		if (mTimeoutTimer != null) {
			mTimeoutTimer.cancel();
			mTimeoutTimer = null;
		}
		
		if (mTimeoutTimerTask != null) { 
			mTimeoutTimerTask.cancel();
			mTimeoutTimerTask = null;
		}
	}
	
}
