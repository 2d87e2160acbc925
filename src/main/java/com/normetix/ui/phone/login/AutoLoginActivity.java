/*
 * Drives an automatic sign-in screen that turns a cloud account into the single active SIP profile
 * and opens SipHome once that profile registers. The connectivity receiver registered in onResume,
 * or the Confirm button, posts MSG_PREPARE to LoginHandler. handlePrepare arms a 40 s timeout and
 * fetches the cloud account on a worker thread, whose callback posts MSG_LOG_IN. handleLogin then
 * writes the profile through saveAccount and starts the SIP service. Registration progress returns
 * through a ContentObserver into updateRegistrations, which posts success, failure or status
 * messages that end the timeout; separately, typed credentials go to an HTTP login whose outcome
 * is shown in toasts through mHandler.
 */
package com.normetix.ui.phone.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.api.SipProfile;
import com.normetix.db.DBAdapter;
import com.normetix.db.DBProvider;
import com.normetix.http.common.HttpCallBack;
import com.normetix.http.common.RequestMsg;
import com.normetix.http.common.Response;
import com.normetix.http.common.SkyHttpConstValue;
import com.normetix.http.request.LoginReq;
import com.normetix.http.request.RequestManager;
import com.normetix.http.request.UserInfoReq;
import com.normetix.http.response.ErrorResp;
import com.normetix.http.response.LoginResp;
import com.normetix.http.response.UserInfoResp;
import com.normetix.register.util.CipherUtil;
import com.normetix.register.util.HttpUtil;
import com.normetix.ui.SipHome;
import com.normetix.ui.phone.SkySipApplication;
import com.normetix.ui.phone.settings.PhotoUtil;
import com.normetix.utils.AccountListUtils;
import com.normetix.utils.PreferencesProviderWrapper;
import com.normetix.utils.PreferencesWrapper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener, cloud-account listener and HTTP callback, so results from all
 * three sources land in the methods below.
 */
