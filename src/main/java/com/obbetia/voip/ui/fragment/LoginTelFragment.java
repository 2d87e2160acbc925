/*
 * Handles a phone-and-captcha step that leads to the password-change screen: the user types a
 * number, asks for a code, types it and confirms. Two text watchers keep isRightPhone and
 * isRightCaptcha in line with the fields' lengths, and onClick checks these flags before any
 * request is made. Replies reach the UI through LoginTelHandler messages or handler.post. A sent
 * code starts a CustomCountDownTimer on the get-captcha button, and a confirmed match forwards the
 * phone and the code to the next fragment.
 */
package com.obbetia.voip.ui.fragment;

import android.os.Bundle;
import android.os.Message;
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
import com.obbetia.voip.http.common.HttpCallBack;
import com.obbetia.voip.http.common.RequestMsg;
import com.obbetia.voip.http.common.Response;
import com.obbetia.voip.http.request.CaptchaConfirmReq;
import com.obbetia.voip.http.request.CaptchaObtainReq;
import com.obbetia.voip.http.response.CaptchaResp;
import com.obbetia.voip.http.response.ErrorResp;
import com.obbetia.voip.ui.activity.LoginActivity;
import com.obbetia.voip.ui.base.BaseFragmentHandler;
import com.obbetia.voip.ui.base.BaseSwitchFragment;
import com.obbetia.voip.utils.CustomCountDownTimer;
import com.obbetia.voip.utils.SingleToast;

import java.lang.ref.WeakReference;

public class LoginTelFragment extends BaseSwitchFragment implements View.OnClickListener, HttpCallBack {

    private final static String TAG = LoginTelFragment.class.getSimpleName();

    private LoginTelHandler mLoginTelHandler;
    private Button mBtnNext;
    private Button mBtnGetcaptcha;
    private ImageButton mBtnBack;

    private EditText et_telnum;
    private EditText mEtCaptcha;

    /**
     * Replaced by a new instance each time a code request succeeds.
     */
    private CustomCountDownTimer mCountDownTimer;

