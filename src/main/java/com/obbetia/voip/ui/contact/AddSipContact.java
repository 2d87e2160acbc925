/*
 * Screen that adds a contact from a nickname and an account. The account may come prefilled from
 * the launching Intent. Pressing add builds a SIP URI from the account and the server address
 * resource. The contact is rejected if the URI is blacklisted or already saved, or if the nickname
 * is taken; otherwise it is inserted and the screen closes.
 */
package com.obbetia.voip.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.db.contact.ContactDbAdapter;

/*****
 * 添加sip账号
 *
 */
public class AddSipContact extends Activity implements View.OnClickListener {
	// 常量区
	private static final String TAG = "AddSipContact";

	// UI
	private ImageButton mBtnBack;// 返回
	private EditText mEtNickname;// 昵称输入框
	private EditText mEtAccount;// 账号/广播号输入框
	private Button mBtnAdd;// 添加按钮

	/**
	 * Built fresh on each successful add; it carries the full URI and the nickname into the
	 * database insert.
	 */
	private Contact mContactForDB;// uri(@domain),displayname
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sky_voip_activity_add_sip_contact);

		initView();
		setListener();
	}

	private void initView() {
		mBtnBack = (ImageButton) findViewById(R.id.back);
		mEtNickname = (EditText) findViewById(R.id.nickname);
		mEtAccount = (EditText) findViewById(R.id.account);
		mBtnAdd = (Button) findViewById(R.id.add);

		// 预置取到的account
		Intent intent = this.getIntent();
		// Extras are absent when the screen starts without a prefilled account, so the bundle is
		// null-checked before it is read.
		Bundle b = intent.getExtras();
		if (b != null) {
			String account = b.getString("account");
			if (account != null && !TextUtils.isEmpty(account)) {
				mEtAccount.setText(account);
				// Puts the cursor after the prefilled text so typing continues the account.
				mEtAccount.setSelection(mEtAccount.getText().length());
			}
		}

	}

	private void setListener() {
		mBtnBack.setOnClickListener(this);
		mBtnAdd.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.add:
			addSipContact();
			break;
		default:
			break;
		}
	}

	// ////////////////////////////////////////////////////////////

	/**
	 * 弹出内容型的Toast
	 */
	private void showToast(int stringId) {
		// Makes a new long toast on each call instead of reusing one, so back-to-back messages
		// queue one after another.
		Toast.makeText(getApplicationContext(), getString(stringId),
				Toast.LENGTH_LONG).show();
	}
	
	protected void showToast(CharSequence message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
				.show();
	}
	
	/**
	 * 检查是否是好友
	 */
	private boolean isFriend(String uri) {
		if (ContactDbAdapter.getInstance(this).queryContactByUri(uri) != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * 添加sip账号
	 */
	private void addSipContact() {
		String nickname = mEtNickname.getText().toString().trim();
		// Both inputs are trimmed, so input made only of spaces counts as empty below.
		String account = mEtAccount.getText().toString().trim( );
		String reg_uri = getString(R.string.sip_server_address);

		if (nickname != null && !TextUtils.isEmpty(nickname)) {
			if (account != null && !TextUtils.isEmpty(account)) {

				// For account 1001 this gives sip:1001@ followed by the server address string; the
				// blacklist and duplicate lookups use this same form.
				String uri = "sip:" + account + "@" + reg_uri;

				// Checks run in the order blacklist, existing URI, existing nickname; only the
				// first match is reported and nothing is saved.
				if (!TextUtils.isEmpty(ContactDbAdapter.getInstance(this).queryBlackByUri(uri))) {
					// 添加的联系人位于黑名单
					showToast(R.string.is_black_toast_info);
				} else if (isFriend(uri)) {// 该uri对应的联系人已存在于列表中
					showToast(R.string.is_friend_toast_info);
				} else if (ContactDbAdapter.getInstance(this)
						.queryContactByName(nickname) != null) {
					// 好友名输入已存在的昵称
					showToast("“" + nickname + "”"
							+ getString(R.string.edit_friend_name));
				} else {// 添加新联系人入库
					mContactForDB = new Contact();
					mContactForDB.setUri(uri);
					mContactForDB.setDisplayName(nickname);
					ContactDbAdapter.getInstance(this).insertContact(
							mContactForDB);
					showToast(R.string.add_contact_success);
					// The screen closes only after a successful insert; every failure path keeps
					// the inputs so they can be corrected.
					finish();// 完成联系人添加过程,返回前一个界面
				}
			} else {
				showToast("请输入账号");
			}
		} else {
			showToast(R.string.add_friend_toast_info);
		}
	}


}
