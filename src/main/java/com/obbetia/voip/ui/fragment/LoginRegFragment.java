/*
 * Registration screen driven by a chain of asynchronous requests. Get captcha first asks
 * CanResgitserReq whether the number may register and, only on a positive answer, requests a
 * captcha, after which a countdown timer runs on the captcha button. Confirm sends the typed
 * captcha to be checked with CaptchaConfirmReq, and only a confirmed captcha together with a valid
 * password leads to CoocaRegisterReq carrying the AES-encrypted password. Three text watchers keep
 * length flags for phone, captcha and password that gate these buttons before any request is sent.
 * onComplete and onError change no views themselves; they post codes to LoginRegHandler, which
 * closes the dialog, shows toasts, starts the timer and, after registering, returns to the login
 * fragment with the phone number.
 */
package com.obbetia.voip.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.utils.Log;
import com.obbetia.voip.http.common.CoocaHttp;
import com.obbetia.voip.http.common.HttpCallBack;
import com.obbetia.voip.http.common.RequestMsg;
import com.obbetia.voip.http.common.Response;
import com.obbetia.voip.http.request.CanResgitserReq;
import com.obbetia.voip.http.request.CaptchaConfirmReq;
import com.obbetia.voip.http.request.CaptchaObtainReq;
import com.obbetia.voip.http.request.CoocaRegisterReq;
import com.obbetia.voip.http.response.CaptchaResp;
import com.obbetia.voip.http.response.ErrorResp;
import com.obbetia.voip.ui.activity.AgreementActivity;
import com.obbetia.voip.ui.activity.LoginActivity;
import com.obbetia.voip.ui.base.BaseFragmentHandler;
import com.obbetia.voip.ui.base.BaseSwitchFragment;
import com.normetix.register.util.CipherUtil;
import com.obbetia.voip.utils.CustomCountDownTimer;
import com.obbetia.voip.utils.SingleToast;

import java.lang.ref.WeakReference;

public class LoginRegFragment extends BaseSwitchFragment implements View.OnClickListener, HttpCallBack {

    private static final String TAG = LoginRegFragment.class.getSimpleName();

    private EditText et_phone;

    private EditText et_captcha;

    private EditText et_psw;

    private Button mBtnConfirm = null;

    private Button mBtnGetCaptcha = null;

    private ImageButton mBtnBack = null;

    /**
     * Captured when Confirm is pressed and reused by the register request, so registration sends
     * the same captcha the server was just asked to confirm.
     */
    private String captcha;

    /**
     * Set by phoneNumEtWatcher only when the field holds exactly 11 characters, so 11 passes and
     * 10 or 12 fail; only the length is checked.
     */
    private boolean isRightPhoneNum;

    private boolean isCaptchaRight;

    private LoginRegHandler mLoginRegHandler = null;

    /**
     * Re-read from et_phone both on Get captcha and on Confirm, so the number registered is the
     * one in the field when Confirm was pressed.
     */
    private String phoneNumber;

    private TextView tx_useagreement;

    private boolean isPwdRight;

    /**
     * A new CustomCountDownTimer is assigned each time the server reports a captcha as sent.
     */
    private CustomCountDownTimer mCountDownTimer;

