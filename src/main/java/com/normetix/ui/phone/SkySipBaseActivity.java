/*
 * Binds to the SIP service when created and places voice or video calls through it for subclasses.
 * The connection stores the service binder in mService when it connects and clears it on
 * disconnect, and onDestroy unbinds it, so each call attempt first checks mService and does
 * nothing while unbound. placeVoiceCall and placeVideoCall differ only in the options bundle they
 * pass to placeCallWithOption. That method picks an account from the account provider through
 * getAvailableAccount, sets the surveillance mode and then asks the service to dial. Messages to
 * the user go through one reused Toast.
 */
package com.normetix.ui.phone;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.normetix.api.ISipService;
import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileState;
import com.normetix.db.DBProvider;
import com.normetix.utils.CallHandlerPlugin;

/**
 * 绑定SIP服务并发起呼叫的基础Activity
 *
 */
public class SkySipBaseActivity extends Activity {

	/**
	 * Null until onServiceConnected runs, and null again after onServiceDisconnected, so callers
	 * must test it before each use.
	 */
	protected ISipService mService;
	/**
	 * Created on the first showToast call and reused for every later message.
	 */
	protected Toast mToast;
	protected ServiceConnection connection;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		connection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = ISipService.Stub.asInterface(service);
				
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		}; 
		// The intent is restricted to this app's own package, so the bind resolves to the service
		// shipped with it.
		Intent service = new Intent("com.normetix.service.SipService").setPackage(getPackageName());
		// BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later
		// through the callback, so mService is still null when onCreate returns.
		bindService(service,connection, BIND_AUTO_CREATE);
		
		
	}
	
	protected void placeVoiceCall(String toCall,int surveillanceMode) {
		placeCallWithOption(null,toCall,surveillanceMode);
	}

	protected void placeVideoCall(String toCall,int surveillanceMode) {
		// The opt_call_video flag is the only difference from a voice call, which passes a null
		// bundle instead.
		Bundle b = new Bundle();
		b.putBoolean("opt_call_video", true);
		placeCallWithOption(b,toCall,surveillanceMode);
	}


	/**
	 * Place a call using the available account (see getAvailableAccount)
	 * 
	 * @param callOptions Optional arguments for the call (see SipService)
	 */
	private void placeCallWithOption(Bundle callOptions,String toCall,int surveillanceMode) {
		// A call requested before the service has connected, or after it disconnected, is dropped
		// without any message.
		if (mService != null) {
			Long accountToUse = SipProfile.INVALID_ID;
			SipProfile acc = getAvailableAccount();
			if(acc != null){
				accountToUse = acc.id;
			}

			// An empty or null number ends here without feedback.
			if (!TextUtils.isEmpty(toCall)) {
				// Non-negative ids are treated as real accounts; the surveillance mode is set
				// first so that it applies to the call made right after it.
				if (accountToUse >= 0) {
					try {
						mService.setSurveillanceMode(surveillanceMode);
						mService.makeCallWithOptions(toCall, accountToUse.intValue(), callOptions);
					} catch (RemoteException e) {
					}
				} else if (accountToUse == SipProfile.INVALID_ID) {
					// Reached when getAvailableAccount found no usable account, which leaves
					// accountToUse at INVALID_ID.
					showToast("账号登录异常，请检查网络");
				} else if (accountToUse != SipProfile.INVALID_ID) {
					// Any other negative id is handed to CallHandlerPlugin together with the
					// number, and the listener does nothing with the result.
					CallHandlerPlugin ch = new CallHandlerPlugin(this);
					ch.loadFrom(accountToUse, toCall, new CallHandlerPlugin.OnLoadListener() {

						@Override
						public void onLoad(CallHandlerPlugin ch) {
						}
					});
					return;
				}
			}

		}
	}
	
	
	/**
	 * Returns the choice from the active rows. Each usable row overwrites the previous choice, so
	 * the result reflects the last usable row, and a later row that fails the checks keeps the
	 * earlier choice.
	 */
	private SipProfile getAvailableAccount() {
		Cursor accountCursor = getContentResolver().query(
				SipProfile.ACCOUNT_URI,
				DBProvider.ACCOUNT_FULL_PROJECTION,
				SipProfile.FIELD_ACTIVE + "=?", new String[] {
					"1"
				}, null);

		SipProfile acc = null;
		if (accountCursor != null) {
			while (accountCursor.moveToNext()) {
				SipProfile account = new SipProfile(accountCursor);
				SipProfileState accountInfo = null;
				// Saved so that a row rejected below can restore the earlier choice at the end of
				// this iteration.
				SipProfile previous = acc;

				Cursor c = getContentResolver().query(
						ContentUris.withAppendedId(SipProfile.ACCOUNT_STATUS_ID_URI_BASE, account.id),
						null, null, null, null);

				if (c != null) {
					try {
						// A status query with no rows leaves accountInfo null, so that account is
						// skipped.
						if (c.getCount() > 0) {
							c.moveToFirst();
							accountInfo = new SipProfileState(c);
						}
					} catch (Exception e) {
					} finally {
						// Closed in finally so that each per-account status cursor is released
						// even when building the state throws.
						c.close();
					}
				}

				if (accountInfo != null && accountInfo.isActive()) {
					if (accountInfo.getAddedStatus() >= 0) {
						acc = null;
						// An account with no registration URI counts as usable without any SIP
						// status code being checked.
						if (TextUtils.isEmpty(accountInfo.getRegUri())) {
							acc = account;
						} else if (accountInfo.isAddedToStack()) {
							switch (accountInfo.getStatusCode()) {
							// Only a 200 with a positive expiry counts as usable; 100, 183, -1 and
							// any other code leave this account unused.
							case 200: {
								// For example, status 200 with expires 3600 selects the account,
								// while 200 with expires 0 does not.
								if (accountInfo.getExpires() > 0) {
									acc = account;
								} else {
									acc = null;
								}
								break;
							}
							case 183:
							case 100:{
								acc = null;
								break;
							}
							case -1:{
								acc = null;
							}
							}
						}
					} else if (accountInfo.isAddedToStack()) {
						acc = null;
					} else {
						acc = null;
					}
				}
				if (acc == null) {
					acc = previous;
				}
			}
			accountCursor.close();
		}
		return acc;
	}
	
	
	protected void showToast(CharSequence message){
		// Reusing one Toast lets a new message replace the text of the one on screen instead of
		// queueing behind it.
		if(mToast == null){
			mToast = Toast.makeText(this,message, Toast.LENGTH_SHORT);
		}else{
			mToast.setText(message);
		}
		mToast.show();
	}
	
	/**
	 * Works like the CharSequence version, with the text read from a string resource.
	 */
	protected void showToast(int messageId){
		if(mToast == null){
			mToast = Toast.makeText(this,getString(messageId), Toast.LENGTH_SHORT);
		}else{
			mToast.setText(getString(messageId));
		}
		mToast.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call in onCreate and uses the same connection object.
		unbindService(connection);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}



}
