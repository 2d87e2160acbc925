/*
 * Launch screen that shows the app version and then decides where to go. If a package named
 * "com.obbetia.voip" is installed, it shows a blocking dialog offering to uninstall that package.
 * Once the receiver learns the package was removed, it continues to login. Otherwise it goes
 * straight to SipHome when stored accounts exist, the "has_been_quit" preference is false, and
 * either a running task is rooted at SipHome or an active account can make calls. Failing that, it
 * reopens an existing LoginActivity task, or starts LoginActivity after DELAY_TIME milliseconds.
 */
package com.obbetia.voip.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.api.SipProfile;
import com.normetix.ui.SipHome;
import com.normetix.utils.AccountListUtils;
import com.normetix.utils.Log;
import com.normetix.utils.PreferencesProviderWrapper;

import java.util.Iterator;
import java.util.List;

public class SplashActivity extends Activity {

	private static final String TAG = SplashActivity.class.getSimpleName();
	/**
	 * Delivers jump2Login's delayed Runnable on the main thread.
	 */
	private Handler handler = new Handler();
	private static final long DELAY_TIME = 1000;

	private TextView version;
	private Cursor mCursor;
	private PreferencesProviderWrapper prefProviderWrapper;
	private ContentResolver mContentResolver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		prefProviderWrapper = new PreferencesProviderWrapper(this);
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");
		setContentView(R.layout.sky_voip_activity_splash);
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter
				.addAction("package.com.obbetia.voip.has.removed");
		// The same receiver is registered twice, once per filter; the single unregisterReceiver in
		// onDestroy removes both registrations.
		registerReceiver(receiver, receiverFilter);
		// Android itself reports the old package's uninstall this way.
		IntentFilter removedFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		// Package-removed broadcasts carry a "package:" data URI, and a filter without a matching
		// data scheme would not receive them.
		removedFilter.addDataScheme("package");
		registerReceiver(receiver, removedFilter);

		version = (TextView) findViewById(R.id.version);
		String verName = getVersionName(this);
		// getVersionName returns "" on failure, in which case the layout's own text stays in
		// place.
		if (!TextUtils.isEmpty(verName)) {
			version.setText("v" + verName);
		}

		// onReceive runs on the main thread, so it cannot read this field before onCreate has set
		// it.
		existOldPackage = checkApplicationExist();

		if (existOldPackage) {
			showMsgDialog();
		} else {

			mContentResolver = this.getContentResolver();
			mCursor = mContentResolver.query(SipProfile.ACCOUNT_URI, null,
					null, null, null);

			boolean has_been_quit = prefProviderWrapper
					.getPreferenceBooleanValue("has_been_quit", false);

			Intent loginIntent = new Intent(this, LoginActivity.class);
			Intent mainIntent = new Intent(this, SipHome.class);

			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Returns at most 20 tasks; newer platforms limit the result to the caller's own
			// tasks.
			List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(20);

			if (mCursor != null && mCursor.getCount() != 0) {
				Log.d("facetalk_login_SplashActivity",
						"onCreate Account Database has accounts, count = "
								+ String.valueOf(mCursor.getCount()));
			} else {
				Log.d("facetalk_login_SplashActivity",
						"onCreate Account Database has no accounts");
			}

			Log.d("facetalk_login_SplashActivity",
					"onCreate has_been quit flag = "
							+ String.valueOf(has_been_quit));
			if (appTask != null && appTask.size() > 0) {
				Log.d("facetalk_login_SplashActivity",
						"onCreate current running tasts count = "
								+ String.valueOf(appTask.size()));
			} else {
				Log.d("facetalk_login_SplashActivity",
						"onCreate current running tasts is empty");
			}

			/**
			 * description: 要是当前的 activityManager中有caller中有homeactivity,
			 * 且remote有account信息，
			 * 且has_been_quit为false，说明显示当前的homeactivity
			 */
			if (mCursor == null || mCursor.getCount() == 0 || has_been_quit
					|| appTask.size() <= 0) {// when has_been_quit is true
												// always start Login Activity

			} else {
				boolean hasHomeActivity = false;
				Iterator it;
				it = appTask.iterator();
				while (it.hasNext()) {
					ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) it
							.next();
					// A task whose root activity is SipHome means the home screen is already
					// running, so the app returns to it instead of logging in again.
					if (task.baseActivity.equals(mainIntent.getComponent())) {
						hasHomeActivity = true;
						break;
					}
				}

				if (hasHomeActivity) {
					Log.d("facetalk_login_SplashActivity",
							"onCreate current running tasts has SipHome Activity instance, start SipHome Activity direct");
					startMainActivity();
					// The cursor is closed before every early return, because nothing else closes
					// it.
					if (mCursor != null) {
						mCursor.close();
						mCursor = null;
					}
					finish();
					return;
				}

			}

