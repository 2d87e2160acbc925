/*
 * Collects an account name, password and server address from a form, saves them as the single
 * active SIP account in the accounts content provider, and then waits for that account's
 * registration status to decide whether to move on to the home screen. Clicks on login and cancel
 * post messages to a main-thread Handler, so all login steps run in order on one thread. A login
 * validates the input, saves the account, broadcasts an account change and shows a progress dialog
 * that the user cannot dismiss. While the activity is resumed, a content observer re-reads the
 * active accounts on each status change and posts success or failure messages back to the same
 * handler, which either opens the home activity or marks all accounts inactive again. The SIP
 * service is started and bound on each resume and unbound on each pause.
 */
package com.normetix.ui.phone.login;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.SherlockActivity;
import com.normetix.api.ISipService;
import com.normetix.api.SipProfile;
import com.normetix.db.DBAdapter;
import com.normetix.db.DBProvider;
import com.normetix.ui.SipHome;
import com.normetix.utils.AccountListUtils;
import com.normetix.utils.PreferencesProviderWrapper;
import com.normetix.utils.PreferencesWrapper;

/**
 * 
 * 登录界面
 * 
 */
public class LoginActivity extends SherlockActivity implements View.OnClickListener {

	private static final String TAG = "LoginActivity";
	/**
	 * Loaded in onCreate from the "id" intent extra, then filled from the form by buildAccount and
	 * written to the provider by saveAccount.
	 */
	protected SipProfile account = null;
	private EditText tx_acc;
	private EditText tx_psd;
	private EditText tx_server;
	private ProgressDialog ringProgressDialog;

	/**
	 * Codes dispatched by LoginHandler: the first two are posted by onClick, the rest by
	 * updateRegistrations from registration status changes.
	 */
	private static final int MSG_LOG_IN = 1;
	private static final int MSG_CANCEL_LOG_IN = 2;
	private static final int MSG_POST_LOGIN_SUCCESS = 3;
	private static final int MSG_POST_LOGIN_FAIL = 4;
	private static final int MSG_POST_UPDATE_REG_STATUS = 5;
	/**
	 * Codes that handleCancelLogin and updateRegStatus map to a text color for tx_reg_info; any
	 * other value falls back to gray.
	 */
	private static final int COLOR_NORMAL = 0;
	private static final int COLOR_GREEN = 1;
	private static final int COLOR_YELLOW = 2;
	private static final int COLOR_RED = 3;

	private Button btn_login;
	private Button btn_cancel;
	private TextView tx_reg_info;

	private PreferencesProviderWrapper prefProviderWrapper;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so every message below runs on the UI thread.
	 */
	private Handler loginHandler = new LoginHandler();

	private class LoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			Log.d(TAG, "handleMessage() : msg = " + msg.what);

