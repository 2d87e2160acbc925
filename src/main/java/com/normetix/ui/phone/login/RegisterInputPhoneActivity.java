/*
 * First step of phone registration: it takes an eleven-character number and agreement to the
 * policy, then asks the server to text a verification code. Next is enabled only while the field
 * holds exactly eleven characters and the checkbox is ticked; the text watcher and the checkbox
 * listener each set their own flag and check the other's. A click on Next checks the network and
 * sends a CaptchaObtainReq through the RequestManager singleton. callback forwards the result to
 * mHandler, which opens RegisterIdentifyCodeActivity on success.
 */
package com.normetix.ui.phone.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.http.common.HttpCallBack;
import com.normetix.http.common.RequestMsg;
import com.normetix.http.common.Response;
import com.normetix.http.common.SkyHttpConstValue;
import com.normetix.http.request.CaptchaObtainReq;
import com.normetix.http.request.RequestManager;
import com.normetix.http.response.CaptchaResp;
import com.normetix.http.response.ErrorResp;
import com.normetix.register.util.HttpUtil;

public class RegisterInputPhoneActivity extends RegisterBaseActivity implements View.OnClickListener,HttpCallBack {

	private Button mBtnNext;
	private CheckBox mChAgree;
	private TextView mTxPolicy;
	private ImageView mIvReturn;
	private LinearLayout mLyReturn;
	private EditText mEtPhone;
	protected int mScreenWidth;
	protected int mScreenHeight;
	private boolean isRightPhone;
	/**
	 * Starts true, so the checkbox counts as ticked until its listener reports otherwise.
	 */
	private boolean isAgree = true;
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_input_phone);

		// 获得屏幕高宽
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		this.mScreenWidth = metric.widthPixels;
		this.mScreenHeight = metric.heightPixels;

		mBtnNext = (Button) findViewById(R.id.btn_next);
		mTxPolicy = (TextView) findViewById(R.id.tx_policy);
		mIvReturn = (ImageView) findViewById(R.id.img_arrow_return);
		mLyReturn = (LinearLayout) findViewById(R.id.ly_arrow_return);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mChAgree = (CheckBox) findViewById(R.id.ch_agree);
		// Stays disabled until the watcher sees eleven characters with agreement given.
		mBtnNext.setEnabled(false);

		mBtnNext.setOnClickListener(this);
		mTxPolicy.setOnClickListener(this);
		mIvReturn.setOnClickListener(this);
		mLyReturn.setOnClickListener(this);
		mEtPhone.addTextChangedListener(phoneEtWatcher);
		mChAgree.setOnCheckedChangeListener(ckChangeListener);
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
		case R.id.btn_next:
			// With no network only a toast is shown and no request is built.
			if(HttpUtil.getInstance(this).isNetWorkAvilable()){
				if (isRightPhone) {
					// The number is saved at click time because mHandler reads it later, when the
					// 257 reply opens the code screen; edits made after the click do not change
					// it.
					phoneNumber = mEtPhone.getEditableText().toString();
					CaptchaObtainReq getCodeReq = new CaptchaObtainReq(
	                        phoneNumber, SkyHttpConstValue.URL_GET_CAPTCHA,
	                        RequestMsg.ReqType.REQ_CAPTCH_HAVESENDED, this);
	                RequestMsg reqMsg = new RequestMsg(getCodeReq);
	                RequestManager mReqManager = RequestManager.getInstance();
	                mReqManager.sendHttpReq(reqMsg);
				}else{
					showToast(R.string.register_error_phonenumber);
				}
			}else{
				showToast(R.string.network_unavailable);
			} 
			break;
		case R.id.tx_policy:
			showToast(R.string.register_policy);
			break;
		default:
			break;
		}
	}

	CompoundButton.OnCheckedChangeListener ckChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Ticking re-enables Next only if the number is already valid; unticking disables it
			// whatever the number.
			if (isChecked == true) {
				isAgree = true;
				if(isRightPhone){
					mBtnNext.setEnabled(true);
				}
				
			} else {
				isAgree = false;
				mBtnNext.setEnabled(false);
			}

		}
	};

	TextWatcher phoneEtWatcher = new TextWatcher() {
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
			isRightPhone = false;
			// Exactly 11 characters mark the number valid, but Next also needs isAgree, so a valid
			// number with the box unticked leaves Next disabled.
			if (len == 11) {
				isRightPhone = true;
				if (isAgree) {
					mBtnNext.setEnabled(true);
				}
			} else if (len < 11) {
				mBtnNext.setEnabled(false);
			} else if (len > 11) {
				// Longer input is cut to its first 11 characters. setText re-enters this watcher,
				// which then sees length 11. The cursor end is clamped to 11, for example from 12
				// after a twelfth keystroke.
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				String newStr = str.substring(0, 11);
				mEtPhone.setText(newStr);
				Editable text = mEtPhone.getText();
				int newLen = text.length();
				if (selEndIndex > newLen) {
					selEndIndex = text.length();
				}
				Selection.setSelection(text, selEndIndex);
			}
		}
	};

	@Override
	public void callback(Response response) {
		// A null response becomes message 1. REQ_CAPTCH_HAVESENDED becomes 257 or 258 by isRight,
		// and REQ_ERROR becomes 514 with the formatted register_failed text in obj.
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
			case REQ_ERROR:
				ErrorResp errorResp = (ErrorResp) response;
				Message msg = mHandler.obtainMessage();
				String error_str = this.getResources().getString(
						R.string.register_failed);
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
	 * Bound to the thread that creates it, the activity's main thread, so results from callback
	 * touch the UI only there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 257:// 验证码获取成功
				Intent nextItent = new Intent(
						RegisterInputPhoneActivity.this,
						RegisterIdentifyCodeActivity.class);
				nextItent.putExtra("phone", phoneNumber);
				// This activity is not finished, so it stays beneath the code screen on the back
				// stack.
				startActivity(nextItent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				break;
			case 258:
				showToast(R.string.register_error_nosendcaptcha);
				break;
			case 514:
				// For 514, obj is always the error string built in callback, so its text is shown
				// as it is.
				showToast(msg.obj.toString());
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
