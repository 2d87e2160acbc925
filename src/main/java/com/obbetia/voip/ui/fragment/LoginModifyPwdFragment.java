/*
 * Final step of a password reset: the user types a new password, its length is checked as it is
 * typed, and Next AES-encrypts it with CoocaHttp.client_secret and sends it as a PwdFindReq with
 * the phone number and captcha passed in through initData. Request results come back through
 * onComplete and onError, which change no views themselves but post codes to
 * LoginModifyPwdHandler, which closes the progress dialog and shows toasts. Leaving the screen by
 * the back button, a system back press or a successful reset calls mFragmentCallBack with
 * JUMP_2_LOGIN_FRAGMENT and a bundle holding the phone number. initData has to run before Next is
 * pressed, because the request reads the values it stores.
 */
package com.obbetia.voip.ui.fragment;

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

import com.actionbarsherlock.R;
import com.normetix.utils.Log;
import com.obbetia.voip.http.common.CoocaHttp;
import com.obbetia.voip.http.common.HttpCallBack;
import com.obbetia.voip.http.common.RequestMsg;
import com.obbetia.voip.http.common.Response;
import com.obbetia.voip.http.request.PwdFindReq;
import com.obbetia.voip.http.response.ErrorResp;
import com.obbetia.voip.http.response.PwdFindResp;
import com.obbetia.voip.ui.activity.LoginActivity;
import com.obbetia.voip.ui.base.BaseFragmentHandler;
import com.obbetia.voip.ui.base.BaseSwitchFragment;
import com.normetix.register.util.CipherUtil;
import com.obbetia.voip.utils.SingleToast;

import java.lang.ref.WeakReference;

public class LoginModifyPwdFragment extends BaseSwitchFragment implements View.OnClickListener, HttpCallBack {

    private static final String TAG = LoginModifyPwdFragment.class.getSimpleName();

    private Button mBtnNext = null;

    private LoginModifyPwdHandler mLoginModifyPwdHandler = null;

    private ImageButton mBtnBack = null;

    /**
     * Starts empty and is replaced only by initData; it is both the phone number in the reset
     * request and the value handed back to the login fragment.
     */
    private String phoneNumber = "";

    private EditText et_password;

    /**
     * Set only by mPwdEtWatcher and false until the first edit, so pressing Next on an untouched
     * field takes the error branch.
     */
    private boolean isPwdRight;
    private String newPassword;
    /**
     * Stays null unless initData supplies it, and is passed unchanged into PwdFindReq.
     */
    private String captcha;
    private CheckBox mCkPswVisible;

    public LoginModifyPwdFragment() {

    }

    /**
     * Stores the phone number and captcha the reset request needs and returns this, so the call
     * can be chained onto construction before the fragment is switched in.
     */
    public LoginModifyPwdFragment initData(String phoneNumber, String captcha) {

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.sky_voip_fragment_modify_pwd, container, false);
        // 获取各个组件
        mBtnNext = (Button) rootView.findViewById(R.id.next);
        mBtnBack = (ImageButton) rootView.findViewById(R.id.back);
        et_password = (EditText) rootView.findViewById(R.id.password);
        mCkPswVisible = (CheckBox) rootView.findViewById(R.id.psw_visible);

        setListener();

