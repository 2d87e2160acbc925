/*
 * Runs the phone-number login screen and carries a login through its stages. It checks the typed
 * account and password lengths, requests an access token, then user info, then finds SIP
 * credentials either in a local cache table or through a remote request. Finally it writes a SIP
 * profile into the account provider and starts the SIP service. Network callbacks, the
 * cloud-account listener, the timeout timer and the account-status observer do not drive the
 * screen directly; they post message codes to LoginHandler, which runs the next step on the main
 * looper. Registration succeeds, fails or times out after 60 seconds, and only one of these ends
 * the attempt. The typed credentials and the remember and auto-login checkboxes are mirrored into
 * preferences.
 */
package com.obbetia.voip.ui.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.actionbarsherlock.R;
import com.normetix.api.SipProfile;
import com.normetix.db.DBProvider;
import com.normetix.ui.SipHome;
import com.normetix.ui.phone.SkySipApplication;
import com.normetix.ui.phone.login.AutoLoginActivity;
import com.normetix.ui.phone.login.CloudAccount;
import com.normetix.ui.phone.manager.Manager;
import com.normetix.utils.AccountListUtils;
import com.normetix.utils.Log;
import com.normetix.utils.PreferencesProviderWrapper;
import com.normetix.utils.PreferencesWrapper;
import com.obbetia.voip.http.common.CoocaHttp;
import com.obbetia.voip.http.common.HttpCallBack;
import com.obbetia.voip.http.common.RequestMsg;
import com.obbetia.voip.http.common.Response;
import com.obbetia.voip.http.request.AccessTokenReq;
import com.obbetia.voip.http.request.CoocaUserInfoObtainReq;
import com.obbetia.voip.http.request.GetSipAccountByPhoneNo2Req;
import com.obbetia.voip.http.response.AccessTokenResp;
import com.obbetia.voip.http.response.CoocaUserInfoObtainResp;
import com.obbetia.voip.http.response.ErrorResp;
import com.obbetia.voip.http.response.GetSipAccountByPhoneNo2Resp;
import com.obbetia.voip.http.response.QueryCellphoneNumRegStatusResp;
import com.obbetia.voip.http.response.QuerySipContactOnlineStatusResp;
import com.obbetia.voip.ui.activity.UpLoadAvatar;
import com.obbetia.voip.ui.base.BaseFragmentHandler;
import com.obbetia.voip.ui.base.BaseSwitchFragment;
import com.normetix.register.util.CipherUtil;
import com.normetix.register.util.HttpUtil;
import com.obbetia.voip.utils.SingleToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class LoginFragment extends BaseSwitchFragment implements
        View.OnClickListener, HttpCallBack,
        CloudAccount.OnCloudAccountListener {
    private static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * 30 * 2000 = 60000 ms. startTimeoutTimer waits this long before posting
     * LOGIN_SIP_SERVER_TIMEOUT, which matches the 60 s timeout the handler logs.
     */
    private static final int TIMEOUT = 30 * 2000;
    private Context mContext;
    /**
     * Set only through initData. When true, onCreateView may call doLogin at once from stored
     * credentials instead of just filling the form.
     */
    private boolean mCanAutoLogin;
    /**
     * When non-null and auto-login is not allowed, onCreateView puts only this number in the
     * account field and clears both checkboxes, so no stored password is shown.
     */
    private String mPhoneNumber;
    private LoginHandler mLoginHandler;
    private Button mBtnLogin;
    private SkySipApplication mApplication;

    /**
     * Copied from the fields at the start of doLogin. The token request uses userAccount, and the
     * password is encrypted from userPassword.
     */
    private String userAccount = "";
    private String userPassword = "";
    private EditText mEtAccount;
    private EditText mEtPwd;
    private CheckBox mCkRemberPwd;
    private CheckBox mCkAutoLogin;
    private CheckBox mCkPswVisible;
    /**
     * Kept current by the two TextWatchers. Both start false, so doLogin rejects the form until
     * each field has been edited or set with setText.
     */
    private boolean isAccountRight = false;
    private boolean isPwdRight = false;
    /**
     * Filled in onAttach from a string resource. buildAccount uses it as the SIP domain, and
     * handleLogin requires it to be non-null.
     */
    private String serverAddress;
    /**
     * SIP credentials taken from the cache table or the remote response. handleLogin does nothing
     * unless both are non-null.
     */
    private String sipAcc;
    private String sipPsw;
    private Dialog mProgressDlg;
    private PreferencesProviderWrapper prefProviderWrapper;
    /**
     * Profile loaded in onAttach from the activity's "id" extra. buildAccount writes the new
     * credentials into this same object, so it must be non-null by then.
     */
    protected SipProfile account = null;
    private ContentResolver mContentResolver = null;
    /**
     * Registered in onCreate. It is unregistered at the first registration success and again in
     * onDestroy, so later status changes stop reaching updateRegistrations.
     */
    private AccountStatusContentObserver mAccountStatusObserver = null;
    /**
     * The Timer and its single pending task are replaced together under synchronized start and
     * stop methods. Only one timeout can be pending at a time.
     */
    private Timer mTimeoutTimer = null;
    private TimerTask mTimeoutTimerTask = null;
    /**
     * startTime is stamped by DO_LOGIN and endTime by LOGIN_SIP_SERVER_SUCCESS. Their difference
     * is logged as the total login time.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Returns this so callers can chain it after construction. It must run before onCreateView,
     * which reads both fields to decide how to fill the form.
     */
    public LoginFragment initData(boolean canAutoLogin, String cellphoneNumber) {
        mCanAutoLogin = canAutoLogin;
        mPhoneNumber = cellphoneNumber;
        return this;
    }

    /**
     * Asks for the single most recent task and compares the package of its top activity with this
     * app's package. It returns true when another package is in front, and false when they match
     * or the list is empty.
     */
    private boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    // ------------------
    // Registration section
    // ------------------
    private Cursor mCursor;

    /**
     * Rescans every profile whose active column is "1" and maps each one's status label to a
     * handler message. A label equal to the registered string posts success. A label containing
     * the reg-error string, or equal to the reg-failed string, posts failure with the label as the
     * message object. Any other label is only logged. It is synchronized because the observer can
     * fire many times while registration settles, and each call reuses the mCursor field.
     */
    @SuppressWarnings("deprecation")
    private synchronized void updateRegistrations() {
        // Use the opportunity to update all registrations infos
        Log.d(TAG, "updateRegistrations");
        mCursor = mContext.getContentResolver().query(
                SipProfile.ACCOUNT_URI,
                DBProvider.ACCOUNT_FULL_PROJECTION, "active=?",
                new String[] { "1" }, null);

        // A null cursor does nothing. A cursor with zero rows falls to the else branch, which only
        // closes it.
        if (mCursor != null && mCursor.getCount() > 0) {
            // Loop on it
            try {

                if (mCursor.moveToFirst()) {
                    do {
                        SipProfile acc = new SipProfile(mCursor);
                        AccountListUtils.AccountStatusDisplay accountStatusDisplay = AccountListUtils
                                .getAccountDisplay(mContext, acc.id);

                        Log.d(TAG, "account status : "
                                + accountStatusDisplay.statusLabel);
                        // Matching is done on localized display labels, so a status is recognised
                        // only if AccountListUtils returns exactly these resource strings.
                        if (accountStatusDisplay.statusLabel
                                .equalsIgnoreCase(getString(R.string.acct_registered))) {
                            String success_text = accountStatusDisplay.statusLabel;
                            Log.d("facetalk_login_LoginFragment",
                                    "updateRegistrations account status = "
                                            + success_text);
                            // Every status change that still reads as registered posts another
                            // success. The LOGIN_SIP_SERVER_SUCCESS case drops queued duplicates
                            // so the home screen opens once.
                            mLoginHandler.sendEmptyMessage(LoginHandler.LOGIN_SIP_SERVER_SUCCESS);
                        } else if (accountStatusDisplay.statusLabel
                                .contains(getString(R.string.acct_regerror))
                                || accountStatusDisplay.statusLabel
                                .equalsIgnoreCase(getString(R.string.acct_regfailed))) {
                            String error_text = accountStatusDisplay.statusLabel;
                            // obtainMessage takes a pooled Message already targeted at this
                            // handler. The label in obj is later shown as the toast text.
                            Message msg = mLoginHandler.obtainMessage();
                            msg.obj = error_text;
                            msg.what = LoginHandler.LOGIN_SIP_SERVER_FAILED;
                            mLoginHandler.sendMessage(msg);
                            Log.d("facetalk_login_LoginFragment",
                                    "updateRegistrations account status = "
                                            + error_text);
                        } else {
                            String status_text = accountStatusDisplay.statusLabel;
                            Log.d("facetalk_login_LoginFragment",
                                    "updateRegistrations account status = "
                                            + status_text);
                        }
                    } while (mCursor.moveToNext());
                }
            } catch (Exception e) {
                Log.e(TAG, "Error on looping over sip profiles", e);
            } finally {
                // The cursor is closed and the field cleared even when building a SipProfile
                // throws, so the next rescan starts from a fresh query.
                if (mCursor != null && !mCursor.isClosed()) {
                    mCursor.close();
                }
                mCursor = null;
            }
        } else if (mCursor != null) {
            if (!mCursor.isClosed()) {
                mCursor.close();
            }
            mCursor = null;
        }
    }

    /**
     * Context, preferences wrapper and resolver are captured here because onCreate registers the
     * observer through mContentResolver. The observer's Handler is created on this thread, the
     * main thread, so onChange runs on the main looper.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        mApplication = (SkySipApplication)activity.getApplication();
        prefProviderWrapper = new PreferencesProviderWrapper(activity);
        mContentResolver = activity.getContentResolver();
        mCursor = mContentResolver.query(SipProfile.ACCOUNT_URI, null, null,
                null, null);

        Intent vin = activity.getIntent();
        // -1 is the default when the launching intent has no "id" extra.
        long accountId = vin.getLongExtra("id", -1);
        account = SipProfile.getProfileFromDbId(activity, accountId,
                DBProvider.ACCOUNT_FULL_PROJECTION);
        mAccountStatusObserver = new AccountStatusContentObserver(new Handler());

        // getString needs an attached fragment, so the domain is read here rather than in a field
        // initializer.
        serverAddress = getDomain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
        // The observer is registered with notifyForDescendants true, so a change to any URI under
        // the status URI also triggers a rescan.
        if (mAccountStatusObserver != null) {
            mContentResolver.registerContentObserver(
                    SipProfile.ACCOUNT_STATUS_URI, true,
                    mAccountStatusObserver);
        }
        Log.d("facetalk_login_LoginFragment", "onCreate加载登录界面");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Chooses how to fill the form. With auto-login allowed: if auto-login and remember are both
     * stored, it fills both fields, checks both boxes and logs in at once. If only remember is
     * stored, it fills both fields without logging in. Otherwise it fills the account field only.
     * Without auto-login, a passed phone number wins; if there is none, the same three cases apply
     * but never log in. Every stored-credential branch requires both the stored account and the
     * stored password to be non-empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.sky_voip_fragment_login,
                container, false);
        mBtnLogin = (Button) rootView.findViewById(R.id.login);
        mEtAccount = (EditText) rootView.findViewById(R.id.telnum);
        mEtPwd = (EditText) rootView.findViewById(R.id.password);
        mCkRemberPwd = (CheckBox) rootView.findViewById(R.id.ck_rempwd);
        mCkAutoLogin = (CheckBox) rootView.findViewById(R.id.ck_autologin);
        mCkPswVisible = (CheckBox) rootView.findViewById(R.id.psw_visible);

        // Must come before the setText calls below. The watchers then update isAccountRight and
        // isPwdRight from the prefilled text before doLogin runs, and mLoginHandler exists before
        // anything posts to it.
        setListener();
        // MODE_MULTI_PROCESS makes the file be reread so values written by other processes of the
        // app are seen. The same "first_login" file also holds the per-account avatar flags read
        // by the handler.
        SharedPreferences pref = mContext.getSharedPreferences(
                "first_login", Context.MODE_MULTI_PROCESS);
        String coocaaAcc = pref.getString("sp_coocaa_account", "");
        String coocaaPsw = pref.getString("sp_coocaa_psw", "");
        boolean isRememberPsw = prefProviderWrapper
                .getPreferenceBooleanValue("is_remember_password", false);
        boolean isAutoLogin = prefProviderWrapper
                .getPreferenceBooleanValue("is_auto_login", false);
        if (mCanAutoLogin) {
            if (isAutoLogin && isRememberPsw) {
                if (coocaaAcc != null && !TextUtils.isEmpty(coocaaAcc)
                        && coocaaPsw != null
                        && !TextUtils.isEmpty(coocaaPsw)) {
                    mEtAccount.setText(coocaaAcc);
                    mEtPwd.setText(coocaaPsw);
                    // setChecked fires the listeners set in setListener, so these calls also write
                    // the two preferences back. Checking auto-login additionally forces remember
                    // on.
                    mCkRemberPwd.setChecked(true);
                    mCkAutoLogin.setChecked(true);
                    // Runs while the view is still being built. The progress dialog is shown
                    // later, when DO_LOGIN reaches the handler.
                    doLogin();
                }
            } else if (!isAutoLogin && isRememberPsw) {
                if (coocaaAcc != null && !TextUtils.isEmpty(coocaaAcc)
                        && coocaaPsw != null
                        && !TextUtils.isEmpty(coocaaPsw)) {
                    mEtAccount.setText(coocaaAcc);
                    mEtPwd.setText(coocaaPsw);
                    mCkRemberPwd.setChecked(true);
                    mCkAutoLogin.setChecked(false);
                }
            } else {
                if (coocaaAcc != null && !TextUtils.isEmpty(coocaaAcc)
                        && coocaaPsw != null
                        && !TextUtils.isEmpty(coocaaPsw)) {
                    mEtAccount.setText(coocaaAcc);
                    mCkRemberPwd.setChecked(false);
                    mCkAutoLogin.setChecked(false);
                }
            }
        } else {
            if (mPhoneNumber != null) {
                mCkRemberPwd.setChecked(false);
                mCkAutoLogin.setChecked(false);
                mEtAccount.setText(mPhoneNumber);
            } else if (mPhoneNumber == null) {
                if (isAutoLogin && isRememberPsw) {
                    if (coocaaAcc != null && !TextUtils.isEmpty(coocaaAcc)
                            && coocaaPsw != null
                            && !TextUtils.isEmpty(coocaaPsw)) {
                        mEtAccount.setText(coocaaAcc);
                        mEtPwd.setText(coocaaPsw);
                        mCkRemberPwd.setChecked(true);
                        mCkAutoLogin.setChecked(true);
                    }
                } else if (!isAutoLogin && isRememberPsw) {
                    if (coocaaAcc != null && !TextUtils.isEmpty(coocaaAcc)
                            && coocaaPsw != null
                            && !TextUtils.isEmpty(coocaaPsw)) {
                        mEtAccount.setText(coocaaAcc);
                        mEtPwd.setText(coocaaPsw);
                        mCkRemberPwd.setChecked(true);
                        mCkAutoLogin.setChecked(false);
                    }
                } else {
                    if (coocaaAcc != null && !TextUtils.isEmpty(coocaaAcc)
                            && coocaaPsw != null
                            && !TextUtils.isEmpty(coocaaPsw)) {
                        mEtAccount.setText(coocaaAcc);
                        mCkRemberPwd.setChecked(false);
                        mCkAutoLogin.setChecked(false);
                    }
                }
            }
        }

        return rootView;
    }

    /**
     * Wires the button, the validity watchers and three checkbox listeners, then creates
     * LoginHandler and passes it to the base class. Any code that posts messages needs this method
     * to have run first.
     */
    private void setListener() {
        mBtnLogin.setOnClickListener(this);
        mEtAccount.addTextChangedListener(mAccountEtWatcher);
        mEtPwd.addTextChangedListener(mPwdEtWatcher);
        mCkRemberPwd
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // Unchecking remember also unchecks auto-login. Together with the
                        // auto-login listener, this keeps auto-login from ever being on without
                        // remember.
                        if (!isChecked) {
                            mCkAutoLogin.setChecked(false);
                        }
                        prefProviderWrapper.setPreferenceBooleanValue(
                                "is_remember_password",
                                (isChecked ? true : false));
                    }
                });
        mCkAutoLogin
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        if (isChecked) {
                            // Checking auto-login forces remember on. That setChecked call
                            // re-enters the remember listener, which saves its own preference.
                            mCkRemberPwd.setChecked(true);
                        }
                        prefProviderWrapper.setPreferenceBooleanValue(
                                "is_auto_login", (isChecked ? true : false));
                    }
                });
        mCkPswVisible
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        if (isChecked) {
                            // Switching the transformation method moves the caret to the start, so
                            // it is put back at the end of the text each time.
                            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                            mEtPwd.setSelection(mEtPwd.getText().toString()
                                    .length());
                        } else {
                            mEtPwd.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                            mEtPwd.setSelection(mEtPwd.getText().toString()
                                    .length());
                        }
                    }
                });

        mLoginHandler = new LoginHandler(this);
        // setHandler gives the base class the same handler, so base helpers such as sendMessage
        // post to LoginHandler.
        setHandler(mLoginHandler);
    }

    private String getDomain() {
        return getString(R.string.server_address);
    }

    /**
     * CloudAccount.getInstance is run on a new thread with this fragment as its listener. The
     * result returns through OnHandleCloudAccount or OnHandleCloudAccountFailure. The account text
     * is read from the EditText on that background thread.
     */
    private void getSipAccountByCellphoneNo() {
        new Thread() {
            @Override
            public void run() {
                CloudAccount.getInstance(mApp.getBaseContext(), LoginFragment.this,
                        mEtAccount.getEditableText().toString());
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login:
            doLogin();
            break;
        }
    }

    /**
     * Checks in a fixed order, network, then account, then password, and posts the first matching
     * error. Example: account "13800000000" (11 characters) with password "abc12" (5 characters)
     * posts PWD_ERROR. When all pass, it posts DO_LOGIN to show progress, encrypts the password
     * with AES keyed by CoocaHttp.client_secret, and sends the token request asynchronously. The
     * reply arrives in onComplete as REQ_ACCESSTOKEN.
     */
    public void doLogin() {
        Log.v(TAG, "doLogin");
        Log.d("facetalk_login_LoginFragment", "doLogin点击登录按钮");
        userPassword = mEtPwd.getEditableText().toString();
        userAccount = mEtAccount.getEditableText().toString();
        if (HttpUtil.getInstance(mApp).isNetWorkAvilable()) {
            if (isAccountRight) {
                if (isPwdRight) {
                    mLoginHandler.sendEmptyMessage(LoginHandler.DO_LOGIN);
                    String userPwd = CipherUtil.encryptAES(userPassword,
                            CoocaHttp.client_secret);
                    AccessTokenReq loginReq = new AccessTokenReq(
                            userAccount, userPwd, this);
                    doTaskAsync(loginReq);
                    Log.d("facetalk_login_LoginFragment",
                            "doLogin 向酷开账号系统 发送获取Token请求 account = "
                                    + userAccount);
                } else {
                    mLoginHandler
                            .sendEmptyMessage(LoginHandler.PWD_ERROR);
                    Log.d("facetalk_login_LoginFragment", "doLogin密码格式不合法");
                }
            } else {
                mLoginHandler
                        .sendEmptyMessage(LoginHandler.ACCOUNT_ERROR);
                Log.d("facetalk_login_LoginFragment", "doLogin账号格式不合法");
            }
        } else {
            mLoginHandler.sendEmptyMessage(LoginHandler.NET_ERROR);
            Log.d("facetalk_login_LoginFragment", "doLogin网络不可用");
        }
    }

    /**
     * After a 1000 ms delay, starts AutoLoginActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes
     * the host activity. It uses the base class's handler field, not mLoginHandler.
     */
    private void jump2Home() {
        Log.v(TAG, "jump2Login");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AutoLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }, 1000);
    }

    /**
     * Moves the login forward one request at a time. The token reply triggers the user-info
     * request. The user-info reply triggers the SIP credential lookup, from the cache or the
     * network. The SIP credential reply stores the result and posts GET_SIP_ACCOUNT_SUCCESS.
     */
    @Override
    public void onComplete(Response response) {
        RequestMsg.ReqType type = response.getReqType();
        switch (type) {
        case REQ_ERROR:
            displayProgressDlg(false, "登录中...");
            // Posts the whole response under code 13972, and the handler casts msg.obj to
            // ErrorResp. REQ_ERROR responses must therefore be ErrorResp instances.
            sendMessage(13972, response);
            break;

        case REQ_ACCESSTOKEN:
            Log.d("facetalk_login_LoginFragment",
                    "onComplete 获取token请求返回成功");
            AccessTokenResp accessTokenResp = (AccessTokenResp) response;
            // The access token from the login info is passed, with a fixed user-info URL, to a
            // request tagged REQ_USERIFNO_OBTAIN. That request comes back into this same switch.
            String access_token = accessTokenResp.getLoginInfo()
                    .getAccess_token();
            String url = "https://passport.vendor.example/api/user/info?access_token=";
            CoocaUserInfoObtainReq userInfoObtainReq = new CoocaUserInfoObtainReq(
                    access_token, url, RequestMsg.ReqType.REQ_USERIFNO_OBTAIN, this);
            doTaskAsync(userInfoObtainReq);
            Log.d("facetalk_login_LoginFragment",
                    "onComplete 向酷开服务器发送请求user info请求");
            break;
        case REQ_USERIFNO_OBTAIN:
            Log.d("facetalk_login_LoginFragment",
                    "onComplete 获取user info请求返回成功");
            CoocaUserInfoObtainResp coocaUserInfoObtainResp = (CoocaUserInfoObtainResp) response;
            coocaUserInfoObtainResp.getSkyUserInfo();

            // 本地数据库缓存查询，
            String Selection_req_userinfo = "coocaanumber=? and coocaapsw=?";
            String[] SelectionArgs_req_userinfo = new String[] {
                    mEtAccount.getEditableText().toString(),
                    mEtPwd.getEditableText().toString() };
            Cursor cursor_req_userinfo = mContentResolver.query(
                    Manager.COOCAA_SIP_ACCOUNT_URI, null,
                    Selection_req_userinfo, SelectionArgs_req_userinfo,
                    null);
            try {
                // The empty branch is deliberate fall-through. Without a cached row, control
                // continues after the try to the remote request.
                if (cursor_req_userinfo == null
                        || cursor_req_userinfo.getCount() <= 0) {

                } else {
                    // 按照电话号码和密码查到了该电话号码对应的sip账号和密码
                    cursor_req_userinfo.moveToFirst();
                    String sipAcc = cursor_req_userinfo
                            .getString(cursor_req_userinfo
                                    .getColumnIndex("sipnumber"));
                    String sipPsw = cursor_req_userinfo
                            .getString(cursor_req_userinfo
                                    .getColumnIndex("sippsw"));
                    // A hit counts only if both cached SIP values are non-empty. The return skips
                    // the remote request, and the finally block still closes the cursor.
                    if (sipAcc != null && sipPsw != null
                            && !TextUtils.isEmpty(sipAcc)
                            && !TextUtils.isEmpty(sipPsw)) {
                        this.sipAcc = sipAcc;
                        this.sipPsw = sipPsw;

                        Log.d("facetalk_login_LoginFragment",
                                "本地已经缓存该手机号码对应的sip账号和密码，直接登录");
                        mLoginHandler
                                .sendEmptyMessage(LoginHandler.GET_SIP_ACCOUNT_SUCCESS);
                        return;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor_req_userinfo != null
                        && !cursor_req_userinfo.isClosed()) {
                    cursor_req_userinfo.close();
                }
            }

            // Builds a user-agent string: the fixed prefix, the app's versionName, then " (Android
            // <release>;<model>)". Example: version "1.2", release "4.4", model "X" give
            // "<prefix>1.2 (Android 4.4;X)". If the package lookup fails, name stays null and
            // string concatenation appends "null".
            String agentInfo = "SkyPhoneChat/";
            if (mContext == null) {
                agentInfo += "unknown";
            } else {
                String name = null;
                try {
                    name = mContext.getPackageManager().getPackageInfo(
                            mContext.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                agentInfo += name;
            }
            agentInfo += " (Android " + android.os.Build.VERSION.RELEASE + ";"
                    + android.os.Build.MODEL + ")";
            // Sends the typed account, a fixed domain string, the plain typed password and the
            // agent string. The reply arrives as REQ_GET_SIP_ACC_AND_PSW.
            GetSipAccountByPhoneNo2Req getSipAccReq = new GetSipAccountByPhoneNo2Req(
                    mEtAccount.getEditableText().toString(),
                    "tv.vendor.example", mEtPwd.getEditableText()
                            .toString(), agentInfo, this);
            doTaskAsync(getSipAccReq);
            Log.d("facetalk_login_LoginFragment", "获取sip账号开始时间 time = "
                    + System.currentTimeMillis() + "ms");
            break;
        case REQ_QUERY_ACC_ONLINE_STATUS:
            QuerySipContactOnlineStatusResp querySipContactOnlineStatusResp = (QuerySipContactOnlineStatusResp) response;
            Map<String, Integer> queryResultMap = querySipContactOnlineStatusResp
                    .getContactOnlineStatusMap();
            Iterator<Map.Entry<String, Integer>> iter = queryResultMap.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Integer> entry = iter.next();
                String key = entry.getKey();
                Integer value = entry.getValue();
            }
            break;
        case REQ_QUERY_CELLPHONE_REG_STATUS:
            QueryCellphoneNumRegStatusResp queryCellphoneRegStatusResp = (QueryCellphoneNumRegStatusResp) response;
            Map<String, Integer> cellphoneRegStatusMap = queryCellphoneRegStatusResp
                    .getCellphoneNumRegStatusMap();
            Iterator<Map.Entry<String, Integer>> cellphoneRegStatusIter = cellphoneRegStatusMap
                    .entrySet().iterator();
            while (cellphoneRegStatusIter.hasNext()) {
                Map.Entry<String, Integer> entry = cellphoneRegStatusIter
                        .next();
                String key = entry.getKey();
                Integer value = entry.getValue();
            }
            break;
        case REQ_GET_SIP_ACC_AND_PSW:
            Log.d("facetalk_login_LoginFragment",
                    "onComplete 获取sip账号密码返回成功");
            Log.d("facetalk_login_LoginFragment", "获取sip账号成功返回时间 time = "
                    + System.currentTimeMillis() + "ms");
            GetSipAccountByPhoneNo2Resp getSipAccResp = (GetSipAccountByPhoneNo2Resp) response;
            String sipAcc = getSipAccResp.getSipAcc();
            String sipPsw = getSipAccResp.getSipPsw();
            // Here only null is rejected, so an empty SIP account or password is accepted and
            // cached. The cache-hit path above requires non-empty values.
            if (sipAcc != null && sipPsw != null) {
                Log.d("facetalk_login_LoginFragment",
                        "onComplete 获取sip账号为:" + sipAcc);
                this.sipAcc = sipAcc;
                this.sipPsw = sipPsw;

                String Selection = "coocaanumber=?";
                String[] SelectionArgs = new String[] { mEtAccount
                        .getEditableText().toString() };
                Cursor cursor = mContentResolver.query(
                        Manager.COOCAA_SIP_ACCOUNT_URI, null, Selection,
                        SelectionArgs, null);
                try {
                    // Upserts the cache row keyed by the typed account. With no row it inserts all
                    // four columns. With a row it updates the password and SIP credentials in
                    // place, so each account keeps one row.
                    if (cursor == null || cursor.getCount() <= 0) {
                        ContentValues args = new ContentValues();
                        args.put(
                                "coocaanumber",
                                mEtAccount.getEditableText().toString());
                        args.put("coocaapsw",
                                mEtPwd.getEditableText().toString());
                        args.put("sipnumber", sipAcc);
                        args.put("sippsw", sipPsw);
                        mContentResolver.insert(
                                Manager.COOCAA_SIP_ACCOUNT_URI, args);
                    } else {
                        ContentValues args = new ContentValues();
                        args.put("coocaapsw",
                                mEtPwd.getEditableText().toString());
                        args.put("sipnumber", this.sipAcc);
                        args.put("sippsw", this.sipPsw);
                        mContentResolver.update(
                                Manager.COOCAA_SIP_ACCOUNT_URI, args, Selection,
                                SelectionArgs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                // Posted even if the cache write threw, because the exception is caught above. A
                // failed cache write does not block the login.
                mLoginHandler
                        .sendEmptyMessage(LoginHandler.GET_SIP_ACCOUNT_SUCCESS);

            } else {
                Log.d("facetalk_login_LoginFragment",
                        "onComplete 获取sip账号密码为空");
                mLoginHandler
                        .sendEmptyMessage(LoginHandler.GET_SIP_ACCOUNT_FAILED);
            }
            break;
        }
    }

    /**
     * Every failed request, whatever its type, is reported to the user as a network error.
     */
    @Override
    public void onError(RequestMsg reqMsg) {
        mLoginHandler.sendEmptyMessage(LoginHandler.NET_ERROR);
        Log.d("facetalk_login_LoginFragment",
                "onError请求返回Error req type = " + reqMsg.getReqType() + "");
    }

    class AccountStatusContentObserver extends ContentObserver {
        public AccountStatusContentObserver(Handler h) {
            super(h);
        }

        /**
         * Runs on the looper of the Handler given in onAttach, which is the main thread. Each
         * status change triggers a full rescan of active profiles.
         */
        @Override
        public void onChange(boolean selfChange) {
            Log.d(TAG, "onChange account status changed");
            updateRegistrations();
        }
    }

    /**
     * Runs each login step on its own looper, using the outer fragment's fields directly. Codes
     * run from 0xF000 upward. The extra code 13972 carries an ErrorResp from onComplete. Almost
     * every terminal case hides the progress dialog, so the dialog shown by DO_LOGIN is closed on
     * every outcome.
     */
    private class LoginHandler extends BaseFragmentHandler {
        private static final int ACCOUNT_ERROR = 0xF000;
        private static final int PWD_ERROR = 0xF001;
        private static final int NET_ERROR = 0xF002;
        private static final int DO_LOGIN = 0xF003;
        private static final int DO_LOGIN_SUCC = 0xF004;
        private static final int DO_GET_SIP_ACCOUNT = 0xF005;
        private static final int GET_SIP_ACCOUNT_SUCCESS = 0xF006;
        private static final int GET_SIP_ACCOUNT_FAILED = 0xF007;
        private static final int LOGIN_SIP_SERVER_SUCCESS = 0xF009;
        private static final int LOGIN_SIP_SERVER_TIMEOUT = 0xF00A;
        private static final int LOGIN_SIP_SERVER_FAILED = 0xF00B;
        private static final int DOWNLOAD_AVATAR_SUCCESS = 0xF00C;
        private static final int DOWNLOAD_AVATAR_FAILED = 0xF00D;
        private static final int DO_LOGIN_SIP_SERVER = 0xF008;
        private WeakReference<LoginFragment> mLoginFragment;

        public LoginHandler(LoginFragment ui) {
            super(ui);
            mLoginFragment = new WeakReference<LoginFragment>(ui);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 13972:
                LoginFragment.this.displayProgressDlg(false, "登录中...");
                ErrorResp errorResp = (ErrorResp) msg.obj;
                String error_str = errorResp.getErrorDescription();
                SingleToast.showToast(ui.getContext(), error_str,
                        3000);
                break;
            case ACCOUNT_ERROR:
                LoginFragment.this.displayProgressDlg(false, "登录中...");
                SingleToast.showToast(ui.getContext(),
                        R.string.login_account_error, 1500);
                break;
            case PWD_ERROR:
                LoginFragment.this.displayProgressDlg(false, "登录中...");
                SingleToast.showToast(ui.getContext(), R.string.login_pwd_error,
                        1500);
                break;
            case NET_ERROR:
                LoginFragment.this.displayProgressDlg(false, "登录中...");
                SingleToast.showToast(ui.getContext(),
                        R.string.network_exception, 1500);
                break;
            case DO_LOGIN:
                // Shows the progress dialog and stamps startTime. The SUCCESS case logs elapsed
                // time against this stamp.
                LoginFragment.this.displayProgressDlg(true, "登录中...");
                startTime = System.currentTimeMillis();
                Log.d("facetalk_login_LoginFragment", "开始登录 time = " + startTime
                        + "ms");
                break;
            case DO_LOGIN_SUCC:
                LoginFragment.this.displayProgressDlg(false, "登录中...");
                break;
            case DO_GET_SIP_ACCOUNT:
                getSipAccountByCellphoneNo();
                break;
            // Saves the typed account and password and the current state of both checkboxes only
            // once SIP credentials exist, so a failed login does not replace stored credentials.
            // It then posts DO_LOGIN_SIP_SERVER instead of calling handleLogin, which puts the
            // registration step in its own message.
            case GET_SIP_ACCOUNT_SUCCESS:
                PreferencesWrapper.putCoocaaAccAndPsw(mContext,
                        mEtAccount.getEditableText().toString(),
                        mEtPwd.getEditableText().toString());
                prefProviderWrapper
                        .setPreferenceBooleanValue("is_remember_password",
                                mCkRemberPwd.isChecked());
                prefProviderWrapper.setPreferenceBooleanValue(
                        "is_auto_login", (mCkAutoLogin.isChecked() ? true
                                : false));

                mLoginHandler
                        .sendEmptyMessage(LoginHandler.DO_LOGIN_SIP_SERVER);

                break;
            case GET_SIP_ACCOUNT_FAILED:
                SingleToast.showToast(ui.getContext(), "获取酷酷账号失败",
                        3000);
                LoginFragment.this.displayProgressDlg(false, "登录中...");
                break;
            case DO_LOGIN_SIP_SERVER:
                // The timer is started before handleLogin. If handleLogin's checks fail and
                // nothing is saved, no status change arrives and the attempt ends at the 60 s
                // timeout.
                LoginFragment.this.startTimeoutTimer();
                handleLogin();
                break;
            case LOGIN_SIP_SERVER_SUCCESS:
                // Each status change of the registered account posts a success; only the first opens SipHome.
                removeMessages(LOGIN_SIP_SERVER_SUCCESS);
                // Unregistering here stops further status changes from rescanning after the
                // attempt is over.
                mContentResolver.unregisterContentObserver(mAccountStatusObserver);
                SharedPreferences tempPref = mContext.getSharedPreferences(
                        "first_login", Context.MODE_MULTI_PROCESS);
                boolean has_upload_avatar_temp = tempPref
                        .getBoolean(
                                "has_upload_avatar_"
                                        + mEtAccount
                                                .getEditableText()
                                                .toString(), false);
                Log.d("facetalk_login_LoginFragment",
                        "LoginHandler has_upload_avatar_temp = "
                                + String.valueOf(has_upload_avatar_temp));
                LoginFragment.this.stopTimeoutTimer();
                LoginFragment.this.displayProgressDlg(false, "登录中...");
                Log.d("facetalk_login_LoginFragment",
                        "LoginHandler 非首次登录 直接启动SipHome主界面");
                endTime = System.currentTimeMillis();
                Log.d("facetalk_login_LoginFragment", "登录成功 time = "
                        + endTime + "ms");
                Log.d("facetalk_login_LoginFragment", "登录耗时 time = "
                        + (endTime - startTime) + "ms");
                startMainActivity();
                break;

            // Ends a registration that took too long. It sets has_been_quit, cancels the timer and
            // marks every profile inactive, with a change broadcast for each, so the SIP service
            // stops using the half-registered account.
            case LOGIN_SIP_SERVER_TIMEOUT:
                SingleToast.showToast(ui.getContext(), "登录超时", 3000);
                Log.d("facetalk_login_LoginFragment", "LoginHandler 60s登录超时");
                prefProviderWrapper
                        .setPreferenceBooleanValue("has_been_quit", true);
                LoginFragment.this.stopTimeoutTimer();
                setAllAccountInactive();
                LoginFragment.this.displayProgressDlg(false, "登录中...");
                break;
            // Same cleanup as the timeout. The toast text is the status label that
            // updateRegistrations put in msg.obj.
            case LOGIN_SIP_SERVER_FAILED:
                String error_text = (String) msg.obj;
                SingleToast.showToast(ui.getContext(), error_text, 3000);
                prefProviderWrapper
                        .setPreferenceBooleanValue("has_been_quit", true);
                LoginFragment.this.stopTimeoutTimer();
                setAllAccountInactive();
                LoginFragment.this.displayProgressDlg(false, "登录中...");
                break;
            // Records that this account has an avatar in its per-account flag. If another app is
            // in front, the screen just finishes instead of opening SipHome over it.
            case DOWNLOAD_AVATAR_SUCCESS:
                Log.d("facetalk_login_LoginFragment",
                        "LoginHandler获取头像成功");
                LoginFragment.this.stopTimeoutTimer();
                LoginFragment.this.displayProgressDlg(false, "登录中...");
                PreferencesWrapper.putHasUploadAvatar(mContext, true,
                        mEtAccount.getEditableText().toString());
                if (isApplicationBroughtToBackground(LoginFragment.this
                        .getActivity())) {
                    LoginFragment.this.getActivity().finish();
                } else {
                    startMainActivity();
                }
                break;
            case DOWNLOAD_AVATAR_FAILED:
                Log.d("facetalk_login_LoginFragment",
                        "LoginHandler获取头像失败");
                LoginFragment.this.stopTimeoutTimer();
                LoginFragment.this.displayProgressDlg(false, "登录中...");
                if (isApplicationBroughtToBackground(LoginFragment.this
                        .getActivity())) {
                    LoginFragment.this.getActivity().finish();
                } else {
                    SharedPreferences pref = mContext.getSharedPreferences(
                            "first_login", Context.MODE_MULTI_PROCESS);
                    // The flag key is "has_upload_avatar_" plus the typed account, so each phone
                    // number is tracked separately. Without the flag, the avatar upload screen
                    // opens instead of the home screen.
                    boolean has_upload_avatar = pref
                            .getBoolean(
                                    "has_upload_avatar_"
                                            + mEtAccount
                                                    .getEditableText()
                                                    .toString(), false);
                    if (has_upload_avatar) {
                        Log.d("facetalk_login_LoginFragment",
                                "LoginHandler获取头像失败 非首次登录 直接启动SipHome主界面");
                        startMainActivity();
                    } else {
                        Log.d("facetalk_login_LoginFragment",
                                "LoginHandler获取头像失败 首次登录 启动设置头像界面");
                        startUploadAvatarActivity();
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * The first press shows the exit hint, and a Runnable resets the counter after 3000 ms. A
     * second press within that window resets the counter, finishes the activity and kills the
     * process. Further presses do nothing because they hit the default case.
     */
    public void doFragmentBackPressed() {
        switch (++back) {
        case 1:
            SingleToast.showToast(activity, R.string.exit_again, 3000);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    back = 0;
                }
            }, 3000);
            break;
        case 2:
            back = 0;
            activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            break;
        default:
            break;
        }
    }

    private int back = 0;

    /**
     * A null result counts as failure. For a non-null result, success is posted before
     * mCloudAccount is assigned, but the handler only runs later on its looper. The SUCCESS case
     * reads sipAcc and sipPsw, not mCloudAccount.
     */
    @Override
    public void OnHandleCloudAccount(CloudAccount cloudAccount) {
        // 登录到指定的sip服务器
        if (cloudAccount == null) {
            mLoginHandler.sendEmptyMessage(LoginHandler.GET_SIP_ACCOUNT_FAILED);
        } else {
            mLoginHandler
                    .sendEmptyMessage(LoginHandler.GET_SIP_ACCOUNT_SUCCESS);
            mCloudAccount = cloudAccount;
        }
    }

    @Override
    public void OnHandleCloudAccountFailure() {
        mLoginHandler.sendEmptyMessage(LoginHandler.GET_SIP_ACCOUNT_FAILED);
    }

    /**
     * onTextChanged keeps the new text and afterTextChanged checks its length. Only the character
     * count is tested: exactly 11 is valid, so "1380013800" (10) fails and any 11 characters pass,
     * digits or not.
     */
    TextWatcher mAccountEtWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            this.temp = s;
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
            }
        }
    };
    /**
     * Accepts 6 to 26 characters inclusive. Example: "abcdef" (6) passes and "abcde" (5) fails.
     */
    TextWatcher mPwdEtWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            this.temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int len = temp.length();
            isPwdRight = false;
            if (len >= 6 && len <= 26) {
                isPwdRight = true;
            }
        }
    };
    private CloudAccount mCloudAccount;

    /**
     * Accepts a CloudAccount whose SIP password is non-null and whose SIP account is non-empty,
     * all digits and not starting with "0". Examples: "1001" passes; "0123" and "12a" fail. An
     * empty string matches "[0-9]*", but the length check before it has already rejected it.
     */
    private boolean isValidAccount(CloudAccount acc) {
        boolean valid = false;
        if (acc != null) {
            if (acc.getSipAccount() != null) {
                if (acc.getSipPsw() != null) {
                    if (acc.getSipAccount().length() > 0) {
                        // 做规则验证,校验用户名是不是纯数字,不能以0打头
                        Pattern pattern = Pattern.compile("[0-9]*");
                        if (pattern.matcher(acc.getSipAccount()).matches() == true
                                && !acc.getSipAccount().startsWith("0")) {
                            valid = true;
                        }

                        if (valid == false) {
                            Log.e(TAG,
                                    "get invalid account---"
                                            + acc.getSipAccount());
                        }
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Only null is rejected, so an empty address counts as valid.
     */
    private boolean isValidDomain(String address) {
        if (address != null) {
            return true;
        }
        return false;
    }

    /**
     * Saves and activates the profile only when both SIP credentials and the domain are present.
     * Otherwise nothing is written and the running timer decides the outcome.
     */
    private void handleLogin() {
        Log.d("facetalk_login_LoginFragment", "handleLogin");
        if (this.sipAcc != null && this.sipPsw != null
                && isValidDomain(serverAddress)) {
            saveAccount();
        }
    }

    /**
     * Fills the given profile in place; it is not a copy, so the caller must pass a non-null
     * profile. Example: SIP account " 1001 " and domain "host" give acc_id "<sip:1001@host>",
     * reg_uri and the only proxy "sip:host", and username "1001". Registration uses Digest auth
     * with any realm ("*") and a 300 s timeout, and the trimmed SIP password goes into data.
     */
    private SipProfile buildAccount(SipProfile account) {

        account.display_name = mEtAccount.getEditableText().toString();
        account.wizard = "INNERSERVER_CN";
        account.acc_id = "<sip:" + this.sipAcc.toString().trim() + "@"
                + serverAddress + ">";

        String regUri = "sip:" + serverAddress;
        account.reg_uri = regUri;
        account.proxies = new String[] { regUri };
        account.realm = "*";
        account.username = this.sipAcc.toString().trim();

        account.data = sipPsw.toString().trim();
        account.scheme = "Digest";
        account.datatype = 0;
        account.reg_timeout = 300;
        return account;
    }

    /**
     * Builds the profile, deactivates every profile, then looks up the row with this acc_id. A new
     * acc_id is inserted and the inserted active row is found again to broadcast its id. An
     * existing acc_id has its active flag and password updated and its id broadcast. Afterwards it
     * clears has_been_quit, starts the SIP service after a delay, and records the username and
     * domain as the active account.
     */
    private void saveAccount() {
        account = buildAccount(account);

        // Deactivating first ensures that, once this method finishes, the profile being saved is
        // the only one marked active.
        setAllAccountInactive();
        String Selection = "acc_id=?";
        String[] SelectionArgs = new String[] { account.acc_id };
        Cursor cursor = mContentResolver.query(SipProfile.ACCOUNT_URI, null,
                Selection, SelectionArgs, null);
        try {
            if (cursor == null || cursor.getCount() <= 0) {
                mContentResolver.insert(SipProfile.ACCOUNT_URI,
                        account.getDbContentValues());
                Log.d("facetalk_login_LoginFragment",
                        "saveAccount 插入账号数据库 account = "
                                + account.username);

                // The freshly inserted row is found by acc_id, password and active = "1", because
                // the id assigned by the insert is not taken from its return value.
                String s = "acc_id=? and data=? and active=?";
                String[] args = new String[] { account.acc_id,
                        account.data, "1" };
                Cursor c = mContentResolver.query(SipProfile.ACCOUNT_URI,
                        null, s, args, null);
                if (c != null) {
                    try {
                        int index = 0;
                        if (c.getCount() > 0) {
                            c.moveToFirst();
                            do {
                                SipProfile account = new SipProfile(c);
                                broadcastAccountChange(account.id);
                                // index stops the loop after 10 broadcasts, even if more rows
                                // match.
                                index++;
                            } while (c.moveToNext() && index < 10);
                        }
                    } catch (Exception e) {

                    } finally {
                        c.close();
                    }
                }
            } else {
                ContentValues args = new ContentValues();
                args.put("active", 1);
                args.put("data", account.data);
                mContentResolver.update(SipProfile.ACCOUNT_URI,
                        args, Selection, SelectionArgs);
                Log.d("facetalk_login_LoginFragment",
                        "saveAccount 更新账号数据库 account = " + account.username);
                // The cursor from the original lookup still points at the existing row, so its id
                // is the one broadcast after the update.
                cursor.moveToFirst();
                broadcastAccountChange(cursor.getLong(cursor.getColumnIndex(SipProfile.FIELD_ID)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        prefProviderWrapper.setPreferenceBooleanValue("has_been_quit", false);
        Log.d("facetalk_login_LoginFragment", "saveAccount启动Sipervice服务");
        startSipService();
        // The stored domain is reg_uri without "sip:". Example: "sip:host" becomes "host".
        PreferencesWrapper.putActiveAccount(mContext, Context.MODE_MULTI_PROCESS, account.username, account.reg_uri.replace("sip:", ""));
    }

    /**
     * Sends the action that tells the SIP service a profile changed, with the profile id as the
     * "id" extra.
     */
    private void broadcastAccountChange(long accountId) {
        Log.d(TAG, "broadcastAccountChange accountId = " + accountId);
        Intent publishIntent = new Intent("com.normetix.service.ACCOUNT_CHANGED");
        publishIntent.putExtra("id", accountId);
        mContext.sendBroadcast(publishIntent);
    }

    /**
     * Waits 2000 ms on a separate thread before starting the service, which gives the account
     * broadcasts above time to be handled first. Setting the package makes the service intent
     * explicit, which newer Android versions require to start a service.
     */
    private void startSipService() {
        Log.d(TAG, "startSipService");
        Thread t = new Thread("StartSip") {
                public void run() {
                    try {
                        sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent serviceIntent = new Intent("com.normetix.service.SipService").setPackage(mContext.getPackageName());
                    mContext.startService(serviceIntent);
                }
        };
        t.start();
    }

    private void startMainActivity() {
        Log.d(TAG, "HomeActivity has been launched!");
        startActivity(new Intent(mContext, SipHome.class));
        getActivity().finish();
    }

    private void startUploadAvatarActivity() {
        Log.d(TAG, "CameraActivity has been launched!");
        startActivity(new Intent(mContext, UpLoadAvatar.class));
        getActivity().finish();
    }

    /**
     * One update sets active to 0 on every row. Each id from the cursor, which was queried before
     * the update, is then broadcast so the service reacts to every profile. Nothing is written
     * when there are no profiles.
     */
    private void setAllAccountInactive() {
        Log.d(TAG, "setAllAccountInactive!");
        Cursor cursor = mContentResolver.query(SipProfile.ACCOUNT_URI, null,
                null, null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues args = new ContentValues();
                args.put("active", 0);
                mContentResolver.update(SipProfile.ACCOUNT_URI, args, null,
                        null);
                cursor.moveToFirst();
                do {
                    SipProfile account = new SipProfile(cursor);
                    broadcastAccountChange(account.id);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Reuses the Timer if one exists, cancels any pending task, and schedules a new one-shot task
     * TIMEOUT ms ahead. The task runs on the Timer's thread and only posts a message, so the UI
     * work happens in the handler.
     */
    private synchronized void startTimeoutTimer() {
        Log.d(TAG, "startTimeoutTimer");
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
                    mLoginHandler
                            .sendEmptyMessage(LoginHandler.LOGIN_SIP_SERVER_TIMEOUT);
                }
            };
        if (mTimeoutTimer != null && mTimeoutTimerTask != null) {
            mTimeoutTimer.schedule(mTimeoutTimerTask,
                    TIMEOUT);
        }
    }

    /**
     * Cancels the whole Timer and clears the field. A cancelled Timer cannot schedule again, so
     * the next startTimeoutTimer call has to create a new one.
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

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters again in case no success arrived while the screen was alive.
        if (mAccountStatusObserver != null) {
            mContentResolver.unregisterContentObserver(mAccountStatusObserver);
        }
        super.onDestroy();
    }

    /**
     * Opens a connection to the given URL with 5000 ms connect and read timeouts. A response code
     * of 200 posts DOWNLOAD_AVATAR_SUCCESS; any other code, or any exception, posts
     * DOWNLOAD_AVATAR_FAILED. The response body is never read.
     */
    private class DownloadAvatarRunnable implements Runnable {
        private String urlPath;

        public DownloadAvatarRunnable(String path) {
            Log.d(TAG, "new SendAvatarRunnable");
            urlPath = path;
        }

        @Override
        public void run() {
            Log.d(TAG, "SendAvatarRunnable run");
            try {
                URL url = new URL(urlPath);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                Log.e("dev_log",
                        "download response code = " + conn.getResponseCode()
                                + "///" + conn.getResponseMessage());
                if (conn.getResponseCode() == 200) {
                    mLoginHandler
                            .sendEmptyMessage(LoginHandler.DOWNLOAD_AVATAR_SUCCESS);
                } else {
                    mLoginHandler
                            .sendEmptyMessage(LoginHandler.DOWNLOAD_AVATAR_FAILED);
                }
            } catch (Exception e) {
                mLoginHandler
                        .sendEmptyMessage(LoginHandler.DOWNLOAD_AVATAR_FAILED);
                e.printStackTrace();
            }
        }

    }

    /**
     * Starts a new thread for each call. A null path starts nothing and posts no message, so
     * neither avatar case runs.
     */
    private void downloadAvatarToServer(String path) throws Exception {
        Log.d(TAG, "uploadToServer");
        if (path != null) {
            new Thread(new DownloadAvatarRunnable(path)).start();
        }
    }

    /**
     * Copies the stream into the file in 1024-byte chunks until read returns -1, then closes the
     * output and the input stream. An existing file is overwritten because FileOutputStream is
     * opened without append.
     */
    private void save2File(InputStream inSream, File file) throws Exception {
        FileOutputStream outStream = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inSream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inSream.close();
    }

}