    private CheckBox mCkPswVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.sky_voip_fragment_register, container, false);
        // 获取各个组件
        et_phone = (EditText) rootView.findViewById(R.id.telnum);
        et_captcha = (EditText) rootView.findViewById(R.id.captcha);
        et_psw = (EditText) rootView.findViewById(R.id.password);
        mBtnConfirm = (Button) rootView.findViewById(R.id.confirm);
        mBtnGetCaptcha = (Button) rootView.findViewById(R.id.btn_captcha);
        mBtnBack = (ImageButton) rootView.findViewById(R.id.back);
        tx_useagreement = (TextView) rootView.findViewById(R.id.useagreement);
        mCkPswVisible = (CheckBox) rootView.findViewById(R.id.psw_visible);

        setListener();
        return rootView;
    }

    private void setListener() {
        // button
        mBtnConfirm.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnGetCaptcha.setOnClickListener(this);
        tx_useagreement.setOnClickListener(this);
        // TextWatcher
        et_phone.addTextChangedListener(phoneNumEtWatcher);
        et_captcha.addTextChangedListener(captchaNumEtWatcher);
        et_psw.addTextChangedListener(pwdEtWatcher);
        // Swapping the transformation method re-renders the text, so both branches move the cursor
        // back to the end of the password.
        mCkPswVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // cleartext
                    et_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // cursor last focus
                    et_psw.setSelection(et_psw.getText().toString().length());
                } else {
                    // ciphertext
                    et_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // cursor last focus
                    et_psw.setSelection(et_psw.getText().toString().length());
                }
            }
        });
        // handler
        mLoginRegHandler = new LoginRegHandler(this);
        // The handler is created here, during onCreateView, and the click and request callbacks
        // post to it, so they depend on the view having been created first.
        setHandler(mLoginRegHandler);
    }


    @Override
    public void onComplete(Response response) {
        switch (response.getReqType()) {

            case REQ_ERROR://统一处理错误
            {
                // No CANCEL_PROGRESS_DLG is sent here because the handler's 13972 case closes the
                // dialog itself before toasting the error.
                sendMessage(13972, response);
                break;
            }

            case CAN_RESGISTER: {
                // A negative answer simply breaks, with no toast and no captcha request.
                CaptchaResp canRegResp = (CaptchaResp) response;
                if (canRegResp.isRight) {
                    // The captcha is requested only from inside this callback, so it is never
                    // asked for before the registration check has answered.
                    CaptchaObtainReq getCodeReq = new CaptchaObtainReq(phoneNumber, this);
                    doTaskAsync(getCodeReq);
                }
                break;
            }

            case REQ_CAPTCH_HAVESENDED: {
                CaptchaResp captchResp = (CaptchaResp) response;
                if (captchResp.isRight) {
                    mLoginRegHandler.sendEmptyMessage(LoginRegHandler.CAPTCHA_HAS_SEND);
                } else {
                    Message m = new Message();
                    m.what = LoginRegHandler.TOAST_INT;
                    m.obj = R.string.register_error_nosendcaptcha;
                    mLoginRegHandler.sendMessage(m);
                }
                break;
            }

            case REQ_CAPTCH_ISRIGHT: {
                CaptchaResp captchIsRightResp = (CaptchaResp) response;
                if (captchIsRightResp.isRight) {
                    // The password length is checked only after the server confirms the captcha,
                    // so a 5-character password still costs one confirm request before
                    // register_error_pwdnumber is shown.
                    if (isPwdRight) {
                        String password = CipherUtil.encryptAES((et_psw.getEditableText().toString()), CoocaHttp.client_secret);
                        CoocaRegisterReq registerReq = new CoocaRegisterReq(phoneNumber, password, captcha, this);
                        doTaskAsync(registerReq);
                    } else {

                        mLoginRegHandler.sendEmptyMessage(LoginRegHandler.CANCEL_PROGRESS_DLG);

                        Message m = new Message();
                        m.what = LoginRegHandler.TOAST_INT;
                        m.obj = R.string.register_error_pwdnumber;
                        mLoginRegHandler.sendMessage(m);
                    }
                } else {

                    Message m = new Message();
                    m.what = LoginRegHandler.TOAST_INT;
                    m.obj = R.string.register_error_captchanosame;
                    mLoginRegHandler.sendMessage(m);
                    mLoginRegHandler.sendEmptyMessage(LoginRegHandler.CANCEL_PROGRESS_DLG);
                }

                break;
            }

            case REQ_REGISTER: {
                // Nothing in the register response is inspected; its arrival as REQ_REGISTER alone
                // posts REGISTER_SUCCESS.
                mLoginRegHandler.sendEmptyMessage(LoginRegHandler.REGISTER_SUCCESS);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onError(RequestMsg reqMsg) {
        // No response object exists on this path, so the handler's 13973 case shows the generic
        // network_exception toast.
        mLoginRegHandler.sendEmptyMessage(13973);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:

                // isCaptchaRight is only a 4-to-6-character length check; whether the captcha is
                // correct is decided by the CaptchaConfirmReq sent below, whose answer arrives as
                // REQ_CAPTCH_ISRIGHT.
                if (isCaptchaRight) {
                    displayProgressDlg(true, "请稍后......");
                    captcha = et_captcha.getEditableText().toString();
                    phoneNumber = et_phone.getEditableText().toString();
                    CaptchaConfirmReq confirmCodeReq = new CaptchaConfirmReq(phoneNumber, captcha, this);
                    doTaskAsync(confirmCodeReq);
                } else {

                    Message m = new Message();
                    m.what = LoginRegHandler.TOAST_INT;
                    m.obj = R.string.register_error_captcha;
                    mLoginRegHandler.sendMessage(m);
                    // onClick runs on the UI thread, so it closes the dialog directly instead of
                    // posting CANCEL_PROGRESS_DLG.
                    displayProgressDlg(false, "请稍后......");
                }
                break;

            case R.id.back:// back

                // Back passes a null bundle, unlike REGISTER_SUCCESS, which hands the phone number
                // to the login fragment.
                mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_FRAGMENT, null);
                break;

            case R.id.btn_captcha:
                // Get captcha opens no progress dialog; its only visible result on success is the
                // countdown started by CAPTCHA_HAS_SEND.
                if (isRightPhoneNum) {
                    phoneNumber = et_phone.getEditableText().toString();
                    CanResgitserReq canResgitserReq = new CanResgitserReq(phoneNumber, this);
                    doTaskAsync(canResgitserReq);
                } else {
                    Message m = new Message();
                    m.what = LoginRegHandler.TOAST_INT;
                    m.obj = R.string.register_error_phonenumber;
                    mLoginRegHandler.sendMessage(m);
                }
                break;

            case R.id.useagreement:

                showAgreementActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void doFragmentBackPressed() {
        mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_FRAGMENT, null);
    }

    private class LoginRegHandler extends BaseFragmentHandler {

        private static final int START_COUNT_RUNNABLE = 0xf000;
        // 重新获取captchcode
        private static final int SHOW_RESEND_CAPTCHA = 0xf001;
        private static final int CANCEL_PROGRESS_DLG = 0xf002;
        // toast
        private static final int TOAST_INT = 0xf003;
        private static final int TOAST_STR = 0xf004;
        // captcha has send
        private static final int CAPTCHA_HAS_SEND = 0xf005;
        // register sucess
        private static final int REGISTER_SUCCESS = 0xf006;
        // show progress dlg
        private static final int SHOW_PROGRESS_DLG = 0xf007;

        private WeakReference<LoginRegFragment> mLoginRegFragment = null;

        public LoginRegHandler(LoginRegFragment ui) {
            super(ui);
            mLoginRegFragment = new WeakReference<LoginRegFragment>(ui);
        }

        public void handleMessage(Message msg) {
            ErrorResp errorResp;
            String error_str;
            switch (msg.what) {
                // Server errors close the dialog and toast a message taken from the ErrorResp
                // passed as obj.
                case 13972: {

                    displayProgressDlg(false, "请稍后......");
                    errorResp = (ErrorResp) msg.obj;
                    int error_code = errorResp.getErrorCode();
                    // For error code 20209 a fixed built-in message is shown instead of the
                    // server's description; every other code shows the description.
                    if (error_code == 20209) {
                        error_str = "该手机号码已注册，请直接登录";
                    } else {
                        error_str = errorResp.getErrorDescription();
                    }
                    SingleToast.showToast(ui.getContext(), error_str, 3000);
                    break;
                }

                case 13973: {
                    displayProgressDlg(false, "请稍后......");
                    SingleToast.showToast(ui.getContext(), R.string.network_exception, 1500);
                    break;
                }

                case CANCEL_PROGRESS_DLG:
                    displayProgressDlg(false, "请稍后......");
                    break;

                case TOAST_INT: {
                    toastHint((Integer) msg.obj);
                    break;
                }
                case TOAST_STR: {
                    toastHint((String) msg.obj);
                    break;
                }
                case CAPTCHA_HAS_SEND: {

                    // The timer is given the captcha button so it can drive that button during the
                    // countdown.
                    mCountDownTimer = new CustomCountDownTimer(mBtnGetCaptcha);
                    mCountDownTimer.start();

                    break;
                }
                case REGISTER_SUCCESS: {

                    displayProgressDlg(false, "请稍后......");
                    toastHint(R.string.register_succ);
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNumber", phoneNumber);
                    // The callback is null-checked before use; when it is null the result is only
                    // logged and the screen stays where it is.
                    if (mFragmentCallBack != null) {
                        mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_FRAGMENT, bundle);
                    } else {
                        Log.e(TAG, "REQ_REGISTER---mFragmentCallBack == null");
                    }

                    break;
                }
                case SHOW_PROGRESS_DLG:
                    displayProgressDlg(true, "请稍后......");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets isCaptchaRight for lengths 4 to 6 inclusive, so "1234" passes while "123" and "1234567"
     * do not; the flag is cleared before each check.
     */
    TextWatcher captchaNumEtWatcher = new TextWatcher() {
        private CharSequence temp;

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            this.temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable edt) {

            int len = temp.length();
            isCaptchaRight = false;
            if (len >= 4 && len <= 6) {
                isCaptchaRight = true;
            }

        }
    };

    /**
     * Sets isPwdRight for lengths 6 to 26 inclusive, so 6 and 26 pass while 5 and 27 fail; temp is
     * set in onTextChanged, which runs before afterTextChanged.
     */
    TextWatcher pwdEtWatcher = new TextWatcher() {
        private CharSequence temp;

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            this.temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable edt) {
            int len = temp.length();
            isPwdRight = false;
            if (len >= 6 && len <= 26) {
                isPwdRight = true;
            }
        }
    };

    /**
     * Sets isRightPhoneNum only at exactly 11 characters and clears it on any other length, so
     * deleting one digit disables Get captcha again.
     */
    TextWatcher phoneNumEtWatcher = new TextWatcher() {
        private CharSequence temp;

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            this.temp = s;

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable edt) {
            int len = temp.length();
            isRightPhoneNum = false;
            if (len == 11) {
                isRightPhoneNum = true;
            }
        }
    };

    /**
     * to agreementActivity
     **/
    private void showAgreementActivity() {
        // Opens AgreementActivity on top of this screen; no result is read back.
        Intent i = new Intent(getActivity(), AgreementActivity.class);
        startActivity(i);
    }

}