        return rootView;
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        mBtnNext.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        et_password.addTextChangedListener(mPwdEtWatcher);
        // Swapping the transformation method re-renders the text and can move the cursor, so both
        // branches put the selection back at the end of the text.
        mCkPswVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 明文
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // cursor last
                    et_password.setSelection(et_password.getText().toString().length());
                } else {
                    // 密文
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // cursor last
                    et_password.setSelection(et_password.getText().toString().length());
                }
            }
        });

        // handler
        mLoginModifyPwdHandler = new LoginModifyPwdHandler(this);
        // The handler is created here, during onCreateView, and onClick and the request callbacks
        // dereference mLoginModifyPwdHandler, so they depend on the view having been created
        // first.
        setHandler(mLoginModifyPwdHandler);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The phone number goes back under the key "phoneNumber", so the login screen
                // receives the number this reset was for.
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", phoneNumber);
                mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_FRAGMENT, bundle);
                break;



            case R.id.next:
                // find pwd

                if (isPwdRight) {
                    displayProgressDlg(true, "请稍后......");
                    // Only the encrypted form is put into the request. The length rule has already
                    // passed by this point, so a 6-character password reaches this line and a
                    // 5-character one does not.
                    String password = CipherUtil.encryptAES((et_password.getEditableText().toString()), CoocaHttp.client_secret);
                    PwdFindReq findPwdReq = new PwdFindReq(phoneNumber, password, captcha, this);
                    // doTaskAsync returns at once; the outcome arrives later in onComplete or
                    // onError, and both of those paths close the dialog opened above.
                    doTaskAsync(findPwdReq);
                } else {

                    // Closes any progress dialog, then posts the length error as TOAST_INT, whose
                    // obj is a string resource id.
                    mLoginModifyPwdHandler.sendEmptyMessage(LoginModifyPwdHandler.CANCEL_PROGRESS_DLG);
                    Message m = new Message();
                    m.what = LoginModifyPwdHandler.TOAST_INT;
                    m.obj = R.string.register_error_pwdnumber;
                    mLoginModifyPwdHandler.sendMessage(m);
                }


                break;

            default:
                break;
        }
    }

    @Override
    public void onComplete(Response response) {
        switch (response.getReqType()) {
            case REQ_ERROR:// 统一处理错误
            {
                mLoginModifyPwdHandler.sendEmptyMessage(LoginModifyPwdHandler.CANCEL_PROGRESS_DLG);
                // Hands the whole response to the handler; its 13972 case casts it to ErrorResp
                // and toasts the server's error description.
                sendMessage(13972, response);
                break;
            }

            case REQ_FINDPWD:
            {
                // The dialog is closed before the outcome is checked, so it goes away on success
                // and on failure alike.
                mLoginModifyPwdHandler.sendEmptyMessage(LoginModifyPwdHandler.CANCEL_PROGRESS_DLG);
                PwdFindResp findPwdResp = (PwdFindResp) response;
                // On success the fragment leaves through callback code JUMP_2_LOGIN_FRAGMENT with the phone number,
                // the same way as the back button. On failure it stays so the user can retry.
                if (findPwdResp.isRight()) {

                    Message m = new Message();
                    m.what = LoginModifyPwdHandler.TOAST_INT;
                    m.obj = R.string.findpwd_succ;
                    mLoginModifyPwdHandler.sendMessage(m);
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNumber", phoneNumber);
                    // onComplete runs on the request pool; the fragment switch belongs on the main thread.
                    handler.post(new Runnable() {
                        public void run() {
                            mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_FRAGMENT, bundle);
                        }
                    });
                } else {

                    Message m = new Message();
                    m.what = LoginModifyPwdHandler.TOAST_INT;
                    m.obj = R.string.findpwd_failed;
                    mLoginModifyPwdHandler.sendMessage(m);
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onError(RequestMsg reqMsg) {
        // No response object exists on this path, so the handler's 13973 case shows the generic
        // network_exception toast instead of a server message.
        mLoginModifyPwdHandler.sendEmptyMessage(13973);

    }

    @Override
    public void doFragmentBackPressed() {

        // A system back press ends the same way as the back button, with code JUMP_2_LOGIN_FRAGMENT and the phone
        // number.
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_FRAGMENT, bundle);
    }


    /**
     * 密码输入框监听事件
     **/
    TextWatcher mPwdEtWatcher = new TextWatcher() {
        // Holds the text as last seen in onTextChanged, which Android calls before
        // afterTextChanged, so temp is set by the time its length is read.
        private CharSequence temp;


        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            this.temp = s;

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable edt) {
            // Accepts 6 to 26 characters inclusive: lengths 6 and 26 set isPwdRight, and 5 or 27
            // leave it false. The flag is cleared first, so shortening a valid password back below
            // 6 turns it off again.
            int len = temp.length();
            isPwdRight = false;
            if (len >= 6 && len <= 26) {
                isPwdRight = true;
            }
        }
    };

    /**
     * Does this fragment's UI work for the message codes posted by the click handler and the
     * request callbacks. As an inner class it calls the fragment's displayProgressDlg and
     * toastHint directly.
     */
    private class LoginModifyPwdHandler extends BaseFragmentHandler {

        private static final int START_COUNT_RUNNABLE = 0xf000;
        /**
         * These private codes sit in the 0xf000 range, apart from 13972 and 13973, which
         * handleMessage uses for server errors and network errors.
         */
        private static final int CANCEL_PROGRESS_DLG = 0xf001;
        // toast
        private static final int TOAST_INT = 0xf002;
        private static final int TOAST_STR = 0xf003;

        private WeakReference<LoginModifyPwdFragment> mLoginModifyPwdFragment = null;

        public LoginModifyPwdHandler(LoginModifyPwdFragment ui) {
            super(ui);
            mLoginModifyPwdFragment = new WeakReference<LoginModifyPwdFragment>(ui);

        }

        public void handleMessage(Message msg) {
            ErrorResp errorResp;
            String error_str;
            switch (msg.what) {
                case 13972: {

                    // Both error cases close the progress dialog first, because the request that
                    // failed opened it on Next.
                    displayProgressDlg(false, "请稍后......");
                    errorResp = (ErrorResp) msg.obj;
                    error_str = errorResp.getErrorDescription();
                    SingleToast.showToast(ui.getContext(), error_str, 3000);
                    break;
                }

                case 13973: {
                    displayProgressDlg(false, "请稍后......");
                    SingleToast.showToast(ui.getContext(),
                            R.string.network_exception, 1500);
                    break;
                }

                case CANCEL_PROGRESS_DLG:
                    displayProgressDlg(false, "请稍后......");
                    break;

                // obj must be an Integer string resource id here, while TOAST_STR expects a
                // String; a mismatch fails the cast.
                case TOAST_INT: {
                    toastHint((Integer) msg.obj);
                    break;
                }
                case TOAST_STR: {
                    toastHint((String) msg.obj);
                    break;
                }
            }

        }
    }

}
