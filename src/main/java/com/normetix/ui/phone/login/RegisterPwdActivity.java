/*
 * Collects a password twice for a phone number that arrives with a captcha, then sends the
 * registration. The phone and captcha come in as intent extras and are kept in fields. Two text
 * watchers cut each password field to at most 12 characters and set a validity flag when its
 * length is 6 to 12. onClick needs the two fields to match and both flags to be set, then encrypts
 * the password and queues a RegisterReq with this activity as callback. callback turns each
 * response into a handler message, so the toasts and finish() run through mHandler.
 */
package com.normetix.ui.phone.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.R;
import com.normetix.http.common.HttpCallBack;
import com.normetix.http.common.RequestMsg;
import com.normetix.http.common.Response;
import com.normetix.http.common.SkyHttpConstValue;
import com.normetix.http.request.RegisterReq;
import com.normetix.http.request.RequestManager;
import com.normetix.http.response.ErrorResp;
import com.normetix.register.util.CipherUtil;

/**
 * 输入两次密码
 * 
 */
public class RegisterPwdActivity extends RegisterBaseActivity implements
		View.OnClickListener, HttpCallBack {

	private Button mRegister;
	private EditText mEtAccount;
	private EditText mEtPwd;
	private EditText mEtPwdAgain;

	/**
	 * Only the watchers set these flags. Both start false, so pressing register before typing
	 * always shows the length error.
	 */
	private boolean isPwdRight;// 密码是否合法
	private boolean isPwdAgainRight;// 确认密码是否合法

	private String phoneNumber;
	private String captcha;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_pwd);

		initViews();
		initListeners();

		// The extras are read after initViews because the phone number fills the account field. A
		// missing extra gives null, which is then passed on to the request.
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("phone");
		captcha = intent.getStringExtra("captcha");
		mEtAccount.setText(phoneNumber);
		mEtPwd.requestFocus();
	}

	private void initViews() {
		mRegister = (Button) findViewById(R.id.btn_register);
		mEtAccount = (EditText) findViewById(R.id.register_user_edit);
		mEtPwd = (EditText) findViewById(R.id.register_passwd_edit);
		mEtPwdAgain = (EditText) findViewById(R.id.register_passwd_edit_again);
	}

	private void initListeners() {
		// The account field is disabled so the phone number from the earlier step cannot be edited
		// here.
		mEtAccount.setEnabled(false);
		mRegister.setOnClickListener(this);
		mEtPwd.addTextChangedListener(mPwdEtWatcher);
		mEtPwdAgain.addTextChangedListener(mPwdAgainEtWatcher);
	}

	TextWatcher mPwdEtWatcher = new TextWatcher() {

		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// onTextChanged runs before afterTextChanged, so temp holds the whole current text
			// when its length is checked.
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
			// For example, 8 characters sets the flag and 5 leaves it false.
			if (len >= 6 && len <= 12) {
				isPwdRight = true;
			} else if (len >= 6 && len > 12) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				String newStr = str.substring(0, 12);
				mEtPwd.setText(newStr);
				editable = mEtPwd.getText();

				int newLen = editable.length();
				// The cursor is clamped to the new length, so a cursor at 15 moves to 12.
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				Selection.setSelection(editable, selEndIndex);
			}
		}
	};

	/**
	 * Works the same way as mPwdEtWatcher, for the confirmation field and isPwdAgainRight.
	 */
	TextWatcher mPwdAgainEtWatcher = new TextWatcher() {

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
			isPwdAgainRight = false;
			if (len >= 6 && len <= 12) {
				isPwdAgainRight = true;
			} else if (len >= 6 && len > 12) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				String newStr = str.substring(0, 12);
				mEtPwdAgain.setText(newStr);
				editable = mEtPwdAgain.getText();

				int newLen = editable.length();
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				Selection.setSelection(editable, selEndIndex);
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home (up) action closes only this screen.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			// On a mismatch, clearing both fields runs both watchers with empty text, which sets
			// both flags to false, so both passwords must be typed again.
			if (!mEtPwd.getEditableText().toString()
					.equals(mEtPwdAgain.getEditableText().toString())) {
				showToast(R.string.register_error_pwdnosame);
				mEtPwd.setText("");
				mEtPwdAgain.setText("");
				break;
			}
			
			// Matching fields are not enough: both lengths must also be 6 to 12.
			if (isPwdRight && isPwdAgainRight) {
				String password = mEtPwd.getEditableText().toString();
				// Only the encrypted form goes into the request, together with the phone and
				// captcha from the intent.
				password = CipherUtil.encryptAES(password,
						CipherUtil.client_secret);
				RegisterReq registerReq = new RegisterReq(phoneNumber, password, captcha,
						SkyHttpConstValue.URL_REGISTER, RequestMsg.ReqType.REQ_REGISTER,
						this);
				RequestMsg confirmReqMsg = new RequestMsg(registerReq);
				RequestManager.getInstance().sendHttpReq(confirmReqMsg);
				// This toast shows as soon as the request is queued. The outcome arrives later
				// through callback.
				showToast(R.string.register_ing);
			} else {
				showToast(R.string.register_error_pwdnumber);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The handler is an activity field, so it is created on the UI thread and its messages are
	 * handled there. The codes are the ones callback sends: 1 for no response, 513 for success,
	 * and 514 for error text carried in obj.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showToast(R.string.network_exception);
				break;
			case 513:
				showToast(R.string.register_succ);
				// The screen closes only after a successful registration.
				finish();
				break;
			case 514:
				showToast(msg.obj.toString());
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void callback(Response response) {
		// A null response is reported as a network exception.
		if (response == null) {
			mHandler.sendEmptyMessage(1);
			return;
		}
		switch (response.getReqType()) {
		case REQ_REGISTER:
			mHandler.sendEmptyMessage(513);
			break;
		case REQ_ERROR:
			// A REQ_ERROR response is cast to ErrorResp. Its code and description are filled into
			// the register_failed format string.
			ErrorResp errorResp = (ErrorResp) response;
			Message msg = mHandler.obtainMessage();
			String error_str = getResources().getString(R.string.register_failed);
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
