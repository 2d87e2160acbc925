/*
 * Drives the captcha step of registration: the user enters the code sent to phoneNumber and can
 * ask for it again. On a confirmed match, the number and the code go to the password step through
 * mFragmentCallBack. A 60-second countdown on the resend button starts when the view is built;
 * countRun reposts itself on the captcha field to drive it, and isCounting is the switch that
 * stops it. Request results arrive in onComplete or onError and are turned into UI work through
 * LoginRegPinHandler messages. Error replies stop the countdown and re-enable the resend button
 * through resetResend.
 */
package com.obbetia.voip.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.obbetia.voip.utils.SingleToast;

import java.lang.ref.WeakReference;

public class LoginRegPinFragment extends BaseSwitchFragment implements View.OnClickListener, HttpCallBack 
{
	private final static String TAG = LoginRegPinFragment.class.getSimpleName();
	
	private LoginRegPinHandler mLoginRegPinHandler;
	private Dialog mProgressDlg;
	private Button mBtnNext;
	private Button mBtnResend;
	private ImageButton mBtnBack;
	
	private TextView mTxResend;
	private EditText et_captcha;
	
	/**
	 * Seconds left on the resend countdown; countRun decrements it and resetResend puts it back to
	 * 60.
	 */
	private int count = 60;
	private String phoneNumber = "";
	
	
	/**
	 * Call before the fragment is shown, because back navigation and both requests read
	 * phoneNumber, which stays empty otherwise. Returns this so it can be chained after
	 * construction.
	 */
	public LoginRegPinFragment initData(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
		return this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		Log.v(TAG, "onCreateView");
		View rootView = inflater.inflate(R.layout.sky_voip_fragment_register_pin, container, false);
		mBtnNext = (Button) rootView.findViewById(R.id.next);
		mBtnBack = (ImageButton) rootView.findViewById(R.id.back);
		et_captcha = (EditText) rootView.findViewById(R.id.captcha);
		mBtnResend  = (Button) rootView.findViewById(R.id.btnresend);
		mTxResend = (TextView) rootView.findViewById(R.id.resend);
		mTxResend.setEnabled(false);
		mTxResend.setVisibility(View.GONE);
		// Set before posting so the first countRun run does work; posting to the field runs it on
		// the main thread.
		isCounting = true;
		et_captcha.post(countRun);
		setListener();
		return rootView;
	}
	
	/**
	 * Gate for countRun: while false, a queued run does nothing and does not repost, which ends
	 * the loop.
	 */
	private boolean isCounting;

	/** Puts the count back to 60 and the captcha field and resend button back to their idle state. */
	private void resetResend() {
		count = 60;
		et_captcha.setHint("验证码");
		mBtnResend.setText("重新发送");
		mBtnResend.setEnabled(true);
		mBtnResend.setBackground(getActivity().getResources().getDrawable(R.drawable.sky_voip_login_next_button_selector));
	}

	// Counts the resend button down once per second, re-enabling it at zero
	Runnable countRun = new Runnable() {
		// Each run either decrements and reposts itself one second later or, at zero, resets the
		// button. From 60 the button shows 59 down to 0 over sixty runs, and the sixty-first run,
		// about a minute after the first, calls resetResend.
		public void run() {
			if (isCounting) {
				if (count == 0) {
					resetResend();
				}else{
					count--;
					String hint = count + "秒";
					mBtnResend.setText(hint);
					mBtnResend.setEnabled(false);
					mBtnResend.setBackgroundColor(Color.rgb(119, 119, 119));
					et_captcha.postDelayed(countRun, 1000);
				}
			}
		};
	};
	