			switch (msg.what) {
			case MSG_LOG_IN:
				handleLogin();
				break;
			case MSG_CANCEL_LOG_IN:
				handleCancelLogin("user canceled", COLOR_NORMAL);
				break;
			case MSG_POST_LOGIN_SUCCESS:
				// The dialog was shown by launchRingDialog in the same handler call that saved the
				// account, and the observer also posts through the main thread, so a status result
				// arrives after the dialog exists.
				ringProgressDialog.dismiss();
				String success_text = (String) msg.obj;
				// Success replaces this screen with the home activity.
				startMainActivity();
				break;
			case MSG_POST_LOGIN_FAIL:
				ringProgressDialog.dismiss();
				String err_text = (String) msg.obj;
				// Failure shows the status label as a toast, turns the status text red and
				// deactivates every account.
				handleCancelLogin(err_text, COLOR_RED);
				break;
			}
		}
	};

	/**
	 * Must run after setContentView, because the views are looked up in the inflated login layout.
	 */
	private void findCotrols() {

		tx_acc = (EditText) findViewById(R.id.tx_acc);
		tx_psd = (EditText) findViewById(R.id.tx_psd);
		tx_server = (EditText) findViewById(R.id.tx_server);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		tx_reg_info = (TextView) findViewById(R.id.tx_reg_info);
	}

	private void setControlListeners() {
		btn_login.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	private void startMainActivity() {
		Log.d(TAG, "HomeActivity has been launched!");
		startActivity(new Intent(this, SipHome.class));
		// Finishing removes the login screen from the back stack, so Back from the home screen
		// does not return here.
		finish();
	}

	private void startSipService() {
		Log.d(TAG, "startSipService");

		// The service is started from a separate thread named "StartSip", and the intent is
		// limited to this app's package.
		Thread t = new Thread("StartSip") {
			public void run() {
				Intent serviceIntent = new Intent("com.normetix.service.SipService").setPackage(getPackageName());
				startService(serviceIntent);
			};
		};
		t.start();
	}

	private void setInitStatusWhenFirstTimeLogin() {

		Log.d(TAG, "setInitStatusWhenFirstTimeLogin");

		// The file name is the package name plus a suffix, e.g.
		// "com.normetix_preferences_account_status".
		String prefName = getPackageName() + "_preferences_account_status";
		// MODE_MULTI_PROCESS makes other processes that open the same file reload it, and commit
		// writes synchronously before returning.
		SharedPreferences pref = getSharedPreferences(prefName, MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("status", "online");
		editor.commit();
	}

	private void setAllAccountInactive() {

		Log.d(TAG, "setAllAccountInactive!");

		// Every row is read only to drive the loop; each update has no selection, so it clears the
		// active flag on all accounts, and when no rows exist nothing is updated.
		Cursor accCursor = mContentResolver.query(SipProfile.ACCOUNT_URI, null, null, null, null);

		if ((accCursor != null) && (accCursor.getCount() > 0)) {

			while (accCursor.moveToNext()) {
				ContentValues args = new ContentValues();
				args.put(SipProfile.FIELD_ACTIVE, 0);
				mContentResolver.update(SipProfile.ACCOUNT_URI, args, null, null);
			}
		}

		if (accCursor != null) {
			accCursor.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Created before super.onCreate and used later by onResume and startXcapStack.
		prefProviderWrapper = new PreferencesProviderWrapper(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		findCotrols();
		setControlListeners();

		// Falls back to -1 when the intent carries no "id" extra.
		long accountId = getIntent().getLongExtra("id", -1);
		account = SipProfile.getProfileFromDbId(this, accountId, DBProvider.ACCOUNT_FULL_PROJECTION);

		// Must be assigned before setAllAccountInactive runs below, since that method queries
		// through it.
		mContentResolver = getContentResolver();

		// 注册账户状态变化监听器
		mAccountStatusObserver = new AccountStatusContentObserver(new Handler());

		// 初始化时，把所有帐号都设置为不活动状态
		setAllAccountInactive();

		// 首次登录初始状态为上线
		setInitStatusWhenFirstTimeLogin();

		// 始终固定竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Plays the platform slide-in-left and slide-out-right animations for this screen's
		// transition.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mAccountStatusObserver != null) {
			// Passing true also reports changes to URIs below ACCOUNT_STATUS_URI; registration
			// here is paired with unregistration in onPause, so status updates reach the screen
			// only while it is in the foreground.
			mContentResolver.registerContentObserver(SipProfile.ACCOUNT_STATUS_URI, true, mAccountStatusObserver);
		}

		// 设置has_been_quit标志为false
		prefProviderWrapper.setPreferenceBooleanValue("has_been_quit", false);

		// 重新开启服务
		startSipService();

		// BIND_AUTO_CREATE creates the service if needed; mService stays null until
		// onServiceConnected is called back.
		bindService(new Intent("com.normetix.service.SipService").setPackage(getPackageName()), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		if (mAccountStatusObserver != null) {
			mContentResolver.unregisterContentObserver(mAccountStatusObserver);
		}
		// Paired with the bindService call in onResume, so each resume and pause cycle binds and
		// unbinds once.
		unbindService(connection);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {

		int id = arg0.getId();

		switch (id) {
		case R.id.btn_login:
			// Dropping a pending login first means several taps before the handler runs still
			// cause a single login.
			if (loginHandler.hasMessages(MSG_LOG_IN)) {
				loginHandler.removeMessages(MSG_LOG_IN);
			}
			loginHandler.sendEmptyMessage(MSG_LOG_IN);
			break;
		case R.id.btn_cancel:
			// Cancel drops any pending login and any pending cancel, so exactly one cancel message
			// stays queued.
			if (loginHandler.hasMessages(MSG_LOG_IN)) {
				loginHandler.removeMessages(MSG_LOG_IN);
			}
			if (loginHandler.hasMessages(MSG_CANCEL_LOG_IN)) {
				loginHandler.removeMessages(MSG_CANCEL_LOG_IN);
			}
			loginHandler.sendEmptyMessage(MSG_CANCEL_LOG_IN);
			break;
		}
	}

	/**
	 * show a toast
	 * 
	 * @param message
	 */
	private void showToast(String message) {
		// Uses the application context and a long duration.
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 检查用户输入信息是否合法
	 * 
	 * @return
	 */
	private boolean ckeckUserInfo() {

		// Fields are checked in the order account, password, server and only the first empty one
		// is reported; for example, with account and password both empty, only the account prompt
		// is shown and focus goes to the account field.
		boolean b = false;

		if (TextUtils.isEmpty(tx_acc.getText())) {
			showToast("请输入帐号");
			tx_acc.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles the soft keyboard for the newly focused field; the server check moves no
			// focus and leaves the keyboard alone.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else if (TextUtils.isEmpty(tx_psd.getText())) {
			showToast("请输入密码");
			tx_psd.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else if (TextUtils.isEmpty(tx_server.getText())) {
			showToast("请输入服务器地址");
		} else
			b = true;

		return b;
	}

	/**
	 * create a new account
	 * 
	 * @param account
	 * @return
	 */
	public SipProfile buildAccount(SipProfile account) {

		// The display name starts as the untrimmed account text and is replaced below when the
		// local lookup returns a non-empty name.
		account.display_name = tx_acc.getText().toString();
		account.wizard = "INNERSERVER_CN";
		account.acc_id = "<sip:" + tx_acc.getText().toString().trim() + "@" + tx_server.getText().toString().trim()
				+ ">";
		String regUri = "sip:" + tx_server.getText().toString().trim();
		account.reg_uri = regUri;
		account.proxies = new String[] { regUri };
		account.realm = "*";
		account.username = tx_acc.getText().toString().trim();
		// The password is stored as plain data and used with the digest credential scheme.
		account.data = tx_psd.getText().toString().trim();
		account.scheme = SipProfile.CRED_SCHEME_DIGEST;
		account.datatype = SipProfile.CRED_DATA_PLAIN_PASSWD;
		account.reg_timeout = 1800;
		String name = DBAdapter.qureyUserDisplayName(getApplicationContext(), account.username);
		if (!TextUtils.isEmpty(name)) {
			account.display_name = name;
		}

		return account;
	}

	/**
	 * 保存新账号信息到数据库
	 */
	private void saveAccount() {

		// buildAccount fills and returns the same object, so the field is updated in place.
		account = buildAccount(account);
		// 先把原有帐号都设置为不活动状态
		Cursor accCursor = mContentResolver.query(SipProfile.ACCOUNT_URI, null, null, null, null);
		while (accCursor.moveToNext()) {
			ContentValues args = new ContentValues();
			args.put(SipProfile.FIELD_ACTIVE, 0);
			mContentResolver.update(SipProfile.ACCOUNT_URI, args, null, null);
		}
		if (accCursor != null) {
			accCursor.close();
		}

		// A row counts as the same account when both acc_id and the password match; a match is
		// deleted and reinserted, so in every case one fresh row is inserted with the new values.
		String Selection = SipProfile.FIELD_ACC_ID + "=? and " + SipProfile.FIELD_DATA + "=?";
		String[] SelectionArgs = { account.acc_id, account.data };
		accCursor = mContentResolver.query(SipProfile.ACCOUNT_URI, null, Selection, SelectionArgs, null);
		if (accCursor != null && accCursor.getCount() > 0) {
			mContentResolver.delete(SipProfile.ACCOUNT_URI, Selection, SelectionArgs);
			mContentResolver.insert(SipProfile.ACCOUNT_URI, account.getDbContentValues());
		} else {
			mContentResolver.insert(SipProfile.ACCOUNT_URI, account.getDbContentValues());
		}
		if (accCursor != null) {
			accCursor.close();
		}

		PreferencesWrapper.putActiveAccount(this, MODE_MULTI_PROCESS, account.username, account.reg_uri.replace("sip:",
				""));
		PreferencesWrapper.putIsFirst(this, true, account.username, account.data);
		// Tells the running SipService that the accounts changed (no "id": it reloads them all).
		sendBroadcast(new Intent("com.normetix.service.ACCOUNT_CHANGED"));
	}

	/**
	 * do login operations
	 */
	private void handleLogin() {
		/**
		 * step 1 : 检查用户输入信息 step 2 : 保存帐号信息 step 3 : 注册进度条显示
		 */
		boolean result = ckeckUserInfo();
		// On invalid input nothing is saved and no dialog appears.
		if (result) {
			// save info
			saveAccount();
			// Clears any status text left from an earlier attempt.
			tx_reg_info.setText("");

			launchRingDialog();
		}
	}

	/**
	 * 注册进度框显示
	 */
	public void launchRingDialog() {
		ringProgressDialog = ProgressDialog.show(LoginActivity.this, "请稍等 ...", "正在登录 ...", true);
		// With cancel disabled, Back cannot close the dialog; only the success or failure messages
		// dismiss it.
		ringProgressDialog.setCancelable(false);
	}

	/**
	 * 注册过程中被用户取消
	 */
	private void handleCancelLogin(String err_msg, int color) {

		// remove active account
		setAllAccountInactive();

		showToast(err_msg);

		// Sets only the color of tx_reg_info; the message itself is shown as a toast.
		switch (color) {
		case COLOR_NORMAL:
			tx_reg_info.setTextColor(Color.GRAY);
			break;
		case COLOR_GREEN:
			tx_reg_info.setTextColor(Color.GREEN);
			break;
		case COLOR_YELLOW:
			tx_reg_info.setTextColor(Color.YELLOW);
			break;
		case COLOR_RED:
			tx_reg_info.setTextColor(Color.RED);
			break;
		default:
			tx_reg_info.setTextColor(Color.GRAY);
			break;
		}
	}

	/**
	 * 更新注册状态到界面上，主要针对中间状态信息展示
	 * 
	 * @param reg_text
	 */
	private void updateRegStatus(String reg_text, int color) {

		// Uses the same color mapping as handleCancelLogin, then shows the status as a toast.
		switch (color) {
		case COLOR_NORMAL:
			tx_reg_info.setTextColor(Color.GRAY);
			break;
		case COLOR_GREEN:
			tx_reg_info.setTextColor(Color.GREEN);
			break;
		case COLOR_YELLOW:
			tx_reg_info.setTextColor(Color.YELLOW);
			break;
		case COLOR_RED:
			tx_reg_info.setTextColor(Color.RED);
			break;
		default:
			tx_reg_info.setTextColor(Color.GRAY);
			break;
		}

		showToast(reg_text);
	}

	/**
	 * Synchronized so overlapping observer calls scan the cursor one at a time; each active
	 * account posts exactly one message to loginHandler.
	 */
	private synchronized void updateRegistrations() {
		Log.d(TAG, "updateRegistrations");
		Cursor c = getContentResolver().query(SipProfile.ACCOUNT_URI, DBProvider.ACCOUNT_FULL_PROJECTION,
				SipProfile.FIELD_ACTIVE + "=?", new String[] { "1" }, null);

		if ((c != null) && c.getCount() > 0) {

			try {
				if (c.moveToFirst()) {
					do {
						// For each account
						SipProfile acc = new SipProfile(c);
						AccountListUtils.AccountStatusDisplay accountStatusDisplay = AccountListUtils.getAccountDisplay(this, acc.id);

						// A label equal to the registered string, ignoring case, counts as
						// success; one containing the error string or equal to the failed string
						// counts as failure; any other label is an intermediate state.
						if (accountStatusDisplay.statusLabel.equalsIgnoreCase(getString(R.string.acct_registered))) {
							// 注册上
							String success_text = accountStatusDisplay.statusLabel;
							// 发送登录成功消息
							Message msg = loginHandler.obtainMessage();
							msg.obj = success_text;
							msg.what = MSG_POST_LOGIN_SUCCESS;
							loginHandler.sendMessage(msg);
						} else if (accountStatusDisplay.statusLabel.contains(getString(R.string.acct_regerror))
								|| accountStatusDisplay.statusLabel.equalsIgnoreCase(getString(R.string.acct_regfailed))) {
							// 注册错误
							String error_text = accountStatusDisplay.statusLabel;
							// 发送登录失败消息
							Message msg = loginHandler.obtainMessage();
							msg.obj = error_text;
							msg.what = MSG_POST_LOGIN_FAIL;
							loginHandler.sendMessage(msg);
						} else {
							// 发送中间状态报道消息
							String status_text = accountStatusDisplay.statusLabel;
							Message msg = loginHandler.obtainMessage();
							msg.obj = status_text;
							msg.what = MSG_POST_UPDATE_REG_STATUS;
							loginHandler.sendMessage(msg);
						}
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				// Any error while reading rows is logged, and the finally block still closes the
				// cursor.
				Log.e(TAG, "Error on looping over sip profiles", e);
			} finally {
				c.close();
			}
		} else {
			if (c != null) {
				c.close();
			}
		}
	}

	private void startXcapStack() {
		String protocol = "http";
		if (prefProviderWrapper.getPreferenceBooleanValue("use_https")) {
			protocol = "https";
		}
		String xcapAddress = getResources().getString(R.string.xcap_server_address);
		String xcapRootUri = protocol + "://" + xcapAddress + "/xcap-root";
		String username = account.username;
		String passWd = account.data;
		int attemps = 10000;

		// 更新当前帐号为新登录的帐号
		PreferencesWrapper.putActiveAccount(this, MODE_MULTI_PROCESS, username, account.reg_uri.replace("sip:", ""));

		// Without a bound service the preparation is skipped; an already prepared stack is
		// unprepared first so it is rebuilt with the new account.
		if (mService != null) {
			try {
				if (mService.isXcapPrepare()) {
					mService.unPrepare();
				}
				mService.xcapPrepare(xcapRootUri, username, passWd, attemps);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set and cleared only by the service connection callbacks; null while unbound.
	 */
	private ISipService mService;
	private ContentResolver mContentResolver = null;
	private AccountStatusContentObserver mAccountStatusObserver = null;// 用来监听账户状态的类
	private LayoutInflater inflater = null;

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			// Wraps the binder in the ISipService proxy for remote calls.
			mService = ISipService.Stub.asInterface(arg1);
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mService = null;
		}
	};

	/**
	 * 监听帐号状态变化
	 */
	class AccountStatusContentObserver extends ContentObserver {

		/**
		 * The handler given here decides the thread onChange runs on; onCreate passes one made on
		 * the main thread.
		 */
		public AccountStatusContentObserver(Handler h) {
			super(h);
		}

		@Override
		public void onChange(boolean selfChange) {
			Log.d(TAG, "onChange account status changed");
			// Each notification triggers a full re-query of the active accounts.
			updateRegistrations();
		}
	}

}