			if (mCursor == null || mCursor.getCount() == 0 || has_been_quit) {// when
																				// has_been_quit
																				// is
																				// true
																				// always
																				// start
																				// Login
																				// Activity

			} else {
				// Walks each account row, and the first active account that AccountListUtils
				// reports as availableForCalls opens SipHome. For example, with two rows where the
				// first is inactive and the second is active and available, SipHome starts while
				// the loop is on the second row.
				while (mCursor != null && mCursor.moveToNext()) {// when
																	// remote
																	// has
																	// account
																	// &&
																	// has_been_quit
																	// is
																	// false
																	// &&
																	// account
																	// has
																	// registed
																	// always
																	// start
																	// mainActivity
					SipProfile acc = new SipProfile(mCursor);
					AccountListUtils.AccountStatusDisplay accountStatusDisplay = AccountListUtils
							.getAccountDisplay(this, acc.id);
					if (acc.active) {
						if (accountStatusDisplay.availableForCalls) {
							Log.d("facetalk_login_SplashActivity",
									"onCreate current account has registed, start SipHome Activity direct");
							Log.d("facetalk_login_SplashActivity",
									"onCreate current account is "
											+ acc.getUriString());
							startMainActivity();

							if (mCursor != null) {
								mCursor.close();
								mCursor = null;
							}
							finish();
							return;
						}
					}
				}
			}
			// Reached when no account qualified, or when the gate above skipped the loop.
			if (mCursor != null) {
				mCursor.close();
				mCursor = null;
			}

			// A task already rooted at LoginActivity is reopened at once, skipping the splash
			// delay.
			if (appTask.size() > 0) {
				boolean hasLoginActivity = false;
				Iterator it;
				it = appTask.iterator();
				while (it.hasNext()) {
					ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) it
							.next();
					if (task.baseActivity.equals(loginIntent.getComponent())) {
						hasLoginActivity = true;
						break;
					}
				}