	private void setListener()
	{
		mBtnNext.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mTxResend.setOnClickListener(this);
		mBtnResend.setOnClickListener(this);
		// The handler only exists once onCreateView has run, and onComplete sends its messages
		// through mLoginRegPinHandler.
		this.mLoginRegPinHandler = new LoginRegPinHandler(this);
		this.setHandler(mLoginRegPinHandler);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.back:
				Bundle bundle = new Bundle();
				bundle.putString("phoneNumber", phoneNumber);
				mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_REG_FRAGMENT, bundle);
				break;
			case R.id.next:
				displayProgressDlg(true,"请稍后......");
				// Kept in the field so onComplete can forward the same code to the password step
				// once it is confirmed; no length check is made before sending.
				captcha = et_captcha.getEditableText().toString();
				CaptchaConfirmReq confirmCodeReq = new CaptchaConfirmReq(phoneNumber, captcha, this);
				doTaskAsync(confirmCodeReq);
				break;
			case R.id.btnresend:
				CaptchaObtainReq getCodeReq = new CaptchaObtainReq(phoneNumber, this);
				doTaskAsync(getCodeReq);
				// Disabled right after the request so repeated taps send one request. The
				// countdown reaching zero, an error, or a reply that no code was sent enables it again.
				mBtnResend.setEnabled(false);
				break;
			default :
				return;
		}
		
	}

	private class LoginRegPinHandler extends BaseFragmentHandler
	{
		private static final int CANCEL_PROGRESS_DLG = 61442;
		private static final int START_COUNT_RUNNABLE = 61440;
		private static final int SHOW_RESEND_CAPTCHA = 61441;
		private static final int TOAST_INT = 61443;
		private static final int TOAST_STR = 61444;
		private WeakReference<LoginRegPinFragment> mLoginRegPinFragment;
		
		public LoginRegPinHandler(LoginRegPinFragment ui) 
		{
			super(ui);
			this.mLoginRegPinFragment = new WeakReference<LoginRegPinFragment>(ui);
			
		}
		
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{ 
				case CANCEL_PROGRESS_DLG :
					LoginRegPinFragment.this.displayProgressDlg(false, "请稍后......");
					break;
				// msg.obj is the ErrorResp attached in onComplete; after the toast the countdown
				// stops and the resend button is usable again with count at 60.
				case 13972 :
					LoginRegPinFragment.this.displayProgressDlg(false, "请稍后......");
					ErrorResp errorResp = (ErrorResp) msg.obj;
					String error_str = errorResp.getErrorDescription();
					SingleToast.showToast(ui.getContext(), error_str, 3000);
					
					isCounting = false;
					resetResend();
					break;
				// Network failure from onError: the same reset as an error reply, but with a fixed
				// message.
				case 13973 :
					LoginRegPinFragment.this.displayProgressDlg(false, "请稍后......");
					SingleToast.showToast(ui.getContext(), R.string.network_exception, 1500);
	           	    
	           	    isCounting = false;
					resetResend();
					break;
				case SHOW_RESEND_CAPTCHA:
					mBtnResend.setEnabled(true);
					break;
				// count is not reset here, so the new countdown starts from its current value,
				// which resetResend sets to 60.
				case START_COUNT_RUNNABLE:
					isCounting = true;
					et_captcha.post(countRun);
					break;
				
				case TOAST_INT :
					toastHint((Integer)msg.obj);
					break;
				case TOAST_STR :
					toastHint((String)msg.obj);
					break;
					
				default:
					break;	
			}
		}
	}
	
	@Override
	public void onComplete(Response response) 
	{
		switch (response.getReqType())
		{
			case REQ_ERROR://处理错误信息
				mLoginRegPinHandler.sendEmptyMessage(LoginRegPinHandler.CANCEL_PROGRESS_DLG);
				// The response goes with the message so the error case can cast it to ErrorResp.
				sendMessage(13972, response);
				break;

			case REQ_CAPTCH_HAVESENDED://是否有请求获取验证码
				CaptchaResp captchResp = (CaptchaResp)response;
				// True means a new code went out and the countdown restarts; false leaves the
				// countdown idle and only re-enables the resend button disabled in onClick.
				if(captchResp.isRight)
				{
					toastHint(R.string.register_resend_havedone);
					mLoginRegPinHandler.sendEmptyMessage(LoginRegPinHandler.START_COUNT_RUNNABLE);
				}
				else
				{
					toastHint(R.string.register_error_nosendcaptcha);
					mLoginRegPinHandler.sendEmptyMessage(LoginRegPinHandler.SHOW_RESEND_CAPTCHA);
				}
				break;
			case REQ_CAPTCH_ISRIGHT://验证验证码是否正确
				mLoginRegPinHandler.sendEmptyMessage(LoginRegPinHandler.CANCEL_PROGRESS_DLG);
				CaptchaResp captchIsRightResp = (CaptchaResp)response;
				// On a match, the phone number and the entered captcha are passed on with code
				// JUMP_2_LOGIN_SET_PWD_FRAGMENT.
				if(captchIsRightResp.isRight)
				{
					Bundle bundle = new Bundle();
					bundle.putString("phoneNumber", phoneNumber);
					bundle.putString("captcha", captcha);
					mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_SET_PWD_FRAGMENT, bundle);
				}
				else
				{
					// A mismatch only toasts; the typed code stays in the field for another try.
					toastHint(R.string.register_error_captchanosame);
				}
				break;
			default :
				return;
		}

	}
	
	private String captcha;
	@Override
	public void onError(RequestMsg reqMsg)
	{
		// Here the dialog is hidden directly, not through a CANCEL_PROGRESS_DLG message.
		displayProgressDlg(false, "请稍后......");
		sendMessage(13973, reqMsg);
	}

	@Override
	public void doFragmentBackPressed() 
	{
		Bundle bundle = new Bundle();
		bundle.putString("phoneNumber", phoneNumber);
		mFragmentCallBack.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_REG_FRAGMENT, bundle);

	}
	
	@Override
	public void onDetach(){
		// Cleared before detaching so a countRun still queued on the field stops instead of
		// touching the views and activity again.
		isCounting=false;
		super.onDetach();
	}
}
