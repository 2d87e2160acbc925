/*
 * Edits the active account's display name with an explicit save button. onResume loads the stored
 * name from DBAdapter into the field. The watcher shows the clear icon only while the field has
 * text. The modify button trims the input, rejects an empty name with a toast, and otherwise saves
 * it and closes.
 */
package com.normetix.ui.phone.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.db.DBAdapter;
import com.normetix.utils.PreferencesWrapper;

public class SettingsMyNameActivity extends Activity implements
        View.OnClickListener {
    private TextView mTxTitle;
    private EditText mEtName;
    private ImageView mIvDel;
    private Button mBtnModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_myname);

        mTxTitle = (TextView) findViewById(R.id.tx_title);
        mEtName = (EditText) findViewById(R.id.et_nickname);
        mIvDel = (ImageView) findViewById(R.id.img_del);
        mBtnModify = (Button) findViewById(R.id.btn_modify);

        mEtName.setOnClickListener(this);
        mTxTitle.setOnClickListener(this);
        mIvDel.setOnClickListener(this);
        mBtnModify.setOnClickListener(this);

        mEtName.addTextChangedListener(nameEtWatcher);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Reloaded on every resume, so coming back to this screen replaces any unsaved text in the
    	// field.
    	String mUserAccount = PreferencesWrapper.getActiveAccount(this, MODE_MULTI_PROCESS);
    	// setText also runs the watcher, which sets the clear icon for the loaded name.
    	mEtName.setText(DBAdapter.qureyUserDisplayName(this, mUserAccount));
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 返回按钮
        case R.id.tx_title:
            finish();
            break;
        case R.id.img_del:
            // Clearing also fires the watcher, which hides the icon.
            mEtName.setText("");
            break;
        case R.id.btn_modify :
        	// Trimmed, so " Tom " saves as Tom, and spaces alone count as empty.
        	String inputText = mEtName.getEditableText().toString().trim();
        	if(TextUtils.isEmpty(inputText)) {
        		Toast.makeText(this, R.string.setting_name_empty, Toast.LENGTH_SHORT).show();
        		// Leaves the screen open so the user can try again.
        		break;
        	} else {
        		String mUserAccount = PreferencesWrapper.getActiveAccount(this, MODE_MULTI_PROCESS);
        		// The account is re-read at save time rather than kept from onResume.
        		DBAdapter.updateUserDisplayName(this, mUserAccount, inputText);
        		Toast.makeText(this, R.string.setting_name_modifysucc, Toast.LENGTH_SHORT).show();
        		finish();
        	}
        	
        	break;
        }
    }

    // 输入框有内容时显示删除按钮
    TextWatcher nameEtWatcher = new TextWatcher() {
        // Holds the text from onTextChanged for use in afterTextChanged. For each change
        // onTextChanged runs first, so temp is set when it is read.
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
        public void afterTextChanged(Editable s) {
            // INVISIBLE keeps the icon's space in the layout, so the field does not shift when the
            // icon hides.
            if (temp.length() > 0) {
                mIvDel.setVisibility(View.VISIBLE);
            } else {
                mIvDel.setVisibility(View.INVISIBLE);
            }
        }
    };
}