				if (hasLoginActivity) {
					Log.d("facetalk_login_SplashActivity",
							"onCreate current running tasts has LoginActivity instance, start SipHome Activity direct");
					startLoginActivity();
					finish();
					return;
				}
			}

			// Portrait is forced only on the path that keeps the splash visible for DELAY_TIME.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			jump2Next();
		}

	}

	/**
	 * Reacts to either the custom action string or a system broadcast whose data is
	 * "package:com.obbetia.voip". It proceeds to login only when onCreate found the old package,
	 * which is the case where the blocking dialog was shown.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("splash_debug", intent.getAction());
			String action = intent.getAction();
			if (action.equals("package.com.obbetia.voip.has.removed")
					|| "package:com.obbetia.voip".equals(intent.getDataString())) {
				if (existOldPackage) {
					jump2Next();
				}
			}
		}
	};

	/**
	 * Finishing here keeps the splash out of the back stack.
	 */
	private void startMainActivity() {
		Log.d(TAG, "HomeActivity has been launched!");

		Intent intent = new Intent(this, SipHome.class);
		startActivity(intent);

		finish();
	}

	@Override
	protected void onDestroy() {
		if(receiver != null)
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	private void startLoginActivity() {
		Log.d(TAG, "LoginActivity has been launched!");

		Intent intent = new Intent(this, LoginActivity.class);
		// With false, LoginActivity opens LoginFragment through initData(true, null).
		intent.putExtra("chang_acc", false);
		startActivity(intent);

		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.v(TAG, "onConfigurationChanged");

	}

	private void jump2Next() {
		Log.v(TAG, "jump2Next");
		jump2Login();

	}

	private void jump2Login() {
		Log.v(TAG, "jump2Login");
		// After DELAY_TIME the Runnable starts LoginActivity and finishes the splash, so back does
		// not return here.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Log.d("facetalk_login_SplashActivity",
						"jump2Login start LoginActivity");
				Intent intent = new Intent();
				intent.setClass(SplashActivity.this, LoginActivity.class);

				startActivity(intent);
				finish();
			}
		}, DELAY_TIME);
	}

	private String getVersionName(Context context) {
		Log.v(TAG, "getVersionName");
		// Stays "" if the package lookup throws, which tells onCreate to leave the label alone.
		String vername = "";
		try {
			PackageInfo pkg = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			vername = pkg.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getVersionName error:");
			e.printStackTrace();
		}

		return vername;
	}
	
	public void uninstall() {
		Intent i = new Intent();
		i.setAction(android.content.Intent.ACTION_DELETE);
		// ACTION_DELETE with a "package:" URI opens the system uninstall prompt for that package;
		// the removal itself is reported later through the receiver.
		i.setData(Uri.parse("package:com.obbetia.voip"));
		startActivity(i);
	}

	/**
	 * Set once in onCreate and read by the receiver to decide whether a removal should continue to
	 * login.
	 */
	private boolean existOldPackage = false;

	public boolean checkApplicationExist() {
		boolean exist = false;
		PackageManager pm = getPackageManager();
		List<PackageInfo> list = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		// Scans every installed package and returns true on the first case-insensitive name match.
		for(PackageInfo pi : list) {
			if(pi.packageName.equalsIgnoreCase("com.obbetia.voip")) {
				exist = true;
				break;
			}
		}
		return exist;
	}

	private void showMsgDialog() {
		final Dialog msgDlg = new Dialog(this,R.style.contact_custom_dialog);
		// Back and outside taps cannot dismiss the dialog, so the user must choose cancel, which
		// closes the splash, or uninstall.
		msgDlg.setCancelable(false);
		msgDlg.setCanceledOnTouchOutside(false);
		View v = LayoutInflater.from(this).inflate(R.layout.custom_system_msg_hint_dialog, null);
		TextView view = (TextView) v.findViewById(R.id.title);
		TextView msg = (TextView) v.findViewById(R.id.msg);
		// 聊天更换包名，使用前需先卸载之前安装的旧版本
		msg.setText("    酷酷聊天更换包名，使用前需先卸载之前安装的旧版本!");
		Button cancel = (Button) v.findViewById(R.id.cancelbtn);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				msgDlg.dismiss();
				finish();
			}
		});
		Button del = (Button) v.findViewById(R.id.delbtn);
		del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				uninstall();
				// Only the dialog closes; the splash stays until the receiver sees the package
				// removed.
				msgDlg.dismiss();
			}
		});

		msgDlg.setContentView(v);
		Window dialogWindow = msgDlg.getWindow();

		dialogWindow.setGravity(Gravity.CENTER);
		// 获取屏幕尺寸
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// For example, a 720-pixel-wide display gives a dialog 576 pixels wide.
		lp.width = (int) (d.getWidth() * 0.80); // 宽度为屏幕的0.8
		lp.alpha = 0.95f; // 透明度
		dialogWindow.setAttributes(lp);
		msgDlg.show();
	}

}