    /**
     * Read from the field only when a request is sent, so onComplete uses the number actually
     * submitted, not whatever is typed later.
     */
    private String phoneNumber;
    private String captcha;
    /**
     * Both start false, so next and get-captcha only show a hint until valid lengths have been
     * typed.
     */
    private boolean isRightPhone, isRightCaptcha;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.sky_voip_fragment_tel, container, false);
        mBtnNext = (Button) rootView.findViewById(R.id.next);
        mBtnGetcaptcha = (Button) rootView.findViewById(R.id.btn_captcha);
        mBtnBack = (ImageButton) rootView.findViewById(R.id.back);
        et_telnum = (EditText) rootView.findViewById(R.id.telnum);
        mEtCaptcha = (EditText) rootView.findViewById(R.id.captcha);
        setListener();
        return rootView;
    }

    private void setListener() {
        mBtnNext.setOnClickListener(this);
        mBtnGetcaptcha.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        et_telnum.addTextChangedListener(phoneEtWatcher);
        mEtCaptcha.addTextChangedListener(captchaEtWatcher);
        // The handler only exists once onCreateView has run; onClick and onComplete both send
        // through mLoginTelHandler.
        this.mLoginTelHandler = new LoginTelHandler(this);
        this.setHandler(mLoginTelHandler);

    }

    @Override
    public void onClick(View v) {
        Message m;
        switch (v.getId()) {
        case R.id.back:
            mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_FRAGMENT, null);
            break;
        case R.id.next:
            // The captcha is checked before the phone, so with both fields invalid, for example a
            // 10-character number and a 3-character code, only the captcha hint appears.
            if (isRightCaptcha)
                if (isRightPhone) {
                    displayProgressDlg(true, "请稍后......");
                    phoneNumber = et_telnum.getEditableText().toString();
                    captcha = mEtCaptcha.getEditableText().toString();
                    CaptchaConfirmReq confirmCodeReq = new CaptchaConfirmReq(phoneNumber, captcha,
                            this);
                    doTaskAsync(confirmCodeReq);
                } else {
                    // Hints go through the handler as TOAST_INT messages holding the string
                    // resource id, which the handler casts back to Integer.
                    m = new Message();
                    m.what = LoginTelHandler.TOAST_INT;
                    m.obj = R.string.register_error_phonenumber;
                    mLoginTelHandler.sendMessage(m);
                }
            else {
                m = new Message();
                m.what = LoginTelHandler.TOAST_INT;
                m.obj = R.string.register_error_captcha;
                mLoginTelHandler.sendMessage(m);
            }
            break;
        case R.id.btn_captcha:
            // Unlike next, this path neither shows a progress dialog nor disables the button.
            if (isRightPhone) {
                phoneNumber = et_telnum.getEditableText().toString();
                CaptchaObtainReq getCodeReq = new CaptchaObtainReq(phoneNumber, this);
                doTaskAsync(getCodeReq);
            } else {
                m = new Message();
                m.what = LoginTelHandler.TOAST_INT;
                m.obj = R.string.register_error_phonenumber;
                mLoginTelHandler.sendMessage(m);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onComplete(Response response) {
        switch (response.getReqType()) {
        case REQ_ERROR:// 处理错误信息
            // The dialog is not hidden here; the handler's 13972 case does that along with the
            // error toast.
            sendMessage(13972, response);
            break;
        case CAN_RESGISTER: // 手机号是否有效
            CaptchaResp canRegResp = (CaptchaResp) response;
            // A positive answer leads straight to a code request for the stored phoneNumber; a
            // negative one is dropped without a hint.
            if (canRegResp.isRight) {
                CaptchaObtainReq getCodeReq = new CaptchaObtainReq(phoneNumber, this);
                doTaskAsync(getCodeReq);
            }
            break;
        case REQ_CAPTCH_HAVESENDED:// 是否有请求获取验证码
            CaptchaResp captchResp = (CaptchaResp) response;
            // True means the code went out and the button countdown starts; false only shows a
            // hint.
            if (captchResp.isRight)
                mLoginTelHandler.sendEmptyMessage(LoginTelHandler.CAPTCHA_HAS_SEND);
            else {
                Message m = new Message();
                m.what = LoginTelHandler.TOAST_INT;
                m.obj = R.string.register_error_nosendcaptcha;
                mLoginTelHandler.sendMessage(m);
            }
            break;
        case REQ_CAPTCH_ISRIGHT:// 验证验证码是否正确
            CaptchaResp captchIsRightResp = (CaptchaResp) response;
            if (captchIsRightResp.isRight) {
                mLoginTelHandler.sendEmptyMessage(LoginTelHandler.CANCEL_PROGRESS_DLG);
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", phoneNumber);
                bundle.putString("captcha", captcha);
                // On a match, the phone number and captcha are passed on with code JUMP_2_MODIFY_PWD_FRAGMENT.
                // onComplete runs on the request pool; the fragment switch belongs on the main thread.
                handler.post(new Runnable() {
                    public void run() {
                        // bundle is read after onComplete has returned; because it is effectively
                        // final, the anonymous class can capture it.
                        mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_MODIFY_PWD_FRAGMENT, bundle);
                    }
                });
            } else {
                // The dialog is hidden on both branches, so after a mismatch the screen stays
                // usable with the typed code in place.
                mLoginTelHandler.sendEmptyMessage(LoginTelHandler.CANCEL_PROGRESS_DLG);
                Message m = new Message();
                m.what = LoginTelHandler.TOAST_INT;
                m.obj = R.string.register_error_captchanosame;
                mLoginTelHandler.sendMessage(m);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onError(RequestMsg reqMsg) {
        // Only the message code is sent; the 13973 case shows a fixed network message and reads no
        // object.
        sendMessage(13973);
    }

    @Override
    public void doFragmentBackPressed() {
        // Same destination as the back button, with no bundle.
        mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_FRAGMENT, null);

    }

    // A phone number is accepted at exactly 11 characters
    TextWatcher phoneEtWatcher = new TextWatcher() {
        private CharSequence temp;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the current text for afterTextChanged, which follows onTextChanged for each
            // edit.
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable editable) {
            // Only the length is checked: 10 characters gives false, 11 gives true, 12 gives
            // false.
            int len = temp.length();
            isRightPhone = false;
            if (len == 11)
                isRightPhone = true;
        }
    };

    // A captcha is accepted at 4 to 6 characters
    TextWatcher captchaEtWatcher = new TextWatcher() {
        private CharSequence temp;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable editable) {
            // 3 characters gives false, 4 through 6 give true, 7 gives false; clearing the flag
            // first rejects a code that shrinks or grows out of range.
            int len = temp.length();
            isRightCaptcha = false;
            if (len >= 4 && len <= 6)
                isRightCaptcha = true;
        }
    };

    private class LoginTelHandler extends BaseFragmentHandler {
        /**
         * Message codes this handler acts on; its numeric cases match the codes passed to
         * sendMessage in onComplete and onError.
         */
        private static final int CANCEL_PROGRESS_DLG = 61442;
        private static final int START_COUNT_RUNNABLE = 61440;
        private static final int SHOW_RESEND_CAPTCHA = 61441;
        private static final int TOAST_INT = 61443;
        private static final int TOAST_STR = 61444;
        private static final int CAPTCHA_HAS_SEND = 61445;
        private WeakReference<LoginTelFragment> mLoginTelFragment;

        public LoginTelHandler(LoginTelFragment ui) {
            super(ui);
            this.mLoginTelFragment = new WeakReference<LoginTelFragment>(ui);

        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CANCEL_PROGRESS_DLG:
                LoginTelFragment.this.displayProgressDlg(false, "请稍后......");
                break;
            case CAPTCHA_HAS_SEND:
                // Each successful code request builds a fresh timer on the get-captcha button and
                // starts it.
                mCountDownTimer = new CustomCountDownTimer(mBtnGetcaptcha);
                mCountDownTimer.start();
                break;
            case 13972:
                LoginTelFragment.this.displayProgressDlg(false, "请稍后......");
                // obj is the response that onComplete attached to the REQ_ERROR message.
                ErrorResp errorResp = (ErrorResp) msg.obj;
                String error_str = errorResp.getErrorDescription();
                SingleToast.showToast(ui.getContext(), error_str, 3000);
                break;
            case 13973:
                LoginTelFragment.this.displayProgressDlg(false, "请稍后......");
                SingleToast.showToast(ui.getContext(), R.string.network_exception,
                        1500);
                break;
            case TOAST_INT:
                toastHint((Integer) msg.obj);
                break;
            case TOAST_STR:
                toastHint((String) msg.obj);
                break;

            default:
                break;
            }
        }
    }

}
