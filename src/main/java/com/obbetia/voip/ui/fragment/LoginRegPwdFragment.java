/*
 * Collects the account password in the last registration step and submits it with the phone number
 * and confirmed captcha given to initData. A text watcher keeps isPwdRight in step with the
 * field's length, and next sends the register request only while that flag is true. The password
 * goes through CipherUtil.encryptAES before it is put in the request. A successful reply returns
 * to the login screen with the phone number.
 */
package com.obbetia.voip.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.actionbarsherlock.R;
import com.normetix.utils.Log;
import com.obbetia.voip.http.common.CoocaHttp;
import com.obbetia.voip.http.common.HttpCallBack;
import com.obbetia.voip.http.common.RequestMsg;
import com.obbetia.voip.http.common.Response;
import com.obbetia.voip.http.request.CoocaRegisterReq;
import com.obbetia.voip.ui.activity.LoginActivity;
import com.obbetia.voip.ui.base.BaseSwitchFragment;
import com.normetix.register.util.CipherUtil;

public class LoginRegPwdFragment extends BaseSwitchFragment implements View.OnClickListener, HttpCallBack {
    private final static String TAG = LoginRegPwdFragment.class.getSimpleName();

    private Dialog mProgressDlg;
    private Button mBtnNext;
    private ImageButton mBtnBack;

    private EditText et_psw;
    private String phoneNumber, captcha;
    /**
     * Starts false, so tapping next before typing anything shows the length error.
     */
    private boolean isPwdRight;

    /**
     * Both values come from the captcha step and go unchanged into the register request; call
     * before the fragment is shown.
     */
    public LoginRegPwdFragment initData(String phoneNumber, String captcha) {
        this.phoneNumber = phoneNumber;
        this.captcha = captcha;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        View rootView = inflater
                .inflate(R.layout.sky_voip_fragment_register_pwd, container, false);
        mBtnNext = (Button) rootView.findViewById(R.id.next);
        mBtnBack = (ImageButton) rootView.findViewById(R.id.back);
        et_psw = (EditText) rootView.findViewById(R.id.password);
        setListener();
        return rootView;
    }

    private void setListener() {
        mBtnNext.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        et_psw.addTextChangedListener(mPwdEtWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_REG_FRAGMENT, bundle);
            break;
        case R.id.next:
            if (isPwdRight) {
                displayProgressDlg(true, "请稍后......");
                String password = et_psw.getEditableText().toString();
                // The key is CoocaHttp.client_secret; only the returned value, not the typed text,
                // is placed in the request.
                password = CipherUtil.encryptAES(password, CoocaHttp.client_secret);
                CoocaRegisterReq registerReq = new CoocaRegisterReq(phoneNumber, password, captcha,
                        this);
                doTaskAsync(registerReq);
            } else
                toastHint(R.string.register_error_pwdnumber);
            break;

        default:
            break;
        }

    }

    @Override
    public void onComplete(Response response) {
        switch (response.getReqType()) {
        case REQ_ERROR:
            this.displayProgressDlg(false, "请稍后......");
            // The error response goes with the message so it can be read where the message is
            // handled.
            sendMessage(13972, response);
            break;
        case REQ_REGISTER:
            displayProgressDlg(false, "请稍后......");
            toastHint(R.string.register_succ);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            // After success it returns with code JUMP_2_LOGIN_FRAGMENT and the phone number.
            mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_FRAGMENT, bundle);
            break;
        default:
            break;
        }

    }

    @Override
    public void onError(RequestMsg reqMsg) {
        displayProgressDlg(false, "请稍后......");
        // No object is attached here, unlike the error-reply path in onComplete.
        sendMessage(13973);
    }

    @Override
    public void doFragmentBackPressed() {
        // The back key uses code JUMP_2_LOGIN_FRAGMENT with no bundle, while the back button uses JUMP_2_LOGIN_REG_FRAGMENT with the
        // phone number.
        mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_FRAGMENT, null);
    }

    // Accepts passwords of 6 to 12 characters
    TextWatcher mPwdEtWatcher = new TextWatcher() {
        private CharSequence temp;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the current text for afterTextChanged, which runs after onTextChanged for the
            // same edit.
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable editable) {
            // Checked on every edit: 5 characters gives false, 6 or 12 give true, 13 gives false.
            // The flag is cleared first, so a valid password that grows too long is rejected
            // again.
            int len = temp.length();
            isPwdRight = false;
            if (len >= 6 && len <= 12)
                isPwdRight = true;
        }
    };
}
