/*
 * Lets the user edit the display name of the active account, saving on every keystroke instead of
 * on a save action. onCreate reads the active account from preferences and shows it with its
 * stored name from DBAdapter. The text watcher then writes each change back, and clearing the
 * field stores the account string itself as the name.
 */
package com.normetix.ui.phone.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.db.DBAdapter;
import com.normetix.utils.PreferencesProviderWrapper;
import com.normetix.utils.PreferencesWrapper;

public class EditPersonalInfo extends Activity implements View.OnClickListener{
	private PreferencesProviderWrapper prefProviderWrapper;
	private ImageButton mBack;
	private TextView mAccount;
	private EditText mNickname;
	private String mUserAccount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sky_voip_activity_editpersonalinfo);
		
		prefProviderWrapper = new PreferencesProviderWrapper(this);
		mUserAccount = PreferencesWrapper.getActiveAccount(this, MODE_MULTI_PROCESS);
		
		mNickname = (EditText) findViewById(R.id.nickname);
		mAccount = (TextView) findViewById(R.id.account);
		mBack = (ImageButton) findViewById(R.id.back);
		
		// Combined with the selection below, this puts the cursor after the loaded name so typing
		// appends to it.
		mNickname.requestFocus();
		if(mUserAccount != null) {
			mAccount.setText(mUserAccount);
			mNickname.setText(DBAdapter.qureyUserDisplayName(this, mUserAccount));
		}
		mNickname.setSelection(mNickname.getText().length());
		
		mBack.setOnClickListener(this);
		// The watcher is attached after setText, so loading the stored name does not write it
		// straight back.
		mNickname.addTextChangedListener(mTextWacher);
	}
	
	private TextWatcher mTextWacher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the field instead of s; both hold the same text at this point.
			String nickname = mNickname.getText().toString();
			if(nickname != null && !TextUtils.isEmpty(nickname)) {
				// Re-reads the active account on each change rather than using the value captured
				// in onCreate.
				String mUserAccount = PreferencesWrapper.getActiveAccount(EditPersonalInfo.this, MODE_MULTI_PROCESS);
				DBAdapter.updateUserDisplayName(EditPersonalInfo.this, mUserAccount, nickname);
			} else {
				// Empty text falls back to the account from onCreate as both key and name; for
				// example, account 1001 with an empty field gets 1001 as its display name.
				DBAdapter.updateUserDisplayName(EditPersonalInfo.this, mUserAccount, mUserAccount);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
