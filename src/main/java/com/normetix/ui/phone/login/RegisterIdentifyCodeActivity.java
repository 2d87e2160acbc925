/*
 * Second step of phone registration: it shows which number the code was sent to, blocks resending
 * for a 59-second countdown, and submits the six-character code for checking. Clicks build
 * CaptchaObtainReq or CaptchaConfirmReq messages for the RequestManager singleton, with this
 * activity as the HttpCallBack. callback turns each Response into a numbered message for mHandler.
 * mHandler shows toasts or, on an accepted code, opens RegisterPwdActivity with the phone and
 * code.
 */
package com.normetix.ui.phone.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.http.common.HttpCallBack;
import com.normetix.http.common.RequestMsg;
import com.normetix.http.common.Response;
import com.normetix.http.common.SkyHttpConstValue;
import com.normetix.http.request.CaptchaConfirmReq;
import com.normetix.http.request.CaptchaObtainReq;
import com.normetix.http.request.RequestManager;
import com.normetix.http.response.CaptchaResp;
import com.normetix.http.response.ErrorResp;

public class RegisterIdentifyCodeActivity extends Activity implements
		View.OnClickListener, HttpCallBack {

	private TextView mTxHint;
	private EditText mEtCode;
	private Button mBtnNext;
	private Button mBtnResend;
	private ImageView mIvReturn;
	private LinearLayout mLyReturn;
	protected int mScreenWidth;
	protected int mScreenHeight;
	private boolean isRightCode;
	private String phoneNumber;
	private String captcha;
	/**
	 * Seconds left before a resend is allowed; countRun lowers it once per tick and puts it back
	 * to 59 at zero, so every countdown starts from the same value.
	 */
	private int count = 59;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_identify_code);

		// 获得屏幕高宽
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		this.mScreenWidth = metric.widthPixels;
		this.mScreenHeight = metric.heightPixels;

		mTxHint = (TextView) findViewById(R.id.tx_alreadysend);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mBtnResend = (Button) findViewById(R.id.btn_resend);
		mIvReturn = (ImageView) findViewById(R.id.img_arrow_return);
		mLyReturn = (LinearLayout) findViewById(R.id.ly_arrow_return);
		mEtCode = (EditText) findViewById(R.id.et_identifyingcode);
		// Next waits for six characters in the code field, and Resend waits for the first
		// countdown to finish.
		mBtnNext.setEnabled(false);
		mBtnResend.setEnabled(false);

		mBtnNext.setOnClickListener(this);
		mIvReturn.setOnClickListener(this);
		mLyReturn.setOnClickListener(this);
		mBtnResend.setOnClickListener(this);
		mEtCode.addTextChangedListener(codeEtWatcher);

		// The number comes from the "phone" extra, is reused in every request here and is passed
		// on to the password screen.
		phoneNumber = getIntent().getStringExtra("phone");
		String phone_str = this.getResources().getString(
				R.string.register_send_sb_identifyingcode);
		String phone = String.format(phone_str, phoneNumber);
		mTxHint.setText(phone);

		mBtnResend.post(countRun);

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.ly_arrow_return:
			Intent intent = new Intent(this, AutoLoginActivity.class);
			startActivity(intent);
			break;
		case R.id.img_arrow_return:
			Intent it = new Intent(this, AutoLoginActivity.class);
			startActivity(it);
			break;
		case R.id.btn_resend:
			CaptchaObtainReq getCodeReq = new CaptchaObtainReq(phoneNumber,
					SkyHttpConstValue.URL_GET_CAPTCHA,
					RequestMsg.ReqType.REQ_CAPTCH_HAVESENDED, this);
			RequestMsg reqMsg = new RequestMsg(getCodeReq);
			RequestManager.getInstance().sendHttpReq(reqMsg);

			// The button is disabled before the countdown is reposted, so it stays unusable until
			// countRun sees count reach zero.
			mBtnResend.setEnabled(false);
			mBtnResend.post(countRun);
			break;
		case R.id.btn_next:
			// The code is kept in a field because the 513 branch of mHandler forwards it to
			// RegisterPwdActivity once the server has answered.
			captcha = mEtCode.getEditableText().toString();
			CaptchaConfirmReq confirmCodeReq = new CaptchaConfirmReq(
					phoneNumber, captcha, SkyHttpConstValue.URL_CONFIRM_CAPTCHA,
					RequestMsg.ReqType.REQ_CAPTCH_ISRIGHT, this);
			RequestMsg confirmReqMsg = new RequestMsg(confirmCodeReq);
			RequestManager.getInstance().sendHttpReq(confirmReqMsg);

			break;
		case R.id.tx_policy:
			showToast(R.string.register_policy);
			break;
		default:
			break;
		}
	}

	/**
	 * 自定义Toast
	 */
	private void showToast(int stringid) {
		View layout = getLayoutInflater().inflate(
				R.layout.toast_loginhint, null);

		TextView text = (TextView) layout.findViewById(R.id.tx_toast);
		text.setText(stringid);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, mScreenHeight / 4);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Caps the code field at six characters and enables Next only at exactly six; temp holds the
	 * text captured in onTextChanged so afterTextChanged can measure it.
	 */
	TextWatcher codeEtWatcher = new TextWatcher() {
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
			isRightCode = false;
			if (len == 6) {
				isRightCode = true;
				mBtnNext.setEnabled(true);
			} else if (len < 6) {
				mBtnNext.setEnabled(false);
			} else if (len > 6) {
				// Longer input is cut to its first six characters; setText fires this watcher
				// again, and that nested call sees length 6 and enables Next.
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				String newStr = str.substring(0, 6);
				mEtCode.setText(newStr);
				Editable text = mEtCode.getText();
				int newLen = text.length();
				// The old cursor end can lie past the shortened text, for example 7 after a
				// seventh keystroke, so it is clamped to 6 to keep setSelection in range.
				if (selEndIndex > newLen) {
					selEndIndex = text.length();
				}
				Selection.setSelection(text, selEndIndex);
			}
		}
	};

	/**
	 * Each run lowers count and reposts itself one second later with the number shown in the
	 * register_resend text. Starting from 59, the button shows 58 down to 0. The next run
	 * re-enables it, shows the resend-now text in blue and stops reposting.
	 */
	Runnable countRun = new Runnable() {

		@Override
		public void run() {
			if (count == 0) {
				count = 59;
				mBtnResend.setEnabled(true);
				mBtnResend.setText(R.string.register_resendnow);
				mBtnResend.setTextColor(getResources().getColor(
						R.color.blue_forget));
			} else {
				count--;
				mBtnResend.setTextColor(getResources().getColor(R.color.white));
				String resend = getResources().getString(
						R.string.register_resend);
				String countStr = String.format(resend, count);
				mBtnResend.setText(countStr);
				mBtnResend.postDelayed(countRun, 1000);
			}
		}
	};

	/**
	 * A null response becomes message 1; otherwise the request type chooses 257 or 258 for a
	 * resend, and 513 or 514 for a code check, by the response's isRight flag.
	 */
	@Override
	public void callback(Response response) {
		if (response == null) {
			mHandler.sendEmptyMessage(1);
		} else {

			switch (response.getReqType()) {
			case REQ_CAPTCH_HAVESENDED:
				CaptchaResp captchResp = (CaptchaResp) response;
				if (captchResp.isRight) {
					mHandler.sendEmptyMessage(257);
				} else {
					mHandler.sendEmptyMessage(258);
				}
				break;
			case REQ_CAPTCH_ISRIGHT:
				CaptchaResp captchIsRightResp = (CaptchaResp) response;
				if (captchIsRightResp.isRight) {
					mHandler.sendEmptyMessage(513);
				} else {
					mHandler.sendEmptyMessage(514);
				}
				break;
			// Errors reuse 514 but put a formatted string with the error code and description in
			// obj, which mHandler shows instead of the fixed mismatch text.
			case REQ_ERROR:
				ErrorResp errorResp = (ErrorResp) response;
				Message msg = mHandler.obtainMessage();
				String error_str = this.getResources().getString(
						R.string.login_failed);
				error_str = String.format(error_str, errorResp.getErrorCode(),
						errorResp.getErrorDescription());
				msg.what = 514;
				msg.obj = error_str;
				mHandler.sendMessage(msg);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A Handler built without a Looper binds to the thread that constructs it, the activity's main
	 * thread, so UI work requested from callback runs there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 257:// 重发验证码成功
				showToast(R.string.register_resend_havedone);
				break;
			case 258:
				showToast(R.string.register_error_nosendcaptcha);
				break;
			case 513: // 验证码正确
				Intent nextItent = new Intent(RegisterIdentifyCodeActivity.this,
						RegisterPwdActivity.class);
				nextItent.putExtra("phone", phoneNumber);
				nextItent.putExtra("captcha", captcha);
				startActivity(nextItent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				finish();
				break;
			case 514:
				// obj tells the two sources of 514 apart: a String from REQ_ERROR, or nothing for
				// a rejected code.
				if (msg.obj instanceof String) {
					Toast.makeText(RegisterIdentifyCodeActivity.this,
							(String) msg.obj, Toast.LENGTH_SHORT).show();
				} else {
					showToast(R.string.register_error_captchanosame);
				}
				break;
			case 1:
				showToast(R.string.network_exception);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

}