public class AutoLoginActivity extends Activity implements View.OnClickListener,
		CloudAccount.OnCloudAccountListener, HttpCallBack {

	private static final String TAG = "AutoLoginActivity";
	private static final boolean COOCAA_LOGIN = false;

	private LinearLayout CloudLoginLayout;
	private RelativeLayout CoocaaLoginLayout;
	private TextView loginName;
	private TextView loginAccount;
	private ImageView loginPortrait;
	private TextView loginStatus;
	private LinearLayout netControl;
	private Button confirm;
	private Button cancle;
	private Button loginOk;
	private EditText accountTxt;
	private EditText accountPwd;
	private TextView mTxFroget;
	private TextView mTxRegister;
	private ImageView mIvAccout;
	private ImageView mIvPassword;
	/**
	 * Loaded in onCreate from the id extra of the launch intent; saveAccount passes it through
	 * buildAccount, which overwrites its SIP fields before it is written to the provider.
	 */
	protected SipProfile account = null;
	private ContentResolver mContentResolver = null;
	private CloudAccount mCloudAccount;
	private PreferencesProviderWrapper prefProviderWrapper;
	private AccountStatusContentObserver mAccountStatusObserver = null;
	/**
	 * Shared by onCreate, updateRegistrations, saveAccount, reConfirm and setAllAccountInactive;
	 * each later query replaces it, and onDestroy closes whatever is still held.
	 */
	private Cursor mCursor;
	private String serverAddress;
	private Timer mTimeoutTimer = null;
	private TimerTask mTimeoutTimerTask = null;
	/**
	 * Milliseconds the timeout timer waits after each handlePrepare before posting
	 * MSG_POST_LOGIN_TIMEOUT.
	 */
	private static final int TIMEOUT = 40000;
	private static final int MSG_PREPARE = 0;
	private static final int MSG_LOG_IN = 1;
	private static final int MSG_CANCEL_LOG_IN = 2;
	private static final int MSG_POST_LOGIN_SUCCESS = 3;
	private static final int MSG_POST_LOGIN_FAIL = 4;
	private static final int MSG_POST_UPDATE_REG_STATUS = 5;
	private static final int MSG_POST_LOGIN_TIMEOUT = 6;
	private static final int MSG_POST_LOGIN_GET_CLOUD_ACCOUNT_FAIL = 7;
	/**
	 * Both flags start true and are only recomputed by the text watchers, so doLogin's length
	 * checks pass until the user edits a field.
	 */
	private boolean isAccountRight = true;
	private boolean isPwdRight = true;
	/**
	 * Created while the activity is constructed on the main thread, so every case of LoginHandler,
	 * and all loginStatus updates, run on the UI thread even when posted from worker or timer
	 * threads.
	 */
	private Handler loginHandler = new LoginHandler();
	/**
	 * Registered in onResume and removed in onPause; it is the automatic route into MSG_PREPARE,
	 * so each connectivity event while the screen is visible restarts the sign-in attempt.
	 */
	private BroadcastReceiver mNetConnectReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
					|| action.equals(Intent.ACTION_BOOT_COMPLETED)) {
				// isValidConnectionForIncoming follows the preferences wrapper's own rules, which
				// can differ from isConnectivityValid; a true has_been_quit forces this failure
				// branch even on a working network.
				if (!prefProviderWrapper.isValidConnectionForIncoming()
						|| prefProviderWrapper
								.getPreferenceBooleanValue("has_been_quit")) {
					Log.d(TAG, "please check the network connectivity!");
					Message msg = loginHandler.obtainMessage();
					msg.obj = "网络异常，登录失败";
					msg.arg1 = 0x7DC;
					msg.what = MSG_POST_LOGIN_FAIL;
					loginHandler.sendMessage(msg);
				} else {
					Log.d(TAG, "network connectivity isValid!");
					// Each good connectivity event starts the service again after its 6 s delay
					// and hides the retry controls before preparing.
					startSipService();
					loginStatus.setText("");
					netControl.setVisibility(View.GONE);
					Message msg = loginHandler.obtainMessage();
					msg.what = MSG_PREPARE;
					loginHandler.sendMessage(msg);
				}

			}
		}

	};

	boolean isDisplay = false;

	/**
	 * Runs the sign-in state machine. Every outcome case calls stopTimeoutTimer first, so success,
	 * failure, a plain status update or the timeout itself ends the 40 s wait; only MSG_PREPARE,
	 * through handlePrepare, arms it.
	 */
	private class LoginHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_PREPARE:
				loginStatus.setText("获取云账号……");
				Log.d(TAG, "prepare to get cloud account");
				handlePrepare();
				break;
			case MSG_LOG_IN:
				loginStatus.setText("正在登录……");
				// The portrait is swapped only for a usable cloud account; handleLogin repeats the
				// same check and posts its own failure if it does not hold.
				if (isValidAccount(mCloudAccount)) {
					Bitmap bitmap = PhotoUtil.getHeadThumbnail(100, 100);
					if (bitmap != null) {
						loginPortrait.setImageBitmap(bitmap);
					}
				}
				Log.d(TAG, "begin to login ");
				handleLogin();
				break;

			case MSG_POST_LOGIN_TIMEOUT:
				stopTimeoutTimer();
				String timeout_text = getString(R.string.login_timeout);
				loginStatus.setText(timeout_text);
				// Deactivating every account here undoes the active flag that saveAccount set for
				// this attempt.
				setAllAccountInactive();
				break;

			case MSG_POST_UPDATE_REG_STATUS:
				stopTimeoutTimer();
				String reg_text = (String) msg.obj;
				loginStatus.setText(reg_text);
				break;

			case MSG_POST_LOGIN_SUCCESS:
				stopTimeoutTimer();
				String sucess_text = (String) msg.obj;
				loginStatus.setText(sucess_text);
				// Each registered row posts a success; only the first opens SipHome.
				removeMessages(MSG_POST_LOGIN_SUCCESS);

				startMainActivity();
				break;

			case MSG_POST_LOGIN_FAIL:
				stopTimeoutTimer();
				String err_text = (String) msg.obj;
				loginStatus.setText(err_text);
				// Showing netControl exposes Confirm and Cancel, and focus moves to Confirm so the
				// retry button is the one selected.
				netControl.setVisibility(View.VISIBLE);
				confirm.requestFocus();
				break;
			case MSG_POST_LOGIN_GET_CLOUD_ACCOUNT_FAIL:
				stopTimeoutTimer();
				loginStatus.setText("获取云账号失败！");
				break;
			}

		}

	}

	/**
	 * Called from the status observer on the UI thread. It reads only active rows and classifies
	 * each status label against string resources: an exact registered label posts success, a label
	 * containing the regerror text or equal to regfailed posts failure, anything else posts the
	 * label as plain status. With two active rows, one registered and one still registering, both
	 * a success and a status message are queued.
	 */
	private synchronized void updateRegistrations() {

		Log.d(TAG, "updateRegistrations");
		mCursor = getContentResolver().query(SipProfile.ACCOUNT_URI,
				DBProvider.ACCOUNT_FULL_PROJECTION,
				SipProfile.FIELD_ACTIVE + "=?", new String[] { "1" }, null);

		// A null or empty result posts nothing, so the timeout stays armed and the status text is
		// unchanged.
		if (mCursor != null && mCursor.getCount() > 0) {

			try {
				if (mCursor.moveToFirst()) {
					do {

						SipProfile acc = new SipProfile(mCursor);
						AccountListUtils.AccountStatusDisplay accountStatusDisplay = AccountListUtils
								.getAccountDisplay(this, acc.id);
						Log.d(TAG, "account status : "
								+ accountStatusDisplay.statusLabel);

						if (accountStatusDisplay.statusLabel
								.equalsIgnoreCase(getString(R.string.acct_registered))) {
							String success_text = accountStatusDisplay.statusLabel;
							Message msg = loginHandler.obtainMessage();
							msg.obj = success_text;
							msg.what = MSG_POST_LOGIN_SUCCESS;
							loginHandler.sendMessage(msg);
						} else if (accountStatusDisplay.statusLabel
								.contains(getString(R.string.acct_regerror))
								|| accountStatusDisplay.statusLabel
										.equalsIgnoreCase(getString(R.string.acct_regfailed))) {
							String error_text = accountStatusDisplay.statusLabel;
							Message msg = loginHandler.obtainMessage();
							msg.obj = error_text;
							msg.what = MSG_POST_LOGIN_FAIL;
							loginHandler.sendMessage(msg);
						} else {
							String status_text = accountStatusDisplay.statusLabel;
							Message msg = loginHandler.obtainMessage();
							msg.obj = status_text;
							msg.what = MSG_POST_UPDATE_REG_STATUS;
							loginHandler.sendMessage(msg);
						}

					} while (mCursor.moveToNext());
				}
			} catch (Exception e) {
				Log.e(TAG, "Error on looping over sip profiles", e);
			} finally {
				if (mCursor != null && !mCursor.isClosed())
					mCursor.close();
				mCursor = null;
			}
		} else {
			if (mCursor != null) {
				if (!mCursor.isClosed()) {
					mCursor.close();
				}
				mCursor = null;
			}
		}

	}

	/**
	 * Starts the SIP service on a throwaway thread after a fixed 6 s sleep; an interrupt only logs
	 * and starts the service early. Both the connectivity receiver and saveAccount call this, so
	 * one attempt can start the service twice, which for a running service just delivers another
	 * start command.
	 */
	private void startSipService() {
		
		Log.d(TAG, "startSipService");
		Thread t = new Thread("StartSip") {
			public void run() {
				try {
					// 延时6秒后启动服务
					sleep(1000 * 6);
				} catch (InterruptedException e) {
					e.printStackTrace();

				}

				// NormeTix api 注册服务
				Intent serviceIntent = new Intent("com.normetix.service.SipService").setPackage(getPackageName());
				startService(serviceIntent);
			}
		};
		t.start();

	}

	/**
	 * finish removes this screen from the back stack, so Back in SipHome does not return here.
	 */
	private void startMainActivity() {
		Log.d(TAG, "HomeActivity has been launched!");
		startActivity(new Intent(this, SipHome.class));
		finish();
	}

	/**
	 * Drops any queued message of the same type before sending, so repeated triggers leave at most
	 * one pending.
	 */
	private void sendEmptyMessageToHandler(int msgType) {
		
		if (loginHandler.hasMessages(msgType)) {
			loginHandler.removeMessages(msgType);
		}

		loginHandler.sendEmptyMessage(msgType);

	}

	/**
	 * Arms the timeout before checking the network, so both the failure branch and the fetch's
	 * outcome end it through the handler. The lookup runs off the UI thread with this activity
	 * passed as its listener.
	 */
	private void handlePrepare() {
		
		startTimeoutTimer();

		if (!prefProviderWrapper.isValidConnectionForIncoming()
				|| prefProviderWrapper.getPreferenceBooleanValue("has_been_quit")) {
			Log.d(TAG, "please check the network connectivity!");
			Message msg = loginHandler.obtainMessage();
			msg.obj = "网络异常，登录失败";
			msg.arg1 = 0x7DC;
			msg.what = MSG_POST_LOGIN_FAIL;
			loginHandler.sendMessage(msg);
		} else {
			Log.d(TAG, "network connectivity isValid!");

			new Thread() {
				public void run() {

					CloudAccount.getInstance(AutoLoginActivity.this,
							AutoLoginActivity.this);

				}
			}.start();
		}
	}

	private String getDomain() {

		return getString(R.string.server_address);

	}

	/**
	 * Accepts only a non-empty, all-digit SIP account with a non-null password and no leading 0:
	 * "1001" passes, "0101" fails on the zero and "10a1" fails the pattern, since matches requires
	 * the whole string to fit [0-9]*.
	 */
	private boolean isValidAccount(CloudAccount acc) {

		boolean ret = false;
		if (acc != null && acc.getSipAccount() != null
				&& acc.getSipPsw() != null && acc.getSipAccount().length() > 0) {
			ret = Pattern.compile("[0-9]*").matcher(acc.getSipAccount())
					.matches();
			ret &= !acc.getSipAccount().startsWith("0");
			if (!ret){
				Log.e(TAG, "get invalid account---" + acc.getSipAccount() );
			}
		}
		return ret;
	}

	/**
	 * Only null is rejected; an empty server_address string passes.
	 */
	private boolean isValidDomain(String address) {

		return address != null;
	}

	/*
	 * 用云账号填充自建服务器的sip账号信息
	 */
	public SipProfile buildAccount(SipProfile account) {

		account.display_name = mCloudAccount.getSipAccount().toString().trim();

		// Wizard
		account.wizard = "INNERSERVER_CN";

		// Server
		account.acc_id = "<sip:" + mCloudAccount.getSipAccount().toString().trim() + "@" 
		+ serverAddress + ">";

		String regUri = "sip:" + serverAddress;

		account.reg_uri = regUri;
		account.proxies = new String[] { regUri };

		// Auth
		account.realm = "*";
		account.username = mCloudAccount.getSipAccount().toString().trim();
		// The cloud password is stored as plain digest data, and saveAccount later matches
		// existing rows on this value together with acc_id.
		account.data = mCloudAccount.getSipPsw().toString().trim();
		account.scheme = SipProfile.CRED_SCHEME_DIGEST;
		account.datatype = SipProfile.CRED_DATA_PLAIN_PASSWD;

		// Options
		account.reg_timeout = 300;

		// A display name found in the database for this username replaces the raw account number
		// set above.
		String name = DBAdapter.qureyUserDisplayName(
				getApplicationContext(), account.username);
		if (!TextUtils.isEmpty(name)) {
			account.display_name = name;
		}

		return account;
	}

	private void broadcastAccountChange(long accountId) {
		Log.d(TAG, "broadcastAccountChange accountId = " + accountId);
		final Intent publishIntent = new Intent("com.normetix.service.ACCOUNT_CHANGED");
		publishIntent.putExtra("id", accountId);
		sendBroadcast(publishIntent);
	}

	/**
	 * Builds the profile, deactivates every stored row, then either reactivates the existing row
	 * for the same acc_id and password or inserts a new one, broadcasting the affected ids. Only
	 * after the provider write does it start the SIP service and record the active username and
	 * registrar host, so reg_uri sip:h is saved as h.
	 */
	private void saveAccount() {

		account = buildAccount(account);
		mCursor = mContentResolver.query(SipProfile.ACCOUNT_URI, null, null, null,
				null);
		try {
			if (mCursor != null) {
				int rowCount = mCursor.getCount();
				if (rowCount != 0)// 把之前的账号全面设置为未激活
				{
					// The update has no selection, so each pass deactivates all rows; the loop
					// repeats that same update once per existing row.
					while (mCursor.moveToNext()) {
						ContentValues args = new ContentValues();
						args.put(SipProfile.FIELD_ACTIVE, 0);
						mContentResolver.update(SipProfile.ACCOUNT_URI, args,
								null, null);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed())
				mCursor.close();
			mCursor = null;
		}
		String Selection = SipProfile.FIELD_ACC_ID + "=? and data=?";
		String[] SelectionArgs = new String[] { account.acc_id, account.data };
		mCursor = mContentResolver.query(SipProfile.ACCOUNT_URI, null,
				Selection, SelectionArgs, null);
		try {
			if (mCursor != null && mCursor.getCount() > 0)// 存在账号联系人
			{
				ContentValues args = new ContentValues();
				args.put(SipProfile.FIELD_ACTIVE, 1);
				// Only the matching row is set active, and its id is broadcast.
				mContentResolver.update(SipProfile.ACCOUNT_URI,
						args, Selection, SelectionArgs);
				// The broadcast id comes from the first matching row; further rows with the same
				// acc_id and password are activated but not announced.
				mCursor.moveToFirst();
				broadcastAccountChange(mCursor.getLong(mCursor.getColumnIndex(SipProfile.FIELD_ID)));
			} else// 不存在生成sip联系人
			{
				mContentResolver.insert(SipProfile.ACCOUNT_URI,
						account.getDbContentValues());

				// The insert's returned URI is not read, so the new row's id is found by querying
				// acc_id, password and active flag.
				String s = SipProfile.FIELD_ACC_ID + "=? and data=? and "
						+ SipProfile.FIELD_ACTIVE + "=?";
				String[] args = { account.acc_id, account.data, "1" };
				Cursor c = mContentResolver.query(SipProfile.ACCOUNT_URI, null,
						s, args, null);
				if (c != null) {
					try {
						if (c.getCount() > 0) {
							// At most 10 matching rows are broadcast.
							int index = 0;
							c.moveToFirst();
							do {
								SipProfile ac = new SipProfile(c);
								broadcastAccountChange(ac.id);
								index++;
							} while (c.moveToNext() && index < 10);
						}
					} catch (Exception e) {
					} finally {
						c.close();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed())
				mCursor.close();
			mCursor = null;
		}
	
		startSipService();

		// 使用 normetix api进行账号注册
		PreferencesWrapper.putActiveAccount(this,
				MODE_MULTI_PROCESS,
				account.username,
				account.reg_uri.replace("sip:", ""));

	}

	/**
	 * Runs on the UI thread from MSG_LOG_IN, so the provider writes in saveAccount happen there
	 * too. A failed account or domain check posts the cloud-account failure text instead.
	 */
	private void handleLogin() {

		if (isValidAccount(mCloudAccount) && isValidDomain(serverAddress)) {

			loginAccount.setVisibility(View.VISIBLE);
			
			//尝试获取账号的显示名
			String name = DBAdapter.qureyUserDisplayName(
					getApplicationContext(), account.username);
			if (!TextUtils.isEmpty(name)) {
				loginAccount.setText(name);
			} else {
				loginAccount.setText(mCloudAccount.getSipAccount());
			}

			saveAccount();
			
		} else {

			Message msg = loginHandler.obtainMessage();
			msg.obj = "获取云账号失败";
			msg.what = MSG_POST_LOGIN_FAIL;
			loginHandler.sendMessage(msg);
		}

	}
    private SkySipApplication mApplication;
    protected int mScreenWidth;
    protected int mScreenHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Decides whether to skip straight to SipHome before building the login UI; screen height
		// is kept for the toast offset.
		mApplication=(SkySipApplication) getApplication();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
		
		prefProviderWrapper = new PreferencesProviderWrapper(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_activity_login);

		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		mContentResolver = getContentResolver();
		mCursor = mContentResolver.query(SipProfile.ACCOUNT_URI, null, null,
				null, null);
		final Intent intent = new Intent(this, SipHome.class);
		// if has account yet
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Looks at up to 20 running tasks; if one has SipHome as its base activity while a stored
		// account exists and has_been_quit is false, the home screen is reopened.
		List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(20); 
		
		if (mCursor != null && mCursor.getCount() != 0
				&& !prefProviderWrapper.getPreferenceBooleanValue("has_been_quit",false)
				&& appTask.size() > 0) {
			for (ActivityManager.RunningTaskInfo info : appTask) {
				if (info.baseActivity.equals(intent.getComponent())) {

					startMainActivity();
					finish();

				}
			}

		}

		// Otherwise any active account available for calls also skips this screen. finish does not
		// stop onCreate, so the views and fields below are set up either way.
		if (mCursor != null && mCursor.getCount() != 0
				&& !prefProviderWrapper.getPreferenceBooleanValue("has_been_quit",false)) {
			while (mCursor.moveToNext()) {
				SipProfile ac = new SipProfile(mCursor);// 读取账号信息
				AccountListUtils.AccountStatusDisplay accountStatusDisplay = AccountListUtils
						.getAccountDisplay(this, ac.id);
				if (ac.active && accountStatusDisplay.availableForCalls) {

					startMainActivity();
					finish();

				}
			}
		}

		this.initViews();

		Intent intent2 = getIntent();
		// With no id extra, -1 is passed to the profile lookup.
		long accountId = intent2.getLongExtra(SipProfile.FIELD_ID, -1);
		account = SipProfile.getProfileFromDbId(this, accountId,
				DBProvider.ACCOUNT_FULL_PROJECTION);
		// The observer's Handler is made here on the main thread, so onChange, and thus
		// updateRegistrations, runs on the UI thread.
		mAccountStatusObserver = new AccountStatusContentObserver(new Handler());
		serverAddress = getDomain();

	}

	/**
	 * Shows the cloud login layout, hides the other one, then wires click listeners and input
	 * watchers; views without a case in onClick fall to its default and do nothing.
	 */
	private void initViews() {

		CloudLoginLayout = (LinearLayout) findViewById(R.id.cloud_login);
		CoocaaLoginLayout = (RelativeLayout) findViewById(R.id.coocaa_login);
		CloudLoginLayout.setVisibility(View.VISIBLE);
		CoocaaLoginLayout.setVisibility(View.GONE);
		// 忘记密码
		mTxFroget = (TextView) findViewById(R.id.tx_forget);
		// 注册
		mTxRegister = (TextView) findViewById(R.id.tx_register);
		// 添加下划线
		mTxFroget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// 账号历史
		mIvAccout = (ImageView) findViewById(R.id.img_history);
		// 密码清理
		mIvPassword = (ImageView) findViewById(R.id.img_del);

		// coocaa login
		// 登录状态显示
		loginStatus = (TextView) findViewById(R.id.login_status);
		loginAccount = (TextView) findViewById(R.id.login_account);
		loginPortrait = (ImageView) findViewById(R.id.login_portrait);
		netControl = (LinearLayout) findViewById(R.id.net_control);
		confirm = (Button) findViewById(R.id.confirm);
		cancle = (Button) findViewById(R.id.load_cancle);
		// 登录 -----按钮
		loginOk = (Button) findViewById(R.id.btn_login);
		// 账号输入
		accountTxt = (EditText) findViewById(R.id.tx_acc);
		// 密码输入
		accountPwd = (EditText) findViewById(R.id.tx_psd);

		// 自建服务器登录
		confirm.setTextColor(Color.WHITE);
		cancle.setTextColor(Color.WHITE);
		confirm.setOnClickListener(this);
		cancle.setOnClickListener(this);

		accountTxt.addTextChangedListener(mAccountEtWatcher);
		accountPwd.addTextChangedListener(mPwdEtWatcher);

		mTxFroget.setOnClickListener(this);
		mTxRegister.setOnClickListener(this);
		mIvPassword.setOnClickListener(this);
		mIvPassword.setOnClickListener(this);
		loginOk.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// The observer and receiver registered here are removed in onPause, and the two must stay
		// paired, since unregistering a receiver that is not registered throws.
		if (mAccountStatusObserver != null) {
			mContentResolver.registerContentObserver(
					SipProfile.ACCOUNT_STATUS_URI, true,
					mAccountStatusObserver);
		}

		// Each resume clears has_been_quit, undoing reConfirm, so the receiver's next good
		// connectivity event can start sign-in.
		prefProviderWrapper.setPreferenceBooleanValue("has_been_quit", false);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
		registerReceiver(mNetConnectReceiver, intentFilter, null, null);
		
		// This check accepts only connected Wi-Fi or Ethernet, so on mobile data the failure text
		// appears even though the receiver may still go on to prepare.
		if(!isConnectivityValid(this)){
			Log.d(TAG, "please check the network connectivity!");
			Message msg = loginHandler.obtainMessage();
			msg.obj = "网络异常，登录失败";
			msg.arg1 = 0x7DC;
			msg.what = MSG_POST_LOGIN_FAIL;
			loginHandler.sendMessage(msg);
		}

	}

	@Override
	protected void onPause() {

		if (mAccountStatusObserver != null) {
			mContentResolver.unregisterContentObserver(mAccountStatusObserver);
		}

		unregisterReceiver(mNetConnectReceiver);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer keeps a pending timeout from posting to the handler after the
		// screen is gone.
		stopTimeoutTimer();
		if (mCursor != null && !mCursor.isClosed())
			mCursor.close();
		mCursor = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		
		Log.d(TAG, "onBackPressed");
		// The super call finishes the screen.
		reConfirm();
		super.onBackPressed();
	}

	/**
	 * Deactivates all accounts, broadcasts each account's id and marks has_been_quit; the
	 * screen stays for Confirm's retry. A null cursor throws inside the try and lands in the
	 * catch, skipping only the loop.
	 */
	private void reConfirm() {
		mCursor = mContentResolver.query(SipProfile.ACCOUNT_URI, null, null, null,
				null);
		try {
				while (mCursor.moveToNext()) // 把之前的账号全面设置为未激活
				{
					ContentValues args = new ContentValues();
					args.put(SipProfile.FIELD_ACTIVE, 0);
					mContentResolver.update(
							SipProfile.ACCOUNT_URI, args, null, null);
					broadcastAccountChange(mCursor.getLong(mCursor.getColumnIndex(SipProfile.FIELD_ID)));
				}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed())
				mCursor.close();
			mCursor = null;
		}

		// While this flag is true, both the receiver and handlePrepare treat the network as
		// failed; onResume and the Confirm case clear it.
		prefProviderWrapper.setPreferenceBooleanValue("has_been_quit", true);
	}

	@Override
	public void onClick(View v) {
		// Confirm deactivates all accounts and restarts the automatic path, Cancel only finishes,
		// and the login button validates input and sends the HTTP login.
		switch (v.getId()) {
		case R.id.confirm:
			// reConfirm sets has_been_quit; it is cleared again so that the MSG_PREPARE posted
			// next fetches the cloud account instead of taking the network-failure branch.
			reConfirm();
			prefProviderWrapper.setPreferenceBooleanValue("has_been_quit", false);

			Message msg = loginHandler.obtainMessage();
			msg.what = MSG_PREPARE;
			loginHandler.sendMessage(msg);

			break;
		case R.id.load_cancle:
			finish();
			break;
		case R.id.btn_login: {
			// 登陆
			doLogin(v);
		}
			break;

		case R.id.tx_register: {
			Intent it = new Intent(this, RegisterInputPhoneActivity.class);
			startActivity(it);
		}
			break;

			
		default:
			break;
		}

	}
	

	/**
	 * True only for a connected Wi-Fi or Ethernet network; mobile data, no network or any
	 * exception yields false.
	 */
	public static boolean isConnectivityValid(final Context context) {
        
		Log.d(TAG, "isConnectivityValid!");
		try {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(CONNECTIVITY_SERVICE);
			if (conn != null) {
				NetworkInfo info = conn.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						return true;
					}
					if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "isConnectivityValid exception" + e.toString());
		}

		return false;
	}
	
	/**
	 * Called when the timeout fires. The early return sits inside the try, so the finally still
	 * closes and clears the cursor; as in saveAccount, each loop pass deactivates every row.
	 */
	private void setAllAccountInactive(){
		Log.d(TAG, "setAllAccountInactive!");
		mCursor = mContentResolver.query(SipProfile.ACCOUNT_URI, null, null,
				null, null);
		try {
			if (mCursor == null || mCursor.getCount() <=0) {
				return;
			}
			while (mCursor.moveToNext()) // 把之前的账号全面设置为未激活
			{
				ContentValues args = new ContentValues();
				args.put(SipProfile.FIELD_ACTIVE, 0);
				mContentResolver.update(SipProfile.ACCOUNT_URI, args, null,
						null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
			mCursor = null;
		}
	}

	/**
	 * A call while a task is pending cancels that task. Each call then schedules a new one, firing
	 * after TIMEOUT (40000 ms, 40 s).
	 */
	private synchronized void startTimeoutTimer() {
		
		Log.d(TAG, "startTimeoutTimer");
		// stopTimeoutTimer cancels and drops the Timer, and a cancelled Timer cannot schedule
		// again, so a new one is made here when needed.
		if (mTimeoutTimer == null) {
			mTimeoutTimer = new Timer();
		}
		if (mTimeoutTimerTask != null) {
			mTimeoutTimerTask.cancel();
			mTimeoutTimerTask = null;
		}
			mTimeoutTimerTask = new TimerTask() {
				@Override
				public void run() {

					// MSG_POST_LOGIN_TIMEOUT shows login_timeout and makes the accounts inactive.
					Message msg = loginHandler.obtainMessage();
					msg.obj = getString(R.string.login_timeout);
					msg.what = MSG_POST_LOGIN_TIMEOUT;
					loginHandler.sendMessage(msg);

				}
			};

		if (mTimeoutTimer != null && mTimeoutTimerTask != null) {
			mTimeoutTimer.schedule(mTimeoutTimerTask, TIMEOUT);
		}

	}

	/**
	 * Cancelling the Timer ends its background thread; both references are nulled so
	 * startTimeoutTimer knows to rebuild.
	 */
	private synchronized void stopTimeoutTimer() {
		
		Log.d(TAG, "stopTimeoutTimer");
		if (mTimeoutTimer != null) {
			mTimeoutTimer.cancel();
			mTimeoutTimer = null;
		}
		if (mTimeoutTimerTask != null) {
			mTimeoutTimerTask.cancel();
			mTimeoutTimerTask = null;
		}

	}

	/**
	 * A null account is ignored, leaving the timeout to end the attempt. mCloudAccount is set
	 * before posting so the login step reads this account, and the deduplicated post queues one
	 * login for repeated callbacks.
	 */
	@Override
	public void OnHandleCloudAccount(CloudAccount cloudAccount) {

		if (cloudAccount != null) {
            mCloudAccount = cloudAccount;
			sendEmptyMessageToHandler(MSG_LOG_IN);
		}

	}

	/**
	 * Reports through MSG_POST_LOGIN_FAIL, which also stops the timeout and shows the retry
	 * controls.
	 */
	@Override
	public void OnHandleCloudAccountFailure() {

		Message msg = loginHandler.obtainMessage();
		msg.obj = "获取云账号失败";
		msg.what = MSG_POST_LOGIN_FAIL;
		loginHandler.sendMessage(msg);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		event.getAction();

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reacts to any change under the account status URI, descendants included, as registered in
	 * onResume.
	 */
	class AccountStatusContentObserver extends ContentObserver {
		public AccountStatusContentObserver(Handler h) {
			super(h);
		}

		@Override
		public void onChange(boolean selfChange) {
			Log.d(TAG, "onChange account status changed");
			updateRegistrations();
		}

	}

	// login ***************************************************************/

	private String passWord;

	/**
	 * 校验输入后发送登录请求
	 */
	public void doLogin(View v) {
		// Needs a network, a length-valid account and a length-valid password; each failed check
		// shows its own toast and sends nothing.
		if(HttpUtil.getInstance(mApplication).isNetWorkAvilable()){
			if (isAccountRight) {
				if (isPwdRight) {

					passWord = accountPwd.getEditableText().toString();
					// The password is AES-encrypted with CipherUtil.client_secret before it is put
					// in the request, and passWord keeps the encrypted form.
					passWord = CipherUtil.encryptAES(passWord,
							CipherUtil.client_secret);

					LoginReq loginReq = new LoginReq(accountTxt
							.getEditableText().toString(), passWord,
							SkyHttpConstValue.URL_DO_LOGIN,
							RequestMsg.ReqType.REQ_LOGIN, this);
					RequestMsg reqMsg = new RequestMsg(loginReq);
					RequestManager mReqManager = RequestManager
							.getInstance();
					// This activity was passed as the request's callback, and callback handles the
					// login and error types.
					mReqManager.sendHttpReq(reqMsg);
				} else {
					showToast(R.string.login_pwd_error);
				}
			} else {
				showToast(R.string.login_account_error);
			}
		}else{
			showToast(R.string.network_unavailable);
		}

	}

	/**
	 * Keeps the account field at most 11 characters and sets isAccountRight only at exactly 11.
	 */
	TextWatcher mAccountEtWatcher = new TextWatcher() {

		// 记录当前输入的文本
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			temp = s;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			int len = temp.length();
			isAccountRight = false;
			if (len == 11) {
				isAccountRight = true;
			} else if (len >= 11) {
				if (len > 11) {

					// A 12th character trims the text to its first 11 with setText, which runs
					// this watcher again at length 11 and sets the flag true; a selection end of
					// 12 is clamped to 11 so setSelection stays in range.
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					String newStr = str.substring(0, 11);
					accountTxt.setText(newStr);
					editable = accountTxt.getText();
					int newLen = editable.length();
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);
				}
			}
		}
	};

	/**
	 * Same scheme for the password with a 6 to 12 character window.
	 */
	TextWatcher mPwdEtWatcher = new TextWatcher() {

		// 记录当前输入的文本
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			temp = s;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {

			int len = temp.length();
			isPwdRight = false;
			// Lengths 6 to 12 pass; 14 characters are trimmed to 12 and rechecked, while 5 or
			// fewer leave the flag false.
			if (len >= 6 && len <= 12) {
				isPwdRight = true;

			} else if (len >= 6) {
				if (len > 12) {

					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					String newStr = str.substring(0, 12);
					accountPwd.setText(newStr);
					editable = accountPwd.getText();
					int newLen = editable.length();
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);
				}
			}
		}

	};

	/**
	 * Requests the user profile for the access token from the login reply; callback's
	 * REQ_USER_INFO case only logs the mobile number.
	 */
	public void getUserInfo(String access_token) {

		if(HttpUtil.getInstance(mApplication).isNetWorkAvilable()){
			String url = "https://passport.account-service.example/api/user/info?access_token="
					+ access_token;
			UserInfoReq info = new UserInfoReq(url,
					RequestMsg.ReqType.REQ_USER_INFO, this);
			RequestMsg reqMsg = new RequestMsg(info);
			RequestManager mReqManager = RequestManager.getInstance();
			mReqManager.sendHttpReq(reqMsg);
		}else{
			showToast(R.string.network_unavailable);
		}

	}

	// 接口成功或者失败的回调
	@Override
	public void callback(Response response) {

		// Results are handed to mHandler for toasts, and a successful login at once chains the
		// user info request with its access token.
		switch (response.getReqType()) {
		case REQ_LOGIN:
			LoginResp loginResp = (LoginResp) response;
			Log.e("dev-account",
					"loginResp.getInfo().getAccess_token() received");
			Log.e("dev-account",
					"loginResp.getInfo().getSession_id() received");
			mHandler.sendEmptyMessage(257);
			getUserInfo(loginResp.getLoginInfo().getAccess_token());
			break;
		case REQ_ERROR:
			ErrorResp errorResp = (ErrorResp) response;
			Message msg = mHandler.obtainMessage();
			String error_str = getResources().getString(R.string.login_failed);
			// login_failed is a format string taking the error code and description, in that
			// order.
			error_str = String.format(error_str, errorResp.getErrorCode(),
					errorResp.getErrorDescription());
			msg.what = 258;
			msg.obj = error_str;
			mHandler.sendMessage(msg);
			break;
		case REQ_USER_INFO:
			Log.e("dev-account", "REQ_USER_INFO");
			UserInfoResp resp = (UserInfoResp) response;
			Log.e("dev-account",
					"mobile: " + resp.getInfo().getMobile());
			break;
		default:
			break;
		}
	}

	/**
	 * Codes 257 and 258 belong only to this handler and cannot clash with LoginHandler's codes,
	 * since each handler receives only its own messages.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 257:
				showToast(R.string.login_succ);
				
				break;
			case 258:	
			
             	showToast(msg.obj.toString());
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Both overloads inflate the same toast layout and show it for the short duration.
	 */
	private void showToast(int stringid){
		View layout = getLayoutInflater().inflate(
				R.layout.toast_loginhint, null);
		TextView text = (TextView) layout.findViewById(R.id.tx_toast);
		text.setText(stringid);

		Toast toast = new Toast(getApplicationContext());
		// The offset is a quarter of the screen height read in onCreate: on a 1920-pixel-high
		// screen the toast sits 480 pixels below vertical center.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, mScreenHeight/4);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	private void showToast(String str){
		View layout = getLayoutInflater().inflate(
				R.layout.toast_loginhint, null);
		TextView text = (TextView) layout.findViewById(R.id.tx_toast);
		text.setText(str);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0,mScreenHeight/4);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

}
